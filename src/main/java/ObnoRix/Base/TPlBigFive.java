package ObnoRix.Base;

/**
 * Big5 (Traditional Chinese): ASCII plus the two-byte Big5 set; registered by csBigFive and the
 * second part of TPlCP950. Its conversion table is the resource Charsets/<first
 * alias>.TPlBigFive.bin.
 */
public class TPlBigFive extends TPlTableCharset
{
  public TPlBigFive()
  {
    super();
  }

  public TPlBigFive(int Shift)
  {
    super(Shift);
  }

  public TPlBigFive(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlBigFive create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlBigFive();
  }

  public static TPlBigFive create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlBigFive(Shift);
  }

  public static TPlBigFive create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlBigFive(NoInit);
  }

  @Override
  public String getAliases()
  {
    return "big5,csBig5,cn-big5,x-x-big5,big-5";
  }

  @Override
  public String getCategory()
  {
    return "Chinese";
  }

  @Override
  public String getDescription()
  {
    return "Chinese Traditional (Big5)";
  }
}
