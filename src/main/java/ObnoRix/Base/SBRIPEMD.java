package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRIPEMD {
   static int[] RMD_K = new int[5], RMD_Kd = new int[5];
   static byte[] RMD_r = new byte[80], RMD_rd = new byte[80], RMD_s = new byte[80], RMD_sd = new byte[80];
   static final byte RMD_BLOCKSIZE = 64;

   static {
      system.fpc_tcon_cardinal_array_from_string("\u0000\u0000\u5a82\u7999\u6ed9\ueba1\u8f1b\ubcdc\ua953\ufd4e", RMD_K, 0, 5);
      system.fpc_tcon_cardinal_array_from_string("\u50a2\u8be6\u5c4d\ud124\u6d70\u3ef3\u7a6d\u76e9\u0000\u0000", RMD_Kd, 0, 5);
      system.fpc_tcon_byte_array_from_string("\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f\u0704\u0d01\u0a06\u0f03\u0c00\u0905\u020e\u0b08" +
			"\u030a\u0e04\u090f\u0801\u0207\u0006\u0d0b\u050c\u0109\u0b0a\u0008\u0c04\u0d03\u070f\u0e05\u0602" +
			"\u0400\u0509\u070c\u020a\u0e01\u0308\u0b06\u0f0d", RMD_r, 0, 80);
      system.fpc_tcon_byte_array_from_string("\u050e\u0700\u0902\u0b04\u0d06\u0f08\u010a\u030c\u060b\u0307\r\u050a\u0e0f\u080c\u0409\u0102" +
			"\u0f05\u0103\u070e\u0609\u0b08\u0c02\u0a00\u040d\u0806\u0401\u030b\u0f00\u050c\u020d\u0907\u0a0e" +
			"\u0c0f\u0a04\u0105\u0807\u0602\u0d0e\u0003\u090b", RMD_rd, 0, 80);
      system.fpc_tcon_byte_array_from_string("\u0b0e\u0f0c\u0508\u0709\u0b0d\u0e0f\u0607\u0908\u0706\u080d\u0b09\u070f\u070c\u0f09\u0b07\u0d0c" +
			"\u0b0d\u0607\u0e09\u0d0f\u0e08\u0d06\u050c\u0705\u0b0c\u0e0f\u0e0f\u0908\u090e\u0506\u0806\u050c" +
			"\u090f\u050b\u0608\u0d0c\u050c\u0d0e\u0b08\u0506", RMD_s, 0, 80);
      system.fpc_tcon_byte_array_from_string("\u0809\u090b\u0d0f\u0f05\u0707\u080b\u0e0e\u0c06\u090d\u0f07\u0c08\u090b\u0707\u0c07\u060f\u0d0b" +
			"\u0907\u0f0b\u0806\u060e\u0c0d\u050e\u0d0d\u0705\u0f05\u080b\u0e0e\u060e\u0609\u0c09\u0c05\u0f08" +
			"\u0805\u0c09\u0c05\u0e06\u080d\u0605\u0f0d\u0b0b", RMD_sd, 0, 80);
   }

   public static final void initializeRMD160(TRMD160Context Context) {
      SBUtils.intCheckA();
      Context.Buffer = (int[])((int[])system.fpc_setlength_dynarr_generic(Context.Buffer, new int[16], false, true));
      Context.BufSize = 0;
      Context.MessageSizeLo = 0;
      Context.MessageSizeHi = 0;
      Context.h1 = 1732584193;
      Context.h2 = -271733879;
      Context.h3 = -1732584194;
      Context.h4 = 271733878;
      Context.h5 = -1009589776;
   }

   public static final void hashRMD160(TRMD160Context Context, byte[] Chunk, int Size) {
      int Index = 0;
      Index = 0;

      while(Context.BufSize + ((long)Size & 4294967295L) - (long)Index >= 64L) {
         SBUtils.sbMove(Chunk, Index, Context.Buffer, Context.BufSize, 64 - Context.BufSize);
         int[][] bufRef = new int[1][];
         system.fpc_initialize_array_dynarr(bufRef, 0);
         int[][] bufAlias = bufRef;
         bufAlias[0] = Context.Buffer;
         hashBlockRMD160(Context, bufAlias);
         Context.Buffer = bufAlias[0];
         Context.MessageSizeLo += 64;
         // unsigned overflow of the low word carries into the high word
         if ((Context.MessageSizeLo ^ Integer.MIN_VALUE) < -2147483584) {
            ++Context.MessageSizeHi;
         }

         Index += 64 - Context.BufSize;
         Context.BufSize = 0;
      }

      if ((long)Index < ((long)Size & 4294967295L)) {
         SBUtils.sbMove(Chunk, Index, Context.Buffer, Context.BufSize, Size - Index);
         Context.BufSize = Size + Context.BufSize - Index;
      }

   }

   public static final void hashRMD160(TRMD160Context Context, byte[] Chunk) {
      hashRMD160(Context, Chunk, Chunk != null ? Chunk.length : 0);
   }

   public static final TMessageDigest160 hashRMD160(byte[] Buffer, int Size) {
      TMessageDigest160 result = new TMessageDigest160();
      TRMD160Context Context = new TRMD160Context();
      initializeRMD160(Context);
      hashRMD160(Context, Buffer, Size);
      result = finalizeRMD160(Context);
      return result;
   }

   public static final TMessageDigest160 hashRMD160(byte[] Buffer) {
      TMessageDigest160 result = new TMessageDigest160();
      result = hashRMD160(Buffer, Buffer != null ? Buffer.length : 0);
      return result;
   }

   public static final TMessageDigest160 hashRMD160(String Buffer) {
      TMessageDigest160 result = new TMessageDigest160();
      result = hashRMD160(SBUtils.bytesOfString(Buffer));
      return result;
   }

   public static final TMessageDigest160 finalizeRMD160(TRMD160Context Context) {
      TMessageDigest160 result = new TMessageDigest160();
      byte[] TmpBuf = new byte[0];
      SBUtils.intCheckA();
      TRMD160Context ctx = Context;
      TRMD160Context ctxAlias = Context;
      int bufSize = ctx.BufSize;
      ctxAlias.MessageSizeLo += bufSize;
      // unsigned overflow of the low word carries into the high word
      if ((Context.BufSize ^ Integer.MIN_VALUE) > (Context.MessageSizeLo ^ Integer.MIN_VALUE)) {
         ++Context.MessageSizeHi;
      }

      TmpBuf = (byte[])((byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[64 - Context.BufSize], false, true));
      SBUtils.zeroMemory(TmpBuf);
      SBUtils.sbMove(TmpBuf, 0, Context.Buffer, Context.BufSize, 64 - Context.BufSize);
      TmpBuf = (byte[])((byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[1], false, true));
      TmpBuf[0] = -128;
      SBUtils.sbMove(TmpBuf, 0, Context.Buffer, Context.BufSize, 1);
      // no room left for the 64-bit length: flush this block and pad a fresh one
      if ((Context.BufSize ^ Integer.MIN_VALUE) > -2147483593) {
         int[][] bufRef = new int[1][];
         system.fpc_initialize_array_dynarr(bufRef, 0);
         int[][] bufAlias = bufRef;
         bufAlias[0] = Context.Buffer;
         hashBlockRMD160(Context, bufAlias);
         Context.Buffer = bufAlias[0];
         int[] bufArr = Context.Buffer;
         int[] bufArrAlias = Context.Buffer;
         java.util.Arrays.fill(bufArr, 0, bufArrAlias != null ? bufArrAlias.length : 0, 0);
      }

      int lenWord = Context.MessageSizeLo << 3;
      Context.Buffer[14] = lenWord;
      lenWord = Context.MessageSizeHi << 3;
      int highWord = lenWord | Context.MessageSizeLo >>> 29;
      Context.Buffer[15] = highWord;
      int[][] bufRef = new int[1][];
      system.fpc_initialize_array_dynarr(bufRef, 0);
      int[][] bufAlias = bufRef;
      bufAlias[0] = Context.Buffer;
      hashBlockRMD160(Context, bufAlias);
      Context.Buffer = bufAlias[0];
      result.A = Context.h1;
      result.B = Context.h2;
      result.C = Context.h3;
      result.D = Context.h4;
      result.E = Context.h5;
      byte[][] tmpRef = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpRef, 0);
      byte[][] tmpRefAlias = tmpRef;
      tmpRefAlias[0] = TmpBuf;
      SBUtils.releaseArray(tmpRefAlias);
      TmpBuf = tmpRefAlias[0];
      return result;
   }

   static final void hashBlockRMD160(TRMD160Context Context, int[][] Chunk) {
      int A = 0;
      int Ad = 0;
      int B = 0;
      int Bd = 0;
      int C = 0;
      int Cd = 0;
      int D = 0;
      int Dd = 0;
      int E = 0;
      int Ed = 0;
      int T = 0;
      int I = 0;
      SBUtils.intCheckB();
      A = Context.h1;
      B = Context.h2;
      C = Context.h3;
      D = Context.h4;
      E = Context.h5;
      Ad = Context.h1;
      Bd = Context.h2;
      Cd = Context.h3;
      Dd = Context.h4;
      Ed = Context.h5;
      I = 0;
      --I;

      do {
         ++I;
         int tmp = Chunk[0][RMD_r[I] & 255] + (A + (D ^ (B ^ C)));
         T = RMD_K[0] + tmp;
         tmp = T;
         int amount = RMD_s[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + E;
         A = E;
         E = D;
         tmp = C;
         amount = 10;
         D = tmp << amount | tmp >>> 22;
         C = B;
         B = T;
         tmp = Chunk[0][RMD_rd[I] & 255] + (Ad + (Bd ^ (Cd | ~Dd)));
         T = RMD_Kd[0] + tmp;
         tmp = T;
         amount = RMD_sd[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + Ed;
         Ad = Ed;
         Ed = Dd;
         tmp = Cd;
         amount = 10;
         Dd = tmp << amount | tmp >>> 22;
         Cd = Bd;
         Bd = T;
      } while((I ^ Integer.MIN_VALUE) < -2147483633);

      I = 16;
      --I;

      do {
         ++I;
         int sel = B;
         int word = Chunk[0][RMD_r[I] & 255];
         int acc = A;
         int mix = sel & C | ~sel & D;
         int sum = word + (acc + mix);
         T = RMD_K[1] + sum;
         mix = T;
         word = RMD_s[I] & 255;
         T = (mix << word | mix >>> 32 - word) + E;
         A = E;
         E = D;
         mix = C;
         word = 10;
         D = mix << word | mix >>> 22;
         C = B;
         B = T;
         sum = Chunk[0][RMD_rd[I] & 255];
         acc = Ad;
         mix = Bd;
         word = Dd;
         sel = mix & word | Cd & ~word;
         sum += acc + sel;
         T = RMD_Kd[1] + sum;
         sum = T;
         sel = RMD_sd[I] & 255;
         T = (sum << sel | sum >>> 32 - sel) + Ed;
         Ad = Ed;
         Ed = Dd;
         sum = Cd;
         sel = 10;
         Dd = sum << sel | sum >>> 22;
         Cd = Bd;
         Bd = T;
      } while((I ^ Integer.MIN_VALUE) < -2147483617);

      I = 32;
      --I;

      do {
         ++I;
         int tmp = Chunk[0][RMD_r[I] & 255] + (A + (D ^ (B | ~C)));
         T = RMD_K[2] + tmp;
         tmp = T;
         int amount = RMD_s[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + E;
         A = E;
         E = D;
         tmp = C;
         amount = 10;
         D = tmp << amount | tmp >>> 22;
         C = B;
         B = T;
         tmp = Chunk[0][RMD_rd[I] & 255] + (Ad + (Dd ^ (Bd | ~Cd)));
         T = RMD_Kd[2] + tmp;
         tmp = T;
         amount = RMD_sd[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + Ed;
         Ad = Ed;
         Ed = Dd;
         tmp = Cd;
         amount = 10;
         Dd = tmp << amount | tmp >>> 22;
         Cd = Bd;
         Bd = T;
      } while((I ^ Integer.MIN_VALUE) < -2147483601);

      I = 48;
      --I;

      do {
         ++I;
         int word = Chunk[0][RMD_r[I] & 255];
         int sel = D;
         int acc = A;
         int mix = B & sel | C & ~sel;
         acc += mix;
         T = RMD_K[3] + (word + acc);
         word = T;
         mix = RMD_s[I] & 255;
         T = (word << mix | word >>> 32 - mix) + E;
         A = E;
         E = D;
         word = C;
         mix = 10;
         D = word << mix | word >>> 22;
         C = B;
         B = T;
         word = Ad;
         sel = Bd;
         int sum = Cd;
         acc = Dd;
         sel = sel & sum | ~sel & acc;
         sum = word + sel;
         word = Chunk[0][RMD_rd[I] & 255];
         sel = RMD_Kd[3];
         acc = sum + word;
         T = sel + acc;
         sel = T;
         acc = RMD_sd[I] & 255;
         T = (sel << acc | sel >>> 32 - acc) + Ed;
         Ad = Ed;
         Ed = Dd;
         sel = Cd;
         acc = 10;
         Dd = sel << acc | sel >>> 22;
         Cd = Bd;
         Bd = T;
      } while((I ^ Integer.MIN_VALUE) < -2147483585);

      I = 64;
      --I;

      do {
         ++I;
         int tmp = Chunk[0][RMD_r[I] & 255] + (A + (B ^ (C | ~D)));
         T = RMD_K[4] + tmp;
         tmp = T;
         int amount = RMD_s[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + E;
         A = E;
         E = D;
         tmp = C;
         amount = 10;
         D = tmp << amount | tmp >>> 22;
         C = B;
         B = T;
         tmp = Chunk[0][RMD_rd[I] & 255] + (Ad + (Dd ^ (Bd ^ Cd)));
         T = RMD_Kd[4] + tmp;
         tmp = T;
         amount = RMD_sd[I] & 255;
         T = (tmp << amount | tmp >>> 32 - amount) + Ed;
         Ad = Ed;
         Ed = Dd;
         tmp = Cd;
         amount = 10;
         Dd = tmp << amount | tmp >>> 22;
         Cd = Bd;
         Bd = T;
      } while((I ^ Integer.MIN_VALUE) < -2147483569);

      T = Dd + (C + Context.h2);
      Context.h2 = Ed + (D + Context.h3);
      Context.h3 = Ad + (E + Context.h4);
      Context.h4 = Bd + (A + Context.h5);
      Context.h5 = Cd + (B + Context.h1);
      Context.h1 = T;
   }
}
