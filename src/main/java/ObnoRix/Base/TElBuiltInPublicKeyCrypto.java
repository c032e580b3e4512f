/*
 * Defines the common driver for public-key operations: buffer and stream wrappers for encrypt,
 * decrypt, sign and verify (plus detached forms) check capability and key, clear output state,
 * size the result with estimateOutputSize, then run an Init, Update, Final sequence of hook
 * methods. In this class the capability getters, the hooks and estimateOutputSize all throw
 * "Unsupported operation", so working behaviour has to come from a subclass that overrides them.
 * Hook output goes through writeToOutput into either the growing FOutput array or FOutputStream,
 * chosen by FOutputIsStream. Class-level name, description, support and create queries are called
 * through small invoker classes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * This class is the ancestor for all public key cryptographic algorithms.
 **/
public class TElBuiltInPublicKeyCrypto extends TObject 
{
	/**
	 * Has an empty body; the static initializer at the end of the class calls it once when the
	 * class loads.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * Tells if the object supports encryption.
	 **/
	public boolean getSupportsEncryption()
	{
		// The result assignments never reach the caller because the method always throws. encrypt
		// and decrypt both call this first, so without an override every encrypt or decrypt call
		// stops here.
		boolean result = false;
		result = false;
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Tells if the object supports signing.
	 **/
	public boolean getSupportsSigning()
	{
		// Always throws as shown. sign, signDetached, verify and verifyDetached each call it
		// before anything else, so a subclass that can sign has to override it.
		boolean result = false;
		result = false;
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Key used by every wrapper. encrypt and verify require getIsPublic; decrypt and sign require
	 * getIsSecret. A null key fails the same check with "key not found".
	 */
	protected TElCustomCryptoKey FKeyMaterial;
	/**
	 * Collects hook output while FOutputIsStream is false. prepareForOperation empties it,
	 * writeToOutput appends to it, and the buffer wrappers compare its length with OutSize before
	 * copying it out.
	 */
	protected byte[] FOutput;
	/**
	 * Target for writeToOutput in stream mode; only the stream wrappers set it, right after
	 * prepareForOperation has cleared it.
	 */
	protected TElStream FOutputStream;
	/**
	 * Selects the branch in writeToOutput; false means the bytes are appended to FOutput, true
	 * means they go to FOutputStream.
	 */
	protected boolean FOutputIsStream;
	/**
	 * Cleared to false by both reset and prepareForOperation.
	 */
	protected boolean FFinished;
	/**
	 * Read and written through getInputIsHash and setInputIsHash.
	 */
	protected boolean FInputIsHash;
	protected TElCustomCryptoProvider FCryptoProvider;
	/**
	 * Appends Size bytes from Buffer starting at Index. A null FOutput counts as length 0.
	 * Example: with 10 bytes already held and Size 4, FOutput is resized to 14 and the new bytes
	 * land at offsets 10 to 13. In stream mode the bytes go straight to FOutputStream and FOutput
	 * is left unchanged.
	 */
	protected void writeToOutput(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;
		if (!FOutputIsStream) 
		{
			OldLen = (FOutput != null ? FOutput.length : 0);
			FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[OldLen + Size], false, true);
			SBUtils.sbMove(Buffer, Index, FOutput, OldLen, Size);
		}
		else 
			FOutputStream.write(Buffer, Index, Size);
	}

	/**
	 * Puts the output state back to array mode with empty output, using the same four assignments
	 * as prepareForOperation.
	 */
	protected void reset()
	{
		FOutput = new byte[0];
		FOutputStream = null;
		FOutputIsStream = false;
		FFinished = false;
	}

	/**
	 * Called by the wrappers before they estimate the size. Because the stream wrappers set
	 * FOutputStream and FOutputIsStream only after this call, a new operation never writes to the
	 * stream left by the previous one.
	 */
	protected void prepareForOperation()
	{
		FOutput = new byte[0];
		FOutputStream = null;
		FOutputIsStream = false;
		FFinished = false;
	}

	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		// Stores the reference as given, and null is accepted. The public or secret check happens
		// only when an operation starts.
		FKeyMaterial = Material;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl, int alg)
	{
		// Base answer is false for every algorithm number; isAlgorithmSupported(cl, int) reaches
		// this method by its name.
		boolean result = false;
		result = false;
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl, byte[] oID)
	{
		// Base answer is false for every OID; isAlgorithmSupported(cl, byte[]) reaches this method
		// by its name.
		boolean result = false;
		result = false;
		return result;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		String result = "";
		// getName(cl) reaches this method by its name, so "Empty" is what that call returns unless
		// a class supplies its own.
		result = "Empty";
		return result;
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		String result = "";
		// Returned through getDescription(cl), which names this method.
		result = "Base class for public key encryption. Do not instantiate.";
		return result;
	}

