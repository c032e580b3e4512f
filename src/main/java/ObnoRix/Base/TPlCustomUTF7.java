/*
 * Converts code points up to 0xFFFF to UTF-7 style bytes and back. Characters in the subclass's
 * direct set pass through as single bytes; others are packed 16 bits at a time into 6-bit base64
 * groups inside a run opened by fShiftIn and closed by fShiftOut. Encoding and both decoders share
 * fState and the fTail/fTailBits carry, so an encoded run stays open until writeLineEnd closes it.
 * State ordinal 0 is usDirect, 1 is usBase64 and 2 is usShift.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Custom UTF-7
 */
public abstract class TPlCustomUTF7 extends TPlCharset {

	protected byte fShiftIn;
	/**
	 * When it directly follows fShiftIn, the pair stands for fShiftIn itself.
	 */
	protected byte fShiftOut;
	TPlUTF7State fState;
	/**
	 * Carried bits between calls; only the low fTailBits bits are ever read.
	 */
	int fTail;
	int fTailBits;

	/**
	 * Only asked for code points up to 0x7E.
	 */
	protected abstract boolean isInDirectSet(int Char);

	/**
	 * Negative for bytes outside the base64 set, which the decoders take as the end of a run.
	 */
	protected abstract int getBase64(byte InChar);

	protected abstract byte getBase64Char(int Index);

	/**
	 * Closes an open run and returns the bytes written. Pending bits are zero-padded to one group:
	 * with fTailBits 4 and tail 1011, a shift of 2 gives 101100, value 44.
	 */
	public int writeLineEnd() {
		int result = 0;
		result = 0;
		if (fState.fpcOrdinal() == 1) {
			if (fTailBits > 0) {
				result = 1;
				IPlConvBuffer buffer = getBuffer();
				TPlCustomUTF7 self = this;
				int i =  6 - fTailBits;
				buffer.putByte((byte) ((getBase64Char(fTail << i & 0x3F) & 0xFF)));
				fTailBits = 0;
			}

			// The terminator is written even when no bits were pending.
			getBuffer().putByte((byte) 0x2D);
			result++;
		}

		fState = TPlUTF7State.usDirect;
		return result;
	}

	public TPlCustomUTF7() {
		TPlCustomUTF7 self = this;
		fState = TPlUTF7State.usDirect;
	}

	public TPlCustomUTF7(boolean NoInit) {
		super(NoInit);
		TPlCustomUTF7 self = this;
		fState = TPlUTF7State.usDirect;
	}

	public TPlCustomUTF7(int Shift) {
		super(Shift);
		TPlCustomUTF7 self = this;
		fState = TPlUTF7State.usDirect;
	}

