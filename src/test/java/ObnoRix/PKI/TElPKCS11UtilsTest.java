package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.SBUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TElPKCS11Utils: single attributes of a token object, read and written one at a time. */
class TElPKCS11UtilsTest
{
  final PKCS11SessionFixture fx = new PKCS11SessionFixture();

  @AfterEach
  void done()
  {
    fx.close();
  }

  @Test
  void readsAndWritesSingleAttributes()
  {
    TElPKCS11SessionInfo s = fx.open(false, null);
    TElPKCS11AttributeList a = TElPKCS11SessionInfoTest.labelled("note", new byte[] {1});
    // CKA_VALUE_LEN as an 8-byte little-endian CK_ULONG holding 2^32 + 2
    a.add(0x161L, new byte[] {2, 0, 0, 0, 1, 0, 0, 0});
    s.addObject(TSBPKCS11ObjectType.otData, false, false, true, a);
    long h = TElPKCS11SessionInfoTest.find(s, "note").getHandle();
    assertEquals(0x100000002L, TElPKCS11Utils.getULongAttribute(TElPKCS11Utils.class, fx.module, s.getHandle(), h, 0x161L, 0L));

    TElPKCS11Utils.setBufferTypeAttribute(TElPKCS11Utils.class, fx.module, s.getHandle(), h, SBPKCS11Base.CKA_LABEL, SBUtils.bytesOfString("renamed"));
    assertEquals("renamed", SBUtils.stringOfBytes(TElPKCS11Utils.getObjectAttribute(TElPKCS11Utils.class, fx.module, s.getHandle(), h, SBPKCS11Base.CKA_LABEL)));
  }
}
