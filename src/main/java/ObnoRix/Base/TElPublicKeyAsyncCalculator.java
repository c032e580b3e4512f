/*
 * Runs public-key work in the background through computation tokens: Elgamal encryption and
 * signing, DSA signing, and prime, RSA, DSA and Elgamal key generation. Each begin method creates
 * a token of one type, hands it the inputs, resumes it and returns it. The matching end method
 * checks the token's type and polls until the token's FThread is null. It throws if
 * FThreadFinished was not set, and otherwise combines or copies the token's fields into the
 * caller's TLInt arguments or a byte buffer. FThreads, guarded by the FCS lock, holds tokens:
 * release drops one and Destroy frees them all.
 */
package ObnoRix.Base;

public class TElPublicKeyAsyncCalculator extends TSBBaseObject 
{

	/**
	 * Token list; its contents are read and changed only while FCS is held.
	 */
	ArrayList FThreads;
	TElCriticalSection FCS;
	/**
	 * Starts at 5; the shown code only stores it and returns it from getPriority.
	 */
	int FPriority;

	/**
	 * Frees each listed token and then empties the list, all under FCS so no add or remove can
	 * interleave; the freed tokens must not be used afterwards.
	 */
	final void killThreads() 
	{
		int I;
		
		FCS.acquire();
		try
		{
			for (I = 0; I <= FThreads.getCount() - 1; I++)
				((TElPublicKeyComputationToken)FThreads.getItem(I)).Free();
			FThreads.clear();
		}
		finally
		{
			FCS.release();
		}
	}

	/**
	 * add_2 appends with no duplicate check here.
	 */
	final void addTokenToList(TElPublicKeyComputationToken Token) 
	{
		FCS.acquire();
		try
		{
			FThreads.add_2(Token);
		}
		finally
		{
			FCS.release();
		}
	}

	final void removeTokenFromList(TElPublicKeyComputationToken Token) 
	{
		FCS.acquire();
		try
		{
			FThreads.remove(Token);
		}
		finally
		{
			FCS.release();
		}
	}

	/**
	 * An unfinished token has its thread terminated and is waited for before it leaves the list;
	 * the token object itself is not freed here.
	 */
	final void release(TElPublicKeyComputationToken Token) 
	{
		try
		{
			if (!Token.getFinished())
			{
				Token.FThread.terminate();
				Token.waitFor();
			}
			removeTokenFromList(Token);
		}
		catch (Throwable undeclared$)
		{
			// rethrow$ lets the original exception pass through unwrapped, checked or not.
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public void Destroy() 
	{
		// killThreads takes FCS, so it must run before FCS is freed below.
		killThreads();
		{
			Object[] Addr = new Object[1];
			Addr[0] = FThreads;
			// freeAndNil gets the field through a one-element array so it can clear the slot; the
			// field is then reassigned from that slot.
			SBUtils.freeAndNil(Addr);
			FThreads = (ArrayList) Addr[0];
		}
		{
			Object[] Addr = new Object[1];
			Addr[0] = FCS;
			SBUtils.freeAndNil(Addr);
			FCS = (TElCriticalSection) Addr[0];
		}
		super.Destroy();
	}

	/**
	 * The token gets P, G and Y through its own begin method and is resumed before it is returned.
	 */
	public final TElPublicKeyComputationToken beginElgamalEncryption(TLInt P, TLInt G, TLInt Y) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttElgamalEncrypt, this);
		result.beginElgamalEncryption(P, G, Y);
		result.resume();
		return result;
	}

