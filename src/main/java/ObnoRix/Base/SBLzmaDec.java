package ObnoRix.Base;

/**
 * LZMA decoder: decodes a raw LZMA stream (range-coded literals, matches and repeated matches,
 * see SBLzmaEnc) given its 5 property bytes. Input and output may come in pieces of any size; an
 * input symbol that is split across calls is kept in the state's temporary buffer.
 */
public final class SBLzmaDec
{
  static final int LZMA_REQUIRED_INPUT_MAX = 20;
  static final int LZMA_PROPS_SIZE = 5;
  static final int LZMA_DIC_MIN = 1 << 12;
  static final int RC_INIT_SIZE = 5;

  static final int kNumTopBits = 24;
  static final long kTopValue = 1L << kNumTopBits;
  static final int kNumBitModelTotalBits = 11;
  static final int kBitModelTotal = 1 << kNumBitModelTotalBits;
  static final int kNumMoveBits = 5;

  static final int kNumPosBitsMax = 4;
  static final int kNumPosStatesMax = 1 << kNumPosBitsMax;
  static final int kLenNumLowBits = 3;
  static final int kLenNumLowSymbols = 1 << kLenNumLowBits;
  static final int kLenNumMidBits = 3;
  static final int kLenNumMidSymbols = 1 << kLenNumMidBits;
  static final int kLenNumHighBits = 8;
  static final int kLenNumHighSymbols = 1 << kLenNumHighBits;

  static final int LenChoice = 0;
  static final int LenChoice2 = LenChoice + 1;
  static final int LenLow = LenChoice2 + 1;
  static final int LenMid = LenLow + (kNumPosStatesMax << kLenNumLowBits);
  static final int LenHigh = LenMid + (kNumPosStatesMax << kLenNumMidBits);
  static final int kNumLenProbs = LenHigh + kLenNumHighSymbols;

  static final int kNumStates = 12;
  static final int kNumLitStates = 7;
  static final int kStartPosModelIndex = 4;
  static final int kEndPosModelIndex = 14;
  static final int kNumFullDistances = 1 << (kEndPosModelIndex >> 1);
  static final int kNumPosSlotBits = 6;
  static final int kNumLenToPosStates = 4;
  static final int kNumAlignBits = 4;
  static final int kAlignTableSize = 1 << kNumAlignBits;
  static final int kMatchMinLen = 2;
  static final int kMatchSpecLenStart = kMatchMinLen + kLenNumLowSymbols + kLenNumMidSymbols + kLenNumHighSymbols;

  static final int IsMatch = 0;
  static final int IsRep = IsMatch + (kNumStates << kNumPosBitsMax);
  static final int IsRepG0 = IsRep + kNumStates;
  static final int IsRepG1 = IsRepG0 + kNumStates;
  static final int IsRepG2 = IsRepG1 + kNumStates;
  static final int IsRep0Long = IsRepG2 + kNumStates;
  static final int PosSlot = IsRep0Long + (kNumStates << kNumPosBitsMax);
  static final int SpecPos = PosSlot + (kNumLenToPosStates << kNumPosSlotBits);
  static final int Align = SpecPos + kNumFullDistances - kEndPosModelIndex;
  static final int LenCoder = Align + kAlignTableSize;
  static final int RepLenCoder = LenCoder + kNumLenProbs;
  static final int Literal = RepLenCoder + kNumLenProbs;

  static final int DUMMY_ERROR = 0;
  static final int DUMMY_LIT = 1;
  static final int DUMMY_MATCH = 2;
  static final int DUMMY_REP = 3;

  public static final void lzmaDec_Construct(TElLzmaDec p)
  {
    p.dic = null;
    p.probs = null;
  }

