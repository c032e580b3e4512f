/*
 * Holds a user name and a hashed password, and turns them into a flat byte record and back.
 * getData works out the record size and, when the buffer is large enough, writes the name and then
 * the password with writeStr, which puts a writeInt length in front of the UTF-8 bytes. setData
 * reads them back in the same order with readStr and readInt. setPassword goes through
 * checkLocked, which refuses the change while an owner is set, and isValidPassword compares hashed
 * text rather than plain text.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElCustomUser extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	// writes a 32-bit value in little-endian byte order
	protected final void writeInt( byte[][] buf, int[] offset,  int value)
	{
		// buf and offset are one-element holders, so the caller sees the advanced offset; e.g.
		// 0x01020304 lands as bytes 04 03 02 01 and offset grows by 4.
		buf[0][offset[0]] = (byte)(((value) & 0xFF & 0xFF));
		offset[0]++;
		buf[0][offset[0]] = (byte)(((value & 0xFF00) >>>(8)) & 0xFF);
		offset[0]++;
		buf[0][offset[0]] = (byte)(((value & 0xFF0000) >>>( 16)) & 0xFF);
		offset[0]++;
		buf[0][offset[0]] = (byte)((((value) & 0xFF000000) >>>( 24)) & 0xFF);
		offset[0]++;
	}
	
	// a string is stored as its 4-byte length followed by its UTF-8 bytes
	protected final void writeStr( byte[][] buf,  int[] offset,  String value)
	{
		byte[] p = null;
		p = SBStrUtils.strToUTF8(value);
		// writeInt is given a copy of the offset, so its own advance is lost and the 4 is added by
		// hand on the next line; dropping either step misplaces the string bytes.
		writeInt(buf, new int[] { offset[0]}, ( p == null ? 0 : p.length) );
		offset[0] += 4;
		SBUtils.sbMove( p, 0, buf[0], offset[0],  ( p == null ? 0 : p.length) );
		offset[0] += ( p == null ? 0 : p.length) ;
	}
	
	/**
	 * Rebuilds the value from four bytes, lowest first; a top byte of 0x80 or more lands in the
	 * sign bit, e.g. FF FF FF FF reads as -1.
	 */
	protected final int readInt( byte[] buf,  int[] offset)
	{
		int result = 0;
		int tmp = 0;
		result = ((int)(buf[offset[0]])) & 0xFF;
		offset[0]++;
		tmp = ((int)(buf[offset[0]])) & 0xFF;
		result += ((tmp) << 8);
		offset[0]++;
		tmp = ((int)(buf[offset[0]])) & 0xFF;
		result += ((tmp) << 16);
		offset[0]++;
		tmp = ((int)(buf[offset[0]])) & 0xFF;
		result += ((tmp) << 24);
		offset[0]++;
		return result;
	}
	
	protected final String readStr( byte[] buf,  int[] offset)
	{
		String result = "";
		byte[] p = new byte[0];
		int size = 0;
		// As in writeStr, only a copy of the offset is advanced, hence the explicit += 4; the
		// array is then sized from the prefix, so that many bytes must follow it.
		size = readInt(buf, new int[] { offset[0]});
		offset[0] += 4;
		p = (byte[]) system.fpc_setlength_dynarr_generic(p, new byte[size], false, true);
		SBUtils.sbMove( buf, offset[0], p, 0,  size);
		result = SBStrUtils.utf8ToStr(p);
		offset[0] += size;
		return result;
	}
	
	protected String FName;
	protected String FPassword;
	protected TElUsers FOwner;
	public final void setPassword( String value)
	{
		// The check runs first, so the password is unchanged when it throws.
		checkLocked();
		FPassword = convertPassword(value);
	}
	
	/**
	 * An empty password maps to an empty string instead of a digest, so a cleared password matches
	 * an empty candidate.
	 */
	protected final String convertPassword( String aPassword)
	{
		String result = "";
		// the password is kept as the text form of its MD5 digest
		if ( !SBStrUtils.stringIsEmpty(aPassword))
		{
			result = SBUtils.digestToStr128(SBMD.hashMD5(SBUtils.bytesOfString(aPassword)), true);
		}
		else
		{
			result = "";
		}
		return result;
	}
	
	protected final void checkLocked()
	{
		if ( FOwner != null)
		{
			// Thrown whenever FOwner is set, through sneakyThrow so no throws clause is needed.
			throw sneakyThrow(new EElUserStorageError("Lock user with TElUsers.LockUser before editing"));
		}
	}
	
	
	public TElCustomUser( String userName)
	{
		super();
		FName = userName;
	}
	
	public String getName()
	{
		String result = "";
		result = FName;
		return result;
	}
	
	public String getPassword()
	{
		String result = "";
		result = FPassword;
		return result;
	}
	
	public void getData( byte[][] buffer,  int[] size)
	{
		int[] offset = new int[1];
		// 8 covers the two length prefixes, e.g. name "ab" and password "xyz" give 8 + 2 + 3 = 13.
		size[0] = SBStrUtils.strToUTF8(FPassword).length + (8 + SBStrUtils.strToUTF8(FName).length);
		// A null or shorter buffer is left untouched and only size is reported, so a caller can
		// allocate that many bytes and call again.
		if (((buffer[0] == null) ? 0 : buffer[0].length) >= size[0])
		{
			offset[0] = 0;
			writeStr(buffer, offset, FName);
			writeStr(buffer, offset, FPassword);
		}
	}
	
	public void setData( byte[] value,  int size)
	{
		// size is not consulted; parsing starts at index 0, reading the name and then the
		// password, the order getData writes them.
		int[] offset = new int[] { 0 };
		FName = readStr(value, offset);
		FPassword = readStr(value, offset);
	}
	
	public final boolean isValidPassword( String aPassword)
	{
		boolean result = false;
		result = SBStrUtils.stringEquals(convertPassword(aPassword), getPassword());
		return result;
	}
	
	public TElCustomUser()
	{
		super();
	}

	public static TElCustomUser create__fpcvirtualclassmethod__(Class<? extends TElCustomUser> typeSelf, String userName)
	{
		TElCustomUser result = null;
		// typeSelf is ignored and a plain TElCustomUser is always built.
		result = new TElCustomUser( userName);
		return result;
	}

	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{

		public VirtualClassMethodPv(Object data, String methodName, Class<?>[] methodParamTypes)
		{
			super(data, methodName, methodParamTypes);

		}

		public VirtualClassMethodPv(TMethod methodRef)
		{
			super(methodRef);

		}

		public VirtualClassMethodPv()
		{

		}

		public final TElCustomUser invoke( String userName)
		{
			TElCustomUser result = null;
			result = (TElCustomUser)super.invokeObjectFunc( new Object[] { userName});
			return result;
		}
	}

	public static TElCustomUser create(Class<? extends TElCustomUser> typeSelf, String userName)
	{
		TElCustomUser result = null;
		VirtualClassMethodPv pv = new VirtualClassMethodPv();
		// Binds the method create__fpcvirtualclassmethod__, with Class and String parameters,
		// using typeSelf as the target, and copies that binding into pv, which is then invoked
		// with userName.
		new VirtualClassMethodPv(typeSelf, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, String.class}).fpcDeepCopy(pv);
		result = pv.invoke(userName);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
