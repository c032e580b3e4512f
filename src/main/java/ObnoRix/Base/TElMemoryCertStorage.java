/*
 * Keeps X.509 certificates in memory, either as clones or by reference, depending on
 * FCloneCertificates, which defaults to true. add clones the certificate (with its private key if
 * asked), passes on the crypto provider manager, appends under the write lock and marks chains for
 * rebuilding. remove and Destroy free a certificate only while cloning is on. That flag is read
 * when an entry is removed, so its value at that moment decides ownership. getCertificate reads
 * under the read lock and returns null for an index out of range.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMemoryCertStorage extends TElCustomCertStorage {
    protected TSBObjectList FCertificateList = new TSBObjectList();
    protected boolean FCloneCertificates;

    /**
     * Takes no lock, unlike getCertificate.
     */
    public int getCount() {
        return FCertificateList.getCount();
    }
    public TElX509Certificate getCertificate(int Index) {
        TElX509Certificate Result = null;
        FSharedResource.waitToRead();
        try {
            // A negative index or one at or past the count gives null rather than an exception.
            if ((Index >= 0) && (FCertificateList.getCount() > Index)) {
                Result = (TElX509Certificate)FCertificateList.getItem(Index);
            } else
                Result = null;
        } finally {
            FSharedResource.done();
        }
        return Result;
    }

    public TElMemoryCertStorage(TObject Owner) {
        super(Owner);
        FCloneCertificates = true;
    }

    public TElMemoryCertStorage() {
        FCloneCertificates = true;
    }

    public void Destroy() {
        TObject P = null;
        // Always takes the first entry and extracts it until the list is empty; extracting
        // detaches the entry without freeing it, so the free below is the only release.
        while (FCertificateList.getCount() > 0) {
            P = (TObject) FCertificateList.getItem(0);
            FCertificateList.extract((TObject) FCertificateList.getItem(0));
            // certificates are only owned by the storage when they were cloned
            if (!FCloneCertificates) {
                continue;
            }
            Object[] os = new Object[] { P };
            SBUtils.freeAndNil(os);
            P = (TObject) os[0];
        }
        Object[] os = new Object[] { FCertificateList };
        SBUtils.freeAndNil(os);
        FCertificateList = (TSBObjectList) os[0];
        super.Destroy();
    }

    public void add(TElX509Certificate X509Certificate, boolean CopyPrivateKey) {
        TElX509Certificate NewX509 = null;
        // A null certificate is ignored outright, with no license check and no chain-rebuild flag.
        if (X509Certificate != null) {
            SBUtils.checkLicenseKey();
            // Set before the list changes, so chains are rebuilt on the next use that checks this
            // flag.
            FRebuildChains = true;
            FSharedResource.waitToWrite();
            try {
                if (!FCloneCertificates) {
                    FCertificateList.add_2(X509Certificate);
                } else {
                    NewX509 = new TElX509Certificate(null);
                    // The clone goes into a new certificate owned by this storage, leaving the
                    // caller's object untouched.
                    X509Certificate.clone(NewX509, CopyPrivateKey);
                    if (FCryptoProviderManager != null) {
                        NewX509.setCryptoProviderManager(FCryptoProviderManager);
                    }
                    FCertificateList.add_2(NewX509);
                }
            } finally {
                FSharedResource.done();
            }
        }
    }

    public void remove(int Index) {
        TObject Cert = null;
        SBUtils.checkLicenseKey();
        FSharedResource.waitToWrite();
        try {
            // An index at or past the count changes nothing, though the rebuild flag below is
            // still set.
            if (FCertificateList.getCount() > Index) {
                Cert = (TElX509Certificate) FCertificateList.getItem(Index);
                FCertificateList.removeAt(Index);
                if (FCloneCertificates) {
                    Object[] os = new Object[] { Cert };
                    SBUtils.freeAndNil(os);
                    Cert = (TObject) os[0];
                }
            }
            // Set even when nothing was removed.
            FRebuildChains = true;
        } finally {
            FSharedResource.done();
        }
    }

    /**
     * Returns the live list itself, unlocked, so changes through it skip the rebuild flag and the
     * ownership handling.
     */
    public TSBObjectList getCertificateList() {
        TSBObjectList Result = null;
        Result = FCertificateList;
        return Result;
    }
    public boolean getCloneCertificates() {
        boolean Result = false;
        Result = FCloneCertificates;
        return Result;
    }
    public void setCloneCertificates(boolean newValue) {
        FCloneCertificates = newValue;
    }

    /**
     * Adds nothing to the base class answer.
     */
    public static boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElCustomCertStorage> c) {
        boolean Result = false;
        Result = TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(c);
        return Result;
    }

    /**
     * Like the method above, this passes the call straight to the base class.
     */
    public static boolean isReadOnly(Class<? extends TElCustomCertStorage> c) {
        boolean Result = false;
        Result = TElCustomCertStorage.isReadOnly(c);
        return Result;
    }

}
