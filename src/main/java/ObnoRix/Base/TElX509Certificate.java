package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import org.freepascal.rtl.system;

/**
 * The TElX509Certificate class represents a single X.509 certificate.
 */
public class TElX509Certificate extends TSBBaseObject
{

    protected TElTBSCertificate FtbsCertificate;

    /**
     * Signature algorithm information
     */
    protected TElAlgorithmIdentifier FSignatureAlgorithm;

    protected TElCustomCryptoProvider FCryptoProvider;

    protected TElPublicKeyMaterial FSigningKey;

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

    protected byte FErrorCode;

  /**
   * FPData holds the encoded certificate; FCertificateOffset and FCertificateSize mark the signed
   * part that verification reads.
   */
  protected byte[] FPData;

  /**
   * Read only by saveToStreamPEM, which sizes its output buffer as FAllSize << 2 bytes; for
   * example, 1000 gives a 4000-byte buffer.
   */
  protected int FAllSize;

  protected  int FCertificateSize;

    protected int FCertificateOffset;

    protected TName FNewSubject;

    protected TName FNewIssuer;

    /*
     * Flag indicates that CA certificate is available.
     */
    protected boolean FCAAvailable;

    protected byte[] FCAKeyIdentifier;

    protected TElX509Certificate FCACert;

    protected byte[] FOurKeyIdentifier;

  // Certificate extensions and related properties
  protected TElCertificateExtensions FCertificateExtensions;

    protected TElRelativeDistinguishedName FIssuerRDN;

    protected TElRelativeDistinguishedName FSubjectRDN;

    protected boolean FStrictMode;

	/**
	 * When set, a key that fails to load in loadFromBufferPEM makes the whole call return that key
	 * error.
	 */
	protected boolean FReportErrorOnPartialLoad;

    /*
     * Use UTF-8 if Unicode.
     */
    protected boolean FUseUTF8;

    /*
     * Key material of the certificate
     */
    protected TElPublicKeyMaterial FKeyMaterial;

    protected byte[] FPublicKeyBlob;

    /**
     * Flag to ignore the certificate version.
     */
    protected boolean FIgnoreVersion;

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

