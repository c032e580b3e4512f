/*
 * Represents the authority key identifier CRL extension, a SEQUENCE of three optional
 * context-tagged fields: [0] key identifier, [1] authority cert issuer names and [2] authority
 * cert serial. setValue parses an encoded value into the fields, and getValue encodes them again.
 * FSaveIssuer links the two: parsing sets it when an issuer is present, and encoding writes the
 * issuer only when it is set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElAuthorityKeyIdentifierCRLExtension extends TElCustomExtension
{
	byte[] FKeyIdentifier;

	TElGeneralNames FAuthorityCertIssuer;

	byte[] FAuthorityCertSerial;

	/**
	 * Decides whether getValue writes the issuer field, whether or not the names list holds any
	 * entries.
	 */
	boolean FSaveIssuer;

	static
	{
		fpc_init_typed_consts_helper();
	}

	@Override
	protected void clear()
	{
		FKeyIdentifier = new byte[0];
		FAuthorityCertSerial = new byte[0];
		FAuthorityCertIssuer.clear();
		// Clearing also drops the issuer flag, so getValue stops emitting the [1] field.
		setIssuerSet(false);
	}

	@Override
	public byte[] getOID()
	{
		byte[] result = new byte[0];
		result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_AUTHORITYKEYIDENTIFIER);
		return result;
	}

	@Override
	public void setOID(byte[] Value)
	{
	}

	@Override
	public void setValue(byte[] Value)
	{
		TElASN1ConstrainedTag Tag = null;
		TElASN1ConstrainedTag SeqTag = null;
		int CurrTagIndex = 0;
		super.setValue(Value);
		Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!Tag.loadFromBuffer(Value))
				raiseInvalidExtensionError();
			else if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)0x30, true)))
				raiseInvalidExtensionError();
			else
			{
				SeqTag = (TElASN1ConstrainedTag)Tag.getField(0);
				// CurrTagIndex moves forward only when a field matches, so each optional field is
				// tested at the current position. For a SEQUENCE holding [0] and [2], [0] is read
				// at index 0, index 1 fails the [1] test, and it is then read as [2]. Fields out
				// of this order are ignored.
				CurrTagIndex = 0;
				if ((SeqTag.getCount() > CurrTagIndex) && (SeqTag.getField(CurrTagIndex).checkType((byte)0x80, false)))
				{
					FKeyIdentifier = ((TElASN1SimpleTag)SeqTag.getField(CurrTagIndex)).getContent();
					CurrTagIndex++;
				}
				if ((SeqTag.getCount() > CurrTagIndex) && (SeqTag.getField(CurrTagIndex).checkType((byte)0xa1, true)))
				{
					// 0xa1 is the constructed context tag [1]; its content is loaded as general
					// names and marks the issuer for re-encoding.
					FAuthorityCertIssuer.loadFromTag(((TElASN1ConstrainedTag)SeqTag.getField(CurrTagIndex)), true);
					setIssuerSet(true);
					CurrTagIndex++;
				}
				if ((SeqTag.getCount() > CurrTagIndex) && (SeqTag.getField(CurrTagIndex).checkType((byte)0x82, false)))
					FAuthorityCertSerial = ((TElASN1SimpleTag)SeqTag.getField(CurrTagIndex)).getContent();
			}
		}
		finally
		{
			Object[] tempVar0 = new Object[1];
			tempVar0[0] = Tag;
			SBUtils.freeAndNil(tempVar0);
			Tag = (TElASN1ConstrainedTag)tempVar0[0];
		}
	}

	@Override
	public byte[] getValue()
	{
		byte[] result = new byte[0];
		TElASN1ConstrainedTag Tag = null;
		TElASN1ConstrainedTag CTag = null;
		TElASN1SimpleTag STag = null;
		int Size = 0;
		Tag = TElASN1ConstrainedTag.createInstance();
		Tag.setTagId((byte)0x30);
		// The key identifier and the serial are written only when non-empty, as copies of the
		// stored arrays.
		if ((FKeyIdentifier != null ? FKeyIdentifier.length : 0) > 0)
		{
			STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			STag.setTagId((byte)0x80);
			STag.setContent(SBUtils.cloneArray(FKeyIdentifier));
		}
		if (FSaveIssuer)
		{
			CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FAuthorityCertIssuer.saveToTag(CTag);
			// The [1] tag is set after saveToTag, so it is the tag that ends up in the output.
			CTag.setTagId((byte)0xa1);
		}
		if ((FAuthorityCertSerial != null ? FAuthorityCertSerial.length : 0) > 0)
		{
			STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			STag.setTagId((byte)0x82);
			STag.setContent(SBUtils.cloneArray(FAuthorityCertSerial));
		}
		// Two-pass encoding: the first saveToBuffer with an empty buffer yields the needed Size,
		// and the buffer is sized to it. After the second call the result is trimmed to the size
		// actually written.
		Size = 0;
		result = new byte[0];
		byte[][] tempVar0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempVar0, 0);
		tempVar0[0] = result;
		int[] tempVar1 = new int[1];
		tempVar1[0] = Size;
		Tag.saveToBuffer(tempVar0,tempVar1);
		result = tempVar0[0];
		Size = tempVar1[0];
		result = (byte[])system.fpc_setlength_dynarr_generic(result,new byte[Size],false,true);
		byte[][] tempVar2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempVar2, 0);
		tempVar2[0] = result;
		int[] tempVar3 = new int[1];
		tempVar3[0] = Size;
		Tag.saveToBuffer(tempVar2,tempVar3);
		result = tempVar2[0];
		Size = tempVar3[0];
		result = (byte[])system.fpc_setlength_dynarr_generic(result,new byte[Size],false,true);
		Object[] tempVar4 = new Object[1];
		tempVar4[0] = Tag;
		SBUtils.freeAndNil(tempVar4);
		Tag = (TElASN1ConstrainedTag)tempVar4[0];
		return result;
	}

	public final void setKeyIdentifier(byte[] V)
	{
		// Setters store copies, while the getters below return the stored arrays themselves.
		FKeyIdentifier = SBUtils.cloneArray(V);
	}

	public final void setAuthorityCertSerial(byte[] V)
	{
		FAuthorityCertSerial = SBUtils.cloneArray(V);
	}

	public TElAuthorityKeyIdentifierCRLExtension()
	{
		super();
		setIssuerSet(false);
		FAuthorityCertIssuer = new TElGeneralNames();
	}

	@Override
	public void Destroy()
	{
		Object[] tempVar1 = new Object[1];
		tempVar1[0] = FAuthorityCertIssuer;
		SBUtils.freeAndNil(tempVar1);
		FAuthorityCertIssuer = (TElGeneralNames)tempVar1[0];
		super.Destroy();
	}

	public byte[] getKeyIdentifier()
	{
		byte[] result = new byte[0];
		result = FKeyIdentifier;
		return result;
	}

	public TElGeneralNames getAuthorityCertIssuer()
	{
		TElGeneralNames result = null;
		result = FAuthorityCertIssuer;
		return result;
	}

	public byte[] getAuthorityCertSerial()
	{
		byte[] result = new byte[0];
		result = FAuthorityCertSerial;
		return result;
	}

	public boolean getIssuerSet()
	{
		boolean result = false;
		result = FSaveIssuer;
		return result;
	}

	public void setIssuerSet(boolean newValue)
	{
		FSaveIssuer = newValue;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
