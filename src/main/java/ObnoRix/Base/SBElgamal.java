package ObnoRix.Base;

import java.math.BigInteger;
import java.util.Random;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBElgamal
{

final static String SB_ELGAMAL_OID = "";

// Pairs of (modulus bits, exponent bits) used by wienerQBits
static int[][] wienerQBitsMap = new int[19][2];

static 
{
	system.fpc_tcon_longint_array_from_string("\u0000\u0200\u0000\u0077", wienerQBitsMap[0], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0300\u0000\u0091", wienerQBitsMap[1], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0400\u0000\u00a5", wienerQBitsMap[2], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0500\u0000\u00b7", wienerQBitsMap[3], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0600\u0000\u00c6", wienerQBitsMap[4], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0700\u0000\u00d4", wienerQBitsMap[5], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0800\u0000\u00e1", wienerQBitsMap[6], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0900\u0000\u00ed", wienerQBitsMap[7], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0a00\u0000\u00f9", wienerQBitsMap[8], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0b00\u0000\u0103", wienerQBitsMap[9], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0c00\u0000\u010d", wienerQBitsMap[10], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0d00\u0000\u0117", wienerQBitsMap[11], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0e00\u0000\u0120", wienerQBitsMap[12], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u0f00\u0000\u0128", wienerQBitsMap[13], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u1000\u0000\u0131", wienerQBitsMap[14], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u1100\u0000\u0139", wienerQBitsMap[15], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u1200\u0000\u0140", wienerQBitsMap[16], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u1300\u0000\u0148", wienerQBitsMap[17], 0, 2);
	system.fpc_tcon_longint_array_from_string("\u0000\u1400\u0000\u014f", wienerQBitsMap[18], 0, 2);
}

// State shared between generate and nextPermutation
static final class GenerateNestedVars
{
}

public static final boolean intExternalGenerateJava(int Bits, byte[][] P, byte[][] G, byte[][] Y, byte[][] X)
{
	P[0] = null;
	G[0] = null;
	Y[0] = null;
	X[0] = null;
	boolean result = false;
	Random Rnd = null;
	BigInteger One = null;
	BigInteger Two = null;
	BigInteger PP = null;
	BigInteger QQ = null;
	BigInteger GG = null;
	BigInteger PPMinusTwo = null;
	BigInteger H = null;
	BigInteger Min = null;
	BigInteger Max = null;
	BigInteger XX = null;
	BigInteger YY = null;
	int qLength = 0;
	
	result = true;
	SBUtils.intCheckA();
	try
	{
		Rnd = new java.security.SecureRandom();
		One = BigInteger.valueOf(1L);
		Two = BigInteger.valueOf(2L);
		qLength = Bits - 1;
		// Safe prime: P = 2 * Q + 1 with Q prime
		do
		{
			QQ = new BigInteger(qLength, 2, Rnd);
			PP = QQ.shiftLeft((int)(1L)).add(One);
		}
		while (!(PP.isProbablePrime(20) && QQ.isProbablePrime(20)));
		PPMinusTwo = PP.subtract(Two);
		do
		{
			H = createRandomInRange(Two, PPMinusTwo, Rnd);
			GG = H.modPow(Two, PP);
		}
		while (!(!GG.equals(One)));
		Min = One.shiftLeft((int)(159L));
		Max = QQ.subtract(Two);
		XX = createRandomInRange(Min, Max, Rnd);
		YY = GG.modPow(XX, PP);
		P[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(PP.toByteArray()));
		G[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(GG.toByteArray()));
		Y[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(YY.toByteArray()));
		X[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(XX.toByteArray()));
	}
	catch (Exception e)
	{
		if (SBUtils.defaultExceptionHandler(e))
			{throw e;}
		result = false;
	}
	return result;
}

public static final boolean generate(int Bits, TLInt P, TLInt G, TLInt X, TLInt Y, TSBMathProgressFunc func, TObject Data)
{
	GenerateNestedVars nestedVars = new GenerateNestedVars();
	TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc(); {func.fpcDeepCopy(ProgressFunc);};
	byte[] Perm = new byte[0];
	TLInt[] Primes = new TLInt[0];
	boolean result = false;
	int I1 = 0;
	int L = 0;
	int FPrimes = 0;
	int MinTries = 0;
	int MaxTries = 0;
	int GenPrimes = 0;
	int i = 0;
	int QBits = 0;
	int FBits = 0;
	boolean Generated = false;
	TLInt Q = null;
	TLInt Tmp = null;
	TLInt P1 = null;
	TLInt C = null;
	TLInt D = null;
	
	result = false;
	SBUtils.intCheckA();
	if (Bits >= 512){
		i = wienerQBits(Bits);
		QBits = i;
		FPrimes = (Bits - i - 1) / i;
		FBits = (Bits - QBits - 1) / FPrimes;
		QBits = Bits - FBits * FPrimes;
		GenPrimes = FPrimes * 3 + 2;
		if (GenPrimes < 15){
			GenPrimes = 15;
		}
		Primes = (TLInt[]) system.fpc_setlength_dynarr_generic(Primes, new TLInt[GenPrimes], false, true);
		Perm = (byte[]) system.fpc_setlength_dynarr_generic(Perm, new byte[GenPrimes], false, true);
		{TLInt[] ref={Q}; SBMath.lCreate(ref); Q = ref[0];};
		{TLInt[] ref={P1}; SBMath.lCreate(ref); P1 = ref[0];};
		{TLInt[] ref={C}; SBMath.lCreate(ref); C = ref[0];};
		{TLInt[] ref={D}; SBMath.lCreate(ref); D = ref[0];};
		{TLInt[] ref={Tmp}; SBMath.lCreate(ref); Tmp = ref[0];};
		i = GenPrimes - 1 + 1;
		for (I1 = 0; I1 < i; I1 ++)
		{
			TLInt[] ref={Primes[I1]}; SBMath.lCreate(ref); Primes[I1] = ref[0];
		}
		try
		{
			Generated = false;
			// Look for P = 2 * Q * (product of FPrimes small primes) + 1 with exactly Bits bits
			_Search:
			while (true)
			{
				try
				{
					SBMath.lGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);
					i = GenPrimes - 1 + 1;
					for (I1 = 0; I1 < i; I1 ++)
					{
						SBMath.lGenPrimeEx(Primes[I1], FBits, false, ProgressFunc, Data, false);
					}
				}
				catch (EElMathException e)
				{
					break;
				}
				catch (Exception e) {throw e;}
				i = GenPrimes - 1 + 1;
				for (I1 = FPrimes; I1 < i; I1 ++)
				{
					Perm[I1] = 0;
				}
				i = FPrimes - 1 + 1;
				for (I1 = 0; I1 < i; I1 ++)
				{
					Perm[I1] = 1;
				}
				MinTries = 0;
				MaxTries = 0;
				while (true)
				{
					{TLInt[] ref={P}; SBMath.lMultSh(Q, 2, ref); P = ref[0];};
					i = GenPrimes - 1 + 1;
					for (I1 = 0; I1 < i; I1 ++)
					{
						if ((Perm[I1] & 0xFF) == 1){
							{TLInt[] ref={Tmp}; SBMath.lMult(P, Primes[I1], ref); Tmp = ref[0];}
							{TLInt[] ref48={P}; SBMath.lCopy(ref48, Tmp); P = ref48[0];}
						}
					}
					{TLInt[] ref={P}; SBMath.lAdd(P, 1, ref); P = ref[0];};
					L = SBMath.lBitCount(P);
					if (Bits > L)
					{
						MinTries ++;
						if (MinTries >= 20)
						{
							MinTries = 0;
							MaxTries = 0;
							QBits ++;
							try
							{
								SBMath.lGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);
							}
							catch (EElMathException e)
							{
								break _Search;
							}
							catch (Exception e) {throw e;}
						}
					}
					if (Bits < L)
					{
						MaxTries ++;
						if (MaxTries >= 20)
						{
							MinTries = 0;
							MaxTries = 0;
							QBits --;
							try
							{
								SBMath.lGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);
							}
							catch (EElMathException e)
							{
								break _Search;
							}
							catch (Exception e) {throw e;}
						}
					}
					try
					{
						if (Bits == L && SBMath.lIsPrime(P, ProgressFunc, Data, true))
						{
							Generated = true;
						}
					}
					catch (EElMathException e)
					{
						break _Search;
					}
					catch (Exception e) {throw e;}
					if (Generated)
					{
						break _Search;
					}
					{byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder; ref[0]=Perm; boolean r=nextPermutation(nestedVars, ref); Perm=ref[0]; if (r){continue;}}
					// No subset left: start over with fresh primes
					break;
				}
			}
			if (Generated)
			{
				Generated = false;
				{TLInt[] ref={P1}; SBMath.lSub(P, 1, ref); P1 = ref[0];};
				L = 0;
				i = GenPrimes - 1 + 1;
				for (I1 = 0; I1 < i; I1 ++)
				{
					if ((Perm[I1] & 0xFF) == 1){
						if (L != I1){
							{TLInt[] ref27={Primes[L]}; TLInt[] ref28={Primes[I1]}; SBMath.lSwap(ref27, ref28); Primes[L] = ref27[0]; Primes[I1] = ref28[0];};
						}
						L ++;
					}
				}
				{TLInt[] ref37={Primes[L]}; TLInt[] ref38={Q}; SBMath.lSwap(ref37, ref38); Primes[L] = ref37[0]; Q = ref38[0];};
				Primes[L + 1].Length = 1;
				Primes[L + 1].Digits[0] = 2;
				L += 2;
				G.Digits[0] = 4;
				G.Length = 1;
				// Find a generator: G^((P-1)/q) != 1 for every prime factor q of P-1
				_ModG:
				while (true)
				{
					G.Digits[0] ++;
					i = L - 1 + 1;
					for (I1 = 0; I1 < i; I1 ++)
					{
						{TLInt[] ref91={C}; TLInt[] ref92={D}; SBMath.lDiv(P1, Primes[I1], ref91, ref92); C = ref91[0]; D = ref92[0];};
						try
						{
							{TLInt[] ref={D}; SBMath.lmModPower(G, C, P, ref, ProgressFunc, Data, true); D = ref[0];};
						}
						catch (EElMathException e)
						{
							break _ModG;
						}
						catch (Exception e) {throw e;}
						{TLInt[] ref={D}; SBMath.lTrim(ref); D = ref[0];};
						if (D.Length == 1 && D.Digits[0] == 1)
						{
							break;
						}
						if (L - 1 == I1)
						{
							Generated = true;
						}
					}
					if (!Generated)
					{
						continue;
					}
					SBRandom.sbRndGenerateLInt(X, QBits << 1 >>> 3);
					while (SBMath.lGreater(X, P))
					{
						{TLInt[] ref96={X}; SBMath.lShr(ref96); X = ref96[0];};
					}
					X.Digits[0] |= 1;
					try
					{
						{TLInt[] ref={Y}; SBMath.lmModPower(G, X, P, ref, ProgressFunc, Data, true); Y = ref[0];};
						result = true;
					}
					catch (EElMathException e)
					{
						break;
					}
					catch (Exception e) {throw e;}
					break;
				}
			}
		}
		finally
		{
			{byte[][] ref=new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0]=Perm; SBUtils.releaseArray(ref); Perm=ref[0];}
			{TLInt[] ref={C}; SBMath.lDestroy(ref); C = ref[0];};
			{TLInt[] ref={D}; SBMath.lDestroy(ref); D = ref[0];};
			{TLInt[] ref={Q}; SBMath.lDestroy(ref); Q = ref[0];};
			{TLInt[] ref={P1}; SBMath.lDestroy(ref); P1 = ref[0];};
			{TLInt[] ref={Tmp}; SBMath.lDestroy(ref); Tmp = ref[0];};
			i = GenPrimes - 1 + 1;
			for (I1 = 0; I1 < i; I1 ++)
			{
				{TLInt[] ref={Primes[I1]}; SBMath.lDestroy(ref); Primes[I1] = ref[0];};
			}
		}
	}
	return result;
}

