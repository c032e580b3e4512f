package ObnoRix.DC;

import ObnoRix.Base.EElDCProcessingError;
import ObnoRix.Base.TSBBaseObject;

/** How DC requests are authenticated: whether they are signed, with which hash, by which handler. */
public class TElDCSecurityParameters extends TSBBaseObject
{
  protected boolean FUseAuthenticatedRequests;
  protected int FHashAlgorithm = 0x7104; // SHA-256
  protected TElDCClientRequestSignatureHandler FSignatureHandler;

  public TElDCSecurityParameters()
  {
    super();
  }

  public void assign(TElDCSecurityParameters Source)
  {
    FUseAuthenticatedRequests = Source.FUseAuthenticatedRequests;
    FHashAlgorithm = Source.FHashAlgorithm;
    FSignatureHandler = Source.FSignatureHandler;
  }

  /** The handler that signs requests; raises EElDCProcessingError when none is set. */
  public TElDCClientRequestSignatureHandler getAppropriateSignatureHandler()
  {
    if (FSignatureHandler == null)
      throw TElDCSecurityParameters.<RuntimeException>rethrow(new EElDCProcessingError(131076, "No request signature handler"));
    return FSignatureHandler;
  }

  public TElDCClientRequestSignatureHandler getSignatureHandler()
  {
    return FSignatureHandler;
  }

  public void setSignatureHandler(TElDCClientRequestSignatureHandler Value)
  {
    FSignatureHandler = Value;
  }

  public boolean getUseAuthenticatedRequests()
  {
    return FUseAuthenticatedRequests;
  }

  public void setUseAuthenticatedRequests(boolean Value)
  {
    FUseAuthenticatedRequests = Value;
  }

  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public void setHashAlgorithm(int Value)
  {
    FHashAlgorithm = Value;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
