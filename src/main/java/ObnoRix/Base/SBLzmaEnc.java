package ObnoRix.Base;

import java.util.concurrent.Semaphore;

/**
 * LZMA encoder: LZ77 with a range coder over adaptive bit probabilities, the format that
 * SBLzmaDec reads. Matches are found by a hash-chain or binary-tree match finder (TElMatchFinder)
 * or, for the binary tree, by the multi-threaded finder (TElMatchFinderMt: one thread hashes,
 * one builds the tree, the encoder consumes their blocks).
 * Parsing is fast (greedy with a one-step look-ahead) or optimal (prices of the coded symbols
 * over up to kNumOpts positions, TElOptimal).
 */
public final class SBLzmaEnc
{
  // ------------------------------------------------------------------ match finder (one thread)

  static final int kHash2Size = 1 << 10;
  static final int kHash3Size = 1 << 16;
  static final int kFix3HashSize = kHash2Size;
  static final int kFix4HashSize = kHash2Size + kHash3Size;
  static final int kEmptyHashValue = 0;
  static final int kMaxValForNormalize = 0x7FFFFFFF;
  static final int kNormalizeMask = (1 << 10) - 1;
  static final int kNormalizeStepMin = 1 << 10;
  static final int kCrcPoly = 0xEDB88320;

  static final void matchFinder_Construct(TElMatchFinder p)
  {
    p.bufferBase = null;
    p.directInput = false;
    p.hash = null;
    p.cutValue = 32;
    p.btMode = true;
    p.numHashBytes = 4;
    p.bigHash = false;
    for (int i = 0; i < 256; i++)
    {
      int r = i;
      for (int j = 0; j < 8; j++)
        r = (r >>> 1) ^ (kCrcPoly & ~((r & 1) - 1));
      p.crc[i] = r;
    }
  }

  /**
   * Sizes the window (historySize plus what the caller keeps before and after the current
   * position) and the hash and son tables. Returns false when they cannot be had.
   */
  static final boolean matchFinder_Create(TElMatchFinder p, int historySize, int keepAddBufferBefore, int matchMaxLen, int keepAddBufferAfter)
  {
    if (historySize > (1 << 27))
      return false;
    int sizeReserv = (historySize >>> 1) + ((keepAddBufferBefore + matchMaxLen + keepAddBufferAfter) >>> 1) + (1 << 19);
    p.keepSizeBefore = historySize + keepAddBufferBefore + 1;
    p.keepSizeAfter = matchMaxLen + keepAddBufferAfter;
    p.blockSize = p.keepSizeBefore + p.keepSizeAfter + sizeReserv;
    p.historySize = historySize;
    try
    {
      p.bufferBase = new byte[p.blockSize];
      int newCyclicBufferSize = historySize + 1;
      int hs;
      p.matchMaxLen = matchMaxLen;
      p.fixedHashSize = 0;
      hs = historySize - 1;
      hs |= hs >>> 1;
      hs |= hs >>> 2;
      hs |= hs >>> 4;
      hs |= hs >>> 8;
      hs >>>= 1;
      hs |= 0xFFFF;
      if (hs > (1 << 24))
        hs >>>= 1;
      p.hashMask = hs;
      hs++;
      p.fixedHashSize = kHash2Size + kHash3Size;
      hs += p.fixedHashSize;
      p.historySize = historySize;
      p.hashSizeSum = hs;
      p.cyclicBufferSize = newCyclicBufferSize;
      int numSons = p.btMode ? newCyclicBufferSize * 2 : newCyclicBufferSize;
      p.hash = new int[hs + numSons];
      p.son = hs;
      return true;
    }
    catch (OutOfMemoryError e)
    {
      p.bufferBase = null;
      p.hash = null;
      return false;
    }
  }

  static final void matchFinder_Free(TElMatchFinder p)
  {
    p.bufferBase = null;
    p.hash = null;
  }

  static final void matchFinder_ReadBlock(TElMatchFinder p)
  {
    if (p.streamEndWasReached || (p.res != SBLzmaCommon.SZ_OK))
      return;
    while (true)
    {
      int dest = p.buffer + (p.streamPos - p.pos);
      int size = p.blockSize - dest;
      if (size == 0)
        return;
      TSBLong got = TSBLong.assign(size);
      try
      {
        p.res = p.stream.Read.invoke(p.stream, p.bufferBase, dest, got);
      }
      catch (Throwable e)
      {
        p.res = SBLzmaCommon.SZ_ERROR_READ;
      }
      if (p.res != SBLzmaCommon.SZ_OK)
        return;
      if (got.value == 0)
      {
        p.streamEndWasReached = true;
        return;
      }
      p.streamPos += (int)got.value;
      if (p.streamPos - p.pos > p.keepSizeAfter)
        return;
    }
  }

  static final void matchFinder_MoveBlock(TElMatchFinder p)
  {
    System.arraycopy(p.bufferBase, p.buffer - p.keepSizeBefore, p.bufferBase, 0, p.streamPos - p.pos + p.keepSizeBefore);
    p.buffer = p.keepSizeBefore;
  }

  static final boolean matchFinder_NeedMove(TElMatchFinder p)
  {
    return p.blockSize - p.buffer <= p.keepSizeAfter;
  }

  static final void matchFinder_ReadIfRequired(TElMatchFinder p)
  {
    if (p.streamEndWasReached)
      return;
    if (p.keepSizeAfter >= p.streamPos - p.pos)
      matchFinder_ReadBlock(p);
  }

  static final void matchFinder_SetLimits(TElMatchFinder p)
  {
    int limit = kMaxValForNormalize - p.pos;
    int limit2 = p.cyclicBufferSize - p.cyclicBufferPos;
    if (limit2 < limit)
      limit = limit2;
    limit2 = p.streamPos - p.pos;
    if (limit2 <= p.keepSizeAfter)
    {
      if (limit2 > 0)
        limit2 = 1;
    }
    else
      limit2 -= p.keepSizeAfter;
    if (limit2 < limit)
      limit = limit2;
    int lenLimit = p.streamPos - p.pos;
    if (lenLimit > p.matchMaxLen)
      lenLimit = p.matchMaxLen;
    p.lenLimit = lenLimit;
    p.posLimit = p.pos + limit;
  }

  static final void matchFinder_Init(Object obj)
  {
    TElMatchFinder p = (TElMatchFinder)obj;
    java.util.Arrays.fill(p.hash, 0, p.hashSizeSum, kEmptyHashValue);
    p.cyclicBufferPos = 0;
    p.buffer = 0;
    p.pos = p.streamPos = p.cyclicBufferSize;
    p.res = SBLzmaCommon.SZ_OK;
    p.streamEndWasReached = false;
    matchFinder_ReadBlock(p);
    matchFinder_SetLimits(p);
  }

  static final int matchFinder_GetSubValue(TElMatchFinder p)
  {
    return (p.pos - p.historySize - 1) & ~kNormalizeMask;
  }

  static final void matchFinder_Normalize3(int subValue, int[] items, int from, int numItems)
  {
    for (int i = from; i < from + numItems; i++)
    {
      int value = items[i];
      if (value <= subValue)
        value = kEmptyHashValue;
      else
        value -= subValue;
      items[i] = value;
    }
  }

  static final void matchFinder_ReduceOffsets(TElMatchFinder p, int subValue)
  {
    p.posLimit -= subValue;
    p.pos -= subValue;
    p.streamPos -= subValue;
  }

  static final void matchFinder_Normalize(TElMatchFinder p)
  {
    int subValue = matchFinder_GetSubValue(p);
    int numItems = p.hashSizeSum + (p.btMode ? p.cyclicBufferSize * 2 : p.cyclicBufferSize);
    matchFinder_Normalize3(subValue, p.hash, 0, numItems);
    matchFinder_ReduceOffsets(p, subValue);
  }

  static final void matchFinder_CheckLimits(TElMatchFinder p)
  {
    if (p.keepSizeAfter == p.streamPos - p.pos)
    {
      if (matchFinder_NeedMove(p))
        matchFinder_MoveBlock(p);
      matchFinder_ReadBlock(p);
    }
    if (p.pos == kMaxValForNormalize)
      matchFinder_Normalize(p);
    if (p.cyclicBufferPos == p.cyclicBufferSize)
      p.cyclicBufferPos = 0;
    matchFinder_SetLimits(p);
  }

  static final void matchFinder_MovePos(TElMatchFinder p)
  {
    p.cyclicBufferPos++;
    p.buffer++;
    if (++p.pos == p.posLimit)
      matchFinder_CheckLimits(p);
  }

  static final int matchFinder_GetNumAvailableBytes(Object obj)
  {
    TElMatchFinder p = (TElMatchFinder)obj;
    return p.streamPos - p.pos;
  }

  static final int matchFinder_GetPointerToCurrentPos(Object obj)
  {
    return ((TElMatchFinder)obj).buffer;
  }

  /**
   * Hash-chain search from curMatch: appends (length, distance - 1) pairs of ever longer matches
   * to distances from index d; returns the new end index.
   */
  static final int hc_GetMatchesSpec(int lenLimit, int curMatch, int pos, byte[] buf, int cur, int[] son, int sonBase, int cyclicBufferPos, int cyclicBufferSize, int cutValue, int[] distances, int d, int maxLen)
  {
    son[sonBase + cyclicBufferPos] = curMatch;
    while (true)
    {
      int delta = pos - curMatch;
      if ((cutValue-- == 0) || (delta >= cyclicBufferSize))
        return d;
      int pb = cur - delta;
      curMatch = son[sonBase + cyclicBufferPos - delta + ((delta > cyclicBufferPos) ? cyclicBufferSize : 0)];
      if ((buf[pb + maxLen] == buf[cur + maxLen]) && (buf[pb] == buf[cur]))
      {
        int len = 0;
        while (++len != lenLimit)
          if (buf[pb + len] != buf[cur + len])
            break;
        if (maxLen < len)
        {
          distances[d++] = maxLen = len;
          distances[d++] = delta - 1;
          if (len == lenLimit)
            return d;
        }
      }
    }
  }

  /**
   * Binary-tree search from curMatch, which also re-links the tree around the current position:
   * appends (length, distance - 1) pairs of ever longer matches from index d; returns the new end.
   */
  static final int getMatchesSpec1(int lenLimit, int curMatch, int pos, byte[] buf, int cur, int[] son, int sonBase, int cyclicBufferPos, int cyclicBufferSize, int cutValue, int[] distances, int d, int maxLen)
  {
    int ptr0 = sonBase + (cyclicBufferPos << 1) + 1;
    int ptr1 = sonBase + (cyclicBufferPos << 1);
    int len0 = 0, len1 = 0;
    while (true)
    {
      int delta = pos - curMatch;
      if ((cutValue-- == 0) || (delta >= cyclicBufferSize))
      {
        son[ptr0] = son[ptr1] = kEmptyHashValue;
        return d;
      }
      int pair = sonBase + ((cyclicBufferPos - delta + ((delta > cyclicBufferPos) ? cyclicBufferSize : 0)) << 1);
      int pb = cur - delta;
      int len = (len0 < len1) ? len0 : len1;
      if (buf[pb + len] == buf[cur + len])
      {
        if ((++len != lenLimit) && (buf[pb + len] == buf[cur + len]))
          while (++len != lenLimit)
            if (buf[pb + len] != buf[cur + len])
              break;
        if (maxLen < len)
        {
          distances[d++] = maxLen = len;
          distances[d++] = delta - 1;
          if (len == lenLimit)
          {
            son[ptr1] = son[pair];
            son[ptr0] = son[pair + 1];
            return d;
          }
        }
      }
      if ((buf[pb + len] & 0xFF) < (buf[cur + len] & 0xFF))
      {
        son[ptr1] = curMatch;
        ptr1 = pair + 1;
        curMatch = son[ptr1];
        len1 = len;
      }
      else
      {
        son[ptr0] = curMatch;
        ptr0 = pair;
        curMatch = son[ptr0];
        len0 = len;
      }
    }
  }

  static final void skipMatchesSpec(int lenLimit, int curMatch, int pos, byte[] buf, int cur, int[] son, int sonBase, int cyclicBufferPos, int cyclicBufferSize, int cutValue)
  {
    int ptr0 = sonBase + (cyclicBufferPos << 1) + 1;
    int ptr1 = sonBase + (cyclicBufferPos << 1);
    int len0 = 0, len1 = 0;
    while (true)
    {
      int delta = pos - curMatch;
      if ((cutValue-- == 0) || (delta >= cyclicBufferSize))
      {
        son[ptr0] = son[ptr1] = kEmptyHashValue;
        return;
      }
      int pair = sonBase + ((cyclicBufferPos - delta + ((delta > cyclicBufferPos) ? cyclicBufferSize : 0)) << 1);
      int pb = cur - delta;
      int len = (len0 < len1) ? len0 : len1;
      if (buf[pb + len] == buf[cur + len])
      {
        while (++len != lenLimit)
          if (buf[pb + len] != buf[cur + len])
            break;
        if (len == lenLimit)
        {
          son[ptr1] = son[pair];
          son[ptr0] = son[pair + 1];
          return;
        }
      }
      if ((buf[pb + len] & 0xFF) < (buf[cur + len] & 0xFF))
      {
        son[ptr1] = curMatch;
        ptr1 = pair + 1;
        curMatch = son[ptr1];
        len1 = len;
      }
      else
      {
        son[ptr0] = curMatch;
        ptr0 = pair;
        curMatch = son[ptr0];
        len0 = len;
      }
    }
  }

