/*
 * Holds six header fields as byte arrays and moves them to and from a fixed 243-byte area.
 * loadFromBuffer slices an input buffer into the fields at fixed offsets, and saveToBuffer writes
 * them back at the same offsets, so after a load a save reproduces the first 243 bytes. Setters
 * and assign pass values through SBUtils.cloneArray, while getters return the stored field arrays
 * directly. Destroy releases every array before the base class teardown.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElUStarTarHeader extends TObject {
  protected byte[] FMagic;
  protected byte[] FUName;
  protected byte[] FGName;
  protected byte[] FDevMajor;
  protected byte[] FDevMinor;
  protected byte[] FPrefix;

  public final void setMagic(byte[] Value) {
    FMagic = SBUtils.cloneArray((byte[])(Value));
  }

  public final void setUName(byte[] Value) {
    FUName = SBUtils.cloneArray((byte[])(Value));
  }

  public final void setGName(byte[] Value) {
    FGName = SBUtils.cloneArray((byte[])(Value));
  }

  public final void setDevMajor(byte[] Value) {
    FDevMajor = SBUtils.cloneArray((byte[])(Value));
  }

  public final void setDevMinor(byte[] Value) {
    FDevMinor = SBUtils.cloneArray((byte[])(Value));
  }

  public final void setPrefix(byte[] Value) {
    FPrefix = SBUtils.cloneArray((byte[])(Value));
  }

  { 
    // Every field starts as an empty array rather than null, so getters return a non-null array on
    // a fresh object and saveToBuffer asks sbMove for zero bytes per field.
    FMagic = new byte[0];
    FUName = new byte[0];
    FGName = new byte[0];
    FDevMajor = new byte[0];
    FDevMinor = new byte[0];
    FPrefix = new byte[0];
  }

  public void Destroy() {
    {
      // Each field goes through a one-element holder so SBUtils.releaseArray can replace the
      // reference, and the field takes whatever the holder holds afterwards; the same pattern
      // repeats for the other five fields.
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FMagic);
      SBUtils.releaseArray(ref);
      FMagic = ref[0];
    }
    {
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FUName);
      SBUtils.releaseArray(ref);
      FUName = ref[0];
    }
    {
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FGName);
      SBUtils.releaseArray(ref);
      FGName = ref[0];
    }
    {
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FDevMajor);
      SBUtils.releaseArray(ref);
      FDevMajor = ref[0];
    }
    {
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FDevMinor);
      SBUtils.releaseArray(ref);
      FDevMinor = ref[0];
    }
    {
      final byte[][] slot = new byte[1][];
      system.fpc_initialize_array_dynarr(slot, 0);
      final byte[][] ref = slot;
      ref[0] = (byte[])(FPrefix);
      SBUtils.releaseArray(ref);
      FPrefix = ref[0];
    }
    // Base teardown runs only after all six fields have been released.
    super.Destroy();
  }

  public final void assign(TElUStarTarHeader Source) {
    // A null Source fails this instanceof test, so null raises EElTarError before any field is
    // read.
    if (!(Source instanceof TElUStarTarHeader)) {
      throw new EElTarError("Invalid type cast");
    } 
    FMagic = SBUtils.cloneArray((byte[])(Source.FMagic));
    FUName = SBUtils.cloneArray((byte[])(Source.FUName));
    FGName = SBUtils.cloneArray((byte[])(Source.FGName));
    FDevMajor = SBUtils.cloneArray((byte[])(Source.FDevMajor));
    FDevMinor = SBUtils.cloneArray((byte[])(Source.FDevMinor));
    FPrefix = SBUtils.cloneArray((byte[])(Source.FPrefix));
  }

  public final void assignTo(TElUStarTarHeader Dest) {
    // A null Dest also fails this test and raises EElTarError; otherwise the copy is delegated to
    // Dest.assign with this header as the source.
    if (!(Dest instanceof TElUStarTarHeader)) {
      throw new EElTarError("Invalid type cast");
    } 
    Dest.assign(this);
  }

  /**
   * Fields lie back to back: Magic 8 bytes at 0, UName 32 at 8, GName 32 at 40, DevMajor 8 at 72,
   * DevMinor 8 at 80 and Prefix 155 at 88, ending at 88 + 155 = 243, so B1 is expected to hold at
   * least 243 bytes. Each field is first resized to its slot size and then filled from B1 at its
   * offset.
   */
  public final void loadFromBuffer(byte[] B1) {
    FMagic = (byte[])system.fpc_setlength_dynarr_generic(FMagic, new byte[8], false, true);
    SBUtils.sbMove((byte[])(B1), 0, (byte[])(FMagic), 0,
      ((FMagic != null) ? FMagic.length : 0));
    FUName = (byte[])system.fpc_setlength_dynarr_generic(FUName, new byte[32], false, true);
    SBUtils.sbMove((byte[])(B1), 8, (byte[])(FUName), 0,
      ((FUName != null) ? FUName.length : 0));
    FGName = (byte[])system.fpc_setlength_dynarr_generic(FGName, new byte[32], false, true);
    SBUtils.sbMove((byte[])(B1), 40, (byte[])(FGName), 0,
      ((FGName != null) ? FGName.length : 0));
    FDevMajor = (byte[])system.fpc_setlength_dynarr_generic(FDevMajor, new byte[8], false, true);
    SBUtils.sbMove((byte[])(B1), 72, (byte[])(FDevMajor), 0,
      ((FDevMajor != null) ? FDevMajor.length : 0));
    FDevMinor = (byte[])system.fpc_setlength_dynarr_generic(FDevMinor, new byte[8], false, true);
    SBUtils.sbMove((byte[])(B1), 80, (byte[])(FDevMinor), 0,
      ((FDevMinor != null) ? FDevMinor.length : 0));
    FPrefix = (byte[])system.fpc_setlength_dynarr_generic(FPrefix, new byte[155], false, true);
    SBUtils.sbMove((byte[])(B1), 88, (byte[])(FPrefix), 0,
      ((FPrefix != null) ? FPrefix.length : 0));
  }

  /**
   * Builds a 243-byte buffer and copies each field back at the offsets loadFromBuffer reads from.
   * The count copied is each field's current length, which equals its slot size after
   * loadFromBuffer but follows whatever array a setter stored otherwise.
   */
  public final byte[] saveToBuffer() {
    byte[] result = new byte[0];
    result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[243], false, true);
    SBUtils.sbMove((byte[])(FMagic), 0, result, 0,
      ((FMagic != null) ? FMagic.length : 0));
    SBUtils.sbMove((byte[])(FUName), 0, result, 8,
      ((FUName != null) ? FUName.length : 0));
    SBUtils.sbMove((byte[])(FGName), 0, result, 40,
      ((FGName != null) ? FGName.length : 0));
    SBUtils.sbMove((byte[])(FDevMajor), 0, result, 72,
      ((FDevMajor != null) ? FDevMajor.length : 0));
    SBUtils.sbMove((byte[])(FDevMinor), 0, result, 80,
      ((FDevMinor != null) ? FDevMinor.length : 0));
    SBUtils.sbMove((byte[])(FPrefix), 0, result, 88,
      ((FPrefix != null) ? FPrefix.length : 0));
    return result;
  }

  /**
   * Returns the stored array itself, not a copy, so writing into the result changes the header;
   * the other getters behave the same way.
   */
  public byte[] getMagic() {
    byte[] result = new byte[0];
    result = FMagic;
    return result;
  }

  public byte[] getUName() {
    byte[] result = new byte[0];
    result = FUName;
    return result;
  }

  public byte[] getGName() {
    byte[] result = new byte[0];
    result = FGName;
    return result;
  }

  public byte[] getDevMajor() {
    byte[] result = new byte[0];
    result = FDevMajor;
    return result;
  }

  public byte[] getDevMinor() {
    byte[] result = new byte[0];
    result = FDevMinor;
    return result;
  }

  public byte[] getPrefix() {
    byte[] result = new byte[0];
    result = FPrefix;
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

}
