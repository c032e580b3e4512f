package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Key material of SRP (RFC 5054): the SRP context (N, g, salt, verifier v and the values of the
 * exchange) that TElSRPPublicKeyCrypto works on.
 */
public class TElSRPKeyMaterial extends TElPublicKeyMaterial
{
  TSRPContext FSRPContext;

  public TElSRPKeyMaterial()
  {
    super();
    FSRPContext = new TSRPContext();
    FSRPContext.fpcInitializeRec();
  }

  public TElSRPKeyMaterial(TElCustomCryptoProvider Prov)
  {
    super(Prov);
    FSRPContext = new TSRPContext();
    FSRPContext.fpcInitializeRec();
  }

  /**
   * The server's public value: picks the secret b and sets B_Small, K = H(N | PAD(g)) and
   * B = k v + g^b mod N from the N, G and V of the context.
   */
  public final void prepareServerKeyParam()
  {
    BigInteger n = SBMath.toBig(FSRPContext.N);
    BigInteger g = SBMath.toBig(FSRPContext.G);
    BigInteger v = SBMath.toBig(FSRPContext.V);
    if (n.bitLength() < 2)
      throw new EElMathException("Invalid SRP parameters");
    BigInteger b = SBECDSA.randomBelow(n);
    TElBuiltInHashFunction h = new TElBuiltInHashFunction(0x7101 /* SHA-1 */, null, null);
    BigInteger k;
    try
    {
      byte[] nb = SBRSA.unsigned(n);
      byte[] gb = SBRSA.unsigned(g, SBRSA.byteLength(n));
      h.update(nb, 0, nb.length);
      h.update(gb, 0, gb.length);
      k = SBRSA.big(h.finish());
    }
    finally
    {
      h.Free();
    }
    FSRPContext.B_Small = lint(b, FSRPContext.B_Small);
    FSRPContext.K = lint(k, FSRPContext.K);
    FSRPContext.B = lint(k.multiply(v).add(g.modPow(b, n)).mod(n), FSRPContext.B);
  }

  private static TLInt lint(BigInteger V, TLInt Target)
  {
    TLInt[] r = { Target };
    if (r[0] == null)
      SBMath.lCreate(r);
    SBMath.fromBig(V, r[0]);
    return r[0];
  }
}
