/*
 * Generates the primes and the element that GOST R 34.10-94 parameters need. procedure_A builds a
 * Size-bit prime by starting from a fixed small prime and repeatedly forming a larger prime p[m] =
 * p[m+1]*(N+k)+1, where N is taken from a linear congruential sequence of Bits-bit words.
 * procedure_B runs procedure_A twice, chaining the returned seed, then grows a 1024-bit prime from
 * the product of the two results in the same way. procedure_C draws random D until D^((P-1)/Q) mod
 * P differs from One. Both prime procedures first normalize the seeds with check_X0_C, create
 * their TLInt temporaries up front, keep powers of two in a per-call frame cache and release
 * everything in a finally block. One-element arrays serve as in/out parameters, so SBMath results
 * are copied into a box and read back after each call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOST341094 {

	//Resizes an array of TLInt. Destroys removed TLInt
	//elements and creates new ones
	//ACHTUNG!!!: Size must be >= 0!!!
	static final void setLength_BI(TLInt[][] Arr, int Size) {
		int L = 0;
		// A null array counts as length 0, so a freshly initialized holder can be grown directly.
		L = ((Arr[0]== null) ? 0: (Arr[0].length));
		if (L == Size) {
			return;
		}
		//Destroy redundant elements if any
		if (L >= Size) {
			// Elements at indices Size..L-1 are destroyed before the array shrinks, so no created
			// TLInt is simply dropped; e.g. L=5, Size=2 destroys indices 2, 3 and 4.
			for (int _C = L - 1, i = Size; i <= _C; i++) {
				{
					TLInt box[] = new TLInt[1];
					box[0] = Arr[0][i];
					SBMath.lDestroy(box);
					Arr[0][i] = box[0];
				}
			}
		}
		Arr[0] = ((TLInt[])system.fpc_setlength_dynarr_generic(Arr[0],new TLInt[Size], false, true));
		//Initialize new elements
		if (Size - 1 >= L) {
			// Only the slots added by growing get new TLInt objects; e.g. L=1, Size=3 creates
			// indices 1 and 2 and leaves index 0 as it was.
			for (int _C = Size - 1, i = L; i <= _C; i++) {
				{
					TLInt box[] = new TLInt[1];
					SBMath.lCreate(box);
					Arr[0][i] = box[0];
				}
			}
		}
	}
	
	//Resizes an array of bytes.
	//ACHTUNG!!!: Size must be >= 0!!!	
	static final void setLength_BA(byte[][] Arr, int Size) {
		// The array is reallocated only when its length actually differs from Size.
		if (((Arr[0]== null) ? 0: (Arr[0].length))  != Size) {
			Arr[0] = ((byte[])system.fpc_setlength_dynarr_generic(Arr[0],new byte[Size], false, true));
		}
	}
	
	//Converts buffered Big Integer into TLInt
	static final void bufferTypeToPLInt(byte[] Buf, TLInt[] Res) {		
		TLInt box1[] = new TLInt[1];
		box1[0] = Res[0];
		// pointerToLInt reads the bytes into the TLInt held in the box, and the box is copied back
		// so the caller sees the result in Res[0].
		SBUtils.pointerToLInt(box1, Buf);
		Res[0] = box1[0];
	}
	
	//Converts Size bytes of Arr starting at Offset into TLInt 
	static final void ba_to_PLInt(byte[] Arr, int Offset, int Size, TLInt[] Res) {
		TLInt box[] = new TLInt[1];
		box[0] = Res[0];
		// The Size bytes starting at Offset are copied out first, so pointerToLInt sees only that
		// slice.
		SBUtils.pointerToLInt(box, SBStrUtils.sbCopy(Arr, Offset , Size));
		Res[0] = box[0];
	}
	
	//Converts Big Integer V into bytes (via its hexadecimal string)
	//and writes them into Arr right-aligned, zero-filling the leading bytes
	static final void plInt_to_BA(TLInt V, byte[] Arr, int Offset, int Size) {
		String S = "";
		byte[] T = new byte[0];
		int i = 0;
		int j = 0;
		int L = 0;
		S = SBMath.lToStr(V);
		//Two HEX digits for one byte
		i = ((S == null) ? 0 : S.length()) >>> 1;
		T = SBUtils.emptyArray();
		byte[][] refArr = new byte[1][];
		system.fpc_initialize_array_dynarr(refArr, 0);
		refArr[0] = T;
		setLength_BA(refArr, i);
		T = refArr[0];
		int[] refInt = new int[1];
		refInt[0] = i;
		// stringToBinary fills T from the hex string and hands back the byte count through refInt.
		SBUtils.stringToBinary(S, T, refInt);
		i = refInt[0];
		//Zero-fills the leading bytes
		L = (( (Size) <= i) ? (0) : (Size - i)) + Offset - 1;
		for (i = Offset; i <= L; i++) {
			{
				Arr[i] = 0;
			}
		}
		//Writes
		i = Offset + 32 - 1;
		Offset = L + 1;
		L = i;
		j = 0;
		for (i = Offset; i <= L; i++) {
			{
				Arr[i] = (byte)(T[j] & 0xFF);
				j++;
			}
		}
	}
	
	//Res := A^E mod N
	static final void lModPower(TLInt A, TLInt E, TLInt N, TLInt[] Res) {
		TLInt box1[] = new TLInt[1];
		box1[0] = Res[0];
		// A fresh progress function and null data are passed; the power lands in the boxed Res
		// value.
		SBMath.lmModPower(A, E, N, box1, new TSBMathProgressFunc(), null, true);
		Res[0] = box1[0];
	}
	
	/**
	 * Returns V as an int by prefixing its lToStr digits with "$" and parsing them with strToInt;
	 * a string longer than 8 characters is rejected with EElMathException before parsing.
	 */
	static final int bigNum_to_Int(TLInt V) {
		String S = "";
		int result = 0;
		S = SBMath.lToStr(V);		
		if (((S == null) ? 0 : S.length()) > 8) {
			throw rethrow(new EElMathException("Number too large"));
		}	
		String[] refStr = new String[1];
		system.fpc_initialize_array_unicodestring(refStr, 0);
		refStr[0] = "";
		system.fpc_unicodestr_concat(refStr, "$", S);
		result = SBStrUtils.strToInt(refStr[0]);	
		return result;
	}
	
	//Regenerates x0 until 0 < x0 <= 2^Bits and c until c is odd and c <= 2^Bits
	//(comparing the low 32 bits as unsigned values)
	static final void check_X0_C(int Bits, long[] x0, long[] c) {
		long MM = 0;
		// MM = 2^Bits, e.g. 65536 for Bits = 16; only the low 32 bits of x0 and c are compared
		// against it.
		MM = ((long)(1)) << Bits;
		// x0 is redrawn while it is zero or above MM, because it becomes the first word of the
		// sequence.
		while ((x0[0] == 0) || (Long.compareUnsigned(x0[0] & 0xFFFFFFFFL, MM) > 0)) {
			x0[0] = (long)(SBRandom.sbRndGenerate((int)(MM))) & 0xFFFFFFFFL;
		}
		// c is also redrawn while it is even; e.g. c = 4 is always replaced, c = 5 is kept when
		// within range.
		while ((Long.compareUnsigned(c[0] & 0xFFFFFFFFL, MM) > 0) || ((c[0] & 1) == 0)) {
			c[0] = (long)(SBRandom.sbRndGenerate((int)(MM))) & 0xFFFFFFFFL;
		}
	}
	
	//Cache of powers of two used by pow2A
	private final static class ProcedureAFrame
	{
		/**
		 * Slot n holds the cached power for exponent n, or null until pow2A first computes it.
		 */
		public TLInt[] aPow2 = null;
	}
	
	//Returns 2^N, caching the computed powers in the frame
	public final static TLInt pow2A(ProcedureAFrame frame, int N) {
		TLInt _Result = null;
		int L = 0;
		L = ((frame.aPow2 == null) ? 0: (frame.aPow2.length));
		if (L <= N) {
			// Growing to N+1 slots and nulling the new ones lets the null test below decide which
			// powers still need computing.
			frame.aPow2 = ((TLInt[])system.fpc_setlength_dynarr_generic(frame.aPow2,new TLInt[(N) + 1], false, true));
			for (int _C = N, i = L; i <= _C; i++) {
				{
					frame.aPow2[i] =  null;
				}
			}
		}
		if (frame.aPow2[N]  == null) {
			TLInt box[] = new TLInt[1];
			// A new TLInt is created and shifted left by N bits, and the result is stored in slot
			// N for later calls.
			SBMath.lCreate(box);
			frame.aPow2[N] = box[0];
			TLInt box1[] = new TLInt[1];
			box1[0] = frame.aPow2[N];
			SBMath.lShlEx(box1, N);
			frame.aPow2[N] = box1[0];
		}
		// The returned object stays owned by the cache; it is destroyed when the frame's array is
		// cleared, so callers only read it.
		_Result = frame.aPow2[N];
		return _Result;
	}
	
	//Procedure A, GOST R 34.10-94
	static final int procedure_A(int Bits, int Size, long[] x0, long[] c, TLInt[] res_P, TLInt[] res_Q) {
		ProcedureAFrame frame = new ProcedureAFrame();
		frame.aPow2 = new TLInt[0];
		
		TLInt[] y = new TLInt[0];
		TLInt[] p = new TLInt[0];		
		int[] t = new int[0];
		int result = 0;
		TLInt  cA , c2powN  = null;
		TLInt c1 = null;
		TLInt c2 = null;
		TLInt bC = null;
		TLInt V1 = null;
		TLInt V2 = null;
		TLInt V3 = null;
		TLInt V4 = null;
		TLInt V5 = null;
		TLInt Ym = null;
		TLInt N = null;		
		int i = 0;
		int k = 0;
		int s = 0;
		int m = 0;
		int rm = 0;
		boolean Flag1 = false;		
		TLInt box[];
		SBUtils.intCheckA();
		// Seeds are normalized before any TLInt is built, since x0 becomes y[0] and c becomes the
		// additive constant bC.
		check_X0_C(Bits, x0, c);
		box = new TLInt[1];
		SBMath.lCreate(box);
		bC = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		cA = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		c1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		c2 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V2 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V3 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V4 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V5 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		Ym = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		N = box[0];
		try {
			//Power of two for BigNumbers
			//Received value is not for subsequent modification 
			//but just for reading!!!
			c2powN = pow2A(frame,Bits);
			box = new TLInt[1];
			box[0] = c2;
			SBMath.lInit(box, "2");
			c2 = box[0];
			box = new TLInt[1];
			box[0] = bC;
			// bC takes the low 32 bits of c as 8 hex digits.
			SBMath.lInit(box, SBUtils.intToHex((int)(c[0]), 8));
			bC = box[0];
			// cA is the multiplier of the sequence y[i+1] = (cA*y[i] + bC) mod 2^Bits; the 16-bit
			// variant uses a 4-digit constant.
			if (Bits != 16) {				
				//unsigned 32-bit integer
				box = new TLInt[1];
				box[0] = cA;
				SBMath.lInit(box, SBUtils.intToHex(97781173, 8));
				cA = box[0];
			} else {
				//unsigned 16-bit integer
				box = new TLInt[1];
				box[0] = cA;
				SBMath.lInit(box, SBUtils.intToHex(19381, 4));
				cA = box[0];
			}
			//Proc A.1'P)
			t = ((int[])system.fpc_setlength_dynarr_generic(t,new int[1], false, true));
			TLInt[][] refArr = new TLInt[1][];
			system.fpc_initialize_array_dynarr(refArr, 0);
			refArr[0] = y;
			setLength_BI(refArr, 1);
			y = refArr[0];
			box = new TLInt[1];
			box[0] = y[0];
			SBMath.lInit(box, SBUtils.intToHex((int)((long)(x0[0])), 8));
			y[0] = box[0];
			// t[0] holds the target bit length of the final prime.
			t[0] = Size;			
			if (Bits != 16) {
				//Proc A.1"P)
				k = 33;
			} else {
				//Proc A.1''''P)
				k = 17;
			}
			//Proc A.2P)
			for (i = 0;t[i] >= k;i++) {
				t = ((int[])system.fpc_setlength_dynarr_generic(t,new int[((t == null) ? 0: (t.length)) + 1], false, true));
				t[i + 1] = t[i] >>> 1;
			}
			//Index of the initial (smallest) prime
			s = ((t == null) ? 0: (t.length)) - 1;
			TLInt[][] refArr1 = new TLInt[1][];
			system.fpc_initialize_array_dynarr(refArr1, 0);
			refArr1[0] = p;
			setLength_BI(refArr1, (s) + 1);
			p = refArr1[0];
			if (Bits != 16) {
				//Proc A.3"P)	 		 		
				box = new TLInt[1];
				box[0] = p[s];
				SBMath.lInit(box, "8000000B");				
				p[s] = box[0];
			} else {
				//Proc A.3'''P)				 									
				box = new TLInt[1];
				box[0] = p[s];
				SBMath.lInit(box, "8003");				
				p[s] = box[0];
			}
			//Proc A.4P)
			m = s - 1;
			//Proc A.5P)
			while (true) {
				Flag1 = true;
				// rm is the number of Bits-bit words needed for t[m] bits; e.g. t[m]=64, Bits=32
				// gives rm=2, and y grows to rm+1 entries while keeping y[0].
				rm = t[m] / Bits;
				TLInt[][] refArr2 = new TLInt[1][];
				system.fpc_initialize_array_dynarr(refArr2, 0);
				refArr2[0] = y;
				setLength_BI(refArr2, rm + 1);
				y = refArr2[0];
				//Proc A.6P)
				while (Flag1) {
					//Proc A.6.1P				
					box = new TLInt[1];
					box[0] = Ym;
					SBMath.lZero(box);
					Ym = box[0];
					// Each word follows from the one before it, so y[0] must already hold the
					// current seed.
					for (i = 0;i <= (rm - 1);i++) {
						//Proc A.6.2P)
						box = new TLInt[1];
						box[0] = V1;
						SBMath.lMult(y[i], cA, box);
						V1 = box[0];
						box = new TLInt[1];
						box[0] = V2;
						SBMath.lAdd(V1, bC, box);
						V2 = box[0];
						box = new TLInt[1];
						box[0] = y[i + 1];
						SBMath.lMod(V2, c2powN, box);
						y[i + 1] = box[0];
					}
					//Proc A.6.3P) and A.6.4P)
					//Ym = y[0] + y[1]*2^Bits + ... + y[rm - 1]*2^(Bits*(rm - 1))
					for (i = 0;i <= (rm - 1);i++) {
						//Proc A.6.5P)
						box = new TLInt[1];
						box[0] = V1;
						TLInt val = pow2A(frame, Bits*i);
						SBMath.lMult(y[i], val, box);
						V1 = box[0];
						box = new TLInt[1];
						box[0] = V2;
						SBMath.lAdd(Ym, V1, box);
						V2 = box[0];
						box = new TLInt[1];
						box[0] = Ym;
						SBMath.lCopy(box, V2);
						Ym = box[0];
					}
					//Proc A.6.6P)
					box = new TLInt[1];
					box[0] = y[0];
					// y[rm] becomes the new y[0], so a retry or the next m continues the same
					// sequence instead of restarting it.
					SBMath.lCopy(box, y[rm]);
					y[0] = box[0];
					//Proc A.7P)
					box = new TLInt[1];
					box[0] = V1;
					TLInt val1 = pow2A(frame, t[m] - 1);
					TLInt val2 = p[m + 1];
					TLInt box2[] = new TLInt[1];
					box2[0] = V2;
					// V1 receives floor(2^(t[m]-1) / p[m+1]); the remainder in V2 is not needed
					// and V2 is reused for 2^(t[m]-1)*Ym.
					SBMath.lDiv(val1, val2, box, box2);
					V1 = box[0];
					V2 = box2[0];
					box = new TLInt[1];
					box[0] = V2;
					TLInt val3 = pow2A(frame, t[m] - 1);
					SBMath.lMult(val3, Ym, box);
					V2 = box[0];
					//Proc A.8`P)
					box = new TLInt[1];
					box[0] = V3;
					TLInt val4 = pow2A(frame, Bits*rm);
					TLInt val5 = p[m + 1];
					SBMath.lMult(val4, val5, box);
					V3 = box[0];
					box = new TLInt[1];
					box[0] = V4;
					box2 = new TLInt[1];
					box2[0] = V5;
					// V4 = floor(2^(t[m]-1)*Ym / (p[m+1]*2^(Bits*rm))), so N = V1 + V4 lands in
					// the range that makes the candidate about t[m] bits long.
					SBMath.lDiv(V2, V3, box, box2);
					V4 = box[0];
					V5 = box2[0];
					//N = V1 + V4
					box = new TLInt[1];
					box[0] = N;
					SBMath.lAdd(V1, V4, box);
					N = box[0];
					//Proc A.9P)
					if (!SBMath.lEven(N)) {
						box = new TLInt[1];
						box[0] = N;
						SBMath.lAdd(N,1, box);
						N = box[0];
					}
					for (k = 0;;k += 2) {
						//Proc A.10P)
						box = new TLInt[1];
						box[0] = V1;
						SBMath.lAdd(N, k, box);
						V1 = box[0];
						box = new TLInt[1];
						box[0] = V2;
						TLInt val6 = p[m + 1];
						SBMath.lMult(val6, V1, box);
						V2 = box[0];
						box = new TLInt[1];
						box[0] = p[m];
						SBMath.lAdd(V2, 1, box);
						p[m] = box[0];
						//p[m] = p[m + 1]*(N + k) + 1
						//Proc A.11P)
						if (SBMath.lGreater(p[m],pow2A(frame, t[m]))) {
							//A.11.0P)
							break;
						}
						//Proc A.12P)
						TLInt val7 = p[m];
						box = new TLInt[1];
						box[0] = V3;
						// Since V2 = p[m]-1, V3 = 2^(p[m]-1) mod p[m] and V4 = 2^(N+k) mod p[m];
						// both feed the acceptance test below.
						lModPower(c2, V2, val7, box);
						V3 = box[0];//2^(V2) mod p[m]
						TLInt val8 = p[m];
						box = new TLInt[1];
						box[0] = V4;
						lModPower(c2, V1, val8, box);
						V4 = box[0];//2^(V1) mod p[m]
						//Proc A.13P)
						if (SBMath.lEqual(V3, c1) && (!SBMath.lEqual(V4, c1))) {
							m--;
							//Proc A.14P)
							//Proc A.14.0P)
							if (m < 0) {
								String S = "";
								String[] refStr = new String[1];
								system.fpc_initialize_array_unicodestring(refStr, 0);
								refStr[0] = S;
								system.fpc_unicodestr_concat(refStr, "$", SBMath.lToStr(y[0]));
								result = SBStrUtils.strToInt(refStr[0]);
								//Proc A.14.1P)
								TLInt box1[] = new TLInt[1];
								// res_P receives the Size-bit prime p[0] and res_Q the next
								// smaller prime p[1], both as copies.
								box1[0] = res_P[0];
								SBMath.lCopy(box1, p[0]);
								res_P[0] = box1[0];
								box1 = new TLInt[1];
								box1[0] = res_Q[0];
								SBMath.lCopy(box1, p[1]);
								res_Q[0] = box1[0];
								return result;
							} else {
								//Proc A.14"P)			
								Flag1 = false;
								//Exit from cycle A.6P)
								break;
							}
						}
					}
				}
			}
		} finally {
			// Shrinking to 0 destroys every created element, including all cached powers, so
			// values returned by pow2A are not usable after this method ends.
			TLInt refArr2[][] = new TLInt[1][];
			refArr2[0] = y;
			setLength_BI(refArr2, 0);
			y = refArr2[0];
			TLInt refArr3[][] = new TLInt[1][];
			refArr3[0] = p;
			setLength_BI(refArr3, 0);
			p = refArr3[0];
			TLInt refArr4[][] = new TLInt[1][];
			refArr4[0] = frame.aPow2;
			setLength_BI(refArr4, 0);
			frame.aPow2 = refArr4[0];
			TLInt box1[] = new TLInt[1];
			box1[0] = bC;
			SBMath.lDestroy(box1);
			bC = box1[0];
			box1 = new TLInt[1];
			box1[0] = cA;
			SBMath.lDestroy(box1);
			cA = box1[0];
			box1 = new TLInt[1];
			box1[0] = c1;
			SBMath.lDestroy(box1);
			c1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = c2;
			SBMath.lDestroy(box1);
			c2 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V1;
			SBMath.lDestroy(box1);
			V1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V2;
			SBMath.lDestroy(box1);
			V2 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V3;
			SBMath.lDestroy(box1);
			V3 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V4;
			SBMath.lDestroy(box1);
			V4 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V5;
			SBMath.lDestroy(box1);
			V5 = box1[0];
			box1 = new TLInt[1];
			box1[0] = Ym;
			SBMath.lDestroy(box1);
			Ym = box1[0];
			box1 = new TLInt[1];
			box1[0] = N;
			SBMath.lDestroy(box1);
			N = box1[0];
		}
	}
	
	//Cache of powers of two used by pow2B
	private final static class ProcedureBFrame
	{
		public TLInt[] aPow2 = null;
	}
	
	//Returns 2^N, caching the computed powers in the frame
	public final static TLInt pow2B(ProcedureBFrame frame, int N) {
		TLInt _Result = null;
		int L = 0;
		L = ((frame.aPow2 == null) ? 0: (frame.aPow2.length));
		if (L <= N) {
			frame.aPow2 = ((TLInt[])system.fpc_setlength_dynarr_generic(frame.aPow2,new TLInt[(N) + 1], false, true));
			for (int _C = N, i = L; i <= _C; i++) {
				{
					frame.aPow2[i] =  null;
				}
			}
		}
		if (frame.aPow2[N]  == null) {
			TLInt box[] = new TLInt[1];
			SBMath.lCreate(box);
			frame.aPow2[N] = box[0];
			TLInt box1[] = new TLInt[1];
			box1[0] = frame.aPow2[N];
			SBMath.lShlEx(box1, N);
			frame.aPow2[N] = box1[0];
		}
		_Result = frame.aPow2[N];
		return _Result;
	}
	
	//Procedure B, GOST R 34.10-94
	final static void procedure_B(int Bits, long[] x0, long[] c, TLInt[] res_P, TLInt[] res_Q) {
		ProcedureBFrame frame = new ProcedureBFrame();
		frame.aPow2 = new TLInt[0];
		TLInt[] y = new TLInt[0];
		TLInt[] p = new TLInt[0];
		
		TLInt cA = null;
		TLInt c0 = null;
		TLInt c1 = null;
		TLInt c2 = null;
		TLInt bC = null;		
		TLInt V1 = null;
		TLInt V2 = null;
		TLInt V3 = null;
		TLInt V4 = null;
		TLInt V5 = null;
		TLInt Ym = null;
		TLInt N = null;		
		TLInt vN1 = null;
		TLInt vN2 = null;		
		TLInt Q = null;
		TLInt vQ1Q2 = null;
		
		int i = 0;
		int k = 0;
		int rm = 0;
		long MM = 0;
		int tp = 0;
		int N1 = 0;
		TLInt box[];
		SBUtils.intCheckA();
		check_X0_C(Bits, x0, c);
		box = new TLInt[1];
		SBMath.lCreate(box);
		bC = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		cA = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		c0 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		c1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		c2 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V2 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V3 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V4 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		V5 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		Ym = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		N = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		Q = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		vQ1Q2 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		vN1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		vN2 = box[0];
		try {
			if (Bits != 16) {				
				//unsigned 32-bit integer
				box = new TLInt[1];
				box[0] = cA;
				SBMath.lInit(box, SBUtils.intToHex(97781173, 8));
				cA = box[0];
				// N1 is the last word index: 32 words of 32 bits (N1=31) or 64 words of 16 bits
				// (N1=63) both give 1024 bits.
				N1 = 31;
			} else {
				//unsigned 16-bit integer
				box = new TLInt[1];
				box[0] = cA;
				SBMath.lInit(box, SBUtils.intToHex(19381, 4));
				cA = box[0];
				N1 = 63;
			}		
			box = new TLInt[1];
			box[0] = c0;
			SBMath.lInit(box, "0");
			c0 = box[0];
			box = new TLInt[1];
			box[0] = c1;
			SBMath.lInit(box, "1");
			c1 = box[0];	
			box = new TLInt[1];
			box[0] = c2;
			SBMath.lInit(box, "2");
			c2 = box[0];
			box = new TLInt[1];
			box[0] = bC;
			SBMath.lInit(box, SBUtils.intToHex((int)((long)(c[0])), 8));
			bC = box[0];
			// tp is the bit length of the final prime.
			tp = 1024;			
			//Step 2
			TLInt boxV1[] = new TLInt[1];
			boxV1[0] = V1;
			// The first run yields a 256-bit prime into res_Q, its smaller prime into V1, and a
			// returned seed MM that feeds the second run.
			MM = procedure_A(Bits, 256, x0, c, res_Q, boxV1);
			V1 = boxV1[0];
			//Step 3		
			long[] refMM = new long[1];
			refMM[0] = MM;
			box = new TLInt[1];
			box[0] = Q;
			boxV1 = new TLInt[1];
			boxV1[0] = V1;
			// The second run, seeded with MM, yields a 512-bit prime into Q, and its returned seed
			// rm starts the 1024-bit word sequence.
			rm = procedure_A(Bits, 512, refMM, c, box, boxV1);
			MM = refMM[0];
			Q = box[0];
			V1 = boxV1[0];
			//Q*Q1
			TLInt val9 = res_Q[0];
			box = new TLInt[1];
			box[0] = vQ1Q2;
			SBMath.lMult(val9, Q, box);
			vQ1Q2 = box[0];
			//Step 4
			TLInt vDD = pow2B(frame,tp - 1);
			box = new TLInt[1];
			box[0] = vN1;
			TLInt box2[] = new TLInt[1];
			box2[0] = V1;
			// vN1 = ceil(2^1023 / (q*Q)): the quotient is raised by one when the remainder is
			// nonzero, e.g. 10/3 gives 3 remainder 1, hence 4.
			SBMath.lDiv(vDD, vQ1Q2, box, box2); 
			vN1 = box[0];
			V1 = box2[0];
			if (SBMath.lGreater(V1, c0)) { //c0 - zero							
				box = new TLInt[1];
				box[0] = vN1;
				SBMath.lAdd(vN1, 1, box);
				vN1 = box[0];
			}
			TLInt val = pow2B(frame,tp);
			box = new TLInt[1];
			box[0] = vN2;
			// vN2 = q*Q*2^1024 is the divisor that scales Ym in step 8-1.
			SBMath.lMult(vQ1Q2, val, box);
			vN2 = box[0];
			//Step 5
			TLInt[][] refArr = new TLInt[1][];
			system.fpc_initialize_array_dynarr(refArr, 0);
			refArr[0] = y;
			// 65 slots cover the N1+2 words used, at most 64+1 when N1 is 63.
			setLength_BI(refArr, 64 + 1);
			y = refArr[0];
			box = new TLInt[1];
			box[0] = y[0];
			SBMath.lInit(box, SBUtils.intToHex(rm, 8));
			y[0] = box[0];
			while (true) {
				//Step 6
				for (i = 0;i <= N1;i++) {
					box = new TLInt[1];
					box[0] = V1;
					SBMath.lMult(y[i], cA, box);
					V1 = box[0];
					box = new TLInt[1];
					box[0] = V2;
					SBMath.lAdd(V1, bC, box);
					V2 = box[0];
					TLInt val1 = pow2B(frame,Bits);
					box = new TLInt[1];
					box[0] = y[i + 1];
					SBMath.lMod(V2, val1, box);
					y[i + 1] = box[0];
				}
				box = new TLInt[1];
				box[0] = Ym;
				SBMath.lZero(box);
				Ym = box[0];
				//Step 7-1
				for (i = 0;i <= N1;i++) {
					//Ym = y[0] + y[1]*2^Bits + ... + y[N1]*2^(Bits*N1)
					TLInt val1 = y[i];
					TLInt val2 = pow2B(frame,Bits*i);
					box = new TLInt[1];
					box[0] = V1;
					SBMath.lMult(val1, val2, box);
					V1 = box[0];
					box = new TLInt[1];
					box[0] = V2;
					SBMath.lAdd(Ym, V1, box);
					V2 = box[0];					
					box = new TLInt[1];
					box[0] = Ym;
					SBMath.lCopy(box, V2);
					Ym = box[0];
				}
				//Step 8
				box = new TLInt[1];
				box[0] = y[0];
				// y[N1+1] carries the sequence into the next retry.
				SBMath.lCopy(box, y[N1 + 1]);
				y[0] = box[0];
				//Step 8-0
				TLInt val3 = pow2B(frame,tp - 1);
				box = new TLInt[1];
				box[0] = V1;
				SBMath.lMult(val3, Ym, box);
				V1 = box[0];
				//Step 8-1
				box = new TLInt[1];
				box[0] = V2;
				box2 = new TLInt[1];
				box2[0] = V3;
				SBMath.lDiv(V1, vN2, box, box2);
				V2 = box[0];
				V3 = box2[0];
				//Step 9
				box = new TLInt[1];
				box[0] = N;
				// N = vN1 + floor(2^1023*Ym / vN2).
				SBMath.lAdd(vN1, V2, box);
				N = box[0];
				//Checking for oddness
				if (!SBMath.lEven(N)) {
					box = new TLInt[1];
					box[0] = N;
					SBMath.lAdd(N, 1, box);
					N = box[0];
				}
				// k restarts at 0 for each fresh N.
				k = 0;
				while (true) {
					//Step 10
					box = new TLInt[1];
					box[0] = V1;
					SBMath.lAdd(N, k, box);
					V1 = box[0];
					box = new TLInt[1];
					box[0] = V2;
					SBMath.lMult(vQ1Q2, V1, box);
					V2 = box[0];
					box = new TLInt[1];
					box[0] = res_P[0];
					SBMath.lAdd(V2, 1, box);
					res_P[0] = box[0];
					//p := vQ1Q2*(N + k) + 1
					//Step 11
					if (SBMath.lGreater(res_P[0], pow2B(frame, tp))) {
						break;
					}
					TLInt val4 = res_P[0];
					box = new TLInt[1];
					box[0] = V3;
					// V2 = p-1 here, so V3 = 2^(p-1) mod p.
					lModPower(c2, V2, val4, box);
					V3 = box[0];
					//Step 12
					TLInt val5 = res_Q[0];
					box = new TLInt[1];
					box[0] = V4;
					// V5 = 2^((N+k)*q) mod p, with q the 256-bit prime in res_Q.
					SBMath.lMult(V1, val5, box);
					V4 = box[0];
					TLInt val6 = res_P[0];
					box = new TLInt[1];
					box[0] = V5;
					lModPower(c2, V4, val6, box);
					V5 = box[0];
					//Step 13
					if (SBMath.lEqual(V3, c1) && (!SBMath.lEqual(V5, c1))) {
						//Step 14
						return;
					}
					k += 2;
				}
			}
		} finally {
			TLInt refArr2[][] = new TLInt[1][];
			refArr2[0] = y;
			setLength_BI(refArr2, 0);
			y = refArr2[0];
			TLInt refArr3[][] = new TLInt[1][];
			refArr3[0] = p;
			setLength_BI(refArr3, 0);
			p = refArr3[0];
			TLInt refArr4[][] = new TLInt[1][];
			refArr4[0] = frame.aPow2;
			setLength_BI(refArr4, 0);
			frame.aPow2 = refArr4[0];
			TLInt box1[] = new TLInt[1];
			box1[0] = bC;
			SBMath.lDestroy(box1);
			bC = box1[0];
			box1 = new TLInt[1];
			box1[0] = cA;
			SBMath.lDestroy(box1);
			cA = box1[0];
			box1 = new TLInt[1];
			box1[0] = c1;
			SBMath.lDestroy(box1);
			c1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = c2;
			SBMath.lDestroy(box1);
			c2 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V1;
			SBMath.lDestroy(box1);
			V1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V2;
			SBMath.lDestroy(box1);
			V2 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V3;
			SBMath.lDestroy(box1);
			V3 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V4;
			SBMath.lDestroy(box1);
			V4 = box1[0];
			box1 = new TLInt[1];
			box1[0] = V5;
			SBMath.lDestroy(box1);
			V5 = box1[0];
			box1 = new TLInt[1];
			box1[0] = Ym;
			SBMath.lDestroy(box1);
			Ym = box1[0];
			box1 = new TLInt[1];
			box1[0] = N;
			SBMath.lDestroy(box1);
			N = box1[0];
			box1 = new TLInt[1];
			box1[0] = Q;
			SBMath.lDestroy(box1);
			Q = box1[0];
			box1 = new TLInt[1];
			box1[0] = vQ1Q2;
			SBMath.lDestroy(box1);
			vQ1Q2 = box1[0];
			box1 = new TLInt[1];
			box1[0] = vN1;
			SBMath.lDestroy(box1);
			vN1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = vN2;
			SBMath.lDestroy(box1);
			vN2 = box1[0];
		}
	}
	
	//Procedure C, GOST R 34.10-94: finds A = D^((P - 1)/Q) mod P with A != One
	final static void procedure_C(TLInt P, TLInt Q, TLInt[] A) {
		TLInt P_1 = null;
		TLInt P_1DivQ = null;
		TLInt D = null;
		TLInt One  = null;
		TLInt box[];
		SBUtils.intCheckA();
		box = new TLInt[1];
		SBMath.lCreate(box);
		P_1 = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		P_1DivQ = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		D = box[0];
		box = new TLInt[1];
		SBMath.lCreate(box);
		One = box[0];
		try {
			//P_1 = p-1
			box = new TLInt[1];
			box[0] = P_1;
			SBMath.lSub(P, 1, box);
			P_1 = box[0];
			//P_1DivQ = (p-1)/q
			//D = (p-1) mod q
			//Proc C.1P)
			box = new TLInt[1];
			box[0] = P_1DivQ;
			TLInt box2[] = new TLInt[1];
			box2[0] = D;
			// The quotient gives the exponent (P-1)/Q; the remainder written to D is overwritten
			// by the random draw below.
			SBMath.lDiv(P_1, Q, box, box2);
			P_1DivQ = box[0];
			D = box2[0];
			while (true) {
				//Proc C.2P)	
				do {
					box = new TLInt[1];
					box[0] = D;
					SBMath.lGenerate(box, P.Length);
					D = box[0];
				} while (!((SBMath.lGreater(D, One) && SBMath.lGreater(P_1, D))));
				//Proc C.3P)
				box = new TLInt[1];
				box[0] = A[0];
				// A = D^((P-1)/Q) mod P; if it equals One, another D is drawn.
				lModPower(D, P_1DivQ, P, box);
				A[0] = box[0];
				//Proc C.4P)
				if (!SBMath.lEqual(A[0], One)) {
					//Proc C.5P)
					break;
				}
			}
		} finally {
			// Only the temporaries are destroyed; A[0] stays with the caller.
			TLInt box1[] = new TLInt[1];
			box1[0] = P_1;
			SBMath.lDestroy(box1);
			P_1 = box1[0];
			box1 = new TLInt[1];
			box1[0] = P_1DivQ;
			SBMath.lDestroy(box1);
			P_1DivQ = box1[0];
			box1 = new TLInt[1];
			box1[0] = D;
			SBMath.lDestroy(box1);
			D = box1[0];
			box1 = new TLInt[1];
			box1[0] = One;
			SBMath.lDestroy(box1);
			One = box1[0];
		}
	}
	
	//Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
