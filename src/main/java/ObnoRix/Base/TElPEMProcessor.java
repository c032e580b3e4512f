/*
 * Wraps SBPEM encoding and decoding with settings held in fields: header, passphrase, algorithm
 * and mode. Both methods call SBPEM twice, first to learn the output size and then, after resizing
 * the buffer, to fill it. Afterwards they shrink the buffer to the reported size or empty it on
 * failure. Output goes back through the one-element OutBufferRef array, and pemDecode also
 * overwrites FHeader with the header value SBPEM.decode writes back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElPEMProcessor extends TSBBaseObject {
    protected int FEncryptionAlgorithm;

    protected TSBSymmetricCryptoMode FEncryptionMode;

    protected String FHeader;

    protected String FPassphrase;

    public final boolean pemEncode(byte[] InBuffer, byte[][] OutBufferRef, boolean Encrypt) {
		byte[] OutBuffer = OutBufferRef[0];
		boolean result = false;
		int index = 0;
		int Alg = 0;
		int OutSize = 0;
		OutSize = 0;
		// Without encryption the fixed algorithm 28682 replaces FEncryptionAlgorithm, though
		// FPassphrase and FEncryptionMode are still passed.
		if (!Encrypt) {
			Alg = 28682;
		} else {
			Alg = FEncryptionAlgorithm;
		}
		;
		{
			Object[] refs = new Object[2];
			byte[][] _var0 = {OutBuffer};
			refs[0] = _var0;
			int[] _var1 = {OutSize};
			refs[1] = _var1;
			// Size-query pass: OutSize starts at 0 and comes back as the needed length, and the
			// boolean result of this call is ignored.
			SBPEM.encodeEx(InBuffer, _var0, _var1, FHeader, Alg, FEncryptionMode, FPassphrase);
			OutBuffer = (((byte[][])(refs[0]))[0]);
			OutSize = (((int[])(refs[1]))[0]);
		}
		;
		OutBuffer = (byte[])(system.fpc_setlength_dynarr_generic(OutBuffer, (new byte[OutSize]), false, true));
		{
			Object[] refs = new Object[2];
			byte[][] _var2 = {OutBuffer};
			refs[0] = _var2;
			int[] _var3 = {OutSize};
			refs[1] = _var3;
			// The second call, into a buffer of exactly OutSize bytes, decides the returned
			// result.
			result = SBPEM.encodeEx(InBuffer, _var2, _var3, FHeader, Alg, FEncryptionMode, FPassphrase);
			OutBuffer = (((byte[][])(refs[0]))[0]);
			OutSize = (((int[])(refs[1]))[0]);
		}
		;
		// Failure leaves an empty array. Success trims the buffer when the size reported by the
		// second call differs from its length.
		do
			if ((! result)) {
				OutBuffer = new byte[0];
			} else {
				do
					if ((((OutBuffer != null) ? OutBuffer.length : 0) != OutSize))
						OutBuffer = (byte[])(system.fpc_setlength_dynarr_generic(OutBuffer, (new byte[OutSize]), false, true));
				while (false);
			}
		while (false);
		OutBufferRef[0] = OutBuffer;
		return result;
	}

	public final int pemDecode(byte[] InBuffer, byte[][] OutBufferRef) {
		byte[] OutBuffer = OutBufferRef[0];
		int result = 0;
		int index_1 = 0;
		int OutSize = 0;
		OutSize = 0;
		{
			Object[] refs = new Object[3];
			byte[][] _var4 = {OutBuffer};
			refs[0] = _var4;
			String _var5 = (FPassphrase);
			refs[1] = _var5;
			int[] _var6 = {OutSize};
			refs[2] = _var6;
			String[] _var7 = {(FHeader)};
			// First pass with OutSize 0. Only a result of 7427 leads to the sized second pass; any
			// other value, 0 included, empties the output and is returned unchanged.
			result = SBPEM.decode(InBuffer, ((byte[][])(refs[0])), ((String)(refs[1])), ((int[])(refs[2])), _var7);
			OutBuffer = (((byte[][])(refs[0]))[0]);
			OutSize = (((int[])(refs[2]))[0]);
			FHeader = ((String[])(_var7))[0];
		}
		;
		do
			if ((result != 7427)) {
				OutBuffer = new byte[0];
			} else {
				OutBuffer = (byte[])(system.fpc_setlength_dynarr_generic(OutBuffer, (new byte[OutSize]), false, true));
				{
					Object[] refs = new Object[3];
					byte[][] _var8 = {OutBuffer};
					refs[0] = _var8;
					String _var9 = (FPassphrase);
					refs[1] = _var9;
					int[] _var10 = {OutSize};
					refs[2] = _var10;
					String[] _var11 = {(FHeader)};
					int tmp2 = SBPEM.decode(InBuffer, ((byte[][])(refs[0])), ((String)(refs[1])), ((int[])(refs[2])), _var11);
					OutBuffer = (((byte[][])(refs[0]))[0]);
					OutSize = (((int[])(refs[2]))[0]);
					FHeader = ((String[])(_var11))[0];
					result = tmp2;
				}
				;
				// After the second pass, 0 is the only result that keeps data, and any other code
				// empties the output.
				do
					if ((result != 0))
						OutBuffer = new byte[0];
					else
						do
							if ((((OutBuffer != null) ? OutBuffer.length : 0) != OutSize))
								OutBuffer = (byte[])(system.fpc_setlength_dynarr_generic(OutBuffer, (new byte[OutSize]), false, true));
						while (false);
				while (false);
			}
		while (false);
		OutBufferRef[0] = OutBuffer;
		return result;
	}

	public String getHeader() {
		String result = "";
		result = FHeader;
		return result;
	}

	public void setHeader(String __fpc_newval__) {
		FHeader = __fpc_newval__;
	}

	public String getPassphrase() {
		String result = "";
		result = FPassphrase;
		return result;
	}

	public void setPassphrase(String __fpc_newval__) {
		FPassphrase = __fpc_newval__;
	}

	public int getEncryptionAlgorithm() {
		int result = 0;
		result = FEncryptionAlgorithm;
		return result;
	}

	public void setEncryptionAlgorithm(int __fpc_newval__) {
		FEncryptionAlgorithm = __fpc_newval__;
	}

	public TSBSymmetricCryptoMode getEncryptionMode() {
		TSBSymmetricCryptoMode result = TSBSymmetricCryptoMode.cmDefault;
		result = FEncryptionMode;
		return result;
	}

	public void setEncryptionMode(TSBSymmetricCryptoMode __fpc_newval__) {
		FEncryptionMode = __fpc_newval__;
	}

	/**
	 * Sets the defaults 28675 and cmCBC, which pemEncode uses when Encrypt is true.
	 */
	public TElPEMProcessor(TSBBaseObject AOwner) {
		super();
		FEncryptionAlgorithm = 28675;
		FEncryptionMode = TSBSymmetricCryptoMode.cmCBC;
	}

	/**
	 * Leaves FEncryptionAlgorithm at 0 and FEncryptionMode null, unlike the other constructor.
	 */
	public TElPEMProcessor() {
	}

	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}
}