  /**
   * Reads the 5 property bytes (lc/lp/pb and the dictionary size, little-endian) and allocates
   * the model and the dictionary. Returns SZ_ERROR_UNSUPPORTED for bad properties.
   */
  public static final int lzmaDec_Allocate(TElLzmaDec p, byte[] props, int propsSize, ISzAlloc alloc)
  {
    if (propsSize < LZMA_PROPS_SIZE)
      return SBLzmaCommon.SZ_ERROR_UNSUPPORTED;
    long dicSize = (props[1] & 0xFFL) | ((props[2] & 0xFFL) << 8) | ((props[3] & 0xFFL) << 16) | ((props[4] & 0xFFL) << 24);
    if (dicSize < LZMA_DIC_MIN)
      dicSize = LZMA_DIC_MIN;
    int d = props[0] & 0xFF;
    if (d >= 9 * 5 * 5)
      return SBLzmaCommon.SZ_ERROR_UNSUPPORTED;
    if (dicSize > Integer.MAX_VALUE - 8)
      return SBLzmaCommon.SZ_ERROR_MEM;
    p.lc = d % 9;
    d /= 9;
    p.lp = d % 5;
    p.pb = d / 5;
    p.dictSize = (int)dicSize;
    int numProbs = Literal + (0x300 << (p.lc + p.lp));
    try
    {
      p.probs = new int[numProbs];
      p.dic = new byte[(int)dicSize];
    }
    catch (OutOfMemoryError e)
    {
      p.probs = null;
      p.dic = null;
      return SBLzmaCommon.SZ_ERROR_MEM;
    }
    p.dicBufSize = (int)dicSize;
    return SBLzmaCommon.SZ_OK;
  }

  public static final void lzmaDec_Free(TElLzmaDec p, ISzAlloc alloc)
  {
    if (p == null)
      return;
    p.probs = null;
    p.dic = null;
  }

  public static final void lzmaDec_Init(TElLzmaDec p)
  {
    p.dicPos = 0;
    p.needFlush = true;
    p.remainLen = 0;
    p.tempBufSize = 0;
    p.processedPos = 0;
    p.checkDicSize = 0;
    p.needInitState = true;
  }

  static final void initStateReal(TElLzmaDec p)
  {
    java.util.Arrays.fill(p.probs, kBitModelTotal >> 1);
    p.rep0 = p.rep1 = p.rep2 = p.rep3 = 1;
    p.state = 0;
    p.needInitState = false;
  }

  /**
   * Decodes from src (srcLen.value bytes from srcPos) into dest (at most destLen.value bytes from
   * destPos); on return srcLen and destLen hold the bytes read and written. With
   * LZMA_FINISH_END the stream must end where the output does (an end marker may follow).
   * Returns SZ_OK or SZ_ERROR_DATA; the state's status tells how decoding stopped.
   */
  public static final int lzmaDec_DecodeToBuf(TElLzmaDec p, byte[] dest, int destPos, TSBLong destLen, byte[] src, int srcPos, TSBLong srcLen, TSBLzmaFinishMode finishMode, TSBLzmaStatus status)
  {
    long outSize = destLen.value;
    long inSize = srcLen.value;
    srcLen.value = 0;
    destLen.value = 0;
    while (true)
    {
      if (p.dicPos == p.dicBufSize)
        p.dicPos = 0;
      int dicPos = p.dicPos;
      int outSizeCur;
      TSBLzmaFinishMode curFinishMode;
      if (outSize > p.dicBufSize - dicPos)
      {
        outSizeCur = p.dicBufSize;
        curFinishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;
      }
      else
      {
        outSizeCur = dicPos + (int)outSize;
        curFinishMode = finishMode;
      }
      int[] inSizeCur = new int[] {(int)Math.min(inSize, Integer.MAX_VALUE)};
      int res = decodeToDic(p, outSizeCur, src, srcPos, inSizeCur, curFinishMode);
      srcPos += inSizeCur[0];
      inSize -= inSizeCur[0];
      srcLen.value += inSizeCur[0];
      int produced = p.dicPos - dicPos;
      System.arraycopy(p.dic, dicPos, dest, destPos, produced);
      destPos += produced;
      outSize -= produced;
      destLen.value += produced;
      if (res != 0)
        return res;
      if ((produced == 0) || (outSize == 0))
        return SBLzmaCommon.SZ_OK;
    }
  }

