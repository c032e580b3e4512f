package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TSBSeekOrigin;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TElOTPUserTest
{
    private static final byte[] SEED20 = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SEED32 = "12345678901234567890123456789012".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SEED64 = "1234567890123456789012345678901234567890123456789012345678901234".getBytes(StandardCharsets.US_ASCII);

    private static TElMemoryStream stream(String xml)
    {
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        return new TElMemoryStream(b, 0, b.length);
    }

    private static TElMemoryStream save(TElOTPUserStorage storage)
    {
        TElMemoryStream s = new TElMemoryStream();
        storage.saveToStream(s);
        s.seek(0, TSBSeekOrigin.soFromBeginning);
        return s;
    }

    @Test
    void aSavedStorageLoadsBackAndItsUsersGiveTheRfcPasswords()
    {
        TElHOTPUser h = new TElHOTPUser();
        h.setUserID("alice");
        h.setKeySecret(SEED20);
        h.setCounter(7);
        TElTOTPUser t = new TElTOTPUser();
        t.setUserID("bob");
        t.setKeySecret(SEED32);
        t.setPasswordLen(8);
        t.setHashAlgorithm(0x7104);
        TElOTPUserStorage storage = new TElOTPUserStorage();
        storage.add(h);
        storage.add(t);

        TElOTPUserStorage loaded = new TElOTPUserStorage();
        loaded.loadFromStream(save(storage));

        assertEquals(2, loaded.getCount());
        TElHOTPUser h2 = (TElHOTPUser) loaded.getUsers(0);
        assertEquals("alice", h2.getUserID());
        assertEquals(7, h2.getCounter());
        assertEquals(6, h2.getPasswordLen());
        assertEquals("162583", h2.generatePassword());          // RFC 4226 appendix D, count 7
        TElTOTPUser t2 = (TElTOTPUser) loaded.getUsers(1);
        assertEquals("bob", t2.getUserID());
        assertEquals(30, t2.getTimeInterval());
        assertEquals("46119246", t2.generatePassword(new Date(59000L)));   // RFC 6238 appendix B, SHA-256
        assertEquals(1, loaded.indexOf(t));
    }

    @Test
    void hotpGivesTheRfc4226AppendixDValues()
    {
        String[] expected = { "755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583", "399871", "520489" };
        TElHOTPUser u = new TElHOTPUser();
        u.setKeySecret(SEED20);
        for (int c = 0; c < expected.length; c++)
        {
            u.setCounter(c);
            assertEquals(expected[c], u.generatePassword(), "counter " + c);
        }
    }

    @Test
    void totpGivesTheRfc6238AppendixBValues()
    {
        long[] times = { 59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L };
        String[][] expected = {
            { "94287082", "07081804", "14050471", "89005924", "69279037", "65353130" },   // SHA-1
            { "46119246", "68084774", "67062674", "91819424", "90698825", "77737706" },   // SHA-256
            { "90693936", "25091201", "99943326", "93441116", "38618901", "47863826" } }; // SHA-512
        int[] algs = { 0x7101, 0x7104, 0x7106 };
        byte[][] seeds = { SEED20, SEED32, SEED64 };
        for (int a = 0; a < algs.length; a++)
        {
            TElTOTPUser u = new TElTOTPUser();
            u.setKeySecret(seeds[a]);
            u.setPasswordLen(8);
            u.setHashAlgorithm(algs[a]);
            for (int i = 0; i < times.length; i++)
                assertEquals(expected[a][i], u.generatePassword(new Date(times[i] * 1000L)), "alg " + algs[a] + " time " + times[i]);
        }
    }

    @Test
    void aSingleUserSavesAndLoadsThroughItsOwnStream()
    {
        TElHOTPUser u = new TElHOTPUser();
        u.setUserID("carol");
        u.setKeySecret(SEED20);
        u.setCounter(3);
        u.setPasswordLen(8);
        TElMemoryStream s = new TElMemoryStream();
        u.saveToStream(s);
        s.seek(0, TSBSeekOrigin.soFromBeginning);
        TElHOTPUser r = new TElHOTPUser();
        r.loadFromStream(s);
        assertEquals("carol", r.getUserID());
        assertEquals(3, r.getCounter());
        assertEquals(8, r.getPasswordLen());
        assertArrayEquals(SEED20, r.getKeySecret());
    }

    /** Secrets of any byte values, the control bytes 0x00-0x1F among them, come back from a saved storage. */
    @Test
    void secretsOfAnyBytesComeBackFromASavedStorage()
    {
        byte[][] secrets = new byte[8][20];
        for (int i = 0; i < 20; i++)
        {
            secrets[0][i] = (byte) i;           // 0x00..0x13
            secrets[1][i] = (byte) (i + 12);    // 0x0C..0x1F
        }
        java.util.Random random = new java.security.SecureRandom();
        for (int u = 2; u < secrets.length; u++)
            random.nextBytes(secrets[u]);
        TElOTPUserStorage storage = new TElOTPUserStorage();
        for (int u = 0; u < secrets.length; u++)
        {
            TElHOTPUser h = new TElHOTPUser();
            h.setUserID("u" + u);
            h.setKeySecret(secrets[u]);
            storage.add(h);
        }

        TElOTPUserStorage loaded = new TElOTPUserStorage();
        loaded.loadFromStream(save(storage));

        assertEquals(secrets.length, loaded.getCount());
        for (int u = 0; u < secrets.length; u++)
            assertArrayEquals(secrets[u], loaded.getUsers(u).getKeySecret(), "user " + u);
    }

    @Test
    void loadingSkipsUnknownTypesAndOtherNodesAndAppends()
    {
        TElOTPUserStorage storage = new TElOTPUserStorage();
        TElHOTPUser first = new TElHOTPUser();
        first.setUserID("first");
        storage.add(first);
        storage.loadFromStream(stream("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<USER Type=\"SmsUser\"><UserID>x</UserID></USER>\n"
            + "<other Type=\"HOTPUser\"/>\n"
            + "<user Type=\"TOTPUser\"><userid>dave</userid><PASSWORDLEN>7</PASSWORDLEN><Unknown>1</Unknown></user>\n"));
        assertEquals(2, storage.getCount());
        assertEquals("first", storage.getUsers(0).getUserID());
        assertEquals("dave", storage.getUsers(1).getUserID());
        assertEquals(7, storage.getUsers(1).getPasswordLen());
        assertNull(storage.getUsers(2));
    }

    @Test
    void aValueThatIsNoNumberIsSkippedAndTheRestIsRead()
    {
        TElOTPUserStorage storage = new TElOTPUserStorage();
        storage.loadFromStream(stream("<?xml version=\"1.0\" encoding=\"UTF-8\"?><USER Type=\"HOTPUser\"><PasswordLen>six</PasswordLen><UserID>erin</UserID><Counter>9</Counter></USER>"
            + "<USER Type=\"TOTPUser\"><UserID>fay</UserID><TimeInterval>1O</TimeInterval><HashAlgorithm>29188</HashAlgorithm></USER>"));
        TElHOTPUser u = (TElHOTPUser) storage.getUsers(0);
        assertEquals("erin", u.getUserID());
        assertEquals(6, u.getPasswordLen());
        assertEquals(9, u.getCounter());
        TElTOTPUser t = (TElTOTPUser) storage.getUsers(1);
        assertEquals(30, t.getTimeInterval());
        assertEquals(29188, t.getHashAlgorithm());
    }

    @Test
    void theStorageKeepsCopiesAndMatchesByIdAndType()
    {
        TElOTPUserStorage storage = new TElOTPUserStorage();
        TElHOTPUser h = new TElHOTPUser();
        h.setUserID("same");
        h.setCounter(1);
        storage.add(h);
        h.setCounter(2);
        assertEquals(1, ((TElHOTPUser) storage.getUsers(0)).getCounter());
        TElTOTPUser t = new TElTOTPUser();
        t.setUserID("same");
        assertEquals(-1, storage.indexOf(t));
        assertEquals(0, storage.indexOf(h));
        storage.remove(0);
        assertEquals(0, storage.getCount());
    }

    @Test
    void theBaseUserCannotBeCopied()
    {
        assertThrows(EElOTPError.class, () -> new TElOTPUser().clone_2());
        TElHOTPUser u = new TElHOTPUser();
        u.setPasswordLen(0);
        assertThrows(EElOTPError.class, u::generatePassword);
    }
}
