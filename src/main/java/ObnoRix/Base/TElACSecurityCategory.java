/*
 * Holds one security category as raw bytes: a type identifier and a value, read from and written
 * to a two-element ASN.1 SEQUENCE. loadFromTag takes the type from a primitive 0x80 tag and
 * accepts the value as either a primitive 0x81 tag or a constructed 0xA1 tag, recording which one
 * in SimpleValue. Only the content of a primitive value is kept, while a constructed value is kept
 * as its complete encoding. saveToTag writes both back as 0x80 and 0x81 tags, and SimpleValue
 * decides whether the value's header is emitted.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACSecurityCategory extends TSBBaseObject 
{
	protected byte[] FType = SBUtils.emptyArray();
	
	public byte[] getAType() 
	/* property AType:ByteArray read FType write FType */

	{
		byte[] result = new byte[0];
		result = FType;
		return result;
	}
	
	public void setAType(byte[] value) 
	{
		FType = value;
	}
	protected byte[] FValue = SBUtils.emptyArray();
	
	public byte[] getValue()  /* property Value:ByteArray read FValue write FValue */

	{
		byte[] result = new byte[0];
		result = FValue;
		return result;
	}
 
	
	public void setValue(byte[] value) 
	{
		FValue = value;
	}
	/**
	 * True when the value came from a primitive tag (content bytes only); false when FValue holds
	 * a full encoding with its own header.
	 */
	protected boolean FSimpleValue = true;
	
	public boolean getSimpleValue()  /* property SimpleValue:Boolean read FSimpleValue write FSimpleValue */

	{
		boolean result = false;
		result = FSimpleValue;
		return result;
	}
 
	
	public void setSimpleValue(boolean value) 
	{
		FSimpleValue = value;
	}
	
	@Override
	public void Destroy() 
	{
		byte[][] TypeRef = new byte[][] { FType };
		SBUtils.releaseArray(TypeRef);
		FType = TypeRef[0];
		byte[][] ValueRef = new byte[][] { FValue };
		SBUtils.releaseArray(ValueRef);
		FValue = ValueRef[0];
		super.Destroy();
	}
	
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElASN1SimpleTag SubS = null;
			TElASN1CustomTag Sub = null;
			int Sz = 0;
			if (!Tag.checkType((byte)48, true))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			// Exactly two elements are required: the type first, then the value.
			if (Tag.getCount() != 2)
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			SubS = (TElASN1SimpleTag)Tag.getField(0);
			if (!SubS.checkType((byte)0x80, false))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			FType = SubS.getContent();
			Sub = Tag.getField(1);
			if (!Sub.checkType((byte)0x81, false) && !Sub.checkType((byte)0xA1, true))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			if (!Sub.getIsConstrained())
			{
				FSimpleValue = true;
			}
			else
			{
				FSimpleValue = false;
			}
			// We should return whole content for the finite-length tag
			if (!Sub.getIsConstrained())
			{
				FValue = ((TElASN1SimpleTag)Sub).getContent();
			}
			else
			{
				// The first saveToBuffer call starts with a zero size so that Sz returns the
				// encoded length. The array is sized to that, filled by the second call, then
				// trimmed to the length actually written.
				Sz = 0;
				byte[][] ValueRef = new byte[][] { FValue };
				int[] SzRef = new int[] { Sz };
				((TElASN1ConstrainedTag)Sub).saveToBuffer(ValueRef, 0, SzRef);
				FValue = ValueRef[0];
				Sz = SzRef[0];
				FValue = (byte[])system.fpc_setlength_dynarr_generic(FValue, new byte[Sz], false, true);
				byte[][] ValueRef2 = new byte[][] { FValue };
				int[] SzRef2 = new int[] { Sz };
				((TElASN1ConstrainedTag)Sub).saveToBuffer(ValueRef2, 0, SzRef2);
				FValue = ValueRef2[0];
				Sz = SzRef2[0];
				FValue = (byte[])system.fpc_setlength_dynarr_generic(FValue, new byte[Sz], false, true);
			}
		}
		catch (Throwable __ex)
		{
			throw rethrow(__ex);
		}
	}
	
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)48);
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		SubS.setTagId((byte)0x80);
		SubS.setContent(FType);
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		SubS.setTagId((byte)0x81);
		SubS.setContent(FValue);
		// With SimpleValue false no 0x81 header is written, so an FValue loaded from a constructed
		// tag goes out as the complete encoding it already holds, 0xA1 header included.
		SubS.setWriteHeader(FSimpleValue);
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	static 
	{
		fpc_init_typed_consts_helper();
	}

	// Rethrows any exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}


/* TElACSecurityCategory */
