package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * EncryptedContentInfo: the content type, the content encryption algorithm with its parameters and
 * the encrypted content, kept as an ordered list of data-source parts that the list owns.
 */
public class TElPKCS7EncryptedContent extends TObject
{
  byte[] FContentType = new byte[0];
  byte[] FContentEncryptionAlgorithm = new byte[0];
  byte[] FContentEncryptionAlgorithmParams = new byte[0];
  boolean FUseImplicitContentEncoding;
  ArrayList FEncryptedContentParts = new ArrayList(); // of TElASN1DataSource

  public TElPKCS7EncryptedContent()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    clearContentParts();
    Object[] ref = new Object[] { FEncryptedContentParts };
    SBUtils.freeAndNil(ref);
    FEncryptedContentParts = (ArrayList) ref[0];
    super.Destroy();
  }

  /** Stores a clone of DataSource (the caller keeps its object); returns the part's index. */
  final int addContentPart(TElASN1DataSource DataSource)
  {
    TElASN1DataSource DS = new TElASN1DataSource();
    DataSource.clone(DS);
    return FEncryptedContentParts.add_2(DS);
  }

  final void clearContentParts()
  {
    for (int I = 0; I <= FEncryptedContentParts.getCount() - 1; I++)
      ((TElASN1DataSource) FEncryptedContentParts.getItem(I)).Free();
    FEncryptedContentParts.clear();
  }

  public final int getEncryptedContentPartCount()
  {
    return FEncryptedContentParts.getCount();
  }

  public final TElASN1DataSource getEncryptedContentPart(int Index)
  {
    return (TElASN1DataSource) FEncryptedContentParts.getItem(Index);
  }

  /**
   * The single part that holds the whole content (an empty one is made when there is none); null
   * when the content came in several parts, which getEncryptedContent joins.
   */
  public final TElASN1DataSource getDataSource()
  {
    if (FEncryptedContentParts.getCount() == 0)
      FEncryptedContentParts.add_2(new TElASN1DataSource());
    if (FEncryptedContentParts.getCount() > 1)
      return null;
    return getEncryptedContentPart(0);
  }

  /** The parts joined in order (empty without parts). */
  public final byte[] getEncryptedContent()
  {
    byte[] result = SBUtils.emptyArray();
    for (int I = 0; I <= FEncryptedContentParts.getCount() - 1; I++)
      result = SBUtils.sbConcatArrays(result, getEncryptedContentPart(I).toBuffer());
    return result;
  }

  /** Leaves exactly one part, holding a copy of Value. */
  public final void setEncryptedContent(byte[] Value)
  {
    clearContentParts();
    TElASN1DataSource DS = new TElASN1DataSource();
    DS.init(SBUtils.cloneArray(Value));
    FEncryptedContentParts.add_2(DS);
  }

  public byte[] getContentType()
  {
    return FContentType;
  }

  public void setContentType(byte[] Value)
  {
    FContentType = SBUtils.cloneArray(Value);
  }

  public byte[] getContentEncryptionAlgorithm()
  {
    return FContentEncryptionAlgorithm;
  }

  public void setContentEncryptionAlgorithm(byte[] Value)
  {
    FContentEncryptionAlgorithm = SBUtils.cloneArray(Value);
  }

  public byte[] getContentEncryptionAlgorithmParams()
  {
    return FContentEncryptionAlgorithmParams;
  }

  public void setContentEncryptionAlgorithmParams(byte[] Value)
  {
    FContentEncryptionAlgorithmParams = SBUtils.cloneArray(Value);
  }

  public void setUseImplicitContentEncoding(boolean Value)
  {
    FUseImplicitContentEncoding = Value;
  }
}
