package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBBlowfish {
    final static byte N = 16;

    static int[] ORIG_P = new int[(N + 2)];

    static int[][] ORIG_S = new int[4][256];

    static {
        system.fpc_tcon_cardinal_array_from_string(
            "",
            ORIG_P, 0, 18);
        system.fpc_tcon_cardinal_array_from_string(
            "",
            ORIG_S[0], 0, 256);
        system.fpc_tcon_cardinal_array_from_string(
            "",
            ORIG_S[1], 0, 256);
        system.fpc_tcon_cardinal_array_from_string(
            "",
            ORIG_S[2], 0, 256);
        system.fpc_tcon_cardinal_array_from_string(
            "",
            ORIG_S[3], 0, 256);
    }

    public static final void encryptBlock(TSBBlowfishContext Context, int[] L, int[] R) {
        int L_ = 0;
        int R_ = 0;
        SBUtils.intCheckB();
        //initializes
        //xors first ctx key
        L_ = L[0] ^ Context.P0;
        //perform 16 rounds
        //round 1
        R_ = R[0] ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 2
        R_ = R_ ^ Context.P1;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 3
        L_ = L_ ^ Context.P2;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 4
        R_ = R_ ^ Context.P3;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 5
        L_ = L_ ^ Context.P4;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 6
        R_ = R_ ^ Context.P5;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 7
        L_ = L_ ^ Context.P6;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 8
        R_ = R_ ^ Context.P7;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 9
        L_ = L_ ^ Context.P8;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 10
        R_ = R_ ^ Context.P9;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 11
        L_ = L_ ^ Context.P10;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 12
        R_ = R_ ^ Context.P11;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 13
        L_ = L_ ^ Context.P12;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 14
        R_ = R_ ^ Context.P13;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 15
        L_ = L_ ^ Context.P14;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 16
        R_ = R_ ^ Context.P15;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //outputs the swapped halves, xored with the last two subkeys
        R[0] = L_ ^ Context.P16;
        L[0] = R_ ^ Context.P17;
    }

    public static final void decryptBlock(TSBBlowfishContext Context, int[] L, int[] R) {
        int L_ = 0;
        int R_ = 0;
        SBUtils.intCheckB();
        //initializes
        //xors last ctx key
        L_ = L[0] ^ Context.P17;
        //perform 16 rounds
        //round 1
        R_ = R[0] ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 2
        R_ = R_ ^ Context.P16;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 3
        L_ = L_ ^ Context.P15;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 4
        R_ = R_ ^ Context.P14;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 5
        L_ = L_ ^ Context.P13;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 6
        R_ = R_ ^ Context.P12;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 7
        L_ = L_ ^ Context.P11;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 8
        R_ = R_ ^ Context.P10;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 9
        L_ = L_ ^ Context.P9;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 10
        R_ = R_ ^ Context.P8;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 11
        L_ = L_ ^ Context.P7;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 12
        R_ = R_ ^ Context.P6;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 13
        L_ = L_ ^ Context.P5;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 14
        R_ = R_ ^ Context.P4;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //round 15
        L_ = L_ ^ Context.P3;
        R_ = R_ ^ (((Context.S1[(L_ >>> 16) & 255] + Context.S0[L_ >>> 24]) ^ Context.S2[(L_ >>> 8) & 255]) + Context.S3[L_ & 255]);
        //round 16
        R_ = R_ ^ Context.P2;
        L_ = L_ ^ (((Context.S1[(R_ >>> 16) & 255] + Context.S0[R_ >>> 24]) ^ Context.S2[(R_ >>> 8) & 255]) + Context.S3[R_ & 255]);
        //outputs the swapped halves, xored with the first two subkeys
        R[0] = L_ ^ Context.P1;
        L[0] = R_ ^ Context.P0;
    }

    public static final void initialize(TSBBlowfishContext Context, byte[] Key) {
        SBUtils.intCheckA();
        initializeSP(Context);
        seedKeyData(Context, Key);
        encryptSeededContext(Context);
    }

    //initializes blowfish context with expensive key setup procedure
    public static final void eksInitialize(TSBBlowfishContext Context, int Rounds, byte[] Salt, byte[] Key) {
        int DataL = 0;
        int DataR = 0;
        int I1 = 0;
        int J = 0;
        int R = 0;
        SBUtils.intCheckA();
        initializeSP(Context);
        seedKeyData(Context, Key);
        //gens the new state of the chipher by encrypting the salt
        //first salt half
        DataL = ((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255);
        DataR = ((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255);
        {
            //encrypts first salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P0 = DataL;
        Context.P1 = DataR;
        //second salt half
        DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
        DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
        {
            //encrypts second salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P2 = DataL;
        Context.P3 = DataR;
        //first salt half
        DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
        DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
        {
            //encrypts first salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P4 = DataL;
        Context.P5 = DataR;
        //second salt half
        DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
        DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
        {
            //encrypts second salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P6 = DataL;
        Context.P7 = DataR;
        //first salt half
        DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
        DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
        {
            //encrypts first salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P8 = DataL;
        Context.P9 = DataR;
        //second salt half
        DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
        DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
        {
            //encrypts second salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P10 = DataL;
        Context.P11 = DataR;
        //first salt half
        DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
        DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
        {
            //encrypts first salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P12 = DataL;
        Context.P13 = DataR;
        //second salt half
        DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
        DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
        {
            //encrypts second salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P14 = DataL;
        Context.P15 = DataR;
        //first salt half
        DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
        DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
        {
            //encrypts first salt half
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P16 = DataL;
        Context.P17 = DataR;
        //refills the s-boxes, 64 iterations per box
        {
            I1 = -1;
            do   {
                I1++;
                J = I1 << 2;
                //xors second salt half
                DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
                DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
                {
                    //encrypts xored second salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S0[J] = DataL;
                Context.S0[J + 1] = DataR;
                //xors first salt half
                DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
                DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
                {
                    //encrypts xored first salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S0[J + 2] = DataL;
                Context.S0[J + 3] = DataR;
            } while (I1 < 63);
        }
        {
            I1 = -1;
            do   {
                I1++;
                J = I1 << 2;
                //xors second salt half
                DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
                DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
                {
                    //encrypts xored second salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S1[J] = DataL;
                Context.S1[J + 1] = DataR;
                //xors first salt half
                DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
                DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
                {
                    //encrypts xored first salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S1[J + 2] = DataL;
                Context.S1[J + 3] = DataR;
            } while (I1 < 63);
        }
        {
            I1 = -1;
            do   {
                I1++;
                J = I1 << 2;
                //xors second salt half
                DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
                DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
                {
                    //encrypts xored second salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S2[J] = DataL;
                Context.S2[J + 1] = DataR;
                //xors first salt half
                DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
                DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
                {
                    //encrypts xored first salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S2[J + 2] = DataL;
                Context.S2[J + 3] = DataR;
            } while (I1 < 63);
        }
        {
            I1 = -1;
            do   {
                I1++;
                J = I1 << 2;
                //xors second salt half
                DataL = DataL ^ (((Salt[8] & 255) << 24) | ((Salt[9] & 255) << 16) | ((Salt[10] & 255) << 8) | (Salt[11] & 255));
                DataR = DataR ^ (((Salt[12] & 255) << 24) | ((Salt[13] & 255) << 16) | ((Salt[14] & 255) << 8) | (Salt[15] & 255));
                {
                    //encrypts xored second salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S3[J] = DataL;
                Context.S3[J + 1] = DataR;
                //xors first salt half
                DataL = DataL ^ (((Salt[0] & 255) << 24) | ((Salt[1] & 255) << 16) | ((Salt[2] & 255) << 8) | (Salt[3] & 255));
                DataR = DataR ^ (((Salt[4] & 255) << 24) | ((Salt[5] & 255) << 16) | ((Salt[6] & 255) << 8) | (Salt[7] & 255));
                {
                    //encrypts xored first salt half
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S3[J + 2] = DataL;
                Context.S3[J + 3] = DataR;
            } while (I1 < 63);
        }
        //perform additional key setup, 2^Rounds iterations
        R = 1 << Rounds;
        {
            I1 = 0;
            if (R - 1 >= I1) {
                I1--;
                do   {
                    I1++;
                    //mixes the key into the state
                    seedKeyData(Context, Key);
                    encryptSeededContext(Context);
                    //mixes the salt into the state
                    seedKeyData(Context, Salt);
                    encryptSeededContext(Context);
                } while (R - 1 > I1);
            }
        }
    }

    final static void initializeSP(TSBBlowfishContext Context) {
        int J = 0;
        {
            J = -1;
            do   {
                J++;
                //puts constants into working s-boxes
                Context.S0[J] = ORIG_S[0][J];
                Context.S1[J] = ORIG_S[1][J];
                Context.S2[J] = ORIG_S[2][J];
                Context.S3[J] = ORIG_S[3][J];
            } while (J < 255);
        }
        //resets the subkeys
        Context.P0 = ORIG_P[0];
        Context.P1 = ORIG_P[1];
        Context.P2 = ORIG_P[2];
        Context.P3 = ORIG_P[3];
        Context.P4 = ORIG_P[4];
        Context.P5 = ORIG_P[5];
        Context.P6 = ORIG_P[6];
        Context.P7 = ORIG_P[7];
        Context.P8 = ORIG_P[8];
        Context.P9 = ORIG_P[9];
        Context.P10 = ORIG_P[10];
        Context.P11 = ORIG_P[11];
        Context.P12 = ORIG_P[12];
        Context.P13 = ORIG_P[13];
        Context.P14 = ORIG_P[14];
        Context.P15 = ORIG_P[15];
        Context.P16 = ORIG_P[16];
        Context.P17 = ORIG_P[17];
    }

    final static void seedKeyData(TSBBlowfishContext Context, byte[] Key) {
        byte[] ExKey = new byte[0];
        int I = 0;
        int J = 0;
        int K = 0;
        I = (Key != null ? Key.length : 0);
        //generates extended key, repeating the key to cover at least 72 bytes
        J = (I + 72 - 1) / I;
        ExKey = (byte[])system.fpc_setlength_dynarr_generic(ExKey, (new byte[I * J]), false, true);
        {
            K = 0;
            if (J - 1 >= K) {
                K--;
                do   {
                    K++;
                    SBUtils.sbMove(Key, 0, ExKey, I * K, I);
                } while (J - 1 > K);
            }
        }
        //xors the extended key into the subkeys, big-endian words
        Context.P0 ^= ((ExKey[0] & 255) << 24) | ((ExKey[1] & 255) << 16) | ((ExKey[2] & 255) << 8) | (ExKey[3] & 255);
        Context.P1 ^= ((ExKey[4] & 255) << 24) | ((ExKey[5] & 255) << 16) | ((ExKey[6] & 255) << 8) | (ExKey[7] & 255);
        Context.P2 ^= ((ExKey[8] & 255) << 24) | ((ExKey[9] & 255) << 16) | ((ExKey[10] & 255) << 8) | (ExKey[11] & 255);
        Context.P3 ^= ((ExKey[12] & 255) << 24) | ((ExKey[13] & 255) << 16) | ((ExKey[14] & 255) << 8) | (ExKey[15] & 255);
        Context.P4 ^= ((ExKey[16] & 255) << 24) | ((ExKey[17] & 255) << 16) | ((ExKey[18] & 255) << 8) | (ExKey[19] & 255);
        Context.P5 ^= ((ExKey[20] & 255) << 24) | ((ExKey[21] & 255) << 16) | ((ExKey[22] & 255) << 8) | (ExKey[23] & 255);
        Context.P6 ^= ((ExKey[24] & 255) << 24) | ((ExKey[25] & 255) << 16) | ((ExKey[26] & 255) << 8) | (ExKey[27] & 255);
        Context.P7 ^= ((ExKey[28] & 255) << 24) | ((ExKey[29] & 255) << 16) | ((ExKey[30] & 255) << 8) | (ExKey[31] & 255);
        Context.P8 ^= ((ExKey[32] & 255) << 24) | ((ExKey[33] & 255) << 16) | ((ExKey[34] & 255) << 8) | (ExKey[35] & 255);
        Context.P9 ^= ((ExKey[36] & 255) << 24) | ((ExKey[37] & 255) << 16) | ((ExKey[38] & 255) << 8) | (ExKey[39] & 255);
        Context.P10 ^= ((ExKey[40] & 255) << 24) | ((ExKey[41] & 255) << 16) | ((ExKey[42] & 255) << 8) | (ExKey[43] & 255);
        Context.P11 ^= ((ExKey[44] & 255) << 24) | ((ExKey[45] & 255) << 16) | ((ExKey[46] & 255) << 8) | (ExKey[47] & 255);
        Context.P12 ^= ((ExKey[48] & 255) << 24) | ((ExKey[49] & 255) << 16) | ((ExKey[50] & 255) << 8) | (ExKey[51] & 255);
        Context.P13 ^= ((ExKey[52] & 255) << 24) | ((ExKey[53] & 255) << 16) | ((ExKey[54] & 255) << 8) | (ExKey[55] & 255);
        Context.P14 ^= ((ExKey[56] & 255) << 24) | ((ExKey[57] & 255) << 16) | ((ExKey[58] & 255) << 8) | (ExKey[59] & 255);
        Context.P15 ^= ((ExKey[60] & 255) << 24) | ((ExKey[61] & 255) << 16) | ((ExKey[62] & 255) << 8) | (ExKey[63] & 255);
        Context.P16 ^= ((ExKey[64] & 255) << 24) | ((ExKey[65] & 255) << 16) | ((ExKey[66] & 255) << 8) | (ExKey[67] & 255);
        Context.P17 ^= ((ExKey[68] & 255) << 24) | ((ExKey[69] & 255) << 16) | ((ExKey[70] & 255) << 8) | (ExKey[71] & 255);
    }

    final static void encryptSeededContext(TSBBlowfishContext Context) {
        int J = 0;
        int DataL = 0;
        int DataR = 0;
        //regenerates subkeys and s-boxes by chained encryption of a zero block
        DataL = 0;
        DataR = 0;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P0 = DataL;
        Context.P1 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P2 = DataL;
        Context.P3 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P4 = DataL;
        Context.P5 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P6 = DataL;
        Context.P7 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P8 = DataL;
        Context.P9 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P10 = DataL;
        Context.P11 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P12 = DataL;
        Context.P13 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P14 = DataL;
        Context.P15 = DataR;
        {
            int[] L1 = new int[1];
            L1[0] = DataL;
            int[] R1 = new int[1];
            R1[0] = DataR;
            encryptBlock(Context, L1, R1);
            DataL = L1[0];
            DataR = R1[0];
        }
        Context.P16 = DataL;
        Context.P17 = DataR;
        {
            J = -1;
            do   {
                J++;
                {
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S0[J << 1] = DataL;
                Context.S0[(J << 1) + 1] = DataR;
            } while (J < 127);
        }
        {
            J = -1;
            do   {
                J++;
                {
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S1[J << 1] = DataL;
                Context.S1[(J << 1) + 1] = DataR;
            } while (J < 127);
        }
        {
            J = -1;
            do   {
                J++;
                {
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S2[J << 1] = DataL;
                Context.S2[(J << 1) + 1] = DataR;
            } while (J < 127);
        }
        {
            J = -1;
            do   {
                J++;
                {
                    int[] L1 = new int[1];
                    L1[0] = DataL;
                    int[] R1 = new int[1];
                    R1[0] = DataR;
                    encryptBlock(Context, L1, R1);
                    DataL = L1[0];
                    DataR = R1[0];
                }
                Context.S3[J << 1] = DataL;
                Context.S3[(J << 1) + 1] = DataR;
            } while (J < 127);
        }
    }
}
