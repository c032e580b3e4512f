/*
 * Parses and builds an encrypted private-key structure: a SEQUENCE holding an algorithm identifier
 * and an OCTET STRING of encrypted data. loadFromBuffer and loadFromStream parse the outer element
 * and pass its contents to loadFromTag. saveToTag builds the same shape, saveToBuffer serializes
 * it into a caller's buffer of checked size, and saveToStream drives saveToBuffer twice. Loading
 * returns 0 on success, 8961 when the bytes fail to parse and 8962 when the structure does not
 * match.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS8EncryptedPrivateKeyInfo extends TObject 
{

	protected byte[] FEncryptionAlgorithm;

	protected byte[] FEncryptionAlgorithmParams;

	protected byte[] FEncryptedData;

	public final void setEncryptionAlgorithm(byte[] V)
	{
		FEncryptionAlgorithm = SBUtils.cloneArray(V);
	}

	public final void setEncryptionAlgorithmParams(byte[] V)
	{
		FEncryptionAlgorithmParams = SBUtils.cloneArray(V);
	}

	public final void setEncryptedData(byte[] V)
	{
		FEncryptedData = SBUtils.cloneArray(V);
	}

	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Returns 8961 when the bytes fail to parse. It returns 8962 unless the top level is exactly
	 * one constructed element with tag 48 (0x30, SEQUENCE); otherwise the result is whatever
	 * loadFromTag returns.
	 */
	public final int loadFromBuffer(byte[] Buffer, int StartIndex, int Count)
	{
		int result = 0;
		TElASN1ConstrainedTag Tag = null;
		TElASN1ConstrainedTag ContentTag = null;
		SBUtils.checkLicenseKey();
		Tag = TElASN1ConstrainedTag.createInstance();
		try 
		{
			if (!Tag.loadFromBuffer(Buffer, StartIndex, Count))
				result = 8961;
			else
			if ((Tag.getCount() != 1) || ((!Tag.getField(0).getIsConstrained()) || 
			((Tag.getField(0).getTagId() & 0xff) != 48)))
				result = 8962;
			else
			{
				ContentTag = (TElASN1ConstrainedTag)(Tag.getField(0));
				result = loadFromTag(ContentTag);
			}
		}
		finally
		{
			// The parse tree is freed whether parsing succeeds, fails or throws.
			Object[] tempRef_Tag = new Object[1];
			tempRef_Tag[0] = Tag;
			SBUtils.freeAndNil(tempRef_Tag);
			Tag = (TElASN1ConstrainedTag)(tempRef_Tag[0]);
		}
		return result;
	}

	/**
	 * Count[0] holds the buffer capacity on entry and the encoded size on return. Size is learned
	 * by a first saveToBuffer call that starts at 0.
	 */
	public final boolean saveToBuffer(byte[] Buffer, int StartIndex, int[] Count)
	{
		byte[] Buf = new byte[0];
		boolean result = false;
		TElASN1ConstrainedTag Tag = null;
		int Size = 0;
		SBUtils.checkLicenseKey();
		Tag = TElASN1ConstrainedTag.createInstance();
		try 
		{
			saveToTag(Tag);
			Size = 0;
			byte[][] tempRef_Buf = new byte[1][];
			tempRef_Buf[0] = Buf;
			int[] tempRef_Size = new int[1];
			tempRef_Size[0] = Size;
			Tag.saveToBuffer(tempRef_Buf, tempRef_Size);
			Buf = tempRef_Buf[0];
			Size = tempRef_Size[0];
			// If the capacity is too small, nothing is copied and the method returns false. For
			// example, Count[0] = 0 returns false with Count[0] set to the needed size.
			if (Count[0] >= Size)
			{
				Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));
				byte[][] tempRef_Buf2 = new byte[1][];
				tempRef_Buf2[0] = Buf;
				int[] tempRef_Size2 = new int[1];
				tempRef_Size2[0] = Size;
				Tag.saveToBuffer(tempRef_Buf2, tempRef_Size2);
				Buf = tempRef_Buf2[0];
				Size = tempRef_Size2[0];
				SBUtils.sbMove(Buf, 0, Buffer, StartIndex, Size);
				result = true;
			}
			else
				result = false;
			byte[][] tempRef_Buf3 = new byte[1][];
			tempRef_Buf3[0] = Buf;
			{
				SBUtils.releaseArray(tempRef_Buf3);
				Buf = tempRef_Buf3[0];
			}
			// Count[0] is set in both branches, so a caller that got false can retry with a buffer
			// of that size.
			Count[0] = Size;
		}
		finally
		{
			Object[] tempRef_Tag2 = new Object[1];
			tempRef_Tag2[0] = Tag;
			SBUtils.freeAndNil(tempRef_Tag2);
			Tag = (TElASN1ConstrainedTag)(tempRef_Tag2[0]);
		}
		return result;
	}

	public final int loadFromStream(InputStream Stream, int Count) throws IOException
	{
		int result = 0;
		byte[] Buf = new byte[0];
		// Reads Count bytes from the stream and parses them, so the result codes are those of
		// loadFromBuffer.
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBuffer(Buf, 0, (Buf != null ? ((byte[])Buf).length : 0));
		return result;
	}

	public final boolean saveToStream(OutputStream Stream) throws IOException 
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		int Size = 0;
		Size = 0;
		int[] tempRef_Size = new int[1];
		tempRef_Size[0] = Size;
		// The first call, with Count 0, only reports the needed size. The buffer is then allocated
		// to that size, and the second call fills it.
		saveToBuffer(Buf, 0, tempRef_Size);
		Size = tempRef_Size[0];
		Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));
		int[] tempRef_Size2 = new int[1];
		tempRef_Size2[0] = Size;
		result = saveToBuffer(Buf, 0, tempRef_Size2);
		Size = tempRef_Size2[0];
		// Nothing is written to the stream unless the second saveToBuffer call succeeds.
		if (result)
		{
			Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, Size);
			byte[][] tempRef_Buf = new byte[1][];
			tempRef_Buf[0] = Buf;
			{
				SBUtils.releaseArray(tempRef_Buf);
				Buf = tempRef_Buf[0];
			}
		}
		return result;
	}

	public final int loadFromTag(TElASN1ConstrainedTag Tag)
	{
		int result = 0;
		TElASN1CustomTag AITag = null;
		result = 8962;
		// Expects exactly two fields: a constructed SEQUENCE (48) for the algorithm identifier and
		// a primitive OCTET STRING (4) for the encrypted data. Any other shape returns 8962 and
		// leaves every field untouched.
		if ((Tag.getCount() != 2) || (((!Tag.getField(0).getIsConstrained() || 
				Tag.getField(1).getIsConstrained()) || 
				((Tag.getField(0).getTagId() & 0xff) != 48)) || 
				((Tag.getField(1).getTagId() & 0xff) != 4)))
			result = 8962;
		else
		{
			AITag = Tag.getField(0);
			byte[][] tempRef_FEncryptionAlgorithm = new byte[1][];
			tempRef_FEncryptionAlgorithm[0] = FEncryptionAlgorithm;
			byte[][] tempRef_FEncryptionAlgorithmParams = new byte[1][];
			tempRef_FEncryptionAlgorithmParams[0] = FEncryptionAlgorithmParams;
			result = SBPKCS7Utils.processAlgorithmIdentifier(AITag, 
					tempRef_FEncryptionAlgorithm, tempRef_FEncryptionAlgorithmParams, false);
			{
				// Both algorithm fields take the values written back by
				// processAlgorithmIdentifier, whatever result it returned.
				FEncryptionAlgorithm = tempRef_FEncryptionAlgorithm[0];
				FEncryptionAlgorithmParams = tempRef_FEncryptionAlgorithmParams[0];
			}
			// The encrypted data is stored only when the algorithm identifier was processed with
			// result 0.
			if (result == 0)
			{
				FEncryptedData = ((TElASN1SimpleTag)Tag.getField(1)).getContent();
				result = 0;
			}
		}
		return result;
	}

	public final boolean saveToTag(TElASN1ConstrainedTag Tag)
	{
		boolean result = false;
		TElASN1ConstrainedTag CTag = null;
		TElASN1SimpleTag STag = null;
		// Overwrites Tag's id with SEQUENCE and appends the algorithm identifier, then the OCTET
		// STRING. It returns true every time, with no checks on the fields.
		Tag.setTagId((byte)(0x30));
		CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
		SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FEncryptionAlgorithm, FEncryptionAlgorithmParams, 
				(byte)(0x00), true);
		STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		STag.setTagId((byte)(0x04));
		STag.setContent(FEncryptedData);
		result = true;
		return result;
	}

	public byte[] getEncryptionAlgorithm()
	{
		byte[] result = new byte[0];
		result = FEncryptionAlgorithm;
		return result;
	}

	public byte[] getEncryptionAlgorithmParams()
	{
		byte[] result = new byte[0];
		result = FEncryptionAlgorithmParams;
		return result;
	}

	public byte[] getEncryptedData()
	{
		byte[] result = new byte[0];
		result = FEncryptedData;
		return result;
	}
	
	
	
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
