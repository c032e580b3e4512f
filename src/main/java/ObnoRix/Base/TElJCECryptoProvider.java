package ObnoRix.Base;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.freepascal.rtl.TObject;

/**
 * A crypto provider that hands its work to the JDK's own cryptography (JCA/JCE): its contexts
 * (TElJCECryptoContext) hold javax.crypto.Cipher, java.security.Signature, MessageDigest and Mac
 * objects, and its keys (TElJCECryptoKey) hold JCA keys. With a JCA provider set (setJCEProvider)
 * every engine is taken from that provider, otherwise from the JDK's preferred one.
 * It runs MD2, MD5, SHA-1 and SHA-2 hashes, their HMACs, AES, DES, 3DES, Blowfish (CBC without
 * padding) and RC4, RSA encryption and RSA and DSA signatures.
 */
public class TElJCECryptoProvider extends TElCustomCryptoProvider
{
    protected java.security.Provider FJCEProvider;
    protected SecureRandom FRandom;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElJCECryptoProvider()
    {
        super();
    }

    public TElJCECryptoProvider(TElCustomCryptoProviderOptions Options)
    {
        super(Options);
    }

    public void init()
    {
        FRandom = new SecureRandom();
    }

    public java.security.Provider getJCEProvider()
    {
        return FJCEProvider;
    }

    public void setJCEProvider(java.security.Provider Value)
    {
        FJCEProvider = Value;
    }

    public TElCustomCryptoProvider getDefaultInstance()
    {
        return SBCryptoProvJCE.jceCryptoProvider();
    }

    static boolean isSymmetricAlgorithm(int Algorithm)
    {
        switch (Algorithm)
        {
            case 28673:
            case 28674:
            case 28675:
            case 28677:
            case 28678:
            case 28679:
            case 28688:
                return true;
            default:
                return false;
        }
    }

