/*
 * Produces a signed, DER-encoded certificate revocation list from the inherited list state and an
 * issuer certificate that holds a private key, with PEM and stream variants built on top. The core
 * saveToBuffer picks a signature algorithm from the certificate's key algorithm and
 * FPreferredHashAlg, copies the certificate subject into the issuer, builds the outer SEQUENCE and
 * signs the to-be-signed part through signCertList. Callers size buffers in two passes: a call
 * with Size 0 signs only for length and reports the size needed, and a second call fills the
 * buffer. A successful save updates the inherited signature algorithm, issuer, TBS bytes,
 * signature and encoded CRL.
 */
package ObnoRix.PKI;

import ObnoRix.Base.EElCRLError;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBPEM;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElAlgorithmIdentifier;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElPublicKeyCrypto;
import ObnoRix.Base.TElPublicKeyCryptoFactory;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAPSSAlgorithmIdentifier;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBLicenseType;

import java.io.IOException;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElCertificateRevocationListEx extends TElCertificateRevocationList
{
    /**
     * Preferred hash algorithm id, read only when saveToBuffer picks the signature algorithm; it
     * is treated as an offset from 28929, and values below that or offsets with no table entry
     * fall back to the key's default algorithm.
     */
    int FPreferredHashAlg;

    static
    {
        // Runs the empty typed-constant helper once when the class loads.
        fpc_init_typed_consts_helper();
    }

    /**
     * Signs Buffer with the certificate's key under the current FSignatureAlgorithm and returns
     * the raw signature. With SizeCheck true it only asks the engine for the signature length and
     * returns that many zero bytes, leaving FTBS and FSignature untouched; otherwise it signs for
     * real and keeps copies of the signed bytes and the signature in FTBS and FSignature.
     */
    protected final byte[] signCertList(byte[] Buffer, TElX509Certificate Certificate, boolean SizeCheck)
    {
        byte[] result = new byte[0];
        TElPublicKeyCrypto Crypto = null;
        TElPublicKeyMaterial KeyMaterial = null;
        Object O = null;
        int SigSize = 0;
		// The factory is needed only to create the engine, so the finally block frees it straight
		// after, even when createInstance or getKeyMaterial throws.
		TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(null);
        try
        {
            Crypto = Factory.createInstance(super.FSignatureAlgorithm.getAlgorithm());
            KeyMaterial = Certificate.getKeyMaterial();
        }

        finally
        {
            Object[] FactoryRef = new Object[] { Factory };
            SBUtils.freeAndNil(FactoryRef);
            Factory = (TElPublicKeyCryptoFactory)FactoryRef[0];
        }
        // A null engine or null key material ends signing with an EElCRLError carrying an empty
        // message; saveToBuffer catches it and returns 8715 when SBUtils.defaultExceptionHandler
        // returns false.
        if (Crypto == null || KeyMaterial == null)
            throw rethrowUnchecked(new EElCRLError(""));
        try
        {
            // The same FSignatureAlgorithm is loaded into the key material before it is attached
            // and into the engine afterwards.
            KeyMaterial.loadParameters(super.FSignatureAlgorithm);
            Crypto.setKeyMaterial(KeyMaterial);
            if (Crypto instanceof TElRSAPublicKeyCrypto)
                ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
            Crypto.loadParameters(super.FSignatureAlgorithm);
            SigSize = 0;
            // Used as a size query with an empty output and SigSize 0; its return value sizes
            // result.
            SigSize = Crypto.signDetached(Buffer, 0, Buffer != null ? Buffer.length : (0), result, 0, SigSize);
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[SigSize], false, true);
            if (!(SizeCheck))
            {
                // Second call signs into the sized array; the returned length may differ, so
                // result is resized again before it is copied.
                SigSize = Crypto.signDetached(Buffer, 0, Buffer != null ? Buffer.length : (0), result, 0, SigSize);
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[SigSize], false, true);
                super.FTBS = (byte[])system.fpc_setlength_dynarr_generic(super.FTBS, new byte[Buffer != null ? Buffer.length : (0)], false, true);
                super.FSignature = (byte[])system.fpc_setlength_dynarr_generic(super.FSignature, new byte[SigSize], false, true);
                SBUtils.sbMove(Buffer, 0, super.FTBS, 0, super.FTBS != null ? super.FTBS.length : (0));
                SBUtils.sbMove(result, 0, super.FSignature, 0, super.FSignature != null ? super.FSignature.length : (0));
            }
            else
            {
                // Size-only pass: a zero-filled placeholder of the signature's length lets the
                // caller measure the encoded CRL without a real signature.
                system.fillchar(result, SigSize, (byte)(0));
            }

        }

        finally
        {
            // The engine is freed whether signing succeeded or threw; the key material is not
            // freed here.
            Object[] CryptoRef = new Object[] { Crypto };
            SBUtils.freeAndNil(CryptoRef);
            Crypto = (TElPublicKeyCrypto)CryptoRef[0];
        }
        return result;
    }

    public TElCertificateRevocationListEx(TObject Owner)
    {
        
        // 32767 is 3838 above 28929, an offset with no table entry, so by default the fallback
        // algorithm is chosen: 3 for key algorithm 0, 5 for 4 and 15 for 21.
        FPreferredHashAlg = (int)(32767);
    }

    public TElCertificateRevocationListEx()
    {
        this(null);
    }

    /**
     * Allocating wrapper. The pass with Size 0 makes the core return 8717 and set Sz to the
     * encoded length plus 32; the pass with Size -1 accepts any length, signs for real and sets Sz
     * to the exact length, e.g. 500 bytes gives a 532-byte array trimmed to 500. An early error
     * code such as 8714 leaves Sz at 0, and the second call returns it again.
     */
    public final int saveToBuffer(byte[][] Buffer, TElX509Certificate Certificate)
    {
        int result = 0;
        TSBInteger Sz;
        Sz = new TSBInteger();
        Buffer[0] = null;
        (TSBInteger.assign(0)).fpcDeepCopy(Sz);
        // The result of the measuring pass is ignored; only Sz matters.
        saveToBuffer(Buffer[0], Sz, Certificate);
        Buffer[0] = new byte[TSBInteger.assign(Sz)];
        (TSBInteger.assign(-1)).fpcDeepCopy(Sz);
        result = saveToBuffer(Buffer[0], Sz, Certificate);
        if (result == 0)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
        return result;
    }

    /**
     * Encodes and signs the CRL. Size is both capacity and output length: 0 measures with a
     * placeholder signature, -1 accepts any length, and any other value is a capacity. Returns 0
     * on success, 8714 without a private key, 8715 for an unsupported key algorithm or failed
     * signing, 8706 when the algorithm identifier cannot be created, and 8717 when the encoding
     * does not fit.
     */
    public final int saveToBuffer(byte[] Buffer, TSBInteger Size, TElX509Certificate Certificate)
    {
        int result = 0;
        int I, Sz;
        byte[] Buf = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        TElASN1ConstrainedTag CTag = null;
        TElASN1ConstrainedTag TagCertList = null;
        TElASN1SimpleTag STag = null;
        // The license check runs first and throws EElLicenseError instead of returning a code.
        SBUtils.checkLicenseKey();
        if (!(SBUtils.getLicense().contains(TSBLicenseType.ltPKI)))
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        try
        {
            // A missing private key is reported as 8714 before any inherited state changes.
            if (!(Certificate.getPrivateKeyExists()))
            {
                result = 8714;
                return result;
            }
            // The certificate key algorithm and the preferred hash algorithm
            // (as an offset from hash id 28929) select the signature algorithm
            I = Certificate.getPublicKeyAlgorithm();
            // Example: FPreferredHashAlg 28932 gives offset 3, so key algorithm 0 maps to 8, 4 to
            // 35 and 21 to 18; for key algorithm 0, offsets without an entry fall back to 3.
            if (I == 0)
            {
                if (FPreferredHashAlg >= 28929)
                {
                    int HashOffset = FPreferredHashAlg - 28929;
                    if (HashOffset == 0)
                        I = 3;
                    else if (HashOffset == 1)
                        I = 2;
                    else if (HashOffset == 2)
                        I = 1;
                    else if (HashOffset == 3)
                        I = 8;
                    else if (HashOffset == 4)
                        I = 9;
                    else if (HashOffset == 5)
                        I = 10;
                    else if (HashOffset == 6)
                        I = 7;
                    else if (HashOffset == 8)
                        I = 13;
                    else if (HashOffset == 14)
                        I = 48;
                    else if (HashOffset == 15)
                        I = 50;
                    else if (HashOffset == 16)
                        I = 51;
                    else if (HashOffset == 17)
                        I = 49;
                    else if (HashOffset == 18)
                        I = 62;
                    else if (HashOffset == 19)
                        I = 63;
                    else if (HashOffset == 20)
                        I = 64;
                    else if (HashOffset == 21)
                        I = 65;
                    else if (HashOffset == 22)
                        I = 66;
                    else if (HashOffset == 23)
                        I = 67;
                    else if (HashOffset == 24)
                        I = 68;
                    else if (HashOffset == 25)
                        I = 69;
                    else
                        I = 3;
                }
                else
                    I = 3;
            }
            else if (I == 11)
                I = 11;
            else if (I == 4)
            {
                // Key algorithm 4 has a shorter table; unlisted offsets and values below 28929
                // give 5.
                if (FPreferredHashAlg >= 28929)
                {
                    int HashOffset = FPreferredHashAlg - 28929;
                    if (HashOffset == 0)
                        I = 5;
                    else if (HashOffset == 3)
                        I = 35;
                    else if (HashOffset == 6)
                        I = 34;
                    else if (HashOffset == 14)
                        I = 60;
                    else if (HashOffset == 17)
                        I = 61;
                    else if (HashOffset == 20)
                        I = 86;
                    else if (HashOffset == 21)
                        I = 87;
                    else
                        I = 5;
                }
                else
                    I = 5;
            }
            else if (I == 21)
            {
                // Key algorithm 21 falls back to 15 for unlisted offsets and for values below
                // 28929.
                if (FPreferredHashAlg >= 28929)
                {
                    int HashOffset = FPreferredHashAlg - 28929;
                    if (HashOffset == 0)
                        I = 15;
                    else if (HashOffset == 3)
                        I = 18;
                    else if (HashOffset == 4)
                        I = 19;
                    else if (HashOffset == 5)
                        I = 20;
                    else if (HashOffset == 6)
                        I = 17;
                    else if (HashOffset == 8)
                        I = 32;
                    else if (HashOffset == 14)
                        I = 56;
                    else if (HashOffset == 15)
                        I = 58;
                    else if (HashOffset == 16)
                        I = 59;
                    else if (HashOffset == 17)
                        I = 57;
                    else if (HashOffset == 18)
                        I = 78;
                    else if (HashOffset == 19)
                        I = 79;
                    else if (HashOffset == 20)
                        I = 80;
                    else if (HashOffset == 21)
                        I = 81;
                    else if (HashOffset == 22)
                        I = 82;
                    else if (HashOffset == 23)
                        I = 83;
                    else if (HashOffset == 24)
                        I = 84;
                    else if (HashOffset == 25)
                        I = 85;
                    else
                        I = 15;
                }
                else
                    I = 15;
            }
            else if (I == 23)
            {
                // Key algorithms 23 and 24 map to fixed ids and ignore the preferred hash.
                I = 25;
            }
            else if (I == 24)
            {
                I = 26;
            }
            else
            {
                // Any other key algorithm returns 8715 and leaves FSignatureAlgorithm as it was.
                result = 8715;
                return result;
            }
            if (super.FSignatureAlgorithm != null)
            {
                // The previous identifier is freed before a new one is created for the chosen id.
                Object[] AlgorithmRef = new Object[] { super.FSignatureAlgorithm };
                SBUtils.freeAndNil(AlgorithmRef);
                super.FSignatureAlgorithm = (TElAlgorithmIdentifier)AlgorithmRef[0];
            }
            try
            {
                super.FSignatureAlgorithm =
                    TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, I);
            }
            catch (Exception E)
            {
                // A false return from SBUtils.defaultExceptionHandler turns the exception into
                // code 8706; otherwise the exception propagates.
                if (!SBUtils.defaultExceptionHandler(E))
                {
                    result = 8706;
                    return result;
                }
                throw E;
            }
            // When both the chosen identifier and the certificate key are RSA-PSS, the
            // certificate's identifier is assigned over it, so its parameters are the ones encoded
            // and later loaded by signCertList.
            if ((super.FSignatureAlgorithm instanceof TElRSAPSSAlgorithmIdentifier) && (Certificate.getPublicKeyAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier))
                super.FSignatureAlgorithm.assign(Certificate.getPublicKeyAlgorithmIdentifier());
            super.FIssuer.setCount(Certificate.getSubjectRDN().getCount());
            for (I = 0; I <= (Certificate.getSubjectRDN().getCount() - 1); I++)
            {
                super.FIssuer.setOID(I, SBUtils.cloneArray(Certificate.getSubjectRDN().getOID(I)));
                super.FIssuer.setValue(I, SBUtils.cloneArray(Certificate.getSubjectRDN().getValue(I)));
                super.FIssuer.setTag(I, (byte)(Certificate.getSubjectRDN().getTag(I) & 0xFF));
                super.FIssuer.setGroup(I, Certificate.getSubjectRDN().getGroup(I));
            }
            // Fields are added in encoding order: SEQUENCE { TBS list, signature algorithm, BIT
            // STRING signature }.
            Tag = (TElASN1ConstrainedTag)(TElASN1ConstrainedTag.createInstance());
            // SEQUENCE
            ((TElASN1CustomTag)(Tag)).setTagId((byte)(48));
            TagCertList = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            this.saveCertList(TagCertList, Certificate);
            CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            super.FSignatureAlgorithm.saveToTag(CTag);
            STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            // BIT STRING
            ((TElASN1CustomTag)(STag)).setTagId((byte)(3));
            // The TBS part is serialized twice, once with an empty buffer to learn Sz and then
            // into an array of that size; those bytes are what gets signed.
            Sz = 0;
            Buf = new byte[0];
            byte[][] BufRef = new byte[][] { Buf };
            int[] SzRef = new int[] { Sz };
            ((TElASN1CustomTag)(TagCertList)).saveToBuffer(BufRef, SzRef);
            Buf = BufRef[0];
            Sz = SzRef[0];
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
            BufRef[0] = Buf;
            SzRef[0] = Sz;
            ((TElASN1CustomTag)(TagCertList)).saveToBuffer(BufRef, SzRef);
            Buf = BufRef[0];
            Sz = SzRef[0];
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
            try
            {
                // The leading 0 byte is the BIT STRING unused-bits count. Size 0 requests the
                // placeholder signature, so a measuring pass never touches FTBS or FSignature.
                STag.setContent(SBUtils.sbConcatArrays((byte)(0),signCertList(Buf, Certificate, TSBInteger.equal(Size,0))));
            }
            catch (Exception E)
            {
                // Signing errors, including the EElCRLError from signCertList, become 8715 unless
                // the default handler claims them.
                if (!SBUtils.defaultExceptionHandler(E))
                {
                    result = 8715;
                    return result;
                }
                throw E;
            }
            if ((STag.getContent() != null ? STag.getContent().length: (0)) != 0)
            {
                // The whole SEQUENCE is first written with Sz 0 to learn its encoded length.
                Sz = 0;
                byte[][] BufferRef = new byte[][] { Buffer };
                SzRef[0] = Sz;
                ((TElASN1CustomTag)(Tag)).saveToBuffer(BufferRef, SzRef);
                Buffer = BufferRef[0];
                Sz = SzRef[0];
                // Writes when the encoding fits (Sz not greater than Size) or when Size is -1; a
                // -1 is replaced by the real length before writing.
                if (!TSBInteger.greater(TSBInteger.assign(Sz),Size) || !TSBInteger.not_equal(Size,-1))
                {
                    if (TSBInteger.equal(Size,-1))
                        (TSBInteger.assign(Sz)).fpcDeepCopy(Size);
                    BufferRef[0] = Buffer;
                    SzRef[0] = Sz;
                    ((TElASN1CustomTag)(Tag)).saveToBuffer(BufferRef, SzRef);
                    Buffer = BufferRef[0];
                    Sz = SzRef[0];
                    (TSBInteger.assign(Sz)).fpcDeepCopy(Size);
                    result = 0;
                    // On success FCRLBinary holds a copy of exactly Size encoded bytes.
                    super.FCRLBinary = (byte[])system.fpc_setlength_dynarr_generic(super.FCRLBinary, new byte[TSBInteger.assign(Size)], false, true);
                    SBUtils.sbMove(Buffer, 0, super.FCRLBinary, 0, super.FCRLBinary != null ? super.FCRLBinary.length: (0));
                }
                else
                {
                    (TSBInteger.assign(Sz+32)).fpcDeepCopy(Size);
                    // Too small: Size becomes the needed length plus 32 spare bytes, e.g. 500
                    // gives 532, for the caller's next attempt.
                    result = 8717;
                }
            }
            else
            {
                // Empty signature content is reported as 8716.
                result = 8716;
            }
            Object[] TagRef = new Object[] { Tag };
            SBUtils.freeAndNil(TagRef);
            Tag = (TElASN1ConstrainedTag)TagRef[0];
        }
        finally
        {
            // Buf holds the TBS bytes and is released on every exit, including early returns and
            // exceptions.
            byte[][] ReleaseRef = new byte[][] { Buf };
            SBUtils.releaseArray(ReleaseRef);
            Buf = ReleaseRef[0];
        }
        return result;
    }

    /**
     * Allocating PEM wrapper: the call with Sz 0 only supplies a size for the array and its result
     * is ignored; the second call fills it, and the array is trimmed to Sz on success. Each call
     * builds and signs the full CRL again.
     */
    public final int saveToBufferPEM(byte[][] Buffer, TElX509Certificate Certificate, String Passphrase)
    {
        int result = 0;
        TSBInteger Sz;
        Sz = new TSBInteger();
        Buffer[0] = null;
        (TSBInteger.assign(0)).fpcDeepCopy(Sz);
        saveToBufferPEM(Buffer[0], Sz, Certificate, Passphrase);
        Buffer[0] = new byte[TSBInteger.assign(Sz)];
        result = saveToBufferPEM(Buffer[0], Sz, Certificate, Passphrase);
        if (result == 0)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
        return result;
    }

    /**
     * Builds the complete DER through the allocating saveToBuffer, then passes it to SBPEM.encode
     * under the "X509 CRL" header with the passphrase; Size.value goes in as capacity and is
     * replaced by what the encoder reports. A false return from encode becomes 8716, and DER
     * errors are returned unchanged without encoding.
     */
    public final int saveToBufferPEM(byte[] Buffer, TSBInteger Size, TElX509Certificate Certificate, String Passphrase)
    {
        int result = 0;
        TSBInteger Sz;
        Sz = new TSBInteger();
        byte[] Buf = new byte[0];
        try
        {
            (TSBInteger.assign(0)).fpcDeepCopy(Sz);
            byte[][] BufRef = new byte[1][];
            result = saveToBuffer(BufRef, Certificate);
            Buf = BufRef[0];
            if (result == 0)
            {
                byte[][] BufferRef = new byte[][] { Buffer };
                int[] SizeRef = new int[] { Size.value };
                boolean Encoded = SBPEM.encode(Buf, BufferRef, SizeRef, "X509 CRL", false, Passphrase);
                Buffer = BufferRef[0];
                Size.value = SizeRef[0];
                if (!Encoded)
                    result = 8716;
            }
        }
        finally
        {
            byte[][] ReleaseRef = new byte[][] { Buf };
            SBUtils.releaseArray(ReleaseRef);
            Buf = ReleaseRef[0];
        }
        return result;
    }

    /**
     * Two-pass save to a Java stream: the Size 0 call leaves Size at the encoded length plus 32,
     * the second call signs into that buffer and shrinks Size to the exact length, and only those
     * bytes are written. I/O errors leave as unchecked exceptions through rethrowUnchecked.
     */
    public final int saveToStream(OutputStream Stream, TElX509Certificate Certificate)
    {
        int result = 0;
        TSBInteger Size;
        Size = new TSBInteger();
        byte[] Buf;
        Buf = new byte[0];
        try
        {
            (TSBInteger.assign(0)).fpcDeepCopy(Size);
            Buf = new byte[0];
            saveToBuffer(Buf, Size, Certificate);
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
            result = saveToBuffer(Buf, Size, Certificate);
            if (result == 0)
            {
                try
                {
                    // Buf is 32 bytes longer than the encoding, so the length argument limits the
                    // write to the encoded bytes.
                    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
                }
                catch (IOException E)
                {
                    throw rethrowUnchecked(E);
                }
            }
        }

        finally
        {
            byte[][] ReleaseRef = new byte[][] { Buf };
            SBUtils.releaseArray(ReleaseRef);
            Buf = ReleaseRef[0];
        }
        return result;
    }

    /**
     * Same two passes through saveToBufferPEM; the first pass's result is ignored and only the
     * first Size bytes are written.
     */
    public final int saveToStreamPEM(OutputStream Stream, TElX509Certificate Certificate, String Passphrase)
    {
        int result = 0;
        TSBInteger Size;
        Size = new TSBInteger();
        byte[] Buf;
        Buf = new byte[0];
        try
        {
            (TSBInteger.assign(0)).fpcDeepCopy(Size);
            saveToBufferPEM(Buf, Size, Certificate, Passphrase);
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
            result = saveToBufferPEM(Buf, Size, Certificate, Passphrase);
            if (result == 0)
            {
                try
                {
                    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
                }
                catch (IOException E)
                {
                    throw rethrowUnchecked(E);
                }
            }
        }

        finally
        {
            byte[][] ReleaseRef = new byte[][] { Buf };
            SBUtils.releaseArray(ReleaseRef);
            Buf = ReleaseRef[0];
        }
        return result;
    }

    /**
     * TElStream variant of saveToStream with the same two passes; nothing is written unless the
     * second pass returns 0.
     */
    public final int saveToStream(TElStream Stream, TElX509Certificate Certificate)
    {
        int result = 0;
        TSBInteger Size;
        Size = new TSBInteger();
        byte[] Buf;
        Buf = new byte[0];
        (TSBInteger.assign(0)).fpcDeepCopy(Size);
        Buf = new byte[0];
        saveToBuffer(Buf, Size, Certificate);
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
        result = saveToBuffer(Buf, Size, Certificate);
        if (result == 0)
            Stream.write(Buf, 0, TSBInteger.assign(Size));
        Buf = new byte[0];
        return result;
    }

    /**
     * TElStream variant of saveToStreamPEM; the sizing pass runs before the try, and Buf is
     * released in finally after the filling pass.
     */
    public final int saveToStreamPEM(TElStream Stream, TElX509Certificate Certificate, String Passphrase)
    {
        int result = 0;
        TSBInteger Size;
        Size = new TSBInteger();
        byte[] Buf;
        Buf = new byte[0];
        (TSBInteger.assign(0)).fpcDeepCopy(Size);
        saveToBufferPEM(Buf, Size, Certificate, Passphrase);
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true);
        try
        {
            result = saveToBufferPEM(Buf, Size, Certificate, Passphrase);
            if (result == 0)
                Stream.write(Buf, 0, TSBInteger.assign(Size));
        }

        finally
        {
            byte[][] ReleaseRef = new byte[][] { Buf };
            SBUtils.releaseArray(ReleaseRef);
            Buf = ReleaseRef[0];
        }
        return result;
    }

    public int getPreferredHashAlgorithm()
    {
        int result = 0;
        result = FPreferredHashAlg;
        return result;
    }

    public void setPreferredHashAlgorithm(int newValue)
    {
        // Any value is accepted; ids with no table entry take effect only as the fallback
        // algorithm at the next save.
        FPreferredHashAlg = (int)(newValue);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable Thrown) throws T
    {
        // Erasure makes the cast unchecked, so T is inferred as RuntimeException at call sites and
        // the original checked exception is thrown as it is; callers write throw
        // rethrowUnchecked(...) so the compiler sees the path end, although the method never
        // returns.
        throw (T) Thrown;
    }

}
