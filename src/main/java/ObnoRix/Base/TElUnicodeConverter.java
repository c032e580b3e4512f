/*
 * Converts between Java strings and UTF-8 or UTF-16LE bytes, and keeps four TPlConverter objects
 * tied to a default charset. The constructor sets that charset to utf-8 and builds each converter
 * with its own lock, and setDefCharset moves the non-Unicode side of all four to a new charset.
 * The four conversion methods shown call SBUtils encoders directly and use neither the converters
 * nor the locks.
 */
package ObnoRix.Base;

public class TElUnicodeConverter extends TElStringConverter {
  protected TElCriticalSection FAnsiToUtf8Lock;
  protected TElCriticalSection FUtf8ToAnsiLock;
  protected TElCriticalSection FAnsiToUnicodeLock;
  protected TElCriticalSection FUnicodeToAnsiLock;
  protected TElCriticalSection FLock;
  protected TPlConverter FAnsiToUtf8;
  protected TPlConverter FUtf8ToAnsi;
  protected TPlConverter FAnsiToUnicode;
  protected TPlConverter FUnicodeToAnsi;

  /**
   * FDefCharset is updated first, then becomes the source charset of the two converters that read
   * it and the destination charset of the two that produce it.
   */
  public void setDefCharset(String Value) {
    FDefCharset = Value;
    FAnsiToUtf8.setSrcCharsetName(FDefCharset);
    FUtf8ToAnsi.setDstCharsetName(FDefCharset);
    FAnsiToUnicode.setSrcCharsetName(FDefCharset);
    FUnicodeToAnsi.setDstCharsetName(FDefCharset);
  }

  public TElUnicodeConverter() {



    FDefCharset = "utf-8";

    FAnsiToUtf8Lock = new TElCriticalSection();
    FAnsiToUtf8 = new TPlConverter();
    FAnsiToUtf8.setSrcCharsetName(FDefCharset);
    FAnsiToUtf8.setDstCharsetName("utf8");

    FUtf8ToAnsiLock = new TElCriticalSection();
    FUtf8ToAnsi = new TPlConverter();
    FUtf8ToAnsi.setSrcCharsetName("utf8");
    FUtf8ToAnsi.setDstCharsetName(FDefCharset);

    FAnsiToUnicodeLock = new TElCriticalSection();
    FAnsiToUnicode = new TPlConverter();
    FAnsiToUnicode.setSrcCharsetName(FDefCharset);
    FAnsiToUnicode.setDstCharsetName("unicode");

    FUnicodeToAnsiLock = new TElCriticalSection();
    FUnicodeToAnsi = new TPlConverter();
    FUnicodeToAnsi.setSrcCharsetName("unicode");
    FUnicodeToAnsi.setDstCharsetName(FDefCharset);
  }

  public void Destroy() {
    super.Destroy();
  }

  public byte[] strToUtf8(String Source) {
    byte[] result = new byte[0];
    result = SBUtils.getBytesUTF8Str(Source);
    return result;
  }

  /**
   * A null Source is decoded with a length of 0; wideStrToStr handles null the same way.
   */
  public String utf8ToStr(byte[] Source) {
    String result = "";
    result = SBUtils.getStringUTF8(Source, 0,
      ((Source != null) ? Source.length : 0));
    return result;
  }

  public byte[] strToWideStr(String Source) {
    byte[] result = new byte[0];
    result = SBUtils.getBytesUTF16LEStr(Source);
    return result;
  }

  public String wideStrToStr(byte[] Source) {
    String result = "";
    result = SBUtils.getStringUTF16LE(Source, 0,
      ((Source != null) ? Source.length : 0));
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

}
