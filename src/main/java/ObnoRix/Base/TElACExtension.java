/*
 * Represents one attribute certificate extension, parsing and writing a SEQUENCE of an OID, an
 * optional critical BOOLEAN and an OCTET STRING value. When FPKIXExtension is set, the OID, the
 * value and saving are routed to that delegate; otherwise the base extension handles them. The
 * static extractOID and createInstance let a caller read the OID of a SEQUENCE first and build the
 * matching subclass before calling loadFromTag on it.
 */
package ObnoRix.Base;

public class TElACExtension extends TElCustomExtension
{
	protected TElCustomExtension FPKIXExtension;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public final boolean getIsPKIXExtension() 
	{
		boolean result = false;
		if (FPKIXExtension == null)
			result = false;
		else
			result = true;
		return result;
	}

	@Override
	public byte[] getOID()
	{
		byte[] result = new byte[0];
		result = SBUtils.emptyArray();
		// The delegate's OID is preferred, but a null or empty one falls back to the base OID.
		if (FPKIXExtension != null)
			result = FPKIXExtension.getOID();
		if ((result == null ? 0 : result.length) == 0)
			result = super.getOID();
		return result;
	}

	@Override
	public void setOID(byte[] Value)
	{
		// The OID is stored both in the base and in the delegate, so either source returns it.
		super.setOID(Value);
		if (FPKIXExtension != null)
			FPKIXExtension.setOID(Value);
	}

	@Override
	public void setValue(byte[] Value)
	{
		if (FPKIXExtension == null)
			super.setValue(Value);
		else
			FPKIXExtension.setValue(Value);
	}

	@Override
	public byte[] getValue()
	{
		byte[] result = new byte[0];
		if (FPKIXExtension == null)
			result = super.getValue();
		else
			result = FPKIXExtension.getValue();
		return result;
	}

	public TElACExtension()
	{
		// Critical starts out false, so an encoded extension without the BOOLEAN keeps false.
		setCritical(false);
	}

	// clears PKIX-specific data if any

	@Override
	public void Destroy()
	{
		if (FPKIXExtension != null)
		{
			Object[] tempRef_FPKIXExtension = new Object[] { FPKIXExtension };
			SBUtils.freeAndNil(tempRef_FPKIXExtension);
			FPKIXExtension = (TElCustomExtension)tempRef_FPKIXExtension[0];
		}
		super.Destroy();
	}

	// IMPORTANT: Call ExtractOID before this method, so that you know which Extension instance to call LoadFromTag on.
	
	public void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			byte[] Tmp = new byte[0];
			TElASN1SimpleTag SubS = null;
			int Ptr = 0;
			int Size = 0;

			// Receiving OID and Extn Value.

			if (!Tag.checkType((byte)0x30, true) || (Tag.getCount() < 2))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			Ptr = 0;
			SubS = (TElASN1SimpleTag)Tag.getField(Ptr);
			Ptr++;
			// Tag IDs are masked with 0xFF because Java bytes are signed; 6 is the OBJECT
			// IDENTIFIER tag.
			if ((SubS.getTagId() & 0xFF) == 6)
				Tmp = SubS.getContent();
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			// Now receiving Critical flag, if possible.

			if (Tag.getCount() == 3)
			{
				// Only a child count of exactly 3 means a critical flag is present. With 2
				// children Ptr stays 1 and the value is read from field 1. With 4 or more
				// children, field 1 is still read as the value and the later fields are ignored.
				SubS = (TElASN1SimpleTag)Tag.getField(Ptr);
				Ptr++;
				if ((SubS.getTagId() & 0xFF) == 1)
					setCritical(SBASN1Tree.asn1ReadBoolean(SubS));
				else
					throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}

			SubS = (TElASN1SimpleTag)Tag.getField(Ptr);
			Ptr++;
			if ((SubS.getTagId() & 0xFF) == 4)
			{
				// setValue and setOID route to the delegate when one is set, so the loaded data
				// lands where the getters and saveToTag read it.
				setValue(SubS.getContent());
				setOID(Tmp);
			}
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	@Override
	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		// Without a delegate the base writes the stored OID, flag and value; otherwise the
		// delegate writes the whole tag.
		if (FPKIXExtension == null)
			super.saveToTag(Tag);
		else
			FPKIXExtension.saveToTag(Tag);
	}

	public static byte[] extractOID(TElASN1ConstrainedTag Tag)
	{
		try
		{
			byte[] result = new byte[0];
			TElASN1SimpleTag SubS = null;

			if (!Tag.checkType((byte)0x30, true) || (Tag.getCount() < 2))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			SubS = (TElASN1SimpleTag)Tag.getField(0);
			// Applies the same structural checks as loadFromTag but only returns the OID bytes,
			// without creating an object.
			if ((SubS.getTagId() & 0xFF) == 6)
				result = SubS.getContent();
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			return result;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public static TElACExtension createInstance(byte[] OID)
	{
		try
		{
			TElACExtension result = null;

			// A content comparison of the OID bytes picks one of six subclasses. Any other OID
			// raises the format error, so unrecognised extensions cannot be built here.
			if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_AUDIT_IDENTITY)))
				result = new TElACAuditIdentityExtension();
			else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_TARGET_INFORMATION)))
				result = new TElACTargetInformationExtension();
			else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER)))
				result = new TElACAuthorityKeyIdentifierExtension();
			else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS)))
				result = new TElACAuthorityInformationAccessExtension();
			else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS)))
				result = new TElACCRLDistributionPointsExtension();
			else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_NO_REV_AVAIL)))
				result = new TElNoRevocationExtension();
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

			return result;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public TElCustomExtension getPKIXExtension()
	{
		TElCustomExtension result = null;
		result = FPKIXExtension;
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
