/*
 * Encodes and decodes text in a mixed charset whose member charsets are switched by escape byte
 * strings. Each member of FCharsets (FCount from the base class) belongs to a group. FGroups
 * records which charset is loaded in each group, FActive is the charset in use, and FNextActive
 * decodes the next character; it differs from FActive only after a single shift. Subclasses supply
 * the designation, locking-shift and single-shift strings and each charset's group. convertFromUCS
 * writes the needed escapes before a character, convertToUCS and convertBufferToUCS consume them
 * and update the same state, and initGroups rebuilds FGroups on construction, reset and each line
 * start.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCustomISO_2022Charset extends TPlMixedCharset
{
	static 
	{
		 fpc_init_typed_consts_helper();
	}
	protected TPlCharset FActive;
	protected int FActiveIndex;
	protected int FActiveGroup;
	/**
	 * Holds 16 slots, so every group index returned by getCharsetGroup must be in 0..15. Only the
	 * first FGroupsCount slots are cleared by initGroups.
	 */
	protected TPlCharset[] FGroups = new TPlCharset[0x10];
	/**
	 * Read once from getGroupsCount in the no-argument constructor. It bounds the group loops in
	 * initGroups and in both decoders, so with the base value of 0 no shift string is ever
	 * recognised.
	 */
	protected int FGroupsCount;

	protected TPlCharset FNextActive;  //  the charset that will be active after parsing the current string

	/**
	 * An empty result means the charset needs no designation escape. initGroups treats such
	 * charsets as already loaded in their group.
	 */
	protected byte[] getCharsetDesignationString(int Index)
	{
		byte[] result = new byte[0];
		result = SBUtils.emptyArray();
		return result;
	}

	/**
	 * Must be overridden: the base reports an abstract error and returns -1, which cannot index
	 * FGroups.
	 */
	protected int getCharsetGroup(int Index)
	{
		int result = 0;
		SBChSConvBase.abstractError(getClass().getName(), "GetCharsetGroup");
		result = -1;
		return result;
	}

	/**
	 * The base declares no groups. Subclasses return how many FGroups slots they use.
	 */
	protected int getGroupsCount()
	{
		int result = 0;
		result = 0;
		return result;
	}

	/**
	 * Locking-shift string for a group. An empty result means the group has no locking shift,
	 * which convertFromUCS uses when choosing how to select it.
	 */
	protected byte[] getGroupShiftString(int GroupIndex)
	{
		byte[] result = new byte[0];
		SBChSConvBase.abstractError(getClass().getName(), "GetGroupShiftString");
		result = SBUtils.emptyArray();
		return result;
	}

	/**
	 * Single-shift string for a group. The empty default means the group is reached only by
	 * designation or locking shift.
	 */
	protected byte[] getGroupSingleShiftString(int GroupIndex)
	{
		byte[] result = new byte[0];
		result = SBUtils.emptyArray();
		return result;
	}

	/**
	 * Clears the group table, then walks FCharsets in order and places each charset without a
	 * designation string into its group if that slot is still empty. The first such charset of a
	 * group wins: if charsets 0 and 2 both lack a designation and belong to group 0, FGroups[0]
	 * becomes charset 0.
	 */
	protected final void initGroups()
	{
		int i0 = 0;
		int i = 0;
		i0 = FGroupsCount - 1;
		i = (0);
		if (i0 >= i)
			do
			{
				i++;
				FGroups[i - 1] = null;
			} while (i0 >= i);
		i0 = FCount - 1;
		i = (0);
		if (i0 >= i)
			do
			{
				i++;
				byte[] result = new byte[0];
				result = getCharsetDesignationString(i - 1);
				if ((result == null ? 0 : result.length) == 0 && FGroups[getCharsetGroup(i - 1)] == null)
					FGroups[getCharsetGroup(i - 1)] = FCharsets[i - 1];
			} while (i0 >= i);
	}

	@Override
	public void reset()
	{
		super.reset();
		// The groups, the active group and both the current and the next-character charset go
		// back to their start, so FCharsets must hold at least one charset.
		initGroups();
		FActiveGroup = 0;
		FActiveIndex = -1;
		FActive = FCharsets[0x0];
		FNextActive = FActive;
	}

	@Override
	public int writeLineBegin()
	{
		int result = 0;
		// Restores the designation-free defaults at each line start, so any other charset must be
		// designated again on the new line. The active charset and group are left as they are.
		initGroups();
		result = super.writeLineBegin();
		return result;
	}

	@Override
	public int writeLineEnd()
	{
		byte[] Str = new byte[0];
		int result = 0;
		// If a group other than 0 is locked, group 0's shift string is written first. FActive is
		// then cleared, so the next convertFromUCS searches FCharsets again.
		if (FActiveGroup != 0)
		{
			Str = getGroupShiftString(0x0);
			writeString(SBUtils.ansiStringOfBytes(Str));
			FActiveGroup = 0x0;
			FActiveIndex = 0;
			FActive = null;
		}
		result = super.writeLineEnd();
		// Str is wrapped in a one-element array so SBUtils.releaseArray can replace the reference.
		byte[][] vtmp = new byte[][] { Str };
		SBUtils.releaseArray(vtmp);
		Str = vtmp[0];
		return result;
	}

	public  TPlCustomISO_2022Charset()
	{
		super();
		//  initializing Designations and Groups
		FGroupsCount = getGroupsCount();
		initGroups();
		//  initializing Active's
		FActiveGroup = 0;
		FActiveIndex = -1;
		FActive = FCharsets[0x0];
		FNextActive = FActive;
	}

	public TPlCustomISO_2022Charset(boolean NoInit)
	{
		super(NoInit);
	}

	public TPlCustomISO_2022Charset(int Shift)
	{
		super(Shift);
	}

	/**
	 * Returns the byte count written: designation and shift lengths plus whatever the chosen
	 * charset's convertFromUCS returns, or -1 when no charset in FCharsets can convert Char.
	 */
	@Override
	public int convertFromUCS(int Char)
	{
		int result = 0;
		byte[] Str = new byte[0];
		byte[] SingleStr = new byte[0];
		int CurrIndex = 0;
		int CurrGroup = 0;
		TPlCharset CurrActive = null;
		CurrGroup = FActiveGroup;
		CurrIndex = FActiveIndex;
		CurrActive = null;
		// The current charset is kept while its group is active (FActiveGroup is -1 after a single
		// shift) and it can convert the character, avoiding extra escapes. Otherwise the first
		// capable charset in FCharsets order is chosen.
		if (FActive == null || FActiveGroup < 0 || !FActive.canConvert(Char))
		{
			//  trying to locate the suitable charset:
			CurrIndex = 0;
			CurrActive = null;
			// If no charset matches, CurrIndex ends at FCount and CurrActive stays null.
			while ((FCount > CurrIndex))
			{
				if (FCharsets[CurrIndex].canConvert(Char))
				{
					CurrGroup = getCharsetGroup(CurrIndex);
					CurrActive = FCharsets[CurrIndex];
					break;
				}
				else
				{
					CurrIndex++;
					continue;
				}
			}
		}
		else
			CurrActive = FActive;
		if (CurrActive != null)
		{
			// A designation is written only when the chosen charset is not already the one loaded
			// in its group, and its length counts toward the result.
			if (FGroups[CurrGroup] != CurrActive)
			{
				Str = getCharsetDesignationString(CurrIndex);
				writeString(SBUtils.ansiStringOfBytes(Str));
				FActive = CurrActive;
				{
					//  a group without any shift sequence is selected by the designation itself
					byte[] ShiftStr = getGroupShiftString(CurrGroup);
					if ((ShiftStr == null ? 0 : ShiftStr.length) == 0)
					{
						byte[] SingleShiftStr = getGroupSingleShiftString(CurrGroup);
						// -1 never equals a valid group, so setting it forces the block below to
						// write a shift for CurrGroup.
						if ((SingleShiftStr == null ? 0 : SingleShiftStr.length) == 0)
							FActiveGroup = CurrGroup; 
						 else
							FActiveGroup = -1; 
					}
					else
						FActiveGroup = -1;
				}
				FActiveIndex = CurrIndex;
				FGroups[CurrGroup] = CurrActive;
				result += (Str == null ? 0 : Str.length);
			}
			//  and to select group, we must acticate it first.
			if (FActiveGroup != CurrGroup)
			{
				SingleStr = getGroupSingleShiftString(CurrGroup);
				Str = getGroupShiftString(CurrGroup);
				// A locking shift is written when the group has one, and also when it has no
				// single shift (the empty string is then written). Both cases mark the group
				// active. Only a group with a single shift and no locking shift takes the other
				// branch. For example, a group with only a single-shift string gets that prefix
				// before every character.
				if ((Str == null ? 0 : Str.length) != 0 || (SingleStr == null ? 0 : SingleStr.length) <= 0)
				{
					//  locking shift is used when available, single shift otherwise.
					writeString(SBUtils.ansiStringOfBytes(Str));
					FActive = CurrActive;
					FActiveGroup = CurrGroup;
					FActiveIndex = CurrIndex;
					FGroups[CurrGroup] = CurrActive;
					result += (Str == null ? 0 : Str.length);
				}
				else
				{
					// A single shift covers one character, so the active state is left unchanged.
					// With FActiveGroup at -1 the next call searches again and emits another
					// prefix if needed.
					writeString(SBUtils.ansiStringOfBytes(SingleStr));
					result += (SingleStr == null ? 0 : SingleStr.length);
				}
			}
			//  finally, writing the code:
			result += CurrActive.convertFromUCS(Char);
		}
		else  //  no suitable CurrCharset was found.
			result = -1;
		byte[][] vtmp = new byte[][] { Str };
		byte[][] vtmp1 = new byte[][] { SingleStr };
		SBUtils.releaseArrays(vtmp, vtmp1);
		Str = vtmp[0];
		SingleStr = vtmp1[0];
		return result;
	}

	/**
	 * Tries every designation string in FCharsets order, then each group's locking shift before
	 * its single shift. On a match, Char is set to 0xffff and the escape length is returned.
	 * Otherwise one character is decoded by FNextActive.
	 */
	@Override
	public int convertToUCS(TElStream Stream, int[] Char)
	{
		byte[] Str = new byte[0];
		Char[0] = 0;
		int result = 0;
		int I = 0;
		I = 0;
		result = 0;
		Char[0] = 0xfffd /* 65533 */;
		while ((FCount > I))
		{
			Str = getCharsetDesignationString(I);
			if (getBuffer().checkString(Stream, SBUtils.ansiStringOfBytes(Str), 0))
			{
				// A designation loads the charset into its group, and makes it current only when
				// that group is the one in use.
				if (FActive == FGroups[getCharsetGroup(I)])
				{
					FActive = FCharsets[I];
					FNextActive = FActive;
				}
				FGroups[getCharsetGroup(I)] = FCharsets[I];
				// 0xffff marks that the matched bytes were an escape and produced no character.
				Char[0] = 0xffff /* 65535 */;
				result = (Str == null ? 0 : Str.length);
				break;
			}
			else
				I++;
		}
		if (result == 0)
		{
			I = 0;
			while ((FGroupsCount > I))
			{
				Str = getGroupShiftString(I);
				if (getBuffer().checkString(Stream, SBUtils.ansiStringOfBytes(Str), 0))
				{
					Char[0] = 0xffff /* 65535 */;
					// A locking shift makes whatever the group holds both the current and the
					// next-character charset.
					FActive = FGroups[I];
					FNextActive = FActive;
					result = (Str == null ? 0 : Str.length);
					break;
				}
				else
				{
					Str = getGroupSingleShiftString(I);
					if (getBuffer().checkString(Stream, SBUtils.ansiStringOfBytes(Str), 0))
					{
						Char[0] = 0xffff /* 65535 */;
						// A single shift changes only FNextActive, so exactly one decoded
						// character uses that group.
						FNextActive = FGroups[I];
						result = (Str == null ? 0 : Str.length);
						break;
					}
					I++;
				}
			}
		}
		if (result == 0)
		{
			int[] vchar = new int[1];
			// The member charset's return value and character are passed straight through as this
			// call's result.
			result = FNextActive.convertToUCS(Stream, vchar);
			Char[0] = vchar[0];
			if (FActive != FNextActive)
				FNextActive = FActive;
					//  cancelling single shift
		}
		byte[][] vtmp = new byte[][] { Str };
		SBUtils.releaseArray(vtmp);
		Str = vtmp[0];
		return result;
	}

	/**
	 * Applies the same matching order as convertToUCS to Buffer starting at Offset. Plain
	 * characters are passed to FNextActive.convertBufferToUCS with the same Offset, Count and
	 * IsLastChunk. frame carries Buffer and Offset to checkBufferString.
	 */
	@Override
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		$SBChSCJK$$_fpc_nestedvars$64 frame = new $SBChSCJK$$_fpc_nestedvars$64();
		byte[] Str = new byte[0];
		Char[0] = 0;
		int result = 0;
		int I = 0;
		frame.Offset = Offset;
		frame.Buffer = Buffer;
		result = 0;
		Char[0] = 0xfffd /* 65533 */;
		I = 0;
		while ((FCount > I))
		{
			Str = getCharsetDesignationString(I);
			// The length test prevents matching an escape longer than the Count bytes available.
			// For example, with Count 2 a 3-byte designation is skipped.
			if ((Str == null ? 0 : Str.length) <= Count && TPlCustomISO_2022Charset.checkBufferString(frame, Str))
			{
				if (FActive == FGroups[getCharsetGroup(I)])
				{
					FActive = FCharsets[I];
					FNextActive = FActive;
				}
				FGroups[getCharsetGroup(I)] = FCharsets[I];
				Char[0] = 0xffff /* 65535 */;
				result = (Str == null ? 0 : Str.length);
				break;
			}
			else
				I++;
		}
		if (result == 0)
		{
			I = 0;
			while ((FGroupsCount > I))
			{
				Str = getGroupShiftString(I);
				if ((Str == null ? 0 : Str.length) <= Count && TPlCustomISO_2022Charset.checkBufferString(frame, Str))
				{
					Char[0] = 0xffff /* 65535 */;
					FActive = FGroups[I];
					FNextActive = FActive;
					result = (Str == null ? 0 : Str.length);
					break;
				}
				else
				{
					Str = getGroupSingleShiftString(I);
					if ((Str == null ? 0 : Str.length) <= Count && TPlCustomISO_2022Charset.checkBufferString(frame, Str))
					{
						Char[0] = 0xffff /* 65535 */;
						FNextActive = FGroups[I];
						result = (Str == null ? 0 : Str.length);
						break;
					}
					I++;
				}
			}
		}
		if (result == 0)
		{
			int[] vchar = new int[1];
			result = FNextActive.convertBufferToUCS(frame.Buffer, frame.Offset, Count, IsLastChunk, vchar);
			Char[0] = vchar[0];
			if (FActive != FNextActive)
				FNextActive = FActive; 
		}
		   //  cancelling single shift
		byte[][] vtmp = new byte[][] { Str };
		SBUtils.releaseArray(vtmp);
		Str = vtmp[0];
		return result;
	}

	/**
	 * Compares Str byte by byte, as unsigned values, with parent.Buffer starting at parent.Offset,
	 * and returns true only when every byte matches. An empty Str never matches, so empty
	 * designation or shift strings are never consumed here. parent.Offset plus Str's length must
	 * not exceed the buffer length.
	 */
	public final static boolean checkBufferString($SBChSCJK$$_fpc_nestedvars$64 parent, byte[] Str)
	{
		boolean result = false;
		int I = 0;
		result = false;
		if ((Str == null ? 0 : Str.length) > 0)
		{
			I = 0;
			while ((((Str == null ? 0 : Str.length )- 1 >= I)))
			{
				if ((parent.Buffer[I + parent.Offset] & 0xff) != (Str[I] & 0xff))
					break;
				else
					I++;
			}
			if ((Str == null ? 0 : Str.length) == I)
				result = true;
		}
		return result;
	}

protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		boolean result = false;
		result = TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}
public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(Class c)
	{
		TPlCustomISO_2022Charset result = null;
		result = new TPlCustomISO_2022Charset();
		return result;
	}
/**
 * Builds a proc var from c, the name create__fpcvirtualclassmethod__ and its parameter types,
 * copies it into pv with fpcDeepCopy, and returns what invoking it yields. The two overloads below
 * follow the same pattern.
 */
public static TPlCustomISO_2022Charset create(Class c)
	{
		CreateNoArgProcVar pv = new CreateNoArgProcVar();
		 new CreateNoArgProcVar(c, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		TPlCustomISO_2022Charset result = pv.invoke();
		return result;
	}

public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		TPlCustomISO_2022Charset result = null;
		result = new TPlCustomISO_2022Charset(NoInit);
		return result;
	}
public static TPlCustomISO_2022Charset create(Class c, boolean NoInit)
	{
		CreateBoolProcVar pv = new CreateBoolProcVar();
		 new CreateBoolProcVar(c, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(pv);
		TPlCustomISO_2022Charset result = pv.invoke(NoInit);
		return result;
	}

public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		TPlCustomISO_2022Charset result = null;
		result = new TPlCustomISO_2022Charset(Shift);
		return result;
	}
public static TPlCustomISO_2022Charset create(Class c, int Shift)
	{
		CreateIntProcVar pv = new CreateIntProcVar();
		 new CreateIntProcVar(c, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(pv);
		TPlCustomISO_2022Charset result = pv.invoke(Shift);
		return result;
	}

protected static boolean allowSerializationData(Class c)
	{
		boolean result = false;
		result = TPlMixedCharset.allowSerializationData(c);
		return result;
	}


	 /**
	  * invoke packs the call's arguments into an Object array (empty here) for invokeObjectFunc
	  * and casts the returned object. CreateBoolProcVar and CreateIntProcVar box their one
	  * argument the same way.
	  */
	 private static final class CreateNoArgProcVar extends FpcBaseProcVarType
	{
		public CreateNoArgProcVar(Object inst, String methodName, Class[] argTypes){ super(inst, methodName, argTypes); }
		public CreateNoArgProcVar(TMethod meth){ super(meth); }
		public CreateNoArgProcVar(){ super(); }
		public final TPlCustomISO_2022Charset invoke()
		{ 
			TPlCustomISO_2022Charset result = null;
			Object[] os = new Object[0];
			result = (TPlCustomISO_2022Charset)invokeObjectFunc(os);
			return result;
		}
	}

	 private static final class CreateBoolProcVar extends FpcBaseProcVarType
	{
		public CreateBoolProcVar(Object inst, String methodName, Class[] argTypes){ super(inst, methodName, argTypes); }
		public CreateBoolProcVar(TMethod meth){ super(meth); }
		public CreateBoolProcVar(){ super(); }
		public final TPlCustomISO_2022Charset invoke(boolean NoInit)
		{ 
			TPlCustomISO_2022Charset result = null;
			Object[] os = new Object[1];
			os[0] = (Boolean)NoInit;
			result = (TPlCustomISO_2022Charset)invokeObjectFunc(os);
			return result;
		}
	}

	 private static final class CreateIntProcVar extends FpcBaseProcVarType
	{
		public CreateIntProcVar(Object inst, String methodName, Class[] argTypes){ super(inst, methodName, argTypes); }
		public CreateIntProcVar(TMethod meth){ super(meth); }
		public CreateIntProcVar(){ super(); }
		public final TPlCustomISO_2022Charset invoke(int Shift)
		{ 
			TPlCustomISO_2022Charset result = null;
			Object[] os = new Object[1];
			os[0] = (Integer)Shift;
			result = (TPlCustomISO_2022Charset)invokeObjectFunc(os);
			return result;
		}
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
