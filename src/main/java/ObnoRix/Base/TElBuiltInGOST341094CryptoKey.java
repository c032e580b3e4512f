/*
 * Keeps one key for a GOST R 34.10-94 built-in crypto provider as byte arrays: the domain values
 * P, Q and A, a public value Y and a secret value X. P, Q and A come from a parameter-set OID
 * through loadParamset, which reset calls with a default set so a fresh key is ready for generate.
 * generate turns the stored arrays into TLInt numbers, lets TElGOSTSigner derive X and Y, and
 * writes them back. setKeyProp, getKeyProp, the import/export methods, clone and equals all work
 * on the same fields, and the FPublicKey and FSecretKey flags follow whichever fields are
 * non-empty.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInGOST341094CryptoKey  extends TElBuiltInCryptoKey 
{
  /**
   * FP, FQ and FA are filled by loadParamset or setKeyProp, and generate requires all three to be
   * non-empty before it derives a key.
   */
  byte [] FP;
  byte [] FQ;
  byte [] FA;
  /**
   * FY is filled by generate, importPublic or setKeyProp; a non-empty FY together with P, Q and A
   * makes the key count as public.
   */
  byte [] FY;
  /**
   * FX is filled by generate, importSecret or setKeyProp; clearSecret empties it, and equals
   * compares it only when PublicOnly is false.
   */
  byte [] FX;
  /**
   * FC, FD and Fx0 are only stored and returned through setKeyProp and getKeyProp, and reset
   * clears them; no other method here reads them.
   */
  byte [] FC;
  byte [] FD;
  int Fx0;
  /**
   * The parameter-set OID whose P, Q and A values loadParamset last loaded; the digest and
   * encryption OIDs beside it are only stored, returned and compared.
   */
  byte [] FParamSet;
  byte [] FDigestParamSet;
  byte [] FEncryptionParamSet;
  /**
   * These flags are set by generate, import and reAdjustKeyFlags and read by getIsPublic and
   * getIsSecret; reset clears both.
   */
  boolean FPublicKey;
  boolean FSecretKey;
  /**
   * Runs each value through trimParam after generation; X is handled only when the key holds a
   * secret part, so an empty FX on a public-only key is left as it is.
   */
  final void trimParams(  ) 
  {
    FP = SBCryptoProvBuiltInPKI.trimParam(FP);
    FQ = SBCryptoProvBuiltInPKI.trimParam(FQ);
    FA = SBCryptoProvBuiltInPKI.trimParam(FA);
    FY = SBCryptoProvBuiltInPKI.trimParam(FY);
    if (FSecretKey)
    {
      FX = SBCryptoProvBuiltInPKI.trimParam(FX);
    } 

  }

  public boolean getIsPublic(  ) 
  {
    boolean result = false;
    result = FPublicKey;
    return result;
  }

  public boolean getIsSecret(  ) 
  {
    boolean result = false;
    result = FSecretKey;
    return result;
  }

  public boolean getIsExportable(  ) 
  {
    boolean result = false;
    result = true;
    return result;
  }

  public boolean getIsPersistent(  ) 
  {
    boolean result = false;
    result = false;
    return result;
  }

  /**
   * Reports true without checking any field, so an empty key still counts as valid.
   */
  public boolean getIsValid(  ) 
  {
    boolean result = false;
    result = true;
    return result;
  }

  /**
   * Size in bits is the byte length of FP times eight, so a 128-byte P gives 1024; a null or empty
   * P gives 0.
   */
  public int getBits(  ) 
  {
    int result = 0;
    result = ((((FP!=null)?FP.length:0)) << 3);
    return result;
  }

  public int getAlgorithm(  ) 
  {
    int result = 0;
    result = 29700;
    return result;
  }

  /**
   * No storage object backs this key, so callers always get null.
   */
  public TElCustomCryptoKeyStorage getKeyStorage(  ) 
  {
    TElCustomCryptoKeyStorage result = null;
    result = null;
    return result;
  }

  /**
   * Matches the OID against each known GOST parameter set and fills FP, FQ and FA from its string
   * constants; FQ is always sized to 32 bytes, while FP and FA take the set's bit length divided
   * by eight.
   */
  protected final void loadParamset( byte [] Paramset ) 
  {
    try
    {
    int len;
    int [] lenRef = new int[1];
    
    len = 0;
    // compareContent matches on byte content, so the OID must equal the constant byte for byte to
    // select this set.
    if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_TEST)))
    {
      // The unsigned shift turns a bit count into bytes, so a set of 1024 bits gives 128-byte FP
      // and FA buffers.
      len = SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_T >>> 3;
      // The arrays are resized before decoding because stringToBinary writes into the buffer it is
      // given, with lenRef carrying the size in and the written length back out.
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_A, FA, lenRef);
      len = lenRef[0];
      // len is reset to 32 before Q is decoded because the returned length of A would otherwise be
      // passed in as Q's capacity.
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_B)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_C)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_D)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHA)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHB)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else if (SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_XCHC)))
    {
      len = SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_T >>> 3;
      FP = (byte [])system.fpc_setlength_dynarr_generic(FP, new byte[len],false, true);
      FQ = (byte [])system.fpc_setlength_dynarr_generic(FQ, new byte[32],false, true);
      FA = (byte [])system.fpc_setlength_dynarr_generic(FA, new byte[len],false, true);
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_P, FP, lenRef);
      len = lenRef[0];
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_A, FA, lenRef);
      len = lenRef[0];
      len = 32;
      lenRef[0] = len;
      SBUtils.stringToBinary(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_Q, FQ, lenRef);
      len = lenRef[0];
    }
    else 
    {
      // An unknown OID throws and leaves FP, FQ and FA as they were.
      throw new EElCryptoKeyError(88077, "Invalid property value");
    }
    }
    catch (Throwable e)
    {
      // Any Throwable, checked or not, is rethrown as is through sneakyThrow instead of being
      // wrapped.
      throw sneakyThrow(e);
    }

  }

  /**
   * reset loads the default parameter set, so a key built this way has P, Q and A before any
   * property is set.
   */
  public TElBuiltInGOST341094CryptoKey(TElCustomCryptoProvider CryptoProvider) 
  {
    super(CryptoProvider);
    reset();
  }

  public  void Destroy(  ) 
  {
    super.Destroy();
  }

  /**
   * Bits is checked only against the provider's size limit; the key's real size comes from the P
   * that is loaded. Params go through setKeyProp first, so a PARAMSET entry there picks the domain
   * values used for this run.
   */
  public  void generate( int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData ) 
  {
    try
    {
    TSBProgressFunc progfunc = new TSBProgressFunc();
    func.fpcDeepCopy(progfunc);
    
    
    TLInt LP, LQ, LA, LY, LX;
  LP = null;
  LQ = null;
  LA = null;
  LY = null;
  LX = null;
    
    // A limit of zero or less means no limit; otherwise asking for, say, 2048 bits when the limit
    // is 1024 throws before any work is done.
    if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && (FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits))
    {
      throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
    }

    // Entries are applied in index order, so a later P, Q or A entry overrides values loaded by an
    // earlier PARAMSET entry.
    if (Params!=null )
    {
      for( int i = 0, stop_1 = Params.getCount() - 1; i <= stop_1; i++ )
        setKeyProp(Params.getOID(i), Params.getValue(i));
    } 
    
    
    // The single-element array acts as an out-parameter for lCreate, and each result is copied
    // into its own local variable.
    TLInt [] ref = new TLInt[1];
    ref[0] = null;
    SBMath.lCreate(ref);
    LP = ref[0];
    ref[0] = null;
    SBMath.lCreate(ref);
    LQ = ref[0];
    ref[0] = null;
    SBMath.lCreate(ref);
    LA = ref[0];
    ref[0] = null;
    SBMath.lCreate(ref);
    LY = ref[0];
    ref[0] = null;
    SBMath.lCreate(ref);
    LX = ref[0];
    
    try 
    {
      // Generation fails early if any domain value is empty, for example after setKeyProp stored
      // an empty P.
      if (((((FP!=null)?FP.length:0)) == 0) || ((((FQ!=null)?FQ.length:0)) == 0) || ((((FA!=null)?FA.length:0)) == 0))
      {
        throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
      } 
      
      ref[0] = LP;
      SBUtils.pointerToLInt(ref, FP, ((FP!=null)?FP.length:0));
      LP = ref[0];
      ref[0] = LQ;
      SBUtils.pointerToLInt(ref, FQ, ((FQ!=null)?FQ.length:0));
      LQ = ref[0];
      ref[0] = LA;
      SBUtils.pointerToLInt(ref, FA, ((FA!=null)?FA.length:0));
      LA = ref[0];
      
      // generate_Keys fills X and Y through these one-slot arrays, and the results are read back
      // out after the call.
      TLInt [] xRef = new TLInt [] { LX };
      TLInt [] yRef = new TLInt [] { LY };
      TElGOSTSigner.generate_Keys(TElGOSTSigner.class, LP, LQ, LA, xRef, yRef);
      LX = xRef[0];
      LY = yRef[0];
      // lIntToByteArray writes its result through the holder array, so FX and FY receive new
      // contents only after these read-backs.
      byte [] [] xBytes = new byte [] [] { FX };
      SBCryptoProvBuiltInPKI.lIntToByteArray(LX, xBytes);
      FX = xBytes[0];
      byte [] [] yBytes = new byte [] [] { FY };
      SBCryptoProvBuiltInPKI.lIntToByteArray(LY, yBytes);
      FY = yBytes[0];
      
      // Both flags are set directly rather than through reAdjustKeyFlags, because generation
      // always yields both X and Y.
      FSecretKey = true;
      FPublicKey = true;
      
      // Trimming runs last, after both flags are set, so X is included.
      trimParams();
    } 
    finally
    {
      // Every TLInt is destroyed whether generation succeeds or throws, with each lDestroy getting
      // its value through the shared holder.
      ref[0] = LP;
      SBMath.lDestroy(ref);
      LP = ref[0];
      ref[0] = LQ;
      SBMath.lDestroy(ref);
      LQ = ref[0];
      ref[0] = LA;
      SBMath.lDestroy(ref);
      LA = ref[0];
      ref[0] = LY;
      SBMath.lDestroy(ref);
      LY = ref[0];
      ref[0] = LX;
      SBMath.lDestroy(ref);
      LX = ref[0];
    }
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Clears every value, then loads the default parameter set so P, Q and A are filled while X and
   * Y stay empty and both flags are false.
   */
  public  void reset(  ) 
  {
    super.reset();
    FP = new byte [] {};
    FQ = new byte [] {};
    FA = new byte [] {};
    FY = new byte [] {};
    FX = new byte [] {};
    FC = new byte [] {};
    FD = new byte [] {};
    Fx0 = 0;
    // FParamSet must be set before loadParamset so that the stored OID and the loaded P, Q and A
    // match.
    FParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A);
    loadParamset(FParamSet);
    FDigestParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
    FEncryptionParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
    FPublicKey = false;
    FSecretKey = false;
  }

  /**
   * Copies Size bytes from Buffer starting at StartIndex into FY and reverses them with
   * changeByteOrder; export applies the same change, so import followed by export returns the
   * input order.
   */
  public  void importPublic( byte [] Buffer, int StartIndex, int Size, TElCPParameters Params ) 
  {
    FY = (byte [])system.fpc_setlength_dynarr_generic(FY, new byte[Size],false, true);
    
    // With Size zero FY becomes empty and the copy is skipped; FPublicKey is only ever set to true
    // here, never cleared.
    if (Size > 0)
    {
      SBUtils.sbMove(Buffer, StartIndex, FY, 0, Size);
      FY = SBUtils.changeByteOrder(FY);
      FPublicKey = true;
    } 
    
  }

  public  void importSecret( byte [] Buffer, int StartIndex, int Size, TElCPParameters Params ) 
  {
    FX = (byte [])system.fpc_setlength_dynarr_generic(FX, new byte[Size],false, true);
    
    if (Size > 0)
    {
      SBUtils.sbMove(Buffer, StartIndex, FX, 0, Size);
      FX = SBUtils.changeByteOrder(FX);
      FSecretKey = true;
    } 
    
  }

  /**
   * Size works both ways: on entry it holds the space available, on return the length of Y. If the
   * space is too small nothing is written, so calling with Size[0] = 0 returns the length needed,
   * e.g. 128.
   */
  public  void exportPublic( byte [] [] Buffer, int StartIndex, int [] Size, TElCPParameters Params ) 
  {
    byte [] TmpY;
    
    TmpY = new byte [] {};
    
    try 
    {
      // The check is strict, so a buffer exactly as long as FY is accepted.
      if (((((FY!=null)?FY.length:0)) > Size[0]))
      {
        // buffer too small: only report the required size
        Size[0] = ((((FY!=null)?FY.length:0)));
      }  
      else
      {
        Size[0] = ((((FY!=null)?FY.length:0)));
        // The byte-order change goes into a temporary so FY keeps its stored order; the temporary
        // is released in the finally block.
        TmpY = SBUtils.changeByteOrder(FY);
        if (((((FY!=null)?FY.length:0)) > 0))
          SBUtils.sbMove(TmpY, 0, Buffer[0], StartIndex, Size[0]);
      } 
    } 
    finally
    {
      // releaseArray is reached on both paths, including the size-only path where TmpY is still
      // the empty array.
      byte [] [] tmpRef = new byte [] [] { TmpY };
      SBUtils.releaseArray(tmpRef);
      TmpY = tmpRef[0];
    }
  }

  /**
   * Same protocol as exportPublic applied to X: too small a Size only reports the needed length,
   * otherwise the reordered bytes are written at StartIndex.
   */
  public  void exportSecret( byte [] [] Buffer, int StartIndex, int [] Size, TElCPParameters Params ) 
  {
    byte [] TmpX;
    
    TmpX = new byte [] {};
    
    try 
    {
      if (((((FX!=null)?FX.length:0)) > Size[0]))
      {
        // buffer too small: only report the required size
        Size[0] = ((((FX!=null)?FX.length:0)));
      }  
      else
      {
        Size[0] = ((((FX!=null)?FX.length:0)));
        TmpX = SBUtils.changeByteOrder(FX);
        if (((((FX!=null)?FX.length:0)) > 0))
          SBUtils.sbMove(TmpX, 0, Buffer[0], StartIndex, Size[0]);
      } 
    } 
    finally
    {
      byte [] [] tmpRef = new byte [] [] { TmpX };
      SBUtils.releaseArray(tmpRef);
      TmpX = tmpRef[0];
    }
  }

  /**
   * Builds a new key on the same provider and sets P, Q, A, Y, X, both flags and the three OIDs
   * from this key through cloneArray. The constructor's reset first loads default values, which
   * these assignments then replace.
   */
  public  TElCustomCryptoKey clone( TElCPParameters Params ) 
  {
    TElCustomCryptoKey result = null;
    TElBuiltInGOST341094CryptoKey Res;
    
    Res = null;
    Res = new TElBuiltInGOST341094CryptoKey(FCryptoProvider);
    
    Res.FP = SBUtils.cloneArray(FP);
    Res.FQ = SBUtils.cloneArray(FQ);
    Res.FA = SBUtils.cloneArray(FA);
    Res.FY = SBUtils.cloneArray(FY);
    Res.FX = SBUtils.cloneArray(FX);
    Res.FSecretKey = FSecretKey;
    Res.FPublicKey = FPublicKey;
    Res.FParamSet = SBUtils.cloneArray(FParamSet);
    Res.FDigestParamSet = SBUtils.cloneArray(FDigestParamSet);
    Res.FEncryptionParamSet = SBUtils.cloneArray(FEncryptionParamSet);
    
    result = Res;
    return result;
  }

  /**
   * Clones the whole key and then clears the secret part on the clone only, so this key keeps its
   * X.
   */
  public  TElCustomCryptoKey clonePublic( TElCPParameters Params ) 
  {
    TElCustomCryptoKey result = null;
    TElBuiltInGOST341094CryptoKey Res;
    
    Res = null;
    
    result = clone(Params);
    
    Res = (TElBuiltInGOST341094CryptoKey)result;
    Res.clearSecret();
    
    return result;
  }

  /**
   * Clearing the public part goes through reset, which also drops X and the secret flag and brings
   * back the default parameter set.
   */
  public  void clearPublic(  ) 
  {
    reset();
  }

  /**
   * Drops only X; P, Q, A and Y stay, so getIsPublic is unchanged.
   */
  public  void clearSecret(  ) 
  {
    FX = SBUtils.emptyArray();
    FSecretKey = false;
  }

  /**
   * Looks up the property by OID and returns the matching field through cloneArray; an
   * unrecognised PropID returns Default as given, which may be null.
   */
  public  byte [] getKeyProp( byte [] PropID, byte [] Default ) 
  {
    byte [] result = new byte [] {};
    
    if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
    {
      result = SBUtils.cloneArray(FP);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
    {
      result = SBUtils.cloneArray(FQ);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
    {
      result = SBUtils.cloneArray(FA);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
    {
      result = SBUtils.cloneArray(FX);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
    {
      result = SBUtils.cloneArray(FY);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_C)))
    {
      result = SBUtils.cloneArray(FC);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_D)))
    {
      result = SBUtils.cloneArray(FD);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X0)))
    {
      // Fx0 is held as an int, so it is turned into a byte buffer for the caller.
      result = SBCryptoProvUtils.getBufferFromInteger(Fx0);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
    {
      result = SBUtils.cloneArray(FParamSet);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
    {
      result = SBUtils.cloneArray(FDigestParamSet);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
    {
      result = SBUtils.cloneArray(FEncryptionParamSet);
    }
    else 
    {
      // Callers such as equals pass null here, so a missing property shows up as a null array.
      result = Default;
    } 
    
    return result;
  }

  /**
   * Sets the field chosen by PropID and, for every key value, recomputes both flags through
   * reAdjustKeyFlags; an unrecognised PropID is ignored.
   */
  public  void setKeyProp( byte [] PropID, byte [] Value ) 
  {
    // The nested-variables object carries this instance so the static helper reAdjustKeyFlags can
    // reach its fields.
    final $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$243 nested = new $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$243();
    
    nested.$self = TElBuiltInGOST341094CryptoKey.this;
    int tmpI;

    if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
    {
      nested.$self.FP = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
    {
      nested.$self.FQ = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
    {
      nested.$self.FA = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
    {
      nested.$self.FX = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
    {
      nested.$self.FY = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_C)))
    {
      nested.$self.FC = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_D)))
    {
      nested.$self.FD = SBUtils.cloneArray(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X0)))
    {
      // The buffer is read from offset 0 as an integer before it is stored.
      tmpI = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0);
      nested.$self.Fx0 = tmpI;
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
    {
      // FParamSet is assigned before loadParamset runs, so if the OID is unknown and loadParamset
      // throws, FParamSet keeps the new value while P, Q and A keep their previous contents.
      nested.$self.FParamSet = SBUtils.cloneArray(Value);
      nested.$self.loadParamset(Value);
      $setKeyProp$904$reAdjustKeyFlags(nested);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
    {
      // The digest and encryption OIDs do not affect the flags, so no recompute follows them.
      nested.$self.FDigestParamSet = SBUtils.cloneArray(Value);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
    {
      nested.$self.FEncryptionParamSet = SBUtils.cloneArray(Value);
    }
     
  }

  /**
   * A key counts as public when P, Q, A and Y are all non-empty, and as secret when P, Q, A and X
   * are all non-empty. For example, setting X on a freshly reset key, which already has P, Q and
   * A, makes it secret but not public.
   */
  public final static void $setKeyProp$904$reAdjustKeyFlags(  $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$243 parent  ) 
  {
    if ( (((((parent.$self.FP!=null)?parent.$self.FP.length:0)) > 0) && ((((parent.$self.FQ!=null)?parent.$self.FQ.length:0)) > 0)  && ((((parent.$self.FA!=null)?parent.$self.FA.length:0)) > 0)  && ((((parent.$self.FY!=null)?parent.$self.FY.length:0)) > 0)) )
    {
      parent.$self.FPublicKey = true;
    }
    else 
    {
      parent.$self.FPublicKey = false;
    } 

    // The secret test does not require Y, so a key can be secret without being public.
    if ( (((((parent.$self.FP!=null)?parent.$self.FP.length:0)) > 0) && ((((parent.$self.FQ!=null)?parent.$self.FQ.length:0)) > 0)  && ((((parent.$self.FA!=null)?parent.$self.FA.length:0)) > 0)  && ((((parent.$self.FX!=null)?parent.$self.FX.length:0)) > 0)) )
    {
      parent.$self.FSecretKey = true;
    }
    else 
    {
      parent.$self.FSecretKey = false;
    } 

  }

  /**
   * Compares this key with Source property by property through Source's getKeyProp; the algorithm
   * must match first. X is left out when PublicOnly is true, and every OID must match byte for
   * byte.
   */
  public  boolean equals( TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params ) 
  {
    boolean result = false;
    byte [] buf;
    
    buf = new byte [] {};
    
    try 
    {
      // Keys of another algorithm return false before any property is read.
      if (Source.getAlgorithm() != getAlgorithm())
      {
        result = false;
        return result;
      } 
      
      result = true;
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P), null);
      // Each value must match in both length and bytes; a null from Source has length zero, so it
      // matches only an empty field here.
      result = result && (((buf!=null)?buf.length:0) == ((FP!=null)?FP.length:0)) && (SBUtils.compareMem(FP, 0, buf, 0, ((FP!=null)?FP.length:0)));
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q), null);
      result = result && (((buf!=null)?buf.length:0) == ((FQ!=null)?FQ.length:0)) && (SBUtils.compareMem(FQ, 0, buf, 0, ((FQ!=null)?FQ.length:0)));
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A), null);
      result = result && (((buf!=null)?buf.length:0) == ((FA!=null)?FA.length:0)) && (SBUtils.compareMem(FA, 0, buf, 0, ((FA!=null)?FA.length:0)));
      
      // With PublicOnly false, a key that has X differs from a clone made by clonePublic.
      if (!PublicOnly)
      {
        buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X), null);
        result = result && (((buf!=null)?buf.length:0) == ((FX!=null)?FX.length:0)) && (SBUtils.compareMem(FX, 0, buf, 0, ((FX!=null)?FX.length:0)));
      }
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y), null);
      result = result && (((buf!=null)?buf.length:0) == ((FY!=null)?FY.length:0)) && (SBUtils.compareMem(FY, 0, buf, 0, ((FY!=null)?FY.length:0)));
      
      // After result becomes false the && skips the compare, but Source is still asked for each
      // remaining property.
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
      result = result && (SBUtils.compareContent(buf, FParamSet));
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
      result = result && (SBUtils.compareContent(buf, FDigestParamSet));
      
      buf = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
      result = result && (SBUtils.compareContent(buf, FEncryptionParamSet));
    } 
    finally
    {
      // buf is released whether the method returns normally or throws.
      byte [] [] bufRef = new byte [] [] { buf };
      SBUtils.releaseArray(bufRef);
      buf = bufRef[0];
    }
    return result;
  }

  /**
   * Skips reset, so every array is null and the flags are false; the null-checked lengths used
   * throughout read null as empty.
   */
  public TElBuiltInGOST341094CryptoKey(){}


    
  /**
   * This is the method that create looks up by name, so each subclass can supply its own method of
   * this name to build its own type.
   */
  public static TElBuiltInGOST341094CryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider){
    TElBuiltInGOST341094CryptoKey result = null;
    result =
      new TElBuiltInGOST341094CryptoKey(CryptoProvider);
    return result;
  }

  /**
   * Binds create__fpcvirtualclassmethod__ on class c by name and argument types through
   * CreateProcVar, then calls it with the provider, so the key built depends on the class passed
   * in.
   */
  public static TElBuiltInGOST341094CryptoKey create(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider){
    // dispatches to create__fpcvirtualclassmethod__ of the given class
    CreateProcVar pv = new CreateProcVar();
    new CreateProcVar(c, "create__fpcvirtualclassmethod__", new Class [] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
    TElBuiltInGOST341094CryptoKey result = pv.invoke(CryptoProvider);
    return result;
  }
  
    
    

  static{
    // Runs the typed-constant setup once when the class loads; for this class the helper does
    // nothing.
    fpc_init_typed_consts_helper();
  }
  public static void fpc_init_typed_consts_helper()
  {   
  }

  /**
   * The unchecked cast to T lets any Throwable, including checked ones, leave a method with no
   * throws clause; the RuntimeException return type only lets callers write throw in front of the
   * call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Holds a method reference found by name and argument types and calls it with the arguments
   * passed to invoke.
   */
  private static final class CreateProcVar extends FpcBaseProcVarType
  {
    public CreateProcVar(Object inst, String methodName, Class [] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateProcVar(TMethod meth)
    {
      super(meth);
    }

    public CreateProcVar() {}

    /**
     * The single provider argument goes into an Object array, and the result is cast to this key
     * type.
     */
    public final TElBuiltInGOST341094CryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
    {
      TElBuiltInGOST341094CryptoKey result = null;
      result = (TElBuiltInGOST341094CryptoKey) invokeObjectFunc(new Object [] { CryptoProvider });
      return result;
    }
  }

}
