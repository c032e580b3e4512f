/*
 * Stores the settings for a remote signing operation: a certificate index, the DSA Q size, an
 * external-hash flag and the ECDSA curve. The curve is held in two forms, as a numeric identifier
 * and as an OID. Each of the two curve setters fills in the other form through SBECCommon, then
 * recomputes FECDSAFieldBits from a temporary domain-parameter object. Destroy releases the OID
 * array before the base teardown runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElRemoteSigningParams extends TObject 
{
	protected int FCertificateIndex;
	protected int FECDSACurve;
	protected int FECDSAFieldBits;
	protected int FDSAQBits;
	protected boolean FExternalHashCalculation;
	protected byte[] FECDSACurveOID;

	/**
	 * If setCurve throws, FECDSAFieldBits keeps its old value, and the finally block still frees
	 * the temporary parameters object.
	 */
	protected final void setupECDSACurveParameters() 
	{
		TElECDomainParameters ECDomainParams = new TElECDomainParameters();
		try 
		{
			ECDomainParams.setCurve(FECDSACurve);
			FECDSAFieldBits = ECDomainParams.getFieldBits();
		} 
		finally 
		{
			// The one-slot array acts as a by-reference argument, so freeAndNil can clear the
			// variable.
			Object[] objRef = new Object[1];
			objRef[0] = ECDomainParams;
			SBUtils.freeAndNil(objRef);
			ECDomainParams = (TElECDomainParameters) objRef[0];
		}
	}
	
	public final void setECDSACurve(int Value) 
	{
		// Setting the curve that is already held does nothing, so a field size set by hand through
		// setECDSAFieldBits is kept.
		if (FECDSACurve != Value) 
		{
			FECDSACurve = Value;
			FECDSACurveOID = SBECCommon.getOIDByCurve(FECDSACurve);
			setupECDSACurveParameters();
		}
	}
	
	public final void setECDSACurveOID(byte[] Value) 
	{
		if (!SBUtils.compareContent(FECDSACurveOID, Value)) 
		{
			// The clone keeps later changes to the caller's array from reaching the stored OID.
			FECDSACurveOID = SBUtils.cloneArray(Value);
			FECDSACurve = SBECCommon.getCurveByOID(FECDSACurveOID);
			setupECDSACurveParameters();
		}
	}

	public TElRemoteSigningParams()
	{
		FCertificateIndex = 0;
		FECDSACurve = 0;
		FECDSAFieldBits = 0;
		FECDSACurveOID = SBUtils.emptyArray();
		FDSAQBits = 0;
		FExternalHashCalculation = false;
	}
	
	@Override
	public void Destroy() 
	{
		byte[][] arrayRef = new byte[1][];
		arrayRef[0] = FECDSACurveOID;
		SBUtils.releaseArray(arrayRef);
		FECDSACurveOID = arrayRef[0];
		super.Destroy();
	}

	public int getCertificateIndex()
	{
		int result = 0;
		result = FCertificateIndex;
		return result;
	}
	
	public void setCertificateIndex(int value)
	{
		FCertificateIndex = value;
	}
	
	public boolean getExternalHashCalculation()
	{
		boolean result = false;
		result = FExternalHashCalculation;
		return result;
	}
	
	public void setExternalHashCalculation(boolean value)
	{
		FExternalHashCalculation = value;
	}
	
	public int getECDSACurve()
	{
		int result = 0;
		result = FECDSACurve;
		return result;
	}
	
	/**
	 * Returns the stored array itself, so a caller that writes into it changes this object's OID.
	 */
	public byte[] getECDSACurveOID()
	{
		byte[] result = new byte[0];
		result = FECDSACurveOID;
		return result;
	}
	
	public int getECDSAFieldBits()
	{
		int result = 0;
		result = FECDSAFieldBits;
		return result;
	}
	
	/**
	 * A later change of curve recomputes and overwrites this value.
	 */
	public void setECDSAFieldBits(int value)
	{
		FECDSAFieldBits = value;
	}
	
	public int getDSAQBits()
	{
		int result = 0;
		result = FDSAQBits;
		return result;
	}
	
	public void setDSAQBits(int value)
	{
		FDSAQBits = value;
	}

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {

    }
	
}
