/*
 * Represents the X.509 policy constraints extension, decoding its DER value into two integers,
 * require-explicit-policy and inhibit-policy-mapping. The OID is fixed, so setOID does nothing.
 */
package ObnoRix.Base;

public class TElPolicyConstraintsExtension extends TElCustomExtension {
protected int FRequireExplicitPolicy;
protected int FInhibitPolicyMapping;
@Override
protected void clear() {
FRequireExplicitPolicy = 0;
FInhibitPolicyMapping = 0;
}
@Override
public byte[] getOID() {
byte[] result = new byte[0];
result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS);
return result;
}
@Override
public void setOID(byte[] Value) {
}
@Override
public void setValue(byte[] Value) {
TElASN1ConstrainedTag Tag = null;
TElASN1ConstrainedTag SeqTag = null;
int CurrIndex = 0;
super.setValue(Value);
Tag = TElASN1ConstrainedTag.createInstance();
try
{
	if (!Tag.loadFromBuffer(Value))
	{
		raiseInvalidExtensionError();
		return;
	}
	// The value must be a single constructed SEQUENCE.
	if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)(48), true)))
	{
		raiseInvalidExtensionError();
		return;
	}
	SeqTag = (TElASN1ConstrainedTag)(Tag.getField(0));
	CurrIndex = 0;
	// Both fields are optional but ordered: context tag [0] (128) is tried first, and [1] (129) is
	// tried at the index that follows. For a sequence holding only [1], CurrIndex stays 0 and the
	// second check matches element 0.
	if (SeqTag.getCount() > CurrIndex)
	if (SeqTag.getField(CurrIndex).checkType((byte)(128), false))
	{
		// CurrIndex advances only when [0] was read, so [1] is looked for at the right position.
		FRequireExplicitPolicy = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(SeqTag.getField(CurrIndex)));
		CurrIndex++;
	}
	if (SeqTag.getCount() > CurrIndex)
	if (SeqTag.getField(CurrIndex).checkType((byte)(129), false))
	{
		FInhibitPolicyMapping = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(SeqTag.getField(CurrIndex)));
	}
}
finally
{
	Object[] os = new Object[] {Tag};
	SBUtils.freeAndNil(os);
	Tag = (TElASN1ConstrainedTag)(os[0]);
}
}
public int getRequireExplicitPolicy() {
int result = 0;
result = FRequireExplicitPolicy;
return result;
}
public void setRequireExplicitPolicy(int __fpc_newval__) {
FRequireExplicitPolicy = __fpc_newval__;
}
public int getInhibitPolicyMapping() {
int result = 0;
result = FInhibitPolicyMapping;
return result;
}
public void setInhibitPolicyMapping(int __fpc_newval__) {
FInhibitPolicyMapping = __fpc_newval__;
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
