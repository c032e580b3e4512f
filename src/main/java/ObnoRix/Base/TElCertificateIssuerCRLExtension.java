/*
 * Holds a CRL extension whose value is an ASN.1 encoding of the issuer's general names, kept in
 * one names object. setValue parses the bytes into a temporary tag and loads the names from its
 * first field. getValue writes the names back to a tag and encodes that tag in two passes. The OID
 * is fixed. The names object is created in the constructor and released in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElCertificateIssuerCRLExtension extends TElCustomExtension
{
	TElGeneralNames FIssuer/*TElGeneralNames*/;

    static
    {
        fpc_init_typed_consts_helper();
    }
	
    @Override
    protected void clear()
    {
    	// Empties the existing names object rather than replacing it, so any reference already
    	// returned by getIssuer stays current.
    	FIssuer.clear();
    }

    @Override
    public byte[] getOID()
    {
        byte[] result = new byte[0];
        result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_CERTIFICATEISSUER);
        return result;
    }
    
    /**
     * The OID is fixed, so any value assigned here is ignored.
     */
    @Override
    public void setOID(byte[] value)
    {
    }
    
    @Override
    public void setValue(byte[] value)
    {
        super.setValue(value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The base class has already stored the raw bytes. If parsing fails, or the first
            // field is not constrained, the issuer names are left unchanged.
            if (Tag.loadFromBuffer(value))
            {
                if ((Tag.getCount() >= 1) && (Tag.getField(0).getIsConstrained()))
                {
                	FIssuer.loadFromTag((TElASN1ConstrainedTag) Tag.getField(0), false);
                }
            }
        }
        finally
        {
            Object[] tagRef = new Object[] { Tag };
        	// freeAndNil receives a one-element array so it can null the reference, which is then
        	// read back.
        	SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1ConstrainedTag) tagRef[0];
        }
    }

    @Override
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        int Size = 0;
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            FIssuer.saveToTag(Tag);
            Size = 0;
            result = new byte [0];
            // first pass only determines the required size
            byte[][] resultRef = new byte[][] { result };
            int[] sizeRef = new int[] { Size };
            Tag.saveToBuffer(resultRef, sizeRef);
            result = resultRef[0];
            Size = sizeRef[0];
            // Sizes the buffer to the length the first pass reported, then encodes into it.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
            resultRef = new byte[][] { result };
            sizeRef = new int[] { Size };
            Tag.saveToBuffer(resultRef, sizeRef);
            result = resultRef[0];
            Size = sizeRef[0];
            // Trims the buffer to the length the second pass actually wrote.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
        }
        finally
        {
            Object[] tagRef = new Object[] { Tag };
        	SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1ConstrainedTag) tagRef[0];
        }
        return result;
    }
    
    @Override
    public void Destroy()
    {
        Object[] issuerRef = new Object[] { FIssuer };
    	SBUtils.freeAndNil(issuerRef);
        // After this step FIssuer is null, so getIssuer returns null.
        FIssuer = (TElGeneralNames) issuerRef[0];
        super.Destroy();
    }
    
    public TElGeneralNames getIssuer()
    {
        TElGeneralNames result = null;
        // Returns the live object, not a copy, so the caller's edits change what getValue encodes.
        result = FIssuer;
        return result;
    }
    
    public TElCertificateIssuerCRLExtension()
    {
    	FIssuer = new TElGeneralNames();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
