// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.lang.reflect.Array;
import java.util.EnumSet;

/**
 * The runtime's helpers: dynamic arrays, strings, typed constants and a few numeric routines.
 * A nil string is taken as the empty one.
 */
public final class system
{
  private system()
  {
  }

  // ---- dynamic arrays

  /** SetLength: the elements that both lengths hold are copied from the old array into the new one. */
  public static Object fpc_setlength_dynarr_generic(Object oldArr, Object newArr, boolean deepCopy, boolean initialize)
  {
    if (oldArr != null)
      copyElements(oldArr, newArr, deepCopy);
    return newArr;
  }

  public static Object[] fpc_setlength_dynarr_jrecord(Object[] oldArr, Object[] newArr, boolean deepCopy)
  {
    if (oldArr != null)
      copyElements(oldArr, newArr, true);
    return newArr;
  }

  /** Copies a nested array of ndim levels into another of the same shape, element by element. */
  public static Object fpc_setlength_dynarr_multidim(Object src, Object dst, boolean deepCopy, int ndim, char elementType)
  {
    if (src == null || dst == null)
      return dst;
    int n = Math.min(Array.getLength(src), Array.getLength(dst));
    if (ndim <= 1)
      System.arraycopy(src, 0, dst, 0, n);
    else
      for (int i = 0; i < n; i++)
      {
        Object s = Array.get(src, i);
        Object d = Array.get(dst, i);
        if (d == null || (s != null && Array.getLength(d) != Array.getLength(s)))
          Array.set(dst, i, s == null ? null : copyValue(s));
        else
          fpc_setlength_dynarr_multidim(s, d, deepCopy, ndim - 1, elementType);
      }
    return dst;
  }

  /** Copies count elements (all where count is -1) from start on; shallow for object elements. */
  public static void fpc_copy_shallow_array(Object src, Object dst, int start, int count)
  {
    if (src == null || dst == null)
      return;
    int from = start < 0 ? 0 : start;
    int n = Math.min(Array.getLength(src), Array.getLength(dst)) - from;
    if (count >= 0)
      n = Math.min(n, count);
    if (n > 0)
      System.arraycopy(src, from, dst, from, n);
  }

  private static void copyElements(Object src, Object dst, boolean deepCopy)
  {
    int n = Math.min(Array.getLength(src), Array.getLength(dst));
    if (!deepCopy || src.getClass().getComponentType().isPrimitive())
      System.arraycopy(src, 0, dst, 0, n);
    else
      for (int i = 0; i < n; i++)
        Array.set(dst, i, copyValue(Array.get(src, i)));
  }

  /** A value's copy as a record assignment makes it: arrays and records by value, the rest shared. */
  static Object copyValue(Object v)
  {
    if (v == null)
      return null;
    if (v instanceof FpcBaseRecordType)
      return ((FpcBaseRecordType) v).clone();
    if (v.getClass().isArray())
    {
      int n = Array.getLength(v);
      Object c = Array.newInstance(v.getClass().getComponentType(), n);
      copyElements(v, c, true);
      return c;
    }
    return v;
  }

  public static void fpc_initialize_array_dynarr(Object[] arr, int start)
  {
    Class<?> elem = arr.getClass().getComponentType().getComponentType();
    for (int i = start; i < arr.length; i++)
      arr[i] = Array.newInstance(elem, 0);
  }

  public static void fpc_initialize_array_unicodestring(String[] arr, int start)
  {
    for (int i = start; i < arr.length; i++)
      arr[i] = "";
  }

  public static void fpc_initialize_array_ansistring(AnsistringClass[] arr, int start)
  {
    for (int i = start; i < arr.length; i++)
      arr[i] = new AnsistringClass(new byte[0], (short) 0);
  }

  public static void fpc_initialize_array_object(Object[] arr, int start, Object value)
  {
    for (int i = start; i < arr.length; i++)
      arr[i] = value;
  }

  public static void fpc_initialize_array_record(Object[] arr, int start, FpcBaseRecordType template)
  {
    for (int i = start; i < arr.length; i++)
      arr[i] = template.clone();
  }

  public static void fpc_initialize_array_procvar(Object[] arr, int start, FpcBaseProcVarType template)
  {
    for (int i = start; i < arr.length; i++)
      arr[i] = template.clone();
  }

  public static void fillchar(byte[] arr, int count, byte value)
  {
    java.util.Arrays.fill(arr, 0, count, value);
  }

  // ---- typed constants: each char of the data string holds 16 bits, the most significant first

  public static void fpc_tcon_byte_array_from_string(String data, byte[] arr, int start, int count)
  {
    for (int i = 0; i < count && i / 2 < data.length(); i++)
      arr[start + i] = (byte) (i % 2 == 0 ? data.charAt(i / 2) >> 8 : data.charAt(i / 2));
  }

  public static void fpc_tcon_shortint_array_from_string(String data, byte[] arr, int start, int count)
  {
    fpc_tcon_byte_array_from_string(data, arr, start, count);
  }

  public static void fpc_tcon_longint_array_from_string(String data, int[] arr, int start, int count)
  {
    for (int i = 0; i < count && 2 * i + 1 < data.length(); i++)
      arr[start + i] = data.charAt(2 * i) << 16 | data.charAt(2 * i + 1);
  }

  public static void fpc_tcon_cardinal_array_from_string(String data, int[] arr, int start, int count)
  {
    fpc_tcon_longint_array_from_string(data, arr, start, count);
  }

  public static void fpc_tcon_qword_array_from_string(String data, long[] arr, int start, int count)
  {
    for (int i = 0; i < count && 4 * i + 3 < data.length(); i++)
    {
      long v = 0;
      for (int j = 0; j < 4; j++)
        v = v << 16 | data.charAt(4 * i + j);
      arr[start + i] = v;
    }
  }

