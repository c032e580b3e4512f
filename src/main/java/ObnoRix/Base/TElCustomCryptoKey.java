package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base of every key a crypto provider creates. The key remembers the provider that made it and a
 * copy of that provider's unique id, which TElCustomCryptoProvider.ownsObject compares; everything
 * about the key material itself is left to the provider's own key classes.
 */
public abstract class TElCustomCryptoKey extends TSBBaseObject
{
    protected TElCustomCryptoProvider FCryptoProvider;
    byte[] FOwnerUniqueID;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FCryptoProvider = CryptoProvider;
        // The owner id is a copy, so a provider that is freed or re-created cannot make an older
        // key look owned by it.
        if (CryptoProvider != null)
            FOwnerUniqueID = SBUtils.cloneArray(CryptoProvider.FUniqueID);
        else
            FOwnerUniqueID = new byte[0];
    }

    public TElCustomCryptoKey()
    {
        super();
        FOwnerUniqueID = new byte[0];
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FCryptoProvider;
    }

    public abstract boolean getIsPublic();

    public abstract boolean getIsSecret();

    public abstract boolean getIsExportable();

    public abstract boolean getIsPersistent();

    public abstract boolean getIsValid();

    public abstract int getBits();

    public abstract int getAlgorithm();

    public abstract TElCustomCryptoKeyStorage getKeyStorage();

    public abstract int getMode();

    public abstract void setMode(int Value);

    public abstract byte[] getIV();

    public abstract void setIV(byte[] Value);

    public abstract byte[] getValue();

    public abstract void setValue(byte[] Value);

    public abstract void reset();

    public abstract void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void changeAlgorithm(int Algorithm);

    public abstract void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

    public abstract void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

    /**
     * Size[0] is the room in Buffer[0] from StartIndex on when called and the length of the
     * exported blob on return; an empty Buffer[0] only asks for that length.
     */
    public abstract void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params);

    public abstract void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params);

    public abstract TElCustomCryptoKey clone(TElCPParameters Params);

    public abstract TElCustomCryptoKey clonePublic(TElCPParameters Params);

    public abstract void clearPublic();

    public abstract void clearSecret();

    public abstract byte[] getKeyProp(byte[] PropID, byte[] Default);

    public abstract void setKeyProp(byte[] PropID, byte[] Value);

    public abstract void prepareForEncryption(boolean MultiUse);

    public abstract void prepareForSigning(boolean MultiUse);

    public abstract void cancelPreparation() throws InterruptedException;

    public abstract boolean asyncOperationFinished();

    public abstract boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params);

    public abstract void persistentiate();

    public static void fpc_init_typed_consts_helper()
    {
    }
}
