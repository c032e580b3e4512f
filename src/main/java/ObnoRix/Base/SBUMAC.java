/*
 * Computes the parts of a UMAC tag over byte arrays. It has little-endian word helpers and an AES
 * counter-mode key derivation (kdf). It builds a pad by XORing an AES-encrypted nonce into the
 * tag. It runs the NH hash over 32-byte chunks, then a polynomial hash modulo 2^64−59 and an
 * inner-product hash modulo 2^36−5 that emits big-endian tag words. State lives in the
 * TPDFContext, TNHContext and TUHASHContext objects passed in; the class's own static state is the
 * three moduli set in its static initializer. pdf_Init must precede pdf_gen_XOR, and nh_Init
 * precedes a run of nh_Update calls closed by nh_Final, which resets the context. A tag length of
 * 4, 8, 12 or 16 bytes picks one to four parallel streams, one per 32-bit tag word.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBUMAC {
/**
 * Length of one AES block; kdf, pdf_Init and pdf_gen_XOR work on 16-byte blocks of this size.
 */
public static final byte AES_BLOCK_LEN = 16;
public static final byte UMAC_KEY_LEN = 16;
public static final short L1_KEY_LEN = 1024;
/**
 * Matches the 16-byte (four 32-bit words) key shift between streams that nh_Aux8, nh_Aux12 and
 * nh_Aux16 apply through their key word indices.
 */
public static final byte L1_KEY_SHIFT = 16;
/**
 * nh_Final zero-pads a partial tail up to a multiple of this many bytes, and an empty message is
 * hashed as one such block of zeros.
 */
public static final byte L1_PAD_BOUNDARY = 32;
/**
 * nh_Update feeds NH in whole multiples of this size and keeps fewer than this many bytes in
 * TNHContext.Data, so Data must hold at least 64 bytes.
 */
public static final byte HASH_BUF_BYTES = 64;
/**
 * Byte widths of the word types; kdf uses sizeof_UINT64 to place the index byte, and a tag length
 * divided by sizeof_UINT32 gives the stream count.
 */
static final byte sizeof_UINT64 = 8;
static final byte sizeof_UINT32 = 4;
/**
 * Moduli read by ip_Reduce_P36, poly_Hash and ip_Long; they are assigned in the static initializer
 * at the end of the class.
 */
static long p36 = 0;
static long m36 = 0;
static long p64 = 0;
/**
 * Reads 32-bit little-endian word number Idx, bytes 4*Idx..4*Idx+3. Each byte is sign-extended
 * before shifting, so the masks keep only its own eight bits; the 0xFFFFFF mask on the third byte
 * still works because the low 16 bits are zero after the shift. Example: bytes 01 02 03 04 at word
 * 0 give 0x04030201.
 */
static final int get_UINT32(byte[] Buf,int Idx) {
  int result = 0;
  int V = 0;
  V = 0;
  Idx = Idx * 4;
  V = 65280&Buf[Idx+1]<<8;
  V = V|255&Buf[Idx];
  V = V|16777215&Buf[Idx+2]<<16;
  V = V|-16777216&Buf[Idx+3]<<24;
  result = V;
  return result;
}
/**
 * Same little-endian read, but Offset is a byte position and Idx counts words from it: Offset 3
 * with Idx 2 reads bytes 11..14, so unaligned offsets are allowed.
 */
static final int get_UINT32(byte[] Buf,int Offset,int Idx) {
  int result = 0;
  int V = 0;
  V = 0;
  Idx = Offset+Idx*4;
  V = 65280&Buf[Idx+1]<<8;
  V = V|255&Buf[Idx];
  V = V|16777215&Buf[Idx+2]<<16;
  V = V|-16777216&Buf[Idx+3]<<24;
  result = V;
  return result;
}
/**
 * Writes V little-endian into word number Idx (bytes 4*Idx..4*Idx+3), the inverse of get_UINT32.
 */
static final void save_UINT32(byte[] Res,int Idx,int V) {
  Idx = Idx*4;
  Res[Idx] = (byte)(255&(255&V));
  Res[Idx+1] = (byte)(255&((-256&V)>>>8));
  Res[Idx+2] = (byte)(255&((16711680&V)>>>16));
  Res[Idx+3] = (byte)(255&((-16777216&V)>>>24));
}
/**
 * Reads 64-bit little-endian word number Idx, bytes 8*Idx..8*Idx+7; each masked lane keeps one
 * byte despite the sign extension of the byte.
 */
static final long get_UINT64(byte[] Buf,int Idx) {
  long result = 0;
  long V = 0;
  V = 0L;
  Idx = Idx*8;
  V = 65280L&((long)Buf[Idx+1])<<8;
  V = V|255L&((long)Buf[Idx]);
  V = V|16711680L&((long)Buf[Idx+2])<<16;
  V = V|4278190080L&((long)Buf[Idx+3])<<24;
  V = V|1095216660480L&((long)Buf[Idx+4])<<32;
  V = V|280375465082880L&((long)Buf[Idx+5])<<40;
  V = V|71776119061217280L&((long)Buf[Idx+6])<<48;
  V = V|-72057594037927936L&((long)Buf[Idx+7])<<56;
  result = V;
  return result;
}
/**
 * Writes V little-endian into 64-bit word Idx, the inverse of get_UINT64; the unsigned shifts keep
 * the top byte free of sign bits.
 */
static final void save_UINT64(byte[] Res,int Idx,long V) {
  Idx = Idx*8;
  Res[Idx] = (byte)(255&((int)(255L&V)));
  Res[Idx+1] = (byte)(255&((int)((65280L&V)>>>8)));
  Res[Idx+2] = (byte)(255&((int)((16711680L&V)>>>16)));
  Res[Idx+3] = (byte)(255&((int)((-16777216L&V)>>>24)));
  Res[Idx+4] = (byte)(255&((int)((1095216660480L&V)>>>32)));
  Res[Idx+5] = (byte)(255&((int)((280375465082880L&V)>>>40)));
  Res[Idx+6] = (byte)(255&((int)((71776119061217280L&V)>>>48)));
  Res[Idx+7] = (byte)(255&((int)((-72057594037927936L&V)>>>56)));
}
/**
 * CRC-32 over the whole array; a null array is passed as length 0.
 */
static final int crc32(byte[] Arr) {
  int result = 0;
  result = ObnoRix.Base.SBCRC.crc32(Arr,0,Arr != null ? Arr.length : 0);
  return result;
}
/**
 * Serialises each long little-endian into a fresh buffer, 8 bytes per element, and returns the CRC
 * of those bytes; the scratch buffer goes through SBUtils.releaseArray before returning.
 */
static final int crc32(long[] Arr) {
  int result = 0;
  byte[] ArrB = new byte[0];
  int i = 0;
  int Sz = 0;
  Sz = 8*(Arr != null ? Arr.length : 0);
  ArrB = (byte[])system.fpc_setlength_dynarr_generic(ArrB,new byte[Sz],false,true);
  if (1<=(Arr != null ? Arr.length : 0)) {
    i = 1-1;
    do {
      i = i + 1;
      save_UINT64(ArrB,i-1,Arr[i-1]);
    } while ( i<Arr.length );
  }
  result = ObnoRix.Base.SBCRC.crc32(ArrB,0,Sz);
  byte[][] ArrBRef = new byte[1][]; system.fpc_initialize_array_dynarr(ArrBRef,0);
  ArrBRef[0] = ArrB;
  SBUtils.releaseArray(ArrBRef);
  ArrB = ArrBRef[0];
  return result;
}
/**
 * CRC over exactly the first 44 words, each written little-endian into 176 bytes; Arr must hold at
 * least 44 entries, the same size as the int[44] key copy in nh_Init.
 */
