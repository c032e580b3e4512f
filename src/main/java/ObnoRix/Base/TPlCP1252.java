package ObnoRix.Base;

/**
 * Windows-1252 (Western European), registered by csCP1252. Its conversion table is the resource
 * Charsets/<first alias>.TPlCP1252.bin.
 */
public class TPlCP1252 extends TPlASCII
{
  public TPlCP1252()
  {
    super();
  }

  public TPlCP1252(int Shift)
  {
    super(Shift);
  }

  public TPlCP1252(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlCP1252 create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlCP1252();
  }

  public static TPlCP1252 create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlCP1252(Shift);
  }

  public static TPlCP1252 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlCP1252(NoInit);
  }

  @Override
  public String getAliases()
  {
    return "windows-1252,x-cp1252,cp1252,1252";
  }

  @Override
  public String getCategory()
  {
    return "Western European";
  }

  @Override
  public String getDescription()
  {
    return "Western European (Windows-1252)";
  }
}
