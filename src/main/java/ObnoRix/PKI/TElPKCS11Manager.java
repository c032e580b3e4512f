/*
 * Manages a PKCS#11 provider library loaded through the shared module list, together with one
 * session and an in-memory list of wrappers for the objects that session can see. open() loads the
 * library named by the DLL name, and openSession() opens a slot session and fills the list through
 * refreshObjects(). closeSession() and close() undo these steps in reverse order. The lookup and
 * creation helpers build CK_ATTRIBUTE templates, pin their values into native memory, call the
 * library, and then free the pins. Library notifications for the current session enter through
 * handleNotification and go on to the user's event handler.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.JNI$CK_ATTRIBUTE;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.JNI$StructArray;
import ObnoRix.Base.JNI$Structure;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBLicenseType;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11Manager extends TSBBaseObject
{
    /**
     * Set by open() and reset to null by close(). Every native call takes the library handle from
     * it, so nothing here works before open().
     */
    protected TElPKCS11Module FModule;
    /**
     * Current session, or null before openSession() and after closeSession(). refreshObjects,
     * addObject and removeObject read its handle, so a session must be open before they are
     * called.
     */
    protected TElPKCS11SessionInfo FSession;
    /**
     * Cached wrapper objects owned by this manager. They are filled by refreshObjects and
     * addObject, and freed one by one in clearObjects.
     */
    protected ArrayList FObjects;
    /**
     * True between a successful open() and the next close(). It guards open, close, session and
     * removal calls.
     */
    protected boolean FOpened;
    /**
     * Provider library name. It is empty after construction, and open() refuses to run while it is
     * empty.
     */
    protected String FDLLName;
    /**
     * User handler for session notifications. The getter and setter copy it rather than sharing
     * the instance.
     */
    protected TElPKCSNotifyEvent FOnNotification = new TElPKCSNotifyEvent();
    /**
     * Created in the constructor with FOwner pointing back here. It is passed to the module when a
     * session opens and is registered on that session's slot until closeSession.
     */
    protected TElPKCS11ConsumerManager FPKCS11Consumer;
    /**
     * Bit flags tested against pcsoUseSystemProcAddresses in open() and against
     * pcsoInitTemplateForFind in refreshObjects().
     */
    protected int FPKCS11Options;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Returns 1 when the user handler asks to abort and 0 otherwise. Notifications for any handle
     * other than the current session's are ignored and return 0.
     */
    protected final long handleNotification(long hSession, long aEvent)
    {
        TSBBoolean AbortOperation = new TSBBoolean();

        long result = 0L;
        long notificationFlag = 0L;
        result = 0L;
        if(FSession.getHandle() == hSession)
        {
            long eventValue = aEvent;
            // The test is true for any non-zero event, so the flag passed on is 1 only when aEvent
            // is 0. For example, aEvent 0 gives flag 1, and aEvent 5 gives flag 0.
            if(eventValue < 0 || eventValue != 0)
            {
                notificationFlag = 0;
            }
            else { notificationFlag = 1; }
            // Resets the abort flag to false, so it stays false and the result stays 0 when no
            // handler is assigned.
            TSBBoolean.assign(false).fpcDeepCopy(AbortOperation);
            doNotification(FSession, notificationFlag, AbortOperation);
            if(TSBBoolean.assign(AbortOperation))
                result = 1L;
        }
        return result;
    }

    /**
     * Calls the event only when a method is assigned. Otherwise AbortOperation keeps the value the
     * caller set.
     */
    protected void doNotification(TElPKCS11SessionInfo SessionInfo, long NotificationFlag, TSBBoolean AbortOperation)
    {
        /*assigned*/
        if(((TElPKCSNotifyEvent)FOnNotification).method.code != null)
            ((TElPKCSNotifyEvent)FOnNotification).invoke(this, SessionInfo, NotificationFlag, AbortOperation);
    }

    /**
     * Uses the two-call length query. The first call passes a null pValue so the library reports
     * the attribute length. A buffer of that size is then allocated and pinned for the second
     * call. A zero length skips the second call and returns an empty array. A nonzero first result
     * is only passed to pkcs11CheckError, so if that returns, the empty array is returned.
     */
    protected final byte[] getObjectAttribute(long hSession, long hObject, long Attribute)
    {
        byte[] result;
        long CKRes =0L;
        JNI$Pointer pAttribs = null;
        JNI$Pointer ResultPin = null;
        JNI$CK_ATTRIBUTE Attribs = new JNI$CK_ATTRIBUTE();

        result = new byte[0];
        Attribs._type = Attribute;
        Attribs.ulValueLen = 0;
        Attribs.pValue = 0;
        pAttribs = Attribs.getPointer();
        /* first call only queries the value length */
        CKRes = SBPKCS11Base.c_GetAttributeValue(FModule.getHLib(), hSession, hObject, pAttribs, 1);
        if(CKRes != 0)
            SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 24, CKRes);
        else
        {
            // Reads back the structure so ulValueLen holds the length written by the library.
            Attribs.deserialize(pAttribs);
            // Sizes the result to the reported length. For example, a length of 8 gives an 8-byte
            // array, and 0 leaves it empty.
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(int)(Attribs.ulValueLen)], false, true);
            if((result != null ? result.length : 0) > 0)
            {
                ResultPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(result));
                Attribs.pValue = ResultPin.getValue();
                // The pointer is taken again because pValue changed after the first serialization.
                pAttribs = Attribs.getPointer();
                try
                {
                    long c_GetAttributeValue=SBPKCS11Base.c_GetAttributeValue(FModule.getHLib(), hSession, hObject, pAttribs, 1);
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 24, c_GetAttributeValue);
                }
                finally
                {
                    // Freed in finally, so the pin is released even when the error check throws.
                    ResultPin.free();
                }
            }
        }
        return result;
    }

    /**
     * Searches for one object whose class and CKA_ID both match, and returns its handle. It
     * returns 0 when nothing matches, on a search error, or on init codes 18 or 19.
     */
    protected final long getObjectByID(long hSession, long ObjectClass, byte[] ID)
    {
        JNI$CK_ATTRIBUTE[] Attribs = new JNI$CK_ATTRIBUTE[2];
        long result, CKRes, ReadHandle, ReadCount = 0L;
        JNI$Pointer AttribsPin = null;
        Object ReadBuf = null;
        JNI$Pointer ReadBufPin = null;
        result=CKRes=ReadHandle= ReadCount = 0L;
        
        Attribs[0] = new JNI$CK_ATTRIBUTE();
        Attribs[0]._type = 0L; /* CKA_CLASS */
        Attribs[0].ulValueLen = 8;
        // The class is pinned as the little-endian bytes of its low 32 bits.
        JNI$Pointer ObjectClassPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(SBUtils.getByteArrayFromDWordLE((int)(ObjectClass))));
        Attribs[0].pValue = ObjectClassPin.getValue();
        Attribs[1] = new JNI$CK_ATTRIBUTE();
        Attribs[1]._type = 258L; /* CKA_ID */
        // A null ID gives a zero-length ID value.
        Attribs[1].ulValueLen = (ID != null ? ID.length : 0);
        JNI$Pointer IDPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(ID));
        Attribs[1].pValue = IDPin.getValue();
        JNI$StructArray sArray = new JNI$StructArray((JNI$Structure[])Attribs);
        AttribsPin = sArray.getPointer();
        CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), hSession, AttribsPin, 2);
        // All pins, including the template, are freed right after FindObjectsInit and before its
        // result is checked, so they are released on both paths.
        ObjectClassPin.free();
        IDPin.free();
        AttribsPin.free();
        if(CKRes != 0)
        {
            switch((int)CKRes)
            {
                /* CKR_ATTRIBUTE_TYPE_INVALID, CKR_ATTRIBUTE_VALUE_INVALID: nothing found */
                case 18:
                case 19:
                    result = 0L;
                    break;
                default:
                    // Any other init code is passed to pkcs11CheckError. If that returns, the
                    // result stays 0.
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 26, CKRes);
                break;
            }
        }
        else
        {
            // The read buffer starts as the bytes of ReadHandle (0) and is pinned to receive at
            // most one handle.
            ReadBuf = SBUtils.getByteArrayFromDWordLE((int)ReadHandle);
            ReadBufPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray((byte[])ReadBuf));
            try
            {
                long[] readCounts = new long[]{ReadCount};
                // Asks for a single object. The one-element array carries the returned count back
                // out.
                long c_FindObjects=SBPKCS11Base.c_FindObjects(FModule.getHLib(), hSession, ReadBufPin, 1, readCounts);
                ReadCount = readCounts[0];
                CKRes = c_FindObjects;
                // Decodes the found handle from the pinned buffer's content before the pin is
                // freed.
                ReadHandle = SBUtils.getInt32(SBUtils.jByteArrayToByteArray(ReadBufPin.getContent()), ReadBufPin.getSize());
            }
            finally
            {
                ReadBufPin.free();
            }
            // An error or a count of 0 both give 0, so callers cannot tell "not found" from a
            // failed read.
            if((CKRes != 0) || (ReadCount <= 0L))
            {
                result = 0L;
            }
            else result = ReadHandle;
            // Called whenever FindObjectsInit succeeded, so the search operation is always ended
            // on this path.
            SBPKCS11Base.c_FindObjectsFinal(FModule.getHLib(), hSession);
        }
        return result;
    }

    /**
     * Same search as getObjectByID, with CKA_SUBJECT added. An object matches only when its class,
     * ID and subject all equal the template values.
     */
    protected final long getObjectBySubjectID(long hSession, long ObjectClass, byte[] Subject, byte[] ID)
    {
        JNI$CK_ATTRIBUTE[] Attribs = new JNI$CK_ATTRIBUTE[3];
        long result, CKRes, ReadHandle, ReadCount = 0L;
        JNI$Pointer AttribsPin = null;
        Object ReadBuf = null;
        JNI$Pointer ReadBufPin = null;
        result=CKRes=ReadHandle= ReadCount = 0L;
        
        Attribs[0] = new JNI$CK_ATTRIBUTE();
        Attribs[0]._type = 0L; /* CKA_CLASS */
        Attribs[0].ulValueLen = 8;
        JNI$Pointer ObjectClassPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(SBUtils.getByteArrayFromDWordLE((int)(ObjectClass))));
        Attribs[0].pValue = ObjectClassPin.getValue();
        Attribs[1] = new JNI$CK_ATTRIBUTE();
        Attribs[1]._type = 258L; /* CKA_ID */
        Attribs[1].ulValueLen = (ID != null ? ID.length : 0);
        JNI$Pointer IDPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(ID));
        Attribs[1].pValue = IDPin.getValue();
        Attribs[2] = new JNI$CK_ATTRIBUTE();
        Attribs[2]._type = 257L; /* CKA_SUBJECT */
        // A null Subject gives a zero-length subject value.
        Attribs[2].ulValueLen = (Subject != null ? Subject.length : 0);
        JNI$Pointer SubjectPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(Subject));
        Attribs[2].pValue = SubjectPin.getValue();
        JNI$StructArray sArray = new JNI$StructArray((JNI$Structure[])Attribs);
        AttribsPin = sArray.getPointer();
        CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), hSession, AttribsPin, 3);
        ObjectClassPin.free();
        IDPin.free();
        // The subject pin is freed with the others straight after FindObjectsInit.
        SubjectPin.free();
        AttribsPin.free();
        if(CKRes != 0)
        {
            switch((int)CKRes)
            {
                /* CKR_ATTRIBUTE_TYPE_INVALID, CKR_ATTRIBUTE_VALUE_INVALID: nothing found */
                case 18:
                case 19:
                    result = 0L;
                    break;
                default:
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 26, CKRes);
                break;
            }
        }
        else
        {
            ReadBuf = SBUtils.getByteArrayFromDWordLE((int)ReadHandle);
            ReadBufPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray((byte[])ReadBuf));
            try
            {
                long[] readCounts = new long[]{ReadCount};
                long c_FindObjects=SBPKCS11Base.c_FindObjects(FModule.getHLib(), hSession, ReadBufPin, 1, readCounts);
                ReadCount = readCounts[0];
                CKRes = c_FindObjects;
                ReadHandle = SBUtils.getInt32(SBUtils.jByteArrayToByteArray(ReadBufPin.getContent()), ReadBufPin.getSize());
            }
            finally
            {
                ReadBufPin.free();
            }
            // As in getObjectByID, an error or an empty result both return 0.
            if((CKRes != 0) || (ReadCount <= 0L)) result = 0L;
            else result = ReadHandle;
            SBPKCS11Base.c_FindObjectsFinal(FModule.getHLib(), hSession);
        }
        return result;
    }

    /**
     * Returns the raw CKA_ID bytes, or an empty array when the attribute has zero length.
     */
    protected final byte[] getObjectID(long hSession, long hObject)
    {
        byte[] result = new byte[0];
        result = getObjectAttribute(hSession, hObject, 258L); /* CKA_ID */
        return result;
    }

    /**
     * Frees wrappers from the end of the list, removing the last entry each time. The loop ends
     * when the list is empty and does nothing on an empty list. It does not touch the token.
     */
    protected final void clearObjects()
    {
        TElPKCS11ManagerObject AnObject = null;
        while(FObjects.getCount() > 0)
        {
            AnObject = (TElPKCS11ManagerObject)FObjects.getItem(FObjects.getCount() - 1);
            Object[] holder = new Object[1];
            holder[0] = AnObject;
            // freeAndNil works through a one-element holder, and the value it leaves there is
            // written back.
            SBUtils.freeAndNil(holder);
            AnObject=(TElPKCS11ManagerObject)holder[0];
            FObjects.removeAt(FObjects.getCount() - 1);
        }
    }

    /**
     * Does nothing when the name is unchanged. When it differs and the manager is open, close()
     * runs first, so the loaded module never outlives the name it came from. Example: open with
     * "a", then setDLLName("b") closes the module, and open() must be called again.
     */
    public final void setDLLName(String Value)
    {
        if(system.fpc_unicodestr_compare_equal(FDLLName, Value) != 0)
        {
            if(FOpened) close();
            FDLLName = Value;
        }
    }

    public final int getCount()
    {
        int result=0;
        // Counts only the cached wrappers from the last refresh or add. The token is not queried
        // again.
        result = FObjects.getCount();
        return result;
    }

    public final TElPKCS11ManagerObject getObject(int Index)
    {
        TElPKCS11ManagerObject result = null;
        // Index goes straight to FObjects.getItem without a range check here.
        result = (TElPKCS11ManagerObject)FObjects.getItem(Index);
        return result;
    }

    /**
     * Starts closed, with an empty object list, zero options and an empty DLL name, so open()
     * throws until a name is set.
     */
    public TElPKCS11Manager(TObject Owner)
    {
        super();
        FObjects = new ArrayList();
        FPKCS11Consumer = new TElPKCS11ConsumerManager();
        FPKCS11Consumer.FOwner = this;
        FPKCS11Options = 0;
        FDLLName = "";
    }

    public TElPKCS11Manager()
    {
        this(null);
    }

    @Override
    public void Destroy()
    {
        close();
        Object[] holder = new Object[1];
        holder[0] = FPKCS11Consumer;
        SBUtils.freeAndNil(holder);
        FPKCS11Consumer = (TElPKCS11ConsumerManager)holder[0];
        Object[] ArrayHolder = new Object[1];
        ArrayHolder[0] = FObjects;
        SBUtils.freeAndNil(ArrayHolder);
        FObjects = (ArrayList)ArrayHolder[0];
        super.Destroy();
    }

    public final void close()
    {
        // Does nothing when not open. closeSession runs before unloadModule, so the session is
        // closed while the library is still loaded.
        if(FOpened)
        {
            closeSession();
            SBPKCS11Base.ModuleList.unloadModule(FModule);
            FModule = null;
            FOpened = false;
        }
    }

    /**
     * The license check runs on every call, even when already open. Otherwise the call does
     * nothing when already open, and throws when no DLL name is set.
     */
    public final void open()
    {
        SBUtils.checkLicenseKey();
        if(!SBUtils.getLicense().contains(TSBLicenseType.ltPKI))
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        if(!FOpened)
        {
            if((FDLLName == null ? 0 : FDLLName.length()) != 0)
            {
                TElPKCS11ModuleList list = SBPKCS11Base.ModuleList;
                String dllName = FDLLName;
                int pkcs11Options = getPKCS11Options();
                // masked equals the flag only when all its bits are set in the options. For
                // example, options equal to the flag give true, and options of 0 give false.
                int masked = SBPKCS11Base.pcsoUseSystemProcAddresses & pkcs11Options;
                boolean useSystemAddresses;
                if(SBPKCS11Base.pcsoUseSystemProcAddresses != masked)
                {
                    useSystemAddresses = false;
                }
                else
                {
                    useSystemAddresses = true;
                }
                FModule = list.loadModule(dllName, useSystemAddresses, true, true);
                // FOpened is set only after loadModule returns, so a failing load leaves the
                // manager closed.
                FOpened = true;
            }
            else throw new EPKCS11ManagerError("No PKCS#11 provider DLL has been specified");
        }
    }

    public final TElPKCS11SessionInfo openSession(int SlotIndex, boolean ReadOnly)
    {
        TElPKCS11SessionInfo result = null;
        TElPKCS11SessionInfo FSessionInfo = null;
        // Any previously open session is not closed here; FSession is simply replaced when a new
        // one is returned.
        if(!FOpened) throw new EPKCS11ManagerError("PKCS#11 storage is not opened", -1);
        FSessionInfo = FModule.openSession(SlotIndex, ReadOnly, FPKCS11Consumer);
        if(FSessionInfo != null)
        {
            FSession = FSessionInfo;
            // Registers the consumer on the session's slot. closeSession removes this same
            // registration.
            FSessionInfo.getSlot().addConsumer(FPKCS11Consumer);
        }
        try
        {
            // The object list is rebuilt for the new session. When the module returned null,
            // FSession keeps its earlier value and the refresh uses that.
            refreshObjects();
        }
        catch(Exception e)
        {
            // An exception from the refresh is rethrown only when defaultExceptionHandler returns
            // true. Either way the session stays open.
            if(SBUtils.defaultExceptionHandler(e)) throw e;
        }
        result = FSessionInfo;
        return result;
    }

    public final void closeSession()
    {
        // Throws when not open, which is why close() calls this only while FOpened is true. A null
        // session is skipped.
        if(!FOpened) throw new EPKCS11ManagerError("PKCS#11 storage is not opened", -1);
        if(FSession != null)
        {
            // The consumer is removed from the slot before the module closes the session, the
            // reverse of openSession.
            FSession.getSlot().removeConsumer(FPKCS11Consumer);
            FModule.closeSession(FSession);
            FSession = null;
        }
    }

    /**
     * Linear search over the cache that returns the first index whose wrapper has this handle, or
     * -1. The index starts at -1 and is incremented before each test. For example, with 3 entries
     * it checks 0, 1 and 2, and an empty list returns -1 at once.
     */
    public final int indexOfObject(long Handle)
    {
        int result = 0;
        int index = 0;

        result = -1;
        int last = FObjects.getCount() - 1;
        index = 0;
        if(last >= index)
        {
            index = (index) - 1;
            do
            {
                index++;
                if(((TElPKCS11ManagerObject)FObjects.getItem(index)).getHandle() == Handle)
                {
                    result = index;
                    return result;
                }
            }
            while(!(last <= index));
        }
        return result;
    }

    /**
     * Matches by reference identity, not equality, and returns -1 when the wrapper is not cached.
     */
    public final int indexOfObject(TElPKCS11ManagerObject AnObject)
    {
        int result = 0;
        int index = 0;

        result = -1;
        int last = FObjects.getCount() - 1;
        index = 0;
        if(last >= index)
        {
            index = (index) - 1;
            do
            {
                index++;
                if(FObjects.getItem(index) == AnObject)
                {
                    result = index;
                    return result;
                }
            }
            while(!(last <= index));
        }
        return result;
    }

    /**
     * Destroys the object on the token using the current session. The cached wrapper stays in
     * FObjects until the next refreshObjects.
     */
    public final void removeObject(long Handle)
    {
        SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 22, SBPKCS11Base.c_DestroyObject(FModule.getHLib(), FSession.getHandle(), Handle));
    }

    public final void removeObject(TElPKCS11ManagerObject AnObject)
    {
        // A null wrapper, or one whose handle is 0, is ignored without error.
        if(AnObject == null)
            return;
        if(AnObject.getHandle() == 0L)
            return;
        removeObject(AnObject.getHandle());
    }

    /**
     * Rebuilds the cache from the token. It frees the old wrappers, enumerates every object in
     * batches of 16, reads each object's class, creates the matching wrapper type, and loads its
     * properties.
     */
    public final void refreshObjects()
    {
        long[] readHandles = new long[16]; /* [16] */
        JNI$CK_ATTRIBUTE[] Attribs = new JNI$CK_ATTRIBUTE[1];
        byte[] pBuf = new byte[0];
        long CKRes = 0L;
        long readCount = 0L;
        int index = 0;
        JNI$Pointer ReadBufPin = null;
        long FType = 0L;
        TElPKCS11ManagerObject FObject = null;
        JNI$Pointer AttribsPin = null;
        if(!FOpened)
            throw new EElPKCS11ModuleError("PKCS#11 storage is not opened", -1);
        try
        {
            clearObjects();
            int pkcs11Options = getPKCS11Options();
            int masked = SBPKCS11Base.pcsoInitTemplateForFind & pkcs11Options;
            // Without the full flag, a null template with count 0 is passed. With it, one zeroed
            // attribute is passed, still with count 0. Both are empty templates, which match every
            // object.
            if(SBPKCS11Base.pcsoInitTemplateForFind != masked)
                CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), FSession.getHandle(), JNI$Pointer.getNull(), 0);
            else
            {
                Attribs[0] = new JNI$CK_ATTRIBUTE();
                Attribs[0]._type = 0;
                Attribs[0].ulValueLen = 0;
                Attribs[0].pValue = 0;
                AttribsPin = (new JNI$StructArray((JNI$Structure[])Attribs)).getPointer();
                CKRes = SBPKCS11Base.c_FindObjectsInit(FModule.getHLib(), FSession.getHandle(), AttribsPin, 0);
                AttribsPin.free();
            }
            int status;
            if(CKRes == 0)
            {
                try
                {
                do
                {
                    // The 16-slot handle array is pinned for each batch and freed right after the
                    // call.
                    ReadBufPin = JNI$Pointer.getInstance((long[])readHandles);
                    long hLib = FModule.getHLib();
                    long handle = FSession.getHandle();
                    long[] readCounts = new long[1];
                    readCounts[0] = readCount;
                    long findResult = SBPKCS11Base.c_FindObjects(hLib, handle, ReadBufPin, 16, readCounts);
                    readCount = readCounts[0];
                    CKRes = findResult;
                    ReadBufPin.free();
                    // An error or an empty batch ends enumeration. Wrappers added in earlier
                    // batches stay in the cache.
                    if(CKRes != 0 || readCount == 0L)
                        break;
                    int last = (int)(readCount - 1);
                    index = 0;
                    if(last >= index)
                    {
                        index = (index) - 1;
                        do
                        {
                            index++;
                            // Reads CKA_CLASS (type 0) for each handle returned in this batch.
                            pBuf = getObjectAttribute(FSession.getHandle(), readHandles[index], 0L);
                            // Any class value not exactly 8 bytes long, including an empty read,
                            // falls back to the base wrapper.
                            if((pBuf != null ? pBuf.length : 0) != 8)
                                FObject = new TElPKCS11ManagerObject(this);
                            else
                            {
                                /* object class as unsigned 32-bit little-endian value */
                                FType = ((pBuf[0] & 0xFF) | (pBuf[1] & 0xFF) << 8 | (pBuf[2] & 0xFF) << 16 | (pBuf[3] & 0xFF) << 24) & 0xFFFFFFFFL;
                                // Values 0 to 4 select the data, certificate, public key, private
                                // key and secret key wrappers. For example, bytes 03 00 00 00 give
                                // FType 3 and a private key wrapper. Any other class gets the base
                                // wrapper.
                                switch ((int)FType)
                                {
                                case 0:
                                    FObject = new TElPKCS11ManagerDataObject(this);
                                    break;
                                case 1:
                                    FObject = new TElPKCS11ManagerCertificateObject(this);
                                    break;
                                case 2:
                                    FObject = new TElPKCS11ManagerPublicKeyObject(this);
                                    break;
                                case 3:
                                    FObject = new TElPKCS11ManagerPrivateKeyObject(this);
                                    break;
                                case 4:
                                    FObject = new TElPKCS11ManagerSecretKeyObject(this);
                                    break;
                                default:
                                    FObject = new TElPKCS11ManagerObject(this);
                                    break;
                                }
                            }
                            // The handle is assigned before loadProperties runs and before the
                            // wrapper joins the cache.
                            FObject.FHandle = readHandles[index];
                            FObject.loadProperties();
                            FObjects.add(FObject);
                        }
                        while(!(last <= index));
                    }
                }
                while(!(readCount < 16L));
                }
                finally
                {
                // In finally, so the search is ended even when a wrapper constructor or
                // loadProperties throws.
                SBPKCS11Base.c_FindObjectsFinal(FModule.getHLib(), FSession.getHandle());
                }
                status = 0;
            }
            else
            {
                // A failed init leaves the already cleared cache empty. Codes 18 and 19 are
                // treated as "nothing found", and other codes go to pkcs11CheckError.
                switch((int)CKRes)
                {
                /* CKR_ATTRIBUTE_TYPE_INVALID, CKR_ATTRIBUTE_VALUE_INVALID: nothing found */
                case 18:
                case 19:
                    status = 0;
                    break;
                default:
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 26, CKRes);
                    status = 0;
                    break;
                }
            }
        }
        finally
        {
            // Releases the last class buffer through a one-element holder.
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0]=pBuf;
            SBUtils.releaseArray(holder);
            pBuf=holder[0];
        }
    }

    /**
     * Checks that the manager is open and the index is in range, then destroys the object by
     * handle. The cached entry is not removed.
     */
    public final void removeObjectAt(int Index)
    {
        if(!FOpened)
            throw new EPKCS11ManagerError("PKCS#11 storage is not opened", -1);
        // Valid indices run from 0 to count-1. For example, with 3 entries, -1 and 3 both throw.
        if(Index < 0 || FObjects.getCount() - 1 < Index)
            throw new EPKCS11ManagerError("Index out of bounds", -1);
        removeObject(((TElPKCS11ManagerObject)FObjects.getItem(Index)).getHandle());
    }

    /**
     * Only data-object wrappers are stored. Any other type returns false without touching the
     * token. On success the new handle is set, properties are loaded, the wrapper joins the cache
     * and true is returned.
     */
    public final boolean addObject(TElPKCS11ManagerObject AnObject)
    {
        JNI$CK_ATTRIBUTE[] Attribs = new JNI$CK_ATTRIBUTE[0];
        byte bTrue = 0;
        byte[] sLabel = new byte[0];
        byte[] sApp = new byte[0];
        byte[] sValue = new byte[0];
        byte[] sAppBuf = new byte[0];
        int valueLength = 0;
        boolean result = false;
        long dataClass = 0L;
        long hObject = 0L;
        JNI$Pointer AttribsPin = null;
        JNI$Pointer dataClassPin = null;
        JNI$Pointer bTruePin = null;
        JNI$Pointer sLabelPin = null;
        JNI$Pointer sAppPin = null;
        JNI$Pointer sValuePin = null;
        JNI$StructArray sArray = null;
        try
        {
            result = false;
            if(AnObject instanceof TElPKCS11ManagerDataObject)
            {
                Attribs = new JNI$CK_ATTRIBUTE[0];
                bTrue = 1;

                dataClass = 0L; /* CKO_DATA */
                dataClassPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(SBUtils.getByteArrayFromDWordLE((int)(dataClass))));
                // pkcs11AddAttribute receives the current array through a one-element holder and
                // may replace it, so Attribs is read back after every add.
                JNI$CK_ATTRIBUTE[][] attributes = new JNI$CK_ATTRIBUTE[1][];
                system.fpc_initialize_array_dynarr(attributes, 0);
                JNI$CK_ATTRIBUTE[][] attributes1 = attributes;
                attributes1[0] = Attribs;
                SBPKCS11Base.pkcs11AddAttribute(attributes1, 0L /* CKA_CLASS */, dataClassPin, 8);
                Attribs = attributes1[0];

                // CKA_TOKEN set to true makes the new data object persist on the token rather than
                // only for the session.
                bTruePin = JNI$Pointer.getInstance(SBPKCS11Manager.bBoolToArray(bTrue));
                JNI$CK_ATTRIBUTE[][] attributes2 = new JNI$CK_ATTRIBUTE[1][];
                system.fpc_initialize_array_dynarr(attributes2, 0);
                JNI$CK_ATTRIBUTE[][] attributes3 = attributes2;
                attributes3[0] = Attribs;
                SBPKCS11Base.pkcs11AddAttribute(attributes3, 1L /* CKA_TOKEN */, bTruePin, 1);
                Attribs = attributes3[0];

                // The label and application strings are converted with bytesOfString. Their byte
                // lengths become the attribute lengths.
                sLabel = SBUtils.bytesOfString(((TElPKCS11ManagerDataObject)AnObject).getLabel_());
                sLabelPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(sLabel));
                JNI$CK_ATTRIBUTE[][] attributes4 = new JNI$CK_ATTRIBUTE[1][];
                system.fpc_initialize_array_dynarr(attributes4, 0);
                JNI$CK_ATTRIBUTE[][] attributes5 = attributes4;
                attributes5[0] = Attribs;
                SBPKCS11Base.pkcs11AddAttribute(attributes5, 3L /* CKA_LABEL */, sLabelPin, (sLabel != null ? sLabel.length : 0));
                Attribs = attributes5[0];

                sApp = SBUtils.bytesOfString(((TElPKCS11ManagerDataObject)AnObject).getApplication());
                sAppPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(sApp));
                JNI$CK_ATTRIBUTE[][] attributes6 = new JNI$CK_ATTRIBUTE[1][];
                system.fpc_initialize_array_dynarr(attributes6, 0);
                JNI$CK_ATTRIBUTE[][] attributes7 = attributes6;
                attributes7[0] = Attribs;
                SBPKCS11Base.pkcs11AddAttribute(attributes7, 16L /* CKA_APPLICATION */, sAppPin, (sApp != null ? sApp.length : 0));
                Attribs = attributes7[0];

                byte[] value = ((TElPKCS11ManagerDataObject)AnObject).getValue();
                valueLength = (value != null ? value.length : 0);
                // Copies the value into a fresh array of the same length. A null value gives
                // length 0.
                sValue = (byte[])system.fpc_setlength_dynarr_generic(sValue, new byte[valueLength], false, true);
                SBUtils.sbMove(((TElPKCS11ManagerDataObject)AnObject).getValue(), 0, sValue, 0, valueLength);
                sValuePin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(sValue));
                JNI$CK_ATTRIBUTE[][] attributes8 = new JNI$CK_ATTRIBUTE[1][];
                system.fpc_initialize_array_dynarr(attributes8, 0);
                JNI$CK_ATTRIBUTE[][] attributes9 = attributes8;
                attributes9[0] = Attribs;
                SBPKCS11Base.pkcs11AddAttribute(attributes9, 17L /* CKA_VALUE */, sValuePin, valueLength);

                Attribs = attributes9[0];
                sArray = new JNI$StructArray((JNI$Structure[])Attribs);
                AttribsPin = sArray.getPointer();
                try
                {
                    long[] createdHandles = new long[]{hObject};
                    // The count passed is the current length of Attribs after the five adds above.
                    // The new handle comes back through the one-element array.
                    long c_CreateObject = SBPKCS11Base.c_CreateObject(FModule.getHLib(), FSession.getHandle(), AttribsPin, (Attribs != null ? Attribs.length : 0), createdHandles);
                    hObject = createdHandles[0];
                    SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 20, c_CreateObject);
                }
                finally
                {
                    // All pins are freed whether or not creation succeeded. If the error check
                    // throws, the wrapper gets no handle and is not cached.
                    AttribsPin.free();
                    // These pins are freed once object creation has been attempted.
                    dataClassPin.free();
                    bTruePin.free();
                    sLabelPin.free();
                    sAppPin.free();
                    sValuePin.free();
                }
                ((TElPKCS11ManagerDataObject)AnObject).FHandle = hObject;
                AnObject.loadProperties();
                FObjects.add(AnObject);
                result = true;
            }
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = sAppBuf;
            SBUtils.releaseArray(holder);
            sAppBuf = holder[0];
        }
        return result;
    }

    public TElPKCS11Module getModule()
    {
        TElPKCS11Module result = null;
        result = FModule;
        return result;
    }

    public String getDLLName()
    {
        String result = "";
        result = FDLLName;
        return result;
    }

    public int getPKCS11Options()
    {
        int result = 0;
        result = FPKCS11Options;
        return result;
    }

    /**
     * The system-addresses bit is read only in open(), so changing it while open takes effect only
     * after reopening. The template bit is read on every refreshObjects.
     */
    public void setPKCS11Options(int __fpc_newval__)
    {
        FPKCS11Options = __fpc_newval__;
    }

    public TElPKCSNotifyEvent getOnNotification()
    {
        // Returns a copy, so changing the returned event does not alter the stored handler.
        TElPKCSNotifyEvent result = new TElPKCSNotifyEvent();
        FOnNotification.fpcDeepCopy(result);
        return result;
    }

    public void setOnNotification(TElPKCSNotifyEvent __fpc_newval__)
    {
        // Copies into the existing field instance, so handleNotification sees the new method at
        // once.
        __fpc_newval__.fpcDeepCopy(FOnNotification);
    }
}
