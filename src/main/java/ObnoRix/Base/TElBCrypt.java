/*
 * Implements bcrypt-style password hashing and checking. encryptPassword turns the password plus a
 * trailing NUL into UTF-8 bytes, passes them with a 16-byte salt and a cost to encryptRaw, drops
 * the last hash byte, and builds a "$2a$NN$" string from the salt and hash in the SBBCrypt base-64
 * alphabet. checkPassword parses such a string, decodes the salt, recomputes the hash with the
 * same cost and compares the encoded results. Temporary byte arrays are handed to
 * SBUtils.releaseArray in finally blocks, so this also happens when an exception escapes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBCrypt extends TObject {
  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Derives the 24-byte raw hash: the password and salt key a Blowfish context through
   * eksInitialize, and that context then encrypts a fixed 24-byte block 64 times; the checks below
   * throw EElBCryptException before any key setup.
   */
  protected static byte[] encryptRaw(Class<? extends TElBCrypt> __Self, int rounds, byte[] password, byte[] salt) {
    try {
      TSBBlowfishContext context = new TSBBlowfishContext();
      byte[] result = new byte[0];
      int[] encrData = new int[0];
      int i = 0;

      SBUtils.intCheckA();

      // Accepted cost is 4..31 inclusive; for example 3 or 32 throws.
      if ((rounds < 4) ||
          (rounds > 31))
        throw new EElBCryptException("Invalid rounds number");

      // The salt must be exactly 16 bytes; null counts as length 0 and is rejected.
      if (((salt != null) ? salt.length : 0) != 16)
        throw new EElBCryptException("Invalid salt size");

      // Callers in this class append a NUL before encoding, so even an empty password reaches here
      // as one byte.
      if (((password != null) ? password.length : 0) == 0)
        throw new EElBCryptException("Invalid password length");

      // The context must be keyed here, before any encryptBlock call below.
      SBBlowfish.eksInitialize(context, rounds, salt, password);

      // Six 32-bit words form three 64-bit blocks, each a pair of words, and start from the fixed
      // constants.
      encrData = (int[]) system.fpc_setlength_dynarr_generic(encrData, new int[6], false, true);
      encrData[0] = 1332899944;                                   //0x4F727068;
      encrData[1] = 1700884034;                                   //0x65616E42;
      encrData[2] = 1701343084;                                   //0x65686F6C;
      encrData[3] = 1684370003;                                   //0x64657253;
      encrData[4] = 1668446532;                                   //0x63727944;
      encrData[5] = 1869963892;                                   //0x6F756274;

      // 64 encryption passes over the three 64-bit blocks
      i = -1;
      // i runs 0..63, giving 64 passes; a and b are one-element arrays so encryptBlock can hand
      // back the two encrypted halves of each block.
      do {
        i++;
        int[]a = new int[1];
        a[0] = encrData[0];
        int[]b = new int[1];
        b[0] = encrData[0+1];
        SBBlowfish.encryptBlock(context, a,b);
        encrData[0] = a[0];
        encrData[0+1] = b[0];
        a[0] = encrData[2];
        b[0] = encrData[2+1];
        SBBlowfish.encryptBlock(context, a,b);
        encrData[2] = a[0];
        encrData[2+1] = b[0];
        a[0] = encrData[4];
        b[0] = encrData[4+1];
        SBBlowfish.encryptBlock(context, a,b);
        encrData[4] = a[0];
        encrData[4+1] = b[0];
      } while (!(i >= 63));

      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[24], false, true);

      i = 0;
      // Writes each word big-endian: byte k = i-1 comes from word k>>>2 shifted right by
      // (3-(k&3))*8, e.g. k=5 takes bits 23..16 of encrData[1].
      do {
        i++;
        result[i - 1] = (byte) (
          (encrData[(i - 1) >>> 2] >>>
          ((3 - ((i - 1) & 3)) << 3)) & 255);
      } while (!(i >= 24));

      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Base-64 encodes without '=' padding: input is padded with zero bytes to a multiple of 3, each
   * 3 bytes map to 4 symbols, then one symbol per pad byte is cut, e.g. a 16-byte salt gives 18
   * bytes, 24 symbols, then 22.
   */
  protected static String base64Encode(Class<? extends TElBCrypt> __Self, byte[] value) {
    String result = "";
    byte[] tmpVal = new byte[0];
    byte[] res = new byte[0];
    int i = 0;
    int padding = 0;

    try {
      // Number of pad bytes, 0..2; an empty or null input gives 0.
      padding = (3 - (((value != null) ? value.length : 0) % 3)) % 3;

      tmpVal = (byte[]) system.fpc_setlength_dynarr_generic(tmpVal,
        new byte[padding + ((value != null) ? value.length : 0)], false, true);
      SBUtils.sbMove(value, 0, tmpVal, 0, (value != null) ? value.length :0);

      if (padding >= 1) {
        i = 0;
        do {
          i++;
          tmpVal[tmpVal.length - i] = 0;
        } while (!(padding <= i));
      }

      res = (byte[]) system.fpc_setlength_dynarr_generic(res,
        new byte[(((tmpVal != null) ? tmpVal.length : 0) / 3) << 2], false, true);

      // Skips the loop for empty input, where the group count minus one is -1.
      if ((((tmpVal != null) ? tmpVal.length : 0) / 3) - 1 >= 0) {
        i = -1;
        do {
          i++;
          // The four symbols take the top 6 bits of byte 0, the low 2 of byte 0 with the top 4 of
          // byte 1, the low 4 of byte 1 with the top 2 of byte 2, and the low 6 of byte 2; the
          // mask 63 keeps each table index in 0..63.
          res[i << 2] =
            (byte) (SBBCrypt.B64EncodeArray[
              (((int) (tmpVal[i * 3]) & 255) >>> 2) & 63] & 255);
          res[(i << 2) + 1] =
            (byte) (SBBCrypt.B64EncodeArray[(int) (
              ((((((int) (tmpVal[i * 3]) & 255) << 4) |
              (((int) (tmpVal[(i * 3) + 1]) & 255) >>> 4)) &
                63) | 0))] & 255);
          res[(i << 2) + 2] =
            (byte) (SBBCrypt.B64EncodeArray[(int) (
              ((((((int) (tmpVal[(i * 3) + 1]) & 255) << 2) |
              (((int) (tmpVal[(i * 3) + 2]) & 255) >>> 6)) &
                 63) | 0))] & 255);
          res[(i << 2) + 3] =
            (byte) (SBBCrypt.B64EncodeArray[(int) (
              ((((((int) (tmpVal[(i * 3) + 2]) & 255) & 63) |
              0)) & ((int) 65535)))] & 255);
        } while (!(i >= ((((tmpVal != null) ? tmpVal.length : 0) / 3) - 1)));
      }

      // Cuts one trailing symbol per pad byte, e.g. a 23-byte hash pads to 24 bytes, encodes to 32
      // symbols and is trimmed to 31.
      res = (byte[]) system.fpc_setlength_dynarr_generic(res,
        new byte[((res != null) ? res.length : 0) - padding], false, true);

      result = SBUtils.stringOfBytes(res);

      return result;
    } finally {
      // Each array goes through a one-element holder so releaseArray can replace the reference,
      // which is then copied back.
      byte[][]p0 = new byte[1][];
      system.fpc_initialize_array_dynarr(p0, 0);
      p0[0] = tmpVal;
      SBUtils.releaseArray(
      (byte[][]) p0);
      tmpVal = p0[0];
      byte[][]p0_1 = new byte[1][];
      system.fpc_initialize_array_dynarr(p0_1, 0);
      p0_1[0] = res;
      SBUtils.releaseArray(
      (byte[][]) p0_1);
      res = p0_1[0];
    }
  }

  /**
   * Reverses base64Encode; a length of 1 mod 4 is rejected because a single leftover symbol holds
   * only 6 bits, less than one byte.
   */
  protected static byte[] base64Decode(Class<? extends TElBCrypt> __Self, String value) {
    try {
      byte[] result = new byte[0];
      String tmpValue = "";
      byte[] block = new byte[0];
      int i = 0;

      result = (byte[]) (SBUtils.emptyArray());
      if (((value != null) ? value.length() : 0) % 4 == 1)
        throw new EElBCryptException("Invalid Base-64 encoding");

      if (1 <= ((value != null) ? value.length() : 0)) {
        i = 0;
        do {
          i++;
          // Rejects any character above 127, or any whose B64DecodeArray entry exceeds 63, before
          // decoding starts.
          if ((((int) (value.charAt(i - 1)) & 255) > 127) ||
              ((SBBCrypt.B64DecodeArray[(int) (value.charAt(i - 1)) & 255] & 255) > 63)) {
            throw new EElBCryptException("Invalid Base-64 encoding");
          }
        } while (!(i >= ((value != null) ? value.length() : 0)));
      }

      block = (byte[]) system.fpc_setlength_dynarr_generic(block, new byte[4], false, true);

      tmpValue = value;
      // Appends '.' fillers until the length is a multiple of 4; the bytes they feed into are the
      // ones trimmed at the end.
      while (!((((tmpValue != null) ? tmpValue.length() : 0) % 4) <= 0)) {

        String[]p0 = new String[1];
        system.fpc_initialize_array_unicodestring(p0, 0);
        p0[0] = tmpValue;
        system.fpc_unicodestr_concat(
          p0, tmpValue, ".");
        tmpValue = p0[0];
      }

      // Three output bytes per four-symbol group.
      result = (byte[]) system.fpc_setlength_dynarr_generic(result,
        new byte[((((((tmpValue != null) ? tmpValue.length() : 0) >>> 2) * 3)))], false, true);

      if ((((tmpValue != null) ? tmpValue.length() : 0) >>> 2) - 1 >= 0) {
        i = -1;
        do {
          i++;
          block[0] =
            (byte) (SBBCrypt.B64DecodeArray[
              ((int) (tmpValue.charAt((i << 2) + 1 - 1)) & 255)] &
              255);
          block[1] =
            (byte) (SBBCrypt.B64DecodeArray[
              ((int) (tmpValue.charAt((i << 2) + 1 + 1 - 1)) & 255)] &
              255);
          block[2] =
            (byte) (SBBCrypt.B64DecodeArray[
              ((int) (tmpValue.charAt((i << 2) + 1 + 2 - 1)) & 255)] &
              255);
          block[3] =
            (byte) (SBBCrypt.B64DecodeArray[
              ((int) (tmpValue.charAt((i << 2) + 1 + 3 - 1)) & 255)] &
              255);

          // Rejoins four 6-bit values into three bytes; the mask 255 drops the bits shifted past
          // the byte.
          result[i * 3] =
            (byte) (((((((int) (block[0]) & 255) << 2) | (((int) (block[1]) & 255) >>> 4)) &
              255)));
          result[(i * 3) + 1] =
            (byte) (((((((int) (block[1]) & 255) << 4) | (((int) (block[2]) & 255) >>> 2)) &
              255)));
          result[(i * 3) + 2] =
            (byte) (((((((int) (block[2]) & 255) << 6) | (((int) (block[3]) & 255))) &
              255)));
        } while (!(i >= (((tmpValue != null) ? tmpValue.length() : 0) >>> 2) - 1));
      }

  // i now holds the filler count and as many bytes are cut, e.g. 22 symbols: 2 fillers, 18 bytes
  // decoded, 16 kept.
  i = (4 - (((value != null) ? value.length() : 0) % 4)) %
          4;
    result = (byte[]) system.fpc_setlength_dynarr_generic(result,
                    new byte[((result != null) ? result.length : 0) - i], false, true);
    return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns 16 bytes from SBRandom.sbRndGenerate, the salt size encryptRaw requires.
   */
  public static byte[] generateSalt(Class<? extends TElBCrypt> __Self) {
    byte[] result = new byte[0];

    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[16], false, true);

    SBRandom.sbRndGenerate(result, 16);

    return result;
  }

  /**
   * Fresh random salt and cost 10.
   */
  public static String encryptPassword(Class<? extends TElBCrypt> __Self, String password) {
    String result = "";

    result = encryptPassword(__Self, 
        password, generateSalt(__Self), 10);

    return result;
  }

  /**
   * Caller's salt with cost 10; a salt that is not 16 bytes makes encryptRaw throw.
   */
  public static String encryptPassword(Class<? extends TElBCrypt> __Self, 
      String password,
      byte[] salt) {
    String result = "";

    result = encryptPassword(__Self, 
        password, salt, 10);

    return result;
  }

  public static String encryptPassword(Class<? extends TElBCrypt> __Self, 
      String password,
      byte[] salt,
      int rounds) {
    String result = "";
    byte[] passBytes = new byte[0];
    String roundsText = "";

    try {
      String s = "";

      String[]p0 = new String[1];
      system.fpc_initialize_array_unicodestring(p0, 0);
      p0[0] = s;
      // The NUL makes the UTF-8 input at least one byte, so encryptRaw's length check passes even
      // for an empty password.
      system.fpc_unicodestr_concat(p0, password, "\0");
      passBytes = SBStrUtils.strToUTF8(p0[0]);

      passBytes = encryptRaw(__Self, rounds, passBytes, salt);

      // Keeps 23 of the 24 raw bytes, which encode to 31 symbols.
      passBytes = (byte[]) system.fpc_setlength_dynarr_generic(passBytes,
        new byte[((passBytes != null) ? passBytes.length : 0) - 1], false, true);
      roundsText = SBStrUtils.intToStr(rounds);
      // The cost is written as two digits, e.g. 7 becomes "07".
      if (((roundsText != null) ? roundsText.length() : 0) < 2) {

        String[]p0_1 = new String[1];
        system.fpc_initialize_array_unicodestring(p0_1, 0);
        p0_1[0] = roundsText;
        system.fpc_unicodestr_concat(
          p0_1, "0", roundsText);
        roundsText = p0_1[0];
      }

      String[]p0_2 = new String[1];
      system.fpc_initialize_array_unicodestring(p0_2, 0);
      p0_2[0] = result;
      // Result is "$2a$" + cost + "$" + 22 salt symbols + 31 hash symbols, 60 characters for a
      // 16-byte salt.
      String[]p1 = new String[5];
     system.fpc_initialize_array_unicodestring(p1, 0);
      p1[0] = "$2a$"; // 36 50 97 36
      p1[1] = roundsText;
      p1[2] = "$"; // 36
      p1[3] = base64Encode(__Self, salt);
      p1[4] = base64Encode(__Self, passBytes);
      system.fpc_unicodestr_concat_multi(
         p0_2, p1);
      result = p0_2[0];
      return result;
    } finally {
      byte[][]p0_3 = new byte[1][];
      system.fpc_initialize_array_dynarr(p0_3, 0);
      p0_3[0] = passBytes;
      SBUtils.releaseArray(
      (byte[][]) p0_3);
      passBytes = p0_3[0];
    }
  }

  public static boolean checkPassword(Class<? extends TElBCrypt> __Self, 
      String password,
      String encryptedPassword) {
    try {
      byte[] salt = new byte[0];
      byte[] pass = new byte[0];
      String roundsText = "";
      String passEncoded = "";
      String newPass = "";
      boolean result = false;
      int rnd = 0;
      int startOffset = 0;
      boolean isV2a = false;

      try {
        // Early lower bound on length only; the exact length is checked once the version marker is
        // known.
        if (((encryptedPassword != null) ? encryptedPassword.length() : 0) < 27)
            throw new EElBCryptException("Invalid encrypted password");

        if ((encryptedPassword.charAt(0) != '$') ||
          (encryptedPassword.charAt(1) != '2')) {
          throw new EElBCryptException("Invalid encrypted password");
        }

        // determine if we are dealing with 2a version of BCrypt marker here
        if (encryptedPassword.charAt(2) != '$') {
          // A third character of 'a' marks version 2a and must be followed by '$'; plain "$2$" is
          // the other accepted form.
          if (encryptedPassword.charAt(2) != 'a')  // 97
            throw new EElBCryptException("Invalid encrypted password");

          if (encryptedPassword.charAt(3) != '$') // 36
            throw new EElBCryptException("Invalid encrypted password");

          // startOffset is the 1-based position of the first cost digit, e.g. in "$2a$10$..."
          // charAt(4) is '1' and charAt(5) is '0'.
          startOffset = 5;
          isV2a = true;
        }  else {
            startOffset = 4;
            isV2a = false;
        }

        // The character right after the two cost digits must be '$'.
        if (encryptedPassword.charAt(startOffset + 2-1) != '$') // 36
          throw new EElBCryptException("Invalid encrypted password");

        String[]p0_1 = new String[1];
        system.fpc_initialize_array_unicodestring(p0_1, 0);
        p0_1[0] = roundsText;
        system.fpc_unicodestr_concat(p0_1,
          system.fpc_uchar_to_unicodestr((char)encryptedPassword.charAt(startOffset - 1)),
          system.fpc_uchar_to_unicodestr((char)encryptedPassword.charAt(startOffset)));
        roundsText = p0_1[0];
        rnd = SBStrUtils.strToInt(roundsText);
        // Required length is 60 for "$2a$" strings and 59 for "$2$".
        if (
          (startOffset + 55) != ((encryptedPassword != null) ? encryptedPassword.length() : 0))
          throw new EElBCryptException("Invalid encrypted password");

        // roundsText is reused for the 22 salt symbols after the cost's '$'; the 31 symbols after
        // them are the stored hash.
        roundsText = SBStrUtils.stringSubstring(encryptedPassword, startOffset + 3, 22);
     salt = base64Decode(__Self, roundsText);
        passEncoded = SBStrUtils.stringSubstring(encryptedPassword, startOffset + 25, 31);

        // Plain "$2$" hashes the password without the NUL; 2a appends it, as encryptPassword does.
        if (!isV2a) {
          pass = SBStrUtils.strToUTF8(password);
        } else {
          String s = "";

          // going for version 2a, meaning that we should only account for the trailing zero
          String[]p0_2 = new String[1];
          system.fpc_initialize_array_unicodestring(p0_2, 0);
          p0_2[0] = s;
          system.fpc_unicodestr_concat(p0_2, password, "\0");
          pass = SBStrUtils.strToUTF8(p0_2[0]);
        }
        // The parsed cost is range-checked inside encryptRaw, which throws for values outside
        // 4..31.
        pass = encryptRaw(__Self, rnd,pass,salt);

        // Drops the last byte as encryptPassword does, so both encodings are 31 symbols long.
        pass = (byte[]) system.fpc_setlength_dynarr_generic(pass,
          new byte[((pass != null) ? pass.length : 0)-1], false, true);
          newPass = base64Encode(__Self, pass);

          // Equal encodings mean the password matches; a mismatch returns false rather than
          // throwing.
          result = SBStrUtils.stringEquals(newPass, passEncoded);

      } finally {
        byte[][] p0 = new byte[1][];
        system.fpc_initialize_array_dynarr(p0, 0);
        p0[0] = salt;
        SBUtils.releaseArray((byte[][]) p0);
        salt = p0[0];
        byte[][] p0_1 = new byte[1][];
        system.fpc_initialize_array_dynarr(p0_1, 0);
        p0_1[0] = pass;
        SBUtils.releaseArray((byte[][]) p0_1);
        pass = p0_1[0];
      }
      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }


  /**
   * Empty hook run by the static initializer.
   */
  public static void fpc_init_typed_consts_helper() {
  }

  // rethrows any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so checked exceptions escape without a throws clause,
    // and the RuntimeException return type lets callers write "throw rethrow(e)".
    throw (T) thrown;
  }
}
