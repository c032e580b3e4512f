package ObnoRix.PKI;

import ObnoRix.Base.JNI;
import ObnoRix.Base.JNI$CK_ATTRIBUTE;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS;
import ObnoRix.Base.JNI$Pointer;

import java.nio.charset.StandardCharsets;

/**
 * The PKCS#11 base unit: the module list shared by all PKCS#11 classes, the attribute and option
 * constants, and the calls into a loaded module (the c_ functions: each takes the module handle
 * from loadExternalModule and calls the module's C_ function of the same name through the native
 * bridge, returning its CK_RV), with pkcs11CheckError turning a failed CK_RV into
 * EElPKCS11ModuleError.
 */
public final class SBPKCS11Base
{
  /** Size of CK_ULONG on this platform (LP64). */
  public static final int PlatformLISize = 8;

  // attribute types (CKA_)
  public static final long CKA_LABEL = 0x03;
  public static final long CKA_TRUSTED = 0x86;
  public static final long CKA_ID = 0x102;
  public static final long CKA_SUBJECT = 0x101;
  public static final long CKA_SENSITIVE = 0x103;
  public static final long CKA_ENCRYPT = 0x104;
  public static final long CKA_DECRYPT = 0x105;
  public static final long CKA_WRAP = 0x106;
  public static final long CKA_UNWRAP = 0x107;
  public static final long CKA_SIGN = 0x108;
  public static final long CKA_SIGN_RECOVER = 0x109;
  public static final long CKA_VERIFY = 0x10A;
  public static final long CKA_VERIFY_RECOVER = 0x10B;
  public static final long CKA_EXTRACTABLE = 0x162;
  public static final long CKA_ALWAYS_AUTHENTICATE = 0x202;

  // PKCS#11 options (bits of the storages' PKCS11Options)
  public static final int pcsoUseSystemProcAddresses = 1;
  public static final int pcsoInitTemplateForFind = 2;
  public static final int pcsoOnDemandMode = 4;

  /** The modules loaded by all storages and managers, shared by name. */
  public static final TElPKCS11ModuleList ModuleList = new TElPKCS11ModuleList();

  private static TElPKCS11AlgorithmConverter AlgorithmConverter;

  /** The shared table of PKCS#11 mechanisms and the algorithms they implement. */
  public static synchronized TElPKCS11AlgorithmConverter pkcs11AlgorithmConverter()
  {
    if (AlgorithmConverter == null)
      AlgorithmConverter = new TElPKCS11AlgorithmConverter();
    return AlgorithmConverter;
  }

  /** CK_NOTIFY: the module's session callback, handed the pApplication given to C_OpenSession. */
  public interface CK_NOTIFY
  {
    long notify(long hSession, long Event, Object pApplication);
  }

  /**
   * Passes a session notification to the consumer of the session it concerns (pApplication is
   * the module or the session that opened it); CKR_OK when nobody takes it.
   */
  public static final CK_NOTIFY PKCS11NotifyCallbackEvent = new CK_NOTIFY()
  {
    public long notify(long hSession, long Event, Object pApplication)
    {
      TElPKCS11SessionInfo session = null;
      if (pApplication instanceof TElPKCS11SessionInfo)
        session = (TElPKCS11SessionInfo) pApplication;
      else if (pApplication instanceof TElPKCS11Module)
        session = ((TElPKCS11Module) pApplication).getSessionByHandle(hSession);
      if (session == null || session.getConsumer() == null)
        return 0L;
      return session.getConsumer().handleNotification(hSession, Event);
    }
  };

  /** The text of a blank-padded fixed-width PKCS#11 field (UTF-8, trailing blanks and zeros cut). */
  public static String getPKCS11String(byte[] Buffer, int Size)
  {
    int len = Math.min(Size, Buffer == null ? 0 : Buffer.length);
    while (len > 0 && (Buffer[len - 1] == ' ' || Buffer[len - 1] == 0))
      len--;
    return len <= 0 ? "" : new String(Buffer, 0, len, StandardCharsets.UTF_8);
  }

