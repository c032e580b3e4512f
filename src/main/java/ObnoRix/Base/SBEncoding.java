package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBEncoding
{
  public static final byte BASE64_DECODE_OK = 0;
  public static final byte BASE64_DECODE_INVALID_CHARACTER = 1;
  public static final byte BASE64_DECODE_WRONG_DATA_SIZE = 2;
  public static final byte BASE64_DECODE_NOT_ENOUGH_SPACE = 3;

  public static byte[] Base64Symbols;
  public static byte[] Base64Values;
  public static byte[] Base32Symbols;
  public static byte[] Base32Values;
  public static byte[] Base32ExtSymbols;
  public static byte[] Base32ExtValues;
  public static final byte base64PadByte = 61;
  public static final short SB_BASE32_ERROR_BASE = 288;
  public static final short SB_BASE32_INVALID_DATA_SIZE = SB_BASE32_ERROR_BASE + 1;
  public static final short SB_BASE32_INVALID_DATA = SB_BASE32_ERROR_BASE + 2;
  static byte[] urlDecodeHexCharsHigh;
  static String getHexNumLowerAlphabet;
  static String getHexNumUpperAlphabet;

  static 
  {
    Base64Symbols = new byte[64];
    Base64Values = new byte[256];
    Base32Symbols = new byte[32];
    Base32Values = new byte[256];
    Base32ExtSymbols = new byte[32];
    Base32ExtValues = new byte[256];
    urlDecodeHexCharsHigh = new byte[16];
    system.fpc_tcon_byte_array_from_string("\u4142\u4344\u4546\u4748\u494a\u4b4c\u4d4e\u4f50\u5152\u5354\u5556\u5758\u595a\u6162\u6364\u6566\u6768\u696a\u6b6c\u6d6e\u6f70\u7172\u7374\u7576\u7778\u797a\u3031\u3233\u3435\u3637\u3839\u2b2f", 
                                      Base64Symbols,
                                      0,
                                      64);
    system.fpc_tcon_byte_array_from_string("\ufeff\uffff\uffff\uffff\uffff\ufeff\ufffe\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uff3e\uffff\uff3f\u3435\u3637\u3839\u3a3b\u3c3d\uffff\ufffd\uffff\uff00\u0102\u0304\u0506\u0708\u090a\u0b0c\u0d0e\u0f10\u1112\u1314\u1516\u1718\u19ff\uffff\uffff\uff1a\u1b1c\u1d1e\u1f20\u2122\u2324\u2526\u2728\u292a\u2b2c\u2d2e\u2f30\u3132\u33ff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff", 
                                      Base64Values,
                                      0,
                                      256);
    system.fpc_tcon_byte_array_from_string("\u4142\u4344\u4546\u4748\u494a\u4b4c\u4d4e\u4f50\u5152\u5354\u5556\u5758\u595a\u3233\u3435\u3637", 
                                      Base32Symbols,
                                      0,
                                      32);
    system.fpc_tcon_byte_array_from_string("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u1a1b\u1c1d\u1e1f\uffff\uffff\uffff\uffff\uff00\u0102\u0304\u0506\u0708\u090a\u0b0c\u0d0e\u0f10\u1112\u1314\u1516\u1718\u19ff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff", 
                                      Base32Values,
                                      0,
                                      256);
    system.fpc_tcon_byte_array_from_string("\u3031\u3233\u3435\u3637\u3839\u4142\u4344\u4546\u4748\u494a\u4b4c\u4d4e\u4f50\u5152\u5354\u5556", 
                                      Base32ExtSymbols,
                                      0,
                                      32);
    system.fpc_tcon_byte_array_from_string("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0001\u0203\u0405\u0607\u0809\uffff\uffff\uffff\uff0a\u0b0c\u0d0e\u0f10\u1112\u1314\u1516\u1718\u191a\u1b1c\u1d1e\u1fff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff", 
                                      Base32ExtValues,
                                      0,
                                      256);
    system.fpc_tcon_byte_array_from_string("\u3031\u3233\u3435\u3637\u3839\u4142\u4344\u4546", 
                                      urlDecodeHexCharsHigh,
                                      0,
                                      16);
    getHexNumLowerAlphabet = "0123456789abcdef";
    getHexNumUpperAlphabet = "0123456789ABCDEF";
  }

  public static final int b64EstimateEncodedSize(TSBBase64Context context, int InSize)
  {
    int result = 0;
    // the estimation works on a copy of the context
    TSBBase64Context Ctx = new TSBBase64Context();
    context.fpcDeepCopy(Ctx);
    result = 0;
    result = (InSize + 2) / 3 << 2;
    if(Ctx.EOLSize > 0 && Ctx.LineSize > 0)
    {
      result += (result + Ctx.LineSize - 1) / Ctx.LineSize * Ctx.EOLSize;
      if(!Ctx.TrailingEol)
        result -= Ctx.EOLSize;
    }
    return result;
  }

  public static final boolean b64InitializeEncoding(TSBBase64Context Ctx, int LineSize, TSBEOLMarker EOL, boolean TrailingEOL)
  {
    boolean result = false;
    result = false;
    Ctx.TailBytes = 0;
    Ctx.LineSize = LineSize;
    Ctx.LineWritten = 0;
    Ctx.EQUCount = 0;
    Ctx.TrailingEol = TrailingEOL;
    Ctx.PutFirstEol = false;
    if(LineSize >= 4)
    {
      switch(EOL.fpcOrdinal())
      {
      case 0: // '\0'
        SBUtils.sbMove(SBConstants.CRLFByteArray, 0, Ctx.EOL, 0, SBUtils.constLength(SBConstants.CRLFByteArray));
        Ctx.EOLSize = SBUtils.constLength(SBConstants.CRLFByteArray);
        break;

      case 1: // '\001'
        SBUtils.sbMove(SBConstants.CRByteArray, 0, Ctx.EOL, 0, SBUtils.constLength(SBConstants.CRByteArray));
        Ctx.EOLSize = SBUtils.constLength(SBConstants.CRByteArray);
        break;

      case 2: // '\002'
        SBUtils.sbMove(SBConstants.LFByteArray, 0, Ctx.EOL, 0, SBUtils.constLength(SBConstants.LFByteArray));
        Ctx.EOLSize = SBUtils.constLength(SBConstants.LFByteArray);
        break;

      default:
        Ctx.EOLSize = 0;
        break;
      }
      result = true;
    }
    return result;
  }

  public static final boolean b64InitializeDecoding(TSBBase64Context Ctx)
  {
    boolean result = false;
    Ctx.TailBytes = 0;
    Ctx.EQUCount = 0;
    Ctx.LiberalMode = false;
    result = true;
    return result;
  }

  public static final boolean b64InitializeDecoding(TSBBase64Context Ctx, boolean LiberalMode)
  {
    boolean result = false;
    Ctx.TailBytes = 0;
    Ctx.EQUCount = 0;
    Ctx.LiberalMode = LiberalMode;
    result = true;
    return result;
  }

  public static final boolean b64Encode(TSBBase64Context Ctx, byte Buffer[], int Index, int Size, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    int EstSize = 0;
    int I1 = 0;
    int Chunks = 0;
    boolean PreserveLastEol = false;
    PreserveLastEol = false;
    EstSize = (Size + Ctx.TailBytes) / 3 << 2;
    if(Ctx.LineSize > 0 && Ctx.EOLSize > 0)
    {
      if(EstSize > 0 && (EstSize + Ctx.LineWritten) % Ctx.LineSize == 0 && (Size + Ctx.TailBytes) % 3 == 0)
        PreserveLastEol = true;
      EstSize += Ctx.EOLSize * ((EstSize + Ctx.LineWritten) / Ctx.LineSize);
      if(PreserveLastEol)
        EstSize -= Ctx.EOLSize;
    }
    if(Ctx.PutFirstEol)
      EstSize += Ctx.EOLSize;
    if(OutSize[0] >= EstSize)
    {
      OutSize[0] = EstSize;
      if(Ctx.PutFirstEol)
      {
        SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
        OutIndex += Ctx.EOLSize;
        Ctx.PutFirstEol = false;
      }
      if(Size + Ctx.TailBytes >= 3)
      {
        if(Ctx.TailBytes > 0)
        {
          // complete the pending tail with bytes from the input
          for(I1 = 0; I1 <= 2 - Ctx.TailBytes; I1++)
            Ctx.Tail[I1 + Ctx.TailBytes] = (byte)(Buffer[Index + I1] & 0xff);
          Index += 3 - Ctx.TailBytes;
          Size -= 3 - Ctx.TailBytes;
          Ctx.TailBytes = 0;
          Ctx.OutBuf[0] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff) >>> 2] & 0xff);
          Ctx.OutBuf[1] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff & 3) << 4 | (Ctx.Tail[1] & 0xff) >>> 4] & 0xff);
          Ctx.OutBuf[2] = (byte)(Base64Symbols[(Ctx.Tail[1] & 0xff & 0xf) << 2 | (Ctx.Tail[2] & 0xff) >>> 6] & 0xff);
          Ctx.OutBuf[3] = (byte)(Base64Symbols[Ctx.Tail[2] & 0xff & 0x3f & 0xffff] & 0xff);
          if(Ctx.LineSize != 0 && Ctx.LineSize <= Ctx.LineWritten + 4)
          {
            I1 = Ctx.LineSize - Ctx.LineWritten;
            SBUtils.sbMove(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, I1);
            OutIndex += I1;
            if(Size > 0 || I1 < 4 || !PreserveLastEol)
            {
              SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
              OutIndex += Ctx.EOLSize;
            }
            SBUtils.sbMove(Ctx.OutBuf, I1, OutBuffer[0], OutIndex, 4 - I1);
            OutIndex += 4 - I1;
            Ctx.LineWritten = 4 - I1;
          } else
          {
            SBUtils.sbMove(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, 4);
            OutIndex += 4;
            Ctx.LineWritten += 4;
          }
        }
        while(Size >= 3)
        {
          if(Ctx.LineSize > 0)
          {
            Chunks = Ctx.LineSize - Ctx.LineWritten >>> 2;
            if(Size / 3 < Chunks)
              Chunks = Size / 3;
          } else
          {
            Chunks = Size / 3;
          }
          for(I1 = 0; I1 <= Chunks - 1; I1++)
          {
            OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Buffer[Index] & 0xff) >>> 2] & 0xff);
            OutIndex++;
            OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Buffer[Index] & 0xff & 3) << 4 | (Buffer[Index + 1] & 0xff) >>> 4] & 0xff);
            OutIndex++;
            OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Buffer[Index + 1] & 0xff & 0xf) << 2 | (Buffer[Index + 2] & 0xff) >>> 6] & 0xff);
            OutIndex++;
            OutBuffer[0][OutIndex] = (byte)(Base64Symbols[Buffer[Index + 2] & 0xff & 0x3f & 0xffff] & 0xff);
            OutIndex++;
            Index += 3;
          }
          Size -= Chunks * 3;
          if(Ctx.LineSize <= 0)
            continue;
          Ctx.LineWritten += Chunks << 2;
          if(Size >= 3 && Ctx.LineSize - Ctx.LineWritten > 0)
          {
            // the next quad crosses the line boundary
            Ctx.OutBuf[0] = (byte)(Base64Symbols[(Buffer[Index] & 0xff) >>> 2] & 0xff);
            Ctx.OutBuf[1] = (byte)(Base64Symbols[(Buffer[Index] & 0xff & 3) << 4 | (Buffer[Index + 1] & 0xff) >>> 4] & 0xff);
            Ctx.OutBuf[2] = (byte)(Base64Symbols[(Buffer[Index + 1] & 0xff & 0xf) << 2 | (Buffer[Index + 2] & 0xff) >>> 6] & 0xff);
            Ctx.OutBuf[3] = (byte)(Base64Symbols[Buffer[Index + 2] & 0xff & 0x3f & 0xffff] & 0xff);
            Index += 3;
            Size -= 3;
            I1 = Ctx.LineSize - Ctx.LineWritten;
            SBUtils.sbMove(Ctx.OutBuf, 0, OutBuffer[0], OutIndex, I1);
            OutIndex += I1;
            if(Ctx.EOLSize > 0 && (I1 < 4 || Size > 0 || !PreserveLastEol))
            {
              SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
              OutIndex += Ctx.EOLSize;
            }
            SBUtils.sbMove(Ctx.OutBuf, I1, OutBuffer[0], OutIndex, 4 - I1);
            OutIndex += 4 - I1;
            Ctx.LineWritten = 4 - I1;
            continue;
          }
          if(Ctx.LineSize != Ctx.LineWritten)
            continue;
          Ctx.LineWritten = 0;
          if(Ctx.EOLSize > 0 && (Size > 0 || !PreserveLastEol))
          {
            SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
            OutIndex += Ctx.EOLSize;
          }
        }

        if(Size <= 0)
        {
          if(PreserveLastEol)
            Ctx.PutFirstEol = true;
        } else
        {
          SBUtils.sbMove(Buffer, Index, Ctx.Tail, 0, Size);
          Ctx.TailBytes = Size;
        }
        result = true;
      } else
      {
        for(I1 = 0; I1 <= Size - 1; I1++)
          Ctx.Tail[I1 + Ctx.TailBytes] = (byte)(Buffer[Index + I1] & 0xff);
        Ctx.TailBytes += Size;
        result = true;
      }
    } else
    {
      OutSize[0] = EstSize;
      result = false;
    }
    return result;
  }

  public static final boolean b64Decode(TSBBase64Context Ctx, byte Buffer[], int Index, int Size, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    int I1 = 0;
    int EstSize = 0;
    int EQUCount = 0;
    int BufPtr = 0;
    short C = 0;
    if(Size != 0)
    {
      EQUCount = Ctx.EQUCount;
      EstSize = Ctx.TailBytes;
      BufPtr = Index;
      for(I1 = 0; I1 <= Size - 1; I1++)
      {
        C = (short)(Base64Values[Buffer[BufPtr] & 0xff] & 0xff);
        if(C >= 64)
        {
          if(C != 255)
          {
            if(C == 253)
            {
              if(EQUCount > 1)
              {
                result = false;
                OutSize[0] = 0;
                return result;
              }
              EQUCount++;
            }
          } else
          if(!Ctx.LiberalMode)
          {
            result = false;
            OutSize[0] = 0;
            return result;
          }
        } else
        {
          EstSize++;
        }
        BufPtr++;
      }
      EstSize = (EstSize >>> 2) * 3;
      if(OutSize[0] >= EstSize)
      {
        Ctx.EQUCount = EQUCount;
        OutSize[0] = EstSize;
        for(; Size > 0; Size--)
        {
          C = (short)(Base64Values[Buffer[Index] & 0xff] & 0xff);
          if(C < 64)
          {
            Ctx.Tail[Ctx.TailBytes] = (byte)C;
            Ctx.TailBytes++;
            if(Ctx.TailBytes == 4)
            {
              OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[0] & 0xff) << 2 | (Ctx.Tail[1] & 0xff) >>> 4) & 0xff);
              OutIndex++;
              OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[1] & 0xff & 0xf) << 4 | (Ctx.Tail[2] & 0xff) >>> 2) & 0xff);
              OutIndex++;
              OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[2] & 0xff & 3) << 6 | Ctx.Tail[3] & 0xff) & 0xff);
              OutIndex++;
              Ctx.TailBytes = 0;
            }
          }
          Index++;
        }

        result = true;
      } else
      {
        OutSize[0] = EstSize;
        result = false;
      }
    } else
    {
      result = true;
      OutSize[0] = 0;
    }
    return result;
  }

  public static final boolean b64FinalizeEncoding(TSBBase64Context Ctx, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    int EstSize = 0;
    if(Ctx.TailBytes <= 0)
      EstSize = 0;
    else
      EstSize = 4;
    if(Ctx.TrailingEol)
      EstSize += Ctx.EOLSize;
    if(OutSize[0] >= EstSize)
    {
      OutSize[0] = EstSize;
      if(Ctx.TailBytes != 0)
      {
        if(Ctx.TailBytes == 1)
        {
          OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff) >>> 2] & 0xff);
          OutBuffer[0][OutIndex + 1] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff & 3) << 4] & 0xff);
          OutBuffer[0][OutIndex + 2] = base64PadByte;
          OutBuffer[0][OutIndex + 3] = base64PadByte;
        } else
        if(Ctx.TailBytes == 2)
        {
          OutBuffer[0][OutIndex] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff) >>> 2] & 0xff);
          OutBuffer[0][OutIndex + 1] = (byte)(Base64Symbols[(Ctx.Tail[0] & 0xff & 3) << 4 | (Ctx.Tail[1] & 0xff) >>> 4] & 0xff);
          OutBuffer[0][OutIndex + 2] = (byte)(Base64Symbols[(Ctx.Tail[1] & 0xff & 0xf) << 2] & 0xff);
          OutBuffer[0][OutIndex + 3] = base64PadByte;
        }
        if(Ctx.EOLSize > 0 && Ctx.TrailingEol)
          SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex + 4, Ctx.EOLSize);
        result = true;
      } else
      if(Ctx.EOLSize > 0 && Ctx.TrailingEol)
      {
        OutSize[0] = Ctx.EOLSize;
        result = true;
        SBUtils.sbMove(Ctx.EOL, 0, OutBuffer[0], OutIndex, Ctx.EOLSize);
      } else
      {
        result = true;
      }
    } else
    {
      OutSize[0] = EstSize;
      result = false;
    }
    return result;
  }

  public static final boolean b64FinalizeDecoding(TSBBase64Context Ctx, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    switch(Ctx.EQUCount)
    {
    case 0: // '\0'
      OutSize[0] = 0;
      if(Ctx.TailBytes == 0)
        result = true;
      else
        result = false;
      break;

    case 1: // '\001'
      if(Ctx.TailBytes == 3)
      {
        if(OutSize[0] >= 2)
        {
          OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[0] & 0xff) << 2 | (Ctx.Tail[1] & 0xff) >>> 4) & 0xff);
          OutBuffer[0][OutIndex + 1] = (byte)(((Ctx.Tail[1] & 0xff & 0xf) << 4 | (Ctx.Tail[2] & 0xff) >>> 2) & 0xff);
          OutSize[0] = 2;
          result = true;
        } else
        {
          OutSize[0] = 2;
          result = false;
        }
      } else
      {
        result = false;
        OutSize[0] = 0;
      }
      break;

    case 2: // '\002'
      if(Ctx.TailBytes == 2)
      {
        if(OutSize[0] >= 1)
        {
          OutBuffer[0][OutIndex] = (byte)(((Ctx.Tail[0] & 0xff) << 2 | (Ctx.Tail[1] & 0xff) >>> 4) & 0xff);
          OutSize[0] = 1;
          result = true;
        } else
        {
          OutSize[0] = 1;
          result = false;
        }
      } else
      {
        result = false;
        OutSize[0] = 0;
      }
      break;

    default:
      result = false;
      OutSize[0] = 0;
      break;
    }
    return result;
  }

  public static final int base64UnicodeDecode(byte InBuffer[], byte OutBuffer[][], int OutSize[])
  {
    int result = 0;
    if(((InBuffer != null ? InBuffer.length : 0) & 1) == 1)
    {
      result = 2;
    } else
    {
      int ChS = (InBuffer != null ? InBuffer.length : 0) >>> 1;
      int ExtraSyms = 0;
      for(int I1 = 0; I1 <= (InBuffer != null ? InBuffer.length : 0) - 1; I1++)
      {
        if(((InBuffer[I1] & 0xff) == 13 || (InBuffer[I1] & 0xff) == 10) && (InBuffer[I1 + 1] & 0xff) == 0)
          ExtraSyms++;
      }

      byte Buf[] = new byte[0];
      try
      {
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ChS], false, true);
        // take the low byte of every UTF-16 character
        for(int I1 = 0; I1 <= ChS - 1; I1++)
          Buf[I1] = (byte)(InBuffer[I1 << 1] & 0xff);
        byte OutBufferRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufferRef, 0);
        OutBufferRef[0] = OutBuffer[0];
        int OutSizeRef[] = new int[1];
        OutSizeRef[0] = OutSize[0];
        int DecodeResult = base64Decode(Buf, OutBufferRef, OutSizeRef);
        OutBuffer[0] = OutBufferRef[0];
        OutSize[0] = OutSizeRef[0];
        result = DecodeResult;
      }
      finally
      {
        byte ReleaseRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = Buf;
        SBUtils.releaseArray(ReleaseRef);
        Buf = ReleaseRef[0];
      }
    }
    return result;
  }

  public static final int base64Decode(byte InBuffer[], byte OutBuffer[][], int OutSize[])
  {
    byte OutBufferRef[][] = new byte[1][];
    system.fpc_initialize_array_dynarr(OutBufferRef, 0);
    OutBufferRef[0] = OutBuffer[0];
    int OutSizeRef[] = new int[1];
    OutSizeRef[0] = OutSize[0];
    int DecodeResult = base64Decode(InBuffer, OutBufferRef, OutSizeRef, false);
    OutBuffer[0] = OutBufferRef[0];
    OutSize[0] = OutSizeRef[0];
    int result = DecodeResult;
    return result;
  }

  public static final int base64Decode(byte InBuffer[], byte OutBuffer[][], int OutSize[], boolean LiberalMode)
  {
    int I1 = 0;
    int TmpSize = 0;
    TSBBase64Context Ctx = new TSBBase64Context();
    int result = 0;
    int ExtraSyms = 0;
    int InSize = (InBuffer != null ? InBuffer.length : 0);
    ExtraSyms = 0;
    for(I1 = 0; I1 <= InSize - 1; I1++)
    {
      if((InBuffer[I1] & 0xff) == 13 || (InBuffer[I1] & 0xff) == 10 || (InBuffer[I1] & 0xff) == 0)
        ExtraSyms++;
    }

    if(!LiberalMode && (InSize - ExtraSyms & 3) != 0)
    {
      result = 2;
      OutSize[0] = 0;
    } else
    {
      TmpSize = (InSize - ExtraSyms >>> 2) * 3;
      if(OutSize[0] >= TmpSize)
      {
        b64InitializeDecoding(Ctx, LiberalMode);
        TmpSize = OutSize[0];
        byte OutBufferRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufferRef, 0);
        OutBufferRef[0] = OutBuffer[0];
        int SizeRef[] = new int[1];
        SizeRef[0] = TmpSize;
        boolean Decoded = b64Decode(Ctx, InBuffer, 0, InSize, OutBufferRef, 0, SizeRef);
        OutBuffer[0] = OutBufferRef[0];
        TmpSize = SizeRef[0];
        if(!Decoded)
        {
          result = 1;
          OutSize[0] = 0;
        } else
        {
          OutSize[0] -= TmpSize;
          OutBufferRef = new byte[1][];
          system.fpc_initialize_array_dynarr(OutBufferRef, 0);
          OutBufferRef[0] = OutBuffer[0];
          SizeRef = new int[1];
          SizeRef[0] = OutSize[0];
          boolean Finalized = b64FinalizeDecoding(Ctx, OutBufferRef, TmpSize, SizeRef);
          OutBuffer[0] = OutBufferRef[0];
          OutSize[0] = SizeRef[0];
          if(!Finalized)
          {
            result = 1;
            OutSize[0] = 0;
          } else
          {
            OutSize[0] += TmpSize;
            result = 0;
          }
        }
      } else
      {
        result = 3;
        OutSize[0] = TmpSize;
      }
    }
    return result;
  }

  public static final boolean base64Encode(byte InBuffer[], byte OutBuffer[][], int OutSize[], boolean WrapLines)
  {
    TSBBase64Context Ctx = new TSBBase64Context();
    boolean result = false;
    int InSize = 0;
    InSize = (InBuffer != null ? InBuffer.length : 0);
    if(!WrapLines)
      b64InitializeEncoding(Ctx, 0, TSBEOLMarker.emNone, false);
    else
      b64InitializeEncoding(Ctx, 64, TSBEOLMarker.emCRLF, false);
    int TmpSize = b64EstimateEncodedSize(Ctx, InSize);
    if(OutSize[0] >= TmpSize)
    {
      TmpSize = OutSize[0];
      byte OutBufferRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      int SizeRef[] = new int[1];
      SizeRef[0] = TmpSize;
      b64Encode(Ctx, InBuffer, 0, InSize, OutBufferRef, 0, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      TmpSize = SizeRef[0];
      OutSize[0] -= TmpSize;
      OutBufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      SizeRef = new int[1];
      SizeRef[0] = OutSize[0];
      b64FinalizeEncoding(Ctx, OutBufferRef, TmpSize, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      OutSize[0] = SizeRef[0];
      OutSize[0] += TmpSize;
      result = true;
    } else
    {
      OutSize[0] = TmpSize;
      result = false;
    }
    return result;
  }

  public static final boolean base64Encode(byte InBuffer[], int InStartIndex, int InSize, byte OutBuffer[][], int OutStartIndex, int OutSize[], boolean WrapLines)
  {
    TSBBase64Context Ctx = new TSBBase64Context();
    boolean result = false;
    if(!WrapLines)
      b64InitializeEncoding(Ctx, 0, TSBEOLMarker.emNone, false);
    else
      b64InitializeEncoding(Ctx, 64, TSBEOLMarker.emCRLF, false);
    int TmpSize = b64EstimateEncodedSize(Ctx, InSize);
    if(OutSize[0] >= TmpSize)
    {
      TmpSize = OutSize[0];
      byte OutBufferRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      int SizeRef[] = new int[1];
      SizeRef[0] = TmpSize;
      b64Encode(Ctx, InBuffer, InStartIndex, InSize, OutBufferRef, OutStartIndex, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      TmpSize = SizeRef[0];
      OutSize[0] -= TmpSize;
      OutBufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      SizeRef = new int[1];
      SizeRef[0] = OutSize[0];
      b64FinalizeEncoding(Ctx, OutBufferRef, OutStartIndex + TmpSize, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      OutSize[0] = SizeRef[0];
      OutSize[0] += TmpSize;
      result = true;
    } else
    {
      OutSize[0] = TmpSize;
      result = false;
    }
    return result;
  }

  public static final String base64EncodeString(String InText, boolean WrapLines)
  {
    byte InBuf[] = new byte[0];
    byte OutBuf[] = new byte[0];
    int Size = 0;
    String result = "";
    if((InText != null ? InText.length() : 0) != 0)
    {
      Size = 0;
      InBuf = SBUtils.bytesOfString(InText);
      OutBuf = new byte[0];
      // the first call only computes the required size
      byte OutBufRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufRef, 0);
      OutBufRef[0] = OutBuf;
      int SizeRef[] = new int[1];
      SizeRef[0] = Size;
      base64Encode(InBuf, OutBufRef, SizeRef, WrapLines);
      OutBuf = OutBufRef[0];
      Size = SizeRef[0];
      OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
      OutBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufRef, 0);
      OutBufRef[0] = OutBuf;
      SizeRef = new int[1];
      SizeRef[0] = Size;
      base64Encode(InBuf, OutBufRef, SizeRef, WrapLines);
      OutBuf = OutBufRef[0];
      Size = SizeRef[0];
      OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
      result = SBUtils.stringOfBytes(OutBuf);
      byte ReleaseRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ReleaseRef, 0);
      ReleaseRef[0] = InBuf;
      SBUtils.releaseArray(ReleaseRef);
      InBuf = ReleaseRef[0];
      ReleaseRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ReleaseRef, 0);
      ReleaseRef[0] = OutBuf;
      SBUtils.releaseArray(ReleaseRef);
      OutBuf = ReleaseRef[0];
    } else
    {
      result = "";
    }
    return result;
  }

  public static final String base64DecodeString(String InText)
  {
    byte InBuf[] = new byte[0];
    byte OutBuf[] = new byte[0];
    int Size = 0;
    String result = "";
    if((InText != null ? InText.length() : 0) != 0)
    {
      try
      {
        Size = 0;
        InBuf = SBUtils.bytesOfString(InText);
        OutBuf = new byte[0];
        // the first call only computes the required size
        byte OutBufRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufRef, 0);
        OutBufRef[0] = OutBuf;
        int SizeRef[] = new int[1];
        SizeRef[0] = Size;
        base64Decode(InBuf, OutBufRef, SizeRef);
        OutBuf = OutBufRef[0];
        Size = SizeRef[0];
        OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
        OutBufRef = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufRef, 0);
        OutBufRef[0] = OutBuf;
        SizeRef = new int[1];
        SizeRef[0] = Size;
        base64Decode(InBuf, OutBufRef, SizeRef);
        OutBuf = OutBufRef[0];
        Size = SizeRef[0];
        OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
        result = SBUtils.stringOfBytes(OutBuf);
      }
      finally
      {
        byte ReleaseRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = InBuf;
        SBUtils.releaseArray(ReleaseRef);
        InBuf = ReleaseRef[0];
        ReleaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = OutBuf;
        SBUtils.releaseArray(ReleaseRef);
        OutBuf = ReleaseRef[0];
      }
    } else
    {
      result = "";
    }
    return result;
  }

  public static final String base64EncodeArray(byte InBuf[], boolean WrapLines)
  {
    byte OutBuf[] = new byte[0];
    int Size = 0;
    String result = "";
    result = SBStrUtils.EmptyString;
    if((InBuf != null ? InBuf.length : 0) != 0)
    {
      try
      {
        Size = 0;
        OutBuf = new byte[0];
        // the first call only computes the required size
        byte OutBufRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufRef, 0);
        OutBufRef[0] = OutBuf;
        int SizeRef[] = new int[1];
        SizeRef[0] = Size;
        base64Encode(InBuf, OutBufRef, SizeRef, WrapLines);
        OutBuf = OutBufRef[0];
        Size = SizeRef[0];
        OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
        OutBufRef = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufRef, 0);
        OutBufRef[0] = OutBuf;
        SizeRef = new int[1];
        SizeRef[0] = Size;
        base64Encode(InBuf, OutBufRef, SizeRef, WrapLines);
        OutBuf = OutBufRef[0];
        Size = SizeRef[0];
        OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
        result = SBUtils.stringOfBytes(OutBuf);
      }
      finally
      {
        byte ReleaseRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = OutBuf;
        SBUtils.releaseArray(ReleaseRef);
        OutBuf = ReleaseRef[0];
      }
    }
    return result;
  }

  public static final byte[] base64DecodeArray(String InBuf)
  {
    byte InBytes[] = new byte[0];
    int Size = 0;
    byte result[] = new byte[0];
    InBytes = SBUtils.emptyArray();
    if((InBuf != null ? InBuf.length() : 0) != 0)
    {
      try
      {
        InBytes = SBUtils.bytesOfString(InBuf);
        Size = (InBytes != null ? InBytes.length : 0);
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
        byte ResultRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ResultRef, 0);
        ResultRef[0] = result;
        int SizeRef[] = new int[1];
        SizeRef[0] = Size;
        base64Decode(InBytes, ResultRef, SizeRef);
        result = ResultRef[0];
        Size = SizeRef[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      }
      finally
      {
        byte ReleaseRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = InBytes;
        SBUtils.releaseArray(ReleaseRef);
        InBytes = ReleaseRef[0];
      }
    } else
    {
      result = SBUtils.emptyArray();
    }
    return result;
  }

  public static final byte[] base64EncodeBinary(byte InBuf[], boolean WrapLines)
  {
    int Size = 0;
    byte result[] = new byte[0];
    if((InBuf != null ? InBuf.length : 0) != 0)
    {
      Size = 0;
      result = new byte[0];
      // the first call only computes the required size
      byte ResultRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ResultRef, 0);
      ResultRef[0] = result;
      int SizeRef[] = new int[1];
      SizeRef[0] = Size;
      base64Encode(InBuf, ResultRef, SizeRef, WrapLines);
      result = ResultRef[0];
      Size = SizeRef[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      ResultRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ResultRef, 0);
      ResultRef[0] = result;
      SizeRef = new int[1];
      SizeRef[0] = Size;
      base64Encode(InBuf, ResultRef, SizeRef, WrapLines);
      result = ResultRef[0];
      Size = SizeRef[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
    } else
    {
      result = new byte[0];
    }
    return result;
  }

  public static final byte[] base64DecodeBinary(byte InBuf[])
  {
    int Size = 0;
    byte result[] = new byte[0];
    if((InBuf != null ? InBuf.length : 0) != 0)
    {
      Size = 0;
      result = new byte[0];
      // the first call only computes the required size
      byte ResultRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ResultRef, 0);
      ResultRef[0] = result;
      int SizeRef[] = new int[1];
      SizeRef[0] = Size;
      base64Decode(InBuf, ResultRef, SizeRef);
      result = ResultRef[0];
      Size = SizeRef[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      ResultRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ResultRef, 0);
      ResultRef[0] = result;
      SizeRef = new int[1];
      SizeRef[0] = Size;
      base64Decode(InBuf, ResultRef, SizeRef);
      result = ResultRef[0];
      Size = SizeRef[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
    } else
    {
      result = new byte[0];
    }
    return result;
  }

  public static final String base64ToBase64Url(String Data)
  {
    String result = "";
    result = Data;
    result = SBStrUtils.stringReplace(result, "+", "-");
    result = SBStrUtils.stringReplace(result, "/", "_");
    result = SBStrUtils.stringReplace(result, "=", "");
    return result;
  }

  public static final String base64UrlToBase64(String Data)
  {
    try
    {
      String result = "";
      result = Data;
      result = SBStrUtils.stringReplace(result, "-", "+");
      result = SBStrUtils.stringReplace(result, "_", "/");
      switch((result != null ? result.length() : 0) % 4)
      {
      case 1: // '\001'
        throw new EObnoRixError("");

      case 2: // '\002'
      {
        String ResultRef[] = new String[1];
        system.fpc_initialize_array_unicodestring(ResultRef, 0);
        ResultRef[0] = result;
        system.fpc_unicodestr_concat(ResultRef, result, "==");
        result = ResultRef[0];
        break;
      }

      case 3: // '\003'
      {
        String ResultRef[] = new String[1];
        system.fpc_initialize_array_unicodestring(ResultRef, 0);
        ResultRef[0] = result;
        system.fpc_unicodestr_concat(ResultRef, result, "=");
        result = ResultRef[0];
        break;
      }
      }
      return result;
    }
    catch(Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public static final int b32EstimateEncodedSize(TSBBase32Context Context, int InSize)
  {
    int result = 0;
    result = (InSize + 4) / 5 << 3;
    return result;
  }

  public static final void b32InitializeEncoding(TSBBase32Context Context, boolean UseExtendedAlphabet)
  {
    Context.TailSize = 0;
    Context.Tail = (byte[])system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
    Context.Tail = (byte[])system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
    Context.UseExtAlphabet = UseExtendedAlphabet;
  }

  public static final boolean b32Encode(TSBBase32Context Context, byte Buffer[], int Index, int Size, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    int Temp = 0;
    if(Size < 0)
      result = false;
    else
      result = true;
    if(Size > 0)
    {
      if(Size + Context.TailSize >= 5)
      {
        Temp = (Size + Context.TailSize) / 5 << 3;
        if(OutSize[0] < Temp)
          result = false;
        else
          result = true;
        if(result)
        {
          OutSize[0] = 0;
          if(Context.TailSize > 0)
          {
            Temp = 5 - Context.TailSize;
            SBUtils.sbMove(Buffer, Index, Context.Tail, Context.TailSize, Temp);
            Index += Temp;
            Size -= Temp;
            b32EncodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
            OutIndex += 8;
            OutSize[0] += 8;
            Context.Tail = (byte[])system.fpc_setlength_dynarr_generic(Context.Tail, new byte[5], false, true);
            Context.TailSize = 0;
          }
          while(Size >= 5)
          {
            b32EncodeBlock(Buffer, Index, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
            Index += 5;
            Size -= 5;
            OutIndex += 8;
            OutSize[0] += 8;
          }
          if(Size > 0)
          {
            SBUtils.sbMove(Buffer, Index, Context.Tail, 0, Size);
            Context.TailSize = Size;
          }
        } else
        {
          OutSize[0] = Temp;
        }
      } else
      {
        OutSize[0] = 0;
        SBUtils.sbMove(Buffer, Index, Context.Tail, Context.TailSize, Size);
        Context.TailSize += Size;
      }
    }
    return result;
  }

  public static final boolean b32FinalizeEncoding(TSBBase32Context Context, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    if(Context.TailSize != 0)
    {
      if(OutSize[0] < 8)
        result = false;
      else
        result = true;
      OutSize[0] = 8;
      if(result)
      {
        b32EncodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
        OutBuffer[0][OutIndex + 7] = (byte)'=';
        if(Context.TailSize < 4)
        {
          OutBuffer[0][OutIndex + 6] = (byte)'=';
          OutBuffer[0][OutIndex + 5] = (byte)'=';
        }
        if(Context.TailSize < 3)
          OutBuffer[0][OutIndex + 4] = (byte)'=';
        if(Context.TailSize < 2)
        {
          OutBuffer[0][OutIndex + 3] = (byte)'=';
          OutBuffer[0][OutIndex + 2] = (byte)'=';
        }
      }
    } else
    {
      OutSize[0] = 0;
      result = true;
    }
    return result;
  }

  public static final boolean base32Encode(byte InBuffer[], int InIndex, int InSize, byte OutBuffer[][], int OutIndex, int OutSize[], boolean UseExtendedAlphabet)
  {
    TSBBase32Context Context = new TSBBase32Context();
    boolean result = false;
    b32InitializeEncoding(Context, UseExtendedAlphabet);
    int Size = b32EstimateEncodedSize(Context, InSize);
    if(OutSize[0] < Size)
      result = false;
    else
      result = true;
    OutSize[0] = Size;
    if(result)
    {
      byte OutBufferRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      int SizeRef[] = new int[1];
      SizeRef[0] = Size;
      boolean Encoded = b32Encode(Context, InBuffer, InIndex, InSize, OutBufferRef, OutIndex, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      Size = SizeRef[0];
      result = Encoded;
      if(result)
      {
        OutIndex += Size;
        Size = OutSize[0] - Size;
        OutBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufferRef, 0);
        OutBufferRef[0] = OutBuffer[0];
        SizeRef = new int[1];
        SizeRef[0] = Size;
        boolean Finalized = b32FinalizeEncoding(Context, OutBufferRef, OutIndex, SizeRef);
        OutBuffer[0] = OutBufferRef[0];
        Size = SizeRef[0];
        result = Finalized;
      }
    }
    return result;
  }

  public static final byte[] base32EncodeBuffer(byte Data[], boolean UseExtendedAlphabet)
  {
    int Size = 0;
    int Dummy = 0;
    TSBBase32Context Context = new TSBBase32Context();
    byte result[] = new byte[0];
    if((Data != null ? Data.length : 0) != 0)
    {
      b32InitializeEncoding(Context, UseExtendedAlphabet);
      Size = b32EstimateEncodedSize(Context, (Data != null ? Data.length : 0));
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      int DataSize = (Data != null ? Data.length : 0);
      byte ResultRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ResultRef, 0);
      ResultRef[0] = result;
      int SizeRef[] = new int[1];
      SizeRef[0] = Size;
      boolean Encoded = b32Encode(Context, Data, 0, DataSize, ResultRef, 0, SizeRef);
      result = ResultRef[0];
      Size = SizeRef[0];
      if(!Encoded)
      {
        result = new byte[0];
      } else
      {
        Dummy = Size;
        Size = (result != null ? result.length : 0) - Size;
        ResultRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ResultRef, 0);
        ResultRef[0] = result;
        SizeRef = new int[1];
        SizeRef[0] = Size;
        boolean Finalized = b32FinalizeEncoding(Context, ResultRef, Dummy, SizeRef);
        result = ResultRef[0];
        Size = SizeRef[0];
        if(!Finalized)
          result = new byte[0];
      }
    } else
    {
      result = new byte[0];
    }
    return result;
  }

  public static final String base32EncodeString(String Data, boolean UseExtendedAlphabet)
  {
    String result = "";
    if((Data != null ? Data.length() : 0) != 0)
      result = SBUtils.stringOfBytes(base32EncodeBuffer(SBUtils.bytesOfString(Data), UseExtendedAlphabet));
    else
      result = "";
    return result;
  }

  public static final int b32EstimateDecodedSize(TSBBase32Context Context, int InSize)
  {
    int result = 0;
    if(InSize % 8 != 0)
      result = -1;
    else
      result = (InSize >>> 3) * 5;
    return result;
  }

  public static final void b32InitializeDecoding(TSBBase32Context Context, boolean UseExtendedAlphabet)
  {
    Context.TailSize = 0;
    Context.Tail = (byte[])system.fpc_setlength_dynarr_generic(Context.Tail, new byte[8], false, true);
    Context.UseExtAlphabet = UseExtendedAlphabet;
  }

  public static final boolean b32Decode(TSBBase32Context Context, byte Buffer[], int Index, int Size, byte OutBuffer[][], int OutIndex, int OutSize[])
  {
    boolean result = false;
    int Temp = 0;
    result = false;
    if(Size > 0)
    {
      if(Size + Context.TailSize >= 8)
      {
        Temp = (Size + Context.TailSize >>> 3) * 5;
        if(OutSize[0] >= Temp)
        {
          OutSize[0] = 0;
          if(Context.TailSize > 0)
          {
            Temp = 8 - Context.TailSize;
            SBUtils.sbMove(Buffer, Index, Context.Tail, Context.TailSize, Temp);
            Index += Temp;
            Size -= Temp;
            Temp = b32DecodeBlock(Context.Tail, 0, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
            if(Temp == 0)
            {
              OutSize[0] = -1;
              return result;
            }
            OutIndex += Temp;
            OutSize[0] += Temp;
            Context.Tail = (byte[])system.fpc_setlength_dynarr_generic(Context.Tail, new byte[8], false, true);
            Context.TailSize = 0;
            if(Temp < 5)
            {
              result = true;
              return result;
            }
          }
          do
          {
            if(Size < 8)
              break;
            Temp = b32DecodeBlock(Buffer, Index, OutBuffer[0], OutIndex, Context.UseExtAlphabet);
            if(Temp == 0)
            {
              OutSize[0] = -1;
              return result;
            }
            Index += 8;
            Size -= 8;
            OutIndex += Temp;
            OutSize[0] += Temp;
            // a short block means padding was reached
            if(Temp < 5)
            {
              result = true;
              return result;
            }
          } while(true);
          if(Size > 0)
          {
            SBUtils.sbMove(Buffer, Index, Context.Tail, 0, Size);
            Context.TailSize = Size;
          }
          result = true;
        } else
        {
          OutSize[0] = Temp;
        }
      } else
      {
        OutSize[0] = 0;
        SBUtils.sbMove(Buffer, Index, Context.Tail, Context.TailSize, Size);
        Context.TailSize += Size;
      }
    } else
    {
      if(Size == 0)
        result = true;
      else
        result = false;
      OutSize[0] = 0;
    }
    return result;
  }

  public static final boolean b32FinalizeDecoding(TSBBase32Context Context)
  {
    boolean result = false;
    if(Context.TailSize != 0)
      result = false;
    else
      result = true;
    return result;
  }

  public static final boolean base32Decode(byte InBuffer[], int InIndex, int InSize, byte OutBuffer[][], int OutIndex, int OutSize[], boolean UseExtendedAlphabet)
  {
    TSBBase32Context Context = new TSBBase32Context();
    boolean result = false;
    b32InitializeDecoding(Context, UseExtendedAlphabet);
    int Size = b32EstimateDecodedSize(Context, InSize);
    if(OutSize[0] < Size)
      result = false;
    else
      result = true;
    OutSize[0] = Size;
    if(result)
    {
      byte OutBufferRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(OutBufferRef, 0);
      OutBufferRef[0] = OutBuffer[0];
      int SizeRef[] = new int[1];
      SizeRef[0] = OutSize[0];
      boolean Decoded = b32Decode(Context, InBuffer, InIndex, InSize, OutBufferRef, OutIndex, SizeRef);
      OutBuffer[0] = OutBufferRef[0];
      OutSize[0] = SizeRef[0];
      result = Decoded;
      if(result)
        result = b32FinalizeDecoding(Context);
    }
    return result;
  }

  public static final byte[] base32DecodeBuffer(byte Data[], boolean UseExtendedAlphabet)
  {
    try
    {
      int Size = 0;
      TSBBase32Context Context = new TSBBase32Context();
      byte result[] = new byte[0];
      if((Data != null ? Data.length : 0) != 0)
      {
        b32InitializeDecoding(Context, UseExtendedAlphabet);
        Size = b32EstimateDecodedSize(Context, (Data != null ? Data.length : 0));
        if(Size < 0)
          throw new EElBase32Error("", SB_BASE32_INVALID_DATA_SIZE);
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
        int DataSize = (Data != null ? Data.length : 0);
        byte ResultRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ResultRef, 0);
        ResultRef[0] = result;
        int SizeRef[] = new int[1];
        SizeRef[0] = Size;
        boolean Decoded = b32Decode(Context, Data, 0, DataSize, ResultRef, 0, SizeRef);
        result = ResultRef[0];
        Size = SizeRef[0];
        if(!Decoded)
        {
          result = new byte[0];
          if(Size < 0)
            throw new EElBase32Error("", SB_BASE32_INVALID_DATA);
        } else
        if(!b32FinalizeDecoding(Context))
          result = new byte[0];
        else
        if((result != null ? result.length : 0) > Size)
          result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      } else
      {
        result = new byte[0];
      }
      return result;
    }
    catch(Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public static final String base32DecodeString(String Data, boolean UseExtendedAlphabet)
  {
    String result = "";
    if((Data != null ? Data.length() : 0) != 0)
      result = SBUtils.stringOfBytes(base32DecodeBuffer(SBUtils.bytesOfString(Data), UseExtendedAlphabet));
    else
      result = "";
    return result;
  }

  public static final byte[] base32Extract(byte Data[], int Start, int Size, boolean UseExtendedAlphabet)
  {
    int Count = 0;
    int I = 0;
    byte Alphabet[] = new byte[0];
    byte result[] = new byte[0];
    Count = (Data != null ? Data.length : 0);
    if(Count != 0 && Count > Start)
    {
      if(Size != 0)
        Size = (int)SBUtils.min((long)Count, (long)(Start + Size));
      else
        Size = Count;
      Count = 0;
      try
      {
        if(!UseExtendedAlphabet)
        {
          Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[256], false, true);
          SBUtils.sbMove(Base32Values, 0, Alphabet, 0, 256);
        } else
        {
          Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[256], false, true);
          SBUtils.sbMove(Base32ExtValues, 0, Alphabet, 0, 256);
        }
        // count leading characters that are padding or belong to the alphabet
        for(I = Start; I <= Size - 1; I++)
        {
          if((Data[I] & 0xff) != '=' && (Alphabet[Data[I] & 0xff] & 0xff) == 255)
            break;
          Count++;
        }
        Count &= 0x7ffffff8;
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Count], false, true);
        if(Count > 0)
          SBUtils.sbMove(Data, Start, result, 0, Count);
      }
      finally
      {
        byte ReleaseRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ReleaseRef, 0);
        ReleaseRef[0] = Alphabet;
        SBUtils.releaseArray(ReleaseRef);
        Alphabet = ReleaseRef[0];
      }
    } else
    {
      result = new byte[0];
    }
    return result;
  }

  public static final String base32Extract(String Data, int Start, int Size, boolean UseExtendedAlphabet)
  {
    String result = "";
    result = SBUtils.stringOfBytes(base32Extract(SBUtils.bytesOfString(Data), Start - 1, Size, UseExtendedAlphabet));
    return result;
  }

  public static final String urlEncode(String Data)
  {
    String result = "";
    result = urlEncode(Data, "");
    return result;
  }

  public static final String urlEncode(String Data, String Charset)
  {
    String result = "";
    result = urlEncode(Data, Charset, true);
    return result;
  }

  public static final String urlEncode(String Data, String Charset, boolean EncodeSlash)
  {
    String result = "";
    byte UTF8Src[] = new byte[0];
    result = "";
    try
    {
      if((Charset != null ? Charset.length() : 0) != 0)
        UTF8Src = SBStrUtils.encodeString(Data, Charset);
      else
        UTF8Src = SBStrUtils.strToUTF8(Data);
      for(int I = 0; I <= (UTF8Src != null ? UTF8Src.length : 0) - 1; I++)
      {
        short B1 = (short)(UTF8Src[I] & 0xff);
        if((B1 < 65 || B1 > 90) && (B1 < 97 || B1 > 122) && (B1 < 48 || B1 > 57) && B1 != 45 && B1 != 46 && B1 != 95 && B1 != 126 && (B1 != 47 || EncodeSlash))
        {
          String ResultRef[] = new String[1];
          system.fpc_initialize_array_unicodestring(ResultRef, 0);
          ResultRef[0] = result;
          String Parts[] = new String[3];
          system.fpc_initialize_array_unicodestring(Parts, 0);
          Parts[0] = result;
          Parts[1] = "%";
          Parts[2] = SBStrUtils.upperCase(SBUtils.intToHex(B1, 2));
          system.fpc_unicodestr_concat_multi(ResultRef, Parts);
          result = ResultRef[0];
        } else
        {
          String ResultRef[] = new String[1];
          system.fpc_initialize_array_unicodestring(ResultRef, 0);
          ResultRef[0] = result;
          system.fpc_unicodestr_concat(ResultRef, result, system.fpc_char_to_unicodestr((byte)B1));
          result = ResultRef[0];
        }
      }
    }
    finally
    {
      byte ReleaseRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ReleaseRef, 0);
      ReleaseRef[0] = UTF8Src;
      SBUtils.releaseArray(ReleaseRef);
      UTF8Src = ReleaseRef[0];
    }
    return result;
  }

  public static final String urlDecode(String Data, boolean FormEncoded)
  {
    String result = "";
    result = urlDecode(Data, "", FormEncoded);
    return result;
  }

  public static final String urlDecode(String Data, String Charset, boolean FormEncoded)
  {
    try
    {
      String result = "";
      byte DataArr[] = new byte[0];
      byte UTF8Str[] = new byte[0];
      byte Tmp[] = new byte[0];
      short B11 = 0;
      short State = 0;
      UTF8Str = SBUtils.emptyArray();
      DataArr = SBUtils.bytesOfString(Data);
      // State: 0 - plain text, 1 - first hex digit expected, 2 - second hex digit expected
      for(int I = 0; I <= (DataArr != null ? DataArr.length : 0) - 1; I++)
      {
        short B1 = (short)(DataArr[I] & 0xff);
        switch(State)
        {
        case 0: // '\0'
          if(B1 == 37)
            State = 1;
          else
          if(FormEncoded && B1 == 43)
          {
            Tmp = UTF8Str;
            UTF8Str = SBUtils.sbConcatArrays(Tmp, (byte)32);
            byte ReleaseRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(ReleaseRef, 0);
            ReleaseRef[0] = Tmp;
            SBUtils.releaseArray(ReleaseRef);
            Tmp = ReleaseRef[0];
          } else
          {
            Tmp = UTF8Str;
            UTF8Str = SBUtils.sbConcatArrays(Tmp, (byte)(Data.charAt(I) & 0xff));
            byte ReleaseRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(ReleaseRef, 0);
            ReleaseRef[0] = Tmp;
            SBUtils.releaseArray(ReleaseRef);
            Tmp = ReleaseRef[0];
          }
          break;

        case 1: // '\001'
        case 2: // '\002'
          short BV;
          if(B1 >= 65 && B1 <= 70)
            BV = (short)(B1 - 55 & 0xff);
          else
          if(B1 >= 97 && B1 <= 102)
            BV = (short)(B1 - 87 & 0xff);
          else
          if(B1 >= 48 && B1 <= 57)
            BV = (short)(B1 - 48 & 0xff);
          else
          {
            String MessageRef[] = new String[1];
            system.fpc_initialize_array_unicodestring(MessageRef, 0);
            MessageRef[0] = "";
            system.fpc_unicodestr_concat(MessageRef, "", SBUtils.intToHex(B1, 2));
            throw new EElURLDecodeError(MessageRef[0]);
          }
          if(State == 1)
          {
            B11 = BV;
            State = 2;
          } else
          {
            B1 = (short)((BV | B11 << 4) & 0xff);
            Tmp = UTF8Str;
            UTF8Str = SBUtils.sbConcatArrays(Tmp, (byte)B1);
            byte ReleaseRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(ReleaseRef, 0);
            ReleaseRef[0] = Tmp;
            SBUtils.releaseArray(ReleaseRef);
            Tmp = ReleaseRef[0];
            State = 0;
          }
          break;
        }
      }

      if((Charset != null ? Charset.length() : 0) != 0)
        result = SBStrUtils.decodeString(UTF8Str, Charset);
      else
        result = SBStrUtils.utf8ToStr(UTF8Str);
      byte ReleaseRef[][] = new byte[1][];
      system.fpc_initialize_array_dynarr(ReleaseRef, 0);
      ReleaseRef[0] = UTF8Str;
      SBUtils.releaseArray(ReleaseRef);
      UTF8Str = ReleaseRef[0];
      ReleaseRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ReleaseRef, 0);
      ReleaseRef[0] = DataArr;
      SBUtils.releaseArray(ReleaseRef);
      DataArr = ReleaseRef[0];
      return result;
    }
    catch(Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public static final byte[] base16DecodeString(String Data)
  {
    int Idx = 0;
    int OutIdx = 0;
    byte result[] = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Data != null ? Data.length() : 0) >>> 1], false, true);
    OutIdx = 0;
    for(Idx = 1; (Data != null ? Data.length() : 0) > Idx; Idx += 2)
    {
      result[OutIdx] = (byte)((getHexNum(Data.charAt(Idx - 1)) << 4 & 0xff | getHexNum(Data.charAt(Idx))) & 0xff);
      OutIdx++;
    }

    return result;
  }

  static final void b32EncodeBlock(byte InBlock[], int InStart, byte OutBlock[], int OutStart, boolean UseExtendedAlphabet)
  {
    byte Alphabet[] = new byte[0];
    if(!UseExtendedAlphabet)
    {
      Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[32], false, true);
      SBUtils.sbMove(Base32Symbols, 0, Alphabet, 0, 32);
    } else
    {
      Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[32], false, true);
      SBUtils.sbMove(Base32ExtSymbols, 0, Alphabet, 0, 32);
    }
    OutBlock[OutStart] = (byte)(Alphabet[(InBlock[InStart] & 0xff) >>> 3] & 0xff);
    OutBlock[OutStart + 1] = (byte)(Alphabet[(InBlock[InStart] & 0xff & 7) << 2 | (InBlock[InStart + 1] & 0xff) >>> 6] & 0xff);
    OutBlock[OutStart + 2] = (byte)(Alphabet[(InBlock[InStart + 1] & 0xff & 0x3e) >>> 1] & 0xff);
    OutBlock[OutStart + 3] = (byte)(Alphabet[(InBlock[InStart + 1] & 0xff & 1) << 4 | (InBlock[InStart + 2] & 0xff) >>> 4] & 0xff);
    OutBlock[OutStart + 4] = (byte)(Alphabet[(InBlock[InStart + 2] & 0xff & 0xf) << 1 | (InBlock[InStart + 3] & 0xff) >>> 7] & 0xff);
    OutBlock[OutStart + 5] = (byte)(Alphabet[(InBlock[InStart + 3] & 0xff & 0x7c) >>> 2] & 0xff);
    OutBlock[OutStart + 6] = (byte)(Alphabet[(InBlock[InStart + 3] & 0xff & 3) << 3 | (InBlock[InStart + 4] & 0xff) >>> 5] & 0xff);
    OutBlock[OutStart + 7] = (byte)(Alphabet[InBlock[InStart + 4] & 0xff & 0x1f] & 0xff);
  }

  static final int b32DecodeBlock(byte InBlock[], int InStart, byte OutBlock[], int OutStart, boolean UseExtendedAlphabet)
  {
    byte Alphabet[] = new byte[0];
    int result = 0;
    short B1 = 0;
    short B2 = 0;
    short B3 = 0;
    if(!UseExtendedAlphabet)
    {
      Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[256], false, true);
      SBUtils.sbMove(Base32Values, 0, Alphabet, 0, 256);
    } else
    {
      Alphabet = (byte[])system.fpc_setlength_dynarr_generic(Alphabet, new byte[256], false, true);
      SBUtils.sbMove(Base32ExtValues, 0, Alphabet, 0, 256);
    }
    B1 = (short)(Alphabet[InBlock[InStart] & 0xff] & 0xff);
    B2 = (short)(Alphabet[InBlock[InStart + 1] & 0xff] & 0xff);
    result = 0;
    // returns the number of decoded bytes, or 0 on an invalid character
    do
    {
      if(B1 == 255 || B2 == 255)
        break;
      OutBlock[OutStart] = (byte)((B1 << 3 | B2 >>> 2) & 0xff);
      B1 = (short)(InBlock[InStart + 2] & 0xff);
      if(B1 != '=')
      {
        B1 = (short)(Alphabet[B1] & 0xff);
        B3 = (short)(Alphabet[InBlock[InStart + 3] & 0xff] & 0xff);
        if(B1 == 255 || B3 == 255)
          break;
        OutBlock[OutStart + 1] = (byte)((B2 << 6 | B1 << 1 | B3 >>> 4) & 0xff);
        B1 = (short)(InBlock[InStart + 4] & 0xff);
        if(B1 != '=')
        {
          B1 = (short)(Alphabet[B1] & 0xff);
          if(B1 == 255)
            break;
          OutBlock[OutStart + 2] = (byte)((B3 << 4 | B1 >>> 1) & 0xff);
          B2 = (short)(InBlock[InStart + 5] & 0xff);
          if(B2 != '=')
          {
            B2 = (short)(Alphabet[B2] & 0xff);
            B3 = (short)(Alphabet[InBlock[InStart + 6] & 0xff] & 0xff);
            if(B2 == 255 || B3 == 255)
              break;
            OutBlock[OutStart + 3] = (byte)((B1 << 7 | B2 << 2 | B3 >>> 3) & 0xff);
            B1 = (short)(InBlock[InStart + 7] & 0xff);
            if(B1 != '=')
            {
              B1 = (short)(Alphabet[B1] & 0xff);
              if(B1 == 255)
                break;
              OutBlock[OutStart + 4] = (byte)((B1 | B3 << 5) & 0xff);
              result = 5;
            } else
            {
              result = 4;
            }
          } else
          {
            result = 3;
          }
        } else
        {
          result = 2;
        }
      } else
      {
        result = 1;
      }
      return result;
    } while(true);
    result = 0;
    return result;
  }

  static final int getHexNum(char C)
  {
    int result = 0;
    result = 0;
    for(int I = 1; I <= 16; I++)
    {
      if(getHexNumLowerAlphabet.charAt(I - 1) == C || getHexNumUpperAlphabet.charAt(I - 1) == C)
      {
        result = I - 1;
        return result;
      }
    }
    return result;
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
