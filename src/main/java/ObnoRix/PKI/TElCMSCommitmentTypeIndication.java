/*
 * Holds a set of commitment types (six predefined flags plus any other OIDs) and converts it to
 * and from a list of encoded values, one ASN.1 SEQUENCE per commitment type. getValues walks the
 * flags and the custom list, encoding each OID with formatCommitmentType. setValues first calls
 * clear, then decodes each entry with unformatCommitmentType and sorts it into a flag or the
 * custom list. Each setter and clear mark the base class's FRecalculateValue, while single-value
 * access through getValue or setValue always raises EElCMSError.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.system;

public class TElCMSCommitmentTypeIndication extends TElCMSProperty
{
	/**
	 * Each flag stands for one predefined commitment type OID: getValues emits one entry per true
	 * flag, and setValues sets a flag when a decoded OID matches it.
	 */
	protected boolean FProofOfOrigin;
	protected boolean FProofOfReceipt;
	protected boolean FProofOfDelivery;
	protected boolean FProofOfSender;
	protected boolean FProofOfApproval;
	protected boolean FProofOfCreation;
	/**
	 * Commitment type OIDs that matched none of the six predefined ones, kept in arrival order;
	 * the instance owns the list and frees it in Destroy.
	 */
	protected TElByteArrayList FCustomIdentifiers = new TElByteArrayList();

	@Override
	protected byte[] getObjectID() {
		byte[] result = new byte[0];
		result = TByteArrayConst.assign(SBConstants.SB_OID_COMMITMENT_TYPE);
		return result;
	}	

	/**
	 * Always throws, so callers have to go through getValues and setValues, which handle several
	 * entries.
	 */
	@Override
	protected byte[] getValue() {
		byte[] result = new byte[0];
		throw new EElCMSError("This method is not implemented. Use GetValues instead.");
	}

	@Override
	protected void setValue(byte[] value) {
		throw new EElCMSError("This method is not implemented. Use SetValues instead.");
	}

	/**
	 * Appends to Values without clearing it first, in a fixed order: origin, receipt, delivery,
	 * sender, approval, creation, then the custom identifiers; with no flag set and an empty
	 * custom list nothing is added.
	 */
	protected final void getValues(TElByteArrayList Values)
	{
		FormatNestedVars nvFormat = new FormatNestedVars();

		if (FProofOfOrigin)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_ORIGIN)));
		}
		if (FProofOfReceipt)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_RECEIPT)));
		}
		if (FProofOfDelivery)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_DELIVERY)));
		}
		if (FProofOfSender)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_SENDER)));
		}
		if (FProofOfApproval)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_APPROVAL)));
		}
		if (FProofOfCreation)
		{
			Values.add(formatCommitmentType(nvFormat, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_CREATION)));
		}
		// Custom identifiers follow the predefined ones in list order; a custom OID equal to a
		// predefined one is still emitted, so it can appear twice if its flag is also set.
		for (int _first_valued = 0,i = _first_valued, _last_valued = FCustomIdentifiers.getCount() - 1; i <= _last_valued; i++ )
		{
			Values.add(formatCommitmentType(nvFormat, FCustomIdentifiers.getItem(i)));
		}
	}

	/**
	 * Builds a SEQUENCE holding a single OBJECT IDENTIFIER field whose content is OID, and returns
	 * its encoded bytes; the tag is freed whether or not encoding succeeds.
	 */
	public static final byte[] formatCommitmentType(FormatNestedVars nvFormat, byte[] OID)
	{
		TElASN1ConstrainedTag Tag;
		TElASN1SimpleTag STag;

		int size;
		byte[] result = new byte[0];


		STag = null;
		size = 0;

		Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			Tag.setTagId((byte)0x30);
			STag =  (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			STag.setTagId((byte)0x6);
			STag.setContent(OID);

			// saveToBuffer is called twice: first with an empty buffer, then with one of the reported size
			size = 0;
			byte[][] nv0 = new byte[1][];
			nv0[0] = result;
			int[] sz0 = new int[1];
			sz0[0] = size;
			Tag.saveToBuffer(nv0, sz0);
			result = nv0[0];
			size = sz0[0];
			// Grows result to the size reported by the first call, so the second call has room to
			// write the encoding.
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[size], false, true);
			byte[][] nv1 = new byte[1][];
			nv1[0] = result;
			int[] sz1 = new int[1];
			sz1[0] = size;
			Tag.saveToBuffer(nv1, sz1);
			result = nv1[0];
			size = sz1[0];
			// Resizes result to the size the second call reports, so the returned array holds just
			// the encoded bytes.
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[size], false, true);
		}
		finally
		{
			Object[] nv2 = new Object[1];
			nv2[0] = Tag;
			SBUtils.freeAndNil(nv2);
			Tag = (TElASN1ConstrainedTag)nv2[0];
		}
		return result;
	}

	/**
	 * Calling clear first makes the flags and custom list reflect only Values: a type absent from
	 * Values ends up false even if it was set before.
	 */
	protected final void setValues(TElByteArrayList Values)
	{
		ParseNestedVars nvParse = new ParseNestedVars();

		byte[] Tp;
		Tp = new byte[0];

		clear();
		for (int _first_valued = 0,i = _first_valued, _last_valued = Values.getCount() - 1; i <= _last_valued; i++ )
		{
			Tp = unformatCommitmentType(nvParse, Values.getItem(i));

				// An empty result means the entry did not decode to a SEQUENCE starting with an
				// OID; such entries are skipped without error.
				if  ( ( Tp != null ? Tp.length : 0 ) != 0)
			{
				if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_ORIGIN)))
				{
					FProofOfOrigin = true;
				}
				else if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_RECEIPT)))
				{
					FProofOfReceipt = true;
				}
				else if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_DELIVERY)))
				{
					FProofOfDelivery = true;
				}
				else if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_SENDER)))
				{
					FProofOfSender = true;
				}
				else if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_APPROVAL)))
				{
					FProofOfApproval = true;
				}
				else if (SBUtils.compareContent(Tp, TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_CREATION)))
				{
					FProofOfCreation = true;
				}
				else
				{
					// A copy is stored because Tp is released just below; an unknown OID seen
					// twice is added twice, while a repeated predefined OID only sets its flag
					// again.
					FCustomIdentifiers.add(SBUtils.cloneArray(Tp));
				}
				byte[][] nv0 = new byte[1][];
				nv0[0] = Tp;
				SBUtils.releaseArray(nv0);
				Tp = nv0[0];
			}

		}
	}

	/**
	 * Returns the content of the first field when Value holds exactly one top-level SEQUENCE whose
	 * first field is an OBJECT IDENTIFIER; any later fields, such as qualifiers, are ignored. For
	 * SEQUENCE{OID X, ...} the result is X; for a SEQUENCE whose first field is not an OID, or one
	 * with no fields, the result stays the empty array set above.
	 */
	public static final byte[] unformatCommitmentType(ParseNestedVars nvParse, byte[] Value)
	{
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag Seq;
		byte[] result = new byte[0];


		Seq = null;
		result = SBUtils.emptyArray();
		Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if  (Tag.loadFromBuffer(Value) && Tag.getCount() == 1 && Tag.getField(0).checkType((byte)0x30, true))
			{
				Seq = (TElASN1ConstrainedTag)Tag.getField(0);
				if  ((Seq.getCount() > 0) && Seq.getField(0).checkType((byte)0x6, false))
				result = ((TElASN1SimpleTag)Seq.getField(0)).getContent();
			}
		}
		finally
		{
			Object[] nv0 = new Object[1];
			nv0[0] = Tag;
			SBUtils.freeAndNil(nv0);
			Tag = (TElASN1ConstrainedTag)nv0[0];
		}
		return result;
	}

	/**
	 * Each setter marks the encoded value as needing rebuilding in the base class.
	 */
	public final void setProofOfOrigin(boolean Value)
	{
		FProofOfOrigin = Value;
		super.FRecalculateValue = true;
	}

	public final void setProofOfReceipt(boolean Value)
	{
        FProofOfReceipt = Value;
        super.FRecalculateValue = true;
    }

	public final void setProofOfDelivery(boolean Value)
	{
        FProofOfDelivery = Value;
        super.FRecalculateValue = true;
    }

	public final void setProofOfSender(boolean Value)
    {
        FProofOfSender = Value;
        super.FRecalculateValue = true;
    }

	public final void setProofOfApproval(boolean Value)
	{
        FProofOfApproval = Value;
        super.FRecalculateValue = true;
    }

	public final void setProofOfCreation(boolean Value)
	{
		FProofOfCreation = Value;
		super.FRecalculateValue = true;
	}

	/**
	 * Frees the custom identifier list before the base class's own cleanup.
	 */
	@Override
	public void Destroy()
	{
		Object[] nv0 = new Object[1];
		nv0[0] = FCustomIdentifiers;
		SBUtils.freeAndNil(nv0);
		FCustomIdentifiers = (TElByteArrayList)nv0[0];
		super.Destroy();
	}

	/**
	 * Resets to no commitment types at all and marks the encoded value for rebuilding.
	 */
	public final void clear()
	{
		FCustomIdentifiers.clear();
		FProofOfOrigin = false;
		FProofOfReceipt = false;
		FProofOfDelivery = false;
		FProofOfSender = false;
		FProofOfApproval = false;
		FProofOfCreation = false;
		super.FRecalculateValue = true;
	}

	public boolean getProofOfOrigin()
	{
		boolean result = false;
		result = FProofOfOrigin;
		return result;
	}

	public boolean getProofOfReceipt()
	{
		boolean result = false;
		result = FProofOfReceipt;
		return result;
	}

	public boolean getProofOfDelivery()
	{
		boolean result = false;
		result = FProofOfDelivery;
		return result;
	}

	public boolean getProofOfSender()
	{
		boolean result = false;
		result = FProofOfSender;
		return result;
	}

	public boolean getProofOfApproval()
	{
		boolean result = false;
		result = FProofOfApproval;
		return result;
	}

	public boolean getProofOfCreation()
	{
		boolean result = false;
		result = FProofOfCreation;
		return result;
	}

	/**
	 * Returns the instance's own list, so entries added or removed through it change what the next
	 * getValues emits.
	 */
	public TElByteArrayList getCustomIdentifiers()
	{
		TElByteArrayList result = null;
		result = FCustomIdentifiers;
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
