package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Constants for certificate and key file formats, X.509 error codes and validity flags, plus
 * helpers for PVK keys, serial numbers and Windows system stores.
 */
public final class SBX509
{

  /**
         * Certificate file formats
         * cfUnknown	The file format is unknown.
         * cfDER This file is in DER (binary encoding).
         * cfPEM This file is in PEM (base64 encoding).
         * cfPFX This file is in PKCS#12 (PFX) format (used to store both the certificate and
           an associated private key).
         * cfSPC This file is in SPC format.
        */
        public final static short cfUnknown = 0;
        public final static short cfDER = 1;
        public final static short cfPEM =2;
        public final static short cfPFX =  3;
        public final static short cfSPC = 4;

  /**
         * Following constants define certificate's private key formats.
         * kffUnknown The file format is unknown.
         * kffDER The private key is in PKCS#1 DER form.
         * kffPEM The private key is in PEM form (base64-encoded DER).
         * kffPFX This file is in PKCS#12.
         * kffPVK This file is in PVK format.
         * kffNET This file is in a .NET SecureString
         * kffPKCS8 This file is in PKCS#8 unencrypted format
   */

        public final static short kffUnknown=0;
        public final static short kffDER=1;
        public final static short kffPEM=2;
        public final static short kffPFX=3;
        public final static short kffPVK=4;
        public final static short kffNET=5;
        public final static short kffPKCS8 = 6;

	final static short SB_MAX_CERT_LENGTH =  -0x8000;
	final static short SB_CERT_BUFFER_SIZE =  0x1000;

	/**
	 * 20480 is 0x5000. The error codes below are offsets 1 to 19 from it, so X.509 codes run from
	 * 20481 to 20499.
	 */
	public final static short ERROR_FACILITY_X509 = 20480;

	public final static int SB_X509_ERROR_INVALID_PVK_FILE = ERROR_FACILITY_X509 + 1;
	public final static int SB_X509_ERROR_INVALID_PASSWORD = ERROR_FACILITY_X509 + 2;
	public final static int SB_X509_ERROR_NO_PRIVATE_KEY = ERROR_FACILITY_X509 + 3;
	public final static int SB_X509_ERROR_UNSUPPORTED_ALGORITHM = ERROR_FACILITY_X509 + 4;
	public final static int SB_X509_ERROR_INVALID_PRIVATE_KEY = ERROR_FACILITY_X509 + 5;
        public final static int SB_X509_ERROR_INTERNAL_ERROR= ERROR_FACILITY_X509 + 6;
    public final static int SB_X509_ERROR_BUFFER_TOO_SMALL = ERROR_FACILITY_X509 + 7;
    public final static int SB_X509_ERROR_NO_CERTIFICATE = ERROR_FACILITY_X509 + 8;
    public final static int SB_X509_ERROR_UNRECOGNIZED_FORMAT = ERROR_FACILITY_X509 + 9;
    public final static int SB_X509_ERROR_EMPTY_ISSUER = ERROR_FACILITY_X509 + 10;
    public final static int SB_X509_ERROR_EMPTY_SUBJECT= ERROR_FACILITY_X509 + 11;
    public final static int SB_X509_ERROR_BLOB_SIZE_TOO_SMALL = ERROR_FACILITY_X509 + 12;
    public final static int SB_X509_ERROR_INVALID_TBS_CERTIFICATE = ERROR_FACILITY_X509 + 13;
    public final static int SB_X509_ERROR_CERTIFICATE_TOO_LONG = ERROR_FACILITY_X509 + 14;
    public final static int SB_X509_ERROR_INVALID_KEY_MATERIAL = ERROR_FACILITY_X509 + 15;
    public final static int SB_X509_ERROR_INVALID_PUBKEY_PARAMS = ERROR_FACILITY_X509 + 16;
    public final static int SB_X509_ERROR_CANT_SET_FRIENDLY_NAME = ERROR_FACILITY_X509 + 17;
    public final static int SB_X509_ERROR_UNSUPPORTED_KEY_TYPE = ERROR_FACILITY_X509 + 18;
    public final static int SB_X509_ERROR_FAILED_TO_CLONE_CONTEXT = ERROR_FACILITY_X509 + 19;

