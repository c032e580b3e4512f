/*
 * Keeps certificate revocation lists in memory as private copies and guards the list with a shared
 * reader/writer resource. add copies the given CRL, appends the copy under the write lock, and
 * frees the copy if anything fails. remove and clear free the stored copies before dropping them
 * from the list. indexOf scans under the read lock using sameCRL. Destroy clears the list first,
 * while the lock object still exists, and only then frees the list and the lock.
 */
package ObnoRix.Base;

public class TElMemoryCRLStorage extends TElCustomCRLStorage {
    protected TElSharedResource FSharedResource;

    protected ArrayList FList = new ArrayList();

    /**
     * getCount and getCRL take no lock, so a caller that needs a steady view wraps them in
     * beginRead and endRead.
     */
    public int getCount() {
        return FList.getCount();
    }
    public TElCertificateRevocationList getCRL(int Index) {
        TElCertificateRevocationList Result = null;
        Result = (TElCertificateRevocationList)FList.getItem(Index);
        return Result;
    }

    public TElMemoryCRLStorage() {
        super();
        FSharedResource = new TElSharedResource();
    }

    public void Destroy() {
        clear();
        Object[] os = new Object[] { FList };
        SBUtils.freeAndNil(os);
        FList = (ArrayList) os[0];
        Object[] os1 = new Object[] { FSharedResource };
        SBUtils.freeAndNil(os1);
        FSharedResource = (TElSharedResource) os1[0];
        super.Destroy();
    }

    /**
     * Each begin call must be paired with its end call, which is why the writers below release the
     * lock in finally blocks.
     */
    public void beginRead() {
        FSharedResource.waitToRead();
    }

    public void endRead() {
        FSharedResource.done();
    }

    public void beginWrite() {
        FSharedResource.waitToWrite();
    }

    public void endWrite() {
        FSharedResource.done();
    }

    public int add(TElCertificateRevocationList CRL) {
        int Result = 0;
        // The caller keeps its own CRL; the copy is made and filled before the write lock is
        // taken, so assign runs outside the lock.
        TElCertificateRevocationList NewCRL = new TElCertificateRevocationList(null);
        try {
            NewCRL.assign(CRL);
            beginWrite();
            try {
                Result = FList.add_2(NewCRL);
            } finally {
                endWrite();
            }
            return Result;
        } catch (Throwable e) {
            // the copy is only owned by the list once it has been added
            Object[] os = new Object[] { NewCRL };
            SBUtils.freeAndNil(os);
            NewCRL = (TElCertificateRevocationList) os[0];
            throw e;
        }
    }

    public void remove(int Index) {
        beginWrite();
        try {
            ((TElCertificateRevocationList)FList.getItem(Index)).Free();
            FList.removeAt(Index);
        } finally {
            endWrite();
        }
    }

    public void clear() {
        beginWrite();
        try {
            for (int Idx = 0, stop = FList.getCount() - 1; Idx <= stop; Idx++) {
                ((TElCertificateRevocationList)FList.getItem(Idx)).Free();
            }
            FList.clear();
        } finally {
            endWrite();
        }
    }

    /**
     * Gives the index of the first stored CRL for which sameCRL is true, or -1 when none matches
     * or the list is empty; getCount and getCRL are unlocked, so this read lock is the only one
     * taken.
     */
    public int indexOf(TElCertificateRevocationList Crl) {
        int Result = 0;
        Result = -1;
        FSharedResource.waitToRead();
        try {
            for (int i = 0, stop = getCount() - 1; i <= stop; i++) {
                if (getCRL(i).sameCRL(Crl, true)) {
                    Result = i;
                    break;
                }
            }
        } finally {
            FSharedResource.done();
        }
        return Result;
    }

}
