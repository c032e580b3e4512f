/*
 * Keeps a process-wide list of charset classes and builds the shared conversion-table records and
 * bit helpers that charset code uses. Class loading runs initialize, which creates CharsetsList,
 * BackGeneratorLock and the empty cNilConvTable once under the global lock; registerCharset also
 * triggers it lazily. registerCharsetLibrary makes a temporary instance of each listed class to
 * read its category, description and aliases, then hands them to a registration procedure with a
 * callback bound to createCharset. Finalization walks the list from last to first, finalizing and
 * dropping each class, and then frees the conversion-tables hash table.
 */
package ObnoRix.Base;

import java.util.BitSet;

import org.freepascal.rtl.system;

public final class SBChSConvBase {
  // Char options
    public static final int UCS_Count = (int)0x110000;
    public static final short UCSCharByteOrderLE32 = (short) 0xFEFF;    //WOrd(-257)
    public static final int UCSCharByteOrderBE32 = (int) 0xFFFE0000;    //Cardinal(-131072)
    public static final short UCSCharByteOrderLE16 = (short) 0xFEFF;    //Word(-257)
    public static final short UCSCharByteOrderBE16 = (short) 0xFFFE;    //Word(-2)
    public static final short UCSCharIgnore = (short) 0xFFFF;    //Word(-1)
    public static final short UCSCharIllegal = (short) 0xFFFD;    //Word(-3)
    public static final byte SB_MAX_CHARACTER_LENGTH = 16;

    public static final String rsWriteError = "Stream write error";
    public static final String rsReadError = "Stream read error";
    public static byte[] cNilHiBytes;
    public static BitSet cNilPrefixes;
    public static TPlConversionTable cNilConvTable /* TPlConversionTable */ = new TPlConversionTable();
    public static final String cBaseResNameSpace = "Charsets/";

    public static TCriticalSection BackGeneratorLock = null;

    static ArrayList CharsetsList;
    static HashTable ConversionTablesHashTable;

    static final String rsAbstractNotImplemented = "Abstract Error: not implemented method \"%s.%s\"";
    static final byte cToMultiByteSize = ((byte) 2);
    static final byte cToMultiByte_Page_Offset = ((byte) 0);
    static final byte cToMultiByte_Char_Offset = ((byte) 1);
    static final byte CFUBufferSize = ((byte) 32);
    static TByteArrayConst ASCIIAdditionalFromUCS /* TByteArrayConst */ = new TByteArrayConst();
    static boolean bIsInit;

  public static final void registerCharset(Class<? extends TPlCharset> CharsetClass) {
    if (CharsetsList == null) {
      initialize();
    }
    // The indexOf check makes registration idempotent, so registering the same class twice keeps a
    // single entry.
    if (CharsetsList.indexOf(CharsetClass) < 0) {
      CharsetsList.add_2(CharsetClass);
    }
  }

  public static final void unregisterCharset(Class<? extends TPlCharset> CharsetClass) {
    {
      TPlCharset Charset = null;
      if (CharsetsList != null) {
        {
          int Index = CharsetsList.indexOf(CharsetClass);
          if (Index >= 0) {
            // The instance exists only so finalizeCharset can run. It is freed in the finally
            // block even if finalizeCharset throws, but the class is removed from the list only
            // when finalizeCharset returns normally.
            Charset = TPlCharset.create(((Class) CharsetsList.getItem(Index)), false);
            try {
              Charset.finalizeCharset();
            } finally {
                {
                  final Object[] holder = new Object[1];
                  holder[0] = Charset;
                  SBUtils.freeAndNil(holder);
                  Charset = (TPlCharset) holder[0];
                }
            }
            CharsetsList.removeAt(Index);
          }
        }
      }
    }
  }