	public final void endElgamalEncryption(TElPublicKeyComputationToken Token, TLInt Src, TLInt A, TLInt B) 
	{
		try
		{
			TLInt Tmp = null;
			// The type is matched by ordinal, and a token of any other kind throws before any
			// waiting starts.
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttElgamalEncrypt.fpcOrdinal()))
			{
				// Polls every 50 ms until the token's FThread reference becomes null; there is no
				// timeout, so a thread that never clears it blocks this call forever.
				while (Token.FThread != null)
					SBThreading.sleep(50);
				// A cleared thread without FThreadFinished set is reported as a cancellation, and
				// no output is written.
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = A;
					// A is filled from FElgA. B is FElgT1 times Src reduced modulo FElgP: for
					// example FElgT1 = 5, Src = 9 and FElgP = 7 give 45 mod 7 = 3.
					SBMath.lCopy(Addr, Token.FElgA);
					A = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					SBMath.lCreate(Addr);
					Tmp = Addr[0];
				}
				try
				{
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Tmp;
						SBMath.lMult(Token.FElgT1, Src, Addr);
						Tmp = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = B;
						SBMath.lModEx(Tmp, Token.FElgP, Addr);
						B = Addr[0];
					}
				}
				finally
				{
					// Tmp is destroyed even when the multiply or the reduction throws.
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Tmp;
					SBMath.lDestroy(Addr);
					Tmp = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not an Elgamal encryption token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginElgamalSigning(TLInt P, TLInt G) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttElgamalSign, this);
		result.beginElgamalSigning(P, G);
		result.resume();
		return result;
	}

	public final void endElgamalSigning(TElPublicKeyComputationToken Token, TLInt X, TLInt Src, TLInt A, TLInt B) 
	{
		try
		{
			TLInt Tmp = null;
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttElgamalSign.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					SBMath.lCreate(Addr);
					Tmp = Addr[0];
				}
				try
				{
					{
						// Computes B = (Src - FElgA*X) * FElgKInv mod FElgT2 and returns FElgA as
						// A. This overwrites the token's FElgT3 with FElgA*X mod FElgT2.
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Tmp;
						SBMath.lMult(Token.FElgA, X, Addr);
						Tmp = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Token.FElgT3;
						SBMath.lModEx(Tmp, Token.FElgT2, Addr);
						Token.FElgT3 = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = A;
						SBMath.lCopy(Addr, Token.FElgA);
						A = Addr[0];
					}
					// When Src is not greater than FElgT3, FElgT2 is added first so the
					// subtraction stays nonnegative, as long as the reduced FElgT3 is below
					// FElgT2. Example: FElgT2 = 10, FElgA = 3 and X = 4 give FElgT3 = 2; Src = 1
					// becomes 11 and B = 9; FElgKInv = 7 gives 63 mod 10 = 3. If Src equals
					// FElgT3, B comes out as 0.
					if (SBMath.lGreater(Src, Token.FElgT3))
					{
						{
							TLInt[] Addr = new TLInt[1];
							Addr[0] = Tmp;
							SBMath.lCopy(Addr, Src);
							Tmp = Addr[0];
						}
					}
					else
					{
						{
							TLInt[] Addr = new TLInt[1];
							Addr[0] = Tmp;
							SBMath.lAdd(Src, Token.FElgT2, Addr);
							Tmp = Addr[0];
						}
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = B;
						SBMath.lSub(Tmp, Token.FElgT3, Addr);
						B = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Tmp;
						SBMath.lMult(B, Token.FElgKInv, Addr);
						Tmp = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = B;
						SBMath.lModEx(Tmp, Token.FElgT2, Addr);
						B = Addr[0];
					}
				}
				finally
				{
					// Tmp is released whichever way the block exits.
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Tmp;
					SBMath.lDestroy(Addr);
					Tmp = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not an Elgamal signing token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginPrimeGeneration(int Bits) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttPrimeGeneration, this);
		result.beginPrimeGeneration(Bits);
		result.resume();
		return result;
	}

	public final void endPrimeGeneration(TElPublicKeyComputationToken Token, TLInt Prime) 
	{
		try
		{
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttPrimeGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Prime;
					// Prime is the only output, copied from FPrime.
					SBMath.lCopy(Addr, Token.FPrime);
					Prime = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not a prime generation token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginDSASigning(TLInt P, TLInt Q, TLInt G) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttDSASign, this);
		result.beginDSASigning(P, Q, G);
		result.resume();
		return result;
	}

	public final void endDSASigning(TElPublicKeyComputationToken Token, TLInt X, byte[] Hash, int StartIndex, int Size, TLInt R, TLInt S) 
	{
		try
		{
			TLInt ASign = null;
			TLInt EncSign = null;
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttDSASign.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					SBMath.lCreate(Addr);
					ASign = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					SBMath.lCreate(Addr);
					EncSign = Addr[0];
				}
				try
				{
					{
						// Builds S = ASign*(X*FDSAR + H) mod FDSAQ, where H is the hash read as an
						// integer and ASign is the second output of lgcd on FDSAK and FDSAQ; R is
						// a copy of FDSAR. The token's FDSAT1 serves as scratch and is
						// overwritten.
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Token.FDSAT1;
						SBMath.lMult(X, Token.FDSAR, Addr);
						Token.FDSAT1 = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = ASign;
						// Bytes Hash[StartIndex] through Hash[StartIndex+Size-1] become the
						// integer H; the caller must keep that range inside the array.
						SBUtils.pointerToLInt(Addr, Hash, StartIndex, Size);
						ASign = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = EncSign;
						SBMath.lAdd(Token.FDSAT1, ASign, Addr);
						EncSign = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Token.FDSAT1;
						TLInt[] Addr1 = new TLInt[1];
						Addr1[0] = ASign;
						// lgcd overwrites both FDSAT1 and ASign, so X*R and H must already have
						// been summed into EncSign above.
						SBMath.lgcd(Token.FDSAK, Token.FDSAQ, Addr, Addr1);
						Token.FDSAT1 = Addr[0];
						ASign = Addr1[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = Token.FDSAT1;
						SBMath.lMult(ASign, EncSign, Addr);
						Token.FDSAT1 = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = S;
						SBMath.lModEx(Token.FDSAT1, Token.FDSAQ, Addr);
						S = Addr[0];
					}
					{
						TLInt[] Addr = new TLInt[1];
						Addr[0] = R;
						SBMath.lCopy(Addr, Token.FDSAR);
						R = Addr[0];
					}
				}
				finally
				{
					// Both temporaries are destroyed whether or not the signing steps throw.
					TLInt[] Addr = new TLInt[1];
					Addr[0] = ASign;
					SBMath.lDestroy(Addr);
					ASign = Addr[0];
					TLInt[] Addr1 = new TLInt[1];
					Addr1[0] = EncSign;
					SBMath.lDestroy(Addr1);
					EncSign = Addr1[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not a DSA signing token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginRSAGeneration(int Bits) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttRSAGeneration, this);
		result.beginRSAGeneration(Bits);
		result.resume();
		return result;
	}

	/**
	 * Copies the modulus, both exponents, both primes, the two CRT exponents and the coefficient
	 * from the token's RSA fields, in that order.
	 */
	public final void endRSAGeneration(TElPublicKeyComputationToken Token, TLInt M, TLInt PrivE, TLInt PubE, TLInt Prime1, TLInt Prime2, TLInt Exp1, TLInt Exp2, TLInt Coeff) 
	{
		try
		{
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttRSAGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = M;
					SBMath.lCopy(Addr, Token.FRSAM);
					M = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = PrivE;
					SBMath.lCopy(Addr, Token.FRSAPrivExp);
					PrivE = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = PubE;
					SBMath.lCopy(Addr, Token.FRSAPubExp);
					PubE = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Prime1;
					SBMath.lCopy(Addr, Token.FRSAPrime1);
					Prime1 = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Prime2;
					SBMath.lCopy(Addr, Token.FRSAPrime2);
					Prime2 = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Exp1;
					SBMath.lCopy(Addr, Token.FRSAExp1);
					Exp1 = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Exp2;
					SBMath.lCopy(Addr, Token.FRSAExp2);
					Exp2 = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Coeff;
					SBMath.lCopy(Addr, Token.FRSACoeff);
					Coeff = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not an RSA generation token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Uses a size handshake. If FKeyBlob (length 0 when null) fits in BlobSize[0], it is copied to
	 * Blob at StartIndex and the method returns true; otherwise nothing is copied and it returns
	 * false. Either way BlobSize[0] ends up as the blob length. For example, a 300-byte blob
	 * against 256 returns false with 300, and a retry with 300 succeeds.
	 */
	public final boolean endRSAGeneration(TElPublicKeyComputationToken Token, byte[] Blob, int StartIndex, /* var */ int[] BlobSize) 
	{
		try
		{
			boolean result = false;
			result = false;
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttRSAGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				// Only BlobSize[0] is compared here; Blob must itself have room for StartIndex
				// plus that many bytes.
				if ((Token.FKeyBlob != null ? Token.FKeyBlob.length : 0) <= BlobSize[0])
				{
					result = true;
					BlobSize[0] = Token.FKeyBlob != null ? Token.FKeyBlob.length : 0;
					SBUtils.sbMove(Token.FKeyBlob, 0, Blob, StartIndex, BlobSize[0]);
				}
				else
				{
					result = false;
					BlobSize[0] = Token.FKeyBlob != null ? Token.FKeyBlob.length : 0;
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not an RSA generation token");
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginDSAGeneration(int Bits) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttDSAGeneration, this);
		result.beginDSAGeneration(Bits);
		result.resume();
		return result;
	}

	/**
	 * P, Q, G, Y and X come from FDSAP, FDSAQ, FDSAG, FDSAY and FDSAX.
	 */
	public final void endDSAGeneration(TElPublicKeyComputationToken Token, TLInt P, TLInt Q, TLInt G, TLInt X, TLInt Y) 
	{
		try
		{
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttDSAGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = P;
					SBMath.lCopy(Addr, Token.FDSAP);
					P = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Q;
					SBMath.lCopy(Addr, Token.FDSAQ);
					Q = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = G;
					SBMath.lCopy(Addr, Token.FDSAG);
					G = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Y;
					SBMath.lCopy(Addr, Token.FDSAY);
					Y = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = X;
					SBMath.lCopy(Addr, Token.FDSAX);
					X = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not a DSA generation token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same size handshake as the blob form of endRSAGeneration, here for DSA generation tokens.
	 */
	public final boolean endDSAGeneration(TElPublicKeyComputationToken Token, byte[] Blob, int StartIndex, /* var */ int[] BlobSize) 
	{
		try
		{
			boolean result = false;
			result = false;
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttDSAGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				if ((Token.FKeyBlob != null ? Token.FKeyBlob.length : 0) <= BlobSize[0])
				{
					result = true;
					BlobSize[0] = Token.FKeyBlob != null ? Token.FKeyBlob.length : 0;
					SBUtils.sbMove(Token.FKeyBlob, 0, Blob, StartIndex, BlobSize[0]);
				}
				else
				{
					result = false;
					BlobSize[0] = Token.FKeyBlob != null ? Token.FKeyBlob.length : 0;
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not a DSA generation token");
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final TElPublicKeyComputationToken beginElgamalGeneration(int Bits) 
	{
		
		TElPublicKeyComputationToken result = null;
		result = null;
		result = new TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType.ttElgamalGeneration, this);
		result.beginElgamalGeneration(Bits);
		result.resume();
		return result;
	}

	public final void endElgamalGeneration(TElPublicKeyComputationToken Token, TLInt P, TLInt G, TLInt X, TLInt Y) 
	{
		try
		{
			if (Token.getTokenType().fpcOrdinal() == (TSBPublicKeyComputationTokenType.ttElgamalGeneration.fpcOrdinal()))
			{
				while (Token.FThread != null)
					SBThreading.sleep(50);
				if (!Token.FThreadFinished)
					throw new EElPublicKeyAsyncCalculatorError("Public key computation canceled");
				{
					// Generation tokens reuse the Elgamal fields: P comes from FElgP, G from
					// FElgT1, X from FElgT2 and Y from FElgT3. These are the same T fields that
					// the encryption and signing ends read.
					TLInt[] Addr = new TLInt[1];
					Addr[0] = P;
					SBMath.lCopy(Addr, Token.FElgP);
					P = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = G;
					SBMath.lCopy(Addr, Token.FElgT1);
					G = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = X;
					SBMath.lCopy(Addr, Token.FElgT2);
					X = Addr[0];
				}
				{
					TLInt[] Addr = new TLInt[1];
					Addr[0] = Y;
					SBMath.lCopy(Addr, Token.FElgT3);
					Y = Addr[0];
				}
			}
			else
				throw new EElPublicKeyAsyncCalculatorError("Not an Elgamal generation token");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	static { fpc_init_typed_consts_helper(); }

	/**
	 * Empty; it is run only by the static initializer above.
	 */
	public static void fpc_init_typed_consts_helper()
	{
		
	}

	{ // Initialization
		// Instance initializer; it runs before any constructor body, so the list and the lock
		// exist for every method, including Destroy.
		FThreads = new ArrayList();
		FCS = new TElCriticalSection();
		FPriority = 5;
	}

	public int getPriority() 
	{
		int result = 0;
		result = FPriority;
		return result;
	}

	public void setPriority(int newValue) 
	{
		// Any int is stored as given, with no range check.
		FPriority = newValue;
	}

	/**
	 * Throws the given Throwable through an unchecked generic cast, so checked exceptions escape
	 * undeclared. The RuntimeException return type only lets callers write "throw rethrow$(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
