/*
 * Base certificate storage; addToChain passes a certificate to the given chain's doAdd.
 */
package ObnoRix.Base;

public class TElBaseCertStorage extends TSBBaseObject {
  static {
    fpc_init_typed_consts_helper();
  }


  protected final void addToChain(TElX509CertificateChain chain, TElX509Certificate certificate) {
    chain.doAdd(certificate);
  }

  public static void fpc_init_typed_consts_helper() {
  }


}
