/*
 * Low-level helpers for TAR headers: octal text parsing and formatting, and copying header records
 * to and from fixed byte layouts. fillItem sizes every field array of an entry. The four copy
 * routines take each byte count from those array lengths, so an entry should pass through fillItem
 * before its fields line up with the 257-byte base block and the 88-byte UStar block. The byteTo*
 * routines fill an existing record from a buffer, while the *ToByte routines build a new array
 * from a deep copy of the record. Parse failures surface as EElTarErrorLow carrying the
 * corrupted-data message.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBTar
{
  public static final String SErrorCreateTarFile = "TAR file can't be created";
  public static final String SErrorCreateFile = "File can't be created";
  public static final String SErrorOpenFile = "TAR file can't be open";
  public static final String SErrorIndexFile = "Out of TAR library index";
  public static final String SErrorRepos = "";
  public static final String SErrorCorrupted = "Corrupted data";
  public static final String SErrorRead = "Error while reading file";
  public static final String SErrorWrite = "Error while writing file";
  public static final String SErrorAttr = "Error while setting file attributes";
  /**
   * Eight characters, the same length as the Magic field, which fillItem sizes to 8 bytes.
   */
  public static final String TarMagic = "ustar   ";
  /**
   * Sum of the base field sizes set in fillItem: 100+8+8+8+12+12+8+1+100 = 257.
   */
  public static final short BaseSize = (short)257;
  /**
   * Sum of the UStar field sizes set in fillItem: 8+32+32+8+8 = 88.
   */
  public static final byte UStarSize = 88;
  static final short TAR_BUFFER_SIZE = 10240;

  /**
   * Reads octal digits left to right, ignoring spaces and stopping at the first NUL character; any
   * other non-octal character throws EElTarErrorLow. Null or empty input gives 0. Example: "0755"
   * steps through 0, 7, 61 and then 61*8+5 = 493.
   */
  static final long oct2Dec(String oct) {
    try {
      long result = 0L;
      int i;
      int l;
      int next;
      result = 0L;
      l = ((oct == null) ? 0 : oct.length());
      next = 1;
      if (next <= l) {
        do {
          i = next;
          next++;
          if (oct.charAt(i - 1) == 0) break;
          if (oct.charAt(i - 1) != 32) {
            if (oct.charAt(i - 1) < '0' || oct.charAt(i - 1) > '7') {
              throw new EElTarErrorLow(SErrorCorrupted);
            }
            // Shifts the running value up one octal place and adds the digit; 48 is the character
            // code of '0'.
            result = (result << 3) + oct.charAt(i - 1) - 48L;
          } 
        } while (i != l);
      }
      return result;
    } catch (Throwable ex) {
      // rethrow passes the exception on unchanged as an unchecked throw, so EElTarErrorLow reaches
      // the caller as is.
      throw rethrow(ex);
    }
  }

  /**
   * Emits octal digits from the least significant upward, then left-pads with spaces to len
   * characters; a result longer than len is not cut. Example: dec 493 with len 7 builds "755" and
   * then pads it to "    755". Dec 0 yields only spaces.
   */
  static final String dec2Oct(long dec, int len) {
    String result = "";
    result = "";
    while (dec != 0) {
      result = SBStrUtils.intToStr(dec % 8L) + result;
      dec = dec >>> 3;
    }
    while (((result == null) ? 0 : result.length()) < len) {
      result = " " + result;
    }
    return result;
  }

  /**
   * Copies each field from its fixed offset in buf, taking the count from the field's current
   * length. buf must therefore hold at least 257 bytes, and the fields should already be sized by
   * fillItem. A null field gives a count of zero.
   */
  static final void byteToBaseHeader(byte[] buf, TElBaseTarHeaderLow base) {
    SBUtils.sbMove(buf, 0, base.Name, 0, (base.Name == null) ? 0 : base.Name.length);
    SBUtils.sbMove(buf, 100, base.Mode, 0, (base.Mode == null) ? 0 : base.Mode.length);
    SBUtils.sbMove(buf, 108, base.UID, 0, (base.UID == null) ? 0 : base.UID.length);
    SBUtils.sbMove(buf, 116, base.GID, 0, (base.GID == null) ? 0 : base.GID.length);
    SBUtils.sbMove(buf, 124, base.Size, 0, (base.Size == null) ? 0 : base.Size.length);
    SBUtils.sbMove(buf, 136, base.MTime, 0, (base.MTime == null) ? 0 : base.MTime.length);
    SBUtils.sbMove(buf, 148, base.CheckSum, 0, (base.CheckSum == null) ? 0 : base.CheckSum.length);
    SBUtils.sbMove(buf, 156, base.Link, 0, (base.Link == null) ? 0 : base.Link.length);
    SBUtils.sbMove(buf, 157, base.LinkName, 0, (base.LinkName == null) ? 0 : base.LinkName.length);
  }

  /**
   * Works on a deep copy of the record and writes each field, at the same offsets byteToBaseHeader
   * reads, into a new 257-byte array.
   */
  static final byte[] baseHeaderToByte(TElBaseTarHeaderLow _base) {
    TElBaseTarHeaderLow base = new TElBaseTarHeaderLow();
    _base.fpcDeepCopy(base);
    byte[] result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[257], false, true);
    SBUtils.sbMove(base.Name, 0, result, 0, (base.Name == null) ? 0 : base.Name.length);
    SBUtils.sbMove(base.Mode, 0, result, 100, (base.Mode == null) ? 0 : base.Mode.length);
    SBUtils.sbMove(base.UID, 0, result, 108, (base.UID == null) ? 0 : base.UID.length);
    SBUtils.sbMove(base.GID, 0, result, 116, (base.GID == null) ? 0 : base.GID.length);
    SBUtils.sbMove(base.Size, 0, result, 124, (base.Size == null) ? 0 : base.Size.length);
    SBUtils.sbMove(base.MTime, 0, result, 136, (base.MTime == null) ? 0 : base.MTime.length);
    SBUtils.sbMove(base.CheckSum, 0, result, 148, (base.CheckSum == null) ? 0 : base.CheckSum.length);
    SBUtils.sbMove(base.Link, 0, result, 156, (base.Link == null) ? 0 : base.Link.length);
    SBUtils.sbMove(base.LinkName, 0, result, 157, (base.LinkName == null) ? 0 : base.LinkName.length);
    return result;
  }

  /**
   * Same scheme for the UStar block, using offsets 0, 8, 40, 72 and 80, so buf must hold at least
   * 88 bytes.
   */
  static final void byteToUStarHeader(byte[] buf, TElUStarTarHeaderLow uStar) {
    SBUtils.sbMove(buf, 0, uStar.Magic, 0, (uStar.Magic == null) ? 0 : uStar.Magic.length);
    SBUtils.sbMove(buf, 8, uStar.UName, 0, (uStar.UName == null) ? 0 : uStar.UName.length);
    SBUtils.sbMove(buf, 40, uStar.GName, 0, (uStar.GName == null) ? 0 : uStar.GName.length);
    SBUtils.sbMove(buf, 72, uStar.DevMajor, 0, (uStar.DevMajor == null) ? 0 : uStar.DevMajor.length);
    SBUtils.sbMove(buf, 80, uStar.DevMinor, 0, (uStar.DevMinor == null) ? 0 : uStar.DevMinor.length);
  }

  /**
   * Inverse of byteToUStarHeader: writes the fields of a deep copy into a new 88-byte array.
   */
  static final byte[] uStarHeaderToByte(TElUStarTarHeaderLow _uStar) {
    TElUStarTarHeaderLow uStar = new TElUStarTarHeaderLow();
    _uStar.fpcDeepCopy(uStar);
    byte[] result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[88], false, true);
    SBUtils.sbMove(uStar.Magic, 0, result, 0, (uStar.Magic == null) ? 0 : uStar.Magic.length);
    SBUtils.sbMove(uStar.UName, 0, result, 8, (uStar.UName == null) ? 0 : uStar.UName.length);
    SBUtils.sbMove(uStar.GName, 0, result, 40, (uStar.GName == null) ? 0 : uStar.GName.length);
    SBUtils.sbMove(uStar.DevMajor, 0, result, 72, (uStar.DevMajor == null) ? 0 : uStar.DevMajor.length);
    SBUtils.sbMove(uStar.DevMinor, 0, result, 80, (uStar.DevMinor == null) ? 0 : uStar.DevMinor.length);
    return result;
  }

  /**
   * Resizes every base and UStar field to its layout size. The copy routines use these lengths as
   * byte counts, and the lengths make consecutive offsets match, e.g. 148 + 8 = 156 for CheckSum
   * then Link.
   */
  static final void fillItem(TElTarEntryLow item) {
    item.Base.Name = (byte[])system.fpc_setlength_dynarr_generic(item.Base.Name, new byte[100], false, true);
    item.Base.Mode = (byte[])system.fpc_setlength_dynarr_generic(item.Base.Mode, new byte[8], false, true);
    item.Base.UID = (byte[])system.fpc_setlength_dynarr_generic(item.Base.UID, new byte[8], false, true);
    item.Base.GID = (byte[])system.fpc_setlength_dynarr_generic(item.Base.GID, new byte[8], false, true);
    item.Base.Size = (byte[])system.fpc_setlength_dynarr_generic(item.Base.Size, new byte[12], false, true);
    item.Base.MTime = (byte[])system.fpc_setlength_dynarr_generic(item.Base.MTime, new byte[12], false, true);
    item.Base.CheckSum = (byte[])system.fpc_setlength_dynarr_generic(item.Base.CheckSum, new byte[8], false, true);
    item.Base.Link = (byte[])system.fpc_setlength_dynarr_generic(item.Base.Link, new byte[1], false, true);
    item.Base.LinkName = (byte[])system.fpc_setlength_dynarr_generic(item.Base.LinkName, new byte[100], false, true);
    item.UStar.Magic = (byte[])system.fpc_setlength_dynarr_generic(item.UStar.Magic, new byte[8], false, true);
    item.UStar.UName = (byte[])system.fpc_setlength_dynarr_generic(item.UStar.UName, new byte[32], false, true);
    item.UStar.GName = (byte[])system.fpc_setlength_dynarr_generic(item.UStar.GName, new byte[32], false, true);
    item.UStar.DevMajor = (byte[])system.fpc_setlength_dynarr_generic(item.UStar.DevMajor, new byte[8], false, true);
    item.UStar.DevMinor = (byte[])system.fpc_setlength_dynarr_generic(item.UStar.DevMinor, new byte[8], false, true);
  }

  // Returns a copy of the array with trailing zero bytes removed
  static final byte[] truncArray(byte[] b2) {
    int p;
    byte[] result = new byte[0];
    // Scans back from the last byte over zeros, so p+1 is the length kept. Example: {0x41, 0, 0}
    // gives p = 0 and a one-byte result, while null or all-zero input gives an empty array.
    p = (((b2 == null) ? 0 : b2.length)) - 1;
    while ((p >= 0) && (((int)b2[p]) == 0)) {
      p--;
    }
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(p + 1)], false, true);
    SBUtils.sbMove(b2, 0, result, 0, p + 1);
    return result;
  }

  /**
   * Casts to the type inferred at the call site, so any Throwable is thrown without a throws
   * clause or wrapping.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }
}
