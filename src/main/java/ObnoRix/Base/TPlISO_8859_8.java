package ObnoRix.Base;

/**
 * ISO-8859-8 (Hebrew, visual order); TPlISO_8859_8i is its logical-order twin. Its conversion table
 * is the resource Charsets/<first alias>.TPlISO_8859_8.bin.
 */
public class TPlISO_8859_8 extends TPlASCII
{
  public TPlISO_8859_8()
  {
    super();
  }

  public TPlISO_8859_8(int Shift)
  {
    super(Shift);
  }

  public TPlISO_8859_8(boolean NoInit)
  {
    super(NoInit);
  }

  // TPlCharset.create dispatches by name to the class's own create__fpcvirtualclassmethod__
  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlISO_8859_8();
  }

  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    return new TPlISO_8859_8(Shift);
  }

  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    return new TPlISO_8859_8(NoInit);
  }

  @Override
  public String getAliases()
  {
    return "iso-8859-8,iso-ir-138,ISO_8859-8,ISO_8859-8:1988,hebrew,csISOLatinHebrew,visual,28598";
  }

  @Override
  public String getCategory()
  {
    return "Hebrew";
  }

  @Override
  public String getDescription()
  {
    return "Hebrew (ISO-8859-8)";
  }
}
