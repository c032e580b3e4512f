/*
 * Reads and writes a CRL identifier as an ASN.1 SEQUENCE holding an issuer name, a UTCTime and an
 * optional INTEGER number. loadFromTag first calls clear, then checks the shape and fills the
 * issuer, time and number. saveToTag builds the same children under the given tag in that order.
 * clear resets all three fields to their initial values, so a load that skips the number leaves it
 * at 0.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElRelativeDistinguishedName;

import java.util.Date;

import org.freepascal.rtl.TObject;

// TElCMSCRLIdentifier
public class TElCMSCRLIdentifier extends TObject
{
    // protected
    protected TElRelativeDistinguishedName FIssuer = new TElRelativeDistinguishedName();
    protected Date FTime = SBUtils.dateTimeFromOADate(0.0);
    protected int FNumber = 0;

    static
    {
        fpc_init_typed_consts_helper();
    }

    protected final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        this.clear();
        // Throws error 9220 for anything but a SEQUENCE of two or three children whose first is a
        // constructed SEQUENCE and whose second is a UTCTime.
        if ((Tag.getTagId() & 0xFF) != 48 || Tag.getCount() < 2 || Tag.getCount() > 3 || !Tag.getField(0).checkType((byte)48, true) || !Tag.getField(1).checkType((byte)23, false))
            throw new EElCMSError(9220, "Invalid CRL Identifier");

        FIssuer.loadFromTag((TElASN1ConstrainedTag)Tag.getField(0), false);
        FTime = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)Tag.getField(1)).getContent()), false);
        // A third child that is not an INTEGER is ignored, and the number keeps the 0 set by
        // clear.
        if (Tag.getCount() == 3 && Tag.getField(2).checkType((byte)2, false))
            FNumber = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)Tag.getField(2));
    }

    protected final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        ((TElASN1CustomTag)Tag).setTagId((byte)48);
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        ((TElASN1CustomTag)CTag).setTagId((byte)48);

        FIssuer.saveToTag(CTag);
        STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
        ((TElASN1CustomTag)STag).setTagId((byte)23);
        STag.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(FTime, false)));
        // Only a negative number leaves the optional INTEGER out, so 0, the cleared value, is
        // still written.
        if (FNumber >= 0)
        {
            STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            ((TElASN1CustomTag)STag).setTagId((byte)2);
            SBASN1Tree.asn1WriteInteger(STag, FNumber);
        }

    }

    // public
    public void Destroy()
    {
        // supposed to call Free for all created resources
        @SuppressWarnings("unused")
		Object[] tempVar0 = new Object[1];
        tempVar0[0] = FIssuer;
        // The one-element array lets freeAndNil replace the reference, and the result is copied
        // back into the field.
        SBUtils.freeAndNil(tempVar0);
        FIssuer = (TElRelativeDistinguishedName)tempVar0[0];
        super.Destroy();
    }

    public final void clear()
    {
        FIssuer.clear();
        FTime = SBUtils.dateTimeFromOADate(0.0);
        FNumber = 0;
    }

    // properties
    public TElRelativeDistinguishedName getIssuer()
    {
        TElRelativeDistinguishedName result = null;
        // Returns the live issuer object rather than a copy, so changes to it show up in later
        // saveToTag output.
        result = FIssuer;
        return result;
    }

    public Date getTime()
    {
        Date result = null;
        result = FTime;
        return result;
    }

    public void setTime(Date value)
    {
        FTime = value;
    }

    public int getNumber()
    {
        int result = 0;
        result = FNumber;
        return result;
    }

    public void setNumber(int value)
    {
        FNumber = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
