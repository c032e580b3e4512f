/*
 * Holds a timestamped-data record made of three parts: a list of timestamp/CRL records, a list of
 * ASN.1 data-source parts that together form the content, and metadata (a hash-protected flag, a
 * file name and a media type). getContent joins the parts in index order, and setContent replaces
 * all of them with a single part. writeMetadata and writeTimestampAndCRL each build a DER SEQUENCE
 * in a temporary tag and size the output in two passes. The object owns every timestamp record and
 * data source in its lists, and Destroy frees them all, so nothing taken from the lists should be
 * used after it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7TimestampedData extends TObject 
{

	/**
	 * Owns its TElPKCS7TimestampAndCRL records: removeTimestamp, clearTimestamps and Destroy free
	 * each record they drop.
	 */
	ArrayList FTimestamps;

	/**
	 * Owns its TElASN1DataSource items: every addContentPart overload creates a new source, so the
	 * caller's source or array is never stored here.
	 */
	ArrayList FContentParts;

	byte[] FContentType;

	byte[] FDataURI;

	boolean FHashProtected;

	byte[] FFileName;

	byte[] FMediaType;

	boolean FMetaDataAvailable;

	public final void setDataURI(byte[] V)
	{
		// The field takes what cloneArray returns for V, not V itself.
		FDataURI = SBUtils.cloneArray(V);
	}

	public final void setFileName(byte[] V)
	{
		FFileName = SBUtils.cloneArray(V);
	}

	public final void setMediaType(byte[] V)
	{
		FMediaType = SBUtils.cloneArray(V);
	}

	public final int getTimestampCount()
	{
		int result = 0;
		result = FTimestamps.getCount();
		return result;
	}

	/**
	 * Copies DataSource into a fresh source through DataSource.clone, then appends the copy and
	 * returns the value add_2 gives for it.
	 */
	final int addContentPart(TElASN1DataSource DataSource)
	{
		int result = 0;
		TElASN1DataSource DS = null;
		DS = new TElASN1DataSource();
		DataSource.clone(DS);
		result = FContentParts.add_2(DS);
		return result;
	}

	final int addContentPart(byte[] Value)
	{
		int result = 0;
		TElASN1DataSource DS = null;
		DS = new TElASN1DataSource();
		DS.init(Value);
		result = FContentParts.add_2(DS);
		return result;
	}

	final int addContentPart(byte[] Buffer, int StartIndex, int Size)
	{
		int result = 0;
		TElASN1DataSource DS = null;
		DS = new TElASN1DataSource();
		DS.init(Buffer, StartIndex, Size);
		result = FContentParts.add_2(DS);
		return result;
	}

	/**
	 * Frees each part before clearing the list, because clearing alone would drop the references
	 * without freeing them. With an empty list, stop is -1 and the loop body never runs.
	 */
	final void clearContentParts()
	{
		int I = 0;
		{
			
			I = 0;
			int stop = FContentParts.getCount() - 1;
			if (I <= stop)
				do 
				{
					((TElASN1DataSource)(FContentParts.getItem(I))).Free();
					I++;
				} 
				while (I <= stop);
			
		}
		FContentParts.clear();
	}

	public final int getContentPartCount()
	{
		int result = 0;
		result = FContentParts.getCount();
		return result;
	}

	/**
	 * Concatenates every part's toBuffer output in index order, starting from an empty array. For
	 * example, parts of 3 and 5 bytes give 8 bytes, and with no parts the result is the empty
	 * array.
	 */
	public final byte[] getContent()
	{
		byte[] result = new byte[0];
		byte[] Tmp = new byte[0];
		int I = 0;
		result = SBUtils.emptyArray();
		{
			
			I = 0;
			int stop = getContentPartCount() - 1;
			if (I <= stop)
				do 
				{
					// Tmp keeps the previous accumulated array so it can be released once
					// sbConcatArrays has built the longer one.
					Tmp = result;
					result = SBUtils.sbConcatArrays(result, getContentParts(I).toBuffer());
					byte[][] tempRef_Tmp = new byte[1][];
					tempRef_Tmp[0] = Tmp;
					{
						SBUtils.releaseArray(tempRef_Tmp);
						Tmp = tempRef_Tmp[0];
					}
					I++;
				} 
				while (I <= stop);
			
		}
		return result;
	}

	/**
	 * After this call the content consists of exactly one part holding Value.
	 */
	public final void setContent(byte[] Value)
	{
		clearContentParts();
		addContentPart(Value);
	}

	/**
	 * When there are no parts, an empty data source is added first. Calling this on a fresh object
	 * therefore changes getContentPartCount from 0 to 1.
	 */
	public final TElASN1DataSource getDataSource()
	{
		TElASN1DataSource result = null;
		if (getContentPartCount() == 0)
			FContentParts.add_2(new TElASN1DataSource());
		result = getContentPart(0);
		return result;
	}

	public final TElPKCS7TimestampAndCRL getTimestamp(int Index)
	{
		TElPKCS7TimestampAndCRL result = null;
		// Returns null for an out-of-range index instead of passing it to getItem.
		if ((Index < 0) || (FTimestamps.getCount() <= Index))
			result = null;
		else
			result = (TElPKCS7TimestampAndCRL)(FTimestamps.getItem(Index));
		return result;
	}

	/**
	 * Unlike getTimestamp, this does no range check; the index goes straight to getItem.
	 */
	public final TElASN1DataSource getContentPart(int Index)
	{
		TElASN1DataSource result = null;
		result = (TElASN1DataSource)(FContentParts.getItem(Index));
		return result;
	}

	/**
	 * The byte fields start as empty arrays rather than null, and both flags start false.
	 */
	public TElPKCS7TimestampedData()
	{
		super();
		FTimestamps = new ArrayList();
		FContentParts = new ArrayList();
		FContentType = SBUtils.emptyArray();
		FDataURI = SBUtils.emptyArray();
		FHashProtected = false;
		FFileName = SBUtils.emptyArray();
		FMediaType = SBUtils.emptyArray();
		FMetaDataAvailable = false;
	}

	public void Destroy()
	{
		// Removes from index 0 until the count is zero, so removeTimestamp frees every record on
		// its way out.
		while (getTimestampCount() > 0)
			removeTimestamp(0);
		clearContentParts();
		Object[] tempRef_FContentParts = new Object[1];
		tempRef_FContentParts[0] = FContentParts;
		SBUtils.freeAndNil(tempRef_FContentParts);
		FContentParts = (ArrayList)(tempRef_FContentParts[0]);
		Object[] tempRef_FTimestamps = new Object[1];
		tempRef_FTimestamps[0] = FTimestamps;
		SBUtils.freeAndNil(tempRef_FTimestamps);
		FTimestamps = (ArrayList)(tempRef_FTimestamps[0]);
		byte[][] tempRef_FContentType = new byte[1][];
		tempRef_FContentType[0] = FContentType;
		byte[][] tempRef_FDataURI = new byte[1][];
		tempRef_FDataURI[0] = FDataURI;
		byte[][] tempRef_FFileName = new byte[1][];
		tempRef_FFileName[0] = FFileName;
		byte[][] tempRef_FMediaType = new byte[1][];
		tempRef_FMediaType[0] = FMediaType;
		byte[][] tempRef_FContentType2 = new byte[1][];
		tempRef_FContentType2[0] = FContentType;
		{
			SBUtils.releaseArrays(tempRef_FContentType, tempRef_FDataURI, tempRef_FFileName, tempRef_FMediaType, tempRef_FContentType2);
			FContentType = tempRef_FContentType[0];
			FDataURI = tempRef_FDataURI[0];
			FFileName = tempRef_FFileName[0];
			FMediaType = tempRef_FMediaType[0];
			FContentType = tempRef_FContentType2[0];
		}
		super.Destroy();
	}

	/**
	 * Appends a new empty record; the caller reaches it through getTimestamp to fill it in.
	 */
	public final int addTimestamp()
	{
		int result = 0;
		result = FTimestamps.add_2(new TElPKCS7TimestampAndCRL());
		return result;
	}

	public final boolean removeTimestamp(int Index)
	{
		boolean result = false;
		TElPKCS7TimestampAndCRL Rec = null;
		// An out-of-range index returns false and leaves the list unchanged.
		if ((FTimestamps.getCount() <= Index) || (Index < 0))
			result = false;
		else
		{
			Rec = (TElPKCS7TimestampAndCRL)(FTimestamps.getItem(Index));
			// The record is removed from the list before it is freed, so the list never holds a
			// freed record.
			FTimestamps.removeAt(Index);
			Object[] tempRef_Rec = new Object[1];
			tempRef_Rec[0] = Rec;
			SBUtils.freeAndNil(tempRef_Rec);
			Rec = (TElPKCS7TimestampAndCRL)(tempRef_Rec[0]);
			result = true;
		}
		return result;
	}

	public final void clearTimestamps()
	{
		int i = 0;
		TElPKCS7TimestampAndCRL Rec = null;
		{
			
			i = 0;
			int stop = FTimestamps.getCount() - 1;
			if (i <= stop)
				do 
				{
					Rec = (TElPKCS7TimestampAndCRL)(FTimestamps.getItem(i));
					Object[] tempRef_Rec = new Object[1];
					tempRef_Rec[0] = Rec;
					SBUtils.freeAndNil(tempRef_Rec);
					Rec = (TElPKCS7TimestampAndCRL)(tempRef_Rec[0]);
					i++;
				} 
				while (i <= stop);
			
		}
		FTimestamps.clear();
	}

	/**
	 * Encodes a SEQUENCE (0x30) that always begins with a BOOLEAN for the hash-protected flag. It
	 * then adds the file name as a UTF8String (0x0c) and the media type as an IA5String (0x16),
	 * each only when it is non-empty.
	 */
	public final byte[] writeMetadata()
	{
		byte[] result = new byte[0];
		byte[] Buf = new byte[0];
		TElASN1ConstrainedTag CTag = null;
		TElASN1SimpleTag STag = null;
		int Size = 0;
		CTag = TElASN1ConstrainedTag.createInstance();
		try 
		{
			CTag.setTagId((byte)(0x30));
			STag = (TElASN1SimpleTag)(CTag.getField(CTag.addField(false)));
			SBASN1Tree.asn1WriteBoolean(STag, getHashProtected());
			if ((getFileName() != null ? ((byte[])getFileName()).length : 0) > 0)
			{
				STag = (TElASN1SimpleTag)(CTag.getField(CTag.addField(false)));
				STag.setTagId((byte)(0x0c));
				STag.setContent(getFileName());
			}
			if ((getMediaType() != null ? ((byte[])getMediaType()).length : 0) > 0)
			{
				STag = (TElASN1SimpleTag)(CTag.getField(CTag.addField(false)));
				STag.setTagId((byte)(0x16));
				STag.setContent(getMediaType());
			}
			// Two-pass sizing: the first saveToBuffer call starts with Size 0 and reports the
			// needed length in Size. The buffer is then set to that length, the second call fills
			// it, and the result is trimmed to the size it reports.
			Size = 0;
			byte[][] tempRef_Buf = new byte[1][];
			tempRef_Buf[0] = Buf;
			int[] tempRef_Size = new int[1];
			tempRef_Size[0] = Size;
			CTag.saveToBuffer(tempRef_Buf, 0, tempRef_Size);
			Buf = tempRef_Buf[0];
			Size = tempRef_Size[0];
			Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));
			byte[][] tempRef_Buf2 = new byte[1][];
			tempRef_Buf2[0] = Buf;
			int[] tempRef_Size2 = new int[1];
			tempRef_Size2[0] = Size;
			CTag.saveToBuffer(tempRef_Buf2, 0, tempRef_Size2);
			Buf = tempRef_Buf2[0];
			Size = tempRef_Size2[0];
			Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));
			result = Buf;
		}
		finally
		{
			// The temporary tag is freed even when encoding throws.
			Object[] tempRef_CTag = new Object[1];
			tempRef_CTag[0] = CTag;
			SBUtils.freeAndNil(tempRef_CTag);
			CTag = (TElASN1ConstrainedTag)(tempRef_CTag[0]);
		}
		return result;
	}

	/**
	 * Builds a SEQUENCE whose first element holds the record's encoded timestamp. A second element
	 * holding the encoded CRL is added only when that CRL is non-empty.
	 */
	public final byte[] writeTimestampAndCRL(TElPKCS7TimestampAndCRL Ts)
	{
		byte[] result = new byte[0];
		byte[] TsBuf = new byte[0];
		TElASN1ConstrainedTag TsTag = null;
		int Sz = 0;
		TElASN1ConstrainedTag CTag = TElASN1ConstrainedTag.createInstance();
		CTag.setTagId((byte)(0x30));
		try 
		{
			TsTag = (TElASN1ConstrainedTag)(CTag.getField(CTag.addField(true)));
			// With its header turned off, this field writes only the loaded elements inside the
			// SEQUENCE and adds no wrapper of its own.
			TsTag.setWriteHeader(false);
			TsBuf = Ts.getEncodedTimestamp();
			// The timestamp bytes go through loadFromBufferSingle, while the CRL bytes below go
			// through loadFromBuffer.
			TsTag.loadFromBufferSingle(TsBuf, 0, (TsBuf != null ? ((byte[])TsBuf).length : 0));
			if ((Ts.getEncodedCRL() != null ? ((byte[])Ts.getEncodedCRL()).length : 0) > 0)
			{
				TsBuf = Ts.getEncodedCRL();
				TsTag = (TElASN1ConstrainedTag)(CTag.getField(CTag.addField(true)));
				TsTag.setWriteHeader(false);
				TsTag.loadFromBuffer(TsBuf, 0, (TsBuf != null ? ((byte[])TsBuf).length : 0));
			}
			// Uses the same two-pass sizing as writeMetadata: learn the size, allocate, write,
			// then trim.
			Sz = 0;
			byte[][] tempRef_TsBuf = new byte[1][];
			tempRef_TsBuf[0] = TsBuf;
			int[] tempRef_Sz = new int[1];
			tempRef_Sz[0] = Sz;
			CTag.saveToBuffer(tempRef_TsBuf, 0, tempRef_Sz);
			TsBuf = tempRef_TsBuf[0];
			Sz = tempRef_Sz[0];
			TsBuf = (byte[])(system.fpc_setlength_dynarr_generic(TsBuf, new byte[Sz], false, true));
			byte[][] tempRef_TsBuf2 = new byte[1][];
			tempRef_TsBuf2[0] = TsBuf;
			int[] tempRef_Sz2 = new int[1];
			tempRef_Sz2[0] = Sz;
			CTag.saveToBuffer(tempRef_TsBuf2, 0, tempRef_Sz2);
			TsBuf = tempRef_TsBuf2[0];
			Sz = tempRef_Sz2[0];
			TsBuf = (byte[])(system.fpc_setlength_dynarr_generic(TsBuf, new byte[Sz], false, true));
			result = TsBuf;
		}
		finally
		{
			Object[] tempRef_CTag2 = new Object[1];
			tempRef_CTag2[0] = CTag;
			SBUtils.freeAndNil(tempRef_CTag2);
			CTag = (TElASN1ConstrainedTag)(tempRef_CTag2[0]);
		}
		return result;
	}

	public byte[] getDataURI()
	{
		byte[] result = new byte[0];
		result = FDataURI;
		return result;
	}

	public boolean getHashProtected()
	{
		boolean result = false;
		result = FHashProtected;
		return result;
	}

	public void setHashProtected(boolean __fpc_newval__)
	{
		FHashProtected = __fpc_newval__;
	}

	public byte[] getFileName()
	{
		byte[] result = new byte[0];
		result = FFileName;
		return result;
	}

	public byte[] getMediaType()
	{
		byte[] result = new byte[0];
		result = FMediaType;
		return result;
	}

	public boolean getMetaDataAvailable()
	{
		boolean result = false;
		result = FMetaDataAvailable;
		return result;
	}

	public void setMetaDataAvailable(boolean __fpc_newval__)
	{
		FMetaDataAvailable = __fpc_newval__;
	}

	public final TElPKCS7TimestampAndCRL getTimestamps(int Index)
	{
		TElPKCS7TimestampAndCRL result = null;
		result = getTimestamp(Index);
		return result;
	}

	public final TElASN1DataSource getContentParts(int Index)
	{
		TElASN1DataSource result = null;
		result = getContentPart(Index);
		return result;
	}
	
	
	
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
