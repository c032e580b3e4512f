package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{

	protected byte[] FTail;
	protected byte[] FPadBytes;
	protected int FBlockSize;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected TSBBuiltInSymmetricCipherPadding FPadding;
	protected boolean FAssociatedData;
	protected TSBGCMContext FGCMCtx;
	protected long FAEADASize;
	protected long FAEADPSize;

	/**
	 * Decrypts InSize bytes in a streaming step. A call with no output buffer, or OutSize zero,
	 * only stores a size estimate in OutSize. In the default block modes, whole blocks are
	 * decrypted and any remainder is kept in FTail for the next call.
	 */
	public final void decryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int EstimatedSize = 0, OldSize = 0, Count = 0, Size = 0, OutBytes = 0, InBufPtr = 0, OutBufPtr = 0;
			if (InSize == 0)
			{
				OutSize[0] = 0;
				return;
			}
			if (!getIsStreamCipher())
			{
				switch (FMode.fpcOrdinal())
				{
				case 3:
				case 4:
					EstimatedSize = InSize;
					break;
				case 5:
				case 6:
					EstimatedSize = 0;
					break;
				default:
					EstimatedSize = InSize + ((FTail != null) ? FTail.length : 0);
					// The estimate is an upper bound. With block 16, a 5-byte tail and InSize 30,
					// it is 35 - 3 = 32, which is two blocks.
					EstimatedSize -= (EstimatedSize % FBlockSize);
					break;
				}
			}
			else
				EstimatedSize = InSize;
			if (OutBuffer[0] == null || OutBuffer[0].length == 0 || OutSize[0] == 0)
			{
				// The size query never reports zero, even for modes that write nothing now.
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
				return;
			}
			if (OutSize[0] < EstimatedSize)
				throw new EElSymmetricCryptoError(88080, "Buffer too small");
			// Lengths are counted before any data is handled, and always go to the associated-data
			// or payload total selected by FAssociatedData.
			switch (FMode.fpcOrdinal())
			{
			case 5:
				if (!FAssociatedData)
					FAEADPSize += InSize;
				else
					FAEADASize += InSize;
				break;
			case 6:
				if (!FAssociatedData)
					FGCMCtx.PSize += InSize;
				else
					FGCMCtx.ASize += InSize;
				break;
			}
			if (!getIsStreamCipher())
			{
				switch (FMode.fpcOrdinal())
				{
				case 3:
				case 4:
					((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
					OutSize[0] = InSize;
					break;
				case 5:
				case 6:
					if (FTail != null)
						OldSize = FTail.length;
					else
						OldSize = 0;
					// These modes only gather input in FTail here, so nothing is written on this
					// call.
					FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
					SBUtils.sbMove(InBuffer, InIndex, FTail, OldSize, InSize);
					OutSize[0] = 0;
					break;
				default:
					if (FTail != null)
						OldSize = FTail.length;
					else
						OldSize = 0;
					OutBytes = 0;
					InBufPtr = InIndex;
					OutBufPtr = OutIndex;
					// Under one block in total, the input is only appended to the tail.
					if (InSize + OldSize < FBlockSize)
					{
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
						SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, InSize);
						Count = 0;
					}
					else
					{
						if (OldSize > 0)
						{
							// The old tail is topped up to one full block from the front of the
							// input and decrypted first.
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
							Size = FBlockSize - OldSize;
							SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, Size);
							if (FPadding.fpcOrdinal() == 0)
							{
								byte[][] OutBufferCopy_1 = new byte[1][];
								OutBufferCopy_1[0] = OutBuffer[0];
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(FTail, 0, OutBufferCopy_1, OutBufPtr, FBlockSize);
								OutBuffer[0] = OutBufferCopy_1[0];
								OutBytes += FBlockSize;
							}
							else
							{
								// With padding, the newest decrypted block stays in FPadBytes
								// instead of the output. The block held from before is written out
								// first, so the last block seen is always the one withheld.
								if (FPadBytes == null || FPadBytes.length <= 0)
								{
									FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize], false, true);
								}
								else
								{
									SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutBufPtr, FBlockSize);
									OutBytes += FBlockSize;
								}
								byte[][] FPadBytesCopy_2 = new byte[1][];
								FPadBytesCopy_2[0] = FPadBytes;
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(FTail, 0, FPadBytesCopy_2, 0, FBlockSize);
								FPadBytes = FPadBytesCopy_2[0];
							}
							InBufPtr += Size;
							OutBufPtr += OutBytes;
							Count = (InSize - Size) / FBlockSize;
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize], false, true);
							if (FTail != null && FTail.length > 0)
								SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null?FTail.length:0);
						}
						else
						{
							// With no tail, this equals InSize / FBlockSize whole blocks.
							Count = EstimatedSize / FBlockSize;
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
							if (FTail != null && FTail.length > 0)
								SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null?FTail.length:0);
						}
					}
					if (Count > 0)
					{
						if (FPadding.fpcOrdinal() == 0)
						{
							byte[][] OutBufferCopy_3 = new byte[1][];
							OutBufferCopy_3[0] = OutBuffer[0];
							((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, OutBufferCopy_3, OutBufPtr, Count * FBlockSize);
							OutBuffer[0] = OutBufferCopy_3[0];
							OutBytes += Count * FBlockSize;
						}
						else
						{
							if (FPadBytes == null || FPadBytes.length <= 0)
							{
								FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize], false, true);
							}
							else
							{
								SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutBufPtr, FBlockSize);
								OutBufPtr += FBlockSize;
								OutBytes += FBlockSize;
							}
							// All blocks except the last go straight to the output. The last one
							// replaces the held block in FPadBytes.
							if (Count > 1)
							{
								byte[][] OutBufferCopy_4 = new byte[1][];
								OutBufferCopy_4[0] = OutBuffer[0];
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, OutBufferCopy_4, OutBufPtr, (Count - 1) * FBlockSize);
								OutBuffer[0] = OutBufferCopy_4[0];
								InBufPtr += (Count - 1) * FBlockSize;
								OutBytes += (Count - 1) * FBlockSize;
							}
							byte[][] FPadBytesCopy_5 = new byte[1][];
							FPadBytesCopy_5[0] = FPadBytes;
							((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, FPadBytesCopy_5, 0, FBlockSize);
							FPadBytes = FPadBytesCopy_5[0];
						}
					}
					OutSize[0] = OutBytes;
					break;
				}
			}
			else
			{
				byte[][] OutBufferCopy_6 = new byte[1][];
				OutBufferCopy_6[0] = OutBuffer[0];
				decryptStreamBlock(InBuffer, InIndex, OutBufferCopy_6, OutIndex, InSize);
				OutBuffer[0] = OutBufferCopy_6[0];
				OutSize[0] = InSize;
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

}
