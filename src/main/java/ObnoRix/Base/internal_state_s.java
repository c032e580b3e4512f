package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.freepascal.rtl.TObject;

/**
 * The private state of one SBZlib stream, kept in TZStreamRec.internal: the JDK's raw deflate or
 * inflate engine plus the zlib (RFC 1950) framing that SBZlib adds around it.
 */
public class internal_state_s extends TObject
{
  Deflater deflater;
  Inflater inflater;
  /** The stream carries the zlib header and Adler-32 trailer. */
  boolean wrap;
  /** Compression: the header went out. Decompression: the header was read and checked. */
  boolean headerDone;
  /** Decompression: header or trailer bytes gathered so far (they can arrive split). */
  byte[] frame = new byte[4];
  int frameLen;
  /** The raw deflate data ended (and, when wrapped, the trailer was checked). */
  boolean streamEnd;
  /** Compressed bytes that did not fit the caller's buffer, handed out first on the next call. */
  ByteArrayOutputStream pending = new ByteArrayOutputStream();
}
