package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The extensions of one revoked certificate in a CRL (RFC 5280, 5.3). The hold instruction code,
 * invalidity date and certificate issuer go to their own objects and set their bit in Included
 * (SBCRL.crlHoldInstructionCode, crlInvalidityDate, crlCertificateIssuer); any other extension is
 * kept as it came and written back unchanged.
 */
public class TElCRLEntryExtensions extends TObject
{
	protected TElHoldInstructionCodeCRLExtension FHoldInstructionCode;
	protected TElInvalidityDateCRLExtension FInvalidityDate;
	protected TElCertificateIssuerCRLExtension FCertificateIssuer;
	protected ArrayList FOtherList;
	protected int FIncluded;

	public TElCRLEntryExtensions()
	{
		super();
		FHoldInstructionCode = new TElHoldInstructionCodeCRLExtension();
		FInvalidityDate = new TElInvalidityDateCRLExtension();
		FCertificateIssuer = new TElCertificateIssuerCRLExtension();
		FOtherList = new ArrayList();
	}

	@Override
	public void Destroy()
	{
		TElCRLExtensions.clearOthers(FOtherList);
		FHoldInstructionCode.Free();
		FInvalidityDate.Free();
		FCertificateIssuer.Free();
		super.Destroy();
	}

	/**
	 * Tag is the crlEntryExtensions SEQUENCE. Returns 0, or SBCRL.SB_CRL_ERROR_INVALID_FORMAT when
	 * Tag or one of its extensions has another form.
	 */
	public final int loadFromTag(TElASN1ConstrainedTag Tag)
	{
		byte[][] OID = new byte[1][];
		byte[][] Value = new byte[1][];
		boolean[] Critical = new boolean[1];
		int I = 0;
		FIncluded = 0;
		TElCRLExtensions.clearOthers(FOtherList);
		if ((Tag.getTagId() & 0xFF) != 0x30)
			return SBCRL.SB_CRL_ERROR_INVALID_FORMAT;
		for (I = 0; I <= Tag.getCount() - 1; I++)
		{
			if (!TElCRLExtensions.readExtension(Tag.getField(I), OID, Critical, Value))
				return SBCRL.SB_CRL_ERROR_INVALID_FORMAT;
			if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE)))
			{
				FHoldInstructionCode.setValue(Value[0]);
				FHoldInstructionCode.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlHoldInstructionCode;
			}
			else if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_INVALIDITYDATE)))
			{
				FInvalidityDate.setValue(Value[0]);
				FInvalidityDate.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlInvalidityDate;
			}
			else if (SBUtils.compareContent(OID[0], TByteArrayConst.assign(SBCRL.SB_OID_EXT_CERTIFICATEISSUER)))
			{
				FCertificateIssuer.setValue(Value[0]);
				FCertificateIssuer.setCritical(Critical[0]);
				FIncluded |= SBCRL.crlCertificateIssuer;
			}
			else
				TElCRLExtensions.addOther(FOtherList, OID[0], Critical[0], Value[0]);
		}
		return 0;
	}

	/**
	 * Makes Tag the Extensions SEQUENCE and appends the included extensions and the others.
	 */
	public final void saveToTag(TElASN1ConstrainedTag Tag)
	{
		int I = 0;
		Tag.setTagId((byte)0x30);
		if ((FIncluded & SBCRL.crlHoldInstructionCode) != 0)
			TElCRLExtensions.saveExtension(Tag, FHoldInstructionCode);
		if ((FIncluded & SBCRL.crlInvalidityDate) != 0)
			TElCRLExtensions.saveExtension(Tag, FInvalidityDate);
		if ((FIncluded & SBCRL.crlCertificateIssuer) != 0)
			TElCRLExtensions.saveExtension(Tag, FCertificateIssuer);
		for (I = 0; I <= FOtherList.getCount() - 1; I++)
			TElCRLExtensions.saveExtension(Tag, (TElCustomExtension)FOtherList.getItem(I));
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
}
