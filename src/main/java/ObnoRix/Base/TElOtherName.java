/*
 * Setters store SBUtils.cloneArray of the argument. Getters return the stored field itself, so
 * callers can modify it, and they return null before any setter has run.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElOtherName extends TObject {
	byte[] FOID;

	byte[] FValue;

	public final void setOID(byte[] V) {
		FOID = SBUtils.cloneArray(V);
	}

	public final void setValue(byte[] V) {
		FValue = SBUtils.cloneArray(V);
	}

	public byte[] getOID() {
		byte[] result = new byte[0];
		result = FOID;
		return result;
	}

	public byte[] getValue() {
		byte[] result = new byte[0];
		result = FValue;
		return result;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}
}
