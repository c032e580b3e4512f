/*
 * Answers OCSP requests by parsing an encoded request, asking a handler for each certificate's
 * status, and returning a signed response. processRequest decodes DER or base64 input, picks the
 * first signing certificate that has a private key, and resets the per-request fields. It then
 * calls readRequestFromASN1, which fires FOnCertificateCheck for each single request and appends
 * one encoded entry per request to FCertReplies through addToReply. If the request carries a
 * signature, validateSignature checks it against the tbsRequest bytes located by FTBSOffset and
 * FTBSSize. processRequest then assembles the response data, signs it with calculateSignature,
 * optionally adds the writeCertificates output, and stores the framed result in Reply.Value.
 */
package ObnoRix.PKI;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.EElOCSPError;
import ObnoRix.Base.EElOCSPParseError;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBOCSPClient;
import ObnoRix.Base.SBOCSPCommon;
import ObnoRix.Base.SBPEM;
import ObnoRix.Base.SBPKCS7Utils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCertificateOCSPCheckParams;
import ObnoRix.Base.TElDHKeyMaterial;
import ObnoRix.Base.TElDHPublicKeyCrypto;
import ObnoRix.Base.TElDSAKeyMaterial;
import ObnoRix.Base.TElDSAPublicKeyCrypto;
import ObnoRix.Base.TElECDSAPublicKeyCrypto;
import ObnoRix.Base.TElECKeyMaterial;
import ObnoRix.Base.TElElGamalKeyMaterial;
import ObnoRix.Base.TElElGamalPublicKeyCrypto;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElOCSPClass;
import ObnoRix.Base.TElOCSPServerReply;
import ObnoRix.Base.TElPublicKeyCrypto;
import ObnoRix.Base.TElPublicKeyCryptoFactory;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TElSRPKeyMaterial;
import ObnoRix.Base.TElSRPPublicKeyCrypto;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBCertificateOCSPCheckEvent;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.Base.TSBOCSPSignatureValidateEvent;

import java.util.Date;

import org.freepascal.rtl.system;

/**
 * Holds per-request parse results in fields, so on one instance each processRequest call must
 * finish before the next one starts.
 */
public class TElOCSPServer extends TElOCSPClass
{
	/**
	 * Certificates taken from the optional signature of the last request; cleared at the start of
	 * each processRequest, searched by validateSignature for the verifying certificate, and freed
	 * in Destroy.
	 */
	TElMemoryCertStorage FRequestCertificates;
	/**
	 * Must be assigned before processRequest is called, which returns 79876 without a reply when
	 * it is unset; it is fired once per single request with that request's CertID fields.
	 */
	protected TSBCertificateOCSPCheckEvent FOnCertificateCheck = new TSBCertificateOCSPCheckEvent();
	/**
	 * When assigned, it receives the computed verification outcome and the value it leaves becomes
	 * the result of validateSignature.
	 */
	protected TSBOCSPSignatureValidateEvent FOnSignatureValidate = new TSBOCSPSignatureValidateEvent();
	/**
	 * Zero makes the responder ID the [1] subject name of the responder certificate; any other
	 * value makes it the [2] key hash.
	 */
	protected short FResponderIdType;
	/**
	 * Raw content of the request's nonce extension, echoed in the response extensions; an empty
	 * array means no extensions are written.
	 */
	protected byte[] FNonce;
	/**
	 * CertID content bytes of the single request being handled, without the SEQUENCE header;
	 * overwritten for each request and re-wrapped by addToReply.
	 */
	protected byte[] FCertIDdata;
	/**
	 * One encoded entry per single request, kept in request order; processRequest empties it
	 * before parsing and after building the reply.
	 */
	protected byte[][] FCertReplies;
	protected byte[] FSigAlgorithm;
	protected int FHashAlgorithm;
	protected byte[] FSigValue;
	/**
	 * Start of the tbsRequest element within the decoded request buffer, recorded so
	 * processRequest can copy exactly the signed bytes.
	 */
	protected int FTBSOffset;
	protected int FTBSSize;
	/**
	 * Copy of the tbsRequest bytes, which is the data validateSignature verifies FSignatureValue
	 * against.
	 */
	protected byte[] FTBS;
	/**
	 * Signature bytes with the BIT STRING's leading zero byte removed; an empty value tells
	 * processRequest that the request is unsigned.
	 */
	protected byte[] FSignatureValue;
	/**
	 * Algorithm OID from the request signature, used to create the verifier and to pick its hash
	 * algorithm.
	 */
	protected byte[] FSignatureAlg;
	/**
	 * Written both by each CertID's algorithm identifier and by the signature's algorithm
	 * identifier; the signature comes later in the request, so its parameters are the ones left
	 * when a signature is present.
	 */
	protected byte[] FSignatureAlgParams;
	/**
	 * When true, an unsigned request gets status 6 and code 79879 instead of a normal reply.
	 */
	protected boolean FSignatureRequired;
	/**
	 * Replaced with the current UTC time each time a response is built, so a value set earlier is
	 * not what gets encoded.
	 */
	protected java.util.Date FProducedAt;
	/**
	 * Bit set tested in processRequest; only the osoIncludeVersion bit is read here.
	 */
	protected int FOptions;
	/**
	 * The value 32767 lets adjustSignatureAlgorithm pick the algorithm from the responder key; any
	 * other value is passed through unchanged.
	 */
	protected int FSignatureAlgorithm;

