/*
 * Performs RSA signing, verification, encryption, decryption and key unwrapping by handing the
 * work to a crypto provider. Initialization maps an OID or algorithm number onto one of the PKCS1,
 * PSS or OAEP schemes, which decides whether signing, encryption or both are allowed. Each
 * operation's Init checks those flags and the key material, then builds a parameter list with
 * adjustContextProps and opens a provider context. Update calls append provider output to FSpool,
 * and the matching Final writes the spool out and releases the context. Setters are ignored while
 * FBusy is set and copy new values into any open context.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRSAPublicKeyCrypto extends TElPublicKeyCrypto {

    /**
     * OID the instance was initialized with, or the OID resolved from an algorithm number; the
     * numeric initializer treats an empty value here as an unsupported algorithm and throws.
     */
    protected byte[] FOID;

    /**
     * Checked by encryptInit and decryptInit before any provider is asked. reset clears it;
     * initialize and setCryptoType set it according to the scheme.
     */
    protected boolean FSupportsEncryption;

    /**
     * Checked by signInit and verifyInit before any provider is asked; false for OAEP and after
     * reset.
     */
    protected boolean FSupportsSigning;

    /**
     * Padding scheme. adjustContextProps turns it into the algorithm-scheme property, except that
     * the SSL3 value sends a fixed hash algorithm OID instead of any scheme.
     */
    protected TSBRSAPublicKeyCryptoType FCryptoType;

    /**
     * Sent to the provider as a boolean buffer on every context setup; reset makes it true.
     */
    protected boolean FUseAlgorithmPrefix;

    /**
     * Output collected from the provider during one operation; each Init empties it, each Update
     * appends to it, and each Final appends the last part and writes the whole buffer out.
     */
    protected byte[] FSpool;

    /**
     * Sent to the provider under the hash-function OID property on every context setup; every
     * initialize overload and reset leave it empty.
     */
    protected byte[] FHashFuncOID;

    /**
     * PSS salt size; adjustContextProps sends it only for PSS and only when nonzero, so zero
     * leaves the property out of the list.
     */
    protected int FSaltSize;

    /**
     * PSS trailer field; like the salt size, sent only for PSS and only when nonzero.
     */
    protected int FTrailerField;

    /**
     * Mask generation algorithm number, converted to an OID when sent; for PSS in
     * adjustContextProps it is sent only when nonzero.
     */
    protected int FMGFAlgorithm;

    /**
     * OAEP label text. adjustContextProps never puts it in the list; it reaches the provider only
     * through setStrLabel when a context is already open.
     */
    protected String FStrLabel;
    
    /**
     * Adds this class's options to the base class's parameter list. Every Init calls it before
     * opening a context, so a new context always starts from the current field values.
     */
    @Override
    protected void adjustContextProps(TElCPParameters Params) {
        super.adjustContextProps(Params);
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix), (byte)0);
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), FHashFuncOID, (byte)0);
        // SSL3 replaces the hash algorithm with a fixed OID and sends no algorithm scheme, so none
        // of the PSS extras below are sent either.
        if (FCryptoType == TSBRSAPublicKeyCryptoType.rsapktSSL3) {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SSL3), (byte)0);
        } else {
            byte[] OID = null;
            // Hash OID comes from FHashAlg, which initialize and loadParameters set; the value
            // returned for an unknown hash is passed on unchanged.
            OID = SBConstants.getOIDByHashAlgorithm(FHashAlg);
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), OID, (byte)0);
            switch (FCryptoType) {
                case rsapktPKCS1:
                    Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1), (byte)0);
                    break;
                case rsapktOAEP:
                    Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP), (byte)0);
                    break;
                case rsapktPSS:
                    Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS), (byte)0);
                    // Each PSS extra is checked separately. For example, a salt size of 20 with
                    // trailer and mask algorithm left at 0 adds only the salt-size property.
                    if (FSaltSize != 0) {
                        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(FSaltSize), (byte)0);
                    }

                    if (FTrailerField != 0) {
                        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(FTrailerField), (byte)0);
                    }

                    if (FMGFAlgorithm != 0) {
                        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(FMGFAlgorithm), (byte)0);
                    }

                    break;
                // PKCS1 needs only the scheme, so no extra properties are added for it.
                default:

            }
        }

        return;
    }


    /**
     * Starts a detached signature. The checks run in order: signing allowed, RSA key material,
     * private part present, and detached mode; the first failure throws before any provider is
     * contacted.
     */
    @Override
    protected void signInit(boolean Detached) {
        try {
            TElCPParameters Params = null;

            if (!FSupportsSigning) {
                throw new EElPublicKeyCryptoError("Unsupported operation");
            }

            if (!(FKeyMaterial instanceof TElRSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            if (!FKeyMaterial.getSecretKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Attached signing is rejected here, so Detached is always true when it is passed to
            // the provider below.
            if (!Detached) {
                throw new EElPublicKeyCryptoError("Only detached signatures are supported");
            }

            // Clears output left over from an earlier operation so signFinal writes only this
            // signature.
            FSpool = new byte [0];

            try {
                Params = new TElCPParameters();
                adjustContextProps(Params);
                // Asks the base class for a provider able to do a detached signature with these
                // parameters, then opens the signing context on the key handle held by the key
                // material.
                FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29697, Params).signInit(29697, ((TElKeyMaterial)FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
            } finally {
                // The parameter list is released in the finally block, so it is freed even if
                // provider selection or signInit throws; the context keeps whatever it needs from
                // it.
                Object[] tempVar = new Object[] { Params };
                SBUtils.freeAndNil(tempVar);
                Params = (TElCPParameters)tempVar[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Passes one chunk to the signing context and appends any output to FSpool. Requires signInit
     * to have set FContext.
     */
    @Override
    protected void signUpdate( byte[] Buffer, int Index, int Size ) {
        byte[] TmpBuf = new byte [0];
        int OutSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_OutSize;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_OutSize = new int[] { OutSize };
        Prov.signUpdate(FContext, Buffer, Index, Size, tempRef_Buf, 0, tempRef_OutSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        // OldLen is where this call's output will start; a null spool counts as empty.
        OldLen = FSpool == null ? 0 : FSpool.length;
        // Grows the spool by the size the provider reported, so the second call can write directly
        // after the existing bytes.
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_OutSize = new int[] { OutSize };
        // Second call writes into the spool at offset OldLen and returns the number of bytes it
        // actually wrote.
        Prov.signUpdate(FContext, Buffer, Index, Size, tempRef_Buf, OldLen, tempRef_OutSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        // Trims the spool to the bytes actually written. For example, with 10 bytes held, 16
        // reported and 12 written, it grows to 26 and is then cut to 22.
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
    }


    /**
     * Finishes the signature, writes the spool (earlier output plus the signature bytes) to the
     * output, and releases the provider context. signInit must have run first.
     */
    @Override
    protected void signFinal() {
        TSBProgressFunc ProgressFunc = null;
        TElCustomCryptoContext[] tempRef_FContext;
        byte[] TmpBuf = new byte [0];
        int SigSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_SigSize;

        if (FWorkingThread == null) {
            ProgressFunc = new TSBProgressFunc();
        } else {
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "progressHandler", new Class[] { long.class, long.class, TObject.class, TSBBoolean.class });
        }

        Prov = FContext.getCryptoProvider();
        SigSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_SigSize = new int[] { SigSize };
        Prov.signFinal(FContext, tempRef_Buf, 0, tempRef_SigSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        // Uses the same two-pass sizing as signUpdate: grow by the reported size, write at OldLen,
        // then trim to the size actually returned.
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_SigSize = new int[] { SigSize };
        Prov.signFinal(FContext, tempRef_Buf, OldLen, tempRef_SigSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        // The whole spool is written in one call, so nothing reaches the output until the
        // operation finishes.
        writeToOutput(FSpool, 0, OldLen + SigSize);
        tempRef_FContext = new TElCustomCryptoContext[1];
        tempRef_FContext[0] = FContext;
        // Hands the context back to its provider by reference; FContext is then set to whatever
        // the provider leaves in the slot.
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext);
        FContext = tempRef_FContext[0];
        return;
    }


    /**
     * Starts encryption. Unlike decryptInit, it needs only RSA key material and no private part,
     * and it checks the key type before the encryption flag.
     */
    @Override
    protected void encryptInit() {
        try {
            TElCPParameters Params = null;

            if (!(FKeyMaterial instanceof TElRSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            if (!FSupportsEncryption) {
                throw new EElPublicKeyCryptoError("Unsupported operation");
            }

            // Clears the spool so encryptFinal writes only this operation's ciphertext.
            FSpool = new byte [0];

            try {
                Params = new TElCPParameters();
                adjustContextProps(Params);
                // The 0 passed after the algorithm number is forwarded to the provider unchanged;
                // the parameter list carries the scheme chosen by adjustContextProps.
                FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29697, Params).encryptInit(29697, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempVar = new Object[] { Params };
                SBUtils.freeAndNil(tempVar);
                Params = (TElCPParameters)tempVar[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Feeds a chunk of plaintext to the encryption context and appends any ciphertext the provider
     * produces to FSpool, using the same sizing as signUpdate.
     */
    @Override
    protected void encryptUpdate( byte[] Buffer, int Index, int Size ) {
        byte[] TmpBuf = new byte [0];
        int OutSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_OutSize;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_OutSize = new int[] { OutSize };
        Prov.encryptUpdate(FContext, Buffer, Index, Size, tempRef_Buf, 0, tempRef_OutSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_OutSize = new int[] { OutSize };
        Prov.encryptUpdate(FContext, Buffer, Index, Size, tempRef_Buf, OldLen, tempRef_OutSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
    }


    /**
     * Collects the final ciphertext, writes the whole spool out and releases the context; SigSize
     * here holds the final output length.
     */
    @Override
    protected void encryptFinal() {
        TSBProgressFunc ProgressFunc = null;
        TElCustomCryptoContext[] tempRef_FContext;
        byte[] TmpBuf = new byte [0];
        int SigSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_SigSize;

        if (FWorkingThread == null) {
            ProgressFunc = new TSBProgressFunc();
        } else {
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "progressHandler", new Class[] { long.class, long.class, TObject.class, TSBBoolean.class });
        }

        Prov = FContext.getCryptoProvider();
        SigSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_SigSize = new int[] { SigSize };
        Prov.encryptFinal(FContext, tempRef_Buf, 0, tempRef_SigSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        // For example, a 2048-bit key with nothing produced by the updates would leave OldLen at 0
        // and SigSize at 256, so 256 bytes are written.
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_SigSize = new int[] { SigSize };
        Prov.encryptFinal(FContext, tempRef_Buf, OldLen, tempRef_SigSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        writeToOutput(FSpool, 0, OldLen + SigSize);
        tempRef_FContext = new TElCustomCryptoContext[1];
        tempRef_FContext[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext);
        FContext = tempRef_FContext[0];
        return;
    }


    /**
     * Starts decryption. It checks the encryption flag, RSA key material and the presence of the
     * private part, in that order, and throws on the first failure.
     */
    @Override
    protected void decryptInit() {
        try {
            TElCPParameters Params = null;

            if (!FSupportsEncryption) {
                throw new EElPublicKeyCryptoError("Unsupported operation");
            }

            if (!(FKeyMaterial instanceof TElRSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            if (!FKeyMaterial.getSecretKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Clears the spool so decryptFinal writes only the recovered plaintext.
            FSpool = new byte [0];

            try {
                Params = new TElCPParameters();
                adjustContextProps(Params);
                FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29697, Params).decryptInit(29697, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempVar = new Object[] { Params };
                SBUtils.freeAndNil(tempVar);
                Params = (TElCPParameters)tempVar[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Feeds a chunk of ciphertext to the decryption context and appends any plaintext produced to
     * FSpool.
     */
    @Override
    protected void decryptUpdate( byte[] Buffer, int Index, int Size ) {
        byte[] TmpBuf = new byte [0];
        int OutSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_OutSize;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_OutSize = new int[] { OutSize };
        Prov.decryptUpdate(FContext, Buffer, Index, Size, tempRef_Buf, 0, tempRef_OutSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_OutSize = new int[] { OutSize };
        Prov.decryptUpdate(FContext, Buffer, Index, Size, tempRef_Buf, OldLen, tempRef_OutSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
    }


    /**
     * Collects the final plaintext, writes the whole spool out and releases the context.
     */
    @Override
    protected void decryptFinal() {
        TSBProgressFunc ProgressFunc = null;
        TElCustomCryptoContext[] tempRef_FContext;
        byte[] TmpBuf = new byte [0];
        int SigSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_SigSize;

        if (FWorkingThread == null) {
            ProgressFunc = new TSBProgressFunc();
        } else {
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "progressHandler", new Class[] { long.class, long.class, TObject.class, TSBBoolean.class });
        }

        Prov = FContext.getCryptoProvider();
        SigSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_SigSize = new int[] { SigSize };
        Prov.decryptFinal(FContext, tempRef_Buf, 0, tempRef_SigSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        // The second provider call returns the real plaintext length, which is usually shorter
        // than the size first reported because padding is removed; the trim below drops the unused
        // tail.
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_SigSize = new int[] { SigSize };
        Prov.decryptFinal(FContext, tempRef_Buf, OldLen, tempRef_SigSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        SigSize = tempRef_SigSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + SigSize], false, true);
        writeToOutput(FSpool, 0, OldLen + SigSize);
        tempRef_FContext = new TElCustomCryptoContext[1];
        tempRef_FContext[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext);
        FContext = tempRef_FContext[0];
        return;
    }


    /**
     * Starts detached verification. The signature is given to the provider here, so later Update
     * calls carry only the signed data.
     */
    @Override
    protected void verifyInit( boolean Detached, byte[] Signature, int Index, int SigSize ) {
        try {
            TElCPParameters Params = null;

            if (!(FKeyMaterial instanceof TElRSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Verification needs the public part of the key; a key holding only a private part is
            // rejected.
            if (!FKeyMaterial.getPublicKey()) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            if (!FSupportsSigning) {
                throw new EElPublicKeyCryptoError("Unsupported operation");
            }

            FSpool = new byte [0];

            try {
                Params = new TElCPParameters();
                adjustContextProps(Params);
                // Opens a verification context with the given slice of the signature; Index and
                // SigSize are passed through unchanged.
                FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29697, Params).verifyInit(29697, ((TElKeyMaterial)FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempVar = new Object[] { Params };
                SBUtils.freeAndNil(tempVar);
                Params = (TElCPParameters)tempVar[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Feeds signed data to the verification context and appends any provider output to FSpool.
     * That output is kept but is never written anywhere by verifyFinal.
     */
    @Override
    protected void verifyUpdate( byte[] Buffer, int Index, int Size ) {
        byte[] TmpBuf = new byte [0];
        int OldLen = 0;
        int OutSize = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_OutSize;

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_OutSize = new int[] { OutSize };
        Prov.verifyUpdate(FContext, Buffer, Index, Size, tempRef_Buf, 0, tempRef_OutSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_OutSize = new int[] { OutSize };
        Prov.verifyUpdate(FContext, Buffer, Index, Size, tempRef_Buf, OldLen, tempRef_OutSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
    }


    /**
     * Ends verification and turns the provider's integer result into a verification result. The
     * context is released on every path that returns normally.
     */
    @Override
    protected TSBPublicKeyVerificationResult verifyFinal() {
        TSBProgressFunc ProgressFunc = null;
        TElCustomCryptoContext[] tempRef_FContext;
        byte[] TmpBuf = new byte [0];
        int Ret = 0;
        TSBPublicKeyVerificationResult result;
        int OutSize = 0;
        int OldLen = 0;
        TElCustomCryptoProvider Prov = null;
        byte[][] tempRef_Buf;
        int[] tempRef_OutSize;

        // This starting value is always overwritten by the switch or the else branch below.
        result = TSBPublicKeyVerificationResult.pkvrSuccess;

        if (FWorkingThread == null) {
            ProgressFunc = new TSBProgressFunc();
        } else {
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "progressHandler", new Class[] { long.class, long.class, TObject.class, TSBBoolean.class });
        }

        Prov = FContext.getCryptoProvider();
        OutSize = 0;
        // the first call with an empty buffer obtains the output size
        tempRef_Buf = new byte[][] { TmpBuf };
        tempRef_OutSize = new int[] { OutSize };
        Prov.verifyFinal(FContext, tempRef_Buf, 0, tempRef_OutSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        OldLen = FSpool == null ? 0 : FSpool.length;
        FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte [OldLen + OutSize], false, true);
        tempRef_Buf = new byte[][] { FSpool };
        tempRef_OutSize = new int[] { OutSize };
        // Only the second call's return value decides the result; the first call is made just to
        // learn the output size.
        Ret = Prov.verifyFinal(FContext, tempRef_Buf, OldLen, tempRef_OutSize, null, new TSBProgressFunc(), null);
        FSpool = tempRef_Buf[0];
        OutSize = tempRef_OutSize[0];
        // 0 means success, 1 an invalid signature and 2 a missing key; any other positive value,
        // and any negative value, gives a general failure.
        if (Ret >= 0) {
            switch (Ret) {
                case 0:
                    result = TSBPublicKeyVerificationResult.pkvrSuccess;
                    break;
                case 1:
                    result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
                    break;
                case 2:
                    result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
                    break;
                default:
                    result = TSBPublicKeyVerificationResult.pkvrFailure;
                    break;
            }
        } else {
            result = TSBPublicKeyVerificationResult.pkvrFailure;
        }

        // Unlike the other Final methods, nothing is written to the output; the caller learns the
        // outcome only from the returned value.
        tempRef_FContext = new TElCustomCryptoContext[1];
        tempRef_FContext[0] = FContext;
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext);
        FContext = tempRef_FContext[0];
        return result;
    }

    /**
     * Checks that the input fits the key and returns the output size in bytes, rounded up from the
     * key's bit length.
     */
    @Override
    protected int estimateOutputSize( byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation ) {
        try {
            int result = 0;

            result = 0;
            // For operations with ordinal 2 or 4, the PKCS1 and PSS schemes throw the
            // detached-only error; OAEP and SSL3 pass this check.
            if (Operation.fpcOrdinal() == 2 || Operation.fpcOrdinal() == 4) {
                switch (getCryptoType()) {
                    case rsapktPKCS1:
                    case rsapktPSS:
                        throw new EElPublicKeyCryptoError("Only detached signatures are supported");
                    default:

                }
            }

            if (!(getKeyMaterial() instanceof TElRSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Operations with ordinal below 2 accept input up to the modulus length in whole
            // bytes: a 2048-bit key gives 2048 >>> 3 = 256, so 257 bytes throws.
            if (Operation.fpcOrdinal() < 2) {
                if (getKeyMaterial().getBits() >>> 3 < InSize) {
                    throw new EElPublicKeyCryptoError("Input is too long");
                }
            } else if (Operation.fpcOrdinal() == 2 && getInputIsHash()) {
                if ((getKeyMaterial().getBits() >>> 3) - 11 < InSize) {
                    throw new EElPublicKeyCryptoError("Input is too long");
                }
            }

            // Rounds the bit count up to whole bytes: 2048 bits gives (2048 + 7) >>> 3 = 256, and
            // 1023 bits gives 1030 >>> 3 = 128.
            result = getKeyMaterial().getBits() + 7 >>> 3;
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reports whether an algorithm number is one this class handles; only the listed values return
     * true, and every other value falls through to false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, int Alg) {
        boolean result = false;

        result = false;
        switch (Alg) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 48:
            case 49:
            case 50:
            case 51:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 29697:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Reports whether an OID is one this class accepts by comparing its bytes with each listed
     * constant in turn; it returns true on the first match.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, byte[] OID) {
        boolean result = false;

        result = false;
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160))) {
            result = true;
        }

        return result;
    }

    /**
     * Returns the fixed short name of this implementation.
     */
    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self) {
        String result = "";

        result = "RSA";
        return result;
    }

    /**
     * Returns the fixed description text of this implementation.
     */
    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self) {
        String result = "";

        result = "Implements base RSA encrypting and signing functionality";
        return result;
    }

    /**
     * Restores the default options: no capabilities, PKCS1, algorithm prefix on, binary encodings,
     * and empty or zero PSS, OAEP and hash-function settings. Every full initialize calls it
     * before applying the OID or algorithm.
     */
    @Override
    protected void reset() {
        FSupportsEncryption = false;
        FSupportsSigning = false;
        FInputIsHash = false;
        FUseAlgorithmPrefix = true;
        FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FHashFuncOID = SBUtils.emptyArray();
        FSaltSize = 0;
        FMGFAlgorithm = 0;
        FTrailerField = 0;
        FStrLabel = "";
        return;
    }


    /**
     * Short form without a provider manager; passes null for the manager.
     */
    @Override
    protected void initialize( byte[] OID, TElCustomCryptoProvider CryptoProvider ) {
        initialize(OID, (TElCustomCryptoProviderManager)null, CryptoProvider);
        return;
    }


    /**
     * Short form without a provider manager for an algorithm number; passes null for the manager.
     */
    @Override
    protected void initialize( int Alg, TElCustomCryptoProvider CryptoProvider ) {
        initialize(Alg, (TElCustomCryptoProviderManager)null, CryptoProvider);
        return;
    }


    /**
     * Default setup with the plain RSA encryption OID, so both signing and encryption are enabled
     * under PKCS1.
     */
    @Override
    protected void initialize( TElCustomCryptoProvider CryptoProvider ) {
        initialize(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), CryptoProvider);
        FHashFuncOID = SBUtils.emptyArray();
        return;
    }


    /**
     * Sets up the instance from an OID. The base class is initialized first, then defaults are
     * restored, and only then is the OID classified, so a failed classification still leaves the
     * defaults in place.
     */
    @Override
    protected void initialize( byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        try {
            super.initialize(Manager, CryptoProvider);
            reset();
            FHashFuncOID = SBUtils.emptyArray();
            FOID = OID;
            FSaltSize = 0;
            FMGFAlgorithm = 0;
            FTrailerField = 0;
            // Each OID in this list selects PKCS1 with both signing and encryption allowed; the
            // hash named in the OID is resolved below.
            if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160))) {
                FSupportsSigning = true;
                FSupportsEncryption = true;
                FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
            } else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS))) {
                FSupportsSigning = true;
                FSupportsEncryption = false;
                FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
            } else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP))) {
                FSupportsSigning = false;
                FSupportsEncryption = true;
                FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
            } else {
                // Any other OID throws, and the message includes the OID as text.
                throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] {
                    SBStrUtils.oidToStr(OID) }));
            }

            // The OID is mapped to an algorithm number and then to its hash; for bare PSS or OAEP
            // OIDs this gives whatever hash the lookup returns for them.
            FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getAlgorithmByOID(OID, false));
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Sets up the instance from an algorithm number. FOID starts empty, and if nothing below fills
     * it the method throws, which is how unknown numbers are rejected.
     */
    @Override
    protected void initialize( int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        try {
            super.initialize(Manager, CryptoProvider);
            reset();
            FHashFuncOID = SBUtils.emptyArray();
            FOID = SBUtils.emptyArray();
            // algorithms handled with PKCS#1 encoding
            if (system.fpc_bitset_from_string("\uf1e4\0\u4000\uf003\ufc00").contains(Alg)) {
                FSupportsSigning = true;
                FSupportsEncryption = true;
                FOID = SBConstants.getOIDByPKAlgorithm(Alg);
                // The public-key OID lookup is tried first; only if it gives nothing is the
                // signature-algorithm OID used.
                if ((FOID == null ? 0 : FOID.length) == 0) {
                    FOID = SBConstants.getOIDBySigAlgorithm(Alg);
                }

                FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
            } else {
                // Outside the set, 11 selects PSS and 12 OAEP; any other number leaves FOID empty.
                switch (Alg) {
                    case 11:
                        FSupportsSigning = true;
                        FSupportsEncryption = false;
                        FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
                        FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
                        break;
                    case 12:
                        FSupportsSigning = false;
                        FSupportsEncryption = true;
                        FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
                        FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
                        break;
                    default:

                }
            }

            // A non-empty OID marks success and the hash is derived from the number; an empty one
            // throws with the number in the message.
            if (!SBUtils.compareContent(FOID, SBUtils.emptyArray())) {
                FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(Alg);
            } else {
                throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %d", new Object[] {
                    Alg }));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Default setup with the plain RSA encryption OID and the given manager and provider.
     */
    @Override
    protected void initialize( TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        initialize(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), Manager, CryptoProvider);
        FHashFuncOID = SBUtils.emptyArray();
        return;
    }

    /**
     * Returns the encryption flag set by initialize or setCryptoType.
     */
    @Override
    public boolean getSupportsEncryption() {
        boolean result = false;

        result = FSupportsEncryption;
        return result;
    }

    /**
     * Returns the signing flag set by initialize or setCryptoType.
     */
    @Override
    public boolean getSupportsSigning() {
        boolean result = false;

        result = FSupportsSigning;
        return result;
    }

    /**
     * Replaces the key material unless an operation is running; while FBusy is set the call does
     * nothing and throws nothing.
     */
    @Override
    public void setKeyMaterial( TElPublicKeyMaterial Material ) {
        try {
            if (!FBusy) {
                // Any material that is not RSA key material throws and leaves the current material
                // unchanged.
                if (!(Material instanceof TElRSAKeyMaterial)) {
                    throw new EElPublicKeyCryptoError("Bad key material");
                }

                FKeyMaterial = Material;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }

    /**
     * Changes the scheme and recomputes the capability flags; while FBusy is set the call is
     * ignored.
     */
    public final void setCryptoType( TSBRSAPublicKeyCryptoType Value ) {
        if (!FBusy) {
            FCryptoType = Value;
            // Both flags start true, so PKCS1 and SSL3 end with signing and encryption allowed,
            // while OAEP drops signing and PSS drops encryption.
            FSupportsSigning = true;
            FSupportsEncryption = true;
            switch (Value) {
                case rsapktOAEP:
                    FSupportsSigning = false;
                    break;
                case rsapktPSS:
                    FSupportsEncryption = false;
                    break;
                // For SSL3 only the hash algorithm property of an open context is changed; the
                // switch below sends no scheme for SSL3.
                case rsapktSSL3:
                    if (FContext != null) {
                        FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SSL3));
                    }

                    break;
                default:

            }

            // Keeps an open context in step with the new scheme, so the change applies to the
            // running setup and not only to the next Init.
            if (FContext != null) {
                switch (FCryptoType) {
                    case rsapktPKCS1:
                        FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1));
                        break;
                    case rsapktOAEP:
                        FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP));
                        break;
                    case rsapktPSS:
                        FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS));
                        break;
                    default:

                }
            }
        }

        return;
    }

    /**
     * Stores the prefix choice and, if a context is open, updates it too; ignored while FBusy is
     * set.
     */
    public final void setUseAlgorithmPrefix( boolean Value ) {
        if (!FBusy) {
            FUseAlgorithmPrefix = Value;
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), SBCryptoProvUtils.getBufferFromBool(Value));
            }
        }

        return;
    }

    /**
     * Stores the hash-function OID and passes it to any open context; ignored while FBusy is set.
     */
    public final void setHashFuncOID( byte[] Value ) {
        if (!FBusy) {
            FHashFuncOID = SBUtils.cloneArray(Value);
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), Value);
            }
        }

        return;
    }

    /**
     * Returns the salt size. When idle with an open context, the value is first read back from the
     * context and stored, so the provider's value takes precedence over the field.
     */
    public final int getSaltSize() {
        int result = 0;

        result = FSaltSize;
        if (!FBusy && FContext != null) {
            // A missing or unreadable property reads as 0, which then also replaces the field.
            FSaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), null), 0);
            result = FSaltSize;
        }

        return result;
    }

    /**
     * Stores the salt size and passes it to any open context; ignored while FBusy is set.
     */
    public final void setSaltSize( int Value ) {
        if (!FBusy) {
            FSaltSize = Value;
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(FSaltSize));
            }
        }

        return;
    }

    /**
     * Returns the label. When idle with an open context, the context's bytes are read back as text
     * and replace the field.
     */
    public final String getStrLabel() {
        String result = "";

        result = FStrLabel;
        if (!FBusy && FContext != null) {
            FStrLabel = SBUtils.stringOfBytes(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), null));
            result = FStrLabel;
        }

        return result;
    }

    /**
     * Stores the label and passes it to any open context as bytes; ignored while FBusy is set.
     */
    public final void setStrLabel( String Value ) {
        if (!FBusy) {
            FStrLabel = Value;
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), SBUtils.bytesOfString(FStrLabel));
            }
        }

        return;
    }

    /**
     * Returns the trailer field, refreshed from an open context when idle; a missing property
     * reads as 0.
     */
    public final int getTrailerField() {
        int result = 0;

        result = FTrailerField;
        if (!FBusy && FContext != null) {
            FTrailerField = SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), null), 0);
            result = FTrailerField;
        }

        return result;
    }

    /**
     * Stores the trailer field and passes it to any open context; ignored while FBusy is set.
     */
    public final void setTrailerField( int Value ) {
        if (!FBusy) {
            FTrailerField = Value;
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(FTrailerField));
            }
        }

        return;
    }

    /**
     * Returns the mask algorithm number. When idle with an open context, the property's OID is
     * mapped back to a number and replaces the field.
     */
    public final int getMGFAlgorithm() {
        int result = 0;

        result = FMGFAlgorithm;
        if (!FBusy && FContext != null) {
            FMGFAlgorithm = SBConstants.getAlgorithmByOID(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), null), false);
            result = FMGFAlgorithm;
        }

        return result;
    }

    /**
     * Stores the mask algorithm and passes its OID to any open context; ignored while FBusy is
     * set.
     */
    public final void setMGFAlgorithm( int Value ) {
        if (!FBusy) {
            FMGFAlgorithm = Value;
            if (FContext != null) {
                FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(FMGFAlgorithm));
            }
        }

        return;
    }

    /**
     * Each constructor runs the matching initialize, so an unsupported OID or number throws from
     * construction.
     */
    public TElRSAPublicKeyCrypto( byte[] OID, TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(OID, (TElCustomCryptoProviderManager)null, CryptoProvider);
    }

    public TElRSAPublicKeyCrypto( int Alg, TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(Alg, (TElCustomCryptoProviderManager)null, CryptoProvider);
    }

    public TElRSAPublicKeyCrypto( TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(CryptoProvider);
    }

    public TElRSAPublicKeyCrypto( byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(OID, Manager, CryptoProvider);
    }

    public TElRSAPublicKeyCrypto( int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(Alg, Manager, CryptoProvider);
    }

    public TElRSAPublicKeyCrypto( TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
        super();
        initialize(Manager, CryptoProvider);
    }

    /**
     * No-argument form: uses the plain RSA encryption OID with a null provider.
     */
    public TElRSAPublicKeyCrypto() {
        super();
        TElCustomCryptoProvider Prov = null;

        Prov = null;
        initialize(Prov);
    }

    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    public void Destroy() {
        super.Destroy();
        return;
    }

    /**
     * Copies settings from an algorithm identifier through the setters, so they are ignored while
     * FBusy is set and reach any open context otherwise.
     */
    @Override
    public void loadParameters( TElAlgorithmIdentifier AlgorithmIdentifier ) {
        try {
            // Types are tested in the order plain RSA, OAEP, PSS; any other identifier throws. PSS
            // copies hash, salt size, trailer field and mask algorithm, OAEP copies hash, label
            // and mask algorithm, and plain RSA copies only the hash.
            if (!(AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)) {
                if (!(AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)) {
                    if (!(AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)) {
                        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
                    } else {
                        setHashAlgorithm(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).getHashAlgorithm());
                        setSaltSize(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).getSaltSize());
                        setTrailerField(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).getTrailerField());
                        setMGFAlgorithm(((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).getMGF());
                    }

                } else {
                    setHashAlgorithm(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).getHashAlgorithm());
                    setStrLabel(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).getStrLabel());
                    setMGFAlgorithm(((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).getMGF());
                }

            } else {
                setHashAlgorithm(((TElRSAAlgorithmIdentifier)AlgorithmIdentifier).getHashAlgorithm());
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Writes settings into an identifier, testing types in the same order as loadParameters. The
     * getters used may read fresh values from an open context first.
     */
    @Override
    public void saveParameters( TElAlgorithmIdentifier AlgorithmIdentifier ) {
        try {
            if (!(AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)) {
                if (!(AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)) {
                    if (!(AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)) {
                        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
                    } else {
                        ((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).setHashAlgorithm(getHashAlgorithm());
                        ((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).setSaltSize(getSaltSize());
                        ((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).setTrailerField(getTrailerField());
                        ((TElRSAPSSAlgorithmIdentifier)AlgorithmIdentifier).setMGF(getMGFAlgorithm());
                    }

                } else {
                    ((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).setHashAlgorithm(getHashAlgorithm());
                    ((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).setStrLabel(getStrLabel());
                    ((TElRSAOAEPAlgorithmIdentifier)AlgorithmIdentifier).setMGF(getMGFAlgorithm());
                }

            } else {
                ((TElRSAAlgorithmIdentifier)AlgorithmIdentifier).setHashAlgorithm(getHashAlgorithm());
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

        return;
    }


    /**
     * Unwraps an encrypted key with this instance's RSA key and returns it as symmetric key
     * material.
     */
    @Override
    public TElKeyMaterial decryptKey( byte[] EncKey, int EncKeyStartIndex, int EncKeySize, byte[] EncKeyAlgOID, byte[] EncKeyAlgParams ) {
        try {
            TElKeyMaterial result = null;
            TElCustomCryptoKey DecryptedKey = null;
            TElCustomCryptoProvider Prov = null;
            int AlgClass = 0;

            result = null;
            DecryptedKey = null;
            Prov = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecryptKey, 29697, null);
            // The provider receives the wrapped key slice, its algorithm OID and parameters, plus
            // this key's handle and the OID derived from its algorithm number; empty parameters
            // are passed for this key.
            DecryptedKey = Prov.decryptKey(EncKey, EncKeyStartIndex, EncKeySize, EncKeyAlgOID, EncKeyAlgParams, ((TElKeyMaterial)getKeyMaterial()).FKey, SBConstants.getOIDByAlgorithm(((TElKeyMaterial)getKeyMaterial()).FKey.getAlgorithm()), SBUtils.emptyArray(), null, new TSBProgressFunc(), null);
            AlgClass = DecryptedKey.getCryptoProvider().getAlgorithmClass(DecryptedKey.getAlgorithm());
            // only symmetric key classes (1 and 2) are accepted
            if (AlgClass != 1 && AlgClass != 2) {
                TElCustomCryptoKey[] tempRef_DecryptedKey;

                tempRef_DecryptedKey = new TElCustomCryptoKey[1];
                tempRef_DecryptedKey[0] = DecryptedKey;
                // The unwrapped key is released before throwing so the provider does not keep a
                // key that the caller never receives.
                DecryptedKey.getCryptoProvider().releaseKey(tempRef_DecryptedKey);
                DecryptedKey = tempRef_DecryptedKey[0];
                throw new EElPublicKeyCryptoError("Unsupported key material");
            }

            // The returned material takes over the provider key; a null second argument is passed
            // as given.
            result = new TElSymmetricKeyMaterial(DecryptedKey, null);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the scheme as set by initialize or setCryptoType.
     */
    public TSBRSAPublicKeyCryptoType getCryptoType() {
        TSBRSAPublicKeyCryptoType result = TSBRSAPublicKeyCryptoType.rsapktPKCS1;

        result = FCryptoType;
        return result;
    }

    /**
     * Returns the stored prefix choice; unlike some getters, it does not read back from the
     * context.
     */
    public boolean getUseAlgorithmPrefix() {
        boolean result = false;

        result = FUseAlgorithmPrefix;
        return result;
    }

    /**
     * Returns the stored field itself, without reading back from the context.
     */
    public byte[] getHashFuncOID() {
        byte[] result = new byte [0];

        result = FHashFuncOID;
        return result;
    }

    /**
     * Public static entry point; forwards Self and the number to the base class's static method of
     * the same name.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> Self, int Alg) {
        boolean result = false;

        result = TElPublicKeyCrypto.isAlgorithmSupported(Self, Alg);
        return result;
    }

    /**
     * Static entry point for OIDs; forwards Self and the OID to the base class's static method.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> Self, byte[] OID) {
        boolean result = false;

        result = TElPublicKeyCrypto.isAlgorithmSupported(Self, OID);
        return result;
    }

    /**
     * Static entry point for the name; forwards Self to the base class's static method.
     */
    protected static String getName(Class<? extends TElPublicKeyCrypto> Self) {
        String result = "";

        result = TElPublicKeyCrypto.getName(Self);
        return result;
    }

    /**
     * Static entry point for the description; forwards Self to the base class's static method.
     */
    protected static String getDescription(Class<? extends TElPublicKeyCrypto> Self) {
        String result = "";

        result = TElPublicKeyCrypto.getDescription(Self);
        return result;
    }


    /**
     * Callable wrapper bound to a creation method taking an OID and a provider; invoke passes its
     * arguments on and casts the result to this class.
     */
    private static final class CreateByOidProc extends FpcBaseProcVarType {

        public CreateByOidProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidProc(TMethod meth) {
            super(meth);
        }

        public CreateByOidProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { OID, CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the OID factory below; it calls the matching constructor.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, byte[] OID, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Factory that binds Self to the named class method and then invokes it. Self is given as the
     * bound instance, so invoke passes only the remaining arguments.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByOidProc inst = new CreateByOidProc();

        // The leading Class.class matches the Self parameter, and
        // fpcDeepCopy copies the binding into inst.
        new CreateByOidProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, byte[].class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(OID, CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation by algorithm number and provider; the number is boxed into the
     * argument array.
     */
    private static final class CreateByAlgProc extends FpcBaseProcVarType {

        public CreateByAlgProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { Alg, CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the algorithm-number factory; the constructor throws for unsupported numbers.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, int Alg, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    /**
     * Factory for creation by algorithm number; it binds Self, copies the binding into inst, and
     * invokes it.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByAlgProc inst = new CreateByAlgProc();

        new CreateByAlgProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, int.class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(Alg, CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation from a provider alone.
     */
    private static final class CreateByProviderProc extends FpcBaseProcVarType {

        public CreateByProviderProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByProviderProc(TMethod meth) {
            super(meth);
        }

        public CreateByProviderProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the provider-only factory; uses the plain RSA encryption OID.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Factory for creation from a provider alone, built the same way as the OID factory.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByProviderProc inst = new CreateByProviderProc();

        new CreateByProviderProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation by OID with a provider manager and a provider.
     */
    private static final class CreateByOidManagerProc extends FpcBaseProcVarType {

        public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByOidManagerProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { OID, Manager, CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the OID-and-manager factory; calls the three-argument OID constructor.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for creation by OID with a manager; the argument type list begins with Class for
     * Self.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByOidManagerProc inst = new CreateByOidManagerProc();

        new CreateByOidManagerProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(OID, Manager, CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation by algorithm number with a manager and a provider.
     */
    private static final class CreateByAlgManagerProc extends FpcBaseProcVarType {

        public CreateByAlgManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgManagerProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { Alg, Manager, CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the number-and-manager factory; calls the matching constructor.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for creation by algorithm number with a manager, built like the others.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByAlgManagerProc inst = new CreateByAlgManagerProc();

        new CreateByAlgManagerProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(Alg, Manager, CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation from a manager and a provider.
     */
    private static final class CreateByManagerProc extends FpcBaseProcVarType {

        public CreateByManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByManagerProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[] { Manager, CryptoProvider });
            return result;
        }
    }


    /**
     * Target of the manager factory; uses the plain RSA encryption OID.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    /**
     * Factory for creation from a manager and a provider.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateByManagerProc inst = new CreateByManagerProc();

        new CreateByManagerProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class  }).fpcDeepCopy(inst);
        result = inst.invoke(Manager, CryptoProvider);
        return result;
    }


    /**
     * Callable wrapper for creation with no arguments; invoke passes an empty argument array.
     */
    private static final class CreateProc extends FpcBaseProcVarType {

        public CreateProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateProc(TMethod meth) {
            super(meth);
        }

        public CreateProc() {
            super();
        }

        public final TElRSAPublicKeyCrypto invoke() {
            TElRSAPublicKeyCrypto result = null;

            result = (TElRSAPublicKeyCrypto)invokeObjectFunc(new Object[0]);
            return result;
        }
    }


    /**
     * Target of the no-argument factory; the result has a null provider.
     */
    public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Self) {
        TElRSAPublicKeyCrypto result = null;

        result = null;
        result = new TElRSAPublicKeyCrypto();
        return result;
    }

    /**
     * No-argument factory; only Class appears in the bound argument types, for Self.
     */
    public static TElRSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> Self)
    {
        TElRSAPublicKeyCrypto result = null;
        CreateProc inst = new CreateProc();

        new CreateProc(Self, "create__fpcvirtualclassmethod__", new Class[] {  Class.class  }).fpcDeepCopy(inst);
        result = inst.invoke();
        return result;
    }
    
	static{
		// Runs the class's constant setup once, when the class loads; the helper currently has an
		// empty body.
		fpc_init_typed_consts_helper();
	}

	/**
	 * Throws any Throwable, checked ones included, without wrapping it. The type parameter is
	 * erased, so the cast does no check; callers write throw rethrow(e) so the compiler sees that
	 * the method ends there.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }
	
    /**
     * Empty hook called from the static initializer.
     */
    public static void fpc_init_typed_consts_helper(){
    }
    
}
