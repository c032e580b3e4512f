/*
 * Decrypts PKCS#7 messages into a byte buffer or an output stream. Enveloped data is unlocked with
 * a private-key certificate from an attached storage, and encrypted data with a caller-supplied
 * symmetric key. Each public decrypt overload resets the per-call results, parses the message and
 * checks its content type. For enveloped data it records the recipient issuers, copies the
 * originator certificates, CRLs and unprotected attributes, and walks the storage for a
 * certificate whose key can be recovered. Every successful path ends in decryptContent, which
 * picks the cipher mode and IV from the algorithm parameters and streams each encrypted part
 * through the cipher in 32 KiB chunks. Results come back as integer codes, and OutSize reports the
 * needed size when a buffer is too small; the algorithm, key size, used certificate index and
 * recipient IDs stay readable through the getters afterwards.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageDecryptor extends TElMessageProcessor 
{
	/**
	 * Certificates searched for a recipient match. The caller assigns this storage, and Destroy
	 * only drops the reference without freeing it, so the caller keeps ownership. While it is
	 * null, the enveloped-data overloads return 8194.
	 */
	TElCustomCertStorage FCertStorage;
	/**
	 * Algorithm code derived from the content encryption OID of the last decrypted content. It
	 * holds 0xffff until decryptContent first runs, and there it selects the cipher mode and how
	 * the IV is obtained.
	 */
	int FAlgorithm;
	/**
	 * Key length in bits, taken from the byte length of the key passed to decryptContent; it is 0
	 * when that key array is empty.
	 */
	int FBitsInKey;
	/**
	 * Storage index of the certificate that unlocked the last enveloped message. Every decrypt
	 * overload resets it to -1, and it stays -1 after a failure or on the key-based paths.
	 */
	int FUsedCertificate;
	/**
	 * Owned copies of each recipient's issuer and serial number, rebuilt by extractRecipientIDs
	 * and freed item by item in clearCertIDs.
	 */
	ArrayList FCertIDs;
	/**
	 * Handler invoked by extractRecipientIDs once per parsed enveloped message; it is skipped
	 * while its method code is null.
	 */
	TSBCertIDsEvent FOnCertIDs = new TSBCertIDsEvent();
	/**
	 * Option bits. Bit 1 is read only by the certificate-based buffer overload.
	 */
	short FDecryptionOptions;
	/**
	 * Originator certificates and CRLs are copied out of the message by extractOtherInfo, so they
	 * outlive the freed message. Every decrypt overload clears them first.
	 */
	TElMemoryCertStorage FOriginatorCertificates;
	TElMemoryCRLStorage FOriginatorCRLs;
	TElPKCS7Attributes FUnprotectedAttributes;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Decrypts every encrypted part of Content, into OutStream when it is non-null and otherwise
	 * into OutBuffer. It returns false on unusable parameters or a swallowed exception. Supplied
	 * KeyMaterial is used with its key and IV as they are and stays the caller's to free.
	 * Otherwise a temporary one is built from Key plus an IV parsed from the algorithm parameters
	 * and freed in the finally block. In buffer mode OutSize is the capacity on entry and the
	 * produced plaintext length on success.
	 */
	protected final boolean decryptContent(TElPKCS7EncryptedContent Content, byte[] Key, TElSymmetricKeyMaterial KeyMaterial, byte[] OutBuffer, TSBInteger OutSize, TElStream OutStream)
	{
		boolean result = false;
		byte[] IV;
		byte[] InBuf;
		byte[] OutBuf;
		byte[] GOSTParamSet;
		TElSymmetricCryptoFactory Factory;
		TElSymmetricCrypto Crypto;
		boolean ExternalKeyMaterialUsed;
		int PartIndex;
		int I;
		int ChunkOutSize;
		long BRead;
		long CurrOffset;
		long iToRead;
		long iCurrOffset;
		long iMaxOffs = 0L;
		TSBSymmetricCryptoMode Mode;
		IV = new byte[0];
		InBuf = new byte[0];
		OutBuf = new byte[0];
		GOSTParamSet = new byte[0];
		result = false;
		Factory = null;
		Crypto = null;
		ExternalKeyMaterialUsed = false;
		PartIndex = 0;
		ChunkOutSize = 0;
		BRead = 0;
		CurrOffset = 0;
		iToRead = 0;
		iCurrOffset = 0;
		Mode = TSBSymmetricCryptoMode.cmDefault;
		// Buffer mode only: the summed ciphertext size of all parts is the capacity required. For
		// parts of 1000 and 24 bytes and OutSize 512, OutSize becomes 1024 and false is returned
		// before any cipher is created, so the caller can retry with a larger buffer.
		if (OutStream == null)
		{
			iToRead = 0;
			int tmpInt = Content.getEncryptedContentPartCount() - 1;
			for (I = 0; I <= tmpInt; I++)
				iToRead += Content.getEncryptedContentPart(I).getSize();
			if (TSBInteger.greater(TSBInteger.assign((int)(iToRead)), OutSize))
			{
				TSBInteger.assign((int)(iToRead)).fpcDeepCopy(OutSize);
				result = false;
				return result;
			}
		}
		FAlgorithm = SBConstants.getAlgorithmByOID(Content.getContentEncryptionAlgorithm(), false);
		// Bytes to bits: a 16-byte key gives 128.
		FBitsInKey = (Key != null ? Key.length : 0) << 3;
		if (KeyMaterial == null)
			ExternalKeyMaterialUsed = false;
		else
			ExternalKeyMaterialUsed = true;
		result = false;
		try
		{
			Factory = new TElSymmetricCryptoFactory();
			try
			{
				Factory.setCryptoProviderManager(FCryptoProviderManager);
				// Cipher mode follows the algorithm code: 28707 uses 8-bit CFB, 28673 the cipher's
				// default mode, and every other code CBC.
				if (FAlgorithm == 28707)
				{
					Mode = TSBSymmetricCryptoMode.cmCFB8;
				}
				else
				{
					if (FAlgorithm == 28673)
					{
						Mode = TSBSymmetricCryptoMode.cmDefault;
					}
					else
					{
						Mode = TSBSymmetricCryptoMode.cmCBC;
					}
				}
				Crypto = Factory.createInstance(Content.getContentEncryptionAlgorithm(), Mode);
			}
			finally
			{
				// The factory is only needed to create the cipher, so it is freed here whether or
				// not createInstance succeeded.
				Object[] tempVar = new Object[1];
				tempVar[0] = Factory;
				SBUtils.freeAndNil(tempVar);
				Factory = (TElSymmetricCryptoFactory)tempVar[0];
			}
			// A null cipher skips decryption entirely, and result stays false.
			if (Crypto != null)
			{
				try
				{
					if (KeyMaterial == null)
						KeyMaterial = new TElSymmetricKeyMaterial(null);
					try
					{
						// Caller-supplied key material already carries its key and IV, so none of
						// the parameter parsing below runs for it.
						if (!ExternalKeyMaterialUsed)
						{
							KeyMaterial.setKey(Key);
							// The 28707 algorithm takes both its IV and its parameter set from the
							// ASN.1 parameters and runs with key meshing. A parse failure returns
							// false, and the finally blocks still free the temporary key material
							// and the cipher.
							if (FAlgorithm == 28707)
							{
								byte[][] tempVar1 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempVar1, 0);
								tempVar1[0] = GOSTParamSet;
								byte[][] tempVar2 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempVar2, 0);
								tempVar2[0] = IV;
								boolean paramsExtracted = extractGOSTKeyParameters(Content, tempVar1, tempVar2);
								GOSTParamSet = tempVar1[0];
								IV = tempVar2[0];
								if (!paramsExtracted)
									return result;
								((TElGOST28147SymmetricCrypto)Crypto).setParamSet(GOSTParamSet);
								((TElGOST28147SymmetricCrypto)Crypto).setUseKeyMeshing(true);
							}
							else
							{
								if ((FAlgorithm == 28673) || (FAlgorithm == 28676))
								{
									// 28673 runs with an empty IV. 28676 needs the IV and the
									// key-length check done by extractRC2KeyParameters.
									if (FAlgorithm != 28676)
									{
										IV = new byte[0];
									}
									else
									{
										byte[][] tempVar = new byte[1][];
										system.fpc_initialize_array_dynarr(tempVar, 0);
										tempVar[0] = IV;
										boolean paramsExtracted = extractRC2KeyParameters(Content, Key, tempVar);
										IV = tempVar[0];
										if (!paramsExtracted)
											return result;
									}
								}
								else
								{
									// the IV is taken from the tail of the algorithm parameters
									if ((Content.getContentEncryptionAlgorithmParams() != null ? Content.getContentEncryptionAlgorithmParams().length : 0) < Crypto.getBlockSize())
										return result;
									// Example: with 18 parameter bytes and a 16-byte block, bytes
									// 2 to 17 become the IV. Parameters shorter than one block
									// were rejected just above.
									IV = (byte[])system.fpc_setlength_dynarr_generic(IV, new byte[Crypto.getBlockSize()], false, true);
									SBUtils.sbMove(Content.getContentEncryptionAlgorithmParams(), (Content.getContentEncryptionAlgorithmParams() != null ? Content.getContentEncryptionAlgorithmParams().length : 0) - Crypto.getBlockSize(), IV, 0, Crypto.getBlockSize());
								}
							}
							KeyMaterial.setIV(IV);
						}
						Crypto.setKeyMaterial(KeyMaterial);
						// PKCS5 padding is set for every mode chosen above, the 8-bit CFB one
						// included.
						Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
						// The progress handler is bound by method name and parameter types, so
						// decryptProgressFunc must keep exactly this name and signature.
						Class[] tempVar8 = new Class[4];
						tempVar8[0] = TObject.class;
						tempVar8[1] = long.class;
						tempVar8[2] = long.class;
						tempVar8[3] = TSBBoolean.class;
						Crypto.setOnProgress((TSBProgressEvent) new TSBProgressEvent(this, "decryptProgressFunc", tempVar8));
						Crypto.initializeDecryption();
						// Reads and cipher output both go through 32768-byte buffers, so memory
						// use does not grow with message size. The length of OutBuf is the output
						// capacity handed to decryptUpdate.
						InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf, new byte[32768], false, true);
						OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[32768], false, true);
						iCurrOffset = 0;
						iMaxOffs = 0;
						// iMaxOffs is the total ciphertext size, used as the progress total.
						// iCurrOffset counts the plaintext bytes produced, and it is also the
						// write offset into OutBuffer.
						int tmpInt = Content.getEncryptedContentPartCount() - 1;
						for (I = 0; I <= tmpInt; I++)
							iMaxOffs += Content.getEncryptedContentPart(I).getSize();
						int tmpInt1 = Content.getEncryptedContentPartCount() - 1;
						for (PartIndex = 0; PartIndex <= tmpInt1; PartIndex++)
						{
							CurrOffset = 0;
							// Each part is read from its own offset CurrOffset, starting at zero,
							// until that offset reaches the part's size. Parts are fed in index
							// order into one running cipher state, with no reinitialization
							// between them.
							while (!(Content.getEncryptedContentPart(PartIndex).getSize() <= CurrOffset))
							{
								BRead = TSBInteger.assign_2(Content.getEncryptedContentPart(PartIndex).read(InBuf, 0, InBuf != null ? InBuf.length : 0, CurrOffset));
								CurrOffset += BRead;
								ChunkOutSize = (OutBuf != null ? OutBuf.length : 0);
								byte[][] tempVar10 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempVar10, 0);
								tempVar10[0] = OutBuf;
								// decryptUpdate receives OutBuf through a holder and may hand back
								// a different array, so OutBuf is read back before use.
								// ChunkOutSize becomes the number of plaintext bytes actually
								// produced, which can differ from BRead.
								ChunkOutSize = Crypto.decryptUpdate(InBuf, 0, (int)(BRead), tempVar10, 0, ChunkOutSize);
								OutBuf = tempVar10[0];
								if (OutStream != null)
									OutStream.write(OutBuf, 0, ChunkOutSize);
								else
									SBUtils.sbMove(OutBuf, 0, OutBuffer, (int)(iCurrOffset), ChunkOutSize);
								iCurrOffset += ChunkOutSize;
								// A false from doProgress raises the cancellation error; like any
								// other exception, it ends in the outer catch.
								if (!doProgress(iMaxOffs, iCurrOffset))
									raiseCancelledByUserError();
							}
						}
						ChunkOutSize = (OutBuf != null ? OutBuf.length : 0);
						byte[][] tempVar12 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempVar12, 0);
						tempVar12[0] = OutBuf;
						// finalizeDecryption flushes whatever the cipher still holds. Its output
						// is appended after the streamed chunks at the same running offset.
						ChunkOutSize = Crypto.finalizeDecryption(tempVar12, 0, ChunkOutSize);
						OutBuf = tempVar12[0];
						if (OutStream != null)
							OutStream.write(OutBuf, 0, ChunkOutSize);
						else
							SBUtils.sbMove(OutBuf, 0, OutBuffer, (int)(iCurrOffset), ChunkOutSize);
						iCurrOffset += ChunkOutSize;
						// Only buffer mode reports the plaintext length back; stream callers pass
						// a throwaway value that is not written.
						if (OutStream == null)
							TSBInteger.assign((int)(iCurrOffset)).fpcDeepCopy(OutSize);
						result = true;
					}
					finally
					{
						// Temporary key material built above is freed here, but supplied material
						// is left for the caller. The chunk buffers are released on every exit,
						// success or failure.
						if (!ExternalKeyMaterialUsed)
						{
							Object[] tempVar18 = new Object[1];
							tempVar18[0] = KeyMaterial;
							SBUtils.freeAndNil(tempVar18);
							KeyMaterial = (TElSymmetricKeyMaterial)tempVar18[0];
						}
						byte[][] tempVar20 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempVar20, 0);
						tempVar20[0] = InBuf;
						byte[][] tempVar22 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempVar22, 0);
						tempVar22[0] = OutBuf;
						SBUtils.releaseArrays(tempVar20, tempVar22);
						InBuf = tempVar20[0];
						OutBuf = tempVar22[0];
					}
				}
				finally
				{
					Object[] tempVar23 = new Object[1];
					tempVar23[0] = Crypto;
					SBUtils.freeAndNil(tempVar23);
					Crypto = (TElSymmetricCrypto)tempVar23[0];
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions, cancellation included, become a false result unless the default handler
			// asks for them to be rethrown.
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
		return result;
	}

	/**
	 * Maps the version INTEGER content read by extractRC2KeyParameters to a key length in bits
	 * through a lookup table. An empty identifier uses entry 0, and a one-byte identifier indexes
	 * by that byte. A longer one uses only its last byte, so content {0x00, 0xA0} indexes entry
	 * 160.
	 */
	protected final int getRC2KeyLengthByIdentifier(byte[] Id)
	{
		int result = 0;
		if ((Id != null ? Id.length : 0) <= 1)
		{
			if ((Id != null ? Id.length : 0) != 1)
				result = SBMessages.RC2Identifiers2KeyLength[0] & 0xff;
			else
				result = SBMessages.RC2Identifiers2KeyLength[Id[0] & 0xff] & 0xff;
		}
		else
		{
			result = SBMessages.RC2Identifiers2KeyLength[Id[(Id != null ? Id.length : 0) - 1] & 0xff] & 0xff;
		}
		return result;
	}

	/**
	 * Frees each issuer copy before emptying the list, since the list holds the only references
	 * this class keeps.
	 */
	protected final void clearCertIDs()
	{
		int i;
		int tmpInt = FCertIDs.getCount() - 1;
		for (i = 0; i <= tmpInt; i++)
		{
			((TElPKCS7Issuer)(FCertIDs.getItem(i))).Free();
		}
		FCertIDs.clear();
	}

	/**
	 * Finds the first recipient, in recipient order, that matches a storage certificate holding a
	 * private key, scanning certificates from CertIndex[0] upward for every recipient. On a match,
	 * the recipient and the certificate index are written back through the one-element arrays, and
	 * null means no match at or after that index. Callers retry after a failed key recovery by
	 * raising CertIndex, so certificates below it are not visited again.
	 */
	protected final TElX509Certificate findRecipientCertificate(TElPKCS7Message Msg, TElPKCS7Recipient[] Recipient, int[] CertIndex)
	{
		TElX509Certificate result = null;
		int i;
		int j;
		result = null;
		int tmpInt = Msg.getEnvelopedData().getRecipientCount() - 1;
		for (i = 0; i <= tmpInt; i++)
		{
			int tmpInt1 = FCertStorage.getCount() - 1;
			for (j = CertIndex[0]; j <= tmpInt1; j++)
			{
				if (FCertStorage.getCertificate(j).getPrivateKeyExists() && SBMessages.certCorrespondsToIssuer(FCertStorage.getCertificate(j), Msg.getEnvelopedData().getRecipient(i).getIssuer()))
				{
					result = FCertStorage.getCertificate(j);
					Recipient[0] = Msg.getEnvelopedData().getRecipient(i);
					CertIndex[0] = j;
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Replaces FCertIDs with copies of every recipient's issuer name (OIDs, values, tags, groups)
	 * and serial number, so the IDs stay usable after the parsed message is freed. The OnCertIDs
	 * handler, when assigned, sees the list before any certificate lookup happens.
	 */
	protected final void extractRecipientIDs(TElPKCS7Message Msg)
	{
		int i;
		int j;
		TElPKCS7Issuer Issuer;
		Issuer = null;
		clearCertIDs();
		int tmpInt = Msg.getEnvelopedData().getRecipientCount() - 1;
		for (i = 0; i <= tmpInt; i++)
		{
			Issuer = new TElPKCS7FakedIssuer();
			Issuer.setSerialNumber(Msg.getEnvelopedData().getRecipient(i).getIssuer().getSerialNumber());
			Issuer.getIssuer().setCount(Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getCount());
			int tmpInt1 = Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getCount() - 1;
			for (j = 0; j <= tmpInt1; j++)
			{
				Issuer.getIssuer().setOID(j, SBUtils.cloneArray(Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getOID(j)));
				Issuer.getIssuer().setValue(j, SBUtils.cloneArray(Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getValue(j)));
				Issuer.getIssuer().setTag(j, (byte)(Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getTag(j) & 0xff));
				Issuer.getIssuer().setGroup(j, Msg.getEnvelopedData().getRecipient(i).getIssuer().getIssuer().getGroup(j));
			}
			FCertIDs.add_2(Issuer);
		}
		if (((TSBCertIDsEvent) FOnCertIDs).method.code != null)
			((TSBCertIDsEvent) FOnCertIDs).invoke(this, FCertIDs);
	}

	/**
	 * Appends the message's originator certificates and CRLs to the fields, which the decrypt
	 * overloads have already emptied, and copies the unprotected attributes across.
	 */
	protected final void extractOtherInfo(TElPKCS7Message Msg)
	{
		int i;
		int tmpInt = Msg.getEnvelopedData().getOriginatorCertificates().getCount() - 1;
		for (i = 0; i <= tmpInt; i++)
		{
			FOriginatorCertificates.add(Msg.getEnvelopedData().getOriginatorCertificates().getCertificate(i), true);
		}
		int tmpInt1 = Msg.getEnvelopedData().getOriginatorCRLs().getCount() - 1;
		for (i = 0; i <= tmpInt1; i++)
		{
			FOriginatorCRLs.add(Msg.getEnvelopedData().getOriginatorCRLs().getCRL(i));
		}
		Msg.getEnvelopedData().getUnprotectedAttributes().copy(FUnprotectedAttributes);
	}

	/**
	 * Forwards cipher progress to OnProgress, with this decryptor as sender. Cancel is reset to
	 * false first, so it only ends true when the handler sets it.
	 */
	protected final void decryptProgressFunc(TObject Sender, long Total, long Current, TSBBoolean Cancel)
	{
		TSBBoolean.assign(false).fpcDeepCopy(Cancel);
		if (((TSBProgressEvent) FOnProgress).method.code != null)
			((TSBProgressEvent) FOnProgress).invoke(this, Total, Current, Cancel);
	}

	// The parameters are either a bare IV octet string or a SEQUENCE { INTEGER version, OCTET STRING iv }
	protected final boolean extractRC2KeyParameters(TElPKCS7EncryptedContent Content, byte[] Key, byte[][] IV)
	{
		boolean result = false;
		TElASN1ConstrainedTag Tag;
		TElASN1SimpleTag STag;
		int Tmp;
		Tag = null;
		STag = null;
		Tmp = 0;
		result = false;
		Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// The IV holder is sized to 8 bytes up front, so an 8-byte array is present in it even
			// when parsing fails.
			IV[0] = (byte[])system.fpc_setlength_dynarr_generic(IV[0], new byte[8], false, true);
			if (!(Tag.loadFromBuffer(Content.getContentEncryptionAlgorithmParams())) || (Tag.getCount() < 1))
				return result;
				else
					if (!(Tag.getField(0).getIsConstrained()))
					{
						// Bare form: one OCTET STRING (tag 4) of exactly 8 bytes. It is only
						// accepted when the key is exactly 4 bytes long.
						STag = (TElASN1SimpleTag)(Tag.getField(0));
						if ((STag.getTagId() & 0xff) != 4)
							return result;
						if ((STag.getContent() != null ? STag.getContent().length : 0) != 8)
							return result;
						if ((Key != null ? Key.length : 0) != 4)
							return result;
						SBUtils.sbMove(STag.getContent(), 0, IV[0], 0, 8);
						result = true;
					}
					else
					{
						// SEQUENCE form (tag 48): exactly two primitive children, an INTEGER (tag
						// 2) version and an 8-byte OCTET STRING IV.
						if ((Tag.getField(0).getTagId() & 0xff) != 48)
							return result;
						if (((TElASN1ConstrainedTag)(Tag.getField(0))).getCount() != 2)
							return result;
						if (((TElASN1ConstrainedTag)(Tag.getField(0))).getField(0).getIsConstrained() || ((TElASN1ConstrainedTag)(Tag.getField(0))).getField(1).getIsConstrained())
							return result;
						STag = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(Tag.getField(0))).getField(0));
						if ((STag.getTagId() & 0xff) != 2)
							return result;
						// The table yields bits, and the shift by 3 turns them into bytes. For
						// instance, a version mapping to 128 bits requires a 16-byte key, and any
						// other key length returns false.
						Tmp = getRC2KeyLengthByIdentifier(STag.getContent()) >>> 3;
						STag = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(Tag.getField(0))).getField(1));
						if ((STag.getTagId() & 0xff) != 4)
							return result;
						if ((STag.getContent() != null ? STag.getContent().length : 0) != 8)
							return result;
						if ((Key != null ? Key.length : 0) != Tmp)
							return result;
						SBUtils.sbMove(STag.getContent(), 0, IV[0], 0, 8);
						result = true;
					}
		}
		finally
		{
			Object[] tempVar24 = new Object[1];
			tempVar24[0] = Tag;
			SBUtils.freeAndNil(tempVar24);
			Tag = (TElASN1ConstrainedTag)tempVar24[0];
		}
		return result;
	}

	/**
	 * Accepts parameters that parse to exactly one constructed element holding two children. The
	 * first, an OCTET STRING (tag 4), is returned as the IV; the second, an OBJECT IDENTIFIER (tag
	 * 6), is returned as the parameter set. Any other shape returns false and leaves both holders
	 * unchanged.
	 */
	protected final boolean extractGOSTKeyParameters(TElPKCS7EncryptedContent Content, byte[][] ParamSet, byte[][] IV)
	{
		boolean result = false;
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag cTag;
		Tag = null;
		cTag = null;
		result = false;
		// The parsed ASN.1 tree is freed in the finally block on every return path.
		Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!(Tag.loadFromBuffer(Content.getContentEncryptionAlgorithmParams())) || (Tag.getCount() != 1) || !(Tag.getField(0).getIsConstrained()))
				return result;
				else
					cTag = (TElASN1ConstrainedTag)(Tag.getField(0));
					if (!(cTag.getCount() == 2) || !(cTag.getField(0).checkType((byte)4, false)) || !(cTag.getField(1).checkType((byte)6, false)))
						return result;
						else
							IV[0] = ((TElASN1SimpleTag)(cTag.getField(0))).getContent();
							ParamSet[0] = ((TElASN1SimpleTag)(cTag.getField(1))).getContent();
							result = true;
		}
		finally
		{
			Object[] tempVar25 = new Object[1];
			tempVar25[0] = Tag;
			SBUtils.freeAndNil(tempVar25);
			Tag = (TElASN1ConstrainedTag)tempVar25[0];
		}
		return result;
	}

	public final void setCertStorage(TElCustomCertStorage Value)
	{
		FCertStorage = Value;
	}

	public final int getCertIDCount()
	{
		int result = 0;
		result = FCertIDs.getCount();
		return result;
	}

	public final int getUsedCertificate()
	{
		int result = 0;
		result = FUsedCertificate;
		return result;
	}

	public final TElPKCS7Issuer getCertID(int Index)
	{
		TElPKCS7Issuer result = null;
		// Out-of-range indexes, negative ones included, yield null rather than an exception.
		if ((Index < 0) || (FCertIDs.getCount() <= Index))
			result = null;
		else
			result = (TElPKCS7Issuer)(FCertIDs.getItem(Index));
		return result;
	}

	/**
	 * Both constructors set the same initial state: FAlgorithm at 0xffff, no options set, and
	 * empty originator and attribute stores.
	 */
	public TElMessageDecryptor(TObject AOwner) 
	{
		FAlgorithm = 0xffff;
		FCertIDs = new ArrayList();
		FErrorInfo = "";
		FDecryptionOptions = (short)0;
		FOriginatorCertificates = new TElMemoryCertStorage(null);
		FOriginatorCRLs = new TElMemoryCRLStorage();
		FUnprotectedAttributes = new TElPKCS7Attributes();
	}

	public TElMessageDecryptor()
	{
		FAlgorithm = 0xffff;
		FCertIDs = new ArrayList();
		FErrorInfo = "";
		FDecryptionOptions = (short)0;
		FOriginatorCertificates = new TElMemoryCertStorage(null);
		FOriginatorCRLs = new TElMemoryCRLStorage();
		FUnprotectedAttributes = new TElPKCS7Attributes();
	}

	/**
	 * Issuers are freed through clearCertIDs before the list itself goes. The cert storage
	 * reference is only cleared, because it belongs to the caller.
	 */
	@Override
	public void Destroy()
	{
		clearCertIDs();
		Object[] tempVar = new Object[1];
		tempVar[0] = FCertIDs;
		SBUtils.freeAndNil(tempVar);
		FCertIDs = (ArrayList)tempVar[0];
		Object[] tempVar1 = new Object[1];
		tempVar1[0] = FOriginatorCertificates;
		SBUtils.freeAndNil(tempVar1);
		FOriginatorCertificates = (TElMemoryCertStorage)tempVar1[0];
		Object[] tempVar2 = new Object[1];
		tempVar2[0] = FOriginatorCRLs;
		SBUtils.freeAndNil(tempVar2);
		FOriginatorCRLs = (TElMemoryCRLStorage)tempVar2[0];
		Object[] tempVar3 = new Object[1];
		tempVar3[0] = FUnprotectedAttributes;
		SBUtils.freeAndNil(tempVar3);
		FUnprotectedAttributes = (TElPKCS7Attributes)tempVar3[0];
		FCertStorage = null;
		super.Destroy();
	}

	/**
	 * Certificate-based buffer decryption of enveloped data. It returns 0 on success, with OutSize
	 * set to the plaintext length, and 8196 when OutSize is too small, with OutSize then holding
	 * the size needed. It returns 8194 without a storage or matching certificate and 8195 when no
	 * matching certificate's key can be recovered. It returns 8197 when content decryption fails,
	 * 8193 for any other content type, and 8198 or 8231 when parsing fails.
	 */
	public final int decrypt(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
	{
		int result = 0;
		TElPKCS7Message FMessage;
		byte[] Key;
		TElX509Certificate Certificate;
		TElPKCS7Recipient Recipient;
		int CertIndex;
		TElSymmetricKeyMaterial KeyMaterial;
		boolean B1;
		boolean KeyDecrypted;
		Key = new byte[0];
		Certificate = null;
		Recipient = null;
		CertIndex = 0;
		KeyMaterial = null;
		B1 = false;
		KeyDecrypted = false;
		SBUtils.checkLicenseKey();
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
			SBMessages.tickCounter();
		FMessage = new TElPKCS7Message();
		FUsedCertificate = -1;
		CertIndex = -1;
		FErrorInfo = "";
		FOriginatorCertificates.clear();
		FOriginatorCRLs.clear();
		FUnprotectedAttributes.setCount(0);
		Recipient = null;
		KeyMaterial = null;
		result = getDecryptionOptions();
		// option bit 1: the message has no outer ContentInfo and is treated as enveloped data
		if ((result & 1) == 1)
		{
			FMessage.setNoOuterContentInfo(true);
			FMessage.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
		}
		result = FMessage.loadFromBuffer(InBuffer);
		if (result == 0)
		{
			// Ordinal 2 is the content type whose enveloped data is read below, the same type that
			// option bit 1 forces.
			if (FMessage.getContentType().fpcOrdinal() == 2)
			{
				// The first capacity check uses the whole input length as the bound. A 3000-byte
				// message with OutSize 2048 sets OutSize to 3000 and returns 8196 before any
				// recipient work.
				if (TSBInteger.lower(OutSize, InBuffer != null ? InBuffer.length : 0))
				{
					TSBInteger.assign(InBuffer != null ? InBuffer.length : 0).fpcDeepCopy(OutSize);
					result = 8196;
					Object[] tempVar = new Object[1];
					tempVar[0] = FMessage;
					SBUtils.freeAndNil(tempVar);
					FMessage = (TElPKCS7Message)tempVar[0];
					return result;
				}
				extractRecipientIDs(FMessage);
				extractOtherInfo(FMessage);
				if (FCertStorage != null)
				{
					CertIndex = 0;
					KeyDecrypted = false;
					// Each pass finds the next matching certificate from CertIndex. A key from
					// decryptKey is used directly, and otherwise importEncryptedSymmetricKey may
					// yield key material instead. If neither works, CertIndex moves past the
					// certificate and the search resumes while indexes remain.
					while (true)
					{
						TElPKCS7Recipient[] tempRecipient = new TElPKCS7Recipient[]{Recipient};
						int[] tempCertIndex = new int[]{CertIndex};
						Certificate = findRecipientCertificate(FMessage, tempRecipient, tempCertIndex);
						Recipient = tempRecipient[0];
						CertIndex = tempCertIndex[0];
						if (Certificate == null)
						{
							result = 8194;
							Object[] tempVar1 = new Object[1];
							tempVar1[0] = FMessage;
							SBUtils.freeAndNil(tempVar1);
							FMessage = (TElPKCS7Message)tempVar1[0];
							return result;
						}
						// The second capacity check compares OutSize with the parsed message's
						// encrypted content length, before any key recovery for this certificate.
						if (TSBInteger.lower(OutSize, FMessage.getEnvelopedData().getEncryptedContent().getEncryptedContent() != null ? FMessage.getEnvelopedData().getEncryptedContent().getEncryptedContent().length : 0))
						{
							TSBInteger.assign(FMessage.getEnvelopedData().getEncryptedContent().getEncryptedContent() != null ? FMessage.getEnvelopedData().getEncryptedContent().getEncryptedContent().length : 0).fpcDeepCopy(OutSize);
							result = 8196;
							Object[] tempVar2 = new Object[1];
							tempVar2[0] = FMessage;
							SBUtils.freeAndNil(tempVar2);
							FMessage = (TElPKCS7Message)tempVar2[0];
							return result;
						}
						byte[][] tempKey = new byte[][]{Key};
						boolean keyDone = decryptKey(Certificate, Recipient, tempKey);
						Key = tempKey[0];
						if (!keyDone)
						{
							TElSymmetricKeyMaterial[] tempKeyMaterial = new TElSymmetricKeyMaterial[]{KeyMaterial};
							boolean keyImported = importEncryptedSymmetricKey(Certificate, Recipient, FMessage, tempKeyMaterial);
							KeyMaterial = tempKeyMaterial[0];
							if (!keyImported)
								CertIndex++;
								else
									KeyDecrypted = true;
						}
						else
							KeyDecrypted = true;
						// Example: with 3 stored certificates, a match at index 1 whose key cannot
						// be recovered sets CertIndex to 2 and loops. If index 2 also matches but
						// fails, CertIndex becomes 3, equal to the count, so 8195 is returned.
						if (!(KeyDecrypted) && (FCertStorage.getCount() > CertIndex))
							continue;
						if (!(KeyDecrypted))
						{
							result = 8195;
							Object[] tempVar3 = new Object[1];
							tempVar3[0] = FMessage;
							SBUtils.freeAndNil(tempVar3);
							FMessage = (TElPKCS7Message)tempVar3[0];
							return result;
						}
						B1 = decryptContent(FMessage.getEnvelopedData().getEncryptedContent(), Key, KeyMaterial, OutBuffer, OutSize, null);
						// Imported key material is freed here after use, because decryptContent
						// leaves supplied material alone.
						if (KeyMaterial != null)
						{
							Object[] tempVar4 = new Object[1];
							tempVar4[0] = KeyMaterial;
							SBUtils.freeAndNil(tempVar4);
							KeyMaterial = (TElSymmetricKeyMaterial)tempVar4[0];
						}
						if (!(B1))
						{
							result = 8197;
							Object[] tempVar5 = new Object[1];
							tempVar5[0] = FMessage;
							SBUtils.freeAndNil(tempVar5);
							FMessage = (TElPKCS7Message)tempVar5[0];
							return result;
						}
						Object[] tempVar6 = new Object[1];
						tempVar6[0] = FMessage;
						SBUtils.freeAndNil(tempVar6);
						FMessage = (TElPKCS7Message)tempVar6[0];
						// CertIndex is the storage index of the certificate that worked, exposed
						// through getUsedCertificate.
						FUsedCertificate = CertIndex;
						result = 0;
						return result;
					}
				}
				else
				{
					result = 8194;
					Object[] tempVar7 = new Object[1];
					tempVar7[0] = FMessage;
					SBUtils.freeAndNil(tempVar7);
					FMessage = (TElPKCS7Message)tempVar7[0];
				}
			}
			else
			{
				result = 8193;
				Object[] tempVar8 = new Object[1];
				tempVar8[0] = FMessage;
				SBUtils.freeAndNil(tempVar8);
				FMessage = (TElPKCS7Message)tempVar8[0];
			}
		}
		else
		{
			Object[] tempVar9 = new Object[1];
			tempVar9[0] = FMessage;
			SBUtils.freeAndNil(tempVar9);
			FMessage = (TElPKCS7Message)tempVar9[0];
			// Parse error 7715 is passed on as 8231; every other parse error becomes 8198.
			if (result != 7715)
				result = 8198;
				else
					result = 8231;
		}
		return result;
	}

	/**
	 * Offset wrapper that works on a copy of InSize bytes from InStartIndex and on a temporary
	 * output of OutSize bytes. It copies the plaintext to OutBuffer at OutStartIndex only on
	 * success. OutSize is updated by the inner call either way, so after 8196 it holds the
	 * required size.
	 */
	public final int decrypt(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize)
	{
		int result = 0;
		byte[] TmpBufIn;
		byte[] TmpBufOut;
		TmpBufIn = new byte[0];
		TmpBufOut = new byte[0];
		result = 0;
		TmpBufIn = SBUtils.cloneArray(InBuffer, InStartIndex, InSize);
		try
		{
			TmpBufOut = (byte[])system.fpc_setlength_dynarr_generic(TmpBufOut, new byte[TSBInteger.assign(OutSize)], false, true);
			result = decrypt(TmpBufIn, TmpBufOut, OutSize);
			if (result == 0)
				SBUtils.sbMove(TmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
		}
		finally
		{
			byte[][] tempVar27 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempVar27, 0);
			tempVar27[0] = TmpBufIn;
			byte[][] tempVar29 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempVar29, 0);
			tempVar29[0] = TmpBufOut;
			SBUtils.releaseArrays(tempVar27, tempVar29);
			TmpBufIn = tempVar27[0];
			TmpBufOut = tempVar29[0];
		}
		return result;
	}

	/**
	 * Key-based buffer decryption of encrypted data, content type ordinal 5. It only accepts
	 * versions up to 2 whose inner content type is the PKCS#7 data OID, and it clears the
	 * recipient IDs since no recipients apply. Codes follow the certificate overload; 8193 also
	 * covers a wrong inner content type, and 8198 a version above 2.
	 */
	public final int decrypt(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize, byte[] Key)
	{
		int result = 0;
		TElPKCS7Message FMessage;
		int KeySize;
		byte[] StrKey;
		StrKey = new byte[0];
		KeySize = 0;
		SBUtils.checkLicenseKey();
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
			SBMessages.tickCounter();
		KeySize = (Key != null ? Key.length : 0);
		FMessage = new TElPKCS7Message();
		FUsedCertificate = -1;
		FErrorInfo = "";
		FOriginatorCertificates.clear();
		FOriginatorCRLs.clear();
		FUnprotectedAttributes.setCount(0);
		result = FMessage.loadFromBuffer(InBuffer);
		if (result == 0)
		{
			if (FMessage.getContentType().fpcOrdinal() == 5)
			{
				if (TSBInteger.lower(OutSize, InBuffer != null ? InBuffer.length : 0))
				{
					TSBInteger.assign(InBuffer != null ? InBuffer.length : 0).fpcDeepCopy(OutSize);
					result = 8196;
					Object[] tempVar = new Object[1];
					tempVar[0] = FMessage;
					SBUtils.freeAndNil(tempVar);
					FMessage = (TElPKCS7Message)tempVar[0];
					return result;
				}
				clearCertIDs();
				if (FMessage.getEncryptedData().getVersion() <= 2)
				{
					if (!(SBUtils.compareContent(FMessage.getEncryptedData().getEncryptedContent().getContentType(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA))))
					{
						result = 8193;
						Object[] tempVar1 = new Object[1];
						tempVar1[0] = FMessage;
						SBUtils.freeAndNil(tempVar1);
						FMessage = (TElPKCS7Message)tempVar1[0];
						return result;
					}
					// A same-length copy of Key is what decryptContent receives.
					StrKey = (byte[])system.fpc_setlength_dynarr_generic(StrKey, new byte[KeySize], false, true);
					SBUtils.sbMove(Key, 0, StrKey, 0, StrKey != null ? StrKey.length : 0);
					if (!(decryptContent(FMessage.getEncryptedData().getEncryptedContent(), StrKey, null, OutBuffer, OutSize, null)))
						result = 8197;
						else
							result = 0;
				}
				else
				{
					result = 8198;
					Object[] tempVar2 = new Object[1];
					tempVar2[0] = FMessage;
					SBUtils.freeAndNil(tempVar2);
					FMessage = (TElPKCS7Message)tempVar2[0];
				}
			}
			else
			{
				result = 8193;
				Object[] tempVar3 = new Object[1];
				tempVar3[0] = FMessage;
				SBUtils.freeAndNil(tempVar3);
				FMessage = (TElPKCS7Message)tempVar3[0];
			}
		}
		else
		{
			Object[] tempVar4 = new Object[1];
			tempVar4[0] = FMessage;
			SBUtils.freeAndNil(tempVar4);
			FMessage = (TElPKCS7Message)tempVar4[0];
			if (result != 7715)
				result = 8198;
				else
					result = 8231;
		}
		return result;
	}

	/**
	 * Offset wrapper for the key-based overload; the same copy-in and copy-out-on-success rules
	 * apply.
	 */
	public final int decrypt(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, byte[] Key)
	{
		int result = 0;
		byte[] TmpBufIn;
		byte[] TmpBufOut;
		TmpBufIn = new byte[0];
		TmpBufOut = new byte[0];
		result = 0;
		TmpBufIn = SBUtils.cloneArray(InBuffer, InStartIndex, InSize);
		try
		{
			TmpBufOut = (byte[])system.fpc_setlength_dynarr_generic(TmpBufOut, new byte[TSBInteger.assign(OutSize)], false, true);
			result = decrypt(TmpBufIn, TmpBufOut, OutSize, Key);
			if (result == 0)
				SBUtils.sbMove(TmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
		}
		finally
		{
			byte[][] tempVar31 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempVar31, 0);
			tempVar31[0] = TmpBufIn;
			byte[][] tempVar33 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempVar33, 0);
			tempVar33[0] = TmpBufOut;
			SBUtils.releaseArrays(tempVar31, tempVar33);
			TmpBufIn = tempVar31[0];
			TmpBufOut = tempVar33[0];
		}
		return result;
	}

	/**
	 * Stream form of certificate-based decryption. Up to InCount bytes are parsed from InStream
	 * and the plaintext is written to OutStream, so there is no capacity check and no 8196 result.
	 * Any parse error gives 8198, and the decryption options are not consulted.
	 */
	public final int decrypt(TElStream InStream, TElStream OutStream, long InCount)
	{
		int result = 0;
		TElPKCS7Message FMessage;
		TSBInteger Fake;
		byte[] Key;
		byte[] FakeBuf;
		TElX509Certificate Certificate;
		TElPKCS7Recipient Recipient;
		int CertIndex;
		TElSymmetricKeyMaterial KeyMaterial;
		boolean B1;
		boolean KeyDecrypted;
		Fake = new TSBInteger();
		Key = new byte[0];
		FakeBuf = new byte[0];
		Certificate = null;
		Recipient = null;
		CertIndex = 0;
		KeyMaterial = null;
		B1 = false;
		KeyDecrypted = false;
		SBUtils.checkLicenseKey();
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
			SBMessages.tickCounter();
		FMessage = new TElPKCS7Message();
		FUsedCertificate = -1;
		CertIndex = -1;
		Recipient = null;
		KeyMaterial = null;
		FErrorInfo = "";
		FOriginatorCertificates.clear();
		FOriginatorCRLs.clear();
		FUnprotectedAttributes.setCount(0);
		// InCount is narrowed to int for parsing.
		result = FMessage.loadFromStream(InStream, (int)(InCount));
		if (result == 0)
		{
			if (FMessage.getContentType().fpcOrdinal() == 2)
			{
				extractRecipientIDs(FMessage);
				extractOtherInfo(FMessage);
				if (FCertStorage != null)
				{
					CertIndex = 0;
					KeyDecrypted = false;
					while (true)
					{
						TElPKCS7Recipient[] tempRecipient = new TElPKCS7Recipient[]{Recipient};
						int[] tempCertIndex = new int[]{CertIndex};
						Certificate = findRecipientCertificate(FMessage, tempRecipient, tempCertIndex);
						Recipient = tempRecipient[0];
						CertIndex = tempCertIndex[0];
						if (Certificate == null)
						{
							result = 8194;
							Object[] tempVar = new Object[1];
							tempVar[0] = FMessage;
							SBUtils.freeAndNil(tempVar);
							FMessage = (TElPKCS7Message)tempVar[0];
							return result;
						}
						byte[][] tempKey = new byte[][]{Key};
						boolean keyDone = decryptKey(Certificate, Recipient, tempKey);
						Key = tempKey[0];
						if (!keyDone)
						{
							TElSymmetricKeyMaterial[] tempKeyMaterial = new TElSymmetricKeyMaterial[]{KeyMaterial};
							boolean keyImported = importEncryptedSymmetricKey(Certificate, Recipient, FMessage, tempKeyMaterial);
							KeyMaterial = tempKeyMaterial[0];
							if (!keyImported)
								CertIndex++;
								else
									KeyDecrypted = true;
						}
						else
							KeyDecrypted = true;
						if (!(KeyDecrypted) && (FCertStorage.getCount() > CertIndex))
							continue;
						if (!(KeyDecrypted))
						{
							result = 8195;
							Object[] tempVar1 = new Object[1];
							tempVar1[0] = FMessage;
							SBUtils.freeAndNil(tempVar1);
							FMessage = (TElPKCS7Message)tempVar1[0];
							return result;
						}
						// A non-null OutStream puts decryptContent in stream mode. FakeBuf and
						// Fake only fill its buffer parameters and are never written.
						B1 = decryptContent(FMessage.getEnvelopedData().getEncryptedContent(), Key, KeyMaterial, FakeBuf, Fake, OutStream);
						if (KeyMaterial != null)
						{
							Object[] tempVar2 = new Object[1];
							tempVar2[0] = KeyMaterial;
							SBUtils.freeAndNil(tempVar2);
							KeyMaterial = (TElSymmetricKeyMaterial)tempVar2[0];
						}
						if (!(B1))
						{
							result = 8197;
							Object[] tempVar3 = new Object[1];
							tempVar3[0] = FMessage;
							SBUtils.freeAndNil(tempVar3);
							FMessage = (TElPKCS7Message)tempVar3[0];
							return result;
						}
						Object[] tempVar4 = new Object[1];
						tempVar4[0] = FMessage;
						SBUtils.freeAndNil(tempVar4);
						FMessage = (TElPKCS7Message)tempVar4[0];
						FUsedCertificate = CertIndex;
						result = 0;
						return result;
					}
				}
				else
				{
					result = 8194;
					Object[] tempVar5 = new Object[1];
					tempVar5[0] = FMessage;
					SBUtils.freeAndNil(tempVar5);
					FMessage = (TElPKCS7Message)tempVar5[0];
				}
			}
			else
			{
				result = 8193;
				Object[] tempVar6 = new Object[1];
				tempVar6[0] = FMessage;
				SBUtils.freeAndNil(tempVar6);
				FMessage = (TElPKCS7Message)tempVar6[0];
			}
		}
		else
		{
			Object[] tempVar7 = new Object[1];
			tempVar7[0] = FMessage;
			SBUtils.freeAndNil(tempVar7);
			FMessage = (TElPKCS7Message)tempVar7[0];
			result = 8198;
		}
		return result;
	}

	/**
	 * Stream form of key-based decryption, with the same version and inner content type checks as
	 * the buffer overload and 8198 for any parse error.
	 */
	public final int decrypt(TElStream InStream, TElStream OutStream, byte[] Key, long InCount)
	{
		int result = 0;
		TElPKCS7Message FMessage;
		TSBInteger Fake;
		byte[] StrKey;
		byte[] FakeBuf;
		int KeySize;
		Fake = new TSBInteger();
		StrKey = new byte[0];
		FakeBuf = new byte[0];
		KeySize = 0;
		SBUtils.checkLicenseKey();
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
			SBMessages.tickCounter();
		KeySize = (Key != null ? Key.length : 0);
		FMessage = new TElPKCS7Message();
		FUsedCertificate = -1;
		FErrorInfo = "";
		FOriginatorCertificates.clear();
		FOriginatorCRLs.clear();
		FUnprotectedAttributes.setCount(0);
		result = FMessage.loadFromStream(InStream, (int)(InCount));
		if (result == 0)
		{
			if (FMessage.getContentType().fpcOrdinal() == 5)
			{
				clearCertIDs();
				if (FMessage.getEncryptedData().getVersion() <= 2)
				{
					if (!(SBUtils.compareContent(FMessage.getEncryptedData().getEncryptedContent().getContentType(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA))))
					{
						result = 8193;
						Object[] tempVar = new Object[1];
						tempVar[0] = FMessage;
						SBUtils.freeAndNil(tempVar);
						FMessage = (TElPKCS7Message)tempVar[0];
						return result;
					}
					StrKey = (byte[])system.fpc_setlength_dynarr_generic(StrKey, new byte[KeySize], false, true);
					SBUtils.sbMove(Key, 0, StrKey, 0, StrKey != null ? StrKey.length : 0);
					if (!(decryptContent(FMessage.getEncryptedData().getEncryptedContent(), StrKey, null, FakeBuf, Fake, OutStream)))
						result = 8197;
						else
							result = 0;
				}
				else
				{
					result = 8198;
					Object[] tempVar1 = new Object[1];
					tempVar1[0] = FMessage;
					SBUtils.freeAndNil(tempVar1);
					FMessage = (TElPKCS7Message)tempVar1[0];
				}
			}
			else
			{
				result = 8193;
				Object[] tempVar2 = new Object[1];
				tempVar2[0] = FMessage;
				SBUtils.freeAndNil(tempVar2);
				FMessage = (TElPKCS7Message)tempVar2[0];
			}
		}
		else
		{
			Object[] tempVar3 = new Object[1];
			tempVar3[0] = FMessage;
			SBUtils.freeAndNil(tempVar3);
			FMessage = (TElPKCS7Message)tempVar3[0];
			result = 8198;
		}
		return result;
	}

	/**
	 * Parses Buffer only to report whether it holds encrypted data (content type ordinal 5). A
	 * parse error returns false rather than a code, and the message is freed before returning.
	 */
	public static boolean isConventionallyEncrypted(Class<? extends TElMessageDecryptor> c, byte[] Buffer)
	{
		boolean result = false;
		TElPKCS7Message FMessage;
		int R;
		FMessage = null;
		R = 0;
		SBUtils.checkLicenseKey();
		FMessage = new TElPKCS7Message();
		R = FMessage.loadFromBuffer(Buffer);
		if (R != 0)
			result = false;
			else
				if (FMessage.getContentType().fpcOrdinal() != 5)
					result = false;
					else
						result = true;
		Object[] tempVar = new Object[1];
		tempVar[0] = FMessage;
		SBUtils.freeAndNil(tempVar);
		FMessage = (TElPKCS7Message)tempVar[0];
		return result;
	}

	public int getAlgorithm()
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}

	public int getBitsInKey()
	{
		int result = 0;
		result = FBitsInKey;
		return result;
	}

	public boolean getUseOAEP()
	{
		boolean result = false;
		result = FUseOAEP;
		return result;
	}

	public TElMemoryCertStorage getOriginatorCertificates()
	{
		TElMemoryCertStorage result = null;
		result = FOriginatorCertificates;
		return result;
	}

	public TElMemoryCRLStorage getOriginatorCRLs()
	{
		TElMemoryCRLStorage result = null;
		result = FOriginatorCRLs;
		return result;
	}

	public TElPKCS7Attributes getUnprotectedAttributes()
	{
		TElPKCS7Attributes result = null;
		result = FUnprotectedAttributes;
		return result;
	}

	public TElCustomCertStorage getCertStorage()
	{
		TElCustomCertStorage result = null;
		result = FCertStorage;
		return result;
	}

	public short getDecryptionOptions()
	{
		short result = 0;
		result = FDecryptionOptions;
		return result;
	}

	/**
	 * Bit 1 is read only by the certificate-based buffer overload.
	 */
	public void setDecryptionOptions(short newValue)
	{
		FDecryptionOptions = newValue;
	}

	/**
	 * Handler values move in and out through fpcDeepCopy, in both this getter and setOnCertIDs,
	 * rather than by sharing the field reference.
	 */
	public TSBCertIDsEvent getOnCertIDs()
	{
		TSBCertIDsEvent result = new TSBCertIDsEvent();
		FOnCertIDs.fpcDeepCopy(result);
		return result;
	}

	public void setOnCertIDs(TSBCertIDsEvent newValue)
	{
		newValue.fpcDeepCopy(FOnCertIDs);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
