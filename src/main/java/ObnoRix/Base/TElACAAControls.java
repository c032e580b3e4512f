/*
 * Reads and writes an ASN.1 SEQUENCE of attribute-authority controls with four parts: an optional
 * path length INTEGER, optional permitted and excluded attribute lists under tags [0] and [1], and
 * a trailing BOOLEAN. loadFromTag fills the four fields from a parsed tag, and saveToTag writes
 * them back in the same order. The getters and setters expose the fields between those calls.
 * Destroy frees both TElACAttrSpec fields, including any handed in through the setters. A negative
 * path length, -1 from the constructor, means no constraint.
 */
package ObnoRix.Base;

public class TElACAAControls extends TSBBaseObject
{
    /**
     * Negative means no constraint; saveToTag writes it only when it is 0 or more.
     */
    protected int FPathLenConstraint;
    protected TElACAttrSpec FPermittedAttrs;
    protected TElACAttrSpec FExcludedAttrs;
    /**
     * Read from, and written as, the last field of the sequence.
     */
    protected boolean FPermitSpecified;

    @Override
    public void Destroy()
    {
      // Free the owned attribute specs
      

        Object[] bag = new Object [1];

 
        // The one-slot array lets freeAndNil replace the reference, and the field then takes
        // whatever freeAndNil leaves in the slot.
        bag[0] = (Object)FPermittedAttrs;
        SBUtils.freeAndNil(bag);
        FPermittedAttrs = (TElACAttrSpec)bag[0];
        
  
        bag[0] = FExcludedAttrs;
        SBUtils.freeAndNil(bag);
        FExcludedAttrs = (TElACAttrSpec)bag[0];

        
        // The owned specs are released before the base class tears down.
        super.Destroy();
    }