  /** Decodes into the dictionary up to dicLimit; srcLen[0]: the input size in, the bytes read out. */
  static final int decodeToDic(TElLzmaDec p, int dicLimit, byte[] src, int srcPos, int[] srcLen, TSBLzmaFinishMode finishMode)
  {
    int inSize = srcLen[0];
    srcLen[0] = 0;
    writeRem(p, dicLimit);
    p.status = TSBLzmaStatus.LZMA_STATUS_NOT_SPECIFIED;
    while (p.remainLen != kMatchSpecLenStart)
    {
      boolean checkEndMarkNow;
      if (p.needFlush)
      {
        for (; (inSize > 0) && (p.tempBufSize < RC_INIT_SIZE); srcLen[0]++, inSize--)
          p.tempBuf[p.tempBufSize++] = src[srcPos++];
        if (p.tempBufSize < RC_INIT_SIZE)
        {
          p.status = TSBLzmaStatus.LZMA_STATUS_NEEDS_MORE_INPUT;
          return SBLzmaCommon.SZ_OK;
        }
        if (p.tempBuf[0] != 0)
          return SBLzmaCommon.SZ_ERROR_DATA;
        p.code = ((p.tempBuf[1] & 0xFFL) << 24) | ((p.tempBuf[2] & 0xFFL) << 16) | ((p.tempBuf[3] & 0xFFL) << 8) | (p.tempBuf[4] & 0xFFL);
        p.range = 0xFFFFFFFFL;
        p.needFlush = false;
        p.tempBufSize = 0;
      }
      checkEndMarkNow = false;
      if (p.dicPos >= dicLimit)
      {
        if ((p.remainLen == 0) && (p.code == 0))
        {
          p.status = TSBLzmaStatus.LZMA_STATUS_MAYBE_FINISHED_WITHOUT_MARK;
          return SBLzmaCommon.SZ_OK;
        }
        if (finishMode == TSBLzmaFinishMode.LZMA_FINISH_ANY)
        {
          p.status = TSBLzmaStatus.LZMA_STATUS_NOT_FINISHED;
          return SBLzmaCommon.SZ_OK;
        }
        if (p.remainLen != 0)
        {
          p.status = TSBLzmaStatus.LZMA_STATUS_NOT_FINISHED;
          return SBLzmaCommon.SZ_ERROR_DATA;
        }
        checkEndMarkNow = true;
      }
      if (p.needInitState)
        initStateReal(p);
      if (p.tempBufSize == 0)
      {
        int bufLimit;
        if ((inSize < LZMA_REQUIRED_INPUT_MAX) || checkEndMarkNow)
        {
          int dummyRes = tryDummy(p, src, srcPos, inSize);
          if (dummyRes == DUMMY_ERROR)
          {
            System.arraycopy(src, srcPos, p.tempBuf, 0, inSize);
            p.tempBufSize = inSize;
            srcLen[0] += inSize;
            p.status = TSBLzmaStatus.LZMA_STATUS_NEEDS_MORE_INPUT;
            return SBLzmaCommon.SZ_OK;
          }
          if (checkEndMarkNow && (dummyRes != DUMMY_MATCH))
          {
            p.status = TSBLzmaStatus.LZMA_STATUS_NOT_FINISHED;
            return SBLzmaCommon.SZ_ERROR_DATA;
          }
          bufLimit = srcPos;
        }
        else
          bufLimit = srcPos + inSize - LZMA_REQUIRED_INPUT_MAX;
        p.buf = src;
        p.bufPos = srcPos;
        if (decodeReal2(p, dicLimit, bufLimit) != 0)
          return SBLzmaCommon.SZ_ERROR_DATA;
        int processed = p.bufPos - srcPos;
        srcLen[0] += processed;
        srcPos += processed;
        inSize -= processed;
      }
      else
      {
        int rem = p.tempBufSize;
        int lookAhead = 0;
        while ((rem < LZMA_REQUIRED_INPUT_MAX) && (lookAhead < inSize))
          p.tempBuf[rem++] = src[srcPos + lookAhead++];
        p.tempBufSize = rem;
        if ((rem < LZMA_REQUIRED_INPUT_MAX) || checkEndMarkNow)
        {
          int dummyRes = tryDummy(p, p.tempBuf, 0, rem);
          if (dummyRes == DUMMY_ERROR)
          {
            srcLen[0] += lookAhead;
            p.status = TSBLzmaStatus.LZMA_STATUS_NEEDS_MORE_INPUT;
            return SBLzmaCommon.SZ_OK;
          }
          if (checkEndMarkNow && (dummyRes != DUMMY_MATCH))
          {
            p.status = TSBLzmaStatus.LZMA_STATUS_NOT_FINISHED;
            return SBLzmaCommon.SZ_ERROR_DATA;
          }
        }
        p.buf = p.tempBuf;
        p.bufPos = 0;
        if (decodeReal2(p, dicLimit, 0) != 0)
          return SBLzmaCommon.SZ_ERROR_DATA;
        lookAhead -= rem - p.bufPos;
        srcLen[0] += lookAhead;
        srcPos += lookAhead;
        inSize -= lookAhead;
        p.tempBufSize = 0;
      }
    }
    if (p.code == 0)
      p.status = TSBLzmaStatus.LZMA_STATUS_FINISHED_WITH_MARK;
    return (p.code == 0) ? SBLzmaCommon.SZ_OK : SBLzmaCommon.SZ_ERROR_DATA;
  }

