/*
 * Implements a symmetric cipher class on TElSymmetricCrypto that adds static key wrap and unwrap
 * routines and a family of class-level factory and capability methods. keyWrapEncrypt and
 * keyWrapDecrypt each build their own ECB, no-padding instance of this class from the given
 * key-encryption key. They run six passes over the 64-bit blocks of the data with a running 8-byte
 * integrity register, then free the instance and scratch buffers in a finally block. Each create
 * overload reaches its matching create__fpcvirtualclassmethod__ twin, which calls a constructor,
 * through a small proc-variable helper bound to the caller's class, the method name and a
 * parameter type list. The isAlgorithmSupported and getDefaultKeyAndBlockLengths overloads pass
 * all their arguments unchanged to TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Constructors come in families keyed by algorithm ID, algorithm OID, mode only, or algorithm plus
 * MAC algorithm ID, each with and without a provider manager; apart from the mode-only ones, all
 * pass their arguments straight to the base constructor.
 */
public class TElAESSymmetricCrypto extends TElSymmetricCrypto {
	/**
	 * Passes the caller's numeric algorithm ID through unchanged; unlike the mode-only overload,
	 * no ID is forced here.
	 */
	public TElAESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, Mode, CryptoProvider);
	}

	/**
	 * Identifies the algorithm by an OID byte array instead of a numeric ID; how the OID is
	 * resolved is left to the base class.
	 */
	public TElAESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgOID, Mode, CryptoProvider);
	}

	public TElAESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(Mode, CryptoProvider);
		// This overload and its Manager twin assign a fixed algorithm ID. It runs after super(...)
		// returns, so it replaces whatever the base constructor stored.
		FAlgID = (int)0x7005;
	}

	/**
	 * Same as the plain algorithm-ID overload, with an explicit provider manager also handed to
	 * the base class.
	 */
	public TElAESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	public TElAESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	public TElAESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(Mode, Manager, CryptoProvider);
		FAlgID = (int)0x7005;
	}

	/**
	 * Returns a new 8-byte array of 0xA6 bytes, the default AES key wrap IV. A fresh array is
	 * built on every call, so changing a returned array does not alter later defaults.
	 */
	public static byte[] getDefaultKeyWrapIV (Class<? extends TElSymmetricCrypto> cls) {
		byte[] result = {};
		result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(int)8 - 1 + 1], false, true);
		SBUtils.fillByteArray(result, (byte)0xa6);
		return result;
	}

	/**
	 * Wraps WrappedKey under KeyEncryptionKey and returns data 8 bytes longer than the input, with
	 * the final integrity register first and the transformed blocks after it. An 8-byte key takes
	 * a single-block path; longer keys take the six-round path.
	 */
	public static byte[] keyWrapEncrypt (Class<? extends TElSymmetricCrypto> cls, 
		int Algorithm, byte[] WrappedKey, byte[] KeyEncryptionKey, byte[] IV, TElCustomCryptoProviderManager Manager
	) {
		try {
			byte[] result = {};
			byte[] Buf = {};
			byte[] AESBuf = {};
			byte[] AESOutBuf = {};
			TElAESSymmetricCrypto Crypto = null;
			TElSymmetricKeyMaterial KeyMaterial = null;
			Object[] objRef = null;
			byte[][] bufRef = null;
			int round = 0;
			int counter = 0;
			int i = 0;
			int pos = 0;
			int blockCount = 0;
			int OutSize = 0;
			
			// The empty then-branch means the check passes; a null IV counts as length 0 and is
			// rejected like any IV that is not exactly 8 bytes.
			if ((IV != null ? IV.length : 0) == (int)8) {
			}
			else {
				throw new EElSymmetricCryptoError("Provided initialization vector has wrong size");
			}
			// Counts 64-bit blocks, for example a 24-byte key gives 3 and a 16-byte key gives 2. A
			// 20-byte key gives 2 here but is rejected by the next check, because only multiples
			// of 8 are allowed.
			blockCount = (WrappedKey != null ? WrappedKey.length : 0) >>> (int)3;
			if (((WrappedKey != null ? WrappedKey.length : 0) & (int)7) != (int)0) {
				throw new EElSymmetricCryptoError("The length of the data in Key Wrap must be 8, 16, 24 and etc. bytes.");
			}
			// A null or empty key passes the multiple-of-8 test, since 0 & 7 is 0, so this second
			// check is what rejects it.
			if (blockCount <= 0) {
				throw new EElSymmetricCryptoError("The length of the data in Key Wrap must be 8, 16, 24 and etc. bytes.");
			}
			// Uses the caller's Algorithm rather than the fixed ID of the mode-only constructor,
			// with no explicit provider. ECB with no padding makes each encrypt call map exactly
			// one block to one block, which the per-block register updates below depend on.
			Crypto = new TElAESSymmetricCrypto(Algorithm, TSBSymmetricCryptoMode.cmECB, Manager, null);
			Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
			KeyMaterial = new TElSymmetricKeyMaterial(Manager, null);
			// Everything after the objects exist sits inside try, so the finally block frees
			// Crypto, KeyMaterial and the scratch buffers on both normal return and any exception.
			try {
				KeyMaterial.setKey(KeyEncryptionKey);
				Crypto.setKeyMaterial(KeyMaterial);
				// OutSize starts as the cipher block size and sizes both scratch buffers; later it
				// is overwritten by each encrypt call's return value.
				OutSize = Crypto.getBlockSize();
				AESBuf = (byte[])system.fpc_setlength_dynarr_generic(AESBuf, new byte[OutSize - 1 + 1], false, true);
				AESOutBuf = (byte[])system.fpc_setlength_dynarr_generic(AESOutBuf, new byte[OutSize - 1 + 1], false, true);
				if (blockCount == (int)1) {
					// A single block is encrypted directly together with the IV
					SBUtils.sbMove(IV, (int)0, AESBuf, (int)0, IV != null ? IV.length : 0);
					SBUtils.sbMove(WrappedKey, (int)0, AESBuf, IV != null ? IV.length : 0, WrappedKey != null ? WrappedKey.length : 0);
					// The one-element array lets encrypt hand back a possibly different output
					// array, which is read back on the next line.
					bufRef = new byte[][] { AESOutBuf };
					// Uses the one-shot encrypt call, so this path never calls
					// initializeEncryption; the result is the single encrypted block.
					OutSize = Crypto.encrypt(AESBuf, (int)0, OutSize, bufRef, (int)0, OutSize);
					AESOutBuf = bufRef[0];
					result = AESOutBuf;
				}
				else {
					// Buf is 8 bytes longer than the key. Slot 0 to 7 is reserved for the final
					// register, and block i lives at offset i*8; for a 16-byte key Buf is 24 bytes
					// with blocks at offsets 8 and 16.
					Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(WrappedKey != null ? WrappedKey.length : 0) + 8 - 1 + 1], false, true);
					SBUtils.sbMove(WrappedKey, (int)0, Buf, (int)8, WrappedKey != null ? WrappedKey.length : 0);
					// Cloning keeps the caller's IV array unchanged, even though the loop below
					// rewrites IV in place.
					IV = IV.clone();
					// Must precede the encryptUpdate calls below, which reuse one encryption
					// session for every block of all six rounds.
					Crypto.initializeEncryption();
					// Six wrapping rounds over every 64-bit block; IV serves as the running integrity register
					for (round = 0; round <= (int)5; round++) {
						for (i = 1; i <= blockCount; i++) {
							// A private copy of the caller's IV is read and overwritten in place as
							// the running register. After the loops it holds the value copied into the
							// first 8 bytes of the output.
							SBUtils.sbMove(IV, (int)0, AESBuf, (int)0, (int)8);
							// i << 3 is the block offset inside Buf, so i = 1 reads bytes 8 to 15,
							// skipping the reserved header slot.
							SBUtils.sbMove(Buf, i << (int)3, AESBuf, (int)8, (int)8);
							bufRef = new byte[][] { AESOutBuf };
							// The same OutSize is passed as input length and output capacity, and
							// the count returned becomes the length used on the next call.
							OutSize = Crypto.encryptUpdate(AESBuf, (int)0, OutSize, bufRef, (int)0, OutSize);
							AESOutBuf = bufRef[0];
							// The round counter fits in 32 bits, so the high half of the register
							// is XORed with zero, which is a plain copy of the cipher output.
							for (pos = (int)0; pos <= (int)3; pos++) {
								IV[pos] = (byte)(AESOutBuf[pos] & 0xFF);
							}
							// Counts steps from 1 across all rounds; for blockCount 2, round 1 and
							// i = 2 the counter is 4, and the last step of round 5 gives 12.
							counter = i + round * blockCount;
							for (pos = (int)4; pos <= (int)7; pos++) {
								// XORs the counter in big-endian order into bytes 4 to 7: pos 4
								// takes bits 24 to 31 and pos 7 takes bits 0 to 7. A counter of 4
								// changes only byte 7, by XOR with 0x04.
								IV[pos] = (byte)(((counter >>> (int)((-pos + 7) << (int)3)) & (int)0xFF ^ (AESOutBuf[pos] & 0xFF)) & (int)0xFF);
							}
							// The low half of the cipher output replaces block i, so the next
							// round works on the updated data.
							SBUtils.sbMove(AESOutBuf, (int)8, Buf, i << (int)3, (int)8);
						}
					}
					// Fills the reserved header slot with the final register value.
					SBUtils.sbMove(IV, (int)0, Buf, (int)0, (int)8);
					result = Buf;
				}
			}
			finally {
				objRef = new Object[] { (Object)Crypto };
				SBUtils.freeAndNil(objRef);
				Crypto = (TElAESSymmetricCrypto)objRef[0];
				objRef = new Object[] { (Object)KeyMaterial };
				SBUtils.freeAndNil(objRef);
				KeyMaterial = (TElSymmetricKeyMaterial)objRef[0];
				bufRef = new byte[][] { Buf };
				SBUtils.releaseArray(bufRef);
				Buf = bufRef[0];
				bufRef = new byte[][] { AESBuf };
				SBUtils.releaseArray(bufRef);
				AESBuf = bufRef[0];
				bufRef = new byte[][] { AESOutBuf };
				SBUtils.releaseArray(bufRef);
				AESOutBuf = bufRef[0];
			}
			return result;
		} catch (Throwable ___ex) {
			throw rethrow(___ex);
		}
	}

	/**
	 * Reverses keyWrapEncrypt and returns the unwrapped key, 8 bytes shorter than the input. It
	 * throws if the recovered register does not equal IV, which happens with a wrong KEK or
	 * altered data. A 16-byte input takes the single-block path.
	 */
	public static byte[] keyWrapDecrypt (Class<? extends TElSymmetricCrypto> cls, 
		int Algorithm, byte[] EncryptedWrappedKey, byte[] KeyEncryptionKey, byte[] IV, TElCustomCryptoProviderManager Manager
	) {
		try {
			byte[] result = {};
			byte[] Buf = {};
			byte[] AESBuf = {};
			byte[] AESOutBuf = {};
			byte[] IVBuf = {};
			TElAESSymmetricCrypto Crypto = null;
			TElSymmetricKeyMaterial KeyMaterial = null;
			Object[] objRef = null;
			byte[][] bufRef = null;
			int round = 0;
			int counter = 0;
			int i = 0;
			int pos = 0;
			int blockCount = 0;
			int OutSize = 0;
			
			if ((IV != null ? IV.length : 0) == (int)8) {
			}
			else {
				throw new EElSymmetricCryptoError("Provided initialization vector has wrong size");
			}
			// Subtracts one block for the leading 8-byte register, so 24 input bytes give 2 data
			// blocks. 8 bytes give 0 and a null or empty input gives -1, and both are rejected
			// below.
			blockCount = ((EncryptedWrappedKey != null ? EncryptedWrappedKey.length : 0) >>> (int)3) - 1;
			if (((EncryptedWrappedKey != null ? EncryptedWrappedKey.length : 0) & (int)7) != (int)0) {
				throw new EElSymmetricCryptoError("The length of the encrypted data in Key Wrap must be 16, 24, 32 and etc. bytes.");
			}
			if (blockCount <= 0) {
				throw new EElSymmetricCryptoError("The length of the encrypted data in Key Wrap must be 16, 24, 32 and etc. bytes.");
			}
			// Built the same way as in keyWrapEncrypt, ECB with no padding, so the decrypt calls
			// also map one block to one block.
			Crypto = new TElAESSymmetricCrypto(Algorithm, TSBSymmetricCryptoMode.cmECB, Manager, null);
			Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
			KeyMaterial = new TElSymmetricKeyMaterial(Manager, null);
			try {
				KeyMaterial.setKey(KeyEncryptionKey);
				Crypto.setKeyMaterial(KeyMaterial);
				OutSize = Crypto.getBlockSize();
				// Only the output buffer is needed up front, because the single-block path
				// decrypts straight from the caller's array and AESBuf is allocated only for the
				// multi-block path.
				AESOutBuf = (byte[])system.fpc_setlength_dynarr_generic(AESOutBuf, new byte[OutSize - 1 + 1], false, true);
				if (blockCount == (int)1) {
					bufRef = new byte[][] { AESOutBuf };
					// Decrypts the first OutSize bytes of the input in one call; with a 16-byte
					// input this is the whole wrapped value.
					OutSize = Crypto.decrypt(EncryptedWrappedKey, (int)0, OutSize, bufRef, (int)0, OutSize);
					AESOutBuf = bufRef[0];
					// Checks every byte of the recovered header against IV and throws on the first
					// mismatch, so no key bytes are returned when the check fails.
					for (pos = (int)0; pos <= (int)7; pos++) {
						if ((IV[pos] & 0xFF) != (AESOutBuf[pos] & 0xFF)) {
							throw new EElSymmetricCryptoError("The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.");
						}
					}
					// The unwrapped key is the 8 bytes after the header in the decrypted block.
					result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[8 - 1 + 1], false, true);
					SBUtils.sbMove(AESOutBuf, (int)8, result, (int)0, (int)8);
				}
				else {
					AESBuf = (byte[])system.fpc_setlength_dynarr_generic(AESBuf, new byte[OutSize - 1 + 1], false, true);
					IVBuf = (byte[])system.fpc_setlength_dynarr_generic(IVBuf, new byte[8 - 1 + 1], false, true);
					// Unlike encryption, Buf holds only the data blocks with no header slot, so
					// its length is the input length minus 8; 24 input bytes give a 16-byte Buf.
					Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(EncryptedWrappedKey != null ? EncryptedWrappedKey.length : 0) - 8 - 1 + 1], false, true);
					// The leading 8 bytes of the input are the register value written by the last
					// wrapping step, and they seed IVBuf.
					SBUtils.sbMove(EncryptedWrappedKey, (int)0, IVBuf, (int)0, IVBuf != null ? IVBuf.length : 0);
					SBUtils.sbMove(EncryptedWrappedKey, (int)8, Buf, (int)0, Buf != null ? Buf.length : 0);
					// Must precede the decryptUpdate calls, which share one decryption session
					// across every block and round.
					Crypto.initializeDecryption();
					// Undo the wrapping rounds in reverse order of rounds and blocks
					for (round = (int)5; round >= (int)0; round--) {
						for (i = blockCount; i >= (int)1; i--) {
							// Rebuilds the cipher input from the register before decrypting, the
							// inverse of encryption, which applied the counter after encrypting.
							// The counter formula matches, so round 5 with i = blockCount starts
							// from the largest counter, for example 12 when blockCount is 2.
							for (pos = (int)0; pos <= (int)3; pos++) {
								AESBuf[pos] = (byte)(IVBuf[pos] & 0xFF);
							}
							counter = i + round * blockCount;
							for (pos = (int)4; pos <= (int)7; pos++) {
								AESBuf[pos] = (byte)(((counter >>> (int)((-pos + 7) << (int)3)) & (int)0xFF ^ (IVBuf[pos] & 0xFF)) & (int)0xFF);
							}
							// (i - 1) << 3 is the block offset because this Buf has no header
							// slot; block 1 is read from bytes 0 to 7.
							SBUtils.sbMove(Buf, ((i - 1)) << (int)3, AESBuf, (int)8, (int)8);
							bufRef = new byte[][] { AESOutBuf };
							OutSize = Crypto.decryptUpdate(AESBuf, (int)0, OutSize, bufRef, (int)0, OutSize);
							AESOutBuf = bufRef[0];
							// The high half of the decrypted block becomes the register for the
							// previous step, and the low half restores the data block in place.
							SBUtils.sbMove(AESOutBuf, (int)0, IVBuf, (int)0, (int)8);
							SBUtils.sbMove(AESOutBuf, (int)8, Buf, ((i - 1)) << (int)3, (int)8);
						}
					}
					// After all six rounds the register must equal the caller's IV, which this
					// method only reads and never changes.
					for (pos = (int)0; pos <= (int)7; pos++) {
						if ((IVBuf[pos] & 0xFF) != (IV[pos] & 0xFF)) {
							throw new EElSymmetricCryptoError("The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.");
						}
					}
					// Buf now holds the unwrapped key.
					result = Buf;
				}
			}
			finally {
				objRef = new Object[] { (Object)Crypto };
				SBUtils.freeAndNil(objRef);
				Crypto = (TElAESSymmetricCrypto)objRef[0];
				objRef = new Object[] { (Object)KeyMaterial };
				SBUtils.freeAndNil(objRef);
				KeyMaterial = (TElSymmetricKeyMaterial)objRef[0];
				bufRef = new byte[][] { IVBuf };
				SBUtils.releaseArray(bufRef);
				IVBuf = bufRef[0];
				bufRef = new byte[][] { Buf };
				SBUtils.releaseArray(bufRef);
				Buf = bufRef[0];
				bufRef = new byte[][] { AESBuf };
				SBUtils.releaseArray(bufRef);
				AESBuf = bufRef[0];
				bufRef = new byte[][] { AESOutBuf };
				SBUtils.releaseArray(bufRef);
				AESOutBuf = bufRef[0];
			}
			return result;
		} catch (Throwable ___ex) {
			throw rethrow(___ex);
		}
	}

	/**
	 * Passes the class reference and all arguments to the base implementation without change, so
	 * cls still names the class the caller started from.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__ (cls, AlgID, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__ (cls, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Fills Lens through the base implementation; this class changes none of the lengths it
	 * reports.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (cls, AlgID, Lens, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (cls, OID, Lens, CryptoProvider);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__ (cls, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__ (cls, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (cls, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__ (cls, OID, Lens, Manager, CryptoProvider);
	}

	public TElAESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	public TElAESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Calls the base class's no-argument constructor implicitly and sets no fields of its own.
	 */
	public TElAESSymmetricCrypto() {
	}

	/**
	 * Direct construction target that each create overload with the matching parameters reaches
	 * through its helper.
	 */
	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * The Class array t lists Class.class first to match the cls parameter of the target method,
	 * followed by the parameter types of this overload. invoke passes only the remaining
	 * arguments. The helper is built for cls, copied into an empty instance with fpcDeepCopy, and
	 * that copy is invoked.
	 */
	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByAlgIdProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
		proc = new CreateByAlgIdProc();
		new CreateByAlgIdProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Class.forName("[B") is the Class object for byte[] and can throw ClassNotFoundException,
	 * which is why this overload declares it.
	 */
	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElAESSymmetricCrypto result = null;
		CreateByOidProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
		proc = new CreateByOidProc();
		new CreateByOidProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Same dispatch as the algorithm-ID create, with t listing only the class, the mode and the
	 * provider types.
	 */
	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByModeProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
		proc = new CreateByModeProc();
		new CreateByModeProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(Mode, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByAlgIdManagerProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
		proc = new CreateByAlgIdManagerProc();
		new CreateByAlgIdManagerProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Combines the byte[] lookup of the OID overload with the extra manager parameter; t must list
	 * the types in the order of the target method's parameters.
	 */
	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElAESSymmetricCrypto result = null;
		CreateByOidManagerProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
		proc = new CreateByOidManagerProc();
		new CreateByOidManagerProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByModeManagerProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
		proc = new CreateByModeManagerProc();
		new CreateByModeManagerProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Same pass-through as the overloads above, routed to the base method with the plain name; the
	 * OID variants that follow declare ClassNotFoundException because the base method may throw
	 * it.
	 */
	protected static boolean isAlgorithmSupported (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths (Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
	}

	protected static boolean isAlgorithmSupported (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported (Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths (Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths (Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Same dispatch pattern with two int parameters, so t lists Integer.TYPE twice, matching the
	 * AlgID and MacAlgID order.
	 */
	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByAlgIdMacProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class};
		proc = new CreateByAlgIdMacProc();
		new CreateByAlgIdMacProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__ (Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		result = new TElAESSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElAESSymmetricCrypto create (Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElAESSymmetricCrypto result = null;
		CreateByAlgIdMacManagerProc proc = null;
		Class[] t = null;
		t = new Class[]{Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class};
		proc = new CreateByAlgIdMacManagerProc();
		new CreateByAlgIdMacManagerProc(cls, "create__fpcvirtualclassmethod__", t).fpcDeepCopy(proc);
		result = proc.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Has an empty body; the static initializer at the end of the class calls it once when the
	 * class is initialized.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * Throws ex as an unchecked generic type, so checked exceptions pass through methods that do
	 * not declare them. It never returns normally, and callers write throw rethrow(...) to satisfy
	 * the compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T)ex;
	}

/**
 * Proc-variable wrappers come in one per create signature, and each has the same three
 * constructors: bound to a target object, method name and Class array; built from a TMethod; or
 * empty as a target for fpcDeepCopy.
 */
private static final class CreateByAlgIdProc extends FpcBaseProcVarType {
		public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdProc(TMethod meth) {
			super(meth);
		}

		public CreateByAlgIdProc() {
		}

		/**
		 * Boxes the arguments into an Object array in the target method's parameter order after
		 * cls and casts the result. A target returning some other type would fail here with a
		 * ClassCastException.
		 */
		public final TElAESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgID, Mode, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByOidProc extends FpcBaseProcVarType {
		public CreateByOidProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByOidProc(TMethod meth) {
			super(meth);
		}

		public CreateByOidProc() {
		}

		/**
		 * The OID array is placed in the argument array as the array itself, not copied.
		 */
		public final TElAESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgOID, Mode, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByModeProc extends FpcBaseProcVarType {
		public CreateByModeProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByModeProc(TMethod meth) {
			super(meth);
		}

		public CreateByModeProc() {
		}

		/**
		 * Only two arguments are packed; the Class array used to build this helper lists
		 * Class.class, the mode and the provider types.
		 */
		public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{Mode, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByAlgIdManagerProc extends FpcBaseProcVarType {
		public CreateByAlgIdManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdManagerProc(TMethod meth) {
			super(meth);
		}

		public CreateByAlgIdManagerProc() {
		}

		/**
		 * Argument order must match the Class array in the manager-aware algorithm-ID create
		 * overload: AlgID, Mode, Manager, CryptoProvider.
		 */
		public final TElAESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgID, Mode, Manager, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByOidManagerProc extends FpcBaseProcVarType {
		public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByOidManagerProc(TMethod meth) {
			super(meth);
		}

		public CreateByOidManagerProc() {
		}

		public final TElAESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgOID, Mode, Manager, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByModeManagerProc extends FpcBaseProcVarType {
		public CreateByModeManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByModeManagerProc(TMethod meth) {
			super(meth);
		}

		public CreateByModeManagerProc() {
		}

		public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{Mode, Manager, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByAlgIdMacProc extends FpcBaseProcVarType {
		public CreateByAlgIdMacProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdMacProc(TMethod meth) {
			super(meth);
		}

		public CreateByAlgIdMacProc() {
		}

		/**
		 * AlgID and MacAlgID are autoboxed to Integer in that order, matching the two Integer.TYPE
		 * entries in the Class array.
		 */
		public final TElAESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgID, MacAlgID, Mode, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

private static final class CreateByAlgIdMacManagerProc extends FpcBaseProcVarType {
		public CreateByAlgIdMacManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdMacManagerProc(TMethod meth) {
			super(meth);
		}

		public CreateByAlgIdMacManagerProc() {
		}

		/**
		 * Packs five arguments, matching the Class array built in the manager-aware MAC create
		 * overload after its leading Class.class.
		 */
		public final TElAESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElAESSymmetricCrypto result = null;
			Object[] args = null;
			args = new Object[]{AlgID, MacAlgID, Mode, Manager, CryptoProvider};
			result = (TElAESSymmetricCrypto)(TElAESSymmetricCrypto)invokeObjectFunc(args);
			return result;
		}
	}

static {
		// Runs once when the class is first initialized.
		fpc_init_typed_consts_helper();
	}
}
