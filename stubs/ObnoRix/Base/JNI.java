package ObnoRix.Base;

import standin.PKCS11Token;

/**
 * STAND-IN, not project code: the native bridge through which the library calls Windows
 * (CryptoAPI, CNG, CryptUI, the registry) and PKCS#11 modules. These machines have neither: the
 * Windows calls answer as on a system without those services (BOOL calls fail with
 * getLastError() = ERROR_CALL_NOT_IMPLEMENTED, handle calls give 0 or a NULL pointer, NCrypt
 * calls give NTE_NOT_SUPPORTED, the registry ERROR_FILE_NOT_FOUND) and {@link #isInitialized()}
 * is false, so the Win32 crypto provider is never registered. The PKCS#11 calls go to the
 * in-memory stand-in token {@link PKCS11Token} when the module name is
 * {@link PKCS11Token#MODULE_NAME}; any other module cannot be loaded (handle 0).
 * <p>
 * The nested types the Windows code names (JNI.Pointer, JNI.PROV_ENUMALGS, ...) live here; Pointer
 * and CK_MECHANISM are inherited from {@link JNINativeTypes} because the PKCS#11 code names the
 * top-level JNI$Pointer and JNI$CK_MECHANISM, whose class files would clash with nested ones.
 */
public final class JNI extends JNINativeTypes
{
  private JNI()
  {
  }

  public static final int ERROR_CALL_NOT_IMPLEMENTED = 120;
  public static final int NTE_NOT_SUPPORTED = 0x80090029;
  public static final int ERROR_FILE_NOT_FOUND = 2;
  public static final int ERROR_INVALID_HANDLE = 6;
  public static final long E_NOTIMPL = 0x80004001L;

  private static int lastError = 0;

  private static boolean fail()
  {
    lastError = ERROR_CALL_NOT_IMPLEMENTED;
    return false;
  }

  /** The Windows side of the bridge is not loaded on this machine. */
  public static boolean isInitialized()
  {
    return false;
  }

  public static int getLastError()
  {
    return lastError;
  }

  // ---- Windows structures --------------------------------------------------------------------

  /** A Windows structure: getPointer() gives the JNI.Pointer the Windows calls take. */
  public abstract static class WinStruct extends JNI$Structure
  {
    public JNI.Pointer getPointer()
    {
      return new JNI.Pointer(super.getPointer());
    }
  }

  /** PROV_ENUMALGS: algorithm id, bit length, name length, 20-byte name (32 bytes). */
  public static class PROV_ENUMALGS extends WinStruct
  {
    public int aiAlgid;
    public int dwBitLen;
    public int dwNameLen;
    public byte[] szName = new byte[20];

    public int getSize()
    {
      return 32;
    }

    protected void write(byte[] b)
    {
      putInt(b, 0, aiAlgid);
      putInt(b, 4, dwBitLen);
      putInt(b, 8, dwNameLen);
      putBytes(b, 12, szName, 20);
    }

    protected void read(byte[] b)
    {
      aiAlgid = getInt(b, 0);
      dwBitLen = getInt(b, 4);
      dwNameLen = getInt(b, 8);
      szName = getBytes(b, 12, 20);
    }
  }

  /** CERT_CONTEXT (x64: 40 bytes). */
  public static class CERT_CONTEXT extends WinStruct
  {
    public int dwCertEncodingType;
    public long pbCertEncoded;
    public int cbCertEncoded;
    public long pCertInfo;
    public long hCertStore;

    public int getSize()
    {
      return 40;
    }

    protected void write(byte[] b)
    {
      putInt(b, 0, dwCertEncodingType);
      putLong(b, 8, pbCertEncoded);
      putInt(b, 16, cbCertEncoded);
      putLong(b, 24, pCertInfo);
      putLong(b, 32, hCertStore);
    }

    protected void read(byte[] b)
    {
      dwCertEncodingType = getInt(b, 0);
      pbCertEncoded = getLong(b, 8);
      cbCertEncoded = getInt(b, 16);
      pCertInfo = getLong(b, 24);
      hCertStore = getLong(b, 32);
    }
  }

  /** CRYPTOAPI_BLOB: serialize() gives cbData followed by the data bytes. */
  public static class CRYPTOAPI_BLOB extends WinStruct
  {
    public int cbData;
    public byte[] pbData;

