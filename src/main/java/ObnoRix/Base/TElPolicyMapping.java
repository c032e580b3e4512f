/*
 * Holds one policy mapping pair, the issuer-domain and subject-domain policy identifiers, as raw
 * byte arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPolicyMapping extends TObject {
protected byte[] FIssuerDomainPolicy/* of byte */;
protected byte[] FSubjectDomainPolicy/* of byte */;
public final void setIssuerDomainPolicy(byte[] V) {
FIssuerDomainPolicy = SBUtils.cloneArray(V);
}
public final void setSubjectDomainPolicy(byte[] V) {
FSubjectDomainPolicy = SBUtils.cloneArray(V);
}
@Override
public void Destroy() {
// Both fields go to releaseArrays through single-element arrays so it can replace them, and the
// results are written back before the base destructor runs.
byte[][] IssuerRef = new byte[][] {FIssuerDomainPolicy};
byte[][] SubjectRef = new byte[][] {FSubjectDomainPolicy};
SBUtils.releaseArrays(IssuerRef, SubjectRef);
FIssuerDomainPolicy = IssuerRef[0];
FSubjectDomainPolicy = SubjectRef[0];
super.Destroy();
}
public byte[] getIssuerDomainPolicy() {
byte[] result = new byte[0];
result = FIssuerDomainPolicy;
return result;
}
public byte[] getSubjectDomainPolicy() {
byte[] result = new byte[0];
result = FSubjectDomainPolicy;
return result;
}
static
{
	fpc_init_typed_consts_helper();
}
static
public void fpc_init_typed_consts_helper()
{
}

}
