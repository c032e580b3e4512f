/*
 * Runs symmetric encryption and decryption through a pluggable crypto provider, choosing the
 * algorithm by numeric ID or by OID, over byte arrays, Java streams and library streams, with AEAD
 * variants that feed associated data before the payload. Settings such as padding, counter byte
 * order, nonce, tag size and the CCM sizes sit in fields until a provider context exists; from
 * then on most getters and setters talk to the context instead. Each whole-buffer or stream
 * operation calls initializeEncryption or initializeDecryption, which releases any old context and
 * builds a new one from the key material. It then feeds chunks through encryptUpdate or
 * decryptUpdate and ends with finalizeEncryption or finalizeDecryption. Provider choice goes
 * through getSuitableCryptoProvider, progress and cancellation go through doProgress, and the
 * static create, isAlgorithmSupported and getDefaultKeyAndBlockLengths entry points reach their
 * static variants by method name.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Holds one algorithm choice, one mode, the provider selection and at most one live provider
 * context; each whole operation replaces the context, so one instance can be reused for many
 * operations but not for two at once.
 */
public class TElSymmetricCrypto extends TElCustomCrypto {
  /**
   * Key material whose FKey becomes the context key on initialize and whose FProvider can decide
   * the provider; while it is null, both initialize methods throw "Key material is not set".
   */
  TElSymmetricKeyMaterial FKeyMaterial;
  /**
   * Progress handler; doProgress calls it only when its method code is set, so without a handler
   * every operation runs to the end uncancelled.
   */
  TSBProgressEvent FOnProgress = new TSBProgressEvent();
  /**
   * Explicit provider; when non-null it wins over the key material's provider and over any manager
   * in getSuitableCryptoProvider.
   */
  TElCustomCryptoProvider FCryptoProvider;
  /**
   * Optional manager that decides whether the key material's provider may be used and supplies the
   * default provider when no explicit provider is set.
   */
  TElCustomCryptoProviderManager FCryptoProviderManager;
  /**
   * Numeric algorithm ID; the OID constructors set it to 0x7FFF, and their non-empty FAlgOID sends
   * every provider lookup to the OID overloads instead.
   */
  int FAlgID;
  /**
   * Algorithm OID; the ID constructors leave it empty, and any non-empty value makes block size,
   * key size, class and context creation go by OID.
   */
  byte[] FAlgOID;
  /**
   * MAC algorithm sent to the context as SB_CTXPROP_MACALGORITHM; 0x7FFF, which the
   * argument-taking constructors without MacAlgID set, keeps that property out of the parameters.
   */
  int FMACAlgorithm;
  /**
   * Mode as given to the constructor; initialize converts it for the provider, and mode ordinals
   * 5, 6 and 7 make it send the nonce and tag size.
   */
  TSBSymmetricCryptoMode FMode;
  /**
   * Live provider context; null until the first initialize call, and the getters and setters
   * branch on it to read either the field or the context.
   */
  TElCustomCryptoContext FContext;
  /**
   * Padding applied to each newly created context right after initialize; init sets it to cpPKCS5.
   */
  TSBSymmetricCipherPadding FPadding;
  /**
   * Counter byte order applied to each newly created context as SB_CTXPROP_CTR_LITTLE_ENDIAN; init
   * sets it to false.
   */
  boolean FCTRLittleEndian;
  /**
   * Nonce sent as SB_CTXPROP_AEAD_NONCE when initializing in mode ordinal 5, 6 or 7 or for a
   * ChaCha20 subclass.
   */
  byte[] FNonce;
  /**
   * Tag length sent with the nonce; the constructors that set it use 16, and encryptAEAD and
   * decryptAEAD add or subtract it when sizing output.
   */
  int FTagSize;
  /**
   * Sent as SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE only in mode ordinal 6; encryptAEAD and
   * decryptAEAD set it from ADataSize before initializing.
   */
  int FAssociatedDataSize;
  /**
   * Sent as SB_CTXPROP_CCM_PAYLOAD_SIZE only in mode ordinal 6; for decryption it excludes the
   * tag, so 116 input bytes with a 16-byte tag give 100.
   */
  int FPayloadSize;
  /**
   * 65536 bytes; encrypt over byte arrays hands the provider at most this much per encryptUpdate
   * call, so 100000 input bytes go as 65536 then 34464.
   */
  static int ENCRYPT_CHUNK_SIZE = 64 * 1024;
  /**
   * Chunk limit for both the associated data and the payload in encryptAEAD.
   */
  static int ENCRYPT_AEAD_CHUNK_SIZE = 64 * 1024;
  /**
   * Chunk limit for both the associated data and the payload in decryptAEAD.
   */
  static int DECRYPT_AEAD_CHUNK_SIZE = 64 * 1024;

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Before any context exists this is the stored FMode; afterwards the context's own mode is
   * converted back, so the value shows what the provider actually runs.
   */
  public final TSBSymmetricCryptoMode getMode() {
    if (FContext == null)  {
      return FMode;
    }
    TSBSymmetricCryptoMode result = SBSymmetricCrypto.convertSymmetricCryptoMode(
        FContext.getMode());
    return result;
  }

  /**
   * Without a context, asks the suitable provider for SB_ALGPROP_BLOCK_SIZE in the current mode,
   * by OID when FAlgOID is non-empty and by ID otherwise; with a context, the context answers.
   */
  public final int getBlockSize() {
    int result;
    byte[] Val = new byte[0];

    result = 0;
    Val = SBUtils.emptyArray();
    if (FContext == null)  {
      if (((FAlgOID == null) ? 0 : FAlgOID.length) <= 0)  {
        Val = getSuitableCryptoProvider().getAlgorithmProperty(
            FAlgID,
            SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          );
      }
      else  {
        Val = getSuitableCryptoProvider().getAlgorithmProperty(
            FAlgOID,
            SBUtils.emptyArray(),
            SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          );
      }
      // The property buffer is read as an integer with 0 as the fallback, so a provider that
      // returns no value yields a block size of 0.
      result = SBCryptoProvUtils.getIntegerPropFromBuffer(Val, 0);
    }
    else  {
      result = FContext.getBlockSize();
    }
    return result;
  }

  /**
   * Reports the provider's default key size for the algorithm and mode, or the context's key size
   * once one exists, not the length of the key material that was set.
   */
  public final int getKeySize() {
    int result;
    byte[] Val = new byte[0];

    result = 0;
    Val = SBUtils.emptyArray();
    if (FContext == null)  {
      if (((FAlgOID == null) ? 0 : FAlgOID.length) <= 0)  {
        Val = getSuitableCryptoProvider().getAlgorithmProperty(
            FAlgID,
            SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          );
      }
      else  {
        Val = getSuitableCryptoProvider().getAlgorithmProperty(
            FAlgOID,
            SBUtils.emptyArray(),
            SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          );
      }
      // Same integer parsing as the block size, so a missing property gives 0.
      result = SBCryptoProvUtils.getIntegerPropFromBuffer(Val, 0);
    }
    else  {
      result = FContext.getKeySize();
    }
    return result;
  }

  /**
   * Gives FPadding before a context exists and the context's padding, converted back to this enum,
   * afterwards.
   */
  public final TSBSymmetricCipherPadding getPadding() {
    TSBSymmetricCipherPadding result = TSBSymmetricCipherPadding.cpNone;

    if (FContext == null)  {
      result = FPadding;
    }
    else  {
      result = SBSymmetricCrypto.convertSymmetricCipherPadding(
          FContext.getPadding());
    }
    return result;
  }

