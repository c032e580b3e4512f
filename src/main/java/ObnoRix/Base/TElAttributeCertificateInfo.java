/*
 * Holds the body of an attribute certificate and converts it to and from an ASN.1 tree.
 * loadFromTag reads a SEQUENCE whose first seven fields come in a fixed order: version, holder,
 * issuer, signature algorithm, serial number, validity period and attributes. It then scans any
 * further fields for an issuer unique ID bit string or an extension SEQUENCE, and saveToTag writes
 * the same layout back. The object owns every item in its attribute and extension lists, and
 * Destroy frees them along with the holder, issuer, validity period and signature objects.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public class TElAttributeCertificateInfo extends TSBBaseObject
{
	/**
	 * Certificate version; the constructor sets 1, and loadFromTag accepts no other value.
	 */
	protected int FVersion;

	protected TElACHolder FHolder;

	protected TElACIssuer FIssuer;

	/**
	 * Null after construction, so it must be set through setSignature or loadFromTag before
	 * saveToTag, which calls it without a null check.
	 */
	protected TElAlgorithmIdentifier FSignature;

	protected byte[] FSerialNumber;

	protected TElACValidityPeriod FValidityPeriod;

	/**
	 * Owned TElACAttribute items; saveToTag refuses to write a body when this list is empty.
	 */
	protected ArrayList FAttributes;

	protected byte[] FIssuerUniqueID;

	/**
	 * Owned TElACExtension items; they are written only when the list is non-empty.
	 */
	protected ArrayList FExtensions;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public final TElACAttribute getAttribute(int Index)
	{
		TElACAttribute result = null;
		// Out-of-range indexes, negatives included, give null instead of reaching the list.
		if (Index < 0 || FAttributes.getCount() <= Index)
		{
			result = null;
		}
		else
		{
			result = (TElACAttribute)FAttributes.getItem(Index);
		}
		return result;
	}

	public final int getAttributeCount()
	{
		int i = 0;
		int result = FAttributes.getCount();
		return result;
	}

	public final TElACExtension getExtension(int Index)
	{
		TElACExtension result = null;
		if (Index < 0 || FExtensions.getCount() <= Index)
		{
			result = null;
		}
		else
		{
			result = (TElACExtension)FExtensions.getItem(Index);
		}
		return result;
	}

	public final int getExtensionCount()
	{
		int i = 0;
		int result = FExtensions.getCount();
		return result;
	}

	/**
	 * Holder, issuer and validity period are created empty so that loadFromTag can fill them in
	 * place. The signature is left null because loadFromTag replaces it with a newly created
	 * object.
	 */
	public TElAttributeCertificateInfo()
	{
		super();
		FVersion = 1;
		FHolder = new TElACHolder();
		FIssuer = new TElACIssuer();
		FSignature = null;
		FSerialNumber = SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("\0",(short)0));
		FValidityPeriod = new TElACValidityPeriod();
		FAttributes = new ArrayList();
		FIssuerUniqueID = SBUtils.emptyArray();
		FExtensions = new ArrayList();
	}

	@Override
	public void Destroy()
	{
		int i = 0;
		// Pascal-style loop: i is stepped back before a do-while that increments first, so the
		// body runs for indexes 0..Count-1. With an empty list tmp_1 is -1 and the body is
		// skipped.
		int tmp_1 = FAttributes.getCount() - 1;
		i = 0;
		if (tmp_1 >= i)
		{
			i--;
			do
			{
				i++;
				((TElACAttribute)FAttributes.getItem(i)).Free();
			} while (tmp_1 > i);
		}
		tmp_1 = FExtensions.getCount() - 1;
		i = 0;
		if (tmp_1 >= i)
		{
			i--;
			do
			{
				i++;
				((TElACExtension)FExtensions.getItem(i)).Free();
			} while (tmp_1 > i);
		}
		// freeAndNil takes a one-element array so it can clear the slot; copying the slot back
		// leaves each field null after it is freed.
		Object[] tempVar0 = new Object[1];
		tempVar0[0] = FAttributes;
		SBUtils.freeAndNil(tempVar0);
		FAttributes = (ArrayList)tempVar0[0];
		Object[] tempVar1 = new Object[1];
		tempVar1[0] = FExtensions;
		SBUtils.freeAndNil(tempVar1);
		FExtensions = (ArrayList)tempVar1[0];
		Object[] tempVar2 = new Object[1];
		tempVar2[0] = FHolder;
		SBUtils.freeAndNil(tempVar2);
		FHolder = (TElACHolder)tempVar2[0];
		Object[] tempVar3 = new Object[1];
		tempVar3[0] = FIssuer;
		SBUtils.freeAndNil(tempVar3);
		FIssuer = (TElACIssuer)tempVar3[0];
		Object[] tempVar4 = new Object[1];
		tempVar4[0] = FValidityPeriod;
		SBUtils.freeAndNil(tempVar4);
		FValidityPeriod = (TElACValidityPeriod)tempVar4[0];
		Object[] tempVar5 = new Object[1];
		tempVar5[0] = FSignature;
		SBUtils.freeAndNil(tempVar5);
		FSignature = (TElAlgorithmIdentifier)tempVar5[0];
		byte[][] tempVar6 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempVar6, 0);
		tempVar6[0] = FIssuerUniqueID;
		SBUtils.releaseArray(tempVar6);
		FIssuerUniqueID = tempVar6[0];
		super.Destroy();
	}

	public final void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			byte[] OID = new byte[0];
			TElASN1ConstrainedTag SubC = null;
			TElASN1ConstrainedTag SubC1 = null;
			TElASN1SimpleTag SubS = null;
			TElACAttribute Attr = null;
			TElACExtension Ext = null;
			int i = 0;
			int j = 0;
			// The body must be a constructed SEQUENCE with at least the seven mandatory fields; a
			// shorter one is rejected before any field is read.
			if (!Tag.checkType((byte)0x30, true))
				throw new EElAttrCertificateError("Wrong attribute certificate format",37377);
			if (Tag.getCount() < 7)
				throw new EElAttrCertificateError("Wrong attribute certificate format",37377);
			// Each cast assumes the field has the expected simple or constructed form; a mismatch
			// ends in a ClassCastException rather than the format error.
			SubS = (TElASN1SimpleTag)Tag.getField(0);
			FVersion = SBASN1Tree.asn1ReadInteger(SubS);
			// A version other than 1 is rejected, but only after FVersion has already been
			// overwritten.
			if (FVersion != 1)
				throw new EElAttrCertificateError("Wrong attribute certificate format",37377);
			SubC = (TElASN1ConstrainedTag)Tag.getField(1);
			FHolder.loadFromTag(SubC);
			SubC = (TElASN1ConstrainedTag)Tag.getField(2);
			FIssuer.loadFromTag(SubC);
			SubC = (TElASN1ConstrainedTag)Tag.getField(3);
			FSignature = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, SubC);
			SubS = (TElASN1SimpleTag)Tag.getField(4);
			FSerialNumber = SubS.getContent();
			SubC = (TElASN1ConstrainedTag)Tag.getField(5);
			FValidityPeriod.loadFromTag(SubC);
			SubC = (TElASN1ConstrainedTag)Tag.getField(6);
			// Parsed attributes are appended, so entries already in FAttributes stay ahead of the
			// loaded ones.
			int tmp_9 = SubC.getCount() - 1;
			i = 0;
			if (tmp_9 >= i)
			{
				i--;
				do
				{
					i++;
					SubC1 = (TElASN1ConstrainedTag)SubC.getField(i);
					OID = TElACAttribute.extractOID(SubC1);
					// An attribute with an empty OID cannot be passed to createInstance, so it is
					// rejected here.
					if ((OID != null ? OID.length : 0) == 0)
						throw new EElAttrCertificateError("Wrong attribute certificate format",37377);
					Attr = TElACAttribute.createInstance(OID);
					byte[][] tempVar0 = new byte[1][];
					system.fpc_initialize_array_dynarr(tempVar0, 0);
					tempVar0[0] = OID;
					// The OID bytes are released once createInstance has used them.
					SBUtils.releaseArray(tempVar0);
					OID = tempVar0[0];
					try
					{
						Attr.loadFromTag(SubC1);
						FAttributes.add_2(Attr);
					}
					catch (Throwable e)
					{
						// A failed attribute is freed before the rethrow, so only fully loaded
						// attributes enter the list; those added in earlier iterations remain.
						Object[] tempVar1 = new Object[1];
						tempVar1[0] = Attr;
						SBUtils.freeAndNil(tempVar1);
						Attr = (TElACAttribute)tempVar1[0];
						throw e;
					}
				} while (tmp_9 > i);
			}
			tmp_9 = Tag.getCount() - 1;
			// Optional fields start at index 7; with exactly seven fields tmp_9 is 6 and the loop
			// is skipped.
			i = 7;
			if (tmp_9 >= i)
			{
				i--;
				do
				{
					i++;
					// Tag 3 (BIT STRING) holds the issuer unique ID and tag 48 (0x30, SEQUENCE)
					// holds the extensions; fields with any other tag are ignored. A later bit
					// string overrides the ID, while a later sequence appends more extensions.
					if (Tag.getField(i).getTagId() == 3)
					{
						SubS = (TElASN1SimpleTag)Tag.getField(i);
						FIssuerUniqueID = SBAttrCert.readBitString(SubS.getContent());
					}
					else
					{
						if (Tag.getField(i).getTagId() == 48)
						{
							SubC = (TElASN1ConstrainedTag)Tag.getField(i);
							int tmp_10 = SubC.getCount() - 1;
							j = 0;
							if (tmp_10 >= j)
							{
								j--;
								do
								{
									j++;
									SubC1 = (TElASN1ConstrainedTag)SubC.getField(j);
									OID = TElACExtension.extractOID(SubC1);
									if ((OID != null ? OID.length : 0) == 0)
										throw new EElAttrCertificateError("Wrong attribute certificate format",37377);
									Ext = TElACExtension.createInstance(OID);
									byte[][] tempVar2 = new byte[1][];
									system.fpc_initialize_array_dynarr(tempVar2, 0);
									tempVar2[0] = OID;
									SBUtils.releaseArray(tempVar2);
									OID = tempVar2[0];
									// As with attributes, an extension that fails to load is freed
									// and never added to FExtensions.
									try
									{
										Ext.loadFromTag(SubC1);
										FExtensions.add_2(Ext);
									}
									catch (Throwable e)
									{
										Object[] tempVar3 = new Object[1];
										tempVar3[0] = Ext;
										SBUtils.freeAndNil(tempVar3);
										Ext = (TElACExtension)tempVar3[0];
										throw e;
									}
								} while (tmp_10 > j);
							}
						}
					}
				} while (tmp_9 > i);
			}
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public final void saveToTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			TElASN1ConstrainedTag SubC = null;
			TElASN1ConstrainedTag SubC1 = null;
			TElASN1SimpleTag SubS = null;
			TElACAttribute Attr = null;
			TElCustomExtension Ext = null;
			int i = 0;
			// Fields are written in the order loadFromTag reads them, each appended with
			// addField(true) for a constructed tag or addField(false) for a simple one.
			Tag.setTagId((byte)0x30);
			SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			SBASN1Tree.asn1WriteInteger(SubS,FVersion);
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FHolder.saveToTag(SubC);
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FIssuer.saveToTag(SubC);
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FSignature.saveToTag(SubC);
			SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			SubS.setTagId((byte)2);//ASN_INTEGER;
			// The stored serial bytes become the INTEGER content as they are, without re-encoding.
			SubS.setContent(FSerialNumber);
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FValidityPeriod.saveToTag(SubC);
			// This check runs after the first six fields were appended, so on failure Tag is left
			// partly filled.
			if (FAttributes.getCount() <= 0)
				throw new EElAttrCertificateError("Mandatory certificate field is missing",37378);
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			SubC.setTagId((byte)0x30);
			int tmp_11 = FAttributes.getCount() - 1;
			i = 0;
			if (tmp_11 >= i)
			{
				i--;
				do
				{
					i++;
					SubC1 = (TElASN1ConstrainedTag)SubC.getField(SubC.addField(true));
					((TElACAttribute)FAttributes.getItem(i)).saveToTag(SubC1);
				} while (tmp_11 > i);
			}
			// The issuer unique ID comes before the extensions, and each is left out when empty,
			// so a minimal body has just the seven mandatory fields.
			if ((FIssuerUniqueID != null ? FIssuerUniqueID.length : 0) > 0)
			{
				SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
				SubS.setTagId((byte)3);
				SubS.setContent(SBAttrCert.writeBitString(FIssuerUniqueID));
			}
			if (FExtensions.getCount() > 0)
			{
				SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
				SubC.setTagId((byte)0x30);
				int tmp_12 = FExtensions.getCount() - 1;
				i = 0;
				if (tmp_12 >= i)
				{
					i--;
					do
					{
						i++;
						SubC1 = (TElASN1ConstrainedTag)SubC.getField(SubC.addField(true));
						((TElACExtension)FExtensions.getItem(i)).saveToTag(SubC1);
					} while (tmp_12 > i);
				}
			}
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	/**
	 * The list takes ownership: Destroy frees every attribute still held.
	 */
	public final int addAttribute(TElACAttribute Value)
	{
		int i = 0;
		int result = FAttributes.add_2(Value);
		return result;
	}

	/**
	 * Out-of-range indexes are ignored; the attribute is only unlinked, not freed, so the caller
	 * becomes responsible for it.
	 */
	public final void removeAttribute(int Index)
	{
		if ((Index < 0) || (FAttributes.getCount() <= Index))
			return;
		FAttributes.removeAt(Index);
	}

	public final int addExtension(TElACExtension Value)
	{
		int i = 0;
		int result = FExtensions.add_2(Value);
		return result;
	}

	/**
	 * Same rules as removeAttribute: bad indexes are ignored and the extension is unlinked without
	 * being freed.
	 */
	public final void removeExtension(int Index)
	{
		if ((Index < 0) || (FExtensions.getCount() <= Index))
			return;
		FExtensions.removeAt(Index);
	}

	public int getVersion()
	{
		int result = 0;
		result = FVersion;
		return result;
	}

	public void setVersion(int newValue)
	{
		FVersion = newValue;
	}

	public TElACHolder getHolder()
	{
		TElACHolder result = null;
		result = FHolder;
		return result;
	}

	public TElACIssuer getIssuer()
	{
		TElACIssuer result = null;
		result = FIssuer;
		return result;
	}

	public TElAlgorithmIdentifier getSignature()
	{
		TElAlgorithmIdentifier result = null;
		result = FSignature;
		return result;
	}

	public void setSignature(TElAlgorithmIdentifier newValue)
	{
		FSignature = newValue;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this object.
	 */
	public byte[] getSerialNumber()
	{
		byte[] result = new byte[0];
		result = FSerialNumber;
		return result;
	}

	/**
	 * Stores the caller's array reference directly, without copying.
	 */
	public void setSerialNumber(byte[] newValue)
	{
		FSerialNumber = newValue;
	}

	public TElACValidityPeriod getValidityPeriod()
	{
		TElACValidityPeriod result = null;
		result = FValidityPeriod;
		return result;
	}

	public byte[] getIssuerUniqueID()
	{
		byte[] result = new byte[0];
		result = FIssuerUniqueID;
		return result;
	}

	public void setIssuerUniqueID(byte[] newValue)
	{
		FIssuerUniqueID = newValue;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without having to declare checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
