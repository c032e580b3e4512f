package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** TElBCrypt (OpenBSD bcrypt password hashes) on published test vectors. */
class TElBCryptTest
{
  @Test
  void checksPublishedHashes()
  {
    assertTrue(TElBCrypt.checkPassword(TElBCrypt.class, "", "$2a$06$DCq7YPn5Rq63x1Lad4cll.TV4S6ytwfsfvkgY8jIucDrjc8deX1s."));
    assertTrue(TElBCrypt.checkPassword(TElBCrypt.class, "a", "$2a$06$m0CrhHm10qJ3lXRY.5zDGO3rS2KdeeWLuGmsfGlMfOxih58VYVfxe"));
    assertFalse(TElBCrypt.checkPassword(TElBCrypt.class, "b", "$2a$06$m0CrhHm10qJ3lXRY.5zDGO3rS2KdeeWLuGmsfGlMfOxih58VYVfxe"));
  }

  @Test
  void encryptsWithTheGivenSaltAndCost()
  {
    String h = TElBCrypt.encryptPassword(TElBCrypt.class, "a", TElBCrypt.base64Decode(TElBCrypt.class, "m0CrhHm10qJ3lXRY.5zDGO"), 6);
    assertEquals("$2a$06$m0CrhHm10qJ3lXRY.5zDGO3rS2KdeeWLuGmsfGlMfOxih58VYVfxe", h);
  }

  @Test
  void malformedHashesAreRefused()
  {
    assertThrows(EElBCryptException.class, () -> TElBCrypt.checkPassword(TElBCrypt.class, "a", "$1$short"));
    assertThrows(EElBCryptException.class, () -> TElBCrypt.checkPassword(TElBCrypt.class, "a", "$2a$06$m0CrhHm10qJ3lXRY.5zDG!3rS2KdeeWLuGmsfGlMfOxih58VYVfxe"));
  }
}
