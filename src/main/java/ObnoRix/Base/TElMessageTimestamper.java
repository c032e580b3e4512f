/*
 * Builds a PKCS#7 timestamped-data message around input data. The stream form of timestamp hashes
 * the content with the first TSP client's hash algorithm, and hashes the metadata first when
 * ProtectMetadata is set. It sends that hash to client 0, then has each later client stamp the
 * encoding of the timestamp before it, which forms a chain. The two byte-array overloads copy
 * their input into memory streams, call the stream form and report the needed output size through
 * OutSize. The settings fields are read only when timestamp runs, and the client list object is
 * freed in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageTimestamper extends TElMessageProcessor
{
    /**
     * When false, the data is not embedded in the message, so timestamp requires a data URI or a
     * file name to refer to it instead.
     */
    boolean FIncludeContent;
    boolean FProtectMetadata;
    String FDataURI;
    String FFileName;
    String FMediaType;
    /**
     * Passed to the message's setUseUndefSize just before encoding; defaults to true.
     */
    boolean FUseUndefSize;
    
    /**
     * Ordered chain: index 0 stamps the hash of the data, and each later index stamps the encoded
     * timestamp at the index before it.
     */
    TSBObjectList FTSPClientList;
    public final TElCustomTSPClient getTSPClients(int Index)
    {
        TElCustomTSPClient result = null;
        // A negative index or one past the end yields null rather than throwing, so getTSPClient
        // on an empty list returns null.
        if ((Index >= 0) && (FTSPClientList.getCount() > Index))
        {
            result =  (TElCustomTSPClient) FTSPClientList.getItem(Index);
        }
        else
        {
            result =  null;
        }
        
        return result;
    }
    
    public final int getTSPClientsCount()
    {
        int result = 0;
        result =  FTSPClientList.getCount();
        
        return result;
    }
    
    public final TElCustomTSPClient getTSPClient()
    {
        TElCustomTSPClient Client = null;
        
        Client = null;
        Client = getTSPClients(0);
        return Client;
    }
    
    public final void setTSPClient(TElCustomTSPClient Client)
    {
        // On an empty list the client is appended so it lands at index 0; otherwise only slot 0 is
        // replaced and the later clients of the chain keep their places.
        if (FTSPClientList.getCount() <= 0)
        {
            addTSPClient(Client);
        }
        else
        {
            FTSPClientList.setItem(0, Client);
        }
    }
    
    protected final int calculateEstimatedSize(int InputSize)
    {
        int result = 0;
        // Upper-bound guess: input size plus 2048 plus 4096 (the shift by 12) per client, e.g.
        // 1000 input bytes with two clients gives 1000 + 2048 + 8192 = 11240.
        result =  (InputSize + 2048) + (getTSPClientsCount() << 12);
        
        return result;
    }
    
    public TElMessageTimestamper(TObject AOwner)
    {
        
        // Both constructors set these same defaults: content embedded, metadata unprotected, empty
        // URI, file name and media type, undefined-size encoding on.
        FIncludeContent = true;
        FProtectMetadata = false;
        FDataURI = SBStrUtils.EmptyString;
        FFileName = SBStrUtils.EmptyString;
        FMediaType = SBStrUtils.EmptyString;
        FUseUndefSize = true;
        FTSPClientList = new TSBObjectList();
    }
    
    public TElMessageTimestamper()
    {
        
        FIncludeContent = true;
        FProtectMetadata = false;
        FDataURI = SBStrUtils.EmptyString;
        FFileName = SBStrUtils.EmptyString;
        FMediaType = SBStrUtils.EmptyString;
        FUseUndefSize = true;
        FTSPClientList = new TSBObjectList();
    }
    
    public void Destroy()
    {
        // freeAndNil takes a one-element array so it can write the cleared reference back into the
        // field.
        Object[] tempObject__ = new Object[1]; 
        tempObject__[0] = FTSPClientList; 
        SBUtils.freeAndNil(tempObject__);
        FTSPClientList = (TSBObjectList)tempObject__[0];
        
        super.Destroy();
    }
    
    /**
     * Two-step size protocol: when OutSize is below the need, OutSize receives the needed size,
     * 0x2004 is returned and OutBuffer is left untouched, so the caller can retry with a larger
     * buffer.
     */
    public final int timestamp(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
    {
        int result = 0;
        TElMemoryStream InStream = null;
        TElMemoryStream OutStream = null;
        Object[] tempObject__ = null;
        int needSize = 0;
        result =  0;
        // A null InBuffer counts as zero bytes, both for the estimate and for the write below.
        needSize =  calculateEstimatedSize((InBuffer != null) ? InBuffer.length : 0);
        // The estimate is checked first so that a too-small buffer fails before any TSP request is
        // sent.
        if (TSBInteger.lower(OutSize, needSize))
        {
            TSBInteger.assign(needSize).fpcDeepCopy(OutSize);
            result =  0x2004;
            return result;
        }
        
        InStream = new TElMemoryStream();
        OutStream = new TElMemoryStream();
        try
        {
            InStream.write(InBuffer, 0, (InBuffer != null) ? InBuffer.length : 0);
            // Rewinds so that the stream form, given InCount 0, hashes everything from the start
            // to the end.
            InStream.setPosition(0);
            result =  timestamp(InStream, OutStream, 0);
            if (result != 0)
            {
                return result;
            }
            
            // The estimate can be smaller than the real encoding, so the actual length is checked
            // again after the work is done.
            if (TSBInteger.lower(OutSize, (int)(OutStream.getLength())))
            {
                result =  0x2004;
                TSBInteger.assign((int)(OutStream.getLength())).fpcDeepCopy(OutSize);
                return result;
            }
            
            // OutSize is set to the exact encoded length before the read, so only that many bytes
            // are copied into OutBuffer.
            TSBInteger.assign((int)(OutStream.getLength())).fpcDeepCopy(OutSize);
            OutStream.setPosition(0);
            OutStream.read(OutBuffer, 0, (int)(TSBInteger.assign(OutSize)));
        }
        finally
        {
            // Both memory streams are freed on every exit path, including the early error returns
            // inside the try.
            tempObject__ = new Object[1]; 
            tempObject__[0] = InStream; 
            SBUtils.freeAndNil(tempObject__);
            InStream = (TElMemoryStream)tempObject__[0];
            tempObject__ = new Object[1]; 
            tempObject__[0] = OutStream; 
            SBUtils.freeAndNil(tempObject__);
            OutStream = (TElMemoryStream)tempObject__[0];
        }
        
        return result;
    }
    
    public final int timestamp(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize)
    {
        byte[] TmpInBuf =  new byte[0];
        byte[] TmpOutBuf = new byte[0];
        int result = 0;
        result =  0;
        // A copy is taken only when the input is a slice, meaning a start above zero or a length
        // other than InSize; otherwise the whole buffer is cloned.
        if ((InStartIndex > 0) || ((InBuffer != null ? InBuffer.length : 0) != InSize))
        {
            TmpInBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpInBuf, new byte[InSize], false, true);
            SBUtils.sbMove(InBuffer, InStartIndex, TmpInBuf, 0, InSize);
        }
        else
        {
            TmpInBuf = SBUtils.cloneArray(InBuffer);
        }
        
        try
        {
            // The scratch output is sized from OutSize as the caller passed it; the inner call
            // compares against that same value.
            TmpOutBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpOutBuf, new byte[TSBInteger.assign(OutSize)], false, true);
            result =  timestamp(TmpInBuf, TmpOutBuf, OutSize);
            // On success OutSize now holds the encoded length, and only that many bytes are moved
            // to OutBuffer at OutStartIndex; on a size error nothing is copied.
            if ((result == 0) && (TSBInteger.greater(OutSize, 0)))
            {
                SBUtils.sbMove(TmpOutBuf, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
            }
            
        }
        finally
        {
            // Both scratch arrays are released whether the inner call succeeds, fails or throws.
            byte[][] tempVar__0 = new byte[1][]; 
            system.fpc_initialize_array_dynarr(tempVar__0, 0);
            byte[][] arrays = tempVar__0;
            arrays[0] = TmpInBuf;
            byte[][] tempVar__1 = new byte[1][]; 
            system.fpc_initialize_array_dynarr(tempVar__1, 0);
            byte[][] tempVar__2 = tempVar__1;
            tempVar__2[0] = TmpOutBuf;
            SBUtils.releaseArrays(arrays, tempVar__2);
            TmpInBuf = arrays[0];
            TmpOutBuf = tempVar__2[0];
        }
        return result;
    }
    
    /**
     * Hashes InCount bytes of InStream from its current position (0 means up to the end), gets a
     * chain of timestamps and writes the encoded message to OutStream; returns 0 or an error code.
     */
    public final int timestamp(TElStream InStream, TElStream OutStream, long InCount)
    {
        TElPKCS7Message FMessage = null;
        TElTSPReply Reply = new TElTSPReply();
        byte[] Buf =  new byte[0];
        byte[] Hash =  new byte[0];
        int result = 0;
        int i, e;
        int Read;
        long OriginalPos;
        long Offset;
        TElHashFunction HashFunction = null;
        result =  0;
        SBUtils.checkLicenseKey();
        if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0)
        {
            SBMessages.tickCounter();
        }
        
        if (!FIncludeContent)
        {
            // Without embedded content the message must point at the data somehow, so an empty URI
            // together with an empty file name returns 0x2024.
            if (((FDataURI == null ? 0: FDataURI.length())) == 0 && ((FFileName == null ? 0: FFileName.length())) == 0)
            {
                result =  0x2024;
                return result;
            }
            
            
        }
        
        
        // Checked before any message is built: with no client there is nothing to stamp, so the
        // call returns 0x2019.
        if (getTSPClientsCount() < 1)
        {
            result =  0x2019;
            return result;
        }
        
        
        FMessage = new TElPKCS7Message();
        FMessage.setContentType(TSBPKCS7ContentType.ctTimestampedData);
        try
        {
            FMessage.getTimestampedData().setDataURI(SBUtils.bytesOfString(FDataURI));
            FMessage.getTimestampedData().setFileName(SBStrUtils.strToUTF8(FFileName));
            FMessage.getTimestampedData().setMediaType(SBUtils.bytesOfString(FMediaType));
            FMessage.getTimestampedData().setHashProtected(FProtectMetadata);
            // Metadata counts as present when it is protected or when a file name or media type is
            // set; a data URI alone does not count.
            FMessage.getTimestampedData().setMetaDataAvailable((FProtectMetadata) || 
            		(((FFileName == null ? 0: FFileName.length())) > 0) || (((FMediaType == null ? 0: FMediaType.length())) > 0));
            FMessage.setUseUndefSize(FUseUndefSize);
            try
            {
	            // first create data hash to verify it with server
	            if (false)
	                throw (EElHashFunctionUnsupportedError)null;
	            // The digest uses client 0's hash algorithm, and an algorithm that is not
	            // supported returns 0x2014.
	            HashFunction = new TElHashFunction(getTSPClients(0).getHashAlgorithm(),  
	                (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            }
            catch (EElHashFunctionUnsupportedError e1)
            {
            	return 0x2014;
            }
            
            try
	        {
            	// if there are metadata to protect, we need to hash them first
            	if ((FMessage.getTimestampedData().getMetaDataAvailable()) && (FProtectMetadata))
            	{
            		Buf = FMessage.getTimestampedData().writeMetadata();
	                HashFunction.update(Buf);
            	}
	            
                // compute hash value
                
                OriginalPos = InStream.getPosition();
                Offset = InStream.getPosition();
                if (InCount == 0)
                {
                    // For example, a length of 500 with the stream at 100 gives InCount 400.
                    InCount =  InStream.getLength() - OriginalPos;
                }
                
                
                // Content is hashed in 32 KB chunks, so large streams are never loaded whole.
                Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
                while (OriginalPos + InCount > Offset)
                {
                    // Each read is capped at the bytes still left in the range, so hashing never
                    // runs past InCount; a read of zero ends the loop early, so a short stream is
                    // hashed only as far as it goes.
                    Read =  InStream.read(Buf, 0, (int)Math.min((Buf != null ? Buf.length : 0), OriginalPos + InCount - Offset));
                    if (Read > 0)
                    {
                        HashFunction.update(Buf, 0, Read);
                        Offset += Read;
                        // Progress is reported against the whole stream length, not InCount; a
                        // false return aborts through the cancellation error.
                        if (!doProgress(InStream.getLength(), Offset))
                        {
                            raiseCancelledByUserError();
                        }
                        
                        
                    }
                    else
                        break;
                    
                    
                }
                
                Hash = HashFunction.finish();
	        }
            finally
	        {
	            Object[] tempVar__2 = new Object[1]; 
	            tempVar__2[0] = HashFunction; 
	            SBUtils.freeAndNil(tempVar__2);
	            HashFunction = (TElHashFunction)tempVar__2[0];
	            byte[][] tempVar__3 = new byte[1][]; 
	            system.fpc_initialize_array_dynarr(tempVar__3, 0);
	            byte[][] bf = tempVar__3;
	            bf[0] = Buf;
	            SBUtils.releaseArray(bf);
	            Buf = bf[0];
	        }
            
            // Rewinds so the same range can be read again when the content is embedded.
            InStream.setPosition(OriginalPos);
            
            result =  getTSPClients(0).timestamp(Hash, Reply);
            // A nonzero result or an empty reply both map to 0x2025, and no timestamp is added.
            if ((result != 0) || ((Reply.ReplyCMS != null ? Reply.ReplyCMS.length : 0) == 0))
            {
                result =  0x2025;
                return result;
            }
            
            
            FMessage.getTimestampedData().addTimestamp();
            FMessage.getTimestampedData().getTimestamps(0).setEncodedTimestamp(SBUtils.cloneArray(Reply.ReplyCMS));
            
            // Starts at 1 because client 0's timestamp is already stored; each further client uses
            // its own hash algorithm over the encoded previous timestamp with its CRL.
            for (i = 1, e = getTSPClientsCount() - 1; i <= e; i++)
            {
                try
    	        {
                	if (false)
                	    throw (EElHashFunctionUnsupportedError)null;
                	HashFunction = new TElHashFunction(getTSPClients(i).getHashAlgorithm(),  
    	                (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
    	        }
    	        catch (EElHashFunctionUnsupportedError e1)
    	        {
    	            result =  0x2014;
    	            return result;
    	        }
                
                try
                {
                	// each further timestamp covers the previous one
	                Buf = FMessage.getTimestampedData().writeTimestampAndCRL(FMessage.getTimestampedData().getTimestamps(i - 1));
	                HashFunction.update(Buf);
	                Hash = HashFunction.finish();
                }
                finally
        	    {
        	        Object[] tempVar__3 = new Object[1]; 
		            tempVar__3[0] = HashFunction; 
		            SBUtils.freeAndNil(tempVar__3);
		            HashFunction = (TElHashFunction)tempVar__3[0];
		            byte[][] tempVar__4 = new byte[1][]; 
		            system.fpc_initialize_array_dynarr(tempVar__4, 0);
		            byte[][] bf = tempVar__4;
		            bf[0] = Buf;
		            SBUtils.releaseArray(bf);
		            Buf = bf[0];
        	    }
                
                result =  getTSPClients(i).timestamp(Hash, Reply);
                // Any link in the chain that fails aborts the whole call with 0x2025, and nothing
                // is written to OutStream.
                if ((result != 0) || ((Reply.ReplyCMS != null ? Reply.ReplyCMS.length : 0) == 0))
                {
                    result =  0x2025;
                    return result;
                }
                
                
                FMessage.getTimestampedData().addTimestamp();
                FMessage.getTimestampedData().getTimestamps(i).setEncodedTimestamp(SBUtils.cloneArray(Reply.ReplyCMS));
            }
            
            if (FIncludeContent)
            {
                // Uses the same start and count that were hashed, so the embedded content matches
                // the digest in the first timestamp.
                FMessage.getTimestampedData().getDataSource().init(InStream, OriginalPos, InCount);
            }
            
            FMessage.saveToStream(OutStream);
            result =  0;
        }
        finally
        {
            // The message is freed on every path, including the early error returns.
            Object[] tempVar__6 = new Object[1]; 
            tempVar__6[0] = FMessage; 
            SBUtils.freeAndNil(tempVar__6);
            FMessage = (TElPKCS7Message)tempVar__6[0];
        }
        
        
        
        return result;
    }
    
    public final int addTSPClient(TElCustomTSPClient Client)
    {
        int result = 0;
        result =  FTSPClientList.add_2(Client);
        
        return result;
    }
    
    public final void removeTSPClient(int Index)
    {
        if ((Index >= 0) && (FTSPClientList.getCount() > Index))
        {
            // An index out of range is ignored rather than raising.
            FTSPClientList.removeAt(Index);
        }
        
    }
    
    public final void removeTSPClient(TElCustomTSPClient Client)
    {
        // Removes by reference, not by index.
        FTSPClientList.remove(Client);
    }
    
    public boolean getIncludeContent()
    {
        boolean result = false;
        result =  FIncludeContent;
        
        return result;
    }
    
    public void setIncludeContent(boolean value)
    {
        FIncludeContent = value;
    }
    
    public boolean getProtectMetadata()
    {
        boolean result = false;
        result =  FProtectMetadata;
        
        return result;
    }
    
    public void setProtectMetadata(boolean value)
    {
        FProtectMetadata = value;
    }
    
    public String getDataURI()
    {
        String result = "";
        result =  FDataURI;
        
        return result;
    }
    
    public void setDataURI(String value)
    {
        FDataURI = value;
    }
    
    public String getFileName()
    {
        String result = "";
        result =  FFileName;
        
        return result;
    }
    
    public void setFileName(String value)
    {
        FFileName = value;
    }
    
    public String getMediaType()
    {
        String result = "";
        result =  FMediaType;
        
        return result;
    }
    
    public void setMediaType(String value)
    {
        FMediaType = value;
    }
    
    public boolean getUseUndefSize()
    {
        boolean result = false;
        result =  FUseUndefSize;
        
        return result;
    }
    
    public void setUseUndefSize(boolean value)
    {
        FUseUndefSize = value;
    }
    
    {
        FUseUndefSize = true;
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}
