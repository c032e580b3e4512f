/*
 * Builds OCSP requests for the certificates in FCertStorage and processes the replies to them.
 * createRequest assembles the tbsRequest from writeRequestorName, writeRequestList and
 * writeExtensions. When a signature is wanted, it wraps that tbsRequest with doSignRequest, which
 * picks an algorithm through adjustSignatureAlgorithm and signs with calculateSignature.
 * processReply decodes a DER or base64 reply and pulls out the signed data, signature algorithm,
 * signature and embedded certificates. It then calls parseResponseData to fill the per-certificate
 * status arrays and find the responder certificate, and finally validateResponseSignature. The
 * arrays FCertStatus, FThisUpdate, FNextUpdate, FRevocationTime and FRevocationReason are sized to
 * FCertStorage in processReply before parseResponseData writes them, and their indexes are the
 * certificate indexes in FCertStorage.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElOCSPClient extends TElOCSPClass 
{


    /**
     * Certificates whose status is requested. Request order and every per-certificate result array
     * follow this store's indexes.
     */
    protected TElCustomCertStorage FCertStorage;
    /**
     * Searched by subject equal to a certificate's issuer name when building the request. It is
     * also the fallback store for the responder certificate when a reply is parsed.
     */
    protected TElCustomCertStorage FIssuerCertStorage;
    /**
     * Owned by this client: created in the constructor, cleared at the start of each processReply,
     * filled with the certificates embedded in a reply once its data parses, and freed in Destroy.
     */
    protected TElCustomCertStorage FReplyCertificates;
	protected java.util.Date FReplyProducedAt;
    /**
     * This array and the four below run parallel to FCertStorage: index i holds the result for
     * certificate i and is written only when a SingleResponse matches that certificate.
     */
    protected java.util.Date [] FThisUpdate;
    protected java.util.Date [] FNextUpdate;
    protected java.util.Date [] FRevocationTime;
    protected int [] FRevocationReason;
    /**
     * Status codes written by parseResponseData: 0 good, 1 revoked, 2 unknown. Code 2 is also
     * preset for every certificate before the responses are read.
     */
    protected short [] FCertStatus;
    /**
     * Sent as a nonce extension when non-empty. FReplyNonce holds the nonce value found in the
     * last reply's extensions.
     */
    protected byte [] FNonce;
    protected byte [] FReplyNonce;
    /**
     * Filled when a reply names its responder by distinguished name. It is owned by this client
     * and freed in Destroy.
     */
    protected TElRelativeDistinguishedName FServerName = new TElRelativeDistinguishedName();
    /**
     * Copied from the reply when the responder is identified by key hash, and emptied when it is
     * identified by name.
     */
    protected byte [] FServerCertKeyHash;
    protected String FURL;
    protected int FNesting;
    protected int FParseState;
    protected int FParseState2;
    protected int FParseCert;
    /**
     * Status byte read from the first field of the reply. processReply resets it to 2 before
     * parsing, so a reply that stops early leaves that value.
     */
    protected short FRespStatus;
    protected boolean FIncludeSignature;
    /**
     * Loaded with the whole decoded reply during processReply. It is owned here and freed in
     * Destroy.
     */
    protected TElOCSPResponse FResponse;
    /**
     * Bit set that writeExtensions and createRequest test against ocoIncludeVersion and
     * ocoIncludeSupportedResponseTypes.
     */
    protected int FOptions;
    /**
     * The constructor sets 32767. adjustSignatureAlgorithm treats that value as "choose from the
     * signing key".
     */
    protected int FSignatureAlgorithm;

    static {
        fpc_init_typed_consts_helper();
    }

	/**
	 * Parses the DER tbsResponseData of a basic response into the per-certificate arrays and finds
	 * the responder certificate. It returns false on any structural mismatch, possibly after some
	 * entries were already stored. It returns true once all responses are read, whether or not
	 * extensions follow. SignCert is a one-element out slot that is left as passed when neither
	 * Certificates nor the issuer store holds a matching certificate. The result arrays must
	 * already be at least FCertStorage.getCount() long.
	 */
	protected final boolean parseResponseData(byte [] Data, TElCustomCertStorage Certificates, 
			TElX509Certificate [] SignCert) {
		boolean result = false;
		byte[] ExtOID = new byte[0];
		byte[] ExtContent = new byte[0];
		byte[] Hash_OID = new byte[0];
		TElASN1ConstrainedTag SeqLev2 = null;
		TElASN1SimpleTag Param = null;
		TElASN1CustomTag Custom = null;
		TElCertificateLookup Lookup = null;
		int CurrTagIndex = 0;
		int CurrInnerTagIndex = 0;

		int i = 0, j = 0, ir = 0;

		result = false;
		// The tree is freed in the outer finally on every path, including exceptions rethrown by
		// the handler.
		TElASN1ConstrainedTag  ASN = TElASN1ConstrainedTag.createInstance();
		try {
			exit: {
				// A failed load, or an exception that the default handler does not ask to rethrow,
				// ends parsing with false.
				try {
					if (!ASN.loadFromBuffer(Data))
						break exit;
				} catch (Exception e) {
					if (!SBUtils.defaultExceptionHandler(e))
						break exit;
					else throw e;
				}
				if (ASN.getCount() == 0)
					break exit;
				// The first top-level element is the ResponseData SEQUENCE. CurrTagIndex walks its
				// fields in order and steps past an optional field only when that field is
				// present.
				TElASN1ConstrainedTag  Sequence = (TElASN1ConstrainedTag) ASN.getField(0);
				TElASN1ConstrainedTag  SeqLev1 = null;
				TElASN1ConstrainedTag  SeqResp = null;
				TElASN1ConstrainedTag  Field = null;
				TElASN1ConstrainedTag  Response = null;

				if (Sequence.getCount() < 1)
					break exit;

				// parsing Version
				CurrTagIndex = 0;

				// The version is an optional explicit [0]. When present it must hold exactly one
				// INTEGER equal to 0. Without it the responder ID sits at index 0.
				if (Sequence.getField(CurrTagIndex).checkType((byte) 0xA0, true)) {
					SeqLev1 = (TElASN1ConstrainedTag) Sequence.getField(CurrTagIndex);
					if ((SeqLev1.getCount() != 1) || 
						(!SeqLev1.getField(0).checkType((byte) 2, false)) || (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) SeqLev1.getField(0)) != 0))
						break exit;
					CurrTagIndex++;
				}

				// parsing responderID
				if (Sequence.getCount() <= CurrTagIndex)
					break exit;

				// The responder ID is a tagged wrapper, and its first child decides the lookup. A
				// primitive child is taken as the responder's key hash, a constructed child as its
				// name.
				SeqLev1 = (TElASN1ConstrainedTag) Sequence.getField(CurrTagIndex);
				if (SeqLev1.getCount() < 1) break exit;
				Custom = SeqLev1.getField(0);
				if (!Custom.getIsConstrained())
				{
					// responder identified by the hash of its public key
					Param = (TElASN1SimpleTag) Custom;
					FServerCertKeyHash = SBUtils.cloneArray(Param.getContent());
					// The reply's own certificates are searched first and the issuer store second.
					// The lookup object is freed in finally even if a search throws.
					Lookup = new TElCertificateLookup(null);
					try {
						Lookup.setPublicKeyHash(FServerCertKeyHash);
						Lookup.setPublicKeyHashAlgorithm(28929);
						Lookup.setCriteria(2048);
						Lookup.setOptions((short) 3);
						i = Certificates.findFirst(Lookup);
						if (i == -1)
						{
							i = getIssuerCertStorage().findFirst(Lookup);
							if (i != -1) SignCert[0] = getIssuerCertStorage().getCertificate(i);
						}
						else SignCert[0] = Certificates.getCertificate(i);
					} finally {
						// freeAndNil takes a one-element array so that it can clear the reference.
						// The cleared value is copied back into the local.
						Object[] lookupRef = new Object[] {Lookup};
						SBUtils.freeAndNil(lookupRef);
						Lookup = (TElCertificateLookup) lookupRef[0];
					}
				}
				else 
				{
					// responder identified by its name
					FServerCertKeyHash = SBUtils.emptyArray();
					Field = (TElASN1ConstrainedTag) Custom;
					if (Field == null)
						break exit;
					if (!Field.getIsConstrained()) break exit;
					FServerName.loadFromTag(Field, false);
					Lookup = new TElCertificateLookup(null);
					try {
						Lookup.getSubjectRDN().assign(FServerName);
						Lookup.setCriteria(2);
						Lookup.setOptions((short) 3);
						i = Certificates.findFirst(Lookup);
						if (i == -1)
						{
							i = getIssuerCertStorage().findFirst(Lookup);
							if (i != -1) SignCert[0] = getIssuerCertStorage().getCertificate(i);
						}
						else SignCert[0] = Certificates.getCertificate(i);
					} finally {
						Object[] lookupRef = new Object[] {Lookup};
						SBUtils.freeAndNil(lookupRef);
						Lookup = (TElCertificateLookup) lookupRef[0];
					}
				}
				CurrTagIndex++;

				// parsing Produced_at
				if ((Sequence.getCount() <= CurrTagIndex) || (!Sequence.getField(CurrTagIndex).checkType((byte) 24, false)))
					break exit;
				Param = (TElASN1SimpleTag) Sequence.getField(CurrTagIndex);
				FReplyProducedAt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(Param.getContent()));
				CurrTagIndex++;

				// parsing Responses
				if ((Sequence.getCount() <= CurrTagIndex) || (!Sequence.getField(CurrTagIndex).checkType((byte) 48, true)))
					break exit;
				// The responses SEQUENCE holds one SingleResponse per certificate the responder
				// answered for, in any order.
				SeqResp = (TElASN1ConstrainedTag) Sequence.getField(CurrTagIndex);

				// every certificate is unknown until a response for it is found
				for (i = 0; i <= FCertStorage.getCount() - 1; i++)
					FCertStatus[i] = 2;

				// Each SingleResponse needs certID, certStatus and thisUpdate. Fewer than three
				// children aborts the whole parse, not just this entry.
				for (ir = 0; ir <= SeqResp.getCount() - 1; ir++)
				{
					Response = (TElASN1ConstrainedTag) SeqResp.getField(ir);
					if ((Response == null) || (!Response.getIsConstrained()) || (Response.getCount() < 3))
						break exit;

					// checking Cert_ID
					SeqLev1 = (TElASN1ConstrainedTag) Response.getField(0);
					// certID must carry hashAlgorithm, issuerNameHash, issuerKeyHash and
					// serialNumber, so it needs at least four children.
					if ((SeqLev1 == null) || (!SeqLev1.getIsConstrained()) || (SeqLev1.getCount() < 4))
						break exit;

					// checking Hash_Alg and Hash_OID
					SeqLev2 = (TElASN1ConstrainedTag) SeqLev1.getField(0);
					if ((SeqLev2 == null) || (!SeqLev2.getIsConstrained()) || (SeqLev2.getCount() < 1))
						break exit;
					Param = (TElASN1SimpleTag) (SeqLev2.getField(0));
					// The hash OID from the certID's algorithm identifier is reused to hash each
					// candidate's issuer name. A responder that hashed with another algorithm is
					// therefore still matched.
					Hash_OID = Param.getContent();

					// A certificate matches when its serial number corresponds and its issuer name
					// hash equals field 1. The first certificate meeting both tests wins, so j is
					// an index into FCertStorage, and -1 means no match.
					j = -1;
					for (i = 0; i <= FCertStorage.getCount() - 1; i++)
					{
						Param = (TElASN1SimpleTag) SeqLev1.getField(3);
						if (SBX509.serialNumberCorresponds(FCertStorage.getCertificate(i), Param.getContent()))
						{
							Param = (TElASN1SimpleTag) SeqLev1.getField(1);

							if (SBUtils.compareMem(Param.getContent(), SBOCSPClient.issuerNameHash(FCertStorage.getCertificate(i), Hash_OID)))
							{
								j = i;
								break;
							}
						}
					}

					// A response for a certificate that was not asked about is skipped.
					// Certificates without a response keep the status 2 preset above.
					if (j != -1)
					{
						// Defaults are written before decoding, so a response without optional
						// parts leaves epoch dates and reason 0 instead of values from an earlier
						// reply.
						FThisUpdate[j] = new java.util.Date(0);
						FNextUpdate[j] = new java.util.Date(0);
						FRevocationTime[j] = new java.util.Date(0);
						FRevocationReason[j] = 0;
						FCertStatus[j] = 0;

						Custom = Response.getField(1);
						// The low byte of the tag selects the status. 0x80 means good; 0x81 or
						// 0xA1 means revoked; 0x82 or 0xA2 means unknown. Any other tag keeps the
						// status 0 set just above.
						switch (Custom.getTagId() & 0xFF)
						{
							case 0x80: // good
								FCertStatus[j] = 0;
								break;
							case 0x81: // revoked
							case 0xA1:
								FCertStatus[j] = 1;
								// Revocation time and reason are read only from the constructed
								// form. The primitive 0x81 form marks the certificate revoked but
								// leaves the epoch time.
								if (Custom.getIsConstrained())
								{
									Field = (TElASN1ConstrainedTag) Custom;
									Param = (TElASN1SimpleTag) Field.getField(0);
									if ((Param != null) && ((Param.getTagId() & 0xFF) == 24))
									{
										FRevocationTime[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(Param.getContent()));
									}
									// The reason is optional. It is read only when it is an
									// explicit [0] wrapping one ENUMERATED (tag 0x0A) with
									// non-empty content, and it is stored after conversion by
									// enumToReasonFlag.
									if (Field.getCount() >= 2) {
										if (Field.getField(1).checkType((byte) 0xA0, true)) {
											if (((TElASN1ConstrainedTag) Field.getField(1)).getCount() == 1)
											{
												if (((TElASN1ConstrainedTag) Field.getField(1)).getField(0).
														checkType((byte) 0x0A, false))
												{
													Param = (TElASN1SimpleTag) ((TElASN1ConstrainedTag) Field.getField(1)).getField(0);
													if (Param != null)
														if ((Param.getContent() != null?Param.getContent().length:0) > 0)
															FRevocationReason[j] = SBOCSPCommon.enumToReasonFlag(SBASN1Tree.asn1ReadInteger(Param));
												}
											}
										}
									}
								}
								break;
							case 0x82: // unknown
							case 0xA2:
								FCertStatus[j] = 2;
								break;
						}

						// thisUpdate is required. A missing or non-GeneralizedTime field fails the
						// whole parse, even when earlier entries were already stored.
						Param = (TElASN1SimpleTag) Response.getField(2);
						if ((Param != null) && ((Param.getTagId() & 0xFF) == 24))
							FThisUpdate[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(Param.getContent()));
						else
							break exit;

						// nextUpdate is optional and must be an explicit [0] holding one
						// GeneralizedTime. Any other shape leaves the epoch default.
						if (Response.getCount() > 3)
						{
							Custom = Response.getField(3);
							if (Custom.checkType((byte) 0xA0, true) && (((TElASN1ConstrainedTag) Custom).getCount() == 1))
							{
								Custom = ((TElASN1ConstrainedTag) Custom).getField(0);

								if (Custom.checkType((byte) 24, false))
								{
									Param = (TElASN1SimpleTag) Custom;
									FNextUpdate[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(Param.getContent()));
								}
							}
						}
					}
				}
				CurrTagIndex++;

				// parsing responseExtensions
				if ((Sequence.getCount() <= CurrTagIndex) || (!Sequence.getField(CurrTagIndex).checkType((byte) 0xA1, true)))
				{
					// Extensions are optional, so reaching the end of the sequence or a field
					// other than [1] counts as success.
					result = true;
					break exit;
				}

				SeqLev1 = (TElASN1ConstrainedTag) Sequence.getField(CurrTagIndex);

				// The [1] tag must wrap exactly one SEQUENCE of extensions, otherwise the parse
				// fails.
				if ((SeqLev1.getCount() != 1) || (!SeqLev1.getField(0).checkType((byte) 0x30, true)))
					break exit;

				SeqLev1 = (TElASN1ConstrainedTag) SeqLev1.getField(0);

				// Each extension is read as OID, then an optional BOOLEAN critical flag, then an
				// OCTET STRING value. CurrInnerTagIndex steps only past the fields found, and
				// children that are not SEQUENCEs are skipped.
				for (i = 0; i <= SeqLev1.getCount() - 1; i++)
					if (SeqLev1.getField(i).checkType((byte) 0x30, true))
					{
						SeqLev2 = (TElASN1ConstrainedTag) SeqLev1.getField(i);
						CurrInnerTagIndex = 0;
						if ((SeqLev2.getCount() > CurrInnerTagIndex))
							if (SeqLev2.getField(CurrInnerTagIndex).checkType((byte) 0x06, false))
							{
								ExtOID = ((TElASN1SimpleTag) SeqLev2.getField(CurrInnerTagIndex)).getContent();
								CurrInnerTagIndex++;
							}

						if ((SeqLev2.getCount() > CurrInnerTagIndex))
							if (SeqLev2.getField(CurrInnerTagIndex).checkType((byte) 0x01, false))
								CurrInnerTagIndex++;

						if ((SeqLev2.getCount() > CurrInnerTagIndex))
							if (SeqLev2.getField(CurrInnerTagIndex).checkType((byte) 0x04, false))
							{
								ExtContent = ((TElASN1SimpleTag) SeqLev2.getField(CurrInnerTagIndex)).getContent();
							}

						// Only the nonce extension is used. Its OCTET STRING content is copied
						// into FReplyNonce for the caller to compare with FNonce.
						if (SBUtils.compareContent(ExtOID, TByteArrayConst.assign_2(SBOCSPCommon.SB_OCSP_OID_NONCE)))
							setReplyNonce(ExtContent);
					}

				result = true;
			}
		} finally {
			Object[] asnRef = new Object[] {ASN};
			SBUtils.freeAndNil(asnRef);
			ASN = (TElASN1ConstrainedTag) asnRef[0];
		}

		return result;
	}



	/**
	 * Verifies SignatureBody over ReplyBuf, the DER tbsResponseData, using the public key of
	 * SignCertificate. When SignCertificate is null, the OnCertificateNeeded handler, if one is
	 * assigned, is asked for a certificate. Returns false when no certificate is found, no crypto
	 * object exists for SignatureAlg, DSA or PSS parameters cannot be read, or verification
	 * reports anything but success.
	 */
	protected final boolean validateResponseSignature(byte [] ReplyBuf, byte [] SignatureAlg, byte [] SignatureParam, byte [] SignatureBody, TElX509Certificate SignCertificate ) {
		
		TSBInteger HAlg = new TSBInteger();
		TSBInteger SaltSize = new TSBInteger();
		TSBInteger MGF = new TSBInteger();
		TSBInteger MGFHAlg = new TSBInteger();
		TSBInteger TrField = new TSBInteger();
		TSBInteger Size = new TSBInteger();
		byte[] P = new byte[0], Q = new byte[0], G = new byte[0], Y = new byte[0];

        boolean result = false;
        TElPublicKeyCrypto Crypto = null;
        TElASN1ConstrainedTag Tag = null;
		int SigAlg = 0;
		
		// The loop body runs once. Each break exit falls through to the false result after the
		// loop, while the normal path returns from inside it.
		exit: while (true) {
			result = false;
			// The PSS outputs start at zero so that a failed read leaves no stale values in them.
			TSBInteger.assign(0).fpcDeepCopy(HAlg);
			TSBInteger.assign(0).fpcDeepCopy(SaltSize);
			TSBInteger.assign(0).fpcDeepCopy(MGF);
			TSBInteger.assign(0).fpcDeepCopy(MGFHAlg);
			TSBInteger.assign(0).fpcDeepCopy(TrField);

			if (SignCertificate == null)
				if (((TSBOCSPCertificateNeededEvent)FOnCertificateNeeded).method.code != null)
					SignCertificate = ((TSBOCSPCertificateNeededEvent)FOnCertificateNeeded).invoke(this);

			if (SignCertificate == null) break exit;
			Crypto = null;

			// The factory is needed only to create the crypto object, so it is freed at once.
			// Crypto itself is freed in the later finally.
			TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(null);
			try {
				Crypto = Factory.createInstance(SignatureAlg);
			} finally {
				Object[] factoryRef = new Object[] {Factory};
				SBUtils.freeAndNil(factoryRef);
				Factory = (TElPublicKeyCryptoFactory) factoryRef[0];
			}

            if (Crypto == null)
                break exit;
			try {
				Crypto.setInputIsHash(false);
				// The hash algorithm is first derived from the signature OID. SigAlg is the
				// signature algorithm constant that later decides whether RSA-PSS parameters
				// apply.
				Crypto.setHashAlgorithm(SBConstants.getHashAlgorithmByOID(SignatureAlg));
				SigAlg = SBConstants.getAlgorithmByOID(SignatureAlg, false);
				// no hash algorithm in the OID: take the one of the signature algorithm
				if (Crypto.getHashAlgorithm() == 32767)
					Crypto.setHashAlgorithm(SBConstants.getHashAlgorithmBySigAlgorithm(SigAlg));
				SigAlg = SBConstants.getAlgorithmByOID(SignatureAlg, false);
                
				if (!(Crypto instanceof TElRSAPublicKeyCrypto))
				{
					if (Crypto instanceof TElDSAPublicKeyCrypto)
					{
						((TElDSAPublicKeyCrypto)Crypto).setKeyMaterial((TElDSAKeyMaterial)SignCertificate.getKeyMaterial());
						// For DSA, P, Q and G come from SignatureParam as a SEQUENCE of exactly
						// three INTEGERs. Y comes from the certificate's public key. All four are
						// imported into the crypto object's key material before verifying.
						Tag = TElASN1ConstrainedTag.createInstance();
						try {
							if (!(Tag.loadFromBuffer(SignatureParam)))
								break exit;
                            if (!Tag.getField(0).checkType((byte) 0x30, true))
                                break exit;
                            if (!(((TElASN1ConstrainedTag) Tag.getField(0)).getCount() == 3))
                                break exit;
                            if (!((TElASN1ConstrainedTag) Tag.getField(0)).getField(0).checkType((byte) 0x02, false))
                                break exit;
                            if (!((TElASN1ConstrainedTag) Tag.getField(0)).getField(1).checkType((byte) 0x02, false))
                                break exit;
                            if (!((TElASN1ConstrainedTag) Tag.getField(0)).getField(2).checkType((byte) 0x02, false))
                                break exit;

							P = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).
									getField(0)).getContent());
							Q = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).
									getField(1)).getContent());
							G = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).
									getField(2)).getContent());
							// The first savePublic call, with an empty buffer and Size 0, sets
							// Size. The second fills a buffer of that length, and its output is
							// parsed as a DER INTEGER to get Y.
							TSBInteger.assign(0).fpcDeepCopy(Size);
							SignCertificate.getKeyMaterial().savePublic(Y, 0, Size);
							Y = (byte []) system.fpc_setlength_dynarr_generic(Y,  new byte [TSBInteger.assign(Size)], false, true);
							SignCertificate.getKeyMaterial().savePublic(Y, 0, Size);
							Tag.clear();
							if (!(Tag.loadFromBuffer(Y)))
								break exit;
							if (!Tag.getField(0).checkType((byte) 0x02, false))
								break exit;
							Y = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag) Tag.getField(0)).getContent());
							try {
								((TElDSAKeyMaterial)((TElDSAPublicKeyCrypto) Crypto).getKeyMaterial()).
										importPublicKey(P, 0, (P != null?P.length:0), Q, 0, (Q != null?Q.length:0),
                                      G, 0, (G != null?G.length:0), Y, 0, (Y != null?Y.length:0));
							} catch (Exception e) {
								if (!SBUtils.defaultExceptionHandler(e))
									break exit;
								else throw e;
							}
						} finally {
							// The parameter arrays and the tag are released whether the import
							// succeeds, throws or exits early.
							byte[][] holder = new byte[][] {P};
							SBUtils.releaseArray(holder);
							P = holder[0];
							holder = new byte[][] {Q};
							SBUtils.releaseArray(holder);
							Q = holder[0];
							holder = new byte[][] {G};
							SBUtils.releaseArray(holder);
							G = holder[0];
							holder = new byte[][] {Y};
							SBUtils.releaseArray(holder);
							Y = holder[0];
							Object[] tagRef = new Object[] {Tag};
							SBUtils.freeAndNil(tagRef);
							Tag = (TElASN1ConstrainedTag) tagRef[0];
						}
					}
					else if (Crypto instanceof TElDHPublicKeyCrypto)
						((TElDHPublicKeyCrypto)Crypto).setKeyMaterial((TElDHKeyMaterial)SignCertificate.getKeyMaterial());
					else if (Crypto instanceof TElECDSAPublicKeyCrypto)
						((TElECDSAPublicKeyCrypto)Crypto).setKeyMaterial((TElECKeyMaterial)SignCertificate.getKeyMaterial());
					else if (Crypto instanceof TElSRPPublicKeyCrypto)
						((TElSRPPublicKeyCrypto)Crypto).setKeyMaterial((TElSRPKeyMaterial)SignCertificate.getKeyMaterial());
					else if (Crypto instanceof TElElGamalPublicKeyCrypto)
						((TElElGamalPublicKeyCrypto)Crypto).setKeyMaterial((TElElGamalKeyMaterial)SignCertificate.getKeyMaterial());
					else
						Crypto.setKeyMaterial(SignCertificate.getKeyMaterial());
				}
				else 
				{
					((TElRSAPublicKeyCrypto)Crypto).setKeyMaterial((TElRSAKeyMaterial)SignCertificate.getKeyMaterial());
					((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
					// RSA-PSS
					if (SigAlg == 11) {
						// The PSS hash, salt size, MGF and trailer field are read from
						// SignatureParam into the TSBInteger holders. They are then set on the RSA
						// key material so verification uses the responder's settings.
						if (!TElRSAKeyMaterial.readPSSParams(TElRSAKeyMaterial.class, SignatureParam, 0, (SignatureParam != null?SignatureParam.length:0), HAlg, SaltSize, MGF, MGFHAlg, TrField))
							break exit;
						((TElRSAKeyMaterial)( (TElRSAPublicKeyCrypto)Crypto).getKeyMaterial()).setSaltSize(TSBInteger.assign(SaltSize));
						((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto) Crypto).getKeyMaterial()).setHashAlgorithm(TSBInteger.assign(HAlg));
						((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto) Crypto).getKeyMaterial()).setTrailerField(TSBInteger.assign(TrField));
						((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto) Crypto).getKeyMaterial()).setMGFAlgorithm(TSBInteger.assign(MGFHAlg));
					}
				}

				// Only an ordinal of 0 from verifyDetached counts as a valid signature; every
				// other outcome yields false.
				if (Crypto.verifyDetached(ReplyBuf, 0, (ReplyBuf != null?ReplyBuf.length:0), SignatureBody, 0, 
						(SignatureBody != null?SignatureBody.length:0)).fpcOrdinal() != 0)
					result = false;
				else
					result = true;
			} finally {
				Object[] cryptoRef = new Object[] {Crypto};
				SBUtils.freeAndNil(cryptoRef);
				Crypto = (TElPublicKeyCrypto) cryptoRef[0];
			}

			return result;
		}
		
		result = false;
		return result;
	}
	

	/**
	 * Builds the DER requestList with one Request per certificate in FCertStorage. Each Request is
	 * a SEQUENCE wrapping a CertID made of a SHA-1 algorithm identifier, the issuer name hash, the
	 * issuer key hash and the serial number. Returns 0 and writes List[0] on success. At the first
	 * certificate whose issuer is not in FIssuerCertStorage it stops, returns 79874 and leaves
	 * List[0] untouched.
	 */
	protected final int writeRequestList(byte[][] List) {
		byte[][] RequestList = new byte[0][];
		byte[][] Request = new byte[0][];
		byte[] b = new byte[0];
		byte[] Hash_Oid = new byte[0];
		int result = 0;
		int idx = 0;
		int i = 0;
		TElX509Certificate IssuerCert = null;
		TElCertificateLookup Lookup = null;


		Request = new byte[0][];
		// RequestList gets one slot per certificate, so RequestList[i] is the request for
		// FCertStorage index i.
		byte[][] listItems = new byte[FCertStorage.getCount()][];
		system.fpc_initialize_array_dynarr(listItems, 0);
		RequestList = (byte[][]) system.fpc_setlength_dynarr_generic(RequestList, listItems, false, true);

		Lookup = new TElCertificateLookup(null);
		try {
			Lookup.setCriteria(2);
			Lookup.setOptions((short) 3);
			for (i = 0; i <= FCertStorage.getCount() - 1; i++) {
				Hash_Oid = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
				// Request is resized to the four CertID fields for each certificate. Later it is
				// shrunk to one slot that wraps the encoded CertID.
				Request = (byte[][]) system.fpc_setlength_dynarr_generic(Request, 
						new byte[][] {
						new byte[0], new byte[0], new byte[0],
						new byte[0] }, false, true);
				Request[0] = SBOCSPClient.writeHashAlgorithm(Hash_Oid);
				// The name hash uses the same SHA-1 OID as the algorithm identifier, so the
				// responder can recompute and compare it.
				Request[1] = SBASN1.writeOctetString(SBOCSPClient.issuerNameHash(FCertStorage.getCertificate(i), Hash_Oid));

				Lookup.getSubjectRDN().assign(FCertStorage.getCertificate(i).getIssuerRDN());
				// The issuer is found by matching a subject equal to this certificate's issuer
				// name; the first match is used.
				idx = FIssuerCertStorage.findFirst(Lookup);
				if (idx == -1) {
                    // no issuer certificate found
                    result = 79874;
                    break;
				}
				IssuerCert = FIssuerCertStorage.getCertificate(idx);
				// The key hash is taken from the issuer certificate, not from the certificate
				// being checked.
				Request[2] = SBASN1.writeOctetString(SBOCSPClient.publicKeyHash(IssuerCert));
				if ((FCertStorage.getCertificate(i).getSerialNumber() != null?FCertStorage.getCertificate(i).getSerialNumber().length:0) > 0)
					Request[3] = FCertStorage.getCertificate(i).writeSerialNumber();

				b = SBASN1.writeArraySequence(Request);

				// A Request is SEQUENCE { CertID }, so the encoded CertID becomes the single
				// element of a new sequence.
				Request = (byte[][]) system.fpc_setlength_dynarr_generic(Request, 
						new byte[][] { new byte[0] }, false, true);
				Request[0] = b;
				RequestList[i] = SBASN1.writeArraySequence(Request);
			}
		} finally {
			Object[] lookupRef = new Object[] {Lookup};
			SBUtils.freeAndNil(lookupRef);
			Lookup = (TElCertificateLookup) lookupRef[0];
		}
		if (result == 0)
			List[0] = SBASN1.writeArraySequence(RequestList);

		return result;
	}

	
	/**
	 * Encodes FRequestorName through a simple tag and wraps the bytes in an explicit [1] tag, the
	 * requestorName field of tbsRequest. The first saveToBuffer call, with size 0, reports the
	 * needed size. The second fills a buffer of that size, and the result is trimmed if fewer
	 * bytes were written.
	 */
	protected final byte [] writeRequestorName() {
        byte [] result = new byte[0];
        TElASN1SimpleTag  Tag = null;
        int Size = 0;

        Tag = TElASN1SimpleTag.createInstance();
		try {
            FRequestorName.saveToTag(Tag);
            Size = 0;
			result = (byte []) system.fpc_setlength_dynarr_generic(result, new byte [Size], false, true);
			byte[][] buffer = new byte[][] {result};
			int[] bufferSize = new int[] {Size};
            Tag.saveToBuffer(buffer, bufferSize);
			result = buffer[0];
			Size = bufferSize[0];
			result = (byte []) system.fpc_setlength_dynarr_generic(result, new byte [Size], false, true);
			buffer = new byte[][] {result};
			bufferSize = new int[] {Size};
            Tag.saveToBuffer(buffer, bufferSize);
			result = buffer[0];
			Size = bufferSize[0];

            if ((result != null?result.length:0) != Size)
				result = (byte []) system.fpc_setlength_dynarr_generic(result, new byte [Size], false, true);
        } finally {
			Object[] tagRef = new Object[] {Tag};
			SBUtils.freeAndNil(tagRef);
			Tag = (TElASN1SimpleTag) tagRef[0];
        }

        result = SBASN1.writePrimitive((byte) 0xA1, result);
        return result;
    }
	
	 /**
	  * Builds the request extensions: a nonce extension when FNonce is non-empty, and an
	  * acceptable-response-types extension when its option bit is set. Returns an empty array when
	  * neither applies, which lets createRequest leave out the [2] field.
	  */
	 protected final byte [] writeExtensions() {
		 
        byte [] result = new byte[0];      
        byte [][] Lst = new byte[0][];
        byte [] Ext = new byte[0];
        byte [] V = new byte[0];
        int Cnt = 0;        
		Lst = new byte[0][];
        try {
            if ((FNonce != null?FNonce.length:0) > 0)
            {
                Ext = SBOCSPClient.writeExtension(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE), FNonce, 4);
				Lst = (byte [][]) system.fpc_setlength_dynarr_generic(Lst, new byte [][] {new byte[0]}, false, true);
                Lst[0] = Ext;
                
            }            
            
            if ((SBOCSPClient.ocoIncludeSupportedResponseTypes & FOptions) == SBOCSPClient.ocoIncludeSupportedResponseTypes)
            {
                // The extension value is a SEQUENCE holding a single OID, the basic response type,
                // which is the only type processReply accepts.
                V = SBASN1.writePrimitive((byte) 0x30, SBASN1.writeOID(TByteArrayConst.
						assign(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE)));
                
                Ext = SBOCSPClient.writeExtension(TByteArrayConst.
						assign(SBOCSPCommon.SB_OCSP_OID_OCSP_RESPONSE), V, 0);

                // The new extension is appended after the nonce, when there is one, so the nonce
                // stays first.
                Cnt = (Lst != null?Lst.length:0);
				byte[][] items = new byte[Cnt + 1][];
				system.fpc_initialize_array_dynarr(items, 0);
				Lst = (byte [][]) system.fpc_setlength_dynarr_generic(Lst, items, false, true);
                Lst[Cnt] = Ext;
            }

            if ((Lst != null?Lst.length:0) <= 0)
                result = SBUtils.emptyArray();
            else
                result = SBASN1.writeArraySequence(Lst);            
        } finally {
			Lst = new byte[0][];
        }
        
        return result;
    }

	 /**
	  * Signs r with the key material of Cert through a crypto object created for SigAlg. Returns
	  * an empty array when the factory has no object for SigAlg. Each crypto class receives the
	  * key material cast to its own key type.
	  */
	 protected final byte [] calculateSignature(byte [] r, int SigAlg, TElX509Certificate Cert) {
	        byte[] result = new byte[0];
	        TElPublicKeyCrypto Crypto = null;
	        int size = 0;

			result = new byte[0];
	        Crypto = null;

			TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(null);
			try {
				Crypto = Factory.createInstance(SigAlg);
			} finally {
				Object[] factoryRef = new Object[] {Factory};
				SBUtils.freeAndNil(factoryRef);
				Factory = (TElPublicKeyCryptoFactory) factoryRef[0];
			}

	        if (Crypto == null)
	            return result;
			try {
				Crypto.setInputIsHash(false);
	            size = 0;
				if (!(Crypto instanceof TElRSAPublicKeyCrypto)) {
					if (Crypto instanceof TElDSAPublicKeyCrypto)
					{
						((TElDSAPublicKeyCrypto)Crypto).setKeyMaterial((TElDSAKeyMaterial)Cert.getKeyMaterial());
					} else if (Crypto instanceof TElDHPublicKeyCrypto)
						((TElDHPublicKeyCrypto)Crypto).setKeyMaterial((TElDHKeyMaterial)Cert.getKeyMaterial());
					else if (Crypto instanceof TElECDSAPublicKeyCrypto)
						((TElECDSAPublicKeyCrypto)Crypto).setKeyMaterial((TElECKeyMaterial)Cert.getKeyMaterial());
					else if (Crypto instanceof TElSRPPublicKeyCrypto)
						((TElSRPPublicKeyCrypto)Crypto).setKeyMaterial((TElSRPKeyMaterial)Cert.getKeyMaterial());
					else if (Crypto instanceof TElElGamalPublicKeyCrypto)
						((TElElGamalPublicKeyCrypto)Crypto).setKeyMaterial((TElElGamalKeyMaterial)Cert.getKeyMaterial());
					else
						Crypto.setKeyMaterial(Cert.getKeyMaterial());
				}
				else 
				{
					((TElRSAPublicKeyCrypto)Crypto).setKeyMaterial((TElRSAKeyMaterial) Cert.getKeyMaterial());
					((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
				}

	            // first call gets the size, the second one signs
	            size = Crypto.signDetached(r, 0, (r != null?r.length:0), result, 0, size);
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[size], false, true);
	            size = Crypto.signDetached(r, 0, (r != null?r.length:0), result, 0, size);
				// The second call returns the number of bytes actually written, which can be below
				// the first estimate, so the array is trimmed to it.
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[size], false, true);
			} finally {
				Object[] cryptoRef = new Object[] {Crypto};
				SBUtils.freeAndNil(cryptoRef);
				Crypto = (TElPublicKeyCrypto) cryptoRef[0];
			}

			return result;
	    }

	 /**
	  * Builds the optionalSignature field of a request: [0] { SEQUENCE { AlgorithmIdentifier, BIT
	  * STRING, optional [0] { SEQUENCE of certificates } } }, signed over TBS, the DER tbsRequest.
	  * The signer is the first certificate in the signing store that has a private key. Without
	  * one it returns an empty array, and createRequest then sends the request unsigned.
	  */
	 protected final byte[] doSignRequest(byte[] TBS) {
		 
		 // vars carries this and the chosen certificate to the static adjustSignatureAlgorithm
		 // helper.
		 $SBOCSPClient$$_fpc_nestedvars$105 vars = new $SBOCSPClient$$_fpc_nestedvars$105();
		 
	        byte [] result = new byte[0];
	        byte [] SigData = new byte[0], CertData = new byte[0], Params = new byte[0];
	        byte [][] parts = new byte[0][];
	        TElASN1ConstrainedTag  Sig = null;
			TElASN1ConstrainedTag  AlgID = null;
			TElASN1ConstrainedTag Certs = null;
	        TElASN1SimpleTag  SigValue = null;
	        TElASN1SimpleTag  CertValue = null;
	        int I1 = 0;
	        vars.$hiddenCert = null;
	        int Size = 0, SizeInt = 0;
	        int SigAlg = 0;
	        byte[][] buffer = null;
	        int[] bufferSize = null;
	        vars.$self = this;
	        vars.Cert = null;
	        
	        for (I1 = 0; I1 <= vars.$self.getSigningCertStorage().getCount() - 1; I1++) {
				if (vars.$self.getSigningCertStorage().getCertificate(I1).getPrivateKeyExists()) {
	                vars.Cert = vars.$self.getSigningCertStorage().getCertificate(I1);
					break;
				}
			}

			if (vars.Cert == null) {
				// Cannot sign request without certificate with private key, cancel the operation
				result = SBUtils.emptyArray();
				return result;
			}
			TElASN1ConstrainedTag  SigMain = TElASN1ConstrainedTag.createInstance();
			try // for SigMain
			{
                // The tree is built top-down; each addField returns the index of the new child,
                // which is then fetched and tagged.
                SigMain.setTagId((byte) 0xA0);
                Sig = (TElASN1ConstrainedTag) SigMain.getField(SigMain.addField(true));
                Sig.setTagId((byte) 0x30);
                AlgID = (TElASN1ConstrainedTag) Sig.getField(Sig.addField(true));
                SigAlg = $doSignRequest$324$adjustSignatureAlgorithm(vars);
				// DSA keys write P, Q and G as a SEQUENCE of INTEGERs into the algorithm
				// parameters. RSA-PSS writes the key's PSS settings. Every other key gets empty
				// parameters.
				if (!(vars.Cert.getKeyMaterial() instanceof TElDSAKeyMaterial)) {
					// RSA-PSS needs its parameters in the algorithm identifier
					if ((SigAlg != 11)) {
						Params = SBUtils.emptyArray();
					} else {
						Params = TElRSAKeyMaterial
								.writePSSParams(TElRSAKeyMaterial.class, 
										((TElRSAKeyMaterial) vars.Cert.getKeyMaterial())
										.getHashAlgorithm(),
										((TElRSAKeyMaterial) vars.Cert.getKeyMaterial())
												.getSaltSize(), 
										((TElRSAKeyMaterial) vars.Cert.getKeyMaterial())
												.getMGFAlgorithm(), 
										((TElRSAKeyMaterial) vars.Cert.getKeyMaterial())
												.getTrailerField());
					}
				} else {
					parts = (byte[][]) system.fpc_setlength_dynarr_generic(parts,
							new byte[][] {new byte[0], new byte[0], new byte[0]}, false, true);
					parts[0] = SBASN1.writeInteger(((TElDSAKeyMaterial) vars.Cert
							.getKeyMaterial()).getP(), (byte) 2);
					parts[1] = SBASN1.writeInteger(((TElDSAKeyMaterial) vars.Cert
							.getKeyMaterial()).getQ(), (byte) 2);
					parts[2] = SBASN1.writeInteger(((TElDSAKeyMaterial) vars.Cert
							.getKeyMaterial()).getG(), (byte) 2);
					Params = SBASN1.writeArraySequence(parts);

					// Once Params holds the encoded sequence, the three INTEGER encodings are
					// released through one-element holders.
					byte[][] partP = new byte[][] {parts[0]};
					byte[][] partQ = new byte[][] {parts[1]};
					byte[][] partG = new byte[][] {parts[2]};
					SBUtils.releaseArrays(partP, partQ, partG);
					parts[0] = partP[0];
					parts[1] = partQ[0];
					parts[2] = partG[0];
				}

				SBPKCS7Utils.saveAlgorithmIdentifier(AlgID, 
						SBConstants.getOIDByAlgorithm(SigAlg), Params, (byte) 0,
						true);

				// The signature is computed over the exact TBS bytes the caller places before this
				// field in the outer sequence.
				SigData = vars.$self.calculateSignature(TBS, SigAlg, vars.Cert);

				// BIT STRING content starts with the number of unused bits
				SigData = SBUtils.sbConcatArrays((byte) 0x00, SigData);

				SigValue = (TElASN1SimpleTag) Sig.getField(Sig.addField(false));
                
				SigValue.setTagId((byte) 0x03);
				SigValue.setContent(SigData);

				// When certificates are included, every certificate in the signing store is
				// written, not only the signer. vars.Cert is reused as the loop variable.
				if (vars.$self.getIncludeCertificates()) {
					Certs = (TElASN1ConstrainedTag) Sig.getField(Sig.addField(true));
                    Certs.setTagId((byte) 0xA0);
					Certs = (TElASN1ConstrainedTag) Certs.getField(Certs.addField(true));
					Certs.setTagId((byte) 0x30);

					for (I1 = 0; I1 <= vars.$self.getSigningCertStorage().getCount() - 1; I1++)
					{
						vars.Cert = vars.$self.getSigningCertStorage().getCertificate(I1);
						CertValue = (TElASN1SimpleTag) Certs.getField(Certs.addField(false));
						// With the header turned off, the tag's content is emitted as it stands,
						// so each certificate's own DER appears directly inside the SEQUENCE.
						CertValue.setWriteHeader(false);
						Size = 0;
						buffer = new byte[][] {CertData};
						bufferSize = new int[] {Size};
						vars.Cert.saveToBuffer(buffer, bufferSize);
						CertData = buffer[0];
						Size = bufferSize[0];
						CertData = (byte []) system.fpc_setlength_dynarr_generic(CertData, new byte[Size], false, true);
						buffer = new byte[][] {CertData};
						bufferSize = new int[] {Size};
                        vars.Cert.saveToBuffer(buffer, bufferSize);
						CertData = buffer[0];
						Size = bufferSize[0];
						CertData = (byte []) system.fpc_setlength_dynarr_generic(CertData, new byte[Size], false, true);
						CertValue.setContent(SBUtils.cloneArray(CertData));
                    }
                }

				// The tree is serialized twice: once with size 0 to learn the length, then into a
				// buffer of that length. The result is then trimmed to the bytes written.
				SizeInt = 0;
				buffer = new byte[][] {result};
				bufferSize = new int[] {SizeInt};
				SigMain.saveToBuffer(buffer, bufferSize);
				result = buffer[0];
				SizeInt = bufferSize[0];
				result = (byte []) system.fpc_setlength_dynarr_generic(result, new byte[SizeInt], false, true);
				buffer = new byte[][] {result};
				bufferSize = new int[] {SizeInt};
                SigMain.saveToBuffer(buffer, bufferSize);
				result = buffer[0];
				SizeInt = bufferSize[0];
				result = (byte []) system.fpc_setlength_dynarr_generic(result, new byte[SizeInt], false, true);
			} finally {
				Object[] sigMainRef = new Object[] {SigMain};
				SBUtils.freeAndNil(sigMainRef);
				SigMain = (TElASN1ConstrainedTag) sigMainRef[0];
			}
			
            return result;
	 }
 
	 /**
	  * Returns FSignatureAlgorithm unless it is 32767; in that case the algorithm is chosen from
	  * the class of the signer's key. RSA gives 3, or 11 when the key format ordinal is 2; DSA
	  * gives 5, ElGamal 14, EC 15, and any other key stays 32767. Example: with no preset
	  * algorithm and an RSA key of format ordinal 0, the result is 3.
	  */
	 public static final int $doSignRequest$324$adjustSignatureAlgorithm($SBOCSPClient$$_fpc_nestedvars$105 parent) {
	        int result = 0;
	        // pick an algorithm matching the key when none was set
	        if (parent.$self.FSignatureAlgorithm == 32767)
	        {
				if (parent.Cert.getKeyMaterial() instanceof TElRSAKeyMaterial)
				{
	                if (((TElRSAKeyMaterial)parent.Cert.getKeyMaterial()).getKeyFormat().fpcOrdinal() != 2)
						result = 3;
					else
						result = 11;
				}
				else if (parent.Cert.getKeyMaterial() instanceof TElDSAKeyMaterial)
					result = 5;
				else if (parent.Cert.getKeyMaterial() instanceof TElElGamalKeyMaterial)
					result = 14;
				else if (parent.Cert.getKeyMaterial() instanceof TElECKeyMaterial)
					result = 15;
				else
					result = 32767;
			}
			else
				result = parent.$self.FSignatureAlgorithm;
			return result;
	}
	 

	/**
	 * Only the reference is stored. Destroy clears it without freeing, so the caller keeps
	 * ownership.
	 */
	public final void setCertStorage(TElCustomCertStorage Value) {
		FCertStorage = Value;
	}
	

	public final void setIssuerCertStorage(TElCustomCertStorage Value) {	
		FIssuerCertStorage = Value;	
	}
	

	protected final void setReplyNonce(byte [] V) {
		FReplyNonce = SBUtils.cloneArray(V);
	} 

	/**
	 * Stores a copy, so later changes to the caller's array do not affect this client.
	 */
	public final void setServerCertKeyHash(byte [] V) {
		FServerCertKeyHash = SBUtils.cloneArray(V);
	}
	

	/**
	 * An index out of range, or an array that was never allocated, reports 2, the same code used
	 * for unknown. Example: before any processReply, FCertStatus is null, so getCertStatus(0)
	 * returns 2.
	 */
	public final short getCertStatus(int Index) {
		short result = 0;
		if ((Index < 0) || ((FCertStatus != null?FCertStatus.length:0) <= Index))
			result = 2;
		else
			result = FCertStatus[Index];
		return result;		
	}
	 

	/**
	 * An index out of range returns a new epoch Date, the same value parseResponseData presets for
	 * matched entries.
	 */
	public final java.util.Date getThisUpdate(int Index) {
		java.util.Date result = null;
		if ((Index < 0) || ((FThisUpdate != null?FThisUpdate.length:0) <= Index))
			result = new java.util.Date(0);
		else
			result = FThisUpdate[Index];
		return result;		
	}
	

	public final java.util.Date getNextUpdate(int Index) {
		java.util.Date result = null;
		if ((Index < 0) || ((FNextUpdate != null?FNextUpdate.length:0) <= Index))
			result = new java.util.Date(0);
		else
			result = FNextUpdate[Index];
		return result;		
	}
	 

	public final java.util.Date getRevocationTime(int Index) {
		java.util.Date result = null;
		if ((Index < 0) || ((FRevocationTime != null?FRevocationTime.length:0) <= Index))
			result = new java.util.Date(0);
		else
			result = FRevocationTime[Index];
		return result;		
	}
	

	/**
	 * The reason is read only for revoked entries (status 1). Every other index, including an
	 * out-of-range one, returns 1, and the status check also guards the array access.
	 */
	public final int getRevocationReason(int Index) {
		int result = 0;
		if (getCertStatus(Index) != 1)
			result = 1;
		else
			result = FRevocationReason[Index];
		return result;	
	}	

	/**
	 * Defaults: a new owned reply store and response object, no request signature, certificates
	 * included when signing, no option bits, and 32767 so that doSignRequest picks the algorithm
	 * from the key.
	 */
	public TElOCSPClient() {
		FReplyCertificates = new TElMemoryCertStorage(null);
		FIncludeSignature = false;
		FIncludeCertificates = true;
		FResponse = new TElOCSPResponse();
		FOptions = 0;
		FSignatureAlgorithm = 32767;
	}

	@Override
	public void Destroy() {
		Object[] ref = new Object[] {FReplyCertificates};
		SBUtils.freeAndNil(ref);
		FReplyCertificates = (TElCustomCertStorage) ref[0];
		ref = new Object[] {FServerName};
		SBUtils.freeAndNil(ref);
		FServerName = (TElRelativeDistinguishedName) ref[0];
		ref = new Object[] {FResponse};
		SBUtils.freeAndNil(ref);
		FResponse = (TElOCSPResponse) ref[0];
		FCertStorage = null;
		FIssuerCertStorage = null;
		byte[][] nonce = new byte[][] {FNonce};
		byte[][] replyNonce = new byte[][] {FReplyNonce};
		byte[][] keyHash = new byte[][] {FServerCertKeyHash};
		SBUtils.releaseArrays(nonce, replyNonce, keyHash);
		FNonce = nonce[0];
		FReplyNonce = replyNonce[0];
		FServerCertKeyHash = keyHash[0];
		super.Destroy();
	}

	/**
	 * Builds a DER OCSPRequest in Request.Value: SEQUENCE { tbsRequest [, signature] }. It returns
	 * 79873 with an empty Value when there are no certificates, no issuers, or a signature is
	 * wanted but there are no signing certificates. It returns the error from writeRequestList,
	 * leaving Value as it was, when an issuer is missing.
	 */
	public final int createRequest(TElOCSPClientRequest Request) {
		byte[][] parts = new byte[0][];
		byte[] b = new byte[0];
		byte[] Exts = new byte[0];
		int result = 0, res = 0, cnt = 0;
		byte[][] items = null;

		// Do not attempt to create request with certificate status checking if
		// there are no certificates set
		// or IncludeSignature flag is set, but there are no signing certificates

		exit: {
			if ((getCertStorage() == null)
					|| (getCertStorage().getCount() == 0)
					|| (getIssuerCertStorage() == null)
					|| (getIssuerCertStorage().getCount() == 0)
					|| (getIncludeSignature()
							&& ((getSigningCertStorage() == null) || (getSigningCertStorage()
									.getCount() == 0)))) {
				Request.Value = new byte[0];
				result = 79873;
				break exit;
			}

			// 2 or 3 objects (version + requestList [and extensions]) except
			// Signature
			cnt = 2;
			// The condition mirrors writeExtensions, so a third slot exists whenever
			// writeExtensions can return data for parts[2].
			if (((FNonce != null ? FNonce.length : 0) > 0)
					|| ((SBOCSPClient.ocoIncludeSupportedResponseTypes & FOptions) == SBOCSPClient.ocoIncludeSupportedResponseTypes))
				cnt++;

			items = new byte[cnt][];
			system.fpc_initialize_array_dynarr(items, 0);
			parts = (byte[][]) system.fpc_setlength_dynarr_generic(parts, items, false, true);

			if ((SBOCSPClient.ocoIncludeVersion & FOptions) == SBOCSPClient.ocoIncludeVersion) 
				parts[0] = SBASN1.writeExplicit(SBASN1.writeInteger(0, (byte) 2));

			if (!FRequestorName.getIsEmpty()) {
				parts[0] = writeRequestorName();
			}

			byte[][] requestList = new byte[][] {b};
			res = writeRequestList(requestList);
			b = requestList[0];
			if (res != 0)
				result = res;
			else {
				parts[1] = b;
				Exts = writeExtensions();
				if ((Exts != null ? Exts.length : 0) > 0)
					parts[2] = SBASN1.writePrimitive((byte) 0xA2, Exts);

				b = SBASN1.writeArraySequence(parts);

				// The outer sequence gets a second slot only when signing. An empty result from
				// doSignRequest leaves that slot unfilled.
				cnt = 1;
				if (getIncludeSignature() && (getSigningCertStorage() != null))
					cnt++;

				items = new byte[cnt][];
				system.fpc_initialize_array_dynarr(items, 0);
				parts = (byte[][]) system.fpc_setlength_dynarr_generic(parts, items, false, true);
				parts[0] = b;

				if (getIncludeSignature() && (getSigningCertStorage() != null)) {
					// The signature covers b, the finished DER tbsRequest, which also becomes
					// parts[0].
					b = doSignRequest(b);
					if ((b != null ? b.length : 0) > 0)
						parts[1] = b;
				}

				Request.Value = SBASN1.writeArraySequence(parts);
				result = 0;
			}
		}

		return result;
	}

	/**
	 * Decodes an OCSPResponse given as DER, base64 or base64 Unicode, fills the per-certificate
	 * status arrays for FCertStorage, and checks the responder's signature. Returns 0 on success,
	 * with ServerResult holding the response status. Returns 79875 for an undecodable reply, 79881
	 * for a malformed BasicOCSPResponse, and 79879 when the signature check fails. A non-zero
	 * server status without response bytes returns 0 and sets ServerResult.
	 */
	public final int processReply(byte[] Reply, TElOCSPServerErrorParam ServerResult)
	{
		byte[] FReplyBuf = new byte[0];
		byte[] FSignatureAlg = new byte[0];
		byte[] FSignatureBody = new byte[0];
		byte[] FSignatureParam = new byte[0];
		byte[] CertBuf = new byte[0];
		byte[] TmpBuf = new byte[0];
		int result = 0, Count = 0;
		TElASN1ConstrainedTag  Sequence = null;
		TElASN1ConstrainedTag  SeqLev1 = null;
		TElASN1ConstrainedTag  SeqLev2 = null;
		TElASN1ConstrainedTag  Field = null;
		TElASN1SimpleTag Param = null;
		TElASN1CustomTag Custom = null;

		int i = 0;
		
		TElX509Certificate Cert = null;
		int BufLen = 0;
		int TmpBufSize = 0;
		int RespLen = 0;
		byte[][] buffer = null;
		int[] bufferSize = null;
		boolean replyParsed = false;
		boolean responseParsed = false;
		
		// The block runs once; each break jumps to the return with whatever result code is current
		// at that point.
		do 
		{
            TmpBufSize = (Reply != null?Reply.length:0);
            // Unicode base64 is tried first, then plain base64, and any other input is used as raw
            // DER. Decoding writes into a buffer as long as the input, then trims it to the
            // decoded size. Example: 1000 base64 characters decode to at most 750 bytes, and the
            // buffer is cut to that count.
            if (!SBPEM.isBase64UnicodeSequence(Reply))
            {
                if (!SBPEM.isBase64Sequence(Reply))
                    TmpBuf = Reply;
                else
                {
                    TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, 
                	new byte[(Reply != null?Reply.length:0)], false, true);
                    buffer = new byte[][] {TmpBuf};
                    bufferSize = new int[] {TmpBufSize};
                    SBEncoding.base64Decode(Reply, buffer, bufferSize);
                    TmpBuf = buffer[0];
                    TmpBufSize = bufferSize[0];
					TmpBuf = (byte []) system.fpc_setlength_dynarr_generic(TmpBuf,  new byte [TmpBufSize], false, true);
                }
            }
            else
            {
                TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf,
					new byte[(Reply != null ? Reply.length : 0)], false, true);
                buffer = new byte[][] {TmpBuf};
                bufferSize = new int[] {TmpBufSize};
				SBEncoding.base64UnicodeDecode(Reply, buffer, bufferSize);
                TmpBuf = buffer[0];
                TmpBufSize = bufferSize[0];
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf,
						new byte[TmpBufSize], false, true);
            }

			// invalid reply
			result = 79875;
			if ((TmpBuf != null?TmpBuf.length:0) == 0)
				break;
 
			// With no certificates, Count is 0 and result becomes 79873 before parsing goes on.
			// The result arrays then get length 0.
			if ((getCertStorage() != null) && (getCertStorage().getCount() != 0))
				Count = getCertStorage().getCount();
			else 
			{ 
				result = 79873;
				Count = 0;
			}

			// Reply certificates and the per-certificate arrays are reset on every call, so
			// results from an earlier reply never leak into this one.
			FReplyCertificates.clear();
			FThisUpdate = (java.util.Date[]) system.fpc_setlength_dynarr_generic(FThisUpdate, new java.util.Date[Count], false, true);
			FNextUpdate = (java.util.Date[]) system.fpc_setlength_dynarr_generic(FNextUpdate, new java.util.Date[Count], false, true);
			FRevocationTime = (java.util.Date[]) system.fpc_setlength_dynarr_generic(FRevocationTime, 
					new java.util.Date[Count], false, true);
			FRevocationReason = (int[]) system.fpc_setlength_dynarr_generic(
					FRevocationReason, new int[Count], false, true);
			FCertStatus = (short[]) system.fpc_setlength_dynarr_generic(FCertStatus,
					new short[Count], false, true);

			FRespStatus = 2;

			TElASN1ConstrainedTag ASN = TElASN1ConstrainedTag.createInstance(); 
			try {

				exit: {
					try {
						// Only the first top-level element is loaded; -1 marks data that cannot be
						// parsed.
						RespLen = ASN.loadFromBufferSingle(TmpBuf);
						if (RespLen == -1)
							break exit;
					} catch (Exception e) {
						if (!SBUtils.defaultExceptionHandler(e))
							break exit;
						else throw e;
					}
					if (ASN.getCount() == 0)
						break exit;

					Sequence = (TElASN1ConstrainedTag) ASN.getField(0);

					// responseStatus is the first field, and its first content byte becomes
					// FRespStatus.
					if ((Sequence != null) && (Sequence.getCount() >= 1)) {
						Param = (TElASN1SimpleTag) Sequence.getField(0);
						if ((Param != null)
								&& ((Param.getContent() != null?Param.getContent().length:0) != 0))
							FRespStatus = (short) (Param.getContent()[0] & 0xFF);
						else
							break exit;
					} else
						break exit;

					// Field 1 is the explicit [0] responseBytes. When it is missing or empty, a
					// non-zero status is passed to ServerResult with result 0, while status 0
					// leaves 79875.
					Sequence = (TElASN1ConstrainedTag) Sequence.getField(1);
					if ((Sequence == null) || (Sequence.getCount() < 1)) {
						// no response bytes: pass an error status of the server on
						if (FRespStatus != 0) {
							result = 0;
							ServerResult.Value = FRespStatus;
						}
						break exit;
					}

					Sequence = (TElASN1ConstrainedTag) Sequence.getField(0);
					if ((Sequence == null) || (Sequence.getCount() < 1))
						break exit;
						                    
					// responseType must equal the basic response OID; replies of any other type
					// stop here.
					Param = (TElASN1SimpleTag) Sequence.getField(0);
					if ((Param == null) || (!(((Param.getContent() != null?Param.getContent().length:0) != 0)))
							|| (!SBUtils.compareMem(Param.getContent(), 
									SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE.Data)))
						break exit;                    

					Param = (TElASN1SimpleTag) Sequence.getField(1);
					if ((Param == null) || (!(((Param.getContent() != null?Param.getContent().length:0) != 0))))
						break exit;

					// The OCTET STRING content is the DER BasicOCSPResponse. It is copied so that
					// it outlives the tree freed below.
					FReplyBuf = (byte[]) system.fpc_setlength_dynarr_generic(FReplyBuf,
							new byte[(Param.getContent() != null?Param.getContent().length:0)], false, true);
					SBUtils.sbMove(Param.getContent(), 0, FReplyBuf, 0,
							(Param.getContent() != null?Param.getContent().length:0));
					replyParsed = true;
				}
            } finally {
				Object[] asnRef = new Object[] {ASN};
				SBUtils.freeAndNil(asnRef);
				ASN = (TElASN1ConstrainedTag) asnRef[0];
            }

			if (!replyParsed)
				break;
                    
			// FSignCerts collects the certificates embedded in the reply. Its contents are
			// exported to FReplyCertificates only after the response data parses, and the store is
			// freed in finally.
			TElMemoryCertStorage FSignCerts = new TElMemoryCertStorage(null);
			try // for FSignCerts.
			{                       
				ASN = TElASN1ConstrainedTag.createInstance();
				try // for ASN, Sequence, SeqLev1, Field
				{
					exit: {
						try {
							if (!ASN.loadFromBuffer(FReplyBuf))
								break exit;
						} catch (Exception e) {
							if (!SBUtils.defaultExceptionHandler(e))
								break exit;
							else throw e;
						}

						// the decoded reply is also loaded into FResponse
						FResponse.load(TmpBuf, 0, (TmpBuf != null?TmpBuf.length:0));

						if (ASN.getCount() == 0)
							break exit;                    

						// invalid response
						result = 79881;
						Sequence = (TElASN1ConstrainedTag) ASN.getField(0);

						if ((Sequence == null) || (Sequence.getCount() < 1))
							break exit;
						if (!(Sequence.getField(0).checkType((byte) 0x30, true)))
							break exit;

						Field = (TElASN1ConstrainedTag) Sequence.getField(0);							
						if (Field == null)
							break exit;

						// FReplyBuf is replaced by the re-encoded tbsResponseData. These are the
						// bytes the signature covers, and parseResponseData reads them too.
						BufLen = 0;
						FReplyBuf = (byte[]) system.fpc_setlength_dynarr_generic(FReplyBuf, new byte[BufLen], false, true);
						buffer = new byte[][] {FReplyBuf};
						bufferSize = new int[] {BufLen};
						Field.saveToBuffer(buffer, bufferSize);
						FReplyBuf = buffer[0];
						BufLen = bufferSize[0];
						FReplyBuf = (byte[]) system.fpc_setlength_dynarr_generic(FReplyBuf, new byte[BufLen], false, true);
						buffer = new byte[][] {FReplyBuf};
						bufferSize = new int[] {BufLen};
						Field.saveToBuffer(buffer, bufferSize);
						FReplyBuf = buffer[0];
						BufLen = bufferSize[0];
						FReplyBuf = (byte[]) system.fpc_setlength_dynarr_generic(FReplyBuf, new byte[BufLen], false, true);
                        // End of parsing main sequence

                        // Parsing SignatureAlgorithm
						if (Sequence.getField(1).checkType((byte) 0x30, true))							
						{
                            SeqLev1 = (TElASN1ConstrainedTag) Sequence.getField(1);                                   

                            if (SeqLev1 == null || (SeqLev1.getCount() < 1)) 
                                break exit;

							// The algorithm OID must be primitive. Parameters, when present, are
							// either a primitive value copied as it stands or a constructed tag
							// re-encoded to DER for validateResponseSignature to read.
							if (!(SeqLev1.getField(0).getIsConstrained())) {
								Param = (TElASN1SimpleTag) (SeqLev1.getField(0));
                                if ((Param == null) || (!(((Param.getContent() != null ? Param.getContent().length : 0) != 0))))
                                    break exit;

                                FSignatureAlg = (byte[]) system.fpc_setlength_dynarr_generic(FSignatureAlg,
										new byte[(Param.getContent() != null ? Param.getContent().length : 0)], false, true);
                                SBUtils.sbMove(Param.getContent(), 0, FSignatureAlg, 0, 
										(Param.getContent() != null?Param.getContent().length:0));
                                FSignatureParam = new byte[0];
                            }
							else
								break exit;

							if (SeqLev1.getCount() > 1) {
								if (!(SeqLev1.getField(1).getIsConstrained())) {
									Param = (TElASN1SimpleTag) (SeqLev1.getField(1));
                                    if ((Param != null) && 
											(((Param.getContent() != null?Param.getContent().length:0) != 0)))                                        
									{
                                        FSignatureParam = (byte[]) system.fpc_setlength_dynarr_generic(FSignatureParam, 
												new byte[(Param.getContent() != null ? Param.getContent().length : 0)], false, true);
                                        SBUtils.sbMove(Param.getContent(), 0, FSignatureParam, 0,
												(Param.getContent() != null?Param.getContent().length:0));
                                    }
								}
								else
								{
									SeqLev2 = (TElASN1ConstrainedTag) (SeqLev1.getField(1));
									if ((SeqLev2 != null)
											&& (SeqLev2.getCount() != 0)) {
										BufLen = 0;
										buffer = new byte[][] {FSignatureParam};
										bufferSize = new int[] {BufLen};
										SeqLev2.saveToBuffer(buffer, bufferSize);
										FSignatureParam = buffer[0];
										BufLen = bufferSize[0];
										FSignatureParam = (byte []) system.fpc_setlength_dynarr_generic(FSignatureParam, new byte[BufLen], false, true);
										buffer = new byte[][] {FSignatureParam};
										bufferSize = new int[] {BufLen};
										SeqLev2.saveToBuffer(buffer, bufferSize);
										FSignatureParam = buffer[0];
										BufLen = bufferSize[0];
                                    }
                                }
                            }
                        }
						else
							break exit;
                        // End of parsing SignatureAlgorithm                                

                        // Parsing Signature
						if (!(Sequence.getField(2).checkType((byte) 0x03, false)))							
							break exit;

						Param = (TElASN1SimpleTag) Sequence.getField(2);
                        
						if ((Param != null) && ((Param.getContent() != null ? Param.getContent().length : 0) != 0))
						{
                            // the first byte holds the number of unused bits
                            FSignatureBody = (byte[]) system.fpc_setlength_dynarr_generic(FSignatureBody,
									new byte[(Param.getContent() != null ? Param.getContent().length : 0) - 1], false, true);
                            // The BIT STRING's first content byte counts unused bits, so the
                            // signature starts at offset 1 and is one byte shorter than the
                            // content.
                            SBUtils.sbMove(Param.getContent(), 1, FSignatureBody, 0,
									(Param.getContent() != null?Param.getContent().length:0) - 1);
						}
						else
							break exit;

						// Parsing certificates
						if (Sequence.getCount() > 3) {
							if (!Sequence.getField(3).getIsConstrained())
								break exit;
							SeqLev1 = (TElASN1ConstrainedTag) Sequence.getField(3);

							if ((SeqLev1 == null) || ((SeqLev1.getCount() < 1))) break exit;
							if (!(((TElASN1ConstrainedTag) SeqLev1.getField(0)).checkType((byte) 0x30, true)))
								break exit;

							SeqLev2 = (TElASN1ConstrainedTag) SeqLev1.getField(0);
							if ((SeqLev2 == null) || (SeqLev2.getCount() < 1)) break exit;
							Cert = new TElX509Certificate(null);
							try {
								for (i = 0; i <= SeqLev2.getCount() - 1; i++)                                        
								{
									Custom = SeqLev2.getField(i);
                                    BufLen = 0;
									CertBuf = (byte []) system.fpc_setlength_dynarr_generic(CertBuf, new byte[BufLen], false, true);
									buffer = new byte[][] {CertBuf};
									bufferSize = new int[] {BufLen};
                                    Custom.saveToBuffer(buffer, bufferSize);
									CertBuf = buffer[0];
									BufLen = bufferSize[0];
									CertBuf = (byte []) system.fpc_setlength_dynarr_generic(CertBuf, new byte[BufLen], false, true);
									buffer = new byte[][] {CertBuf};
									bufferSize = new int[] {BufLen};
                                    Custom.saveToBuffer(buffer, bufferSize);
									CertBuf = buffer[0];
									BufLen = bufferSize[0];
									Cert.loadFromBuffer(CertBuf, 0, BufLen);
                                            
                                    FSignCerts.add(Cert, true);
                                }
							} finally {
								Object[] certRef = new Object[] {Cert};
								SBUtils.freeAndNil(certRef);
								Cert = (TElX509Certificate) certRef[0];
							}
						}
						responseParsed = true;
					}
				} finally {
					Object[] asnRef = new Object[] {ASN};
					SBUtils.freeAndNil(asnRef);
					ASN = (TElASN1ConstrainedTag) asnRef[0];
				}
                
				if (!responseParsed)
					break;

				if (getCertStorage() == null)
				{
					result = 79873;
					break;
				}
                    
				// checking certificate
				Cert = null;
				// signCert starts null. parseResponseData fills it from FSignCerts or the issuer
				// store, and if it is still null, validateResponseSignature asks
				// OnCertificateNeeded for a certificate.
				TElX509Certificate[] signCert = new TElX509Certificate[] {Cert};
				boolean dataParsed = parseResponseData(FReplyBuf, FSignCerts, signCert);
				Cert = signCert[0];
				if (!dataParsed)
                    break;
            
                FSignCerts.exportTo(FReplyCertificates);

                // The server status is reported before the signature check, so ServerResult is set
                // even when the result becomes 79879.
                ServerResult.Value = FRespStatus;

				if (!validateResponseSignature(
						FReplyBuf, 
                    FSignatureAlg, 
                    FSignatureParam, 
                    FSignatureBody,
                    Cert)) 
						result = 79879;
                else
                    result = 0;

			} finally {
				Object[] signCertsRef = new Object[] {FSignCerts};
				SBUtils.freeAndNil(signCertsRef);
				FSignCerts = (TElMemoryCertStorage) signCertsRef[0];
			}
		} while (false);
		return result;	
	}
	
	
	public int performRequest(TElOCSPServerResultWithReply ServerReply) {
		int result = 0;
		ServerReply.Reply = new byte[0];
		result = 0;
		return result;
	}

	public boolean supportsLocation(String URI) {
		boolean result = false;
		result = false;
		return result;
	}

	public java.util.Date getReplyProducedAt() {
		java.util.Date result = null;
		result = FReplyProducedAt;
		return result;
	}

	/**
	 * Returns the array held by this client; FReplyNonce was a copy when it was stored.
	 */
	public byte [] getReplyNonce() {
		byte [] result = new byte[0];
		result = FReplyNonce;
		return result;
	}

	public TElCustomCertStorage getReplyCertificates() {
		TElCustomCertStorage result = null;
		result = FReplyCertificates;
		return result;
	}

	/**
	 * Returns the object owned by this client. It is filled only when a reply names its responder,
	 * and it is freed in Destroy.
	 */
	public TElRelativeDistinguishedName getServerName() {
		TElRelativeDistinguishedName result = null;
		result = FServerName;
		return result;
	}

	public byte [] getServerCertKeyHash() {
		byte [] result = new byte[0];
		result = FServerCertKeyHash;
		return result;
	}

	/**
	 * Returns the object that processReply loads with the whole decoded reply.
	 */
	public TElOCSPResponse getResponse() {
		TElOCSPResponse result = null;
		result = FResponse;
		return result;
	}	

	public byte [] getNonce() {
		byte [] result = new byte[0];
		result = FNonce;
		return result;
	}

	/**
	 * Stores the caller's array as given, without copying it. createRequest reads it through
	 * writeExtensions.
	 */
	public void setNonce(byte [] value) {
		FNonce = value;
	}

	public TElCustomCertStorage getCertStorage() {
		TElCustomCertStorage result = null;
		result = FCertStorage;
		return result;
	}
	

	public TElCustomCertStorage getIssuerCertStorage() {
		TElCustomCertStorage result = null;
		result = FIssuerCertStorage;
		return result;
	}
	

	public boolean getIncludeSignature() {
		boolean result = false;
		result = FIncludeSignature;
		return result;
	}

	public void setIncludeSignature(boolean value) {
		FIncludeSignature = value;		
	}
	

	public int getSignatureAlgorithm() {
		int result = 0;
		result = FSignatureAlgorithm;
		return result;
	}

	/**
	 * Setting 32767 brings back the choice of algorithm from the signing key's class.
	 */
	public void setSignatureAlgorithm(int value) {
		FSignatureAlgorithm = value;
	}

	public int getOptions() {
		int result = 0;
		result = FOptions;
		return result;
	}

	/**
	 * Bits tested against ocoIncludeVersion and ocoIncludeSupportedResponseTypes when a request is
	 * built.
	 */
	public void setOptions(int value) {
		FOptions = value;
	}

	public String getURL() {
		String result = "";
		result = FURL;
		return result;
	}

	public void setURL(String value) {
		FURL = value;
	}


	public static void fpc_init_typed_consts_helper() {
	}



}
