package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.freepascal.rtl.AnsistringClass;
import org.junit.jupiter.api.Test;

class TPlConvBufferTest
{
  static TElMemoryStream stream(String s)
  {
    byte[] b = s.getBytes(StandardCharsets.US_ASCII);
    return new TElMemoryStream(b, 0, b.length);
  }

  @Test
  void checkStringAndGetLongReadOnFromTheCursor()
  {
    TPlConvBuffer buf = new TPlConvBuffer();
    TElMemoryStream s = stream("xABC");
    TSBBoolean exists = new TSBBoolean();
    assertEquals('x', buf.getByte(s, exists));
    // the string starts after the byte already read
    assertTrue(buf.checkString(s, new AnsistringClass("AB".getBytes(StandardCharsets.US_ASCII), (short) 0), 0));
    assertEquals('C', buf.getByte(s, exists));

    buf = new TPlConvBuffer();
    s = stream("ABCDE");
    assertEquals(0x44434241, buf.getLong(s, exists));
    assertTrue(TSBBoolean.assign(exists));
    // a second value cut short after one byte: only that byte is left to read
    buf.getLong(s, exists);
    assertFalse(TSBBoolean.assign(exists));
    assertEquals('E', buf.getByte(s, exists));
  }
}
