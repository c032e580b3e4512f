package ObnoRix.Base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * The utility unit: byte arrays, numbers in byte order, strings of bytes, dates, global objects and
 * the licence check.
 */
public final class SBUtils
{
  private SBUtils()
  {
  }

  /**
   * Whether java.util.ArrayList sorts itself (it does since Java 8): ArrayList.sort then hands the
   * work to it, since Collections.sort would call that same sort again.
   */
  public static final boolean ArrayListHasSort = true;

  static final TElCustomExceptionHandler ExceptionHandler = new TElStandardExceptionHandler();

  private static final ReentrantLock GlobalLock = new ReentrantLock();
  private static final ArrayList<Object> GlobalObjects = new ArrayList<Object>();

  // ---- the licence

  /**
   * Raises EElLicenseError while no licence key has been read. This library holds no key and reads
   * none, so every entry that checks stays closed.
   */
  public static void checkLicenseKey()
  {
    throw new EElLicenseError(SBLicenseManager.SFailedToReadLicenseKey);
  }

  /** The licensed package types: none without a key. */
  public static EnumSet<TSBLicenseType> getLicense()
  {
    return EnumSet.noneOf(TSBLicenseType.class);
  }

  /**
   * Called by the cipher and hash units at key setup (A) and for each block (B); they keep no state
   * and find nothing to check on the Java platform, whose int is always 32 bits.
   */
  public static void intCheckA()
  {
  }

  public static void intCheckB()
  {
  }

  public static int getVersion()
  {
    return 0;
  }

  public static String getUserName()
  {
    return "";
  }

  public static String getCompanyName()
  {
    return "";
  }

  /** The first and last SHA-1 initial values. */
  public static int getC1()
  {
    return 0x67452301;
  }

  public static int getC2()
  {
    return 0xC3D2E1F0;
  }

  // ---- exceptions, objects and the global lock

  /** True where the default handler claims the exception, which the caller then raises again. */
  public static boolean defaultExceptionHandler(Exception E)
  {
    return ExceptionHandler.handleException(E);
  }

  /** Frees the object in ref[0], if it is one, and sets ref[0] to nil. */
  public static void freeAndNil(Object[] ref)
  {
    Object o = ref[0];
    ref[0] = null;
    if (o instanceof TObject)
      ((TObject) o).Free();
  }

  public static void acquireGlobalLock()
  {
    GlobalLock.lock();
  }

  public static void releaseGlobalLock()
  {
    GlobalLock.unlock();
  }

  /** Keeps a unit-wide object alive for the program's life. */
  public static void registerGlobalObject(Object Obj)
  {
    synchronized (GlobalObjects)
    {
      if (!GlobalObjects.contains(Obj))
        GlobalObjects.add(Obj);
    }
  }

  public static void unregisterGlobalObject(Object Obj)
  {
    synchronized (GlobalObjects)
    {
      GlobalObjects.remove(Obj);
    }
  }

  public static boolean isWindowsOS()
  {
    return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
  }

  public static boolean fileExists(String FileName)
  {
    return FileName != null && new File(FileName).isFile();
  }

  public static long getTickCount()
  {
    return System.nanoTime() / 1000000L & 0xFFFFFFFFL;
  }

  /** Milliseconds from Start to Finish, across the wrap of the 32-bit tick counter. */
  public static int tickDiff(int Start, int Finish)
  {
    return Finish - Start;
  }

  public static long getCurrentThreadID()
  {
    return Thread.currentThread().getId();
  }

  // ---- byte arrays

  public static byte[] emptyArray()
  {
    return new byte[0];
  }

  public static int length(byte[] A)
  {
    return A == null ? 0 : A.length;
  }

  public static int constLength(TByteArrayConst A)
  {
    return A == null ? 0 : A.length();
  }

  public static byte[] createByteArrayConst(AnsistringClass S)
  {
    return S == null ? new byte[0] : S.bytes.clone();
  }

  public static byte[] cloneArray(byte[] A)
  {
    return A == null ? new byte[0] : A.clone();
  }

  public static byte[] cloneArray(TByteArrayConst A)
  {
    return cloneArray(TByteArrayConst.assign(A));
  }

  public static int[] cloneArray(int[] A)
  {
    return A == null ? new int[0] : A.clone();
  }

  /** Count bytes from Index on: what the array holds of them. */
  public static byte[] cloneArray(byte[] A, int Index, int Count)
  {
    if (A == null || Count <= 0 || Index >= A.length)
      return new byte[0];
    return Arrays.copyOfRange(A, Index, Index + Math.min(Count, A.length - Index));
  }

  public static byte[] subArray(byte[] A, int Index, int Count)
  {
    return cloneArray(A, Index, Count);
  }

  /** The runtime's byte arrays are Java's: the array itself. */
  public static byte[] byteArrayToJByteArray(byte[] A)
  {
    return A;
  }

  public static byte[] byteArrayToJByteArray(byte[] A, int Index, int Count)
  {
    return cloneArray(A, Index, Count);
  }

  public static byte[] jByteArrayToByteArray(byte[] A)
  {
    return A;
  }

