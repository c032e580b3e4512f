package ObnoRix.Base;

/**
 * What the LZMA encoder and decoder share: their result codes (SBLzma reports them in its
 * messages) and the default allocator. Java allocates the coders' memory itself, so the
 * allocator's callbacks stay unassigned.
 */
public final class SBLzmaCommon
{
  public static final int SZ_OK = 0;
  public static final int SZ_ERROR_DATA = 1;
  public static final int SZ_ERROR_MEM = 2;
  public static final int SZ_ERROR_CRC = 3;
  public static final int SZ_ERROR_UNSUPPORTED = 4;
  public static final int SZ_ERROR_PARAM = 5;
  public static final int SZ_ERROR_INPUT_EOF = 6;
  public static final int SZ_ERROR_OUTPUT_EOF = 7;
  public static final int SZ_ERROR_READ = 8;
  public static final int SZ_ERROR_WRITE = 9;
  public static final int SZ_ERROR_PROGRESS = 10;
  public static final int SZ_ERROR_FAIL = 11;
  public static final int SZ_ERROR_THREAD = 12;

  public static ISzAlloc g_Alloc = new ISzAlloc();
}
