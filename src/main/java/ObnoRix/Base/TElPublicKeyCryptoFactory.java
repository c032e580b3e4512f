package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Creates public-key algorithm objects and key materials. createInstance asks each registered
 * algorithm class, in registration order, whether it takes the algorithm (an OID or a
 * signature/key algorithm number) and creates the first that does, with this factory's manager
 * and provider; createKeyInstance loads a key (PEM or DER, secret or public) into the first key
 * material that accepts it.
 */
public class TElPublicKeyCryptoFactory extends TObject
{
    protected java.util.ArrayList<Class<? extends TElPublicKeyCrypto>> FRegisteredClasses = new java.util.ArrayList<Class<? extends TElPublicKeyCrypto>>();
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    protected TElCustomCryptoProvider FCryptoProvider;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElPublicKeyCryptoFactory(TElCustomCryptoProvider CryptoProvider)
    {
        this(null, CryptoProvider);
    }

    public TElPublicKeyCryptoFactory(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        FCryptoProviderManager = Manager;
        FCryptoProvider = CryptoProvider;
        registerDefaultClasses();
    }

    protected void registerDefaultClasses()
    {
        FRegisteredClasses.add(TElRSAPublicKeyCrypto.class);
        FRegisteredClasses.add(TElDSAPublicKeyCrypto.class);
        FRegisteredClasses.add(TElECDSAPublicKeyCrypto.class);
        FRegisteredClasses.add(TElGOST2001PublicKeyCrypto.class);
        FRegisteredClasses.add(TElGOST94PublicKeyCrypto.class);
        FRegisteredClasses.add(TElElGamalPublicKeyCrypto.class);
        FRegisteredClasses.add(TElDHPublicKeyCrypto.class);
        FRegisteredClasses.add(TElECDHPublicKeyCrypto.class);
    }

    /** An algorithm object for the OID, or null when no registered class takes it. */
    public TElPublicKeyCrypto createInstance(byte[] OID)
    {
        for (Class<? extends TElPublicKeyCrypto> Cls : FRegisteredClasses)
            if (TElPublicKeyCrypto.isAlgorithmSupported(Cls, OID))
                return TElPublicKeyCrypto.create(Cls, OID, FCryptoProviderManager, FCryptoProvider);
        return null;
    }

    /** An algorithm object for the algorithm number, or null when no registered class takes it. */
    public TElPublicKeyCrypto createInstance(int Alg)
    {
        for (Class<? extends TElPublicKeyCrypto> Cls : FRegisteredClasses)
            if (TElPublicKeyCrypto.isAlgorithmSupported(Cls, Alg))
                return TElPublicKeyCrypto.create(Cls, Alg, FCryptoProviderManager, FCryptoProvider);
        return null;
    }

    /**
     * Loads the key in Buffer (PEM, possibly encrypted with Password, or DER; a secret key or a
     * public one) into the first key material (RSA, DSA, EC, GOST 2001) that accepts it, and
     * returns that material, or null when none does.
     */
    public TElPublicKeyMaterial createKeyInstance(byte[] Buffer, int StartIndex, int Count, String Password)
    {
        for (int Kind = 0; Kind < 4; Kind++)
        {
            TElPublicKeyMaterial KM;
            switch (Kind)
            {
                case 0:
                    KM = new TElRSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    ((TElRSAKeyMaterial) KM).setPassphrase(Password);
                    break;
                case 1:
                    KM = new TElDSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    ((TElDSAKeyMaterial) KM).setPassphrase(Password);
                    break;
                case 2:
                    KM = new TElECKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    break;
                default:
                    KM = new TElGOST2001KeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    break;
            }
            if (tryLoad(KM, Buffer, StartIndex, Count, true) || tryLoad(KM, Buffer, StartIndex, Count, false))
                return KM;
            KM.Free();
        }
        return null;
    }

    private static boolean tryLoad(TElPublicKeyMaterial KM, byte[] Buffer, int StartIndex, int Count, boolean Secret)
    {
        try
        {
            if (Secret)
                KM.loadSecret(Buffer, StartIndex, Count);
            else
                KM.loadPublic(Buffer, StartIndex, Count);
            return Secret ? KM.getSecretKey() : KM.getPublicKey();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