  // The hashes of the 2, 3 and 4 bytes at buf[cur]: {hash2, hash3, hash4}. With the first bytes
  // equal, equal 2- and 3-byte hashes mean equal second and third bytes.
  static final void hash4Calc(TElMatchFinder p, byte[] buf, int cur, int[] h)
  {
    int temp = p.crc[buf[cur] & 0xFF] ^ (buf[cur + 1] & 0xFF);
    h[0] = temp & (kHash2Size - 1);
    temp ^= (buf[cur + 2] & 0xFF) << 8;
    h[1] = temp & (kHash3Size - 1);
    h[2] = (temp ^ (p.crc[buf[cur + 3] & 0xFF] << 5)) & p.hashMask;
  }

  static final int bt4_MatchFinder_GetMatches(Object obj, int[] distances)
  {
    return matchFinder4_GetMatches((TElMatchFinder)obj, distances, true);
  }

  static final int hc4_MatchFinder_GetMatches(Object obj, int[] distances)
  {
    return matchFinder4_GetMatches((TElMatchFinder)obj, distances, false);
  }

  static final int matchFinder4_GetMatches(TElMatchFinder p, int[] distances, boolean bt)
  {
    int lenLimit = p.lenLimit;
    if (lenLimit < 4)
    {
      matchFinder_MovePos(p);
      return 0;
    }
    byte[] buf = p.bufferBase;
    int cur = p.buffer;
    int[] hash = p.hash;
    int pos = p.pos;
    int[] h = new int[3];
    hash4Calc(p, buf, cur, h);
    int delta2 = pos - hash[h[0]];
    int delta3 = pos - hash[kFix3HashSize + h[1]];
    int curMatch = hash[kFix4HashSize + h[2]];
    hash[h[0]] = pos;
    hash[kFix3HashSize + h[1]] = pos;
    hash[kFix4HashSize + h[2]] = pos;
    int maxLen = 1;
    int offset = 0;
    if ((delta2 < p.cyclicBufferSize) && (buf[cur - delta2] == buf[cur]))
    {
      distances[0] = maxLen = 2;
      distances[1] = delta2 - 1;
      offset = 2;
    }
    if ((delta2 != delta3) && (delta3 < p.cyclicBufferSize) && (buf[cur - delta3] == buf[cur]))
    {
      maxLen = 3;
      distances[offset + 1] = delta3 - 1;
      offset += 2;
      delta2 = delta3;
    }
    if (offset != 0)
    {
      for (; maxLen != lenLimit; maxLen++)
        if (buf[cur + maxLen - delta2] != buf[cur + maxLen])
          break;
      distances[offset - 2] = maxLen;
      if (maxLen == lenLimit)
      {
        if (bt)
          skipMatchesSpec(lenLimit, curMatch, pos, buf, cur, hash, p.son, p.cyclicBufferPos, p.cyclicBufferSize, p.cutValue);
        else
          hash[p.son + p.cyclicBufferPos] = curMatch;
        matchFinder_MovePos(p);
        return offset;
      }
    }
    if (maxLen < 3)
      maxLen = 3;
    if (bt)
      offset = getMatchesSpec1(lenLimit, curMatch, pos, buf, cur, hash, p.son, p.cyclicBufferPos, p.cyclicBufferSize, p.cutValue, distances, offset, maxLen);
    else
      offset = hc_GetMatchesSpec(lenLimit, curMatch, pos, buf, cur, hash, p.son, p.cyclicBufferPos, p.cyclicBufferSize, p.cutValue, distances, offset, maxLen);
    matchFinder_MovePos(p);
    return offset;
  }

  static final void bt4_MatchFinder_Skip(Object obj, int num)
  {
    matchFinder4_Skip((TElMatchFinder)obj, num, true);
  }

  static final void hc4_MatchFinder_Skip(Object obj, int num)
  {
    matchFinder4_Skip((TElMatchFinder)obj, num, false);
  }

  static final void matchFinder4_Skip(TElMatchFinder p, int num, boolean bt)
  {
    int[] h = new int[3];
    do
    {
      if (p.lenLimit < 4)
      {
        matchFinder_MovePos(p);
        continue;
      }
      int[] hash = p.hash;
      hash4Calc(p, p.bufferBase, p.buffer, h);
      int curMatch = hash[kFix4HashSize + h[2]];
      hash[h[0]] = p.pos;
      hash[kFix3HashSize + h[1]] = p.pos;
      hash[kFix4HashSize + h[2]] = p.pos;
      if (bt)
        skipMatchesSpec(p.lenLimit, curMatch, p.pos, p.bufferBase, p.buffer, hash, p.son, p.cyclicBufferPos, p.cyclicBufferSize, p.cutValue);
      else
        hash[p.son + p.cyclicBufferPos] = curMatch;
      matchFinder_MovePos(p);
    }
    while (--num != 0);
  }

  static final void matchFinder_CreateVTable(TElMatchFinder p, IMatchFinder vTable)
  {
    Class<?> c = SBLzmaEnc.class;
    vTable.Init = new TMf_Init_Func(c, "matchFinder_Init", new Class[] {Object.class});
    vTable.GetNumAvailableBytes = new TMf_GetNumAvailableBytes_Func(c, "matchFinder_GetNumAvailableBytes", new Class[] {Object.class});
    vTable.GetPointerToCurrentPos = new TMf_GetPointerToCurrentPos_Func(c, "matchFinder_GetPointerToCurrentPos", new Class[] {Object.class});
    if (!p.btMode)
    {
      vTable.GetMatches = new TMf_GetMatches_Func(c, "hc4_MatchFinder_GetMatches", new Class[] {Object.class, int[].class});
      vTable.Skip = new TMf_Skip_Func(c, "hc4_MatchFinder_Skip", new Class[] {Object.class, int.class});
    }
    else
    {
      vTable.GetMatches = new TMf_GetMatches_Func(c, "bt4_MatchFinder_GetMatches", new Class[] {Object.class, int[].class});
      vTable.Skip = new TMf_Skip_Func(c, "bt4_MatchFinder_Skip", new Class[] {Object.class, int.class});
    }
  }

  // ---------------------------------------------------------- match finder (two worker threads)

  static final int kMtHashBlockSize = 1 << 13;
  static final int kMtHashNumBlocks = 1 << 3;
  static final int kMtHashNumBlocksMask = kMtHashNumBlocks - 1;
  static final int kMtBtBlockSize = 1 << 14;
  static final int kMtBtNumBlocks = 1 << 6;
  static final int kMtBtNumBlocksMask = kMtBtNumBlocks - 1;
  static final int kHashBufferSize = kMtHashBlockSize * kMtHashNumBlocks;
  static final int kBtBufferSize = kMtBtBlockSize * kMtBtNumBlocks;
  static final int kMtMaxValForNormalize = 0x7FFFFFFF;

  // The events of TElMtSync (canStart, wasStarted, wasStopped) are semaphores used as
  // auto-reset events.
  static final void eventSet(Object e)
  {
    Semaphore s = (Semaphore)e;
    synchronized (s)
    {
      if (s.availablePermits() == 0)
        s.release();
    }
  }

  static final void eventReset(Object e)
  {
    ((Semaphore)e).drainPermits();
  }

  static final void eventWait(Object e)
  {
    ((Semaphore)e).acquireUninterruptibly();
  }

  static final void mtSync_Construct(TElMtSync p)
  {
    p.wasCreated = false;
    p.csWasInitialized = false;
    p.csWasEntered = false;
  }

  /** The consumer's step to the next filled block: starts the producer on the first call. */
  static final void mtSync_GetNextBlock(TElMtSync p)
  {
    if (p.needStart)
    {
      p.numProcessedBlocks = 1;
      p.needStart = false;
      p.stopWriting = false;
      p.exitt = false;
      eventReset(p.wasStarted);
      eventReset(p.wasStopped);
      eventSet(p.canStart);
      eventWait(p.wasStarted);
    }
    else
    {
      p.cs.release();
      p.csWasEntered = false;
      p.numProcessedBlocks++;
      p.freeSemaphore.release();
    }
    p.filledSemaphore.acquireUninterruptibly();
    p.cs.acquire();
    p.csWasEntered = true;
  }

  /** Stops the producer and takes back the blocks it filled that nobody read. */
  static final void mtSync_StopWriting(TElMtSync p)
  {
    int myNumBlocks = p.numProcessedBlocks;
    if (!p.wasCreated || p.needStart)
      return;
    p.stopWriting = true;
    if (p.csWasEntered)
    {
      p.cs.release();
      p.csWasEntered = false;
    }
    p.freeSemaphore.release();
    eventWait(p.wasStopped);
    while (myNumBlocks++ != p.numProcessedBlocks)
    {
      p.filledSemaphore.acquireUninterruptibly();
      p.freeSemaphore.release();
    }
    p.needStart = true;
  }

