package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * State of one LZMA decoder (SBLzmaDec): the properties, the probability model, the range
 * decoder, the dictionary (a ring buffer holding the last dictSize bytes of output) and the bytes
 * of an input symbol that arrived split across calls.
 */
public class TElLzmaDec extends TObject
{
  int lc;
  int lp;
  int pb;
  int dictSize;
  int[] probs;
  byte[] dic;
  int dicBufSize;
  int dicPos;
  /** Input being decoded (the caller's buffer or tempBuf) and the read position in it. */
  byte[] buf;
  int bufPos;
  long range;
  long code;
  int state;
  int rep0;
  int rep1;
  int rep2;
  int rep3;
  long processedPos;
  int checkDicSize;
  /** Bytes of a match still to be copied; SBLzmaDec.kMatchSpecLenStart after the end marker. */
  int remainLen;
  boolean needFlush;
  boolean needInitState;
  byte[] tempBuf = new byte[SBLzmaDec.LZMA_REQUIRED_INPUT_MAX];
  int tempBufSize;
  /** The status of the last lzmaDec_DecodeToBuf call. */
  TSBLzmaStatus status = TSBLzmaStatus.LZMA_STATUS_NOT_SPECIFIED;
}
