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

  /** The group's prime N, big-endian. */
  public final void setN(byte[] Value)
  {
    FSRPContext.N = lint(SBRSA.big(Value), null);
  }

  /** The group's generator g, big-endian. */
  public final void setG(byte[] Value)
  {
    FSRPContext.G = lint(SBRSA.big(Value), null);
  }

  /** The user's salt (the client's side). */
  public final void setSalt(byte[] Value)
  {
    FSRPContext.Salt = SBUtils.cloneArray(Value);
  }

  /** The user's verifier v (the server's side), big-endian. */
  public final void setV(byte[] Value)
  {
    FSRPContext.V = lint(SBRSA.big(Value), null);
  }

  /** The client's public value A, as the server received it. */
  public final void setA(byte[] Value)
  {
    FSRPContext.A = lint(SBRSA.big(Value), null);
  }

  /** The server's public value B, as the client received it. */
  public final void setB(byte[] Value)
  {
    FSRPContext.B = lint(SBRSA.big(Value), null);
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
