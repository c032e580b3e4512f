package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Making built-in ciphers by algorithm id, OID and MAC through the factories, and their key objects. */
class SymmetricFactoryTest
{
  static byte[] oid(TByteArrayConst c)
  {
    return TByteArrayConst.assign(c);
  }

  @Test
  void theFactoryMakesCiphersByIdOidAndMac() throws Exception
  {
    TElBuiltInSymmetricCryptoFactory factory = new TElBuiltInSymmetricCryptoFactory();
    assertEquals(16, factory.getRegisteredClassCount());
    TElBuiltInSymmetricCrypto byId = factory.createInstance(28674, TSBBuiltInSymmetricCryptoMode.cmECB);
    assertInstanceOf(TElBuiltInDESSymmetricCrypto.class, byId);
    assertEquals(8, byId.getBlockSize());
    TElBuiltInSymmetricCrypto byOid = factory.createInstance(oid(SBConstants.SB_OID_AES256_CBC), TSBBuiltInSymmetricCryptoMode.cmCBC);
    assertInstanceOf(TElBuiltInAESSymmetricCrypto.class, byOid);
    assertEquals(32, byOid.getKeySize());
    assertInstanceOf(TElBuiltInAEADChaCha20Poly1305SymmetricCrypto.class,
        factory.createInstance(28708, 29462, TSBBuiltInSymmetricCryptoMode.cmAEADChaCha20Poly1305));
    assertInstanceOf(TElBuiltInChaCha20SymmetricCrypto.class, factory.createInstance(28708, TSBBuiltInSymmetricCryptoMode.cmDefault));

    int[] keyLen = {0};
    int[] blockLen = {0};
    assertTrue(factory.getDefaultKeyAndBlockLengths(28675, keyLen, blockLen));
    assertEquals(24, keyLen[0]);
    assertEquals(8, blockLen[0]);
    assertTrue(factory.getDefaultKeyAndBlockLengths(oid(SBConstants.SB_OID_SEED), keyLen, blockLen));
    assertEquals(16, keyLen[0]);
    assertEquals(16, blockLen[0]);
  }

  @Test
  void unknownAlgorithmsGiveNothing() throws Exception
  {
    TElBuiltInSymmetricCryptoFactory factory = new TElBuiltInSymmetricCryptoFactory();
    assertNull(factory.createInstance(12345, TSBBuiltInSymmetricCryptoMode.cmCBC));
    assertFalse(factory.isAlgorithmSupported(12345));
    assertFalse(factory.isAlgorithmSupported(new byte[] {1, 2, 3}));
    assertFalse(factory.getDefaultKeyAndBlockLengths(12345, new int[1], new int[1]));
    assertTrue(factory.isAlgorithmSupported(oid(SBConstants.SB_OID_RC4)));
    // IDEA comes only with the extended factory
    assertFalse(factory.isAlgorithmSupported(28692));
    assertTrue(new TElBuiltInExtendedSymmetricCryptoFactory().isAlgorithmSupported(28692));
  }

  @Test
  void aCipherConstructedForAnotherAlgorithmIsRefused()
  {
    EElSymmetricCryptoError e = assertThrows(EElSymmetricCryptoError.class,
        () -> new TElBuiltInDESSymmetricCrypto(28677, TSBBuiltInSymmetricCryptoMode.cmCBC));
    assertEquals(88081, e.getErrorCode());
  }

  @Test
  void theBuiltInKeyGeneratesKeysAndIvsOfWholeBytes()
  {
    TElBuiltInSymmetricCryptoKey key = new TElBuiltInSymmetricCryptoKey(null);
    key.generate(128, null, new TSBProgressFunc(), null);
    assertEquals(16, key.getValue().length);
    assertEquals(128, key.getBits());
    key.generateIV(64);
    assertEquals(8, key.getIV().length);
    EElSymmetricCryptoError e = assertThrows(EElSymmetricCryptoError.class, () -> key.generate(100, null, new TSBProgressFunc(), null));
    assertEquals(88100, e.getErrorCode());
  }
}
