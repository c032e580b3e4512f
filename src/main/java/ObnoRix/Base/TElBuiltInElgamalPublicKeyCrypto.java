/*
 * Performs Elgamal encryption, decryption, signing and verification over byte arrays on top of
 * TElBuiltInPublicKeyCrypto. Each operation runs as init, update, final: init checks the key
 * material and empties FSpool; update appends input to FSpool, or feeds a hash function when the
 * input is not already a hash; final turns the buffered bytes and key properties into big
 * integers, runs the SBElgamal routine, encodes the two-part result and passes it to
 * writeToOutput. When the key is a TElBuiltInElgamalCryptoKey carrying a token, signing and
 * encryption instead complete a computation held by the global async calculator. Static create
 * methods look up a creation routine by name on a given class and call it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInElgamalPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Bytes gathered by the update methods and emptied by each init method. It holds the whole
	 * message for encryption, the encoded ciphertext for decryption, and the ready-made hash for
	 * signing and verifying when FInputIsHash is set.
	 */
	byte[] FSpool;
	/**
	 * Created by signInit or verifyInit only when FInputIsHash is false. It is freed and set to
	 * null in signFinal, verifyFinal and Destroy, whichever runs first.
	 */
	TElBuiltInHashFunction FHashFunction;
	/**
	 * Private copy of the encoded signature taken by verifyInit and split into its two parts in
	 * verifyFinal.
	 */
	byte[] FSignature;
	/**
	 * Hash algorithm identifier used when the input still has to be hashed. Each constructor and
	 * reset set it to 28929; setHashAlgorithm changes it.
	 */
	int FHashAlgorithm;

	
	public boolean getSupportsEncryption() { 
		boolean Result = false;
		Result = true;
		return Result;
	}
	
	public boolean getSupportsSigning() { 
		boolean Result = false;
		Result = true;
		return Result;
	}
	
	/**
	 * Only key material whose algorithm equals 29699 is stored. Any other value raises error 88070
	 * and leaves the previous FKeyMaterial in place. A null Material fails on getAlgorithm with a
	 * NullPointerException before any check.
	 */
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			if (Material.getAlgorithm() == 29699)
				FKeyMaterial = Material;
			else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable undeclared)
		{
			// rethrow lets a checked throwable leave a method that declares none, unchanged and
			// not wrapped.
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Returns true only for the integer algorithm 29699, the same value setKeyMaterial and
	 * estimateOutputSize accept.
	 */
	protected static boolean
			isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		boolean Result = false;
		if (Alg == 29699)
		{
			Result = true;
		} else
			Result = false;
		return Result;
	}
	
	/**
	 * Returns false for every OID, empty or not.
	 */
	protected static boolean
			isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		boolean Result = false;
		Result = false;
		return Result;
	}
	
	protected static String
			getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String Result = "";
		Result = "Elgamal";
		return Result;
	}
	
	protected static String
			getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String Result = "";
		Result = "Implements Elgamal encryption and signing functions";
		return Result;
	}
	
	/**
	 * Only delegates to the base class. Each final method hands its encoded result to this method
	 * exactly once per computation.
	 */
	protected void writeToOutput(byte[] Buffer, int Index, int Size) {
		super.writeToOutput(Buffer, Index, Size);
	}
	
	/**
	 * Restores the defaults. FInputIsHash becomes true, so sign and verify spool the bytes they
	 * are given as the hash instead of hashing them, and the hash algorithm returns to 28929.
	 */
	protected void reset() {
		super.reset();
		FInputIsHash = true;
		FHashAlgorithm = 28929;
	}
	
	/**
	 * Fails with error 88081 when isAlgorithmSupported rejects the OID, putting the OID's string
	 * form into the message. The default hash algorithm is set only after the check passes.
	 */
	public TElBuiltInElgamalPublicKeyCrypto(byte[] OID) {
		super();
		try
		{
			if (!isAlgorithmSupported((Class) getClass(), OID))
				throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
			FHashAlgorithm = 28929;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Same check as the OID constructor, but for an integer id, which is formatted into the 88081
	 * message.
	 */
	public TElBuiltInElgamalPublicKeyCrypto(int Alg) {
		super();
		try
		{
			if (!isAlgorithmSupported((Class) getClass(), Alg))
				throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Alg);
			FHashAlgorithm = 28929;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Performs no algorithm check; it only sets the default hash algorithm.
	 */
	public TElBuiltInElgamalPublicKeyCrypto() {
		super();
		FHashAlgorithm = 28929;
	}
	
	/**
	 * Releases a hash function left over from a sign or verify whose final step never ran, then
	 * lets the base class clean up.
	 */
	public void Destroy() {
		if (FHashFunction != null)
		{
			// The one-element array lets freeAndNil release the object and write null back, which
			// is then copied into the field.
			Object[] TempObj = new Object[1];
			TempObj[0] = FHashFunction;
			SBUtils.freeAndNil(TempObj);
			FHashFunction = (TElBuiltInHashFunction)TempObj[0];
		}
		super.Destroy();
	}
	
	/**
	 * Signing requires a secret key. A missing or non-secret key throws before the spool is
	 * reset.
	 */
	public void signInit(boolean Detached)
	{
		try
		{
			if (FKeyMaterial != null)
			{
				if (!FKeyMaterial.getIsSecret())
					throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
				FSpool = new byte[0];
				// With raw input, a fresh hash function is built from the current FHashAlgorithm,
				// so setHashAlgorithm takes effect only at the next signInit. signUpdate then
				// hashes into it instead of spooling.
				if (!FInputIsHash)
					FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, null, null);
			} else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * signInit must run first so that FHashFunction exists when FInputIsHash is false. In spool
	 * mode, a 20-byte spool plus Size 12 becomes 32 bytes, with the new bytes at offsets 20 to 31.
	 */
	public void signUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;
		if (!FInputIsHash)
			FHashFunction.update(Buffer, Index, Size);
		else
		{
			OldLen = (FSpool != null ? FSpool.length : 0);
			// FSpool is resized to OldLen + Size so that the sbMove below can append at offset
			// OldLen.
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * Size[0] carries the capacity of Buffer[0] on entry and the output length on return. When
	 * Buffer[0] is null or empty, only the length is reported. Because FFinished is set after the
	 * first signing, a second call with a real buffer copies FOutput again without signing again.
	 */
	public void signFinal(byte[][] Buffer, int StartIndex, int[] Size)
	{
		try
		{
			byte[] Hash = new byte[0];
			byte[] TmpR = new byte[0];
			byte[] TmpS = new byte[0];
			byte[] Sig = new byte[0];
			byte[] PV = new byte[0];
			byte[] GV = new byte[0];
			byte[] XV = new byte[0];
			int SigSize = 0;
			TLInt M = null;
			TLInt P = null;
			TLInt G = null;
			TLInt X = null;
			TLInt R = null;
			TLInt S = null;
			TElBuiltInElgamalCryptoKey CryptoKey = null;
			try
			{
				if (!FFinished)
				{
					if (!FInputIsHash)
					{
						// The digest is taken and the hash function freed at once, so Destroy
						// later finds nothing to release.
						Hash = FHashFunction.finish();
						Object[] TempObj = new Object[1];
						TempObj[0] = FHashFunction;
						SBUtils.freeAndNil(TempObj);
						FHashFunction = (TElBuiltInHashFunction)TempObj[0];
					}
					else
					{
						// With FInputIsHash set, the spooled bytes are copied unchanged into Hash
						// and used as the message integer.
						Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null ? FSpool.length : 0)], false, true);
						SBUtils.sbMove(FSpool, 0, Hash, 0, (Hash != null ? Hash.length : 0));
					}
					// All six integers are created before the inner try so that its finally can
					// destroy each of them whatever fails later.
					TLInt[] P__ = new TLInt[1];
					SBMath.lCreate(P__);
					P = P__[0];
					TLInt[] G__ = new TLInt[1];
					SBMath.lCreate(G__);
					G = G__[0];
					TLInt[] X__ = new TLInt[1];
					SBMath.lCreate(X__);
					X = X__[0];
					TLInt[] R__ = new TLInt[1];
					SBMath.lCreate(R__);
					R = R__[0];
					TLInt[] S__ = new TLInt[1];
					SBMath.lCreate(S__);
					S = S__[0];
					TLInt[] M__ = new TLInt[1];
					SBMath.lCreate(M__);
					M = M__[0];
					try
					{
						// Local path, used when the key is not a TElBuiltInElgamalCryptoKey or has
						// no token. P, X and G are read from the key properties, each byte array
						// is turned into an integer, and SBElgamal.sign fills R and S.
						if (!(getKeyMaterial() instanceof TElBuiltInElgamalCryptoKey) || ((TElBuiltInElgamalCryptoKey)(getKeyMaterial())).FToken == null)
						{
							PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.emptyArray());
							XV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.emptyArray());
							GV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.emptyArray());
							TLInt[] M__9 = new TLInt[1];
							M__9[0] = M;
							SBUtils.pointerToLInt(M__9, Hash);
							M = M__9[0];
							TLInt[] P__10 = new TLInt[1];
							P__10[0] = P;
							SBUtils.pointerToLInt(P__10, PV);
							P = P__10[0];
							TLInt[] G__11 = new TLInt[1];
							G__11[0] = G;
							SBUtils.pointerToLInt(G__11, GV);
							G = G__11[0];
							TLInt[] X__12 = new TLInt[1];
							X__12[0] = X;
							SBUtils.pointerToLInt(X__12, XV);
							X = X__12[0];
							SBElgamal.sign(M, P, G, X, R, S);
						}
						else
						{
							// Token path: only X and the hash are converted. The global async
							// calculator finishes the signing tied to the key's token and fills R
							// and S.
							XV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.emptyArray());
							TLInt[] X__2 = new TLInt[1];
							X__2[0] = X;
							SBUtils.pointerToLInt(X__2, XV);
							X = X__2[0];
							TLInt[] M__3 = new TLInt[1];
							M__3[0] = M;
							SBUtils.pointerToLInt(M__3, Hash, 0, (Hash != null ? Hash.length : 0));
							M = M__3[0];
							try
							{
								SBPKIAsync.getGlobalAsyncCalculator().endElgamalSigning(((TElBuiltInElgamalCryptoKey)(getKeyMaterial())).FToken, X, M, R, S);
							}
							finally
							{
								// Runs even if the async signing throws, so a key marked with
								// FReleaseToken has its token freed and cleared on both success
								// and failure.
								CryptoKey = (TElBuiltInElgamalCryptoKey)(getKeyMaterial());
								if (CryptoKey.FReleaseToken)
								{
									Object[] TempObj2 = new Object[1];
									TempObj2[0] = CryptoKey.FToken;
									SBUtils.freeAndNil(TempObj2);
									CryptoKey.FToken = (TElPublicKeyComputationToken)TempObj2[0];
								}
							}
						}
						// Each buffer gets four bytes per unit of Length. An R with Length 32, for
						// example, gets 128 bytes.
						TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[R.Length << 2], false, true);
						TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[S.Length << 2], false, true);

						byte[][] TmpR__ = new byte[1][];
						system.fpc_initialize_array_dynarr(TmpR__, 0);
						byte[][] TmpR__4 = TmpR__;
						TmpR__4[0] = TmpR;
						// The one-element array lets lIntToPointer hand back a different array,
						// which is read back into TmpR. The same pattern is used for TmpS below.
						SBUtils.lIntToPointer(R, TmpR__4);
						TmpR = TmpR__4[0];
						byte[][] TmpS__ = new byte[1][];
						system.fpc_initialize_array_dynarr(TmpS__, 0);
						byte[][] TmpS__5 = TmpS__;
						TmpS__5[0] = TmpS;
						SBUtils.lIntToPointer(S, TmpS__5);
						TmpS = TmpS__5[0];

						SigSize = 0;

						// the first pass only reports the required size
						byte[][] Sig__ = new byte[1][];
						system.fpc_initialize_array_dynarr(Sig__, 0);
						byte[][] Sig__6 = Sig__;
						Sig__6[0] = Sig;
						int[] SigSize__ = new int[1];
						SigSize__[0] = SigSize;
						SBElgamal.encodeResult(TmpR, TmpS, Sig__6, SigSize__);
						Sig = Sig__6[0];
						SigSize = SigSize__[0];

						// Sig is sized to the length reported by the first call. The second
						// encodeResult call writes the encoded R and S pair into it, and SigSize
						// is read back as the byte count.
						Sig = (byte[]) system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);

						byte[][] Sig__7 = new byte[1][];
						system.fpc_initialize_array_dynarr(Sig__7, 0);
						byte[][] Sig__8 = Sig__7;
						Sig__8[0] = Sig;
						int[] SigSize__9 = new int[1];
						SigSize__9[0] = SigSize;
						SBElgamal.encodeResult(TmpR, TmpS, Sig__8, SigSize__9);
						Sig = Sig__8[0];
						SigSize = SigSize__9[0];

						// Exactly SigSize bytes are handed on, even if Sig came back longer.
						writeToOutput(Sig, 0, SigSize);
					}
					finally
					{
						// Destroys all six integers on success and on failure alike.
						TLInt[] P__13 = new TLInt[1];
						P__13[0] = P;
						SBMath.lDestroy(P__13);
						P = P__13[0];
						TLInt[] G__14 = new TLInt[1];
						G__14[0] = G;
						SBMath.lDestroy(G__14);
						G = G__14[0];
						TLInt[] X__15 = new TLInt[1];
						X__15[0] = X;
						SBMath.lDestroy(X__15);
						X = X__15[0];
						TLInt[] R__16 = new TLInt[1];
						R__16[0] = R;
						SBMath.lDestroy(R__16);
						R = R__16[0];
						TLInt[] S__17 = new TLInt[1];
						S__17[0] = S;
						SBMath.lDestroy(S__17);
						S = S__17[0];
						TLInt[] M__18 = new TLInt[1];
						M__18[0] = M;
						SBMath.lDestroy(M__18);
						M = M__18[0];
					}
					// Set only after a signature was produced. An exception skips this line, so a
					// later call tries again.
					FFinished = true;
				}
				// When output goes to a stream, nothing is copied into Buffer and Size is left as
				// given.
				if (!FOutputIsStream)
				{
					if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
					{
						// Error 88080 is raised when FOutput is longer than the capacity. A
						// 272-byte output into capacity 256 throws; with capacity 300 it copies
						// 272 bytes to StartIndex and sets Size[0] to 272.
						if ((FOutput != null ? FOutput.length : 0) > Size[0])
							throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
						Size[0] = (FOutput != null ? FOutput.length : 0);
						SBUtils.sbMove(FOutput, 0, Buffer[0], StartIndex, Size[0]);
					}
					else
						Size[0] = (FOutput != null ? FOutput.length : 0);
				}
			}
			finally
			{
				// Releases every byte array, including the key property copies PV, GV and XV, on
				// every exit path.
				byte[][] Hash__18 = new byte[1][];
				system.fpc_initialize_array_dynarr(Hash__18, 0);
				byte[][] Hash__19 = Hash__18;
				Hash__19[0] = Hash;
				SBUtils.releaseArray(Hash__19);
				Hash = Hash__19[0];
				byte[][] TmpR__20 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpR__20, 0);
				byte[][] TmpR__21 = TmpR__20;
				TmpR__21[0] = TmpR;
				SBUtils.releaseArray(TmpR__21);
				TmpR = TmpR__21[0];
				byte[][] TmpS__22 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpS__22, 0);
				byte[][] TmpS__23 = TmpS__22;
				TmpS__23[0] = TmpS;
				SBUtils.releaseArray(TmpS__23);
				TmpS = TmpS__23[0];
				byte[][] Sig__24 = new byte[1][];
				system.fpc_initialize_array_dynarr(Sig__24, 0);
				byte[][] Sig__25 = Sig__24;
				Sig__25[0] = Sig;
				SBUtils.releaseArray(Sig__25);
				Sig = Sig__25[0];
				byte[][] PV__26 = new byte[1][];
				system.fpc_initialize_array_dynarr(PV__26, 0);
				byte[][] PV__27 = PV__26;
				PV__27[0] = PV;
				SBUtils.releaseArray(PV__27);
				PV = PV__27[0];
				byte[][] GV__28 = new byte[1][];
				system.fpc_initialize_array_dynarr(GV__28, 0);
				byte[][] GV__29 = GV__28;
				GV__29[0] = GV;
				SBUtils.releaseArray(GV__29);
				GV = GV__29[0];
				byte[][] XV__30 = new byte[1][];
				system.fpc_initialize_array_dynarr(XV__30, 0);
				byte[][] XV__31 = XV__30;
				XV__31[0] = XV;
				SBUtils.releaseArray(XV__31);
				XV = XV__31[0];
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Encryption requires public key material and always spools raw input; no hash function is
	 * involved.
	 */
	public void encryptInit()
	{
		try
		{
			if (FKeyMaterial != null)
			{
				if (!FKeyMaterial.getIsPublic())
					throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
				FSpool = new byte[0];
			} else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Every appended byte becomes part of the single integer M that encryptFinal encrypts.
	 */
	public void encryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;
		OldLen = (FSpool != null ? FSpool.length : 0);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Turns the whole spool into M and produces the pair A, B1, which is encoded and written out.
	 * There is no FFinished guard, so each call encrypts the current spool again.
	 */
	public void encryptFinal()
	{
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] OutBuf = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] YV = new byte[0];
		int OutSize = 0;
		TLInt M = null;
		TLInt P = null;
		TLInt G = null;
		TLInt Y = null;
		TLInt A = null;
		TLInt B1 = null;
		TElBuiltInElgamalCryptoKey CryptoKey = null;
		try
		{
			// Created before the inner try so that its finally can destroy all six.
			TLInt[] M__ = new TLInt[1];
			SBMath.lCreate(M__);
			M = M__[0];
			TLInt[] P__ = new TLInt[1];
			SBMath.lCreate(P__);
			P = P__[0];
			TLInt[] G__ = new TLInt[1];
			SBMath.lCreate(G__);
			G = G__[0];
			TLInt[] Y__ = new TLInt[1];
			SBMath.lCreate(Y__);
			Y = Y__[0];
			TLInt[] A__ = new TLInt[1];
			SBMath.lCreate(A__);
			A = A__[0];
			TLInt[] B1__ = new TLInt[1];
			SBMath.lCreate(B1__);
			B1 = B1__[0];
			try
			{
				// Local path: P, G and Y come from the key properties and SBElgamal.encrypt fills
				// A and B1.
				if (!(getKeyMaterial() instanceof TElBuiltInElgamalCryptoKey) || ((TElBuiltInElgamalCryptoKey)(getKeyMaterial())).FToken == null)
				{
					PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.emptyArray());
					GV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.emptyArray());
					YV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.emptyArray());
					TLInt[] M__32 = new TLInt[1];
					M__32[0] = M;
					SBUtils.pointerToLInt(M__32, FSpool);
					M = M__32[0];
					TLInt[] P__33 = new TLInt[1];
					P__33[0] = P;
					SBUtils.pointerToLInt(P__33, PV);
					P = P__33[0];
					TLInt[] G__34 = new TLInt[1];
					G__34[0] = G;
					SBUtils.pointerToLInt(G__34, GV);
					G = G__34[0];
					TLInt[] Y__35 = new TLInt[1];
					Y__35[0] = Y;
					SBUtils.pointerToLInt(Y__35, YV);
					Y = Y__35[0];
					SBElgamal.encrypt(M, P, G, Y, A, B1);
				}
				else
				{
					// Token path: only M is converted. The async calculator completes the
					// encryption for the key's token, and the finally frees the token when
					// FReleaseToken is set, even after a failure.
					try
					{
						TLInt[] M__2 = new TLInt[1];
						M__2[0] = M;
						SBUtils.pointerToLInt(M__2, FSpool);
						M = M__2[0];
						SBPKIAsync.getGlobalAsyncCalculator().endElgamalEncryption(((TElBuiltInElgamalCryptoKey)(getKeyMaterial())).FToken, M, A, B1);
					}
					finally
					{
						CryptoKey = (TElBuiltInElgamalCryptoKey)(getKeyMaterial());
						if (CryptoKey.FReleaseToken)
						{
							Object[] TempObj = new Object[1];
							TempObj[0] = CryptoKey.FToken;
							SBUtils.freeAndNil(TempObj);
							CryptoKey.FToken = (TElPublicKeyComputationToken)TempObj[0];
						}
					}
				}
				// Four bytes per unit of Length, the same sizing signFinal uses for R and S.
				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[A.Length << 2], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[B1.Length << 2], false, true);

				byte[][] TmpA__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpA__, 0);
				byte[][] TmpA__36 = TmpA__;
				TmpA__36[0] = TmpA;
				SBUtils.lIntToPointer(A, TmpA__36);
				TmpA = TmpA__36[0];
				byte[][] TmpB__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpB__, 0);
				byte[][] TmpB__37 = TmpB__;
				TmpB__37[0] = TmpB;
				SBUtils.lIntToPointer(B1, TmpB__37);
				TmpB = TmpB__37[0];

				OutSize = 0;

				// the first pass only reports the required size
				byte[][] OutBuf__ = new byte[1][];
				system.fpc_initialize_array_dynarr(OutBuf__, 0);
				byte[][] OutBuf__38 = OutBuf__;
				OutBuf__38[0] = OutBuf;
				int[] OutSize__ = new int[1];
				OutSize__[0] = OutSize;
				SBElgamal.encodeResult(TmpA, TmpB, OutBuf__38, OutSize__);
				OutBuf = OutBuf__38[0];
				OutSize = OutSize__[0];

				// OutBuf is sized from the first pass. The second encodeResult call fills it, and
				// OutSize comes back as the count to write.
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);

				byte[][] OutBuf__39 = new byte[1][];
				system.fpc_initialize_array_dynarr(OutBuf__39, 0);
				byte[][] OutBuf__40 = OutBuf__39;
				OutBuf__40[0] = OutBuf;
				int[] OutSize__41 = new int[1];
				OutSize__41[0] = OutSize;
				SBElgamal.encodeResult(TmpA, TmpB, OutBuf__40, OutSize__41);
				OutBuf = OutBuf__40[0];
				OutSize = OutSize__41[0];

				writeToOutput(OutBuf, 0, OutSize);
			}
			finally
			{
				TLInt[] M__42 = new TLInt[1];
				M__42[0] = M;
				SBMath.lDestroy(M__42);
				M = M__42[0];
				TLInt[] P__43 = new TLInt[1];
				P__43[0] = P;
				SBMath.lDestroy(P__43);
				P = P__43[0];
				TLInt[] G__44 = new TLInt[1];
				G__44[0] = G;
				SBMath.lDestroy(G__44);
				G = G__44[0];
				TLInt[] Y__45 = new TLInt[1];
				Y__45[0] = Y;
				SBMath.lDestroy(Y__45);
				Y = Y__45[0];
				TLInt[] A__46 = new TLInt[1];
				A__46[0] = A;
				SBMath.lDestroy(A__46);
				A = A__46[0];
				TLInt[] B1__47 = new TLInt[1];
				B1__47[0] = B1;
				SBMath.lDestroy(B1__47);
				B1 = B1__47[0];
			}
		}
		finally
		{
			// Releases the byte buffers and key property copies whether encryption succeeded or
			// threw.
			byte[][] TmpA__48 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpA__48, 0);
			byte[][] TmpA__49 = TmpA__48;
			TmpA__49[0] = TmpA;
			SBUtils.releaseArray(TmpA__49);
			TmpA = TmpA__49[0];
			byte[][] TmpB__50 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpB__50, 0);
			byte[][] TmpB__51 = TmpB__50;
			TmpB__51[0] = TmpB;
			SBUtils.releaseArray(TmpB__51);
			TmpB = TmpB__51[0];
			byte[][] OutBuf__52 = new byte[1][];
			system.fpc_initialize_array_dynarr(OutBuf__52, 0);
			byte[][] OutBuf__53 = OutBuf__52;
			OutBuf__53[0] = OutBuf;
			SBUtils.releaseArray(OutBuf__53);
			OutBuf = OutBuf__53[0];
			byte[][] PV__54 = new byte[1][];
			system.fpc_initialize_array_dynarr(PV__54, 0);
			byte[][] PV__55 = PV__54;
			PV__55[0] = PV;
			SBUtils.releaseArray(PV__55);
			PV = PV__55[0];
			byte[][] GV__56 = new byte[1][];
			system.fpc_initialize_array_dynarr(GV__56, 0);
			byte[][] GV__57 = GV__56;
			GV__57[0] = GV;
			SBUtils.releaseArray(GV__57);
			GV = GV__57[0];
			byte[][] YV__58 = new byte[1][];
			system.fpc_initialize_array_dynarr(YV__58, 0);
			byte[][] YV__59 = YV__58;
			YV__59[0] = YV;
			SBUtils.releaseArray(YV__59);
			YV = YV__59[0];
		}
	}
	
	/**
	 * Decryption requires secret key material and empties the spool that will hold the encoded
	 * ciphertext.
	 */
	public void decryptInit()
	{
		try
		{
			if (FKeyMaterial != null)
			{
				if (!FKeyMaterial.getIsSecret())
					throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
				FSpool = new byte[0];
			} else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Appends ciphertext bytes. The whole spool is decoded into its two parts only in
	 * decryptFinal.
	 */
	public void decryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;
		OldLen = (FSpool != null ? FSpool.length : 0);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Always computes locally from P, G and X; there is no token path here. The spool is split
	 * into A and B1 by decodeResult, decrypted into M, and M's bytes are written out.
	 */
	public void decryptFinal()
	{
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] OutBuf = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] XV = new byte[0];
		int ASize = 0;
		int BSize = 0;
		int OutSize = 0;
		TLInt M = null;
		TLInt P = null;
		TLInt G = null;
		TLInt X = null;
		TLInt A = null;
		TLInt B1 = null;
		try
		{
			TLInt[] M__ = new TLInt[1];
			SBMath.lCreate(M__);
			M = M__[0];
			TLInt[] P__ = new TLInt[1];
			SBMath.lCreate(P__);
			P = P__[0];
			TLInt[] G__ = new TLInt[1];
			SBMath.lCreate(G__);
			G = G__[0];
			TLInt[] X__ = new TLInt[1];
			SBMath.lCreate(X__);
			X = X__[0];
			TLInt[] A__ = new TLInt[1];
			SBMath.lCreate(A__);
			A = A__[0];
			TLInt[] B1__ = new TLInt[1];
			SBMath.lCreate(B1__);
			B1 = B1__[0];
			try
			{
				PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.emptyArray());
				GV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.emptyArray());
				XV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.emptyArray());
				TLInt[] M__60 = new TLInt[1];
				M__60[0] = M;
				SBUtils.pointerToLInt(M__60, FSpool);
				M = M__60[0];
				TLInt[] P__61 = new TLInt[1];
				P__61[0] = P;
				SBUtils.pointerToLInt(P__61, PV);
				P = P__61[0];
				TLInt[] G__62 = new TLInt[1];
				G__62[0] = G;
				SBUtils.pointerToLInt(G__62, GV);
				G = G__62[0];
				TLInt[] X__63 = new TLInt[1];
				X__63[0] = X;
				SBUtils.pointerToLInt(X__63, XV);
				X = X__63[0];
				ASize = 0;
				BSize = 0;

				// the first pass only reports the part sizes
				byte[] FSpool__ = FSpool;
				byte[][] TmpA__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpA__, 0);
				byte[][] TmpA__64 = TmpA__;
				TmpA__64[0] = TmpA;
				int[] ASize__ = new int[1];
				ASize__[0] = ASize;
				byte[][] TmpB__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpB__, 0);
				byte[][] TmpB__65 = TmpB__;
				TmpB__65[0] = TmpB;
				int[] BSize__ = new int[1];
				BSize__[0] = BSize;
				SBElgamal.decodeResult(FSpool__, TmpA__64, ASize__, TmpB__65, BSize__);
				TmpA = TmpA__64[0];
				ASize = ASize__[0];
				TmpB = TmpB__65[0];
				BSize = BSize__[0];

				// The part buffers are sized to the lengths reported by the first decodeResult
				// call, so the second call can fill them.
				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[ASize], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[BSize], false, true);

				byte[] FSpool__66 = FSpool;
				byte[][] TmpA__67 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpA__67, 0);
				byte[][] TmpA__68 = TmpA__67;
				TmpA__68[0] = TmpA;
				int[] ASize__69 = new int[1];
				ASize__69[0] = ASize;
				byte[][] TmpB__70 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpB__70, 0);
				byte[][] TmpB__71 = TmpB__70;
				TmpB__71[0] = TmpB;
				int[] BSize__72 = new int[1];
				BSize__72[0] = BSize;
				// A ciphertext that does not decode raises "Invalid ciphertext" with no numeric
				// code, after the finally blocks free the integers and arrays.
				if (!SBElgamal.decodeResult(FSpool__66, TmpA__68, ASize__69, TmpB__71, BSize__72))
					throw rethrow(new EElBuiltInCryptoProviderError("Invalid ciphertext"));
				TmpA = TmpA__68[0];
				ASize = ASize__69[0];
				TmpB = TmpB__71[0];
				BSize = BSize__72[0];

				TLInt[] A__73 = new TLInt[1];
				A__73[0] = A;
				// Only the first ASize bytes of TmpA, and BSize bytes of TmpB below, become the
				// integers.
				SBUtils.pointerToLInt(A__73, TmpA, ASize);
				A = A__73[0];
				TLInt[] B1__74 = new TLInt[1];
				B1__74[0] = B1;
				SBUtils.pointerToLInt(B1__74, TmpB, BSize);
				B1 = B1__74[0];
				SBElgamal.decrypt(P, G, X, A, B1, M);

				// Starts at four bytes per unit of M.Length. The value lIntToPointer passes back
				// through OutSize__ is the byte count handed to writeToOutput.
				OutSize = M.Length << 2;

				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);

				byte[][] OutBuf__75 = new byte[1][];
				system.fpc_initialize_array_dynarr(OutBuf__75, 0);
				byte[][] OutBuf__76 = OutBuf__75;
				OutBuf__76[0] = OutBuf;
				int[] OutSize__ = new int[1];
				OutSize__[0] = OutSize;
				SBUtils.lIntToPointer(M, OutBuf__76, OutSize__);
				OutBuf = OutBuf__76[0];
				OutSize = OutSize__[0];

				writeToOutput(OutBuf, 0, OutSize);
			}
			finally
			{
				// Destroys every integer on success and on failure.
				TLInt[] M__77 = new TLInt[1];
				M__77[0] = M;
				SBMath.lDestroy(M__77);
				M = M__77[0];
				TLInt[] P__78 = new TLInt[1];
				P__78[0] = P;
				SBMath.lDestroy(P__78);
				P = P__78[0];
				TLInt[] G__79 = new TLInt[1];
				G__79[0] = G;
				SBMath.lDestroy(G__79);
				G = G__79[0];
				TLInt[] X__80 = new TLInt[1];
				X__80[0] = X;
				SBMath.lDestroy(X__80);
				X = X__80[0];
				TLInt[] A__81 = new TLInt[1];
				A__81[0] = A;
				SBMath.lDestroy(A__81);
				A = A__81[0];
				TLInt[] B1__82 = new TLInt[1];
				B1__82[0] = B1;
				SBMath.lDestroy(B1__82);
				B1 = B1__82[0];
			}
		}
		finally
		{
			// Releases every temporary byte array, including the copy of the secret exponent XV.
			byte[][] TmpA__83 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpA__83, 0);
			byte[][] TmpA__84 = TmpA__83;
			TmpA__84[0] = TmpA;
			SBUtils.releaseArray(TmpA__84);
			TmpA = TmpA__84[0];
			byte[][] TmpB__85 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpB__85, 0);
			byte[][] TmpB__86 = TmpB__85;
			TmpB__86[0] = TmpB;
			SBUtils.releaseArray(TmpB__86);
			TmpB = TmpB__86[0];
			byte[][] OutBuf__87 = new byte[1][];
			system.fpc_initialize_array_dynarr(OutBuf__87, 0);
			byte[][] OutBuf__88 = OutBuf__87;
			OutBuf__88[0] = OutBuf;
			SBUtils.releaseArray(OutBuf__88);
			OutBuf = OutBuf__88[0];
			byte[][] PV__89 = new byte[1][];
			system.fpc_initialize_array_dynarr(PV__89, 0);
			byte[][] PV__90 = PV__89;
			PV__90[0] = PV;
			SBUtils.releaseArray(PV__90);
			PV = PV__90[0];
			byte[][] GV__91 = new byte[1][];
			system.fpc_initialize_array_dynarr(GV__91, 0);
			byte[][] GV__92 = GV__91;
			GV__92[0] = GV;
			SBUtils.releaseArray(GV__92);
			GV = GV__92[0];
			byte[][] XV__93 = new byte[1][];
			system.fpc_initialize_array_dynarr(XV__93, 0);
			byte[][] XV__94 = XV__93;
			XV__94[0] = XV;
			SBUtils.releaseArray(XV__94);
			XV = XV__94[0];
		}
	}
	
	/**
	 * Requires public key material. SigSize bytes starting at Index are copied into FSignature, so
	 * the caller's array is not used later. With raw input, a hash function is created from
	 * FHashAlgorithm, exactly as in signInit.
	 */
	public void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		try
		{
			if (FKeyMaterial != null)
			{
				if (!FKeyMaterial.getIsPublic())
					throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
				FSpool = new byte[0];
				FSignature = (byte[]) system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);
				SBUtils.sbMove(Signature, Index, FSignature, 0, SigSize);
				if (!FInputIsHash)
					FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, null, null);
			} else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * verifyInit must run first so that FHashFunction exists when FInputIsHash is false. Otherwise
	 * bytes are appended to FSpool as in signUpdate.
	 */
	public void verifyUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;
		if (!FInputIsHash)
			FHashFunction.update(Buffer, Index, Size);
		else
		{
			OldLen = (FSpool != null ? FSpool.length : 0);
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * Returns 0 when the signature verifies and 1 when it fails to decode or does not verify.
	 * Errors from key access or the math routines propagate instead.
	 */
	public int verifyFinal()
	{
		int Result = 0;
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] Hash = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] YV = new byte[0];
		int ASize = 0;
		int BSize = 0;
		TLInt M = null;
		TLInt P = null;
		TLInt G = null;
		TLInt Y = null;
		TLInt A = null;
		TLInt B1 = null;
		try
		{
			// Produces the value the signature is checked against, either by finishing and freeing
			// the hash function or by copying the spooled hash.
			if (!FInputIsHash)
			{
				Hash = FHashFunction.finish();
				Object[] TempObj = new Object[1];
				TempObj[0] = FHashFunction;
				SBUtils.freeAndNil(TempObj);
				FHashFunction = (TElBuiltInHashFunction)TempObj[0];
			}
			else
			{
				Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null ? FSpool.length : 0)], false, true);
				SBUtils.sbMove(FSpool, 0, Hash, 0, (FSpool != null ? FSpool.length : 0));
			}
			// Created only after the hash is obtained. The catch and the normal path below each
			// destroy them once.
			TLInt[] M__ = new TLInt[1];
			SBMath.lCreate(M__);
			M = M__[0];
			TLInt[] P__ = new TLInt[1];
			SBMath.lCreate(P__);
			P = P__[0];
			TLInt[] G__ = new TLInt[1];
			SBMath.lCreate(G__);
			G = G__[0];
			TLInt[] Y__ = new TLInt[1];
			SBMath.lCreate(Y__);
			Y = Y__[0];
			TLInt[] A__ = new TLInt[1];
			SBMath.lCreate(A__);
			A = A__[0];
			TLInt[] B1__ = new TLInt[1];
			SBMath.lCreate(B1__);
			B1 = B1__[0];
			try
			{
				PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.emptyArray());
				GV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.emptyArray());
				YV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.emptyArray());
				TLInt[] M__95 = new TLInt[1];
				M__95[0] = M;
				SBUtils.pointerToLInt(M__95, FSpool);
				M = M__95[0];
				TLInt[] P__96 = new TLInt[1];
				P__96[0] = P;
				SBUtils.pointerToLInt(P__96, PV);
				P = P__96[0];
				TLInt[] G__97 = new TLInt[1];
				G__97[0] = G;
				SBUtils.pointerToLInt(G__97, GV);
				G = G__97[0];
				TLInt[] Y__98 = new TLInt[1];
				Y__98[0] = Y;
				SBUtils.pointerToLInt(Y__98, YV);
				Y = Y__98[0];

				ASize = 0;
				BSize = 0;

				// the first pass only reports the part sizes
				byte[] FSignature__ = FSignature;
				byte[][] TmpA__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpA__, 0);
				byte[][] TmpA__99 = TmpA__;
				TmpA__99[0] = TmpA;
				int[] ASize__ = new int[1];
				ASize__[0] = ASize;
				byte[][] TmpB__ = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpB__, 0);
				byte[][] TmpB__100 = TmpB__;
				TmpB__100[0] = TmpB;
				int[] BSize__ = new int[1];
				BSize__[0] = BSize;
				// Splits the stored signature into its two parts. As in decryptFinal, the first
				// call only reports ASize and BSize.
				SBElgamal.decodeResult(FSignature__, TmpA__99, ASize__, TmpB__100, BSize__);
				TmpA = TmpA__99[0];
				ASize = ASize__[0];
				TmpB = TmpB__100[0];
				BSize = BSize__[0];

				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[ASize], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[BSize], false, true);

				byte[] FSignature__2 = FSignature;
				byte[][] TmpA__3 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpA__3, 0);
				byte[][] TmpA__4 = TmpA__3;
				TmpA__4[0] = TmpA;
				int[] ASize__5 = new int[1];
				ASize__5[0] = ASize;
				byte[][] TmpB__6 = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpB__6, 0);
				byte[][] TmpB__7 = TmpB__6;
				TmpB__7[0] = TmpB;
				int[] BSize__8 = new int[1];
				BSize__8[0] = BSize;
				// Unlike decryptFinal, a signature that fails to decode returns 1 instead of
				// throwing.
				boolean Decoded = SBElgamal.decodeResult(FSignature__2, TmpA__4, ASize__5, TmpB__7, BSize__8);
				TmpA = TmpA__4[0];
				ASize = ASize__5[0];
				TmpB = TmpB__7[0];
				BSize = BSize__8[0];
				if (!Decoded)
					Result = 1;
				else
				{
					TLInt[] A__9 = new TLInt[1];
					A__9[0] = A;
					SBUtils.pointerToLInt(A__9, TmpA, ASize);
					A = A__9[0];
					TLInt[] B1__10 = new TLInt[1];
					B1__10[0] = B1;
					SBUtils.pointerToLInt(B1__10, TmpB, BSize);
					B1 = B1__10[0];
					TLInt[] M__11 = new TLInt[1];
					M__11[0] = M;
					// M is loaded from Hash here, the value SBElgamal.verify checks against A and
					// B1 with P, G and Y.
					SBUtils.pointerToLInt(M__11, Hash);
					M = M__11[0];
					if (!SBElgamal.verify(M, P, G, Y, A, B1))
						Result = 1;
					else
						Result = 0;
				}
			}
			catch(Throwable E)
			{
				// The failure path destroys the six integers and then rethrows E. The successful
				// path destroys them after the try instead, so each path frees them once.
				TLInt[] M__18 = new TLInt[1];
				M__18[0] = M;
				SBMath.lDestroy(M__18);
				M = M__18[0];
				TLInt[] P__19 = new TLInt[1];
				P__19[0] = P;
				SBMath.lDestroy(P__19);
				P = P__19[0];
				TLInt[] G__20 = new TLInt[1];
				G__20[0] = G;
				SBMath.lDestroy(G__20);
				G = G__20[0];
				TLInt[] Y__21 = new TLInt[1];
				Y__21[0] = Y;
				SBMath.lDestroy(Y__21);
				Y = Y__21[0];
				TLInt[] A__22 = new TLInt[1];
				A__22[0] = A;
				SBMath.lDestroy(A__22);
				A = A__22[0];
				TLInt[] B1__23 = new TLInt[1];
				B1__23[0] = B1;
				SBMath.lDestroy(B1__23);
				B1 = B1__23[0];
				throw E;
			}

			TLInt[] M__12 = new TLInt[1];
			M__12[0] = M;
			SBMath.lDestroy(M__12);
			M = M__12[0];
			TLInt[] P__13 = new TLInt[1];
			P__13[0] = P;
			SBMath.lDestroy(P__13);
			P = P__13[0];
			TLInt[] G__14 = new TLInt[1];
			G__14[0] = G;
			SBMath.lDestroy(G__14);
			G = G__14[0];
			TLInt[] Y__15 = new TLInt[1];
			Y__15[0] = Y;
			SBMath.lDestroy(Y__15);
			Y = Y__15[0];
			TLInt[] A__16 = new TLInt[1];
			A__16[0] = A;
			SBMath.lDestroy(A__16);
			A = A__16[0];
			TLInt[] B1__17 = new TLInt[1];
			B1__17[0] = B1;
			SBMath.lDestroy(B1__17);
			B1 = B1__17[0];
		}
		finally
		{
			// Releases the temporary arrays on every exit, including after the rethrow above.
			byte[][] TmpA__24 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpA__24, 0);
			byte[][] TmpA__25 = TmpA__24;
			TmpA__25[0] = TmpA;
			SBUtils.releaseArray(TmpA__25);
			TmpA = TmpA__25[0];
			byte[][] TmpB__26 = new byte[1][];
			system.fpc_initialize_array_dynarr(TmpB__26, 0);
			byte[][] TmpB__27 = TmpB__26;
			TmpB__27[0] = TmpB;
			SBUtils.releaseArray(TmpB__27);
			TmpB = TmpB__27[0];
			byte[][] Hash__28 = new byte[1][];
			system.fpc_initialize_array_dynarr(Hash__28, 0);
			byte[][] Hash__29 = Hash__28;
			Hash__29[0] = Hash;
			SBUtils.releaseArray(Hash__29);
			Hash = Hash__29[0];
			byte[][] PV__30 = new byte[1][];
			system.fpc_initialize_array_dynarr(PV__30, 0);
			byte[][] PV__31 = PV__30;
			PV__31[0] = PV;
			SBUtils.releaseArray(PV__31);
			PV = PV__31[0];
			byte[][] GV__32 = new byte[1][];
			system.fpc_initialize_array_dynarr(GV__32, 0);
			byte[][] GV__33 = GV__32;
			GV__33[0] = GV;
			SBUtils.releaseArray(GV__33);
			GV = GV__33[0];
			byte[][] YV__34 = new byte[1][];
			system.fpc_initialize_array_dynarr(YV__34, 0);
			byte[][] YV__35 = YV__34;
			YV__35[0] = YV;
			SBUtils.releaseArray(YV__35);
			YV = YV__35[0];
		}
		return Result;
	}
	
	/**
	 * PLen is the key size in bytes; a 1024-bit key gives PLen 128. Ordinal 0 or 3 gives 2 * PLen
	 * + 16 = 272, ordinal 1 gives 128, and ordinal 4 or any other gives 0. Key material with an
	 * algorithm other than 29699 raises 88070.
	 */
	public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long Result = 0;
			int PLen = 0;
			Result = 0;
			if (getKeyMaterial().getAlgorithm() == 29699)
			{
				PLen = (getKeyMaterial().getBits() >>> 3);
				// InSize is checked only for ordinal 0, where more than PLen bytes raises "Input
				// too long". For 128 bytes of input with a 1024-bit key the check passes.
				if (Operation.fpcOrdinal() != 0 || PLen >= InSize)
				{
					int Ordinal = Operation.fpcOrdinal();
					if (Ordinal == 0 || Ordinal == 3)
						Result = (PLen << 1) + 16;
					else if (Ordinal == 1)
						Result = PLen;
					else if (Ordinal == 4)
						Result = 0;
				}
				else
					throw new EElBuiltInCryptoProviderError("Input too long");
			}
			else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			return Result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	
	public int getHashAlgorithm() {
		return FHashAlgorithm;
	}
	
	/**
	 * The new value takes effect at the next signInit or verifyInit, where the hash function is
	 * created.
	 */
	public void setHashAlgorithm(int __fpc_newval__) {
		FHashAlgorithm = __fpc_newval__;
	}
	
	/**
	 * Each of these four helpers only forwards to the base class's static method with the same
	 * arguments.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg) {
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, Alg);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) {
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, OID);
	}
	
	protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> c) {
		return TElBuiltInPublicKeyCrypto.getName(c);
	}
	
	protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> c) {
		return TElBuiltInPublicKeyCrypto.getDescription(c);
	}
	
	/**
	 * Uses the OID constructor, so an OID that isAlgorithmSupported rejects raises error 88081.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) {
		return new TElBuiltInElgamalPublicKeyCrypto(OID);
	}
	
	// dispatches to the class's create__fpcvirtualclassmethod__ through reflection
	public static TElBuiltInElgamalPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) throws ClassNotFoundException
	{
		// The routine is looked up by name with parameter types Class and byte[], "[B" being the
		// JVM name of byte[]. fpcDeepCopy copies the looked-up descriptor into Method before
		// invoke passes the OID.
		CreateByOIDMethod Method = new CreateByOIDMethod();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = Class.forName("[B");
		new CreateByOIDMethod(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke(OID);
	}
	
	/**
	 * Uses the integer constructor, which raises 88081 for any algorithm id that
	 * isAlgorithmSupported rejects.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg) {
		return new TElBuiltInElgamalPublicKeyCrypto(Alg);
	}
	
	public static TElBuiltInElgamalPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		// Same lookup as the OID variant, but keyed on an int parameter.
		CreateByAlgMethod Method = new CreateByAlgMethod();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = int.class;
		new CreateByAlgMethod(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke(Alg);
	}
	
	/**
	 * Builds an instance with the no-argument constructor, which skips the algorithm check.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c) {
		return new TElBuiltInElgamalPublicKeyCrypto();
	}
	
	public static TElBuiltInElgamalPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		// The lookup uses a single Class parameter type, so it finds the
		// create__fpcvirtualclassmethod__ overload that takes only the class.
		CreateDefaultMethod Method = new CreateDefaultMethod();
		Class[] ArgTypes = new Class[1];
		ArgTypes[0] = Class.class;
		new CreateDefaultMethod(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke();
	}
	
	/**
	 * Empty; the static initializer calls it once when the class is loaded.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
	 * return type lets callers write throw rethrow(...) where the compiler needs a throw
	 * statement.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Bundles a looked-up creation routine taking an OID; invoke packs the OID into a one-element
	 * argument array and casts the result.
	 */
	private static final class CreateByOIDMethod extends FpcBaseProcVarType
	{
		public CreateByOIDMethod(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByOIDMethod(TMethod meth) {
			super(meth);
		}

		public CreateByOIDMethod() {
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke(byte[] OID) {
			Object[] Args = new Object[1];
			Args[0] = OID;
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc(Args);
		}
	}

	/**
	 * Same role as CreateByOIDMethod for an integer algorithm id.
	 */
	private static final class CreateByAlgMethod extends FpcBaseProcVarType
	{
		public CreateByAlgMethod(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgMethod(TMethod meth) {
			super(meth);
		}

		public CreateByAlgMethod() {
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke(int Alg) {
			Object[] Args = new Object[1];
			// The int is autoboxed to Integer to fit the Object argument array.
			Args[0] = Alg;
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc(Args);
		}
	}

	/**
	 * Same role for the parameterless creation routine; invoke passes an empty argument array.
	 */
	private static final class CreateDefaultMethod extends FpcBaseProcVarType
	{
		public CreateDefaultMethod(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateDefaultMethod(TMethod meth) {
			super(meth);
		}

		public CreateDefaultMethod() {
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke() {
			Object[] Args = new Object[0];
			return (TElBuiltInElgamalPublicKeyCrypto) invokeObjectFunc(Args);
		}
	}
}
