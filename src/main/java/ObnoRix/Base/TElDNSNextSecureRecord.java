package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Represents NSEC Resource Record
 */
public class TElDNSNextSecureRecord extends TElDNSResourceRecord
{
  /**
   * Next domain name in the chain.
   */
  protected String FNextDomainName;
  /**
   * Types in the resource chunks.
   */
  protected byte[] FResources;

  /**
   * Runs when the class is loaded; the helper it calls has an empty body.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Counts the RDATA bytes that saveRData writes, using the same block loop, so the two must
   * change together. The name counts as its length plus 2. Blocks are the 32-byte windows of
   * RFC 4034 4.1.2: a 34-byte FResources with only bytes 0 and 33 non-zero gives window 0
   * (2 + 1 bytes) and window 1 (2 + 2 bytes), so 7 bytes after the name.
   */
  @Override
  protected int calcRData()
  {
    int result = 0;
    int I = 0;
    int BlockSize = 0;
    result = (FNextDomainName == null ? 0 : FNextDomainName.length()) + 2;
    BlockSize = 0;
    {
      int stop = (FResources != null ? FResources.length : 0) - 1;
      I = 0;
      if (stop >= I) do 
      {
        // Reaching the first byte of a new 32-byte window flushes the previous block, but only if it
        // had a non-zero byte; all-zero blocks are never emitted.
        if ((BlockSize > 0) && ((I & 0x1F) == 0))
        {
          result += 2;
          result += BlockSize;
          BlockSize = 0;
        }
        // a block spans up to its last non-zero byte
        if (((int)(FResources[I])& 0xFF) != 0)
          BlockSize = (I & 0x1F) + 1;
        I++;
      }
      while (I <= stop);
    }
    // Flushes the last block, which the loop never closes.
    if (BlockSize > 0)
    {
      result += 2;
      result += BlockSize;
    }
    return result;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    // storeBlockInfo reads I, BlockSize and BN from this holder, so it sees the loop's current
    // state.
    class NestedVars
    {
      int I;
      int BN;
      int BlockSize;

      // Writes the block number, the block size and the block bytes to the buffer
      void storeBlockInfo()
      {
        BN = (I - 1) >>> 5;
        Buffer[0][Index[0]] = (byte)(BN & 0xFF);
        Index[0]++;
        Buffer[0][Index[0]] = (byte)(BlockSize & 0xFF);
        Index[0]++;
        SBUtils.sbMove(FResources, BN << 5, Buffer[0], Index[0], BlockSize);
        Index[0] += BlockSize;
      }
    }
    NestedVars nestedVars = new NestedVars();
    nestedVars.I = 0;
    nestedVars.BN = 0;
    nestedVars.BlockSize = 0;
    String s;
    s = FNextDomainName;
    SBDNSSECUtils.writeDomainName(s, Buffer, Index);
    nestedVars.BlockSize = 0;
    nestedVars.I = 0;
    while (true)
    {
      // Empty or null FResources writes only the domain name.
      if ((FResources != null ? FResources.length : 0) <= nestedVars.I) break;
      if ((nestedVars.BlockSize > 0) && ((nestedVars.I & 0x1F) == 0))
      {
        nestedVars.storeBlockInfo();
        nestedVars.BlockSize = 0;
      }
      // a block spans up to its last non-zero byte
      if (((int)(FResources[nestedVars.I])& 0xFF) != 0)
        nestedVars.BlockSize = (nestedVars.I & 0x1F) + 1;
      nestedVars.I++;
    }
    if (nestedVars.BlockSize > 0)
      nestedVars.storeBlockInfo();
  }
  /**
   * Returns whether the specified resource record type is index by the current NSEC record.
   */
  public final boolean getResourceByCode(short Index)
  {
    boolean result = false;
    int Offset = 0;
    int Code = Index & 0xFFFF;
    Offset = Code >>> 3;
    if ((FResources != null ? FResources.length : 0) <= Offset)
    {
      result = false;
      return result;
    }
    Code &= 0x7;
    result = (((int)(FResources[Offset])& 0xFF) & ((int)(SBDNSSECTypes.Bits[Code])& 0xFF)) != 0;
    return result;
  }
  /**
   * Returns whether the specified resource record type is index by the current NSEC record.
   */
  public final boolean getResourceByType(TSBDNSResourceType Index)
  {
    return getResourceByCode((short)(SBDNSSECUtils.resourceTypeToCode(Index)));
  }
  /**
   * Includes or excludes the specified resource record type in the current NSEC record.
   */
  public final void setResourceByCode(short Index, boolean Value)
  {
    int Offset = 0;
    int Code = Index & 0xFFFF;
    Offset = Code >>> 3;
    if ((FResources != null ? FResources.length : 0) <= Offset)
    {
      if (!Value)
        return;
      else
        FResources = (byte[])system.fpc_setlength_dynarr_generic(FResources, new byte[Offset + 1], false, true);
    }
    Code &= 0x7;
    if (!Value)
    {
      FResources[Offset] = (byte)((int)((int)(FResources[Offset])& 0xFF) & ((int)(SBDNSSECTypes.NotBits[Code])& 0xFF));
    }
    else
      FResources[Offset] |= SBDNSSECTypes.Bits[Code];
  }
  /**
   * Includes or excludes the specified resource record type in the current NSEC record.
   */
  public final void setResourceByType(TSBDNSResourceType Index, boolean Value)
  {
    setResourceByCode((short)(SBDNSSECUtils.resourceTypeToCode(Index)),Value);
  }
  /**
   * Initializes a new instance of TElDNSNextSecureRecord.
   */
  public TElDNSNextSecureRecord()
  {
    super();
    FNextDomainName = SBStrUtils.EmptyString;
    FResources = new byte[0];
    setResourceType(TSBDNSResourceType.dnsNextSecure);
  }
  /**
   * Copies the properties of the parameter Source to this object.
   *
   * @param Source Source object to copy.
   */
  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSNextSecureRecord)
    {
      // The bitmap is cloned, so the two records do not share one array.
      FNextDomainName = (String)((TElDNSNextSecureRecord)Source).FNextDomainName;
      FResources = (byte[])SBUtils.cloneArray(((TElDNSNextSecureRecord)Source).FResources);
    }
  }
  /**
   * Reads the given Buffer to the resource record's data.
   *
   * @param Buffer Buffer to read from.
   * @param pos Position in the Buffer.
   */
  @Override
  public void read(byte[] Buffer, short[] pos)
  {
    int Local = 0;
    short Block = 0;
    short Size = 0;
    super.read(Buffer,pos);
    Local = 0;
    short[] namePos = new short[]{(short) Local};
    FNextDomainName = SBDNSSECUtils.readDomainName(FData, namePos);
    Local = namePos[0] & 0xFFFF;
    FResources = new byte[0];
    while (true)
    {
      if ((FData != null ? FData.length : 0) <= Local) break;
      Block = (short)((int)(FData[Local])& 0xFF);
      // Positions are kept within 16 bits to match the short position type.
      Local = (Local + 1) & 0xFFFF;
      if ((FData != null ? FData.length : 0) <= Local)
        break;
      Size = (short)((int)(FData[Local])& 0xFF);
      Local = (Local + 1) & 0xFFFF;
      // A zero size carries no bytes and is skipped.
      if (Size <= 0)
        continue;
      // A group whose bytes run past the end of the data ends parsing, and earlier groups are
      // kept.
      if ((FData != null ? FData.length : 0) - Local < Size)
        break;
      FResources = (byte[])system.fpc_setlength_dynarr_generic(FResources, new byte[(int)Size + ((int)Block << 5)], false, true);
      SBUtils.sbMove(FData, Local, FResources, Block << 5, Size);
      Local = (Local + Size) & 0xFFFF;
    }
  }
  /**
   * Specifies the domain name of the next authoritative name.
   */
  public String getNextDomainName()
  {
    String result = "";
    result = FNextDomainName;
    return result;
  }
  /**
   * Specifies the domain name of the next authoritative name.
   */
  public void setNextDomainName(String value)
  {
    FNextDomainName = (String)(value);
  }
  /**
   * Ignores c and always builds a plain TElDNSNextSecureRecord.
   */
  public static TElDNSNextSecureRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> c)
  {
    TElDNSNextSecureRecord result = new TElDNSNextSecureRecord();
    return result;
  }
  /**
   * Creates an instance through the virtual class constructor.
   */
  public static TElDNSNextSecureRecord create(Class<? extends TElDNSResourceRecord> c)
  {
    VirtualClassMethodProcVar pv = new VirtualClassMethodProcVar();
    Class[] cs = new Class[1];
    cs[0] = Class.class;
    new VirtualClassMethodProcVar(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    TElDNSNextSecureRecord result = pv.invoke();
    return result;
  }
  public static void fpc_init_typed_consts_helper()
  {
  }

  private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType
  {
    public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public VirtualClassMethodProcVar(TMethod meth)
    {
      super(meth);
    }

    public VirtualClassMethodProcVar()
    {
    }

    public final TElDNSNextSecureRecord invoke()
    {
      TElDNSNextSecureRecord result = null;
      result = (TElDNSNextSecureRecord) invokeObjectFunc(new Object[0]);
      return result;
    }
  }
}
