package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElRelativeDistinguishedName;
import java.util.ArrayList;
import org.freepascal.rtl.TObject;

/**
 * Revocation information of a PDF signature (from its CMS, its revocationInfoArchival attribute or
 * the document's DSS): certificates, CRLs, encoded OCSP responses and other items (OID and value).
 */
public class TElPDFPublicKeyRevocationInfo extends TObject
{
  protected TElMemoryCertStorage FCertificates = new TElMemoryCertStorage();
  protected ArrayList<TElCertificateRevocationList> FCRLs = new ArrayList<TElCertificateRevocationList>();
  protected ArrayList<byte[]> FOCSPResponses = new ArrayList<byte[]>();
  protected TElRelativeDistinguishedName FOtherInfo = new TElRelativeDistinguishedName();

  public TElPDFPublicKeyRevocationInfo()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    clear();
    FCertificates.Free();
    FOtherInfo.Free();
    super.Destroy();
  }

  public void clear()
  {
    FCertificates.clear();
    for (TElCertificateRevocationList CRL : FCRLs)
      CRL.Free();
    FCRLs.clear();
    FOCSPResponses.clear();
    FOtherInfo.clear();
  }

  /** True when no certificate, CRL, OCSP response or other item is held. */
  public boolean isEmpty()
  {
    return FCertificates.getCount() == 0 && FCRLs.isEmpty() && FOCSPResponses.isEmpty() && FOtherInfo.getCount() == 0;
  }

  public TElMemoryCertStorage getCertificates()
  {
    return FCertificates;
  }

  public int getCRLCount()
  {
    return FCRLs.size();
  }

  public TElCertificateRevocationList getCRL(int Index)
  {
    return FCRLs.get(Index);
  }

  /** Adds an empty CRL and returns its index. */
  public int addCRL()
  {
    FCRLs.add(new TElCertificateRevocationList());
    return FCRLs.size() - 1;
  }

  /** Whether a CRL that is the same as CRL (issuer, update times and entries) is held. */
  public boolean containsCRL(TElCertificateRevocationList CRL)
  {
    for (TElCertificateRevocationList Item : FCRLs)
      if (Item.sameCRL(CRL, true))
        return true;
    return false;
  }

  public int getOCSPResponseCount()
  {
    return FOCSPResponses.size();
  }

  public byte[] getOCSPResponse(int Index)
  {
    return FOCSPResponses.get(Index);
  }

  /** Adds an empty OCSP response and returns its index. */
  public int addOCSPResponse()
  {
    FOCSPResponses.add(SBUtils.emptyArray());
    return FOCSPResponses.size() - 1;
  }

  public void setOCSPResponse(int Index, byte[] Value)
  {
    FOCSPResponses.set(Index, SBUtils.cloneArray(Value));
  }

  /** Whether an OCSP response with the same encoding is held. */
  public boolean containsOCSPResponse(byte[] Response)
  {
    for (byte[] Item : FOCSPResponses)
      if (SBUtils.compareContent(Item, Response))
        return true;
    return false;
  }

  /** Other revocation items, each an OID with its encoded value. */
  public TElRelativeDistinguishedName getOtherInfo()
  {
    return FOtherInfo;
  }
}
