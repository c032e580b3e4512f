package ObnoRix.Base;

import org.freepascal.rtl.system;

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
public class TElX509Certificate extends TSBBaseObject
{

	protected TElPublicKeyMaterial FKeyMaterial;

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
				result = SBPEM.decode(Buffer, tmpBufRef, "", tmpSizeRef, hdrRef);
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

}
