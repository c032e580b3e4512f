package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject 
{
  /**
   * Key whose value and IV drive the cipher; the initialize methods copy its IV into FVector, so
   * setKeyMaterial must run before either of them.
   */
  protected TElCustomCryptoKey FKeyMaterial;
  /**
   * Mode of operation, tested everywhere by ordinal: 1 selects the ECB routines, 2 CBC, 3 CTR, 4
   * CFB, 5 CCM and 6 GCM; the mode-only constructor turns ordinal 0 into CBC for block ciphers.
   */
  protected TSBBuiltInSymmetricCryptoMode FMode;
  /**
   * True while input counts as associated data in modes 5 and 6: initializeGCM always sets it,
   * initializeCCM sets it only when an associated-data size was declared, and
   * setAssociatedData(false) flushes the tail and clears it.
   */
  protected boolean FAssociatedData;
  /**
   * Read by initializeGCM and initializeCCM, so it must be set before initialization in modes 5
   * and 6; GCM uses a 12-byte nonce directly and hashes any other length, CCM accepts 7 to 13
   * bytes.
   */
  protected byte[] FNonce;
  // internal context for GCM
  protected TSBGCMContext FGCMCtx;
  protected byte []FGCMH;
  // running CBC-MAC value for CCM
  protected byte []FAEADY;
  /**
   * CCM counter block with index zero, built by initializeCCM; both finalize methods encrypt it
   * and XOR the result into the MAC to form the tag.
   */
  protected byte []FAEADCtr0;
  /**
   * Bytes of associated data and payload actually fed in mode 5, counted by the update methods;
   * finalization compares them with the declared FAssociatedDataSize and FPayloadSize.
   */
  protected long FAEADASize;
  protected long FAEADPSize;
  /**
   * Declared sizes for mode 5 that initializeCCM writes into the first MAC block and the
   * associated-data length prefix, so both must be set before initialization.
   */
  protected long FAssociatedDataSize;
  protected long FPayloadSize;
  /**
   * Number of tag bytes written by finalizeEncryption and compared by finalizeDecryption in modes
   * 5 and 6; the mode-only constructor copies FBlockSize into it.
   */
  protected int FTagSize;
  protected TSBBuiltInSymmetricCryptoOperation FOperation;
  /**
   * Chooses how the CTR counter advances: false adds one to the block as a big-endian number from
   * its last byte, true treats IV0 as the least significant word and carries upward through the
   * words.
   */
  protected boolean FCTRLittleEndian;
  /**
   * Bound by internalEncryptInit to the routine for the current mode and block size; every routine
   * takes the input array and offset, a one-element holder of the output array, the output offset
   * and a byte count.
   */
  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
  protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
  /**
   * Zero until a key is accepted; once non-zero, setKeyMaterial rejects keys of any other length.
   */
  protected int FKeySize;
  // the size of the block in bytes
  protected int FBlockSize;
  protected TSBBuiltInSymmetricCipherPadding FPadding = TSBBuiltInSymmetricCipherPadding.cpNone;
  /**
   * Running chaining state: the current IV in CBC, the counter in CTR, the feedback window in CFB
   * and the counter block in CCM; each routine writes its updated value back so the next call
   * continues the same chain.
   */
  protected byte[] FVector;
  /**
   * In CTR and CFB, the count of keystream bytes of the current block not yet used; equal to
   * FBlockSize when none are pending, which is how both initialize methods leave it for modes 3
   * and 4.
   */
  protected int FBytesLeft;
  /**
   * Input not yet processed: the partial block in ECB, CBC and AEAD encryption, all buffered input
   * in AEAD decryption, the CCM associated-data length prefix, and in CTR the last keystream
   * block.
   */
  protected byte []FTail;
  /**
   * During padded decryption, the last decrypted block held back until finalizeDecryption can read
   * its pad length; empty until the first block is decrypted.
   */
  protected byte []FPadBytes;
  protected byte []FOID;
  /**
   * Handler called by doProgress; while no handler is assigned its method code is null and
   * doProgress skips the call.
   */
  protected TSBProgressEvent FOnProgress;

 
  /**
   * Reports progress and returns whether to continue: true when no handler is assigned or the
   * handler leaves Cancel false. The buffer and stream front ends raise the interrupted error when
   * it returns false.
   */
  protected final boolean  doProgress(long Total, long Current)
  {
	  boolean Result;
	  TSBBoolean Cancel = new TSBBoolean();
      // Cancel starts false, so a handler that never touches it lets processing go on.
      TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	  Result = false;
	  if (FOnProgress.method.code != null) 
	  	FOnProgress.invoke(this, Total, Current, Cancel);
	  Result = TSBBoolean.not(Cancel);
	  return Result;
  }
	
  /**
   * Validates a key against the key and block sizes already fixed, then adopts it. A non-empty IV
   * sets FBlockSize and a non-empty value sets FKeySize, so every later key must match those
   * lengths.
   */
  public void setKeyMaterial(TElCustomCryptoKey Material)
  {
   try
   {
    // The first key may have any length because FKeySize is zero until then; e.g. after a 16-byte
    // key has been accepted, a 24-byte key raises the invalid-key error.
    if (FKeySize > 0)
      if ((Material.getValue()!= null? Material.getValue().length: 0) != FKeySize)
        throw new EElSymmetricCryptoError(88070, "Invalid key material");

    if (! getIsStreamCipher())
    {
      // An IV is compared with the block size only when both are non-zero, and an empty IV is
      // judged by mode below. With FBlockSize still 0 after construction any IV length passes and
      // becomes the block size.
      if (FBlockSize > 0) {
        if ((Material.getIV()!= null? Material.getIV().length: 0) != FBlockSize)
        	if(0!= (Material.getIV()!= null? Material.getIV().length: 0))
        		throw new EElSymmetricCryptoError(88099, "Required IV not set in key material");
      }
      if (0== (Material.getIV()!= null? Material.getIV().length: 0))
      {
        // only the modes with ordinals 0, 1, 5 and 6 may run without an IV
        int ModeOrdinal = FMode.fpcOrdinal();
        if (ModeOrdinal != 0 && ModeOrdinal != 1 && ModeOrdinal != 5 && ModeOrdinal != 6)
          throw new EElSymmetricCryptoError(88099, "Required IV not set in key material");
      }
    }

    
    // Nothing is assigned until every check has passed, so a rejected key leaves the previous key,
    // key size and block size as they were.
    FKeyMaterial = Material;

    // Only a non-empty IV changes the block size, so a key without IV keeps the size fixed
    // earlier.
    if (! getIsStreamCipher()) {
    	if(0< (Material.getIV()!= null? Material.getIV().length: 0))
      		 FBlockSize = (Material.getIV()!= null? Material.getIV().length: 0);
    }


    if(0< (Material.getValue()!= null? Material.getValue().length: 0))
     FKeySize = (Material.getValue()!= null? Material.getValue().length: 0);
   }
   catch (Throwable undeclared$)
   {
     throw rethrow$(undeclared$);
   }
  }
	
  /**
   * Ends the associated-data phase of mode 5 or 6. Going from true to false passes the buffered
   * tail, zero-padded, to the mode routine while FAssociatedData is still true, so those bytes are
   * hashed or MACed as associated data; setting the current value again does nothing, and going
   * from false to true raises the invalid-value error.
   */
  final public void setAssociatedData (boolean Value)
  {
   try
   {
    int
    Index = 0;
    int
    OldSize = 0;
    int
    NewSize = 0;

    // Only ordinals 5 and 6 have an associated-data phase; any other mode raises here whatever the
    // value.
    if ( (FMode.fpcOrdinal()!=6) && (FMode.fpcOrdinal()!=5))
      throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");

    if (FAssociatedData && ! Value) 
    {
    	// flush the buffered tail, zero-padded to whole blocks
    	if (0 != (FTail!= null? FTail.length: 0)  && (FTail.length > 0)) 
        	{
        		// FOperation tells the two directions apart: during encryption encryptUpdate has
        		// already consumed every whole block, so the tail holds less than one block and a
        		// single zero-padded block suffices.
        		if (FOperation.fpcOrdinal()==1)
        		{
        			OldSize = (FTail!= null? FTail.length: 0);
          			FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
              		// Positions from the old tail length to the end of the block are zeroed, e.g.
              		// a 5-byte tail in a 16-byte block gets 11 zero bytes.
              		for (Index = OldSize; Index < FBlockSize; Index++)
                		FTail[Index] = 0;
              		byte [][] ref_local2;
                ref_local2 = new byte[1][];
                system.fpc_initialize_array_dynarr( ref_local2 , 0);
                ref_local2[0] =  FTail; 
        		// The routine's output is not kept: in the associated-data phase the GCM routine
        		// only hashes and the CCM routine only updates its MAC.
        		FInternalEncryptFunction.invoke(FTail, 0, ref_local2, 0, FBlockSize);
                  FTail = ref_local2[0];

              		// The tail is emptied so the payload phase starts with no buffered bytes.
              		FTail = new  byte[0];
        		}
        		else if (FOperation.fpcOrdinal()==2)
        		{
        			// Decryption buffers all input in FTail, so the tail can span several blocks;
        			// it is rounded up to whole blocks, e.g. 20 bytes with 16-byte blocks give (16
        			// + 20 - 1) / 16 = 2 blocks, 32 bytes.
        			OldSize = (FTail!= null? FTail.length: 0);
        			NewSize = (FBlockSize + OldSize - 1) / FBlockSize;
          			NewSize = NewSize * FBlockSize;
          			FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[NewSize], false, true);
                	for (Index = OldSize; Index < NewSize; Index++)
                  		FTail[Index] = 0;
                  
                    byte [][] ref_local3;
                    ref_local3 = new byte[1][];
                    system.fpc_initialize_array_dynarr( ref_local3 , 0);
                    ref_local3[0] =  FTail; 
            		FInternalDecryptFunction.invoke(FTail, 0, ref_local3, 0, NewSize);
                      FTail = ref_local3[0];
                    
        			FTail = new  byte[0];
        			
        		}
        	}

        // Cleared only after the flush, so the routine still sees the associated-data phase while
        // it processes the tail.
        FAssociatedData = false;
    }
    else if (! FAssociatedData && Value)
    throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
   }
   catch (Throwable undeclared$)
   {
     throw rethrow$(undeclared$);
   }
  }
	
  
  // size of the chunks the buffer-based encrypt hands to encryptUpdate
  static int encrypt$$166$CHUNK_SIZE = 65536;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  
  /**
   * Builds the final plaintext for encryption from Size bytes of Block at BlockIndex. Size must be
   * below FBlockSize; ordinal 0 returns the bytes unpadded and Size long, ordinals 1 and 2 return
   * one full block whose last byte is the pad length.
   */
  protected final byte[] addPadding(byte [] Block, int BlockIndex, int Size)
  {
   try
   {
    byte[] Result = new byte[0];
    int
    Index;

    // finalizeEncryption passes the tail, which encryptUpdate keeps shorter than one block; a Size
    // of a full block or more raises the buffer error.
    if (FBlockSize <= Size) throw new EElSymmetricCryptoError(88080, "Buffer too small");

    Index = 0;
    switch (FPadding.fpcOrdinal())
    {
      case 0 :
        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
        if (Size > 0)
          SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
        break;

      // e.g. block 8 and Size 5 give the 5 data bytes followed by 03 03 03; Size 0 gives a whole
      // block of 08 bytes.
      case 1 :
        // every pad byte holds the pad length
        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[FBlockSize], false, true);
        SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
        if (FBlockSize - 1 >= Index)
          for (Index = Size; Index <= FBlockSize - 1; Index++)
            Result[Index] = (byte)((FBlockSize - Size )& 0xFF);
        break;

      // With a block of 8 and Size 5, the result is the 5 data bytes, then two zero bytes, then 3.
      case 2 :
          // zero pad bytes, the last byte holds the pad length (ANSI X9.23)
          Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[FBlockSize], false, true);
          SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
          if (FBlockSize - 2 >= Index)
            for (Index = Size; Index <= FBlockSize - 2; Index++)
              Result[Index] = 0;
          Result[FBlockSize-1] = (byte) ((FBlockSize - Size) & 0xFF);
          break;
      default:
        throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");

    }
    return Result;
   }
   catch (Throwable undeclared$)
   {
     throw rethrow$(undeclared$);
   }
  }
	
  /**
   * Upper bound on output for InSize input bytes, used by encrypt and decrypt to check the
   * caller's buffer. CTR, CFB, stream ciphers and all decryption give InSize; encryption with
   * padding ordinal 1 or 2 rounds up to the next whole block and so always adds at least one byte.
   */
  protected final int  estimatedOutputSize(int InputSize, boolean Encrypt)
  {
   try
   {
    int Result;
    Result = 0;
    if (! getIsStreamCipher())
    {
      if (FMode.fpcOrdinal() == 3 || 
    	  FMode.fpcOrdinal() == 4)
      {
        Result = InputSize;
      }
      else
      {
        // Padding is stripped only at finalization, so the decryption bound stays at the input
        // size whatever the padding.
        if (! Encrypt)
        {
          switch (FPadding.fpcOrdinal())
          {
            case 0 :
              Result = InputSize;
              break;
            case 2 :
              Result = InputSize;
              break;
            case 1 :
              Result = InputSize;
              break;
            default:
              throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");

          }
        }
        else
        {
          switch (FPadding.fpcOrdinal())
          {
            case 0 :
              Result = InputSize;
              break;
            case 1 :
              // e.g. block 16: 20 bytes give 20 + 16 - 4 = 32, and 32 bytes give 48, a full extra
              // block of padding.
              Result = InputSize + FBlockSize - InputSize % FBlockSize;
              break;
            case 2 :
                Result = InputSize + FBlockSize - InputSize % FBlockSize;
                break;
            default:
              throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");

          }
        }
      }
    }
    else
      Result = InputSize; // Stream cipher

    return Result;
   }
   catch (Throwable undeclared$)
   {
     throw rethrow$(undeclared$);
   }
  }

	
  /**
   * Must run before initialization in modes 5 and 6, since initializeGCM and initializeCCM read
   * FNonce there; a nonce set afterwards only takes effect at the next initialization.
   */
  public final void setNonce (byte [] V)
  {
    FNonce = SBUtils.cloneArray( V);
  }
	
  /**
   * Loads an 8-byte block as two little-endian 32-bit words into one-element arrays: bytes 01 02
   * 03 04 become B0 = 0x04030201. Every block routine uses this order, so the cipher transform
   * always sees words, not bytes.
   */
  protected final void blockToUInts8( byte []Buf, int[] B0, int[] B1)
  {
    B0[0] = 0;
    B1[0] = 0;
    B0[0] = ((Buf[1 ] & 0xFF)<<8 | (Buf[0 ] & 0xFF))|((Buf[2 ] & 0xFF)<<16) | ((Buf[3 ] & 0xFF)<<24);
    B1[0] = ((Buf[5 ] & 0xFF)<<8 | (Buf[4 ] & 0xFF)) | ((Buf[6 ] & 0xFF)<<16) | ((Buf[7 ] & 0xFF)<<24);
  }

   
  /**
   * Same little-endian layout for a 16-byte block, word n taken from bytes 4n to 4n + 3.
   */
  protected final void blockToUints16 (byte []Buf, int[] B0, int[] B1, int[] B2, int[] B3)
  {
    B0[0] = 0;
    B1[0] = 0;
    B2[0] = 0;
    B3[0] = 0;
    
    B0[0] = (((Buf[1 ] & 0xFF)<<8 | (Buf[0 ] & 0xFF))|((Buf[2 ] & 0xFF)<<16) | ((Buf[3 ] & 0xFF)<<24));
    B1[0] = ((Buf[5 ] & 0xFF)<<8 | (Buf[4 ] & 0xFF)) | ((Buf[6 ] & 0xFF)<<16) | ((Buf[7] & 0xFF)<<24);
    B2[0] = ((Buf[9 ] & 0xFF)<<8 | (Buf[8 ] & 0xFF)) | ((Buf[10 ] & 0xFF)<<16) | ((Buf[11 ] & 0xFF)<<24);
    B3[0] = ((Buf[13 ] & 0xFF)<<8 | (Buf[12 ] & 0xFF)) | ((Buf[14 ] & 0xFF)<<16) | ((Buf[15 ] & 0xFF)<<24);
  }


	
  /**
   * Inverse of blockToUInts8: stores the two words little-endian into Buf, which must already be
   * at least 8 bytes long.
   */
  protected final void uIntsToBlock8( int B0, int B1, byte []Buf)
  {
    Buf[0 ] = (byte) (B0 & 0xFF);
    Buf[1 ] = (byte) (B0 >>> 8 & 0xFF);
    Buf[2 ] = (byte) (B0 >>> 16 & 0xFF);
    Buf[3 ] = (byte) (B0 >>> 24 & 0xFF);
    Buf[4 ] = (byte) (B1 & 0xFF);
    Buf[5 ] = (byte) (B1 >>> 8 & 0xFF);
    Buf[6 ] = (byte) (B1 >>> 16 & 0xFF);
    Buf[7 ] = (byte) (B1 >>> 24 & 0xFF);
  }
  /**
   * Inverse of blockToUints16; Buf must already be at least 16 bytes long, which is why callers
   * size FTail, FAEADY and Block before passing them in.
   */
  protected final void uIntsToBlock16(int B0, int B1, int B2, int B3, byte [] Buf)
  {
    Buf[0 ] = (byte) (B0 & 0xFF);
    Buf[1 ] = (byte) (B0 >>> 8 & 0xFF);
    Buf[2 ] = (byte) (B0 >>> 16 & 0xFF);
    Buf[3 ] = (byte) (B0 >>> 24 & 0xFF);
    Buf[4 ] = (byte) (B1 & 0xFF);
    Buf[5 ] = (byte) (B1 >>> 8 & 0xFF);
    Buf[6 ] = (byte) (B1 >>> 16 & 0xFF);
    Buf[7 ] = (byte) (B1 >>> 24 & 0xFF);
    Buf[8 ] = (byte) (B2 & 0xFF);
    Buf[9 ] = (byte) (B2 >>> 8 & 0xFF);
    Buf[10 ] = (byte) (B2 >>> 16 & 0xFF);
    Buf[11 ] = (byte) (B2 >>> 24 & 0xFF);
    Buf[12 ] = (byte) (B3 & 0xFF);
    Buf[13 ] = (byte) (B3 >>> 8 & 0xFF);
    Buf[14 ] = (byte) (B3 >>> 16 & 0xFF);
    Buf[15 ] = (byte) (B3 >>> 24 & 0xFF);
  }

  
  /**
   * Adds one to an 8-byte counter held as two words. The big-endian form converts the words to
   * bytes, carries from byte 7 toward byte 0 and reloads the words; the little-endian form adds to
   * C0 and carries into C1. A counter of all 0xFF bytes wraps to zero.
   */
  protected final void incrementCounter8(int[] C0, int[] C1)
  {
    byte[] Buf = new byte[0];
    int Index = 0;

    if (!FCTRLittleEndian)
    {
      // big-endian counter: increment the byte form from its last byte
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[8], false, true);
      uIntsToBlock8(C0[0], C1[0], Buf);

      // Index is set to 8 and decremented before each test, so byte 7 is examined first; e.g.
      // trailing bytes 05 FF become 06 00, and the loop stops at the first byte that was not 0xFF.
      Index = 7;
      Index++;
      do
      {
        Index--;
    	  if ((Buf[Index]& 0xFF) != 0xFF)
        {
        	Buf[Index] = (byte) ((Buf[Index]& 0xFF) + 1 & 0xFF);
          break;
        }
        else
          Buf[Index] = 0;
      }while(Index > 0);

      int w0[];
      int w1[];
      
      w0 = new int[1];
      w1 = new int[1];
      
      
      blockToUInts8(Buf, w0, w1);
      C0[0] = w0[0];
      C1[0] = w1[0];

      byte[][] ref_local0 = new byte[1][];
      system.fpc_initialize_array_dynarr(ref_local0, 0);
      ref_local0[0] = Buf;
      SBUtils.releaseArray(ref_local0);
      Buf = ref_local0[0];
    }
    else
    {
      // 0xFFFFFFFF is -1 as an int, so this catches the wrap of the low word: it resets to zero
      // and C1 takes the carry.
      if (C0[0] == 0xFFFFFFFF)
      {
        C0[0] = 0;
        C1[0]++;
      }
      else
      {
        C0[0] = C0[0] + 1 ;
      }
    }
  }
  
  
  
  
  
  /**
   * Same as incrementCounter8 for a 16-byte counter; in the little-endian form the carry runs from
   * C0 through C3, each word carrying only when the one below it wrapped to zero.
   */
  protected final void incrementCounter16(int[] C0, int[] C1, int[] C2, int[] C3)
  {
    byte[] Buf = new byte[0];
    int Index = 0;

    if (!FCTRLittleEndian)
    {
      // big-endian counter: increment the byte form from its last byte
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
      uIntsToBlock16(C0[0], C1[0], C2[0], C3[0], Buf);

      Index = 15;
      Index++;
      do
      {
    	Index--;
        if ((Buf[Index]& 0xFF) != 0xFF)
        {
        	Buf[Index] = (byte) ((Buf[Index]& 0xFF) + 1 & 0xFF);
          break;
        }
        else
          Buf[Index] = 0;
      }while(Index > 0);

      int w0[];
      int w1[];
      int w2[];
      int w3[];
      w0 = new int[1];
      w1 = new int[1];
      w2 = new int[1];
      w3 = new int[1];
      blockToUints16(Buf, w0, w1, w2, w3);
      C0[0] = w0[0];
      C1[0] = w1[0];
      C2[0] = w2[0];
      C3[0] = w3[0];

      byte[][] ref_local1 = new byte[1][];
      system.fpc_initialize_array_dynarr(ref_local1, 0);
      ref_local1[0] = Buf;
      SBUtils.releaseArray(ref_local1);
      Buf = ref_local1[0];
    }
    else
    {
    	++C0[0];
     
    	if (C0[0] == 0)
      {
        C1[0]++;
        if (C1[0] == 0)
        {
          C2[0]++;
          if (C2[0] == 0)
            C3[0]++;
        }
      }
    }
  }
  
  
  /**
   * Forward block transform for 8-byte blocks on two little-endian words passed in one-element
   * arrays; every 8-byte mode routine calls it and reads the result back from the same arrays.
   */
  protected void encryptBlock8 (int []B0, int[]B1)
  {
  }

  /**
   * Forward transform for 16-byte blocks on four little-endian words in one-element arrays, with
   * the same in-place contract as encryptBlock8.
   */
  protected void encryptBlock16 (int []B0, int[]B1, int [] B2, int[] B3)
  {
  }
  
  /**
   * Runs encryptBlock8 on a 64-bit value: the low 32 bits become the first word, the high 32 bits
   * the second, and the result is packed back the same way.
   */
  protected final void encryptBlock(long[] B)
  {
    int
      B0 = 0,
      B1 = 0;
    
    B0 = (int) B[0] & 0xFFFFFFFF;
    B1 = (int) (B[0] >>> 32);
    
    int w0[];
    int w1[];
    
    w0 = new int [1];
    w0[0] = B0;
    
    w1 = new int[1];
    w1[0] = B1;
    encryptBlock8(w0, w1);
    B0 = w0[0];
    B1 = w1[0];
    B [0] = ((long)B0 & 0xFFFFFFFFL) |(((long) B1 & 0xFFFFFFFFL) << 32);
  }

  /**
   * Runs encryptBlock16 on a 128-bit value held in two longs, B0 supplying words 0 and 1 and B1
   * words 2 and 3, low half first; initializeGCM uses it to encrypt the all-zero block.
   */
  protected final void encryptBlock(long[] B0, long[] B1)
  {
    int
      B00 = 0,
      B01 = 0,
      B10 = 0,
      B11 = 0;
    
    B00 = (int) B0[0] & 0xFFFFFFFF;
    B01 = (int) (B0[0] >>> 32);
    
    B10 = (int) B1[0] & 0xFFFFFFFF;
    B11 = (int) (B1[0] >>> 32);
    
    int w0[];
    int w1[];
    int w2[];
    int w3[];
    w0 = new int [1];
    w0[0] = B00;
    
    w1 = new int[1];
    w1[0] = B01;
    
    w2 = new int[1];
    w2[0] = B10;
    
    w3 = new int[1];
    w3[0] = B11;
    encryptBlock16(w0, w1, w2, w3);
    B00 = w0[0];
    B01 = w1[0];
    B10 = w2[0];
    B11 = w3[0];
    
    B0[0] = ((long)B00 & 0xFFFFFFFFL) |(((long) B01 & 0xFFFFFFFFL) << 32);
    B1[0] = ((long)B10 & 0xFFFFFFFFL) |(((long) B11 & 0xFFFFFFFFL) << 32);
  }
	
  /**
   * Inverse transform for 8-byte blocks with the same word layout; only the ECB and CBC decryption
   * routines call it, since the other modes use encryptBlock8 in both directions.
   */
  protected void decryptBlock8 ( int []B0, int[]B1)
  {
  }

  /**
   * Inverse transform for 16-byte blocks, used only by the ECB and CBC decryption routines.
   */
  protected void decryptBlock16 (int []B0, int[]B1, int [] B2, int[] B3)
  {
  }

  

  
  /**
   * Encrypts one block from Src into Dest[0], choosing the 8- or 16-byte transform by
   * getBlockSize(); for any other block size Dest[0] is left untouched. Dest[0] must already be a
   * full block long because the result is written into it.
   */
  protected final void encryptBlockArr(byte[] Src, byte[][] Dest)
  {
    int
      B0 = 0,
      B1 = 0,
      B2 = 0,
      B3 = 0;
    int
      w0[],
      w1[],
      w2[],
      w3[];

    switch (getBlockSize())
    {
      case 8 :
        w0 = new int[1];
        w1 = new int[1];
        blockToUInts8(Src, w0, w1);
        B0 = w0[0];
        B1 = w1[0];
        w0 = new int [1];
        w0[0] = B0;
        
        w1 = new int[1];
        w1[0] = B1;
        encryptBlock8(w0, w1);
        B0 = w0[0];
        B1 = w1[0];
        uIntsToBlock8(B0, B1, Dest[0]);
        break;
      case 16 :
        w0 = new int[1];
        w1 = new int[1];
        w2 = new int[1];
        w3 = new int[1];
        blockToUints16(Src, w0, w1, w2, w3);
        B0 = w0[0];
        B1 = w1[0];
        B2 = w2[0];
        B3 = w3[0];
        w0 = new int [1];
        w0[0] = B0;
        
        w1 = new int[1];
        w1[0] = B1;
        
        w2 = new int[1];
        w2[0] = B2;
        
        w3 = new int[1];
        w3[0] = B3;
        encryptBlock16(w0, w1, w2, w3);
        B0 = w0[0];
        B1 = w1[0];
        B2 = w2[0];
        B3 = w3[0];
        uIntsToBlock16(B0, B1, B2, B3, Dest[0]);
        break;
    }
  }

  
  /**
   * Decrypts one block from Src into Dest[0] the way encryptBlockArr encrypts, with the same size
   * rule for Dest[0].
   */
  protected final void decryptBlockArr(byte[] Src, byte[][] Dest)
  {
    int
      B0 = 0,
      B1 = 0,
      B2 = 0,
      B3 = 0;
    
    int
      w0[],
      w1[],
      w2[],
      w3[];

    
    switch (getBlockSize())
    {
      case 8 :
        w0 = new int[1];
        w1 = new int[1];
        blockToUInts8(Src, w0, w1);
        B0 = w0[0];
        B1 = w1[0];
        w0 = new int [1];
        w0[0] = B0;
        
        w1 = new int[1];
        w1[0] = B1;
        
        decryptBlock8(w0, w1);
        B0 = w0[0];
        B1 = w1[0];
        uIntsToBlock8(B0, B1, Dest[0]);
        break;
      case 16 :
        w0 = new int[1];
        w1 = new int[1];
        w2 = new int[1];
        w3 = new int[1];
        blockToUints16(Src, w0, w1,w2,w3);
        B0 = w0[0];
        B1 = w1[0];
        B2 = w2[0];
        B3 = w3[0];
        w0 = new int [1];
        w0[0] = B0;
        
        w1 = new int[1];
        w1[0] = B1;
        
        w2 = new int [1];
        w2[0] = B2;
        
        w3 = new int[1];
        w3[0] = B3;
        
        decryptBlock16(w0, w1, w2, w3);
        B0 = w0[0];
        B1 = w1[0];
        B2 = w2[0];
        B3 = w3[0];
        uIntsToBlock16(B0, B1, B2, B3, Dest[0]);
        break;
    }
  }

	/**
	 * Builds the 16-entry multiplication table GHASH uses for H = (H0, H1). Entry n occupies
	 * HTable[2n] and HTable[2n + 1], high word first; entry 8 is H, entries 4, 2 and 1 are H
	 * shifted right by one, two and three bits with reduction, entry 0 is zero, and every other
	 * entry XORs the power-of-two entries in its index, e.g. entry 13 = entry 8 ^ entry 5.
	 */
	protected final void ghashInit() {
		long vh = (long)0;
		long vl = (long)0;
		boolean carry = false;
		FGCMCtx.HTable[0] = 0;
		FGCMCtx.HTable[1] = 0;
		vh = FGCMCtx.H0;
		vl = FGCMCtx.H1;
		FGCMCtx.HTable[16] = vh;
		FGCMCtx.HTable[17] = vl;
		
		// A one-bit right shift across the 128-bit value: the bit leaving the low word decides
		// whether the reduction constant is XORed into the high word.
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh >>>= 1;
		if (carry) vh ^= 0xE100000000000000L;
		FGCMCtx.HTable[8] = vh;
		FGCMCtx.HTable[9] = vl;
		
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh >>>= 1;
		if (carry) vh ^= (long)0xE100000000000000L;
		FGCMCtx.HTable[4] = vh;
		FGCMCtx.HTable[5] = vl;
		
		carry = (vl & 0x1) != 0;
		vl = (vh << 63) | (vl >>> 1);
		vh = (long)(vh >>> 1);
		if (carry) vh ^= 0xE100000000000000L;
		FGCMCtx.HTable[2] = vh;
		FGCMCtx.HTable[3] = vl;
		
		// Entry 3 = entry 1 ^ entry 2; vh and vl still hold entry 1 at this point.
		FGCMCtx.HTable[6] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[7] = vl ^ FGCMCtx.HTable[5];
		
		// Entries 5, 6 and 7 add entry 4 to entries 1, 2 and 3.
		vh = FGCMCtx.HTable[8];
		vl = FGCMCtx.HTable[9];
		
		FGCMCtx.HTable[10] = vh ^ FGCMCtx.HTable[2];
		FGCMCtx.HTable[11] = vl ^ FGCMCtx.HTable[3];
		FGCMCtx.HTable[12] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[13] = vl ^ FGCMCtx.HTable[5];
		FGCMCtx.HTable[14] = vh ^ FGCMCtx.HTable[6];
		FGCMCtx.HTable[15] = vl ^ FGCMCtx.HTable[7];
		
		// Entries 9 to 15 add entry 8, which is H itself, to entries 1 to 7.
		vh = FGCMCtx.HTable[16];
		vl = FGCMCtx.HTable[17];
		
		FGCMCtx.HTable[18] = vh ^ FGCMCtx.HTable[2];
		FGCMCtx.HTable[19] = vl ^ FGCMCtx.HTable[3];
		FGCMCtx.HTable[20] = vh ^ FGCMCtx.HTable[4];
		FGCMCtx.HTable[21] = vl ^ FGCMCtx.HTable[5];
		FGCMCtx.HTable[22] = vh ^ FGCMCtx.HTable[6];
		FGCMCtx.HTable[23] = vl ^ FGCMCtx.HTable[7];
		FGCMCtx.HTable[24] = vh ^ FGCMCtx.HTable[8];
		FGCMCtx.HTable[25] = vl ^ FGCMCtx.HTable[9];
		FGCMCtx.HTable[26] = vh ^ FGCMCtx.HTable[10];
		FGCMCtx.HTable[27] = vl ^ FGCMCtx.HTable[11];
		FGCMCtx.HTable[28] = vh ^ FGCMCtx.HTable[12];
		FGCMCtx.HTable[29] = vl ^ FGCMCtx.HTable[13];
		FGCMCtx.HTable[30] = vh ^ FGCMCtx.HTable[14];
		FGCMCtx.HTable[31] = vl ^ FGCMCtx.HTable[15];
	}
	
	/**
	 * Absorbs one 16-byte block into the running hash: computes (Y xor Buf) times H with the table
	 * from ghashInit and stores the product in Y0/Y1. Buf must hold at least 16 bytes, so callers
	 * zero-pad partial blocks first; ghashInit must have run.
	 */
	protected final void ghashUpdate(byte[] Buf) {
		byte[] block = new byte[]{};
		long xh = (long)0;
		long xl = (long)0;
		int nlo = 0;
		int nhi = 0;
		int rem = 0;
		int i = 0;
		
		block = (byte[])system.fpc_setlength_dynarr_generic(block, new byte[16], false, true);
		// Y is laid out big-endian so byte i of this copy lines up with byte i of Buf.
		SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, block, 0);
		SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, block, 8);
		
		// Bytes go from 15 down to 0, low nibble then high nibble; each nibble picks a table
		// entry, and the index is doubled because an entry spans two longs.
		nlo = (int)((Buf[15] & 0xFF) ^ (block[15] & 0xFF));
		nhi = (nlo >>> 4) << 1;
		nlo = (int)(nlo & 0xF) << 1;
		
		xh = FGCMCtx.HTable[(int)nlo];
		xl = FGCMCtx.HTable[(int)nlo + 1];
		
		for (i = 15; ; ) {
			// Before each new nibble the accumulator shifts right by four bits; the four bits
			// pushed out select a reduction value from GCM_REM_BITS that is XORed into the high
			// word.
			rem = (int)xl & 0xF;
			xl = (long)((xh << 60) | (xl >>> 4));
			xh = (long)((xh >>> 4) ^ (long)(SBCryptoProvBuiltInSym.GCM_REM_BITS[(int)rem]));
			
			xh ^= FGCMCtx.HTable[(int)nhi];
			xl ^= FGCMCtx.HTable[(int)nhi + 1];
			
			// The loop leaves after the high nibble of byte 0, so no shift follows the last table
			// step.
			if (--i < 0) {
				break;
			}
			
			nlo = (int)((Buf[i] & 0xFF) ^ (block[i] & 0xFF));
			nhi = (nlo >>> 4) << 1;
			nlo = (int)(nlo & 0xF) << 1;
			
			rem = (int)xl & 0xF;
			xl = (long)((xh << 60) | (xl >>> 4));
			xh = (long)((xh >>> 4) ^ (long)(SBCryptoProvBuiltInSym.GCM_REM_BITS[(int)rem]));
			
			xh ^= FGCMCtx.HTable[(int)nlo];
			xl ^= FGCMCtx.HTable[(int)nlo + 1];
		}
		
		FGCMCtx.Y0 = xh;
		FGCMCtx.Y1 = xl;
	}
	
	/**
	 * Binds FInternalEncryptFunction to the routine for the current mode and block size and
	 * prepares the AEAD state. Routines are found by method name and parameter types when this
	 * runs, so renaming one of them or changing its signature only fails at this point. The GCM
	 * branch needs 16-byte blocks; CCM checks the block size inside initializeCCM.
	 */
	final protected void internalEncryptInit() {
		try {
			if (!getIsStreamCipher()) {
				if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 8)) {			// ECB
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 8)) {			// CBC
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 8)) {			// CFB
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB88", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB816", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 8)) {			// CTR
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR8", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 16)) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR16", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
				}
				else if ((FMode.fpcOrdinal() == 6) && (FBlockSize == 16)) {			// GCM
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptGCM", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
					// initializeGCM encrypts the zero block, so the key must already be expanded;
					// initializeEncryption calls expandKeyForEncryption first.
					initializeGCM();
				}
				else if (FMode.fpcOrdinal() == 5) {
					new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCCM", new Class[]{byte[].class, int.class, byte[][].class, int.class, int.class}).fpcDeepCopy(FInternalEncryptFunction);
					initializeCCM();
				}
				else if (FMode.fpcOrdinal() == 7) {
					// no encryption routine is set up for this mode
				}
				else {
					throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
				}
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	/**
	 * Encrypts Size / FBlockSize whole 8-byte blocks independently into OutBuffer[0] from
	 * OutIndex; bytes past the last whole block are ignored, since encryptUpdate keeps them in
	 * FTail.
	 */
	protected void internalEncryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		
		Count = Size / FBlockSize;
		
		for (Index = 0; Index <= (Count - 1); Index++) {
			B0 =
				(int)((int)(Buffer[InIndex + 0]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 1]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 2]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 3]) & 0xFF) << 24);
			
			B1 =
				(int)((int)(Buffer[InIndex + 4]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 5]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 6]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 7]) & 0xFF) << 24);
			
			InIndex += 8;
			
			{
				int[] ref0 = new int[1];
				ref0[0] = B0;
				int[] ref1 = new int[1];
				ref1[0] = B1;
				encryptBlock8(ref0, ref1);
				B0 = ref0[0];
				B1 = ref1[0];
			}
			
			OutBuffer[0][OutIndex + 0] = (byte)(B0 & 0xFF);
			OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
			
			OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
			OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
			
			OutIndex += 8;
		}
	}
	
	/**
	 * ECB encryption for 16-byte blocks, four little-endian words per block, otherwise as
	 * internalEncryptECB8.
	 */
	protected void internalEncryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		
		Count = Size / FBlockSize;
		
		for (Index = 0; Index <= (Count - 1); Index++) {
			B0 =
				(int)((int)(Buffer[InIndex + 0]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 1]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 2]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 3]) & 0xFF) << 24);
			
			B1 =
				(int)((int)(Buffer[InIndex + 4]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 5]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 6]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 7]) & 0xFF) << 24);
			
			B2 =
				(int)((int)(Buffer[InIndex + 8]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 9]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 10]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 11]) & 0xFF) << 24);
			
			B3 =
				(int)((int)(Buffer[InIndex + 12]) & 0xFF) |
				((int)((int)(Buffer[InIndex + 13]) & 0xFF) << 8) |
				((int)((int)(Buffer[InIndex + 14]) & 0xFF) << 16) |
				((int)((int)(Buffer[InIndex + 15]) & 0xFF) << 24);
			
			InIndex += 16;
			
			{
				int[] ref0 = new int[1];
				ref0[0] = B0;
				int[] ref1 = new int[1];
				ref1[0] = B1;
				int[] ref2 = new int[1];
				ref2[0] = B2;
				int[] ref3 = new int[1];
				ref3[0] = B3;
				encryptBlock16(ref0, ref1, ref2, ref3);
				B0 = ref0[0];
				B1 = ref1[0];
				B2 = ref2[0];
				B3 = ref3[0];
			}
			
			OutBuffer[0][OutIndex + 0] = (byte)(B0 & 0xFF);
			OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
			
			OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
			OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
			
			OutBuffer[0][OutIndex + 8] = (byte)(B2 & 0xFF);
			OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24) & 0xFF);
			
			OutBuffer[0][OutIndex + 12] = (byte)(B3 & 0xFF);
			OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8) & 0xFF);
			OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16) & 0xFF);
			OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24) & 0xFF);
			
			OutIndex += 16;
		}
	}

    /**
     * Encrypts whole 8-byte blocks in chaining order: each plaintext block is XORed into the
     * running IV, encrypted, written out, and becomes the next IV. The final IV goes back into
     * FVector, so a message split over several calls gives the same output as one call.
     */
    protected void internalEncryptCBC8(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int B0;
        int B1;
        int Index;
        B0 = 0;
        B1 = 0;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        // FVector must be exactly one block long; an IV of any other length raises the invalid-key
        // error.
        if (((FVector==null)?(0):(FVector.length)) == FBlockSize)
        {
            Count = Size / FBlockSize;
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            blockToUInts8(FVector, iv0Ref, iv1Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                IV0 ^= ((Buffer[InIndex] & 0xFF) | (Buffer[InIndex + 1] & 0xFF) << 8 |
                    (Buffer[InIndex + 2] & 0xFF) << 16 | (Buffer[InIndex + 3] & 0xFF) << 24);
                IV1 ^= ((Buffer[InIndex + 4] & 0xFF) | (Buffer[InIndex + 5] & 0xFF) << 8 |
                    (Buffer[InIndex + 6] & 0xFF) << 16 | (Buffer[InIndex + 7] & 0xFF) << 24);
                InIndex += 8;
                B0 = IV0;
                B1 = IV1;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                encryptBlock8(b0Ref, b1Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                OutBuffer[0][OutIndex] = (byte) ((B0 & 0xFF  ) & 0xFF);
                OutBuffer[0][OutIndex + 1] = (byte) (B0 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 2] = (byte) (B0 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 3] = (byte) (B0 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 4] = (byte) (B1 & 0xFF);
                OutBuffer[0][OutIndex + 5] = (byte) (B1 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 6] = (byte) (B1 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 7] = (byte) (B1 >>> 24 & 0xFF);
                IV0 = B0;
                IV1 = B1;
                OutIndex += 8;
            }

            // Writing the last ciphertext block back keeps the chain for the next call; with no
            // whole blocks FVector is rewritten with its own value.
            uIntsToBlock8(IV0,
                IV1, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }

    /**
     * CBC encryption for 16-byte blocks, with the same chaining and FVector write-back as
     * internalEncryptCBC8.
     */
    protected void internalEncryptCBC16(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int IV2;
        int IV3;
        int B0;
        int B1;
        int B2;
        int B3;
        int Index;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        IV2 = 0;
        IV3 = 0;
        B0 = 0;
        B1 = 0;
        B2 = 0;
        B3 = 0;
        if ((((FVector==null)?(0):(FVector.length))) == FBlockSize)
        {
            Count = Size / FBlockSize;
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            int[] iv2Ref = new int[1];
            int[] iv3Ref = new int[1];
            blockToUints16(FVector, iv0Ref, iv1Ref, iv2Ref, iv3Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            IV2 = iv2Ref[0];
            IV3 = iv3Ref[0];
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                IV0 ^= ((Buffer[InIndex] & 0xFF) | (Buffer[InIndex + 1] & 0xFF) << 8 |
                    (Buffer[InIndex + 2] & 0xFF) << 16 | (Buffer[InIndex + 3] & 0xFF) << 24);
                IV1 ^= ((Buffer[InIndex + 4] & 0xFF) | (Buffer[InIndex + 5] & 0xFF) << 8 |
                    (Buffer[InIndex + 6] & 0xFF) << 16 | (Buffer[InIndex + 7] & 0xFF) << 24);
                IV2 ^= ((Buffer[InIndex + 8] & 0xFF) | (Buffer[InIndex + 9] & 0xFF) << 8 |
                    (Buffer[InIndex + 10] & 0xFF) << 16 | (Buffer[InIndex + 11] & 0xFF) << 24);
                IV3 ^= ((Buffer[InIndex + 12] & 0xFF) | (Buffer[InIndex + 13] & 0xFF) << 8 |
                    (Buffer[InIndex + 14] & 0xFF) << 16 | (Buffer[InIndex + 15] & 0xFF) << 24);
                InIndex += 16;
                B0 = IV0;
                B1 = IV1;
                B2 = IV2;
                B3 = IV3;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                int[] b2Ref = new int[]{ B2 };
                int[] b3Ref = new int[]{ B3 };
                encryptBlock16(b0Ref, b1Ref, b2Ref, b3Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                B2 = b2Ref[0];
                B3 = b3Ref[0];
                OutBuffer[0][OutIndex] = (byte) (B0 & 0xFF);
                OutBuffer[0][OutIndex + 1] = (byte) (B0 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 2] = (byte) (B0 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 3] = (byte) (B0 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 4] = (byte) (B1 & 0xFF);
                OutBuffer[0][OutIndex + 5] = (byte) (B1 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 6] = (byte) (B1 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 7] = (byte) (B1 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 8] = (byte) (B2 & 0xFF);
                OutBuffer[0][OutIndex + 9] = (byte) (B2 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 10] = (byte) (B2 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 11] = (byte) (B2 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 12] = (byte) (B3 & 0xFF);
                OutBuffer[0][OutIndex + 13] = (byte) (B3 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 14] = (byte) (B3 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 15] = (byte) (B3 >>> 24 & 0xFF);
                IV0 = B0;
                IV1 = B1;
                IV2 = B2;
                IV3 = B3;
                OutIndex += 16;
            }

            uIntsToBlock16(IV0,
                IV1, IV2, IV3, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }

    /**
     * Counter-mode routine for 8-byte blocks, bound for both directions. It first uses keystream
     * left in FTail by the previous call, then XORs whole blocks with encrypted counters, and for
     * a trailing partial block stores fresh keystream in FTail and records the unused count in
     * FBytesLeft. The counter advances only when a keystream block is used up and is saved in
     * FVector.
     */
    protected void internalEncryptCTR8(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int B0;
        int B1;
        int Index;
        B0 = 0;
        B1 = 0;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        if ((((FVector==null)?(0):(FVector.length))) == FBlockSize)
        {
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            blockToUInts8(FVector, iv0Ref, iv1Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            // use up the keystream bytes left over from the previous call
            if (FBlockSize > FBytesLeft)
            {
                // Pending bytes start at FTail[FBlockSize - FBytesLeft]; e.g. after a call that
                // stopped 3 bytes into a block, FBytesLeft is 5 and this call reads FTail[3] to
                // FTail[7].
                Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                for (Index = 0; (Index) <= (Count - 1); Index++)
                {
                    OutBuffer[0][OutIndex + Index] =  (byte)
                        ( (Buffer[InIndex + Index] & 0xFF)  ^ FTail[FBlockSize - FBytesLeft + Index] & 0xFF );
                }

                FBytesLeft -= Count;

                OutIndex += Count;
                InIndex += Count;
                Size -= Count;
                if (FBytesLeft == 0)
                {
                    // Three ways to add one: a little-endian counter whose low word is below
                    // 0xFFFFFFFF just increments IV0; a big-endian counter whose last byte (top
                    // byte of IV1) is below 0xFF gets 0x01000000 added to IV1; otherwise
                    // incrementCounter8 carries through the bytes. XORing with 0x80000000 turns
                    // the signed comparisons into unsigned ones.
                    if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                    {
                        IV0++;
                    }
                    else
                    if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                    {
                        int[] counter0Ref = new int[]{ IV0 };
                        int[] counter1Ref = new int[]{ IV1 };
                        incrementCounter8(counter0Ref,
                            counter1Ref);
                        IV0 = counter0Ref[0];
                        IV1 = counter1Ref[0];
                    }
                    else
                        IV1 += 0x01000000;
                    FBytesLeft = FBlockSize;
                }
            }

            // Whole blocks need no saved state: each encrypts the current counter, XORs it with
            // the input and advances the counter.
            Count = Size / FBlockSize;
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                B0 = IV0;
                B1 = IV1;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                encryptBlock8(b0Ref, b1Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                OutBuffer[0][OutIndex] =   (byte)
                    ( (B0 ^ (Buffer[InIndex] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 1] =  (byte)
                    ( (B0 >>> 8 ^ (Buffer[InIndex + 1] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 2] =  (byte)
                    ( (B0 >>> 16 ^ (Buffer[InIndex + 2] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 3] =   (byte)
                    ( (B0 >>> 24 ^ (Buffer[InIndex + 3] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 4] =  (byte)
                    ( (B1 ^ (Buffer[InIndex + 4] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 5] =  (byte)
                    ( (B1 >>> 8 ^ (Buffer[InIndex + 5] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 6] =  (byte)
                    ( (B1 >>> 16 ^ (Buffer[InIndex + 6] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 7] =  (byte)
                    ( (B1 >>> 24 ^ (Buffer[InIndex + 7] & 0xFF)) & 0xFF ) ;
                InIndex += 8;
                OutIndex += 8;
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else
                if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                {
                    int[] counter0Ref = new int[]{ IV0 };
                    int[] counter1Ref = new int[]{ IV1 };

                    incrementCounter8(counter0Ref, counter1Ref);
                    IV0 = counter0Ref[0];
                    IV1 = counter1Ref[0];
                }
                else
                    IV1 += 0x01000000;
            }

            // e.g. Size 11 with 8-byte blocks: one whole block, then 3 bytes from a new keystream
            // block kept in FTail; FBytesLeft becomes 5 and the counter stays on that block for
            // the next call.
            Size -= Count * FBlockSize;
            if (Size > 0)
            {
                B0 = IV0;
                B1 = IV1;
                int[] b01Ref = new int[]{ B0 };
                int[] b11Ref = new int[]{ B1 };
                encryptBlock8(b01Ref, b11Ref);
                B0 = b01Ref[0];
                B1 = b11Ref[0];
                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                uIntsToBlock8(B0, B1, FTail);
                for (Index = 0; (Index) <= (Size - 1); Index++)
                {
                    OutBuffer[0][OutIndex + Index] = (byte) ( (Buffer[InIndex + Index] & 0xFF) ^ FTail[Index] & 0xFF );
                }

                FBytesLeft = FBlockSize - Size;
                if (FBytesLeft == 0)
                {
                    if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                    {
                        IV0++;
                    }
                    else
                    if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                    {
                        int[] counter0Ref = new int[]{ IV0 };
                        int[] counter1Ref = new int[]{ IV1 };
                        incrementCounter8(counter0Ref,
                            counter1Ref);
                        IV0 = counter0Ref[0];
                        IV1 = counter1Ref[0];
                    }
                    else
                        IV1 += 0x01000000;
                    FBytesLeft = FBlockSize;
                }
            }

            // The counter is saved for the next call; while a block is partly used FVector keeps
            // that block's counter, matching the keystream in FTail.
            uIntsToBlock8(IV0,
                IV1, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }

    /**
     * Counter mode for 16-byte blocks with the same FTail and FBytesLeft bookkeeping as
     * internalEncryptCTR8. The counter is IV0 to IV3; the big-endian fast path adds 16777216
     * (0x01000000) to IV3, raising byte 15, while that byte is below 0xFF, which 2130706432
     * (0x7F000000) tests after the sign flip.
     */
    protected void internalEncryptCTR16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            int Index = 0;
            int Count = 0;
            int IV0 = 0;
            int IV1 = 0;
            int IV2 = 0;
            int IV3 = 0;
            int B0 = 0;
            int B1 = 0;
            int B2 = 0;
            int B3 = 0;
            byte[] vector = FVector;
            if ((vector != null ? vector.length : 0) == FBlockSize) {
                byte[] ivBytes = FVector;
                int[] ivRef0 = new int[1];
                int[] ivRef1 = new int[1];
                int[] ivRef2 = new int[1];
                int[] ivRef3 = new int[1];
                blockToUints16(ivBytes, ivRef0, ivRef1, ivRef2, ivRef3);
                IV0 = ivRef0[0];
                IV1 = ivRef1[0];
                IV2 = ivRef2[0];
                IV3 = ivRef3[0];
                TElBuiltInSymmetricCrypto cipher = this;
                if (cipher.FBlockSize > cipher.FBytesLeft) {
                    Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                    int lastHead = Count - 1;
                    Index = 0;
                    if (lastHead >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            byte[] tail = cipher1.FTail;
                            int tailLeft = cipher1.FBytesLeft;
                            int tailPos = cipher1.FBlockSize - tailLeft + pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int tailByte = tail[tailPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ tailByte);
                        } while (lastHead > Index);
                    }
                    FBytesLeft -= Count;
                    OutIndex += Count;
                    InIndex += Count;
                    Size -= Count;
                    if (FBytesLeft == 0) {
                        // After the sign flip, Integer.MAX_VALUE or more means IV0 is 0xFFFFFFFF,
                        // so in little-endian form only a full low word goes to incrementCounter16
                        // for the carry.
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                Count = Size / FBlockSize;
                int lastBlock = Count - 1;
                Index = 0;
                if (lastBlock >= Index) {
                    Index--;
                    do {
                        Index++;
                        B0 = IV0;
                        B1 = IV1;
                        B2 = IV2;
                        B3 = IV3;
                        int[] ref0 = new int[1];
                        ref0[0] = B0;
                        int[] ref1 = new int[1];
                        ref1[0] = B1;
                        int[] ref2 = new int[1];
                        ref2[0] = B2;
                        int[] ref3 = new int[1];
                        ref3[0] = B3;
                        encryptBlock16(ref0, ref1, ref2, ref3);
                        B0 = ref0[0];
                        B1 = ref1[0];
                        B2 = ref2[0];
                        B3 = ref3[0];
                        int o0 = (B0 ^ Buffer[InIndex] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex] = (byte) o0;
                        int o1 = (B0 >>> 8 ^ Buffer[InIndex + 1] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 1] = (byte) o1;
                        int o2 = (B0 >>> 16 ^ Buffer[InIndex + 2] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 2] = (byte) o2;
                        int o3 = (B0 >>> 24 ^ Buffer[InIndex + 3] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 3] = (byte) o3;
                        int o4 = (B1 ^ Buffer[InIndex + 4] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 4] = (byte) o4;
                        int o5 = (B1 >>> 8 ^ Buffer[InIndex + 5] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 5] = (byte) o5;
                        int o6 = (B1 >>> 16 ^ Buffer[InIndex + 6] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 6] = (byte) o6;
                        int o7 = (B1 >>> 24 ^ Buffer[InIndex + 7] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 7] = (byte) o7;
                        int o8 = (B2 ^ Buffer[InIndex + 8] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 8] = (byte) o8;
                        int o9 = (B2 >>> 8 ^ Buffer[InIndex + 9] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 9] = (byte) o9;
                        int o10 = (B2 >>> 16 ^ Buffer[InIndex + 10] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 10] = (byte) o10;
                        int o11 = (B2 >>> 24 ^ Buffer[InIndex + 11] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 11] = (byte) o11;
                        int o12 = (B3 ^ Buffer[InIndex + 12] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 12] = (byte) o12;
                        int o13 = (B3 >>> 8 ^ Buffer[InIndex + 13] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 13] = (byte) o13;
                        int o14 = (B3 >>> 16 ^ Buffer[InIndex + 14] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 14] = (byte) o14;
                        int o15 = (B3 >>> 24 ^ Buffer[InIndex + 15] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 15] = (byte) o15;
                        InIndex += 16;
                        OutIndex += 16;
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                    } while (lastBlock > Index);
                }
                Size -= Count * FBlockSize;
                if (Size > 0) {
                    B0 = IV0;
                    B1 = IV1;
                    B2 = IV2;
                    B3 = IV3;
                    int[] ref0 = new int[1];
                    ref0[0] = B0;
                    int[] ref1 = new int[1];
                    ref1[0] = B1;
                    int[] ref2 = new int[1];
                    ref2[0] = B2;
                    int[] ref3 = new int[1];
                    ref3[0] = B3;
                    encryptBlock16(ref0, ref1, ref2, ref3);
                    B0 = ref0[0];
                    B1 = ref1[0];
                    B2 = ref2[0];
                    B3 = ref3[0];
                    FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                    uIntsToBlock16(B0, B1, B2, B3, FTail);
                    int lastTail = Size - 1;
                    Index = 0;
                    if (lastTail >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] tail = FTail;
                            int tailPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int tailByte = tail[tailPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ tailByte);
                        } while (lastTail > Index);
                    }
                    TElBuiltInSymmetricCrypto cipher1 = this;
                    cipher1.FBytesLeft = cipher1.FBlockSize - Size;
                    if (FBytesLeft == 0) {
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                        TElBuiltInSymmetricCrypto cipher2 = this;
                        cipher2.FBytesLeft = cipher2.FBlockSize;
                    }
                }
                uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
                return;
            }
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        } catch (Throwable failure) {
            throw rethrow$(failure);
        }
    }

    /**
     * Full-block CFB for 8-byte blocks that can stop and resume mid-block. FVector is a sliding
     * window: after a partial block it holds the unused keystream at its front and the ciphertext
     * made so far at its back, so once the block is used up it holds the whole ciphertext block,
     * the next feedback value. Whole blocks encrypt the feedback value, XOR it with the plaintext
     * and feed the ciphertext back.
     */
    protected void internalEncryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            int Index = 0;
            int Count = 0;
            int IV0 = 0;
            int IV1 = 0;
            byte[] vector = FVector;
            if ((vector != null ? vector.length : 0) == FBlockSize) {
                TElBuiltInSymmetricCrypto cipher = this;
                // Pending keystream sits at FVector[0]; e.g. with 8-byte blocks and 3 bytes used
                // last call, FVector holds k3..k7 then c0..c2 and FBytesLeft is 5.
                if (cipher.FBlockSize > cipher.FBytesLeft) {
                    Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                    int lastHead = Count - 1;
                    Index = 0;
                    if (lastHead >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] fvec = FVector;
                            int vecPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int vecByte = fvec[vecPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ vecByte);
                        } while (lastHead > Index);
                    }
                    // Shifting left by Count drops the keystream just used and moves the earlier
                    // ciphertext forward; the new ciphertext bytes, read back from the output just
                    // written, fill the end.
                    int lastShift = FBlockSize - Count - 1;
                    Index = 0;
                    if (lastShift >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] vecBytes = FVector;
                            byte[] vecCopy = vecBytes;
                            int pos = Index;
                            vecBytes[pos] = (byte) (vecCopy[pos + Count] & 0xff);
                        } while (lastShift > Index);
                    }
                    int lastKeep = FBlockSize - 1;
                    Index = FBlockSize - Count;
                    if (lastKeep >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            int pos = Index;
                            int outPos = OutIndex + pos - cipher1.FBlockSize + Count;
                            cipher1.FVector[pos] = (byte) (outBytes[outPos] & 0xff);
                        } while (lastKeep > Index);
                    }
                    FBytesLeft -= Count;
                    OutIndex += Count;
                    InIndex += Count;
                    Size -= Count;
                    // When the block is complete FVector holds the full ciphertext block; in the
                    // example, c0..c7 after 5 more bytes.
                    if (FBytesLeft == 0) {
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                // The feedback value is loaded only after the pending block is finished, so whole
                // blocks chain from the completed ciphertext.
                byte[] ivBytes = FVector;
                int[] ivRef0 = new int[1];
                int[] ivRef1 = new int[1];
                blockToUInts8(ivBytes, ivRef0, ivRef1);
                IV0 = ivRef0[0];
                IV1 = ivRef1[0];
                Count = Size / FBlockSize;
                int lastBlock = Count - 1;
                Index = 0;
                if (lastBlock >= Index) {
                    Index--;
                    do {
                        Index++;
                        int[] ref0 = new int[1];
                        ref0[0] = IV0;
                        int[] ref1 = new int[1];
                        ref1[0] = IV1;
                        encryptBlock8(ref0, ref1);
                        IV0 = ref0[0];
                        IV1 = ref1[0];
                        byte[] inBytes = Buffer;
                        byte[] inCopy = inBytes;
                        int p = InIndex;
                        int s1 = (inCopy[p + 1] & 0xff) << 8;
                        int s0 = inBytes[p] & 0xff | s1;
                        int s2 = (inBytes[p + 2] & 0xff) << 16 | s0;
                        IV0 ^= (inBytes[p + 3] & 0xff) << 24 | s2;
                        byte[] inBytes2 = Buffer;
                        byte[] inCopy2 = inBytes2;
                        int q = InIndex;
                        int t1 = (inCopy2[q + 5] & 0xff) << 8;
                        int t0 = inBytes2[q + 4] & 0xff | t1;
                        int t2 = (inBytes2[q + 6] & 0xff) << 16 | t0;
                        IV1 ^= (inBytes2[q + 7] & 0xff) << 24 | t2;
                        OutBuffer[0][OutIndex] = (byte) (IV0 & 0xff);
                        OutBuffer[0][OutIndex + 1] = (byte) (IV0 >>> 8 & 0xff);
                        OutBuffer[0][OutIndex + 2] = (byte) (IV0 >>> 16 & 0xff);
                        OutBuffer[0][OutIndex + 3] = (byte) (IV0 >>> 24 & 0xff);
                        OutBuffer[0][OutIndex + 4] = (byte) (IV1 & 0xff);
                        OutBuffer[0][OutIndex + 5] = (byte) (IV1 >>> 8 & 0xff);
                        OutBuffer[0][OutIndex + 6] = (byte) (IV1 >>> 16 & 0xff);
                        OutBuffer[0][OutIndex + 7] = (byte) (IV1 >>> 24 & 0xff);
                        InIndex += 8;
                        OutIndex += 8;
                    } while (lastBlock > Index);
                }
                Size -= Count * FBlockSize;
                // With no partial tail FVector gets the last ciphertext block as the next feedback
                // value.
                if (Size <= 0) {
                    uIntsToBlock8(IV0, IV1, FVector);
                } else {
                    int[] ref0 = new int[1];
                    ref0[0] = IV0;
                    int[] ref1 = new int[1];
                    ref1[0] = IV1;
                    // A partial tail encrypts the feedback value once more; that keystream goes
                    // into FVector and is shifted as above, e.g. 3 bytes leave FBytesLeft at 5 for
                    // the next call.
                    encryptBlock8(ref0, ref1);
                    IV0 = ref0[0];
                    IV1 = ref1[0];
                    uIntsToBlock8(IV0, IV1, FVector);
                    int lastTail = Size - 1;
                    Index = 0;
                    if (lastTail >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] fvec = FVector;
                            int vecPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int vecByte = fvec[vecPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ vecByte);
                        } while (lastTail > Index);
                    }
                    int lastShift = FBlockSize - Size - 1;
                    Index = 0;
                    if (lastShift >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] vecBytes = FVector;
                            byte[] vecCopy = vecBytes;
                            int pos = Index;
                            vecBytes[pos] = (byte) (vecCopy[pos + Size] & 0xff);
                        } while (lastShift > Index);
                    }
                    int lastKeep = FBlockSize - 1;
                    Index = FBlockSize - Size;
                    if (lastKeep >= Index) {
                        Index--;
                        do {
                            Index++;
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            byte[] vecBytes = cipher1.FVector;
                            int pos = Index;
                            vecBytes[pos] = (byte) (OutBuffer[0][OutIndex + pos + Size - cipher1.FBlockSize] & 0xff);
                        } while (lastKeep > Index);
                    }
                    FBytesLeft -= Size;
                    if (FBytesLeft == 0) {
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                return;
            }
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        } catch (Throwable failure) {
            throw rethrow$(failure);
        }
    }

/**
 * CFB encryption for 16-byte blocks with the same sliding-window use of FVector and FBytesLeft as
 * internalEncryptCFB88.
 */
protected void internalEncryptCFB816(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    try {
        int Index = 0;
        int Count = 0;
        int IV0 = 0;
        int IV1 = 0;
        int IV2 = 0;
        int IV3 = 0;

        if ((FVector != null ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        // finish the keystream left over from the previous call
        if (FBlockSize > FBytesLeft) {
            Count = (int) SBUtils.min((long) (FBytesLeft), (long) (Size));
            for (Index = 0; Index <= Count - 1; Index++)
                OutBuffer[0][OutIndex + Index] =  (byte ) (FVector[Index] & 0xFF ^ Buffer[InIndex + Index] & 0xFF);
            for (Index = 0; Index <= FBlockSize - Count - 1; Index++)
                FVector[Index] =  (byte ) FVector[Index + Count];
            // The new ciphertext bytes, read from the output just written, fill the end of the
            // window.
            for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index++)
                FVector[Index] =  (byte ) OutBuffer[0][OutIndex + Index + Count - FBlockSize];
            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
        int[] vRef0 = new int[1];
        int[] vRef1 = new int[1];
        int[] vRef2 = new int[1];
        int[] vRef3 = new int[1];
        blockToUints16(FVector, vRef0, vRef1, vRef2, vRef3);
        IV0 = vRef0[0];
        IV1 = vRef1[0];
        IV2 = vRef2[0];
        IV3 = vRef3[0];
        Count = Size / FBlockSize;
        for (Index = 0; Index <= Count - 1; Index++) {
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            int hi0 = (Buffer[InIndex + 1] & 0xff) << 8;
            int lo0 = Buffer[InIndex] & 0xff | hi0;
            int hi1 = (Buffer[InIndex + 2] & 0xff) << 16 | lo0;
            IV0 ^= (Buffer[InIndex + 3] & 0xff) << 24 | hi1;
            int hi2 = (Buffer[InIndex + 5] & 0xff) << 8;
            int lo1 = Buffer[InIndex + 4] & 0xff | hi2;
            int hi3 = (Buffer[InIndex + 6] & 0xff) << 16 | lo1;
            IV1 ^= (Buffer[InIndex + 7] & 0xff) << 24 | hi3;
            int hi4 = (Buffer[InIndex + 9] & 0xff) << 8;
            int lo2 = Buffer[InIndex + 8] & 0xff | hi4;
            int hi5 = (Buffer[InIndex + 10] & 0xff) << 16 | lo2;
            IV2 ^= (Buffer[InIndex + 11] & 0xff) << 24 | hi5;
            int hi6 = (Buffer[InIndex + 13] & 0xff) << 8;
            int lo3 = Buffer[InIndex + 12] & 0xff | hi6;
            int hi7 = (Buffer[InIndex + 14] & 0xff) << 16 | lo3;
            IV3 ^= (Buffer[InIndex + 15] & 0xff) << 24 | hi7;
            OutBuffer[0][OutIndex] =  (byte ) (IV0 & 0xFF);
            OutBuffer[0][OutIndex + 1] =  (byte ) (IV0 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 2] =  (byte ) (IV0 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 3] =  (byte ) (IV0 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 4] =  (byte ) (IV1 & 0xFF);
            OutBuffer[0][OutIndex + 5] =  (byte ) (IV1 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 6] =  (byte ) (IV1 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 7] =  (byte ) (IV1 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 8] =  (byte ) (IV2 & 0xFF);
            OutBuffer[0][OutIndex + 9] =  (byte ) (IV2 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 10] =  (byte ) (IV2 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 11] =  (byte ) (IV2 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 12] =  (byte ) (IV3 & 0xFF);
            OutBuffer[0][OutIndex + 13] =  (byte ) (IV3 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 14] =  (byte ) (IV3 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 15] =  (byte ) (IV3 >>> 24 & 0xFF);
            InIndex += 16;
            OutIndex += 16;
        }
        Size -= Count * FBlockSize;
        if (Size <= 0)
            uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
        else {
            // partial trailing block: keep the unused keystream for the next call
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
            for (Index = 0; Index <= Size - 1; Index++)
                OutBuffer[0][OutIndex + Index] =  (byte ) (FVector[Index] & 0xFF ^ Buffer[InIndex + Index] & 0xFF);
            for (Index = 0; Index <= FBlockSize - Size - 1; Index++)
                FVector[Index] =  (byte ) FVector[Index + Size];
            for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index++)
                FVector[Index] =  (byte ) OutBuffer[0][OutIndex + Index + Size - FBlockSize];
            FBytesLeft -= Size;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

/**
 * Processes whole 16-byte blocks of GCM. In the payload phase each block is XORed with the
 * encrypted counter, the ciphertext is hashed and the counter advances; in the associated-data
 * phase blocks are only hashed and nothing is written. Partial blocks stay in encryptUpdate's tail
 * until finalizeEncryption.
 */
protected void internalEncryptGCM(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    byte[] Block = new byte[0];
    int Count = 0;
    int Index = 0;
    int OIndex = 0;
    int IV0 = 0;
    int IV1 = 0;
    int IV2 = 0;
    int IV3 = 0;

    Count = Size / FBlockSize;
    // Block first holds the keystream and then, after the copy from the output, the ciphertext
    // block that is hashed.
    Block = (byte[] )system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
    if (!FAssociatedData) {
        for (Index = 0; Index <= Count - 1; Index++) {
            IV0 = FGCMCtx.IV0;
            IV1 = FGCMCtx.IV1;
            IV2 = FGCMCtx.IV2;
            IV3 = FGCMCtx.IV3;
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
            for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
                OutBuffer[0][OutIndex + OIndex] =  (byte ) (Buffer[InIndex + OIndex] & 0xFF ^ Block[OIndex] & 0xFF);
            // the ciphertext block is authenticated
            SBUtils.sbMove(OutBuffer[0], OutIndex, Block, 0, FBlockSize);
            OutIndex += FBlockSize;
            InIndex += FBlockSize;
            // big-endian increment of the counter word
            FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
            // The counter has already advanced, which does not affect the hash since Block holds
            // the ciphertext.
            ghashUpdate(Block);
        }
    } else {
        for (Index = 0; Index <= Count - 1; Index++) {
            // Associated data is hashed straight from the input; OutBuffer and OutIndex are not
            // used.
            SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
            ghashUpdate(Block);
            InIndex += FBlockSize;
        }
    }
    byte[][/*1*/] blockRef = new byte[1][];
    system.fpc_initialize_array_dynarr(blockRef, 0);
    blockRef[0] = Block;
    SBUtils.releaseArray(blockRef);
    Block = blockRef[0];
}

/**
 * Processes whole 16-byte blocks of CCM: every block, associated data or plaintext, is folded into
 * the CBC-MAC kept in FAEADY, and in the payload phase the plaintext is then encrypted with
 * counter blocks from FVector, which ccmInc24 advances after each block.
 */
protected void internalEncryptCCM(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    byte[] Block = new byte[0];
    int Index = 0;
    int Count = 0;
    int Y0 = 0;
    int Y1 = 0;
    int Y2 = 0;
    int Y3 = 0;
    int BufPtr = 0;

    Count = Size / FBlockSize;
    Block = (byte[] )system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
    BufPtr = InIndex;
    int[] vRef0 = new int[1];
    int[] vRef1 = new int[1];
    int[] vRef2 = new int[1];
    int[] vRef3 = new int[1];
    blockToUints16(FAEADY, vRef0, vRef1, vRef2, vRef3);
    Y0 = vRef0[0];
    Y1 = vRef1[0];
    Y2 = vRef2[0];
    Y3 = vRef3[0];
    // CBC-MAC over the plaintext blocks
    for (Index = 0; Index <= Count - 1; Index++) {
        int hi0 = (Buffer[BufPtr + 1] & 0xff) << 8;
        int mix0 = Y0 ^ Buffer[BufPtr] & 0xff ^ hi0;
        int mix1 = (Buffer[BufPtr + 2] & 0xff) << 16 ^ mix0;
        Y0 = (Buffer[BufPtr + 3] & 0xff) << 24 ^ mix1;
        int mix2 = Y1 ^ Buffer[BufPtr + 4] & 0xff;
        int mix3 = (Buffer[BufPtr + 5] & 0xff) << 8 ^ mix2;
        int mix4 = (Buffer[BufPtr + 6] & 0xff) << 16 ^ mix3;
        Y1 = (Buffer[BufPtr + 7] & 0xff) << 24 ^ mix4;
        int mix5 = Y2 ^ Buffer[BufPtr + 8] & 0xff;
        int mix6 = (Buffer[BufPtr + 9] & 0xff) << 8 ^ mix5;
        int mix7 = (Buffer[BufPtr + 10] & 0xff) << 16 ^ mix6;
        Y2 = (Buffer[BufPtr + 11] & 0xff) << 24 ^ mix7;
        int mix8 = Y3 ^ Buffer[BufPtr + 12] & 0xff;
        int mix9 = (Buffer[BufPtr + 13] & 0xff) << 8 ^ mix8;
        int mix10 = (Buffer[BufPtr + 14] & 0xff) << 16 ^ mix9;
        Y3 = (Buffer[BufPtr + 15] & 0xff) << 24 ^ mix10;
        BufPtr += 16;
        {
            int[] tmpRef0 = new int[1];
            tmpRef0[0] = Y0;
            int[] tmpRef1 = new int[1];
            tmpRef1[0] = Y1;
            int[] tmpRef2 = new int[1];
            tmpRef2[0] = Y2;
            int[] tmpRef3 = new int[1];
            tmpRef3[0] = Y3;
            encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
            Y0 = tmpRef0[0];
            Y1 = tmpRef1[0];
            Y2 = tmpRef2[0];
            Y3 = tmpRef3[0];
        }
    }
    // The MAC is stored before the counter loop, which reuses Y0 to Y3 as scratch.
    uIntsToBlock16(Y0, Y1, Y2, Y3, FAEADY);
    // counter-mode encryption of the payload
    if (!FAssociatedData) {
        for (Index = 0; Index <= Count - 1; Index++) {
            int[] vRef20 = new int[1];
            int[] vRef21 = new int[1];
            int[] vRef22 = new int[1];
            int[] vRef23 = new int[1];
            blockToUints16(FVector, vRef20, vRef21, vRef22, vRef23);
            Y0 = vRef20[0];
            Y1 = vRef21[0];
            Y2 = vRef22[0];
            Y3 = vRef23[0];
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = Y0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = Y1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = Y2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = Y3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                Y0 = tmpRef0[0];
                Y1 = tmpRef1[0];
                Y2 = tmpRef2[0];
                Y3 = tmpRef3[0];
            }
            OutBuffer[0][OutIndex] =  (byte ) ((Y0 ^ Buffer[InIndex] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 1] =  (byte ) ((Y0 >>> 8 ^ Buffer[InIndex + 1] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 2] =  (byte ) ((Y0 >>> 16 ^ Buffer[InIndex + 2] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 3] =  (byte ) ((Y0 >>> 24 ^ Buffer[InIndex + 3] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 4] =  (byte ) ((Y1 ^ Buffer[InIndex + 4] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 5] =  (byte ) ((Y1 >>> 8 ^ Buffer[InIndex + 5] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 6] =  (byte ) ((Y1 >>> 16 ^ Buffer[InIndex + 6] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 7] =  (byte ) ((Y1 >>> 24 ^ Buffer[InIndex + 7] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 8] =  (byte ) ((Y2 ^ Buffer[InIndex + 8] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 9] =  (byte ) ((Y2 >>> 8 ^ Buffer[InIndex + 9] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 10] =  (byte ) ((Y2 >>> 16 ^ Buffer[InIndex + 10] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 11] =  (byte ) ((Y2 >>> 24 ^ Buffer[InIndex + 11] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 12] =  (byte ) ((Y3 ^ Buffer[InIndex + 12] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 13] =  (byte ) ((Y3 >>> 8 ^ Buffer[InIndex + 13] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 14] =  (byte ) ((Y3 >>> 16 ^ Buffer[InIndex + 14] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 15] =  (byte ) ((Y3 >>> 24 ^ Buffer[InIndex + 15] & 0xff) & 0xFF);
            OutIndex += 16;
            InIndex += 16;
            // ccmInc24 receives FVector through two holders and FVector is taken back from both.
            byte[][/*1*/] vectorRef1 = new byte[1][];
            system.fpc_initialize_array_dynarr(vectorRef1, 0);
            vectorRef1[0] = FVector;
            byte[][/*1*/] vectorRef2 = new byte[1][];
            system.fpc_initialize_array_dynarr(vectorRef2, 0);
            vectorRef2[0] = FVector;
            SBCryptoProvBuiltInSym.ccmInc24(vectorRef1, vectorRef2);
            FVector = vectorRef1[0];
            FVector = vectorRef2[0];
        }
    }
    byte[][/*1*/] blockRef = new byte[1][];
    system.fpc_initialize_array_dynarr(blockRef, 0);
    blockRef[0] = Block;
    SBUtils.releaseArray(blockRef);
    Block = blockRef[0];
}

  /*
   * Selects the decryption routine for the configured cipher mode and block size, and implements
   * the ECB and CBC block decryption loops.
   */
	protected final void internalDecryptInit()
	{
		try
		{
			if (!getIsStreamCipher())
			{
				if (FMode.fpcOrdinal() == 1 && FBlockSize == 8)
				{
					// Class.forName("[B") and "[[B" name the byte[] and byte[][] classes, matching
					// each routine's first and third parameters.
					new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptECB8", 
						new Class[] 
						{
							Class.forName("[B"),
							Integer.TYPE,
							Class.forName("[[B"),
							Integer.TYPE,
							Integer.TYPE
						}
					).fpcDeepCopy(FInternalDecryptFunction);
				}
				else 
					if (FMode.fpcOrdinal() == 1 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptECB16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 2 && FBlockSize == 8)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCBC8",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 2 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCBC16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 3 && FBlockSize == 8)
					{
						// CTR decryption binds the encryption routine, since XORing the same
						// keystream again restores the input.
						new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR8",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 3 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR16",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 4 && FBlockSize == 8)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCFB88",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 4 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCFB816",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
					}
				else 
					if (FMode.fpcOrdinal() == 6 && FBlockSize == 16)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptGCM",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
						// GCM is set up the same way for decryption: hash key, counter and
						// associated-data phase are identical in both directions.
						initializeGCM();
					}
				else 
					if (FMode.fpcOrdinal() == 5)
					{
						new TSBSymmetricCryptoProcessingFunction(this, "internalDecryptCCM",
							new Class[] 
							{
								Class.forName("[B"),
								Integer.TYPE,
								Class.forName("[[B"),
								Integer.TYPE,
								Integer.TYPE
							}
						).fpcDeepCopy(FInternalDecryptFunction);
						initializeCCM();
					}
				else
				{
					if (FMode.fpcOrdinal() == 7)
					{
						// mode 7 sets no decryption routine here
					}
					else
					{
						if (FMode.fpcOrdinal() == 0 && getIsStreamCipher())
						{
							new TSBSymmetricCryptoProcessingFunction().fpcDeepCopy(FInternalDecryptFunction);
						}
						else {
							throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
						}
					}
				}
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	/**
	 * Decrypts Size / FBlockSize whole 8-byte blocks independently through decryptBlock8; bytes
	 * past the last whole block are ignored.
	 */
	protected void internalDecryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		Count = Size / FBlockSize;
		int last = Count - 1;
		Index = 0;
		if (last >= Index)
		{
			// Index is pre-decremented so the do-while runs Count times with Index 0 to Count - 1;
			// the enclosing test skips the loop when Count is 0.
			Index--;
			do
			{
				Index++;
				byte[] srcCopy0 = Buffer;
				B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
				byte[] srcCopy1 = Buffer;
				B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
				InIndex += 8;
				
				int[] blockRef0 = new int[1];
				blockRef0[0] = B0;
				int[] blockRef1 = new int[1];
				blockRef1[0] = B1;
				decryptBlock8(blockRef0, blockRef1);
				B0 = blockRef0[0];
				B1 = blockRef1[0];
				OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
				OutIndex += 8;
			}
			while (last > Index);
		}
	}
	/**
	 * ECB decryption for 16-byte blocks, otherwise as internalDecryptECB8.
	 */
	protected void internalDecryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		int Index = 0;
		int Count = 0;
		int B0 = 0;
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		Count = Size / FBlockSize;
		int last = Count - 1;
		Index = 0;
		if (last >= Index)
		{
			Index--;
			do
			{
				Index++;
				byte[] srcCopy0 = Buffer;
				B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
				byte[] srcCopy1 = Buffer;
				B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
				byte[] srcCopy2 = Buffer;
				B2 = (0xFF & srcCopy2[InIndex + 8]) | (0xFF & srcCopy2[InIndex + 9]) << 8 | (0xFF & srcCopy2[InIndex + 10]) << 16 | (0xFF & srcCopy2[InIndex + 11]) << 24;
				byte[] srcCopy3 = Buffer;
				B3 = (0xFF & srcCopy3[InIndex + 12]) | (0xFF & srcCopy3[InIndex + 13]) << 8 | (0xFF & srcCopy3[InIndex + 14]) << 16 | (0xFF & srcCopy3[InIndex + 15]) << 24;
				InIndex += 16;

				int[] blockRef0 = new int[1];
				blockRef0[0] = B0;
				int[] blockRef1 = new int[1];
				blockRef1[0] = B1;
				int[] blockRef2 = new int[1];
				blockRef2[0] = B2;
				int[] blockRef3 = new int[1];
				blockRef3[0] = B3;
				decryptBlock16(blockRef0, blockRef1, blockRef2, blockRef3);
				B0 = blockRef0[0];
				B1 = blockRef1[0];
				B2 = blockRef2[0];
				B3 = blockRef3[0];
				OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 8] = (byte)(B2 & 0xFF);
				OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24) & 0xFF);
				OutBuffer[0][OutIndex + 12] = (byte)(B3 & 0xFF);
				OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8) & 0xFF);
				OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16) & 0xFF);
				OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24) & 0xFF);
				OutIndex += 16;
			}
			while (last > Index);
		}
	}
	/**
	 * CBC decryption for 8-byte blocks: each ciphertext block is saved in C0/C1 before
	 * decryptBlock8 overwrites B0/B1, the result is XORed with the previous ciphertext (the IV for
	 * the first block), and the saved block becomes the next IV. FVector receives the last
	 * ciphertext block so a later call continues the chain.
	 */
	protected void internalDecryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0;
			int Count = 0;
			int C0 = 0;
			int C1 = 0;
			int B0 = 0;
			int B1 = 0;
			int IV0 = 0;
			int IV1 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			Count = Size / FBlockSize;
			byte[] vectorCopy = FVector;
			
			/* blockToUInts8 modifies "IV0" and "IV1", 
			 * so pass the variable as parameter.
			 */
			
			int[] ivRef0 = new int[1];
			int[] ivRef1 = new int[1];
			
			blockToUInts8(vectorCopy, ivRef0, ivRef1);
			
			IV0 = ivRef0[0];
			IV1 = ivRef1[0];
			
			int last = Count - 1;
			Index = 0;
			if (last >= Index)
			{
				Index--;
				do
				{
					Index++;
					byte[] srcCopy0 = Buffer;
					B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
					byte[] srcCopy1 = Buffer;
					B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
					C0 = B0;
					C1 = B1;

					int[] blockRef0 = new int[1];
					blockRef0[0] = B0;
					int[] blockRef1 = new int[1];
					blockRef1[0] = B1;
					decryptBlock8(blockRef0, blockRef1);
					B0 = blockRef0[0];
					B1 = blockRef1[0];
					
					B0 = B0 ^ IV0;
					B1 = B1 ^ IV1;
					IV0 = C0;
					IV1 = C1;
					OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
					OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
					OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
					OutIndex += 8;
					InIndex += 8;
				}
				while (last > Index);
			}
			uIntsToBlock8(IV0, IV1, FVector);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	/**
	 * CBC decryption for 16-byte blocks with the same saving, XOR and FVector write-back as
	 * internalDecryptCBC8.
	 */
	protected void internalDecryptCBC16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0;
			int Count = 0;
			int C0 = 0;
			int C1 = 0;
			int C2 = 0;
			int C3 = 0;
			int B0 = 0;
			int B1 = 0;
			int B2 = 0;
			int B3 = 0;
			int IV0 = 0;
			int IV1 = 0;
			int IV2 = 0;
			int IV3 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			Count = Size / FBlockSize;
			 byte[] vectorCopy = FVector;
			
			/* blockToUints16 modifies "IV0" to "IV3", 
			 * so pass the variables as parameters.
			 */
			
			int[] ivRef0 = new int[1];
			int[] ivRef1 = new int[1];
			int[] ivRef2 = new int[1];
			int[] ivRef3 = new int[1];
			
			blockToUints16(vectorCopy, ivRef0, ivRef1, ivRef2, ivRef3);
			
			IV0 = ivRef0[0];
			IV1 = ivRef1[0];
			IV2 = ivRef2[0];
			IV3 = ivRef3[0];
			
			int last = Count - 1;
			Index = 0;
			if (last >= Index)
			{
				Index--;
				do
				{
					Index++;
					byte[] srcCopy0 = Buffer;
					B0 = (0xFF & srcCopy0[InIndex]) | (0xFF & srcCopy0[InIndex + 1]) << 8 | (0xff & srcCopy0[InIndex + 2]) << 16 | (0xFF & srcCopy0[InIndex + 3]) << 24;
					byte[] srcCopy1 = Buffer;
					B1 = (0xFF & srcCopy1[InIndex + 4]) | (0xFF & srcCopy1[InIndex + 5]) << 8 | (0xFF & srcCopy1[InIndex + 6]) << 16 | (0xFF & srcCopy1[InIndex + 7]) << 24;
					byte[] srcCopy2 = Buffer;
					B2 = (0xFF & srcCopy2[InIndex + 8]) | (0xFF & srcCopy2[InIndex + 9]) << 8 | (0xFF & srcCopy2[InIndex + 10]) << 16 | (0xFF & srcCopy2[InIndex + 11]) << 24;
					byte[] srcCopy3 = Buffer;
					B3 = (0xFF & srcCopy3[InIndex + 12]) | (0xFF & srcCopy3[InIndex + 13]) << 8 | (0xFF & srcCopy3[InIndex + 14]) << 16 | (0xFF & srcCopy3[InIndex + 15]) << 24;
					C0 = B0;
					C1 = B1;
					C2 = B2;
					C3 = B3;

					int[] blockRef0 = new int[1];
					blockRef0[0] = B0;
					int[] blockRef1 = new int[1];
					blockRef1[0] = B1;
					int[] blockRef2 = new int[1];
					blockRef2[0] = B2;
					int[] blockRef3 = new int[1];
					blockRef3[0] = B3;
					decryptBlock16(blockRef0, blockRef1, blockRef2, blockRef3);
					B0 = blockRef0[0];
					B1 = blockRef1[0];
					B2 = blockRef2[0];
					B3 = blockRef3[0];
					
					B0 = B0 ^ IV0;
					B1 = B1 ^ IV1;
					B2 = B2 ^ IV2;
					B3 = B3 ^ IV3;
					IV0 = C0;
					IV1 = C1;
					IV2 = C2;
					IV3 = C3;
					OutBuffer[0][OutIndex] = (byte)(B0 & 0xFF);
					OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 4] = (byte)(B1 & 0xFF);
					OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 8] = (byte)(B2 & 0xFF);
					OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24) & 0xFF);
					OutBuffer[0][OutIndex + 12] = (byte)(B3 & 0xFF);
					OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8) & 0xFF);
					OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16) & 0xFF);
					OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24) & 0xFF);
					OutIndex += 16;
					InIndex += 16;
				}
				while (last > Index);
			}
			uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

  /*
   * CFB8 decryption for 8- and 16-byte block ciphers, and GCM decryption.
   */
	protected void internalDecryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		// Mirrors internalEncryptCFB88, except that the ciphertext fed back into FVector comes
		// from the input Buffer, because here the input is the ciphertext.
		try
		{
			int Index = 0, Count = 0, B0 = 0, B1 = 0, IV0 = 0, IV1 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}// if
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft)
			{
				Count = (int)SBUtils.min((long)FBytesLeft, (long)Size);
				for (Index = 0; Index <= Count - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Count - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Count] & 0xFF);
				}// for
				for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Count - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// if
			{
				int[] tmp0 = new int[1];
				int[] _ref0 = tmp0;
				int[] tmp1 = new int[1];
				int[] _ref1 = tmp1;
				blockToUInts8(FVector, _ref0, _ref1);
				IV0 = _ref0[0];
				IV1 = _ref1[0];
			}
			Count = Size / FBlockSize;
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					encryptBlock8(tmp0, tmp1);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
				}
				B0 = ((Buffer[InIndex + 0] & 0xFF) | ((Buffer[InIndex + 1] & 0xFF)<<8) | ((Buffer[InIndex + 2] & 0xFF)<<16) | ((Buffer[InIndex + 3] & 0xFF)<<24));
				B1 = ((Buffer[InIndex + 4] & 0xFF) | ((Buffer[InIndex + 5] & 0xFF)<<8) | ((Buffer[InIndex + 6] & 0xFF)<<16) | ((Buffer[InIndex + 7] & 0xFF)<<24));
				// The decryption feedback is the ciphertext B0/B1 itself, restored into IV0/IV1
				// once the plaintext is written.
				IV0 ^= B0;
				IV1 ^= B1;
				OutBuffer[0][OutIndex + 0] = (byte)(IV0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)(((int)((long)IV0 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)(((int)((long)IV0 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)(((int)((long)IV0 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(IV1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)(((int)((long)IV1 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)(((int)((long)IV1 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)(((int)((long)IV1 >>> 24)) & 0xFF);
				IV0 = B0;
				IV1 = B1;
				InIndex += 8;
				OutIndex += 8;
			}// for
			Size -= Count * FBlockSize;
			if (Size <= 0)
			{
				uIntsToBlock8(IV0, IV1, FVector);
			}// if
			else
			{
				// trailing partial block: keep the unused keystream in FVector
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					encryptBlock8(tmp0, tmp1);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
				}
				uIntsToBlock8(IV0, IV1, FVector);
				for (Index = 0; Index <= Size - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Size - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Size] & 0xFF);
				}// for
				for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Size - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Size;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// else
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * CFB decryption for 16-byte blocks with the same window handling as internalDecryptCFB88.
	 */
	protected void internalDecryptCFB816(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		try
		{
			int Index = 0, Count = 0, B0 = 0, B1 = 0, B2 = 0, B3 = 0, IV0 = 0, IV1 = 0, IV2 = 0, IV3 = 0;
			if ((FVector != null ? FVector.length : 0) != FBlockSize)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}// if
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft)
			{
				Count = (int)SBUtils.min((long)FBytesLeft, (long)Size);
				for (Index = 0; Index <= Count - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Count - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Count] & 0xFF);
				}// for
				for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Count - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// if
			{
				int[] tmp0 = new int[1];
				int[] _ref0 = tmp0;
				int[] tmp1 = new int[1];
				int[] _ref1 = tmp1;
				int[] tmp2 = new int[1];
				int[] _ref2 = tmp2;
				int[] tmp3 = new int[1];
				int[] _ref3 = tmp3;
				blockToUints16(FVector, _ref0, _ref1, _ref2, _ref3);
				IV0 = _ref0[0];
				IV1 = _ref1[0];
				IV2 = _ref2[0];
				IV3 = _ref3[0];
			}
			Count = Size / FBlockSize;
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				B0 = ((Buffer[InIndex + 0] & 0xFF) | ((Buffer[InIndex + 1] & 0xFF)<<8) | ((Buffer[InIndex + 2] & 0xFF)<<16) | ((Buffer[InIndex + 3] & 0xFF)<<24));
				B1 = ((Buffer[InIndex + 4] & 0xFF) | ((Buffer[InIndex + 5] & 0xFF)<<8) | ((Buffer[InIndex + 6] & 0xFF)<<16) | ((Buffer[InIndex + 7] & 0xFF)<<24));
				B2 = ((Buffer[InIndex + 8] & 0xFF) | ((Buffer[InIndex + 9] & 0xFF)<<8) | ((Buffer[InIndex + 10] & 0xFF)<<16) | ((Buffer[InIndex + 11] & 0xFF)<<24));
				B3 = ((Buffer[InIndex + 12] & 0xFF) | ((Buffer[InIndex + 13] & 0xFF)<<8) | ((Buffer[InIndex + 14] & 0xFF)<<16) | ((Buffer[InIndex + 15] & 0xFF)<<24));
				IV0 ^= B0;
				IV1 ^= B1;
				IV2 ^= B2;
				IV3 ^= B3;
				OutBuffer[0][OutIndex + 0] = (byte)(IV0 & 0xFF);
				OutBuffer[0][OutIndex + 1] = (byte)(((int)((long)IV0 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 2] = (byte)(((int)((long)IV0 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 3] = (byte)(((int)((long)IV0 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 4] = (byte)(IV1 & 0xFF);
				OutBuffer[0][OutIndex + 5] = (byte)(((int)((long)IV1 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 6] = (byte)(((int)((long)IV1 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 7] = (byte)(((int)((long)IV1 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 8] = (byte)(IV2 & 0xFF);
				OutBuffer[0][OutIndex + 9] = (byte)(((int)((long)IV2 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 10] = (byte)(((int)((long)IV2 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 11] = (byte)(((int)((long)IV2 >>> 24)) & 0xFF);
				OutBuffer[0][OutIndex + 12] = (byte)(IV3 & 0xFF);
				OutBuffer[0][OutIndex + 13] = (byte)(((int)((long)IV3 >>> 8)) & 0xFF);
				OutBuffer[0][OutIndex + 14] = (byte)(((int)((long)IV3 >>> 16)) & 0xFF);
				OutBuffer[0][OutIndex + 15] = (byte)(((int)((long)IV3 >>> 24)) & 0xFF);
				IV0 = B0;
				IV1 = B1;
				IV2 = B2;
				IV3 = B3;
				InIndex += 16;
				OutIndex += 16;
			}// for
			Size -= Count * FBlockSize;
			if (Size <= 0)
			{
				uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
			}// if
			else
			{
				// trailing partial block: keep the unused keystream in FVector
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
				for (Index = 0; Index <= Size - 1; Index ++)
				{
					OutBuffer[0][OutIndex + Index] = (byte)((FVector[Index] & 0xFF) ^ (Buffer[InIndex + Index] & 0xFF));
				}// for
				for (Index = 0; Index <= FBlockSize - Size - 1; Index ++)
				{
					FVector[Index] = (byte)(FVector[Index + Size] & 0xFF);
				}// for
				for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index ++)
				{
					FVector[Index] = (byte)(Buffer[InIndex + Index + Size - FBlockSize] & 0xFF);
				}// for
				FBytesLeft -= Size;
				if (FBytesLeft == 0)
				{
					FBytesLeft = FBlockSize;
				}// if
			}// else
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * GCM decryption of whole 16-byte blocks: each ciphertext block is hashed before the keystream
	 * XOR, since GHASH covers the ciphertext in both directions, and the counter then advances as
	 * in internalEncryptGCM. In the associated-data phase blocks are only hashed.
	 */
	protected void internalDecryptGCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		byte[] Block = new byte[0];
		int Index = 0, Count = 0, OIndex = 0, IV0 = 0, IV1 = 0, IV2 = 0, IV3 = 0;
		Count = Size / FBlockSize;
		Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		if (!FAssociatedData)
		{
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				// The block is copied out first because ghashUpdate reads its argument from index
				// 0.
				SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
				ghashUpdate(Block);
				IV0 = FGCMCtx.IV0;
				IV1 = FGCMCtx.IV1;
				IV2 = FGCMCtx.IV2;
				IV3 = FGCMCtx.IV3;
				{
					int[] tmp0 = new int[1];
					tmp0[0] = IV0;
					int[] tmp1 = new int[1];
					tmp1[0] = IV1;
					int[] tmp2 = new int[1];
					tmp2[0] = IV2;
					int[] tmp3 = new int[1];
					tmp3[0] = IV3;
					encryptBlock16(tmp0, tmp1, tmp2, tmp3);
					IV0 = tmp0[0];
					IV1 = tmp1[0];
					IV2 = tmp2[0];
					IV3 = tmp3[0];
				}
				uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex ++)
				{
					OutBuffer[0][OutIndex + OIndex] = (byte)((Buffer[InIndex + OIndex] & 0xFF) ^ (Block[OIndex] & 0xFF));
				}// for
				OutIndex += FBlockSize;
				InIndex += FBlockSize;
				// increment the big-endian counter word
				FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
			}// for
		}// if
		else
		{
			for (Index = 0; Index <= Count - 1; Index ++)
			{
				SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
				ghashUpdate(Block);
				// Advances by 16, the only block size this routine is bound for.
				InIndex += 16;
			}// for
		}// else
		final byte[][] holder = new byte[1][];
		system.fpc_initialize_array_dynarr(holder, 0);
		holder[0] = Block;
		SBUtils.releaseArray(holder);
		Block = holder[0];
	}


	/**
	 * Called by decryptUpdate for stream ciphers with the whole input: Size bytes of Buffer from
	 * Index go to OutBuffer[0] from OutIndex.
	 */
	protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
		
	}
	
	/**
	 * Called by encryptUpdate for stream ciphers with the same arguments as decryptStreamBlock.
	 */
	protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size)
	{
	}
	
	/**
	 * CCM decryption of whole blocks. In the payload phase the counter block in FVector is
	 * encrypted for the keystream, the plaintext is written out, and the plaintext XOR FAEADY is
	 * encrypted into the new MAC; in the associated-data phase blocks only update the MAC. The MAC
	 * covers plaintext, so it is updated after decryption here but before encryption in
	 * internalEncryptCCM.
	 */
	protected void internalDecryptCCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
	{
		byte[] Block = new byte[0];
		int Index = 0;
		int Count = 0;
		int OIndex = 0;
		int IV0 = 0;
		int IV1 = 0;
		int IV2 = 0;
		int IV3 = 0;
		
		Count = Size / FBlockSize;
		Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		if (!FAssociatedData)
		{
			// payload: decrypt in counter mode and feed the plaintext into the CBC-MAC
			for (Index = 0; Index <= Count - 1; Index++)
			{
				int[] V0 = new int[1];
				int[] V1 = new int[1];
				int[] V2 = new int[1];
				int[] V3 = new int[1];
				blockToUints16(FVector, V0, V1, V2, V3);
				encryptBlock16(V0, V1, V2, V3);
				IV0 = V0[0];
				IV1 = V1[0];
				IV2 = V2[0];
				IV3 = V3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
				{
					// Block holds the keystream; each byte is used for the output and then
					// replaced by the plaintext XOR the MAC, ready for the next MAC step.
					OutBuffer[0][OutIndex + OIndex] = (byte)((int)Buffer[InIndex + OIndex] & 0xff ^ (int)Block[OIndex] & 0xff);
					Block[OIndex] = (byte)((int)OutBuffer[0][OutIndex + OIndex] & 0xff ^ (int)FAEADY[OIndex] & 0xff);
				}
				InIndex += FBlockSize;
				OutIndex += FBlockSize;
				int[] M0 = new int[1];
				int[] M1 = new int[1];
				int[] M2 = new int[1];
				int[] M3 = new int[1];
				blockToUints16(Block, M0, M1, M2, M3);
				encryptBlock16(M0, M1, M2, M3);
				IV0 = M0[0];
				IV1 = M1[0];
				IV2 = M2[0];
				IV3 = M3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, FAEADY);
				byte[][] ref = new byte[1][];
				system.fpc_initialize_array_dynarr(ref, 0);
				ref[0] = FVector;
				byte[][] VectorRef = new byte[1][];
				system.fpc_initialize_array_dynarr(VectorRef, 0);
				VectorRef[0] = FVector;
				SBCryptoProvBuiltInSym.ccmInc24(ref, VectorRef);
				FVector = ref[0];
				FVector = VectorRef[0];
			}
		}
		else
		{
			// associated data: only absorbed into the CBC-MAC
			for (Index = 0; Index <= Count - 1; Index++)
			{
				for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
					Block[OIndex] = (byte)((int)Buffer[InIndex + OIndex] & 0xff ^ (int)FAEADY[OIndex] & 0xff);
				int[] M0 = new int[1];
				int[] M1 = new int[1];
				int[] M2 = new int[1];
				int[] M3 = new int[1];
				blockToUints16(Block, M0, M1, M2, M3);
				InIndex += FBlockSize;
				encryptBlock16(M0, M1, M2, M3);
				IV0 = M0[0];
				IV1 = M1[0];
				IV2 = M2[0];
				IV3 = M3[0];
				uIntsToBlock16(IV0, IV1, IV2, IV3, FAEADY);
			}
		}
		SBUtils.releaseArray(new byte[][]{Block});
	}

	/**
	 * Prepares the schedule encryptBlock8 and encryptBlock16 use; both initialize methods call it
	 * before the mode routine is bound, since GCM and CCM setup encrypt blocks at once.
	 */
	protected void expandKeyForEncryption()
	{
	}
	
	/**
	 * Prepares the schedule decryptBlock8 and decryptBlock16 use; initializeDecryption calls it
	 * only for modes 1 and 2.
	 */
	protected void expandKeyForDecryption()
	{
	}
	
	/**
	 * Sets up GCM: encrypts the zero block to get H, builds the hash table, derives the initial
	 * counter from the nonce, sets the first payload counter one above it, clears the byte counts
	 * and starts in the associated-data phase. Needs 16-byte blocks and an expanded key.
	 */
	protected void initializeGCM()
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			int i = 0;
			int L = 0;
			
			if (FBlockSize == 16)
			{
				try
				{
					FGCMCtx.H0 = 0;
					FGCMCtx.H1 = 0;
					FGCMCtx.Y0 = 0;
					FGCMCtx.Y1 = 0;
					long H0[] = new long[1];
					long H1[] = new long[1];
					H0[0] = FGCMCtx.H0;
					H1[0] = FGCMCtx.H1;
					encryptBlock(H0, H1);
					FGCMCtx.H0 = H0[0];
					FGCMCtx.H1 = H1[0];
					// The encrypted block comes back as two longs in the little-endian word
					// layout; each half goes through swapInt64 to match the big-endian values
					// ghashInit and ghashUpdate work on.
					FGCMCtx.H0 = SBUtils.swapInt64(FGCMCtx.H0);
					FGCMCtx.H1 = SBUtils.swapInt64(FGCMCtx.H1);
					ghashInit();
					if ((FNonce != null ? FNonce.length : 0) != 12)
					{
						// nonce of non-standard length: the initial counter is GHASH of the padded nonce and its bit length
						L = (FNonce != null ? FNonce.length : 0) + 15 >>> 4 << 4;
						TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[L + 16], false, true);
						SBUtils.sbMove(FNonce, 0, TmpBuf, 0, FNonce != null ? FNonce.length : 0);
						for (i = (FNonce != null ? FNonce.length : 0); i <= L + 16 - 1; i++)
							TmpBuf[i] = 0;
						// The bit length is written from the last byte backward, one byte per
						// pass, until no bits remain.
						L = (TmpBuf != null ? TmpBuf.length : 0) - 1;
						i = (FNonce != null ? FNonce.length : 0) << 3;
						while (i > 0)
						{
							TmpBuf[L] = (byte)(i & 0xFF & 0xff);
							L = L - 1;
							i = i >>> 8;
						}
						
						for (i = 0; i <= (TmpBuf != null ? TmpBuf.length : 0) - 1; i += 16)
						{
							ghashUpdate(SBUtils.subArray(TmpBuf, i, 16));
						}
						// The hash accumulator was used to derive the counter, so Y is cleared
						// before real data is hashed.
						FGCMCtx.Ctr0 = FGCMCtx.Y0;
						FGCMCtx.Ctr1 = FGCMCtx.Y1;
						FGCMCtx.Y0 = 0;
						FGCMCtx.Y1 = 0;
					}
					else
					{
						FGCMCtx.Ctr0 = SBUtils.getInt64BEFromByteArray(FNonce, 0);
						// A 12-byte nonce becomes the counter directly: the nonce bytes followed
						// by a big-endian 32-bit 1.
						FGCMCtx.Ctr1 = (long)(FNonce[8] & 0xff) << 56 | (long)(FNonce[9] & 0xff) << 48 | (long)(FNonce[10] & 0xff) << 40 | (long)(FNonce[11] & 0xff) << 32 | (long)1;
					}
					// The counter is split into four words in the little-endian layout
					// encryptBlock16 expects; Ctr0/Ctr1 keep the original value for the tag.
					FGCMCtx.IV0 = SBUtils.swapUInt32((int)(FGCMCtx.Ctr0 >>> 32));
					FGCMCtx.IV1 = SBUtils.swapUInt32((int)FGCMCtx.Ctr0 & 0xffffffff);
					FGCMCtx.IV2 = SBUtils.swapUInt32((int)(FGCMCtx.Ctr1 >>> 32));
					FGCMCtx.IV3 = SBUtils.swapUInt32((int)FGCMCtx.Ctr1 & 0xffffffff);
					// The payload starts one above the initial counter: IV3 is swapped to a
					// number, incremented and swapped back, e.g. a last word 00 00 00 01 becomes
					// 00 00 00 02.
					FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
					FGCMCtx.ASize = 0;
					FGCMCtx.PSize = 0;
					// Input after initialization is treated as associated data until
					// setAssociatedData(false).
					FAssociatedData = true;
				}
				finally
				{
					SBUtils.releaseArray(new byte[][]{TmpBuf});
				}
			}
			else
				throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Sets up CCM from the nonce, tag size, payload size and associated-data size, which must all
	 * be set beforehand. It builds the first MAC block B0 and encrypts it into FAEADY, puts the
	 * associated-data length prefix in FTail, and builds counter block 0 in FAEADCtr0 and the
	 * payload counter in FVector.
	 */
	protected void initializeCCM()
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			int i = 0;
			int Q = 0;
			
			try
			{
				if (FBlockSize != 16)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				Q = FNonce != null ? FNonce.length : 0;
				// The nonce takes Q bytes and the payload length the remaining 15 - Q bytes of the
				// block, which limits Q to 7..13.
				if ((Q < 7) || (Q > 13))
					throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				// The tag size must belong to the set this string describes; any other value
				// raises the invalid-property error.
				if (!system.fpc_bitset_from_string("\u0aaa\u8000").contains(FTagSize))
					throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
				// (15 - Q) << 3 is the bit capacity of the length field, e.g. 16 bits for a
				// 13-byte nonce; a payload size whose bitCount exceeds it is refused.
				if (15 - Q << 3 < SBCryptoProvBuiltInSym.bitCount(FPayloadSize))
					throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");
				FAEADASize = 0;
				FAEADPSize = 0;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
				// Flags byte: (FTagSize - 2) << 2 in bits 2 to 5 and 14 - Q in bits 0 to 2; e.g. a
				// 16-byte tag and 12-byte nonce give 56 | 2 = 0x3A, and 0x40 is added below when
				// associated data is declared.
				TmpBuf[0] = (byte)(((FTagSize - 2 << 2 | 14 - Q) & 0xFF));
				for (i = 0; i <= Q - 1; i++)
					TmpBuf[i + 1] = (byte)((int)FNonce[i] & 0xff);
				// The payload size fills bytes Q + 1 to 15 big-endian: byte i takes bits from (15
				// - i) * 8 upward, so byte 15 holds the lowest byte.
				for (i = Q + 1; i <= 15; i++)
					TmpBuf[i] = (byte)(((int)(FPayloadSize >>> (15 - (int)i << 3)) & 0xFF));
				if (FAssociatedDataSize <= 0)
					FAssociatedData = false;
				else
				{
					TmpBuf[0] = (byte)(TmpBuf[0] & 0xff | 0x40);
					FAssociatedData = true;
					// The associated-data length prefix goes into FTail so the update methods
					// process it in front of the first associated data: two bytes below 0xFF00, FF
					// FE plus four bytes up to 0xFFFFFFFF, FF FF plus eight bytes beyond.
					if (FAssociatedDataSize >= 0xFF00)
						if (FAssociatedDataSize > 0xFFFFFFFFL)
						{
							FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[10], false, true);
							FTail[0] = (byte)0xFF;
							FTail[1] = (byte)0xFF;
							long ADSize64 = FAssociatedDataSize;
							byte[][] TailRef = new byte[1][];
							system.fpc_initialize_array_dynarr(TailRef, 0);
							TailRef[0] = FTail;
							SBUtils.getBytes64(ADSize64, TailRef, 2);
							FTail = TailRef[0];
						}
						else
						{
							FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[6], false, true);
							FTail[0] = (byte)0xFF;
							FTail[1] = (byte)0xFE;
							int ADSize32 = (int)FAssociatedDataSize;
							byte[][] TailRef = new byte[1][];
							system.fpc_initialize_array_dynarr(TailRef, 0);
							TailRef[0] = FTail;
							SBUtils.getBytes32(ADSize32, TailRef, 2);
							FTail = TailRef[0];
						}
					else
					{
						FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[2], false, true);
						short ADSize16 = (short)((int)FAssociatedDataSize & 0xFFFF);
						byte[][] TailRef = new byte[1][];
						system.fpc_initialize_array_dynarr(TailRef, 0);
						TailRef[0] = FTail;
						SBUtils.getBytes16(ADSize16, TailRef, 0);
						FTail = TailRef[0];
					}
				}
				// FAEADY is sized to 16 before encryptBlockArr writes the encrypted B0 into it,
				// starting the CBC-MAC.
				FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
				byte[][] AEADYRef = new byte[1][];
				system.fpc_initialize_array_dynarr(AEADYRef, 0);
				AEADYRef[0] = FAEADY;
				encryptBlockArr(TmpBuf, AEADYRef);
				FAEADY = AEADYRef[0];
				FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);
				// Counter block 0 keeps only the low three bits of the flags, the 14 - Q field,
				// followed by the nonce and a zero counter.
				FAEADCtr0[0] = (byte)((int)TmpBuf[0] & 0xff & 7);
				for (i = 0; i <= Q - 1; i++)
					FAEADCtr0[i + 1] = (byte)((int)FNonce[i] & 0xff);
				for (i = Q + 1; i <= 15; i++)
					FAEADCtr0[i] = 0;
				// FVector is sized to 16 before ccmInc24 receives it together with counter block
				// 0; the payload loops read their counter block from it.
				FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
				byte[][] Ctr0Ref = new byte[1][];
				system.fpc_initialize_array_dynarr(Ctr0Ref, 0);
				Ctr0Ref[0] = FAEADCtr0;
				byte[][] VectorRef = new byte[1][];
				system.fpc_initialize_array_dynarr(VectorRef, 0);
				VectorRef[0] = FVector;
				SBCryptoProvBuiltInSym.ccmInc24(Ctr0Ref, VectorRef);
				FAEADCtr0 = Ctr0Ref[0];
				FVector = VectorRef[0];
			}
			finally
			{
				SBUtils.releaseArray(new byte[][]{TmpBuf});
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	
	/**
	 * Base answer for the class-level lookup: no algorithm ID is recognised here.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID, int MacAlgID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, byte[] AlgOID) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	/**
	 * Base answer false, so getIsStreamCipher reports a block cipher unless the runtime class
	 * answers otherwise.
	 */
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference) 
	{
		boolean result = false;
		
		result = false;
		return result;
	}
	
	/**
	 * Asks the object's runtime class through streamCipher, so the answer comes from that class's
	 * streamCipher__fpcvirtualclassmethod__.
	 */
	public boolean getIsStreamCipher()
	{
		boolean result = streamCipher((Class<? extends TElBuiltInSymmetricCrypto>) this.getClass());
		return result;
	}
	
	/**
	 * Base answer: zero key and block lengths, written into the first elements of KeyLen and
	 * BlockLen.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, int AlgID, int[] KeyLen, int[] BlockLen) 
	{
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class <? extends TElBuiltInSymmetricCrypto> __fpcvirtualclassreference, byte[] OID, int[] KeyLen, int[] BlockLen) 
	{
		KeyLen[0] = 0;
		BlockLen[0] = 0;
	}
	
	/**
	 * Creates the helper objects and then raises the unsupported-algorithm error with AlgID in the
	 * message, since no algorithm ID is mapped here.
	 */
	public TElBuiltInSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			FGCMCtx = new TSBGCMContext();
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FOnProgress = new TSBProgressEvent();
			
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Same as the ID constructor, with the OID converted to text for the message.
	 */
	public TElBuiltInSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			FGCMCtx = new TSBGCMContext();
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
			FOnProgress = new TSBProgressEvent();
			
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

    /**
     * Sets up an instance without a key: a block cipher gets the requested mode, with ordinal 0
     * replaced by CBC, and a block size of 0 that setKeyMaterial later takes from the IV; a stream
     * cipher gets cmDefault and a block size of 1.
     */
    public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super();
        this.FGCMCtx = new TSBGCMContext();
        this.FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
        this.FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
        this.FOnProgress = new TSBProgressEvent();
        if (!getIsStreamCipher())
        {
            // the default mode of a block cipher is CBC
            if (Mode.fpcOrdinal() == 0)
            {
                Mode = TSBBuiltInSymmetricCryptoMode.cmCBC;
            }
            this.FMode = Mode;
            this.FBlockSize = 0;
        }
        else
        {
            this.FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
            this.FBlockSize = 1;
        }
        this.FAssociatedData = false;
        // FTagSize takes the block size as set just above, 0 or 1; setKeyMaterial does not change
        // it, so AEAD callers set it through setTagSize.
        this.FTagSize = this.FBlockSize;
        this.FKeyMaterial = null;
        this.FOID = SBUtils.emptyArray();
        this.FKeySize = 0;
        this.FCTRLittleEndian = false;
        this.FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
    }

    /**
     * Releases every buffer through releaseArray using one reused holder, storing back whatever
     * the holder then contains, and drops the key reference before the inherited Destroy.
     */
    @Override
    public void Destroy()
    {
        byte[][] arrayRef = new byte[1][];
        arrayRef[0] = FNonce;
        SBUtils.releaseArray(arrayRef);
        FNonce = arrayRef[0];
        arrayRef[0] = FGCMH;
        SBUtils.releaseArray(arrayRef);
        FGCMH = arrayRef[0];
        arrayRef[0] = FAEADY;
        SBUtils.releaseArray(arrayRef);
        FAEADY = arrayRef[0];
        arrayRef[0] = FAEADCtr0;
        SBUtils.releaseArray(arrayRef);
        FAEADCtr0 = arrayRef[0];
        arrayRef[0] = FVector;
        SBUtils.releaseArray(arrayRef);
        FVector = arrayRef[0];
        arrayRef[0] = FTail;
        SBUtils.releaseArray(arrayRef);
        FTail = arrayRef[0];
        arrayRef[0] = FPadBytes;
        SBUtils.releaseArray(arrayRef);
        FPadBytes = arrayRef[0];
        arrayRef[0] = FOID;
        SBUtils.releaseArray(arrayRef);
        FOID = arrayRef[0];
        FKeyMaterial = null;
        super.Destroy();
    }

    /**
     * Prepares an encryption run: copies the key's IV into FVector, empties the tail, marks CTR
     * and CFB as having no pending keystream, expands the key and binds the mode routine. It must
     * follow setKeyMaterial and, in modes 5 and 6, the nonce and size setters, because
     * internalEncryptInit sets up GCM or CCM from them.
     */
    public void initializeEncryption()
    {
        byte[] iv = FKeyMaterial.getIV();
        FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[iv != null? iv.length : 0], false, true);
        if ((FVector != null? FVector.length : 0) > 0)
        {
            SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector != null? FVector.length : 0);
        }
        FTail = new byte[0];
        // FBytesLeft equal to the block size means no keystream is pending, so the first call
        // starts a fresh block.
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
            FBytesLeft = FBlockSize;
        }
        // The key is expanded before internalEncryptInit because GCM and CCM setup encrypt blocks
        // right away.
        expandKeyForEncryption();
        internalEncryptInit();
        // setAssociatedData reads this to choose the encryption routine for its flush.
        FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
    }

    /**
     * Same preparation for decryption; it also empties FPadBytes, which is how decryptUpdate knows
     * no block has been held back yet.
     */
    public void initializeDecryption()
    {
        byte[] iv = FKeyMaterial.getIV();
        FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[iv != null? iv.length : 0], false, true);
        if ((FVector != null? FVector.length : 0) > 0)
        {
            SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector != null? FVector.length : 0);
        }
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
            FBytesLeft = FBlockSize;
        }
        FTail = new byte[0];
        FPadBytes = new byte[0];
        // only modes 1 and 2 run the cipher backwards; the others decrypt with the encryption key
        if (FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1)
        {
            expandKeyForDecryption();
        }
        else
        {
            expandKeyForEncryption();
        }
        internalDecryptInit();
        FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
    }

    /**
     * One-shot encryption. With an empty OutBuffer[0] or a zero OutSize it only reports the bound
     * from estimatedOutputSize, with 1 in place of 0; otherwise it checks the bound, initializes,
     * feeds the input to encryptUpdate in 65536-byte chunks with progress reports, finalizes and
     * sets OutSize to the total written.
     */
    public final void encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
    {
        try 
        {
            int EstimatedSize;
            // ECB and CBC without padding accept only whole blocks, e.g. 20 bytes for a 16-byte
            // cipher are refused.
            if (!getIsStreamCipher() && (InSize % FBlockSize != 0))
            {
                if ((FPadding.fpcOrdinal() == 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                {
                    throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                }
            }
            // Decide output size
            EstimatedSize = estimatedOutputSize(InSize, true);
            if (((OutBuffer[0] != null? OutBuffer[0].length : 0) != 0) && (OutSize[0] != 0))
            {
                // user has decided to provide the buffer, chek the bounds
                if (OutSize[0] < EstimatedSize)
                {
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                }
                else
                {
                    // everything is fine. Continue
                    initializeEncryption();
                    int PtrIn;
                    int PtrOut;
                    PtrIn = InIndex;
                    PtrOut = OutIndex;
                    int Cnt;
                    int _Count;
                    int _TotalIn;
                    _TotalIn = InSize;
                    while (InSize > 0)
                    {
                        Cnt = (int)SBUtils.min((long)encrypt$$166$CHUNK_SIZE, (long)InSize);
                        // Each chunk is offered the output space still left, which shrinks as
                        // output is written.
                        _Count = OutSize[0];
                        int[] countRef = new int[]{_Count};
                        encryptUpdate(InBuffer, PtrIn, Cnt, OutBuffer, PtrOut, countRef);
                        _Count = countRef[0];
                        PtrIn = PtrIn + Cnt;
                        PtrOut = PtrOut + _Count;
                        InSize = InSize - Cnt;
                        OutSize[0] = OutSize[0] - _Count;
                        if (!doProgress(_TotalIn, _TotalIn - InSize))
                        {
                            throw new EElSymmetricCryptoError(88101, "Interrupted by user");
                        }
                    }
                    // finalizeEncryption writes after the last chunk and reports its own count,
                    // which is added; e.g. 20 bytes with block 16 and padding give 16 from the
                    // chunk and 16 from finalization, 32 in total.
                    finalizeEncryption(OutBuffer, PtrOut, OutSize);
                    PtrOut = PtrOut + OutSize[0];
                    OutSize[0] = PtrOut - OutIndex;
                }
            }
            else
            {
                // no buffer given. Just return the required size
                if (EstimatedSize != 0)
                {
                    OutSize[0] = EstimatedSize;
                }
                else
                {
                    OutSize[0] = 1;
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Encrypts a stream in 16384-byte reads until it ends: each read goes through encryptUpdate
     * into a 16384-byte buffer whose used part is written out, and finalizeEncryption then adds
     * the padding or tag. Output per read stays within 16384 bytes because the pending tail is
     * shorter than one block and output is rounded down to whole blocks.
     */
    public final void encrypt(InputStream InStream, OutputStream OutStream)
    {
        try 
        {
            byte[] Buffer;
            byte[] OutBuffer;
            byte[] Tmp;
            int BytesLeft;
            int Size;
            int OutSize_ = 0;
            Buffer = new byte[0];
            OutBuffer = new byte[0];
            Tmp = new byte[0];
            BytesLeft = 0;
            Size = 0;
            try 
            {
                // Upper bound on bytes to read, rounded down to whole blocks: with 16-byte blocks
                // 2147483647 - 15 = 2147483632.
                BytesLeft = Integer.MAX_VALUE - Integer.MAX_VALUE % FBlockSize;
                if (!getIsStreamCipher() && (BytesLeft % FBlockSize != 0))
                {
                    if ((FPadding.fpcOrdinal() == 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                    {
                        throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                    }
                }
                Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
                initializeEncryption();
                while (BytesLeft > 0)
                {
                    // A read that returns 0 or less stops the loop below.
                    Size = InStream.read(Tmp, 0, (int)SBUtils.min(16384L, (long)BytesLeft));
                    SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
                    if (Size > 0)
                    {
                        BytesLeft = BytesLeft - Size;
                        OutSize_ = 16384;
                        byte[][] outBufferRef = new byte[][]{OutBuffer};
                        int[] outSizeRef = new int[]{OutSize_};
                        encryptUpdate(Buffer, 0, Size, outBufferRef, 0, outSizeRef);
                        OutBuffer = outBufferRef[0];
                        OutSize_ = outSizeRef[0];
                        OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize_);
                    }
                    else
                    {
                        break;
                    }
                }
                OutSize_ = 16384;
                byte[][] outBufferRef = new byte[][]{OutBuffer};
                int[] outSizeRef = new int[]{OutSize_};
                finalizeEncryption(outBufferRef, 0, outSizeRef);
                OutBuffer = outBufferRef[0];
                OutSize_ = outSizeRef[0];
                if (OutSize_ > 0)
                {
                    OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize_);
                }
            }
            finally
            {
                byte[][] arrayRef = new byte[1][];
                arrayRef[0] = Buffer;
                SBUtils.releaseArray(arrayRef);
                Buffer = arrayRef[0];
                arrayRef[0] = OutBuffer;
                SBUtils.releaseArray(arrayRef);
                OutBuffer = arrayRef[0];
                Tmp = new byte[0];
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Encrypts as much input as the mode allows and reports the bytes written in OutSize. Block
     * modes process whole blocks of FTail plus input and keep the remainder in FTail; CTR, CFB and
     * stream ciphers process everything; GCM and CCM also count the bytes for their length checks.
     * With an empty buffer or a zero OutSize only the size is reported and no state changes.
     */
    public final void encryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
    {
        try 
        {
            int EstimatedSize = 0;
            int OldSize = 0;
            int Count = 0;
            int Size = 0;
            int InBufPtr = 0;
            int OutBufPtr = 0;
            // Empty input writes nothing and leaves the tail unchanged.
            if (InSize == 0)
            {
                OutSize[0] = 0;
                return;
            }
            if (getIsStreamCipher() || FMode.fpcOrdinal() == 4 || FMode.fpcOrdinal() == 3)
                EstimatedSize = InSize;
            else if (((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)) && FAssociatedData)
                EstimatedSize = 0;
            else
            {
                // Whole blocks of tail plus input, e.g. tail 5 and input 30 with 16-byte blocks
                // give 35 - 3 = 32; in the associated-data phase of modes 5 and 6 nothing is
                // written, so the bound is 0.
                Count = InSize + (FTail != null? FTail.length : 0);
                EstimatedSize = Count - Count % FBlockSize;
            }
            // Even when no output is expected, as with associated data, a non-empty buffer and a
            // non-zero OutSize are needed for the input to be processed; otherwise the call only
            // reports 1.
            if (((OutBuffer[0] != null? OutBuffer[0].length : 0) != 0) && (OutSize[0] != 0))
            {
                // user has decided to provide the buffer, chek the bounds
                if (OutSize[0] < EstimatedSize)
                {
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                }
                else
                {
                    // Bytes are counted for the phase current at this call, before any processing.
                    if (FMode.fpcOrdinal() == 6)
                    {
                        if (!FAssociatedData)
                            FGCMCtx.PSize = FGCMCtx.PSize + (long)InSize;
                        else
                            FGCMCtx.ASize = FGCMCtx.ASize + (long)InSize;
                    }
                    else if (FMode.fpcOrdinal() == 5)
                    {
                        if (!FAssociatedData)
                            FAEADPSize = FAEADPSize + (long)InSize;
                        else
                            FAEADASize = FAEADASize + (long)InSize;
                    }
                    if (!getIsStreamCipher())
                    {
                        if (FMode.fpcOrdinal() != 4 && FMode.fpcOrdinal() != 3)
                        {
                            // whole blocks are processed now, the remainder is kept in FTail
                            InBufPtr = InIndex;
                            OutBufPtr = OutIndex;
                            OldSize = FTail != null? FTail.length : 0;
                            if (InSize + OldSize >= FBlockSize)
                            {
                                // A partial tail is completed first: e.g. tail 5, input 30, block
                                // 16: 11 input bytes fill it and it is encrypted, then (30 - 11) /
                                // 16 = 1 block follows and the last 3 bytes become the new tail.
                                if (OldSize > 0)
                                {
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                                    Size = FBlockSize - OldSize;
                                    SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, Size);
                                    FInternalEncryptFunction.invoke(FTail, 0, OutBuffer, OutBufPtr, FBlockSize);
                                    InBufPtr = InBufPtr + Size;
                                    OutBufPtr = OutBufPtr + FBlockSize;
                                    Count = (InSize - Size) / FBlockSize;
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize], false, true);
                                    if ((FTail != null? FTail.length : 0) > 0)
                                    {
                                        SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null? FTail.length : 0);
                                    }
                                }
                                else
                                {
                                    // With an empty tail the block count comes from EstimatedSize
                                    // in the payload phase and from InSize in the associated-data
                                    // phase, where EstimatedSize is 0.
                                    if (!FAssociatedData)
                                        Count = EstimatedSize / FBlockSize;
                                    else
                                        Count = InSize / FBlockSize;
                                    // The new tail is copied from after the Count whole blocks
                                    // before those blocks are processed.
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
                                    if ((FTail != null? FTail.length : 0) > 0)
                                    {
                                        SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null? FTail.length : 0);
                                    }
                                }
                            }
                            else
                            {
                                // Not enough for a block: the input is appended to the tail and
                                // nothing is written.
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
                                SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, InSize);
                                Count = 0;
                            }
                            if (Count > 0)
                            {
                                FInternalEncryptFunction.invoke(InBuffer, InBufPtr, OutBuffer, OutBufPtr, Count * FBlockSize);
                            }
                        }
                        else
                        {
                            // CTR and CFB keep their own partial-block state in FBytesLeft, so
                            // they take the input whole.
                            FInternalEncryptFunction.invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
                        }
                    }
                    else
                    {
                        encryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
                    }
                    // EstimatedSize counts exactly the whole blocks written, or all input in CTR,
                    // CFB and stream mode.
                    OutSize[0] = EstimatedSize;
                }
            }
            else
            {
                // no buffer given. Just return the required size
                if (EstimatedSize != 0)
                {
                    OutSize[0] = EstimatedSize;
                }
                else
                {
                    OutSize[0] = 1;
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }


    /*
        Finish encryption: pad the last block or append the authentication tag.
    
        With an empty output buffer or a zero output size only the needed size is returned.
    */
    public void finalizeEncryption(byte[][] outBuffer, int outIndex, int[] outSize)
    {
        try
        {
            byte[] padbytes = new byte[0];
            byte[] tmpBuf = new byte[0];
            byte[] aBuf = new byte[0];
            int i = 0, estSize = 0, sz=0;
            int v0=0, v1=0, v2=0, v3=0;
        
            try
            {
                padbytes = SBUtils.emptyArray();
                if (getIsStreamCipher())
                {
                    outSize[0] = 0;
                }
                else
                    if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
                    {
                        // CTR and CFB have already written every byte; leftover keystream is
                        // dropped with the tail.
                        FTail = new byte[0];
                        outSize[0] = 0;
                    }
                else
                    if ((FMode.fpcOrdinal() != 5) && (FMode.fpcOrdinal() != 6))
                    {
                        if ((FPadding.fpcOrdinal() == 1) || (FPadding.fpcOrdinal() == 2))
                        {
                            // A size query answers one block, the most padding can add, and leaves
                            // the tail as it is.
                            if ((outBuffer[0] != null ? outBuffer[0].length : 0) != 0 && outSize[0] != 0)
                            {
                                // The tail is padded and emptied first, so encryptUpdate sees only
                                // the padded block and encrypts it with the current chaining
                                // state.
                                padbytes = addPadding(FTail, 0, (FTail != null ? FTail.length : 0));
                                FTail = new byte[0];
                                encryptUpdate(padbytes, 0, (padbytes != null ? padbytes.length : 0), outBuffer, outIndex, outSize);
                                FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                            }
                            else
                                outSize[0] = getBlockSize();
                        }
                        else
                        {
                            // Without padding a leftover partial block cannot be encrypted, so it
                            // raises the padding error.
                            if ((FTail != null ? FTail.length : 0) != 0)
                                throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                            outSize[0] = 0;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                    }
                    else 
                        if (FMode.fpcOrdinal() == 5)
                    {
                        // The bytes fed must match the sizes declared before initialization, since
                        // initializeCCM already encoded them into the MAC.
                        if (FAssociatedDataSize != FAEADASize || FPayloadSize != FAEADPSize)
                            throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");
                        if (((outBuffer[0] != null ? outBuffer[0].length : 0) != 0) && (outSize[0] != 0))
                        {
                            // A partial last block is zero-padded and run through the CCM routine,
                            // which MACs the padded plaintext and encrypts it; only the first sz
                            // ciphertext bytes are output.
                            if ((FTail != null ? FTail.length : 0) > 0)
                            {
                                sz = (FTail != null ? FTail.length : 0);
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
                                tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                                for (i = sz; i <= FBlockSize - 1; i++)
                                    FTail[i] = 0;
                                byte[][] tmpRef = new byte[][]{tmpBuf};
                                FInternalEncryptFunction.invoke(FTail, 0, tmpRef, 0, FBlockSize);
                                tmpBuf = tmpRef[0];
                                if (!FAssociatedData)
                                    SBUtils.sbMove(tmpBuf, 0, outBuffer[0], outIndex, sz);
                                else
                                    sz = 0;
                            }
                            tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                            byte[][] ctrRef = new byte[][]{tmpBuf};
                            // The tag is the encrypted counter block 0 XOR the final MAC,
                            // truncated to FTagSize bytes and written right after the ciphertext.
                            encryptBlockArr(FAEADCtr0, ctrRef);
                            tmpBuf = ctrRef[0];
                            
                            for (i = 0; i <= 15; i++)
                                FAEADY[i] = (byte)((tmpBuf[i] & 0xff) ^ (FAEADY[i] & 0xff));
                            SBUtils.sbMove(FAEADY, 0, outBuffer[0], outIndex + sz, FTagSize);
                            outSize[0] = sz + FTagSize;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                        else
                        {
                            // A size query answers the tag size plus, in the payload phase, the
                            // pending tail bytes, with 1 in place of 0.
                            estSize = FTagSize;
                            if (!FAssociatedData)
                                estSize += (FTail != null ? FTail.length : 0);
                            if (estSize != 0)
                                outSize[0] = estSize;
                            else
                                outSize[0] = 1;
                        }
                    }
                    else 
                    {
                        if (((outBuffer[0] != null ? outBuffer[0].length : 0) != 0) && (outSize[0] != 0))
                        {
                            if ((FTail != null ? FTail.length : 0) > 0)
                            {
                                sz = (FTail != null ? FTail.length : 0);
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
                                tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                                for (i = sz; i <= 15; i++)
                                    FTail[i] = 0;
                                // The last partial block uses the keystream of the current
                                // counter; after the ciphertext is copied out, bytes past sz are
                                // zeroed again so the hash sees the zero-padded ciphertext.
                                if (!FAssociatedData)
                                {
                                    // encrypt the current counter block to get the key stream for the last partial block
                                    v0 = FGCMCtx.IV0;
                                    v1 = FGCMCtx.IV1;
                                    v2 = FGCMCtx.IV2;
                                    v3 = FGCMCtx.IV3;
                                    int[] r0 = new int[]{v0};
                                    int[] r1 = new int[]{v1};
                                    int[] r2 = new int[]{v2};
                                    int[] r3 = new int[]{v3};
                                    encryptBlock16(r0, r1, r2, r3);
                                    v0 = r0[0];
                                    v1 = r1[0];
                                    v2 = r2[0];
                                    v3 = r3[0];
                                    uIntsToBlock16(v0, v1, v2, v3, tmpBuf);
                                    for (i = 0; i <= sz-1; i++)
                                        FTail[i] = (byte)((FTail[i] & 0xff) ^ (tmpBuf[i] & 0xff));
                                    SBUtils.sbMove(FTail, 0, outBuffer[0], outIndex, sz);
                                    for (i = sz; i <= 15; i++)
                                        FTail[i] = 0;
                                    ghashUpdate(FTail);
                                }
                                else
                                {
                                    // Associated data still pending is hashed zero-padded and
                                    // produces no output.
                                    ghashUpdate(FTail);
                                    sz = 0;
                                }
                            }
                            tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                            aBuf = (byte[])system.fpc_setlength_dynarr_generic(aBuf, new byte[16], false, true);
                            // lengths go into the hash in bits
                            FGCMCtx.ASize <<= 3;
                            FGCMCtx.PSize <<= 3;
                            // The length block is ASize then PSize, each 64-bit big-endian; the
                            // shifts change the stored counts, so the context has to be
                            // initialized again before another message.
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, tmpBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, tmpBuf, 8);
                            ghashUpdate(tmpBuf);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, aBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, aBuf, 8);
                            byte[][] tagRef = new byte[][]{tmpBuf};
                            // The tag is the encrypted initial counter Ctr0/Ctr1 XOR the hash,
                            // truncated to FTagSize bytes.
                            encryptBlockArr(aBuf, tagRef);
                            tmpBuf = tagRef[0];
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, aBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, aBuf, 8);
                            for (i = 0; i <= 15; i++)
                                aBuf[i] = (byte)((aBuf[i] & 0xff) ^ (tmpBuf[i] & 0xff));
                            SBUtils.sbMove(aBuf, 0, outBuffer[0], outIndex + sz, FTagSize);
                            outSize[0] = sz + FTagSize;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                        else
                        {
                            estSize = FTagSize;
                            if (!FAssociatedData)
                                estSize += (FTail != null ? FTail.length : 0);
                            if (estSize != 0)
                                outSize[0] = estSize;
                            else
                                outSize[0] = 1;
                        }
                    }
        
            }
            finally
            {
                // The temporaries are released whether the tag was written or an error was raised.
                SBUtils.releaseArray(new byte[][]{tmpBuf});
                SBUtils.releaseArray(new byte[][]{aBuf});
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /*
        Decrypt the data in one call.
    
        With an empty output buffer or a zero output size only the needed size is returned,
        otherwise outSize - how much was really written
    */
    public final void decrypt(byte[] inBuffer, int inIndex, int inSize, byte[][] outBuffer, int outIndex, int[] outSize)
    {
        try
        {
            int i = 0, count = 0;
        
            // ECB and CBC need whole blocks of ciphertext; other modes take any length.
            if (!getIsStreamCipher() && (inSize % FBlockSize != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                throw new EElSymmetricCryptoError(88100, "Invalid input block size");
        
            i = estimatedOutputSize(inSize, false);
            if (((outBuffer[0] != null ? outBuffer[0].length : 0) == 0) || (outSize[0] == 0))
            {
                if (i != 0)
                    outSize[0] = i;
                else
                    outSize[0] = 1;
            }
            else
                if (outSize[0] < i)
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                else
                {
                    // decryptUpdate gets the whole buffer and finalizeDecryption writes after its
                    // output into the space left. In modes 5 and 6 decryptUpdate writes nothing
                    // and finalization reports -1 on a tag mismatch, so OutSize ends as -1.
                    initializeDecryption();
                    count = outSize[0];
                    int[] countRef = new int[]{count};
                    decryptUpdate(inBuffer, inIndex, inSize, outBuffer, outIndex, countRef);
                    count = countRef[0];
                    outSize[0] -= count;
                    finalizeDecryption(outBuffer, outIndex + count, outSize);
                    outSize[0] += count;
                }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /*
        Decrypt data from input stream to output stream.
    */
    public final void decrypt(InputStream inStream, OutputStream outStream, int inCount)
    {
        try
        {
            int i = 0, size = 0;
            byte[] buffer = new byte[0];
            byte[] outBuffer = new byte[0];
            byte[] tmp = new byte[0];
            int currentProgress = 0;
            int bytesLeft = 0;
        
            try
            {
                // An inCount of zero means read until the stream ends, with 0x7FFFFFFF rounded
                // down to whole blocks as the upper bound.
                if (inCount != 0)
                    bytesLeft = inCount;
                else
                    bytesLeft = 0x7FFFFFFF - 0x7FFFFFFF % FBlockSize;
        
                if (!getIsStreamCipher() && (bytesLeft % FBlockSize != 0) && 
                    ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                    throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
        
                currentProgress = 0;
                buffer = (byte[])system.fpc_setlength_dynarr_generic(buffer, new byte[16384], false, true);
                outBuffer = (byte[])system.fpc_setlength_dynarr_generic(outBuffer, new byte[16384], false, true);
                tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[16384], false, true);
        
                initializeDecryption();
                // The progress total is bytes left plus bytes done, which stays at the starting
                // bytesLeft while reading.
                if (!doProgress(bytesLeft + currentProgress, currentProgress))
                    throw new EElSymmetricCryptoError(88101, "Interrupted by user");
        
                while (bytesLeft > 0)
                {
                    size = (int)SBUtils.min(16384L, bytesLeft);
                    i = inStream.read(tmp, 0, size);
                    SBUtils.sbMove(tmp, 0, buffer, 0, i, false);
            		if (i <= 0) break;
                    bytesLeft -= i;
                    size = 16384;
                    byte[][] outRef = new byte[][]{outBuffer};
                    int[] sizeRef = new int[]{size};
                    // The output fits the 16384-byte buffer because it never exceeds the pending
                    // tail plus the read, rounded down to whole blocks.
                    decryptUpdate(buffer, 0, i, outRef, 0, sizeRef);
                    outBuffer = outRef[0];
                    size = sizeRef[0];
                    outStream.write(SBUtils.byteArrayToJByteArray(outBuffer), 0, size);
                    currentProgress += i;
                    if (!doProgress(bytesLeft + currentProgress, currentProgress))
                        throw new EElSymmetricCryptoError(88101, "Interrupted by user");
                }
        
                size = 16384;
                byte[][] outRef = new byte[][]{outBuffer};
                int[] sizeRef = new int[]{size};
                finalizeDecryption(outRef, 0, sizeRef);
                outBuffer = outRef[0];
                size = sizeRef[0];
                if (size > 0)
                    outStream.write(SBUtils.byteArrayToJByteArray(outBuffer), 0, size);
        
                if (!doProgress(currentProgress, currentProgress))
                    throw new EElSymmetricCryptoError(88101, "Interrupted by user");
            }
            finally
            {
                SBUtils.releaseArray(new byte[][]{buffer});
                SBUtils.releaseArray(new byte[][]{outBuffer});
                tmp = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

	/**
	 * Decrypts what can be released now and reports the bytes written. CTR and CFB decrypt
	 * everything at once; GCM and CCM only append to FTail, because the tag is the last FTagSize
	 * bytes and nothing is output before finalizeDecryption checks it; block modes decrypt whole
	 * blocks and, with padding on, hold the last decrypted block in FPadBytes until finalization
	 * reads its pad length.
	 */
	public final void decryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int EstimatedSize = 0, OldSize = 0, Count = 0, Size = 0, OutBytes = 0, InBufPtr = 0, OutBufPtr = 0;
			if (InSize == 0)
			{
				OutSize[0] = 0;
				return;
			}
			if (!getIsStreamCipher())
			{
				switch (FMode.fpcOrdinal())
				{
				case 3:
				case 4:
					EstimatedSize = InSize;
					break;
				case 5:
				case 6:
					// AEAD decryption writes nothing here, so the bound is 0.
					EstimatedSize = 0;
					break;
				default:
					EstimatedSize = InSize + ((FTail != null) ? FTail.length : 0);
					EstimatedSize -= (EstimatedSize % FBlockSize);
					break;
				}
			}
			else
				EstimatedSize = InSize;
			// A size query returns before any count or buffer changes.
			if (OutBuffer[0] == null || OutBuffer[0].length == 0 || OutSize[0] == 0)
			{
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
				return;
			}
			if (OutSize[0] < EstimatedSize)
				throw new EElSymmetricCryptoError(88080, "Buffer too small");
			switch (FMode.fpcOrdinal())
			{
			// In modes 5 and 6 the payload count includes the tag bytes still mixed into the
			// input; finalization allows for FTagSize.
			case 5:
				if (!FAssociatedData)
					FAEADPSize += InSize;
				else
					FAEADASize += InSize;
				break;
			case 6:
				if (!FAssociatedData)
					FGCMCtx.PSize += InSize;
				else
					FGCMCtx.ASize += InSize;
				break;
			}
			if (!getIsStreamCipher())
			{
				switch (FMode.fpcOrdinal())
				{
				case 3:
				case 4:
					((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
					OutSize[0] = InSize;
					break;
				case 5:
				case 6:
					if (FTail != null)
						OldSize = FTail.length;
					else
						OldSize = 0;
					FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
					SBUtils.sbMove(InBuffer, InIndex, FTail, OldSize, InSize);
					OutSize[0] = 0;
					break;
				default:
					if (FTail != null)
						OldSize = FTail.length;
					else
						OldSize = 0;
					OutBytes = 0;
					InBufPtr = InIndex;
					OutBufPtr = OutIndex;
					if (InSize + OldSize < FBlockSize)
					{
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
						SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, InSize);
						Count = 0;
					}
					else
					{
						if (OldSize > 0)
						{
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
							Size = FBlockSize - OldSize;
							SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, Size);
							// Unpadded: the completed tail block goes straight to the output.
							if (FPadding.fpcOrdinal() == 0)
							{
								byte[][] OutBufferCopy_1 = new byte[1][];
								OutBufferCopy_1[0] = OutBuffer[0];
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(FTail, 0, OutBufferCopy_1, OutBufPtr, FBlockSize);
								OutBuffer[0] = OutBufferCopy_1[0];
								OutBytes += FBlockSize;
							}
							else
							{
								// Padded: the first decrypted block only allocates FPadBytes;
								// every later one first releases the block held from before, so
								// output trails input by one block.
								if (FPadBytes == null || FPadBytes.length <= 0)
								{
									FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize], false, true);
								}
								else
								{
									SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutBufPtr, FBlockSize);
									OutBytes += FBlockSize;
								}
								byte[][] FPadBytesCopy_2 = new byte[1][];
								FPadBytesCopy_2[0] = FPadBytes;
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(FTail, 0, FPadBytesCopy_2, 0, FBlockSize);
								FPadBytes = FPadBytesCopy_2[0];
							}
							InBufPtr += Size;
							OutBufPtr += OutBytes;
							Count = (InSize - Size) / FBlockSize;
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize], false, true);
							if (FTail != null && FTail.length > 0)
								SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null?FTail.length:0);
						}
						else
						{
							Count = EstimatedSize / FBlockSize;
							FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
							if (FTail != null && FTail.length > 0)
								SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null?FTail.length:0);
						}
					}
					if (Count > 0)
					{
						if (FPadding.fpcOrdinal() == 0)
						{
							byte[][] OutBufferCopy_3 = new byte[1][];
							OutBufferCopy_3[0] = OutBuffer[0];
							((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, OutBufferCopy_3, OutBufPtr, Count * FBlockSize);
							OutBuffer[0] = OutBufferCopy_3[0];
							OutBytes += Count * FBlockSize;
						}
						else
						{
							// e.g. a first call with 48 bytes and block 16: FPadBytes is
							// allocated, two blocks (32 bytes) are written and the third is
							// decrypted into FPadBytes; the next call releases those 16 bytes
							// first.
							if (FPadBytes == null || FPadBytes.length <= 0)
							{
								FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize], false, true);
							}
							else
							{
								SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutBufPtr, FBlockSize);
								OutBufPtr += FBlockSize;
								OutBytes += FBlockSize;
							}
							if (Count > 1)
							{
								byte[][] OutBufferCopy_4 = new byte[1][];
								OutBufferCopy_4[0] = OutBuffer[0];
								((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, OutBufferCopy_4, OutBufPtr, (Count - 1) * FBlockSize);
								OutBuffer[0] = OutBufferCopy_4[0];
								InBufPtr += (Count - 1) * FBlockSize;
								OutBytes += (Count - 1) * FBlockSize;
							}
							byte[][] FPadBytesCopy_5 = new byte[1][];
							FPadBytesCopy_5[0] = FPadBytes;
							((TSBSymmetricCryptoProcessingFunction)FInternalDecryptFunction).invoke(InBuffer, InBufPtr, FPadBytesCopy_5, 0, FBlockSize);
							FPadBytes = FPadBytesCopy_5[0];
						}
					}
					// OutSize is the count actually written, which can be one block below
					// EstimatedSize while padding holds a block back.
					OutSize[0] = OutBytes;
					break;
				}
			}
			else
			{
				// Stream ciphers decrypt all input directly.
				byte[][] OutBufferCopy_6 = new byte[1][];
				OutBufferCopy_6[0] = OutBuffer[0];
				decryptStreamBlock(InBuffer, InIndex, OutBufferCopy_6, OutIndex, InSize);
				OutBuffer[0] = OutBufferCopy_6[0];
				OutSize[0] = InSize;
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}


    /**
     * Completes decryption. GCM and CCM split the buffered FTail into ciphertext and tag, decrypt,
     * verify and copy the plaintext out only on a match, reporting -1 otherwise; padded modes
     * output the held-back block minus its padding; unpadded modes output any leftover tail or
     * nothing. An empty buffer or zero OutSize makes most branches only report the size.
     */
    public void finalizeDecryption(byte[][] OutBuffer, int OutIndex, int[] OutSize) {

        byte[] Tag = new byte[0];
        byte[] Block = new byte[0];
        byte[] Data = new byte[0];
        byte[] ABuf = new byte[0];
        int k = 0;
        int EstimatedSize = 0;
        int Size = 0;

        try {

            if (getIsStreamCipher()) {
                OutSize[0] = 0;
                return;
            }

            if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4) {

                // nothing to do here

                FTail = new byte[0];
                OutSize[0] = 0;
                return;

            }

            if (FMode.fpcOrdinal() == 6) {

                // size query: report the payload size, or 1 if it is zero

                EstimatedSize = (int) (FTail != null ? FTail.length : 0) - FTagSize;

                if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                    if (EstimatedSize != 0)
                        OutSize[0] = EstimatedSize;
                    else
                        OutSize[0] = 1;
                    return;
                }

                // Tag, Block and ABuf are sized first because sbMove and encryptBlockArr write
                // into existing arrays.
                Tag = (byte[]) system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
                ABuf = (byte[]) system.fpc_setlength_dynarr_generic(ABuf, new byte[FBlockSize], false, true);

                // extracting original tag from encrypted data

                SBUtils.sbMove(FTail, EstimatedSize, Tag, 0, FTagSize);

                // zero-padding the tail to whole blocks and decrypting it

                Size = ((EstimatedSize + FBlockSize - 1) / FBlockSize) * FBlockSize;

                // e.g. a 36-byte tail with a 16-byte tag: 20 plaintext bytes, the tag from offset
                // 20, and 32 bytes (two blocks) decrypted, the zero pad giving the same hash input
                // as on the encrypting side.
                FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[Size], false, true);
                for (k = EstimatedSize; k <= Size - 1; k++)
                    FTail[k] = 0;

                Data = (byte[]) system.fpc_setlength_dynarr_generic(Data, new byte[Size], false, true);
                byte[][] DataRef = new byte[][]{Data};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, DataRef, 0, Size);
                Data = DataRef[0];

                // hashing the bit lengths of AAD and payload

                FGCMCtx.ASize = FGCMCtx.ASize << 3;
                // PSize counted the tag bytes too, so FTagSize is removed before conversion to
                // bits; e.g. 36 bytes fed give (36 - 16) * 8 = 160.
                FGCMCtx.PSize = (FGCMCtx.PSize - (long) FTagSize) << 3;

                SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, Block, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, Block, 8);

                ghashUpdate(Block);

                // encrypting the initial counter block and combining it with GHASH to get the tag

                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, ABuf, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, ABuf, 8);


                byte[][] BlockRef = new byte[][]{Block};
                encryptBlockArr(ABuf, BlockRef);
                Block = BlockRef[0];




                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, ABuf, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, ABuf, 8);


                for (k = 0; k <= 15; k++)
                    ABuf[k] = (byte) (ABuf[k] & 0xFF ^ Block[k] & 0xFF);

                // verifying calculated tag with original tag

                if (!(SBUtils.compareMem(ABuf, 0, Tag, 0, FTagSize))) {
                    // On a mismatch nothing is copied to OutBuffer and OutSize is -1.
                    OutSize[0] = -1;
                    return;
                }

                // copy unencrypted payload
                SBUtils.sbMove(Data, 0, OutBuffer[0], OutIndex, EstimatedSize);
                OutSize[0] = EstimatedSize;
                return;
            }

            if (FMode.fpcOrdinal() == 5) {

                EstimatedSize = (int) (FTail != null ? FTail.length : 0) - FTagSize;

                if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                    if (EstimatedSize != 0)
                        OutSize[0] = EstimatedSize;
                    else
                        OutSize[0] = 1;
                    return;
                }

                // Declared sizes are checked first; the payload count includes the tag, so it must
                // equal FPayloadSize + FTagSize.
                if (FAssociatedDataSize != FAEADASize || FPayloadSize + FTagSize != FAEADPSize) {
                    OutSize[0] = -1;
                    return;
                }

                Tag = (byte[]) system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);

                // extracting original tag

                SBUtils.sbMove(FTail, EstimatedSize, Tag, 0, FTagSize);
                // Size is the whole-block part of the payload, e.g. 20 bytes with block 16 give 16
                // here and a 4-byte partial block below.
                Size = EstimatedSize - (EstimatedSize % FBlockSize);

                Data = (byte[]) system.fpc_setlength_dynarr_generic(Data, new byte[EstimatedSize], false, true);
                byte[][] DataRef = new byte[][]{Data};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, DataRef, 0, Size);
                Data = DataRef[0];


                // partial last block: decrypt it and feed it into the MAC
                if (EstimatedSize % FBlockSize > 0) {
                    byte[][] BlockRef = new byte[][]{Block};
                    encryptBlockArr(FVector, BlockRef);
                    Block = BlockRef[0];
                    // The partial block is decrypted with the keystream from FVector, and the MAC
                    // input is the zero-padded plaintext XOR the MAC: plaintext bytes XOR FAEADY,
                    // then FAEADY itself past the data.
                    for (k = 0; k <= EstimatedSize % FBlockSize - 1; k++) {
                        Data[Size + k] = (byte) (Block[k] & 0xFF ^ FTail[Size + k] & 0xFF);
                        Block[k] = (byte) (Data[Size + k] & 0xFF ^ FAEADY[k] & 0xFF);
                    }
                    for (k = EstimatedSize % FBlockSize; k <= FBlockSize - 1; k++)
                        Block[k] = (byte) (FAEADY[k] & 0xFF);
                    byte[][] YRef = new byte[][]{FAEADY};
                    encryptBlockArr(Block, YRef);
                    FAEADY = YRef[0];
                }


                byte[][] CtrRef = new byte[][]{Block};
                encryptBlockArr(FAEADCtr0, CtrRef);
                Block = CtrRef[0];
                for (k = 0; k <= FBlockSize - 1; k++)
                    FAEADY[k] = (byte) (Block[k] & 0xFF ^ FAEADY[k] & 0xFF);

                // The tag is the encrypted counter block 0 XOR the MAC, compared over FTagSize
                // bytes; plaintext is copied only on a match.
                if (!(SBUtils.compareMem(FAEADY, 0, Tag, 0, FTagSize))) {
                    OutSize[0] = -1;
                    return;
                }

                SBUtils.sbMove(Data, 0, OutBuffer[0], OutIndex, EstimatedSize);
                OutSize[0] = EstimatedSize;
                return;
            }
            // Under ECB or CBC, or with any padding, input has to end on a block boundary, so a
            // leftover tail raises the padding error.
            if ((FTail != null ? FTail.length : 0) > 0 && (FPadding.fpcOrdinal() != 0 || FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1))
                throw new EElSymmetricCryptoError((int) 88076, "Invalid symmetric cipher padding");

            if (FPadding.fpcOrdinal() != 0) {
                /*
                 * output the data held in the last padded block
                 */
                if ((FPadBytes != null ? FPadBytes.length : 0) <= 0) {
                    OutSize[0] = 0;
                } else {

                    if (FPadding.fpcOrdinal() == 0)
                        EstimatedSize = FBlockSize;
                    else if (FPadding.fpcOrdinal() == 1)
                        EstimatedSize = FBlockSize - (int) ((int) FPadBytes[FBlockSize - 1] & 0xFF);
                    else if (FPadding.fpcOrdinal() == 2)
                        EstimatedSize = FBlockSize - (int) ((int) FPadBytes[FBlockSize - 1] & 0xFF);
                    else
                        throw new EElSymmetricCryptoError((int) 88076, "Unrecognized padding mode");

                    if (EstimatedSize < 0 || EstimatedSize > FBlockSize)
                        throw new EElSymmetricCryptoError((int) 88076, "Invalid symmetric cipher padding");

                    if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                        if (EstimatedSize != 0)
                            OutSize[0] = EstimatedSize;
                        else
                            OutSize[0] = 1;
                        return;
                    } else {
                        if (OutSize[0] < EstimatedSize)
                            throw new EElSymmetricCryptoError((int) 88080, "Buffer too small");
                    }

                    OutSize[0] = EstimatedSize;

                    SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutIndex, EstimatedSize);

                    // FPadBytes is emptied, so a repeated finalization finds nothing held back and
                    // reports 0.
                    FPadBytes = new byte[0];
                }

            } else if ((FTail != null ? FTail.length : 0) > 0) {
                /*
                 * no padding: decrypt the data left in the tail as one block
                 */
                if (OutBuffer[0] == null || OutBuffer[0].length == 0 || OutSize[0] == 0) {
                    OutSize[0] = (int) (FTail != null ? FTail.length : 0);
                    return;
                } else {
                    if ((int) (FTail != null ? FTail.length : 0) > OutSize[0])
                        throw new EElSymmetricCryptoError((int) 88080, "Buffer too small");
                }

                OutSize[0] = (int) (FTail != null ? FTail.length : 0);
                // The tail is decrypted as a full block, but only its original length is copied
                // out.
                FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);

                byte[][] BlockRef = new byte[][]{Block};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, BlockRef, 0, FBlockSize);
                Block = BlockRef[0];
                SBUtils.sbMove(Block, 0, OutBuffer[0], OutIndex, OutSize[0]);

            } else {

                /*
                 * no padding and no data left in the tail: nothing to output
                 */

                OutSize[0] = 0;
            }
            // Reached by the padding and plain block paths; the GCM and CCM branches return
            // earlier and leave FOperation as it was.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        } finally {
            // Runs on every return, the early ones included, so Block, Tag and Data are released
            // in all cases.
            SBUtils.releaseArray(new byte[][]{Block});
            SBUtils.releaseArray(new byte[][]{Tag});
            SBUtils.releaseArray(new byte[][]{Data});

        }
    }

    public TElCustomCryptoKey getKeyMaterial() {
        TElCustomCryptoKey result = null;
        result = FKeyMaterial;
        return result;
    }

    public boolean getAssociatedData() {
        boolean result = false;
        result = FAssociatedData;
        return result;
    }

    public long getAssociatedDataSize() {
        long result = 0L;
        result = FAssociatedDataSize;
        return result;
    }

    /**
     * Must be set before initialization in mode 5; initializeCCM encodes it and both finalize
     * methods check it against the bytes fed.
     */
    public void setAssociatedDataSize(long __fpc_newval__) {
        FAssociatedDataSize = __fpc_newval__;
    }

    public long getPayloadSize() {
        long result = 0L;
        result = FPayloadSize;
        return result;
    }

    /**
     * Must be set before initialization in mode 5; initializeCCM encodes it into B0 and refuses
     * values too large for the nonce length.
     */
    public void setPayloadSize(long __fpc_newval__) {
        FPayloadSize = __fpc_newval__;
    }

    /**
     * Returns the stored array itself.
     */
    public byte[] getNonce() {
        byte[] result = new byte[0];
        result = FNonce;
        return result;
    }

    public int getTagSize() {
        int result = 0;
        result = FTagSize;
        return result;
    }

    /**
     * In mode 5 initializeCCM accepts only sizes in its set and encodes the value into the flags;
     * in modes 5 and 6 it is the number of tag bytes written and compared.
     */
    public void setTagSize(int __fpc_newval__) {
        FTagSize = __fpc_newval__;
    }

    public TSBBuiltInSymmetricCryptoMode getMode() {
        TSBBuiltInSymmetricCryptoMode result = TSBBuiltInSymmetricCryptoMode.cmDefault;
        result = FMode;
        return result;
    }

    public int getBlockSize() {
        int result = 0;
        result = FBlockSize;
        return result;
    }

    public int getKeySize() {
        int result = 0;
        result = FKeySize;
        return result;
    }

    public TSBBuiltInSymmetricCipherPadding getPadding() {
        TSBBuiltInSymmetricCipherPadding result = TSBBuiltInSymmetricCipherPadding.cpNone;
        result = FPadding;
        return result;
    }

    /**
     * Read on each update and at finalization, so it has to stay the same for a whole message.
     */
    public void setPadding(TSBBuiltInSymmetricCipherPadding __fpc_newval__) {
        FPadding = __fpc_newval__;
    }

    public boolean getCTRLittleEndian() {
        boolean result = false;
        result = FCTRLittleEndian;
        return result;
    }

    /**
     * Read on every counter step, so it has to be set before the first block of a message.
     */
    public void setCTRLittleEndian(boolean __fpc_newval__) {
        FCTRLittleEndian = __fpc_newval__;
    }

    /**
     * Returns a new event filled from FOnProgress by fpcDeepCopy, not the field itself.
     */
    public TSBProgressEvent getOnProgress() {
        TSBProgressEvent result = new TSBProgressEvent();
        FOnProgress.fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies the given event into the existing FOnProgress, the object doProgress reads.
     */
    public void setOnProgress(TSBProgressEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy(FOnProgress);
    }

    /**
     * Creates only the helper objects; mode, sizes and buffers keep their Java defaults until set.
     */
    public TElBuiltInSymmetricCrypto() {
        FGCMCtx = new TSBGCMContext();
        FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
        FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
        FOnProgress = new TSBProgressEvent();
    }

	// Virtual class methods are dispatched by looking up the "__fpcvirtualclassmethod__" implementation on the given class.
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
		__fpc_virtualclassmethod_pv_t219 proc = new __fpc_virtualclassmethod_pv_t219(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, int.class});
		boolean result = proc.invoke(AlgID);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
		__fpc_virtualclassmethod_pv_t227 proc = new __fpc_virtualclassmethod_pv_t227(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, int.class});
		boolean result = proc.invoke(AlgID, MacAlgID);
		return result;
	}

	/**
	 * Class.forName for "[B" declares ClassNotFoundException, which this method passes on even
	 * though the name always resolves to byte[].
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t235 proc = new __fpc_virtualclassmethod_pv_t235(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B")});
		boolean result = proc.invoke(AlgOID);
		return result;
	}

	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
		__fpc_virtualclassmethod_pv_t243 proc = new __fpc_virtualclassmethod_pv_t243(c, "streamCipher__fpcvirtualclassmethod__", new Class[] {Class.class});
		boolean result = proc.invoke();
		return result;
	}

	/**
	 * The callee writes into one-element copies of KeyLen and BlockLen and only their first
	 * elements are copied back, so the callers' arrays need at least one element.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
		try {
			__fpc_virtualclassmethod_pv_t251 proc = new __fpc_virtualclassmethod_pv_t251(c, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, Class.forName("[I"), Class.forName("[I")});
			int[] tmpKeyLen;
			System.arraycopy(KeyLen, 0, tmpKeyLen = new int[1], 0, 1);
			int[] tmpBlockLen;
			System.arraycopy(BlockLen, 0, tmpBlockLen = new int[1], 0, 1);
			proc.invoke(AlgID, tmpKeyLen, tmpBlockLen);
			System.arraycopy(tmpKeyLen, 0, KeyLen, 0, 1);
			System.arraycopy(tmpBlockLen, 0, BlockLen, 0, 1);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t259 proc = new __fpc_virtualclassmethod_pv_t259(c, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), Class.forName("[I"), Class.forName("[I")});
		int[] tmpKeyLen;
		System.arraycopy(KeyLen, 0, tmpKeyLen = new int[1], 0, 1);
		int[] tmpBlockLen;
		System.arraycopy(BlockLen, 0, tmpBlockLen = new int[1], 0, 1);
		proc.invoke(OID, tmpKeyLen, tmpBlockLen);
		System.arraycopy(tmpKeyLen, 0, KeyLen, 0, 1);
		System.arraycopy(tmpBlockLen, 0, BlockLen, 0, 1);
	}

	/**
	 * Base factory for the ID form: builds this class, whose ID constructor raises the
	 * unsupported-algorithm error.
	 */
	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(AlgID, Mode);
	}

	/**
	 * Looks up create__fpcvirtualclassmethod__ with the ID signature for the class c at run time
	 * and returns what it builds.
	 */
	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		__fpc_virtualclassmethod_pv_t269 proc = new __fpc_virtualclassmethod_pv_t269(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(AlgID, Mode);
		return result;
	}

	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(AlgOID, Mode);
	}

	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t279 proc = new __fpc_virtualclassmethod_pv_t279(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(AlgOID, Mode);
		return result;
	}

	/**
	 * Base factory for the mode-only form, the one that yields a usable instance of this class.
	 */
	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(Mode);
	}

	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		__fpc_virtualclassmethod_pv_t289 proc = new __fpc_virtualclassmethod_pv_t289(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(Mode);
		return result;
	}

	/**
	 * Called from the static initializer; sets nothing here.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any throwable passes through unchanged; callers
		// write throw rethrow$(e) so Java's flow analysis treats the path as ending.
		throw (T) thrown;
	}

	/**
	 * Typed wrapper around FpcBaseProcVarType for the one-ID lookup; invoke boxes the argument
	 * into an Object array, calls invokeObjectFunc and unboxes the Boolean result.
	 */
	private static final class __fpc_virtualclassmethod_pv_t219 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t219(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t219(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t219() {
		}

		public final boolean invoke(int AlgID) {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgID});
			return result;
		}
	}

	/**
	 * Same wrapper for the lookup taking an algorithm ID and a MAC algorithm ID.
	 */
	private static final class __fpc_virtualclassmethod_pv_t227 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t227(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t227(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t227() {
		}

		public final boolean invoke(int AlgID, int MacAlgID) {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgID, MacAlgID});
			return result;
		}
	}

	/**
	 * Same wrapper for the lookup taking an OID byte array.
	 */
	private static final class __fpc_virtualclassmethod_pv_t235 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t235(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t235(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t235() {
		}

		public final boolean invoke(byte[] AlgOID) {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgOID});
			return result;
		}
	}

	/**
	 * Same wrapper for the no-argument streamCipher lookup.
	 */
	private static final class __fpc_virtualclassmethod_pv_t243 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t243(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t243(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t243() {
		}

		public final boolean invoke() {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {});
			return result;
		}
	}

	/**
	 * Wrapper for the ID form of getDefaultKeyAndBlockLengths; results come back through the array
	 * arguments, so invoke returns nothing.
	 */
	private static final class __fpc_virtualclassmethod_pv_t251 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t251(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t251(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t251() {
		}

		public final void invoke(int AlgID, int[] KeyLen, int[] BlockLen) {
			invokeObjectFunc(new Object[] {AlgID, KeyLen, BlockLen});
		}
	}

	/**
	 * Wrapper for the OID form of getDefaultKeyAndBlockLengths, returning results through the
	 * arrays.
	 */
	private static final class __fpc_virtualclassmethod_pv_t259 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t259(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t259(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t259() {
		}

		public final void invoke(byte[] OID, int[] KeyLen, int[] BlockLen) {
			invokeObjectFunc(new Object[] {OID, KeyLen, BlockLen});
		}
	}

	/**
	 * Wrapper for the ID-and-mode factory; invoke casts the returned object to this class.
	 */
	private static final class __fpc_virtualclassmethod_pv_t269 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t269(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t269(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t269() {
		}

		public final TElBuiltInSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {AlgID, Mode});
			return result;
		}
	}

	/**
	 * Wrapper for the OID-and-mode factory, casting the result the same way.
	 */
	private static final class __fpc_virtualclassmethod_pv_t279 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t279(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t279(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t279() {
		}

		public final TElBuiltInSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {AlgOID, Mode});
			return result;
		}
	}

	/**
	 * Wrapper for the mode-only factory, casting the result the same way.
	 */
	private static final class __fpc_virtualclassmethod_pv_t289 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t289(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t289(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t289() {
		}

		public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {Mode});
			return result;
		}
	}
}
