/*
 * Holds a DSA key for the built-in crypto provider as byte arrays for P, Q, G, Y and X, plus an
 * encoded private-key blob, and implements the generic key operations on them. Key material comes
 * in through generation, importSecret, importPublic or setKeyProp, and goes out through
 * exportSecret, exportPublic, getKeyProp and the clone methods. The FPublicKey and FSecretKey
 * flags record which halves are present. Generation and decoding call the SBDSA routines twice:
 * first to learn the component sizes, then to fill buffers sized to match. prepareForSigning
 * starts an asynchronous computation whose token is released by cancelPreparation, reset or
 * Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInDSACryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Set true by generation and importSecret; setKeyProp sets it only while P, Q, G and Y are all
	 * non-empty; reset clears it.
	 */
	boolean FPublicKey;

	/**
	 * Marks that X is held; clearSecret and clonePublic drop it together with X, while setKeyProp
	 * recomputes it from P, Q, G and X.
	 */
	boolean FSecretKey;

	/**
	 * Encoded private key: the SBDSA.encodePrivateKey output after generation, or a copy of the
	 * imported buffer after importSecret. exportSecret hands it out byte for byte.
	 */
	byte []FKeyBlob;

	/**
	 * These five arrays hold the components as SBDSA produced them or as setKeyProp stored them;
	 * getKeyProp returns copies, never the arrays themselves.
	 */
	byte []FP;

	byte []FQ;

	byte []FG;

	byte []FY;

	byte []FX;

	/**
	 * Passed to SBDSA.isValidKey on every validity check; read and written through the
	 * strict-validation key property.
	 */
	boolean FStrictKeyValidation;

	/**
	 * Hash algorithm code, with 0 meaning unset: generation then falls back to a size table, and
	 * getKeyProp derives a code from Q and stores it here.
	 */
	int FHashAlgorithm;

	/**
	 * Pending or finished asynchronous signing computation; while non-null, prepareForSigning
	 * refuses to start another.
	 */
	TElPublicKeyComputationToken FToken;

	/**
	 * Holds the negation of the MultiUse argument last given to prepareForSigning.
	 */
	boolean FReleaseToken;

	static 
	{
		// Runs the empty typed-constant initializer once, when the class is loaded.
		fpc_init_typed_consts_helper();
	}

	/**
	 * Passes P, Q, G and Y through trimParam. X is passed only when non-empty, so a key without a
	 * private part keeps its empty X.
	 */
	final void trimParams()
	{
		FP = SBCryptoProvBuiltInPKI.trimParam(FP);
        FQ = SBCryptoProvBuiltInPKI.trimParam(FQ);
		FG = SBCryptoProvBuiltInPKI.trimParam(FG);
		FY = SBCryptoProvBuiltInPKI.trimParam(FY);
		if  (((FX != null)?FX.length:0) > 0)
		{
			FX = SBCryptoProvBuiltInPKI.trimParam(FX);
		}
	}

	/**
	 * Generates P, Q, G, Y and X with the requested bit sizes, then encodes them into FKeyBlob and
	 * marks both halves present. Every failure is rethrown unchanged through rethrow.
	 */
	final void generate(int PBits, int QBits)
	{
		try
		{
			int PSize = 0;
			int QSize = 0;
			int GSize = 0;
			int YSize = 0;
			int XSize = 0;
			int BlSize = 0;
			boolean UseExtGenerator = false;
			boolean BoolRes = false;

			// A positive provider limit below PBits aborts, e.g. limit 2048 with PBits 3072
			// throws; a limit of 0 disables the check.
			if (FCryptoProvider != null && 
				FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < PBits)
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			UseExtGenerator = false;
			// The external generator is used only with a built-in provider whose options enable
			// platform generation. It is then skipped only when the platform lacks support and
			// rollback is enabled, so with rollback disabled an unsupported platform still takes
			// the external path.
			if(!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
				UseExtGenerator = false;
			else
			{
				if(!((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUsePlatformKeyGeneration()
						|| (!SBDSA.externalGenerationSupported() && ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration()))
					UseExtGenerator = false;
				else
					UseExtGenerator = true;
			}

			// first pass only queries the required buffer sizes
			byte[][] pRef = { FP };
			int[] pLen = { PSize };
			byte[][] qRef = { FQ };
			int[] qLen = { QSize };
			byte[][] gRef = { FG };
			int[] gLen = { GSize };
			byte[][] yRef = { FY };
			int[] yLen = { YSize };
			byte[][] xRef = { FX };
			int[] xLen = { XSize };
			if(!UseExtGenerator)
				SBDSA.generateEx(PBits, QBits, pRef, pLen, qRef, qLen, gRef, 
	                gLen, yRef, yLen, xRef, xLen, new TSBMathProgressFunc(), null);
			else
				SBDSA.externalGenerateEx(PBits, QBits, pRef, pLen, qRef, qLen, gRef, 
	                gLen, yRef, yLen, xRef, xLen, new TSBMathProgressFunc(), null);
			// The single-element arrays act as by-reference parameters, so each returned array and
			// length is copied back into the fields.
			FP = pRef[0];
			PSize = pLen[0];
			FQ = qRef[0];
			QSize = qLen[0];
			FG = gRef[0];
			GSize = gLen[0];
			FY = yRef[0];
			YSize = yLen[0];
			FX = xRef[0];
			XSize = xLen[0];

	        // Size every component to the length the sizing pass reported, so the filling call
	        // gets buffers of the right capacity.
	        FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
	        FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
			FG = (byte[])system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
			FY = (byte[])system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
			FX = (byte[])system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);

			byte[][] pRef2 = { FP };
			int[] pLen2 = { PSize };
			byte[][] qRef2 = { FQ };
			int[] qLen2 = { QSize };
			byte[][] gRef2 = { FG };
			int[] gLen2 = { GSize };
			byte[][] yRef2 = { FY };
			int[] yLen2 = { YSize };
			byte[][] xRef2 = { FX };
			int[] xLen2 = { XSize };
			if (!UseExtGenerator)
				BoolRes = SBDSA.generateEx(PBits, QBits, pRef2, pLen2, qRef2, qLen2, gRef2, 
	                gLen2, yRef2, yLen2, xRef2, xLen2,  new TSBMathProgressFunc(), null);
			else
				BoolRes = SBDSA.externalGenerateEx(PBits, QBits, pRef2, pLen2, qRef2, qLen2, gRef2, 
	                gLen2, yRef2, yLen2, xRef2, xLen2,  new TSBMathProgressFunc(), null);
			FP = pRef2[0];
			PSize = pLen2[0];
			FQ = qRef2[0];
			QSize = qLen2[0];
			FG = gRef2[0];
			GSize = gLen2[0];
			FY = yRef2[0];
			YSize = yLen2[0];
			FX = xRef2[0];
			XSize = xLen2[0];
			// Only the filling pass's result is checked; a false from the sizing pass is ignored.
			if (!BoolRes)
				throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");

			// Encode the components into FKeyBlob with the same two passes: the first reports the
			// blob length, the array is sized, and the second writes it.
			byte []PVal = FP;
			byte []QVal = FQ;
			byte []GVal = FG;
			byte []YVal = FY;
			byte []XVal = FX; 
			byte[][] blobRef = { FKeyBlob };
			int[] blobLen = { BlSize };
			SBDSA.encodePrivateKey(PVal, QVal, GVal, YVal, XVal, blobRef, blobLen);
			FKeyBlob = blobRef[0];
			BlSize = blobLen[0];

	        FKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BlSize], false, true);

			PVal = FP;
			QVal = FQ;
			GVal = FG;
			YVal = FY;
			XVal = FX; 
			byte[][] blobRef2 = { FKeyBlob };
			int[] blobLen2 = { BlSize };
			SBDSA.encodePrivateKey(PVal, QVal, GVal, YVal, 
				XVal, blobRef2, blobLen2);
			FKeyBlob = blobRef2[0];
			BlSize = blobLen2[0];
	        
	        // Resize each buffer to the length the filling pass returned, so a shorter written
	        // length shows in the array length.
	        FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
	        FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
			FG = (byte[])system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
			FY = (byte[])system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
			FX = (byte[])system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);

	        FKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BlSize], false, true);

			// Generation always yields both halves, so both flags are set only after every step
			// above has succeeded.
			FSecretKey = true;
			FPublicKey = true;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public boolean getIsPublic()
	{
		boolean result = false;
		result = FPublicKey;
		return result;
	}

	@Override
	public boolean getIsSecret()
	{
		boolean result = false;
		result = FSecretKey;
		return result;
	}

	/**
	 * Always reports exportable; exportSecret gives out the blob without consulting this.
	 */
	@Override
	public boolean getIsExportable()
	{
		boolean result = false;
		result = true;
		return result;
	}

	/**
	 * Never persistent; getKeyStorage likewise returns null.
	 */
	@Override
	public boolean getIsPersistent()
	{
		boolean result = false;
		result = false;
		return result;
	}

	@Override
	public boolean getIsValid()
	{
		boolean result = false;
		// The two calls differ only in the flag taken from FSecretKey; the strict flag is passed
		// in both.
		if (!FSecretKey) {
            result = SBDSA.isValidKey(FP, FQ, FG, FY, 
				FX, false, FStrictKeyValidation);
        }
		else
		{
			result = SBDSA.isValidKey(FP, FQ, FG, FY, 
				FX, true, FStrictKeyValidation);
		}
		return result;
	}

	@Override
	public int getBits()
	{
		int result = 0;
		// Bit size is the byte length of P times eight, e.g. a 128-byte P gives 1024; an empty P
		// gives 0.
		result = (((FP != null)?FP.length:0) << 3);
		return result;
	}

	@Override
	public int getAlgorithm()
	{
		int result = 0;
		result = 29698;
		return result;
	}

	@Override
	public TElCustomCryptoKeyStorage getKeyStorage()
	{
		TElCustomCryptoKeyStorage result = null;
		result = null;
		return result;
	}

	/**
	 * reset runs after the base constructor, so every array starts empty rather than null and both
	 * flags start false.
	 */
	public TElBuiltInDSACryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		reset();
	}

	/**
	 * Frees any signing token through a one-element box, which freeAndNil sets to null, before the
	 * base teardown.
	 */
	@Override
	public void Destroy()
	{
		if (FToken != null)
		{
			Object[] tokenBox = new Object[1];
			tokenBox[0] = FToken;
			SBUtils.freeAndNil(tokenBox);
			FToken = (TElPublicKeyComputationToken)tokenBox[0];
		}
		super.Destroy();
	}

	@Override
	public void reset()
	{
		// Returns the key to its empty state: empty arrays, both flags false, strict validation
		// off, hash unset, and any signing token freed.
		super.reset();
		FPublicKey = false;
		FSecretKey = false;
		FKeyBlob = new byte[0];
        FP = new byte[0];
		FQ = new byte[0];
		FG = new byte[0];
		FY = new byte[0];
		FX = new byte[0];
		FStrictKeyValidation = false;
		FHashAlgorithm = 0;
		if (FToken != null)
		{
			Object[] tokenBox = new Object[1];
			tokenBox[0] = FToken;
			SBUtils.freeAndNil(tokenBox);
			FToken = (TElPublicKeyComputationToken)tokenBox[0];
		}
	}

	/**
	 * Chooses the Q size and delegates to generate(int, int). A QBITS entry in Params wins;
	 * otherwise the size follows FHashAlgorithm, and otherwise the size of Bits.
	 */
	@Override
	public void generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try
		{
	        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
	        func.fpcDeepCopy(ProgressFunc);
			int I = 0;
			int QBits = 0;

			if (FCryptoProvider != null && 
				FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits)
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			QBits = 0;
			if (Params != null)
			{
				// Scans the parameter list in order, and the first entry whose OID matches the
				// QBITS property supplies the value.
				for (I  = 0; I < Params.getCount(); I++)
				{
					if(SBUtils.compareContent(Params.getOID(I), TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS)))
					{
						QBits = SBCryptoProvUtils.getIntegerPropFromBuffer(Params.getValue(I), 0);
	                    break;
					}
				}
			}
			// Q size derived from the configured hash algorithm
			I = 0;
			switch (FHashAlgorithm)
			{
				case 28929:
				{
					I = 160;
					break;
				}
				case 28932:
				{
					I = 256;
					break;
				}
				case 28934:
				{
					I = 512;
					break;
				}
				case 28933:
				{
					I = 384;
					break;
				}
				case 28935:
				{
					I = 224;
					break;
				}
			}
			if  (QBits == 0)
			{
				QBits = I;
			}
			// Size table, e.g. Bits 1024 gives 160, 2048 and 3072 give 256, 4096 gives 384 and
			// 10000 gives 512.
			if  (QBits == 0)
			{
				if  (Bits > 1024)
				{
					if  (Bits > 2048)
					{
						if  (Bits > 3072)
						{
							if  (Bits > 8192)
								QBits = 512;
							else
							QBits = 384;
						}
						else
						QBits = 256;
					}
					else
					QBits = 256;
				}
				else
				QBits = 160;
			}
			generate(Bits, QBits);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Accepts a DER structure with exactly one element of tag 2, the ASN.1 INTEGER, and stores its
	 * content as Y. Any other shape throws, and the tag is freed in the finally block either way.
	 */
	@Override
	public void importPublic(byte []Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			boolean Succ = false;
			TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				Succ = false;
				if (Tag.loadFromBuffer(Buffer, StartIndex, Size))
				{
					if  (Tag.getCount() == 1)
					{
						if  (Tag.getField(0).checkType((byte)2, false))
						{
							FY =  ((TElASN1SimpleTag)Tag.getField(0)).getContent();
							Succ = true;
						}
					}
				}
				if  (!Succ)
					throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
			}

			finally
			{
				Object[] tagBox = new Object[1];
				tagBox[0] = Tag;
				SBUtils.freeAndNil(tagBox);
				Tag = (TElASN1ConstrainedTag)tagBox[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Decodes an encoded private key from Buffer[StartIndex..StartIndex+Size) into all five
	 * components, stores the input bytes as FKeyBlob, then trims the components.
	 */
	@Override
	public void importSecret(byte []Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			byte []tmpBuf = new byte[0];
			int PSize = 0;
			int QSize = 0;
			int GSize = 0;
			int YSize = 0;
			int XSize = 0;
			try{
				PSize = 0;
				QSize = 0;
				GSize = 0;
				YSize = 0;
				XSize = 0;	
				// Decoding works on a private copy of the slice, which the finally block releases
				// even when decoding fails.
				tmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Size);

				// first pass only queries the component sizes
				byte[][] pRef = { FP };
				int[] pLen = { PSize };
				byte[][] qRef = { FQ };
				int[] qLen = { QSize };
				byte[][] gRef = { FG };
				int[] gLen = { GSize };
				byte[][] yRef = { FY };
				int[] yLen = { YSize };
				byte[][] xRef = { FX };
				int[] xLen = { XSize };
				SBDSA.decodePrivateKey(tmpBuf, 
						pRef, pLen, qRef, qLen,
						gRef, gLen, yRef, yLen, xRef, xLen);
				FP = pRef[0];
				PSize = pLen[0];
				FQ = qRef[0];
				QSize = qLen[0];
				FG = gRef[0];
				GSize = gLen[0];
				FY = yRef[0];
				YSize = yLen[0];
				FX = xRef[0];
				XSize = xLen[0];
				// The sizing pass must report a non-zero length for all five components, otherwise
				// the buffer is rejected before any allocation.
				if (!(PSize > 0 && QSize > 0 && GSize > 0 && YSize > 0 && XSize > 0))
					throw new EElCryptoKeyError(88070, "Invalid secret key");
				FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
				FQ = (byte[])system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
				FG = (byte[])system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
				FY = (byte[])system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
				FX = (byte[])system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);
				
				byte[][] pRef2 = { FP };
				int[] pLen2 = { PSize };
				byte[][] qRef2 = { FQ };
				int[] qLen2 = { QSize };
				byte[][] gRef2 = { FG };
				int[] gLen2 = { GSize };
				byte[][] yRef2 = { FY };
				int[] yLen2 = { YSize };
				byte[][] xRef2 = { FX };
				int[] xLen2 = { XSize };
				boolean decoded = SBDSA.decodePrivateKey(tmpBuf, 
						pRef2, pLen2, qRef2, qLen2,
						gRef2, gLen2, yRef2, yLen2, xRef2, xLen2);
				FP = pRef2[0];
				PSize = pLen2[0];
				FQ = qRef2[0];
				QSize = qLen2[0];
				FG = gRef2[0];
				GSize = gLen2[0];
				FY = yRef2[0];
				YSize = yLen2[0];
				FX = xRef2[0];
				XSize = xLen2[0];
				if(!decoded)
					throw new EElCryptoKeyError(88070, "Invalid secret key");
				// Flags are set before trimming, so the components count as present even if
				// trimParam shortens them.
				FPublicKey = true;
				FSecretKey = true;
				// The blob is sized to Size and filled from the copy, so it holds exactly the
				// imported bytes.
				FKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[Size], false, true);
				SBUtils.sbMove(tmpBuf, 0, FKeyBlob, 0, (((FKeyBlob != null)?FKeyBlob.length:0)));
				trimParams();
			}
			finally
			{
				byte[][] tmpBufBox = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBufBox, 0);
				byte[][] tmpBufRef = tmpBufBox;
				tmpBufRef[0] = tmpBuf;
				SBUtils.releaseArray(tmpBufRef);
				tmpBuf = tmpBufRef[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Encodes Y as a single ASN.1 INTEGER. With Size[0] of 0 it only reports the needed length; a
	 * smaller non-zero Size[0] throws; otherwise it writes the encoding at StartIndex and sets
	 * Size[0] to the bytes written.
	 */
	@Override
	public void exportPublic(byte [][]Buffer, int StartIndex, int []Size, TElCPParameters Params)
	{
		try
		{
			byte []tmpBuf = new byte[0];
			int EstSize = 0;
			tmpBuf = SBUtils.emptyArray();
			TElASN1SimpleTag Tag = TElASN1SimpleTag.createInstance();
			try
			{
				Tag.setTagId((byte)2);
				// Encoding happens once into the tag; both saveToBuffer calls below serialize the
				// same content.
				SBAlgorithmIdentifier.writeASN1TagData(Tag, FY);
				EstSize = 0;
				
				byte[][] tagBuf = new byte[1][];
				system.fpc_initialize_array_dynarr(tagBuf, 0);
				byte[][] tagRef = tagBuf;
				tagRef[0] = tmpBuf;
				int[] tagLen = new int[1];
				tagLen[0] = EstSize;
				Tag.saveToBuffer(tagRef, tagLen);
				tmpBuf = tagRef[0];
				EstSize = tagLen[0];
				
				// E.g. an encoding of 131 bytes with Size[0] of 0 returns 131 without writing;
				// with Size[0] of 100 it throws; with 200 it writes 131 and sets Size[0] to 131.
				if  (Size[0] < EstSize)
				{
					if  (Size[0] != 0)
						throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
					else
					{
						Size[0] = EstSize;
					}
				}
				else
				{
					tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[EstSize], false, true);

					byte[][] tagBuf2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tagBuf2, 0);
					byte[][] tagRef2 = tagBuf2;
					tagRef2[0] = tmpBuf;
					int[] tagLen2 = new int[1];
					tagLen2[0] = Size[0];
					Tag.saveToBuffer(tagRef2, tagLen2);
					tmpBuf = tagRef2[0];
					Size[0] = tagLen2[0];
					SBUtils.sbMove(tmpBuf, 0, Buffer[0], StartIndex, Size[0]);
				}
			}

			finally
			{
				// The tag and the temporary buffer are released on every path, including the
				// size-query and error paths.
				Object[] tagBox = new Object[1];
				tagBox[0] = Tag;
				SBUtils.freeAndNil(tagBox);
				Tag = (TElASN1SimpleTag)tagBox[0];
				byte[][] tmpBufBox = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBufBox, 0);
				byte[][] tmpBufRef = tmpBufBox;
				tmpBufRef[0] = tmpBuf;
				SBUtils.releaseArray(tmpBufRef);
				tmpBuf = tmpBufRef[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same size protocol as exportPublic but copies FKeyBlob directly: Size[0] of 0 asks
	 * for the length, and a non-zero Size[0] below the blob length throws.
	 */
	@Override
	public void exportSecret(byte [][]Buffer, int StartIndex, int []Size, TElCPParameters Params)
	{
		try
		{
			if  (Size[0] != 0)
			{
				if (((FKeyBlob != null)?FKeyBlob.length:0) > Size[0])
					throw new EElCryptoKeyError(88080, "Buffer too small");
				Size[0] = (((FKeyBlob != null)?FKeyBlob.length:0));
				SBUtils.sbMove(FKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
			Size[0] = (((FKeyBlob != null)?FKeyBlob.length:0));
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Builds a fresh key on the same provider and copies every array, both flags, the hash code
	 * and the strict flag. The signing token and FReleaseToken are not carried over.
	 */
	@Override
	public TElCustomCryptoKey clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInDSACryptoKey Res = new TElBuiltInDSACryptoKey(FCryptoProvider); 
	
		Res.FKeyBlob = SBUtils.cloneArray(FKeyBlob);
		Res.FP = SBUtils.cloneArray(FP);
		Res.FQ = SBUtils.cloneArray(FQ);
		Res.FG = SBUtils.cloneArray(FG);
		Res.FY = SBUtils.cloneArray(FY);
		Res.FX = SBUtils.cloneArray(FX);
		Res.FPublicKey = FPublicKey;
		Res.FSecretKey = FSecretKey;
		Res.FHashAlgorithm = FHashAlgorithm;
		Res.FStrictKeyValidation = FStrictKeyValidation;
		result = Res;
		return result;
	}

	/**
	 * Clones fully, then empties X and clears the secret flag on the copy, leaving this key
	 * untouched.
	 */
	@Override
	public TElCustomCryptoKey clonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInDSACryptoKey Res = null;
		result = clone(Params);
		Res = (TElBuiltInDSACryptoKey)result;
		Res.FX = SBUtils.emptyArray();
		Res.FSecretKey = false;
		return result;
	}

	/**
	 * Clearing the public part goes through reset, which also drops X, the blob, the settings and
	 * any token.
	 */
	@Override
	public void clearPublic()
	{
		reset();
	}

	/**
	 * Drops only X and the secret flag; P, Q, G, Y and FKeyBlob stay as they are.
	 */
	@Override
	public void clearSecret()
	{
		FX = SBUtils.emptyArray();
		FSecretKey = false;
	}

	/**
	 * Returns the property named by PropID, with every component as a copy, or Default when the ID
	 * matches none.
	 */
	@Override
	public byte[] getKeyProp(byte PropID [], byte Default [])
	{
		byte[] result = null;
		int bitLen = 0;
		if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION)))
			result =  SBCryptoProvUtils.getBufferFromBool(FStrictKeyValidation);
		else
		{
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
			{
				// With no hash set, a code is picked from the trimmed Q length and stored in
				// FHashAlgorithm, so this getter changes state, e.g. a 32-byte Q gives 256 bits
				// and code 28932, while 20 bytes gives 160 bits and code 28929.
				if(FHashAlgorithm == 0)
				{
					// pick the hash algorithm matching the Q size
					byte [] PNew = SBCryptoProvBuiltInPKI.trimParam(FQ);
					bitLen = ((((PNew != null)?PNew.length:0)) << 3);
					if(bitLen <= 160)
						FHashAlgorithm = 28929;
					else if(bitLen <= 224)
						FHashAlgorithm = 28935;
					else if(bitLen <= 256)
						FHashAlgorithm = 28932;
					else if(bitLen <= 384)
						FHashAlgorithm = 28933;
					else
						FHashAlgorithm = 28934;
				}
				result =  SBConstants.getOIDByHashAlgorithm(FHashAlgorithm);
			}
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P)))
				result =  SBUtils.cloneArray(FP);
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q)))
				result =  SBUtils.cloneArray(FQ);
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G)))
				result =  SBUtils.cloneArray(FG);
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_X)))
				result =  SBUtils.cloneArray(FX);
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y)))
				result =  SBUtils.cloneArray(FY);
			else
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS)))
				result =  SBCryptoProvUtils.getBufferFromInteger(
					(((FQ != null)?FQ.length:0)) << 3);
			else
				result =  Default;
		}
		return result;
	}

	/**
	 * Stores the property named by PropID as a copy of Value; QBITS is read-only and throws, and
	 * unknown IDs change nothing.
	 */
	@Override
	public void setKeyProp(byte PropID [], byte Value [])
	{
		try
		{
			if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION)))
				FStrictKeyValidation = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
			else
			{
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
					FHashAlgorithm = SBConstants.getHashAlgorithmByOID(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P)))
					FP = SBUtils.cloneArray(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q)))
					FQ = SBUtils.cloneArray(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G)))
					FG = SBUtils.cloneArray(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_X)))
					FX = SBUtils.cloneArray(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y)))
					FY = SBUtils.cloneArray(Value);
				else
				if(SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS)))
					throw new EElBuiltInCryptoProviderError(88091, "Cannot modify read-only property");
			}

			// Both flags are recomputed after any call, even one with an unknown ID: public needs
			// P, Q, G and Y non-empty, and secret needs P, Q, G and X.
			if  ((((FP != null)?FP.length:0) > 0) && (((FQ != null)?FQ.length:0) > 0) && 
				(((FG != null)?FG.length:0) > 0) && (((FY != null)?FY.length:0) > 0))
			{
				FPublicKey = true;
			}
			else
			FPublicKey = false;
			if  ((((FP != null)?FP.length:0) > 0) && (((FQ != null)?FQ.length:0) > 0) && 
				(((FG != null)?FG.length:0) > 0) && (((FX != null)?FX.length:0) > 0))
			{
				FSecretKey = true;
			}
			else
			FSecretKey = false;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Converts P, Q and G into big integers and hands them to the global asynchronous calculator,
	 * keeping the returned token in FToken.
	 */
	@Override
	public void prepareForSigning(boolean MultiUse)
	{
		try
		{
			TLInt DSAP = null;
			TLInt DSAQ = null;
			TLInt DSAG = null;
			if (FToken != null)
				throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
			// The provider limit is checked against getBits, the byte length of P times eight.
			if (FCryptoProvider != null && 
				FCryptoProvider.getOptions().getMaxPublicKeySize() > 0 && FCryptoProvider.getOptions().getMaxPublicKeySize() < 
				getBits())
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			TLInt[] pBox = new TLInt[1];
			SBMath.lCreate(pBox);
			DSAP = pBox[0];
			TLInt[] qBox = new TLInt[1];
			SBMath.lCreate(qBox);
			DSAQ = qBox[0];
			TLInt[] gBox = new TLInt[1];
			SBMath.lCreate(gBox);
			DSAG = gBox[0];
			
			try
			{
				TLInt[] pBox2 = new TLInt[1];
				pBox2[0] = DSAP;
				SBUtils.pointerToLInt(pBox2, FP, 0, ((FP != null)?FP.length:0));
				DSAP = pBox2[0];
				TLInt[] qBox2 = new TLInt[1];
				qBox2[0] = DSAQ;
				SBUtils.pointerToLInt(qBox2, FQ, 0, ((FQ != null)?FQ.length:0));
				DSAQ = qBox2[0];
				TLInt[] gBox2 = new TLInt[1];
				gBox2[0] = DSAG;
				SBUtils.pointerToLInt(gBox2, FG, 0, ((FG != null)?FG.length:0));
				DSAG = gBox2[0];
				FToken = SBPKIAsync.getGlobalAsyncCalculator().beginDSASigning(DSAP, DSAQ, DSAG);
				if (!MultiUse)
					FReleaseToken = true;
				else
				FReleaseToken = false;
			}

			finally
			{
				// The three temporary integers are destroyed in the finally block whether or not
				// beginDSASigning succeeded.
				TLInt[] pBox3 = new TLInt[1];
				pBox3[0] = DSAP;
				SBMath.lDestroy(pBox3);
				DSAP = pBox3[0];
				TLInt[] qBox3 = new TLInt[1];
				qBox3[0] = DSAQ;
				SBMath.lDestroy(qBox3);
				DSAQ = qBox3[0];
				TLInt[] gBox3 = new TLInt[1];
				gBox3[0] = DSAG;
				SBMath.lDestroy(gBox3);
				DSAG = gBox3[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Does nothing without a token; otherwise the token is freed and set to null even if cancel
	 * throws.
	 */
	@Override
	public void cancelPreparation() throws InterruptedException
	{
		if (FToken != null)
		{
			try
			{
				FToken.cancel();
			}

			finally
			{
				Object[] tokenBox = new Object[1];
				tokenBox[0] = FToken;
				SBUtils.freeAndNil(tokenBox);
				FToken = (TElPublicKeyComputationToken)tokenBox[0];
			}		
		}
	}

	/**
	 * Reports false when no preparation was started, else the token's own finished state.
	 */
	@Override
	public boolean asyncOperationFinished()
	{
		boolean result = false;
		if (FToken == null)
			result = false;
		else
			result = FToken.getFinished();
		return result;
	}

	/**
	 * Compares against Source only when the algorithm codes match, then checks P, Q, G, X and Y
	 * byte for byte through Source.getKeyProp; X is skipped when PublicOnly is set.
	 */
	@Override
	public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		byte []srcProp = new byte[0];
		boolean result = false;
		try
		{
			result = false;
			if(!(Source.getAlgorithm() == getAlgorithm()))
				return result;
			result = true;
			srcProp = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
			// Once a comparison fails, result stays false for the rest, but every property is
			// still fetched.
			if(result)
			{
				if (((srcProp != null)?srcProp.length:0) == ((FP != null)?FP.length:0) && 
              SBUtils.compareMem(FP, 0, srcProp, 0, ((FP != null)?FP.length:0)))
					result = true;
				else
				result = false;
				
			}
			else
				result = false;
			srcProp = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
			if(result)
			{
				if(((srcProp != null)?srcProp.length:0) == ((FQ != null)?FQ.length:0) && 
              SBUtils.compareMem(FQ, 0, srcProp, 0, ((FQ != null)?FQ.length:0)))
					result = true;
				else
				result = false;
			}
			else
				result = false;
			srcProp = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
			if(result)
			{
				if(((srcProp != null)?srcProp.length:0) == ((FG != null)?FG.length:0) && 
              SBUtils.compareMem(FG, 0, srcProp, 0, ((FG != null)?FG.length:0)))
					result = true;
				else
				result = false;
			}
			else
				result = false;
			srcProp = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
			if(result)
			{
				if(PublicOnly || (((srcProp != null)?srcProp.length:0) == ((FX != null)?FX.length:0) && 
              SBUtils.compareMem(FX, 0, srcProp, 0, ((FX != null)?FX.length:0))))
					result = true;
				else
				result = false;
			}
			else
				result = false;
			srcProp = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
			if(result)
			{
				if(((srcProp != null)?srcProp.length:0) == ((FY != null)?FY.length:0) && 
              SBUtils.compareMem(FY, 0, srcProp, 0, ((FY != null)?FY.length:0)))
					result = true;
				else
				result = false;
			}
			else
				result = false;
		}
		finally
		{
			// The last fetched property buffer is released on every path, including the early
			// return on an algorithm mismatch.
			byte[][] propBox = new byte[1][];
			system.fpc_initialize_array_dynarr(propBox, 0);
			byte[][] propRef = propBox;
			propRef[0] = srcProp;
			SBUtils.releaseArray(propRef);
			srcProp = propRef[0];
		}		
		return result;
	}

	/**
	 * Unlike the provider constructor, this one skips reset, so the array fields stay null, which
	 * is why reads guard against null.
	 */
	public TElBuiltInDSACryptoKey()
	{
	}

	/**
	 * Target of the reflective dispatch in create; it ignores c and builds the key with the
	 * provider constructor.
	 */
	public static TElBuiltInDSACryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		TElBuiltInDSACryptoKey result = new TElBuiltInDSACryptoKey(CryptoProvider);
		return result;
	}	

	/**
	 * Looks up the method named create__fpcvirtualclassmethod__ on class c by name and argument
	 * types, then invokes it with the provider.
	 */
	public static TElBuiltInDSACryptoKey create(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		VirtualClassMethodPv procVar = new VirtualClassMethodPv();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = TElCustomCryptoProvider.class;
		new VirtualClassMethodPv(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
		TElBuiltInDSACryptoKey result = procVar.invoke(CryptoProvider);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Throws its argument as an unchecked type through an erased generic cast, so checked
	 * exceptions pass through methods that declare none; the return type only lets callers write
	 * throw rethrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Procedure-variable wrapper that binds a method by instance, name and argument types and
	 * calls it reflectively.
	 */
	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{
		public VirtualClassMethodPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualClassMethodPv(TMethod meth)
		{
			super(meth);
		}

		public VirtualClassMethodPv()
		{
		}

		/**
		 * Packs the provider as the only argument and casts the returned object to this key class.
		 */
		public final TElBuiltInDSACryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			TElBuiltInDSACryptoKey result = null;
			Object[] args = new Object[1];
			args[0] = CryptoProvider;
			result = (TElBuiltInDSACryptoKey)invokeObjectFunc(args);
			return result;
		}
	}
}
