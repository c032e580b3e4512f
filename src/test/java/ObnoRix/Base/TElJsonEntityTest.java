package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The JSON reader and writer (SBJSON, TElJsonEntity, TElJsonObject, TElJsonArray, TElJsonValue). */
class TElJsonEntityTest
{
  @Test
  void parsesAndWritesADocument()
  {
    String text = " {\"name\": \"Caf\\u00e9 \\\"A\\\"\\\\\\/\\n\\t\", \"n\": -12.5e3, \"i\": 42,"
        + " \"ok\": true, \"no\": false, \"none\": null,"
        + " \"list\": [1, \"two\", [], {}, {\"x\": [null]}]} ";
    TElJsonObject doc = (TElJsonObject) TElJsonEntity.read(TElJsonEntity.class, text);

    assertEquals("Caf\u00e9 \"A\"\\/\n\t", doc.getStringValue("name"));
    assertEquals(-12500.0, doc.getDoubleValue("n"));
    assertEquals(42, doc.getIntegerValue("i"));
    assertTrue(doc.getBooleanValue("ok"));
    assertFalse(doc.getBooleanValue("no"));
    assertTrue(doc.isNullValue("none"));
    TElJsonArray list = doc.getArray("list");
    assertEquals(5, list.getLength());
    assertEquals(1, list.getIntegerValue(0));
    assertEquals("two", list.getStringValue(1));
    assertEquals(0, list.getArray(2).getLength());
    assertEquals(0, list.getObject(3).getCount());
    assertTrue(list.getObject(4).getArray("x").isNullValue(0));

    // members keep their order, numbers keep their text, and only quote, backslash and control
    // characters are escaped
    String compact = "{\"name\":\"Caf\u00e9 \\\"A\\\"\\\\/\\n\\t\",\"n\":-12.5e3,\"i\":42,\"ok\":true,"
        + "\"no\":false,\"none\":null,\"list\":[1,\"two\",[],{},{\"x\":[null]}]}";
    assertEquals(compact, doc.write());

    // the indented form reads back to the same document
    String indented = doc.write(' ', 2);
    assertTrue(indented.contains("\r\n  \"i\": 42,\r\n"));
    assertEquals(compact, TElJsonEntity.read(TElJsonEntity.class, indented).write());

    // the byte forms are UTF-8
    byte[][] buf = new byte[][] { new byte[0] };
    int n = doc.write(buf, 0);
    assertArrayEquals(compact.getBytes(StandardCharsets.UTF_8), buf[0]);
    assertEquals(buf[0].length, n);
    assertEquals(compact, TElJsonEntity.read(TElJsonEntity.class, buf[0]).write());
  }

  @Test
  void buildsADocument()
  {
    TElJsonObject doc = new TElJsonObject();
    doc.setStringValue("s", "\u0001<\u00fc>");
    doc.setIntegerValue("i", 7);
    doc.setBooleanValue("b", false);
    doc.setNullValue("z");
    TElJsonArray arr = new TElJsonArray();
    arr.append("a");
    arr.append(true);
    TElJsonObject inner = new TElJsonObject();
    inner.setStringValue("k", "v");
    arr.append(inner);
    doc.setArray("arr", arr);
    doc.setObject("obj", inner);
    assertEquals("{\"s\":\"\\u0001<\u00fc>\",\"i\":7.0,\"b\":false,\"z\":null,\"arr\":[\"a\",true,{\"k\":\"v\"}],"
        + "\"obj\":{\"k\":\"v\"}}", doc.write());

    // setObject stores a copy: changing the source afterwards leaves the document as it was
    inner.setStringValue("k", "changed");
    assertEquals("v", doc.getObject("obj").getStringValue("k"));
    TElJsonObject copy = (TElJsonObject) doc.clone_2();
    copy.getObject("obj").setStringValue("k", "w");
    assertEquals("v", doc.getObject("obj").getStringValue("k"));
  }

  @ParameterizedTest
  @ValueSource(strings = { "", "   ", "{", "[1,2", "{\"a\" 1}", "{\"a\":1,}", "[1,]", "{\"a\":tru}",
      "{\"a\":nul}", "{\"a\":\"x\\qy\"}", "{\"a\":\"\\u12\"}", "{\"a\":\"open}", "{\"\":1}", "{\"a\":12x}",
      "{\"a\":+1}", "{a:1}", "\"text\"", "42", "[1 2]", "{\"a\":1]" })
  void rejectsMalformedText(String text)
  {
    assertThrows(EElJsonError.class, () -> TElJsonEntity.read(TElJsonEntity.class, text));
  }

  @Test
  void rejectsUnsupportedEncodingsAndLoneValues()
  {
    byte[] utf16le = "{}".getBytes(StandardCharsets.UTF_16LE);
    EElJsonError e = assertThrows(EElJsonError.class, () -> TElJsonEntity.read(TElJsonEntity.class, utf16le));
    assertTrue(e.getMessage().contains("UTF-16LE"));
    byte[] utf16be = "{}".getBytes(StandardCharsets.UTF_16BE);
    assertThrows(EElJsonError.class, () -> TElJsonEntity.read(TElJsonEntity.class, utf16be));
    assertThrows(EElJsonError.class, () -> TElJsonEntity.read(TElJsonEntity.class, new byte[] { '{' }));

    // only an object or an array may be the root of a document
    assertThrows(EElJsonError.class, () -> new TElJsonValue("x").write());
  }

  @Test
  void rejectsWrongValueTypes()
  {
    TElJsonObject doc = (TElJsonObject) TElJsonEntity.read(TElJsonEntity.class, "{\"a\":[1],\"s\":\"x\"}");
    assertThrows(EElJsonError.class, () -> doc.getStringValue("a"));
    assertThrows(EElJsonError.class, () -> doc.getObject("s"));
    assertThrows(EElJsonError.class, () -> doc.getStringValue("missing"));
    assertThrows(EElJsonError.class, () -> doc.setStringValue("a", "y"));
    assertThrows(EElJsonError.class, () -> doc.getArray("a").getStringValue(5));
    assertEquals("dflt", doc.getStringValue("missing", "dflt"));
  }
}
