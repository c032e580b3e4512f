package ObnoRix.Base;

public class TElX509Certificate extends TSBBaseObject
{
	protected TElTBSCertificate FtbsCertificate;
	
	protected byte[] FPData;
	protected TElCertificateExtensions FCertificateExtensions;
	protected TElPublicKeyMaterial FKeyMaterial = null;
	protected byte[] FPublicKeyBlob;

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

} // class  TElX509Certificate