  /** Loads the PKCS#11 module library; CK_NULL_HANDLE when it cannot be found or loaded. */
  public static long loadExternalModule(String ModuleName)
  {
    return JNI.pkcs11LoadModule(ModuleName);
  }

  public static void unloadExternalModule(long HLib)
  {
    if (HLib != SBPKCS11Defs.CK_NULL_HANDLE)
      JNI.pkcs11UnloadModule(HLib);
  }

  /** Appends a CK_ATTRIBUTE {Type, Value, Size} to the template Attrs[0]. */
  public static void pkcs11AddAttribute(JNI$CK_ATTRIBUTE[][] Attrs, long Type, JNI$Pointer Value, int Size)
  {
    JNI$CK_ATTRIBUTE[] old = Attrs[0] == null ? new JNI$CK_ATTRIBUTE[0] : Attrs[0];
    JNI$CK_ATTRIBUTE[] r = java.util.Arrays.copyOf(old, old.length + 1);
    JNI$CK_ATTRIBUTE a = new JNI$CK_ATTRIBUTE();
    a._type = Type;
    a.pValue = Value == null ? 0L : Value.getValue();
    a.ulValueLen = Size;
    r[old.length] = a;
    Attrs[0] = r;
  }

  // ---- errors ------------------------------------------------------------------------------

  /** Cryptoki functions in their function-list order; the Op numbers callers pass index it. */
  static final String[] FUNCTION_NAMES = {"C_Initialize", "C_Finalize", "C_GetInfo", "C_GetFunctionList",
      "C_GetSlotList", "C_GetSlotInfo", "C_GetTokenInfo", "C_GetMechanismList", "C_GetMechanismInfo",
      "C_InitToken", "C_InitPIN", "C_SetPIN", "C_OpenSession", "C_CloseSession", "C_CloseAllSessions",
      "C_GetSessionInfo", "C_GetOperationState", "C_SetOperationState", "C_Login", "C_Logout",
      "C_CreateObject", "C_CopyObject", "C_DestroyObject", "C_GetObjectSize", "C_GetAttributeValue",
      "C_SetAttributeValue", "C_FindObjectsInit", "C_FindObjects", "C_FindObjectsFinal", "C_EncryptInit",
      "C_Encrypt", "C_EncryptUpdate", "C_EncryptFinal", "C_DecryptInit", "C_Decrypt", "C_DecryptUpdate",
      "C_DecryptFinal", "C_DigestInit", "C_Digest", "C_DigestUpdate", "C_DigestKey", "C_DigestFinal",
      "C_SignInit", "C_Sign", "C_SignUpdate", "C_SignFinal", "C_SignRecoverInit", "C_SignRecover",
      "C_VerifyInit", "C_Verify", "C_VerifyUpdate", "C_VerifyFinal", "C_VerifyRecoverInit",
      "C_VerifyRecover", "C_DigestEncryptUpdate", "C_DecryptDigestUpdate", "C_SignEncryptUpdate",
      "C_DecryptVerifyUpdate", "C_GenerateKey", "C_GenerateKeyPair", "C_WrapKey", "C_UnwrapKey",
      "C_DeriveKey", "C_SeedRandom", "C_GenerateRandom"};

  static final int OP_ENCRYPT_INIT = 29, OP_ENCRYPT = 30, OP_DECRYPT_INIT = 33, OP_DECRYPT = 34,
      OP_SIGN_INIT = 42, OP_SIGN = 43, OP_VERIFY_INIT = 48, OP_GENERATE_RANDOM = 64;

  /**
   * Raises EElPKCS11ModuleError (error code: the CK_RV) unless CKRes is CKR_OK; Op names the
   * function (its index in the function list).
   */
  public static void pkcs11CheckError(long HLib, int Op, long CKRes)
  {
    if (CKRes == SBPKCS11Defs.CKR_OK)
      return;
    String fn = Op >= 0 && Op < FUNCTION_NAMES.length ? FUNCTION_NAMES[Op] : "PKCS#11 function " + Op;
    throw new EElPKCS11ModuleError(String.format("%s failed: CKR 0x%08X", fn, CKRes), (int) CKRes);
  }

