/*
 * Reads and writes the parameters of an RSA-PSS algorithm identifier as an ASN.1 tree and keeps
 * them in five integer fields: hash, salt size, trailer field, mask generation function and its
 * hash. loadParameters resets the fields to their defaults and then overwrites them from field 1
 * of the given tag, which must be either a NULL or a SEQUENCE of the context tags [0] to [3] in
 * rising order. saveParameters writes NULL when every encoded value is at its default, and
 * otherwise a SEQUENCE in that same order, so loadParameters can read its output back. assign
 * copies or resets the same fields from another identifier.
 */
package ObnoRix.Base;

public class TElRSAPSSAlgorithmIdentifier extends TElAlgorithmIdentifier {
    /**
     * These declared defaults are the same values that loadParameters and assign restore and that
     * saveParameters compares against to decide what to leave out; the hash codes are mapped to
     * and from OIDs through SBConstants.
     */
    int FHashAlgorithm = 28929;
    int FSaltSize = 20;
    int FTrailerField = 1;
    /**
     * loadParameters never changes this field, and saveParameters throws unless it still equals
     * 513.
     */
    int FMGF = 513;
    int FMGFHashAlgorithm = 28929;

    static {
        fpc_init_typed_consts_helper();
    }
    
    void loadParameters(TElASN1ConstrainedTag Tag) {
        try {
            TElASN1ConstrainedTag STag  = null;
            TElASN1ConstrainedTag ATag  = null;
            int Index = 0;
            int TagNum = 0;
            // Defaults are restored first, so any parameter the encoding leaves out ends up at its
            // default rather than at a value left by an earlier call.
            FHashAlgorithm = 28929;
            FSaltSize = 20;
            FTrailerField = 1;
            FMGF = 513;
            FMGFHashAlgorithm = 28929;
            
            // A NULL in the parameters slot means every parameter keeps its default.
            if (Tag.getField(1).checkType((byte)5, false)) {
                return;
            }
            
            if (!Tag.getField(1).checkType((byte)48, true)) {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            }
            
            STag = (TElASN1ConstrainedTag)Tag.getField(1);
            // The parameters SEQUENCE may hold at most four elements, one for each of the tags [0]
            // to [3].
            if (STag.getCount() > 4) {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            }
            
            // Index is one past the last context tag number read, so each branch rejects a tag
            // that repeats or comes after a higher one; for example [1] then [2] moves Index from
            // 0 to 2 to 3, while [2] then [0] throws because [0] finds Index at 3.
            Index = 0;
            TagNum = 0;
            // The loop ends when the elements run out or once [3] has set Index to 4.
            while ((Index < 4) && (STag.getCount() > TagNum)) {
                if (!STag.getField(TagNum).getIsConstrained()) {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
                
                ATag = (TElASN1ConstrainedTag)STag.getField(TagNum);
                TagNum++;
                // Each context tag must wrap exactly one element.
                if (ATag.getCount() != 1) {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
                
                // [0] wraps the hash AlgorithmIdentifier.
                if ((ATag.getTagId() & 0xFF) == 0xA0) {
                    if (Index > 0) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    if (!ATag.getField(0).getIsConstrained()) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    ATag = (TElASN1ConstrainedTag)ATag.getField(0);
                    // The inner SEQUENCE must be a hash OID with an optional NULL after it, so it
                    // holds one or two elements.
                    if ((ATag.getCount() > 2) || (ATag.getCount() < 1) ||
               (!ATag.getField(0).checkType((byte)6, false)) ||
               ((ATag.getCount() > 1) && (!ATag.getField(1).checkType((byte)5, false)))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    // The OID becomes the numeric hash code returned by getHashAlgorithm and
                    // getSignatureHashAlgorithm.
                    FHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent());
                    Index = 1;
                } else if ((ATag.getTagId() & 0xFF) == 0xA1) {
                    if (Index > 1) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    if (!ATag.getField(0).getIsConstrained()) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    ATag = (TElASN1ConstrainedTag) ATag.getField(0);
                    if ((ATag.getCount() != 2) ||
                        (!ATag.getField(0).checkType((byte)6, false)) ||
                (!ATag.getField(1).checkType((byte)48, true))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    // Any OID other than SB_OID_MGF1 is rejected as unsupported rather than
                    // invalid.
                    if (!SBUtils.compareContent(((TElASN1SimpleTag)ATag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1))) {
                        throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
                    }
                    
                    ATag = (TElASN1ConstrainedTag) ATag.getField(1);
                    // The nested hash has the same shape as the [0] hash: an OID with an optional
                    // NULL.
                    if ((ATag.getCount() > 2) || (ATag.getCount() < 1) ||
                (!ATag.getField(0).checkType((byte)6, false))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    if ((ATag.getCount() > 1) && (!ATag.getField(1).checkType((byte)5, false))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    FMGFHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent());
                    Index = 2;
                } else if ((ATag.getTagId() & 0xFF) == 0xA2) {
                    if (Index > 2) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    // [2] must wrap an INTEGER, which is stored as the salt size exactly as read.
                    if (!(ATag.getField(0).checkType((byte)2, false))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    setSaltSize(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(ATag.getField(0))));
                    Index = 3;
                } else if ((ATag.getTagId() & 0xFF) == 0xA3) {
                    if (Index > 3) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    if (!(ATag.getField(0).checkType((byte)2, false))) {
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    }
                    
                    setTrailerField(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(ATag.getField(0))));
                    // Only a trailer field of 1 is accepted; any other integer is rejected as
                    // unsupported after it has already been stored.
                    if (getTrailerField() != 1) {
                        throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
                    }
                    
                    Index = 4;
                } else {
                    // A tag other than [0] to [3] makes the whole encoding invalid.
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
            }
        } catch (Throwable thrown) {
            // Every throwable caught here is rethrown as it is through sneakyThrow, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }
    
    void saveParameters(TElASN1ConstrainedTag Tag) {
        try {
            TElASN1ConstrainedTag aTag = null;
            TElASN1SimpleTag sTag = null;
            // Only the default MGF code can be written; any other value throws before anything is
            // added to Tag.
            if (FMGF != 513) {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            }
            
            // When all four encoded values are at their defaults, the parameters are written as a
            // single NULL, which loadParameters reads back as all defaults.
            if ((FHashAlgorithm == 28929) &&
             (FSaltSize == 20) &&
              (FMGFHashAlgorithm == 28929) &&
               (FTrailerField == 1)) {
                Tag.addField(false);
                Tag.getField(1).setTagId((byte)5);
                return;
            }
            
            // The new field is read back at index 1, so Tag must hold exactly one field
            // beforehand. Tag is then rebound to the new SEQUENCE, so the context tags below are
            // added inside it in the order [0] to [3] that loadParameters requires.
            Tag.addField(true);
            Tag.getField(1).setTagId((byte)48);
            Tag = (TElASN1ConstrainedTag)(Tag.getField(1));
            // [0] is written only for a non-default hash, as a SEQUENCE of the hash OID and a
            // NULL.
            if (FHashAlgorithm != 28929) {
                aTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
                aTag.setTagId((byte)0xA0);
                aTag = (TElASN1ConstrainedTag)(aTag.getField(aTag.addField(true)));
                aTag.setTagId((byte)48);
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)6);
                sTag.setContent(SBConstants.getOIDByHashAlgorithm(FHashAlgorithm));
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)5);
            }
            
            // [1] is written only for a non-default MGF hash, as the SB_OID_MGF1 OID followed by a
            // nested SEQUENCE of the hash OID and a NULL.
            if (getMGFHashAlgorithm() != 28929) {
                aTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
                aTag.setTagId((byte)0xA1);
                aTag = (TElASN1ConstrainedTag)(aTag.getField(aTag.addField(true)));
                aTag.setTagId((byte)48);
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)6);
                sTag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
                aTag = (TElASN1ConstrainedTag)(aTag.getField(aTag.addField(true)));
                aTag.setTagId((byte)48);
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)6);
                sTag.setContent(SBConstants.getOIDByHashAlgorithm(FMGFHashAlgorithm));
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)5);
            }
            
            // [2] is always written on this path, even when the salt size is the default 20; for
            // example, a changed hash alone gives a SEQUENCE of [0] and a [2] holding 20.
            aTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
            aTag.setTagId((byte)0xA2);
            sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
            sTag.setTagId((byte)2);
            SBASN1Tree.asn1WriteInteger(sTag, getSaltSize());
            
            // [3] is written only for a trailer field other than 1.
            if (FTrailerField != 1) {
                aTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
                aTag.setTagId((byte)0xA3);
                sTag = (TElASN1SimpleTag)(aTag.getField(aTag.addField(false)));
                sTag.setTagId((byte)2);
                SBASN1Tree.asn1WriteInteger(sTag, getTrailerField());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    boolean checkAlgorithmOID(byte[] OID) {
        // True only when OID matches the RSA-PSS OID byte for byte.
        boolean Result = SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS));
        return Result;
    }
    
    /**
     * Together these three flags mark the identifier as usable for signatures and public keys but
     * not for encryption.
     */
    public boolean getIsSignatureAlgorithm() {
        boolean result = false;
        result = true;
        return result;
    }
    
    public boolean getIsPublicKeyAlgorithm() {
        boolean result = false;
        result = true;
        return result;
    }
    
    public boolean getIsEncryptionAlgorithm() {
        boolean result = false;
        result = false;
        return result;
    }
    
    public int getSignatureHashAlgorithm() {
        int result = 0;
        // Returns the PSS hash field, not the MGF hash.
        result = getHashAlgorithm();
        return result;
    }
    
    public TElRSAPSSAlgorithmIdentifier() {
        super();
        // Sets the algorithm code 11 and the RSA-PSS OID that checkAlgorithmOID matches; the
        // parameter fields keep their declared defaults.
        FAlgorithm = 11;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
    }
    
    public void assign(TElAlgorithmIdentifier Source) {
        try {
            // The base assign runs first, so when Source is of neither accepted type the base
            // fields are already overwritten by the time the error is thrown.
            super.assign(Source);
            // An RSA identifier carries no PSS parameters, so all five fields go back to their
            // defaults.
            if (Source instanceof TElRSAAlgorithmIdentifier) {
                FHashAlgorithm = 28929;
                FSaltSize = 20;
                FTrailerField = 1;
                FMGF = 513;
                FMGFHashAlgorithm = 28929;
            } else if (Source instanceof TElRSAPSSAlgorithmIdentifier) {
                FHashAlgorithm = ((TElRSAPSSAlgorithmIdentifier)Source).FHashAlgorithm;
                FSaltSize = ((TElRSAPSSAlgorithmIdentifier)Source).FSaltSize;
                FTrailerField = ((TElRSAPSSAlgorithmIdentifier)Source).FTrailerField;
                FMGF = ((TElRSAPSSAlgorithmIdentifier)Source).FMGF;
                FMGFHashAlgorithm = ((TElRSAPSSAlgorithmIdentifier)Source).FMGFHashAlgorithm;
            } else {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public int getHashAlgorithm() {
        int result = 0;
        result = FHashAlgorithm;
        return result;
    }
    
    public void setHashAlgorithm(int __fpc_newval__) {
        FHashAlgorithm = __fpc_newval__;
    }
    
    public int getSaltSize() {
        int result = 0;
        result = FSaltSize;
        return result;
    }
    
    public void setSaltSize(int __fpc_newval__) {
        // Stores the value as given; saveParameters writes it as the [2] INTEGER.
        FSaltSize = __fpc_newval__;
    }
    
    public int getTrailerField() {
        int result = 0;
        result = FTrailerField;
        return result;
    }
    
    public void setTrailerField(int __fpc_newval__) {
        FTrailerField = __fpc_newval__;
    }
    
    public int getMGF() {
        int result = 0;
        result = FMGF;
        return result;
    }
    
    public void setMGF(int __fpc_newval__) {
        FMGF = __fpc_newval__;
    }
    
    public int getMGFHashAlgorithm() {
        int result = 0;
        result = FMGFHashAlgorithm;
        return result;
    }
    
    public void setMGFHashAlgorithm(int __fpc_newval__) {
        FMGFHashAlgorithm = __fpc_newval__;
    }
    
    public static void fpc_init_typed_consts_helper() {

    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
