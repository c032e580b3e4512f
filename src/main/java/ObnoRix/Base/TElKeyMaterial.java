/*
 * Wraps an optional crypto key held in FKey and exposes its identity properties through byte-array
 * and string accessors. The algorithm, key ID and subject getters check FKey first and return
 * 32767 or an empty array when it is null, and the matching ID and subject setters then do
 * nothing. The provider name is stored on the key as a UTF-8 encoded property and converted on
 * each access.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TElKeyMaterial extends TSBBaseObject {
    /**
     * The wrapped key; null means no key is attached, and the shown code only ever resets it to
     * null.
     */
    protected TElCustomCryptoKey FKey = null;

    public boolean getValid() {
        boolean result = false;
        result = false;
        return result;
    }

    public int getBits() {
        int result = 0;
        result = 0;
        return result;
    }

    public boolean getExportable() {
        boolean result = false;
        result = false;
        return result;
    }

    public int getAlgorithm() {
        int result = 0;
        // Without a key the fixed value 32767 is returned instead of querying FKey.
        if (FKey == null) {
            result = 32767;
        } else {
            result = FKey.getAlgorithm();
        }
        return result;
    }

    public final byte[] getKeyID() {
        byte[] result = new byte[0];
        if (FKey == null) {
            result = SBUtils.emptyArray();
        } else {
            result =
                FKey.getKeyProp(TByteArrayConst.assign(
                        SBCryptoProv.SB_KEYPROP_PKCS11_ID), SBUtils.emptyArray());
            // Falls back to the Win32 container name only when the PKCS#11 ID property is null or
            // empty; for example, a key with an empty ID but a non-empty container name returns
            // the container name bytes.
            if (((result == null) ? (0) : (result.length)) == 0) {
                result =
                    FKey.getKeyProp(TByteArrayConst.assign(
                            SBCryptoProv.SB_KEYPROP_WIN32_CONTAINERNAME),
                            SBUtils.emptyArray());
            }
        }
        return result;
    }

    public final void setKeyID(byte[] Value) {
        if (FKey != null) {
            // Stores the same value under both properties, so getKeyID returns it whichever lookup
            // succeeds first.
            FKey.setKeyProp(
                    TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID), Value);
            FKey.setKeyProp(
                    TByteArrayConst.assign(
                            SBCryptoProv.SB_KEYPROP_WIN32_CONTAINERNAME), Value);
        }
    }

    public final byte[] getKeySubject() {
        byte[] result = new byte[0];
        if (FKey == null) {
            result = SBUtils.emptyArray();
        } else {
            result =
                FKey.getKeyProp(TByteArrayConst.assign(
                        SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT), SBUtils.emptyArray());
        }
        return result;
    }

    public final void setKeySubject(byte[] Value) {
        if (FKey != null) {
            FKey.setKeyProp(TByteArrayConst.assign(
                    SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT), Value);
        }
    }

    public final String getProviderName() {
        String result = "";
        // Property bytes are decoded as UTF-8, matching the encoding used by setProviderName, so a
        // string round-trips through the key.
        result =
            SBStrUtils.utf8ToStr(FKey.getKeyProp(
                    TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_PROVIDERNAME),
                    SBUtils.emptyArray()));
        return result;
    }

    public final void setProviderName(String Value) {
        FKey.setKeyProp(
                TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_PROVIDERNAME),
                SBStrUtils.strToUTF8(Value));
    }

    public void Destroy() {
        // Drops the key reference before the base-class teardown runs.
        FKey = null;
        super.Destroy();
    }

    public void generate(int Bits) {

    }

    public void save(OutputStream Stream) throws IOException {

    }

    public void load(InputStream Stream, int Count) {

    }

    public void assign(TElKeyMaterial Source) {
        try {
            throw new EObnoRixError("Not implemented");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public boolean equals(TElKeyMaterial Source, boolean PublicOnly) {
        try {
            boolean result = false;
            throw new EObnoRixError("Not implemented");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Object clone() {
        try {
            Object result = null;
            throw new EObnoRixError("Not implemented");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void assignCryptoKey(TElCustomCryptoKey Key) {
        try {
            throw new EObnoRixError("Not implemented");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void persistentiate() {
        if (FKey != null) {
            FKey.persistentiate();
        }
    }

    public TElCustomCryptoKey getKey() {
        TElCustomCryptoKey result = null;
        result = FKey;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {

    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception, checked or not,
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

    static {
        fpc_init_typed_consts_helper();

    }
}
