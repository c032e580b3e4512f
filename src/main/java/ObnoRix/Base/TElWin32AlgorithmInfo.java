/*
 * Descriptor of one algorithm: its identifier and Win32 counterpart, bit size, flags for
 * generating, encrypting, signing, digesting and key exchange, default key and block sizes, a name
 * and a FIPS flag.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElWin32AlgorithmInfo extends TObject
{
  protected int FAlgorithm;
  protected int FWin32Algorithm;
  protected int FBits;
  protected boolean FCanGenerate;
  protected boolean FCanEncrypt;
  protected boolean FCanSign;
  protected boolean FCanDigest;
  protected boolean FCanKex;
  protected int FDefaultKeySize;
  protected int FDefaultBlockSize;
  protected String FName;
  protected boolean FFIPSCompliant;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  protected static void fpc_init_typed_consts_helper()
  {
  }

  public TElWin32AlgorithmInfo()
  {
  }

}
