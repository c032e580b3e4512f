package ObnoRix.Base;

/**
 * Base of the state a crypto provider keeps for one running operation (a hash, a cipher, a
 * signature) between its init, update and final calls. FProvider is the provider that made the
 * context; the provider checks it before it accepts the context back.
 */
public abstract class TElCustomCryptoContext extends TSBBaseObject
{
    protected TElCustomCryptoProvider FProvider;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCryptoContext()
    {
        super();
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FProvider;
    }

    public abstract int getAlgorithm();

    public abstract int getAlgorithmClass();

    public abstract int getKeySize();

    public abstract void setKeySize(int Value);

    public abstract int getBlockSize();

    public abstract void setBlockSize(int Value);

    public abstract int getDigestSize();

    public abstract void setDigestSize(int Value);

    public abstract int getMode();

    public abstract void setMode(int Value);

    public abstract int getPadding();

    public abstract void setPadding(int Value);

    /** The number of bytes the operation produces for InSize bytes of input. */
    public abstract long estimateOutputSize(long InSize);

    public abstract TElCustomCryptoContext clone(TElCPParameters Params);

    public abstract byte[] getContextProp(byte[] PropID, byte[] Default);

    public abstract void setContextProp(byte[] PropID, byte[] Value);

    public static void fpc_init_typed_consts_helper()
    {
    }
}
