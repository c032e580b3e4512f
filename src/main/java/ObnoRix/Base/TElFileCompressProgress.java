/*
 * Pairs a TSBLzmaProgressFunc callback with an unpacked size for compression progress reporting.
 * The constructor starts the callback as an unset object.
 */
package ObnoRix.Base;

public class TElFileCompressProgress extends ICompressProgress
{
   public TSBLzmaProgressFunc progress;
   public long unpackedSize;

   public TElFileCompressProgress()
   {
      super();
      progress = new TSBLzmaProgressFunc();
   }
   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }
}
