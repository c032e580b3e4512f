package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SBRandomTest
{
  @Test
  void twoCallsGiveDifferentBytes()
  {
    byte[] a = new byte[32];
    byte[] b = new byte[32];
    SBRandom.sbRndGenerate(a, 32);
    SBRandom.sbRndGenerate(b, 32);
    assertFalse(java.util.Arrays.equals(a, b));

    TElRandom rnd = new TElRandom();
    assertFalse(java.util.Arrays.equals(rnd.generate(32), rnd.generate(32)));
    assertFalse(java.util.Arrays.equals(new TElRandom().generate(32), new TElRandom().generate(32)));
  }

  @Test
  void seededGeneratorRepeats()
  {
    byte[] seed = {1, 2, 3, 4, 5};
    TElRandom r1 = new TElRandom();
    TElRandom r2 = new TElRandom();
    r1.randomize(seed);
    r2.randomize(seed);
    assertArrayEquals(r1.generate(64), r2.generate(64));
    // mixing more seed into one of them makes the streams part
    r1.seed(new byte[] {9});
    assertFalse(java.util.Arrays.equals(r1.generate(16), r2.generate(16)));
    // the same time seed gives the same stream
    assertArrayEquals(new TElRandom(12345L).generate(16), new TElRandom(12345L).generate(16));
  }

  @Test
  void anEmptySeedLeavesTheStreamAsItWas()
  {
    byte[] seed = {1, 2, 3, 4, 5};
    TElRandom r1 = new TElRandom();
    TElRandom r2 = new TElRandom();
    r1.randomize(seed);
    r2.randomize(seed);
    r1.randomize(new byte[0]);
    assertArrayEquals(r2.generate(32), r1.generate(32));
  }

  @Test
  void offsetGenerateFillsOnlyTheGivenRange()
  {
    TElRandom rnd = new TElRandom();
    byte[] buf = new byte[40];
    rnd.generate(buf, 8, 16);
    for (int i = 0; i < 8; i++)
      assertEquals(0, buf[i]);
    for (int i = 24; i < 40; i++)
      assertEquals(0, buf[i]);
    boolean any = false;
    for (int i = 8; i < 24; i++)
      any |= buf[i] != 0;
    assertTrue(any);
  }

  @Test
  void boundedNumbersAndStrings()
  {
    for (int i = 0; i < 200; i++)
    {
      int n = SBRandom.sbRndGenerate(7);
      assertTrue(n >= 0 && n < 7);
    }
    String s = SBRandom.sbRndString(40, "xyz");
    assertEquals(40, s.length());
    assertTrue(s.matches("[xyz]+"));
    assertTrue(SBRandom.sbRndString(30).matches("[a-zA-Z0-9]{30}"));
  }
}
