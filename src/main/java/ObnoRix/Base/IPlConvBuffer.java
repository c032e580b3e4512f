package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * A byte buffer used during charset conversion. The read methods report end of stream through the
 * eof holder argument.
 */
public interface IPlConvBuffer
{
  void clear(boolean clearData);
  void restart();
  // Initialize for reading and test for string in data stream
  boolean checkString(TElStream stream, AnsistringClass Str, int len);
  byte getByte(TElStream stream, TSBBoolean eof);
  short getWide(TElStream stream, TSBBoolean eof);
  int getLong(TElStream stream, TSBBoolean eof);
  /**
   * The returnByte and returnBytes methods push consumed bytes back, so the next read sees them
   * again.
   */
  void returnByte();
  void returnByte(byte b);
  void returnBytes(int count);
  void flush(TElStream stream);
  void put(byte[] buffer, int offset, int sizeParam);
  void putByte(byte b);
  void putWordLE(short w);
  // removes the last byte from the buffer and returns it
  byte revokeByte();
}
