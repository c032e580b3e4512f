package ObnoRix.Base;
import org.freepascal.rtl.TObject;

// This file holds part of the class TElBuiltInSymmetricCrypto. It selects the decryption
// routine for the configured cipher mode and block size, and implements the ECB and CBC
// block decryption loops.
// Used here, declared in other parts:
//   protected final void blockToUInts8(byte[] Buf, int[] B0, int[] B1)
//   protected final void blockToUints16(byte[] Buf, int[] B0, int[] B1, int[] B2, int[] B3)
//   protected final void uIntsToBlock8(int B0, int B1, byte[] Buf)
//   protected final void uIntsToBlock16(int B0, int B1, int B2, int B3, byte[] Buf)
//   protected void decryptBlock8(int[] B0, int[] B1)
//   protected void decryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
//   protected void initializeGCM()
//   protected void initializeCCM()
//   public boolean getIsStreamCipher()
//   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
public class TElBuiltInSymmetricCrypto extends TObject {

	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	protected int FBlockSize;
	protected byte[] FVector;

	/**
	 * Picks the decryption routine for FMode and FBlockSize. A stream cipher leaves
	 * FInternalDecryptFunction untouched. GCM is chosen only for 16-byte blocks, so mode 6 with
	 * 8-byte blocks ends at the error below. CCM is chosen for any block size.
	 */
	protected final void internalDecryptInit()
	{
		try
		{
			if (!getIsStreamCipher())
			{
				if (FMode.fpcOrdinal() == 1 && FBlockSize == 8)
				{
					// The string names a method of this class, and the Class list must match its
					// parameters ("[B" is byte[], "[[B" is byte[][]). Renaming a routine or
					// changing its signature means changing its entry here.
					new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptECB8", 
						new Class[] 
						{
							Class.forName("[B"),
							Integer.TYPE,
							Class.forName("[[B"),
							Integer.TYPE,
							Integer.TYPE
						}
					).fpcDeepCopy(FInternalDecryptFunction);
				}
				else 
					if (FMode.fpcOrdinal() == 1 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptECB16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 2 && FBlockSize == 8)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCBC8",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 2 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCBC16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 3 && FBlockSize == 8)
					{
						// CTR decryption reuses the CTR encryption routine. The mode XORs the data
						// with a keystream made by encrypting a counter, so the same operation
						// undoes it.
						new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR8",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 3 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 4 && FBlockSize == 8)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCFB88",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 4 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCFB816",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 6 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptGCM",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
						initializeGCM();
					}
				else 
					if (FMode.fpcOrdinal() == 5)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCCM",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
						initializeCCM();
					}
				else
				{
					// Mode 7 leaves whatever routine FInternalDecryptFunction held before.
					if (FMode.fpcOrdinal() == 7)
					{
						// mode 7 sets no decryption routine here
					}
					else
					{
						if (FMode.fpcOrdinal() == 0 && getIsStreamCipher())
						{
							new TSBSymmetricCryptoProcessingFunction().fpcDeepCopy(FInternalDecryptFunction);
						}
						else {
							throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
						}
					}
				}
			}
		}
		catch (Throwable undeclared$)
		{
			// Class.forName declares a checked exception. Every Throwable caught here is passed to
			// rethrow$, and what it yields is thrown, so this method needs no throws clause.
			throw rethrow$(undeclared$);
		}
	}
	/**
	 * Decrypts Size / FBlockSize blocks independently, reading from Buffer at InIndex and writing
	 * to OutBuffer[0] at OutIndex. OutBuffer is a one-element holder for the output array.
	 */
	protected void internalDecryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		// Only whole blocks are processed and trailing bytes are ignored. For Size 20 and an
		// 8-byte block, Count is 2, so 16 bytes are decrypted and the last 4 are left alone. A
		// Size below one block decrypts nothing.
		Count = Size / FBlockSize;
		int last = Count - 1;
		Index = 0;
		if (last >= Index)
		{
			// Index starts one below zero so that the do-while runs exactly Count times.
			Index--;
			do
			{
				Index++;
				byte[] srcCopy0 = Buffer;
				// Bytes are packed little-endian: input bytes 01 02 03 04 give B0 = 0x04030201.
				// The output writes unpack in the same order.
				B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
				byte[] srcCopy1 = Buffer;
				B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
				InIndex += 8;
				
				// One-element arrays carry the words into decryptBlock8 and back, because Java has
				// no by-reference int parameters.
				int[] blockRef0 = new int[1];
				blockRef0[0] = B0;
				int[] blockRef1 = new int[1];
				blockRef1[0] = B1;
				decryptBlock8(blockRef0, blockRef1);
				B0 = blockRef0[0];
				B1 = blockRef1[0];
				// The whole block is read before any output is written, so decrypting in place
				// with the same array and index is possible.
				OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
				OutIndex += 8;
			}
			while (last > Index);
		}
	}
	/**
	 * ECB for 16-byte blocks read as four little-endian words. The same whole-block rule as in
	 * internalDecryptECB8 applies.
	 */
	protected void internalDecryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		Count = Size / FBlockSize;
		int last = Count - 1;
		Index = 0;
		if (last >= Index)
		{
			Index--;
			do
			{
				Index++;
				byte[] srcCopy0 = Buffer;
				B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
				byte[] srcCopy1 = Buffer;
				B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
				byte[] srcCopy2 = Buffer;
				B2 = (0xFF & srcCopy2[InIndex + 8]) | (0xFF & srcCopy2[InIndex + 9]) << 8 | (0xFF & srcCopy2[InIndex + 10]) << 16 | (0xFF & srcCopy2[InIndex + 11]) << 24;
				byte[] srcCopy3 = Buffer;
				B3 = (0xFF & srcCopy3[InIndex + 12]) | (0xFF & srcCopy3[InIndex + 13]) << 8 | (0xFF & srcCopy3[InIndex + 14]) << 16 | (0xFF & srcCopy3[InIndex + 15]) << 24;
				InIndex += 16;

				int[] blockRef0 = new int[1];
				blockRef0[0] = B0;
				int[] blockRef1 = new int[1];
				blockRef1[0] = B1;
				int[] blockRef2 = new int[1];
				blockRef2[0] = B2;
				int[] blockRef3 = new int[1];
				blockRef3[0] = B3;
				decryptBlock16(blockRef0, blockRef1, blockRef2, blockRef3);
				B0 = blockRef0[0];
				B1 = blockRef1[0];
				B2 = blockRef2[0];
				B3 = blockRef3[0];
				OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 8] = (byte)(B2 & 0xFF);
				OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 12] = (byte)(B3 & 0xFF);
				OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24) & 0xFF);
				OutIndex += 16;
			}
			while (last > Index);
		}
	}
	/**
	 * CBC decryption: each plaintext block is the decrypted ciphertext XORed with the previous
	 * ciphertext block, and the first block is XORed with FVector.
	 */
	protected void internalDecryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0;
			int Count = 0;
			int C0 = 0;
			int C1 = 0;
			int B0 = 0;
			int B1 = 0;
			int IV0 = 0;
			int IV1 = 0;
			// A null vector counts as length 0, so decryption is refused unless FVector holds
			// exactly one block. uIntsToBlock8 later writes that many bytes back into it.
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			Count = Size / FBlockSize;
			byte[] vectorCopy = FVector;
			
			/* blockToUInts8 modifies "IV0" and "IV1", 
			 * so pass the variable as parameter.
			 */
			
			int[] ivRef0 = new int[1];
			int[] ivRef1 = new int[1];
			
			blockToUInts8(vectorCopy, ivRef0, ivRef1);
			
			IV0 = ivRef0[0];
			IV1 = ivRef1[0];
			
			int last = Count - 1;
			Index = 0;
			if (last >= Index)
			{
				Index--;
				do
				{
					Index++;
					byte[] srcCopy0 = Buffer;
					B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
					byte[] srcCopy1 = Buffer;
					B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
					// The ciphertext is kept before decryption because it is needed after the
					// block has been decrypted in place.
					C0 = B0;
					C1 = B1;

					int[] blockRef0 = new int[1];
					blockRef0[0] = B0;
					int[] blockRef1 = new int[1];
					blockRef1[0] = B1;
					decryptBlock8(blockRef0, blockRef1);
					B0 = blockRef0[0];
					B1 = blockRef1[0];
					
					B0 = B0 ^ IV0;
					B1 = B1 ^ IV1;
					// The saved ciphertext, not the decrypted output, becomes the chaining value
					// for the next block. C0 and C1 hold it because decryptBlock8 overwrites B0
					// and B1.
					IV0 = C0;
					IV1 = C1;
					OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
					OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
					OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
					OutIndex += 8;
					InIndex += 8;
				}
				while (last > Index);
			}
			// Writing the last ciphertext block back into FVector lets the next call continue the
			// chain where this one stopped. With zero full blocks the vector is written back
			// unchanged.
			uIntsToBlock8(IV0, IV1, FVector);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	/**
	 * Works like internalDecryptCBC8 with four words per 16-byte block, so FVector must be 16
	 * bytes long.
	 */
	protected void internalDecryptCBC16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0;
			int Count = 0;
			int C0 = 0;
			int C1 = 0;
			int C2 = 0;
			int C3 = 0;
			int B0 = 0;
			int B1 = 0;
			int B2 = 0;
			int B3 = 0;
			int IV0 = 0;
			int IV1 = 0;
			int IV2 = 0;
			int IV3 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			Count = Size / FBlockSize;
			 byte[] vectorCopy = FVector;
			
			/* blockToUints16 modifies "IV0" to "IV3", 
			 * so pass the variables as parameters.
			 */
			
			int[] ivRef0 = new int[1];
			int[] ivRef1 = new int[1];
			int[] ivRef2 = new int[1];
			int[] ivRef3 = new int[1];
			
			blockToUints16(vectorCopy, ivRef0, ivRef1, ivRef2, ivRef3);
			
			IV0 = ivRef0[0];
			IV1 = ivRef1[0];
			IV2 = ivRef2[0];
			IV3 = ivRef3[0];
			
			int last = Count - 1;
			Index = 0;
			if (last >= Index)
			{
				Index--;
				do
				{
					Index++;
					byte[] srcCopy0 = Buffer;
					B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
					byte[] srcCopy1 = Buffer;
					B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
					byte[] srcCopy2 = Buffer;
					B2 = (0xFF & srcCopy2[InIndex + 8]) | (0xFF & srcCopy2[InIndex + 9]) << 8 | (0xFF & srcCopy2[InIndex + 10]) << 16 | (0xFF & srcCopy2[InIndex + 11]) << 24;
					byte[] srcCopy3 = Buffer;
					B3 = (0xFF & srcCopy3[InIndex + 12]) | (0xFF & srcCopy3[InIndex + 13]) << 8 | (0xFF & srcCopy3[InIndex + 14]) << 16 | (0xFF & srcCopy3[InIndex + 15]) << 24;
					C0 = B0;
					C1 = B1;
					C2 = B2;
					C3 = B3;

					int[] blockRef0 = new int[1];
					blockRef0[0] = B0;
					int[] blockRef1 = new int[1];
					blockRef1[0] = B1;
					int[] blockRef2 = new int[1];
					blockRef2[0] = B2;
					int[] blockRef3 = new int[1];
					blockRef3[0] = B3;
					decryptBlock16(blockRef0, blockRef1, blockRef2, blockRef3);
					B0 = blockRef0[0];
					B1 = blockRef1[0];
					B2 = blockRef2[0];
					B3 = blockRef3[0];
					
					B0 = B0 ^ IV0;
					B1 = B1 ^ IV1;
					B2 = B2 ^ IV2;
					B3 = B3 ^ IV3;
					IV0 = C0;
					IV1 = C1;
					IV2 = C2;
					IV3 = C3;
					OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
					OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
					OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 8] = (byte)(B2 & 0xFF);
					OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 12] = (byte)(B3 & 0xFF);
					OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24) & 0xFF);
					OutIndex += 16;
					InIndex += 16;
				}
				while (last > Index);
			}
			uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
}
