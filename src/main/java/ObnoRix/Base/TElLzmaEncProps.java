package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Settings of the LZMA encoder. SBLzmaEnc.lzmaEncProps_Init leaves everything but the level
 * unset (0 or -1), and the encoder derives the unset ones from the level (1..9): dictionary
 * size, literal context/position bits (lc, lp), position bits (pb), fast (algo 0, levels 1..4) or
 * optimal (algo 1) parsing, fast-bytes length (fb), hash-chain or binary-tree match finder
 * (btMode), match-finder cycles (mc) and threads (2 for the binary tree with optimal parsing).
 */
public class TElLzmaEncProps extends TObject
{
  public int level;
  public int dictSize;
  public int lc;
  public int lp;
  public int pb;
  public int algo;
  public int fb;
  public int btMode;
  public int mc;
  public int writeEndMark;
  public int numThreads;
}
