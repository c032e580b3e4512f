/*
 * Holds the settings for loading a provider in NSS mode and turns them into the parameter bytes
 * passed at initialization. getParamsString uses the raw string when it is set, and otherwise
 * builds one from the five named fields. load and save map the same fields to and from a DER
 * SEQUENCE in a fixed order: five OCTET STRINGs, a BOOLEAN for NSS mode, and an OCTET STRING for
 * the raw string.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11NSSParams extends TObject 
{
	/**
	 * A non-empty FRawParamsStr replaces the built string entirely.
	 */
	protected String FConfigDir = "", FCertPrefix = "", FKeyPrefix = "", FSecMod = "", FFlags = "", FRawParamsStr = "";
	protected boolean FUseNSSMode = false;
	
	/**
	 * A null or empty raw string builds the text from the fields. For example, configDir "db",
	 * flags "readOnly" and the defaults give configDir='db' certPrefix='' keyPrefix=''
	 * secmod='secmod.db' flags=readOnly plus a zero character, UTF-8 encoded. The flags value is
	 * not quoted, and the raw string is encoded as is, with no zero appended.
	 */
	protected final byte[] getParamsString()
	{
		byte[] Result = new byte[0];
		String s = "";
		int i = 0;
		if (FRawParamsStr == null)
		{
			i = 0;
		}
		else
		{
			i = FRawParamsStr.length();
		}
		if (i <= 0)
		{
			String[] Concatenated = new String[1];
			Concatenated[0] = s;
			String[] Parts = new String[11];
			Parts[0] = "configDir='";
			Parts[1] = FConfigDir;
			Parts[2] = "' certPrefix='";
			Parts[3] = FCertPrefix;
			Parts[4] = "' keyPrefix='";
			Parts[5] = FKeyPrefix;
			Parts[6] = "' secmod='";
			Parts[7] = FSecMod;
			Parts[8] = "' flags=";
			Parts[9] = FFlags;
			// The zero character ends the bytes with a terminating zero.
			Parts[10] = "\0";
			system.fpc_unicodestr_concat_multi(Concatenated, Parts);
			s = Concatenated[0];
			Result = SBStrUtils.strToUTF8(s);
		}
		else
		{
			Result = SBStrUtils.strToUTF8(FRawParamsStr);
		}
		return Result;
	}
	
	@Override
	public void Destroy()
	{
		FConfigDir = "";
		FCertPrefix = "";
		FKeyPrefix = "";
		FSecMod = "";
		FFlags = "";
		FRawParamsStr = "";
		super.Destroy();
	}
	
	/**
	 * Returns true only for a single SEQUENCE of at least seven elements of the expected types;
	 * elements past the seventh are ignored. The five strings are assigned before elements 5 and 6
	 * are checked, so a false result can still leave them changed.
	 */
	public final boolean load(byte[] Data)
	{
		boolean Result = false;
		TElASN1ConstrainedTag Seq = null;
		int i = 0;
		Result = false;
		Seq = null;
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!(Tag.loadFromBuffer(Data)) || Tag.getCount() != 1 || !(Tag.getField(0).checkType((byte)48, true)))
			{
				return Result;
			}
			Seq = (TElASN1ConstrainedTag)(Tag.getField(0));
			if (Seq.getCount() >= 7)
			{
				// The first five elements must be OCTET STRINGs (tag 4).
				for (i = 0; i <= 4; i++)
				{
					if (!(Seq.getField(i).checkType((byte)4, false)))
					{
						return Result;
					}
				}
				FConfigDir = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(0))).getContent());
				FCertPrefix = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(1))).getContent());
				FKeyPrefix = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(2))).getContent());
				FSecMod = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(3))).getContent());
				FFlags = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(4))).getContent());
				if (Seq.getField(5).checkType((byte)1, false))
				{
					FUseNSSMode = SBASN1Tree.asn1ReadBoolean(((TElASN1SimpleTag)(Seq.getField(5))));
					if (Seq.getField(6).checkType((byte)4, false))
					{
						FRawParamsStr = SBStrUtils.utf8ToStr(((TElASN1SimpleTag)(Seq.getField(6))).getContent());
						Result = true;
					}
				}
			}
		}
		finally
		{
			// The tag is freed in finally, including on the early returns above.
			Object[] TagRef = new Object[1];
			TagRef[0] = Tag;
			SBUtils.freeAndNil(TagRef);
			Tag = (TElASN1ConstrainedTag)TagRef[0];
		}
		return Result;
	}
	
	/**
	 * Writes the seven elements in the order load reads them, so the output of save loads back
	 * into the same field values.
	 */
	public final byte[] save()
	{
		byte[] Result = new byte[0];
		TElASN1SimpleTag STag = null;
		int Size = 0;
		Result = SBUtils.emptyArray();
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			((TElASN1CustomTag)(Tag)).setTagId((byte)48);
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FConfigDir));
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FCertPrefix));
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FKeyPrefix));
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FSecMod));
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FFlags));
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)1);
			SBASN1Tree.asn1WriteBoolean(STag, FUseNSSMode);
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			((TElASN1CustomTag)(STag)).setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(FRawParamsStr));
			Size = 0;
			// the first pass only reports the required size
			byte[][] Buffer = new byte[1][];
			Buffer[0] = Result;
			int[] SizeRef = new int[1];
			SizeRef[0] = Size;
			Tag.saveToBuffer(Buffer, 0, SizeRef);
			Result = Buffer[0];
			Size = SizeRef[0];
			// The buffer is sized to the reported length before the writing pass, then trimmed to
			// the length that pass actually wrote.
			Result = (byte[])system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
			Buffer[0] = Result;
			SizeRef[0] = Size;
			Tag.saveToBuffer(Buffer, 0, SizeRef);
			Result = Buffer[0];
			Size = SizeRef[0];
			Result = (byte[])system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
		}
		finally
		{
			Object[] TagRef = new Object[1];
			TagRef[0] = Tag;
			SBUtils.freeAndNil(TagRef);
			Tag = (TElASN1ConstrainedTag)TagRef[0];
		}
		return Result;
	}
	
	/**
	 * By default secmod is "secmod.db", NSS mode is off and every other field is empty.
	 */
	public TElPKCS11NSSParams()
	{
		super();
		FConfigDir = "";
		FCertPrefix = "";
		FKeyPrefix = "";
		FSecMod = "secmod.db";
		FFlags = "";
		FUseNSSMode = false;
		FRawParamsStr = "";
	}
	
	public String getConfigDir()
	{
		String Result = "";
		Result = FConfigDir;
		return Result;
	}
	
	public void setConfigDir(String __fpc_newval__)
	{
		FConfigDir = __fpc_newval__;
	}
	
	public String getCertPrefix()
	{
		String Result = "";
		Result = FCertPrefix;
		return Result;
	}
	
	public void setCertPrefix(String __fpc_newval__)
	{
		FCertPrefix = __fpc_newval__;
	}
	
	public String getKeyPrefix()
	{
		String Result = "";
		Result = FKeyPrefix;
		return Result;
	}
	
	public void setKeyPrefix(String __fpc_newval__)
	{
		FKeyPrefix = __fpc_newval__;
	}
	
	public String getSecMod()
	{
		String Result = "";
		Result = FSecMod;
		return Result;
	}
	
	public void setSecMod(String __fpc_newval__)
	{
		FSecMod = __fpc_newval__;
	}
	
	public String getFlags()
	{
		String Result = "";
		Result = FFlags;
		return Result;
	}
	
	public void setFlags(String __fpc_newval__)
	{
		FFlags = __fpc_newval__;
	}
	
	public boolean getUseNSSMode()
	{
		boolean Result = false;
		Result = FUseNSSMode;
		return Result;
	}
	
	public void setUseNSSMode(boolean __fpc_newval__)
	{
		FUseNSSMode = __fpc_newval__;
	}
	
	public String getRawParamsStr()
	{
		String Result = "";
		Result = FRawParamsStr;
		return Result;
	}
	
	public void setRawParamsStr(String __fpc_newval__)
	{
		FRawParamsStr = __fpc_newval__;
	}
	
	static
	{
			fpc_init_typed_consts_helper();
	}

	
	/**
	 * Empty; the static block above calls it when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
}
