package ObnoRix.DC;

import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TSBBaseObject;

/**
 * Signs authenticated DC requests: gets the hash over the request's messages and returns the
 * signature value; its name goes into the signature message as the signature type.
 */
public abstract class TElDCClientRequestSignatureHandler extends TSBBaseObject
{
  public TElDCClientRequestSignatureHandler()
  {
    super();
  }

  /** The signature of Hash; Params holds the signature parameters (hashalg=...) and may take more. */
  public abstract byte[] signHash(byte[] Hash, TElDCParameters Pars, TElStringList Params);

  /** The signature type written into the signature message. */
  public abstract String getName();
}
