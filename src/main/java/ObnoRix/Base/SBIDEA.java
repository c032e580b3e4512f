/*
 * Implements the IDEA block cipher on 16-bit words. expandKeyForEncryption turns a 16-byte key
 * into 52 subkeys. expandKeyForDecryption derives from those a decryption schedule in the same
 * 52-word layout that encrypt reads. encrypt runs eight rounds plus an output transform on one
 * 8-byte block held in two ints. invert supplies the inverses modulo 65537 that the decryption
 * schedule needs.
 */
package ObnoRix.Base;

public final class SBIDEA {
  
  /**
   * 104 bytes is 52 subkeys of two bytes each.
   */
  public static final byte TIDEAExpandedKeySize = 104;

  
  public static boolean IdeaEnabled;

  static   {
            IdeaEnabled= true;
  }

  

  /** Reads the key as big-endian 16-bit words and expands it to the 52 encryption subkeys. */
   public static final void expandKeyForEncryption(byte[] Key, short[] ExpandedKey) { 
    int I = 0;
      SBUtils.intCheckA();
    I = 0;
    I--;
    do
    {
      I++;
      // For example, key bytes 0x12 and 0x34 make word 0x1234; Key needs at least 16 bytes.
      ExpandedKey[I] = (short) ((Key[(I   << 1) + 1]&0xFF) | (Key[(I   << 1)]&0xFF) << 8);
    } while (I<7);
    I = 0;
    I--;
    do
    {
      I++;
      // Each new word is the low 7 bits of one word followed by the high 9 bits of the next. That
      // rotates the previous group of eight words (128 bits) left by 25 bits. The indexing wraps
      // within the group: I=6 writes word 14 from words 7 and 0.
      ExpandedKey[I + 8] = (short) ((ExpandedKey[((I   + 2) & 7)   + (I   & ~7   )]&0xFFFF) >>> 7 | (ExpandedKey[((I   + 1) & 7)   + (I   & ~7   )]&0xFFFF) << 9);
    } while (I<39);
    I = 41;
    I--;
    do
    {
      I++;
      // Words 48 to 51 need only words 41 to 45, so no wrap-around indexing is used.
      ExpandedKey[I + 7] = (short) ((ExpandedKey[I   + 1]&0xFFFF) >>> 7 | (ExpandedKey[I]&0xFFFF) << 9);
    } while (I<44);
  }

   /**
    * Fills the schedule in reverse round order, six words per round. Multiplicative subkeys are
    * replaced by their inverses modulo 65537 and additive ones by their negation modulo 65536; for
    * example, subkey 1 becomes 65535.
    */
   public static final void expandKeyForDecryption(short[] CipherKey, short[] DecipherKey) { 
    int unused = 0;
    int B = 0;
    int C = 0;
    int I = 0;
    int CI = 0;
    int DI = 0;
      SBUtils.intCheckA();
    int A=(  invert((short) (CipherKey[0]&0xFFFF)) ) &0xFFFF;
    B = (65536 - (CipherKey[1]&0xFFFF)) & 0xFFFF;
    C = (65536 - (CipherKey[2]&0xFFFF))& 0xFFFF;
    DecipherKey[51] = (short) (invert((short) (CipherKey[3] &0xFFFF)) &0xFFFF);
    DecipherKey[50] = (short) C;
    DecipherKey[49] = (short) B;
    DecipherKey[48] = (short) A;
    CI = 4;
    DI = 48;
    I = 0;
    I--;
    do
    {
      I++;
      DI = DI - 6;
      A = (CipherKey[CI            ]&0xFFFF);
      DecipherKey[DI + 5] = (short) (CipherKey[CI + 1]&0xFFFF);
      DecipherKey[DI + 4] = (short) A;
      A = invert((short) (CipherKey[CI + 2]&0xFFFF)) &0xFFFF;
      B = (65536 - (CipherKey[CI + 3]&0xFFFF))&0xFFFF;
      C = (65536 - (CipherKey[CI + 4]&0xFFFF))&0xFFFF;
      DecipherKey[DI + 3] = (short) (invert((short) (CipherKey[CI + 5]&0xFFFF)) &0xFFFF);
      // The two additive subkeys go in crossed order, matching the swap of the middle words
      // between rounds.
      DecipherKey[DI + 2] = (short) B;
      DecipherKey[DI + 1] = (short) C;
      DecipherKey[DI] = (short) A;
      CI = CI + 6;
    } while (I<7);
    // With DI now 0, the crossing is undone for the first decryption round, because encryption's
    // output transform leaves the middle words unswapped.
    A = DecipherKey[DI + 2]&0xFFFF;
    DecipherKey[DI + 2] = (short) (DecipherKey[DI + 1]&0xFFFF);
    DecipherKey[DI + 1] = (short) A;
  }

