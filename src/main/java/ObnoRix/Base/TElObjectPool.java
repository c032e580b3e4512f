package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Pools released objects of one class: get() hands back the last object put, or a new instance of
 * the class when the pool is empty. FSize counts the objects held. Cleanup shrinks the pool as the
 * byte-array pools do: when objects come back more often than they are taken, or the pool has been
 * idle for FTTL milliseconds.
 */
public class TElObjectPool extends TElPool
{
  protected java.util.ArrayList FList;
  protected Class FClass;

  public TElObjectPool(TElLock Lock, Class Cls)
  {
    super(Lock);
    FClass = Cls;
    FList = new java.util.ArrayList();
  }

  @Override
  protected Object doGet() throws IllegalAccessException, InstantiationException
  {
    if (FList.isEmpty())
      return FClass.newInstance();
    FSize--;
    return FList.remove(FList.size() - 1);
  }

  @Override
  protected void doPut(Object O)
  {
    // the same instance put twice is held once, so it cannot be handed to two callers
    if (!FList.contains(O))
    {
      FList.add(O);
      FSize++;
    }
  }

  @Override
  protected void doCleanup()
  {
    if (FGets == 0 && FPuts == 0)
      return;
    double Coof = (double) FGets / FPuts;
    long Diff = System.currentTimeMillis() - FLastGet;
    if (!(Coof < 1 || FTTL <= Diff))
      return;
    int Keep = Coof >= 1 ? FList.size() - 1 : (int) Math.round(Coof * FList.size());
    while (FList.size() > Math.max(Keep, 0))
      freeObject(FList.remove(FList.size() - 1));
    FSize = FList.size();
    FGets = 0;
    FPuts = 0;
  }

  @Override
  protected void doRelease()
  {
    while (!FList.isEmpty())
      freeObject(FList.remove(FList.size() - 1));
    FGets = 0;
    FPuts = 0;
    FSize = 0;
  }

  private static void freeObject(Object O)
  {
    if (O instanceof TObject)
      ((TObject) O).Free();
  }

  @Override
  public Class getNodeClass()
  {
    return FClass;
  }
}