static final int crc32(int[] Arr) {
  int result = 0;
  byte[] ArrB = new byte[0];
  int i = 0;
  ArrB = (byte[])system.fpc_setlength_dynarr_generic(ArrB,new byte[176],false,true);
  if (1<=44) {
    i = 1-1;
    do {
      i = i + 1;
      save_UINT32(ArrB,i-1,Arr[i-1]);
    } while ( i<44 );
  }
  result = ObnoRix.Base.SBCRC.crc32(ArrB,0,176);
  byte[][] ArrBRef = new byte[1][]; system.fpc_initialize_array_dynarr(ArrBRef,0);
  ArrBRef[0] = ArrB;
  SBUtils.releaseArray(ArrBRef);
  ArrB = ArrBRef[0];
  return result;
}
/**
 * Big-endian store at byte position StartIndex, unlike save_UINT32, whose index counts words;
 * ip_Short and ip_Long use it to emit tag words most significant byte first.
 */
static final void store_UINT32_REVERSED(byte[] Arr,int StartIndex,int V) {
Arr[StartIndex+3] = (byte)(255&(255&V));
Arr[StartIndex+2] = (byte)(255&((-256&V)>>>8));
Arr[StartIndex+1] = (byte)(255&((16711680&V)>>>16));
Arr[StartIndex] = (byte)(255&((-16777216&V)>>>24));
}
// Unsigned 64-bit comparison: 1 if V1 > V2, -1 if V1 < V2, 0 if equal
static final int cmp64(long V1,long V2) {
  int result = 0;
  // XOR with the sign bit maps unsigned order onto signed order: V1 = -1 (2^64−1) becomes 0x7FFF…F
  // and V2 = 1 becomes 0x8000…01, so V1 compares greater and the result is 1.
  if ((V2^-9223372036854775808L)<(V1^-9223372036854775808L)) {
    result = 1;
  } else if (V2!=V1) {
    result = -1;
  } else result = 0;
  return result;
}
/**
 * Copies Src.length bytes to the start of Dst; a null or empty Src copies nothing, and Dst must be
 * at least as long as Src.
 */
static final void copy_Array(byte[] Dst,byte[] Src) {
  int i = 0;
  if (1<=(Src != null ? Src.length : 0)) {
    i = 1-1;
    do {
      i = i + 1;
      Dst[i-1] = (byte)(255&(255&Src[i-1]));
    } while ( i<Src.length );
  }
}
/**
 * Copies the first Qnt bytes of Src into Dst from StartIndex; a Qnt of zero or less does nothing.
 */
static final void copy_Array(byte[] Dst,int StartIndex,byte[] Src,int Qnt) {
  int i = 0;
  if (1<=Qnt) {
    i = 1-1;
    do {
      i = i + 1;
      Dst[StartIndex+i-1] = (byte)(255&(255&Src[i-1]));
    } while ( i<Qnt );
  }
}
/**
 * Copies Qnt bytes between byte offsets; nh_Update uses it to append caller data to the NH buffer.
 * A Qnt of zero or less does nothing.
 */
static final void copy_Array(byte[] Dst,int OffsetDst,byte[] Src,int OffsetSrc,int Qnt) {
  int i = 0;
  if (1<=Qnt) {
    i = 1-1;
    do {
      i = i + 1;
      Dst[OffsetDst+i-1] = (byte)(255&(255&Src[OffsetSrc+i-1]));
    } while ( i<Qnt );
  }
}
/**
 * Copies Src element by element into the array held in Dst[0], which must be at least as long as
 * Src.
 */
static final void copy_Array(long[][] Dst,long[] Src) {
  int i = 0;
  if (1<=(Src != null ? Src.length : 0)) {
    i = 1-1;
    do {
      i = i + 1;
      Dst[0][i-1] = Src[i-1];
    } while ( i<Src.length );
  }
}
/**
 * Zeroes nBytes bytes from OffsetDst; nh_Final uses it to pad the buffered tail.
 */
static final void clear_Array(byte[] Dst,int OffsetDst,int nBytes) {
  int i = 0;
  if (1<=nBytes) {
    i = 1-1;
    do {
      i = i + 1;
      Dst[i-1+OffsetDst] = 0;
    } while ( i<nBytes );
  }
}
/**
 * Zeroes every byte of Dst; a null or empty Dst is left alone.
 */
static final void clear_Array(byte[] Dst) {
  int i = 0;
  if (0<=(Dst != null ? Dst.length : 0)-1) {
    i = 0-1;
    do {
      i = i + 1;
      Dst[i] = 0;
    } while ( i<Dst.length-1 );
  }
}
// Unsigned A mod B by bitwise shift-and-subtract
static final long calc_MOD(long A,long B) {
  long result = 0;
  long D = 0;
  long R = 0;
  int J = 0;
  int N = 0;
  N = 8*8;
  R = 0L;
  D = A;
  if (1<=N) {
    J = 1-1;
    do {
      J = J + 1;
      // Shifts the next top bit of D into R and subtracts B once R reaches it, as in long
      // division, so after 64 steps R is A mod B. Example with A = 10 and B = 3: the nonzero
      // remainders run 1, 2, 2 (5−3), 1 (4−3), giving 1.
      R = R<<(int)(1)|1L&D>>>(int)(63);
      if ((B^-9223372036854775808L)<=(R^-9223372036854775808L)) {
        R = R-B;
      }
      D = D<<(int)(1);
    } while ( J<N );
  }
  result = R;
  return result;
}
/**
 * Unsigned 32×32 product: masking each int to its low 32 bits stops sign extension. So V1 = -1
 * (0xFFFFFFFF) times V2 = 2 gives 0x1FFFFFFFE, and the full product always fits in 64 bits.
 */
static final long mult64(int V1,int V2) {
  long result = 0;
  long R = 0;
  R = 0L;
  R = ((long)(V1&4294967295L))*((long)(V2&4294967295L));
  result = R;
  return result;
}
/**
 * Derives nBytes of key material into OutBuf[0] by AES-encrypting a 16-byte block under Key. Byte
 * 7 of the block carries the low byte of Idx and byte 15 a block counter starting at 1. OutBuf[0]
 * must hold nBytes bytes, and Key is handed straight to SBAES.encrypt128. Different Idx values
 * give different input blocks, so pdf_Init (Idx 0) and nh_Init (Idx 1) draw separate material from
 * one key schedule.
 */
