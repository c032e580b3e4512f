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
    
    static int[] SB_ENC_ALGORITHMS = new int[4];
    
    static int[] SB_HASH_ALGORITHMS = new int[5];
    
    static int[] SB_MAC_ALGORITHMS = new int[6];
    static
    {
        system.fpc_tcon_longint_array_from_string("", SB_ENC_ALGORITHMS, 0, 4);
        system.fpc_tcon_longint_array_from_string("", SB_HASH_ALGORITHMS, 0, 5);
        system.fpc_tcon_longint_array_from_string("", SB_MAC_ALGORITHMS, 0, 6);
    }
}
