package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.freepascal.rtl.AnsistringClass;
import org.junit.jupiter.api.Test;

/** The pooled string streams that TPlConverter reads and writes. */
class TPlStringStreamTest
{
  @Test
  void wideAndAnsiStreamsHoldTheirStrings()
  {
    TPlWideStringStream w = SBChSConv.getWideStringStreamPool().acquireStream();
    w.setData("Zü");
    byte[] b = new byte[8];
    assertEquals(4, w.read(b, 0, 8));
    assertArrayEquals(new byte[] {'Z', 0, (byte) 0xFC, 0}, java.util.Arrays.copyOf(b, 4));
    w.write(new byte[] {'!', 0}, 0, 2);
    assertEquals("Zü!", w.getData());
    SBChSConv.getWideStringStreamPool().releaseStream(w);

    TPlAnsiStringStream a = SBChSConv.getAnsiStringStreamPool().acquireStream();
    a.setData(new AnsistringClass(new byte[] {1, 2, 3}, (short) 0));
    a.seek(1, TSBSeekOrigin.soFromBeginning);
    assertEquals(2, a.readByte());
    a.seek(1, TSBSeekOrigin.soFromEnd);
    assertEquals(4, a.getLength());
    assertArrayEquals(new byte[] {1, 2, 3, 0}, a.getData().bytes);
    SBChSConv.getAnsiStringStreamPool().releaseStream(a);
  }

  @Test
  void poolHandsOutReleasedStreamsAgainCleared()
  {
    TPlAnsiStringStreamPool pool = new TPlAnsiStringStreamPool();
    TPlAnsiStringStream s = pool.acquireStream();
    s.setData(new AnsistringClass(new byte[] {7}, (short) 0));
    assertNotSame(s, pool.acquireStream());
    pool.releaseStream(s);
    TPlAnsiStringStream again = pool.acquireStream();
    assertSame(s, again);
    assertEquals(0, again.getLength());
  }

  @Test
  void wideStreamKeepsWholeCharacters()
  {
    TPlWideStringStream w = new TPlWideStringStream();
    w.setLength(3);
    assertEquals(4, w.getLength());
  }
}
