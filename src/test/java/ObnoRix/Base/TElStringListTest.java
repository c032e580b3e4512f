package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TElStringListTest
{
  @Test
  void stringListAddSortFindAndText()
  {
    TElStringList list = new TElStringList();
    list.add("pear");
    list.addObject("apple", Integer.valueOf(1));
    list.add("fig");
    list.setSorted(true);
    assertEquals("apple\r\nfig\r\npear\r\n", list.getText());
    assertEquals(Integer.valueOf(1), list.getObject(0));
    int[] index = new int[1];
    assertTrue(list.find("fig", index));
    assertEquals(1, index[0]);
    assertFalse(list.find("grape", index));
    assertEquals(2, index[0]);
    // a sorted list places new entries in order and refuses insertion at an index
    assertEquals(2, list.add("grape"));
    assertThrows(EElStringListError.class, () -> list.insert(0, "zzz"));

    TElStringList copy = new TElStringList();
    copy.setText("one\r\ntwo\n\nthree\r");
    assertEquals(4, copy.getCount());
    assertEquals("", copy.getString(2));
    assertEquals("three", copy.getString(3));
  }

  @Test
  void reversingARangeTakesTheObjectsAlong()
  {
    TElStringList list = new TElStringList();
    for (int i = 0; i < 5; i++)
      list.addObject("s" + i, Integer.valueOf(i));
    list.reverse(1, 3);
    assertEquals("s0\r\ns3\r\ns2\r\ns1\r\ns4\r\n", list.getText());
    for (int i = 0; i < 5; i++)
      assertEquals(Integer.valueOf(list.getString(i).substring(1)), list.getObject(i));
  }

  @Test
  void clearingASubListViewRemovesOnlyItsItems()
  {
    ArrayList items = new ArrayList();
    TElStringList list = new TElStringList();
    for (int i = 0; i < 6; i++)
    {
      items.add_2(Integer.valueOf(i));
      list.addObject("s" + i, Integer.valueOf(i));
    }
    items.subList(2, 4).clear();
    assertEquals(java.util.List.of(0, 1, 4, 5), items);
    list.subList(2, 4).clear();
    assertEquals("s0\r\ns1\r\ns4\r\ns5\r\n", list.getText());
    for (int i = 0; i < 4; i++)
      assertEquals(Integer.valueOf(list.getString(i).substring(1)), list.getObject(i));
  }

  @Test
  void namesValuesAndCase()
  {
    TElStringList list = new TElStringList();
    list.add("Host", "example.org");
    list.add("Port=443");
    assertEquals("example.org", list.value("host"));
    assertEquals(1, list.indexOfName("PORT"));
    assertEquals("Port", list.name(1));
    list.setValue("Port", "");
    assertEquals(1, list.getCount());
    list.setValue("User", "bob");
    assertEquals("User=bob", list.getString(1));
    assertEquals(0, list.indexOf("HOST=EXAMPLE.ORG"));
    list.setCaseSensitive(true);
    assertEquals(-1, list.indexOf("HOST=EXAMPLE.ORG"));
    assertEquals(-1, list.indexOfName("host"));
  }

  @Test
  void hashTableIsAStringList()
  {
    HashTable table = new HashTable();
    table.add("k", "v");
    assertEquals("v", table.value("k"));
  }

  @Test
  void byteArrayListAddSortFind()
  {
    TElByteArrayList list = new TElByteArrayList();
    byte[] b = {2, 1};
    list.add(b);
    list.add(new byte[] {1, 2, 3});
    list.add(new byte[] {1, 2});
    list.add(new byte[] {(byte) 0xFF});
    b[0] = 9;
    // items are copies: changing the caller's array changes nothing
    assertEquals(2, list.getItem(0)[0]);
    list.sort();
    assertArrayEquals(new byte[] {1, 2}, list.getItem(0));
    assertArrayEquals(new byte[] {1, 2, 3}, list.getItem(1));
    assertArrayEquals(new byte[] {2, 1}, list.getItem(2));
    assertArrayEquals(new byte[] {(byte) 0xFF}, list.getItem(3));
    assertEquals(1, list.indexOf(new byte[] {1, 2, 3}));
    assertEquals(-1, list.indexOf(new byte[] {7}));
    list.delete(0);
    list.delete(10);
    assertEquals(3, list.getCount());
    TElByteArrayList other = new TElByteArrayList();
    other.assign(list);
    assertEquals(3, other.getCount());
    list.clear();
    assertEquals(0, list.getCount());
    assertArrayEquals(new byte[] {1, 2, 3}, other.getItem(0));
  }

  @Test
  void tokenizerSplitsDelimitedText()
  {
    TElStringTokenizer tok = new TElStringTokenizer();
    tok.setDelimiters(",");
    tok.setSourceString(" a, b ,,qop=\"auth,auth-int\" ,");
    TElStringList all = tok.getAll();
    assertEquals(3, all.getCount());
    assertEquals("b", all.getString(1));
    assertEquals("qop=\"auth,auth-int\"", all.getString(2));

    tok.setDelimiters(".");
    tok.setReturnEmptyTokens(true);
    tok.setSourceString("h..s.t.u");
    String[] token = new String[1];
    assertTrue(tok.getNext(token));
    assertEquals("h", token[0]);
    assertTrue(tok.getNext(token));
    assertEquals("", token[0]);
    assertTrue(tok.getNext(token));
    assertTrue(tok.getRest(token));
    assertEquals("t.u", token[0]);
    assertFalse(tok.getNext(token));

    tok.setDelimiters("|");
    tok.setTrimQuotes(true);
    tok.setTrimSpaces(false);
    tok.setSourceString("\"x|y\"| z");
    assertEquals(2, tok.getAll().getCount());
    tok.setSourceString("\"x|y\"| z");
    assertTrue(tok.getNext(token));
    assertEquals("x|y", token[0]);
    assertTrue(tok.getNext(token));
    assertEquals(" z", token[0]);
  }
}
