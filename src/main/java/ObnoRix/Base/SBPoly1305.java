package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBPoly1305 {
	// Part of the main code

	public final static byte TPoly1305PartSize = (byte)(17);

	public final static byte TPoly1305KeySize = (byte)(32);

	// -p (mod 2^136), added to the accumulator during finalization
	static byte[] minusP = new byte[17];

	static
	{
		system.fpc_tcon_byte_array_from_string("\u0500\u0000\u0000\u0000\u0000\u0000\u0000\u0000\ufc00", minusP, 0, 17);
	}

	public static final void poly1305Clamp(byte[] r)
	{
		/*
		  poly1305Clamp()

		  This function clamps the r value components as required by the
		  Poly1305 algorithm.

		  The upper 4 bits of r[3], r[7], r[11] and r[15] are cleared.

		  The 2 lower bits of r[4], r[8] and r[12] are cleared.
		*/

		r[3] = (byte)((short)((byte)(r[3])) & (short)((byte)(0x0F)) & 0xff);
		r[7] = (byte)((short)((byte)(r[7])) & (short)((byte)(0x0F)) & 0xff);
		r[11] = (byte)((short)((byte)(r[11])) & (short)((byte)(0x0F)) & 0xff);
		r[15] = (byte)((short)((byte)(r[15])) & (short)((byte)(0x0F)) & 0xff);
		r[4] = (byte)((short)((byte)(r[4])) & (short)((byte)(0xFC)));
		r[8] = (byte)((short)((byte)(r[8])) & (short)((byte)(0xFC)));
		r[12] = (byte)((short)((byte)(r[12])) & (short)((byte)(0xFC)));
	}

	public static final void poly1305Add(byte[] src, byte[] dst)
	{
		/*
		  poly1305Add()

		  This function adds the content of src to dst (both value, octet string
		  style). The result stays in dst (octet string style)
		*/

		int I = 0;
		int Val = 0;
		Val = 0;
		for (I = 0; I <= 16; I++)
		{
			Val += (((short)((byte)(src[I])) & 0xff) + ((short)((byte)(dst[I])) & 0xff)) & 0xffff;
			dst[I] = (byte)((short)(Val & 0xff) & 0xff);
			Val = (int)(Val >>> 8) & 0xffff;
		}
	}

	public static final int[] poly1305Mult(byte[] r, byte[] acc)
	{
		int[] __Result = new int[17];
				/*
		  poly1305Mult()

		  This function multiplies r and accumulator accordingly to Poly1305.
		*/

		
		byte I = 0;
		byte J = 0;
		int CurSum = 0;
		int Aux = 0;
		CurSum = 0;
		for (I = 0; I <= 16; I++)
		{
			CurSum = 0;
			for (J = 0; J <= I; J++)
			{
				CurSum = CurSum + ((((short)((byte)(r[(int)((int)(I - J))])) & 0xff) * ((short)((byte)(acc[(int)(J)])) & 0xff)) & 0xffff);
			}
			if ((int)(I + 1) <= 16)
				for (J = (byte)(I + 1); J <= 16; J++)
				{
					Aux = ((((short)((byte)(r[(int)((int)((byte)(17) + I - J))])) & 0xff) * ((short)((byte)(acc[(int)(J)])) & 0xff)) & 0xffff);
					// Wrapped products are multiplied by 320
					CurSum = CurSum + ((Aux << 8) + (Aux << 6));
				}
			__Result[I] = (int)(CurSum) & 0xffffffff;
		}
		return __Result;
	}

	public static final byte[] poly1305Squeeze(int[] sums)
	{
		byte[] __Result = new byte[17];
		int I = 0;
		int Carry = 0;
		Carry = 0;
		// First, propagate the carries through the lower 16 bytes
		for (I = 0; I <= 15; I++)
		{
			Carry += sums[I];
			__Result[I] = (byte)((short)(Carry & 0xff) & 0xff);
			Carry = (int)(Carry >>> 8);
		}

		// Now we have final carry handly, as we didn't propagate it until here
		Carry += sums[16];
		__Result[16] = (byte)((short)(Carry & 0xff) & ((byte)(3) & 0xff));
		Carry = (int)(Carry >>> 2);

		// As 2^130 == 5 (mod 2^130 - 5) we're free to split the residue to higher
		// bits and reduce them by multiplying by 5
		Carry += (Carry << 2);

		// Add the reduced residue back to the lower bytes
		for (I = 0; I <= 15; I++)
		{
			Carry += ((short)((byte)(__Result[I])) & 0xff);
			__Result[I] = (byte)((short)(Carry & 0xff) & 0xff);
			Carry = (int)(Carry >>> 8);
		}

		// The last carry goes to the top byte
		__Result[16] = (byte)((((short)((byte)(__Result[16])) & 0xff) + ((short)((byte)(Carry)) & 0xff)) & 0xff);
		return __Result;
	}

	public static final void poly1305Final(byte[] acc)
	{
		byte[] orig = new byte[17];
				/*
		  poly1305Final()

		  This function finalizes the accumulator:

		  * The accumulator is reduced to mod p;
		  * At the end, we pick, in constant time, between the initial value and
		    the reduced version.
		*/


		
		int I = 0;
		short Choice = 0;
		for (I = 0; I <= 16; I++)
			orig[I] = (byte)((short)((byte)(acc[I])) & 0xff);
		poly1305Add(minusP, acc);

		// At this point, acc holds acc - p
		// The top bit of acc[16] tells whether the subtraction went below zero
		Choice = (short)(-((acc[16] & 0xff) >>> 7));
		Choice &= 0xff;
		// Now Choice is 0x00 if we need the reduced acc, or
// 0xFF if we need the original acc
		for (I = 0; I <= 16; I++)
			acc[I] = (byte)((short)((byte)(acc[I])) ^ (short)((byte)(Choice)) & (short)((byte)((short)((byte)(orig[I])) & 0xff) ^ (short)((byte)(acc[I])) & 0xff));
	}

	public static final byte[] generatePoly1305(byte[] key, byte[] msg)
			throws EObnoRixError {

		byte[] __Result = new byte[16];
// The result of our digest
		
		byte[] r = new byte[17];
// Clamped r part of the key
		
		byte[] s = new byte[17];
// s part of the key, added to the accumulator at the end
		
		byte[] acc = new byte[17];
// oversized accumulator, to reduce at the end
		
		byte[] msgPart = new byte[17];
// The current message part
		
		// Unreduced product limbs of r and the accumulator
		int[] oversized = new int[17];
		int CurPos = 0;
		int I = 0;
		int TopBlock = 0;
		int LastLen = 0;
		if ((key == null ? 0 : key.length) != 32)
			throw new EObnoRixError("Wrong Poly1305 key size");
/* Initialises internal state */
		// Let's split the key in it's r and s components
// As we move bytes one-by-one, we don't need conversion to endianness
		for (I = 0; I <= 15; I++)
		{
			r[I] = (byte)((short)((byte)(key[I])) & 0xff);
			s[I] = (byte)((short)((byte)(key[I + 17 - 1])) & 0xff);
		}

		// We need the stuff at 136 bits exactly
		r[16] = 0;
		s[16] = 0;

		// Now we clamp r – always do.
		poly1305Clamp(r);

		// The accumulator begins at zero
		for (I = 0; I <= 16; I++)
			acc[I] = 0;

		// Now let's consider sliced message blocks
		TopBlock = (int)((int)((msg == null ? 0 : msg.length) / 16)) - 1;
		for (CurPos = 0; CurPos <= TopBlock; CurPos++)
		{
			// Here we fill m to be a message block
			for (I = 0; I <= 15; I++)
				msgPart[I] = (byte)((short)((byte)(msg[(int)(I + (CurPos << 4))])) & 0xff);
			  // m must be 129 bits (the first 16 bytes of them are full of data).
			msgPart[16] = (byte)(1);
			
			// Add the current message block to accumulator
			poly1305Add(msgPart, acc);
			// Multiplicate
			system.fpc_copy_shallow_array(poly1305Mult(r, acc), oversized, -1, -1);
			// Reduce
			system.fpc_copy_shallow_array(poly1305Squeeze(oversized), acc, -1, -1);
		}

		if ((int)((int)((msg == null ? 0 : msg.length) % 16)) != 0)
		{
			// here we consider the leftover of the message
			LastLen = msg == null ? 0 : msg.length - ((int)(TopBlock + 1) << 4);

			// We fill our working part
			for (I = 0; I <= LastLen - 1; I++)
				msgPart[I] = (byte)((short)((byte)(msg[(int)(I + ((int)(TopBlock + 1) << 4))])) & 0xff);

			// We close the number of LastLen bytes
			msgPart[LastLen] = (byte)(1);
			// The remaining bytes are zero
			if ((int)((LastLen + 1)) <= 16)
				for (I = (int)(LastLen + 1); I <= 16; I++)
					msgPart[I] = (byte)(0);

			// Then, we go as usual
			poly1305Add(msgPart, acc);
			system.fpc_copy_shallow_array(poly1305Mult(r, acc), oversized, -1, -1);
			system.fpc_copy_shallow_array(poly1305Squeeze(oversized), acc, -1, -1);
		}

		poly1305Final(acc);

		poly1305Add(s, acc);

		// The tag is the lower 16 bytes of the accumulator
		for (I = 0; I <= 15; I++)
			__Result[I] = (byte)((short)((byte)(acc[I])) & 0xff);
		return __Result;
	}

}
