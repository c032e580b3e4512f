/*
 * A public-field state record for a threaded match finder: it holds two TElMtSync objects,
 * references to function objects, hash and CRC tables and a link to a TElMatchFinder, with no
 * logic of its own.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMatchFinderMt extends TObject {
    public int pointerToCurPos;
    public int btBuf;
    public int btBufPos;
    public int btBufPosLimit;
    public int lzPos;
    public int btNumAvailBytes;
    public int[] hash;
    public int fixedHashSize;
    public int historySize;
    public int[] crc;
    public TMf_Mix_Matches_Func MixMatchesFunc;
    /**
     * Both sync objects are created with the record, so code using them never has to check for
     * null.
     */
    public TElMtSync btSync = new TElMtSync();
    /**
     * A fixed 128-byte scratch array, allocated when the record is built.
     */
    public byte[] btDummy = new byte[128];
    public int[] hashBuf;
    public int hashBufPos;
    public int hashBufPosLimit;
    public int hashNumAvail;
    public int son;
    public int matchMaxLen;
    public int numHashBytes;
    public int pos;
    public int buffer;
    public int cyclicBufferPos;
    public int cyclicBufferSize;
    public int cutValue;
    public TElMtSync hashSync = new TElMtSync();
    public TMf_GetHeads_Func GetHeadsFunc;
    public TElMatchFinder MatchFinder;

    /**
     * Only calls the parent constructor; the field initializers above run as part of it.
     */
    public TElMatchFinderMt()
    {
        super();
    }
}