static final void kdf(byte[][] OutBuf,int[] Key,int Idx,int nBytes) {
  byte[] inBuf = new byte[16];
  byte[] kBuf = new byte[16];
  int I = 0;
  int Bug = 0;
  int N = 0;
  int J = 0;
  // Starts at index 1; index 0 is already zero from the allocation.
  if (1<=AES_BLOCK_LEN-1) {
    I = 1-1;
    do {
      I = I + 1;
      inBuf[I] = 0;
    } while ( I<AES_BLOCK_LEN-1 );
  }
  // AES_BLOCK_LEN − sizeof_UINT64 − 1 is byte 7, the last byte of the first 8-byte half.
  inBuf[AES_BLOCK_LEN-sizeof_UINT64-1] = (byte)(255&(255&Idx));
  
  inBuf[AES_BLOCK_LEN-1] = (byte)(255&(255&1));
  
  Bug = 0;
  N = 1;
  J = AES_BLOCK_LEN-1;
  // Each full block uses one counter value. Example with nBytes 40: counters 1 and 2 fill bytes
  // 0..31, and the tail step below takes 8 bytes from the block for counter 3. Only the low byte
  // of N is written, at byte 15.
  for ( ; nBytes>=AES_BLOCK_LEN ;   ) {
    ObnoRix.Base.SBAES.encrypt128(inBuf,Key,kBuf);
    copy_Array(OutBuf[0],Bug,kBuf,AES_BLOCK_LEN);
    N = N + 1;
    inBuf[J] = (byte)(255&(N));
    Bug = Bug + AES_BLOCK_LEN;
    nBytes = nBytes-AES_BLOCK_LEN;
  }
  // The remaining 1..15 bytes come from the start of one more block at the current counter.
  if (0<nBytes) {
    ObnoRix.Base.SBAES.encrypt128(inBuf,Key,kBuf);
    copy_Array(OutBuf[0],Bug,kBuf,nBytes);
  }
}
/**
 * Derives the pad key with kdf index 0 and expands it into Ctx.PRF_Key for AES. It then primes the
 * nonce cache with an all-zero nonce.
 */
static final void pdf_Init(TPDFContext Ctx,int[] PRF_Key) {
  byte[] Pkey = new byte[16];
  byte[] Buf = new byte[0];
  int I = 0;
  Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[AES_BLOCK_LEN],false,true);
  byte[][] BufRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufRef,0);
  BufRef[0] = Buf;
  kdf(BufRef,PRF_Key,0,AES_BLOCK_LEN);
  Buf = BufRef[0];
  if (1<=(Buf != null ? Buf.length : 0)) {
    I = 1-1;
    do {
      I = I + 1;
      Pkey[I-1] = (byte)(255&(255&Buf[I-1]));
    } while ( I<Buf.length );
  }
  ObnoRix.Base.SBAES.expandKeyForEncryption128(Pkey,Ctx.PRF_Key);
  if (1<=AES_BLOCK_LEN) {
    I = 1-1;
    do {
      I = I + 1;
      Ctx.Nonce[I-1] = 0;
    } while ( I<AES_BLOCK_LEN );
  }
  // Cache must match Ctx.Nonce from the start, because pdf_gen_XOR re-encrypts only when a new
  // nonce differs from Ctx.Nonce; a first all-zero nonce then reuses this block.
  ObnoRix.Base.SBAES.encrypt128(Ctx.Nonce,Ctx.PRF_Key,Ctx.Cache);
  byte[][] BufRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(BufRef1,0);
  BufRef1[0] = Buf;
  ObnoRix.Base.SBUtils.releaseArray(BufRef1);
  Buf = BufRef1[0];
}
/**
 * Copies the nonce into a 16-byte zero-padded buffer (RFC 4418 allows 1 to 16 bytes); a longer
 * nonce is truncated and a null nonce leaves all zeros. For 4- and 8-byte tags, the low bits of the
 * nonce's last byte pick a slice of one AES output, so nonces differing only in those bits share
 * one encryption. Example: a 4-byte tag with an 8-byte nonce ending in 0x06 gives slice 2, which is
 * Cache bytes 8..11. Other lengths leave Buf unchanged.
 */
static final void pdf_gen_XOR(TPDFContext Ctx,byte[] Nonce,byte[][] Buf,int UMAC_OutputLen) {
  byte[] wNonce = new byte[0];
  short LOW_BIT_MASK = 0;
  long T = 0;
  int IbLen = 0;
  wNonce = (byte[])system.fpc_setlength_dynarr_generic(wNonce,new byte[(int)AES_BLOCK_LEN],false,true);
  clear_Array(wNonce);
  // IbLen is the index of the last nonce byte copied, min(16, nonce length) − 1; it is −1 for a
  // null or empty nonce, and the copy loop is skipped.
  IbLen = (int)(ObnoRix.Base.SBUtils.min((long)(wNonce != null ? wNonce.length : 0),(long)(Nonce != null ? Nonce.length : 0))-1L);
  if (0<=IbLen) {
    T = 0-1;
    do {
      T = T + 1L;
      wNonce[(int)T] = (byte)(255&(Nonce[(int)T]));
    } while ( T<IbLen );
  }
  switch (UMAC_OutputLen) {
  case 4:
    {
      LOW_BIT_MASK = 3;
    }
    break;
  case 8:
    {
      LOW_BIT_MASK = 1;
    }
    break;
  case 12:
    {
      LOW_BIT_MASK = 0;
    }
    break;
  case 16:
    {
      LOW_BIT_MASK = 0;
    }
    break;
  default: {
    }
    break;
  }
  
  // T indexes the last byte of the nonce (byte 0 of an empty one).
  T = ObnoRix.Base.SBUtils.max((long)IbLen,0L);
  // Mask 0 (12- and 16-byte tags, or any other length) selects slice 0 and keeps the nonce intact.
  if (LOW_BIT_MASK==0) {
    IbLen = 0;
  } else {
    IbLen = 255&wNonce[(int)T]&LOW_BIT_MASK;
  }
  // Clears the selector bits, so the cache key ignores them.
  wNonce[(int)T] = (byte)(255&(255&wNonce[(int)T])&(~LOW_BIT_MASK));
  
  
  // Re-encrypt the cached block only when the nonce (minus its low bits) changes
  if (!ObnoRix.Base.SBUtils.compareMem(Ctx.Nonce,0,wNonce,0,AES_BLOCK_LEN)) {
    // Ctx.Nonce and Ctx.Cache are updated together, so the next call with the same masked nonce
    // skips the AES call.
    ObnoRix.Base.SBUtils.sbMove(wNonce,0,Ctx.Nonce,0,AES_BLOCK_LEN);
    ObnoRix.Base.SBAES.encrypt128(Ctx.Nonce,Ctx.PRF_Key,Ctx.Cache);
  }
  // The slice IbLen is a word index: 4-byte words for a 4-byte tag and 8-byte words for an 8-byte
  // tag, while 12- and 16-byte tags XOR the first 12 or 16 Cache bytes into Buf[0].
  switch (UMAC_OutputLen) {
  case 4:
    {
      save_UINT32(Buf[0],0,get_UINT32(Buf[0],0)^get_UINT32(Ctx.Cache,IbLen));
    }
    break;
  case 8:
    {
      save_UINT64(Buf[0],0,get_UINT64(Buf[0],0)^get_UINT64(Ctx.Cache,IbLen));
    }
    break;
  case 12:
    {
      save_UINT64(Buf[0],0,get_UINT64(Buf[0],0)^get_UINT64(Ctx.Cache,0));
      save_UINT32(Buf[0],2,get_UINT32(Buf[0],2)^get_UINT32(Ctx.Cache,2));
    }
    break;
  case 16:
    {
      save_UINT64(Buf[0],0,get_UINT64(Buf[0],0)^get_UINT64(Ctx.Cache,0));
      save_UINT64(Buf[0],1,get_UINT64(Buf[0],1)^get_UINT64(Ctx.Cache,1));
    }
    break;
  }
  byte[][] wNonceRef = new byte[1][]; system.fpc_initialize_array_dynarr(wNonceRef,0);
  wNonceRef[0] = wNonce;
  ObnoRix.Base.SBUtils.releaseArray(wNonceRef);
  wNonce = wNonceRef[0];
}
/**
 * Clears the byte count, the buffered byte count, the buffer and every stream accumulator. NH_Key
 * is left untouched, so the context can hash another message without deriving the key again.
 */
