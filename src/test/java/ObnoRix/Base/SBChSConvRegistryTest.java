package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Finding a charset by name, alias or description, and listing the registered ones. */
class SBChSConvRegistryTest
{
  /** Collects the names that SBChSConv.enumCharsets hands to its callback, up to a limit. */
  public static class Collector
  {
    final List<String> names = new ArrayList<>();
    int limit = Integer.MAX_VALUE;

    public boolean add(String Category, String Description, String Name, String Aliases, Object UserData)
    {
      names.add(Name + "|" + Category + "|" + Description);
      return names.size() >= limit;
    }
  }

  static TEnumCharsetsProc proc(Collector c)
  {
    return new TEnumCharsetsProc(c, "add", new Class[] {String.class, String.class, String.class, String.class, Object.class});
  }

  @Test
  void findsCharsetsByNameAliasOrDescriptionAndListsThem()
  {
    assertEquals("koi8-r", SBChSConv.createCharset("csKOI8R").getName());
    assertEquals("shift_jis", SBChSConv.createCharset("CP932").getName());
    assertEquals("big5", SBChSConv.getCharsetNameByAlias("CN-BIG5"));
    assertEquals("cp950", SBChSConv.createCharsetByDescription("chinese traditional (windows-950)").getName());

    Collector c = new Collector();
    SBChSConv.enumCharsets(proc(c), null);
    assertTrue(c.names.contains("utf-8|Unicode|Unicode (UTF-8)"));
    assertTrue(c.names.contains("windows-1251|Cyrillic|Cyrillic (Windows-1251)"));
    assertTrue(c.names.contains("iso-2022-kr|Korean|Korean (ISO-2022-KR)"));
    assertTrue(c.names.contains("big5|Chinese|Chinese Traditional (Big5)"));
    assertTrue(c.names.contains("x-ebcdic-hebrew|Hebrew|IBM EBCDIC Israel (Hebrew)"));
  }

  @Test
  void unknownNamesFallBackToIso88591()
  {
    assertEquals("iso-8859-1", SBChSConv.createCharset("no-such-charset").getName());
    assertEquals("iso-8859-1", SBChSConv.createCharsetByDescription("No such charset").getName());
    assertEquals("iso-8859-1", SBChSConv.getCharsetNameByAlias("no-such-charset"));
    assertEquals("iso-8859-1", SBChSConv.createSystemDefaultCharset().getName());
  }

  @Test
  void enumerationStopsWhenTheCallbackSaysSo()
  {
    Collector c = new Collector();
    c.limit = 3;
    SBChSConv.enumCharsets(proc(c), null);
    assertEquals(3, c.names.size());
  }
}
