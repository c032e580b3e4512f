package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * UMAC (RFC 4418) with AES-128 on a 16-byte key, giving tags of 4, 8, 12 or 16 bytes (one UHASH
 * stream per 4 bytes). The routines of SBUMAC do the work: NH over 1024-byte blocks, the 64-bit
 * polynomial hash over their results once a message is longer than one block, the inner product
 * hash, and the pad made from the nonce. update takes the data in any number of pieces; final_
 * gives the tag for a nonce and starts the hash anew (the key stays).
 */
public class TElUMAC extends TObject
{
	protected int FOutputLen;
	protected int FStreams;
	protected TPDFContext FPDF = new TPDFContext();
	protected TUHASHContext FHash = new TUHASHContext();

	public TElUMAC(byte[] Key, int OutputLen)
	{
		super();
		FOutputLen = OutputLen;
		FStreams = OutputLen / SBUMAC.sizeof_UINT32;
		int[] prfKey = new int[44];
		SBAES.expandKeyForEncryption128(Key, prfKey);
		SBUMAC.pdf_Init(FPDF, prfKey);
		uhashInit(prfKey);
	}

	protected TElUMAC()
	{
		super();
	}

	/** Derives the keys of the three hash layers (KDF indexes 1 to 4) and resets the hash. */
	final void uhashInit(int[] PrfKey)
	{
		TNHContext hc = FHash.Hash;
		hc.NH_Key = new byte[SBUMAC.L1_KEY_LEN + SBUMAC.L1_KEY_SHIFT * (FStreams - 1)];
		hc.Data = new byte[SBUMAC.HASH_BUF_BYTES];
		hc.State = new long[FStreams];
		SBUMAC.nh_Init(hc, PrfKey);
		byte[][] buf = {new byte[(8 * FStreams + 4) * SBUMAC.sizeof_UINT64]};
		// the polynomial keys, masked to their domain, and the accumulators
		SBUMAC.kdf(buf, PrfKey, 2, buf[0].length);
		FHash.Poly_Key_8 = new long[FStreams];
		FHash.Poly_Accum = new long[FStreams];
		for (int i = 0; i < FStreams; i++)
			FHash.Poly_Key_8[i] = getUInt64BE(buf[0], 24 * i) & 0x01FFFFFF01FFFFFFL;
		// the inner product keys, reduced modulo 2^36 - 5; only the last four of each stream's
		// eight take part, since the upper half of the hashed value is always zero
		SBUMAC.kdf(buf, PrfKey, 3, buf[0].length);
		FHash.IP_Keys = new long[4 * FStreams];
		for (int i = 0; i < FStreams; i++)
			for (int j = 0; j < 4; j++)
				FHash.IP_Keys[4 * i + j] = SBUMAC.calc_MOD(getUInt64BE(buf[0], (8 * i + 4 + j) * 8), SBUMAC.p36);
		byte[][] trans = {new byte[4 * FStreams]};
		SBUMAC.kdf(trans, PrfKey, 4, trans[0].length);
		SBUMAC.endian_Convert_if_LE_4(trans, 0, FStreams);
		FHash.IP_Trans = trans[0];
		uhashReset();
	}

	final void uhashReset()
	{
		SBUMAC.nh_Reset(FHash.Hash);
		FHash.Msg_Len = 0;
		for (int i = 0; i < FStreams; i++)
			FHash.Poly_Accum[i] = 1;
	}

	/** Adds Count bytes of inBuf from StartIndex to the message. */
	public void update(byte[] inBuf, int StartIndex, int Count)
	{
		UMACFrame frame = new UMACFrame();
		frame.umac = this;
		frame.inBuf = inBuf;
		frame.StartIndex = StartIndex;
		int l1 = SBUMAC.L1_KEY_LEN;
		if (FHash.Msg_Len + Count <= l1)
		{
			nhUpdate(frame, Count);
			return;
		}
		// the bytes already in the current 1024-byte block
		int hashed = FHash.Msg_Len % l1;
		if (FHash.Msg_Len == l1)
			hashed = l1;
		if (hashed + Count >= l1)
		{
			if (hashed != 0)
			{
				int rest = l1 - hashed;
				nhUpdate(frame, rest);
				Count -= rest;
				byte[][] nhRes = {new byte[8 * FStreams]};
				SBUMAC.nh_Final(FHash.Hash, nhRes, FOutputLen);
				SBUMAC.poly_Hash(FHash, nhRes, FStreams);
			}
			// whole blocks straight from the input
			while (Count >= l1)
			{
				byte[][] nhRes = {new byte[8 * FStreams]};
				SBUMAC.nh(FHash.Hash, frame.inBuf, frame.StartIndex, l1, l1, nhRes, FOutputLen);
				FHash.Msg_Len += l1;
				frame.StartIndex += l1;
				Count -= l1;
				SBUMAC.poly_Hash(FHash, nhRes, FStreams);
			}
		}
		if (Count > 0)
			nhUpdate(frame, Count);
	}

	/** Passes the next Count bytes of the frame's input to NH. */
	static void nhUpdate(UMACFrame ParentFrame, int Count)
	{
		TElUMAC umac = ParentFrame.umac;
		SBUMAC.nh_Update(umac.FHash.Hash, ParentFrame.inBuf, ParentFrame.StartIndex, Count, umac.FOutputLen);
		umac.FHash.Msg_Len += Count;
		ParentFrame.StartIndex += Count;
	}

	/** Puts the tag of the message for Nonce (up to 16 bytes are used) into Tag[0], and starts anew. */
	public void final_(byte[] Nonce, byte[][] Tag)
	{
		byte[][] res = {new byte[FOutputLen]};
		byte[][] nhRes = {new byte[8 * FStreams]};
		if (FHash.Msg_Len > SBUMAC.L1_KEY_LEN)
		{
			if (FHash.Msg_Len % SBUMAC.L1_KEY_LEN != 0)
			{
				SBUMAC.nh_Final(FHash.Hash, nhRes, FOutputLen);
				SBUMAC.poly_Hash(FHash, nhRes, FStreams);
			}
			SBUMAC.ip_Long(FHash, res, FStreams);
		}
		else
		{
			SBUMAC.nh_Final(FHash.Hash, nhRes, FOutputLen);
			SBUMAC.ip_Short(FHash, nhRes[0], res, FOutputLen);
		}
		uhashReset();
		SBUMAC.pdf_gen_XOR(FPDF, Nonce, res, FOutputLen);
		Tag[0] = res[0];
	}

	/** A copy that goes on from the same point, with state of its own. */
	@Override
	public Object clone()
	{
		TElUMAC result = new TElUMAC();
		result.FOutputLen = FOutputLen;
		result.FStreams = FStreams;
		result.FPDF = (TPDFContext) FPDF.clone();
		TNHContext src = FHash.Hash;
		TNHContext dst = result.FHash.Hash;
		dst.NH_Key = src.NH_Key.clone();
		dst.Data = src.Data.clone();
		dst.State = src.State.clone();
		dst.Next_Data_Empty = src.Next_Data_Empty;
		dst.Bytes_Hashed = src.Bytes_Hashed;
		result.FHash.Poly_Key_8 = FHash.Poly_Key_8.clone();
		result.FHash.Poly_Accum = FHash.Poly_Accum.clone();
		result.FHash.IP_Keys = FHash.IP_Keys.clone();
		result.FHash.IP_Trans = FHash.IP_Trans.clone();
		result.FHash.Msg_Len = FHash.Msg_Len;
		return result;
	}

	static long getUInt64BE(byte[] B, int Index)
	{
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = v << 8 | (B[Index + i] & 0xFF);
		return v;
	}
}