	/**
	 * Signs Data with the certificate's key and returns the detached signature, or an empty array
	 * when the factory has no implementation for SigAlg. The cert's key material must be of the
	 * class that matches the created crypto object, otherwise the casts below throw
	 * ClassCastException.
	 */
	protected final byte[] calculateSignature(byte[] Data, int SigAlg, TElX509Certificate Cert)
	{
		byte[] result = new byte[0];

		TElPublicKeyCrypto Crypto = null;
		result = new byte[0];
		{
			// The factory is needed only to create the crypto object, so it is freed at once, even
			// if createInstance throws.
			TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(null);
			try
			{
				Crypto = Factory.createInstance(SigAlg);
			}
			finally
			{
				Object[] factoryRef = new Object[] { Factory };
				SBUtils.freeAndNil(factoryRef);
				Factory = (TElPublicKeyCryptoFactory)factoryRef[0];
			}
		}

		// Without this guard a null crypto object returns the empty result set above.
		if (Crypto != null)
		try
		{
			// Data is the whole message, not a digest, so the crypto object hashes it itself.
			Crypto.setInputIsHash(false);

			int Size = 0;
			if (((Crypto) instanceof TElRSAPublicKeyCrypto))
			{
				((TElRSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElRSAKeyMaterial)Cert.getKeyMaterial()));
				((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
			}
			else
			if (((Crypto) instanceof TElDSAPublicKeyCrypto))
				((TElDSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElDSAKeyMaterial)Cert.getKeyMaterial()));
			else
			if (((Crypto) instanceof TElDHPublicKeyCrypto))
				((TElDHPublicKeyCrypto)Crypto).setKeyMaterial(((TElDHKeyMaterial)Cert.getKeyMaterial()));
			else
			if (((Crypto) instanceof TElECDSAPublicKeyCrypto))
				((TElECDSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElECKeyMaterial)Cert.getKeyMaterial()));
			else
			if (((Crypto) instanceof TElSRPPublicKeyCrypto))
				((TElSRPPublicKeyCrypto)Crypto).setKeyMaterial(((TElSRPKeyMaterial)Cert.getKeyMaterial()));
			else
			if (((Crypto) instanceof TElElGamalPublicKeyCrypto))
				((TElElGamalPublicKeyCrypto)Crypto).setKeyMaterial(((TElElGamalKeyMaterial)Cert.getKeyMaterial()));
			else
				Crypto.setKeyMaterial(Cert.getKeyMaterial());
			// First call only reports the required size
			Size = Crypto.signDetached(Data, 0, ((Data == null) ? 0 : Data.length), result, 0, Size);
			// The first call, made with an empty buffer and a size of 0, only reported the needed
			// length; this allocates it so the second call can write the signature.
			result = new byte[Size];
			Size = Crypto.signDetached(Data, 0, ((Data == null) ? 0 : Data.length), result, 0, Size);
			// The second call's reported size is the final length, so the array is cut to it and
			// carries no trailing filler.
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
		}
		finally
		{
			// The crypto object is freed on every path, including a throwing signDetached.
			Object[] cryptoRef = new Object[] { Crypto };
			SBUtils.freeAndNil(cryptoRef);
			Crypto = (TElPublicKeyCrypto)cryptoRef[0];
		}

