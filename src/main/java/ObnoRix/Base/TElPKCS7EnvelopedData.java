package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * EnvelopedData: the recipients with their encrypted content keys, the encrypted content, the
 * originator's certificates and CRLs and the unprotected attributes. It owns all of them.
 */
public class TElPKCS7EnvelopedData extends TObject
{
  TElPKCS7Message FOwner;
  int FVersion;
  ArrayList FRecipientList = new ArrayList(); // of TElPKCS7Recipient
  TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();
  TElMemoryCertStorage FOriginatorCertificates = new TElMemoryCertStorage(null);
  TElMemoryCRLStorage FOriginatorCRLs = new TElMemoryCRLStorage();
  TElPKCS7Attributes FUnprotectedAttributes = new TElPKCS7Attributes();

  public TElPKCS7EnvelopedData()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    while (FRecipientList.getCount() > 0)
      removeRecipient(0);
    Object[] ref = new Object[] { FRecipientList };
    SBUtils.freeAndNil(ref);
    FRecipientList = (ArrayList) ref[0];
    ref = new Object[] { FEncryptedContent };
    SBUtils.freeAndNil(ref);
    FEncryptedContent = (TElPKCS7EncryptedContent) ref[0];
    ref = new Object[] { FOriginatorCertificates };
    SBUtils.freeAndNil(ref);
    FOriginatorCertificates = (TElMemoryCertStorage) ref[0];
    ref = new Object[] { FOriginatorCRLs };
    SBUtils.freeAndNil(ref);
    FOriginatorCRLs = (TElMemoryCRLStorage) ref[0];
    ref = new Object[] { FUnprotectedAttributes };
    SBUtils.freeAndNil(ref);
    FUnprotectedAttributes = (TElPKCS7Attributes) ref[0];
    super.Destroy();
  }

  /** Adds a new, empty recipient that the list owns; returns its index. */
  public final int addRecipient()
  {
    return FRecipientList.add_2(new TElPKCS7Recipient());
  }

  /** Frees and removes recipient I; false for an index out of range. */
  public final boolean removeRecipient(int I)
  {
    if ((I < 0) || (FRecipientList.getCount() <= I))
      return false;
    ((TElPKCS7Recipient) FRecipientList.getItem(I)).Free();
    FRecipientList.removeAt(I);
    return true;
  }

  public final TElPKCS7Recipient getRecipient(int I)
  {
    return (TElPKCS7Recipient) FRecipientList.getItem(I);
  }

  public final int getRecipientCount()
  {
    return FRecipientList.getCount();
  }

  /** The content encryption algorithm (an algorithm number) as the OID of the encrypted content. */
  public final void setContentEncryptionAlgorithm(int Algorithm)
  {
    FEncryptedContent.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(Algorithm));
  }

  /**
   * Writes the EnvelopedData alone (without the outer ContentInfo) at StartIndex. Size enters as
   * the room in Buffer and leaves as the length needed or written; false when it does not fit.
   */
  public final boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
  {
    boolean result = false;
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      FOwner.saveEnvelopedData(Tag);
      if (Tag.getCount() > 0)
      {
        byte[][] Buf = new byte[][] { new byte[Size.value] };
        int[] Sz = new int[] { Size.value };
        result = Tag.getField(0).saveToBuffer(Buf, Sz);
        Size.value = Sz[0];
        if (result)
          SBUtils.sbMove(Buf[0], 0, Buffer, StartIndex, Sz[0]);
      }
    }
    finally
    {
      Object[] ref = new Object[] { Tag };
      SBUtils.freeAndNil(ref);
    }
    return result;
  }

  public final TElPKCS7EncryptedContent getEncryptedContent()
  {
    return FEncryptedContent;
  }

  public final TElMemoryCertStorage getOriginatorCertificates()
  {
    return FOriginatorCertificates;
  }

  public final TElMemoryCRLStorage getOriginatorCRLs()
  {
    return FOriginatorCRLs;
  }

  public final TElPKCS7Attributes getUnprotectedAttributes()
  {
    return FUnprotectedAttributes;
  }

  public int getVersion()
  {
    return FVersion;
  }

  public void setVersion(int Value)
  {
    FVersion = Value;
  }
}
