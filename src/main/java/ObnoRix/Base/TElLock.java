package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** A lock taken for reading or for writing and given back with done(). */
public abstract class TElLock extends TObject
{
  public abstract void readLock();

  public abstract void writeLock();

  public abstract void done();
}