    static boolean isPublicKeyAlgorithm(int Algorithm)
    {
        switch (Algorithm)
        {
            case 29697:
            case 29698:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    static boolean isHashOrMACAlgorithm(int Algorithm)
    {
        switch (Algorithm)
        {
            case 28929:
            case 28930:
            case 28931:
            case 28932:
            case 28933:
            case 28934:
            case 29441:
            case 29443:
            case 29444:
            case 29445:
            case 29446:
                return true;
            default:
                return false;
        }
    }

    /** The symmetric ciphers run in CBC only (RC4 in no mode), so only modes 0 and CBC are offered. */
    public boolean isAlgorithmSupported(int Algorithm, int Mode)
    {
        if (isSymmetricAlgorithm(Algorithm))
            return (Mode == SBCryptoProv.SB_SYMENC_MODE_DEFAULT) || ((Mode == SBCryptoProv.SB_SYMENC_MODE_CBC) && (Algorithm != 28673));
        return isPublicKeyAlgorithm(Algorithm) || isHashOrMACAlgorithm(Algorithm);
    }

    public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
    {
        int Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
        return (Alg != 32767) && isAlgorithmSupported(Alg, Mode);
    }

    /**
     * Random generation is always offered; plain (non-detached) signing and verifying are not,
     * since the JCA signs and verifies detached only; nor is an RSA scheme other than PKCS#1 v1.5
     * (OAEP, PSS), which is left to the other providers; encryption needs RSA, not DSA; a key-driven
     * operation needs a key and a secret-key operation the key's secret part.
     */
    public boolean isOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        if (Operation == SBCryptoProv.SB_OPTYPE_RANDOM)
            return true;
        if (SBCryptoProvUtils.isAlgorithmIndependentOperation(Operation))
            return false;
        if ((Operation == SBCryptoProv.SB_OPTYPE_SIGN) || (Operation == SBCryptoProv.SB_OPTYPE_VERIFY))
            return false;
        byte[] Scheme = (Params == null) ? null : Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME));
        if ((Scheme != null) && (Scheme.length != 0) && !SBUtils.compareContent(Scheme, TByteArrayConst.assign_2(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1)))
            return false;
        if (!isAlgorithmSupported(Algorithm, Mode))
            return false;
        if (!SBCryptoProvUtils.isKeyDrivenOperation(Operation))
            return true;
        if (!(Key instanceof TElJCECryptoKey))
            return false;
        if (SBCryptoProvUtils.isSecretKeyOperation(Operation) && !Key.getIsSecret())
            return false;
        if (((Operation == SBCryptoProv.SB_OPTYPE_ENCRYPT) || (Operation == SBCryptoProv.SB_OPTYPE_DECRYPT))
            && ((Algorithm == 29698) || (Algorithm == 4) || (Algorithm == 5)))
            return false;
        return true;
    }

    public boolean isOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        return isOperationSupported(Operation, SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params);
    }

    public int getAlgorithmClass(int Algorithm)
    {
        if (Algorithm == 28673)
            return SBCryptoProv.SB_ALGCLASS_STREAM;
        if (isSymmetricAlgorithm(Algorithm))
            return SBCryptoProv.SB_ALGCLASS_BLOCK;
        if (isPublicKeyAlgorithm(Algorithm))
            return SBCryptoProv.SB_ALGCLASS_PUBLICKEY;
        if (isHashOrMACAlgorithm(Algorithm))
            return SBCryptoProv.SB_ALGCLASS_HASH;
        return SBCryptoProv.SB_ALGCLASS_NONE;
    }

    public int getAlgorithmClass(byte[] AlgOID, byte[] AlgParams)
    {
        int Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
        return Alg == 32767 ? SBCryptoProv.SB_ALGCLASS_NONE : getAlgorithmClass(Alg);
    }

    public TElCustomCryptoKey createKey(int Algorithm, int Mode, TElCPParameters Params)
    {
        try
        {
            if (!isAlgorithmSupported(Algorithm, Mode))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", Algorithm);
            TElJCECryptoKey result = new TElJCECryptoKey(this, Algorithm, Mode);
            if (Params != null)
                for (int i = 0; i < Params.getCount(); i++)
                    result.setKeyProp(Params.getOID(i), Params.getValue(i));
            doCreateObject(result);
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey createKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params)
    {
        try
        {
            int Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
            if (Alg == 32767)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
            return createKey(Alg, 0, Params);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey cloneKey(TElCustomCryptoKey Key)
    {
        try
        {
            if (!ownsObject(Key))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
            TElCustomCryptoKey result = Key.clone(null);
            doCreateObject(result);
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Frees a key this provider made and clears the caller's reference; other keys are left alone. */
    public void releaseKey(TElCustomCryptoKey[] Key)
    {
        if (ownsObject(Key[0]))
        {
            doDestroyObject(Key[0]);
            Key[0].Free();
            Key[0] = null;
        }
    }

    public void deleteKey(TElCustomCryptoKey[] Key)
    {
        releaseKey(Key);
    }

    /** Decrypts Buffer with Key (an algorithm named by KeyAlgOID) into the value of a new key of AlgOID. */
    public TElCustomCryptoKey decryptKey(byte[] Buffer, int StartIndex, int Size, byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key,
        byte[] KeyAlgOID, byte[] KeyAlgParams, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        byte[][] Out = {new byte[0]};
        int[] OutSize = {0};
        decrypt(KeyAlgOID, KeyAlgParams, 0, Key, Buffer, StartIndex, Size, Out, 0, OutSize, Params, new TSBProgressFunc(), null);
        Out[0] = new byte[OutSize[0]];
        decrypt(KeyAlgOID, KeyAlgParams, 0, Key, Buffer, StartIndex, Size, Out, 0, OutSize, Params, new TSBProgressFunc(), null);
        TElCustomCryptoKey result = createKey(AlgOID, AlgParams, Params);
        result.setValue(java.util.Arrays.copyOf(Out[0], OutSize[0]));
        return result;
    }

    /** The JCE provider keeps no key storages. */
    public TElCustomCryptoKeyStorage createKeyStorage(boolean Temporary, TElCPParameters Params)
    {
        return null;
    }

    public void releaseKeyStorage(TElCustomCryptoKeyStorage[] Storage)
    {
    }

    public void deleteKeyStorage(TElCustomCryptoKeyStorage[] Storage)
    {
    }

    private TElJCECryptoContext newContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        try
        {
            if (!isAlgorithmSupported(Algorithm, Mode))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", Algorithm);
            return new TElJCECryptoContext(Algorithm, Mode, Key, this, Params);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private TElJCECryptoContext newContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        try
        {
            if (!isAlgorithmSupported(AlgOID, AlgParams, Mode))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
            return new TElJCECryptoContext(AlgOID, AlgParams, Mode, Key, this, Params);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static TElJCECryptoContext checkContext(TElCustomCryptoContext Context) throws EElJCECryptoProviderError
    {
        if (!(Context instanceof TElJCECryptoContext))
            throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
        return (TElJCECryptoContext) Context;
    }

    private static void checkKey(TElJCECryptoContext Ctx, boolean Secret) throws EElJCECryptoProviderError
    {
        if ((Ctx.FKey == null) || (Secret ? Ctx.FKey.getSecretKey() == null : (Ctx.FKey.getPublicKey() == null) && (Ctx.FContextType != TSBJCECryptoContextType.cctSymCrypto)))
            throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
    }

    /**
     * Starts encryption or decryption: a symmetric cipher with the key's value and IV, RSA with
     * the public key (encryption) or the private key (decryption).
     */
    private TElCustomCryptoContext cipherInit(TElJCECryptoContext Ctx, boolean Encrypt)
    {
        try
        {
            if (Ctx.FContextType == TSBJCECryptoContextType.cctSymCrypto)
            {
                checkKey(Ctx, true);
                int mode = Encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
                byte[] iv = Ctx.FKey.getIV();
                if ((Ctx.FAlgorithm == 28673) || (iv == null) || (iv.length == 0))
                    Ctx.FCipher.init(mode, Ctx.FKey.getSecretKey(), FRandom);
                else
                    Ctx.FCipher.init(mode, Ctx.FKey.getSecretKey(), new IvParameterSpec(iv));
            }
            else if ((Ctx.FContextType == TSBJCECryptoContextType.cctPKICrypto) && Ctx.FRSA)
            {
                checkKey(Ctx, !Encrypt);
                if (Encrypt)
                    Ctx.FCipher.init(Cipher.ENCRYPT_MODE, Ctx.FKey.getPublicKey(), FRandom);
                else
                    Ctx.FCipher.init(Cipher.DECRYPT_MODE, Ctx.FKey.getSecretKey());
                Ctx.FSpool = new byte[0];
            }
            else
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_ALG, "Invalid algorithm");
            Ctx.FOperation = Encrypt ? TSBJCECryptoContextOperation.ccoEncrypt : TSBJCECryptoContextOperation.ccoDecrypt;
            doCreateObject(Ctx);
            return Ctx;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoContext encryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return cipherInit(newContext(Algorithm, Mode, Key, Params), true);
    }

    public TElCustomCryptoContext encryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return cipherInit(newContext(AlgOID, AlgParams, Mode, Key, Params), true);
    }

    public TElCustomCryptoContext decryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return cipherInit(newContext(Algorithm, Mode, Key, Params), false);
    }

    public TElCustomCryptoContext decryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return cipherInit(newContext(AlgOID, AlgParams, Mode, Key, Params), false);
    }

    /**
     * Starts signing (SigBuffer null) or verifying against SigBuffer. Only detached signatures
     * exist in the JCA, so a plain sign or verify is refused.
     */
    private TElCustomCryptoContext signatureInit(TElJCECryptoContext Ctx, boolean Sign, boolean Detached, byte[] SigBuffer, int SigStartIndex, int SigSize)
    {
        try
        {
            if (Ctx.FContextType != TSBJCECryptoContextType.cctPKICrypto)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_ALG, "Invalid algorithm");
            if (!Detached)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_OPERATION_NOT_SUPPORTED, "Unsupported operation");
            checkKey(Ctx, Sign);
            if (Sign)
            {
                Ctx.FSignature.initSign((PrivateKey) Ctx.FKey.getSecretKey(), FRandom);
                Ctx.FOperation = TSBJCECryptoContextOperation.ccoSignDetached;
                Ctx.FBuf = new byte[0];
            }
            else
            {
                Ctx.FSignature.initVerify((PublicKey) Ctx.FKey.getPublicKey());
                Ctx.FOperation = TSBJCECryptoContextOperation.ccoVerifyDetached;
                Ctx.FBuf = SBUtils.cloneArray(SigBuffer, SigStartIndex, SigSize);
            }
            Ctx.FSpool = new byte[0];
            doCreateObject(Ctx);
            return Ctx;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoContext signInit(int HashAlgorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return signatureInit(newContext(HashAlgorithm, 0, Key, Params), true, Detached, null, 0, 0);
    }

    public TElCustomCryptoContext signInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return signatureInit(newContext(HashAlgOID, HashAlgParams, 0, Key, Params), true, Detached, null, 0, 0);
    }

    public TElCustomCryptoContext verifyInit(int HashAlgorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return signatureInit(newContext(HashAlgorithm, 0, Key, Params), false, SigSize != 0, SigBuffer, SigStartIndex, SigSize);
    }

    public TElCustomCryptoContext verifyInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return signatureInit(newContext(HashAlgOID, HashAlgParams, 0, Key, Params), false, SigSize != 0, SigBuffer, SigStartIndex, SigSize);
    }

    /** Writes Data to OutBuffer[0], or with an empty OutBuffer[0] only reports its length. */
    private static void putOutput(byte[] Data, byte[][] OutBuffer, int OutStartIndex, int[] OutSize) throws EElJCECryptoProviderError
    {
        if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
        {
            OutSize[0] = Data.length;
            return;
        }
        if (OutSize[0] < Data.length)
            throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_BUFFER_TOO_SMALL, "Buffer too small");
        System.arraycopy(Data, 0, OutBuffer[0], OutStartIndex, Data.length);
        OutSize[0] = Data.length;
    }

    private static void spool(TElJCECryptoContext Ctx, byte[] InBuffer, int InStartIndex, int InSize)
    {
        byte[] joined = java.util.Arrays.copyOf(Ctx.FSpool == null ? new byte[0] : Ctx.FSpool, (Ctx.FSpool == null ? 0 : Ctx.FSpool.length) + InSize);
        System.arraycopy(InBuffer, InStartIndex, joined, joined.length - InSize, InSize);
        Ctx.FSpool = joined;
    }

    /**
     * A symmetric cipher processes the input at once; RSA collects it for the final step. An
     * empty OutBuffer[0] only asks for the size the input may produce and processes nothing.
     */
    private void cipherUpdate(TElCustomCryptoContext Context, boolean Encrypt, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            SBUtils.checkLicenseKey();
            if (Ctx.FOperation != (Encrypt ? TSBJCECryptoContextOperation.ccoEncrypt : TSBJCECryptoContextOperation.ccoDecrypt))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            if (Ctx.FContextType == TSBJCECryptoContextType.cctSymCrypto)
            {
                int needed = Ctx.FCipher.getOutputSize(InSize);
                if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
                {
                    // Never 0: a caller sizes its next buffer by this, and an empty buffer would
                    // make the next call a query again.
                    OutSize[0] = Math.max(needed, 1);
                    return;
                }
                if (OutSize[0] < needed)
                    throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_BUFFER_TOO_SMALL, "Buffer too small");
                OutSize[0] = Ctx.FCipher.update(InBuffer, InStartIndex, InSize, OutBuffer[0], OutStartIndex);
            }
            else
            {
                if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
                {
                    OutSize[0] = 1;
                    return;
                }
                spool(Ctx, InBuffer, InStartIndex, InSize);
                OutSize[0] = 0;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void encryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        cipherUpdate(Context, true, InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize);
    }

    public void decryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        cipherUpdate(Context, false, InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize);
    }

    /**
     * Finishes the cipher. A size query (empty OutBuffer[0]) leaves the context as it was: for
     * RSA the whole spool is run once to learn the size, which for decryption needs a usable key.
     */
    private void cipherFinal(TElCustomCryptoContext Context, boolean Encrypt, byte[][] OutBuffer, int OutStartIndex, int[] OutSize)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            if (Ctx.FOperation != (Encrypt ? TSBJCECryptoContextOperation.ccoEncrypt : TSBJCECryptoContextOperation.ccoDecrypt))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            if (Ctx.FContextType == TSBJCECryptoContextType.cctSymCrypto)
            {
                if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
                {
                    OutSize[0] = Math.max(Ctx.FCipher.getOutputSize(0), 1);
                    return;
                }
                putOutput(Ctx.FCipher.doFinal(), OutBuffer, OutStartIndex, OutSize);
            }
            else
            {
                try
                {
                    if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
                    {
                        if (Encrypt)
                            OutSize[0] = Math.max(Ctx.FCipher.getOutputSize(Ctx.FSpool.length), 1);
                        else
                        {
                            // doFinal leaves the cipher as init set it, ready for the real pass.
                            OutSize[0] = Math.max(Ctx.FCipher.doFinal(Ctx.FSpool).length, 1);
                        }
                        return;
                    }
                    putOutput(Ctx.FCipher.doFinal(Ctx.FSpool), OutBuffer, OutStartIndex, OutSize);
                }
                catch (javax.crypto.BadPaddingException e)
                {
                    throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_DECRYPTION_FAILED, "Decryption failed");
                }
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void encryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        cipherFinal(Context, true, OutBuffer, OutStartIndex, OutSize);
    }

    public void decryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        cipherFinal(Context, false, OutBuffer, OutStartIndex, OutSize);
    }

    /**
     * Signed or verified data goes to the Signature at once, unless the input is a ready hash:
     * that is collected, since an RSA hash may still get its DigestInfo prefix.
     */
    private void signatureUpdate(TElCustomCryptoContext Context, TSBJCECryptoContextOperation Operation, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int[] OutSize)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            SBUtils.checkLicenseKey();
            if (Ctx.FOperation != Operation)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
            {
                OutSize[0] = 1;
                return;
            }
            if (Ctx.FInputIsHash)
                spool(Ctx, InBuffer, InStartIndex, InSize);
            else
                Ctx.FSignature.update(InBuffer, InStartIndex, InSize);
            OutSize[0] = 0;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void signUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        signatureUpdate(Context, TSBJCECryptoContextOperation.ccoSignDetached, InBuffer, InStartIndex, InSize, OutBuffer, OutSize);
    }

    public void verifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        signatureUpdate(Context, TSBJCECryptoContextOperation.ccoVerifyDetached, InBuffer, InStartIndex, InSize, OutBuffer, OutSize);
    }

    /** A ready hash is handed to the raw signature, for RSA wrapped in a DigestInfo unless the prefix is switched off. */
    private static void feedHash(TElJCECryptoContext Ctx) throws java.security.SignatureException
    {
        if (!Ctx.FInputIsHash)
            return;
        byte[] data = Ctx.FSpool;
        if (Ctx.FRSA && Ctx.FUseAlgorithmPrefix)
            data = TElJCECryptoKey.DER.tlv(0x30, concat(TElJCECryptoKey.DER.tlv(0x30, concat(TElJCECryptoKey.DER.tlv(0x06, Ctx.FHashOID), new byte[] {0x05, 0x00})),
                TElJCECryptoKey.DER.tlv(0x04, data)));
        Ctx.FSignature.update(data);
        Ctx.FSpool = new byte[0];
    }

    private static byte[] concat(byte[] a, byte[] b)
    {
        byte[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Produces the signature; an empty OutBuffer[0] only asks for its (largest) size. */
    public void signFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            if (Ctx.FOperation != TSBJCECryptoContextOperation.ccoSignDetached)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
            {
                OutSize[0] = Ctx.FRSA ? (Ctx.FKey.getBits() + 7) >>> 3 : 2 * ((((java.security.interfaces.DSAPrivateKey) Ctx.FKey.getSecretKey()).getParams().getQ().bitLength() + 7) >>> 3) + 8;
                return;
            }
            if (Ctx.FBuf.length == 0)
            {
                feedHash(Ctx);
                Ctx.FBuf = Ctx.FSignature.sign();
            }
            putOutput(Ctx.FBuf, OutBuffer, OutStartIndex, OutSize);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the signature given to verifyInit: SB_VR_SUCCESS or SB_VR_INVALID_SIGNATURE. An
     * empty OutBuffer[0] is a query that returns SB_VR_FAILURE and verifies nothing.
     */
    public int verifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            if (Ctx.FOperation != TSBJCECryptoContextOperation.ccoVerifyDetached)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            if ((OutBuffer[0] == null) || (OutBuffer[0].length == 0))
            {
                OutSize[0] = 1;
                return SBCryptoProv.SB_VR_FAILURE;
            }
            OutSize[0] = 0;
            feedHash(Ctx);
            boolean ok;
            try
            {
                ok = Ctx.FSignature.verify(Ctx.FBuf);
            }
            catch (java.security.SignatureException e)
            {
                ok = false;
            }
            return ok ? SBCryptoProv.SB_VR_SUCCESS : SBCryptoProv.SB_VR_INVALID_SIGNATURE;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Starts a hash, or an HMAC keyed with the value of Key. */
    private TElCustomCryptoContext hashContextInit(TElJCECryptoContext Ctx)
    {
        try
        {
            if (Ctx.FContextType == TSBJCECryptoContextType.cctMac)
            {
                if ((Ctx.FKey == null) || (Ctx.FKey.getValue().length == 0))
                    throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
                Ctx.FMac.init(new javax.crypto.spec.SecretKeySpec(Ctx.FKey.getValue(), Ctx.FMac.getAlgorithm()));
            }
            else if (Ctx.FContextType != TSBJCECryptoContextType.cctHash)
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported hash algorithm (%d)", Ctx.FAlgorithm);
            doCreateObject(Ctx);
            return Ctx;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoContext hashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return hashContextInit(newContext(Algorithm, 0, Key, Params));
    }

    public TElCustomCryptoContext hashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        return hashContextInit(newContext(AlgOID, AlgParams, 0, Key, Params));
    }

    public void hashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            SBUtils.checkLicenseKey();
            if (Ctx.FContextType == TSBJCECryptoContextType.cctHash)
                Ctx.FHashFunction.update(Buffer, StartIndex, Size);
            else if (Ctx.FContextType == TSBJCECryptoContextType.cctMac)
                Ctx.FMac.update(Buffer, StartIndex, Size);
            else
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public byte[] hashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            TElJCECryptoContext Ctx = checkContext(Context);
            SBUtils.checkLicenseKey();
            if (Ctx.FContextType == TSBJCECryptoContextType.cctHash)
                return Ctx.FHashFunction.digest();
            if (Ctx.FContextType == TSBJCECryptoContextType.cctMac)
                return Ctx.FMac.doFinal();
            throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Frees a context this provider made and clears the caller's reference. */
    public void releaseCryptoContext(TElCustomCryptoContext[] Context)
    {
        try
        {
            if (!(Context[0] instanceof TElJCECryptoContext) || (Context[0].getCryptoProvider() != this))
                throw new EElJCECryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
            doDestroyObject(Context[0]);
            Context[0].Free();
            Context[0] = null;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Starts a fresh generator seeded with the given data (on top of the JDK's own seed). */
    public void randomInit(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        synchronized (this)
        {
            FRandom = new SecureRandom();
            randomSeed(Buffer, StartIndex, Size);
        }
    }

    public void randomSeed(byte[] Buffer, int StartIndex, int Size)
    {
        synchronized (this)
        {
            if (Size > 0)
                FRandom.setSeed(SBUtils.cloneArray(Buffer, StartIndex, Size));
        }
    }

    public void randomGenerate(byte[][] Buffer, int StartIndex, int Size)
    {
        byte[] tmp = new byte[Size];
        synchronized (this)
        {
            FRandom.nextBytes(tmp);
        }
        System.arraycopy(tmp, 0, Buffer[0], StartIndex, Size);
    }

    /** A random value below MaxValue, or any 32-bit value when MaxValue is 0. */
    public int randomGenerate(int MaxValue)
    {
        synchronized (this)
        {
            return MaxValue == 0 ? FRandom.nextInt() : (int) Long.remainderUnsigned(FRandom.nextInt() & 0xFFFFFFFFL, MaxValue & 0xFFFFFFFFL);
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