	/**
	 * Ignores its argument and sets no field, so FOutput is null until prepareForOperation runs.
	 * That is why the length checks treat null as 0.
	 */
	public TElBuiltInPublicKeyCrypto(byte[] OID)
	{
	}

	/**
	 * Ignores alg; the object starts with all fields at their Java defaults.
	 */
	public TElBuiltInPublicKeyCrypto(int alg)
	{
	}

	public TElBuiltInPublicKeyCrypto()
	{
	}

	@Override
	public void Destroy()
	{
		// FOutput is passed in a one-element array so releaseArray can replace the reference, and
		// the value is read back afterwards. The key, stream and provider references are then
		// dropped before the parent Destroy runs.
		byte[][] tempArr = new byte[][]{FOutput};
		SBUtils.releaseArray(tempArr);
		FOutput = tempArr[0];
		FKeyMaterial = null;
		FOutputStream = null;
		FCryptoProvider = null;
		super.Destroy();
	}

	/**
	 * Initializes the signing process.
	 **/
	public void signInit(boolean Detached)
	{
		// Hook that always throws here. sign passes Detached false and signDetached passes true.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Updates current signature calculation with Size bytes from Buffer.
	 **/
	public void signUpdate(byte[] Buffer, int Index, int Size)
	{
		// Hook called inside the try block of each sign wrapper, once per buffer or once per chunk
		// read from the stream.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Finalizes the signing process.
	 **/
	public void signFinal(byte[][] Buffer, int StartIndex,
		int[] Size)
	{
		// Hook that runs in a finally block, so it runs even when signUpdate threw. The buffer
		// sign wrappers give it the caller's OutBuffer, OutIndex and OutSize to fill. The stream
		// wrappers give it an empty array with size 0, so stream output must go through
		// writeToOutput.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Initializes the encryption process.
	 **/
	public void encryptInit()
	{
		// Hook called after the capability, key and size checks, and in the stream wrappers after
		// output is pointed at the stream.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Updates current encryption with Size bytes from Buffer.
	 **/
	public void encryptUpdate(byte[] Buffer, int Index, int Size)
	{
		// Hook receiving input slices; in the stream form each slice is at most the requested
		// count.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	public void encryptFinal()
	{
		// Runs from a finally block. If encryptUpdate threw, that exception continues after this
		// returns, unless this method throws and replaces it.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Initializes the decryption process.
	 **/
	public void decryptInit()
	{
		// Hook started by both decrypt wrappers once a secret key is confirmed.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Updates current decryption with Size bytes from Buffer.
	 **/
	public void decryptUpdate(byte[] Buffer, int Index, int Size)
	{
		// Hook receiving the ciphertext, as one buffer or as chunks read from the stream.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	public void decryptFinal()
	{
		// Always runs from a finally block, with the same exception rules as encryptFinal.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Initializes the verification process.
	 **/
	public void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		// Hook that takes the signature up front: verify passes false with null, 0, 0, and
		// verifyDetached passes true with the signature bytes.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Updates current signature verification with Size bytes from Buffer.
	 **/
	public void verifyUpdate(byte[] Buffer, int Index, int Size)
	{
		// Hook receiving the signed data, or the data covered by a detached signature.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	public int verifyFinal()
	{
		int result = 0;
		result = 0;
		// Hook whose int return is the value that verify and verifyDetached give back. The
		// variable assignments never matter because the method always throws.
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	/**
	 * Encrypts data from buffer.
	 **/
	public final void encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer,
		int OutIndex, int[] OutSize)
	{
		// Caller-sized protocol: OutSize[0] holds the capacity on entry and the written length on
		// exit, and OutBuffer[0] must already have room from OutIndex. Example with Needed 256: an
		// OutSize of 0 returns 256 without encrypting, 100 throws "Buffer too small", and 300
		// encrypts, after which OutSize becomes the actual length. When Needed is 0, an OutSize of
		// 0 takes the first branch and does run.
		int Needed = 0;
		if (!getSupportsEncryption())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		prepareForOperation();
		// The long estimate is cast to int before the comparison with OutSize.
		Needed = (int)estimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoEncrypt);
		if (OutSize[0] >= Needed)
		{
			encryptInit();
			try
			{
				encryptUpdate(InBuffer, InIndex, InSize);
			}
			finally
			{
				encryptFinal();
			}
			// The estimate only sizes the request; if the hooks produced more than the stated
			// capacity, this throws instead of copying past it.
			if ((FOutput != null ? FOutput.length : 0) > OutSize[0])
				throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Primitive operation failed"));
			OutSize[0] = (FOutput != null ? FOutput.length : 0);
			// Copies exactly the produced length; the caller's bytes past OutIndex + OutSize are
			// left untouched.
			SBUtils.sbMove(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
		}
		else if (OutSize[0] == 0)
			OutSize[0] = Needed;
		else
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));
	}

	/**
	 * Decrypts data from buffer.
	 **/
	public final void decrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer,
		int OutIndex, int[] OutSize)
	{
		int Needed = 0;
		// Decryption is gated by the same getSupportsEncryption flag as encryption, but it needs a
		// secret key rather than a public one.
		if (!getSupportsEncryption())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		Needed = (int)estimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoDecrypt);
		// Same three-way size protocol as encrypt, with the estimate computed for pkoDecrypt.
		if (OutSize[0] >= Needed)
		{
			decryptInit();
			try
			{
				decryptUpdate(InBuffer, InIndex, InSize);
			}
			finally
			{
				decryptFinal();
			}
			if ((FOutput != null ? FOutput.length : 0) > OutSize[0])
				throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Primitive operation failed"));
			OutSize[0] = (FOutput != null ? FOutput.length : 0);
			// The recovered plaintext in FOutput is copied to the caller in the same way as in
			// encrypt.
			SBUtils.sbMove(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
		}
		else if (OutSize[0] == 0)
			OutSize[0] = Needed;
		else
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));
	}

	/**
	 * Signs data from buffer with signature-with-data scheme.
	 **/
	public final void sign(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer,
		int OutIndex, int[] OutSize)
	{
		// Unlike encrypt, no copy follows: signFinal gets the caller's OutBuffer, OutIndex and
		// OutSize and fills them itself, and the later check compares any bytes held in FOutput
		// against the size signFinal left.
		int Needed = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		Needed = (int)estimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoSign);
		if (OutSize[0] >= Needed)
		{
			signInit(false);
			try
			{
				signUpdate(InBuffer, InIndex, InSize);
			}
			finally
			{
				signFinal(OutBuffer, OutIndex, OutSize);
			}
			// At this point OutSize[0] is whatever signFinal set, not the capacity the caller
			// passed in.
			if ((FOutput != null ? FOutput.length : 0) > OutSize[0])
				throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Primitive operation failed"));
		}
		else if (OutSize[0] == 0)
			OutSize[0] = Needed;
		else
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));
	}

	/**
	 * Signs data from buffer with detached signature scheme.
	 **/
	public final void signDetached(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer,
		int OutIndex, int[] OutSize)
	{
		// Same flow as sign, except signInit gets true and the estimate uses pkoSignDetached.
		int Needed = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		Needed = (int)estimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoSignDetached);
		if (OutSize[0] >= Needed)
		{
			signInit(true);
			try
			{
				signUpdate(InBuffer, InIndex, InSize);
			}
			finally
			{
				signFinal(OutBuffer, OutIndex, OutSize);
			}
			if ((FOutput != null ? FOutput.length : 0) > OutSize[0])
				throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Primitive operation failed"));
		}
		else if (OutSize[0] == 0)
			OutSize[0] = Needed;
		else
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));
	}

	/**
	 * Verifies signed data from buffer.
	 **/
	public final int verify(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer,
		int OutIndex, int[] OutSize)
	{
		// Besides the status from verifyFinal, it copies any data the hooks put in FOutput into
		// OutBuffer, using the same capacity rules as encrypt.
		int result = 0;
		int Needed = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		prepareForOperation();
		Needed = (int)estimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoVerify);
		if (OutSize[0] >= Needed)
		{
			verifyInit(false, null, 0, 0);
			try
			{
				verifyUpdate(InBuffer, InIndex, InSize);
			}
			finally
			{
				// The assignment sits in a finally block, so verifyFinal runs even if verifyUpdate
				// threw; the exception then still propagates and nothing is returned.
				result = verifyFinal();
			}
			if ((FOutput != null ? FOutput.length : 0) > OutSize[0])
				throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Primitive operation failed"));
			OutSize[0] = (FOutput != null ? FOutput.length : 0);
			SBUtils.sbMove(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
		}
		else if (OutSize[0] == 0)
		{
			OutSize[0] = Needed;
			// For a size query (OutSize 0 while Needed is above 0), the method returns 3 and does
			// no verification.
			result = 3;
		}
		else
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88080, "Buffer too small"));
		return result;
	}

	/**
	 * Verifies detached signature.
	 **/
	public final int verifyDetached(byte[] InBuffer, int InIndex, int InSize, byte[] SigBuffer,
		int SigIndex, int SigSize)
	{
		// Has no output buffer and no size step: the signature goes to verifyInit, the data goes
		// to verifyUpdate, and the result is verifyFinal's value.
		int result = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		verifyInit(true, SigBuffer, SigIndex, SigSize); 
		try
		{
			verifyUpdate(InBuffer, InIndex, InSize);
		}
		finally
		{
			result = verifyFinal();
		}
		return result;
	}

	/**
	 * Encrypts data from stream.
	 **/
	public final void encrypt(TElStream InStream, TElStream OutStream, int count)
	{
		byte[] Buf = new byte[0];
		int Read = 0;
		if (!getSupportsEncryption())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if (FKeyMaterial == null || !FKeyMaterial.getIsPublic())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		prepareForOperation();
		// A count of 0 means everything from the current position to the end. Example: with a
		// length of 1000 and a position of 200, count becomes 800.
		if (count == 0)
			count = (int)(InStream.getLength() - InStream.getPosition());
		// The estimate's return value is not used; in this class the call throws "Unsupported
		// operation".
		estimateOutputSize(null, 0, count, TSBBuiltInPublicKeyOperation.pkoEncrypt);
		// The read buffer is sized to the whole count. A negative count leaves it empty and skips
		// the loop, but encryptInit and encryptFinal still run.
		if (count > 0)
			Buf = new byte[count];
		// Set after prepareForOperation, which would otherwise clear these, so that writeToOutput
		// sends the hook output to OutStream.
		FOutputStream = OutStream;
		FOutputIsStream = true;
		encryptInit();
		try
		{
			while (count > 0)
			{
				// Read is subtracted from count, so the loop ends once the reads have delivered
				// count bytes in total, or earlier when the stream has no more bytes.
				Read = InStream.read(Buf, 0, (int)SBUtils.min(Buf != null ? Buf.length : 0, count));
				// A stream shorter than count ends the loop early; encryptFinal then runs on
				// whatever was read.
				if (Read <= 0)
					break;
				encryptUpdate(Buf, 0, Read);
				count -= Read;
			}
		}
		finally
		{
			encryptFinal();
		}
	}

	/**
	 * Decrypts data from stream.
	 **/
	public final void decrypt(TElStream InStream, TElStream OutStream, int count)
	{
		byte[] Buf = new byte[0];
		int Read = 0;
		if (!getSupportsEncryption())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		// Same count rules as the stream encrypt: 0 means the rest of InStream, and a negative
		// count means no reads.
		if (count == 0)
			count = (int)(InStream.getLength() - InStream.getPosition());
		estimateOutputSize(null, 0, count, TSBBuiltInPublicKeyOperation.pkoDecrypt);
		if (count > 0)
			Buf = new byte[count];
		// Decrypted output goes to OutStream through writeToOutput, not into FOutput.
		FOutputStream = OutStream;
		FOutputIsStream = true;
		decryptInit();
		try
		{
			while (count > 0)
			{
				Read = InStream.read(Buf, 0, (int)SBUtils.min((Buf != null ? Buf.length : 0), count));
				if (Read <= 0)
					break;
				decryptUpdate(Buf, 0, Read);
				count -= Read;
			}
		}
		finally
		{
			decryptFinal();
		}
	}

	/**
	 * Signs data from the stream with signature-with-data scheme.
	 **/
	public final void sign(TElStream InStream, TElStream OutStream, int count)
	{
		byte[] Buf = new byte[0];
		byte[] EmptyBuf = new byte[0];
		int Read = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		if (count == 0)
			count = (int)(InStream.getLength() - InStream.getPosition());
		// As in the other stream wrappers, the estimate is called with a null buffer and its value
		// is ignored.
		estimateOutputSize(null, 0, count, TSBBuiltInPublicKeyOperation.pkoSign);
		if (count > 0)
			Buf = new byte[count];
		FOutputStream = OutStream;
		FOutputIsStream = true;
		signInit(false);
		try
		{
			while (count > 0)
			{
				Read = InStream.read(Buf, 0, (int)SBUtils.min(Buf != null ? Buf.length : 0, count));
				if (Read <= 0)
					break;
				signUpdate(Buf, 0, Read);
				count -= Read;
			}
		}
		finally
		{
			// signFinal is given a fresh empty array and a size of 0 through one-element holders,
			// and their values are read back without further use. The signature therefore has to
			// reach OutStream through writeToOutput.
			Read = 0;
			EmptyBuf = SBUtils.emptyArray();
			byte[][] tempArr = new byte[][]{EmptyBuf};
			int[] tempArr_ = new int[]{Read};
			signFinal(tempArr, 0, tempArr_);
			EmptyBuf = tempArr[0];
			Read = tempArr_[0];
		}
	}

	/**
	 * Signs data from the stream with detached signature scheme.
	 **/
	public final void signDetached(TElStream InStream, TElStream OutStream, int count)
	{
		byte[] Buf = new byte[0];
		byte[] EmptyBuf = new byte[0];
		int Read = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsSecret()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Secret key not found"));
		prepareForOperation();
		if (count == 0)
			count = (int)(InStream.getLength() - InStream.getPosition());
		// Same flow as the stream sign, with the estimate for pkoSignDetached and signInit given
		// true.
		estimateOutputSize(null, 0, count, TSBBuiltInPublicKeyOperation.pkoSignDetached);
		if (count > 0)
			Buf = new byte[count];
		FOutputStream = OutStream;
		FOutputIsStream = true;
		signInit(true);
		try
		{
			while (count > 0)
			{
				Read = InStream.read(Buf, 0, (int)SBUtils.min(Buf != null ? Buf.length : 0, count));
				if (Read <= 0)
					break;
				signUpdate(Buf, 0, Read);
				count -= Read;
			}
		}
		finally
		{
			Read = 0;
			EmptyBuf = SBUtils.emptyArray();
			byte[][] tempArr = new byte[][]{EmptyBuf};
			int[] tempArr_ = new int[]{Read};
			// As in the stream sign, this call gets an empty buffer, so its output is expected on
			// OutStream.
			signFinal(tempArr, 0, tempArr_);
			EmptyBuf = tempArr[0];
			Read = tempArr_[0];
		}
	}

	/**
	 * Verifies signed data from the stream.
	 **/
	public final int verify(TElStream InStream, TElStream OutStream, int count)
	{
		// Returns verifyFinal's value directly. There is no size-query branch here, so this form
		// never returns the 3 that the buffer verify can.
		byte[] Buf = new byte[0];
		int result = 0;
		int Read = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		prepareForOperation();
		if (count == 0)
			count = (int)(InStream.getLength() - InStream.getPosition());
		estimateOutputSize(null, 0, count, TSBBuiltInPublicKeyOperation.pkoVerify);
		if (count > 0)
			Buf = new byte[count];
		// Any data recovered during verification is written to OutStream.
		FOutputStream = OutStream;
		FOutputIsStream = true;
		verifyInit(false, null, 0, 0);
		try
		{
			while (count > 0)
			{
				Read = InStream.read(Buf, 0, (int)SBUtils.min(Buf != null ? Buf.length : 0, count));
				if (Read <= 0)
					break;
				verifyUpdate(Buf, 0, Read);
				count -= Read;
			}
		}
		finally
		{
			result = verifyFinal();
		}
		return result;
	}

	/**
	 * Verifies detached signature from the stream.
	 **/
	public final int verifyDetached(TElStream InStream, TElStream SigStream, int InCount, int SigCount)
	{
		byte[] Buf = new byte[0];
		byte[] SigBuf = new byte[0];
		int result = 0;
		int Read = 0;
		if (!getSupportsSigning())
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
		if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
			throw sneakyThrow(new EElBuiltInCryptoProviderError(88098, "Public key not found"));
		prepareForOperation();
		// An InCount of 0 means the rest of InStream from its current position, computed the same
		// way as count in the other stream wrappers.
		if (InCount == 0)
			InCount = (int)(InStream.getLength() - InStream.getPosition());
		if (SigCount == 0)
			SigCount = (int)(SigStream.getLength() - SigStream.getPosition());
		// The signature is read whole before verifyInit, because verifyInit takes it as one
		// buffer. A SigCount of 0 means the rest of SigStream from its current position; verifyInit
		// takes the bytes actually read.
		SigBuf = (byte[]) system.fpc_setlength_dynarr_generic(SigBuf, new byte[SigCount], false, true);
		SigCount = SigStream.read(SigBuf, 0, SigCount);
		if (InCount > 0)
			Buf = new byte[InCount];
		// FOutputIsStream stays false after prepareForOperation, so any hook output here goes to
		// FOutput and no output stream is involved.
		verifyInit(true, SigBuf, 0, SigCount);
		try
		{
			while (InCount > 0)
			{
				Read = InStream.read(Buf, 0, (int)SBUtils.min(Buf != null ? Buf.length : 0, InCount));
				if (Read <= 0)
					break;
				verifyUpdate(Buf, 0, Read);
				InCount -= Read;
			}
		}
		finally
		{
			result = verifyFinal();
		}
		return result;
	}

	/**
	 * Sizing hook that always throws here. Each buffer wrapper except verifyDetached relies on its
	 * value, and each stream wrapper calls it, so a working subclass has to override it.
	 */
	public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		long result = 0;
		result = 0;
		throw sneakyThrow(new EElBuiltInCryptoProviderError(88067, "Unsupported operation"));
	}

	public long estimateOutputSize(long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		byte[] TmpBuf = new byte[0];
		TmpBuf = new byte[0];
		// Passes an empty array and index 0, so the estimate depends only on InSize and Operation.
		long result = estimateOutputSize(TmpBuf, 0, InSize, Operation);
		return result;
	}

	public TElCustomCryptoKey getKeyMaterial()
	{
		TElCustomCryptoKey result = null;
		// Returns the same reference that setKeyMaterial stored.
		result = FKeyMaterial;
		return result;
	}

	public boolean getInputIsHash()
	{
		boolean result = false;
		result = FInputIsHash;
		return result;
	}

	public void setInputIsHash(boolean value)
	{
		FInputIsHash = value;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cl, int alg)
	{
		boolean result = false;
		// The invoker is built from cl, the method name and the parameter types Class and int,
		// then deep-copied into tempVar, which is called with alg. The Object result is unboxed as
		// a Boolean.
		ProcVarIsAlgorithmSupportedByInt tempVar = new ProcVarIsAlgorithmSupportedByInt();
		new ProcVarIsAlgorithmSupportedByInt(cl, "isAlgorithmSupported__fpcvirtualclassmethod__", Class.class, int.class).fpcDeepCopy(tempVar);
		ProcVarIsAlgorithmSupportedByInt fpcvar = tempVar;
		result = fpcvar.invoke(alg);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cl, byte[] oID)
	{
		boolean result = false;
		ProcVarIsAlgorithmSupportedByOid tempVar = new ProcVarIsAlgorithmSupportedByOid();
		try
		{
			// "[B" is the JVM name for byte[], so the lookup matches the OID overload. A
			// ClassNotFoundException is rethrown unchecked through sneakyThrow.
			new ProcVarIsAlgorithmSupportedByOid(cl, "isAlgorithmSupported__fpcvirtualclassmethod__", Class.class, Class.forName("[B")).fpcDeepCopy(tempVar);
		}
		catch (ClassNotFoundException e)
		{
			throw sneakyThrow(e);
		}
		ProcVarIsAlgorithmSupportedByOid fpcvar = tempVar;
		result = fpcvar.invoke(oID);
		return result;
	}

	protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		String result = "";
		ProcVarGetName tempVar = new ProcVarGetName();
		// Calls getName__fpcvirtualclassmethod__ through an invoker built with cl and a single
		// Class parameter type, and casts the result to String.
		new ProcVarGetName(cl, "getName__fpcvirtualclassmethod__", Class.class).fpcDeepCopy(tempVar);
		ProcVarGetName fpcvar = tempVar;
		result = fpcvar.invoke();
		return result;
	}

	protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		String result = "";
		ProcVarGetDescription tempVar = new ProcVarGetDescription();
		// Works the same way as getName, but binds the description method.
		new ProcVarGetDescription(cl, "getDescription__fpcvirtualclassmethod__", Class.class).fpcDeepCopy(tempVar);
		ProcVarGetDescription fpcvar = tempVar;
		result = fpcvar.invoke();
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl, byte[] oID)
	{
		TElBuiltInPublicKeyCrypto result = null;
		// Builds the base class no matter which class cl names.
		result = new TElBuiltInPublicKeyCrypto(oID);
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cl, byte[] oID)
		throws ClassNotFoundException
	{
		TElBuiltInPublicKeyCrypto result = null;
		ProcVarCreateByOid tempVar = new ProcVarCreateByOid();
		// Unlike isAlgorithmSupported, this overload lets ClassNotFoundException from the "[B"
		// lookup out through its throws clause.
		new ProcVarCreateByOid(cl, "create__fpcvirtualclassmethod__", Class.class, Class.forName("[B")).fpcDeepCopy(tempVar);
		ProcVarCreateByOid fpcvar = tempVar;
		result = fpcvar.invoke(oID);
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl, int alg)
	{
		TElBuiltInPublicKeyCrypto result = null;
		// Builds the base class from alg, whatever cl names.
		result = new TElBuiltInPublicKeyCrypto(alg);
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cl, int alg)
	{
		TElBuiltInPublicKeyCrypto result = null;
		ProcVarCreateByAlg tempVar = new ProcVarCreateByAlg();
		// Binds the int overload of create__fpcvirtualclassmethod__ and returns its result cast to
		// TElBuiltInPublicKeyCrypto.
		new ProcVarCreateByAlg(cl, "create__fpcvirtualclassmethod__", Class.class, int.class).fpcDeepCopy(tempVar);
		ProcVarCreateByAlg fpcvar = tempVar;
		result = fpcvar.invoke(alg);
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		TElBuiltInPublicKeyCrypto result = null;
		// Uses the no-argument constructor, so every field starts at its default.
		result = new TElBuiltInPublicKeyCrypto();
		return result;
	}

	public static TElBuiltInPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cl)
	{
		TElBuiltInPublicKeyCrypto result = null;
		ProcVarCreate tempVar = new ProcVarCreate();
		// Binds the no-argument create method with only the Class parameter type and returns the
		// object it builds.
		new ProcVarCreate(cl, "create__fpcvirtualclassmethod__", Class.class).fpcDeepCopy(tempVar);
		ProcVarCreate fpcvar = tempVar;
		result = fpcvar.invoke();
		return result;
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At the call sites T is inferred as RuntimeException, and the cast is erased, so the
		// original throwable is thrown unchanged. The RuntimeException return type lets callers
		// write throw sneakyThrow(...), so the compiler treats that path as ending.
		throw (T) thrown;
	}

	/**
	 * Each invoker class has the same three constructors; invoke packs its arguments into an
	 * Object array for invokeObjectFunc and casts the result to the expected type.
	 */
	private static final class ProcVarIsAlgorithmSupportedByInt extends FpcBaseProcVarType
	{
		public ProcVarIsAlgorithmSupportedByInt(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarIsAlgorithmSupportedByInt(TMethod meth)
		{
			super(meth);
		}

		public ProcVarIsAlgorithmSupportedByInt()
		{
		}

		public final boolean invoke(int alg)
		{
			boolean result = false;
			// alg is boxed to Integer when it is placed in the argument array.
			Object[] args = {alg};
			result = ((Boolean) invokeObjectFunc(args)).booleanValue();
			return result;
		}

	}

	private static final class ProcVarIsAlgorithmSupportedByOid extends FpcBaseProcVarType
	{
		public ProcVarIsAlgorithmSupportedByOid(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarIsAlgorithmSupportedByOid(TMethod meth)
		{
			super(meth);
		}

		public ProcVarIsAlgorithmSupportedByOid()
		{
		}

		public final boolean invoke(byte[] oID)
		{
			boolean result = false;
			// The byte array goes into the argument array as a single element, not spread into
			// separate arguments.
			Object[] args = {oID};
			result = ((Boolean) invokeObjectFunc(args)).booleanValue();
			return result;
		}

	}

	private static final class ProcVarGetName extends FpcBaseProcVarType
	{
		public ProcVarGetName(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarGetName(TMethod meth)
		{
			super(meth);
		}

		public ProcVarGetName()
		{
		}

		public final String invoke()
		{
			String result = "";
			Object[] args = {	};
			Object[] a = args;
			// Passes an empty argument array, since the bound method takes only the class.
			result = (String) invokeObjectFunc(args);
			return result;
		}

	}

	private static final class ProcVarGetDescription extends FpcBaseProcVarType
	{
		public ProcVarGetDescription(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarGetDescription(TMethod meth)
		{
			super(meth);
		}

		public ProcVarGetDescription()
		{
		}

		public final String invoke()
		{
			String result = "";
			Object[] args = {	};
			Object[] a = args;
			// Same empty-argument call as ProcVarGetName, cast to String.
			result = (String) invokeObjectFunc(args);
			return result;
		}

	}

	private static final class ProcVarCreateByOid extends FpcBaseProcVarType
	{
		public ProcVarCreateByOid(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarCreateByOid(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreateByOid()
		{
		}

		public final TElBuiltInPublicKeyCrypto invoke(byte[] oID)
		{
			TElBuiltInPublicKeyCrypto result = null;
			Object[] args = {oID};
			// The returned Object is cast to TElBuiltInPublicKeyCrypto, which matches what the
			// create methods build.
			result = (TElBuiltInPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}

	}

	private static final class ProcVarCreateByAlg extends FpcBaseProcVarType
	{
		public ProcVarCreateByAlg(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarCreateByAlg(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreateByAlg()
		{
		}

		public final TElBuiltInPublicKeyCrypto invoke(int alg)
		{
			TElBuiltInPublicKeyCrypto result = null;
			Object[] args = {alg};
			// alg is boxed to Integer here, as in ProcVarIsAlgorithmSupportedByInt.
			result = (TElBuiltInPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}

	}

	private static final class ProcVarCreate extends FpcBaseProcVarType
	{
		public ProcVarCreate(Object instance, String methodName, Class ... parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public ProcVarCreate(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate()
		{
		}

		public final TElBuiltInPublicKeyCrypto invoke()
		{
			TElBuiltInPublicKeyCrypto result = null;
			Object[] args = {	};
			Object[] a = args;
			// Calls with no arguments and casts the created object back to the class type.
			result = (TElBuiltInPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}

	}

	static
	{
		// Runs once when the class is first initialised.
		fpc_init_typed_consts_helper();
	}
}
