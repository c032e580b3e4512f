package ObnoRix.Base;

import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.system;

public final class SBChSConv {
  public static final byte coContinuePrevious        = ((byte) 0x0001);
  public static final byte coNoDefaultChar           = ((byte) 0x0002);
  public static final byte coInvalidCharException    = ((byte) 0x0004);

  public static final byte coWriteFileHeader         = ((byte) 0x0008);
  public static final byte coWriteLineBegin          = ((byte) 0x0010);
  public static final byte coWriteLineEnd            = ((byte) 0x0020);

  static TPlAnsiStringStreamPool G_AnsiStringStreamPool /* TPlAnsiStringStreamPool */ = null;
  static TPlWideStringStreamPool G_WideStringStreamPool /* TPlWideStringStreamPool */ = null;

  static ArrayList /* of TPlCharsetInfo */ G_Charsets;
  static TElStringList G_CharsetsNames /* TElStringList */;
  static TElCriticalSection G_CharsetsNamesLock /* TElCriticalSection */;

  static TElStringList G_CharsetLibraries /* TElStringList */;

  static byte[] UT8LeadBytes = new byte[7];
  static byte[] UT8LeadMasks = new byte[7];
  static int[] UTF8Ranges = new int[7];
  static char[] UTF7Base64Chars = new char[65];
  static FpcBitSet UTF7DirectSet = new FpcBitSet();

  static char[] IMAPBase64Chars = new char[65];
  static FpcBitSet IMAPDirectSet = new FpcBitSet();

  public static final void enumCharsets(TEnumCharsetsProc proc, Object UserData) {
    TEnumCharsetsProc EnumProc = new TEnumCharsetsProc();
    proc.fpcDeepCopy(EnumProc);
    boolean Stop = false;
    int Index = 0;
    initCharsets();
    Stop = false;
    int _ForLimit_ = G_Charsets.getCount() - 1;
    Index = 0;
    if (_ForLimit_ >= Index) {
      Index--;
      do {
        Index++;
        TPlCharsetInfo item = ((TPlCharsetInfo) G_Charsets.getItem(Index));
        Stop = EnumProc.invoke(item.getCategory(), item.getDescription(), item.getName(), item.getAliases(), UserData);
      } while (!Stop && _ForLimit_ > Index);
    }
  }

  public static final IPlCharset createCharset(String Name) {
    String UpperName = "";
    IPlCharset result = null;
    int Index = 0;
    UpperName = SBStrUtils.stringToUpper(Name);
    Index = 0;
    initCharsets();
    {
        TElStringList list = G_CharsetsNames;
        int[] indexHolder = new int[1];
        boolean find = list.find(UpperName, indexHolder);
        Index = indexHolder[0];
        if (!find) {
            result = new TPlISO_8859_1();
        } else {
            {
                TPlCharsetInfo object = ((TPlCharsetInfo) G_CharsetsNames.getObject(Index));
                result = object.getCreateProc().invoke(object.getHandle());
            }
        }
    }
    String[] upperNameBox = new String[1];
    system.fpc_initialize_array_unicodestring(upperNameBox, 0);
    String[] upperNameRef = upperNameBox;
    upperNameRef[0] = UpperName;
    SBUtils.releaseString(upperNameRef);
    UpperName = upperNameRef[0];
    return result;
  }

  public static final IPlCharset createCharsetByDescription(String ADescription) {
    IPlCharset result = null;
    int Index = 0;
    Index = 0;
    initCharsets();
    result = null;
    int _ForLimit_ = G_CharsetsNames.getCount() - 1;
    Index = 0;
    if (_ForLimit_ >= Index) {
      Index--;
      do {
        Index++;
        {
          TPlCharsetInfo object = ((TPlCharsetInfo) G_CharsetsNames.getObject(Index));
          if (SBStrUtils.compareText(system.fpc_unicodestr_to_ansistr(object.getDescription(), (short) 0), system.fpc_unicodestr_to_ansistr(ADescription, (short) 0)) == 0) {
            {
              result = object.getCreateProc().invoke(object.getHandle());
              break;
            }
          }
        }
      } while (!(_ForLimit_ <= Index));
    }
    if (result == null) {
      result = new TPlISO_8859_1();
    }
    return result;
  }

  public static final IPlCharset createSystemDefaultCharset() {
    IPlCharset result = null;
    result = createCharset("iso-8859-1");
    return result;
  }

