package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.freepascal.rtl.system;

/**
 * The TElX509Certificate class represents a single X.509 certificate.
 */
public class TElX509Certificate extends TSBBaseObject {
    /**
     * Signature algorithm information
     */
    protected TElAlgorithmIdentifier FSignatureAlgorithm;

    protected TElCustomCryptoProvider FCryptoProvider;

    /*
     * Key material of the certificate
     */
    protected TElPublicKeyMaterial FKeyMaterial;

    /*
     * Signature
     */
    protected byte[] FSignatureValue;

    /*
     * Certificate Issuer
     */
    protected TName FIssuerName;

    /*
     * Certificate Subject
     */
    protected TName FSubjectName;

    /*
     * This flag is set if serial number of the certificate is negative.
     */
    protected boolean FNegativeSerial;

    /*
     * Certificate data
     */
    protected byte[] FPData;

    /*
     * Size of the certificate data
     */
    protected int FAllSize;

    /*
     * Flag indicates that CA certificate is available.
     */
    protected boolean FCAAvailable;

    /*
     * Certificate extensions
     */
    protected TElCertificateExtensions FCertificateExtensions;

    protected TElRelativeDistinguishedName FIssuerRDN;

    protected TElRelativeDistinguishedName FSubjectRDN;

    protected boolean FStrictMode;

    /*
     * Raise error if a certificate was loaded partially.
     */
    protected boolean FReportErrorOnPartialLoad;

    /*
     * Use UTF-8 if Unicode.
     */
    protected boolean FUseUTF8;

    /*
     * Storage the certificate is assigned to
     */
    protected TElBaseCertStorage FCertStorage;

    /*
     * Stores the certificate belongs to
     */
    protected int FBelongsTo;

    protected String FStorageName;

    /*
     * Certificate chain
     */
    protected TElX509CertificateChain FChain;

    /*
     * Related crypto provider manager
     */
    protected TElCustomCryptoProviderManager FCryptoProviderManager;

    /**
     * This property represents label of the private key on a pkcs11 device
     * associated with the current certificate.
     */
    protected String FPKCS11Label;

    /**
     * This property represents handle of the private key on a pkcs11 device
     * associated with the current certificate.
     */
    protected long FPKCS11Handle;

    /**
     * This property represents object ID of the private key on a pkcs11 device
     * associated with the current certificate.
     */
    protected byte[] FPKCS11ObjectID;

    /**
     * Flag to ignore the certificate version.
     */
    protected boolean FIgnoreVersion;

