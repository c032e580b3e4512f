/*
 * Holds an identifier value and its assigner as raw byte arrays; the setters store them through
 * SBUtils.cloneArray and the getters return them as stored.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPermanentIdentifier extends TObject {
protected byte[] FPermanentIdentifier/* of byte */;
protected byte[] FAssigner/* of byte */;
public final void setPermanentIdentifier(byte[] V) {
FPermanentIdentifier = SBUtils.cloneArray(V);
}
public final void setAssigner(byte[] V) {
FAssigner = SBUtils.cloneArray(V);
}
public byte[] getPermanentIdentifier() {
byte[] result = new byte[0];
result = FPermanentIdentifier;
return result;
}
public byte[] getAssigner() {
byte[] result = new byte[0];
result = FAssigner;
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
