package ObnoRix.Base;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

/** Keys made with the JDK, written as JSON Web Keys, for the JOSE tests of part 10. */
final class TElJWTestKeys
{
  /** RFC 7515 appendix A.1: the HS256 key and the signed JWT (also RFC 7519 section 3.1). */
  static final String RFC7515_A1_KEY = "{\"kty\":\"oct\",\"k\":\"AyM1SysPpbyDfgZld3umj1qzKObwVMkoqQ-EstJQLr_T-1qS0gZH75aKtMN3Yj0iPS4hcgUuTwjAzZr1Z9CAow\"}";
  static final String RFC7515_A1_JWS = "eyJ0eXAiOiJKV1QiLA0KICJhbGciOiJIUzI1NiJ9"
      + ".eyJpc3MiOiJqb2UiLA0KICJleHAiOjEzMDA4MTkzODAsDQogImh0dHA6Ly9leGFtcGxlLmNvbS9pc19yb290Ijp0cnVlfQ"
      + ".dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk";
  /** RFC 7515 appendix A.3: the public part of the ES256 key and the signed object. */
  static final String RFC7515_A3_KEY = "{\"kty\":\"EC\",\"crv\":\"P-256\","
      + "\"x\":\"f83OJ3D2xF1Bg8vub9tLe1gHMzV76e8Tus9uPHvRVEU\",\"y\":\"x_FEzRu9m36HLN_tue659LNpXW6pCyStikYjKIWI5a0\"}";
  static final String RFC7515_A3_JWS = "eyJhbGciOiJFUzI1NiJ9"
      + ".eyJpc3MiOiJqb2UiLA0KICJleHAiOjEzMDA4MTkzODAsDQogImh0dHA6Ly9leGFtcGxlLmNvbS9pc19yb290Ijp0cnVlfQ"
      + ".DtEhU3ljbEg8L38VWAfUAqOyKAM6-Xx-F4GawxaepmXFCgfTjDxw5djxLa8ISlSApmWQxfKTUJqPP3-Kg6NU1Q";
  /** RFC 7516 appendix A.3: A128KW with A128CBC-HS256, its key and plaintext. */
  static final String RFC7516_A3_KEY = "{\"kty\":\"oct\",\"k\":\"GawgguFyGrWKav7AX4VKUg\"}";
  static final String RFC7516_A3_JWE = "eyJhbGciOiJBMTI4S1ciLCJlbmMiOiJBMTI4Q0JDLUhTMjU2In0"
      + ".6KB707dM9YTIgHtLvtgWQ8mKwboJW3of9locizkDTHzBC2IlrT1oOQ.AxY8DCtDaGlsbGljb3RoZQ"
      + ".KDlTtXchhZTGufMYmOYGS4HffxPSUrfmqCHXaI9wOGY.U0m_YmjN04DJvceFICbCVQ";
  static final String RFC7516_A3_PLAINTEXT = "Live long and prosper.";

  static String b64u(byte[] b)
  {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
  }

  static byte[] unb64u(String s)
  {
    return Base64.getUrlDecoder().decode(s);
  }

  /** Unsigned big-endian bytes, without the sign byte that BigInteger may add. */
  static byte[] mag(BigInteger v)
  {
    byte[] b = v.toByteArray();
    if (b.length > 1 && b[0] == 0)
      return java.util.Arrays.copyOfRange(b, 1, b.length);
    return b;
  }

  static byte[] fixed(BigInteger v, int len)
  {
    byte[] m = mag(v);
    byte[] r = new byte[len];
    System.arraycopy(m, 0, r, len - m.length, m.length);
    return r;
  }

  static KeyPair rsa(int bits) throws Exception
  {
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(bits);
    return g.generateKeyPair();
  }

  static String rsaJwk(KeyPair kp, String extra)
  {
    RSAPrivateCrtKey k = (RSAPrivateCrtKey) kp.getPrivate();
    return "{" + extra + "\"kty\":\"RSA\",\"n\":\"" + b64u(mag(k.getModulus())) + "\",\"e\":\"" + b64u(mag(k.getPublicExponent()))
        + "\",\"d\":\"" + b64u(mag(k.getPrivateExponent())) + "\",\"p\":\"" + b64u(mag(k.getPrimeP())) + "\",\"q\":\""
        + b64u(mag(k.getPrimeQ())) + "\",\"dp\":\"" + b64u(mag(k.getPrimeExponentP())) + "\",\"dq\":\""
        + b64u(mag(k.getPrimeExponentQ())) + "\",\"qi\":\"" + b64u(mag(k.getCrtCoefficient())) + "\"}";
  }

  static KeyPair ec(String curve) throws Exception
  {
    KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
    g.initialize(new ECGenParameterSpec(curve));
    return g.generateKeyPair();
  }

  static String ecJwk(KeyPair kp, String crv, int len, String extra)
  {
    ECPublicKey pub = (ECPublicKey) kp.getPublic();
    ECPrivateKey priv = (ECPrivateKey) kp.getPrivate();
    return "{" + extra + "\"kty\":\"EC\",\"crv\":\"" + crv + "\",\"x\":\"" + b64u(fixed(pub.getW().getAffineX(), len))
        + "\",\"y\":\"" + b64u(fixed(pub.getW().getAffineY(), len)) + "\",\"d\":\"" + b64u(fixed(priv.getS(), len)) + "\"}";
  }

  static String octJwk(byte[] k, String extra)
  {
    return "{" + extra + "\"kty\":\"oct\",\"k\":\"" + b64u(k) + "\"}";
  }

  static byte[] bytes(int n, int seed)
  {
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++)
      b[i] = (byte) (seed + 7 * i);
    return b;
  }

  private TElJWTestKeys()
  {
  }
}
