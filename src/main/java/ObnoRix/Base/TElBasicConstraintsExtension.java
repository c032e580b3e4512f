/*
 * Reads a basic-constraints certificate extension into a CA flag and a path-length limit. setValue
 * parses the bytes into an ASN.1 tree and needs exactly one top-level SEQUENCE (tag 0x30). It then
 * reads an optional BOOLEAN (0x01) followed by an optional INTEGER (0x02).
 */
package ObnoRix.Base;

public class TElBasicConstraintsExtension extends TElCustomExtension
{
	protected boolean FCA;
	protected int FPathLenConstraint;
	protected void clear() {
		FCA = false;
		FPathLenConstraint = 0;
	}

	public byte[] getOID() {
		byte[] result = new byte[0];
		result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS);
		return result;
	}

	/**
	 * The OID is fixed by getOID, so any value given here is ignored.
	 */
	public void setOID(byte[] Value)
	{
	}

	public void setValue(byte[] Value) {
		super.setValue(Value);

		byte[] Cnt = new byte[0];

		int CurrTagIndex = 0;

		int I = 0;
		int K = 0;
		Cnt = SBUtils.emptyArray();
		FCA = false;
		FPathLenConstraint = 0;
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try {

			if (!Tag.loadFromBuffer(Value))
			{
				raiseInvalidExtensionError();
			}
			else
			{
				if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)0x30, true)))
				{
					raiseInvalidExtensionError();
				}
				else
				{
					// process CA
					CurrTagIndex = 0;
					// If the first child is missing or is not a BOOLEAN, CurrTagIndex stays 0, so
					// the same child is tested next as the INTEGER.
					if (((TElASN1ConstrainedTag)Tag.getField(0)).getCount() <= CurrTagIndex ||
						(!((TElASN1ConstrainedTag)Tag.getField(0)).getField(CurrTagIndex).checkType((byte)0x01, false)))
						FCA = false;
					else
					{
						Cnt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(CurrTagIndex)).getContent();
						// Only a first content byte of 0xFF counts as true. Content 0x01, for
						// example, gives FCA false.
						if (((((Cnt != null) ? Cnt.length : 0) > 0) && ((int)Cnt[0] & 0xFF) == 0xFF))
							FCA = true;
						else
							FCA = false;
						CurrTagIndex++;
					}
					// process PathLenConstraint
					if (((TElASN1ConstrainedTag)Tag.getField(0)).getCount() > CurrTagIndex && ((TElASN1ConstrainedTag)Tag.getField(0)).getField(CurrTagIndex).checkType((byte)0x02, false))
					{
						Cnt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(CurrTagIndex)).getContent();
						FPathLenConstraint = 0;
						I = (Cnt != null) ? Cnt.length : 0;
						K = 0;
						// Builds the value big-endian from up to the last four content bytes.
						// Content 01 00 gives 0x0100 = 256, and longer content keeps only its low
						// four bytes.
						while ((I > 0) && (K < 4))
						{
							FPathLenConstraint |= (((int)Cnt[I - 1] & 0xFF) << (K << 3));
							I--;
							K++;
						}
					}
					else
						FPathLenConstraint = -1;
				}
			}
		} finally {
			// Runs even when raiseInvalidExtensionError throws, so the parsed tree is always
			// freed.
			Object[] holder = new Object[1];
			holder[0] = Tag;
			SBUtils.freeAndNil(holder);
			Tag = (TElASN1ConstrainedTag)holder[0];
		}
	}

	public boolean getCA() {
		boolean result = false;
		result = FCA;
		return result;
	}

	public void setCA(boolean value) {
		FCA = value;
	}

	public int getPathLenConstraint() {
		int result = 0;
		result = FPathLenConstraint;
		return result;
	}

	public void setPathLenConstraint(int value) {
		FPathLenConstraint = value;
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
