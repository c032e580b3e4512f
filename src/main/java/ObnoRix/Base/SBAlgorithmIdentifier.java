/*
 * Converts between INTEGER tag content and a bare big-endian magnitude: reading drops one leading
 * 00 byte and writing adds one when the top bit is set. Tags with other ids pass their content
 * through unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBAlgorithmIdentifier
{
    static final String SInvalidAlgorithmIdentifer = "Invalid algorithm identifier";
    static final String SUnknownAlgorithmIdentifier = "Unknown algorithm identifier";
    static final String SInvalidAlgorithmParameters = "Invalid algorithm identifier parameters";
    static final String SUnsupportedAlgorithmParameters = "Unsupported algorithm parameters";
    static final String SInvalidParameter = "Invalid parameter";
    
    /**
     * Only tag id 2 (INTEGER) gets special handling. Any leading 00 is dropped, even when the next
     * byte is below 0x80, so 00 80 reads as 80, 00 05 as 05, and a lone 00 as an empty array.
     * Empty content returns SBUtils.emptyArray().
     */
    static final byte[] readASN1TagData(TElASN1SimpleTag Tag)
    {
	    byte[] result;

        result = new byte[0];

        if ((Tag.getContent()!= null ? Tag.getContent().length : 0) != 0)
        {
            if ((Tag.getTagId() & 0xff) == 2 && ((int)Tag.getContent()[0] & 0xff) == 0)
            {
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Tag.getContent()!= null ? Tag.getContent().length : 0) - 1], false, true);

                if ((result != null ? result.length : 0) > 0)
                    SBUtils.sbMove(Tag.getContent(), 1, result, 0, result != null ? result.length : 0);
            }
            else
                result = Tag.getContent();
        }
        else
            result = SBUtils.emptyArray();

        return result;
    }
    
    /**
     * This is the writing side of readASN1TagData for INTEGER tags: a first byte of 0x80 or more
     * gets a 00 prepended, so 80 becomes 00 80, while 05 is stored as it is. Tags with other ids
     * store Value unchanged, and an empty or null Value stores an empty array.
     */
    static final void writeASN1TagData(TElASN1SimpleTag Tag, byte[] Value)
    {
	    byte[] Content = new byte[0];

	    if ((Value != null ? Value.length : 0) != 0)
        {
            if ((Tag.getTagId() & 0xff) == 2 && ((int)Value[0] & 0xff) >= 0x80)
            {
                Content = (byte[])system.fpc_setlength_dynarr_generic(Content, new byte[(Value != null ? Value.length : 0) + 1], false, true);
                Content[0] = 0;
                SBUtils.sbMove(Value, 0, Content, 1, Value != null ? Value.length : 0);
                Tag.setContent(Content);

                {
                    byte[][] Initial_73 = null;

                    system.fpc_initialize_array_dynarr(Initial_73 = new byte [1] [] , 0);
                    Initial_73[0] = Content;
                    SBUtils.releaseArray(Initial_73);
                    Content = Initial_73[0];
                }
            }
            else
                Tag.setContent(Value);
        }
        else
            Tag.setContent(SBUtils.emptyArray());
    }
}
