package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Search criteria for TElCustomCertStorage.findFirst/findNext. Criteria is a mask of the
 * SBCustomCertStorage.lc... bits that the callers set (lcIssuer, lcSubject, lcSerialNumber,
 * lcPublicKeyHash); Options of the lo... bits: loMatchAll asks every criterion to match (else one
 * is enough), loExactMatch compares names whole (else the lookup's attributes need only be among
 * the certificate's), loCompareRDNAsStrings compares names by their DN strings. findNext goes on
 * after the index found last (FLastIndex, reset by findFirst).
 */
public class TElCertificateLookup extends TSBBaseObject
{
	protected int FCriteria;
	protected short FOptions;
	protected TElRelativeDistinguishedName FIssuerRDN;
	protected TElRelativeDistinguishedName FSubjectRDN;
	protected byte[] FSerialNumber;
	protected byte[] FPublicKeyHash;
	protected int FPublicKeyHashAlgorithm;
	protected int FLastIndex;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElCertificateLookup(TObject Owner)
	{
		super();
		FIssuerRDN = new TElRelativeDistinguishedName();
		FSubjectRDN = new TElRelativeDistinguishedName();
		FSerialNumber = new byte[0];
		FPublicKeyHash = new byte[0];
		FPublicKeyHashAlgorithm = 28929;
		FLastIndex = -1;
	}

	@Override
	public void Destroy()
	{
		FIssuerRDN.Free();
		FSubjectRDN.Free();
		super.Destroy();
	}

	/**
	 * The index of the next certificate of Storage after FLastIndex that matches, or -1.
	 */
	public int findNext(TElCustomCertStorage Storage)
	{
		int I = 0, Last = 0;
		Last = Storage.getCount() - 1;
		for (I = FLastIndex + 1; I <= Last; I++)
		{
			if (matches(Storage.getCertificate(I)))
			{
				FLastIndex = I;
				return I;
			}
		}
		FLastIndex = Last;
		return -1;
	}

	protected final boolean compareNames(TElRelativeDistinguishedName Lookup, TElRelativeDistinguishedName Cert)
	{
		boolean Exact = (FOptions & SBCustomCertStorage.loExactMatch) != 0;
		if ((FOptions & SBCustomCertStorage.loCompareRDNAsStrings) != 0)
			return Exact ? SBRDN.compareRDNAsStrings(Lookup, Cert) : SBRDN.nonstrictCompareRDNAsStrings(Lookup, Cert);
		return Exact ? SBRDN.compareRDN(Lookup, Cert) : SBRDN.nonstrictCompareRDN(Lookup, Cert);
	}

	protected final boolean keyHashMatches(TElX509Certificate Cert)
	{
		byte[] Hash = null;
		if (FPublicKeyHashAlgorithm == 28929)
			Hash = SBUtils.digestToByteArray160(Cert.getKeyHashSHA1());
		else
		{
			byte[] Key = Cert.FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
			Hash = TElHashFunction.hash(TElHashFunction.class, FPublicKeyHashAlgorithm, Key, 0, Key != null ? Key.length : 0);
		}
		return SBUtils.compareContent(Hash, FPublicKeyHash);
	}

	/**
	 * True when Cert meets the criteria. With no criteria every certificate matches.
	 */
	public boolean matches(TElX509Certificate Cert)
	{
		boolean All = (FOptions & SBCustomCertStorage.loMatchAll) != 0;
		boolean Any = false;
		boolean M = false;
		if (FCriteria == 0)
			return true;
		if ((FCriteria & SBCustomCertStorage.lcIssuer) != 0)
		{
			M = compareNames(FIssuerRDN, Cert.getIssuerRDN());
			if (All && !M)
				return false;
			Any |= M;
		}
		if ((FCriteria & SBCustomCertStorage.lcSubject) != 0)
		{
			M = compareNames(FSubjectRDN, Cert.getSubjectRDN());
			if (All && !M)
				return false;
			Any |= M;
		}
		if ((FCriteria & SBCustomCertStorage.lcSerialNumber) != 0)
		{
			M = SBX509.serialNumberCorresponds(Cert, FSerialNumber);
			if (All && !M)
				return false;
			Any |= M;
		}
		if ((FCriteria & SBCustomCertStorage.lcPublicKeyHash) != 0)
		{
			M = keyHashMatches(Cert);
			if (All && !M)
				return false;
			Any |= M;
		}
		return All || Any;
	}

	public int getCriteria()
	{
		return FCriteria;
	}

	public void setCriteria(int Value)
	{
		FCriteria = Value;
	}

	public short getOptions()
	{
		return FOptions;
	}

	public void setOptions(short Value)
	{
		FOptions = Value;
	}

	public TElRelativeDistinguishedName getIssuerRDN()
	{
		return FIssuerRDN;
	}

	public TElRelativeDistinguishedName getSubjectRDN()
	{
		return FSubjectRDN;
	}

	public void setSerialNumber(byte[] Value)
	{
		FSerialNumber = SBUtils.cloneArray(Value);
	}

	public void setPublicKeyHash(byte[] Value)
	{
		FPublicKeyHash = SBUtils.cloneArray(Value);
	}

	public void setPublicKeyHashAlgorithm(int Value)
	{
		FPublicKeyHashAlgorithm = Value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
