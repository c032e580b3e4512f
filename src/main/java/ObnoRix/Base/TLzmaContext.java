/*
 * Record that groups the output and input streams, progress callback, decoder state, allocator,
 * encoder handle, level, properties and header buffer for one run. fpcDeepCopy assigns every
 * field, so a copy shares the streams, state objects and byte arrays with its source.
 */
package ObnoRix.Base;

public final class TLzmaContext extends org.freepascal.rtl.FpcBaseRecordType
{
  public TElFileOutStream outStream;
  public TElFileSeqInStream inStream;
  public TElFileCompressProgress progress;
  public TElLzmaDec state;
  public long unpackedSize;
  public boolean thereIsSize;
  public byte[] OutBuffer;
  public ISzAlloc alloc;
  public Object enc;
  public boolean decodeInitialized;
  public int level;
  public ObnoRix.Base.TElLzmaEncProps props;
  public int headerSize;
  public byte[] header;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TLzmaContext res = null;

    res = (TLzmaContext)(result);

    res.outStream = outStream;
    res.inStream = inStream;
    res.progress = progress;
    res.state = state;
    res.unpackedSize = unpackedSize;
    res.thereIsSize = thereIsSize;
    res.OutBuffer = OutBuffer;
    res.alloc = alloc;
    res.enc = enc;
    res.decodeInitialized = decodeInitialized;
    res.level = level;
    res.props = props;
    res.headerSize = headerSize;
    res.header = header;
  }

  /**
   * Only the two byte arrays are reset to empty; object fields keep their current values, which
   * are null on a freshly built record.
   */
  public final void fpcInitializeRec()
  {
    OutBuffer = new byte[0];
    header = new byte[0];
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