	/**
	 * Returns bytes written, or -1 above 0xFFFF; the unsigned compare also rejects negative ints.
	 */
	public int convertFromUCS(int Char) {
		int result = 0;
		int Bits = 0;
		boolean DirectChar = false;
		// only code points up to 0xFFFF can be encoded
		if (Integer.compareUnsigned(Char, 0xFFFF) <= 0) {
			result = 0;
			// nothing above the printable ASCII range is written directly
			if (Integer.compareUnsigned(Char, 0x7E) > 0) {
				DirectChar = false;
			} else {
				DirectChar = isInDirectSet(Char);
			}

			// A direct character ends an open run; a non-direct one in direct mode writes fShiftIn
			// and opens a run.
			if (fState.fpcOrdinal() != 0 || DirectChar) {
				if (fState.fpcOrdinal() == 1 && DirectChar) {
					result += writeLineEnd();
					fState = TPlUTF7State.usDirect;
				}
			} else {
				getBuffer().putByte((byte) ((fShiftIn & 0xFF)));
				result++;
				// fShiftIn itself is sent as fShiftIn then fShiftOut, without opening a run.
				if ((fShiftIn & 0xFF) != Char) {
					fState = TPlUTF7State.usBase64;
				} else {
					Char = fShiftOut & 0xFF;
				}
			}

			if (fState.fpcOrdinal() == 1) {
				// Groups start at bit fTailBits+10. From an empty carry: groups at 10 and 4, carry
				// 4; next character: 14, 8, 2, carry 2; then 12, 6, 0, carry 0.
				Char |= fTail << 16;
				Bits = fTailBits + 10;

				while (Bits >= 0) {
					getBuffer().putByte((byte) ((getBase64Char(Char >>> Bits & 0x3F) & 0xFF)));
					result++;
					Bits -= 6;
				}

				Bits += 6;
				fTail = Char;
				fTailBits = Bits;
			} else {
				getBuffer().putByte((byte) ((Char & 0xFF)));
				result++;
			}
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * Returns bytes consumed from Stream; Char[0] stays 65533 when no character completes, and is
	 * 65535 when input ends just after a terminating fShiftOut.
	 */
	public int convertToUCS(TElStream Stream, int[] Char) {
		TSBBoolean Exists = new TSBBoolean();
		Char[0] = 0;
		int result = 0;
		boolean SpecialCharLast = false;
		short InChar = 0;
		int Value = 0;
		int CharValue = 0;
		int Bits = 0;
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		SpecialCharLast = false;
		result = 0;
		Char[0] = (int) (65533);
		TPlUTF7State StartState = fState;
		Value = fTail;
		Bits = fTailBits;

		while (true) {
			InChar = (short) (getBuffer().getByte(Stream, Exists) & 0xFF);
			if (TSBBoolean.not(Exists)) {
				break;
			}

			SpecialCharLast = false;
			result++;
			if (fState.fpcOrdinal() == 0) {
				if ((fShiftIn & 0xFF) == InChar) {
					fState = TPlUTF7State.usShift;
					continue;
				} else {
					Char[0] = (int) (InChar);
					break;
				}
			}

			// After fShiftIn, fShiftOut yields fShiftIn itself; any other byte starts the base64
			// data and falls through.
			if (fState.fpcOrdinal() == 2) {
				if ((fShiftOut & 0xFF) == InChar) {
					Char[0] = (int) ((fShiftIn & 0xFF));
					fState = TPlUTF7State.usDirect;
					break;
				} else {
					fState = TPlUTF7State.usBase64;
				}
			}

			CharValue = getBase64((byte) (InChar));
			// fShiftOut is consumed as terminator; any other byte is pushed back uncounted so the
			// next pass reads it directly. Reading goes on, so the terminator yields no character.
			if (CharValue < 0) {
				if ((fShiftOut & 0xFF) == InChar) {
					SpecialCharLast = true;
					Char[0] = (int) (65535);
				} else {
					getBuffer().returnByte();
					result--;
				}

				fState = TPlUTF7State.usDirect;
				Value = 0;
				Bits = 0;
				continue;
			}

			// Once 16 bits are gathered the top 16 form the character: three groups give 18 bits,
			// so the result is Value >>> 2 with a carry of 2.
			Value = CharValue | Value << 6;
			Bits += 6;
			if (Bits < 16) {
				continue;
			}

			Bits -= 16;
			Char[0] = (int) ((Value >>> Bits & 0xFFFF));
			break;
		}

		// Input ran out mid-character: every byte read goes back and the state is restored,
		// leaving the carry as before so the call can be retried.
		if (TSBBoolean.not(Exists) && !SpecialCharLast) {
			if (result > 0) {
				getBuffer().returnBytes(result);
			}

			result = 0;
			fState = StartState;
		} else {
			fTail = Value;
			fTailBits = Bits;
		}

		return result;
	}

	/**
	 * Decodes from at most Count bytes of Buffer at Offset; unlike convertToUCS, a non-base64 byte
	 * ends the call with Char[0] 65535, and bytes other than fShiftOut stay unconsumed.
	 */
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char) {
		Char[0] = 0;
		int result = 0;
		short InChar = 0;
		int Value = 0;
		int CharValue = 0;
		int Bits = 0;
		Value = fTail;
		Bits = fTailBits;
		result = 0;
		TPlUTF7State StartState = fState;

		while (true) {
			// Out of bytes: report 0 and 65533 and restore the state, leaving fTail as it was.
			if (Count <= result) {
				Char[0] = (int) (65533);
				result = 0;
				fState = StartState;
				break;
			}

			InChar = (short) ((Buffer[Offset] & 0xFF));
			Offset++;
			result++;
			if (fState.fpcOrdinal() == 0) {
				if ((fShiftIn & 0xFF) == InChar) {
					fState = TPlUTF7State.usShift;
					continue;
				} else {
					Char[0] = (int) (InChar);
					fTail = Value;
					fTailBits = Bits;
					break;
				}
			}

			if (fState.fpcOrdinal() == 2) {
				if ((fShiftOut & 0xFF) == InChar) {
					Char[0] = (int) ((fShiftIn & 0xFF));
					fState = TPlUTF7State.usDirect;
					fTail = Value;
					fTailBits = Bits;
					break;
				} else {
					fState = TPlUTF7State.usBase64;
				}
			}

			CharValue = getBase64((byte) (InChar));
			if (CharValue < 0) {
				if ((fShiftOut & 0xFF) != InChar) {
					result--;
				}

				fState = TPlUTF7State.usDirect;
				Value = 0;
				Bits = 0;
				fTail = Value;
				fTailBits = Bits;
				Char[0] = (int) (65535);
				break;
			}

			Value = CharValue | Value << 6;
			Bits += 6;
			if (Bits < 16) {
				continue;
			}

			Bits -= 16;
			Char[0] = (int) ((Value >>> Bits & 0xFFFF));
			fTail = Value;
			fTailBits = Bits;
			break;
		}

		return result;
	}

	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class SelfClass) {
		int LocalSelf = 0;
		boolean result = TPlCharset.allowSerializationData__fpcvirtualclassmethod__(SelfClass);
		return result;
	}

