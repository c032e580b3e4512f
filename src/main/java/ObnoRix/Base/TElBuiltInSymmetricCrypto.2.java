package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject {
	protected TSBGCMContext FGCMCtx;
	protected int FBlockSize;
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;

	/**
	 * Builds the 4-bit GHASH table from H (H0 high, H1 low). Entry n sits at HTable[2n] (high) and
	 * HTable[2n+1] (low). Because GCM bit order is reflected, entry 8 is H itself, 4 is H·x, 2 is
	 * H·x² and 1 is H·x³.
	 */
	protected final void ghashInit() {
		long vh = (long)0;
		long vl = (long)0;
		boolean carry = false;
		FGCMCtx.HTable[0] = 0;
		FGCMCtx.HTable[1] = 0;
		vh = FGCMCtx.H0;
		vl = FGCMCtx.H1;
		FGCMCtx.HTable[16] = vh;
		FGCMCtx.HTable[17] = vl;
		
		// Multiplies by x in GCM bit order: shift the 128-bit value right by one and, if a 1 bit
		// drops off, fold in the reduction constant 0xE1 in the top byte.
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh >>>= 1;
		if (carry) vh ^= 0xE100000000000000L;
		FGCMCtx.HTable[8] = vh;
		FGCMCtx.HTable[9] = vl;
		
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh >>>= 1;
		if (carry) vh ^= (long)0xE100000000000000L;
		FGCMCtx.HTable[4] = vh;
		FGCMCtx.HTable[5] = vl;
		
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh = (long)(vh >>> 1);
		if (carry) vh ^= 0xE100000000000000L;
		FGCMCtx.HTable[2] = vh;
		FGCMCtx.HTable[3] = vl;
		
		// Mixed entries are XORs of the single-bit ones, e.g. entry 6 = 4 ^ 2 and entry 15 = 8 ^
		// 7. Entries 1, 2, 4 and 8 must be done first.
		FGCMCtx.HTable[6] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[7] = vl ^ FGCMCtx.HTable[5];
		
		vh = FGCMCtx.HTable[8];
		vl = FGCMCtx.HTable[9];
		
		FGCMCtx.HTable[10] = vh ^ FGCMCtx.HTable[2];
		FGCMCtx.HTable[11] = vl ^ FGCMCtx.HTable[3];
		FGCMCtx.HTable[12] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[13] = vl ^ FGCMCtx.HTable[5];
		FGCMCtx.HTable[14] = vh ^ FGCMCtx.HTable[6];
		FGCMCtx.HTable[15] = vl ^ FGCMCtx.HTable[7];
		
		vh = FGCMCtx.HTable[16];
		vl = FGCMCtx.HTable[17];
		
		FGCMCtx.HTable[18] = vh ^ FGCMCtx.HTable[2];
		FGCMCtx.HTable[19] = vl ^ FGCMCtx.HTable[3];
		FGCMCtx.HTable[20] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[21] = vl ^ FGCMCtx.HTable[5];
		FGCMCtx.HTable[22] = vh ^ FGCMCtx.HTable[6];
		FGCMCtx.HTable[23] = vl ^ FGCMCtx.HTable[7];
		FGCMCtx.HTable[24] = vh ^ FGCMCtx.HTable[8];
		FGCMCtx.HTable[25] = vl ^ FGCMCtx.HTable[9];
		FGCMCtx.HTable[26] = vh ^ FGCMCtx.HTable[10];
		FGCMCtx.HTable[27] = vl ^ FGCMCtx.HTable[11];
		FGCMCtx.HTable[28] = vh ^ FGCMCtx.HTable[12];
		FGCMCtx.HTable[29] = vl ^ FGCMCtx.HTable[13];
		FGCMCtx.HTable[30] = vh ^ FGCMCtx.HTable[14];
		FGCMCtx.HTable[31] = vl ^ FGCMCtx.HTable[15];
	}
	
	/**
	 * Sets Y to (Y xor Buf[0..15])·H. Buf needs at least 16 bytes and bytes past 15 are ignored.
	 * HTable must already hold the table for the current H.
	 */
	protected final void ghashUpdate(byte[] Buf) {
		byte[] block = new byte[]{};
		long xh = (long)0;
		long xl = (long)0;
		int nlo = 0;
		int nhi = 0;
		int rem = 0;
		int i = 0;
		
		block = (byte[])system.fpc_setlength_dynarr_generic(block, new byte[16], false, true);
		SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, block, 0);
		SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, block, 8);
		
		nlo = (int)((Buf[15] & 0xFF) ^ (block[15] & 0xFF));
		// Nibbles are doubled to index a (high, low) pair; byte 0x3A gives nlo = 20 (entry 10) and
		// nhi = 6 (entry 3).
		nhi = (nlo >>> 4) << 1;
		nlo = (int)(nlo & 0xF) << 1;
		
		xh = FGCMCtx.HTable[(int)nlo];
		xl = FGCMCtx.HTable[(int)nlo + 1];
		
		// Nibbles run from the last byte to the first, low nibble before high. Each later step
		// shifts X right by 4 bits, folds the 4 dropped bits back in through GCM_REM_BITS, then
		// adds the table entry. The loop exits after byte 0's high nibble, 32 nibbles in all.
		for (i = 15; ; ) {
			rem = (int)xl & 0xF;
			xl = (long)((xh << 60) | (xl >>> 4));
			xh = (long)((xh >>> 4) ^ (long)(SBCryptoProvBuiltInSym.GCM_REM_BITS[(int)rem]));
			
			xh ^= FGCMCtx.HTable[(int)nhi];
			xl ^= FGCMCtx.HTable[(int)nhi + 1];
			
			if (--i < 0) {
				break;
			}
			
			nlo = (int)((Buf[i] & 0xFF) ^ (block[i] & 0xFF));
			nhi = (nlo >>> 4) << 1;
			nlo = (int)(nlo & 0xF) << 1;
			
			rem = (int)xl & 0xF;
			xl = (long)((xh << 60) | (xl >>> 4));
			xh = (long)((xh >>> 4) ^ (long)(SBCryptoProvBuiltInSym.GCM_REM_BITS[(int)rem]));
			
			xh ^= FGCMCtx.HTable[(int)nlo];
			xl ^= FGCMCtx.HTable[(int)nlo + 1];
		}
		
		FGCMCtx.Y0 = xh;
		FGCMCtx.Y1 = xl;
	}
	
	/**
	 * Picks the routine for the mode and block size. Stream ciphers get none. ECB, CBC, CFB and
	 * CTR take 8- or 16-byte blocks, GCM only 16, CCM any. Other combinations throw 88076.
	 */
	final protected void internalEncryptInit() {
		try {
			if (!getIsStreamCipher()) {
				if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 8)) {			// ECB
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 8)) {			// CBC
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 8)) {			// CFB
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB88", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB816", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 8)) {			// CTR
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 6) && (FBlockSize == 16)) {			// GCM
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptGCM", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
					initializeGCM();
				}
				else if (FMode.fpcOrdinal() == 5) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCCM", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
					initializeCCM();
				}
				else if (FMode.fpcOrdinal() == 7) {
					// no encryption routine is set up for this mode
				}
				else {
					throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
				}
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	/**
	 * Handles Size / FBlockSize whole blocks; a partial trailing block is neither read nor
	 * written, and Size below 8 does nothing.
	 */
	protected void internalEncryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		
		Count = Size / FBlockSize;
		
		for (Index = 0; Index <= (Count - 1); Index++) {
			// Little-endian packing: bytes 01 02 03 04 give B0 = 0x04030201. Output is unpacked
			// the same way.
			B0 =
				(int)((int)(Buffer[InIndex + 0]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 1]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 2]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 3]) & 0xFF) << 24);
			
			B1 =
				(int)((int)(Buffer[InIndex + 4]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 5]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 6]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 7]) & 0xFF) << 24);
			
			InIndex += 8;
			
			{
				int[] ref0 = new int[1];
				ref0[0] = B0;
				int[] ref1 = new int[1];
				ref1[0] = B1;
				encryptBlock8(ref0, ref1);
				B0 = ref0[0];
				B1 = ref1[0];
			}
			
			// The block is fully read before any output is written, so in-place use at the same
			// offset works.
			OutBuffer[0][OutIndex + 0] = (byte)(B0 & 0xFF);
			OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
			
			OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
			OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
			
			OutIndex += 8;
		}
	}
	
	/**
	 * Same as internalEncryptECB8 with four words per 16-byte block.
	 */
	protected void internalEncryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		
		Count = Size / FBlockSize;
		
		for (Index = 0; Index <= (Count - 1); Index++) {
			B0 =
				(int)((int)(Buffer[InIndex + 0]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 1]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 2]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 3]) & 0xFF) << 24);
			
			B1 =
				(int)((int)(Buffer[InIndex + 4]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 5]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 6]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 7]) & 0xFF) << 24);
			
			B2 =
				(int)((int)(Buffer[InIndex + 8]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 9]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 10]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 11]) & 0xFF) << 24);
			
			B3 =
				(int)((int)(Buffer[InIndex + 12]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 13]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 14]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 15]) & 0xFF) << 24);
			
			InIndex += 16;
			
			{
				int[] ref0 = new int[1];
				ref0[0] = B0;
				int[] ref1 = new int[1];
				ref1[0] = B1;
				int[] ref2 = new int[1];
				ref2[0] = B2;
				int[] ref3 = new int[1];
				ref3[0] = B3;
				encryptBlock16(ref0, ref1, ref2, ref3);
				B0 = ref0[0];
				B1 = ref1[0];
				B2 = ref2[0];
				B3 = ref3[0];
			}
			
			OutBuffer[0][OutIndex + 0] = (byte)(B0 & 0xFF);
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
	}
}
