package ObnoRix.Base;

public final class SBCAST128  {
  static int[] S1 = new int[256];
  static int[] S2 = new int[256];
  static int[] S3 = new int[256];
  static int[] S4 = new int[256];
  static int[] S5 = new int[256];
  static int[] S6 = new int[256];
  static int[] S7 = new int[256];
  static int[] S8 = new int[256];
  
  static {
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S1, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S2, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S3, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S4, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S5, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S6, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S7, 0, 256);
	  org.freepascal.rtl.system.fpc_tcon_cardinal_array_from_string("",
		S8, 0, 256);
  }
	
  // Key schedule: entries 0..15 are masking keys, entries 16..31 are 5-bit rotation keys.
  public static final void expandKey(byte[] Key, int[] ExpandedKey ) {
    int[] scratch = new int[8];
    $SBCAST128$$_fpc_nestedvars$6 e = new $SBCAST128$$_fpc_nestedvars$6();
    SBUtils.intCheckA();
    e.Buf[0] = ((Key[ 1] & 0xff) << 16) | ((Key[ 0] & 0xff) << 24) | ((Key[ 2] & 0xff) << 8) | (Key[ 3] & 0xff);
    e.Buf[1] = ((Key[ 5] & 0xff) << 16) | ((Key[ 4] & 0xff) << 24) | ((Key[ 6] & 0xff) << 8) | (Key[ 7] & 0xff);
    e.Buf[2] = ((Key[ 9] & 0xff) << 16) | ((Key[ 8] & 0xff) << 24) | ((Key[10] & 0xff) << 8) | (Key[11] & 0xff);
    e.Buf[3] = ((Key[13] & 0xff) << 16) | ((Key[12] & 0xff) << 24) | ((Key[14] & 0xff) << 8) | (Key[15] & 0xff);

    e.Buf[ 4] = e.Buf[ 0] ^ S5[getByte(e, 13) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 14) & 0xff] ^ S7[getByte(e, 8) & 0xff];
    e.Buf[ 5] = e.Buf[ 2] ^ S5[getByte(e, 16) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 19) & 0xff] ^ S8[getByte(e, 10) & 0xff];
    e.Buf[ 6] = e.Buf[ 3] ^ S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S5[getByte(e, 9) & 0xff];
    e.Buf[ 7] = e.Buf[ 1] ^ S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 27) & 0xff] ^ S8[getByte(e, 24) & 0xff] ^ S6[getByte(e, 11) & 0xff];

    ExpandedKey[ 0] = S5[getByte(e, 24) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 23) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S5[getByte(e, 18) & 0xff];
    ExpandedKey[ 1] = S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 27) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S6[getByte(e, 22) & 0xff];
    ExpandedKey[ 2] = S5[getByte(e, 28) & 0xff] ^ S6[getByte(e, 29) & 0xff] ^ S7[getByte(e, 19) & 0xff] ^ S8[getByte(e, 18) & 0xff] ^ S7[getByte(e, 25) & 0xff];
    ExpandedKey[ 3] = S5[getByte(e, 30) & 0xff] ^ S6[getByte(e, 31) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 16) & 0xff] ^ S8[getByte(e, 28) & 0xff];
    e.Buf[ 0] = e.Buf[ 6] ^ S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 23) & 0xff] ^ S7[getByte(e, 20) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S7[getByte(e, 16) & 0xff];
    e.Buf[ 1] = e.Buf[ 4] ^ S5[getByte(e, 0) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 3) & 0xff] ^ S8[getByte(e, 18) & 0xff];
    e.Buf[ 2] = e.Buf[ 5] ^ S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S5[getByte(e, 17) & 0xff];
    e.Buf[ 3] = e.Buf[ 7] ^ S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 11) & 0xff] ^ S8[getByte(e, 8) & 0xff] ^ S6[getByte(e, 19) & 0xff];
    ExpandedKey[ 4] = S5[getByte(e, 3) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 13) & 0xff] ^ S5[getByte(e, 8) & 0xff];
    ExpandedKey[ 5] = S5[getByte(e, 1) & 0xff] ^ S6[getByte(e, 0) & 0xff] ^ S7[getByte(e, 14) & 0xff] ^ S8[getByte(e, 15) & 0xff] ^ S6[getByte(e, 13) & 0xff];
    ExpandedKey[ 6] = S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 8) & 0xff] ^ S8[getByte(e, 9) & 0xff] ^ S7[getByte(e, 3) & 0xff];
    ExpandedKey[ 7] = S5[getByte(e, 5) & 0xff] ^ S6[getByte(e, 4) & 0xff] ^ S7[getByte(e, 10) & 0xff] ^ S8[getByte(e, 11) & 0xff] ^ S8[getByte(e, 7) & 0xff];
    e.Buf[ 4] = e.Buf[ 0] ^ S5[getByte(e, 13) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 14) & 0xff] ^ S7[getByte(e, 8) & 0xff];
    e.Buf[ 5] = e.Buf[ 2] ^ S5[getByte(e, 16) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 19) & 0xff] ^ S8[getByte(e, 10) & 0xff];
    e.Buf[ 6] = e.Buf[ 3] ^ S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S5[getByte(e, 9) & 0xff];
    e.Buf[ 7] = e.Buf[ 1] ^ S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 27) & 0xff] ^ S8[getByte(e, 24) & 0xff] ^ S6[getByte(e, 11) & 0xff];
    ExpandedKey[ 8] = S5[getByte(e, 19) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 28) & 0xff] ^ S8[getByte(e, 29) & 0xff] ^ S5[getByte(e, 25) & 0xff];
    ExpandedKey[ 9] = S5[getByte(e, 17) & 0xff] ^ S6[getByte(e, 16) & 0xff] ^ S7[getByte(e, 30) & 0xff] ^ S8[getByte(e, 31) & 0xff] ^ S6[getByte(e, 28) & 0xff];
    ExpandedKey[10] = S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 24) & 0xff] ^ S8[getByte(e, 25) & 0xff] ^ S7[getByte(e, 18) & 0xff];
    ExpandedKey[11] = S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 20) & 0xff] ^ S7[getByte(e, 26) & 0xff] ^ S8[getByte(e, 27) & 0xff] ^ S8[getByte(e, 22) & 0xff];
    e.Buf[ 0] = e.Buf[ 6] ^ S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 23) & 0xff] ^ S7[getByte(e, 20) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S7[getByte(e, 16) & 0xff];
    e.Buf[ 1] = e.Buf[ 4] ^ S5[getByte(e, 0) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 3) & 0xff] ^ S8[getByte(e, 18) & 0xff];
    e.Buf[ 2] = e.Buf[ 5] ^ S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S5[getByte(e, 17) & 0xff];
    e.Buf[ 3] = e.Buf[ 7] ^ S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 11) & 0xff] ^ S8[getByte(e, 8) & 0xff] ^ S6[getByte(e, 19) & 0xff];
    ExpandedKey[12] = S5[getByte(e, 8) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 7) & 0xff] ^ S8[getByte(e, 6) & 0xff] ^ S5[getByte(e, 3) & 0xff];
    ExpandedKey[13] = S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 11) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S6[getByte(e, 7) & 0xff];
    ExpandedKey[14] = S5[getByte(e, 12) & 0xff] ^ S6[getByte(e, 13) & 0xff] ^ S7[getByte(e, 3) & 0xff] ^ S8[getByte(e, 2) & 0xff] ^ S7[getByte(e, 8) & 0xff];
    ExpandedKey[15] = S5[getByte(e, 14) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 0) & 0xff] ^ S8[getByte(e, 13) & 0xff];
    e.Buf[ 4] = e.Buf[ 0] ^ S5[getByte(e, 13) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 14) & 0xff] ^ S7[getByte(e, 8) & 0xff];
    e.Buf[ 5] = e.Buf[ 2] ^ S5[getByte(e, 16) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 19) & 0xff] ^ S8[getByte(e, 10) & 0xff];
    e.Buf[ 6] = e.Buf[ 3] ^ S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S5[getByte(e, 9) & 0xff];
    e.Buf[ 7] = e.Buf[ 1] ^ S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 27) & 0xff] ^ S8[getByte(e, 24) & 0xff] ^ S6[getByte(e, 11) & 0xff];
    ExpandedKey[16] = (S5[getByte(e, 24) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 23) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S5[getByte(e, 18) & 0xff]) & 0x1f;
    ExpandedKey[17] = (S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 27) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S6[getByte(e, 22) & 0xff]) & 0x1f;
    ExpandedKey[18] = (S5[getByte(e, 28) & 0xff] ^ S6[getByte(e, 29) & 0xff] ^ S7[getByte(e, 19) & 0xff] ^ S8[getByte(e, 18) & 0xff] ^ S7[getByte(e, 25) & 0xff]) & 0x1f;
    ExpandedKey[19] = (S5[getByte(e, 30) & 0xff] ^ S6[getByte(e, 31) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 16) & 0xff] ^ S8[getByte(e, 28) & 0xff]) & 0x1f;
    e.Buf[ 0] = e.Buf[ 6] ^ S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 23) & 0xff] ^ S7[getByte(e, 20) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S7[getByte(e, 16) & 0xff];
    e.Buf[ 1] = e.Buf[ 4] ^ S5[getByte(e, 0) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 3) & 0xff] ^ S8[getByte(e, 18) & 0xff];
    e.Buf[ 2] = e.Buf[ 5] ^ S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S5[getByte(e, 17) & 0xff];
    e.Buf[ 3] = e.Buf[ 7] ^ S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 11) & 0xff] ^ S8[getByte(e, 8) & 0xff] ^ S6[getByte(e, 19) & 0xff];
    ExpandedKey[20] = (S5[getByte(e, 3) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 13) & 0xff] ^ S5[getByte(e, 8) & 0xff]) & 0x1f;
    ExpandedKey[21] = (S5[getByte(e, 1) & 0xff] ^ S6[getByte(e, 0) & 0xff] ^ S7[getByte(e, 14) & 0xff] ^ S8[getByte(e, 15) & 0xff] ^ S6[getByte(e, 13) & 0xff]) & 0x1f;
    ExpandedKey[22] = (S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 8) & 0xff] ^ S8[getByte(e, 9) & 0xff] ^ S7[getByte(e, 3) & 0xff]) & 0x1f;
    ExpandedKey[23] = (S5[getByte(e, 5) & 0xff] ^ S6[getByte(e, 4) & 0xff] ^ S7[getByte(e, 10) & 0xff] ^ S8[getByte(e, 11) & 0xff] ^ S8[getByte(e, 7) & 0xff]) & 0x1f;
    e.Buf[ 4] = e.Buf[ 0] ^ S5[getByte(e, 13) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 12) & 0xff] ^ S8[getByte(e, 14) & 0xff] ^ S7[getByte(e, 8) & 0xff];
    e.Buf[ 5] = e.Buf[ 2] ^ S5[getByte(e, 16) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 17) & 0xff] ^ S8[getByte(e, 19) & 0xff] ^ S8[getByte(e, 10) & 0xff];
    e.Buf[ 6] = e.Buf[ 3] ^ S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 21) & 0xff] ^ S8[getByte(e, 20) & 0xff] ^ S5[getByte(e, 9) & 0xff];
    e.Buf[ 7] = e.Buf[ 1] ^ S5[getByte(e, 26) & 0xff] ^ S6[getByte(e, 25) & 0xff] ^ S7[getByte(e, 27) & 0xff] ^ S8[getByte(e, 24) & 0xff] ^ S6[getByte(e, 11) & 0xff];
    ExpandedKey[24] = (S5[getByte(e, 19) & 0xff] ^ S6[getByte(e, 18) & 0xff] ^ S7[getByte(e, 28) & 0xff] ^ S8[getByte(e, 29) & 0xff] ^ S5[getByte(e, 25) & 0xff]) & 0x1f;
    ExpandedKey[25] = (S5[getByte(e, 17) & 0xff] ^ S6[getByte(e, 16) & 0xff] ^ S7[getByte(e, 30) & 0xff] ^ S8[getByte(e, 31) & 0xff] ^ S6[getByte(e, 28) & 0xff]) & 0x1f;
    ExpandedKey[26] = (S5[getByte(e, 23) & 0xff] ^ S6[getByte(e, 22) & 0xff] ^ S7[getByte(e, 24) & 0xff] ^ S8[getByte(e, 25) & 0xff] ^ S7[getByte(e, 18) & 0xff]) & 0x1f;
    ExpandedKey[27] = (S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 20) & 0xff] ^ S7[getByte(e, 26) & 0xff] ^ S8[getByte(e, 27) & 0xff] ^ S8[getByte(e, 22) & 0xff]) & 0x1f;
    e.Buf[ 0] = e.Buf[ 6] ^ S5[getByte(e, 21) & 0xff] ^ S6[getByte(e, 23) & 0xff] ^ S7[getByte(e, 20) & 0xff] ^ S8[getByte(e, 22) & 0xff] ^ S7[getByte(e, 16) & 0xff];
    e.Buf[ 1] = e.Buf[ 4] ^ S5[getByte(e, 0) & 0xff] ^ S6[getByte(e, 2) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 3) & 0xff] ^ S8[getByte(e, 18) & 0xff];
    e.Buf[ 2] = e.Buf[ 5] ^ S5[getByte(e, 7) & 0xff] ^ S6[getByte(e, 6) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S5[getByte(e, 17) & 0xff];
    e.Buf[ 3] = e.Buf[ 7] ^ S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 11) & 0xff] ^ S8[getByte(e, 8) & 0xff] ^ S6[getByte(e, 19) & 0xff];
    ExpandedKey[28] = (S5[getByte(e, 8) & 0xff] ^ S6[getByte(e, 9) & 0xff] ^ S7[getByte(e, 7) & 0xff] ^ S8[getByte(e, 6) & 0xff] ^ S5[getByte(e, 3) & 0xff]) & 0x1f;
    ExpandedKey[29] = (S5[getByte(e, 10) & 0xff] ^ S6[getByte(e, 11) & 0xff] ^ S7[getByte(e, 5) & 0xff] ^ S8[getByte(e, 4) & 0xff] ^ S6[getByte(e, 7) & 0xff]) & 0x1f;
    ExpandedKey[30] = (S5[getByte(e, 12) & 0xff] ^ S6[getByte(e, 13) & 0xff] ^ S7[getByte(e, 3) & 0xff] ^ S8[getByte(e, 2) & 0xff] ^ S7[getByte(e, 8) & 0xff]) & 0x1f;
    ExpandedKey[31] = (S5[getByte(e, 14) & 0xff] ^ S6[getByte(e, 15) & 0xff] ^ S7[getByte(e, 1) & 0xff] ^ S8[getByte(e, 0) & 0xff] ^ S8[getByte(e, 13) & 0xff]) & 0x1f;
  }
  
  // Returns byte Index of the key buffer, counting big-endian within each word.
  public final static byte getByte($SBCAST128$$_fpc_nestedvars$6 e, int Index ) {
    short result;
    result=(short)((e.Buf[Index >>> 2] >>> (24 - (Index % 4 << 3))) & 0xFF);
    return (byte)result;
  }
  
  public final static void encrypt16(int[] B0, int[] B1, int[] ExpandedKey ) {
int[] tmpArray=new int[1];
int[] tmpArray2=new int[1];
int[] tmpArray3=new int[1];
int[] tmpArray4=new int[1];
int[] tmpArray5=new int[1];
int[] tmpArray6=new int[1];
int[] tmpArray7=new int[1];
int[] tmpArray8=new int[1];
int[] tmpArray9=new int[1];
int[] tmpArray10=new int[1];
int[] tmpArray11=new int[1];
int[] tmpArray12=new int[1];
int[] tmpArray13=new int[1];
int[] tmpArray14=new int[1];
int[] tmpArray15=new int[1];
int[] tmpArray16=new int[1];



    int L = 0;
    int R = 0;
    int Br = 0;
    int Rc = 0;
    int Km = 0;
    int Kr = 0;
    SBUtils.intCheckB();
    L = B0[0];
    L = (L << 24) | ((L << 8) & 0xFF0000) | (int)((L >>> 24) | ((L >>> 8) & 0xFF00));
    R = B1[0];
    R = (R << 24) | ((R << 8) & 0xFF0000) | (int)((R >>> 24) | ((R >>> 8) & 0xFF00));



  Km = 0;
  Kr = 16;

Br = R;
tmpArray[0]=Rc;
cast128Type1(tmpArray,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray2[0]=Rc;
cast128Type2(tmpArray2,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray2[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray3[0]=Rc;
cast128Type3(tmpArray3,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray3[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

  Br = R;
tmpArray4[0]=Rc;
cast128Type1(tmpArray4,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray4[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray5[0]=Rc;
cast128Type2(tmpArray5,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray5[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray6[0]=Rc;
cast128Type3(tmpArray6,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray6[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray7[0]=Rc;
cast128Type1(tmpArray7,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray7[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray8[0]=Rc;
cast128Type2(tmpArray8,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray8[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray9[0]=Rc;
cast128Type3(tmpArray9,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray9[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray10[0]=Rc;
cast128Type1(tmpArray10,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray10[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray11[0]=Rc;
cast128Type2(tmpArray11,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray11[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray12[0]=Rc;
cast128Type3(tmpArray12,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray12[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray13[0]=Rc;
cast128Type1(tmpArray13,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray13[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray14[0]=Rc;
cast128Type2(tmpArray14,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray14[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray15[0]=Rc;
cast128Type3(tmpArray15,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray15[0];
R = L ^ Rc;
L = Br;
 Km++;
Kr++;

Br = R;
tmpArray16[0]=Rc;
cast128Type1(tmpArray16,R, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray16[0];
R = L ^ Rc;
L = Br;
 

   R = (R << 24) | ((R << 8) & 0xFF0000) | (int)((R >>> 24) | ((R >>> 8) & 0xFF00));
   B0[ 0] = R;
   L = (L << 24) | ((L << 8) & 0xFF0000) | (int)((L >>> 24) | ((L >>> 8) & 0xFF00));
   B1[ 0] = L;
  

  }
  
  public final static void decrypt16(int[] B0, int[] B1, int[] ExpandedKey ) {
	int[] tmpArray=new int[1];
	int[] tmpArray2=new int[1];
	int[] tmpArray3=new int[1];
	int[] tmpArray4=new int[1];
	int[] tmpArray5=new int[1];
	int[] tmpArray6=new int[1];
	int[] tmpArray7=new int[1];
	int[] tmpArray8=new int[1];
	int[] tmpArray9=new int[1];
	int[] tmpArray10=new int[1];
	int[] tmpArray11=new int[1];
	int[] tmpArray12=new int[1];
	int[] tmpArray13=new int[1];
	int[] tmpArray14=new int[1];
	int[] tmpArray15=new int[1];
	int[] tmpArray16=new int[1];
	  int L = 0;
    int R = 0;
    int Bl = 0;
    int Rc = 0;
    int Km = 0;
    int Kr = 0;
    SBUtils.intCheckB();
    R = B0[0];
    R = (R << 24) | ((R << 8) & 0xFF0000) | (int)((R >>> 24) | ((R >>> 8) & 0xFF00));
    L = B1[0];
    L = (L << 24) | ((L << 8) & 0xFF0000) | (int)((L >>> 24) | ((L >>> 8) & 0xFF00));
  Km = 15;
  Kr = 31;


Bl = L;
tmpArray[0]=Rc;
cast128Type1(tmpArray,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray2[0]=Rc;
cast128Type3(tmpArray2,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray2[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray3[0]=Rc;
cast128Type2(tmpArray3,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray3[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray4[0]=Rc;
cast128Type1(tmpArray4,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray4[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray5[0]=Rc;
cast128Type3(tmpArray5,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray5[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray6[0]=Rc;
cast128Type2(tmpArray6,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray6[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray7[0]=Rc;
cast128Type1(tmpArray7,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray7[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray8[0]=Rc;
cast128Type3(tmpArray8,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray8[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray9[0]=Rc;
cast128Type2(tmpArray9,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray9[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray10[0]=Rc;
cast128Type1(tmpArray10,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray10[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray11[0]=Rc;
cast128Type3(tmpArray11,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray11[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray12[0]=Rc;
cast128Type2(tmpArray12,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray12[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray13[0]=Rc;
cast128Type1(tmpArray13,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray13[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray14[0]=Rc;
cast128Type3(tmpArray14,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray14[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray15[0]=Rc;
cast128Type2(tmpArray15,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray15[0];
L = R ^ Rc;
R = Bl;
 Km--;
Kr--;

Bl = L;
tmpArray16[0]=Rc;
cast128Type1(tmpArray16,L, ExpandedKey[Km], ExpandedKey[Kr]);
Rc=tmpArray16[0];
L = R ^ Rc;
R = Bl;
 

   L = (L << 24) | ((L << 8) & 0xFF0000) | (int)((L >>> 24) | ((L >>> 8) & 0xFF00));
   B0[ 0] = L;
   R = (R << 24) | ((R << 8) & 0xFF0000) | (int)((R >>> 24) | ((R >>> 8) & 0xFF00));
   B1[ 0] = R;
  

  }
  
  static final void cast128Type1(int[] out,int D, int Km, int Kr  ) {
	  int X = 0;
	  out[0]=0;

      X = Km + D;
      X = (X << Kr) | (X >>> (32 - Kr));
      out[0] = ((S1[(int)(X >>> 24)] ^ S2[(X >>> 16) & 0xFF]) - S3[(X >>> 8) & 0xFF]) + S4[X & 0xFF];
     
  }
  
  static final void cast128Type2(int[] out,int D, int Km, int Kr  ) {
	  int X = 0;
	  out[0]=0;

      X = Km ^ D;
      X = (X << Kr) | (X >>> (32 - Kr));
      out[0] = ((S1[(int)(X >>> 24)] - S2[(X >>> 16) & 0xFF]) + S3[(X >>> 8) & 0xFF]) ^ S4[X & 0xFF];
     
  }
  
  static final void cast128Type3(int[] out,int D, int Km, int Kr  ) {
	 
	  int X = 0;
	  out[0]=0;


      X = Km - D;
      X = (X << Kr) | (X >>> (32 - Kr));
      out[0] = ((S1[(int)(X >>> 24)] + S2[(X >>> 16) & 0xFF]) ^ S3[(X >>> 8) & 0xFF]) - S4[X & 0xFF];
     
  }

}
