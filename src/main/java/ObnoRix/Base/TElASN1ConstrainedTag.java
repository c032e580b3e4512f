/*
 * Models an ASN.1 constructed tag that holds an ordered list of child tags. It can parse itself
 * from a byte array or a stream and serialize back to a buffer or stream. Each load copies the
 * input into FBuffer, or records FInputStream and an end position, then creates a parser bound to
 * this instance and runs it. A parser exception becomes a false or -1 result unless the default
 * exception handler asks for it to be rethrown. Buffer saving runs in two passes: children are
 * first encoded into a scratch array to learn the total length, then the header is written and
 * each child writes itself into the caller's array at a growing offset.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElASN1ConstrainedTag extends TElASN1CustomTag
{
    /**
     * Child tags in order; this tag owns them and frees them in clearList, removeField and
     * Destroy.
     */
    protected ArrayList FList;
    /**
     * Emptied together with FList by clear() and freed in Destroy.
     */
    protected ArrayList FStack;
    
    // Parsing vars
    protected byte[] FBuffer;
    /**
     * Starts at 0 for array loads and at the stream's current position for stream loads;
     * loadFromBufferSingle returns whatever value it holds once parsing ends.
     */
    protected long FCurrBufferIndex;
    /**
     * Set to true only by the two loadFromBufferSingle paths and loadFromStreamSingle, and to
     * false by the other loaders.
     */
    protected boolean FSingleLoad;
    protected boolean FDataProcessed;
    
    // Stream parsing vars
    protected long FSizeLeft;
    protected int FLastHeaderLen;
    /**
     * Set to the source stream by stream loads and to null by array loads.
     */
    protected TElStream FInputStream;
    /**
     * Absolute stream position at which parsing must stop: start position plus Count, or the
     * stream length when Count is 0.
     */
    protected long FMaxStreamPos;

    /**
     * Handed to every parser created by the load methods; changing it affects only later loads.
     */
    protected int FMaxSimpleTagLength;
    protected TSBASN1StreamAccess FStreamAccess;

    static
    {
        // The helper called here has an empty body, so class initialization has no other side
        // effect.
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Takes each child from the front of the list, removing it before freeing it, so the list
     * never holds a freed tag and the loop ends when the count reaches 0.
     */
    protected final void clearList()
	{
        TElASN1CustomTag P = null;

        while (FList.getCount() > 0)
		{
            P = (TElASN1CustomTag)(FList.getItem(0));
            FList.removeAt(0);
            Object[] tagRef = new Object[1];
            tagRef[0] = P;
            SBUtils.freeAndNil(tagRef);
            P = (TElASN1CustomTag)(tagRef[0]);
        }
    }
	
	public final int getCount()
	{
		int result = 0;
        result = FList.getCount();
        return result;
	}
	
	/**
	 * Writes the indefinite-length form: tag byte, 0x80, the children, then two zero
	 * end-of-contents bytes. The first pass saves each child into a scratch array with a size of
	 * 0. It relies on each child writing its needed length into the box when the space is too
	 * small, as this class's own saveToBuffer does.
	 */
	protected final boolean saveToBufferUndefSize(byte[][] Buffer, int StartIndex, int[] Size)
	{
        byte[] TmpBuf = new byte[0];
        boolean result = false;
        int index = 0;
        int Len = 0;
        int Tmp = 0;
		result = false;
        try
		{
            TmpBuf = SBUtils.emptyArray();
            Tmp = 0;
            Len = 0;
			index = -1;
			int lastChild = FList.getCount() - 1;
			while (index++ < lastChild)
			{
                Tmp = 0;
                byte[][] ref1 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref1, 0);
                byte[][] refAlias1 = ref1;
                refAlias1[0] = TmpBuf;
                int[] sizeBox = new int[1];
                sizeBox[0] = Tmp;
                ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias1, 0, sizeBox);
                TmpBuf = refAlias1[0];
                Tmp = sizeBox[0];
                Len += Tmp;
            }

            // The 4 extra bytes are the tag byte, the 0x80 marker and the two closing zero bytes;
            // children totalling 10 bytes need 14.
            if (Len + 4 <= Size[0])
			{
                // Size is raised to the full length first so that each child's free space below
                // can be computed as Size minus the bytes already written.
                Size[0] = Len + 4;
                Buffer[0][StartIndex] = (byte)((FTagId) & 0xff);
                Buffer[0][StartIndex + 1] = (byte)(128  & 0xff);
                Tmp = 2;
				index = -1;
				int lastField = FList.getCount() - 1;
				while (index++ < lastField)
				{
                    // Space still free for this child; the child replaces it with the number of
                    // bytes it actually wrote.
                    Len = Size[0] - Tmp;
                    byte[][] ref2 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref2, 0);
                    byte[][] refAlias2 = ref2;
                    refAlias2[0] = Buffer[0];
                    int[] sizeBox1 = new int[1];
                    sizeBox1[0] = Len;
                    ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias2, StartIndex + Tmp, sizeBox1);
                    Buffer[0] = refAlias2[0];
                    Len = sizeBox1[0];
                    Tmp += Len;
                }

                // Tmp now points just past the last child, so these two zero bytes form the
                // end-of-contents marker.
                Buffer[0][StartIndex + Tmp] = (byte)(0 & 0xff);
                Buffer[0][StartIndex + Tmp + 1] = (byte)(0 & 0xff);
                Size[0] = Tmp + 2;
                result = true;
            }
			else
			{
                // When the space is too small nothing is written; the caller gets the required
                // size back and can retry with a larger buffer.
                Size[0] = Len + 4;
                result = false;
            }
        }
		finally
		{
            // Runs on success and on exception, so the scratch array from the measuring pass is
            // always released.
            byte[][] ref3 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref3, 0);
            byte[][] refAlias3 = ref3;
            refAlias3[0] = TmpBuf;
            SBUtils.releaseArray(refAlias3);
            TmpBuf = refAlias3[0];
        }

 
        return result;
	}
	
     /**
      * Always true for this class, which separates it from simple tags in checks such as
      * saveContentToBuffer.
      */
     protected boolean getConstrained()
     {
         boolean result = false;
        result = true;
        return result;
     }
	 
	 /**
	  * Reads the single byte at absolute Offset. The finally block puts the stream back at its old
	  * position even when the read fails. A read of 0 bytes raises EElASN1Error 517.
	  */
	 protected final byte getByteFromStream(TElStream Stream, long Offset)
	 {
        try
        {
            byte[] oneByte = new byte[0];
            short result = 0;
            long oldPos = 0;
            long Len = 0;
            result = 0;
            oldPos = Stream.getPosition();
            try
		    {
                Stream.setPosition(Offset);
                oneByte = (byte[])(system.fpc_setlength_dynarr_generic(oneByte, new byte[1], false, true));
                Len = Stream.read(oneByte, 0, 1);
			    if (Len == 0)
			    {
                    throw new EElASN1Error((int)517, "End of stream reached");
                }

                // Masking keeps the value in 0..255 in the short; the cast on return turns it back
                // into a signed byte.
                result = (short)(((short)(0xFF & (short)oneByte[0])) & 0xff);
            }
		    finally
		    {
                Stream.setPosition(oldPos);
                byte[][] ref4 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref4, 0);
                byte[][] refAlias4 = ref4;
                refAlias4[0] = oneByte;
                SBUtils.releaseArray(refAlias4);
                oneByte = refAlias4[0];
            }

            return (byte) result;
        }
        catch (Throwable error)
        {
            // Passes checked and unchecked exceptions up unchanged, without declaring them on this
            // method.
            throw rethrowUnchecked(error);
        }
	 }

     /**
      * True as soon as any child reports an unknown size; the check recurses through constrained
      * children and is false for an empty list.
      */
     protected boolean unknownSize()
     {
         boolean result = false;
        int index = 0;
		index = -1;
		int lastIndex = getCount() - 1;
        while (index++ < lastIndex)
		{
            if (getField(index).unknownSize())
			{
                result = true;
                return result;
            }
        }

        result = false;
        return result;
     }
	 
	 /**
	  * Sums the children's encoded lengths, then adds the header this tag would write. With no
	  * header the result is the content alone. In indefinite form 4 bytes are added. In definite
	  * form 1 tag byte plus HLen length bytes are added.
	  */
	 protected long getEncodedLen()
	 {
        long result = 0;
        long HLen = 0;
        long Tmp = 0;
        int index = 0;
        long DataLen = 0;
        DataLen = 0;
		index = -1;
		int lastChild = FList.getCount() - 1;
		while (index++ < lastChild)
		{
            DataLen += ((TElASN1CustomTag)(FList.getItem(index))).getEncodedLen();
        }

		if (!FWriteHeader)
		{
            result = DataLen;
        }
		else if (!FUndefSize)
		{
			// HLen counts the 0x8N prefix plus one byte per significant byte of DataLen. For 300:
			// Tmp goes 300 to 1 to 0, HLen goes 1 to 3, and the result is 300+3+1=304. For 100 the
			// short form gives 100+1+1=102.
			if (DataLen > 127)
			{
	            Tmp = DataLen;
	            HLen = 1;
	            while (Tmp > 0)
				{
	                Tmp = Tmp >>> 8;
	                HLen++;
	            }
			}
			else
	            HLen = 1;

            result = DataLen + HLen + 1;
        }
		else
            result = DataLen + 4;

        return result;
	 }



	 
    /**
     * <p>Creates an instance of <code>ElASN1ConstrainedTag</code> class.</p>
     */
    public TElASN1ConstrainedTag()
	{
        super();
		{
            FList = (ArrayList)(new ArrayList());
            FStack = (ArrayList)(new ArrayList());
            // New tags default to the saStoreStream access mode.
            FStreamAccess = TSBASN1StreamAccess.saStoreStream;
        }
    }

    /**
     * Frees every child, then both lists and the parse buffer. The input stream reference is only
     * set to null; the stream itself is not freed here.
     */
    public void Destroy()
	{
        TElASN1CustomTag tag = null;
		int index = -1;
		int lastIndex = FList.getCount() - 1;
		while (index++ < lastIndex)
		{
            tag = (TElASN1CustomTag)(FList.getItem(index));
            Object[] tagRef = new Object[1];
            tagRef[0] = tag;
            SBUtils.freeAndNil(tagRef);
            tag = (TElASN1CustomTag)(tagRef[0]);
        }

        Object[] listRef = new Object[1];
        listRef[0] = FList;
        SBUtils.freeAndNil(listRef);
        FList = (ArrayList)(listRef[0]);
        Object[] stackRef = new Object[1];
        stackRef[0] = FStack;
        SBUtils.freeAndNil(stackRef);
        FStack = (ArrayList)(stackRef[0]);
        byte[][] ref5 = new byte[1][];
        system.fpc_initialize_array_dynarr(ref5, 0);
        byte[][] refAlias5 = ref5;
        refAlias5[0] = FBuffer;
        SBUtils.releaseArray(refAlias5);
        FBuffer = refAlias5[0];
        FInputStream = null;
        super.Destroy();
    }
	 
    /**
     * <p>Creates an instance of <code>ElASN1ConstrainedTag</code> class.</p>
     *
     * @return Created object
     */
    public static TElASN1ConstrainedTag createInstance()
	{
        TElASN1ConstrainedTag result = null;
        result = new TElASN1ConstrainedTag();
        return result;
    }
    
    public boolean loadFromBuffer(byte[] Buffer)
    {
        try
        {
            boolean result = false;
            TElASN1Parser ASN1Parser = null;
            // A null Buffer counts as length 0. Anything longer than G_MaxASN1BufferLength is
            // rejected with error 518 before any state changes.
            if ((Buffer != null ? Buffer.length : 0) <= SBASN1Tree.G_MaxASN1BufferLength)
		    {
                FSingleLoad = false;
                FDataProcessed = false;
                ASN1Parser = new TElASN1ParserArray(this);
                try
			    {
				     FInputStream = null;
				     ASN1Parser.setRaiseOnEOC(true);
				     ASN1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);

                    // The input is copied, so the parser works on FBuffer and the caller's array
                    // can change afterwards without effect.
                    FBuffer = (byte[])(system.fpc_setlength_dynarr_generic(FBuffer, new byte[Buffer != null ? Buffer.length : 0], false, true));
                    SBUtils.sbMove(Buffer, 0, FBuffer, 0, Buffer != null ? Buffer.length : 0);
                    ASN1Parser.setMaxDataLength(Buffer != null ? Buffer.length : 0);
                    FCurrBufferIndex = 0;
                    // Set before parsing so that a parse that finishes without an exception
                    // reports success.
                    result = true;
                    try
				    {
                        ASN1Parser.parse();
                    }
				    catch (Exception E)
				    {
					    // The default handler decides: when it returns true the exception
					    // propagates, otherwise the load just reports false.
					    if (SBUtils.defaultExceptionHandler(E))
						    throw E;
					    else
	                        result = false;
                    }

                    byte[][] ref6 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref6, 0);
                    byte[][] refAlias6 = ref6;
                    refAlias6[0] = FBuffer;
                    SBUtils.releaseArray(refAlias6);
                    FBuffer = refAlias6[0];
                }
			    finally
			    {
                    // The parser is freed in finally so it does not outlive the load on either
                    // path.
                    Object[] parserRef = new Object[1];
                    parserRef[0] = ASN1Parser;
                    SBUtils.freeAndNil(parserRef);
                    ASN1Parser = (TElASN1Parser)(parserRef[0]);
                }
            }
		    else
                throw new EElASN1RestrictionViolationError((int)518, "Max ASN.1 buffer length exceeded");

            return result;
        }
        catch (Throwable error)
        {
            throw rethrowUnchecked(error);
        }
    }
	 
    public boolean loadFromBuffer(byte[] Buffer, int StartIndex, int Count)
    {
        try
        {
            boolean result = false;
            TElASN1Parser ASN1Parser = null;
            // Here the limit is checked against Count, not against the full array, so a large
            // array can be loaded one slice at a time.
            if (SBASN1Tree.G_MaxASN1BufferLength >= Count)
		    {
                FSingleLoad = false;
                FDataProcessed = false;
                ASN1Parser = new TElASN1ParserArray(this);
                try
			    {
				     FInputStream = null;
				     ASN1Parser.setRaiseOnEOC(true);
				     ASN1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);

                    FBuffer = (byte[])(system.fpc_setlength_dynarr_generic(FBuffer, new byte[Count], false, true));
                    // Copies Count bytes starting at StartIndex; FBuffer index 0 corresponds to
                    // Buffer[StartIndex].
                    SBUtils.sbMove(Buffer, StartIndex, FBuffer, 0, Count);
                    ASN1Parser.setMaxDataLength(Count);
                    FCurrBufferIndex = 0;
                    result = true;
                    try
				    {
                        ASN1Parser.parse();
                    }
				    catch (Exception E)
				    {
					    if (SBUtils.defaultExceptionHandler(E))
						    throw E;
					    else
	                        result = false;
                    }

                    byte[][] ref7 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref7, 0);
                    byte[][] refAlias7 = ref7;
                    refAlias7[0] = FBuffer;
                    SBUtils.releaseArray(refAlias7);
                    FBuffer = refAlias7[0];
                }
			    finally
			    {
                    Object[] parserRef = new Object[1];
                    parserRef[0] = ASN1Parser;
                    SBUtils.freeAndNil(parserRef);
                    ASN1Parser = (TElASN1Parser)(parserRef[0]);
                }
            }
		    else
                throw new EElASN1RestrictionViolationError((int)518, "Max ASN.1 buffer length exceeded");

            return result;
        }
        catch (Throwable error)
        {
            throw rethrowUnchecked(error);
        }
    }
	 
     /**
      * Runs the same parse as loadFromBuffer with FSingleLoad set. It returns FCurrBufferIndex
      * after parsing, counted from 0 at the start of Buffer, or -1 when the handler swallows a
      * parse exception.
      */
     public final int loadFromBufferSingle(byte[] Buffer)
     {
        try
        {
            int result = 0;
            TElASN1Parser ASN1Parser = null;
            if ((Buffer != null ? Buffer.length : 0) <= SBASN1Tree.G_MaxASN1BufferLength)
		    {
                FSingleLoad = true;
                FDataProcessed = false;
                 FInputStream = null;
			    ASN1Parser = new TElASN1ParserArray(this);
                try
			    {
                    ASN1Parser.setRaiseOnEOC(true);
                    ASN1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);

                    FBuffer = (byte[])(system.fpc_setlength_dynarr_generic(FBuffer, new byte[Buffer != null ? Buffer.length : 0], false, true));
                    SBUtils.sbMove(Buffer, 0, FBuffer, 0, (FBuffer != null ? FBuffer.length : 0));
                    ASN1Parser.setMaxDataLength((FBuffer != null ? FBuffer.length : 0));
                    FCurrBufferIndex = 0;
                    try
				    {
                        ASN1Parser.parse();
                        // Only reached when parse returns normally, so the -1 below never mixes
                        // with a real index.
                        result = (int)(FCurrBufferIndex);
                    }
				    catch (Exception E)
				    {
					    if (SBUtils.defaultExceptionHandler(E))
						    throw E;
					    else
	                        result = -1;
                    }

                    byte[][] ref8 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref8, 0);
                    byte[][] refAlias8 = ref8;
                    refAlias8[0] = FBuffer;
                    SBUtils.releaseArray(refAlias8);
                    FBuffer = refAlias8[0];
                }
			    finally
			    {
                    Object[] parserRef = new Object[1];
                    parserRef[0] = ASN1Parser;
                    SBUtils.freeAndNil(parserRef);
                    ASN1Parser = (TElASN1Parser)(parserRef[0]);
                }
            }
		    else
                throw new EElASN1RestrictionViolationError((int)518, "Max ASN.1 buffer length exceeded");

            return result;
        }
        catch (Throwable error)
        {
            throw rethrowUnchecked(error);
        }
     }

     /**
      * Copies the slice into a temporary array and delegates. The returned index is therefore
      * relative to StartIndex: with StartIndex 10, a result of 5 means offset 15 in Buffer.
      */
     public final int loadFromBufferSingle(byte[] Buffer, int StartIndex, int Count)
     {
        try
        {
            byte[] TmpBuf = new byte[0];
            int result = 0;
            if (SBASN1Tree.G_MaxASN1BufferLength >= Count)
		    {
                try
			    {
                    TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true));
                    SBUtils.sbMove(Buffer, StartIndex, TmpBuf, 0, Count);
                    result = loadFromBufferSingle(TmpBuf);
                }
			    finally
			    {
                    byte[][] ref9 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref9, 0);
                    byte[][] refAlias9 = ref9;
                    refAlias9[0] = TmpBuf;
                    SBUtils.releaseArray(refAlias9);
                    TmpBuf = refAlias9[0];
                }

            }
		    else
                throw new EElASN1RestrictionViolationError((int)518, "Max ASN.1 buffer length exceeded");

            return result;
        }
        catch (Throwable error)
        {
            throw rethrowUnchecked(error);
        }
     }

    
    /**
     * Encodes the tag into Buffer[0] at StartIndex, where Size[0] is the space available. On
     * success it returns true with Size[0] set to the bytes written. When the space is too short
     * it returns false with Size[0] set to the bytes needed. Without a header only the children
     * are written.
     */
    public boolean saveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
    {
        byte[] TmpBuf = new byte[0];
        boolean result = false;
        int index = 0;
        int Len = 0;
        int HLen = 0;
        int Tmp = 0;
        try
		{
            TmpBuf = SBUtils.emptyArray();
            Tmp = 0;
			if (!FWriteHeader)
			{
                Len = 0;
				index = -1;
				int lastChild = FList.getCount() - 1;
				while (index++ < lastChild)
				{
                    Tmp = 0;
                    byte[][] ref10 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref10, 0);
                    byte[][] refAlias10 = ref10;
                    refAlias10[0] = TmpBuf;
                    int[] sizeBox2 = new int[1];
                    sizeBox2[0] = Tmp;
                    ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias10, 0, sizeBox2);
                    TmpBuf = refAlias10[0];
                    Tmp = sizeBox2[0];
                    Len += Tmp;
                }

				// Without a header there is no overhead, so the space only has to cover the
				// children's total.
				if (Size[0] >= Len)
				{
                    Tmp = 0;
					index = -1;
					int lastField = FList.getCount() - 1;
					while (index++ < lastField)
					{
                        // Free space left for this child; the child overwrites the box with the
                        // bytes it used.
                        Len = Size[0] - Tmp;
                        byte[][] ref11 = new byte[1][];
                        system.fpc_initialize_array_dynarr(ref11, 0);
                        byte[][] refAlias11 = ref11;
                        refAlias11[0] = Buffer[0];
                        int[] sizeBox3 = new int[1];
                        sizeBox3[0] = Len;
                        ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias11, StartIndex + Tmp, sizeBox3);
                        Buffer[0] = refAlias11[0];
                        Len = sizeBox3[0];
                        Tmp += Len;
                    }

                    Size[0] = Tmp;
                    result = true;
                }
				else
				{
                    Size[0] = Len;
                    result = false;
                }

            }
			else
			{
				// Indefinite form is delegated, and its result and size are copied back through
				// the boxes.
				if (FUndefSize)
				{
                    byte[][] ref12 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref12, 0);
                    byte[][] refAlias12 = ref12;
                    refAlias12[0] = Buffer[0];
                    int[] sizeBox4 = new int[1];
                    sizeBox4[0] = Size[0];
                    result = saveToBufferUndefSize(refAlias12, StartIndex, sizeBox4);
                    Buffer[0] = refAlias12[0];
                    Size[0] = sizeBox4[0];
                }
				else
				{
                    Len = 0;
					index = -1;
					int lastChild = FList.getCount() - 1;
					while (index++ < lastChild)
					{
                        Tmp = 0;
                        byte[][] ref13 = new byte[1][];
                        system.fpc_initialize_array_dynarr(ref13, 0);
                        byte[][] refAlias13 = ref13;
                        refAlias13[0] = TmpBuf;
                        int[] sizeBox5 = new int[1];
                        sizeBox5[0] = Tmp;
                        ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias13, 0, sizeBox5);
                        TmpBuf = refAlias13[0];
                        Tmp = sizeBox5[0];
                        Len += Tmp;
                    }

					// Long form is needed above 127. HLen counts the prefix byte plus one byte per
					// significant byte of Len. For 200: HLen 2, bytes 0x81 0xC8, total
					// 200+2+1=203.
					if (Len > 127)
					{
                        Tmp = Len;
                        HLen = 1;
                        while (Tmp > 0)
						{
                            Tmp = Tmp >>> 8;
                            HLen++;
                        }

                    }
					else
                        HLen = 1;

					// The definite form needs the tag byte, the HLen length bytes and the content.
					if (Len + HLen + 1 <= Size[0])
					{
                        Buffer[0][StartIndex] = (byte)((FTagId) & 0xff);
						if (Len > 127)
						{
                            // HLen-1 is the number of length bytes, so the prefix is 0x80 plus
                            // that count; HLen 2 gives 0x81.
                            Buffer[0][StartIndex + 1] = (byte)(((byte)(HLen + 128 - 1)) & 0xff);
							// Writes Len big-endian into positions 2..HLen. For Len 300 and HLen
							// 3, position 2 gets 300>>>8 = 0x01 and position 3 gets 300 = 0x2C
							// after truncation.
							index = 2 - 1;
							int lastHeaderByte = HLen;
							while (index++ < lastHeaderByte)
							{
                                Buffer[0][StartIndex + index] = (byte)((byte)(Len >>> ((HLen - index) << 3)) & 0xff);
                            }

                        }
						else
                            Buffer[0][StartIndex + 1] = (byte)(Len & 0xff);

                        // The children start right after the tag byte and the HLen length bytes.
                        Tmp = HLen + 1;
						index = -1;
						int lastField = FList.getCount() - 1;
						while (index++ < lastField)
						{
                            Len = Size[0] - Tmp;
                            byte[][] ref14 = new byte[1][];
                            system.fpc_initialize_array_dynarr(ref14, 0);
                            byte[][] refAlias14 = ref14;
                            refAlias14[0] = Buffer[0];
                            int[] sizeBox6 = new int[1];
                            sizeBox6[0] = Len;
                            ((TElASN1CustomTag)(FList.getItem(index))).saveToBuffer(refAlias14, StartIndex + Tmp, sizeBox6);
                            Buffer[0] = refAlias14[0];
                            Len = sizeBox6[0];
                            Tmp += Len;
                        }

                        Size[0] = Tmp;
                        result = true;
                    }
					else
					{
                        // Reports the full size needed so the caller can allocate enough and call
                        // again.
                        Size[0] = Len + HLen + 1;
                        result = false;
                    }

                }
            }
        }
		finally
		{
            byte[][] ref15 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref15, 0);
            byte[][] refAlias15 = ref15;
            refAlias15[0] = TmpBuf;
            SBUtils.releaseArray(refAlias15);
            TmpBuf = refAlias15[0];
        }

        return result;

    }
	 
    /**
     * Adapts the TSBInteger size holder to the array-box form and copies the resulting size back
     * into Size.value.
     */
    public boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
    {
        boolean result = false;
        int Tmp = 0;
        Tmp = (int)(Size.value);
        byte[][] ref16 = new byte[1][];
        system.fpc_initialize_array_dynarr(ref16, 0);
        byte[][] refAlias16 = ref16;
        refAlias16[0] = Buffer;
        int[] sizeBox7 = new int[1];
        sizeBox7[0] = Tmp;
        result = saveToBuffer(refAlias16, StartIndex, sizeBox7);
        Buffer = refAlias16[0];
        Tmp = sizeBox7[0];
        Size.value = Tmp;
        return result;
    }
	 
     /**
      * Joins the raw contents of all children with no headers. Every child must be a simple tag: a
      * constrained child makes it return false at once with Size left unchanged. An empty list
      * succeeds with Size 0.
      */
     public final boolean saveContentToBuffer(byte[][] Buffer, int[] Size)
     {
         boolean result = false;
        int index = 0;
        int Needed = 0;
        int Ptr = 0;
        int ChunkSize = 0;
        Needed = 0;
        result = false;
		index = -1;
		int lastChild = getCount() - 1;
		while (index++ < lastChild)
		{
			if (getField(index).getIsConstrained())
				return result;
			else
                Needed += ((TElASN1SimpleTag)(getField(index))).getContent() != null ? ((TElASN1SimpleTag)(getField(index))).getContent().length : 0;
        }

		// When the space is too small nothing is copied, but Needed is still returned in Size
		// below so the caller can resize.
		if (Size[0] >= Needed)
		{
            Ptr = 0;
			index = -1;
			int lastField = getCount() - 1;
			while (index++ < lastField)
			{
                ChunkSize = ((TElASN1SimpleTag)(getField(index))).getContent() != null ? ((TElASN1SimpleTag)(getField(index))).getContent().length : 0;
                SBUtils.sbMove(((TElASN1SimpleTag)(getField(index))).getContent(), 0, Buffer[0], Ptr, ChunkSize);
                Ptr += ChunkSize;
            }

            result = true;
        }
       
        Size[0] = Needed;
        return result;
     }
	 
    /**
     * Parses from the stream's current position. A Count of 0 means reading up to the stream's
     * end. FMaxStreamPos is absolute, so a start at 100 with Count 50 stops at 150.
     */
    public boolean loadFromStream(TElStream Stream, long Count)
    {
        boolean result = false;
        TElASN1Parser ASN1Parser = null;
        {
            FSingleLoad = false;
            FDataProcessed = false;
            ASN1Parser = new TElASN1ParserStream(this);
            try
			{
                FInputStream = Stream;
                ASN1Parser.setRaiseOnEOC(true);
                ASN1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);

                FCurrBufferIndex = FInputStream.getPosition();
				if (Count != 0)
				{
                    FMaxStreamPos = Count + FCurrBufferIndex;
                    ASN1Parser.setMaxDataLength(Count);
                }
				else
				{
                    // With Count 0 the parser's data limit is set to the stream's whole length,
                    // not to what remains after the start position.
                    FMaxStreamPos = FInputStream.getLength();
                    ASN1Parser.setMaxDataLength(FMaxStreamPos);
                }

                result = true;
                try
				{
                    ASN1Parser.parse();
                }
				catch (Exception E)
				{
					if (SBUtils.defaultExceptionHandler(E))
						throw E;
					else
	                    result = false;
                }

            }
			finally
			{
                Object[] parserRef = new Object[1];
                parserRef[0] = ASN1Parser;
                SBUtils.freeAndNil(parserRef);
                ASN1Parser = (TElASN1Parser)(parserRef[0]);
            }
        }

        return result;

    }

     /**
      * Same set-up as loadFromStream except that FSingleLoad is true for the parser run.
      */
     public final boolean loadFromStreamSingle(TElStream Stream, long Count)
     {
         boolean result = false;
        TElASN1Parser ASN1Parser = null;
        {
             FSingleLoad = true;
            FDataProcessed = false;
            ASN1Parser = new TElASN1ParserStream(this);
            try
			{
                FInputStream = Stream;
                ASN1Parser.setRaiseOnEOC(true);
                ASN1Parser.setMaxSimpleTagLength(FMaxSimpleTagLength);

                 FCurrBufferIndex = FInputStream.getPosition();
				if (Count != 0)
				{
                     FMaxStreamPos = Count + FCurrBufferIndex;
					 ASN1Parser.setMaxDataLength(Count);
                }
				else
				{
                     FMaxStreamPos = FInputStream.getLength();
					 ASN1Parser.setMaxDataLength(FMaxStreamPos);
                }

                result = true;
                try
				{
                    ASN1Parser.parse();
                }
				catch (Exception E)
				{
					if (SBUtils.defaultExceptionHandler(E))
						throw E;
					else
	                    result = false;
                }

            }
			finally
			{
                Object[] parserRef = new Object[1];
                parserRef[0] = ASN1Parser;
                SBUtils.freeAndNil(parserRef);
                ASN1Parser = (TElASN1Parser)(parserRef[0]);
            }
        }

        return result;
     }

    /**
     * Writes straight to the stream, with no measuring buffer. If any child reports an unknown
     * size, the indefinite form is used even when FUndefSize is false, because no length can be
     * computed.
     */
    public void saveToStream(TElStream Stream)
    {
        byte[] HeaderBuf = new byte[0];
        int index = 0;
        long ChildrenLen = 0;
        boolean UseUndefSize = false;
        try
		{
            UseUndefSize = FUndefSize;
            if (!unknownSize())
			{
                ChildrenLen = 0;
				index = -1;
				int lastChild = FList.getCount() - 1;
				while (index++ < lastChild)
				{
                    ChildrenLen += ((TElASN1CustomTag)(FList.getItem(index))).getEncodedLen();
                }

            }
			else
			{
                UseUndefSize = true;
                ChildrenLen = 0;
            }

			if (FWriteHeader)
			{
				if (!UseUndefSize)
				{
                    // The definite-length header is built from the summed encoded lengths of the
                    // children.
                    HeaderBuf = composeHeader(ChildrenLen);
                }
				else
				{
                    // Indefinite header: the tag byte followed by 0x80; the length is closed later
                    // by the two zero bytes.
                    HeaderBuf = (byte[])(system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true));
                    HeaderBuf[0] = (byte)((getTagId()) & 0xff);
                    HeaderBuf[1] = (byte)(128  & 0xff);
                }

                Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
            }

        
			index = -1;
			int lastChild = FList.getCount() - 1;
			while (index++ < lastChild)
			{
                ((TElASN1CustomTag)(FList.getItem(index))).saveToStream(Stream);
            }

			// Closes an indefinite-length header with the end-of-contents pair, and only when such
			// a header was written.
			if (FWriteHeader && UseUndefSize)
			{
                HeaderBuf = (byte[])(system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true));
                HeaderBuf[0] = (byte)(0  & 0xff);
                HeaderBuf[1] = (byte)(0  & 0xff);
				Stream.write(HeaderBuf, 0, 2);
			}
        }
		finally
		{
            byte[][] ref17 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref17, 0);
            byte[][] refAlias17 = ref17;
            refAlias17[0] = HeaderBuf;
            SBUtils.releaseArray(refAlias17);
            HeaderBuf = refAlias17[0];
        }
    }
	 
    /**
     * Creates an empty simple or constrained child and returns its index in the list. Constrained
     * children come from this class's own factory, so they are plain TElASN1ConstrainedTag
     * instances even when called on a subclass.
     */
    public final int addField(boolean Constrained)
    {
        int result = 0;
        TElASN1CustomTag Tag = null;
		if (!Constrained)
			Tag = TElASN1SimpleTag.createInstance();
		else
		{
			Tag = createInstance();
		}
        result = FList.add_2(Tag);
        return result;
    }
    
    /**
     * Returns false for an out-of-range index. Otherwise the child is removed and freed, so
     * references a caller kept from getField must not be used afterwards.
     */
    public final boolean removeField(int Index)
    {
        boolean result = false;
        TElASN1CustomTag Tag = null;
		if (FList.getCount() <= Index || Index < 0)
			result = false;
		else
		{
            Tag = (TElASN1CustomTag)(FList.getItem(Index));
            FList.removeAt(Index);
            Object[] tagRef = new Object[1];
            tagRef[0] = Tag;
            SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1CustomTag)(tagRef[0]);
            result = true;
        }

        return result;
    }
    
    /**
     * Returns null rather than throwing for an index outside 0..count-1.
     */
    public final TElASN1CustomTag getField(int Index)
    {
        TElASN1CustomTag result = null;
		if (FList.getCount() <= Index || Index < 0)
			result = null;
		else
            result = (TElASN1CustomTag)(FList.getItem(Index));

        return result;
    }

	
    /**
     * Frees all children and empties the stack list; the tag's own header settings are left as
     * they are.
     */
    public final void clear()
    {
        clearList();
        FStack.clear();
    }

	public int getMaxSimpleTagLength() {
		int result = 0;
		result = FMaxSimpleTagLength;
		return result;
	}

	public void setMaxSimpleTagLength(int __fpc_newval__) {
		FMaxSimpleTagLength = __fpc_newval__;
	}

	public TSBASN1StreamAccess getStreamAccess() {
		TSBASN1StreamAccess result = TSBASN1StreamAccess.saStoreStream;

		result = FStreamAccess;

		return result;
	}

	public void setStreamAccess(TSBASN1StreamAccess __fpc_newval__) {
		FStreamAccess = __fpc_newval__;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// Rethrows any throwable without having to declare checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged,
		// checked or not; the method never returns normally.
		throw (T) thrown;
	}
}