  public static final void registerCharsetLibrary(TCharsetLibraryRegProc RegistrationProc) {
    int Index = 0;
    TPlCharset Charset = null;
    // CharsetsList has no null check here, so initialize must already have run. With an empty list
    // the limit is -1 and the loop body is skipped.
    int _ForLimit_ = CharsetsList.getCount() - 1;
    Index = 0;
    if (_ForLimit_ >= Index) {
      Index--;
      do {
        Index++;
        Charset = TPlCharset.create(((Class) CharsetsList.getItem(Index)), true);
        try {
          // The class itself is passed as the handle, together with a reflective callback to
          // createCharset(Class), so the registrant can build instances later without keeping this
          // temporary one.
          RegistrationProc.invoke(Charset.getCategory(), Charset.getDescription(), Charset.getAliases(), ((Class) CharsetsList.getItem(Index)), new TCharsetCreateProc(SBChSConvBase.class, "createCharset", new Class[]{Class.class}));
        } finally {
            {
              final Object[] holder = new Object[1];
              holder[0] = Charset;
              SBUtils.freeAndNil(holder);
              Charset = (TPlCharset) holder[0];
            }
        }
      } while (!(_ForLimit_ <= Index));
    }
  }

  public static final void tPlConversionPageCreate(TPlConversionPage Output, short[] aChars, byte[] aHiBytes, BitSet aPrefixes, byte charsLoIndexByte, byte charsHiIndexByte,
                                                   byte priorPageIndexByte, byte priorPageCharByte) {
    // charsLoIndex charsHiIndex priorPageIndex priorPageChar
    short aCharsLoIndex = (short) (charsLoIndexByte & 0xFF);
    short aCharsHiIndex = (short) (charsHiIndexByte & 0xFF);
    short aPriorPageIndex = (short) (priorPageIndexByte & 0xFF);
    short aPriorPageChar = (short) (priorPageCharByte & 0xFF);
    // The three arrays are stored by reference, not copied, so later changes to the caller's
    // arrays show through the page.
    Output.Chars = aChars;
    Output.HiBytes = aHiBytes;
    Output.Prefixes = aPrefixes;
    Output.CharsLoIndex = (byte) (aCharsLoIndex);
    Output.CharsHiIndex = (byte) (aCharsHiIndex);
    Output.PriorPageIndex = (byte) (aPriorPageIndex);
    Output.PriorPageChar = (byte) (aPriorPageChar);
  }

  public static final void tPlConversionTableCreate(TPlConversionTable Output, int aMaxDirectMapped, int aPagesCount, TPlConversionPage[] aPages, int aBackItemsCount, byte[] aToSingleByte) {
    Output.MaxDirectMapped = aMaxDirectMapped;
    Output.PagesCount = aPagesCount;
    Output.Pages = aPages;
    Output.BackItemsCount = aBackItemsCount;
    Output.ToSingleByte = aToSingleByte;
  }

  /**
   * Each element is copied into a new array of the same length, with null treated as length 0. For
   * an empty input the limit is -1 and the loop does not run.
   */
  public static final short[] charsToPlChars(short[] Input) {
    short[] result = new short[0];
    int index = 0;
    result = (short[]) system.fpc_setlength_dynarr_generic(result, new short[(Input != null ? Input.length : 0)], false, true);
    int _ForLimit_ = ((Input != null ? Input.length : 0) - 1);
    index = 0;
    if (_ForLimit_ >= index) {
      index--;
      do {
        index++;
        result[(index)] = (short) (Input[index] & 0xFFFF);
      } while (!(_ForLimit_ <= index));
    }

    return result;
  }

