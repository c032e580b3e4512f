/*
 * Holds an issuer-and-serial pair: general names, the serial kept as raw INTEGER content bytes,
 * and an optional issuer unique ID kept as bit-string data. loadFromTag reads these positionally
 * from a tag's children, and saveToTag writes them back in the same order, leaving out the ID when
 * it is empty. Destroy frees the names and releases both byte arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public class TElACIssuerSerial extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected TElGeneralNames FIssuer = new TElGeneralNames();
    protected byte[] FSerial = 
    SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("\000", (short)(0)));
    protected byte[] FIssuerUID = 
    SBUtils.emptyArray();
    public void Destroy()
    {
        {
            Object[] ref = new Object[]{FIssuer}; 
            SBUtils.freeAndNil(ref);
            FIssuer = (TElGeneralNames)ref[0];
        }

        {
            byte[][] ref = new byte[][]{FIssuerUID}; 
            byte[][] serialRef = new byte[][]{FSerial}; 
            SBUtils.releaseArrays(ref, serialRef);
            FIssuerUID = ref[0];
            FSerial = serialRef[0];
        }

        super.Destroy();
    }

    public final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            TElASN1SimpleTag SubS = null;
            // Issuer and serial are both required. A count above 3 still passes, and any fourth or
            // later child is ignored.
            if(Tag.getCount() < 2)
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            SubC = (TElASN1ConstrainedTag)Tag.getField(0);
            // Field 0 is not type-checked here; its shape is left to the names loader.
            FIssuer.loadFromTag(SubC, false);
            SubS = (TElASN1SimpleTag)Tag.getField(1);
            if(!SubS.checkType((byte)2, false))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            // The serial keeps the INTEGER content bytes as they are; nothing is converted to a
            // number.
            FSerial = SubS.getContent();
            // The ID is read only when exactly three children exist; otherwise FIssuerUID keeps
            // its previous value.
            if(Tag.getCount() == 3)
            {
                SubS = (TElASN1SimpleTag)Tag.getField(2);
                if(!SubS.checkType((byte)3, false))
                {
                    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
                }

                FIssuerUID = SBAttrCert.readBitString(SubS.getContent());
            }
        }
        catch(Throwable error)
        {
            throw sneakyThrow(error);
        }

    }

    public final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag SubC = null;
        TElASN1SimpleTag SubS = null;
        Tag.setTagId((byte)48);
        SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        FIssuer.saveToTag(SubC);
        SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
        SubS.setTagId((byte)2);
        SubS.setContent(FSerial);
        // A null or empty UID is left out, so the output then has two children and a UID loaded as
        // empty is not written back.
        if((FIssuerUID != null ? FIssuerUID.length : 0) > 0)
        {
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            SubS.setTagId((byte)3);
            SubS.setContent(SBAttrCert.writeBitString(FIssuerUID));
        }

    }

    public TElGeneralNames getIssuer()
    {
        TElGeneralNames result = null;
        result = FIssuer;
        return result;
    }

    public byte[] getSerial()
    {
        byte[] result = 
        new byte[0];
        result = FSerial;
        return result;
    }

    /**
     * Stored by reference and written unchanged as INTEGER content by saveToTag.
     */
    public void setSerial(byte[] value)
    {
        FSerial = value;
    }

    public byte[] getIssuerUID()
    {
        byte[] result = 
        new byte[0];
        result = FIssuerUID;
        return result;
    }

    public void setIssuerUID(byte[] value)
    {
        FIssuerUID = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
