package standin;

import ObnoRix.Base.JNI;
import ObnoRix.Base.JNI$CK_ATTRIBUTE;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS;
import ObnoRix.Base.JNI$CK_INFO;
import ObnoRix.Base.JNI$CK_MECHANISM;
import ObnoRix.Base.JNI$CK_MECHANISM_INFO;
import ObnoRix.Base.JNI$CK_SESSION_INFO;
import ObnoRix.Base.JNI$CK_SLOT_INFO;
import ObnoRix.Base.JNI$CK_TOKEN_INFO;
import ObnoRix.Base.JNI$Pointer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;

/**
 * STAND-IN, not project code: a PKCS#11 module with one slot (ID {@link #SLOT_ID}) holding one
 * token, whose objects live in memory. It stands in for the hardware token / PKCS#11 library that
 * the library's PKCS#11 classes drive through the native bridge (ObnoRix.Base.JNI). It speaks the
 * PKCS#11 v2.40 calls with their return codes on the simulated native memory of JNI$Pointer
 * (CK_ULONG = 8 bytes): initialize/finalize, info, slot/token/mechanism info, sessions, login with
 * user and SO PINs, InitToken/InitPIN/SetPIN, create/copy/find/read/change/destroy objects (private
 * objects only after login, token objects only in read/write sessions, sensitive values not
 * readable), RSA key-pair generation, and RSA signing, verifying, encryption and decryption with
 * CKM_RSA_PKCS (PKCS#1 v1.5 on caller-made DigestInfo) and CKM_SHA1/SHA256_RSA_PKCS through the
 * JDK's real RSA. The token starts initialized with label {@link #TOKEN_LABEL}, user PIN
 * {@link #USER_PIN} and SO PIN {@link #SO_PIN}.
 */
public final class PKCS11Token implements JNI.CK_FUNCTION_LIST
{
  public static final String MODULE_NAME = "standin-pkcs11.so";
  public static final long SLOT_ID = 1L;
  public static final String TOKEN_LABEL = "Stand-in token";
  public static final String USER_PIN = "1234";
  public static final String SO_PIN = "87654321";

  // return values
  static final long CKR_OK = 0, CKR_SLOT_ID_INVALID = 3, CKR_GENERAL_ERROR = 5, CKR_ARGUMENTS_BAD = 7,
      CKR_ATTRIBUTE_READ_ONLY = 0x10, CKR_ATTRIBUTE_SENSITIVE = 0x11, CKR_ATTRIBUTE_TYPE_INVALID = 0x12,
      CKR_ATTRIBUTE_VALUE_INVALID = 0x13, CKR_DATA_LEN_RANGE = 0x21, CKR_KEY_HANDLE_INVALID = 0x60,
      CKR_KEY_TYPE_INCONSISTENT = 0x63, CKR_KEY_FUNCTION_NOT_PERMITTED = 0x68, CKR_MECHANISM_INVALID = 0x70,
      CKR_OBJECT_HANDLE_INVALID = 0x82, CKR_OPERATION_ACTIVE = 0x90, CKR_OPERATION_NOT_INITIALIZED = 0x91,
      CKR_PIN_INCORRECT = 0xA0, CKR_PIN_LEN_RANGE = 0xA2, CKR_SESSION_HANDLE_INVALID = 0xB3,
      CKR_SESSION_PARALLEL_NOT_SUPPORTED = 0xB4, CKR_SESSION_READ_ONLY = 0xB5, CKR_SESSION_READ_ONLY_EXISTS = 0xB7,
      CKR_SIGNATURE_INVALID = 0xC0, CKR_TEMPLATE_INCOMPLETE = 0xD0, CKR_USER_ALREADY_LOGGED_IN = 0x100,
      CKR_USER_NOT_LOGGED_IN = 0x101, CKR_USER_TYPE_INVALID = 0x103, CKR_BUFFER_TOO_SMALL = 0x150,
      CKR_CRYPTOKI_NOT_INITIALIZED = 0x190, CKR_CRYPTOKI_ALREADY_INITIALIZED = 0x191;

  // attributes
  static final long CKA_CLASS = 0, CKA_TOKEN = 1, CKA_PRIVATE = 2, CKA_LABEL = 3, CKA_VALUE = 0x11,
      CKA_KEY_TYPE = 0x100, CKA_ID = 0x102, CKA_SENSITIVE = 0x103, CKA_ENCRYPT = 0x104, CKA_DECRYPT = 0x105,
      CKA_SIGN = 0x108, CKA_VERIFY = 0x10A, CKA_MODULUS = 0x120, CKA_MODULUS_BITS = 0x121,
      CKA_PUBLIC_EXPONENT = 0x122, CKA_PRIVATE_EXPONENT = 0x123, CKA_PRIME_1 = 0x124, CKA_PRIME_2 = 0x125,
      CKA_EXPONENT_1 = 0x126, CKA_EXPONENT_2 = 0x127, CKA_COEFFICIENT = 0x128, CKA_EXTRACTABLE = 0x162,
      CKA_LOCAL = 0x163, CKA_NEVER_EXTRACTABLE = 0x164, CKA_ALWAYS_SENSITIVE = 0x165;
  static final long CKO_PRIVATE_KEY = 3, CKO_SECRET_KEY = 4, CKK_RSA = 0;
  static final long CKM_RSA_PKCS_KEY_PAIR_GEN = 0, CKM_RSA_PKCS = 1, CKM_SHA1_RSA_PKCS = 6, CKM_SHA256_RSA_PKCS = 0x40;
  static final long CKU_SO = 0, CKU_USER = 1;
  static final long CKF_RW_SESSION = 2, CKF_SERIAL_SESSION = 4;
  static final long CK_UNAVAILABLE_INFORMATION = -1L;

