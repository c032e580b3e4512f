/*
 * Checks a key string against a fixed table of ten 20-byte values. isKeyRevoked turns the string
 * into bytes, reduces them with calculateHashNET to 20 bytes and compares that with each row in
 * turn. calculateHashNET builds an 8-byte RC4 key from running XOR and sum accumulators over every
 * key byte, then encrypts the key's first 20 bytes, zero-padded, under it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRevokedKeys {
/**
 * Rows are 20 bytes, the same length calculateHashNET returns.
 */
static byte[][] _RevokedKeys = new byte[10][20]; 

public static final boolean isKeyRevoked(String Key) {
	byte[] Bytes;
	byte[] Hash;
	boolean result;
	int I;
	
	
	Bytes= new byte[0]; 
	Hash= new byte[0]; 
	result= false;
	I= 0;
	Bytes = SBUtils.bytesOfString(Key);
	Hash = calculateHashNET(Bytes);
	result = false;
	I --;
	do {
		I ++;
		if(SBUtils.compareMem(_RevokedKeys[I], Hash)) {
			result = true;
			break;
		} 
	} while (!(I >= 9)) ;
	return result;
} 

// Derives an RC4 key from the key bytes and encrypts their first 20 bytes (zero-padded) with it.
static final byte[] calculateHashNET(byte[] Key) {
	
	TRC4Context Ctx = new TRC4Context();
	$SBRevokedKeys$$_fpc_nestedvars$5 $_fpc_nestedvars = new $SBRevokedKeys$$_fpc_nestedvars$5();
	byte[] result;
	byte[] SymKey;
	byte[] EncSrc;
	byte[] EncRes;
	int I;
	short XorResult1;
	short AddResult1;
	short XorResult2;
	short AddResult2;
	short XorResult3;
	short AddResult3;
	int AddResult4;
	
	
	result= new byte[0]; 
	SymKey= new byte[0]; 
	EncSrc= new byte[0]; 
	EncRes= new byte[0]; 
	I= 0;
	XorResult1= 0;
	AddResult1= 0;
	XorResult2= 0;
	AddResult2= 0;
	XorResult3= 0;
	AddResult3= 0;
	AddResult4= 0;
	XorResult1 = 0;
	AddResult1 = 0;
	XorResult2 = 90;
	AddResult2 = 12;
	XorResult3 = 255;
	AddResult3 = 34;
	AddResult4 = 0;
	// A null Key is treated as empty, so the starting accumulator values alone form the RC4 key.
	for (I = 0; I <= ((Key != null ? Key.length : 0) - 1); I ++ )
	{
		XorResult1= (short)(XorResult1 ^ ((Key[ I ]) & 0xFF));
		AddResult1= (short)(AddResult1 + ((Key[ I ]) & 0xFF));
		// Every accumulator except AddResult4 is masked to 8 bits after each update; AddResult4 is
		// masked to 16.
		AddResult1= (short)(AddResult1 & 0xFF);
		XorResult2= (short)(XorResult2 ^ AddResult1);
		AddResult2= (short)(AddResult2 + XorResult1);
		AddResult2= (short)(AddResult2 & 0xFF);
		// ~b equals -b - 1 in int arithmetic before the mask; for a single byte 1 this gives 255 -
		// 13 - 2 = 240.
		XorResult3= (short)(XorResult3 - AddResult2 + ~((Key[ I ]) & 0xFF));
		XorResult3= (short)(XorResult3 & 0xFF);
		AddResult3= (short)(AddResult3 + AddResult1 + XorResult1 + XorResult2 + XorResult3);
		AddResult3= (short)(AddResult3 & 0xFF);
		AddResult4= AddResult4 + ((((Key[ I ]) & 0xFF) << 8) | XorResult2);
		AddResult4= AddResult4 & 0xFFFF;
	} 
	// The one-byte key {1} yields the RC4 key 1, 1, 91, 13, 240, 1, 91, 111, with AddResult4 = 347
	// split into its high and low byte.
	SymKey = (byte[])system.fpc_setlength_dynarr_generic(SymKey,new byte[8],false,true);
	SymKey[0]= (byte)XorResult1;
	SymKey[1]= (byte)AddResult1;
	SymKey[2]= (byte)XorResult2;
	SymKey[3]= (byte)AddResult2;
	SymKey[4]= (byte)XorResult3;
	SymKey[5]= (byte)(AddResult4 >>> 8);
	SymKey[6]= (byte)(AddResult4 & 0xFF);
	SymKey[7]= (byte)AddResult3;
	
	SBRC4.initialize(Ctx,SymKey);
	EncSrc = (byte[])system.fpc_setlength_dynarr_generic(EncSrc,new byte[20],false,true);
	EncRes = (byte[])system.fpc_setlength_dynarr_generic(EncRes,new byte[20],false,true);
	// Zero fill pads keys shorter than 20 bytes; longer keys have only their first 20 bytes
	// encrypted, though every byte shaped the RC4 key.
	system.fillchar(EncSrc, 20, (byte)0);
	
	SBUtils.sbMove(Key, 0, EncSrc, 0, intMin($_fpc_nestedvars, (Key != null ? Key.length : 0), 20));
	// encrypt returns its output through this one-element array, read back into EncRes.
	byte[][] EncRes_arr = new byte[1][];
	system.fpc_initialize_array_dynarr(EncRes_arr,0);
	EncRes_arr[0] = EncRes;
	SBRC4.encrypt(Ctx, EncSrc, EncRes_arr, 20);
	EncRes = EncRes_arr[0];
	result = (byte[])system.fpc_setlength_dynarr_generic(result,new byte[20],false,true);
	SBUtils.sbMove(EncRes, 0, result, 0, (result != null ? result.length : 0));
	return result;
} 

/**
 * Returns the smaller of A and B, or B when they are equal.
 */
public static final int intMin($SBRevokedKeys$$_fpc_nestedvars$5 $_fpc_nestedvars, int A, int B) {
	int result;
	
	
	result= 0;
	if (B <= A)
		result = B;
	else
		result= A;
	return result;
}

static {
		system.fpc_tcon_byte_array_from_string("\0\0\0\0\0\0\0\0\0\0",_RevokedKeys[0],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[1],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[2],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[3],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[4],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[5],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[6],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[7],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[8],0,20);
		system.fpc_tcon_byte_array_from_string("",_RevokedKeys[9],0,20);
}
}