  static final int decodeReal2(TElLzmaDec p, int limit, int bufLimit)
  {
    do
    {
      int limit2 = limit;
      if (p.checkDicSize == 0)
      {
        long rem = p.dictSize - p.processedPos;
        if (limit - p.dicPos > rem)
          limit2 = p.dicPos + (int)rem;
      }
      if (decodeReal(p, limit2, bufLimit) != 0)
        return SBLzmaCommon.SZ_ERROR_DATA;
      if (p.processedPos >= p.dictSize)
        p.checkDicSize = p.dictSize;
      writeRem(p, limit);
    }
    while ((p.dicPos < limit) && (p.bufPos < bufLimit) && (p.remainLen < kMatchSpecLenStart));
    if (p.remainLen > kMatchSpecLenStart)
      p.remainLen = kMatchSpecLenStart;
    return 0;
  }

  // Copies what is left of a match that the output limit cut short.
  static final void writeRem(TElLzmaDec p, int limit)
  {
    if ((p.remainLen != 0) && (p.remainLen < kMatchSpecLenStart))
    {
      byte[] dic = p.dic;
      int dicPos = p.dicPos;
      int dicBufSize = p.dicBufSize;
      int len = p.remainLen;
      int rep0 = p.rep0;
      int rem = limit - dicPos;
      if (rem < len)
        len = rem;
      if ((p.checkDicSize == 0) && (p.dictSize - p.processedPos <= len))
        p.checkDicSize = p.dictSize;
      p.processedPos += len;
      p.remainLen -= len;
      while (len-- != 0)
      {
        dic[dicPos] = dic[(dicPos - rep0) + ((dicPos < rep0) ? dicBufSize : 0)];
        dicPos++;
      }
      p.dicPos = dicPos;
    }
  }

  // The range decoder of decodeReal: one bit with an adaptive probability.
  private static final class Rc
  {
    byte[] buf;
    int pos;
    long range;
    long code;

    final int bit(int[] probs, int i)
    {
      int ttt = probs[i];
      long bound = (range >>> kNumBitModelTotalBits) * ttt;
      int b;
      if (code < bound)
      {
        range = bound;
        probs[i] = ttt + ((kBitModelTotal - ttt) >>> kNumMoveBits);
        b = 0;
      }
      else
      {
        range -= bound;
        code -= bound;
        probs[i] = ttt - (ttt >>> kNumMoveBits);
        b = 1;
      }
      if (range < kTopValue)
      {
        range = (range << 8) & 0xFFFFFFFFL;
        code = ((code << 8) | (buf[pos++] & 0xFF)) & 0xFFFFFFFFL;
      }
      return b;
    }

    final int direct(int numBits)
    {
      int result = 0;
      do
      {
        range >>>= 1;
        int t;
        if (code >= range)
        {
          code -= range;
          t = 1;
        }
        else
          t = 0;
        result = (result << 1) | t;
        if (range < kTopValue)
        {
          range = (range << 8) & 0xFFFFFFFFL;
          code = ((code << 8) | (buf[pos++] & 0xFF)) & 0xFFFFFFFFL;
        }
      }
      while (--numBits != 0);
      return result;
    }

    final int tree(int[] probs, int base, int numBits)
    {
      int m = 1;
      for (int i = 0; i < numBits; i++)
        m = (m << 1) | bit(probs, base + m);
      return m - (1 << numBits);
    }

