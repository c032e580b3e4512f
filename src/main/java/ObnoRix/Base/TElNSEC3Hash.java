/*
 * Caches the NSEC3 hash of an owner name under a salt and iteration count, along with its text
 * form and its hashed domain name under the zone. recalc derives all three from the name, salt,
 * iterations and zone. It runs at construction and whenever setName or validate sees a changed
 * input, so the getters return cached values without rehashing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElNSEC3Hash extends TObject
{
    String FDomain;
    /**
     * Held as a short but always masked with 0xffff, so it acts as an unsigned 16-bit count, e.g.
     * 65535 is stored as -1.
     */
    short FIterations;
    String FName;
    byte[] FSalt;
    String FText;
    byte[] FValue;
    String FZone;
    
    final void recalc()
    {
        FValue = SBDNSSEC.hashNSEC3ToBuffer(FName, FSalt, FIterations & 0xffff);
        FText = SBDNSSEC.nsec3HashToString(FValue, true);
        FDomain = SBDNSSEC.nsec3HashToDomainName(FValue, FZone, true);
    }
    
    public final void setName(String AValue)
    {
        // The comparison ignores case, so a change in case alone keeps the old name and skips the
        // rehash.
        if (!SBStrUtils.sameText(FName, AValue))
        {
            FName = AValue;
            recalc();
        }
        
        
    }
    
    public final void validate(byte[] ASalt, short AIterations)
    {
        int LIterations = 0;
        LIterations =  AIterations & 0xffff;
        // Rehashes only when the iteration count or the salt contents differ; otherwise the call
        // does nothing.
        if (((FIterations & 0xffff) != LIterations) || (!SBUtils.compareMem(FSalt, ASalt)))
        {
            FIterations =  (short)LIterations;
            FSalt = SBUtils.cloneArray(ASalt);
            recalc();
        }
        
        
    }
    
    public TElNSEC3Hash(String AName, String AZone, byte[] ASalt, short AIterations)
    {
        super();
        FIterations =  (short)(AIterations & 0xffff);
        FName = AName;
        FSalt = SBUtils.cloneArray(ASalt);
        FZone = AZone;
        recalc();
    }
    
    public String getDomain()
    {
        String result = "";
        result =  FDomain;
        
        return result;
    }
    
    public short getIterations()
    {
        short result = 0;
        result =  (short)(FIterations & 0xffff);
        
        return result;
    }
    
    public String getName()
    {
        String result = "";
        result =  FName;
        
        return result;
    }
    
    public byte[] getSalt()
    {
        byte[] result =  new byte[0];
        // Returns the stored array itself, so changing it alters the cached salt without
        // triggering recalc.
        result = FSalt;
        
        return result;
    }
    
    public String getText()
    {
        String result = "";
        result =  FText;
        
        return result;
    }
    
    public byte[] getValue()
    {
        byte[] result =  new byte[0];
        result = FValue;
        
        return result;
    }
    
    public String getZone()
    {
        String result = "";
        result =  FZone;
        
        return result;
    }
    
    /**
     * Leaves every field unset and never calls recalc, so the getters return null or 0 until
     * setName or validate is called.
     */
    public TElNSEC3Hash()
    {
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}
