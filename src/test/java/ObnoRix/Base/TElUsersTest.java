package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TElUsersTest
{
  private static TElUsers storage() throws Exception
  {
    TElUsers users = new TElUsers();
    users.setOnCreateNewUser(new TSBOnCreateNewUserEvent(() -> new TElCustomUser()));
    return users;
  }

  private static TElCustomUser user(String name, String password)
  {
    TElCustomUser u = new TElCustomUser(name);
    u.setPassword(password);
    return u;
  }

  @Test
  void usersSavedToAFileLoadBackAndAuthenticate(@TempDir Path dir) throws Exception
  {
    TElUsers users = storage();
    users.addUser(user("alice", "Secret#1"));
    users.addUser(user("bob", "hunter2"));
    String file = dir.resolve("users.dat").toString();
    users.setFileName(file);
    users.setFilePassword("storage key");
    users.save();

    byte[] raw = Files.readAllBytes(Path.of(file));
    // signature 0x07D3F101 little-endian, then a 5-byte nonce and the user count
    assertArrayEquals(new byte[] {1, (byte) 0xF1, (byte) 0xD3, 7}, java.util.Arrays.copyOf(raw, 4));
    assertEquals(2, raw[9]);
    assertFalse(new String(raw, "ISO-8859-1").contains("alice"));

    TElUsers loaded = storage();
    loaded.load(file, "storage key");
    assertEquals(2, loaded.getCount());
    assertTrue(loaded.isValidPassword("alice", "Secret#1"));
    assertTrue(loaded.isValidPassword("BOB", "hunter2"));
    assertFalse(loaded.isValidPassword("alice", "hunter2"));
    assertFalse(loaded.isValidPassword("carol", "Secret#1"));
  }

  @Test
  void aUserWithANonAsciiNameIsSavedAndLoaded(@TempDir Path dir) throws Exception
  {
    TElUsers users = storage();
    users.addUser(user("東京太郎", ""));
    users.addUser(user("bob", "hunter2"));
    String file = dir.resolve("users.dat").toString();
    users.setFileName(file);
    users.setFilePassword("storage key");
    users.save();

    TElUsers loaded = storage();
    loaded.load(file, "storage key");
    assertEquals(2, loaded.getCount());
    assertEquals("東京太郎", loaded.getUsers(0).getName());
    assertTrue(loaded.isValidPassword("東京太郎", ""));
    assertTrue(loaded.isValidPassword("bob", "hunter2"));
  }

  @Test
  void passwordIsKeptAsItsMD5Digest()
  {
    TElCustomUser u = user("alice", "abc");
    // RFC 1321 test vector
    assertEquals("900150983cd24fb0d6963f7d28e17f72", u.getPassword());
    assertTrue(u.isValidPassword("abc"));
    assertFalse(u.isValidPassword("ABC"));
    u.setPassword("");
    assertEquals("", u.getPassword());
  }

  @Test
  void aStoredUserIsEditedOnlyWhileLocked() throws Exception
  {
    TElUsers users = storage();
    TElCustomUser alice = user("alice", "old");
    users.addUser(alice);
    assertThrows(EElUserStorageError.class, () -> alice.setPassword("new"));
    users.lockUser(alice);
    assertEquals(0, users.getCount());
    alice.setPassword("new");
    users.unlockUser(alice);
    assertTrue(users.isValidPassword("alice", "new"));
    assertFalse(users.isValidPassword("alice", "old"));
  }

  @Test
  void namesAreUniqueWithoutRegardToCase() throws Exception
  {
    TElUsers users = storage();
    users.addUser(user("alice", "a"));
    assertThrows(EElUserStorageError.class, () -> users.addUser(user("ALICE", "b")));
    assertSame(users.getUsers(0), users.findUser("Alice"));
    users.deleteUser("aLiCe");
    assertEquals(0, users.getCount());
    assertNull(users.findUser("alice"));
  }

  @Test
  void storageErrors() throws Exception
  {
    TElUsers users = storage();
    assertThrows(EElUserStorageError.class, () -> users.saveToStream(new TElMemoryStream(), ""));
    assertThrows(EElUserStorageError.class, () -> users.loadFromStream(new TElMemoryStream(), null));
    TElMemoryStream junk = new TElMemoryStream(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, 0, 8);
    assertThrows(EElUserStorageError.class, () -> users.loadFromStream(junk, "pw"));

    TElUsers saved = storage();
    saved.addUser(user("alice", "x"));
    TElMemoryStream stream = new TElMemoryStream();
    saved.saveToStream(stream, "pw");
    stream.setPosition(0);
    TElUsers noFactory = new TElUsers();
    assertThrows(EElUserStorageError.class, () -> noFactory.loadFromStream(stream, "pw"));
  }

  @Test
  void loadingAMissingFileLeavesTheUsers(@TempDir Path dir) throws Exception
  {
    TElUsers users = storage();
    users.addUser(user("alice", "x"));
    users.load(new File(dir.toFile(), "none.dat").getPath(), "pw");
    assertEquals(1, users.getCount());
  }
}