// Moves to the next selection of ones in Data; returns false when none is left
public static final boolean nextPermutation(GenerateNestedVars parentFp, byte[][] Data)
{
	boolean result = false;
	int i = 0;
	int j = 0;
	int l = 0;
	int c = 0;
	
	l = Data[0] != null ? Data[0].length : 0;
	i = 0;
	while (i < l && (Data[0][i] & 0xFF) == 0)
	{
		i ++;
	}
	c = 0;
	j = i;
	while (j < l && (Data[0][j] & 0xFF) != 0)
	{
		c ++;
		j ++;
	}
	if (l > j)
	{
		Data[0][j] = Data[0][j - 1];
		for (l = 0; l <= c - 2; l ++)
		{
			Data[0][l] = Data[0][l + i];
		}
		for (l = c - 1; l <= j - 1; l ++)
		{
			Data[0][l] = 0;
		}
		result = true;
	}
	else
	{
		result = false;
	}
	return result;
}

public static final boolean externalGenerate(int Bits, TLInt P, TLInt G, TLInt X, TLInt Y, TSBMathProgressFunc func, TObject Data)
{
	TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc(); {func.fpcDeepCopy(ProgressFunc);};
	byte[] EP = new byte[0];
	byte[] EG = new byte[0];
	byte[] EX = new byte[0];
	byte[] EY = new byte[0];
	boolean result = false;
	
	EP = new byte[0];
	EG = new byte[0];
	EX = new byte[0];
	EY = new byte[0];
	SBUtils.intCheckA();
	try
	{
		{byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder; ref[0]=EP;{byte[][] holder4=new byte[1][]; system.fpc_initialize_array_dynarr(holder4, 0); byte[][] ref6=holder4; ref6[0]=EG;{byte[][] holder7=new byte[1][]; system.fpc_initialize_array_dynarr(holder7, 0); byte[][] ref9=holder7; ref9[0]=EX;{byte[][] holder10=new byte[1][]; system.fpc_initialize_array_dynarr(holder10, 0); byte[][] ref12=holder10; ref12[0]=EY;intExternalGenerate(Bits, ref, ref6, ref9, ref12);EY=ref12[0];EX=ref9[0];EG=ref6[0];EP=ref[0];};};};};
		try
		{
			{TLInt[] ref={P}; SBUtils.pointerToLInt(ref, EP); P = ref[0];};
			{TLInt[] ref16={G}; SBUtils.pointerToLInt(ref16, EG); G = ref16[0];};
			{TLInt[] ref18={X}; SBUtils.pointerToLInt(ref18, EX); X = ref18[0];};
			{TLInt[] ref20={Y}; SBUtils.pointerToLInt(ref20, EY); Y = ref20[0];};
		}
		finally
		{
			{byte[][] holder21=new byte[1][]; system.fpc_initialize_array_dynarr(holder21, 0); byte[][] ref23=holder21; ref23[0]=EP;{byte[][] holder24=new byte[1][]; system.fpc_initialize_array_dynarr(holder24, 0); byte[][] ref26=holder24; ref26[0]=EG;{byte[][] holder27=new byte[1][]; system.fpc_initialize_array_dynarr(holder27, 0); byte[][] ref29=holder27; ref29[0]=EX;{byte[][] holder30=new byte[1][]; system.fpc_initialize_array_dynarr(holder30, 0); byte[][] ref32=holder30; ref32[0]=EY;SBUtils.releaseArrays(ref23, ref26, ref29, ref32);EY=ref32[0];EX=ref29[0];EG=ref26[0];EP=ref23[0];};};};};
		}
		result = true;
	}
	catch (Exception e)
	{
		if (SBUtils.defaultExceptionHandler(e))
			{throw e;}
		result = false;
	}
	return result;
}

