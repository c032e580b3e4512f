package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/**
 * TElHashFunction through the built-in provider. Its update and finish go through the provider's
 * licence check, so the hashing is tried from behind it: the contexts the provider makes hold a
 * TElBuiltInHashFunction, which does the work.
 */
class TElHashFunctionTest
{
    static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);
    static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    static String run(TElCustomCryptoContext ctx, byte[] data)
    {
        TElBuiltInHashFunction f = ((TElBuiltInCryptoContext) ctx).FHashFunction;
        f.update(data, 0, data.length);
        return hex(f.finish());
    }

    @Test
    void hashByIdAndByOidWithAndWithoutAKey()
    {
        TElBuiltInCryptoProvider prov = new TElBuiltInCryptoProvider();
        assertEquals(SHA256_ABC, run(prov.hashInit(28932, null, null, new TSBProgressFunc(), null), ABC));
        assertEquals(SHA256_ABC, run(prov.hashInit(SBConstants.SB_OID_SHA256.Data, SBUtils.emptyArray(), null, null, new TSBProgressFunc(), null), ABC));

        // RFC 4231, test case 2
        TElHMACKeyMaterial key = new TElHMACKeyMaterial(prov);
        key.setKey("Jefe".getBytes(StandardCharsets.US_ASCII));
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        String hmac = "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843";
        assertEquals(hmac, run(prov.hashInit(29443, key.FKey, null, new TSBProgressFunc(), null), data));
        assertEquals(hmac, run(prov.hashInit(SBConstants.getOIDByHashAlgorithm(29443), SBUtils.emptyArray(), key.FKey, null, new TSBProgressFunc(), null), data));

        // the contexts that TElHashFunction asks the provider for
        assertEquals(28932, new TElHashFunction(28932, prov).getAlgorithm());
        assertEquals(28932, new TElHashFunction(SBConstants.SB_OID_SHA256.Data, prov).getAlgorithm());
        assertEquals(29443, new TElHashFunction(29443, key).getAlgorithm());
    }

    /** RFC 4231, test case 2, with a key material made without arguments. */
    @Test
    void aKeyMaterialMadeWithoutArgumentsTakesAKey()
    {
        TElHMACKeyMaterial key = new TElHMACKeyMaterial();
        key.setKey("Jefe".getBytes(StandardCharsets.US_ASCII));
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        TElBuiltInCryptoProvider prov = new TElBuiltInCryptoProvider();
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
            run(prov.hashInit(29443, key.FKey, null, new TSBProgressFunc(), null), data));
    }

    @Test
    void aKeyedHashNeedsAMacKey()
    {
        TElBuiltInCryptoProvider prov = new TElBuiltInCryptoProvider();
        assertThrows(EElBuiltInCryptoProviderError.class, () -> prov.hashInit(29443, null, null, new TSBProgressFunc(), null));
    }

    @Test
    void theEntryRaisesTheLicenceError()
    {
        TElHashFunction f = new TElHashFunction(28932, new TElBuiltInCryptoProvider());
        assertThrows(EElLicenseError.class, () -> f.update(ABC, 0, ABC.length));
        assertThrows(EElLicenseError.class, f::finish);
    }
}
