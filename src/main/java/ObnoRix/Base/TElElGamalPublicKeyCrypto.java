/*
 * Runs ElGamal encryption, decryption, signing and verification by handing each operation to a
 * crypto provider context and collecting the provider's output in FSpool. Every operation follows
 * the same order: an Init method checks the key material, empties FSpool and opens FContext with
 * the algorithm constant 29699 and a parameter set carrying the hash algorithm. Update methods
 * append provider output to FSpool, and a Final method appends the last output, writes the whole
 * spool out (except verifyFinal) and releases the context. FSpool and FContext are shared by these
 * calls, so Update and Final rely on a successful Init having set FContext. The remaining members
 * size outputs from the key's P, pack and unpack A/B byte pairs, report which algorithms are
 * accepted, and build instances either directly or through a reflective lookup of a static
 * factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * An instance holds one operation at a time: each Init replaces FContext and empties FSpool, so
 * starting a second operation on the same object before the first one's Final discards the first
 * one's spooled output and context reference.
 */
public class TElElGamalPublicKeyCrypto extends TElPublicKeyCrypto
{
    /**
     * Output of the current operation. Every Init resets it to an empty array, each Update and
     * Final appends at its end, and the Final methods hand it to writeToOutput whole. After each
     * append it is trimmed to the bytes the provider actually reported writing, not to the size
     * estimate.
     */
    protected byte[] FSpool;

    static {
        // Runs the typed-constant helper once when the class loads; the helper's body is empty.
        fpc_init_typed_consts_helper();
    }

