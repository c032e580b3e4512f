package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The extensions of a CRL (RFC 5280, 5.2). The authority key identifier, delta CRL indicator and
 * issuing distribution point go to their own objects and set their bit in Included
 * (SBCRL.crlAuthorityKeyIdentifier, crlDeltaCRLIndicator, crlIssuingDistributionPoint); any other
 * extension is kept as it came, with its OID and criticality, and written back unchanged.
 */
public class TElCRLExtensions extends TObject
{
	protected TElAuthorityKeyIdentifierCRLExtension FAuthorityKeyIdentifier;
	protected TElDeltaCRLIndicatorCRLExtension FDeltaCRLIndicator;
	protected TElIssuingDistributionPointCRLExtension FIssuingDistributionPoint;
	protected ArrayList FOtherList;
	protected int FIncluded;

	public TElCRLExtensions()
	{
		super();
		FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierCRLExtension();
		FDeltaCRLIndicator = new TElDeltaCRLIndicatorCRLExtension();
		FIssuingDistributionPoint = new TElIssuingDistributionPointCRLExtension();
		FOtherList = new ArrayList();
	}

	@Override
	public void Destroy()
	{
		clearOthers(FOtherList);
		FAuthorityKeyIdentifier.Free();
		FDeltaCRLIndicator.Free();
		FIssuingDistributionPoint.Free();
		super.Destroy();
	}

	static void clearOthers(ArrayList List)
	{
		while (List.getCount() > 0)
		{
			((TElCustomExtension)List.getItem(List.getCount() - 1)).Free();
			List.removeAt(List.getCount() - 1);
		}
	}

	/**
	 * Reads Extension ::= SEQUENCE { extnID OID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET
	 * STRING } into OID[0], Critical[0] and Value[0]; false when the tag has another form.
	 */
	static boolean readExtension(TElASN1CustomTag Tag, byte[][] OID, boolean[] Critical, byte[][] Value)
	{
		TElASN1ConstrainedTag Seq = null;
		int Idx = 0;
		if (!Tag.checkType((byte)0x30, true))
			return false;
		Seq = (TElASN1ConstrainedTag)Tag;
		if (Seq.getCount() < 2 || !Seq.getField(0).checkType((byte)6, false))
			return false;
		OID[0] = ((TElASN1SimpleTag)Seq.getField(0)).getContent();
		Idx = 1;
		Critical[0] = false;
		if (Seq.getField(Idx).checkType((byte)1, false))
		{
			Critical[0] = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)Seq.getField(Idx));
			Idx++;
		}
		if (Seq.getCount() != Idx + 1 || !Seq.getField(Idx).checkType((byte)4, false))
			return false;
		Value[0] = ((TElASN1SimpleTag)Seq.getField(Idx)).getContent();
		return true;
	}

	static void addOther(ArrayList List, byte[] OID, boolean Critical, byte[] Value)
	{
		TElCustomExtension Ext = new TElCustomExtension();
		Ext.setValue(Value);
		Ext.setOID(OID);
		Ext.setCritical(Critical);
		List.add_2(Ext);
	}

	static void saveExtension(TElASN1ConstrainedTag Tag, TElCustomExtension Ext)
	{
		Ext.saveToTag((TElASN1ConstrainedTag)Tag.getField(Tag.addField(true)));
	}

	/**
	 * Tag is the crlExtensions element, [0] EXPLICIT Extensions. The extensions read before are
	 * dropped first.
	 */
	public final void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		TElASN1ConstrainedTag Seq = null;
		byte[][] OID = new byte[1][];
		byte[][] Value = new byte[1][];
		boolean[] Critical = new boolean[1];
		int I = 0;
		FIncluded = 0;
		clearOthers(FOtherList);
		if (Tag.getCount() != 1 || !Tag.getField(0).checkType((byte)0x30, true))
			return;
		Seq = (TElASN1ConstrainedTag)Tag.getField(0);
		for (I = 0; I <= Seq.getCount() - 1; I++)
		{
			if (!readExtension(Seq.getField(I), OID, Critical, Value))
				continue;
			if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_AUTHORITYKEYIDENTIFIER)))
			{
				FAuthorityKeyIdentifier.setValue(Value[0]);
				FAuthorityKeyIdentifier.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlAuthorityKeyIdentifier;
			}
			else if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_DELTACRLINDICATOR)))
			{
				FDeltaCRLIndicator.setValue(Value[0]);
				FDeltaCRLIndicator.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlDeltaCRLIndicator;
			}
			else if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT)))
			{
				FIssuingDistributionPoint.setValue(Value[0]);
				FIssuingDistributionPoint.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlIssuingDistributionPoint;
			}
			else
				addOther(FOtherList, OID[0], Critical[0], Value[0]);
		}
	}

	/**
	 * Makes Tag the Extensions SEQUENCE and appends the included extensions and the others.
	 */
	public final void saveToTag(TElASN1ConstrainedTag Tag)
	{
		int I = 0;
		Tag.setTagId((byte)0x30);
		if ((FIncluded & SBCRL.crlAuthorityKeyIdentifier) != 0)
			saveExtension(Tag, FAuthorityKeyIdentifier);
		if ((FIncluded & SBCRL.crlDeltaCRLIndicator) != 0)
			saveExtension(Tag, FDeltaCRLIndicator);
		if ((FIncluded & SBCRL.crlIssuingDistributionPoint) != 0)
			saveExtension(Tag, FIssuingDistributionPoint);
		for (I = 0; I <= FOtherList.getCount() - 1; I++)
			saveExtension(Tag, (TElCustomExtension)FOtherList.getItem(I));
	}

	public int getIncluded()
	{
		return FIncluded;
	}

	public final int getOtherCount()
	{
		return FOtherList.getCount();
	}

	/**
	 * Index goes straight to the list with no bounds check here. The returned object stays owned
	 * by this instance.
	 */
	public final TElCustomExtension getOtherExtension(int Index)
	{
		return (TElCustomExtension)FOtherList.getItem(Index);
	}

	public TElAuthorityKeyIdentifierCRLExtension getAuthorityKeyIdentifier()
	{
		return FAuthorityKeyIdentifier;
	}

	public TElDeltaCRLIndicatorCRLExtension getDeltaCRLIndicator()
	{
		return FDeltaCRLIndicator;
	}

	public TElIssuingDistributionPointCRLExtension getIssuingDistributionPoint()
	{
		return FIssuingDistributionPoint;
	}
}
