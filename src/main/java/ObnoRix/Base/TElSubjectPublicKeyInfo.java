package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * SubjectPublicKeyInfo of a certificate as TElX509Certificate reads and builds it: the key
 * algorithm identifier, the whole encoded SubjectPublicKeyInfo (FFullData) and the BIT STRING
 * content with its unused-bits byte (FRawData).
 */
public class TElSubjectPublicKeyInfo extends TObject
{
    /** Public key algorithm of an info without an algorithm identifier. */
    static final int SB_CERT_ALGORITHM_UNKNOWN = 65535;

    protected TElAlgorithmIdentifier FAlgorithm;
    protected byte[] FFullData = new byte[0];
    protected byte[] FRawData = new byte[0];

    public final void clear()
    {
        if (FAlgorithm != null)
        {
            FAlgorithm.Free();
            FAlgorithm = null;
        }
        FFullData = new byte[0];
        FRawData = new byte[0];
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    public int getPublicKeyAlgorithm()
    {
        if (FAlgorithm == null)
            return SB_CERT_ALGORITHM_UNKNOWN;
        return FAlgorithm.getAlgorithm();
    }

    public TElAlgorithmIdentifier getPublicKeyAlgorithmIdentifier()
    {
        return FAlgorithm;
    }
}
