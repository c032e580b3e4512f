/*
 * Wraps one native PKCS#11 session on a slot and keeps a list of wrapper objects for the token
 * objects that session can see. Objects enter the list in three ways: enumeration with
 * c_FindObjects in batches of 16, creation from an attribute template, or adoption of an existing
 * handle. Each handle's class attribute is read and mapped to a typed wrapper. FHandle is the
 * shared state that every native call uses. The slot's FLoggedIn counter is shared by all sessions
 * of a slot and decides when the native login and logout actually run. In on-demand mode, each
 * public operation is wrapped in acquireSession/releaseSession, which open the session (logging in
 * again with the cached PIN) on the first acquire and close it on the last release.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI$CK_SESSION_INFO;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBCryptoProvUtils;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElSharedResource;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11SessionInfo extends TObject
{
    protected TElPKCS11Consumer FConsumer;
    protected TElPKCS11SlotInfo FSlot;
    protected TElPKCS11Module FModule;
    /**
     * Native session handle passed to every c_* call; 0 means no open session, which is why
     * close() returns false when it is 0. acquireSession overwrites it on each real open and
     * close() resets it to 0.
     */
    protected long FHandle;
    /**
     * May be null: getSuitableCryptoProvider then falls back to the module-wide provider for
     * wrappers built by addObjectToList. acquireSession calls setProviderProp on it, so it must be
     * set before on-demand use. Destroy frees whichever provider is held at that time.
     */
    protected TElCustomCryptoProvider FCryptoProvider;
    /**
     * Owns the object wrappers; the indexes returned by the add and copy methods are positions in
     * this list, and they shift down when an earlier entry is removed.
     */
    protected ArrayList FObjectList;
    /**
     * Write lock taken by clearObjectInstances while it frees and empties FObjectList.
     */
    protected TElSharedResource FSharedResource;
    /**
     * Each wrapper constructor receives only whether this mode's ordinal is 0, not the mode
     * itself.
     */
    protected TSBPKCS11TokenAccessMode FTokenAccessMode;
    /**
     * Five flags, indexes 0 to 4, reset and set by updateTokenInfo and read through getTokenProp;
     * flag 4 decides whether addObject sends the modifiable attribute.
     */
    protected boolean[] FTokenProps = new boolean[5];
    /**
     * When true, no session is kept open between operations: methods call
     * acquireSession/releaseSession around their native work, and addObjectToList also reads each
     * new object's properties at once.
     */
    protected boolean FOnDemandMode;
    protected boolean FOpened;
    /**
     * Nesting depth of acquireSession in on-demand mode; 0 means the native session is closed.
     * Example: acquire, acquire gives 1 then 2; release, release gives 1 then closes and sets 0.
     */
    protected int FAcquiredCount;
    /**
     * Login state of this session only; the slot-wide count in FSlot.FLoggedIn decides when
     * c_Login and c_Logout really run.
     */
    protected boolean FLoggedIn;
    /**
     * PIN cached by on-demand login so that acquireSession can log in again each time it reopens
     * the session; logout sets it to empty.
     */
    protected String FLastPIN;
    protected long FUserType;
    /**
     * Flags passed unchanged to c_OpenSession by acquireSession.
     */
    protected long FOpenFlags;
    /**
     * Chooses whether acquireSession registers this object and the notify callback with
     * c_OpenSession or passes nulls for both.
     */
    protected boolean FRequestNotifications;

    /**
     * Returns the session's own provider if one is set, otherwise the shared PKCS#11 provider, so
     * wrappers never get a null provider from this path.
     */
    final protected TElCustomCryptoProvider getSuitableCryptoProvider()
    {
        TElCustomCryptoProvider result = null;
        if (FCryptoProvider == null)
        {
            result = SBCryptoProvPKCS11.pkcs11CryptoProvider();
        }
        else
            result = FCryptoProvider;
        return result;
    }

    /**
     * Reads the class attribute of an existing handle, builds the matching wrapper subclass, loads
     * it and appends it to FObjectList. Returns the new index. refreshObjectList and
     * addGeneratedObject both route every handle through here.
     */
    final protected int addObjectToList(long Handle)
    {
        byte[] AttrValue = new byte[0];
        long Cls = 0;
        TElPKCS11Object Obj = null;
        long CT = 0;
        // attribute 0 is CKA_CLASS
        AttrValue = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, FModule, FHandle, Handle, 0L, SBUtils.emptyArray());
        // A 4-byte attribute is decoded as an unsigned little-endian 32-bit value; any other
        // length is decoded from 8 little-endian bytes. Example: bytes 03 00 00 00 give Cls 3,
        // which selects the private key wrapper below. The final 0xffffffffL mask keeps a value
        // such as 0x80000000 positive.
        if ((AttrValue != null ? AttrValue.length : 0) != 4)
            Cls = (AttrValue[0] & 0xffL) | ((AttrValue[1] & 0xffL) << 8) | ((AttrValue[2] & 0xffL) << 16) | ((AttrValue[3] & 0xffL) << 24)
                    | ((AttrValue[4] & 0xffL) << 32) | ((AttrValue[5] & 0xffL) << 40) | ((AttrValue[6] & 0xffL) << 48) | ((AttrValue[7] & 0xffL) << 56);
        else
            Cls = ((AttrValue[0] & 0xff) | ((AttrValue[1] & 0xff) << 8) | ((AttrValue[2] & 0xff) << 16) | ((AttrValue[3] & 0xff) << 24)) & 0xffffffffL;
        {
            // The range test runs before the int cast, so a long such as 0x100000002 cannot be
            // truncated to 2 and land on a specific case. Out-of-range or negative classes get the
            // generic wrapper.
            if (Cls < 0 || Cls > 7)
                Obj = new TElPKCS11Object(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
            else
            {
                switch ((int)Cls)
                {
                    case 0:
                        Obj = new TElPKCS11DataObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    // Certificates need a second attribute read, the certificate type, to choose
                    // the subclass; a missing attribute yields the default 0 passed to
                    // getULongAttribute.
                    case 1:
                    {
                        // attribute 128 is CKA_CERTIFICATE_TYPE
                        CT = TElPKCS11Utils.getULongAttribute(TElPKCS11Utils.class, FModule, FHandle, Handle, 128L, 0L);
                        // Same guard as for the class: types outside 0 to 2 fall back to the plain
                        // certificate wrapper before any int cast.
                        if (CT < 0 || CT > 2)
                            Obj = new TElPKCS11CertificateObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        else
                        {
                            switch ((int)CT)
                            {
                                case 0:
                                    Obj = new TElPKCS11X509CertificateObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                                    break;
                                case 1:
                                    Obj = new TElPKCS11X509AttributeCertificateObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                                    break;
                                case 2:
                                    Obj = new TElPKCS11WTLSCertificateObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                                    break;
                                default:
                                    Obj = new TElPKCS11CertificateObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                                    break;
                            }
                        }
                        break;
                    }
                    case 2:
                        Obj = new TElPKCS11PublicKeyObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    case 3:
                        Obj = new TElPKCS11PrivateKeyObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    case 4:
                        Obj = new TElPKCS11SecretKeyObject(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    // Classes 5, 6 and 7 have no specialised wrapper on this path and are held as
                    // plain TElPKCS11Object, the same as the default.
                    case 5:
                        Obj = new TElPKCS11Object(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    case 6:
                        Obj = new TElPKCS11Object(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    case 7:
                        Obj = new TElPKCS11Object(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                    default:
                        Obj = new TElPKCS11Object(FModule, this, getSlot(), Handle, FTokenAccessMode.fpcOrdinal() == 0, getSuitableCryptoProvider());
                        break;
                }
            }
        }
        // The decoded class is stored so that updateObjectList can later compare it with the class
        // re-read for the same list position.
        Obj.FObjectClass = Cls;
        // load runs before readProperties; readProperties is only called in on-demand mode, while
        // the session opened by the caller is still acquired.
        Obj.load();
        if (FOnDemandMode)
            Obj.readProperties();
        // The returned value is the wrapper's index in FObjectList, which callers use with
        // getObject.
        return FObjectList.add_2(Obj);
    }

    /**
     * Clears all five token flags and then sets them from the slot's token model and manufacturer
     * strings. Only specific models turn flags on, so any other token ends with all flags false.
     */
    final protected void updateTokenInfo()
    {
        int I = 0;
        {
            // Starting at -1 and pre-incrementing makes the loop visit indexes 0 to 4, the full
            // length of FTokenProps.
            I = -1;
            do
            {
                I++;
                FTokenProps[I] = false;
            } while (I < 4);
        }
        if (SBUtils.compareStr(FSlot.getTokenModel(), CERTGATE_MICROSD_TOKEN_MODEL_ID) == 0)
            FTokenProps[0] = true;
        // Both the manufacturer and the model must match exactly (compareStr returning 0) for this
        // flag to be set.
        if ((SBUtils.compareStr(FSlot.getSlotManufacturerID(), KOBIL_MIDENTITY_XL_SLOT_MAN_ID) == 0) && (SBUtils.compareStr(FSlot.getTokenModel(), KOBIL_MIDENTITY_XL_TOKEN_MODEL_ID) == 0))
            FTokenProps[0] = true;
        // This test is a substring search on the model rather than an exact compare, and it sets
        // flags 1 to 4 together, including flag 4, which addObject consults.
        if (SBStrUtils.stringIndexOf(getSlot().getTokenModel(), ALADDIN_ETOKEN_MODEL_ID) >= (int)1)
        {
            FTokenProps[1] = true;
            FTokenProps[2] = true;
            FTokenProps[3] = true;
            FTokenProps[4] = true;
        }
    }

    /**
     * Direct index into FObjectList with no range check here; indexes become stale after any
     * removeObject call.
     */
    final public TElPKCS11Object getObject(int Index)
    {
        TElPKCS11Object result = null;
        result = (TElPKCS11Object)FObjectList.getItem(Index);
        return result;
    }

    final public int getObjectCount()
    {
        int result = 0;
        result = FObjectList.getCount();
        return result;
    }

    /**
     * Valid indexes are 0 to 4; any other value throws ArrayIndexOutOfBoundsException from the
     * Java array.
     */
    final public boolean getTokenProp(int Index)
    {
        boolean result = false;
        result = FTokenProps[Index];
        return result;
    }

    /**
     * Only defaults are set here: FModule, FSlot, FHandle and FOpenFlags stay unset or zero, so
     * they must be assigned before any native call or acquireSession.
     */
    public TElPKCS11SessionInfo()
    {
        super();
        FCryptoProvider = null;
        FSharedResource = new TElSharedResource();
        FTokenAccessMode = TSBPKCS11TokenAccessMode.tamCompatible;
        FObjectList = new ArrayList();
        FOnDemandMode = false;
        FOpened = false;
        FLoggedIn = false;
        FAcquiredCount = 0;
        FRequestNotifications = true;
    }

    /**
     * Frees in a fixed order: the provider, then the wrappers through clearObjectInstances, then
     * the list, then the shared resource. clearObjectInstances uses both FObjectList and
     * FSharedResource, so those two must still exist when it runs. Each freeAndNil gets a one-slot
     * array so it can null the slot, and reading the slot back nulls the field.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void Destroy()
    {
        Object[] providerHolder;
        Object[] listHolder;
        Object[] resourceHolder;
        if (FCryptoProvider != null)
        {
            providerHolder = new Object[1];
            providerHolder[0]     = FCryptoProvider;
            SBUtils.freeAndNil(providerHolder);
            FCryptoProvider = (TElCustomCryptoProvider) providerHolder[0];
        }
        clearObjectInstances();
        listHolder = new Object[1];
        listHolder[0]     = FObjectList;
        SBUtils.freeAndNil(listHolder);
        FObjectList = (ArrayList) listHolder[0];
        resourceHolder = new Object[1];
        resourceHolder[0]     = FSharedResource;
        SBUtils.freeAndNil(resourceHolder);
        FSharedResource = (TElSharedResource) resourceHolder[0];
        super.Destroy();
    }

    /**
     * Creates a new object on the token from a template and appends its wrapper. The template is
     * built from the requested type, the token, private and (when flag 4 is set) modifiable
     * attributes, and the caller's attributes. The initial -1 is never returned: every failure,
     * including an unsupported type or a native error, throws instead.
     */
    @SuppressWarnings("unchecked")
    final public int addObject(TSBPKCS11ObjectType ObjectType, boolean Token, boolean Private, boolean Modifiable, TElPKCS11AttributeList Attributes)
    {
        byte[] AttrBuf = new byte[0];
        int result = 0;
        Object[] holder;
        long hObject = 0;
        Class<? extends TElPKCS11Object> ObjCls = null;
        long ObjClsID = 0;
        JNI$Pointer AttrBufPin = null;
        int AttrSize = 0;
        TElPKCS11Object Obj = null;
        int R = 0;
        result = -1;
        hObject = 0;
        ObjClsID = 0;
        AttrSize = 0;
        ObjCls = null;
        // The caller's list is copied into this local list, so every insert and add below changes
        // only the copy; the copy is freed in the finally block.
        TElPKCS11AttributeList Attrs = new TElPKCS11AttributeList();
        try
        {
            if (Attributes != null)
                Attrs.assign(Attributes);
            // Ordinals 2 and 3 both produce an X509 certificate with certificate type 0. Example:
            // ordinal 5 yields class 1 plus certificate type 1 and the attribute-certificate
            // wrapper. Ordinals 0, 9 and anything not listed throw.
            switch (ObjectType.fpcOrdinal())
            {
                case 1:
                {
                    ObjCls = TElPKCS11DataObject.class;
                    ObjClsID = 0L;
                    break;
                }
                case 2:
                case 3:
                {
                    ObjCls = TElPKCS11X509CertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 0L);
                    break;
                }
                case 4:
                {
                    ObjCls = TElPKCS11WTLSCertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 2L);
                    break;
                }
                case 5:
                {
                    ObjCls = TElPKCS11X509AttributeCertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 1L);
                    break;
                }
                case 6:
                {
                    ObjCls = TElPKCS11PublicKeyObject.class;
                    ObjClsID = 2L;
                    break;
                }
                case 7:
                {
                    ObjCls = TElPKCS11PrivateKeyObject.class;
                    ObjClsID = 3L;
                    break;
                }
                case 8:
                {
                    ObjCls = TElPKCS11SecretKeyObject.class;
                    ObjClsID = 4L;
                    break;
                }
                case 10:
                {
                    ObjCls = TElPKCS11DomainParametersObject.class;
                    ObjClsID = 6L;
                    break;
                }
                default:
                    throw new EElPKCS11ModuleError("Unsupported object type");
            }
            // CKA_TOKEN, CKA_CLASS and CKA_PRIVATE
            Attrs.insert(0, 1L, Token);
            // Inserting class at 0 after token puts class first and token second, ahead of the
            // caller's attributes; the certificate type and private attributes added with add go
            // at the end.
            Attrs.insert(0, 0L, ObjClsID);
            Attrs.add(2L, Private);
            // CKA_MODIFIABLE
            if (FTokenProps[4])
                Attrs.add(368L, Modifiable);
            // Serialization takes two passes: a call with a null pointer only reports the required
            // size, then a buffer of exactly that size is allocated and filled by the second call.
            AttrSize = 0;
            int[] sizeRef = new int[1];
            sizeRef[0] = AttrSize;
            Attrs.serialize(JNI$Pointer.getNull(), sizeRef);
            AttrSize = sizeRef[0];
            AttrBuf = (byte[])(byte[])system.fpc_setlength_dynarr_generic(AttrBuf, new byte[AttrSize], false, true);
            // The pinned native view of the buffer is what c_CreateObject reads; it is freed in
            // the finally block whether creation succeeds or throws.
            AttrBufPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(AttrBuf));
            try
            {
                int[] sizeRef2 = new int[1];
                sizeRef2[0] = AttrSize;
                Attrs.serialize(AttrBufPin, sizeRef2);
                AttrSize = sizeRef2[0];
                long[] handleRef = new long[1];
                handleRef[0] = hObject;
                // The count passed is the number of attributes in the template, not the byte size
                // from serialization.
                R = (int)SBPKCS11Base.c_CreateObject(FModule.getHLib(), getHandle(), (JNI$Pointer)(AttrBufPin), Attrs.getCount(), handleRef);
                hObject = handleRef[0];
                // retry once on CKR_FUNCTION_FAILED
                if (R == 6)
                {
                    long[] retryHandleRef = new long[1];
                    retryHandleRef[0] = hObject;
                    R = (int)SBPKCS11Base.c_CreateObject(FModule.getHLib(), getHandle(), (JNI$Pointer)(AttrBufPin), Attrs.getCount(), retryHandleRef);
                    hObject = retryHandleRef[0];
                }
                // Checked only after the optional retry, so a second failure, or any other error
                // code, throws here and no wrapper is created.
                SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 20, R);
            }
            finally
            {
                AttrBufPin.free();
            }
            // Unlike addObjectToList, this path passes FCryptoProvider itself rather than the
            // fallback from getSuitableCryptoProvider, and it stores the wrapper without calling
            // load.
            Obj = TElPKCS11Object.create(ObjCls, FModule, this, getSlot(), hObject, FTokenAccessMode.fpcOrdinal() == 0, FCryptoProvider);
            result = FObjectList.add_2(Obj);
        }
        finally
        {
            // Runs on success and on every exception, so the local template list is always freed.
            holder = new Object[1];
            holder[0]     = Attrs;
            SBUtils.freeAndNil(holder);
            Attrs = (TElPKCS11AttributeList) holder[0];
            AttrBuf = new byte[0];
        }
        return result;
    }

    /**
     * Same flow as the longer overload, but the template carries only class, token, the caller's
     * attributes and any certificate type; no private or modifiable attribute is added, whatever
     * the token flags say.
     */
    @SuppressWarnings("unchecked")
    final public int addObject(TSBPKCS11ObjectType ObjectType, boolean Token, TElPKCS11AttributeList Attributes)
    {
        byte[] AttrBuf = new byte[0];
        int result = 0;
        Object[] holder;
        long hObject = 0;
        Class<? extends TElPKCS11Object> ObjCls = null;
        long ObjClsID = 0;
        JNI$Pointer AttrBufPin = null;
        int AttrSize = 0;
        TElPKCS11Object Obj = null;
        int R = 0;
        hObject = 0;
        ObjClsID = 0;
        AttrSize = 0;
        ObjCls = null;
        result = -1;
        TElPKCS11AttributeList Attrs = new TElPKCS11AttributeList();
        try
        {
            if (Attributes != null)
                Attrs.assign(Attributes);
            switch (ObjectType.fpcOrdinal())
            {
                case 1:
                {
                    ObjCls = TElPKCS11DataObject.class;
                    ObjClsID = 0L;
                    break;
                }
                case 2:
                case 3:
                {
                    ObjCls = TElPKCS11X509CertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 0L);
                    break;
                }
                case 4:
                {
                    ObjCls = TElPKCS11WTLSCertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 2L);
                    break;
                }
                case 5:
                {
                    ObjCls = TElPKCS11X509AttributeCertificateObject.class;
                    ObjClsID = 1L;
                    Attrs.add(128L, 1L);
                    break;
                }
                case 6:
                {
                    ObjCls = TElPKCS11PublicKeyObject.class;
                    ObjClsID = 2L;
                    break;
                }
                case 7:
                {
                    ObjCls = TElPKCS11PrivateKeyObject.class;
                    ObjClsID = 3L;
                    break;
                }
                case 8:
                {
                    ObjCls = TElPKCS11SecretKeyObject.class;
                    ObjClsID = 4L;
                    break;
                }
                case 10:
                {
                    ObjCls = TElPKCS11DomainParametersObject.class;
                    ObjClsID = 6L;
                    break;
                }
                default:
                    throw new EElPKCS11ModuleError("Unsupported object type");
            }
            // CKA_TOKEN and CKA_CLASS
            Attrs.insert(0, 1L, Token);
            Attrs.insert(0, 0L, ObjClsID);
            AttrSize = 0;
            int[] sizeRef = new int[1];
            sizeRef[0] = AttrSize;
            Attrs.serialize(JNI$Pointer.getNull(), sizeRef);
            AttrSize = sizeRef[0];
            AttrBuf = (byte[])(byte[])system.fpc_setlength_dynarr_generic(AttrBuf, new byte[AttrSize], false, true);
            AttrBufPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(AttrBuf));
            try
            {
                int[] sizeRef2 = new int[1];
                sizeRef2[0] = AttrSize;
                Attrs.serialize(AttrBufPin, sizeRef2);
                AttrSize = sizeRef2[0];
                long[] handleRef = new long[1];
                handleRef[0] = hObject;
                R = (int)SBPKCS11Base.c_CreateObject(FModule.getHLib(), getHandle(), (JNI$Pointer)(AttrBufPin), Attrs.getCount(), handleRef);
                hObject = handleRef[0];
                // retry once on CKR_FUNCTION_FAILED
                if (R == 6)
                {
                    long[] retryHandleRef = new long[1];
                    retryHandleRef[0] = hObject;
                    R = (int)SBPKCS11Base.c_CreateObject(FModule.getHLib(), getHandle(), (JNI$Pointer)(AttrBufPin), Attrs.getCount(), retryHandleRef);
                    hObject = retryHandleRef[0];
                }
                SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 20, R);
            }
            finally
            {
                AttrBufPin.free();
            }
            Obj = TElPKCS11Object.create(ObjCls, FModule, this, getSlot(), hObject, FTokenAccessMode.fpcOrdinal() == 0, FCryptoProvider);
            result = FObjectList.add_2(Obj);
        }
        finally
        {
            holder = new Object[1];
            holder[0]     = Attrs;
            SBUtils.freeAndNil(holder);
            Attrs = (TElPKCS11AttributeList) holder[0];
            AttrBuf = new byte[0];
        }
        return result;
    }

    /**
     * Adopts a handle that already exists on the token: addObjectToList reads its class, builds
     * the matching wrapper and returns its list index.
     */
    final public int addGeneratedObject(long Handle)
    {
        int result = 0;
        result = addObjectToList(Handle);
        return result;
    }

    /**
     * Destroys the object on the token first, using the handle of the wrapper's own session. Only
     * after pkcs11CheckError passes is the entry removed and the wrapper freed, so a native
     * failure leaves the list unchanged.
     */
    @SuppressWarnings("unchecked")
    final public void removeObject(int Index)
    {
        TElPKCS11Object Obj = null;
        Object[] holder;
        Obj = (TElPKCS11Object)FObjectList.getItem(Index);
        SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 22, SBPKCS11Base.c_DestroyObject(FModule.getHLib(), Obj.FSession.getHandle(), Obj.FHandle));
        FObjectList.removeAt(Index);
        holder = new Object[1];
        holder[0]     = Obj;
        SBUtils.freeAndNil(holder);
        Obj = (TElPKCS11Object) holder[0];
    }

    /**
     * An object not found in the list is ignored rather than reported.
     */
    final public void removeObject(TElPKCS11Object Obj)
    {
        int Index = FObjectList.indexOf(Obj);
        if ((int)Index >= 0)
            removeObject(Index);
    }

    /**
     * Linear scan for the first wrapper whose FHandle equals Handle; the do-while runs only when
     * the list is non-empty, and no match means nothing is removed.
     */
    final public void removeObjectByHandle(long Handle)
    {
        int I = 0;
        int Index = 0;
        Index = -1;
        {
            int last;
            I = -1;
            last = FObjectList.getCount() - 1;
            if (last >= 0)
            {
                do
                {
                    I++;
                    if (((TElPKCS11Object)FObjectList.getItem(I)).FHandle == Handle)
                    {
                        Index = I;
                        break;
                    }
                } while (last > I);
            }
        }
        if ((int)Index >= 0)
        {
            removeObject(Index);
        }
    }

    /**
     * Destroys every object on the token one by one through removeObject(0); the first native
     * failure throws and leaves the remaining entries in place. clearObjectInstances, by contrast,
     * frees wrappers without touching the token.
     */
    final public void clearObjects()
    {
        while (getObjectCount() > 0)
            removeObject(0);
    }

    /**
     * Obj.clone performs the copy with the given attributes; only the returned wrapper is appended
     * here, and its new index is returned.
     */
    final public int copyObject(int Index, boolean Token, boolean Private, boolean Modifiable, TElPKCS11AttributeList Attributes)
    {
        int result = 0;
        TElPKCS11Object NewObj = null;
        TElPKCS11Object Obj = getObject(Index);
        NewObj = Obj.clone(Token, Private, Modifiable, Attributes);
        result = FObjectList.add_2(NewObj);
        return result;
    }

    /**
     * Resolves the wrapper to its index first and throws if it is not held in this session's list.
     */
    final public int copyObject(TElPKCS11Object Obj, boolean Token, boolean Private, boolean Modifiable, TElPKCS11AttributeList Attributes)
    {
        int result = 0;
        int Index = FObjectList.indexOf(Obj);
        if ((int)Index >= 0)
            result = copyObject(Index, Token, Private, Modifiable, Attributes);
        else
            throw new EElPKCS11ModuleError("Object not found");
        return result;
    }

    /**
     * Returns the first wrapper whose getHandle equals Handle, or null when the list is empty or
     * nothing matches.
     */
    final public TElPKCS11Object getObjectByHandle(long Handle)
    {
        TElPKCS11Object result = null;
        int I = 0;
        result = null;
        {
            int last;
            I = -1;
            last = getObjectCount() - 1;
            if (last >= 0)
            {
                do
                {
                    I++;
                    if (getObject(I).getHandle() == Handle)
                    {
                        result = getObject(I);
                        break;
                    }
                } while (last > I);
            }
        }
        return result;
    }

    /**
     * Requires both the subject and the ID to be consistent whenever the object has them.
     */
    final public TElPKCS11Object getObjectBySubjectOrID(TSBPKCS11ObjectType ObjectType, byte[] Subject, byte[] ID)
    {
        TElPKCS11Object result = null;
        result = getObjectBySubjectOrID(ObjectType, Subject, ID, true, true);
        return result;
    }

    /**
     * Finds the first object of the given type whose subject or ID equals the one given. A side
     * counts as consistent when it is equal or the object's value is empty, and must be consistent
     * only when its MustMatch flag is set. At least one side must be truly equal. Example: subject
     * equal, object ID empty, IDMustMatch true gives IDOk true and a match. A non-empty differing
     * ID with IDMustMatch true rejects the object.
     */
    final public TElPKCS11Object getObjectBySubjectOrID(TSBPKCS11ObjectType ObjectType, byte[] Subject, byte[] ID, boolean SubjectMustMatch, boolean IDMustMatch)
    {
        byte[] ObjSubj = new byte[0];
        byte[] ObjID = new byte[0];
        TElPKCS11Object result = null;
        int I = 0;
        boolean SubjEq = false;
        boolean IDEq = false;
        boolean SubjEmpty = false;
        boolean IDEmpty = false;
        boolean SubjOk = false;
        boolean IDOk = false;
        result = null;
        {
            int last;
            I = -1;
            last = getObjectCount() - 1;
            if (last >= 0)
            {
                do
                {
                    I++;
                    // Only objects whose stored FObjectType ordinal equals the requested one are
                    // examined; the casts below depend on this check.
                    if (ObjectType.fpcOrdinal() == getObject(I).FObjectType.fpcOrdinal())
                    {
                        ObjSubj = SBUtils.emptyArray();
                        try
                        {
                            // Only ordinals 3, 4, 6 and 7 yield a subject; for any other type
                            // ObjSubj stays empty, so only the ID can match.
                            switch (ObjectType.fpcOrdinal())
                            {
                                case 3:
                                {
                                    ObjSubj = ((TElPKCS11X509CertificateObject)(getObject(I))).getSubject();
                                    break;
                                }
                                case 4:
                                {
                                    ObjSubj = ((TElPKCS11WTLSCertificateObject)(getObject(I))).getSubject();
                                    break;
                                }
                                case 6:
                                {
                                    ObjSubj = ((TElPKCS11PublicKeyObject)(getObject(I))).getSubject();
                                    break;
                                }
                                case 7:
                                {
                                    ObjSubj = ((TElPKCS11PrivateKeyObject)(getObject(I))).getSubject();
                                    break;
                                }
                            }
                            // A subject that is one zero byte, or the character 0 followed by a
                            // zero character, is treated as empty, so it counts as absent rather
                            // than as a value that fails to match.
                            if (SBUtils.compareContent(ObjSubj, SBUtils.getByteArrayFromByte((byte)0)))
                                ObjSubj = SBUtils.emptyArray();
                             else if (SBUtils.compareContent(ObjSubj, SBUtils.bytesOfString("0\0")))
                                ObjSubj = SBUtils.emptyArray();
                        }
                        catch (java.lang.Exception __ex)
                        {
                            // An exception from a getter is dropped unless defaultExceptionHandler
                            // asks for a rethrow; the assignment never happened, so ObjSubj stays
                            // empty.
                            if (SBUtils.defaultExceptionHandler(__ex))
                                throw __ex;
                        }
                        ObjID = SBUtils.emptyArray();
                        try
                        {
                            // Key IDs are read only for ordinals 3, 6 and 7; other types,
                            // including 4, compare with an empty ID.
                            switch (ObjectType.fpcOrdinal())
                            {
                                case 3:
                                {
                                    ObjID = ((TElPKCS11X509CertificateObject)(getObject(I))).getKeyID();
                                    break;
                                }
                                case 6:
                                {
                                    ObjID = ((TElPKCS11PublicKeyObject)(getObject(I))).getKeyID();
                                    break;
                                }
                                case 7:
                                {
                                    ObjID = ((TElPKCS11PrivateKeyObject)(getObject(I))).getKeyID();
                                    break;
                                }
                            }
                        }
                        catch (java.lang.Exception __ex2)
                        {
                            if (SBUtils.defaultExceptionHandler(__ex2))
                                throw __ex2;
                        }
                        // The length checks treat null the same as a zero-length array.
                        SubjEmpty = (ObjSubj != null ? ObjSubj.length : 0) == 0;
                        IDEmpty = (ObjID != null ? ObjID.length : 0) == 0;
                        SubjEq = SBUtils.compareContent(Subject, ObjSubj);
                        IDEq = SBUtils.compareContent(ID, ObjID);
                        // An empty value on the object's side is accepted, so a token object
                        // without a subject can still match on ID alone.
                        SubjOk = SubjEq || SubjEmpty;
                        IDOk = IDEq || IDEmpty;
                        if ((SubjOk || !SubjectMustMatch) && (IDOk || !IDMustMatch) && (SubjEq || IDEq))
                        {
                            result = getObject(I);
                            break;
                        }
                    }
                } while (last > I);
            }
        }
        return result;
    }

    /**
     * Outside on-demand mode, returns false when no session is open. Otherwise it calls
     * c_CloseSession, filters any error through defaultExceptionHandler, and zeroes FHandle even
     * if the close failed. In on-demand mode only the handle is zeroed; the native close is left
     * to releaseSession.
     */
    final public boolean close()
    {
        boolean result = false;
        if (!FOnDemandMode)
        {
            if (getHandle() == 0)
                result = false;
            else
            {
                try
                {
                    SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 13, SBPKCS11Base.c_CloseSession(FSlot.FModule.getHLib(), FHandle));
                }
                catch (java.lang.Exception __ex)
                {
                    if (SBUtils.defaultExceptionHandler(__ex))
                        throw __ex;
                }
                FHandle = 0;
                result = true;
            }
        }
        else
        {
             FHandle = 0;
             result = true;
        }
        return result;
    }

    /**
     * Logs in through this session. Only the first login on a slot calls c_Login and makes the
     * slot's consumers rescan; later logins just raise the slot counter. Example: two sessions on
     * one slot move FSlot.FLoggedIn from 0 to 1 with a native login, then from 1 to 2 without one.
     * In on-demand mode the session is acquired for the call and the PIN and user type are cached
     * for reopening.
     */
    final public void login(long UserType, String PIN)
    {
        byte[] aPin = new byte[0];
        JNI$CK_SESSION_INFO RSessionInfo = null;
        JNI$Pointer PSessionInfo = null;
        JNI$Pointer pPin = null;
        int pPinLength = 0;
        int i = 0;
        int R = 0;
        pPinLength = 0;
        pPin = null;
        if (FOnDemandMode)
        {
            if (FLoggedIn)
                throw new EElPKCS11Error("Already logged in");
            // acquireSession runs while FLoggedIn is still false, so it opens the session without
            // attempting a login of its own.
            acquireSession();
            FLastPIN = PIN;
            FUserType = UserType;
        }
        try
        {
            if (FSlot.FLoggedIn == 0)
            {
                // The PIN is sent as UTF-8 bytes, so pPinLength is a byte count. A null pointer
                // with length 0 is sent only when the PIN is empty and the slot does not require
                // one.
                if (FSlot.pinNeeded() || ((PIN == null) ? 0 : PIN.length()) > 0)
                {
                    aPin = SBStrUtils.strToUTF8(PIN);
                    pPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(aPin));
                    pPinLength = (aPin != null ? aPin.length : 0);
                }
                else
                {
                    pPin = JNI$Pointer.getNull();
                    pPinLength = 0;
                }
                R = (int)SBPKCS11Base.c_Login(FSlot.FModule.getHLib(), FHandle, UserType, (JNI$Pointer)(pPin), pPinLength);
                // CKR_OK and CKR_USER_ALREADY_LOGGED_IN are both accepted
                if ((R != 0) && (R != 256))
                    SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 18, R);
                // The session info is fetched and decoded, and a failure here throws before the
                // consumers rescan.
                RSessionInfo = new JNI$CK_SESSION_INFO();
                PSessionInfo = JNI$Pointer.getInstance(RSessionInfo.getSize());
                try
                {
                    SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 15, (long)SBPKCS11Base.c_GetSessionInfo(FSlot.FModule.getHLib(), FHandle, (JNI$Pointer)(PSessionInfo)));
                    RSessionInfo.deserialize(PSessionInfo);
                }
                finally
                {
                    PSessionInfo.free();
                }
                {
                    int last;
                    i = -1;
                    last = FSlot.FConsumers.getCount() - 1;
                    if (last >= 0)
                    {
                        do
                        {
                            i++;
                            ((TElPKCS11Consumer)FSlot.FConsumers.getItem(i)).rescanContents(this);
                        } while (last > i);
                    }
                }
            }
            // Both counters change only after the native steps succeed, so a failed c_Login leaves
            // this session and the slot marked as not logged in.
            FSlot.FLoggedIn++;
            FLoggedIn = true;
        }
        finally
        {
            // The pointer is freed only when a non-empty PIN was pinned; the null-pointer case has
            // length 0 and is skipped.
            if ((int)pPinLength > 0)
                pPin.free();
            // In on-demand mode this release closes the session if it was the only acquire; later
            // operations reopen it and log in again with FLastPIN.
            if (FOnDemandMode)
                releaseSession();
        }
    }

    /**
     * Lowers the slot-wide login count and calls c_Logout only when it reaches zero, followed by a
     * consumer rescan. When the slot count is already 0, this session's flag is simply cleared
     * with no native call.
     */
    final public void logout()
    {
        int i = 0;
        if (FOnDemandMode)
        {
            if (!FLoggedIn)
                throw new EElPKCS11Error("Not logged in");
            acquireSession();
             // Clearing the cached PIN here means later acquires have no PIN to replay; FLoggedIn
             // is also cleared below, so they do not try to log in.
             FLastPIN = "";
        }
        try
        {
            if (FSlot.FLoggedIn > 0)
            {
                FSlot.FLoggedIn--;
                if (FSlot.FLoggedIn == 0)
                {
                    SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 19, (long)SBPKCS11Base.c_Logout(FSlot.FModule.getHLib(), FHandle));
                    {
                        int last;
                        i = -1;
                        last = FSlot.FConsumers.getCount() - 1;
                        if (last >= 0)
                        {
                            do
                            {
                                i++;
                                ((TElPKCS11Consumer)FSlot.FConsumers.getItem(i)).rescanContents(this);
                            } while (last > i);
                        }
                    }
                }
            }
            FLoggedIn = false;
        }
        finally
        {
            if (FOnDemandMode)
                releaseSession();
        }
    }

    /**
     * Frees every wrapper and empties the list under the write lock, without destroying anything
     * on the token; Destroy relies on this to release memory only.
     */
    final public void clearObjectInstances()
    {
        int i = 0;
        FSharedResource.waitToWrite();
        try
        {
            {
                int last;
                i = -1;
                last = FObjectList.getCount() - 1;
                if (last >= 0)
                {
                    do
                    {
                        i++;
                        ((TElPKCS11Object)FObjectList.getItem(i)).Free();
                    } while (last > i);
                }
            }
            FObjectList.clear();
        }
        finally
        {
            FSharedResource.done();
        }
    }

    /**
     * Enumerates all objects visible to the session and appends a wrapper for each through
     * addObjectToList. The list is not cleared first, so wrappers already held stay and found
     * handles are added after them.
     */
    final public void refreshObjectList()
    {
        long[] ReadBuf = new long[0];
        long CKRes = 0;
        long Read = 0;
        int i = 0;
        long ObjHandle = 0;
        JNI$Pointer ReadBufPin = null;
        Read = 0;
        if (FOnDemandMode)
            acquireSession();
        try
        {
            // A null template with count 0 asks the token for every object the session can see.
            CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), getHandle(), (JNI$Pointer)(JNI$Pointer.getNull()), 0L);
            if (CKRes == 0L)
            {
                // objects are fetched in batches of 16 handles
                do
                {
                    // A fresh 16-slot native array is used for each batch and freed right after
                    // its handles are copied into ReadBuf.
                    ReadBufPin = JNI$Pointer.allocateNativeArray(16);
                    try
                    {
                        long[] readRef = new long[1];
                        readRef[0] = Read;
                        CKRes = SBPKCS11Base.c_FindObjects(FModule.getHLib(), getHandle(), (JNI$Pointer)(ReadBufPin), 16L, readRef);
                        Read = readRef[0];
                        ReadBuf = ReadBufPin.getNativeArrayAsLongs();
                    }
                    finally
                    {
                        ReadBufPin.free();
                    }
                    // A failed call or an empty batch ends enumeration; the break still reaches
                    // c_FindObjectsFinal after the loop. Example: 35 objects give batches of 16,
                    // 16 and 3, and the loop ends because 3 is less than 16; exactly 32 needs a
                    // third call returning 0.
                    if (CKRes != 0L || Read == 0)
                        break;
                    {
                        int last;
                        i = -1;
                        last = ((int)Read) - 1;
                        if (last >= 0)
                        {
                            do
                            {
                                i++;
                                ObjHandle = ReadBuf[i];
                                addObjectToList(ObjHandle);
                            } while (last > i);
                        }
                    }
                } while (Read >= 16L);
                // The result of c_FindObjectsFinal is not checked.
                SBPKCS11Base.c_FindObjectsFinal(FModule.getHLib(), getHandle());
            }
            else if (CKRes != 18L && CKRes != 19L)
                SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 26, CKRes);
        }
        finally
        {
            // Runs even when addObjectToList throws, so the on-demand acquire count stays
            // balanced.
            if (FOnDemandMode)
                releaseSession();
        }
    }

    /**
     * Re-enumerates the token and re-binds the existing wrappers to freshly found handles by
     * position, without creating or freeing wrappers. The number of handles must equal the list
     * size, and each position's class must equal the stored FObjectClass, or an error is thrown.
     * Checking and re-binding share one loop, so when position i fails, the earlier positions
     * already hold new handles.
     */
    final public void updateObjectList()
    {
        long[] ReadBuf = new long[0];
        long[] Handles = new long[0];
        byte[] AttrValue = new byte[0];
        long CKRes = 0;
        long Read = 0;
        int i = 0;
        int Offset = 0;
        long Cls = 0;
        JNI$Pointer ReadBufPin = null;
        Read = 0;
        Handles = new long[0];
        if (FOnDemandMode)
            acquireSession();
        try
        {
            CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), getHandle(), (JNI$Pointer)(JNI$Pointer.getNull()), 0L);
            if (CKRes == 0L)
            {
                do
                {
                    ReadBufPin = JNI$Pointer.allocateNativeArray(16);
                    try
                    {
                        long[] readRef = new long[1];
                        readRef[0] = Read;
                        CKRes = SBPKCS11Base.c_FindObjects(FModule.getHLib(), getHandle(), (JNI$Pointer)(ReadBufPin), 16L, readRef);
                        Read = readRef[0];
                        ReadBuf = ReadBufPin.getNativeArrayAsLongs();
                    }
                    finally
                    {
                        ReadBufPin.free();
                    }
                    if (CKRes != 0L || Read == 0)
                        break;
                    // Appends the batch after the handles gathered so far. Example: Offset 16 and
                    // Read 5 grow Handles to 21 entries, filling positions 16 to 20.
                    Offset = (Handles != null ? Handles.length : 0);
                    Handles = (long[])(long[])system.fpc_setlength_dynarr_generic(Handles, new long[Offset + (int)Read], false, true);
                    {
                        int last;
                        i = -1;
                        last = ((int)Read) - 1;
                        if (last >= 0)
                        {
                            do
                            {
                                i++;
                                Handles[Offset + i] = ReadBuf[i];
                            } while (last > i);
                        }
                    }
                } while (Read >= 16L);
                SBPKCS11Base.c_FindObjectsFinal(FModule.getHLib(), getHandle());
            }
            else if (CKRes != 18L && CKRes != 19L)
                SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 26, CKRes);
            // Init error codes 18 and 19 skip enumeration without throwing, leaving Handles empty,
            // so this count check then fails for any non-empty list.
            if ((Handles != null ? Handles.length : 0) != FObjectList.getCount())
                throw new EElPKCS11Error("Update failed (one or more objects have been modified outside the application)");
            {
                int last;
                i = -1;
                last = FObjectList.getCount() - 1;
                if (last >= 0)
                {
                    do
                    {
                        i++;
                        // Same class decoding as addObjectToList, so values compare directly with
                        // the FObjectClass stored there.
                        AttrValue = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, FModule, FHandle, Handles[i], 0L, SBUtils.emptyArray());
                        if ((AttrValue != null ? AttrValue.length : 0) != 4)
                            Cls = (AttrValue[0] & 0xffL) | ((AttrValue[1] & 0xffL) << 8) | ((AttrValue[2] & 0xffL) << 16) | ((AttrValue[3] & 0xffL) << 24)
                                    | ((AttrValue[4] & 0xffL) << 32) | ((AttrValue[5] & 0xffL) << 40) | ((AttrValue[6] & 0xffL) << 48) | ((AttrValue[7] & 0xffL) << 56);
                        else
                            Cls = ((AttrValue[0] & 0xff) | ((AttrValue[1] & 0xff) << 8) | ((AttrValue[2] & 0xff) << 16) | ((AttrValue[3] & 0xff) << 24)) & 0xffffffffL;
                        if (((TElPKCS11Object)FObjectList.getItem(i)).FObjectClass != Cls)
                            throw new EElPKCS11Error("Update failed (one or more objects have been modified outside the application)");
                        ((TElPKCS11Object)FObjectList.getItem(i)).FHandle = Handles[i];
                        // In on-demand mode, properties are re-read after the handle changes so
                        // the wrapper reflects the object it is now bound to.
                        if (FOnDemandMode)
                            ((TElPKCS11Object)FObjectList.getItem(i)).readProperties();
                    } while (last > i);
                }
            }
        }
        finally
        {
            if (FOnDemandMode)
                releaseSession();
            Handles = new long[0];
        }
    }

    /**
     * Does nothing outside on-demand mode. On the first acquire it initialises the module if
     * needed and opens the session, with or without the notify callback. It then reads the session
     * info, passes the new handle to the crypto provider and, if this session is logged in, logs
     * in again with the cached PIN and user type. Nested acquires only raise FAcquiredCount.
     */
    final public void acquireSession()
    {
        JNI$Pointer pPin = null;
        int pPinLength = 0;
        int i = 0;
        if (FOnDemandMode)
        {
            if (FAcquiredCount <= 0)
            {
                if (!FModule.FInit)
                    FModule.initModule();
                try
                {
                    if (FRequestNotifications)
                    {
                        long[] handleRef = new long[1];
                        handleRef[0] = FHandle;
                        // The handle slot is seeded with the old FHandle; c_OpenSession writes the
                        // new session handle into it, which is copied back before the error check.
                        long openResult = SBPKCS11Base.c_OpenSession(FModule.getHLib(), FSlot.FSlotID, FOpenFlags, this, SBPKCS11Base.PKCS11NotifyCallbackEvent, handleRef);
                        FHandle = handleRef[0];
                        SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 12, openResult);
                    }
                    else
                    {
                        long[] handleRef = new long[1];
                        handleRef[0] = FHandle;
                        long openResult = SBPKCS11Base.c_OpenSession(FModule.getHLib(), FSlot.FSlotID, FOpenFlags, null, null, handleRef);
                        FHandle = handleRef[0];
                        SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 12, openResult);
                    }
                }
                catch (EElPKCS11ModuleError E)
                {
                    // Error code 226 from the open marks the slot read-only before the exception
                    // is rethrown; any other error code propagates unchanged.
                    if (E.getErrorCode() == 226)
                        FSlot.FReadOnly = true;
                    throw E;
                }
                JNI$CK_SESSION_INFO RSessionInfo = new JNI$CK_SESSION_INFO();
                JNI$Pointer PSessionInfo = JNI$Pointer.getInstance(RSessionInfo.getSize());
                try
                {
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 15, (long)SBPKCS11Base.c_GetSessionInfo(FModule.getHLib(), FHandle, (JNI$Pointer)(PSessionInfo)));
                    RSessionInfo.deserialize(PSessionInfo);
                }
                finally
                {
                    PSessionInfo.free();
                }
                // The count is set to 1 before the login attempt, so that releaseSession in the
                // catch block sees 1, closes the session, and finalizes the module.
                FAcquiredCount = 1;
                // The provider receives the session handle as an 8-byte buffer, so its operations
                // use the session just opened rather than an older handle.
                FCryptoProvider.setProviderProp(TByteArrayConst.assign(SBCryptoProv.SB_PROVPROP_SESSION_HANDLE), SBCryptoProvUtils.getBufferFromInt64(FHandle));
                if (FLoggedIn)
                {
                    // The cached PIN is passed as a string pointer whose length is FLastPIN's
                    // character count. The slot login counter is not touched, because this session
                    // is already counted as logged in.
                    if (FSlot.pinNeeded() || ((FLastPIN == null) ? 0 : FLastPIN.length()) > 0)
                    {
                        pPin = JNI$Pointer.getInstance(FLastPIN, false);
                        pPinLength = ((FLastPIN == null) ? 0 : FLastPIN.length());
                    }
                    else
                    {
                        pPin = JNI$Pointer.getNull();
                        pPinLength = 0;
                    }
                    try
                    {
                        SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 18, (long)SBPKCS11Base.c_Login(FSlot.FModule.getHLib(), FHandle, FUserType, (JNI$Pointer)(pPin), pPinLength));
                    }
                    catch (java.lang.Exception __ex)
                    {
                        releaseSession();
                        throw __ex;
                    }
                    finally
                    {
                        if ((int)pPinLength > 0)
                            pPin.free();
                    }
                    // After the login, the session info is read again and the consumers get
                    // updateContents, not the rescanContents used by login.
                    RSessionInfo = new JNI$CK_SESSION_INFO();
                    PSessionInfo = JNI$Pointer.getInstance(RSessionInfo.getSize());
                    try
                    {
                        SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 15, (long)SBPKCS11Base.c_GetSessionInfo(FSlot.FModule.getHLib(), FHandle, (JNI$Pointer)(PSessionInfo)));
                        RSessionInfo.deserialize(PSessionInfo);
                    }
                    finally
                    {
                        PSessionInfo.free();
                    }
                    {
                        int last;
                        i = -1;
                        last = FSlot.FConsumers.getCount() - 1;
                        if (last >= 0)
                        {
                            do
                            {
                                i++;
                                ((TElPKCS11Consumer)FSlot.FConsumers.getItem(i)).updateContents(this);
                            } while (last > i);
                        }
                    }
                }
            }
            else
                FAcquiredCount++;
        }
    }

    /**
     * Pairs with acquireSession in on-demand mode. The last release closes the native session,
     * filtering errors through defaultExceptionHandler, finalizes the module if it is initialised,
     * and sets the count to 0. Earlier releases only decrement. FHandle keeps its old value after
     * the close.
     */
    final public void releaseSession()
    {
        if (FOnDemandMode)
        {
            if (FAcquiredCount <= 1)
            {
                try
                {
                    SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 13, SBPKCS11Base.c_CloseSession(FSlot.FModule.getHLib(), FHandle));
                }
                catch (java.lang.Exception __ex)
                {
                    if (SBUtils.defaultExceptionHandler(__ex))
                        throw __ex;
                }
                if (FModule.FInit)
                    FModule.finalModule();
                FAcquiredCount = 0;
            }
            else
                FAcquiredCount--;
        }
    }

    /**
     * Sets the user PIN through this session. An empty or null PIN is sent as a null pointer with
     * length 0; otherwise the string is pinned with its character count as length and freed in
     * finally.
     */
    final public void initPIN(String Pin)
    {
        JNI$Pointer pPin = null;
        int pPinLength = 0;
        pPinLength = 0;
        pPin = null;
        if (FOnDemandMode)
            acquireSession();
        try
        {
            if (((Pin == null) ? 0 : Pin.length()) <= 0)
            {
                pPin = JNI$Pointer.getNull();
                pPinLength = 0;
            }
            else
            {
                pPin = JNI$Pointer.getInstance(Pin, false);
                pPinLength = ((Pin == null) ? 0 : Pin.length());
            }
            SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 10, (long)SBPKCS11Base.c_InitPIN(FSlot.FModule.getHLib(), FHandle, (JNI$Pointer)(pPin), pPinLength));
        }
        finally
        {
            // Freeing depends on the length, so the null pointer used for an empty PIN is never
            // freed.
            if ((int)pPinLength > 0)
                pPin.free();
            if (FOnDemandMode)
                releaseSession();
        }
    }

    /**
     * Changes the PIN; each of the two PINs independently becomes a null pointer with length 0
     * when empty. Example: OldPin empty and NewPin "1234" give null/0 and a pinned pointer with
     * length 4.
     */
    final public void setPIN(String OldPin, String NewPin)
    {
        JNI$Pointer pOldPin = null;
        JNI$Pointer pNewPin = null;
        int pOldPinLength = 0;
        int pNewPinLength = 0;
        pOldPinLength = 0;
        pNewPinLength = 0;
        pOldPin = null;
        pNewPin = null;
        if (FOnDemandMode)
            acquireSession();
        try
        {
            if (((OldPin == null) ? 0 : OldPin.length()) <= 0)
            {
                pOldPin = JNI$Pointer.getNull();
                pOldPinLength = 0;
            }
            else
            {
                pOldPin = JNI$Pointer.getInstance(OldPin, false);
                pOldPinLength = ((OldPin == null) ? 0 : OldPin.length());
            }
            if (((NewPin == null) ? 0 : NewPin.length()) <= 0)
            {
                pNewPin = JNI$Pointer.getNull();
                pNewPinLength = 0;
            }
            else
            {
                pNewPin = JNI$Pointer.getInstance(NewPin, false);
                pNewPinLength = ((NewPin == null) ? 0 : NewPin.length());
            }
            SBPKCS11Base.pkcs11CheckError(FSlot.FModule.getHLib(), 11, (long)SBPKCS11Base.c_SetPIN(FSlot.FModule.getHLib(), FHandle, (JNI$Pointer)(pOldPin), pOldPinLength, (JNI$Pointer)(pNewPin), pNewPinLength));
        }
        finally
        {
            if ((int)pOldPinLength > 0)
                pOldPin.free();
            if ((int)pNewPinLength > 0)
                pNewPin.free();
            if (FOnDemandMode)
                releaseSession();
        }
    }

    public TElPKCS11Consumer getConsumer()
    {
        TElPKCS11Consumer result = null;
        result = FConsumer;
        return result;
    }

    public TElPKCS11SlotInfo getSlot()
    {
        TElPKCS11SlotInfo result = null;
        result = FSlot;
        return result;
    }

    public long getHandle()
    {
        long result = 0;
        result = FHandle;
        return result;
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        TElCustomCryptoProvider result = null;
        result = FCryptoProvider;
        return result;
    }

    /**
     * The session takes ownership in effect: Destroy frees whatever provider is held here at that
     * time.
     */
    public void setCryptoProvider(TElCustomCryptoProvider __fpc_newval__)
    {
        FCryptoProvider = __fpc_newval__;
    }

    public TSBPKCS11TokenAccessMode getTokenAccessMode()
    {
        TSBPKCS11TokenAccessMode result = TSBPKCS11TokenAccessMode.tamCompatible;
        result = FTokenAccessMode;
        return result;
    }

    public void setTokenAccessMode(TSBPKCS11TokenAccessMode __fpc_newval__)
    {
        FTokenAccessMode = __fpc_newval__;
    }

    public boolean getIsOnDemandSession()
    {
        boolean result = false;
        result = FOnDemandMode;
        return result;
    }

    /**
     * Model and manufacturer strings that updateTokenInfo compares with the slot's token
     * information to set the token flags.
     */
    static String CERTGATE_MICROSD_TOKEN_MODEL_ID = "Certgate microSD";

    static String KOBIL_MIDENTITY_XL_SLOT_MAN_ID = "KOBIL Systems GmbH";

    static String KOBIL_MIDENTITY_XL_TOKEN_MODEL_ID = "4.3B";

    static String ALADDIN_ETOKEN_MODEL_ID = "eToken CardOS";


    /**
     * The static initializer calls a helper whose body is empty, so loading the class sets no
     * further state beyond the string fields above.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
}