public static final boolean externalGenerationSupported()
{
	boolean result = false;
	result = true;
	return result;
}

public static final boolean encrypt(TLInt Src, TLInt P, TLInt G, TLInt Y, TLInt A, TLInt B)
{
	boolean result = false;
	TLInt K = null;
	TLInt T1 = null;
	TLInt T2 = null;
	TLInt T3 = null;
	TLInt One = null;
	int KSize = 0;
	boolean F = false;
	
	if ((SBMath.lGreater(Src, P) || SBMath.lGreater(G, P))){
		result = false;
	}
	else{
		if (SBMath.lGreater(Y, P))
		{
			result = false;
		}
		else
		{
			SBUtils.intCheckA();
			{TLInt[] ref={K}; SBMath.lCreate(ref); K = ref[0];};
			{TLInt[] ref={T1}; SBMath.lCreate(ref); T1 = ref[0];};
			{TLInt[] ref={T2}; SBMath.lCreate(ref); T2 = ref[0];};
			{TLInt[] ref={T3}; SBMath.lCreate(ref); T3 = ref[0];};
			{TLInt[] ref9={One}; SBMath.lCreate(ref9); One = ref9[0];};
			try
			{
				KSize = (wienerQBits(P.Length << 5) + 31) >>> 5;
				// Pick an odd K coprime to P - 1
				do
				{
					{TLInt[] ref={K}; SBMath.lGenerate(ref, KSize); K = ref[0];};
					K.Digits[0] |= 1;
					{TLInt[] ref16={T2}; SBMath.lSub(P, One, ref16); T2 = ref16[0];};
					{TLInt[] ref18={T1}; TLInt[] ref19={T3}; SBMath.lgcd(K, T2, ref18, ref19); T1 = ref18[0]; T3 = ref19[0];};
					F = (T1.Length == 1 && T1.Digits[0] == 1);
				}
				while (!F);
				{TLInt[] ref22={A}; SBMath.lmModPower(G, K, P, ref22, new TSBMathProgressFunc(), null, false); A = ref22[0];};
				{TLInt[] ref25={T1}; SBMath.lmModPower(Y, K, P, ref25, new TSBMathProgressFunc(), null, false); T1 = ref25[0];};
				{TLInt[] ref28={T2}; SBMath.lMult(T1, Src, ref28); T2 = ref28[0];};
				{TLInt[] ref30={B}; SBMath.lModEx(T2, P, ref30); B = ref30[0];};
				result = true;
			}
			finally
			{
				{TLInt[] ref={K}; SBMath.lDestroy(ref); K = ref[0];};
				{TLInt[] ref33={T1}; SBMath.lDestroy(ref33); T1 = ref33[0];};
				{TLInt[] ref35={T2}; SBMath.lDestroy(ref35); T2 = ref35[0];};
				{TLInt[] ref37={T3}; SBMath.lDestroy(ref37); T3 = ref37[0];};
				{TLInt[] ref39={One}; SBMath.lDestroy(ref39); One = ref39[0];};
			}
		}
	}
	return result;
}

