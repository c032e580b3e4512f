/*
 * Wraps a bound callable taking a byte buffer with positions, a hash array with offset and mask, a
 * heads array with offset and count, and an int array. invoke boxes the int arguments into a
 * ten-element array and ignores any result.
 */
package ObnoRix.Base;

public final class TMf_GetHeads_Func extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TMf_GetHeads_Func(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TMf_GetHeads_Func(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TMf_GetHeads_Func()
  {

  }

  public final void invoke(byte[] bufBase, int p, int pos, int[] hash, int hashPos, int hashMask, int[] heads, int headsPos, int numHeads, int[] crc)
  {
    // Arguments are passed by position, so their order here must match the bound method's
    // parameter list.
    Object[] args = new Object[10];

    args[0] = bufBase;
    args[1] = p;
    args[2] = pos;
    args[3] = hash;
    args[4] = hashPos;
    args[5] = hashMask;
    args[6] = heads;
    args[7] = headsPos;
    args[8] = numHeads;
    args[9] = crc;

    invokeObjectFunc(args);
  }

}