static final void nh_Reset(TNHContext Ctx) {
  int I = 0;
  Ctx.Bytes_Hashed = 0;
  Ctx.Next_Data_Empty = 0;
  if (0<=(Ctx.Data != null ? Ctx.Data.length : 0)-1) {
    I = 0-1;
    do {
      I = I + 1;
      Ctx.Data[I] = 0;
    } while ( I<Ctx.Data.length-1 );
  }
  if (0<=(Ctx.State != null ? Ctx.State.length : 0)-1) {
    I = 0-1;
    do {
      I = I + 1;
      Ctx.State[I] = 0L;
    } while ( I<Ctx.State.length-1 );
  }
}
/**
 * Replaces each of Num_Items 32-bit words from word Idx with SBUtils.swapUInt32 of itself, with no
 * check of platform byte order. nh_Init applies it once to the whole derived key, so later key
 * reads through get_UINT32 return the swapped words.
 */
static final void endian_Convert_if_LE_4(byte[][] Buf,int Idx,int Num_Items) {
  int I = 0;
  if (1<=Num_Items) {
    I = 1-1;
    do {
      I = I + 1;
      save_UINT32(Buf[0],Idx+I-1,ObnoRix.Base.SBUtils.swapUInt32(get_UINT32(Buf[0],Idx+I-1)));
    } while ( I<Num_Items );
  }
}
/**
 * Applies SBUtils.swapUInt32 to each 32-bit half and exchanges the halves: the low half, once
 * swapped, becomes the high half.
 */
static final long swapUInt64(long V) {
  long result = 0;
  result = ((long)(ObnoRix.Base.SBUtils.swapUInt32((int)(4294967295L&V))&4294967295L))<<32|(long)(ObnoRix.Base.SBUtils.swapUInt32((int)(V>>>32))&4294967295L);
  return result;
}
/**
 * Swaps Num_Items longs in Buf[0] from index Idx, each through swapUInt64.
 */
static final void endian_Convert_if_LE_8(long[][] Buf,int Idx,int Num_Items) {
  int I = 0;
  if (1<=Num_Items) {
    I = 1-1;
    do {
      I = I + 1;
      Buf[0][Idx+I-1] = swapUInt64(Buf[0][Idx+I-1]);
    } while ( I<Num_Items );
  }
}
/**
 * Fills the preallocated Ctx.NH_Key with kdf output at index 1; the array's length sets how many
 * bytes are derived. It then word-swaps the key and resets the hashing state. A null NH_Key
 * derives and swaps nothing.
 */
static final void nh_Init(TNHContext Ctx,int[] key) {
  int[] PRF_Key = new int[44];
  // Copies the caller's key schedule into a local 44-word array before kdf uses it.
  system.fpc_copy_shallow_array(key,PRF_Key,-1,-1);
  byte[][] NHKeyRef = new byte[1][]; system.fpc_initialize_array_dynarr(NHKeyRef,0);
  NHKeyRef[0] = Ctx.NH_Key;
  kdf(NHKeyRef,PRF_Key,1,Ctx.NH_Key != null ? Ctx.NH_Key.length : 0);
  Ctx.NH_Key = NHKeyRef[0];
  byte[][] NHKeyRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(NHKeyRef1,0);
  NHKeyRef1[0] = Ctx.NH_Key;
  endian_Convert_if_LE_4(NHKeyRef1,0,(Ctx.NH_Key != null ? Ctx.NH_Key.length : 0)/sizeof_UINT32);
  Ctx.NH_Key = NHKeyRef1[0];
  nh_Reset(Ctx);
}
/**
 * Adds the NH sum for one stream to State[0][0]. For each 32-byte chunk of data words D0..D7 and
 * key words K0..K7 it adds (K0+D0)(K4+D4)+…+(K3+D3)(K7+D7). Additions inside each factor wrap
 * modulo 2^32, the products are unsigned 64-bit, and the sum wraps modulo 2^64. Only nBytes>>>5
 * whole chunks are read; a tail under 32 bytes is ignored. Key word i pairs with data word i,
 * counted from Key_Offset and BufOffset.
 */
static final void nh_Aux4(byte[] NH_Key,int Key_Offset,byte[] Buf,int BufOffset,long[][] State,int nBytes) {
  final NhAux4Frame frame = new NhAux4Frame();
  long H = 0;
  int Bug = 0;
  int D0 = 0;
  int D1 = 0;
  int D2 = 0;
  int D3 = 0;
  int D4 = 0;
  int D5 = 0;
  int D6 = 0;
  int D7 = 0;
  int K0 = 0;
  int K1 = 0;
  int K2 = 0;
  int K3 = 0;
  int K4 = 0;
  int K5 = 0;
  int K6 = 0;
  int K7 = 0;
  frame.NH_Key = NH_Key;
  frame.Buf = Buf;
  Bug = nBytes>>>5;
  frame.Kx = Key_Offset;
  frame.Dx = BufOffset;
  frame.K = 0;
  frame.D = 0;
  H = State[0][0];
  for ( ; Bug>0 ;   ) {
    D0 = nhAux4GetBuf(frame,0);
    D1 = nhAux4GetBuf(frame,1);
    D2 = nhAux4GetBuf(frame,2);
    D3 = nhAux4GetBuf(frame,3);
    D4 = nhAux4GetBuf(frame,4);
    D5 = nhAux4GetBuf(frame,5);
    D6 = nhAux4GetBuf(frame,6);
    D7 = nhAux4GetBuf(frame,7);
    K0 = nhAux4GetKey(frame,0);
    K1 = nhAux4GetKey(frame,1);
    K2 = nhAux4GetKey(frame,2);
    K3 = nhAux4GetKey(frame,3);
    K4 = nhAux4GetKey(frame,4);
    K5 = nhAux4GetKey(frame,5);
    K6 = nhAux4GetKey(frame,6);
    K7 = nhAux4GetKey(frame,7);
    H = H+mult64(K0+D0,K4+D4);
    H = H+mult64(K1+D1,K5+D5);
    H = H+mult64(K2+D2,K6+D6);
    H = H+mult64(K3+D3,K7+D7);
    // Both positions count 32-bit words, so moving 8 words steps 32 bytes through data and key in
    // lockstep.
    frame.D = frame.D+8;
    frame.K = frame.K+8;
    Bug = Bug-1;
  }
  State[0][0] = H;
}
/**
 * Two-stream NH: stream 0 pairs key words with data as in nh_Aux4, and stream 1 uses the same data
 * with key words shifted by 4 (16 bytes). The key must therefore reach 16 bytes beyond the data it
 * pairs with. The results go to State[0][0] and State[0][1].
 */
