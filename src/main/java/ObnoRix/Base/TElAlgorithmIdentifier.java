/*
 * Models an ASN.1 algorithm identifier: an object identifier (OID) plus optional parameters,
 * encoded as a SEQUENCE. The static factories choose a concrete subclass from the OID, then either
 * decode a tag into it or just set its OID. Decoding goes from a byte buffer to an ASN.1 tree,
 * then loadFromTag, where checkAlgorithmOID acts as a gate, then setAlgorithmOID, which derives
 * the numeric code, then the loadParameters hook. Encoding runs saveToTag, which writes the OID
 * and then calls the saveParameters hook. Byte output uses a two-pass protocol: ask for the size,
 * allocate, then write. FAlgorithmOID and FAlgorithm are kept in step only by setAlgorithmOID and
 * assign.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Base type whose hooks (checkAlgorithmOID, loadParameters, saveParameters, the getIs* queries)
 * give fixed answers here. The factories below always return one of the listed subclasses, never
 * this class itself.
 */
public class TElAlgorithmIdentifier extends TObject
{
    /**
     * Raw content bytes of the OBJECT IDENTIFIER, without tag or length. It starts as an empty
     * array, never null, and setAlgorithmOID stores a clone of what it is given.
     */
    byte[] FAlgorithmOID;
    /**
     * Numeric algorithm code derived from FAlgorithmOID by setAlgorithmOID. It is
     * SB_ALGORITHM_UNKNOWN until an accepted OID is set, or when neither lookup table knows the
     * OID.
     */
    int FAlgorithm;

