package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * Converts between a charset's bytes and UCS code points. EPlConvError quotes getDescription() in
 * its failure messages.
 */
public interface IPlCharset
{
  // Character set name (e.g. ISO-8859-1)
  String getName();
  // Character set description (e.g. Western Europe)
  String getDescription();
  // Character set category (e.g. ISO)
  String getCategory();
  // Character set aliases, semicolon separated
  String getAliases();
  void reset();
  int writeFileHeader();
  int writeLineBegin();
  int writeLineEnd();
  int writeString(AnsistringClass Str);
  int writeDefaultChar();
  boolean canConvert(int ucs);
  int convertFromUCS(int ucs);
  int convertToUCS(TElStream stream, int[] ucs);
  /**
   * Input is read from buffer starting at offset for sizeParam bytes. Results come back through
   * the array parameters.
   */
  int convertBufferToUCS(byte[] buffer, int offset, int sizeParam, boolean endOfStream, int[] ucs);
  int convertBufferToUTF16(byte[] buffer, int offset, int sizeParam, boolean endOfStream, char[][] utf16, int utfOffset, int[] utf16Size);
  int getDefaultChar();
  void setBuffer(IPlConvBuffer value);
}