  static final void mtSync_Destruct(TElMtSync p)
  {
    if (p.wasCreated)
    {
      mtSync_StopWriting(p);
      p.exitt = true;
      if (p.needStart)
        eventSet(p.canStart);
      try
      {
        p.thread.join();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
      p.wasCreated = false;
    }
  }

  static final int mtSync_Create(TElMtSync p, Runnable body, int numBlocks)
  {
    if (p.wasCreated)
      return SBLzmaCommon.SZ_OK;
    p.cs = new TElCriticalSection();
    p.csWasInitialized = true;
    p.csWasEntered = false;
    p.canStart = new Semaphore(0);
    p.wasStarted = new Semaphore(0);
    p.wasStopped = new Semaphore(0);
    p.freeSemaphore = new Semaphore(numBlocks);
    p.filledSemaphore = new Semaphore(0);
    p.needStart = true;
    p.thread = new TElLZFindThread(body);
    p.thread.start();
    p.wasCreated = true;
    return SBLzmaCommon.SZ_OK;
  }

  // The hash thread: fills blocks of heads (for each position, the distance back to the last
  // position with the same 4-byte hash), reading the input and moving the window as it goes.
  static final void hashThreadFunc(TElMatchFinderMt mt)
  {
    TElMtSync p = mt.hashSync;
    while (true)
    {
      int numProcessedBlocks = 0;
      eventWait(p.canStart);
      eventSet(p.wasStarted);
      while (true)
      {
        if (p.exitt)
          return;
        if (p.stopWriting)
        {
          p.numProcessedBlocks = numProcessedBlocks;
          eventSet(p.wasStopped);
          break;
        }
        TElMatchFinder mf = mt.MatchFinder;
        if (matchFinder_NeedMove(mf))
        {
          mt.btSync.cs.acquire();
          mt.hashSync.cs.acquire();
          int beforePtr = mf.buffer;
          matchFinder_MoveBlock(mf);
          int afterPtr = mf.buffer;
          mt.pointerToCurPos -= beforePtr - afterPtr;
          mt.buffer -= beforePtr - afterPtr;
          mt.btSync.cs.release();
          mt.hashSync.cs.release();
          continue;
        }
        p.freeSemaphore.acquireUninterruptibly();
        matchFinder_ReadIfRequired(mf);
        if (mf.pos > kMtMaxValForNormalize - kMtHashBlockSize)
        {
          int subValue = mf.pos - mf.historySize - 1;
          matchFinder_ReduceOffsets(mf, subValue);
          matchFinder_Normalize3(subValue, mf.hash, mf.fixedHashSize, mf.hashMask + 1);
        }
        int heads = ((numProcessedBlocks++) & kMtHashNumBlocksMask) * kMtHashBlockSize;
        int num = mf.streamPos - mf.pos;
        mt.hashBuf[heads] = 2;
        mt.hashBuf[heads + 1] = num;
        if (num >= mf.numHashBytes)
        {
          num = num - mf.numHashBytes + 1;
          if (num > kMtHashBlockSize - 2)
            num = kMtHashBlockSize - 2;
          mt.GetHeadsFunc.invoke(mf.bufferBase, mf.buffer, mf.pos, mf.hash, mf.fixedHashSize, mf.hashMask, mt.hashBuf, heads + 2, num, mf.crc);
          mt.hashBuf[heads] += num;
        }
        mf.pos += num;
        mf.buffer += num;
        p.filledSemaphore.release();
      }
    }
  }

  static final void getHeads4(byte[] bufBase, int p, int pos, int[] hash, int hashPos, int hashMask, int[] heads, int headsPos, int numHeads, int[] crc)
  {
    for (; numHeads != 0; numHeads--)
    {
      int value = (crc[bufBase[p] & 0xFF] ^ (bufBase[p + 1] & 0xFF) ^ ((bufBase[p + 2] & 0xFF) << 8) ^ (crc[bufBase[p + 3] & 0xFF] << 5)) & hashMask;
      heads[headsPos++] = pos - hash[hashPos + value];
      hash[hashPos + value] = pos++;
      p++;
    }
  }

  static final void matchFinderMt_GetNextBlock_Hash(TElMatchFinderMt p)
  {
    mtSync_GetNextBlock(p.hashSync);
    p.hashBufPosLimit = p.hashBufPos = ((p.hashSync.numProcessedBlocks - 1) & kMtHashNumBlocksMask) * kMtHashBlockSize;
    p.hashBufPosLimit += p.hashBuf[p.hashBufPos++];
    p.hashNumAvail = p.hashBuf[p.hashBufPos++];
  }

  // One block of the tree thread: for each position, [count, (length, distance - 1) ...] of its
  // matches of 4 bytes and more; at the block's start [end index, bytes available].
  static final void btGetMatches(TElMatchFinderMt p, int[] distances, int base)
  {
    int numProcessed = 0;
    int curPos = 2;
    int limit = kMtBtBlockSize - (p.matchMaxLen * 2);
    byte[] buf = p.MatchFinder.bufferBase;
    distances[base + 1] = p.hashNumAvail;
    while (curPos < limit)
    {
      if (p.hashBufPos == p.hashBufPosLimit)
      {
        matchFinderMt_GetNextBlock_Hash(p);
        distances[base + 1] = numProcessed + p.hashNumAvail;
        if (p.hashNumAvail >= p.numHashBytes)
          continue;
        for (; p.hashNumAvail != 0; p.hashNumAvail--)
          distances[base + curPos++] = 0;
        break;
      }
      int size = p.hashBufPosLimit - p.hashBufPos;
      int lenLimit = p.matchMaxLen;
      int pos = p.pos;
      int cyclicBufferPos = p.cyclicBufferPos;
      if (lenLimit >= p.hashNumAvail)
        lenLimit = p.hashNumAvail;
      int size2 = p.hashNumAvail - lenLimit + 1;
      if (size2 < size)
        size = size2;
      size2 = p.cyclicBufferSize - cyclicBufferPos;
      if (size2 < size)
        size = size2;
      while ((curPos < limit) && (size-- != 0))
      {
        int start = base + curPos;
        int end = getMatchesSpec1(lenLimit, pos - p.hashBuf[p.hashBufPos++], pos, buf, p.buffer, p.hash, p.son, cyclicBufferPos, p.cyclicBufferSize, p.cutValue, distances, start + 1, p.numHashBytes - 1);
        int num = end - start;
        distances[start] = num - 1;
        curPos += num;
        cyclicBufferPos++;
        pos++;
        p.buffer++;
      }
      numProcessed += pos - p.pos;
      p.hashNumAvail -= pos - p.pos;
      p.pos = pos;
      if (cyclicBufferPos == p.cyclicBufferSize)
        cyclicBufferPos = 0;
      p.cyclicBufferPos = cyclicBufferPos;
    }
    distances[base] = curPos;
  }

  static final void btFillBlock(TElMatchFinderMt p, int globalBlockIndex)
  {
    TElMtSync sync = p.hashSync;
    if (!sync.needStart)
    {
      sync.cs.acquire();
      sync.csWasEntered = true;
    }
    btGetMatches(p, p.hashBuf, p.btBuf + (globalBlockIndex & kMtBtNumBlocksMask) * kMtBtBlockSize);
    if (p.pos > kMtMaxValForNormalize - kMtBtBlockSize)
    {
      int subValue = p.pos - p.cyclicBufferSize;
      matchFinder_Normalize3(subValue, p.hash, p.son, p.cyclicBufferSize * 2);
      p.pos -= subValue;
    }
    if (!sync.needStart)
    {
      sync.cs.release();
      sync.csWasEntered = false;
    }
  }

  // The tree thread: turns the hash thread's heads into blocks of matches.
  static final void btThreadFunc(TElMatchFinderMt mt)
  {
    TElMtSync p = mt.btSync;
    while (true)
    {
      int blockIndex = 0;
      eventWait(p.canStart);
      eventSet(p.wasStarted);
      while (true)
      {
        if (p.exitt)
          return;
        if (p.stopWriting)
        {
          p.numProcessedBlocks = blockIndex;
          mtSync_StopWriting(mt.hashSync);
          eventSet(p.wasStopped);
          break;
        }
        p.freeSemaphore.acquireUninterruptibly();
        btFillBlock(mt, blockIndex++);
        p.filledSemaphore.release();
      }
    }
  }

  static final void matchFinderMt_Construct(TElMatchFinderMt p)
  {
    p.hashBuf = null;
    mtSync_Construct(p.hashSync);
    mtSync_Construct(p.btSync);
  }

  static final void matchFinderMt_Destruct(TElMatchFinderMt p)
  {
    mtSync_Destruct(p.hashSync);
    mtSync_Destruct(p.btSync);
    p.hashBuf = null;
  }

  static final int matchFinderMt_Create(final TElMatchFinderMt p, int historySize, int keepAddBufferBefore, int matchMaxLen, int keepAddBufferAfter)
  {
    TElMatchFinder mf = p.MatchFinder;
    p.historySize = historySize;
    if (kMtBtBlockSize <= matchMaxLen * 4)
      return SBLzmaCommon.SZ_ERROR_PARAM;
    if (p.hashBuf == null)
    {
      p.hashBuf = new int[kHashBufferSize + kBtBufferSize];
      p.btBuf = kHashBufferSize;
    }
    keepAddBufferBefore += kHashBufferSize + kBtBufferSize;
    keepAddBufferAfter += kMtHashBlockSize;
    if (!matchFinder_Create(mf, historySize, keepAddBufferBefore, matchMaxLen, keepAddBufferAfter))
      return SBLzmaCommon.SZ_ERROR_MEM;
    mtSync_Create(p.hashSync, new Runnable() { public void run() { hashThreadFunc(p); } }, kMtHashNumBlocks);
    mtSync_Create(p.btSync, new Runnable() { public void run() { btThreadFunc(p); } }, kMtBtNumBlocks);
    return SBLzmaCommon.SZ_OK;
  }

  static final void matchFinderMt_Init(Object obj)
  {
    TElMatchFinderMt p = (TElMatchFinderMt)obj;
    TElMatchFinder mf = p.MatchFinder;
    p.btBufPos = p.btBufPosLimit = 0;
    p.hashBufPos = p.hashBufPosLimit = 0;
    matchFinder_Init(mf);
    p.pointerToCurPos = mf.buffer;
    p.btNumAvailBytes = 0;
    p.lzPos = p.historySize + 1;
    p.hash = mf.hash;
    p.fixedHashSize = mf.fixedHashSize;
    p.crc = mf.crc;
    p.son = mf.son;
    p.matchMaxLen = mf.matchMaxLen;
    p.numHashBytes = mf.numHashBytes;
    p.pos = mf.pos;
    p.buffer = mf.buffer;
    p.cyclicBufferPos = mf.cyclicBufferPos;
    p.cyclicBufferSize = mf.cyclicBufferSize;
    p.cutValue = mf.cutValue;
  }

  static final void matchFinderMt_ReleaseStream(TElMatchFinderMt p)
  {
    mtSync_StopWriting(p.btSync);
  }

  static final void matchFinderMt_Normalize(TElMatchFinderMt p)
  {
    matchFinder_Normalize3(p.lzPos - p.historySize - 1, p.hash, 0, p.fixedHashSize);
    p.lzPos = p.historySize + 1;
  }

  static final void matchFinderMt_GetNextBlock_Bt(TElMatchFinderMt p)
  {
    mtSync_GetNextBlock(p.btSync);
    int blockIndex = (p.btSync.numProcessedBlocks - 1) & kMtBtNumBlocksMask;
    p.btBufPosLimit = p.btBufPos = blockIndex * kMtBtBlockSize;
    p.btBufPosLimit += p.hashBuf[p.btBuf + p.btBufPos++];
    p.btNumAvailBytes = p.hashBuf[p.btBuf + p.btBufPos++];
    if (p.lzPos >= kMtMaxValForNormalize - kMtBtBlockSize)
      matchFinderMt_Normalize(p);
  }

  static final int matchFinderMt_GetPointerToCurrentPos(Object obj)
  {
    return ((TElMatchFinderMt)obj).pointerToCurPos;
  }

  static final int matchFinderMt_GetNumAvailableBytes(Object obj)
  {
    TElMatchFinderMt p = (TElMatchFinderMt)obj;
    if (p.btBufPos == p.btBufPosLimit)
      matchFinderMt_GetNextBlock_Bt(p);
    return p.btNumAvailBytes;
  }

  // The 2- and 3-byte matches that the tree does not give, from positions after matchMinPos;
  // written from distances[0]; returns the end index.
  static final int mixMatches3(Object obj, int matchMinPos, int[] distances)
  {
    TElMatchFinderMt p = (TElMatchFinderMt)obj;
    int[] hash = p.hash;
    byte[] buf = p.MatchFinder.bufferBase;
    int cur = p.pointerToCurPos;
    int lzPos = p.lzPos;
    int d = 0;
    int temp = p.crc[buf[cur] & 0xFF] ^ (buf[cur + 1] & 0xFF);
    int hash2Value = temp & (kHash2Size - 1);
    int hash3Value = (temp ^ ((buf[cur + 2] & 0xFF) << 8)) & (kHash3Size - 1);
    int curMatch2 = hash[hash2Value];
    int curMatch3 = hash[kFix3HashSize + hash3Value];
    hash[hash2Value] = lzPos;
    hash[kFix3HashSize + hash3Value] = lzPos;
    if ((curMatch2 >= matchMinPos) && (buf[cur + curMatch2 - lzPos] == buf[cur]))
    {
      distances[d++] = 2;
      distances[d++] = lzPos - curMatch2 - 1;
      if (buf[cur + curMatch2 - lzPos + 2] == buf[cur + 2])
      {
        distances[d - 2] = 3;
        return d;
      }
    }
    if ((curMatch3 >= matchMinPos) && (buf[cur + curMatch3 - lzPos] == buf[cur]))
    {
      distances[d++] = 3;
      distances[d++] = lzPos - curMatch3 - 1;
    }
    return d;
  }

  static final int matchFinderMt_GetMatches(Object obj, int[] distances)
  {
    TElMatchFinderMt p = (TElMatchFinderMt)obj;
    int[] bt = p.hashBuf;
    int btPos = p.btBuf + p.btBufPos;
    int len = bt[btPos++];
    p.btBufPos += 1 + len;
    if (len == 0)
    {
      if (p.btNumAvailBytes-- >= 4)
        len = p.MixMatchesFunc.invoke(p, p.lzPos - p.historySize, distances);
    }
    else
    {
      p.btNumAvailBytes--;
      int d = p.MixMatchesFunc.invoke(p, p.lzPos - bt[btPos + 1], distances);
      do
      {
        distances[d++] = bt[btPos++];
        distances[d++] = bt[btPos++];
      }
      while ((len -= 2) != 0);
      len = d;
    }
    p.lzPos++;
    p.pointerToCurPos++;
    return len;
  }

  static final void matchFinderMt3_Skip(Object obj, int num)
  {
    TElMatchFinderMt p = (TElMatchFinderMt)obj;
    do
    {
      if (p.btBufPos == p.btBufPosLimit)
        matchFinderMt_GetNextBlock_Bt(p);
      if (p.btNumAvailBytes-- >= 3)
      {
        byte[] buf = p.MatchFinder.bufferBase;
        int cur = p.pointerToCurPos;
        int temp = p.crc[buf[cur] & 0xFF] ^ (buf[cur + 1] & 0xFF);
        int hash2Value = temp & (kHash2Size - 1);
        int hash3Value = (temp ^ ((buf[cur + 2] & 0xFF) << 8)) & (kHash3Size - 1);
        p.hash[kFix3HashSize + hash3Value] = p.lzPos;
        p.hash[hash2Value] = p.lzPos;
      }
      p.lzPos++;
      p.pointerToCurPos++;
      p.btBufPos += p.hashBuf[p.btBuf + p.btBufPos] + 1;
    }
    while (--num != 0);
  }

  static final void matchFinderMt_CreateVTable(TElMatchFinderMt p, IMatchFinder vTable)
  {
    Class<?> c = SBLzmaEnc.class;
    vTable.Init = new TMf_Init_Func(c, "matchFinderMt_Init", new Class[] {Object.class});
    vTable.GetNumAvailableBytes = new TMf_GetNumAvailableBytes_Func(c, "matchFinderMt_GetNumAvailableBytes", new Class[] {Object.class});
    vTable.GetPointerToCurrentPos = new TMf_GetPointerToCurrentPos_Func(c, "matchFinderMt_GetPointerToCurrentPos", new Class[] {Object.class});
    vTable.GetMatches = new TMf_GetMatches_Func(c, "matchFinderMt_GetMatches", new Class[] {Object.class, int[].class});
    vTable.Skip = new TMf_Skip_Func(c, "matchFinderMt3_Skip", new Class[] {Object.class, int.class});
    p.GetHeadsFunc = new TMf_GetHeads_Func(c, "getHeads4", new Class[] {byte[].class, int.class, int.class, int[].class, int.class, int.class, int[].class, int.class, int.class, int[].class});
    p.MixMatchesFunc = new TMf_Mix_Matches_Func(c, "mixMatches3", new Class[] {Object.class, int.class, int[].class});
  }

  // ------------------------------------------------------------------------------ the encoder

  static final int kNumTopBits = 24;
  static final long kTopValue = 1L << kNumTopBits;
  static final int kNumBitModelTotalBits = 11;
  static final int kBitModelTotal = 1 << kNumBitModelTotalBits;
  static final int kNumMoveBits = 5;
  static final int kProbInitValue = kBitModelTotal >> 1;
  static final int kNumMoveReducingBits = 4;
  static final int kNumBitPriceShiftBits = 4;

  static final int LZMA_NUM_REPS = 4;
  static final int LZMA_MATCH_MIN_LEN = 2;
  static final int LZMA_MATCH_LEN_MAX = 273;
  static final int kNumOpts = 1 << 12;
  static final int kInfinityPrice = 1 << 30;
  static final int kNumStates = SBLzmaDec.kNumStates;
  static final int kNumPosBitsMax = SBLzmaDec.kNumPosBitsMax;
  static final int kNumPosSlotBits = SBLzmaDec.kNumPosSlotBits;
  static final int kNumLenToPosStates = SBLzmaDec.kNumLenToPosStates;
  static final int kStartPosModelIndex = SBLzmaDec.kStartPosModelIndex;
  static final int kEndPosModelIndex = SBLzmaDec.kEndPosModelIndex;
  static final int kNumFullDistances = SBLzmaDec.kNumFullDistances;
  static final int kNumAlignBits = SBLzmaDec.kNumAlignBits;
  static final int kAlignTableSize = SBLzmaDec.kAlignTableSize;
  static final int kAlignMask = kAlignTableSize - 1;
  static final int kDicLogSizeMaxCompress = 27;
  static final int kDistTableSizeMax = kDicLogSizeMaxCompress * 2;
  static final int RC_BUF_SIZE = 1 << 16;
  static final int LZMA_PROPS_SIZE = 5;

  static final int[] kLiteralNextStates = {0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 4, 5};
  static final int[] kMatchNextStates = {7, 7, 7, 7, 7, 7, 7, 10, 10, 10, 10, 10};
  static final int[] kRepNextStates = {8, 8, 8, 8, 8, 8, 8, 11, 11, 11, 11, 11};
  static final int[] kShortRepNextStates = {9, 9, 9, 9, 9, 9, 9, 11, 11, 11, 11, 11};

  /** The state of one encoder, as lzmaEnc_Create returns it. */
  static final class TElLzmaEnc
  {
    Object matchFinderObj;
    IMatchFinder matchFinder = new IMatchFinder();
    int optimumEndIndex;
    int optimumCurrentIndex;
    int longestMatchLength;
    int numPairs;
    int numAvail;
    TElOptimal[] opt = new TElOptimal[kNumOpts];
    int[] ProbPrices = new int[kBitModelTotal >> kNumMoveReducingBits];
    int[] matches = new int[LZMA_MATCH_LEN_MAX * 2 + 2 + 1];
    int numFastBytes;
    int additionalOffset;
    int[] reps = new int[LZMA_NUM_REPS];
    int state;
    int[][] posSlotPrices = new int[kNumLenToPosStates][kDistTableSizeMax];
    int[][] distancesPrices = new int[kNumLenToPosStates][kNumFullDistances];
    int[] alignPrices = new int[kAlignTableSize];
    int alignPriceCount;
    int distTableSize;
    int lc, lp, pb;
    int lpMask, pbMask;
    int[] litProbs;
    int[] isMatch = new int[kNumStates << kNumPosBitsMax];
    int[] isRep = new int[kNumStates];
    int[] isRepG0 = new int[kNumStates];
    int[] isRepG1 = new int[kNumStates];
    int[] isRepG2 = new int[kNumStates];
    int[] isRep0Long = new int[kNumStates << kNumPosBitsMax];
    int[] posSlotEncoder = new int[kNumLenToPosStates << kNumPosSlotBits];
    int[] posEncoders = new int[kNumFullDistances - kEndPosModelIndex];
    int[] posAlignEncoder = new int[1 << kNumAlignBits];
    TElLenPriceEnc lenEnc = new TElLenPriceEnc();
    TElLenPriceEnc repLenEnc = new TElLenPriceEnc();
    int lclp;
    boolean fastMode;
    TElRangeEnc rc = new TElRangeEnc();
    boolean writeEndMark;
    long nowPos64;
    int matchPriceCount;
    boolean finished;
    boolean multiThread;
    int result;
    int dictSize;
    boolean needInit;
    TElMatchFinder matchFinderBase = new TElMatchFinder();
    TElMatchFinderMt matchFinderMt = new TElMatchFinderMt();
  }

  // ------------------------------------------------------------------------ the range encoder

  static final void rangeEnc_Init(TElRangeEnc p)
  {
    p.low = 0;
    p.range = 0xFFFFFFFF;
    p.cacheSize = 1;
    p.cache = 0;
    p.buf = 0;
    p.bufLim = RC_BUF_SIZE;
    p.processed = 0;
    p.res = SBLzmaCommon.SZ_OK;
  }

  static final void rangeEnc_FlushStream(TElRangeEnc p)
  {
    if (p.res != SBLzmaCommon.SZ_OK)
      return;
    int num = p.buf;
    try
    {
      if (num != p.outStream.Write.invoke(p.outStream, p.bufBase, num))
        p.res = SBLzmaCommon.SZ_ERROR_WRITE;
    }
    catch (Throwable e)
    {
      p.res = SBLzmaCommon.SZ_ERROR_WRITE;
    }
    p.processed += num;
    p.buf = 0;
  }

  static final void rangeEnc_ShiftLow(TElRangeEnc p)
  {
    if (((p.low & 0xFFFFFFFFL) < 0xFF000000L) || ((p.low >>> 32) != 0))
    {
      int temp = p.cache & 0xFF;
      do
      {
        p.bufBase[p.buf++] = (byte)(temp + (int)(p.low >>> 32));
        if (p.buf == p.bufLim)
          rangeEnc_FlushStream(p);
        temp = 0xFF;
      }
      while (--p.cacheSize != 0);
      p.cache = (byte)((p.low & 0xFFFFFFFFL) >>> 24);
    }
    p.cacheSize++;
    p.low = (p.low & 0x00FFFFFFL) << 8;
  }

  static final void rangeEnc_FlushData(TElRangeEnc p)
  {
    for (int i = 0; i < 5; i++)
      rangeEnc_ShiftLow(p);
  }

  static final void rangeEnc_EncodeDirectBits(TElRangeEnc p, int value, int numBits)
  {
    do
    {
      p.range >>>= 1;
      p.low += (p.range & 0xFFFFFFFFL) & (0L - ((value >>> --numBits) & 1));
      if (Integer.compareUnsigned(p.range, (int)kTopValue) < 0)
      {
        p.range <<= 8;
        rangeEnc_ShiftLow(p);
      }
    }
    while (numBits != 0);
  }

  static final void rangeEnc_EncodeBit(TElRangeEnc p, int[] probs, int i, int symbol)
  {
    int ttt = probs[i];
    int newBound = (p.range >>> kNumBitModelTotalBits) * ttt;
    if (symbol == 0)
    {
      p.range = newBound;
      ttt += (kBitModelTotal - ttt) >>> kNumMoveBits;
    }
    else
    {
      p.low += newBound & 0xFFFFFFFFL;
      p.range -= newBound;
      ttt -= ttt >>> kNumMoveBits;
    }
    probs[i] = ttt;
    if (Integer.compareUnsigned(p.range, (int)kTopValue) < 0)
    {
      p.range <<= 8;
      rangeEnc_ShiftLow(p);
    }
  }

  static final long rangeEnc_GetProcessed(TElRangeEnc p)
  {
    return p.processed + p.buf + p.cacheSize;
  }

  static final void litEnc_Encode(TElRangeEnc p, int[] probs, int base, int symbol)
  {
    symbol |= 0x100;
    do
    {
      rangeEnc_EncodeBit(p, probs, base + (symbol >>> 8), (symbol >>> 7) & 1);
      symbol <<= 1;
    }
    while (symbol < 0x10000);
  }

  static final void litEnc_EncodeMatched(TElRangeEnc p, int[] probs, int base, int symbol, int matchByte)
  {
    int offs = 0x100;
    symbol |= 0x100;
    do
    {
      matchByte <<= 1;
      rangeEnc_EncodeBit(p, probs, base + offs + (matchByte & offs) + (symbol >>> 8), (symbol >>> 7) & 1);
      symbol <<= 1;
      offs &= ~(matchByte ^ symbol);
    }
    while (symbol < 0x10000);
  }

  static final void rcTree_Encode(TElRangeEnc rc, int[] probs, int base, int numBitLevels, int symbol)
  {
    int m = 1;
    for (int i = numBitLevels; i != 0;)
    {
      i--;
      int bit = (symbol >>> i) & 1;
      rangeEnc_EncodeBit(rc, probs, base + m, bit);
      m = (m << 1) | bit;
    }
  }

  static final void rcTree_ReverseEncode(TElRangeEnc rc, int[] probs, int base, int numBitLevels, int symbol)
  {
    int m = 1;
    for (int i = 0; i < numBitLevels; i++)
    {
      int bit = symbol & 1;
      rangeEnc_EncodeBit(rc, probs, base + m, bit);
      m = (m << 1) | bit;
      symbol >>>= 1;
    }
  }

  // ------------------------------------------------------------------------------------ prices

  static final void initPriceTables(int[] ProbPrices)
  {
    for (int i = (1 << kNumMoveReducingBits) / 2; i < kBitModelTotal; i += 1 << kNumMoveReducingBits)
    {
      final int kCyclesBits = kNumBitPriceShiftBits;
      long w = i;
      int bitCount = 0;
      for (int j = 0; j < kCyclesBits; j++)
      {
        w = w * w;
        bitCount <<= 1;
        while (w >= (1L << 16))
        {
          w >>>= 1;
          bitCount++;
        }
      }
      ProbPrices[i >> kNumMoveReducingBits] = (kNumBitModelTotalBits << kCyclesBits) - 15 - bitCount;
    }
  }

  static final int getPrice(int[] ProbPrices, int prob, int symbol)
  {
    return ProbPrices[(prob ^ ((-symbol) & (kBitModelTotal - 1))) >>> kNumMoveReducingBits];
  }

  static final int getPrice0(int[] ProbPrices, int prob)
  {
    return ProbPrices[prob >>> kNumMoveReducingBits];
  }

  static final int getPrice1(int[] ProbPrices, int prob)
  {
    return ProbPrices[(prob ^ (kBitModelTotal - 1)) >>> kNumMoveReducingBits];
  }

  static final int litEnc_GetPrice(int[] probs, int base, int symbol, int[] ProbPrices)
  {
    int price = 0;
    symbol |= 0x100;
    do
    {
      price += getPrice(ProbPrices, probs[base + (symbol >>> 8)], (symbol >>> 7) & 1);
      symbol <<= 1;
    }
    while (symbol < 0x10000);
    return price;
  }

  static final int litEnc_GetPriceMatched(int[] probs, int base, int symbol, int matchByte, int[] ProbPrices)
  {
    int price = 0;
    int offs = 0x100;
    symbol |= 0x100;
    do
    {
      matchByte <<= 1;
      price += getPrice(ProbPrices, probs[base + offs + (matchByte & offs) + (symbol >>> 8)], (symbol >>> 7) & 1);
      symbol <<= 1;
      offs &= ~(matchByte ^ symbol);
    }
    while (symbol < 0x10000);
    return price;
  }

  static final int rcTree_GetPrice(int[] probs, int base, int numBitLevels, int symbol, int[] ProbPrices)
  {
    int price = 0;
    symbol |= 1 << numBitLevels;
    while (symbol != 1)
    {
      price += getPrice(ProbPrices, probs[base + (symbol >>> 1)], symbol & 1);
      symbol >>>= 1;
    }
    return price;
  }

  static final int rcTree_ReverseGetPrice(int[] probs, int base, int numBitLevels, int symbol, int[] ProbPrices)
  {
    int price = 0;
    int m = 1;
    for (int i = numBitLevels; i != 0; i--)
    {
      int bit = symbol & 1;
      symbol >>>= 1;
      price += getPrice(ProbPrices, probs[base + m], bit);
      m = (m << 1) | bit;
    }
    return price;
  }

  // ------------------------------------------------------------------------ the length coder

  static final void lenEnc_Init(TElLenPriceEnc p)
  {
    java.util.Arrays.fill(p.probs, kProbInitValue);
  }

  static final void lenEnc_Encode(TElLenPriceEnc p, TElRangeEnc rc, int symbol, int posState)
  {
    if (symbol < SBLzmaDec.kLenNumLowSymbols)
    {
      rangeEnc_EncodeBit(rc, p.probs, SBLzmaDec.LenChoice, 0);
      rcTree_Encode(rc, p.probs, SBLzmaDec.LenLow + (posState << SBLzmaDec.kLenNumLowBits), SBLzmaDec.kLenNumLowBits, symbol);
    }
    else
    {
      rangeEnc_EncodeBit(rc, p.probs, SBLzmaDec.LenChoice, 1);
      if (symbol < SBLzmaDec.kLenNumLowSymbols + SBLzmaDec.kLenNumMidSymbols)
      {
        rangeEnc_EncodeBit(rc, p.probs, SBLzmaDec.LenChoice2, 0);
        rcTree_Encode(rc, p.probs, SBLzmaDec.LenMid + (posState << SBLzmaDec.kLenNumMidBits), SBLzmaDec.kLenNumMidBits, symbol - SBLzmaDec.kLenNumLowSymbols);
      }
      else
      {
        rangeEnc_EncodeBit(rc, p.probs, SBLzmaDec.LenChoice2, 1);
        rcTree_Encode(rc, p.probs, SBLzmaDec.LenHigh, SBLzmaDec.kLenNumHighBits, symbol - SBLzmaDec.kLenNumLowSymbols - SBLzmaDec.kLenNumMidSymbols);
      }
    }
  }

  static final void lenEnc_SetPrices(TElLenPriceEnc p, int posState, int numSymbols, int[] prices, int[] ProbPrices)
  {
    int a0 = getPrice0(ProbPrices, p.probs[SBLzmaDec.LenChoice]);
    int a1 = getPrice1(ProbPrices, p.probs[SBLzmaDec.LenChoice]);
    int b0 = a1 + getPrice0(ProbPrices, p.probs[SBLzmaDec.LenChoice2]);
    int b1 = a1 + getPrice1(ProbPrices, p.probs[SBLzmaDec.LenChoice2]);
    int i;
    for (i = 0; i < SBLzmaDec.kLenNumLowSymbols; i++)
    {
      if (i >= numSymbols)
        return;
      prices[i] = a0 + rcTree_GetPrice(p.probs, SBLzmaDec.LenLow + (posState << SBLzmaDec.kLenNumLowBits), SBLzmaDec.kLenNumLowBits, i, ProbPrices);
    }
    for (; i < SBLzmaDec.kLenNumLowSymbols + SBLzmaDec.kLenNumMidSymbols; i++)
    {
      if (i >= numSymbols)
        return;
      prices[i] = b0 + rcTree_GetPrice(p.probs, SBLzmaDec.LenMid + (posState << SBLzmaDec.kLenNumMidBits), SBLzmaDec.kLenNumMidBits, i - SBLzmaDec.kLenNumLowSymbols, ProbPrices);
    }
    for (; i < numSymbols; i++)
      prices[i] = b1 + rcTree_GetPrice(p.probs, SBLzmaDec.LenHigh, SBLzmaDec.kLenNumHighBits, i - SBLzmaDec.kLenNumLowSymbols - SBLzmaDec.kLenNumMidSymbols, ProbPrices);
  }

  static final void lenPriceEnc_UpdateTable(TElLenPriceEnc p, int posState, int[] ProbPrices)
  {
    lenEnc_SetPrices(p, posState, p.tableSize, p.prices[posState], ProbPrices);
    p.counters[posState] = p.tableSize;
  }

  static final void lenPriceEnc_UpdateTables(TElLenPriceEnc p, int numPosStates, int[] ProbPrices)
  {
    for (int posState = 0; posState < numPosStates; posState++)
      lenPriceEnc_UpdateTable(p, posState, ProbPrices);
  }

  static final void lenEnc_Encode2(TElLenPriceEnc p, TElRangeEnc rc, int symbol, int posState, boolean updatePrice, int[] ProbPrices)
  {
    lenEnc_Encode(p, rc, symbol, posState);
    if (updatePrice)
      if (--p.counters[posState] == 0)
        lenPriceEnc_UpdateTable(p, posState, ProbPrices);
  }

  // ------------------------------------------------------------------------- parsing helpers

  static final int getPosSlot(int pos)
  {
    if (pos < 4)
      return pos;
    int n = 31 - Integer.numberOfLeadingZeros(pos);
    return (n << 1) | ((pos >>> (n - 1)) & 1);
  }

  static final int getLenToPosState(int len)
  {
    return (len < kNumLenToPosStates + 1) ? len - 2 : kNumLenToPosStates - 1;
  }

  static final int litProbsBase(TElLzmaEnc p, int pos, int prevByte)
  {
    return 0x300 * (((pos & p.lpMask) << p.lc) + ((prevByte & 0xFF) >>> (8 - p.lc)));
  }

  static final byte[] window(TElLzmaEnc p)
  {
    return p.matchFinderBase.bufferBase;
  }

  static final int readMatchDistances(TElLzmaEnc p, int[] numDistancePairsRes)
  {
    int lenRes = 0;
    p.numAvail = p.matchFinder.GetNumAvailableBytes.invoke(p.matchFinderObj);
    int numPairs = p.matchFinder.GetMatches.invoke(p.matchFinderObj, p.matches);
    if (numPairs > 0)
    {
      lenRes = p.matches[numPairs - 2];
      if (lenRes == p.numFastBytes)
      {
        byte[] buf = window(p);
        int pby = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - 1;
        int distance = p.matches[numPairs - 1] + 1;
        int numAvail = p.numAvail;
        if (numAvail > LZMA_MATCH_LEN_MAX)
          numAvail = LZMA_MATCH_LEN_MAX;
        int pby2 = pby - distance;
        for (; (lenRes < numAvail) && (buf[pby + lenRes] == buf[pby2 + lenRes]); lenRes++)
          ;
      }
    }
    p.additionalOffset++;
    numDistancePairsRes[0] = numPairs;
    return lenRes;
  }

  static final void movePos(TElLzmaEnc p, int num)
  {
    if (num != 0)
    {
      p.additionalOffset += num;
      p.matchFinder.Skip.invoke(p.matchFinderObj, num);
    }
  }

  static final void makeAsChar(TElOptimal p)
  {
    p.backPrev = -1;
    p.prev1IsChar = false;
  }

  static final void makeAsShortRep(TElOptimal p)
  {
    p.backPrev = 0;
    p.prev1IsChar = false;
  }

  static final boolean isShortRep(TElOptimal p)
  {
    return p.backPrev == 0;
  }

  static final int getRepLen1Price(TElLzmaEnc p, int state, int posState)
  {
    return getPrice0(p.ProbPrices, p.isRepG0[state]) + getPrice0(p.ProbPrices, p.isRep0Long[(state << kNumPosBitsMax) + posState]);
  }

  static final int getPureRepPrice(TElLzmaEnc p, int repIndex, int state, int posState)
  {
    int price;
    if (repIndex == 0)
    {
      price = getPrice0(p.ProbPrices, p.isRepG0[state]);
      price += getPrice1(p.ProbPrices, p.isRep0Long[(state << kNumPosBitsMax) + posState]);
    }
    else
    {
      price = getPrice1(p.ProbPrices, p.isRepG0[state]);
      if (repIndex == 1)
        price += getPrice0(p.ProbPrices, p.isRepG1[state]);
      else
      {
        price += getPrice1(p.ProbPrices, p.isRepG1[state]);
        price += getPrice(p.ProbPrices, p.isRepG2[state], repIndex - 2);
      }
    }
    return price;
  }

  static final int getRepPrice(TElLzmaEnc p, int repIndex, int len, int state, int posState)
  {
    return p.repLenEnc.prices[posState][len - LZMA_MATCH_MIN_LEN] + getPureRepPrice(p, repIndex, state, posState);
  }

  static final boolean changePair(int smallDist, int bigDist)
  {
    return (bigDist >>> 7) > smallDist;
  }

  static final int backward(TElLzmaEnc p, int[] backRes, int cur)
  {
    int posMem = p.opt[cur].posPrev;
    int backMem = p.opt[cur].backPrev;
    p.optimumEndIndex = cur;
    do
    {
      if (p.opt[cur].prev1IsChar)
      {
        makeAsChar(p.opt[posMem]);
        p.opt[posMem].posPrev = posMem - 1;
        if (p.opt[cur].prev2 != 0)
        {
          p.opt[posMem - 1].prev1IsChar = false;
          p.opt[posMem - 1].posPrev = p.opt[cur].posPrev2;
          p.opt[posMem - 1].backPrev = p.opt[cur].backPrev2;
        }
      }
      int posPrev = posMem;
      int backCur = backMem;
      backMem = p.opt[posPrev].backPrev;
      posMem = p.opt[posPrev].posPrev;
      p.opt[posPrev].backPrev = backCur;
      p.opt[posPrev].posPrev = cur;
      cur = posPrev;
    }
    while (cur != 0);
    backRes[0] = p.opt[0].backPrev;
    p.optimumCurrentIndex = p.opt[0].posPrev;
    return p.optimumCurrentIndex;
  }

  /**
   * Optimal parsing: the cheapest way, in coded bits, to code the next positions as literals,
   * matches and repeated matches. Returns the length of the first step; backRes[0] is -1 for a
   * literal, 0..3 for a repeated match, else the distance + 4.
   */
  static final int getOptimum(TElLzmaEnc p, int position, int[] backRes)
  {
    int numAvail, mainLen, numPairs, repMaxIndex, i, posState, lenEnd, len, cur;
    int matchPrice, repMatchPrice, normalMatchPrice;
    int[] reps = new int[LZMA_NUM_REPS];
    int[] repLens = new int[LZMA_NUM_REPS];
    int[] matches;
    int[] pairsHolder = new int[1];
    byte[] buf = window(p);
    int data;
    int curByte, matchByte;
    int[] PP = p.ProbPrices;

    if (p.optimumEndIndex != p.optimumCurrentIndex)
    {
      TElOptimal opt = p.opt[p.optimumCurrentIndex];
      int lenRes = opt.posPrev - p.optimumCurrentIndex;
      backRes[0] = opt.backPrev;
      p.optimumCurrentIndex = opt.posPrev;
      return lenRes;
    }
    p.optimumCurrentIndex = p.optimumEndIndex = 0;

    if (p.additionalOffset == 0)
    {
      mainLen = readMatchDistances(p, pairsHolder);
      numPairs = pairsHolder[0];
    }
    else
    {
      mainLen = p.longestMatchLength;
      numPairs = p.numPairs;
    }

    numAvail = p.numAvail;
    if (numAvail < 2)
    {
      backRes[0] = -1;
      return 1;
    }
    if (numAvail > LZMA_MATCH_LEN_MAX)
      numAvail = LZMA_MATCH_LEN_MAX;

    buf = window(p);
    data = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - 1;
    repMaxIndex = 0;
    for (i = 0; i < LZMA_NUM_REPS; i++)
    {
      int lenTest;
      reps[i] = p.reps[i];
      int data2 = data - (reps[i] + 1);
      if ((buf[data] != buf[data2]) || (buf[data + 1] != buf[data2 + 1]))
      {
        repLens[i] = 0;
        continue;
      }
      for (lenTest = 2; (lenTest < numAvail) && (buf[data + lenTest] == buf[data2 + lenTest]); lenTest++)
        ;
      repLens[i] = lenTest;
      if (lenTest > repLens[repMaxIndex])
        repMaxIndex = i;
    }
    if (repLens[repMaxIndex] >= p.numFastBytes)
    {
      backRes[0] = repMaxIndex;
      int lenRes = repLens[repMaxIndex];
      movePos(p, lenRes - 1);
      return lenRes;
    }

    matches = p.matches;
    if (mainLen >= p.numFastBytes)
    {
      backRes[0] = matches[numPairs - 1] + LZMA_NUM_REPS;
      movePos(p, mainLen - 1);
      return mainLen;
    }
    curByte = buf[data] & 0xFF;
    matchByte = buf[data - (reps[0] + 1)] & 0xFF;

    if ((mainLen < 2) && (curByte != matchByte) && (repLens[repMaxIndex] < 2))
    {
      backRes[0] = -1;
      return 1;
    }

    p.opt[0].state = p.state;
    posState = position & p.pbMask;
    {
      int probs = litProbsBase(p, position, buf[data - 1]);
      p.opt[1].price = getPrice0(PP, p.isMatch[(p.state << kNumPosBitsMax) + posState])
        + ((p.state >= 7) ? litEnc_GetPriceMatched(p.litProbs, probs, curByte, matchByte, PP) : litEnc_GetPrice(p.litProbs, probs, curByte, PP));
    }
    makeAsChar(p.opt[1]);

    matchPrice = getPrice1(PP, p.isMatch[(p.state << kNumPosBitsMax) + posState]);
    repMatchPrice = matchPrice + getPrice1(PP, p.isRep[p.state]);

    if (matchByte == curByte)
    {
      int shortRepPrice = repMatchPrice + getRepLen1Price(p, p.state, posState);
      if (shortRepPrice < p.opt[1].price)
      {
        p.opt[1].price = shortRepPrice;
        makeAsShortRep(p.opt[1]);
      }
    }
    lenEnd = (mainLen >= repLens[repMaxIndex]) ? mainLen : repLens[repMaxIndex];

    if (lenEnd < 2)
    {
      backRes[0] = p.opt[1].backPrev;
      return 1;
    }

    p.opt[1].posPrev = 0;
    for (i = 0; i < LZMA_NUM_REPS; i++)
      p.opt[0].backs[i] = reps[i];

    len = lenEnd;
    do
      p.opt[len--].price = kInfinityPrice;
    while (len >= 2);

    for (i = 0; i < LZMA_NUM_REPS; i++)
    {
      int repLen = repLens[i];
      if (repLen < 2)
        continue;
      int price = repMatchPrice + getPureRepPrice(p, i, p.state, posState);
      do
      {
        int curAndLenPrice = price + p.repLenEnc.prices[posState][repLen - 2];
        TElOptimal opt = p.opt[repLen];
        if (curAndLenPrice < opt.price)
        {
          opt.price = curAndLenPrice;
          opt.posPrev = 0;
          opt.backPrev = i;
          opt.prev1IsChar = false;
        }
      }
      while (--repLen >= 2);
    }

    normalMatchPrice = matchPrice + getPrice0(PP, p.isRep[p.state]);

    len = (repLens[0] >= 2) ? repLens[0] + 1 : 2;
    if (len <= mainLen)
    {
      int offs = 0;
      while (len > matches[offs])
        offs += 2;
      for (;; len++)
      {
        int distance = matches[offs + 1];
        int curAndLenPrice = normalMatchPrice + p.lenEnc.prices[posState][len - LZMA_MATCH_MIN_LEN];
        int lenToPosState = getLenToPosState(len);
        if (distance < kNumFullDistances)
          curAndLenPrice += p.distancesPrices[lenToPosState][distance];
        else
          curAndLenPrice += p.alignPrices[distance & kAlignMask] + p.posSlotPrices[lenToPosState][getPosSlot(distance)];
        TElOptimal opt = p.opt[len];
        if (curAndLenPrice < opt.price)
        {
          opt.price = curAndLenPrice;
          opt.posPrev = 0;
          opt.backPrev = distance + LZMA_NUM_REPS;
          opt.prev1IsChar = false;
        }
        if (len == matches[offs])
        {
          offs += 2;
          if (offs == numPairs)
            break;
        }
      }
    }

    cur = 0;

    while (true)
    {
      int numAvailFull, newLen, posPrev, state, startLen;
      int curPrice, curAnd1Price;
      boolean nextIsChar;
      TElOptimal curOpt;
      TElOptimal nextOpt;

      cur++;
      if (cur == lenEnd)
        return backward(p, backRes, cur);

      newLen = readMatchDistances(p, pairsHolder);
      numPairs = pairsHolder[0];
      if (newLen >= p.numFastBytes)
      {
        p.numPairs = numPairs;
        p.longestMatchLength = newLen;
        return backward(p, backRes, cur);
      }
      position++;
      curOpt = p.opt[cur];
      posPrev = curOpt.posPrev;
      if (curOpt.prev1IsChar)
      {
        posPrev--;
        if (curOpt.prev2 != 0)
        {
          state = p.opt[curOpt.posPrev2].state;
          if (curOpt.backPrev2 < LZMA_NUM_REPS)
            state = kRepNextStates[state];
          else
            state = kMatchNextStates[state];
        }
        else
          state = p.opt[posPrev].state;
        state = kLiteralNextStates[state];
      }
      else
        state = p.opt[posPrev].state;
      if (posPrev == cur - 1)
      {
        if (isShortRep(curOpt))
          state = kShortRepNextStates[state];
        else
          state = kLiteralNextStates[state];
      }
      else
      {
        int pos;
        if (curOpt.prev1IsChar && (curOpt.prev2 != 0))
        {
          posPrev = curOpt.posPrev2;
          pos = curOpt.backPrev2;
          state = kRepNextStates[state];
        }
        else
        {
          pos = curOpt.backPrev;
          if (pos < LZMA_NUM_REPS)
            state = kRepNextStates[state];
          else
            state = kMatchNextStates[state];
        }
        TElOptimal prevOpt = p.opt[posPrev];
        if (pos < LZMA_NUM_REPS)
        {
          reps[0] = prevOpt.backs[pos];
          for (i = 1; i <= pos; i++)
            reps[i] = prevOpt.backs[i - 1];
          for (; i < LZMA_NUM_REPS; i++)
            reps[i] = prevOpt.backs[i];
        }
        else
        {
          reps[0] = pos - LZMA_NUM_REPS;
          for (i = 1; i < LZMA_NUM_REPS; i++)
            reps[i] = prevOpt.backs[i - 1];
        }
      }
      curOpt.state = state;
      curOpt.backs[0] = reps[0];
      curOpt.backs[1] = reps[1];
      curOpt.backs[2] = reps[2];
      curOpt.backs[3] = reps[3];

      curPrice = curOpt.price;
      nextIsChar = false;
      buf = window(p);
      data = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - 1;
      curByte = buf[data] & 0xFF;
      matchByte = buf[data - (reps[0] + 1)] & 0xFF;

      posState = position & p.pbMask;

      curAnd1Price = curPrice + getPrice0(PP, p.isMatch[(state << kNumPosBitsMax) + posState]);
      {
        int probs = litProbsBase(p, position, buf[data - 1]);
        curAnd1Price += (state >= 7) ? litEnc_GetPriceMatched(p.litProbs, probs, curByte, matchByte, PP) : litEnc_GetPrice(p.litProbs, probs, curByte, PP);
      }

      nextOpt = p.opt[cur + 1];

      if (curAnd1Price < nextOpt.price)
      {
        nextOpt.price = curAnd1Price;
        nextOpt.posPrev = cur;
        makeAsChar(nextOpt);
        nextIsChar = true;
      }

      matchPrice = curPrice + getPrice1(PP, p.isMatch[(state << kNumPosBitsMax) + posState]);
      repMatchPrice = matchPrice + getPrice1(PP, p.isRep[state]);

      if ((matchByte == curByte) && !((nextOpt.posPrev < cur) && (nextOpt.backPrev == 0)))
      {
        int shortRepPrice = repMatchPrice + getRepLen1Price(p, state, posState);
        if (shortRepPrice <= nextOpt.price)
        {
          nextOpt.price = shortRepPrice;
          nextOpt.posPrev = cur;
          makeAsShortRep(nextOpt);
          nextIsChar = true;
        }
      }
      numAvailFull = p.numAvail;
      {
        int temp = kNumOpts - 1 - cur;
        if (temp < numAvailFull)
          numAvailFull = temp;
      }

      if (numAvailFull < 2)
        continue;
      numAvail = (numAvailFull <= p.numFastBytes) ? numAvailFull : p.numFastBytes;

      if (!nextIsChar && (matchByte != curByte))
      {
        // a literal, then a repeat of rep0
        int temp;
        int data2 = data - (reps[0] + 1);
        int limit = p.numFastBytes + 1;
        if (limit > numAvailFull)
          limit = numAvailFull;
        for (temp = 1; (temp < limit) && (buf[data + temp] == buf[data2 + temp]); temp++)
          ;
        int lenTest2 = temp - 1;
        if (lenTest2 >= 2)
        {
          int state2 = kLiteralNextStates[state];
          int posStateNext = (position + 1) & p.pbMask;
          int nextRepMatchPrice = curAnd1Price + getPrice1(PP, p.isMatch[(state2 << kNumPosBitsMax) + posStateNext]) + getPrice1(PP, p.isRep[state2]);
          int offset = cur + 1 + lenTest2;
          while (lenEnd < offset)
            p.opt[++lenEnd].price = kInfinityPrice;
          int curAndLenPrice = nextRepMatchPrice + getRepPrice(p, 0, lenTest2, state2, posStateNext);
          TElOptimal opt = p.opt[offset];
          if (curAndLenPrice < opt.price)
          {
            opt.price = curAndLenPrice;
            opt.posPrev = cur + 1;
            opt.backPrev = 0;
            opt.prev1IsChar = true;
            opt.prev2 = 0;
          }
        }
      }

      startLen = 2;
      for (int repIndex = 0; repIndex < LZMA_NUM_REPS; repIndex++)
      {
        int lenTest;
        int lenTestTemp;
        int price;
        int data2 = data - (reps[repIndex] + 1);
        if ((buf[data] != buf[data2]) || (buf[data + 1] != buf[data2 + 1]))
          continue;
        for (lenTest = 2; (lenTest < numAvail) && (buf[data + lenTest] == buf[data2 + lenTest]); lenTest++)
          ;
        while (lenEnd < cur + lenTest)
          p.opt[++lenEnd].price = kInfinityPrice;
        lenTestTemp = lenTest;
        price = repMatchPrice + getPureRepPrice(p, repIndex, state, posState);
        do
        {
          int curAndLenPrice = price + p.repLenEnc.prices[posState][lenTest - 2];
          TElOptimal opt = p.opt[cur + lenTest];
          if (curAndLenPrice < opt.price)
          {
            opt.price = curAndLenPrice;
            opt.posPrev = cur;
            opt.backPrev = repIndex;
            opt.prev1IsChar = false;
          }
        }
        while (--lenTest >= 2);
        lenTest = lenTestTemp;

        if (repIndex == 0)
          startLen = lenTest + 1;

        {
          // the repeated match, a literal, then a repeat of rep0
          int lenTest2 = lenTest + 1;
          int limit = lenTest2 + p.numFastBytes;
          if (limit > numAvailFull)
            limit = numAvailFull;
          for (; (lenTest2 < limit) && (buf[data + lenTest2] == buf[data2 + lenTest2]); lenTest2++)
            ;
          lenTest2 -= lenTest + 1;
          if (lenTest2 >= 2)
          {
            int state2 = kRepNextStates[state];
            int posStateNext = (position + lenTest) & p.pbMask;
            int curAndLenCharPrice = price + p.repLenEnc.prices[posState][lenTest - 2]
              + getPrice0(PP, p.isMatch[(state2 << kNumPosBitsMax) + posStateNext])
              + litEnc_GetPriceMatched(p.litProbs, litProbsBase(p, position + lenTest, buf[data + lenTest - 1]), buf[data + lenTest] & 0xFF, buf[data2 + lenTest] & 0xFF, PP);
            state2 = kLiteralNextStates[state2];
            posStateNext = (position + lenTest + 1) & p.pbMask;
            int nextRepMatchPrice = curAndLenCharPrice + getPrice1(PP, p.isMatch[(state2 << kNumPosBitsMax) + posStateNext]) + getPrice1(PP, p.isRep[state2]);
            int offset = cur + lenTest + 1 + lenTest2;
            while (lenEnd < offset)
              p.opt[++lenEnd].price = kInfinityPrice;
            int curAndLenPrice = nextRepMatchPrice + getRepPrice(p, 0, lenTest2, state2, posStateNext);
            TElOptimal opt = p.opt[offset];
            if (curAndLenPrice < opt.price)
            {
              opt.price = curAndLenPrice;
              opt.posPrev = cur + lenTest + 1;
              opt.backPrev = 0;
              opt.prev1IsChar = true;
              opt.prev2 = 1;
              opt.posPrev2 = cur;
              opt.backPrev2 = repIndex;
            }
          }
        }
      }

      if (newLen > numAvail)
      {
        newLen = numAvail;
        for (numPairs = 0; newLen > matches[numPairs]; numPairs += 2)
          ;
        matches[numPairs] = newLen;
        numPairs += 2;
      }
      if (newLen >= startLen)
      {
        normalMatchPrice = matchPrice + getPrice0(PP, p.isRep[state]);
        int offs, curBack, posSlot;
        while (lenEnd < cur + newLen)
          p.opt[++lenEnd].price = kInfinityPrice;

        offs = 0;
        while (startLen > matches[offs])
          offs += 2;
        curBack = matches[offs + 1];
        posSlot = getPosSlot(curBack);
        for (int lenTest = startLen;; lenTest++)
        {
          int curAndLenPrice = normalMatchPrice + p.lenEnc.prices[posState][lenTest - LZMA_MATCH_MIN_LEN];
          int lenToPosState = getLenToPosState(lenTest);
          if (curBack < kNumFullDistances)
            curAndLenPrice += p.distancesPrices[lenToPosState][curBack];
          else
            curAndLenPrice += p.posSlotPrices[lenToPosState][posSlot] + p.alignPrices[curBack & kAlignMask];

          TElOptimal opt = p.opt[cur + lenTest];
          if (curAndLenPrice < opt.price)
          {
            opt.price = curAndLenPrice;
            opt.posPrev = cur;
            opt.backPrev = curBack + LZMA_NUM_REPS;
            opt.prev1IsChar = false;
          }

          if (lenTest == matches[offs])
          {
            // the match, a literal, then a repeat of rep0
            int data2 = data - (curBack + 1);
            int lenTest2 = lenTest + 1;
            int limit = lenTest2 + p.numFastBytes;
            if (limit > numAvailFull)
              limit = numAvailFull;
            for (; (lenTest2 < limit) && (buf[data + lenTest2] == buf[data2 + lenTest2]); lenTest2++)
              ;
            lenTest2 -= lenTest + 1;
            if (lenTest2 >= 2)
            {
              int state2 = kMatchNextStates[state];
              int posStateNext = (position + lenTest) & p.pbMask;
              int curAndLenCharPrice = curAndLenPrice
                + getPrice0(PP, p.isMatch[(state2 << kNumPosBitsMax) + posStateNext])
                + litEnc_GetPriceMatched(p.litProbs, litProbsBase(p, position + lenTest, buf[data + lenTest - 1]), buf[data + lenTest] & 0xFF, buf[data2 + lenTest] & 0xFF, PP);
              state2 = kLiteralNextStates[state2];
              posStateNext = (posStateNext + 1) & p.pbMask;
              int nextRepMatchPrice = curAndLenCharPrice + getPrice1(PP, p.isMatch[(state2 << kNumPosBitsMax) + posStateNext]) + getPrice1(PP, p.isRep[state2]);
              int offset = cur + lenTest + 1 + lenTest2;
              while (lenEnd < offset)
                p.opt[++lenEnd].price = kInfinityPrice;
              int curAndLenPrice2 = nextRepMatchPrice + getRepPrice(p, 0, lenTest2, state2, posStateNext);
              TElOptimal opt2 = p.opt[offset];
              if (curAndLenPrice2 < opt2.price)
              {
                opt2.price = curAndLenPrice2;
                opt2.posPrev = cur + lenTest + 1;
                opt2.backPrev = 0;
                opt2.prev1IsChar = true;
                opt2.prev2 = 1;
                opt2.posPrev2 = cur;
                opt2.backPrev2 = curBack + LZMA_NUM_REPS;
              }
            }
            offs += 2;
            if (offs == numPairs)
              break;
            curBack = matches[offs + 1];
            if (curBack >= kNumFullDistances)
              posSlot = getPosSlot(curBack);
          }
        }
      }
    }
  }

  /**
   * Fast parsing: the longest match unless a repeated match or the match at the next position
   * is about as long and cheaper. Returns the length; backRes[0] as for getOptimum.
   */
  static final int getOptimumFast(TElLzmaEnc p, int[] backRes)
  {
    int numAvail, mainLen, mainDist, numPairs, repIndex, repLen, i;
    int[] pairsHolder = new int[1];
    int[] matches;

    if (p.additionalOffset == 0)
    {
      mainLen = readMatchDistances(p, pairsHolder);
      numPairs = pairsHolder[0];
    }
    else
    {
      mainLen = p.longestMatchLength;
      numPairs = p.numPairs;
    }

    numAvail = p.numAvail;
    backRes[0] = -1;
    if (numAvail < 2)
      return 1;
    if (numAvail > LZMA_MATCH_LEN_MAX)
      numAvail = LZMA_MATCH_LEN_MAX;
    byte[] buf = window(p);
    int data = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - 1;

    repLen = repIndex = 0;
    for (i = 0; i < LZMA_NUM_REPS; i++)
    {
      int len;
      int data2 = data - (p.reps[i] + 1);
      if ((buf[data] != buf[data2]) || (buf[data + 1] != buf[data2 + 1]))
        continue;
      for (len = 2; (len < numAvail) && (buf[data + len] == buf[data2 + len]); len++)
        ;
      if (len >= p.numFastBytes)
      {
        backRes[0] = i;
        movePos(p, len - 1);
        return len;
      }
      if (len > repLen)
      {
        repIndex = i;
        repLen = len;
      }
    }

    matches = p.matches;
    if (mainLen >= p.numFastBytes)
    {
      backRes[0] = matches[numPairs - 1] + LZMA_NUM_REPS;
      movePos(p, mainLen - 1);
      return mainLen;
    }

    mainDist = 0;
    if (mainLen >= 2)
    {
      mainDist = matches[numPairs - 1];
      while ((numPairs > 2) && (mainLen == matches[numPairs - 4] + 1))
      {
        if (!changePair(matches[numPairs - 3], mainDist))
          break;
        numPairs -= 2;
        mainLen = matches[numPairs - 2];
        mainDist = matches[numPairs - 1];
      }
      if ((mainLen == 2) && (mainDist >= 0x80))
        mainLen = 1;
    }

    if ((repLen >= 2) && ((repLen + 1 >= mainLen) || ((repLen + 2 >= mainLen) && (mainDist >= (1 << 9))) || ((repLen + 3 >= mainLen) && (mainDist >= (1 << 15)))))
    {
      backRes[0] = repIndex;
      movePos(p, repLen - 1);
      return repLen;
    }

    if ((mainLen < 2) || (numAvail <= 2))
      return 1;

    p.longestMatchLength = readMatchDistances(p, pairsHolder);
    p.numPairs = pairsHolder[0];
    if (p.longestMatchLength >= 2)
    {
      int newDistance = matches[p.numPairs - 1];
      if (((p.longestMatchLength >= mainLen) && (newDistance < mainDist))
        || ((p.longestMatchLength == mainLen + 1) && !changePair(mainDist, newDistance))
        || (p.longestMatchLength > mainLen + 1)
        || ((p.longestMatchLength + 1 >= mainLen) && (mainLen >= 3) && changePair(newDistance, mainDist)))
        return 1;
    }

    buf = window(p);
    data = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - 1;
    for (i = 0; i < LZMA_NUM_REPS; i++)
    {
      int len, limit;
      int data2 = data - (p.reps[i] + 1);
      if ((buf[data] != buf[data2]) || (buf[data + 1] != buf[data2 + 1]))
        continue;
      limit = mainLen - 1;
      for (len = 2; (len < limit) && (buf[data + len] == buf[data2 + len]); len++)
        ;
      if (len >= limit)
        return 1;
    }
    backRes[0] = mainDist + LZMA_NUM_REPS;
    movePos(p, mainLen - 2);
    return mainLen;
  }

  static final void writeEndMarker(TElLzmaEnc p, int posState)
  {
    rangeEnc_EncodeBit(p.rc, p.isMatch, (p.state << kNumPosBitsMax) + posState, 1);
    rangeEnc_EncodeBit(p.rc, p.isRep, p.state, 0);
    p.state = kMatchNextStates[p.state];
    int len = LZMA_MATCH_MIN_LEN;
    lenEnc_Encode2(p.lenEnc, p.rc, len - LZMA_MATCH_MIN_LEN, posState, !p.fastMode, p.ProbPrices);
    rcTree_Encode(p.rc, p.posSlotEncoder, getLenToPosState(len) << kNumPosSlotBits, kNumPosSlotBits, (1 << kNumPosSlotBits) - 1);
    rangeEnc_EncodeDirectBits(p.rc, ((1 << 30) - 1) >>> kNumAlignBits, 30 - kNumAlignBits);
    rcTree_ReverseEncode(p.rc, p.posAlignEncoder, 0, kNumAlignBits, kAlignMask);
  }

  static final int checkErrors(TElLzmaEnc p)
  {
    if (p.result != SBLzmaCommon.SZ_OK)
      return p.result;
    if (p.rc.res != SBLzmaCommon.SZ_OK)
      p.result = SBLzmaCommon.SZ_ERROR_WRITE;
    if (p.matchFinderBase.res != SBLzmaCommon.SZ_OK)
      p.result = SBLzmaCommon.SZ_ERROR_READ;
    if (p.result != SBLzmaCommon.SZ_OK)
      p.finished = true;
    return p.result;
  }

  static final int flush(TElLzmaEnc p, int nowPos)
  {
    p.finished = true;
    if (p.writeEndMark)
      writeEndMarker(p, nowPos & p.pbMask);
    rangeEnc_FlushData(p.rc);
    rangeEnc_FlushStream(p.rc);
    return checkErrors(p);
  }

  static final void fillAlignPrices(TElLzmaEnc p)
  {
    for (int i = 0; i < kAlignTableSize; i++)
      p.alignPrices[i] = rcTree_ReverseGetPrice(p.posAlignEncoder, 0, kNumAlignBits, i, p.ProbPrices);
    p.alignPriceCount = 0;
  }

  static final void fillDistancesPrices(TElLzmaEnc p)
  {
    int[] tempPrices = new int[kNumFullDistances];
    for (int i = kStartPosModelIndex; i < kNumFullDistances; i++)
    {
      int posSlot = getPosSlot(i);
      int footerBits = (posSlot >>> 1) - 1;
      int base = (2 | (posSlot & 1)) << footerBits;
      tempPrices[i] = rcTree_ReverseGetPrice(p.posEncoders, base - posSlot - 1, footerBits, i - base, p.ProbPrices);
    }
    for (int lenToPosState = 0; lenToPosState < kNumLenToPosStates; lenToPosState++)
    {
      int encoder = lenToPosState << kNumPosSlotBits;
      int[] posSlotPrices = p.posSlotPrices[lenToPosState];
      for (int posSlot = 0; posSlot < p.distTableSize; posSlot++)
        posSlotPrices[posSlot] = rcTree_GetPrice(p.posSlotEncoder, encoder, kNumPosSlotBits, posSlot, p.ProbPrices);
      for (int posSlot = kEndPosModelIndex; posSlot < p.distTableSize; posSlot++)
        posSlotPrices[posSlot] += (((posSlot >>> 1) - 1) - kNumAlignBits) << kNumBitPriceShiftBits;
      int[] distancesPrices = p.distancesPrices[lenToPosState];
      int i;
      for (i = 0; i < kStartPosModelIndex; i++)
        distancesPrices[i] = posSlotPrices[i];
      for (; i < kNumFullDistances; i++)
        distancesPrices[i] = posSlotPrices[getPosSlot(i)] + tempPrices[i];
    }
    p.matchPriceCount = 0;
  }

  // ------------------------------------------------------------------------------- the calls

  public static final void lzmaEncProps_Init(TElLzmaEncProps p)
  {
    p.level = 5;
    p.dictSize = p.mc = 0;
    p.lc = p.lp = p.pb = p.algo = p.fb = p.btMode = p.numThreads = -1;
    p.writeEndMark = 0;
  }

  // Fills the unset settings from the level.
  static final void lzmaEncProps_Normalize(TElLzmaEncProps p)
  {
    int level = p.level;
    if (level < 0)
      level = 5;
    p.level = level;
    if (p.dictSize == 0)
      p.dictSize = (level <= 5) ? (1 << (level * 2 + 14)) : ((level == 6) ? (1 << 25) : (1 << 26));
    if (p.lc < 0)
      p.lc = 3;
    if (p.lp < 0)
      p.lp = 0;
    if (p.pb < 0)
      p.pb = 2;
    if (p.algo < 0)
      p.algo = (level < 5) ? 0 : 1;
    if (p.fb < 0)
      p.fb = (level < 7) ? 32 : 64;
    if (p.btMode < 0)
      p.btMode = (p.algo == 0) ? 0 : 1;
    if (p.mc == 0)
      p.mc = (16 + (p.fb >>> 1)) >>> ((p.btMode != 0) ? 0 : 1);
    if (p.numThreads < 0)
      p.numThreads = ((p.btMode != 0) && (p.algo != 0)) ? 2 : 1;
  }

  public static final Object lzmaEnc_Create(ISzAlloc alloc)
  {
    TElLzmaEnc p = new TElLzmaEnc();
    matchFinder_Construct(p.matchFinderBase);
    p.matchFinderMt.MatchFinder = p.matchFinderBase;
    matchFinderMt_Construct(p.matchFinderMt);
    TElLzmaEncProps props = new TElLzmaEncProps();
    lzmaEncProps_Init(props);
    lzmaEnc_SetProps(p, props);
    initPriceTables(p.ProbPrices);
    for (int i = 0; i < kNumOpts; i++)
      p.opt[i] = new TElOptimal();
    p.litProbs = null;
    p.rc.bufBase = null;
    return p;
  }

  /** Takes the settings (see TElLzmaEncProps); SZ_ERROR_PARAM when they are out of range. */
  public static final int lzmaEnc_SetProps(Object pp, TElLzmaEncProps props2)
  {
    TElLzmaEnc p = (TElLzmaEnc)pp;
    TElLzmaEncProps props = new TElLzmaEncProps();
    props.level = props2.level;
    props.dictSize = props2.dictSize;
    props.lc = props2.lc;
    props.lp = props2.lp;
    props.pb = props2.pb;
    props.algo = props2.algo;
    props.fb = props2.fb;
    props.btMode = props2.btMode;
    props.mc = props2.mc;
    props.writeEndMark = props2.writeEndMark;
    props.numThreads = props2.numThreads;
    lzmaEncProps_Normalize(props);
    if ((props.lc > 8) || (props.lp > 4) || (props.pb > 4) || (props.dictSize < 0) || (props.dictSize > (1 << kDicLogSizeMaxCompress)))
      return SBLzmaCommon.SZ_ERROR_PARAM;
    p.dictSize = props.dictSize;
    int fb = props.fb;
    if (fb < 5)
      fb = 5;
    if (fb > LZMA_MATCH_LEN_MAX)
      fb = LZMA_MATCH_LEN_MAX;
    p.numFastBytes = fb;
    p.lc = props.lc;
    p.lp = props.lp;
    p.pb = props.pb;
    p.fastMode = props.algo == 0;
    p.matchFinderBase.btMode = props.btMode != 0;
    p.matchFinderBase.numHashBytes = 4;
    p.matchFinderBase.cutValue = props.mc;
    p.writeEndMark = props.writeEndMark != 0;
    p.multiThread = props.numThreads > 1;
    return SBLzmaCommon.SZ_OK;
  }

  /** Writes the 5 property bytes that SBLzmaDec.lzmaDec_Allocate reads; size: room in, length out. */
  public static final int lzmaEnc_WriteProperties(Object pp, byte[] props, TSBLong size)
  {
    TElLzmaEnc p = (TElLzmaEnc)pp;
    int dictSize = p.dictSize;
    if (size.value < LZMA_PROPS_SIZE)
      return SBLzmaCommon.SZ_ERROR_PARAM;
    size.value = LZMA_PROPS_SIZE;
    props[0] = (byte)((p.pb * 5 + p.lp) * 9 + p.lc);
    for (int i = 11; i <= 30; i++)
    {
      if (dictSize <= (2 << i))
      {
        dictSize = 2 << i;
        break;
      }
      if (dictSize <= (3 << i))
      {
        dictSize = 3 << i;
        break;
      }
    }
    for (int i = 0; i < 4; i++)
      props[1 + i] = (byte)(dictSize >>> (8 * i));
    return SBLzmaCommon.SZ_OK;
  }

  static final void lzmaEnc_Init(TElLzmaEnc p)
  {
    p.state = 0;
    for (int i = 0; i < LZMA_NUM_REPS; i++)
      p.reps[i] = 0;
    rangeEnc_Init(p.rc);
    java.util.Arrays.fill(p.posAlignEncoder, kProbInitValue);
    java.util.Arrays.fill(p.isMatch, kProbInitValue);
    java.util.Arrays.fill(p.isRep0Long, kProbInitValue);
    java.util.Arrays.fill(p.isRep, kProbInitValue);
    java.util.Arrays.fill(p.isRepG0, kProbInitValue);
    java.util.Arrays.fill(p.isRepG1, kProbInitValue);
    java.util.Arrays.fill(p.isRepG2, kProbInitValue);
    java.util.Arrays.fill(p.litProbs, kProbInitValue);
    java.util.Arrays.fill(p.posSlotEncoder, kProbInitValue);
    java.util.Arrays.fill(p.posEncoders, kProbInitValue);
    lenEnc_Init(p.lenEnc);
    lenEnc_Init(p.repLenEnc);
    p.optimumEndIndex = 0;
    p.optimumCurrentIndex = 0;
    p.additionalOffset = 0;
    p.pbMask = (1 << p.pb) - 1;
    p.lpMask = (1 << p.lp) - 1;
  }

  static final void lzmaEnc_InitPrices(TElLzmaEnc p)
  {
    if (!p.fastMode)
    {
      fillDistancesPrices(p);
      fillAlignPrices(p);
    }
    p.lenEnc.tableSize = p.repLenEnc.tableSize = p.numFastBytes + 1 - LZMA_MATCH_MIN_LEN;
    lenPriceEnc_UpdateTables(p.lenEnc, 1 << p.pb, p.ProbPrices);
    lenPriceEnc_UpdateTables(p.repLenEnc, 1 << p.pb, p.ProbPrices);
  }

  static final int lzmaEnc_AllocAndInit(TElLzmaEnc p)
  {
    int i;
    for (i = 0; i < kDicLogSizeMaxCompress; i++)
      if (p.dictSize <= (1 << i))
        break;
    p.distTableSize = i * 2;
    p.finished = false;
    p.result = SBLzmaCommon.SZ_OK;
    if (p.rc.bufBase == null)
      p.rc.bufBase = new byte[RC_BUF_SIZE];
    int lclp = p.lc + p.lp;
    if ((p.litProbs == null) || (p.lclp != lclp))
    {
      p.litProbs = new int[0x300 << lclp];
      p.lclp = lclp;
    }
    p.matchFinderBase.bigHash = p.dictSize > (1 << 24);
    int beforeSize = kNumOpts;
    if (p.matchFinderBase.btMode && p.multiThread)
    {
      int res = matchFinderMt_Create(p.matchFinderMt, p.dictSize, beforeSize, p.numFastBytes, LZMA_MATCH_LEN_MAX);
      if (res != SBLzmaCommon.SZ_OK)
        return res;
      p.matchFinderObj = p.matchFinderMt;
      matchFinderMt_CreateVTable(p.matchFinderMt, p.matchFinder);
    }
    else
    {
      if (!matchFinder_Create(p.matchFinderBase, p.dictSize, beforeSize, p.numFastBytes, LZMA_MATCH_LEN_MAX))
        return SBLzmaCommon.SZ_ERROR_MEM;
      p.matchFinderObj = p.matchFinderBase;
      matchFinder_CreateVTable(p.matchFinderBase, p.matchFinder);
    }
    lzmaEnc_Init(p);
    lzmaEnc_InitPrices(p);
    p.nowPos64 = 0;
    return SBLzmaCommon.SZ_OK;
  }

  /** Codes the input in blocks of at least 32 KB; after the last one, the stream is flushed. */
  static final int lzmaEnc_CodeOneBlock(TElLzmaEnc p)
  {
    int nowPos32, startPos32;
    int[] backHolder = new int[1];
    int[] pairsHolder = new int[1];
    if (p.needInit)
    {
      p.matchFinder.Init.invoke(p.matchFinderObj);
      p.needInit = false;
    }
    if (p.finished)
      return p.result;
    int res = checkErrors(p);
    if (res != SBLzmaCommon.SZ_OK)
      return res;

    nowPos32 = (int)p.nowPos64;
    startPos32 = nowPos32;
    if (p.nowPos64 == 0)
    {
      if (p.matchFinder.GetNumAvailableBytes.invoke(p.matchFinderObj) == 0)
        return flush(p, nowPos32);
      readMatchDistances(p, pairsHolder);
      rangeEnc_EncodeBit(p.rc, p.isMatch, 0, 0);
      p.state = kLiteralNextStates[p.state];
      int curByte = window(p)[p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - p.additionalOffset] & 0xFF;
      litEnc_Encode(p.rc, p.litProbs, 0, curByte);
      p.additionalOffset--;
      nowPos32++;
    }

    if (p.matchFinder.GetNumAvailableBytes.invoke(p.matchFinderObj) != 0)
      while (true)
      {
        int pos, len, posState;
        if (p.fastMode)
          len = getOptimumFast(p, backHolder);
        else
          len = getOptimum(p, nowPos32, backHolder);
        pos = backHolder[0];
        posState = nowPos32 & p.pbMask;
        if ((len == 1) && (pos == -1))
        {
          rangeEnc_EncodeBit(p.rc, p.isMatch, (p.state << kNumPosBitsMax) + posState, 0);
          byte[] buf = window(p);
          int data = p.matchFinder.GetPointerToCurrentPos.invoke(p.matchFinderObj) - p.additionalOffset;
          int curByte = buf[data] & 0xFF;
          int probs = litProbsBase(p, nowPos32, buf[data - 1]);
          if (p.state < 7)
            litEnc_Encode(p.rc, p.litProbs, probs, curByte);
          else
            litEnc_EncodeMatched(p.rc, p.litProbs, probs, curByte, buf[data - p.reps[0] - 1] & 0xFF);
          p.state = kLiteralNextStates[p.state];
        }
        else
        {
          rangeEnc_EncodeBit(p.rc, p.isMatch, (p.state << kNumPosBitsMax) + posState, 1);
          if (pos < LZMA_NUM_REPS)
          {
            rangeEnc_EncodeBit(p.rc, p.isRep, p.state, 1);
            if (pos == 0)
            {
              rangeEnc_EncodeBit(p.rc, p.isRepG0, p.state, 0);
              rangeEnc_EncodeBit(p.rc, p.isRep0Long, (p.state << kNumPosBitsMax) + posState, (len == 1) ? 0 : 1);
            }
            else
            {
              int distance = p.reps[pos];
              rangeEnc_EncodeBit(p.rc, p.isRepG0, p.state, 1);
              if (pos == 1)
                rangeEnc_EncodeBit(p.rc, p.isRepG1, p.state, 0);
              else
              {
                rangeEnc_EncodeBit(p.rc, p.isRepG1, p.state, 1);
                rangeEnc_EncodeBit(p.rc, p.isRepG2, p.state, pos - 2);
                if (pos == 3)
                  p.reps[3] = p.reps[2];
                p.reps[2] = p.reps[1];
              }
              p.reps[1] = p.reps[0];
              p.reps[0] = distance;
            }
            if (len == 1)
              p.state = kShortRepNextStates[p.state];
            else
            {
              lenEnc_Encode2(p.repLenEnc, p.rc, len - LZMA_MATCH_MIN_LEN, posState, !p.fastMode, p.ProbPrices);
              p.state = kRepNextStates[p.state];
            }
          }
          else
          {
            rangeEnc_EncodeBit(p.rc, p.isRep, p.state, 0);
            p.state = kMatchNextStates[p.state];
            lenEnc_Encode2(p.lenEnc, p.rc, len - LZMA_MATCH_MIN_LEN, posState, !p.fastMode, p.ProbPrices);
            pos -= LZMA_NUM_REPS;
            int posSlot = getPosSlot(pos);
            rcTree_Encode(p.rc, p.posSlotEncoder, getLenToPosState(len) << kNumPosSlotBits, kNumPosSlotBits, posSlot);
            if (posSlot >= kStartPosModelIndex)
            {
              int footerBits = (posSlot >>> 1) - 1;
              int base = (2 | (posSlot & 1)) << footerBits;
              int posReduced = pos - base;
              if (posSlot < kEndPosModelIndex)
                rcTree_ReverseEncode(p.rc, p.posEncoders, base - posSlot - 1, footerBits, posReduced);
              else
              {
                rangeEnc_EncodeDirectBits(p.rc, posReduced >>> kNumAlignBits, footerBits - kNumAlignBits);
                rcTree_ReverseEncode(p.rc, p.posAlignEncoder, 0, kNumAlignBits, posReduced & kAlignMask);
                p.alignPriceCount++;
              }
            }
            p.reps[3] = p.reps[2];
            p.reps[2] = p.reps[1];
            p.reps[1] = p.reps[0];
            p.reps[0] = pos;
            p.matchPriceCount++;
          }
        }
        p.additionalOffset -= len;
        nowPos32 += len;
        if (p.additionalOffset == 0)
        {
          if (!p.fastMode)
          {
            if (p.matchPriceCount >= (1 << 7))
              fillDistancesPrices(p);
            if (p.alignPriceCount >= kAlignTableSize)
              fillAlignPrices(p);
          }
          if (p.matchFinder.GetNumAvailableBytes.invoke(p.matchFinderObj) == 0)
            break;
          int processed = nowPos32 - startPos32;
          if (processed >= (1 << 15))
          {
            p.nowPos64 += nowPos32 - startPos32;
            return checkErrors(p);
          }
        }
      }
    p.nowPos64 += nowPos32 - startPos32;
    return flush(p, nowPos32);
  }

  /**
   * Compresses everything that inStream gives into outStream (the raw LZMA stream, without the
   * property bytes), reporting to progress after each block. Returns SZ_OK or the error:
   * SZ_ERROR_READ, SZ_ERROR_WRITE, SZ_ERROR_PROGRESS (cancelled), SZ_ERROR_MEM.
   */
  public static final int lzmaEnc_Encode(Object pp, ISeqOutStream outStream, ISeqInStream inStream, ICompressProgress progress, ISzAlloc alloc, ISzAlloc allocBig)
  {
    TElLzmaEnc p = (TElLzmaEnc)pp;
    p.matchFinderBase.stream = inStream;
    p.needInit = true;
    p.rc.outStream = outStream;
    int res = lzmaEnc_AllocAndInit(p);
    if (res != SBLzmaCommon.SZ_OK)
      return res;
    try
    {
      while (true)
      {
        res = lzmaEnc_CodeOneBlock(p);
        if ((res != SBLzmaCommon.SZ_OK) || p.finished)
          break;
        if (progress != null)
        {
          res = progress.Progress.invoke(progress, p.nowPos64, rangeEnc_GetProcessed(p.rc));
          if (res != SBLzmaCommon.SZ_OK)
          {
            res = SBLzmaCommon.SZ_ERROR_PROGRESS;
            break;
          }
        }
      }
    }
    finally
    {
      if (p.matchFinderObj == p.matchFinderMt)
        matchFinderMt_ReleaseStream(p.matchFinderMt);
    }
    return res;
  }

  public static final void lzmaEnc_Destroy(Object pp, ISzAlloc alloc, ISzAlloc allocBig)
  {
    TElLzmaEnc p = (TElLzmaEnc)pp;
    if (p == null)
      return;
    matchFinderMt_Destruct(p.matchFinderMt);
    matchFinder_Free(p.matchFinderBase);
    p.litProbs = null;
    p.rc.bufBase = null;
  }
}