    final int reverseTree(int[] probs, int base, int numBits)
    {
      int m = 1;
      int symbol = 0;
      for (int i = 0; i < numBits; i++)
      {
        int b = bit(probs, base + m);
        m = (m << 1) | b;
        symbol |= b << i;
      }
      return symbol;
    }

    final int len(int[] probs, int base, int posState)
    {
      if (bit(probs, base + LenChoice) == 0)
        return tree(probs, base + LenLow + (posState << kLenNumLowBits), kLenNumLowBits);
      if (bit(probs, base + LenChoice2) == 0)
        return kLenNumLowSymbols + tree(probs, base + LenMid + (posState << kLenNumMidBits), kLenNumMidBits);
      return kLenNumLowSymbols + kLenNumMidSymbols + tree(probs, base + LenHigh, kLenNumHighBits);
    }
  }

  /**
   * Decodes symbols into the dictionary up to limit, while the input position is below bufLimit
   * (at least one symbol). The caller makes sure that the input holds every byte they need.
   */
  static final int decodeReal(TElLzmaDec p, int limit, int bufLimit)
  {
    int[] probs = p.probs;
    byte[] dic = p.dic;
    int dicBufSize = p.dicBufSize;
    int dicPos = p.dicPos;
    int state = p.state;
    int rep0 = p.rep0, rep1 = p.rep1, rep2 = p.rep2, rep3 = p.rep3;
    int pbMask = (1 << p.pb) - 1;
    int lpMask = (1 << p.lp) - 1;
    int lc = p.lc;
    long processedPos = p.processedPos;
    int checkDicSize = p.checkDicSize;
    int len = 0;
    Rc rc = new Rc();
    rc.buf = p.buf;
    rc.pos = p.bufPos;
    rc.range = p.range;
    rc.code = p.code;

    do
    {
      int posState = (int)processedPos & pbMask;
      if (rc.bit(probs, IsMatch + (state << kNumPosBitsMax) + posState) == 0)
      {
        int prob = Literal;
        if ((processedPos != 0) || (checkDicSize != 0))
        {
          int prevByte = dic[(dicPos == 0 ? dicBufSize : dicPos) - 1] & 0xFF;
          prob += 0x300 * ((((int)processedPos & lpMask) << lc) + (prevByte >>> (8 - lc)));
        }
        int symbol;
        if (state < kNumLitStates)
        {
          state -= (state < 4) ? state : 3;
          symbol = 1;
          do
            symbol = (symbol << 1) | rc.bit(probs, prob + symbol);
          while (symbol < 0x100);
        }
        else
        {
          int matchByte = dic[(dicPos - rep0) + ((dicPos < rep0) ? dicBufSize : 0)] & 0xFF;
          int offs = 0x100;
          state -= (state < 10) ? 3 : 6;
          symbol = 1;
          do
          {
            matchByte <<= 1;
            int bit = matchByte & offs;
            int b = rc.bit(probs, prob + offs + bit + symbol);
            symbol = (symbol << 1) | b;
            if (b == 0)
              offs &= ~bit;
            else
              offs &= bit;
          }
          while (symbol < 0x100);
        }
        dic[dicPos++] = (byte)symbol;
        processedPos++;
        continue;
      }
      else
      {
        if (rc.bit(probs, IsRep + state) == 0)
        {
          state += kNumStates;
          len = rc.len(probs, LenCoder, posState);
        }
        else
        {
          if ((checkDicSize == 0) && (processedPos == 0))
            return SBLzmaCommon.SZ_ERROR_DATA;
          if (rc.bit(probs, IsRepG0 + state) == 0)
          {
            if (rc.bit(probs, IsRep0Long + (state << kNumPosBitsMax) + posState) == 0)
            {
              dic[dicPos] = dic[(dicPos - rep0) + ((dicPos < rep0) ? dicBufSize : 0)];
              dicPos++;
              processedPos++;
              state = (state < kNumLitStates) ? 9 : 11;
              continue;
            }
          }
          else
          {
            int distance;
            if (rc.bit(probs, IsRepG1 + state) == 0)
              distance = rep1;
            else
            {
              if (rc.bit(probs, IsRepG2 + state) == 0)
                distance = rep2;
              else
              {
                distance = rep3;
                rep3 = rep2;
              }
              rep2 = rep1;
            }
            rep1 = rep0;
            rep0 = distance;
          }
          len = rc.len(probs, RepLenCoder, posState);
          state = (state < kNumLitStates) ? 8 : 11;
        }
        if (state >= kNumStates)
        {
          int posSlot = rc.tree(probs, PosSlot + (((len < kNumLenToPosStates) ? len : kNumLenToPosStates - 1) << kNumPosSlotBits), kNumPosSlotBits);
          int distance = posSlot;
          if (posSlot >= kStartPosModelIndex)
          {
            int numDirectBits = (posSlot >>> 1) - 1;
            distance = (2 | (posSlot & 1)) << numDirectBits;
            if (posSlot < kEndPosModelIndex)
              distance += rc.reverseTree(probs, SpecPos + distance - posSlot - 1, numDirectBits);
            else
            {
              distance += rc.direct(numDirectBits - kNumAlignBits) << kNumAlignBits;
              distance += rc.reverseTree(probs, Align, kNumAlignBits);
              if (distance == 0xFFFFFFFF)
              {
                len += kMatchSpecLenStart;
                state -= kNumStates;
                break;
              }
            }
          }
          rep3 = rep2;
          rep2 = rep1;
          rep1 = rep0;
          rep0 = distance + 1;
          if (checkDicSize == 0)
          {
            if (Integer.toUnsignedLong(distance) >= processedPos)
              return SBLzmaCommon.SZ_ERROR_DATA;
          }
          else if (Integer.toUnsignedLong(distance) >= Integer.toUnsignedLong(checkDicSize))
            return SBLzmaCommon.SZ_ERROR_DATA;
          state = (state < kNumStates + kNumLitStates) ? kNumLitStates : kNumLitStates + 3;
        }
        len += kMatchMinLen;
        if (limit == dicPos)
          return SBLzmaCommon.SZ_ERROR_DATA;
        {
          int rem = limit - dicPos;
          int curLen = (rem < len) ? rem : len;
          int pos = (dicPos - rep0) + ((dicPos < rep0) ? dicBufSize : 0);
          processedPos += curLen;
          len -= curLen;
          while (curLen-- != 0)
          {
            dic[dicPos++] = dic[pos++];
            if (pos == dicBufSize)
              pos = 0;
          }
        }
      }
    }
    while ((dicPos < limit) && (rc.pos < bufLimit));

    p.buf = rc.buf;
    p.bufPos = rc.pos;
    p.range = rc.range;
    p.code = rc.code;
    p.remainLen = len;
    p.dicPos = dicPos;
    p.processedPos = processedPos;
    p.rep0 = rep0;
    p.rep1 = rep1;
    p.rep2 = rep2;
    p.rep3 = rep3;
    p.state = state;
    return SBLzmaCommon.SZ_OK;
  }

