package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBECIESCrypto
{
    final static short SYMMETRIC_BLOCK_SIZE = 16384;
    
    final static String SOutputBufferTooSmall = "Output buffer too small";
    
    final static String SUnsupportedEncAlgorithm = "Unsupported encryption algorithm %d";
    
    final static String SUnsupportedHashAlgorithm = "Unsupported hash algorithm %d";
    
    final static String SUnsupportedMACAlgorithm = "Unsupported MAC algorithm %d";
    
    final static String SCryptoProviderError = "Crypto provider error %d";
    
    final static String SCryptoAlreadyInitialized = "Symmetric crypto is already initialized";
    
    final static String SInternalException = "Internal exception";
    
    final static String SInvalidKeyFormat = "Invalid key format";
    
    final static String SKeyMaterialIsNotSet = "Key material is not set";
    
    /** The ciphers, digests and MACs ECIES takes (SEC 1): 3DES and AES-128/192/256 in CBC mode; SHA-1, SHA-224, SHA-256, SHA-384, SHA-512; HMAC with those and with MD5. */
    static int[] SB_ENC_ALGORITHMS = new int[4];
    
    static int[] SB_HASH_ALGORITHMS = new int[5];
    
    static int[] SB_MAC_ALGORITHMS = new int[6];
    static
    {
        system.fpc_tcon_longint_array_from_string("\u0000\u7003\u0000\u7005\u0000\u7006\u0000\u7007", SB_ENC_ALGORITHMS, 0, 4);
        system.fpc_tcon_longint_array_from_string("\u0000\u7101\u0000\u7107\u0000\u7104\u0000\u7105\u0000\u7106", SB_HASH_ALGORITHMS, 0, 5);
        system.fpc_tcon_longint_array_from_string("\u0000\u7301\u0000\u7302\u0000\u7303\u0000\u7304\u0000\u7305\u0000\u7306", SB_MAC_ALGORITHMS, 0, 6);
    }
}
