package ObnoRix.Base;

/**
 * The unit that brings in the library's charsets beyond the built-in Unicode, US-ASCII and
 * ISO-8859-1 ones (SBChSConv.initCharsets runs it before the names are listed). The charsets that
 * have a cs* unit register through it; the others are registered here directly. The component
 * charsets of the mixed ones (TPlCP950Data, TPlShiftJISData, TPlJIS_0208, TPlKS_X_1001, ...) have
 * no names and are not registered. Nor are IBM-1131 (csCP1131), GEOSTD8, Mac Celtic and Mac Gaelic:
 * no published mapping table for them was to be had, so they have no conversion table yet.
 */
public final class SBChSConvCharsets
{
  private SBChSConvCharsets()
  {
  }

  public static final void initialize()
  {
    csARMSCII_8.initialize();
    csAtariST.initialize();
    csBigFive.initialize();
    csCP037.initialize();
    csCP1006.initialize();
    csCP1133.initialize();
    csCP1250.initialize();
    csCP1251.initialize();
    csCP1252.initialize();

    SBChSConvBase.registerCharset(TPlCP1258.class);
    SBChSConvBase.registerCharset(TPlCP424.class);
    SBChSConvBase.registerCharset(TPlCP437.class);
    SBChSConvBase.registerCharset(TPlCP500.class);
    SBChSConvBase.registerCharset(TPlCP737.class);
    SBChSConvBase.registerCharset(TPlCP775.class);
    SBChSConvBase.registerCharset(TPlCP850.class);
    SBChSConvBase.registerCharset(TPlCP852.class);
    SBChSConvBase.registerCharset(TPlCP950.class);
    SBChSConvBase.registerCharset(TPlGeorgianAcademy.class);
    SBChSConvBase.registerCharset(TPlGeorgianPS.class);
    SBChSConvBase.registerCharset(TPlHPRoman8.class);
    SBChSConvBase.registerCharset(TPlISO_2022_KR.class);
    SBChSConvBase.registerCharset(TPlISO_8859_8.class);
    SBChSConvBase.registerCharset(TPlISO_8859_8i.class);
    SBChSConvBase.registerCharset(TPlISO_8859_9.class);
    SBChSConvBase.registerCharset(TPlISO_8859_10.class);
    SBChSConvBase.registerCharset(TPlISO_8859_11.class);
    SBChSConvBase.registerCharset(TPlISO_8859_13.class);
    SBChSConvBase.registerCharset(TPlISO_8859_14.class);
    SBChSConvBase.registerCharset(TPlKOI8R.class);
    SBChSConvBase.registerCharset(TPlKOI8RU.class);
    SBChSConvBase.registerCharset(TPlKOI8T.class);
    SBChSConvBase.registerCharset(TPlKOI8U.class);
    SBChSConvBase.registerCharset(TPlMacCentralEuropean.class);
    SBChSConvBase.registerCharset(TPlMacCroatian.class);
    SBChSConvBase.registerCharset(TPlMacCyrillic.class);
    SBChSConvBase.registerCharset(TPlMacGreek.class);
    SBChSConvBase.registerCharset(TPlMacHebrew.class);
    SBChSConvBase.registerCharset(TPlShiftJIS.class);
    SBChSConvBase.registerCharset(TPlVISCII.class);
  }
}
