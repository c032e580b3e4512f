/*
 * Reads and writes an OCSP identifier as an ASN.1 SEQUENCE of a responder ID and a
 * GeneralizedTime. The responder ID is carried either as a name wrapped in context tag [1] or as a
 * key hash in an OCTET STRING wrapped in context tag [2]. loadFromTag clears the object before it
 * checks the shape and parses. saveToTag picks the form by whether a key hash is set. assign and
 * clear copy or reset the responder and the time together.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElOCSPResponderID;

import java.util.Date;

import org.freepascal.rtl.TObject;

// TElCMSOCSPIdentifier
public class TElCMSOCSPIdentifier extends TObject
{
    // protected
    protected TElOCSPResponderID FResponderID = new TElOCSPResponderID();
    protected Date FTime = SBUtils.dateTimeFromOADate(0.0);

    static
    {
        fpc_init_typed_consts_helper();
    }

    protected final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag Exp = null;
        TElASN1SimpleTag STag = null;

        this.clear();
        // Throws error 9221 for any tag that is not a SEQUENCE of exactly two children, a
        // constructed one followed by a GeneralizedTime.
        if ((Tag.getTagId() & 0xFF) != 48 || Tag.getCount() != 2 || !Tag.getField(0).getIsConstrained() || !Tag.getField(1).checkType((byte)24, false))
            throw new EElCMSError(9221, "Invalid OCSP Identifier");

        Exp = (TElASN1ConstrainedTag)Tag.getField(0);
        // A wrapper with any other tag, or a [1] or [2] wrapper whose single inner child has the
        // wrong type, is skipped without error, leaving the responder ID as clear left it.
        if (Exp.checkType((byte)0xA1, true))
        {
            if (Exp.getCount() == 1 && Exp.getField(0).checkType((byte)48, true))
                FResponderID.getName().loadFromTag((TElASN1ConstrainedTag)Exp.getField(0), false);
        }
        else
            if (Exp.checkType((byte)0xA2, true))
            {
                if (Exp.getCount() == 1 && Exp.getField(0).checkType((byte)4, false))
                    FResponderID.setSHA1KeyHash(((TElASN1SimpleTag)Exp.getField(0)).getContent());
            }

        STag = (TElASN1SimpleTag)Tag.getField(1);
        FTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(STag.getContent()));
    }

    protected final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag CTag = null;
        TElASN1ConstrainedTag Exp = null;
        TElASN1SimpleTag STag = null;

        ((TElASN1CustomTag)Tag).setTagId((byte)48);
        Exp = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        byte[] sha1KeyHash = FResponderID.getSHA1KeyHash();
        // An empty or null key hash selects the name form; any non-empty hash selects [2], and the
        // name is then not written.
        if ((sha1KeyHash != null ? sha1KeyHash.length : 0) <= 0)
        {
            ((TElASN1CustomTag)Exp).setTagId((byte)0xA1);
            CTag = (TElASN1ConstrainedTag)Exp.getField(Exp.addField(true));
            FResponderID.getName().saveToTag(CTag);
        }
        else
        {
            ((TElASN1CustomTag)Exp).setTagId((byte)0xA2);
            STag = (TElASN1SimpleTag)Exp.getField(Exp.addField(false));
            ((TElASN1CustomTag)STag).setTagId((byte)4);
            STag.setContent(SBUtils.cloneArray(FResponderID.getSHA1KeyHash()));
        }

        STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
        ((TElASN1CustomTag)STag).setTagId((byte)24);
        // The time is written as a GeneralizedTime, which is the type loadFromTag requires for the
        // second child.
        STag.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FTime)));
    }

    // public
    public void Destroy()
    {
        // supposed to call Free for all created resources
        @SuppressWarnings("unused")
		Object[] tempVar0 = new Object[1];
        tempVar0[0] = FResponderID;
        SBUtils.freeAndNil(tempVar0);
        FResponderID = (TElOCSPResponderID)tempVar0[0];
        super.Destroy();
    }

    public final void assign(TElCMSOCSPIdentifier Source)
    {
        // The name and the key hash are copied, while the time shares the source's Date object.
        FResponderID.getName().assign(Source.getResponderID().getName());
        FResponderID.setSHA1KeyHash(SBUtils.cloneArray(Source.getResponderID().getSHA1KeyHash()));
        FTime = Source.FTime;
    }

    public final void clear()
    {
        FResponderID.clear();
        FTime = SBUtils.dateTimeFromOADate(0.0);
    }

    // properties
    public TElOCSPResponderID getResponderID()
    {
        TElOCSPResponderID result = null;
        result = FResponderID;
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

    public static void fpc_init_typed_consts_helper()
    {
    }

}
