/*
 * Keeps a reference-counted list of loaded PKCS#11 provider libraries, matched by name without
 * regard to case. loadModule either reuses a listed entry, optionally refreshing its slots and
 * raising its use count, or loads the library, initializes it with fallback argument sets, reads
 * its info and slot list, and then adds it to the list. unloadModule lowers the count and, at
 * zero, finalizes the library, removes and frees the entry, and unloads the library. FRes guards
 * the list during lookups, adds and removals, and Destroy empties the list through unloadModule
 * before freeing FList and FRes.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS;
import ObnoRix.Base.JNI$CK_C_INITIALIZE_ARGS_NSS;
import ObnoRix.Base.JNI$CK_INFO;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.JNI$Structure;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElSharedResource;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11ModuleList extends TObject 
{
	/**
	 * Holds TElPKCS11Module entries; each enters with UseCount 1 and is removed once unloadModule
	 * brings it to zero.
	 */
	ArrayList FList = new ArrayList();
	TElSharedResource FRes = new TElSharedResource();

	
	/**
	 * Each unloadModule call lowers the first entry's count by one and removes the entry only at
	 * zero, so a module loaded three times takes three passes before the next entry comes first.
	 */
	protected final void clearList()
	{
		while (FList.getCount() > 0)
			unloadModule((TElPKCS11Module)(FList.getItem(0)));
	}
	
	public final int getModuleCount()
	{
		int Result = 0;
		Result = FList.getCount();
		return Result;
	}
	
	public final TElPKCS11Module getModule(int Index)
	{
		TElPKCS11Module Result = null;
		Result = (TElPKCS11Module)(FList.getItem(Index));
		return Result;
	}
	
	@Override
	public void Destroy()
	{
		// clearList has to run first because unloadModule uses FList and FRes, which are freed
		// just after.
		clearList();
		Object[] ListRef = new Object[1];
		ListRef[0] = FList;
		SBUtils.freeAndNil(ListRef);
		FList = (ArrayList)ListRef[0];
		Object[] ResRef = new Object[1];
		ResRef[0] = FRes;
		SBUtils.freeAndNil(ResRef);
		FRes = (TElSharedResource)ResRef[0];
		super.Destroy();
	}
	
	/**
	 * Same as the full overload with PreserveSettingsIfExists, OnDemandMode and
	 * NoImplicitSlotInfoUpdates false and no NSS parameters.
	 */
	public final TElPKCS11Module loadModule(String ModuleName, boolean UseSystemProcAddresses, boolean TrySingleThreadedMode, boolean AutoRefreshSlotInfo)
	{
		TElPKCS11Module Result = loadModule(ModuleName, UseSystemProcAddresses, TrySingleThreadedMode, AutoRefreshSlotInfo, false, false);
		return Result;
	}
	
	/**
	 * Same as the full overload with OnDemandMode and NoImplicitSlotInfoUpdates false and no NSS
	 * parameters.
	 */
	public final TElPKCS11Module loadModule(String ModuleName, boolean UseSystemProcAddresses, boolean TrySingleThreadedMode, boolean AutoRefreshSlotInfo, boolean PreserveSettingsIfExists)
	{
		TElPKCS11Module Result = loadModule(ModuleName, UseSystemProcAddresses, TrySingleThreadedMode, AutoRefreshSlotInfo, PreserveSettingsIfExists, false);
		return Result;
	}
	
	/**
	 * Same as the full overload with no NSS parameters and NoImplicitSlotInfoUpdates false.
	 */
	public final TElPKCS11Module loadModule(String ModuleName, boolean UseSystemProcAddresses, boolean TrySingleThreadedMode, boolean AutoRefreshSlotInfo, boolean PreserveSettingsIfExists, boolean OnDemandMode)
	{
		TElPKCS11Module Result = loadModule(ModuleName, UseSystemProcAddresses, TrySingleThreadedMode, AutoRefreshSlotInfo, PreserveSettingsIfExists, OnDemandMode, null, false);
		return Result;
	}
	
	/**
	 * Returns the listed module with its UseCount raised, or a newly loaded one with UseCount 1,
	 * and throws EElPKCS11ModuleError if the library can't be loaded or initialized or its info
	 * can't be read. Each successful call needs a matching unloadModule.
	 */
	public final synchronized TElPKCS11Module loadModule(String ModuleName, boolean UseSystemProcAddresses, boolean TrySingleThreadedMode, boolean AutoRefreshSlotInfo, boolean PreserveSettingsIfExists, boolean OnDemandMode, TElPKCS11NSSParams NSSParams, boolean NoImplicitSlotInfoUpdates)
	{
		long [] pSlotList = new long[0];
		TElPKCS11Module Result = null;
		long l = 0;
		TElPKCS11Module aModule = null;
		int idx = 0, rc = 0;
		JNI$Pointer pInfo = null;
		TElPKCS11SlotInfo SlotInfo = null;
		long pulCount = 0;
		JNI$Pointer pSlotListPin = null;
		int i = 0;
		boolean s = false;
		Result = null;
		aModule = null;
		// FRes covers only the lookup; the native load below runs outside it, and FRes is
		// taken again just for the add. Loads themselves run one at a time on this list.
		FRes.waitToWrite();
		try
		{
			s = false;
			for (i = 0; i <= (FList.getCount() - 1); i++)
			{
				// Both names are lower-cased before comparing, so "Lib.so" and "lib.so" share one
				// entry.
				if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(((TElPKCS11Module)(FList.getItem(i))).Name), SBStrUtils.lowerCase(ModuleName)) == 0)
				{
					Result = (TElPKCS11Module)(FList.getItem(i));
					if (Result.FOnDemandMode)
					{
						// An on-demand module is initialized only for the slot work, and the
						// finally block finalizes it again even if a refresh throws.
						Result.initModule();
					}
					try
					{
						for (idx = 0; idx <= (Result.getSlotCount() - 1); idx++)
						{
							// With PreserveSettingsIfExists false, the caller's
							// AutoRefreshSlotInfo replaces the value each slot kept from the
							// earlier load.
							if (!PreserveSettingsIfExists)
							{
								Result.getSlot(idx).FAutoRefreshSupportedAlgorithms = AutoRefreshSlotInfo;
							}
							// Slots are refreshed only when the module allows implicit updates and
							// is not in on-demand mode.
							if (!(Result.FNoImplicitSlotInfoUpdates) && !(Result.FOnDemandMode))
							{
								Result.getSlot(idx).refresh();
								if (Result.FOnDemandMode && !(Result.getSlot(idx).FAutoRefreshSupportedAlgorithms))
								{
									try
									{
										Result.getSlot(idx).refreshSupportedAlgorithms();
									}
									catch (Exception e)
									{
										if (SBUtils.defaultExceptionHandler(e))
										{
											throw e;
										}
										else
										{}
									}
								}
							}
						}
					}
					finally
					{
						if (Result.FOnDemandMode)
						{
							Result.finalModule();
						}
					}
					// Reuse raises the count instead of loading the library a second time.
					Result.UseCount++;
					s = true;
					break;
				}
			}
		}
		finally
		{
			FRes.done();
		}
		// Library load, initialization and slot discovery run without holding FRes.
		if (!(s))
		{
			JNI$CK_INFO Info = new JNI$CK_INFO();
			long HLib = SBPKCS11Base.loadExternalModule(ModuleName);
			if (HLib == SBPKCS11Defs.CK_NULL_HANDLE)
			{
				// Nothing has been allocated at this point, so throwing leaves nothing to free.
				throw new EElPKCS11ModuleError("PKCS#11 provider DLL could not be found or loaded", -1);
			}
			aModule = new TElPKCS11Module();
			try
			{
				if (!(UseSystemProcAddresses))
				{
					aModule.FUseGetFunctionList = true;
				}
				else
				{
					aModule.FUseGetFunctionList = false;
				}
				aModule.FAutoRefreshSlotInfo = AutoRefreshSlotInfo;
				aModule.FNoImplicitSlotInfoUpdates = NoImplicitSlotInfoUpdates;
				aModule.FOnDemandMode = OnDemandMode;
				aModule.FInit = false;
				aModule.FHLib = HLib;
				aModule.FInitArgs = new JNI$CK_C_INITIALIZE_ARGS();
				aModule.FInitArgsNSS = new JNI$CK_C_INITIALIZE_ARGS_NSS();
				// The NSS argument structure is used only when NSSParams is given with NSS mode
				// on; otherwise the plain one is used.
				if (NSSParams == null || !(NSSParams.getUseNSSMode()))
				{
					aModule.FActualInitArgs = aModule.FInitArgs;
				}
				else
				{
					aModule.FActualInitArgs = aModule.FInitArgsNSS;
				}
				aModule.FActualInitArgs.useMutexes = true;
				aModule.FActualInitArgs.pReserved = 0;
				aModule.FActualInitArgs.flags = SBPKCS11Defs.CKF_OS_LOCKING_OK;
				if (NSSParams != null && NSSParams.getUseNSSMode())
				{
					// The NSS parameter bytes are kept on the module and also copied into the init
					// arguments.
					aModule.FNSSLibraryParams = NSSParams.getParamsString();
					((JNI$CK_C_INITIALIZE_ARGS_NSS)(aModule.FActualInitArgs)).LibraryParams = SBUtils.stringOfBytes(aModule.FNSSLibraryParams);
					((JNI$CK_C_INITIALIZE_ARGS_NSS)(aModule.FActualInitArgs)).pReserved = 0;
				}
				rc = (int)(SBPKCS11Base.c_Initialize(HLib, aModule.FActualInitArgs));
				// fall back to no mutexes, then to single-threaded mode, then to no init args
				if (rc == SBPKCS11Defs.CKR_CANT_LOCK || rc == 7)
				{
					aModule.FActualInitArgs.useMutexes = false;
					aModule.FActualInitArgs.flags = SBPKCS11Defs.CKF_OS_LOCKING_OK;
					// Retry results are masked to their low 16 bits, while the first call's result
					// is only cast to int.
					rc = (int)(SBPKCS11Base.c_Initialize(HLib, aModule.FActualInitArgs) & 0xFFFF);
					// The flag-free attempt and the attempt with no arguments happen only when
					// TrySingleThreadedMode is true; otherwise the lock failure goes on to the
					// error check.
					if ((rc == SBPKCS11Defs.CKR_CANT_LOCK || rc == 7) && TrySingleThreadedMode)
					{
						aModule.FActualInitArgs.useMutexes = false;
						aModule.FActualInitArgs.flags = 0;
						rc = (int)(SBPKCS11Base.c_Initialize(HLib, aModule.FActualInitArgs) & 0xFFFF);
						if (rc == SBPKCS11Defs.CKR_CANT_LOCK || rc == 7)
						{
							// Clearing FActualInitArgs records on the module that no argument
							// structure was passed.
							aModule.FActualInitArgs = null;
							rc = (int)(SBPKCS11Base.c_Initialize(HLib, null) & 0xFFFF);
						}
					}
				}
				// A library that reports it is already initialized counts as success; FInit then
				// tells the failure path to call c_Finalize.
				if (rc == SBPKCS11Defs.CKR_OK || rc == SBPKCS11Defs.CKR_CRYPTOKI_ALREADY_INITIALIZED)
				{
					aModule.FInit = true;
					// The native buffer is sized to the info structure and freed in finally,
					// whatever c_GetInfo returns.
					pInfo = JNI$Pointer.getInstance(((JNI$Structure)(Info)).getSize());
					try
					{
						rc = (int)(SBPKCS11Base.c_GetInfo(HLib, pInfo));
						((JNI$Structure)(Info)).deserialize(pInfo);
					}
					finally
					{
						pInfo.free();
						pInfo = null;
					}
				}
				// A library reporting a major version below 2 is rejected as though the call had
				// failed.
				if (rc == SBPKCS11Defs.CKR_OK && (Info.cryptokiVersion.major) < 2)
				{
					rc = 84;
				}
				if (rc != SBPKCS11Defs.CKR_OK)
				{
					if (aModule.FInit)
					{
						SBPKCS11Base.c_Finalize(HLib, 0);
					}
					// The handle is cleared before throwing, and the catch below then frees the
					// module object.
					SBPKCS11Base.unloadExternalModule(aModule.getHLib());
					aModule.FHLib = SBPKCS11Defs.CK_NULL_HANDLE;
					throw new EElPKCS11ModuleError("PKCS#11 provider DLL function returned fatal error", rc);
				}
				// The description is read from a 32-byte field.
				aModule.FProviderDescription = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(Info.libraryDescription), 32);
				pulCount = 0;
				pSlotList = new long[0];
				pSlotListPin = JNI$Pointer.getNull();
				long[] Count = new long[1];
				Count[0] = pulCount;
				// The first call passes a null buffer and only reports the count. For example, if
				// it reports 3, a 3-element native array is allocated and filled by the second
				// call, and the loop uses the count that second call returns.
				l = SBPKCS11Base.c_GetSlotList(aModule.getHLib(), false, pSlotListPin, Count);
				pulCount = Count[0];
				SBPKCS11Base.pkcs11CheckError(aModule.getHLib(), 4, l);
				if (pulCount > 0)
				{
					pSlotListPin = JNI$Pointer.allocateNativeArray((int)pulCount);
					try
					{
						Count[0] = pulCount;
						l = SBPKCS11Base.c_GetSlotList(aModule.getHLib(), false, pSlotListPin, Count);
						pulCount = Count[0];
						SBPKCS11Base.pkcs11CheckError(aModule.getHLib(), 4, l);
						pSlotList = pSlotListPin.getNativeArrayAsLongs();
					}
					finally
					{
						pSlotListPin.free();
						pSlotListPin = null;
					}
					// Each slot points back to its module and, unless NoImplicitSlotInfoUpdates is
					// set, is refreshed now; a refresh that throws sends control to the catch,
					// which frees the whole module.
					for (idx = 0; idx <= (int)(pulCount - 1); idx++)
					{
						SlotInfo = new TElPKCS11SlotInfo();
						aModule.FSlotList.add(SlotInfo);
						SlotInfo.FModule = aModule;
						SlotInfo.FSlotID = pSlotList[idx];
						SlotInfo.FAutoRefreshSupportedAlgorithms = AutoRefreshSlotInfo;
						if (!(NoImplicitSlotInfoUpdates))
						{
							SlotInfo.refresh();
						}
					}
				}
				// Name and count are set, and the module joins the list under FRes, only after
				// every slot is built, so a lookup never finds a partly built module.
				aModule.Name = ModuleName;
				aModule.UseCount = 1;
				FRes.waitToWrite();
				try
				{
					FList.add(aModule);
				}
				finally
				{
					FRes.done();
				}
				Result = aModule;
				if (OnDemandMode)
				{
					// An on-demand module is finalized right after loading and is reinitialized
					// only for later slot work.
					aModule.finalModule();
				}
			}
			catch (Throwable e)
			{
				// Any failure frees the partly built module and rethrows the original error.
				Object[] ModuleRef = new Object[1];
				ModuleRef[0] = aModule;
				SBUtils.freeAndNil(ModuleRef);
				aModule = (TElPKCS11Module)ModuleRef[0];
				throw e;
			}
		}
		return Result;
	}
	
	/**
	 * Decrements the count under FRes. At zero it releases the slots and calls c_Finalize if the
	 * module is initialized, removes and frees the entry, and unloads the library.
	 */
	public final void unloadModule(TElPKCS11Module aModule)
	{
		long HLib = 0;
		long i = 0;
		FRes.waitToWrite();
		try
		{
			aModule.UseCount--;
			if (aModule.UseCount == 0)
			{
				if (aModule.FInit)
				{
					aModule.releaseSlots();
					i = (aModule.getHLib());
					SBPKCS11Base.c_Finalize(i, 0);
					aModule.FInit = false;
				}
				// The handle is saved first because the library is unloaded only after the module
				// object has been freed.
				HLib = aModule.getHLib();
				((java.util.ArrayList)FList).remove(aModule);
				Object[] ModuleRef = new Object[1];
				ModuleRef[0] = aModule;
				SBUtils.freeAndNil(ModuleRef);
				aModule = (TElPKCS11Module)ModuleRef[0];
				SBPKCS11Base.unloadExternalModule(HLib);
			}
		}
		finally
		{
			FRes.done();
		}
	}
	
	static
	{
			fpc_init_typed_consts_helper();
	}

	
	/**
	 * Empty; the static block above calls it when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
}
