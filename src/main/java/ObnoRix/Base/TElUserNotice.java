/*
 * Holds a notice with organization text, a resizable list of integer notice numbers and explicit
 * text. Callers size the list with setNoticeNumbersCount before reading or writing entries by
 * index, and an index at or past the count raises EElCertificateError. Destroy hands every field
 * to SBUtils release helpers before base teardown.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElUserNotice extends TObject {
  protected String FOrganization;
  protected int[] FNoticeNumbers;
  protected String FExplicitText;

  public final int getNoticeNumbersCount() {
    int result = 0;
    // A null array counts as zero entries.
    result = ((FNoticeNumbers != null) ? FNoticeNumbers.length : 0);
    return result;
  }

  public final void setNoticeNumbersCount(int Value) {
    // Resizes the list to Value entries; a negative Value makes new int[Value] throw
    // NegativeArraySizeException.
    FNoticeNumbers = (int[])system.fpc_setlength_dynarr_generic(FNoticeNumbers, new int[Value], false, true);
  }

  public final int getNoticeNumber(int Index) {
    int result = 0;
    // With three entries, Index 3 fails the length test and throws, while Index 2 returns the last
    // entry.
    if (((FNoticeNumbers != null) ? FNoticeNumbers.length : 0) > Index) {
      result = FNoticeNumbers[Index];
    } 
    else {
      // rethrow$ throws the error itself, so this throw only satisfies the compiler.
      throw rethrow$(new EElCertificateError("List index out of bounds"));
    } 
    return result;
  }

  public final void setNoticeNumber(int Index, int Value) {
    // Uses the same bounds test as getNoticeNumber; the list is never grown here, so
    // setNoticeNumbersCount must run first.
    if (((FNoticeNumbers != null) ? FNoticeNumbers.length : 0) > Index) {
      FNoticeNumbers[Index] = Value;
    } 
    else {
      throw rethrow$(new EElCertificateError("List index out of bounds"));
    } 
  }

  public void Destroy() {
    {
      // Each field goes through a one-element holder so the release helper can replace the
      // reference, and the field takes the holder's value afterwards.
      final String[] slot = new String[1];
      system.fpc_initialize_array_unicodestring(slot, 0);
      final String[] ref = slot;
      ref[0] = FOrganization;
      SBUtils.releaseString(ref);
      FOrganization = ref[0];
    }
    {
      final int[][] slot = new int[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final int[][] ref = slot;
      ref[0] = (int[])(FNoticeNumbers);
      SBUtils.releaseArray(ref);
      FNoticeNumbers = ref[0];
    }
    {
      final String[] slot = new String[1];
      system.fpc_initialize_array_unicodestring(slot, 0);
      final String[] ref = slot;
      ref[0] = FExplicitText;
      SBUtils.releaseString(ref);
      FExplicitText = ref[0];
    }
    super.Destroy();
  }

  public String getOrganization() {
    String result = "";
    result = FOrganization;
    return result;
  }

  public void setOrganization(String __fpc_newval__) {
    FOrganization = __fpc_newval__;
  }

  public String getExplicitText() {
    String result = "";
    result = FExplicitText;
    return result;
  }

  public void setExplicitText(String __fpc_newval__) {
    FExplicitText = __fpc_newval__;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }


  // Throws the checked error without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged and the
    // method never returns normally.
    throw (T) thrown;
  }
}
