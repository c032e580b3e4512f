package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Diffie-Hellman key material: the group (P, G) and the key pair (secret X, public Y = G^X mod P)
 * live as properties of the provider key FKey. The parameters travel in a TElDHAlgorithmIdentifier;
 * generating a key keeps a group that is already set and otherwise makes a new one.
 */
public class TElDHKeyMaterial extends TElPublicKeyMaterial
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
        TElCPParameters Params = null;
        byte[] P = getP();
        byte[] G = getG();
        if ((P != null) && (P.length > 0) && (G != null) && (G.length > 0))
        {
            Params = new TElCPParameters();
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), P, (byte) 0);
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), G, (byte) 0);
        }
        try
        {
            FKey.generate(Bits, Params, ProgressFunc, null);
        }
        finally
        {
            if (Params != null)
                Params.Free();
        }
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

    public final byte[] getP()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray());
    }

    public final void setP(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), Value);
    }

    public final byte[] getG()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.emptyArray());
    }

    public final void setG(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), Value);
    }

    public final byte[] getX()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.emptyArray());
    }

    public final byte[] getY()
    {
        return FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), SBUtils.emptyArray());
    }

    public final void setY(byte[] Value)
    {
        FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), Value);
    }

    public TElDHKeyMaterial(TElCustomCryptoProvider Prov)
    {
        super(Prov);
        reset();
        FKey = FProvider.createKey(29703, 0, null);
    }

    public TElDHKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    {
        super(Manager, Prov);
        reset();
        FKey = FProvider.createKey(29703, 0, null);
    }

    public TElDHKeyMaterial()
    {
        super((TElCustomCryptoProvider) null);
        reset();
        FKey = FProvider.createKey(29703, 0, null);
    }

    @Override
    public void assign(TElKeyMaterial Source)
    {
        try
        {
            if (!(Source instanceof TElDHKeyMaterial))
                throw new EElPublicKeyCryptoError("Invalid key material type");
            TElCustomCryptoKey[] Keys = new TElCustomCryptoKey[] {FKey};
            FProvider.releaseKey(Keys);
            FKey = Keys[0];
            FKey = ((TElDHKeyMaterial) Source).FKey.getCryptoProvider().cloneKey(((TElDHKeyMaterial) Source).FKey);
            FProvider = ((TElDHKeyMaterial) Source).FProvider;
            FProviderManager = ((TElDHKeyMaterial) Source).FProviderManager;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    @Override
    public Object clone()
    {
        TElDHKeyMaterial Res = new TElDHKeyMaterial(FProvider);
        Res.assign(this);
        return Res;
    }

    /** Takes the group (P, G) from a TElDHAlgorithmIdentifier. */
    @Override
    public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid key parameters");
            setP(((TElDHAlgorithmIdentifier) AlgorithmIdentifier).getP());
            setG(((TElDHAlgorithmIdentifier) AlgorithmIdentifier).getG());
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /** Puts the group (P, G) into a TElDHAlgorithmIdentifier. */
    @Override
    public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
            if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
                throw new EElPublicKeyCryptoError("Invalid key parameters");
            ((TElDHAlgorithmIdentifier) AlgorithmIdentifier).setP(getP());
            ((TElDHAlgorithmIdentifier) AlgorithmIdentifier).setG(getG());
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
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
