/*
 * Represents the X.509 policy mappings extension as an owned list of TElPolicyMapping objects.
 * setValue decodes a SEQUENCE of two-OID SEQUENCEs and appends one mapping per pair. clear,
 * setCount, remove and Destroy free the mappings they drop.
 */
package ObnoRix.Base;

public class TElPolicyMappingsExtension extends TElCustomExtension {
protected ObnoRix.Base.ArrayList FList /*<TElPolicyMapping>*/  = new ArrayList();
/**
 * Frees and removes entries from the end until the list is empty.
 */
protected final void clearList() {
TElPolicyMapping P = null;
while (FList.getCount() > 0)
{
	P = (TElPolicyMapping)(FList.getItem(FList.getCount() - 1));
	Object[] os = new Object[] {P};
	SBUtils.freeAndNil(os);
	P = (TElPolicyMapping)(os[0]);
	FList.removeAt(FList.getCount() - 1);
}
}
@Override
protected void clear() {
clearList();
}
public final int getCount() {
int result = 0;
result = FList.getCount();
return result;
}
/**
 * Grows by appending new empty mappings or shrinks by freeing from the end; for a count of 3 and a
 * Value of 1, indexes 2 and then 1 are removed.
 */
public final void setCount(int Value) {
TElPolicyMapping P = null;
if (FList.getCount() <= Value)
{
	while (FList.getCount() < Value)
	{
		FList.add_2(new TElPolicyMapping());
	}
}
else
{
	while (FList.getCount() > Value)
	{
		P = (TElPolicyMapping)(FList.getItem(FList.getCount() - 1));
		FList.removeAt(FList.getCount() - 1);
		Object[] os = new Object[] {P};
		SBUtils.freeAndNil(os);
		P = (TElPolicyMapping)(os[0]);
	}
}
}
@Override
public byte[] getOID() {
byte[] result = new byte[0];
result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS);
return result;
}
@Override
public void setOID(byte[] Value) {
}
@Override
public void setValue(byte[] Value) {
TElASN1ConstrainedTag Tag = null;
TElASN1ConstrainedTag SeqTag = null;
int I = 0;
int OldCount = 0;
super.setValue(Value);
Tag = TElASN1ConstrainedTag.createInstance();
try
{
	if (!Tag.loadFromBuffer(Value))
	{
		raiseInvalidExtensionError();
		return;
	}
	if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)(48), true)))
	{
		raiseInvalidExtensionError();
		return;
	}
	// stop is the last element index; an empty SEQUENCE gives -1 and skips the loop, and the I--
	// before the do-while lets the first I++ start at 0.
	int stop = ((TElASN1ConstrainedTag)(Tag.getField(0))).getCount() - 1;
	I = 0;
	if (stop >= I)
	{
		I--;
		do
		{
			I++;
			if (!((TElASN1ConstrainedTag)(Tag.getField(0))).getField(I).checkType((byte)(48), true))
			{
				raiseInvalidExtensionError();
				continue;
			}
			SeqTag = (TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(Tag.getField(0))).getField(I));
			// Each entry must hold exactly two OBJECT IDENTIFIERs (tag 6), the issuer-domain
			// policy first and then the subject-domain policy.
			if ((SeqTag.getCount() != 2) || (!SeqTag.getField(0).checkType((byte)(6), false)) || (!SeqTag.getField(1).checkType((byte)(6), false)))
			{
				raiseInvalidExtensionError();
				continue;
			}
			// Entries are appended after any mappings already in the list.
			OldCount = getCount();
			setCount(OldCount + 1);
			getPolicy(OldCount).setIssuerDomainPolicy(((TElASN1SimpleTag)(SeqTag.getField(0))).getContent());
			getPolicy(OldCount).setSubjectDomainPolicy(((TElASN1SimpleTag)(SeqTag.getField(1))).getContent());
		}
		while (stop > I);
	}
}
finally
{
	Object[] os = new Object[] {Tag};
	SBUtils.freeAndNil(os);
	Tag = (TElASN1ConstrainedTag)(os[0]);
}
}
public final TElPolicyMapping getPolicy(int Index) {
TElPolicyMapping result = null;
result = (TElPolicyMapping)(FList.getItem(Index));
return result;
}
@Override
public void Destroy() {
// Mappings are freed before the list that holds them.
clearList();
Object[] os = new Object[] {FList};
SBUtils.freeAndNil(os);
FList = (ObnoRix.Base.ArrayList)(os[0]);
super.Destroy();
}
/**
 * Frees the mapping and removes its slot, so later items move down by one index.
 */
public final void remove(int Index) {
TElPolicyMapping P = null;
P = (TElPolicyMapping)(FList.getItem(Index));
Object[] os = new Object[] {P};
SBUtils.freeAndNil(os);
P = (TElPolicyMapping)(os[0]);
FList.removeAt(Index);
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
