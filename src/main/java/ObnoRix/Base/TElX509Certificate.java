package ObnoRix.Base;
import java.util.Date;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject
{
    protected TElTBSCertificate FtbsCertificate;
    protected TElAlgorithmIdentifier FSignatureAlgorithm;
    protected TElCustomCryptoProvider FCryptoProvider;
    protected TElPublicKeyMaterial FSigningKey;
    protected byte[] FSignatureValue;
    protected TName FIssuerName;
    protected TName FSubjectName;
    protected boolean FNegativeSerial;
    protected byte FErrorCode;
    protected byte[] FPData;
    protected int FAllSize;
    protected int FCertificateSize;
    protected int FCertificateOffset;
    protected TName FNewSubject;
    protected TName FNewIssuer;
    protected boolean FCAAvailable;
    protected byte[] FCAKeyIdentifier;
    protected TElX509Certificate FCACert;
    protected byte[] FOurKeyIdentifier;
    protected TElCertificateExtensions FCertificateExtensions;
    protected TElRelativeDistinguishedName FIssuerRDN;
    protected TElRelativeDistinguishedName FSubjectRDN;
    protected boolean FStrictMode;
    protected boolean FReportErrorOnPartialLoad;
    protected boolean FUseUTF8;
    protected TElPublicKeyMaterial FKeyMaterial;
    protected byte[] FPublicKeyBlob;
    protected boolean FIgnoreVersion;
    protected TElBaseCertStorage FCertStorage;
    protected int FBelongsTo;
    protected String FStorageName;
    protected TElX509CertificateChain FChain;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    protected String FPKCS11Label;
    protected long FPKCS11Handle;
    protected byte[] FPKCS11ObjectID;
    /**
     * Resets the offset, size and storage owner before every parse, so nothing from an earlier
     * load carries over.
     */
    protected final void readCertificate()
    {
        SBUtils.checkLicenseKey();
        FCertificateOffset = 0;
        FCertificateSize = 0;
        setBelongsTo(0);
        readCertificateFromASN();
    }

    protected final void readCertificateFromASN()
    {
        try
        {
            $SBX509$$_fpc_nestedvars$122 nestedVars = new $SBX509$$_fpc_nestedvars$122();
            byte[] buf = new byte[0];
            TElASN1ConstrainedTag Tag = null;
            int len = 0;
            nestedVars.$self = this;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
                // Parses exactly one top-level element from the first FAllSize bytes of FPData; -1
                // means no complete element could be read.
                len = Tag.loadFromBufferSingle(FPData, 0, FAllSize);
                if (len == -1)
                    throw new EElCertificateError(20493, "Invalid certificate data");
                // FAllSize and FPData are cut to the parsed length, so bytes after the certificate
                // are dropped. For example, 1200 bytes holding a 1000-byte certificate leave
                // FAllSize at 1000.
                FAllSize = len;
                FPData = (byte[])system.fpc_setlength_dynarr_generic(FPData, new byte[FAllSize], false, true);
                if ((Tag.getCount() < 1) || (!Tag.getField(0).checkType((byte)0x30, true)))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                // Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue BIT STRING }
                if ((((TElASN1ConstrainedTag)Tag.getField(0)).getCount() != 3) || (!((TElASN1ConstrainedTag)Tag.getField(0)).getField(0).checkType((byte)0x30, true)) || !((TElASN1ConstrainedTag)Tag.getField(0)).getField(1).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)Tag.getField(0)).getField(2).checkType((byte)3, false))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                // The TBS part is read before the signature algorithm.
                $readCertificateFromASN$464$readTBSCertificate(nestedVars, (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(0));
                $readCertificateFromASN$464$readSignatureAlgorithmIdentifier(nestedVars, (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(1));
                buf = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(2)).getContent();
                // An empty signature BIT STRING leaves FSignatureValue as it was.
                if ((buf != null ? buf.length : 0) > 0)
                {
                    // skip the unused-bits byte of the BIT STRING
                    buf = SBUtils.cloneArray(buf, 1, (buf != null ? buf.length : 0) - 1);
                    FSignatureValue = (byte[])buf.clone();
                }
                // Runs only after all three top-level fields have been parsed, so a malformed
                // certificate throws before key setup.
                setupKeyMaterial();
            }
            finally
            {
                {
                    // The tag is freed through a one-element holder so that Tag ends up null. This
                    // happens even when parsing throws.
                    Object[] tagHolder = new Object[1];
                    tagHolder[0] = Tag;
                    SBUtils.freeAndNil(tagHolder);
                    Tag = (TElASN1ConstrainedTag)tagHolder[0];
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public static final void $readCertificateFromASN$464$readRDNSequence($SBX509$$_fpc_nestedvars$122 $parentfp, TElASN1ConstrainedTag Seq, TElRelativeDistinguishedName Name)
    {
        try
        {
            byte[] oid = new byte[0];
            byte[] val = new byte[0];
            int i = 0;
            int j = 0;
            TElASN1ConstrainedTag rdn = null;
            TElASN1ConstrainedTag av = null;
            int size = 0;
            int id = 0;
            // Entries from a previous read would otherwise remain.
            Name.clear();
            for (i = 0; i <= Seq.getCount() - 1; i++)
            {
                if (!Seq.getField(i).checkType((byte)0x31, true))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                rdn = (TElASN1ConstrainedTag)Seq.getField(i);
                for (j = 0; j <= rdn.getCount() - 1; j++)
                {
                    if (!rdn.getField(j).checkType((byte)0x30, true))
                        throw new EElCertificateError(20493, "Invalid certificate data");
                    av = (TElASN1ConstrainedTag)rdn.getField(j);
                    // AttributeTypeAndValue must be exactly an OID followed by one value.
                    if ((av.getCount() != 2) || (!av.getField(0).checkType((byte)6, false)))
                        throw new EElCertificateError(20493, "Invalid certificate data");
                    oid = ((TElASN1SimpleTag)av.getField(0)).getContent();
                    if (!av.getField(1).getIsConstrained())
                    {
                        // A primitive value keeps its tag id, so the string type survives.
                        id = Name.add(oid, ((TElASN1SimpleTag)av.getField(1)).getContent(),
                            (byte)(((TElASN1SimpleTag)av.getField(1)).getTagId() & 0xff));
                        // The RDN index becomes the group, so the attributes of a multi-valued RDN
                        // share one group.
                        Name.setGroup(id, i);
                    }
                    else
                    {
                        // constructed value: store its whole encoding, first querying the required size
                        size = 0;
                        byte[][] valRef = new byte[][]{val};
                        int[] sizeRef = new int[]{size};
                        av.getField(1).saveToBuffer(valRef, sizeRef);
                        val = valRef[0];
                        size = sizeRef[0];
                        val = (byte[])system.fpc_setlength_dynarr_generic(val, new byte[size], false, true);
                        valRef[0] = val;
                        sizeRef[0] = size;
                        av.getField(1).saveToBuffer(valRef, sizeRef);
                        val = valRef[0];
                        size = sizeRef[0];
                        val = (byte[])system.fpc_setlength_dynarr_generic(val, new byte[size], false, true);
                        // A constructed value is stored with tag 0, unlike primitive values, which
                        // keep their own tag.
                        id = Name.add(oid, (byte[])val.clone(), (byte)0);
                        Name.setGroup(id, i);
                    }
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public static final Date $readCertificateFromASN$464$readTime($SBX509$$_fpc_nestedvars$122 $parentfp, TElASN1CustomTag Tag)
    {
        try
        {
            Date Result = null;
            // Only UTCTime (23) and GeneralizedTime (24) are accepted; any other tag is rejected.
            if (!Tag.checkType((byte)23, false))
            {
                if (!Tag.checkType((byte)24, false))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                Result = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)Tag).getContent()));
            }
            else
                Result = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)Tag).getContent()), false);
            return Result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public static final void $readCertificateFromASN$464$readSPKI($SBX509$$_fpc_nestedvars$122 $parentfp, TElASN1ConstrainedTag Tag)
    {
        try
        {
            byte[] alg = new byte[0];
            byte[] padBits = new byte[0];
            TElASN1ConstrainedTag T = null;
            int size = 0;
            try
            {
                // SubjectPublicKeyInfo must be exactly a SEQUENCE (algorithm) followed by a BIT
                // STRING (key).
                if ((Tag.getCount() != 2) || (!Tag.getField(0).checkType((byte)0x30, true)) || !Tag.getField(1).checkType((byte)3, false))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                try
                {
                    $parentfp.$self.FtbsCertificate.FSubjectPublicKeyInfo.FAlgorithm = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)Tag.getField(0));
                    size = 0;
                    byte[][] algRef = new byte[][]{alg};
                    int[] sizeRef = new int[]{size};
                    // Despite the variable name, this saves the whole SubjectPublicKeyInfo
                    // encoding into FFullData. The first call, with size 0, only reports the
                    // needed size; the second fills the buffer.
                    Tag.saveToBuffer(algRef, 0, sizeRef);
                    alg = algRef[0];
                    size = sizeRef[0];
                    alg = (byte[])system.fpc_setlength_dynarr_generic(alg, new byte[size], false, true);
                    algRef[0] = alg;
                    sizeRef[0] = size;
                    Tag.saveToBuffer(algRef, 0, sizeRef);
                    alg = algRef[0];
                    size = sizeRef[0];
                    $parentfp.$self.FtbsCertificate.FSubjectPublicKeyInfo.FFullData = (byte[])alg.clone();
                    padBits = ((TElASN1SimpleTag)Tag.getField(1)).getContent();
                    // The content must hold at least the unused-bits byte, and that byte must be
                    // 0, so the key is a whole number of bytes.
                    if (((padBits != null ? padBits.length : 0) < 1) || ((padBits[0] & 0xFF) != 0))
                        throw new EElCertificateError(20493, "Invalid certificate data");
                    // FRawData keeps the leading unused-bits byte; FPublicKeyBlob does not.
                    $parentfp.$self.FtbsCertificate.FSubjectPublicKeyInfo.FRawData = (byte[])padBits.clone();
                    // drop the unused-bits byte of the BIT STRING
                    padBits = SBUtils.cloneArray(padBits, 1, (padBits != null ? padBits.length : 0) - 1);
                    // For algorithm 21 the key bytes are kept as they are, without being parsed as
                    // ASN.1.
                    if ($parentfp.$self.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() != 21)
                    {
                        T = TElASN1ConstrainedTag.createInstance();
                        try
                        {
                            // An empty or non-ASN.1 key is rejected unless the algorithm is 65535.
                            // In that case the raw bytes are still copied into FPublicKeyBlob
                            // below.
                            if ((((padBits != null ? padBits.length : 0) == 0) || (!T.loadFromBuffer(padBits))) && ($parentfp.$self.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() != 65535))
                                throw new EElCertificateError(20493, "Invalid certificate data");
                            $parentfp.$self.FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic($parentfp.$self.FPublicKeyBlob, new byte[padBits != null ? padBits.length : 0], false, true);
                            SBUtils.sbMove(padBits, 0, $parentfp.$self.FPublicKeyBlob, 0, $parentfp.$self.FPublicKeyBlob != null ? $parentfp.$self.FPublicKeyBlob.length : 0);
                        }
                        finally
                        {
                            {
                                Object[] tagHolder = new Object[1];
                                tagHolder[0] = T;
                                SBUtils.freeAndNil(tagHolder);
                                T = (TElASN1ConstrainedTag)tagHolder[0];
                            }
                        }
                    }
                    else
                    {
                        $parentfp.$self.FPublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic($parentfp.$self.FPublicKeyBlob, new byte[padBits != null ? padBits.length : 0], false, true);
                        SBUtils.sbMove(padBits, 0, $parentfp.$self.FPublicKeyBlob, 0, $parentfp.$self.FPublicKeyBlob != null ? $parentfp.$self.FPublicKeyBlob.length : 0);
                    }
                }
                catch (java.lang.Exception E)
                {
                    // The exception is rethrown only when defaultExceptionHandler returns true;
                    // otherwise it is replaced by the generic certificate error.
                    if (!SBUtils.defaultExceptionHandler(E))
                        throw new EElCertificateError(20493, "Invalid certificate data");
                    throw E;
                }
            }
            finally
            {
                // Runs whether or not parsing succeeded.
                SBUtils.releaseArray(new byte[][]{alg});
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

}
