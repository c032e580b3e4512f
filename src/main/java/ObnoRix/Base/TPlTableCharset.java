/*
 * Implements a table-driven charset that converts between bytes and Unicode code points. A
 * conversion table is read from a bundled binary resource and shared through
 * SBChSConvBase.ConversionTablesHashTable under BackGeneratorLock; each instance keeps its own
 * copy in fTable. After loading, constructors call generateBackTable when the table has pages but
 * no reverse data. The decoders convertToUCS and convertBufferToUCS walk the pages, where a byte
 * flagged in a page's Prefixes selects the next page. convertFromUCS follows a reverse entry back
 * through PriorPageIndex/PriorPageChar links, and fShift offsets byte values in both directions.
 * finalizeCharset drops the cached table and empties the instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TPlTableCharset extends TPlCharset 
{
  /**
   * Per-instance table holding the forward pages and, once generateBackTable has run, the reverse
   * data in ToSingleByte with its entry count in BackItemsCount.
   */
  TPlConversionTable fTable = new TPlConversionTable();

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Looks the table up by getResID, first without the lock and then again under BackGeneratorLock,
   * so the resource is normally read by only one thread. Every path fills a fresh $result with
   * fpcDeepCopy rather than returning the cached object.
   */
  protected final TPlConversionTable getConversionTableFromResource()
  {
    TPlConversionTableRef Ref;
    int Index;
    TPlConversionTableRef o;
    TElMemoryStream stm;
    String sResID;
    TPlConversionTable $result = new TPlConversionTable();
    o = null;
    Index = 0;
    Ref = null;
    stm = null;
    sResID = "";
    // Locks BackGeneratorLock
    TPlCharset.getConversionTablesHashTable();
    sResID = getResID();
    Index = SBChSConvBase.ConversionTablesHashTable.indexOf(sResID);
    if (!(Index < 0))
      o = (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(Index);
    else
      o = null;
    if (o != null)
      ((TPlConversionTableRef) o).Value.fpcDeepCopy($result);
    else
    {
      (SBChSConvBase.BackGeneratorLock).enter();
      try
      {
        // Another thread may have added the entry between the unlocked check and entering the
        // lock; returning here avoids reading the resource a second time, and the finally block
        // still releases the lock.
        Index = SBChSConvBase.ConversionTablesHashTable.
          indexOf(sResID);
        if (!(Index < 0))
          o = (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(Index);
        else
          o = null;
        if (o != null)
        {
          ((TPlConversionTableRef) o).Value.fpcDeepCopy($result);
          return $result;
        }
        try
        {
          // The relative name "Charsets/<resID>.bin" is resolved by Class.getResourceAsStream
          // against the package of the runtime class, not of TPlTableCharset.
          stm = new TElMemoryStream(getClass().
            getResourceAsStream("Charsets/" + sResID + ".bin"));
        }
        catch (Exception e)
        { 
          // Both branches throw: the failure is either wrapped with a message naming the ID or
          // rethrown unchanged, depending on defaultExceptionHandler.
          if (!SBUtils.defaultExceptionHandler(e))
            throw rethrow(new Exception("Charset ID: " + "\"" + sResID + "\"" + " not defined in resource", e));
        	
          throw rethrow(e);
        }
        if (stm == null)
          throw rethrow(new Exception("Charset ID: " + "\"" + sResID + "\"" + " not defined in resource"));
        stm.setPosition(0L);
        // An empty resource yields the empty table and is not cached, so the next call reads the
        // resource again.
        if (stm.getLength() == 0L)
          SBChSConvBase.cNilConvTable.fpcDeepCopy($result);
        else
        {
          makeConversionTableFromStream(stm).fpcDeepCopy($result);
          // The cache gets its own TPlConversionTableRef, filled by fpcDeepCopy from the result,
          // rather than the result itself.
          Ref = new TPlConversionTableRef();
          $result.fpcDeepCopy(Ref.Value);
          SBChSConvBase.ConversionTablesHashTable.addObject(sResID, Ref);
        }
      }
      finally
      {
        (SBChSConvBase.BackGeneratorLock).leave();
      }
    }
    return $result;
  }
  
  /**
   * Reads the shared cache only and never takes the lock or opens a resource; it falls back to
   * cNilConvTable when the hash table is null or has no entry for getResID.
   */
  protected final TPlConversionTable getConversionTableFromCache()
  {
    String sResID = "";
    TObject o;
    int Index;
    TPlConversionTable $result = new TPlConversionTable();
    o = null;
    Index = 0;
    if (SBChSConvBase.ConversionTablesHashTable != null)
    {
      sResID = getResID();
      Index = SBChSConvBase.ConversionTablesHashTable.indexOf(sResID);
      if (Index < 0)
        SBChSConvBase.cNilConvTable.fpcDeepCopy($result);
      else
        ((TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(Index)).Value.
          fpcDeepCopy($result);
    }
    else
      SBChSConvBase.cNilConvTable.fpcDeepCopy($result);
    return $result;
  }
  
  /**
   * Returns true for any class passed in.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
  {
    boolean $result = false;
    $result = true;
    return $result;
  }
  
  /**
   * Stream layout: one flag byte (0 means the empty table), then a 12-byte header of which bytes
   * 0..3 give MaxDirectMapped and bytes 4..7 give PagesCount. Each page then holds a 4-byte char
   * count n and 2n bytes of chars, a 4-byte HiBytes length and those bytes, a prefix flag byte
   * optionally followed by 32 bytes, and finally 4 bytes of indexes.
   */
  protected static TPlConversionTable makeConversionTableFromStream(TElStream Stream)
  {
    byte[] buf;
    short iLen;
    int iInteger;
    int i;
    int iWord;
    short vByte;
    TPlConversionTable $result = new TPlConversionTable();
    buf = new byte[0];
    iLen = 0;
    iInteger = 0;
    i = 0;
    iWord = 0;
    vByte = 0;
    Stream.setPosition(0L);
    vByte = (short) (Stream.readByte() & 0xFF);
    if (vByte == 0)
      SBChSConvBase.cNilConvTable.fpcDeepCopy($result);
    else
    {
      buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[4], false, true);
      buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[12], false, true);
      Stream.read(buf, 0, (buf) != null ? (buf).length : 0);
      iLen = 0;
      $result.MaxDirectMapped = TPlCharset.integerFromBytes(buf, iLen);
      // Advances to the second 4-byte header field, giving offset 4.
      iLen = (short) (iLen + 4 & 0xFF);
      $result.PagesCount = TPlCharset.integerFromBytes(buf, iLen);
      $result.BackItemsCount = 0;
      $result.ToSingleByte = new byte[0];
      if ($result.PagesCount > 0)
      {
        TPlConversionPage[] pages = $result.Pages;
        TPlConversionPage[] arr = new TPlConversionPage [$result.PagesCount];
        system.fpc_initialize_array_record(arr, 0, new TPlConversionPage());
        $result.Pages = (TPlConversionPage[]) system.fpc_setlength_dynarr_jrecord(pages, arr, false);
        for (i = 0; i <= $result.PagesCount - 1; i++)
        {
          Stream.read(buf, 0, 4);
          iInteger = TPlCharset.integerFromBytes(buf, 0);
          if (iInteger > 0)
          {
            $result.Pages[i].Chars = new short[0];
            // Both Chars and buf are sized from the same count, so buf holds exactly n 16-bit
            // words (2n bytes).
            $result.Pages[i].Chars = (short[]) system.fpc_setlength_dynarr_generic($result.Pages[i].Chars, new short[iInteger], false, true);
            buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[iInteger << 1], false, true);
            Stream.read(buf, 0, (buf) != null ? (buf).length : 0);
            int last = iInteger - 1;
            // characters are stored as little-endian 16-bit words
            for (iInteger = 0; iInteger <= last; iInteger++)
            {
              // For example, the bytes 0x3A, 0x04 give iWord 0x043A.
              iWord = (buf[(iInteger << 1) + 1] & 0xFF) << 8 | buf[iInteger << 1] & 0xFF;
              $result.Pages[i].Chars[iInteger] = (short) (iWord & 0xFFFF);
            }
          }
          // buf may have grown to 2n bytes in the char step, so it is reset to 4 before the
          // HiBytes length is read.
          buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[4], false, true);
          Stream.read(buf, 0, 4);
          iInteger = TPlCharset.integerFromBytes(buf, 0);
          // A length of zero or less leaves the shared cNilHiBytes sentinel, which the decoders
          // compare by reference to decide whether a high byte is added.
          if (iInteger <= 0)
            $result.Pages[i].HiBytes = SBChSConvBase.cNilHiBytes;
          if (iInteger > 0)
          {
            $result.Pages[i].HiBytes = (byte[]) system.fpc_setlength_dynarr_generic($result.Pages[i].HiBytes, new byte[iInteger], false, true);
            Stream.read($result.Pages[i].HiBytes, 0, iInteger);
          }
          // A zero flag means no byte in this page is a prefix; the lookups test for the
          // cNilPrefixes sentinel by reference.
          vByte = (short) (Stream.readByte() & 0xFF);
          if (vByte == 0)
            $result.Pages[i].Prefixes = SBChSConvBase.cNilPrefixes;
          else
          {
            // 32 bytes give 256 bits, enough for one flag per byte value 0..255.
            iLen = 32;
            buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[iLen], false, true);
            Stream.read(buf, 0, iLen);
            $result.Pages[i].Prefixes = SBChSConvBase.prefixesOfBytes(buf);
          }
          // buf is at least 4 bytes here, either from the reset above or from the 32-byte prefix
          // read.
          Stream.read(buf, 0, 4);
          // These four bytes are stored as signed byte fields; every reader masks them with 0xFF
          // to treat them as unsigned.
          $result.Pages[i].CharsLoIndex = (byte) (buf[0] & 0xFF);
          $result.Pages[i].CharsHiIndex = (byte) (buf[1] & 0xFF);
          $result.Pages[i].PriorPageIndex = (byte) (buf[2] & 0xFF);
          $result.Pages[i].PriorPageChar = (byte) (buf[3] & 0xFF);
        }
        if ($result.BackItemsCount != 0) 
        {
          Stream.read(buf, 0, 4);
          iInteger = TPlCharset.integerFromBytes(buf, 0);
          if (iInteger > 0)
          {
            $result.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic($result.ToSingleByte, new byte[iInteger], false, true);
            Stream.read($result.ToSingleByte, 0, iInteger);
          }
        }
      }
    }
    return $result;
  }
  
  /**
   * Compares deep copies field by field. Objects.equals on the Pages and ToSingleByte arrays is
   * true only when both are null or both are the same array; their contents are not compared.
   */
  protected static boolean isEqualConversionTables(TPlConversionTable Table1, TPlConversionTable Table2)
  {
    boolean $result = false;
    TPlConversionTable Tab1 = new TPlConversionTable();
    Table1.fpcDeepCopy(Tab1);
    TPlConversionTable Tab2 = new TPlConversionTable();
    Table2.fpcDeepCopy(Tab2);
    if (Tab2.MaxDirectMapped != Tab1.MaxDirectMapped || Tab2.PagesCount != Tab1.PagesCount || !java.util.Objects.equals(Tab2.Pages, Tab1.Pages) || Tab2.BackItemsCount != Tab1.BackItemsCount || !java.util.Objects.equals(Tab2.ToSingleByte, Tab1.ToSingleByte))
      $result = false;
    else
      $result = true;
    return $result;
  }
  
  /**
   * Hook for extra reverse mappings consumed by generateBackTable; here it returns no data. In
   * single-page tables each record is a big-endian 16-bit code point followed by one byte.
   */
  protected byte[] getAdditionalFromUCS()
  {
    byte[] $result = new byte[0];
    $result = new byte[0];
    return $result;
  }
  
  /**
   * Yields the empty table when allowSerializationData rejects the class, otherwise the
   * resource-backed table from getConversionTableFromResource.
   */
  protected TPlConversionTable getConversionTable()
  {
    TPlConversionTable $result = new TPlConversionTable();
    
    if (!allowSerializationData((Class)getClass()))
      SBChSConvBase.cNilConvTable.fpcDeepCopy($result);
    else
      getConversionTableFromResource().fpcDeepCopy($result);
    return $result;
  }
  
  /**
   * Builds the reverse code-point-to-bytes map in fTable.ToSingleByte. Single-page tables store
   * one byte per code point, for c+1 entries where c is the highest mapped code point. Multi-page
   * tables store a (page index, byte) pair, for 2(c+1) bytes. Code points 0..MaxDirectMapped map
   * to themselves.
   */
  protected final void generateBackTable()
  {
    TPlConversionPage aPage = new TPlConversionPage();
    byte[] AdditionalFromUCS = new byte [0];
    byte[] BackSingleByte = new byte [0];
    int i;
    int j;
    int k;
    int c;
    int p;
    int d;

    i = 0;
    j = 0;
    k = 0;
    c = 0;
    p = 0;
    d = 0;
    // Returns early for the empty table, for a table whose reverse data already exists, or for a
    // table without pages; the first two conditions are checked again under the lock.
    if ((isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable)) || (fTable.BackItemsCount != 0) || ((fTable.Pages) != null ? (fTable.Pages).length : 0) == 0)
      return;
    (SBChSConvBase.BackGeneratorLock).enter();
    try
    {
      if ((fTable.BackItemsCount != 0) || ((fTable.Pages) != null ? (fTable.Pages).length : 0) == 0) 
      	return;

      	// single-page tables map each code point to one byte
      	if (fTable.PagesCount < 2)
	      {
	        // 1114112 is 0x110000, one slot per Unicode code point from U+0000 to U+10FFFF.
	        BackSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(BackSingleByte, new byte[1114112], false, true);
	        for (c = 0; c <= fTable.MaxDirectMapped; c++)
	          BackSingleByte[c] = (byte) (c & 0xFF);
	        c = fTable.MaxDirectMapped;
	        if (fTable.PagesCount > 0)
	        {
	          fTable.Pages[0].fpcDeepCopy(aPage);
	          // Example: with CharsLoIndex 0x80, byte 0x80 reads Chars[0]; a Chars value of 0x0234
	          // with a HiBytes entry of 0x01 gives k = 0x10234.
	          for (i = (aPage.CharsLoIndex & 0xFF); i <= (aPage.CharsHiIndex & 0xFF); i++)
	          {
	            k = aPage.Chars[i - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
	            if ((aPage.HiBytes != null ? aPage.HiBytes.length : 0) != 0)
	              k |= (aPage.HiBytes[i - (aPage.CharsLoIndex & 0xFF)] & 0xFF) << 16;
	            // U+FFFD marks bytes without a mapping, so it gets no reverse entry. When two
	            // bytes map to the same k, the later byte overwrites the earlier one.
	            if (k != 0x0000FFFD)
	            {
	              if (k > c)
	                c = k;
	              BackSingleByte[k] = (byte)i;
	            }
	          }
	        }
	        AdditionalFromUCS = getAdditionalFromUCS();
	        if (((AdditionalFromUCS) != null ? (AdditionalFromUCS).length : 0) > 0)
	        {
	          j = 0;
	          // A record needs all three bytes, so the loop requires more than two bytes to
	          // remain. For example, the bytes 0x20, 0xAC, 0x80 map U+20AC to byte 0x80, but only
	          // if that slot is still empty and U+20AC lies above the direct range.
	          while (((AdditionalFromUCS) != null ? (AdditionalFromUCS).length : 0) - 2 > j)
	          {
	            k = ((AdditionalFromUCS[j] & 0xFF) << 8) + (AdditionalFromUCS[j + 1] & 0xFF);
	            j += 2;
	            i = AdditionalFromUCS[j] & 0xFF;
	            j++;
	            if (((BackSingleByte[k] & 0xFF) == 0) && (k > fTable.MaxDirectMapped))
	            {
	              if (k > c)
	                c = k;
	              BackSingleByte[k] = (byte)i;
	            }
	          }
	        }
	        // Turns the highest code point into an entry count, so that index c is included.
	        c++;
	        fTable.BackItemsCount = c;
	        fTable.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(fTable.ToSingleByte, new byte[c], false, true);
	        SBUtils.sbMove(BackSingleByte, 0, fTable.ToSingleByte, 0, c); 
	        return;
	      }

        // multi-page tables store a (page index, byte) pair per code point
        BackSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(BackSingleByte, new byte[1114112], false, true);
        // Direct-range pairs use page 0; a pair of (0,0) otherwise means unmapped, which is why
        // convertFromUCS handles code point 0 separately.
        for (c = 0; c <= fTable.MaxDirectMapped; c++)
        {
          d = c << 1;
          BackSingleByte[d] = 0;
          BackSingleByte[d + 1] = (byte)(c & 0xFF);
        }
        c = fTable.MaxDirectMapped;
        for (p = 0; p <= fTable.PagesCount - 1; p++)
        {
          for (i = (fTable.Pages[p].CharsLoIndex & 0xFF); i <= (fTable.Pages[p].CharsHiIndex & 0xFF); i++)
            if ((fTable.Pages[p].Prefixes == SBChSConvBase.cNilPrefixes) || (!fTable.Pages[p].Prefixes.get(i)))
            {
              fTable.Pages[p].fpcDeepCopy(aPage);
              k = aPage.Chars[i - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
              if ((aPage.HiBytes != null ? (aPage.HiBytes).length : 0) != 0)
                k |= (aPage.HiBytes[i - (aPage.CharsLoIndex & 0xFF)] & 0xFF) << 16;
              d = k << 1;
              // Here the first mapping found wins, unlike the single-page case. Code points in the
              // direct range and U+FFFD are skipped.
              if ((((BackSingleByte[d] & 0xFF) != 0) || ((BackSingleByte[d + 1] & 0xFF) != 0)) || ((k <= fTable.MaxDirectMapped) || (k == 0x0000FFFD)))
                continue;
              if (k > c)
                c = k;
              // Only the low 8 bits of the page index are stored.
              BackSingleByte[d] = (byte)(p & 0xFF);
              BackSingleByte[d + 1] = (byte)(i & 0xFF);
            }
        }
        AdditionalFromUCS = getAdditionalFromUCS();
        if (((AdditionalFromUCS != null ? (AdditionalFromUCS).length : 0) > 0))
        {
          i = 0;
          j = 0;
          while (((AdditionalFromUCS != null ? (AdditionalFromUCS).length : 0) - 2 > j))
          {
            // Each record starts with a big-endian 16-bit code point, and j += 3 moves past it
            // plus one more byte. The bytes that follow are walked from page 0: a prefix byte
            // switches p to the page named by its Chars value, while an out-of-range byte sets k
            // to U+FFFD so that no entry is stored.
            k = ((AdditionalFromUCS[j] & 0xFF) << 8) + (AdditionalFromUCS[j + 1] & 0xFF);
            j += 3;
            p = 0;
            while (true)
            {
              if (((AdditionalFromUCS != null ? (AdditionalFromUCS).length : 0) - 1 > j))
              {
                i = AdditionalFromUCS[j] & 0xFF;
                j++;
                fTable.Pages[p].fpcDeepCopy(aPage);
                if ((i < (aPage.CharsLoIndex & 0xFF)) || (i > (aPage.CharsHiIndex & 0xFF)))
                {
                  k = 0x0000FFFD;
                  continue;
                }
                if ((aPage.Prefixes != SBChSConvBase.cNilPrefixes) && (aPage.Prefixes.get(i)))
                {
                  p = aPage.Chars[i - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
                  continue;
                }
              }
              j++;
              // A record that hit an out-of-range byte stores nothing; otherwise the final page
              // and byte become the pair for k.
              if (k == 0x0000FFFD)
                break;
              if (k > c)
                c = k;
              d = k << 1;
              BackSingleByte[d] = (byte)(p & 0xFF);
              BackSingleByte[d + 1] = (byte)(i & 0xFF);
              break;
            }
          }
        }
        // c becomes the entry count and is then doubled into a byte length for the pair layout.
        c++;
        fTable.BackItemsCount = c;
        c = c << 1;
        fTable.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(fTable.ToSingleByte, new byte[c], false, true);
        SBUtils.sbMove(BackSingleByte, 0, fTable.ToSingleByte, 0, c);
    }
    finally
    {
      (SBChSConvBase.BackGeneratorLock).leave();
    }
  }
  
  /**
   * Removes this ID from the shared cache and resets fTable to the empty table under the same lock
   * used when loading. Later instances of the same charset therefore reload the resource.
   */
  public void finalizeCharset()
  {
    String sResID;
    sResID = "";
    // Locks BackGeneratorLock
    (SBChSConvBase.BackGeneratorLock).enter();
    try
    {
      sResID = getResID();
      SBChSConvBase.ConversionTablesHashTable.remove(sResID);
      SBChSConvBase.cNilConvTable.fpcDeepCopy(fTable);
    }
    finally
    {
      (SBChSConvBase.BackGeneratorLock).leave();
    }
  }

  /**
   * Loads the table through getConversionTable, then builds the reverse data when the table is
   * non-empty, has pages and has none yet.
   */
  public TPlTableCharset()
  {
    TPlConversionTable Table = new TPlConversionTable();
    getConversionTable().fpcDeepCopy(Table);
    Table.fpcDeepCopy(fTable);
    if (!isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable) && (fTable.BackItemsCount == 0))
      if (((fTable.Pages) != null ? (fTable.Pages).length : 0) != 0)
        generateBackTable();
  }

  /**
   * Same as the default constructor, except that fShift is set only when the loaded table is not
   * the empty table.
   */
  public TPlTableCharset(int Shift)
  {
    TPlConversionTable Table = new TPlConversionTable();
    getConversionTable().fpcDeepCopy(Table);
    Table.fpcDeepCopy(fTable);
    if (!isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable))
    {
      if (fTable.BackItemsCount == 0)
        if (((fTable.Pages) != null ? (fTable.Pages).length : 0) != 0)
          generateBackTable();
      fShift = Shift;
    }
  }

  /**
   * With NoInit true, fTable keeps its field initializer. Otherwise the table comes from the cache
   * alone, and no resource is read and no reverse table is built.
   */
  public TPlTableCharset(boolean NoInit)
  {
    super(NoInit);
    if (!NoInit)
      getConversionTableFromCache().fpcDeepCopy(fTable);
  }
  
  /**
   * The unsigned comparisons make a negative Char count as huge, so it is rejected. In the direct
   * range the shifted byte must fit in 0..255; for example, MaxDirectMapped 0x7F with fShift 0x80
   * gives 0xFF, which passes. Above the direct range the reverse entry must be non-zero.
   */
  public boolean canConvert(int Char)
  {
    boolean $result = false;
    $result = (Integer.compareUnsigned(Char, fTable.BackItemsCount) < 0) || (Integer.compareUnsigned(Char, fTable.MaxDirectMapped) <= 0);
    if ($result)
    {
      if (fTable.MaxDirectMapped < Char)
      {
        if (fTable.PagesCount < 2)
        {
          $result = (fTable.ToSingleByte[Char] & 0xFF) == 0;
          $result = !$result;
        }
        else
        {
          $result = ((fTable.ToSingleByte[Char << 1] & 0xFF) > 0) || ((fTable.ToSingleByte[(Char << 1) + 1] & 0xFF) > 0);
        }
      }
      else
      {
        $result = (Char + fShift >= 0) && (Char + fShift <= 255);
      }
    }
    return $result;
  }
  
  /**
   * Writes the encoded bytes to getBuffer() and returns how many were written, or -1 when there is
   * no mapping, in which case nothing is written.
   */
  public int convertFromUCS(int Char)
  {
    byte[] OutChar = new byte [0];
    byte[] OutBuffer = new byte [0];
    TPlConversionPage aPage = new TPlConversionPage();
    int result = 0;
    result = 0;
    int PageIndex = 0;
    OutChar = (byte[]) system.fpc_setlength_dynarr_generic(OutChar, new byte[1], false, true);
    // The multi-page chain is assembled backwards into this 32-byte scratch buffer.
    OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[32], false, true);
    // Code point 0 is always written as a direct byte, since its reverse pair (0,0) would read as
    // unmapped.
    if ((Char == 0) || (Integer.compareUnsigned(Char, fTable.MaxDirectMapped) <= 0))
    {
      result = 1;
      OutChar[0] = (byte)(Char + fShift & 0xFF);
      getBuffer().put(OutChar, 0, 1);
    }
    else
    if (Integer.compareUnsigned(fTable.BackItemsCount, Char) <= 0)
    {
      result = -1;
    }
    else
    {
      result = -1;
      if (fTable.PagesCount < 2)
      {
        OutChar[0] = (byte)(fTable.ToSingleByte[Char] & 0xFF);
        if ((OutChar[0] & 0xFF) != 0)
        {
          result = 1;
          OutChar[0] = (byte)(OutChar[0] + (fShift & 0xFF) & 0xFF);
          getBuffer().put(OutChar, 0, 1);
        }
      }
      else
      {
        // walk the prefix chain backwards, filling the buffer from its end
        PageIndex = fTable.ToSingleByte[Char << 1] & 0xFF;
        OutChar[0] = (byte)(fTable.ToSingleByte[(Char << 1) + 1] & 0xFF);
        result = 0;
        while ((PageIndex > 0) || ((OutChar[0] & 0xFF) > 0))
        {
          result++;
          OutBuffer[32 - result] = (byte)(OutChar[0] + (fShift & 0xFF) & 0xFF);
          aPage = fTable.Pages[PageIndex];
          OutChar[0] = (byte)(aPage.PriorPageChar & 0xFF);
          PageIndex = (aPage.PriorPageIndex & 0xFF); 
        }
        if (result <= 0)
          result = -1;
        else
          getBuffer().put(OutBuffer, 32 - result, result);
      }
    }
    // Both scratch arrays are passed to releaseArray through one-element holders.
    byte[][] OutCharRef = new byte[][] {OutChar};
    SBUtils.releaseArray(OutCharRef);

    byte[][] OutBufferRef = new byte[][] {OutBuffer};
    SBUtils.releaseArray(OutBufferRef);
    return result;
  }
  
  /**
   * Reads bytes through getBuffer().getByte and walks the pages until a code point is found.
   * Returns the number of bytes consumed, or 0 with Char[0] set to U+FFFD when decoding fails. For
   * example, if page 0 flags 0x81 as a prefix whose Chars value is 2, the bytes 0x81 0x41 decode
   * through page 2.
   */
  public int convertToUCS(TElStream Stream, int[] Char)
  {
    TSBBoolean Exists = new TSBBoolean();
    TPlConversionPage aPage = new TPlConversionPage();
    int result = 0;
    Char[0] = 0;
    result = 0;
    Char[0] = 0x0000FFFD;
    int InChar = 0;
    int Page = 0;
    Page = 0;
    result = 0;
    TSBBoolean.assign(false).fpcDeepCopy(Exists);
    while (true) {
      InChar = getBuffer().getByte(Stream, Exists) & 0xFF;
      if (!(TSBBoolean.not(Exists)))
      {
        result++;
        // A byte below fShift cannot be unshifted, so decoding stops with Char[0] still U+FFFD.
        if (fShift > InChar)
          break;
        InChar -= fShift;
        if ((Page == 0) && (fTable.MaxDirectMapped >= InChar))
        {
          Char[0] = InChar;
          break;
        }
        if (fTable.PagesCount <= Page)
        {
          Char[0] = 0x0000FFFD;
          break;
        }
        aPage = fTable.Pages[Page];
        if ((InChar < (aPage.CharsLoIndex & 0xFF)) || (InChar > (aPage.CharsHiIndex & 0xFF)))
        {
          Char[0] = 0x0000FFFD;
          break;
        }
        if ((aPage.Prefixes == SBChSConvBase.cNilPrefixes) || (!aPage.Prefixes.get(InChar)))
        {
          Char[0] = aPage.Chars[InChar - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
          if (aPage.HiBytes != SBChSConvBase.cNilHiBytes)
            Char[0] |= (aPage.HiBytes[InChar - (aPage.CharsLoIndex & 0xFF)] & 0xFF) << 16;
          break;
        }
        // A prefix byte's Chars value is the index of the page that decodes the next byte.
        Page = aPage.Chars[InChar - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
      }
      else
        break;
    }
    // On failure the consumed bytes are pushed back to the buffer, so the caller can handle them
    // again.
    if (Char[0] == 0x0000FFFD)
    {
      getBuffer().returnBytes(result);
      result = 0;
    }
    // If the stream ran out, even part-way through a prefix sequence, the result is 0 and Char[0]
    // is U+FFFD.
    if (TSBBoolean.not(Exists))
    {
      Char[0] = 0x0000FFFD;
      result = 0;
    }
    return result;
  }
  
  /**
   * Uses the same page walk over Buffer[Offset..Offset+Count) without pushing anything back.
   * Returning 0 with U+FFFD covers invalid bytes as well as a prefix sequence cut off at Count.
   */
  public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
  {
    TPlConversionPage aPage = new TPlConversionPage();
    int result = 0;
    Char[0] = 0;
    result = 0;
    Char[0] = 0x0000FFFD;
    int InChar = 0;
    int Page = 0;
    Page = 0;
    while (Count > result)
    {
      InChar = Buffer[Offset] & 0xFF;
      result++;
      Offset++;
      if (fShift > InChar)
        break;
      InChar -= fShift;
      if ((Page == 0) && (fTable.MaxDirectMapped >= InChar))
      {
        Char[0] = InChar;
        break;
      }
      if (fTable.PagesCount <= Page)
      {
        Char[0] = 0x0000FFFD;
        break;
      }
      aPage = fTable.Pages[Page];
      if ((InChar < (aPage.CharsLoIndex & 0xFF)) || (InChar > (aPage.CharsHiIndex & 0xFF)))
      {
        Char[0] = 0x0000FFFD;
        break;
      }
      if ((aPage.Prefixes == SBChSConvBase.cNilPrefixes) || (!aPage.Prefixes.get(InChar)))
      {
        Char[0] = aPage.Chars[InChar - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
        if (aPage.HiBytes != SBChSConvBase.cNilHiBytes)
          Char[0] |= (aPage.HiBytes[InChar - (aPage.CharsLoIndex & 0xFF)] & 0xFF) << 16;
        break;
      }
      Page = aPage.Chars[InChar - (aPage.CharsLoIndex & 0xFF)] & 0x0000FFFF;
    }
    if (Char[0] == 0x0000FFFD)
    {
      result = 0;
    }
    return result;
  }
  
  /**
   * Delegates to TPlCharset.allowSerializationData.
   */
  protected static boolean allowSerializationData(Class cls)
  {
    boolean $result = false;
    $result = TPlCharset.allowSerializationData(cls);
    return $result;
  }
  
  public static TPlTableCharset create__fpcvirtualclassmethod__(Class cls)
  {
    TPlTableCharset $result = null;
    $result = new TPlTableCharset();
    return $result;
  }
  
  /**
   * Builds an FpcBaseProcVarType bound to cls, the method name "create__fpcvirtualclassmethod__"
   * and its parameter types, then invokes it.
   */
  public static TPlTableCharset create(Class cls)
  {
    return new __fpc_virtualclassmethod_pv_t180((Class)cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }
  
  public static TPlTableCharset create__fpcvirtualclassmethod__(Class cls, int Shift)
  {
    TPlTableCharset $result = null;
    $result = new TPlTableCharset(Shift);
    return $result;
  }
  
  public static TPlTableCharset create(Class cls, int Shift)
  {
    return new __fpc_virtualclassmethod_pv_t190((Class)cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).invoke(Shift);
  }
  
  public static TPlTableCharset create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
  {
    TPlTableCharset $result = null;
    $result = new TPlTableCharset(NoInit);
    return $result;
  }
  
  public static TPlTableCharset create(Class cls, boolean NoInit)
  {
    return new __fpc_virtualclassmethod_pv_t200((Class)cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).invoke(NoInit);
  }
  
  /**
   * Wrapper with no arguments: invoke passes an empty Object array to invokeObjectFunc and casts
   * the result to TPlTableCharset.
   */
  private static final class __fpc_virtualclassmethod_pv_t180 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t180(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }
    
    public __fpc_virtualclassmethod_pv_t180(TMethod meth)
    {
      super(meth);
    }
    
    public __fpc_virtualclassmethod_pv_t180()
    {
    }
    
    public final TPlTableCharset invoke()
    {
      TPlTableCharset $result = null;
      Object[] args = new Object [0];
      $result = (TPlTableCharset) invokeObjectFunc(args);
      return $result;
    }
  }
  
  /**
   * Same as the wrapper above, but the int argument is boxed into the argument array.
   */
  private static final class __fpc_virtualclassmethod_pv_t190 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t190(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }
    
    public __fpc_virtualclassmethod_pv_t190(TMethod meth)
    {
      super(meth);
    }
    
    public __fpc_virtualclassmethod_pv_t190()
    {
    }
    
    public final TPlTableCharset invoke(int arg0)
    {
      TPlTableCharset $result = null;
      Object[] args = new Object [] {arg0};
      $result = (TPlTableCharset) invokeObjectFunc(args);
      return $result;
    }
  }
  
  /**
   * Same as the wrapper above, but the boolean argument is boxed into the argument array.
   */
  private static final class __fpc_virtualclassmethod_pv_t200 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t200(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }
    
    public __fpc_virtualclassmethod_pv_t200(TMethod meth)
    {
      super(meth);
    }
    
    public __fpc_virtualclassmethod_pv_t200()
    {
    }
    
    public final TPlTableCharset invoke(boolean arg0)
    {
      TPlTableCharset $result = null;
      Object[] args = new Object [] {arg0};
      $result = (TPlTableCharset) invokeObjectFunc(args);
      return $result;
    }
  }
  
  /**
   * Called once from the static initializer; it has an empty body.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  // throws any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The unchecked cast lets checked exceptions pass through unchanged. The RuntimeException
    // return type lets callers write "throw rethrow(...)", so the compiler treats that statement
    // as ending the block.
    throw (T) thrown;
  }
}
