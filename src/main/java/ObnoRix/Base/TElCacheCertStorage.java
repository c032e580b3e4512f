/*
 * Extends the in-memory certificate store with an add that records a validation outcome supplied
 * by the caller instead of validating the certificate. add clones the incoming certificate into a
 * new TElX509CachedCertificate and attaches a validation result built from the given moment,
 * validity, reason and validator. It then appends the clone to the inherited list under the shared
 * resource's write lock and flags chains for rebuilding. beginWrite and endWrite expose that same
 * lock to callers, so each beginWrite must be matched by an endWrite.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElCacheCertStorage extends TElMemoryCertStorage
{

    /**
     * When false, add always sets the clone's crypto provider manager to this store's, even when
     * that is null. When true, the clone keeps what clone gave it unless this store has a non-null
     * manager.
     */
    protected boolean FPreserveOriginalCryptoProvider = false;
    
    public TElCacheCertStorage(TObject Owner) 
    {
        super(Owner);
    }
        
    public TElCacheCertStorage()
    {
        this(null);
    }

    public final void beginWrite()
    {
        FSharedResource.waitToWrite();
    }

    public final void endWrite()
    {
        FSharedResource.done();
    }

    public final void add(TElX509Certificate X509Certificate, Date ValidityMoment, 
            TSBCertificateValidity Validity, int Reason, TElX509CertificateValidator Validator)
    {
        TElX509CachedCertificate NewX509 = null;
        TElX509CertificateValidationResult Res = null;
        // A null certificate is ignored: nothing is checked, locked or added.
        if (X509Certificate != null)
        {
            SBUtils.checkLicenseKey();
            // This is set before the lock is taken, so chains are marked for rebuilding even if
            // the cloning below fails.
            FRebuildChains = true;
            FSharedResource.waitToWrite();
            try
            {
                NewX509 = new TElX509CachedCertificate(null);
                if (!FPreserveOriginalCryptoProvider)
                {
                    X509Certificate.clone(NewX509, null);
                    NewX509.setCryptoProviderManager(FCryptoProviderManager);
                }
                else
                {
                    X509Certificate.clone(NewX509, false);
                    if (FCryptoProviderManager != null)
                        NewX509.setCryptoProviderManager(FCryptoProviderManager);
                }
                Res = new TElX509CertificateValidationResult(Validator);
                Res.setLastValidatedTime(ValidityMoment);
                Res.setValidity(Validity);
                Res.setReason(Reason);
                NewX509.setChain(null);
                NewX509.addValidationResult(Res);
                FCertificateList.add_2(NewX509);
            }
            finally
            {
                FSharedResource.done();
            }
        }
    }

    public boolean getPreserveOriginalCryptoProvider()
    {
        boolean Result = false;
        Result = FPreserveOriginalCryptoProvider;
        return Result;
    }

    public void setPreserveOriginalCryptoProvider(boolean value)
    {
        FPreserveOriginalCryptoProvider = value;
    }

    // Class methods simulation
    public static boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElCustomCertStorage> _cls_) 
    {
        boolean Result = false;
        Result = TElMemoryCertStorage.isReadOnly__fpcvirtualclassmethod__(_cls_);
        return Result;
    }

    public static boolean isReadOnly(Class<? extends TElCustomCertStorage> _cls_) 
    {
        boolean Result = false;
        Result = TElMemoryCertStorage.isReadOnly(_cls_);
        return Result;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }

}
