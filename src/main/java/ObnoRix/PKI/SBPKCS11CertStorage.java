/*
 * Resolves an X.509 certificate back to the PKCS#11 storage context that holds it.
 * getContextByCertificate accepts only certificates whose BelongsTo value is 2. It passes the
 * certificate's storage name to extractData, which splits it on CRLF into a token serial, hash,
 * slot ID, module ID and consumer ID. These values drive a nested search of the shared
 * SBPKCS11Base.ModuleList: module by unique ID, then slot by slot ID and token serial, then
 * consumer storage by its owner's unique ID, then the owner's context list by hash. A miss at any
 * level returns null, while a malformed storage name throws.
 */
package ObnoRix.PKI;

import ObnoRix.Base.EElCertStorageError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElX509Certificate;

import org.freepascal.rtl.system;

final public class SBPKCS11CertStorage 
{
	/**
	 * Error message texts; the two containing %d expect the certificate algorithm number to be
	 * formatted into them.
	 */
	final static String SPKCS11ProviderNotOpened = "PKCS#11 storage is not opened";
	final static String SNoPKCS11ProviderSpecified = "No PKCS#11 provider DLL has been specified";
	final static String SIndexOutOfBounds = "Index out of bounds";
	final static String SObjectNotFound = "Object not found";
	final static String SAlgorithmDoesNotSupportEncryption = "Certificate algorithm (%d) does not support encryption";
	final static String SAlgorithmDoesNotSupportSigning = "Certificate algorithm (%d) does not support signing";
	final static String SInternalError = "Internal error";
	final static String SNotPKCS11Certificate = "Not a PKCS#11 certificate";
	final static String SUnsupportedCertificateType = "Unsupported certificate type";
	final static String SUnsupportedKeyType = "Unsupported key type";
	final static String SOnlyOneSessionAllowed = "Only one session allowed";
	final static String SComponentRequiresElevatedPermissions = "The component requires elevated permissions";
	final static String SPKCS11SessionDoesNotBelongToStorage = "The provided PKCS11 session was created by a different storage component";
	
