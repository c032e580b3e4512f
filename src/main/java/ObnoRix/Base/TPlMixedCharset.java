package ObnoRix.Base;

/**
 * A charset made of several component charsets (FCharsets, in getCharsetClass order, each created
 * with getCharsetShift's shift). All components read and write through this charset's buffer.
 * Encoding uses the first component that can convert the character; decoding takes the first
 * component that decodes the bytes at the current position. The NoInit constructor creates no
 * components (it only serves the names).
 */
public class TPlMixedCharset extends TPlCharset
{
  protected TPlCharset[] FCharsets = new TPlCharset[0];
  protected int FCount;

  protected Class getCharsetClass(int Index)
  {
    SBChSConvBase.abstractError(getClass().getName(), "GetCharsetClass");
    return null;
  }

  protected int getCharsetsCount()
  {
    return 0;
  }

  protected int getCharsetShift(int Index)
  {
    return 0;
  }

  private void createCharsets()
  {
    FCount = getCharsetsCount();
    FCharsets = new TPlCharset[FCount];
    for (int I = 0; I < FCount; I++)
      FCharsets[I] = TPlCharset.create(getCharsetClass(I), getCharsetShift(I));
  }

  public TPlMixedCharset()
  {
    super();
    createCharsets();
  }

  public TPlMixedCharset(int Shift)
  {
    super(Shift);
    createCharsets();
  }

  public TPlMixedCharset(boolean NoInit)
  {
    super(NoInit);
  }

  @Override
  public void Destroy()
  {
    for (int I = 0; I < FCount; I++)
      FCharsets[I].Free();
    FCount = 0;
    super.Destroy();
  }

  @Override
  public void setBuffer(IPlConvBuffer Value)
  {
    super.setBuffer(Value);
    for (int I = 0; I < FCount; I++)
      FCharsets[I].setBuffer(Value);
  }

  @Override
  public boolean canConvert(int Char)
  {
    for (int I = 0; I < FCount; I++)
      if (FCharsets[I].canConvert(Char))
        return true;
    return false;
  }

  @Override
  public int convertFromUCS(int Char)
  {
    for (int I = 0; I < FCount; I++)
      if (FCharsets[I].canConvert(Char))
        return FCharsets[I].convertFromUCS(Char);
    return -1;
  }

  @Override
  public int convertToUCS(TElStream Stream, int[] Char)
  {
    int result = 0;
    Char[0] = 0xFFFD;
    for (int I = 0; I < FCount; I++)
    {
      int[] charRef = new int[1];
      result = FCharsets[I].convertToUCS(Stream, charRef);
      if (result > 0)
      {
        Char[0] = charRef[0];
        return result;
      }
    }
    return 0;
  }

  @Override
  public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
  {
    int result = 0;
    Char[0] = 0xFFFD;
    for (int I = 0; I < FCount; I++)
    {
      int[] charRef = new int[1];
      result = FCharsets[I].convertBufferToUCS(Buffer, Offset, Count, IsLastChunk, charRef);
      if (result > 0)
      {
        Char[0] = charRef[0];
        return result;
      }
    }
    return 0;
  }
}
