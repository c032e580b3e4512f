/*
 * Holds one TElDictionary slot: the stored hash, the index of the next slot in its bucket chain or
 * free list, the value, and the key in both string and byte form. Destroy passes both key fields
 * through SBUtils release routines before the inherited Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDictionaryEntry extends TObject
{
	int FHashCode;
	/**
	 * Index of the following slot in the same chain, or -1 at its end.
	 */
	int FNext;
	Object FValue;
	String FStrKey;
	byte[] FByteKey;

	@Override
	public void Destroy()
	{
		byte[][] byteKeyRef = new byte[1][];
		system.fpc_initialize_array_dynarr(byteKeyRef, 0);
		byteKeyRef[0] = this.FByteKey;
		SBUtils.releaseArray(byteKeyRef);
		this.FByteKey = byteKeyRef[0];
		String[] strKeyRef = new String[1];
		system.fpc_initialize_array_unicodestring(strKeyRef, 0);
		strKeyRef[0] = this.FStrKey;
		SBUtils.releaseString(strKeyRef);
		this.FStrKey = strKeyRef[0];
		super.Destroy();
	}

	public int getHashCode()
	{
		int result = 0;
		result = this.FHashCode;
		return result;
	}

	public void setHashCode(int value)
	{
		this.FHashCode = value;
	}

	public int getNext()
	{
		int result = 0;
		result = this.FNext;
		return result;
	}

	public void setNext(int value)
	{
		this.FNext = value;
	}

	public Object getValue()
	{
		Object result = null;
		result = this.FValue;
		return result;
	}

	public void setValue(Object value)
	{
		this.FValue = value;
	}

	public String getStrKey()
	{
		String result = "";
		result = this.FStrKey;
		return result;
	}

	public void setStrKey(String value)
	{
		this.FStrKey = value;
	}

	public byte[] getByteKey()
	{
		byte[] result = new byte[0];
		result = this.FByteKey;
		return result;
	}

	public void setByteKey(byte[] value)
	{
		this.FByteKey = value;
	}

}