	/**
	 * Reads the TBSCertificate fields in this order: optional version [0], serial, signature
	 * algorithm, issuer, validity, subject, SubjectPublicKeyInfo, then optional issuer unique ID
	 * [1], subject unique ID [2] and extensions [3]. Every missing, misplaced or mistyped field
	 * raises EElCertificateError 0x500D.
	 */
	public static final void $readCertificateFromASN$464$readTBSCertificate($SBX509$$_fpc_nestedvars$122 parentFp, TElASN1ConstrainedTag Tag) {
		byte[] OID = new byte[0];
		byte[] Cnt = new byte[0];
		/* Integer */
		int CurrTagIndex = 0, CurrExtTagIndex = 0;
		boolean Critical = false;
		/* Integer */
		int I = 0;
		TElASN1ConstrainedTag ExtTag = null;
		TElExtensionReader Reader = null;
		
		// Clearing first stops values from an earlier parse from surviving when an optional field
		// is absent this time.
		parentFp.$self.FtbsCertificate.clear();
		
		CurrTagIndex = 0;
		
		// Records where the TBS encoding lies and how long it is, taken from the tag itself and
		// not from the parsed fields.
		parentFp.$self.FCertificateOffset = (int)Tag.getTagOffset();
		parentFp.$self.FCertificateSize = (int)Tag.getTagSize();
		
		// read version
		if ((!Tag.getField(CurrTagIndex).checkType((byte)160, true)) || 
				(((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex))).getCount() != 1) || 
				!((TElASN1ConstrainedTag)Tag.getField(CurrTagIndex)).getField(0).checkType((byte)2, false)) 
		{
			// If there is no [0] field holding exactly one INTEGER, the version is taken as 1.
			// CurrTagIndex is not advanced, so the same field is then read as the serial number.
			parentFp.$self.FtbsCertificate.FVersion = 1;
		} 
		else 
		{
			Cnt = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)Tag.getField(CurrTagIndex)).getField(0))).getContent();
			if ((Cnt != null ? Cnt.length : 0) > 0) 
			{
				// The stored version is the encoded INTEGER's first content byte plus one, so an
				// encoded 2 gives version 3. Further content bytes are ignored, and 255 wraps to 0
				// because of the byte mask.
				parentFp.$self.FtbsCertificate.FVersion = (byte)(((short)((Cnt[0]) & 0xff) + 1) & 0xff);
			} 
			else 
			{
				parentFp.$self.FtbsCertificate.FVersion = 1;
			}
			CurrTagIndex++;
		}
		
		// read serial number
		if (Tag.getCount() > CurrTagIndex) 
		{
			if (!Tag.getField(CurrTagIndex).checkType((byte)2, false)) 
			{
				try 
				{
					throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
				} 
				catch(Throwable failure) 
				{
					throw rethrow$(failure);
				}
			
			}
			
			Cnt = ((TElASN1SimpleTag)(Tag.getField(CurrTagIndex))).getContent();
			parentFp.$self.FtbsCertificate.FSerialNumber = SBUtils.cloneArray(Cnt);
			parentFp.$self.FNegativeSerial = false;
			
			// An empty serial becomes a single zero byte, so the high-bit check below always has a
			// first byte to test.
			if ((parentFp.$self.FtbsCertificate.FSerialNumber != null ? parentFp.$self.FtbsCertificate.FSerialNumber.length : 0) < 1) 
			{
				parentFp.$self.FtbsCertificate.FSerialNumber = 
						(byte[])system.fpc_setlength_dynarr_generic(parentFp.$self.FtbsCertificate.FSerialNumber, new byte[ 1 ], false, true);
				parentFp.$self.FtbsCertificate.FSerialNumber[0] = 0;
			}
			
			if ((parentFp.$self.FtbsCertificate.FSerialNumber != null ? parentFp.$self.FtbsCertificate.FSerialNumber.length : 0) >= 1) 
			{
				if ((parentFp.$self.FtbsCertificate.FSerialNumber[0] & 0xff) >= 0x80 && SBX509.NegativeSerialWorkaround) 
				{
					// A serial whose first byte has the high bit set is negative in
					// two's-complement form. With the workaround on, a zero byte is put in front
					// so it reads as positive, so 0x85 0x01 becomes 0x00 0x85 0x01.
					// FNegativeSerial records that the byte was added.
					parentFp.$self.FtbsCertificate.FSerialNumber = SBUtils.sbConcatArrays((byte)0, parentFp.$self.FtbsCertificate.FSerialNumber);
					parentFp.$self.FNegativeSerial = true;
				}
				
				
			}
			
			CurrTagIndex++;
			if (Tag.getCount() > CurrTagIndex) 
			{
				// read AlgorithmIdentifier
				if (!Tag.getField(CurrTagIndex).checkType((byte)48, true)) 
				{
					try 
					{
						throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
					} 
					catch(Throwable failure) 
					{
						throw rethrow$(failure);
					}
					
				}
				
				TElAlgorithmIdentifier identifier = 
						(TElAlgorithmIdentifier)TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)Tag.getField(CurrTagIndex));
				parentFp.$self.FtbsCertificate.FSignatureIdentifier = identifier;
				
				CurrTagIndex++;
				if (Tag.getCount() > CurrTagIndex) 
				{
					// read Issuer
					if ( !Tag.getField(CurrTagIndex).checkType((byte)48, true)) 
					{
						try 
						{
							throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
						} 
						catch(Throwable failure) 
						{
							throw rethrow$(failure);
						}
						
					}
					
					$readCertificateFromASN$464$readRDNSequence(parentFp, (TElASN1ConstrainedTag)Tag.getField(CurrTagIndex), parentFp.$self.FIssuerRDN);
					
					// collect the IssuerName
					
					int issuerLast = parentFp.$self.FIssuerRDN.getCount() - 1;
					
					// Starting at -1 with a pre-increment makes the loop visit 0 through
					// issuerLast. It is skipped when the RDN is empty.
					I = 0;
					if (issuerLast >= 0) 
					{
						I--;
						do 
						{
							I++;
							// Only the known OIDs reach FIssuerName. A repeated OID overwrites the
							// earlier value.
							parentFp.$self.addFieldByOID(
									parentFp.$self.FIssuerName, 
									parentFp.$self.FIssuerRDN.getOID(I), 
									(byte)(((/* Integer */int)parentFp.$self.FIssuerRDN.getTag(I)) & 0xff), 
									parentFp.$self.FIssuerRDN.getValue(I));
						} 
						while (I != issuerLast);
					}
					
					CurrTagIndex++;
					if (Tag.getCount() > CurrTagIndex) 
					{
						// read Validity
						if (!Tag.getField(CurrTagIndex).checkType((byte)48, true)) 
						{
							try 
							{
								throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
							} 
							catch(Throwable failure) 
							{
								throw rethrow$(failure);
							}
							
						}
						
						// The validity must hold exactly two times, NotBefore then NotAfter; any
						// other count is rejected.
						if (((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex))).getCount() == 2) 
						{
							// read NotBefore
							Date notBefore = 
									$readCertificateFromASN$464$readTime(parentFp, (TElASN1CustomTag)((TElASN1ConstrainedTag)Tag.getField(CurrTagIndex)).getField(0));
							parentFp.$self.FtbsCertificate.FValidity.NotBefore = notBefore;
							
							// read NotAfter
							Date notAfter = 
									$readCertificateFromASN$464$readTime(parentFp, (TElASN1CustomTag)((TElASN1ConstrainedTag)Tag.getField(CurrTagIndex)).getField(1));
							parentFp.$self.FtbsCertificate.FValidity.NotAfter = notAfter;
							
							CurrTagIndex++;
							if (Tag.getCount() > CurrTagIndex) 
							{
								// read Subject
								if ( !Tag.getField(CurrTagIndex).checkType((byte)48, true)) 
								{
									try 
									{
										throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
									} 
									catch(Throwable failure) 
									{
										throw rethrow$(failure);
									}

								}
								
								$readCertificateFromASN$464$readRDNSequence(parentFp, (TElASN1ConstrainedTag)Tag.getField(CurrTagIndex), parentFp.$self.FSubjectRDN);
								
								// collect the SubjectName
								int subjectLast = parentFp.$self.FSubjectRDN.getCount() - 1;
								
								I = 0;
								if (subjectLast >= 0) 
								{
									I--;
									do 
									{
										I++;
										parentFp.$self.addFieldByOID(
												parentFp.$self.FSubjectName, 
												parentFp.$self.FSubjectRDN.getOID(I), 
												(byte)(((/* Integer */int)parentFp.$self.FSubjectRDN.getTag(I)) & 0xff), 
												parentFp.$self.FSubjectRDN.getValue(I));
									} 
									while (I != subjectLast);
								}
								
								CurrTagIndex++;
								if (Tag.getCount() > CurrTagIndex) 
								{
									// read SubjectPublicKeyInfo 
									if (!Tag.getField(CurrTagIndex).checkType((byte)48, true)) 
									{
										try 
										{
											throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
										} 
										catch(Throwable failure) 
										{
											throw rethrow$(failure);
										}
									}
									
									$readCertificateFromASN$464$readSPKI(parentFp, (TElASN1ConstrainedTag)Tag.getField(CurrTagIndex));
									
									// read  issuerUniqueID, subjectUniqueID, and
									// extensions, for v2 and v3 certificates		
									CurrTagIndex++;
									// Unless FIgnoreVersion is set, a version 1 certificate must
									// end right after SubjectPublicKeyInfo. With FIgnoreVersion
									// set, the optional fields below are accepted for any version.
									if (!parentFp.$self.FIgnoreVersion) 
									{
										if ((parentFp.$self.FtbsCertificate.FVersion & 0xff) <= 1) 
										{
											if (Tag.getCount() > CurrTagIndex) 
											{
												// unexpected field found
												try 
												{
													throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
												} 
												catch(Throwable failure) 
												{
													throw rethrow$(failure);
												}
												
											}
										}
									}
									
									if (Tag.getCount() > CurrTagIndex) 
									{
										// 129 is the implicit primitive [1] tag for the issuer
										// unique ID. It may be absent, in which case the index
										// stays put.
										if (Tag.getField(CurrTagIndex).checkType((byte)129, false)) 
										{									
											parentFp.$self.FtbsCertificate.FIssuerUniqueID = ((TElASN1SimpleTag)Tag.getField(CurrTagIndex)).getContent();
											
											// The unique ID is a BIT STRING whose first content
											// byte counts the unused bits. That byte is dropped
											// only when it is zero; any other value leaves the
											// content as it was read.
											if (((parentFp.$self.FtbsCertificate.FIssuerUniqueID != null ? parentFp.$self.FtbsCertificate.FIssuerUniqueID.length : 0) > 0)
													&& ((parentFp.$self.FtbsCertificate.FIssuerUniqueID[0] & 0xff) == 0)) 
											{
												parentFp.$self.FtbsCertificate.FIssuerUniqueID = 
														SBStrUtils.sbCopy(parentFp.$self.FtbsCertificate.FIssuerUniqueID, (1), (parentFp.$self.FtbsCertificate.FIssuerUniqueID != null ? parentFp.$self.FtbsCertificate.FIssuerUniqueID.length : 0) - (1));
											}
											
											
											
											CurrTagIndex++;
										}
										// 130 is the implicit primitive [2] tag for the subject
										// unique ID. It can follow the issuer ID or appear without
										// it.
										if ((Tag.getCount() > CurrTagIndex) && (Tag.getField(CurrTagIndex).checkType((byte)130, false))) 
										{								
											parentFp.$self.FtbsCertificate.FSubjectUniqueID = ((TElASN1SimpleTag)Tag.getField(CurrTagIndex)).getContent();
											
											if (((parentFp.$self.FtbsCertificate.FSubjectUniqueID != null ? parentFp.$self.FtbsCertificate.FSubjectUniqueID.length : 0) > 0) && 
													((parentFp.$self.FtbsCertificate.FSubjectUniqueID[0] & 0xff) == 0)) 
											{
												parentFp.$self.FtbsCertificate.FSubjectUniqueID = 
														SBStrUtils.sbCopy(parentFp.$self.FtbsCertificate.FSubjectUniqueID, (1), (parentFp.$self.FtbsCertificate.FSubjectUniqueID != null ? parentFp.$self.FtbsCertificate.FSubjectUniqueID.length : 0) - (1));
											}
											
											
											
											CurrTagIndex++;
										}
										if (!parentFp.$self.FIgnoreVersion) 
										{
											// A certificate of version 2 or lower may carry only
											// the unique IDs, so any field left at this point is
											// rejected.
											if ((parentFp.$self.FtbsCertificate.FVersion & 0xff) <= 2) 
											{
												if (Tag.getCount() > CurrTagIndex) 
												{
													// unexpected field found
													try 
													{
														throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
													} 
													catch(Throwable failure) 
													{
														throw rethrow$(failure);
													}
													
												}
											}
										}
										
										if (Tag.getCount() > CurrTagIndex) 
										{
											// read extensions
											if (!Tag.getField(CurrTagIndex).checkType((byte)163, true)) 
											{
												try 
												{
													throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
												} 
												catch(Throwable failure) 
												{
													throw rethrow$(failure);
												}
												
											}
											
											if (!((((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex))).getCount() == 1)
													&& ((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex))).getField(0).checkType((byte)48, true))) 
											{
												try 
												{
													throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
												} 
												catch(Throwable failure) 
												{
													throw rethrow$(failure);
												}
												
											}
											
											// The reader writes straight into
											// FCertificateExtensions and follows FStrictMode. The
											// finally block frees it even when an extension fails
											// to parse.
											Reader = new TElExtensionReader(parentFp.$self.FCertificateExtensions, parentFp.$self.FStrictMode);
											try {
												int cnt =
													 ((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex)))
															 .getField(0)).getCount() - 1;
												
												I = 0;
												// The loop runs once for each extension. An empty
												// SEQUENCE is accepted and adds nothing.
												if (cnt >= 0) 
												{
													I--;
													do 
													{
														I++;
														if (!((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)(Tag.getField(CurrTagIndex)))
																.getField(0)).getField(I).checkType((byte)48, true)) 
														{
															try 
															{
																throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
															} 
															catch(Throwable failure) 
															{
																throw rethrow$(failure);
															}

														}
														
														// read the OID
														CurrExtTagIndex = 0;
														ExtTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)Tag.getField(CurrTagIndex))
																.getField(0))).getField(I);
														
														// The OID must come first in each extension; the
														// optional BOOLEAN and the OCTET STRING come after
														// it.
														if ((ExtTag.getCount() <= CurrExtTagIndex) || 
																 !ExtTag.getField(CurrExtTagIndex).checkType((byte)6, false)) 
														{
															try 
															{
																throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
															} 
															catch(Throwable failure) 
															{
																throw rethrow$(failure);
															}
														
														}
														
														OID = ((TElASN1SimpleTag)ExtTag.getField(CurrExtTagIndex)).getContent();
														CurrExtTagIndex++;
														
														// read Critical
														if ((ExtTag.getCount() > CurrExtTagIndex) 
																&& (ExtTag.getField(CurrExtTagIndex).checkType((byte)1, false))) 
														{
															TElASN1SimpleTag field = (TElASN1SimpleTag)ExtTag.getField(CurrExtTagIndex);
															// Critical is true only for a one-byte BOOLEAN with
															// content 0xFF. Any other encoding, or no BOOLEAN at
															// all, yields false.
															if (((field.getContent() != null ? field.getContent().length : 0) == 1) && ((field.getContent()[0] & 0xff) == 0xff)) 
															{
																Critical = true;
															} 
															else 
															{
																Critical = false;
															}
															CurrExtTagIndex++;
														} 
														else 
														{
															Critical = false;
														}
														
														// read the extension value
														if (!(ExtTag.getCount() > CurrExtTagIndex) || !ExtTag.getField(CurrExtTagIndex).checkType((byte)4, false)) 
														{
															try 
															{
																throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
															} 
															catch(Throwable failure) 
															{
																throw rethrow$(failure);
															}
															
														}
														
														Cnt = ((TElASN1SimpleTag)ExtTag.getField(CurrExtTagIndex)).getContent();
														Reader.parseExtension(OID, Critical, Cnt);
													} 
													while (I != cnt);
												}
											}
											finally {
												{ 
													Object[] oArray = { Reader }; 
													SBUtils.freeAndNil(oArray); 
													Reader = (TElExtensionReader)oArray[0]; 
												}
											}
											
											CurrTagIndex++;
											// Nothing may follow the extensions.
											if (Tag.getCount() > CurrTagIndex) 
											{
												// unexpected field found
												try 
												{
													throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
												} 
												catch(Throwable failure) 
												{
													throw rethrow$(failure);
												}
												
											}
										}
									}
								} 
								else 
								{
									// mandatory field missing
									
									try 
									{
										throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
									} 
									catch(Throwable failure) 
									{
										throw rethrow$(failure);
									}
									
								}
							} 
							else 
							{
								// mandatory field missing
								
								try 
								{
									throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
								} 
								catch(Throwable failure) 
								{
									throw rethrow$(failure);
								}
								
							}
						}
						else 
						{
							// if too many or too few
							// values in validity
							
							try 
							{
								throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
							} 
							catch(Throwable failure) 
							{
								throw rethrow$(failure);
							}
							
						}
					} 
					else 
					{
						// mandatory field missing
						
						try 
						{
							throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
						} 
						catch(Throwable failure) 
						{
							throw rethrow$(failure);
						}
						
					}
				} 
				else 
				{
					// mandatory field missing
					
					try 
					{
						throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
					} 
					catch(Throwable failure) 
					{
						throw rethrow$(failure);
					}
					
				}
			} 
			else 
			{
				// mandatory field missing
				
				try 
				{
					throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
				} 
				catch(Throwable failure) 
				{
					throw rethrow$(failure);
				}
				
			}
		} 
		else 
		{
			// mandatory field missing
			
			try 
			{
				throw new EElCertificateError(((/* Integer */int)0x500D), "Invalid certificate data");
			} 
			catch(Throwable failure) 
			{
				throw rethrow$(failure);
			}
			
		}
	}

	public static final void $readCertificateFromASN$464$readSignatureAlgorithmIdentifier($SBX509$$_fpc_nestedvars$122 parentFp, TElASN1ConstrainedTag Tag) {
		if (parentFp.$self.FSignatureAlgorithm != null) 
		{
			{ 
				// The old identifier is freed before a new one is created from the tag, so reading
				// twice does not keep the previous object.
				Object[] oArray = { parentFp.$self.FSignatureAlgorithm }; 
				SBUtils.freeAndNil(oArray); 
				parentFp.$self.FSignatureAlgorithm = (TElAlgorithmIdentifier)oArray[0]; 
			}
		}
		
		TElAlgorithmIdentifier identifier = (TElAlgorithmIdentifier)TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, Tag);
		parentFp.$self.FSignatureAlgorithm = identifier;
	}

	/**
	 * Decodes Content with the string type named by tagByte, masked to 0..255, and stores it in
	 * the matching TName field. Unknown OIDs are ignored, and a later match for the same OID
	 * replaces the earlier value.
	 */
	protected final void addFieldByOID(TName Name, byte[] OID, byte tagByte, byte[] Content) {
		short Tag = (short)(tagByte & 0xff);
		String RealContent = "";
		
		RealContent = SBASN1Tree.asn1ReadString(Content, (short)Tag);
		
		if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_COMMON_NAME))) 
		{
			Name.CommonName = RealContent;
		} 
		else 
		{
			if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_COUNTRY))) 
			{
				Name.Country = RealContent;
			} 
			else 
			{
				if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_LOCALITY))) 
				{
					Name.Locality = RealContent;
				} 
				else 
				{
					if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_STATE_OR_PROVINCE))) 
					{
						Name.StateOrProvince = RealContent;
					} 
					else 
					{
						if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_ORGANIZATION))) 
						{
							Name.Organization = RealContent;
						} 
						else 
						{
							if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_ORGANIZATION_UNIT))) 
							{
								Name.OrganizationUnit = RealContent;
							} 
							else 
							{
								if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL))) 
								{
									Name.EMailAddress = RealContent;
								}
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Issuer and subject RDNs must be equal. When both key identifier extensions are included, the
	 * subject and authority key identifiers must also match; otherwise the RDN comparison alone
	 * decides.
	 */
	protected final boolean getCertificateSelfSigned() {
		/* Integer */int i = 0;
		
		boolean result = SBRDN.compareRDN(FIssuerRDN, FSubjectRDN);
		if (result && ((FCertificateExtensions.getIncluded() & 2) == 2) && ((FCertificateExtensions.getIncluded() & 1) == 1)) 
		{
			result = SBUtils.compareContent(
					FCertificateExtensions.getSubjectKeyIdentifier().getKeyIdentifier(), 
					FCertificateExtensions.getAuthorityKeyIdentifier().getKeyIdentifier());
		}
		
		return result;
	}

	public final int getSignatureAlgorithm() {
		/* Integer */int result = 0;
		if (FSignatureAlgorithm == null) 
		{
			// 0x7FFF is returned when no signature algorithm has been read.
			result = 0x7FFF;
		} 
		else 
		{
			result = FSignatureAlgorithm.getAlgorithm();
		}
		
		return result;
	}

	public final Date getValidFrom() {
		TValidity Validity = new TValidity();
		
		Date result = null;
		Validity = FtbsCertificate.getValidity();
		result = Validity.NotBefore;
		
		return result;
	}

	public final Date getValidTo() {
		TValidity Validity = new TValidity();
		
		Date result = null;
		Validity = FtbsCertificate.getValidity();
		result = Validity.NotAfter;
		
		return result;
	}

	public final void setValidFrom(Date Value) {
		TValidity Validity = new TValidity();
		
		// The current validity is copied first so that the bound not being set survives when the
		// changed copy is stored back.
		FtbsCertificate.getValidity().fpcDeepCopy(Validity);
		Validity.NotBefore = Value;
		FtbsCertificate.setValidity(Validity);
	}

	public final void setValidTo(Date Value) {
		TValidity Validity = new TValidity();
		
		// Copying the current validity first keeps NotBefore unchanged.
		FtbsCertificate.getValidity().fpcDeepCopy(Validity);
		Validity.NotAfter = Value;
		FtbsCertificate.setValidity(Validity);
	}

	public final /* Integer */int getPublicKeyAlgorithm() {
		/* Integer */int result = 0;
		result = FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm();
		return result;
	}

	public final TElAlgorithmIdentifier getPublicKeyAlgorithmIdentifier() {
		TElAlgorithmIdentifier result = null;
		result = FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier();
		return result;
	}

	/**
	 * Resets names, RDNs, key material, signature and PKCS#11 data. FtbsCertificate and
	 * FCertificateExtensions are not touched here.
	 */
	protected void clearData() {
		FIssuerName.Country = "";
		FIssuerName.StateOrProvince = "";
		FIssuerName.Locality = "";
		FIssuerName.Organization = "";
		FIssuerName.OrganizationUnit = "";
		FIssuerName.CommonName = "";
		FIssuerName.EMailAddress = "";
		FSubjectName.Country = "";
		FSubjectName.StateOrProvince = "";
		FSubjectName.Locality = "";
		FSubjectName.Organization = "";
		FSubjectName.OrganizationUnit = "";
		FSubjectName.CommonName = "";
		FSubjectName.EMailAddress = "";
		FAllSize = 0;
		FIssuerRDN.setCount(0);
		FSubjectRDN.setCount(0);
		
		if (FKeyMaterial	!= null) 
		{
			{ Object[] oArray = { FKeyMaterial }; SBUtils.freeAndNil(oArray); FKeyMaterial = (TElPublicKeyMaterial)oArray[0]; }
		}
		
		FSignatureValue = new byte[0];
		FPKCS11Label = "";
		FPKCS11Handle = 0;
	}

	/**
	 * This method always throws, using the given code with the message about missing certificate
	 * data.
	 */
	protected final void raiseInvalidCertificateException(/* Integer */int ErrorCode) {
		try 
		{
			throw new EElCertificateError(ErrorCode, "No X.509 certificate data found");
		} catch(Throwable failure) {
			throw rethrow$(failure);
		}
	}

  // Sets up the KeyMaterial object according to the parsed TBSCertificate's SubjectPublicKeyInfo field.
  protected final void setupKeyMaterial(){
    try {
      byte[] TmpBuf;
      byte[] P;
      byte[] G;
      byte[] Q;
      byte[] Y;
      String CertSubj;
      TElASN1ConstrainedTag Tag;
      TElASN1ConstrainedTag AsnTag;
      
      TmpBuf = new byte[0];
      P = new byte[0];
      G = new byte[0];
      Q = new byte[0];
      Y = new byte[0];
      CertSubj = "";
      Tag = null;
      AsnTag = null;
      
    P = new byte[0];
    Q = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    // With empty raw key data nothing is parsed and any existing key material is left as it was.
    if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData!= null? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) > 0){
      // All but the first byte of the raw key data is copied, so 271 bytes of raw data give a
      // 270-byte TmpBuf; every branch parses TmpBuf except where the EC branch swaps it back.
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(FtbsCertificate.FSubjectPublicKeyInfo.FRawData!= null?FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length:0) - 1], false, true);
      SBUtils.sbMove(FtbsCertificate.FSubjectPublicKeyInfo.FRawData, 1, TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
      // The old key material is released before a new one is built, so a failure below leaves none
      // rather than a stale key.
      if (FKeyMaterial!= null){
        {
            {
                Object[] holder = new Object[1];
                holder[0] = FKeyMaterial;
                SBUtils.freeAndNil(holder);
                FKeyMaterial = (TElPublicKeyMaterial) holder[0];
            }
        }
      }
      try {                
        try {
          // The subject string is taken first so every error raised below can name the
          // certificate.
          CertSubj = FSubjectRDN.saveToDNString();
          if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAOAEPAlgorithmIdentifier){
                        FKeyMaterial = new TElRSAKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        ((TElRSAKeyMaterial)this.FKeyMaterial).setRawPublicKey(true);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                        ((TElRSAKeyMaterial)FKeyMaterial).loadPublic(TmpBuf,0,TmpBuf!= null?TmpBuf.length:0);
          } else                    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier){
                        FKeyMaterial = new TElDSAKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                        Tag = TElASN1ConstrainedTag.createInstance();
            try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // DSA data is accepted in two shapes: a single INTEGER holding only Y, or
                        // one SEQUENCE of exactly four INTEGERs read in the order P, Q, G, Y.
                        if (!((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)2, false))){
                          ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)Tag.getField(0)).getContent());
                        } else {
              if (!((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)48, true))){
                            AsnTag = (TElASN1ConstrainedTag)Tag.getField(0);
                            // Any other count or element type in the SEQUENCE is rejected with the
                            // same error as an unknown shape.
                            if (((AsnTag.getCount() != 4) || !AsnTag.getField(0).checkType((byte)2, false) || !AsnTag.getField(1).checkType((byte)2, false) || !AsnTag.getField(2).checkType((byte)2, false) || !AsnTag.getField(3).checkType((byte)2, false)))
                              throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                            ((TElDSAKeyMaterial)FKeyMaterial).setP(((TElASN1SimpleTag)AsnTag.getField(0)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)AsnTag.getField(1)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setG(((TElASN1SimpleTag)AsnTag.getField(2)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)AsnTag.getField(3)).getContent());
                          } else {
                          throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
						  }
                        }
            } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
            }
					  } else                    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElECAlgorithmIdentifier){
            // EC keys keep the dropped byte only when it is zero; a nonzero first byte means the
            // full raw data, first byte included, is handed to the EC loader.
            if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData[0]& 0xFF) != 0)
              TmpBuf = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
            FKeyMaterial = new TElECKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
            FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
            ((TElECKeyMaterial)FKeyMaterial).loadPublic(TmpBuf,0,TmpBuf!= null?TmpBuf.length:0);
					  } else                    if (this.getPublicKeyAlgorithm() == 23){
                        FKeyMaterial = new TElGOST94KeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(this.getPublicKeyAlgorithmIdentifier());
						  Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // GOST 94 keys must be one OCTET STRING, and its bytes are reversed before
                        // being stored as Y.
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)4, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElGOST94KeyMaterial)FKeyMaterial).setY(SBUtils.changeByteOrder(((TElASN1SimpleTag)Tag.getField(0)).getContent()));
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
					  } else                  if (this.getPublicKeyAlgorithm() == 24){
                        FKeyMaterial = new TElGOST2001KeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(this.getPublicKeyAlgorithmIdentifier());
						Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // GOST 2001 keys must also be one OCTET STRING, but the content is stored
                        // as Q unreversed.
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)4, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElGOST2001KeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)Tag.getField(0)).getContent());
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
					  } else                  if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDHAlgorithmIdentifier){
                        FKeyMaterial = new TElDHKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
			  Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)2, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElDHKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)Tag.getField(0)).getContent());
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
            }
        }
        catch (Exception e)
        {
            // When the default handler declines the exception, it is wrapped in an X.509 error
            // naming the subject; otherwise the original exception is rethrown unchanged.
            if (!SBUtils.defaultExceptionHandler(e))
                throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj, e.getMessage());
            throw e;
        }
        }
        catch (Exception e)
        {
            // Exceptions the default handler claims are rethrown; the others are absorbed here,
            // and the certificate is left with no key material at all.
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
          if (FKeyMaterial!= null)
              {
                  {
                      Object[] holder = new Object[1];
                      holder[0] = FKeyMaterial;
                      SBUtils.freeAndNil(holder);
                      FKeyMaterial = (TElPublicKeyMaterial) holder[0];
                  }
              }
        }
        
    }
    } catch (Throwable undeclared$) {
      // Anything that escapes is passed through rethrow$, so the method needs no throws clause.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the certificate handle of the key material, or <code>null</code>
   * when there is no key material.
   */


  public final JNI.Pointer getCertHandle() throws IllegalAccessException, NoSuchFieldException {
   JNI.Pointer result = null;
   // With no key material there is no handle, and callers such as getFriendlyName then do nothing.
   if (FKeyMaterial == null)
     result = null;
   else
     result = FKeyMaterial.getCertHandle();
   return result;
  }

  /**
   * Associates the key material with the certificate handle given.
   *
   * Does nothing when there is no key material.
   */

  
  public final void setCertHandle(JNI.Pointer Value)
  {
    // The handle is kept only in the key material, so it is lost if setupKeyMaterial later
    // replaces that material.
    if (FKeyMaterial!= null)
      FKeyMaterial.setCertHandle(Value);
  }

  /**
   * Returns the friendly name stored with the certificate handle, or an empty string
   * when there is no handle or no such name.
   */


  public final String getFriendlyName() throws IllegalAccessException, NoSuchFieldException {
   String result = "";
      Object o = null;
    JNI.Pointer NameBuf;
    int NameLen;
    JNI.Pointer Ctx;
    result = "";
    Ctx = getCertHandle();
    if (Ctx != null) {
      NameLen = 0;
      int[] lenHolder = new int[1];
      lenHolder[0] = NameLen;
      // The first call passes a null buffer only to learn the required length; the second call
      // fills a buffer of that size.
      JNI.certGetCertificateContextProperty(Ctx, 11, JNI.Pointer.getNull(), lenHolder);
      NameLen = lenHolder[0];
      NameBuf = JNI.Pointer.getInstance(NameLen);
      try {
        lenHolder[0] = NameLen;
        boolean found = JNI.certGetCertificateContextProperty(Ctx, 11, NameBuf, lenHolder);
        NameLen = lenHolder[0];
        // A failed lookup leaves the result as an empty string rather than raising an error.
        if (found) 
        {
            result = NameBuf.getContentAsString(true);
        }

      } finally {
        // The native buffer is freed even when the property read fails or throws.
        NameBuf.free();
      }
    }
   return result;
  }

  public final void setFriendlyName(String Value) {
    try {
        Object o = null;
    JNI.CRYPTOAPI_BLOB Blob;
    JNI.Pointer BlobPin;
    JNI.Pointer Ctx;
    Ctx = getCertHandle();
    if (Ctx != null) {
      Blob = new JNI.CRYPTOAPI_BLOB();
      
      String[] strHolder = new String[1];
				system.fpc_initialize_array_unicodestring(strHolder, 0);
				strHolder[0] = "";
				// A terminating zero character is appended so the stored name is zero-terminated.
				system.fpc_unicodestr_concat(strHolder, Value, "\0");
      Blob.pbData = SBUtils.byteArrayToJByteArray(SBUtils.bytesOfString(strHolder[0]));
      // size in bytes of the UTF-16 name including the terminating zero
      Blob.cbData = ((Value == null? 0 : Value.length()) + 1) << 1;
      // The serialized blob is pinned in native memory only for the duration of the call and
      // released in the finally block.
      BlobPin = JNI.Pointer.getInstance(Blob.serialize());
      try {
        // A rejected write raises error 20497; with no certificate handle the method does nothing
        // and raises nothing.
        if (!JNI.certSetCertificateContextProperty(Ctx, 11, 0, BlobPin)) 
          throw new EElX509Error( 20497, "Failed to set certificate friendly name");
      } finally {
        BlobPin.free();
      }
    }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Determines whether the public key of the certificate is suitable for encrypting information.
   */


  public final boolean getCanEncrypt(){
   boolean result = false;
   if ((getPublicKeyAlgorithm() == 0) || (getPublicKeyAlgorithm() == 12))
     result = true;
   else
     result = false;
   return result;
  }

  /**
   * Determines if the corresponding public key can be used for signing data.
   */


  public final boolean getCanSign(){
   boolean result = false;
   int publicKeyAlgorithm;
   publicKeyAlgorithm = getPublicKeyAlgorithm();
   if (((publicKeyAlgorithm == 0) || (publicKeyAlgorithm == 4) || (publicKeyAlgorithm == 11)) || (publicKeyAlgorithm == 21))
     result = true;
   else
     result = false;
   return result;
  }

  /**
   * Retrieves the certificate version.
   */


  public final byte getVersion(){
   byte result = 0;
   result = FtbsCertificate.FVersion;
   return result;
  }

 
  /**
   * Sets the certificate version.
   */
  

  public final void setVersion(byte Value){
   FtbsCertificate.FVersion = Value;
  }

  /**
   * Returns the certificate serial number.
   *
   * This property is assigned by the certificate issuer. Together with the certificate authority (issuer) this
   * field acts as a unique certificate ID and it must be always present in the X.509 certificate.
   */


  public final byte[] getSerialNumber(){
   byte[] result = new byte[0];
   // The stored array itself is returned, so changes made by the caller alter the certificate; the
   // setter, by contrast, stores a copy.
   result = FtbsCertificate.FSerialNumber;
   return result;
  }

 
  /**
   * Sets the certificate serial number to a copy of the given array.
   *
   * This property is assigned by the certificate issuer. Together with the certificate authority (issuer) this field
   * acts as a unique certificate ID and it must be always present in the X.509 certificate.
   */
  

  public void setSerialNumber(byte[] Value){
    byte[] bs = SBUtils.cloneArray(Value);
    FtbsCertificate.FSerialNumber = bs;
   
  }

  /**
   * The list of Issuer Distinguished Name components.
   */
  
  protected final TElStringList getIssuer(){
   TElStringList result = null;
   result = FtbsCertificate.FIssuer;
   return result;
  }

 
 
 /**
  * The list of Subject Distinguished Name components.
  */
  
  
  protected final TElStringList getSubject(){
   TElStringList result = null;
   result = FtbsCertificate.FSubject;
   return result;
  }

  /**
   * Issuer's optional unique identifier.
   */


  public final byte[] getIssuerUniqueID(){
   byte[] result = new byte[0];
   result = FtbsCertificate.FIssuerUniqueID;
   return result;
  }

  /**
   * Subject's optional unique identifier.
   */


  public final byte[] getSubjectUniqueID(){
   byte[] result = new byte[0];
   result = FtbsCertificate.FSubjectUniqueID;
   return result;
  }

  /**
   * Shows if the private key of the key material can be exported or not.
   */


  public final boolean getPrivateKeyExtractable(){
    int i = 0;
    // Requires key material to be present; unlike getPrivateKeyExists there is no null check here.
    boolean result = FKeyMaterial.getExportable();
   return result;
  }

  /**
   * Specifies if the corresponding private key exists; false when there is no key material.
   */


  public final boolean getPrivateKeyExists(){
   boolean result = false;
   if (FKeyMaterial == null)
     result = false;
   else
     result = FKeyMaterial.getSecretKey();
   return result;
  }

  /**
   * Sets the PKCS#11 object ID to a copy of the given array.
   */


  public final void setPKCS11ObjectID(byte[] V){
  FPKCS11ObjectID = SBUtils.cloneArray(V);
  }

  //Constructors and destructors
  
  public TElX509Certificate(TSBBaseObject Owner)
  {
  
    
      FIssuerName = new TName();
      FSubjectName = new TName();
      FNewSubject = new TName();
      FNewIssuer = new TName();
      FtbsCertificate = new TElTBSCertificate();
      // The raw data buffer starts at 4096 bytes, while the size and offset fields below start at
      // zero.
      FPData = new byte[4096];
      FCertificateExtensions = new TElCertificateExtensions();
      FIssuerRDN = new TElRelativeDistinguishedName();
      FSubjectRDN = new TElRelativeDistinguishedName();
      FCertificateSize = 0;
      FCertificateOffset = 0;
      FBelongsTo = 0;
      FStrictMode = false;
      FSignatureAlgorithm = null;
      FUseUTF8 = false;
      FPublicKeyBlob = new byte[0];
      FCryptoProviderManager = null;
      FReportErrorOnPartialLoad = false;
      FIgnoreVersion = false;
      FPKCS11Label = "";
      FPKCS11Handle = 0L;
      
  }

  
  public TElX509Certificate()
  {
    this((TSBBaseObject)null);
    
  }

  
  @Override
  public void Destroy(){
    // Parsed data is cleared before the objects it may refer to are freed.
    clearData();
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FCACert;
            SBUtils.freeAndNil(holder);
            FCACert = (TElX509Certificate) holder[0];
        }
    }
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FtbsCertificate;
            SBUtils.freeAndNil(holder);
            FtbsCertificate = (TElTBSCertificate) holder[0];
        }
    }
    
       {
           {
              byte[][] bytesHolder = new byte[1][];
              system.fpc_initialize_array_dynarr(bytesHolder, 0);
              bytesHolder[0] = FPData;
              SBUtils.releaseArray(bytesHolder);
              FPData = bytesHolder[0];
           }
       }
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FCertificateExtensions;
            SBUtils.freeAndNil(holder);
            FCertificateExtensions = (TElCertificateExtensions) holder[0];
        }
    }
    
    {
     {
      {
          Object[] holder = new Object[1];
          holder[0] = FIssuerRDN;
          SBUtils.freeAndNil(holder);
          FIssuerRDN = (TElRelativeDistinguishedName) holder[0];
      }
     }
    }
    
    {
     {
      {
          Object[] holder = new Object[1];
          holder[0] = FSubjectRDN;
          SBUtils.freeAndNil(holder);
          FSubjectRDN = (TElRelativeDistinguishedName) holder[0];
      }
     }
    }
    
    
    
    if (FSignatureAlgorithm != null)
    {    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FSignatureAlgorithm;
            SBUtils.freeAndNil(holder);
            FSignatureAlgorithm = (TElAlgorithmIdentifier) holder[0];
        }
    }
    }
    
    
    // These references are only dropped, not freed here, so the objects they point to remain the
    // responsibility of whoever else holds them.
    FCryptoProvider = null;
    FSigningKey = null;
    FKeyMaterial = null;
    FCertStorage = null;
    FChain = null;
    FCryptoProviderManager = null;
   
    {
        {
 
              byte[][] bytesHolder = new byte[1][];
              system.fpc_initialize_array_dynarr(bytesHolder, 0);
              bytesHolder[0] = FPublicKeyBlob;
              SBUtils.releaseArray(bytesHolder);
              FPublicKeyBlob = bytesHolder[0];
        }
    }
   
    // The base destructor runs last, after every field of this class has been released.
    super.Destroy();
  }

  
  /**
   * Detects and returns the format of certificate data supplied as a filename.
   *
   * This function opens the file and calls another overload of <code>DetectCertFileFormat</code> routine taking a
   * stream.
   *
   * @param FileName The name of certificate file.
   * @return Certificate file format.
   */
  
  public static int detectCertFileFormat(String FileName) throws IOException
  { 
   int result = 0;
    result = 0;
    TElFileStream Stream = null;
    try {
      Stream = new TElFileStream(FileName, 66);
    try {
      // Delegates to the overload that takes the class and the stream; the stream is freed in the
      // finally block whether or not detection succeeds.
      result = detectCertFileFormat(TElX509Certificate.class, Stream);
     } finally {
      {
       {
           Object[] holder = new Object[1];
           holder[0] = Stream;
           SBUtils.freeAndNil(holder);
           Stream = (TElFileStream) holder[0];
       }
      }
     }
    } 
    catch (Exception e) {
        // Only exceptions the default handler claims are rethrown; others are absorbed, and the
        // method returns format 0.
        if (SBUtils.defaultExceptionHandler(e))
            throw e;
    }    
    return result;
  
       
  }

  /**
   * Detects and returns the format of certificate data read from a stream.
   *
   * @param Stream Stream containing raw undetermined certificate data.
   * @return Certificate file format.
   */
  
  static public int detectCertFileFormat(InputStream Stream) {
            
    byte[] TmpBuf;
    int i = 0;   
      TmpBuf = new byte[0];
      // The stream is read into a buffer first, so format detection always works on the in-memory
      // bytes.
      TmpBuf = SBUtils.streamToBuffer(Stream, i);
      return detectCertFileFormat(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
     
    
  }

  
 /**
   * Detects and returns the format of private key data read from a stream.
   *
   * @param Stream Stream containing raw undetermined key data.
   * @param Password Password protecting the key data (if any).
   * @return Key file format.
   */
  
  static public int detectKeyFileFormat(InputStream Stream, String Password) {
            
    byte[] TmpBuf;
    int i = 0;      
      TmpBuf = new byte[0];
      // The data is read into a buffer as for certificates, and the password is passed along for
      // detection of protected key data.
      TmpBuf = SBUtils.streamToBuffer(Stream, i);
      return detectKeyFileFormat(TmpBuf, 0, TmpBuf!= null?TmpBuf.length:0, Password);
     
    
  }

  
  

  // Tries the certificate formats in turn; the first one that loads decides the result
  public static  int detectCertFileFormat(byte[] Buffer, int Index, int Size) {
    int result;
    result=(int)(0 );
    boolean Loaded;
    int err;
    TElX509Certificate Cert;
    Cert=new TElX509Certificate(null);
    try {
      Loaded=false;
      try {
        try {
          Cert.loadFromBuffer(Buffer, Index, Size);
          if (Cert.getCertificateSize() > 0) {
            result = (int)(1 );
            Loaded = true;
          }
        }
        catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPEM(Buffer, Index, Size,""));
            // Any PEM code other than 0 or 0x1D02 is raised and then swallowed by the catch below,
            // so detection moves on to PFX.
            if ((err!= (int)(0)) && (err!= (int)(0x1D02))) {
              SBPEM.raisePEMError(err);
            }
            // 0x1D02 counts as PEM here even though no certificate size is set.
            if ((err == (0x1D02)) || (Cert.getCertificateSize() > 0)) {
              result = (int)(2 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPFX(Buffer, Index, Size,""));
            if ((err!= (int)(0)) && (err!= (int)(0x1F13))) {
              SBPKCS12.raisePKCS12Error(err);
            }
            // 0x1F13 is accepted as PFX without a loaded certificate.
            if ((err == (0x1F13)) || (Cert.getCertificateSize() > 0)) {
              result = (int)(3 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferSPC(Buffer, Index, Size));
            if (err!= (int)(0)) {
              SBPKCS7.raisePKCS7Error(err);
            }
            if (Cert.getCertificateSize() > 0) {
              result = (int)(4 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Cert;
        SBUtils.freeAndNil(tempVar); Cert=(TElX509Certificate)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }

  
  

  public static  int detectKeyFileFormat(String FileName, String Password) throws IOException {
    int result;
    TElFileStream Stream;
    
    result=(int)(0 );
    Stream=null;
    try {
      // The stream is freed in the finally block even when detection throws.
      Stream = new TElFileStream(FileName, 66);
      try {
        result = (int)(TElX509Certificate.detectKeyFileFormat(TElX509Certificate.class,Stream,Password));
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Stream;
        SBUtils.freeAndNil(tempVar); Stream=(TElFileStream)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }

  
  

  // Tries the key formats in turn; the first one that loads decides the result
  public static  int detectKeyFileFormat(byte[] Buffer, int Index, int Size, String Password) {
    int result;
    result=(int)(0 );
    boolean Loaded;
    int err;
    TElX509Certificate Cert;
    Cert=new TElX509Certificate(null);
    try {
      Loaded=false;
      try {
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferPEM(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x1D02))) {
              SBPEM.raisePEMError(err);
            }
            else if ((err == (0x1D02)) || (err == (int)(0))) {
              // Unlike the certificate check, a zero PEM code is enough here; no loaded key is
              // required.
              result = (int)(2 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferPVK(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x5002))) {
              SBX509.raiseX509Error(err);
            }
            else if ((err == (0x5002)) || (err == (int)(0))) {
              result = (int)(4 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPFX(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x1F13))) {
              SBPKCS12.raisePKCS12Error(err);
            }
            // PFX counts only if it produced a private key or returned 0x1F13.
            if ((err == (0x1F13)) || (Cert.getPrivateKeyExists())) {
              result = (int)(3 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            // PKCS8 and NET accept the same code 0x2304. Whichever runs first claims it, so
            // swapping them changes the result from 6 to 5.
            err = (int)(Cert.loadKeyFromBufferPKCS8(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x2304))) {
              SBPKCS8.raisePKCS8Error(err);
            }
            if ((err == (0x2304)) || (Cert.getPrivateKeyExists())) {
              result = (int)(6 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferNET(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x2304))) {
              SBPKCS8.raisePKCS8Error(err);
            }
            if ((err == (0x2304)) || (Cert.getPrivateKeyExists())) {
              result = (int)(5 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            Cert.loadKeyFromBuffer(Buffer, Index, Size);
            result = (int)(1 );
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
        }
        
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Cert;
        SBUtils.freeAndNil(tempVar); Cert=(TElX509Certificate)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }

  
  

  public static  int detectCertFileFormat(Class<? extends TElX509Certificate> /*TElX509CertificateClass*/ c, TElStream Stream) {
    int result;
    byte[] TmpBuf;
    TmpBuf=new byte[0];
    int Size;
    int SavePos;
    Size=(int)(0 );
    SavePos=(int)(0 );
    // Only the bytes from the current position to the end are examined. The position is restored
    // afterwards, so the caller's stream is not advanced.
    SavePos = (int)(Stream.getPosition());
    // Assumes the remaining length fits in an int.
    Size = (int)(Stream.getLength() - Stream.getPosition());
    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
    Stream.read(TmpBuf, 0, Size);
    Stream.setPosition(SavePos);
    result = (int)(TElX509Certificate.detectCertFileFormat(TmpBuf, 0, Size));
    byte[][]tempVar=new byte[1][];
    system.fpc_initialize_array_dynarr(tempVar, 0);
    tempVar[0] = TmpBuf;
    SBUtils.releaseArray(tempVar); TmpBuf=tempVar[0];
    return result;
  }

  
  

  public static  int detectKeyFileFormat(Class<? extends TElX509Certificate> /*TElX509CertificateClass*/ c, TElStream Stream, String Password) {
    int result;
    byte[] TmpBuf;
    TmpBuf=new byte[0];
    int Size;
    Size=(int)(0 );
    int SavePos;
    // Same as the certificate variant: it reads the rest of the stream, then rewinds to the saved
    // position.
    SavePos = (int)(Stream.getPosition());
    Size = (int)(Stream.getLength() - Stream.getPosition());
    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
    Stream.read(TmpBuf, 0, Size);
    Stream.setPosition(SavePos);
    result = (int)(TElX509Certificate.detectKeyFileFormat(TmpBuf, 0, Size, Password));
    byte[][]tempVar=new byte[1][];
    system.fpc_initialize_array_dynarr(tempVar, 0);
    tempVar[0] = TmpBuf;
    SBUtils.releaseArray(tempVar); TmpBuf=tempVar[0];
    return result;
  }

  
  

  /**
   * Other must not be null. Cheap checks (binary length, serial, dates) run before the hash and
   * RDN comparisons.
   */
  public final  boolean equals(TElX509Certificate Other) {
    boolean result;
    int OtherMade, ThisMade;
    byte[] OtherBinary = Other.getCertificateBinary();
    OtherMade = (int)(OtherBinary != null ? OtherBinary.length : 0);
    byte[] ThisBinary = getCertificateBinary();
    ThisMade = (int)(ThisBinary != null ? ThisBinary.length : 0);
    if (ThisMade !=OtherMade) {
      result = false;
      return result;
    }
    if (!SBUtils.compareContent(getSerialNumber(),Other.getSerialNumber())) {
      result = false;
      return result;
    }
    if (getValidFrom().compareTo(Other.getValidFrom()) !=0) {
      result = false;
      return result;
    }
    if (getValidTo().compareTo(Other.getValidTo()) !=0) {
      result = false;
      return result;
    }
    if (!SBUtils.compareMD160(getHashSHA1(),Other.getHashSHA1())) {
      result = false;
      return result;
    }
    else if (!SBRDN.compareRDN(getIssuerRDN(),Other.getIssuerRDN())) {
      result = false;
      return result;
    }
    else if (!SBRDN.compareRDN(getSubjectRDN(),Other.getSubjectRDN())) {
      result = false;
      return result;
    }
    else {
      result=true;
    }
    return result;
  }

  
  

  public final  boolean sameCertificate(TElX509Certificate Other) {
    boolean result;
    if (Other.FCertificateSize != FCertificateSize) {
      result = false;
    }
    else if (!SBUtils.compareMem(FPData,0,Other.FPData,0, FCertificateSize)) {
      result = false;
    }
    else {
      result = true;
    }
    return result;
  }

  
  

  
  public final  void clone(TElX509Certificate Dest, boolean CopyPrivateKey) {
    Object[]tempVar=null;
    
    // Does nothing when this certificate holds no data or Dest is null; Dest is then left
    // unchanged.
    if ((FAllSize != 0) && (Dest!= null)) {
      Dest.loadFromBuffer(FPData);
      Dest.setStorageName(getStorageName());
      // The chain reference is shared, not copied.
      Dest.FChain = FChain;
      // Dest's previous key material is released before it is replaced. If this certificate has no
      // key material, Dest ends up without any.
      if (Dest.FKeyMaterial != null) {
        tempVar=new Object[1];
        tempVar[0] = Dest.FKeyMaterial;
        SBUtils.freeAndNil(tempVar); Dest.FKeyMaterial=(TElPublicKeyMaterial)tempVar[0];
      }
      if (FKeyMaterial != null) {
        Dest.FKeyMaterial = (TElPublicKeyMaterial)FKeyMaterial.clone();
        // Without the private key, the secret part is cleared and BelongsTo is reset to 0.
        if (!CopyPrivateKey) {
          Dest.FKeyMaterial.clearSecret();
          Dest.setBelongsTo(0);
        }
        else {
          Dest.setBelongsTo(getBelongsTo());
        }
      }
    }
  }

  
  

  
  public final  void clone(TElX509Certificate Dest, TElCustomCryptoProvider CryptoProvider) {
    
    if ((FAllSize != 0) && (Dest!= null)) {
      
      
      // The provider is set before loadFromBuffer, so it is already in place when the data is
      // parsed. This overload copies no key material or chain.
      Dest.setCryptoProvider(CryptoProvider);
      Dest.loadFromBuffer(FPData);
      Dest.setStorageName(getStorageName());
    }
  }

	
	
	
	public final boolean keyCorresponds(byte[] KeyBuffer)
	{
		boolean result = false;
		// The buffers are shared by the branches: RSA keeps the certificate's modulus and
		// exponent in Part1-Part2 and the decoded key in Part3-Part5; DSA keeps the
		// certificate's P, Q, G, Y in Part1-Part4 and the decoded key's P, Q, G, Y, X in Part5-Part9.
		byte[] Part1, Part2, Part3, Part4, Part5, Part6, Part7, Part8, Part9;
		Part1 = new byte[0];
		Part2 = new byte[0];
		Part3 = new byte[0];
		Part4 = new byte[0];
		Part5 = new byte[0];
		Part6 = new byte[0];
		Part7 = new byte[0];
		Part8 = new byte[0];
		Part9 = new byte[0];
		int Part1Size = 0;
		int Part2Size = 0;
		int Part3Size = 0;
		int Part4Size = 0;
		int Part5Size = 0;
		int Part6Size = 0;
		int Part7Size = 0;
		int Part8Size = 0;
		int Part9Size = 0;
		TElECKeyMaterial ecKeyMaterial = null;
		try
		{
			result = false;
			switch (getPublicKeyAlgorithm())
			{
				// RSA
				case 0:
				case 11:
				case 12:
					Part1Size = 0;
					Part2Size = 0;
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					byte[][] ref0 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref0, 0);
					ref0[0] = Part1;
					int[] ref1 = new int[1];
					ref1[0] = Part1Size;
					byte[][] ref2 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref2, 0);
					ref2[0] = Part2;
					int[] ref3 = new int[1];
					ref3[0] = Part2Size;
					getRSAParams(ref0, ref1, ref2, ref3);
					Part1 = ref0[0];
					Part1Size = ref1[0];
					Part2 = ref2[0];
					Part2Size = ref3[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					byte[][] ref4 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref4, 0);
					ref4[0] = Part1;
					int[] ref5 = new int[1];
					ref5[0] = Part1Size;
					byte[][] ref6 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref6, 0);
					ref6[0] = Part2;
					int[] ref7 = new int[1];
					ref7[0] = Part2Size;
					getRSAParams(ref4, ref5, ref6, ref7);
					Part1 = ref4[0];
					Part1Size = ref5[0];
					Part2 = ref6[0];
					Part2Size = ref7[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3Size = 0;
					Part4Size = 0;
					Part5Size = 0;
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					byte[][] ref8 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref8, 0);
					ref8[0] = Part3;
					int[] ref9 = new int[1];
					ref9[0] = Part3Size;
					byte[][] ref10 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref10, 0);
					ref10[0] = Part4;
					int[] ref11 = new int[1];
					ref11[0] = Part4Size;
					byte[][] ref12 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref12, 0);
					ref12[0] = Part5;
					int[] ref13 = new int[1];
					ref13[0] = Part5Size;
					SBRSA.decodePrivateKey(KeyBuffer, ref8, ref9, ref10, ref11, ref12, ref13);
					Part3 = ref8[0];
					Part3Size = ref9[0];
					Part4 = ref10[0];
					Part4Size = ref11[0];
					Part5 = ref12[0];
					Part5Size = ref13[0];
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					byte[][] ref14 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref14, 0);
					ref14[0] = Part3;
					int[] ref15 = new int[1];
					ref15[0] = Part3Size;
					byte[][] ref16 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref16, 0);
					ref16[0] = Part4;
					int[] ref17 = new int[1];
					ref17[0] = Part4Size;
					byte[][] ref18 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref18, 0);
					ref18[0] = Part5;
					int[] ref19 = new int[1];
					ref19[0] = Part5Size;
					boolean rsaKeyDecoded = SBRSA.decodePrivateKey(KeyBuffer, ref14, ref15, ref16, ref17, ref18, ref19);
					Part3 = ref14[0];
					Part3Size = ref15[0];
					Part4 = ref16[0];
					Part4Size = ref17[0];
					Part5 = ref18[0];
					Part5Size = ref19[0];
					if (rsaKeyDecoded)
					{
						Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
						Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
						if (!SBX509.compareInt32Mem(Part3, Part1) || !SBX509.compareInt32Mem(Part2, Part4))
						{
							result = false;
						}
						else
						{
							result = true;
						}
					}
					break;
				// DSA
				case 4:
					Part1Size = 0;
					Part2Size = 0;
					Part3Size = 0;
					Part4Size = 0;
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					byte[][] ref20 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref20, 0);
					ref20[0] = Part1;
					int[] ref21 = new int[1];
					ref21[0] = Part1Size;
					byte[][] ref22 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref22, 0);
					ref22[0] = Part2;
					int[] ref23 = new int[1];
					ref23[0] = Part2Size;
					byte[][] ref24 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref24, 0);
					ref24[0] = Part3;
					int[] ref25 = new int[1];
					ref25[0] = Part3Size;
					byte[][] ref26 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref26, 0);
					ref26[0] = Part4;
					int[] ref27 = new int[1];
					ref27[0] = Part4Size;
					getDSSParams(ref20, ref21, ref22, ref23, ref24, ref25, ref26, ref27);
					Part1 = ref20[0];
					Part1Size = ref21[0];
					Part2 = ref22[0];
					Part2Size = ref23[0];
					Part3 = ref24[0];
					Part3Size = ref25[0];
					Part4 = ref26[0];
					Part4Size = ref27[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					byte[][] ref28 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref28, 0);
					ref28[0] = Part1;
					int[] ref29 = new int[1];
					ref29[0] = Part1Size;
					byte[][] ref30 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref30, 0);
					ref30[0] = Part2;
					int[] ref31 = new int[1];
					ref31[0] = Part2Size;
					byte[][] ref32 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref32, 0);
					ref32[0] = Part3;
					int[] ref33 = new int[1];
					ref33[0] = Part3Size;
					byte[][] ref34 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref34, 0);
					ref34[0] = Part4;
					int[] ref35 = new int[1];
					ref35[0] = Part4Size;
					getDSSParams(ref28, ref29, ref30, ref31, ref32, ref33, ref34, ref35);
					Part1 = ref28[0];
					Part1Size = ref29[0];
					Part2 = ref30[0];
					Part2Size = ref31[0];
					Part3 = ref32[0];
					Part3Size = ref33[0];
					Part4 = ref34[0];
					Part4Size = ref35[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5Size = 0;
					Part6Size = 0;
					Part7Size = 0;
					Part8Size = 0;
					Part9Size = 0;
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
					Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
					Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
					Part9 = (byte[])system.fpc_setlength_dynarr_generic(Part9, new byte[Part9Size], false, true);
					byte[][] ref36 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref36, 0);
					ref36[0] = Part5;
					int[] ref37 = new int[1];
					ref37[0] = Part5Size;
					byte[][] ref38 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref38, 0);
					ref38[0] = Part6;
					int[] ref39 = new int[1];
					ref39[0] = Part6Size;
					byte[][] ref40 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref40, 0);
					ref40[0] = Part7;
					int[] ref41 = new int[1];
					ref41[0] = Part7Size;
					byte[][] ref42 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref42, 0);
					ref42[0] = Part8;
					int[] ref43 = new int[1];
					ref43[0] = Part8Size;
					byte[][] ref44 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref44, 0);
					ref44[0] = Part9;
					int[] ref45 = new int[1];
					ref45[0] = Part9Size;
					SBDSA.decodePrivateKey(KeyBuffer, ref36, ref37, ref38, ref39, ref40, ref41, ref42, ref43, ref44, ref45);
					Part5 = ref36[0];
					Part5Size = ref37[0];
					Part6 = ref38[0];
					Part6Size = ref39[0];
					Part7 = ref40[0];
					Part7Size = ref41[0];
					Part8 = ref42[0];
					Part8Size = ref43[0];
					Part9 = ref44[0];
					Part9Size = ref45[0];
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
					Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
					Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
					Part9 = (byte[])system.fpc_setlength_dynarr_generic(Part9, new byte[Part9Size], false, true);
					byte[][] ref46 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref46, 0);
					ref46[0] = Part5;
					int[] ref47 = new int[1];
					ref47[0] = Part5Size;
					byte[][] ref48 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref48, 0);
					ref48[0] = Part6;
					int[] ref49 = new int[1];
					ref49[0] = Part6Size;
					byte[][] ref50 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref50, 0);
					ref50[0] = Part7;
					int[] ref51 = new int[1];
					ref51[0] = Part7Size;
					byte[][] ref52 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref52, 0);
					ref52[0] = Part8;
					int[] ref53 = new int[1];
					ref53[0] = Part8Size;
					byte[][] ref54 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref54, 0);
					ref54[0] = Part9;
					int[] ref55 = new int[1];
					ref55[0] = Part9Size;
					boolean dsaKeyDecoded = SBDSA.decodePrivateKey(KeyBuffer, ref46, ref47, ref48, ref49, ref50, ref51, ref52, ref53, ref54, ref55);
					Part5 = ref46[0];
					Part5Size = ref47[0];
					Part6 = ref48[0];
					Part6Size = ref49[0];
					Part7 = ref50[0];
					Part7Size = ref51[0];
					Part8 = ref52[0];
					Part8Size = ref53[0];
					Part9 = ref54[0];
					Part9Size = ref55[0];
					if (dsaKeyDecoded)
					{
						Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
						Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
						Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
						Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
						if (!SBX509.compareInt32Mem(Part1, Part5) || !SBX509.compareInt32Mem(Part2, Part6) || !SBX509.compareInt32Mem(Part3, Part7) || !SBX509.compareInt32Mem(Part4, Part8))
						{
							result = false;
						}
						else
						{
							result = true;
						}
					}
					break;
				// elliptic curve keys are compared through their key material
				case 21:
					try
					{
						ecKeyMaterial = new TElECKeyMaterial();
						try
						{
							ecKeyMaterial.assign(getKeyMaterial());
							ecKeyMaterial.loadSecret(KeyBuffer, 0, (KeyBuffer != null ? KeyBuffer.length : 0));
							result = ecKeyMaterial.equals(getKeyMaterial(), true);
						}
						finally
						{
							Object[] ref56 = new Object[1];
							ref56[0] = ecKeyMaterial;
							SBUtils.freeAndNil(ref56);
							ecKeyMaterial = (TElECKeyMaterial)ref56[0];
						}
					}
					catch (Exception e)
					{
						// rethrown only when the default handler asks for it
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
					}
					break;
				// accepted without comparing the key
				case 23:
				case 24:
					result = true;
					break;
			}
		}
		finally
		{
			byte[][] ref57 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref57, 0);
			ref57[0] = Part1;
			byte[][] ref58 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref58, 0);
			ref58[0] = Part2;
			byte[][] ref59 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref59, 0);
			ref59[0] = Part3;
			byte[][] ref60 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref60, 0);
			ref60[0] = Part4;
			byte[][] ref61 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref61, 0);
			ref61[0] = Part5;
			byte[][] ref62 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref62, 0);
			ref62[0] = Part6;
			byte[][] ref63 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref63, 0);
			ref63[0] = Part7;
			byte[][] ref64 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref64, 0);
			ref64[0] = Part8;
			byte[][] ref65 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref65, 0);
			ref65[0] = Part9;
			SBUtils.releaseArrays(ref57, ref58, ref59, ref60, ref61, ref62, ref63, ref64, ref65);
			Part1 = ref57[0];
			Part2 = ref58[0];
			Part3 = ref59[0];
			Part4 = ref60[0];
			Part5 = ref61[0];
			Part6 = ref62[0];
			Part7 = ref63[0];
			Part8 = ref64[0];
			Part9 = ref65[0];
		}
		return result;
	}

	
	public final void loadFromBuffer(byte[] buffer)
	{
		loadFromBuffer(buffer, 0, (buffer != null ? buffer.length : 0));
	}

	
	public final void loadFromBuffer(byte[] buffer, int start, int size)
	{
		try
		{
			byte[] tmpBuf, bufCopy;
			tmpBuf = new byte[0];
			bufCopy = new byte[0];
			int tmpBufSize = 0;
			tmpBufSize = size;
			if (start == 0 && (buffer != null ? buffer.length : 0) <= size)
			{
				bufCopy = SBUtils.cloneArray(buffer);
			}
			else
			{
				bufCopy = (byte[])system.fpc_setlength_dynarr_generic(bufCopy, new byte[size], false, true);
				SBUtils.sbMove(buffer, start, bufCopy, 0, size);
			}
			if (SBPEM.isBase64UnicodeSequence(bufCopy))
			{
				tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[tmpBufSize], false, true);
				byte[][] ref5 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref5, 0);
				ref5[0] = tmpBuf;
				int[] ref6 = new int[1];
				ref6[0] = tmpBufSize;
				SBEncoding.base64UnicodeDecode(bufCopy, ref5, ref6);
				tmpBuf = ref5[0];
				tmpBufSize = ref6[0];
			}
			else
			{
				if (SBPEM.isBase64Sequence(bufCopy))
				{
					tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[tmpBufSize], false, true);
					byte[][] ref7 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref7, 0);
					ref7[0] = tmpBuf;
					int[] ref8 = new int[1];
					ref8[0] = tmpBufSize;
					SBEncoding.base64Decode(bufCopy, ref7, ref8);
					tmpBuf = ref7[0];
					tmpBufSize = ref8[0];
				}
				else
				{
					tmpBuf = bufCopy;
				}
			}
			clearData();
			FCertificateExtensions.clearExtensions();
			if (tmpBufSize <= 32768)
			{
				FAllSize = tmpBufSize;
				FPData = (byte[])system.fpc_setlength_dynarr_generic(FPData, new byte[FAllSize], false, true);
				SBUtils.sbMove(tmpBuf, 0, FPData, 0, FAllSize);
				byte[][] ref9 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref9, 0);
				ref9[0] = tmpBuf;
				SBUtils.releaseArray(ref9);
				tmpBuf = ref9[0];
				byte[][] ref10 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref10, 0);
				ref10[0] = bufCopy;
				SBUtils.releaseArray(ref10);
				bufCopy = ref10[0];
				FErrorCode = -1;
				readCertificate();
				FErrorCode = 0;
				return;
			}
			throw new EElX509Error(20494, "Certificate is too long");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public final int loadFromBufferPFX(byte[] Buffer,String Password) {
		return loadFromBufferPFX(Buffer, 0, (Buffer != null) ? Buffer.length : 0,Password);
	}

	/**
	 * Picks one certificate from the PKCS#12 data, in this order: the only one, the head of the
	 * first chain, the first with a private key, one that issued none of the others, and finally
	 * the first. It then loads that certificate and its key into this object. Returns the
	 * message's load result. Finding no certificate throws instead.
	 */
	public final int loadFromBufferPFX(byte[] Buffer,int StartIndex,int Count,String Password) {
		try {
			byte[] Buf = new byte [0];
			byte[] BufCopy = new byte [0];
			int Result = 0;
			int Sz = 0;
			TElX509Certificate Cert = null;
			int I = 0;
			int J = 0;
			TElCertificateLookup Lookup = null;
			// Msg works on a private copy of the Count bytes starting at StartIndex.
			BufCopy= (byte[])system.fpc_setlength_dynarr_generic(BufCopy,new byte[Count],
					false, true);
			SBUtils.sbMove(Buffer,StartIndex,BufCopy,0,Count);
			TElPKCS12Message Msg = new TElPKCS12Message();
			try {
				Msg.setPassword(Password);
				Msg.setCryptoProviderManager(FCryptoProviderManager);
				Result = Msg.loadFromBuffer(BufCopy);
				if (Result == 0) {
					if (Msg.getCertificates().getCount() <= 0) {
						throw new EElCertificateError(20488, "No certificate found");
					}
					if (Msg.getCertificates().getCount() != 1) {
						Cert = null;
						if (Msg.getCertificates().getChainCount() > 0) {
							I = Msg.getCertificates().getChain(0);
							// A chain index of -1 means the chain has no usable certificate.
							if (I > -1) {
								Cert = Msg.getCertificates().getCertificate(I);
							}
						}
						if (Cert == null) {
							I = 0;
							while ((Msg.getCertificates().getCount()-1 >= I) ? 
									true : false) {
								if (Msg.getCertificates().getCertificate(I).getPrivateKeyExists()) {
									Cert = Msg.getCertificates().getCertificate(I);
									break;
								}
								++I;
							}
						}
						if (Cert == null) {
							Lookup = new TElCertificateLookup(null);
							try {
								Lookup.setCriteria(1);
								Lookup.setOptions((short)(0x0001 + 0x0002));
								// a certificate that issued none of the others is taken as the end entity
								I = 0;
								while ((Msg.getCertificates().getCount()-1 >= I) ? 
										true : false) {
									Lookup.getIssuerRDN().assign(Msg.getCertificates().getCertificate(I).getSubjectRDN());
									J = Msg.getCertificates().findFirst(Lookup);
									if (J == -1) {
										Cert = Msg.getCertificates().getCertificate(I);
										Result = 0;
										break;
									}
									++I;
								}
							}
							finally {
								Object[] argobj9 = new Object[1];
								argobj9[0] = Lookup;
								SBUtils.freeAndNil(argobj9);
								Lookup = (TElCertificateLookup) argobj9[0];
							}
						}
					}
					else {
						Cert = Msg.getCertificates().getCertificate(0);
					}
					if (Cert == null) {
						Cert = Msg.getCertificates().getCertificate(0);
					}
					loadFromBuffer(Cert.getCertificateBinary());
					Sz = 0;
					Buf= SBUtils.emptyArray();
					byte[][] BufRef = new byte[][] { Buf };
					int[] SzRef = new int[] { Sz };
					// The first call passes an empty buffer and a size of 0, and gets back the
					// size the key needs. The second call fills a buffer of that size.
					Cert.saveKeyToBuffer(BufRef, SzRef);
					Buf = BufRef[0];
					Sz = SzRef[0];
					// A size of 0 means the chosen certificate has no private key. Only the
					// certificate is loaded then.
					if (Sz > 0) {
						Buf= (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[Sz],
								false, true);
						byte[][] KeyBufRef = new byte[][] { Buf };
						int[] KeySzRef = new int[] { Sz };
						Cert.saveKeyToBuffer(KeyBufRef, KeySzRef);
						Buf = KeyBufRef[0];
						Sz = KeySzRef[0];
						loadKeyFromBuffer(Buf);
						byte[][] ReleaseRef = new byte[][] { Buf };
						SBUtils.releaseArray(ReleaseRef);
						Buf = ReleaseRef[0];
					}
				}
			}
			finally {
				// Msg is freed even when loading throws.
				Object[] argobj2 = new Object[1];
				argobj2[0] = Msg;
				SBUtils.freeAndNil(argobj2);
				Msg = (TElPKCS12Message) argobj2[0];
			}
			return Result;
		}
		catch (Throwable Ex) {
			throw rethrow$(Ex);
		}
	}

	public final int loadFromBufferPEM(byte[] Buffer,String PassPhrase) {
		return loadFromBufferPEM(Buffer, 0, (Buffer != null) ? Buffer.length : 0,PassPhrase);
	}

	/**
	 * Looks for a certificate block, first under one pair of markers and then under the X509
	 * markers. Returns 0x1D01 when Count is not positive or no ordered pair of markers is found.
	 * After the certificate, only the first key type found is loaded, tried in the order RSA, DSA,
	 * DH, EC, then generic.
	 */
	public final int loadFromBufferPEM(byte[] Buffer,int StartIndex,int Count,String Passphrase) {
		int Result = 0;
		int IndStart = 0;
		int IndEnd = 0;
		byte[] PEMEntity = new byte [0];
		byte[] S = new byte [0];
		byte[] Buf = new byte [0];
		String Hd = "";
		int Sz = 0;
		int Err = 0;
		if (Count > 0) {
			S = SBStrUtils.sbCopy(Buffer, StartIndex, Count);
			IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_BEGIN_LINE), S, 0);
			IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_END_LINE), S, 0);
			// Sz holds the end-marker length, so the copy below includes the end marker.
			Sz = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATE_END_LINE);
			if ((IndStart < 0) || (IndEnd < 0) || (IndStart > IndEnd)) {
				// if there is no certificate in PEM;
				// tries PEM X509 CERTIFICATE PEM PARSING;
				IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_BEGIN_LINE), S, 0);
				IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_END_LINE), S, 0);
				Sz = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATEX509_END_LINE);
				if (IndStart < 0) {
					return 0x1D01;
				}
				if ((IndEnd < 0) || (IndStart > IndEnd)) {
					return 0x1D01;
				}
			}
			// The copy runs from the begin marker to the end of the end marker. For example, a
			// begin marker at 10, an end marker at 500 and an end line of 25 bytes give 515 bytes.
			PEMEntity = SBStrUtils.sbCopy(S,IndStart,Sz + IndEnd - IndStart);
			Sz = (PEMEntity != null) ? PEMEntity.length : 0;
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[][] BufRef = new byte[][] { Buf };
			int[] SzRef = new int[] { Sz };
			String[] HdRef = new String[] { Hd };
			Err = SBPEM.decode(PEMEntity,BufRef,Passphrase,SzRef,HdRef);
			Buf = BufRef[0];
			Sz = SzRef[0];
			Hd = HdRef[0];
			Result = Err;
			if (Err == 0) {
				this.loadFromBuffer(Buf);
				// From here on, IndEnd holds the position of the key's begin marker and IndStart
				// the position of its end marker.
				IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_BEGIN_LINE), S, 0);
				IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE), S, 0);
				if ((IndEnd >= 0) && (IndStart >= 0) && (IndEnd < IndStart)) {
					PEMEntity = SBStrUtils.sbCopy(S,IndEnd,IndStart + SBUtils.constLength(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE));
					Err = this.loadKeyFromBufferPEM(PEMEntity,Passphrase);
					// A key that fails to load leaves the successful certificate result in place,
					// unless partial-load errors are to be reported.
					if ((Err != 0) && FReportErrorOnPartialLoad) {
						Result = Err;
					}
				}
				else {
					IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_BEGIN_LINE), S, 0);
					IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE), S, 0);
					if ((IndEnd >= 0) && (IndStart >= 0) && (IndEnd < IndStart)) {
						PEMEntity = SBStrUtils.sbCopy(S,IndEnd,IndStart + SBUtils.constLength(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE));
						Err = this.loadKeyFromBufferPEM(PEMEntity,Passphrase);
						if ((Err != 0) && FReportErrorOnPartialLoad) {
							Result = Err;
						}
					}
					else {
						IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_BEGIN_LINE), S, 0);
						IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE), S, 0);
						if ((IndEnd >= 0) && (IndStart >= 0) && (IndEnd < IndStart)) {
							PEMEntity = SBStrUtils.sbCopy(S,IndEnd,IndStart + SBUtils.constLength(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE));
							Err = this.loadKeyFromBufferPEM(PEMEntity,Passphrase);
							if ((Err != 0) && FReportErrorOnPartialLoad) {
								Result = Err;
							}
						}
						else {
							IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_BEGIN_LINE), S, 0);
							IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE), S, 0);
							if ((IndEnd >= 0) && (IndStart >= 0) && (IndEnd < IndStart)) {
								PEMEntity = SBStrUtils.sbCopy(S,IndEnd,IndStart + SBUtils.constLength(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE));
								Err = this.loadKeyFromBufferPEM(PEMEntity,Passphrase);
								if ((Err != 0) && FReportErrorOnPartialLoad) {
									Result = Err;
								}
							}
							else {
								IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_BEGIN_LINE), S, 0);
								IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_END_LINE), S, 0);
								if ((IndEnd >= 0) && (IndStart >= 0) && (IndEnd < IndStart)) {
									PEMEntity = SBStrUtils.sbCopy(S,IndEnd,IndStart + SBUtils.constLength(SBX509Ext.PEM_PRIVATE_KEY_END_LINE));
									Err = this.loadKeyFromBufferPEM(PEMEntity,Passphrase);
									if ((Err != 0) && FReportErrorOnPartialLoad) {
										Result = Err;
									}
								}
							}
						}
					}
				}
			}
		}
		else {
			Result = 0x1D01;
		}
		return Result;
	}

	public final void loadKeyFromBuffer(byte[] Buffer) {
		loadKeyFromBuffer(Buffer, 0, (Buffer != null) ? Buffer.length : 0);
	}

	public final void loadKeyFromBuffer(byte[] Buffer,int StartIndex,int Count) {
		int TmpBufSize = 0;
		byte[] TmpBuf = new byte [0];
		byte[] BufCopy = new byte [0];
		// With no key material, the call does nothing.
		if (FKeyMaterial != null) {
			// The old secret is cleared before the Count check, so an empty range leaves no key
			// loaded.
			FKeyMaterial.clearSecret();
			// the data may be base64 (plain or Unicode) or binary;
			// base64 is decoded to binary before loading;
			if (Count != 0) {
				TmpBufSize = Count;
				// When the range is the whole buffer, a clone is taken instead. Either way, the
				// releases below touch only this method's copy and never the caller's array.
				if ((StartIndex != 0) || (((Buffer != null) ? Buffer.length : 0) > Count)) {
					BufCopy= (byte[])system.fpc_setlength_dynarr_generic(BufCopy,new byte[Count],
							false, true);
					SBUtils.sbMove(Buffer,StartIndex,BufCopy,0,Count);
				}
				else {
					BufCopy = SBUtils.cloneArray(Buffer);
				}
				if (SBPEM.isBase64UnicodeSequence(BufCopy)) {
					// The output is sized to the encoded length, which is never smaller than the
					// decoded data. The decoder writes the real size back into TmpBufSize.
					TmpBuf= (byte[])system.fpc_setlength_dynarr_generic(TmpBuf,new byte[TmpBufSize],
							false, true);
					byte[][] TmpBufRef = new byte[][] { TmpBuf };
					int[] TmpBufSizeRef = new int[] { TmpBufSize };
					SBEncoding.base64UnicodeDecode(BufCopy,TmpBufRef,TmpBufSizeRef);
					TmpBuf = TmpBufRef[0];
					TmpBufSize = TmpBufSizeRef[0];
				}
				else if (SBPEM.isBase64Sequence(BufCopy)) {
					TmpBuf= (byte[])system.fpc_setlength_dynarr_generic(TmpBuf,new byte[TmpBufSize],
							false, true);
					byte[][] TmpBufRef = new byte[][] { TmpBuf };
					int[] TmpBufSizeRef = new int[] { TmpBufSize };
					SBEncoding.base64Decode(BufCopy,TmpBufRef,TmpBufSizeRef);
					TmpBuf = TmpBufRef[0];
					TmpBufSize = TmpBufSizeRef[0];
				}
				else {
					// Here TmpBuf and BufCopy are the same array, so both releases below act on
					// it.
					TmpBuf = BufCopy;
				}
				FKeyMaterial.loadSecret(TmpBuf,0,TmpBufSize);
				byte[][] TmpBufRelease = new byte[][] { TmpBuf };
				SBUtils.releaseArray(TmpBufRelease);
				TmpBuf = TmpBufRelease[0];
				byte[][] BufCopyRelease = new byte[][] { BufCopy };
				SBUtils.releaseArray(BufCopyRelease);
				BufCopy = BufCopyRelease[0];
			}
		}
	}

	public final int loadKeyFromBufferPEM(byte[] Buffer,String PassPhrase) {
		return loadKeyFromBufferPEM(Buffer, 0, (Buffer != null) ? Buffer.length : 0, PassPhrase);
	}

	/**
	 * Returns 0x1D03 for an empty range and 0x1D01 when no complete PEM block is found. A decoding
	 * error is returned as the decoder gives it. A key-material failure becomes 0x1D02, unless the
	 * default handler rethrows it.
	 */
	public final int loadKeyFromBufferPEM(byte[] Buffer,int StartIndex,int Count,String PassPhrase) {
		int Result = 0;
		int IndStart = 0;
		int IndEnd = 0;
		byte[] PEMEntity = new byte [0];
		byte[] Temp = new byte [0];
		String Header = "";
		int NewSize = 0;
		if (Count != 0) {
			Result = 0x1D01;
			PEMEntity= (byte[])SBUtils.emptyArray();
			Temp = SBStrUtils.sbCopy(Buffer,StartIndex,Count);
			IndStart = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.BeginLineByteArray), Temp, 0);
			// The end of the begin line is looked up as LF first, then as CR.
			IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), Temp, 0);
			if (IndEnd < 0) {
				IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), Temp, 0);
			}
			if ((IndStart >= 0) && (IndEnd >= 0)) {
				// The dash search starts after the begin line, so it finds the dashes that open
				// the END line.
				IndEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.FiveDashesByteArray), Temp, IndEnd + SBUtils.constLength(SBConstants.LFEndLineByteArray));
				if (IndEnd >= 0) {
					PEMEntity = SBStrUtils.sbCopy(Temp,IndStart,IndEnd + SBUtils.constLength(SBConstants.FiveDashesByteArray) - IndStart);
					byte[][] TempRelease = new byte[][] { Temp };
					SBUtils.releaseArray(TempRelease);
					Temp = TempRelease[0];
					if (((PEMEntity != null) ? PEMEntity.length : 0) != 0) {
						// The decode target is sized to the input length. The decoder reports the
						// real size, and line 326 trims to it.
						NewSize = Count;
						Temp = (byte[])system.fpc_setlength_dynarr_generic(Temp, new byte[NewSize], false, true);
						Header = SBStrUtils.EmptyString;
						byte[][] TempRef = new byte[][] { Temp };
						int[] NewSizeRef = new int[] { NewSize };
						String[] HeaderRef = new String[] { Header };
						Result = SBPEM.decode(PEMEntity,TempRef,PassPhrase,NewSizeRef,HeaderRef);
						Temp = TempRef[0];
						NewSize = NewSizeRef[0];
						Header = HeaderRef[0];
						if (Result == 0) {
							Temp= (byte[])system.fpc_setlength_dynarr_generic(Temp,new byte[NewSize],
								false, true);
							if ((FKeyMaterial != null) && (NewSize != 0)) {
								// The old secret is cleared first, so a failed load leaves no key.
								FKeyMaterial.clearSecret();
								try {
									// Only RSA and DSA key material receive the passphrase.
									if ((FKeyMaterial instanceof TElRSAKeyMaterial)) {
										((TElRSAKeyMaterial)FKeyMaterial).setPassphrase(PassPhrase);
									}
									else if ((FKeyMaterial instanceof TElDSAKeyMaterial)) {
										((TElDSAKeyMaterial)FKeyMaterial).setPassphrase(PassPhrase);
									}
									FKeyMaterial.loadSecret(Temp,0,NewSize);
								}
								catch (Exception __ex) {
									if (SBUtils.defaultExceptionHandler(__ex)) {
										throw __ex;
									}
									Result = 0x1D02;
								}
								byte[][] KeyRelease = new byte[][] { Temp };
								SBUtils.releaseArray(KeyRelease);
								Temp = KeyRelease[0];
							}
						}
					}
				}
			}
		}
		else {
			Result = 0x1D03;
		}
		return Result;
	}

	public final int loadFromBufferSPC(byte[] Buffer) {
		return loadFromBufferSPC(Buffer, 0, (Buffer != null) ? Buffer.length : 0);
	}