  public static final byte[] bytesToHiBytes(byte[] Input) {
    byte[] result = new byte[0];
    int index = 0;
    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(Input != null ? Input.length : 0)], false, true);
    int _ForLimit_ = ((Input != null ? Input.length : 0) - 1);
    index = 0;
    if (_ForLimit_ >= index) {
      index--;
      do {
        index++;
        result[(index)] = (byte) (Input[index] & 0xFF);
      } while (!(_ForLimit_ <= index));
    }

    return result;
  }

  /**
   * Bit i of the result is bit (i mod 8) of byte i/8, counting from the lowest bit. For example,
   * Arr = {0x05} sets bits 0 and 2. Null or empty input raises an exception, which is rethrown
   * unwrapped.
   */
  public static final BitSet prefixesOfBytes(byte[] Arr) {
    try {
      Object o = null;
      int index = 0;
      if ((Arr != null ? Arr.length : 0) == 0) {
        {
          throw new Exception("SBChSConvBase:PrefixesOfBytes failure");
        }
      }
      {
        // Capacity is eight bits per input byte. The loop below visits every one of them, from 0
        // to length*8-1.
        BitSet result = new BitSet(((Arr != null ? Arr.length : 0) << 3));
        int _ForLimit_ = (((Arr != null ? Arr.length : 0) << 3) - 1);
        index = 0;
        index--;
        do {
          index++;
          if ((Arr[index >>> 3] & 0xFF & (1 << (index % 8))) > 0) {
            result.set(index);
          }
        } while (!(_ForLimit_ <= index));

        return result;
      }
    } catch (Throwable E) {
        throw sbRebuildThrowable(E);
    }
  }

  /**
   * The output is always 32 bytes and covers bits 0 to 255 inclusive; bits above 255 are not read.
   * For example, if bit 9 is set, byte 1 gets 1<<1, which is 0x02.
   */
  public static final byte[] prefixesToBytes(BitSet Input) {
    byte[] result = new byte[0];
    int index = 0;
    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[32], false, true);
    index = 0;
    index--;
    do {
      index++;
      if (Input.get(index)) {
        result[(index >>> 3)] = (byte) (result[(index >>> 3)] & 0xFF | (1 << (index % 8)));
      }

    } while (!(index >= 255));

    return result;
  }

  /**
   * This method never returns normally. The formatted checked Exception escapes through
   * sbRebuildThrowable even though no throws clause is declared.
   */
  public static final void abstractError(String ClassName, String Method) {
    try {
      {
        throw new Exception(SBStrUtils.format("Abstract Error: not implemented method \"%s.%s\"", new Object[]{ClassName, Method}));
      }
    } catch (Throwable E) {
        throw sbRebuildThrowable(E);
    }
  }

  public static final void initialize() {
    SBUtils.acquireGlobalLock();
    try {
        // Both this check and the inner one run while the global lock is held, so only the first
        // caller creates the shared objects.
        if (bIsInit) {
            return;
        }

        try {
            if (!bIsInit) {
                BackGeneratorLock = new TCriticalSection();

                CharsetsList = new ArrayList();

                SBUtils.registerGlobalObject(BackGeneratorLock);
                SBUtils.registerGlobalObject(CharsetsList);

                cNilHiBytes = new byte[0];

                cNilPrefixes = null;

                tPlConversionTableCreate(cNilConvTable, 0, 0, null, 0, null);

                bIsInit = true;
            }
        } finally {
        }
    } finally {
        SBUtils.releaseGlobalLock();
    }
  }

  static final IPlCharset createCharset(java.lang.Class<? extends TPlCharset> Handle) {
    IPlCharset result = null;
    // A null handle yields null instead of an instance.
    if (Handle == null) {
      {
        result = null;
        return result;
      }
    }
    {
      result = TPlCharset.create(Handle);
      return result;
    }
  }

  static final void finalizeCharsets() {
    int Index = 0;
    TPlCharset Charset = null;
    // Going from the last index to the first means removeAt never shifts an entry that has not yet
    // been visited. An empty list skips the loop, but CharsetsList itself must not be null.
    Index = CharsetsList.getCount() - 1;
    if (Index >= 0) {
      Index++;
      do {
        Index--;
        Charset = TPlCharset.create(((Class) CharsetsList.getItem(Index)), false);
        try {
          Charset.finalizeCharset();
        } finally {
            {
              final Object[] holder = new Object[1];
              holder[0] = Charset;
              SBUtils.freeAndNil(holder);
              Charset = (TPlCharset) holder[0];
            }
        }
        CharsetsList.removeAt(Index);
      } while (!(Index <= 0));

    }
    // The hash table is freed only if one was created; freeAndNil works through a one-element
    // holder, and its result is written back to the field.
    if (ConversionTablesHashTable != null) {
      {
        final Object[] holder = new Object[1];
        holder[0] = ConversionTablesHashTable;
        SBUtils.freeAndNil(holder);
        ConversionTablesHashTable = (HashTable) holder[0];
      }
    }
  }

    private static final void SBCHSCONVBASE_$$_finalize() {
        finalizeCharsets();
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sbRebuildThrowable(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Class constructor section
    static {
        // The flag is cleared before initialize runs, so loading the class always performs one
        // initialization.
        bIsInit = false;
        initialize();
    }
}
