package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.SBUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.PKCS11Token;

/** Job: a session on the token: log in, create, list, read, copy and destroy objects. */
class TElPKCS11SessionInfoTest
{
  final PKCS11SessionFixture fx = new PKCS11SessionFixture();

  @AfterEach
  void done()
  {
    fx.close();
  }

  static TElPKCS11AttributeList labelled(String Label, byte[] Value)
  {
    TElPKCS11AttributeList a = new TElPKCS11AttributeList();
    a.add(SBPKCS11Base.CKA_LABEL, SBUtils.bytesOfString(Label));
    a.add(0x11L, Value);
    return a;
  }

  static TElPKCS11Object find(TElPKCS11SessionInfo S, String Label)
  {
    for (int i = 0; i < S.getObjectCount(); i++)
      if (SBUtils.stringOfBytes(S.getObject(i).getAttribute(SBPKCS11Base.CKA_LABEL)).equals(Label))
        return S.getObject(i);
    return null;
  }

  @Test
  void createsListsReadsCopiesAndDestroysObjects()
  {
    TElPKCS11SessionInfo s = fx.open(false, null);
    s.login(1, PKCS11Token.USER_PIN);
    assertTrue(s.getSlot().getLoggedIn());
    s.addObject(TSBPKCS11ObjectType.otData, true, true, true, labelled("note", new byte[] {1, 2, 3}));
    assertEquals(1, PKCS11Token.objectCount());

    s.clearObjectInstances();
    s.refreshObjectList();
    TElPKCS11Object o = find(s, "note");
    assertInstanceOf(TElPKCS11DataObject.class, o);
    assertTrue(o.getToken());
    assertArrayEquals(new byte[] {1, 2, 3}, o.getAttribute(0x11L));

    int copy = s.copyObject(o, false, false, true, labelled("copy", new byte[] {9}));
    assertInstanceOf(TElPKCS11DataObject.class, s.getObject(copy));
    assertFalse(s.getObject(copy).getToken());
    assertArrayEquals(new byte[] {9}, s.getObject(copy).getAttribute(0x11L));
    assertEquals(2, PKCS11Token.objectCount());

    s.removeObject(o);
    assertNull(find(s, "note"));
    assertEquals(1, PKCS11Token.objectCount());
  }

  @Test
  void aWrongPinIsRefused()
  {
    TElPKCS11SessionInfo s = fx.open(true, null);
    EElPKCS11ModuleError e = assertThrows(EElPKCS11ModuleError.class, () -> s.login(1, "0000"));
    assertEquals(0xA0, e.getErrorCode()); // CKR_PIN_INCORRECT
    assertFalse(s.getSlot().getLoggedIn());
  }

  @Test
  void aReadOnlySessionCannotCreateTokenObjects()
  {
    TElPKCS11SessionInfo s = fx.open(true, null);
    EElPKCS11ModuleError e = assertThrows(EElPKCS11ModuleError.class,
        () -> s.addObject(TSBPKCS11ObjectType.otData, true, false, true, labelled("x", new byte[0])));
    assertEquals(0xB5, e.getErrorCode()); // CKR_SESSION_READ_ONLY
    assertEquals(0, s.getObjectCount());
    // a session object is fine
    s.addObject(TSBPKCS11ObjectType.otData, false, false, true, labelled("x", new byte[0]));
    assertEquals(1, s.getObjectCount());
  }

  @Test
  void privateObjectsAreSeenOnlyAfterLogin()
  {
    TElPKCS11SessionInfo s = fx.open(false, null);
    assertThrows(EElPKCS11ModuleError.class,
        () -> s.addObject(TSBPKCS11ObjectType.otData, true, true, true, labelled("secret", new byte[] {7})));
    s.login(1, PKCS11Token.USER_PIN);
    s.addObject(TSBPKCS11ObjectType.otData, true, true, true, labelled("secret", new byte[] {7}));
    s.addObject(TSBPKCS11ObjectType.otData, true, false, true, labelled("public", new byte[] {8}));
    s.logout();
    s.clearObjectInstances();
    s.refreshObjectList();
    assertNull(find(s, "secret"));
    assertNotNull(find(s, "public"));
  }

  @Test
  void unsupportedObjectTypesAreRefusedBeforeTheTokenIsAsked()
  {
    TElPKCS11SessionInfo s = fx.open(false, null);
    assertThrows(EElPKCS11ModuleError.class, () -> s.addObject(TSBPKCS11ObjectType.otHWFeature, false, null));
    assertEquals(0, PKCS11Token.objectCount());
  }

  @Test
  void objectsAreFoundBySubjectOrID()
  {
    TElPKCS11SessionInfo s = fx.open(false, null);
    byte[] subject = {0x30, 0x02, 0x05, 0x00};
    s.addObject(TSBPKCS11ObjectType.otPublicKey, false, false, true, publicKey(subject, new byte[] {1}));
    assertNotNull(s.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPublicKey, subject, new byte[] {1}));
    // the subject matches but the ID differs: both must match by default
    assertNull(s.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPublicKey, subject, new byte[] {2}));
    assertNotNull(s.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPublicKey, subject, new byte[] {2}, true, false));
    assertNull(s.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPrivateKey, subject, new byte[] {1}));
    // an empty name (30 00) counts as no subject: the ID alone decides
    s.addObject(TSBPKCS11ObjectType.otPublicKey, false, false, true, publicKey(new byte[] {0x30, 0}, new byte[] {5}));
    assertNotNull(s.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPublicKey, subject, new byte[] {5}));
  }

  static TElPKCS11AttributeList publicKey(byte[] Subject, byte[] ID)
  {
    TElPKCS11AttributeList a = new TElPKCS11AttributeList();
    a.add(0x100L, 0L); // CKK_RSA
    a.add(SBPKCS11Base.CKA_SUBJECT, Subject);
    a.add(SBPKCS11Base.CKA_ID, ID);
    a.add(0x120L, new byte[] {1});
    a.add(0x122L, new byte[] {3});
    return a;
  }
}