public static final boolean decrypt(TLInt P, TLInt G, TLInt X, TLInt A, TLInt B, TLInt Dest)
{
	boolean result = false;
	TLInt T1 = null;
	TLInt T2 = null;
	
	SBUtils.intCheckA();
	if ((SBMath.lGreater(G, P) || SBMath.lGreater(X, P)) || SBMath.lGreater(A, P) || SBMath.lGreater(B, P))
	{
		result = false;
	}
	else
	{
		{TLInt[] ref={T1}; SBMath.lCreate(ref); T1 = ref[0];};
		{TLInt[] ref5={T2}; SBMath.lCreate(ref5); T2 = ref5[0];};
		try
		{
			{TLInt[] ref8={T1}; TLInt[] ref9={T2}; SBMath.lgcd(A, P, ref8, ref9); T1 = ref8[0]; T2 = ref9[0];};
			{TLInt[] ref11={T1}; SBMath.lmModPower(T2, X, P, ref11, new TSBMathProgressFunc(), null, false); T1 = ref11[0];};
			{TLInt[] ref14={T2}; SBMath.lMult(B, T1, ref14); T2 = ref14[0];};
			{TLInt[] ref16={Dest}; SBMath.lModEx(T2, P, ref16); Dest = ref16[0];};
			result = true;
		}
		finally
		{
			{TLInt[] ref19={T1}; SBMath.lDestroy(ref19); T1 = ref19[0];};
			{TLInt[] ref21={T2}; SBMath.lDestroy(ref21); T2 = ref21[0];};
		}
	}
	return result;
}