static final void nh_Aux8(byte[] NH_Key,int Key_Offset,byte[] Buf,int BufOffset,long[][] State,int nBytes) {
  final NhAux8Frame frame = new NhAux8Frame();
  long H0 = 0;
  long H1 = 0;
  int Bug = 0;
  int D0 = 0;
  int D1 = 0;
  int D2 = 0;
  int D3 = 0;
  int D4 = 0;
  int D5 = 0;
  int D6 = 0;
  int D7 = 0;
  int K0 = 0;
  int K1 = 0;
  int K2 = 0;
  int K3 = 0;
  int K4 = 0;
  int K5 = 0;
  int K6 = 0;
  int K7 = 0;
  int K8 = 0;
  int K9 = 0;
  int K10 = 0;
  int K11 = 0;
  frame.NH_Key = NH_Key;
  frame.Buf = Buf;
  Bug = nBytes>>>5;
  frame.Kx = Key_Offset;
  frame.Dx = BufOffset;
  frame.K = 0;
  frame.D = 0;
  H0 = State[0][0];
  H1 = State[0][1];
  // Key words 0..3 are loaded once. After each chunk the old K8..K11 already equal the next
  // chunk's K0..K3, because the key moves 8 words per chunk.
  K0 = nhAux8GetKey(frame,0);
  K1 = nhAux8GetKey(frame,1);
  K2 = nhAux8GetKey(frame,2);
  K3 = nhAux8GetKey(frame,3);
  for ( ; Bug>0 ;   ) {
    D0 = nhAux8GetBuf(frame,0);
    D1 = nhAux8GetBuf(frame,1);
    D2 = nhAux8GetBuf(frame,2);
    D3 = nhAux8GetBuf(frame,3);
    D4 = nhAux8GetBuf(frame,4);
    D5 = nhAux8GetBuf(frame,5);
    D6 = nhAux8GetBuf(frame,6);
    D7 = nhAux8GetBuf(frame,7);
    K4 = nhAux8GetKey(frame,4);
    K5 = nhAux8GetKey(frame,5);
    K6 = nhAux8GetKey(frame,6);
    K7 = nhAux8GetKey(frame,7);
    K8 = nhAux8GetKey(frame,8);
    K9 = nhAux8GetKey(frame,9);
    K10 = nhAux8GetKey(frame,10);
    K11 = nhAux8GetKey(frame,11);
    H0 = H0+mult64(K0+D0,K4+D4);
    // Stream 1's first factor uses K4, four words past K0, and its second uses K8, four past K4.
    H1 = H1+mult64(K4+D0,K8+D4);
    H0 = H0+mult64(K1+D1,K5+D5);
    H1 = H1+mult64(K5+D1,K9+D5);
    H0 = H0+mult64(K2+D2,K6+D6);
    H1 = H1+mult64(K6+D2,K10+D6);
    H0 = H0+mult64(K3+D3,K7+D7);
    H1 = H1+mult64(K7+D3,K11+D7);
    K0 = K8;
    K1 = K9;
    K2 = K10;
    K3 = K11;
    frame.D = frame.D+8;
    frame.K = frame.K+8;
    Bug = Bug-1;
  }
  State[0][0] = H0;
  State[0][1] = H1;
}
/**
 * Three-stream NH with key shifts of 0, 4 and 8 words. Each chunk reads key words 0..15 from the
 * current position, so the key must extend 32 bytes past the data. The results update
 * State[0][0..2].
 */
static final void nh_Aux12(byte[] NH_Key,int Key_Offset,byte[] Buf,int BufOffset,long[][] State,int nBytes) {
  final NhAux12Frame frame = new NhAux12Frame();
  long H0 = 0;
  long H1 = 0;
  long H2 = 0;
  int Bug = 0;
  int D0 = 0;
  int D1 = 0;
  int D2 = 0;
  int D3 = 0;
  int D4 = 0;
  int D5 = 0;
  int D6 = 0;
  int D7 = 0;
  int K0 = 0;
  int K1 = 0;
  int K2 = 0;
  int K3 = 0;
  int K4 = 0;
  int K5 = 0;
  int K6 = 0;
  int K7 = 0;
  int K8 = 0;
  int K9 = 0;
  int K10 = 0;
  int K11 = 0;
  int K12 = 0;
  int K13 = 0;
  int K14 = 0;
  int K15 = 0;
  frame.NH_Key = NH_Key;
  frame.Buf = Buf;
  Bug = nBytes>>>5;
  frame.Kx = Key_Offset;
  frame.Dx = BufOffset;
  frame.K = 0;
  frame.D = 0;
  H0 = State[0][0];
  H1 = State[0][1];
  H2 = State[0][2];
  // Words 0..7 are loaded before the loop. Each chunk then reads words 8..15 and rolls them down
  // to 0..7 for the next chunk, 32 bytes further on.
  K0 = nhAux12GetKey(frame,0);
  K1 = nhAux12GetKey(frame,1);
  K2 = nhAux12GetKey(frame,2);
  K3 = nhAux12GetKey(frame,3);
  K4 = nhAux12GetKey(frame,4);
  K5 = nhAux12GetKey(frame,5);
  K6 = nhAux12GetKey(frame,6);
  K7 = nhAux12GetKey(frame,7);
  for ( ; Bug>0 ;   ) {
    D0 = nhAux12GetBuf(frame,0);
    D1 = nhAux12GetBuf(frame,1);
    D2 = nhAux12GetBuf(frame,2);
    D3 = nhAux12GetBuf(frame,3);
    D4 = nhAux12GetBuf(frame,4);
    D5 = nhAux12GetBuf(frame,5);
    D6 = nhAux12GetBuf(frame,6);
    D7 = nhAux12GetBuf(frame,7);
    K8 = nhAux12GetKey(frame,8);
    K9 = nhAux12GetKey(frame,9);
    K10 = nhAux12GetKey(frame,10);
    K11 = nhAux12GetKey(frame,11);
    K12 = nhAux12GetKey(frame,12);
    K13 = nhAux12GetKey(frame,13);
    K14 = nhAux12GetKey(frame,14);
    K15 = nhAux12GetKey(frame,15);
    H0 = H0+mult64(K0+D0,K4+D4);
    H1 = H1+mult64(K4+D0,K8+D4);
    H2 = H2+mult64(K8+D0,K12+D4);
    H0 = H0+mult64(K1+D1,K5+D5);
    H1 = H1+mult64(K5+D1,K9+D5);
    H2 = H2+mult64(K9+D1,K13+D5);
    H0 = H0+mult64(K2+D2,K6+D6);
    H1 = H1+mult64(K6+D2,K10+D6);
    H2 = H2+mult64(K10+D2,K14+D6);
    H0 = H0+mult64(K3+D3,K7+D7);
    H1 = H1+mult64(K7+D3,K11+D7);
    H2 = H2+mult64(K11+D3,K15+D7);
    K0 = K8;
    K1 = K9;
    K2 = K10;
    K3 = K11;
    K4 = K12;
    K5 = K13;
    K6 = K14;
    K7 = K15;
    frame.D = frame.D+8;
    frame.K = frame.K+8;
    Bug = Bug-1;
  }
  State[0][0] = H0;
  State[0][1] = H1;
  State[0][2] = H2;
}
/**
 * Four-stream NH with key shifts of 0, 4, 8 and 12 words. A chunk uses key words 0..19, so the key
 * must reach 48 bytes beyond the data. The results update State[0][0..3].
 */
