// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

/** The root of every Pascal class: freeing an object runs its destructor. */
public class TObject
{
  public TObject()
  {
  }

  public void Destroy()
  {
  }

  public void Free()
  {
    Destroy();
  }
}
