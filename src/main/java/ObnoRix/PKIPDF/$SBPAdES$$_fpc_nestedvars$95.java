package ObnoRix.PKIPDF;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.loadCMS, handed to its nested writeContentToStream (which reads none of it). */
public class $SBPAdES$$_fpc_nestedvars$95
{
}