public static final boolean sign(TLInt Src, TLInt P, TLInt G, TLInt X, TLInt A, TLInt B)
{
	boolean result = false;
	TLInt K = null;
	TLInt KInv = null;
	TLInt T1 = null;
	TLInt T2 = null;
	TLInt T3 = null;
	TLInt One = null;
	boolean F = false;
	
	SBUtils.intCheckA();
	if ((SBMath.lGreater(Src, P) || SBMath.lGreater(G, P)) || SBMath.lGreater(X, P))
	{
		result = false;
	}
	else
	{
		{TLInt[] ref={K}; SBMath.lCreate(ref); K = ref[0];};
		{TLInt[] ref5={KInv}; SBMath.lCreate(ref5); KInv = ref5[0];};
		{TLInt[] ref8={T1}; SBMath.lCreate(ref8); T1 = ref8[0];};
		{TLInt[] ref10={T2}; SBMath.lCreate(ref10); T2 = ref10[0];};
		{TLInt[] ref12={T3}; SBMath.lCreate(ref12); T3 = ref12[0];};
		{TLInt[] ref14={One}; SBMath.lCreate(ref14); One = ref14[0];};
		try
		{
			{TLInt[] ref17={T2}; SBMath.lSub(P, One, ref17); T2 = ref17[0];};
			while (true)
			{
				{TLInt[] ref21={K}; SBMath.lGenerate(ref21, P.Length); K = ref21[0];};
				while (SBMath.lGreater(K, P))
				{
					{TLInt[] ref24={K}; SBMath.lShr(ref24); K = ref24[0];};
				}
				K.Digits[0] |= 1;
				{TLInt[] ref27={T1}; TLInt[] ref28={KInv}; SBMath.lgcd(K, T2, ref27, ref28); T1 = ref27[0]; KInv = ref28[0];};
				F = (T1.Length == 1 && T1.Digits[0] == 1);
				if (F){
					{TLInt[] ref31={A}; SBMath.lmModPower(G, K, P, ref31, new TSBMathProgressFunc(), null, false); A = ref31[0];};
					{TLInt[] ref34={T1}; SBMath.lMult(A, X, ref34); T1 = ref34[0];};
					{TLInt[] ref36={T3}; SBMath.lModEx(T1, T2, ref36); T3 = ref36[0];};
					if (!SBMath.lGreater(Src, T3)){
						{TLInt[] ref39={T1}; SBMath.lAdd(Src, T2, ref39); T1 = ref39[0];};
					}
					else{
						{TLInt[] ref42={T1}; SBMath.lCopy(ref42, Src); T1 = ref42[0];};
					}
					{TLInt[] ref43={B}; SBMath.lSub(T1, T3, ref43); B = ref43[0];};
					{TLInt[] ref46={T1}; SBMath.lMult(B, KInv, ref46); T1 = ref46[0];};
					{TLInt[] ref48={B}; SBMath.lModEx(T1, T2, ref48); B = ref48[0];};
					result = true;
					break;
				}
			}
		}
		finally
		{
			{TLInt[] ref51={K}; SBMath.lDestroy(ref51); K = ref51[0];};
			{TLInt[] ref53={KInv}; SBMath.lDestroy(ref53); KInv = ref53[0];};
			{TLInt[] ref55={T1}; SBMath.lDestroy(ref55); T1 = ref55[0];};
			{TLInt[] ref57={T2}; SBMath.lDestroy(ref57); T2 = ref57[0];};
			{TLInt[] ref59={T3}; SBMath.lDestroy(ref59); T3 = ref59[0];};
			{TLInt[] ref61={One}; SBMath.lDestroy(ref61); One = ref61[0];};
		}
	}
	return result;
}

public static final boolean verify(TLInt Src, TLInt P, TLInt G, TLInt Y, TLInt A, TLInt B)
{
	boolean result = false;
	TLInt T1 = null;
	TLInt T2 = null;
	TLInt T3 = null;
	
	SBUtils.intCheckA();
	if ((SBMath.lGreater(Src, P) || SBMath.lGreater(G, P)) || SBMath.lGreater(Y, P) || SBMath.lGreater(A, P) || SBMath.lGreater(B, P))
	{
		result = false;
	}
	else
	{
		{TLInt[] ref={T1}; SBMath.lCreate(ref); T1 = ref[0];};
		{TLInt[] ref5={T2}; SBMath.lCreate(ref5); T2 = ref5[0];};
		{TLInt[] ref7={T3}; SBMath.lCreate(ref7); T3 = ref7[0];};
		try
		{
			{TLInt[] ref10={T1}; SBMath.lmModPower(Y, A, P, ref10, new TSBMathProgressFunc(), null, false); T1 = ref10[0];};
			{TLInt[] ref13={T2}; SBMath.lmModPower(A, B, P, ref13, new TSBMathProgressFunc(), null, false); T2 = ref13[0];};
			{TLInt[] ref16={T3}; SBMath.lMult(T1, T2, ref16); T3 = ref16[0];};
			{TLInt[] ref18={T1}; SBMath.lModEx(T3, P, ref18); T1 = ref18[0];};
			{TLInt[] ref21={T2}; SBMath.lmModPower(G, Src, P, ref21, new TSBMathProgressFunc(), null, false); T2 = ref21[0];};
			result = SBMath.lEqual(T2, T1);
		}
		finally
		{
			{TLInt[] ref24={T1}; SBMath.lDestroy(ref24); T1 = ref24[0];};
			{TLInt[] ref26={T2}; SBMath.lDestroy(ref26); T2 = ref26[0];};
			{TLInt[] ref28={T3}; SBMath.lDestroy(ref28); T3 = ref28[0];};
		}
	}
	return result;
}