    /**
     * Each value is a distinct power of two, so several can be OR-ed into one mask without
     * overlapping.
     */
    public final static byte BT_WINDOWS = 1;
    public final static byte BT_PKCS11 = 2;
    public final static byte BT_WAB = 4;
    public final static byte BT_OUTLOOK = 8;
    public final static byte BT_FILE = 16;
    public final static byte BT_APPLE = 32;

    public final static String RSA_STR = "RSA";
    public final static String DSA_STR = "DSA";
    /*
      Certificate validity flags
    */

    /**
        * The certificate can not be validated by current means (no CRL/OCSP information passed in ValidateInfo)
        * or is otherwise bad (the signature is broken)
     */
    public final static short vrBadData = 1;
    /**
          * The certificate is in the certificate revocation list (CRL) / OCSP response and is revoked
          */
    public final static short vrRevoked = 2;
    /**
          * The certificate's "not before" timestamp is in the future
          */
    public final static short vrNotYetValid = 4;
    /**
          * The certificate's "not after" timestamp is in the past
          */
    public final static short vrExpired = 8;
    /**
          * The certificate issuer's public key does not match certificate's signature.
          */
    public final static short vrInvalidSignature = 16;
    /**
          * The certificate parent required to build the chain is not in current store.
          */
    public final static short vrUnknownCA = 32;
    /**
          * Certificate of the authority that issued the certificate is not authorized
          * to perform this action, or this is a self-signed certificate.
          */
    public final static short vrCAUnauthorized = 64;
    /**
                * The CRL required to build the proper chain is either not in store or otherwise unavailable.
                * For checks done with OCSP this flag means the OCSP check was not performed.
                */
    public final static short vrCRLNotVerified = 128;
    /**
                * An OCSP check was performed but the OCSP information is missing or otherwise invalid
                */
    public final static short vrOCSPNotVerified = 256;
    /**
                * An error occurred while matching the certificate or CRL hostname with the given host name
                */
    public final static short vrIdentityMismatch = 512;
    /**
                * Certificate has a restricted key usage and usage check has been enabled in validation settings.
                */
    public final static short vrNoKeyUsage = 1024;
    /**
                * This certificate is blocked by current validation settings::
                *         certificate is untrusted and neither self-signed nor has a chain in the current store.
                */
    public final static short vrBlocked = 2048;

    /**
     * This is a process-wide switch. Changing it affects every later call to
     * serialNumberCorresponds and getOriginalSerialNumber, for any certificate flagged as having a
     * negative serial.
     */
    public static boolean NegativeSerialWorkaround = true;

    static final String sInvalidPVKFormat = "Invalid file format (possibly not a PVK?)";
    static final String sIncorrectPassphrase = "Incorrect password";
    static final String sNotEnoughBufferSpace = "Not enough buffer space";
    static final String SInvalidtbsCert = "Invalid certificate data";
    static final String SPrivateKeyNotFound = "Private key not found";
    static final String SInvalidPointer = "Invalid pointer";
    static final String SInvalidRequestSignature = "Invalid request signature";
    static final String SUnknownAlgorithm = "Unknown algorithm";
    static final String SInternalError = "Internal Error. Please contact Examplesoft support for details.";
    static final String SNoCertificateFound = "No certificate found";
    static final String SInvalidCertificate = "No X.509 certificate data found";
    static final String SInvalidPrivateKey = "No private key found";
    static final String SInvalidAlgorithmIdentifier = "Invalid algorithm identifier";
    static final String SCertAlgorithmMismatch = "Certificate algorithm mismatch";
    static final String SInvalidPublicKeyAlgorithm = "Invalid public key algorithm";
    static final String SInvalidSignatureAlgorithm = "Invalid signature algorithm";
    static final String SCertIsNotBeingGenerated = "Certificate is not being generated (use BeginGenerate() method)";
    static final String SCertificateTooLong = "Certificate is too long";
    static final String SPublicKeyTooLong = "Public key is too long";
    static final String SInvalidPKCS15ASN1Data = "Invalid PKCS#15 ASN.1 data";
    static final String SInvalidPassword = "Invalid password";
    static final String SInvalidKeyMaterial = "Invalid key material";
    static final String SInvalidParameter = "Invalid parameter";
    static final String SInvalidPublicKey = "Invalid public key";
    static final String SFailedToSetFriendlyName = "Failed to set certificate friendly name";
    /**
     * These three texts contain %s placeholders and must be formatted with matching arguments
     * before they are shown.
     */
    static final String SInvalidPublicKeyPar = "Invalid or unsupported public key in certificate <%s>";
    static final String SInvalidPublicKeyParInnEx = "Invalid or unsupported public key in certificate <%s> (inner exception: %s)";
    static final String SKeyTypeNotSupported = "Key type is not supported [%s]";
    static final String SAlgorithmUnsupportedByCryptoProvider = "Algorithm unsupported by the underlying cryptographic provider";