  private static final long[] MECHANISMS = {CKM_RSA_PKCS_KEY_PAIR_GEN, CKM_RSA_PKCS, CKM_SHA1_RSA_PKCS, CKM_SHA256_RSA_PKCS};
  // CKF_HW | CKF_ENCRYPT | CKF_DECRYPT | CKF_SIGN | CKF_VERIFY, CKF_GENERATE_KEY_PAIR
  private static final long[] MECHANISM_FLAGS = {0x10001, 0x2F01, 0x2801, 0x2801};

  // ---- module loading (the "library" handles) -------------------------------------------------

  private static final Map<Long, PKCS11Token> LOADED = new HashMap<>();
  private static PKCS11Token library = new PKCS11Token();
  private static long nextHandle = 0x7F000000L;

  /** dlopen: a handle for the stand-in module, 0 for any other name. */
  public static synchronized long load(String Name)
  {
    if (!MODULE_NAME.equals(Name))
      return 0L;
    long h = nextHandle++;
    LOADED.put(h, library);
    return h;
  }

  public static synchronized void unload(long HLib)
  {
    LOADED.remove(HLib);
  }

  public static synchronized PKCS11Token byHandle(long HLib)
  {
    return LOADED.get(HLib);
  }

  /** Puts the module back to its first state (uninitialized, token as delivered, no objects). */
  public static synchronized void reset()
  {
    library = new PKCS11Token();
    for (Map.Entry<Long, PKCS11Token> e : LOADED.entrySet())
      e.setValue(library);
  }

  /** The token's objects' count (token and session objects alike). */
  public static synchronized int objectCount()
  {
    return library.objects.size();
  }

  // ---- token state --------------------------------------------------------------------------

  private static final class Session
  {
    long flags;
    List<Long> found;
    int foundPos;
    long opMechanism = -1;
    long opKey;
    int opKind; // 1 sign, 2 verify, 3 encrypt, 4 decrypt
  }

  private boolean initialized;
  private String label = TOKEN_LABEL;
  private String userPin = USER_PIN;
  private String soPin = SO_PIN;
  private long loggedIn = -1; // CKU_SO, CKU_USER or -1
  private final Map<Long, Session> sessions = new HashMap<>();
  private final TreeMap<Long, TreeMap<Long, byte[]>> objects = new TreeMap<>();
  private final Map<Long, Long> sessionOf = new HashMap<>(); // session objects -> session
  private long nextSession = 1, nextObject = 1;

  private static byte[] ulong(long v)
  {
    byte[] b = new byte[8];
    for (int i = 0; i < 8; i++)
      b[i] = (byte) (v >>> (8 * i));
    return b;
  }

  private static long toULong(byte[] b)
  {
    long v = 0;
    for (int i = Math.min(b.length, 8) - 1; i >= 0; i--)
      v = (v << 8) | (b[i] & 0xFFL);
    return v;
  }

  private static byte[] padded(String s, int len)
  {
    byte[] r = new byte[len];
    Arrays.fill(r, (byte) ' ');
    byte[] t = s.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(t, 0, r, 0, Math.min(t.length, len));
    return r;
  }

  private static String pin(JNI$Pointer p, long len)
  {
    if (p == null || p.isNull())
      return null;
    return new String(JNI$Pointer.read(p.getValue(), (int) len), StandardCharsets.UTF_8);
  }

  private static boolean isTrue(TreeMap<Long, byte[]> o, long attr, boolean dflt)
  {
    byte[] v = o.get(attr);
    return v == null || v.length == 0 ? dflt : v[0] != 0;
  }

  private static TreeMap<Long, byte[]> readTemplate(JNI$Pointer t, long count)
  {
    TreeMap<Long, byte[]> r = new TreeMap<>();
    if (t == null || t.isNull())
      return r;
    for (int i = 0; i < count; i++)
    {
      JNI$CK_ATTRIBUTE a = new JNI$CK_ATTRIBUTE();
      a.deserialize(JNI$Pointer.getInstance(t.getValue() + (long) a.getSize() * i));
      r.put(a._type, a.pValue == 0 ? new byte[0] : JNI$Pointer.read(a.pValue, (int) a.ulValueLen));
    }
    return r;
  }

