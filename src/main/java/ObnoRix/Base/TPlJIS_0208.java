package ObnoRix.Base;

/**
 * JIS X 0208 as row/cell byte pairs 0x21..0x7E: the base charset of TPlShiftJISCode. Nameless like
 * the other component sets, so its conversion table is the resource Charsets/@.TPlJIS_0208.bin.
 */
public class TPlJIS_0208 extends TPlTableCharset
{
  public TPlJIS_0208()
  {
    super();
  }

  public TPlJIS_0208(int Shift)
  {
    super(Shift);
  }

  public TPlJIS_0208(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlJIS_0208();
  }

  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlJIS_0208(Shift);
  }

  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlJIS_0208(NoInit);
  }

}
