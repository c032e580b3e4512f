package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The LZMA encoder's length coder: its probabilities (laid out as SBLzmaDec's length decoder:
 * choice, choice 2, low, mid and high trees) and, per position state, the price table of every
 * length with the count of coded lengths left before the table is refreshed.
 */
public class TElLenPriceEnc extends TObject
{
  public int[] probs = new int[SBLzmaDec.kNumLenProbs];
  public int[][] prices = new int[SBLzmaDec.kNumPosStatesMax][SBLzmaDec.kLenNumLowSymbols + SBLzmaDec.kLenNumMidSymbols + SBLzmaDec.kLenNumHighSymbols];
  public int tableSize;
  public int[] counters = new int[SBLzmaDec.kNumPosStatesMax];
}
