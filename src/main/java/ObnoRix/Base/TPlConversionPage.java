/*
 * Data record for one conversion page: a Chars table, HiBytes, a Prefixes bit set, a low and high
 * char index, and a link to a prior page by index and char.
 */
package ObnoRix.Base;

import java.util.BitSet;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TPlConversionPage extends FpcBaseRecordType
{
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target){
        final TPlConversionPage trg=(TPlConversionPage) target;
        trg.Chars = Chars;
        trg.HiBytes = HiBytes;
        trg.Prefixes = Prefixes;
        trg.CharsLoIndex = CharsLoIndex;
        trg.CharsHiIndex = CharsHiIndex;
        trg.PriorPageIndex = PriorPageIndex;
        trg.PriorPageChar = PriorPageChar;
    }
    /**
     * Prefixes is left null here.
     */
    public final void fpcInitializeRec(){
        Chars = new short[]{};
        HiBytes = new byte[]{};
    }
    public short[] Chars;
    public byte[] HiBytes;
    public BitSet Prefixes;
    public byte CharsLoIndex;
    public byte CharsHiIndex;
    public byte PriorPageIndex;
    public byte PriorPageChar;
    public static void fpc_init_typed_consts_helper()
    {
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