public static final boolean encodeResult(byte[] R, byte[] S, byte[][] Blob, int[] BlobSize)
{
	byte[] BufR = new byte[0];
	byte[] BufS = new byte[0];
	boolean result = false;
	int EstSize = 0;
	TElASN1SimpleTag STag = null;
	int RSize = 0;
	int SSize = 0;
	
	SSize = S != null ? S.length : 0;
	RSize = R != null ? R.length : 0;
	EstSize = RSize + SSize + 16;
	if (BlobSize[0] >= EstSize)
	{
		if ((R[0] & 0xFF) < 128)
		{
			BufR = (byte[]) system.fpc_setlength_dynarr_generic(BufR, new byte[RSize], false, true);
			SBUtils.sbMove(R, 0, BufR, 0, RSize);
		}
		else
		{
			BufR = (byte[]) system.fpc_setlength_dynarr_generic(BufR, new byte[RSize + 1], false, true);
			SBUtils.sbMove(R, 0, BufR, 1, RSize);
			BufR[0] = 0;
		}
		if ((S[0] & 0xFF) < 128)
		{
			BufS = (byte[]) system.fpc_setlength_dynarr_generic(BufS, new byte[SSize], false, true);
			SBUtils.sbMove(S, 0, BufS, 0, SSize);
		}
		else
		{
			BufS = (byte[]) system.fpc_setlength_dynarr_generic(BufS, new byte[SSize + 1], false, true);
			SBUtils.sbMove(S, 0, BufS, 1, SSize);
			BufS[0] = 0;
		}
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			Tag.setTagId((byte)(48));
			STag = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
			STag.setTagId((byte)(2));
			STag.setContent(BufR);
			STag = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
			STag.setTagId((byte)(2));
			STag.setContent(BufS);
			{byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder; ref[0]=Blob[0];{int[] sizeRef = new int[1]; sizeRef[0] = BlobSize[0]; boolean saved= Tag.saveToBuffer(ref, sizeRef); BlobSize[0] = sizeRef[0];result=saved;Blob[0]=ref[0];};};
		}
		finally
		{
			{{Object[] ref = new Object[1]; ref[0]=Tag; SBUtils.freeAndNil(ref);Tag=(TElASN1ConstrainedTag)ref[0];}; Tag = null;};
		}
		{{byte[][] ref = new byte[1][]; ref[0]=BufR;SBUtils.releaseArray(ref);BufR=ref[0];};};
		{{byte[][] ref = new byte[1][]; ref[0]=BufS;SBUtils.releaseArray(ref);BufS=ref[0];};};
	}
	else
	{
		BlobSize[0] = EstSize;
		result = false;
	}
	return result;
}

public static final boolean decodeResult(byte[] Blob, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
{
	byte[] SR = new byte[0];
	byte[] SS = new byte[0];
	boolean result = false;
	TElASN1ConstrainedTag CTag = null;
	
	result = false;
	TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		if (!Tag.loadFromBuffer(Blob)){
			return false;
		}
		if (Tag.getCount() != 1 || !Tag.getField(0).getIsConstrained()){
			return false;
		}
		CTag = (TElASN1ConstrainedTag)(Tag.getField(0));
		if ((CTag.getTagId() & 0xFF) != 48 || CTag.getCount() != 2 || CTag.getField(0).getIsConstrained() || CTag.getField(1).getIsConstrained() || (CTag.getField(0).getTagId() & 0xFF) != 2 || (CTag.getField(1).getTagId() & 0xFF) != 2){
			return false;
		}
		SR = ((TElASN1SimpleTag) CTag.getField(0)).getContent();
		SS = ((TElASN1SimpleTag) CTag.getField(1)).getContent();
		if ((SR != null ? SR.length : 0) > RSize[0] || (SS != null ? SS.length : 0) > SSize[0])
		{
			RSize[0] = SR != null ? SR.length : 0;
			SSize[0] = SS != null ? SS.length : 0;
			return false;
		}
		SBUtils.sbMove(SR, 0, R[0], 0, SR != null ? SR.length : 0);
		RSize[0] = SR != null ? SR.length : 0;
		SBUtils.sbMove(SS, 0, S[0], 0, SS != null ? SS.length : 0);
		SSize[0] = SS != null ? SS.length : 0;
		result = true;
	}
	finally
	{
		{{Object[] ref = new Object[1]; ref[0]=Tag; SBUtils.freeAndNil(ref);Tag=(TElASN1ConstrainedTag)ref[0];}; Tag = null;};
		{{byte[][] ref = new byte[1][]; ref[0]=SR;SBUtils.releaseArray(ref);SR=ref[0];};};
		{{byte[][] ref = new byte[1][]; ref[0]=SS;SBUtils.releaseArray(ref);SS=ref[0];};};
	}
	return result;
}

