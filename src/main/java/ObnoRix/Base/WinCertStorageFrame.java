/*
 * Record of certificate, container, provider and key-spec fields, some as arrays and some as
 * single values, plus hidden copies of five single values; all start null or zero.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class WinCertStorageFrame extends FpcBaseRecordType
{
    public byte[] CertRSAM;
    public byte[] CertRSAE;
    public String[] ContainerName;
    public String ContNameStr;
    public String[] ProvName;
    public String ProvStr;
    public int[] ProvType;
    public int ProvTp;
    public int[] KeySpec;
    public int hiddenProvTp;
    public String hiddenProvStr;
    public String hiddenContNameStr;
    public byte[] hiddenCertRSAM;
    public byte[] hiddenCertRSAE;

    public WinCertStorageFrame() {}
}
