package ObnoRix.Base;

/**
 * CRL distribution points extension (RFC 5280, 4.2.1.13): a list of TElDistributionPoint entries
 * that it owns. setValue reads the DER form that TElExtensionWriter.writeDistributionPoint writes:
 * SEQUENCE OF SEQUENCE { [0] { [0] fullName GeneralNames | [1] RDN } OPTIONAL,
 * [1] reasons BIT STRING OPTIONAL, [2] cRLIssuer GeneralNames OPTIONAL }.
 */
public class TElCRLDistributionPointsExtension extends TElCustomExtension
{
	protected ArrayList FList;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElCRLDistributionPointsExtension()
	{
		super();
		FList = new ArrayList();
	}

	protected final void clearList()
	{
		TElDistributionPoint P = null;
		while (FList.getCount() > 0)
		{
			P = (TElDistributionPoint)FList.getItem(FList.getCount() - 1);
			FList.removeAt(FList.getCount() - 1);
			P.Free();
		}
	}

	@Override
	protected void clear()
	{
		super.clear();
		clearList();
	}

	public final int getCount()
	{
		return FList.getCount();
	}

	public final TElDistributionPoint getDistributionPoint(int Index)
	{
		return (TElDistributionPoint)FList.getItem(Index);
	}

	@Override
	public byte[] getOID()
	{
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS);
	}

	/**
	 * The OID is fixed by getOID, so assignments are ignored.
	 */
	@Override
	public void setOID(byte[] Value)
	{
	}

	/**
	 * Reads the reasons BIT STRING back into the flags that the writer encodes (the low byte of
	 * the flag word is the first content byte after the unused-bits count).
	 */
	static int readReasonFlags(byte[] S)
	{
		int B1 = 0, Result = 0;
		int Len = S != null ? S.length : 0;
		if (Len >= 2)
			B1 = S[1] & 0xFF;
		if (Len >= 3)
			B1 |= (S[2] & 0xFF) << 8;
		if ((B1 & 0x8000) == 0x8000)
			Result |= 0x400;
		if ((B1 & 0x80) == 0x80)
			Result |= 0x200;
		if ((B1 & 0x01) == 0x01)
			Result |= 0x01;
		if ((B1 & 0x40) == 0x40)
			Result |= 0x02;
		if ((B1 & 0x20) == 0x20)
			Result |= 0x04;
		if ((B1 & 0x10) == 0x10)
			Result |= 0x08;
		if ((B1 & 0x08) == 0x08)
			Result |= 0x10;
		if ((B1 & 0x04) == 0x04)
			Result |= 0x20;
		if ((B1 & 0x02) == 0x02)
			Result |= 0x40;
		return Result;
	}

	@Override
	public void setValue(byte[] Value)
	{
		TElASN1ConstrainedTag Seq = null, Root = null, PTag = null, Inner = null;
		TElASN1CustomTag Field = null;
		TElDistributionPoint P = null;
		int i = 0, j = 0;
		super.setValue(Value);
		Seq = TElASN1ConstrainedTag.createInstance();
		try
		{
			if ((!Seq.loadFromBuffer(Value)) || (Seq.getCount() != 1) || (!Seq.getField(0).checkType((byte)0x30, true)))
			{
				raiseInvalidExtensionError();
				return;
			}
			Root = (TElASN1ConstrainedTag)Seq.getField(0);
			for (i = 0; i <= Root.getCount() - 1; i++)
			{
				if (!Root.getField(i).checkType((byte)0x30, true))
				{
					raiseInvalidExtensionError();
					continue;
				}
				PTag = (TElASN1ConstrainedTag)Root.getField(i);
				P = new TElDistributionPoint();
				for (j = 0; j <= PTag.getCount() - 1; j++)
				{
					Field = PTag.getField(j);
					if (Field.checkType((byte)0xA0, true))
					{
						Inner = (TElASN1ConstrainedTag)Field;
						if (Inner.getCount() > 0 && Inner.getField(0).checkType((byte)0xA0, true))
						{
							P.getName().loadFromTag((TElASN1ConstrainedTag)Inner.getField(0), false);
							P.setIncluded(P.getIncluded() | 0x1);
						}
						else if (Inner.getCount() > 0 && Inner.getField(0).checkType((byte)0xA1, true))
						{
							// nameRelativeToCRLIssuer: kept as a directory name
							int k = P.getName().add();
							P.getName().getName(k).getDirectoryName().loadFromTag((TElASN1ConstrainedTag)Inner.getField(0), false);
							P.getName().getName(k).setNameType(TSBGeneralName.gnDirectoryName);
							P.setIncluded(P.getIncluded() | 0x1);
						}
					}
					else if (Field.checkType((byte)0x81, false))
					{
						P.setReasonFlags(readReasonFlags(((TElASN1SimpleTag)Field).getContent()));
						P.setIncluded(P.getIncluded() | 0x4);
					}
					else if (Field.checkType((byte)0xA2, true))
					{
						P.getCRLIssuer().loadFromTag((TElASN1ConstrainedTag)Field, true);
						P.setIncluded(P.getIncluded() | 0x2);
					}
				}
				FList.add_2(P);
			}
		}
		finally
		{
			Object[] tempVar0 = new Object[] { Seq };
			SBUtils.freeAndNil(tempVar0);
			Seq = (TElASN1ConstrainedTag)tempVar0[0];
		}
	}

	@Override
	public void Destroy()
	{
		clearList();
		Object[] tempVar1 = new Object[] { FList };
		SBUtils.freeAndNil(tempVar1);
		FList = (ArrayList)tempVar1[0];
		super.Destroy();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
