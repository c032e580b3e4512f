package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
* The hold instruction code CRL entry extension class.
*/
public class TElHoldInstructionCodeCRLExtension extends TElCustomExtension
{
	/**
	 * Set by setCode or decoded by setValue, and encoded again by getValue.
	 */
	TElInstructionCode FCode;

	@Override
    protected void clear()
    {
        FCode = TElInstructionCode.icNone;
    }

	@Override
    public byte[] getOID()
    {
    	byte[] result = new byte[0];
        result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE);
        return result;
    }

	/**
	 * The OID is fixed by getOID, so values passed here are ignored.
	 */
	@Override
    public void setOID(byte[] Value)
    {
    }

	/**
	 * Expects a DER OBJECT IDENTIFIER (tag 6) with a one-byte length at
	 * Value[1]. A value of three bytes or fewer, another tag, or a length running past the end
	 * gives icNone. So does any OID other than call-issuer or reject. Bytes after the encoded
	 * length are ignored.
	 */
	@Override
    public void setValue(byte[] Value)
    {
        byte[] Data=new byte[0];
        int Len=0;

        // Handed to the base class before decoding, whatever the decoded outcome.
        super.setValue(Value);
        if ((Value != null ? Value.length : 0) <= 3 || (Value[0] & 0xff) != 6)
            FCode = TElInstructionCode.icNone;
        else
        {
            Len = Value[1] & 0xff;
            // Example: a 5-byte value with Len 3 has exactly 3 content bytes and is accepted,
            // while Len 4 would be rejected.
            if (Len > Value.length - 2)
                FCode = TElInstructionCode.icNone;
            else
            {
                Data = (byte[])system.fpc_setlength_dynarr_generic(Data, new byte[Len], false, true);
                SBUtils.sbMove(Value, 2, Data, 0, Len);
                if (!SBUtils.compareContent(Data, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_HIC_CALLISSUER)))
                {
                    if (!SBUtils.compareContent(Data, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_HIC_REJECT)))
                        FCode=TElInstructionCode.icNone;
                    else
                        FCode=TElInstructionCode.icReject;
                }
                else
                    FCode=TElInstructionCode.icCallIssuer;
            }
        }

        byte[][] bs=new byte[1][];
		system.fpc_initialize_array_dynarr(bs, 0);
        bs[0]=Data;
        SBUtils.releaseArray(bs);
        Data=bs[0];
    }

	@Override
    public byte[] getValue()
    {
    	byte[] result = new byte[0];

        // Ordinal 0 writes the none OID and ordinal 1 the call-issuer OID; every other ordinal
        // writes the reject OID. The length byte is the constant's length, so each constant must
        // stay under 256.
        switch ((FCode).fpcOrdinal())
        {
        case 0:
            result = SBUtils.sbConcatArrays(SBUtils.getByteArrayFromByte((byte)6), SBUtils.getByteArrayFromByte((byte)(SBCRL.SB_OID_EXT_HIC_NONE.length())), TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_NONE));
            break;

        case 1:
            result = SBUtils.sbConcatArrays(SBUtils.getByteArrayFromByte((byte)6), SBUtils.getByteArrayFromByte((byte)(SBCRL.SB_OID_EXT_HIC_CALLISSUER.length())), TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_CALLISSUER));
            break;

        default:
            result = SBUtils.sbConcatArrays(SBUtils.getByteArrayFromByte((byte)6), SBUtils.getByteArrayFromByte((byte)(SBCRL.SB_OID_EXT_HIC_REJECT.length())), TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_REJECT));
            break;
        }

        return result;
    }

    /**
	* Returns the instruction code that is present in the extension.
	*/
    public TElInstructionCode getCode()
    {
    	TElInstructionCode result = TElInstructionCode.icNone;
        result = FCode;
        return result;
    }

    /**
	* Sets the instruction code of the extension.
	*/
    public void setCode(TElInstructionCode __fpc_newval__)
    {
        FCode = __fpc_newval__;
    }


    public TElHoldInstructionCodeCRLExtension()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {

    }
	static
	{
	    fpc_init_typed_consts_helper();
	}
}
