package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1DataSource;
import ObnoRix.Base.TElPKCS7SignedAndEnvelopedData;
import ObnoRix.Base.TElPKCS7SignedData;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
*  This class is a container for the enveloped-data or signed-data content.
*/
public class TElCMSContent extends TObject
{
    // protected
    protected ArrayList FSources = new ArrayList();
    
    /**
    * Indicates if the content data is the digest value, rather than actual contents.
    */
    protected boolean FContentIsHash;
    protected byte[] FRawContent;
    protected ArrayList FKnownHashes;

    static
    {
        fpc_init_typed_consts_helper();
    }

    protected final TElASN1DataSource getSource(int Index)
    {
        TElASN1DataSource result = null;
        result = (TElASN1DataSource)FSources.getItem(Index);
        return result;
    }

    protected final int getSourceCount()
    {
        int result = 0;
        result = FSources.getCount();
        return result;
    }

    /**
     * The total size is the sum of all source sizes, or 0 when there are no sources.
     */
    public final long getSize()
    {
        long result = 0;
        int i = 0;
        int tempVar0 = 0;

        result = 0;
        tempVar0 = FSources.getCount() - 1;
        i = 0;
        // The decrement lets the do-while start at index 0. The guard skips the loop entirely when
        // the list is empty.
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                result += ((TElASN1DataSource)FSources.getItem(i)).getSize();
            }
            while (!(tempVar0 <= i));
        }

        return result;
    }

    protected final TElCMSHash getKnownHash(int Index)
    {
        TElCMSHash result = null;
        result = (TElCMSHash)(FKnownHashes.getItem(Index));
        return result;
    }

    public final int getKnownHashCount()
    {
        int result = 0;
        result = FKnownHashes.getCount();
        return result;
    }

    public TElCMSContent()
    {
        super();

        FContentIsHash = false;
        FRawContent = new byte[0];
        FKnownHashes = new ArrayList();
    }

    /**
     * Each content part is cloned into a new data source that this object owns and later frees in
     * clear().
     */
    public TElCMSContent(TElPKCS7SignedData Data)
    {
        super();

        int i = 0;
        TElASN1DataSource DS = null;
        int tempVar0 = 0;

        tempVar0 = Data.getContentPartCount() - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                DS = new TElASN1DataSource();
                Data.getContentPart(i).clone(DS);
                FSources.add(DS);
            }
            while (!(tempVar0 <= i));
        }

        FContentIsHash = false;
        
        // Raw multipart content is copied only when it is non-empty.
        byte[] rawMultipartContent = Data.getRawMultipartContent();
        if ((rawMultipartContent != null ? rawMultipartContent.length : 0) > 0)
            FRawContent = SBUtils.cloneArray(Data.getRawMultipartContent());

        FKnownHashes = new ArrayList();
    }

    public TElCMSContent(TElPKCS7SignedAndEnvelopedData Data)
    {
        super();

        int i = 0;
        TElASN1DataSource DS = null;
        int tempVar0 = 0;

        tempVar0 = Data.getEncryptedContent().getEncryptedContentPartCount() - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                DS = new TElASN1DataSource();
                Data.getEncryptedContent().getEncryptedContentPart(i).clone(DS);
                FSources.add(DS);
            }
            while (!(tempVar0 <= i));
        }

        FContentIsHash = false;

        FKnownHashes = new ArrayList();
    }

    /**
     * clear() runs first because it frees the sources and hashes still held in the lists. Only
     * after that are the lists themselves released.
     */
    public void Destroy()
    {
        // supposed to call Free for all created resources
        this.clear();
        @SuppressWarnings("unused")
		Object[] tempVar0 = new Object[1];
        tempVar0[0] = FSources;
        SBUtils.freeAndNil(tempVar0);
        FSources = (ArrayList)tempVar0[0];
        @SuppressWarnings("unused")
		Object[] tempVar1 = new Object[1];
        tempVar1[0] = FKnownHashes;
        SBUtils.freeAndNil(tempVar1);
        FKnownHashes = (ArrayList)tempVar1[0];
        super.Destroy();
    }

    /**
    * Clears the content.
    */
    public final void clear()
    {
        int i = 0;
        int tempVar0 = 0;

        // Sources are freed one by one because FSources.clear() only empties the list.
        tempVar0 = FSources.getCount() - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                ((TElASN1DataSource)FSources.getItem(i)).Free();
            }
            while (!(tempVar0 <= i));
        }

        byte[][] rawContentHolder;
        // releaseArray takes a holder so it can replace the array. FRawContent is read back from
        // the holder.
        rawContentHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(rawContentHolder, 0);
        rawContentHolder[0] = FRawContent;

        SBUtils.releaseArray(rawContentHolder);
        FRawContent = rawContentHolder[0];
        FSources.clear();
        this.clearKnownHashes();
    }

    /**
    * Initializes the TElCMSContent instance with the specified data source and offset.
    * @param Stream Input data stream.
    * @param Offset Offset in data source to read from.
    * @param Size Size of the input data or source to use.
    * @link GetSource GetSource
    */
    public final void init(TElStream Stream, long Offset, long Size)
    {
        TElASN1DataSource DS = null;

        // Any previous sources, raw content and known hashes are dropped. The content then
        // consists of this single source.
        this.clear();
        DS = new TElASN1DataSource();
        DS.init(Stream, Offset, Size);
        FSources.add(DS);
    }

    /**
    * Initializes the TElCMSContent instance with the specified data buffer and offset.
    * @param Buffer Input data buffer.
    * @param StartIndex Starting index of Data to read from.
    * @param Size Size of the input data or source to use.
    * @link GetSource GetSource
    */
    public final void init(byte[] Buffer, int StartIndex, int Size)
    {
        TElASN1DataSource DS = null;

        this.clear();
        DS = new TElASN1DataSource();
        DS.init(Buffer, StartIndex, Size);
        FSources.add(DS);
    }

    /**
    * Reads data from the content
    * @param Buffer A destination buffer
    * @param StartIndex A starting index of Buffer to write data to
    * @param Size A number of bytes to read
    * @param Offset An offset  
    * @return Number of bytes read
    * @link GetSource GetSource 
    */
    public final int read(byte[] Buffer, int StartIndex, int Size, long Offset)
    {
        int result = 0;
        long CurrOffset = 0;
        TElASN1DataSource DS = null;
        int Ptr = 0;
        int i = 0;
        int tempVar0 = 0;
        int n = 0;

        // Offset is a position in the concatenation of all sources. Sources lying wholly before it
        // are skipped. In the first overlapping source the read starts at Offset - CurrOffset, and
        // Offset advances by each read, so the next source is read from its start. Example: with
        // sources of 100 and 50 bytes, Offset 90 and Size 20, the first source gives 10 bytes at
        // local offset 90 and the second gives 10 at offset 0, so the result is 20.
        CurrOffset = 0;
        result = 0;
        Ptr = StartIndex;
        tempVar0 = FSources.getCount() - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                // Reading stops as soon as the requested size is filled, even if sources remain.
                if (Size == 0)
                    return result;
                DS = (TElASN1DataSource)FSources.getItem(i);
                if (CurrOffset + DS.getSize() > Offset)
                {
                    n = TSBInteger.assign(DS.read(Buffer, Ptr, Size, Offset - CurrOffset));
                    Ptr += n;
                    Offset += n;
                    result += n;
                    Size -= n;
                }

                CurrOffset += DS.getSize();
            }
            while (!(tempVar0 <= i));
        }

        return result;
    }

    /**
    * Adds an empty known hash.
    * @return Index of the added hash.
    * @link RemoveKnownHash RemoveKnownHash
    */
    public final int addKnownHash()
    {
        int result = 0;
        result = FKnownHashes.add_2(new TElCMSHash());
        return result;
    }

    public final int addKnownHash(int AlgID, byte[] HashAlgParams, byte[] Hash)
    {
        int result = 0;
        // The parameters and hash are copied, so later changes to the caller's arrays do not
        // affect the stored hash.
        result = FKnownHashes.add_2(new TElCMSHash());
        ((TElCMSHash)FKnownHashes.getItem(result)).FHashAlgorithm = AlgID;
        ((TElCMSHash)FKnownHashes.getItem(result)).FHashAlgorithmParams = SBUtils.cloneArray(HashAlgParams);
        ((TElCMSHash)FKnownHashes.getItem(result)).FHashValue = SBUtils.cloneArray(Hash);
        return result;
    }

    /**
    * Removes a hash identified by its index.
    * @param Index A known hash index.
    * @link AddKnownHash AddKnownHash
    */
    public final void removeKnownHash(int Index)
    {
        ((TElCMSHash)FKnownHashes.getItem(Index)).Free();
        // After the removal, every later hash moves down by one index.
        FKnownHashes.removeAt(Index);
    }

    /**
    * Clears the previously added known hashes.
    * @link AddKnownHash AddKnownHash
    */
    public final void clearKnownHashes()
    {
        int i = 0;
        int tempVar0 = 0;

        tempVar0 = FKnownHashes.getCount() - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                ((TElCMSHash)FKnownHashes.getItem(i)).Free();
            }
            while (!(tempVar0 <= i));
        }

        FKnownHashes.clear();
    }

    // properties
    public boolean getContentIsHash()
    {
        boolean result = false;
        result = FContentIsHash;
        return result;
    }

    public void setContentIsHash(boolean value)
    {
        FContentIsHash = value;
    }

    public byte[] getRawContent()
    {
        byte[] result = new byte[0] ;
        // Returns the stored array itself, not a copy.
        result = FRawContent;
        return result;
    }

    /**
    * Indicates the hashes the TElCMSContent already stores.
    */
    public final TElCMSHash getKnownHashes(int Index)
    {
        TElCMSHash result = null;
        result = getKnownHash(Index);
        return result;

    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
