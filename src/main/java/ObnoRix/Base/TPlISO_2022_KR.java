/*
 * Describes the ISO-2022-KR Korean charset to the shared ISO-2022 logic in
 * TPlCustomISO_2022Charset by answering its table queries. It reports two charsets, TPlASCII at
 * index 0 and TPlKS_X_1001 at index 1, and puts each in the group with the same number.
 * Designation and shift byte strings are read from SBChSCJK tables at those indexes. The static
 * create overloads wrap create__fpcvirtualclassmethod__ on a given class in a procedure variable
 * and invoke it, and those targets construct this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_2022_KR extends TPlCustomISO_2022Charset {

  /**
   * Filled once in the static initializer, before any instance exists. getCharsetClass indexes it
   * directly, so its length of 2 must stay in step with getCharsetsCount.
   */
  static Class<? extends TPlCharset>[] charsetClasses = new Class[2];

  static {
    charsetClasses[0] = TPlASCII.class;
    charsetClasses[1] = TPlKS_X_1001.class;
    fpc_init_typed_consts_helper();
  }

  /**
   * Wraps a factory that takes only the class. invoke passes an empty argument array and casts the
   * returned object to TPlISO_2022_KR, so a target returning another type fails with
   * ClassCastException.
   */
  private static final class NoArgCreate extends FpcBaseProcVarType {
    public NoArgCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public NoArgCreate(TMethod meth) {
      super(meth);
    }
    public NoArgCreate() {
    }
    public final TPlISO_2022_KR invoke() {
      TPlISO_2022_KR result = null;
      final Object[] args = new Object[0];
      result = (TPlISO_2022_KR )invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Like NoArgCreate, but passes NoInit as the single argument.
   */
  private static final class NoInitCreate extends FpcBaseProcVarType {
    public NoInitCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public NoInitCreate(TMethod meth) {
      super(meth);
    }
    public NoInitCreate() {
    }
    public final TPlISO_2022_KR invoke(boolean NoInit) {
      TPlISO_2022_KR result = null;
      final Object[] args = new Object[ 0 - 0 + 1 ];
      args[0] = NoInit;
      result = (TPlISO_2022_KR )invokeObjectFunc(args);
      return result;
    }
  }
  private static final class ShiftCreate extends FpcBaseProcVarType {
    public ShiftCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public ShiftCreate(TMethod meth) {
      super(meth);
    }
    public ShiftCreate() {
    }
    public final TPlISO_2022_KR invoke(int Shift) {
      TPlISO_2022_KR result = null;
      final Object[] args = new Object[ 0 - 0 + 1 ];
      args[0] = Shift;
      result = (TPlISO_2022_KR )invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * An Index outside 0..1 throws ArrayIndexOutOfBoundsException instead of returning null.
   */
  @Override
  protected Class getCharsetClass(int Index) {
    Class result;
    result = null;
    result = charsetClasses[Index];
    return result;
  }

  @Override
  protected int getCharsetsCount() {
    int result;
    result=0;
    result = 2;
    return result;
  }

  /**
   * Index uses the charset numbering of getCharsetClass.
   */
  @Override
  protected byte[] getCharsetDesignationString(int Index) {
    byte[] result;
    result = new byte[0];
    result = TByteArrayConst.assign(SBChSCJK.ISO_2022_KRGroupDesignations[Index]);
    return result;
  }

  /**
   * Identity mapping: charset 0 (TPlASCII) goes to group 0 and charset 1 (TPlKS_X_1001) goes to
   * group 1. Each group therefore holds exactly one charset, and getGroupsCount equals
   * getCharsetsCount.
   */
  @Override
  protected int getCharsetGroup(int Index) {
    int result;
    result=0;
    result = Index;
    return result;
  }

  @Override
  protected int getGroupsCount() {
    int result;
    result=0;
    result = 2;
    return result;
  }

  /**
   * GroupIndex uses the group numbering of getCharsetGroup, which here equals the charset index.
   */
  @Override
  protected byte[] getGroupShiftString(int GroupIndex) {
    byte[] result;
    result = new byte[0];
    result = TByteArrayConst.assign(SBChSCJK.ISO_2022_KRGroupShifts[GroupIndex]);
    return result;
  }

  @Override
  public String getAliases() {
    String result;
    result="";
    result = "iso-2022-kr,iso-2022_kr,iso_2022_kr,csISO2022KR,50225";
    return result;
  }

  @Override
  public String getCategory() {
    String result;
    result="";
    result = "Korean";
    return result;
  }

  @Override
  public String getDescription() {
    String result;
    result="";
    result = "Korean (ISO-2022-KR)";
    return result;
  }

  public TPlISO_2022_KR() {
    super();
  }

  public TPlISO_2022_KR(boolean NoInit) {
    super(NoInit);
  }

  public TPlISO_2022_KR(int Shift) {
    super(Shift);
  }

  /**
   * Static methods hide rather than override, so this returns the parent's answer for the same
   * cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    boolean result;
    result=false;
    result = TPlCustomISO_2022Charset.allowSerializationData(cls);
    return result;
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    boolean result;
    result=false;
    result = TPlCustomISO_2022Charset.allowSerializationData__fpcvirtualclassmethod__(cls);
    return result;
  }

  public static TPlISO_2022_KR create(Class cls) {
    TPlISO_2022_KR result;
    result = null;
    final NoArgCreate procVar = new NoArgCreate();
    // The wrapper is built from cls, the method name and its parameter types, then deep-copied
    // into the final local procVar, which is what gets invoked.
    new NoArgCreate(cls,"create__fpcvirtualclassmethod__",Class.class).fpcDeepCopy(procVar);
    result = procVar.invoke();
    return result;
  }

  public static TPlISO_2022_KR create(Class cls,
      boolean NoInit) {
    TPlISO_2022_KR result;
    result = null;
    final NoInitCreate procVar = new NoInitCreate();
    new NoInitCreate(cls,"create__fpcvirtualclassmethod__",Class.class,boolean.class).fpcDeepCopy(procVar);
    result = procVar.invoke(NoInit);
    return result;
  }

  public static TPlISO_2022_KR create(Class cls,
      int Shift) {
    TPlISO_2022_KR result;
    result = null;
    final ShiftCreate procVar = new ShiftCreate();
    new ShiftCreate(cls,"create__fpcvirtualclassmethod__",Class.class,int.class).fpcDeepCopy(procVar);
    result = procVar.invoke(Shift);
    return result;
  }

  /**
   * These overloads ignore cls and always build a TPlISO_2022_KR. They are the targets that the
   * create overloads name.
   */
  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class cls) {
    TPlISO_2022_KR result;
    result = null;
    result = new TPlISO_2022_KR();
    return result;
  }

  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class cls,
      boolean NoInit) {
    TPlISO_2022_KR result;
    result = null;
    result = new TPlISO_2022_KR(NoInit);
    return result;
  }

  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class cls,
      int Shift) {
    TPlISO_2022_KR result;
    result = null;
    result = new TPlISO_2022_KR(Shift);
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
