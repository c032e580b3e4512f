package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElCertStorageError;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBProgressFunc;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.PKCS11Token;

/**
 * Jobs of the PKCS#11 certificate storage (TElPKCS11CertStorage, SBPKCS11CertStorage): the
 * storage, a consumer of the stand-in token's slot, reads the token's certificates when a session
 * logs in or out. Each certificate object is loaded with TElX509Certificate.loadFromBuffer, which
 * calls the licence check: the rescan of a token holding a certificate raises it, and the context
 * the rescan builds is made from behind it (the certificate read as 06a reads it) and bound to the
 * private key object of the same ID, which then signs through the PKCS#11 crypto provider.
 * Input: the leaf certificate and its key (leaf.der, leaf.pk8) of src/test/resources/x509store.
 */
class TElPKCS11CertStorageTest
{
  static final int RSA = 29697, SHA256 = 28932;
  static final byte[] KEY_ID = {0x4C, 0x45, 0x41, 0x46};

  PKCS11SessionFixture fx;
  TElPKCS11CertStorage storage;
  TElPKCS11SessionInfo session;

  static byte[] resource(String Name) throws Exception
  {
    try (InputStream in = TElPKCS11CertStorageTest.class.getResourceAsStream("/x509store/" + Name))
    {
      return in.readAllBytes();
    }
  }

  /** leaf.der read as TElX509Certificate.loadFromBuffer reads it behind its licence check */
  static TElX509Certificate leaf() throws Exception
  {
    return ObnoRix.Base.X509StoreCRLTest.cert("leaf.der");
  }

