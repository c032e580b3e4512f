package ObnoRix.Base;

/** Windows system store location opened by SBX509.openSystemStoreByName, in the order of its switch. */
public enum TSBStorageAccessType
{
  satCurrentService,
  satCurrentUser,
  satCurrentUserGroupPolicy,
  satLocalMachine,
  satLocalMachineEnterprise,
  satLocalMachineGroupPolicy,
  satServices,
  satUsers;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBStorageAccessType fpcValueOf(int value)
  {
    return values()[value];
  }
}
