/*
 * Caches what a PKCS#11 library reports about one slot and the token in it, and tracks the
 * consumers currently using that slot. refresh and refreshSlot query slot info and then token info
 * through the module's library handle and store the results via setSlotData (and, for refresh
 * only, setTokenData), mapping known failure codes to a token-absent state.
 * refreshSupportedAlgorithms fills two parallel arrays of mechanism codes and their details. The
 * getters only read cached fields, so they are as current as the last refresh; Destroy asks each
 * consumer to close its sessions on this slot before the consumer list is released.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI$CK_MECHANISM_INFO;
import ObnoRix.Base.JNI$CK_SLOT_INFO;
import ObnoRix.Base.JNI$CK_TOKEN_INFO;
import ObnoRix.Base.JNI$CK_VERSION;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.JNI$Structure;
import ObnoRix.Base.SBUtils;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11SlotInfo extends TObject  
{
    
    protected long FSlotID  ;
    /**
     * Consumers registered through addConsumer; duplicates are kept, and Destroy empties this list
     * before freeing it.
     */
    protected ArrayList FConsumers = new ArrayList();

    /**
     * Must be set before any refresh method runs, because every native call takes its library
     * handle from FModule.getHLib().
     */
    protected TElPKCS11Module FModule  ;

    protected String FManufacturerID  ;
    protected String FSlotDescription  ;
    protected JNI$CK_VERSION FHWVersion  ;
    protected JNI$CK_VERSION FFWVersion  ;
    protected boolean FTokenPresent  ;
    /**
     * Read by getLoggedIn as a count rather than a flag: any positive value means logged in.
     */
    protected int FLoggedIn  ;
    protected String FTokenLabel  ;
    protected String FTokenManID  ;
    protected String FTokenModel  ;
    protected String FTokenSerial  ;
    /**
     * Holds the token flags truncated to 32 bits; set only by setTokenData, so refreshSlot leaves
     * it at its previous value.
     */
    protected int FTokenFlags  ;
    protected int FMaxSessionCount  ;
    protected int FSessionCount  ;
    protected int FMaxRwSessionCount  ;
    protected int FRwSessionCount  ;
    protected int FMaxPinLen  ;
    protected int FMinPinLen  ;
    protected int FTotalPublicMemory  ;
    protected int FFreePublicMemory  ;
    protected int FTotalPrivateMemory  ;
    protected int FFreePrivateMemory  ;
    protected long[] FSupportedPKCS11Mechanisms  ;
    protected JNI$CK_MECHANISM_INFO[] FSupportedPKCS11MechanismInfos  ;
    /**
     * When true, refresh empties both mechanism arrays and refills them after a successful slot
     * query.
     */
    protected boolean FAutoRefreshSupportedAlgorithms  = false  ;

    protected long FHandle  ;
    protected boolean FReadOnly  ;
    protected JNI$CK_VERSION FTokenHWVersion  ;
    protected JNI$CK_VERSION FTokenFWVersion  ;
    protected Date FUTCTime  ;


    /*$public getConsumerCount$NO_PARAMS$Integer*/
    public final int getConsumerCount() 
    {
       		 int unusedCount  = 0;

        // Returns the number of list entries, which counts a consumer added twice twice.
        int result  = FConsumers.getCount();
        
        return result;
    }


    /*$public getLoggedIn$NO_PARAMS$Boolean*/
    public final boolean getLoggedIn() 
    {
       		 boolean result  = false;

        // Zero or negative counts both give false; for example 1 or 3 give true.
        if (FLoggedIn <= 0)
            result = false;
        else 
            result = true;
        
        return result;
    }


    /*$protected setSlotData$SlotID:Integer;SlotInfo:CK_SLOT_INFO$*/
    protected final void setSlotData(long SlotID, JNI$CK_SLOT_INFO SlotInfo) 
    {
        // Text fields are converted with fixed lengths matching the PKCS#11 sizes of these fields
        // (32 for the manufacturer, 64 for the description).
        FSlotID = SlotID;
        FManufacturerID = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(SlotInfo.manufacturerID), 32);
        FSlotDescription = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(SlotInfo.slotDescription), 64);
        // The version objects are stored as received; the Hi/Lo getters read major and minor from
        // them and need this to have run first.
        FHWVersion = SlotInfo.hardwareVersion;
        FFWVersion = SlotInfo.firmwareVersion;
    }


    /*$protected setTokenData$TokenInfo:CK_TOKEN_INFO$*/
    protected final void setTokenData(JNI$CK_TOKEN_INFO TokenInfo) 
    {
        FTokenManID = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(TokenInfo.manufacturerID), 32);
        FTokenLabel = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(TokenInfo._label), 32);
        FTokenModel = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(TokenInfo.model), 16);
        FTokenSerial = SBPKCS11Base.getPKCS11String(SBUtils.jByteArrayToByteArray(TokenInfo.serialNumber), 16);
        FTokenHWVersion = TokenInfo.hardwareVersion;
        FTokenFWVersion = TokenInfo.firmwareVersion;
        // Only the low 32 bits of the native flags survive this cast; pinNeeded tests a bit within
        // them.
        FTokenFlags = (int)TokenInfo.flags;
    }


    /*$public getSupportedPKCS11MechanismCount$NO_PARAMS$Integer*/
    public final int getSupportedPKCS11MechanismCount() 
    {
       		 int result  = 0;

        // A null array (no mechanism query yet) reports 0 instead of throwing.
        result = FSupportedPKCS11Mechanisms != null ? FSupportedPKCS11Mechanisms.length : 0;
        
        return result;
    }


    /*$public getConsumer$Index:Integer$TElPKCS11Consumer*/
    public final TElPKCS11Consumer getConsumer(int Index) 
    {
       		 TElPKCS11Consumer result  = null;

        // Index must be in 0..getConsumerCount()-1; the list decides what happens outside that
        // range.
        result = (TElPKCS11Consumer)FConsumers.getItem(Index);
        
        return result;
    }


    /*$public getSupportedPKCS11Mechanism$Index:Integer$Integer*/
    public final long getSupportedPKCS11Mechanism(int Index) 
    {
       		 long result  = 0L;

        // Index must be in 0..getSupportedPKCS11MechanismCount()-1, and the array must have been
        // filled by refreshSupportedAlgorithms or cleared by refresh.
        result = FSupportedPKCS11Mechanisms[Index];
        
        return result;
    }


    /*$public Destroy;*/
    public void Destroy() 
    {
        

        // The loop always reads item 0, so it ends only if each closeAllSessions(this) call drops
        // that consumer from FConsumers, for example through removeConsumer.
        while (FConsumers.getCount() > 0) {
            
          ((TElPKCS11Consumer)FConsumers.getItem(0)).closeAllSessions(this);
        }
        
        /*SBUtils.FreeAndNil*/Object[] os;
            // The one-element array lets freeAndNil replace the reference, and whatever it leaves
            // there is written back into FConsumers.
            os = new Object[1];
            os[0] = FConsumers;
            SBUtils.freeAndNil(os);
            FConsumers = (ArrayList)os[0];
        
        super.Destroy();
    }


    /*$public addConsumer$Consumer:TElPKCS11Consumer$*/
    public final void addConsumer(TElPKCS11Consumer Consumer) 
    {
        FConsumers.add(Consumer);
    }


    /*$public pinNeeded$NO_PARAMS$Boolean*/
    public final boolean pinNeeded() 
    {
       		 boolean result  = false;

        // 0x100: CKF_PROTECTED_AUTHENTICATION_PATH
        if ((FTokenFlags & 0x100) != 0)
            result = false;
        else
            result = true;
        
        return result;
    }


    /*$public refresh;*/
    public final void refresh() 
    {
       		 JNI$CK_SLOT_INFO RSlotInfo  = null;

       		 JNI$CK_TOKEN_INFO RTokenInfo  = null;

        long CKRes;

        JNI$Pointer PSlotInfo ;

        JNI$Pointer PTokenInfo ;

        // Clearing first means the arrays stay empty if the slot query below fails and the
        // algorithm refresh is skipped.
        if (FAutoRefreshSupportedAlgorithms) {
            FSupportedPKCS11Mechanisms = new long[0];
            FSupportedPKCS11MechanismInfos = new JNI$CK_MECHANISM_INFO[0];
        }
        
        RSlotInfo = new JNI$CK_SLOT_INFO();
        RTokenInfo = new JNI$CK_TOKEN_INFO();
        
        // The native buffer is sized from the structure and deserialized after the call regardless
        // of the result; its contents are used only on success.
        PSlotInfo = JNI$Pointer.getInstance(((JNI$Structure)RSlotInfo).getSize());

        CKRes = SBPKCS11Base.c_GetSlotInfo(FModule.getHLib(), FSlotID, PSlotInfo);
        ((JNI$Structure)RSlotInfo).deserialize(PSlotInfo);
        
        // Token info is queried only after slot info succeeded, so the CKRes examined below is the
        // token result on success and the slot failure otherwise.
        if (CKRes == 0L) {
            setSlotData(FSlotID, RSlotInfo);
            if (FAutoRefreshSupportedAlgorithms)
                refreshSupportedAlgorithms();
                
            PTokenInfo = JNI$Pointer.getInstance(((JNI$Structure)RTokenInfo).getSize());

            CKRes = SBPKCS11Base.c_GetTokenInfo(FModule.getHLib(), FSlotID, PTokenInfo);
            ((JNI$Structure)RTokenInfo).deserialize(PTokenInfo);
        
        }
        
        // Only this branch updates the token strings, versions and flags; the absent branches
        // leave them at their last values.
        if (CKRes == 0L) {
            FTokenPresent = true;
            setTokenData(RTokenInfo);
        }
        // CKR_SLOT_ID_INVALID, CKR_DEVICE_ERROR, CKR_TOKEN_NOT_RECOGNIZED
        else if (CKRes == 3L || CKRes == 48L || CKRes == 225L) {
            FTokenPresent = false;
        }
        // CKR_TOKEN_NOT_PRESENT, CKR_DEVICE_REMOVED, CKR_FUNCTION_FAILED, CKR_GENERAL_ERROR
        else if (CKRes == 224L || CKRes == 50L || CKRes == 6L || CKRes == 5L) {
            FTokenPresent = false;
        }
        else {
            // Codes not listed above are passed to the module's error check, and FTokenPresent is
            // left unchanged.
            SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 5, CKRes);
        }
        
    }


    /*$public refreshSlot;*/
    public final void refreshSlot() 
    {
       		 JNI$CK_SLOT_INFO RSlotInfo  = null;

       		 JNI$CK_TOKEN_INFO RTokenInfo  = null;

        long CKRes;

        JNI$Pointer PSlotInfo ;

        JNI$Pointer PTokenInfo ;

        // Same query sequence as refresh, but without touching the mechanism arrays or storing
        // token data, so only the slot fields and FTokenPresent change.
        RSlotInfo = new JNI$CK_SLOT_INFO();
        RTokenInfo = new JNI$CK_TOKEN_INFO();
        PSlotInfo = JNI$Pointer.getInstance(((JNI$Structure)RSlotInfo).getSize());

        CKRes = SBPKCS11Base.c_GetSlotInfo(FModule.getHLib(), FSlotID, PSlotInfo);
        ((JNI$Structure)RSlotInfo).deserialize(PSlotInfo);
        
        if (CKRes == 0L) {
            setSlotData(FSlotID, RSlotInfo);
  
            PTokenInfo = JNI$Pointer.getInstance(((JNI$Structure)RTokenInfo).getSize());

            CKRes = SBPKCS11Base.c_GetTokenInfo(FModule.getHLib(), FSlotID, PTokenInfo);
            ((JNI$Structure)RTokenInfo).deserialize(PTokenInfo);
        
        }
        
        // Success marks the token present without copying its label, serial, versions or flags.
        if (CKRes == 0L) {
            FTokenPresent = true;
        }
        // CKR_SLOT_ID_INVALID, CKR_DEVICE_ERROR, CKR_TOKEN_NOT_RECOGNIZED
        else if (CKRes == 3L || CKRes == 48L || CKRes == 225L) {
            FTokenPresent = false;
        }
        // CKR_TOKEN_NOT_PRESENT, CKR_DEVICE_REMOVED, CKR_FUNCTION_FAILED, CKR_GENERAL_ERROR
        else if (CKRes == 224L || CKRes == 50L || CKRes == 6L || CKRes == 5L) {
            FTokenPresent = false;
        }
        else {
            SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 5, CKRes);
        }
        
    }


    /*$public refreshSupportedAlgorithms;*/
    public final void refreshSupportedAlgorithms() 
    {
       		 long[] Mechs = new long[0];
       
       		 long Cnt  = 0;

       		 int I  = 0;

       		 long CKRes  = 0;

       		 JNI$CK_MECHANISM_INFO Info  = null;
       
        JNI$Pointer MechsPin  = null;

        try {
            // Uses the usual two-step PKCS#11 pattern: first ask for the count, then fetch a list
            // of that size.
            Cnt = 0;
  
            Info = new JNI$CK_MECHANISM_INFO();

            // first call with a null list only queries the number of mechanisms
			{
				long[] CntRef = new long[]{Cnt};
				CKRes = SBPKCS11Base.c_GetMechanismList(FModule.getHLib(), FSlotID, JNI$Pointer.getNull(), CntRef);
				Cnt = CntRef[0];
			}

            
            // If the count query fails or reports zero mechanisms, both arrays are left as they
            // were.
            if ((CKRes == 0L) && (Cnt > 0)) {
          
             // Allocated with the count from the first call; the second call may write a new count
             // back into Cnt.
             MechsPin = JNI$Pointer.allocateNativeArray((int)Cnt);
              
             try {
				long[] CntRef = new long[]{Cnt};
				CKRes = SBPKCS11Base.c_GetMechanismList(FModule.getHLib(), FSlotID, MechsPin, CntRef);
				Cnt = CntRef[0];
              
		        // The codes are copied into a Java array before the finally block frees the native
		        // buffer.
		        Mechs = MechsPin.getNativeArrayAsLongs();
              
             } finally {
                 MechsPin.free();
              }
             
           
 
              // On a successful list fetch both arrays are resized to Cnt; for example Cnt = 3
              // gives length 3 and the loop fills indices 0 to 2.
              if (CKRes == 0L) {
               
               FSupportedPKCS11Mechanisms = (long[])/*SBUtils.SetArrayLength*/system.fpc_setlength_dynarr_generic(FSupportedPKCS11Mechanisms, new long[(int)Cnt], false, true);
               FSupportedPKCS11MechanismInfos = (JNI$CK_MECHANISM_INFO[])/*SBUtils.SetArrayLength*/system.fpc_setlength_dynarr_generic(FSupportedPKCS11MechanismInfos, new JNI$CK_MECHANISM_INFO[(int)Cnt], false, true);
               for( I=0;    I<=   (int)(Cnt-1); I++) {
                  FSupportedPKCS11Mechanisms[I] = Mechs[I];
                  // Each mechanism gets its own fresh info object and native buffer, freed right
                  // after deserialization.
                  Info = new JNI$CK_MECHANISM_INFO();
                  MechsPin = JNI$Pointer.getInstance(((JNI$Structure)Info).getSize());
                  try {
	  				  CKRes = SBPKCS11Base.c_GetMechanismInfo(FModule.getHLib(), FSlotID, Mechs[I], MechsPin);
	                  ((JNI$Structure)Info).deserialize(MechsPin);
                  } finally {
                      MechsPin.free();
                  }
                  
                  // A failed info query still stores an entry, with key sizes and flags forced to
                  // 0, so the two arrays stay aligned index for index.
                  if (CKRes != 0L) {
                   FSupportedPKCS11MechanismInfos[I] = Info;
                   FSupportedPKCS11MechanismInfos[I].ulMinKeySize = 0;
                   FSupportedPKCS11MechanismInfos[I].ulMaxKeySize = 0;
                   FSupportedPKCS11MechanismInfos[I].flags = 0;
                  } else {
                    FSupportedPKCS11MechanismInfos[I] = Info;
                  }
               }
              }
            }
          
        } finally {
            Mechs = new long[0];
          
        }
    }


    /*$public removeConsumer$Consumer:TElPKCS11Consumer$*/
    public final void removeConsumer(TElPKCS11Consumer Consumer) 
    {
        ((java.util.ArrayList)FConsumers).remove(Consumer);
    }


    /*$public getReadOnly:Boolean*/
    public boolean getReadOnly() 
    {
       		 boolean result  = false;

        result = FReadOnly;
        
        return result;
    }


    /*$public getSlotManufacturerID:String*/
    public String getSlotManufacturerID() 
    {
       		 String result  = "";

        result = FManufacturerID;
        
        return result;
    }


    /*$public getSlotDescription:String*/
    public String getSlotDescription() 
    {
       		 String result  = "";

        result = FSlotDescription;
        
        return result;
    }


    /*$public getSlotHardwareVersionHi:Byte*/
    public byte getSlotHardwareVersionHi() 
    {
       		 byte result  = 0;

        // Hardware and firmware versions are null until a successful slot query, so these getters
        // need refresh or refreshSlot first.
        result = FHWVersion.major;
        
        return result;
    }


    /*$public getSlotFirmwareVersionHi:Byte*/
    public byte getSlotFirmwareVersionHi() 
    {
       		 byte result  = 0;

        result = FFWVersion.major;
        
        return result;
    }


    /*$public getSlotHardwareVersionLo:Byte*/
    public byte getSlotHardwareVersionLo() 
    {
       		 byte result  = 0;

        result = FHWVersion.minor;
        
        return result;
    }


    /*$public getSlotFirmwareVersionLo:Byte*/
    public byte getSlotFirmwareVersionLo() 
    {
       		 byte result  = 0;

        result = FFWVersion.minor;
        
        return result;
    }


    /*$public getTokenPresent:Boolean*/
    public boolean getTokenPresent() 
    {
       		 boolean result  = false;

        result = FTokenPresent;
        
        return result;
    }


    /*$public getTokenHardwareVersionHi:Byte*/
    public byte getTokenHardwareVersionHi() 
    {
       		 byte result  = 0;

        // Token versions are set only by setTokenData, which refresh alone calls.
        result = FTokenHWVersion.major;
        
        return result;
    }


    /*$public getTokenFirmwareVersionHi:Byte*/
    public byte getTokenFirmwareVersionHi() 
    {
       		 byte result  = 0;

        result = FTokenFWVersion.major;
        
        return result;
    }


    /*$public getTokenHardwareVersionLo:Byte*/
    public byte getTokenHardwareVersionLo() 
    {
       		 byte result  = 0;

        result = FTokenHWVersion.minor;
        
        return result;
    }


    /*$public getTokenFirmwareVersionLo:Byte*/
    public byte getTokenFirmwareVersionLo() 
    {
       		 byte result  = 0;

        result = FTokenFWVersion.minor;
        
        return result;
    }


    /*$public getTokenManufacturerID:String*/
    public String getTokenManufacturerID() 
    {
       		 String result  = "";

        result = FTokenManID;
        
        return result;
    }


    /*$public getTokenLabel:String*/
    public String getTokenLabel() 
    {
       		 String result  = "";

        result = FTokenLabel;
        
        return result;
    }


    /*$public getTokenModel:String*/
    public String getTokenModel() 
    {
       		 String result  = "";

        result = FTokenModel;
        
        return result;
    }


    /*$public getTokenSerial:String*/
    public String getTokenSerial() 
    {
       		 String result  = "";

        result = FTokenSerial;
        
        return result;
    }


    /*$public getTokenFlags:Integer*/
    public int getTokenFlags() 
    {
       		 int result  = 0;

        result = FTokenFlags;
        
        return result;
    }


    /*$public getModule:TElPKCS11Module*/
    public TElPKCS11Module getModule() 
    {
       		 TElPKCS11Module result  = null;

        result = FModule;
        
        return result;
    }


    /*$public getSlotID:Integer*/
    public long getSlotID() 
    {
       		 long result  = 0L;

        result = FSlotID;
        
        return result;
    }

    public static void fpc_init_typed_consts_helper(){
        		 
    
	}
	static {
        fpc_init_typed_consts_helper();
    }
}