  /**
   * With a live context only the context changes and FPadding keeps its old value, so the next
   * initialize applies FPadding again to the new context.
   */
  public final void setPadding(TSBSymmetricCipherPadding Value) {
    if (FContext == null)  {
      FPadding = Value;
    }
    else  {
      FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(
          Value));
    }
  }

  /**
   * Gives the stored flag before a context exists; afterwards reads the context property, with
   * false when the property is absent.
   */
  public final boolean getCTRLittleEndian() {
    boolean result = false;

    if (FContext == null)  {
      result = FCTRLittleEndian;
    }
    else  {
      result = SBCryptoProvUtils.getBoolFromBuffer(
          FContext.getContextProp(
              TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
              null
            ),
          false
        );
    }
    return result;
  }

  /**
   * Like setPadding, a value set while a context is live reaches only that context, and the next
   * initialize reapplies FCTRLittleEndian.
   */
  public final void setCTRLittleEndian(boolean Value) {
    if (FContext == null)  {
      FCTRLittleEndian = Value;
    }
    else  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
          SBCryptoProvUtils.getBufferFromBool(Value)
        );
    }
  }

  /**
   * Without a context this returns the FNonce array itself, so changes to the returned array
   * change what the next initialize sends.
   */
  public final byte[] getNonce() {
    byte[] result = new byte[0];

    if (FContext == null)  {
      result = FNonce;
    }
    else  {
      result = FContext.getContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE),
          null
        );
    }
    return result;
  }

  /**
   * The field always gets a copy, so the next initialize sends this nonce; a live context is given
   * the caller's array.
   */
  public final void setNonce(byte[] Value) {
    FNonce = SBUtils.cloneArray(Value);
    if (FContext != null)  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE),
          Value
        );
    }
  }

  /**
   * Reads FTagSize before a context exists and the context's SB_CTXPROP_AEAD_TAG_SIZE, parsed with
   * fallback 0, afterwards.
   */
  public final int getTagSize() {
    int result = 0;

    if (FContext == null)  {
      result = FTagSize;
    }
    else  {
      result = SBCryptoProvUtils.getIntegerPropFromBuffer(
          FContext.getContextProp(
              TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), null), 0);
    }
    return result;
  }

  /**
   * Unlike setPadding, this updates both the field and any live context, so the value survives the
   * next initialize.
   */
  public final void setTagSize(int Value) {
    FTagSize = Value;
    if (FContext != null)  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE),
          SBCryptoProvUtils.getBufferFromInteger(Value)
        );
    }
  }

  /**
   * Reads the stored size before a context exists and the context's CCM associated data size,
   * parsed with fallback 0, afterwards.
   */
  public final int getAssociatedDataSize() {
    int result = 0;

    if (FContext == null)  {
      result = FAssociatedDataSize;
    }
    else  {
      result = SBCryptoProvUtils.getIntegerPropFromBuffer(
          FContext.getContextProp(
              TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), null), 0);
    }
    return result;
  }

  /**
   * Writes the field and any live context; initialize sends the field only in mode ordinal 6.
   */
  public final void setAssociatedDataSize(int Value) {
    FAssociatedDataSize = Value;
    if (FContext != null)  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE),
          SBCryptoProvUtils.getBufferFromInteger(Value)
        );
    }
  }

  /**
   * Reads the stored payload size before a context exists and the context's value, parsed with
   * fallback 0, afterwards.
   */
  public final int getPayloadSize() {
    int result = 0;

    if (FContext == null)  {
      result = FPayloadSize;
    }
    else  {
      result = SBCryptoProvUtils.getIntegerPropFromBuffer(
          FContext.getContextProp(
              TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), null), 0);
    }
    return result;
  }

  /**
   * Writes the field and any live context; decryptAEAD passes InSize minus FTagSize here before
   * initializing.
   */
  public final void setPayloadSize(int Value) {
    FPayloadSize = Value;
    if (FContext != null)  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE),
          SBCryptoProvUtils.getBufferFromInteger(Value)
        );
    }
  }

  /**
   * There is no backing field, so this is false until a context exists; then it reads the context
   * flag with false as fallback.
   */
  public final boolean getAssociatedData() {
    boolean result = false;

    if (FContext == null)  {
      result = false;
    }
    else  {
      result = SBCryptoProvUtils.getBoolFromBuffer(
          FContext.getContextProp(
              TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA), null), false);
    }
    return result;
  }

  /**
   * Reaches only a live context and is not replayed on initialize; encryptAEAD and decryptAEAD
   * call it with false after the associated data loop and before the payload loop.
   */
  public final void setAssociatedData(boolean Value) {
    if (FContext != null)  {
      FContext.setContextProp(
          TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA),
          SBCryptoProvUtils.getBufferFromBool(Value)
        );
    }
  }

  /**
   * Returns true to continue; callers throw "Interrupted by user" on false.
   */
  protected final boolean doProgress(long Total, long Current) {
    boolean result;
    TSBBoolean Cancel = new TSBBoolean();

    // Cancel starts false, so without a handler, or when the handler leaves it alone, the
    // operation continues.
    TSBBoolean.assign(false).fpcDeepCopy(Cancel);
    if (FOnProgress.method.code != null)  {
      FOnProgress.invoke(this, Total, Current, Cancel);
    }
    // The handler cancels by setting Cancel, which is inverted here into the continue flag.
    result = TSBBoolean.not(Cancel);
    return result;
  }

  /**
   * Stores the reference only; the key bytes are read at the next initialize, and the material's
   * provider can change what getSuitableCryptoProvider returns from now on.
   */
  public void setKeyMaterial(TElSymmetricKeyMaterial Material) {
    FKeyMaterial = Material;
  }

  // Algorithm class 2 denotes a stream cipher
  protected boolean getNetIsStreamCipher() {
    boolean result;

    // The algorithm class is taken from whichever source is current: the context once it exists,
    // otherwise the suitable provider queried by OID when FAlgOID is non-empty and by ID
    // otherwise.
    if (FContext == null)  {
      if (((FAlgOID == null) ? 0 : FAlgOID.length) <= 0)  {
        if (getSuitableCryptoProvider().getAlgorithmClass(FAlgID) != 2)  {
          result = false;
        }
        else  {
          result = true;
        }
      }
      else  {
        if (getSuitableCryptoProvider().getAlgorithmClass(FAlgOID, SBUtils.emptyArray()) != 2)  {
          result = false;
        }
        else  {
          result = true;
        }
      }
    }
    else  {
      if (FContext.getAlgorithmClass() != 2)  {
        result = false;
      }
      else  {
        result = true;
      }
    }
    return result;
  }

  /**
   * Asks the given provider, or the default manager when it is null, passing mode 0.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProvider CryptoProvider)  {
    boolean result = false;
    if (CryptoProvider != null)  {
      result = CryptoProvider.isAlgorithmSupported(AlgID, 0);
    }
    else  {
      result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(AlgID, 0);
    }
    return result;
  }

  /**
   * OID form of the check; the empty array is passed as the second OID argument in every provider
   * and manager call in this class.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)  {
    boolean result = false;
    if (CryptoProvider != null)  {
      result = CryptoProvider.isAlgorithmSupported(AlgOID, SBUtils.emptyArray(), 0);
    }
    else  {
      result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(AlgOID, SBUtils.emptyArray(), 0);
    }
    return result;
  }

  /**
   * Fills Lens in place; a null provider is replaced by the default manager's suitable provider
   * for the ID, and each property is parsed with 0 as fallback.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)  {
    if (CryptoProvider == null)  {
      CryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(AlgID, 0);
    }
    Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            AlgID,
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          )
        , 0);
    Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            AlgID,
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          )
        , 0);
  }

  /**
   * OID form of the length lookup; the provider is chosen by OID with mode 0, then both lengths
   * are read from it.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)  {
    if (CryptoProvider == null)  {
      CryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(OID, SBUtils.emptyArray(), 0);
    }
    Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            OID,
            SBUtils.emptyArray(),
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          )
        , 0);
    Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            OID,
            SBUtils.emptyArray(),
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          )
        , 0);
  }

  /**
   * Precedence: an explicit provider, then the given manager, then the default manager when
   * Manager is null.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    boolean result = false;
    if (CryptoProvider != null)  {
      result = CryptoProvider.isAlgorithmSupported(AlgID, 0);
    }
    else if (Manager == null)  {
      result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(AlgID, 0);
    }
    else  {
      result = Manager.isAlgorithmSupported(AlgID, 0);
    }
    return result;
  }

  /**
   * OID form with the same provider, manager, default manager precedence.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    boolean result = false;
    if (CryptoProvider != null)  {
      result = CryptoProvider.isAlgorithmSupported(AlgOID, SBUtils.emptyArray(), 0);
    }
    else if (Manager == null)  {
      result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(AlgOID, SBUtils.emptyArray(), 0);
    }
    else  {
      result = Manager.isAlgorithmSupported(AlgOID, SBUtils.emptyArray(), 0);
    }
    return result;
  }

  /**
   * With no provider, the manager (or the default manager when Manager is null) supplies the
   * suitable provider, which then answers both length queries.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    if (CryptoProvider == null)  {
      if (Manager == null)  {
        Manager = SBCryptoProvManager.defaultCryptoProviderManager();
      }
      CryptoProvider = Manager.getSuitableProvider(AlgID, 0);
    }
    Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            AlgID,
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          )
        , 0);
    Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            AlgID,
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          )
        , 0);
  }

  /**
   * OID form; both lengths come from the same provider, so key and block length always describe
   * one implementation.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    if (CryptoProvider == null)  {
      if (Manager == null)  {
        Manager = SBCryptoProvManager.defaultCryptoProviderManager();
      }
      CryptoProvider = Manager.getSuitableProvider(OID, SBUtils.emptyArray(), 0);
    }
    Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            OID,
            SBUtils.emptyArray(),
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)
          )
        , 0);
    Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(
        CryptoProvider.getAlgorithmProperty(
            OID,
            SBUtils.emptyArray(),
            0,
            TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)
          )
        , 0);
  }

  /**
   * Gives an upper bound on output size for the whole-buffer encrypt and decrypt. Stream ciphers
   * and modes with ordinals 3 and 4 return InputSize. Otherwise padding ordinal 0 returns
   * InputSize, ordinals 1 and 2 round an encryption up to the next full block and give a
   * decryption InputSize, and any other ordinal throws.
   */
  protected final int estimatedOutputSize(int InputSize, boolean Encrypt) {
    try {
      int result = 0;
      int BlockSize = 0;
      if (!getIsStreamCipher()) {
        // Only the remaining block modes can grow the output through padding.
        if (FMode.fpcOrdinal() != 4 && FMode.fpcOrdinal() != 3) {
          // Without a context the block size comes from the provider
          if (FContext == null) {
            // The provider is queried with mode 0 here, not with FMode as getBlockSize does.
            if (((FAlgOID == null) ? 0 : FAlgOID.length) <= 0) {
              BlockSize =
                  SBCryptoProvUtils.getIntegerPropFromBuffer(
                  getSuitableCryptoProvider().
                  getAlgorithmProperty(FAlgID,
                                       0,
                                       TByteArrayConst.assign(
                                           SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
            } else {
              BlockSize =
                  SBCryptoProvUtils.getIntegerPropFromBuffer(
                  getSuitableCryptoProvider().
                  getAlgorithmProperty(FAlgOID,
                                       SBUtils.emptyArray(),
                                       0,
                                       TByteArrayConst.assign(
                                           SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
            }
          } else {
            BlockSize = FContext.getBlockSize();
          }
          switch (getPadding().fpcOrdinal()) {
            case 0:
              result = InputSize;
              break;
            case 1:
            case 2:
              if (Encrypt) {
                // Always adds between 1 and BlockSize bytes: InputSize 20 with BlockSize 16 gives
                // 20 + 16 - 4 = 32, and InputSize 32 gives 32 + 16 - 0 = 48, a whole extra block.
                result = InputSize + BlockSize - InputSize % BlockSize;
              } else {
                // Padding can only shorten decrypted output, so the input size is the bound.
                result = InputSize;
              }
              break;
            default:
              // Reached only for a padding ordinal other than 0, 1 or 2.
              throw new EElSymmetricCryptoError("Internal exception");
          }
        } else {
          result = InputSize;
        }
      } else {
        result = InputSize;
      }
      return result;
    } catch (Throwable ex) {
      // Passes any failure, checked exceptions from provider code included, to the caller
      // unchanged.
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Protected and overridable; every argument-taking constructor calls it as its last step, after
   * the algorithm and mode fields are set.
   */
  protected void init() {
    FPadding = TSBSymmetricCipherPadding.cpPKCS5;
    FCTRLittleEndian = false;
  }

  /**
   * Precedence: FCryptoProvider; else, with no manager, the key material's provider or the default
   * manager's default provider; else the key material's provider if the manager allows it,
   * otherwise the manager's default. The update and finalize methods call this again on each call,
   * so the provider that receives FContext can change if these fields change after initialize.
   */
  protected TElCustomCryptoProvider getSuitableCryptoProvider() {
    TElCustomCryptoProvider result = null;

    if (FCryptoProvider == null)  {
      if (FCryptoProviderManager == null)  {
        if ((FKeyMaterial != null) && (FKeyMaterial.FProvider != null))  {
          result = FKeyMaterial.FProvider;
        }
        else  {
          result = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();
        }
      }
      else  {
        // For example, with a manager set and key material whose provider the manager does not
        // allow, the manager's default provider is used instead.
        if ((FKeyMaterial != null) && (FKeyMaterial.FProvider != null) && FCryptoProviderManager.isProviderAllowed(FKeyMaterial.FProvider))  {
          result = FKeyMaterial.FProvider;
        }
        else  {
          result = FCryptoProviderManager.getDefaultCryptoProvider();
        }
      }
    }
    else  {
      result = FCryptoProvider;
    }
    return result;
  }

  /**
   * FCryptoProvider is set first because the support check goes through getSuitableCryptoProvider,
   * which here sees no manager and no key material and so uses that provider or the default
   * manager's default.
   */
  public TElSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      // Checks the ID together with the converted mode, so a supported algorithm in an unsupported
      // mode is rejected too.
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        // Thrown before any other field is set; for ID 42 the message reads "Unsupported algorithm
        // 42".
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm %d", new Object[] { AlgID }));
      }
      // FContext starts null, so the getters read the fields until initialize.
      FContext = null;
      FAlgID = AlgID;
      FMACAlgorithm = 0x7FFF;
      FMode = Mode;
      // Empty OID makes every later lookup go by FAlgID.
      FAlgOID = SBUtils.emptyArray();
      FNonce = SBUtils.emptyArray();
      // Default tag length sent for the nonce-using modes unless setTagSize changes it.
      FTagSize = 16;
      FPayloadSize = 0;
      FAssociatedDataSize = 0;
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Same flow as the ID constructor, but the support check and the error message use the OID,
   * formatted by oidToStr.
   */
  public TElSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgOID,
          SBUtils.emptyArray(),  SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(
                AlgOID) }));
      }
      FContext = null;
      // FAlgID gets 0x7FFF, and the non-empty FAlgOID set below routes all lookups to the OID
      // overloads.
      FAlgID = 0x7FFF;
      FMACAlgorithm = 0x7FFF;
      FMode = Mode;
      // Keeps the caller's array rather than a copy, so later changes to it change the algorithm
      // this instance names.
      FAlgOID = AlgOID;
      FNonce = SBUtils.emptyArray();
      FTagSize = 16;
      FPayloadSize = 0;
      FAssociatedDataSize = 0;
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Performs no support check. FCryptoProvider is assigned first because the stream-cipher check
   * below queries the suitable provider.
   */
  public TElSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    FCryptoProvider = CryptoProvider;
    if (!getIsStreamCipher())  {
      // Block ciphers given mode ordinal 0 are switched to CBC; stream ciphers get cmDefault
      // whatever Mode was passed.
      if (Mode.fpcOrdinal() == 0) {
        Mode = TSBSymmetricCryptoMode.cmCBC;
      }

      FMode = Mode;
    }
    else  {
      FMode = TSBSymmetricCryptoMode.cmDefault;
    }
    FContext = null;
    FKeyMaterial = null;
    FAlgOID = SBUtils.emptyArray();
    FMACAlgorithm = 0x7FFF;
    FAlgID = 0x7FFF;
    init();
  }

  /**
   * FCryptoProviderManager is set before the support check, so with no explicit provider the
   * manager's default provider answers it.
   */
  public TElSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      FCryptoProviderManager = Manager;
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm %d", new Object[] { AlgID }));
      }
      FContext = null;
      FAlgID = AlgID;
      FMACAlgorithm = 0x7FFF;
      FMode = Mode;
      FAlgOID = SBUtils.emptyArray();
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * OID constructor with a manager; the manager is set before the check, and the nonce, tag and
   * CCM fields get the same defaults as the other OID constructor.
   */
  public TElSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      FCryptoProviderManager = Manager;
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgOID,
          SBUtils.emptyArray(),  SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(
                AlgOID) }));
      }
      FContext = null;
      FAlgID = 0x7FFF;
      FMACAlgorithm = 0x7FFF;
      FMode = Mode;
      FAlgOID = AlgOID;
      FNonce = SBUtils.emptyArray();
      FTagSize = 16;
      FPayloadSize = 0;
      FAssociatedDataSize = 0;
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Like the mode-only constructor, but the manager is set first so the stream-cipher check can
   * use the manager's default provider.
   */
  public TElSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    FCryptoProvider = CryptoProvider;
    FCryptoProviderManager = Manager;
    if (!getIsStreamCipher())  {
      if (Mode.fpcOrdinal() == 0) {
        Mode = TSBSymmetricCryptoMode.cmCBC;
      }

      FMode = Mode;
    }
    else  {
      FMode = TSBSymmetricCryptoMode.cmDefault;
    }
    FContext = null;
    FKeyMaterial = null;
    FAlgOID = SBUtils.emptyArray();
    FMACAlgorithm = 0x7FFF;
    FAlgID = 0x7FFF;
    init();
  }

  /**
   * Same as the ID constructor, except that MacAlgID is kept and sent as SB_CTXPROP_MACALGORITHM
   * on initialize unless it is 0x7FFF.
   */
  public TElSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm %d", new Object[] { AlgID }));
      }
      FContext = null;
      FAlgID = AlgID;
      FMACAlgorithm = MacAlgID;
      FMode = Mode;
      FAlgOID = SBUtils.emptyArray();
      FNonce = SBUtils.emptyArray();
      FTagSize = 16;
      FPayloadSize = 0;
      FAssociatedDataSize = 0;
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Manager variant of the MAC constructor; the manager takes part in the support check.
   */
  public TElSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    try {
      FCryptoProvider = CryptoProvider;
      FCryptoProviderManager = Manager;
      if (!getSuitableCryptoProvider().isAlgorithmSupported(AlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(
          Mode)))  {
        throw new EElSymmetricCryptoError(SBStrUtils.format(
            "Unsupported algorithm %d", new Object[] { AlgID }));
      }
      FContext = null;
      FAlgID = AlgID;
      FMACAlgorithm = MacAlgID;
      FMode = Mode;
      FAlgOID = SBUtils.emptyArray();
      init();
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  @Override
  public void Destroy() {
    // The context goes back to the provider that created it, not to getSuitableCryptoProvider,
    // which may now pick another one.
    if ((FContext != null) && (FContext.getCryptoProvider() != null))  {
      TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
      TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
      contexts[0] = FContext;
      // The one-element array lets the provider replace the reference, which is read back into
      // FContext.
      cryptoProvider.releaseCryptoContext( contexts);
      FContext = contexts[0];
    }
    // The OID and nonce arrays are passed by one-element arrays so releaseArrays can replace them;
    // the replacements are read back before super.Destroy.
    byte[][] algOidRef = new byte[][] { FAlgOID };
    byte[][] nonceRef = new byte[][] { FNonce };
    SBUtils.releaseArrays( algOidRef, nonceRef);
    FAlgOID = algOidRef[0];
    FNonce = nonceRef[0];
    super.Destroy();
  }

  // Begin encryption with an existing key material
  public void initializeEncryption() {
    // Always builds a fresh context: releases the old one, collects the context parameters from
    // the fields and the subclass, creates the context through the suitable provider, frees the
    // parameter list, then applies padding and counter order. State left by earlier update calls
    // is dropped.
    try {
      int Failure = 0;
      TElCPParameters Params = null;
      // Release the previous context
      if ((FContext != null) && (FContext.getCryptoProvider() != null))  {
        // Released through the provider that created the context; the one-element array lets it
        // replace the reference.
        TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = FContext;
        cryptoProvider.releaseCryptoContext(contexts);
        FContext = contexts[0];
      }
      // Without key material no context is made and the method throws after the Failure check.
      if (FKeyMaterial != null)  {
        Params = new TElCPParameters();
        try {
          // Modes with ordinal 5, 6 or 7, and ChaCha20, take the nonce and tag size as context
          // parameters. Ordinal 6 also needs the associated data and payload sizes up front.
          if ((FMode.fpcOrdinal() == 6) ||
              (FMode.fpcOrdinal() == 5) || (FMode.fpcOrdinal() == 7) ||
              (this instanceof TElChaCha20SymmetricCrypto))  {
            // FNonce goes in as stored, so setNonce must come before this call to take effect.
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce,
                       (byte) 0);
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE),
                       SBCryptoProvUtils.getBufferFromInteger(FTagSize), (byte) 0);
            // Only mode ordinal 6 also needs both CCM sizes when the context is created.
            if (FMode.fpcOrdinal() == 6) {
              Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)
                         , SBCryptoProvUtils.getBufferFromInteger(FAssociatedDataSize), (byte) 0);
              Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE),
                         SBCryptoProvUtils.getBufferFromInteger(FPayloadSize), (byte) 0);
            }
          }
          // Runs after the AEAD parameters for every mode; it adds nothing unless this is a
          // ChaCha20 or ChaCha20-Poly1305 subclass.
          addChaChaParams(Params);
          TElRC4SymmetricCrypto rc4 = (((this instanceof TElRC4SymmetricCrypto)) ? ((TElRC4SymmetricCrypto)
              this
              ) : null);
          // A skip count of 0 or less adds no parameter, leaving the provider's own default.
          if ((rc4 != null) && (rc4.getSkipKeystreamBytes() > 0))  {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES),
                       SBCryptoProvUtils.
                       getBufferFromInteger(rc4.getSkipKeystreamBytes()), (byte)
                       0);
          }
          // 0x7FFF marks no MAC algorithm, so the property is sent only after a MacAlgID
          // constructor.
          if (FMACAlgorithm != 0x7FFF)  {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MACALGORITHM),
                       SBCryptoProvUtils.getBufferFromInteger(FMACAlgorithm), (byte) 0);
          }
          // Any non-empty OID wins over FAlgID; the key bytes come from the key material's FKey,
          // read through a TElKeyMaterial cast.
          if (((FAlgOID == null) ? 0 : FAlgOID.length) != 0)  {
            FContext = getSuitableCryptoProvider().encryptInit(
                FAlgOID,
                SBUtils.emptyArray(),
                SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
                ((TElKeyMaterial) FKeyMaterial).FKey,
                Params,
                new TSBProgressFunc(),
                null
              );
          }
          else  {
            FContext = getSuitableCryptoProvider().encryptInit(
                FAlgID,
                SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
                ((TElKeyMaterial) FKeyMaterial).FKey,
                Params,
                new TSBProgressFunc(),
                null
              );
          }
        } finally {
          // Runs even when encryptInit throws, so the parameter list is always freed; freeAndNil
          // gets it through a one-element array.
          Object[] Temp = new Object[1];
          Temp[0] = Params;
          Object[] Objs = Temp;
          SBUtils.freeAndNil(Objs);
          Params = (TElCPParameters)Temp[0];
        }
        // 0 means a context was created; 1, set below, means no key material.
        Failure = 0;
      }
      else  {
        Failure = 1;
      }
      // Apply padding and counter byte order to the new context
      if (Failure == 0)  {
        // Padding and counter order are context properties, so they can only be set now; they come
        // from the fields, so values set only on the previous context are not carried over.
        FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(
            FPadding));
        FContext.setContextProp(
            TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
            SBCryptoProvUtils.getBufferFromBool(FCTRLittleEndian)
          );
      }
      else  {
        // Nothing has been created at this point, and FContext holds whatever the release above
        // left in it.
        throw new EElSymmetricCryptoError("Key material is not set");
      }
    } catch (Throwable ex) {
      // Provider failures propagate unchanged.
      throw rethrowUnchecked(ex);
    }
  }

  // Begin decryption with an existing key material
  public void initializeDecryption() {
    // Mirrors initializeEncryption step for step, using decryptInit, so the same fields must be
    // set before it for a matching decryption.
    try {
      int Failure = 0;
      TElCPParameters Params = null;
      // Release the previous context
      if ((FContext != null) && (FContext.getCryptoProvider() != null))  {
        // The old context is released through its own provider before a new one replaces it.
        TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = FContext;
        cryptoProvider.releaseCryptoContext(contexts);
        FContext = contexts[0];
      }
      // Key material is required here as well.
      if (FKeyMaterial != null)  {
        Params = new TElCPParameters();
        try {
          // The nonce, tag size and, for ordinal 6, the CCM sizes must equal those used to
          // encrypt.
          if ((FMode.fpcOrdinal() == 6) ||
              (FMode.fpcOrdinal() == 5) || (FMode.fpcOrdinal() == 7) ||
              (this instanceof TElChaCha20SymmetricCrypto))  {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce,
                       (byte) 0);
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE),
                       SBCryptoProvUtils.getBufferFromInteger(FTagSize), (byte) 0);
            // For decryption through decryptAEAD, FPayloadSize already excludes the tag at this
            // point.
            if (FMode.fpcOrdinal() == 6) {
              Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)
                         , SBCryptoProvUtils.getBufferFromInteger(FAssociatedDataSize), (byte) 0);
              Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE),
                         SBCryptoProvUtils.getBufferFromInteger(FPayloadSize), (byte) 0);
            }
          }
          // Adds the same ChaCha20 counter and Poly1305 AAD and tag as on encryption.
          addChaChaParams(Params);
          TElRC4SymmetricCrypto rc4 = (((this instanceof TElRC4SymmetricCrypto)) ? ((TElRC4SymmetricCrypto)
              this
              ) : null);
          // The RC4 skip count must match the one used to encrypt.
          if ((rc4 != null) && (rc4.getSkipKeystreamBytes() > 0))  {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES),
                       SBCryptoProvUtils.
                       getBufferFromInteger(rc4.getSkipKeystreamBytes()), (byte)
                       0);
          }
          // MAC property sent only when a MAC algorithm was given.
          if (FMACAlgorithm != 0x7FFF)  {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MACALGORITHM),
                       SBCryptoProvUtils.getBufferFromInteger(FMACAlgorithm), (byte) 0);
          }
          // OID path when FAlgOID is non-empty, ID path otherwise, with the same key and parameter
          // list.
          if (((FAlgOID == null) ? 0 : FAlgOID.length) != 0)  {
            FContext = getSuitableCryptoProvider().decryptInit(
                FAlgOID,
                SBUtils.emptyArray(),
                SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
                ((TElKeyMaterial) FKeyMaterial).FKey,
                Params,
                new TSBProgressFunc(),
                null
              );
          }
          else  {
            FContext = getSuitableCryptoProvider().decryptInit(
                FAlgID,
                SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
                ((TElKeyMaterial) FKeyMaterial).FKey,
                Params,
                new TSBProgressFunc(),
                null
              );
          }
        } finally {
          // Frees the parameter list even when decryptInit throws.
          Object[] Temp = new Object[1];
          Temp[0] = Params;
          Object[] Objs = Temp;
          SBUtils.freeAndNil(Objs);
          Params = (TElCPParameters)Temp[0];
        }
        // 0 means a context was created.
        Failure = 0;
      }
      else  {
        Failure = 1;
      }
      // Apply padding and counter byte order to the new context
      if (Failure == 0)  {
        // Applied to the new context from the fields, as for encryption.
        FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(
            FPadding));
        FContext.setContextProp(
            TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
            SBCryptoProvUtils.getBufferFromBool(FCTRLittleEndian)
          );
      }
      else  {
        // Thrown when no key material was set.
        throw new EElSymmetricCryptoError("Key material is not set");
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // ChaCha20 starts at its block counter; ChaCha20-Poly1305 takes its AAD and, to open, its tag.
  // Both directions pass the same values.
  private void addChaChaParams(TElCPParameters Params) {
    // The block counter comes from the subclass field FCounter and is added for any mode.
    if (this instanceof TElChaCha20SymmetricCrypto)  {
      Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER),
                 SBCryptoProvUtils.getBufferFromInteger(((TElChaCha20SymmetricCrypto) this).FCounter), (byte) 0);
    }
    // Both conditions are needed: mode ordinal 7 adds nothing for other classes, and the Poly1305
    // subclass in another mode gets no AAD or tag here.
    if ((FMode.fpcOrdinal() == 7) && (this instanceof TElAEADChaCha20Poly1305SymmetricCrypto))  {
      Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD),
                 ((TElAEADChaCha20Poly1305SymmetricCrypto) this).FAAD, (byte) 0);
      // The stored tag is sent for encryption as well as decryption.
      Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG),
                 ((TElAEADChaCha20Poly1305SymmetricCrypto) this).FTag, (byte) 0);
    }
  }

  // Encrypts data from InStream into OutStream
  public final void encrypt(java.io.InputStream InStream, java.io.OutputStream OutStream) {
    // Reads the input in pieces of up to 16384 bytes until read returns 0 or less or
    // Integer.MAX_VALUE bytes are consumed, encrypts each piece, writes its output straight away,
    // then writes the final block. The input is not closed.
    try {
      // Temporary buffers and sizes
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      byte[] Tmp = new byte[0];
      int Size = 0;
      int OutSize = 0;
      long Processed = 0;
      long BytesLeft = 0;
      try {
        // The input length is unknown, so Integer.MAX_VALUE acts as both the read cap and the
        // progress total; with it, BytesLeft + Processed stays 2147483647 until the final report.
        BytesLeft = Integer.MAX_VALUE;
        Processed = 0;
        // Set up buffers
        Buffer = (byte[]) Arrays.copyOf(Buffer, 16384);
        OutBuffer = (byte[]) Arrays.copyOf(OutBuffer, 16384);
        Tmp = (byte[]) Arrays.copyOf(Tmp, 16384);
        // Init encryption
        initializeEncryption();
        // Show the first time
        if (!doProgress(BytesLeft + Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        // Walk through the stream
        while (BytesLeft > 0) {
          // Read data
          Size =
              InStream.read(Tmp, 0, (int) SBUtils.min(
              16384L, BytesLeft));
          // read returns -1 at the end of a Java stream, which ends the loop normally.
          if (Size <= 0)  {
            break;
          }
          // Copy the chunk into the work buffer
          SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
          // After a 16384-byte piece, BytesLeft drops from 2147483647 to 2147467263.
          BytesLeft = ((long) (BytesLeft - Size));
          // Reset each pass because the previous call overwrote it with the byte count written.
          OutSize = 16384;
          byte[][] outRef = new byte[][] { null };
          outRef[0] = OutBuffer;
          int encryptUpdate = encryptUpdate(Buffer, 0, Size, outRef, 0, OutSize);
          OutBuffer = outRef[0];
          OutSize = encryptUpdate;
          // Only the OutSize bytes the update produced are written, never the whole buffer.
          OutStream.write(SBUtils.byteArrayToJByteArray(
              OutBuffer), 0, OutSize);
          // Progress counts input bytes consumed, not output bytes written.
          Processed = ((long) (Processed + Size));
          // Report progress
          if (!doProgress(BytesLeft + Processed, Processed))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize encryption
        OutSize = 16384;
        byte[][] outRef = new byte[][] { null };
        outRef[0] = OutBuffer;
        // The final call gets the full 16384-byte capacity for any buffered block and padding.
        int finalizeEncryption = finalizeEncryption(outRef, 0, OutSize);
        OutBuffer = outRef[0];
        OutSize = finalizeEncryption;
        // Write the final block
        if (OutSize > 0)  {
          // Nothing is written when finalization produced no bytes.
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize);
        }
        // Show the last time
        if (!doProgress(Processed, Processed))  {
          // The last report gives Processed as both total and current, so the handler sees
          // completion with the true count.
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      } finally {
        Buffer = new byte[0];
        OutBuffer = new byte[0];
        Tmp = new byte[0];
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Decrypts data from InStream into OutStream
  public final void decrypt(java.io.InputStream InStream, java.io.OutputStream OutStream, int InCount) {
    // Same loop as the Java-stream encrypt, but stops after InCount bytes when InCount is
    // non-zero, leaving the rest of the input unread.
    try {
      // Temporary buffers and sizes
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      byte[] Tmp = new byte[0];
      int Size = 0;
      int OutSize = 0;
      long BytesLeft = 0;
      long Processed = 0;
      try {
        // InCount 0 means read to the end of the stream; InCount 40000 reads pieces of 16384,
        // 16384 and 7232 bytes.
        if (InCount != 0) {
          BytesLeft = InCount;
        } else {
          BytesLeft = Integer.MAX_VALUE;
        }
        // Set up buffers
        Buffer = (byte[]) Arrays.copyOf(Buffer, 16384);
        OutBuffer = (byte[]) Arrays.copyOf(OutBuffer, 16384);
        Tmp = (byte[]) Arrays.copyOf(Tmp, 16384);
        // Progress totals start at BytesLeft, so with InCount 40000 the first report is 40000
        // total and 0 done.
        Processed = 0;
        // Init decryption
        initializeDecryption();
        // Show the first time
        if (!doProgress(BytesLeft + Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        // Walk through the stream
        while (BytesLeft > 0) {
          // Read data
          Size =
              InStream.read(Tmp, 0, (int) SBUtils.min(
              16384L, BytesLeft));
          // A stream shorter than InCount just ends the loop early.
          if (Size <= 0)  {
            break;
          }
          // Copy the chunk into the work buffer
          SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
          BytesLeft = ((long) (BytesLeft - Size));
          // Reset each pass because the update overwrote it with the number of bytes produced.
          OutSize = 16384;
          byte[][] outRef = new byte[][] { null };
          outRef[0] = OutBuffer;
          int decryptUpdate = decryptUpdate(Buffer, 0, Size, outRef, 0, OutSize);
          OutBuffer = outRef[0];
          OutSize = decryptUpdate;
          OutStream.write(SBUtils.byteArrayToJByteArray(
              OutBuffer), 0, OutSize);
          // Processed counts input bytes, matching the BytesLeft + Processed total.
          Processed = ((long) (Processed + Size));
          // Report progress
          if (!doProgress(BytesLeft + Processed, Processed))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize decryption
        OutSize = 16384;
        byte[][] outRef = new byte[][] { null };
        outRef[0] = OutBuffer;
        // Padding checks happen in the provider's final step, so bad padding surfaces here after
        // all earlier output was already written.
        int finalizeDecryption = finalizeDecryption(outRef, 0, OutSize);
        OutBuffer = outRef[0];
        OutSize = finalizeDecryption;
        // Write the final block
        if (OutSize > 0)  {
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize);
        }
        // Show the last time
        if (!doProgress(Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      } finally {
        Buffer = new byte[0];
        OutBuffer = new byte[0];
        Tmp = new byte[0];
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Encrypts data from InStream into OutStream
  public final void encrypt(TElStream InStream, TElStream OutStream) {
    // Reads from the stream's current position to its end, so the caller positions the input
    // first; the loop counts down the known remaining length.
    try {
      // Temporary buffers and sizes
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      int Size = 0;
      int OutSize = 0;
      long Processed = 0;
      long BytesLeft = 0;
      try {
        // Length minus position gives the exact total, e.g. length 1000 at position 200 gives 800
        // bytes and an accurate progress total.
        BytesLeft = InStream.getLength() - InStream.getPosition();
        Processed = 0;
        // Set up buffers
        Buffer = (byte[]) Arrays.copyOf(Buffer, 16384);
        // Reads go straight into Buffer, so no separate Tmp buffer is needed here.
        OutBuffer = (byte[]) Arrays.copyOf(OutBuffer, 16384);
        // Init encryption
        initializeEncryption();
        // Show the first time
        if (!doProgress(BytesLeft + Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        // Walk through the stream
        while (BytesLeft > 0) {
          // Read data
          Size =
              InStream.read(Buffer, 0, (int) SBUtils.min(
              16384L, BytesLeft));
          // BytesLeft drops by what read returned, so pieces run 16384, 16384, ... and then the
          // remainder.
          BytesLeft = ((long) (BytesLeft - Size));
          OutSize = 16384;
          byte[][] outRef = new byte[][] { null };
          outRef[0] = OutBuffer;
          int encryptUpdate = encryptUpdate(Buffer, 0, Size, outRef, 0, OutSize);
          OutBuffer = outRef[0];
          OutSize = encryptUpdate;
          // Writes only the bytes produced by this update.
          OutStream.write(OutBuffer, 0, OutSize);
          Processed = ((long) (Processed + Size));
          // Report progress
          if (!doProgress(BytesLeft + Processed, Processed))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize encryption
        OutSize = 16384;
        byte[][] outRef = new byte[][] { null };
        outRef[0] = OutBuffer;
        // The final block is written only if finalization produced bytes.
        int finalizeEncryption = finalizeEncryption(outRef, 0, OutSize);
        OutBuffer = outRef[0];
        OutSize = finalizeEncryption;
        // Write the final block
        if (OutSize > 0)  {
          OutStream.write(OutBuffer, 0, OutSize);
        }
        // Show the last time
        if (!doProgress(Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      } finally {
        Buffer = new byte[0];
        OutBuffer = new byte[0];
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Decrypts data from InStream into OutStream
  public final void decrypt(TElStream InStream, TElStream OutStream, int InCount) {
    // Decrypts from the current position; a non-zero InCount limits how much is read.
    try {
      // Temporary buffers and sizes
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      int Size = 0;
      int OutSize = 0;
      long BytesLeft = 0;
      long Processed = 0;
      try {
        if (InCount != 0) {
          // Length 1000, position 200 and InCount 500 give 500; InCount 0 gives all 800 remaining
          // bytes.
          BytesLeft =
              SBUtils.min(InCount, InStream.getLength() - InStream.getPosition());
        } else {
          BytesLeft = InStream.getLength() - InStream.getPosition();
        }
        // Set up buffers
        Buffer = (byte[]) Arrays.copyOf(Buffer, 16384);
        // Output buffer matches the 16384-byte read size.
        OutBuffer = (byte[]) Arrays.copyOf(OutBuffer, 16384);
        Processed = 0;
        // Init decryption
        initializeDecryption();
        // Show the first time
        if (!doProgress(BytesLeft + Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        // Walk through the stream
        while (BytesLeft > 0) {
          // Read data
          Size =
              InStream.read(Buffer, 0, (int) SBUtils.min(
              16384L, BytesLeft));
          // Remaining count drops by the bytes read this pass.
          BytesLeft = ((long) (BytesLeft - Size));
          OutSize = 16384;
          byte[][] outRef = new byte[][] { null };
          outRef[0] = OutBuffer;
          // Output for each piece is written before the next read.
          int decryptUpdate = decryptUpdate(Buffer, 0, Size, outRef, 0, OutSize);
          OutBuffer = outRef[0];
          OutSize = decryptUpdate;
          OutStream.write(OutBuffer, 0, OutSize);
          Processed = ((long) (Processed + Size));
          // Report progress
          if (!doProgress(BytesLeft + Processed, Processed))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize decryption
        OutSize = 16384;
        byte[][] outRef = new byte[][] { null };
        outRef[0] = OutBuffer;
        // Last plaintext block, after any padding is removed, comes from the final call.
        int finalizeDecryption = finalizeDecryption(outRef, 0, OutSize);
        OutBuffer = outRef[0];
        OutSize = finalizeDecryption;
        // Write the final block
        if (OutSize > 0)  {
          OutStream.write(OutBuffer, 0, OutSize);
        }
        // Show the last time
        if (!doProgress(Processed, Processed))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      } finally {
        Buffer = new byte[0];
        OutBuffer = new byte[0];
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Encrypt the buffer
  public final int encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    // Encrypts the whole input in one call. OutSize 0 is a size query that returns the estimate
    // and touches nothing; otherwise the buffer must hold the estimate. A fresh context is then
    // fed in chunks of at most ENCRYPT_CHUNK_SIZE, and the final block is written after the last
    // chunk.
    try {
      int result = 0;
      int Count = 0;
      int OutCount = 0;
      int PtrIn = 0;
      int PtrOut = 0;
      int TotalIn = 0;
      // Get maximum possible size
      int EstimatedSize = estimatedOutputSize(InSize, true); // Encryption
      // Check buffer capacity
      if (OutSize == 0) {
        // No context is created for a size query, so the caller can allocate and call again.
        result = EstimatedSize;
        return result;
      } else if (EstimatedSize > OutSize) {
        // The capacity check uses the padded estimate, e.g. 20 input bytes with 16-byte blocks
        // need 32.
        throw new EElSymmetricCryptoError("Output buffer too small");
      }
      // Initialize encryption
      initializeEncryption();
      // Set up indices
      PtrIn = InIndex;
      PtrOut = OutIndex;
      // Kept so progress can be reported against the full input size.
      TotalIn = InSize;
      while (true) {
        // Check if we are done
        if (InSize <= 0)  {
          break;
        }
        // Chunk size is the smaller of 65536 and what is left.
        Count =
            ((int) SBUtils.min((long) ENCRYPT_CHUNK_SIZE, (long) InSize));
        // Each update is offered all of the space still free, since OutSize shrinks by what each
        // call writes.
        OutCount = OutSize;
        byte[][] outRef = new byte[][] { null };
        outRef[0] = OutBuffer[0];
        // OutBuffer is passed through a one-element array so the provider can replace the array;
        // the possibly new array is stored back for the caller.
        int encryptUpdate = encryptUpdate(InBuffer, PtrIn, Count, outRef, PtrOut, OutCount);
        OutBuffer[0] = outRef[0];
        OutCount = encryptUpdate;
        // Advance counters
        PtrIn += Count;
        // The output pointer moves by bytes written, which can differ from bytes read when the
        // provider holds back part of a block.
        PtrOut += OutCount;
        InSize -= Count;
        // Reduce the output buffer size
        OutSize -= OutCount;
        // Show the status to the user
        if (!doProgress(TotalIn, TotalIn - InSize))  {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      }
      // Finalize the cipher
      byte[][] outRef = new byte[][] { null };
      outRef[0] = OutBuffer[0];
      // The final block goes at PtrOut and may use only the remaining OutSize.
      int finalizeEncryption = finalizeEncryption(outRef, PtrOut, OutSize);
      OutBuffer[0] = outRef[0];
      OutSize = finalizeEncryption;
      PtrOut += OutSize;
      // Total written from OutIndex; if the updates wrote 99984 bytes and finalize 32, the result
      // is 100016.
      OutSize = PtrOut - OutIndex;
      result = OutSize;
      return result;
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Runs one update on the current FContext, so an initialize must come first. OutSize is passed
   * in as the capacity and comes back as the count of bytes written.
   */
  public final int encryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    int result = 0;
    result = OutSize;
    byte[][] outRef = new byte[][] { null };
    outRef[0] = OutBuffer[0];
    // The size travels in a one-element array because the provider writes the produced byte count
    // back into it.
    int[] sizeRef = new int[] { result };
    getSuitableCryptoProvider().encryptUpdate(
        FContext,
        InBuffer,
        InIndex,
        InSize,
        outRef,
        OutIndex,
        sizeRef,
        null,
        new TSBProgressFunc(),
        null
      );
    // The provider may replace the output array; the caller sees the replacement.
    OutBuffer[0] = outRef[0];
    result = sizeRef[0];
    return result;
  }

  /**
   * Allocates OutSize bytes, runs the update into them and trims the array to the bytes produced;
   * OutSize 32 with 16 bytes produced gives a 16-byte array.
   */
  public final byte[] encryptUpdate(byte[] InBuffer, int InIndex, int InSize, int OutSize) {
    byte[] result = new byte[0];

    byte[][] resultRef = new byte[][] { result };
    resultRef[0] = (byte[]) Arrays.copyOf(resultRef[0], OutSize);
    int NewSize = encryptUpdate(InBuffer, InIndex, InSize, resultRef, 0, OutSize);
    result = resultRef[0];
    result =
        (byte[]) Arrays.copyOf(result, NewSize);
    return result;
  }

  // Finalizes ongoing encryption, returns the last chunk of data.
  public int finalizeEncryption(byte[][] OutBuffer, int OutIndex, int OutSize) {
    // The provider writes into a scratch array of OutSize bytes, and the produced bytes are copied
    // to OutBuffer at OutIndex only when OutBuffer is non-empty; the count is returned either way,
    // but the context is finalized in both cases.
    byte[] Tmp = new byte[0];
    int result = 0;
    result = OutSize;
    // The scratch array is sized to the given capacity, so OutSize must be large enough for the
    // final block and padding.
    Tmp = (byte[]) Arrays.copyOf(Tmp, OutSize);
    byte[][] tmpRef = new byte[][] { Tmp };
    int[] sizeRef = new int[] { result };
    getSuitableCryptoProvider().encryptFinal(
        FContext, tmpRef, 0, sizeRef, null, new TSBProgressFunc(), null);
    Tmp = tmpRef[0];
    result = sizeRef[0];
    if (((OutBuffer[0] == null) ? 0 : OutBuffer[0].length) > 0)  {
      // Copies exactly the count the provider reported.
      SBUtils.sbMove(Tmp, 0, OutBuffer[0], OutIndex, result);
    }
    return result;
  }

  /**
   * Convenience form that returns the final bytes as an array trimmed to the produced length.
   */
  public byte[] finalizeEncryption(int OutSize) {
    byte[] result = new byte[0];

    byte[][] resultRef = new byte[][] { result };
    resultRef[0] = (byte[]) Arrays.copyOf(resultRef[0], OutSize);
    int NewSize = finalizeEncryption(resultRef, 0, OutSize);
    result = resultRef[0];
    result =
        (byte[]) Arrays.copyOf(result, NewSize);
    return result;
  }

  // Encrypt the buffer together with associated data
  public int encryptAEAD(byte[] AssociatedData, int ADataIndex, int ADataSize, byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    // Accepts only mode ordinals 5 and 6; others throw "Invalid cipher mode of operation". OutSize
    // 0 returns InSize + FTagSize. For ordinal 6 both sizes are stored before initializing because
    // the context needs them when it is created. Associated data goes through encryptUpdate into a
    // 1-byte scratch buffer whose output is dropped; setAssociatedData(false) then runs before the
    // payload is encrypted into OutBuffer and finalized.
    try {
      byte[] TmpBuf = new byte[0];
      int result = 0;
      int EstimatedSize = 0;
      int Count = 0;
      int OutCount = 0;
      int PtrIn = 0;
      int PtrOut = 0;
      int TotalIn = 0;
      // Get maximum possible size
      if ((FMode.fpcOrdinal() == 6) ||
          (FMode.fpcOrdinal() == 5))  {
        // Output is the payload plus the tag: 100 bytes with a 16-byte tag need 116.
        EstimatedSize = InSize + FTagSize;
        // Check buffer capacity
        if (OutSize == 0)  {
          // Size query returns before any context is created.
          result = EstimatedSize;
          return result;
        }
        else  {
          if (EstimatedSize > OutSize)  {
            throw new EElSymmetricCryptoError("Output buffer too small");
          }
        }
        // CCM needs the sizes in advance
        if (FMode.fpcOrdinal() == 6) {
          // Set through the setters so the values land in the fields that initializeEncryption
          // sends.
          setAssociatedDataSize(ADataSize);
          setPayloadSize(InSize);
        }
        // Initialize encryption
        initializeEncryption();
        // Set up indices
        TotalIn = ADataSize + InSize;
        // First add associated data, if any
        if (ADataSize > 0)  {
          // Associated data yields no ciphertext, so a 1-byte scratch array serves as the output
          // target for these updates.
          TmpBuf = (byte[]) Arrays.copyOf(TmpBuf, 1);
          OutCount = 1;
          // PtrOut stays 0 because every associated data update targets the start of the scratch
          // array.
          PtrIn = ADataIndex;
          PtrOut = 0;
          while (true) {
            // Check if we are done
            if (ADataSize <= 0)  {
              break;
            }
            // Associated data is fed in chunks of at most 65536 bytes, like the payload.
            Count = ((int) SBUtils.min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) ADataSize)
                );
            byte[][] tmpBufRef = new byte[][] { TmpBuf };
            int encryptUpdate = encryptUpdate(
                AssociatedData, PtrIn, Count, tmpBufRef, PtrOut, OutCount);
            TmpBuf = tmpBufRef[0];
            OutCount = encryptUpdate;
            // Advance counters
            PtrIn += Count;
            ADataSize -= Count;
            // Show the status to the user
            if (!doProgress(TotalIn, TotalIn - ADataSize))  {
              throw new EElSymmetricCryptoError("Interrupted by user");
            }
          }
        }
        // Associated data is done
        setAssociatedData(false);
        // Set up pointers
        PtrIn = InIndex;
        // The payload starts at OutIndex in the caller's buffer, after the associated data is
        // done.
        PtrOut = OutIndex;
        // Now process the payload
        while (true) {
          // Check if we are done
          if (InSize <= 0)  {
            break;
          }
          Count = ((int) SBUtils.min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) InSize));
          // Each payload update may use all of the remaining space.
          OutCount = OutSize;
          byte[][] outBufRef = new byte[][] { OutBuffer[0] };
          int encryptUpdate = encryptUpdate(
              InBuffer, PtrIn, Count, outBufRef, PtrOut, OutCount);
          OutBuffer[0] = outBufRef[0];
          OutCount = encryptUpdate;
          // Advance counters
          PtrIn += Count;
          PtrOut += OutCount;
          InSize -= Count;
          // Reduce the output buffer size
          OutSize -= OutCount;
          // Show the status to the user
          if (!doProgress(TotalIn, TotalIn - InSize))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize the cipher
        byte[][] finOutBufRef = new byte[][] { OutBuffer[0] };
        // The size check reserved FTagSize bytes beyond the payload for the updates and this final
        // call.
        int finalizeEncryption = finalizeEncryption(finOutBufRef, PtrOut, OutSize);
        OutBuffer[0] = finOutBufRef[0];
        OutSize = finalizeEncryption;
        PtrOut += OutSize;
        // Result is the number of bytes written from OutIndex, which for the caller is ciphertext
        // plus whatever the final call appended.
        OutSize = PtrOut - OutIndex;
        result = OutSize;
        return result;
      }
      else  {
        // Reached for any mode ordinal other than 5 or 6, after nothing has been initialized.
        throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Decrypt the buffer
  public final int decrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    // Unlike encrypt, decrypts the whole input in a single decryptUpdate call with no chunking and
    // no progress reports. OutSize 0 returns the estimate, which for decryption equals InSize, and
    // skips initialization.
    try {
      int result = 0;
      int Count = 0;
      // Get maximum possible size
      int EstimatedSize = estimatedOutputSize(InSize, false); // Decryption
      // Check buffer capacity
      if (OutSize == 0) {
        result = EstimatedSize;
      } else if (EstimatedSize > OutSize) {
        // Since the estimate is InSize, the output buffer must be at least as large as the
        // ciphertext.
        throw new EElSymmetricCryptoError("Output buffer too small");
      } else {
        // Initialize decryption
        initializeDecryption();
        // Decrypt as a single block
        Count =
            decryptUpdate(InBuffer, InIndex, InSize, OutBuffer, OutIndex, OutSize);
        // Remaining capacity after the update, handed to the final call.
        OutSize -= Count;
        byte[][] outBufRef = new byte[][] { OutBuffer[0] };
        // Final bytes go straight after the update's output, at OutIndex + Count.
        int finalizeDecryption = finalizeDecryption(outBufRef, OutIndex + Count, OutSize);
        OutBuffer[0] = outBufRef[0];
        OutSize = finalizeDecryption;
        // Sum of update and final output, e.g. 48 bytes decrypted by the update and 0 by the final
        // call give 48.
        OutSize += Count;
        result = OutSize;
      }
      return result;
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Decrypt the buffer together with associated data
  public int decryptAEAD(byte[] AssociatedData, int ADataIndex, int ADataSize, byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    // Accepts mode ordinals 5, 6 and 7; others throw. InSize includes the tag, so OutSize 0
    // returns InSize - FTagSize. For ordinal 6 the CCM sizes are stored before initializing.
    // Associated data goes through decryptUpdate into a 1-byte scratch buffer,
    // setAssociatedData(false) follows, then the payload is decrypted into OutBuffer and
    // finalized.
    try {
      byte[] TmpBuf = new byte[0];
      int result = 0;
      int EstimatedSize = 0;
      int Count = 0;
      int OutCount = 0;
      int PtrIn = 0;
      int PtrOut = 0;
      int TotalIn = 0;
      // Get maximum possible size
      if ((FMode.fpcOrdinal() == 6) ||
          (FMode.fpcOrdinal() == 5) || (FMode.fpcOrdinal() == 7))  {
        // 116 input bytes with a 16-byte tag give a 100-byte estimate.
        EstimatedSize = InSize - FTagSize;
        // Check buffer capacity
        if (OutSize == 0)  {
          result = EstimatedSize;
          return result;
        }
        else  {
          if (EstimatedSize > OutSize)  {
            throw new EElSymmetricCryptoError("Output buffer too small");
          }
        }
        // CCM needs the sizes in advance
        if (FMode.fpcOrdinal() == 6) {
          // Both sizes must be known when the context is created, so they are stored first.
          setAssociatedDataSize(ADataSize);
          // The payload size excludes the tag that trails the ciphertext.
          setPayloadSize(InSize - FTagSize);
        }
        // Initialize decryption
        initializeDecryption();
        // Set up indices
        TotalIn = ADataSize + InSize;
        // First add associated data, if any
        if (ADataSize > 0)  {
          // A 1-byte scratch array receives associated data updates, whose output is not used.
          TmpBuf = (byte[]) Arrays.copyOf(TmpBuf, 1);
          OutCount = 1;
          PtrIn = ADataIndex;
          PtrOut = 0;
          while (true) {
            // Check if we are done
            if (ADataSize <= 0)  {
              break;
            }
            // Associated data goes in chunks of at most 65536 bytes.
            Count = ((int) SBUtils.min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) ADataSize)
                );
            byte[][] tmpBufRef = new byte[][] { TmpBuf };
            int decryptUpdate = decryptUpdate(
                AssociatedData, PtrIn, Count, tmpBufRef, PtrOut, OutCount);
            TmpBuf = tmpBufRef[0];
            OutCount = decryptUpdate;
            // Advance counters
            PtrIn += Count;
            ADataSize -= Count;
            // Show the status to the user
            if (!doProgress(TotalIn, TotalIn - ADataSize))  {
              throw new EElSymmetricCryptoError("Interrupted by user");
            }
          }
        }
        // Associated data is done
        setAssociatedData(false);
        // Set up pointers
        PtrIn = InIndex;
        PtrOut = OutIndex;
        // Now process the payload
        while (true) {
          // Check if we are done
          if (InSize <= 0)  {
            break;
          }
          // Payload chunks are also at most 65536 bytes.
          Count = ((int) SBUtils.min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) InSize));
          OutCount = OutSize;
          byte[][] outBufRef = new byte[][] { OutBuffer[0] };
          int decryptUpdate = decryptUpdate(
              InBuffer, PtrIn, Count, outBufRef, PtrOut, OutCount);
          OutBuffer[0] = outBufRef[0];
          OutCount = decryptUpdate;
          // Advance counters
          PtrIn += Count;
          PtrOut += OutCount;
          InSize -= Count;
          // Reduce the output buffer size
          OutSize -= OutCount;
          // Show the status to the user
          if (!doProgress(TotalIn, TotalIn - InSize))  {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // Finalize the cipher
        byte[][] finOutBufRef = new byte[][] { OutBuffer[0] };
        // Tag checking, where the provider does it, happens in this final step, so a mismatch
        // surfaces after earlier plaintext was written to OutBuffer.
        int finalizeDecryption = finalizeDecryption(finOutBufRef, PtrOut, OutSize);
        OutBuffer[0] = finOutBufRef[0];
        OutSize = finalizeDecryption;
        PtrOut += OutSize;
        OutSize = PtrOut - OutIndex;
        result = OutSize;
        return result;
      }
      else  {
        // Modes other than ordinals 5, 6 and 7 are rejected before any work.
        throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
      }
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  /**
   * Decryption counterpart of encryptUpdate; it needs a context from initializeDecryption and
   * returns the number of bytes written at OutIndex.
   */
  public final int decryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    int result = 0;
    result = OutSize;
    byte[][] outRef = new byte[][] { null };
    outRef[0] = OutBuffer[0];
    int[] sizeRef = new int[] { result };
    // The provider is resolved again here, so it must be the one that created FContext.
    getSuitableCryptoProvider().decryptUpdate(
        FContext,
        InBuffer,
        InIndex,
        InSize,
        outRef,
        OutIndex,
        sizeRef,
        null,
        new TSBProgressFunc(),
        null
      );
    OutBuffer[0] = outRef[0];
    result = sizeRef[0];
    return result;
  }

  /**
   * Allocates OutSize bytes, decrypts into them and trims to the bytes produced.
   */
  public final byte[] decryptUpdate(byte[] InBuffer, int InIndex, int InSize, int OutSize) {
    byte[] result = new byte[0];

    byte[][] resultRef = new byte[][] { result };
    resultRef[0] = (byte[]) Arrays.copyOf(resultRef[0], OutSize);
    int NewSize = decryptUpdate(InBuffer, InIndex, InSize, resultRef, 0, OutSize);
    result = resultRef[0];
    result =
        (byte[]) Arrays.copyOf(result, NewSize);
    return result;
  }

  /**
   * Decrypts through the key material's FWin32Handle instead of FContext, so it needs no
   * initialize call. The call receives the key handle, a zero hash handle, a false final flag,
   * zero flags, a pointer into InBuffer at InIndex and the length, which comes back updated.
   */
  public final int decryptUpdateWin32(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int OutSize) {
    try {
      int result = 0;
      // This code is extremely platform-specific
      int dwDataLen = 0;
      boolean ok = false;
      dwDataLen = InSize;
      // The pointer covers the input array starting at InIndex.
      JNI.Pointer Pin = JNI.Pointer.getInstance(
          SBUtils.byteArrayToJByteArray(InBuffer), InIndex);
      try {
        long handle = FKeyMaterial.FWin32Handle;
        int[] sizeRef = new int[] { dwDataLen };
        // The length is passed in and out through a one-element array; on success it holds the
        // byte count the call reports.
        ok = SBWinCrypt.cryptDecrypt(handle, 0L, false, 0, Pin, sizeRef);
        dwDataLen = sizeRef[0];
        // On failure the error code from getLastError goes into the exception message.
        if (!ok)  {
          throw new EElSymmetricCryptoError("Crypto provider error %d",
              new Object[] { SBWinCrypt.getLastError() });
        }
        // Move the data to output
        SBUtils.sbMove(InBuffer, InIndex, OutBuffer[0], OutIndex, dwDataLen);
        result = dwDataLen;
      } finally {
        // The pointer is freed whether or not the call succeeded.
        Pin.free();
      }
      return result;
    } catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  // Finalizes ongoing decryption, returns the last chunk of data.
  public int finalizeDecryption(byte[][] OutBuffer, int OutIndex, int OutSize) {
    // Same scratch-buffer scheme as finalizeEncryption: the provider writes into an OutSize-byte
    // array, and the bytes are copied only when OutBuffer is non-empty, while the count is
    // returned either way.
    byte[] Tmp = new byte[0];
    int result = 0;
    result = OutSize;
    Tmp = (byte[]) Arrays.copyOf(Tmp, OutSize);
    byte[][] tmpRef = new byte[][] { Tmp };
    int[] sizeRef = new int[] { result };
    // Any padding or tag failure from the provider surfaces from this call.
    getSuitableCryptoProvider().decryptFinal(
        FContext, tmpRef, 0, sizeRef, null, new TSBProgressFunc(), null);
    Tmp = tmpRef[0];
    result = sizeRef[0];
    if (((OutBuffer[0] == null) ? 0 : OutBuffer[0].length) > 0)  {
      SBUtils.sbMove(Tmp, 0, OutBuffer[0], OutIndex, result);
    }
    return result;
  }

  /**
   * Returns the final plaintext bytes trimmed to the produced length.
   */
  public byte[] finalizeDecryption(int OutSize) {
    byte[] result = new byte[0];

    byte[][] resultRef = new byte[][] { result };
    resultRef[0] = (byte[]) Arrays.copyOf(resultRef[0], OutSize);
    int NewSize = finalizeDecryption(resultRef, 0, OutSize);
    result = resultRef[0];
    result =
        (byte[]) Arrays.copyOf(result, NewSize);
    return result;
  }

  /**
   * Decrypts the whole buffer; a null buffer gives Count 0.
   */
  public static byte[] decrypt(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, byte[] Key, byte[] IV,
      TSBSymmetricCryptoMode Mode, byte[] Buffer) {
    byte[] result = new byte[0];
    result = decrypt( TElSymmetricCrypto.class, AlgID, Key, IV, Mode, Buffer,
        0, (Buffer == null) ? 0 : Buffer.length);
    return result;
  }

  /**
   * One-shot decryption with a temporary factory-made instance and key material holding Key and
   * IV. The first decrypt call, with size 0, only returns the size estimate (equal to Count) and
   * creates no context; the second decrypts into an array of that size, and the result is trimmed
   * to the bytes actually produced.
   */
  public static byte[] decrypt(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, byte[] Key, byte[] IV,
      TSBSymmetricCryptoMode Mode, byte[] Buffer, int Offset, int Count) {
    byte[] result = new byte[0];
    TElSymmetricCrypto Crypto = null;
    TElSymmetricKeyMaterial KM = null;
    int Sz = 0;
    result = SBUtils.emptyArray();
    // Factory, key material and crypto object are each freed in their own finally block, innermost
    // first.
    TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
    try {
      KM =
          new TElSymmetricKeyMaterial(
          null);
      try {
        // The factory picks the concrete class for AlgID and Mode.
        Crypto = Factory.createInstance(AlgID, Mode);
        try {
          KM.setKey(Key);
          KM.setIV(IV);
          Crypto.setKeyMaterial(KM);
          Sz = 0;
          byte[][] resultRef = new byte[][] { result };
          // Size query: with Sz 0 the instance method returns its estimate without touching the
          // output.
          int decrypt = Crypto.decrypt(Buffer, Offset, Count, resultRef, 0, Sz);
          result = resultRef[0];
          Sz = decrypt;
          result =
              (byte[]) Arrays.copyOf(result, Sz);
          byte[][] resultRef2 = new byte[][] { result };
          // Real pass; for 48 ciphertext bytes whose padding removes 8, Sz becomes 40 and the
          // array is trimmed to 40.
          int decrypt1 = Crypto.decrypt(Buffer, Offset, Count, resultRef2, 0, Sz);
          result = resultRef2[0];
          Sz = decrypt1;
          result =
              (byte[]) Arrays.copyOf(result, Sz);
        } finally {
          // Crypto object freed first, then the key material, then the factory.
          Object[] Temp = new Object[1];
          Temp[0] = Crypto;
          Object[] Objs = Temp;
          SBUtils.freeAndNil(Objs);
          Crypto = (TElSymmetricCrypto)Temp[0];
        }
      } finally {
        Object[] Temp = new Object[1];
        Temp[0] = KM;
        Object[] Objs = Temp;
        SBUtils.freeAndNil(Objs);
        KM = (TElSymmetricKeyMaterial)Temp[0];
      }
    } finally {
      Object[] Temp = new Object[1];
      Temp[0] = Factory;
      Object[] Objs = Temp;
      SBUtils.freeAndNil(Objs);
      Factory = (TElSymmetricCryptoFactory)Temp[0];
    }
    return result;
  }

  /**
   * Encrypts the whole buffer; a null buffer gives Count 0.
   */
  public static byte[] encrypt(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, byte[] Key, byte[] IV,
      TSBSymmetricCryptoMode Mode, byte[] Buffer) {
    byte[] result = new byte[0];
    result = encrypt( TElSymmetricCrypto.class, AlgID, Key, IV, Mode, Buffer,
        0, (Buffer == null) ? 0 : Buffer.length);
    return result;
  }

  /**
   * Same two-pass scheme as the static decrypt: the size query returns the padded estimate, e.g.
   * 32 for 20 bytes with 16-byte blocks and padding ordinal 1 or 2, and the second call fills and
   * trims the array.
   */
  public static byte[] encrypt(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, byte[] Key, byte[] IV,
      TSBSymmetricCryptoMode Mode, byte[] Buffer, int Offset, int Count) {
    byte[] result = new byte[0];
    TElSymmetricCrypto Crypto = null;
    TElSymmetricKeyMaterial KM = null;
    int Sz = 0;
    result = SBUtils.emptyArray();
    TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
    try {
      KM =
          new TElSymmetricKeyMaterial(
          null);
      try {
        Crypto = Factory.createInstance(AlgID, Mode);
        try {
          KM.setKey(Key);
          KM.setIV(IV);
          Crypto.setKeyMaterial(KM);
          Sz = 0;
          byte[][] resultRef = new byte[][] { result };
          // Size-only pass; no context is created.
          int encrypt = Crypto.encrypt(Buffer, Offset, Count, resultRef, 0, Sz);
          result = resultRef[0];
          Sz = encrypt;
          result =
              (byte[]) Arrays.copyOf(result, Sz);
          byte[][] resultRef2 = new byte[][] { result };
          // Real pass into an array of the estimated size; the result is trimmed to what was
          // written.
          int encrypt1 = Crypto.encrypt(Buffer, Offset, Count, resultRef2, 0, Sz);
          result = resultRef2[0];
          Sz = encrypt1;
          result =
              (byte[]) Arrays.copyOf(result, Sz);
        } finally {
          Object[] Temp = new Object[1];
          Temp[0] = Crypto;
          Object[] Objs = Temp;
          SBUtils.freeAndNil(Objs);
          Crypto = (TElSymmetricCrypto)Temp[0];
        }
      } finally {
        Object[] Temp = new Object[1];
        Temp[0] = KM;
        Object[] Objs = Temp;
        SBUtils.freeAndNil(Objs);
        KM = (TElSymmetricKeyMaterial)Temp[0];
      }
    } finally {
      Object[] Temp = new Object[1];
      Temp[0] = Factory;
      Object[] Objs = Temp;
      SBUtils.freeAndNil(Objs);
      Factory = (TElSymmetricCryptoFactory)Temp[0];
    }
    return result;
  }

  public int getAlgID() {
    int result;

    result = FAlgID;
    return result;
  }

  public int getMACAlgorithm() {
    int result;

    result = FMACAlgorithm;
    return result;
  }

  public TElSymmetricKeyMaterial getKeyMaterial() {
    TElSymmetricKeyMaterial result;

    result = FKeyMaterial;
    return result;
  }

  /**
   * Public accessor that forwards to the protected, overridable stream-cipher check.
   */
  public boolean getIsStreamCipher() {
    boolean result;

    result = getNetIsStreamCipher();
    return result;
  }

  /**
   * Returns only the explicitly set provider, which may be null even while
   * getSuitableCryptoProvider resolves to another one.
   */
  public TElCustomCryptoProvider getCryptoProvider() {
    TElCustomCryptoProvider result;

    result = FCryptoProvider;
    return result;
  }

  /**
   * Takes effect on the next provider lookup, including lookups inside update and finalize calls
   * on an existing context.
   */
  public void setCryptoProvider(TElCustomCryptoProvider value) {
    FCryptoProvider = value;
  }

  public TElCustomCryptoProviderManager getCryptoProviderManager() {
    TElCustomCryptoProviderManager result;

    result = FCryptoProviderManager;
    return result;
  }

  /**
   * Changes which key-material providers are allowed and which default provider is used from the
   * next lookup on.
   */
  public void setCryptoProviderManager(TElCustomCryptoProviderManager value) {
    FCryptoProviderManager = value;
  }

  /**
   * Returns a deep copy, so changing the returned event does not change the handler.
   */
  public TSBProgressEvent getOnProgress() {
    TSBProgressEvent result = new TSBProgressEvent();

    FOnProgress.fpcDeepCopy(result);
    return result;
  }

  /**
   * Deep-copies into the existing field, so later changes to the argument do not reach this
   * instance.
   */
  public void setOnProgress(TSBProgressEvent value) {
    value.fpcDeepCopy(FOnProgress);
  }

  /**
   * Leaves every field at its Java default and does not call init, so padding and the algorithm
   * fields stay unset.
   */
  public TElSymmetricCrypto() {
  }

  /**
   * Builds an IsAlgorithmSupportedById bound to selfClass and the method named
   * isAlgorithmSupported__fpcvirtualclassmethod__ with parameter types (Class, int,
   * TElCustomCryptoProvider), copies it into procVar and invokes it with AlgID and the provider;
   * the name and parameter types pick which static variant runs.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProvider CryptoProvider)  {
    IsAlgorithmSupportedById procVar = new IsAlgorithmSupportedById();
    Class[] argTypes = new Class[] { Class.class, int.class, TElCustomCryptoProvider.class };
    new IsAlgorithmSupportedById(selfClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    boolean result = procVar.invoke(AlgID, CryptoProvider);
    return result;
  }

  /**
   * Class.forName("[B") is the runtime class of byte[], used to pick the OID overload; the lookup
   * declares ClassNotFoundException.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    IsAlgorithmSupportedByOid procVar = new IsAlgorithmSupportedByOid();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TElCustomCryptoProvider.class };
    new IsAlgorithmSupportedByOid(selfClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    boolean result = procVar.invoke(AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Same dispatch for the length lookup by ID; Lens is filled in place by the target method.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)  {
    GetDefaultLengthsById procVar = new GetDefaultLengthsById();
    Class[] argTypes = new Class[] { Class.class, int.class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProvider.class };
    new GetDefaultLengthsById(selfClass, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    procVar.invoke(AlgID, Lens, CryptoProvider);
  }

  /**
   * OID form of the length lookup dispatch.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    GetDefaultLengthsByOid procVar = new GetDefaultLengthsByOid();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProvider.class };
    new GetDefaultLengthsByOid(selfClass, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    procVar.invoke(OID, Lens, CryptoProvider);
  }

  /**
   * Dispatch for the support check that also takes a manager.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    IsAlgorithmSupportedByIdManager procVar = new IsAlgorithmSupportedByIdManager();
    Class[] argTypes = new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new IsAlgorithmSupportedByIdManager(selfClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    boolean result = procVar.invoke(AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * OID form with a manager.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    IsAlgorithmSupportedByOidManager procVar = new IsAlgorithmSupportedByOidManager();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new IsAlgorithmSupportedByOidManager(selfClass, "isAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    boolean result = procVar.invoke(AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Length lookup dispatch by ID with a manager.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    GetDefaultLengthsByIdManager procVar = new GetDefaultLengthsByIdManager();
    Class[] argTypes = new Class[] { Class.class, int.class, TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new GetDefaultLengthsByIdManager(selfClass, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    procVar.invoke(AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * Length lookup dispatch by OID with a manager.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    GetDefaultLengthsByOidManager procVar = new GetDefaultLengthsByOidManager();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TElSymmetricKeyAndBlockLengths.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new GetDefaultLengthsByOidManager(selfClass, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    procVar.invoke(OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Typed wrapper whose invoke passes its arguments as an Object array to invokeObjectFunc and
   * unboxes the Boolean result; the constructors bind it by target and method name, by TMethod, or
   * leave it empty for a later fpcDeepCopy.
   */
  private static final class IsAlgorithmSupportedById extends FpcBaseProcVarType {
    public IsAlgorithmSupportedById(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public IsAlgorithmSupportedById(TMethod meth) {
      super(meth);
    }
    public IsAlgorithmSupportedById() {
    }

    public final boolean invoke(int AlgID, TElCustomCryptoProvider CryptoProvider)  {
      boolean result = (Boolean) invokeObjectFunc(new Object[] { AlgID, CryptoProvider });
      return result;
    }
  }
  /**
   * Same wrapper shape for the OID support check.
   */
  private static final class IsAlgorithmSupportedByOid extends FpcBaseProcVarType {
    public IsAlgorithmSupportedByOid(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public IsAlgorithmSupportedByOid(TMethod meth) {
      super(meth);
    }
    public IsAlgorithmSupportedByOid() {
    }

    public final boolean invoke(byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)  {
      boolean result = (Boolean) invokeObjectFunc(new Object[] { AlgOID, CryptoProvider });
      return result;
    }
  }
  /**
   * Wrapper for the length lookup by ID; it returns nothing because the target fills Lens.
   */
  private static final class GetDefaultLengthsById extends FpcBaseProcVarType {
    public GetDefaultLengthsById(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public GetDefaultLengthsById(TMethod meth) {
      super(meth);
    }
    public GetDefaultLengthsById() {
    }

    public final void invoke(int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)  {
      invokeObjectFunc(new Object[] { AlgID, Lens, CryptoProvider });
    }
  }
  /**
   * Wrapper for the length lookup by OID.
   */
  private static final class GetDefaultLengthsByOid extends FpcBaseProcVarType {
    public GetDefaultLengthsByOid(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public GetDefaultLengthsByOid(TMethod meth) {
      super(meth);
    }
    public GetDefaultLengthsByOid() {
    }

    public final void invoke(byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)  {
      invokeObjectFunc(new Object[] { OID, Lens, CryptoProvider });
    }
  }
  /**
   * Wrapper for the ID support check with a manager.
   */
  private static final class IsAlgorithmSupportedByIdManager extends FpcBaseProcVarType {
    public IsAlgorithmSupportedByIdManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public IsAlgorithmSupportedByIdManager(TMethod meth) {
      super(meth);
    }
    public IsAlgorithmSupportedByIdManager() {
    }

    public final boolean invoke(int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      boolean result = (Boolean) invokeObjectFunc(new Object[] { AlgID, Manager, CryptoProvider });
      return result;
    }
  }
  /**
   * Wrapper for the OID support check with a manager.
   */
  private static final class IsAlgorithmSupportedByOidManager extends FpcBaseProcVarType {
    public IsAlgorithmSupportedByOidManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public IsAlgorithmSupportedByOidManager(TMethod meth) {
      super(meth);
    }
    public IsAlgorithmSupportedByOidManager() {
    }

    public final boolean invoke(byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      boolean result = (Boolean) invokeObjectFunc(new Object[] { AlgOID, Manager, CryptoProvider });
      return result;
    }
  }
  /**
   * Wrapper for the length lookup by ID with a manager.
   */
  private static final class GetDefaultLengthsByIdManager extends FpcBaseProcVarType {
    public GetDefaultLengthsByIdManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public GetDefaultLengthsByIdManager(TMethod meth) {
      super(meth);
    }
    public GetDefaultLengthsByIdManager() {
    }

    public final void invoke(int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      invokeObjectFunc(new Object[] { AlgID, Lens, Manager, CryptoProvider });
    }
  }
  /**
   * Wrapper for the length lookup by OID with a manager.
   */
  private static final class GetDefaultLengthsByOidManager extends FpcBaseProcVarType {
    public GetDefaultLengthsByOidManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public GetDefaultLengthsByOidManager(TMethod meth) {
      super(meth);
    }
    public GetDefaultLengthsByOidManager() {
    }

    public final void invoke(byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      invokeObjectFunc(new Object[] { OID, Lens, Manager, CryptoProvider });
    }
  }
  /**
   * Builds a TElSymmetricCrypto through the by-ID constructor, so the support check runs here and
   * may throw EElSymmetricCryptoError.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Resolves create__fpcvirtualclassmethod__ with this parameter list through selfClass and
   * returns what it builds.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    CreateById procVar = new CreateById();
    Class[] argTypes = new Class[] { Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class };
    new CreateById(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Wrapper whose invoke casts the returned object to TElSymmetricCrypto.
   */
  private static final class CreateById extends FpcBaseProcVarType {
    public CreateById(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateById(TMethod meth) {
      super(meth);
    }
    public CreateById() {
    }

    public final TElSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, Mode, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance through the OID constructor, which checks support first.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * OID create dispatch; the byte[] parameter type comes from Class.forName("[B").
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    CreateByOid procVar = new CreateByOid();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class };
    new CreateByOid(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  private static final class CreateByOid extends FpcBaseProcVarType {
    public CreateByOid(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByOid(TMethod meth) {
      super(meth);
    }
    public CreateByOid() {
    }

    public final TElSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgOID, Mode, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance through the mode-only constructor, which does no support check.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( Mode, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the mode-only form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    CreateByMode procVar = new CreateByMode();
    Class[] argTypes = new Class[] { Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class };
    new CreateByMode(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(Mode, CryptoProvider);
    return result;
  }

  private static final class CreateByMode extends FpcBaseProcVarType {
    public CreateByMode(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByMode(TMethod meth) {
      super(meth);
    }
    public CreateByMode() {
    }

    public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { Mode, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance through the by-ID constructor with a manager.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the ID and manager form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    CreateByIdManager procVar = new CreateByIdManager();
    Class[] argTypes = new Class[] { Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new CreateByIdManager(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  private static final class CreateByIdManager extends FpcBaseProcVarType {
    public CreateByIdManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByIdManager(TMethod meth) {
      super(meth);
    }
    public CreateByIdManager() {
    }

    public final TElSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, Mode, Manager, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance through the OID constructor with a manager.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the OID and manager form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException  {
    CreateByOidManager procVar = new CreateByOidManager();
    Class[] argTypes = new Class[] { Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new CreateByOidManager(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  private static final class CreateByOidManager extends FpcBaseProcVarType {
    public CreateByOidManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByOidManager(TMethod meth) {
      super(meth);
    }
    public CreateByOidManager() {
    }

    public final TElSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgOID, Mode, Manager, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance through the mode-only constructor with a manager.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the mode and manager form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    CreateByModeManager procVar = new CreateByModeManager();
    Class[] argTypes = new Class[] { Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new CreateByModeManager(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  private static final class CreateByModeManager extends FpcBaseProcVarType {
    public CreateByModeManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByModeManager(TMethod meth) {
      super(meth);
    }
    public CreateByModeManager() {
    }

    public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { Mode, Manager, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance that also carries MacAlgID, sent to the context on initialize.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the ID and MAC form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
    CreateByIdMac procVar = new CreateByIdMac();
    Class[] argTypes = new Class[] { Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class };
    new CreateByIdMac(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
  }

  private static final class CreateByIdMac extends FpcBaseProcVarType {
    public CreateByIdMac(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByIdMac(TMethod meth) {
      super(meth);
    }
    public CreateByIdMac() {
    }

    public final TElSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, MacAlgID, Mode, CryptoProvider });
      return result;
    }
  }
  /**
   * Builds an instance with a MAC algorithm and a manager.
   */
  public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    TElSymmetricCrypto result = new TElSymmetricCrypto( AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Create dispatch for the ID, MAC and manager form.
   */
  public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
    CreateByIdMacManager procVar = new CreateByIdMacManager();
    Class[] argTypes = new Class[] { Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class };
    new CreateByIdMacManager(selfClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
    TElSymmetricCrypto result = procVar.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  private static final class CreateByIdMacManager extends FpcBaseProcVarType {
    public CreateByIdMacManager(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByIdMacManager(TMethod meth) {
      super(meth);
    }
    public CreateByIdMacManager() {
    }

    public final TElSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  {
      TElSymmetricCrypto result = null;
      result = (TElSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, MacAlgID, Mode, Manager, CryptoProvider });
      return result;
    }
  }
  static public void fpc_init_typed_consts_helper()  {
  }

  // Throws any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged, checked
    // or not; the RuntimeException return type only lets callers write throw rethrowUnchecked(ex)
    // so the compiler sees the block end.
    throw (T) thrown;
  }

} /*class TElSymmetricCrypto*/
