package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Base for the built-in symmetric ciphers. It holds the key, mode, padding and AEAD state, and
 * converts 8- and 16-byte blocks to and from little-endian 32-bit words.
 */
public class TElBuiltInSymmetricCrypto extends TObject 
{
  protected TElCustomCryptoKey FKeyMaterial;
  protected TSBBuiltInSymmetricCryptoMode FMode;
  protected boolean FAssociatedData;
  protected byte[] FNonce;
  protected TSBGCMContext FGCMCtx;
  protected byte []FGCMH;
  protected byte []FAEADY;
  protected byte []FAEADCtr0;
  protected long FAEADASize;
  protected long FAEADPSize;
  protected long FAssociatedDataSize;
  protected long FPayloadSize;
  protected int FTagSize;
  protected TSBBuiltInSymmetricCryptoOperation FOperation;
  protected boolean FCTRLittleEndian;
  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
  protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
  protected int FKeySize;
  protected int FBlockSize;
  protected TSBBuiltInSymmetricCipherPadding FPadding;
  protected byte[] FVector;
  protected int FBytesLeft;
  protected byte []FTail;
  protected byte []FPadBytes;
  protected byte []FOID;
  protected TSBProgressEvent FOnProgress;

 
  /**
   * Returns true to continue. With no handler set, it always returns true; a handler cancels by
   * setting Cancel.
   */
  protected final boolean  doProgress(long Total, long Current)
  {
	  boolean Result;
	  TSBBoolean Cancel = new TSBBoolean();
      TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	  Result = false;
	  if (FOnProgress.method.code != null) 
	  	FOnProgress.invoke(this, Total, Current, Cancel);
	  Result = TSBBoolean.not(Cancel);
	  return Result;
  }
	
