/*
 * Subclass of TElCertificateExtensions that adds no members; its static initializer calls an empty
 * helper.
 */
package ObnoRix.Base;

class THackElCertificateExtensions extends ObnoRix.Base.TElCertificateExtensions
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public THackElCertificateExtensions()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
