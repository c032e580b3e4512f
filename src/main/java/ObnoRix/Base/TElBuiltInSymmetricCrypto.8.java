package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{
	protected boolean FAssociatedData;
	protected byte[] FNonce;
	// internal context for GCM
	protected TSBGCMContext FGCMCtx;
	// running CBC-MAC value for CCM
	protected byte[] FAEADY;
	protected byte[] FAEADCtr0;
	protected long FAssociatedDataSize;
	protected long FPayloadSize;
	protected int FTagSize;
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	// the size of the block in bytes
	protected int FBlockSize;
	protected byte[] FVector;
	protected byte[] FTail;
	protected TSBProgressEvent FOnProgress;

	protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
		
	}
	
	protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
	}
	
	protected void internalDecryptCCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		byte[] Block = new byte[0];
		int Index = 0;
		int Count = 0;
		int OIndex = 0;
		int IV0 = 0;
		int IV1 = 0;
		int IV2 = 0;
		int IV3 = 0;
		
		// Only whole blocks are processed here; any bytes past Count * FBlockSize are left
		// untouched.
		Count = Size / FBlockSize;
		Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		if (!FAssociatedData)
		{
			// payload: decrypt in counter mode and feed the plaintext into the CBC-MAC
			for (Index = 0; Index <= Count - 1; Index++)
			{
				int[] V0 = new int[1];
				int[] V1 = new int[1];
				int[] V2 = new int[1];
				int[] V3 = new int[1];
				blockToUints16(FVector, V0, V1, V2, V3);
				encryptBlock16(V0, V1, V2, V3);
				IV0 = V0[0];
				IV1 = V1[0];
				IV2 = V2[0];
				IV3 = V3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
				// Each keystream byte in Block is read before that same index is overwritten with
				// plaintext XOR MAC, so one buffer serves both purposes.
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
				{
					OutBuffer[0][OutIndex + OIndex] = (byte)((int)Buffer[InIndex + OIndex] & 0xff ^ (int)Block[OIndex] & 0xff);
					// CCM authenticates the plaintext, so the MAC input is built from the
					// decrypted output, not from the ciphertext.
					Block[OIndex] = (byte)((int)OutBuffer[0][OutIndex + OIndex] & 0xff ^ (int)FAEADY[OIndex] & 0xff);
				}
				InIndex += FBlockSize;
				OutIndex += FBlockSize;
				int[] M0 = new int[1];
				int[] M1 = new int[1];
				int[] M2 = new int[1];
				int[] M3 = new int[1];
				blockToUints16(Block, M0, M1, M2, M3);
				encryptBlock16(M0, M1, M2, M3);
				IV0 = M0[0];
				IV1 = M1[0];
				IV2 = M2[0];
				IV3 = M3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, FAEADY);
				byte[][] ref = new byte[1][];
				system.fpc_initialize_array_dynarr(ref, 0);
				ref[0] = FVector;
				byte[][] VectorRef = new byte[1][];
				system.fpc_initialize_array_dynarr(VectorRef, 0);
				VectorRef[0] = FVector;
				// The same array is passed as both source and destination, so the counter is
				// advanced in place for the next block.
				SBCryptoProvBuiltInSym.ccmInc24(ref, VectorRef);
				FVector = ref[0];
				FVector = VectorRef[0];
			}
		}
		else
		{
			// associated data: only absorbed into the CBC-MAC
			for (Index = 0; Index <= Count - 1; Index++)
			{
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
					Block[OIndex] = (byte)((int)Buffer[InIndex + OIndex] & 0xff ^ (int)FAEADY[OIndex] & 0xff);
				int[] M0 = new int[1];
				int[] M1 = new int[1];
				int[] M2 = new int[1];
				int[] M3 = new int[1];
				blockToUints16(Block, M0, M1, M2, M3);
				InIndex += FBlockSize;
				encryptBlock16(M0, M1, M2, M3);
				IV0 = M0[0];
				IV1 = M1[0];
				IV2 = M2[0];
				IV3 = M3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, FAEADY);
			}
		}
		SBUtils.releaseArray(new byte[][]{Block});
	}

	protected void expandKeyForEncryption()
	{
	}
	
	protected void expandKeyForDecryption()
	{
	}
	
	protected void initializeGCM()
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			int i = 0;
			int L = 0;
			
			if (FBlockSize == 16)
			{
				try
				{
					FGCMCtx.H0 = 0;
					FGCMCtx.H1 = 0;
					FGCMCtx.Y0 = 0;
					FGCMCtx.Y1 = 0;
					long H0[] = new long[1];
					long H1[] = new long[1];
					H0[0] = FGCMCtx.H0;
					H1[0] = FGCMCtx.H1;
					encryptBlock(H0, H1);
					FGCMCtx.H0 = H0[0];
					FGCMCtx.H1 = H1[0];
					// H is the encryption of an all-zero block, byte-swapped for the GHASH
					// routines. ghashInit must come after this.
					FGCMCtx.H0 = SBUtils.swapInt64(FGCMCtx.H0);
					FGCMCtx.H1 = SBUtils.swapInt64(FGCMCtx.H1);
					ghashInit();
					if ((FNonce != null ? FNonce.length : 0) != 12)
					{
						// nonce of non-standard length: the initial counter is GHASH of the padded nonce and its bit length
						L = (FNonce != null ? FNonce.length : 0) + 15 >>> 4 << 4;
						TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[L + 16], false, true);
						SBUtils.sbMove(FNonce, 0, TmpBuf, 0, FNonce != null ? FNonce.length : 0);
						for (i = (FNonce != null ? FNonce.length : 0); i <= L + 16 - 1; i++)
							TmpBuf[i] = 0;
						L = (TmpBuf != null ? TmpBuf.length : 0) - 1;
						i = (FNonce != null ? FNonce.length : 0) << 3;
						while (i > 0)
						{
							TmpBuf[L] = (byte)(i & 0xFF & 0xff);
							L = L - 1;
							i = i >>> 8;
						}
						
						for (i = 0; i <= (TmpBuf != null ? TmpBuf.length : 0) - 1; i += 16)
						{
							ghashUpdate(SBUtils.subArray(TmpBuf, i, 16));
						}
						// Y is cleared after the counter is taken so that the GHASH over the
						// associated data starts from zero.
						FGCMCtx.Ctr0 = FGCMCtx.Y0;
						FGCMCtx.Ctr1 = FGCMCtx.Y1;
						FGCMCtx.Y0 = 0;
						FGCMCtx.Y1 = 0;
					}
					else
					{
						FGCMCtx.Ctr0 = SBUtils.getInt64BEFromByteArray(FNonce, 0);
						// With a 12-byte nonce the counter is the nonce followed by the 32-bit
						// value 1, and GHASH is not used.
						FGCMCtx.Ctr1 = (long)(FNonce[8] & 0xff) << 56 | (long)(FNonce[9] & 0xff) << 48 | (long)(FNonce[10] & 0xff) << 40 | (long)(FNonce[11] & 0xff) << 32 | (long)1;
					}
					// Only the low 32 bits of the counter are incremented: IV3 is swapped to a
					// big-endian value, one is added with wrap-around, and it is swapped back. J0
					// stays in Ctr0/Ctr1 and the first data block uses J0 + 1.
					FGCMCtx.IV0 = SBUtils.swapUInt32((int)(FGCMCtx.Ctr0 >>> 32));
					FGCMCtx.IV1 = SBUtils.swapUInt32((int)FGCMCtx.Ctr0 & 0xffffffff);
					FGCMCtx.IV2 = SBUtils.swapUInt32((int)(FGCMCtx.Ctr1 >>> 32));
					FGCMCtx.IV3 = SBUtils.swapUInt32((int)FGCMCtx.Ctr1 & 0xffffffff);
					FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
					FGCMCtx.ASize = 0;
					FGCMCtx.PSize = 0;
					// Processing starts in the associated-data stage, with both length counters
					// reset.
					FAssociatedData = true;
				}
				finally
				{
					SBUtils.releaseArray(new byte[][]{TmpBuf});
				}
			}
			else
				throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	protected void initializeCCM()
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			int i = 0;
			int Q = 0;
			
			try
			{
				if (FBlockSize != 16)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				Q = FNonce != null ? FNonce.length : 0;
				if ((Q < 7) || (Q > 13))
					throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				// The tag size must be one of the lengths in this fixed set.
				if (!system.fpc_bitset_from_string("\u0aaa\u8000").contains(FTagSize))
					throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
				// The length field holds 15 - Q bytes. A 13-byte nonce leaves 16 bits, so the
				// payload size must fit in 16 bits.
				if (15 - Q << 3 < SBCryptoProvBuiltInSym.bitCount(FPayloadSize))
					throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
				// Example: a 16-byte tag and a 12-byte nonce give (14 << 2) | 2 = 0x3A. With
				// associated data, bit 0x40 is added to make 0x7A.
				TmpBuf[0] = (byte)(((FTagSize - 2 << 2 | 14 - Q) & 0xFF));
				for (i = 0; i <= Q - 1; i++)
					TmpBuf[i + 1] = (byte)((int)FNonce[i] & 0xff);
				// The payload size is written big-endian into bytes Q+1..15; byte i takes bits (15
				// - i) * 8 and up.
				for (i = Q + 1; i <= 15; i++)
					TmpBuf[i] = (byte)(((int)(FPayloadSize >>> (15 - (int)i << 3)) & 0xFF));
				if (FAssociatedDataSize <= 0)
					FAssociatedData = false;
				else
				{
					TmpBuf[0] = (byte)(TmpBuf[0] & 0xff | 0x40);
					FAssociatedData = true;
					// The associated data length prefix is 2 bytes below 0xFF00, 0xFF 0xFE plus 4
					// bytes up to 0xFFFFFFFF, and 0xFF 0xFF plus 8 bytes beyond that. It is kept
					// in FTail.
					if (FAssociatedDataSize >= 0xFF00)
						if (FAssociatedDataSize > 0xFFFFFFFFL)
						{
							FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[10], false, true);
							FTail[0] = (byte)0xFF;
							FTail[1] = (byte)0xFF;
							long ADSize64 = FAssociatedDataSize;
							byte[][] TailRef = new byte[1][];
							system.fpc_initialize_array_dynarr(TailRef, 0);
							TailRef[0] = FTail;
							SBUtils.getBytes64(ADSize64, TailRef, 2);
							FTail = TailRef[0];
						}
						else
						{
							FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[6], false, true);
							FTail[0] = (byte)0xFF;
							FTail[1] = (byte)0xFE;
							int ADSize32 = (int)FAssociatedDataSize;
							byte[][] TailRef = new byte[1][];
							system.fpc_initialize_array_dynarr(TailRef, 0);
							TailRef[0] = FTail;
							SBUtils.getBytes32(ADSize32, TailRef, 2);
							FTail = TailRef[0];
						}
					else
					{
						FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[2], false, true);
						short ADSize16 = (short)((int)FAssociatedDataSize & 0xFFFF);
						byte[][] TailRef = new byte[1][];
						system.fpc_initialize_array_dynarr(TailRef, 0);
						TailRef[0] = FTail;
						SBUtils.getBytes16(ADSize16, TailRef, 0);
						FTail = TailRef[0];
					}
				}
				FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
				byte[][] AEADYRef = new byte[1][];
				system.fpc_initialize_array_dynarr(AEADYRef, 0);
				AEADYRef[0] = FAEADY;
				// The running CBC-MAC starts as the encryption of B0.
				encryptBlockArr(TmpBuf, AEADYRef);
				FAEADY = AEADYRef[0];
				FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);
				// The counter blocks keep only the low three flag bits, 14 - Q, and the counter
				// bytes start at zero.
				FAEADCtr0[0] = (byte)((int)TmpBuf[0] & 0xff & 7);
				for (i = 0; i <= Q - 1; i++)
					FAEADCtr0[i + 1] = (byte)((int)FNonce[i] & 0xff);
				for (i = Q + 1; i <= 15; i++)
					FAEADCtr0[i] = 0;
				FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
				byte[][] Ctr0Ref = new byte[1][];
				system.fpc_initialize_array_dynarr(Ctr0Ref, 0);
				Ctr0Ref[0] = FAEADCtr0;
				byte[][] VectorRef = new byte[1][];
				system.fpc_initialize_array_dynarr(VectorRef, 0);
				VectorRef[0] = FVector;
				// FAEADCtr0 keeps counter 0, and FVector gets the counter the payload starts from.
				SBCryptoProvBuiltInSym.ccmInc24(Ctr0Ref, VectorRef);
				FAEADCtr0 = Ctr0Ref[0];
				FVector = VectorRef[0];
			}
			finally
			{
				SBUtils.releaseArray(new byte[][]{TmpBuf});
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	
	/**
	 * Default answer for this base class: no algorithm is supported.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID, int MacAlgID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, byte[] AlgOID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	/**
	 * The answer is resolved from the object's runtime class, not from this base class.
	 */
	public boolean getIsStreamCipher()
	{
		boolean result = streamCipher((Class<? extends TElBuiltInSymmetricCrypto>) this.getClass());
		return result;
	}
	
	/**
	 * Default for this base class: both lengths are zero.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID, int[] KeyLen, int[] BlockLen) 
	{
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, byte[] OID, int[] KeyLen, int[] BlockLen) 
	{
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}
	
	public TElBuiltInSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			FGCMCtx = new TSBGCMContext();
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FOnProgress = new TSBProgressEvent();
			
			// This constructor always ends by raising the unsupported-algorithm error once the
			// fields are created.
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	public TElBuiltInSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			FGCMCtx = new TSBGCMContext();
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FOnProgress = new TSBProgressEvent();
			
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
}
