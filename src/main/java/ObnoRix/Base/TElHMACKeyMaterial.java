/*
 * Wraps one crypto key that a provider creates or that the caller supplies. The key's value is
 * exposed as the key and its IV as the nonce, and new values pass through cloneArray before they
 * are stored. Each constructor chooses the provider in this order: the given one, then the key's
 * own, then one from the given or default manager. Destroy releases the key through the provider
 * the key itself reports.
 */
package ObnoRix.Base;

public class TElHMACKeyMaterial extends TElKeyMaterial {
    TElCustomCryptoKey FKey;
    TElCustomCryptoProvider FCryptoProvider;
    TElCustomCryptoProviderManager FCryptoProviderManager;

    public final byte[] getKey_2() {
        byte[] Result = new byte[0];
        Result = FKey.getValue();
        return Result;
    }

    public final void setKey(byte[] Value) {
        FKey.setValue(SBUtils.cloneArray(Value));
    }

    public final byte[] getNonce() {
        byte[] Result = new byte[0];
        Result = FKey.getIV();
        return Result;
    }

    public final void setNonce(byte[] Value) {
        FKey.setIV(SBUtils.cloneArray(Value));
    }

    public final TElCustomCryptoProvider getCryptoProvider() {
        TElCustomCryptoProvider Result = null;;;
        Result = FCryptoProvider;
        return Result;
    }

    /**
     * With no provider given, the default manager is asked for one. The same constant (29448) is
     * then passed to createKey. FCryptoProviderManager stays null in this constructor.
     */
    public TElHMACKeyMaterial(TElCustomCryptoProvider Prov) {
        super();
        if (Prov == null) {
            Prov = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(11, 29448, 0, null, null);
        }

        FKey = Prov.createKey(29448, 0, null);
        FCryptoProvider = Prov;
    }

    /**
     * Key is taken as is. When Prov is null, Key must be non-null, because its provider is used as
     * the fallback.
     */
    public TElHMACKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
        super();
        if (Prov == null) {
            Prov = Key.getCryptoProvider();
        }

        FKey = Key;
        FCryptoProvider = Prov;
    }

    public TElHMACKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        super();
        // The manager is only looked up or defaulted when Prov is null. If Prov is given, a null
        // Manager is stored unchanged.
        if (Prov == null) {
            if (Manager == null) {
                Manager = SBCryptoProvManager.defaultCryptoProviderManager();
            }
            Prov = Manager.getSuitableProvider(11, 29448, 0, null, null);
        }

        FKey = Prov.createKey(29448, 0, null);
        FCryptoProvider = Prov;
        FCryptoProviderManager = Manager;
    }

    public TElHMACKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        super();
        if (Prov == null) {
            Prov = Key.getCryptoProvider();
        }

        FKey = Key;
        FCryptoProvider = Prov;
        FCryptoProviderManager = Manager;
    }

    @Override
    public void Destroy() {
        // The parent is destroyed first. The key is released through FKey.getCryptoProvider(),
        // which can differ from FCryptoProvider when a provider was passed in. The one-element
        // array lets releaseKey replace the reference. All three fields are then cleared
        // regardless.
        super.Destroy();
        if (FKey != null) {
            TElCustomCryptoProvider tempVar = FKey.getCryptoProvider();
            TElCustomCryptoKey[] tempVar_ = new TElCustomCryptoKey[1];
            tempVar_[0] = FKey;
            tempVar.releaseKey(tempVar_);
            FKey = tempVar_[0];
        }

        FKey = null;
        FCryptoProvider = null;
        FCryptoProviderManager = null;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * FKey is created through a provider from the default manager, so the key accessors can be
     * used at once. Destroy releases it.
     */
    public TElHMACKeyMaterial() {
        this((TElCustomCryptoProvider) null);
    }

    public static void fpc_init_typed_consts_helper() {

    }
}
