/*
 * Record of seven string fields naming a subject by country, region, locality, organization, unit,
 * common name and email address, with field-by-field copy and initialisation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TName extends FpcBaseRecordType {
  public String Country;
  public String StateOrProvince;
  public String Locality;
  public String Organization;
  public String OrganizationUnit;
  public String CommonName;
  public String EMailAddress;

  public final void fpcDeepCopy( FpcBaseRecordType result ) {
     TName res = (TName) result;
     // Strings are immutable, so assigning references gives the copy values that later changes to
     // this record cannot affect.
     res.Country = Country;
     res.StateOrProvince = StateOrProvince;
     res.Locality = Locality;
     res.Organization = Organization;
     res.OrganizationUnit = OrganizationUnit;
     res.CommonName = CommonName;
     res.EMailAddress = EMailAddress;
  };
  
  public final void fpcInitializeRec( ) {
    // Every field starts as the empty string, so a freshly initialised record holds no nulls.
    Country = "";
    StateOrProvince = "";
    Locality = "";
    Organization = "";
    OrganizationUnit = "";
    CommonName = "";
    EMailAddress = "";
  };
  
  public static void fpc_init_typed_consts_helper( ) {}
  
  static {
    fpc_init_typed_consts_helper();
  };
};
