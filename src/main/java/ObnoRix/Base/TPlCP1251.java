package ObnoRix.Base;

/**
 * Windows-1251 (Cyrillic), registered by csCP1251. Its conversion table is the resource
 * Charsets/<first alias>.TPlCP1251.bin.
 */
public class TPlCP1251 extends TPlASCII
{
  public TPlCP1251()
  {
    super();
  }

  public TPlCP1251(int Shift)
  {
    super(Shift);
  }

  public TPlCP1251(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlCP1251();
  }

  public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlCP1251(Shift);
  }

  public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlCP1251(NoInit);
  }

  @Override
  public String getAliases()
  {
    return "windows-1251,x-cp1251,cp1251,1251";
  }

  @Override
  public String getCategory()
  {
    return "Cyrillic";
  }

  @Override
  public String getDescription()
  {
    return "Cyrillic (Windows-1251)";
  }
}