        /*
          PVK key derivation:
          the RC4 key is derived from the SHA-1 hash of the salt concatenated
          with the password. The strong method uses the first 16 bytes of the
          hash; the weak (40-bit) method keeps the first 5 bytes and zero-fills
          the remaining 11 bytes of the 128-bit key.
          */
        //---------------------------------------------------------------------------
          public final static byte[] pvkHeaderToByteArray(TPVKHeader Header)
          {
              byte[] result = new byte[0];
              // Six 32-bit little-endian fields go at offsets 0, 4, 8, 12, 16 and 20, giving 24
              // bytes. Reordering the calls changes the byte layout of the header.
              result = new byte[24];
              SBUtils.getByteArrayFromDWordLE(Header.magic, result, 0);
              SBUtils.getByteArrayFromDWordLE(Header.reserved, result, 4);
              SBUtils.getByteArrayFromDWordLE(Header.keytype, result, 8);
              SBUtils.getByteArrayFromDWordLE(Header.encrypted, result, 12);
              SBUtils.getByteArrayFromDWordLE(Header.saltlen, result, 16);
              SBUtils.getByteArrayFromDWordLE(Header.keylen, result, 20);
              return result;
          }

          //---------------------------------------------------------------------------
          public final static byte[] pvk_DeriveKey(byte[] Password, byte[] Salt, boolean AWeakMethod)
          {
              TMessageDigest160 M160 = new TMessageDigest160() ;
              byte[] result = new byte[0];
              // Salt comes before Password in the hashed input. Swapping them yields a different
              // key.
              M160 = SBSHA.hashSHA1(SBUtils.sbConcatArrays(Salt, Password)) ;
              // The key is always 16 bytes, taken from the front of the 20-byte SHA-1 digest.
              result = new byte[16];
              if (!AWeakMethod)
                  SBUtils.sbMove(SBUtils.digestToByteArray160(M160), 0, result, 0, result != null ? result.length : 0);
              else
              {
                  SBUtils.sbMove(SBUtils.digestToByteArray160(M160), 0, result, 0, 5);
                  SBUtils.zeroMemory(result, 5, 11);
              }
              return result;
          }

