package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** The eight values of a PKCS#1 RSAPrivateKey, big-endian, as TElRSAKeyMaterial.decodePrivateKey returns them. */
public class TElRSADecodedPrivateKey extends FpcBaseRecordType
{
    public byte[] N = new byte[0];
    public byte[] E = new byte[0];
    public byte[] D = new byte[0];
    public byte[] P = new byte[0];
    public byte[] Q = new byte[0];
    public byte[] DP = new byte[0];
    public byte[] DQ = new byte[0];
    public byte[] QInv = new byte[0];
}
