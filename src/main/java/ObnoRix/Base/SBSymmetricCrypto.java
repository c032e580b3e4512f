/*
 * Holds shared constants for symmetric ciphers: a block size, the default mode (CBC) and message
 * texts, several of them format strings with one %d placeholder. Two pairs of static converters
 * translate between the mode and padding enums and plain integer codes. One direction of each pair
 * is keyed on the enum's ordinal, and the other is keyed on the integer code. Unknown inputs fall
 * back to 0 in the enum-to-code direction and to cmDefault or cpNone in the code-to-enum
 * direction.
 */
package ObnoRix.Base;

public final class SBSymmetricCrypto
{
  static final short SYMMETRIC_BLOCK_SIZE = 16384;
  static final TSBSymmetricCryptoMode SYMMETRIC_DEFAULT_MODE = TSBSymmetricCryptoMode.cmCBC;
  static final String SOutputBufferTooSmall = "Output buffer too small";
  /**
   * SUnsupportedAlgorithmInt and SUnsupportedAlgorithm carry identical text, so either one formats
   * the same message.
   */
  static final String SUnsupportedAlgorithmInt = "Unsupported algorithm %d";
  static final String SUnsupportedAlgorithm = "Unsupported algorithm %d";
  static final String SCryptoProviderError = "Crypto provider error %d";
  static final String SUseAnotherConstructor = "This constructor is pure virtual, please use another one";
  static final String SCryptoAlreadyInitialized = "Symmetric crypto is already initialized";
  static final String SInternalException = "Internal exception";
  static final String SInvalidKeyFormat = "Invalid key format";
  static final String SKeyMaterialIsNotSet = "Key material is not set";
  static final String SInvalidIVLength = "Provided initialization vector has wrong size";
  static final String SBadEncryptedWrappedKey = "The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.";
  static final String SBadAESWrappedKeyLength = "The length of the data in Key Wrap must be 8, 16, 24 and etc. bytes.";
  static final String SBadAESEncryptedWrappedKeyLength = "The length of the encrypted data in Key Wrap must be 16, 24, 32 and etc. bytes.";

  // Maps the mode's ordinal to the provider-level mode code
  static final int convertSymmetricCryptoMode(TSBSymmetricCryptoMode value) {
    // The codes are not simply the ordinals. Ordinals 1 and 2 keep their value, 3 and 4 swap to
    // codes 4 and 3, and 5, 6 and 7 become 7, 6 and 8. Ordinal 0 or any other ordinal gives 0, so
    // code 5 is never produced.
    int result = 0;
    switch (value.fpcOrdinal()) {
      case 1:
        result = 1;
        break;
      case 2:
        result = 2;
        break;
      case 3:
        result = 4;
        break;
      case 4:
        result = 3;
        break;
      case 5:
        result = 7;
        break;
      case 6:
        result = 6;
        break;
      case 7:
        result = 8;
        break;
      default:
        result = 0;
        break;
    }
    return result;
  }

  /**
   * Reverse lookup on the integer code. Code 5 has no case, so it yields cmDefault, as 0 and any
   * unknown code do.
   */
  static final TSBSymmetricCryptoMode convertSymmetricCryptoMode(int value) {
    TSBSymmetricCryptoMode result = TSBSymmetricCryptoMode.cmDefault;
    switch (value) {
      case 1:
        result = TSBSymmetricCryptoMode.cmECB;
        break;
      case 2:
        result = TSBSymmetricCryptoMode.cmCBC;
        break;
      case 3:
        result = TSBSymmetricCryptoMode.cmCFB8;
        break;
      case 4:
        result = TSBSymmetricCryptoMode.cmCTR;
        break;
      case 6:
        result = TSBSymmetricCryptoMode.cmCCM;
        break;
      case 7:
        result = TSBSymmetricCryptoMode.cmGCM;
        break;
      case 8:
        result = TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305;
        break;
      default:
        result = TSBSymmetricCryptoMode.cmDefault;
        break;
    }
    return result;
  }

  // Maps the padding's ordinal to the provider-level padding code
  static final int convertSymmetricCipherPadding(TSBSymmetricCipherPadding padding) {
    // Only ordinals 1 and 2 carry over unchanged; every other ordinal, including 0, becomes code
    // 0.
    int result = 0;
    switch (padding.fpcOrdinal()) {
      case 1:
        result = 1;
        break;
      case 2:
        result = 2;
        break;
      default:
        result = 0;
        break;
    }
    return result;
  }

  /**
   * Inverse of the ordinal mapping above: codes 1 and 2 pick the two named paddings, and any other
   * code gives cpNone.
   */
  static final TSBSymmetricCipherPadding convertSymmetricCipherPadding(int padding) {
    TSBSymmetricCipherPadding result = TSBSymmetricCipherPadding.cpNone;
    switch (padding) {
      case 1:
        result = TSBSymmetricCipherPadding.cpPKCS5;
        break;
      case 2:
        result = TSBSymmetricCipherPadding.cpANSIX923;
        break;
      default:
        result = TSBSymmetricCipherPadding.cpNone;
        break;
    }
    return result;
  }
}
