package ObnoRix.PKIPDF;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBRDN;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBCMSAdvancedSignatureValidity;
import ObnoRix.Base.TSBCMSSignatureValidity;
import ObnoRix.Base.TSBGeneralName;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.PDF.SBPDFSecurity;
import ObnoRix.PDF.TElPDFFile;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PKI.TElCMSMessage;
import ObnoRix.PKI.TElCMSSignerIdentifier;
import org.freepascal.rtl.system;

public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler {

    /**
     * Builds the revocation-info archival attribute (SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL) from
     * two revocation info sets and appends it to the first signature's custom signed attributes.
     * parentVars carries the enclosing signing state, including $self.
     */
    public static final void $internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute($SBPAdES$$_fpc_nestedvars$88 parentVars, TElPDFPublicKeyRevocationInfo RevInfoA, TElPDFPublicKeyRevocationInfo RevInfoB) {
        byte[] Item = new byte[0];
        TElASN1ConstrainedTag Seq = null;
        TElASN1ConstrainedTag Exp = null;
        TElASN1ConstrainedTag OtherInfo = null;
        TElASN1SimpleTag Cnt = null;
        int K = 0;
        int ItemSize = 0;
        int Idx = 0;
        try {
            // The attribute is added only if at least one of the six lists is non-empty. With
            // nothing to archive, the signature is left unchanged.
            if ((((RevInfoA.getCRLCount() > 0) || (RevInfoA.getOCSPResponseCount() > 0)) || ((RevInfoA.getOtherInfo().getCount() > 0) || (RevInfoB.getCRLCount() > 0)) || ((RevInfoB.getOCSPResponseCount() > 0) || (RevInfoB.getOtherInfo().getCount() > 0)))) {
                Seq = TElASN1ConstrainedTag.createInstance();
                try {
                    ((TElASN1CustomTag) Seq).setTagId((byte)48);
                    // Each explicit section is written only when A or B has entries for it: [0]
                    // holds CRLs, [1] OCSP responses and [2] other info. Sections always appear in
                    // this order, and A's entries come before B's.
                    if (!(RevInfoA.getCRLCount() > 0) && !(RevInfoB.getCRLCount() > 0)) {
                    } else {
                        // The explicit [0] wrapper (tag 160) holds a SEQUENCE (tag 48) of the
                        // encoded CRLs.
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)160);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getCRLCount() - 1;
                            K = 0;
                            // Runs K from 0 to stop inclusive. A count of 0 makes stop -1 and
                            // skips the loop. The decrement pairs with the increment at the top of
                            // the body.
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    ItemSize = 0;
                                    // the first call only reports the required buffer size
                                    int[] sizeRef = new int[] { ItemSize };
                                    RevInfoA.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                    sizeRef = new int[] { ItemSize };
                                    int saved = RevInfoA.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    // The CRL is added only when the second call returns 0.
                                    // Otherwise it is left out and the loop goes on with the next
                                    // one.
                                    if(saved == 0) {
                                      // Trims Item to the size the second call actually wrote.
                                      Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                      // With the header off, the content is emitted as is, so Item
                                      // goes in as the complete encoded CRL.
                                      Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                      ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                      // Each tag gets its own copy, because Item is reused for the
                                      // next CRL and released when the method ends.
                                      Cnt.setContent(SBUtils.cloneArray(Item));
                                    }
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getCRLCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    ItemSize = 0;
                                    int[] sizeRef = new int[] { ItemSize };
                                    RevInfoB.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                    sizeRef = new int[] { ItemSize };
                                    int saved = RevInfoB.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    if(saved == 0) {
                                      Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                      Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                      ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                      Cnt.setContent(SBUtils.cloneArray(Item));
                                    }
                                } while (!(stop == K));
                            }

                        }

                    }

                    if (!(RevInfoA.getOCSPResponseCount() > 0) && !(RevInfoB.getOCSPResponseCount() > 0)) {
                    } else {
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)161);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getOCSPResponseCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                    ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                    // OCSP entries go in through convertToFullResponse, header
                                    // off, so whatever it returns is written unchanged.
                                    Cnt.setContent($internalSignHash$443$convertToFullResponse(parentVars, RevInfoA.getOCSPResponse(K)));
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getOCSPResponseCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                    ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                    Cnt.setContent($internalSignHash$443$convertToFullResponse(parentVars, RevInfoB.getOCSPResponse(K)));
                                } while (!(stop == K));
                            }

                        }

                    }

                    if (!(RevInfoA.getOtherInfo().getCount() > 0) && !(RevInfoB.getOtherInfo().getCount() > 0)) {
                    } else {
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)162);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getOtherInfo().getCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    // Each other-info entry becomes a SEQUENCE of an OID (tag 6)
                                    // and an OCTET STRING (tag 4), both taken from the same index
                                    // K.
                                    OtherInfo = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                                    ((TElASN1CustomTag) OtherInfo).setTagId((byte)48);
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)6);
                                    Cnt.setContent(RevInfoA.getOtherInfo().getOID(K));
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)4);
                                    Cnt.setContent(RevInfoA.getOtherInfo().getValue(K));
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getOtherInfo().getCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    OtherInfo = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                                    ((TElASN1CustomTag) OtherInfo).setTagId((byte)48);
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)6);
                                    Cnt.setContent(RevInfoB.getOtherInfo().getOID(K));
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)4);
                                    Cnt.setContent(RevInfoB.getOtherInfo().getValue(K));
                                } while (!(stop == K));
                            }

                        }

                    }

                    // Same two-call pattern: the first call gets the size, the second the
                    // encoding. The last resize trims Item to the written length.
                    ItemSize = 0;
                    byte[][] itemRef = new byte[][] { Item };
                    int[] sizeRef = new int[] { ItemSize };
                    ((TElASN1CustomTag) Seq).saveToBuffer(itemRef, sizeRef);
                    Item = itemRef[0];
                    ItemSize = sizeRef[0];
                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                    itemRef = new byte[][] { Item };
                    sizeRef = new int[] { ItemSize };
                    ((TElASN1CustomTag) Seq).saveToBuffer(itemRef, sizeRef);
                    Item = itemRef[0];
                    ItemSize = sizeRef[0];
                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                } finally {
                    // Seq can be freed before the attribute is added because Item already holds
                    // its encoding.
                    SBUtils.freeAndNil(new Object[] { Seq });
                }

                // Appends a new attribute after the existing ones, on the first signature only. A
                // second call adds a second attribute rather than replacing the first.
                Idx = parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().getCount();
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().setCount(Idx + 1);
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().setAttribute(Idx, TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL));
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().getValue(Idx).add(Item);
            }

        } finally {
            SBUtils.releaseArray(new byte[][] { Item });
        }
    }

    @Override
    protected void preInitializeSigning(TElPDFFile F) {
        super.preInitializeSigning(F);
        // The base class initializes first. Only signature type ordinal 1 passes; every other type
        // throws.
        if (this.getSignatureType().fpcOrdinal() == 1) {
            return;
        }
        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721412, "Bad signature type (only PKCS#7/CMS signatures are supported by this handler)");
    }

    /**
     * Requires both the PDF and the PKI license types before signing, then delegates to
     * internalSignHash.
     */
    protected byte[] signHash(byte[] Hash, int StartIndex, int Count) {
        byte[] result = new byte[0];
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPDF)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPKI)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        result = internalSignHash(Hash, StartIndex, Count, false);
        return result;
    }

    /**
     * Returns true only when the hash checks pass and the CMS signature validates, plus the chain
     * when FDeepValidation is set. The outcome is recorded in FValidationDetails.
     */
    protected boolean validateHash(byte[] Hash, int StartIndex, int Count) {
        $SBPAdES$$_fpc_nestedvars$91 nestedVars = new $SBPAdES$$_fpc_nestedvars$91();
        byte[] Imprint = new byte[0];
        byte[] CMSContent = new byte[0];
        boolean result = false;
        nestedVars.$hiddenSig = null;
        TSBCMSSignatureValidity SigValidity = TSBCMSSignatureValidity.csvValid;
        nestedVars.$self = this;
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPDF)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPKI)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        try {
            result = false;
            // Reset before loading, so an exception from loadCMS or later leaves the details at
            // casvUnknown and the message empty.
            nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvUnknown;
            nestedVars.$self.FValidationMessage = "";
            Imprint = new byte[0];
            nestedVars.$self.loadCMS(Hash, StartIndex, Count);
            $validateHash$457$extractSigningCertsInfoAndTimestamps(nestedVars);
            nestedVars.Sig = nestedVars.$self.FCMS.getSignature(0);
            ((TElPDFPublicKeySecurityHandler) nestedVars.$self).FRevocationInfo.clear();
            // Type ordinal 0 reads only the basic revocation info. Other types read the advanced
            // one, and add the basic one only when FIncludeRevocationInfoToAdbeAttribute is set.
            if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() != 0) {
                $validateHash$457$extractRevocationInfoFromAdvancedSignature(nestedVars);
                if (nestedVars.$self.FIncludeRevocationInfoToAdbeAttribute) {
                    $validateHash$457$extractRevocationInfoFromBasicSignature(nestedVars);
                }
            } else {
                $validateHash$457$extractRevocationInfoFromBasicSignature(nestedVars);
            }
            // For ordinal 2, the timestamp's hashed data must equal the Hash range in both length
            // and bytes. A null imprint counts as length 0.
            if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() == 2) {
                Imprint = nestedVars.$self.FDocTimestamp.getHashedData();
                if ((Imprint != null ? Imprint.length : 0) != Count || !SBUtils.compareMem(Imprint, 0, Hash, StartIndex, Count)) {
                    nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                    return false;
                }
            } else {
                // A failed signing-certificate check throws, unless
                // poTolerateMissingSigningCertificate is set in FPAdESOptions; in that case
                // validation continues.
                if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() == 1 && !$validateHash$457$checkSigningCertificate(nestedVars)) {
                    int i = nestedVars.$self.FPAdESOptions;
                    if ((SBPAdES.poTolerateMissingSigningCertificate & i) == 0) {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721416, "Bad signing certificate attribute");
                    }
                }
                if (!nestedVars.$self.FLegacyNonDetachedSig) {
                    byte[] messageDigest = nestedVars.Sig.getMessageDigest();
                    // A missing or empty message digest skips this comparison. Only a present
                    // digest must equal the Hash range.
                    if ((messageDigest != null ? messageDigest.length : 0) > 0) {
                        if (!SBUtils.compareContent(nestedVars.Sig.getMessageDigest(), SBUtils.cloneArray(Hash, StartIndex, Count))) {
                            nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                            return false;
                        }
                    }
                } else {
                    // In the non-detached form, the embedded content itself must equal the Hash
                    // range byte for byte. Content of 2048 bytes or more is rejected outright,
                    // which also keeps the int cast below in range.
                    if (((TElCMSMessage) nestedVars.$self.FCMS).getContent().getSize() >= 2048L) {
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                        return false;
                    }
                    CMSContent = (byte[]) system.fpc_setlength_dynarr_generic(CMSContent, new byte[(int)((TElCMSMessage) nestedVars.$self.FCMS).getContent().getSize()], false, true);
                    ((TElCMSMessage) nestedVars.$self.FCMS).getContent().read(CMSContent, 0, (CMSContent != null ? CMSContent.length : 0), 0L);
                    if (!SBUtils.compareContent(CMSContent, SBUtils.cloneArray(Hash, StartIndex, Count))) {
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                        return false;
                    }
                }
            }

            // Reached only after the hash checks above have passed.
            SigValidity = nestedVars.Sig.validate();
            if (SigValidity.fpcOrdinal() == 0) {
                // Without deep validation, a valid signature succeeds with no chain check.
                if (!nestedVars.$self.FDeepValidation) {
                    result = true;
                    nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvValid;
                    return result;
                } else {
                    try {
                        nestedVars.$self.validateChainAndCollectRevocationInfo(null);
                        result = true;
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvValid;
                        return result;
                    } catch (Exception e) {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                        result = false;
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvChainValidationFailed;
                        nestedVars.$self.FValidationMessage = e.getMessage();
                        return result;
                    }
                }
            }

            // Ordinals outside 1 to 3 leave FValidationDetails at casvUnknown, while the result is
            // still false.
            result = false;
            if (SigValidity.fpcOrdinal() == 1) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
            } else if (SigValidity.fpcOrdinal() == 2) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignerNotFound;
            } else if (SigValidity.fpcOrdinal() == 3) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvFailure;
            }

            return result;
        } finally {
            SBUtils.releaseArray(new byte[][] { Imprint });
            SBUtils.releaseArray(new byte[][] { CMSContent });
        }
    }

    /**
     * Checks the first cert ID of the signing-certificate attribute against the certificate found
     * for the first signature.
     */
    public static final boolean $validateHash$457$checkSigningCertificate($SBPAdES$$_fpc_nestedvars$91 parentVars) {
        byte[] ActualHash = new byte[0];
        boolean result = false;
        TElX509Certificate Cert = null;
        TElCMSSignerIdentifier ID = null;
        TElHashFunction HF = null;
        int Idx = 0;
        try {
            result = false;
            Cert = parentVars.$self.getSigningCertificate(parentVars.$self.FCMS.getSignature(0), parentVars.$self.FCMS.getCertificates());
            // Returns false when no signing certificate is found or the attribute lists no cert
            // ID. Later IDs are never looked at.
            if (Cert != null && parentVars.$self.FCMS.getSignature(0).getSigningCertificate().getCertIDCount() > 0) {
                ID = parentVars.$self.FCMS.getSignature(0).getSigningCertificate().getCertID(0);
                // Serial and issuer are compared only when the ID names an issuer. The issuer must
                // then include a directory name equal to the certificate's issuer RDN.
                if (ID.getIssuer().getCount() > 0) {
                    if (!SBUtils.compareContent(Cert.getSerialNumber(), ID.getSerialNumber())) {
                        result = false;
                        return result;
                    }

                    Idx = ID.getIssuer().findNameByType(TSBGeneralName.gnDirectoryName, 0);
                    if (Idx < 0 || !SBRDN.compareRDN(ID.getIssuer().getName(Idx).getDirectoryName(), Cert.getIssuerRDN())) {
                        result = false;
                        return result;
                    }

                }

                // Hashes with the algorithm stated in the ID, over the whole certificate encoding.
                HF = new TElHashFunction(ID.getHash().getHashAlgorithm(), null);
                try {
                    HF.update(Cert.getCertificateBinary(), 0, Cert.getCertificateSize());
                    ActualHash = HF.finish();
                } finally {
                    SBUtils.freeAndNil(new Object[] { HF });
                }

                // True only when the stored hash value equals the computed one.
                result = SBUtils.compareContent(ID.getHash().getHashValue(), ActualHash);
            }

        } finally {
            SBUtils.releaseArray(new byte[][] { ActualHash });
        }
        return result;
    }
}
