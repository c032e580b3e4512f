/*
 * Represents a subject or issuer alternative name extension whose names live in an owned
 * TElGeneralNames. setValue hands the encoded bytes to the base class, then parses them into that
 * collection. getValue returns a copy of the stored raw value when one exists and otherwise
 * encodes the collection. The OID follows FIssuerAltName unless one of the two alternative-name
 * OIDs was set explicitly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * This class is designed to hold certificate alternative name information.</p>
 */
public class TElAlternativeNameExtension extends TElCustomExtension
{
    protected TElGeneralNames FContent;
    protected boolean FIssuerAltName;
    
    /**
     * Replaces the name collection with an empty one; any reference to the old object must not be
     * used afterwards.
     */
    protected void clear()
    {
        Object[] tempTVar0 = new Object[1];
        tempTVar0[0] = FContent;
        SBUtils.freeAndNil(tempTVar0);
        FContent = (TElGeneralNames) tempTVar0[0];
        FContent = new TElGeneralNames();
    }

    
    public byte[] getOID()
    {
        byte[] result = new byte[0];
        // An empty or null FOID falls back to the constructor's choice: subject alternative name
        // by default, issuer when FIssuerAltName is true.
        if ((FOID != null ? FOID.length : 0) <= 0)
        {
            if (!FIssuerAltName)
                result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME);
            else
                result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME);
        }
        else
            result = SBUtils.cloneArray(FOID);
        return result;
    }

    
    public void setOID(byte[] Value)
    {
        // Only the two alternative-name OIDs are accepted; any other value is ignored and the
        // previous OID is kept.
        if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME)) || SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME)))
        	FOID = SBUtils.cloneArray(Value);
    }

    
    public void setValue(byte[] Value)
    {
        TElASN1ConstrainedTag Tag = null;
        super.setValue(Value);
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // A parse failure and a wrong shape both end in raiseInvalidExtensionError; the
            // temporary tag is freed either way.
            if (!Tag.loadFromBuffer(Value))
                raiseInvalidExtensionError();
            else
            {
                // the content must be a single SEQUENCE
                if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 48, true))
                    raiseInvalidExtensionError();
                else
                    FContent.loadFromTag((TElASN1ConstrainedTag)(Tag.getField(0)), false);
            }
        }
        finally
        {
            Object[] tempTVar0 = new Object[1];
            tempTVar0[0] = Tag;
            SBUtils.freeAndNil(tempTVar0);
            Tag = (TElASN1ConstrainedTag) tempTVar0[0];
        }
    }

    
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        int Size = 0;
        // When FValue holds bytes, a copy of them is returned instead of re-encoding FContent.
        if ((FValue != null ? FValue.length : 0) <= 0)
        {
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
                FContent.saveToTag(Tag);
                // Two passes: the first saveToBuffer with Size 0 only reports the required size,
                // the array is sized to it, the second call fills it, and the final resize trims
                // to the count written.
                Size = 0;
                byte[][] tempTVar0 = new byte[1][];
                system.fpc_initialize_array_dynarr(tempTVar0, 0);
                tempTVar0[0] = result;
                int[] tempTVar1 = new int[1];
                tempTVar1[0] = Size;
                Tag.saveToBuffer(tempTVar0, tempTVar1);
                result = tempTVar0[0];
                Size = tempTVar1[0];
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
                byte[][] tempTVar2 = new byte[1][];
                system.fpc_initialize_array_dynarr(tempTVar2, 0);
                tempTVar2[0] = result;
                int[] tempTVar3 = new int[1];
                tempTVar3[0] = Size;
                Tag.saveToBuffer(tempTVar2, tempTVar3);
                result = tempTVar2[0];
                Size = tempTVar3[0];
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
            }
            finally
            {
                Object[] tempTVar4 = new Object[1];
                tempTVar4[0] = Tag;
                SBUtils.freeAndNil(tempTVar4);
                Tag = (TElASN1ConstrainedTag) tempTVar4[0];
            }
        }
        else
            result = SBUtils.cloneArray(FValue);
        return result;
    }

    
    public TElAlternativeNameExtension(boolean IssuerAltName)
    {
        super();
        FContent = new TElGeneralNames();
        // Fixes which default OID getOID reports while no explicit OID is set.
        FIssuerAltName = IssuerAltName;
    }

    
    /**
     * Frees the owned name collection before the base class Destroy.
     */
    public void Destroy()
    {
        Object[] tempTVar0 = new Object[1];
        tempTVar0[0] = FContent;
        SBUtils.freeAndNil(tempTVar0);
        FContent = (TElGeneralNames) tempTVar0[0];
        super.Destroy();
    }

    public TElGeneralNames getContent()
    {
        TElGeneralNames result = null;
        result = FContent;
        return result;
    }

    public TElAlternativeNameExtension() {
		// Leaves FIssuerAltName false, so getOID defaults to the subject alternative name OID.
		super();
	}
    
    public static void fpc_init_typed_consts_helper()
    {
    }


    static
    {
        fpc_init_typed_consts_helper();
    }
}