	public static final TElPKCS11StgCtx getContextByCertificate(TElX509Certificate Cert) throws EElCertStorageError
	{
		$SBPKCS11CertStorage$$_fpc_nestedvars$188 frame = new $SBPKCS11CertStorage$$_fpc_nestedvars$188();
		String Hash = "";
		String Serial = "";
		byte[] ModuleID = new  byte[0];
		byte[]ConsumerID = new  byte[0];
		TElPKCS11StgCtx Ctx = null;
		long SlotID = 0;
		int i = 0;
		int ModuleIdx = 0;
		TElPKCS11Module Module = null;
		int SlotIdx = 0;
		TElPKCS11SlotInfo Slot = null;
		int ConsumerIdx = 0;
		int CtxIdx = 0;
		TElPKCS11CertStorage Storage = null;
		// Any BelongsTo value other than 2 is rejected before the storage name is parsed.
		if (Cert.getBelongsTo() != 2)
			throw new EElCertStorageError(SNotPKCS11Certificate);
		
		// One-element arrays serve as out parameters for extractData; their first elements are
		// copied back into the locals after the call.
		String [] Serial1 = new String[1];
        system.fpc_initialize_array_unicodestring(Serial1,0);
		Serial1[0] = Serial;
		long [] SlotID1 = new long[1];
		SlotID1[0] = SlotID;
		String [] Hash1 = new String[1];
        system.fpc_initialize_array_unicodestring(Hash1,0);
		Hash1[0] = Hash;
		byte[][] dArray1 = new byte[1][];
		system.fpc_initialize_array_dynarr(dArray1,0);
		dArray1[0] = ModuleID; 
		byte[][] dArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(dArray2,0);
		dArray2[0] = ConsumerID;
		// A storage name that extractData cannot fully parse raises the same error as a
		// non-PKCS#11 certificate.
		if (!extractData(frame, Cert.getStorageName(), Serial1, SlotID1, Hash1, dArray1, dArray2))
			throw new EElCertStorageError(SNotPKCS11Certificate);
		Serial = Serial1[0];
		SlotID = SlotID1[0];
		Hash = Hash1[0];
		ModuleID = dArray1[0] ; 
		ConsumerID = dArray2[0];
		
		Module = null;
		Slot = null;
		Ctx = null;
		Storage = null;
		ModuleIdx = -1;
		// Takes the first module whose unique ID bytes equal ModuleID; if none match, ModuleIdx
		// stays -1 and the method returns null.
		for (i = 0; i <= SBPKCS11Base.ModuleList.getModuleCount()- 1; i++)
		{
			if (SBUtils.compareMem(ModuleID, SBPKCS11Base.ModuleList.getModule(i).getUniqueID()))
			{
				ModuleIdx = i;
				break;
			}
		}
		if (ModuleIdx != -1)
		{
			Module = SBPKCS11Base.ModuleList.getModule(ModuleIdx);
			
			SlotIdx = -1;
			// A slot must match both the slot ID and the token serial. A slot with the right ID
			// but another serial is skipped, although Slot may briefly hold it until it is
			// reassigned from SlotIdx.
			for (i = 0; i <= Module.getSlotCount() - 1; i++)
			{
				if (Module.getSlot(i).getSlotID() == SlotID)
				{
					Slot = Module.getSlot(i);
					if (system.fpc_unicodestr_compare_equal(Slot.getTokenSerial(), Serial) == 0)
					{
						SlotIdx = i;
						break;
					}
				}
			}
			if (SlotIdx != -1)
			{
				Slot = Module.getSlot(SlotIdx);
				
				ConsumerIdx = -1;
				// Only consumers of type TElPKCS11ConsumerCertStorage are checked, and it is their
				// owning storage's unique ID that is compared with ConsumerID.
				for (i = 0; i <= Slot.getConsumerCount() - 1; i++)
				{
					if (Slot.getConsumer(i) instanceof TElPKCS11ConsumerCertStorage)
					{
						Storage = ((TElPKCS11ConsumerCertStorage) Slot.getConsumer(i)).FOwner;
						if (SBUtils.compareMem(ConsumerID, Storage.getUniqueID()))
						{
							ConsumerIdx = i;
							break;
						}
					}
				}
				if (ConsumerIdx != -1)
				{
					if (Slot.getConsumer(ConsumerIdx) instanceof TElPKCS11ConsumerCertStorage)
					{
						Storage = ((TElPKCS11ConsumerCertStorage) Slot.getConsumer(ConsumerIdx)).FOwner;
						
						CtxIdx = -1;
						for (i = 0; i <= Storage.FCtxList.getCount() - 1; i++)
						{
							// A zero comparison result counts as equal hash strings.
							if (system.fpc_unicodestr_compare_equal(((TElPKCS11StgCtx) Storage.FCtxList.getItem(i)).Hash, Hash) == 0)
							{
								CtxIdx = i;
								break;
							}
						}
						// The owning storage was found but holds no context with this hash, so
						// null is returned.
						if (CtxIdx == -1)
						{
							return Ctx;
						}
					}
					if (Storage != null)
					{
						Ctx = ((TElPKCS11StgCtx) Storage.FCtxList.getItem(CtxIdx));
					}
				}
			}
		}
		
		return Ctx;
	}
	
