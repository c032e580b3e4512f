/*
 * Fixed-size array of boolean flags whose size setSize can change. getBits and setBits throw a
 * checked Exception for any index outside 0 to size-1, for example index 3 when the size is 3.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBits extends TObject
{
	boolean[] FValues = new boolean[0];
	public final boolean getBits(int Index)
	{
		boolean result = false;
		if (Index >= 0 && (FValues != null ? FValues.length : 0) > Index)
			result = FValues[Index];
		else
			throw rethrow$(new Exception("Index out of range"));
		return result;
	}

	public final void setBits(int Index, boolean Value)
	{
		if (Index >= 0 && (FValues != null ? FValues.length : 0) > Index)
			FValues[Index] = Value;
		else
			throw rethrow$(new Exception("Index out of range"));
	}

	public final int getSize()
	{
		int result = 0;
		result = (FValues != null ? FValues.length : 0);
		return result;
	}

	public final void setSize(int Value)
	{
		// A negative Value fails in new boolean[Value] with NegativeArraySizeException before any
		// resize takes place.
		FValues = (boolean[])system.fpc_setlength_dynarr_generic(FValues, new boolean[Value], false, true);
	}

	public void Destroy() {
		super.Destroy();
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