	/**
	 * The class is abstract, so each of its own factory forms returns null.
	 */
	public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class SelfClass) {
		TPlCustomUTF7 LocalSelf = null;
		TPlCustomUTF7 result = null;
		return result;
	}

	/**
	 * Binds the method of this name and parameter list on SelfClass and casts its result to
	 * TPlCustomUTF7.
	 */
	public static TPlCustomUTF7 create(Class SelfClass) {
		CreateNoArgProc FpcVar_Create = new CreateNoArgProc();
		TPlCustomUTF7 LocalSelf = null;
		((CreateNoArgProc) new CreateNoArgProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class }))
				.fpcDeepCopy(FpcVar_Create);
		TPlCustomUTF7 result = FpcVar_Create.invoke();
		return result;
	}

	public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class SelfClass, boolean NoInit) {
		TPlCustomUTF7 LocalSelf = null;
		TPlCustomUTF7 result = null;
		return result;
	}

	public static TPlCustomUTF7 create(Class SelfClass, boolean NoInit) {
		CreateNoInitProc FpcVar_Create1 = new CreateNoInitProc();
		TPlCustomUTF7 LocalSelf = null;
		((CreateNoInitProc) new CreateNoInitProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, boolean.class }))
				.fpcDeepCopy(FpcVar_Create1);
		TPlCustomUTF7 result = FpcVar_Create1.invoke(NoInit);
		return result;
	}

	public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class SelfClass, int Shift) {
		TPlCustomUTF7 LocalSelf = null;
		TPlCustomUTF7 result = null;
		return result;
	}

	public static TPlCustomUTF7 create(Class SelfClass, int Shift) {
		CreateShiftProc FpcVar_Create2 = new CreateShiftProc();
		TPlCustomUTF7 LocalSelf = null;
		((CreateShiftProc) new CreateShiftProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, int.class }))
				.fpcDeepCopy(FpcVar_Create2);
		TPlCustomUTF7 result = FpcVar_Create2.invoke(Shift);
		return result;
	}

	protected static boolean allowSerializationData(Class SelfClass) {
		int LocalSelf = 0;
		boolean result = TPlCharset.allowSerializationData(SelfClass);
		return result;
	}

	private static final class CreateNoArgProc extends FpcBaseProcVarType {

		public CreateNoArgProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateNoArgProc(TMethod Self) {
			super(Self);
		}

		public CreateNoArgProc() {
		}

		public final TPlCustomUTF7 invoke() {
			TPlCustomUTF7 result = null;
			result = (TPlCustomUTF7) (invokeObjectFunc(new Object[] {}));
			return result;
		}
	}

	private static final class CreateNoInitProc extends FpcBaseProcVarType {

		public CreateNoInitProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateNoInitProc(TMethod Self) {
			super(Self);
		}

		public CreateNoInitProc() {
		}

		public final TPlCustomUTF7 invoke(boolean NoInit) {
			TPlCustomUTF7 result = null;
			result = (TPlCustomUTF7) (invokeObjectFunc(new Object[] { NoInit }));
			return result;
		}
	}

	private static final class CreateShiftProc extends FpcBaseProcVarType {

		public CreateShiftProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateShiftProc(TMethod Self) {
			super(Self);
		}

		public CreateShiftProc() {
		}

		public final TPlCustomUTF7 invoke(int Shift) {
			TPlCustomUTF7 result = null;
			result = (TPlCustomUTF7) (invokeObjectFunc(new Object[] { Shift }));
			return result;
		}
	}

	/**
	 * Empty hook run once by the static initializer.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}
}
