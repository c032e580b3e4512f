package ObnoRix.Base;

/**
 * The common base of the algorithm classes that run their work through a crypto provider:
 * symmetric ciphers, public-key algorithms and ECIES.
 */
public class TElCustomCrypto extends TSBBaseObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCrypto()
    {
        super();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