  public static final String getSystemDefaultCharsetName() {
    String result = "";
    result = "iso-8859-1";
    return result;
  }

  public static final String getCharsetNameByAlias(String Alias) {
    String result = "";
    String UpperAlias = "";
    int Index = 0;
    UpperAlias = SBStrUtils.upperCase(Alias);
    initCharsets();
    {
        TElStringList list = G_CharsetsNames;
        int[] indexHolder = new int[1];
        boolean find = list.find(UpperAlias, indexHolder);
        Index = indexHolder[0];
        if (!find) {
            result = "iso-8859-1";
        } else {
            {
                result = ((TPlCharsetInfo) G_CharsetsNames.getObject(Index)).getName();
            }
        }
    }
    return result;
  }

  public static final void initializeCharsetObjects() {
    if (G_CharsetsNamesLock == null) {
        SBUtils.acquireGlobalLock();
        try {
            if (G_CharsetsNamesLock == null) {
              SBChSConvBase.initialize();

              G_Charsets = new ArrayList();
              G_CharsetsNamesLock = new TElCriticalSection();
              G_CharsetsNames = new TElStringList();
              G_CharsetLibraries = new TElStringList();

              SBUtils.registerGlobalObject(G_Charsets);
              SBUtils.registerGlobalObject(G_CharsetsNamesLock);
              SBUtils.registerGlobalObject(G_CharsetsNames);
              SBUtils.registerGlobalObject(G_CharsetLibraries);

              SBChSConvBase.registerCharset(TPlUTF32.class);
              SBChSConvBase.registerCharset(TPlUTF32BE.class);
              SBChSConvBase.registerCharset(TPlUTF16.class);
              SBChSConvBase.registerCharset(TPlUTF16BE.class);
              SBChSConvBase.registerCharset(TPlUTF8.class);
              SBChSConvBase.registerCharset(TPlUTF7.class);
              SBChSConvBase.registerCharset(TPlUTF7_IMAP.class);
              SBChSConvBase.registerCharset(TPlASCII.class);
              SBChSConvBase.registerCharset(TPlISO_8859_1.class);
            }
        } finally {
            SBUtils.releaseGlobalLock();
        }
    }
  }

  static final TPlAnsiStringStreamPool getAnsiStringStreamPool() {
    TPlAnsiStringStreamPool result = null;
    if (G_AnsiStringStreamPool == null) {
        SBUtils.acquireGlobalLock();
        try {
          if (G_AnsiStringStreamPool == null) {
            G_AnsiStringStreamPool = new TPlAnsiStringStreamPool();
            SBUtils.registerGlobalObject(G_AnsiStringStreamPool);
          }
        } finally {
            SBUtils.releaseGlobalLock();
        }
    }
    result = G_AnsiStringStreamPool;
    return result;
  }

  static final TPlWideStringStreamPool getWideStringStreamPool() {
    TPlWideStringStreamPool result = null;
    if (G_WideStringStreamPool == null) {
        SBUtils.acquireGlobalLock();
        try {
          if (G_WideStringStreamPool == null) {
            G_WideStringStreamPool = new TPlWideStringStreamPool();
            SBUtils.registerGlobalObject(G_WideStringStreamPool);
          }
        } finally {
            SBUtils.releaseGlobalLock();
        }
    }
    result = G_WideStringStreamPool;
    return result;
  }

  static final void registerCharsetLibraryProc(String Category, String Description, String Aliases, Class<? extends TPlCharset> Handle, TCharsetCreateProc CreateProc) {
    String[] splitBox = new String[0];
    system.fpc_initialize_array_unicodestring(splitBox, 0);
    String[] aliasParts = splitBox;
    TPlCharsetInfo Info = null;
    Object o = null;
    int Index = 0;
    int aliasIndex = 0;
    TElStringList Names = new TElStringList();
    try {
      aliasParts = SBStrUtils.stringSplit(Aliases, (char) (0x2C));
      int _ForLimit_ = (aliasParts != null ? aliasParts.length : 0) - 1;
      aliasIndex = 0;
      if (_ForLimit_ >= aliasIndex) {
        aliasIndex--;
        do {
          aliasIndex++;
          Names.add(aliasParts[aliasIndex]);
        } while (_ForLimit_ > aliasIndex);
      }

      if (Names.getCount() > 0) {
        int _ForLimit_1 = Names.getCount() - 1;
        Index = 0;
        Index--;
        do {
          Index++;
          {
            TElStringList list = G_CharsetsNames;
            int[] indexHolder = new int[1];
            boolean find = list.find(SBStrUtils.stringToUpper(Names.getString(Index)), indexHolder);
            aliasIndex = indexHolder[0];
            if (find) {
              return;
            }
          }
        } while (_ForLimit_1 > Index);

        Info = new TPlCharsetInfo();
        Info.setAliases(Aliases);
        Info.setCategory(Category);
        Info.setCreateProc(CreateProc);
        Info.setDescription(Description);
        Info.setHandle(Handle);
        Info.setName(Names.getString(0));

        G_Charsets.add_2(Info);

        int _ForLimit_2 = Names.getCount() - 1;
        Index = 0;
        Index--;
        do {
          Index++;
          G_CharsetsNames.addObject(SBStrUtils.stringToUpper(Names.getString(Index)), Info);
        } while (_ForLimit_2 > Index);
      }
    } finally {
        {
          Object[] namesBox = new Object[1];
          namesBox[0] = Names;
          SBUtils.freeAndNil(namesBox);
          Names = (TElStringList) namesBox[0];
        }
    }
  }

