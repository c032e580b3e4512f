package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** A PDF stream: its dictionary and its data, Flate-compressed when the dictionary's Filter is /FlateDecode. */
public class TElPDFStream extends TElPDFObject
{
  protected TElPDFDictionary FDict;
  protected byte[] FStream = new byte[0];

  public TElPDFStream(TElPDFFile PDFFile)
  {
    super(PDFFile);
    FDict = new TElPDFDictionary(PDFFile);
    FDict.FParent = this;
  }

  public TElPDFDictionary getDict()
  {
    return FDict;
  }

  public byte[] getStream()
  {
    return FStream;
  }

  public void setStream(byte[] Value)
  {
    FStream = Value == null ? new byte[0] : Value;
  }

  /**
   * The stream data with its Flate filter undone (the data as it is when there is none); data that
   * doesn't inflate gives an empty array.
   */
  public byte[] getDecompressedStream()
  {
    TElPDFObject Filter = FDict.getItemByName(SBUtils.bytesOfString("Filter"));
    if (!(Filter instanceof TElPDFName) || !"FlateDecode".equals(((TElPDFName) Filter).getName()))
      return SBUtils.cloneArray(FStream);
    Inflater Inf = new Inflater();
    try
    {
      Inf.setInput(FStream);
      ByteArrayOutputStream Out = new ByteArrayOutputStream();
      byte[] Chunk = new byte[4096];
      while (!Inf.finished())
      {
        int n = Inf.inflate(Chunk);
        if (n == 0 && (Inf.needsInput() || Inf.needsDictionary()))
          return new byte[0];
        Out.write(Chunk, 0, n);
      }
      return Out.toByteArray();
    }
    catch (DataFormatException e)
    {
      return new byte[0];
    }
    finally
    {
      Inf.end();
    }
  }
}
