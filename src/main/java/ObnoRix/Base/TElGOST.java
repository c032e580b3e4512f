package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * The GOST 28147-89 block cipher and its MAC (imitovstavka), on the S-boxes that TElGOSTBase
 * holds; a new one uses the CryptoPro-A parameter set. Blocks are read as two little-endian words,
 * the first of which is N1. encryptBuf and decryptBuf work in ECB or CFB (SBGOST2814789's
 * GOSTMode_ECB and GOSTMode_CFB); the MAC takes the IV as its starting value.
 */
public class TElGOST extends TElGOSTBase
{
  protected int[] FKey = new int[8];
  protected byte[] FIV = new byte[8];
  protected int FMode;
  /** The CFB feedback register. */
  protected byte[] FRegister = new byte[8];
  /** The MAC state, the bytes of an unfinished MAC block and how many blocks went in. */
  protected int FMac0;
  protected int FMac1;
  protected byte[] FMacTail = new byte[8];
  protected int FMacTailSize;
  protected int FMacBlocks;

  public TElGOST()
  {
    super();
    init(makeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet));
  }

  public static int keySize(Class<? extends TElGOST> c)
  {
    return 32;
  }

  public static int blockSize(Class<? extends TElGOST> c)
  {
    return 8;
  }

  /** Loads a 32-byte key as eight little-endian words. */
  public void setKey(byte[] Key)
  {
    for (int i = 0; i < 8; i++)
      FKey[i] = (Key[4 * i] & 0xFF) | (Key[4 * i + 1] & 0xFF) << 8 | (Key[4 * i + 2] & 0xFF) << 16 | (Key[4 * i + 3] & 0xFF) << 24;
  }

  /** Takes the first 8 bytes of IV (zeros where it is shorter) as the CFB register and MAC start. */
  public void setIV(byte[] IV)
  {
    java.util.Arrays.fill(FIV, (byte) 0);
    if (IV != null)
      System.arraycopy(IV, 0, FIV, 0, Math.min(8, IV.length));
    reset();
  }

  public void setMode(int Mode)
  {
    FMode = Mode;
  }

  /** Restarts the CFB register and the MAC from the IV. */
  @Override
  public void reset()
  {
    super.reset();
    System.arraycopy(FIV, 0, FRegister, 0, 8);
    FMac0 = (FIV[0] & 0xFF) | (FIV[1] & 0xFF) << 8 | (FIV[2] & 0xFF) << 16 | (FIV[3] & 0xFF) << 24;
    FMac1 = (FIV[4] & 0xFF) | (FIV[5] & 0xFF) << 8 | (FIV[6] & 0xFF) << 16 | (FIV[7] & 0xFF) << 24;
    FMacTailSize = 0;
    FMacBlocks = 0;
  }

  @Override
  public void clone(TElGOSTBase Source)
  {
    super.clone(Source);
    if (Source instanceof TElGOST)
    {
      TElGOST src = (TElGOST) Source;
      system.fpc_copy_shallow_array(src.FKey, FKey, -1, -1);
      system.fpc_copy_shallow_array(src.FIV, FIV, -1, -1);
      system.fpc_copy_shallow_array(src.FRegister, FRegister, -1, -1);
      system.fpc_copy_shallow_array(src.FMacTail, FMacTail, -1, -1);
      FMode = src.FMode;
      FMac0 = src.FMac0;
      FMac1 = src.FMac1;
      FMacTailSize = src.FMacTailSize;
      FMacBlocks = src.FMacBlocks;
    }
  }

  /** The 32 rounds: keys 0..7 three times, then 7..0; B0 is N1 and B1 is N2. */
  public void encryptBlock(int[] B0, int[] B1)
  {
    int n1 = B0[0];
    int n2 = B1[0];
    for (int i = 0; i < 32; i += 2)
    {
      int k = i < 24 ? i & 7 : 7 - (i & 7);
      int k2 = i < 24 ? (i + 1) & 7 : 7 - ((i + 1) & 7);
      n2 ^= f(n1 + FKey[k]);
      n1 ^= f(n2 + FKey[k2]);
    }
    B0[0] = n2;
    B1[0] = n1;
  }

  /** The 32 rounds in reverse key order: keys 0..7 once, then 7..0 three times. */
  public void decryptBlock(int[] B0, int[] B1)
  {
    int n1 = B0[0];
    int n2 = B1[0];
    for (int i = 0; i < 32; i += 2)
    {
      int k = i < 8 ? i : 7 - (i & 7);
      int k2 = i < 8 ? i + 1 : 7 - ((i + 1) & 7);
      n2 ^= f(n1 + FKey[k]);
      n1 ^= f(n2 + FKey[k2]);
    }
    B0[0] = n2;
    B1[0] = n1;
  }

  void processBlock(byte[] In, int InOffset, byte[] Out, int OutOffset, boolean Encrypt)
  {
    int[] b0 = {(In[InOffset] & 0xFF) | (In[InOffset + 1] & 0xFF) << 8 | (In[InOffset + 2] & 0xFF) << 16 | (In[InOffset + 3] & 0xFF) << 24};
    int[] b1 = {(In[InOffset + 4] & 0xFF) | (In[InOffset + 5] & 0xFF) << 8 | (In[InOffset + 6] & 0xFF) << 16 | (In[InOffset + 7] & 0xFF) << 24};
    if (Encrypt)
      encryptBlock(b0, b1);
    else
      decryptBlock(b0, b1);
    for (int i = 0; i < 4; i++)
    {
      Out[OutOffset + i] = (byte) (b0[0] >>> (8 * i));
      Out[OutOffset + 4 + i] = (byte) (b1[0] >>> (8 * i));
    }
  }

  /**
   * Size bytes of In from InOffset, in the current mode, into Out[0] from OutOffset; OutSize gets
   * the count written. ECB takes whole blocks only; CFB also a partial last block.
   */
  void processBuffer(byte[] In, int InOffset, int Size, byte[][] Out, int[] OutSize, int OutOffset, boolean Encrypt)
  {
    try
    {
      byte[] out = Out[0];
      if (FMode == SBGOST2814789.GOSTMode_ECB)
      {
        if ((Size & 7) != 0)
          throw new EElEncryptionError("GOST ECB input must be whole 8-byte blocks");
        for (int i = 0; i < Size; i += 8)
          processBlock(In, InOffset + i, out, OutOffset + i, Encrypt);
      }
      else if (FMode == SBGOST2814789.GOSTMode_CFB)
      {
        byte[] gamma = new byte[8];
        for (int i = 0; i < Size; i += 8)
        {
          processBlock(FRegister, 0, gamma, 0, true);
          int n = Math.min(8, Size - i);
          for (int j = 0; j < n; j++)
          {
            byte in = In[InOffset + i + j];
            out[OutOffset + i + j] = (byte) (in ^ gamma[j]);
            FRegister[j] = Encrypt ? out[OutOffset + i + j] : in;
          }
        }
      }
      else
        throw new EElEncryptionError("Unsupported GOST mode");
      OutSize[0] = Size;
    }
    catch (Throwable e)
    {
      throw system.<RuntimeException>sneakyThrow(e);
    }
  }

  public void encrypt_Block(byte[] In, int InOffset, int Size, byte[][] Out, int[] OutSize, int OutOffset)
  {
    processBuffer(In, InOffset, Size, Out, OutSize, OutOffset, true);
  }

  public void decrypt_Block(byte[] In, int InOffset, int Size, byte[][] Out, int[] OutSize, int OutOffset)
  {
    processBuffer(In, InOffset, Size, Out, OutSize, OutOffset, false);
  }

  /** Encrypts all of In into Out[0], which must be as long. */
  public void encryptBuf(byte[] In, byte[][] Out)
  {
    processBuffer(In, 0, In != null ? In.length : 0, Out, new int[1], 0, true);
  }

  public void decryptBuf(byte[] In, byte[][] Out)
  {
    processBuffer(In, 0, In != null ? In.length : 0, Out, new int[1], 0, false);
  }

  /** One MAC step: the state XOR the block, through the first 16 rounds. */
  void macStep(byte[] Block, int Offset)
  {
    int n1 = FMac0 ^ ((Block[Offset] & 0xFF) | (Block[Offset + 1] & 0xFF) << 8 | (Block[Offset + 2] & 0xFF) << 16 | (Block[Offset + 3] & 0xFF) << 24);
    int n2 = FMac1 ^ ((Block[Offset + 4] & 0xFF) | (Block[Offset + 5] & 0xFF) << 8 | (Block[Offset + 6] & 0xFF) << 16 | (Block[Offset + 7] & 0xFF) << 24);
    for (int i = 0; i < 16; i += 2)
    {
      n2 ^= f(n1 + FKey[i & 7]);
      n1 ^= f(n2 + FKey[(i + 1) & 7]);
    }
    FMac0 = n1;
    FMac1 = n2;
    FMacBlocks++;
  }

  /** Adds Count bytes of Buffer from StartIndex to the MAC. */
  public void mac_Block(byte[] Buffer, int StartIndex, int Count)
  {
    int i = 0;
    while (i < Count)
    {
      int n = Math.min(8 - FMacTailSize, Count - i);
      System.arraycopy(Buffer, StartIndex + i, FMacTail, FMacTailSize, n);
      FMacTailSize += n;
      i += n;
      if (FMacTailSize == 8)
      {
        macStep(FMacTail, 0);
        FMacTailSize = 0;
      }
    }
  }

  /**
   * Ends the MAC: the last block zero-padded, and a zero block after a lone one, as GOST requires
   * at least two. Out[0] gets the first Bits bits (rounded up to bytes) of the final state.
   */
  public void mac_Finalize(int Bits, byte[][] Out)
  {
    if (FMacTailSize > 0)
    {
      for (int i = FMacTailSize; i < 8; i++)
        FMacTail[i] = 0;
      macStep(FMacTail, 0);
      FMacTailSize = 0;
    }
    if (FMacBlocks == 1)
      macStep(new byte[8], 0);
    byte[] state = new byte[8];
    for (int i = 0; i < 4; i++)
    {
      state[i] = (byte) (FMac0 >>> (8 * i));
      state[4 + i] = (byte) (FMac1 >>> (8 * i));
    }
    int size = (Bits + 7) >>> 3;
    byte[] result = new byte[size];
    System.arraycopy(state, 0, result, 0, size);
    Out[0] = result;
  }
}