  // The range decoder of tryDummy: reads the probabilities without changing them, and tells when
  // the input runs out.
  private static final class DummyRc
  {
    byte[] buf;
    int pos;
    int end;
    long range;
    long code;
    boolean outOfInput;

    final int bit(int[] probs, int i)
    {
      if (outOfInput)
        return 0;
      int ttt = probs[i];
      long bound = (range >>> kNumBitModelTotalBits) * ttt;
      int b;
      if (code < bound)
      {
        range = bound;
        b = 0;
      }
      else
      {
        range -= bound;
        code -= bound;
        b = 1;
      }
      normalize();
      return b;
    }

    final void normalize()
    {
      if (range < kTopValue)
      {
        if (pos >= end)
        {
          outOfInput = true;
          return;
        }
        range = (range << 8) & 0xFFFFFFFFL;
        code = ((code << 8) | (buf[pos++] & 0xFF)) & 0xFFFFFFFFL;
      }
    }

    final int tree(int[] probs, int base, int numBits)
    {
      int m = 1;
      for (int i = 0; i < numBits; i++)
        m = (m << 1) | bit(probs, base + m);
      return m - (1 << numBits);
    }

    final int len(int[] probs, int base, int posState)
    {
      if (bit(probs, base + LenChoice) == 0)
        return tree(probs, base + LenLow + (posState << kLenNumLowBits), kLenNumLowBits);
      if (bit(probs, base + LenChoice2) == 0)
        return kLenNumLowSymbols + tree(probs, base + LenMid + (posState << kLenNumMidBits), kLenNumMidBits);
      return kLenNumLowSymbols + kLenNumMidSymbols + tree(probs, base + LenHigh, kLenNumHighBits);
    }
  }

