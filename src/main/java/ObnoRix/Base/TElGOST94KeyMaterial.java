package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * GOST R 34.10-94 key material: the domain (P, Q, A), the secret X and the public Y = A^X mod P
 * live as properties of the provider key FKey, with the public key, digest and encryption
 * parameter sets that a TElGOST3410AlgorithmIdentifier carries.
 */
public class TElGOST94KeyMaterial extends TElPublicKeyMaterial
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    protected final void reset()
    {
        FStoreFormat = TSBKeyStoreFormat.ksfRaw;
    }

    @Override
    protected void internalGenerate(int Bits)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        if (FWorkingThread != null)
            new TSBProgressFunc(FWorkingThread, "progressHandler", new Class[] {long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
        FKey.generate(Bits, null, ProgressFunc, null);
    }

    @Override
    public boolean getValid()
    {
        return FKey.getIsValid();
    }

    @Override
    public int getBits()
    {
        return FKey.getBits();
    }

    private byte[] prop(TByteArrayConst ID)
    {
        return FKey.getKeyProp(TByteArrayConst.assign(ID), SBUtils.emptyArray());
    }

    public final byte[] getP()
    {
        return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
    }

    public final byte[] getQ()
    {
        return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
    }

    public final byte[] getA()
    {
        return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
    }

    public final byte[] getX()
    {
        return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X);
    }

    public final byte[] getY()
    {
        return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y);
    }

    public final void setY(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y), Value);
    }

    public final byte[] getParamSet()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
    }

    public final void setParamSet(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), Value);
    }

    public final byte[] getDigestParamSet()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
    }

    public final void setDigestParamSet(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), Value);
    }

    public final byte[] getEncryptionParamSet()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
    }

    public final void setEncryptionParamSet(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), Value);
    }

    public TElGOST94KeyMaterial(TElCustomCryptoProvider Prov)
    {
        super(Prov);
        reset();
        FKey = FProvider.createKey(29700, 0, null);
    }

    public TElGOST94KeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    {
        super(Manager, Prov);
        reset();
        FKey = FProvider.createKey(29700, 0, null);
    }

    public TElGOST94KeyMaterial()
    {
        super((TElCustomCryptoProvider) null);
        reset();
        FKey = FProvider.createKey(29700, 0, null);
    }

    @Override
    public void assign(TElKeyMaterial Source)
    {
        try
        {
            if (!(Source instanceof TElGOST94KeyMaterial))
                throw new EElPublicKeyCryptoError("Invalid key material type");
            TElCustomCryptoKey[] Keys = new TElCustomCryptoKey[] {FKey};
            FProvider.releaseKey(Keys);
            FKey = Keys[0];
            FKey = ((TElGOST94KeyMaterial) Source).FKey.getCryptoProvider().cloneKey(((TElGOST94KeyMaterial) Source).FKey);
            FProvider = ((TElGOST94KeyMaterial) Source).FProvider;
            FProviderManager = ((TElGOST94KeyMaterial) Source).FProviderManager;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    @Override
    public Object clone()
    {
        TElGOST94KeyMaterial Res = new TElGOST94KeyMaterial(FProvider);
        Res.assign(this);
        return Res;
    }

    /** Takes the three parameter sets from a TElGOST3410AlgorithmIdentifier; a 34.11-with-34.10 one carries none. */
    @Override
    public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (AlgorithmIdentifier instanceof TElGOST3411WithGOST3410AlgorithmIdentifier)
                return;
            if (!(AlgorithmIdentifier instanceof TElGOST3410AlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid key parameters");
            setParamSet(((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).getPublicKeyParamSet());
            setDigestParamSet(((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).getDigestParamSet());
            setEncryptionParamSet(((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).getEncryptionParamSet());
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    @Override
    public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (!(AlgorithmIdentifier instanceof TElGOST3410AlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid key parameters");
            ((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).setPublicKeyParamSet(getParamSet());
            ((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).setDigestParamSet(getDigestParamSet());
            ((TElGOST3410AlgorithmIdentifier) AlgorithmIdentifier).setEncryptionParamSet(getEncryptionParamSet());
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    @Override
    public void loadSecret(byte[] Buffer, int Index, int Size)
    {
        FKey.importSecret(Buffer, Index, Size, null);
    }

    @Override
    public void loadPublic(byte[] Buffer, int Index, int Size)
    {
        FKey.importPublic(Buffer, Index, Size, null);
    }

    @Override
    public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
    {
        byte[][] Buffers = new byte[][] {Buffer};
        int[] Sizes = new int[] {Size.value};
        FKey.exportPublic(Buffers, Index, Sizes, null);
        Size.value = Sizes[0];
    }

    @Override
    public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
    {
        byte[][] Buffers = new byte[][] {Buffer};
        int[] Sizes = new int[] {Size.value};
        FKey.exportSecret(Buffers, Index, Sizes, null);
        Size.value = Sizes[0];
    }

    @Override
    public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
    {
        return FKey.equals(Source.getKey(), PublicOnly, null);
    }

    @Override
    public void clearSecret()
    {
        FKey.clearSecret();
    }

    @Override
    public void clearPublic()
    {
        FKey.clearPublic();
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