static final void nh_Aux16(byte[] NH_Key,int Key_Offset,byte[] Buf,int BufOffset,long[][] State,int nBytes) {
  final NhAux16Frame frame = new NhAux16Frame();
  long H0 = 0;
  long H1 = 0;
  long H2 = 0;
  long H3 = 0;
  int Bug = 0;
  int D0 = 0;
  int D1 = 0;
  int D2 = 0;
  int D3 = 0;
  int D4 = 0;
  int D5 = 0;
  int D6 = 0;
  int D7 = 0;
  int K0 = 0;
  int K1 = 0;
  int K2 = 0;
  int K3 = 0;
  int K4 = 0;
  int K5 = 0;
  int K6 = 0;
  int K7 = 0;
  int K8 = 0;
  int K9 = 0;
  int K10 = 0;
  int K11 = 0;
  int K12 = 0;
  int K13 = 0;
  int K14 = 0;
  int K15 = 0;
  int K16 = 0;
  int K17 = 0;
  int K18 = 0;
  int K19 = 0;
  frame.NH_Key = NH_Key;
  frame.Buf = Buf;
  Bug = nBytes>>>5;
  frame.Kx = Key_Offset;
  frame.Dx = BufOffset;
  frame.K = 0;
  frame.D = 0;
  H0 = State[0][0];
  H1 = State[0][1];
  H2 = State[0][2];
  H3 = State[0][3];
  // Twelve key words are carried between chunks: once the position moves 8 words, the old K8..K19
  // become K0..K11.
  K0 = nhAux16GetKey(frame,0);
  K1 = nhAux16GetKey(frame,1);
  K2 = nhAux16GetKey(frame,2);
  K3 = nhAux16GetKey(frame,3);
  K4 = nhAux16GetKey(frame,4);
  K5 = nhAux16GetKey(frame,5);
  K6 = nhAux16GetKey(frame,6);
  K7 = nhAux16GetKey(frame,7);
  K8 = nhAux16GetKey(frame,8);
  K9 = nhAux16GetKey(frame,9);
  K10 = nhAux16GetKey(frame,10);
  K11 = nhAux16GetKey(frame,11);
  for ( ; Bug>0 ;   ) {
    D0 = nhAux16GetBuf(frame,0);
    D1 = nhAux16GetBuf(frame,1);
    D2 = nhAux16GetBuf(frame,2);
    D3 = nhAux16GetBuf(frame,3);
    D4 = nhAux16GetBuf(frame,4);
    D5 = nhAux16GetBuf(frame,5);
    D6 = nhAux16GetBuf(frame,6);
    D7 = nhAux16GetBuf(frame,7);
    K12 = nhAux16GetKey(frame,12);
    K13 = nhAux16GetKey(frame,13);
    K14 = nhAux16GetKey(frame,14);
    K15 = nhAux16GetKey(frame,15);
    K16 = nhAux16GetKey(frame,16);
    K17 = nhAux16GetKey(frame,17);
    K18 = nhAux16GetKey(frame,18);
    K19 = nhAux16GetKey(frame,19);
    H0 = H0+mult64(K0+D0,K4+D4);
    H1 = H1+mult64(K4+D0,K8+D4);
    H2 = H2+mult64(K8+D0,K12+D4);
    H3 = H3+mult64(K12+D0,K16+D4);
    H0 = H0+mult64(K1+D1,K5+D5);
    H1 = H1+mult64(K5+D1,K9+D5);
    H2 = H2+mult64(K9+D1,K13+D5);
    H3 = H3+mult64(K13+D1,K17+D5);
    H0 = H0+mult64(K2+D2,K6+D6);
    H1 = H1+mult64(K6+D2,K10+D6);
    H2 = H2+mult64(K10+D2,K14+D6);
    H3 = H3+mult64(K14+D2,K18+D6);
    H0 = H0+mult64(K3+D3,K7+D7);
    H1 = H1+mult64(K7+D3,K11+D7);
    H2 = H2+mult64(K11+D3,K15+D7);
    H3 = H3+mult64(K15+D3,K19+D7);
    K0 = K8;
    K1 = K9;
    K2 = K10;
    K3 = K11;
    K4 = K12;
    K5 = K13;
    K6 = K14;
    K7 = K15;
    K8 = K16;
    K9 = K17;
    K10 = K18;
    K11 = K19;
    frame.D = frame.D+8;
    frame.K = frame.K+8;
    Bug = Bug-1;
  }
  State[0][0] = H0;
  State[0][1] = H1;
  State[0][2] = H2;
  State[0][3] = H3;
}
/**
 * Picks the stream count from the tag length: 4, 8, 12 and 16 bytes run 1, 2, 3 and 4 streams, and
 * any other length leaves State unchanged. State[0] needs at least that many entries.
 */
static final void nh_Aux(byte[] NH_Key,int Key_Offset,byte[] Buf,int BufOffset,long[][] State,int nBytes,int UMAC_OutputLen) {
  switch (UMAC_OutputLen) {
  case 4:
    {
      long[][] StateRef = new long[1][]; system.fpc_initialize_array_dynarr(StateRef,0);
      StateRef[0] = State[0];
      nh_Aux4(NH_Key,Key_Offset,Buf,BufOffset,StateRef,nBytes);
      State[0] = StateRef[0];
    }
    break;
  case 8:
    {
      long[][] StateRef = new long[1][]; system.fpc_initialize_array_dynarr(StateRef,0);
      StateRef[0] = State[0];
      nh_Aux8(NH_Key,Key_Offset,Buf,BufOffset,StateRef,nBytes);
      State[0] = StateRef[0];
    }
    break;
  case 12:
    {
      long[][] StateRef = new long[1][]; system.fpc_initialize_array_dynarr(StateRef,0);
      StateRef[0] = State[0];
      nh_Aux12(NH_Key,Key_Offset,Buf,BufOffset,StateRef,nBytes);
      State[0] = StateRef[0];
    }
    break;
  case 16:
    {
      long[][] StateRef = new long[1][]; system.fpc_initialize_array_dynarr(StateRef,0);
      StateRef[0] = State[0];
      nh_Aux16(NH_Key,Key_Offset,Buf,BufOffset,StateRef,nBytes);
      State[0] = StateRef[0];
    }
    break;
  }
}
/**
 * Hashes nBytes of Buf into HC.State with the key offset set to HC.Bytes_Hashed, so each message
 * byte meets the key bytes at its own position in the message. Callers advance Bytes_Hashed
 * afterwards.
 */
static final void nh_Transform(TNHContext HC,byte[] Buf,int BufOffset,int nBytes,int UMAC_OutputLen) {
  byte[] Key = HC.NH_Key;
  int KeyOffset = HC.Bytes_Hashed;
  long[][] StateRef = new long[1][]; system.fpc_initialize_array_dynarr(StateRef,0);
  StateRef[0] = HC.State;
  nh_Aux(Key,KeyOffset,Buf,BufOffset,StateRef,nBytes,UMAC_OutputLen);
  HC.State = StateRef[0];
}
/**
 * Streams data into NH in 64-byte units. HC.Data holds Next_Data_Empty buffered bytes (fewer than
 * 64), and Bytes_Hashed counts the bytes already hashed. Example with 40 buffered and nBytes 100:
 * 24 bytes complete the buffer, which is hashed, then 64 more are hashed straight from Buf at
 * StartIndex+24. The last 12 go to Data[0..11], and Next_Data_Empty becomes 12. Nothing here
 * bounds Bytes_Hashed, so NH_Key must cover every byte hashed before nh_Final.
 */
