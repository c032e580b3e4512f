package ObnoRix.Base;

/** Class helper of the library's streams: writes a part of a byte array to a stream (TPlConvBuffer.flush). */
public final class TElNativeStreamHelper
{
  private TElNativeStreamHelper()
  {
  }

  public static void writeBuffer(Class<?> cls, TElStream Stream, byte[] Buffer, int Offset, int Count)
  {
    Stream.write(Buffer, Offset, Count);
  }
}
