package ObnoRix.Base;
import java.util.Date;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject {
	protected TElTBSCertificate FtbsCertificate;
	protected TElAlgorithmIdentifier FSignatureAlgorithm;
	protected byte[] FSignatureValue;
	protected TName FIssuerName;
	protected TName FSubjectName;
	protected int /* Integer */ FAllSize;
	protected TElCertificateExtensions FCertificateExtensions;
	protected TElRelativeDistinguishedName FIssuerRDN;
	protected TElRelativeDistinguishedName FSubjectRDN;
	protected TElPublicKeyMaterial FKeyMaterial;
	protected String FPKCS11Label;
	protected long FPKCS11Handle;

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
	
}
