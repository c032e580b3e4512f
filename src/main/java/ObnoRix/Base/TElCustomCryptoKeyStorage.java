package ObnoRix.Base;

/**
 * Base of a provider's store of persistent keys (createKeyStorage, getKeyStorage). Callers only
 * pass storages between a provider and its keys; the built-in provider keeps none.
 */
public abstract class TElCustomCryptoKeyStorage extends TSBBaseObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCryptoKeyStorage()
    {
        super();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