          //---------------------------------------------------------------------------
          public final static void raiseX509Error(int ErrorCode)
          {
              try
              {
                  // Only the seven codes listed here throw. Any other code, including
                  // SB_X509_ERROR_NO_CERTIFICATE and the later ones, returns without raising
                  // anything.
                  switch (ErrorCode)
                  {
                      case SB_X509_ERROR_INVALID_PVK_FILE:
                          throw new EElX509Error(ErrorCode, sInvalidPVKFormat, ErrorCode);
                      case SB_X509_ERROR_INVALID_PASSWORD:
                          throw new EElX509Error(ErrorCode, sIncorrectPassphrase, ErrorCode);
                      case SB_X509_ERROR_NO_PRIVATE_KEY:
                          throw new EElX509Error(ErrorCode, SPrivateKeyNotFound, ErrorCode);
                      case SB_X509_ERROR_UNSUPPORTED_ALGORITHM:
                          throw new EElX509Error(ErrorCode, SUnknownAlgorithm, ErrorCode);
                      case SB_X509_ERROR_INVALID_PRIVATE_KEY:
                          throw new EElX509Error(ErrorCode, SInvalidPrivateKey, ErrorCode);
                      case SB_X509_ERROR_INTERNAL_ERROR:
                          throw new EElX509Error(ErrorCode, SInternalError, ErrorCode);
                      case SB_X509_ERROR_BUFFER_TOO_SMALL:
                          throw new EElX509Error(ErrorCode, sNotEnoughBufferSpace, ErrorCode);
                  };
              }
              catch (Throwable e)
              {
                  // Rethrows the EElX509Error unchanged, without a throws clause on this method.
                  throw sneakyThrow(e);
              }
          }

          //---------------------------------------------------------------------------

          public final static boolean serialNumberCorresponds(TElX509Certificate Cert, byte[] Serial)
          {
              boolean result = false;
              // With the workaround on and the certificate flagged negative, the stored serial has
              // one extra leading byte. A zero is prepended to Serial so the two can match.
              // Example: stored {0x00,0x80,0x01} matches Serial {0x80,0x01}.
              if (!(Cert.getNegativeSerial() && SBX509.NegativeSerialWorkaround))
                  result = SBUtils.compareContent(Cert.getSerialNumber(), Serial);
              else
                  result = SBUtils.compareContent(Cert.getSerialNumber(), SBUtils.sbConcatArrays((byte)0, Serial));
              return result;
          }

          //---------------------------------------------------------------------------

          public final static byte[] getOriginalSerialNumber(TElX509Certificate Cert)
          {
              byte[] result = new byte[0];
              result = SBUtils.cloneArray(Cert.getSerialNumber());
              // Under the same condition the first byte is dropped, the inverse of the prepend in
              // serialNumberCorresponds. Example: {0x00,0x80,0x01} becomes {0x80,0x01}.
              if ((Cert.getNegativeSerial()) && (SBX509.NegativeSerialWorkaround))
                  result = SBUtils.cloneArray(result, 1, (result != null ? result.length : 0) - 1);
              return result;
          }

          //---------------------------------------------------------------------------

          public final static TElX509Certificate certificateFromBuffer(byte[] Buf)
          {
              TElX509Certificate result = null;
              result = new TElX509Certificate(null);
              // Any exception from loadFromBuffer propagates, and the new certificate is then not
              // returned.
              result.loadFromBuffer(Buf);
              return result;
          }

          //---------------------------------------------------------------------------

          final static boolean pvk_CheckKey(byte[] Key, byte[] InBuffer, int InStartIndex, byte[][] OutBuffer, int OutStartIndex, TRC4Context Context)
          {
              byte[] Buf = new byte[0];
              boolean result = false;
              // Context is re-keyed on every call, so one context can be reused across candidate
              // keys.
              SBRC4.initialize(Context, Key);
              Buf = new byte[4];
              // Only the 4 bytes at InStartIndex are decrypted, enough to test the magic. InBuffer
              // must hold 4 bytes from InStartIndex. RC4 is a stream cipher, so Context has
              // advanced past these 4 bytes of keystream.
              SBUtils.sbMove(InBuffer, InStartIndex, Buf, 0, 4);
              // decrypt writes through a one-element array, so Buf is read back from holder
              // afterwards.
              byte[][] holder = new byte[1][];

	      holder[0] = Buf;
              SBRC4.decrypt(Context, Buf, holder, 4);
              Buf = holder[0];

              // the decrypted block must start with the "RSA2" magic
              if (SBUtils.getInt32(Buf, 0) != (int)0x32415352)
                  result = false;
              else
                  result = true;
              // OutBuffer is written only on success. OutBuffer[0] must have room for 4 bytes at
              // OutStartIndex.
              if (result)
                  SBUtils.sbMove(Buf, 0, OutBuffer[0], OutStartIndex, 4);
              return result;
          }