  public void setKeyMaterial(TElCustomCryptoKey Material)
  {
   try
   {
    // The key length is checked only once a size is fixed; otherwise the first key accepted sets
    // FKeySize below.
    if (FKeySize > 0)
      if ((Material.getValue()!= null? Material.getValue().length: 0) != FKeySize)
        throw new EElSymmetricCryptoError(88070, "Invalid key material");

    if (! getIsStreamCipher())
    {
      if (FBlockSize > 0) {
        // A non-empty IV must match the block size; an empty IV is handled by the mode check that
        // follows.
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

    
    FKeyMaterial = Material;

    // A non-empty IV redefines the block size for block ciphers, so every later block operation
    // uses the IV length.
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

    // Associated data may only be switched for modes with ordinals 5 and 6.
    if ( (FMode.fpcOrdinal()!=6) && (FMode.fpcOrdinal()!=5))
      throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");

    // Only the change from true to false does work. Setting false to true throws, and setting the
    // value it already has changes nothing.
    if (FAssociatedData && ! Value) 
    {
    	// flush the buffered tail, zero-padded to whole blocks
    	if (0 != (FTail!= null? FTail.length: 0)  && (FTail.length > 0)) 
        	{
        		if (FOperation.fpcOrdinal()==1)
        		{
        			OldSize = (FTail!= null? FTail.length: 0);
          			// For operation 1 the tail is grown to exactly one block, so it must hold
          			// fewer than FBlockSize bytes; bytes from OldSize onward are zeroed before
          			// encryption.
          			FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
              		for (Index = OldSize; Index < FBlockSize; Index++)
                		FTail[Index] = 0;
              		byte [][] ref_local2;
                ref_local2 = new byte[1][];
                system.fpc_initialize_array_dynarr( ref_local2 , 0);
                ref_local2[0] =  FTail; 
        		FInternalEncryptFunction.invoke(FTail, 0, ref_local2, 0, FBlockSize);
                  FTail = ref_local2[0];

              		FTail = new  byte[0];
        		}
        		else if (FOperation.fpcOrdinal()==2)
        		{
        			OldSize = (FTail!= null? FTail.length: 0);
        			// The tail is rounded up to whole blocks: with a block of 16, a 20-byte tail
        			// gives (16 + 20 - 1) / 16 = 2, so NewSize is 32.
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
	
  
  static int encrypt$$166$CHUNK_SIZE = 65536;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  
  protected final byte[] addPadding(byte [] Block, int BlockIndex, int Size)
  {
   try
   {
    byte[] Result = new byte[0];
    int
    Index;

    // Size must be strictly less than FBlockSize, so a full block never reaches the padding step.
    if (FBlockSize <= Size) throw new EElSymmetricCryptoError(88080, "Buffer too small");

    Index = 0;
    switch (FPadding.fpcOrdinal())
    {
      // Mode 0 returns only the Size data bytes, so the result can be shorter than a block.
      case 0 :
        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
        if (Size > 0)
          SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
        break;

      // With a block of 8 and Size 5, the result is the 5 data bytes followed by three bytes of
      // value 3; Size 0 gives eight bytes of value 8.
      case 1 :
        // every pad byte holds the pad length
        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[FBlockSize], false, true);
        SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
        if (FBlockSize - 1 >= Index)
          for (Index = Size; Index <= FBlockSize - 1; Index++)
            Result[Index] = (byte)((FBlockSize - Size )& 0xFF);
        break;

      // With a block of 8 and Size 5, the result is the 5 data bytes, then two zero bytes, then 5.
      case 2 :
          // zero pad bytes, the last byte holds the data size
          Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[FBlockSize], false, true);
          SBUtils.sbMove(Block, BlockIndex, Result, 0, Size);
          if (FBlockSize - 2 >= Index)
            for (Index = Size; Index <= FBlockSize - 2; Index++)
              Result[Index] = 0;
          Result[FBlockSize-1] = (byte) (Size & 0xFF);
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
	
  protected final int  estimatedOutputSize(int InputSize, boolean Encrypt)
  {
   try
   {
    int Result;
    Result = 0;
    if (! getIsStreamCipher())
    {
      // Modes with ordinals 3 and 4 produce output the same size as the input, whatever the
      // padding.
      if (FMode.fpcOrdinal() == 3 || 
    	  FMode.fpcOrdinal() == 4)
      {
        Result = InputSize;
      }
      else
      {
        // For decryption the input size is an upper bound, because padding removal can only shrink
        // the output.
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
              // Padding always adds at least one byte: with a block of 16, 30 bytes become 32 and
              // 32 bytes become 48.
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

	
  public final void setNonce (byte [] V)
  {
    // The nonce is stored as a clone, so later changes to the caller's array do not affect it.
    FNonce = SBUtils.cloneArray( V);
  }
	
  protected final void blockToUInts8( byte []Buf, int[] B0, int[] B1)
  {
    B0[0] = 0;
    B1[0] = 0;
    // Bytes are read little-endian: Buf[0] is the lowest byte of B0 and Buf[4] the lowest of B1.
    B0[0] = ((Buf[1 ] & 0xFF)<<8 | (Buf[0 ] & 0xFF))|((Buf[2 ] & 0xFF)<<16) | ((Buf[3 ] & 0xFF)<<24);
    B1[0] = ((Buf[5 ] & 0xFF)<<8 | (Buf[4 ] & 0xFF)) | ((Buf[6 ] & 0xFF)<<16) | ((Buf[7 ] & 0xFF)<<24);
  }

   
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
   * This is the inverse of blockToUInts8: each word is written out low byte first.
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

  
  protected final void incrementCounter8(int[] C0, int[] C1)
  {
    byte[] Buf = new byte[0];
    int Index = 0;

    if (!FCTRLittleEndian)
    {
      // big-endian counter: increment the byte form from its last byte
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[8], false, true);
      // The words are written out little-endian, then the byte form is incremented as a big-endian
      // number and read back into the same words.
      uIntsToBlock8(C0[0], C1[0], Buf);

      // Index starts one past the last byte because the loop decrements before its first test. The
      // carry runs from byte 7 toward byte 0, and eight 0xFF bytes wrap to all zero.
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
      // In the little-endian form a full low word (0xFFFFFFFF, which is -1 as an int) wraps to
      // zero and carries into C1; a carry out of C1 wraps with no error.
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
  
  
  
  
  
  protected final void incrementCounter16(int[] C0, int[] C1, int[] C2, int[] C3)
  {
    byte[] Buf = new byte[0];
    int Index = 0;

    if (!FCTRLittleEndian)
    {
      // big-endian counter: increment the byte form from its last byte
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
      uIntsToBlock16(C0[0], C1[0], C2[0], C3[0], Buf);

      // Index starts one past byte 15 because the loop decrements first; sixteen 0xFF bytes wrap
      // to all zero.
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
    	// The carry passes from C0 up through C3 only when each lower word wraps to zero; an
    	// overflow out of C3 wraps silently.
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
   * This does nothing in this class, so the words pass through unchanged unless a subclass
   * overrides it.
   */
  protected void encryptBlock8 (int []B0, int[]B1)
  {
  }

  protected void encryptBlock16 (int []B0, int[]B1, int [] B2, int[] B3)
  {
  }
  
  protected final void encryptBlock(long[] B)
  {
    int
      B0 = 0,
      B1 = 0;
    
    // The int cast keeps the low 32 bits as B0 and the shift gives the high 32 bits as B1, so the
    // long holds B0 in its low half.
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
    // Both halves are masked with 0xFFFFFFFFL before combining, because a negative B0 would
    // otherwise sign-extend and overwrite B1 in the high half.
    B [0] = ((long)B0 & 0xFFFFFFFFL) |(((long) B1 & 0xFFFFFFFFL) << 32);
  }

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
	
  protected void decryptBlock8 ( int []B0, int[]B1)
  {
  }

  protected void decryptBlock16 (int []B0, int[]B1, int [] B2, int[] B3)
  {
  }

  

  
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

    // Only 8- and 16-byte blocks are handled; for any other size Dest is left untouched. Dest[0]
    // must already hold at least a block.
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

    
    // Only 8- and 16-byte blocks are handled; for any other size Dest is left untouched.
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

  
}
