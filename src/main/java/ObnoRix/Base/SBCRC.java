package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCRC
{
	public static int[] CRC32Table = new int[256];

	static
	{
		system.fpc_tcon_cardinal_array_from_string("",
			CRC32Table, 0, 256);
	}

	public static final int crc32(byte[] Buffer, int AIndex, int Size)
	{
		int unused = 0;
		int result = crc32(Buffer, AIndex, Size, 0);
		return result;
	}

	public static final int crc32(byte[] Buffer, int AIndex, int Size, int Start)
	{
		int result = 0;
		int index = 0;
		result = Start;
		int last = AIndex+Size-(byte)1;
		index = AIndex;
		if (last >= index)
		{
			--index;
			do
			{
				++index;
				int[] table = CRC32Table;
				int b = (int)(Buffer[index] & 0xff);
				int crc = result;
				result = (int)(crc >>> 8 ^ table[(int)((crc ^ b) & 0xff)]);
			} while (last > index);
		}
		return result;
	}
}