  static RSAPrivateCrtKey leafKey() throws Exception
  {
    return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(resource("leaf.pk8")));
  }

  static byte[] unsigned(java.math.BigInteger V)
  {
    byte[] b = V.toByteArray();
    return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
  }

  @BeforeEach
  void openWithTheStorageAsConsumer()
  {
    fx = new PKCS11SessionFixture();
    storage = new TElPKCS11CertStorage();
    fx.module.getSlot(0).addConsumer(storage.FPKCS11Consumer);
    session = fx.open(false, storage.FPKCS11Consumer);
  }

  @AfterEach
  void done()
  {
    storage.closeSession();
    storage.FModule = null; // the fixture's module, which the fixture unloads
    fx.close();
    storage.Free();
  }

  /** the certificate and its private key written to the token, as a token is issued */
  void issueToken() throws Exception
  {
    TElX509Certificate cert = leaf();
    TElPKCS11AttributeList c = new TElPKCS11AttributeList();
    c.add(0x11L, cert.getCertificateBinary());
    c.add(SBPKCS11Base.CKA_ID, KEY_ID);
    session.addObject(TSBPKCS11ObjectType.otX509Certificate, true, false, true, c);
    RSAPrivateCrtKey k = leafKey();
    TElPKCS11AttributeList p = new TElPKCS11AttributeList();
    p.add(0x100L, 0L); // CKA_KEY_TYPE CKK_RSA
    p.add(SBPKCS11Base.CKA_ID, KEY_ID);
    p.add(0x120L, unsigned(k.getModulus()));
    p.add(0x122L, unsigned(k.getPublicExponent()));
    p.add(0x123L, unsigned(k.getPrivateExponent()));
    p.add(SBPKCS11Base.CKA_SIGN, new byte[] {1});
    session.addObject(TSBPKCS11ObjectType.otPrivateKey, true, true, true, p);
  }

  @Test
  void rescanOfATokenWithACertificateRaisesTheLicenceError() throws Exception
  {
    // an empty token: the login rescans it and finds nothing
    session.login(1, PKCS11Token.USER_PIN);
    assertEquals(0, storage.getCount());
    issueToken();
    // the logout rescans the token, which now holds a certificate to load
    assertThrows(EElLicenseError.class, () -> session.logout());
  }

  /**
   * A caller opens the storage on the token and adds a certificate: the storage writes it to the
   * token, then reads the token's certificates back, which raises the licence error. openSession
   * raises it first, in the module's openSession: the storage is then set up as open() and
   * openSession() leave it, with the fixture's module and session.
   */
  @Test
  void anOpenedStorageWritesTheCertificateToTheToken() throws Exception
  {
    storage.FModule = fx.module;
    assertThrows(EElLicenseError.class, () -> storage.openSession(0, false));
    storage.FSession = session;
    session.login(1, PKCS11Token.USER_PIN);
    TElX509Certificate cert = leaf();
    assertThrows(EElLicenseError.class, () -> storage.add(cert, false));
    assertEquals(1, PKCS11Token.objectCount());
    assertArrayEquals(cert.getCertificateBinary(), session.getObject(0).getAttribute(0x11L));
  }

  @Test
  void certificateIsBoundToItsTokenKeyAndSigns() throws Exception
  {
    session.login(1, PKCS11Token.USER_PIN);
    issueToken();
    session.clearObjectInstances();
    session.refreshObjectList();
    // the context of the certificate object, as refreshCertificateContexts builds it
    TElPKCS11StgCtx ctx = new TElPKCS11StgCtx();
    ctx.Session = session;
    ctx.CertObject = (TElPKCS11X509CertificateObject) session.getObjectBySubjectOrID(TSBPKCS11ObjectType.otX509Certificate, new byte[0], KEY_ID);
    ctx.Certificate = leaf();
    ctx.Hash = TElPKCS11CertStorage.hexSHA1(ctx.Certificate.getCertificateBinary());
    TElPKCS11Object priv = session.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPrivateKey, ctx.CertObject.getSubject(), ctx.CertObject.getKeyID());
    assertInstanceOf(TElPKCS11PrivateKeyObject.class, priv);
    ctx.PrivKeyObject = (TElPKCS11PrivateKeyObject) priv;
    storage.attachKey(ctx);
    storage.FCtxList.add_2(ctx);
    assertEquals(1, storage.getCount());
    assertSame(ctx.Certificate, storage.getCertificate(0));

    // the certificate's key is the token key: the token hashes and signs
    TElCustomCryptoKey key = ctx.Certificate.getKeyMaterial().getKey();
    TElPKCS11CryptoProvider prov = (TElPKCS11CryptoProvider) key.getCryptoProvider();
    ((TElPKCS11CryptoProviderOptions) prov.getOptions()).setForceUseForIndirectHashingOperations(true);
    TElCPParameters params = new TElCPParameters();
    params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(SHA256), (byte) 0);
    byte[] data = "signed by the token".getBytes(StandardCharsets.US_ASCII);
    byte[][] out = {new byte[512]};
    int[] size = {512};
    prov.sign(RSA, key, true, data, 0, data.length, out, 0, size, params, new TSBProgressFunc(), null);
    Signature v = Signature.getInstance("SHA256withRSA");
    v.initVerify(java.security.cert.CertificateFactory.getInstance("X.509")
        .generateCertificate(new java.io.ByteArrayInputStream(resource("leaf.der"))).getPublicKey());
    v.update(data);
    assertTrue(v.verify(java.util.Arrays.copyOf(out[0], size[0])), "a signature the certificate's public key verifies");

    // removing the certificate destroys its object on the token
    int before = PKCS11Token.objectCount();
    storage.remove(0);
    assertEquals(0, storage.getCount());
    assertEquals(before - 1, PKCS11Token.objectCount());
    EElCertStorageError e = assertThrows(EElCertStorageError.class, () -> storage.remove(0));
    assertEquals(SBPKCS11CertStorage.SIndexOutOfBounds, e.getMessage());
  }

  @Test
  void certificateStorageNamesLeadBackToTheirContext() throws Exception
  {
    TElPKCS11StgCtx ctx = new TElPKCS11StgCtx();
    ctx.Session = session;
    ctx.Certificate = leaf();
    ctx.Hash = TElPKCS11CertStorage.hexSHA1(ctx.Certificate.getCertificateBinary());
    storage.FCtxList.add_2(ctx);
    TElPKCS11SlotInfo slot = session.getSlot();
    ctx.Certificate.setBelongsTo(TElPKCS11CertStorage.BT_PKCS11);
    ctx.Certificate.setStorageName("PKCS#11\r\n" + slot.getTokenSerial() + "\r\n" + ctx.Hash + "\r\n" + slot.getSlotID()
        + "\r\n" + SBUtils.binaryToString(fx.module.getUniqueID()) + "\r\n" + SBUtils.binaryToString(storage.getUniqueID()) + "\r\n");
    // the storage finds its contexts through the modules the application loaded
    SBPKCS11Base.ModuleList.FList.add(fx.module);
    try
    {
      assertSame(ctx, SBPKCS11CertStorage.getContextByCertificate(ctx.Certificate));
      // a certificate whose context left the storage
      storage.FCtxList.removeAt(0);
      assertNull(SBPKCS11CertStorage.getContextByCertificate(ctx.Certificate));
    }
    finally
    {
      SBPKCS11Base.ModuleList.FList.remove(fx.module);
    }
    // a certificate of no token
    EElCertStorageError e = assertThrows(EElCertStorageError.class, () -> SBPKCS11CertStorage.getContextByCertificate(leaf()));
    assertEquals(SBPKCS11CertStorage.SNotPKCS11Certificate, e.getMessage());
  }

  @Test
  void addingNeedsASessionAndClosingTheSlotLeavesIt() throws Exception
  {
    EElCertStorageError e = assertThrows(EElCertStorageError.class, () -> storage.add(leaf(), false));
    assertEquals(SBPKCS11CertStorage.SPKCS11ProviderNotOpened, e.getMessage());
    // the slot ends the storage's sessions and the storage leaves the slot
    TElPKCS11SlotInfo slot = fx.module.getSlot(0);
    storage.FPKCS11Consumer.closeAllSessions(slot);
    assertEquals(0, slot.getConsumerCount());
  }
}
