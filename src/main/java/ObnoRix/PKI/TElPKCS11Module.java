/*
 * Loads a PKCS#11 provider's state into Java objects and manages its sessions and token
 * initialisation. initModule calls C_Initialize, retrying with weaker arguments if the provider
 * rejects them. It then reads the provider description and builds one TElPKCS11SlotInfo per
 * reported slot, and finalModule undoes initialisation. openSessionEx creates TElPKCS11SessionInfo
 * objects on a chosen slot and keeps them in FSessionList; closeSession closes and frees them. In
 * on-demand mode no native session is opened at that point, and the open flags are stored on the
 * session object instead.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS_NSS;
import ObnoRix.Base.JNI$CK_INFO;
import ObnoRix.Base.JNI$CK_SESSION_INFO;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBLicenseType;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11Module extends TObject
{
	/**
	 * Native library handle passed to every SBPKCS11Base call through getHLib; nothing shown here
	 * assigns it.
	 */
	long FHLib;	
	int UseCount;	
	String Name;
	protected String FProviderDescription;	
	/**
	 * Set once C_Initialize has succeeded or returned the accepted code 401; finalModule calls
	 * C_Finalize only while it is true.
	 */
	boolean FInit;	
	
	/**
	 * Sessions opened through openSessionEx, in opening order; getSessionByHandle and closeSession
	 * search this list.
	 */
	ArrayList FSessionList;	
	
	/**
	 * Slot objects in the order C_GetSlotList returned their IDs; a second initModule reuses them
	 * rather than creating new ones.
	 */
	ArrayList FSlotList = new ArrayList();	
	
	/**
	 * Sixteen random bytes generated in the constructor, exposed through getUniqueID.
	 */
	byte[] FUniqueID;	
	
	boolean FAutoRefreshSlotInfo;	
	
	/**
	 * When true, initModule fills in slot IDs without calling refresh on each slot.
	 */
	boolean FNoImplicitSlotInfoUpdates;	
	
	/**
	 * When true, openSessionEx allows one session only, it must be read-only, and no native
	 * session is opened.
	 */
	boolean FOnDemandMode;	
	
	boolean FUseGetFunctionList;	
	
	JNI$CK_C_INITIALIZE_ARGS FInitArgs;	
	
	JNI$CK_C_INITIALIZE_ARGS_NSS FInitArgsNSS;	
	
	/**
	 * Arguments actually passed to C_Initialize; initModule rewrites them on each retry and sets
	 * them to null before the last attempt.
	 */
	JNI$CK_C_INITIALIZE_ARGS FActualInitArgs;	
	byte[] FNSSLibraryParams;	
	
	/**
	 * Frees and removes the first slot until the list is empty, so no freed object stays in
	 * FSlotList.
	 */
	protected final void releaseSlots()
	{
		while (FSlotList.getCount() > 0)
		{
			((TElPKCS11SlotInfo) (FSlotList.getItem(0))).Free();
			FSlotList.removeAt(0);
		}
	}
	
	/**
	 * Must run before slots or sessions are used; any error other than the slot-count check calls
	 * finalModule before throwing, so FInit is false again.
	 */
	protected final void initModule()
	{
		long[] slots = new long[0];
		int res = 0;
		JNI$CK_INFO ckInfo = null;
		long ulCount = 0;
		JNI$Pointer slotListPtr = null;
		JNI$Pointer ckInfoPtr = null;
		TElPKCS11SlotInfo pkcs11SlotInfo = null;
		boolean bCreate = false;
		ckInfo = null;
		if (FActualInitArgs != null)
		{
			FActualInitArgs.useMutexes = true;
			FActualInitArgs.pReserved = 0;
			FActualInitArgs.flags = 2;
		}
		res = (int) SBPKCS11Base.c_Initialize(getHLib(), FActualInitArgs) & 0xffff;
		// while the provider rejects the arguments (codes 10 and 7), retry with progressively weaker ones
		if ((res == 10) || (res == 7))
		{
			if (FActualInitArgs != null)
			{
				FActualInitArgs.useMutexes = false;
				FActualInitArgs.flags = 2;
			}
			res = (int) SBPKCS11Base.c_Initialize(getHLib(), FActualInitArgs) & 0xffff;
			if ((res == 10) || (res == 7))
			{
				if (FActualInitArgs != null)
				{
					FActualInitArgs.useMutexes = false;
					FActualInitArgs.pReserved = 0;
					FActualInitArgs.flags = 0;
				}
				res = (int) SBPKCS11Base.c_Initialize(getHLib(), FActualInitArgs) & 0xffff;
				if ((res == 10) || (res == 7))
				{
					// Last attempt with no arguments at all, and FActualInitArgs stays null
					// afterwards.
					FActualInitArgs = null;
					res = (int) SBPKCS11Base.c_Initialize(getHLib(), null) & 0xffff;
				}
			}
		}
		switch (res)
		{
			// Case 0 has no break and falls into case 401, so both codes mark the module
			// initialised and query C_GetInfo.
			case 0:
			{
			}
			// res is overwritten by the C_GetInfo result, so after code 401 the checks below see 0
			// only if C_GetInfo succeeded.
			case 401:
			{
				FInit = true;
				ckInfo = new JNI$CK_INFO();
				ckInfoPtr = JNI$Pointer.getInstance(ckInfo.getSize());
				try
				{
					res = (int) SBPKCS11Base.c_GetInfo(getHLib(), ckInfoPtr);
					ckInfo.deserialize(ckInfoPtr);
				}
				finally
				{
					ckInfoPtr.free();
				}
				break;
			}
			
			default:
			{
			}
			break;
		}
		switch (res)
		{
			case 0:
			{
				// A provider reporting Cryptoki major version 1 gets res 84, which the next switch
				// treats as fatal.
				if (ckInfo.cryptokiVersion.major < 2)
				{
					res = 84;
				}
			}
			break;
			
			default:
			{
			}
			break;
		}
		switch (res)
		{
			case 0:
			{
			}
			break;
			
			default:
			{
				finalModule();
				throw new EElPKCS11ModuleError("PKCS#11 provider DLL function returned fatal error", res);
			}
		}
		// The description is taken from the fixed 32-byte field of CK_INFO.
		FProviderDescription = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(ckInfo.libraryDescription), 32);
		ulCount = 0;
		slots = new long[0];
		long[] countRef = new long[]{ulCount};
		// First call passes a null buffer only to learn the slot count; the second call fills an
		// array of that size.
		long slotListRes = SBPKCS11Base.c_GetSlotList(getHLib(), false, JNI$Pointer.getNull(), countRef);
		ulCount = countRef[0];
		SBPKCS11Base.pkcs11CheckError(getHLib(), 4, slotListRes);
		if (ulCount > 0)
		{
			slotListPtr = JNI$Pointer.allocateNativeArray((int) ulCount);
			try
			{
				long[] countRef1 = new long[]{ulCount};
				long slotListRes1 = SBPKCS11Base.c_GetSlotList(getHLib(), false, slotListPtr, countRef1);
				ulCount = countRef1[0];
				SBPKCS11Base.pkcs11CheckError(getHLib(), 4, slotListRes1);
				slots = slotListPtr.getNativeArrayAsLongs();
			}
			finally
			{
				slotListPtr.free();
			}
			// On re-initialisation the slot count must match the existing list, since slot objects
			// are matched to IDs by position; for example, 2 existing slots and 3 reported slots
			// throw.
			if ((FSlotList.getCount() != 0) && ((int) ulCount != FSlotList.getCount()))
			{
				throw new EElPKCS11Error("Number of available slots changed");
			}
			// New slot objects are created only on the first run; otherwise existing ones get
			// updated IDs.
			bCreate = (FSlotList.getCount() == 0);
			for (int i = 0, stop = (int) (ulCount - 1); i <= stop; i++)
			{
				if (!bCreate)
				{
					pkcs11SlotInfo = (TElPKCS11SlotInfo) FSlotList.getItem(i);
				}
				else
				{
					pkcs11SlotInfo = new TElPKCS11SlotInfo();
					FSlotList.add(pkcs11SlotInfo);
					pkcs11SlotInfo.FModule = this;
				}
				pkcs11SlotInfo.FSlotID = slots[i];
				pkcs11SlotInfo.FAutoRefreshSupportedAlgorithms = true;
				// Refresh queries the provider for each slot unless implicit updates are switched
				// off.
				if (!FNoImplicitSlotInfoUpdates)
				{
					pkcs11SlotInfo.refresh();
				}
			}
		}
	}
	
	/**
	 * Safe to call repeatedly; once FInit is false it does nothing.
	 */
	protected final void finalModule()
	{
		if (FInit)
		{
			SBPKCS11Base.c_Finalize(getHLib(), 0L);
			FInit = false;
		}
	}
	
	public final TElPKCS11SessionInfo getSession(int Index)
	{
		TElPKCS11SessionInfo result = null;
		
		result = (TElPKCS11SessionInfo) FSessionList.getItem(Index);
		return result;
	}
	
	public final int getSessionCount()
	{
		int result = 0;
		
		result = FSessionList.getCount();
		return result;
	}
	
	public final TElPKCS11SlotInfo getSlot(int Index)
	{
		TElPKCS11SlotInfo result = null;
		
		result = (TElPKCS11SlotInfo) FSlotList.getItem(Index);
		return result;
	}
	
	public final int getSlotCount()
	{
		int result = 0;
		
		result = FSlotList.getCount();
		return result;
	}
	
	/**
	 * Creates empty slot and session lists and a 16-byte random ID, with slot info refresh and use
	 * of the function list enabled.
	 */
	public TElPKCS11Module()
	{
		super();
		FSessionList = new ArrayList();
		FUniqueID = (byte[]) system.fpc_setlength_dynarr_generic(FUniqueID, new byte[16], false, true);
		
		SBRandom.sbRndGenerate(FUniqueID, FUniqueID != null ? FUniqueID.length : 0);
		FAutoRefreshSlotInfo = true;
		FNoImplicitSlotInfoUpdates = false;
		FUseGetFunctionList = true;
	}
	
	/**
	 * Frees every slot object and both lists and releases the ID bytes; the session objects in
	 * FSessionList are not freed individually here.
	 */
	@Override
	public void Destroy()
	{
		releaseSlots();
		
		Object[] slotListRef = new Object[]{FSlotList};
		SBUtils.freeAndNil(slotListRef);
		FSlotList = (ArrayList) slotListRef[0];
		
		Object[] sessionListRef = new Object[]{FSessionList};
		SBUtils.freeAndNil(sessionListRef);
		FSessionList = (ArrayList) sessionListRef[0];
		byte[][] aRef1 = new byte[1][];
		aRef1[0] = FUniqueID;
		SBUtils.releaseArray(aRef1);
		FUniqueID = aRef1[0];
		super.Destroy();
	}
	
	/**
	 * The session is removed from the list and freed even when close returns false, so the caller
	 * must not use it afterwards.
	 */
	public final boolean closeSession(TElPKCS11SessionInfo SessionInfo)
	{
		boolean result = false;
		
		result = SessionInfo.close();
		FSessionList.remove(SessionInfo);
		
		Object[] sessionRef = new Object[]{SessionInfo};
		SBUtils.freeAndNil(sessionRef);
		return result;
	}
	
	/**
	 * Same as openSessionEx with provider notifications requested.
	 */
	public final TElPKCS11SessionInfo openSession(int SlotIndex, boolean ReadOnly, TElPKCS11Consumer Consumer)
	{
		TElPKCS11SessionInfo result = null;
		result = openSessionEx(SlotIndex, ReadOnly, Consumer, true);
		return result;
	}
	
	public final TElPKCS11SessionInfo openSessionEx(int SlotIndex, boolean ReadOnly, TElPKCS11Consumer Consumer, boolean RequestNotifications)
	{
		TElPKCS11SessionInfo result = null;
		TElPKCS11SlotInfo pkcsSlot = null;
		JNI$CK_SESSION_INFO ckInfo = null;
		JNI$Pointer ckInfoPtr = null;
		TElPKCS11SessionInfo pkcsSession = null;
		long dwFlags = 0;
		// Checks the licence first, then the slot index and the on-demand limits, before any
		// native call.
		SBUtils.checkLicenseKey();
		if (!SBUtils.getLicense().contains(TSBLicenseType.ltPKI))
		{
			throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
		}
		if ((SlotIndex < 0) || ((FSlotList.getCount() - 1) < SlotIndex))
		{
			throw new EElPKCS11Error("Index out of bounds", -1);
		}
		if (FOnDemandMode && (getSessionCount() > 0))
		{
			throw new EElPKCS11Error("Only one session is allowed in on-demand mode");
		}
		if (FOnDemandMode && !ReadOnly)
		{
			throw new EElPKCS11Error("Read-only sessions are only allowed in on-demand mode");
		}
		// Flags start as the serial-session bit; for a writable session the read/write bit is
		// added, giving 6.
		pkcsSlot = (TElPKCS11SlotInfo) FSlotList.getItem(SlotIndex);
		// serial session
		dwFlags = 4;
		if (!ReadOnly)
		{
			// read/write session
			dwFlags |= 2;
		}
		pkcsSession = new TElPKCS11SessionInfo();
		try
		{
			// The session is listed before the native open, so the catch block below removes and
			// frees it on any failure.
			FSessionList.add(pkcsSession);
			pkcsSession.FSlot = pkcsSlot;
			pkcsSession.updateTokenInfo();
			pkcsSlot.FReadOnly = ReadOnly;
			pkcsSession.FOnDemandMode = FOnDemandMode;
			if (!FOnDemandMode)
			{
				try
				{
					if (!RequestNotifications)
					{
						long[] handleRef = new long[]{pkcsSession.FHandle};
						long openRes = SBPKCS11Base.c_OpenSession(getHLib(), pkcsSlot.FSlotID, dwFlags, JNI$Pointer.getNull(), null, handleRef);
						pkcsSession.FHandle = handleRef[0];
						SBPKCS11Base.pkcs11CheckError(getHLib(), 12, openRes);
					}
					else
					{
						long[] handleRef = new long[]{pkcsSession.FHandle};
						// Passing this module and the notify callback lets the provider report
						// events for this session.
						long openRes = SBPKCS11Base.c_OpenSession(getHLib(), pkcsSlot.FSlotID, dwFlags, this, SBPKCS11Base.PKCS11NotifyCallbackEvent, handleRef);
						pkcsSession.FHandle = handleRef[0];
						SBPKCS11Base.pkcs11CheckError(getHLib(), 12, openRes);
					}
				}
				catch (EElPKCS11ModuleError E)
				{
					// the token only allows read-only sessions
					if (E.getErrorCode() == 226)
					{
						// The slot is marked read-only before the error is rethrown, so callers
						// can retry with a read-only session.
						pkcsSlot.FReadOnly = true;
					}
					throw E;
				}
				// C_GetSessionInfo is checked so that a session the provider cannot describe fails
				// the whole open.
				ckInfo = new JNI$CK_SESSION_INFO();
				ckInfoPtr = JNI$Pointer.getInstance(ckInfo.getSize());
				try
				{
					SBPKCS11Base.pkcs11CheckError(getHLib(), 15, SBPKCS11Base.c_GetSessionInfo(getHLib(), pkcsSession.getHandle(), ckInfoPtr));
					ckInfo.deserialize(ckInfoPtr);
				}
				finally
				{
					ckInfoPtr.free();
				}
			}
			else
			{
				// In on-demand mode the handle is fixed at 1 and the flags and notification choice
				// are kept for a later native open.
				pkcsSession.FOpenFlags = dwFlags;
				pkcsSession.FHandle = 1L;
				pkcsSession.FRequestNotifications = RequestNotifications;
			}
			pkcsSession.FConsumer = Consumer;
		}
		catch (java.lang.Throwable __caughtObject)
		{
			// Undoes the listing done above, frees the session, then rethrows the original
			// throwable.
			FSessionList.remove(pkcsSession);
			
			Object[] sessionRef = new Object[]{pkcsSession};
			SBUtils.freeAndNil(sessionRef);
			pkcsSession = (TElPKCS11SessionInfo) sessionRef[0];
			throw __caughtObject;
		}
		// The back-reference to this module is set only once opening has succeeded.
		pkcsSession.FModule = this;
		result = pkcsSession;
		
		return result;
	}
	
	/**
	 * Linear search returning the first session with a matching handle, or null when none matches
	 * or the list is empty.
	 */
	public final TElPKCS11SessionInfo getSessionByHandle(long Handle)
	{
		TElPKCS11SessionInfo result = null;
		
		result = null;
		for (int i2 = 0, stop2 = (int) (getSessionCount() - 1); i2 <= stop2; i2++)
		{
			if (getSession(i2).getHandle() == Handle)
			{
				result = getSession(i2);
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Sends the UTF-8 PIN with its byte length and a 32-byte label to C_InitToken for the slot's
	 * ID; a bad index throws before any conversion.
	 */
	public final void initToken(int SlotIndex, String Pin, String TokenLabel)
	{
		byte[] sPin = new byte[0];
		byte[] sLabel = new byte[0];
		TElPKCS11SlotInfo pkcsSlot = null;
		JNI$Pointer byted = null;
		
		if ((SlotIndex < 0) || ((getSlotCount() - 1) < SlotIndex))
		{
			throw new EElPKCS11Error("Index out of bounds", -1);
		}
		pkcsSlot = (TElPKCS11SlotInfo) FSlotList.getItem(SlotIndex);
		sPin = SBStrUtils.strToUTF8(Pin);
		sLabel = SBStrUtils.strToUTF8(TokenLabel);
		// token labels are exactly 32 bytes, padded with spaces
		if ((sLabel != null ? sLabel.length : 0) < 32)
		{
			// For example, a 7-byte label gets 25 bytes of value 32 appended, giving 32 bytes.
			sLabel = SBUtils.suffixByteArray(sLabel, 32 - (sLabel != null ? sLabel.length : 0), (byte) 32);
		}
		if ((sLabel != null ? sLabel.length : 0) > 32)
		{
			// Longer labels are cut to their first 32 bytes, which can split a multi-byte UTF-8
			// character.
			sLabel = (byte[]) system.fpc_setlength_dynarr_generic(sLabel, new byte[32], false, true);
		}
		// Native buffers are freed in reverse order of allocation, each in its own finally block,
		// so a failing call still releases both.
		JNI$Pointer byted3 = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(sPin));
		try
		{
			byted = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(sLabel));
			try
			{
				SBPKCS11Base.pkcs11CheckError(getHLib(), 9, SBPKCS11Base.c_InitToken(getHLib(), pkcsSlot.FSlotID, byted3, sPin != null ? sPin.length : 0, byted));
			}
			finally
			{
				byted.free();
			}
		}
		finally
		{
			byted3.free();
		}
	}
	
	public String getProviderDescription()
	{
		String result = "";
		
		result = FProviderDescription;
		return result;
	}
	
	public void setProviderDescription(String value)
	{
		FProviderDescription = value;
	}
	
	/**
	 * Returns the internal array itself, so changes by the caller change the module's ID.
	 */
	public byte[] getUniqueID()
	{
		byte[] result = new byte[0];
		
		result = FUniqueID;
		return result;
	}
	
	public long getHLib()
	{
		long result = 0;
		
		result = FHLib;
		return result;
	}
	
	public boolean getUseGetFunctionList()
	{
		boolean result = false;
		
		result = FUseGetFunctionList;
		return result;
	}
	
	public void setUseGetFunctionList(boolean value)
	{
		FUseGetFunctionList = value;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
}
