/*
 * Models a DNS delegation signer record whose record data is a key tag, an algorithm byte, a
 * digest type byte and a digest. read fills these fields by splitting the raw FData left by the
 * base class, and calcRData and saveRData size and emit the same layout when the record is
 * written. validate recomputes a digest from a given public key record and compares it with the
 * stored digest. It returns 0 on a match and a numeric code otherwise. create builds an instance
 * through the nested Create callable.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSDelegationSignerRecord extends TElDNSResourceRecord 
{
	/** 
	 * Algorithm.
	 */
	protected byte FAlgorithm = 0;
	/** 
	 * Digest.
	 */
	protected byte /*'[0..2147483647]'*/ []FDigest = new byte[0];
	/** 
	 * Digest type.
	 */
	protected byte FDigestType = 0;
	/** 
	 * Key tag.
	 */
	protected short FKeyTag = 0;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public final void setDigest(byte /*'[0..2147483647]'*/ []V)
	{  
		// The field holds whatever SBUtils.cloneArray returns, but getDigest hands back the field
		// itself, so a caller that changes that result changes this record.
		FDigest = SBUtils.cloneArray(V);
	} 
	
	@Override
	protected int calcRData()
	{
		int result = 0;
		// Four fixed bytes (two for the key tag, one each for algorithm and digest type) plus the
		// digest: a 32-byte digest gives 36, and a null digest gives 4.
		result = ((FDigest != null) ? FDigest.length : 0) + 4;
		return result;
	}
	
	@Override
	protected void saveRData(byte[][] Buffer, int[] Index)
	{
		int Len = 0;
		short Value = 0;
		// The key tag goes first, as two bytes written through swapUInt16, which is relied on to
		// move Index[0] past them before the single-byte fields follow in the order read expects.
		Value = (short) (FKeyTag & 0xffff);
		SBUtils.swapUInt16(Value, Buffer, Index);
		Buffer[0][Index[0]] = (byte) (FAlgorithm & 0xff);
		Index[0]++;
		Buffer[0][Index[0]] = (byte) (FDigestType & 0xff);
		Index[0]++;
		// Buffer[0] must already have room for calcRData() bytes from Index[0]; an empty or null
		// digest adds nothing after the four fixed bytes.
		Len = (FDigest != null) ? FDigest.length : 0;
		if (Len > 0)
		{
			SBUtils.sbMove(FDigest, 0, Buffer[0], Index[0], Len);
			Index[0] += Len;
		}
	}
	
	@Override
	public void assign(TElDNSResourceRecord Source)
	{
		// The base class copies the common fields first; the record-specific fields are copied
		// only when Source is also a delegation signer record, and otherwise they keep their
		// current values.
		super.assign(Source);
		if (Source instanceof TElDNSDelegationSignerRecord)
		{
			FAlgorithm = ((TElDNSDelegationSignerRecord)Source).FAlgorithm;
			FDigest = SBUtils.cloneArray(((TElDNSDelegationSignerRecord)Source).FDigest);
			FDigestType = ((TElDNSDelegationSignerRecord)Source).FDigestType;
			FKeyTag = ((TElDNSDelegationSignerRecord)Source).FKeyTag;
		}
	}
	
	@Override
	public void read(byte /*'[0..2147483647]'*/ []Buffer, short[] offset)
	{
		try
		{
			super.read(Buffer, offset);
			// FData is the raw record data taken by super.read; anything shorter than the four
			// fixed bytes raises EElDNSSECError with code 42812.
			if ((((FData != null) ? FData.length : 0) >= 4))
			{
				FKeyTag = (short) (SBUtils.swapUInt16(FData, 0) & 0xffff);
				FAlgorithm = FData[2];
				FDigestType = FData[3];
				// Everything after byte 3 becomes the digest, so 36 bytes of data give a 32-byte
				// digest and exactly 4 give an empty one.
				FDigest = (byte[]) system.fpc_setlength_dynarr_generic(FDigest, new byte[((FData != null) ? FData.length : 0) - 4], false, true);
				if (((FDigest != null) ? FDigest.length : 0) > 0)
				{
					SBUtils.sbMove(FData, 4, FDigest, 0, (FDigest != null) ? FDigest.length : 0);
				}
			}
			else
			{
				throw new EElDNSSECError(SBStrUtils.format("Invalid Delegation Signer (DS) record data size: %d (expected at least 4 bytes)", new Object[]{(((FData != null) ? FData.length : 0))}), 42812);
			}
		}
		catch (Throwable e)
		{
			// Any exception, checked or not, leaves unchanged and unwrapped through rethrow.
			throw rethrow(e);
		}
	}
	
	/**
	 * Returns 0 when the key's tag and algorithm match this record and the recomputed digest
	 * equals the stored one. It returns 42777 on a digest mismatch and 42773 for a digest type
	 * other than 1 or 2. It returns 42775 when the tag or algorithm differs and 42774 for a null
	 * key.
	 */
	public final int validate(TElDNSPublicKeyRecord Key)
	{
		int result = 0;
		byte /*'[0..2147483647]'*/ []Buf = new byte[0];
		byte /*'[0..2147483647]'*/ []Digest = new byte[0];
		int I = 0;
		int L = 0;
		result = 0;
		if (Key != null)
		{
			if (((Key.getKeyTag() & 0xffff) == (FKeyTag & 0xffff)) && ((Key.getAlgorithm() & 0xff) == (FAlgorithm & 0xff)))
			{
				// wire-format owner name, then flags, protocol, algorithm and public key
				L = 1 + ((Key.getName() == null) ? 0 : Key.getName().length());
				// L is the encoded name size: each dot becomes a length byte, plus a leading
				// length byte and the closing zero, so "example.com" (11 chars) gives 13 and an
				// empty name gives just the single root byte.
				if (L > 1)
				{
					L++;
				}
				Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[L + 4 + ((Key.getPublicKey() != null) ? Key.getPublicKey().length : 0)], false, true);
				I = 0;
				byte[][] BufRef = new byte[][] { Buf };
				int[] IRef = new int[] { I };
				// The owner name is lowercased before encoding, so names that differ only in case
				// produce the same digest.
				SBDNSSECUtils.writeDomainName(SBStrUtils.lowerCase(Key.getName()), BufRef, IRef);
				Buf = BufRef[0];
				I = IRef[0];
				BufRef = new byte[][] { Buf };
				IRef = new int[] { I };
				SBUtils.swapUInt16((short) (Key.getFlags() & 0xffff), BufRef, IRef);
				Buf = BufRef[0];
				I = IRef[0];
				Buf[I] = (byte) (Key.getProtocol() & 0xff);
				I++;
				Buf[I] = (byte) (Key.getAlgorithm() & 0xff);
				I++;
				SBUtils.sbMove(Key.getPublicKey(), 0, Buf, I, (Key.getPublicKey() != null) ? Key.getPublicKey().length : 0);
				// Digest type 1 hashes the buffer with SHA-1 and type 2 with SHA-256; any other
				// value skips hashing entirely.
				switch (FDigestType & 0xff)
				{
				case 1:
				{
					Digest = SBUtils.digestToByteArray160(SBSHA.hashSHA1(Buf));
					if (!SBUtils.compareMem(FDigest, Digest))
					{
						result = 42777;
					}
					else
					{
						result = 0;
					}
					byte[][] DigestRef = new byte[][] { Digest };
					SBUtils.releaseArray(DigestRef);
					Digest = DigestRef[0];
					break;
				}
				case 2:
				{
					Digest = SBUtils.digestToByteArray256(SBSHA2.hashSHA256(Buf, 0, (Buf != null) ? Buf.length : 0));
					if (!SBUtils.compareMem(FDigest, Digest))
					{
						result = 42777;
					}
					else
					{
						result = 0;
					}
					byte[][] DigestRef = new byte[][] { Digest };
					SBUtils.releaseArray(DigestRef);
					Digest = DigestRef[0];
					break;
				}
				default:
				{
					result = 42773;
					break;
				}
				}
				byte[][] BufRelease = new byte[][] { Buf };
				SBUtils.releaseArray(BufRelease);
				Buf = BufRelease[0];
			}
			else
			{
				result = 42775;
			}
		}
		else
		{
			result = 42774;
		}
		return result;
	}
	
	public byte getAlgorithm()
	{
		byte result = 0;
		result = FAlgorithm;
		return result;
	} 
	public void setAlgorithm(byte Value)
	{  
		FAlgorithm = Value;
	} 
	public byte /*'[0..2147483647]'*/ []getDigest()
	{
		byte /*'[0..2147483647]'*/ []result = new byte[0];
		result = FDigest;
		return result;
	} 
	public byte getDigestType()
	{
		byte result = 0;
		result = FDigestType;
		return result;
	} 
	public void setDigestType(byte Value)
	{  
		FDigestType = Value;
	} 
	public short getKeyTag()
	{
		short result = 0;
		result = FKeyTag;
		return result;
	} 
	public void setKeyTag(short Value)
	{  
		FKeyTag = Value;
	} 
	
	public static TElDNSDelegationSignerRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls)
	{
		TElDNSDelegationSignerRecord result = new TElDNSDelegationSignerRecord();
		return result;
	}
	
	/**
	 * Binds a Create callable to the static method create__fpcvirtualclassmethod__ on cls, copies
	 * it into pv with fpcDeepCopy, then invokes it and casts the result.
	 */
	public static TElDNSDelegationSignerRecord create(Class<? extends TElDNSResourceRecord> cls)
	{
		Create pv = new Create();
		new Create(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		TElDNSDelegationSignerRecord result = pv.invoke();
		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast to T lets a checked exception escape without a throws clause, and the
		// RuntimeException return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
	
	/**
	 * Typed callable whose invoke calls the bound method with no arguments and casts the result to
	 * this record type.
	 */
	private static final class Create extends FpcBaseProcVarType
	{
		public Create(Object instance, String methodName, Class[] argumentTypes)
		{
			super(instance, methodName, argumentTypes);
		}
		
		public Create(TMethod method)
		{
			super(method);
		}
		
		public Create()
		{
		}
		
		public final TElDNSDelegationSignerRecord invoke()
		{
			Object result = null;
			result = this.invokeObjectFunc(new Object[0]);
			return (TElDNSDelegationSignerRecord)result;
		}
	}
}
