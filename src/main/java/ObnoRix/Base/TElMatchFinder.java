/*
 * A plain holder of match-finder state, with public fields that other code reads and writes
 * directly and no behaviour of its own; only the crc table is allocated here.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMatchFinder extends TObject {
    public int buffer;
    public int pos;
    public int posLimit;
    public int streamPos;
    public int lenLimit;
    public int cyclicBufferPos;
    public int cyclicBufferSize;
    public boolean streamEndWasReached;
    public boolean btMode;
    public boolean bigHash;
    public boolean directInput;
    public int matchMaxLen;
    public int[] hash;
    public int son;
    public int hashMask;
    public int cutValue;
    public byte[] bufferBase;
    public ISeqInStream stream;
    public int blockSize;
    public int keepSizeBefore;
    public int keepSizeAfter;
    public int numHashBytes;
    public int directInputRem;
    public int historySize;
    public int fixedHashSize;
    public int hashSizeSum;
    public int res;
    /**
     * Made with 256 entries when the object is built, while every other array field starts out
     * null and every int starts at zero.
     */
    public int[] crc = new int[256];
    public int numRefs;
}
