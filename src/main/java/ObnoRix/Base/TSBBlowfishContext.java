/*
 * Holds a cipher state of eighteen int words and four 256-int tables, laid out like a Blowfish
 * context. The constructor allocates the tables. clone builds a fresh context and fills it through
 * fpcDeepCopy. fpcDeepCopy copies the words by value and passes each table to
 * fpc_copy_shallow_array, with the destination's own array as the target.
 */
package ObnoRix.Base;

public final class TSBBlowfishContext extends org.freepascal.rtl.FpcBaseRecordType
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   public int P0;
   public int P1;
   public int P2;
   public int P3;
   public int P4;
   public int P5;
   public int P6;
   public int P7;
   public int P8;
   public int P9;
   public int P10;
   public int P11;
   public int P12;
   public int P13;
   public int P14;
   public int P15;
   public int P16;
   public int P17;
   public int[] S0;
   public int[] S1;
   public int[] S2;
   public int[] S3;
   /**
    * Each instance gets its own four tables, which clone and fpcDeepCopy use as copy targets.
    */
   public TSBBlowfishContext()
   {
      S0 = new int[256];
      S1 = new int[256];
      S2 = new int[256];
      S3 = new int[256];
   }

   public final Object clone()
   {
      TSBBlowfishContext copy = new TSBBlowfishContext();
      Object result = null;
      result = copy;
      // This must run after the constructor, because the tables of copy are the arrays the data
      // goes into.
      fpcDeepCopy(copy);
      return result;
   }

   public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType _dest)
   {
      TSBBlowfishContext res = null;
      // _dest must be a TSBBlowfishContext, or the cast throws ClassCastException.
      res = (TSBBlowfishContext)_dest;
      res.P0 = P0;
      res.P1 = P1;
      res.P2 = P2;
      res.P3 = P3;
      res.P4 = P4;
      res.P5 = P5;
      res.P6 = P6;
      res.P7 = P7;
      res.P8 = P8;
      res.P9 = P9;
      res.P10 = P10;
      res.P11 = P11;
      res.P12 = P12;
      res.P13 = P13;
      res.P14 = P14;
      res.P15 = P15;
      res.P16 = P16;
      res.P17 = P17;
      // The tables are copied into the destination's arrays rather than assigned, so res keeps its
      // own array references.
      org.freepascal.rtl.system.fpc_copy_shallow_array(S0, res.S0, -1, -1);
      org.freepascal.rtl.system.fpc_copy_shallow_array(S1, res.S1, -1, -1);
      org.freepascal.rtl.system.fpc_copy_shallow_array(S2, res.S2, -1, -1);
      org.freepascal.rtl.system.fpc_copy_shallow_array(S3, res.S3, -1, -1);
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

}
