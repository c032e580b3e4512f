package ObnoRix.PKI;

import ObnoRix.Base.TElECDomainParameters;
import org.freepascal.rtl.TObject;

/** Looks up what the PKCS#11 keys need of a named elliptic curve. */
public class TElPKCS11ECParamsDirectory extends TObject
{
  /** The key size in bits (the bits of the subgroup order) of the curve OID; 0 for an unknown curve. */
  public final int getKeyBits(byte[] CurveOID)
  {
    TElECDomainParameters p = new TElECDomainParameters();
    try
    {
      p.setCurveOID(CurveOID);
      return p.getCurve() == 0 ? 0 : p.getSubgroupBits();
    }
    finally
    {
      p.Free();
    }
  }
}
