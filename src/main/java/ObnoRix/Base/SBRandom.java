/*
 * Keeps one shared TElRandom generator behind static methods that seed it and draw bytes, bounded
 * integers, big-number digits and strings from it. The static initializer builds the generator and
 * a read-write lock. sbRndInitOnDemand runs sbRndInit under the global lock whenever FGlobalRandom
 * is null, and every seeding and drawing method calls it first. Each of those methods then holds
 * the write lock of FRndCriticalSection while it touches the generator, so calls from different
 * threads reach it one at a time.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.freepascal.rtl.system;

public final class SBRandom {
/**
 * Fixed 14-byte seed, filled by the static initializer and fed to each generator that sbRndInit
 * creates.
 */
static byte[] sbRndInitSeed = new byte[14]; 
static final String SB_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
/**
 * Null means not yet initialized, which is what sbRndInitOnDemand tests; sbRndCreate replaces it
 * and sbRndDestroy releases it.
 */
static TElRandom FGlobalRandom = null;
/**
 * Only its write lock is ever taken, so it serves as a plain mutual-exclusion lock around
 * FGlobalRandom.
 */
static ReentrantReadWriteLock FRndCriticalSection; 

public static final int sbRndTimeSeed() {
	int result;
	result= 0;
	// Narrowing to int keeps only the low 32 bits of the tick count.
	result= (int)SBUtils.getTickCount();
	return result;
} 

public static final void sbRndInit() {
	sbRndCreate();
	sbRndSeed(sbRndInitSeed);
	sbRndSeedTime();
} 

public static final void sbRndInitOnDemand() {
	// The unlocked test skips the global lock once initialized; the second test inside the lock
	// stops two racing threads from both running sbRndInit.
	if(FGlobalRandom == null) {
		SBUtils.acquireGlobalLock(); 
		try {
			if(FGlobalRandom == null) {
				sbRndInit();
			} 
		} finally {
			SBUtils.releaseGlobalLock();
		}
	} 
} 

public static final void sbRndCreate() {
	SBUtils.acquireGlobalLock(); 
	try {
		// The old generator and lock are destroyed first so their global registrations are dropped
		// before the new objects are registered.
		if (FGlobalRandom != null)
		{
			sbRndDestroy();
		} 
		FGlobalRandom = new TElRandom();
		SBUtils.registerGlobalObject(FGlobalRandom);
		FRndCriticalSection = new ReentrantReadWriteLock();
		SBUtils.registerGlobalObject(FRndCriticalSection);
	} finally {
		SBUtils.releaseGlobalLock();
	}

} 

public static final void sbRndDestroy() {
	SBUtils.acquireGlobalLock(); 
	try {
		SBUtils.unregisterGlobalObject(FRndCriticalSection);
		// freeAndNil takes a one-element array as a by-reference argument; element 0 is read back
		// to pick up whatever it left there.
		Object[] FRndCriticalSection_arr = new Object[1];
		FRndCriticalSection_arr[0] = FRndCriticalSection;
		SBUtils.freeAndNil(FRndCriticalSection_arr);
		FRndCriticalSection = (ReentrantReadWriteLock)FRndCriticalSection_arr[0];
		SBUtils.unregisterGlobalObject(FGlobalRandom);
		Object[] FGlobalRandom_arr = new Object[1];
		FGlobalRandom_arr[0] = FGlobalRandom;
		SBUtils.freeAndNil(FGlobalRandom_arr);
		FGlobalRandom = (TElRandom)FGlobalRandom_arr[0];
	} finally {
		SBUtils.releaseGlobalLock();
	}
} 

