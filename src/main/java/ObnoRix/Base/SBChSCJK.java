package ObnoRix.Base;

/**
 * The CJK charsets' unit: the escape sequences of ISO-2022-KR (RFC 1557), indexed as
 * TPlISO_2022_KR's charsets and groups. Charset 0 (ASCII) is G0's default and needs no designation;
 * KS X 1001 is designated to G1 by ESC $ ) C. Group 0 is selected by SI (0x0F), group 1 by SO (0x0E).
 */
public final class SBChSCJK
{
  static final TByteArrayConst[] ISO_2022_KRGroupDesignations = new TByteArrayConst[] {
    TByteArrayConst.assign(new byte[0]),
    TByteArrayConst.assign(new byte[] {0x1B, 0x24, 0x29, 0x43})
  };

  static final TByteArrayConst[] ISO_2022_KRGroupShifts = new TByteArrayConst[] {
    TByteArrayConst.assign(new byte[] {0x0F}),
    TByteArrayConst.assign(new byte[] {0x0E})
  };

  private SBChSCJK()
  {
  }
}
