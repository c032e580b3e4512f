/*
 * Shows a TSBUInt32Array as a sequence of bytes, four to each int word, with byte 0 in the low
 * bits and indexes shifted by Offset. getData pulls out one byte with a shifted mask. setData
 * rewrites a word with one byte replaced.
 */
package ObnoRix.Base;

public class TSBByteonUInt32Array extends org.freepascal.rtl.TObject
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   public TSBUInt32Array Base_Array;
   /**
    * Added to every index before the word and bit position are worked out. The sizing constructor
    * sets it to 0.
    */
   public long Offset;
   public TSBByteonUInt32Array(TSBUInt32Array Base, String ParentName)
   {
      Base_Array = Base;
      Offset = 0;
   }

   public void Destroy()
   {
      super.Destroy();
   }

   // Byte N lives in item N / 4, at bit offset (N mod 4) * 8
   public final byte getData(int Index)
   {
      byte result = 0;
      int Item = 0;
     {
       int bits = 0;
           if (Base_Array == null)
              throw new RuntimeException("Child byte array not defined!");
           // Example: Index 5 with Offset 0 gives bits 8, mask 0xFF00 and word 1, so the byte is
           // (word & 0xFF00) >>> 8.
           bits = (int) (((Index + Offset) & 3) << 3);
           Item = Integer.parseInt("FF", 16) << bits;
           Item = (int) (Item & Base_Array.getData((int) ((Index + Offset) >>> 2)));
           // The unsigned shift stops the top byte, whose mask 0xFF000000 is negative, from
           // sign-extending.
           Item = Item >>> bits;
           result = (byte) (Item & 0xFF);
     }
     return result;
   }

   public final void setData(byte Data, int Index)
   {
      int Item = 0;
     {
       int bits = 0;
           // Unlike getData, a missing base array makes this write do nothing instead of raising
           // an error.
           if (Base_Array != null)
           {
              bits = (int) (((Index + Offset) & 3) << 3);
              Item = Integer.parseInt("FF", 16) << bits;
           Item = ~Item;
              Item = Item & ~0;
              Item = Item & Base_Array.getData((int) ((Index + Offset) >>> 2));
              // Masking Data to 0..255 stops a negative byte from sign-extending over the other
              // three bytes of the word.
              Item = Item | (Data & 0xFF) << bits;
              Base_Array.setData(Item, (int) ((Index + Offset) >>> 2));
           }
     }
   }

   public TSBByteonUInt32Array()
   {
      super();
   }
   static
   {
      fpc_init_typed_consts_helper();
   }

}