  /** A set constant: bit 15 of the first char is element 0. */
  public static FpcBitSet fpc_bitset_from_string(String data)
  {
    FpcBitSet set = new FpcBitSet();
    for (int i = 0; i < data.length() * 16; i++)
      if ((data.charAt(i / 16) & (0x8000 >> (i % 16))) != 0)
        set.set(i);
    return set;
  }

  public static void fpc_bitset_copy(FpcBitSet src, FpcBitSet dst)
  {
    dst.clear();
    dst.or(src);
  }

  public static <E extends Enum<E>> void fpc_enumset_copy(EnumSet<E> src, EnumSet<E> dst)
  {
    dst.clear();
    dst.addAll(src);
  }

  // ---- strings

  private static String s(String v)
  {
    return v == null ? "" : v;
  }

  public static int fpc_unicodestr_compare_equal(String a, String b)
  {
    return s(a).equals(s(b)) ? 0 : 1;
  }

  public static int fpc_unicodestr_compare(String a, String b)
  {
    return s(a).compareTo(s(b));
  }

  public static void fpc_unicodestr_concat(String[] dest, String a, String b)
  {
    dest[0] = s(a) + s(b);
  }

  public static void fpc_unicodestr_concat_multi(String[] dest, String[] parts)
  {
    StringBuilder sb = new StringBuilder();
    for (String p : parts)
      sb.append(s(p));
    dest[0] = sb.toString();
  }

  public static void fpc_unicodestr_setlength(String[] ref, int len)
  {
    String v = s(ref[0]);
    StringBuilder sb = new StringBuilder(v.length() > len ? v.substring(0, len) : v);
    while (sb.length() < len)
      sb.append('\0');
    ref[0] = sb.toString();
  }

  public static void fpc_unicodestr_to_widechararray(char[] dest, String src)
  {
    String v = s(src);
    for (int i = 0; i < dest.length; i++)
      dest[i] = i < v.length() ? v.charAt(i) : '\0';
  }

  public static String fpc_uchar_to_unicodestr(char c)
  {
    return String.valueOf(c);
  }

  public static String fpc_char_to_unicodestr(byte c)
  {
    return String.valueOf((char) (c & 0xff));
  }

  /** A wide char as an 8-bit one: '?' where it has no single byte. */
  public static byte fpc_uchar_to_char(char c)
  {
    return (byte) (c < 256 ? c : '?');
  }

  public static AnsistringClass fpc_unicodestr_to_ansistr(String v, short codePage)
  {
    String t = s(v);
    byte[] b = new byte[t.length()];
    for (int i = 0; i < b.length; i++)
      b[i] = fpc_uchar_to_char(t.charAt(i));
    return new AnsistringClass(b, codePage);
  }

  public static void fpc_ansistr_setlength(AnsistringClass[] ref, int len, short codePage)
  {
    byte[] old = ref[0] == null ? new byte[0] : ref[0].bytes;
    ref[0] = new AnsistringClass(java.util.Arrays.copyOf(old, len), codePage);
  }

  public static ShortstringClass fpc_char_to_shortstr(byte c)
  {
    ShortstringClass r = new ShortstringClass();
    r.bytes = new byte[] {c};
    return r;
  }

  public static void fpc_shortstr_concat(ShortstringClass dest, int maxLength, ShortstringClass a, ShortstringClass b)
  {
    byte[] r = new byte[Math.min(a.bytes.length + b.bytes.length, Math.min(maxLength, dest.maxLength))];
    int n = Math.min(a.bytes.length, r.length);
    System.arraycopy(a.bytes, 0, r, 0, n);
    System.arraycopy(b.bytes, 0, r, n, r.length - n);
    dest.bytes = r;
  }

  public static AnsistringClass fpc_shortstr_to_ansistr(ShortstringClass v, short codePage)
  {
    return new AnsistringClass(v.bytes.clone(), codePage);
  }

  /** The 1-based place of sub in s, 0 where it is not there. */
  public static int Pos(String sub, String s)
  {
    return s(sub).isEmpty() ? 0 : s(s).indexOf(s(sub)) + 1;
  }

  /** Deletes count chars from the 1-based index on. */
  public static void Delete(String[] ref, int index, int count)
  {
    String v = s(ref[0]);
    if (index < 1 || index > v.length() || count <= 0)
      return;
    ref[0] = v.substring(0, index - 1) + v.substring(Math.min(v.length(), index - 1 + count));
  }

  public static char upCase(char c)
  {
    return c >= 'a' && c <= 'z' ? (char) (c - 32) : c;
  }

  // ---- numbers

  /** Rounds half to even, as Pascal's Round does. */
  public static long fpc_round_real(double v)
  {
    return (long) Math.rint(v);
  }

  public static double fpc_sqrt_real(double v)
  {
    return Math.sqrt(v);
  }

  public static double fpc_abs_real(double v)
  {
    return Math.abs(v);
  }

  /** z mod n, both unsigned. */
  public static long fpc_mod_qword(long n, long z)
  {
    return Long.remainderUnsigned(z, n);
  }

  /** A var parameter came back as another type than it went in: runtime error code at address. */
  public static void fpc_var_copyout_mismatch(char code, char address)
  {
    throw new IllegalStateException("Runtime error " + (int) code + " at " + (int) address);
  }

  /** Throws a checked exception unchanged, as Pascal raises any exception. */
  @SuppressWarnings("unchecked")
  public static <T extends Throwable> T sneakyThrow(Throwable t) throws T
  {
    throw (T) t;
  }
}
