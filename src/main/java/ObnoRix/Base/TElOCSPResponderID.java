package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** ResponderID of an OCSP response (RFC 6960): byName (an RDN) or byKey (SHA-1 hash of the responder's public key). */
public class TElOCSPResponderID extends TObject
{
  TElRelativeDistinguishedName FName;
  byte[] FSHA1KeyHash;

  public TElOCSPResponderID()
  {
    super();
    FName = new TElRelativeDistinguishedName();
    FSHA1KeyHash = SBUtils.emptyArray();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FName };
    SBUtils.freeAndNil(ref);
    FName = (TElRelativeDistinguishedName) ref[0];
    super.Destroy();
  }

  /** Empties both forms. */
  public void clear()
  {
    FName.clear();
    FSHA1KeyHash = SBUtils.emptyArray();
  }

  public TElRelativeDistinguishedName getName()
  {
    return FName;
  }

  public byte[] getSHA1KeyHash()
  {
    return FSHA1KeyHash;
  }

  public void setSHA1KeyHash(byte[] Value)
  {
    FSHA1KeyHash = SBUtils.cloneArray(Value);
  }
}
