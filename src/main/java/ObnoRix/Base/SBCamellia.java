package ObnoRix.Base;

import org.freepascal.rtl.system;

@SuppressWarnings("ALL")
public final class SBCamellia
{
    static byte[] SBOX1 = new byte[256];
    static byte[] SBOX2 = new byte[256];
    static byte[] SBOX3 = new byte[256];
    static byte[] SBOX4 = new byte[256];

    static int[] Sigma1 = new int[2];
    static int[] Sigma2 = new int[2];
    static int[] Sigma3 = new int[2];
    static int[] Sigma4 = new int[2];
    static int[] Sigma5 = new int[2];
    static int[] Sigma6 = new int[2];

    // Block encryption
    public static void encryptBlock(int[] block0, int[] block1, int[] block2, int[] block3, TSBCamelliaExpandedKey Key, boolean LongKey)
    {
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2];

        SBUtils.intCheckB();

        D1[0] =(int)((block1[0] << 24) | ((int)(block1[0] << 8) & 0x00FF0000) | (block1[0] >>> 24) | ((block1[0] >>> 8) & 0x0000FF00));
        D1[1] =(int)((block0[0] << 24) | ((int)(block0[0] << 8) & 0x00FF0000) | (block0[0] >>> 24) | ((block0[0] >>> 8) & 0x0000FF00));
        D2[0] =(int)((block3[0] << 24) | ((int)(block3[0] << 8) & 0x00FF0000) | (block3[0] >>> 24) | ((block3[0] >>> 8) & 0x0000FF00));
        D2[1] =(int)((block2[0] << 24) | ((int)(block2[0] << 8) & 0x00FF0000) | (block2[0] >>> 24) | ((block2[0] >>> 8) & 0x0000FF00));
        D1[0] ^= Key.KW[0][0];
        D1[1] ^= Key.KW[0][1];
        D2[0] ^= Key.KW[1][0];
        D2[1] ^= Key.KW[1][1];
        camelliaF(D1, Key.K[0], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[1], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[2], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[3], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[4], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[5], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaFL(D1, Key.KE[0], D1);
        camelliaFLInv(D2, Key.KE[1], D2);
        camelliaF(D1, Key.K[6], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[7], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[8], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[9], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[10], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[11], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaFL(D1, Key.KE[2], D1);
        camelliaFLInv(D2, Key.KE[3], D2);
        camelliaF(D1, Key.K[12], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[13], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[14], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[15], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[16], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[17], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        {
            if (LongKey)
            {
                camelliaFL(D1, Key.KE[4], D1);
                camelliaFLInv(D2, Key.KE[5], D2);
                camelliaF(D1, Key.K[18], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[19], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
                camelliaF(D1, Key.K[20], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[21], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
                camelliaF(D1, Key.K[22], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[23], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
            };
        }

        D2[0] ^= Key.KW[2][0];
        D2[1] ^= Key.KW[2][1];
        D1[0] ^= Key.KW[3][0];
        D1[1] ^= Key.KW[3][1];

        block0[0] = (int)(((D2[1]) << 24) |  ((int)((D2[1]) << 8) & 0x00FF0000) |  ((D2[1]) >>> 24) |  (((D2[1] >>> 8) & 0x0000FF00)));
        block1[0] = (int)(((D2[0]) << 24) |  ((int)((D2[0]) << 8) & 0x00FF0000) |  ((D2[0]) >>> 24) |  (((D2[0] >>> 8) & 0x0000FF00)));
        block2[0] = (int)(((D1[1]) << 24) |  ((int)((D1[1]) << 8) & 0x00FF0000) |  ((D1[1]) >>> 24) |  (((D1[1] >>> 8) & 0x0000FF00)));
        block3[0] = (int)(((D1[0]) << 24) |  ((int)((D1[0]) << 8) & 0x00FF0000) |  ((D1[0]) >>> 24) |  (((D1[0] >>> 8) & 0x0000FF00)));
    }

    // Expansion for encryption
    public static boolean expandKeyForEncryption(byte[] Key, TSBCamelliaExpandedKey EKey)
    {
        int[] KL = new int[4];
        int[] KR = new int[4];
        int[] KA = new int[4];
        int[] KB = new int[4];
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2];

        SBUtils.intCheckA();

        if ((Key != null ? Key.length : 0) != 16 && (Key != null ? Key.length : 0) != 24 && (Key != null ? Key.length : 0) != 32)
        {
            return false;
        };

        KL[0] =(int)(((Key[12] & 0xFF) << 24) | ((Key[13] & 0xFF) << 16) | ((Key[14] & 0xFF) << 8) | (Key[15] & 0xFF));
        KL[1] =(int)(((Key[8] & 0xFF) << 24) | ((Key[9] & 0xFF) << 16) | ((Key[10] & 0xFF) << 8) | (Key[11] & 0xFF));
        KL[2] =(int)(((Key[4] & 0xFF) << 24) | ((Key[5] & 0xFF) << 16) | ((Key[6] & 0xFF) << 8) | (Key[7] & 0xFF));
        KL[3] =(int)(((Key[0] & 0xFF) << 24) | ((Key[1] & 0xFF) << 16) | ((Key[2] & 0xFF) << 8) | (Key[3] & 0xFF));
        if ((Key != null ? Key.length : 0) != 16)
        {
            if ((Key != null ? Key.length : 0) != 24)
            {
                if ((Key != null ? Key.length : 0) == 32)
                {
                    KR[0] =(int)(((Key[28] & 0xFF) << 24) | ((Key[29] & 0xFF) << 16) | ((Key[30] & 0xFF) << 8) | (Key[31] & 0xFF));
                    KR[1] =(int)(((Key[24] & 0xFF) << 24) | ((Key[25] & 0xFF) << 16) | ((Key[26] & 0xFF) << 8) | (Key[27] & 0xFF));
                    KR[2] =(int)(((Key[20] & 0xFF) << 24) | ((Key[21] & 0xFF) << 16) | ((Key[22] & 0xFF) << 8) | (Key[23] & 0xFF));
                    KR[3] =(int)(((Key[16] & 0xFF) << 24) | ((Key[17] & 0xFF) << 16) | ((Key[18] & 0xFF) << 8) | (Key[19] & 0xFF));
                };
            }

            else
            {
                KR[2] =(int)(((Key[20] & 0xFF) << 24) | ((Key[21] & 0xFF) << 16) | ((Key[22] & 0xFF) << 8) | (Key[23] & 0xFF));
                KR[3] =(int)(((Key[16] & 0xFF) << 24) | ((Key[17] & 0xFF) << 16) | ((Key[18] & 0xFF) << 8) | (Key[19] & 0xFF));
                KR[0] = ~KR[2];
                KR[1] = ~KR[3];
            }
        }

        else
        {
            KR[0] = 0;
            KR[1] = 0;
            KR[2] = 0;
            KR[3] = 0;
        };
        D1[0] = KR[2] ^ KL[2];
        D1[1] = KR[3] ^ KL[3];
        D2[0] = KR[0] ^ KL[0];
        D2[1] = KR[1] ^ KL[1];
        camelliaF(D1, Sigma1, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma2, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        D1[0] ^= KL[2];
        D1[1] ^= KL[3];
        D2[0] ^= KL[0];
        D2[1] ^= KL[1];
        camelliaF(D1, Sigma3, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma4, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        KA[0] = D2[0];
        KA[1] = D2[1];
        KA[2] = D1[0];
        KA[3] = D1[1];
        D1[0] = KA[2] ^ KR[2];
        D1[1] = KA[3] ^ KR[3];
        D2[0] = KA[0] ^ KR[0];
        D2[1] = KA[1] ^ KR[1];
        camelliaF(D1, Sigma5, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma6, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        KB[0] = D2[0];
        KB[1] = D2[1];
        KB[2] = D1[0];
        KB[3] = D1[1];
        if ((Key != null ? Key.length : 0) != 16)
        {
            EKey.KW[0][0] = KL[2];
            EKey.KW[0][1] = KL[3];
            EKey.KW[1][0] = KL[0];
            EKey.KW[1][1] = KL[1];
            EKey.K[0][0] = KB[2];
            EKey.K[0][1] = KB[3];
            EKey.K[1][0] = KB[0];
            EKey.K[1][1] = KB[1];
            camelliaROL(KR, 15);
            camelliaROL(KA, 15);
            EKey.K[2][0] = KR[2];
            EKey.K[2][1] = KR[3];
            EKey.K[3][0] = KR[0];
            EKey.K[3][1] = KR[1];
            EKey.K[4][0] = KA[2];
            EKey.K[4][1] = KA[3];
            EKey.K[5][0] = KA[0];
            EKey.K[5][1] = KA[1];
            camelliaROL(KR, 15);
            EKey.KE[0][0] = KR[2];
            EKey.KE[0][1] = KR[3];
            EKey.KE[1][0] = KR[0];
            EKey.KE[1][1] = KR[1];
            camelliaROL(KB, 30);
            EKey.K[6][0] = KB[2];
            EKey.K[6][1] = KB[3];
            EKey.K[7][0] = KB[0];
            EKey.K[7][1] = KB[1];
            camelliaROL(KL, 45);
            EKey.K[8][0] = KL[2];
            EKey.K[8][1] = KL[3];
            EKey.K[9][0] = KL[0];
            EKey.K[9][1] = KL[1];
            camelliaROL(KA, 30);
            EKey.K[10][0] = KA[2];
            EKey.K[10][1] = KA[3];
            EKey.K[11][0] = KA[0];
            EKey.K[11][1] = KA[1];
            camelliaROL(KL, 15);
            EKey.KE[2][0] = KL[2];
            EKey.KE[2][1] = KL[3];
            EKey.KE[3][0] = KL[0];
            EKey.KE[3][1] = KL[1];
            camelliaROL(KR, 30);
            camelliaROL(KB, 30);
            EKey.K[12][0] = KR[2];
            EKey.K[12][1] = KR[3];
            EKey.K[13][0] = KR[0];
            EKey.K[13][1] = KR[1];
            EKey.K[14][0] = KB[2];
            EKey.K[14][1] = KB[3];
            EKey.K[15][0] = KB[0];
            EKey.K[15][1] = KB[1];
            camelliaROL(KL, 17);
            EKey.K[16][0] = KL[2];
            EKey.K[16][1] = KL[3];
            EKey.K[17][0] = KL[0];
            EKey.K[17][1] = KL[1];
            camelliaROL(KA, 32);
            EKey.KE[4][0] = KA[2];
            EKey.KE[4][1] = KA[3];
            EKey.KE[5][0] = KA[0];
            EKey.KE[5][1] = KA[1];
            camelliaROL(KR, 34);
            camelliaROL(KA, 17);
            EKey.K[18][0] = KR[2];
            EKey.K[18][1] = KR[3];
            EKey.K[19][0] = KR[0];
            EKey.K[19][1] = KR[1];
            EKey.K[20][0] = KA[2];
            EKey.K[20][1] = KA[3];
            EKey.K[21][0] = KA[0];
            EKey.K[21][1] = KA[1];
            camelliaROL(KL, 34);
            EKey.K[22][0] = KL[2];
            EKey.K[22][1] = KL[3];
            EKey.K[23][0] = KL[0];
            EKey.K[23][1] = KL[1];
            camelliaROL(KB, 51);
            EKey.KW[2][0] = KB[2];
            EKey.KW[2][1] = KB[3];
            EKey.KW[3][0] = KB[0];
            EKey.KW[3][1] = KB[1];
        }

        else
        {
            EKey.KW[0][0] = KL[2];
            EKey.KW[0][1] = KL[3];
            EKey.KW[1][0] = KL[0];
            EKey.KW[1][1] = KL[1];
            EKey.K[0][0] = KA[2];
            EKey.K[0][1] = KA[3];
            EKey.K[1][0] = KA[0];
            EKey.K[1][1] = KA[1];
            camelliaROL(KL, 15);
            camelliaROL(KA, 15);
            EKey.K[2][0] = KL[2];
            EKey.K[2][1] = KL[3];
            EKey.K[3][0] = KL[0];
            EKey.K[3][1] = KL[1];
            EKey.K[4][0] = KA[2];
            EKey.K[4][1] = KA[3];
            EKey.K[5][0] = KA[0];
            EKey.K[5][1] = KA[1];
            camelliaROL(KA, 15);
            EKey.KE[0][0] = KA[2];
            EKey.KE[0][1] = KA[3];
            EKey.KE[1][0] = KA[0];
            EKey.KE[1][1] = KA[1];
            camelliaROL(KL, 30);
            EKey.K[6][0] = KL[2];
            EKey.K[6][1] = KL[3];
            EKey.K[7][0] = KL[0];
            EKey.K[7][1] = KL[1];
            camelliaROL(KA, 15);
            EKey.K[8][0] = KA[2];
            EKey.K[8][1] = KA[3];
            camelliaROL(KL, 15);
            camelliaROL(KA, 15);
            EKey.K[9][0] = KL[0];
            EKey.K[9][1] = KL[1];
            EKey.K[10][0] = KA[2];
            EKey.K[10][1] = KA[3];
            EKey.K[11][0] = KA[0];
            EKey.K[11][1] = KA[1];
            camelliaROL(KL, 17);
            EKey.KE[2][0] = KL[2];
            EKey.KE[2][1] = KL[3];
            EKey.KE[3][0] = KL[0];
            EKey.KE[3][1] = KL[1];
            camelliaROL(KL, 17);
            camelliaROL(KA, 34);
            EKey.K[12][0] = KL[2];
            EKey.K[12][1] = KL[3];
            EKey.K[13][0] = KL[0];
            EKey.K[13][1] = KL[1];
            EKey.K[14][0] = KA[2];
            EKey.K[14][1] = KA[3];
            EKey.K[15][0] = KA[0];
            EKey.K[15][1] = KA[1];
            camelliaROL(KL, 17);
            camelliaROL(KA, 17);
            EKey.K[16][0] = KL[2];
            EKey.K[16][1] = KL[3];
            EKey.K[17][0] = KL[0];
            EKey.K[17][1] = KL[1];
            EKey.KW[2][0] = KA[2];
            EKey.KW[2][1] = KA[3];
            EKey.KW[3][0] = KA[0];
            EKey.KW[3][1] = KA[1];
        }

        return true;
    }

    // Expansion for decryption
    public static boolean expandKeyForDecryption(byte[] Key, TSBCamelliaExpandedKey EKey)
    {
        int K = 0;

        SBUtils.intCheckA();

        boolean result = SBCamellia.expandKeyForEncryption(Key, EKey);
        if (!result)
        {
            return result;
        }
        if ((Key != null ? Key.length : 0) != 16)
        {
            camelliaSWAP(EKey.KW[0], EKey.KW[2]);
            camelliaSWAP(EKey.KW[1], EKey.KW[3]);
            camelliaSWAP(EKey.K[0], EKey.K[23]);
            camelliaSWAP(EKey.K[1], EKey.K[22]);
            camelliaSWAP(EKey.K[2], EKey.K[21]);
            camelliaSWAP(EKey.K[3], EKey.K[20]);
            camelliaSWAP(EKey.K[4], EKey.K[19]);
            camelliaSWAP(EKey.K[5], EKey.K[18]);
            camelliaSWAP(EKey.K[6], EKey.K[17]);
            camelliaSWAP(EKey.K[7], EKey.K[16]);
            camelliaSWAP(EKey.K[8], EKey.K[15]);
            camelliaSWAP(EKey.K[9], EKey.K[14]);
            camelliaSWAP(EKey.K[10], EKey.K[13]);
            camelliaSWAP(EKey.K[11], EKey.K[12]);
            camelliaSWAP(EKey.KE[0], EKey.KE[5]);
            camelliaSWAP(EKey.KE[1], EKey.KE[4]);
            camelliaSWAP(EKey.KE[2], EKey.KE[3]);
        }

        else
        {
            camelliaSWAP(EKey.KW[0], EKey.KW[2]);
            camelliaSWAP(EKey.KW[1], EKey.KW[3]);
            camelliaSWAP(EKey.K[0], EKey.K[17]);
            camelliaSWAP(EKey.K[1], EKey.K[16]);
            camelliaSWAP(EKey.K[2], EKey.K[15]);
            camelliaSWAP(EKey.K[3], EKey.K[14]);
            camelliaSWAP(EKey.K[4], EKey.K[13]);
            camelliaSWAP(EKey.K[5], EKey.K[12]);
            camelliaSWAP(EKey.K[6], EKey.K[11]);
            camelliaSWAP(EKey.K[7], EKey.K[10]);
            camelliaSWAP(EKey.K[8], EKey.K[9]);
            camelliaSWAP(EKey.KE[0], EKey.KE[3]);
            camelliaSWAP(EKey.KE[1], EKey.KE[2]);
        };
        return true;
    }

    // F-function
    static void camelliaF(int[] input, int[] KE, int[] R)
    {
        int I = 0;
        int J = 0;
        short T0 = 0;
        short T1 = 0;
        short T2 = 0;
        short T3 = 0;
        short T4 = 0;
        short T5 = 0;
        short T6 = 0;
        short T7 = 0;
        short Y0 = 0;
        short Y1 = 0;
        short Y2 = 0;
        short Y3 = 0;
        short Y4 = 0;
        short Y5 = 0;
        short Y6 = 0;
        short Y7 = 0;

        I = KE[0] ^ input[0];
        J = KE[1] ^ input[1];
        T0 =(short)(SBOX1[(J >>> 24) & 0xFF] & 0xFF);
        T1 =(short)(SBOX2[(J >>> 16) & 0xFF] & 0xFF);
        T2 =(short)(SBOX3[(J >>> 8) & 0xFF] & 0xFF);
        T3 =(short)(SBOX4[J & 0xFF] & 0xFF);
        T4 =(short)(SBOX2[(I >>> 24) & 0xFF] & 0xFF);
        T5 =(short)(SBOX3[(I >>> 16) & 0xFF] & 0xFF);
        T6 =(short)(SBOX4[(I >>> 8) & 0xFF] & 0xFF);
        T7 =(short)(SBOX1[I & 0xFF] & 0xFF);
        Y0 =(short)(T7 ^ T6 ^ T5 ^ T3 ^ T0 ^ T2);
        Y1 =(short)(T7 ^ T6 ^ T4 ^ T3 ^ T0 ^ T1);
        Y2 =(short)(T7 ^ T5 ^ T4 ^ T2 ^ T0 ^ T1);
        Y3 =(short)(T6 ^ T5 ^ T4 ^ T3 ^ T1 ^ T2);
        Y4 =(short)(T7 ^ T6 ^ T5 ^ T0 ^ T1);
        Y5 =(short)(T7 ^ T6 ^ T4 ^ T1 ^ T2);
        Y6 =(short)(T7 ^ T5 ^ T4 ^ T2 ^ T3);
        Y7 =(short)(T6 ^ T5 ^ T4 ^ T0 ^ T3);
        R[0] = ((int)Y4 << 24) | ((int)Y5 << 16) | ((int)Y7 | ((int)Y6 << 8));
        R[1] = ((int)Y0 << 24) | ((int)Y1 << 16) | ((int)Y3 | ((int)Y2 << 8));
    }

    // FL-function
    static void camelliaFL(int[] input, int[] KE, int[] R)
    {
        int x1 = 0;
        int x2 = 0;
        int k1 = 0;
        int k2 = 0;

        x1 = input[1];
        x2 = input[0];
        k1 = KE[1];
        k2 = KE[0];
        x2 =(int)(x2 ^ (((x1 & k1) << 1) | ((x1 & k1) >>> 31)));
        x1 =(int)(x1 ^ (x2 | k2));
        R[0] = x2;
        R[1] = x1;
    }

    // FL-inverse function
    static void camelliaFLInv(int[] input, int[] KE, int[] R)
    {
        int y1 = 0;
        int y2 = 0;
        int k1 = 0;
        int k2 = 0;

        y1 = input[1];
        y2 = input[0];
        k1 = KE[1];
        k2 = KE[0];
        y1 ^= y2 | k2;
        y2 ^=(y1 & k1) << 1 | (y1 & k1) >>> 31;
        R[0] = y2;
        R[1] = y1;
    }

    // Rotates the 128-bit value held in four words left by the given number of bits
    static void camelliaROL(int[] Buf, int Bits)
    {
        int[] Res = new int[4];
        int Ints = 0;
        int Index = 0;

        while (Bits < 0)
        {
            Bits =(int)(Bits + 128);
        };
        Bits = Bits % 128;
        Ints = Bits >>> 5;
        Bits = Bits & 0x1f;
        if (Bits != 0)
        {
            Index = 0;
            while (Index <= 3)
            {
                Res[Index] = (int)(Buf[(int)((((Index + 3L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)] >>>(32 - Bits) | (Buf[(int)((((Index + 4L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)] << (Bits)));
                Index++;
            };
        }

        else
        {
            Index = 0;
            while (Index <= 3)
            {
                Res[Index] = Buf[(int)((((Index + 4L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)];
                Index++;
            };
        };
        system.fpc_copy_shallow_array(Res, Buf, -1, -1);
    }

    // Swapping helper
    static void camelliaSWAP(int[] A, int[] B)
    {
        int[] Tmp = new int[2];
        system.fpc_copy_shallow_array(A, Tmp, -1, -1);
        system.fpc_copy_shallow_array(B, A, -1, -1);
        system.fpc_copy_shallow_array(Tmp, B, -1, -1);
    }

    static
    {
        system.fpc_tcon_byte_array_from_string("", SBOX1, 0, 256);
        system.fpc_tcon_byte_array_from_string("", SBOX2, 0, 256);
        system.fpc_tcon_byte_array_from_string("", SBOX3, 0, 256);
        system.fpc_tcon_byte_array_from_string("", SBOX4, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", Sigma1, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("", Sigma2, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("", Sigma3, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("", Sigma4, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("", Sigma5, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("", Sigma6, 0, 2);
    }

}
