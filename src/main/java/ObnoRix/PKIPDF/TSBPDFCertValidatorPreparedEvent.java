package ObnoRix.PKIPDF;

import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidator;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Fired once the handler has set up the validator for Cert; the handler may return another validator to use instead. */
public final class TSBPDFCertValidatorPreparedEvent extends FpcBaseProcVarType
{
  public TSBPDFCertValidatorPreparedEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBPDFCertValidatorPreparedEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBPDFCertValidatorPreparedEvent()
  {
  }

  public final TElX509CertificateValidator invoke(TObject Sender, TElX509CertificateValidator CertValidator, TElX509Certificate Cert)
  {
    return (TElX509CertificateValidator) invokeObjectFunc(new Object[] { Sender, CertValidator, Cert });
  }
}