	/**
	 * Parses a storage name made of CRLF-terminated lines: the first line is skipped, then come
	 * token serial, hash, decimal slot ID, module ID and consumer ID, each written to element 0 of
	 * its array. Returns true only when all five fields parse. A missing CRLF, including after the
	 * last field, gives false.
	 */
	public static final boolean extractData($SBPKCS11CertStorage$$_fpc_nestedvars$188 frame, String Certificate, String[] TokenSerial, long[] SlotID, String[] Hash, byte[][] ModuleID, byte[][] ConsumerID)
	{
		boolean result = false;
		String tmp = "";
		int Size = 0;
		
		
		result = false;
		// Positions are 1-based and a result below 1 means no CRLF. For "ABC\r\nrest" the index is
		// 4, so the field is substring(1, 3) = "ABC" and the remainder starts at position 6,
		// "rest".
		if (SBStrUtils.stringIndexOf(Certificate, "\r\n") < 1)
			return result;
		tmp = SBStrUtils.stringSubstring(Certificate, SBStrUtils.stringIndexOf(Certificate, "\r\n") + 2, Certificate== null?0:Certificate.length());
		// get token serial
		if (SBStrUtils.stringIndexOf(tmp, "\r\n") < 1)
			return result;
		TokenSerial[0] = SBStrUtils.stringSubstring(tmp, 1, SBStrUtils.stringIndexOf(tmp, "\r\n") - 1);
		tmp = SBStrUtils.stringSubstring(tmp, SBStrUtils.stringIndexOf(tmp, "\r\n") + 2, tmp== null?0:tmp.length());
		
		// get hash
		if (SBStrUtils.stringIndexOf(tmp, "\r\n") < 1)
			return result;
		Hash[0] = SBStrUtils.stringSubstring(tmp, 1, SBStrUtils.stringIndexOf(tmp, "\r\n") - 1);
		tmp = SBStrUtils.stringSubstring(tmp, SBStrUtils.stringIndexOf(tmp, "\r\n") + 2, tmp== null?0:tmp.length());
		
		// get slot id
		if (SBStrUtils.stringIndexOf(tmp, "\r\n") < 1)
			return result;
		try
		{
			SlotID[0] = SBStrUtils.strToInt(SBStrUtils.stringSubstring(tmp, 1, SBStrUtils.stringIndexOf(tmp, "\r\n") - 1));
		}
		catch (Exception _e)
		{
			// defaultExceptionHandler decides whether the exception propagates or the parse simply
			// reports false.
			if (SBUtils.defaultExceptionHandler(_e))
				throw _e;
			else
				return result;
		}
		tmp = SBStrUtils.stringSubstring(tmp, SBStrUtils.stringIndexOf(tmp, "\r\n") + 2, tmp== null?0:tmp.length());
		
		// get module id
		if (SBStrUtils.stringIndexOf(tmp, "\r\n") < 1)
			return result;
		try
		{
			// Half the field's character count gives the buffer size, at two characters per byte,
			// so 16 characters give 8 bytes. stringToBinary reports the bytes actually produced in
			// Size1, and the array is then resized to that count.
			Size = (SBStrUtils.stringIndexOf(tmp, "\r\n") - 1) >>> 1;
			ModuleID[0] = (byte[]) system.fpc_setlength_dynarr_generic(ModuleID[0], new byte[Size], false, true);
			byte[]  [] dArray = new byte[1][];
			system.fpc_initialize_array_dynarr(dArray,0);
			dArray[0] = ModuleID[0];
			int [] Size1 = new int[1];
			Size1[0] = Size;
			SBUtils.stringToBinary(SBStrUtils.stringSubstring(tmp, 1, SBStrUtils.stringIndexOf(tmp, "\r\n") - 1), dArray[0], Size1);
			ModuleID[0] = dArray[0];
			Size = Size1[0];
			ModuleID[0] = (byte[]) system.fpc_setlength_dynarr_generic(ModuleID[0], new byte[Size], false, true);
		}
		catch (Exception _e)
		{
			if (SBUtils.defaultExceptionHandler(_e))
				throw _e;
			else
				return result;
		}
		tmp = SBStrUtils.stringSubstring(tmp, SBStrUtils.stringIndexOf(tmp, "\r\n") + 2, tmp== null?0:tmp.length());
		
		// get consumer id
		if (SBStrUtils.stringIndexOf(tmp, "\r\n") < 1)
			return result;
		try
		{
			Size = (SBStrUtils.stringIndexOf(tmp, "\r\n") - 1) >>> 1;
			ConsumerID[0] = (byte[]) system.fpc_setlength_dynarr_generic(ConsumerID[0], new byte[Size], false, true);
			byte[]  [] dArray = new byte[1][];
			system.fpc_initialize_array_dynarr(dArray,0);
			dArray[0] = ConsumerID[0];
			int [] Size1 = new int[1];
			Size1[0] = Size;
			SBUtils.stringToBinary(SBStrUtils.stringSubstring(tmp, 1, SBStrUtils.stringIndexOf(tmp, "\r\n") - 1), dArray[0], Size1);
			ConsumerID[0] = dArray[0];
			Size = Size1[0];
			ConsumerID[0] = (byte[]) system.fpc_setlength_dynarr_generic(ConsumerID[0], new byte[Size], false, true);
			// This is the only place result becomes true, and it is reached only after the
			// consumer ID converts without an exception.
			result = true;
		}
		catch (Exception _e)
		{
			// If the handler does not rethrow, result stays false.
			if (SBUtils.defaultExceptionHandler(_e))
				throw _e;
		}
		return result;
	}

	/// Truncates leading zeros from the input
	static final byte[] truncateZeros(byte[] Buffer, int Size)
	{
		byte[] result = new byte[0];
		int i = 0;
		
		
		// The loop stops at the first nonzero byte, and i reaches Size when every byte is zero,
		// which yields an empty array. For [0,0,5,7] with Size 4, i is 2 and the clone takes 2
		// bytes from index 2, giving [5,7].
		for (i = 0; i <= Size - 1; i++)
		{
			if ((Buffer[i] & 0xff) != 0)
				break;
		}
		result = SBUtils.cloneArray(Buffer, i, Size - i);
		return result;
	}
}
