package ObnoRix.Base;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN, not project code: the native pointer of the JNI bridge through which the library
 * reaches PKCS#11 modules and Windows CryptoAPI. There is no native code on these machines, so
 * "native memory" is a simulated address space kept here: each allocation is a block of bytes at
 * an address of its own (aligned to 16, with at least 16 unused bytes between blocks), a pointer
 * is an address, and pointer arithmetic on {@link #getValue()} works as in C. Reading unallocated
 * bytes gives zeros and writing them is dropped, as padding after a heap block would absorb them.
 * A pointer made from a Java byte[] pins that array (the block IS the array, so native writes
 * land in it); one made from a long[] copies the values in and writes them back on
 * {@link #free()}, as JNI's Get/ReleaseLongArrayElements do. Multi-byte values are little-endian
 * and CK_ULONG / pointers are 8 bytes (an LP64 platform).
 */
public class JNI$Pointer
{
  private static final class Block
  {
    final long base;
    final byte[] data;
    long[] pinnedLongs;

    Block(long base, byte[] data)
    {
      this.base = base;
      this.data = data;
    }
  }

  private static final TreeMap<Long, Block> HEAP = new TreeMap<>();
  private static long nextAddress = 0x10000L;

  /** address of the pointer; 0 is NULL */
  protected long address;
  /** bytes known to be reachable from the address (0 when unknown) */
  protected int size;
  /** the block this pointer allocated or pinned, released by free() */
  private Block owned;

  protected JNI$Pointer()
  {
  }

  /** Takes over Other: its address, size and the block it owns. */
  protected JNI$Pointer(JNI$Pointer Other)
  {
    this.address = Other.address;
    this.size = Other.size;
    this.owned = Other.owned;
    Other.owned = null;
  }

  protected JNI$Pointer(long address, int size, Block owned)
  {
    this.address = address;
    this.size = size;
    this.owned = owned;
  }

  // ---- the simulated heap --------------------------------------------------------------------

  private static synchronized Block allocBlock(byte[] data)
  {
    long base = nextAddress;
    nextAddress += ((Math.max(data.length, 1) + 15L) & ~15L) + 16L;
    Block b = new Block(base, data);
    HEAP.put(base, b);
    return b;
  }

  private static synchronized Block findBlock(long addr)
  {
    Map.Entry<Long, Block> e = HEAP.floorEntry(addr);
    if (e == null)
      return null;
    Block b = e.getValue();
    return addr < b.base + b.data.length ? b : null;
  }

  private static synchronized void releaseBlock(Block b)
  {
    HEAP.remove(b.base);
  }

  /** Reads len bytes of native memory at addr (zeros where nothing is allocated). */
  public static byte[] read(long addr, int len)
  {
    byte[] r = new byte[Math.max(len, 0)];
    for (int i = 0; i < r.length; i++)
    {
      Block b = findBlock(addr + i);
      if (b != null)
      {
        int off = (int) (addr + i - b.base);
        int n = Math.min(b.data.length - off, r.length - i);
        System.arraycopy(b.data, off, r, i, n);
        i += n - 1;
      }
    }
    return r;
  }

  /** Writes data to native memory at addr (bytes outside any block are dropped). */
  public static void write(long addr, byte[] data, int offset, int len)
  {
    for (int i = 0; i < len; i++)
    {
      Block b = findBlock(addr + i);
      if (b != null)
      {
        int off = (int) (addr + i - b.base);
        int n = Math.min(b.data.length - off, len - i);
        System.arraycopy(data, offset + i, b.data, off, n);
        i += n - 1;
      }
    }
  }

  public static long readLong(long addr)
  {
    byte[] b = read(addr, 8);
    long v = 0;
    for (int i = 7; i >= 0; i--)
      v = (v << 8) | (b[i] & 0xFFL);
    return v;
  }

  public static void writeLong(long addr, long v)
  {
    byte[] b = new byte[8];
    for (int i = 0; i < 8; i++)
      b[i] = (byte) (v >>> (8 * i));
    write(addr, b, 0, 8);
  }

  // ---- the calls the project makes --------------------------------------------------------------

  public static JNI$Pointer getNull()
  {
    return new JNI$Pointer(0L, 0, null);
  }

  /** Allocates Size zeroed bytes. */
  public static JNI$Pointer getInstance(int Size)
  {
    Block b = allocBlock(new byte[Math.max(Size, 0)]);
    return new JNI$Pointer(b.base, Size, b);
  }

  /** A pointer to an existing address (no allocation). */
  public static JNI$Pointer getInstance(long Address)
  {
    Block b = findBlock(Address);
    int sz = b == null ? 0 : (int) (b.base + b.data.length - Address);
    return new JNI$Pointer(Address, sz, null);
  }

  /** A pointer to an existing address, Size bytes long (no allocation). */
  public static JNI$Pointer getInstance(long Address, int Size)
  {
    return new JNI$Pointer(Address, Size, null);
  }

  /** Pins Data: the native block is the array itself. */
  public static JNI$Pointer getInstance(byte[] Data)
  {
    if (Data == null)
      Data = new byte[0];
    Block b = allocBlock(Data);
    return new JNI$Pointer(b.base, Data.length, b);
  }

  /** Pins Data and points at Data[Offset]. */
  public static JNI$Pointer getInstance(byte[] Data, int Offset)
  {
    if (Data == null)
      Data = new byte[0];
    Block b = allocBlock(Data);
    return new JNI$Pointer(b.base + Offset, Data.length - Offset, b);
  }

  /** Copies Values into native memory (8 bytes each); free() writes them back. */
  public static JNI$Pointer getInstance(long[] Values)
  {
    int n = Values == null ? 0 : Values.length;
    Block b = allocBlock(new byte[n * 8]);
    b.pinnedLongs = Values;
    for (int i = 0; i < n; i++)
      writeLong(b.base + 8L * i, Values[i]);
    return new JNI$Pointer(b.base, n * 8, b);
  }

  /** A zero-terminated copy of S: UTF-16LE when Wide, else one byte a character (UTF-8). */
  public static JNI$Pointer getInstance(String S, boolean Wide)
  {
    if (S == null)
      S = "";
    byte[] t = S.getBytes(Wide ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
    byte[] d = new byte[t.length + (Wide ? 2 : 1)];
    System.arraycopy(t, 0, d, 0, t.length);
    Block b = allocBlock(d);
    return new JNI$Pointer(b.base, d.length, b);
  }

  /** Allocates an array of Count native CK_ULONGs (8 bytes each). */
  public static JNI$Pointer allocateNativeArray(int Count)
  {
    return getInstance(Math.max(Count, 0) * 8);
  }

  /** Copies Count bytes of Src from SrcOffset to Dst + DstOffset. */
  public static void copy(byte[] Src, int SrcOffset, JNI$Pointer Dst, int DstOffset, int Count)
  {
    if (Count <= 0 || Src == null)
      return;
    write(Dst.address + DstOffset, Src, SrcOffset, Count);
  }

  public final long getValue()
  {
    return address;
  }

  public final boolean isNull()
  {
    return address == 0L;
  }

  public final int getSize()
  {
    return size;
  }

  /** The bytes the pointer reaches: a pinned array itself, else a copy of the block from here. */
  public final byte[] getContent()
  {
    if (owned != null && owned.pinnedLongs == null && address == owned.base)
      return owned.data;
    return read(address, size);
  }

  /** The native CK_ULONG array this pointer holds (size / 8 values). */
  public final long[] getNativeArrayAsLongs()
  {
    long[] r = new long[size / 8];
    for (int i = 0; i < r.length; i++)
      r[i] = readLong(address + 8L * i);
    return r;
  }

  /** The zero-terminated string at the address (UTF-16LE when Wide, else UTF-8). */
  public final String getContentAsString(boolean Wide)
  {
    if (address == 0L)
      return "";
    Block b = findBlock(address);
    if (b == null)
      return "";
    int off = (int) (address - b.base);
    int end = off;
    if (Wide)
    {
      while (end + 1 < b.data.length && (b.data[end] != 0 || b.data[end + 1] != 0))
        end += 2;
      return new String(b.data, off, end - off, StandardCharsets.UTF_16LE);
    }
    while (end < b.data.length && b.data[end] != 0)
      end++;
    return new String(b.data, off, end - off, StandardCharsets.UTF_8);
  }

  /** Releases what this pointer allocated or pinned (long[] pins are written back first). */
  public final void free()
  {
    if (owned == null)
      return;
    if (owned.pinnedLongs != null)
      for (int i = 0; i < owned.pinnedLongs.length; i++)
        owned.pinnedLongs[i] = readLong(owned.base + 8L * i);
    releaseBlock(owned);
    owned = null;
  }
}
