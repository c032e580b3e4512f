/*
 * A fixed-length byte store backed by a java.nio.ByteBuffer. Every read and write checks the index
 * against the length recorded at construction. The sizing constructor allocates the buffer and
 * writes zero into each slot through setArrayData.
 */
package ObnoRix.Base;

public class TSBByteDataArray extends org.freepascal.rtl.TObject
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   java.nio.ByteBuffer Data_Array;
   int Data_Length;
   public TSBByteDataArray(int Len)
  {
      super();
   int i = 0;
      Data_Array = java.nio.ByteBuffer.allocate(Len);
      Data_Length = Len;
      {
       // The loop runs i from 0 to Len - 1. i starts at -1, so the first increment lands on 0. For
       // Len = 3 the body runs at 0, 1 and 2, and Len = 0 skips it.
       int _Invar1 = Len - 1;
         i = 0;
         if (_Invar1 >= i)
         {
            i--;
            do
            {
               i++;
               {
                  setArrayData(Byte.parseByte("0"), i);
               }
            }
            while (!(_Invar1 <= i));
         }
      }
   }

   public void Destroy()
   {
      Data_Array = null;
      super.Destroy();
   }

   public final byte getArrayData(int Index)
   {
      byte result = 0;
      byte Res = 0;
        // Example: with Data_Length 4, Index 4 or -1 raises ERangeError.
        if ((Index < Data_Length) && (Index >= 0))
           Res = (byte) (Data_Array.get(Index) & 0xFF);
        else
        {
           throw new ERangeError("Out of index!");
        }
      result = Res;
     return result;
   }

   /**
    * A write outside 0..Data_Length-1 raises ERangeError.
    */
   public final void setArrayData(byte Data, int Index)
   {
   if ((Index < Data_Length) && (Index >= 0))
   Data_Array.put(Index, (byte) (Data & 0xFF));
   else
   throw new ERangeError("Out of index!");
   }

   /**
    * Leaves Data_Array null and Data_Length 0, so every index fails the range check.
    */
   public TSBByteDataArray()
   {
      super();
   }
   static
   {
      fpc_init_typed_consts_helper();
   }

}
