package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * What the GOST 28147-89 cipher (TElGOST) and the GOST R 34.11-94 digest (TElGOSTMD) share: the
 * eight 4-bit substitutions K1..K8 and the round function f. A substitution block is 128 values,
 * the 16 of K1 first; K1 substitutes the lowest four bits of a word.
 */
public class TElGOSTBase extends TObject
{
	/** The substitutions of the four bytes of a word, each already rotated left by 11 bits. */
	protected int[] FT0 = new int[256];
	protected int[] FT1 = new int[256];
	protected int[] FT2 = new int[256];
	protected int[] FT3 = new int[256];

	public TElGOSTBase()
	{
		super();
	}

	/** The substitution block of a 128-character S-box string (as in SBGOSTCommon), one value a character. */
	public static byte[] makeSubstBlock(Class<? extends TElGOSTBase> c, String SBoxes)
	{
		byte[] result = new byte[128];
		for (int i = 0; i < 128; i++)
			result[i] = (byte) (SBoxes.charAt(i) & 15);
		return result;
	}

	/** Builds the round function's tables from a substitution block. */
	public void init(byte[] SubstBlock)
	{
		int[][] t = {FT0, FT1, FT2, FT3};
		for (int p = 0; p < 4; p++)
			for (int b = 0; b < 256; b++)
			{
				int lo = SubstBlock[32 * p + (b & 15)] & 15;
				int hi = SubstBlock[32 * p + 16 + (b >>> 4)] & 15;
				t[p][b] = Integer.rotateLeft((lo | hi << 4) << (8 * p), 11);
			}
	}

	/** The round function: the eight substitutions of V, then a rotation left by 11 bits. */
	protected final int f(int V)
	{
		return FT0[V & 0xFF] ^ FT1[V >>> 8 & 0xFF] ^ FT2[V >>> 16 & 0xFF] ^ FT3[V >>> 24];
	}

	/** Restarts the running state; the substitutions stay. */
	public void reset()
	{
	}

	/** Takes the substitutions (and, in the subclasses, the running state) of Source. */
	public void clone(TElGOSTBase Source)
	{
		System.arraycopy(Source.FT0, 0, FT0, 0, 256);
		System.arraycopy(Source.FT1, 0, FT1, 0, 256);
		System.arraycopy(Source.FT2, 0, FT2, 0, 256);
		System.arraycopy(Source.FT3, 0, FT3, 0, 256);
	}
}