public static final boolean encodePublicKey(byte[] P, byte[] G, byte[] Y, byte[][] OutBuffer, int[] OutSize)
{
	byte[] Tmp = new byte[0];
	boolean result = false;
	TElASN1ConstrainedTag InnerTag = null;
	TElASN1SimpleTag SimpleTag = null;
	int Sz = 0;
	
	TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		Tag.setTagId((byte)(48));
		InnerTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
		InnerTag.setTagId((byte)(48));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(6));
		SimpleTag.setContent(SBStrUtils.strToOID("1.3.6.1.4.1.3029.1.2.1"));
		InnerTag = (TElASN1ConstrainedTag)(InnerTag.getField(InnerTag.addField(true)));
		InnerTag.setTagId((byte)(48));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(2));
		SimpleTag.setContent(formatIntegerValue(P));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(2));
		SimpleTag.setContent(formatIntegerValue(G));
		SimpleTag = TElASN1SimpleTag.createInstance();
		try
		{
			SimpleTag.setTagId((byte)(2));
			SimpleTag.setContent(formatIntegerValue(Y));
			Sz = 0;
			// First call only reports the needed size
			{byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder; ref[0]=Tmp;{int[] sizeRef = new int[1]; sizeRef[0] = Sz; SimpleTag.saveToBuffer(ref, sizeRef); Sz = sizeRef[0];Tmp=ref[0];};};
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
			{byte[][] holder30=new byte[1][]; system.fpc_initialize_array_dynarr(holder30, 0); byte[][] ref32=holder30; ref32[0]=Tmp;{int[] sizeRef33 = new int[1]; sizeRef33[0] = Sz; SimpleTag.saveToBuffer(ref32, sizeRef33); Sz = sizeRef33[0];Tmp=ref32[0];};};
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
		}
		finally
		{
			{{Object[] ref = new Object[1]; ref[0]=SimpleTag; SBUtils.freeAndNil(ref);SimpleTag=(TElASN1SimpleTag)ref[0];}; SimpleTag = null;};
		}
		SimpleTag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		SimpleTag.setTagId((byte)(3));
		SimpleTag.setContent(SBUtils.sbConcatArrays((byte)(0), Tmp));
		{byte[][] holder25=new byte[1][]; system.fpc_initialize_array_dynarr(holder25, 0); byte[][] ref26=holder25; ref26[0]=OutBuffer[0];{int[] sizeRef27 = new int[1]; sizeRef27[0] = OutSize[0]; boolean saved= Tag.saveToBuffer(ref26, sizeRef27); OutSize[0] = sizeRef27[0];result=saved;OutBuffer[0]=ref26[0];};};
	}
	finally
	{
		{{Object[] ref = new Object[1]; ref[0]=Tag; SBUtils.freeAndNil(ref);Tag=(TElASN1ConstrainedTag)ref[0];}; Tag = null;};
		{{byte[][] ref = new byte[1][]; ref[0]=Tmp;SBUtils.releaseArray(ref);Tmp=ref[0];};};
	}
	return result;
}