  public static char[] byteArrayToCharArray(byte[] A)
  {
    char[] r = new char[length(A)];
    for (int i = 0; i < r.length; i++)
      r[i] = (char) (A[i] & 0xFF);
    return r;
  }

  public static void sbMove(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count)
  {
    if (Count > 0)
      System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count);
  }

  /** The overlap-safe move; the flag only tells whether the areas may overlap. */
  public static void sbMove(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count, boolean Overlap)
  {
    sbMove(Src, SrcIndex, Dst, DstIndex, Count);
  }

  /** Count bytes into 32-bit words at the byte offset DstIndex, in memory order (little-endian). */
  public static void sbMove(byte[] Src, int SrcIndex, int[] Dst, int DstIndex, int Count)
  {
    for (int i = 0; i < Count; i++)
    {
      int w = DstIndex + i >> 2;
      int sh = (DstIndex + i & 3) << 3;
      Dst[w] = Dst[w] & ~(0xFF << sh) | (Src[SrcIndex + i] & 0xFF) << sh;
    }
  }

  /** Count is in bytes, as Pascal's Move counts: Count / 4 words. */
  public static void sbMove(int[] Src, int SrcIndex, int[] Dst, int DstIndex, int Count)
  {
    if (Count > 0)
      System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count >> 2);
  }

  /** Count is in bytes: Count / 8 words. */
  public static void sbMove(long[] Src, int SrcIndex, long[] Dst, int DstIndex, int Count)
  {
    if (Count > 0)
      System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count >> 3);
  }

  public static void sbMove(TByteArrayConst Src, int SrcIndex, byte[] Dst, int DstIndex, int Count)
  {
    sbMove(TByteArrayConst.assign(Src), SrcIndex, Dst, DstIndex, Count);
  }

  public static void sbMove(Object[] Src, int SrcIndex, Object[] Dst, int DstIndex, int Count)
  {
    if (Count > 0)
      System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count);
  }

  /** Copies Count bytes of Src into Dst[0], which is already long enough. */
  public static void sbMove(AnsistringClass Src, int SrcIndex, AnsistringClass[] Dst, int DstIndex, int Count)
  {
    if (Count > 0)
      System.arraycopy(Src.bytes, SrcIndex, Dst[0].bytes, DstIndex, Count);
  }

  public static boolean compareMem(byte[] A, int AIndex, byte[] B, int BIndex, int Count)
  {
    if (Count < 0 || AIndex + Count > length(A) || BIndex + Count > length(B))
      return false;
    for (int i = 0; i < Count; i++)
      if (A[AIndex + i] != B[BIndex + i])
        return false;
    return true;
  }

  /** The rest of A from AIndex against B from BIndex, as long as A's rest. */
  public static boolean compareMem(byte[] A, int AIndex, byte[] B, int BIndex)
  {
    return compareMem(A, AIndex, B, BIndex, length(A) - AIndex);
  }

  public static boolean compareMem(byte[] A, byte[] B)
  {
    return compareContent(A, B);
  }

  public static boolean compareContent(byte[] A, byte[] B)
  {
    return length(A) == length(B) && compareMem(A, 0, B, 0, length(A));
  }

  public static boolean compareContent(byte[] A, TByteArrayConst B)
  {
    return compareContent(A, TByteArrayConst.assign(B));
  }

  public static boolean compareContent(TByteArrayConst A, byte[] B)
  {
    return compareContent(TByteArrayConst.assign(A), B);
  }

  public static boolean compareContent(byte[] A, String B)
  {
    return compareContent(A, bytesOfString(B));
  }

  public static boolean compareContent(String A, byte[] B)
  {
    return compareContent(bytesOfString(A), B);
  }

  /** Orders by the first differing byte (unsigned), then by length: -1, 0 or 1. */
  public static int compareArrays(byte[] A, byte[] B)
  {
    int n = Math.min(length(A), length(B));
    for (int i = 0; i < n; i++)
      if (A[i] != B[i])
        return (A[i] & 0xFF) < (B[i] & 0xFF) ? -1 : 1;
    return Integer.compare(length(A), length(B));
  }

  public static boolean arrayStartsWith(byte[] A, byte[] Prefix)
  {
    return length(A) >= length(Prefix) && compareMem(A, 0, Prefix, 0, length(Prefix));
  }

  public static boolean compareMD128(TMessageDigest128 A, TMessageDigest128 B)
  {
    return A.A == B.A && A.B == B.B && A.C == B.C && A.D == B.D;
  }

  public static boolean compareMD160(TMessageDigest160 A, TMessageDigest160 B)
  {
    return A.A == B.A && A.B == B.B && A.C == B.C && A.D == B.D && A.E == B.E;
  }

  public static byte[] sbConcatArrays(byte[] A, byte[] B)
  {
    byte[] r = new byte[length(A) + length(B)];
    sbMove(A, 0, r, 0, length(A));
    sbMove(B, 0, r, length(A), length(B));
    return r;
  }

  public static byte[] sbConcatArrays(byte[] A, byte[] B, byte[] C)
  {
    return sbConcatArrays(sbConcatArrays(A, B), C);
  }

  public static byte[] sbConcatArrays(byte A, byte[] B)
  {
    return sbConcatArrays(new byte[] {A}, B);
  }

  public static byte[] sbConcatArrays(byte[] A, byte B)
  {
    return sbConcatArrays(A, new byte[] {B});
  }

  public static byte[] sbConcatArrays(byte A, byte B, byte[] C)
  {
    return sbConcatArrays(new byte[] {A, B}, C);
  }

  public static byte[] sbConcatArrays(byte A, byte[] B, byte[] C)
  {
    return sbConcatArrays(new byte[] {A}, sbConcatArrays(B, C));
  }

  public static byte[] sbConcatMultipleArrays(byte[][] Arrays)
  {
    byte[] r = new byte[0];
    for (byte[] a : Arrays)
      r = sbConcatArrays(r, a);
    return r;
  }

  /** Count bytes of Value before A (nothing where Count is not positive). */
  public static byte[] prefixByteArray(byte[] A, int Count, byte Value)
  {
    byte[] p = new byte[Math.max(Count, 0)];
    Arrays.fill(p, Value);
    return sbConcatArrays(p, A);
  }

  public static byte[] suffixByteArray(byte[] A, int Count, byte Value)
  {
    byte[] p = new byte[Math.max(Count, 0)];
    Arrays.fill(p, Value);
    return sbConcatArrays(A, p);
  }

  public static byte[] trimLeadingZeros(byte[] A)
  {
    int i = 0;
    while (i < length(A) - 1 && A[i] == 0)
      i++;
    return cloneArray(A, i, length(A) - i);
  }

  /** The bytes in reverse order. */
  public static byte[] changeByteOrder(byte[] A)
  {
    byte[] r = new byte[length(A)];
    for (int i = 0; i < r.length; i++)
      r[i] = A[r.length - 1 - i];
    return r;
  }

  /** The bit length of the big-endian number in Count bytes from Index. */
  public static int bufferBitCount(byte[] Buffer, int Index, int Count)
  {
    for (int i = 0; i < Count; i++)
    {
      int b = Buffer[Index + i] & 0xFF;
      if (b != 0)
        return (Count - i - 1) * 8 + 32 - Integer.numberOfLeadingZeros(b);
    }
    return 0;
  }

  public static void zeroMemory(byte[] A)
  {
    if (A != null)
      Arrays.fill(A, (byte) 0);
  }

  public static void zeroMemory(byte[] A, int Index, int Count)
  {
    if (Count > 0)
      Arrays.fill(A, Index, Index + Count, (byte) 0);
  }

  public static void fillByteArray(byte[] A, int Index, int Count, byte Value)
  {
    if (Count > 0)
      Arrays.fill(A, Index, Index + Count, Value);
  }

  public static void fillByteArray(byte[] A, byte Value)
  {
    if (A != null)
      Arrays.fill(A, Value);
  }

  /** Fills Count bytes of A from Index on with Value. */
  public static void fillChar(byte[] A, int Count, byte Value, int Index)
  {
    if (Count > 0)
      Arrays.fill(A, Index, Index + Count, Value);
  }

  public static void releaseArray(byte[][] A)
  {
    A[0] = new byte[0];
  }

  public static void releaseArray(byte[][] A, int Index)
  {
    A[Index] = new byte[0];
  }

  /** Zeroes the bytes first where Wipe is set. */
  public static void releaseArray(byte[][] A, boolean Wipe)
  {
    if (Wipe)
      zeroMemory(A[0]);
    A[0] = new byte[0];
  }

  public static void releaseArray(int[][] A)
  {
    A[0] = new int[0];
  }

  public static void releaseArray(int[][] A, int Index)
  {
    A[Index] = new int[0];
  }

  public static void releaseArray(String[][] A)
  {
    A[0] = new String[0];
  }

  public static void releaseArrays(byte[][]... A)
  {
    for (byte[][] a : A)
      releaseArray(a);
  }

  public static void releaseArrays(byte[][] A, byte[][] B, byte[][] C, boolean Wipe)
  {
    releaseArray(A, Wipe);
    releaseArray(B, Wipe);
    releaseArray(C, Wipe);
  }

  public static void releaseArrays(byte[][] A, byte[][] B, byte[][] C, byte[][] D, byte[][] E, boolean Wipe)
  {
    releaseArrays(A, B, C, Wipe);
    releaseArray(D, Wipe);
    releaseArray(E, Wipe);
  }

  public static void releaseString(String[] S)
  {
    S[0] = "";
  }

  /** Count bytes of the stream (0: all that is left); a read failure raises java.io.UncheckedIOException. */
  public static byte[] streamToBuffer(InputStream Stream, int Count)
  {
    try
    {
      if (Count <= 0)
        return Stream.readAllBytes();
      byte[] r = new byte[Count];
      int n = 0;
      while (n < r.length)
      {
        int k = Stream.read(r, n, r.length - n);
        if (k < 0)
          break;
        n += k;
      }
      return n == r.length ? r : Arrays.copyOf(r, n);
    }
    catch (IOException e)
    {
      throw new java.io.UncheckedIOException(e);
    }
  }

  // ---- numbers in byte order

  public static long min(long A, long B)
  {
    return Math.min(A, B);
  }

  public static int min(int A, int B)
  {
    return Math.min(A, B);
  }

  public static long max(long A, long B)
  {
    return Math.max(A, B);
  }

  public static int swapUInt32(int Value)
  {
    return Integer.reverseBytes(Value);
  }

  /** The big-endian 32-bit word at Index. */
  public static int swapUInt32(byte[] Buffer, int Index)
  {
    return (Buffer[Index] & 0xFF) << 24 | (Buffer[Index + 1] & 0xFF) << 16 | (Buffer[Index + 2] & 0xFF) << 8 | Buffer[Index + 3] & 0xFF;
  }

  /** Writes Value big-endian at Index[0] of Buffer[0] and moves Index on. */
  public static void swapUInt32(int Value, byte[][] Buffer, int[] Index)
  {
    getBytes32(Value, Buffer, Index[0]);
    Index[0] += 4;
  }

  public static short swapUInt16(byte[] Buffer, int Index)
  {
    return (short) ((Buffer[Index] & 0xFF) << 8 | Buffer[Index + 1] & 0xFF);
  }

  public static void swapUInt16(short Value, byte[][] Buffer, int[] Index)
  {
    getBytes16(Value, Buffer, Index[0]);
    Index[0] += 2;
  }

  public static void swapUInt16(short Value, byte[][] Buffer)
  {
    Buffer[0] = getByteArrayFromWordBE(Value);
  }

  public static long swapInt64(long Value)
  {
    return Long.reverseBytes(Value);
  }

  /** The big-endian 64-bit word at Index. */
  public static long swapInt64(byte[] Buffer, int Index)
  {
    long r = 0;
    for (int i = 0; i < 8; i++)
      r = r << 8 | Buffer[Index + i] & 0xFF;
    return r;
  }

  /** The four bytes of an integer, most significant first (as SBASN1.writeInteger(byte[], tag) takes them). */
  public static byte[] swapSomeInt(int Value)
  {
    return new byte[] { (byte) (Value >>> 24), (byte) (Value >>> 16), (byte) (Value >>> 8), (byte) Value };
  }

  /** Buffer[0] becomes a copy with the bytes of each 16-bit word swapped (the caller's array stays as it is). */
  public static void swapBigEndianWords(byte[][] Buffer)
  {
    byte[] b = cloneArray(Buffer[0]);
    Buffer[0] = b;
    for (int i = 0; i + 1 < length(b); i += 2)
    {
      byte t = b[i];
      b[i] = b[i + 1];
      b[i + 1] = t;
    }
  }

  /** Buffer[0] becomes a copy with the bytes of each 32-bit word reversed. */
  public static void swapBigEndianDWords(byte[][] Buffer)
  {
    byte[] b = cloneArray(Buffer[0]);
    Buffer[0] = b;
    for (int i = 0; i + 3 < length(b); i += 4)
    {
      byte t = b[i];
      b[i] = b[i + 3];
      b[i + 3] = t;
      t = b[i + 1];
      b[i + 1] = b[i + 2];
      b[i + 2] = t;
    }
  }

  public static int getInt32(byte[] Buffer, int Index)
  {
    return getDWordLEFromByteArray(Buffer, Index);
  }

  public static int getUInt32(byte[] Buffer, int Index)
  {
    return getDWordLEFromByteArray(Buffer, Index);
  }

  public static int getDWordLEFromByteArray(byte[] Buffer, int Index)
  {
    return Buffer[Index] & 0xFF | (Buffer[Index + 1] & 0xFF) << 8 | (Buffer[Index + 2] & 0xFF) << 16 | (Buffer[Index + 3] & 0xFF) << 24;
  }

  public static long getInt64LEFromByteArray(byte[] Buffer, int Index)
  {
    return Long.reverseBytes(swapInt64(Buffer, Index));
  }

  public static long getInt64BEFromByteArray(byte[] Buffer, int Index)
  {
    return swapInt64(Buffer, Index);
  }

  /** Writes Value little-endian at Offset of Buffer[0]. */
  public static void placeIntToByteArray(byte[][] Buffer, int Offset, int Value)
  {
    getByteArrayFromDWordLE(Value, Buffer[0], Offset);
  }

  public static byte[] getByteArrayFromByte(byte Value)
  {
    return new byte[] {Value};
  }

  public static byte[] getByteArrayFromWordBE(short Value)
  {
    return new byte[] {(byte) (Value >> 8), (byte) Value};
  }

  public static byte[] getByteArrayFromWordLE(short Value)
  {
    return new byte[] {(byte) Value, (byte) (Value >> 8)};
  }

  public static byte[] getByteArrayFromDWordBE(int Value)
  {
    return getBytes32(Value);
  }

  public static byte[] getByteArrayFromDWordLE(int Value)
  {
    return getBytes32(Integer.reverseBytes(Value));
  }

  public static void getByteArrayFromDWordLE(int Value, byte[] Buffer, int Index)
  {
    sbMove(getByteArrayFromDWordLE(Value), 0, Buffer, Index, 4);
  }

  public static byte[] getByteArrayFromInt64BE(long Value)
  {
    return getBytes64(Value);
  }

  public static void getByteArrayFromInt64BE(long Value, byte[] Buffer, int Index)
  {
    sbMove(getBytes64(Value), 0, Buffer, Index, 8);
  }

  public static byte[] getByteArrayFromInt64LE(long Value)
  {
    return getBytes64(Long.reverseBytes(Value));
  }

  public static void getByteArrayFromInt64LE(long Value, byte[] Buffer, int Index)
  {
    sbMove(getByteArrayFromInt64LE(Value), 0, Buffer, Index, 8);
  }

  public static byte[] getBytes8(byte Value)
  {
    return new byte[] {Value};
  }

  /** Writes Value big-endian at Index of Buffer[0]. */
  public static void getBytes16(short Value, byte[][] Buffer, int Index)
  {
    Buffer[0][Index] = (byte) (Value >> 8);
    Buffer[0][Index + 1] = (byte) Value;
  }

  public static byte[] getBytes32(int Value)
  {
    return new byte[] {(byte) (Value >>> 24), (byte) (Value >> 16), (byte) (Value >> 8), (byte) Value};
  }

  public static void getBytes32(int Value, byte[][] Buffer, int Index)
  {
    sbMove(getBytes32(Value), 0, Buffer[0], Index, 4);
  }

  public static byte[] getBytes64(long Value)
  {
    byte[] r = new byte[8];
    for (int i = 0; i < 8; i++)
      r[i] = (byte) (Value >>> (56 - 8 * i));
    return r;
  }

  public static void getBytes64(long Value, byte[][] Buffer, int Index)
  {
    sbMove(getBytes64(Value), 0, Buffer[0], Index, 8);
  }

  /** Hex digits of Value, upper case, at least Digits of them. */
  public static String intToHex(long Value, int Digits)
  {
    String s = Long.toHexString(Value).toUpperCase();
    StringBuilder sb = new StringBuilder();
    for (int i = s.length(); i < Digits; i++)
      sb.append('0');
    return sb.append(s).toString();
  }

  public static String intToHex(int Value, int Digits)
  {
    return intToHex(Value & 0xFFFFFFFFL, Digits);
  }

  public static String intToHex(short Value, int Digits)
  {
    return intToHex(Value & 0xFFFF, Digits);
  }

  public static String intToHex(char Value, int Digits)
  {
    return intToHex((int) Value, Digits);
  }

  /** Upper-case hex of the bytes. */
  public static String binaryToString(byte[] Buffer, int Index, int Count)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < Count; i++)
      sb.append(intToHex(Buffer[Index + i] & 0xFF, 2));
    return sb.toString();
  }

  public static String binaryToString(byte[] Buffer)
  {
    return binaryToString(Buffer, 0, length(Buffer));
  }

  /** Hex text in pairs joined by Separator ("0A1B2C" -> "0A:1B:2C"). */
  public static String beautifyBinaryString(String Str, char Separator)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; Str != null && i < Str.length(); i += 2)
    {
      if (i > 0)
        sb.append(Separator);
      sb.append(Str, i, Math.min(i + 2, Str.length()));
    }
    return sb.toString();
  }

  /**
   * Hex text (white space allowed) into Buffer; Size[0] gives its room and gets the length. Where the
   * room is short, nothing is written and Size[0] tells what is needed; text that is no hex gives false.
   */
  public static boolean stringToBinary(String S, byte[] Buffer, int[] Size)
  {
    String h = S.replaceAll("\\s", "");
    if (h.length() % 2 != 0)
      h = "0" + h;
    int n = h.length() / 2;
    if (Buffer == null || Size[0] < n)
    {
      Size[0] = n;
      return false;
    }
    for (int i = 0; i < n; i++)
      if (Character.digit(h.charAt(2 * i), 16) < 0 || Character.digit(h.charAt(2 * i + 1), 16) < 0)
        return false;
    for (int i = 0; i < n; i++)
      Buffer[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
    Size[0] = n;
    return true;
  }

  // ---- digests

  private static byte[] wordsLE(int... W)
  {
    byte[] r = new byte[W.length * 4];
    for (int i = 0; i < W.length; i++)
      getByteArrayFromDWordLE(W[i], r, i * 4);
    return r;
  }

  private static byte[] wordsLE(long... W)
  {
    byte[] r = new byte[W.length * 8];
    for (int i = 0; i < W.length; i++)
      getByteArrayFromInt64LE(W[i], r, i * 8);
    return r;
  }

  /** A digest's words as they lie in memory, each little-endian: the digest's bytes. */
  public static byte[] digestToByteArray128(TMessageDigest128 D)
  {
    return wordsLE(D.A, D.B, D.C, D.D);
  }

  public static byte[] digestToByteArray160(TMessageDigest160 D)
  {
    return wordsLE(D.A, D.B, D.C, D.D, D.E);
  }

  public static byte[] digestToByteArray224(TMessageDigest224 D)
  {
    return wordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2);
  }

  public static byte[] digestToByteArray256(TMessageDigest256 D)
  {
    return wordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2, D.D2);
  }

  public static byte[] digestToByteArray384(TMessageDigest384 D)
  {
    return wordsLE(D.A, D.B, D.C, D.D, D.E, D.F);
  }

  public static byte[] digestToByteArray512(TMessageDigest512 D)
  {
    return wordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2, D.D2);
  }

  /** The digest in hex, lower case where LowerCase is set. */
  public static String digestToStr128(TMessageDigest128 D, boolean LowerCase)
  {
    String s = binaryToString(digestToByteArray128(D));
    return LowerCase ? s.toLowerCase() : s;
  }

  /** The size in bits of the digest or MAC of an algorithm id (see SBConstants); -1 where it is none. */
  public static int getDigestSizeBits(int Algorithm)
  {
    switch (Algorithm)
    {
    case 0x710A: // CRC32
    case 0x7310: // UMAC-32
    case 0x7314: // GOST 28147-89 MAC
      return 32;
    case 0x7102: // MD5
    case 0x7103: // MD2
    case 0x7113: // BLAKE2s-128
    case 0x7306: // HMAC-MD5
    case 0x7313: // UMAC-128
    case 0x7316: // Poly1305
    case 0x731B: // HMAC-BLAKE2s-128
      return 128;
    case 0x7101: // SHA-1
    case 0x7109: // RIPEMD-160
    case 0x7114: // BLAKE2s-160
    case 0x7117: // BLAKE2b-160
    case 0x7301: // HMAC-SHA1
    case 0x7307: // HMAC-RIPEMD160
    case 0x731C: // HMAC-BLAKE2s-160
    case 0x731F: // HMAC-BLAKE2b-160
      return 160;
    case 0x7107: // SHA-224
    case 0x710F: // SHA3-224
    case 0x7115: // BLAKE2s-224
    case 0x7302: // HMAC-SHA224
    case 0x7317: // HMAC-SHA3-224
    case 0x731D: // HMAC-BLAKE2s-224
      return 224;
    case 0x7104: // SHA-256
    case 0x710C: // GOST R 34.11-94
    case 0x7112: // SHA3-256
    case 0x7116: // BLAKE2s-256
    case 0x7118: // BLAKE2b-256
    case 0x7303: // HMAC-SHA256
    case 0x7318: // HMAC-SHA3-256
    case 0x731E: // HMAC-BLAKE2s-256
    case 0x7320: // HMAC-BLAKE2b-256
      return 256;
    case 0x710B: // SSL3: MD5 followed by SHA-1
      return 288;
    case 0x7105: // SHA-384
    case 0x7110: // SHA3-384
    case 0x7119: // BLAKE2b-384
    case 0x7304: // HMAC-SHA384
    case 0x7319: // HMAC-SHA3-384
    case 0x7321: // HMAC-BLAKE2b-384
      return 384;
    case 0x7106: // SHA-512
    case 0x710D: // Whirlpool
    case 0x7111: // SHA3-512
    case 0x711A: // BLAKE2b-512
    case 0x7305: // HMAC-SHA512
    case 0x731A: // HMAC-SHA3-512
    case 0x7322: // HMAC-BLAKE2b-512
      return 512;
    case 0x7311: // UMAC-64
      return 64;
    case 0x7312: // UMAC-96
      return 96;
    default:
      return -1;
    }
  }

  // ---- big numbers

  /**
   * V as a big-endian number without leading zero bytes (zero as one byte) into Buffer[0]; Size[0]
   * gives the room and gets the length, which may be less than V's 4 * Length bytes. Where the room
   * is short, nothing is written and Size[0] tells what is needed.
   */
  public static void lIntToPointer(TLInt V, byte[][] Buffer, int[] Size)
  {
    lIntToPointer(V, Buffer, 0, Size);
  }

  /** Buffer[0] becomes V as a big-endian number without leading zero bytes. */
  public static void lIntToPointer(TLInt V, byte[][] Buffer)
  {
    Buffer[0] = bigToBytes(SBMath.toBig(V), 0);
  }

  public static void lIntToPointer(TLInt V, byte[][] Buffer, int Index, int[] Size)
  {
    byte[] r = bigToBytes(SBMath.toBig(V), 0);
    if (Size[0] < r.length)
    {
      Size[0] = r.length;
      return;
    }
    sbMove(r, 0, Buffer[0], Index, r.length);
    Size[0] = r.length;
  }

  /**
   * V as a big-endian number of exactly Size[0] bytes at the start of Buffer[0]: zeros in front where
   * V is shorter, only its low Size[0] bytes where it is longer (ECIES takes the field elements at the
   * field's size this way).
   */
  public static void lIntToPointerTrunc(TLInt V, byte[][] Buffer, int[] Size)
  {
    byte[] r = bigToBytes(SBMath.toBig(V), Size[0]);
    sbMove(r, r.length - Size[0], Buffer[0], 0, Size[0]);
  }

  private static byte[] bigToBytes(BigInteger V, int MinLength)
  {
    byte[] m = V.toByteArray();
    int skip = m.length > 1 && m[0] == 0 ? 1 : 0;
    byte[] r = new byte[Math.max(m.length - skip, MinLength)];
    System.arraycopy(m, skip, r, r.length - (m.length - skip), m.length - skip);
    return r;
  }

  public static void pointerToLInt(TLInt[] V, byte[] Buffer, int Index, int Count)
  {
    if (V[0] == null)
      SBMath.lCreate(V);
    SBMath.fromBig(new BigInteger(1, cloneArray(Buffer, Index, Count)), V[0]);
  }

  public static void pointerToLInt(TLInt[] V, byte[] Buffer, int Count)
  {
    pointerToLInt(V, Buffer, 0, Count);
  }

  public static void pointerToLInt(TLInt[] V, byte[] Buffer)
  {
    pointerToLInt(V, Buffer, 0, length(Buffer));
  }

  // ---- strings of bytes

  /** Each char as one byte, its low eight bits. */
  public static byte[] bytesOfString(String S)
  {
    return S == null ? new byte[0] : S.getBytes(StandardCharsets.ISO_8859_1);
  }

  public static byte[] bytesOfString(AnsistringClass S)
  {
    return bytesOfAnsiString(S);
  }

  public static byte[] bytesOfAnsiString(AnsistringClass S)
  {
    return S == null ? new byte[0] : S.bytes.clone();
  }

  public static AnsistringClass ansiStringOfBytes(byte[] A)
  {
    return new AnsistringClass(cloneArray(A), (short) 0);
  }

  /** Each byte as one char. */
  public static String stringOfBytes(byte[] A)
  {
    return A == null ? "" : new String(A, StandardCharsets.ISO_8859_1);
  }

  public static String stringOfBytes(byte[] A, int Index, int Count)
  {
    return stringOfBytes(cloneArray(A, Index, Count));
  }

  public static String stringOfChar(char C, int Count)
  {
    char[] r = new char[Math.max(Count, 0)];
    Arrays.fill(r, C);
    return new String(r);
  }

  public static byte[] getBytesStr(String S)
  {
    return bytesOfString(S);
  }

  public static byte[] getBytesUTF8Str(String S)
  {
    return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] getBytesUTF16LEStr(String S)
  {
    return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_16LE);
  }

  /** UTF-16 in memory (little-endian) order, without a byte order mark: the pair of wideStringOf (TElAuthenticodeSignature swaps it to a BMPString). */
  public static byte[] getBytesUTF16Str(String S)
  {
    return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_16LE);
  }

  public static byte[] wideBytesOf(String S)
  {
    return getBytesUTF16LEStr(S);
  }

  public static String wideStringOf(byte[] A)
  {
    return getStringUTF16LE(A, 0, length(A));
  }

  public static String getStringASCII(byte[] A, int Index, int Count)
  {
    return new String(A, Index, Count, StandardCharsets.US_ASCII);
  }

  /** A null array (Pascal's nil) reads as empty. */
  public static String getStringUTF8(byte[] A, int Index, int Count)
  {
    return A == null ? "" : new String(A, Index, Count, StandardCharsets.UTF_8);
  }

  public static String getStringUTF16LE(byte[] A, int Index, int Count)
  {
    return A == null ? "" : new String(A, Index, Count, StandardCharsets.UTF_16LE);
  }

  public static String getStringUTF16BE(byte[] A, int Index, int Count)
  {
    return A == null ? "" : new String(A, Index, Count, StandardCharsets.UTF_16BE);
  }

  public static String getStringUTF32LE(byte[] A, int Index, int Count)
  {
    return A == null ? "" : new String(A, Index, Count, Charset.forName("UTF-32LE"));
  }

  public static int compareStr(String A, String B)
  {
    return (A == null ? "" : A).compareTo(B == null ? "" : B);
  }

  // ---- dates

  private static final long OADateEpoch = -2209161600000L; // 1899-12-30 UTC
  private static final long MillisPerDay = 86400000L;

  public static Date now()
  {
    return new Date();
  }

  public static Date utcNow()
  {
    return localTimeToUTCTime(now());
  }

  public static Date dateTimeNow()
  {
    return now();
  }

  public static Date dateTimeUtcNow()
  {
    return utcNow();
  }

  /** The empty date: the OLE date 0. */
  public static Date emptyDateTime()
  {
    return new Date(OADateEpoch);
  }

  public static boolean isEmptyDateTime(Date D)
  {
    return D == null || D.getTime() == OADateEpoch;
  }

  /** The wall clock of a local time, taken as UTC. */
  public static Date localTimeToUTCTime(Date D)
  {
    return new Date(D.getTime() - TimeZone.getDefault().getOffset(D.getTime()));
  }

  public static Date utcTimeToLocalTime(Date D)
  {
    return new Date(D.getTime() + TimeZone.getDefault().getOffset(D.getTime()));
  }

  public static boolean dateTimeAfter(Date A, Date B)
  {
    return A.getTime() > B.getTime();
  }

  public static boolean dateTimeBefore(Date A, Date B)
  {
    return A.getTime() < B.getTime();
  }

  public static boolean dateTimeEquals(Date A, Date B)
  {
    return A == null ? B == null : B != null && A.getTime() == B.getTime();
  }

  public static Date dateTimeAddSeconds(Date D, int Seconds)
  {
    return new Date(D.getTime() + Seconds * 1000L);
  }

  public static Date dateTimeAddMinutes(Date D, int Minutes)
  {
    return new Date(D.getTime() + Minutes * 60000L);
  }

  public static Date dateTimeAddYears(Date D, int Years)
  {
    java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.setTime(D);
    c.add(java.util.Calendar.YEAR, Years);
    return c.getTime();
  }

  public static double dateTimeToOADate(Date D)
  {
    return (D.getTime() - OADateEpoch) / (double) MillisPerDay;
  }

  public static Date dateTimeFromOADate(double D)
  {
    return new Date(OADateEpoch + Math.round(D * MillisPerDay));
  }

  public static long dateTimeToUnixTime(Date D)
  {
    return Math.floorDiv(D.getTime(), 1000L);
  }

  public static Date unixTimeToDateTime(long T)
  {
    return new Date(T * 1000L);
  }

  private static SimpleDateFormat utcFormat(String Pattern)
  {
    SimpleDateFormat f = new SimpleDateFormat(Pattern);
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    f.setLenient(false);
    return f;
  }

  /** The ASN.1 UTCTime form YYMMDDhhmmssZ, or with four year digits where FourDigitYear is set. */
  public static String dateTimeToUTCTime(Date D, boolean FourDigitYear)
  {
    return utcFormat(FourDigitYear ? "yyyyMMddHHmmss'Z'" : "yyMMddHHmmss'Z'").format(D);
  }

  public static String dateTimeToGeneralizedTime(Date D)
  {
    return utcFormat("yyyyMMddHHmmss'Z'").format(D);
  }

  /**
   * The ASN.1 GeneralizedTime YYYYMMDDhh[mm[ss]][.fff] with Z, an offset +hh[mm]/-hh[mm] or nothing
   * (then taken as UTC); text that is no such time raises EConvertError.
   */
  public static Date generalizedTimeToDateTime(String S)
  {
    return asn1TimeToDateTime(S, 4);
  }

  /**
   * The ASN.1 UTCTime YYMMDDhhmm[ss] with Z or an offset: years 50..99 are 19xx, 00..49 20xx (RFC
   * 5280); with FourDigitYear the text carries the whole year. Text that is no such time raises
   * EConvertError.
   */
  public static Date utcTimeToDateTime(String S, boolean FourDigitYear)
  {
    return asn1TimeToDateTime(S, FourDigitYear ? 4 : 2);
  }

  /** Year, month, day, hour, [minute, [second,]] [fraction,] [zone]. */
  private static final String ASN1TimeRest = "(\\d{2})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?(?:[.,](\\d+))?(Z|[+-]\\d{2}(?:\\d{2})?)?";
  private static final java.util.regex.Pattern ASN1Time2 = java.util.regex.Pattern.compile("(\\d{2})" + ASN1TimeRest);
  private static final java.util.regex.Pattern ASN1Time4 = java.util.regex.Pattern.compile("(\\d{4})" + ASN1TimeRest);

  private static Date asn1TimeToDateTime(String S, int YearDigits)
  {
    String t = S == null ? "" : S.trim();
    java.util.regex.Matcher m = (YearDigits == 4 ? ASN1Time4 : ASN1Time2).matcher(t);
    if (!m.matches())
      throw system.sneakyThrow(new EConvertError("Invalid date and time: " + t));
    int year = Integer.parseInt(m.group(1));
    if (YearDigits == 2)
      year += year >= 50 ? 1900 : 2000;
    java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    c.setLenient(false);
    c.set(year, Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
      m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
    if (m.group(7) != null)
      c.set(java.util.Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
    long ms;
    try
    {
      ms = c.getTimeInMillis();
    }
    catch (IllegalArgumentException e)
    {
      throw system.sneakyThrow(new EConvertError("Invalid date and time: " + t));
    }
    String z = m.group(8);
    if (z != null && !z.equals("Z"))
    {
      int off = Integer.parseInt(z.substring(1, 3)) * 60 + (z.length() > 3 ? Integer.parseInt(z.substring(3, 5)) : 0);
      ms -= (z.charAt(0) == '-' ? -off : off) * 60000L;
    }
    return new Date(ms);
  }

  /** A date in one of the common text forms into Dates[0]; false where none fits. */
  public static boolean dateStrToDate(String S, Date[] Dates)
  {
    String[] forms = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};
    for (String form : forms)
    {
      try
      {
        Dates[0] = utcFormat(form).parse(S.trim());
        return true;
      }
      catch (ParseException e)
      {
        // try the next form
      }
    }
    return false;
  }
}
