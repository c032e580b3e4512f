/*
 * Shows a TSBDataArray as signed bytes. setData stores each byte widened to its unsigned form, and
 * getData masks the element to its low 8 bits and narrows it back.
 */
package ObnoRix.Base;

public class TSBByteArray extends TSBDataArray
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   public final byte getData(int Index)
   {
      byte result = 0;
      // Example: a stored 255 reads back as byte -1.
      result = (byte) (getArrayData(Index) & 0xFF);
     return result;
   }

   public final void setData(byte Data, int Index)
   {
      setArrayData((short) (Data & 0xFF), Index);
   }

   public TSBByteArray(int Len)
   {
      super(Len);
   }
   public TSBByteArray()
   {
      super();
   }
   static
   {
      fpc_init_typed_consts_helper();
   }

}
