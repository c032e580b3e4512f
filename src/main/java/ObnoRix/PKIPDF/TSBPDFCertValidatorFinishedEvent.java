package ObnoRix.PKIPDF;

import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidator;
import ObnoRix.Base.TSBCertificateValidity;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Fired after Cert's chain was validated, with the validity and reason found. */
public final class TSBPDFCertValidatorFinishedEvent extends FpcBaseProcVarType
{
  public TSBPDFCertValidatorFinishedEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBPDFCertValidatorFinishedEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBPDFCertValidatorFinishedEvent()
  {
  }

  public final void invoke(TObject Sender, TElX509CertificateValidator CertValidator, TElX509Certificate Cert, TSBCertificateValidity Validity, int Reason)
  {
    invokeObjectFunc(new Object[] { Sender, CertValidator, Cert, Validity, Reason });
  }
}
