/*
 * Stores a content hint made of an optional text description and a content type OID, encoding it
 * as a SEQUENCE on getValue and decoding it in setValue. getValue returns a copy of the cached
 * FValue unless FRecalculateValue is set, in which case it re-encodes from the fields and
 * refreshes the cache. setValue clears both fields, decodes, and then clears FRecalculateValue so
 * later reads use the cache.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.system;

public class TElCMSContentHints extends TElCMSProperty
{
	/**
	 * Optional description; encoded as a UTF8String only when non-empty.
	 */
	protected String FContentDescription;
	/**
	 * Content type OID content bytes; setContentType stores a copy, getContentType returns this
	 * array itself.
	 */
	protected byte[] FContentType;

	@Override
	protected byte[] getObjectID() {
		byte[] result = new byte[0];		
		result = TByteArrayConst.assign(SBConstants.SB_OID_CONTENT_HINTS);
		return result;
	}
	
	/**
	 * Both paths return a fresh array, so callers can alter the result without touching the cache.
	 */
	@Override	
	protected byte[] getValue() {
		byte[] Result = new byte[0];
		TElASN1ConstrainedTag Tag;
		TElASN1SimpleTag	STag;
		int Size;
		
		STag = null;
		Size = 0;
		
        if (!super.FRecalculateValue)
        {
            Result = SBUtils.cloneArray(super.FValue);
        }
        else
        {
            Tag = TElASN1ConstrainedTag.createInstance();
			try {
				Tag.setTagId((byte)0x30);
				// A null or empty description omits the UTF8String, so the SEQUENCE then holds
				// only the OID field.
				if  ( ( FContentDescription == null ? 0 : FContentDescription.length() ) > 0 )
				{
					STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
					STag.setTagId((byte)0xC);
					STag.setContent(SBStrUtils.strToUTF8(FContentDescription));
				}
				STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				STag.setTagId((byte)0x6);
				STag.setContent(FContentType);
				// saveToBuffer is called twice: first with an empty buffer, then with one of the reported size
				Size = 0;
				byte[][] nv0 = new byte[1][];
				nv0[0] = Result;
				int[] sz0 = new int[1];
				sz0[0] = Size;
				Tag.saveToBuffer(nv0, sz0);
				Result = nv0[0];
				Size = sz0[0];
				Result = (byte[])system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
				byte[][] nv1 = new byte[1][];
				nv1[0] = Result;
				int[] sz1 = new int[1];
				sz1[0] = Size;
				Tag.saveToBuffer(nv1, sz1);
				Result = nv1[0];
				Size = sz1[0];
				Result = (byte[])system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
			}
			finally
			{
				Object[] nv2 = new Object[1];
				nv2[0] = Tag;
				SBUtils.freeAndNil(nv2);
				Tag = (TElASN1ConstrainedTag)nv2[0];
			}
			// A separate copy is cached, so the array returned to the caller and FValue do not
			// share storage.
			super.FValue = SBUtils.cloneArray(Result);
		}		
		return Result;			
	}
	
	/**
	 * Fields are cleared before parsing, so any part missing from value ends up empty rather than
	 * keeping an old setting.
	 */
	@Override
	protected void setValue(byte[] value) {
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag Seq;
		int CurIndex;
		
		Seq = null;
		CurIndex = 0;
		
		//Clear
		FContentDescription = "";
		FContentType = SBUtils.emptyArray();
		
		super.setValue(value);
		
	    Tag = TElASN1ConstrainedTag.createInstance();
	    try 
	    {    	
	        // If the bytes do not load, nothing is thrown and both fields stay empty; only a
	        // loaded structure that is not a single SEQUENCE raises error 9236.
	        if (Tag.loadFromBuffer(value)) 
	        {
	            if  ( ( (boolean) ( (boolean) (Tag.getCount() != 1) || (boolean) !Tag.getField(0).checkType((byte)0x30, true) ) ) )
	            {
	                throw new EElCMSError(9236, "Invalid content hints");
	            }
	            
	            Seq = (TElASN1ConstrainedTag)Tag.getField(0);

	            // CurIndex tracks the optional description: for SEQUENCE{UTF8String, OID} it moves
	            // to 1 and the OID is read from field 1; for SEQUENCE{OID} it stays 0 and the OID
	            // is read from field 0.
	            if ( Seq.getCount() > CurIndex) 
	            {
	            	if ( Seq.getField(CurIndex).checkType((byte)0xc, false) ) 
	            	{
	            		FContentDescription = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)Seq.getField(CurIndex)).getContent());	            		
	            		CurIndex++;
	            	}
	            }
	            
	            if ( Seq.getCount() > CurIndex) 
	            {
	            	if ( Seq.getField(CurIndex).checkType((byte)0x6, false) ) 
	            	{
	            		FContentType = ((TElASN1SimpleTag)Seq.getField(CurIndex)).getContent();
	            	}
	            }
	        }
	    } 
        finally 
        {        	
        	Object[] nv0 = new Object[1];
        	nv0[0] = Tag;
        	SBUtils.freeAndNil(nv0);
        	Tag = (TElASN1ConstrainedTag)nv0[0];
        }
        
        // Reached only when no exception was thrown; from here getValue serves the cache instead
        // of re-encoding.
        super.FRecalculateValue = false;				
	}

	public final void setContentDescription(String newValue) {
        FContentDescription = newValue;
        super.FRecalculateValue = true;
    }

	/**
	 * Stores a copy, so later changes to the caller's array do not affect the encoding.
	 */
	public final void setContentType(byte[] newValue)
	{
		FContentType = SBUtils.cloneArray(newValue);
		super.FRecalculateValue = true;
	}

	@Override
	public void Destroy() {
		String[] nv0 = new String[1];
		nv0[0] = FContentDescription;
		SBUtils.releaseString(nv0);
		FContentDescription = nv0[0];
		byte[][] nv1 = new byte[1][];
		nv1[0] = FContentType;
		SBUtils.releaseArray(nv1);
		FContentType = nv1[0];
		super.Destroy();
	}

	public String getContentDescription()
	{
		String result = "";
		result = FContentDescription;
		return result;
	}

	public byte[] getContentType()
	{
		byte[] result = new byte[0];
		result = FContentType;
		return result;
	}

	static
	{
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