          //---------------------------------------------------------------------------
          final static long openSystemStoreByName(String Name, TSBStorageAccessType Access)
          {
              long result = 0L;
              int Flag = 0;
              // The mapping follows the ordinal order of TSBStorageAccessType. Reordering that
              // type changes which store location is opened. An unknown ordinal leaves Flag at 0.
              switch (Access.fpcOrdinal())
              {
                  case 0:
                      Flag = 0x40000; // CERT_SYSTEM_STORE_CURRENT_SERVICE
                      break;
                  case 1:
                      Flag = 0x10000; // CERT_SYSTEM_STORE_CURRENT_USER
                      break;
                  case 2:
                      Flag = 0x70000; // CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY
                      break;
                  case 3:
                      Flag = 0x20000; // CERT_SYSTEM_STORE_LOCAL_MACHINE
                      break;
                  case 4:
                      Flag = 0x90000; // CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE
                      break;
                  case 5:
                      Flag = 0x80000; // CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY
                      break;
                  case 6:
                      Flag = 0x50000; // CERT_SYSTEM_STORE_SERVICES
                      break;
                  case 7:
                      Flag = 0x60000; // CERT_SYSTEM_STORE_USERS
                      break;
                  default:
                      Flag = 0;
                      break;
              };

              // The native copy of Name is freed in finally, so it is released even if
              // certOpenStore throws.
              JNI.Pointer StrBuf = JNI.Pointer.getInstance(Name, true);
              try
              {
                  // X509_ASN_ENCODING | PKCS_7_ASN_ENCODING
                  result = JNI.certOpenStore("System", 65537, 0L, Flag, StrBuf);
              }
              finally
              {
		      StrBuf.free();
              }

              // A zero handle triggers one retry through certOpenSystemStore, which takes the name
              // alone and no location flag.
              if (result == 0)
                  result = JNI.certOpenSystemStore(0L, Name);
              return result;
          }

          //---------------------------------------------------------------------------
          final static boolean compareInt32Mem(byte[] Buffer1, byte[] Buffer2)
          {
              // Treats the buffers as integer encodings that may differ by one leading zero byte.
              // Example: {0x00,0x12,0x34} equals {0x12,0x34}, but {0x01,0x12,0x34} does not.
              // Lengths that differ by more than one always compare unequal.
              boolean result = false;
              int Length1 = 0;
              int Length2 = 0;
              result = false;
              Length1 = Buffer1 != null ? Buffer1.length : 0;
              Length2 = Buffer2 != null ? Buffer2.length : 0;
              if ((Length2 == Length1) || ((Length2 == (Length1 + 1)) || (Length2 == (Length1 - 1))))
              {
                  if (Length2 == Length1)
                      result = SBUtils.compareMem(Buffer1, 0, Buffer2, 0);
                  else
                      if ((Length1 + 1) == Length2)
                      {
                          // Buffer2 is one byte longer, so its extra first byte must be zero and
                          // the rest must match Buffer1.
                          if (((Buffer2 [0] & 0xff) == 0) && SBUtils.compareMem(Buffer1, 0, Buffer2, 1))
                              result = true;
                          else
                              result = false;
                      }
                      else
                          if ((Length1 - 1) == Length2)
                          {
                              // Buffer1 is one byte longer, so its first byte must be zero.
                              if (((Buffer1 [0] & 0xff) == 0) && SBUtils.compareMem(Buffer1, 1, Buffer2, 0))
                                  result = true;
                              else
                                  result = false;
                          }
              }
                  return result;
          }

          // Rethrows any throwable without declaring it.
          @SuppressWarnings("unchecked")
          private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
          {
              // The cast is erased at runtime, so the original throwable is thrown as is. The
              // RuntimeException return type only lets callers write throw sneakyThrow(e).
              throw (T) thrown;
          }

}
