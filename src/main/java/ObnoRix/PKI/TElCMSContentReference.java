/*
 * Stores a content reference made of a content type OID, a content identifier and an originator
 * signature value, encoded as a SEQUENCE of OBJECT IDENTIFIER, OCTET STRING, OCTET STRING.
 * getValue returns a copy of the cached FValue unless FRecalculateValue is set, then builds the
 * SEQUENCE from the three fields and refreshes the cache. setValue passes the bytes to the base
 * class, checks the exact shape, fills the fields and clears FRecalculateValue. Each setter copies
 * its argument and sets FRecalculateValue again.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.system;

public class TElCMSContentReference extends TElCMSProperty
{
	/**
	 * Content type OID content bytes; the first field of the encoded SEQUENCE.
	 */
	protected byte[] FContentType;
	/**
	 * Written as the second field, an OCTET STRING.
	 */
	protected byte[] FContentIdentifier;
	/**
	 * Written as the third field, also an OCTET STRING.
	 */
	protected byte[] FOriginatorSignatureValue;

	@Override
	protected byte[] getObjectID() {
		byte[] result = new byte[0];
		result = TByteArrayConst.assign(SBConstants.SB_OID_CONTENT_REFERENCE);
		return result;
	}	
	
	/**
	 * Both paths return a fresh array, so changes to the result never reach FValue.
	 */
	@Override	
	protected byte[] getValue() {
		byte[] Result = new byte[0];
		
		TElASN1ConstrainedTag Tag;
		TElASN1SimpleTag STag;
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
			try 
            {
				// The field order is fixed because setValue reads the fields back by position 0, 1
				// and 2.
				Tag.setTagId((byte)0x30);
				STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				STag.setTagId((byte)0x6);
				STag.setContent(FContentType);
				STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				STag.setTagId((byte)0x4);
				STag.setContent(FContentIdentifier);
				STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				STag.setTagId((byte)0x4);
				STag.setContent(FOriginatorSignatureValue);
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
            super.FValue = SBUtils.cloneArray(Result);
        }
        return Result;
    }

	@Override
	protected void setValue(byte[] value) 
    {
        TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag Seq;

		Seq = null;

        // The base class receives value before any checks, so it sees the bytes even when the
        // checks below throw.
        super.setValue(value);
        Tag = TElASN1ConstrainedTag.createInstance();
		try 
        {
            // Error 9237 is raised when the bytes do not load or the top level is not exactly one
            // SEQUENCE.
            if  ((boolean) (!Tag.loadFromBuffer(value) || ((boolean) (Tag.getCount() != 1) || (boolean)!Tag.getField(0).checkType((byte)0x30, true))))
            {
                throw new EElCMSError(9237, "Invalid content reference");
            }

            Seq = (TElASN1ConstrainedTag)Tag.getField(0);

            // The SEQUENCE must hold exactly three fields typed OID, OCTET STRING, OCTET STRING; a
            // fourth field or a swapped order also raises 9237.
            if  ((boolean) (Seq.getCount() != 3) || (boolean) !(Seq.getField(0).checkType((byte)0x6, false) && Seq.getField(1).checkType((byte)0x4, false) && Seq.getField(2).checkType((byte)0x4, false)))
            {
                throw new EElCMSError(9237, "Invalid content reference");
            }

            // The fields are assigned only after both checks pass, so a rejected value leaves the
            // previous three values in place.
            FContentType = ((TElASN1SimpleTag)Seq.getField(0)).getContent();
            FContentIdentifier = ((TElASN1SimpleTag)Seq.getField(1)).getContent();
            FOriginatorSignatureValue = ((TElASN1SimpleTag)Seq.getField(2)).getContent();
        } 
        finally
        {
			Object[] nv0 = new Object[1];
			nv0[0] = Tag;
			SBUtils.freeAndNil(nv0);
			Tag = (TElASN1ConstrainedTag)nv0[0];
        }

        // Skipped when a check throws, so FRecalculateValue keeps its earlier state in that case.
        super.FRecalculateValue = false;
	}

	/**
	 * Each setter stores a copy of its argument and marks the encoding for rebuilding.
	 */
	public final void setContentType(byte[] Value)
	{
		FContentType = SBUtils.cloneArray(Value);
		super.FRecalculateValue = true;
	}

	public final void setContentIdentifier(byte[] Value)
	{
		FContentIdentifier = SBUtils.cloneArray(Value);
		super.FRecalculateValue = true;
	}

	public final void setOriginatorSignatureValue(byte[] Value)
	{
		FOriginatorSignatureValue = SBUtils.cloneArray(Value);
		super.FRecalculateValue = true;
	}

	/**
	 * Releases all three arrays in one call, then writes back whatever the release left in each
	 * holder.
	 */
	@Override
	public void Destroy()
	{
		byte[][] nv0 = new byte[1][];
		nv0[0] = FContentType;
		byte[][] nv1 = new byte[1][];
		nv1[0] = FContentIdentifier;
		byte[][] nv2 = new byte[1][];
		nv2[0] = FOriginatorSignatureValue;
		SBUtils.releaseArrays(nv0, nv1, nv2);
		FContentType = nv0[0];
		FContentIdentifier = nv1[0];
		FOriginatorSignatureValue = nv2[0];
		super.Destroy();
	}

	/**
	 * The getters return the stored arrays themselves, not copies.
	 */
	public byte[] getContentType()
	{
		byte[] result = new byte[0];
		result = FContentType;
		return result;
	}

	public byte[] getContentIdentifier()
	{
		byte[] result = new byte[0];
		result = FContentIdentifier;
		return result;
	}

	public byte[] getOriginatorSignatureValue()
	{
		byte[] result = new byte[0];
		result = FOriginatorSignatureValue;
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
