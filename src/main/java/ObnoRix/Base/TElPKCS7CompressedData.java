/*
 * Holds the fields of a compressed-content structure: version, content type, a fragment size that
 * defaults to 65536, and the compressed bytes kept as a list of data-source parts. Parts enter
 * through the add methods or getDataSource, are joined by getCompressedContent, and are freed by
 * clearContentParts and Destroy, so the list owns every entry.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7CompressedData extends TObject
{
    TElPKCS7Message FOwner;
    int FVersion = 0;
    byte[] FContentType = SBUtils.emptyArray();
    ArrayList FCompressedContentParts = new ArrayList(); // of TElASN1DataSource
    int FFragmentSize = 65536;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Stores a new data source filled by DataSource.clone, leaving the passed object with the
     * caller.
     */
    final int addContentPart(TElASN1DataSource DataSource)
    {
        int result = 0;
        TElASN1DataSource DS = null;
        DS = new TElASN1DataSource();
        DataSource.clone(DS);
        result = FCompressedContentParts.add_2(DS);
        return result;
    }
    
    final int addContentPart(byte[] value)
    {
        int result = 0;
        TElASN1DataSource DS = null;
        DS = new TElASN1DataSource();
        DS.init(value);
        result = FCompressedContentParts.add_2(DS);
        return result;
    }
    
    /**
     * Frees each part while the list still references it, then empties the list.
     */
    final void clearContentParts()
    {
        int I = 0;
        // Destroy all DataSource objects held by the list first
        for (I = 0; I <= FCompressedContentParts.getCount() - 1; I++)
            ((TElASN1DataSource)FCompressedContentParts.getItem(I)).Free();
        // Then clear the list
        FCompressedContentParts.clear();
    }
    
    public final int getCompressedContentPartCount()
    {
        int result = 0;
        result = FCompressedContentParts.getCount();
        return result;
    }
    
    /**
     * Concatenates every part in order, e.g. parts of 10 and 6 bytes yield 16 bytes; with no parts
     * it returns the empty array.
     */
    public final byte[] getCompressedContent()
    {
        byte[] result = new byte[0];
        int I = 0;
        result = SBUtils.emptyArray();
        for (I = 0; I <= FCompressedContentParts.getCount() - 1; I++)
            result = SBUtils.sbConcatArrays(result, ((TElASN1DataSource)FCompressedContentParts.getItem(I)).toBuffer());
        return result;
    }
    
    public final void setCompressedContent(byte[] value)
    {
        clearContentParts();
        addContentPart(value);
    }
    
    /**
     * Adds an empty part when the list is empty, so part 0 always exists for the caller to fill.
     */
    public final TElASN1DataSource getDataSource()
    {
        TElASN1DataSource result = null;
        if (getCompressedContentPartCount() == 0)
            FCompressedContentParts.add_2(new TElASN1DataSource());
        
        result = getCompressedContentPart(0);
        return result;
    }
    
    public final boolean saveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
    {
        boolean result = false;
        result = false;
        return result;
    }
    
    public final void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }
    
    /**
     * Returns null for an out-of-range index, e.g. -1 or a value equal to the count.
     */
    public final TElASN1DataSource getCompressedContentPart(int value)
    {
        TElASN1DataSource result = null;
        if ((value < 0) || (FCompressedContentParts.getCount() <= value))
        {
            result = null;
            return result;
        }
        
        result = (TElASN1DataSource)(FCompressedContentParts.getItem(value));
        return result;
    }
    
    public TElPKCS7CompressedData()
    {
        super();
        FOwner = null;
    }
    
    @Override
    public void Destroy()
    {
        // Parts are freed before the list that holds them is released.
        clearContentParts();
        Object[] contentPartsRef = new Object[] { FCompressedContentParts };
        SBUtils.freeAndNil(contentPartsRef);
        FCompressedContentParts = (ArrayList)(contentPartsRef[0]);
        super.Destroy();
    }
    
    public int getVersion()
    {
        int result = 0;
        result = FVersion;
        return result;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
    public byte[] getContentType()
    {
        byte[] result = new byte[0];
        result = FContentType;
        return result;
    }
    
    public int getFragmentSize()
    {
        int result = 0;
        result = FFragmentSize;
        return result;
    }
    
    public void setFragmentSize(int value)
    {
        FFragmentSize = value;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
