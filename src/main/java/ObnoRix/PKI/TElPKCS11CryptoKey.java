/*
 * Binds a crypto-key object to key objects held in a PKCS#11 module session. It keeps their
 * handles, plus in-memory copies of the public values read back from the token: RSA modulus and
 * exponent, DSA domain values and Y, and the EC curve and point. Keys enter in one of three ways.
 * generate drives the module's key or key-pair generation. importPublic and importSecret build
 * attribute templates and add objects to the session. setKeyProp accepts existing handles and
 * calls reloadPublicKeyInfo to refill the cached values. Templates are handed to
 * doAttributesPrepared before they are used, and module calls in the generate, import and reload
 * paths run between the provider's enterCS and leaveCS. getKeyProp, exportPublic and equals answer
 * from the cached fields, while reset and dropObject release objects this key created and marked
 * for disposal.
 */
package ObnoRix.PKI;

import ObnoRix.Base.EElCryptoKeyError;
import ObnoRix.Base.JNI$CK_MECHANISM;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBCryptoProvUtils;
import ObnoRix.Base.SBDSA;
import ObnoRix.Base.SBECCommon;
import ObnoRix.Base.SBRSA;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TElCustomCryptoKeyStorage;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElECDomainParameters;
import ObnoRix.Base.TSBMathProgressFunc;
import ObnoRix.Base.TSBProgressFunc;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds one key's state as PKCS#11 object handles plus cached copies of its values. Which fields
 * matter depends on FAlgorithm, and the RSA, DSA and EC branches each fill only their own group. A
 * key is constructed with its provider. getSession, which most state-changing methods call, throws
 * until FSessionHandle names a session known to the provider's module.
 */
public class TElPKCS11CryptoKey extends TElCustomCryptoKey
{
    /**
     * Handle of the key's main object, 0 when none. After a generated key pair it is the private
     * half. After generateSecretKey, acquireObject or importSecret it is the secret or private
     * object. getPublic can repoint it at the public object. reset and dropObject set it back to
     * 0.
     */
    protected long FHandle;
    /**
     * Handle of the public half, 0 when none. It is set by the key-pair generators, by
     * importPublic, by importSecret when its create-public parameter holds (for the 29703 branch
     * it is a domain-parameters object), and by setKeyProp. reloadPublicKeyInfo falls back to it
     * for the DSA Y value and the EC point.
     */
    protected long FPubHandle;
    /**
     * Session in which every object lookup happens through getSession. generate saves it before
     * reset clears it, so it must be set (for example through setKeyProp) before generating.
     */
    protected long FSessionHandle;
    /**
     * FPrivateKeyBlob is only emptied or copied in this class, and getIsExportable and
     * exportSecret depend on its length alone. FPublicKeyBlob holds the encoded public key;
     * refreshPublicKeyValues decodes it, while reloadPublicKeyInfo and recalculatePublicKeyBlob
     * rebuild it for RSA.
     */
    protected byte[] FPrivateKeyBlob, FPublicKeyBlob;
    /**
     * Passed as the raw flag to SBRSA when the RSA public blob is decoded in
     * refreshPublicKeyValues and encoded in reloadPublicKeyInfo. It is set and read through the
     * RSA raw-key property.
     */
    protected boolean FRawPublicKey;
    /**
     * Cached public components. FRSAM and FRSAE are the RSA values read from the token or decoded
     * from the blob, and the FDSA fields are the DSA domain values and Y. Each refill is followed
     * by trimParams or trimDSAParams, and getBits derives its answer from the trimmed byte length
     * of FRSAM or FDSAP.
     */
    protected byte[] FRSAM, FRSAE, FDSAP, FDSAQ, FDSAG, FDSAY;
    /**
     * Algorithm value that drives every switch in this class. reset sets 32767, generateRSA 29697,
     * generateDSA 29698, generateECDSA 29702 and generateSecretKey 28706. The two EC values 29701
     * and 29702 share every EC branch.
     */
    protected int FAlgorithm;
    /**
     * setIV stores a copy here, getIV returns the stored array itself, and clone copies it into
     * the new key.
     */
    protected byte[] FIV;
    /**
     * When true, dropObject removes the FHandle object from the session instead of only forgetting
     * its handle. Only generateSecretKey and acquireObject set it, so objects from key-pair
     * generation and from the import methods are left in place by reset and Destroy.
     */
    protected boolean FDisposeTokenObject;
    /**
     * True when importPublic kept the public key only in FPublicKeyBlob without adding an object
     * to the session. getIsPublic then reports a public key, and getPublic creates the object when
     * it is first needed. reloadPublicKeyInfo and reset clear it.
     */
    protected boolean FInMemoryPublicKey;
    /**
     * Optional identifier and subject copied into the templates of all four generate paths when
     * non-empty. getKeyProp reads them from the token on first request when they are empty and
     * keeps what it gets. setKeyProp stores copies, and reset leaves them in place, so values set
     * before generate reach the new objects.
     */
    protected byte[] FKeyID, FKeySubject;
    /**
     * EC state. FCurveOID is the curve identifier as given or as read back; normalizeCurveOID adds
     * the header when it goes into a template. FECQ is the encoded public point, whose first byte
     * updateECDomainParameters inspects. FECD is the private value, set only through setKeyProp.
     */
    protected byte[] FCurveOID, FECQ, FECD;
    /**
     * Owned by this key. It is created in the provider constructor before reset runs, cleared on
     * every reset, and freed in Destroy. updateECDomainParameters loads the curve into it, and
     * getKeyProp reads all EC domain properties from it.
     */
    protected TElECDomainParameters FECDomainParameters;
    /**
     * Point-format flags taken from the first byte of FECQ in updateECDomainParameters. getKeyProp
     * reports them and also uses them when it encodes the base point.
     */
    protected boolean FECCompressPoints, FECHybridPoints;
    /**
     * X and Y coordinates split out of FECQ by updateECDomainParameters and returned for the QX
     * and QY properties. reset empties them.
     */
    protected byte[] FECQX, FECQY;

    /**
     * Decodes FPublicKeyBlob into FRSAM and FRSAE. It acts only when the blob is non-empty and
     * FAlgorithm is 29697; any other case leaves every cached field untouched.
     * SBRSA.decodePublicKey is called twice: first with empty buffers to learn the modulus and
     * exponent sizes, then with arrays of exactly those sizes to receive the values. If either
     * size comes back zero, or the second decode reports failure, both values become empty.
     */
    protected final void refreshPublicKeyValues()
    {
        byte[] AlgID = new byte[0];
        byte[] TmpBuf = new byte[0];
        int MSize = 0;
        int ESize = 0;
        if ((FPublicKeyBlob != null ? FPublicKeyBlob.length : 0) > 0
                && getAlgorithm() == 29697)
        {
            MSize = 0;
            ESize = 0;
            // The one-element arrays carry out-parameters. The callee writes its outputs into
            // element 0, and the assignments after each call copy them back into the locals or
            // fields.
            byte[][] ArrayMBuf = new byte[][]{ TmpBuf };
            int[] ArrayMSize = new int[]{ MSize };
            byte[][] ArrayEBuf = new byte[][]{ TmpBuf };
            int[] ArrayESize = new int[]{ ESize };
            byte[][] ArrayAlgID = new byte[][]{ AlgID };
            // This first pass only learns the sizes. Its buffer outputs land in TmpBuf and are not
            // kept, and FRawPublicKey tells SBRSA which blob form to expect.
            SBRSA.decodePublicKey(FPublicKeyBlob, ArrayMBuf, ArrayMSize, ArrayEBuf, ArrayESize, ArrayAlgID, FRawPublicKey);
            TmpBuf = ArrayMBuf[0];
            MSize = ArrayMSize[0];
            TmpBuf = ArrayEBuf[0];
            ESize = ArrayESize[0];
            AlgID = ArrayAlgID[0];
            // Both sizes must be positive before anything is allocated. For example, a blob
            // holding a 256-byte modulus and a 3-byte exponent reports MSize 256 and ESize 3, and
            // the two arrays are then created with those lengths.
            if (MSize > 0 && ESize > 0)
            {
                FRSAM = (byte[])system.fpc_setlength_dynarr_generic(FRSAM, new byte[MSize], false, true);
                FRSAE = (byte[])system.fpc_setlength_dynarr_generic(FRSAE, new byte[ESize], false, true);
                ArrayMBuf = new byte[][]{ FRSAM };
                ArrayMSize = new int[]{ MSize };
                ArrayEBuf = new byte[][]{ FRSAE };
                ArrayESize = new int[]{ ESize };
                ArrayAlgID = new byte[][]{ AlgID };
                // The second decode writes into the sized arrays. Its boolean result, not the
                // sizes, decides whether the values are kept.
                boolean Decoded = SBRSA.decodePublicKey(FPublicKeyBlob, ArrayMBuf, ArrayMSize, ArrayEBuf, ArrayESize, ArrayAlgID, FRawPublicKey);
                FRSAM = ArrayMBuf[0];
                MSize = ArrayMSize[0];
                FRSAE = ArrayEBuf[0];
                ESize = ArrayESize[0];
                AlgID = ArrayAlgID[0];
                if (!Decoded)
                {
                    // A failed decode empties both values instead of leaving partly written
                    // arrays, so getBits and getKeyProp see no RSA values at all.
                    FRSAM = new byte[0];
                    FRSAE = new byte[0];
                }
                else
                {
                    // The arrays are cut to the sizes the second decode returned, so no slack
                    // bytes remain when trimParams runs.
                    FRSAM = (byte[])system.fpc_setlength_dynarr_generic(FRSAM, new byte[MSize], false, true);
                    FRSAE = (byte[])system.fpc_setlength_dynarr_generic(FRSAE, new byte[ESize], false, true);
                    trimParams();
                }
            }
            else
            {
                FRSAM = new byte[0];
                FRSAE = new byte[0];
            }
        }
    }

