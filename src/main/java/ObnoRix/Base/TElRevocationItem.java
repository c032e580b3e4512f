/*
 * Holds one revoked-certificate entry: its serial number, its revocation date and a CRL entry
 * extensions object. The item creates that extensions object in its constructor and frees it in
 * Destroy.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElRevocationItem extends TObject 
{
	byte[] FSerialNumber;
	Date FRevocationDate;
	TElCRLEntryExtensions FExtensions;
	byte[] FEncoded;

	public final void setSerialNumber(byte[] V) 
	{
		// Stores a copy, so the caller may reuse its array afterwards.
		FSerialNumber = SBUtils.cloneArray(V);
	}

	public TElRevocationItem()
	{
		FExtensions = new TElCRLEntryExtensions();
		FEncoded = new byte[0];
	}
	
	@Override
	public void Destroy() 
	{
		Object[] objRef = new Object[1];
		objRef[0] = FExtensions;
		SBUtils.freeAndNil(objRef);
		FExtensions = (TElCRLEntryExtensions) objRef[0];
		super.Destroy();
	}

	/**
	 * Returns null until setSerialNumber has been called, because the constructor leaves this
	 * field unset.
	 */
	public byte[] getSerialNumber()
	{
		byte[] result = new byte[0];
		result = FSerialNumber;
		return result;
	}
	
	public Date getRevocationDate()
	{
		Date result = null;
		result = FRevocationDate;
		return result;
	}
	
	public void setRevocationDate(Date value)
	{
		FRevocationDate = value;
	}
	
	public TElCRLEntryExtensions getExtensions()
	{
		TElCRLEntryExtensions result = null;
		result = FExtensions;
		return result;
	}
	
	public byte[] getEncoded()
	{
		byte[] result = new byte[0];
		result = FEncoded;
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
