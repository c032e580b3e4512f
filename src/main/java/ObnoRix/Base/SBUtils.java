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

/**
 * The utility unit: byte arrays, numbers in byte order, strings of bytes, dates, global objects and
 * the licence check.
 */
public final class SBUtils
{
  private SBUtils()
  {
  }

  /** ArrayList sorts with Collections.sort when this is set. */
  public static boolean ArrayListHasSort = true;

  static final TElCustomExceptionHandler ExceptionHandler = new TElStandardExceptionHandler();

  private static final ReentrantLock GlobalLock = new ReentrantLock();
  private static final ArrayList<Object> GlobalObjects = new ArrayList<Object>();

  // ---- the licence

  /** The licence key that was read; none is, so every licensed entry stays closed. */
  private static byte[] LicenseKey = null;

  /** Raises EElLicenseError while no licence key has been read. */
  public static void checkLicenseKey()
  {
    if (LicenseKey == null)
      throw new EElLicenseError(SBLicenseManager.SFailedToReadLicenseKey);
  }

  /** The licensed package types: none without a key. */
  public static EnumSet<TSBLicenseType> getLicense()
  {
    return EnumSet.noneOf(TSBLicenseType.class);
  }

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

  public static byte[] streamToBuffer(InputStream Stream, int Count) throws IOException
  {
    byte[] r = new byte[Math.max(Count, 0)];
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

  public static int max(int A, int B)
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

  /** An integer with its bytes in reverse order. */
  public static int swapSomeInt(int Value)
  {
    return Integer.reverseBytes(Value);
  }

  public static void swapBigEndianWords(byte[][] Buffer)
  {
    byte[] b = Buffer[0];
    for (int i = 0; i + 1 < length(b); i += 2)
    {
      byte t = b[i];
      b[i] = b[i + 1];
      b[i + 1] = t;
    }
  }

  public static void swapBigEndianDWords(byte[][] Buffer)
  {
    byte[] b = Buffer[0];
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

  /**
   * Hex text (white space allowed) into Buffer; Size[0] gives its room and gets the length. Where the
   * room is short, nothing is written and Size[0] tells what is needed.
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
    {
      int v = Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
      Buffer[i] = (byte) v;
    }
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

  /** V as a big-endian number of V's digit size into Buffer[0]; Size[0] gives the room and gets the length. */
  public static void lIntToPointer(TLInt V, byte[][] Buffer, int[] Size)
  {
    lIntToPointer(V, Buffer, 0, Size);
  }

  public static void lIntToPointer(TLInt V, byte[][] Buffer)
  {
    Buffer[0] = bigToBytes(SBMath.toBig(V), V.Length * 4);
  }

  public static void lIntToPointer(TLInt V, byte[][] Buffer, int Index, int[] Size)
  {
    byte[] r = bigToBytes(SBMath.toBig(V), V.Length * 4);
    if (Size[0] < r.length)
    {
      Size[0] = r.length;
      return;
    }
    sbMove(r, 0, Buffer[0], Index, r.length);
    Size[0] = r.length;
  }

  /** As lIntToPointer, without the leading zero bytes. */
  public static void lIntToPointerTrunc(TLInt V, byte[][] Buffer, int[] Size)
  {
    byte[] r = bigToBytes(SBMath.toBig(V), 0);
    if (Size[0] < r.length)
    {
      Size[0] = r.length;
      return;
    }
    sbMove(r, 0, Buffer[0], 0, r.length);
    Size[0] = r.length;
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

  /** UTF-16 in network order, without a byte order mark. */
  public static byte[] getBytesUTF16Str(String S)
  {
    return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_16BE);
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
    return new String(A, Index, Count, StandardCharsets.UTF_16BE);
  }

  public static String getStringUTF32LE(byte[] A, int Index, int Count)
  {
    return new String(A, Index, Count, Charset.forName("UTF-32LE"));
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

  /** YYYYMMDDhhmmss[.fff]Z; nil where the text is no such time. */
  public static Date generalizedTimeToDateTime(String S)
  {
    try
    {
      String t = S.trim();
      if (t.endsWith("Z"))
        t = t.substring(0, t.length() - 1);
      int dot = t.indexOf('.');
      String frac = "";
      if (dot >= 0)
      {
        frac = t.substring(dot + 1);
        t = t.substring(0, dot);
      }
      Date d = utcFormat(t.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMddHHmmss").parse(t);
      if (!frac.isEmpty())
        d = new Date(d.getTime() + Math.round(Double.parseDouble("0." + frac) * 1000));
      return d;
    }
    catch (ParseException | RuntimeException e)
    {
      return null;
    }
  }

  /** The ASN.1 UTCTime YYMMDDhhmm[ss]Z: years 50..99 are 19xx, 00..49 20xx; nil where it is none. */
  public static Date utcTimeToDateTime(String S, boolean FourDigitYear)
  {
    String t = S.trim();
    if (t.endsWith("Z"))
      t = t.substring(0, t.length() - 1);
    if (!FourDigitYear && t.length() >= 2 && Character.isDigit(t.charAt(0)) && Character.isDigit(t.charAt(1)))
      t = (Integer.parseInt(t.substring(0, 2)) >= 50 ? "19" : "20") + t;
    return generalizedTimeToDateTime(t);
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
