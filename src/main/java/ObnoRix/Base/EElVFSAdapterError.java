package ObnoRix.Base;

/** Raised by the file system adapters; the code is one of SBCustomFSAdapter's SB_VFS_ERROR_... values. */
public class EElVFSAdapterError extends EObnoRixError
{
  public EElVFSAdapterError(String AMessage)
  {
    super(AMessage);
  }

  public EElVFSAdapterError(String Message, int Code)
  {
    super(Message, Code);
  }
}
