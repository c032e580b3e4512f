/*
 * Wraps one IETF attribute syntax value as a generic attribute whose inherited FValues list holds
 * raw encoded bytes. Loading lets the base class read the attribute, parses its single byte value
 * into a tag tree, and hands the first element to FValue. Saving encodes FValue into bytes, makes
 * them the only entry in FValues, and then lets the base class write the attribute.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACIetfAttrSyntaxBasedAttribute extends TElACAttribute
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected TElACIetfAttrSyntax FValue = new TElACIetfAttrSyntax();
    public void Destroy()
    {
        {
            Object[] ref = new Object[]{FValue}; 
            SBUtils.freeAndNil(ref);
            FValue = (TElACIetfAttrSyntax)ref[0];
        }

        super.Destroy();
    }

    public void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            byte[] Buf = 
            new byte[0];
            TElASN1ConstrainedTag Sub = null;
            TElASN1ConstrainedTag CTag = null;
            super.loadFromTag(Tag);
            // More than one raw value is rejected, because only one syntax object is kept.
            if(FValues.getCount() > 1)
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            CTag = TElASN1ConstrainedTag.createInstance();
            try
            {
                Buf = FValues.getItem(0);
                // A buffer that does not parse, or that parses to no elements, is rejected before
                // getField(0) is reached.
                if(!CTag.loadFromBuffer(Buf, 0, Buf != null ? Buf.length : 0) || CTag.getCount() == 0)
                {
                    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
                }

                // Only the first parsed element is used; anything after it in the buffer is
                // ignored.
                Sub = (TElASN1ConstrainedTag)CTag.getField(0);
                FValue.loadFromTag(Sub);
            }
            finally
            {
                {
                    // The temporary tree is freed whether parsing succeeds or throws.
                    Object[] ref = new Object[]{CTag}; 
                    SBUtils.freeAndNil(ref);
                    CTag = (TElASN1ConstrainedTag)ref[0];
                }

            }
        }
        catch(Throwable error)
        {
            throw sneakyThrow(error);
        }

    }

    public void saveToTag(TElASN1ConstrainedTag Tag)
    {
        byte[] Buf = 
        new byte[0];
        TElASN1ConstrainedTag CTag = null;
        int Sz = 0;
        CTag = TElASN1ConstrainedTag.createInstance();
        try
        {
            FValue.saveToTag(CTag);
            Sz = 0;
            {
                byte[][] ref = new byte[][]{Buf}; 
                int[] ref1 = new int[]{Sz}; 
                // The first pass runs with Sz 0 and an empty buffer, and Sz comes back as the size
                // the buffer is then grown to.
                CTag.saveToBuffer(ref, 0, ref1);
                Buf = ref[0];
                Sz = ref1[0];
            }

            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
            {
                byte[][] ref = new byte[][]{Buf}; 
                int[] ref1 = new int[]{Sz}; 
                // The second pass writes into the sized buffer, and the resize that follows trims
                // it to the length Sz reports as written.
                CTag.saveToBuffer(ref, 0, ref1);
                Buf = ref[0];
                Sz = ref1[0];
            }

            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
            // The encoded value must be in FValues before the base class writes the attribute. It
            // replaces the raw value a load left there, so saving a loaded attribute keeps one value.
            FValues.clear();
            FValues.add(Buf);
        }
        finally
        {
            {
                Object[] ref = new Object[]{CTag}; 
                SBUtils.freeAndNil(ref);
                CTag = (TElASN1ConstrainedTag)ref[0];
            }

        }

        // Runs after the temporary tree is freed and writes the attribute from the single value
        // just placed in FValues.
        super.saveToTag(Tag);
    }

    public TElACIetfAttrSyntax getValue()
    {
        TElACIetfAttrSyntax result = null;
        result = FValue;
        return result;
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