   /**
    * B0 and B1 each hold four block bytes, with byte 0 in the lowest bits, and each byte pair is
    * read as a word. For example, B0 = 0x44332211 gives A = 0x1122 and B = 0x3344. The result is
    * written back into B0 and B1.
    */
   public static final void encrypt(final int[] B0, final int[] B1, final short[] Key) {
    int I1 = 0;
    int A = 0;
    int B = 0;
    int C = 0;
    int D = 0;
    int X = 0;
    int Y = 0;
    int T = 0;
    int PKey = 0;
    SBUtils.intCheckB();
    A=(((B0[0]&0xFF) << 8 | (B0[0] >>> 8)&0xFF) )&0xFFFF;
    B=((B0[0] >>> 8 & 0xFF00 | B0[0] >>> 24))&0xFFFF;
    C = ((B1[0]&0xFF) << 8 | (B1[0] >>> 8)&0xFF)&0xFFFF;
    D = (B1[0] >>> 8 & 0xFF00 | B1[0] >>> 24)&0xFFFF;
    PKey = 0;
    I1 = 0;
    I1--;
    do
    {
      I1++;
      // multiplication modulo 65537, a zero word standing for 65536
      T=((A * (Key[PKey]&0xFFFF)) );
      // A product of two words can exceed Integer.MAX_VALUE and turn negative, but its 32 bits
      // stay exact, so >>> 16 gives the true high half. For example, A=2 and subkey 3 give T=6 and
      // k=65543, which is above 65536, so A becomes 6.
      if ( T != 0 )
      {
          Integer k = (T & 0xFFFF) + 65537 - (T >>> 16);
        if ( k <= 65536 )
        {
          A = k&0xFFFF;
        }
        else
        {
          A = (k - 1)&0xFFFF;
        }
      }
      else
      {
        // An operand of zero stands for 65536, which is -1 modulo 65537. When both operands are
        // zero, this gives 65537 & 0xFFFF = 1.
        A = (65537 - A - (Key[PKey]&0xFFFF)) & 0xFFFF;
      }
      PKey = PKey + 1;
      B = (B + (Key[PKey]&0xFFFF))&0xFFFF;
      PKey = PKey + 1;
      C = (C + (Key[PKey]&0xFFFF))&0xFFFF;
      PKey = PKey + 1;
      T = ((D * (Key[PKey]&0xFFFF)) );
      if ( T != 0 )
      {
          Integer k = (T & 0xFFFF) + 65537 - (T >>> 16);
        if ( k <= 65536 )
        {
          D = (k   & 0xFFFF);
        }
        else
        {
          D = (k - 1   & 0xFFFF);
        }
      }
      else
      {
        D = (65537 - D - (Key[PKey]&0xFFFF)) & 0xFFFF ;
      }
      PKey = PKey + 1;
      // Y and X save the middle words so they can be crossed over at the end of the round.
      Y = C;
      T = (Key[PKey]&0xFFFF) * (C ^ A);
      if ( T != 0 )
      {
          Integer k = (T & 0xFFFF) + 65537 - (T >>> 16);
        if ( k <= 65536 )
        {
          C = (k & 0xFFFF);
        }
        else
        {
          C = (k - 1 & 0xFFFF);
        }
      }
      else
      {
        C = (65537 - (C ^ A) - (Key[PKey]&0xFFFF) ) &0xFFFF;
      }
      PKey = PKey + 1;
      X = B;
      T=(Key[PKey]&0xFFFF)*((B^D) +C&0xFFFF);
      if ( T != 0 )
      {
              Integer k = (T   & 0xFFFF) + 65537 - (T   >>> 16);
        if ( k <= 65536 )
        {
          B = (k   & 0xFFFF);
        }
        else
        {
          B = (k - 1   & 0xFFFF);
        }
      }
      else
      {
        B = (65537 - ((B ^ D) + C) - (Key[PKey]&0xFFFF) ) &0xFFFF;
      }
      PKey = PKey + 1;
      // The new B is built from the old C (Y) and the new C from the old B (X), swapping the
      // middle words.
      C = (C   + B   ) &0xFFFF;
      A = A   ^ B   ;
      D = D   ^ C   ;
      B = B   ^ Y;
      C = C   ^ X;
    } while (I1<7);

    // PKey is 48 here. The output transform adds subkey 49 to C and subkey 50 to B, which undoes
    // the last round's swap.
    T=(A   *(Key[PKey]&0xFFFF));
    if ( T != 0 )
    {
        Integer k = (T   & 0xFFFF) + 65537 - (T   >>> 16);
      if ( k <= 65536 )
      {
        A = (k   & 0xFFFF);
      }
      else
      {
        A = (k - 1   & 0xFFFF);
      }
    }
    else
    {
      A = (65537 - (Key[PKey]&0xFFFF) - A  )&0xFFFF ;
    }
    PKey = PKey + 1;
    C = (C   + (Key[PKey]&0xFFFF)  )&0xFFFF ;
    PKey = PKey + 1;
    B = (B   + (Key[PKey]&0xFFFF)  ) &0xFFFF;
    PKey = PKey + 1;
    T=((D   * (Key[PKey]&0xFFFF)) );
    if ( T != 0 )
    {
        Integer k=((T   & 0xFFFF) + 65537 - (T   >>> 16));
      // Flipping the sign bit and comparing with -2147418112 is an unsigned test of k <= 65536,
      // the same choice made in the other branches.
      if ( (k ^ 0x80000000    ) <= -2147418112 )
      {
        D = (k   & 0xFFFF);
      }
      else
      {
        D = (k - 1   & 0xFFFF);
      }
    }
    else
    {
      D = (65537 - (Key[PKey]&0xFFFF) - D  )&0xFFFF ;
    }
    // A and C go into B0 and B and D into B1, mirroring the unpacking at entry.
    B0[0] = (((A & 0xFF) << 8 | A >>> 8 & 0xFF) | (C << 8 & 0xFF0000 | C << 24));
    B1[0] = (((B & 0xFF) << 8 | B >>> 8 & 0xFF) | (D << 8 & 0xFF0000 | D << 24));
  }

   /**
    * Computes the inverse modulo 65537 by the extended Euclidean algorithm; 0 (standing for 65536)
    * and 1 are returned as their own inverses. For example, invert(2) finds B = 32768 and C = 1
    * and returns (1 - 32768) & 0xFFFF = 32769, and 2 × 32769 = 65538 ≡ 1.
    */
   static final short invert(short s) {
    int X = s&0xFFFF;
    int result = 0;
    int A = 0;
    int B = 0;
    int C = 0;
    int D = 0;
    if ( X > 1 )
    {
        A = 1;
      B=(65537 / X & 0xFFFF);
      C=(65537 % X & 0xFFFF);
      while ( true )
      {
        if ( C == 1 )
        {
          result=((1 - B) & 0xFFFF );
          break;
        }
        D=((X / C) & 0xFFFF );
        X=((X % C) & 0xFFFF );
        A=((A + (B * D & 0xFFFF)) & 0xFFFF );
        if ( X == 1 )
        {
          result = A;
          break;
        }
        D=((C / X) & 0xFFFF);
        C=((C % X) & 0xFFFF );
        B=((B + (A * D & 0xFFFF)) & 0xFFFF );
      }
    }
    else
    {
      result = X;
    }
    return (short) result;
  }
  
}
