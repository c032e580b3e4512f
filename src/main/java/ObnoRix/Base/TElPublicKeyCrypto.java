package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds the state that the synchronous and asynchronous paths share. Every public encrypt,
 * decrypt, sign and verify method first refuses to run while FBusy is set, so one instance runs at
 * most one operation at a time, and each call reuses the FInputSpool and FOutput buffers.
 */
public class TElPublicKeyCrypto extends TElCustomCrypto
{

    /**
     * Key used by the operations. Encrypt and verify require getPublicKey(), decrypt and sign
     * require getSecretKey(), and getSuitableCryptoProvider reads its FKey and FProvider. It
     * changes only through setKeyMaterial, and only while idle.
     */
    protected TElPublicKeyMaterial FKeyMaterial;
    /**
     * Collects the result when FOutputIsStream is false. Each internal method empties it first,
     * writeToOutput appends to it, and the buffer entry points copy it to the caller's array
     * afterwards. In stream mode it briefly holds only the Base64 tail before that tail is written
     * out.
     */
    protected byte[] FOutput;
    /**
     * Destination for output when FOutputIsStream is true. The stream entry points set it, and
     * reset and Destroy clear it.
     */
    protected OutputStream FOutputStream;
    /**
     * Chooses where writeToOutput sends bytes and which end method accepts the pending operation:
     * the buffer end methods refuse when it is true, and the stream end methods refuse when it is
     * false.
     */
    protected boolean FOutputIsStream;
    /**
     * When true, the detached signing and verifying paths pass the data bytes through unchanged
     * instead of Base64-decoding them. adjustContextProps and setInputIsHash forward the flag to
     * the crypto context.
     */
    protected boolean FInputIsHash;
    /**
     * Input encoding. Anything other than pkeBinary makes decodeInput treat the input as Base64,
     * and pkeBase64 switches the stream loops to chunk-by-chunk decoding.
     */
    protected TSBPublicKeyCryptoEncoding FInputEncoding;
    /**
     * Output encoding. With pkeBase64, writeToOutput encodes through FOutB64Ctx, each internal
     * method finalizes the encoder after its Final step, and the buffer entry points enlarge their
     * size estimate to the encoded length.
     */
    protected TSBPublicKeyCryptoEncoding FOutputEncoding;
    /**
     * Decoder state for Base64 input. The stream loops do not reinitialize it between chunks, so
     * its state carries over from one read to the next until it is finalized after the last chunk.
     */
    protected TSBBase64Context FInB64Ctx;
    /**
     * Encoder state for Base64 output. Each internal method that produces output initializes it at
     * the start and finalizes it once at the end, so a partial group left after the last
     * writeToOutput call is flushed.
     */
    protected TSBBase64Context FOutB64Ctx;
    /**
     * Decoded input for the buffer paths, and the decoded data of the current chunk for the stream
     * paths. decodeInput replaces its contents, so any step that needs the old contents, such as
     * verifyInit reading a signature, must run before the next decodeInput.
     */
    protected byte[] FInputSpool;
    /**
     * Set by each begin method after validation, and cleared by the matching end method or by
     * cancelAsyncOperation. While it is set, the public operations throw "Async operation pending"
     * and the setters silently ignore new values.
     */
    protected boolean FBusy;
    /**
     * Set true by onThreadTerminate and polled every 50 ms by the end methods and
     * cancelAsyncOperation. Each begin method sets it false before starting the worker.
     */
    protected boolean FAsyncOperationFinished;
    /**
     * Handler that onThreadTerminate calls with the success flag. The getter and setter exchange
     * copies made with fpcDeepCopy instead of sharing the caller's event object.
     */
    protected TSBAsyncOperationFinishedEvent FOnAsyncOperationFinished;
    /**
     * Provider given at construction. getSuitableCryptoProvider returns it first whenever it
     * reports support for the requested operation.
     */
    protected TElCustomCryptoProvider FCryptoProvider;
    /**
     * Optional provider manager. When it is set, getSuitableCryptoProvider searches it instead of
     * the default manager, and it uses the key's own provider only if this manager allows that
     * provider.
     */
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    /**
     * Crypto context. When present, setInputIsHash, getHashAlgorithm and setHashAlgorithm go
     * through its properties, and reset and Destroy release it through its own provider.
     */
    protected TElCustomCryptoContext FContext;
    /**
     * Copied from the worker in onThreadTerminate. When it is false, the end methods clear FBusy
     * and throw FAsyncOperationError, or a generic message when that text is empty.
     */
    protected boolean FAsyncOperationSucceeded;
    protected String FAsyncOperationError;
    /**
     * The operation started by the last begin call. Each end method compares it with its own
     * operation and throws "Incorrect function call" on a mismatch.
     */
    protected TSBPublicKeyOperation FAsyncOperation;
    /**
     * Verification outcome copied from the worker in onThreadTerminate, and returned by endVerify
     * and endVerifyDetached.
     */
    protected TSBPublicKeyVerificationResult FVerificationResult;
    /**
     * Worker of the pending asynchronous operation, or null. The begin methods create it and
     * configure it fully before resume. onThreadTerminate clears it, and cancelAsyncOperation acts
     * only while it is non-null.
     */
    protected TElThread FWorkingThread;
    /**
     * Hash algorithm that setHashAlgorithm stores and that getHashAlgorithm returns when no
     * FContext exists. When a context exists, reads come from the context property instead.
     */
    protected int FHashAlg;

