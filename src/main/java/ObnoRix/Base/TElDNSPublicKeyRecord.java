package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Represents Public Key (DNSKEY) Resource Record (implementation).
 */
public class TElDNSPublicKeyRecord extends TElDNSResourceRecord
{
  /**
   * Stores the algorithm of the public key.
   */
  protected byte FAlgorithm;
  /**
   * Flags associated with the public key.
   * Bit 0x100 is the Zone Key flag, bit 1 is the Secure Entry Point flag.
   */
  protected short FFlags;
  /**
   * Key tag calculated for the key.
   */
  protected short FKeyTag;
  /**
   * Stores the protocol field of the public key record; defaults to 3.
   */
  protected byte FProtocol;
  /**
   * Stores the DNS Public Key itself.
   */
  protected byte[] FPublicKey;

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Recalculates the Key Tag value for the key.
   */
  protected final void recalcKeyTag()
  {
    int T = 0;
    int I = 0;
    if ((int)(FAlgorithm & 0xFF) != 1)
    {
      T = (int)((int)((int)((int)FProtocol & 0xFF) << (int)8) | (int)((int)FAlgorithm & 0xFF)) + (int)((int)FFlags & 0xFFFF);
      {
        int stop = (FPublicKey != null ? FPublicKey.length : 0) - 1;
        I = 0;
        if (stop >= I) do 
        {
          // Even-indexed key bytes are the high half of a word. An odd-length key ends with a lone
          // high byte.
          if ((I & 1) == 0)
            T += (int)((int)FPublicKey[I] & 0xFF) << (int)8;
          else
            T += (int)FPublicKey[I] & 0xFF;
          I++;
        }
        while (I <= stop);
      }
      // Folds the carry above 16 bits back in once, before masking to 16 bits.
      T += (int)(T >>> 16 & 0xFFFF);
      FKeyTag = (short)((int)((int)T & 0xFFFF) & 0xFFFF);
    }
    else
    {
      // For algorithm 1, the tag is the third- and second-to-last key bytes, big-endian. A key of
      // 2 bytes or fewer leaves the tag 0.
      FKeyTag = 0;
      I = FPublicKey != null ? FPublicKey.length : 0;
      if (I > 2)
        FKeyTag = (short)(((int)((int)FPublicKey[I - 3] & 0xFF) << (int)8) | ((int)FPublicKey[I - 2] & 0xFF));
    }
  }
  /**
   * 4 fixed bytes (flags 2, protocol 1, algorithm 1) plus the key, in the order saveRData writes
   * them.
   */
  @Override
  protected int calcRData()
  {
    int result = 0;
    result = (FPublicKey != null ? FPublicKey.length : 0) + 4;
    return result;
  }
  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    int L = 0;
    SBUtils.swapUInt16((short)(FFlags),Buffer,Index);
    Buffer[0][Index[0]] = (byte)((int)FProtocol & 0xFF);
    Index[0]++;
    Buffer[0][Index[0]] = (byte)((int)FAlgorithm & 0xFF);
    Index[0]++;
    L = FPublicKey != null ? FPublicKey.length : 0;
    if (L > 0)
    {
      SBUtils.sbMove(FPublicKey,0,Buffer[0],Index[0],L);
      Index[0] += L;
    }
  }
  /**
   * Returns whether the Secure Entry Point flag is set.
   */
  public final boolean getSecureEntryPoint()
  {
    boolean result = false;
    result = (int)((int)FFlags & 0xFFFF & (int)1) != 0;
    return result;
  }
  /**
   * Returns whether the Zone Key flag is set.
   */
  public final boolean getZoneKey()
  {
    boolean result = false;
    result = (int)((int)FFlags & 0xFFFF & (int)256) != 0;
    return result;
  }
  /**
   * Specifies the algorithm used for the public key.
   */
  public final void setAlgorithm(byte Value)
  {
    // Recomputes only on change, so setting the same value again costs nothing.
    if ((int)(FAlgorithm & 0xFF) != (int)(Value & 0xFF))
    {
      FAlgorithm = (byte)((int)Value & 0xFF);
      recalcKeyTag();
    }
  }
  /**
   * Stores the flags field for the key.
   */
  public final void setFlags(short Value)
  {
    if (((int)FFlags & 0xFFFF) != ((int)Value & 0xFFFF))
    {
      FFlags = (short)((int)Value & 0xFFFF);
      recalcKeyTag();
    }
  }
  /**
   * Stores the protocol field of the public key record.
   */
  public final void setProtocol(byte Value)
  {
    if ((int)(FProtocol & 0xFF) != (int)(Value & 0xFF))
    {
      FProtocol = (byte)((int)Value & 0xFF);
      recalcKeyTag();
    }
  }
  /**
   * Stores the DNS Public Key itself.
   */
  public final void setPublicKey(byte[] Value)
  {
    // The key is cloned, so later changes to the caller's array do not alter the key or its tag.
    if (!SBUtils.compareMem(FPublicKey,Value))
    {
      FPublicKey = (byte[])SBUtils.cloneArray(Value);
      recalcKeyTag();
    }
  }
  /**
   * Sets or clears the Secure Entry Point flag.
   */
  public final void setSecureEntryPoint(boolean Value)
  {
    // These flag setters recompute every time, even when the bit already had the requested value.
    if (!Value)
      FFlags &= (short)0xFFFE;
    else
      FFlags |= (short)1;
    recalcKeyTag();
  }
  /**
   * Sets or clears the Zone Key flag.
   */
  public final void setZoneKey(boolean Value)
  {
    if (!Value)
      FFlags &= (short)0xFEFF;
    else
      FFlags |= (short)0x100;
    recalcKeyTag();
  }
  /**
   * Creates an instance of TElDNSPublicKeyRecord.
   */
  public TElDNSPublicKeyRecord()
  {
    super();
    FAlgorithm = (byte)(0);
    FFlags = (short)(0);
    FKeyTag = (short)(0);
    FProtocol = (byte)(3);
    FPublicKey = new byte[0];
    setResourceType(TSBDNSResourceType.dnsPublicKey);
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
    if (Source instanceof TElDNSPublicKeyRecord)
    {
      FAlgorithm = (byte)((int)((TElDNSPublicKeyRecord)Source).FAlgorithm & 0xFF);
      FFlags = (short)((int)((TElDNSPublicKeyRecord)Source).FFlags & 0xFFFF);
      FKeyTag = (short)((int)((TElDNSPublicKeyRecord)Source).FKeyTag & 0xFFFF);
      FProtocol = (byte)((int)((TElDNSPublicKeyRecord)Source).FProtocol & 0xFF);
      FPublicKey = (byte[])SBUtils.cloneArray(((TElDNSPublicKeyRecord)Source).FPublicKey);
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
    super.read(Buffer,pos);
    // Fewer than 4 bytes cannot hold flags, protocol and algorithm, so this throws error code
    // 42810.
    if ((FData != null ? FData.length : 0) < 4)
    {
      throw sneakyThrow(new EElDNSSECError(SBStrUtils.format("Invalid Public Key (DNSKEY) record data size: %d (expected at least 4 bytes)",
          new Object[]{ (FData != null ? FData.length : 0) }), 42810));
    }
    // Fields are assigned directly rather than through the setters, so the tag is computed once
    // below, after every field is set.
    FFlags = (short)(((int)((int)FData[0] & 0xFF) << (int)8) | ((int)FData[1] & 0xFF));
    FProtocol = (byte)((int)FData[2] & 0xFF);
    FAlgorithm = (byte)((int)FData[3] & 0xFF);
    // The key is all bytes after the first 4; exactly 4 bytes gives an empty key.
    FPublicKey = (byte[])system.fpc_setlength_dynarr_generic(FPublicKey, new byte[FData.length - 4], false, true);
    if ((FPublicKey != null ? FPublicKey.length : 0) > 0)
      SBUtils.sbMove(FData,4,FPublicKey,0,FPublicKey.length);
    recalcKeyTag();
  }
  /**
   * Specifies the algorithm used for the public key.
   */
  public byte getAlgorithm()
  {
    byte result = (byte)0;
    result = (byte)((int)FAlgorithm & 0xFF);
    return result;
  }
  /**
   * Stores the flags field for the key.
   */
  public short getFlags()
  {
    short result = (short)0;
    result = (short)((int)FFlags & 0xFFFF);
    return result;
  }
  /**
   * Returns the key tag calculated for the key.
   */
  public short getKeyTag()
  {
    short result = (short)0;
    result = (short)((int)FKeyTag & 0xFFFF);
    return result;
  }
  /**
   * Stores the protocol field of the public key record.
   */
  public byte getProtocol()
  {
    byte result = (byte)0;
    result = (byte)((int)FProtocol & 0xFF);
    return result;
  }
  /**
   * Stores the DNS Public Key itself.
   */
  public byte[] getPublicKey()
  {
    byte[] result = new byte[0];
    result = (byte[])(FPublicKey);
    return result;
  }
  public static TElDNSPublicKeyRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> c)
  {
    TElDNSPublicKeyRecord result = new TElDNSPublicKeyRecord();
    return result;
  }
  /**
   * Creates an instance through the virtual class constructor.
   */
  public static TElDNSPublicKeyRecord create(Class<? extends TElDNSResourceRecord> c)
  {
    VirtualClassMethodProcVar pv = new VirtualClassMethodProcVar();
    Class[] cs = new Class[1];
    cs[0] = Class.class;
    new VirtualClassMethodProcVar(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    TElDNSPublicKeyRecord result = pv.invoke();
    return result;
  }
  public static void fpc_init_typed_consts_helper()
  {
  }

  // Throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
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

    public final TElDNSPublicKeyRecord invoke()
    {
      TElDNSPublicKeyRecord result = null;
      result = (TElDNSPublicKeyRecord) invokeObjectFunc(new Object[0]);
      return result;
    }
  }
}
