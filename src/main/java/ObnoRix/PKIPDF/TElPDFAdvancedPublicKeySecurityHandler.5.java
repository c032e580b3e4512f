package ObnoRix.PKIPDF;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElClientTSPInfo;
import ObnoRix.Base.TElCustomCRLStorage;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElPKCS7Issuer;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBInteger;
import ObnoRix.PDF.EElPDFPublicKeySecurityHandlerError;
import ObnoRix.PDF.SBPDFCore;
import ObnoRix.PDF.SBPDFSecurity;
import ObnoRix.PDF.TElPDFArray;
import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PDF.TElPDFRef;
import ObnoRix.PDF.TElPDFSecurityHandler;
import ObnoRix.PDF.TElPDFStream;
import ObnoRix.PKI.TElCMSMessage;
import ObnoRix.PKI.TElSignedCMSMessage;
import org.freepascal.rtl.system;

/**
 * This handler reads PAdES signatures of four kinds, chosen by subfilter: basic, enhanced, legacy
 * SHA-1 and document timestamp. It merges revocation data from the CMS and from the document's DSS
 * dictionary.
 */
public class TElPDFAdvancedPublicKeySecurityHandler
	extends TElPDFPublicKeySecurityHandler
{
	protected TElSignedCMSMessage FCMS;
	protected TElMemoryStream FCMSStream;
	protected TElMemoryStream FCMSDataStream;
	protected TSBPAdESSignatureType FPAdESSignatureType;
	protected TElPDFPublicKeyRevocationInfo FDSSRevocationInfo;
	protected TElPDFPublicKeyRevocationInfo FCollectedRevocationInfo;
	protected boolean FAutoCollectRevocationInfo;
	protected boolean FCMSLoaded;
	protected boolean FLegacyNonDetachedSig;
	protected TElClientTSPInfo FDocTimestamp;


	/**
	 * Collects the signer certificate IDs and the timestamps of every
	 * signature in the CMS message.
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractSigningCertsInfoAndTimestamps($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		TElPKCS7Issuer certID = null;
		TElClientTSPInfo info = null;
		int index = 0;
		int timestampIndex = 0;
		
		// Drop existing certificate IDs
		((TElPDFPublicKeySecurityHandler) frame.$self).clearCertIDs();
		
		// Collecting certificate IDs and timestamps for each signer
		for (index = 0; index <= frame.$self.FCMS.getSignatureCount() - 1; index++)
		{
			// Extracting the signer's certificate ID...
			certID = new TElPKCS7Issuer();
			try 
			{
				certID.assign(frame.$self.FCMS.getSignature(index).getSigner());
				((TElPDFPublicKeySecurityHandler) frame.$self).FCertIDs.add(certID);
            } 
			catch (Exception e) 
			{
				// On success the list owns certID. Otherwise it is freed and skipped, unless the
				// default handler asks for the exception to be rethrown.
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				else
				{
					Object[] certHolder = new Object[] { certID };
					SBUtils.freeAndNil(certHolder);
					certID = (TElPKCS7Issuer) certHolder[0];
				}
			}
        	
			// Collecting the timestamps...
			for (timestampIndex = 0; timestampIndex <= frame.$self.FCMS.getSignature(index).getTimestampCount() - 1; timestampIndex++)
			{
				// On success the timestamp list owns each parsed timestamp. A failed parse frees
				// it, unless the handler rethrows.
				info = new TElClientTSPInfo();
					
					try
					{
						info.parseCMS(frame.$self.FCMS.getSignature(index).getTimestamp(timestampIndex).getCMS(), false);
						((TElPDFPublicKeySecurityHandler) frame.$self).FTimestamps.add(info);
                    } 
				catch (Exception e) 
				{
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					else
					{
						Object[] infoHolder = new Object[] { info };
						SBUtils.freeAndNil(infoHolder);
						info = (TElClientTSPInfo) infoHolder[0];
					}
				}
			}
		}
	}	
	
	/**
	 * Extract revocation information from a basic signature
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractRevocationInfoFromBasicSignature($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		byte[] cnt = new byte[0];
		int index = 0;
		
		try
		{
			// Searching the custom signed attributes collection for revocation info...
			for (index = 0; index <= frame.Sig.getCustomSignedAttributes().getCount() - 1; index++)
			{
				if (SBUtils.compareContent(frame.Sig.getCustomSignedAttributes().getAttribute(index), TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL)))
				{
					if (frame.Sig.getCustomSignedAttributes().getValue(index).getCount() > 0)
					{
						cnt = frame.Sig.getCustomSignedAttributes().getValue(index).getItem(0);
						((TElPDFPublicKeySecurityHandler )frame.$self).decodeRevocationInfo(cnt);
						// The first matching attribute wins, and signed attributes are searched
						// before unsigned ones. The finally block still releases cnt on this early
						// return.
						return;
					}
				}
			}

			// Searching the custom unsigned attributes collection for revocation info...
			for (index = 0; index <= frame.Sig.getCustomUnsignedAttributes().getCount() - 1; index++)
			{
				if (SBUtils.compareContent(frame.Sig.getCustomUnsignedAttributes().getAttribute(index), TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL)))
				{
					if (frame.Sig.getCustomUnsignedAttributes().getValue(index).getCount() > 0)
					{
						cnt = frame.Sig.getCustomUnsignedAttributes().getValue(index).getItem(0);
						((TElPDFPublicKeySecurityHandler )frame.$self).decodeRevocationInfo(cnt);
						return;
					}
				}
			}
		}
		finally
		{
			byte[][] cntHolder = new byte[][] { cnt };
			SBUtils.releaseArray(cntHolder);
			cnt = cntHolder[0];
		}		
	}	
	
	/**
	 * Extract revocation information from an advanced signature
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractRevocationInfoFromAdvancedSignature($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		TSBInteger respSize = new TSBInteger();
		byte[] respBuf = new byte[0];
		int index = 0;
		int idx = 0;
		
		try
		{
			// Extracting all certificates
			frame.$self.FCMS.extractAllCertificates(((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCertificates());
			// Extracting CRLs stored in the CMS message
			for (index = 0; index <= ((TElCustomCRLStorage )frame.$self.FCMS.getCRLs()).getCount() - 1; index++)
			{
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addCRL();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCRL(idx).assign(((TElCustomCRLStorage )frame.$self.FCMS.getCRLs()).getCRL(index));
			}
			// Extracting CRLs from the revocation values of the first signature
			for (index = 0; index <= frame.$self.FCMS.getSignature(0).getRevocationValues().getCRLCount() - 1; index++)
			{
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addCRL();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCRL(idx).assign(frame.$self.FCMS.getSignature(0).getRevocationValues().getCRL(index));
			}
			// Extracting OCSP responses
			for (index = 0; index <= frame.$self.FCMS.getSignature(0).getRevocationValues().getOCSPResponseCount() - 1; index++)
			{				
				// The OCSP response is saved twice. With the size reset to 0, the first save only
				// reports the needed length in respSize. The buffer is then sized to that, filled
				// by the second save, and trimmed to the length that call reports.
				TSBInteger.assign(0).fpcDeepCopy(respSize);
				frame.$self.getCMS().getSignature(0).getRevocationValues().getOCSPResponse(index).save(respBuf, 0, respSize);
				respBuf = (byte[])system.fpc_setlength_dynarr_generic(respBuf, new byte[TSBInteger.assign(respSize)], false, true);
				frame.$self.getCMS().getSignature(0).getRevocationValues().getOCSPResponse(index).save(respBuf, 0, respSize);
				respBuf = (byte[])system.fpc_setlength_dynarr_generic(respBuf, new byte[TSBInteger.assign(respSize)], false, true);
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addOCSPResponse();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.setOCSPResponse(idx, respBuf);
			}
		}
		finally
		{
			byte[][] respBufHolder = new byte[][] { respBuf };
			SBUtils.releaseArray(respBufHolder);
			respBuf = respBufHolder[0];
		}		

	}

	protected byte[] updateSignature(TSBBoolean signatureValueChanged, TSBBoolean documentChanged)
	{
		byte[] result = new byte[0];
		TElPDFPublicKeyRevocationInfo revInfo = null;
		
		super.FPDFFile = ((TElPDFSecurityHandler) this).FDocument.getPDFFile();
		
		// Both output flags start false. Only documentChanged can be set to true below.
		TSBBoolean.assign(false).fpcDeepCopy(signatureValueChanged);
		TSBBoolean.assign(false).fpcDeepCopy(documentChanged);

		// Null hash and zero count make loadCMS open the message without detached data.
		if (!FCMSLoaded)
			loadCMS(null, 0, 0);

		// The DSS entries are re-read from the current catalog before missing revocation data is
		// picked against them.
		extractRevocationInfoFromDSS(FDSSRevocationInfo);

		if (FAutoCollectRevocationInfo)
			validateChainAndCollectRevocationInfo(null);

		revInfo = new TElPDFPublicKeyRevocationInfo();
		try
		{
			pickMissingRevocationInfo(revInfo);
			// The document counts as changed only when something was actually appended to the DSS.
			if (appendRevocationInfoToDSS(revInfo, FCollectedRevocationInfo))
				TSBBoolean.assign(true).fpcDeepCopy(documentChanged);
		}
		finally
		{
			Object[] revInfoHolder = new Object[] { revInfo };
			SBUtils.freeAndNil(revInfoHolder);
			revInfo = (TElPDFPublicKeyRevocationInfo) revInfoHolder[0];
		}
		
		return result;
	}

	@Override
	protected void loadCustomSignatureProps(TElPDFDictionary dict, short signatureType)
	{
		super.loadCustomSignatureProps(dict, signatureType);
		// The subfilter fixes the PAdES type. adbe.pkcs7.sha1 marks content embedded in the CMS.
		// Any unlisted subfilter is rejected.
		if (SBUtils.compareStr(super.FSubfilter, "adbe.pkcs7.detached") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastBasic;
			FLegacyNonDetachedSig = false;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "adbe.pkcs7.sha1") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastBasic;
			FLegacyNonDetachedSig = true;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "ETSI.CAdES.detached") == 0)
		{
			// FLegacyNonDetachedSig keeps its previous value here. It is only consulted for basic
			// signatures.
			FPAdESSignatureType = TSBPAdESSignatureType.pastEnhanced;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "ETSI.RFC3161") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastDocumentTimestamp;
			// Document timestamps are parsed as a TSP token, and loadCMS still runs for them
			// below.
			loadTimestamp();
		}
		else
			throw new EElPDFAdvancedPublicKeySecurityHandlerError(721197, "Unsupported security handler subfilter (%s)", super.FSubfilter);

		// DSS revocation data and the CMS are loaded as soon as the signature dictionary is read.
		extractRevocationInfoFromDSS(FDSSRevocationInfo);
		loadCMS(null, 0, 0); 
	}

	@Override
	protected boolean getSignatureInfo(String[] header, String[] signerInfo, String[] algoInfo)
	{
	    boolean result = false;
	    
	    // Only basic and enhanced signatures carry signer info. Document timestamps give three
	    // empty strings and false.
	    if ((getPAdESSignatureType().fpcOrdinal() == TSBPAdESSignatureType.pastBasic.fpcOrdinal()) || (getPAdESSignatureType().fpcOrdinal() == TSBPAdESSignatureType.pastEnhanced.fpcOrdinal()))
	    {
	    	result = super.getSignatureInfo(header, signerInfo, algoInfo);
	    }
	    else
	    {
	    	header[0] = "";
	    	signerInfo[0] = "";
	    	algoInfo[0] = "";
	    	result = false;
	    }
	    
	    return result;
	}

	protected final void loadCMS(byte[] hash, int startIndex, int count)
	{
		$SBPAdES$$_fpc_nestedvars$95 frame = new $SBPAdES$$_fpc_nestedvars$95();

		byte[] sigBuffer = new byte[0];
		TElASN1ConstrainedTag tag = null;
		int sigSize = 0;

		try
		{
			tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				// Only the first complete ASN.1 element of the signature buffer counts. Any bytes
				// after it are left out of sigBuffer. A result of -1 means no element could be
				// parsed.
				sigSize = tag.loadFromBufferSingle(super.FSignature);
				if (sigSize == -1)
					throw new EElPDFPublicKeySecurityHandlerError(721415, "Invalid CMS data");
			}
			finally
			{
				Object[] tagHolder = new Object[] { tag };
				SBUtils.freeAndNil(tagHolder);
				tag = (TElASN1ConstrainedTag) tagHolder[0];
			}
			sigBuffer = (byte[])system.fpc_setlength_dynarr_generic(sigBuffer, new byte[sigSize], false, true);
			SBUtils.sbMove(super.FSignature, 0, sigBuffer, 0, sigSize);

			$loadCMS$475$writeContentToStream(frame, sigBuffer, 0, sigSize, FCMSStream);

			// Detached data is supplied only when bytes were passed in (count > 0). It is never
			// supplied for a document timestamp or for a legacy adbe.pkcs7.sha1 signature, whose
			// content sits inside the CMS. Otherwise the message is opened from the CMS stream
			// alone.
			if ((count > 0) && (FPAdESSignatureType.fpcOrdinal() != TSBPAdESSignatureType.pastDocumentTimestamp.fpcOrdinal()) && !((FPAdESSignatureType.fpcOrdinal() == TSBPAdESSignatureType.pastBasic.fpcOrdinal()) && FLegacyNonDetachedSig))
			{
				// Writing the detached data to the data stream
				$loadCMS$475$writeContentToStream(frame, hash, startIndex, count, FCMSDataStream);
				{
					((TElCMSMessage )FCMS).open(FCMSStream, FCMSDataStream, 0, 0);
					// the data stream holds a hash rather than the content itself
					((TElCMSMessage )FCMS).getContent().setContentIsHash(true);
				}
			}
			else
				((TElCMSMessage )FCMS).open(FCMSStream, null, 0, 0);

			// Later steps read getSignature(0), so a message with no signatures is rejected here.
			if (FCMS.getSignatureCount() < 1)
				throw new EElPDFAdvancedPublicKeySecurityHandlerError(721410, "Signature not found");
		  
			// A document timestamp's hash algorithm was already set by loadTimestamp and must not
			// be overwritten.
			if (FPAdESSignatureType.fpcOrdinal() != TSBPAdESSignatureType.pastDocumentTimestamp.fpcOrdinal())
				super.FHashAlgorithm = FCMS.getSignature(0).getDigestAlgorithm();
		
			// This is set before certificate extraction, so a failure there does not cause a
			// reload through updateSignature.
			FCMSLoaded = true;

			FCMS.extractAllCertificates(super.FCertificates);
		}
		finally
		{
			byte[][] sigBufferHolder = new byte[][] { sigBuffer };
			SBUtils.releaseArray(sigBufferHolder);
			sigBuffer = sigBufferHolder[0];
		}
	}

	public static final void $loadCMS$475$writeContentToStream($SBPAdES$$_fpc_nestedvars$95 frame, byte[] buffer, int startIndex, int size, TElMemoryStream stream)
	{
		// The streams are reused across loads, so old content is cut off first. The position is
		// reset so the CMS open reads from the start.
		stream.setLength(0);
		stream.write(buffer, startIndex, size);
		stream.setPosition(0);
	}

	protected final void loadTimestamp()
	{
		byte[] buf = new byte[0];
		TElASN1ConstrainedTag tag = null;
		int sigSize = 0;
		int r = 0;

		try
		{
			tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				sigSize = tag.loadFromBufferSingle(super.FSignature);
				if (sigSize == -1)
					throw new EElPDFAdvancedPublicKeySecurityHandlerError(721199, "Invalid PKCS#7 data");
			}
			finally
			{
				Object[] tagHolder = new Object[] { tag };
				SBUtils.freeAndNil(tagHolder);
				tag = (TElASN1ConstrainedTag) tagHolder[0];
			}
			buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[sigSize], false, true);
			SBUtils.sbMove(super.FSignature, 0, buf, 0, sigSize);

			r = FDocTimestamp.parseCMS(buf);
			// A nonzero parse result is passed into the exception as its error code.
			if (r != 0)
				throw new EElPDFAdvancedPublicKeySecurityHandlerError(721414, r, "Invalid TSP data");

			super.FHashAlgorithm = FDocTimestamp.getHashAlgorithm();
		}
		finally
		{
			byte[][] bufHolder = new byte[][] { buf };
			SBUtils.releaseArray(bufHolder);
			buf = bufHolder[0];
		}
	}

	protected final void extractRevocationInfoFromDSS(TElPDFPublicKeyRevocationInfo revInfo)
	{
		byte[] value = new byte[0];
		TElPDFDictionary cat = null;
		TElPDFDictionary dssDict = null;
		TElPDFArray arr = null;
		int index = 0;
		TElX509Certificate cert = null;
		TElCertificateRevocationList crl = null;
		int idx = 0;
		

		try
		{
			// The target is emptied first, so calling this again replaces entries instead of
			// adding to them.
			revInfo.clear();

			cat = ((TElPDFSecurityHandler) this).getDocumentCatalog();
			dssDict = SBPDFCore.getDictionaryObjectFromDictionary(cat, "DSS", false);
			if (dssDict != null)
			{
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "Certs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						// Only indirect references that resolve to a stream are read. Direct
						// objects and dangling references are skipped silently. The same rule
						// holds for the OCSPs and CRLs arrays.
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							cert = new TElX509Certificate(null);
							try
							{
								try
								{
									cert.loadFromBuffer(value, 0, (value != null ? value.length : 0));
									revInfo.getCertificates().add(cert, true);
								}
								catch (Exception e)
								{
									// A certificate that fails to load is dropped, and the loop
									// goes on with the next entry.
									if (SBUtils.defaultExceptionHandler(e))
										throw e;
									// Continue with other values
								}
							}
							finally 
							{
								Object[] certHolder = new Object[] { cert };
								SBUtils.freeAndNil(certHolder);
								cert = (TElX509Certificate) certHolder[0];
							}
						}
					}
				}
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "OCSPs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							idx = revInfo.addOCSPResponse();
							// OCSP responses are stored as raw bytes without being parsed, so
							// malformed entries are kept.
							revInfo.setOCSPResponse(idx, value);
						}
					}
				}
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "CRLs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							crl = new TElCertificateRevocationList(null);
							try
							{
								try
								{
									crl.loadFromBuffer(value);
									idx = revInfo.addCRL();
									// The parsed CRL is copied into a new slot, because the local
									// instance is freed in the finally block.
									revInfo.getCRL(idx).assign(crl);
								}
								catch (Exception e)
								{
									if (SBUtils.defaultExceptionHandler(e))
										throw e;
									// Continue with other values
								}
							}
							finally 
							{
								Object[] crlHolder = new Object[] { crl };
								SBUtils.freeAndNil(crlHolder);
								crl = (TElCertificateRevocationList) crlHolder[0];
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] valueHolder = new byte[][] { value };
			SBUtils.releaseArray(valueHolder);
			value = valueHolder[0];
		}
	}


}