    public int getSize()
    {
      return 4 + Math.max(cbData, 0);
    }

    protected void write(byte[] b)
    {
      putInt(b, 0, cbData);
      putBytes(b, 4, pbData, Math.max(cbData, 0));
    }

    protected void read(byte[] b)
    {
      cbData = getInt(b, 0);
      pbData = getBytes(b, 4, Math.max(Math.min(cbData, b.length - 4), 0));
    }
  }

  /** CERT_SYSTEM_STORE_INFO (cbSize only). */
  public static class CERT_SYSTEM_STORE_INFO extends WinStruct
  {
    public int cbSize = 4;

    public int getSize()
    {
      return 4;
    }

    protected void write(byte[] b)
    {
      putInt(b, 0, cbSize);
    }

    protected void read(byte[] b)
    {
      cbSize = getInt(b, 0);
    }
  }

  /** CRYPTUI_VIEWCERTIFICATE_STRUCTW, as the certificate viewer takes it. */
  public static class CRYPTUI_VIEWCERTIFICATE_STRUCT extends WinStruct
  {
    public int dwSize;
    public long hwndParent;
    public int dwFlags;
    public String szTitle;
    public long pCertContext;
    public int cPurposes;
    public long[] rgszPurposes;
    public long Union;
    public boolean fpCryptProviderDataTrustedUsage;
    public int idxSigner;
    public int idxCert;
    public boolean fCounterSigner;
    public int idxCounterSigner;
    public int cStores;
    public long[] rghStores;
    public int cPropSheetPages;
    public long[] rgPropSheetPages;
    public int nStartPage;

    public int getSize()
    {
      return 120;
    }

    protected void write(byte[] b)
    {
      putInt(b, 0, dwSize);
      putLong(b, 8, hwndParent);
      putInt(b, 16, dwFlags);
      putLong(b, 32, pCertContext);
      putInt(b, 40, cPurposes);
      putLong(b, 56, Union);
      putInt(b, 64, fpCryptProviderDataTrustedUsage ? 1 : 0);
      putInt(b, 68, idxSigner);
      putInt(b, 72, idxCert);
      putInt(b, 76, fCounterSigner ? 1 : 0);
      putInt(b, 80, idxCounterSigner);
      putInt(b, 84, cStores);
      putInt(b, 96, cPropSheetPages);
      putInt(b, 112, nStartPage);
    }

    protected void read(byte[] b)
    {
      dwSize = getInt(b, 0);
      hwndParent = getLong(b, 8);
      dwFlags = getInt(b, 16);
      pCertContext = getLong(b, 32);
      cPurposes = getInt(b, 40);
      Union = getLong(b, 56);
      fpCryptProviderDataTrustedUsage = getInt(b, 64) != 0;
      idxSigner = getInt(b, 68);
      idxCert = getInt(b, 72);
      fCounterSigner = getInt(b, 76) != 0;
      idxCounterSigner = getInt(b, 80);
      cStores = getInt(b, 84);
      cPropSheetPages = getInt(b, 96);
      nStartPage = getInt(b, 112);
    }
  }

  /** PFN_CERT_ENUM_SYSTEM_STORE callback. */
  public interface PFN_CERT_ENUM_SYSTEM_STORE
  {
    boolean callback(JNI.Pointer pvSystemStore, int dwFlags, CERT_SYSTEM_STORE_INFO pStoreInfo, Object pvReserved, Object pvArg);
  }

  /** PFN_CERT_ENUM_PHYSICAL_STORE callback. */
  public interface PFN_CERT_ENUM_PHYSICAL_STORE
  {
    boolean callback(JNI.Pointer pvSystemStore, int dwFlags, String pwszStoreName, CERT_SYSTEM_STORE_INFO pStoreInfo, Object pvReserved, Object pvArg);
  }

  // ---- Windows calls: a system without CryptoAPI, CNG, CryptUI or the registry ---------------