public static final void sbRndSeed(String Salt) {
	TMessageDigest256 M;
	TSHA256Context Ctx;
	byte[] B1;
	byte[] BinM;
	byte[] Arr;
	byte[] vA;
	byte[] vD;
	int A;
	long D;
	int I;
	int J;
	
	
	// Runs 16 rounds, each reseeding the generator with a SHA-256 digest. A round hashes the first
	// 20 bytes of the previous digest, then 1024 times the tick count, wall-clock millis, two
	// bytes folded from the tick count and the UTF-8 salt.
	M= new TMessageDigest256();
	Ctx= new TSHA256Context();
	B1= new byte[0]; 
	BinM= new byte[0]; 
	Arr= new byte[0]; 
	vA= new byte[0]; 
	vD= new byte[0]; 
	A= 0;
	D= 0;
	I= 0;
	J= 0;
	sbRndInitOnDemand();
	B1 = (byte[])system.fpc_setlength_dynarr_generic(B1,new byte[2],false,true);
	BinM = (byte[])system.fpc_setlength_dynarr_generic(BinM,new byte[20],false,true);
	FRndCriticalSection.writeLock().lock();
	// Round one starts from twenty bytes of value 77 instead of a previous digest.
	SBUtils.fillChar(BinM, 20, (byte)77 , 0);
	Arr = SBStrUtils.strToUTF8(Salt);
	I = 0;
	I --;
	do {
		I ++;
		A = (int)SBUtils.getTickCount();
		D = System.currentTimeMillis();
		// Folds A into two bytes: top XOR low byte, then byte 2 XOR byte 1; A = 0x12345678 gives
		// 0x6A and 0x62.
		B1[0] = (byte)((A >>> 24) ^ ((A ) & 255));
		B1[1] = (byte)(((A >>> 16) & 255) ^ ((A >>> 8) & 255));
		// The context restarts each round, so only BinM carries state from one round to the next.
		SBSHA2.initializeSHA256(Ctx);
		SBSHA2.hashSHA256(Ctx, BinM, 0, 20);
		vA = SBUtils.getByteArrayFromDWordLE(A);
		vD = SBUtils.getByteArrayFromInt64LE(D);
		J = 0;
		J --;
		do {
			J ++;
			SBSHA2.hashSHA256(Ctx, vA, 0, 4);
			SBSHA2.hashSHA256(Ctx, vD, 0, 8);
			SBSHA2.hashSHA256(Ctx, B1, 0, 2);
			SBSHA2.hashSHA256(Ctx, Arr, 0, (Arr != null ? Arr.length : 0));
		} while (!(J >= 1023)) ;
		SBSHA2.finalizeSHA256(Ctx).fpcDeepCopy(M);
		BinM = SBUtils.digestToByteArray256(M);
		FGlobalRandom.seed(BinM);
	} while (!(I >= 15)) ;
	FRndCriticalSection.writeLock().unlock();
} 

public static final void sbRndSeed(byte[] Buffer) {
	sbRndInitOnDemand();
	FRndCriticalSection.writeLock().lock();
	FGlobalRandom.seed(Buffer);
	FRndCriticalSection.writeLock().unlock();
} 

public static final void sbRndSeedTime() {
	byte[] A;
	int C;
	double D;
	
	
	A= new byte[0]; 
	C= 0;
	D= 0.0;
	sbRndInitOnDemand();
	// Current millis as 8 little-endian bytes.
	A = SBUtils.getByteArrayFromInt64LE(System.currentTimeMillis());
	sbRndSeed(A);
} 

public static final void sbRndGenerate(byte[] Buffer, int Size) {
	sbRndInitOnDemand();
	FRndCriticalSection.writeLock().lock();
	FGlobalRandom.generate(Buffer, Size);
	FRndCriticalSection.writeLock().unlock();
} 

public static final void sbRndGenerate(byte[] Buffer, int Offset, int Count) {
	sbRndInitOnDemand();
	FRndCriticalSection.writeLock().lock();
	FGlobalRandom.generate(Buffer, Offset, Count);
	FRndCriticalSection.writeLock().unlock();
} 

/**
 * Reads 4 random bytes as an unsigned 32-bit value and, for a nonzero UpperBound, reduces it
 * modulo the bound taken as unsigned: 0xFFFFFFFF with bound 10 gives 5. A bound of 0 returns all
 * 32 bits as an int.
 */
public static final int sbRndGenerate(int UpperBound) {
	int result;
	byte[] Buf;
	
	
	result= 0;
	Buf= new byte[0]; 
	Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[4],false,true);
	sbRndGenerate(Buf, 4);
	result =  SBUtils.getUInt32(Buf, 0);
	if(UpperBound != 0) {
		result = (int) ((result & 0xFFFFFFFFL) % (UpperBound & 0xFFFFFFFFL));
	} 
	return result;
} 

