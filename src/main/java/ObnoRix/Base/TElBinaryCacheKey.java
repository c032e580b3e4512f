/*
 * Wraps a byte array as a HashMap key that is compared by content through Arrays.equals and
 * Arrays.hashCode. Two separate arrays with the same bytes therefore find the same entry.
 */
package ObnoRix.Base;

import java.util.Arrays;

import org.freepascal.rtl.TObject;

public class TElBinaryCacheKey extends TObject
{
	byte[] FKey;
	public TElBinaryCacheKey(byte[] Key)
	{
		// Stores the caller's reference, so changing the array later changes this key's hash.
		FKey = Key;
	}

	public void Destroy() {
		FKey = new byte[0];
		super.Destroy();
	}

	public boolean equals(Object other)
	{
		return Arrays.equals(FKey ,((TElBinaryCacheKey) other).FKey);
	}

	public int hashCode()
	{
		return Arrays.hashCode(FKey);
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public TElBinaryCacheKey() {
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
