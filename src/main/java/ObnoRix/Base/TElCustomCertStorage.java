/*
 * Shared behaviour for an abstract certificate store. It relies on getCount and getCertificate,
 * which report an empty store here, and on the abstract add and remove; everything else is built
 * on these four calls. Loaders for PKCS#7, PEM, JKS, PFX, PkiPath and BKS input parse the bytes
 * with a format object and call add with Unique set. Savers fill a fresh format object from
 * getCertificate, and the buffer savers use a two-pass protocol: with an empty buffer or zero size
 * they only report the required size in Size, so stream savers call them once to size a buffer and
 * again to fill it. Chain queries lazily rebuild a cached list of chain-start indices, and
 * validate and buildChain follow issuer links through the stored certificates.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElCustomCertStorage extends TElBaseCertStorage
{
    /**
     * Marks FChains as stale. It starts true so the first chain query builds the cache;
     * buildAllChains sets it false and clear sets it true again.
     */
    protected boolean FRebuildChains = true;
    /**
     * Storage indices, in storage order, of certificates that no stored certificate names as its
     * issuer; each one starts one chain.
     */
    protected int[] FChains;
    protected TElCertificateRevocationList FCRL;
    /**
     * Reader/writer guard shared by the internal scans and by beginRead/endRead; Destroy frees it.
     */
    protected TElSharedResource FSharedResource = new TElSharedResource();
    /**
     * Bit flags read through getOptions. Bit value 1 is passed to isIssuerCertificate, and bit
     * value 2 suppresses errors while loading PEM; the constructor sets 3, which turns both on.
     */
    short FOptions;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    
    /**
     * True only when all six name fields compare equal. The first comparison that returns non-zero
     * ends the check with false, so two names that differ only in Locality give false after three
     * comparisons.
     */
    protected final boolean equal(final TName N1, final TName N2)
	{
		boolean result = false;
		if (system.fpc_unicodestr_compare_equal(N1.Country, N2.Country) != 0)
			result = false;
		else if (system.fpc_unicodestr_compare_equal(N1.StateOrProvince, N2.StateOrProvince) != 0)
			result = false;
		else if (system.fpc_unicodestr_compare_equal(N1.Locality, N2.Locality) != 0)
			result = false;
		else if (system.fpc_unicodestr_compare_equal(N1.Organization, N2.Organization) != 0)
			result = false;
		else if (system.fpc_unicodestr_compare_equal(N1.OrganizationUnit, N2.OrganizationUnit) != 0)
			result = false;
		else if (system.fpc_unicodestr_compare_equal(N1.CommonName, N2.CommonName) != 0)
			result = false;
		else
			result = true;
		
		return result;
	}

    // Supplies a 64-character alias, used to estimate the JKS buffer size
    protected final boolean aliasNeededInt(final TElX509Certificate Cert, TSBString Alias)
	{
		String TS = "";
		boolean result = false;
		// Returning true makes getSubsequentAlias keep this value instead of appending its own
		// aliasN text.
		result = true;
		{
			String[] tsRef = new String[1];
			system.fpc_initialize_array_unicodestring(tsRef, 0);
			tsRef[0] = TS;
			// Only the length matters here: the string is grown from empty to 64 characters, so
			// the sizing pass measures entries with aliases of that length.
			system.fpc_unicodestr_setlength(tsRef, 64);
			TS = tsRef[0];
		}
		Alias.value = TS;
		return result;
	}

    protected final void buildAllChains()
	{
		boolean[] IssuerFlags = new boolean[0];
		int I1 = 0, Index = 0, last = 0;
		// Taken before getCount is read, so the flag array size and both scans see the same
		// storage.
		FSharedResource.waitToRead();
		IssuerFlags = (boolean[])(system.fpc_setlength_dynarr_generic(IssuerFlags, new boolean[getCount()], false, true));
		for (I1 = 0, last = getCount() - 1; I1 <= last; I1++)
			IssuerFlags[I1] = false;
		for (I1 = 0, last = getCount() - 1; I1 <= last; I1++)
		{
			// getIssuerCertificate returns -1 when no distinct issuer is stored, so a root marks
			// nothing.
			Index = getIssuerCertificate(getCertificate(I1));
			if (Index >= 0)
				IssuerFlags[Index] = true;
		}
		FChains = new int[0];
		for (I1 = 0, last = getCount() - 1; I1 <= last; I1++)
		{
			if (!IssuerFlags[I1])
			{
				if (FChains != null)
					Index = FChains.length;
				else
					Index = 0;
				// Grows the array by one slot per chain start and writes the new index into the
				// last slot.
				FChains = (int[])(system.fpc_setlength_dynarr_generic(FChains, new int[Index + 1], false, true));
				FChains[Index] = I1;
			}
		}
		// Cleared only after FChains is complete, so a later query does not rebuild it again.
		FRebuildChains = false;
		FSharedResource.done();
	}

    /**
     * Reports zero certificates. Every loop in this class runs to getCount()-1, so with this
     * version those loops do no iterations.
     */
    public int getCount()
	{
		int result = 0;
		result = 0;
		return result;
	}

    /**
     * Triggers the lazy rebuild first, then counts the chain starts; a null FChains counts as 0.
     */
    public final int getChainCount()
	{
		int result = 0;
		if (FRebuildChains)
			buildAllChains();
		if (FChains != null)
			result = FChains.length;
		else
			result = 0;
		return result;
	}

    /**
     * Stores only the reference. validate consults it for revocation, and Destroy drops it without
     * freeing it.
     */
    public final void setCRL(final TElCertificateRevocationList Value)
	{
		if (FCRL != Value)
			FCRL = Value;
	}

    public final void setCryptoProviderManager(final TElCustomCryptoProviderManager Value)
	{
		if (FCryptoProviderManager != Value)
			FCryptoProviderManager = Value;
	}

    /**
     * Wraps a JCA certificate and private key in a TElX509Certificate. It returns null when
     * fromX509Certificate reports a non-zero code, or when it throws and the default handler does
     * not rethrow.
     */
    protected final TElX509Certificate toSBBCertificate(final java.security.cert.X509Certificate Cert, final java.security.PrivateKey Key)
	{
		TElX509Certificate result = null;
		TElX509Certificate cert = new TElX509Certificate();
		java.lang.Object[] holder;
		boolean Failed = false;
		try
		{
			if (cert.fromX509Certificate(Cert, Key) == 0)
				Failed = false;
			else
				Failed = true;
			
		}
		catch (java.lang.Exception tempException)
		{
			if (SBUtils.defaultExceptionHandler(tempException))
				throw tempException;
			Failed = true;
		}
		if (Failed)
		{
			// freeAndNil works through a one-slot holder so the freed reference can be read back
			// cleared; cert then becomes the null result.
			holder = new java.lang.Object[]{cert};
			SBUtils.freeAndNil(holder);
			cert = (TElX509Certificate)holder[0];
		}
		result = cert;
		return result;
	}

    /**
     * Returns null for any index.
     */
    public TElX509Certificate getCertificate(int Index)
	{
		TElX509Certificate result = null;
		result = null;
		return result;
	}

    /**
     * Returns the storage index of the first certificate of chain Index, rebuilding the cache
     * first if it is stale. A negative Index or one past the last chain gives -1.
     */
    public final int getChain(int Index)
	{
		int result = 0;
		if (FRebuildChains)
			buildAllChains();
		if ((Index < 0) || ((FChains != null?FChains.length:0) <= Index))
			result = -1;
		else
			result = FChains[Index];
		return result;
	}

    public TElCustomCertStorage(TObject Owner)
	{
		// Owner is not used.
		super();
		// Value 3 is 1|2, so issuer checks get bit 1 and PEM loading runs with errors suppressed.
		FOptions = 3;
	}

    public TElCustomCertStorage()
	{
		this(null);
	}

    @Override
    public void Destroy()
	{
		java.lang.Object[] holder;
		holder = new java.lang.Object[]{FSharedResource};
		SBUtils.freeAndNil(holder);
		FSharedResource = (TElSharedResource)holder[0];
		FCRL = null;
		FCryptoProviderManager = null;
		super.Destroy();
	}

    public TElCertificateValidityInfo validate(final TElX509Certificate Certificate, java.util.Date ValidityMoment)
	{
		TElCertificateValidityInfo result = new TElCertificateValidityInfo();
		// Leaves the validity dates of stored CA certificates unchecked.
		result = validate(Certificate, false, ValidityMoment);
		return result;
	}

	/**
	 * Steps through dates, the self-signature, the CRL and then the stored issuers, collecting
	 * Reason bits along the way: 4 marks not yet valid, 8 expired, 0x10 a failed signature check
	 * and 2 a CRL entry. Bit 0x20 starts set and is cleared once an issuer or an identical stored
	 * copy is found. Example: an expired certificate whose stored issuer verifies goes 32 → 40 →
	 * 8, and Validity stays cvInvalid.
	 */
	public TElCertificateValidityInfo validate(final TElX509Certificate Certificate, boolean CheckCACertDates, java.util.Date ValidityMoment)
		{
			TElCertificateValidityInfo result = new TElCertificateValidityInfo();
			TElX509Certificate CACert = null;
			int I = 0, last = 0;
			double vm = 0;
			SBUtils.checkLicenseKey();
			result.Validity = TSBCertificateValidity.cvOk;
			// Bit 0x20 survives to the end only when no issuer or identical copy was found, and
			// the check after the loop turns that into cvInvalid.
			result.Reason = 32;
			try
			{
				vm = SBUtils.dateTimeToOADate(ValidityMoment);
				// A moment that converts to OA date 0 is treated as unset and replaced by the
				// current UTC time.
				if (0 == vm)
					vm = SBUtils.dateTimeToOADate(SBUtils.utcNow());
				if (SBUtils.dateTimeToOADate(Certificate.getValidFrom()) > vm)
				{
					result.Reason |= 4;
					result.Validity = TSBCertificateValidity.cvInvalid;
				}
				if (SBUtils.dateTimeToOADate(Certificate.getValidTo()) < vm)
				{
					result.Reason |= 8;
					result.Validity = TSBCertificateValidity.cvInvalid;
				}
				if (Certificate.getSelfSigned())
				{
					if ((short)result.Validity.fpcOrdinal() != 2)
						result.Validity = TSBCertificateValidity.cvSelfSigned;
					// A self-signed certificate needs no stored issuer, so 0x20 is dropped. If its
					// own signature verifies, the method returns here without consulting the CRL
					// or the storage.
					result.Reason &= ~0x20;
					if (Certificate.validate())
						return result;
					else
					{
						// A failed self-signature sets 0x10, and the method goes on to the CRL and
						// storage checks.
						result.Validity = TSBCertificateValidity.cvInvalid;
						result.Reason |= 0x10;
					}
				}
				// Revocation is checked only when a CRL was set through setCRL.
				if ((FCRL != null) && FCRL.isPresent(Certificate))
				{
					result.Validity = TSBCertificateValidity.cvInvalid;
					result.Reason |= 2;
				}
				FSharedResource.waitToRead();
				boolean status = false;
				try
				{
					// The loop runs under the read lock, which the finally below releases even
					// when a check throws.
					for (I = 0, last = getCount() - 1; I <= last; I++)
					{
						CACert = getCertificate(I);
						// Every candidate the loop reaches, issuer or not, has its own dates
						// checked until the loop stops.
						if (CheckCACertDates)
						{
							if (SBUtils.dateTimeToOADate(CACert.getValidFrom()) > vm)
							{
								result.Reason |= 4;
								result.Validity = TSBCertificateValidity.cvInvalid;
							}
							if (SBUtils.dateTimeToOADate(CACert.getValidTo()) < vm)
							{
								result.Reason |= 8;
								result.Validity = TSBCertificateValidity.cvInvalid;
							}
						}
						// A candidate that is not an issuer still ends the search when it is
						// byte-identical to the certificate being checked. Comparing sizes first
						// avoids a memory comparison for most candidates.
						if (!SBCustomCertStorage.isIssuerCertificate(Certificate, CACert, (getOptions() & 1) == 1))
						{
							if (CACert.getCertificateSize() == Certificate.getCertificateSize())
							{
								if (SBUtils.compareMem(Certificate.getCertificateBinary(), CACert.getCertificateBinary()))
								{
									result.Reason &= ~0x10;
									result.Reason &= ~0x20;
									status = true;
									break;
								}
							}
						}
						else
						{
							// The first issuer whose signature verifies ends the scan. A failing
							// issuer sets 0x10 and cvInvalid, and the scan moves on; a later
							// success clears the bits but does not reset Validity.
							if (Certificate.validateWithCA(CACert))
							{
								result.Reason &= ~0x10;
								result.Reason &= ~0x20;
								status = true;
								break;
							}
							else
							{
								result.Reason |= 0x10;
								result.Reason &= ~0x20;
								result.Validity = TSBCertificateValidity.cvInvalid;
							}
						}
					}
				}
				finally
				{
					FSharedResource.done();
				}
				// Reaching this point with no match and 0x20 still set means no issuer was found.
				if (!status && ((result.Reason & 0x20) == 32))
					result.Validity = TSBCertificateValidity.cvInvalid;
			}
			catch (java.lang.Exception tempException)
			{
				// When the default handler does not ask for a rethrow, any failure is reported as
				// cvStorageError instead of propagating.
				if (SBUtils.defaultExceptionHandler(tempException))
					throw tempException;
				result.Validity = TSBCertificateValidity.cvStorageError;
			}
			return result;
		}

    public abstract void add(TElX509Certificate Certificate, boolean Unique);

    public abstract void remove(int Index);

    /**
     * Passes each stored certificate to Storage.add with Unique set; whether duplicates are kept
     * depends on the target's add. saveToBufferPKCS7 uses this to fill a message's certificate
     * list.
     */
    public void exportTo(final TElCustomCertStorage Storage)
	{
		int I = 0, last = 0;
		SBUtils.checkLicenseKey();
		int Cnt = getCount();
		for (I = 0, last = Cnt - 1; I <= last; I++)
			Storage.add(getCertificate(I), true);
	}

    /**
     * Accepts base64 in wide or byte characters, PEM text or raw binary. The input is turned into
     * binary in TmpBuf, parsed as PKCS#7, and every embedded certificate is added. Returns the
     * message loader's code, 0 on success.
     */
    public final int loadFromBufferPKCS7(byte[] Buffer)
	{
		int result = 0;
		byte[] TmpBuf = new byte[0], S = new byte[0];
		TElPKCS7Message Mes = null;
		int I1 = 0, TmpBufSize = 0, last = 0;
		java.lang.Object[] holder;
		TmpBufSize = Buffer != null?Buffer.length:0;
		// TmpBuf starts at the input length, which is enough for either base64 decode and is the
		// exact size needed for a raw copy.
		TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true));
		if (SBPEM.isBase64UnicodeSequence(Buffer))
		{
			byte[][] bufRef = new byte[][]{TmpBuf};
			int[] sizeRef = new int[]{TmpBufSize};
			SBEncoding.base64UnicodeDecode(Buffer, bufRef, sizeRef);
			TmpBuf = bufRef[0];
			TmpBufSize = sizeRef[0];
		}
		else
			if (SBPEM.isBase64Sequence(Buffer))
			{
				byte[][] bufRef = new byte[][]{TmpBuf};
				int[] sizeRef = new int[]{TmpBufSize};
				SBEncoding.base64Decode(Buffer, bufRef, sizeRef);
				TmpBuf = bufRef[0];
				TmpBufSize = sizeRef[0];
			}
			else
				if (SBPEM.isPEMSequence(Buffer))
				{
					SBUtils.sbMove(Buffer, 0, TmpBuf, 0, TmpBufSize);
					int BeginCertSize = SBUtils.constLength(SBPEM.PEM_BEGIN_CERTIFICATE_LINE);
					int EndCertSize = SBUtils.constLength(SBPEM.PEM_END_CERTIFICATE_LINE);
					// Only the BEGIN line length is cut from the start and the END line length
					// from the end, so this path expects one block framed by exactly those lines
					// with nothing around them.
					S = SBStrUtils.sbCopy(TmpBuf, BeginCertSize, TmpBufSize - SBUtils.constLength(SBPEM.PEM_BEGIN_CERTIFICATE_LINE) - EndCertSize);
					byte[][] bufRef = new byte[][]{TmpBuf};
					int[] sizeRef = new int[]{TmpBufSize};
					SBEncoding.base64Decode(S, bufRef, sizeRef);
					TmpBuf = bufRef[0];
					TmpBufSize = sizeRef[0];
				}
				else
					SBUtils.sbMove(Buffer, 0, TmpBuf, 0, TmpBufSize);
		try
		{
			Mes = new TElPKCS7Message();
			try
			{
				result = Mes.loadFromBuffer(TmpBuf);
				if (result == 0)
				{
					// content type must be signed data
					if (Mes.getContentType().fpcOrdinal() != 1)
						throw sneakyThrow(new EElCertStorageError("No signed data found"));
					// The write lock is held for all the adds and released in the finally even if
					// an add throws.
					FSharedResource.waitToWrite();
					try
					{
						for (I1 = 0, last = Mes.getSignedData().getCertificates().getCount() - 1; I1 <= last; I1++)
							add(Mes.getSignedData().getCertificates().getCertificate(I1), true);
					}
					finally
					{
						FSharedResource.done();
					}
				}
			}
			finally
			{
				// The message is freed whether parsing succeeded, failed or threw.
				holder = new java.lang.Object[]{Mes};
				SBUtils.freeAndNil(holder);
				Mes = (TElPKCS7Message)holder[0];
			}
		}
		finally
		{
			byte[][] bufRef = new byte[][]{TmpBuf};
			SBUtils.releaseArray(bufRef);
			TmpBuf = bufRef[0];
		}
		return result;
	}

    /**
     * Builds a signed-data message with version 1 that carries only the stored certificates.
     * Result and Size come straight from Mes.saveToBuffer, which the stream savers call first with
     * an empty buffer to learn the size.
     */
    public final boolean saveToBufferPKCS7(byte[] Buffer, TSBInteger Size)
	{
		boolean result = false;
		java.lang.Object[] holder;
		SBUtils.checkLicenseKey();
		// Held for the whole export and released in the finally together with freeing the message.
		FSharedResource.waitToRead();
		TElPKCS7Message Mes = new TElPKCS7Message();
		Mes.setContentType(TSBPKCS7ContentType.ctSignedData);
		try
		{
			Mes.getSignedData().setVersion(1);
			exportTo(Mes.getSignedData().getCertificates());
			result = Mes.saveToBuffer(Buffer, Size);
		}
		finally
		{
			FSharedResource.done();
			holder = new java.lang.Object[]{Mes};
			SBUtils.freeAndNil(holder);
			Mes = (TElPKCS7Message)holder[0];
		}
		return result;
	}

    public final int loadFromStreamPKCS7(java.io.InputStream Stream, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferPKCS7(Buf);
		return result;
	}

    /**
     * Two passes: the first call with an empty buffer only fills Sz, the buffer is then sized to
     * Sz, and the second call writes into it. Bytes reach Stream only when that second call
     * succeeds.
     */
    public final boolean saveToStreamPKCS7(java.io.OutputStream Stream) throws IOException
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		Buf = new byte[0];
		saveToBufferPKCS7(Buf, Sz);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPKCS7(Buf, Sz);
		if (result)
			Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    /**
     * Collects certificate blocks and decoded private-key blocks in two lists while scanning.
     * After the last block it loads each certificate, attaches the first key for which
     * keyCorresponds is true, and adds the certificate, so key blocks may come before or after
     * their certificate. Returns 0 or the first error code; with option bit 2 set, unknown blocks
     * and bad entries are skipped instead.
     */
    public final int loadFromBufferPEM(byte[] Buffer, String Password)
	{
		LoadPemFrame frame = new LoadPemFrame();
		String MsgHeader = "", Hd = "";
		byte[] TempBuf = new byte[0], KeyBuf = new byte[0];
		int result = 0;
		int MsgSt = 0, MsgLen = 0, LoadRes = 0, Sz = 0, I1 = 0, J = 0, last = 0, lastKey = 0;
		ArrayList Certificates = null, PrivateKeys = null;
		TElX509Certificate NewCert = null;
		boolean ShowErrors = false;
		java.lang.Object[] holder;
		frame.Size = Buffer != null?Buffer.length:0;
		frame.Buf = Buffer;
		MsgLen = 0;
		MsgSt = 0;
		// Option bit value 2 set means errors are suppressed; the constructor's default of 3 has
		// it set.
		if ((getOptions() & 2) != 0)
			ShowErrors = false;
		else
			ShowErrors = true;
		Certificates = new ArrayList();
		try
		{
			PrivateKeys = new ArrayList();
			scan:
			while (true)
			{
				// MsgLen zero means the previous block has been consumed and the next one must be
				// located from MsgSt.
				if (MsgLen == 0)
				{
					int[] startRef = new int[]{MsgSt};
					int[] lenRef = new int[]{MsgLen};
					String[] headerRef = new String[]{MsgHeader};
					boolean found = findNextMessage(frame, startRef, lenRef, headerRef);
					MsgSt = startRef[0];
					MsgLen = lenRef[0];
					MsgHeader = headerRef[0];
					if (!found)
					{
						// Input with no recognised block yields 7425 only when errors are shown.
						// Otherwise, or once blocks have been collected, control falls through to
						// loading what was found.
						if (ShowErrors && (Certificates.getCount() == 0) && (PrivateKeys.getCount() == 0))
						{
							result = 7425;
							break;
						}
					}
					// no more PEM blocks: load the collected certificates and attach matching private keys
					if (MsgLen == 0)
					{
						for (I1 = 0, last = Certificates.getCount() - 1; I1 <= last; I1++)
						{
							// Each parsed certificate is freed in the finally after add, whatever
							// the outcome.
							NewCert = new TElX509Certificate(null);
							try
							{
								LoadRes = NewCert.loadFromBufferPEM((byte[])Certificates.getItem(I1), 0, ((byte[])Certificates.getItem(I1) != null?((byte[])Certificates.getItem(I1)).length:0), Password);
								if (LoadRes != 0)
								{
									if (ShowErrors)
									{
										result = LoadRes;
										// Leaves the outer loop, so later certificates are not
										// loaded, while those already added stay in the storage.
										break scan;
									}
								}
								else
								{
									// Keys are matched by content, not by their position in the
									// text, and only the first matching key is attached.
									for (J = 0, lastKey = PrivateKeys.getCount() - 1; J <= lastKey; J++)
										if (NewCert.keyCorresponds((byte[])PrivateKeys.getItem(J)))
										{
											NewCert.loadKeyFromBuffer(PrivateKeys.getArrays(J));
											break;
										}
									add(NewCert, true);
								}
							}
							finally
							{
								holder = new java.lang.Object[]{NewCert};
								SBUtils.freeAndNil(holder);
								NewCert = (TElX509Certificate)holder[0];
							}
						}
						result = 0;
						break;
					}
				}
				// Both header spellings count as certificates. The stored block keeps its BEGIN
				// and END lines for the certificate's own PEM loader.
				if ((SBUtils.compareStr(MsgHeader, "CERTIFICATE") == 0) || (SBUtils.compareStr(MsgHeader, "X509 CERTIFICATE") == 0))
				{
					TempBuf = (byte[])(system.fpc_setlength_dynarr_generic(TempBuf, new byte[MsgLen], false, true));
					SBUtils.sbMove(frame.Buf, MsgSt, TempBuf, 0, MsgLen);
					Certificates.add(TempBuf);
					MsgSt += MsgLen;
					MsgLen = 0;
					byte[][] tempRef = new byte[][]{TempBuf};
					SBUtils.releaseArray(tempRef);
					TempBuf = tempRef[0];
				}
				else
					if (SBUtils.compareStr(SBStrUtils.stringSubstring(MsgHeader, (MsgHeader == null?0:MsgHeader.length()) - 10, 11), "PRIVATE KEY") == 0)
					{
						TempBuf = (byte[])(system.fpc_setlength_dynarr_generic(TempBuf, new byte[MsgLen], false, true));
						SBUtils.sbMove(frame.Buf, MsgSt, TempBuf, 0, MsgLen);
						Sz = TempBuf != null?TempBuf.length:0;
						KeyBuf = (byte[])(system.fpc_setlength_dynarr_generic(KeyBuf, new byte[Sz], false, true));
						byte[][] keyRef = new byte[][]{KeyBuf};
						int[] sizeRef = new int[]{Sz};
						String[] hdRef = new String[]{Hd};
						// Decodes with Password. Sz comes back as the decoded length, and KeyBuf
						// is cut to that length before it is stored.
						int decodeRes = SBPEM.decode(TempBuf, keyRef, Password, sizeRef, hdRef);
						KeyBuf = keyRef[0];
						Sz = sizeRef[0];
						Hd = hdRef[0];
						LoadRes = decodeRes;
						if (LoadRes != 0)
						{
							if (ShowErrors)
							{
								result = LoadRes;
								break;
							}
						}
						else
						{
							KeyBuf = (byte[])(system.fpc_setlength_dynarr_generic(KeyBuf, new byte[Sz], false, true));
							PrivateKeys.add(KeyBuf);
						}
						MsgSt += MsgLen;
						MsgLen = 0;
						byte[][] tempRef = new byte[][]{TempBuf};
						SBUtils.releaseArray(tempRef);
						TempBuf = tempRef[0];
						byte[][] keyBufRef = new byte[][]{KeyBuf};
						SBUtils.releaseArray(keyBufRef);
						KeyBuf = keyBufRef[0];
					}
					else
						if (ShowErrors)
						{
							result = 7425;
							break;
						}
						else
						{
							MsgSt += MsgLen;
							MsgLen = 0;
						}
			}
		}
		finally
		{
			// Both lists are freed even when a certificate load throws.
			holder = new java.lang.Object[]{Certificates};
			SBUtils.freeAndNil(holder);
			Certificates = (ArrayList)holder[0];
			holder = new java.lang.Object[]{PrivateKeys};
			SBUtils.freeAndNil(holder);
			PrivateKeys = (ArrayList)holder[0];
		}
		return result;
	}

    /**
     * Returns the index of the first run of five '-' bytes (value 45) at or after Start, or -1 if
     * there is none. The bound Size - 5 keeps cur + 4 inside the buffer; with Size 10, the last
     * start checked is 5.
     */
    private static int next5Dashes(LoadPemFrame frame, int Start)
	{
		int result = 0;
		int cur = 0, last = 0;
		result = -1;
		for (cur = Start, last = frame.Size - 5; cur <= last; cur++)
			if ((frame.Buf[cur] & 0xFF) == 45)
				if ((frame.Buf[cur + 1] & 0xFF) == 45)
					if ((frame.Buf[cur + 2] & 0xFF) == 45)
						if ((frame.Buf[cur + 3] & 0xFF) == 45)
							if ((frame.Buf[cur + 4] & 0xFF) == 45)
							{
								result = cur;
								return result;
							}
		return result;
	}

    /**
     * Finds four dash runs: bg1 and bg2 enclose the BEGIN text, en1 and en2 the END text. For
     * -----BEGIN CERTIFICATE----- BgHeader is BEGIN CERTIFICATE and Header becomes CERTIFICATE. On
     * success Start is the block's first dash and MessageLen reaches its last dash; otherwise the
     * result is false, MessageLen is 0 and Start is unchanged.
     */
    private static boolean findNextMessage(LoadPemFrame frame, int[] Start, int[] MessageLen, String[] Header)
	{
		byte[] Msg = new byte[0];
		String BgHeader = "", EnHeader = "";
		boolean result = false;
		int bg1 = 0, bg2 = 0, en1 = 0, en2 = 0;
		MessageLen[0] = 0;
		result = true;
		bg1 = next5Dashes(frame, Start[0]);
		if (bg1 >= 0)
		{
			bg2 = next5Dashes(frame, bg1 + 1);
			if (bg2 >= 0)
			{
				en1 = next5Dashes(frame, bg2 + 1);
				if (en1 >= 0)
				{
					en2 = next5Dashes(frame, en1 + 1);
					if (en2 >= 0)
					{
						Msg = (byte[])(system.fpc_setlength_dynarr_generic(Msg, new byte[bg2 - (bg1 + 5)], false, true));
						SBUtils.sbMove(frame.Buf, bg1 + 5, Msg, 0, Msg != null?Msg.length:0);
						BgHeader = SBUtils.stringOfBytes(Msg);
						Msg = (byte[])(system.fpc_setlength_dynarr_generic(Msg, new byte[en2 - (en1 + 5)], false, true));
						SBUtils.sbMove(frame.Buf, en1 + 5, Msg, 0, Msg != null?Msg.length:0);
						EnHeader = SBUtils.stringOfBytes(Msg);
						// The minimum lengths 7 and 5 leave room for BEGIN and END plus a space
						// and at least one label character.
						if ((BgHeader == null?0:BgHeader.length()) >= 7 && (EnHeader == null?0:EnHeader.length()) >= 5)
							if (SBUtils.compareStr(SBStrUtils.stringSubstring(BgHeader, 1, 6), "BEGIN ") == 0)
								if (SBUtils.compareStr(SBStrUtils.stringSubstring(EnHeader, 1, 4), "END ") == 0)
									if (SBUtils.compareStr(SBStrUtils.stringSubstring(BgHeader, 7, (BgHeader == null?0:BgHeader.length()) - 6), SBStrUtils.stringSubstring(EnHeader, 5, (BgHeader == null?0:BgHeader.length()) - 4)) == 0)
									{
										Header[0] = SBStrUtils.stringSubstring(BgHeader, 7, (BgHeader == null?0:BgHeader.length()) - 6);
										Start[0] = bg1;
										// The END line's dash run starts at en2 and ends at en2 +
										// 4, so the length is en2 + 4 - bg1 + 1.
										MessageLen[0] = en2 - bg1 + 5;
										return result;
									}
						// A block whose labels do not match ends the search, and the caller treats
						// it like the end of input.
						result = false;
					}
					else
						result = false;
				}
				else
					result = false;
			}
			else
				result = false;
		}
		else
			result = false;
		return result;
	}

    public final boolean saveToBufferPEM(byte[] Buffer, TSBInteger Size, String Password)
	{
		boolean result = false;
		// Private-key blocks are encrypted with the fixed algorithm code 28675 in CBC mode.
		result = saveToBufferPEM(Buffer, Size, Password, 28675, TSBSymmetricCryptoMode.cmCBC);
		return result;
	}

	/**
	 * Sizing mode, used when Size is 0 or Buffer is empty, sums each certificate's PEM length plus
	 * the encrypted key's PEM length for certificates with an extractable private key, stores the
	 * sum in Size and returns false. Otherwise it appends the same blocks into TmpBuf and copies
	 * them out only if Size is at least the total. Example: PEM lengths 1200 and 1300 with a
	 * 1700-byte key on the second give 4200.
	 */
	public final boolean saveToBufferPEM(byte[] Buffer, TSBInteger Size, String Password, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode)
		{
			byte[] TmpBuf = new byte[0], CertBuf = new byte[0];
			boolean result = false;
			int EstSize = 0, CertSize = 0, I = 0, last = 0;
			TmpBuf = SBUtils.emptyArray();
			try
			{
				if (TSBInteger.equal(Size, 0) || (Buffer != null?Buffer.length:0) == 0)
				{
					EstSize = 0;
					for (I = 0, last = getCount() - 1; I <= last; I++)
					{
						CertSize = 0;
						{
							TElX509Certificate cert = getCertificate(I);
							byte[][] bufRef = new byte[][]{TmpBuf};
							int[] sizeRef = new int[]{CertSize};
							// Called with an empty size, this call is used only for the length it
							// reports in CertSize.
							cert.saveToBufferPEM(bufRef, sizeRef, Password);
							TmpBuf = bufRef[0];
							CertSize = sizeRef[0];
						}
						EstSize += CertSize;
						if (getCertificate(I).getPrivateKeyExists() && getCertificate(I).getPrivateKeyExtractable())
						{
							CertSize = 0;
							TElX509Certificate cert = getCertificate(I);
							byte[][] bufRef = new byte[][]{TmpBuf};
							int[] sizeRef = new int[]{CertSize};
							cert.saveKeyToBufferPEM(bufRef, sizeRef, EncryptionAlgorithm, EncryptionMode, Password);
							TmpBuf = bufRef[0];
							CertSize = sizeRef[0];
							EstSize += CertSize;
						}
					}
					TSBInteger.assign(EstSize).fpcDeepCopy(Size);
					result = false;
				}
				else
				{
					EstSize = 0;
					for (I = 0, last = getCount() - 1; I <= last; I++)
					{
						CertSize = 0;
						{
							TElX509Certificate cert = getCertificate(I);
							byte[][] bufRef = new byte[][]{TmpBuf};
							int[] sizeRef = new int[]{CertSize};
							cert.saveToBufferPEM(bufRef, sizeRef, Password);
							TmpBuf = bufRef[0];
							CertSize = sizeRef[0];
						}
						// TmpBuf grows to the running total plus this block before the block is
						// written at offset EstSize.
						TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[EstSize + CertSize], false, true));
						CertBuf = (byte[])(system.fpc_setlength_dynarr_generic(CertBuf, new byte[CertSize], false, true));
						boolean saveToBufferPEMRes = false;
						{
							TElX509Certificate cert = getCertificate(I);
							byte[][] certRef = new byte[][]{CertBuf};
							int[] sizeRef = new int[]{CertSize};
							saveToBufferPEMRes = cert.saveToBufferPEM(certRef, sizeRef, Password);
							CertBuf = certRef[0];
							CertSize = sizeRef[0];
						}
						// A block that fails to encode is left out, and EstSize does not advance
						// past it.
						if (saveToBufferPEMRes)
						{
							SBUtils.sbMove(CertBuf, 0, TmpBuf, EstSize, CertSize);
							EstSize += CertSize;
						}
						if (getCertificate(I).getPrivateKeyExists() && getCertificate(I).getPrivateKeyExtractable())
						{
							CertSize = 0;
							TElX509Certificate cert = getCertificate(I);
							byte[][] bufRef = new byte[][]{TmpBuf};
							int[] sizeRef = new int[]{CertSize};
							cert.saveKeyToBufferPEM(bufRef, sizeRef, EncryptionAlgorithm, EncryptionMode, Password);
							TmpBuf = bufRef[0];
							CertSize = sizeRef[0];
							TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[EstSize + CertSize], false, true));
							CertBuf = (byte[])(system.fpc_setlength_dynarr_generic(CertBuf, new byte[CertSize], false, true));
							boolean saveKeyToBufferPEMRes = false;
							{
								TElX509Certificate keyCert = getCertificate(I);
								byte[][] certRef = new byte[][]{CertBuf};
								int[] keySizeRef = new int[]{CertSize};
								saveKeyToBufferPEMRes = keyCert.saveKeyToBufferPEM(certRef, keySizeRef, EncryptionAlgorithm, EncryptionMode, Password);
								CertBuf = certRef[0];
								CertSize = keySizeRef[0];
							}
							if (saveKeyToBufferPEMRes)
							{
								SBUtils.sbMove(CertBuf, 0, TmpBuf, EstSize, CertSize);
								EstSize += CertSize;
							}
						}
					}
					// When Size is at least EstSize, the bytes are copied and Size reports the
					// exact length. Otherwise Size reports the required length with false, so the
					// caller can retry with a larger buffer.
					if (!TSBInteger.lower(Size, EstSize))
					{
						SBUtils.sbMove(TmpBuf, 0, Buffer, 0, EstSize);
						TSBInteger.assign(EstSize).fpcDeepCopy(Size);
						result = true;
					}
					else
					{
						TSBInteger.assign(EstSize).fpcDeepCopy(Size);
						result = false;
					}
				}
			}
			finally
			{
				byte[][] bufRef = new byte[][]{TmpBuf};
				SBUtils.releaseArray(bufRef);
				TmpBuf = bufRef[0];
			}
			return result;
		}

    public final int loadFromStreamPEM(java.io.InputStream Stream, String Password, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferPEM(Buf, Password);
		return result;
	}

    public final boolean saveToStreamPEM(java.io.OutputStream Stream, String Password) throws IOException
	{
		boolean result = false;
		result = saveToStreamPEM(Stream, Password, 28675, TSBSymmetricCryptoMode.cmCBC);
		return result;
	}

	public final boolean saveToStreamPEM(java.io.OutputStream Stream, String Password, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode) throws IOException
		{
			boolean result = false;
			TSBInteger Sz = new TSBInteger();
			byte[] Buf = new byte[0];
			Buf = new byte[0];
			// Sizing pass; the real write follows once Buf has Sz bytes.
			saveToBufferPEM(Buf, Sz, Password, EncryptionAlgorithm, EncryptionMode);
			Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
			result = saveToBufferPEM(Buf, Sz, Password, EncryptionAlgorithm, EncryptionMode);
			if (result)
				Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Sz));
			byte[][] bufRef = new byte[][]{Buf};
			SBUtils.releaseArray(bufRef);
			Buf = bufRef[0];
			return result;
		}

    /**
     * Adds trusted entries directly. For key entries it requests the private key with Pass and,
     * while that fails, asks OnPasswordNeeded for another password using the entry's alias. The
     * first key certificate is added with or without its key, followed by the rest of that entry's
     * chain. Returns false if the store fails to parse or any key could not be obtained or loaded,
     * but keeps processing the other entries.
     */
    public final boolean loadFromBufferJKS(byte[] Buffer, String Pass, TElJKSPasswordEvent OnPasswordNeeded)
	{
		TSBString KeyPass = new TSBString(), Alias = new TSBString();
		byte[] Key = new byte[0];
		boolean result = false;
		int I1 = 0, K = 0, Buf_Pos = 0, last = 0, lastCert = 0;
		TElX509Certificate Cert = null;
		boolean Succ = false;
		int Size = 0;
		java.lang.Object[] holder;
		SBUtils.checkLicenseKey();
		result = true;
		TElJKS JKS = new TElJKS();
		try
		{
			Buf_Pos = 0;
			Size = Buffer != null?Buffer.length:0;
			int[] posRef = new int[]{Buf_Pos};
			int loadRes = JKS.loadFromBuffer(Buffer, Size, posRef, Pass);
			Buf_Pos = posRef[0];
			if (loadRes != 0)
			{
				result = false;
			}
			else
			{
				for (I1 = 0, last = JKS.getEntries_Count() - 1; I1 <= last; I1++)
				{
					if (!JKS.getIsPrivateKey(I1))
						add(JKS.getTrustedCertificate(I1), true);
					else
						if (JKS.getPrivateKeyCert_Count(I1) > 0)
						{
							Cert = JKS.getKeyCertificate(I1, 0);
							TSBString.assign(JKS.getAlias(I1)).fpcDeepCopy(Alias);
							Succ = true;
							TSBString.assign(Pass).fpcDeepCopy(KeyPass);
							while (true)
							{
								byte[][] keyRef = new byte[][]{Key};
								boolean gotKey = JKS.getPrivateKey(I1, TSBString.assign(KeyPass), keyRef);
								Key = keyRef[0];
								if (gotKey)
									break;
								// KeyPass is emptied before the handler runs. With no handler, or
								// when the handler returns false, the retry loop ends with Succ
								// false.
								TSBString.assign("").fpcDeepCopy(KeyPass);
								if (OnPasswordNeeded.method.code == null)
									Succ = false;
								else
									if (!OnPasswordNeeded.invoke(TSBString.assign(Alias), KeyPass))
										Succ = false;
								if (!Succ)
									break;
							}
							if (!Succ)
								result = false;
							else
							{
								try
								{
									// A key that fails to load only turns the result false; the
									// certificate is still added below.
									Cert.loadKeyFromBuffer(Key);
								}
								catch (java.lang.Exception tempException)
								{
									if (SBUtils.defaultExceptionHandler(tempException))
										throw tempException;
									result = false;
								}
							}
							add(Cert, true);
							// Positions 1 onward hold the rest of this entry's certificate chain;
							// position 0 was added above, with its key if it could be loaded.
							for (K = 1, lastCert = JKS.getPrivateKeyCert_Count(I1) - 1; K <= lastCert; K++)
							{
								add(JKS.getKeyCertificate(I1, K), true);
							}
						}
				}
			}
		}
		finally
		{
			holder = new java.lang.Object[]{JKS};
			SBUtils.freeAndNil(holder);
			JKS = (TElJKS)holder[0];
		}
		return result;
	}

    public final boolean saveToBufferJKS(byte[] Buffer, String Pass, TSBInteger Size)
	{
		boolean result = false;
		// Passes an event built with the no-argument constructor. getSubsequentAlias falls back to
		// generated aliasN names whenever the event's code is null.
		result = saveToBufferJKSEx(Buffer, Pass, Size, new TElJKSAliasNeededEvent());
		return result;
	}

    /**
     * Builds one JKS entry per stored certificate on every call: a trusted entry when the
     * certificate has no private key, otherwise a key entry protected with Pass plus its
     * certificate. Sizing mode, used when Buffer is empty or Size is below getSaveBufferSize, sets
     * Size to the required length and returns false.
     */
    public final boolean saveToBufferJKSEx(byte[] Buffer, String Pass, TSBInteger Size, TElJKSAliasNeededEvent OnAliasNeeded)
	{
		SaveJksFrame frame = new SaveJksFrame();
		byte[] Key = new byte[0];
		boolean result = false;
		int Index = 0, Index_C = 0, last = 0;
		frame.OnAliasNeeded = OnAliasNeeded;
		java.lang.Object[] holder;
		SBUtils.checkLicenseKey();
		frame.CurrAliasIndex = 1;
		TElJKS JKS = new TElJKS();
		try
		{
			for (Index = 0, last = getCount() - 1; Index <= last; Index++)
			{
				if (!getCertificate(Index).getPrivateKeyExists())
				{
					Index_C = JKS.addTrustedCertificate(getCertificate(Index));
					// The value returned by the add call, minus one, is used as the index of the
					// entry just added.
					JKS.setAlias(Index_C - 1, getSubsequentAlias(frame, getCertificate(Index)));
				}
				else
				{
					Key = new byte[0];
					{
						TElX509Certificate cert = getCertificate(Index);
						byte[][] keyRef = new byte[][]{Key};
						cert.saveKeyToBuffer(keyRef);
						Key = keyRef[0];
					}
					Index_C = JKS.addPrivateKey(Pass, Key);
					JKS.addKeyCertificate(Index_C - 1, getCertificate(Index));
					JKS.setAlias(Index_C - 1, getSubsequentAlias(frame, getCertificate(Index)));
				}
			}
			if (((Buffer != null?Buffer.length:0) == 0) || TSBInteger.lower(Size, JKS.getSaveBufferSize()))
			{
				TSBInteger.assign(JKS.getSaveBufferSize()).fpcDeepCopy(Size);
				result = false;
			}
			else
			{
				Index = 0;
				{
					byte[][] bufRef = new byte[][]{Buffer};
					int[] posRef = new int[]{Index};
					// The result is true only when the JKS writer returns 0.
					int saveRes = JKS.saveToBuffer(bufRef, TSBInteger.assign(Size), posRef, Pass);
					Buffer = bufRef[0];
					Index = posRef[0];
					if (saveRes != 0)
						result = false;
					else
						result = true;
				}
			}
		}
		finally
		{
			holder = new java.lang.Object[]{JKS};
			SBUtils.freeAndNil(holder);
			JKS = (TElJKS)holder[0];
		}
		return result;
	}

    /**
     * Asks the event for an alias. If there is no handler, or it returns false, the text alias
     * followed by the running counter is appended to whatever text the handler left.
     * CurrAliasIndex starts at 1 and grows on every call, so with no handler the third entry is
     * named alias3.
     */
    private static String getSubsequentAlias(SaveJksFrame frame, final TElX509Certificate Cert)
	{
		TSBString TS = new TSBString();
		String result = "";
		boolean B = false;
		result = "";
		B = false;
		if (frame.OnAliasNeeded.method.code != null)
		{
			B = frame.OnAliasNeeded.invoke(Cert, TS);
			result = TSBString.assign(TS);
		}
		if (!B)
		{
			String[] resultRef = new String[1];
			system.fpc_initialize_array_unicodestring(resultRef, 0);
			resultRef[0] = result;
			system.fpc_unicodestr_concat(resultRef, "alias", SBStrUtils.intToStr(frame.CurrAliasIndex));
			result = resultRef[0];
		}
		frame.CurrAliasIndex++;
		return result;
	}

    public final boolean loadFromStreamJKS(java.io.InputStream Stream, String Pass, int Count, TElJKSPasswordEvent OnPasswordNeeded)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferJKS(Buf, Pass, OnPasswordNeeded);
		return result;
	}

    public final boolean saveToStreamJKS(java.io.OutputStream Stream, String Pass) throws IOException
	{
		boolean result = false;
		result = saveToStreamJKSEx(Stream, Pass, new TElJKSAliasNeededEvent());
		return result;
	}

    public final boolean saveToStreamJKSEx(java.io.OutputStream Stream, String Pass, TElJKSAliasNeededEvent OnAliasNeeded)throws IOException
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		Buf = new byte[0];
		// The sizing pass uses aliasNeededInt instead of OnAliasNeeded, so the measured size
		// assumes 64-character aliases; the writing pass then uses the caller's event.
		saveToBufferJKSEx(Buf, Pass, Sz, new TElJKSAliasNeededEvent(this, "aliasNeededInt", new Class [] {TElX509Certificate.class, TSBString.class}));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferJKSEx(Buf, Pass, Sz, OnAliasNeeded);
		if (result)
			Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    /**
     * Applies the storage's crypto provider manager, if one is set, before parsing. Returns the
     * PKCS#12 loader's code, and certificates are added only when that code is 0.
     */
    public final int loadFromBufferPFX(byte[] Buffer, String Password)
	{
		int result = 0;
		TElPKCS12Message Msg = null;
		int I = 0, last = 0;
		java.lang.Object[] holder;
		SBUtils.checkLicenseKey();
		Msg = new TElPKCS12Message();
		if (FCryptoProviderManager != null)
			Msg.setCryptoProviderManager(FCryptoProviderManager);
		Msg.setPassword(Password);
		result = Msg.loadFromBuffer(Buffer);
		if (result == 0)
			for (I = 0, last = Msg.getCertificates().getCount() - 1; I <= last; I++)
			{
				add(Msg.getCertificates().getCertificate(I), true);
			}
		holder = new java.lang.Object[]{Msg};
		SBUtils.freeAndNil(holder);
		Msg = (TElPKCS12Message)holder[0];
		return result;
	}

    /**
     * Copies every stored certificate into a PKCS#12 message with a fixed 2048 iterations and
     * separate key and certificate algorithm codes. Returns Msg.saveToBuffer's code, which the
     * stream savers treat as success when it is 0.
     */
    public final int saveToBufferPFX(byte[] Buffer, TSBInteger Size, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
	{
		int result = 0;
		TElPKCS12Message Msg = null;
		int I = 0, last = 0;
		java.lang.Object[] holder;
		SBUtils.checkLicenseKey();
		Msg = new TElPKCS12Message();
		Msg.setPassword(Password);
		Msg.setKeyEncryptionAlgorithm(KeyEncryptionAlgorithm);
		Msg.setCertEncryptionAlgorithm(CertEncryptionAlgorithm);
		Msg.setIterations(2048);
		for (I = 0, last = getCount() - 1; I <= last; I++)
		{
			Msg.getCertificates().add(getCertificate(I), true);
		}
		result = Msg.saveToBuffer(Buffer, Size);
		holder = new java.lang.Object[]{Msg};
		SBUtils.freeAndNil(holder);
		Msg = (TElPKCS12Message)holder[0];
		return result;
	}

    /**
     * Writes into a temporary buffer of the caller's Size using algorithm codes 29187 for keys and
     * 29189 for certificates. It copies Size bytes to Buffer at StartIndex only when the writer
     * returns 0, so Buffer needs room for StartIndex plus Size.
     */
    public final int saveToBufferPFX(byte[] Buffer, int StartIndex, TSBInteger Size, String Password)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Size)], false, true));
		result = saveToBufferPFX(Buf, Size, Password, 29187, 29189);
		if (result == 0)
			SBUtils.sbMove(Buf, 0, Buffer, StartIndex, TSBInteger.assign(Size));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int loadFromStreamPFX(java.io.InputStream Stream, String Password, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferPFX(Buf, Password);
		return result;
	}

    public final int saveToStreamPFX(java.io.OutputStream Stream, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm) throws IOException
	{
		int result = 0;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		Buf = new byte[0];
		saveToBufferPFX(Buf, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPFX(Buf, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		// Unlike the PKCS#7, PEM and JKS savers, success here is a result of 0 rather than true.
		if (result == 0)
			Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int saveToStreamPFX(java.io.OutputStream Stream, String Password) throws IOException
	{
		int result = 0;
		result = saveToStreamPFX(Stream, Password, 29187, 29189);
		return result;
	}

    /**
     * Expects exactly one top-level SEQUENCE. Each element is written back to bytes in two passes,
     * size then fill, parsed as a certificate, added and freed. Returns false if an element cannot
     * be re-serialised; elements before it stay added.
     */
    public final boolean loadFromBufferPkiPath(byte[] Buffer)
	{
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		boolean result = false;
		TElASN1ConstrainedTag Tag = null, STag = null;
		TElX509Certificate Cert = null;
		int I = 0, last = 0;
		java.lang.Object[] holder;
		Tag = TElASN1ConstrainedTag.createInstance();
		// Root keeps the parsed top-level tag, because Tag is re-pointed at its child and only the
		// root is freed in the finally.
		TElASN1ConstrainedTag Root = Tag;
		try
		{
			result = Tag.loadFromBuffer(Buffer);
			if (result && Tag.getCount() == 1)
			{
				Tag = (TElASN1ConstrainedTag)Tag.getField(0);
				// SEQUENCE of certificates
				if (Tag.checkType((byte)48, true))
				{
					boolean status = false;
					for (I = 0, last = Tag.getCount() - 1; I <= last; I++)
					{
						STag = (TElASN1ConstrainedTag)Tag.getField(I);
						TSBInteger.assign(0).fpcDeepCopy(Sz);
						Buf = new byte[0];
						STag.saveToBuffer(Buf, Sz);
						Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
						result = STag.saveToBuffer(Buf, Sz);
						Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
						if (!result)
						{
							status = true;
							break;
						}
						Cert = new TElX509Certificate(null);
						try
						{
							Cert.loadFromBuffer(Buf);
							add(Cert, true);
						}
						finally
						{
							holder = new java.lang.Object[]{Cert};
							SBUtils.freeAndNil(holder);
							Cert = (TElX509Certificate)holder[0];
						}
					}
					if (!status)
						result = true;
					else
						result = false;
				}
			}
		}
		finally
		{
			holder = new java.lang.Object[]{Root};
			SBUtils.freeAndNil(holder);
			Root = (TElASN1ConstrainedTag)holder[0];
			byte[][] bufRef = new byte[][]{Buf};
			SBUtils.releaseArray(bufRef);
			Buf = bufRef[0];
		}
		return result;
	}

    /**
     * Each certificate's stored encoding becomes a headerless element, so its bytes are placed in
     * the SEQUENCE unchanged. Writing at StartIndex and the Size handling are left to the tag's
     * saveToBuffer.
     */
    public final boolean saveToBufferPkiPath(byte[] Buffer, int StartIndex, TSBInteger Size)
	{
		boolean result = false;
		TElASN1SimpleTag STag = null;
		TElX509Certificate Cert = null;
		int I = 0, last = 0;
		java.lang.Object[] holder;
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		Tag.setTagId((byte)48);
		try
		{
			for (I = 0, last = getCount() - 1; I <= last; I++)
			{
				Cert = getCertificate(I);
				STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				STag.setWriteHeader(false);
				STag.setContent(Cert.getCertificateBinary());
			}
			result = Tag.saveToBuffer(Buffer, StartIndex, Size);
		}
		finally
		{
			holder = new java.lang.Object[]{Tag};
			SBUtils.freeAndNil(holder);
			Tag = (TElASN1ConstrainedTag)holder[0];
		}
		return result;
	}

    public final boolean loadFromStreamPkiPath(java.io.InputStream Stream, int Count)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferPkiPath(Buf);
		return result;
	}

    public final boolean saveToStreamPkiPath(java.io.OutputStream Stream) throws IOException
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		Buf = new byte[0];
		saveToBufferPkiPath(Buf, 0, Sz);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPkiPath(Buf, 0, Sz);
		if (result)
			Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final boolean loadFromBufferBKS(byte[] Buffer, String Password) throws IOException, KeyStoreException , NoSuchAlgorithmException , UnrecoverableKeyException, CertificateException
	{
		boolean result = false;
		// Wraps a copy of the buffer in a stream and hands it to the stream loader.
		java.io.ByteArrayInputStream Strm = new java.io.ByteArrayInputStream(SBUtils.byteArrayToJByteArray(Buffer));
		result = loadFromStreamBKS(Strm, Password);
		return result;
	}

    /**
     * Opens a Java KeyStore of type BKS with Password, then converts each alias's certificate and
     * key, reading keys with a null password, and adds the result. Entries whose conversion fails
     * or throws are skipped. Returns false only when opening or enumerating the store fails and
     * the default handler does not rethrow.
     */
    public final boolean loadFromStreamBKS(java.io.InputStream Stream, String Password) throws IOException, KeyStoreException , NoSuchAlgorithmException , UnrecoverableKeyException, CertificateException
	{
		String Alias = "";
		boolean result = false;
		java.security.KeyStore KS = null;
		java.util.Enumeration Enum = null;
		java.security.cert.X509Certificate Cert = null;
		java.security.PrivateKey Key = null;
		TElX509Certificate ElCert = null;
		result = true;
		try
		{
			KS = java.security.KeyStore.getInstance("BKS");
			KS.load(Stream, (char[])Password.toCharArray());
			Enum = KS.aliases();
			while (Enum.hasMoreElements())
			{
				Alias = (String)Enum.nextElement();
				Cert = (java.security.cert.X509Certificate)KS.getCertificate(Alias);
				try
				{
					Key = (java.security.PrivateKey)KS.getKey(Alias,null);
					ElCert = toSBBCertificate(Cert, Key);
					if ((java.lang.Object)ElCert == null)
						continue;
					add(ElCert, true);
				}
				catch (java.lang.Exception tempException)
				{
					if (SBUtils.defaultExceptionHandler(tempException))
						throw tempException;
				}
			}
		}
		catch (java.lang.Exception tempException)
		{
			if (SBUtils.defaultExceptionHandler(tempException))
				throw tempException;
			result = false;
		}
		return result;
	}

    public final int loadFromStreamPKCS7(TElStream Stream, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		// Count 0 reads to the end of the stream; otherwise at most the remaining bytes are read,
		// so Count 500 with 300 bytes left reads 300.
		if (Count != 0)
			Count = (int)SBUtils.min(Count, Stream.getLength() - Stream.getPosition());
		else
			Count = (int)((int)(Stream.getLength() - Stream.getPosition()));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true));
		Stream.read(Buf, 0, Count);
		result = loadFromBufferPKCS7(Buf);
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final boolean saveToStreamPKCS7(TElStream Stream)
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		TSBInteger.assign(0).fpcDeepCopy(Sz);
		Buf = new byte[0];
		saveToBufferPKCS7(Buf, Sz);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPKCS7(Buf, Sz);
		if (result)
			Stream.write(Buf, 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int loadFromStreamPEM(TElStream Stream, String Password, int Count)
	{
		int result = 0;
		byte[] TmpBuf = new byte[0];
		// Count 0 reads the rest of the stream; a non-zero Count is used as given, without
		// clamping it to what remains.
		if (Count == 0)
			Count = (int)((int)(Stream.getLength() - Stream.getPosition()));
		TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true));
		Stream.read(TmpBuf, 0, Count);
		result = loadFromBufferPEM(TmpBuf, Password);
		byte[][] bufRef = new byte[][]{TmpBuf};
		SBUtils.releaseArray(bufRef);
		TmpBuf = bufRef[0];
		return result;
	}

    public final boolean saveToStreamPEM(TElStream Stream, String Password)
	{
		boolean result = false;
		result = saveToStreamPEM(Stream, Password, 28675, TSBSymmetricCryptoMode.cmCBC);
		return result;
	}

	public final boolean saveToStreamPEM(TElStream Stream, String Password, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode)
		{
			boolean result = false;
			TSBInteger Sz = new TSBInteger();
			byte[] Buf = new byte[0];
			TSBInteger.assign(0).fpcDeepCopy(Sz);
			Buf = new byte[0];
			saveToBufferPEM(Buf, Sz, Password, EncryptionAlgorithm, EncryptionMode);
			Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
			result = saveToBufferPEM(Buf, Sz, Password, EncryptionAlgorithm, EncryptionMode);
			if (result)
				Stream.write(Buf, 0, TSBInteger.assign(Sz));
			byte[][] bufRef = new byte[][]{Buf};
			SBUtils.releaseArray(bufRef);
			Buf = bufRef[0];
			return result;
		}

    public final boolean loadFromStreamJKS(TElStream Stream, String Pass, int Count, TElJKSPasswordEvent OnPasswordNeeded)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		// Same Count rule as loadFromStreamPKCS7(TElStream, int).
		if (Count != 0)
			Count = (int)SBUtils.min(Count, Stream.getLength() - Stream.getPosition());
		else
			Count = (int)((int)(Stream.getLength() - Stream.getPosition()));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true));
		Stream.read(Buf, 0, Count);
		result = loadFromBufferJKS(Buf, Pass, OnPasswordNeeded);
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final boolean saveToStreamJKS(TElStream Stream, String Pass)
	{
		boolean result = false;
		result = saveToStreamJKSEx(Stream, Pass, new TElJKSAliasNeededEvent());
		return result;
	}

    public final boolean saveToStreamJKSEx(TElStream Stream, String Pass, TElJKSAliasNeededEvent OnAliasNeeded)
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		TSBInteger.assign(0).fpcDeepCopy(Sz);
		Buf = new byte[0];
		// The sizing pass measures with 64-character aliases from aliasNeededInt; the writing pass
		// uses the caller's event.
		saveToBufferJKSEx(Buf, Pass, Sz, new TElJKSAliasNeededEvent(this, "aliasNeededInt", new Class [] {TElX509Certificate.class, TSBString.class}));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferJKSEx(Buf, Pass, Sz, OnAliasNeeded);
		if (result)
			Stream.write(Buf, 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int loadFromStreamPFX(TElStream Stream, String Password, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		if (Count != 0)
			Count = (int)SBUtils.min(Count, Stream.getLength() - Stream.getPosition());
		else
			Count = (int)((int)(Stream.getLength() - Stream.getPosition()));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true));
		Stream.read(Buf, 0, Count);
		result = loadFromBufferPFX(Buf, Password);
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int saveToStreamPFX(TElStream Stream, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
	{
		int result = 0;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		TSBInteger.assign(0).fpcDeepCopy(Sz);
		Buf = new byte[0];
		saveToBufferPFX(Buf, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPFX(Buf, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
		// Success is a result of 0 here, matching saveToBufferPFX.
		if (result == 0)
			Stream.write(Buf, 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final int saveToStreamPFX(TElStream Stream, String Password)
	{
		int result = 0;
		result = saveToStreamPFX(Stream, Password, 29187, 29189);
		return result;
	}

    public final boolean loadFromStreamPkiPath(TElStream Stream, int Count)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		Buf = new byte[0];
		if (Count != 0)
			Count = (int)SBUtils.min(Count, Stream.getLength() - Stream.getPosition());
		else
			Count = (int)((int)(Stream.getLength() - Stream.getPosition()));
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true));
		Stream.read(Buf, 0, Count);
		result = loadFromBufferPkiPath(Buf);
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    public final boolean saveToStreamPkiPath(TElStream Stream)
	{
		boolean result = false;
		TSBInteger Sz = new TSBInteger();
		byte[] Buf = new byte[0];
		TSBInteger.assign(0).fpcDeepCopy(Sz);
		Buf = new byte[0];
		saveToBufferPkiPath(Buf, 0, Sz);
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[TSBInteger.assign(Sz)], false, true));
		result = saveToBufferPkiPath(Buf, 0, Sz);
		if (result)
			Stream.write(Buf, 0, TSBInteger.assign(Sz));
		byte[][] bufRef = new byte[][]{Buf};
		SBUtils.releaseArray(bufRef);
		Buf = bufRef[0];
		return result;
	}

    /**
     * Starts the chain with Certificate, then repeatedly looks up a stored certificate whose
     * subject equals the current issuer and appends it. The walk stops when no match is found or
     * the match is already in the chain, and a self-signed root matches itself and ends it.
     * Example: leaf L issued by I, issued by self-signed R, gives L, I, R. A null Certificate
     * returns an empty chain.
     */
    public final TElX509CertificateChain buildChain(TElX509Certificate Certificate)
	{
		TElX509CertificateChain result = null;
		TElX509Certificate Cert = null, PrevCert = null;
		int idx = 0;
		TElCertificateLookup Lookup = null;
		ArrayList Lst = null;
		java.lang.Object[] holder;
		result = new TElX509CertificateChain(null);
		Cert = Certificate;
		if (Cert != null)
		{
			Lst = new ArrayList();
			try
			{
				PrevCert = Cert;
				addToChain(result, Cert);
				Lst.add_2(Cert);
				Lookup = new TElCertificateLookup(null);
				try
				{
					// findFirst resets the lookup cursor, so every step searches the whole storage
					// again from the start.
					Lookup.getSubjectRDN().assign(Cert.getIssuerRDN());
					Lookup.setCriteria(2);
					Lookup.setOptions((short)3);
					idx = findFirst(Lookup);
					while (idx != -1)
					{
						Cert = getCertificate(idx);
						// stop on a loop in the issuer chain
						if (Lst.indexOf(Cert) >= 0)
							break;
						if (PrevCert != Cert)
						{
							addToChain(result, Cert);
							Lst.add_2(Cert);
						}
						PrevCert = Cert;
						Lookup.getSubjectRDN().assign(Cert.getIssuerRDN());
						idx = findFirst(Lookup);
					}
				}
				finally
				{
					holder = new java.lang.Object[]{Lookup};
					SBUtils.freeAndNil(holder);
					Lookup = (TElCertificateLookup)holder[0];
				}
			}
			finally
			{
				holder = new java.lang.Object[]{Lst};
				SBUtils.freeAndNil(holder);
				Lst = (ArrayList)holder[0];
			}
		}
		return result;
	}

    public final TElX509CertificateChain buildChain(int ChainIndex)
	{
		TElX509CertificateChain result = null;
		// Returns null when ChainIndex is past the last chain start; otherwise it builds from that
		// chain's first certificate.
		if (getChainCount() - 1 < ChainIndex)
			result = null;
		else
			result = buildChain(getCertificate(getChain(ChainIndex)));
		return result;
	}

    /**
     * Follows the same walk as buildChain(TElX509Certificate), but first tells the chain whether
     * to clone the certificates it receives.
     */
    public final TElX509CertificateChain buildChain(TElX509Certificate Certificate, boolean Clone)
	{
		TElX509CertificateChain result = null;
		TElX509Certificate Cert = null, PrevCert = null;
		int idx = 0;
		TElCertificateLookup Lookup = null;
		ArrayList Lst = null;
		java.lang.Object[] holder;
		result = new TElX509CertificateChain(null);
		// Set before the first addToChain, so every entry follows the same mode.
		result.setCloneCertificates(Clone);
		Cert = Certificate;
		if (Cert != null)
		{
			Lst = new ArrayList();
			try
			{
				PrevCert = Cert;
				addToChain(result, Cert);
				Lst.add_2(Cert);
				Lookup = new TElCertificateLookup(null);
				try
				{
					Lookup.getSubjectRDN().assign(Cert.getIssuerRDN());
					Lookup.setCriteria(2);
					Lookup.setOptions((short)3);
					idx = findFirst(Lookup);
					while (idx != -1)
					{
						Cert = getCertificate(idx);
						// stop on a loop in the issuer chain
						if (Lst.indexOf(Cert) >= 0)
							break;
						if (PrevCert != Cert)
						{
							addToChain(result, Cert);
							Lst.add_2(Cert);
						}
						PrevCert = Cert;
						Lookup.getSubjectRDN().assign(Cert.getIssuerRDN());
						idx = findFirst(Lookup);
					}
				}
				finally
				{
					holder = new java.lang.Object[]{Lookup};
					SBUtils.freeAndNil(holder);
					Lookup = (TElCertificateLookup)holder[0];
				}
			}
			finally
			{
				holder = new java.lang.Object[]{Lst};
				SBUtils.freeAndNil(holder);
				Lst = (ArrayList)holder[0];
			}
		}
		return result;
	}

    public final TElX509CertificateChain buildChain(int ChainIndex, boolean Clone)
	{
		TElX509CertificateChain result = null;
		if (getChainCount() - 1 < ChainIndex)
			result = null;
		else
			result = buildChain(getCertificate(getChain(ChainIndex)), Clone);
		return result;
	}

    /**
     * Compares full encodings, so two distinct objects holding the same certificate match. Returns
     * the first matching index, or -1 if there is none.
     */
    public int indexOf(final TElX509Certificate Certificate)
	{
		int result = 0;
		result = -1;
		for (int I = 0, last = getCount() - 1; I <= last; I++)
			if (SBUtils.compareMem(getCertificate(I).getCertificateBinary(), Certificate.getCertificateBinary()))
			{
				result = I;
				return result;
			}
		return result;
	}

    public final boolean isPresent(final TElX509Certificate Certificate)
	{
		boolean result = false;
		if (indexOf(Certificate) < 0)
			result = false;
		else
			result = true;
		return result;
	}

    /**
     * Removes from the end, so the remaining indices stay valid during the loop, then marks the
     * chain cache stale.
     */
    public void clear()
	{
		while (getCount() > 0)
			remove(getCount() - 1);
		FRebuildChains = true;
	}

    /**
     * Hashes every stored certificate's encoding on each call, so the cost grows with the storage
     * size; returns the first index whose SHA-1 equals Digest, or -1.
     */
    public final int findByHashSHA1(final TMessageDigest160 Digest)
	{
		int result = 0;
		TMessageDigest160 M160 = new TMessageDigest160();
		int I = 0, last = 0;
		TElX509Certificate Cert = null;
		result = -1;
		for (I = 0, last = getCount() - 1; I <= last; I++)
		{
			Cert = getCertificate(I);
			SBSHA.hashSHA1(Cert.getCertificateBinary(), Cert.getCertificateBinary() != null?Cert.getCertificateBinary().length:0).fpcDeepCopy(M160);
			if (SBUtils.compareMD160(M160, Digest))
			{
				result = I;
				return result;
			}
		}
		return result;
	}

    /**
     * Same linear scan as findByHashSHA1, using MD5 digests.
     */
    public final int findByHashMD5(final TMessageDigest128 Digest)
	{
		int result = 0;
		TMessageDigest128 M128 = new TMessageDigest128();
		int I = 0, last = 0;
		TElX509Certificate Cert = null;
		result = -1;
		for (I = 0, last = getCount() - 1; I <= last; I++)
		{
			Cert = getCertificate(I);
			SBMD.hashMD5(Cert.getCertificateBinary(), Cert.getCertificateBinary() != null?Cert.getCertificateBinary().length:0).fpcDeepCopy(M128);
			if (SBUtils.compareMD128(M128, Digest))
			{
				result = I;
				return result;
			}
		}
		return result;
	}

    /**
     * Returns the first stored certificate that isIssuerCertificate accepts and whose MD5 differs
     * from the subject's, so a self-signed certificate is never returned as its own issuer;
     * returns -1 if none qualifies. Option bit 1 is passed through.
     */
    public int getIssuerCertificate(final TElX509Certificate Certificate)
	{
		TMessageDigest128 Dgst1 = new TMessageDigest128(), Dgst2 = new TMessageDigest128();
		int result = 0;
		int I = 0, last = 0;
		TElX509Certificate Cand = null;
		result = -1;
		for (I = 0, last = getCount() - 1; I <= last; I++)
		{
			Cand = getCertificate(I);
			if (SBCustomCertStorage.isIssuerCertificate(Certificate, Cand, (getOptions() & 1) == 1))
			{
				Certificate.getHashMD5().fpcDeepCopy(Dgst1);
				Cand.getHashMD5().fpcDeepCopy(Dgst2);
				if (!SBUtils.compareMD128(Dgst1, Dgst2))
				{
					result = I;
					return result;
				}
			}
		}
		return result;
	}

    /**
     * Appends to the caller's list without clearing it. With ExcludeDuplicates, a candidate is
     * skipped when sameCertificate matches anything already in the list, including entries that
     * were there before the call.
     */
    public void getIssuerCertificates(final TElX509Certificate Certificate, ArrayList List, boolean ExcludeDuplicates)
	{
		int I = 0, K = 0, last = 0, lastListed = 0;
		TElX509Certificate Cand = null;
		boolean Found = false;
		for (I = 0, last = getCount() - 1; I <= last; I++)
		{
			Cand = getCertificate(I);
			if (SBCustomCertStorage.isIssuerCertificate(Certificate, Cand, (getOptions() & 1) == 1) && !Certificate.sameCertificate(Cand))
			{
				if (!ExcludeDuplicates)
					List.add_2(Cand);
				else
				{
					Found = false;
					for (K = 0, lastListed = List.getCount() - 1; K <= lastListed; K++)
						if (((TElX509Certificate)List.getItem(K)).sameCertificate(Cand))
						{
							Found = true;
							break;
						}
					if (!Found)
						List.add_2(Cand);
				}
			}
		}
	}

    /**
     * Reports a writable storage; isReadOnly reaches this through reflection.
     */
    public static boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElCustomCertStorage> c)
	{
		boolean result = false;
		result = false;
		return result;
	}

    public final int findFirst(TElCertificateLookup Lookup)
	{
		int result = 0;
		// Resetting the lookup's cursor to -1 restarts the search, which findNext continues from
		// the position the lookup keeps.
		Lookup.FLastIndex = -1;
		result = findNext(Lookup);
		return result;
	}

    public final int findNext(TElCertificateLookup Lookup)
	{
		int result = 0;
		result = Lookup.findNext(this);
		return result;
	}

    public void importFrom(final TElX509CertificateChain Chain)
	{
		importFrom(Chain, true);
	}

    public void importFrom(final TElX509CertificateChain Chain, boolean ImportEndEntity)
	{
		int i = 0, last = 0;
		// With ImportEndEntity false the loop starts at 1, skipping the chain's first certificate;
		// certificates already contained are skipped too.
		i = (int)(ImportEndEntity?0:1);
		for (last = Chain.getCount() - 1; i <= last; i++)
			if (!contains(Chain.getCertificate(i)))
				add(Chain.getCertificate(i), true);
	}

    /**
     * Must be balanced by endRead, since it takes the same guard the internal scans use.
     */
    public final void beginRead()
	{
		FSharedResource.waitToRead();
	}

    public final boolean contains(final TElX509Certificate Certificate)
	{
		boolean result = false;
		result = false;
		// Only the first SHA-1 match is confirmed with equals; later matches are not examined.
		int idx = findByHashSHA1(Certificate.getHashSHA1());
		if (idx != -1)
			result = Certificate.equals(getCertificate(idx));
		return result;
	}

    public final void endRead()
	{
		FSharedResource.done();
	}

    public TElCertificateRevocationList getCRL()
	{
		TElCertificateRevocationList result = null;
		result = FCRL;
		return result;
	}

    public TElCustomCryptoProviderManager getCryptoProviderManager()
	{
		TElCustomCryptoProviderManager result = null;
		result = FCryptoProviderManager;
		return result;
	}

    public short getOptions()
	{
		short result = 0;
		result = FOptions;
		return result;
	}

    /**
     * New flags affect later issuer checks and PEM loading, but do not mark the chain cache stale.
     */
    public void setOptions(short newValue)
	{
		FOptions = newValue;
	}

	// Dispatches to the isReadOnly__fpcvirtualclassmethod__ of the given class
	public static boolean isReadOnly(java.lang.Class<? extends TElCustomCertStorage> c)
		{
			// Looks the method up by name on c and calls it, so a subclass's own static method of
			// that name is the one that runs.
			VirtualClassMethodPv pv = new VirtualClassMethodPv(c, "isReadOnly__fpcvirtualclassmethod__", new java.lang.Class[]{Class.class});
			return pv.invoke();
		}

    /**
     * Procedure-variable wrapper used by isReadOnly. invoke passes no arguments and unboxes the
     * Boolean that invokeObjectFunc returns.
     */
    private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{
		public VirtualClassMethodPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public VirtualClassMethodPv(TMethod meth)
		{
			super(meth);
		}
		
		public VirtualClassMethodPv()
		{
			super();
		}
		
		public final boolean invoke()
		{
			java.lang.Object[] in_ = new java.lang.Object[0];
			Boolean result;
			result = ((Boolean)invokeObjectFunc(in_));
			return result.booleanValue();
		}
	}

	// State shared by loadFromBufferPEM and its PEM scanning helpers
	private static final class LoadPemFrame
	{
		/**
		 * The whole input buffer; Size is its length, which bounds the search in next5Dashes.
		 */
		byte[] Buf;
		int Size;
	}

	// State shared by saveToBufferJKSEx and getSubsequentAlias
	private static final class SaveJksFrame
	{
		TElJKSAliasNeededEvent OnAliasNeeded;
		/**
		 * 1-based counter for generated alias names, advanced by every getSubsequentAlias call.
		 */
		int CurrAliasIndex;
	}

	/**
	 * The unchecked cast lets a checked exception leave a method that does not declare it. The
	 * RuntimeException return type only lets callers write throw sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

	/**
	 * Has an empty body; the static block runs it once when the class is loaded.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
