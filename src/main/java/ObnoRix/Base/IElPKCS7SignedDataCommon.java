/*
 * Contract for signed-data containers. It exposes the content type, indexed signers with their
 * count, certificate, CRL and OCSP stores, their encoded bytes, the enveloped content prefix and
 * postfix, and a preSerialize step that takes certificate and CRL flags.
 */
package ObnoRix.Base;

public interface IElPKCS7SignedDataCommon
{
     byte [] getContentType() ;

     void setContentType( byte [] value) ;

     TElPKCS7Signer  getSigner( int Index) ;

    int getSignerCount() ;



     TElMemoryCertStorage  getCertificates() ;

     TElMemoryCRLStorage  getCRLs() ;

    TElOCSPResponseStorage getOCSPs() ;

     byte [] getEncodedCertificates() ;

     byte [] getEncodedCRLs() ;

     byte [] getEnvelopedContentPrefix() ;

     byte [] getEnvelopedContentPostfix() ;

    void preSerialize( boolean Certificates, boolean CRLs) ;
}