  private long check(long hSession)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    return sessions.containsKey(hSession) ? CKR_OK : CKR_SESSION_HANDLE_INVALID;
  }

  private boolean visible(TreeMap<Long, byte[]> o)
  {
    return loggedIn == CKU_USER || !isTrue(o, CKA_PRIVATE, false);
  }

  private long sessionState(Session s)
  {
    boolean rw = (s.flags & CKF_RW_SESSION) != 0;
    if (loggedIn == CKU_SO)
      return 4;
    if (loggedIn == CKU_USER)
      return rw ? 3 : 1;
    return rw ? 2 : 0;
  }

  // ---- general purpose ------------------------------------------------------------------------

  public synchronized long C_Initialize(JNI$Pointer pInitArgs)
  {
    if (initialized)
      return CKR_CRYPTOKI_ALREADY_INITIALIZED;
    if (pInitArgs != null && !pInitArgs.isNull())
    {
      JNI$CK_C_INITIALIZE_ARGS a = new JNI$CK_C_INITIALIZE_ARGS();
      byte[] raw = JNI$Pointer.read(pInitArgs.getValue(), 48);
      int set = 0;
      for (int i = 0; i < 4; i++)
        if (JNI$Pointer.readLong(pInitArgs.getValue() + 8L * i) != 0)
          set++;
      a.deserialize(pInitArgs);
      if ((set != 0 && set != 4) || a.pReserved != 0 || raw.length != 48)
        return CKR_ARGUMENTS_BAD;
    }
    initialized = true;
    return CKR_OK;
  }

  public synchronized long C_Finalize(long pReserved)
  {
    if (pReserved != 0)
      return CKR_ARGUMENTS_BAD;
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    initialized = false;
    sessions.clear();
    for (Long h : new ArrayList<>(sessionOf.keySet()))
      objects.remove(h);
    sessionOf.clear();
    loggedIn = -1;
    return CKR_OK;
  }

  public synchronized long C_GetInfo(JNI$Pointer pInfo)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    JNI$CK_INFO i = new JNI$CK_INFO();
    i.cryptokiVersion.major = 2;
    i.cryptokiVersion.minor = 40;
    i.manufacturerID = padded("ObnoRix test stand-in", 32);
    i.libraryDescription = padded("Stand-in PKCS#11 module", 32);
    i.libraryVersion.major = 1;
    JNI$Pointer.copy(i.serialize(), 0, pInfo, 0, i.getSize());
    return CKR_OK;
  }

  // ---- slots and tokens -----------------------------------------------------------------------

  public synchronized long C_GetSlotList(boolean TokenPresent, JNI$Pointer pSlotList, long[] pulCount)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (pSlotList == null || pSlotList.isNull())
    {
      pulCount[0] = 1;
      return CKR_OK;
    }
    if (pulCount[0] < 1)
    {
      pulCount[0] = 1;
      return CKR_BUFFER_TOO_SMALL;
    }
    JNI$Pointer.writeLong(pSlotList.getValue(), SLOT_ID);
    pulCount[0] = 1;
    return CKR_OK;
  }

  public synchronized long C_GetSlotInfo(long SlotID, JNI$Pointer pInfo)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    JNI$CK_SLOT_INFO i = new JNI$CK_SLOT_INFO();
    i.slotDescription = padded("Stand-in slot", 64);
    i.manufacturerID = padded("ObnoRix test stand-in", 32);
    i.flags = 1; // CKF_TOKEN_PRESENT
    i.hardwareVersion.major = 1;
    i.firmwareVersion.major = 2;
    i.firmwareVersion.minor = 5;
    JNI$Pointer.copy(i.serialize(), 0, pInfo, 0, i.getSize());
    return CKR_OK;
  }

  public synchronized long C_GetTokenInfo(long SlotID, JNI$Pointer pInfo)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    JNI$CK_TOKEN_INFO i = new JNI$CK_TOKEN_INFO();
    i._label = padded(label, 32);
    i.manufacturerID = padded("ObnoRix test stand-in", 32);
    i.model = padded("Memory token", 16);
    i.serialNumber = padded("0001", 16);
    // CKF_RNG | CKF_LOGIN_REQUIRED | CKF_USER_PIN_INITIALIZED | CKF_TOKEN_INITIALIZED
    i.flags = 0x1 | 0x4 | (userPin != null ? 0x8 : 0) | 0x400;
    i.ulMaxSessionCount = 16;
    i.ulSessionCount = sessions.size();
    i.ulMaxRwSessionCount = 16;
    i.ulMaxPinLen = 32;
    i.ulMinPinLen = 4;
    i.hardwareVersion.major = 1;
    i.firmwareVersion.major = 3;
    JNI$Pointer.copy(i.serialize(), 0, pInfo, 0, i.getSize());
    return CKR_OK;
  }

  public synchronized long C_GetMechanismList(long SlotID, JNI$Pointer pList, long[] pulCount)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    if (pList == null || pList.isNull())
    {
      pulCount[0] = MECHANISMS.length;
      return CKR_OK;
    }
    if (pulCount[0] < MECHANISMS.length)
    {
      pulCount[0] = MECHANISMS.length;
      return CKR_BUFFER_TOO_SMALL;
    }
    for (int i = 0; i < MECHANISMS.length; i++)
      JNI$Pointer.writeLong(pList.getValue() + 8L * i, MECHANISMS[i]);
    pulCount[0] = MECHANISMS.length;
    return CKR_OK;
  }

  public synchronized long C_GetMechanismInfo(long SlotID, long Type, JNI$Pointer pInfo)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    for (int i = 0; i < MECHANISMS.length; i++)
      if (MECHANISMS[i] == Type)
      {
        JNI$CK_MECHANISM_INFO m = new JNI$CK_MECHANISM_INFO();
        m.ulMinKeySize = 1024;
        m.ulMaxKeySize = 4096;
        m.flags = MECHANISM_FLAGS[i];
        JNI$Pointer.copy(m.serialize(), 0, pInfo, 0, m.getSize());
        return CKR_OK;
      }
    return CKR_MECHANISM_INVALID;
  }

  public synchronized long C_InitToken(long SlotID, JNI$Pointer pPin, long ulPinLen, JNI$Pointer pLabel)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    if (!sessions.isEmpty())
      return 0xB6; // CKR_SESSION_EXISTS
    if (!soPin.equals(pin(pPin, ulPinLen)))
      return CKR_PIN_INCORRECT;
    byte[] l = JNI$Pointer.read(pLabel.getValue(), 32);
    label = new String(l, StandardCharsets.UTF_8).replaceAll("[ \\x00]+$", "");
    objects.clear();
    sessionOf.clear();
    userPin = null;
    return CKR_OK;
  }

  // ---- sessions -------------------------------------------------------------------------------

  public synchronized long C_OpenSession(long SlotID, long Flags, long[] phSession)
  {
    if (!initialized)
      return CKR_CRYPTOKI_NOT_INITIALIZED;
    if (SlotID != SLOT_ID)
      return CKR_SLOT_ID_INVALID;
    if ((Flags & CKF_SERIAL_SESSION) == 0)
      return CKR_SESSION_PARALLEL_NOT_SUPPORTED;
    if (loggedIn == CKU_SO && (Flags & CKF_RW_SESSION) == 0)
      return 0xB8; // CKR_SESSION_READ_WRITE_SO_EXISTS
    Session s = new Session();
    s.flags = Flags & (CKF_RW_SESSION | CKF_SERIAL_SESSION);
    long h = nextSession++;
    sessions.put(h, s);
    phSession[0] = h;
    return CKR_OK;
  }

  public synchronized long C_CloseSession(long hSession)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    sessions.remove(hSession);
    for (Map.Entry<Long, Long> e : new ArrayList<>(sessionOf.entrySet()))
      if (e.getValue() == hSession)
      {
        objects.remove(e.getKey());
        sessionOf.remove(e.getKey());
      }
    if (sessions.isEmpty())
      loggedIn = -1;
    return CKR_OK;
  }

  public synchronized long C_GetSessionInfo(long hSession, JNI$Pointer pInfo)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    JNI$CK_SESSION_INFO i = new JNI$CK_SESSION_INFO();
    i.slotID = SLOT_ID;
    i.state = sessionState(s);
    i.flags = s.flags;
    JNI$Pointer.copy(i.serialize(), 0, pInfo, 0, i.getSize());
    return CKR_OK;
  }

  public synchronized long C_Login(long hSession, long UserType, JNI$Pointer pPin, long ulPinLen)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    if (UserType != CKU_SO && UserType != CKU_USER)
      return CKR_USER_TYPE_INVALID;
    if (loggedIn != -1)
      return CKR_USER_ALREADY_LOGGED_IN;
    if (UserType == CKU_SO)
      for (Session s : sessions.values())
        if ((s.flags & CKF_RW_SESSION) == 0)
          return CKR_SESSION_READ_ONLY_EXISTS;
    String expected = UserType == CKU_SO ? soPin : userPin;
    if (expected == null)
      return 0x102; // CKR_USER_PIN_NOT_INITIALIZED
    if (!expected.equals(pin(pPin, ulPinLen)))
      return CKR_PIN_INCORRECT;
    loggedIn = UserType;
    return CKR_OK;
  }

  public synchronized long C_Logout(long hSession)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    if (loggedIn == -1)
      return CKR_USER_NOT_LOGGED_IN;
    loggedIn = -1;
    return CKR_OK;
  }

  public synchronized long C_InitPIN(long hSession, JNI$Pointer pPin, long ulPinLen)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    if (loggedIn != CKU_SO)
      return CKR_USER_NOT_LOGGED_IN;
    String p = pin(pPin, ulPinLen);
    if (p == null || p.length() < 4 || p.length() > 32)
      return CKR_PIN_LEN_RANGE;
    userPin = p;
    return CKR_OK;
  }

  public synchronized long C_SetPIN(long hSession, JNI$Pointer pOldPin, long ulOldLen, JNI$Pointer pNewPin, long ulNewLen)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    if ((sessions.get(hSession).flags & CKF_RW_SESSION) == 0)
      return CKR_SESSION_READ_ONLY;
    boolean so = loggedIn == CKU_SO;
    String cur = so ? soPin : userPin;
    if (cur == null || !cur.equals(pin(pOldPin, ulOldLen)))
      return CKR_PIN_INCORRECT;
    String p = pin(pNewPin, ulNewLen);
    if (p == null || p.length() < 4 || p.length() > 32)
      return CKR_PIN_LEN_RANGE;
    if (so)
      soPin = p;
    else
      userPin = p;
    return CKR_OK;
  }

  // ---- objects --------------------------------------------------------------------------------

  private long store(long hSession, TreeMap<Long, byte[]> o, long[] phObject)
  {
    Session s = sessions.get(hSession);
    boolean token = isTrue(o, CKA_TOKEN, false);
    if (token && (s.flags & CKF_RW_SESSION) == 0)
      return CKR_SESSION_READ_ONLY;
    if (isTrue(o, CKA_PRIVATE, false) && loggedIn != CKU_USER)
      return CKR_USER_NOT_LOGGED_IN;
    long h = nextObject++;
    objects.put(h, o);
    if (!token)
      sessionOf.put(h, hSession);
    phObject[0] = h;
    return CKR_OK;
  }

  public synchronized long C_CreateObject(long hSession, JNI$Pointer pTemplate, long ulCount, long[] phObject)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = readTemplate(pTemplate, ulCount);
    if (!o.containsKey(CKA_CLASS))
      return CKR_TEMPLATE_INCOMPLETE;
    long cls = toULong(o.get(CKA_CLASS));
    if (cls == CKO_PRIVATE_KEY || cls == CKO_SECRET_KEY)
    {
      o.putIfAbsent(CKA_PRIVATE, new byte[] {1});
      o.putIfAbsent(CKA_SENSITIVE, new byte[] {1});
      o.putIfAbsent(CKA_EXTRACTABLE, new byte[] {0});
    }
    o.put(CKA_LOCAL, new byte[] {0});
    return store(hSession, o, phObject);
  }

  public synchronized long C_CopyObject(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount, long[] phNewObject)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = objects.get(hObject);
    if (o == null || !visible(o))
      return CKR_OBJECT_HANDLE_INVALID;
    TreeMap<Long, byte[]> t = readTemplate(pTemplate, ulCount);
    for (long a : t.keySet())
      if (a == CKA_CLASS || a == CKA_KEY_TYPE || a == CKA_LOCAL)
        return CKR_ATTRIBUTE_READ_ONLY;
    TreeMap<Long, byte[]> c = new TreeMap<>(o);
    c.putAll(t);
    return store(hSession, c, phNewObject);
  }

  public synchronized long C_DestroyObject(long hSession, long hObject)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = objects.get(hObject);
    if (o == null || !visible(o))
      return CKR_OBJECT_HANDLE_INVALID;
    if (isTrue(o, CKA_TOKEN, false) && (sessions.get(hSession).flags & CKF_RW_SESSION) == 0)
      return CKR_SESSION_READ_ONLY;
    objects.remove(hObject);
    sessionOf.remove(hObject);
    return CKR_OK;
  }

  public synchronized long C_GetObjectSize(long hSession, long hObject, long[] pulSize)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = objects.get(hObject);
    if (o == null || !visible(o))
      return CKR_OBJECT_HANDLE_INVALID;
    long n = 0;
    for (byte[] v : o.values())
      n += 16 + v.length;
    pulSize[0] = n;
    return CKR_OK;
  }

  private static boolean sensitive(TreeMap<Long, byte[]> o, long attr)
  {
    long cls = o.containsKey(CKA_CLASS) ? toULong(o.get(CKA_CLASS)) : -1;
    boolean secretPart = (cls == CKO_PRIVATE_KEY && attr >= CKA_PRIVATE_EXPONENT && attr <= CKA_COEFFICIENT)
        || ((cls == CKO_PRIVATE_KEY || cls == CKO_SECRET_KEY) && attr == CKA_VALUE);
    return secretPart && (isTrue(o, CKA_SENSITIVE, true) || !isTrue(o, CKA_EXTRACTABLE, false));
  }

  public synchronized long C_GetAttributeValue(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = objects.get(hObject);
    if (o == null || !visible(o))
      return CKR_OBJECT_HANDLE_INVALID;
    long result = CKR_OK;
    for (int i = 0; i < ulCount; i++)
    {
      long at = pTemplate.getValue() + 24L * i;
      JNI$CK_ATTRIBUTE a = new JNI$CK_ATTRIBUTE();
      a.deserialize(JNI$Pointer.getInstance(at));
      byte[] v = o.get(a._type);
      if (v == null)
      {
        a.ulValueLen = CK_UNAVAILABLE_INFORMATION;
        result = CKR_ATTRIBUTE_TYPE_INVALID;
      }
      else if (sensitive(o, a._type))
      {
        a.ulValueLen = CK_UNAVAILABLE_INFORMATION;
        result = CKR_ATTRIBUTE_SENSITIVE;
      }
      else if (a.pValue == 0)
        a.ulValueLen = v.length;
      else if (a.ulValueLen < v.length)
      {
        a.ulValueLen = CK_UNAVAILABLE_INFORMATION;
        result = CKR_BUFFER_TOO_SMALL;
      }
      else
      {
        JNI$Pointer.write(a.pValue, v, 0, v.length);
        a.ulValueLen = v.length;
      }
      byte[] s = a.serialize();
      JNI$Pointer.write(at, s, 0, s.length);
    }
    return result;
  }

  public synchronized long C_SetAttributeValue(long hSession, long hObject, JNI$Pointer pTemplate, long ulCount)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    TreeMap<Long, byte[]> o = objects.get(hObject);
    if (o == null || !visible(o))
      return CKR_OBJECT_HANDLE_INVALID;
    if (isTrue(o, CKA_TOKEN, false) && (sessions.get(hSession).flags & CKF_RW_SESSION) == 0)
      return CKR_SESSION_READ_ONLY;
    TreeMap<Long, byte[]> t = readTemplate(pTemplate, ulCount);
    for (long a : t.keySet())
      if (a == CKA_CLASS || a == CKA_KEY_TYPE || a == CKA_LOCAL || a == CKA_MODULUS)
        return CKR_ATTRIBUTE_READ_ONLY;
    o.putAll(t);
    return CKR_OK;
  }

  public synchronized long C_FindObjectsInit(long hSession, JNI$Pointer pTemplate, long ulCount)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.found != null)
      return CKR_OPERATION_ACTIVE;
    TreeMap<Long, byte[]> t = readTemplate(pTemplate, ulCount);
    s.found = new ArrayList<>();
    s.foundPos = 0;
    for (Map.Entry<Long, TreeMap<Long, byte[]>> e : objects.entrySet())
    {
      TreeMap<Long, byte[]> o = e.getValue();
      if (!visible(o))
        continue;
      boolean match = true;
      for (Map.Entry<Long, byte[]> c : t.entrySet())
        if (!Arrays.equals(o.get(c.getKey()), c.getValue()))
        {
          match = false;
          break;
        }
      if (match)
        s.found.add(e.getKey());
    }
    return CKR_OK;
  }

  public synchronized long C_FindObjects(long hSession, JNI$Pointer phObject, long ulMaxObjectCount, long[] pulObjectCount)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.found == null)
      return CKR_OPERATION_NOT_INITIALIZED;
    int n = 0;
    while (n < ulMaxObjectCount && s.foundPos < s.found.size())
      JNI$Pointer.writeLong(phObject.getValue() + 8L * n++, s.found.get(s.foundPos++));
    pulObjectCount[0] = n;
    return CKR_OK;
  }

  public synchronized long C_FindObjectsFinal(long hSession)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.found == null)
      return CKR_OPERATION_NOT_INITIALIZED;
    s.found = null;
    return CKR_OK;
  }

  // ---- keys and RSA -----------------------------------------------------------------------------

  private static JNI$CK_MECHANISM mechanism(JNI$Pointer pMechanism)
  {
    JNI$CK_MECHANISM m = new JNI$CK_MECHANISM();
    m.deserialize(pMechanism);
    return m;
  }

  private static byte[] unsigned(BigInteger v)
  {
    byte[] b = v.toByteArray();
    return b[0] == 0 && b.length > 1 ? Arrays.copyOfRange(b, 1, b.length) : b;
  }

  public synchronized long C_GenerateKeyPair(long hSession, JNI$Pointer pMechanism, JNI$Pointer pPublicKeyTemplate,
      long ulPublicKeyAttributeCount, JNI$Pointer pPrivateKeyTemplate, long ulPrivateKeyAttributeCount,
      long[] phPublicKey, long[] phPrivateKey)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    if (mechanism(pMechanism).mechanism != CKM_RSA_PKCS_KEY_PAIR_GEN)
      return CKR_MECHANISM_INVALID;
    TreeMap<Long, byte[]> pub = readTemplate(pPublicKeyTemplate, ulPublicKeyAttributeCount);
    TreeMap<Long, byte[]> priv = readTemplate(pPrivateKeyTemplate, ulPrivateKeyAttributeCount);
    if (!pub.containsKey(CKA_MODULUS_BITS))
      return CKR_TEMPLATE_INCOMPLETE;
    int bits = (int) toULong(pub.get(CKA_MODULUS_BITS));
    if (bits < 512 || bits > 4096)
      return CKR_ATTRIBUTE_VALUE_INVALID;
    BigInteger e = pub.containsKey(CKA_PUBLIC_EXPONENT) ? new BigInteger(1, pub.get(CKA_PUBLIC_EXPONENT)) : RSAKeyGenParameterSpec.F4;
    RSAPublicKey pk;
    RSAPrivateCrtKey sk;
    try
    {
      KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
      g.initialize(new RSAKeyGenParameterSpec(bits, e), new SecureRandom());
      KeyPair kp = g.generateKeyPair();
      pk = (RSAPublicKey) kp.getPublic();
      sk = (RSAPrivateCrtKey) kp.getPrivate();
    }
    catch (Exception ex)
    {
      return CKR_ATTRIBUTE_VALUE_INVALID;
    }
    pub.put(CKA_CLASS, ulong(2));
    pub.put(CKA_KEY_TYPE, ulong(CKK_RSA));
    pub.put(CKA_MODULUS, unsigned(pk.getModulus()));
    pub.put(CKA_PUBLIC_EXPONENT, unsigned(pk.getPublicExponent()));
    pub.put(CKA_LOCAL, new byte[] {1});
    priv.put(CKA_CLASS, ulong(CKO_PRIVATE_KEY));
    priv.put(CKA_KEY_TYPE, ulong(CKK_RSA));
    priv.put(CKA_MODULUS, unsigned(sk.getModulus()));
    priv.put(CKA_PUBLIC_EXPONENT, unsigned(sk.getPublicExponent()));
    priv.put(CKA_PRIVATE_EXPONENT, unsigned(sk.getPrivateExponent()));
    priv.put(CKA_PRIME_1, unsigned(sk.getPrimeP()));
    priv.put(CKA_PRIME_2, unsigned(sk.getPrimeQ()));
    priv.put(CKA_EXPONENT_1, unsigned(sk.getPrimeExponentP()));
    priv.put(CKA_EXPONENT_2, unsigned(sk.getPrimeExponentQ()));
    priv.put(CKA_COEFFICIENT, unsigned(sk.getCrtCoefficient()));
    priv.put(CKA_LOCAL, new byte[] {1});
    priv.putIfAbsent(CKA_PRIVATE, new byte[] {1});
    priv.putIfAbsent(CKA_SENSITIVE, new byte[] {1});
    priv.putIfAbsent(CKA_EXTRACTABLE, new byte[] {0});
    r = store(hSession, pub, phPublicKey);
    if (r != CKR_OK)
      return r;
    r = store(hSession, priv, phPrivateKey);
    if (r != CKR_OK)
    {
      objects.remove(phPublicKey[0]);
      sessionOf.remove(phPublicKey[0]);
    }
    return r;
  }

  public synchronized long C_GenerateKey(long hSession, JNI$Pointer pMechanism, JNI$Pointer pTemplate, long ulCount, long[] phKey)
  {
    long r = check(hSession);
    return r != CKR_OK ? r : CKR_MECHANISM_INVALID;
  }

  private long operationInit(long hSession, JNI$Pointer pMechanism, long hKey, int kind)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.opMechanism != -1)
      return CKR_OPERATION_ACTIVE;
    long m = mechanism(pMechanism).mechanism;
    if (m != CKM_RSA_PKCS && m != CKM_SHA1_RSA_PKCS && m != CKM_SHA256_RSA_PKCS)
      return CKR_MECHANISM_INVALID;
    if ((kind == 3 || kind == 4) && m != CKM_RSA_PKCS)
      return CKR_MECHANISM_INVALID;
    TreeMap<Long, byte[]> k = objects.get(hKey);
    if (k == null || !visible(k))
      return CKR_KEY_HANDLE_INVALID;
    if (!k.containsKey(CKA_KEY_TYPE) || toULong(k.get(CKA_KEY_TYPE)) != CKK_RSA)
      return CKR_KEY_TYPE_INCONSISTENT;
    long cls = toULong(k.get(CKA_CLASS));
    long usage = kind == 1 ? CKA_SIGN : kind == 2 ? CKA_VERIFY : kind == 3 ? CKA_ENCRYPT : CKA_DECRYPT;
    boolean needPrivate = kind == 1 || kind == 4;
    if ((cls == CKO_PRIVATE_KEY) != needPrivate || !isTrue(k, usage, true))
      return CKR_KEY_FUNCTION_NOT_PERMITTED;
    if (needPrivate && loggedIn != CKU_USER)
      return CKR_USER_NOT_LOGGED_IN;
    s.opMechanism = m;
    s.opKey = hKey;
    s.opKind = kind;
    return CKR_OK;
  }

  private static PrivateKey privateKey(TreeMap<Long, byte[]> k) throws Exception
  {
    KeyFactory f = KeyFactory.getInstance("RSA");
    BigInteger n = new BigInteger(1, k.get(CKA_MODULUS)), d = new BigInteger(1, k.get(CKA_PRIVATE_EXPONENT));
    if (k.containsKey(CKA_PRIME_1) && k.containsKey(CKA_PRIME_2) && k.containsKey(CKA_EXPONENT_1)
        && k.containsKey(CKA_EXPONENT_2) && k.containsKey(CKA_COEFFICIENT) && k.containsKey(CKA_PUBLIC_EXPONENT))
      return f.generatePrivate(new RSAPrivateCrtKeySpec(n, new BigInteger(1, k.get(CKA_PUBLIC_EXPONENT)), d,
          new BigInteger(1, k.get(CKA_PRIME_1)), new BigInteger(1, k.get(CKA_PRIME_2)),
          new BigInteger(1, k.get(CKA_EXPONENT_1)), new BigInteger(1, k.get(CKA_EXPONENT_2)),
          new BigInteger(1, k.get(CKA_COEFFICIENT))));
    return f.generatePrivate(new RSAPrivateKeySpec(n, d));
  }

  private static PublicKey publicKey(TreeMap<Long, byte[]> k) throws Exception
  {
    return KeyFactory.getInstance("RSA").generatePublic(
        new RSAPublicKeySpec(new BigInteger(1, k.get(CKA_MODULUS)), new BigInteger(1, k.get(CKA_PUBLIC_EXPONENT))));
  }

  /** Runs the active single-part operation on Data (sign/encrypt/decrypt) or checks Sig (verify). */
  private byte[] run(Session s, byte[] data, byte[] sig) throws Exception
  {
    TreeMap<Long, byte[]> k = objects.get(s.opKey);
    if (s.opMechanism == CKM_RSA_PKCS)
    {
      Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      switch (s.opKind)
      {
        case 1:
          c.init(Cipher.ENCRYPT_MODE, privateKey(k));
          return c.doFinal(data);
        case 2:
          c.init(Cipher.DECRYPT_MODE, publicKey(k));
          return Arrays.equals(c.doFinal(sig), data) ? new byte[0] : null;
        case 3:
          c.init(Cipher.ENCRYPT_MODE, publicKey(k));
          return c.doFinal(data);
        default:
          c.init(Cipher.DECRYPT_MODE, privateKey(k));
          return c.doFinal(data);
      }
    }
    Signature g = Signature.getInstance(s.opMechanism == CKM_SHA1_RSA_PKCS ? "SHA1withRSA" : "SHA256withRSA");
    if (s.opKind == 1)
    {
      g.initSign(privateKey(k));
      g.update(data);
      return g.sign();
    }
    g.initVerify(publicKey(k));
    g.update(data);
    return g.verify(sig) ? new byte[0] : null;
  }

  private long produce(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pOut, long[] pulOutLen, int kind)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.opMechanism == -1 || s.opKind != kind)
      return CKR_OPERATION_NOT_INITIALIZED;
    int modLen = objects.containsKey(s.opKey) ? unsigned(new BigInteger(1, objects.get(s.opKey).get(CKA_MODULUS))).length : 0;
    if (pOut == null || pOut.isNull())
    {
      pulOutLen[0] = modLen;
      return CKR_OK;
    }
    if (pulOutLen[0] < modLen && kind != 4)
    {
      pulOutLen[0] = modLen;
      return CKR_BUFFER_TOO_SMALL;
    }
    byte[] out;
    try
    {
      out = run(s, JNI$Pointer.read(pData.getValue(), (int) ulDataLen), null);
    }
    catch (Exception ex)
    {
      s.opMechanism = -1;
      return kind == 4 ? 0x40 /* CKR_ENCRYPTED_DATA_INVALID */ : CKR_DATA_LEN_RANGE;
    }
    if (pulOutLen[0] < out.length)
    {
      pulOutLen[0] = out.length;
      return CKR_BUFFER_TOO_SMALL;
    }
    JNI$Pointer.write(pOut.getValue(), out, 0, out.length);
    pulOutLen[0] = out.length;
    s.opMechanism = -1;
    return CKR_OK;
  }

  public synchronized long C_SignInit(long hSession, JNI$Pointer pMechanism, long hKey)
  {
    return operationInit(hSession, pMechanism, hKey, 1);
  }

  public synchronized long C_Sign(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long[] pulSignatureLen)
  {
    return produce(hSession, pData, ulDataLen, pSignature, pulSignatureLen, 1);
  }

  public synchronized long C_VerifyInit(long hSession, JNI$Pointer pMechanism, long hKey)
  {
    return operationInit(hSession, pMechanism, hKey, 2);
  }

  public synchronized long C_Verify(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pSignature, long ulSignatureLen)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    Session s = sessions.get(hSession);
    if (s.opMechanism == -1 || s.opKind != 2)
      return CKR_OPERATION_NOT_INITIALIZED;
    try
    {
      byte[] ok = run(s, JNI$Pointer.read(pData.getValue(), (int) ulDataLen), JNI$Pointer.read(pSignature.getValue(), (int) ulSignatureLen));
      return ok != null ? CKR_OK : CKR_SIGNATURE_INVALID;
    }
    catch (Exception ex)
    {
      return CKR_SIGNATURE_INVALID;
    }
    finally
    {
      s.opMechanism = -1;
    }
  }

  public synchronized long C_EncryptInit(long hSession, JNI$Pointer pMechanism, long hKey)
  {
    return operationInit(hSession, pMechanism, hKey, 3);
  }

  public synchronized long C_Encrypt(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pOut, long[] pulOutLen)
  {
    return produce(hSession, pData, ulDataLen, pOut, pulOutLen, 3);
  }

  public synchronized long C_DecryptInit(long hSession, JNI$Pointer pMechanism, long hKey)
  {
    return operationInit(hSession, pMechanism, hKey, 4);
  }

  public synchronized long C_Decrypt(long hSession, JNI$Pointer pData, long ulDataLen, JNI$Pointer pOut, long[] pulOutLen)
  {
    return produce(hSession, pData, ulDataLen, pOut, pulOutLen, 4);
  }

  public synchronized long C_GenerateRandom(long hSession, JNI$Pointer pData, long ulLen)
  {
    long r = check(hSession);
    if (r != CKR_OK)
      return r;
    byte[] b = new byte[(int) ulLen];
    new SecureRandom().nextBytes(b);
    JNI$Pointer.write(pData.getValue(), b, 0, b.length);
    return CKR_OK;
  }
}