  static final void initCharsets() {
    if (G_CharsetsNamesLock == null) {
      initializeCharsetObjects();
    }
    G_CharsetsNamesLock.acquire();
    try {
      if (G_CharsetsNames.getCount() == 0) {
        SBChSConvCharsets.initialize();

        SBChSConvBase.registerCharsetLibrary(new TCharsetLibraryRegProc(SBChSConv.class, "registerCharsetLibraryProc", new Class[]{String.class, String.class, String.class, Class.class, TCharsetCreateProc.class}));
      }
    } finally {
        G_CharsetsNamesLock.release();
    }
  }

  static final short swapWord /* Word */(short Value /* Word */) {
    int V = Value & 0xFFFF;
    int result = 0;
              result = (V >>> 8 | ((V & 255) << 8)) & 0xFFFF;
    return (short) result;
  }

  static final int swapLong /* Cardinal */(int Value /* Cardinal */) {
    int result = 0;
    result = (Value & 0xFF000000) >>> 24 | ((Value & 0xFF0000) >>> 8 | ((Value & 0xFF) << 24 | (Value & 0xFF00) << 8));
    return result;
  }

    private static final void SBCHSCONV_$$_finalize() {
        SBChSConvBase.unregisterCharset(TPlUTF32.class);
        SBChSConvBase.unregisterCharset(TPlUTF32BE.class);
        SBChSConvBase.unregisterCharset(TPlUTF16.class);
        SBChSConvBase.unregisterCharset(TPlUTF16BE.class);
        SBChSConvBase.unregisterCharset(TPlUTF8.class);
        SBChSConvBase.unregisterCharset(TPlUTF7.class);
        SBChSConvBase.unregisterCharset(TPlUTF7_IMAP.class);
        SBChSConvBase.unregisterCharset(TPlASCII.class);
        SBChSConvBase.unregisterCharset(TPlISO_8859_1.class);
    }

    // Class constructor section
    static {
        system.fpc_tcon_byte_array_from_string("\0\uc0e0\uf0f8\ufc00", UT8LeadBytes, 0, 7);
        system.fpc_tcon_byte_array_from_string("\u007f\u1f0f\u0703\u0100", UT8LeadMasks, 0, 7);
        system.fpc_tcon_cardinal_array_from_string("\0\0\0\0\0\u0080\0\u0800\u0001\0\u0020\0\u0400\0", UTF8Ranges, 0, 7);

        char[] utf7Chars = new char[65];
        system.fpc_unicodestr_to_widechararray(utf7Chars, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        system.fpc_copy_shallow_array(utf7Chars, UTF7Base64Chars, -1, -1);

        system.fpc_bitset_copy(system.fpc_bitset_from_string("\u0064\0\u81cf\uffe1\u7fff\uffe0\u7fff\uffe0\0\0\0\0\0\0\0\0"), UTF7DirectSet);

        char[] imapChars = new char[65];
        system.fpc_unicodestr_to_widechararray(imapChars, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,");
        system.fpc_copy_shallow_array(imapChars, IMAPBase64Chars, -1, -1);

        system.fpc_bitset_copy(system.fpc_bitset_from_string("\0\0\ufdff\uffff\uffff\uffff\uffff\ufffe\0\0\0\0\0\0\0\0"), IMAPDirectSet);

        initializeCharsetObjects();
    }
}
