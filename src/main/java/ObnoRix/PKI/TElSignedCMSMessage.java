package ObnoRix.PKI;

import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryCRLStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElPKCS7Message;
import ObnoRix.Base.TElPKCS7SignedData;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TSBPKCS7ContentType;

import java.util.ArrayList;

/**
 * A CMS SignedData message (RFC 5652, 5): the content, its signatures (TElCMSSignature), the
 * certificates and CRLs it carries. The encoding is read and written by TElPKCS7Message.
 */
public class TElSignedCMSMessage extends TElCMSMessage
{
  protected ArrayList<TElCMSSignature> FSignatures = new ArrayList<TElCMSSignature>();
  protected TElMemoryCertStorage FCertificates = new TElMemoryCertStorage(null);
  protected TElMemoryCRLStorage FCRLs = new TElMemoryCRLStorage();
  protected TElCustomCertStorage FCertStorage;
  protected int FContentVersion = 1;

  @Override
  public void clear()
  {
    super.clear();
    FSignatures.clear();
    FCertificates.clear();
    FCRLs.clear();
    FContentVersion = 1;
  }

  /** Reads the SignedData of Data; its content, or DataStream's for a detached message. */
  @Override
  protected void loadMessage(byte[] Data, TElStream DataStream)
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    try
    {
      if ((Msg.loadFromBuffer(Data) != 0) || (Msg.getContentType() != TSBPKCS7ContentType.ctSignedData))
        throw new EElCMSError(9216, "Invalid signed CMS message");
      loadSignedData(Msg);
      if (DataStream != null)
      {
        FContent.init(DataStream, 0, DataStream.getLength());
        FDetached = true;
      }
    }
    finally
    {
      Msg.Free();
    }
  }

  /** Takes content, certificates, CRLs and signatures from the SignedData of a read message. */
  final void loadSignedData(TElPKCS7Message Msg)
  {
    TElPKCS7SignedData SD = Msg.getSignedData();
    byte[] CT = SD.getContentType();
    FContentType = ((CT != null) && (CT.length > 0)) ? SBUtils.cloneArray(CT) : TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
    FContentVersion = SD.getVersion();
    FUseUndefSize = Msg.getUseUndefSize();
    byte[] Content = SD.getContent();
    FContent.init(Content, 0, Content.length);
    FDetached = Content.length == 0;
    for (int i = 0; i <= SD.getCertificates().getCount() - 1; i++)
      FCertificates.add(SD.getCertificates().getCertificate(i), false);
    for (int i = 0; i <= SD.getCRLs().getCount() - 1; i++)
      FCRLs.add(SD.getCRLs().getCRL(i));
    for (int i = 0; i <= SD.getSignerCount() - 1; i++)
    {
      TElCMSSignature Sig = new TElCMSSignature(this);
      Sig.loadFromSigner(SD.getSigner(i));
      FSignatures.add(Sig);
    }
  }

  /** The message as a TElPKCS7Message holding the SignedData to write. */
  final TElPKCS7Message buildMessage()
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctSignedData);
    Msg.setUseUndefSize(FUseUndefSize);
    Msg.setUseImplicitContent(FUseImplicitContent);
    TElPKCS7SignedData SD = Msg.getSignedData();
    SD.setVersion(FContentVersion);
    SD.setContentType(FContentType);
    if (!FDetached && !FContent.getContentIsHash() && (FContent.getSize() > 0))
      SD.setContent(getContentBytes());
    for (int i = 0; i <= FCertificates.getCount() - 1; i++)
      SD.getCertificates().add(FCertificates.getCertificate(i), false);
    for (int i = 0; i <= FCRLs.getCount() - 1; i++)
      SD.getCRLs().add(FCRLs.getCRL(i));
    for (TElCMSSignature Sig : FSignatures)
      Sig.saveToSigner(SD.getSigner(SD.addSigner()));
    return Msg;
  }

  @Override
  protected byte[] saveMessage()
  {
    TElPKCS7Message Msg = buildMessage();
    try
    {
      byte[][] Buf = new byte[][] { new byte[0] };
      int[] Size = new int[] { 0 };
      Msg.saveToBuffer(Buf, Size);
      Buf[0] = new byte[Size[0]];
      if (!Msg.saveToBuffer(Buf, Size))
        throw new EElCMSError(9217, "Failed to save the signed CMS message");
      return SBUtils.cloneArray(Buf[0], 0, Size[0]);
    }
    finally
    {
      Msg.Free();
    }
  }

  /** Adds an empty signature, to be set up and signed; returns its index. */
  public int addSignature()
  {
    FSignatures.add(new TElCMSSignature(this));
    return FSignatures.size() - 1;
  }

  public TElCMSSignature getSignature(int Index)
  {
    return FSignatures.get(Index);
  }

  public int getSignatureCount()
  {
    return FSignatures.size();
  }

  public void clearSignatures()
  {
    FSignatures.clear();
  }

  public void setContentVersion(int Value)
  {
    FContentVersion = Value;
  }

  public TElMemoryCertStorage getCertificates()
  {
    return FCertificates;
  }

  public TElMemoryCRLStorage getCRLs()
  {
    return FCRLs;
  }

  /** Extra certificates to look signers up in (not written into the message). */
  public void setCertStorage(TElCustomCertStorage Value)
  {
    FCertStorage = Value;
  }

  /** Adds to Storage every certificate of the message and of its timestamps that it lacks. */
  public void extractAllCertificates(TElCustomCertStorage Storage)
  {
    for (int i = 0; i <= FCertificates.getCount() - 1; i++)
      if (!Storage.isPresent(FCertificates.getCertificate(i)))
        Storage.add(FCertificates.getCertificate(i), false);
    for (TElCMSSignature Sig : FSignatures)
      for (int j = 0; j <= Sig.getTimestampCount() - 1; j++)
        Sig.getTimestamp(j).extractAllCertificates(Storage);
  }
}
