/*
 * Gives a seekable input stream a FileRead callback, which the constructor creates as an empty
 * TSBLzmaInputFunc.
 */
package ObnoRix.Base;

public class TElFileInStream extends ISeekInStream
{
   public TSBLzmaInputFunc FileRead;

   public TElFileInStream()
   {
      super();
      FileRead = new TSBLzmaInputFunc();
   }
   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }
}