  public static boolean getVersionEx(JNI.Pointer versionInfo) { return fail(); }
  public static boolean cryptAcquireContext(long[] provider, String container, String providerName, int providerType, int flags) { return fail(); }
  public static boolean cryptReleaseContext(long provider, int flags) { return fail(); }
  public static long certOpenSystemStore(long provider, String storeName) { fail(); return 0L; }
  public static JNI.Pointer certFindCertificateInStore(long store, int encodingType, int findFlags, int findType, JNI.Pointer findPara, JNI.Pointer prevContext) { fail(); return JNI.Pointer.getNull(); }
  public static boolean certCloseStore(long store, int flags) { return fail(); }
  public static boolean certEnumSystemStore(int flags, JNI.Pointer storeLocationPara, Object arg, PFN_CERT_ENUM_SYSTEM_STORE callback) { return fail(); }
  public static boolean certAddEncodedCertificateToStore(long store, int encodingType, JNI.Pointer certEncoded, int certEncodedSize, int addDisposition, JNI.Pointer certContext) { return fail(); }
  public static boolean certFreeCertificateContext(JNI.Pointer certContext) { return fail(); }
  public static boolean certDeleteCertificateFromStore(JNI.Pointer certContext) { return fail(); }
  public static JNI.Pointer certEnumCertificatesInStore(long store, JNI.Pointer prevContext) { fail(); return JNI.Pointer.getNull(); }
  public static JNI.Pointer certDuplicateCertificateContext(JNI.Pointer certContext) { fail(); return JNI.Pointer.getNull(); }
  public static boolean certEnumPhysicalStore(JNI.Pointer systemStore, int flags, Object arg, PFN_CERT_ENUM_PHYSICAL_STORE callback) { return fail(); }
  public static long certOpenStore(String storeProvider, int encodingType, long cryptProvider, int flags, JNI.Pointer para) { fail(); return 0L; }
  public static boolean certGetCertificateContextProperty(JNI.Pointer certContext, int propId, JNI.Pointer data, int[] dataSize) { return fail(); }
  public static boolean certSetCertificateContextProperty(JNI.Pointer certContext, int propId, int flags, JNI.Pointer data) { return fail(); }
  public static boolean cryptContextAddRef(long provider, long reserved, int flags) { return fail(); }
  public static boolean cryptGetUserKey(long provider, int keySpec, long[] userKey) { return fail(); }
  public static boolean cryptDestroyKey(long key) { return fail(); }
  public static boolean cryptExportKey(long key, long exportKey, int blobType, int flags, JNI.Pointer data, int[] dataLen) { return fail(); }
  public static boolean cryptImportKey(long provider, JNI.Pointer data, int dataLen, long pubKey, int flags, long[] key) { return fail(); }
  public static boolean cryptSignMessage(JNI.Pointer signPara, boolean detachedSignature, int toBeSignedCount, JNI.Pointer[] toBeSigned, int[] toBeSignedSizes, JNI.Pointer signedBlob, int[] signedBlobSize) { return fail(); }
  public static boolean cryptAcquireCertificatePrivateKey(JNI.Pointer certContext, int flags, long reserved, long[] keyHandle, int[] keySpec, boolean[] callerFreeProvider) { return fail(); }
  public static boolean cryptCreateHash(long provider, int algId, long key, int flags, long[] hash) { return fail(); }
  public static boolean cryptSetHashParam(long hash, int param, JNI.Pointer data, int flags) { return fail(); }
  public static boolean cryptGetHashParam(long hash, int param, JNI.Pointer data, int[] dataLen, int flags) { return fail(); }
  public static boolean cryptSignHash(long hash, int keySpec, String description, int flags, JNI.Pointer signature, int[] signatureLen) { return fail(); }
  public static boolean cryptDestroyHash(long hash) { return fail(); }
  public static boolean cryptHashData(long hash, JNI.Pointer data, int dataLen, int flags) { return fail(); }
  public static boolean cryptVerifySignature(long hash, JNI.Pointer signature, int signatureLen, long pubKey, String description, int flags) { return fail(); }
  public static String cryptFindLocalizedName(String cryptName) { fail(); return ""; }
  public static boolean cryptDecryptMessage(JNI.Pointer decryptPara, JNI.Pointer encryptedBlob, int encryptedBlobSize, JNI.Pointer decrypted, int[] decryptedSize, JNI.Pointer exchangeCert) { return fail(); }
  public static boolean cryptDecrypt(long key, long hash, boolean isFinal, int flags, JNI.Pointer data, int[] dataLen) { return fail(); }
  public static boolean cryptEncrypt(long key, long hash, boolean isFinal, int flags, JNI.Pointer data, int[] dataLen, int bufferLen) { return fail(); }
  public static boolean cryptDuplicateKey(long key, long reserved, int flags, long[] newKey) { return fail(); }
  public static JNI.Pointer certCreateCertificateContext(int encodingType, JNI.Pointer certEncoded, int certEncodedSize) { fail(); return JNI.Pointer.getNull(); }
  public static boolean cryptGetProvParam(long provider, int param, JNI.Pointer data, int[] dataLen, int flags) { return fail(); }
  public static boolean cryptGetKeyParam(long key, int param, JNI.Pointer data, int[] dataLen, int flags) { return fail(); }
  public static boolean cryptDeriveKey(long provider, int algId, long baseData, int flags, long[] key) { return fail(); }
  public static boolean cryptGenKey(long provider, int algId, int flags, long[] key) { return fail(); }
  public static boolean cryptRegisterOIDFunction(int encodingType, String funcName, String oid, String dllFile, String overrideFuncName) { return fail(); }
  public static boolean cryptUnregisterOIDFunction(int encodingType, String funcName, String oid) { return fail(); }
  public static boolean cryptInstallOIDFunctionAddress(long module, int encodingType, String funcName, int funcCount, JNI.Pointer funcEntries, int flags) { return fail(); }
  public static long coCreateGuid(JNI.Pointer guid) { return E_NOTIMPL; }
  public static int regOpenKeyEx(long key, String subKey, int options, int samDesired, long[] resultKey) { return ERROR_FILE_NOT_FOUND; }
  public static int regCloseKey(long key) { return ERROR_INVALID_HANDLE; }
  public static boolean cryptSetProvParam(long provider, int param, JNI.Pointer data, int flags) { return fail(); }
  public static boolean cryptSetKeyParam(long key, int param, JNI.Pointer data, int flags) { return fail(); }
  public static int nCryptCreatePersistedKey(long provider, long[] key, String algId, String keyName, int legacyKeySpec, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptDecrypt(long key, JNI.Pointer input, int inputSize, JNI.Pointer paddingInfo, JNI.Pointer output, int outputSize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptDeleteKey(long key, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptDeriveKey(long sharedSecret, String kdf, JNI.Pointer parameterList, JNI.Pointer derivedKey, int derivedKeySize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptEncrypt(long key, JNI.Pointer input, int inputSize, JNI.Pointer paddingInfo, JNI.Pointer output, int outputSize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptExportKey(long key, long exportKey, String blobType, JNI.Pointer parameterList, JNI.Pointer output, int outputSize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptFinalizeKey(long key, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptFreeBuffer(JNI.Pointer buffer) { return NTE_NOT_SUPPORTED; }
  public static int nCryptFreeObject(long object) { return NTE_NOT_SUPPORTED; }
  public static int nCryptGetProperty(long object, String property, JNI.Pointer output, int outputSize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptImportKey(long provider, long importKey, String blobType, JNI.Pointer parameterList, long[] key, JNI.Pointer data, int dataSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptIsAlgSupported(long provider, String algId, int flags) { return NTE_NOT_SUPPORTED; }
  public static boolean nCryptIsKeyHandle(long key) { return false; }
  public static int nCryptNotifyChangeKey(long provider, long[] event, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptOpenKey(long provider, long[] key, String keyName, int legacyKeySpec, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptOpenStorageProvider(long[] provider, String providerName, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptSecretAgreement(long privateKey, long publicKey, long[] agreedSecret, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptSetProperty(long object, String property, JNI.Pointer input, int inputSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptSignHash(long key, JNI.Pointer paddingInfo, JNI.Pointer hashValue, int hashValueSize, JNI.Pointer signature, int signatureSize, int[] resultSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptTranslateHandle(long[] provider, long[] key, long legacyProvider, long legacyKey, int legacyKeySpec, int flags) { return NTE_NOT_SUPPORTED; }
  public static int nCryptVerifySignature(long key, JNI.Pointer paddingInfo, JNI.Pointer hashValue, int hashValueSize, JNI.Pointer signature, int signatureSize, int flags) { return NTE_NOT_SUPPORTED; }
  public static boolean cryptUIDlgViewCertificate(JNI.Pointer viewInfo, boolean[] propertiesChanged) { return fail(); }
  public static JNI.Pointer cryptUIDlgSelectCertificate(JNI.Pointer selectInfo) { fail(); return JNI.Pointer.getNull(); }
  public static boolean cryptUIWizImport(int flags, long parentWindow, String wizardTitle, JNI.Pointer importSource, long destinationStore) { return fail(); }

  // ---- PKCS#11 modules ------------------------------------------------------------------------

  /**
   * CK_FUNCTION_LIST: the Cryptoki functions of a loaded module, each returning its CK_RV.
   */
  public interface CK_FUNCTION_LIST
  {
    long C_Initialize(JNI$Pointer pInitArgs);
    long C_Finalize(long pReserved);
    long C_GetInfo(JNI$Pointer pInfo);
    long C_GetSlotList(boolean TokenPresent, JNI$Pointer pSlotList, long[] pulCount);
    long C_GetSlotInfo(long SlotID, JNI$Pointer pInfo);
    long C_GetTokenInfo(long SlotID, JNI$Pointer pInfo);
    long C_GetMechanismList(long SlotID, JNI$Pointer pList, long[] pulCount);
    long C_GetMechanismInfo(long SlotID, long Type, JNI$Pointer pInfo);
    long C_InitToken(long SlotID, JNI$Pointer pPin, long ulPinLen, JNI$Pointer pLabel);
    long C_OpenSession(long SlotID, long Flags, long[] phSession);
    long C_CloseSession(long hSession);
    long C_GetSessionInfo(long hSession, JNI$Pointer pInfo);
    long C_Login(long hSession, long UserType, JNI$Pointer pPin, long ulPinLen);
    long C_Logout(long hSession);
    long C_InitPIN(long hSession, JNI$Pointer pPin, long ulPinLen);
    long C_SetPIN(long hSession, JNI$Pointer pOldPin, long ulOldLen, JNI$Pointer pNewPin, long ulNewLen);
    long C_CreateObject(long hSession, JNI$Pointer pTemplate, long ulCount, long[] phObject);
    long C_CopyObject(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount, long[] phNewObject);
    long C_DestroyObject(long hSession, long hObject);
    long C_GetObjectSize(long hSession, long hObject, long[] pulSize);
    long C_GetAttributeValue(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount);
    long C_SetAttributeValue(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount);
    long C_FindObjectsInit(long hSession, JNI$Pointer pTemplate, long ulCount);
    long C_FindObjects(long hSession, JNI$Pointer phObject, long ulMaxObjectCount, long[] pulObjectCount);
    long C_FindObjectsFinal(long hSession);
    long C_GenerateKeyPair(long hSession, JNI$Pointer pMechanism, JNI$Pointer pPublicKeyTemplate, long ulPublicKeyAttributeCount, JNI$Pointer pPrivateKeyTemplate, long ulPrivateKeyAttributeCount, long[] phPublicKey, long[] phPrivateKey);
    long C_GenerateKey(long hSession, JNI$Pointer pMechanism, JNI$Pointer pTemplate, long ulCount, long[] phKey);
    long C_SignInit(long hSession, JNI$Pointer pMechanism, long hKey);
    long C_Sign(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long[] pulSignatureLen);
    long C_VerifyInit(long hSession, JNI$Pointer pMechanism, long hKey);
    long C_Verify(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long ulSignatureLen);
    long C_EncryptInit(long hSession, JNI$Pointer pMechanism, long hKey);
    long C_Encrypt(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pOut, long[] pulOutLen);
    long C_DecryptInit(long hSession, JNI$Pointer pMechanism, long hKey);
    long C_Decrypt(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pOut, long[] pulOutLen);
    long C_GenerateRandom(long hSession, JNI$Pointer pData, long ulLen);
  }


  /** Loads a PKCS#11 module; 0 when it cannot be found (only the stand-in token exists here). */
  public static long pkcs11LoadModule(String Name)
  {
    return PKCS11Token.load(Name);
  }

  public static void pkcs11UnloadModule(long HLib)
  {
    PKCS11Token.unload(HLib);
  }

  /**
   * The module's function list: the stand-in token behind HLib, or null for an unknown handle
   * (the PKCS#11 calls then answer CKR_GENERAL_ERROR).
   */
  public static CK_FUNCTION_LIST pkcs11Functions(long HLib)
  {
    return PKCS11Token.byHandle(HLib);
  }
}