/**
 * Packs Bytes random bytes little-endian into 32-bit digits: Bytes/4 full digits plus a top digit
 * holding Bytes%4 bytes, dropped when that is zero. Bytes = 6 gives Length 2 with the top digit in
 * its low 16 bits; Bytes = 8 gives Length 2 of full digits; Bytes above 3071 throws.
 */
public static final void sbRndGenerateLInt(TLInt A, int Bytes) {
	
	try {
		int I1;
		long Tm;
		
		
		I1= 0;
		Tm= 0;
		A.Length = (Bytes >>> 2) + 1;
		if (A.Length > 768)
			throw new EElMathException("Number too large");
		for (I1 = 1; I1 <= (A.Length - 1); I1 ++ )
		{
			A.Digits[I1 - 1]= 0;
			// Each byte is its own draw with bound 256, i.e. the low byte of a 32-bit value.
			Tm= (long)(sbRndGenerate(256) & 0xFFFFFFFFL);
			A.Digits[I1 - 1]= (int)(A.Digits[I1 - 1] & 0xFFFFFFFFL | Tm);
			Tm= (long)(sbRndGenerate(256) & 0xFFFFFFFFL);
			Tm= Tm << 8;
			A.Digits[I1 - 1]= (int)(A.Digits[I1 - 1] & 0xFFFFFFFFL | Tm);
			Tm= (long)(sbRndGenerate(256) & 0xFFFFFFFFL);
			Tm= Tm << 16;
			A.Digits[I1 - 1]= (int)(A.Digits[I1 - 1] & 0xFFFFFFFFL | Tm);
			Tm= (long)(sbRndGenerate(256) & 0xFFFFFFFFL);
			Tm= Tm << 24;
			A.Digits[I1 - 1]= (int)(A.Digits[I1 - 1] & 0xFFFFFFFFL | Tm);
		} 
		A.Digits[A.Length - 1]= 0;
		for (I1 = 1; I1 <= (Bytes % 4); I1 ++ )
		{
			Tm= (long)(sbRndGenerate(256) & 0xFFFFFFFFL);
			// (I1 - 1) << 3 is (I1 - 1) * 8, placing the partial bytes at bits 0, 8 and 16.
			Tm= Tm << ((I1 - 1) << 3);
			A.Digits[A.Length - 1]= (int)(A.Digits[A.Length - 1] & 0xFFFFFFFFL | Tm);
		} 
		if (Bytes % 4 == 0)
			A.Length-- ;
	} catch (Throwable thrown) {
		throw rethrow(thrown);
	}
} 

public static final void sbRndRandomize(byte[] Seed) {
	sbRndInitOnDemand();
	FRndCriticalSection.writeLock().lock();
	FGlobalRandom.randomize(Seed);
	FRndCriticalSection.writeLock().unlock();
} 

public static final String sbRndString(int Len) {
	String result;
	result= "";
	result = sbRndString(Len, SB_ALPHABET);
	return result;
} 

/**
 * Maps each random byte to Alphabet by byte mod length; with the 62-character default, byte 200
 * gives 200 % 62 = 14, 'o'. Len 0 returns an empty string.
 */
public static final String sbRndString(int Len, String Alphabet) {
	String result;
	byte[] Buf;
	int ALen;
	int i;
	Object o = null;
	
	
	result= "";
	Buf= new byte[0]; 
	ALen= 0;
	i= 0;
	Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[Len],false,true);
	sbRndGenerate(Buf, 0, Len);
	if (Alphabet == null)
		ALen= 0;
	else {
		ALen= Alphabet.length();
	} 
	StringBuilder res = new StringBuilder();
	for (i = 0; i <= (Len - 1); i ++ )
		res.append(Alphabet.charAt((((Buf[ i ]) & 0xFF) % ALen) + 1 - 1));
	result = res.toString();
	return result;
} 

// Rethrows any throwable, checked ones included, without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}

static {
		FGlobalRandom = null;
		 
		system.fpc_tcon_byte_array_from_string("\u243f\u6a88\u85a3\u08d3\u1319\u8a2e\u0370",sbRndInitSeed,0,14);
		// Because the generator already exists at class load, sbRndInitOnDemand does not run
		// sbRndInit then, so the fixed seed and time seeding apply only when sbRndInit is run.
		FGlobalRandom = new TElRandom();
		FRndCriticalSection = new ReentrantReadWriteLock();
}
}