    /**
     * Default parameter check: the sequence must hold exactly two fields, and field 1 must be an
     * ASN.1 NULL. A tag with only the OID therefore passes loadFromTag's count check but fails
     * here.
     */
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            // Short-circuit order matters: the count is tested first, so getField(1) is only
            // reached when a second field exists.
            if ((Tag.getCount() != 2) || !Tag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_NULL, false))
            {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            }
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Mirror of loadParameters. It appends field 1 as an ASN.1 NULL, so the default encoding is
     * SEQUENCE { OID, NULL }. It relies on saveToTag having already placed the OID at index 0.
     */
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        // Field 1 is added here and given its tag id on the next line. Field 0 is added the same
        // way in saveToTag and then cast to TElASN1SimpleTag, so addField(false) yields a simple,
        // non-constructed tag.
        Tag.addField(false);
        Tag.getField(1).setTagId((byte)SBASN1Tree.SB_ASN1_NULL);
    }

    /**
     * Acceptance gate for an OID. Returning false here means that on this class, setAlgorithmOID
     * leaves the state untouched, loadFromTag throws "Unknown algorithm identifier", and
     * isAlgorithmSupported reports false.
     */
    boolean checkAlgorithmOID(byte[] OID)
    {
        return false;
    }

    /**
     * Maps a numeric code to an OID and stores it through setAlgorithmOID. If checkAlgorithmOID
     * rejects that OID, nothing changes and no error is raised.
     */
    public void setAlgorithm(int Value)
    {
        byte[] OID;
        OID = SBUtils.emptyArray(); // to avoid warnings
        // The public-key table is tried first. Only a null or empty result falls back to the
        // signature table, so a code present in both resolves to its public-key OID.
        OID = SBConstants.getOIDByPKAlgorithm(Value);
        if ((OID == null) || (OID.length == 0))
        {
            OID = SBConstants.getOIDBySigAlgorithm(Value);
        }
        setAlgorithmOID(OID);
    }

    /**
     * Stores an OID and derives its numeric code. An OID that checkAlgorithmOID rejects is
     * silently ignored: both fields keep their previous values and no exception is thrown.
     */
    public void setAlgorithmOID(byte[] Value)
    {
        int Alg;
        // Everything below runs only for accepted OIDs, which keeps FAlgorithmOID and FAlgorithm
        // from ever describing different algorithms.
        if (checkAlgorithmOID(Value))
        {
            // Same lookup order as setAlgorithm, but in reverse direction. The public-key lookup
            // comes first, and only SB_ALGORITHM_UNKNOWN triggers the signature lookup. If both
            // miss, FAlgorithm stays SB_ALGORITHM_UNKNOWN while the OID is still stored.
            Alg = SBConstants.getPKAlgorithmByOID(Value);
            if (Alg == SBConstants.SB_ALGORITHM_UNKNOWN)
                Alg = SBConstants.getSigAlgorithmByOID(Value);
            // A clone is stored, so later changes to the caller's array do not affect this
            // identifier.
            FAlgorithmOID = SBUtils.cloneArray(Value);
            FAlgorithm = Alg;
        }
    }

    /**
     * Classification query answered with a fixed false at this level, as are the three below it.
     */
    public boolean getIsSignatureAlgorithm()
    {
        boolean result = false;
        return result;
    }

    public boolean getIsPublicKeyAlgorithm()
    {
        boolean result = false;
        return result;
    }

    public boolean getIsEncryptionAlgorithm()
    {
        boolean result = false;
        return result;
    }

    public boolean getIsHashAlgorithm()
    {
        boolean result = false;
        return result;
    }

    /**
     * Returns SB_ALGORITHM_UNKNOWN unconditionally at this level.
     */
    public int getSignatureHashAlgorithm()
    {
        int result = 0;
        result = (int) SBConstants.SB_ALGORITHM_UNKNOWN;
        return result;
    }

    /**
     * Copies the OID (cloned) and the numeric code from Source. Parameters held by other fields
     * are not touched here. A null Source fails the instanceof test and raises
     * EElAlgorithmIdentifierError, not a NullPointerException.
     */
    public void assign(TElAlgorithmIdentifier Source)
    {
        try
        {
            // Every non-null argument already has the declared type, so in practice this test only
            // rejects null.
            if (!(Source instanceof TElAlgorithmIdentifier))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");

            FAlgorithmOID = SBUtils.cloneArray(Source.FAlgorithmOID);
            FAlgorithm = Source.FAlgorithm;
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Copies by building a fresh instance of the subclass chosen by the current OID, then copying
     * state into it with assign. An OID not in createByAlgorithmOID's table, including the initial
     * empty OID, makes clone throw "Unknown algorithm identifier".
     */
    @Override public Object clone(){
        Object result = null;

            // The class argument does not steer the choice here. The subclass comes only from the
            // OID comparison chain.
            TElAlgorithmIdentifier Res = createByAlgorithmOID(TElAlgorithmIdentifier.class, FAlgorithmOID);
            Res.assign(this);
            result = Res;

        return result;
    }

    /**
     * Compares two identifiers by their full encodings, including parameters, not by their fields.
     * Each side is encoded with the size-then-write protocol, and the bytes are then compared. For
     * example, two RSA identifiers with the same OID but different parameter fields give different
     * bytes and compare false.
     */
    public boolean equals(TElAlgorithmIdentifier Algorithm)
    {
        byte[] Buf1;
        byte[] Buf2;
        boolean result = false;
        int Size1, Size2;

        Buf1 = SBUtils.emptyArray(); // to avoid warnings
        Buf2 = SBUtils.emptyArray(); // to avoid warnings
        Size1 = 0;
        Size2 = 0;

        // first pass: query the required sizes
        {
            byte[][] Buf1Ref = new byte[][] { Buf1 };
            int[] Size1Ref = new int[] { Size1 };
            // Called with an empty buffer, so only Size1 is filled in with the length the encoding
            // needs.
            saveToBuffer(Buf1Ref, Size1Ref);
            Buf1 = Buf1Ref[0];
            Size1 = Size1Ref[0];
        }

        {
            byte[][] Buf2Ref = new byte[][] { Buf2 };
            int[] Size2Ref = new int[] { Size2 };
            Algorithm.saveToBuffer(Buf2Ref, Size2Ref);
            Buf2 = Buf2Ref[0];
            Size2 = Size2Ref[0];
        }

        // Both buffers are grown to the sizes reported by the first pass before anything is
        // written into them.
        Buf1 = (byte[]) system.fpc_setlength_dynarr_generic(Buf1, new byte[Size1], false, true);
        Buf2 = (byte[]) system.fpc_setlength_dynarr_generic(Buf2, new byte[Size2], false, true);

        // second pass: write the encoded data
        {
            byte[][] Buf1Ref = new byte[][] { Buf1 };
            int[] Size1Ref = new int[] { Size1 };
            saveToBuffer(Buf1Ref, Size1Ref);
            Buf1 = Buf1Ref[0];
            Size1 = Size1Ref[0];
        }

        {
            byte[][] Buf2Ref = new byte[][] { Buf2 };
            int[] Size2Ref = new int[] { Size2 };
            Algorithm.saveToBuffer(Buf2Ref, Size2Ref);
            Buf2 = Buf2Ref[0];
            Size2 = Size2Ref[0];
        }

        // The second pass may report a smaller final size, so each buffer is trimmed to the length
        // actually written before comparing.
        Buf1 = (byte[]) system.fpc_setlength_dynarr_generic(Buf1, new byte[Size1], false, true);

        Buf2 = (byte[]) system.fpc_setlength_dynarr_generic(Buf2, new byte[Size2], false, true);

        // Different encoded lengths mean different identifiers, so the byte comparison is skipped.
        if (Size2 == Size1)
        {
            // Zero-length encodings never compare equal, because Size1 > 0 is required. Two empty
            // encodings therefore give false even though their sizes match.
            if ((Size1 > 0) && SBUtils.compareMem(Buf1, 0, Buf2, 0, Size1))
            {
                result = true;
            }
            else
            {
                result = false;
            }

            {
                byte[][] Buf1Ref = new byte[][] { Buf1 };
                byte[][] Buf2Ref = new byte[][] { Buf2 };
                SBUtils.releaseArrays(Buf1Ref, Buf2Ref);
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Decodes a whole buffer into the subclass chosen from its OID. The buffer must hold exactly
     * one top-level element, and that element must be constructed (a SEQUENCE). Any decode or
     * validation failure raises EElAlgorithmIdentifierError.
     */
    public static TElAlgorithmIdentifier createFromBuffer(Class<? extends TElAlgorithmIdentifier> cls, byte[] Buffer)
    {
        try
        {
            TElAlgorithmIdentifier result = null;
            TElASN1ConstrainedTag cTag;
            cTag = TElASN1ConstrainedTag.createInstance();
            result = null;
            try
            {
                // loadFromBuffer on the tree reports malformed input by returning false, which is
                // turned into an exception here.
                if (!cTag.loadFromBuffer(Buffer))
                {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
                }

                // Exactly one element is required, so trailing data after the SEQUENCE is
                // rejected. loadFromBuffer below only requires at least one element.
                if ((cTag.getCount() != 1) || !cTag.getField(0).getIsConstrained())
                {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
                }

                result = createFromTag(cls, (TElASN1ConstrainedTag) (cTag.getField(0)));
            } // try
            finally
            {
                // The temporary tree is released in finally, on success and on failure alike. The
                // returned identifier keeps its own cloned OID from setAlgorithmOID, so it does
                // not depend on the freed tree.
                Object[] cTagRef = new Object[] { cTag };
                SBUtils.freeAndNil(cTagRef);
            } // finally

            return result;
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Validates the tag shape: one or two fields, with field 0 an OBJECT IDENTIFIER. It then picks
     * a subclass by comparing the OID content against fixed constant lists, and has that subclass
     * decode the tag. An OID in no list raises "Unknown algorithm identifier" before anything is
     * loaded.
     */
    public static TElAlgorithmIdentifier createFromTag(Class<? extends TElAlgorithmIdentifier> cls, TElASN1ConstrainedTag Tag)
    {
        try
        {
        byte[] OID = new byte[0];
        TElAlgorithmIdentifier result = null;

        // The same shape rule as loadFromTag, checked early so that the cast of field 0 to
        // TElASN1SimpleTag below is only reached for an OBJECT tag.
        if ((Tag.getCount() < 1) || (Tag.getCount() > 2) ||
            !Tag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false))
        {
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        }

        OID = ((TElASN1SimpleTag) (Tag.getField(0))).getContent();
        // The groups are tested in order and the first match wins. The RSA list here also accepts
        // SB_OID_MD5, while the ECDSA list lacks the SB_OID_ECDSA_PLAIN_* entries that
        // createByAlgorithmOID accepts. Edits to one chain need to be weighed against the other.
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EA_RSA)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5)))
        {
            result = new TElRSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
        {
            result = new TElRSAPSSAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
        {
            result = new TElRSAOAEPAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT)))
        {
            result = new TElDSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DH)))
        {
            result = new TElDHAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)))
        {
            result = new TElECAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)))
        {
            result = new TElECDSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
        {
            result = new TElGOST3410AlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001)))
        {
            result = new TElGOST3411WithGOST3410AlgorithmIdentifier();
        }
        else
        {
            // Any OID not listed above ends here. A matching subclass may still reject the OID
            // later, inside loadFromTag, through its own checkAlgorithmOID.
            throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
        }

        if (result != null)
        {
            result.loadFromTag(Tag);
        }

        return result;
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Resolves a numeric code to an OID, trying public-key first and signature second, then
     * delegates to createByAlgorithmOID. A code neither table knows yields a null or empty OID,
     * which matches no constant and raises "Unknown algorithm identifier".
     */
    public static TElAlgorithmIdentifier createByAlgorithm(Class<? extends TElAlgorithmIdentifier> cls, int Algorithm)
    {
        byte[] OID;
        TElAlgorithmIdentifier result = null;
        OID = SBUtils.emptyArray(); // to avoid warnings
        OID = SBConstants.getOIDByPKAlgorithm(Algorithm);
        if ((OID == null) || (OID.length == 0))
        {
            OID = SBConstants.getOIDBySigAlgorithm(Algorithm);
        }
        result = createByAlgorithmOID(cls, OID);

        return result;
    }

    /**
     * Picks the subclass from the OID and sets the OID on it, without parsing any parameters. The
     * new object therefore carries whatever parameter defaults its constructor sets.
     */
    public static TElAlgorithmIdentifier createByAlgorithmOID(Class<? extends TElAlgorithmIdentifier> cls, byte[] OID)
    {
        try
        {
        TElAlgorithmIdentifier result = null;
        // Compared byte for byte against each constant. A null or empty OID matches none and falls
        // through to the exception at the end.
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EA_RSA)))
        {
            result = new TElRSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
        {
            result = new TElRSAPSSAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
        {
            result = new TElRSAOAEPAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT)))
        {
            result = new TElDSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DH)))
        {
            result = new TElDHAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)))
        {
            result = new TElECAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
        {
            result = new TElECDSAAlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
        {
            result = new TElGOST3410AlgorithmIdentifier();
        }
        else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)) ||
            SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001)))
        {
            result = new TElGOST3411WithGOST3410AlgorithmIdentifier();
        }
        else
        {
            throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
        }

        // setAlgorithmOID still passes through the subclass's checkAlgorithmOID. If that rejects
        // the OID, the object is returned with an empty OID and an unknown algorithm instead of
        // raising an error.
        result.setAlgorithmOID(OID);
        return result;
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Reports whether this instance's checkAlgorithmOID accepts the OID for a numeric code. Unlike
     * setAlgorithm, the first lookup here is getOIDByAlgorithm rather than getOIDByPKAlgorithm,
     * with the signature table again as the fallback.
     */
    public boolean isAlgorithmSupported(int Algorithm)
    {
        byte[] OID;
        boolean result = false;
        OID = SBUtils.emptyArray(); // to avoid warnings
        // A null or empty result from this table sends the lookup to the signature table on the
        // next step.
        OID = SBConstants.getOIDByAlgorithm(Algorithm);
        if ((OID == null) || (OID.length == 0))
        {
            OID = SBConstants.getOIDBySigAlgorithm(Algorithm);
        }
        result = checkAlgorithmOID(OID);
        return result;
    }

    /**
     * Decodes a buffer into this existing instance rather than creating a new one. Unlike
     * createFromBuffer, extra top-level elements after the first are accepted and ignored. The
     * instance's own checkAlgorithmOID decides whether the OID is allowed.
     */
    public void loadFromBuffer(byte[] Buffer)
    {
        try
        {
            TElASN1ConstrainedTag cTag;
            cTag = TElASN1ConstrainedTag.createInstance();
            try
            {
                if (!cTag.loadFromBuffer(Buffer))
                {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
                }

                // Field 0 must be constructed before the cast on the next step. A bare OID or a
                // primitive value is rejected here.
                if ((cTag.getCount() < 1) || !cTag.getField(0).getIsConstrained())
                {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
                }

                loadFromTag((TElASN1ConstrainedTag) (cTag.getField(0)));
            } // try
            finally
            {
                Object[] cTagRef = new Object[] { cTag };
                SBUtils.freeAndNil(cTagRef);
            } // finally
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Encodes this identifier into Buffer[0] and reports the length in Size[0]. The wrappers in
     * this class call it twice: first with an empty array to learn the size, then with an array of
     * that size to write the bytes. The temporary tag is freed either way.
     */
    public void saveToBuffer(final byte[][] Buffer, final int[] Size)
    {
        TElASN1ConstrainedTag cTag;
        cTag = TElASN1ConstrainedTag.createInstance();
        try
        {
            saveToTag(cTag);
            {

                // zero-sized ref param is OK
                cTag.saveToBuffer(Buffer, Size);
            }
        } // try
        finally
        {
            Object[] cTagRef = new Object[] { cTag };
            SBUtils.freeAndNil(cTagRef);
        } // finally

    }

    /**
     * Convenience wrapper that returns the exact encoding. For a 9-byte OID with NULL parameters,
     * DER short-form lengths give 2+9 bytes for the OID, 2 for the NULL, and 2 for the SEQUENCE
     * header, so the first pass reports 15. The array is then sized to 15 and filled.
     */
    public final byte[] saveToBuffer()
    {
        byte[] result = new byte[0];
        int Sz = 0;

            Sz = 0;
            result = SBUtils.emptyArray();
        {

            // zero-sized ref param is OK
            byte[][] resultRef = new byte[][] { result };
            int[] SzRef = new int[] { Sz };
            saveToBuffer(resultRef, SzRef);
            result = resultRef[0];
            Sz = SzRef[0];
        }

            // Allocation between the passes, using the size reported by the first call.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

        {
            byte[][] resultRef = new byte[][] { result };
            int[] SzRef = new int[] { Sz };
            saveToBuffer(resultRef, SzRef);
            result = resultRef[0];
            Sz = SzRef[0];
        }

            // Final trim to the length the second call actually reports.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

        return result;
    }

    /**
     * Decodes a SEQUENCE tag into this instance. The steps are: check the shape, check that this
     * class accepts the OID, store it, then let loadParameters read field 1. This order makes sure
     * FAlgorithmOID and FAlgorithm are set before the parameter hook runs, in case it relies on
     * them.
     */
    public void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            // One or two fields only. A sequence with three or more fields is rejected even if the
            // subclass could parse it.
            if ((Tag.getCount() < 1) || (Tag.getCount() > 2) ||
                !Tag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false))
            {
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
            }

            // An explicit gate is needed here because setAlgorithmOID by itself ignores a rejected
            // OID without error.
            if (!checkAlgorithmOID(((TElASN1SimpleTag) (Tag.getField(0))).getContent()))
            {
                throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
            }

            setAlgorithmOID(((TElASN1SimpleTag) (Tag.getField(0))).getContent());

            // This throws for malformed parameters. When it does, the OID and algorithm set on the
            // previous step remain in place.
            loadParameters(Tag);
        }
        catch (Throwable e)
        {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Rebuilds the tag from scratch as SEQUENCE { OID, parameters }. The OID is written as field
     * 0, and saveParameters appends any further fields.
     */
    public void saveToTag(TElASN1ConstrainedTag Tag)
    {
        // Clearing first makes repeated saves into the same tag produce one SEQUENCE instead of
        // accumulating fields.
        Tag.clear();
        Tag.setTagId((byte)SBASN1Tree.SB_ASN1_SEQUENCE);
        Tag.addField(false);
        Tag.getField(0).setTagId((byte)SBASN1Tree.SB_ASN1_OBJECT);
        ((TElASN1SimpleTag) (Tag.getField(0))).setContent(FAlgorithmOID);

        saveParameters(Tag);
    }

    /**
     * Returns only the encoded parameters, meaning field 1 of the saved SEQUENCE, using the
     * size-then-write protocol. If saveParameters added nothing, so that only the OID field
     * exists, the result is an empty array. With the default hook, the result is the encoding of
     * an ASN.1 NULL.
     */
    public byte[] writeParameters()
    {
        byte[] result = new byte[0];
        int Size = 0;
        TElASN1ConstrainedTag Tag;
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            saveToTag(Tag);

            // A field count other than 1 is taken to mean that parameters were written at index 1.
            // Only that one field is encoded, and any later fields are not.
            if (Tag.getCount() != 1)
            {
                Size = 0;
                {

                    // zero-sized ref param is OK
                    byte[][] resultRef = new byte[][] { result };
                    int[] SizeRef = new int[] { Size };
                    Tag.getField(1).saveToBuffer(resultRef, SizeRef);
                    result = resultRef[0];
                    Size = SizeRef[0];
                }

                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);

                {
                    byte[][] resultRef = new byte[][] { result };
                    int[] SizeRef = new int[] { Size };
                    Tag.getField(1).saveToBuffer(resultRef, SizeRef);
                    result = resultRef[0];
                    Size = SizeRef[0];
                }
            }
            else
            {
                // No parameter field exists, so an empty array is returned rather than null.
                result = SBUtils.emptyArray();
            }

        } // try
        finally
        {
            Object[] TagRef = new Object[] { Tag };
            SBUtils.freeAndNil(TagRef);
        } // finally

        return result;
    }

    /**
     * Returns the stored array itself, not a copy. Changing its bytes changes this identifier's
     * OID without updating FAlgorithm.
     */
    public byte[] getAlgorithmOID()
    {
        byte[] result = new byte[0];
        result = FAlgorithmOID;
        return result;
    }

    /**
     * Returns the code derived when the OID was last accepted, or SB_ALGORITHM_UNKNOWN.
     */
    public int getAlgorithm()
    {
        int result = 0;
        result = (int) FAlgorithm;
        return result;
    }

    /**
     * Starts with an empty OID and an unknown algorithm, so saving a freshly constructed instance
     * writes an OBJECT IDENTIFIER with empty content.
     */
    public TElAlgorithmIdentifier()
    {
        FAlgorithm = (int) SBConstants.SB_ALGORITHM_UNKNOWN;
        FAlgorithmOID = SBUtils.emptyArray();
    }

    static {
        // Runs the typed-constant initialiser when the class is loaded. That initialiser has an
        // empty body here.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T
    {
        // Generic type erasure makes this cast unchecked at runtime, so the original Throwable,
        // checked or not, propagates unchanged. The method never returns normally. Callers write
        // "throw sneakyRethrow(e)" only to satisfy Java's rule that every path must return or
        // throw.
        throw (T) thrown;
    }
}