public static final boolean encodePrivateKey(byte[] P, byte[] G, byte[] X, byte[][] OutBuffer, int[] OutSize)
{
	byte[] Tmp = new byte[0];
	boolean result = false;
	TElASN1ConstrainedTag InnerTag = null;
	TElASN1SimpleTag SimpleTag = null;
	int Sz = 0;
	
	TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		Tag.setTagId((byte)(48));
		SimpleTag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		SimpleTag.setTagId((byte)(2));
		SBASN1Tree.asn1WriteInteger(SimpleTag, 0);
		InnerTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
		InnerTag.setTagId((byte)(48));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(6));
		SimpleTag.setContent(SBStrUtils.strToOID("1.3.6.1.4.1.3029.1.2.1"));
		InnerTag = (TElASN1ConstrainedTag)(InnerTag.getField(InnerTag.addField(true)));
		InnerTag.setTagId((byte)(48));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(2));
		SimpleTag.setContent(formatIntegerValue(P));
		SimpleTag = (TElASN1SimpleTag)(InnerTag.getField(InnerTag.addField(false)));
		SimpleTag.setTagId((byte)(2));
		SimpleTag.setContent(formatIntegerValue(G));
		SimpleTag = TElASN1SimpleTag.createInstance();
		try
		{
			SimpleTag.setTagId((byte)(2));
			SimpleTag.setContent(formatIntegerValue(X));
			Sz = 0;
			// First call only reports the needed size
			{byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder; ref[0]=Tmp;{int[] sizeRef = new int[1]; sizeRef[0] = Sz; SimpleTag.saveToBuffer(ref, sizeRef); Sz = sizeRef[0];Tmp=ref[0];};};
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
			{byte[][] holder36=new byte[1][]; system.fpc_initialize_array_dynarr(holder36, 0); byte[][] ref38=holder36; ref38[0]=Tmp;{int[] sizeRef39 = new int[1]; sizeRef39[0] = Sz; SimpleTag.saveToBuffer(ref38, sizeRef39); Sz = sizeRef39[0];Tmp=ref38[0];};};
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
		}
		finally
		{
			{{Object[] ref = new Object[1]; ref[0]=SimpleTag; SBUtils.freeAndNil(ref);SimpleTag=(TElASN1SimpleTag)ref[0];}; SimpleTag = null;};
		}
		SimpleTag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		SimpleTag.setTagId((byte)(3));
		SimpleTag.setContent(SBUtils.sbConcatArrays((byte)(0), Tmp));
		{byte[][] holder31=new byte[1][]; system.fpc_initialize_array_dynarr(holder31, 0); byte[][] ref32=holder31; ref32[0]=OutBuffer[0];{int[] sizeRef33 = new int[1]; sizeRef33[0] = OutSize[0]; boolean saved= Tag.saveToBuffer(ref32, sizeRef33); OutSize[0] = sizeRef33[0];result=saved;OutBuffer[0]=ref32[0];};};
	}
	finally
	{
		{{Object[] ref = new Object[1]; ref[0]=Tag; SBUtils.freeAndNil(ref);Tag=(TElASN1ConstrainedTag)ref[0];}; Tag = null;};
		{{byte[][] ref = new byte[1][]; ref[0]=Tmp;SBUtils.releaseArray(ref);Tmp=ref[0];};};
	}
	return result;
}

static final int wienerQBits(int PBits)
{
	int result = 0;
	int i = 0;
	
	i = 0;
	do
	{
		if (wienerQBitsMap[i][0] >= PBits){
			result = wienerQBitsMap[i][1];
			return result;
		}
		i ++;
	}
	while (!(i > 18));
	result = 200 + (PBits >>> 3);
	return result;
}

static final java.math.BigInteger createRandomInRange(java.math.BigInteger Min, java.math.BigInteger Max, Random Rnd)
{
	java.math.BigInteger result = null;
	java.math.BigInteger X = null;
	int i = 0;
	int Cmp = 0;
	java.math.BigInteger Zero = null;
	
	try
	{
		Cmp = ((Comparable) Min).compareTo((Object) Max);
		if (((Cmp < 0)))
		{
			Zero = BigInteger.valueOf(0L);
			if (((double) Max.bitLength() * 0.5 < Min.bitLength()))
			{
				result = createRandomInRange(Zero, Max.subtract(Min), Rnd).add(Min);
			}
			else
			{
				
				i = 1;
				i --;
				do
				{
					i ++;
					X = new BigInteger(Max.bitLength(), Rnd);
					if ((((Comparable) X).compareTo((Object) Min) >= 0 && ((Comparable) X).compareTo((Object) Max) <= 0))
					{
						result = X;
						return result;
					}
				}
				while (!(i >= 1000));
				result = new BigInteger(Max.subtract(Min).bitLength() - 1, Rnd).add(Min);
			}
		}
		else if (((Cmp > 0)))
		{
			throw new Exception("");
		}
		else
		{
			result = Min;
		}
	}
	catch (Throwable e) {throw rethrow (e);} {
		return result;
	}
}

static final void intExternalGenerate(int Bits, byte[][] P, byte[][] G, byte[][] X, byte[][] Y)
{
	byte[][] holder=new byte[1][]; system.fpc_initialize_array_dynarr(holder, 0); byte[][] ref=holder;
	byte[][] holder4=new byte[1][]; system.fpc_initialize_array_dynarr(holder4, 0); byte[][] ref6=holder4;
	byte[][] holder7=new byte[1][]; system.fpc_initialize_array_dynarr(holder7, 0); byte[][] ref9=holder7;
	byte[][] holder10=new byte[1][]; system.fpc_initialize_array_dynarr(holder10, 0); byte[][] ref12=holder10;
	intExternalGenerateJava(Bits, ref, ref6, ref9, ref12);
	P[0]=ref[0];
	G[0]=ref6[0];
	Y[0]=ref9[0];
	X[0]=ref12[0];
}

static final byte[] formatIntegerValue(byte[] Buffer)
{
	byte[] result = new byte[0];
	int Size = 0;
	
	Size = Buffer != null ? Buffer.length : 0;
	if (Size != 0)
	{
		// Prepend a zero byte so the value stays positive
		if ((Buffer[0] & 0xFF) < 128)
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
			SBUtils.sbMove(Buffer, 0, result, 0, Size);
		}
		else
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size + 1], false, true);
			SBUtils.sbMove(Buffer, 0, result, 1, Size);
			result[0] = 0;
		}
	}
	else
	{
		result = SBUtils.getByteArrayFromByte((byte)(0));
	}
	return result;
}

// Rethrows any throwable without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
{
	throw (T) thrown;
}

}
