/*
 * Groups mutable state as public fields with no methods beyond an empty constructor, so any code
 * that uses it reads and writes the fields directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElRangeEnc extends TObject {
    public int range;
    public byte cache;
    public long low;
    public long cacheSize;
    public int buf;
    public int bufLim;
    public byte[] bufBase;
    public ISeqOutStream outStream;
    public long processed;
    public int res;

    static {
        fpc_init_typed_consts_helper();
    }
    
    public TElRangeEnc() {
        super();
    }
    
    public static void fpc_init_typed_consts_helper() {

    }
    
}