    /**
     * Refills the cached public values from the objects behind FHandle and FPubHandle for the
     * current FAlgorithm. Module reads run inside the provider's lock. RSA reads two attributes of
     * FHandle and rebuilds FPublicKeyBlob. DSA reads three domain attributes of FHandle and, when
     * FPubHandle is set, one attribute of the public object. EC reads the curve and the point,
     * falling back to the public object for the point. Any other algorithm value changes nothing
     * except FInMemoryPublicKey, which is always cleared. The import methods, generators and
     * setKeyProp call this.
     */
    protected final void reloadPublicKeyInfo()
    {
        byte[] V1 = new byte[0];
        byte[] V2 = new byte[0];
        byte[] V3 = new byte[0];
        byte[] V4 = new byte[0];
        int Size = 0;
        int Dummy = 0;
        // A disposable object held by this key is removed first, and dropObject also clears
        // FDisposeTokenObject.
        if (FDisposeTokenObject)
            dropObject();

        // The values now come from objects in the session, so the in-memory-only state no longer
        // applies, whichever branch runs below.
        FInMemoryPublicKey = false;
        switch (FAlgorithm)
        {
            // RSA: the two attributes read here are the codes 288 and 290 that importPublic and
            // importSecret fill from the first two decoded components. They become FRSAM and
            // FRSAE.
            case 29697:
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                    // The lock covers only the module reads. The finally releases it even when a
                    // read throws, so a failing token call never leaves the provider's section
                    // entered.
                    try
                    {
                        V1 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                288L, SBUtils.emptyArray());
                        V2 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                290L, SBUtils.emptyArray());
                    }
                    finally
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                    }

                    FRSAM = V1;
                    FRSAE = V2;
                    // A token that returns no exponent, or a single zero byte, gets a copy of the
                    // provider option's default exponent instead. Any exponent of two or more
                    // bytes is kept as read.
                    if ((FRSAE != null ? FRSAE.length : 0) == 0 || ((FRSAE != null ? FRSAE.length : 0) == 1 && FRSAE[0] == 0))
                        FRSAE = SBUtils.cloneArray(((TElPKCS11CryptoProviderOptions)(getCryptoProvider().getOptions())).getDefaultRSAPublicExponent());

                    // Trimming runs before the blob is built, so the encoded public key and
                    // getBits both work from the trimmed values.
                    trimParams();
                    Size = 0;
                    // Same size-then-fill pattern as in refreshPublicKeyValues. The first encode
                    // reports the blob size, the array is sized, the second encode fills it, and
                    // the blob is cut to the final size. The algorithm identifier is always
                    // SB_OID_RSAENCRYPTION, and the raw flag is FRawPublicKey.
                    byte[][] ArrayRaw = new byte[][]{ FPublicKeyBlob };
                    int[] ArraySize = new int[]{ Size };
                    SBRSA.encodePublicKey(FRSAM, FRSAE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ArrayRaw, ArraySize, FRawPublicKey);
                    FPublicKeyBlob = ArrayRaw[0];
                    Size = ArraySize[0];
                    FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[Size], false, true);
                    ArrayRaw = new byte[][]{ FPublicKeyBlob };
                    ArraySize = new int[]{ Size };
                    SBRSA.encodePublicKey(FRSAM, FRSAE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ArrayRaw, ArraySize, FRawPublicKey);
                    FPublicKeyBlob = ArrayRaw[0];
                    Size = ArraySize[0];
                    FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[Size], false, true);
                    break;
                }
            // DSA: the three domain attributes come from FHandle. Y, attribute 17, is read only
            // from FPubHandle, so a key bound without a public handle ends with an empty FDSAY.
            case 29698:
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                    try
                    {
                        V1 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                304L, SBUtils.emptyArray());
                        V2 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                305L, SBUtils.emptyArray());
                        V3 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                306L, SBUtils.emptyArray());
                        // With no public handle there is no read at all, and V4 is set to an empty
                        // array directly.
                        if (FPubHandle == 0)
                            V4 = SBUtils.emptyArray();
                        else
                            V4 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FPubHandle,
                                17L, SBUtils.emptyArray());
                    }
                    finally
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                    }

                    // The four values are assigned as read and trimmed together. FPublicKeyBlob is
                    // not rebuilt for DSA, which is why getBits answers 0 for a DSA key whose blob
                    // is empty.
                    FDSAP = V1;
                    FDSAQ = V2;
                    FDSAG = V3;
                    FDSAY = V4;
                    trimDSAParams();
                    break;
                }
            // Both EC algorithm values share this branch. The curve attribute is stored only when
            // the read returns something, so an empty read keeps the previous FCurveOID, such as
            // the one generateECDSA sets just before calling here.
            case 29701:
            case 29702:
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                    try
                    {
                        V1 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                384L, SBUtils.emptyArray());
                        if ((V1 != null ? V1.length : 0) > 0)
                        {
                            int[] ArrayDummy = new int[]{ Dummy };
                            FCurveOID = SBASN1Tree.unformatAttributeValue(V1, ArrayDummy);
                            Dummy = ArrayDummy[0];
                        }

                        // The point is read from the private object first.
                        V2 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FHandle,
                                385L, SBUtils.emptyArray());
                        // An empty point read is retried on the public object when one is known.
                        // With no public handle, V2 stays empty.
                        if ((V2 != null ? V2.length : 0) == 0 && FPubHandle != 0)
                            V2 = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)getCryptoProvider()).FModule, FSessionHandle, FPubHandle,
                                    385L, SBUtils.emptyArray());
                    }
                    finally
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                    }

                    // The point is unwrapped outside the lock. updateECDomainParameters then
                    // rebuilds the domain object and only parses the point when FECQ comes back
                    // non-empty.
                    int[] ArrayDummy = new int[]{ Dummy };
                    FECQ = SBASN1Tree.unformatAttributeValue(V2, ArrayDummy);
                    Dummy = ArrayDummy[0];
                    updateECDomainParameters();
                    break;
                }
        }
    }

    /**
     * Rebuilds FECDomainParameters from FCurveOID and splits FECQ into FECQX and FECQY. The domain
     * object is reset first, so an empty curve OID leaves it blank. bufferToPoint receives the
     * domain object, which is why setCurveOID runs before any point parsing. The format flags
     * change only when both coordinates came out with non-zero sizes.
     */
    protected final void updateECDomainParameters()
    {
        short Bt = 0;
        int XSize = 0;
        int YSize = 0;
        // Resetting first means values from an earlier curve never mix with the new one.
        FECDomainParameters.reset();
        if ((FCurveOID != null ? FCurveOID.length : 0) > 0)
        {
            FECDomainParameters.setCurveOID(FCurveOID);

        }

        if ((FECQ != null ? FECQ.length : 0) > 0)
        {
            XSize = 0;
            YSize = 0;
            // The first byte is saved before parsing so the switch below can choose the point
            // format from it.
            Bt = (short)(FECQ[0] & 0xff);
            byte[][] ArrayQ = new byte[][]{ FECQX };
            byte[][] ArrayR = new byte[][]{ FECQY };
            int[] ArrayQSize = new int[]{ XSize };
            int[] ArrayRSize = new int[]{ YSize };
            // Size query: with empty arrays, bufferToPoint reports the coordinate sizes. A zero
            // for either skips the second call and the flag update, leaving FECCompressPoints and
            // FECHybridPoints unchanged.
            SBECCommon.bufferToPoint(FECQ, FECDomainParameters, ArrayQ, ArrayQSize, ArrayR, ArrayRSize);
            FECQX = ArrayQ[0];
            XSize = ArrayQSize[0];
            FECQY = ArrayR[0];
            YSize = ArrayRSize[0];
            if (XSize != 0 && YSize != 0)
            {
                // Both coordinate arrays are sized to the reported lengths, filled by the second
                // call, and cut to the lengths that call returned.
                FECQX = (byte[])system.fpc_setlength_dynarr_generic(FECQX, new byte[XSize], false, true);
                FECQY = (byte[])system.fpc_setlength_dynarr_generic(FECQY, new byte[YSize], false, true);
                ArrayQ = new byte[][]{ FECQX };
                ArrayR = new byte[][]{ FECQY };
                ArrayQSize = new int[]{ XSize };
                ArrayRSize = new int[]{ YSize };
                SBECCommon.bufferToPoint(FECQ, FECDomainParameters, ArrayQ, ArrayQSize, ArrayR, ArrayRSize);
                FECQX = ArrayQ[0];
                XSize = ArrayQSize[0];
                FECQY = ArrayR[0];
                YSize = ArrayRSize[0];
                FECQX = (byte[])system.fpc_setlength_dynarr_generic(FECQX, new byte[XSize], false, true);
                FECQY = (byte[])system.fpc_setlength_dynarr_generic(FECQY, new byte[YSize], false, true);
                // the leading byte of the encoded point tells its format
                switch (Bt)
                {
                    // A leading byte of 2 or 3 turns compression on and leaves FECHybridPoints as
                    // it was. A byte of 6 or 7 turns both on. Any other byte turns both off.
                    case 2:
                    case 3:
                        {
                            FECCompressPoints = true;
                            break;
                        }
                    case 6:
                    case 7:
                        {
                            FECCompressPoints = true;
                            FECHybridPoints = true;
                            break;
                        }
                    default:
                        {
                            FECCompressPoints = false;
                            FECHybridPoints = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Trims FRSAM and FRSAE with SBCryptoProvPKCS11.trimParam. Each refill of the RSA values is
     * followed by this, so getBits, which counts FRSAM bytes, sees the trimmed length.
     */
    protected final void trimParams()
    {
        FRSAM = SBCryptoProvPKCS11.trimParam(FRSAM);
        FRSAE = SBCryptoProvPKCS11.trimParam(FRSAE);
    }

    /**
     * DSA counterpart of trimParams, run by reloadPublicKeyInfo after the four values are read.
     * getBits then counts FDSAP's trimmed bytes.
     */
    protected final void trimDSAParams()
    {
        FDSAP = SBCryptoProvPKCS11.trimParam(FDSAP);
        FDSAQ = SBCryptoProvPKCS11.trimParam(FDSAQ);
        FDSAG = SBCryptoProvPKCS11.trimParam(FDSAG);
        FDSAY = SBCryptoProvPKCS11.trimParam(FDSAY);
    }

    /**
     * Generates an RSA key pair in the session SessionHandle. The public template sets the bit
     * count to Bits and the exponent to 65537, and both halves get FKeyID and FKeySubject when
     * set. After the event hook has seen the templates, each is serialized twice: once with a null
     * pointer to learn its byte size, then into native memory of that size. The native pointers
     * are freed in reverse order of allocation. On success the handles become FHandle and
     * FPubHandle and are registered with the session, and reloadPublicKeyInfo reads the modulus
     * back.
     */
    protected final void generateRSA(int Bits, long SessionHandle)
    {
        JNI$CK_MECHANISM Mech = null;
        TElPKCS11AttributeList PubAttrs = null;
        TElPKCS11AttributeList PrivAttrs = null;
        TElPKCS11Module Module = null;
        Object R = null;
        int PubSize = 0;
        int PrivSize = 0;
        long hPubKey = 0;
        long hPrivKey = 0;
        TElPKCS11SessionInfo Sess = null;

        JNI$Pointer PubAttrsPin = null;
        JNI$Pointer PrivAttrsPin = null;
        JNI$Pointer MechPin = null;

        // getModule throws before anything is allocated when the provider has no module.
        Module = getModule();
        Mech = new JNI$CK_MECHANISM();
        PubSize = 0;
        PrivSize = 0;
        hPubKey = 0;
        hPrivKey = 0;
        // The mechanism carries no parameter block, so the pointer and length are zero.
        Mech.mechanism = 0L;
        Mech.pParameter = 0;
        Mech.ulParameterLen = 0;
        PubAttrs = new TElPKCS11AttributeList();
        PrivAttrs = new TElPKCS11AttributeList();

        try
        {
            // Both templates set attribute 1 true, and the private one also sets 2 true. The
            // public template receives Bits itself, for example 2048, while generateSecretKey
            // converts bits to bytes for its length attribute.
            PubAttrs.add(1L, true);
            PubAttrs.add(289L, Bits);
            // The exponent goes through addIntegerOptEnc instead of add. 65537 is the only
            // exponent this method requests.
            PubAttrs.addIntegerOptEnc(290L, 65537L);
            PubAttrs.add(260L, true);
            PubAttrs.add(266L, true);
            // An empty or null FKeyID adds no ID attribute, and the same test runs again for the
            // private template.
            if ((FKeyID != null ? FKeyID.length : 0) > 0)
                PubAttrs.add(258L, FKeyID);

            PrivAttrs.add(1L, true);
            PrivAttrs.add(2L, true);
            if ((FKeyID != null ? FKeyID.length : 0) > 0)
                PrivAttrs.add(258L, FKeyID);

            PrivAttrs.add(261L, true);
            PrivAttrs.add(264L, true);
            // The subject goes to both halves together, or to neither.
            if ((FKeySubject != null ? FKeySubject.length : 0) > 0)
            {
                PubAttrs.add(257L, FKeySubject);
                PrivAttrs.add(257L, FKeySubject);
            }

            // The hook runs before serialization, so any attribute it adds, removes or changes is
            // what the module receives. Serializing first would send the unmodified templates.
            doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooGenerateKeyPair, PubAttrs, PrivAttrs);
            PubSize = 0;
            PrivSize = 0;
            int[] ArrayPubSize = new int[]{ PubSize };
            // A null target with a zero size asks serialize only for the byte count the native
            // buffer needs.
            PubAttrs.serialize(JNI$Pointer.getNull(), ArrayPubSize);
            PubSize = ArrayPubSize[0];
            int[] ArrayPrivSize = new int[]{ PrivSize };
            PrivAttrs.serialize(JNI$Pointer.getNull(), ArrayPrivSize);
            PrivSize = ArrayPrivSize[0];
            // Each native buffer gets its own try/finally, so every one is freed even when a later
            // allocation, serialization or the module call throws.
            PubAttrsPin = JNI$Pointer.getInstance(PubSize);

            try
            {
                PrivAttrsPin = JNI$Pointer.getInstance(PrivSize);
                try
                {
                    ArrayPubSize = new int[]{ PubSize };
                    PubAttrs.serialize(PubAttrsPin, ArrayPubSize);
                    PubSize = ArrayPubSize[0];
                    ArrayPrivSize = new int[]{ PrivSize };
                    PrivAttrs.serialize(PrivAttrsPin, ArrayPrivSize);
                    PrivSize = ArrayPrivSize[0];
                    // The mechanism pointer is the innermost resource, so it is freed before the
                    // two attribute buffers.
                    MechPin = Mech.getPointer();
                    try
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                        try
                        {
                            long[] ArrayPubKey = new long[]{ hPubKey };
                            long[] ArrayPrivKey = new long[]{ hPrivKey };
                            // The generation call runs under the provider's lock and its result
                            // goes to pkcs11CheckError with the library handle and 59. The handles
                            // are copied out of their one-element arrays only after that check has
                            // returned.
                            SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 59, SBPKCS11Base.c_GenerateKeyPair(Module.getHLib(), SessionHandle, MechPin, PubAttrsPin,
                                    PubAttrs.getCount(), PrivAttrsPin, PrivAttrs.getCount(), ArrayPubKey, ArrayPrivKey));
                            hPubKey = ArrayPubKey[0];
                            hPrivKey = ArrayPrivKey[0];
                        }
                        finally
                        {
                            ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                        }
                    }
                    finally
                    {
                        MechPin.free();
                    }
                }
                finally
                {
                    PrivAttrsPin.free();
                }
            }
            finally
            {
                PubAttrsPin.free();
            }

            // Fields are set only after the module call returned. A failure therefore leaves
            // FAlgorithm, the handles and the session as generate's reset left them.
            FAlgorithm = 29697;
            FHandle = hPrivKey;
            FPubHandle = hPubKey;
            FSessionHandle = SessionHandle;
            // Both handles go onto the session's generated-object list when the session lookup
            // finds it, and registration is skipped when it returns null. FDisposeTokenObject
            // stays false, so a later dropObject only forgets FHandle.
            Sess = Module.getSessionByHandle(SessionHandle);
            if (Sess != null)
            {
                Sess.addGeneratedObject(hPubKey);
                Sess.addGeneratedObject(hPrivKey);
            }

            // Fills FRSAM, FRSAE and FPublicKeyBlob from the new private object.
            // FDisposeTokenObject is false here, so the drop step at the start of
            // reloadPublicKeyInfo does nothing.
            reloadPublicKeyInfo();
        }
        finally
        {
            // The attribute lists are freed in every case. freeAndNil works through a one-element
            // array, and the result is copied back into the local.
            Object[] refobjarray0 = new Object[1];
            refobjarray0[0] = PubAttrs;
            SBUtils.freeAndNil(refobjarray0);
            PubAttrs = (TElPKCS11AttributeList)refobjarray0[0];
            Object[] refobjarray1 = new Object[1];
            refobjarray1[0] = PrivAttrs;
            SBUtils.freeAndNil(refobjarray1);
            PrivAttrs = (TElPKCS11AttributeList)refobjarray1[0];
        }
    }

    /**
     * Generates a DSA key pair. The domain values come from SBDSA.generateEx, run with Bits and
     * 160 in the same size-then-fill form. Only P, Q and G from the second call go into the public
     * template, and the key pair itself comes from c_GenerateKeyPair with mechanism 16. Everything
     * else mirrors generateRSA: the hook, two serializations per template, the locked module call,
     * handle registration, and reloadPublicKeyInfo.
     */
    protected final void generateDSA(int Bits, long SessionHandle)
    {
        byte[] P = new byte[0];
        byte[] Q = new byte[0];
        byte[] G = new byte[0];
        byte[] Y = new byte[0];
        byte[] X = new byte[0];
        JNI$CK_MECHANISM Mech = null;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Module Module = null;
        TElPKCS11AttributeList PubAttrs = null;
        TElPKCS11AttributeList PrivAttrs = null;
        Object R = null;
        int Size = 0;
        int PrivSize = 0;
        long hParams = 0;
        long hPubKey = 0;
        long hPrivKey = 0;
        int PSize = 0;
        int QSize = 0;
        int GSize = 0;
        int YSize = 0;
        int XSize = 0;

        JNI$Pointer AttrsPin = null;
        JNI$Pointer PrivAttrsPin = null;
        JNI$Pointer MechPin = null;
        hParams = 0;
        hPubKey = 0;
        hPrivKey = 0;
        Module = getModule();
        PSize = 0;
        QSize = 0;
        GSize = 0;
        YSize = 0;
        XSize = 0;
        byte[][] ArrayP = new byte[][]{ P };
        byte[][] ArrayQ = new byte[][]{ Q };
        byte[][] ArrayG = new byte[][]{ G };
        byte[][] ArrayY = new byte[][]{ Y };
        byte[][] ArrayX = new byte[][]{ X };
        int[] ArrayPSize = new int[]{ PSize };
        int[] ArrayQSize = new int[]{ QSize };
        int[] ArrayGSize = new int[]{ GSize };
        int[] ArrayYSize = new int[]{ YSize };
        int[] ArrayXSize = new int[]{ XSize };
        // The first call fills the size outputs. The five arrays are then created with those
        // lengths, and the second call fills them.
        SBDSA.generateEx(Bits, 160, ArrayP, ArrayPSize, ArrayQ, ArrayQSize, ArrayG, ArrayGSize, ArrayY, ArrayYSize, ArrayX, ArrayXSize, new TSBMathProgressFunc(), null);
        P = ArrayP[0];
        PSize = ArrayPSize[0];
        Q = ArrayQ[0];
        QSize = ArrayQSize[0];
        G = ArrayG[0];
        GSize = ArrayGSize[0];
        Y = ArrayY[0];
        YSize = ArrayYSize[0];
        X = ArrayX[0];
        XSize = ArrayXSize[0];
        // Each array is given exactly its reported length before the second call and cut again to
        // the length that call returned.
        P = (byte[])system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
        Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
        G = (byte[])system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
        Y = (byte[])system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
        X = (byte[])system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
        ArrayP = new byte[][]{ P };
        ArrayQ = new byte[][]{ Q };
        ArrayG = new byte[][]{ G };
        ArrayY = new byte[][]{ Y };
        ArrayX = new byte[][]{ X };
        ArrayPSize = new int[]{ PSize };
        ArrayQSize = new int[]{ QSize };
        ArrayGSize = new int[]{ GSize };
        ArrayYSize = new int[]{ YSize };
        ArrayXSize = new int[]{ XSize };
        SBDSA.generateEx(Bits, 160, ArrayP, ArrayPSize, ArrayQ, ArrayQSize, ArrayG, ArrayGSize, ArrayY, ArrayYSize, ArrayX, ArrayXSize, new TSBMathProgressFunc(), null);
        P = ArrayP[0];
        PSize = ArrayPSize[0];
        Q = ArrayQ[0];
        QSize = ArrayQSize[0];
        G = ArrayG[0];
        GSize = ArrayGSize[0];
        Y = ArrayY[0];
        YSize = ArrayYSize[0];
        X = ArrayX[0];
        XSize = ArrayXSize[0];
        P = (byte[])system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
        Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
        G = (byte[])system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
        Y = (byte[])system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
        X = (byte[])system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
        Mech = new JNI$CK_MECHANISM();
        // This mechanism value is what c_GenerateKeyPair receives; no parameter block is passed.
        Mech.mechanism = 16L;
        Mech.pParameter = 0;
        Mech.ulParameterLen = 0;
        PubAttrs = new TElPKCS11AttributeList();
        PrivAttrs = new TElPKCS11AttributeList();
        try
        {
            // P, Q and G are the only domain data sent, and only in the public template. The
            // private template carries flags, plus ID and subject when set.
            PubAttrs.add(1L, true);
            PubAttrs.add(2L, false);
            PubAttrs.add(260L, false);
            PubAttrs.add(266L, true);
            PubAttrs.add(262L, false);
            PubAttrs.add(304L, P);
            PubAttrs.add(305L, Q);
            PubAttrs.add(306L, G);
            PrivAttrs.add(1L, true);
            PrivAttrs.add(2L, true);
            PrivAttrs.add(259L, true);
            PrivAttrs.add(261L, false);
            PrivAttrs.add(264L, true);
            PrivAttrs.add(263L, false);
            // ID and subject are added to both halves under one condition each, so the two halves
            // always agree on them.
            if ((FKeyID != null ? FKeyID.length : 0) > 0)
            {
                PubAttrs.add(258L, FKeyID);
                PrivAttrs.add(258L, FKeyID);
            }

            if ((FKeySubject != null ? FKeySubject.length : 0) > 0)
            {
                PubAttrs.add(257L, FKeySubject);
                PrivAttrs.add(257L, FKeySubject);
            }

            // As in generateRSA, the hook sees both templates before they are sized and copied
            // into native memory.
            doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooGenerateKeyPair, PubAttrs, PrivAttrs);
            Size = 0;
            int[] ArraySize0 = new int[]{ Size };
            PubAttrs.serialize(null, ArraySize0);
            Size = ArraySize0[0];
            PrivSize = 0;
            int[] ArraySize1 = new int[]{ PrivSize };
            PrivAttrs.serialize(null, ArraySize1);
            PrivSize = ArraySize1[0];
            // Both sizes are known before the first native buffer is allocated, and each buffer is
            // freed in its own finally.
            AttrsPin = JNI$Pointer.getInstance(Size);
            try
            {
                ArraySize0 = new int[]{ Size };
                PubAttrs.serialize(AttrsPin, ArraySize0);
                Size = ArraySize0[0];
                PrivAttrsPin = JNI$Pointer.getInstance(PrivSize);
                try
                {
                    ArraySize1 = new int[]{ PrivSize };
                    PrivAttrs.serialize(PrivAttrsPin, ArraySize1);
                    PrivSize = ArraySize1[0];
                    MechPin = Mech.getPointer();
                    try
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                        try
                        {
                            long[] ArrayPHandle = new long[]{ hPubKey };
                            long[] ArrayHandle = new long[]{ hPrivKey };
                            // The handles are copied out only after pkcs11CheckError returns. The
                            // lock is released in the finally whether or not the call succeeds.
                            SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 59, SBPKCS11Base.c_GenerateKeyPair(Module.getHLib(), SessionHandle, MechPin, AttrsPin,
                                    PubAttrs.getCount(), PrivAttrsPin, PrivAttrs.getCount(), ArrayPHandle, ArrayHandle));
                            hPubKey = ArrayPHandle[0];
                            hPrivKey = ArrayHandle[0];
                        }
                        finally
                        {
                            ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                        }
                    }
                    finally
                    {
                        MechPin.free();
                    }
                }
                finally
                {
                    PrivAttrsPin.free();
                }
            }
            finally
            {
                AttrsPin.free();
            }

            // As in generateRSA, fields are set only after a successful call. reloadPublicKeyInfo
            // then reads P, Q and G from the private object and Y from FPubHandle.
            FAlgorithm = 29698;
            FHandle = hPrivKey;
            FPubHandle = hPubKey;
            FSessionHandle = SessionHandle;
            // Both new handles are registered with the session when it is found, and neither is
            // marked disposable.
            Sess = Module.getSessionByHandle(SessionHandle);
            if (Sess != null)
            {
                Sess.addGeneratedObject(hPubKey);
                Sess.addGeneratedObject(hPrivKey);
            }

            reloadPublicKeyInfo();
        }
        finally
        {
            Object[] refobjarray0 = new Object[1];
            refobjarray0[0] = PubAttrs;
            SBUtils.freeAndNil(refobjarray0);
            PubAttrs = (TElPKCS11AttributeList)refobjarray0[0];
            Object[] refobjarray1 = new Object[1];
            refobjarray1[0] = PrivAttrs;
            SBUtils.freeAndNil(refobjarray1);
            PrivAttrs = (TElPKCS11AttributeList)refobjarray1[0];
        }
    }

    /**
     * Generates an EC key pair on the curve CurveOID, or on SB_OID_EC_SECP256R1 when CurveOID is
     * empty or null. The curve enters the public template through normalizeCurveOID, so a bare OID
     * body and one already carrying its header produce the same attribute. The key is always
     * recorded as 29702, whichever EC value generate was called with. The curve is stored in
     * FCurveOID before reloadPublicKeyInfo, so it survives when the token returns no curve
     * attribute.
     */
    protected final void generateECDSA(byte[] CurveOID, long SessionHandle)
    {
        byte[] ActualCurveOID = new byte[0];
        JNI$CK_MECHANISM Mech = null;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Module Module = null;
        TElPKCS11AttributeList PubAttrs = null;
        TElPKCS11AttributeList PrivAttrs = null;
        Object R = null;
        int Size = 0;
        int PrivSize = 0;
        long hParams = 0;
        long hPubKey = 0;
        long hPrivKey = 0;

        JNI$Pointer AttrsPin = null;
        JNI$Pointer PrivAttrsPin = null;
        JNI$Pointer MechPin = null;
        Module = getModule();
        Mech = new JNI$CK_MECHANISM();
        hParams = 0;
        hPubKey = 0;
        hPrivKey = 0;
        if ((CurveOID != null ? CurveOID.length : 0) != 0)
        {
            // A copy is taken, so later writes to the caller's array cannot reach FCurveOID.
            ActualCurveOID = SBUtils.cloneArray(CurveOID);
        }
        else
        {
            ActualCurveOID = SBUtils.cloneArray(SBConstants.SB_OID_EC_SECP256R1);
        }

        // This mechanism value takes no parameter block, so the curve travels only as a template
        // attribute.
        Mech.mechanism = 4160L;
        Mech.pParameter = 0;
        Mech.ulParameterLen = 0;
        PubAttrs = new TElPKCS11AttributeList();
        PrivAttrs = new TElPKCS11AttributeList();

        try
        {
            // The public template carries the curve. The private one has only flags, plus ID and
            // subject when set.
            PubAttrs.add(1L, true);
            PubAttrs.add(266L, true);
            PubAttrs.add(384L, normalizeCurveOID(ActualCurveOID));
            PrivAttrs.add(1L, true);
            PrivAttrs.add(2L, true);
            PrivAttrs.add(259L, true);
            PrivAttrs.add(264L, true);
            if ((FKeyID != null ? FKeyID.length : 0) > 0)
            {
                PubAttrs.add(258L, FKeyID);
                PrivAttrs.add(258L, FKeyID);
            }

            if ((FKeySubject != null ? FKeySubject.length : 0) > 0)
            {
                PubAttrs.add(257L, FKeySubject);
                PrivAttrs.add(257L, FKeySubject);
            }

            // The hook may still change the curve attribute, since serialization happens
            // afterwards.
            doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooGenerateKeyPair, PubAttrs, PrivAttrs);
            Size = 0;
            int[] ArraySize0 = new int[]{ Size };
            PubAttrs.serialize(null, ArraySize0);
            Size = ArraySize0[0];
            PrivSize = 0;
            int[] ArraySize1 = new int[]{ PrivSize };
            PrivAttrs.serialize(null, ArraySize1);
            PrivSize = ArraySize1[0];
            AttrsPin = JNI$Pointer.getInstance(Size);
            try
            {
                ArraySize0 = new int[]{ Size };
                PubAttrs.serialize(AttrsPin, ArraySize0);
                Size = ArraySize0[0];
                PrivAttrsPin = JNI$Pointer.getInstance(PrivSize);
                try
                {
                    ArraySize1 = new int[]{ PrivSize };
                    PrivAttrs.serialize(PrivAttrsPin, ArraySize1);
                    PrivSize = ArraySize1[0];
                    MechPin = Mech.getPointer();
                    try
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                        try
                        {
                            long[] ArrayPHandle = new long[]{ hPubKey };
                            long[] ArrayHandle = new long[]{ hPrivKey };
                            SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 59, SBPKCS11Base.c_GenerateKeyPair(Module.getHLib(), SessionHandle, MechPin, AttrsPin,
                                    PubAttrs.getCount(), PrivAttrsPin, PrivAttrs.getCount(), ArrayPHandle, ArrayHandle));
                            hPubKey = ArrayPHandle[0];
                            hPrivKey = ArrayHandle[0];
                        }
                        finally
                        {
                            ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                        }
                    }
                    finally
                    {
                        MechPin.free();
                    }
                }
                finally
                {
                    PrivAttrsPin.free();
                }
            }
            finally
            {
                AttrsPin.free();
            }

            // Fixing 29702 here means getBits and the EC branches of reloadPublicKeyInfo,
            // exportPublic and equals all take the EC path.
            FAlgorithm = 29702;
            FHandle = hPrivKey;
            FPubHandle = hPubKey;
            FSessionHandle = SessionHandle;
            // FCurveOID keeps the caller's form of the OID, wrapped or bare, until
            // reloadPublicKeyInfo replaces it with the value read back.
            FCurveOID = SBUtils.cloneArray(ActualCurveOID);
            Sess = Module.getSessionByHandle(SessionHandle);
            if (Sess != null)
            {
                Sess.addGeneratedObject(hPubKey);
                Sess.addGeneratedObject(hPrivKey);
            }

            reloadPublicKeyInfo();
        }
        finally
        {
            Object[] refobjarray0 = new Object[1];
            refobjarray0[0] = PubAttrs;
            SBUtils.freeAndNil(refobjarray0);
            PubAttrs = (TElPKCS11AttributeList)refobjarray0[0];
            Object[] refobjarray1 = new Object[1];
            refobjarray1[0] = PrivAttrs;
            SBUtils.freeAndNil(refobjarray1);
            PrivAttrs = (TElPKCS11AttributeList)refobjarray1[0];
        }
    }

    /**
     * Creates a secret key object in SessionHandle with c_GenerateKey and mechanism 848, with a
     * value length of Bits >>> 3 bytes. An object this key already holds is dropped first. The
     * session is found by a linear scan of the module's sessions, and no match throws. The new
     * object is marked disposable, so reset or a later drop removes it. FAlgorithm becomes 28706
     * whatever algorithm generate was asked for.
     */
    protected final void generateSecretKey(int Bits, long SessionHandle)
    {

        Object R = null;
        TElPKCS11AttributeList Attrs = null;
        long hKey = 0;
        TElPKCS11Module Module = null;
        int Size = 0;
        TElPKCS11SessionInfo Sess = null;
        int Index = 0;
        JNI$Pointer AttrBufPin = null;
        JNI$Pointer MechPin = null;
        hKey = 0;
        // The drop removes the old object from the session only if this key owns it; otherwise it
        // just forgets the handle.
        if (FHandle != 0)
            dropObject();

        Module = getModule();
        Sess = null;
        // The scan uses the SessionHandle argument, not FSessionHandle, which generate's reset has
        // just set to 0.
        for (int index = 0, endIndex = (Module.getSessionCount()) - 1; index <= endIndex; index++)
        {
            if (Module.getSession(index).getHandle() == SessionHandle)
            {
                Sess = Module.getSession(index);
                break;
            }
        }

        if (Sess != null)
        {
            JNI$CK_MECHANISM Mech = new JNI$CK_MECHANISM();
            Mech.mechanism = 848L;
            Mech.pParameter = 0;
            Mech.ulParameterLen = 0;
            Attrs = new TElPKCS11AttributeList();
            try
            {
                // Attribute 1 is false here, while the key-pair generators set it true. Attribute
                // 0 is given 4 as a numeric value.
                Attrs.add(1L, false);
                Attrs.add(2L, true);
                Attrs.add(0L, 4L);
                Attrs.add(260L, true);
                Attrs.add(261L, true);
                if ((FKeyID != null ? FKeyID.length : 0) > 0)
                    Attrs.add(258L, FKeyID);

                if ((FKeySubject != null ? FKeySubject.length : 0) > 0)
                    Attrs.add(257L, FKeySubject);

                // Bits becomes bytes through an unsigned shift: 256 gives 32 and 128 gives 16,
                // while 130 also gives 16 because the remainder bits are dropped.
                Attrs.add(353L, Bits >>> 3);
                // Unlike acquireObject, the generated template is handed to the hook as the first
                // set, with null as the second.
                doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooGenerateKey, Attrs, null);
                Size = 0;
                int[] ArraySize = new int[]{ Size };
                Attrs.serialize(null, ArraySize);
                Size = ArraySize[0];
                AttrBufPin = JNI$Pointer.getInstance(Size);
                try
                {
                    ArraySize = new int[]{ Size };
                    Attrs.serialize(AttrBufPin, ArraySize);
                    Size = ArraySize[0];
                    MechPin = Mech.getPointer();
                    try
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                        try
                        {
                            long[] ArrayHKey = new long[]{ hKey };
                            // The call result is passed to pkcs11CheckError with the library
                            // handle and 58 before the new handle is copied out.
                            SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 58, SBPKCS11Base.c_GenerateKey(Module.getHLib(), SessionHandle, MechPin, AttrBufPin,
                                    Attrs.getCount(), ArrayHKey));
                            hKey = ArrayHKey[0];
                        }
                        finally
                        {
                            ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                        }
                    }
                    finally
                    {
                        MechPin.free();
                    }
                }
                finally
                {
                    AttrBufPin.free();
                }

                // The index returned by addGeneratedObject is used after the template is freed to
                // fetch that entry's handle, which becomes FHandle.
                Index = Sess.addGeneratedObject(hKey);
                FDisposeTokenObject = true;
            }
            finally
            {
                Object[] refobjarray0 = new Object[1];
                refobjarray0[0] = Attrs;
                SBUtils.freeAndNil(refobjarray0);
                Attrs = (TElPKCS11AttributeList)refobjarray0[0];
            }

            FHandle = Sess.getObject(Index).getHandle();
            FSessionHandle = SessionHandle;
            // FSessionHandle is set from the argument here, so getSession and dropObject work on
            // this key afterwards.
            FAlgorithm = 28706;
        }
        else
            throw new EElPKCS11CryptoProviderError(88104, "PKCS#11 session not found");
    }

    /**
     * Returns the module of a TElPKCS11CryptoProvider. Any other provider type, or one without a
     * module, throws the same not-found error, so callers use the result without a null check.
     */
    protected final TElPKCS11Module getModule()
    {
        TElPKCS11Module result = null;
        result = null;
        if (FCryptoProvider instanceof TElPKCS11CryptoProvider)
        {
            if (((TElPKCS11CryptoProvider)FCryptoProvider).FModule != null)
                result = ((TElPKCS11CryptoProvider)FCryptoProvider).FModule;
        }

        if (result == null)
            throw new EElPKCS11CryptoProviderError(88105, "PKCS#11 module not found");

        return result;
    }

    /**
     * Finds FSessionHandle among the module's sessions by linear scan and returns the first match.
     * No match throws, and that includes an unset handle of 0 when no session has that handle.
     * Many methods here call it first, so an unbound key fails early with this error.
     */
    protected final TElPKCS11SessionInfo getSession()
    {
        TElPKCS11SessionInfo result = null;
        TElPKCS11Module Module = null;
        result = null;
        Module = getModule();
        for (int index = 0, endIndex = (Module.getSessionCount()) - 1; index <= endIndex; index++)
        {
            if (Module.getSession(index).getHandle() == FSessionHandle)
            {
                result = Module.getSession(index);
                break;
            }
        }

        if (result == null)
            throw new EElPKCS11CryptoProviderError(88104, "PKCS#11 session not found");

        return result;
    }

    /**
     * Creates the object for a symmetric or MAC key when none exists yet. InitialValue becomes the
     * key bytes, and an empty or null value is replaced by 32 zero bytes. The object's key type is
     * 16, the type isGenericSecret tests for, and it is marked disposable so dropObject later
     * removes it. For public-key algorithms nothing is created and FHandle stays 0. Any other
     * algorithm throws, and so does a call made while FHandle is already set.
     */
    protected final void acquireObject(boolean Token, byte[] InitialValue)
    {
        byte[] KeyData = new byte[0];
        TElPKCS11SessionInfo Sess = null;
        Object R = null;
        int Index = 0;
        TElPKCS11AttributeList Attrs = null;
        int KeySize = 0;
        if (FHandle == 0)
        {
            Sess = getSession();
            // Symmetric and MAC algorithms share one path. Every key created here gets the same
            // key type whatever the algorithm.
            if (SBConstants.isSymmetricKeyAlgorithm(FAlgorithm) || SBConstants.isMACAlgorithm(FAlgorithm))
            {
                Attrs = new TElPKCS11AttributeList();
                try
                {
                    Attrs.add(256L, 16L);
                    KeySize = InitialValue != null ? InitialValue.length : 0;
                    if (KeySize <= 0)
                    {
                        KeyData = (byte[])system.fpc_setlength_dynarr_generic(KeyData, new byte[32], false, true);
                        SBUtils.fillByteArray(KeyData, 0, 32, (byte)0);
                    }
                    else
                        KeyData = InitialValue;

                    Attrs.add(17L, KeyData);
                    // The hook receives the template as the second set with null as the first,
                    // matching the private-key creation in importSecret and
                    // createRealSymmetricKeyCopy.
                    doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreateSecretKey, null, Attrs);
                    ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                    try
                    {
                        // addObject receives Token from the caller, and setValue always passes
                        // false. The index it returns is used after the list is freed to read the
                        // new handle.
                        Index = Sess.addObject(TSBPKCS11ObjectType.otSecretKey, Token, true, true, Attrs);
                    }
                    finally
                    {
                        ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                    }

                    // Marking the key disposable here is what makes setValue, reset and Destroy
                    // remove this object again.
                    FDisposeTokenObject = true;
                }
                finally
                {
                    Object[] refobjarray0 = new Object[1];
                    refobjarray0[0] = Attrs;
                    SBUtils.freeAndNil(refobjarray0);
                    Attrs = (TElPKCS11AttributeList)refobjarray0[0];
                }

                FHandle = Sess.getObject(Index).getHandle();
            }
            else
            {
                // A public-key algorithm is accepted without creating anything, since its objects
                // come from generate or the import methods.
                if (!SBConstants.isPublicKeyAlgorithm(FAlgorithm))
                    throw new EElPKCS11CryptoProviderError(88081, getAlgorithm(), "Unsupported algorithm (%d)", getAlgorithm());
            }
        }
        else
            throw new EElPKCS11CryptoProviderError(88108, "Object already acquired");
    }

    /**
     * Releases FHandle. A key that does not own its object only forgets the handle and leaves the
     * object in the session. An owned object is looked up and removed under the provider's lock.
     * The inner finally clears FHandle and FDisposeTokenObject even when removeObject throws, so
     * reset and Destroy do not try the same removal again. FPubHandle is never touched here.
     */
    protected final void dropObject()
    {
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        if (FHandle != 0)
        {
            if (!FDisposeTokenObject)
                FHandle = 0;
            else
            {
                Sess = getSession();
                ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                try
                {
                    // getSession runs before the lock is entered, so a key with no session throws
                    // before any state changes.
                    Obj = Sess.getObjectByHandle(FHandle);
                    try
                    {
                        Sess.removeObject(Obj);
                    }
                    finally
                    {
                        FHandle = 0;
                        FDisposeTokenObject = false;
                    }
                }
                finally
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                }
            }
        }
    }

    /**
     * True only when the FHandle object is a secret-key object with PKCS#11 key type 16, the type
     * acquireObject gives the keys it creates. getSession throws for a key without a session
     * before the check.
     */
    protected final boolean isGenericSecret()
    {
        boolean result = false;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        Sess = getSession();
        Obj = Sess.getObjectByHandle(FHandle);
        if (!(Obj instanceof TElPKCS11SecretKeyObject) || ((TElPKCS11SecretKeyObject)Obj).getPKCS11KeyType() != 16L)
            result = false;
        else
            result = true;

        return result;
    }

    /**
     * Creates a new secret-key object that holds this generic secret's value, typed for
     * RealAlgorithm and Mode, and returns its handle. Mode 0 or 2 counts as padded in the
     * converter lookup. The entry found supplies the key type, and getValue supplies the bytes. An
     * unknown combination throws the unsupported-algorithm error, and a key that is not a generic
     * secret throws before any value is read. The new handle is not stored in any field of this
     * key.
     */
    protected final long createRealSymmetricKeyCopy(int RealAlgorithm, int Mode)
    {
        byte[] KeyValue = new byte[0];
        byte[] KeyData = new byte[0];
        long result = 0;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11AlgorithmInfo Info = null;
        int Idx = 0;
        Object R = null;
        TElPKCS11AttributeList Attrs = null;
        boolean PaddingUsed = false;
        if (!isGenericSecret())
            throw new EElPKCS11CryptoProviderError(88103, "Object is not a generic secret key");

        Sess = getSession();
        Sess.getObjectByHandle(FHandle);
        KeyValue = SBUtils.cloneArray(getValue());
        // Worked case: Mode 0 and Mode 2 set PaddingUsed to true and every other mode sets it
        // false. The flag is the last argument of the converter's find.
        PaddingUsed = (Mode == 0 || Mode == 2);
        // A negative index from find means no entry for this algorithm, mode and padding, and
        // leads to the error at the end.
        Idx = SBPKCS11Base.pkcs11AlgorithmConverter().find(RealAlgorithm, Mode, 1, PaddingUsed);
        if (Idx >= 0)
        {
            Info = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(Idx);
            Attrs = new TElPKCS11AttributeList();
            try
            {
                Attrs.add(256L, Info.getKeyMechanism());
                KeyData = KeyValue;
                Attrs.add(17L, KeyData);
                doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreateSecretKey, null, Attrs);
                ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                try
                {
                    // The copy is added with false as the token flag, under the provider's lock.
                    // The handle is read from the returned index before the lock is released.
                    Idx = Sess.addObject(TSBPKCS11ObjectType.otSecretKey, false, true, true, Attrs);
                    result = Sess.getObject(Idx).getHandle();
                }
                finally
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                }
            }
            finally
            {
                Object[] refobjarray0 = new Object[1];
                refobjarray0[0] = Attrs;
                SBUtils.freeAndNil(refobjarray0);
                Attrs = (TElPKCS11AttributeList)refobjarray0[0];
            }

        }
        else
            throw new EElPKCS11CryptoProviderError(88081, RealAlgorithm, "Unsupported algorithm (%d)", RealAlgorithm);

        return result;
    }

    /**
     * Reads a boolean parameter by name and returns Def when Pars is null or the name is absent.
     * When the name is found, Def is also handed to getBoolFromBuffer as its fallback.
     */
    protected final boolean getBoolParameter(TElCPParameters Pars, byte[] ParName, boolean Def)
    {
        boolean result = false;
        int Idx = 0;
        result = Def;
        if (Pars != null)
        {
            Idx = Pars.indexOf(ParName);
            if (Idx >= 0)
                result = SBCryptoProvUtils.getBoolFromBuffer(Pars.getValue(Idx), Def);

        }

        return result;
    }

    /**
     * Same lookup for byte values. A found value is copied, but the default comes back as the
     * caller's own array, not as a copy.
     */
    protected final byte[] getBufferTypeParameter(TElCPParameters Pars, byte[] ParName, byte[] Def)
    {
        byte[] result = new byte[0];
        int Idx = 0;
        result = Def;
        if (Pars != null)
        {
            Idx = Pars.indexOf(ParName);
            if (Idx >= 0)
                result = SBUtils.cloneArray(Pars.getValue(Idx));

        }

        return result;
    }

    /**
     * Rebuilds FPublicKeyBlob from FRSAM and FRSAE for RSA keys and leaves it untouched for any
     * other algorithm. The size query always runs with the raw flag false, while the real encode
     * uses RawPublicKey. A failed encode throws a key error through sneaky, and otherwise the blob
     * is cut to the length the encoder reported.
     */
    protected final void recalculatePublicKeyBlob(boolean RawPublicKey)
    {
        int OutSize = 0;
        if (FAlgorithm == 29697)
        {
            OutSize = 0;
            byte[][] ArrayOut = new byte[][]{ FPublicKeyBlob };
            int[] ArrayOutSize = new int[]{ OutSize };
            SBRSA.encodePublicKey(FRSAM, FRSAE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ArrayOut, ArrayOutSize, false);
            FPublicKeyBlob = ArrayOut[0];
            OutSize = ArrayOutSize[0];
            FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[OutSize], false, true);
            ArrayOut = new byte[][]{ FPublicKeyBlob };
            ArrayOutSize = new int[]{ OutSize };
            boolean Encoded = SBRSA.encodePublicKey(FRSAM, FRSAE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ArrayOut, ArrayOutSize, RawPublicKey);
            FPublicKeyBlob = ArrayOut[0];
            OutSize = ArrayOutSize[0];
            if (!Encoded)
                throw sneaky(new EElCryptoKeyError(88094, "Primitive operation failed"));

            FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[OutSize], false, true);
        }

    }

    // Wraps the OID into an ASN.1 OBJECT IDENTIFIER header unless it already carries one
    protected final byte[] normalizeCurveOID(byte[] OID)
    {
        byte[] result = new byte[0];
        boolean cond = false;
        // Worked cases: an input starting with asn1ObjectTag whose second byte equals its length
        // minus 2 (tag, 8, then eight bytes) is returned as a copy. A bare 8-byte body gets the
        // header bytes asn1ObjectTag and 8 in front and comes back 10 bytes long. Inputs shorter
        // than 2 bytes are always wrapped.
        int OIDLen = OID != null ? OID.length : 0;
        cond = false;
        if (OIDLen >= 2)
        {
            if ((asn1ObjectTag & 0xff) == (OID[0] & 0xff))
            {
                if ((OID[1] & 0xff) == (OIDLen - 2))
                    cond = true;

            }

        }

        if (!cond)
        {
            // The result holds the two header bytes followed by the whole input, which sbMove
            // copies starting at index 2.
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[OIDLen + 2], false, true);
            result[0] = (byte)(asn1ObjectTag & 0xff);
            // The length byte keeps only the low 8 bits of OIDLen.
            result[1] = (byte)(OIDLen & 0xff);
            SBUtils.sbMove(OID, 0, result, 2, OIDLen);
        }
        else
            result = SBUtils.cloneArray(OID);

        return result;
    }

    /**
     * Looks the bit size up by FCurveOID in the provider's EC parameters directory. getBits uses
     * it for both EC algorithm values instead of counting bytes.
     */
    protected final int getECKeyBits()
    {
        int result = 0;
        result = SBCryptoProvPKCS11.pkcs11ECParamsDirectory().getKeyBits(FCurveOID);
        return result;
    }

    /**
     * Gives the provider's attributes-prepared event, when one is assigned, the templates before
     * they are used, passing the key as both sender and subject. PubSet and PrivSet are the live
     * lists, so the handler's changes go straight into what is serialized or added. For other
     * provider types, or when no handler is assigned, nothing happens.
     */
    protected final void doAttributesPrepared(TSBPKCS11CryptoObjectOperation Operation, TElPKCS11AttributeList PubSet, TElPKCS11AttributeList PrivSet)
    {
        if (FCryptoProvider instanceof TElPKCS11CryptoProvider)
        {
            // A handler counts as assigned when its method code is non-null.
            if (((TSBPKCS11CryptoProviderAttributesPreparedEvent)((TElPKCS11CryptoProvider)FCryptoProvider).FOnAttributesPrepared).method.code != null)
                ((TSBPKCS11CryptoProviderAttributesPreparedEvent)((TElPKCS11CryptoProvider)FCryptoProvider).FOnAttributesPrepared).invoke(this, this, Operation, PubSet, PrivSet);

        }

    }

    /**
     * Decides whether the key can act as a public key. Without FHandle, it checks the class of the
     * FPubHandle object, or, when there are no handles at all, whether an in-memory public key was
     * imported. With FHandle, an RSA key counts as public when that object is a public or private
     * key object. Other algorithms need a public-key object at FHandle, or failing that at
     * FPubHandle.
     */
    public boolean getIsPublic()
    {
        boolean result = false;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        if (FHandle == 0)
        {
            if (FPubHandle == 0)
            {
                if (!FInMemoryPublicKey)
                    result = false;
                else
                    result = true;

            }
            else
            {
                Sess = getSession();
                Obj = Sess.getObjectByHandle(FPubHandle);
                result = (Obj instanceof TElPKCS11PublicKeyObject);
            }

        }
        else
        {
            // Once FHandle is set, a session is required, and getSession throws without one.
            Sess = getSession();
            Obj = Sess.getObjectByHandle(FHandle);
            if (FAlgorithm != 29697)
            {
                result = (Obj instanceof TElPKCS11PublicKeyObject);
                if ((!result) && FPubHandle != 0)
                {
                    Obj = Sess.getObjectByHandle(FPubHandle);
                    result = (Obj instanceof TElPKCS11PublicKeyObject);
                }

            }
            else
            {
                if ((!(Obj instanceof TElPKCS11PublicKeyObject)) && !(Obj instanceof TElPKCS11PrivateKeyObject))
                    result = false;
                else
                    result = true;

            }

        }

        return result;
    }

    /**
     * True when the FHandle object is a private or secret key object. getSession runs first, so a
     * key without a valid session throws instead of answering false.
     */
    public boolean getIsSecret()
    {
        boolean result = false;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        Object R = null;
        Sess = getSession();
        Obj = Sess.getObjectByHandle(FHandle);
        if (!(Obj instanceof TElPKCS11PrivateKeyObject) && !(Obj instanceof TElPKCS11SecretKeyObject))
            result = false;
        else
            result = true;

        return result;
    }

    /**
     * Exportability depends only on a non-empty FPrivateKeyBlob, not on any flag of the token
     * object.
     */
    public boolean getIsExportable()
    {
        boolean result = false;
        if ((FPrivateKeyBlob != null ? FPrivateKeyBlob.length : 0) <= 0)
            result = false;
        else
            result = true;

        return result;
    }

    /**
     * Both answers are constants; neither looks at the token.
     */
    public boolean getIsPersistent()
    {
        boolean result = false;
        result = true;
        return result;
    }

    public boolean getIsValid()
    {
        boolean result = false;
        result = true;
        return result;
    }

    /**
     * Worked values: RSA with a 256-byte FRSAM gives 256 << 3 = 2048, and DSA with a 128-byte
     * FDSAP gives 1024. RSA and DSA answer 0 while FPublicKeyBlob is empty, even with filled
     * component arrays. The EC values ask getECKeyBits, and any other algorithm gives 0.
     */
    public int getBits()
    {
        int result = 0;
        switch (FAlgorithm)
        {
            case 29701:
            case 29702:
                result = getECKeyBits();
                break;
            default:
                if ((FPublicKeyBlob != null ? FPublicKeyBlob.length : 0) <= 0)
                    result = 0;
                else if (FAlgorithm == 29697)
                    result = (FRSAM != null ? FRSAM.length : 0) << 3;
                else if (FAlgorithm == 29698)
                    result = (FDSAP != null ? FDSAP.length : 0) << 3;
                else
                    result = 0;

                break;
        }
        return result;
    }

    public int getAlgorithm()
    {
        int result = 0;
        result = FAlgorithm;
        return result;
    }

    /**
     * No key storage is attached to these keys; the result is always null.
     */
    public TElCustomCryptoKeyStorage getKeyStorage()
    {
        TElCustomCryptoKeyStorage result = null;
        result = null;
        return result;
    }

    /**
     * Mode is not supported, so both accessors always throw and the local result is never
     * returned.
     */
    public int getMode()
    {
        int result = 0;
        throw new EElPKCS11CryptoProviderError(88066, "Feature not available");
    }

    public void setMode(int Value)
    {
        throw new EElPKCS11CryptoProviderError(88066, "Feature not available");
    }

    public byte[] getIV()
    {
        byte[] result = new byte[0];
        result = FIV;
        return result;
    }

    public void setIV(byte[] Value)
    {
        FIV = SBUtils.cloneArray(Value);
    }

    /**
     * Reads the key bytes of a symmetric or MAC key from attribute 17 of its secret-key object,
     * the attribute acquireObject writes, and returns a copy. Asymmetric algorithms throw. A key
     * with no object yet returns an empty array, and an object of another class throws.
     */
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        TElPKCS11Object Obj = null;
        if (!SBConstants.isSymmetricKeyAlgorithm(FAlgorithm) && !SBConstants.isMACAlgorithm(FAlgorithm))
            throw new EElPKCS11CryptoProviderError(88103, "Cannot access value for a non-symmetric key algorithm");

        if (FHandle == 0)
            result = SBUtils.emptyArray();
        else
        {
            Obj = getSession().getObjectByHandle(FHandle);
            if (!(Obj instanceof TElPKCS11SecretKeyObject))
                throw new EElPKCS11CryptoProviderError(88102, "Object is not a secret key");

            result = SBUtils.cloneArray(((TElPKCS11SecretKeyObject)Obj).getAttribute(17L));
        }

        return result;
    }

    /**
     * Replaces the key bytes by dropping any current object and calling acquireObject with false
     * as the token flag. Asymmetric algorithms throw before anything is dropped. An empty Value
     * ends up with the 32-byte zero-filled default.
     */
    public void setValue(byte[] Value)
    {
        if (!SBConstants.isSymmetricKeyAlgorithm(FAlgorithm) && !SBConstants.isMACAlgorithm(FAlgorithm))
            throw new EElPKCS11CryptoProviderError(88103, "Cannot access value for a non-symmetric key algorithm");

        // Dropping first is required, because acquireObject throws when FHandle is already set.
        if (FHandle != 0)
            dropObject();

        acquireObject(false, Value);
    }

    /**
     * Returns a key that can act as the public half. An in-memory public key is first written to
     * the session as a forced, non-persistent object, and this key is repointed at it. Otherwise,
     * with no FHandle, FPubHandle is adopted as FHandle and this key is returned, or null when
     * neither handle is set. With FHandle set, its object must be a public or private key, and
     * anything else throws. For a private key the public object is looked up by subject or ID, or
     * by FPubHandle when the private object carries neither. Whenever an object results, the
     * provider creates a new key of the same algorithm, and setKeyProp gives it that object's
     * handle.
     */
    protected final TElCustomCryptoKey getPublic()
    {
        TElCustomCryptoKey result = null;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        TElCPParameters Pars = null;
        result = null;
        if (!FInMemoryPublicKey)
        {
            Sess = getSession();
            // getSession runs even on the path that only adopts FPubHandle, so a key without a
            // session throws here.
            if (FHandle == 0)
            {
                if (FPubHandle != 0)
                {
                    FHandle = FPubHandle;
                    result = this;
                }
            }
            else
            {
                Obj = Sess.getObjectByHandle(FHandle);
                if (!(Obj instanceof TElPKCS11PublicKeyObject))
                {
                    if (!(Obj instanceof TElPKCS11PrivateKeyObject))
                        throw new EElPKCS11CryptoProviderError(88102, "Object is not a private key");

                    byte[] Subject = ((TElPKCS11PrivateKeyObject)Obj).getSubject();
                    byte[] KeyID = ((TElPKCS11PrivateKeyObject)Obj).getKeyID();
                    // Lengths are taken from the getters' results, so a null subject or ID counts
                    // the same as an empty one.
                    if ((Subject != null ? Subject.length : 0) <= 0 && (KeyID != null ? KeyID.length : 0) <= 0)
                    {
                        if (FPubHandle != 0)
                            Obj = Sess.getObjectByHandle(FPubHandle);

                    }
                    else
                        Obj = Sess.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPublicKey, ((TElPKCS11PrivateKeyObject)Obj).getSubject(),
                                ((TElPKCS11PrivateKeyObject)Obj).getKeyID());
                }
                else
                    result = this;

                if (Obj != null)
                {
                    // createKey receives FAlgorithm with 0 and no parameters. A null result is
                    // returned as is, without setting any property.
                    result = getCryptoProvider().createKey(FAlgorithm, 0, null);
                    if (result != null)
                        ((TElPKCS11CryptoKey)result).setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE),
                                SBCryptoProvUtils.getBufferFromInt64(Obj.getHandle()));

                }

            }

        }
        else
        {
            // The two parameters make importPublic skip the delayed path and add a non-persistent
            // object. FPubHandle then holds it, and it becomes FHandle as well. importPublic
            // throws if FPubHandle is already set.
            Pars = new TElCPParameters();
            try
            {
                Pars.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION), SBCryptoProvUtils.getBufferFromBool(true), (byte)0);
                Pars.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PERSISTENT), SBCryptoProvUtils.getBufferFromBool(false), (byte)0);
                importPublic(FPublicKeyBlob, 0, FPublicKeyBlob != null ? FPublicKeyBlob.length : 0, Pars);
                FHandle = FPubHandle;
                result = this;
            }
            finally
            {
                Object[] refobjarray0 = new Object[1];
                refobjarray0[0] = Pars;
                SBUtils.freeAndNil(refobjarray0);
                Pars = (TElCPParameters)refobjarray0[0];
            }

        }

        return result;
    }

    /**
     * FHandle is zeroed before reset, so reset's dropObject check finds nothing.
     * FECDomainParameters has to exist before reset, which calls its reset.
     */
    public TElPKCS11CryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
        FHandle = 0;
        FSessionHandle = 0;
        FECDomainParameters = new TElECDomainParameters();
        reset();
    }

    /**
     * Drops any owned object through reset, frees the domain parameters, releases the byte arrays
     * in two batches, and ends with the inherited Destroy. reset must run before freeAndNil,
     * because it calls FECDomainParameters.reset, which would otherwise run on null.
     */
    @Override
    public void Destroy()
    {
        reset();
        Object[] refobjarray0 = new Object[1];
        refobjarray0[0] = FECDomainParameters;
        SBUtils.freeAndNil(refobjarray0);
        FECDomainParameters = (TElECDomainParameters)refobjarray0[0];
        byte[][] ArrayPrivateKeyBlob = new byte[][]{ FPrivateKeyBlob };
        byte[][] ArrayPublicKeyBlob = new byte[][]{ FPublicKeyBlob };
        byte[][] ArrayRSAM = new byte[][]{ FRSAM };
        byte[][] ArrayRSAE = new byte[][]{ FRSAE };
        byte[][] ArrayDSAP = new byte[][]{ FDSAP };
        byte[][] ArrayDSAQ = new byte[][]{ FDSAQ };
        byte[][] ArrayDSAG = new byte[][]{ FDSAG };
        byte[][] ArrayDSAY = new byte[][]{ FDSAY };
        SBUtils.releaseArrays(ArrayPrivateKeyBlob, ArrayPublicKeyBlob, ArrayRSAM, ArrayRSAE, ArrayDSAP, ArrayDSAQ, ArrayDSAG, ArrayDSAY);
        FPrivateKeyBlob = ArrayPrivateKeyBlob[0];
        FPublicKeyBlob = ArrayPublicKeyBlob[0];
        FRSAM = ArrayRSAM[0];
        FRSAE = ArrayRSAE[0];
        FDSAP = ArrayDSAP[0];
        FDSAQ = ArrayDSAQ[0];
        FDSAG = ArrayDSAG[0];
        FDSAY = ArrayDSAY[0];
        byte[][] ArrayIV = new byte[][]{ FIV };
        byte[][] ArrayKeyID = new byte[][]{ FKeyID };
        byte[][] ArrayKeySubject = new byte[][]{ FKeySubject };
        byte[][] ArrayCurveOID = new byte[][]{ FCurveOID };
        byte[][] ArrayECQ = new byte[][]{ FECQ };
        byte[][] ArrayECD = new byte[][]{ FECD };
        SBUtils.releaseArrays(ArrayIV, ArrayKeyID, ArrayKeySubject, ArrayCurveOID, ArrayECQ, ArrayECD);
        FIV = ArrayIV[0];
        FKeyID = ArrayKeyID[0];
        FKeySubject = ArrayKeySubject[0];
        FCurveOID = ArrayCurveOID[0];
        FECQ = ArrayECQ[0];
        FECD = ArrayECD[0];
        super.Destroy();
    }

    /**
     * Returns the key to its unbound state. An owned object is removed through dropObject, every
     * handle becomes 0, the blobs, IV and EC values are emptied, FAlgorithm goes to 32767, and the
     * EC domain parameters are cleared. FKeyID, FKeySubject and the RSA and DSA component arrays
     * are not cleared, so they survive into the next generate.
     */
    public void reset()
    {
        if (FHandle != 0)
            dropObject();

        FHandle = 0;
        FPubHandle = 0;
        FSessionHandle = 0;
        FPrivateKeyBlob = new byte[0];
        FPublicKeyBlob = new byte[0];
        FRawPublicKey = false;
        FAlgorithm = 32767;
        FDisposeTokenObject = false;
        FIV = new byte[0];
        FInMemoryPublicKey = false;
        FCurveOID = SBUtils.emptyArray();
        FECQ = new byte[0];
        FECD = new byte[0];
        FECDomainParameters.reset();
        FECCompressPoints = false;
        FECHybridPoints = false;
        FECQX = new byte[0];
        FECQY = new byte[0];
    }

    /**
     * Creates new key material of the current algorithm in the current session. The size limit is
     * checked first: a provider limit of 0 or less means no limit. With a limit of 4096, for
     * example, Bits 2048 passes and 8192 throws, and a null provider skips the check. Algorithm,
     * session and curve are saved before reset wipes them, and the saved values drive the
     * dispatch. Symmetric algorithms, and MAC algorithms the provider accepts in
     * isOperationSupported with 8, go to generateSecretKey; everything else throws.
     */
    public void generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        ((FpcBaseProcVarType)func).fpcDeepCopy(ProgressFunc);

        byte[] CurveOID = new byte[0];
        int Alg = 0;
        long SessionHandle = 0;
        if (FCryptoProvider == null || FCryptoProvider.getOptions().getMaxPublicKeySize() <= 0 || FCryptoProvider.getOptions().getMaxPublicKeySize() >= Bits)
        {
            Alg = FAlgorithm;
            SessionHandle = FSessionHandle;
            CurveOID = FCurveOID;
            // reset runs before dispatch, so any owned object is removed and FHandle is 0 when a
            // generator starts. A failing generator therefore leaves the key empty, not holding
            // its previous material.
            reset();
            switch (Alg)
            {
                case 29697:
                {
                    generateRSA(Bits, SessionHandle);
                    break;
                }
                case 29698:
                {
                    generateDSA(Bits, SessionHandle);
                    break;
                }
                case 29701:
                case 29702:
                {
                    generateECDSA(CurveOID, SessionHandle);
                    break;
                }
                default:
                    if (SBConstants.isSymmetricKeyAlgorithm(Alg) || (SBConstants.isMACAlgorithm(Alg) && FCryptoProvider.isOperationSupported(8, Alg, 0, null, Params)))
                    {
                        generateSecretKey(Bits, SessionHandle);
                    }
                    else
                        throw new EElPKCS11CryptoProviderError(88066, "Feature not available");

                    break;
            }
        }
        else
            throw new EElPKCS11CryptoProviderError(88071, "Public key is too long");

    }

    /**
     * Changing the algorithm of an existing key is not supported, and this always throws.
     */
    public void changeAlgorithm(int Algorithm)
    {
        throw new EElPKCS11CryptoProviderError(88066, "Feature not available");
    }

    /**
     * Imports an encoded public key from the Size bytes of Buffer starting at StartIndex. The
     * bytes are kept in FPublicKeyBlob and, for RSA, decoded into FRSAM and FRSAE. A
     * non-persistent import with the provider's delayed-import option and no forced creation stops
     * there, with FInMemoryPublicKey set. Otherwise a public-key object is built from a template
     * and its handle goes to FPubHandle. A key that already has FPubHandle throws, after the blob
     * has already been replaced.
     */
    public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        byte[] Val = new byte[0];
        byte[] buf1 = new byte[0];
        byte[] buf2 = new byte[0];
        byte[] pkBuf = new byte[0];
        byte[] Tmp = new byte[0];
        TElPKCS11AttributeList PubAttrs = null;
        int Index = 0;
        TElPKCS11SessionInfo Session = null;
        boolean Token = false;
        boolean ForceObjCreation = false;
        int lVL1 = 0;
        int lVL2 = 0;
        int Dummy = 0;
        Val = SBUtils.emptyArray();
        lVL1 = 0;
        lVL2 = 0;
        FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(FPublicKeyBlob, new byte[Size], false, true);
        SBUtils.sbMove(Buffer, StartIndex, FPublicKeyBlob, 0, FPublicKeyBlob != null ? FPublicKeyBlob.length : 0);
        refreshPublicKeyValues();
        // The check comes after refreshPublicKeyValues, so by the time it throws, FPublicKeyBlob
        // and the RSA values hold the new key.
        if (FPubHandle != 0)
            throw new EElPKCS11CryptoProviderError(88079, "Cannot import public key to an existing key object");

        Session = getSession();
        // Both flags default to false when Params is null or lacks them.
        Token = getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PERSISTENT), false);
        ForceObjCreation = getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION), false);
        // Worked case: Token false, the delayed-import option on and the force flag false mean
        // nothing is written to the session. getPublic later passes force true and persistent
        // false, so its call takes the else branch.
        if ((!Token) && ((TElPKCS11CryptoProviderOptions)((TElPKCS11CryptoProvider)FCryptoProvider).getOptions()).FDelayedPublicKeyImport && (!ForceObjCreation))
            FInMemoryPublicKey = true;
        else
        {
            PubAttrs = new TElPKCS11AttributeList();
            try
            {
                // Label and ID parameters are added only when non-empty.
                Val = getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_LABEL), SBUtils.emptyArray());
                if ((Val != null ? Val.length : 0) > 0)
                    PubAttrs.add(3L, Val);

                Val = getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID), SBUtils.emptyArray());
                if ((Val != null ? Val.length : 0) > 0)
                    PubAttrs.add(258L, Val);

                // pkBuf is a copy of only the Size bytes starting at StartIndex, so the decoders
                // never see the surrounding buffer.
                pkBuf = SBUtils.cloneArray(Buffer, StartIndex, Size);
                switch (FAlgorithm)
                {
                    case 29697:
                        {
                            PubAttrs.add(256L, 0L);
                            lVL1 = 0;
                            byte[][] ArrayBuf1 = new byte[][]{ buf1 };
                            byte[][] ArrayBuf2 = new byte[][]{ buf2 };
                            byte[][] ArrayTmp = new byte[][]{ Tmp };
                            int[] ArrayLVL1 = new int[]{ lVL1 };
                            int[] ArrayLVL2 = new int[]{ lVL2 };
                            // Decoding uses the raw flag true, whatever FRawPublicKey says, and
                            // again runs in size-then-fill form. truncateZeros is applied with
                            // each reported length, the lengths are recomputed from the results,
                            // and these values fill the attributes reloadPublicKeyInfo later reads
                            // back.
                            SBRSA.decodePublicKey(pkBuf, ArrayBuf1, ArrayLVL1, ArrayBuf2, ArrayLVL2, ArrayTmp, true);
                            buf1 = ArrayBuf1[0];
                            lVL1 = ArrayLVL1[0];
                            buf2 = ArrayBuf2[0];
                            lVL2 = ArrayLVL2[0];
                            Tmp = ArrayTmp[0];
                            buf1 = (byte[])system.fpc_setlength_dynarr_generic(buf1, new byte[lVL1], false, true);
                            buf2 = (byte[])system.fpc_setlength_dynarr_generic(buf2, new byte[lVL2], false, true);
                            ArrayBuf1 = new byte[][]{ buf1 };
                            ArrayBuf2 = new byte[][]{ buf2 };
                            ArrayTmp = new byte[][]{ Tmp };
                            ArrayLVL1 = new int[]{ lVL1 };
                            ArrayLVL2 = new int[]{ lVL2 };
                            SBRSA.decodePublicKey(pkBuf, ArrayBuf1, ArrayLVL1, ArrayBuf2, ArrayLVL2, ArrayTmp, true);
                            buf1 = ArrayBuf1[0];
                            lVL1 = ArrayLVL1[0];
                            buf2 = ArrayBuf2[0];
                            lVL2 = ArrayLVL2[0];
                            Tmp = ArrayTmp[0];
                            buf1 = SBCryptoProvPKCS11.truncateZeros(buf1, lVL1);
                            buf2 = SBCryptoProvPKCS11.truncateZeros(buf2, lVL2);
                            lVL1 = buf1 != null ? buf1.length : 0;
                            lVL2 = buf2 != null ? buf2.length : 0;
                            PubAttrs.add(288L, buf1);
                            PubAttrs.add(290L, buf2);
                            PubAttrs.add(260L, true);
                            PubAttrs.add(266L, true);
                            break;
                        }
                    case 29698:
                        {
                            PubAttrs.add(256L, 1L);

                            // Every caller parameter goes through setKeyProp first. That is how P,
                            // Q and G reach FDSAP, FDSAQ and FDSAG before the template reads them.
                            // Without them the template uses whatever those fields already hold,
                            // since reset does not clear them.
                            if (Params != null)
                            {
                                for (int index0 = 0, endIndex0 = (Params.getCount()) - 1; index0 <= endIndex0; index0++)
                                {
                                    setKeyProp(Params.getOID(index0), Params.getValue(index0));
                                }
                            }

                            buf1 = SBUtils.cloneArray(Buffer, StartIndex, Size);
                            int[] ArrayDummy = new int[]{ Dummy };
                            // The buffer is unwrapped with unformatAttributeValue before it is
                            // stored as Y through setKeyProp, and that Y fills attribute 17 of the
                            // template.
                            buf1 = SBASN1Tree.unformatAttributeValue(buf1, ArrayDummy);
                            Dummy = ArrayDummy[0];
                            setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), buf1);
                            PubAttrs.add(304L, FDSAP);
                            PubAttrs.add(305L, FDSAQ);
                            PubAttrs.add(306L, FDSAG);
                            PubAttrs.add(17L, FDSAY);
                            PubAttrs.add(266L, true);
                            break;
                        }
                    case 29701:
                    case 29702:
                        {
                            PubAttrs.add(256L, 3L);

                            // As for DSA, parameters are applied first. The curve must arrive this
                            // way, because FCurveOID is what the template's curve attribute is
                            // built from.
                            if (Params != null)
                            {
                                for (int index0 = 0, endIndex0 = (Params.getCount()) - 1; index0 <= endIndex0; index0++)
                                {
                                    setKeyProp(Params.getOID(index0), Params.getValue(index0));
                                }
                            }

                            buf1 = SBUtils.cloneArray(Buffer, StartIndex, Size);
                            // The raw buffer becomes FECQ. The template gets it re-wrapped by
                            // formatAttributeValue with 4, and gets the curve wrapped through
                            // normalizeCurveOID.
                            setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), buf1);
                            buf1 = SBASN1Tree.formatAttributeValue(4, FECQ);
                            PubAttrs.add(384L, normalizeCurveOID(FCurveOID));
                            PubAttrs.add(385L, buf1);
                            PubAttrs.add(266L, true);
                            break;
                        }
                    // Any other algorithm value throws, and the finally below still frees the
                    // template.
                    default:
                        throw new EElPKCS11CryptoProviderError(88085, "Unsupported public key format");
                }
                // The hook receives the public template as the first set.
                doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreatePublicKey, PubAttrs, null);
                ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
                try
                {
                    // The third flag, which importSecret fills from its private parameter, is
                    // false here. The returned index yields the handle stored in FPubHandle, and
                    // only a successful add clears FInMemoryPublicKey.
                    Index = Session.addObject(TSBPKCS11ObjectType.otPublicKey, Token, false, true, PubAttrs);
                    FPubHandle = Session.getObject(Index).getHandle();
                }
                finally
                {
                    ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
                }
                FInMemoryPublicKey = false;
            }
            finally
            {
                Object[] refobjarray0 = new Object[1];
                refobjarray0[0] = PubAttrs;
                SBUtils.freeAndNil(refobjarray0);
                PubAttrs = (TElPKCS11AttributeList)refobjarray0[0];
            }

        }

    }

    /**
     * Imports a private key and, by default, its public half. Label and ID parameters go into both
     * templates. The persistent, private and create-public parameters default to false, true and
     * true. Each algorithm branch decodes the buffer into attributes. The private object is
     * created first and its handle becomes FHandle; then, if requested, the public object (a
     * domain-parameters object for 29703) becomes FPubHandle, all under one hold of the lock.
     * Importing into a key that already has FHandle throws.
     */
    public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        byte[] Val = new byte[0];
        byte[] buf1 = new byte[0];
        byte[] buf2 = new byte[0];
        byte[] buf3 = new byte[0];
        byte[] buf4 = new byte[0];
        byte[] buf5 = new byte[0];
        byte[] buf6 = new byte[0];
        byte[] buf7 = new byte[0];
        byte[] buf8 = new byte[0];
        byte[] pkBuf = new byte[0];
        byte[] SecKey = new byte[0];
        byte[] PubKey = new byte[0];
        TElPKCS11AttributeList Attrs = null;
        TElPKCS11AttributeList PubAttrs = null;
        int Index = 0;
        TElPKCS11SessionInfo Session = null;
        boolean Token = false;
        boolean Priv = false;
        boolean CreatePub = false;
        int lVL1 = 0;
        int lVL2 = 0;
        int lVL3 = 0;
        int lVL4 = 0;
        int lVL5 = 0;
        int lVL6 = 0;
        int lVL7 = 0;
        int lVL8 = 0;
        TElASN1ConstrainedTag cTag = null;
        TElASN1ConstrainedTag cTag1 = null;
        int idx = 0;
        SecKey = SBUtils.emptyArray();
        PubKey = SBUtils.emptyArray();
        lVL1 = 0;
        lVL2 = 0;
        lVL3 = 0;
        lVL4 = 0;
        lVL5 = 0;
        lVL6 = 0;
        lVL7 = 0;
        lVL8 = 0;
        // The FHandle check comes before getSession and before any template is built.
        if (FHandle != 0)
            throw new EElPKCS11CryptoProviderError(88079, "Cannot import secret key to an existing key object");

        Session = getSession();
        Attrs = new TElPKCS11AttributeList();
        PubAttrs = new TElPKCS11AttributeList();
        try
        {
            Val = getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_LABEL), SBUtils.emptyArray());
            if ((Val != null ? Val.length : 0) > 0)
            {
                Attrs.add(3L, Val);
                PubAttrs.add(3L, Val);
            }

            Val = getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID), SBUtils.emptyArray());
            if ((Val != null ? Val.length : 0) > 0)
            {
                Attrs.add(258L, Val);
                PubAttrs.add(258L, Val);
            }

            // Token properties 2 and 3 each add one flag to the private template only; the public
            // template never gets them.
            if (Session.getTokenProp(2))
                Attrs.add(259L, true);

            if (Session.getTokenProp(3))
                Attrs.add(354L, false);

            Token = getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PERSISTENT), false);
            Priv = getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PRIVATE), true);
            CreatePub = getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_CREATE_PUBLIC), true);
            // pkBuf holds only the Size bytes from StartIndex, and the RSA and DSA decoders work
            // on it.
            pkBuf = SBUtils.cloneArray(Buffer, StartIndex, Size);
            switch (FAlgorithm)
            {
                // RSA: eight components are decoded in size-then-fill form and trimmed by
                // truncateZeros. All eight go into the private template. The first two, which the
                // public template also gets, are the attributes reloadPublicKeyInfo reads into
                // FRSAM and FRSAE.
                case 29697:
                {
                    Attrs.add(256L, 0L);
                    PubAttrs.add(256L, 0L);
                    lVL1 = 0;
                    byte[][] ArrayBuf1 = new byte[][]{ buf1 };
                    byte[][] ArrayBuf2 = new byte[][]{ buf2 };
                    byte[][] ArrayBuf3 = new byte[][]{ buf3 };
                    byte[][] ArrayBuf4 = new byte[][]{ buf4 };
                    byte[][] ArrayBuf5 = new byte[][]{ buf5 };
                    byte[][] ArrayBuf6 = new byte[][]{ buf6 };
                    byte[][] ArrayBuf7 = new byte[][]{ buf7 };
                    byte[][] ArrayBuf8 = new byte[][]{ buf8 };
                    int[] ArrayLVL1 = new int[]{ lVL1 };
                    int[] ArrayLVL2 = new int[]{ lVL2 };
                    int[] ArrayLVL3 = new int[]{ lVL3 };
                    int[] ArrayLVL4 = new int[]{ lVL4 };
                    int[] ArrayLVL5 = new int[]{ lVL5 };
                    int[] ArrayLVL6 = new int[]{ lVL6 };
                    int[] ArrayLVL7 = new int[]{ lVL7 };
                    int[] ArrayLVL8 = new int[]{ lVL8 };
                    SBRSA.decodePrivateKey(pkBuf, ArrayBuf1, ArrayLVL1, ArrayBuf2, ArrayLVL2, ArrayBuf3, ArrayLVL3, ArrayBuf4, ArrayLVL4, ArrayBuf5, ArrayLVL5,
                            ArrayBuf6, ArrayLVL6, ArrayBuf7, ArrayLVL7, ArrayBuf8, ArrayLVL8);
                    buf1 = ArrayBuf1[0];
                    lVL1 = ArrayLVL1[0];
                    buf2 = ArrayBuf2[0];
                    lVL2 = ArrayLVL2[0];
                    buf3 = ArrayBuf3[0];
                    lVL3 = ArrayLVL3[0];
                    buf4 = ArrayBuf4[0];
                    lVL4 = ArrayLVL4[0];
                    buf5 = ArrayBuf5[0];
                    lVL5 = ArrayLVL5[0];
                    buf6 = ArrayBuf6[0];
                    lVL6 = ArrayLVL6[0];
                    buf7 = ArrayBuf7[0];
                    lVL7 = ArrayLVL7[0];
                    buf8 = ArrayBuf8[0];
                    lVL8 = ArrayLVL8[0];
                    // Each of the eight arrays is created with its reported length before the
                    // second decode fills it.
                    buf1 = (byte[])system.fpc_setlength_dynarr_generic(buf1, new byte[lVL1], false, true);
                    buf2 = (byte[])system.fpc_setlength_dynarr_generic(buf2, new byte[lVL2], false, true);
                    buf3 = (byte[])system.fpc_setlength_dynarr_generic(buf3, new byte[lVL3], false, true);
                    buf4 = (byte[])system.fpc_setlength_dynarr_generic(buf4, new byte[lVL4], false, true);
                    buf5 = (byte[])system.fpc_setlength_dynarr_generic(buf5, new byte[lVL5], false, true);
                    buf6 = (byte[])system.fpc_setlength_dynarr_generic(buf6, new byte[lVL6], false, true);
                    buf7 = (byte[])system.fpc_setlength_dynarr_generic(buf7, new byte[lVL7], false, true);
                    buf8 = (byte[])system.fpc_setlength_dynarr_generic(buf8, new byte[lVL8], false, true);
                    ArrayBuf1 = new byte[][]{ buf1 };
                    ArrayBuf2 = new byte[][]{ buf2 };
                    ArrayBuf3 = new byte[][]{ buf3 };
                    ArrayBuf4 = new byte[][]{ buf4 };
                    ArrayBuf5 = new byte[][]{ buf5 };
                    ArrayBuf6 = new byte[][]{ buf6 };
                    ArrayBuf7 = new byte[][]{ buf7 };
                    ArrayBuf8 = new byte[][]{ buf8 };
                    ArrayLVL1 = new int[]{ lVL1 };
                    ArrayLVL2 = new int[]{ lVL2 };
                    ArrayLVL3 = new int[]{ lVL3 };
                    ArrayLVL4 = new int[]{ lVL4 };
                    ArrayLVL5 = new int[]{ lVL5 };
                    ArrayLVL6 = new int[]{ lVL6 };
                    ArrayLVL7 = new int[]{ lVL7 };
                    ArrayLVL8 = new int[]{ lVL8 };
                    SBRSA.decodePrivateKey(pkBuf, ArrayBuf1, ArrayLVL1, ArrayBuf2, ArrayLVL2, ArrayBuf3, ArrayLVL3, ArrayBuf4, ArrayLVL4, ArrayBuf5, ArrayLVL5,
                            ArrayBuf6, ArrayLVL6, ArrayBuf7, ArrayLVL7, ArrayBuf8, ArrayLVL8);
                    buf1 = ArrayBuf1[0];
                    lVL1 = ArrayLVL1[0];
                    buf2 = ArrayBuf2[0];
                    lVL2 = ArrayLVL2[0];
                    buf3 = ArrayBuf3[0];
                    lVL3 = ArrayLVL3[0];
                    buf4 = ArrayBuf4[0];
                    lVL4 = ArrayLVL4[0];
                    buf5 = ArrayBuf5[0];
                    lVL5 = ArrayLVL5[0];
                    buf6 = ArrayBuf6[0];
                    lVL6 = ArrayLVL6[0];
                    buf7 = ArrayBuf7[0];
                    lVL7 = ArrayLVL7[0];
                    buf8 = ArrayBuf8[0];
                    lVL8 = ArrayLVL8[0];
                    // truncateZeros receives each reported length, and the lengths are recomputed
                    // from its results before the attributes are added.
                    buf1 = SBCryptoProvPKCS11.truncateZeros(buf1, lVL1);
                    buf2 = SBCryptoProvPKCS11.truncateZeros(buf2, lVL2);
                    buf3 = SBCryptoProvPKCS11.truncateZeros(buf3, lVL3);
                    buf4 = SBCryptoProvPKCS11.truncateZeros(buf4, lVL4);
                    buf5 = SBCryptoProvPKCS11.truncateZeros(buf5, lVL5);
                    buf6 = SBCryptoProvPKCS11.truncateZeros(buf6, lVL6);
                    buf7 = SBCryptoProvPKCS11.truncateZeros(buf7, lVL7);
                    buf8 = SBCryptoProvPKCS11.truncateZeros(buf8, lVL8);
                    lVL1 = buf1 != null ? buf1.length : 0;
                    lVL2 = buf2 != null ? buf2.length : 0;
                    lVL3 = buf3 != null ? buf3.length : 0;
                    lVL4 = buf4 != null ? buf4.length : 0;
                    lVL5 = buf5 != null ? buf5.length : 0;
                    lVL6 = buf6 != null ? buf6.length : 0;
                    lVL7 = buf7 != null ? buf7.length : 0;
                    lVL8 = buf8 != null ? buf8.length : 0;
                    Attrs.add(288L, buf1);
                    Attrs.add(290L, buf2);
                    Attrs.add(291L, buf3);
                    Attrs.add(292L, buf4);
                    Attrs.add(293L, buf5);
                    Attrs.add(294L, buf6);
                    Attrs.add(295L, buf7);
                    Attrs.add(296L, buf8);
                    Attrs.add(261L, true);
                    Attrs.add(264L, true);
                    PubAttrs.add(288L, buf1);
                    PubAttrs.add(290L, buf2);
                    PubAttrs.add(260L, true);
                    PubAttrs.add(266L, true);
                    break;
                }
                // DSA: five values are decoded. The first three become the domain attributes in
                // both templates. The fourth goes to the public template's attribute 17 and the
                // fifth to the private template's.
                case 29698:
                    Attrs.add(256L, 1L);
                    PubAttrs.add(256L, 1L);
                    lVL1 = 0;
                    lVL2 = 0;
                    lVL3 = 0;
                    lVL4 = 0;
                    lVL5 = 0;
                    byte[][] ArrayBuf1_0 = new byte[][]{ buf1 };
                    byte[][] ArrayBuf2 = new byte[][]{ buf2 };
                    byte[][] ArrayBuf3 = new byte[][]{ buf3 };
                    byte[][] ArrayBuf4 = new byte[][]{ buf4 };
                    byte[][] ArrayBuf5 = new byte[][]{ buf5 };
                    int[] ArrayLVL1_0 = new int[]{ lVL1 };
                    int[] ArrayLVL2_0 = new int[]{ lVL2 };
                    int[] ArrayLVL3 = new int[]{ lVL3 };
                    int[] ArrayLVL4 = new int[]{ lVL4 };
                    int[] ArrayLVL5 = new int[]{ lVL5 };
                    // The first call only learns the five sizes. The arrays are then created, with
                    // the fifth sized for the padding described below.
                    SBDSA.decodePrivateKey(pkBuf, ArrayBuf1_0, ArrayLVL1_0, ArrayBuf2, ArrayLVL2_0, ArrayBuf3, ArrayLVL3, ArrayBuf4, ArrayLVL4, ArrayBuf5, ArrayLVL5);
                    buf1 = ArrayBuf1_0[0];
                    lVL1 = ArrayLVL1_0[0];
                    buf2 = ArrayBuf2[0];
                    lVL2 = ArrayLVL2_0[0];
                    buf3 = ArrayBuf3[0];
                    lVL3 = ArrayLVL3[0];
                    buf4 = ArrayBuf4[0];
                    lVL4 = ArrayLVL4[0];
                    buf5 = ArrayBuf5[0];
                    lVL5 = ArrayLVL5[0];
                    buf1 = (byte[])system.fpc_setlength_dynarr_generic(buf1, new byte[lVL1], false, true);
                    buf2 = (byte[])system.fpc_setlength_dynarr_generic(buf2, new byte[lVL2], false, true);
                    buf3 = (byte[])system.fpc_setlength_dynarr_generic(buf3, new byte[lVL3], false, true);
                    buf4 = (byte[])system.fpc_setlength_dynarr_generic(buf4, new byte[lVL4], false, true);
                    // the private value is left-padded with zeros to at least 20 bytes
                    if (lVL5 >= 20)
                        lVL6 = 0;
                    else
                        lVL6 = 20 - lVL5;

                    // The fifth buffer gets room for the padding. An 18-byte value gives lVL6 = 2
                    // and a 20-byte array, while values of 20 bytes or more get no padding.
                    buf5 = (byte[])system.fpc_setlength_dynarr_generic(buf5, new byte[lVL5 + lVL6], false, true);
                    ArrayBuf1_0 = new byte[][]{ buf1 };
                    ArrayBuf2 = new byte[][]{ buf2 };
                    ArrayBuf3 = new byte[][]{ buf3 };
                    ArrayBuf4 = new byte[][]{ buf4 };
                    ArrayBuf5 = new byte[][]{ buf5 };
                    ArrayLVL1_0 = new int[]{ lVL1 };
                    ArrayLVL2_0 = new int[]{ lVL2 };
                    ArrayLVL3 = new int[]{ lVL3 };
                    ArrayLVL4 = new int[]{ lVL4 };
                    ArrayLVL5 = new int[]{ lVL5 };
                    SBDSA.decodePrivateKey(pkBuf, ArrayBuf1_0, ArrayLVL1_0, ArrayBuf2, ArrayLVL2_0, ArrayBuf3, ArrayLVL3, ArrayBuf4, ArrayLVL4, ArrayBuf5, ArrayLVL5);
                    buf1 = ArrayBuf1_0[0];
                    lVL1 = ArrayLVL1_0[0];
                    buf2 = ArrayBuf2[0];
                    lVL2 = ArrayLVL2_0[0];
                    buf3 = ArrayBuf3[0];
                    lVL3 = ArrayLVL3[0];
                    buf4 = ArrayBuf4[0];
                    lVL4 = ArrayLVL4[0];
                    buf5 = ArrayBuf5[0];
                    lVL5 = ArrayLVL5[0];
                    // The decoded value starts at index 0, so it is shifted right by lVL6 bytes
                    // and the freed leading bytes are zeroed. With 18 bytes, bytes 0 and 1 become
                    // zero and the value occupies bytes 2 to 19.
                    SBUtils.sbMove(buf5, 0, buf5, lVL6, lVL5);
                    SBUtils.fillChar(buf5, lVL6, (byte)0, 0);
                    // Each attribute gets its own copy cut to the decoded length, so the public
                    // and private templates never share an array.
                    Attrs.add(304L, SBUtils.cloneArray(buf1, 0, lVL1));
                    Attrs.add(305L, SBUtils.cloneArray(buf2, 0, lVL2));
                    Attrs.add(306L, SBUtils.cloneArray(buf3, 0, lVL3));
                    Attrs.add(17L, SBUtils.cloneArray(buf5, 0, lVL5 + lVL6));
                    PubAttrs.add(304L, SBUtils.cloneArray(buf1, 0, lVL1));
                    PubAttrs.add(305L, SBUtils.cloneArray(buf2, 0, lVL2));
                    PubAttrs.add(306L, SBUtils.cloneArray(buf3, 0, lVL3));
                    PubAttrs.add(17L, SBUtils.cloneArray(buf4, 0, lVL4));
                    Attrs.add(264L, true);
                    PubAttrs.add(266L, true);
                    break;
                case 29701:
                case 29702:
                    // EC: parameters such as the curve are applied first, then the buffer is
                    // parsed as ASN.1.
                    if (Params != null)
                    {
                        for (int index0 = 0, endIndex0 = (Params.getCount()) - 1; index0 <= endIndex0; index0++)
                        {
                            setKeyProp(Params.getOID(index0), Params.getValue(index0));
                        }
                    }

                    cTag = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        SecKey = (byte[])system.fpc_setlength_dynarr_generic(SecKey, new byte[Size], false, true);
                        SBUtils.sbMove(Buffer, StartIndex, SecKey, 0, Size);
                        // Structure the parser accepts: exactly one top-level element, and that
                        // element a constructed type 48 with at least three fields. The first
                        // field is a primitive type 2 holding the integer 1. The second is a
                        // primitive type 4 whose content is the private value. The third is a
                        // constructed type 161 holding exactly one primitive type 3, whose
                        // content, with leading zeros trimmed, is the public point. Any mismatch
                        // throws the invalid-secret-key error.
                        if (!cTag.loadFromBuffer(Buffer, StartIndex, Size))
                            throw sneaky(new EElCryptoKeyError(88070, "Invalid secret key"));

                        if (cTag.getCount() != 1)
                            throw sneaky(new EElCryptoKeyError(88070, "Invalid secret key"));

                        cTag1 = (TElASN1ConstrainedTag)cTag.getField(0);
                        if ((!((TElASN1CustomTag)cTag1).checkType((byte) (48), true)) || cTag1.getCount() < 3 || (!(cTag1.getField(0)).checkType((byte) (2), false)) || (!(cTag1.getField(1)).checkType((byte) (4), false)) || (!(cTag1.getField(2)).checkType((byte) (161), true)))
                            throw sneaky(new EElCryptoKeyError(88070, "Invalid secret key"));

                        // A leading integer other than 1 is rejected with the same error as a
                        // structural mismatch.
                        idx = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)cTag1.getField(0));
                        if (idx != 1)
                            throw sneaky(new EElCryptoKeyError(88070, "Invalid secret key"));

                        SecKey = SBUtils.cloneArray(((TElASN1SimpleTag)cTag1.getField(1)).getContent());
                        cTag1 = (TElASN1ConstrainedTag)cTag1.getField(2);
                        if (cTag1.getCount() != 1 || (!(cTag1.getField(0)).checkType((byte) (3), false)))
                            throw sneaky(new EElCryptoKeyError(88070, "Invalid secret key"));

                        PubKey = SBUtils.trimLeadingZeros(((TElASN1SimpleTag)cTag1.getField(0)).getContent());
                        // The values are stored through setKeyProp, so FECD and FECQ hold this
                        // key's private value and point afterwards.
                        setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), SecKey);
                        setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), PubKey);
                    }
                    finally
                    {
                        Object[] refobjarray0 = new Object[1];
                        refobjarray0[0] = cTag;
                        SBUtils.freeAndNil(refobjarray0);
                        cTag = (TElASN1ConstrainedTag)refobjarray0[0];
                    }

                    // The private template carries the curve and the private value. The public one
                    // carries the curve and the point re-wrapped by formatAttributeValue with 4.
                    // The local copies are then emptied.
                    Attrs.add(256L, 3L);
                    PubAttrs.add(256L, 3L);
                    Attrs.add(384L, normalizeCurveOID(FCurveOID));
                    Attrs.add(17L, SecKey);
                    Attrs.add(264L, true);
                    PubAttrs.add(384L, normalizeCurveOID(FCurveOID));
                    PubAttrs.add(385L, SBASN1Tree.formatAttributeValue(4, PubKey));
                    PubAttrs.add(266L, true);
                    PubKey = new byte[0];
                    SecKey = new byte[0];
                    break;
                // 29703: the public template is cleared of the label and ID added earlier. Both
                // templates take P and G from the parameters, which default to empty. The buffer
                // itself becomes the private value, and the public side becomes a
                // domain-parameters template.
                case 29703:
                    PubAttrs.clear();
                    Attrs.add(256L, 2L);
                    PubAttrs.add(256L, 2L);
                    Attrs.add(304L, getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray()));
                    Attrs.add(306L, getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.emptyArray()));
                    Attrs.add(17L, SBUtils.cloneArray(Buffer, StartIndex, Size));
                    PubAttrs.add(304L, getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray()));
                    PubAttrs.add(306L, getBufferTypeParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.emptyArray()));
                    Attrs.add(268L, true);
                    break;
                // Any other algorithm adds no key-specific attributes, so the private object is
                // created from the label, ID and token flags alone.
                default:
                    break;
            }
            // The private template goes to the hook as the second set. The public one is passed
            // later, as the first set, only when it is used.
            doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreatePrivateKey, null, Attrs);
            ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
            try
            {
                // The third flag is Priv, the caller's private parameter defaulting to true; the
                // public object always gets false there.
                Index = Session.addObject(TSBPKCS11ObjectType.otPrivateKey, Token, Priv, true, Attrs);
                FHandle = Session.getObject(Index).getHandle();
                // When the create-public parameter is false, FPubHandle keeps its earlier value.
                if (CreatePub)
                {
                    if (FAlgorithm == 29703)
                    {
                        doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreateDomainParams, PubAttrs, null);
                        Index = Session.addObject(TSBPKCS11ObjectType.otDomainParameters, Token, false, true, PubAttrs);
                    }
                    else
                    {
                        doAttributesPrepared(TSBPKCS11CryptoObjectOperation.pcooCreatePublicKey, PubAttrs, null);
                        Index = Session.addObject(TSBPKCS11ObjectType.otPublicKey, Token, false, true, PubAttrs);
                    }

                    // The handle comes from the index of whichever object was just added, a
                    // domain-parameters object or a public key.
                    FPubHandle = Session.getObject(Index).getHandle();
                }
            }
            finally
            {
                ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
            }
            // An RSA key reads its modulus back from the new object, as a key bound by its handle
            // does, so getBits (and the output sizes taken from it) knows the imported key.
            if (FAlgorithm == 29697)
                reloadPublicKeyInfo();

        }
        finally
        {
            // Both templates are freed whether creation succeeded or threw.
            Object[] refobjarray0 = new Object[1];
            refobjarray0[0] = Attrs;
            SBUtils.freeAndNil(refobjarray0);
            Attrs = (TElPKCS11AttributeList)refobjarray0[0];
            Object[] refobjarray1 = new Object[1];
            refobjarray1[0] = PubAttrs;
            SBUtils.freeAndNil(refobjarray1);
            PubAttrs = (TElPKCS11AttributeList)refobjarray1[0];
        }

    }

    /**
     * Writes the public key to Buffer[0] at StartIndex and sets Size[0] to its length. RSA and any
     * other algorithm without its own branch use FPublicKeyBlob, which is rebuilt first for RSA.
     * DSA writes Y as a simple tag with id 2, and EC writes FECQ unchanged. In the RSA and EC
     * branches a Size[0] of 0 or an empty buffer only reports the needed length, and a length
     * above Size[0] throws.
     */
    public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        byte[] TmpBuf = new byte[0];
        TElASN1SimpleTag Tag = null;
        int EstSize = 0;
        switch (FAlgorithm)
        {
            default:
                // For non-RSA keys reaching this branch, recalculatePublicKeyBlob changes nothing
                // and the stored blob is written as it is.
                recalculatePublicKeyBlob(FRawPublicKey);
                // Worked case: a 294-byte blob with Size[0] = 0 only sets Size[0] to 294. With
                // Size[0] = 200 and a real buffer it throws, and with 300 it copies 294 bytes and
                // sets Size[0] to 294.
                if ((Size[0] != 0) && (Buffer[0] != null ? Buffer[0].length : 0) != 0)
                {
                    if ((FPublicKeyBlob != null ? FPublicKeyBlob.length : 0) > Size[0])
                        throw new EElPKCS11CryptoProviderError(88080, "Buffer is too small");

                    Size[0] = FPublicKeyBlob != null ? FPublicKeyBlob.length : 0;
                    SBUtils.sbMove(FPublicKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
                }
                else
                    Size[0] = FPublicKeyBlob != null ? FPublicKeyBlob.length : 0;
                break;
            case 29698:
                Tag = TElASN1SimpleTag.createInstance();
                try
                {
                    Tag.setTagId((byte)2);
                    Tag.setContent(FDSAY);
                    EstSize = 0;
                    byte[][] ArrayTmpBuf = new byte[][]{ TmpBuf };
                    int[] ArrayEstSize = new int[]{ EstSize };
                    Tag.saveToBuffer(ArrayTmpBuf, ArrayEstSize);
                    TmpBuf = ArrayTmpBuf[0];
                    EstSize = ArrayEstSize[0];
                    // Worked case: a 130-byte encoding with Size[0] = 0 only sets Size[0] to 130,
                    // and with 100 it throws. With 200, saveToBuffer gets a 130-byte array and 200
                    // as the available size, and the length it returns is what is copied and
                    // reported.
                    if (Size[0] < EstSize)
                    {
                        if (Size[0] != 0)
                            throw new EElPKCS11CryptoProviderError(88080, "Buffer is too small");

                        Size[0] = EstSize;
                    }
                    else
                    {
                        TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[EstSize], false, true);
                        ArrayTmpBuf = new byte[][]{ TmpBuf };
                        ArrayEstSize = new int[]{ Size[0] };
                        Tag.saveToBuffer(ArrayTmpBuf, ArrayEstSize);
                        TmpBuf = ArrayTmpBuf[0];
                        Size[0] = ArrayEstSize[0];
                        SBUtils.sbMove(TmpBuf, 0, Buffer[0], StartIndex, Size[0]);
                    }

                }
                finally
                {
                    Object[] refobjarray0 = new Object[1];
                    refobjarray0[0] = Tag;
                    SBUtils.freeAndNil(refobjarray0);
                    Tag = (TElASN1SimpleTag)refobjarray0[0];
                }

                break;
            case 29701:
            case 29702:
                if ((Size[0] != 0) && (Buffer[0] != null ? Buffer[0].length : 0) != 0)
                {
                    if ((FECQ != null ? FECQ.length : 0) > Size[0])
                        throw new EElPKCS11CryptoProviderError(88080, "Buffer is too small");

                    Size[0] = FECQ != null ? FECQ.length : 0;
                    SBUtils.sbMove(FECQ, 0, Buffer[0], StartIndex, Size[0]);
                }
                else
                    Size[0] = FECQ != null ? FECQ.length : 0;
                break;
        }
    }

    /**
     * Reports size 0 when the key is not exportable. Otherwise it follows the RSA branch of
     * exportPublic's size rules, using FPrivateKeyBlob.
     */
    public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        if (!getIsExportable())
            Size[0] = 0;
        else
        {
            if ((Size[0] != 0) && (Buffer[0] != null ? Buffer[0].length : 0) != 0)
            {
                if ((FPrivateKeyBlob != null ? FPrivateKeyBlob.length : 0) > Size[0])
                    throw new EElPKCS11CryptoProviderError(88080, "Buffer is too small");

                Size[0] = FPrivateKeyBlob != null ? FPrivateKeyBlob.length : 0;
                SBUtils.sbMove(FPrivateKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
            }
            else
                Size[0] = FPrivateKeyBlob != null ? FPrivateKeyBlob.length : 0;

        }

    }

    /**
     * Creates a new key of the same algorithm through the provider and copies every cached value
     * into it. For a regular session the handles go through setKeyProp, session first, so setting
     * the key handle and then the public handle can trigger reloadPublicKeyInfo on the copy. For
     * an on-demand session the copy first drops any object it owns, then takes the three handles
     * directly without reloading. Either way both keys refer to the same objects, and
     * FDisposeTokenObject is not copied from this key.
     */
    public TElCustomCryptoKey clone(TElCPParameters Params)
    {
        TElPKCS11CryptoKey Key = null;
        TElCustomCryptoKey result = getCryptoProvider().createKey(FAlgorithm, 0, Params);
        Key = (TElPKCS11CryptoKey)result;
        Key.FPrivateKeyBlob = SBUtils.cloneArray(FPrivateKeyBlob);
        Key.FPublicKeyBlob = SBUtils.cloneArray(FPublicKeyBlob);
        Key.FRawPublicKey = FRawPublicKey;
        Key.FIV = SBUtils.cloneArray(FIV);
        Key.FRSAM = SBUtils.cloneArray(FRSAM);
        Key.FRSAE = SBUtils.cloneArray(FRSAE);
        Key.FDSAP = SBUtils.cloneArray(FDSAP);
        Key.FDSAQ = SBUtils.cloneArray(FDSAQ);
        Key.FDSAG = SBUtils.cloneArray(FDSAG);
        Key.FDSAY = SBUtils.cloneArray(FDSAY);
        Key.FKeyID = SBUtils.cloneArray(FKeyID);
        Key.FKeySubject = SBUtils.cloneArray(FKeySubject);
        Key.FInMemoryPublicKey = FInMemoryPublicKey;
        Key.FCurveOID = SBUtils.cloneArray(FCurveOID);
        Key.FECQ = SBUtils.cloneArray(FECQ);
        Key.FECD = SBUtils.cloneArray(FECD);
        // assign copies the domain state into the copy's own domain object, which its constructor
        // created.
        Key.FECDomainParameters.assign(FECDomainParameters);
        Key.FECCompressPoints = FECCompressPoints;
        Key.FECHybridPoints = FECHybridPoints;
        Key.FECQX = SBUtils.cloneArray(FECQX);
        Key.FECQY = SBUtils.cloneArray(FECQY);
        if (!getSession().getIsOnDemandSession())
        {
            result.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE), SBCryptoProvUtils.getBufferFromInt64(FSessionHandle));
            result.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE), SBCryptoProvUtils.getBufferFromInt64(FHandle));
            result.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PUBKEY_HANDLE), SBCryptoProvUtils.getBufferFromInt64(FPubHandle));
        }
        else
        {
            if (Key.FDisposeTokenObject)
                Key.dropObject();

            Key.FInMemoryPublicKey = false;
            Key.FSessionHandle = FSessionHandle;
            Key.FHandle = FHandle;
            Key.FPubHandle = FPubHandle;
        }

        return result;
    }

    /**
     * Returns a full clone, private handle included. Params go to the provider unchanged.
     */
    public TElCustomCryptoKey clonePublic(TElCPParameters Params)
    {
        Object R = null;
        TElCustomCryptoKey result = clone(Params);
        return result;
    }

    /**
     * Clearing the public part resets the whole key, including removal of any owned object.
     * clearSecret only empties FPrivateKeyBlob.
     */
    public void clearPublic()
    {
        reset();
    }

    public void clearSecret()
    {
        FPrivateKeyBlob = new byte[0];
    }

    /**
     * Answers a property by comparing PropID against each known identifier in turn, and returns
     * Default only when none matches. Handles come back as int64 buffers, RSA, DSA and EC values
     * as copies of the cached fields, EC domain values from FECDomainParameters, and the key
     * format and hash algorithm as fixed constants. Several EC properties return an empty array
     * rather than Default when their value is missing, for example QX before any point was parsed.
     */
    public byte[] getKeyProp(byte[] PropID, byte[] Default)
    {
        byte[] result = new byte[0];
        long Han = 0;
        int BufSize = 0;
        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE)))
        {
            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE)))
            {
                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PUBKEY_HANDLE)))
                {
                    // The key format answer is always the PKCS#1 constant, for every algorithm.
                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
                    {
                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
                        {
                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M)))
                            {
                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E)))
                                {
                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P)))
                                    {
                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q)))
                                        {
                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G)))
                                            {
                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y)))
                                                {
                                                    // Q bits are FDSAQ's byte length times 8, so a
                                                    // 20-byte Q gives 160 and an empty one gives 0.
                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS)))
                                                    {
                                                        // The hash algorithm answer is always the SHA1 OID
                                                        // constant, whatever the key.
                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
                                                        {
                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
                                                            {
                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q)))
                                                                {
                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D)))
                                                                    {
                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT)))
                                                                        {
                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE)))
                                                                            {
                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT)))
                                                                                {
                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS)))
                                                                                    {
                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS)))
                                                                                        {
                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD)))
                                                                                            {
                                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT)))
                                                                                                {
                                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P)))
                                                                                                    {
                                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_M)))
                                                                                                        {
                                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1)))
                                                                                                            {
                                                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2)))
                                                                                                                {
                                                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3)))
                                                                                                                    {
                                                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A)))
                                                                                                                        {
                                                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B)))
                                                                                                                            {
                                                                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N)))
                                                                                                                                {
                                                                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_H)))
                                                                                                                                    {
                                                                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED)))
                                                                                                                                        {
                                                                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X)))
                                                                                                                                            {
                                                                                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y)))
                                                                                                                                                {
                                                                                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP)))
                                                                                                                                                    {
                                                                                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX)))
                                                                                                                                                        {
                                                                                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY)))
                                                                                                                                                            {
                                                                                                                                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS)))
                                                                                                                                                                {
                                                                                                                                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS)))
                                                                                                                                                                    {
                                                                                                                                                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID)))
                                                                                                                                                                        {
                                                                                                                                                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT)))
                                                                                                                                                                                result = Default;
                                                                                                                                                                            else
                                                                                                                                                                            {
                                                                                                                                                                                // An empty cached subject is fetched from the
                                                                                                                                                                                // object, using FHandle or else FPubHandle and the
                                                                                                                                                                                // provider's FSessionHandle rather than this key's.
                                                                                                                                                                                // A failure goes to defaultExceptionHandler and is
                                                                                                                                                                                // rethrown only when that returns true. Otherwise
                                                                                                                                                                                // the subject stays empty and the next request tries
                                                                                                                                                                                // again. A key with no handles returns a copy of the
                                                                                                                                                                                // empty cache.
                                                                                                                                                                                if ((FKeySubject != null ? FKeySubject.length : 0) == 0)
                                                                                                                                                                                {
                                                                                                                                                                                    if (FHandle == 0)
                                                                                                                                                                                    {
                                                                                                                                                                                        if (FPubHandle == 0)
                                                                                                                                                                                            Han = 0;
                                                                                                                                                                                        else
                                                                                                                                                                                            Han = FPubHandle;

                                                                                                                                                                                    }
                                                                                                                                                                                    else
                                                                                                                                                                                        Han = FHandle;

                                                                                                                                                                                    if (Han != 0)
                                                                                                                                                                                    {
                                                                                                                                                                                        try
                                                                                                                                                                                        {
                                                                                                                                                                                            FKeySubject = TElPKCS11Utils.getObjectAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)FCryptoProvider).FModule, ((TElPKCS11CryptoProvider)FCryptoProvider).FSessionHandle, Han, 257L);
                                                                                                                                                                                        }
                                                                                                                                                                                        catch (java.lang.Exception __e)
                                                                                                                                                                                        {
                                                                                                                                                                                            if (SBUtils.defaultExceptionHandler(__e))
                                                                                                                                                                                                throw __e;
                                                                                                                                                                                        }
                                                                                                                                                                                    }

                                                                                                                                                                                }

                                                                                                                                                                                // The result is a copy, so callers cannot alter the
                                                                                                                                                                                // cached subject.
                                                                                                                                                                                result = SBUtils.cloneArray(FKeySubject);
                                                                                                                                                                            }

                                                                                                                                                                        }
                                                                                                                                                                        else
                                                                                                                                                                        {
                                                                                                                                                                            // The ID follows the same fetch-on-first-use rule as
                                                                                                                                                                            // the subject, reading attribute 258, the one the
                                                                                                                                                                            // generators fill from FKeyID.
                                                                                                                                                                            if ((FKeyID != null ? FKeyID.length : 0) == 0)
                                                                                                                                                                            {
                                                                                                                                                                                if (FHandle == 0)
                                                                                                                                                                                {
                                                                                                                                                                                    if (FPubHandle == 0)
                                                                                                                                                                                        Han = 0;
                                                                                                                                                                                    else
                                                                                                                                                                                        Han = FPubHandle;

                                                                                                                                                                                }
                                                                                                                                                                                else
                                                                                                                                                                                    Han = FHandle;

                                                                                                                                                                                if (Han != 0)
                                                                                                                                                                                {
                                                                                                                                                                                    try
                                                                                                                                                                                    {
                                                                                                                                                                                        FKeyID = TElPKCS11Utils.getObjectAttribute(TElPKCS11Utils.class, ((TElPKCS11CryptoProvider)FCryptoProvider).FModule, ((TElPKCS11CryptoProvider)FCryptoProvider).FSessionHandle, Han, 258L);
                                                                                                                                                                                    }
                                                                                                                                                                                    catch (java.lang.Exception __e)
                                                                                                                                                                                    {
                                                                                                                                                                                        if (SBUtils.defaultExceptionHandler(__e))
                                                                                                                                                                                            throw __e;
                                                                                                                                                                                    }
                                                                                                                                                                                }

                                                                                                                                                                            }

                                                                                                                                                                            result = SBUtils.cloneArray(FKeyID);
                                                                                                                                                                        }

                                                                                                                                                                    }
                                                                                                                                                                    else
                                                                                                                                                                        result = SBCryptoProvUtils.getBufferFromBool(FECHybridPoints);

                                                                                                                                                                }
                                                                                                                                                                else
                                                                                                                                                                    result = SBCryptoProvUtils.getBufferFromBool(FECCompressPoints);

                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                            {
                                                                                                                                                                // Coordinates are returned only when
                                                                                                                                                                // updateECDomainParameters split a point. Otherwise
                                                                                                                                                                // the empty initial result comes back, not Default.
                                                                                                                                                                if ((FECQY != null ? FECQY.length : 0) > 0)
                                                                                                                                                                    result = SBUtils.cloneArray(FECQY);

                                                                                                                                                            }

                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                        {
                                                                                                                                                            if ((FECQX != null ? FECQX.length : 0) > 0)
                                                                                                                                                                result = SBUtils.cloneArray(FECQX);

                                                                                                                                                        }

                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                    {
                                                                                                                                                        // The base point is encoded from the domain's X and
                                                                                                                                                        // Y with this key's compression and hybrid flags, in
                                                                                                                                                        // size-then-fill form. If either coordinate is
                                                                                                                                                        // missing, or the encoder reports size 0, the result
                                                                                                                                                        // stays empty.
                                                                                                                                                        byte[] PointX = FECDomainParameters.getX();
                                                                                                                                                        byte[] PointY = FECDomainParameters.getY();
                                                                                                                                                        if ((PointX != null ? PointX.length : 0) > 0 && (PointY != null ? PointY.length : 0) > 0)
                                                                                                                                                        {
                                                                                                                                                            BufSize = 0;
                                                                                                                                                            byte[][] ArrayResult = new byte[][]{ result };
                                                                                                                                                            int[] ArrayBufSize = new int[]{ BufSize };
                                                                                                                                                            SBECCommon.pointToBuffer(FECDomainParameters.getX(), FECDomainParameters.getY(), FECDomainParameters, ArrayResult, ArrayBufSize, FECCompressPoints, FECHybridPoints);
                                                                                                                                                            result = ArrayResult[0];
                                                                                                                                                            BufSize = ArrayBufSize[0];
                                                                                                                                                            if (BufSize != 0)
                                                                                                                                                            {
                                                                                                                                                                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);
                                                                                                                                                                ArrayResult = new byte[][]{ result };
                                                                                                                                                                ArrayBufSize = new int[]{ BufSize };
                                                                                                                                                                SBECCommon.pointToBuffer(FECDomainParameters.getX(), FECDomainParameters.getY(), FECDomainParameters, ArrayResult, ArrayBufSize, FECCompressPoints, FECHybridPoints);
                                                                                                                                                                result = ArrayResult[0];
                                                                                                                                                                BufSize = ArrayBufSize[0];
                                                                                                                                                                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);
                                                                                                                                                            }

                                                                                                                                                        }

                                                                                                                                                    }

                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                {
                                                                                                                                                    byte[] PointY = FECDomainParameters.getY();
                                                                                                                                                    if ((PointY != null ? PointY.length : 0) > 0)
                                                                                                                                                        result = SBUtils.cloneArray(FECDomainParameters.getY());

                                                                                                                                                }

                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                            {
                                                                                                                                                byte[] PointX = FECDomainParameters.getX();
                                                                                                                                                if ((PointX != null ? PointX.length : 0) > 0)
                                                                                                                                                    result = SBUtils.cloneArray(FECDomainParameters.getX());

                                                                                                                                            }

                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                            result = SBUtils.cloneArray(FECDomainParameters.getSeed());

                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                        result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getH());

                                                                                                                                }
                                                                                                                                else
                                                                                                                                {
                                                                                                                                    byte[] N = FECDomainParameters.getN();
                                                                                                                                    if ((N != null ? N.length : 0) > 0)
                                                                                                                                        result = SBUtils.cloneArray(FECDomainParameters.getN());

                                                                                                                                }

                                                                                                                            }
                                                                                                                            else
                                                                                                                            {
                                                                                                                                byte[] B = FECDomainParameters.getB();
                                                                                                                                if ((B != null ? B.length : 0) > 0)
                                                                                                                                    result = SBUtils.cloneArray(FECDomainParameters.getB());

                                                                                                                            }

                                                                                                                        }
                                                                                                                        else
                                                                                                                        {
                                                                                                                            byte[] A = FECDomainParameters.getA();
                                                                                                                            if ((A != null ? A.length : 0) > 0)
                                                                                                                                result = SBUtils.cloneArray(FECDomainParameters.getA());

                                                                                                                        }

                                                                                                                    }
                                                                                                                    else
                                                                                                                        result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getK3());

                                                                                                                }
                                                                                                                else
                                                                                                                    result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getK2());

                                                                                                            }
                                                                                                            else
                                                                                                                result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getK1());

                                                                                                        }
                                                                                                        else
                                                                                                            result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getM());

                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        byte[] P = FECDomainParameters.getP();
                                                                                                        if ((P != null ? P.length : 0) > 0)
                                                                                                            result = SBUtils.cloneArray(FECDomainParameters.getP());

                                                                                                    }

                                                                                                }
                                                                                                else
                                                                                                    result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getField());

                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                // Only the field value 24832 maps to
                                                                                                // SB_OID_FLD_CUSTOM; any other field yields an empty
                                                                                                // array.
                                                                                                if (FECDomainParameters.getField() == 24832)
                                                                                                    result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_CUSTOM);

                                                                                            }

                                                                                        }
                                                                                        else
                                                                                            result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getSubgroupBits());

                                                                                    }
                                                                                    else
                                                                                        result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getFieldBits());

                                                                                }
                                                                                else
                                                                                    result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getFieldType());

                                                                            }
                                                                            else
                                                                            {
                                                                                // Field type 24577 maps to SB_OID_FLD_TYPE_FP and
                                                                                // 24578 to SB_OID_FLD_TYPE_F2M; any other type
                                                                                // yields an empty array.
                                                                                if (FECDomainParameters.getFieldType() != 24577)
                                                                                {
                                                                                    if (FECDomainParameters.getFieldType() == 24578)
                                                                                        result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M);

                                                                                }
                                                                                else
                                                                                    result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_FP);

                                                                            }

                                                                        }
                                                                        else
                                                                            result = SBCryptoProvUtils.getBufferFromInteger(FECDomainParameters.getCurve());

                                                                    }
                                                                    else
                                                                        result = SBUtils.cloneArray(FECD);

                                                                }
                                                                else
                                                                    result = SBUtils.cloneArray(FECQ);

                                                            }
                                                            else
                                                                result = SBUtils.cloneArray(FCurveOID);

                                                        }
                                                        else
                                                            result = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);

                                                    }
                                                    else
                                                        result = SBCryptoProvUtils.getBufferFromInteger((FDSAQ != null ? FDSAQ.length : 0) << 3);

                                                }
                                                else
                                                    result = SBUtils.cloneArray(FDSAY);

                                            }
                                            else
                                                result = SBUtils.cloneArray(FDSAG);

                                        }
                                        else
                                            result = SBUtils.cloneArray(FDSAQ);

                                    }
                                    else
                                        result = SBUtils.cloneArray(FDSAP);

                                }
                                else
                                    result = SBUtils.cloneArray(FRSAE);

                            }
                            else
                                result = SBUtils.cloneArray(FRSAM);

                        }
                        else
                            result = SBCryptoProvUtils.getBufferFromBool(FRawPublicKey);

                    }
                    else
                        result = TByteArrayConst.assign(SBCryptoProvPKCS11.SB_KEYPROP_RSA_KEYFORMAT_PKCS1);

                }
                else
                    result = SBCryptoProvUtils.getBufferFromInt64(FPubHandle);

            }
            else
                result = SBCryptoProvUtils.getBufferFromInt64(FSessionHandle);

        }
        else
            result = SBCryptoProvUtils.getBufferFromInt64(FHandle);

        return result;
    }

    /**
     * Stores a property by identifier. Unknown identifiers are ignored without error, and so are
     * several that getKeyProp answers, such as the RSA components and the EC domain values.
     * Setting the key handle or the session handle reloads the public values when both are
     * non-zero. Setting the public handle reloads when the session is set and either handle is.
     * The session may therefore be set before or after the handles, and whichever assignment
     * completes the pair triggers the reload.
     */
    public void setKeyProp(byte[] PropID, byte[] Value)
    {
        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE)))
        {
            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE)))
            {
                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PUBKEY_HANDLE)))
                {
                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
                    {
                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P)))
                        {
                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q)))
                            {
                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G)))
                                {
                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y)))
                                    {
                                        if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID)))
                                        {
                                            if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT)))
                                            {
                                                if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
                                                {
                                                    if (!SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q)))
                                                    {
                                                        // Values are stored as copies, so later changes to
                                                        // the caller's array do not reach the key.
                                                        if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D)))
                                                            FECD = SBUtils.cloneArray(Value);

                                                    }
                                                    else
                                                        FECQ = SBUtils.cloneArray(Value);

                                                }
                                                else
                                                    FCurveOID = SBUtils.cloneArray(Value);

                                            }
                                            else
                                                FKeySubject = SBUtils.cloneArray(Value);

                                        }
                                        else
                                            FKeyID = SBUtils.cloneArray(Value);

                                    }
                                    else
                                        FDSAY = SBUtils.cloneArray(Value);

                                }
                                else
                                    FDSAG = SBUtils.cloneArray(Value);

                            }
                            else
                                FDSAQ = SBUtils.cloneArray(Value);

                        }
                        else
                            FDSAP = SBUtils.cloneArray(Value);

                    }
                    else
                        FRawPublicKey = SBCryptoProvUtils.getBoolFromBuffer(Value, false);

                }
                else
                {
                    FPubHandle = SBCryptoProvUtils.getInt64PropFromBuffer(Value, 0);
                    // Unlike the other two handles, a public handle alone, together with a
                    // session, is enough to trigger the reload.
                    if (FSessionHandle != 0 && (FHandle != 0 || FPubHandle != 0))
                        reloadPublicKeyInfo();

                }

            }
            else
            {
                // Handles arrive as int64 buffers read by getInt64PropFromBuffer with 0 as the
                // fallback, so an unreadable value unbinds the session.
                FSessionHandle = SBCryptoProvUtils.getInt64PropFromBuffer(Value, 0);
                if (FSessionHandle != 0 && FHandle != 0)
                    reloadPublicKeyInfo();

            }

        }
        else
        {
            // Assigning a new key handle does not drop an object this key owned before; only
            // reset, setValue and the generators do that.
            FHandle = SBCryptoProvUtils.getInt64PropFromBuffer(Value, 0);
            if (FSessionHandle != 0 && FHandle != 0)
                reloadPublicKeyInfo();

        }

    }

    /**
     * Preparation is not supported. Both prepare calls always throw, cancelPreparation does
     * nothing, and asyncOperationFinished always reports false.
     */
    public void prepareForEncryption(boolean MultiUse)
    {
        throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    public void prepareForSigning(boolean MultiUse)
    {
        throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    public void cancelPreparation()
    {
    }

    public boolean asyncOperationFinished()
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Compares this key with another of the same algorithm; different algorithms give false.
     * Either key being a secret that cannot be exported throws. RSA compares modulus, exponent and
     * private exponent as getKeyProp returns them. EC compares the curve and, when both sides have
     * one, the point. DSA compares P, Q, G, X and Y, and other algorithms give false. PublicOnly
     * and Params are not consulted.
     */
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        byte[] B1 = new byte[0];
        byte[] B11 = new byte[0];
        boolean result = false;
        B1 = SBUtils.emptyArray();
        B11 = SBUtils.emptyArray();
        result = false;
        if (Source.getAlgorithm() == getAlgorithm())
        {
            result = true;
            // getIsSecret is called on both keys, so a key without a session throws here before
            // any value is compared.
            if ((Source.getIsSecret() && (!Source.getIsExportable())) || (getIsSecret() && (!getIsExportable())))
                throw new EElPKCS11CryptoProviderError(88107, "Failed to export secret key");

            switch (getAlgorithm())
            {
                case 29697:
                    {
                        result = result && (Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null) ==
                                getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null) && Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), null) ==
                                getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), null));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null);
                        // A value matches when the lengths are equal and compareMem finds the
                        // bytes equal over that length. A value missing on both sides, length 0 on
                        // each, counts as a match.
                        result = result && ((B1 != null ? B1.length : 0) == (FRSAM != null ? FRSAM.length : 0) && SBUtils.compareMem(FRSAM, 0, B1, 0, FRSAM != null ? FRSAM.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), null);
                        result = result && ((B1 != null ? B1.length : 0) == (FRSAE != null ? FRSAE.length : 0) && SBUtils.compareMem(FRSAE, 0, B1, 0, FRSAE != null ? FRSAE.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null);
                        B11 = getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null);
                        result = result && ((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0));

                    }
                    break;
                case 29701:
                case 29702:
                    {
                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), null);
                        // The EC branch assigns the curve comparison directly instead of combining
                        // it with the earlier true.
                        result = SBUtils.compareContent(FCurveOID, B1);
                        if (result)
                        {
                            B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
                            // If either key lacks a point, two keys on the same curve compare
                            // equal.
                            if ((B1 != null ? B1.length : 0) > 0 && (FECQ != null ? FECQ.length : 0) > 0)
                                result = SBUtils.compareContent(B1, FECQ);

                        }

                        break;
                    }
                case 29698:
                    {
                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
                        // Each DSA value is folded in with and, so the first mismatch makes the
                        // final result false.
                        result = result && ((B1 != null ? B1.length : 0) == (FDSAP != null ? FDSAP.length : 0) && SBUtils.compareMem(FDSAP, 0, B1, 0, FDSAP != null ? FDSAP.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
                        result = result && ((B1 != null ? B1.length : 0) == (FDSAQ != null ? FDSAQ.length : 0) && SBUtils.compareMem(FDSAQ, 0, B1, 0, FDSAQ != null ? FDSAQ.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
                        result = result && ((B1 != null ? B1.length : 0) == (FDSAG != null ? FDSAG.length : 0) && SBUtils.compareMem(FDSAG, 0, B1, 0, FDSAG != null ? FDSAG.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
                        B11 = getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
                        result = result && ((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0));

                        B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
                        result = result && ((B1 != null ? B1.length : 0) == (FDSAY != null ? FDSAY.length : 0) && SBUtils.compareMem(FDSAY, 0, B1, 0, FDSAY != null ? FDSAY.length : 0));

                        break;
                    }
                default:
                    result = false;
                    break;
            }
        }

        return result;
    }

    /**
     * Copies the key's objects with copyObject so they become token objects. FHandle's object must
     * exist and not already be a token object, or this throws. The copy's handle replaces FHandle,
     * and FPubHandle's object is copied the same way when it is set and not yet on the token.
     * getSession runs before the FHandle check, so a key without a session fails with the session
     * error first. The original objects are not removed here.
     */
    public void persistentiate()
    {
        Object R = null;
        TElPKCS11SessionInfo Sess = null;
        TElPKCS11Object Obj = null;
        int Idx = 0;
        Sess = getSession();
        if (FHandle == 0)
            throw new EElPKCS11CryptoProviderError(88097, "Key material has not been initialized");

        Obj = Sess.getObjectByHandle(FHandle);
        if (!Obj.getToken())
        {
            ((TElPKCS11CryptoProvider)FCryptoProvider).enterCS();
            try
            {
                // Copies are made under the provider's lock, and the handles are read from the
                // returned indexes before it is released.
                Idx = Sess.copyObject(Obj, true, true, true, null);
                FHandle = Sess.getObject(Idx).getHandle();
                if (FPubHandle != 0)
                {
                    Obj = Sess.getObjectByHandle(FPubHandle);
                    if (!Obj.getToken())
                    {
                        Idx = Sess.copyObject(Obj, true, true, true, null);
                        FPubHandle = Sess.getObject(Idx).getHandle();
                    }
                }

            }
            finally
            {
                ((TElPKCS11CryptoProvider)FCryptoProvider).leaveCS();
            }

        }
        else
            throw new EElPKCS11CryptoProviderError(88109, "Object is already persistent");

    }

    /**
     * Leaves every field at its Java default. FECDomainParameters is not created and reset does
     * not run, unlike the provider constructor.
     */
    public TElPKCS11CryptoKey()
    {
    }

    /**
     * Creates a key through the class-method dispatch. A procedure variable is bound by name to
     * create__fpcvirtualclassmethod__ with cl as its instance, then invoked with the provider.
     */
    public static TElPKCS11CryptoKey create(Class<? extends TElPKCS11CryptoKey> cl, TElCustomCryptoProvider CryptoProvider)
    {
        TElPKCS11CryptoKey result = null;
        Object R = null;
        __fpc_virtualclassmethod_pv_t288 pv = new __fpc_virtualclassmethod_pv_t288();
        // fpcDeepCopy copies the freshly built binding into pv, and pv is then invoked.
        new __fpc_virtualclassmethod_pv_t288(cl, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
        result = pv.invoke(CryptoProvider);
        return result;
    }

    /**
     * Ignores cl and always constructs a TElPKCS11CryptoKey with the given provider, which runs
     * the full constructor including reset.
     */
    public static TElPKCS11CryptoKey create__fpcvirtualclassmethod__(Class<? extends TElPKCS11CryptoKey> cl, TElCustomCryptoProvider CryptoProvider)
    {
        TElPKCS11CryptoKey result = null;
        Object R = null;
        result = new TElPKCS11CryptoKey(CryptoProvider);
        return result;
    }

    /**
     * Typed procedure variable for the creation method. invoke passes the provider as the single
     * element of the argument array and casts the returned object.
     */
    private final static class __fpc_virtualclassmethod_pv_t288 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t288(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t288(TMethod meth)
        {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t288()
        {
        }

        public final TElPKCS11CryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
        {
            TElPKCS11CryptoKey result = null;
            result = (TElPKCS11CryptoKey)invokeObjectFunc(new Object[]{ CryptoProvider });
            return result;
        }

    }

    /**
     * Empty initializer; the static block below runs it when the class loads.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Tag byte that normalizeCurveOID compares against the first input byte and writes as the
     * first header byte.
     */
    static byte asn1ObjectTag = (byte)(6);

    /** Throws the checked key error from members that declare none, as their callers expect. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T
    {
        // The unchecked cast to T, which callers let the compiler infer as an unchecked type, lets
        // this rethrow any Throwable without a throws clause. Callers write throw sneaky(...) so
        // the compiler sees the statement end.
        throw (T) thrown;
    }
}
