package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

// CFB8 decryption for 8- and 16-byte block ciphers, and GCM decryption.
public class TElBuiltInSymmetricCrypto extends TObject
{
	protected boolean FAssociatedData;
	protected TSBGCMContext FGCMCtx;
	protected int FBlockSize;
	protected byte[] FVector;
	protected int FBytesLeft;

	/**
	 * Decrypts Size bytes in CFB mode with full-block feedback for an 8-byte block. FVector must
	 * hold exactly FBlockSize bytes, and the byte offsets below assume FBlockSize is 8. FBytesLeft
	 * == FBlockSize means no keystream is pending. A smaller value means FVector starts with
	 * FBytesLeft unused keystream bytes, followed by the ciphertext already consumed from that
	 * block.
	 */
	protected void internalDecryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0, Count = 0, B0 = 0, B1 = 0, IV0 = 0, IV1 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
			{
				// Checked first so every FVector index below stays within the block.
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}// if
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft)
			{
				Count = (int)SBUtils.min((long)FBytesLeft, (long)Size);
				for (Index = 0; Index <= Count - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Count - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Count] & 0xFF);
				}// for
				for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index ++)
				{
					// Appends the Count ciphertext bytes just consumed, read before InIndex moves.
					// Example with block 8: after a 3-byte tail, FVector is K3..K7 C0 C1 C2 and
					// FBytesLeft is 5. A following 10-byte call uses K3..K7, FVector becomes
					// C0..C7, FBytesLeft resets to 8, and the last 5 bytes go on to the tail.
					FVector[Index] = (byte)(Buffer[InIndex + Index + Count - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				// Once all the keystream is used, FVector is the whole previous ciphertext block,
				// which is the next feedback value.
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// if
			{
				int[] tmp0 = new int[1];
				int[] _ref0 = tmp0;
				int[] tmp1 = new int[1];
				int[] _ref1 = tmp1;
				blockToUInts8(FVector, _ref0, _ref1);
				IV0 = _ref0[0];
				IV1 = _ref1[0];
			}
			Count = Size / FBlockSize;
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					encryptBlock8(tmp0, tmp1);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
				}
				// Packs the input bytes little-endian into 32-bit words to XOR with the keystream
				// words.
				B0 = ((Buffer[InIndex + 0] & 0xFF) | ((Buffer[InIndex + 1] & 0xFF)<<8) | ((Buffer[InIndex + 2] & 0xFF)<<16) | ((Buffer[InIndex + 3] & 0xFF)<<24));
				B1 = ((Buffer[InIndex + 4] & 0xFF) | ((Buffer[InIndex + 5] & 0xFF)<<8) | ((Buffer[InIndex + 6] & 0xFF)<<16) | ((Buffer[InIndex + 7] & 0xFF)<<24));
				IV0 ^= B0;
				IV1 ^= B1;
				OutBuffer[0][OutIndex + 0] = (byte)(IV0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)(((int)((long)IV0 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)(((int)((long)IV0 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)(((int)((long)IV0 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(IV1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)(((int)((long)IV1 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)(((int)((long)IV1 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)(((int)((long)IV1 >>> 24)) & 0xFF);
				// The ciphertext block, not the plaintext, feeds the next block.
				IV0 = B0;
				IV1 = B1;
				InIndex += 8;
				OutIndex += 8;
			}// for
			Size -= Count * FBlockSize;
			if (Size <= 0)
			{
				// With no full blocks, this writes back the same words read from FVector above.
				uIntsToBlock8(IV0, IV1, FVector);
			}// if
			else
			{
				// trailing partial block: keep the unused keystream in FVector
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					encryptBlock8(tmp0, tmp1);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
				}
				// FVector now holds the whole keystream block. The tail uses its first Size bytes
				// and shifts in Size ciphertext bytes, as in the leftover step.
				uIntsToBlock8(IV0, IV1, FVector);
				for (Index = 0; Index <= Size - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Size - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Size] & 0xFF);
				}// for
				for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Size - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Size;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// else
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same as internalDecryptCFB88 for a 16-byte block; the offsets below assume FBlockSize is 16.
	 */
	protected void internalDecryptCFB816(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0, Count = 0, B0 = 0, B1 = 0, B2 = 0, B3 = 0, IV0 = 0, IV1 = 0, IV2 = 0, IV3 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}// if
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft)
			{
				Count = (int)SBUtils.min((long)FBytesLeft, (long)Size);
				for (Index = 0; Index <= Count - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Count - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Count] & 0xFF);
				}// for
				for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Count - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// if
			{
				int[] tmp0 = new int[1];
				int[] _ref0 = tmp0;
				int[] tmp1 = new int[1];
				int[] _ref1 = tmp1;
				int[] tmp2 = new int[1];
				int[] _ref2 = tmp2;
				int[] tmp3 = new int[1];
				int[] _ref3 = tmp3;
				blockToUints16(FVector, _ref0, _ref1, _ref2, _ref3);
				IV0 = _ref0[0];
				IV1 = _ref1[0];
				IV2 = _ref2[0];
				IV3 = _ref3[0];
			}
			Count = Size / FBlockSize;
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				B0 = ((Buffer[InIndex + 0] & 0xFF) | ((Buffer[InIndex + 1] & 0xFF)<<8) | ((Buffer[InIndex + 2] & 0xFF)<<16) | ((Buffer[InIndex + 3] & 0xFF)<<24));
				B1 = ((Buffer[InIndex + 4] & 0xFF) | ((Buffer[InIndex + 5] & 0xFF)<<8) | ((Buffer[InIndex + 6] & 0xFF)<<16) | ((Buffer[InIndex + 7] & 0xFF)<<24));
				B2 = ((Buffer[InIndex + 8] & 0xFF) | ((Buffer[InIndex + 9] & 0xFF)<<8) | ((Buffer[InIndex + 10] & 0xFF)<<16) | ((Buffer[InIndex + 11] & 0xFF)<<24));
				B3 = ((Buffer[InIndex + 12] & 0xFF) | ((Buffer[InIndex + 13] & 0xFF)<<8) | ((Buffer[InIndex + 14] & 0xFF)<<16) | ((Buffer[InIndex + 15] & 0xFF)<<24));
				IV0 ^= B0;
				IV1 ^= B1;
				IV2 ^= B2;
				IV3 ^= B3;
				OutBuffer[0][OutIndex + 0] = (byte)(IV0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)(((int)((long)IV0 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)(((int)((long)IV0 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)(((int)((long)IV0 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(IV1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)(((int)((long)IV1 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)(((int)((long)IV1 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)(((int)((long)IV1 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 8] = (byte)(IV2 & 0xFF);
				OutBuffer[0][OutIndex + 9] = (byte)(((int)((long)IV2 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 10] = (byte)(((int)((long)IV2 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 11] = (byte)(((int)((long)IV2 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 12] = (byte)(IV3 & 0xFF);
				OutBuffer[0][OutIndex + 13] = (byte)(((int)((long)IV3 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 14] = (byte)(((int)((long)IV3 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 15] = (byte)(((int)((long)IV3 >>> 24)) & 0xFF);
				IV0 = B0;
				IV1 = B1;
				IV2 = B2;
				IV3 = B3;
				InIndex += 16;
				OutIndex += 16;
			}// for
			Size -= Count * FBlockSize;
			if (Size <= 0)
			{
				uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
			}// if
			else
			{
				// trailing partial block: keep the unused keystream in FVector
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
				for (Index = 0; Index <= Size - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Size - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Size] & 0xFF);
				}// for
				for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Size - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Size;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// else
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Decrypts only whole blocks, since Count = Size / FBlockSize. With block 16, a Size of 40
	 * handles 32 bytes and leaves the last 8 untouched. When FAssociatedData is set, the blocks
	 * are only hashed and nothing is written to OutBuffer.
	 */
	protected void internalDecryptGCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		byte[] Block = new byte[0];
		int Index = 0, Count = 0, OIndex = 0, IV0 = 0, IV1 = 0, IV2 = 0, IV3 = 0;
		Count = Size / FBlockSize;
		Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		if (!FAssociatedData)
		{
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
				// GHASH runs over the ciphertext, so it must see Block before Block is reused for
				// the keystream.
				ghashUpdate(Block);
				// The counter is encrypted from a copy; FGCMCtx itself changes only in the
				// increment below.
				IV0 = FGCMCtx.IV0;
				IV1 = FGCMCtx.IV1;
				IV2 = FGCMCtx.IV2;
				IV3 = FGCMCtx.IV3;
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex ++)
				{
					OutBuffer[0][OutIndex + OIndex] = (byte)((Buffer[InIndex + OIndex] & 0xFF) ^ (Block[OIndex] & 0xFF));
				}// for
				OutIndex += FBlockSize;
				InIndex += FBlockSize;
				// increment the big-endian counter word
				FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
			}// for
		}// if
		else
		{
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
				ghashUpdate(Block);
				InIndex += 16;
			}// for
		}// else
		final byte[][] holder = new byte[1][];
		system.fpc_initialize_array_dynarr(holder, 0);
		holder[0] = Block;
		SBUtils.releaseArray(holder);
		Block = holder[0];
	}

}
