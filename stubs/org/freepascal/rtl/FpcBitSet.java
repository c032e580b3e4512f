// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.util.BitSet;

/** A Pascal set of small ordinals. */
public final class FpcBitSet extends BitSet
{
  public boolean contains(int element)
  {
    return element >= 0 && get(element);
  }
}
