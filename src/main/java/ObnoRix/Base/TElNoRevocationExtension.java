package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Represents the No revocation available extension.
 */
public class TElNoRevocationExtension extends TElACExtension {

	/**
	 * Returns extension data in binary form.
	 * @return The encoded extension data.
	 */
	public byte[] getValue() {
		// Encodes an ASN.1 NULL: tag 5 with empty content, which is the two bytes 05 00.
		byte[] result = new byte[0];
		Object o = null;
		TElASN1SimpleTag STag;
		int Size = 0;
		STag = TElASN1SimpleTag.createInstance();
		try {
			STag.setTagId((byte) (5));
			STag.setContent(SBUtils.emptyArray());
			Size = 0;
			{
				byte[][] fpcTempRefVar1 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpcTempRefVar1, 0);
				fpcTempRefVar1[0] = result;
				int[] fpcTempRefVar3 = new int[] {
					Size
				};
				// The first pass runs with Size 0 on an empty array; the array is resized to the
				// Size it reports before the second pass writes into it.
				STag.saveToBuffer(fpcTempRefVar1, fpcTempRefVar3);
				result = fpcTempRefVar1[0];
				Size = fpcTempRefVar3[0];
			}
			result = (byte[]) (system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true));
			{
				byte[][] fpcTempRefVar5 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpcTempRefVar5, 0);
				fpcTempRefVar5[0] = result;
				int[] fpcTempRefVar7 = new int[] {
					Size
				};
				STag.saveToBuffer(fpcTempRefVar5, fpcTempRefVar7);
				result = fpcTempRefVar5[0];
				Size = fpcTempRefVar7[0];
			}
			// Trims the result to the length set by the second pass.
			result = (byte[]) (system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true));
		} finally {
			o = null;
			Object[] arr;
			arr = new Object[1];
			arr[0] = STag;
			SBUtils.freeAndNil(arr);
			STag = (TElASN1SimpleTag) (arr[0]);
		}
		return result;
	}

	/**
	 * Creates an extension object.
	 */
	public TElNoRevocationExtension() {
		super();
		// Never marked critical; the OID is fixed here rather than derived from the class.
		FCritical = false;
		FOID = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_NO_REV_AVAIL);
	}

	static  {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public void Destroy() {
		super.Destroy();
	}
}
