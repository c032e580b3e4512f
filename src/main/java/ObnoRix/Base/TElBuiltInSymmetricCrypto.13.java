package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject {

	// Virtual class methods are dispatched by looking up the "__fpcvirtualclassmethod__" implementation on the given class.
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
		// Class.class comes first in the argument types because the looked-up implementation takes
		// the class itself as its first parameter, as the create__fpcvirtualclassmethod__ methods
		// do. The type list must match that signature exactly for the lookup to find it.
		__fpc_virtualclassmethod_pv_t219 proc = new __fpc_virtualclassmethod_pv_t219(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, int.class});
		boolean result = proc.invoke(AlgID);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
		__fpc_virtualclassmethod_pv_t227 proc = new __fpc_virtualclassmethod_pv_t227(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, int.class});
		boolean result = proc.invoke(AlgID, MacAlgID);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException {
		// "[B" is the JVM name of byte[]. Class.forName is why this overload declares
		// ClassNotFoundException.
		__fpc_virtualclassmethod_pv_t235 proc = new __fpc_virtualclassmethod_pv_t235(c, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B")});
		boolean result = proc.invoke(AlgOID);
		return result;
	}

	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
		__fpc_virtualclassmethod_pv_t243 proc = new __fpc_virtualclassmethod_pv_t243(c, "streamCipher__fpcvirtualclassmethod__", new Class[] {Class.class});
		boolean result = proc.invoke();
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
		try {
			// "[I" is the JVM name of int[], matching the KeyLen and BlockLen holders.
			__fpc_virtualclassmethod_pv_t251 proc = new __fpc_virtualclassmethod_pv_t251(c, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, Class.forName("[I"), Class.forName("[I")});
			int[] tmpKeyLen;
			// Each length is passed as a one-element array so the called method can write back a
			// value. Both arrays need at least one element, or the copy throws before any lookup
			// result is used.
			System.arraycopy(KeyLen, 0, tmpKeyLen = new int[1], 0, 1);
			int[] tmpBlockLen;
			System.arraycopy(BlockLen, 0, tmpBlockLen = new int[1], 0, 1);
			proc.invoke(AlgID, tmpKeyLen, tmpBlockLen);
			// Values are copied back only after invoke returns. If invoke throws, the caller's
			// arrays keep their old contents.
			System.arraycopy(tmpKeyLen, 0, KeyLen, 0, 1);
			System.arraycopy(tmpBlockLen, 0, BlockLen, 0, 1);
		} catch (Throwable undeclared$) {
			// This overload declares no checked exceptions, so a ClassNotFoundException from
			// Class.forName or any failure from invoke is passed on unchanged through rethrow$.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Unlike the int overload, this one lets ClassNotFoundException escape as declared.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t259 proc = new __fpc_virtualclassmethod_pv_t259(c, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), Class.forName("[I"), Class.forName("[I")});
		int[] tmpKeyLen;
		System.arraycopy(KeyLen, 0, tmpKeyLen = new int[1], 0, 1);
		int[] tmpBlockLen;
		System.arraycopy(BlockLen, 0, tmpBlockLen = new int[1], 0, 1);
		proc.invoke(OID, tmpKeyLen, tmpBlockLen);
		System.arraycopy(tmpKeyLen, 0, KeyLen, 0, 1);
		System.arraycopy(tmpBlockLen, 0, BlockLen, 0, 1);
	}

	/**
	 * This version ignores c and always builds a TElBuiltInSymmetricCrypto. A subclass instance
	 * only results when the lookup on c finds a subclass's own create__fpcvirtualclassmethod__.
	 */
	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(AlgID, Mode);
	}

	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		// The result comes from whichever implementation the lookup on c finds, not necessarily
		// the one declared above.
		__fpc_virtualclassmethod_pv_t269 proc = new __fpc_virtualclassmethod_pv_t269(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(AlgID, Mode);
		return result;
	}

	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(AlgOID, Mode);
	}

	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t279 proc = new __fpc_virtualclassmethod_pv_t279(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(AlgOID, Mode);
		return result;
	}

	public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		return new TElBuiltInSymmetricCrypto(Mode);
	}

	public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		__fpc_virtualclassmethod_pv_t289 proc = new __fpc_virtualclassmethod_pv_t289(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class});
		TElBuiltInSymmetricCrypto result = proc.invoke(Mode);
		return result;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so a checked throwable passes the
		// compiler unwrapped. The cast is erased, so the original object is what gets thrown. The
		// return type only lets callers write "throw rethrow$(...)" to end the path.
		throw (T) thrown;
	}

	/**
	 * Each nested class wraps one lookup signature. Its invoke packs the arguments into an Object
	 * array in the declared parameter order and casts the returned object to the expected type.
	 */
	private static final class __fpc_virtualclassmethod_pv_t219 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t219(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t219(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t219() {
		}

		public final boolean invoke(int AlgID) {
			// The result is unboxed from Boolean, so a null return from the called method throws
			// NullPointerException here.
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgID});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t227 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t227(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t227(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t227() {
		}

		public final boolean invoke(int AlgID, int MacAlgID) {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgID, MacAlgID});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t235 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t235(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t235(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t235() {
		}

		public final boolean invoke(byte[] AlgOID) {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {AlgOID});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t243 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t243(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t243(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t243() {
		}

		public final boolean invoke() {
			boolean result = (Boolean) invokeObjectFunc(new Object[] {});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t251 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t251(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t251(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t251() {
		}

		public final void invoke(int AlgID, int[] KeyLen, int[] BlockLen) {
			// The return value is discarded. Results reach the caller only through the KeyLen and
			// BlockLen arrays.
			invokeObjectFunc(new Object[] {AlgID, KeyLen, BlockLen});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t259 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t259(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t259(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t259() {
		}

		public final void invoke(byte[] OID, int[] KeyLen, int[] BlockLen) {
			invokeObjectFunc(new Object[] {OID, KeyLen, BlockLen});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t269 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t269(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t269(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t269() {
		}

		public final TElBuiltInSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {AlgID, Mode});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t279 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t279(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t279(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t279() {
		}

		public final TElBuiltInSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {AlgOID, Mode});
			return result;
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t289 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t289(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public __fpc_virtualclassmethod_pv_t289(TMethod meth) {
			super(meth);
		}

		public __fpc_virtualclassmethod_pv_t289() {
		}

		public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			TElBuiltInSymmetricCrypto result = (TElBuiltInSymmetricCrypto) invokeObjectFunc(new Object[] {Mode});
			return result;
		}
	}
}
