package ObnoRix.PKI;

import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElStream;

import org.freepascal.rtl.TObject;

/**
 * A CMS message (RFC 5652): its content (TElCMSContent, the data or, for a detached signature, the
 * data kept apart or only its hash), the content type and the encoding options. Descendants
 * (TElSignedCMSMessage) read and write the message through TElPKCS7Message.
 */
public abstract class TElCMSMessage extends TObject
{
  protected TElCMSContent FContent = new TElCMSContent();
  protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
  protected boolean FUseUndefSize;
  protected boolean FUseImplicitContent;
  protected boolean FDetached;

  /** Parses the encoded message Data; DataStream (may be null) holds the detached content. */
  protected abstract void loadMessage(byte[] Data, TElStream DataStream);

  /** The encoded message. */
  protected abstract byte[] saveMessage();

  /** Empties the message (content, type, descendant state). */
  public void clear()
  {
    FContent.clear();
    FContent.setContentIsHash(false);
    FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
    FDetached = false;
  }

  /** Starts a new message with Count bytes of Buffer from StartIndex as its content. */
  public void createNew(byte[] Buffer, int StartIndex, int Count)
  {
    clear();
    FContent.init(SBUtils.cloneArray(Buffer, StartIndex, Count), 0, Count);
  }

  /**
   * Reads the message from Stream: Size bytes from Offset, or with Size 0 the rest of the stream
   * from Offset. DataStream, when not null, holds the content of a detached message (whole stream).
   */
  public void open(TElStream Stream, TElStream DataStream, long Offset, long Size)
  {
    if (Size <= 0)
      Size = Stream.getLength() - Offset;
    byte[] Data = new byte[(int) Size];
    Stream.setPosition(Offset);
    int Done = 0;
    while (Done < Data.length)
    {
      int n = Stream.read(Data, Done, Data.length - Done);
      if (n <= 0)
        break;
      Done += n;
    }
    clear();
    loadMessage(SBUtils.cloneArray(Data, 0, Done), DataStream);
  }

  /** Writes the encoded message to Stream at its position. */
  public void save(TElStream Stream)
  {
    byte[] Data = saveMessage();
    Stream.write(Data, 0, Data.length);
  }

  /** The whole content as one array. */
  final byte[] getContentBytes()
  {
    byte[] Buf = new byte[(int) FContent.getSize()];
    FContent.read(Buf, 0, Buf.length, 0);
    return Buf;
  }

  public TElCMSContent getContent()
  {
    return FContent;
  }

  public byte[] getContentType()
  {
    return FContentType;
  }

  public void setContentType(byte[] Value)
  {
    FContentType = SBUtils.cloneArray(Value);
  }

  public void setUseUndefSize(boolean Value)
  {
    FUseUndefSize = Value;
  }

  public void setUseImplicitContent(boolean Value)
  {
    FUseImplicitContent = Value;
  }

  public void setDetached(boolean Value)
  {
    FDetached = Value;
  }
}
