/*
 * Record of six int header fields (magic, reserved, keytype, encrypted, salt length and key
 * length) with a field-by-field copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPVKHeader extends FpcBaseRecordType {
  public int magic;
  public int reserved;
  public int keytype;
  public int encrypted;
  public int saltlen;
  public int keylen;

  public TPVKHeader( ) {};
  
  public final void fpcDeepCopy( FpcBaseRecordType result ) {
     TPVKHeader res = (TPVKHeader) result;
     // All six fields are primitives, so the copy shares nothing with this record.
     res.magic = magic;
     res.reserved = reserved;
     res.keytype = keytype;
     res.encrypted = encrypted;
     res.saltlen = saltlen;
     res.keylen = keylen;
  };
  
  public static void fpc_init_typed_consts_helper( ) {}
  
  static {
    fpc_init_typed_consts_helper();
  };
};
