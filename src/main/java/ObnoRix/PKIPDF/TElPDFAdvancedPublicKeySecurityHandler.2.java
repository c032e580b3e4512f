package ObnoRix.PKIPDF;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElTSPReply;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.PDF.EElPDFSecurityHandlerError;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PKI.TElCMSSignature;
import ObnoRix.PKI.TElSignedCMSMessage;

public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler
{
    public static final class EstimationContext
    {
        public TElPDFAdvancedPublicKeySecurityHandler owner;
    }

    protected TElDCAsyncState FAsyncState;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected TElDCParameters FAsyncSignPars;
    protected byte[] FAsyncSignData;

    /**
     * Returns the number of bytes to reserve for the signature. Strategy ordinal 3 returns the
     * user's predefined size. Any strategy other than 1 or 2 reserves a flat 16K, or 32K when
     * revocation info goes into the Adbe attribute. PAdES type 2 reserves 8K. Every other case is
     * estimated field by field.
     */
    protected int getEstimatedSignatureSize(boolean AsyncMode)
    {
        EstimationContext ctx = new EstimationContext();
        int result = 0;
        int coeff = 0;
        int ARes = 0;
        int ServerResult = 0;
        int FailureInfo = 0;
        byte[] Buf = new byte[0];
        TElTSPReply Reply = new TElTSPReply();
        byte[] RepCMS = new byte[0];
        int i = 0;
        int k = 0;
        byte[] bbuf = new byte[0];
        ctx.owner = this;
        // Predefined signature size set by user.
        if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() == 3) {
            result = ctx.owner.FPredefinedSignatureSize;
        } else {
            if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 1 && 
                ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 2) {
                // No detailed estimation: reserve a large fixed size.
                result = 16384; // 16K
                if (ctx.owner.FIncludeRevocationInfoToAdbeAttribute) {
                    result = result + 16384; // Increasing estimation by 16K
                }
            }
            else if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 2) {
                result = 8192; // 8K
            }
            else
            {
                // First, check if there's anything to sign.
                coeff = -1;
                // Here coeff holds the index of the signing certificate, and -1 means none was
                // found. An empty or null storage leaves it at -1.
                if (ctx.owner.getCertStorage() == null || ctx.owner.getCertStorage().getCount() <= 0) {
                    coeff = -1;
                }
                else
                {
                    // In local mode the first certificate from index 0 upward that has a private
                    // key is chosen.
                    if (ctx.owner.FRemoteSigningMode == false) {
                        // Find a certificate containing a private key.
                        i = ctx.owner.getCertStorage().getCount() - 1;
                        {
                            int stop = 0;
                            stop = i;
                            i = 0;
                            if (i <= stop)
                            {
                                do {
                                    if (ctx.owner.getCertStorage().getCertificate(i).getPrivateKeyExists()) {
                                        coeff = i;
                                        break;
                                    }
                                    i++;
                                } while (i != stop + 1);
                            }
                        }
                    }
                    else
                    {
                        // With no remote parameters, index 0 is assumed. An index beyond the
                        // storage count leaves coeff at -1.
                        if (ctx.owner.FRemoteSigningParams == null) {
                            coeff = 0;
                        }
                        else
                        {
                            if (ctx.owner.getCertStorage().getCount() > ctx.owner.FRemoteSigningParams.getCertificateIndex()) {
                                coeff = ctx.owner.FRemoteSigningParams.getCertificateIndex();
                            }
                        }
                    }
                }
                if (coeff == -1) {
                    // Async and remote signing can run without a local signing certificate, so the
                    // flat estimate is used instead of failing. A local synchronous signature
                    // cannot proceed, so it throws.
                    if (AsyncMode || ctx.owner.FRemoteSigningMode) {
                        result = 16384; // 16K
                        if (ctx.owner.FIncludeRevocationInfoToAdbeAttribute) {
                            result = result + 16384; // Increasing estimation by 16K
                        }
                    }
                    else
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721201, "No signing certificate found");
                    }
                }
                else
                {
                    // Gather revocation data.
                    ctx.owner.FCollectedRevocationInfo.clear();
                    if (ctx.owner.getAutoCollectRevocationInfo()) {
                        ctx.owner.validateChainAndCollectRevocationInfo(ctx.owner.getCertStorage().getCertificate(coeff));
                    }
                    // Start from some non-trivial initial size.
                    result = 192;
                    // PAdES type 1 counts revocation data inside the CMS, and also in the archival
                    // attribute when that flag is set. Type 0 counts it for archival only.
                    if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 1) {
                        result = result + getRevInfoSize(ctx, ctx.owner.FCollectedRevocationInfo, true, ctx.owner.FIncludeRevocationInfoToAdbeAttribute);
                        result = result + getRevInfoSize(ctx, ctx.owner.FCustomRevocationInfo, true, ctx.owner.FIncludeRevocationInfoToAdbeAttribute);
                    }
                    else
                    {
                        if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 0) {
                            result = result + getRevInfoSize(ctx, ctx.owner.FCollectedRevocationInfo, false, true);
                            result = result + getRevInfoSize(ctx, ctx.owner.FCustomRevocationInfo, false, true);
                        }
                    }
                    // Adds storage certificates that neither revocation set has already counted.
                    result = result + getCertStorageCertsSize(ctx, ctx.owner.FCollectedRevocationInfo, ctx.owner.FCustomRevocationInfo);
                    // Signing time size.
                    result = result + 64;
                    // Issuer size.
                    k = 0;
                    // Each issuer RDN entry gets 24 bytes of overhead plus its value and OID
                    // lengths. Three entries with 10-byte values and 3-byte OIDs give 72 + 39 =
                    // 111.
                    k = k + ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getCount() * 24;
                    {
                        int stop = 0;
                        stop = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getCount() - 1;
                        i = 0;
                        if (i <= stop)
                        {
                            do {
                                bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getValue(i);
                                k = k + (bbuf != null ? bbuf.length : 0);
                                bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getOID(i);
                                k = k + (bbuf != null ? bbuf.length : 0);
                                i++;
                            } while (i != stop + 1);
                        }
                    }
                    result = result + k;
                    // Serial size.
                    bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getSerialNumber();
                    result = result + ((bbuf != null ? bbuf.length : 0)) + 16;
                    // Modulus size.
                    if (!(ctx.owner.getCertStorage().getCertificate(coeff).getKeyMaterial() instanceof TElRSAKeyMaterial)) {
                        result = result + 3072;
                    }
                    else
                    {
                        // The RSA modulus in bytes plus 16: a 2048-bit key gives 256 + 16 = 272.
                        // Non-RSA keys get a flat 3072.
                        result = result + (ctx.owner.getCertStorage().getCertificate(coeff).getPublicKeySize() >>> 3) + 16;
                        result = result + 24; // Exponent size
                    }
                    // Misc.
                    result = result + k + 420;
                    // Timestamp size, if applicable.
                    if (ctx.owner.FTSPClient != null) {
                        ARes = 0;
                        // Strategy 1 reserves 8K for the timestamp. Strategy 2 asks the TSA for a
                        // real reply and measures it.
                        if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 2) {
                            // We can't build a full-fledged timestamp here, so...
                            result = result + 8 * (0x400);
                        }
                        else
                        {
                            // Request a timestamp over a dummy digest of the configured
                            // hash size and measure the reply.
                            ctx.owner.FTSPClient.setHashAlgorithm(ctx.owner.FHashAlgorithm);
                            // The dummy digest matches the hash length, so the reply size is
                            // realistic. SHA-256 gives 256 >>> 3 = 32 bytes.
                            Buf = new byte[SBUtils.getDigestSizeBits(ctx.owner.FHashAlgorithm) >>> 3];
                            try {
                                ARes = ctx.owner.FTSPClient.timestamp(Buf, Reply);
                                ServerResult = Reply.ServerResult;
                                FailureInfo = Reply.FailureInfo;
                                RepCMS = Reply.ReplyCMS;
                                // A failed request does not abort the estimate; it falls back to
                                // the 8K reserve.
                                if (ARes != (0)) {
                                    // Timestamping failed, reserve a lot of space instead.
                                    result = result + 8 * (0x400);
                                }
                                else
                                {
                                    result = result + (RepCMS != null ? RepCMS.length : 0);
                                }
                            }
                            finally {
                                // Runs even when timestamp() throws. releaseArray takes the array
                                // through a one-element holder and the result is read back from
                                // it.
                                byte[][] bufRef = new byte[][] { Buf };
                                SBUtils.releaseArray(bufRef);
                                Buf = bufRef[0];
                                byte[][] repRef = new byte[][] { RepCMS };
                                SBUtils.releaseArray(repRef);
                                RepCMS = repRef[0];
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * coeff counts how many places each item is embedded, from 0 to 2. Every certificate, CRL and
     * OCSP response costs coeff times (its size + 32). A 1000-byte certificate with both flags
     * adds 2 * 1032 = 2064, on top of the 128-byte archival base. With neither flag, these items
     * add nothing.
     */
    public static final int getRevInfoSize(EstimationContext ctx, TElPDFPublicKeyRevocationInfo RevInfo, boolean IncludeToCMS, boolean IncludeToRevInfoArchival)
    {
        int result = 0;
        int i = 0;
        int coeff = 0;
        result = 0;
        coeff = 0;
        if (IncludeToRevInfoArchival) {
            result = result + 128;
            coeff++;
        }
        if (IncludeToCMS) {
            coeff++;
        }
        i = RevInfo.getCertificates().getCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    result = result + coeff * (RevInfo.getCertificates().getCertificate(i).getCertificateSize() + 32);
                    i++;
                } while (i != stop + 1);
            }
        }
        i = RevInfo.getCRLCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    result = result + coeff * (RevInfo.getCRL(i).getCRLSize() + 32);
                    i++;
                } while (i != stop + 1);
            }
        }
        if (RevInfo.getOCSPResponseCount() > 0) {
            if (IncludeToCMS) {
                // Fixed overhead for the OCSP container inside the CMS, added once regardless of
                // the response count.
                result = result + 48;
            }
            i = RevInfo.getOCSPResponseCount() - 1;
            {
                int stop = 0;
                stop = i;
                i = 0;
                if (i <= stop)
                {
                    do {
                        result = result + coeff * ((RevInfo.getOCSPResponse(i) != null ? RevInfo.getOCSPResponse(i).length : 0) + 32);
                        i++;
                    } while (i != stop + 1);
                }
            }
        }
        // Other info exists only in the archival attribute, so it is counted once and not scaled
        // by coeff.
        if (IncludeToRevInfoArchival && RevInfo.getOtherInfo().getCount() > 0) {
            i = RevInfo.getOtherInfo().getCount() - 1;
            {
                int stop = 0;
                stop = i;
                i = 0;
                if (i <= stop)
                {
                    do {
                        result = result + (RevInfo.getOtherInfo().getValue(i) != null ? RevInfo.getOtherInfo().getValue(i).length : 0) + (RevInfo.getOtherInfo().getOID(i) != null ? RevInfo.getOtherInfo().getOID(i).length : 0) + 32;
                        i++;
                    } while (i != stop + 1);
                }
            }
        }
        return result;
    }

    /**
     * Sums the storage certificates found in neither revocation set, each at its size + 32, so no
     * certificate is counted twice. A null storage returns 0.
     */
    public static final int getCertStorageCertsSize(EstimationContext ctx, TElPDFPublicKeyRevocationInfo RevInfoA, TElPDFPublicKeyRevocationInfo RevInfoB)
    {
        int result = 0;
        int i = 0;
        result = 0;
        if (ctx.owner.getCertStorage() == null) {
            return result;
        }
        i = ctx.owner.getCertStorage().getCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    if (RevInfoA.getCertificates().indexOf(ctx.owner.getCertStorage().getCertificate(i)) < 0 && RevInfoB.getCertificates().indexOf(ctx.owner.getCertStorage().getCertificate(i)) < 0) {
                        result = result + ctx.owner.getCertStorage().getCertificate(i).getCertificateSize() + 32;
                    }
                    i++;
                } while (i != stop + 1);
            }
        }
        return result;
    }

    /**
     * The method, parameters and additional data are stored before internalSignHash runs in async
     * mode, so they are in place during that call. State is an out parameter whose first slot
     * receives FAsyncState.
     */
    protected byte[] initiateAsyncSign(byte[] Hash, int StartIndex, int Count, TSBDCAsyncSignMethod AsyncSignMethod, TElDCParameters Pars, byte[] AdditionalData, TElDCAsyncState[] State)
    {
        byte[] result = new byte[0];
        FAsyncSignMethod = AsyncSignMethod;
        FAsyncSignPars = Pars;
        FAsyncSignData = SBUtils.cloneArray(AdditionalData);
        result = internalSignHash(Hash, StartIndex, Count, true);
        State[0] = FAsyncState;
        return result;
    }

    /**
     * Parses the pre-signature as CMS, finishes its first signature with the async state, adds a
     * timestamp when a TSP client is set, and returns the re-encoded message.
     */
    protected byte[] completeAsyncSign(byte[] PreSig, TElDCAsyncState State)
    {
        byte[] result = new byte[0];
        Object[] arres = new Object[1];
        TElSignedCMSMessage CMS = null;
        TElMemoryStream DestStm = null;
        TElCMSSignature Sig = null;
        TElMemoryStream Stm = new TElMemoryStream();
        CMS = new TElSignedCMSMessage();
        try {
            Stm.write(PreSig, 0, PreSig != null ? PreSig.length : 0);
            // Rewinds so the parser reads from the start of what was just written.
            Stm.setPosition(0L);
            CMS.open(Stm, null, 0L, 0L);
            // A null or empty pre-signature yields no signatures and fails here.
            if (CMS.getSignatureCount() < 1) {
                throw new EElPDFSecurityHandlerError(721409, "Pre-signature is bad");
            }
            Sig = CMS.getSignature(0);
            Sig.completeAsyncSign(State);
            if (getTSPClient() != null) {
                Sig.addTimestamp(getTSPClient());
            }
            DestStm = new TElMemoryStream();
            try {
                CMS.save(DestStm);
                // Assumes the saved message fits in an int-sized array.
                result = new byte[(int) (DestStm.getSize())];
                DestStm.setPosition(0L);
                DestStm.read(result, 0, result != null ? result.length : 0);
            }
            finally {
                arres[0] = DestStm;
                SBUtils.freeAndNil(arres);
                DestStm = (TElMemoryStream) (arres[0]);
            }
        }
        finally {
            arres[0] = CMS;
            SBUtils.freeAndNil(arres);
            CMS = (TElSignedCMSMessage) (arres[0]);
            arres[0] = Stm;
            SBUtils.freeAndNil(arres);
            Stm = (TElMemoryStream) (arres[0]);
        }
        return result;
    }

    protected byte[] extractAsyncData(TElDCAsyncState State)
    {
        byte[] result = new byte[0];
        result = TElCMSSignature.extractAdditionalDataFromAsyncState(TElCMSSignature.class, State);
        return result;
    }
}
