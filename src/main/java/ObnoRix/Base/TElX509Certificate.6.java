package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject {

	/**
	 * When set, a key that fails to load in loadFromBufferPEM makes the whole call return that key
	 * error.
	 */
	protected boolean FReportErrorOnPartialLoad;
	protected TElPublicKeyMaterial FKeyMaterial;
	protected TElCustomCryptoProviderManager FCryptoProviderManager;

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

}
