/*
 * Holds the fields of a digested-data structure: version, digest algorithm identifier and
 * parameters, content and digest value. Each byte-array setter stores the result of cloneArray on
 * its argument, each getter returns the stored field reference, and Destroy releases all four
 * arrays before the inherited cleanup.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7DigestedData extends TObject
{
    /**
     * Starts at the Java default of 0 because no constructor sets it; only setVersion changes it.
     */
    int FVersion;
    byte[] FDigestAlgorithm;
    byte[] FDigestAlgorithmParams;
    byte[] FContent;
    byte[] FDigest;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Returns null until setDigestAlgorithm has been called, since the field has no initializer.
     */
    public byte[] getDigestAlgorithm()
    {
        byte[] result = new byte[0];
        result = FDigestAlgorithm;
        return result;
    }
    
    public byte[] getDigestAlgorithmParams()
    {
        byte[] result = new byte[0];
        result = FDigestAlgorithmParams;
        return result;
    }
    
    public byte[] getContent()
    {
        byte[] result = new byte[0];
        result = FContent;
        return result;
    }
    
    public byte[] getDigest()
    {
        byte[] result = new byte[0];
        result = FDigest;
        return result;
    }
    
    public final void setDigestAlgorithm(byte[] value)
    {
        FDigestAlgorithm = SBUtils.cloneArray(value);
    }
    
    public final void setDigestAlgorithmParams(byte[] value)
    {
        FDigestAlgorithmParams = SBUtils.cloneArray(value);
    }
    
    public final void setContent(byte[] value)
    {
        FContent = SBUtils.cloneArray(value);
    }
    
    public final void setDigest(byte[] value)
    {
        FDigest = SBUtils.cloneArray(value);
    }
    
    @Override
    public void Destroy()
    {
        byte[][] digestAlgorithmRef = new byte[][] { FDigestAlgorithm };
        byte[][] digestAlgorithmParamsRef = new byte[][] { FDigestAlgorithmParams };
        byte[][] contentRef = new byte[][] { FContent };
        byte[][] digestRef = new byte[][] { FDigest };
        // All four fields are released in one call and then reassigned from their holders, so each
        // field ends up with whatever releaseArrays left in it.
        SBUtils.releaseArrays(digestAlgorithmRef, digestAlgorithmParamsRef, contentRef, digestRef);
        FDigestAlgorithm = (digestAlgorithmRef[0]);
        FDigestAlgorithmParams = (digestAlgorithmParamsRef[0]);
        FContent = (contentRef[0]);
        FDigest = (digestRef[0]);
        super.Destroy();
    }
    
    public int getVersion()
    {
        int result = 0;
        result = FVersion;
        return result;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
