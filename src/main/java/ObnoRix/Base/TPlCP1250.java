package ObnoRix.Base;

/**
 * Windows-1250 (Central European), registered by csCP1250. Its conversion table is the resource
 * Charsets/<first alias>.TPlCP1250.bin.
 */
public class TPlCP1250 extends TPlASCII
{
  public TPlCP1250()
  {
    super();
  }

  public TPlCP1250(int Shift)
  {
    super(Shift);
  }

  public TPlCP1250(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlCP1250 create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlCP1250();
  }

  public static TPlCP1250 create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlCP1250(Shift);
  }

  public static TPlCP1250 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlCP1250(NoInit);
  }

  @Override
  public String getAliases()
  {
    return "windows-1250,x-cp1250,cp1250,1250";
  }

  @Override
  public String getCategory()
  {
    return "Central European";
  }

  @Override
  public String getDescription()
  {
    return "Central European (Windows-1250)";
  }
}
