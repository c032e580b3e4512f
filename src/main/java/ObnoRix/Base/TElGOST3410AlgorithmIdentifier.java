/*
 * Holds an algorithm OID together with three parameter-set OIDs (public key, digest, encryption)
 * and converts them to and from the parameters field of an ASN.1 algorithm identifier. The
 * constructor fills in default OIDs, loadParameters replaces them from a parsed tag, and
 * saveParameters writes them back as a SEQUENCE of OBJECT IDENTIFIERs. Setters and assign store
 * copies, and saving copies the contents into the tag.
 */
package ObnoRix.Base;

public class TElGOST3410AlgorithmIdentifier extends TElAlgorithmIdentifier
{
    byte[] FPublicKeyParamSet;
    byte[] FDigestParamSet;
    byte[] FEncryptionParamSet; // defaults to GOST 28147 param set A

	/**
	 * Field 1 of Tag holds the parameters. An ASN.1 NULL (tag 5) leaves the current sets
	 * unchanged; otherwise it must be a constructed SEQUENCE (48) of two or three OBJECT
	 * IDENTIFIERs (6), and any other shape raises EElAlgorithmIdentifierError. With fewer than two
	 * fields, nothing changes.
	 */
	void loadParameters(TElASN1ConstrainedTag Tag)
    {
    	try
    	{
	    	TElASN1ConstrainedTag cTag = null;
			cTag = null;
			if (Tag.getCount() >= 2)
			{
				if (!Tag.getField(1).checkType((byte)5, false))
				{
					if (!Tag.getField(1).checkType((byte)48, true))
					{
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
					cTag = (TElASN1ConstrainedTag)(Tag.getField(1));
					// For example, a sequence of four OIDs, or one whose second element is not an
					// OID, fails this check.
					if ((cTag.getCount() < 2) || (cTag.getCount() > 3) || !cTag.getField(0).checkType((byte)6, false) ||
						!cTag.getField(1).checkType((byte)6, false))
					{
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
					if ((cTag.getCount() == 3) && !cTag.getField(2).checkType((byte)6, false))
					{
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
					FPublicKeyParamSet = ((TElASN1SimpleTag)(cTag.getField(0))).getContent();
					FDigestParamSet = ((TElASN1SimpleTag)(cTag.getField(1))).getContent();
					if (cTag.getCount() != 3)
					{
						// default param set is not included in the sequence
						FEncryptionParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
					}
					else
					{
						FEncryptionParamSet = ((TElASN1SimpleTag)(cTag.getField(2))).getContent();
					}

				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

	/**
	 * Adds field 1 only when both the public-key and digest sets are non-empty; otherwise Tag gets
	 * no parameters. The encryption set is appended as a third OID whenever it is non-empty, even
	 * when it equals the value loadParameters assumes for two elements.
	 */
	void saveParameters(TElASN1ConstrainedTag Tag)
    {
    	TElASN1ConstrainedTag cTag = null;
		cTag = null;
		if ((FPublicKeyParamSet != null ? FPublicKeyParamSet.length : 0) > 0)
		{
			if ((FDigestParamSet != null ? FDigestParamSet.length : 0) > 0)
			{
				Tag.addField(true);
				cTag = (TElASN1ConstrainedTag)(Tag.getField(1));
				cTag.setTagId((byte)48);
				cTag.addField(false);
				cTag.getField(0).setTagId((byte)6);
				((TElASN1SimpleTag)(cTag.getField(0))).setContent(SBUtils.cloneArray(FPublicKeyParamSet));
				cTag.addField(false);
				cTag.getField(1).setTagId((byte)6);
				((TElASN1SimpleTag)(cTag.getField(1))).setContent(SBUtils.cloneArray(FDigestParamSet));
				if ((FEncryptionParamSet != null ? FEncryptionParamSet.length : 0) > 0)
				{
					cTag.addField(false);
					cTag.getField(2).setTagId((byte)6);
					((TElASN1SimpleTag)(cTag.getField(2))).setContent(SBUtils.cloneArray(FEncryptionParamSet));
				}
			}
		}
	}

	/**
	 * Accepts an OID only when its content matches one of the two listed algorithm OIDs; anything
	 * else returns false.
	 */
	boolean checkAlgorithmOID(byte[] OID)
    {
    	boolean result = false;
		result = false;
		if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)) ||
			SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
		{
			result = true;
		}

		return result;
	}

	@Override
	public void setAlgorithmOID(byte[] Value)
    {
    	super.setAlgorithmOID(Value);
	}

    /**
     * Always true for this identifier type.
     */
    public boolean getIsPublicKeyAlgorithm()
    {
    	boolean result = false;
		result = true;
		return result;
	}

	/**
	 * Setters store copies, so later changes to the caller's array do not reach this object.
	 */
	public final void setPublicKeyParamSet(byte[] V)
    {
    	FPublicKeyParamSet = SBUtils.cloneArray(V);
    }

	public final void setDigestParamSet(byte[] V)
    {
    	FDigestParamSet = SBUtils.cloneArray(V);
    }

	public final void setEncryptionParamSet(byte[] V)
    {
    	FEncryptionParamSet = SBUtils.cloneArray(V);
    }

	/**
	 * Defaults are the 1994 algorithm OID, the numeric algorithm code as given, and the CP_A
	 * public-key, CP digest and CP_A encryption parameter sets.
	 */
	public TElGOST3410AlgorithmIdentifier()
    {
    	super();
		FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_1994);

		FAlgorithm = 0x7404;
		FPublicKeyParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_1994_PARAM_CP_A);
		FDigestParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
		FEncryptionParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
	}

    public void Destroy()
    {
		super.Destroy();
	}

	/**
	 * The base part is copied first, so a source of another type has already had its base fields
	 * copied when the error is raised. A matching source has its three parameter sets copied into
	 * fresh arrays.
	 */
	public void assign(TElAlgorithmIdentifier Source)
    {
    	try
    	{
	    	super.assign(Source);

			if (!(Source instanceof TElGOST3410AlgorithmIdentifier))
			{
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			}

			FPublicKeyParamSet = SBUtils.cloneArray(
	                ((TElGOST3410AlgorithmIdentifier)Source).getPublicKeyParamSet());

			FDigestParamSet = SBUtils.cloneArray(
	                ((TElGOST3410AlgorithmIdentifier)Source).getDigestParamSet());

			FEncryptionParamSet = SBUtils.cloneArray(((TElGOST3410AlgorithmIdentifier)Source).getEncryptionParamSet());
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

    /**
     * Returns the stored array itself rather than a copy, so a caller that modifies it changes
     * this identifier; the same holds for the two getters below.
     */
    public byte[] getPublicKeyParamSet()
    {
    	byte[] result = null;
		result = FPublicKeyParamSet;
		return result;
	}

	public byte[] getDigestParamSet()
    {
    	byte[] result = null;
		result = FDigestParamSet;
		return result;
	}

	public byte[] getEncryptionParamSet()
    {
    	byte[] result = null;
		result = FEncryptionParamSet;
		return result;
	}

	static {
        fpc_init_typed_consts_helper();
    }
	
	public static void fpc_init_typed_consts_helper()
    {
    }

	// Rethrows any throwable without requiring it to be declared
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