static final void nh_Update(TNHContext HC,byte[] Buf,int StartIndex,int nBytes,int UMAC_OutputLen) {
  int fill = 0;
  int St = 0;
  int Et = 0;
  St = 0;
  Et = HC.Next_Data_Empty;
  // Unsigned check: buffered plus new data fills at least one 64-byte block
  if (((Et+nBytes)^-2147483648)>=-2147483584) {
    // Unsigned test for a non-empty buffer; its free space is filled and hashed first, so buffered
    // bytes keep their order.
    if ((Et^-2147483648)> -2147483648) {
      fill = (int)(HASH_BUF_BYTES)-Et;
      copy_Array(HC.Data,Et,Buf,StartIndex,fill);
      nh_Transform(HC,HC.Data,0,HASH_BUF_BYTES,UMAC_OutputLen);
      nBytes = nBytes-fill;
      HC.Bytes_Hashed = HC.Bytes_Hashed+HASH_BUF_BYTES;
      St = St+fill;
    }
    // The largest multiple of 64 still left (nBytes & -64) is hashed in place, without copying it
    // through Data.
    if ((nBytes^-2147483648)>=-2147483584) {
      fill = nBytes&-64;
      nh_Transform(HC,Buf,StartIndex+St,fill,UMAC_OutputLen);
      nBytes = nBytes-fill;
      HC.Bytes_Hashed = HC.Bytes_Hashed+fill;
      St = St+fill;
    }
    Et = 0;
  }
  // After hashing, Et is 0 and the leftover of under 64 bytes starts the buffer; otherwise the new
  // bytes are appended after the Et bytes already held.
  copy_Array(HC.Data,Et,Buf,StartIndex+St,nBytes);
  HC.Next_Data_Empty = Et+nBytes;
}
/**
 * Finishes one message. It hashes any buffered tail and adds the message length in bits to each
 * stream sum. It writes the sums as 8-byte little-endian words into Res[0], 8 bytes per State
 * entry, and then resets HC.
 */
static final void nh_Final(TNHContext HC,byte[][] Res,int UMAC_OutputLen) {
  int NH_Len = 0;
  int nBits = 0;
  int I = 0;
  // With nothing buffered and nothing hashed, the empty message is hashed as 32 zero bytes. If
  // data was hashed but none is buffered, no extra block is processed.
  if (HC.Next_Data_Empty==0) {
    if (HC.Bytes_Hashed==0) {
      NH_Len = L1_PAD_BOUNDARY;
      clear_Array(HC.Data,0,NH_Len);
      nh_Transform(HC,HC.Data,0,NH_Len,UMAC_OutputLen);
    }
  } else {
    // Rounds the tail up to a multiple of 32, so 20 buffered bytes give 32 and 40 give 64; the gap
    // is zeroed so the padding hashes as zeros.
    NH_Len = (L1_PAD_BOUNDARY-1+HC.Next_Data_Empty)&-32;
    clear_Array(HC.Data,HC.Next_Data_Empty,NH_Len-HC.Next_Data_Empty);
    nh_Transform(HC,HC.Data,0,NH_Len,UMAC_OutputLen);
    // Only the unpadded count is added. It is added after the transform, which still needed the
    // old value as its key offset.
    HC.Bytes_Hashed = HC.Bytes_Hashed+HC.Next_Data_Empty;
  }
  // The length term is bytes times 8; for example, 100 bytes add 800 to each stream sum.
  nBits = HC.Bytes_Hashed<<3;
  if (0<=(HC.State != null ? HC.State.length : 0)-1) {
    I = 0-1;
    do {
      I = I + 1;
      save_UINT64(Res[0],I,nBits+HC.State[I]);
    } while ( I<HC.State.length-1 );
  }
  nh_Reset(HC);
}
/**
 * One-shot NH over Padded_Len bytes of Buf that are already zero-padded, using key offset 0. Each
 * stream starts at the bit length of Unpadded_Len instead of adding it at the end, which gives the
 * same sum modulo 2^64. It writes UMAC_OutputLen/4 little-endian 64-bit results into Res[0], for
 * example two words (16 bytes) for an 8-byte tag.
 */
static final void nh(TNHContext Ctx,byte[] Buf,int BufOffset,int Padded_Len,int Unpadded_Len,byte[][] Res,int UMAC_OutputLen) {
  long[] aRes = new long[0];
  int nBits = 0;
  int I = 0;
  aRes = (long[])system.fpc_setlength_dynarr_generic(aRes,new long[UMAC_OutputLen/sizeof_UINT32],false,true);
  // Masking to 32 bits keeps the seed non-negative; for example, 5 bytes seed each stream with 40.
  nBits = Unpadded_Len<<3;
  if (0<=(aRes != null ? aRes.length : 0)-1) {
    I = 0-1;
    do {
      I = I + 1;
      aRes[I] = (long)((long)nBits&4294967295L);
    } while ( I<aRes.length-1 );
  }
  byte[] Key = Ctx.NH_Key;
  long[][] aResRef = new long[1][]; system.fpc_initialize_array_dynarr(aResRef,0);
  aResRef[0] = aRes;
  // nh_Aux reads Padded_Len>>>5 whole 32-byte chunks, so a Padded_Len not divisible by 32 leaves
  // its tail unhashed.
  nh_Aux(Key,0,Buf,BufOffset,aResRef,Padded_Len,UMAC_OutputLen);
  aRes = aResRef[0];
  if (0<=(aRes != null ? aRes.length : 0)-1) {
    I = 0-1;
    do {
      I = I + 1;
      save_UINT64(Res[0],I,aRes[I]);
    } while ( I<aRes.length-1 );
  }
}
// Cur * Key + Data modulo 2^64 - 59
static final long poly64(long Cur,long Key,long Data) {
  long result = 0;
  int key_hi = 0;
  int key_lo = 0;
  int cur_hi = 0;
  int cur_lo = 0;
  long ffff_mask = 0;
  int x_lo = 0;
  int x_hi = 0;
  long X = 0;
  long T = 0;
  long Res = 0;
  key_hi = 0;
  key_lo = 0;
  cur_hi = 0;
  cur_lo = 0;
  ffff_mask = 4294967295L;
  
  key_hi = (int)(Key>>>32);
  key_lo = (int)(Key&ffff_mask);
  cur_hi = (int)(Cur>>>32);
  cur_lo = (int)(Cur&ffff_mask);
  // With each operand split into 32-bit halves, Cur*Key = hi·hi·2^64 + (cross terms)·2^32 + lo·lo,
  // and X collects the two cross terms.
  X = mult64(cur_hi,key_lo)+mult64(key_hi,cur_lo);
  x_lo = (int)(X&ffff_mask);
  x_hi = (int)(X>>>32);
  // Since 2^64 ≡ 59 modulo 2^64−59, the hi·hi product and the upper half of X, each a multiple of
  // 2^64, are folded in as 59 times their value.
  Res = mult64(key_lo,cur_lo)+(mult64(key_hi,cur_hi)+((long)x_hi&ffff_mask))*59L;
  T = ((long)x_lo&ffff_mask)<<32;
  Res = Res+T;
  // An unsigned sum smaller than an addend means a carry out of 64 bits, worth 2^64 and so 59; the
  // same rule applies after adding Data. The result can still lie between 2^64−59 and 2^64−1, and
  // ip_Long subtracts p64 once to finish the reduction.
  if (cmp64(Res,T)<0) {
    Res = Res+59L;
  }
  Res = Res+Data;
  if (cmp64(Res,Data)<0) {
    Res = Res+59L;
  }
  result = Res;
  return result;
}
/**
 * Folds one 64-bit word per stream into that stream's accumulator with poly64; stream L reads word
 * L of Data_In[0] little-endian.
 */
