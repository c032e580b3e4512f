package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJKS extends TObject
{
	TJKSEntry[] FEntries;
	int FEntries_Count;
	TSHA1Context FSha = new TSHA1Context();
	boolean FIgnoreBadStorageSignature;

	public final boolean getIsPrivateKey(int Index)
	{
		try
		{
			boolean result = false;
			if (Index + 1 <= FEntries_Count)
			{
				result = (FEntries[Index].EncodedKey != null ? FEntries[Index].EncodedKey.length : 0) != 0;
			}
			else
			{
				throw new EObnoRixError("Index out of entries count!");
			}
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected final int getChainCount(int Index)
	{
		try
		{
			int result = 0;
			if (Index + 1 <= FEntries_Count)
			{
				result = FEntries[Index].Certificate_Chain != null ? FEntries[Index].Certificate_Chain.length : 0;
			}
			else
			{
				throw new EObnoRixError("Index out of entries count!");
			}
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	final int loadCertFromStream(InputStream Stream, TElX509Certificate[] Cert) throws IOException
	{
		String Alg = "";
		byte[] Buffer = new byte[0], Buffer1 = new byte[0];
		int result = 0, Count = 0, Count1 = 0, Buf_Size = 0;

		try
		{
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
			Buf_Size = 2;
			Count = Stream.readNBytes(Buffer, 0, 2);
			if (Count != 2)
			{
				result = 2;
			}
			else
			{
				Alg = "";
				Count1 = SBJKS.beData2Int(Buffer, 2);
				Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + Count1], false, true);
				Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[Count1], false, true);
				Count = Stream.readNBytes(Buffer1, 0, Count1);
				if (Count1 != Count)
				{
					result = 2;
				}
				else
				{
					SBUtils.sbMove(Buffer1, 0, Buffer, Buf_Size, Count);
					Buf_Size = Buf_Size + Count1;
					Alg = SBUtils.stringOfBytes(Buffer1);
					Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + 4], false, true);
					Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);
					Count = Stream.readNBytes(Buffer1, 0, 4);
					if (Count != 4)
					{
						result = 2;
					}
					else
					{
						SBUtils.sbMove(Buffer1, 0, Buffer, Buf_Size, Count);
						Buf_Size = Buf_Size + 4;
						Count1 = SBJKS.beData2Int(Buffer1, 4);
						Count = Count1;
						if (system.fpc_unicodestr_compare_equal(Alg, "X.509") != 0)
						{
							result = 6;
						}
						else
						{
							Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + Count], false, true);
							Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[Count], false, true);
							Count1 = Stream.readNBytes(Buffer1, 0, Count);
							SBUtils.sbMove(Buffer1, 0, Buffer, Buf_Size, Count1);
							Buf_Size = Buf_Size + Count;
							if (Count1 != Count)
							{
								result = 2;
							}
							else
							{
								Count = 0;
								{ int[] _Count = new int[1]; _Count[0] =  Count; TElX509Certificate[] _Cert = new TElX509Certificate[1];_Cert[0] =  Cert[0]; int __tmpres_ = loadCertFromBuffer(Buffer, Buf_Size, _Count,_Cert); Count = _Count[0]; Cert[0] =  _Cert[0];result = __tmpres_;}
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			byte[][] Buffer1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref, 0); byte[][] _Buffer1Ref = Buffer1Ref; _Buffer1Ref[0] = Buffer1; SBUtils.releaseArray(_Buffer1Ref);; Buffer1 = _Buffer1Ref[0];
			{ String[] _Alg = new String[1]; system.fpc_initialize_array_unicodestring(_Alg, 0); _Alg[0] = Alg; SBUtils.releaseString(_Alg); Alg = _Alg[0]; }
		}

		return result;
	}

	final int loadCertFromBuffer(byte[] Src_Buffer, int BufferSize, int[] BufferPos, TElX509Certificate[] Cert)
	{
		String Alg = "";
		byte[] Buffer = new byte[0];
		int result = 0, Count = 0, Count1 = 0;

		try
		{
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
			result = 0;
			{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; Count = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos, _BufferRef, 2); _Obj = _BufferRef[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
			if (Count != 2)
			{
				result = 2;
			}
			else
			{
				Alg = "";
				Count1 = SBJKS.beData2Int(Buffer, 2);
				Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Count1], false, true);
				{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } Count = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos, _Buffer, Count1); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
				if (Count1 != Count)
				{
					result = 2;
				}
				else
				{
					Alg = SBUtils.stringOfBytes(Buffer);
					Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
					{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } Count = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos, _Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
					if (Count != 4)
					{
						result = 2;
					}
					else
					{
						Count1 = SBJKS.beData2Int(Buffer, 4);
						Count = Count1;
						if (system.fpc_unicodestr_compare_equal(Alg, "X.509") != 0)
						{
							result = 6;
						}
						else
						{
							Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Count1], false, true);
							{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } Count1 = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos, _Buffer, Count); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
							if (Count1 != Count)
							{
								result = 2;
							}
							else
							{
								Cert[0].loadFromBuffer(Buffer, 0, Count);
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			{ String[] _Alg = new String[1]; system.fpc_initialize_array_unicodestring(_Alg, 0); _Alg[0] = Alg; SBUtils.releaseString(_Alg); Alg = _Alg[0]; }
		}

		return result;
	}

	final int saveCertToStream(OutputStream Stream, TElX509Certificate Cert) throws IOException
	{
		String Alg = "";
		byte[] Buffer = new byte[0], Buffer1 = new byte[0];
		int result = 0, Count1 = 0, Count = 0;

		try
		{
			result = 0;
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
			Alg = "X.509";

			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef1 = BufferRef; _BufferRef1[0] = Buffer; SBJKS.int2BEData(Alg == null ? 0 : Alg.length(), _BufferRef1, 2); Buffer = _BufferRef1[0];;
			byte[][] BufferRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef1, 0); byte[][] _BufferRef11 = BufferRef1; _BufferRef11[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef11, 2); Buffer = _BufferRef11[0];;
			if (Count != 2)
			{
				result = 3;
			}
			else
			{
				Buffer1 = SBUtils.bytesOfString(Alg);
				byte[][] Buffer1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref, 0); byte[][] _Buffer1Ref1 = Buffer1Ref; _Buffer1Ref1[0] = Buffer1;  Count = saveToStreamViaSha(Stream, _Buffer1Ref1,  Buffer1 != null ? Buffer1.length : 0); Buffer1 = _Buffer1Ref1[0];
				if ((Alg == null ? 0 : Alg.length()) != Count)
				{
					result = 3;
				}
				else
				{
					Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[32000], false, true);
					Count = 32000;
					byte[][] BufferRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef2, 0); byte[][] _BufferRef2 = BufferRef2; _BufferRef2[0] = Buffer; { int[] _Count = new int[1]; _Count[0] =  Count; Cert.saveToBuffer(_BufferRef2,_Count); Count = _Count[0];}; Buffer = _BufferRef2[0];
					Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);

					byte[][] Buffer1Ref2 = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref2, 0); byte[][] _Buffer1Ref2 = Buffer1Ref2; _Buffer1Ref2[0] = Buffer1; SBJKS.int2BEData(Count, _Buffer1Ref2, 4); Buffer1 = _Buffer1Ref2[0];;
					byte[][] Buffer1Ref1 = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref1, 0); byte[][] _Buffer1Ref11 = Buffer1Ref1; _Buffer1Ref11[0] = Buffer1; Count1 = saveToStreamViaSha(Stream, _Buffer1Ref11, 4); Buffer1 = _Buffer1Ref11[0];; Count1 = Count1 & 0xffff;
					if (Count1 != 4)
					{
						result = 3;
					}
					else
					{
						byte[][] BufferRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef3, 0); byte[][] _BufferRef3 = BufferRef3; _BufferRef3[0] = Buffer; Count1 = saveToStreamViaSha(Stream, _BufferRef3, Count); Buffer = _BufferRef3[0];; Count1 = Count1 & 0xffff;
						if (Count1 != Count)
						{
							result = 3;
						}
					}
				}
			}
		}
		finally
		{
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			byte[][] Buffer1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref, 0); byte[][] _Buffer1Ref = Buffer1Ref; _Buffer1Ref[0] = Buffer1; SBUtils.releaseArray(_Buffer1Ref);; Buffer1 = _Buffer1Ref[0];
			{ String[] _Alg = new String[1]; system.fpc_initialize_array_unicodestring(_Alg, 0); _Alg[0] = Alg; SBUtils.releaseString(_Alg); Alg = _Alg[0]; }
		}

		return result;
	}

	final int saveCertToBuffer(TElX509Certificate Cert, byte[][] DstBuffer, int BufferSize, int[] BufferPos)
	{
		String Alg = "";
		byte[] Buffer = new byte[0], Buffer1 = new byte[0];
		int result = 0, Count1 = 0, Count = 0;

		try
		{
			result = 0;
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
			Alg = "X.509";

			{ byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } SBJKS.int2BEData(Alg == null ? 0 : Alg.length(), _Buffer, 2); Object _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; }
			{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 2); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
			if (Count != 2)
			{
				result = 3;
			}
			else
			{
				Buffer1 = SBUtils.bytesOfString(Alg);
				{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj;  Count = saveToBufferViaSha(Buffer1, _DstBuffer, _BufferPos,  Buffer1 != null ? Buffer1.length : 0); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0];  }
				if ((Alg == null ? 0 : Alg.length()) != Count)
				{
					result = 3;
				}
				else
				{
					Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[32000], false, true);
					Count = 32000;

					byte[][] Buffer1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref, 0); byte[][] _Buffer1Ref = Buffer1Ref; _Buffer1Ref[0] = Buffer; { int[] _Count = new int[1]; _Count[0] =  Count; Cert.saveToBuffer(_Buffer1Ref,_Count); Count = _Count[0];}; Buffer = _Buffer1Ref[0];
					Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);

					byte[][] Buffer1Ref1 = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref1, 0); byte[][] _Buffer1Ref1 = Buffer1Ref1; _Buffer1Ref1[0] = Buffer1; SBJKS.int2BEData(Count, _Buffer1Ref1, 4); Buffer1 = _Buffer1Ref1[0];;
					{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count1 = saveToBufferViaSha(Buffer1, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }; Count1 = Count1 & 0xffff;
					if (Count1 != 4)
					{
						result = 3;
					}
					else
					{
						{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count1 = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, Count); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }; Count1 = Count1 & 0xffff;
						if (Count1 != Count)
						{
							result = 3;
						}
					}
				}
			}
		}
		finally
		{
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			byte[][] Buffer1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Buffer1Ref, 0); byte[][] _Buffer1Ref = Buffer1Ref; _Buffer1Ref[0] = Buffer1; SBUtils.releaseArray(_Buffer1Ref);; Buffer1 = _Buffer1Ref[0];
			{ String[] _Alg = new String[1]; system.fpc_initialize_array_unicodestring(_Alg, 0); _Alg[0] = Alg; SBUtils.releaseString(_Alg); Alg = _Alg[0]; }
		}

		return result;
	}

	final int loadFromStreamViaSha(InputStream Stream, byte[][] Buffer, int Count) throws IOException
	{
		byte[] B1 = new byte[0];
		int result = 0, Count1 = 0, B_Pos = 0;

		try
		{
			B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
			Count1 =  Stream.readNBytes(B1, 0, Count);
			B_Pos = 0;

			{ Object _Obj = B_Pos; int[] _B_Pos = new int[1]; _B_Pos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); _Buffer[0] = Buffer[0]; result = loadFromBufferViaSha(SBUtils.jByteArrayToByteArray(B1),  Count1, _B_Pos,_Buffer, Count); B_Pos = _B_Pos[0]; Buffer[0] = _Buffer[0];}
		}
		finally
		{
			byte[][] B1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(B1Ref, 0); byte[][] _B1Ref = B1Ref; _B1Ref[0] = B1; SBUtils.releaseArray(_B1Ref, 0);; B1 = _B1Ref[0];
		}

		return result;
	}

	final int saveToStreamViaSha(OutputStream Stream, byte[][] Buffer, int Count) throws IOException
	{
		byte[] B1 = new byte[0];
		int result = 0, B_Pos = 0;

		try
		{
			B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
			B_Pos = 0;

			{ Object _Obj = B_Pos; int[] _B_Pos = new int[1]; _B_Pos[0] = (int)_Obj; byte[] _Buffer = Buffer[0]; byte[][] _B1 = new byte[1][]; system.fpc_initialize_array_dynarr(_B1, 0); { Object _Temp = B1; _B1[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } result = saveToBufferViaSha(_Buffer, _B1,_B_Pos,  Count); B1 = _B1[0]; B_Pos = _B_Pos[0]; }
			try
			{
				 Stream.write(SBUtils.byteArrayToJByteArray(B1), 0,  Count);
			}
			catch (Exception E_0)
			{
				if (SBUtils.defaultExceptionHandler(E_0)) throw E_0;
				result = 0;
			}
		}
		finally
		{
			byte[][] B1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(B1Ref, 0); byte[][] _B1Ref = B1Ref; _B1Ref[0] = B1; SBUtils.releaseArray(_B1Ref);; B1 = _B1Ref[0];
		}

		return result;
	}

	final int loadFromBufferViaSha(byte[] Src_Buffer, int BufferSize, int[] BufferPos, byte[][] Buffer, int Count)
	{
		byte[] B1 = new byte[0];
		int result = 0;

		if ( Count + BufferPos[0] <= BufferSize)
		{
			try
			{
				B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
				SBUtils.sbMove(Src_Buffer, BufferPos[0], B1, 0,  Count);
				SBSHA.hashSHA1(FSha, B1,  Count);
				SBUtils.sbMove(B1, 0, Buffer[0], 0,  Count);
				BufferPos[0] =  Count + BufferPos[0];
				result =  Count;
			}
			finally
			{
				byte[][] B1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(B1Ref, 0); byte[][] _B1Ref = B1Ref; _B1Ref[0] = B1; SBUtils.releaseArray(_B1Ref);; B1 = _B1Ref[0];
			}
		}
		else
		{
			result = 0;
		}

		return result;
	}

	final int saveToBufferViaSha(byte[] Buffer, byte[][] DstBuffer, int[] BufferPos, int Count)
	{
		byte[] B1 = new byte[0];
		int result = 0;

		try
		{
			B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
			SBUtils.sbMove(Buffer, 0, B1, 0,  Count);
			SBSHA.hashSHA1(FSha, B1,  Count);
			SBUtils.sbMove(B1, 0, DstBuffer[0], BufferPos[0],  Count);
			BufferPos[0] =  Count + BufferPos[0];
			result =  Count;
		}
		finally
		{
			byte[][] B1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(B1Ref, 0); byte[][] _B1Ref = B1Ref; _B1Ref[0] = B1; SBUtils.releaseArray(_B1Ref);; B1 = _B1Ref[0];
		}

		return result;
	}

	final boolean decryptkey(byte[] Data, byte[] Pass, byte[][] Key)
	{
		TSHA1Context Sha = new TSHA1Context();
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Keystream = new byte[0], Check = new byte[0], Check1 = new byte[0];
		boolean result = false;
		int Count = 0, i = 0;

		try
		{
			Keystream = (byte[]) system.fpc_setlength_dynarr_generic(Keystream, new byte[20], false, true);
			Check = (byte[]) system.fpc_setlength_dynarr_generic(Check, new byte[20], false, true);
			Check1 = (byte[]) system.fpc_setlength_dynarr_generic(Check1, new byte[20], false, true);
			Key[0] = (byte[]) system.fpc_setlength_dynarr_generic(Key[0], new byte[(Data != null ? Data.length : 0) - 40], false, true);

			SBUtils.sbMove(Data, 0, Keystream, 0, 20);
			SBUtils.sbMove(Data, (Data != null ? Data.length : 0) - 20, Check, 0, 20);
			Count = 0;
			while ((Key[0] != null ? Key[0].length : 0) > Count)
			{
				SBSHA.initializeSHA1(Sha);
				SBSHA.hashSHA1(Sha, Pass, Pass != null ? Pass.length : 0);
				SBSHA.hashSHA1(Sha, Keystream, Keystream != null ? Keystream.length : 0);
				SBSHA.finalizeSHA1(Sha).fpcDeepCopy(Dig);
				Check1 = SBUtils.digestToByteArray160(Dig);
				SBUtils.sbMove(Check1, 0, Keystream, 0, 20);
				i = 0;
				while ((Keystream != null ? Keystream.length : 0) > i && (Key[0] != null ? Key[0].length : 0) > Count)
				{
					Key[0][Count] = (byte) ((Data[Count + 20] & 0xff) ^ (Keystream[i] & 0xff));

					Count++;
					i++;
				}
			}

			// The trailing 20 bytes hold SHA-1 over password and plain key
			SBSHA.initializeSHA1(Sha);
			SBSHA.hashSHA1(Sha, Pass, Pass != null ? Pass.length : 0);
			SBSHA.hashSHA1(Sha, Key[0], Key[0] != null ? Key[0].length : 0);
			SBSHA.finalizeSHA1(Sha).fpcDeepCopy(Dig);
			Check1 = SBUtils.digestToByteArray160(Dig);
			result = SBUtils.compareMem(Check, Check1);
		}
		finally
		{
			byte[][] KeystreamRef = new byte[1][]; system.fpc_initialize_array_dynarr(KeystreamRef, 0); byte[][] _KeystreamRef = KeystreamRef; _KeystreamRef[0] = Keystream; SBUtils.releaseArray(_KeystreamRef);; Keystream = _KeystreamRef[0];
			byte[][] CheckRef = new byte[1][]; system.fpc_initialize_array_dynarr(CheckRef, 0); byte[][] _CheckRef = CheckRef; _CheckRef[0] = Check; SBUtils.releaseArray(_CheckRef);; Check = _CheckRef[0];
			byte[][] Check1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Check1Ref, 0); byte[][] _Check1Ref = Check1Ref; _Check1Ref[0] = Check1; SBUtils.releaseArray(_Check1Ref);; Check1 = _Check1Ref[0];
		}

		return result;
	}

	final boolean encryptkey(byte[] Key, byte[] Pass, byte[][] Encrypted)
	{
		TSHA1Context Sha = new TSHA1Context();
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Tmp = new byte[0], Keystream = new byte[0];
		boolean result = false;
		int Count = 0, i = 0;

		Encrypted[0] = (byte[]) system.fpc_setlength_dynarr_generic(Encrypted[0], new byte[(Key != null ? Key.length : 0) + 40], false, true);
		Keystream = (byte[]) system.fpc_setlength_dynarr_generic(Keystream, new byte[20], false, true);

		SBRandom.sbRndGenerate(Keystream, 20);
		SBUtils.sbMove(Keystream, 0, Encrypted[0], 0, 20);
		Count = 0;
		while ((Key != null ? Key.length : 0) > Count)
		{
			SBSHA.initializeSHA1(Sha);
			SBSHA.hashSHA1(Sha, Pass, Pass != null ? Pass.length : 0);
			SBSHA.hashSHA1(Sha, Keystream, Keystream != null ? Keystream.length : 0);
			SBSHA.finalizeSHA1(Sha).fpcDeepCopy(Dig);
			Tmp = SBUtils.digestToByteArray160(Dig);
			SBUtils.sbMove(Tmp, 0, Keystream, 0, 20);
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];

			i = 0;
			while ((Keystream != null ? Keystream.length : 0) > i && (Key != null ? Key.length : 0) > Count)
			{
				Encrypted[0][Count + 20] = (byte) (Keystream[i] & 0xff ^ Key[Count] & 0xff);

				Count++;
				i++;
			}
		}
		SBSHA.initializeSHA1(Sha);
		SBSHA.hashSHA1(Sha, Pass, Pass != null ? Pass.length : 0);
		SBSHA.hashSHA1(Sha, Key, Key != null ? Key.length : 0);
		SBSHA.finalizeSHA1(Sha).fpcDeepCopy(Dig);
		Tmp = SBUtils.digestToByteArray160(Dig);
		SBUtils.sbMove(Tmp, 0, Encrypted[0], (Encrypted[0] != null ? Encrypted[0].length : 0) - 20, 20);
		byte[][] TmpRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef1, 0); byte[][] _TmpRef1 = TmpRef1; _TmpRef1[0] = Tmp; SBUtils.releaseArray(_TmpRef1);; Tmp = _TmpRef1[0];
		result = true;

		byte[][] KeystreamRef = new byte[1][]; system.fpc_initialize_array_dynarr(KeystreamRef, 0); byte[][] _KeystreamRef = KeystreamRef; _KeystreamRef[0] = Keystream; SBUtils.releaseArray(_KeystreamRef);; Keystream = _KeystreamRef[0];

		return result;
	}

	public TElJKS()
	{
		TElJKS self = this;
		self.FEntries = new TJKSEntry[0]; system.fpc_initialize_array_record(self.FEntries, 0, new TJKSEntry());
		FIgnoreBadStorageSignature = false;
	}

	@Override
	public void Destroy()
	{
		int i = 0, j = 0;
		if ((FEntries != null ? FEntries.length : 0) != 0)
		{
			for (i = 1; i <= (FEntries != null ? FEntries.length : 0); i++)
			{
				for (j = 1; j <= (FEntries[i - 1].Certificate_Chain != null ? FEntries[i - 1].Certificate_Chain.length : 0); j++)
				{
					FEntries[i - 1].Certificate_Chain[j - 1].Free();
				}
				FEntries[i - 1].Certificate_Chain = new TElX509Certificate[0];
			}

			TElJKS self = this;
			self.FEntries = new TJKSEntry[0]; system.fpc_initialize_array_record(self.FEntries, 0, new TJKSEntry());
		}
		super.Destroy();
	}

	public final int loadFromStream(InputStream Stream, String JKS_Pass) throws IOException
	{
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Buffer = new byte[0], Tmp = new byte[0], Tmp1 = new byte[0];
		String Alias_Utf = "";
		int result = 0, Count = 0, Count1 = 0, i = 0, Entry_Count = 0, Entry_Num = 0, S_Count = 0;
		boolean IsPrivateKey = false;
		TElPKCS8EncryptedPrivateKeyInfo PKC = null;
		long Cr_Date = 0;
		int T_Days = 0, T_MSec = 0;

		try
		{
			result = 0;
			Count = 0;
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);

			SBSHA.initializeSHA1(FSha);
			Tmp = SBJKS.stringToUniBe(JKS_Pass);
			SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
			Tmp = SBUtils.bytesOfString("Mighty Aphrodite");
			SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
			byte[][] TmpRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef1, 0); byte[][] _TmpRef1 = TmpRef1; _TmpRef1[0] = Tmp; SBUtils.releaseArray(_TmpRef1);; Tmp = _TmpRef1[0];

			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef, 4); Buffer = _BufferRef[0];;
			if (Count != 4)
			{
				result = 2;
			}
			else
			{
				if (!((Buffer[0] & 0xff) == 0xfe && (Buffer[1] & 0xff) == 0xed && (Buffer[2] & 0xff) == 0xfe && (Buffer[3] & 0xff) == 0xed))
				{
					result = 1;
				}
				else
				{
					byte[][] BufferRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef1, 0); byte[][] _BufferRef1 = BufferRef1; _BufferRef1[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef1, 4); Buffer = _BufferRef1[0];;
					if (Count != 4)
					{
						result = 2;
					}
					else
					{
						if ((Buffer[3] & 0xff) != 2)
						{
							result = 4;
						}
						else
						{
							byte[][] BufferRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef2, 0); byte[][] _BufferRef2 = BufferRef2; _BufferRef2[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef2, 4); Buffer = _BufferRef2[0];;
							if (Count != 4)
							{
								result = 2;
							}
							else
							{
								Entry_Count = SBJKS.beData2Int(Buffer, 4);
								entries:
								{
									// entry count is compared as unsigned
									Entry_Num = 1;
									if ((Entry_Count ^ 0x80000000) >= (Entry_Num ^ 0x80000000))
									{
										Entry_Num--;
										do
										{
											Entry_Num++;
											FEntries_Count++;
											{ TJKSEntry[] _FEntries = FEntries; TJKSEntry[] _NewFEntries = new TJKSEntry[FEntries_Count]; system.fpc_initialize_array_record(_NewFEntries, 0, new TJKSEntry()); FEntries = (TJKSEntry[]) system.fpc_setlength_dynarr_jrecord(_FEntries, _NewFEntries, false); }
											FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];
											FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
											FEntries[FEntries_Count - 1].Alias = "";
											FEntries[FEntries_Count - 1].CreationDate = new Date();
											FEntries[FEntries_Count - 1].CreationDate = SBUtils.localTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);
											byte[][] BufferRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef3, 0); byte[][] _BufferRef3 = BufferRef3; _BufferRef3[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef3, 4); Buffer = _BufferRef3[0];;
											if (Count != 4)
											{
												result = 2;
												break entries;
											}

											if (SBJKS.beData2Int(Buffer, 4) != 1)
											{
												IsPrivateKey = false;
											}
											else
											{
												IsPrivateKey = true;
											}

											byte[][] BufferRef4 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef4, 0); byte[][] _BufferRef4 = BufferRef4; _BufferRef4[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef4, 2); Buffer = _BufferRef4[0];;
											if (Count != 2)
											{
												result = 2;
												break entries;
											}

											Count1 = SBJKS.beData2Int(Buffer, 2);
											Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);

											Alias_Utf = "";
											byte[][] TmpRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef2, 0); byte[][] _TmpRef2 = TmpRef2; _TmpRef2[0] = Tmp; Count = loadFromStreamViaSha(Stream, _TmpRef2,  Count1); Tmp = _TmpRef2[0];;
											Alias_Utf = SBStrUtils.utf8ToStr(Tmp);

											if (Count1 != Count)
											{
												result = 2;
												break entries;
											}

											FEntries[FEntries_Count - 1].Alias = Alias_Utf;
											byte[][] BufferRef5 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef5, 0); byte[][] _BufferRef5 = BufferRef5; _BufferRef5[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef5, 4); Buffer = _BufferRef5[0];;
											if (Count != 4)
											{
												result = 2;
												break entries;
											}

											Cr_Date = SBJKS.beData2Int(Buffer, 4) & 0xffffffffL;
											byte[][] BufferRef6 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef6, 0); byte[][] _BufferRef6 = BufferRef6; _BufferRef6[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef6, 4); Buffer = _BufferRef6[0];;
											if (Count != 4)
											{
												result = 2;
												break entries;
											}

											Cr_Date = (Cr_Date << 32) + (SBJKS.beData2Int(Buffer, 4) & 0xffffffffL);
											T_Days = (int) (Cr_Date / 86400000);
											T_MSec = (int) (Cr_Date % 86400000);
											FEntries[FEntries_Count - 1].CreationDate = SBJKS.incDay(new Date(70, 0, 1), T_Days);
											FEntries[FEntries_Count - 1].CreationDate = SBJKS.incMilliSecond(FEntries[FEntries_Count - 1].CreationDate, T_MSec);

											if (!IsPrivateKey)
											{
												FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
												TElX509Certificate certificate = new TElX509Certificate(null);
												FEntries[FEntries_Count - 1].Certificate_Chain[0] = certificate;

												{ TElX509Certificate[] _Temp = FEntries[FEntries_Count - 1].Certificate_Chain; TElX509Certificate[] _FEntries_Certificate_Chain1 = new TElX509Certificate[1];_FEntries_Certificate_Chain1[0] =  _Temp[0]; int __tmpres_ = loadCertFromStream(Stream,_FEntries_Certificate_Chain1); FEntries[FEntries_Count - 1].Certificate_Chain[0] =  _FEntries_Certificate_Chain1[0];Count = __tmpres_;}
												if (Count != 0)
												{
													result = Count;
													break entries;
												}
											}
											else
											{
												byte[][] BufferRef7 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef7, 0); byte[][] _BufferRef7 = BufferRef7; _BufferRef7[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef7, 4); Buffer = _BufferRef7[0];;
												if (Count != 4)
												{
													result = 2;
													break entries;
												}

												Count1 = SBJKS.beData2Int(Buffer, 4);
												Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
												byte[][] TmpRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef3, 0); byte[][] _TmpRef3 = TmpRef3; _TmpRef3[0] = Tmp; Count = loadFromStreamViaSha(Stream, _TmpRef3,  Count1); Tmp = _TmpRef3[0];;

												if (Count1 != Count)
												{
													result = 2;
													break entries;
												}

												PKC = new TElPKCS8EncryptedPrivateKeyInfo();
												try
												{
													if (PKC.loadFromBuffer(Tmp, 0, Count1) == 0)
													{
														FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
														FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[PKC.getEncryptedData() != null ? PKC.getEncryptedData().length : 0], false, true);
														SBUtils.sbMove(PKC.getEncryptedData(), 0, FEntries[FEntries_Count - 1].EncodedKey, 0,  PKC.getEncryptedData() != null ? PKC.getEncryptedData().length : 0);
													}
													else
													{
														result = 5;
														break entries;
													}
												}
												finally
												{
													{ Object[] _Obj = new Object[1]; _Obj[0] = PKC; SBUtils.freeAndNil(_Obj); PKC = (TElPKCS8EncryptedPrivateKeyInfo)_Obj[0]; }
												}

												byte[][] BufferRef8 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef8, 0); byte[][] _BufferRef8 = BufferRef8; _BufferRef8[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef8, 4); Buffer = _BufferRef8[0];;
												if (Count != 4)
												{
													result = 2;
													break entries;
												}

												S_Count = SBJKS.beData2Int(Buffer, 4);
												for (i = 1; i <= S_Count; i++)
												{
													Count = (FEntries[FEntries_Count - 1].Certificate_Chain != null ? FEntries[FEntries_Count - 1].Certificate_Chain.length : 0) + 1;
													FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[Count], false, true);
													TElX509Certificate certificate = new TElX509Certificate(null);
													FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1] = certificate;

													{ TElX509Certificate[] _FEntries_Certificate_Chain = new TElX509Certificate[1];_FEntries_Certificate_Chain[0] =  FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1]; int __tmpres_ = loadCertFromStream(Stream,_FEntries_Certificate_Chain); FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1] =  _FEntries_Certificate_Chain[0];Count1 = __tmpres_;}
													if (Count1 != 0)
													{
														result = Count1;
														break entries;
													}
												}
											}
										} while ((Entry_Count ^ 0x80000000) > (Entry_Num ^ 0x80000000));
									}
									SBSHA.finalizeSHA1(FSha).fpcDeepCopy(Dig);

									Tmp1 = (byte[]) system.fpc_setlength_dynarr_generic(Tmp1, new byte[20], false, true);
									Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
									Tmp = SBUtils.digestToByteArray160(Dig);

									Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[20], false, true);
									byte[][] BufferRef9 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef9, 0); byte[][] _BufferRef9 = BufferRef9; _BufferRef9[0] = Buffer; Count = loadFromStreamViaSha(Stream, _BufferRef9, 20); Buffer = _BufferRef9[0];;
									if (Count == 20)
									{
										if (!FIgnoreBadStorageSignature && !SBUtils.compareMem(Tmp, Buffer))
										{
											result = 8;
										}
										else
										{
											result = 0;
										}
									}
									else
									{
										result = 2;
									}
								}
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
			byte[][] Tmp1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Tmp1Ref, 0); byte[][] _Tmp1Ref = Tmp1Ref; _Tmp1Ref[0] = Tmp1; SBUtils.releaseArray(_Tmp1Ref);; Tmp1 = _Tmp1Ref[0];
		}

		return result;
	}

	public final int loadFromBuffer(byte[] Src_Buffer, int BufferSize, int[] BufferPos, String JKS_Pass)
	{
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Buffer = new byte[0], Tmp = new byte[0], Tmp1 = new byte[0];
		String Alias_Utf = "";
		int result = 0, i = 0, Count1 = 0, i1 = 0, i2 = 0, Entry_Num = 0, S_Count = 0;
		boolean IsPrivateKey = false;
		TElPKCS8EncryptedPrivateKeyInfo PKC = null;
		long Cr_Date = 0;
		int T_Days = 0, T_MSec = 0;

		result = 0;
		Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);

		SBSHA.initializeSHA1(FSha);
		Tmp = SBJKS.stringToUniBe(JKS_Pass);
		SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
		byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
		Tmp = SBUtils.bytesOfString("Mighty Aphrodite");
		SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
		byte[][] TmpRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef1, 0); byte[][] _TmpRef1 = TmpRef1; _TmpRef1[0] = Tmp; SBUtils.releaseArray(_TmpRef1);; Tmp = _TmpRef1[0];

		{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
		if (i != 4)
		{
			result = 2;
		}
		else
		{
			if (!((Buffer[0] & 0xff) == 0xfe && (Buffer[1] & 0xff) == 0xed && (Buffer[2] & 0xff) == 0xfe && (Buffer[3] & 0xff) == 0xed))
			{
				result = 1;
			}
			else
			{
				{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
				if (i != 4)
				{
					result = 2;
				}
				else
				{
					if ((Buffer[3] & 0xff) != 2)
					{
						result = 4;
					}
					else
					{
						{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
						if (i != 4)
						{
							result = 2;
						}
						else
						{
							int Entry_Count = SBJKS.beData2Int(Buffer, 4);
							// entry count is compared as unsigned
							Entry_Num = 1;
							if ((Entry_Count ^ 0x80000000) >= (Entry_Num ^ 0x80000000))
							{
								Entry_Num--;
								do
								{
									Entry_Num++;
									FEntries_Count++;
									{ TJKSEntry[] _FEntries = FEntries; TJKSEntry[] _NewFEntries = new TJKSEntry[FEntries_Count]; system.fpc_initialize_array_record(_NewFEntries, 0, new TJKSEntry()); FEntries = (TJKSEntry[]) system.fpc_setlength_dynarr_jrecord(_FEntries, _NewFEntries, false); }
									FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];
									FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
									FEntries[FEntries_Count - 1].Alias = "";
									FEntries[FEntries_Count - 1].CreationDate = new Date();
									FEntries[FEntries_Count - 1].CreationDate = SBUtils.localTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);
									{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
									if (i != 4)
									{
										result = 2;
										return result;
									}

									if (SBJKS.beData2Int(Buffer, 4) != 1)
									{
										IsPrivateKey = false;
									}
									else
									{
										IsPrivateKey = true;
									}

									{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 2); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
									if (i != 2)
									{
										result = 2;
										return result;
									}

									Count1 = SBJKS.beData2Int(Buffer, 2);
									Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);

									Alias_Utf = "";
									{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Tmp = new byte[1][]; system.fpc_initialize_array_dynarr(_Tmp, 0); _Tmp[0] = Tmp; i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Tmp,  Count1); BufferPos[0] = _BufferPos[0]; Tmp = _Tmp[0]; }
									Alias_Utf = SBStrUtils.utf8ToStr(Tmp);
									if (Count1 != i)
									{
										result = 2;
										return result;
									}
									FEntries[FEntries_Count - 1].Alias = Alias_Utf;

									{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
									if (i != 4)
									{
										result = 2;
										return result;
									}
									Cr_Date = SBJKS.beData2Int(Buffer, 4) & 0xffffffffL;

									{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
									if (i != 4)
									{
										result = 2;
										return result;
									}

									Cr_Date = (Cr_Date << 32) + (SBJKS.beData2Int(Buffer, 4) & 0xffffffffL);
									T_Days = (int) (Cr_Date / 86400000);
									T_MSec = (int) (Cr_Date % 86400000);
									FEntries[FEntries_Count - 1].CreationDate = SBJKS.incDay(new Date(70, 0, 1), T_Days);
									FEntries[FEntries_Count - 1].CreationDate = SBJKS.incMilliSecond(FEntries[FEntries_Count - 1].CreationDate, T_MSec);

									if (!IsPrivateKey)
									{
										FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
										TElX509Certificate certificate = new TElX509Certificate(null);
										FEntries[FEntries_Count - 1].Certificate_Chain[0] = certificate;
										{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; TElX509Certificate[] _Temp = FEntries[FEntries_Count - 1].Certificate_Chain; TElX509Certificate[] _FEntries_Certificate_Chain1 = new TElX509Certificate[1];_FEntries_Certificate_Chain1[0] =  _Temp[0]; int __tmpres_ = loadCertFromBuffer(Src_Buffer, BufferSize, _BufferPos,_FEntries_Certificate_Chain1); BufferPos[0] = _BufferPos[0]; FEntries[FEntries_Count - 1].Certificate_Chain[0] =  _FEntries_Certificate_Chain1[0]; i = __tmpres_;}
										if (i != 0)
										{
											result = i;
											return result;
										}
									}
									else
									{
										{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
										if (i != 4)
										{
											result = 2;
											return result;
										}

										Count1 = SBJKS.beData2Int(Buffer, 4);
										Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);

										{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Tmp = new byte[1][]; system.fpc_initialize_array_dynarr(_Tmp, 0); _Tmp[0] = Tmp; i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Tmp,  Count1); BufferPos[0] = _BufferPos[0]; Tmp = _Tmp[0]; }
										if (Count1 != i)
										{
											result = 2;
											return result;
										}

										PKC = new TElPKCS8EncryptedPrivateKeyInfo();
										try
										{
											if (PKC.loadFromBuffer(Tmp, 0, Count1) == 0)
											{
												FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
												FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[PKC.getEncryptedData() != null ? PKC.getEncryptedData().length : 0], false, true);
												SBUtils.sbMove(PKC.getEncryptedData(), 0, FEntries[FEntries_Count - 1].EncodedKey, 0,  PKC.getEncryptedData() != null ? PKC.getEncryptedData().length : 0);
											}
											else
											{
												result = 5;
												return result;
											}
										}
										finally
										{
											{ Object[] _Obj = new Object[1]; _Obj[0] = PKC; SBUtils.freeAndNil(_Obj); PKC = (TElPKCS8EncryptedPrivateKeyInfo)_Obj[0]; }
										}

										{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 4); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
										if (i != 4)
										{
											result = 2;
											return result;
										}

										S_Count = SBJKS.beData2Int(Buffer, 4);
										for (i1 = 1; i1 <= S_Count; i1++)
										{
											Count1 = (FEntries[FEntries_Count - 1].Certificate_Chain != null ? FEntries[FEntries_Count - 1].Certificate_Chain.length : 0) + 1;
											FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[Count1], false, true);
											TElX509Certificate certificate = new TElX509Certificate(null);
											FEntries[FEntries_Count - 1].Certificate_Chain[Count1 - 1] = certificate;
											{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; TElX509Certificate[] _FEntries_Certificate_Chain1 = new TElX509Certificate[1];_FEntries_Certificate_Chain1[0] =  FEntries[FEntries_Count - 1].Certificate_Chain[Count1 - 1]; int __tmpres_ = loadCertFromBuffer(Src_Buffer, BufferSize, _BufferPos,_FEntries_Certificate_Chain1); BufferPos[0] = _BufferPos[0]; FEntries[FEntries_Count - 1].Certificate_Chain[Count1 - 1] =  _FEntries_Certificate_Chain1[0]; i2 = __tmpres_;}
											if (i2 != 0)
											{
												result = i2;
												return result;
											}
										}
									}
								} while ((Entry_Count ^ 0x80000000) > (Entry_Num ^ 0x80000000));
							}
							SBSHA.finalizeSHA1(FSha).fpcDeepCopy(Dig);

							Tmp1 = (byte[]) system.fpc_setlength_dynarr_generic(Tmp1, new byte[20], false, true);
							Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
							Tmp = SBUtils.digestToByteArray160(Dig);

							Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[20], false, true);
							{ Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; byte[][] _Buffer = new byte[1][]; system.fpc_initialize_array_dynarr(_Buffer, 0); { Object _Temp = Buffer; _Buffer[0] = (_Temp instanceof byte[]) ? (byte[]) _Temp : (byte[]) null; } i = loadFromBufferViaSha(Src_Buffer, BufferSize, _BufferPos,_Buffer, 20); _Obj = _Buffer[0]; Buffer = (_Obj instanceof byte[]) ? (byte[]) _Obj : (byte[]) null; BufferPos[0] = _BufferPos[0]; }
							if (i == 20)
							{
								if (!FIgnoreBadStorageSignature && !SBUtils.compareMem(Tmp, Buffer))
								{
									result = 8;
								}
								else
								{
									result = 0;
								}

								byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
								byte[][] TmpRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef2, 0); byte[][] _TmpRef2 = TmpRef2; _TmpRef2[0] = Tmp; SBUtils.releaseArray(_TmpRef2);; Tmp = _TmpRef2[0];
								byte[][] Tmp1Ref = new byte[1][]; system.fpc_initialize_array_dynarr(Tmp1Ref, 0); byte[][] _Tmp1Ref = Tmp1Ref; _Tmp1Ref[0] = Tmp1; SBUtils.releaseArray(_Tmp1Ref);; Tmp1 = _Tmp1Ref[0];
							}
							else
							{
								result = 2;
							}
						}
					}
				}
			}
		}

		return result;
	}

	public final int getSaveBufferSize()
	{
		byte[] St = new byte[0], Tmp = new byte[0];
		int result = 0, Size = 0, Count1 = 0, i = 0, Entry_Num = 0;
		TElPKCS8EncryptedPrivateKeyInfo PKC = null;

		try
		{
			Size = 12;
			Tmp = new byte[0];

			Entry_Num = 1;
			if ((FEntries_Count ^ 0x80000000) >= (Entry_Num ^ 0x80000000))
			{
				Entry_Num--;
				do
				{
					Entry_Num++;
					if ((FEntries[Entry_Num - 1].Alias == null ? 0 : FEntries[Entry_Num - 1].Alias.length()) != 0)
					{
						Size = Size + (FEntries[Entry_Num - 1].Alias == null ? 0 : FEntries[Entry_Num - 1].Alias.length());
					}
					else
					{
						{ String[] _Temp = new String[1]; system.fpc_initialize_array_unicodestring(_Temp, 0); _Temp[0] = ""; system.fpc_unicodestr_concat(_Temp, "alias", SBStrUtils.intToStr(Entry_Num & 0xffffffffL)); Size = Size + (_Temp[0] == null ? 0 : _Temp[0].length()); }
					}
					Size = Size + 14;

					if ((FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) == 0)
					{
						Size = Size + FEntries[Entry_Num - 1].Certificate_Chain[0].getCertificateSize() + 11;
					}
					else
					{
						Size = Size + 8;
						PKC = new TElPKCS8EncryptedPrivateKeyInfo();
						try
						{
							PKC.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u002a\u0002\u0011\u0001\u0001", (short)0)));
							PKC.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0005\u0000", (short)0)));
							St = SBUtils.bytesOfString("");
							Count1 = FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0;
							St = SBUtils.suffixByteArray(St, Count1 - (St != null ? St.length : 0), (byte) 0x20);

							SBUtils.sbMove(FEntries[Entry_Num - 1].EncodedKey, 0, St, 0, FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0);
							PKC.setEncryptedData(SBUtils.cloneArray(St));
							Count1 = (FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) << 1;
							Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
							{ int[] _Count1 = new int[1]; _Count1[0] =  Count1; PKC.saveToBuffer(Tmp,0,_Count1); Count1 = _Count1[0];}
							Size = Size + Count1;
						}
						finally
						{
							{ Object[] _Obj = new Object[1]; _Obj[0] = PKC; SBUtils.freeAndNil(_Obj); PKC = (TElPKCS8EncryptedPrivateKeyInfo)_Obj[0]; }
						}

						for (i = 1; i <= (FEntries[Entry_Num - 1].Certificate_Chain != null ? FEntries[Entry_Num - 1].Certificate_Chain.length : 0); i++)
						{
							Size = Size + FEntries[Entry_Num - 1].Certificate_Chain[i - 1].getCertificateSize() + 11;
						}
					}
				} while ((FEntries_Count ^ 0x80000000) > (Entry_Num ^ 0x80000000));
			}
			result = Size + 20;
		}
		finally
		{
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
		}

		return result;
	}

	public final int saveToStream(OutputStream Stream, String JKS_Pass) throws IOException
	{
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Buffer = new byte[0], Tmp = new byte[0], St = new byte[0];
		int result = 0, Count = 0, Count1 = 0, i = 0, Entry_Num = 0, S_Count = 0;
		TElPKCS8EncryptedPrivateKeyInfo PKC = null;
		long Cr_Date = 0, T_Days = 0, T_Msec = 0;

		try
		{
			result = 0;
			Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);

			SBSHA.initializeSHA1(FSha);
			Tmp = SBJKS.stringToUniBe(JKS_Pass);
			SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
			Tmp = SBUtils.bytesOfString("Mighty Aphrodite");
			SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
			byte[][] TmpRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef1, 0); byte[][] _TmpRef1 = TmpRef1; _TmpRef1[0] = Tmp; SBUtils.releaseArray(_TmpRef1);; Tmp = _TmpRef1[0];

			Buffer[0] = (byte) 0xfe;
			Buffer[1] = (byte) 0xed;
			Buffer[2] = (byte) 0xfe;
			Buffer[3] = (byte) 0xed;

			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef, 4); Buffer = _BufferRef[0];;
			if (Count != 4)
			{
				result = 3;
			}
			else
			{
				byte[][] BufferRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef1, 0); byte[][] _BufferRef11 = BufferRef1; _BufferRef11[0] = Buffer; SBJKS.int2BEData(2, _BufferRef11, 4); Buffer = _BufferRef11[0];;
				byte[][] BufferRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef2, 0); byte[][] _BufferRef2 = BufferRef2; _BufferRef2[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef2, 4); Buffer = _BufferRef2[0];;
				if (Count != 4)
				{
					result = 3;
				}
				else
				{
					byte[][] BufferRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef3, 0); byte[][] _BufferRef3 = BufferRef3; _BufferRef3[0] = Buffer; SBJKS.int2BEData(FEntries_Count, _BufferRef3, 4); Buffer = _BufferRef3[0];;
					byte[][] BufferRef4 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef4, 0); byte[][] _BufferRef4 = BufferRef4; _BufferRef4[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef4, 4); Buffer = _BufferRef4[0];;
					if (Count != 4)
					{
						result = 3;
					}
					else
					{
						entries:
						{
							Entry_Num = 1;
							if ((FEntries_Count ^ 0x80000000) >= (Entry_Num ^ 0x80000000))
							{
								Entry_Num--;
								do
								{
									Entry_Num++;
									// entry tag: 1 = private key, 2 = trusted certificate
									if ((FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) == 0)
									{
										byte[][] BufferRef5 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef5, 0); byte[][] _BufferRef5 = BufferRef5; _BufferRef5[0] = Buffer; SBJKS.int2BEData(2, _BufferRef5, 4); Buffer = _BufferRef5[0];;
									}
									else
									{
										byte[][] BufferRef5 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef5, 0); byte[][] _BufferRef5 = BufferRef5; _BufferRef5[0] = Buffer; SBJKS.int2BEData(1, _BufferRef5, 4); Buffer = _BufferRef5[0];;
									}

									byte[][] BufferRef6 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef6, 0); byte[][] _BufferRef6 = BufferRef6; _BufferRef6[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef6, 4); Buffer = _BufferRef6[0];;
									if (Count != 4)
									{
										result = 3;
										break entries;
									}

									if ((FEntries[Entry_Num - 1].Alias == null ? 0 : FEntries[Entry_Num - 1].Alias.length()) == 0)
									{
										{ String[] _Temp = new String[1]; system.fpc_initialize_array_unicodestring(_Temp, 0); _Temp[0] = FEntries[Entry_Num - 1].Alias; system.fpc_unicodestr_concat(_Temp, "alias", SBStrUtils.intToStr(Entry_Num & 0xffffffffL)); FEntries[Entry_Num - 1].Alias = _Temp[0]; }
									}

									Tmp = SBUtils.bytesOfString(FEntries[Entry_Num - 1].Alias);
									byte[][] BufferRef7 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef7, 0); byte[][] _BufferRef7 = BufferRef7; _BufferRef7[0] = Buffer; SBJKS.int2BEData(Tmp != null ? Tmp.length : 0, _BufferRef7, 2); Buffer = _BufferRef7[0];;
									byte[][] BufferRef8 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef8, 0); byte[][] _BufferRef8 = BufferRef8; _BufferRef8[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef8, 2); Buffer = _BufferRef8[0];;
									if (Count != 2)
									{
										result = 3;
										break entries;
									}

									byte[][] TmpRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef2, 0); byte[][] _TmpRef2 = TmpRef2; _TmpRef2[0] = Tmp; Count = saveToStreamViaSha(Stream, _TmpRef2,  Tmp != null ? Tmp.length : 0); Tmp = _TmpRef2[0];;

									if ((Tmp != null ? Tmp.length : 0) != Count)
									{
										result = 3;
										break entries;
									}

									T_Days = SBJKS.daysBetween(new Date(70, 0, 1), FEntries[Entry_Num - 1].CreationDate);
									T_Msec = SBJKS.milliSecondOfTheDay(FEntries[Entry_Num - 1].CreationDate);
									Cr_Date = T_Msec + (T_Days * 86400000);
									byte[][] BufferRef9 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef9, 0); byte[][] _BufferRef9 = BufferRef9; _BufferRef9[0] = Buffer; SBJKS.int2BEData((int) (Cr_Date >>  32), _BufferRef9, 4); Buffer = _BufferRef9[0];;
									byte[][] BufferRef10 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef10, 0); byte[][] _BufferRef10 = BufferRef10; _BufferRef10[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef10, 4); Buffer = _BufferRef10[0];;
									if (Count != 4)
									{
										result = 3;
										break entries;
									}

									byte[][] BufferRef11 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef11, 0); byte[][] _BufferRef17 = BufferRef11; _BufferRef17[0] = Buffer; SBJKS.int2BEData((int) (Cr_Date % new Long(0x100000000L).longValue()), _BufferRef17, 4); Buffer = _BufferRef17[0];;
									byte[][] BufferRef12 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef12, 0); byte[][] _BufferRef12 = BufferRef12; _BufferRef12[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef12, 4); Buffer = _BufferRef12[0];;
									if (Count != 4)
									{
										result = 3;
										break entries;
									}

									if ((FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) == 0)
									{
										Count = saveCertToStream(Stream, FEntries[Entry_Num - 1].Certificate_Chain[0]);
										if (Count != 0)
										{
											result = Count;
											break entries;
										}
									}

									else
									{
										PKC = new TElPKCS8EncryptedPrivateKeyInfo();
										try
										{
											PKC.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u002a\u0002\u0011\u0001\u0001", (short)0)));
											PKC.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0005\u0000", (short)0)));
											St = (byte[]) system.fpc_setlength_dynarr_generic(St, new byte[FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0], false, true);
											SBUtils.fillByteArray(St, (byte) 0x20);

											PKC.setEncryptedData(FEntries[Entry_Num - 1].EncodedKey);
											Count1 = (FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) << 1;
											Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
											{ int[] _Count1 = new int[1]; _Count1[0] =  Count1; PKC.saveToBuffer(Tmp,0,_Count1); Count1 = _Count1[0];}

											byte[][] BufferRef13 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef13, 0); byte[][] _BufferRef13 = BufferRef13; _BufferRef13[0] = Buffer; SBJKS.int2BEData(Count1, _BufferRef13, 4); Buffer = _BufferRef13[0];;
											byte[][] BufferRef14 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef14, 0); byte[][] _BufferRef14 = BufferRef14; _BufferRef14[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef14, 4); Buffer = _BufferRef14[0];;
											if (Count != 4)
											{
												result = 3;
												break entries;
											}

											byte[][] TmpRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef3, 0); byte[][] _TmpRef3 = TmpRef3; _TmpRef3[0] = Tmp; Count = saveToStreamViaSha(Stream, _TmpRef3,  Count1); Tmp = _TmpRef3[0];;

											if (Count1 != Count)
											{
												result = 3;
												break entries;
											}
										}
										finally
										{
											{ Object[] _Obj = new Object[1]; _Obj[0] = PKC; SBUtils.freeAndNil(_Obj); PKC = (TElPKCS8EncryptedPrivateKeyInfo)_Obj[0]; }
										}
										S_Count = FEntries[Entry_Num - 1].Certificate_Chain != null ? FEntries[Entry_Num - 1].Certificate_Chain.length : 0;
										byte[][] BufferRef15 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef15, 0); byte[][] _BufferRef15 = BufferRef15; _BufferRef15[0] = Buffer; SBJKS.int2BEData(S_Count, _BufferRef15, 4); Buffer = _BufferRef15[0];;
										byte[][] BufferRef16 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef16, 0); byte[][] _BufferRef16 = BufferRef16; _BufferRef16[0] = Buffer; Count = saveToStreamViaSha(Stream, _BufferRef16, 4); Buffer = _BufferRef16[0];;
										if (Count != 4)
										{
											result = 3;
											break entries;
										}

										for (i = 1; i <= S_Count; i++)
										{
											Count1 = saveCertToStream(Stream, FEntries[Entry_Num - 1].Certificate_Chain[i - 1]);
											if (Count1 != 0)
											{
												result = Count1;
												break entries;
											}
										}
									}
								} while ((FEntries_Count ^ 0x80000000) > (Entry_Num ^ 0x80000000));
							}

							SBSHA.finalizeSHA1(FSha).fpcDeepCopy(Dig);

							Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
							Tmp = SBUtils.digestToByteArray160(Dig);

							byte[][] TmpRef4 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef4, 0); byte[][] _TmpRef4 = TmpRef4; _TmpRef4[0] = Tmp; Count = saveToStreamViaSha(Stream, _TmpRef4, 20); Tmp = _TmpRef4[0];;
							if (Count == 20)
							{
								result = 0;
							}
							else
							{
								result = 3;
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
			byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
		}

		return result;
	}

	public final int saveToBuffer(byte[][] DstBuffer, int BufferSize, int[] BufferPos, String JKS_Pass)
	{
		TMessageDigest160 Dig = new TMessageDigest160();
		byte[] Buffer = new byte[0], Tmp = new byte[0], St = new byte[0];
		int result = 0, Count = 0, Count1 = 0, i = 0, Entry_Num = 0, S_Count = 0;
		TElPKCS8EncryptedPrivateKeyInfo PKC = null;
		long Cr_Date = 0, T_Days = 0, T_Msec = 0;

		result = 0;
		if (BufferSize - BufferPos[0] >= getSaveBufferSize())
		{
			try
			{
				Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);

				SBSHA.initializeSHA1(FSha);
				Tmp = SBJKS.stringToUniBe(JKS_Pass);
				SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
				byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
				Tmp = SBUtils.bytesOfString("Mighty Aphrodite");
				SBSHA.hashSHA1(FSha, Tmp, Tmp != null ? Tmp.length : 0);
				byte[][] TmpRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef1, 0); byte[][] _TmpRef1 = TmpRef1; _TmpRef1[0] = Tmp; SBUtils.releaseArray(_TmpRef1);; Tmp = _TmpRef1[0];

				Buffer[0] = (byte) 0xfe;
				Buffer[1] = (byte) 0xed;
				Buffer[2] = (byte) 0xfe;
				Buffer[3] = (byte) 0xed;

				{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
				if (Count != 4)
				{
					result = 3;
				}
				else
				{
					byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBJKS.int2BEData(2, _BufferRef, 4); Buffer = _BufferRef[0];;
					{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
					if (Count != 4)
					{
						result = 3;
					}
					else
					{
						byte[][] BufferRef1 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef1, 0); byte[][] _BufferRef11 = BufferRef1; _BufferRef11[0] = Buffer; SBJKS.int2BEData(FEntries_Count, _BufferRef11, 4); Buffer = _BufferRef11[0];;
						{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
						if (Count != 4)
						{
							result = 3;
						}
						else
						{
							entries:
							{
								Entry_Num = 1;
								if ((FEntries_Count ^ 0x80000000) >= (Entry_Num ^ 0x80000000))
								{
									Entry_Num--;
									do
									{
										Entry_Num++;
										if ((FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) == 0)
										{
											byte[][] BufferRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef2, 0); byte[][] _BufferRef2 = BufferRef2; _BufferRef2[0] = Buffer; SBJKS.int2BEData(2, _BufferRef2, 4); Buffer = _BufferRef2[0];;
										}
										else
										{
											byte[][] BufferRef2 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef2, 0); byte[][] _BufferRef2 = BufferRef2; _BufferRef2[0] = Buffer; SBJKS.int2BEData(1, _BufferRef2, 4); Buffer = _BufferRef2[0];;
										}
										{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
										if (Count != 4)
										{
											result = 3;
											break entries;
										}

										if ((FEntries[Entry_Num - 1].Alias == null ? 0 : FEntries[Entry_Num - 1].Alias.length()) == 0)
										{
											{ String[] _Temp = new String[1]; system.fpc_initialize_array_unicodestring(_Temp, 0); _Temp[0] = FEntries[Entry_Num - 1].Alias; system.fpc_unicodestr_concat(_Temp, "alias", SBStrUtils.intToStr(Entry_Num & 0xffffffffL)); FEntries[Entry_Num - 1].Alias = _Temp[0]; }
										}

										Tmp = SBUtils.bytesOfString(FEntries[Entry_Num - 1].Alias);
										byte[][] BufferRef3 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef3, 0); byte[][] _BufferRef3 = BufferRef3; _BufferRef3[0] = Buffer; SBJKS.int2BEData(Tmp != null ? Tmp.length : 0, _BufferRef3, 2); Buffer = _BufferRef3[0];;
										{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 2); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
										if (Count != 2)
										{
											result = 3;
											break entries;
										}
										{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj;  Count = saveToBufferViaSha(Tmp, _DstBuffer, _BufferPos,  Tmp != null ? Tmp.length : 0); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0];  }

										if ((Tmp != null ? Tmp.length : 0) != Count)
										{
											result = 3;
											break entries;
										}

										T_Days = SBJKS.daysBetween(new Date(70, 0, 1), FEntries[Entry_Num - 1].CreationDate);
										T_Msec = SBJKS.milliSecondOfTheDay(FEntries[Entry_Num - 1].CreationDate);
										Cr_Date = T_Msec + (T_Days * 86400000);
										byte[][] BufferRef4 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef4, 0); byte[][] _BufferRef4 = BufferRef4; _BufferRef4[0] = Buffer; SBJKS.int2BEData((int) (Cr_Date >>  32), _BufferRef4, 4); Buffer = _BufferRef4[0];;
										{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
										if (Count != 4)
										{
											result = 3;
											break entries;
										}
										byte[][] BufferRef5 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef5, 0); byte[][] _BufferRef5 = BufferRef5; _BufferRef5[0] = Buffer; SBJKS.int2BEData((int) (Cr_Date % new Long(0x100000000L).longValue()), _BufferRef5, 4); Buffer = _BufferRef5[0];;
										{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
										if (Count != 4)
										{
											result = 3;
											break entries;
										}

										if ((FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) == 0)
										{
											{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Count = saveCertToBuffer(FEntries[Entry_Num - 1].Certificate_Chain[0],_DstBuffer,  BufferSize - BufferPos[0],BufferPos); DstBuffer[0] = _DstBuffer[0];}
											if (Count != 0)
											{
												result = Count;
												break entries;
											}
										}

										else
										{
											PKC = new TElPKCS8EncryptedPrivateKeyInfo();
											try
											{
												PKC.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u002a\u0002\u0011\u0001\u0001", (short)0)));
												PKC.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0005\u0000", (short)0)));
												St = (byte[]) system.fpc_setlength_dynarr_generic(St, new byte[FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0], false, true);
												SBUtils.fillByteArray(St, (byte) 0x20);

												SBUtils.sbMove(FEntries[Entry_Num - 1].EncodedKey, 0, St, 0, FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0);
												PKC.setEncryptedData(SBUtils.cloneArray(St));
												Count1 = (FEntries[Entry_Num - 1].EncodedKey != null ? FEntries[Entry_Num - 1].EncodedKey.length : 0) << 1;
												Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);

												{ int[] _Count1 = new int[1]; _Count1[0] =  Count1; PKC.saveToBuffer(Tmp,0,_Count1); Count1 = _Count1[0];}

												byte[][] BufferRef6 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef6, 0); byte[][] _BufferRef6 = BufferRef6; _BufferRef6[0] = Buffer; SBJKS.int2BEData(Count1, _BufferRef6, 4); Buffer = _BufferRef6[0];;
												{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
												if (Count != 4)
												{
													result = 3;
													break entries;
												}

												{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Tmp, _DstBuffer, _BufferPos,  Count1); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0];  }

												if (Count1 != Count)
												{
													result = 3;
													break entries;
												}
											}
											finally
											{
												{ Object[] _Obj = new Object[1]; _Obj[0] = PKC; SBUtils.freeAndNil(_Obj); PKC = (TElPKCS8EncryptedPrivateKeyInfo)_Obj[0]; }
											}
											S_Count = FEntries[Entry_Num - 1].Certificate_Chain != null ? FEntries[Entry_Num - 1].Certificate_Chain.length : 0;
											byte[][] BufferRef7 = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef7, 0); byte[][] _BufferRef7 = BufferRef7; _BufferRef7[0] = Buffer; SBJKS.int2BEData(S_Count, _BufferRef7, 4); Buffer = _BufferRef7[0];;

											{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Buffer, _DstBuffer, _BufferPos, 4); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
											if (Count != 4)
											{
												result = 3;
												break entries;
											}

											for (i = 1; i <= S_Count; i++)
											{
												{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Count1 = saveCertToBuffer(FEntries[Entry_Num - 1].Certificate_Chain[i - 1],_DstBuffer,  BufferSize - BufferPos[0],BufferPos); DstBuffer[0] = _DstBuffer[0];}
												if (Count1 != 0)
												{
													result = Count1;
													break entries;
												}
											}
										}
									} while ((FEntries_Count ^ 0x80000000) > (Entry_Num ^ 0x80000000));
								}

								SBSHA.finalizeSHA1(FSha).fpcDeepCopy(Dig);

								Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);

								Tmp = SBUtils.digestToByteArray160(Dig);
								{ byte[][] _DstBuffer = new byte[1][]; system.fpc_initialize_array_dynarr(_DstBuffer, 0); _DstBuffer[0] = DstBuffer[0]; Object _Obj = BufferPos[0]; int[] _BufferPos = new int[1]; _BufferPos[0] = (int)_Obj; Count = saveToBufferViaSha(Tmp, _DstBuffer, _BufferPos, 20); DstBuffer[0] = _DstBuffer[0]; BufferPos[0] = _BufferPos[0]; }
								if (Count == 20)
								{
									result = 0;
								}
								else
								{
									result = 3;
								}
							}
						}
					}
				}
			}
			finally
			{
				byte[][] TmpRef = new byte[1][]; system.fpc_initialize_array_dynarr(TmpRef, 0); byte[][] _TmpRef = TmpRef; _TmpRef[0] = Tmp; SBUtils.releaseArray(_TmpRef);; Tmp = _TmpRef[0];
				byte[][] BufferRef = new byte[1][]; system.fpc_initialize_array_dynarr(BufferRef, 0); byte[][] _BufferRef = BufferRef; _BufferRef[0] = Buffer; SBUtils.releaseArray(_BufferRef);; Buffer = _BufferRef[0];
			}
		}
		else
		{
			result = 9;
		}

		return result;
	}

	public final boolean getPrivateKey(int Index, String Pass, byte[][] Key)
	{
		try
		{
			byte[] bPass = new byte[0];
			boolean result = false;

			if (getIsPrivateKey(Index))
			{
				bPass = SBJKS.stringToUniBe(Pass);

				{ byte[][] _Key = new byte[1][]; system.fpc_initialize_array_dynarr(_Key, 0); _Key[0] = Key[0]; boolean __tmpres_ = decryptkey(FEntries[Index].EncodedKey,bPass,_Key); Key[0] =  _Key[0];result = __tmpres_;}
			}
			else
			{
				throw new EObnoRixError("Entry is not a private key!");
			}

			byte[][] bPassRef = new byte[1][]; system.fpc_initialize_array_dynarr(bPassRef, 0); byte[][] _bPassRef = bPassRef; _bPassRef[0] = bPass; SBUtils.releaseArray(_bPassRef);; bPass = _bPassRef[0];
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final boolean setPrivateKey(int Index, String Pass, byte[] Key)
	{
		try
		{
			byte[] bPass = new byte[0];
			boolean result = false;

			if (getIsPrivateKey(Index))
			{
				bPass = SBJKS.stringToUniBe(Pass);
				byte[][] _FEntries_EncodedKey = new byte[1][]; system.fpc_initialize_array_dynarr(_FEntries_EncodedKey, 0); _FEntries_EncodedKey[0] = FEntries[Index].EncodedKey; boolean __tmpres_ = encryptkey(Key,bPass,_FEntries_EncodedKey); FEntries[Index].EncodedKey =  _FEntries_EncodedKey[0];result = __tmpres_;
			}
			else
			{
				throw new EObnoRixError("Entry is not a private key!");
			}

			byte[][] bPassRef = new byte[1][]; system.fpc_initialize_array_dynarr(bPassRef, 0); byte[][] _bPassRef = bPassRef; _bPassRef[0] = bPass; SBUtils.releaseArray(_bPassRef);; bPass = _bPassRef[0];
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final int addPrivateKey(String Pass, byte[] Key)
	{
		byte[] bPass = new byte[0];
		int result = 0;

		bPass = SBJKS.stringToUniBe(Pass);

		FEntries_Count++;
		{ TJKSEntry[] _FEntries = FEntries; TJKSEntry[] _NewFEntries = new TJKSEntry[FEntries_Count]; system.fpc_initialize_array_record(_NewFEntries, 0, new TJKSEntry()); FEntries = (TJKSEntry[]) system.fpc_setlength_dynarr_jrecord(_FEntries, _NewFEntries, false); }
		FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];

		FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[(Key != null ? Key.length : 0) + 40], false, true);

		if ((Key != null ? Key.length : 0) != 0)
		{
			{ byte[][] _FEntries_EncodedKey = new byte[1][]; system.fpc_initialize_array_dynarr(_FEntries_EncodedKey, 0); _FEntries_EncodedKey[0] = FEntries[FEntries_Count - 1].EncodedKey; encryptkey(Key,bPass,_FEntries_EncodedKey); FEntries[FEntries_Count - 1].EncodedKey =  _FEntries_EncodedKey[0];}
		}
		else
		{
			FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
		}
		FEntries[FEntries_Count - 1].Alias = "";
		FEntries[FEntries_Count - 1].CreationDate = new Date();
		FEntries[FEntries_Count - 1].CreationDate = SBUtils.localTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);

		result = FEntries_Count;

		byte[][] bPassRef = new byte[1][]; system.fpc_initialize_array_dynarr(bPassRef, 0); byte[][] _bPassRef = bPassRef; _bPassRef[0] = bPass; SBUtils.releaseArray(_bPassRef);; bPass = _bPassRef[0];
		return result;
	}

	public final TElX509Certificate getKeyCertificate(int Index, int Cert_Index)
	{
		try
		{
			TElX509Certificate result = null;
			if (getIsPrivateKey(Index))
			{
				if (Cert_Index + 1 <= getChainCount(Index))
				{
					result = FEntries[Index].Certificate_Chain[Cert_Index];
				}
				else
				{
					throw new EObnoRixError("Cert number out of index!");
				}
			}
			else
			{
				throw new EObnoRixError("Entry is not a private key!");
			}
			return result;

		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final int addKeyCertificate(int Index, TElX509Certificate Cert)
	{
		try
		{
			int result = 0;
			if (getIsPrivateKey(Index))
			{

				FEntries[Index].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[Index].Certificate_Chain, new TElX509Certificate[(FEntries[Index].Certificate_Chain != null ? FEntries[Index].Certificate_Chain.length : 0) + 1], false, true);
				TElX509Certificate certificate = new TElX509Certificate(null);
				FEntries[Index].Certificate_Chain[(FEntries[Index].Certificate_Chain != null ? FEntries[Index].Certificate_Chain.length : 0) - 1] = certificate;

				Cert.clone(FEntries[Index].Certificate_Chain[(FEntries[Index].Certificate_Chain != null ? FEntries[Index].Certificate_Chain.length : 0) - 1],true);

				result = FEntries[Index].Certificate_Chain != null ? FEntries[Index].Certificate_Chain.length : 0;
			}
			else
			{
				throw new EObnoRixError("Entry is not a private key!");
			}
			return result;

		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final void delKeyCertificate(int Index, int Cert_Index)
	{
		try
		{
			int i = 0, i1 = 0;
			if (getIsPrivateKey(Index))
			{
				if (Cert_Index + 1 <= getChainCount(Index))
				{
					i1 = getChainCount(Index);

					for (i = Cert_Index + 1; i <= i1 - 1; i++)
					{
						FEntries[Index].Certificate_Chain[i - 1] = FEntries[Index].Certificate_Chain[i];
					}

					FEntries[Index].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[Index].Certificate_Chain, new TElX509Certificate[i1 - 1], false, true);
				}
				else
				{
					throw new EObnoRixError("Cert number out of index!");
				}
			}
			else
			{
				throw new EObnoRixError("Entry is not a private key!");
			}

		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final TElX509Certificate getTrustedCertificate(int Index)
	{
		try
		{
			TElX509Certificate result = null;
			if (!getIsPrivateKey(Index))
			{
				if (getChainCount(Index) != 0)
				{
					result = FEntries[Index].Certificate_Chain[0];
				}
				else
				{
					throw new EObnoRixError("Cert number out of index!");
				}
			}
			else
			{
				throw new EObnoRixError("Entry is not a trusted certificate!");
			}
			return result;

		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final int addTrustedCertificate(TElX509Certificate Cert)
	{
		int result = 0;

		FEntries_Count++;
		{ TJKSEntry[] _FEntries = FEntries; TJKSEntry[] _NewFEntries = new TJKSEntry[FEntries_Count]; system.fpc_initialize_array_record(_NewFEntries, 0, new TJKSEntry()); FEntries = (TJKSEntry[]) system.fpc_setlength_dynarr_jrecord(_FEntries, _NewFEntries, false); }
		FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
		FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
		TElX509Certificate certificate = new TElX509Certificate(null);
		FEntries[FEntries_Count - 1].Certificate_Chain[0] = certificate;
		Cert.clone(FEntries[FEntries_Count - 1].Certificate_Chain[0],true);
		FEntries[FEntries_Count - 1].Alias = "";
		FEntries[FEntries_Count - 1].CreationDate = new Date();
		FEntries[FEntries_Count - 1].CreationDate = SBUtils.localTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);

		result = FEntries_Count;

		return result;
	}

	public final void delTrustedCertificate(int Index)
	{
		try
		{
			int i = 0;
			if (!getIsPrivateKey(Index))
			{
				FEntries[Index].Certificate_Chain[0].Free();

				for (i = Index + 1; i <= FEntries_Count - 1; i++)
				{
					FEntries[i].fpcDeepCopy(FEntries[i - 1]);
				}
				{ TJKSEntry[] _FEntries = FEntries; TJKSEntry[] _NewFEntries = new TJKSEntry[FEntries_Count - 1]; system.fpc_initialize_array_record(_NewFEntries, 0, new TJKSEntry()); FEntries = (TJKSEntry[]) system.fpc_setlength_dynarr_jrecord(_FEntries, _NewFEntries, false); }
				FEntries_Count = FEntries_Count - 1;
			}
			else
			{
				throw new EObnoRixError("Entry is not a trusted certificate!");
			}

		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final String getAlias(int Index)
	{
		String result = "";
		result = FEntries[Index].Alias;
		return result;
	}

	public final void setAlias(int Index, String Alias)
	{
		FEntries[Index].Alias = Alias;
	}

	public int getEntries_Count()
	{
		int result = 0;
		result = FEntries_Count;
		return result;
	}

	public final int getPrivateKeyCert_Count(int Index)
	{
		int result = 0;
		result = getChainCount(Index);
		return result;
	}

	public boolean getIgnoreBadStorageSignature()
	{
		boolean result = false;
		result = FIgnoreBadStorageSignature;
		return result;
	}
	public void setIgnoreBadStorageSignature(boolean __fpc_newval__)
	{
		FIgnoreBadStorageSignature = __fpc_newval__;
	}



	// Typed constants initialization

	static
	{
		fpc_init_typed_consts_helper();
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Rethrows any throwable without declaring it.
	 *
	 * @param throwable the throwable to rethrow
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
