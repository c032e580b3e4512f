package ObnoRix.Base;

/** A DC message carrying the free DC parameters (OID/value pairs). */
public class TElDCParametersMessage extends TElDCBaseMessage
{
  protected TElRelativeDistinguishedName FPars = new TElRelativeDistinguishedName();

  public TElDCParametersMessage()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    FPars.Free();
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.Parameters";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCParametersMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Pars", FPars, "Par");
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FPars.clear();
    Node.readRDN("Pars", FPars, false);
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCParametersMessage))
      throw TElDCParametersMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    FPars.assign(((TElDCParametersMessage) Source).FPars);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCParametersMessage Result = new TElDCParametersMessage();
    Result.assign(this);
    return Result;
  }

  public TElRelativeDistinguishedName getPars()
  {
    return FPars;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
