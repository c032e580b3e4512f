package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject 
{
	
	protected byte FErrorCode;
	
	protected byte[] FPData;
	
	protected int FAllSize;
	
	protected TElCertificateExtensions FCertificateExtensions;
	
	
	
	public final boolean keyCorresponds(byte[] KeyBuffer)
	{
		boolean result = false;
		// The buffers are shared by the branches: RSA keeps the certificate's modulus and
		// exponent in Part1-Part2 and the decoded key in Part3-Part5; DSA keeps the
		// certificate's P, Q, G, Y in Part1-Part4 and the decoded key's P, Q, G, Y, X in Part5-Part9.
		byte[] Part1, Part2, Part3, Part4, Part5, Part6, Part7, Part8, Part9;
		Part1 = new byte[0];
		Part2 = new byte[0];
		Part3 = new byte[0];
		Part4 = new byte[0];
		Part5 = new byte[0];
		Part6 = new byte[0];
		Part7 = new byte[0];
		Part8 = new byte[0];
		Part9 = new byte[0];
		int Part1Size = 0;
		int Part2Size = 0;
		int Part3Size = 0;
		int Part4Size = 0;
		int Part5Size = 0;
		int Part6Size = 0;
		int Part7Size = 0;
		int Part8Size = 0;
		int Part9Size = 0;
		TElECKeyMaterial ecKeyMaterial = null;
		try
		{
			result = false;
			switch (getPublicKeyAlgorithm())
			{
				// RSA
				case 0:
				case 11:
				case 12:
					Part1Size = 0;
					Part2Size = 0;
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					byte[][] ref0 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref0, 0);
					ref0[0] = Part1;
					int[] ref1 = new int[1];
					ref1[0] = Part1Size;
					byte[][] ref2 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref2, 0);
					ref2[0] = Part2;
					int[] ref3 = new int[1];
					ref3[0] = Part2Size;
					getRSAParams(ref0, ref1, ref2, ref3);
					Part1 = ref0[0];
					Part1Size = ref1[0];
					Part2 = ref2[0];
					Part2Size = ref3[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					byte[][] ref4 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref4, 0);
					ref4[0] = Part1;
					int[] ref5 = new int[1];
					ref5[0] = Part1Size;
					byte[][] ref6 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref6, 0);
					ref6[0] = Part2;
					int[] ref7 = new int[1];
					ref7[0] = Part2Size;
					getRSAParams(ref4, ref5, ref6, ref7);
					Part1 = ref4[0];
					Part1Size = ref5[0];
					Part2 = ref6[0];
					Part2Size = ref7[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3Size = 0;
					Part4Size = 0;
					Part5Size = 0;
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					byte[][] ref8 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref8, 0);
					ref8[0] = Part3;
					int[] ref9 = new int[1];
					ref9[0] = Part3Size;
					byte[][] ref10 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref10, 0);
					ref10[0] = Part4;
					int[] ref11 = new int[1];
					ref11[0] = Part4Size;
					byte[][] ref12 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref12, 0);
					ref12[0] = Part5;
					int[] ref13 = new int[1];
					ref13[0] = Part5Size;
					SBRSA.decodePrivateKey(KeyBuffer, ref8, ref9, ref10, ref11, ref12, ref13);
					Part3 = ref8[0];
					Part3Size = ref9[0];
					Part4 = ref10[0];
					Part4Size = ref11[0];
					Part5 = ref12[0];
					Part5Size = ref13[0];
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					byte[][] ref14 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref14, 0);
					ref14[0] = Part3;
					int[] ref15 = new int[1];
					ref15[0] = Part3Size;
					byte[][] ref16 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref16, 0);
					ref16[0] = Part4;
					int[] ref17 = new int[1];
					ref17[0] = Part4Size;
					byte[][] ref18 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref18, 0);
					ref18[0] = Part5;
					int[] ref19 = new int[1];
					ref19[0] = Part5Size;
					boolean rsaKeyDecoded = SBRSA.decodePrivateKey(KeyBuffer, ref14, ref15, ref16, ref17, ref18, ref19);
					Part3 = ref14[0];
					Part3Size = ref15[0];
					Part4 = ref16[0];
					Part4Size = ref17[0];
					Part5 = ref18[0];
					Part5Size = ref19[0];
					if (rsaKeyDecoded)
					{
						Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
						Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
						if (!SBX509.compareInt32Mem(Part3, Part1) || !SBX509.compareInt32Mem(Part2, Part4))
						{
							result = false;
						}
						else
						{
							result = true;
						}
					}
					break;
				// DSA
				case 4:
					Part1Size = 0;
					Part2Size = 0;
					Part3Size = 0;
					Part4Size = 0;
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					byte[][] ref20 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref20, 0);
					ref20[0] = Part1;
					int[] ref21 = new int[1];
					ref21[0] = Part1Size;
					byte[][] ref22 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref22, 0);
					ref22[0] = Part2;
					int[] ref23 = new int[1];
					ref23[0] = Part2Size;
					byte[][] ref24 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref24, 0);
					ref24[0] = Part3;
					int[] ref25 = new int[1];
					ref25[0] = Part3Size;
					byte[][] ref26 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref26, 0);
					ref26[0] = Part4;
					int[] ref27 = new int[1];
					ref27[0] = Part4Size;
					getDSSParams(ref20, ref21, ref22, ref23, ref24, ref25, ref26, ref27);
					Part1 = ref20[0];
					Part1Size = ref21[0];
					Part2 = ref22[0];
					Part2Size = ref23[0];
					Part3 = ref24[0];
					Part3Size = ref25[0];
					Part4 = ref26[0];
					Part4Size = ref27[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					byte[][] ref28 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref28, 0);
					ref28[0] = Part1;
					int[] ref29 = new int[1];
					ref29[0] = Part1Size;
					byte[][] ref30 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref30, 0);
					ref30[0] = Part2;
					int[] ref31 = new int[1];
					ref31[0] = Part2Size;
					byte[][] ref32 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref32, 0);
					ref32[0] = Part3;
					int[] ref33 = new int[1];
					ref33[0] = Part3Size;
					byte[][] ref34 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref34, 0);
					ref34[0] = Part4;
					int[] ref35 = new int[1];
					ref35[0] = Part4Size;
					getDSSParams(ref28, ref29, ref30, ref31, ref32, ref33, ref34, ref35);
					Part1 = ref28[0];
					Part1Size = ref29[0];
					Part2 = ref30[0];
					Part2Size = ref31[0];
					Part3 = ref32[0];
					Part3Size = ref33[0];
					Part4 = ref34[0];
					Part4Size = ref35[0];
					Part1 = (byte[])system.fpc_setlength_dynarr_generic(Part1, new byte[Part1Size], false, true);
					Part2 = (byte[])system.fpc_setlength_dynarr_generic(Part2, new byte[Part2Size], false, true);
					Part3 = (byte[])system.fpc_setlength_dynarr_generic(Part3, new byte[Part3Size], false, true);
					Part4 = (byte[])system.fpc_setlength_dynarr_generic(Part4, new byte[Part4Size], false, true);
					Part5Size = 0;
					Part6Size = 0;
					Part7Size = 0;
					Part8Size = 0;
					Part9Size = 0;
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
					Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
					Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
					Part9 = (byte[])system.fpc_setlength_dynarr_generic(Part9, new byte[Part9Size], false, true);
					byte[][] ref36 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref36, 0);
					ref36[0] = Part5;
					int[] ref37 = new int[1];
					ref37[0] = Part5Size;
					byte[][] ref38 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref38, 0);
					ref38[0] = Part6;
					int[] ref39 = new int[1];
					ref39[0] = Part6Size;
					byte[][] ref40 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref40, 0);
					ref40[0] = Part7;
					int[] ref41 = new int[1];
					ref41[0] = Part7Size;
					byte[][] ref42 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref42, 0);
					ref42[0] = Part8;
					int[] ref43 = new int[1];
					ref43[0] = Part8Size;
					byte[][] ref44 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref44, 0);
					ref44[0] = Part9;
					int[] ref45 = new int[1];
					ref45[0] = Part9Size;
					SBDSA.decodePrivateKey(KeyBuffer, ref36, ref37, ref38, ref39, ref40, ref41, ref42, ref43, ref44, ref45);
					Part5 = ref36[0];
					Part5Size = ref37[0];
					Part6 = ref38[0];
					Part6Size = ref39[0];
					Part7 = ref40[0];
					Part7Size = ref41[0];
					Part8 = ref42[0];
					Part8Size = ref43[0];
					Part9 = ref44[0];
					Part9Size = ref45[0];
					Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
					Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
					Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
					Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
					Part9 = (byte[])system.fpc_setlength_dynarr_generic(Part9, new byte[Part9Size], false, true);
					byte[][] ref46 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref46, 0);
					ref46[0] = Part5;
					int[] ref47 = new int[1];
					ref47[0] = Part5Size;
					byte[][] ref48 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref48, 0);
					ref48[0] = Part6;
					int[] ref49 = new int[1];
					ref49[0] = Part6Size;
					byte[][] ref50 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref50, 0);
					ref50[0] = Part7;
					int[] ref51 = new int[1];
					ref51[0] = Part7Size;
					byte[][] ref52 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref52, 0);
					ref52[0] = Part8;
					int[] ref53 = new int[1];
					ref53[0] = Part8Size;
					byte[][] ref54 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref54, 0);
					ref54[0] = Part9;
					int[] ref55 = new int[1];
					ref55[0] = Part9Size;
					boolean dsaKeyDecoded = SBDSA.decodePrivateKey(KeyBuffer, ref46, ref47, ref48, ref49, ref50, ref51, ref52, ref53, ref54, ref55);
					Part5 = ref46[0];
					Part5Size = ref47[0];
					Part6 = ref48[0];
					Part6Size = ref49[0];
					Part7 = ref50[0];
					Part7Size = ref51[0];
					Part8 = ref52[0];
					Part8Size = ref53[0];
					Part9 = ref54[0];
					Part9Size = ref55[0];
					if (dsaKeyDecoded)
					{
						Part5 = (byte[])system.fpc_setlength_dynarr_generic(Part5, new byte[Part5Size], false, true);
						Part6 = (byte[])system.fpc_setlength_dynarr_generic(Part6, new byte[Part6Size], false, true);
						Part7 = (byte[])system.fpc_setlength_dynarr_generic(Part7, new byte[Part7Size], false, true);
						Part8 = (byte[])system.fpc_setlength_dynarr_generic(Part8, new byte[Part8Size], false, true);
						if (!SBX509.compareInt32Mem(Part1, Part5) || !SBX509.compareInt32Mem(Part2, Part6) || !SBX509.compareInt32Mem(Part3, Part7) || !SBX509.compareInt32Mem(Part4, Part8))
						{
							result = false;
						}
						else
						{
							result = true;
						}
					}
					break;
				// elliptic curve keys are compared through their key material
				case 21:
					try
					{
						ecKeyMaterial = new TElECKeyMaterial();
						try
						{
							ecKeyMaterial.assign(getKeyMaterial());
							ecKeyMaterial.loadSecret(KeyBuffer, 0, (KeyBuffer != null ? KeyBuffer.length : 0));
							result = ecKeyMaterial.equals(getKeyMaterial(), true);
						}
						finally
						{
							Object[] ref56 = new Object[1];
							ref56[0] = ecKeyMaterial;
							SBUtils.freeAndNil(ref56);
							ecKeyMaterial = (TElECKeyMaterial)ref56[0];
						}
					}
					catch (Exception e)
					{
						// rethrown only when the default handler asks for it
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
					}
					break;
				// accepted without comparing the key
				case 23:
				case 24:
					result = true;
					break;
			}
		}
		finally
		{
			byte[][] ref57 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref57, 0);
			ref57[0] = Part1;
			byte[][] ref58 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref58, 0);
			ref58[0] = Part2;
			byte[][] ref59 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref59, 0);
			ref59[0] = Part3;
			byte[][] ref60 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref60, 0);
			ref60[0] = Part4;
			byte[][] ref61 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref61, 0);
			ref61[0] = Part5;
			byte[][] ref62 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref62, 0);
			ref62[0] = Part6;
			byte[][] ref63 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref63, 0);
			ref63[0] = Part7;
			byte[][] ref64 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref64, 0);
			ref64[0] = Part8;
			byte[][] ref65 = new byte[1][];
			system.fpc_initialize_array_dynarr(ref65, 0);
			ref65[0] = Part9;
			SBUtils.releaseArrays(ref57, ref58, ref59, ref60, ref61, ref62, ref63, ref64, ref65);
			Part1 = ref57[0];
			Part2 = ref58[0];
			Part3 = ref59[0];
			Part4 = ref60[0];
			Part5 = ref61[0];
			Part6 = ref62[0];
			Part7 = ref63[0];
			Part8 = ref64[0];
			Part9 = ref65[0];
		}
		return result;
	}
	
	public final void loadFromBuffer(byte[] buffer)
	{
		loadFromBuffer(buffer, 0, (buffer != null ? buffer.length : 0));
	}
	
	public final void loadFromBuffer(byte[] buffer, int start, int size)
	{
		try
		{
			byte[] tmpBuf, bufCopy;
			tmpBuf = new byte[0];
			bufCopy = new byte[0];
			int tmpBufSize = 0;
			tmpBufSize = size;
			if (start == 0 && (buffer != null ? buffer.length : 0) <= size)
			{
				bufCopy = SBUtils.cloneArray(buffer);
			}
			else
			{
				bufCopy = (byte[])system.fpc_setlength_dynarr_generic(bufCopy, new byte[size], false, true);
				SBUtils.sbMove(buffer, start, bufCopy, 0, size);
			}
			if (SBPEM.isBase64UnicodeSequence(bufCopy))
			{
				tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[tmpBufSize], false, true);
				byte[][] ref5 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref5, 0);
				ref5[0] = tmpBuf;
				int[] ref6 = new int[1];
				ref6[0] = tmpBufSize;
				SBEncoding.base64UnicodeDecode(bufCopy, ref5, ref6);
				tmpBuf = ref5[0];
				tmpBufSize = ref6[0];
			}
			else
			{
				if (SBPEM.isBase64Sequence(bufCopy))
				{
					tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[tmpBufSize], false, true);
					byte[][] ref7 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref7, 0);
					ref7[0] = tmpBuf;
					int[] ref8 = new int[1];
					ref8[0] = tmpBufSize;
					SBEncoding.base64Decode(bufCopy, ref7, ref8);
					tmpBuf = ref7[0];
					tmpBufSize = ref8[0];
				}
				else
				{
					tmpBuf = bufCopy;
				}
			}
			clearData();
			FCertificateExtensions.clearExtensions();
			if (tmpBufSize <= 32768)
			{
				FAllSize = tmpBufSize;
				FPData = (byte[])system.fpc_setlength_dynarr_generic(FPData, new byte[FAllSize], false, true);
				SBUtils.sbMove(tmpBuf, 0, FPData, 0, FAllSize);
				byte[][] ref9 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref9, 0);
				ref9[0] = tmpBuf;
				SBUtils.releaseArray(ref9);
				tmpBuf = ref9[0];
				byte[][] ref10 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref10, 0);
				ref10[0] = bufCopy;
				SBUtils.releaseArray(ref10);
				bufCopy = ref10[0];
				FErrorCode = -1;
				readCertificate();
				FErrorCode = 0;
				return;
			}
			throw new EElX509Error(20494, "Certificate is too long");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	
	

}
