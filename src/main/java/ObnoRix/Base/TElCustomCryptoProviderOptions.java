package ObnoRix.Base;

/**
 * Settings common to every crypto provider. Subclasses add their own flags, give them defaults in
 * init() (which the constructor runs) and copy them in assign().
 */
public class TElCustomCryptoProviderOptions extends TSBBaseObject
{
    /** The largest public key, in bits, the provider accepts; 0 or less means no limit. */
    protected int FMaxPublicKeySize;
    /**
     * Whether the provider keeps the keys and contexts it creates in its own lists, so that they
     * are freed with it. Off by default: the garbage collector frees what callers drop.
     */
    protected boolean FStoreKeys;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCryptoProviderOptions()
    {
        super();
        init();
    }

    protected void init()
    {
        FMaxPublicKeySize = 0;
        FStoreKeys = false;
    }

    /** Copies the common settings of Options; a null Options changes nothing. */
    public void assign(TElCustomCryptoProviderOptions Options)
    {
        if (Options == null)
            return;
        FMaxPublicKeySize = Options.FMaxPublicKeySize;
        FStoreKeys = Options.FStoreKeys;
    }

    public int getMaxPublicKeySize()
    {
        return FMaxPublicKeySize;
    }

    public void setMaxPublicKeySize(int Value)
    {
        FMaxPublicKeySize = Value;
    }

    public boolean getStoreKeys()
    {
        return FStoreKeys;
    }

    public void setStoreKeys(boolean Value)
    {
        FStoreKeys = Value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