		return result;
	}

	/**
	 * Encodes every certificate of the signing storage, in index order, and wraps them all in one
	 * SEQUENCE; processRequest places the result inside a [0] tag.
	 */
	protected final byte[] writeCertificates()
	{
		byte[] result = new byte[0];

		byte[][] S = new byte[0][];
		byte[] Buf = new byte[0];
		int I = 0;
		TElX509Certificate Cert = null;
		try
		{
			// The array is sized from the count read once while the loop reads it again each time,
			// so the storage must not change during the loop.
			S = new byte[this.getSigningCertStorage().getCount()][];
			for (I = 0; I <= this.getSigningCertStorage().getCount() - 1; I++)
			{
				Cert = this.getSigningCertStorage().getCertificate(I);
				Buf = new byte[0];
				{
					byte[][] bufOut = new byte[][] { Buf };
					// saveToBuffer returns the encoding through the one-element array, which is
					// why Buf is read back from it afterwards.
					Cert.saveToBuffer(bufOut);
					Buf = bufOut[0];
				}
				S[I] = Buf;
			}

			result = SBASN1.writeArraySequence(S);
		}
		finally
		{
			S = new byte[0][];
			Buf = new byte[0];
		}

		return result;
	}

	/**
	 * Verifies the request signature in FSignatureValue over FTBS with a certificate from the
	 * request or from FOnCertificateNeeded. It returns false when no certificate is found, no
	 * crypto object exists for the OID, the PSS or DSA parameters do not parse, or verification
	 * fails, and FOnSignatureValidate may override the outcome. It throws EElLicenseError when the
	 * license lacks the PKI feature.
	 */
	protected final boolean validateSignature()
	{
		TSBInteger HAlg = new TSBInteger();
		TSBInteger SaltSize = new TSBInteger();
		TSBInteger MGF = new TSBInteger();
		TSBInteger MGFHAlg = new TSBInteger();
		TSBInteger TrField = new TSBInteger();
		TSBInteger Size = new TSBInteger();
		TSBBoolean Res = new TSBBoolean();
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		boolean result = false;

		TElPublicKeyCrypto Crypto = null;
		TElPublicKeyCryptoFactory Factory = null;
		TElX509Certificate Cert = null;
		TElASN1ConstrainedTag Tag = null;
		try
		{
			SBUtils.checkLicenseKey();
			{
				if (!SBUtils.getLicense().contains(TSBLicenseType.ltPKI))
				{
					throw(new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use."));
				}
			}

			result = false;
			Cert = null;
			// Selects the verifying certificate: with no request certificates the handler supplies
			// one (or none). With one certificate, no chains, or a first chain index of -1, the
			// first certificate is used; otherwise it is the certificate at the index returned by
			// getChain(0). Example: three certificates with getChain(0) returning 2 select
			// certificate 2.
			if (this.getRequestCertificates().getCount() <= 0)
			{
				if (FOnCertificateNeeded.method.code != null)
					Cert = FOnCertificateNeeded.invoke(this);
			}
			else
			if ((this.getRequestCertificates().getCount() == 1) || (this.getRequestCertificates().getChainCount() == 0) || (this.getRequestCertificates().getChain(0) == -1))
				Cert = this.getRequestCertificates().getCertificate(0);
			else
				Cert = this.getRequestCertificates().getCertificate(this.getRequestCertificates().getChain(0));
			// With no certificate the result stays false and nothing is verified.
			if (Cert != null)
			{
				Factory = new TElPublicKeyCryptoFactory(null);
				try
				{
					Crypto = Factory.createInstance(FSignatureAlg);
				}
				finally
				{
					Object[] factoryRef = new Object[] { Factory };
					SBUtils.freeAndNil(factoryRef);
					Factory = (TElPublicKeyCryptoFactory)factoryRef[0];
				}
				if (Crypto != null)
				{
					Crypto.setInputIsHash(false);
					// The hash algorithm is derived from the same OID as the signature algorithm,
					// so both always agree.
					Crypto.setHashAlgorithm(SBConstants.getHashAlgorithmByOID(FSignatureAlg));
					if (((Crypto) instanceof TElRSAPublicKeyCrypto))
					{
						((TElRSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElRSAKeyMaterial)Cert.getKeyMaterial()));
						((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
						// RSA-PSS: take the padding parameters from the algorithm identifier
						if (SBConstants.getAlgorithmByOID(FSignatureAlg, false) == 11)
						{
							// The PSS salt size, hash, trailer and MGF come from the algorithm
							// parameters and replace those of the certificate key; unreadable
							// parameters return false, and the outer finally frees the crypto
							// object.
							if (!TElRSAKeyMaterial.readPSSParams(TElRSAKeyMaterial.class, FSignatureAlgParams, 0, ((FSignatureAlgParams == null) ? 0 : FSignatureAlgParams.length), HAlg, SaltSize, MGF, MGFHAlg, TrField))
								return false;
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)Crypto).getKeyMaterial()).setSaltSize(TSBInteger.assign(SaltSize));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)Crypto).getKeyMaterial()).setHashAlgorithm(TSBInteger.assign(HAlg));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)Crypto).getKeyMaterial()).setTrailerField(TSBInteger.assign(TrField));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)Crypto).getKeyMaterial()).setMGFAlgorithm(TSBInteger.assign(MGFHAlg));
						}
					}
					else
					if (((Crypto) instanceof TElDSAPublicKeyCrypto))
					{
						((TElDSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElDSAKeyMaterial)Cert.getKeyMaterial()));
						// For DSA, P, Q and G are read from the signature algorithm parameters,
						// which must be a SEQUENCE of exactly three INTEGERs, while Y is taken
						// from the certificate's public key; all four are imported together.
						Tag = TElASN1ConstrainedTag.createInstance();
						try
						{
							if (!Tag.loadFromBuffer(FSignatureAlgParams))
								return false;
							if (!Tag.getField(0).checkType((byte)48, true) || (((TElASN1ConstrainedTag)Tag.getField(0)).getCount() != 3) || !((TElASN1ConstrainedTag)Tag.getField(0)).getField(0).checkType((byte)2, false) || !((TElASN1ConstrainedTag)Tag.getField(0)).getField(1).checkType((byte)2, false) || !((TElASN1ConstrainedTag)Tag.getField(0)).getField(2).checkType((byte)2, false))
								return false;
							P = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(0)).getContent());
							Q = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(1)).getContent());
							G = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(2)).getContent());
							// Size is reset to 0 so the first savePublic call only reports the
							// needed length; Y is then allocated and filled by the second call.
							TSBInteger.assign(0).fpcDeepCopy(Size);
							Cert.getKeyMaterial().savePublic(Y, 0, Size);
							Y = new byte[TSBInteger.assign(Size)];
							Cert.getKeyMaterial().savePublic(Y, 0, Size);
							// The tag object is reused to parse Y, so the parameter tree is
							// cleared first.
							Tag.clear();
							if (!Tag.loadFromBuffer(Y) || !Tag.getField(0).checkType((byte)2, false))
								return false;
							Y = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)Tag.getField(0)).getContent());
							((TElDSAKeyMaterial)((TElDSAPublicKeyCrypto)Crypto).getKeyMaterial()).importPublicKey(P, 0, ((P == null) ? 0 : P.length), Q, 0, ((Q == null) ? 0 : Q.length), G, 0, ((G == null) ? 0 : G.length), Y, 0, ((Y == null) ? 0 : Y.length));
						}
						finally
						{
							Object[] tagRef = new Object[] { Tag };
							SBUtils.freeAndNil(tagRef);
							Tag = (TElASN1ConstrainedTag)tagRef[0];
						}
					}
					else
					if (((Crypto) instanceof TElDHPublicKeyCrypto))
						((TElDHPublicKeyCrypto)Crypto).setKeyMaterial(((TElDHKeyMaterial)Cert.getKeyMaterial()));
					else
					if (((Crypto) instanceof TElECDSAPublicKeyCrypto))
						((TElECDSAPublicKeyCrypto)Crypto).setKeyMaterial(((TElECKeyMaterial)Cert.getKeyMaterial()));
					else
					if (((Crypto) instanceof TElSRPPublicKeyCrypto))
						((TElSRPPublicKeyCrypto)Crypto).setKeyMaterial(((TElSRPKeyMaterial)Cert.getKeyMaterial()));
					else
					if (((Crypto) instanceof TElElGamalPublicKeyCrypto))
						((TElElGamalPublicKeyCrypto)Crypto).setKeyMaterial(((TElElGamalKeyMaterial)Cert.getKeyMaterial()));
					else
						Crypto.setKeyMaterial(Cert.getKeyMaterial());
					try
					{
						// A verification result with ordinal 0 counts as success; every other
						// ordinal gives false.
						if (Crypto.verifyDetached(FTBS, 0, ((FTBS == null) ? 0 : FTBS.length), FSignatureValue, 0, ((FSignatureValue == null) ? 0 : FSignatureValue.length)).fpcOrdinal() != 0)
							result = false;
						else
							result = true;
					}
					finally
					{
						// This inner finally frees the crypto object and sets Crypto to null, so
						// the outer finally frees it only on an early return before this point.
						Object[] cryptoRef = new Object[] { Crypto };
						SBUtils.freeAndNil(cryptoRef);
						Crypto = (TElPublicKeyCrypto)cryptoRef[0];
					}
					if (FOnSignatureValidate.method.code != null)
					{
						// The handler receives the outcome in Res, and whatever value it leaves
						// there becomes the result.
						TSBBoolean.assign(result).fpcDeepCopy(Res);
						FOnSignatureValidate.invoke(this, TSBBoolean.assign(Res));
						result = TSBBoolean.assign(Res);
					}
				}
			}
		}
		finally
		{
			// Covers the early returns for bad PSS or DSA parameters, which leave the crypto
			// object allocated.
			if (Crypto != null)
			{
				Object[] cryptoRef = new Object[] { Crypto };
				SBUtils.freeAndNil(cryptoRef);
				Crypto = (TElPublicKeyCrypto)cryptoRef[0];
			}
			P = new byte[0];
			Q = new byte[0];
			G = new byte[0];
			Y = new byte[0];
		}

		return result;
	}

	/**
	 * Builds one encoded entry for the current CertID and appends it to FCertReplies. The entry
	 * holds the CertID, re-wrapped as a SEQUENCE from FCertIDdata, the status, thisUpdate and an
	 * optional nextUpdate. Only element 0 of each array parameter is read, and FCertIDdata must
	 * already hold the CertID of the request being answered.
	 */
	protected final void addToReply(int CertID, short[] CertStatus, int[] Reason, java.util.Date[] RevocationTime, java.util.Date[] ThisUpdate, java.util.Date[] NextUpdate)
	{
		AddToReplyVars vars = new AddToReplyVars();
		byte[][] S = new byte[0][];
		byte[] R = new byte[0];
		byte[] N = new byte[0];
		vars.Reason = Reason;
		vars.RevocationTime = RevocationTime;
		try
		{
			S = new byte[3][];
			R = SBASN1.writePrimitive((byte)48, FCertIDdata);
			S[0] = R;
			N = new byte[0];
			// Status 0 writes an empty [0] tag, status 1 writes the [1] structure built by
			// revokedInfo, and any other value writes an empty [2] tag.
			switch (CertStatus[0])
			{
				case 0 :
					S[1] = SBASN1.writePrimitive((byte)0x80, N);
					break;
				case 1 :
					S[1] = revokedInfo(vars);
					break;
				default :
					S[1] = SBASN1.writePrimitive((byte)0x82, N);
					break;
			}
			S[2] = SBASN1.writeGeneralizedTime(ThisUpdate[0]);
			// nextUpdate is written only when its OA date is nonzero; a date equal to the OA epoch
			// (0.0) counts as unset and is omitted, leaving three elements.
			if (SBUtils.dateTimeToOADate(NextUpdate[0]) != 0.0)
			{
				S = (byte[][])system.fpc_setlength_dynarr_generic(S, new byte[4][], false, true);
				S[3] = SBASN1.writeExplicit(SBASN1.writeGeneralizedTime(NextUpdate[0]));
			}
			// The array grows by one and the new entry goes last, so entries follow the order of
			// the single requests.
			FCertReplies = (byte[][])system.fpc_setlength_dynarr_generic(FCertReplies, new byte[((FCertReplies == null) ? 0 : FCertReplies.length) + 1][], false, true);
			FCertReplies[FCertReplies.length - 1] = SBASN1.writeArraySequence(S);
		}
		finally
		{
			R = new byte[0];
			N = new byte[0];
		}
	}

	/**
	 * Encodes the revocation data as a [1] constructed tag holding the revocation time and, when
	 * Reason is greater than 1, a [0]-tagged ENUMERATED (tag 10) converted by reasonFlagToEnum.
	 * Example: Reason 0 or 1 gives the time alone.
	 */
	public static final byte[] revokedInfo(AddToReplyVars parent)
	{
		byte[] result = new byte[0];

		byte[] r = new byte[0];
		byte[][] subtags = new byte[0][];
		try
		{
			subtags = new byte[1][];
			subtags[0] = SBASN1.writeGeneralizedTime(parent.RevocationTime[0]);
			if (parent.Reason[0] > 1)
			{
				r = new byte[3];
				r = SBASN1.writeInteger(SBOCSPCommon.reasonFlagToEnum(parent.Reason[0]), (byte)10);
				subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[2][], false, true);
				subtags[1] = SBASN1.writePrimitive((byte)0xA0, r);
			}
			result = SBASN1.writePrimitiveArraySeq((byte)0xA1, subtags);
		}
		finally
		{
			r = new byte[0];
			subtags = new byte[0][];
		}

		return result;
	}

	/**
	 * Parses a DER OCSP request from Request: an outer SEQUENCE holding tbsRequest and an optional
	 * [0] signature. Within tbsRequest it reads an optional [0] version (which must be 0), an
	 * optional [1] requestor name, a required SEQUENCE of single requests and optional [2]
	 * extensions. Each single request is answered at once through the handler and addToReply, so
	 * FOnCertificateCheck must be set. Any structural mismatch throws EElOCSPError.
	 */
	protected final void readRequestFromASN1(byte[] Request)
	{
		ReadRequestVars vars = new ReadRequestVars();

		byte[] AlgID = new byte[0];
		byte[] IssuerNameHash = new byte[0];
		byte[] IssuerKeyHash = new byte[0];
		byte[] Serial = new byte[0];
		byte[] ExtOID = new byte[0];
		byte[] ExtValue = new byte[0];
		byte[] Buf = new byte[0];

		TElASN1ConstrainedTag Req = null;
		TElASN1ConstrainedTag TBS = null;
		TElASN1ConstrainedTag Expl = null;
		TElASN1ConstrainedTag SingleRequest = null;
		TElASN1ConstrainedTag Seq = null;
		TElASN1ConstrainedTag Ext = null;
		TElASN1ConstrainedTag Sig = null;
		int CurrTagIndex = 0;
		int CurrExtIndex = 0;
		int Size = 0;
		int Ver = 0;
		int I1 = 0;
		int ReqLen = 0;
		TElCertificateOCSPCheckParams CCP = null;
		TElX509Certificate Cert = null;
		TElASN1ConstrainedTag Root = TElASN1ConstrainedTag.createInstance();
		try
		{
			// A return value of -1 means the buffer did not hold one complete element and is
			// treated as invalid format.
			ReqLen = Root.loadFromBufferSingle(Request, 0, ((Request == null) ? 0 : Request.length));
			if (ReqLen == -1)
				raiseInvalidFormatException(vars);
			if ((Root.getCount() != 1) || !Root.getField(0).checkType((byte)48, true))
				raiseInvalidFormatException(vars);
			Req = (TElASN1ConstrainedTag)Root.getField(0);
			// One child means an unsigned request; two means the second may be the [0] signature.
			if ((Req.getCount() < 1) || (Req.getCount() > 2))
				raiseInvalidFormatException(vars);
			if (!Req.getField(0).checkType((byte)48, true))
				raiseInvalidFormatException(vars);
			TBS = (TElASN1ConstrainedTag)Req.getField(0);
			CurrTagIndex = 0;
			if (TBS.getCount() <= CurrTagIndex)
				raiseInvalidFormatException(vars);
			// Offset and size are positions within Request, so processRequest must pass the same
			// buffer it later copies FTBS from.
			FTBSOffset = (int)((TElASN1CustomTag)TBS).getTagOffset();
			FTBSSize = (int)((TElASN1CustomTag)TBS).getTagSize();
			// [0] version
			if ((TBS.getField(CurrTagIndex).checkType((byte)0xA0, true)))
			{
				Expl = (TElASN1ConstrainedTag)TBS.getField(CurrTagIndex);
				// A [0] with exactly one child must hold INTEGER 0; the index advances past the
				// [0] either way.
				if (Expl.getCount() == 1)
				{
					if (!Expl.getField(0).checkType((byte)2, false))
						raiseInvalidFormatException(vars);
					Ver = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)Expl.getField(0));
					if (Ver != 0)
						raiseInvalidFormatException(vars);
				}
				CurrTagIndex++;
			}
			// Something must still follow, because the request list is required.
			if (TBS.getCount() <= CurrTagIndex)
				raiseInvalidFormatException(vars);
			// [1] requestorName
			if ((TBS.getField(CurrTagIndex).checkType((byte)0xA1, true)))
			{
				Expl = (TElASN1ConstrainedTag)TBS.getField(CurrTagIndex);
				if (Expl.getCount() != 1)
					raiseInvalidFormatException(vars);
				// The requestor name is stored in the inherited FRequestorName.
				FRequestorName.loadFromTag(Expl.getField(0));
				CurrTagIndex++;
			}
			if (TBS.getCount() <= CurrTagIndex)
				raiseInvalidFormatException(vars);
			if (!TBS.getField(CurrTagIndex).checkType((byte)48, true))
				raiseInvalidFormatException(vars);
			else
			{
				Expl = (TElASN1ConstrainedTag)TBS.getField(CurrTagIndex);
				// Every child must be a SEQUENCE with one or two children: the CertID and optional
				// single-request extensions.
				for (I1 = 0; I1 <= Expl.getCount() - 1; I1++)
				{
					if (!Expl.getField(I1).checkType((byte)48, true))
						raiseInvalidFormatException(vars);
					else
					{
						SingleRequest = (TElASN1ConstrainedTag)Expl.getField(I1);
						if (SingleRequest.getCount() < 1 || SingleRequest.getCount() > 2)
							raiseInvalidFormatException(vars);
						if (SingleRequest.getField(0).checkType((byte)48, true))
						{
							Seq = (TElASN1ConstrainedTag)SingleRequest.getField(0);
							// A CertID must have four fields: hash algorithm, issuer name hash,
							// issuer key hash and serial number.
							if (Seq.getCount() != 4)
								raiseInvalidFormatException(vars);
							((TElASN1CustomTag)Seq).setWriteHeader(false);
							// Size 0 makes the first save only report the length; the buffer is
							// then sized and written by the second call.
							Size = 0;
							{
								byte[][] certIdOut = new byte[][] { FCertIDdata };
								int[] sizeOut = new int[] { Size };
								((TElASN1CustomTag)Seq).saveToBuffer(certIdOut, sizeOut);
								FCertIDdata = certIdOut[0];
								Size = sizeOut[0];
							}
							FCertIDdata = (byte[])system.fpc_setlength_dynarr_generic(FCertIDdata, new byte[Size], false, true);
							{
								byte[][] certIdOut = new byte[][] { FCertIDdata };
								int[] sizeOut = new int[] { Size };
								((TElASN1CustomTag)Seq).saveToBuffer(certIdOut, sizeOut);
								FCertIDdata = certIdOut[0];
								Size = sizeOut[0];
							}
							// Cuts FCertIDdata to the length the second save reported.
							FCertIDdata = (byte[])system.fpc_setlength_dynarr_generic(FCertIDdata, new byte[Size], false, true);
							int algResult;
							{
								byte[][] algIdOut = new byte[][] { AlgID };
								byte[][] algParamsOut = new byte[][] { FSignatureAlgParams };
								// Stores the CertID hash algorithm OID in AlgID and its parameters
								// in FSignatureAlgParams; a nonzero return is treated as invalid
								// format.
								algResult = SBPKCS7Utils.processAlgorithmIdentifier((TElASN1CustomTag)Seq.getField(0), algIdOut, algParamsOut, false);
								AlgID = algIdOut[0];
								FSignatureAlgParams = algParamsOut[0];
							}
							if (algResult != 0)
								raiseInvalidFormatException(vars);
							// The two hashes must be OCTET STRINGs and the serial an INTEGER.
							if (!Seq.getField(1).checkType((byte)4, false) || !Seq.getField(2).checkType((byte)4, false) || !Seq.getField(3).checkType((byte)2, false))
								raiseInvalidFormatException(vars);
							IssuerNameHash = ((TElASN1SimpleTag)Seq.getField(1)).getContent();
							IssuerKeyHash = ((TElASN1SimpleTag)Seq.getField(2)).getContent();
							Serial = ((TElASN1SimpleTag)Seq.getField(3)).getContent();
						}
						// singleRequestExtensions are not processed
						if (FOnCertificateCheck.method.code != null)
						{
							// A fresh params object is created for each single request, and the
							// handler fills in the status, reason and times.
							CCP = new TElCertificateOCSPCheckParams();
							FOnCertificateCheck.invoke(this, AlgID, IssuerNameHash, IssuerKeyHash, Serial, CCP);
						}
						{
							// addToReply takes one-element arrays, so each field is wrapped and
							// copied back afterwards.
							short[] statusRef = new short[] { CCP.CertStatus };
							int[] reasonRef = new int[] { CCP.Reason };
							Date[] revocationTimeRef = new Date[] { CCP.RevocationTime };
							Date[] thisUpdateRef = new Date[] { CCP.ThisUpdate };
							Date[] nextUpdateRef = new Date[] { CCP.NextUpdate };
							addToReply(I1, statusRef, reasonRef, revocationTimeRef, thisUpdateRef, nextUpdateRef);
							CCP.CertStatus = statusRef[0];
							CCP.Reason = reasonRef[0];
							CCP.RevocationTime = revocationTimeRef[0];
							CCP.ThisUpdate = thisUpdateRef[0];
							CCP.NextUpdate = nextUpdateRef[0];
						}
					}
				}
				CurrTagIndex++;
			}
			// [2] requestExtensions
			if ((TBS.getCount() > CurrTagIndex) && TBS.getField(CurrTagIndex).checkType((byte)0xA2, true))
			{
				// The [2] tag must wrap exactly one SEQUENCE of extensions; elements that are not
				// SEQUENCEs are skipped.
				Seq = (TElASN1ConstrainedTag)TBS.getField(CurrTagIndex);
				if (Seq.getCount() != 1 || !Seq.getField(0).checkType((byte)48, true))
					raiseInvalidFormatException(vars);
				else
				{
					Seq = (TElASN1ConstrainedTag)Seq.getField(0);
					for (I1 = 0; I1 <= Seq.getCount() - 1; I1++)
					{
						if (Seq.getField(I1).checkType((byte)48, true))
						{
							Ext = (TElASN1ConstrainedTag)Seq.getField(I1);
							CurrExtIndex = 0;
							if (Ext.getCount() <= CurrExtIndex)
								raiseInvalidFormatException(vars);
							// Each extension is read as an optional OID, an optional BOOLEAN that
							// is skipped, and an OCTET STRING value; the index check after each
							// step rejects an extension that ends early.
							if (Ext.getField(CurrExtIndex).checkType((byte)6, false))
							{
								ExtOID = ((TElASN1SimpleTag)Ext.getField(CurrExtIndex)).getContent();
								CurrExtIndex++;
							}
							if (Ext.getCount() <= CurrExtIndex)
								raiseInvalidFormatException(vars);
							if (Ext.getField(CurrExtIndex).checkType((byte)1, false))
								CurrExtIndex++;
							if (Ext.getCount() <= CurrExtIndex)
								raiseInvalidFormatException(vars);
							if (Ext.getField(CurrExtIndex).checkType((byte)4, false))
								ExtValue = ((TElASN1SimpleTag)Ext.getField(CurrExtIndex)).getContent();
							// Only the nonce extension is kept, copied so FNonce does not share
							// the tag's array.
							if (SBUtils.compareContent(ExtOID, TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE)))
								FNonce = SBUtils.cloneArray(ExtValue);
						}
					}
				}
			}
			// [0] optionalSignature
			if ((Req.getCount() == 2) && Req.getField(1).checkType((byte)0xA0, true))
			{
				// The [0] signature must wrap a SEQUENCE with at least the algorithm and the BIT
				// STRING.
				if (!((TElASN1ConstrainedTag)Req.getField(1)).getField(0).checkType((byte)48, true))
					raiseInvalidFormatException(vars);
				else
				{
					Sig = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Req.getField(1)).getField(0);
					if (Sig.getCount() < 2)
						raiseInvalidFormatException(vars);
					int algResult;
					{
						byte[][] sigAlgOut = new byte[][] { FSignatureAlg };
						byte[][] sigAlgParamsOut = new byte[][] { FSignatureAlgParams };
						// The signature algorithm parameters overwrite the CertID parameters
						// stored earlier in FSignatureAlgParams.
						algResult = SBPKCS7Utils.processAlgorithmIdentifier(Sig.getField(0), sigAlgOut, sigAlgParamsOut, false);
						FSignatureAlg = sigAlgOut[0];
						FSignatureAlgParams = sigAlgParamsOut[0];
					}
					if (algResult != 0)
						raiseInvalidFormatException(vars);
					if (!Sig.getField(1).checkType((byte)3, false))
						raiseInvalidFormatException(vars);
					else
						FSignatureValue = ((TElASN1SimpleTag)Sig.getField(1)).getContent();
					// Drop the unused-bits byte of the BIT STRING
					if (((FSignatureValue == null) ? 0 : FSignatureValue.length) > 0 && (FSignatureValue[0] & 0xff) == 0)
						FSignatureValue = SBUtils.cloneArray(FSignatureValue, 1, ((FSignatureValue == null) ? 0 : FSignatureValue.length) - 1);
					// A third [0] element carries certificates, which must be wrapped in a single
					// SEQUENCE.
					if ((Sig.getCount() == 3) && (Sig.getField(2).checkType((byte)0xA0, true)))
					{
						Seq = (TElASN1ConstrainedTag)Sig.getField(2);
						if (Seq.getCount() != 1 || !Seq.getField(0).checkType((byte)48, true))
							raiseInvalidFormatException(vars);
						else
						{
							Seq = (TElASN1ConstrainedTag)Seq.getField(0);
							// One certificate object is reused to load each element in turn and is
							// freed once after the loop.
							Cert = new TElX509Certificate(null);
							try
							{
								for (I1 = 0; I1 <= Seq.getCount() - 1; I1++)
								{
									// The two-pass save again: the first call reports the size,
									// then Buf is sized and filled.
									Size = 0;
									{
										byte[][] bufOut = new byte[][] { Buf };
										int[] sizeOut = new int[] { Size };
										Seq.getField(I1).saveToBuffer(bufOut, sizeOut);
										Buf = bufOut[0];
										Size = sizeOut[0];
									}
									Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
									{
										byte[][] bufOut = new byte[][] { Buf };
										int[] sizeOut = new int[] { Size };
										Seq.getField(I1).saveToBuffer(bufOut, sizeOut);
										Buf = bufOut[0];
										Size = sizeOut[0];
									}
									Cert.loadFromBuffer(Buf, 0, Size);
									FRequestCertificates.add(Cert, true);
								}
							}
							finally
							{
								Object[] certRef = new Object[] { Cert };
								SBUtils.freeAndNil(certRef);
								Cert = (TElX509Certificate)certRef[0];
							}
						}
					}
				}
			}
		}
		finally
		{
			// Root is freed on every path, including a thrown format error; the tag references
			// into it are not used afterwards.
			Object[] rootRef = new Object[] { Root };
			SBUtils.freeAndNil(rootRef);
			Root = (TElASN1ConstrainedTag)rootRef[0];
			AlgID = new byte[0];
			IssuerNameHash = new byte[0];
			IssuerKeyHash = new byte[0];
			Serial = new byte[0];
			ExtOID = new byte[0];
			ExtValue = new byte[0];
			Buf = new byte[0];
		}
	}

	/**
	 * Throws EElOCSPError through rethrow; callers treat it as an exit, so their code after the
	 * call only runs for valid input.
	 */
	public static final void raiseInvalidFormatException(ReadRequestVars parent)
	{
		throw rethrow(new EElOCSPError(""));
	}

	/**
	 * Defaults: certificates are included in replies, signatures are optional, no options are set,
	 * the issuer hash is 28929 and the signature algorithm is 32767, which is resolved from the
	 * responder key.
	 */
	public TElOCSPServer()
	{
		super();

		FIncludeCertificates = true;
		FRequestCertificates = new TElMemoryCertStorage(null);
		FSignatureRequired = false;
		FProducedAt = SBUtils.dateTimeFromOADate(0.0);
		FOptions = 0;
		FHashAlgorithm = 28929;
		FSignatureAlgorithm = 32767;
	}

	/**
	 * Frees the request certificate storage, releases every byte-array field and then runs the
	 * inherited cleanup, so the object must not be used afterwards.
	 */
	public void Destroy()
	{
		{
			Object[] storageRef = new Object[] { FRequestCertificates };
			SBUtils.freeAndNil(storageRef);
			FRequestCertificates = (TElMemoryCertStorage)storageRef[0];
		}
		{
			byte[][] nonceRef = new byte[][] { FNonce };
			byte[][] certIdRef = new byte[][] { FCertIDdata };
			byte[][] sigAlgorithmRef = new byte[][] { FSigAlgorithm };
			byte[][] sigValueRef = new byte[][] { FSigValue };
			byte[][] tbsRef = new byte[][] { FTBS };
			byte[][] signatureValueRef = new byte[][] { FSignatureValue };
			byte[][] signatureAlgRef = new byte[][] { FSignatureAlg };
			byte[][] signatureAlgParamsRef = new byte[][] { FSignatureAlgParams };
			SBUtils.releaseArrays(nonceRef, certIdRef, sigAlgorithmRef, sigValueRef, tbsRef, signatureValueRef, signatureAlgRef, signatureAlgParamsRef);
			FNonce = nonceRef[0];
			FCertIDdata = certIdRef[0];
			FSigAlgorithm = sigAlgorithmRef[0];
			FSigValue = sigValueRef[0];
			FTBS = tbsRef[0];
			FSignatureValue = signatureValueRef[0];
			FSignatureAlg = signatureAlgRef[0];
			FSignatureAlgParams = signatureAlgParamsRef[0];
		}
		super.Destroy();
	}

	/**
	 * Returns 0 with a signed reply in Reply.Value, or a nonzero code; some failures also write an
	 * error reply and others leave Reply untouched. It throws EElLicenseError when the license
	 * lacks the PKI feature.
	 */
	public final int processRequest(byte[] Request, TElOCSPServerReply Reply)
	{
		ProcessRequestVars vars = new ProcessRequestVars();

		byte[] r = new byte[0];
		byte[][] subtags = new byte[0][];
		byte[] TmpBuf = new byte[0];
		int result = 0;
		vars.owner = this;
		TElX509Certificate ResponderCert = null;
		int I = 0;
		int TmpBufSize = 0;
		int Index = 0;
		int SigAlg = 0;
		try
		{
			SBUtils.checkLicenseKey();
			{
				if (!SBUtils.getLicense().contains(TSBLicenseType.ltPKI))
				{
					throw(new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use."));
				}
			}

			// The request may come DER encoded or as base64 text
			TmpBufSize = (Request == null) ? 0 : Request.length;
			// UTF-16 base64 is tested first, then plain base64; anything else is copied as raw
			// DER. Decoding writes into a buffer the size of the input and is then cut to the
			// reported length. Example: 8 base64 characters fill an 8-byte buffer that is cut to
			// 6.
			if (!SBPEM.isBase64UnicodeSequence(Request))
			{
				if (!SBPEM.isBase64Sequence(Request))
					TmpBuf = SBUtils.cloneArray(Request);
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Request == null) ? 0 : Request.length], false, true);
					{
						byte[][] decodedOut = new byte[][] { TmpBuf };
						int[] decodedSize = new int[] { TmpBufSize };
						SBEncoding.base64Decode(Request, decodedOut, decodedSize);
						TmpBuf = decodedOut[0];
						TmpBufSize = decodedSize[0];
					}
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
				}
			}
			else
			{
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Request == null) ? 0 : Request.length], false, true);
				{
					byte[][] decodedOut = new byte[][] { TmpBuf };
					int[] decodedSize = new int[] { TmpBufSize };
					SBEncoding.base64UnicodeDecode(Request, decodedOut, decodedSize);
					TmpBuf = decodedOut[0];
					TmpBufSize = decodedSize[0];
				}
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
			}
			try
			{
				// These three checks return before Reply.Value is written, so the caller gets only
				// the code.
				if (getSigningCertStorage() == null)
				{
					result = 79873;
					return result;
				}
				if (FOnCertificateCheck.method.code == null)
				{
					result = 79876;
					return result;
				}
				if (((TmpBuf == null) ? 0 : TmpBuf.length) == 0)
				{
					result = 79875;
					return result;
				}
				ResponderCert = null;
				// The first certificate in the signing storage that has a private key becomes the
				// responder; if none has one, the result is 79873 with no reply.
				for (I = 0; I <= getSigningCertStorage().getCount() - 1; I++)
				{
					if (getSigningCertStorage().getCertificate(I).getPrivateKeyExists())
					{
						ResponderCert = getSigningCertStorage().getCertificate(I);
						break;
					}
				}
				vars.ResponderCert = ResponderCert;

				if (ResponderCert != null)
				{
					// Clears state left by a previous request so replies, nonce, signature and
					// request certificates come only from this one.
					FCertReplies = new byte[0][];
					FRequestCertificates.clear();
					FSignatureValue = new byte[0];
					FNonce = new byte[0];
					try
					{
						readRequestFromASN1(TmpBuf);
						// Must follow readRequestFromASN1, which sets FTBSOffset and FTBSSize
						// relative to TmpBuf.
						FTBS = (byte[])system.fpc_setlength_dynarr_generic(FTBS, new byte[FTBSSize], false, true);
						SBUtils.sbMove(TmpBuf, FTBSOffset, FTBS, 0, FTBSSize);
						// An unsigned request passes unless FSignatureRequired is set, while a
						// signed request is always verified; both failures reply with status 6 and
						// code 79879.
						if (((FSignatureValue == null) ? 0 : FSignatureValue.length) <= 0)
						{
							if (FSignatureRequired)
							{
								Reply.Value = SBOCSPServer.writeResponse(6, r);
								result = 79879;
								return result;
							}
						}
						else
						if (!validateSignature())
						{
							Reply.Value = SBOCSPServer.writeResponse(6, r);
							result = 79879;
							return result;
						}

						// Builds the response data in order: optional [0] version, responder ID,
						// producedAt, the sequence of replies and, when a nonce was received, [1]
						// extensions. Index marks the next free slot and the array grows by one
						// per element.
						Index = 0;
						subtags = new byte[0][];
						if ((FOptions & SBOCSPServer.osoIncludeVersion) == SBOCSPServer.osoIncludeVersion)
						{
							subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[Index + 1][], false, true);
							subtags[Index] = SBASN1.writeExplicit(SBASN1.writeInteger(0, (byte)2));
							Index++;
						}
						subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[Index + 1][], false, true);
						if (getResponderIdType() != 0)
							subtags[Index] = SBASN1.writePrimitive((byte)0xA2, SBASN1.writeOctetString(SBOCSPClient.publicKeyHash(ResponderCert)));
						else
							subtags[Index] = SBASN1.writePrimitive((byte)0xA1, SBOCSPServer.writeName(ResponderCert.getSubjectRDN()));
						Index++;
						subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[Index + 1][], false, true);
						FProducedAt = SBUtils.utcNow();
						subtags[Index] = SBASN1.writeGeneralizedTime(FProducedAt);
						Index++;
						subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[Index + 1][], false, true);
						subtags[Index] = SBASN1.writeArraySequence(FCertReplies);
						Index++;
						if (((FNonce == null) ? 0 : FNonce.length) > 0)
						{
							subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[Index + 1][], false, true);
							subtags[Index] = SBASN1.writePrimitive((byte)0xA1, SBOCSPServer.writeNonce(FNonce));
							Index++;
						}
						// subtags is reused for the outer structure: response data, signature
						// algorithm, signature and optional [0] certificates, so three or four
						// slots.
						r = SBASN1.writeArraySequence(subtags);
						if (!getIncludeCertificates())
							subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[3][], false, true);
						else
							subtags = (byte[][])system.fpc_setlength_dynarr_generic(subtags, new byte[4][], false, true);
						subtags[0] = r;
						// The same algorithm value selects the OID written here and the signer
						// used on the next line, so both always agree.
						SigAlg = adjustSignatureAlgorithm(vars);
						subtags[1] = SBOCSPServer.writeHashAlgorithm(SBConstants.getOIDByAlgorithm(SigAlg), ResponderCert.getKeyMaterial());
						// The signature covers the encoded response data in r, produced just
						// before subtags was reused.
						subtags[2] = SBASN1.writeBitString(calculateSignature(r, SigAlg, ResponderCert));
						if (getIncludeCertificates())
							subtags[3] = SBASN1.writePrimitive((byte)0xA0, writeCertificates());
						r = SBASN1.writeArraySequence(subtags);
						Reply.Value = SBOCSPServer.writeResponse(0, r);
						result = 0;
					}
					catch (Exception E)
					{
						if (SBUtils.defaultExceptionHandler(E))
							throw E;
						r = new byte[0];
						Reply.Value = SBOCSPServer.writeResponse(1, r);
						result = 79875;
					}

					// Reached after success or a handled exception; the early returns for a
					// missing or failed signature skip it, and the next call clears the list.
					FCertReplies = new byte[0][];
				}
				else
					result = 79873;
			}
			catch (EElOCSPParseError E)
			{
				result = E.getErrorCode();
				Reply.Value = SBOCSPServer.writeResponse(2, r);
			}
		}
		finally
		{
			{
				// The decoded buffer is released on every path, including the early returns.
				byte[][] tmpBufRef = new byte[][] { TmpBuf };
				SBUtils.releaseArray(tmpBufRef);
				TmpBuf = tmpBufRef[0];
			}
			r = new byte[0];
			subtags = new byte[0][];
		}
		return result;
	}

	/**
	 * Returns the configured FSignatureAlgorithm or, for the automatic value, a code based on the
	 * responder key class: RSA gives 3, DSA gives 5, ElGamal gives 14 and EC gives 15. Other key
	 * classes keep 32767. ResponderCert must be set in parent.
	 */
	public static final int adjustSignatureAlgorithm(ProcessRequestVars parent)
	{
		int result = 0;

		// 32767 means the algorithm is chosen by the responder key type
		if (parent.owner.FSignatureAlgorithm == 32767)
		{
			if (parent.ResponderCert.getKeyMaterial() instanceof TElRSAKeyMaterial)
				result = 3;
			else
			if (parent.ResponderCert.getKeyMaterial() instanceof TElDSAKeyMaterial)
				result = 5;
			else
			if (parent.ResponderCert.getKeyMaterial() instanceof TElElGamalKeyMaterial)
				result = 14;
			else
			if (parent.ResponderCert.getKeyMaterial() instanceof TElECKeyMaterial)
				result = 15;
			else
				result = 32767;
		}
		else
			result = parent.owner.FSignatureAlgorithm;
		return result;
	}

	public short getResponderIdType()
	{
		short result = 0;

		result = FResponderIdType;
		return result;
	}

	public void setResponderIdType(short __fpc_newval__)
	{
		FResponderIdType = __fpc_newval__;
	}

	/**
	 * Returns the live storage, which each processRequest call clears and refills.
	 */
	public TElMemoryCertStorage getRequestCertificates()
	{
		TElMemoryCertStorage result = null;

		result = FRequestCertificates;
		return result;
	}

	public int getSignatureAlgorithm()
	{
		int result = 0;

		result = FSignatureAlgorithm;
		return result;
	}

	public void setSignatureAlgorithm(int __fpc_newval__)
	{
		FSignatureAlgorithm = __fpc_newval__;
	}

	/**
	 * Holds the time of the most recent response; processRequest replaces it on every reply.
	 */
	public java.util.Date getProducedAt()
	{
		java.util.Date result = null;

		result = FProducedAt;
		return result;
	}

	public void setProducedAt(java.util.Date __fpc_newval__)
	{
		FProducedAt = __fpc_newval__;
	}

	public boolean getSignatureRequired()
	{
		boolean result = false;

		result = FSignatureRequired;
		return result;
	}

	public void setSignatureRequired(boolean __fpc_newval__)
	{
		FSignatureRequired = __fpc_newval__;
	}

	public int getOptions()
	{
		int result = 0;

		result = FOptions;
		return result;
	}

	public void setOptions(int __fpc_newval__)
	{
		FOptions = __fpc_newval__;
	}

	public int getIssuerHashAlgorithm()
	{
		int result = 0;

		result = FHashAlgorithm;
		return result;
	}

	public void setIssuerHashAlgorithm(int __fpc_newval__)
	{
		FHashAlgorithm = __fpc_newval__;
	}

	public TSBCertificateOCSPCheckEvent getOnCertificateCheck()
	{
		// Returns a new event object filled from the field, not the field itself.
		TSBCertificateOCSPCheckEvent result = new TSBCertificateOCSPCheckEvent();
		FOnCertificateCheck.fpcDeepCopy(result);
		return result;
	}

	public void setOnCertificateCheck(TSBCertificateOCSPCheckEvent __fpc_newval__)
	{
		// Copies the argument into the existing field object instead of keeping a reference to it.
		__fpc_newval__.fpcDeepCopy(FOnCertificateCheck);
	}

	public TSBOCSPSignatureValidateEvent getOnSignatureValidate()
	{
		TSBOCSPSignatureValidateEvent result = new TSBOCSPSignatureValidateEvent();
		FOnSignatureValidate.fpcDeepCopy(result);
		return result;
	}

	public void setOnSignatureValidate(TSBOCSPSignatureValidateEvent __fpc_newval__)
	{
		__fpc_newval__.fpcDeepCopy(FOnSignatureValidate);
	}

	// Locals of addToReply shared with revokedInfo
	static final class AddToReplyVars
	{
		/**
		 * Shares addToReply's one-element arrays, so revokedInfo reads the same element 0 values.
		 */
		int[] Reason;
		Date[] RevocationTime;
	}

	// Context of readRequestFromASN1 passed to raiseInvalidFormatException
	static final class ReadRequestVars
	{
	}

	// Locals of processRequest shared with adjustSignatureAlgorithm
	static final class ProcessRequestVars
	{
		/**
		 * Gives adjustSignatureAlgorithm access to FSignatureAlgorithm and to the responder
		 * certificate chosen in processRequest.
		 */
		TElOCSPServer owner;
		TElX509Certificate ResponderCert;
	}

	static
	{
			// Runs once when the class loads; the helper it calls has an empty body.
			fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any exception, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Generic erasure makes the cast unchecked, so any Throwable, checked or not, leaves here;
		// the declared return type lets callers write throw rethrow(...).
		throw (T)thrown;
	}

}