    /**
     * Lets the base class fill Params first, then adds the hash-algorithm context property, using
     * the OID that SBConstants maps FHashAlg to. Every Init method calls this, so the provider
     * sees the same hash setting for signing, verification, encryption and decryption.
     */
    protected void adjustContextProps(TElCPParameters Params)
    {
        super.adjustContextProps(Params);
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte)0);
    }
    /**
     * Opens a signing context. Detached selects pkoSignDetached instead of pkoSign for choosing
     * the provider, and the same flag is passed on to the provider's signInit. Only a null key is
     * rejected here; the material must be a TElKeyMaterial, because its FKey field is what the
     * provider receives.
     */
    protected void signInit(boolean Detached)
    {
        try {

            TElCPParameters Params = null;
            TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;

            if (FKeyMaterial == null) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Drops output left from any earlier operation before the new context exists.
            FSpool = new byte[0];

            Params = new TElCPParameters();
            try {
                adjustContextProps(Params);
                if (!Detached) {
                    Op = TSBPublicKeyOperation.pkoSign;
                }
                else {
                    Op = TSBPublicKeyOperation.pkoSignDetached;
                }
                // 29699 is the algorithm constant every Init here passes, and one of the two that
                // isAlgorithmSupported__fpcvirtualclassmethod__ accepts. A provider is chosen for
                // this operation and these parameters, and the context it returns becomes FContext
                // for the following Update and Final calls.
                FContext = (TElCustomCryptoContext) getSuitableCryptoProvider(Op, 29699,Params).signInit(29699, ((TElKeyMaterial) FKeyMaterial).FKey, Detached,Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            }
            finally {
                // Params is only needed while the context is created, so it is freed here on both
                // the normal and the exception path; freeAndNil receives a one-element array so it
                // can clear the reference it was given.
                Object[] paramsRef = new Object[1];
                paramsRef[0] = Params;
                SBUtils.freeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }

        } catch (Throwable ee) {
            // Any throwable, checked or unchecked, leaves this method unwrapped through rethrow.
            throw rethrow(ee);
        }
    }

    /**
     * Feeds Buffer[Index .. Index+Size) to the signing context and appends whatever the provider
     * emits to FSpool, using a size query followed by a real write at the end of the spool.
     */
    protected void signUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        // Needs the FContext set by signInit; with no open context this dereference throws
        // NullPointerException.
        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // first pass only queries the output size
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // TmpBuf is empty and the offset is 0, so the only value used afterwards is sizeRef, the
        // output length the provider asks for.
        Prov.signUpdate(FContext,Buffer,Index,Size,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        // Null-safe count of the bytes already spooled; new output goes after them.
        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        // Grows FSpool to OldLen plus the reported size while keeping the existing bytes at the
        // front. Example: 10 spooled bytes and a reported size of 64 give a 74-byte array.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Second call with the same input range, now writing at offset OldLen; sizeRef goes in as
        // the free space after OldLen and comes back as the count actually written.
        Prov.signUpdate(FContext,Buffer,Index,Size,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        // Trims the spool to OldLen plus the written count, so a reported size larger than the
        // real output leaves no slack. Continuing the example, 40 written bytes leave FSpool at 50
        // bytes.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
    }

    /**
     * Completes the signature with the same two-call sizing pattern as signUpdate, then passes the
     * whole spool to writeToOutput and releases FContext. A further Update or Final needs a new
     * signInit first.
     */
    protected void signFinal()
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Sizing call for the final block; nothing is written into FSpool yet.
        Prov.signFinal(FContext,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        // Makes room after the bytes the Update calls already spooled, so the final block lands
        // behind them.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.signFinal(FContext,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
        // Output is emitted only here, once, as a single block holding every Update result
        // followed by the final block.
        writeToOutput(FSpool, 0, (int)(FSpool != null ? FSpool.length : 0));
        {
        // releaseCryptoContext gets FContext through a one-element array so it can replace the
        // reference; FContext takes whatever value it leaves there. The provider is reached
        // through FContext, so this must come after all other uses of the context.
        TElCustomCryptoContext[] ctxRef = new TElCustomCryptoContext[1];
        ctxRef[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(ctxRef);
        FContext = ctxRef[0];
        }

    }

    /**
     * Opens an encryption context after checking that key material is set and reports a public
     * key. The 0 after the algorithm constant is passed unchanged to the provider's encryptInit.
     */
    protected void encryptInit()
    {
        try {

            TElCPParameters Params = null;
            if (FKeyMaterial == null) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Encryption needs the public part of the key, so material without it is rejected with
            // the same message as missing material.
            if (!FKeyMaterial.getPublicKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            FSpool = new byte[0];

            Params = new TElCPParameters();
            try {
                adjustContextProps(Params);
                FContext = (TElCustomCryptoContext) getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt,29699,Params).encryptInit(29699,0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            }
            finally {
                Object[] paramsRef = new Object[1];
                paramsRef[0] = Params;
                SBUtils.freeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }

        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Same append pattern as signUpdate, through the provider's encryptUpdate: sizing call with an
     * empty buffer, grow FSpool, write at its old end, trim to the written count.
     */
    protected void encryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Sizing call; the empty TmpBuf and offset 0 mean only the returned size matters.
        Prov.encryptUpdate(FContext,Buffer,Index,Size,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Writes encrypted bytes directly after those earlier Updates left in FSpool.
        Prov.encryptUpdate(FContext,Buffer,Index,Size,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        // Drops any unused tail between the reported and the written size.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
    }

    /**
     * Flushes the last encrypted output into FSpool, writes the whole spool and releases the
     * context, in that order.
     */
    protected void encryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        int OutSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.encryptFinal(FContext,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.encryptFinal(FContext,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
        // The bytes written here include every encryptUpdate result, because only an Init method
        // clears FSpool.
        writeToOutput(FSpool, 0, (int)(FSpool != null ? FSpool.length : 0));
        {
        TElCustomCryptoContext[] ctxRef = new TElCustomCryptoContext[1];
        ctxRef[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(ctxRef);
        FContext = ctxRef[0];
        }

    }

    /**
     * Opens a decryption context; unlike encryptInit it requires the material to report a secret
     * key, and the provider is selected for pkoDecrypt.
     */
    protected void decryptInit()
    {
        try {

            TElCPParameters Params = null;
            if (FKeyMaterial == null) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Decryption needs the secret part of the key; public-only material is refused before
            // any provider is contacted.
            if (!FKeyMaterial.getSecretKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            FSpool = new byte[0];

            Params = new TElCPParameters();
            try {
                adjustContextProps(Params);
                FContext = (TElCustomCryptoContext) getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt,29699,Params).decryptInit(29699,0, ((TElKeyMaterial) FKeyMaterial).FKey, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            }
            finally {
                Object[] paramsRef = new Object[1];
                paramsRef[0] = Params;
                SBUtils.freeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }

        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Appends decrypted output using the same sizing, writing and trimming steps as the other
     * Update methods.
     */
    protected void decryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Sizing call against the decryption context; the result buffer is empty.
        Prov.decryptUpdate(FContext,Buffer,Index,Size,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Writes plaintext at offset OldLen, directly after what earlier calls produced.
        Prov.decryptUpdate(FContext,Buffer,Index,Size,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
    }

    /**
     * Finishes decryption, writes all spooled plaintext in one writeToOutput call and releases the
     * context.
     */
    protected void decryptFinal()
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.decryptFinal(FContext,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        // Room for the final block after the bytes from earlier decryptUpdate calls.
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.decryptFinal(FContext,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
        // All decrypted output reaches the caller here, in one call.
        writeToOutput(FSpool, 0, (int)(FSpool != null ? FSpool.length : 0));
        {
        TElCustomCryptoContext[] ctxRef = new TElCustomCryptoContext[1];
        ctxRef[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(ctxRef);
        FContext = ctxRef[0];
        }

    }

    /**
     * Opens a verification context for the signature held in Signature[Index .. Index+SigSize),
     * which is handed to the provider up front; the signed data arrives later through
     * verifyUpdate. Detached chooses pkoVerifyDetached over pkoVerify for provider selection, and
     * the key must report a public part.
     */
    protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
    {
        try {

            TElCPParameters Params = null;
            TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;
            if (FKeyMaterial == null) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Verification uses the public part of the key, as encryption does.
            if (!FKeyMaterial.getPublicKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            FSpool = new byte[0];

            Params = new TElCPParameters();
            try {
                adjustContextProps(Params);
                if (!Detached) {
                    Op = TSBPublicKeyOperation.pkoVerify;
                }
                else {
                    Op = TSBPublicKeyOperation.pkoVerifyDetached;
                }
                // Unlike signInit, the Detached flag is not forwarded; the provider receives the
                // signature slice instead.
                FContext = (TElCustomCryptoContext) getSuitableCryptoProvider(Op, 29699,Params).verifyInit(29699, ((TElKeyMaterial) FKeyMaterial).FKey, Signature,Index, SigSize, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            }
            finally {
                Object[] paramsRef = new Object[1];
                paramsRef[0] = Params;
                SBUtils.freeAndNil(paramsRef);
                Params = (TElCPParameters) paramsRef[0];
            }

        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Passes more signed data to the verification context and appends any provider output to
     * FSpool with the same sizing and trimming steps. verifyFinal never writes the spool out, so
     * this output stays in FSpool.
     */
    protected void verifyUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.verifyUpdate(FContext,Buffer,Index,Size,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        Prov.verifyUpdate(FContext,Buffer,Index,Size,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);
    }

    /**
     * Completes verification and turns the provider's integer status into a
     * TSBPublicKeyVerificationResult, releasing the context before returning.
     */
    protected TSBPublicKeyVerificationResult verifyFinal()
    {
        byte[] TmpBuf = new byte[0];
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        int OutSize = 0;
        int OldLen = 0;
        int Res = 0;
        TElCustomCryptoProvider Prov = null;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // The status returned by this sizing call is discarded; only the second call's return
        // value decides the result.
        Prov.verifyFinal(FContext,bufRef,0, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        TmpBuf = bufRef[0];
        OutSize = sizeRef[0];
        }

        OldLen = (int)(FSpool != null ? FSpool.length : 0);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = FSpool;
        int[] sizeRef = new int[1];
        sizeRef[0] = OutSize;
        // Res comes from this call, the one that writes at offset OldLen.
        Res = Prov.verifyFinal(FContext,bufRef,OldLen, sizeRef, null, (TSBProgressFunc)new TSBProgressFunc(), null);
        FSpool = bufRef[0];
        OutSize = sizeRef[0];
        }

        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool,new byte[(int)(OldLen + OutSize)],false, true);

        // Mapping: 0 gives pkvrSuccess, 1 pkvrInvalidSignature, 2 pkvrKeyNotFound, and any other
        // non-negative value as well as every negative value gives pkvrFailure. For example Res =
        // 5 and Res = -1 both end as pkvrFailure.
        if (Res >= 0)
        {
        {int SwitchTmp=Res; if (SwitchTmp==0) result = TSBPublicKeyVerificationResult.pkvrSuccess; else if (SwitchTmp==1) result = TSBPublicKeyVerificationResult.pkvrInvalidSignature; else if (SwitchTmp==2) result = TSBPublicKeyVerificationResult.pkvrKeyNotFound; else   result = TSBPublicKeyVerificationResult.pkvrFailure; } ;
        }

        else
        result = TSBPublicKeyVerificationResult.pkvrFailure;

        {
        // Reached for every status value, so the context is released whatever the verification
        // outcome.
        TElCustomCryptoContext[] ctxRef = new TElCustomCryptoContext[1];
        ctxRef[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(ctxRef);
        FContext = ctxRef[0];
        }

return result;
    }

    /**
     * Estimates the output size from the byte length of the key's P, picked by the ordinal of
     * Operation. Ordinals not handled below keep the initial result of 0.
     */
    protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        try {
 byte[] temp;
        int result = 0;
        result = 0;

        // Checked before any size is computed, so material of another type fails even for
        // operations that would return 0.
        if (!(getKeyMaterial() instanceof TElElGamalKeyMaterial)){
            throw new EElPublicKeyCryptoError("Bad key material");
        }


        {int SwitchTmp=Operation.fpcOrdinal(); if (SwitchTmp==0) {
            // Under ordinal 0 the input may be at most as long as P: with a 128-byte P, InSize 129
            // is rejected and 128 passes. A null P counts as length 0, so any non-empty input
            // fails.
            temp = ((TElElGamalKeyMaterial) getKeyMaterial()).getP();
            if ((int)(temp != null ? temp.length : 0) < InSize)
                throw new EElPublicKeyCryptoError("Input is too long");
        }}
              ;

        {int SwitchTmp=Operation.fpcOrdinal(); if (SwitchTmp==0||SwitchTmp==3) {
            // Ordinals 0 and 3 get twice the P length plus 16 bytes: a 128-byte P gives (128 << 1)
            // + 16 = 272.
            temp = ((TElElGamalKeyMaterial) getKeyMaterial()).getP();
            result     = (((int)(temp != null ? temp.length : 0)) << 1) + 16;
        }else if (SwitchTmp==1) {
            // Ordinal 1 gets a single P length, 128 for the same key.
            temp = ((TElElGamalKeyMaterial) getKeyMaterial()).getP();
            result = (int)(temp != null ? temp.length : 0);
        }else if (SwitchTmp==4)
            result = 0;

        }
         return result;
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Always true, whatever the key or provider.
     */
    @Override
    public boolean getSupportsEncryption()
    {
        boolean result = false;
        result = true;

return result;
    }
    /**
     * Always true, whatever the key or provider.
     */
    @Override
    public boolean getSupportsSigning()
    {
        boolean result = false;
        result = true;

return result;
    }
    /**
     * Packs ASize bytes of A from AIndex and BSize bytes of B1 from BIndex into one blob with
     * SBElgamal.encodeResult. BlobSize[0] is the caller's free space on entry and the size
     * SBElgamal reports on exit, so a call with BlobSize[0] = 0 copies nothing and only reports
     * the length to allocate for a second call.
     */
    public final void encodeResult(byte[] A, int AIndex, int ASize, byte[] B1, int BIndex, int BSize, byte[][] Blob, int BlobIndex, int[] BlobSize)
    {
        byte[] TmpA;
        byte[] TmpB;
        byte[] TmpBlob;
        int TmpBlobSize;
        TmpA = new byte[0];
        TmpB = new byte[0];
        TmpBlob = new byte[0];
        TmpBlobSize = 0;
        // Working copies give SBElgamal exact-length arrays instead of slices of the caller's
        // buffers.
        TmpA = SBStrUtils.copy(A,AIndex,ASize);
        TmpB = SBStrUtils.copy(B1,BIndex,BSize);
        // Scratch blob sized to the caller's capacity; that capacity is also the size passed in
        // beside it.
        TmpBlob = (byte[]) system.fpc_setlength_dynarr_generic(TmpBlob,new byte[(int)(BlobSize[0])],false, true);
        TmpBlobSize = BlobSize[0];

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpBlob;
        int[] sizeRef = new int[1];
        sizeRef[0] = TmpBlobSize;
        SBElgamal.encodeResult(TmpA, TmpB, bufRef, sizeRef);
        TmpBlob = bufRef[0];
        TmpBlobSize = sizeRef[0];
        }

        // Copies only when the caller's space covers the reported size; otherwise Blob is
        // untouched. Example: capacity 100 and a reported 140 copies nothing and sets BlobSize[0]
        // to 140.
        if (BlobSize[0] >= TmpBlobSize)
            SBUtils.sbMove(TmpBlob,0,Blob[0],BlobIndex,TmpBlobSize);

        // Set on both branches, giving the caller the byte count written or needed.
        BlobSize[0] = TmpBlobSize;

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpA;
        byte[][] bufRef1 = new byte[1][];
        bufRef1[0] = TmpB;
        byte[][] bufRef2 = new byte[1][];
        bufRef2[0] = TmpBlob;
        // Releases all three temporary arrays together once the result has been copied out.
        SBUtils.releaseArrays(bufRef, bufRef1, bufRef2);
        TmpA = bufRef[0];
        TmpB = bufRef1[0];
        TmpBlob = bufRef2[0];
        }

    }

    /**
     * Reverse of encodeResult: splits BlobSize bytes of Blob from BlobIndex into an A and a B part
     * with SBElgamal.decodeResult. ASize[0] and BSize[0] carry the caller's capacities in and the
     * decoded lengths out.
     */
    public final void decodeResult(byte[] Blob, int BlobIndex, int BlobSize, byte[][] A, int AIndex, int[] ASize, byte[][] B1, int BIndex, int[] BSize)
    {
        byte[] TmpA;
        byte[] TmpB;
        byte[] TmpBlob;
        int TmpASize;
        int TmpBSize;
        TmpA = new byte[0];
        TmpB = new byte[0];
        TmpBlob = new byte[0];
        TmpASize = 0;
        TmpBSize = 0;
        // Decoding works on an exact copy of the caller's slice.
        TmpBlob = SBStrUtils.copy(Blob,BlobIndex,BlobSize);
        // Scratch outputs sized to the caller's capacities, which are also the sizes passed to
        // SBElgamal.
        TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA,new byte[(int)(ASize[0])],false, true);
        TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB,new byte[(int)(BSize[0])],false, true);
        TmpASize = ASize[0];
        TmpBSize = BSize[0];

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpA;
        int[] sizeRef = new int[1];
        sizeRef[0] = TmpASize;
        byte[][] bufRef1 = new byte[1][];
        bufRef1[0] = TmpB;
        int[] sizeRef1 = new int[1];
        sizeRef1[0] = TmpBSize;
        SBElgamal.decodeResult(TmpBlob, bufRef, sizeRef, bufRef1, sizeRef1);
        TmpA = bufRef[0];
        TmpASize = sizeRef[0];
        TmpB = bufRef1[0];
        TmpBSize = sizeRef1[0];
        }

        // Both parts are copied only if both fit; if either capacity is too small, neither A nor
        // B1 is written and the caller can retry with the sizes reported below.
        if (ASize[0] >= TmpASize && BSize[0] >= TmpBSize){
            SBUtils.sbMove(TmpA,0,A[0],AIndex,TmpASize);
            SBUtils.sbMove(TmpB,0,B1[0],BIndex,TmpBSize);
        }
        // Updated on both branches, so a too-small call still returns the required lengths.
        ASize[0] = TmpASize;
        BSize[0] = TmpBSize;

        {
        byte[][] bufRef = new byte[1][];
        bufRef[0] = TmpA;
        byte[][] bufRef1 = new byte[1][];
        bufRef1[0] = TmpB;
        byte[][] bufRef2 = new byte[1][];
        bufRef2[0] = TmpBlob;
        SBUtils.releaseArrays(bufRef, bufRef1, bufRef2);
        TmpA = bufRef[0];
        TmpB = bufRef1[0];
        TmpBlob = bufRef2[0];
        }

     }

    /**
     * The plain class-method forms pass classType to TElPublicKeyCrypto's static methods and
     * return their result unchanged; the answers specific to this class are in the
     * __fpcvirtualclassmethod__ forms below.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> classType, int Alg)
    {
        int i = 0;
        return TElPublicKeyCrypto.isAlgorithmSupported(classType, Alg);
    }
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> classType, byte[] OID)
    {
        int i = 0;
        return TElPublicKeyCrypto.isAlgorithmSupported(classType, OID);
    }
    protected static String getName(Class<? extends TElPublicKeyCrypto> classType)
    {
        String result = "";
        result = TElPublicKeyCrypto.getName(classType);
        return result;
    }
    protected static String getDescription(Class<? extends TElPublicKeyCrypto> classType)
    {
        String result = "";
        result = TElPublicKeyCrypto.getDescription(classType);
        return result;
    }
    /**
     * Accepts exactly two algorithm constants, 14 and 29699. 14 is the default used by the
     * constructors and initialize overloads that take no Alg, and 29699 is the constant every Init
     * passes to the provider.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, int Alg)
    {
        boolean result = false;
        switch (Alg)
        {
        case 14:
        case 29699:
        {result = true;
        return result;
        }
        default:
        {result = false;
        return result;
        }
        }
    }
    /**
     * Rejects every OID, whatever its content.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, byte[] OID)
    {
        boolean result = false;
        result = false;

return result;
    }
    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType)
    {
        String result = "";
        result = "Elgamal";

return result;
    }
    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType)
    {
        String result = "";
        result = "Implements Elgamal signing and encryption operations.";

return result;
    }
    /**
     * Restores defaults: input is treated as an already computed hash, input and output use binary
     * encoding, and FHashAlg is 28929, the value every initialize overload also assigns.
     */
    protected void reset()
    {
        FInputIsHash = true;
FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
FHashAlg = 28929;
    }
    /**
     * Initializes the base with the provider, then rejects an unsupported OID before setting the
     * hash algorithm. The check receives the runtime class from getClass(), not a class literal.
     */
    protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        try {

            super.initialize(CryptoProvider);
            if (!isAlgorithmSupported(getClass(),OID)) {
                throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
            }

            FHashAlg = 28929;
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Same steps as the OID overload, but the algorithm is given as a constant.
     */
    @Override
    protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        try {

            super.initialize(CryptoProvider);
            if (!isAlgorithmSupported(getClass(),Alg)) {
                throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
            }

            FHashAlg = 28929;
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Defaults the algorithm to 14, one of the two constants the support check accepts.
     */
    @Override
    protected void initialize(TElCustomCryptoProvider CryptoProvider)
    {
        initialize(14,CryptoProvider);
    }

    /**
     * Same as the provider-only OID overload, but the base is also given the provider manager.
     */
    @Override
    protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try {

            super.initialize(Manager,CryptoProvider);
            if (!isAlgorithmSupported(getClass(),OID)) {
                throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
            }

            FHashAlg = 28929;
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Manager-aware form of the constant-based overload; the support check and the hash default
     * are the same.
     */
    @Override
    protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try {

            super.initialize(Manager,CryptoProvider);
            if (!isAlgorithmSupported(getClass(),Alg)) {
                throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
            }

            FHashAlg = 28929;
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Defaults the algorithm to 14, as the provider-only overload does.
     */
    @Override
    protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(14,Manager,CryptoProvider);
    }

    /**
     * While FBusy is set the call is ignored without error and the earlier material stays.
     * Otherwise only TElElGamalKeyMaterial is accepted; a null Material also fails the instanceof
     * test and throws.
     */
    @Override
    public void setKeyMaterial(TElPublicKeyMaterial Material)
    {
        try {

            if (!FBusy){
                if (!(Material instanceof TElElGamalKeyMaterial))
                    throw new EElPublicKeyCryptoError("Invalid key material type");

                FKeyMaterial = Material;
            }
        } catch (Throwable ee) {
            throw rethrow(ee);
        }
    }

    /**
     * Each constructor only routes its arguments to the matching initialize overload; those
     * without Alg or OID use 14.
     */
    public TElElGamalPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(OID, CryptoProvider);
    }

    public TElElGamalPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Alg, CryptoProvider);
    }

    public TElElGamalPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        initialize(14, CryptoProvider);
    }

    public TElElGamalPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(OID, Manager, CryptoProvider);
    }

    public TElElGamalPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Alg, Manager, CryptoProvider);
    }

    public TElElGamalPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        initialize(14, Manager, CryptoProvider);
    }

    /**
     * Passes a null provider, which goes through initialize(TElCustomCryptoProvider) and so to
     * initialize(14, null).
     */
    public TElElGamalPublicKeyCrypto()
    {
        TElCustomCryptoProvider Prov = null;
        Prov = null;
        initialize(Prov);
    }

    /**
     * Adds nothing to the base teardown.
     */
    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    /**
     * Factory that create finds by name; classType is ignored and a TElElGamalPublicKeyCrypto is
     * always built.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(OID,CryptoProvider);
        return result;
    }

    /**
     * Procedure-variable wrapper for the reflectively bound factory; invoke packs OID and
     * CryptoProvider into an Object array for invokeObjectFunc and casts the returned object.
     */
    private static final class PvOidProvider extends FpcBaseProcVarType {

        public PvOidProvider() {
        }

        public PvOidProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvOidProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[2];
            args[0] = OID;
            args[1] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Creates an instance through the static create__fpcvirtualclassmethod__ found on classType by
     * name and parameter types. The type list must match that overload exactly, including its
     * leading Class parameter.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvOidProvider methVar = new PvOidProvider();
        new PvOidProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        // invoke supplies only OID and CryptoProvider; classType is not part of the argument
        // array.
        result = ((PvOidProvider)methVar).invoke(OID,CryptoProvider);
        return result;
    }

    /**
     * Factory for the constant-based constructor, reached reflectively by the matching create.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(Alg,CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the factory taking an algorithm constant and a provider.
     */
    private static final class PvAlgProvider extends FpcBaseProcVarType {

        public PvAlgProvider() {
        }

        public PvAlgProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvAlgProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[2];
            // Alg is autoboxed to Integer for the reflective call.
            args[0] = Alg;
            args[1] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Looks up create__fpcvirtualclassmethod__ with the type list Class, int,
     * TElCustomCryptoProvider, so int.class must match the primitive parameter, not Integer.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvAlgProvider methVar = new PvAlgProvider();
        new PvAlgProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        result = ((PvAlgProvider)methVar).invoke(Alg,CryptoProvider);
        return result;
    }

    /**
     * Factory for the provider-only constructor, which defaults the algorithm to 14.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the factory taking only a provider.
     */
    private static final class PvProvider extends FpcBaseProcVarType {

        public PvProvider() {
        }

        public PvProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[1];
            args[0] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Same reflective lookup as the other create overloads, with the type list Class,
     * TElCustomCryptoProvider.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvProvider methVar = new PvProvider();
        new PvProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        result = ((PvProvider)methVar).invoke(CryptoProvider);
        return result;
    }

    /**
     * Factory for the constructor taking an OID, a provider manager and a provider.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(OID,Manager,CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the three-argument OID factory; invoke packs OID, Manager and CryptoProvider.
     */
    private static final class PvOidManagerProvider extends FpcBaseProcVarType {

        public PvOidManagerProvider() {
        }

        public PvOidManagerProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvOidManagerProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[3];
            args[0] = OID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Reflective lookup with the type list Class, byte[], TElCustomCryptoProviderManager,
     * TElCustomCryptoProvider.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvOidManagerProvider methVar = new PvOidManagerProvider();
        new PvOidManagerProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        result = ((PvOidManagerProvider)methVar).invoke(OID,Manager,CryptoProvider);
        return result;
    }

    /**
     * Factory for the constructor taking an algorithm constant, a manager and a provider.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(Alg,Manager,CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the factory taking an algorithm constant, a manager and a provider.
     */
    private static final class PvAlgManagerProvider extends FpcBaseProcVarType {

        public PvAlgManagerProvider() {
        }

        public PvAlgManagerProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvAlgManagerProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[3];
            args[0] = Alg;
            args[1] = Manager;
            args[2] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Reflective lookup with the type list Class, int, TElCustomCryptoProviderManager,
     * TElCustomCryptoProvider.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvAlgManagerProvider methVar = new PvAlgManagerProvider();
        new PvAlgManagerProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        result = ((PvAlgManagerProvider)methVar).invoke(Alg,Manager,CryptoProvider);
        return result;
    }

    /**
     * Factory for the manager-and-provider constructor, which defaults the algorithm to 14.
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto(Manager,CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the factory taking a manager and a provider.
     */
    private static final class PvManagerProvider extends FpcBaseProcVarType {

        public PvManagerProvider() {
        }

        public PvManagerProvider(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvManagerProvider(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[2];
            args[0] = Manager;
            args[1] = CryptoProvider;
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Reflective lookup with the type list Class, TElCustomCryptoProviderManager,
     * TElCustomCryptoProvider.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvManagerProvider methVar = new PvManagerProvider();
        new PvManagerProvider(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(methVar);
        result = ((PvManagerProvider)methVar).invoke(Manager,CryptoProvider);
        return result;
    }

    /**
     * Factory for the no-argument constructor, which ends in initialize(14, null).
     */
    public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> classType)
    {
        TElElGamalPublicKeyCrypto result = null;
        result = new TElElGamalPublicKeyCrypto();
        return result;
    }

    /**
     * Wrapper whose invoke passes an empty argument array.
     */
    private static final class PvNoArg extends FpcBaseProcVarType {

        public PvNoArg() {
        }

        public PvNoArg(Object target, String methodName, Class[] cls) {
            super(target, methodName, cls);
        }

        public PvNoArg(TMethod meth) {
            super(meth);
        }

        public final TElElGamalPublicKeyCrypto invoke() {
            TElElGamalPublicKeyCrypto result = null;
            Object [] args = new Object[0];
            result = (TElElGamalPublicKeyCrypto) invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Reflective lookup with only the Class parameter in the type list.
     */
    public static TElElGamalPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> classType)
    {
        TElElGamalPublicKeyCrypto result = null;
        PvNoArg methVar = new PvNoArg();
        new PvNoArg(classType, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(methVar);
        result = ((PvNoArg)methVar).invoke();
        return result;
    }

    /**
     * Called from the static initializer; its body is empty.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Throws ee unchanged: the cast to T is erased at run time, so checked exceptions pass through
     * without being declared. The RuntimeException return type only lets callers write throw
     * rethrow(ee); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ee) throws T {
        throw (T) ee;
    }
}