// Loaders of TElX509Certificate for SPC buffers, MS and PVK key blobs and automatically detected
// formats. They rely on the following members, which are declared elsewhere in the class:
//   public static int detectCertFileFormat(byte[] Buffer, int Index, int Size)
//   public static int detectKeyFileFormat(byte[] Buffer, int Index, int Size, String Password)
//   public final void loadFromBuffer(byte[] Buffer, int StartIndex, int Count)
//   public final int loadFromBufferPEM(byte[] Buffer, int StartIndex, int Count, String Passphrase)
//   public final int loadFromBufferPFX(byte[] Buffer, int StartIndex, int Count, String Password)
//   public final void loadKeyFromBuffer(byte[] Buffer)
//   public final void loadKeyFromBuffer(byte[] Buffer, int StartIndex, int Count)
//   public final int loadKeyFromBufferPEM(byte[] Buffer, int StartIndex, int Count, String PassPhrase)
//   public final int loadKeyFromBufferPKCS8(byte[] Buffer, int StartIndex, int Count, String Password)
	/**
	 * Loads the certificate from a PKCS#7 buffer given as raw binary, PEM, base64 or base64
	 * Unicode. Returns 0 once a certificate has been copied into this object.
	 */
	public final int loadFromBufferSPC(byte[] Buffer, int StartIndex, int Count)
{
	int result = 0;
	byte[] BufCopy = new byte[0];
	String Hdr = "";
	int TmpBufSize = 0;
	byte[] TmpBuf = new byte[0];
	TElPKCS7Message Msg = null;
	int I = 0;
	int ChildIdx = 0;
	TElCertificateLookup Lookup = null;
	
	TmpBufSize = Count;
	// If the range starts at 0 and covers the whole buffer, the buffer is cloned whole. For
	// example, with a 100-byte buffer and Count 120, the clone has 100 bytes.
	if ((StartIndex == 0) && ((Buffer != null ? Buffer.length : 0) <= Count))
	{
		BufCopy = SBUtils.cloneArray(Buffer);
	}
	else
	{
		BufCopy = (byte[]) system.fpc_setlength_dynarr_generic(BufCopy, new byte[Count], false, true);
		SBUtils.sbMove(Buffer, StartIndex, BufCopy, 0, Count);
	}

	if (!SBPEM.isBase64UnicodeSequence(BufCopy))
	{
		if (!SBPEM.isBase64Sequence(BufCopy))
		{
			if (!SBPEM.isPEMSequence(BufCopy))
			{
				TmpBuf = BufCopy;
			}
			else
			{
				// The output is sized to the input length. Decoded data never exceeds it; for
				// example, 400 base64 characters give at most 300 bytes.
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);

				byte[][] tmpBufHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
				byte[][] tmpBufRef = tmpBufHolder;
				tmpBufRef[0] = TmpBuf;
				int[] tmpSizeRef = new int[1];
				tmpSizeRef[0] = TmpBufSize;
				String[] hdrHolder = new String[1];
				system.fpc_initialize_array_unicodestring(hdrHolder, 0);
				String[] hdrRef = hdrHolder;
				hdrRef[0] = Hdr;
				result = SBPEM.decode(BufCopy, tmpBufRef, "", tmpSizeRef, hdrRef);
				TmpBuf = tmpBufRef[0];
				TmpBufSize = tmpSizeRef[0];
				Hdr = hdrRef[0];
				if (result != 0)
					return result;
			}
		}
		else
		{
			TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);

			byte[][] tmpBufHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
			byte[][] tmpBufRef = tmpBufHolder;
			tmpBufRef[0] = TmpBuf;
			int[] tmpSizeRef = new int[1];
			tmpSizeRef[0] = TmpBufSize;
			SBEncoding.base64Decode(BufCopy, tmpBufRef, tmpSizeRef);
			TmpBuf = tmpBufRef[0];
			TmpBufSize = tmpSizeRef[0];
		}
	}
	else
	{
		TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);

		byte[][] tmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
		byte[][] tmpBufRef = tmpBufHolder;
		tmpBufRef[0] = TmpBuf;
		int[] tmpSizeRef = new int[1];
		tmpSizeRef[0] = TmpBufSize;
		SBEncoding.base64UnicodeDecode(BufCopy, tmpBufRef, tmpSizeRef);
		TmpBuf = tmpBufRef[0];
		TmpBufSize = tmpSizeRef[0];
	}

	// Trims the output to the length the decoder reported.
	TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
	
	Msg = new TElPKCS7Message();
	try
	{
		result = Msg.loadFromBuffer(TmpBuf);
		
		// a successfully loaded message still counts as unsupported until a certificate is taken from it
		if (result == 0)
			result = 20488;
		
		// Any other load error is returned unchanged. A message that loads but holds no
		// certificate gives 20488.
		if ((result == 20488) && (Msg.getSignedData().getCertificates() != null) && (Msg.getSignedData().getCertificates().getCount() >= 1))
		{
			if (Msg.getSignedData().getCertificates().getCount() <= 1)
			{
				Msg.getSignedData().getCertificates().getCertificate(0).clone(this, false);
				result = 0;
			}
			else
			{
				// need to search through certs and find the one that doesn't have children
				
				Lookup = new TElCertificateLookup(null);
				try
				{
					Lookup.setCriteria(1);
					Lookup.setOptions((short)3);
					
					I = 0;
					while (true)
					{
						if (!(I <= Msg.getSignedData().getCertificates().getCount() - 1))
							break;
						// A certificate whose subject is nobody's issuer within this set counts as
						// the leaf. The first such certificate in list order wins. If every
						// certificate issued another one, the result stays 20488.
						Lookup.getIssuerRDN().assign(Msg.getSignedData().getCertificates().getCertificate(I).getSubjectRDN());
						ChildIdx = Msg.getSignedData().getCertificates().findFirst(Lookup);
						if (ChildIdx == -1)
						{
							Msg.getSignedData().getCertificates().getCertificate(I).clone(this, false);
							
							// but then this certificate is without children and likely the original one
							result = 0;
							// Returning here still runs both finally blocks, which free Lookup,
							// Msg and the buffers.
							return result;
						}
						
						I++;
					}
					
				}
				finally
				{
					Object[] objs = new Object[1];
					objs[0] = Lookup;
					SBUtils.freeAndNil(objs);
					Lookup = (TElCertificateLookup) objs[0];
				}
			}
		}
	}
	finally
	{
		Object[] objs = new Object[1];
		objs[0] = Msg;
		SBUtils.freeAndNil(objs);
		Msg = (TElPKCS7Message) objs[0];
		
		byte[][] tmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
		byte[][] tmpBufRef = tmpBufHolder;
		tmpBufRef[0] = TmpBuf;
		SBUtils.releaseArray(tmpBufRef);
		TmpBuf = tmpBufRef[0];
		
		byte[][] bufCopyHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(bufCopyHolder, 0);
		byte[][] bufCopyRef = bufCopyHolder;
		bufCopyRef[0] = BufCopy;
		SBUtils.releaseArray(bufCopyRef);
		BufCopy = bufCopyRef[0];
	}

	
	return result;
}

	
	/**
	 * Detects the certificate format and passes the call to the matching loader. Password is used
	 * only by the PEM and PFX loaders.
	 */
	public final int loadFromBufferAuto(byte[] Buffer, int StartIndex, int Count, String Password)
{
	int result = 0;
	int Fmt = 0;
	
	// This code stays the result when the detected format matches no case.
	result = 20489;
	
	Fmt = detectCertFileFormat(Buffer, StartIndex, Count);
	
	switch (Fmt)
	{
		case 2:
			result = loadFromBufferPEM(Buffer, StartIndex, Count, Password);
			break;

		case 3:
			result = loadFromBufferPFX(Buffer, StartIndex, Count, Password);
			break;

		case 4:
			result = loadFromBufferSPC(Buffer, StartIndex, Count);
			break;

		case 1:
			try
			{
				loadFromBuffer(Buffer, StartIndex, Count);
				result = 0;
			}
			catch (Exception __tmpException)
			{
				// A failing DER load is turned into 20489 unless the default handler asks for the
				// exception to be rethrown.
				if (SBUtils.defaultExceptionHandler(__tmpException))
					throw __tmpException;
				else
					result = 20489;
			}
			break;

	}
	
	return result;
}

	
	/**
	 * Detects the key format using Password and passes the call to the matching key loader. It
	 * returns 20489 for an unrecognised format.
	 */
	public final int loadKeyFromBufferAuto(byte[] Buffer, int StartIndex, int Count, String Password)
{
	int result = 0;
	int Fmt = 0;
	
	result = 20489;
	
	Fmt = detectKeyFileFormat(Buffer, StartIndex, Count, Password);
	
	switch (Fmt)
	{
		case 2:
			result = loadKeyFromBufferPEM(Buffer, StartIndex, Count, Password);
			break;

		case 3:
			// PFX input goes through the certificate loader rather than a key-only loader.
			result = loadFromBufferPFX(Buffer, StartIndex, Count, Password);
			break;

		case 6:
			result = loadKeyFromBufferPKCS8(Buffer, StartIndex, Count, Password);
			break;

		case 5:
			result = loadKeyFromBufferNET(Buffer, StartIndex, Count, Password);
			break;

		case 1:
			try
			{
				loadKeyFromBuffer(Buffer, StartIndex, Count);
				result = 0;
			}
			catch (Exception __tmpException)
			{
				if (SBUtils.defaultExceptionHandler(__tmpException))
					throw __tmpException;
				else
					result = 20489;
			}
			break;

		case 4:
			result = loadKeyFromBufferPVK(Buffer, StartIndex, Count, Password);
			break;

	}
	
	return result;
}

	
	public final int loadKeyFromBufferMS(byte[] Buffer)
{
	// A null buffer is passed on as an empty range with Count 0.
	return loadKeyFromBufferMS(Buffer, 0, Buffer != null ? Buffer.length : 0);
}

	
	
	/**
	 * Parses a key blob from the range and loads the resulting key. It works on a private copy of
	 * the range.
	 */
	public final int loadKeyFromBufferMS(byte[] Buffer, int StartIndex, int Count)
{
	int result = 0;
	byte[] BufCopy = new byte[0];
	byte[] Buf = new byte[0];
	int OutSize = 0;
	int BlobType = 0;
	
	BufCopy = (byte[]) system.fpc_setlength_dynarr_generic(BufCopy, new byte[Count], false, true);
	SBUtils.sbMove(Buffer, StartIndex, BufCopy, 0, Count);
	
	OutSize = 0;

	// the first call only reports the size of the output
	byte[][] bufHolder1 = new byte[1][];
	system.fpc_initialize_array_dynarr(bufHolder1, 0);
	byte[][] bufRef1 = bufHolder1;
	bufRef1[0] = Buf;
	int[] sizeRef1 = new int[1];
	sizeRef1[0] = OutSize;
	int[] typeRef1 = new int[1];
	SBMSKeyBlob.parseMSKeyBlob(BufCopy, bufRef1, sizeRef1, typeRef1);
	Buf = bufRef1[0];
	OutSize = sizeRef1[0];
	BlobType = typeRef1[0];
	Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize], false, true);

	
	byte[][] bufHolder2 = new byte[1][];
	system.fpc_initialize_array_dynarr(bufHolder2, 0);
	byte[][] bufRef2 = bufHolder2;
	bufRef2[0] = Buf;
	int[] sizeRef2 = new int[1];
	sizeRef2[0] = OutSize;
	int[] typeRef2 = new int[1];
	// The second call fills the buffer allocated from the first call's size. Only its result is
	// kept.
	result = SBMSKeyBlob.parseMSKeyBlob(BufCopy, bufRef2, sizeRef2, typeRef2);
	Buf = bufRef2[0];
	OutSize = sizeRef2[0];
	BlobType = typeRef2[0];
	Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize], false, true);
	
	// The key is loaded only when parsing succeeded; otherwise the parser's code is returned.
	if (result == 0)
		loadKeyFromBuffer(Buf);

	
	byte[][] bufHolder3 = new byte[1][];
	system.fpc_initialize_array_dynarr(bufHolder3, 0);
	byte[][] bufRef3 = bufHolder3;
	bufRef3[0] = Buf;
	SBUtils.releaseArray(bufRef3);
	Buf = bufRef3[0];
	return result;
}

	
	public final int loadKeyFromBufferNET(byte[] Buffer, String Password)
{
	return loadKeyFromBufferNET(Buffer, 0, Buffer != null ? Buffer.length : 0, Password);
}

	
	
	public final int loadKeyFromBufferNET(byte[] Buffer, int StartIndex, int Count, String Password)
{
	int result = 0;
	
	result = -1;
	
	return result;
}

	
	public final int loadKeyFromBufferPVK(byte[] Buffer, String Password)
{
	return loadKeyFromBufferPVK(Buffer, 0, Buffer != null ? Buffer.length : 0, Password);
}

	
	
	/**
	 * Loads a private key from a PVK file, given raw or base64 encoded. It returns 20481 for a
	 * malformed header or when no secret key results, and 20482 when the password fails.
	 */
	public final int loadKeyFromBufferPVK(byte[] Buffer, int StartIndex, int Count, String Password)
{
	int result = 0;
	TPVKHeader PVKHeader = new TPVKHeader();
	byte[] BufCopy = new byte[0];
	byte[] Blob = new byte[0];
	int Ptr = 0;
	int Size = 0;
	byte[] Key = new byte[0];
	TRC4Context Ctx = new TRC4Context();
	byte[] Salt = new byte[0];
	int BT = 0;
	byte[] DecryptedBlob = new byte[0];
	int PBSize = 0;
	int TmpBufSize = 0;
	byte[] TmpBuf = new byte[0];
	
	TmpBufSize = Count;
	try
	{
		if ((StartIndex == 0) && ((Buffer != null ? Buffer.length : 0) <= Count))
		{
			BufCopy = SBUtils.cloneArray(Buffer);
		}
		else
		{
			BufCopy = (byte[]) system.fpc_setlength_dynarr_generic(BufCopy, new byte[Count], false, true);
			SBUtils.sbMove(Buffer, StartIndex, BufCopy, 0, Count);
		}
		
		Size = Count;
	
		if (!SBPEM.isBase64UnicodeSequence(BufCopy))
		{
			if (!SBPEM.isBase64Sequence(BufCopy))
			{
				TmpBuf = BufCopy;
			}
			else
			{
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);

				byte[][] tmpBufHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
				byte[][] tmpBufRef = tmpBufHolder;
				tmpBufRef[0] = TmpBuf;
				int[] tmpSizeRef = new int[1];
				tmpSizeRef[0] = TmpBufSize;
				SBEncoding.base64Decode(BufCopy, tmpBufRef, tmpSizeRef);
				TmpBuf = tmpBufRef[0];
				TmpBufSize = tmpSizeRef[0];
			}
		}
		else
		{
			TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);

			byte[][] tmpBufHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
			byte[][] tmpBufRef = tmpBufHolder;
			tmpBufRef[0] = TmpBuf;
			int[] tmpSizeRef = new int[1];
			tmpSizeRef[0] = TmpBufSize;
			SBEncoding.base64UnicodeDecode(BufCopy, tmpBufRef, tmpSizeRef);
			TmpBuf = tmpBufRef[0];
			TmpBufSize = tmpSizeRef[0];
		}

		TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
		
		// base64-encoded input is decoded and loaded again
		if (BufCopy != TmpBuf)
		{
			// The comparison is by reference, not content; only decoding replaces TmpBuf. Each
			// decoding pass shortens the data, so the recursion stops.
			result = loadKeyFromBufferPVK(TmpBuf, Password);
		}
		else
		{
			result = 20481;
			if (Size < 24)
				return result;
			
			PVKHeader.magic = SBUtils.getInt32(BufCopy,0);
			PVKHeader.reserved = SBUtils.getInt32(BufCopy,4);
			PVKHeader.keytype = SBUtils.getInt32(BufCopy,8);
			PVKHeader.encrypted = SBUtils.getInt32(BufCopy,12);
			PVKHeader.saltlen = SBUtils.getInt32(BufCopy,16);
			PVKHeader.keylen = SBUtils.getInt32(BufCopy,20);
			
			// the header must carry the PVK magic, key type 1 or 2, an encryption flag of 0 or 1,
			// a salt of 0 or 16 bytes and a key length that fills the rest of the buffer
			if ((PVKHeader.magic != -1330253538) || (PVKHeader.reserved != 0) || (!((PVKHeader.keytype == 1) || (PVKHeader.keytype == 2))) || (!((PVKHeader.encrypted == 0) || (PVKHeader.encrypted == 1))) || (!((PVKHeader.saltlen == 0) || (PVKHeader.saltlen == 16))) || (24 + PVKHeader.saltlen + PVKHeader.keylen != Size))
				return result;
			
			// Worked example: with saltlen 16 and keylen 596, the whole buffer must be 24 + 16 +
			// 596 = 636 bytes.
			Blob = (byte[]) system.fpc_setlength_dynarr_generic(Blob, new byte[PVKHeader.keylen], false, true);

			// Ptr skips the 24-byte header and the salt. From here on, Size counts only the key
			// bytes still unread.
			Ptr = PVKHeader.saltlen + 24;
			Size -= PVKHeader.saltlen + 24;
			
			if (Size < 8)
				return result;

			// The first 8 bytes of key data are always copied unencrypted, even when the file is
			// encrypted.
			SBUtils.sbMove(BufCopy, Ptr, Blob, 0, 8);
			
			Ptr += 8;
			Size -= 8;
			// Data is copied as stored unless it is marked encrypted and also carries a 16-byte
			// salt.
			if ((PVKHeader.encrypted != 1) || (PVKHeader.saltlen != 16))
			{
				SBUtils.sbMove(BufCopy, Ptr, Blob, 8, (Blob != null ? Blob.length : 0) - 8);
			}
			else
			{
				Salt = (byte[]) system.fpc_setlength_dynarr_generic(Salt, new byte[16], false, true);
				SBUtils.sbMove(BufCopy, 24, Salt, 0, Salt != null ? Salt.length : 0);
				
				if (Size < 4)
					return result;
				// The password is converted with bytesOfString before key derivation, so the
				// encoding depends on that call.
				Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(Password), Salt, false);
				
				byte[][] blobHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(blobHolder, 0);
				byte[][] blobRef = blobHolder;
				blobRef[0] = Blob;
				// The RC4 context is set up only inside pvk_CheckKey, so the SBRC4.decrypt below
				// depends on a successful check having run on the same Ctx first. The check reads
				// key data starting at Ptr and writes into the blob starting at offset 8.
				boolean pvk_CheckKey = SBX509.pvk_CheckKey(Key, BufCopy, Ptr, blobRef, 8, Ctx);
				Blob = blobRef[0];
				if (!pvk_CheckKey)
				{
					// retry with the key derived the other way
					Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(Password), Salt, true);
					
					byte[][] blobHolder2 = new byte[1][];
					system.fpc_initialize_array_dynarr(blobHolder2, 0);
					byte[][] blobRef2 = blobHolder2;
					blobRef2[0] = Blob;
					boolean checkedAgain = SBX509.pvk_CheckKey(Key, BufCopy, Ptr, blobRef2, 8, Ctx);
					Blob = blobRef2[0];
					// Both derivations failed to verify, so the password is treated as wrong and
					// nothing is loaded.
					if (!checkedAgain)
					{
						result = 20482;
						return result;
					}
					
				}
				
				Ptr += 4;
				Size -= 4;
				
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);

				SBUtils.sbMove(BufCopy, Ptr, TmpBuf, 0, TmpBuf != null ? TmpBuf.length : 0);
				
				byte[][] tmpBufHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBufHolder2, 0);
				byte[][] tmpBufRef2 = tmpBufHolder2;
				tmpBufRef2[0] = TmpBuf;
				SBRC4.decrypt(Ctx, TmpBuf, tmpBufRef2, Size);
				TmpBuf = tmpBufRef2[0];
				
				// The decrypted remainder goes in at blob offset 12. Together with the 8 clear
				// bytes and the 4 bytes handled by the check, this fills the blob. For example,
				// keylen 596 leaves Size 584 here, which covers offsets 12 to 595.
				SBUtils.sbMove( TmpBuf, 0, Blob, 12, Size);
			}
			
			PBSize = 0;

			// the first call only reports the size of the output
			byte[][] decBufHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(decBufHolder, 0);
			byte[][] decBufRef = decBufHolder;
			decBufRef[0] = DecryptedBlob;
			int[] pbSizeRef = new int[1];
			pbSizeRef[0] = PBSize;
			int[] btRef = new int[1];
			SBMSKeyBlob.parseMSKeyBlob(Blob, decBufRef, pbSizeRef, btRef);
			DecryptedBlob = decBufRef[0];
			PBSize = pbSizeRef[0];
			BT = btRef[0];
			DecryptedBlob = (byte[]) system.fpc_setlength_dynarr_generic(DecryptedBlob, new byte[PBSize], false, true);

			
			byte[][] decBufHolder2 = new byte[1][];
			system.fpc_initialize_array_dynarr(decBufHolder2, 0);
			byte[][] decBufRef2 = decBufHolder2;
			decBufRef2[0] = DecryptedBlob;
			int[] pbSizeRef2 = new int[1];
			pbSizeRef2[0] = PBSize;
			int[] btRef2 = new int[1];
			result = SBMSKeyBlob.parseMSKeyBlob(Blob, decBufRef2, pbSizeRef2, btRef2);
			DecryptedBlob = decBufRef2[0];
			PBSize = pbSizeRef2[0];
			BT = btRef2[0];
			if (result != 0)
				return result;
			
			DecryptedBlob = (byte[]) system.fpc_setlength_dynarr_generic(DecryptedBlob, new byte[PBSize], false, true);
			loadKeyFromBuffer(DecryptedBlob);
			
			// The material stays loaded, but the call reports the same code as a malformed header.
			if ((FKeyMaterial != null) && (!FKeyMaterial.getSecretKey()))
			{
				result = 20481;
			}
		}
	}
	finally
	{
		byte[][] tmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBufHolder, 0);
		byte[][] tmpBufRef = tmpBufHolder;
		tmpBufRef[0] = TmpBuf;
		byte[][] blobHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(blobHolder, 0);
		byte[][] blobRef = blobHolder;
		blobRef[0] = Blob;
		byte[][] decBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(decBufHolder, 0);
		byte[][] decBufRef = decBufHolder;
		decBufRef[0] = DecryptedBlob;
		SBUtils.releaseArrays(tmpBufRef, blobRef, decBufRef);
		TmpBuf = tmpBufRef[0];
		Blob = blobRef[0];
		DecryptedBlob = decBufRef[0];
	}

	
	return result;
}

	
	public final int loadKeyFromBufferPKCS8(byte[] Buffer, String Password)
{
	return loadKeyFromBufferPKCS8(Buffer, 0, Buffer != null ? Buffer.length : 0, Password);
}

  /**
   * Loads the private key from a PKCS8-encoded buffer.
   * <remarks>
   * The function loads a private key from PKCS8-encoded buffer.
   * </remarks>
   * @param Buffer Buffer containing the loaded key.
   * @param StartIndex Starting position in the buffer.
   * @param Count Number of bytes to read.
   * @return A result code.
   * 
   */
  public final int loadKeyFromBufferPKCS8(byte[] Buffer, int StartIndex, 
      int Count, String Password)
  {
    // Returns the result code of the PKCS#8 parse unchanged. Zero means success, and only then is
    // any key material loaded.
    int result = 0;
    TElPKCS8PrivateKey Key = null;

    Key = new TElPKCS8PrivateKey();
    try
    {
      result = Key.loadFromBuffer(Buffer, StartIndex, Count, Password);
      if (result == 0)
      {
        byte[] keyMaterial = Key.getKeyMaterial();
        byte[] keyMaterialForLength = Key.getKeyMaterial();
        loadKeyFromBuffer(keyMaterial, 0, 
          keyMaterialForLength != null ? keyMaterialForLength.length : 0);
      }
    }
    finally
    {
      // The reference is wrapped in an array so that freeAndNil can clear it. The local variable
      // is then reassigned from the array, and the same pattern appears wherever objects are
      // freed.
      Object[] os = new Object[] { Key };
      SBUtils.freeAndNil(os);
      Key = (TElPKCS8PrivateKey) os[0];
    }
    return result;
  }

  /**
   * Loads the private key from a PKCS#15-encoded buffer.
   * <remarks>
   * The function loads a private key from PKCS#15-encoded buffer.
   * </remarks>
   * @param Buffer Buffer containing the loaded key.
   * 
   */
  public final void loadKeyFromBufferPKCS15(byte[] Buffer, String Password)
  {
    try
    {
    $SBX509$$_fpc_nestedvars$192 nestedVars = new $SBX509$$_fpc_nestedvars$192();
    TSBInteger sz = new TSBInteger();
    byte[] KEK = new byte[0];
    byte[] KDF2Salt = new byte[0];
    byte[] EncryptedCEK = new byte[0];
    byte[] DecryptedCEK = new byte[0];
    byte[] KEKIV = new byte[0];
    byte[] EncSubIV = new byte[0];
    byte[] DecSubIV = new byte[0];
    byte[] OuterIV = new byte[0];
    byte[] CEIV = new byte[0];
    byte[] CEK = new byte[0];
    byte[] EncPrivateKey = new byte[0];
    byte[] DecPrivateKey = new byte[0];
    byte[] KeyBuf = new byte[0];
    byte[] N = new byte[0];
    byte[] E = new byte[0];
    byte[] P = new byte[0];
    byte[] Q = new byte[0];

    TElASN1ConstrainedTag tag = null;

    TElASN1ConstrainedTag subTag = null;
    TElASN1ConstrainedTag keTag = null;
    TElASN1ConstrainedTag ceTag = null;
    TElASN1ConstrainedTag kdfTag = null;
    TElASN1ConstrainedTag pwriTag = null;

    boolean Found = false;

    int i = 0;

    int KDF2Rounds = 0;
    int BlobLen = 0;

    EncryptedCEK = new byte[0];
    EncPrivateKey = new byte[0];
    KDF2Salt = new byte[0];
    KEKIV = new byte[0];
    CEIV = new byte[0];
    KDF2Rounds = 0;

    // Checked before any parsing, because the loaded key is built from FKeyMaterial's RSA public
    // parts.
    if (FKeyMaterial == null || !(FKeyMaterial instanceof TElRSAKeyMaterial))
      throw new EElX509Error(20495, "Invalid key material");

    tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      BlobLen = tag.loadFromBufferSingle(Buffer);
      if (BlobLen == -1)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (tag.getCount() != 1 ||
        !tag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(tag.getField(0));

      if (subTag.getCount() != 2 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          TByteArrayConst.assign_2(SBConstants.SB_OID_PKCS15),
          ((TElASN1SimpleTag)(subTag.getField(0))).getContent()) ||
        !subTag.getField(1).checkType((byte)0xA0, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(1));

      if (subTag.getCount() != 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      if (subTag.getCount() < 2 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (!subTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(1));

      // find SEQUENCE with [0]

      Found = false;
      // Only the first [0] child is followed. Later [0] children are ignored, and the same rule
      // applies in the loops below.
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA0, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(20483,
          "Private key not found");

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA0, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      // find SEQUENCE with [1]

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA1, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      // find SEQUENCE with [2]

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA2, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 3 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false) ||
        !subTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SET, true) ||
        !subTag.getField(2).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      keTag = (TElASN1ConstrainedTag)(subTag.getField(1));
      ceTag = (TElASN1ConstrainedTag)(subTag.getField(2));

      // processing KEK data

      if (!keTag.getField(0).checkType((byte)0xA3, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      keTag = (TElASN1ConstrainedTag)(keTag.getField(0));

      // Exactly four fields are expected, in this order: INTEGER, [0] KDF parameters, SEQUENCE KEK
      // algorithm, and OCTET STRING wrapped CEK.
      if (keTag.getCount() != 4)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (!keTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false) ||
        !keTag.getField(1).checkType((byte)0xA0, true) ||
        !keTag.getField(2).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
        !keTag.getField(3).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      kdfTag = (TElASN1ConstrainedTag)(keTag.getField(1));
      pwriTag = (TElASN1ConstrainedTag)(keTag.getField(2));

      EncryptedCEK = ((TElASN1SimpleTag)(keTag.getField(3))).getContent();

      if (kdfTag.getCount() != 2 ||
        !kdfTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
            ((TElASN1SimpleTag)(kdfTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2)) ||
        !kdfTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      kdfTag = (TElASN1ConstrainedTag)(kdfTag.getField(1));

      // The PBKDF2 parameters must be exactly a salt and an iteration count. Nothing else is
      // accepted.
      if (kdfTag.getCount() != 2 ||
        !kdfTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false) ||
        !kdfTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      KDF2Salt = ((TElASN1SimpleTag)(kdfTag.getField(0))).getContent();
      KDF2Rounds = SBASN1Tree.asn1ReadInteger(((TElASN1SimpleTag)(kdfTag.getField(1))));

      if (pwriTag.getCount() != 2 ||
        !pwriTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(pwriTag.getField(0))).getContent(),
          TByteArrayConst.assign_2(SBConstants.SB_OID_PWRI_KEK)) ||
        !pwriTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      pwriTag = (TElASN1ConstrainedTag)(pwriTag.getField(1));

      if (pwriTag.getCount() != 2 ||
        !pwriTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(pwriTag.getField(0))).getContent(),
          TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)) ||
        !pwriTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      KEKIV = ((TElASN1SimpleTag)(pwriTag.getField(1))).getContent();

      // processing CE data

      if (ceTag.getCount() != 3 ||
        !ceTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(ceTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_DATA)) ||
        !ceTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
        !ceTag.getField(2).checkType((byte)0x80, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      EncPrivateKey = ((TElASN1SimpleTag)(ceTag.getField(2))).getContent();

      ceTag = (TElASN1ConstrainedTag)(ceTag.getField(1));

      if (ceTag.getCount() != 2 ||
        !ceTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(ceTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)) ||
        !ceTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      CEIV = ((TElASN1SimpleTag)(ceTag.getField(1))).getContent();
    }
    finally
    {
      Object[] os = new Object[] { tag };
      SBUtils.freeAndNil(os);
      tag = (TElASN1ConstrainedTag) os[0];
    }

    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = KEK;
      // The 24-byte KEK is derived from Password, KDF2Salt and KDF2Rounds. Its size matches the
      // triple-DES key that the OID checks require.
      $loadKeyFromBufferPKCS15$681$deriveKeyKDF2(nestedVars, Password, KDF2Salt, KDF2Rounds, 24, tempArray);
      KEK = tempArray[0];
    }

    // All IV buffers are 8 bytes, the triple-DES block size.
    OuterIV = (byte[]) system.fpc_setlength_dynarr_generic(OuterIV, new byte[8], false, true);
    EncSubIV = (byte[]) system.fpc_setlength_dynarr_generic(EncSubIV, new byte[8], false, true);
    DecSubIV = (byte[]) system.fpc_setlength_dynarr_generic(DecSubIV, new byte[8], false, true);
    DecryptedCEK = (byte[]) system.fpc_setlength_dynarr_generic(DecryptedCEK,
      new byte[EncryptedCEK != null ? EncryptedCEK.length : 0], false, true);
    // The moves read the last 16 bytes, so the wrapped CEK must be at least 16 bytes long. For a
    // 40-byte blob, OuterIV is bytes 24 to 31 and EncSubIV is bytes 32 to 39.
    SBUtils.sbMove(EncryptedCEK, (EncryptedCEK != null ? EncryptedCEK.length : 0) -
      16, OuterIV, 0, 8);

    SBUtils.sbMove(EncryptedCEK,
     (EncryptedCEK != null ? EncryptedCEK.length : 0) - 8, EncSubIV, 0, 8);

    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = DecSubIV;
      // The last cipher block is decrypted using the block before it as the IV. The result becomes
      // the IV for the inner layer.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, OuterIV, EncSubIV, 0, 
       8, tempArray, 0, false);
      DecSubIV = tempArray[0];
    }

    i = EncryptedCEK != null ? EncryptedCEK.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] =  DecryptedCEK;
      // Decrypts every block except the last into DecryptedCEK, starting at offset 0.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, DecSubIV, EncryptedCEK, 0, 
       i - 8, tempArray, 0, false);
      DecryptedCEK = tempArray[0];
    }

    // The last 8 bytes are the recovered block from the earlier step. With them in place,
    // DecryptedCEK holds the complete inner-layer ciphertext.
    SBUtils.sbMove(DecSubIV, 0, DecryptedCEK,
     (EncryptedCEK != null ? EncryptedCEK.length : 0) - 8, 8);

    i = DecryptedCEK != null ? DecryptedCEK.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = EncryptedCEK;
      // The outer decryption with the KEK's own IV writes into EncryptedCEK. From here on, that
      // array holds plaintext, not ciphertext.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, KEKIV, DecryptedCEK, 0, 
       i, tempArray, 0, false);
      EncryptedCEK = tempArray[0];
    }

    // The unwrapped block starts with a length byte that must equal 24, the CEK size. A wrong
    // password gives a wrong KEK and random bytes here, so a mismatch is reported as a bad
    // password.
    if ((EncryptedCEK[0] & 0x000000FF) != (int)24)
      throw new EElX509Error(20482,
        "Invalid password");

    // Check bytes: each of bytes 1 to 3, ORed with the byte three places later (4 to 6), must give
    // 0xFF. If this fails after the length byte passed, the blob is reported as holding no private
    // key.
    if (((EncryptedCEK[1] & 0x000000FF)
      | (EncryptedCEK[4] & 0x000000FF)) != (int)0xFF ||
        ((EncryptedCEK[2] & 0x000000FF)
      | (EncryptedCEK[5] & 0x000000FF)) != (int)0xFF ||
        ((EncryptedCEK[3] & 0x000000FF)
      | (EncryptedCEK[6] & 0x000000FF)) != (int)0xFF)
      throw new EElX509Error(20485,
        "No private key found");

    CEK = (byte[]) system.fpc_setlength_dynarr_generic(CEK, new byte[24], false, true);
    // The CEK is the 24 bytes after the length byte and the three check bytes. The unwrapped block
    // must therefore hold at least 28 bytes.
    SBUtils.sbMove(EncryptedCEK, 4, CEK, 0, 24);

    DecPrivateKey = (byte[]) system.fpc_setlength_dynarr_generic(DecPrivateKey,
      new byte[EncPrivateKey != null ? EncPrivateKey.length : 0], false, true);
    i = EncPrivateKey != null ? EncPrivateKey.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = DecPrivateKey;
      // Only this call passes true as the last argument. Its returned count, not the input length,
      // becomes the key length that line 431 cuts the buffer to.
      i = $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, CEK, CEIV, EncPrivateKey,
       0, i, tempArray, 0, true);
      DecPrivateKey = tempArray[0];
    }

    DecPrivateKey = (byte[]) system.fpc_setlength_dynarr_generic(DecPrivateKey, new byte[i], false, true);

    tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!tag.loadFromBuffer(DecPrivateKey))
        throw new EElX509Error(20485,
          "No private key found");

      if (tag.getCount() != 1 || !tag.getField(0).checkType(
        (byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(20485,
          "No private key found");

      subTag = (TElASN1ConstrainedTag)(tag.getField(0));

      // parse RSA private key blob
      if (subTag.getCount() != 5 ||
        subTag.getField(0).getIsConstrained() ||
        subTag.getField(1).getIsConstrained() ||
        subTag.getField(2).getIsConstrained() ||
        subTag.getField(3).getIsConstrained() ||
        subTag.getField(4).getIsConstrained())
        throw new EElX509Error(20485,
          "No private key found");

      P = ((TElASN1SimpleTag)(subTag.getField(0))).getContent();
      Q = ((TElASN1SimpleTag)(subTag.getField(1))).getContent();
    }
    finally
    {
      Object[] os = new Object[] { tag };
      SBUtils.freeAndNil(os);
      tag = (TElASN1ConstrainedTag) os[0];
    }

    // The private key is rebuilt from the modulus and exponent already held in FKeyMaterial, plus
    // P and Q from the decrypted blob. Its other three fields are checked but never read.
    N = ((TElRSAKeyMaterial)FKeyMaterial).getPublicModulus();
    E = ((TElRSAKeyMaterial)FKeyMaterial).getPublicExponent();

    if ((P != null ? P.length : 0) == 0 || (Q != null ? Q.length : 0) == 0)
      throw new EElX509Error(20485,
        "No private key found");

    if ((N != null ? N.length : 0) == 0 || (E != null ? E.length : 0) == 0)
      throw new EElX509Error(20495, "Invalid key material");

    // encodePrivateKey runs twice. The first call gets an empty KeyBuf with sz set to 0 and is
    // used to learn the needed size in sz. The buffer is then allocated and the second call fills
    // it.
    TSBInteger.assign(0).fpcDeepCopy(sz);
    ((TElRSAKeyMaterial)FKeyMaterial).encodePrivateKey(N, 0, 
      N != null ? N.length : 0, E, 0, E != null ? E.length : 0,
      E, 0, 0, P, 0, P != null ? P.length : 0, Q, 0, 
      Q != null ? Q.length : 0, KeyBuf, 0, sz);

    KeyBuf = (byte[]) system.fpc_setlength_dynarr_generic(KeyBuf,
      new byte[TSBInteger.assign(sz)], false, true);

    ((TElRSAKeyMaterial)FKeyMaterial).encodePrivateKey(N, 0, 
      N != null ? N.length : 0, E, 0, E != null ? E.length : 0,
      E, 0, 0, P, 0, P != null ? P.length : 0, Q, 0, 
      Q != null ? Q.length : 0, KeyBuf, 0, sz);

    loadKeyFromBuffer(KeyBuf, 0, TSBInteger.assign(sz));

    // Loading succeeds only if the certificate now reports a private key and FKeyMaterial is
    // valid. Otherwise the method throws, even though loadKeyFromBuffer has already run.
    if (!getPrivateKeyExists() || !FKeyMaterial.getValid())
      throw new EElX509Error(20485,
        "No private key found");
    }
    catch (Throwable undeclared$)
    {
      // Every throwable, checked or not, leaves this method through rethrow$.
      throw rethrow$(undeclared$);
    }
  }

  public final static byte[] $loadKeyFromBufferPKCS15$681$prfhmacsha1($SBX509$$_fpc_nestedvars$192 parentFrame,
      String Pass, byte[] Salt)
  {
    byte[] result = new byte[0];
    TElHMACKeyMaterial KM;
    TElHashFunction HashFunction;

    // Pass's bytes are the MAC key and Salt is the only data hashed. The result is a single MAC
    // output.
    KM = new TElHMACKeyMaterial(null);
    KM.setKey(SBUtils.bytesOfString(Pass));
    HashFunction = new TElHashFunction(29441, KM);
    HashFunction.update(Salt, 0, Salt != null ? Salt.length : 0);
    result = HashFunction.finish();

    // The hash function is freed before the key material it was built with.
    Object[] os = new Object[] { HashFunction };
    SBUtils.freeAndNil(os);
    HashFunction = (TElHashFunction) os[0];
    Object[] os1 = new Object[] { KM };
    SBUtils.freeAndNil(os1);
    KM = (TElHMACKeyMaterial) os1[0];

    return result;
  }

    // PBKDF2-style key derivation with the HMAC-SHA1 helper as the PRF
    public static final void $loadKeyFromBufferPKCS15$681$deriveKeyKDF2($SBX509$$_fpc_nestedvars$192 $parentfp, 
    String Pass, byte[] Salt, int Iterations, int Size, byte[][] Key) {
        byte[] U = new byte[0];
        byte[] Chunk = new byte[0];
        int I = 0;
        int Count = 0;
        int CLen = 0;
        int K = 0;
        int J = 0;
        // CLen is the 20-byte HMAC-SHA1 output size, so Key is built from ceil(Size / 20) blocks;
        // for Size 24, Count is 2, 40 bytes are derived, and the key is cut back to 24.
        CLen = 20;
        // Size 0 still yields Count 1, because -1 / 20 truncates to 0, so one block is computed
        // and then truncated to nothing.
        Count = (Size - 1) / CLen + 1;
        Key[0] = (byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[(Count * CLen)], false, true);
        for (I = 1; I <= Count; I++)
        {
            // Chunk is reset to zero for each block, so the XOR below accumulates only this
            // block's iterations; with Iterations 0 the block stays all zeros.
            Chunk = (byte[])system.fpc_setlength_dynarr_generic(Chunk, new byte[CLen], false, true);
            SBUtils.fillChar(Chunk, CLen, (byte)0, 0);
            K = Salt != null ? Salt.length : 0;
            // The first PRF input is the salt followed by the 4-byte block index I, counted from
            // 1; a null salt is treated as empty.
            U = (byte[])system.fpc_setlength_dynarr_generic(U, new byte[(K + 4)], false, true);
            SBUtils.sbMove(Salt, 0, U, 0, K);
            byte[][] arr0 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr0, 0);
            arr0[0] = U;
            SBUtils.getBytes32(I, arr0, K);
            U = arr0[0];
            for (J = 0; J <= Iterations - 1; J++)
            {
                U = $loadKeyFromBufferPKCS15$681$prfhmacsha1($parentfp, Pass, U);
                // This indexes Chunk by U's length, so it relies on the PRF returning at most CLen
                // bytes.
                for (K = 0; K <= ((U != null ? U.length : 0)) - 1; K++)
                {
                    Chunk[K] = (byte)(((U[K] & 255)) ^ ((Chunk[K] & 255)));
                }
                ;
            }
            SBUtils.sbMove(Chunk, 0, Key[0], CLen * (I - 1), CLen);
        }
        ;
        // The last block is padded out to a whole block and only trimmed here.
        Key[0] = (byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[Size], false, true);
    }

    
    /**
     * Returns the byte count written by decrypt into OutBuf[0] at OutIndex.
     */
    public static final int $loadKeyFromBufferPKCS15$681$des3EDEDecrypt($SBX509$$_fpc_nestedvars$192 $parentfp, byte[] Key, 
    byte[] IV, byte[] InBuf, int InIndex, int InSize, byte[][] OutBuf, int OutIndex, 
    boolean UsePadding) {
        int result = 0;
        TElSymmetricKeyMaterial KM = null;
        TEl3DESSymmetricCrypto Crypto = null;
        int Sz = 0;
        KM = new TElSymmetricKeyMaterial(null);
        Crypto = new TEl3DESSymmetricCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC), TSBSymmetricCryptoMode.cmDefault, null);
        try
        {
            KM.setKey(Key);
            KM.setIV(IV);
            Crypto.setKeyMaterial(KM);
            // With cpNone no padding bytes are removed, so the caller gets the whole decrypted
            // input.
            if (!(UsePadding))
            {
                Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
            }
            else
            {
                Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            }
            ;
            // Sz goes in as InSize, the output room offered to decrypt, and comes back as the
            // length actually produced.
            Sz = InSize;
            byte[][] arr0 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr0, 0);
            arr0[0] = OutBuf[0];
            Sz = Crypto.decrypt(InBuf, InIndex, InSize, arr0, OutIndex, Sz);
            OutBuf[0] = arr0[0];
            result = Sz;
        }
        finally
        {
            Object[] o = new Object[]{Crypto};
            SBUtils.freeAndNil(o);
            Crypto = (TEl3DESSymmetricCrypto)o[0];
            o = new Object[]{KM};
            SBUtils.freeAndNil(o);
            KM = (TElSymmetricKeyMaterial)o[0];
        }
        return result;
    }

    public final void loadKeyFromStreamPKCS15(InputStream Stream, String Password, int Count) {
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        loadKeyFromBufferPKCS15(Buffer, Password);
    }

    public final void loadFromStream(InputStream Stream, int Count) {
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        loadFromBuffer(Buffer);
    }

    public final void loadKeyFromStream(InputStream Stream, int Count) {
        byte[] P = new byte[0];
        P = SBUtils.streamToBuffer(Stream, Count);
        loadKeyFromBuffer(P);
    }

    public final int loadKeyFromStreamPEM(InputStream Stream, String PassPhrase, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferPEM(Buf, PassPhrase);
        return result;
    }

    public final int loadFromStreamPEM(InputStream Stream, String PassPhrase, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferPEM(Buf, PassPhrase);
        return result;
    }

    public final int loadFromStreamPFX(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferPFX(Buf, Password);
        return result;
    }

    public final int loadFromStreamAuto(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferAuto(Buf, 0, (Buf != null ? Buf.length : 0), Password);
        return result;
    }

    public final int loadKeyFromStreamAuto(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferAuto(Buf, 0, (Buf != null ? Buf.length : 0), Password);
        return result;
    }

    public final int loadKeyFromStreamPVK(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferPVK(Buf, Password);
        return result;
    }

    public final int loadFromStreamSPC(InputStream Stream, int Count) {
        int result = 0;
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferSPC(Buffer);
        return result;
    }

    public final int loadKeyFromStreamMS(InputStream Stream, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferMS(Buf);
        return result;
    }

    public final int loadKeyFromStreamPKCS8(InputStream Stream, String Password, int Count) {
        int result = 0;
        TElPKCS8PrivateKey Key = null;
        Key = new TElPKCS8PrivateKey();
        try
        {
            result = Key.loadFromStream(Stream, Password, Count);
            if (result == 0)
            {
                // Key material is loaded only when the PKCS#8 parse returned 0; any other code is
                // passed back unchanged.
                loadKeyFromBuffer(Key.getKeyMaterial(), 0, (Key.getKeyMaterial() != null ? Key.getKeyMaterial().length : 0));
            }
            ;
        }
        finally
        {
            Object[] o = new Object[]{Key};
            SBUtils.freeAndNil(o);
            Key = (TElPKCS8PrivateKey)o[0];
        }
        return result;
    }

    public final int loadKeyFromStreamNET(InputStream Stream, String Password, int Count) {
        int result = 0;
        result = -1;
        return result;
    }

    public final int loadFromFileAuto(String Filename, String Password) throws IOException {
        int result = 0;
        TElFileStream F = null;
        F = new TElFileStream(Filename, 66);
        try
        {
            result = loadFromStreamAuto(F, Password, 0);
        }
        finally
        {
            Object[] o = new Object[]{F};
            SBUtils.freeAndNil(o);
            F = (TElFileStream)o[0];
        }
        return result;
    }

    public final int loadKeyFromFileAuto(String Filename, String Password) throws IOException {
        int result = 0;
        TElFileStream F = null;
        F = new TElFileStream(Filename, 66);
        try
        {
            result = loadKeyFromStreamAuto(F, Password, 0);
        }
        finally
        {
            Object[] o = new Object[]{F};
            SBUtils.freeAndNil(o);
            F = (TElFileStream)o[0];
        }
        return result;
    }

    /**
     * Copies the first FAllSize bytes of FPData into a freshly sized array, which always reports
     * success.
     */
    public final boolean saveToBuffer(byte[][] Buffer) {
        boolean result = false;
        Buffer[0] = null;
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[FAllSize], false, true);
        SBUtils.sbMove(FPData, 0, Buffer[0], 0, FAllSize);
        result = true;
        return result;
    }

    /**
     * Buffer[0] must already hold at least Size[0] bytes. Size[0] always comes back as FAllSize,
     * so a false result tells the caller how much room to provide.
     */
    public final boolean saveToBuffer(byte[][] Buffer, int[] Size) {
        boolean result = false;
        result = true;
        if (FAllSize <= Size[0])
        {
            Size[0] = FAllSize;
            SBUtils.sbMove(FPData, 0, Buffer[0], 0, FAllSize);
        }
        else
        {
            Size[0] = FAllSize;
            result = false;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBuffer(byte[][] Buffer) {
        boolean result = false;
        int Sz = 0;
        Buffer[0] = null;
        Sz = -1;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        result = saveKeyToBuffer(arr0, arr1);
        Buffer[0] = arr0[0];
        Sz = arr1[0];
        return result;
    }

    /**
     * Size[0] == -1 means the method sizes Buffer[0] itself. Any other value is the caller's
     * capacity; on false, Size[0] holds the length needed.
     */
    public final boolean saveKeyToBuffer(byte[][] Buffer, int[] Size) {
        TSBInteger Sz = null;
        byte[] TmpBuf = new byte[0];
        boolean result = false;
        Sz = new TSBInteger();
        try
        {
            // No key material gives false and leaves Buffer and Size untouched.
            if (FKeyMaterial == null)
            {
                result = false;
                return result;
            }
            ;
            if (Size[0] == -1)
            {
                // First pass with Sz 0 only measures; the buffer is then sized to Sz, filled, and
                // trimmed to the length the second pass reports.
                TSBInteger.assign(0).fpcDeepCopy(Sz);
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
                Size[0] = TSBInteger.assign(Sz);
                result = true;
                return result;
            }
            ;
            TSBInteger.assign(0).fpcDeepCopy(Sz);
            // Only this fixed-capacity path switches the store format to raw before measuring; the
            // -1 path keeps the current format.
            FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
            // Measuring into an empty buffer with Sz 0 yields the required length without writing
            // anything.
            FKeyMaterial.saveSecret(TmpBuf, 0, Sz);
            if (!(TSBInteger.lower_or_equal(Sz, Size[0])))
            {
                result = false;
            }
            else
            {
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                result = true;
            }
            ;
            Size[0] = TSBInteger.assign(Sz);
        }
        catch (Exception __e)
        {
            // defaultExceptionHandler decides whether the exception propagates or becomes a plain
            // false result.
            if (SBUtils.defaultExceptionHandler(__e))
            {
                throw __e;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public final boolean saveToBufferPEM(byte[][] Buffer, String PassPhrase) {
        boolean result = false;
        int Sz = 0;
        Buffer[0] = null;
        Sz = -1;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        result = saveToBufferPEM(arr0, arr1, PassPhrase);
        Buffer[0] = arr0[0];
        Sz = arr1[0];
        return result;
    }

    /**
     * Size[0] is the output capacity handed to the PEM encoder and is overwritten with the length
     * it reports.
     */
    public final boolean saveToBufferPEM(byte[][] Buffer, int[] Size, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        int Sz = 0;
        boolean Enc = false;
        String Name = "";
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize], false, true);
        Sz = FAllSize;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        saveToBuffer(arr0, arr1);
        Buf = arr0[0];
        Sz = arr1[0];
        // A non-empty passphrase turns on PEM encryption; null or empty gives plain output.
        if (!(SBStrUtils.stringIsEmpty(PassPhrase)))
        {
            Enc = true;
        }
        else
        {
            Enc = false;
        }
        ;
        Name = "CERTIFICATE";
        OutSz = Size[0];
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buffer[0];
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = SBPEM.encode(Buf, arr2, arr3, Name, Enc, PassPhrase);
        Buffer[0] = arr2[0];
        OutSz = arr3[0];
        Size[0] = OutSz;
        byte[][] arr4 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr4, 0);
        arr4[0] = Buf;
        // The intermediate DER copy is released once encoding has finished.
        SBUtils.releaseArray(arr4);
        Buf = arr4[0];
        return result;
    }

    /**
     * Two passes: a zero-capacity call learns the needed length, then a buffer of that size is
     * filled and trimmed to the final length.
     */
    public final boolean saveKeyToBufferPEM(byte[][] Buffer, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        Buffer[0] = null;
        OutSz = 0;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = OutSz;
        result = saveKeyToBufferPEM(arr0, arr1, PassPhrase);
        Buf = arr0[0];
        OutSz = arr1[0];
        // A non-positive length from the probe means there is nothing to allocate, so the first
        // result is returned as is.
        if (OutSz <= 0)
        {
            return result;
        }
        ;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = saveKeyToBufferPEM(arr2, arr3, PassPhrase);
        Buf = arr2[0];
        OutSz = arr3[0];
        if (result)
        {
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
            Buffer[0] = Buf;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int[] Size, String PassPhrase) {
        boolean result = false;
        int Alg = 0;
        // Picks one encryption algorithm code when a passphrase is given and another when it is
        // empty, always in CBC mode.
        if (!(SBStrUtils.stringIsEmpty(PassPhrase)))
        {
            Alg = 28675;
        }
        else
        {
            Alg = 28682;
        }
        ;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Size[0];
        result = saveKeyToBufferPEM(arr0, arr1, Alg, TSBSymmetricCryptoMode.cmCBC, PassPhrase);
        Buffer[0] = arr0[0];
        Size[0] = arr1[0];
        return result;
    }

    /**
     * Same two-pass sizing as the passphrase-only overload, with the caller's algorithm and mode.
     */
    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        OutSz = 0;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = OutSz;
        result = saveKeyToBufferPEM(arr0, arr1, EncryptionAlgorithm, EncryptionMode, PassPhrase);
        Buf = arr0[0];
        OutSz = arr1[0];
        if (OutSz <= 0)
        {
            return result;
        }
        ;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = saveKeyToBufferPEM(arr2, arr3, EncryptionAlgorithm, EncryptionMode, PassPhrase);
        Buf = arr2[0];
        OutSz = arr3[0];
        if (result)
        {
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
            Buffer[0] = Buf;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int[] Size, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int Sz = 0;
        int OutSz = 0;
        String Name = "";
        // Sz 0 sends saveKeyToBuffer down its fixed-capacity path. The first call fails but
        // reports the raw key length, and the second call fills a buffer of exactly that size.
        Sz = 0;
        Buf = new byte[0];
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        saveKeyToBuffer(arr0, arr1);
        Buf = arr0[0];
        Sz = arr1[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = Sz;
        saveKeyToBuffer(arr2, arr3);
        Buf = arr2[0];
        Sz = arr3[0];
        // Sz stays 0 when there is no key material or the secret is empty, and that is reported as
        // failure with Size 0.
        if (Sz == 0)
        {
            Size[0] = 0;
            result = false;
            return result;
        }
        ;
        OutSz = Size[0];
        // The PEM label comes from the certificate's public key algorithm, not from the key
        // material. Codes 0, 11 and 12 all get the RSA label, and unlisted codes fall back to the
        // generic label. This needs FtbsCertificate to be set.
        if ((FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 0) || (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 11) || (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 12))
        {
            Name = "RSA PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 4)
        {
            Name = "DSA PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 6)
        {
            Name = "DH PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 21)
        {
            Name = "EC PRIVATE KEY";
        }
        else
        {
            Name = "PRIVATE KEY";
        };
        byte[][] arr4 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr4, 0);
        arr4[0] = Buffer[0];
        int[] arr5 = new int[1];
        arr5[0] = OutSz;
        if (!(SBPEM.encodeEx(Buf, arr4, arr5, Name, EncryptionAlgorithm, EncryptionMode, PassPhrase)))
        {
            result = false;
        }
        else
        {
            result = true;
        };
        Buffer[0] = arr4[0];
        OutSz = arr5[0];
        Size[0] = OutSz;
        return result;
    }

    public final int saveToBufferPFX(byte[][] Buffer, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
    {
        int result = 0;
        int[] Sz = new int[1];
        Buffer[0] = null;
        Sz[0] = 0;
        // The first attempt uses a 4096-byte buffer. On 7956 Sz holds the required size and the
        // call is repeated once.
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[4096], false, true);

        result = saveToBufferPFX(Buffer, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
        if (result == 7956)  // if BufferOverflow error occurs
        {
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz[0]], false, true); // get needed size
            result = saveToBufferPFX(Buffer, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm); // and store data now
        }
        else if (result == 0)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz[0]], false, true);

        return result;
    }

    public final int saveToBufferPFX(byte[][] Buffer, int[] Size, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
    {
        int result = 0;
        TElPKCS12Message Msg = null;
        Msg = null;
        // The key material is switched to raw format before the certificate is added to the
        // PKCS#12 message.
        FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
        Msg = new TElPKCS12Message();
        Msg.setIterations(2048);
        Msg.setKeyEncryptionAlgorithm(KeyEncryptionAlgorithm);
        Msg.setCertEncryptionAlgorithm(CertEncryptionAlgorithm);
        Msg.setCryptoProviderManager(FCryptoProviderManager);
        Msg.setPassword(Password);
        try
        {
            Msg.getCertificates().add(this, true);
            result = Msg.saveToBuffer(Buffer, Size);
            return result;
        }
        finally
        {
            // The message is freed even when add or saveToBuffer throws.
            SBUtils.freeAndNil(new Object[] { Msg });
        }
    }

    public final int saveToBufferPFX(byte[][] Buffer, int StartIndex, int[] Size, String Password)
    {
        int result = 0;
        byte[][] Buf = new byte[1][];
        // Only on success is the result copied, at StartIndex, into the caller's buffer.
        result = saveToBufferPFX(Buf, Password, 29187, 29189);
        if (result == 0)	// copy only if the result fits into the caller's buffer
        {
            if ((Buf[0] != null ? Buf[0].length : 0) <= Size[0])
            {
                Size[0] = Buf[0] != null ? Buf[0].length : 0;
                SBUtils.sbMove(Buf[0], 0, Buffer[0], StartIndex, Size[0]);
            }
            else
            {
                // When the result does not fit, Size returns the needed length so the caller can
                // retry.
                Size[0] = Buf[0] != null ? Buf[0].length : 0;
                result = 7956;
            }
        }
        SBUtils.releaseArray(Buf);
        return result;
    }

    public final int saveToBufferSPC(byte[][] Buffer)
    {
        int result = 0;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        // This call only measures the size and its result is ignored. The result of the second
        // call is returned and the buffer is trimmed to Size.
        saveToBufferSPC(Buffer, Size);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveToBufferSPC(Buffer, Size);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveToBufferSPC(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        TElPKCS7Message Msg = null;
        Msg = null;
        Msg = new TElPKCS7Message();
        try
        {
            Msg.setContentType(TSBPKCS7ContentType.ctSignedData);
            Msg.getSignedData().setVersion(1);
            Msg.getSignedData().getCertificates().add(this, true);
            // A false return from saveToBuffer maps to 20487, whether the buffer was too small or
            // saving failed.
            if (Msg.saveToBuffer(Buffer, Size))
                result = 0;
            else
                result = 20487;
            return result;
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { Msg });
        }
    }

    public final int saveKeyToBufferMS(byte[][] Buffer)
    {
        int result;
        int[] Sz = new int[1];
        Buffer[0] = null;
        Sz[0] = -1;
        result = saveKeyToBufferMS(Buffer, Sz);
        return result;
    }

    public final int saveKeyToBufferMS(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        byte[][] Buf = new byte[1][];
        int OldSize = 0;
        boolean B = false;
        try
        {
            if (!saveKeyToBuffer(Buf))
            {
                result = 8453;
                return result;
            }
            OldSize = Size[0];
            B = false;
            // Only algorithms 0 and 4 are exported, as MS blob types 1 and 2; any other algorithm
            // gives 8454.
            if (getPublicKeyAlgorithm() == 0)
                B = SBMSKeyBlob.writeMSKeyBlob(Buf[0], Buffer, Size, (byte) 1);
            else if (getPublicKeyAlgorithm() == 4)
                B = SBMSKeyBlob.writeMSKeyBlob(Buf[0], Buffer, Size, (byte) 2);
            else
            {
                result = 8454;
                return result;
            }
            if (!B)
            {
                // If writeMSKeyBlob raised Size above the caller's value, the buffer was too small
                // and the result is 8452 with Size holding the needed length; otherwise it is
                // 8450.
                if (Size[0] <= OldSize)
                    result = 8450;
                else
                    result = 8452;
            }
            else
                result = 0;
            return result;
        }
        finally
        {
            SBUtils.releaseArray(Buf);
        }
    }

    public final int saveKeyToBufferNET(byte[][] Buffer)
    {
        int result = 0;
        Buffer[0] = null;
        result = -1;
        return result;
    }

    public final int saveKeyToBufferNET(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        result = -1;
        return result;
    }

    public final int saveKeyToBufferPVK(byte[][] Buffer, String Password, boolean UseStrongEncryption)
    {
        int result;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        // The first call is a size probe and its result is ignored. On overflow it reports the
        // needed Size, and the second call writes into a buffer of exactly that length.
        saveKeyToBufferPVK(Buffer, Size, Password, UseStrongEncryption);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveKeyToBufferPVK(Buffer, Size, Password, UseStrongEncryption);
        // Trims the buffer to the bytes actually written; on failure Size may be 0 and the result
        // is an empty array.
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveKeyToBufferPVK(byte[][] Buffer, int[] Size, String Password, boolean UseStrongEncryption)
    {
        int result = 0;
        byte[][] Blob = new byte[][] { new byte[0] };
        int[] BlobSize = new int[1];
        byte[][] MSBlob = new byte[][] { new byte[0] };
        int[] MSBlobSize = new int[1];
        int BlobType = 0;
        TPVKHeader PVKHeader;
        PVKHeader = new TPVKHeader();
        byte[] Salt = new byte[0];
        byte[] Key = new byte[0];
        byte[][] TmpBuf = new byte[][] { new byte[0] };
        BlobSize[0] = 0;
        saveKeyToBuffer(Blob, BlobSize);
        // A first pass with BlobSize 0 only measures the key; a zero size or a missing private key
        // means there is nothing to export.
        if (BlobSize[0] == 0 || !getPrivateKeyExists())
        {
            result = 20483;
            return result;
        }
        Blob[0] = (byte[])system.fpc_setlength_dynarr_generic(Blob[0], new byte[BlobSize[0]], false, true);
        if (!saveKeyToBuffer(Blob, BlobSize))
        {
            result = 20483;
            return result;
        }
        Blob[0] = (byte[])system.fpc_setlength_dynarr_generic(Blob[0], new byte[BlobSize[0]], false, true);
        if (getPublicKeyAlgorithm() == 0)
            BlobType = 1;
        else if (getPublicKeyAlgorithm() == 4)
            BlobType = 2;
        else
        {
            result = 20484;	// unsuported key type
            return result;
        }
        MSBlobSize[0] = 0;
        // The first call runs with an empty target only to learn MSBlobSize; its result is ignored
        // and the second call decides success.
        SBMSKeyBlob.writeMSKeyBlob(Blob[0], MSBlob, MSBlobSize, (byte) BlobType);	// get full size first
        MSBlob[0] = (byte[])system.fpc_setlength_dynarr_generic(MSBlob[0], new byte[MSBlobSize[0]], false, true);
        if (!SBMSKeyBlob.writeMSKeyBlob(Blob[0], MSBlob, MSBlobSize, (byte) BlobType))
        {
            result = 20485;
            return result;
        }
        if (MSBlobSize[0] < 8)	// invalid MSBLOB
        {
            result = 20492;
            return result;
        }
        // fill PVK header!!! and copy to buffer
        if ((Password == null ? 0 : Password.length()) > 0)
        {
            // With a password the output is a 24-byte header, a 16-byte salt, then the MS blob.
            // For a 600-byte blob that is 640 bytes; without a password it is 624 bytes.
            if (MSBlobSize[0] + 24 + 16 > Size[0])
            {
                result = 20487;	// buffer overflow with needed size saving
                Size[0] = MSBlobSize[0] + 16 + 24;
                return result;
            }
            PVKHeader.encrypted = 1;	// encrypted with `Password`
            PVKHeader.saltlen = 16;
            Salt = generateSalt();
            // The third argument is true when UseStrongEncryption is false.
            Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(Password), Salt, !UseStrongEncryption);
            // copy to tmp buffer
            TmpBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf[0], new byte[MSBlobSize[0] - 8], false, true);
            // The first 8 bytes of the MS blob stay in clear text and only the rest is encrypted,
            // which is why a blob shorter than 8 bytes is rejected above.
            SBUtils.sbMove(MSBlob[0], 8, TmpBuf[0], 0, TmpBuf[0] != null ? TmpBuf[0].length : 0);
            encryptBlob(Key, TmpBuf);
            // encrypt and copy to msblob after header
            SBUtils.sbMove(TmpBuf[0], 0, MSBlob[0], 8, MSBlobSize[0] - 8);
        }
        else
        {
            // The fit check uses Size[0], not the length of Buffer[0], so the caller's buffer must
            // really hold Size[0] bytes.
            if (MSBlobSize[0] + 24 > Size[0])
            {
                result = 20487;	// buffer overflow with needed size saving
                Size[0] = MSBlobSize[0] + 24;
                return result;
            }
            PVKHeader.encrypted = 0;	// no password
            PVKHeader.saltlen = 0;
        }
        PVKHeader.magic = 0xB0B5F11E;
        PVKHeader.reserved = 0;
        // Any blob type other than 1 is written as key type 2.
        if (BlobType != 1)
            PVKHeader.keytype = 2;
        else
            PVKHeader.keytype = 1;
        PVKHeader.keylen = MSBlobSize[0];
        // PVKHeader -> Buffer
        SBUtils.sbMove(SBX509.pvkHeaderToByteArray(PVKHeader), 0, Buffer[0], 0, 24);
        // With no password, saltlen is 0 and Salt is empty, so nothing is copied and the blob
        // follows the header directly.
        SBUtils.sbMove(Salt, 0, Buffer[0], 24, PVKHeader.saltlen);
        SBUtils.sbMove(MSBlob[0], 0, Buffer[0], 24 + PVKHeader.saltlen, MSBlobSize[0]);
        Size[0] = MSBlobSize[0] + 24 + PVKHeader.saltlen;
        result = 0;
        return result;
    }

    /**
     * Returns 16 random bytes, matching the saltlen written for encrypted output.
     */
    public static final byte[] generateSalt()
    {
        byte[] result = new byte[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[16], false, true);
        SBRandom.sbRndGenerate(result, result != null ? result.length : 0);
        return result;
    }

    public static final void encryptBlob(byte[] Key, byte[][] Buffer)
    {
        TRC4Context Context = new TRC4Context();
        byte[][] Buf = new byte[][] { new byte[0] };
        SBRC4.initialize(Context, Key);
        // RC4 keeps the length unchanged, so the ciphertext is copied back over the input in
        // place.
        SBRC4.encrypt(Context, Buffer[0], Buf, Buffer[0] != null ? Buffer[0].length : 0);
        SBUtils.sbMove(Buf[0], 0, Buffer[0], 0, Buffer[0] != null ? Buffer[0].length : 0);	// encrypted into Buffer
    }

    public final int saveKeyToBufferPKCS8(byte[][] Buffer, String Password)
    {
        int result;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        saveKeyToBufferPKCS8(Buffer, Size, Password);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveKeyToBufferPKCS8(Buffer, Size, Password);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveKeyToBufferPKCS8(byte[][] Buffer, int[] Size, String Password)
    {
        byte[][] KM = new byte[1][];
        int result = 0;
        TElPKCS8PrivateKey Key = null;
        result = -1;
        KM[0] = SBUtils.emptyArray();
        Key = new TElPKCS8PrivateKey();
        try
        {
            // get key material into buffer
            int[] Sz = new int[1];
            Sz[0] = 0;
            // Two passes: the first learns the key material size, the second fills a buffer of
            // that size, and the third call trims it.
            saveKeyToBuffer(KM, Sz);
            KM[0] = (byte[])system.fpc_setlength_dynarr_generic(KM[0], new byte[Sz[0]], false, true);
            saveKeyToBuffer(KM, Sz);
            KM[0] = (byte[])system.fpc_setlength_dynarr_generic(KM[0], new byte[Sz[0]], false, true);
            Key.setKeyAlgorithm(getPublicKeyAlgorithmIdentifier().getAlgorithmOID());
            Key.setKeyMaterial(KM[0]);
            // The encoded key is written at offset 0 of Buffer[0], and Size carries the capacity
            // in and the length out.
            result = Key.saveToBuffer(Buffer[0], 0, Size, Password, false);
            SBUtils.releaseArray(KM);
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { Key });
        }
        return result;
    }

  /**
   * Returns the raw private key value in Buffer[0], cut to its exact length. A 4096-byte buffer is
   * tried first, so a second call is needed only for longer values.
   */
  public final boolean saveKeyValueToBuffer(byte[][] Buffer)
  {
    boolean Result;
    int Sz = 0;
    Buffer[0] = null;
    Sz = 0;
    Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[4096], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buffer[0];
      int[] aSize2 = new int[]{Sz};
      Result = saveKeyValueToBuffer(aInd2, aSize2);
      Buffer[0] = aInd2[0];
      Sz = aSize2[0];
     }

    // On success the 4096-byte buffer is shrunk to Sz, the length the inner call reported.
    if (Result)
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
    else
    {
      // the first call reported the required size, retry with a buffer of that size
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
      {
        byte[][] aInd2 = new byte[1][];
        system.fpc_initialize_array_dynarr(aInd2, 0);
        aInd2[0] = Buffer[0];
        int[] aSize2 = new int[]{Sz};
        Result = saveKeyValueToBuffer(aInd2, aSize2);
        Buffer[0] = aInd2[0];
        Sz = aSize2[0];
       }

    }

    return Result;
  }

  /**
   * Size[0] is in/out: it holds the capacity of Buffer[0] on entry and the key length on exit. If
   * the key is longer than the capacity, only Size[0] is updated and false is returned, so the
   * caller can resize and retry. With no key material it returns false and leaves Size[0] as it
   * was.
   */
  public final boolean saveKeyValueToBuffer(byte[][] Buffer, int[] Size)
  {
    byte[] KeyValue;
    boolean Result;
    KeyValue = new byte[0];
    Result = false;
    if (FKeyMaterial != null)
    {
      KeyValue = new byte[0];
      // Each case casts FKeyMaterial to the class that matches the algorithm code, so material of
      // any other class throws ClassCastException.
      switch (getPublicKeyAlgorithm()) 
      {
        case 0:
          KeyValue = ((TElRSAKeyMaterial)FKeyMaterial).getPrivateExponent();
          break;
        case 4:
          KeyValue = ((TElDSAKeyMaterial)FKeyMaterial).getX();
          break;
        case 6:
          KeyValue = ((TElDHKeyMaterial)FKeyMaterial).getX();
          break;
        case 21:
          KeyValue = ((TElECKeyMaterial)FKeyMaterial).getD();
          break;
        case 23:
          // GOST values are reversed with changeByteOrder before export. The other algorithms are
          // copied in the order their key material returns them.
          KeyValue = SBUtils.changeByteOrder(((TElGOST94KeyMaterial)FKeyMaterial).getX());
          break;
        case 24:
          KeyValue = SBUtils.changeByteOrder(((TElGOST2001KeyMaterial)FKeyMaterial).getD());
          break;
        // An unlisted algorithm gives an empty value. That fits any capacity, so the call returns
        // true with Size[0] = 0.
        default:
          KeyValue = SBUtils.emptyArray();
          break;
      }
      if ((KeyValue != null?KeyValue.length:0) > Size[0])
      {
        Size[0] = KeyValue != null?KeyValue.length:0;
        return false;
      }
      else {
        Size[0] = KeyValue != null?KeyValue.length:0;
        SBUtils.sbMove(KeyValue, 0, Buffer[0], 0, (int)(long)Size[0]);
        return true;
      }
    }

    return Result;
  }

  /**
   * The results of saveToBuffer are not checked here; whatever Size the second call reports is the
   * number of bytes written.
   */
  public final void saveToStream(OutputStream Stream) throws IOException
  {
    byte[] Cert;
    int Size = 0;
    Cert = new byte[0];
    Size = 0;
    // first call only queries the required size
    byte[][] aInd1 = new byte[][]{Cert};
    int[] aSize1 = new int[]{Size};
    saveToBuffer(aInd1, aSize1);
    Cert = aInd1[0];
    Size = aSize1[0];
    // The buffer is grown to exactly the queried size before the second call fills it.
    Cert = (byte[])system.fpc_setlength_dynarr_generic(Cert, new byte[Size], false, true);
    byte[][] aInd2 = new byte[][]{Cert};
    int[] aSize2 = new int[]{Size};
    saveToBuffer(aInd2, aSize2);
    Cert = aInd2[0];
    Size = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Cert), 0, (int)(long)Size);
  }

  public final void saveKeyToStream(OutputStream Stream) throws IOException
  {
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    // The length is set to 0, so the first saveKeyToBuffer call has no room and only reports the
    // size it needs.
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    saveKeyToBuffer(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Size};
    saveKeyToBuffer(aInd2, aSize2);
    Buf = aInd2[0];
    Size = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    SBUtils.releaseArray(new byte[][]{Buf});
  }

  public final void saveToStreamPEM(OutputStream Stream, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    // This is a single pass with a capacity of four times FAllSize, e.g. FAllSize 1000 gives a
    // 4000-byte buffer. Sz then takes the length that saveToBufferPEM reports.
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize << 2], false, true);
    Sz = Buf != null?Buf.length:0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveToBufferPEM(aInd1, aSize1, PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  public final void saveKeyToStreamPEM(OutputStream Stream, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveKeyToBufferPEM(aInd1, aSize1, PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Sz};
    saveKeyToBufferPEM(aInd2, aSize2, PassPhrase);
    Buf = aInd2[0];
    Sz = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  public final void saveKeyToStreamPEM(OutputStream Stream, int EncryptionAlgorithm,
    TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveKeyToBufferPEM(aInd1, aSize1, EncryptionAlgorithm, EncryptionMode
,PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Sz};
    saveKeyToBufferPEM(aInd2, aSize2, EncryptionAlgorithm, EncryptionMode
,PassPhrase);
    Buf = aInd2[0];
    Sz = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  /**
   * Returns the code from the second saveToBufferPFX call. The stream is written only when that
   * code is 0, so on failure nothing reaches Stream.
   */
  public final int saveToStreamPFX(OutputStream Stream, String Password, int KeyEncryptionAlgorithm,
    int CertEncryptionAlgorithm) throws IOException
  {
    int Result;
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    // The first call passes an empty buffer only to learn the size. Its result is overwritten by
    // the second call.
    Result = saveToBufferPFX(aInd1, aSize1, Password, KeyEncryptionAlgorithm
,CertEncryptionAlgorithm);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Sz};
      Result = saveToBufferPFX(aInd2, aSize2, Password, KeyEncryptionAlgorithm
,CertEncryptionAlgorithm);
      Buf = aInd2[0];
      Sz = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
    return Result;
  }

  public final int saveToStreamPFX(OutputStream Stream, String Password) throws IOException
  {
    int Result;
    Result = saveToStreamPFX(Stream,Password,29187,29189
);
    return Result;
  }

  public final int saveToStreamSPC(OutputStream Stream) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveToBufferSPC(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveToBufferSPC(aInd2, aSize2);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamMS(OutputStream Stream) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferMS(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferMS(aInd2, aSize2);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamNET(OutputStream Stream, String Password)
  {
    int Result;
    Result = 0;
    Result = -1;
    return Result;
  }

  public final int saveKeyToStreamPVK(OutputStream Stream, String Password, boolean UseStrongEncryption) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferPVK(aInd1, aSize1, Password, UseStrongEncryption
);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferPVK(aInd2, aSize2, Password, UseStrongEncryption
);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamPKCS8(OutputStream Stream, String Password) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferPKCS8(aInd1, aSize1, Password);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferPKCS8(aInd2, aSize2, Password);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveToFile(String Filename, String Password, int Format) throws IOException
  {
    int Result;
    TElFileStream F = null;
    Result = 0;
    // The file is opened before Format is checked, so an unsupported Format still opens the stream
    // and then frees it.
    F = (TElFileStream)new TElFileStream(Filename, 65);
    try {
      switch (Format) 
      {
        case 1:
          try {
            saveToStream(F);
          }
          catch (Exception E){
            // For formats 1 and 2, an exception becomes -1 when defaultExceptionHandler returns
            // false and is rethrown otherwise. Formats 3 and 4 report failure through their return
            // code instead.
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 2:
          try {
            saveToStreamPEM(F,Password);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 3:
          Result = saveToStreamPFX(F,Password);
          break;
        case 4:
          Result = saveToStreamSPC(F);
          break;
        default:
          Result = -1;
          break;
      }

    } finally {
      // freeAndNil receives the reference inside an array so it can clear it. Because this is a
      // finally block, the stream is freed even when writing throws.
      Object[] os = new Object[]{F};
      SBUtils.freeAndNil(os);
      F = (TElFileStream) os[0];
    }

    return Result;
  }

  public final int saveKeyToFile(String Filename, String Password, int Format) throws IOException
  {
    int Result;
    TElFileStream F = null;
    Result = 0;
    F = (TElFileStream)new TElFileStream(Filename, 65);
    try {
      switch (Format) 
      {
        case 1:
          try {
            saveKeyToStream(F);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 2:
          try {
            saveKeyToStreamPEM(F,Password);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 3:
          // Format 3 writes a full PFX through saveToStreamPFX, not a key-only export.
          Result = saveToStreamPFX(F,Password);
          break;
        case 4:
          Result = saveKeyToStreamPVK(F,Password,true);
          break;
        case 5:
          Result = saveKeyToStreamNET(F,Password);
          break;
        default:
          Result = -1;
          break;
      }

    } finally {
      Object[] os = new Object[]{F};
      SBUtils.freeAndNil(os);
      F = (TElFileStream) os[0];
    }

    return Result;
  }

  // Verifies the signature of a self-signed certificate with its own public key
  public final boolean validate()
  {
    boolean result = false;
    TElPublicKeyCrypto Crypto = null;
    SBUtils.checkLicenseKey();
    try
    {
      result = false;
      // Only a self-signed certificate with a parsed signature algorithm is checked; any other
      // certificate gives false without building a verifier.
      if (getSelfSigned() && FSignatureAlgorithm != null)
      {
        // Each nesting level tries one pairing of signature algorithm and public key algorithm,
        // and the first match picks the verifier class. A PSS identifier is accepted with public
        // key algorithm 0 or 11, while a plain RSA identifier needs 0.
        if (!(getSignatureAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier)
            || getPublicKeyAlgorithm() != 0 && getPublicKeyAlgorithm() != 11)
        {
          if (!(getSignatureAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier)
              || getPublicKeyAlgorithm() != 0)
          {
            if (!(getSignatureAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier)
                || getPublicKeyAlgorithm() != 4)
            {
              if (getPublicKeyAlgorithm() != 21
                  || !(getSignatureAlgorithmIdentifier() instanceof TElECDSAAlgorithmIdentifier))
              {
                // The two remaining pairings compare signature algorithm numbers rather than
                // identifier classes: 23 goes only with 25, and 24 only with 26.
                if (getPublicKeyAlgorithm() != 23 || getSignatureAlgorithm() != 25)
                {
                  if (getPublicKeyAlgorithm() != 24 || getSignatureAlgorithm() != 26)
                  {
                    // No pairing matched, so this returns false; Crypto was never created, so
                    // nothing needs freeing.
                    return result;
                  }
                  Crypto = new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                }
                else
                {
                  Crypto = new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                }
              }
              else
              {
                Crypto = new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
            }
            else
            {
              Crypto = new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            }
          }
          else
          {
            Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
          }
        }
        else
        {
          Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
          ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
        }
        try
        {
          // Key material goes in before the parameters load from the signature algorithm
          // identifier.
          Crypto.setKeyMaterial(FKeyMaterial);
          Crypto.loadParameters(FSignatureAlgorithm);
          // The verifier hashes the signed range itself rather than taking a ready digest.
          Crypto.setInputIsHash(false);
          byte[] data = FPData;
          int offset = FCertificateOffset;
          int size = FCertificateSize;
          byte[] signature = getSignature();
          byte[] signatureForLength = getSignature();
          // Verifies bytes FPData[offset, offset+size) against the stored signature; a null
          // signature is passed with length 0. Only ordinal 0 counts as valid, and every other
          // outcome gives false.
          if (Crypto.verifyDetached(data, offset, size, signature, 0, signatureForLength != null ? signatureForLength.length : 0).fpcOrdinal() != 0)
          {
            result = false;
          }
          else
          {
            result = true;
          }
        }
        finally
        {
          // Runs on success and on exception, so the verifier is released on every path. The
          // one-element array carries the reference into the by-reference free and back.
          Object[] TempObjectsArray = new Object[1];
          TempObjectsArray[0] = Crypto;
          SBUtils.freeAndNil(TempObjectsArray);
          Crypto = (TElPublicKeyCrypto)TempObjectsArray[0];
        }
      }
    }
    catch (Exception __exception__)
    {
      // The shared handler decides whether the exception propagates; when it doesn't, any failure
      // during verification reads as false.
      if (SBUtils.defaultExceptionHandler(__exception__))
        throw __exception__;
      result = false;
    }
    return result;
  }

  // Verifies the signature of this certificate with the public key of the given CA certificate
  public final boolean validateWithCA(TElX509Certificate CACertificate)
  {
    boolean result = false;
    TElPublicKeyCrypto Crypto = null;
    result = false;
    try
    {
      // Dispatch is on this certificate's signature algorithm, and the CA's public key must fit
      // it. A mismatch returns false before a verifier exists.
      if (!(FSignatureAlgorithm instanceof TElRSAAlgorithmIdentifier))
      {
        if (!(FSignatureAlgorithm instanceof TElRSAPSSAlgorithmIdentifier))
        {
          // Algorithm numbers 5, 34 and 35 share the DSA path, which checks the class of the CA's
          // key identifier instead of a number.
          if (FSignatureAlgorithm.getAlgorithm() != 5 && FSignatureAlgorithm.getAlgorithm() != 34
              && FSignatureAlgorithm.getAlgorithm() != 35)
          {
            if (!(FSignatureAlgorithm instanceof TElECDSAAlgorithmIdentifier))
            {
              if (FSignatureAlgorithm.getAlgorithm() != 25)
              {
                if (FSignatureAlgorithm.getAlgorithm() != 26
                    || CACertificate.getPublicKeyAlgorithm() != 24)
                {
                  return result;
                }
                Crypto = new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
              else
              {
                if (CACertificate.getPublicKeyAlgorithm() != 23)
                {
                  return result;
                }
                Crypto = new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
            }
            else
            {
              if (CACertificate.getPublicKeyAlgorithm() != 21)
              {
                return result;
              }
              Crypto = new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            }
          }
          else
          {
            if (!(CACertificate.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier))
            {
              return result;
            }
            Crypto = new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
          }
        }
        else
        {
          if (CACertificate.getPublicKeyAlgorithm() != 0 && CACertificate.getPublicKeyAlgorithm() != 11)
          {
            return result;
          }
          Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
        }
      }
      else
      {
        if (CACertificate.getPublicKeyAlgorithm() != 0)
        {
          return result;
        }
        Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
      }
      try
      {
        // The key comes from the CA, while the parameters and the signed range come from this
        // certificate.
        Crypto.setKeyMaterial(CACertificate.getKeyMaterial());
        Crypto.loadParameters(FSignatureAlgorithm);
        Crypto.setInputIsHash(false);
        byte[] data = FPData;
        int offset = FCertificateOffset;
        int size = FCertificateSize;
        byte[] signature = getSignature();
        byte[] signatureForLength = getSignature();
        if (Crypto.verifyDetached(data, offset, size, signature, 0, signatureForLength != null ? signatureForLength.length : 0).fpcOrdinal() != 0)
        {
          result = false;
        }
        else
        {
          result = true;
        }
      }
      finally
      {
        Object[] TempObjectsArray = new Object[1];
        TempObjectsArray[0] = Crypto;
        SBUtils.freeAndNil(TempObjectsArray);
        Crypto = (TElPublicKeyCrypto)TempObjectsArray[0];
      }
    }
    catch (Exception __exception__)
    {
      if (SBUtils.defaultExceptionHandler(__exception__))
        throw __exception__;
      result = false;
    }
    return result;
  }

  /**
   * The size arguments are in/out: on entry they hold buffer capacities. Returns false with sizes
   * untouched when the key isn't RSA. Null components count as length 0.
   */
  public final boolean getRSAParams(byte[][] RSAModulus, int[] RSAModulusSize, byte[][] RSAPublicKey, int[] RSAPublicKeySize)
  {
    byte[] N = new byte[0];
    byte[] E = new byte[0];
    boolean result = false;
    result = false;
    N = new byte[0];
    E = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElRSAKeyMaterial)
    {
      N = ((TElRSAKeyMaterial)FKeyMaterial).getPublicModulus();
      E = ((TElRSAKeyMaterial)FKeyMaterial).getPublicExponent();
      // Nothing is copied unless both values fit. For example, a 256-byte modulus with capacity 0
      // gives false and sets the modulus size to 256, so the caller can allocate and call again.
      if ((N != null ? N.length : 0) <= RSAModulusSize[0] && (E != null ? E.length : 0) <= RSAPublicKeySize[0])
      {
        SBUtils.sbMove(N, 0, RSAModulus[0], 0, N != null ? N.length : 0);
        SBUtils.sbMove(E, 0, RSAPublicKey[0], 0, E != null ? E.length : 0);
        RSAModulusSize[0] = N != null ? N.length : 0;
        RSAPublicKeySize[0] = E != null ? E.length : 0;
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        RSAModulusSize[0] = N != null ? N.length : 0;
        RSAPublicKeySize[0] = E != null ? E.length : 0;
      }
    }
    return result;
  }

  /**
   * Same in/out contract as the RSA variant, for four values: all four must fit or none is copied.
   */
  public final boolean getDSSParams(byte[][] DSSP, int[] DSSPSize, byte[][] DSSQ, int[] DSSQSize, byte[][] DSSG, int[] DSSGSize, byte[][] DSSY, int[] DSSYSize)
  {
    byte[] P = new byte[0];
    byte[] Q = new byte[0];
    byte[] G = new byte[0];
    byte[] Y = new byte[0];
    boolean result = false;
    result = false;
    P = new byte[0];
    Q = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElDSAKeyMaterial)
    {
      P = ((TElDSAKeyMaterial)FKeyMaterial).getP();
      Q = ((TElDSAKeyMaterial)FKeyMaterial).getQ();
      G = ((TElDSAKeyMaterial)FKeyMaterial).getG();
      Y = ((TElDSAKeyMaterial)FKeyMaterial).getY();
      if ((P != null ? P.length : 0) <= DSSPSize[0] && (Q != null ? Q.length : 0) <= DSSQSize[0]
          && (G != null ? G.length : 0) <= DSSGSize[0] && (Y != null ? Y.length : 0) <= DSSYSize[0])
      {
        // The sizes must hold the actual lengths first, because the copies below read their
        // lengths from them.
        DSSPSize[0] = P != null ? P.length : 0;
        DSSQSize[0] = Q != null ? Q.length : 0;
        DSSGSize[0] = G != null ? G.length : 0;
        DSSYSize[0] = Y != null ? Y.length : 0;
        SBUtils.sbMove(P, 0, DSSP[0], 0, DSSPSize[0]);
        SBUtils.sbMove(Q, 0, DSSQ[0], 0, DSSQSize[0]);
        SBUtils.sbMove(G, 0, DSSG[0], 0, DSSGSize[0]);
        SBUtils.sbMove(Y, 0, DSSY[0], 0, DSSYSize[0]);
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        DSSPSize[0] = P != null ? P.length : 0;
        DSSQSize[0] = Q != null ? Q.length : 0;
        DSSGSize[0] = G != null ? G.length : 0;
        DSSYSize[0] = Y != null ? Y.length : 0;
      }
    }
    return result;
  }

  /**
   * Same in/out contract for the three values of a DH key; the sizes are again set before the
   * copies that read them.
   */
  public final boolean getDHParams(byte[][] DHP, int[] DHPSize, byte[][] DHG, int[] DHGSize, byte[][] DHY, int[] DHYSize)
  {
    byte[] P = new byte[0];
    byte[] G = new byte[0];
    byte[] Y = new byte[0];
    boolean result = false;
    result = false;
    P = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElDHKeyMaterial)
    {
      P = ((TElDHKeyMaterial)FKeyMaterial).getP();
      G = ((TElDHKeyMaterial)FKeyMaterial).getG();
      Y = ((TElDHKeyMaterial)FKeyMaterial).getY();
      if ((P != null ? P.length : 0) <= DHPSize[0] && (G != null ? G.length : 0) <= DHGSize[0]
          && (Y != null ? Y.length : 0) <= DHYSize[0])
      {
        DHPSize[0] = P != null ? P.length : 0;
        DHGSize[0] = G != null ? G.length : 0;
        DHYSize[0] = Y != null ? Y.length : 0;
        SBUtils.sbMove(P, 0, DHP[0], 0, DHPSize[0]);
        SBUtils.sbMove(G, 0, DHG[0], 0, DHGSize[0]);
        SBUtils.sbMove(Y, 0, DHY[0], 0, DHYSize[0]);
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        DHPSize[0] = P != null ? P.length : 0;
        DHGSize[0] = G != null ? G.length : 0;
        DHYSize[0] = Y != null ? Y.length : 0;
      }
    }
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElRSAParams getRSAParams()
  {
    TElRSAParams result = new TElRSAParams();
    int RSAModulusSize = 0;
    int RSAPublicKeySize = 0;
    RSAModulusSize = 0;
    RSAPublicKeySize = 0;
    byte[][] modulusRef = new byte[1][];
    system.fpc_initialize_array_dynarr(modulusRef, 0);
    modulusRef[0] = result.RSAModulus;
    int[] modulusSizeRef = new int[1];
    modulusSizeRef[0] = RSAModulusSize;
    byte[][] publicKeyRef = new byte[1][];
    system.fpc_initialize_array_dynarr(publicKeyRef, 0);
    publicKeyRef[0] = result.RSAPublicKey;
    int[] publicKeySizeRef = new int[1];
    publicKeySizeRef[0] = RSAPublicKeySize;
    // Both capacities are 0 here, so this call copies nothing and only reports the required sizes.
    getRSAParams(modulusRef, modulusSizeRef, publicKeyRef, publicKeySizeRef);
    result.RSAModulus = modulusRef[0];
    RSAModulusSize = modulusSizeRef[0];
    result.RSAPublicKey = publicKeyRef[0];
    RSAPublicKeySize = publicKeySizeRef[0];
    // The arrays are sized exactly to the reported lengths so the second call passes the capacity
    // check. For a non-RSA key the sizes stay 0 and empty arrays are returned.
    result.RSAModulus = (byte[])system.fpc_setlength_dynarr_generic(result.RSAModulus, new byte[RSAModulusSize], false, true);
    result.RSAPublicKey = (byte[])system.fpc_setlength_dynarr_generic(result.RSAPublicKey, new byte[RSAPublicKeySize], false, true);
    byte[][] modulusFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(modulusFillRef, 0);
    modulusFillRef[0] = result.RSAModulus;
    int[] modulusFillSizeRef = new int[1];
    modulusFillSizeRef[0] = RSAModulusSize;
    byte[][] publicKeyFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(publicKeyFillRef, 0);
    publicKeyFillRef[0] = result.RSAPublicKey;
    int[] publicKeyFillSizeRef = new int[1];
    publicKeyFillSizeRef[0] = RSAPublicKeySize;
    // The boolean results of both calls are ignored; the returned object is the only output.
    getRSAParams(modulusFillRef, modulusFillSizeRef, publicKeyFillRef, publicKeyFillSizeRef);
    result.RSAModulus = modulusFillRef[0];
    RSAModulusSize = modulusFillSizeRef[0];
    result.RSAPublicKey = publicKeyFillRef[0];
    RSAPublicKeySize = publicKeyFillSizeRef[0];
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElDSSParams getDSSParams()
  {
    TElDSSParams result = new TElDSSParams();
    int DSSPSize = 0;
    int DSSQSize = 0;
    int DSSGSize = 0;
    int DSSYSize = 0;
    DSSPSize = 0;
    DSSQSize = 0;
    DSSGSize = 0;
    DSSYSize = 0;
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = result.DSSP;
    int[] pSizeRef = new int[1];
    pSizeRef[0] = DSSPSize;
    byte[][] qRef = new byte[1][];
    system.fpc_initialize_array_dynarr(qRef, 0);
    qRef[0] = result.DSSQ;
    int[] qSizeRef = new int[1];
    qSizeRef[0] = DSSQSize;
    byte[][] gRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gRef, 0);
    gRef[0] = result.DSSG;
    int[] gSizeRef = new int[1];
    gSizeRef[0] = DSSGSize;
    byte[][] yRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yRef, 0);
    yRef[0] = result.DSSY;
    int[] ySizeRef = new int[1];
    ySizeRef[0] = DSSYSize;
    // Zero capacities make this call report sizes only, as in getRSAParams().
    getDSSParams(pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
    result.DSSP = pRef[0];
    DSSPSize = pSizeRef[0];
    result.DSSQ = qRef[0];
    DSSQSize = qSizeRef[0];
    result.DSSG = gRef[0];
    DSSGSize = gSizeRef[0];
    result.DSSY = yRef[0];
    DSSYSize = ySizeRef[0];
    result.DSSP = (byte[])system.fpc_setlength_dynarr_generic(result.DSSP, new byte[DSSPSize], false, true);
    result.DSSQ = (byte[])system.fpc_setlength_dynarr_generic(result.DSSQ, new byte[DSSQSize], false, true);
    result.DSSG = (byte[])system.fpc_setlength_dynarr_generic(result.DSSG, new byte[DSSGSize], false, true);
    result.DSSY = (byte[])system.fpc_setlength_dynarr_generic(result.DSSY, new byte[DSSYSize], false, true);
    byte[][] pFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pFillRef, 0);
    pFillRef[0] = result.DSSP;
    int[] pFillSizeRef = new int[1];
    pFillSizeRef[0] = DSSPSize;
    byte[][] qFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(qFillRef, 0);
    qFillRef[0] = result.DSSQ;
    int[] qFillSizeRef = new int[1];
    qFillSizeRef[0] = DSSQSize;
    byte[][] gFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gFillRef, 0);
    gFillRef[0] = result.DSSG;
    int[] gFillSizeRef = new int[1];
    gFillSizeRef[0] = DSSGSize;
    byte[][] yFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yFillRef, 0);
    yFillRef[0] = result.DSSY;
    int[] yFillSizeRef = new int[1];
    yFillSizeRef[0] = DSSYSize;
    getDSSParams(pFillRef, pFillSizeRef, qFillRef, qFillSizeRef, gFillRef, gFillSizeRef, yFillRef, yFillSizeRef);
    result.DSSP = pFillRef[0];
    DSSPSize = pFillSizeRef[0];
    result.DSSQ = qFillRef[0];
    DSSQSize = qFillSizeRef[0];
    result.DSSG = gFillRef[0];
    DSSGSize = gFillSizeRef[0];
    result.DSSY = yFillRef[0];
    DSSYSize = yFillSizeRef[0];
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElDHParams getDHParams()
  {
    TElDHParams result = new TElDHParams();
    int DHPSize = 0;
    int DHGSize = 0;
    int DHYSize = 0;
    DHPSize = 0;
    DHGSize = 0;
    DHYSize = 0;
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = result.DHP;
    int[] pSizeRef = new int[1];
    pSizeRef[0] = DHPSize;
    byte[][] gRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gRef, 0);
    gRef[0] = result.DHG;
    int[] gSizeRef = new int[1];
    gSizeRef[0] = DHGSize;
    byte[][] yRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yRef, 0);
    yRef[0] = result.DHY;
    int[] ySizeRef = new int[1];
    ySizeRef[0] = DHYSize;
    // Zero capacities make this call report sizes only; a non-DH key leaves every size at 0.
    getDHParams(pRef, pSizeRef, gRef, gSizeRef, yRef, ySizeRef);
    result.DHP = pRef[0];
    DHPSize = pSizeRef[0];
    result.DHG = gRef[0];
    DHGSize = gSizeRef[0];
    result.DHY = yRef[0];
    DHYSize = ySizeRef[0];
    result.DHP = (byte[])system.fpc_setlength_dynarr_generic(result.DHP, new byte[DHPSize], false, true);
    result.DHG = (byte[])system.fpc_setlength_dynarr_generic(result.DHG, new byte[DHGSize], false, true);
    result.DHY = (byte[])system.fpc_setlength_dynarr_generic(result.DHY, new byte[DHYSize], false, true);
    byte[][] pFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pFillRef, 0);
    pFillRef[0] = result.DHP;
    int[] pFillSizeRef = new int[1];
    pFillSizeRef[0] = DHPSize;
    byte[][] gFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gFillRef, 0);
    gFillRef[0] = result.DHG;
    int[] gFillSizeRef = new int[1];
    gFillSizeRef[0] = DHGSize;
    byte[][] yFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yFillRef, 0);
    yFillRef[0] = result.DHY;
    int[] yFillSizeRef = new int[1];
    yFillSizeRef[0] = DHYSize;
    getDHParams(pFillRef, pFillSizeRef, gFillRef, gFillSizeRef, yFillRef, yFillSizeRef);
    result.DHP = pFillRef[0];
    DHPSize = pFillSizeRef[0];
    result.DHG = gFillRef[0];
    DHGSize = gFillSizeRef[0];
    result.DHY = yFillRef[0];
    DHYSize = yFillSizeRef[0];
    return result;
  }

  /**
   * Adapts the TSBInteger size to the by-reference overload; Size is read as the capacity and
   * overwritten with the overload's result.
   */
  public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size)
  {
    int Sz = 0;
    Sz = Size.value;
    byte[][] bufferRef = new byte[1][];
    system.fpc_initialize_array_dynarr(bufferRef, 0);
    bufferRef[0] = Buffer;
    int[] sizeRef = new int[1];
    sizeRef[0] = Sz;
    boolean result = saveToBuffer(bufferRef, sizeRef);
    // Reassigning Buffer changes only this local reference; only Size is written back to the
    // caller.
    Buffer = bufferRef[0];
    Sz = sizeRef[0];
    Size.value = Sz;
    return result;
  }

  /**
   * Saves the certificate to the buffer in PEM format.
   * @param buffer Receives the certificate data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use to encrypt the private key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveToBufferPEM(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The array-based overload takes the buffer and the size as one-element holders so that it can
    // hand back an array and a size. This wrapper bridges them to the plain byte[] and TSBInteger
    // parameters.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveToBufferPEM(targ1, size1, password);
    // Assigning to the parameter only changes this local reference. The caller sees only bytes
    // written into its own array, plus the size copied back below.
    buffer = targ1[0];
    ssize = size1[0];
    // size.value is overwritten whatever the result is, so callers should read it together with
    // the returned flag.
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the key to the buffer.</p>
   *
   * @param buffer Receives the key data.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBuffer(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The same bridging as in saveToBufferPEM applies: one-element holders go in, and the reported
    // size is copied back without any condition.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBuffer(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PEM format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use to encrypt the key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBufferPEM(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBufferPEM(targ1, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PEM format, using the given encryption algorithm and mode.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param algorithm Encryption algorithm.
   * @param cryptoMode Encryption mode.
   * @param password Password to use to encrypt the key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBufferPEM(byte[] buffer, TSBInteger size, 
	  int algorithm, TSBSymmetricCryptoMode cryptoMode, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBufferPEM(targ1, size1, algorithm, cryptoMode, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the certificate and the key to the buffer in PFX format.</p>
   *
   * @param buffer Receives the certificate data.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @param keyEncryptionAlgorithm Algorithm used to encrypt the key.
   * @param certEncryptionAlgorithm Algorithm used to encrypt the certificate.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferPFX(byte[] buffer, TSBInteger size, String password, 
	  int keyEncryptionAlgorithm, int certEncryptionAlgorithm)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The same holder bridging applies here. The int result of the overload is passed through
    // unchanged.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferPFX(targ1, size1, password, keyEncryptionAlgorithm, certEncryptionAlgorithm);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the certificate and the key to the buffer in PFX format.</p>
   *
   * @param buffer Receives the certificate data.
   * @param offset Start index in the buffer.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferPFX(byte[] buffer, int offset, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // offset is handed straight to the overload. Only the buffer and the size go through holders.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferPFX(targ1, offset, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the certificate to the buffer in SPC (PKCS7 PUBKEY) format.
   * @param buffer Receives the certificate data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferSPC(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferSPC(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in MS Private Key Blob format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferMS(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferMS(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in NET format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferNET(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferNET(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PVK format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @param strongEncryption If true, strong encryption is used.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferPVK(byte[] buffer, TSBInteger size, String password, 
	  boolean strongEncryption)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferPVK(targ1, size1, password, strongEncryption);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PKCS8 Private Key format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferPKCS8(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferPKCS8(targ1, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Returns the public key blob.
   * @param buffer Receives the blob data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final boolean getPublicKeyBlob(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = getPublicKeyBlob(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Loads the certificate and the key from the stream.
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadFromStream(TElStream src, int count)
  {
	byte[] buffer = new byte[0]; 
	// A count of 0 means everything from the current position to the end, and a nonzero count is
	// clamped to the bytes remaining. With length 100 and position 30, count 50 gives 50, count
	// 200 gives 70, and count 0 gives 70.
	if (count != 0)
    {
	  long pos = src.getPosition();
	  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
	  count = cnt;
    }
    else
    {
		long pos = src.getPosition();
		count = (int) ((src.getLength() - pos));
    }
	// The buffer length equals the clamped count, so the read below asks for exactly count bytes.
	buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
    try 
    {
      src.read(buffer, 0, buffer != null ? buffer.length : 0);
      loadFromBuffer(buffer);
    } 
    finally 
    {
		// This runs even if loadFromBuffer throws, so the temporary copy of the input always
		// reaches releaseArray.
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
		SBUtils.releaseArray(targ1);
		buffer = targ1[0];
    }
  }

  /**
   * Loads the key from the stream.
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadKeyFromStream(TElStream src, int count)
  {
	  byte[] P = new byte[0];
	  if (count != 0)
      {
		  long pos = src.getPosition();
		  // This uses the same clamping as loadFromStream: 0 takes the rest of the stream, and any
		  // other count is limited to what remains after the position.
		  count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
      else
      {
		  long pos = src.getPosition();
		  count = (int) (src.getLength() - pos);
      }
	  // When nothing remains after clamping, no buffer is allocated and loadKeyFromBuffer is never
	  // called, so the method simply returns.
	  if (count > 0)
	  {
		  P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[count], false, true);
		  try
		  {
			  src.read(P, 0, count);
			  loadKeyFromBuffer(P);
		  }
		  finally
		  {
			  byte[][] buffer1 = new byte[1][];
			  system.fpc_initialize_array_dynarr(buffer1,0);
			  byte[][] targ1 = buffer1;
			  targ1[0] = P;
			  SBUtils.releaseArray(targ1);
			  P = targ1[0];
			  
		  }
	  }
  }

  
  public final int loadKeyFromStreamPEM(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 // A count of 0 reads from the position to the end, and a nonzero count is capped at the
	 // remaining bytes.
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    // The read happens before the try, so the finally block only covers the PEM parse and the
    // release of buf.
    src.read(buf, 0, count);
    try
      {
	// The result of loadKeyFromBufferPEM is the method's return value. It is assigned before
	// finally runs, so it survives the release.
	result = loadKeyFromBufferPEM(buf, password);
      }
    finally
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    } 
    return result;
  }

  
  public final int loadFromStreamPEM(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
    try
      {
	// This method works like loadKeyFromStreamPEM, but the buffer goes to loadFromBufferPEM, which
	// loads the certificate and not only the key.
	result = loadFromBufferPEM(buf, password);
      }
    finally
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    } 
    return result;
  }

  /**
   * <p>Loads the certificate and the key from a stream in PFX (PKCS#12) format.</p>
   *
   * @param src Stream to read data from.
   * @param password Specifies the password for the key and certificate.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamPFX(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	// The release below runs after loadFromBufferPFX returns, so it comes after the result has
	// been captured.
	result = loadFromBufferPFX(buf, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   *  <p> Loads the certificate & key from the stream, detecting the format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password string if required.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamAuto(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    // Reading buf.length bytes is the same as reading count bytes, because the resize above made
    // them equal.
    src.read(buf, 0, buf != null ? buf.length : 0);
	// The whole buffer is passed with offset 0, so format detection sees exactly the bytes read
	// from the stream.
	result = loadFromBufferAuto(buf, 0, buf != null ? buf.length : 0, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the key from the stream, detecting the format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password string if required.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamAuto(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, buf != null ? buf.length : 0);
	// This uses the same offset-0, full-length call as loadFromStreamAuto, but it loads only the
	// key.
	result = loadKeyFromBufferAuto(buf, 0, buf != null ? buf.length : 0, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the private key from a stream in PVK format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password to use to decrypt private key material.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamPVK(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	// The PVK password is passed along with the raw bytes, and the result of the buffer loader is
	// returned unchanged.
	result = loadKeyFromBufferPVK(buf, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the certificate in SPC (PKCS7 PUBKEY) format from the stream.</p>
   *
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamSPC(TElStream src, int count)
  {
	byte[] buffer = new byte[0];
	int result = 0;  
	if (count != 0)
    {
	  long pos = src.getPosition();
	  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
	  count = cnt;
    }
    else
    {
		long pos = src.getPosition();
		count = (int) ((src.getLength() - pos));
    }
	// The buffer is sized to the clamped count, the same way as in loadFromStream.
	buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
    try 
    {
      src.read(buffer, 0, buffer != null ? buffer.length : 0);
      // result keeps its initial 0 only if loadFromBufferSPC throws, and in that case the
      // exception propagates after the release in finally.
      result = loadFromBufferSPC(buffer);
    } 
    finally 
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buffer;
		SBUtils.releaseArray(targ1);
		buffer = targ1[0];
    }
	return result;
  }

  /**
   * <p>Loads the private key from a stream with MS Private Key Blob.</p>
   *
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to use the whole stream length.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamMS(TElStream src, int count)
  {
	byte[] buf = new byte[0];
	int result;
	// Here a count of 0 takes the whole stream length, not the bytes after the current position. A
	// nonzero count is not clamped, so the buffer is as large as requested.
	if (count == 0)
      {
	count = (int) src.getLength();
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	result = loadKeyFromBufferMS(buf);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * Loads the private key from a stream with PKCS8 Private Key Blob.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read.
   * @return The result of loading the PKCS8 key; 0 on success.
   */
  
  public final int loadKeyFromStreamPKCS8(TElStream src, String password, int count)
  {
	int result = 0;
	TElPKCS8PrivateKey Key = new TElPKCS8PrivateKey();
    try
      {
	// The PKCS8 helper reads from src itself, using password and count. The certificate takes the
	// key material only when the helper returns 0.
	result = Key.loadFromStream(src, password, count);
	if (result == 0)
	  {
		  byte[] MatTemp = Key.getKeyMaterial();
	    // The decrypted key material is passed as a plain key buffer, the whole array from offset
	    // 0.
	    loadKeyFromBuffer(MatTemp, 0, MatTemp != null ? MatTemp.length : 0);
	  }
      }
    finally
    {
    	// This is done in finally so the PKCS8 helper is freed even when reading or loading
    	// throws.
    	Object[] os = new Object[1];
    	os[0] = Key;
    	SBUtils.freeAndNil(os);
    	Key = (TElPKCS8PrivateKey) os[0];
    }
    return result;
  }

  /**
   * Loading a key in NET format from a stream is not supported.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read.
   * @return Always -1.
   */
  
  public final int loadKeyFromStreamNET(TElStream src, String password, int count)
  {
	int result = 0;
	// Any other value would be taken by callers as a real load result. This method never reads
	// src.
	result = -1;
	return result;
  }

  /**
   * Loads the private key from a stream with PKCS15 Private Key encoded using ASN.1.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadKeyFromStreamPKCS15(TElStream src, String password, int count)
  {
	  byte[] buffer = new byte[0];
	  if (count != 0)
      {
		  long pos = src.getPosition();
		  // This uses the same clamping as loadFromStream: 0 takes the rest of the stream, and any
		  // other count is limited to the remaining bytes.
		  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
		  count = cnt;
      }
      else
      {
		  long pos = src.getPosition();
		  count = (int) (src.getLength() - pos);
      }
	  buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
	  try 
	  {
		  src.read(buffer, 0, buffer != null ? buffer.length : 0);
		  // The password is forwarded to the PKCS15 loader. The method is void, so it gives the
		  // caller no result from that call.
		  loadKeyFromBufferPKCS15(buffer, password);
	  }
	  finally 
	  {
		  byte[][] buffer1 = new byte[1][];
		  system.fpc_initialize_array_dynarr(buffer1,0);
		  byte[][] targ1 = buffer1;
		  targ1[0] = buffer;
		  SBUtils.releaseArray(targ1);
		  buffer = targ1[0];
      }
  }

  /**
   * Saves the certificate to the stream.
   * @param istream Stream to save the certificate to.
   */
  
  public final void saveToStream(TElStream istream)
  {
	byte[] Cert = new byte[0];
	int size = 0;
	// This is a two-pass save. The first call passes an empty buffer and size 0 so that
	// saveToBuffer can report the needed size in size1. The buffer is then resized to that size
	// and the call is repeated. If 1200 is reported, Cert becomes 1200 bytes before the second
	// call.
	size = 0;
	byte[][] buffer1 = new byte[1][];
	system.fpc_initialize_array_dynarr(buffer1,0);
	byte[][] targ1 = buffer1;
	targ1[0] = Cert;
	int[] size1 = new int[1];
	size1[0] = size;
	saveToBuffer(targ1, size1);
	Cert = targ1[0];
	size = size1[0];
	Cert = (byte[]) system.fpc_setlength_dynarr_generic(Cert, new byte[size], false, true);
	byte[][] buffer2 = new byte[1][];
	system.fpc_initialize_array_dynarr(buffer2,0);
	byte[][] targ2 = buffer2;
	targ2[0] = Cert;
	int[] size2 = new int[1];
	size2[0] = size;
	saveToBuffer(targ2, size2);
	Cert = targ2[0];
	size = size2[0];
	// The size written is the one reported by the second call, not Cert.length.
	istream.write(Cert, 0, size);
  }

  /**
   * Saves the key to the stream.
   * @param istream Stream to save the key to.
   */
  
  public final void saveKeyToStream(TElStream istream)
  {
	byte[] Buf = new byte[0];
    int size = 0;
    size = 0;
    // Buf starts as a zero-length array, so the first saveKeyToBuffer call serves only to report
    // the required size.
    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);
    byte[][] targ1 = new byte[1][];
    system.fpc_initialize_array_dynarr(targ1,0);
    targ1[0] = Buf;
    int[] size1 = new int[1];
    size1[0] = size;
    saveKeyToBuffer(targ1, size1);
    Buf = targ1[0];
    size = size1[0];
    // The buffer is resized to the size reported by the first pass before the second call fills
    // it.
    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);
    byte[][] targ2 = new byte[1][];
    system.fpc_initialize_array_dynarr(targ2,0);
    targ2[0] = Buf;
    int[] size2 = new int[1];
    size2[0] = size;
    saveKeyToBuffer(targ2, size2);
    Buf = targ2[0];
    size = size2[0];
    // Only the size reported by the second pass is written to istream.
    istream.write(Buf, 0, size);
  }

  /**
   * <p>Saves the certificate and the key to the stream in PEM format.</p>
   *
   * @param istream Stream to write data to.
   * @param password Password to use to encrypt private key
   */
  
  public final void saveToStreamPEM(TElStream istream, String password)
  {
	  byte[] Buf = new byte[0];
      int sz = 0;
      /* buffer of four times FAllSize for the PEM-encoded output */
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize << 2], false, true);
      // sz starts as the full buffer capacity. After the call it holds the size the overload
      // reports, and only that many bytes are written.
      sz = Buf != null ? Buf.length : 0;
      byte[][] targ1 = new byte[1][];
      system.fpc_initialize_array_dynarr(targ1,0);
      targ1[0] = Buf;
      int[] size1 = new int[1];
      size1[0] = sz;
      saveToBufferPEM(targ1, size1, password);
      Buf = targ1[0];
      sz = size1[0];
      istream.write(Buf, 0, sz);
      byte[][] targ2 = new byte[1][];
      system.fpc_initialize_array_dynarr(targ2,0);
      targ2[0] = Buf;
      // Buf is released only after the write to istream has completed.
      SBUtils.releaseArray(targ2);
      Buf = targ2[0];
  }

	public final void saveKeyToStreamPEM(TElStream Stream, String PassPhrase)
	{
		byte[] buf = { };
		int sz = 0;
		
		// the first call only reports the required size
		buf = new byte[sz];
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveKeyToBufferPEM(bufRef, szRef, PassPhrase);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		saveKeyToBufferPEM(bufRef, szRef, PassPhrase);
		buf = bufRef[0];
		sz = szRef[0];
		
		Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
	}

	public final void saveKeyToStreamPEM(TElStream Stream, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase)
	{
		byte[] buf = { };
		int sz = 0;
		
		buf = new byte[sz];
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveKeyToBufferPEM(bufRef, szRef, EncryptionAlgorithm, EncryptionMode, PassPhrase);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		saveKeyToBufferPEM(bufRef, szRef, EncryptionAlgorithm, EncryptionMode, PassPhrase);
		buf = bufRef[0];
		sz = szRef[0];
		
		Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
	}

	/**
	 * Saves the certificate to the specified stream in PFX format.
	 * @param Stream Destination stream.
	 * @param Password Password that will protect the output PFX data.
	 */
	public final int saveToStreamPFX(TElStream Stream, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
	{
		int result = 0;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		buf = new byte[sz];
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		// The first call's result is ignored. Only the second call decides whether anything is
		// written. On a nonzero result the stream is left untouched, but the buffer is still
		// released.
		saveToBufferPFX(bufRef, szRef, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		result = saveToBufferPFX(bufRef, szRef, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		buf = bufRef[0];
		sz = szRef[0];
		if (result == 0)
			Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
		
		return result;
	}

	/**
	 * Saves the certificate to the specified stream in PFX format,
	 * using the default key and certificate encryption algorithms.
	 * @param Stream Destination stream.
	 * @param Password Password that will protect the output PFX data.
	 */
	public final int saveToStreamPFX(TElStream Stream, String Password)
	{
		int result = 0;
		
		// Delegates with fixed key and certificate encryption algorithm identifiers.
		result = saveToStreamPFX(Stream, Password, 29187, 29189);
		
		return result;
	}

	public final int saveToStreamSPC(TElStream Stream)
	{
		int result = 0;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		// No buffer is allocated before the size query, so the empty initial array is passed in.
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveToBufferSPC(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		result = saveToBufferSPC(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		if (result == 0)
			Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
		
		return result;
	}

	public final int saveKeyToStreamMS(TElStream Stream)
	{
		int result = 0;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveKeyToBufferMS(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		result = saveKeyToBufferMS(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		if (result == 0)
			Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
		
		return result;
	}

	public final int saveKeyToStreamNET(TElStream Stream, String Password)
	{
		int result = 0;
		result = -1;
		return result;
	}

	public final int saveKeyToStreamPVK(TElStream Stream, String Password, boolean UseStrongEncryption)
	{
		int result = 0;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveKeyToBufferPVK(bufRef, szRef, Password, UseStrongEncryption);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		result = saveKeyToBufferPVK(bufRef, szRef, Password, UseStrongEncryption);
		buf = bufRef[0];
		sz = szRef[0];
		if (result == 0)
			Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
		
		return result;
	}

	public final int saveKeyToStreamPKCS8(TElStream Stream, String Password)
	{
		int result = 0;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		buf = SBUtils.emptyArray();
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		saveKeyToBufferPKCS8(bufRef, szRef, Password);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		result = saveKeyToBufferPKCS8(bufRef, szRef, Password);
		buf = bufRef[0];
		sz = szRef[0];
		if (result == 0)
			Stream.write(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
		
		return result;
	}

	/**
	 * Copies the blob only when it fits in Size. Size always ends up holding the blob length, so a
	 * false result tells the caller how much room is needed. A missing blob counts as length 0 and
	 * returns true.
	 */
	public final boolean getPublicKeyBlob(byte[][] Buffer, int[] Size)
	{
		boolean result = false;
		int blobLen = FPublicKeyBlob != null ? FPublicKeyBlob.length : 0;
		if (blobLen <= Size[0])
		{
			SBUtils.sbMove(FPublicKeyBlob, 0, Buffer[0], 0, blobLen);
			result = true;
		}
		else
			result = false;
		Size[0] = FPublicKeyBlob != null ? FPublicKeyBlob.length : 0;
		return result;
	}

	public final void getPublicKeyBlob(byte[][] Buffer)
	{
		Buffer[0] = null;
		byte[] buf = { };
		int sz = 0;
		
		sz = 0;
		byte[][] bufRef = new byte[][] { buf };
		int[] szRef = new int[] { sz };
		getPublicKeyBlob(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		buf = new byte[sz];
		bufRef = new byte[][] { buf };
		szRef = new int[] { sz };
		getPublicKeyBlob(bufRef, szRef);
		buf = bufRef[0];
		sz = szRef[0];
		// The caller receives a copy trimmed to the reported size, and the work buffer is then
		// released.
		Buffer[0] = SBUtils.cloneArray(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
	}

	public final byte[] getFullPublicKeyInfo()
	{
		byte[] result = { };
		result = SBUtils.cloneArray(FtbsCertificate.getSubjectPublicKeyInfo().FFullData);
		return result;
	}

	public final TMessageDigest128 getHashMD5()
	{
		// Null encoded data is hashed as zero bytes rather than failing on length.
		TMessageDigest128 result = SBMD.hashMD5(FPData, FPData != null ? FPData.length : 0);
		return result;
	}

	public final TMessageDigest160 getHashSHA1()
	{
		TMessageDigest160 result = SBSHA.hashSHA1(FPData, FPData != null ? FPData.length : 0);
		return result;
	}

	
	/**
	 * Only the modulus is hashed when the algorithm is 0, with leading zero bytes stripped, so 00
	 * C3 5A hashes as C3 5A. Other algorithms hash the raw subject public key info.
	 */
	public final TMessageDigest160 getKeyHashSHA1()
	{
		TMessageDigest160 result = new TMessageDigest160();
		byte[] modulus = { };
		byte[] exponent = { };
		int modulusSize = 0;
		int exponentSize = 0;
		int i = 0;
		
		modulus = new byte[modulusSize];
		exponent = new byte[exponentSize];
		try
		{
			if (getPublicKeyAlgorithm() != 0)
				SBSHA.hashSHA1(FtbsCertificate.FSubjectPublicKeyInfo.FRawData).fpcDeepCopy(result);
			else
			{
				byte[][] modulusRef = new byte[][] { modulus };
				int[] modulusSizeRef = new int[] { modulusSize };
				byte[][] exponentRef = new byte[][] { exponent };
				int[] exponentSizeRef = new int[] { exponentSize };
				// The RSA parameters are read twice, first for their sizes and then into buffers
				// of those sizes.
				getRSAParams(modulusRef, modulusSizeRef, exponentRef, exponentSizeRef);
				modulus = modulusRef[0];
				modulusSize = modulusSizeRef[0];
				exponent = exponentRef[0];
				exponentSize = exponentSizeRef[0];
				
				modulus = new byte[modulusSize];
				exponent = new byte[exponentSize];
				
				modulusRef = new byte[][] { modulus };
				modulusSizeRef = new int[] { modulusSize };
				exponentRef = new byte[][] { exponent };
				exponentSizeRef = new int[] { exponentSize };
				getRSAParams(modulusRef, modulusSizeRef, exponentRef, exponentSizeRef);
				modulus = modulusRef[0];
				modulusSize = modulusSizeRef[0];
				exponent = exponentRef[0];
				exponentSize = exponentSizeRef[0];
				// skip leading zero bytes of the modulus
				for (i = 0; i <= modulusSize - 1; i++)
				{
					if (((int)modulus[i] & 0xff) != 0)
					{
						break;
					}
				}
				if (modulusSize <= i)
					SBSHA.hashSHA1(SBUtils.emptyArray()).fpcDeepCopy(result);
				else
					SBSHA.hashSHA1(SBUtils.cloneArray(modulus, i, modulusSize - i)).fpcDeepCopy(result);
			}
		}
		finally
		{
			// Both buffers are released even if reading the parameters or hashing throws.
			SBUtils.releaseArrays(new byte[][] { modulus }, new byte[][] { exponent });
		}
		
		return result;
	}

	public final byte[] getCertificateHash(int Alg)
	{
		byte[] result = { };
		// Hashes the whole encoded certificate with the algorithm chosen by Alg.
		result = TElHashFunction.hash(TElHashFunction.class, Alg, FPData, 0, FPData != null ? FPData.length : 0);
		return result;
	}

	/**
	 * Returns the hash used as the certificate identifier in a ZIP header.
	 * The hash is computed over the full public key info of the certificate.
	 * 
	 * @return The hash value.
	 */
	public final byte[] getZIPCertIdentifier()
	{
		byte[] result = { };
		byte[] buf = { };
		TElHashFunction HashFunction = null;
		
		// getFullPublicKeyInfo returns a copy, so releasing buf afterwards leaves the
		// certificate's own data intact.
		buf = getFullPublicKeyInfo();
		try 
		{
			HashFunction = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
			HashFunction.update(buf);
			result = HashFunction.finish();
		}
		finally
		{
			// The hash function is freed even when its construction or update throws. In that case
			// it may still be null.
			SBUtils.freeAndNil(new Object[] { HashFunction });
			SBUtils.releaseArray(new byte[][] { buf });
		}
		
		return result;
	}

	public final int getPublicKeySize()
	{
		int result = 0;
		// With no key material the size is 0.
		if (FKeyMaterial == null)
			result = 0;
		else
			result = FKeyMaterial.getBits();
		return result;
	}

	public final boolean isKeyValid()
	{
		boolean result = false;
		result = false;
		// Key material is consulted only when a private key exists. Otherwise the result stays
		// false.
		if (getPrivateKeyExists())
			result = FKeyMaterial.getValid();
		return result;
	}

	/**
	 * Writes the SerialNumber field of the underlying TBSCertificate 
	 * to an ASN.1 structure.
	 *  
	 * @return Encoded serial number. 
	 */
	public final byte[] writeSerialNumber()
	{
		byte[] result = { };
		
		// A null or empty serial number is written as INTEGER 0. Tag byte 2 is the ASN.1 INTEGER
		// tag.
		if ((FtbsCertificate.getSerialNumber() != null ? FtbsCertificate.getSerialNumber().length : 0) <= 0)
			result = SBASN1.writeInteger(0, (byte)2);
		else
			result = SBASN1.writeInteger(FtbsCertificate.getSerialNumber(), (byte)2);
		
		return result;
	}

	public final byte[] writeExtensionSubjectKeyIdentifier()
	{
		byte[] result = { };
		TElExtensionWriter Writer = null;
		Writer = new TElExtensionWriter(FCertificateExtensions, true);
		try
		{
			result = Writer.writeExtensionSubjectKeyIdentifier();
		}
		finally
		{
			// The writer is freed even if writing the extension throws.
			SBUtils.freeAndNil(new Object[] { Writer });
		}
		return result;
	}

    
    public byte[] writeSubject()
    {
        byte[] result;

        try
        {
            result = new byte[0];
            byte[][] Fields = new byte[0][];
            system.fpc_initialize_array_dynarr(Fields, 0);
            byte[][] OutFields = new byte[0][];
            system.fpc_initialize_array_dynarr(OutFields, 0);
            byte[][] Tmp = new byte[0][];
            system.fpc_initialize_array_dynarr(Tmp, 0);
            int T = 0;
            int I = 0;
            byte[][] newFields = new byte[2][];
            system.fpc_initialize_array_dynarr(newFields, 0);
            Fields = ((byte[][]) (system.fpc_setlength_dynarr_generic(Fields, newFields, !true, true)));
            byte[][] newTmp = new byte[1][];
            system.fpc_initialize_array_dynarr(newTmp, 0);
            Tmp = ((byte[][]) (system.fpc_setlength_dynarr_generic(Tmp, newTmp, !true, true)));
            byte[][] emptyFields = new byte[0][];
            system.fpc_initialize_array_dynarr(emptyFields, 0);
            OutFields = emptyFields;
            if (FSubjectRDN.getCount() != 0)
            {
                byte[][] sized = new byte[FSubjectRDN.getCount()][];
                system.fpc_initialize_array_dynarr(sized, 0);
                OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, sized, !true, true)));
                for (I = 0; I <= FSubjectRDN.getCount() - 1; I++)
                {
                    Fields[0] = SBASN1.writeOID(FSubjectRDN.getOID(I));
                    if ((FSubjectRDN.getTag(I) & 0xff) != 0)
                        Fields[1] = SBASN1.writePrimitive((byte)(FSubjectRDN.getTag(I) & 0xff), FSubjectRDN.getValue(I));
                    else
                        if (!SBUtils.compareContent(FSubjectRDN.getOID(I), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL)))
                        {
                            if (!getUseUTF8())
                                Fields[1] = SBASN1.writePrintableString(FSubjectRDN.getValue(I));
                            else
                                Fields[1] = SBASN1.writeUTF8String(FSubjectRDN.getValue(I));
                        }
                        else
                            Fields[1] = SBASN1.writeIA5String(FSubjectRDN.getValue(I));
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    OutFields[I] = SBASN1.writeSet(Tmp);
                };
            }
            else
            {
                // countryName (2.5.4.6)
                if ((FNewSubject.Country == null ? 0 : FNewSubject.Country.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Country);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Country);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // stateOrProvinceName (2.5.4.8)
                if ((FNewSubject.StateOrProvince == null ? 0 : FNewSubject.StateOrProvince.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.StateOrProvince);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.StateOrProvince);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // localityName (2.5.4.7)
                if ((FNewSubject.Locality == null ? 0 : FNewSubject.Locality.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Locality);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Locality);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationName (2.5.4.10)
                if ((FNewSubject.Organization == null ? 0 : FNewSubject.Organization.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Organization);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Organization);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationalUnitName (2.5.4.11)
                if ((FNewSubject.OrganizationUnit == null ? 0 : FNewSubject.OrganizationUnit.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.OrganizationUnit);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.OrganizationUnit);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewSubject.CommonName == null ? 0 : FNewSubject.CommonName.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_COMMON_NAME)));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.CommonName);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.CommonName);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewSubject.EMailAddress == null ? 0 : FNewSubject.EMailAddress.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_EMAIL)));
                    Fields[1] = SBASN1.writeIA5String(FNewSubject.EMailAddress);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((OutFields == null ? 0 : OutFields.length) == 0)
                    throw new EElCertificateError(20491, "Subject fields are empty");
            }
            result = SBASN1.writeArraySequence(OutFields);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        return result;
    }

            
    public byte[] writeIssuer()
    {
        byte[] result;
        try
        {

            result = new byte[0];
            byte[][] Fields = new byte[0][];
            system.fpc_initialize_array_dynarr(Fields, 0);
            byte[][] OutFields = new byte[0][];
            system.fpc_initialize_array_dynarr(OutFields, 0);
            byte[][] Tmp = new byte[0][];
            system.fpc_initialize_array_dynarr(Tmp, 0);
            int T = 0;
            int I = 0;
            byte[][] newFields = new byte[2][];
            system.fpc_initialize_array_dynarr(newFields, 0);
            Fields = ((byte[][]) (system.fpc_setlength_dynarr_generic(Fields, newFields, !true, true)));
            byte[][] newTmp = new byte[1][];
            system.fpc_initialize_array_dynarr(newTmp, 0);
            Tmp = ((byte[][]) (system.fpc_setlength_dynarr_generic(Tmp, newTmp, !true, true)));
            byte[][] emptyFields = new byte[0][];
            system.fpc_initialize_array_dynarr(emptyFields, 0);
            OutFields = emptyFields;
            if (FIssuerRDN.getCount() != 0)
            {
                byte[][] sized = new byte[FIssuerRDN.getCount()][];
                system.fpc_initialize_array_dynarr(sized, 0);
                OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, sized, !true, true)));
                for (I = 0; I <= FIssuerRDN.getCount() - 1; I++)
                {
                    Fields[0] = SBASN1.writeOID(FIssuerRDN.getOID(I));
                    if ((FIssuerRDN.getTag(I) & 0xff) != 0)
                        Fields[1] = SBASN1.writePrimitive((byte)(FIssuerRDN.getTag(I) & 0xff), FIssuerRDN.getValue(I));
                    else
                        if (!SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL), FIssuerRDN.getOID(I)))
                        {
                            if (!getUseUTF8())
                                Fields[1] = SBASN1.writePrintableString(FIssuerRDN.getValue(I));
                            else
                                Fields[1] = SBASN1.writeUTF8String(FIssuerRDN.getValue(I));
                        }
                        else
                            Fields[1] = SBASN1.writeIA5String(FIssuerRDN.getValue(I));
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    OutFields[I] = SBASN1.writeSet(Tmp);
                };
            }
            else
            {
                // countryName (2.5.4.6)
                if ((FNewIssuer.Country == null ? 0 : FNewIssuer.Country.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Country);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Country);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // stateOrProvinceName (2.5.4.8)
                if ((FNewIssuer.StateOrProvince == null ? 0 : FNewIssuer.StateOrProvince.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.StateOrProvince);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.StateOrProvince);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // localityName (2.5.4.7)
                if ((FNewIssuer.Locality == null ? 0 : FNewIssuer.Locality.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Locality);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Locality);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationName (2.5.4.10)
                if ((FNewIssuer.Organization == null ? 0 : FNewIssuer.Organization.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Organization);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Organization);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationalUnitName (2.5.4.11)
                if ((FNewIssuer.OrganizationUnit == null ? 0 : FNewIssuer.OrganizationUnit.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.OrganizationUnit);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.OrganizationUnit);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewIssuer.CommonName == null ? 0 : FNewIssuer.CommonName.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_COMMON_NAME)));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.CommonName);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.CommonName);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewIssuer.EMailAddress == null ? 0 : FNewIssuer.EMailAddress.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_EMAIL)));
                    Fields[1] = SBASN1.writeIA5String(FNewIssuer.EMailAddress);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((OutFields == null ? 0 : OutFields.length) == 0)
                    throw new EElCertificateError(20490, "Issuer fields are empty");
            }
            result = SBASN1.writeArraySequence(OutFields);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        
        return result;
    }

    public final void setKeyMaterial(TElPublicKeyMaterial Value)
    {
        TElECAlgorithmIdentifier AlgID;

        AlgID = null;

        if (FKeyMaterial != null)
        {            
            Object[] tmpObject = new Object[1];
            tmpObject[0] = FKeyMaterial;            
            SBUtils.freeAndNil(tmpObject);
            FKeyMaterial = (TElPublicKeyMaterial)tmpObject[0];
        }
        
        FKeyMaterial=(TElPublicKeyMaterial)Value.clone();
        if (FKeyMaterial instanceof TElRSAKeyMaterial)
            ((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);

        FtbsCertificate.getSubjectPublicKeyInfo().FRawData =  SBUtils.emptyArray();
        
        FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, (FKeyMaterial.getAlgorithm()));
        
        if (FKeyMaterial instanceof TElECKeyMaterial)
        {
           
            AlgID = new TElECAlgorithmIdentifier();
            try
            {
                ((TElECKeyMaterial)(FKeyMaterial)).saveParameters(AlgID);
                FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm.assign(AlgID);
            }
            finally
            {
                Object[] tmpObject = new Object[1];
                tmpObject[0] = AlgID;            
                SBUtils.freeAndNil(tmpObject);
                AlgID = (TElECAlgorithmIdentifier)tmpObject[0];
            }
        }
    }

    
    public final void fromX509Certificate(X509Certificate Cert) throws CertificateEncodingException {
        loadFromBuffer(SBUtils.jByteArrayToByteArray(Cert.getEncoded()));
    }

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
            throw rethrow$(thrown);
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
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
