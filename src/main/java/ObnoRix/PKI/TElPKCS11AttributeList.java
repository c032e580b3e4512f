/*
 * Keeps an ordered list of PKCS#11 attributes as two parallel lists, with type codes in
 * FAttributes and byte values in FValues at the same index, and every add, insert, remove and
 * resize changes both together. The add and insert overloads encode booleans and integers as
 * little-endian byte arrays and store clones of the data. serialize writes the list into a native
 * buffer as a CK_ATTRIBUTE array followed by the aligned value bytes. toString prints one
 * name=value line per entry. The constructor creates both lists, and Destroy frees them.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI$CK_ATTRIBUTE;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.JNI$Structure;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11AttributeList extends TObject  {
	
	/**
	 * Attribute type codes, boxed as Integer; its length must always equal that of FValues,
	 * because getCount reads only this list.
	 */
	protected ArrayList FAttributes;
	/**
	 * Value bytes for the attribute at the same index in FAttributes.
	 */
	protected TElByteArrayList FValues;
	
	// public:
	
	public final long getAttribute(int Index) {    
		long result = 0L;
		// The code is stored as a 32-bit int, so the value read back is that int sign-extended to
		// long.
		result = (Integer)(FAttributes.getItem(Index));
		return result;
	}
	
	public final void setAttribute(int Index, long Value) {
		// Only the low 32 bits of Value are kept.
		FAttributes.setItem(Index, (int)Value);
	}
	
	public final byte[] getValue(int Index) {
		byte[] result = new byte[0];
		result = FValues.getItem(Index);
		return result;
	}
	
	public final void setValue(int Index, byte[] Value) {
		FValues.setItem(Index, Value);
	}
	
	public final int getCount() {
		int unused_result = 0;
		int result;
		// This is valid for both lists only because every mutator keeps their lengths equal.
		result = FAttributes.getCount();
		return result;
	}
	
	public final void setCount(int Value) {
		// Shrinking trims the last entries of both lists; for example, going from 3 to 1 removes
		// index 2 and then index 1.
		while(FValues.getCount() > Value) {
			FValues.delete(FValues.getCount() - 1);
			FAttributes.removeAt(FAttributes.getCount() - 1);
		}
	
		while(FValues.getCount() < Value) {
			// Growing appends placeholder entries with type -1 and an empty value, the same as
			// add().
			FAttributes.add(Integer.valueOf(-1));
			FValues.add(SBUtils.emptyArray());
		}
	}
	
	@Override
	public void Destroy() {
		// freeAndNil takes a one-element array so it can null the slot, and the result is written
		// back to the field; the lists are freed before super.Destroy runs.
		Object[] temp = new Object[1];
		temp[0] = FAttributes;
		SBUtils.freeAndNil(temp);
		FAttributes = (ArrayList)(temp[0]);
	
		temp[0] = FValues;
		SBUtils.freeAndNil(temp);
		FValues = (TElByteArrayList)(temp[0]);
	
			super.Destroy();
	}
	
	public final void assign(TElPKCS11AttributeList Source) {
		int I = 0;
		int J = 0;
	
		// Clearing first makes assign replace the contents rather than append to them; if Source
		// is this list, it ends up empty, because the loop then sees a count of 0.
		clear();
	
		for (I = 0; I <= Source.getCount() - 1; I++) {
			J = add();
			setAttribute(J, Source.getAttribute(I));
			setValue(J, SBUtils.cloneArray(Source.getValue(I)));
		}
	}
	
	public final int add() {
		int result;
	
		result = 0;
	
		// A placeholder type of -1 goes in first, and the index returned by FValues.add is used as
		// the entry's position.
		FAttributes.add(Integer.valueOf(-1));
		result = FValues.add(SBUtils.emptyArray());
	
		return result;
	}
	
	public final int add(long Attribute, byte[] Value) {
		int result;
	
		result = 0;
	
		result = add();
		setAttribute(result, Attribute);
		// cloneArray(Value) is stored rather than the caller's array itself.
		setValue(result, SBUtils.cloneArray(Value));
	
		return result;
	}
	
	public final int add(long Attribute, long Value) {
		int result;
	
		byte[] V = new byte[0];
	
		result = 0;
	
		// PlatformLISize selects a 4- or 8-byte little-endian encoding; for example, 0x1234
		// becomes 34 12 00 00 on a 4-byte platform, and any bits above 32 are dropped there.
		if (SBPKCS11Base.PlatformLISize == 4) {
			V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[4], false, true);
	
			V[0] = (byte)(((Value         & 0xff) & 0xFF));
			V[1] = (byte)(((Value >>> 8  & 0xff) & 0xFF)); 
			V[2] = (byte)(((Value >>> 16 & 0xff) & 0xFF)); 
			V[3] = (byte)(((Value >>> 24 & 0xff) & 0xFF)); 
		}
		else {
			V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[8], false, true);
	
			V[0] = (byte)(((Value         & 0xff) & 0xFF));
			V[1] = (byte)(((Value >>> 8  & 0xff) & 0xFF)); 
			V[2] = (byte)(((Value >>> 16 & 0xff) & 0xFF)); 
			V[3] = (byte)(((Value >>> 24 & 0xff) & 0xFF)); 
			V[4] = (byte)(((Value >>> 32 & 0xff) & 0xFF)); 
			V[5] = (byte)(((Value >>> 40 & 0xff) & 0xFF)); 
			V[6] = (byte)(((Value >>> 48 & 0xff) & 0xFF)); 
			V[7] = (byte)(((Value >>> 56 & 0xff) & 0xFF)); 
		}
	
		// add(Attribute, V) stores a clone, so the local V is released afterwards.
		result = add(Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	
		return result;
	}
	
	public final int add(long Attribute, boolean Value) {
		int result;
	
		byte[] V = new byte[0];
	
		result = 0;
		V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[1], false, true);
		// A boolean is stored as a single byte, 0 for false and 1 for true.
		if (Value == false) {
			V[0] = 0;
		}
		else {
			V[0] = 1;
		}
	
		result = add(Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	
		return result;
	}
	
	public final int addByte(long Attribute, byte Value) {
		int result;
	
		byte[] V = new byte[0];
	
		result = 0;
		V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[1], false, true);
		V[0] = (byte)Value;
	
		result = add(Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	
		return result;
	}
	
	public final int addWord(long Attribute, short Value) {
		int result;
	
		byte[] V = new byte[0];
	
		result = 0;
		V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[2], false, true);
	
		// The value is little-endian; for example, 0x0102 gives 02 01. The mask keeps only the
		// wanted byte even after sign extension of the short.
		V[0] = (byte)((Value & 0xff) & 0xFF); 
		V[1] = (byte)(((Value >>> 8) & 0xff) & 0xFF); 
	
		result = add(Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	
		return result;
	}
	
	public final int addThreeByteInteger(long Attribute, long Value) {
		int result;
	
		byte[] V = new byte[0];
	
		result = 0;
		V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[3], false, true);
	
		// The value is kept in three little-endian bytes; for example, 0x010203 gives 03 02 01,
		// and bits above 24 are dropped.
		V[0] = (byte)((Value & 0xff) & 0xFF);
		V[1] = (byte)(((Value >>> 8  & 0xff) & 0xFF));
		V[2] = (byte)(((Value >>> 16 & 0xff) & 0xFF));
	
		result = add(Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	
		return result;
	}
	
	// Stores the value in the fewest bytes that hold it
	public final int addIntegerOptEnc(long Attribute, long Value) {
		int result;
	
		result = 0;
	
		// The branches test 256, 65536 and 16777216 in turn; for example, 300 goes to addWord as
		// 2C 01. A negative Value also satisfies this test and keeps only its low byte.
		if (Value < 256) {
			result = addByte(Attribute, (byte)(Value & 0xff));
		}
		else if ((Value >= 256) && (Value < 65536)) {
			result = addWord(Attribute, (short)(Value & 0xffff));
		}
		else if ((Value >= 65536) && (Value < 16777216)) {
			result = addThreeByteInteger(Attribute, Value);
		}
		else {
			// Values of 16777216 and up use the platform-sized encoding of add(long, long).
			result = add(Attribute, Value);
		}
	
		return result;
	}
	
	public final void insert(int Index) {
		// Both lists shift the entries at and after Index up by one, so their indices stay paired.
		FAttributes.insert(Index, -1);
		FValues.insert(Index, SBUtils.emptyArray());
	}
	
	public final void insert(int Index, long Attribute, byte[] Value) {
		insert(Index);
		FAttributes.setItem(Index, (int)Attribute);
		FValues.setItem(Index, SBUtils.cloneArray(Value));
	}
	
	public final void insert(int Index, long Attribute, long Value) {
		byte[] V = new byte[0];
	
		if (SBPKCS11Base.PlatformLISize == 4) {
			V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[4], false, true);
	
			V[0] = (byte)(((Value         & 0xff) & 0xFF));
			V[1] = (byte)(((Value >>> 8  & 0xff) & 0xFF)); 
			V[2] = (byte)(((Value >>> 16 & 0xff) & 0xFF)); 
			V[3] = (byte)(((Value >>> 24 & 0xff) & 0xFF)); 
		}
		else {
			V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[8], false, true);
	
			V[0] = (byte)(((Value         & 0xff) & 0xFF));
			V[1] = (byte)(((Value >>> 8  & 0xff) & 0xFF)); 
			V[2] = (byte)(((Value >>> 16 & 0xff) & 0xFF)); 
			V[3] = (byte)(((Value >>> 24 & 0xff) & 0xFF)); 
			V[4] = (byte)(((Value >>> 32 & 0xff) & 0xFF)); 
			V[5] = (byte)(((Value >>> 40 & 0xff) & 0xFF)); 
			V[6] = (byte)(((Value >>> 48 & 0xff) & 0xFF)); 
			V[7] = (byte)(((Value >>> 56 & 0xff) & 0xFF)); 
		}
	
		insert(Index, Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	}
	
	public final void insert(int Index, long Attribute, boolean Value) {
		byte[] V = new byte[0];
	
		V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[1], false, true);
		if (Value == false) {
			V[0] = 0;
		}
		else {
			V[0] = 1;
		}
	
		insert(Index, Attribute, V);
	
		byte[][] temp = new byte[1][];
		system.fpc_initialize_array_dynarr(temp, 0);
		temp[0] = V;
		SBUtils.releaseArray(temp);
		V = temp[0];
	}
	
		public final void remove(int Index) {
		// The same index is removed from both lists to keep them aligned.
		FValues.delete(Index);
		FAttributes.removeAt(Index);
	}
	
	public final void clear() {
		FAttributes.clear();
		FValues.clear();
	}
	
	// Writes the CK_ATTRIBUTE array followed by the attribute values into Buffer.
	// With Size[0] == 0 only the estimated size is returned in Size[0].
	public final void serialize(JNI$Pointer Buffer, int[] Size) {
		try {
		byte[] V = new byte[0];
		byte[] Attr = new byte[0];
	
		int I = 0;
		int DataSize = 0;
		int AttrSize = 0;
	
		JNI$CK_ATTRIBUTE Attribute = null;
		JNI$Pointer Ptr = null;
		JNI$Pointer DataPtr = null;
	
		V = SBUtils.emptyArray();
			
			try {
			Attribute = new JNI$CK_ATTRIBUTE();
	
			// The native size of one CK_ATTRIBUTE structure is used both for the header array and
			// for the size estimate.
			AttrSize = ((JNI$Structure)Attribute).getSize();
	
			DataSize = 0;
			// The estimate is one structure plus the value length per entry, plus 8 bytes per
			// entry to cover alignment padding. For example, with AttrSize 12 and values of 4 and
			// 1 bytes, it is 12+4+12+1+16 = 45.
			for (I = 0; I <= getCount() - 1; I++) {
				DataSize += AttrSize;
				V = getValue(I);
				DataSize += (V != null) ? (V.length) : (0);
			}
			DataSize += getCount() << 3;
	
			// A nonzero Size[0] is the caller's buffer capacity and must cover the estimate; a
			// zero means only the size is wanted.
			if ((Size[0] != 0) && ((int)(Size[0]) < (int)(DataSize))) {
				throw new Exception("Buffer is too small");
			}
	
			if (Size[0] != 0) {
	
				int Offset = 0;
				int DataOffset = 0;
				Ptr = Buffer;
				// The value bytes start right after the header array, at Buffer plus AttrSize
				// times count.
				DataPtr = JNI$Pointer.getInstance(Ptr.getValue() + (long)(AttrSize * getCount()));
				for (I = 0; I <= getCount() - 1; I++) {
					V = getValue(I);
					DataSize = (V != null) ? (V.length) : (0);
	
					// align each value to the platform word size
					long Remainder = (long)((((int)(DataOffset + DataPtr.getValue()) & 0xffffffffL) % (long)SBPKCS11Base.PlatformLISize));
	
					long Addition = (long)(SBPKCS11Base.PlatformLISize - Remainder);
	
					if ((Addition > 0) && (Addition < (long)SBPKCS11Base.PlatformLISize)) {
						DataOffset += (int)Addition;
					}
	
					Attribute = new JNI$CK_ATTRIBUTE();
					Attribute._type = getAttribute(I);
					// pValue holds the absolute address of the value inside this same buffer, so
					// the structures only point correctly while the buffer stays at that address.
					Attribute.pValue = DataOffset + DataPtr.getValue();
					Attribute.ulValueLen = DataSize;
	
					Attr = ((JNI$Structure)Attribute).serialize();
	
					// Each header is copied at Offset, which advances by AttrSize; the value goes
					// at DataOffset in the data region.
					JNI$Pointer.copy(Attr, 0, Ptr, Offset, (Attr != null) ? (Attr.length) : (0));
					JNI$Pointer.copy(V, 0, DataPtr, DataOffset, DataSize);
	
					Offset += AttrSize;
					DataOffset += DataSize;
				}
	
				// Size[0] is set to the bytes actually used, from Buffer to the end of the last
				// value, which can be less than the estimate.
				Size[0] =  (int)(DataOffset + DataPtr.getValue() - Buffer.getValue());
	
			}
			else {
				// In the query path, the returned estimate is what the caller should allocate.
				Size[0] = DataSize;
			}
			} finally {
					// Attr is released whether the loop finishes or the exception is thrown.
					byte[][] temp = new byte[1][];
				system.fpc_initialize_array_dynarr(temp, 0);
				temp[0] = Attr;
				SBUtils.releaseArray(temp, 0);
				Attr = temp[0];
			}
		} catch (Throwable e) {
			// The "Buffer is too small" Exception and any other throwable reach the caller
			// unwrapped, even though serialize declares no checked exceptions.
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public String toString() { 
		$SBPKCS11Base$$_fpc_nestedvars$164 nestedVars = new $SBPKCS11Base$$_fpc_nestedvars$164();
		String result = "";
	
		byte[] V = new byte[0];
	
		int I = 0;
	
		result = "";
	
		// Each entry adds a line of the form NAME=value followed by CRLF, with the bytes rendered
		// by binaryToString.
		for (I = 0; I <= getCount() - 1; I++) {
			V = getValue(I);
			{
			String[] temp = new String[1];
			system.fpc_initialize_array_unicodestring(temp, 0);
			temp[0] = (String)result;
			String[] temp2 = new String[5];
			system.fpc_initialize_array_unicodestring(temp2, 0);
			temp2[0] = result;
			temp2[1] = getAttributeNameByID(nestedVars, getAttribute(I));
			temp2[2] = "=";
			temp2[3] = SBUtils.binaryToString(V);
			temp2[4] = "\r\n";
			system.fpc_unicodestr_concat_multi(temp, temp2);
			result = temp[0];
			}
		}
	
		return result;
	}
	
	public final static String getAttributeNameByID($SBPKCS11Base$$_fpc_nestedvars$164 parentFrame, long ID) { 
		String result = "";
	
		// IDs that are negative or do not fit in an int get "UNKNOWN" before the switch.
		if (ID < 0 || ID > Integer.MAX_VALUE) {
			result = "UNKNOWN";
			return result;
		}
	
		// Known PKCS#11 CKA codes map to their names; any other code falls through to "UNKNOWN".
		switch ((int)ID) {
			case 0: result = "CKA_CLASS"; return result;
			case 1: result = "CKA_TOKEN"; return result;
			case 2: result = "CKA_PRIVATE"; return result;
			case 3: result = "CKA_LABEL"; return result;
			case 16: result = "CKA_APPLICATION"; return result;
			case 17: result = "CKA_VALUE"; return result;
			case 18: result = "CKA_OBJECT_ID"; return result;
			case 128: result = "CKA_CERTIFICATE_TYPE"; return result;
			case 129: result = "CKA_ISSUER"; return result;
			case 130: result = "CKA_SERIAL_NUMBER"; return result;
			case 131: result = "CKA_AC_ISSUER"; return result;
			case 132: result = "CKA_OWNER"; return result;
			case 133: result = "CKA_ATTR_TYPES"; return result;
			case 134: result = "CKA_TRUSTED"; return result;
			case 135: result = "CKA_CERTIFICATE_CATEGORY"; return result;
			case 137: result = "CKA_URL"; return result;
			case 138: result = "CKA_HASH_OF_SUBJECT_PUBLIC_KEY"; return result;
			case 139: result = "CKA_HASH_OF_ISSUER_PUBLIC_KEY"; return result;
			case 144: result = "CKA_CHECK_VALUE"; return result;
			case 256: result = "CKA_KEY_TYPE"; return result;
			case 257: result = "CKA_SUBJECT"; return result;
			case 258: result = "CKA_ID"; return result;
			case 259: result = "CKA_SENSITIVE"; return result;
			case 260: result = "CKA_ENCRYPT"; return result;
			case 261: result = "CKA_DECRYPT"; return result;
			case 262: result = "CKA_WRAP"; return result;
			case 263: result = "CKA_UNWRAP"; return result;
			case 264: result = "CKA_SIGN"; return result;
			case 265: result = "CKA_SIGN_RECOVER"; return result;
			case 266: result = "CKA_VERIFY"; return result;
			case 267: result = "CKA_VERIFY_RECOVER"; return result;
			case 268: result = "CKA_DERIVE"; return result;
			case 272: result = "CKA_START_DATE"; return result;
			case 273: result = "CKA_END_DATE"; return result;
			case 288: result = "CKA_MODULUS"; return result;
			case 289: result = "CKA_MODULUS_BITS"; return result;
			case 290: result = "CKA_PUBLIC_EXPONENT"; return result;
			case 291: result = "CKA_PRIVATE_EXPONENT"; return result;
			case 292: result = "CKA_PRIME_1"; return result;
			case 293: result = "CKA_PRIME_2"; return result;
			case 294: result = "CKA_EXPONENT_1"; return result;
			case 295: result = "CKA_EXPONENT_2"; return result;
			case 296: result = "CKA_COEFFICIENT"; return result;
			case 304: result = "CKA_PRIME"; return result;
			case 305: result = "CKA_SUBPRIME"; return result;
			case 306: result = "CKA_BASE"; return result;
			case 307: result = "CKA_PRIME_BITS"; return result;
			case 308: result = "CKA_SUBPRIME_BITS"; return result;
			case 353: result = "CKA_VALUE_LEN"; return result;
			case 354: result = "CKA_EXTRACTABLE"; return result;
			case 355: result = "CKA_LOCAL"; return result;
			case 356: result = "CKA_NEVER_EXTRACTABLE"; return result;
			case 357: result = "CKA_ALWAYS_SENSITIVE"; return result;
			case 368: result = "CKA_MODIFIABLE"; return result;
			case 514: result = "CKA_ALWAYS_AUTHENTICATE"; return result;
			case 528: result = "CKA_WRAP_WITH_TRUSTED"; return result;
		}
	
		result = "UNKNOWN";
	
		return result;
	}
	
		public TElPKCS11AttributeList() {
		// Both lists start empty, so getCount is 0 until add, insert or setCount runs.
		FAttributes = new ArrayList();
		FValues = new TElByteArrayList();
	}
	
	public static void fpc_init_typed_consts_helper() {

	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast does nothing at run time, so the original throwable is
		// thrown; the RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

	static {
		fpc_init_typed_consts_helper();
	}

}