  // ---- the module's functions ----------------------------------------------------------------

  static final long CKR_GENERAL_ERROR = 5;

  private static JNI.CK_FUNCTION_LIST module(long HLib)
  {
    return JNI.pkcs11Functions(HLib);
  }

  private static JNI$Pointer ptr(JNI$Pointer P)
  {
    return P == null ? JNI$Pointer.getNull() : P;
  }

  /** C_Initialize with InitArgs (none when null), laid out in native memory for the call. */
  public static long c_Initialize(long HLib, JNI$CK_C_INITIALIZE_ARGS InitArgs)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    if (m == null)
      return CKR_GENERAL_ERROR;
    if (InitArgs == null)
      return m.C_Initialize(JNI$Pointer.getNull());
    JNI$Pointer p = InitArgs.getPointer();
    try
    {
      return m.C_Initialize(p);
    }
    finally
    {
      p.free();
    }
  }

  public static long c_Finalize(long HLib, long pReserved)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Finalize(pReserved);
  }

  public static long c_GetInfo(long HLib, JNI$Pointer pInfo)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetInfo(pInfo);
  }

  public static long c_GetSlotList(long HLib, boolean TokenPresent, JNI$Pointer pSlotList, long[] pulCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetSlotList(TokenPresent, ptr(pSlotList), pulCount);
  }

  public static long c_GetSlotInfo(long HLib, long SlotID, JNI$Pointer pInfo)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetSlotInfo(SlotID, pInfo);
  }

  public static long c_GetTokenInfo(long HLib, long SlotID, JNI$Pointer pInfo)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetTokenInfo(SlotID, pInfo);
  }

  public static long c_GetMechanismList(long HLib, long SlotID, JNI$Pointer pMechanismList, long[] pulCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetMechanismList(SlotID, ptr(pMechanismList), pulCount);
  }

  public static long c_GetMechanismInfo(long HLib, long SlotID, long Type, JNI$Pointer pInfo)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetMechanismInfo(SlotID, Type, pInfo);
  }

  public static long c_InitToken(long HLib, long SlotID, JNI$Pointer pPin, int ulPinLen, JNI$Pointer pLabel)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_InitToken(SlotID, ptr(pPin), ulPinLen, ptr(pLabel));
  }

  public static long c_InitPIN(long HLib, long hSession, JNI$Pointer pPin, int ulPinLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_InitPIN(hSession, ptr(pPin), ulPinLen);
  }

  public static long c_SetPIN(long HLib, long hSession, JNI$Pointer pOldPin, int ulOldLen, JNI$Pointer pNewPin, int ulNewLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_SetPIN(hSession, ptr(pOldPin), ulOldLen, ptr(pNewPin), ulNewLen);
  }

  /** C_OpenSession; pApplication and Notify are handed to the module for session callbacks. */
  public static long c_OpenSession(long HLib, long SlotID, long Flags, Object pApplication, CK_NOTIFY Notify, long[] phSession)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_OpenSession(SlotID, Flags, phSession);
  }

  public static long c_CloseSession(long HLib, long hSession)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_CloseSession(hSession);
  }

  public static long c_GetSessionInfo(long HLib, long hSession, JNI$Pointer pInfo)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetSessionInfo(hSession, pInfo);
  }

  public static long c_Login(long HLib, long hSession, long UserType, JNI$Pointer pPin, int ulPinLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Login(hSession, UserType, ptr(pPin), ulPinLen);
  }

  public static long c_Logout(long HLib, long hSession)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Logout(hSession);
  }

  public static long c_CreateObject(long HLib, long hSession, JNI$Pointer pTemplate, int ulCount, long[] phObject)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_CreateObject(hSession, ptr(pTemplate), ulCount, phObject);
  }

  public static long c_CopyObject(long HLib, long hSession, long hObject, JNI$Pointer pTemplate, int ulCount, long[] phNewObject)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_CopyObject(hSession, hObject, ptr(pTemplate), ulCount, phNewObject);
  }

  public static long c_DestroyObject(long HLib, long hSession, long hObject)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_DestroyObject(hSession, hObject);
  }

  public static long c_GetObjectSize(long HLib, long hSession, long hObject, long[] pulSize)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetObjectSize(hSession, hObject, pulSize);
  }

  public static long c_GetAttributeValue(long HLib, long hSession, long hObject, JNI$Pointer pTemplate, int ulCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GetAttributeValue(hSession, hObject, ptr(pTemplate), ulCount);
  }

  public static long c_SetAttributeValue(long HLib, long hSession, long hObject, JNI$Pointer pTemplate, int ulCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_SetAttributeValue(hSession, hObject, ptr(pTemplate), ulCount);
  }

  public static long c_FindObjectsInit(long HLib, long hSession, JNI$Pointer pTemplate, long ulCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_FindObjectsInit(hSession, ptr(pTemplate), ulCount);
  }

  public static long c_FindObjects(long HLib, long hSession, JNI$Pointer phObject, long ulMaxObjectCount, long[] pulObjectCount)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_FindObjects(hSession, ptr(phObject), ulMaxObjectCount, pulObjectCount);
  }

  public static long c_FindObjectsFinal(long HLib, long hSession)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_FindObjectsFinal(hSession);
  }

  public static long c_GenerateKey(long HLib, long hSession, JNI$Pointer pMechanism, JNI$Pointer pTemplate, int ulCount, long[] phKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GenerateKey(hSession, ptr(pMechanism), ptr(pTemplate), ulCount, phKey);
  }

  public static long c_GenerateKeyPair(long HLib, long hSession, JNI$Pointer pMechanism, JNI$Pointer pPublicKeyTemplate,
      int ulPublicKeyAttributeCount, JNI$Pointer pPrivateKeyTemplate, int ulPrivateKeyAttributeCount, long[] phPublicKey,
      long[] phPrivateKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GenerateKeyPair(hSession, ptr(pMechanism), ptr(pPublicKeyTemplate),
        ulPublicKeyAttributeCount, ptr(pPrivateKeyTemplate), ulPrivateKeyAttributeCount, phPublicKey, phPrivateKey);
  }

  public static long c_SignInit(long HLib, long hSession, JNI$Pointer pMechanism, long hKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_SignInit(hSession, ptr(pMechanism), hKey);
  }

  public static long c_Sign(long HLib, long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long[] pulSignatureLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Sign(hSession, ptr(pData), ulDataLen, ptr(pSignature), pulSignatureLen);
  }

  public static long c_VerifyInit(long HLib, long hSession, JNI$Pointer pMechanism, long hKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_VerifyInit(hSession, ptr(pMechanism), hKey);
  }

  public static long c_Verify(long HLib, long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long ulSignatureLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Verify(hSession, ptr(pData), ulDataLen, ptr(pSignature), ulSignatureLen);
  }

  public static long c_EncryptInit(long HLib, long hSession, JNI$Pointer pMechanism, long hKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_EncryptInit(hSession, ptr(pMechanism), hKey);
  }

  public static long c_Encrypt(long HLib, long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pEncryptedData, long[] pulEncryptedDataLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Encrypt(hSession, ptr(pData), ulDataLen, ptr(pEncryptedData), pulEncryptedDataLen);
  }

  public static long c_DecryptInit(long HLib, long hSession, JNI$Pointer pMechanism, long hKey)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_DecryptInit(hSession, ptr(pMechanism), hKey);
  }

  public static long c_Decrypt(long HLib, long hSession, JNI$Pointer pEncryptedData, long ulEncryptedDataLen, JNI$Pointer pData, long[] pulDataLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_Decrypt(hSession, ptr(pEncryptedData), ulEncryptedDataLen, ptr(pData), pulDataLen);
  }

  public static long c_GenerateRandom(long HLib, long hSession, JNI$Pointer pRandomData, long ulRandomLen)
  {
    JNI.CK_FUNCTION_LIST m = module(HLib);
    return m == null ? CKR_GENERAL_ERROR : m.C_GenerateRandom(hSession, ptr(pRandomData), ulRandomLen);
  }
}
