/*
 * Converts text between two charsets by decoding each character from the source charset to a UCS
 * code and encoding that code with the destination charset. The stream overload of convert does
 * the work: fSrc reads through fInBuffer, fDst writes into fOutBuffer, and fOutBuffer is flushed
 * to the destination after each character. The string overloads borrow pooled streams from
 * SBChSConv, run that loop and return the streams in finally blocks. fLineStates persists across
 * calls, so a line begin or end is written once per line.
 */
package ObnoRix.Base;

import java.util.EnumSet;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public class TPlConverter extends TSBBaseObject
{
    /**
     * Each converter owns its two buffers, and a charset set by name is bound to the same buffer
     * as the one it replaces.
     */
    IPlConvBuffer fInBuffer;
    IPlConvBuffer fOutBuffer;
    /**
     * Every update copies a one-element set over this, so it holds lsStarted or lsFinished but
     * never both, and it is empty until the first character or option 0x10.
     */
    EnumSet<TPlConverterLineState> fLineStates = EnumSet.noneOf(TPlConverterLineState.class);
    IPlCharset fSrc;
    IPlCharset fDst;
    
    protected final String getDstName()
    {
        return fDst.getName();
    }
        
    protected final String getSrcName()
    {
        return fSrc.getName();
    }
    
    protected final void setDstName(String Value)
    {
        // The new charset is bound to the existing output buffer, so later flushes in convert
        // still go through fOutBuffer; the previous fDst object is simply dropped.
        IPlCharset NewCharset = SBChSConv.createCharset(Value);
        NewCharset.setBuffer(fOutBuffer);
        fDst = NewCharset;
    }
    
    protected final void setSrcName(String Value)
    {
        // Same as setDstName, but bound to fInBuffer, which convert reads input through.
        IPlCharset NewCharset = SBChSConv.createCharset(Value);
        NewCharset.setBuffer(fInBuffer);
        fSrc = NewCharset;
    }
    
    public TPlConverter()
    {
        this(SBChSConv.getSystemDefaultCharsetName(), 
                    SBChSConv.getSystemDefaultCharsetName());
    }

    public TPlConverter(String SrcCharset, String DstCharset)
    {
        // charsets are initialized before the first one is created
        this(initAndCreateCharset(SrcCharset), SBChSConv.createCharset(DstCharset));
    }

    public TPlConverter(IPlCharset SrcCharset, IPlCharset DstCharset)
    {
        // The buffers must exist before the charsets are bound to them, and both charset arguments
        // must be non-null because setBuffer is called on each.
        fInBuffer = new TPlConvBuffer();
        fOutBuffer = new TPlConvBuffer();
        
        fSrc = SrcCharset;
        fSrc.setBuffer(fInBuffer);
        fDst = DstCharset;
        fDst.setBuffer(fOutBuffer);
        system.fpc_enumset_copy(EnumSet.noneOf(TPlConverterLineState.class), fLineStates);
    }

    private static IPlCharset initAndCreateCharset(String Name)
    {
        SBChSConv.initCharsets();
        return SBChSConv.createCharset(Name);
    }
    
    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    public final void convert(AnsistringClass Source, AnsistringClass[] Dest, short Options)
    {
        Dest[0] = null;
        TPlAnsiStringStream lSrcAnsi = null;
        TPlAnsiStringStream lDstAnsi = null;
        
        // A null or empty source yields a null Dest, and no stream is acquired.
        if ((Source == null ? 0 : (Source.length())) == 0) 
            Dest[0] = null;
        else if (fDst != fSrc) 
        {
            // The test above compares references, so only a converter whose two fields hold the
            // same object takes the copy branch; pooled streams are returned in finally even when
            // convert throws.
            lSrcAnsi = SBChSConv.getAnsiStringStreamPool().acquireStream();
            lSrcAnsi.setData(Source);
            lDstAnsi = SBChSConv.getAnsiStringStreamPool().acquireStream();
            lDstAnsi.clear();

            try {
                // MaxChars 0 means no limit, so the whole source is converted; both streams are
                // cleared before release so that pooled instances carry no data into their next
                // use.
                convert(lSrcAnsi, lDstAnsi, Options, 0);
                Dest[0] = lDstAnsi.getData();
                lSrcAnsi.clear();
                lDstAnsi.clear();
            } finally
            {
                SBChSConv.getAnsiStringStreamPool().releaseStream(lDstAnsi);
                SBChSConv.getAnsiStringStreamPool().releaseStream(lSrcAnsi);
            }
        } else 
        {
            // same charset on both sides: plain copy
            AnsistringClass[] Temp = new AnsistringClass[1];
            // Temp is a one-slot holder because the runtime helpers take the string by reference:
            // setlength sizes Dest to the source length, then sbMove copies that many bytes, so a
            // 5-byte source gives a 5-byte copy.
            system.fpc_initialize_array_ansistring(Temp, 0);
            Temp[0] = Dest[0];
            system.fpc_ansistr_setlength(Temp, (Source == null ? 0 : (Source.length())), (short) 0);
            Dest[0] = Temp[0];
            
            Temp = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Temp, 0);
            Temp[0] = Dest[0];
            SBUtils.sbMove(Source, 0, Temp, 0, (Source == null ? 0 : (Source.length())));
            Dest[0] = Temp[0];
        }
    }

    /**
     * Option bits as used here: 1 keeps charset state and only restarts fInBuffer, 2 skips the
     * default character for unconvertible input, 4 throws EPlConvError instead, 8 forces a file
     * header, 0x10 writes a line begin first and 0x20 writes a line end last.
     */
    public final void convert(TElStream Source, TElStream Dest, short Options, int MaxChars)
    {
        try
        {
            TSBBoolean Exists = new TSBBoolean();
            int Char = 0;
            int Done = 0;
            int CharsConverted = 0;
            
            // Nothing is written, not even a header, when either stream is null or the source has
            // no bytes left after its current position.
            if (Source == null || Dest == null || Source.getLength() == 0 || Source.getLength() - Source.getPosition() == 0) 
                return;
            // MaxChars counts characters emitted, default characters included.
            if (MaxChars == 0) 
                MaxChars = Integer.MAX_VALUE;
            CharsConverted = 0;
            
            // initialize or restart converters
            // restart input buffered reader if needed
            if ((Options & 1) == 0) 
            {
                // Without bit 1 both charsets are reset; with it, their state from the previous
                // call is kept.
                fSrc.reset();
                fDst.reset();
            }
            else
            	fInBuffer.restart();
            
            // Write file header if required
            if ((Options & 8) != 0 
            		|| (Dest instanceof TElFileStream) && (Dest.getPosition() == 0)) 
            {
                // A header is written when bit 8 is set or when Dest is a file stream still at
                // position 0, so appending to a non-empty file stream adds none unless bit 8 is
                // set.
                fDst.writeFileHeader();
            }
        
            // Write line separator if necessary
            if ((Options & 0x10) != 0) 
            {
                fDst.writeLineBegin();
                system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
            }
                
            do 
            {
                int[] Temp = new int[1];
                int Converted = fSrc.convertToUCS(Source, Temp);
                Char = Temp[0];
                // A return of 0 together with code 65533 is treated as a decoding failure at the
                // current input.
                if (Converted == 0 && Char == 65533) 
                {
                    TSBBoolean.assign(false).fpcDeepCopy(Exists);
                    // Masking with 0xff makes Char a value from 0 to 255 from here on.
                    Char = fInBuffer.getByte(Source, Exists) & 0xff;
                    
                    // stop when no byte is left
                    if (TSBBoolean.not(Exists)) 
                        break;
                    
                    if ((Options & 4) != 0) 
                    {
                        if (Char != 65533) 
                            throw new EPlConvError(true, fDst, "Illegal character");
                        else 
                            throw new EPlConvError(false, fSrc, "Illegal character");
                    } 
                    else if ((Options & 2) == 0) 
                    {
                        // Without bit 2, the default character replaces the bad input and this
                        // step ends here; with bit 2 set, the raw byte value falls through and is
                        // encoded like any other code.
                        fDst.writeDefaultChar();
                        
                        fInBuffer.clear(true);
                        fOutBuffer.flush(Dest);
                        if (MaxChars <= ++CharsConverted)
                            break;
                        // In a do-while, continue jumps to the loop condition, which is true here
                        // because the break above did not fire.
                        continue;
                    }
                }
                
                switch(Char)
                {
                // Example from an empty line state with "a\r\nb": 'a' writes a line begin, '\r'
                // writes one line end and sets lsFinished, '\n' writes nothing, and 'b' writes a
                // new line begin; 10 and 13 are still encoded below.
                case 10:
                case 13:
                    if (!fLineStates.contains(TPlConverterLineState.lsFinished))
                    {
                        fDst.writeLineEnd();
                        system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
                    }
                    break;
                default:
                    if (!fLineStates.contains(TPlConverterLineState.lsStarted)) 
                    {
                        fDst.writeLineBegin();
                        system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
                    }
                    break;
                }
                
                switch(Char)
                {
                // 65533 is always unconvertible and 65535 is never passed to the destination
                // charset; for any other code, a negative result from convertFromUCS means it
                // cannot be encoded.
                case 65533:
                    Done = -1;
                    break;
                case 65535:
                    Done = 0;
                    break;
                default:
                    Done = fDst.convertFromUCS(Char);
                    break;
                }
                if (Done < 0) 
                {
                    // Same handling as for undecodable input; a code of 65533 names the source
                    // charset in the error, and any other code names the destination charset.
                    if ((Options & 4) != 0) 
                    {
                        if (Char != 65533) 
                            throw new EPlConvError(true, fDst, "Illegal character");
                        else 
                            throw new EPlConvError(false, fSrc, "Illegal character");
                    }
                    else if ((Options & 2) == 0)
                        fDst.writeDefaultChar();
                }
                fInBuffer.clear(true);
                // write buffer to stream
                fOutBuffer.flush(Dest);
                CharsConverted++;
            } while (!(MaxChars <= CharsConverted));
            
            // Without bit 0x20, the last line stays open and fLineStates keeps its value for the
            // next call.
            if ((Options & 0x20) == 0) 
                return;
            fDst.writeLineEnd();
            system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
            fOutBuffer.flush(Dest);
        }
        catch (Throwable e)
        {
            // pass checked exceptions on without declaring them
            throw rethrowUnchecked(e);
        }
    }

    public final boolean isConvert(AnsistringClass Source, AnsistringClass[] Dest, short Options)
    {
        boolean result = false;
        Dest[0] = null;
        
        try 
        {
            // lets the checked EPlConvError be caught below
            if (false)
                throw (EPlConvError) null;
            AnsistringClass[] Temp = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Temp, 0);
            // Bit 4 is forced so that an unconvertible character raises EPlConvError, which turns
            // into false with Dest left null; any other exception propagates.
            convert(Source, Temp, (short)(Options | 4));
            Dest[0] = Temp[0];
            result = true;
        } catch (EPlConvError e)
        {
            result = false;
        }
        return result;
    }

    public final boolean isConvert(TElStream Source, TElStream Dest, short Options, int MaxChars)
    {
        boolean result = false;
        try 
        {
            // lets the checked EPlConvError be caught below
            if (false)
                throw (EPlConvError) null;
            // Output flushed to Dest before the failing character stays there when this returns
            // false.
            convert(Source, Dest, (short)(Options | 4), MaxChars);
            result = true;
        } catch (EPlConvError e)
        {
            result = false;
        }
        return result;
    }

    public final void convertFromUnicode(String Source, AnsistringClass[] Dest, short Options)
    {
        Dest[0] = null;
        TPlAnsiStringStream lDstAnsi = null;
        // Unlike convert(AnsistringClass...), every source, an empty one included, goes through
        // the stream loop, and there is no same-charset copy.
        TPlWideStringStream lSrcWide = SBChSConv.getWideStringStreamPool().acquireStream();
        lSrcWide.setData(Source);
        lDstAnsi = SBChSConv.getAnsiStringStreamPool().acquireStream();
        lDstAnsi.clear();

        try {
            convert(lSrcWide, lDstAnsi, Options, 0);
            Dest[0] = lDstAnsi.getData();
            lSrcWide.clear();
            lDstAnsi.clear();
        } finally
        {
            SBChSConv.getAnsiStringStreamPool().releaseStream(lDstAnsi);
            SBChSConv.getWideStringStreamPool().releaseStream(lSrcWide);
        }
    }

    public final void convertToUnicode(AnsistringClass Source, String[] Dest, short Options)
    {
        Dest[0] = null;
        TPlWideStringStream lDstWide = null;
        TPlAnsiStringStream lSrcAnsi = null;
        // Mirrors convertFromUnicode: a narrow input stream and a wide output stream, each
        // returned to its own pool.
        lSrcAnsi = SBChSConv.getAnsiStringStreamPool().acquireStream();
        lSrcAnsi.setData(Source);
        lDstWide = SBChSConv.getWideStringStreamPool().acquireStream();
        lDstWide.clear();

        try {
            convert(lSrcAnsi, lDstWide, Options, 0);
            Dest[0] = lDstWide.getData();
            lSrcAnsi.clear();
            lDstWide.clear();
        } finally
        {
            SBChSConv.getAnsiStringStreamPool().releaseStream(lSrcAnsi);
            SBChSConv.getWideStringStreamPool().releaseStream(lDstWide);
        }
    }

    public final boolean isConvertFromUnicode(String Source, AnsistringClass[] Dest, short Options)
    {
        boolean result = false;
        Dest[0] = null;
        
        try 
        {
            AnsistringClass[] Temp = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Temp, 0);
            convertFromUnicode(Source, Temp, (short)(Options | 4));
            Dest[0] = Temp[0];
            result = true;
        } catch (Exception e)
        {
        	// Rethrowing e needs no throws clause because the try block can only throw unchecked
        	// exceptions; a failure that is not rethrown leaves Dest null here but "" in
        	// isConvertToUnicode.
        	if (SBUtils.defaultExceptionHandler(e))
        		throw e;
        	
            Dest[0] = null;
            result = false;
        }
        return result;
    }

    public final boolean isConvertToUnicode(AnsistringClass Source, String[] Dest, short Options)
    {
        boolean result = false;
        Dest[0] = null;
        
        try 
        {
            String[] Temp = new String[1];
            system.fpc_initialize_array_unicodestring(Temp, 0);
            convertToUnicode(Source, Temp, (short)(Options | 4));
            Dest[0] = Temp[0];
            result = true;
        } catch (Exception e)
        {
        	if (SBUtils.defaultExceptionHandler(e))
        		throw e;
        	
            Dest[0] = "";
            result = false;
        }
        return result;
    }

    public IPlCharset getDstCharset()
    {
        return fDst;
    }

    public final String getDstCharsetName()
    {
        return getDstName();
    }

    public final void setDstCharsetName(String Value)
    {
        setDstName(Value);
    }

    public IPlCharset getSrcCharset()
    {
        return fSrc;
    }

    public final String getSrcCharsetName()
    {
        return getSrcName();
    }

    public final void setSrcCharsetName(String Value)
    {
        setSrcName(Value);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * T is inferred as RuntimeException at the call site, so callers need no throws clause; the
     * erased cast does nothing at run time, so the original Throwable is thrown unchanged, and the
     * return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    static
    {
        fpc_init_typed_consts_helper();
        // This runs once when the class loads, so initializeCharsetObjects has been called before
        // any constructor here runs.
        SBChSConv.initializeCharsetObjects();
    }
}
