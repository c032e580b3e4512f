/*
 * Wraps a callable target that takes a byte buffer, a start index, a size and a parameter object,
 * and returns a boolean. invoke boxes the arguments into an Object array in declared order, passes
 * it to the inherited invokeObjectFunc and unboxes the Boolean result. The Callback constructor
 * binds an interface implementation by name and parameter types.
 */
package ObnoRix.Base;

public final class TSBBzip2OutputFunc extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public boolean tsbBzip2OutputFuncCallback(byte[] Buffer, int StartIndex, int Size, org.freepascal.rtl.TObject Param);
   }
   public TSBBzip2OutputFunc(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBBzip2OutputFunc(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBBzip2OutputFunc()
   {
      super();
   }
   public boolean invoke(byte[] Buffer, int StartIndex, int Size, org.freepascal.rtl.TObject Param)
   {
      boolean func_result = false;
      Object[] args = new Object [4];
      args[0] = Buffer;
      args[1] = StartIndex;
      args[2] = Size;
      args[3] = Param;
      // The target must return a Boolean, which the cast then unboxes into the result.
      func_result = (Boolean)(invokeObjectFunc(args));
      return func_result;
   }
   public TSBBzip2OutputFunc(Callback intf) throws java.lang.ClassNotFoundException
   {
      // "[B" is the JVM name of byte[]. Looking it up through Class.forName is why this
      // constructor declares ClassNotFoundException.
      super(intf, "tsbBzip2OutputFuncCallback", new Class[] {Class.forName("[B"), int.class, int.class, org.freepascal.rtl.TObject.class});
   }
}
