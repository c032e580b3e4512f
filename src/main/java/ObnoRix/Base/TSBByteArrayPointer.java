/*
 * Gives TSBArrayPointer a byte-typed interface. Each method converts between a signed byte and the
 * 0..255 value the base class handles.
 */
package ObnoRix.Base;

public class TSBByteArrayPointer extends TSBArrayPointer
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   public final void setData(byte Data, int Index)
   {
      // Masking stores -128 as 128 instead of sign-extending it to a negative short.
      super.setData((short) (Data & 0xFF), Index);
   }

   public final byte getData_2(int Index)
   {
      byte result = 0;
      // Masking to the low 8 bits before narrowing gives the same byte that setData stored.
      result = (byte) (super.getData(Index) & 0xFF);
     return result;
   }

   public final byte getAtPtr_2()
   {
      byte result = 0;
      result = (byte) (super.getAtPtr() & 0xFF);
     return result;
   }

   public TSBByteArrayPointer(TSBDataArray Base, String ParentName)
   {
      super(Base, ParentName);
   }
   public TSBByteArrayPointer()
   {
      super();
   }
   static
   {
      fpc_init_typed_consts_helper();
   }

}
