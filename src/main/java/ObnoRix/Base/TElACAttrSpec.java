/*
 * Holds a list of OIDs as raw content bytes and maps it to and from an ASN.1 SEQUENCE whose
 * children are OBJECT IDENTIFIER tags. The list is created in the constructor, owned here and
 * freed in Destroy.
 */
package ObnoRix.Base;

public class TElACAttrSpec extends TSBBaseObject
{
    protected TElByteArrayList FOIDs;

    @Override
    public void Destroy()
    {

  
        Object[] bag = new Object [1];

 
        // The one-slot array lets freeAndNil replace the reference before it is copied back into
        // FOIDs.
        bag[0] = (Object)FOIDs;
        SBUtils.freeAndNil(bag);
        FOIDs = (TElByteArrayList)bag[0];

        
        super.Destroy();
    }



    public final void loadFromTag(TElASN1ConstrainedTag  Tag)
    {
        try
        {
        
        
            TElASN1SimpleTag SubS;
            int i;
            
            if (!Tag.checkType(((byte) 48), true))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 
                                                  37377);
            }
            // Entries are appended to what the list already holds, so loading twice into one spec
            // keeps both sets.
            for (i = 0; i<= Tag.getCount() - 1;i++)
            {
                // A constrained child makes this cast throw ClassCastException, which reaches the
                // caller through rethrow.
                SubS = (TElASN1SimpleTag)Tag.getField(i);
                FOIDs.add(SubS.getContent());
            }
        }
        catch (Throwable e)
        {
            // Passes the exception on unchanged, checked or not.
            throw rethrow(e);
        }
    }



    public final void saveToTag(TElASN1ConstrainedTag  Tag)
    {
        TElASN1SimpleTag SubS;
        int i;
    
        Tag.setTagId(((byte) 48));
        for (i = 0; i<= FOIDs.getCount() - 1;i++)
        {
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            // Tag 6 is the universal OBJECT IDENTIFIER, so each stored entry is written as an OID
            // with its bytes as content.
            SubS.setTagId(((byte) 6));
            SubS.setContent(FOIDs.getItem(i));
        }
    }



    public TElByteArrayList getOIDs()
    {
        TElByteArrayList result = null;
        result = FOIDs;
        
        return result;
    }



    public TElACAttrSpec()
    {
        super();
        FOIDs = new TElByteArrayList();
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
        throw (T)(t);
    }
}
