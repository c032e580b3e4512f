package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/**
 * The revoked-keys check of part 06b (SBRevokedKeys). Its table of revoked keys holds licence key
 * hashes that the project does not have (every slot is zero), so no key is revoked; the hash is
 * the RC4 encryption (checked against the JDK's ARCFOUR) of the first 20 key bytes under a key
 * folded from all of them.
 */
public class X509StoreRevokedKeysTest
{
    @Test
    void noKeyIsRevoked() throws Exception
    {
        assertFalse(SBRevokedKeys.isKeyRevoked("ABCDEF-0123456789"));
        assertFalse(SBRevokedKeys.isKeyRevoked(""));
        byte[] key = "a key that is longer than twenty bytes".getBytes("ISO-8859-1");
        byte[] hash = SBRevokedKeys.calculateHashNET(key);
        assertEquals(20, hash.length);
        // the same key gives the same hash; a change past the 20th byte still changes the RC4 key
        assertArrayEquals(hash, SBRevokedKeys.calculateHashNET(key.clone()));
        key[30] ^= 1;
        assertFalse(java.util.Arrays.equals(hash, SBRevokedKeys.calculateHashNET(key)));
        // a short key is padded with zeros: its last bytes encrypt the zeros
        byte[] shortKey = new byte[] { 1 };
        byte[] shortHash = SBRevokedKeys.calculateHashNET(shortKey);
        byte[] rc4Key = new byte[8];
        // fold of the single byte 01, as calculateHashNET computes it
        int x1 = 1, a1 = 1, x2 = 90 ^ 1, a2 = (12 + 1) & 0xFF, x3 = (255 - a2 + ~1) & 0xFF;
        int a3 = (34 + a1 + x1 + x2 + x3) & 0xFF, a4 = ((1 << 8) | x2) & 0xFFFF;
        rc4Key[0] = (byte) x1; rc4Key[1] = (byte) a1; rc4Key[2] = (byte) x2; rc4Key[3] = (byte) a2;
        rc4Key[4] = (byte) x3; rc4Key[5] = (byte) (a4 >>> 8); rc4Key[6] = (byte) a4; rc4Key[7] = (byte) a3;
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rc4Key, "ARCFOUR"));
        byte[] padded = new byte[20];
        padded[0] = 1;
        assertArrayEquals(rc4.doFinal(padded), shortHash);
    }
}