  /**
   * Tells whether the inSize bytes at buf[pos] hold a whole symbol, and which kind it is, without
   * changing the state: DUMMY_ERROR when more input is needed.
   */
  static final int tryDummy(TElLzmaDec p, byte[] buf, int pos, int inSize)
  {
    int[] probs = p.probs;
    int state = p.state;
    int res;
    DummyRc rc = new DummyRc();
    rc.buf = buf;
    rc.pos = pos;
    rc.end = pos + inSize;
    rc.range = p.range;
    rc.code = p.code;
    int posState = (int)p.processedPos & ((1 << p.pb) - 1);
    if (rc.bit(probs, IsMatch + (state << kNumPosBitsMax) + posState) == 0)
    {
      int prob = Literal;
      if ((p.checkDicSize != 0) || (p.processedPos != 0))
      {
        int prevByte = p.dic[(p.dicPos == 0 ? p.dicBufSize : p.dicPos) - 1] & 0xFF;
        prob += 0x300 * ((((int)p.processedPos & ((1 << p.lp) - 1)) << p.lc) + (prevByte >>> (8 - p.lc)));
      }
      if (state < kNumLitStates)
      {
        int symbol = 1;
        do
          symbol = (symbol << 1) | rc.bit(probs, prob + symbol);
        while (symbol < 0x100);
      }
      else
      {
        int matchByte = p.dic[(p.dicPos - p.rep0) + ((p.dicPos < p.rep0) ? p.dicBufSize : 0)] & 0xFF;
        int offs = 0x100;
        int symbol = 1;
        do
        {
          matchByte <<= 1;
          int bit = matchByte & offs;
          int b = rc.bit(probs, prob + offs + bit + symbol);
          symbol = (symbol << 1) | b;
          if (b == 0)
            offs &= ~bit;
          else
            offs &= bit;
        }
        while (symbol < 0x100);
      }
      res = DUMMY_LIT;
    }
    else
    {
      int len;
      if (rc.bit(probs, IsRep + state) == 0)
      {
        state = 0;
        len = rc.len(probs, LenCoder, posState);
        res = DUMMY_MATCH;
        int posSlot = rc.tree(probs, PosSlot + (((len < kNumLenToPosStates) ? len : kNumLenToPosStates - 1) << kNumPosSlotBits), kNumPosSlotBits);
        if (posSlot >= kStartPosModelIndex)
        {
          int numDirectBits = (posSlot >>> 1) - 1;
          if (posSlot < kEndPosModelIndex)
          {
            int base = SpecPos + ((2 | (posSlot & 1)) << numDirectBits) - posSlot - 1;
            int m = 1;
            for (int i = 0; i < numDirectBits; i++)
              m = (m << 1) | rc.bit(probs, base + m);
          }
          else
          {
            numDirectBits -= kNumAlignBits;
            do
            {
              if (rc.outOfInput)
                break;
              rc.range >>>= 1;
              if (rc.code >= rc.range)
                rc.code -= rc.range;
              rc.normalize();
            }
            while (--numDirectBits != 0);
            int m = 1;
            for (int i = 0; i < kNumAlignBits; i++)
              m = (m << 1) | rc.bit(probs, Align + m);
          }
        }
      }
      else
      {
        res = DUMMY_REP;
        if (rc.bit(probs, IsRepG0 + state) == 0)
        {
          if (rc.bit(probs, IsRep0Long + (state << kNumPosBitsMax) + posState) == 0)
          {
            rc.normalize();
            return rc.outOfInput ? DUMMY_ERROR : DUMMY_REP;
          }
        }
        else
        {
          if (rc.bit(probs, IsRepG1 + state) != 0)
            rc.bit(probs, IsRepG2 + state);
        }
        rc.len(probs, RepLenCoder, posState);
      }
    }
    rc.normalize();
    return rc.outOfInput ? DUMMY_ERROR : res;
  }
}
