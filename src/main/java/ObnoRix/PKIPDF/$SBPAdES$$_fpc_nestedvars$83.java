package ObnoRix.PKIPDF;

import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFObject;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.saveCustomSignatureProps, shared with its nested addExtension. */
public class $SBPAdES$$_fpc_nestedvars$83
{
  public TElPDFAdvancedPublicKeySecurityHandler $self;
  /** The catalog's Extensions dictionary. */
  public TElPDFDictionary Exts;
  public TElPDFDictionary $hiddenExts;
  /** Scratch slot for the entries that addExtension looks up. */
  public TElPDFObject Obj;
  public TElPDFObject $hiddenObj;
}
