package ObnoRix.Base;

import static ObnoRix.Base.SymTestUtil.hex;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The RC2-CBC algorithm parameters of RFC 2268 section 6, as PKCS#5 encryption writes and reads them. */
class RC2ParametersTest
{
  static final byte[] IV = hex("0102030405060708");

  @Test
  void writesAndReadsTheVersionOfTheEffectiveKeyLength()
  {
    byte[][] params = {null};
    SBRC2.writeASN1Params(IV, 40, params);
    // 40 bits are version 160, an INTEGER of two bytes
    assertEquals("300e020200a004080102030405060708", hex(params[0]));
    byte[][] iv = {null};
    int[] bits = {0};
    assertTrue(SBRC2.parseASN1Params(params[0], iv, bits));
    assertEquals(40, bits[0]);
    assertArrayEquals(IV, iv[0]);

    SBRC2.writeASN1Params(IV, 128, params);
    assertEquals("300d02013a04080102030405060708", hex(params[0]));
    assertTrue(SBRC2.parseASN1Params(params[0], iv, bits));
    assertEquals(128, bits[0]);
  }

  @Test
  void aMissingVersionMeans32BitsAndOtherFormsAreRefused()
  {
    byte[][] iv = {null};
    int[] bits = {0};
    assertTrue(SBRC2.parseASN1Params(hex("300a04080102030405060708"), iv, bits));
    assertEquals(32, bits[0]);
    assertFalse(SBRC2.parseASN1Params(hex("04080102030405060708"), iv, bits));
    assertFalse(SBRC2.parseASN1Params(new byte[0], iv, bits));
  }
}