    public final void loadFromTag(TElASN1ConstrainedTag  Tag)
    {
        try
        {
            TElASN1SimpleTag SubS;
            int i;
            
            // 48 is the universal SEQUENCE tag; any other tag is rejected.
            if (!Tag.checkType(((byte) 48), true))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 
                                                  37377);
            }
            // The BOOLEAN must be present, and there is room for at most one of each of the four
            // parts, so 0 or more than 4 fields is a format error.
            if ((Tag.getCount() == 0) || (Tag.getCount() > 4))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 
                                                  37377);
            }
            
            // The BOOLEAN is always taken from the last field, whatever the other fields are.
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.getCount() - 1);
            FPermitSpecified = SBASN1Tree.asn1ReadBoolean(SubS);
            // Each field before the last must be an INTEGER or a [0] or [1] block; repeats are not
            // rejected, and a later one overwrites the field.
            for (i = 0; i<= Tag.getCount() - 2;i++)
            {
                // Masking to 0..255 lets the signed tag id compare with 0xA0 and 0xA1.
                switch (Tag.getField(i).getTagId() & 0xFF)
                {
                    case 2:
                        SubS = (TElASN1SimpleTag)Tag.getField(i);
                        // Tag 2 is the universal INTEGER.
                        FPathLenConstraint = SBASN1Tree.asn1ReadInteger(SubS);
                        break;
                    case 0xA0:
                        FPermittedAttrs = new TElACAttrSpec();
                        try
                        {
                          // If parsing fails, the half-built spec is freed before the error is
                          // rethrown.
                          // The spec comes under the implicit tag [0]; its loader expects the SEQUENCE tag.
                          ((TElASN1ConstrainedTag)Tag.getField(i)).setTagId(((byte) 48));
                          // On success the tag id is put back to 0xA0 afterwards, leaving the
                          // caller's tree as it was.
                          FPermittedAttrs.loadFromTag((TElASN1ConstrainedTag)Tag.getField(i));
                          ((TElASN1ConstrainedTag)Tag.getField(i)).setTagId(((byte) 0xA0));
                        }
                        catch (Throwable e)
                        {
        
         
                            Object[] bag = new Object [1];

                 
                            bag[0] = (Object)FPermittedAttrs;
                            SBUtils.freeAndNil(bag);
                            FPermittedAttrs = (TElACAttrSpec)bag[0];
                            
                            // Rethrown after cleanup so the outer catch passes it on unchanged.
                            throw e;
                            
                        }
                        
                        break;
                    case 0xA1:
                        FExcludedAttrs = new TElACAttrSpec();
                        try
                        {
                          // The spec comes under the implicit tag [1]; its loader expects the SEQUENCE tag.
                          ((TElASN1ConstrainedTag)Tag.getField(i)).setTagId(((byte) 48));
                          FExcludedAttrs.loadFromTag((TElASN1ConstrainedTag)Tag.getField(i));
                          ((TElASN1ConstrainedTag)Tag.getField(i)).setTagId(((byte) 0xA1));
                        }
                        catch (Throwable e)
                        {
        
         
                            Object[] bag = new Object [1];

                 
                            bag[0] = (Object)FExcludedAttrs;
                            SBUtils.freeAndNil(bag);
                            FExcludedAttrs = (TElACAttrSpec)bag[0];
                            
                            throw e;
                            
                        }
                        
                        break;
                    default:
                        // Any other tag, such as a second BOOLEAN before the last field, ends
                        // parsing with this error.
                        throw new EElAttrCertificateError("Wrong attribute certificate format", 
                                                          37377);
                }
            }
        }
        catch (Throwable e)
        {
            // Passes the exception on as it is, checked or not, without wrapping it.
            throw rethrow(e);
        }
    }



    public final void saveToTag(TElASN1ConstrainedTag  Tag)
    {
        TElASN1SimpleTag SubS;
        TElASN1ConstrainedTag SubC;
        
        // The given tag becomes the outer SEQUENCE, and fields are appended in the order
        // loadFromTag accepts, ending with the BOOLEAN.
        Tag.setTagId(((byte) 48));
        if (FPathLenConstraint >= 0)
        {
            // Skipped for the constructor's -1, so a default record writes no INTEGER.
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            SBASN1Tree.asn1WriteInteger(SubS, FPathLenConstraint);
        }
        if (FPermittedAttrs != null)
        {
            SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            FPermittedAttrs.saveToTag(SubC);
            // The spec's saveToTag marks its tag as SEQUENCE, so the implicit [0] tag is set after
            // it returns.
            SubC.setTagId(((byte) 0xA0));
        }
        if (FExcludedAttrs != null)
        {
            SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            FExcludedAttrs.saveToTag(SubC);
            SubC.setTagId(((byte) 0xA1));
        }
        SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
        // Always written, so even a default record has one field and passes the 1-to-4 count check
        // when read back.
        SBASN1Tree.asn1WriteBoolean(SubS, FPermitSpecified);
    }



    public TElACAttrSpec getPermittedAttrs()
    {
        TElACAttrSpec result = null;
        result = FPermittedAttrs;
        
        return result;
    }



    public void setPermittedAttrs(TElACAttrSpec value)
    {
        // The record takes ownership: Destroy will free whatever is stored here.
        FPermittedAttrs = value;
    }



    public TElACAttrSpec getExcludedAttrs()
    {
        TElACAttrSpec result = null;
        result = FExcludedAttrs;
        
        return result;
    }



    public void setExcludedAttrs(TElACAttrSpec value)
    {
        FExcludedAttrs = value;
    }



    public int getPathLenConstraint()
    {
        int result = 0;
        result = FPathLenConstraint;
        
        return result;
    }



    public void setPathLenConstraint(int value)
    {
        FPathLenConstraint = value;
    }



    public boolean getPermitSpecified()
    {
        boolean result = false;
        result = FPermitSpecified;
        
        return result;
    }



    public void setPermitSpecified(boolean value)
    {
        FPermitSpecified = value;
    }



    public TElACAAControls()
    {
        super();
        // -1 means no path length constraint.
        FPathLenConstraint = (byte) -1;
        // Default for a record built without loading.
        FPermitSpecified = true;
    }

 
    static 
    {

        fpc_init_typed_consts_helper();
    }



    public static void fpc_init_typed_consts_helper()
    {

    }


    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // The unchecked cast lets the compiler infer an unchecked type for T, so checked
        // exceptions leave without a throws clause; the method never returns normally.
        throw (T)(t);
    }
}