static final void poly_Hash(TUHASHContext Ctx,byte[][] Data_In,int Streams) {
  int L = 0;
  if (0<=Streams-1) {
    L = 0-1;
    do {
      L = L + 1;
      // Words whose top 32 bits are all ones (at least 2^64−2^32) enter in two steps: the marker
      // p64−1, then the word minus 59. Example: 0xFFFFFFFF00000010 enters as p64−1, then as
      // 0xFFFFFFFEFFFFFFD5.
      if ((get_UINT64(Data_In[0],L)>>>32)==4294967295L) {
        Ctx.Poly_Accum[L] = poly64(Ctx.Poly_Accum[L],Ctx.Poly_Key_8[L],p64-1L);
        Ctx.Poly_Accum[L] = poly64(Ctx.Poly_Accum[L],Ctx.Poly_Key_8[L],get_UINT64(Data_In[0],L)-59L);
      } else {
        Ctx.Poly_Accum[L] = poly64(Ctx.Poly_Accum[L],Ctx.Poly_Key_8[L],get_UINT64(Data_In[0],L));
      }
    } while ( L<Streams-1 );
  }
}
/**
 * Adds to t the inner product of ipkp[StartIndex..StartIndex+3] with the four 16-bit pieces of
 * data, most significant piece first, all modulo 2^64. Example: data 0x0001000200030004 with keys
 * k0..k3 adds k0 + 2k1 + 3k2 + 4k3.
 */
static final long ip_Aux(long t,long[] ipkp,int StartIndex,long data) {
  long result = 0;
  t = t+ipkp[StartIndex]*((int)(65535&(int)(data>>>48)));
  t = t+ipkp[StartIndex+1]*((int)(65535&(int)(data>>>32)));
  t = t+ipkp[StartIndex+2]*((int)(65535&(int)(data>>>16)));
  t = t+ipkp[StartIndex+3]*((int)(65535&(int)data));
  result = t;
  return result;
}
/**
 * Folds t toward 2^36−5 using 2^36 ≡ 5: the low 36 bits plus 5 times the rest, then one
 * conditional subtraction of p36. Example: t = 2^36 + 7 gives 7 + 5 = 12. The int cast keeps the
 * low 32 bits of the result.
 */
static final int ip_Reduce_P36(long t) {
  int result = 0;
  long Ret = 0;
  Ret = (t&m36)+5L*(t>>>(36));
  if ((p36^-9223372036854775808L)<=(Ret^-9223372036854775808L)) {
    Ret = Ret-p36;
  }
  result = (int)Ret;
  return result;
}
static final void ip_Short(TUHASHContext Ctx,byte[] NH_Res,byte[][] Res,int UMAC_OutputLen) {
  long t = 0;
  int I = 0;
  int WordLast = 0;
  WordLast = UMAC_OutputLen/sizeof_UINT32-1;
  if ((WordLast^-2147483648)>=(0^-2147483648)) {
    I = 0-1;
    do {
      I = I + 1;
      t = 0L;
      t = ip_Aux(t,Ctx.IP_Keys,I*4,get_UINT64(NH_Res,I));
      store_UINT32_REVERSED(Res[0],I*4,(int)(ip_Reduce_P36(t)^get_UINT32(Ctx.IP_Trans,I)));
    } while ( !((I^-2147483648)==(WordLast^-2147483648)) );
  }
}
/**
 * Finishes the polynomial path: each stream's accumulator is reduced below p64 and written back to
 * Ctx, then mapped to one big-endian tag word as in ip_Short.
 */
static final void ip_Long(TUHASHContext Ctx,byte[][] Res,int Streams) {
  int L = 0;
  long t = 0;
  if (0<=Streams-1) {
    L = 0-1;
    do {
      L = L + 1;
      // poly64 can leave a value in [p64, 2^64), so one unsigned subtraction completes the
      // reduction.
      if (cmp64(Ctx.Poly_Accum[L],p64)>= 0) {
        Ctx.Poly_Accum[L] = Ctx.Poly_Accum[L]-p64;
      }
      t = 0L;
      t = ip_Aux(t,Ctx.IP_Keys,L*4,Ctx.Poly_Accum[L]);
      store_UINT32_REVERSED(Res[0],L*4,(int)(ip_Reduce_P36(t)^get_UINT32(Ctx.IP_Trans,L)));
    } while ( L<Streams-1 );
  }
}
/**
 * Data word Idx of the current chunk, at byte offset Dx plus word D+Idx; for example, Dx 0, D 8
 * and Idx 3 read bytes 44..47.
 */
public static final int nhAux4GetBuf(NhAux4Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.Buf,frame.Dx,Idx+frame.D);
  return result;
}
/**
 * Key word Idx from the current key position, at byte offset Kx plus word K+Idx; nh_Transform
 * passes Bytes_Hashed as Kx, which lines the key up with the message.
 */
public static final int nhAux4GetKey(NhAux4Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.NH_Key,frame.Kx,Idx+frame.K);
  return result;
}
/**
 * Same data read as nhAux4GetBuf, for the two-stream frame.
 */
public static final int nhAux8GetBuf(NhAux8Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.Buf,frame.Dx,Idx+frame.D);
  return result;
}
/**
 * Same key read as nhAux4GetKey; nh_Aux8 asks for words up to 11, four beyond the chunk.
 */
public static final int nhAux8GetKey(NhAux8Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.NH_Key,frame.Kx,Idx+frame.K);
  return result;
}
/**
 * Same data read, for the three-stream frame.
 */
public static final int nhAux12GetBuf(NhAux12Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.Buf,frame.Dx,Idx+frame.D);
  return result;
}
/**
 * Key read for nh_Aux12, which asks for words up to 15 of the current position.
 */
public static final int nhAux12GetKey(NhAux12Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.NH_Key,frame.Kx,Idx+frame.K);
  return result;
}
/**
 * Same data read, for the four-stream frame.
 */
public static final int nhAux16GetBuf(NhAux16Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.Buf,frame.Dx,Idx+frame.D);
  return result;
}
/**
 * Key read for nh_Aux16, which asks for words up to 19 of the current position.
 */
public static final int nhAux16GetKey(NhAux16Frame frame,int Idx) {
  int result = 0;
  result = get_UINT32(frame.NH_Key,frame.Kx,Idx+frame.K);
  return result;
}

/**
 * Runs at class load, so the moduli are set before any method here reads them: p36 is 2^36−5, m36
 * masks the low 36 bits, and -59L has the bit pattern of 2^64−59.
 */
static
{
  p36 = 68719476731L;
  m36 = 68719476735L;
  p64 = -59L;
}
}