    /**
     * Runs the typed-constant helper once when the class loads; the helper has an empty body here.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Adds FInputIsHash to Params under the SB_CTXPROP_INPUT_IS_HASH key, encoded by
     * getBufferFromBool. setInputIsHash writes a live context with the same key and encoding, so
     * both routes agree.
     */
    protected void adjustContextProps(TElCPParameters Params)
    {
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.getBufferFromBool(FInputIsHash), (byte)0);
    }

    /**
     * Has an empty body here. It is protected and not final, so a subclass may give it one.
     */
    protected void saveContextProps()
    {
    }

    /**
     * Loads InSize bytes from InIndex into FInputSpool, Base64-decoding them unless FInputEncoding
     * is pkeBinary. The spool is resized to exactly the decoded length, so callers take its length
     * as the input size. An invalid Base64 result raises EElPublicKeyCryptoError before any
     * primitive runs.
     */
    final protected void decodeInput(byte[] InData, int InIndex, int InSize)
    {
        try {
            boolean Result;

            if (FInputEncoding.fpcOrdinal() != TSBPublicKeyCryptoEncoding.pkeBinary.fpcOrdinal())
            {
                // tempDist counts the bytes the main decode produced, and it later becomes the
                // offset where finalization appends its tail.
                int tempDist = 0;
                SBEncoding.b64InitializeDecoding(FInB64Ctx);
                // the first call only reports the required size
                byte[][] spoolRef = new byte[][]{FInputSpool};
                // The buffer and the length travel in one-element arrays so the decoder can hand
                // back updated values. Each array is unpacked into FInputSpool and tempDist right
                // after the call.
                int[] sizeRef = new int[]{tempDist};
                SBEncoding.b64Decode(FInB64Ctx, InData, InIndex, InSize, spoolRef, 0, sizeRef);
                FInputSpool = spoolRef[0];
                tempDist = sizeRef[0];
                // The spool is resized to the reported length before the second call, so the
                // decoder writes into a buffer of exactly the size it reported rather than into
                // whatever spool the previous operation left.
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)tempDist], false, true);
                spoolRef = new byte[][]{FInputSpool};
                sizeRef = new int[]{tempDist};
                Result = SBEncoding.b64Decode(FInB64Ctx, InData, InIndex, InSize, spoolRef, 0, sizeRef);
                FInputSpool = spoolRef[0];
                tempDist = sizeRef[0];
                // The filling call decides validity, so malformed input is reported from the pass
                // that actually produced output.
                if (!Result)
                    throw new EElPublicKeyCryptoError("Invalid Base64 encoding");

                // Finalization also runs as a query and then a fill. Called with tempSize 0 and
                // the spool at offset tempDist, it reports how many tail bytes remain.
                int tempSize = 0;
                spoolRef = new byte[][]{FInputSpool};
                sizeRef = new int[]{tempSize};
                Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, tempDist, sizeRef);
                FInputSpool = spoolRef[0];
                tempSize = sizeRef[0];
                // Only a nonzero tail grows the spool, to tempDist + tempSize. For example, 45
                // main bytes and a 3-byte tail give a 48-byte spool with the tail at offsets 45 to
                // 47.
                if ((int)tempSize > 0)
                {
                    FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempDist + (int)tempSize)], false, true);
                    spoolRef = new byte[][]{FInputSpool};
                    sizeRef = new int[]{tempSize};
                    Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, tempDist, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                }
                // Checked after the optional second finalize, so it reflects the last finalize
                // call made. With no tail, that is the first call.
                if (!Result)
                    throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
            }
            else
            {
                // Binary input is copied into a newly sized spool, so later changes to the
                // caller's array do not reach the primitives.
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)InSize], false, true);
                SBUtils.sbMove(InData, InIndex, FInputSpool, 0, InSize);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Runs when the worker thread ends. The worker's success flag, error text and verification
     * result are copied first, and FAsyncOperationFinished is set after them. An end method polling
     * that flag therefore never sees it set before the results are in place.
     */
    final protected void onThreadTerminate(TObject Sender)
    {
        FAsyncOperationSucceeded = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getSuccess();
        FAsyncOperationError = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getErrorMessage();
        FVerificationResult = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getVerificationResult();
        // The handler runs only when one is assigned. It runs after FAsyncOperationFinished is
        // set, so the handler can collect the result with the end methods.
        FAsyncOperationFinished = true;
        // Cleared after the finished flag is set, so cancelAsyncOperation, which acts only on a
        // non-null worker, does not try to terminate a thread that has already ended.
        FWorkingThread = null;
        if (FOnAsyncOperationFinished.method.code != null)
            FOnAsyncOperationFinished.invoke(TElPublicKeyCrypto.this,FAsyncOperationSucceeded);
    }

    /**
     * Encrypts the whole FInputSpool in one encryptUpdate call between encryptInit and
     * encryptFinal, then flushes the Base64 encoder. The result is left in FOutput, or written to
     * FOutputStream when FOutputIsStream is set.
     */
    final protected void internalEncrypt()
    {
        try {
            int tempSize = 0;
            int tempLen = 0;

            // Emptied first so bytes from an earlier call cannot be taken as part of this result;
            // writeToOutput then appends from offset 0.
            FOutput = new byte[0];
            // Set up Base64 encoding on output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
            // encryptInit sits outside the try, so if it throws, encryptFinal does not run. Once
            // Init has succeeded, encryptFinal runs even if encryptUpdate fails.
            encryptInit();
            try {
                // The null check keeps the size expression from throwing when no input was loaded;
                // a null spool is passed with size 0.
                encryptUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } finally {
                // If encryptFinal throws here after encryptUpdate already threw, the exception
                // from finally replaces the update's exception, as Java always does for a throwing
                // finally block.
                encryptFinal();
            }

            // if Base64 encoding is in use, finalize it
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                // The encoder tail is appended after the existing bytes. tempLen is the current
                // FOutput length, the first finalize reports the tail size, FOutput grows to
                // tempLen + tempSize, and the second call writes at offset tempLen. For example,
                // 168 encoded bytes plus a 4-byte tail leave 172.
                tempSize = (int)0;
                tempLen = (int)((FOutput != null)?FOutput.length:0);
                byte[][] outputRef = new byte[][]{FOutput};
                int[] sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];
                FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempLen + (int)tempSize)], false, true);
                outputRef = new byte[][]{FOutput};
                sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];

                // In stream mode writeToOutput has already written the body to the stream, so
                // FOutput holds only the tail here. The tail is written out and FOutput is
                // emptied.
                if (FOutputIsStream)
                {
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null)?FOutput.length:0);
                    FOutput  = new byte[0];
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Decryption counterpart of internalEncrypt. It uses the same Init, Update and Final order
     * with the decrypt primitives, runs Final only after a successful Init, and handles the Base64
     * tail the same way for FOutput or FOutputStream.
     */
    final protected void internalDecrypt()
    {
        try {
            int tempSize = 0;
            int tempLen = 0;
            FOutput = new byte[0];
            // Set up Base64 encoding on output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
            // decryptInit is outside the try, so decryptFinal runs only after decryptInit has
            // returned normally.
            decryptInit();
            try {
                decryptUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } finally {
                decryptFinal();
            }

            // if Base64 encoding is in use, finalize it
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                tempSize = (int)0;
                tempLen = (int)((FOutput != null)?FOutput.length:0);
                byte[][] outputRef = new byte[][]{FOutput};
                int[] sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];
                FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempLen + (int)tempSize)], false, true);
                outputRef = new byte[][]{FOutput};
                sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];

                if (FOutputIsStream)
                {
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null)?FOutput.length:0);
                    FOutput  = new byte[0];
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Signing counterpart of internalEncrypt. It passes false to signInit, the value every
     * non-detached signing path uses, then signs the whole spool and appends the Base64 tail as
     * the other internal methods do.
     */
    final protected void internalSign()
    {
        try {
            int tempSize = 0;
            int tempLen = 0;
            FOutput = new byte[0];
            // Set up Base64 encoding on output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
            // Signing starts before the try, so a failing signInit skips signFinal and the tail
            // handling.
            signInit(false);
            try {
                signUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } finally {
                signFinal();
            }

            // if Base64 encoding is in use, finalize it
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                tempSize = (int)0;
                tempLen = (int)((FOutput != null)?FOutput.length:0);
                byte[][] outputRef = new byte[][]{FOutput};
                int[] sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];
                FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempLen + (int)tempSize)], false, true);
                outputRef = new byte[][]{FOutput};
                sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];

                if (FOutputIsStream)
                {
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null)?FOutput.length:0);
                    FOutput  = new byte[0];
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The same steps as internalSign, except that signInit receives true, the value the detached
     * signing paths pass.
     */
    final protected void internalSignDetached()
    {
        try {
            int tempSize = 0;
            int tempLen = 0;
            FOutput = new byte[0];
            // Set up Base64 encoding on output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
            // true tells the primitives this is the detached form; nothing else differs from
            // internalSign.
            signInit(true);
            try {
                signUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } finally {
                signFinal();
            }

            // if Base64 encoding is in use, finalize it
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                tempSize = (int)0;
                tempLen = (int)((FOutput != null)?FOutput.length:0);
                byte[][] outputRef = new byte[][]{FOutput};
                int[] sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];
                FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempLen + (int)tempSize)], false, true);
                outputRef = new byte[][]{FOutput};
                sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];

                if (FOutputIsStream)
                {
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null)?FOutput.length:0);
                    FOutput  = new byte[0];
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Verifies FInputSpool with no separate signature, calling verifyInit(false, null, 0, 0). An
     * EElCryptoProviderInvalidSignatureError from verifyInit ends the method at once with
     * pkvrInvalidSignature, skipping update, final and the Base64 tail, so FOutput stays empty in
     * that case.
     */
    final protected TSBPublicKeyVerificationResult internalVerify()
    {
        try {
            int tempSize = 0;
            int tempLen = 0;
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
            FOutput = new byte[0];
            // Set up Base64 encoding on output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
            try {
                verifyInit(false, null, 0, 0);
            } catch (EElCryptoProviderInvalidSignatureError E) {
                // declare signature invalid
                result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
                return result;
            } catch (Exception E) {
                // Any other exception is thrown again, reaches the outer catch, and leaves the
                // method unchanged.
                throw E;
            }

            try {
                verifyUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } finally {
                // verifyFinal runs in finally, so its value is what the method returns. If
                // verifyUpdate threw, verifyFinal still runs, and when it returns normally the
                // update's exception keeps propagating.
                result = verifyFinal();
            }

            // if Base64 encoding is in use, finalize it
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                tempSize = (int)0;
                tempLen = (int)((FOutput != null)?FOutput.length:0);
                byte[][] outputRef = new byte[][]{FOutput};
                int[] sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];
                FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempLen + (int)tempSize)], false, true);
                outputRef = new byte[][]{FOutput};
                sizeRef = new int[]{tempSize};
                SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, tempLen, sizeRef);
                FOutput = outputRef[0];
                tempSize = sizeRef[0];

                if (FOutputIsStream)
                {
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null)?FOutput.length:0);
                    FOutput  = new byte[0];
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Runs only the update and final steps over FInputSpool. The caller must already have passed
     * the signature to verifyInit and then loaded the data into the spool, as verifyDetached does.
     * No Base64 output step happens here, so FOutput is left as it was.
     */
    final protected TSBPublicKeyVerificationResult internalVerifyDetached()
    {
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        try {
            verifyUpdate(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
        } finally {
            // The result of verifyFinal is returned even though it is assigned in finally; an
            // exception from verifyUpdate still propagates after it.
            result = verifyFinal();
        }
        return result;
    }

    /**
     * Reads up to Count bytes from InStream into memory, decodes them into FInputSpool, and runs
     * internalEncrypt with its output going to OutStream. The whole input is held in memory at
     * once, unlike the chunked signing and verifying stream methods.
     */
    final protected void internalEncrypt(InputStream InStream, OutputStream OutStream, int Count)
    {
        byte[] Buf  = new byte[0];
        int Read;

        FOutputStream = OutStream;
        FOutputIsStream = true;

        // reading the stream
        Buf = SBUtils.streamToBuffer(InStream, Count);
        // An empty or null read yields a zero length, which decodeInput turns into an empty spool.
        Read = (Buf != null)?Buf.length:0;
        decodeInput(Buf, 0, Read);
        // The read buffer is released right after decoding because FInputSpool now holds the data.
        SBUtils.releaseArray(new byte[][]{Buf});
        // encrypting the content
        internalEncrypt();
    }

    /**
     * Decryption counterpart of the stream encrypt method: it reads everything up to Count,
     * decodes it, and runs internalDecrypt with output to OutStream.
     */
    final protected void internalDecrypt(InputStream InStream, OutputStream OutStream, int Count)
    {
        byte[] Buf  = new byte[0];
        int Read;

        FOutputStream = OutStream;
        FOutputIsStream = true;

        // reading the stream
        Buf = SBUtils.streamToBuffer(InStream, Count);
        Read = (Buf != null)?Buf.length:0;
        // Decoding happens before internalDecrypt is called, so Base64 errors surface before any
        // decrypt primitive runs.
        decodeInput(Buf, 0, Read);
        SBUtils.releaseArray(new byte[][]{Buf});
        // decrypting the content
        internalDecrypt();
    }

    /**
     * Signs a stream in chunks. Each read of at most one buffer goes to signUpdate, Base64-decoded
     * first when FInputEncoding is pkeBase64. The Base64 output tail is written to OutStream after
     * signFinal, and the input is never held in memory as a whole.
     */
    final protected void internalSign(InputStream InStream, OutputStream OutStream, int Count)
    {
        try {
            int tempSize = 0;
            int Read;
            byte[] Buf  = new byte[0];
            byte[] Tmp  = new byte[0];
            boolean Result;
            Result = false;
            // A Count of 0 removes the limit, so the loop then stops only when read returns -1.
            if (Count == 0)
                Count = /*MAXINT*/0x7fffffff;

            // The return value is discarded, so this call matters only for what estimateOutputSize
            // checks or throws before signing starts.
            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSign);

            FOutputStream = OutStream;
            FOutputIsStream = true;

            // Set up Base64 decoding on the input if needed
            if (FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeDecoding(FInB64Ctx);
            // Set up Base64 encoding on the output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);

            // signing the content
            signInit(false);
            // Tmp receives the raw reads and Buf gets a copy before processing. Both are sized
            // once to SB_PKC_BUFFER_SIZE and reused for every chunk.
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            try {
                // Count drops by the bytes actually read. With Count 10 and a larger buffer, a
                // single read of 10 bytes ends the loop; a short read of 6 leaves 4 for the next
                // pass.
                while (Count > 0)
                {
                    // Each read asks for the smaller of the buffer length and the bytes still
                    // wanted, so the stream is never read past Count.
                    Read = InStream.read(Tmp, 0, (int)SBUtils.min(((Buf != null)?
                            Buf.length:0), Count));
                    // End of stream ends the loop even when Count is still positive, which is how
                    // a Count of 0 terminates.
                    if (Read == -1)
                        break;

                    // Only the Read bytes just received are copied into Buf; later steps use Read,
                    // not the buffer length, so stale bytes beyond it are never processed.
                    SBUtils.sbMove(Tmp, 0, Buf, 0, Read, false);
                    if (FInputEncoding.fpcOrdinal() != TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                        signUpdate(Buf, 0, Read);
                    else
                    {
                        // Each chunk is decoded with a query call and then a fill call into
                        // FInputSpool at offset 0. FInB64Ctx is not reinitialized between chunks,
                        // so its state carries over to the next chunk.
                        tempSize = (int)0;
                        byte[][] spoolRef = new byte[][]{FInputSpool};
                        int[] sizeRef = new int[]{tempSize};
                        SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                        spoolRef = new byte[][]{FInputSpool};
                        sizeRef = new int[]{tempSize};
                        Result = SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        if (!Result)
                            throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                        // Only the tempSize bytes just decoded are signed. The spool was resized
                        // to that length, so it holds nothing from earlier chunks.
                        signUpdate(FInputSpool, 0, tempSize);

                    }
                    // Count measures bytes read from the stream, not decoded bytes, so with Base64
                    // input the limit applies to the encoded text.
                    Count -= Read;
                }
                // After the last chunk the decoder is finalized. Any bytes it still held are
                // signed before signFinal runs, and a zero remainder adds nothing.
                if (FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] spoolRef = new byte[][]{FInputSpool};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                    spoolRef = new byte[][]{FInputSpool};
                    sizeRef = new int[]{tempSize};
                    Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    if (!Result)
                        throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                    if ((int)tempSize > 0)
                        signUpdate(FInputSpool, 0, tempSize);

                }
            } finally {
                // signFinal, the buffer release and the tail write sit in finally, so they run
                // even when reading or decoding throws. That exception then propagates after them.
                signFinal();
                SBUtils.releaseArray(new byte[][]{Buf});
                // The encoder tail goes straight to FOutputStream. The first finalize call sizes
                // FOutput, and the second fills it at offset 0.
                if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] outputRef = new byte[][]{FOutput};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                    FOutput = outputRef[0];
                    tempSize = sizeRef[0];
                    FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempSize)], false, true);
                    // When the encoder reports no tail, nothing is written to the stream.
                    if (tempSize > 0)
                    {
                        FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempSize)], false, true);
                        outputRef = new byte[][]{FOutput};
                        sizeRef = new int[]{tempSize};
                        SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                        FOutput = outputRef[0];
                        tempSize = sizeRef[0];

                        // Exactly the tempSize bytes reported by the second finalize call are
                        // written.
                        FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (int)tempSize);
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Detached counterpart of the stream signing method, calling signInit(true). When FInputIsHash
     * is set, each chunk goes to signUpdate as read, with no Base64 decoding even if
     * FInputEncoding is pkeBase64.
     */
    final protected void internalSignDetached(InputStream InStream, OutputStream OutStream, int Count)
    {
        try {
            int tempSize = 0;
            int Read;
            byte[] Buf  = new byte[0];
            byte[] Tmp  = new byte[0];
            boolean Result;
            Result = false;
            if (Count == 0)
                Count = /*MAXINT*/0x7fffffff;

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSignDetached);

            FOutputStream = OutStream;
            FOutputIsStream = true;

            // Set up Base64 decoding on the in-stream if needed
            if (!FInputIsHash && FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeDecoding(FInB64Ctx);
            // Clears output left from a previous call before signing starts.
            FOutput  = new byte[0];
            // Set up Base64 encoding on the out-stream if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);

            // signing the content
            signInit(true);
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            try {
                while (Count > 0)
                {
                    Read = InStream.read(Tmp, 0, (int)SBUtils.min(((Buf != null)?
                            Buf.length:0), Count));
                    if (Read == -1)
                        break;

                    SBUtils.sbMove(Tmp, 0, Buf, 0, Read, false);
                    // The same condition that decided whether the decoder was initialized decides
                    // this branch for every chunk, so hash input never reaches a decoder that was
                    // not set up.
                    if (FInputIsHash || FInputEncoding.fpcOrdinal() != TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                        signUpdate(Buf, 0, Read);
                    else
                    {
                        tempSize = (int)0;
                        byte[][] spoolRef = new byte[][]{FInputSpool};
                        int[] sizeRef = new int[]{tempSize};
                        SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                        spoolRef = new byte[][]{FInputSpool};
                        sizeRef = new int[]{tempSize};
                        Result = SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        if (!Result)
                            throw new EElPublicKeyCryptoError("Invalid Base64 encoding");

                        signUpdate(FInputSpool, 0, tempSize);

                    }
                    Count -= Read;
                }

                // Decoder finalization is skipped under the same condition, because no decoding
                // took place.
                if (!FInputIsHash && FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] spoolRef = new byte[][]{FInputSpool};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                    spoolRef = new byte[][]{FInputSpool};
                    sizeRef = new int[]{tempSize};
                    Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    if (!Result)
                        throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                    if ((int)tempSize > 0)
                        signUpdate(FInputSpool, 0, tempSize);

                }
            } finally {
                // As in the non-detached version, signFinal, the buffer release and the tail write
                // run whether or not the loop threw.
                signFinal();
                SBUtils.releaseArray(new byte[][]{Buf});
                if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] outputRef = new byte[][]{FOutput};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                    FOutput = outputRef[0];
                    tempSize = sizeRef[0];

                    // The tail buffer is resized, filled and written only when the encoder reports
                    // bytes left over.
                    if ((int)tempSize > 0)
                    {
                        FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempSize)], false, true);
                        outputRef = new byte[][]{FOutput};
                        sizeRef = new int[]{tempSize};
                        SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                        FOutput = outputRef[0];
                        tempSize = sizeRef[0];

                        FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (int)tempSize);
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Verifies a stream in chunks. Each read goes to verifyUpdate after optional Base64 decoding,
     * and the method returns verifyFinal's result. Here verifyInit(false, null, 0, 0) has no
     * catch, so an invalid-signature error from it propagates instead of becoming
     * pkvrInvalidSignature as in the buffer variant.
     */
    final protected TSBPublicKeyVerificationResult internalVerify(InputStream InStream, OutputStream OutStream, int Count)
    {
        try {
            int tempSize = 0;
            int Read;
            byte[] Buf  = new byte[0];
            byte[] Tmp  = new byte[0];
            boolean Result;
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            Result = false;
            // As in the signing loops, a Count of 0 means read until end of stream.
            if (Count == 0)
                Count = /*MAXINT*/0x7fffffff;

            FOutputStream = OutStream;
            FOutputIsStream = true;

            // Set up Base64 decoding on the input if needed
            if (FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeDecoding(FInB64Ctx);
            // Set up Base64 encoding on the output if needed
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);

            // verifying the content
            verifyInit(false, null, 0, 0);
            // Same pair of chunk buffers as the signing loops; they are sized once and reused.
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            try {
                while (Count > 0)
                {
                    Read = InStream.read(Tmp, 0, (int)SBUtils.min(((Buf != null)?
                            Buf.length:0), Count));
                    if (Read == -1)
                        break;

                    SBUtils.sbMove(Tmp, 0, Buf, 0, Read, false);
                    // Binary chunks are verified exactly as read.
                    if (FInputEncoding.fpcOrdinal() != TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                        verifyUpdate(Buf, 0, Read);
                    else
                    {
                        tempSize = (int)0;
                        byte[][] spoolRef = new byte[][]{FInputSpool};
                        int[] sizeRef = new int[]{tempSize};
                        SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                        spoolRef = new byte[][]{FInputSpool};
                        sizeRef = new int[]{tempSize};
                        Result = SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        if (!Result)
                            throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                        // Only the freshly decoded bytes of this chunk are verified, because the
                        // spool was resized to tempSize.
                        verifyUpdate(FInputSpool, 0, tempSize);

                    }
                    // Count falls by the raw bytes read, not by the decoded length.
                    Count -= Read;
                }

                // Bytes still held by the decoder are verified before verifyFinal closes the
                // check.
                if (FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] spoolRef = new byte[][]{FInputSpool};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                    spoolRef = new byte[][]{FInputSpool};
                    sizeRef = new int[]{tempSize};
                    Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    if (!Result)
                        throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                    if ((int)tempSize > 0)
                        verifyUpdate(FInputSpool, 0, tempSize);

                }
            } finally {
                // verifyFinal runs in finally and its value becomes the result. If the loop threw,
                // that exception still propagates after this block.
                result = verifyFinal();
                SBUtils.releaseArray(new byte[][]{Buf});
                if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                {
                    tempSize = (int)0;
                    byte[][] outputRef = new byte[][]{FOutput};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                    FOutput = outputRef[0];
                    tempSize = sizeRef[0];
                    // Any Base64 output tail is written to OutStream only when the encoder reports
                    // a nonzero length.
                    if (tempSize > 0)
                    {
                        FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(tempSize)], false, true);
                        outputRef = new byte[][]{FOutput};
                        sizeRef = new int[]{tempSize};
                        SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, sizeRef);
                        FOutput = outputRef[0];
                        tempSize = sizeRef[0];

                        FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (int)tempSize);
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Verifies a detached signature read from SigStream against data read from InStream in chunks.
     * The signature is fully buffered and passed to verifyInit(true, ...) before any data is read.
     * Data chunks are Base64-decoded only when FInputIsHash is false and FInputEncoding is
     * pkeBase64, and no output is produced.
     */
    final protected TSBPublicKeyVerificationResult internalVerifyDetached(InputStream InStream, InputStream SigStream, int InCount, int SigCount)
    {
        try {
            int tempSize = 0;
            int Read;
            byte[] Buf  = new byte[0];
            byte[] Tmp  = new byte[0];
            boolean Result;
            boolean DecodePlaintext;
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            Result = false;
            // InCount 0 means read the data until end of stream; SigCount goes to streamToBuffer
            // unchanged.
            if (InCount == 0)
                InCount = /*MAXINT*/0x7fffffff;

            // The signature is read up to SigCount bytes or the end of SigStream. decodeInput then
            // decodes what was read according to FInputEncoding into FInputSpool, which verifyInit
            // reads before the data phase reuses the spool.
            Buf = SBUtils.streamToBuffer(SigStream, SigCount);
            Read = (Buf != null)?Buf.length:0;
            // This decode uses FInB64Ctx and leaves it finalized, so the data decoder is
            // initialized only afterwards. In the opposite order, the data loop would receive a
            // context already finalized by the signature decode.
            decodeInput(Buf, 0, Read);

            // Set up Base64 decoding on the in-stream if needed
            if (!FInputIsHash && FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                SBEncoding.b64InitializeDecoding(FInB64Ctx);

            // initializing verification with the signature
            verifyInit(true, FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);

            // the data stream is Base64-decoded when the in-stream decoder was set up above
            DecodePlaintext = !FInputIsHash && FInputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal();
            // Buf, which held the raw signature, is resized to the chunk size and reused for the
            // data, since verifyInit has already consumed the decoded signature.
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[(int)SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
            try {
                while (InCount > 0)
                {
                    Read = InStream.read(Tmp, 0, (int)SBUtils.min(((Buf != null)?
                            Buf.length:0), InCount));
                    if (Read == -1)
                        break;

                    SBUtils.sbMove(Tmp, 0, Buf, 0, Read, false);
                    // DecodePlaintext is decided once before the loop and matches the decoder
                    // setup, so every chunk is treated the same way.
                    if (!DecodePlaintext)
                        verifyUpdate(Buf, 0, Read);
                    else
                    {
                        tempSize = (int)0;
                        byte[][] spoolRef = new byte[][]{FInputSpool};
                        int[] sizeRef = new int[]{tempSize};
                        SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                        spoolRef = new byte[][]{FInputSpool};
                        sizeRef = new int[]{tempSize};
                        Result = SBEncoding.b64Decode(FInB64Ctx, Buf, 0, (int)Read, spoolRef, 0, sizeRef);
                        FInputSpool = spoolRef[0];
                        tempSize = sizeRef[0];
                        if (!Result)
                            throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                        verifyUpdate(FInputSpool, 0, tempSize);

                    }
                    // InCount drops by the raw bytes read from the data stream.
                    InCount -= Read;
                }

                // Leftover decoded bytes are verified only in decode mode; hash or binary data has
                // no decoder to drain.
                if (DecodePlaintext)
                {
                    tempSize = (int)0;
                    byte[][] spoolRef = new byte[][]{FInputSpool};
                    int[] sizeRef = new int[]{tempSize};
                    SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)(tempSize)], false, true);
                    spoolRef = new byte[][]{FInputSpool};
                    sizeRef = new int[]{tempSize};
                    Result = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, sizeRef);
                    FInputSpool = spoolRef[0];
                    tempSize = sizeRef[0];
                    if (!Result)
                        throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
                    if ((int)tempSize > 0)
                        verifyUpdate(FInputSpool, 0, tempSize);

                }
            } finally {
                // verifyFinal's value is returned. It runs even when reading throws, and Buf is
                // released after it.
                result = verifyFinal();
                SBUtils.releaseArray(new byte[][]{Buf});
            }

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Starting step for signing; Detached is true on the detached paths and false otherwise. This
     * version always throws "Unsupported operation", so signing fails at this step unless a
     * subclass overrides it.
     */
    protected void signInit(boolean Detached)
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Receives Size bytes from Index. The internal methods call it once with the whole spool, or
     * once per chunk on the stream paths. It always throws here.
     */
    protected void signUpdate(byte[] Buffer, int Index, int Size)
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Closing step, called from finally, so it runs even after a failed update. If it throws
     * there, its exception replaces the update's. It always throws here.
     */
    protected void signFinal()
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Starting step of encryption, called by internalEncrypt before the try; it always throws
     * here.
     */
    protected void encryptInit()
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Receives the whole decoded spool in one call from internalEncrypt; it always throws here.
     */
    protected void encryptUpdate(byte[] Buffer, int Index, int Size)
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Closing step run in finally by internalEncrypt. Its exception, which this version always
     * raises, replaces any exception thrown by encryptUpdate.
     */
    protected void encryptFinal()
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Starting step of decryption, called by internalDecrypt before the try; it always throws
     * here.
     */
    protected void decryptInit()
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Receives the decoded spool from internalDecrypt; it always throws here.
     */
    protected void decryptUpdate(byte[] Buffer, int Index, int Size)
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Closing step run in finally by internalDecrypt; it always throws here.
     */
    protected void decryptFinal()
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Detached is true with a signature buffer on the detached paths, and false with a null
     * signature otherwise. The declared EElCryptoProviderInvalidSignatureError is the exception
     * internalVerify and verifyDetached turn into pkvrInvalidSignature. It always throws here.
     */
    protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) throws EElCryptoProviderInvalidSignatureError
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Receives verification data once per spool or chunk; it always throws here.
     */
    protected void verifyUpdate(byte[] Buffer, int Index, int Size)
    {
        try {
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Supplies the outcome the verify paths return. The local is set to pkvrFailure, but the
     * method throws before that value can be returned.
     */
    protected TSBPublicKeyVerificationResult verifyFinal()
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            result = TSBPublicKeyVerificationResult.pkvrFailure;

            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Estimates the output size of Operation over InSize bytes from InBuffer, which is null on the
     * stream paths. Entry points call it before any primitive runs, so an exception here stops the
     * operation before FBusy is set. This version always throws.
     */
    protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        try {
            int result = 0;
            result = 0;

            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Sends Size bytes of Buffer from Index to the current destination: appended to FOutput, or
     * written to FOutputStream, Base64-encoded through FOutB64Ctx first when FOutputEncoding is
     * pkeBase64. The internal methods read FOutput after the Final step, so bytes appended here
     * before they return become part of the result.
     */
    protected void writeToOutput(byte[] Buffer, int Index, int Size)
    {
        try {
            byte[] TmpBuf  = new byte[0];
            int OldLen;
            int OutSize;

            if (FOutputEncoding.fpcOrdinal() != TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
            {
                if (!FOutputIsStream)
                {
                    // if there's no stream...
                    OldLen = (FOutput != null)?FOutput.length:0;
                    // FOutput grows by Size and the new bytes land at the old end. With 10 bytes
                    // present and Size 5, it becomes 15 bytes, with the new data at offsets 10 to
                    // 14.
                    FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(0 + OldLen + Size)], false, true);
                    SBUtils.sbMove(Buffer, Index, FOutput, OldLen, Size);
                }
                else
                // if there's a stream
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(Buffer), Index, Size);
            }
            else
            {
                // OutSize starts at 0, so the first b64Encode call reports the encoded length.
                // TmpBuf is sized to it, and the second call writes the encoded bytes.
                OutSize = (int)0;
                byte[][] tmpRef = new byte[][]{TmpBuf};
                int[] sizeRef = new int[]{OutSize};
                SBEncoding.b64Encode(FOutB64Ctx, Buffer, Index, Size, tmpRef, 0, sizeRef);
                TmpBuf = tmpRef[0];
                OutSize = sizeRef[0];
                TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(int)(OutSize)], false, true);
                tmpRef = new byte[][]{TmpBuf};
                sizeRef = new int[]{OutSize};
                SBEncoding.b64Encode(FOutB64Ctx, Buffer, Index, Size, tmpRef, 0, sizeRef);
                TmpBuf = tmpRef[0];
                OutSize = sizeRef[0];

                // if there's no stream...
                if (!FOutputIsStream)
                {
                    // Encoded bytes are appended after the existing FOutput content, as in the
                    // binary branch.
                    OldLen = (FOutput != null)?FOutput.length:0;
                    FOutput = (byte[])system.fpc_setlength_dynarr_generic(FOutput, new byte[(int)(0 + OldLen + OutSize)], false, true);
                    SBUtils.sbMove(TmpBuf, 0, FOutput, OldLen, OutSize);
                }
                else
                // if there's a stream
                    FOutputStream.write(SBUtils.byteArrayToJByteArray(TmpBuf), 0, (int)OutSize);
                // TmpBuf is allocated on every call, so it is released once copied or written.
                SBUtils.releaseArray(new byte[][]{TmpBuf});
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the instance to an idle output state and releases FContext through its provider. The
     * one-element array lets releaseCryptoContext replace the reference, and FContext takes
     * whatever is left there.
     */
    protected void reset()
    {
        FOutput  = new byte[0];
        FOutputStream = null;
        FOutputIsStream = false;
        // With no context, or a context without a provider, nothing is released.
        if (FContext != null && FContext.getCryptoProvider() != null)
        {
            TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FContext};
            FContext.getCryptoProvider().releaseCryptoContext(contexts);
            FContext = contexts[0];
        }
    }

    /**
     * Base answer for the int overload reached through isAlgorithmSupported: false for every
     * algorithm.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Base answer for the OID overload: false for every OID.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass,
        byte[] OID)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Name reported by getName for this class.
     */
    protected static String getName__fpcvirtualclassmethod__(java.lang.Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        String result = "";
        result = "Empty";
        return result;
    }

    /**
     * Description reported by getDescription for this class.
     */
    protected static String getDescription__fpcvirtualclassmethod__(java.lang.Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        String result = "";
        result = "Base class for public key encryption. Do not instantiate.";
        return result;
    }

    /**
     * Picks a provider for Operation and Algorithm in a fixed order. First comes FCryptoProvider
     * if it supports the operation for the key. Next is the key material's own provider, if it
     * supports the operation and, when FCryptoProviderManager is set, that manager allows it. Last
     * is that manager's getSuitableProvider, or the default manager's when no manager is set.
     */
    protected TElCustomCryptoProvider getSuitableCryptoProvider(TSBPublicKeyOperation Operation, int Algorithm, TElCPParameters Pars)
    {
        // convertOpType takes a nested-variable holder as its first parameter, so a fresh one is
        // created for this call and only passed along.
        $SBPublicKeyCrypto$$_fpc_nestedvars$253 nestedVars = new $SBPublicKeyCrypto$$_fpc_nestedvars$253();
        TElCustomCryptoProvider result = null;
        int OpType;
        result = null;
        // The enum becomes the integer code the provider queries take; for example, pkoSign
        // becomes 3.
        OpType = (int)convertOpType(nestedVars, Operation);
        TElCustomCryptoKey KM = null;
        // Without key material, every provider query below receives a null key.
        if (FKeyMaterial == null)
            KM = null;
        else
            KM = FKeyMaterial.FKey;
        // A null FCryptoProvider, or one that reports no support, falls through to the search
        // below.
        if (FCryptoProvider == null || !FCryptoProvider.isOperationSupported(OpType, Algorithm, 0, KM, Pars))
        {
            if (FCryptoProviderManager == null)
            {
                // Without a manager, the key's provider is used only if it supports the operation
                // itself; otherwise the default manager searches.
                if (FKeyMaterial == null || FKeyMaterial.FProvider == null || !FKeyMaterial.FProvider.isOperationSupported(OpType, Algorithm, 0, KM, Pars))
                    result = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(OpType, Algorithm, 0, KM, Pars);
                else
                    result = FKeyMaterial.FProvider;
            }
            else
            {
                // With a manager, the key's provider must also pass isProviderAllowed, so a
                // provider the manager rejects is never chosen even when it supports the
                // operation.
                if (FKeyMaterial == null || FKeyMaterial.FProvider == null || !FCryptoProviderManager.isProviderAllowed(FKeyMaterial.FProvider) || !FKeyMaterial.FProvider.isOperationSupported(OpType, Algorithm, 0, KM, Pars))
                    result = FCryptoProviderManager.getSuitableProvider(OpType, Algorithm, 0, KM, Pars);
                else
                    result = FKeyMaterial.FProvider;
            }
        }
        else
            result = FCryptoProvider;
        return result;
    }

    /**
     * Maps each TSBPublicKeyOperation to a fixed integer by comparing ordinals in turn: encrypt 1,
     * decrypt 2, sign 3, sign detached 4, verify 5, verify detached 6, and ordinal 6 to 9. Any
     * other ordinal gives 0.
     */
    public static final int convertOpType(final $SBPublicKeyCrypto$$_fpc_nestedvars$253 nestedVars, TSBPublicKeyOperation OpType)
    {
        int result = 0;
        {
            // The checks run in order on the ordinal and the first match returns, so if an earlier
            // case already matches ordinal 6, the final case is never reached for it.
            int _val=(int)OpType.fpcOrdinal();
            if(_val==TSBPublicKeyOperation.pkoEncrypt.fpcOrdinal()){
                result = 1;
                return result;
            }
            if(_val==TSBPublicKeyOperation.pkoDecrypt.fpcOrdinal()){
                result = 2;
                return result;
            }
            if(_val==TSBPublicKeyOperation.pkoSign.fpcOrdinal()){
                result = 3;
                return result;
            }
            if(_val==TSBPublicKeyOperation.pkoSignDetached.fpcOrdinal()){
                result = 4;
                return result;
            }
            if(_val==TSBPublicKeyOperation.pkoVerify.fpcOrdinal()){
                result = 5;
                return result;
            }
            if(_val==TSBPublicKeyOperation.pkoVerifyDetached.fpcOrdinal()){
                result = 6;
                return result;
            }
            // the operation following pkoVerifyDetached
            if(_val==6){
                result = 9;
                return result;
            }
        }
        // Reached only when no case matched.
        result = 0;
        return result;
    }

    /**
     * The OID is ignored; initialization is the same as in the provider-only form.
     */
    protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(CryptoProvider);
    }

    /**
     * Alg is ignored; initialization is the same as in the provider-only form.
     */
    protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(CryptoProvider);
    }

    /**
     * Puts the instance into its idle default state: binary input and output, no key, no pending
     * operation, no handler, and the given provider, which may be null. FInputIsHash and FHashAlg
     * are left as they are.
     */
    protected void initialize(TElCustomCryptoProvider CryptoProvider)
    {
        FKeyMaterial = null;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FBusy = false;
        FAsyncOperationFinished = false;
        FAsyncOperationSucceeded = false;
        // Copies a new, empty event over FOnAsyncOperationFinished, which removes any handler. The
        // constructors create that field before calling initialize because the copy writes into
        // it.
        new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
        FWorkingThread = null;
        FAsyncOperationError = "";
        FCryptoProvider = CryptoProvider;
    }

    /**
     * The OID is ignored; this is the same as the manager form below.
     */
    protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Manager, CryptoProvider);
    }

    /**
     * Alg is ignored; this is the same as the manager form below.
     */
    protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Manager, CryptoProvider);
    }

    /**
     * Same defaults as the provider-only initialize, plus the provider manager, which may be null.
     */
    protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        FKeyMaterial = null;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FBusy = false;
        FAsyncOperationFinished = false;
        FAsyncOperationSucceeded = false;
        // Clears the handler in the same way as the provider-only form.
        new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
        FWorkingThread = null;
        FAsyncOperationError = "";
        FCryptoProvider = CryptoProvider;
        FCryptoProviderManager = Manager;
    }

    /**
     * Capability gate that every encrypt and decrypt entry point calls first. This version throws
     * instead of returning a value, so those entry points fail with "Unsupported operation" unless
     * it is overridden.
     */
    public boolean getSupportsEncryption()
    {
        try {
            boolean result = false;
            result = false;

            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The same gate for sign, signDetached, verify and verifyDetached, in buffer, stream and
     * asynchronous forms.
     */
    public boolean getSupportsSigning()
    {
        try {
            boolean result = false;
            result = false;

            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Ignored while an operation is pending, so a running worker keeps the key it started with.
     */
    public void setKeyMaterial(TElPublicKeyMaterial Material)
    {
        if (!FBusy)
            FKeyMaterial = Material;
    }

    /**
     * Ignored while busy. Otherwise it stores the flag and, when a context exists, also writes it
     * into the context so the context's setting matches the field.
     */
    public final void setInputIsHash(boolean Value)
    {
        if (!FBusy)
        {
            FInputIsHash = Value;
            if (FContext != null)
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.getBufferFromBool(Value));
        }
    }

    /**
     * Ignored while busy, so the decoding mode cannot change between a begin call and its end
     * call.
     */
    public final void setInputEncoding(TSBPublicKeyCryptoEncoding Value)
    {
        if (!FBusy)
            FInputEncoding = Value;
    }

    /**
     * Ignored while busy, so the encoding mode cannot change between a begin call and its end
     * call.
     */
    public final void setOutputEncoding(TSBPublicKeyCryptoEncoding Value)
    {
        if (!FBusy)
            FOutputEncoding = Value;
    }

    /**
     * The event is first copied into a local and reaches the field only when idle, so a call made
     * during an operation leaves the stored handler unchanged.
     */
    public final void setOnAsyncOperationFinished(TSBAsyncOperationFinishedEvent event)
    {
        TSBAsyncOperationFinishedEvent Value = new TSBAsyncOperationFinishedEvent();
        event.fpcDeepCopy(Value);
        if (!FBusy)
            Value.fpcDeepCopy(FOnAsyncOperationFinished);
    }

    /**
     * Returns 0x7FFF while busy without reading any state. Otherwise it returns the context's hash
     * OID mapped back to an algorithm when a context exists, or FHashAlg when none does.
     */
    public final int getHashAlgorithm()
    {
        int result = 0;
        if (!FBusy)
        {
            if (FContext == null)
                result = FHashAlg;
            else
                result = SBConstants.getAlgorithmByOID(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), null), false);
        }
        else
            result = 0x7FFF;
        return result;
    }

    /**
     * Ignored while busy. Otherwise it keeps FHashAlg and also writes the algorithm's OID into an
     * existing context.
     */
    public final void setHashAlgorithm(int Value)
    {
        if (!FBusy)
        {
            FHashAlg = Value;
            if (FContext != null)
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(Value));
        }
    }

    /**
     * Creates both Base64 contexts and an empty event holder, then applies the defaults through
     * initialize; the OID is not used beyond this call.
     */
    public TElPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(CryptoProvider);
    }

    /**
     * Same construction as the other forms; Alg is not used beyond this call.
     */
    public TElPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(CryptoProvider);
    }

    /**
     * Provider-only form; the provider may be null, in which case getSuitableCryptoProvider
     * searches elsewhere.
     */
    public TElPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(CryptoProvider);
    }

    /**
     * Manager form; the OID is not used beyond this call.
     */
    public TElPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(Manager, CryptoProvider);
    }

    /**
     * Manager form; Alg is not used beyond this call.
     */
    public TElPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(Manager, CryptoProvider);
    }

    /**
     * Manager and provider form; either may be null.
     */
    public TElPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        initialize(Manager, CryptoProvider);
    }

    /**
     * Parameterless form. With no provider, getSuitableCryptoProvider goes straight to the key's
     * provider or to a manager search.
     */
    public TElPublicKeyCrypto()
    {
        super();
        FInB64Ctx = new TSBBase64Context();
        FOutB64Ctx = new TSBBase64Context();
        FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
        TElCustomCryptoProvider Prov = null;
        Prov = null;
        initialize(Prov);
    }

    /**
     * Releases the context through its provider, releases both working buffers, and drops every
     * reference before the base class teardown. The array given to releaseCryptoContext is not
     * read back, since FContext is set to null afterwards.
     */
    @Override
    public void Destroy() 
    {
        if (FContext != null && FContext.getCryptoProvider() != null)
            FContext.getCryptoProvider().releaseCryptoContext(new TElCustomCryptoContext[]{FContext});
        // FOutput and FInputSpool are released together, each wrapped in its own one-element
        // array.
        SBUtils.releaseArrays(new byte[][]{FOutput}, new byte[][]{FInputSpool});
        FKeyMaterial = null;
        FOutputStream = null;
        FCryptoProvider = null;
        FCryptoProviderManager = null;
        FContext = null;
        FWorkingThread = null;
        super.Destroy();
    }

    /**
     * Reads nothing from AlgorithmIdentifier here.
     */
    public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
    }

    /**
     * Writes nothing to AlgorithmIdentifier here.
     */
    public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier) 
    {
    }

    /**
     * Verifies a detached signature over in-memory data. The signature is decoded into FInputSpool
     * and passed to verifyInit first. Only then is the data loaded into the same spool, decoded,
     * or copied raw when FInputIsHash is set, and internalVerifyDetached runs the update and final
     * steps.
     */
    final public TSBPublicKeyVerificationResult verifyDetached(byte[] InBuffer,
                            int InIndex,
                            int InSize,
                            byte[] SigBuffer,
                            int SigIndex,
                            int SigSize)
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            // Rejects the call before any shared field changes while an asynchronous operation is
            // pending.
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            // Verification uses the signing capability check; there is no separate verify check.
            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // first init signature
            decodeInput(SigBuffer, SigIndex, SigSize);
            // verifyInit must consume the signature before the data load below overwrites
            // FInputSpool. An invalid-signature error here returns pkvrInvalidSignature without
            // touching the data.
            try {
                verifyInit(true, FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);
            } catch (EElCryptoProviderInvalidSignatureError E) {
                // declare that signature is invalid
                result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
                return result;
            } catch (Exception E) {
                throw E;
            }

            // now decode & verify
            if (!FInputIsHash)
                decodeInput(InBuffer, InIndex, InSize);
            else
            {
                // Hash input is copied byte for byte with no decoding, while the signature above
                // still went through FInputEncoding.
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)InSize], false, true);
                SBUtils.sbMove(InBuffer, InIndex, FInputSpool, 0, InSize);
            }

            result = internalVerifyDetached();
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Encrypts InSize bytes from InIndex into OutBuffer at OutIndex and returns the byte count.
     * With OutSize 0 and a nonzero estimate, it returns the estimate without encrypting, which
     * makes it a size query; a nonzero OutSize below the estimate throws.
     */
    final public int encrypt(byte[] InBuffer,
                    int InIndex,
                    int InSize,
                    byte[] OutBuffer,
                    int OutIndex,
                    int OutSize)
    {
        try {
            int result = 0;
            int Needed;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // Input is decoded before estimating, so the estimate sees the decoded bytes rather
            // than Base64 text.
            decodeInput(InBuffer, InIndex, InSize);
            Needed = (int)estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoEncrypt);
            FOutput  = new byte[0];

            // Base64 needs 4 characters for each started 3-byte group. An estimate of 128 becomes
            // ((128 + 2) / 3) << 2 = 43 × 4 = 172.
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
               Needed = ((Needed + 2)/3)<<2;

            // With Needed 172: OutSize 0 returns 172 and leaves OutBuffer untouched, OutSize 100
            // throws, and OutSize 200 proceeds.
            if (OutSize < Needed)
            {
               if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
               result = Needed;
               return result;
            }
            // Buffer mode, so writeToOutput appends to FOutput rather than writing to a stream.
            FOutputIsStream = false;
            internalEncrypt();

            // The real output is checked against OutSize, so an estimate that was too low fails
            // here before anything is copied into OutBuffer.
            if (FOutput != null && ((FOutput != null)?FOutput.length:0) > OutSize)
            {
                throw new EElPublicKeyCryptoError("Internal error");
            }

            // The count returned is FOutput's length, which may be less than OutSize.
            result = (FOutput != null)?FOutput.length:0;
            SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, result);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Decryption counterpart of the buffer encrypt method. It requires the secret key and follows
     * the same size-query and buffer rules.
     */
    final public int decrypt(byte[] InBuffer,
                    int InIndex,
                    int InSize,
                    byte[] OutBuffer,
                    int OutIndex,
                    int OutSize)
    {
        try {
            int result = 0;
            int Needed;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            // Decryption shares the encryption capability check.
            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            decodeInput(InBuffer, InIndex, InSize);
            // The estimate is made for decryption over the decoded input, then enlarged for Base64
            // output below.
            Needed = (int)estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoDecrypt);

            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
               Needed = ((Needed + 2)/3)<<2;

            if (OutSize < Needed)
            {
               if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
               result = Needed;
               return result;
            }
            FOutputIsStream = false;
            internalDecrypt();

            if (FOutput != null && ((FOutput != null)?FOutput.length:0) > OutSize)
            {
                throw new EElPublicKeyCryptoError("Internal error");
            }

            result = (FOutput != null)?FOutput.length:0;
            SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, result);

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Signing counterpart of the buffer encrypt method. It requires the secret key and follows the
     * same size-query rule, so OutSize 0 returns the needed size without signing.
     */
    final public int sign(byte[] InBuffer,
                    int InIndex,
                    int InSize,
                    byte[] OutBuffer,
                    int OutIndex,
                    int OutSize)
    {
        try {
            int result = 0;
            int Needed;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            decodeInput(InBuffer, InIndex, InSize);
            // The estimate uses the decoded input length, and Base64 output is accounted for just
            // below.
            Needed = (int)estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoSign);

            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                Needed = ((Needed + 2)/3)<<2;

            if (OutSize < Needed)
            {
               if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
               result = Needed;
               return result;
            }
            FOutputIsStream = false;
            internalSign();

            if (FOutput != null && ((FOutput != null)?FOutput.length:0) > OutSize)
            {
                throw new EElPublicKeyCryptoError("Internal error");
            }

            result = (FOutput != null)?FOutput.length:0;
            SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, result);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Detached signing of a buffer. The input is decoded, or copied raw when FInputIsHash is set,
     * and the estimate is made on the resulting spool. Otherwise it follows the same size-query
     * and copy rules as sign.
     */
    final public int signDetached(byte[] InBuffer,
                    int InIndex,
                    int InSize,
                    byte[] OutBuffer,
                    int OutIndex,
                    int OutSize)
    {
        try {
            int result = 0;
            int Needed;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            result = OutSize;

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            // As in verifyDetached, hash input bypasses FInputEncoding.
            if (!FInputIsHash)
                decodeInput(InBuffer, InIndex, InSize);
            else
            {
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)InSize], false, true);
                SBUtils.sbMove(InBuffer, InIndex, FInputSpool, 0, InSize);
            }

            Needed = (int)estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoSignDetached);
            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                Needed = ((Needed + 2)/3)<<2;

            if (OutSize < Needed)
            {
               if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
               result = Needed;
               return result;
            }
            FOutputIsStream = false;
            internalSignDetached();

            if (FOutput != null && ((FOutput != null)?FOutput.length:0) > OutSize)
            {
                throw new EElPublicKeyCryptoError("Internal error");
            }

            result = (FOutput != null)?FOutput.length:0;
            SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, result);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns both the verification value and the output size. A size query reports pkvrFailure
     * together with the needed OutSize, so that Value does not come from a checked signature.
     */
    final public TElPublicKeySyncVerificationResult verify(byte[] InBuffer,
                         int InIndex,
                         int InSize,
                         byte[] OutBuffer,
                         int OutIndex,
                         int OutSize)
    {
        try {
            TElPublicKeySyncVerificationResult result = new TElPublicKeySyncVerificationResult();
            int Needed;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            decodeInput(InBuffer, InIndex, InSize);
            Needed = (int)estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoVerify);

            if (FOutputEncoding.fpcOrdinal() == TSBPublicKeyCryptoEncoding.pkeBase64.fpcOrdinal())
                Needed = ((Needed + 2)/3)<<2;

            if (OutSize < Needed)
            {
               if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
               result.OutSize = Needed;
               result.Value = TSBPublicKeyVerificationResult.pkvrFailure;
               return result;
            }
            FOutputIsStream = false;
            // internalVerify may return pkvrInvalidSignature with no output, in which case OutSize
            // ends up 0.
            result.Value = internalVerify();

            if (FOutput != null && ((FOutput != null)?FOutput.length:0) > OutSize)
            {
                throw new EElPublicKeyCryptoError("Internal error");
            }

            result.OutSize = (FOutput != null)?FOutput.length:0;
            SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, result.OutSize);

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Stream encryption. It validates and estimates with Count, then internalEncrypt reads up to
     * Count bytes into memory and writes the result to OutStream.
     */
    final public void encrypt(InputStream InStream,
                    OutputStream OutStream,
                    int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // The estimate sees no input buffer, only the requested count, and its return value is
            // discarded.
            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoEncrypt);

            internalEncrypt(InStream, OutStream, Count);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Stream decryption with the secret-key check and the same read-everything-then-process flow
     * as stream encryption.
     */
    final public void decrypt(InputStream InStream,
                    OutputStream OutStream,
                    int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoDecrypt);

            internalDecrypt(InStream, OutStream, Count);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Stream signing. No estimate is made here; internalSign makes its own after turning a Count
     * of 0 into the maximum.
     */
    final public void sign(InputStream InStream,
                    OutputStream OutStream,
                    int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            internalSign(InStream, OutStream, Count);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Detached stream signing. As with sign, the estimate is left to the internal method.
     */
    final public void signDetached(InputStream InStream,
                    OutputStream OutStream,
                    int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the secret key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");
            internalSignDetached(InStream, OutStream, Count);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Stream verification returning internalVerify's result. An invalid-signature error from
     * verifyInit propagates instead of becoming a result value.
     */
    final public TSBPublicKeyVerificationResult verify(InputStream InStream,
                    OutputStream OutStream,
                    int Count)
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            result = internalVerify(InStream, OutStream, Count);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Detached stream verification. The signature stream is fully read before the data is streamed
     * through verifyUpdate.
     */
    final public TSBPublicKeyVerificationResult verifyDetached(InputStream InStream,
                    InputStream SigStream,
                    int InCount,
                    int SigCount)
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            result = internalVerifyDetached(InStream, SigStream, InCount, SigCount);

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Always throws "Unsupported operation" here, so no key material is returned.
     */
    public TElKeyMaterial decryptKey(byte[] EncKey,
                                      int EncKeyStartIndex,
                                      int EncKeySize,
                                      byte[] EncKeyAlgOID,
                                      byte[] EncKeyAlgParams)
    {
        try {
            TElKeyMaterial result = null;

            result = null;
            throw new EElPublicKeyCryptoError("Unsupported operation");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Starts asynchronous encryption of a buffer. Input decoding and the estimate run on the
     * calling thread, so their errors reach the caller directly; only then is the instance marked
     * busy and the worker started. The result is collected with endEncrypt(byte[], int, int).
     */
    final public void beginEncrypt(byte[] InBuffer, int InIndex, int InSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            decodeInput(InBuffer, InIndex, InSize);
            // Called before FBusy is set, so if it throws, the instance stays idle.
            estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoEncrypt);

            // All flags are set before the worker starts, so the end methods and onThreadTerminate
            // begin from a known state.
            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
            // setStreamInput(false) marks this as a buffer operation, and the worker receives this
            // instance.
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoEncrypt);
            // The worker is configured completely before resume starts it.
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for the buffer encryption started by beginEncrypt and copies FOutput into OutBuffer.
     * Value is true only after a copy. With OutSize 0 and output present, it reports the needed
     * size in OutSize, leaves FBusy set, and can be called again with a larger buffer.
     */
    final public TElPublicKeyAsyncResult endEncrypt(byte[] OutBuffer, int OutIndex, int OutSize)
    {
        try {
            TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            // Stream-started operations and other operation kinds are rejected before any waiting.
            if (FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoEncrypt.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            // Polls every 50 ms with no timeout, so this call returns only after onThreadTerminate
            // has run.
            while (!FAsyncOperationFinished)
            {
                    SBThreading.sleep(50);
            }

            result.Value = false;
            // On failure FBusy is cleared before throwing, so the instance accepts new operations.
            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            // Example: with FOutput at 256 bytes, OutSize 0 yields OutSize 256 and Value false,
            // while OutSize 100 throws with FBusy still set. A later call with a large enough
            // buffer can still collect the result.
            if (((FOutput != null)?FOutput.length:0) > OutSize)
            {
                if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
                result.OutSize = (FOutput != null)?FOutput.length:0;
            }
            else
            {
                SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, (FOutput != null)?FOutput.length:0);
                result.OutSize = (FOutput != null)?FOutput.length:0;
                // FBusy clears only after a successful copy.
                FBusy = false;

                result.Value = true;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous decryption of a buffer. It requires the secret key, and otherwise prepares and
     * starts the worker exactly as beginEncrypt does.
     */
    final public void beginDecrypt(byte[] InBuffer, int InIndex, int InSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            decodeInput(InBuffer, InIndex, InSize);
            estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoDecrypt);

            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoDecrypt);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Collects the decryption result with the same waiting, failure and buffer-size rules as the
     * buffer endEncrypt.
     */
    final public TElPublicKeyAsyncResult endDecrypt(byte[] OutBuffer, int OutIndex, int OutSize)
    {
        try {
            TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            if (FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoDecrypt.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            result.Value = false;
            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            if (((FOutput != null)?FOutput.length:0) > OutSize)
            {
                if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
                result.OutSize = (FOutput != null)?FOutput.length:0;
            }
            else
            {
                SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, (FOutput != null)?FOutput.length:0);
                result.OutSize = (FOutput != null)?FOutput.length:0;
                FBusy = false;
                result.Value = true;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous signing of a buffer. The input is decoded and estimated on the calling thread
     * before the worker starts.
     */
    final public void beginSign(byte[] InBuffer, int InIndex, int InSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            decodeInput(InBuffer, InIndex, InSize);
            estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoSign);

            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoSign;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSign);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Collects the signature with the same waiting, failure and buffer-size rules as the buffer
     * endEncrypt.
     */
    final public TElPublicKeyAsyncResult endSign(byte[] OutBuffer, int OutIndex, int OutSize)
    {
        try {
            TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            if (FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoSign.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            result.Value = false;
            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            if (((FOutput != null)?FOutput.length:0) > OutSize)
            {
                if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
                result.OutSize = (FOutput != null)?FOutput.length:0;
            }
            else
            {
                SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, (FOutput != null)?FOutput.length:0);
                result.OutSize = (FOutput != null)?FOutput.length:0;
                FBusy = false;
                result.Value = true;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous detached signing of a buffer.
     */
    final public void beginSignDetached(byte[] InBuffer, int InIndex, int InSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            // Same hash bypass as signDetached: hash input is copied raw and never decoded.
            if (!FInputIsHash)
                decodeInput(InBuffer, InIndex, InSize);
            else
            {
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)InSize], false, true);
                SBUtils.sbMove(InBuffer, InIndex, FInputSpool, 0, InSize);
            }
            estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoSignDetached);

            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSignDetached);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Collects the detached signature with the same waiting, failure and buffer-size rules as the
     * buffer endEncrypt.
     */
    final public TElPublicKeyAsyncResult endSignDetached(byte[] OutBuffer, int OutIndex, int OutSize)
    {
        try {
            TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            if (FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoSignDetached.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            result.Value = false;
            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            if (((FOutput != null)?FOutput.length:0) > OutSize)
            {
                if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
                result.OutSize = (FOutput != null)?FOutput.length:0;
            }
            else
            {
                SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, (FOutput != null)?FOutput.length:0);
                result.OutSize = (FOutput != null)?FOutput.length:0;
                FBusy = false;
                result.Value = true;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous verification of a buffer, started only after the input has been decoded and the
     * size estimated.
     */
    final public void beginVerify(byte[] InBuffer, int InIndex, int InSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            decodeInput(InBuffer, InIndex, InSize);
            estimateOutputSize(FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0, TSBPublicKeyOperation.pkoVerify);

            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerify);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Collects any output and the verification outcome. It waits, fails and checks the buffer size
     * like the buffer endEncrypt.
     */
    final public TElPublicKeyAsyncVerificationResult endVerify(byte[] OutBuffer, int OutIndex, int OutSize)
    {
        try {
            TElPublicKeyAsyncVerificationResult result = new TElPublicKeyAsyncVerificationResult();

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            if (FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoVerify.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            result.Value = false;
            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            if (((FOutput != null)?FOutput.length:0) > OutSize)
            {
                if (OutSize != 0)
                    throw new EElPublicKeyCryptoError("Output buffer is too small");
                result.OutSize = (FOutput != null)?FOutput.length:0;
            }
            else
            {
                SBUtils.sbMove(FOutput, 0, OutBuffer, OutIndex, (FOutput != null)?FOutput.length:0);
                result.OutSize = (FOutput != null)?FOutput.length:0;
                // The verification outcome is set only on the successful-copy path; a size query
                // returns without it.
                result.VerificationResult = FVerificationResult;
                FBusy = false;

                result.Value = true;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous detached verification of buffers. verifyInit runs on the calling thread before
     * FBusy is set, and without the invalid-signature mapping that verifyDetached applies, so that
     * error is thrown from here. The data is then loaded into FInputSpool for the worker.
     */
    final public void beginVerifyDetached(byte[] InBuffer, int InIndex, int InSize, byte[] SigBuffer, int SigIndex, int SigSize)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            // If the public key material is empty, raise an exception

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // first init signature
            decodeInput(SigBuffer, SigIndex, SigSize);
            // The signature must be consumed here, because the data load below overwrites
            // FInputSpool.
            verifyInit(true, FInputSpool, 0, (FInputSpool != null)?FInputSpool.length:0);

            // now decode & verify
            if (!FInputIsHash)
                decodeInput(InBuffer, InIndex, InSize);
            else
            {
                FInputSpool = (byte[])system.fpc_setlength_dynarr_generic(FInputSpool, new byte[(int)InSize], false, true);
                SBUtils.sbMove(InBuffer, InIndex, FInputSpool, 0, InSize);
            }

            FBusy = true;
            FOutputIsStream = false;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerifyDetached);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous stream encryption. FOutputIsStream is set true, so only the no-argument
     * endEncrypt accepts this operation, and the streams and Count are handed to the worker.
     */
    final public void beginEncrypt(InputStream InStream,
                        OutputStream OutStream,
                        int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // The estimate is made with Count only, and on the calling thread, before FBusy is
            // set.
            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoEncrypt);

            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(OutStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(Count);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoEncrypt);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for stream encryption. The output already went to OutStream, so nothing is returned,
     * and FBusy clears on success and on failure alike.
     */
    final public void endEncrypt()
    {
        try {
            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            // The buffer variant of the operation is rejected here, just as the buffer endEncrypt
            // rejects stream operations.
            if (!FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoEncrypt.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            FBusy = false;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous stream decryption with the secret-key check. Otherwise it sets up the worker
     * like the stream beginEncrypt.
     */
    final public void beginDecrypt(InputStream InStream,
                        OutputStream OutStream,
                        int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");
            if (!getSupportsEncryption())
                throw new EElPublicKeyCryptoError("Unsupported operation");
            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoDecrypt);

            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(OutStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(Count);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoDecrypt);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for stream decryption and clears FBusy, throwing the worker's error text on failure.
     */
    final public void endDecrypt()
    {
        try {
            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");
            if (!FOutputIsStream || FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoDecrypt.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            FBusy = false;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /**
     * Asynchronous stream signing. The estimate runs here with the raw Count, before the worker
     * starts.
     */
    final public void beginSign(InputStream InStream,
                        OutputStream OutStream,
                        int Count)
    {
        try {
            if (FBusy)
              throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
              throw new EElPublicKeyCryptoError("Unsupported operation");

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
              throw new EElPublicKeyCryptoError("Secret key not found");

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSign);

            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoSign;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(OutStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(Count);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSign);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for stream signing; the signature has already been written to OutStream.
     */
    final public void endSign()
    {
        try {
            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");

            if (!FOutputIsStream || (FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoSign.fpcOrdinal()))
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            FBusy = false;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous detached stream signing, set up like the stream beginSign.
     */
    final public void beginSignDetached(InputStream InStream,
                                 OutputStream OutStream,
                                 int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
                throw new EElPublicKeyCryptoError("Secret key not found");

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSignDetached);

            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(OutStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(Count);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSignDetached);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for detached stream signing and clears FBusy on either outcome.
     */
    final public void endSignDetached()
    {
        try {
            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");

            if (!FOutputIsStream || (FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoSignDetached.fpcOrdinal()))
                throw new EElPublicKeyCryptoError("Incorrect function call");

            while (!FAsyncOperationFinished)
            {
                SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }
            FBusy = false;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asynchronous stream verification; any output goes to OutStream through the worker.
     */
    final public void beginVerify(InputStream InStream,
                                    OutputStream OutStream,
                                    int Count)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            estimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoVerify);

            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(OutStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(Count);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerify);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Waits for stream verification and returns the outcome copied from the worker.
     */
    final public TSBPublicKeyVerificationResult endVerify()
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");

            if (!FOutputIsStream || (FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoVerify.fpcOrdinal()))
                throw new EElPublicKeyCryptoError("Incorrect function call");
            while (!FAsyncOperationFinished)
            {
                SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }

            result = FVerificationResult;
            FBusy = false;
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

   /**
    * Asynchronous detached verification of streams. No estimateOutputSize call is made on this
    * path. FOutputIsStream is set true although no output stream is given, and the signature
    * stream and both counts go to the worker.
    */
   final public void beginVerifyDetached(InputStream InStream,
                    InputStream SigStream,
                    int InCount,
                    int SigCount)
    {
        try {
            if (FBusy)
                throw new EElPublicKeyCryptoError("Async operation pending");

            if (!getSupportsSigning())
                throw new EElPublicKeyCryptoError("Unsupported operation");

            if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
                throw new EElPublicKeyCryptoError("Public key not found");

            // Unlike the buffer form, nothing is read or decoded before the worker starts, so
            // signature errors surface only through endVerifyDetached.
            FBusy = true;
            FOutputIsStream = true;
            FAsyncOperationFinished = false;
            FAsyncOperationSucceeded = false;
            FAsyncOperationError = "";
            FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
            FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(InStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setSigStream(SigStream);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(InCount);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setSigCount(SigCount);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerifyDetached);
            FWorkingThread.setFreeOnTerminate(true);
            ((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    final public TSBPublicKeyVerificationResult endVerifyDetached()
    {
        try {
            TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

            if (!FBusy)
                throw new EElPublicKeyCryptoError("No async operation pending");

            // Unlike the other end methods, this one does not test FOutputIsStream, so it collects
            // detached verifications started from either buffers or streams.
            if (FAsyncOperation.fpcOrdinal() != TSBPublicKeyOperation.pkoVerifyDetached.fpcOrdinal())
                throw new EElPublicKeyCryptoError("Incorrect function call");

            while (!FAsyncOperationFinished)
            {
                SBThreading.sleep(50);
            }

            if (!FAsyncOperationSucceeded)
            {
                FBusy = false;
                if (((FAsyncOperationError != null)?FAsyncOperationError.length():0) > 0)
                    throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
                else
                    throw new EElPublicKeyCryptoAsyncError("Async operation failed");
            }

            result = FVerificationResult;
            FBusy = false;
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asks the worker to stop, then waits until onThreadTerminate marks it finished. The outcome
     * is discarded and FBusy is cleared, even when nothing was pending.
     */
    final public void cancelAsyncOperation()
    {
        if (FBusy && FWorkingThread != null)
        {
            // The wait loop below is what blocks until onThreadTerminate has run; terminate alone
            // does not wait.
            FWorkingThread.terminate();
            while (!FAsyncOperationFinished)
            {
                 SBThreading.sleep(50);
            }
        }
        FBusy = false;
    }

    public TElPublicKeyMaterial getKeyMaterial()
    {
        TElPublicKeyMaterial result = null;
        result = FKeyMaterial;
        return result;
    }
   
    public boolean getInputIsHash()
    {
        boolean result = false;
        result = FInputIsHash;
        return result;
    }

    public TSBPublicKeyCryptoEncoding getInputEncoding()
    {
        TSBPublicKeyCryptoEncoding result = TSBPublicKeyCryptoEncoding.pkeBinary;
        result = FInputEncoding;
        return result;
    }

    public TSBPublicKeyCryptoEncoding getOutputEncoding()
    {
        TSBPublicKeyCryptoEncoding result = TSBPublicKeyCryptoEncoding.pkeBinary;
        result = FOutputEncoding;
        return result;
    }

    /**
     * True from a begin call until the matching end call, or cancelAsyncOperation, completes.
     */
    public boolean getBusy()
    {
        boolean result = false;
        result = FBusy;
        return result;
    }

    /**
     * Lets a caller poll for completion instead of blocking in an end method's 50 ms loop.
     */
    public boolean getAsyncOperationFinished()
    {
        boolean result = false;
        result = FAsyncOperationFinished;
        return result;
    }

    /**
     * Returns a copy made with fpcDeepCopy, so changing the returned event does not alter the
     * stored handler.
     */
    public TSBAsyncOperationFinishedEvent getOnAsyncOperationFinished()
    {
        TSBAsyncOperationFinishedEvent result = new TSBAsyncOperationFinishedEvent();
        FOnAsyncOperationFinished.fpcDeepCopy(result);
        return result;
    }

    // class-level dispatch: the overriding implementation is looked up by name on the given class

    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg)
    {
        // Binds a procedural variable to publicKeyCryptoClass and the named overload, then invokes
        // it with Alg. argTypes must list the target's full parameter types, the leading Class
        // included, which is (Class, int) here.
        IsAlgorithmSupportedByIntPv pv = new IsAlgorithmSupportedByIntPv();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        new IsAlgorithmSupportedByIntPv(publicKeyCryptoClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        boolean result = pv.invoke(Alg);
        return result;
    }

    /**
     * The catch passes on any exception from Class.forName or the invocation unchanged through
     * rethrow.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, byte[] OID)
    {
        try {
            IsAlgorithmSupportedByOidPv pv = new IsAlgorithmSupportedByOidPv();
            Class[] argTypes = new Class[2];
            argTypes[0] = Class.class;
            // Class.forName("[B") yields the byte[] class, matching the OID parameter of the
            // target overload.
            argTypes[1] = Class.forName("[B");
            new IsAlgorithmSupportedByOidPv(publicKeyCryptoClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
            boolean result = pv.invoke(OID);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Dispatches to getName__fpcvirtualclassmethod__ on publicKeyCryptoClass; the target takes
     * only the Class parameter.
     */
    protected static String getName(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        GetNamePv pv = new GetNamePv();
        String result = "";
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new GetNamePv(publicKeyCryptoClass, "getName__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        result = pv.invoke();
        return result;
    }

    /**
     * Dispatches to getDescription__fpcvirtualclassmethod__ on publicKeyCryptoClass in the same
     * way as getName.
     */
    protected static String getDescription(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        GetDescriptionPv pv = new GetDescriptionPv();
        String result = "";
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new GetDescriptionPv(publicKeyCryptoClass, "getDescription__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        result = pv.invoke();
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always returns a plain TElPublicKeyCrypto built from the
     * OID and the provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, byte[] OID,
            TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the create__fpcvirtualclassmethod__ overload with an OID on
     * publicKeyCryptoClass. It declares ClassNotFoundException because Class.forName is called
     * here without a catch.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, byte[] OID,
            TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        CreateByOidPv pv = new CreateByOidPv();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByOidPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke(OID, CryptoProvider);
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance from Alg and the provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg,
            TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the (Class, int, provider) overload on publicKeyCryptoClass.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg,
            TElCustomCryptoProvider CryptoProvider)
    {
        CreateByAlgPv pv = new CreateByAlgPv();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByAlgPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke(Alg, CryptoProvider);
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance from the provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass,
            TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the (Class, provider) overload on publicKeyCryptoClass.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass,
            TElCustomCryptoProvider CryptoProvider)
    {
        CreateByProviderPv pv = new CreateByProviderPv();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        new CreateByProviderPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke(CryptoProvider);
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance from the OID, manager and
     * provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, byte[] OID,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the (Class, byte[], manager, provider) overload; here the forName exception
     * goes through rethrow instead of being declared.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, byte[] OID,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try {
            CreateByOidManagerPv pv = new CreateByOidManagerPv();
            Class[] argTypes = new Class[4];
            argTypes[0] = Class.class;
            argTypes[1] = Class.forName("[B");
            argTypes[2] = TElCustomCryptoProviderManager.class;
            argTypes[3] = TElCustomCryptoProvider.class;
            new CreateByOidManagerPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
            TElPublicKeyCrypto result = pv.invoke(OID, Manager, CryptoProvider);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance from Alg, the manager and
     * the provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the (Class, int, manager, provider) overload on publicKeyCryptoClass.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass, int Alg,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByAlgManagerPv pv = new CreateByAlgManagerPv();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new CreateByAlgManagerPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance from the manager and the
     * provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    /**
     * Dispatches to the (Class, manager, provider) overload on publicKeyCryptoClass.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass,
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        CreateByManagerPv pv = new CreateByManagerPv();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProviderManager.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateByManagerPv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke(Manager, CryptoProvider);
        return result;
    }

    /**
     * Ignores publicKeyCryptoClass and always builds a plain instance with no provider.
     */
    public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        TElPublicKeyCrypto result = new TElPublicKeyCrypto();
        return result;
    }

    /**
     * Dispatches to the parameterless create__fpcvirtualclassmethod__ overload, whose only
     * parameter is the Class.
     */
    public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> publicKeyCryptoClass)
    {
        CreatePv pv = new CreatePv();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new CreatePv(publicKeyCryptoClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElPublicKeyCrypto result = pv.invoke();
        return result;
    }

    /**
     * Has an empty body; it is called from the static initializer.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to the type variable is erased, so any Throwable, including checked ones,
        // leaves unchanged and unwrapped. Callers write "throw rethrow(e)" so the compiler treats
        // the path as ending, although this line never returns.
        throw (T) thrown;
    }

    /**
     * Typed wrapper over FpcBaseProcVarType for a boolean target taking an int. invoke boxes Alg
     * and unboxes the Boolean result.
     */
    final static private class IsAlgorithmSupportedByIntPv extends FpcBaseProcVarType
    {

        public IsAlgorithmSupportedByIntPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        /**
         * Builds the wrapper from an existing TMethod.
         */
        public IsAlgorithmSupportedByIntPv(TMethod meth)
        {
            super(meth);
        }

        /**
         * The empty form that the callers fill with fpcDeepCopy from a fully built instance.
         */
        public IsAlgorithmSupportedByIntPv()
        {
            super();
        }

        final public boolean invoke(int Alg)
        {
            int placeHolder = 0;
            Object[] args = new Object[1];
            // placeHolder advances after each slot, so the arguments fill the array in declaration
            // order.
            args[placeHolder++] = Alg;
            return (Boolean)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for a boolean target taking an OID byte array.
     */
    final static private class IsAlgorithmSupportedByOidPv extends FpcBaseProcVarType
    {

        public IsAlgorithmSupportedByOidPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public IsAlgorithmSupportedByOidPv(TMethod meth)
        {
            super(meth);
        }

        public IsAlgorithmSupportedByOidPv()
        {
            super();
        }

        /**
         * The OID array is placed in the argument slot as is.
         */
        final public boolean invoke(byte[] OID)
        {
            int placeHolder = 0;
            Object[] args = new Object[1];
            args[placeHolder++] = OID;
            return (Boolean)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for a String target with no arguments beyond the bound class.
     */
    final static private class GetNamePv extends FpcBaseProcVarType
    {

        public GetNamePv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public GetNamePv(TMethod meth)
        {
            super(meth);
        }

        public GetNamePv()
        {
            super();
        }

        /**
         * Passes an empty argument array and casts the result to String.
         */
        final public String invoke()
        {
            Object[] args = new Object[0];
            return (String)invokeObjectFunc(args);
        }

    }

    /**
     * Same shape as GetNamePv, used for the description lookup.
     */
    final static private class GetDescriptionPv extends FpcBaseProcVarType
    {

        public GetDescriptionPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public GetDescriptionPv(TMethod meth)
        {
            super(meth);
        }

        public GetDescriptionPv()
        {
            super();
        }

        /**
         * Passes an empty argument array and casts the result to String.
         */
        final public String invoke()
        {
            Object[] args = new Object[0];
            return (String)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking an OID and a provider.
     */
    final static private class CreateByOidPv extends FpcBaseProcVarType
    {

        public CreateByOidPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOidPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByOidPv()
        {
            super();
        }

        /**
         * Arguments go in target order, OID first and provider second, and the result is cast to
         * TElPublicKeyCrypto.
         */
        final public TElPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
        {
            Object[] args = new Object[2];
            args[0] = OID;
            args[1] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking an algorithm number and a provider.
     */
    final static private class CreateByAlgPv extends FpcBaseProcVarType
    {

        public CreateByAlgPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgPv()
        {
            super();
        }

        /**
         * Alg is boxed into the first slot ahead of the provider.
         */
        final public TElPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
        {
            int placeHolder = 0;
            Object[] args = new Object[2];
            args[placeHolder++] = Alg;
            args[placeHolder++] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking only a provider.
     */
    final static private class CreateByProviderPv extends FpcBaseProcVarType
    {

        public CreateByProviderPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByProviderPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByProviderPv()
        {
            super();
        }

        /**
         * A single slot carries the provider, which may be null.
         */
        final public TElPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
        {
            Object[] args = new Object[1];
            args[0] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking an OID, a manager and a provider.
     */
    final static private class CreateByOidManagerPv extends FpcBaseProcVarType
    {

        public CreateByOidManagerPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManagerPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByOidManagerPv()
        {
            super();
        }

        /**
         * Three slots, in the target's order: OID, manager, provider.
         */
        final public TElPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            Object[] args = new Object[3];
            args[0] = OID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking an algorithm number, a manager and a provider.
     */
    final static private class CreateByAlgManagerPv extends FpcBaseProcVarType
    {

        public CreateByAlgManagerPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgManagerPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgManagerPv()
        {
            super();
        }

        /**
         * Alg is boxed into the first slot; the manager and the provider follow.
         */
        final public TElPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            int placeHolder = 0;
            Object[] args = new Object[3];
            args[placeHolder++] = Alg;
            args[placeHolder++] = Manager;
            args[placeHolder++] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the create overload taking a manager and a provider.
     */
    final static private class CreateByManagerPv extends FpcBaseProcVarType
    {

        public CreateByManagerPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByManagerPv(TMethod meth)
        {
            super(meth);
        }

        public CreateByManagerPv()
        {
            super();
        }

        /**
         * The manager goes in the first slot and the provider in the second, matching argTypes in
         * the caller.
         */
        final public TElPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            Object[] args = new Object[2];
            args[0] = Manager;
            args[1] = CryptoProvider;
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

    /**
     * Typed wrapper for the parameterless create overload.
     */
    final static private class CreatePv extends FpcBaseProcVarType
    {

        public CreatePv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreatePv(TMethod meth)
        {
            super(meth);
        }

        public CreatePv()
        {
            super();
        }

        /**
         * An empty argument array is passed, and the created instance is cast back to
         * TElPublicKeyCrypto.
         */
        final public TElPublicKeyCrypto invoke()
        {
            Object[] args = new Object[0];
            return (TElPublicKeyCrypto)invokeObjectFunc(args);
        }

    }

}
