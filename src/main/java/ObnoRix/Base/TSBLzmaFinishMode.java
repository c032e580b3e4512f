package ObnoRix.Base;

/** How the LZMA decoder treats the end of the output window it is given. */
public enum TSBLzmaFinishMode
{
  /** Stops wherever the output window is full. */
  LZMA_FINISH_ANY,
  /** The output window ends the stream: the decoder then also reads a following end marker. */
  LZMA_FINISH_END;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLzmaFinishMode fpcValueOf(int value)
  {
    return values()[value];
  }
}
