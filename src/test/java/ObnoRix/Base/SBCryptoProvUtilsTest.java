package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The property value encodings, the operation classes and the reading of symmetric cipher parameters. */
class SBCryptoProvUtilsTest
{
    @Test
    void integerBooleanAndInt64ValuesRoundTripAndEmptyGivesDefault()
    {
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, SBCryptoProvUtils.getBufferFromInteger(0x12345678));
        assertEquals(-2, SBCryptoProvUtils.getIntegerPropFromBuffer(SBCryptoProvUtils.getBufferFromInteger(-2), 0));
        assertEquals(0x1122334455667788L, SBCryptoProvUtils.getInt64PropFromBuffer(SBCryptoProvUtils.getBufferFromInt64(0x1122334455667788L), 0));
        assertTrue(SBCryptoProvUtils.getBoolFromBuffer(SBCryptoProvUtils.getBufferFromBool(true), false));
        assertFalse(SBCryptoProvUtils.getBoolFromBuffer(SBCryptoProvUtils.getBufferFromBool(false), true));
        assertEquals(7, SBCryptoProvUtils.getIntegerPropFromBuffer(new byte[0], 7));
        assertEquals(7, SBCryptoProvUtils.getIntegerPropFromBuffer(null, 7));
        assertTrue(SBCryptoProvUtils.getBoolFromBuffer(null, true));
        assertEquals(-5L, SBCryptoProvUtils.getInt64PropFromBuffer(new byte[0], -5L));
    }

    @Test
    void operationClasses()
    {
        assertTrue(SBCryptoProvUtils.isAlgorithmIndependentOperation(SBCryptoProv.SB_OPTYPE_RANDOM));
        assertFalse(SBCryptoProvUtils.isAlgorithmIndependentOperation(SBCryptoProv.SB_OPTYPE_HASH));
        assertTrue(SBCryptoProvUtils.isKeyDrivenOperation(SBCryptoProv.SB_OPTYPE_VERIFY_DETACHED));
        assertFalse(SBCryptoProvUtils.isKeyDrivenOperation(SBCryptoProv.SB_OPTYPE_HASH));
        assertTrue(SBCryptoProvUtils.isSecretKeyOperation(SBCryptoProv.SB_OPTYPE_SIGN_DETACHED));
        assertFalse(SBCryptoProvUtils.isSecretKeyOperation(SBCryptoProv.SB_OPTYPE_ENCRYPT));
    }

    @Test
    void symmetricParametersGiveTheIVAndTheRC2KeyLength()
    {
        int[] KeyLen = {-1};
        byte[][] IV = {null};
        // CBC ciphers: an OCTET STRING holding the IV
        assertTrue(SBCryptoProvUtils.extractSymmetricCipherParams(new byte[0], new byte[] {0x04, 0x03, 1, 2, 3}, KeyLen, IV));
        assertArrayEquals(new byte[] {1, 2, 3}, IV[0]);
        assertEquals(0, KeyLen[0]);
        // RC2-CBC: SEQUENCE { version 58 (128 bits), iv }
        assertTrue(SBCryptoProvUtils.extractSymmetricCipherParams(new byte[0], new byte[] {0x30, 0x07, 0x02, 0x01, 58, 0x04, 0x02, 9, 8}, KeyLen, IV));
        assertArrayEquals(new byte[] {9, 8}, IV[0]);
        assertEquals(128, KeyLen[0]);
        // no IV, a truncated element, or nothing at all
        assertFalse(SBCryptoProvUtils.extractSymmetricCipherParams(new byte[0], new byte[] {0x05, 0x00}, KeyLen, IV));
        assertFalse(SBCryptoProvUtils.extractSymmetricCipherParams(new byte[0], new byte[] {0x04, 0x05, 1}, KeyLen, IV));
        assertFalse(SBCryptoProvUtils.extractSymmetricCipherParams(new byte[0], null, KeyLen, IV));
        assertEquals(0, IV[0].length);
    }
}
