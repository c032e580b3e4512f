/*
 * Message texts for user-store errors. The two rs entries are format strings with one %s
 * placeholder that is filled with a file name. The other messages are fixed text and name the
 * FilePassword, OnCreateNewUser and LockUser steps the user store requires.
 */
package ObnoRix.Base;

public final class SBUsers
{
  public static final String SUserExists = "User already exists";
  public static final String SCannotCreateNewUser = "Can not create new user. Use OnCreateNewUser to create proper user class";
  public static final String SCanNotLoadUsers = "Can not load users data. FilePassword not set";
  public static final String SInvalidUserFile = "Invalid users file";
  public static final String SCanNotSaveUsers = "Can not save users data. FilePassword not set";
  public static final String rsCannotCreateFile = "Cannot create file \"%s\"";
  public static final String rsCannotOpenFile = "Cannot open file \"%s\"";
  public static final String SCannotEditUser = "Lock user with TElUsers.LockUser before editing";
}
