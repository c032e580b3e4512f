package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The to-be-signed part of an X.509 certificate (RFC 5280, 4.1.2) as TElX509Certificate reads
 * and writes it. FVersion is the certificate version (1 to 3, not the encoded 0 to 2); the issuer
 * and subject names themselves are kept by the certificate as RDNs.
 */
public class TElTBSCertificate extends TObject
{
    protected byte FVersion = 1;
    protected byte[] FSerialNumber = new byte[0];
    protected TElAlgorithmIdentifier FSignatureIdentifier;
    protected TElStringList FIssuer = new TElStringList();
    protected TElStringList FSubject = new TElStringList();
    protected TValidity FValidity = new TValidity();
    protected byte[] FIssuerUniqueID = new byte[0];
    protected byte[] FSubjectUniqueID = new byte[0];
    protected TElSubjectPublicKeyInfo FSubjectPublicKeyInfo = new TElSubjectPublicKeyInfo();

    /**
     * Drops every parsed value so that a field absent from the next certificate is empty.
     */
    public final void clear()
    {
        FVersion = 1;
        FSerialNumber = new byte[0];
        if (FSignatureIdentifier != null)
        {
            FSignatureIdentifier.Free();
            FSignatureIdentifier = null;
        }
        FIssuer.clear();
        FSubject.clear();
        FValidity = new TValidity();
        FIssuerUniqueID = new byte[0];
        FSubjectUniqueID = new byte[0];
        FSubjectPublicKeyInfo.clear();
    }

    @Override
    public void Destroy()
    {
        clear();
        FSubjectPublicKeyInfo.Free();
        super.Destroy();
    }

    public byte[] getSerialNumber()
    {
        return FSerialNumber;
    }

    public TValidity getValidity()
    {
        return FValidity;
    }

    /**
     * Stores a copy, so later changes to Value do not reach the certificate.
     */
    public void setValidity(TValidity Value)
    {
        Value.fpcDeepCopy(FValidity);
    }

    public TElSubjectPublicKeyInfo getSubjectPublicKeyInfo()
    {
        return FSubjectPublicKeyInfo;
    }
}
