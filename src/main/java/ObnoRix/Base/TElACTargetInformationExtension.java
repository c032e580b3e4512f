/*
 * Models the target information extension, marked critical with its fixed OID. Its value is a
 * SEQUENCE OF Targets, held in a single TElACTargets. setValue parses the bytes and appends every
 * parsed target to FTargets. getValue returns the stored FValue, or builds the encoding from
 * FTargets when FValue is empty.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACTargetInformationExtension extends TElACExtension 
{
	
	public TElACTargetInformationExtension()
	{
		super();
		FCritical = true;
		FOID = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_TARGET_INFORMATION);
	}
	
	public byte[] getValue() 
	{
		byte[] result = new byte[0];
		TElASN1ConstrainedTag Tag = null;
		byte[] Buf = new byte[0];
		int Size = 0;
		// When FValue holds any bytes, they are returned through cloneArray and FTargets is not
		// encoded, so targets added through getTargets() do not appear in the result.
		if ((FValue != null ? FValue.length : 0) <= 0)
		{
			Tag = TElASN1ConstrainedTag.createInstance();
			try 
			{
				FTargets.saveToTag(Tag);
				Size = 0;
				// first pass queries the required size, second pass fills the buffer
				byte[][] BufRef = new byte[][] { Buf };
				int[] SizeRef = new int[] { Size };
				Tag.saveToBuffer(BufRef, SizeRef);
				Buf = BufRef[0];
				Size = SizeRef[0];
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
				BufRef[0] = Buf;
				SizeRef[0] = Size;
				Tag.saveToBuffer(BufRef, SizeRef);
				Buf = BufRef[0];
				Size = SizeRef[0];
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
				result = SBASN1.writeArraySequence(new byte[][] { Buf }); // the one Targets in its SEQUENCE OF
			}
			finally
			{
				Object[] Ref = new Object[] { Tag };
				SBUtils.freeAndNil(Ref);
				Tag = (TElASN1ConstrainedTag)Ref[0];
			}
		}
		else
			result = SBUtils.cloneArray(FValue);
		return result;
	}

	public void setValue(byte[] Value)
	{
		TElASN1ConstrainedTag Tag = null;
		TElASN1ConstrainedTag Sub = null;
		super.setValue(Value);
		Tag = TElASN1ConstrainedTag.createInstance();
		try 
		{
			if (!Tag.loadFromBuffer(Value))
				raiseInvalidExtensionError();
			else
			{
				// The buffer must decode to exactly one outer element, the SEQUENCE OF Targets
				// (RFC 5755, 4.3.2); the targets of each Targets are appended in turn.
				if (Tag.getCount() != 1)
					raiseInvalidExtensionError();
				Sub = (TElASN1ConstrainedTag)Tag.getField(0);
				// Nothing clears FTargets first. A second setValue call therefore adds to the
				// targets already loaded, and getValue later re-encodes them all as a single
				// Targets.
				for (int i = 0; i < Sub.getCount(); i++)
					FTargets.loadFromTag((TElASN1ConstrainedTag)Sub.getField(i));
			}
		}
		finally
		{
			Object[] Ref = new Object[] { Tag };
			SBUtils.freeAndNil(Ref);
			Tag = (TElASN1ConstrainedTag)Ref[0];
		}
	}
	
	public TElACTargets getTargets() 
	{
		TElACTargets result = null;
		
		result = FTargets;

		return result;
	}

	/**
	 * Owned by the extension and freed in Destroy.
	 */
	protected TElACTargets FTargets = new TElACTargets();
	
	public void Destroy()
	{
		Object[] Ref = new Object[] { FTargets };
		SBUtils.freeAndNil(Ref);
		FTargets = (TElACTargets)Ref[0];
		super.Destroy();
	}
}