    /**
     * Loads the certificate from a Java X509Certificate and, if given, attaches
     * the private key to it.
     *
     * @return 0 if the key was attached, -1 if no key was given, otherwise the
     * result of loading the key.
     */
    public final int fromX509Certificate(X509Certificate Cert, PrivateKey Key) {
        try {
            int result = 0;
            ObnoRix.Base.TElJCECryptoProvider Prov = null;
            boolean Res = false;
            ObnoRix.Base.TElPublicKeyMaterial KM = null;
            byte[] Buf = new byte[0];
            String Alg = "";
            // -1 is returned when Key is null; the certificate is still loaded in that case.
            result = -1;
            Prov = null;
            Buf = new byte[0];
            Res = false;
            KM = null;
            Alg = "";
            // The certificate is loaded before the key, so the key is attached to this
            // certificate's data. A failure here aborts the whole call before the key is looked
            // at.
            loadFromBuffer(SBUtils.jByteArrayToByteArray(Cert.getEncoded()));
            if (Key != null) {
                try {
                    Buf = Key.getEncoded();
                    // PrivateKey.getEncoded() returns null when the key does not support encoding,
                    // so null and empty are both treated as "not exportable" and go straight to
                    // the fallback.
                    if ((Buf != null ? Buf.length : 0) == 0 || (Buf != null ? Buf.length : 0) <= 0) {
                        Res = false;
                    } else {
                        Res = true;
                    }

                    if (Res) {
                        result = loadKeyFromBufferPKCS8(
                                SBUtils.jByteArrayToByteArray(Key.getEncoded()), "");
                        if (result != 0) {
                            Res = false;
                        } else {
                            Res = true;
                        }

                    }

                } catch (Exception E) {
                    // Exceptions the default handler accepts are rethrown. Others are swallowed so
                    // the JCE fallback below gets a chance.
                    if (SBUtils.defaultExceptionHandler(E)) {
                        throw E;
                    }
                    Res = false;
                }


                // Fallback when the key has no usable PKCS#8 encoding or loading it failed: the
                // JCE key object is wrapped together with the certificate's public key, and result
                // becomes 0. So a nonzero PKCS#8 result is never returned; callers see 0, -1 or an
                // exception.
                if (!Res) {
                    Prov = ((ObnoRix.Base.TElJCECryptoProvider) (SBCryptoProvJCE.jceCryptoProvider()));
                    Alg = Cert.getPublicKey().getAlgorithm();
                    // The algorithm is matched by substring, so any name containing "RSA" or "DSA"
                    // is accepted. Anything else, such as "EC", throws 20498, and the message
                    // names the key's class rather than the algorithm.
                    if (system.Pos("RSA", Alg) >= 1) {
                        KM = new ObnoRix.Base.TElRSAKeyMaterial(Prov);
                    } else {
                        if (system.Pos("DSA", Alg) >= 1) {
                            KM = new ObnoRix.Base.TElDSAKeyMaterial(Prov);
                        } else {
                            Object[] stemp_Parameters = new Object[1];
                            stemp_Parameters[0] = Key.getClass().getName();
                            throw new EElCertStorageError(20498,
                                    String.format("Key type is not supported [%s]", stemp_Parameters));
                        }

                    }

                    KM.setKeyPair(new KeyPair(Cert.getPublicKey(), Key));
                    setKeyMaterial(KM);
                    result = 0;
                }

            }

            return result;
        } catch (Throwable thrown) {
            // Checked exceptions from the body leave through here unchanged, without this method
            // declaring them.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Converts the certificate to a Java X509Certificate.
     */
    public final X509Certificate toX509Certificate() throws IOException, CertificateException {
        X509Certificate result = null;
        CertificateFactory CF = null;
        java.io.ByteArrayInputStream Ins = null;
        java.io.ByteArrayOutputStream Os = null;
        result = null;
        // The certificate is re-encoded through saveToStream and parsed by the JCA X.509 factory,
        // so the result reflects the saved form. Encoding problems surface as a
        // CertificateException.
        Os = new ByteArrayOutputStream();
        saveToStream(Os);
        Ins = new ByteArrayInputStream(Os.toByteArray());
        CF = CertificateFactory.getInstance("X.509");
        result = ((X509Certificate) (CF.generateCertificate(Ins)));
        return result;
    }

    /**
     * Returns the private key of the certificate as a Java PrivateKey, or null
     * if it is not available.
     */
    public final PrivateKey getPrivateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        PrivateKey result = null;
        String Alg = "";
        java.security.spec.PKCS8EncodedKeySpec Spec = null;
        java.security.KeyFactory KF = null;
        KeyPair Pair = null;
        ByteArrayOutputStream Os = null;
        byte[] Buf = new byte[0];
        int i = 0;
        int Res = 0;
        result = null;
        // Returns null when there is no key material, or when the material is neither DSA nor RSA,
        // even if it holds a private key.
        if (FKeyMaterial != null) {
            if (FKeyMaterial instanceof TElDSAKeyMaterial) {
                Alg = "DSA";
            } else {
                if (FKeyMaterial instanceof TElRSAKeyMaterial) {
                    Alg = "RSA";
                } else
                // only DSA and RSA keys are supported
                {
                    return result;
                }

            }

            Os = new ByteArrayOutputStream();
            Res = saveKeyToStreamPKCS8(Os, "");
            Buf = Os.toByteArray();
            // If the PKCS#8 export fails or yields no bytes, null is returned and the key pair
            // fallback below is not tried.
            if (Res == 0 && (Buf != null ? Buf.length : 0) > 0) {
                try {
                    Spec = new PKCS8EncodedKeySpec(Buf);
                    // The KeyFactory algorithm comes from the key material class, not from the
                    // PKCS#8 data, so the two must agree for generatePrivate to succeed.
                    KF = KeyFactory.getInstance(Alg);
                    result = KF.generatePrivate(Spec);
                } catch (Exception E) {
                    if (SBUtils.defaultExceptionHandler(E)) {
                        throw E;
                    }
                    // When the PKCS#8 bytes cannot be turned into a JCE key, the key pair held by
                    // the key material is used. This can still be null.
                    Pair = FKeyMaterial.getKeyPair();
                    if (Pair != null) {
                        result = Pair.getPrivate();
                    }

                }

            }

        }

        return result;
    }

    /**
     * This method displays the certificate in the standard Windows certificate
     * dialog box.
     */
    public final boolean view(long Owner) throws Exception {
        boolean result = false;
        TElWinCertStorage Store = null;
        TElX509Certificate Cert = null;
        JNI.CRYPTUI_VIEWCERTIFICATE_STRUCT pCertViewInfo = null;
        JNI.Pointer Ptr = null;
        boolean Changed = false;
        result = false;
        Store = null;
        Cert = this;
        Changed = false;
        // The Windows dialog needs a native certificate context. A certificate without a handle is
        // copied into a temporary in-memory Windows store, and that store's copy is shown instead.
        if (Cert.getCertHandle() == null || Cert.getCertHandle().isNull()) {
            try {
                Store = new TElWinCertStorage();
                Store.setStorageType(TSBStorageType.stMemory);
                Store.add(this, true);
                Cert = Store.getCertificate(0);
            } catch (Exception E) {
                // Errors the default handler does not claim make the method return false without
                // showing the dialog.
                if (!SBUtils.defaultExceptionHandler(E)) {
                    return result;
                }
                throw E;
            }

        }

        try {
            pCertViewInfo = new JNI.CRYPTUI_VIEWCERTIFICATE_STRUCT();
            try {
                pCertViewInfo.dwSize = pCertViewInfo.getSize();
                // Owner is used as the parent window handle. Zero counts and empty arrays mean no
                // extra purposes, stores or property pages, and the dialog opens on its first
                // page.
                pCertViewInfo.hwndParent = Owner;
                pCertViewInfo.dwFlags = 0;
                pCertViewInfo.szTitle = null;
                pCertViewInfo.pCertContext = Cert.getCertHandle().getValue();
                pCertViewInfo.cPurposes = 0;
                pCertViewInfo.Union = 0;
                pCertViewInfo.fpCryptProviderDataTrustedUsage = false;
                pCertViewInfo.idxSigner = 0;
                pCertViewInfo.idxCert = 0;
                pCertViewInfo.fCounterSigner = false;
                pCertViewInfo.idxCounterSigner = 0;
                pCertViewInfo.cStores = 0;
                pCertViewInfo.rgszPurposes = new long[0];
                pCertViewInfo.rghStores = new long[0];
                pCertViewInfo.cPropSheetPages = 0;
                pCertViewInfo.rgPropSheetPages = new long[0];
                pCertViewInfo.nStartPage = 0;
                Ptr = pCertViewInfo.getPointer();
                try {
                    // The one-element array carries the dialog's "changed" flag back out of the
                    // native call. Only the dialog's own return value reaches the caller.
                    boolean[] zs = new boolean[1];
                    zs[0] = Changed;
                    boolean dialogResult = SBWinCrypt.cryptUIDlgViewCertificate(Ptr, zs);
                    Changed = zs[0];
                    result = dialogResult;
                } finally {
                    // The native buffer is freed even if the dialog call throws.
                    Ptr.free();
                }
            } finally {
                {
                    Object[] os = new Object[1];
                    os[0] = pCertViewInfo;
                    SBUtils.freeAndNil(os);
                    pCertViewInfo = ((JNI.CRYPTUI_VIEWCERTIFICATE_STRUCT) (os[0]));
                }

            }

        } finally {
            // The temporary store exists only when a copy had to be made, and it is released after
            // the dialog closes.
            if (Store != null) {
                {
                    Object[] os = new Object[1];
                    os[0] = Store;
                    SBUtils.freeAndNil(os);
                    Store = ((TElWinCertStorage) (os[0]));
                }

            }

        }

        return result;
    }

    public byte[] getCertificateBinary() {
        byte[] result = new byte[0];
        // The internal array is returned without copying, so changes made by the caller affect
        // this certificate.
        result = FPData;
        return result;
    }

    public int getCertificateSize() {
        int result = 0;
        result = FAllSize;
        return result;
    }

    /**
     * Returns information about algorithm, which was used to sign this
     * certificate.
     */
    public TElAlgorithmIdentifier getSignatureAlgorithmIdentifier() {
        TElAlgorithmIdentifier result = null;
        result = FSignatureAlgorithm;
        return result;
    }

    /**
     * Returns a binary value of a signature of the certificate.
     */
    public byte[] getSignature() {
        byte[] result = new byte[0];
        result = FSignatureValue;
        return result;
    }

    /**
     * Shows to which storage this certificate belongs to.
     */
    public int getBelongsTo() {
        int result = 0;
        result = FBelongsTo;
        return result;
    }

    public void setBelongsTo(int value) {
        FBelongsTo = value;
    }

    public boolean getCAAvailable() {
        boolean result = false;
        result = FCAAvailable;
        return result;
    }

    public void setCAAvailable(boolean value) {
        FCAAvailable = value;
    }

    /**
     * @return true certificate is self signed, false otherwise
     */
    public final boolean getSelfSigned() {
        int i = 0;
        boolean result = getCertificateSelfSigned();
        return result;
    }

    /**
     * Returns a copy of the X.509 name of certificate issuer
     */
    public TName getIssuerName() {
        TName result = new TName();
        // A deep copy is returned, so editing the result leaves the certificate unchanged. The RDN
        // getters below return the live objects instead.
        FIssuerName.fpcDeepCopy(result);
        return result;
    }

    /**
     * Returns a copy of the X.509 name of certificate subject
     */
    public TName getSubjectName() {
        TName result = new TName();
        // A deep copy is returned, so changes to the result do not reach the certificate.
        FSubjectName.fpcDeepCopy(result);
        return result;
    }

    public TElRelativeDistinguishedName getIssuerRDN() {
        TElRelativeDistinguishedName result = null;
        result = FIssuerRDN;
        return result;
    }

    public TElRelativeDistinguishedName getSubjectRDN() {
        TElRelativeDistinguishedName result = null;
        result = FSubjectRDN;
        return result;
    }

    /**
     * Contains list of X.509 extensions for this certificate.
     */
    public TElCertificateExtensions getExtensions() {
        TElCertificateExtensions result = null;
        result = FCertificateExtensions;
        return result;
    }

    public TElBaseCertStorage getCertStorage() {
        TElBaseCertStorage result = null;
        result = FCertStorage;
        return result;
    }

    public void setCertStorage(TElBaseCertStorage value) {
        FCertStorage = value;
    }

    public String getStorageName() {
        String result = "";
        result = FStorageName;
        return result;
    }

    public void setStorageName(String value) {
        FStorageName = value;
    }

    public boolean getStrictMode() {
        boolean result = false;
        result = FStrictMode;
        return result;
    }

    public void setStrictMode(boolean value) {
        FStrictMode = value;
    }

    public boolean getUseUTF8() {
        boolean result = false;
        result = FUseUTF8;
        return result;
    }

    public void setUseUTF8(boolean value) {
        FUseUTF8 = value;
    }

    public TElX509CertificateChain getChain() {
        TElX509CertificateChain result = null;
        result = FChain;
        return result;
    }

    public void setChain(TElX509CertificateChain value) {
        FChain = value;
    }

    public TElPublicKeyMaterial getKeyMaterial() {
        TElPublicKeyMaterial result = null;
        result = FKeyMaterial;
        return result;
    }

    public boolean getNegativeSerial() {
        boolean result = false;
        result = FNegativeSerial;
        return result;
    }

    public boolean getReportErrorOnPartialLoad() {
        boolean result = false;
        result = FReportErrorOnPartialLoad;
        return result;
    }

    public void setReportErrorOnPartialLoad(boolean value) {
        FReportErrorOnPartialLoad = value;
    }

    public TElCustomCryptoProvider getCryptoProvider() {
        TElCustomCryptoProvider result = null;
        result = FCryptoProvider;
        return result;
    }

    public void setCryptoProvider(TElCustomCryptoProvider value) {
        FCryptoProvider = value;
    }

    public TElCustomCryptoProviderManager getCryptoProviderManager() {
        TElCustomCryptoProviderManager result = null;
        result = FCryptoProviderManager;
        return result;
    }

    public void setCryptoProviderManager(TElCustomCryptoProviderManager value) {
        FCryptoProviderManager = value;
    }

    public boolean getIgnoreVersion() {
        boolean result = false;
        result = FIgnoreVersion;
        return result;
    }

    public void setIgnoreVersion(boolean value) {
        FIgnoreVersion = value;
    }

    public String getPKCS11Label() {
        String result = "";
        result = FPKCS11Label;
        return result;
    }

    public void setPKCS11Label(String value) {
        FPKCS11Label = value;
    }

    public long getPKCS11Handle() {
        long result = 0;
        result = FPKCS11Handle;
        return result;
    }

    public void setPKCS11Handle(long value) {
        FPKCS11Handle = value;
    }

    public byte[] getPKCS11ObjectID() {
        byte[] result = new byte[0];
        result = FPKCS11ObjectID;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
