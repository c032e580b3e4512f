/*
 * Record whose only field references a TElNameConstraintsExtension.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class X509ExtFrame extends FpcBaseRecordType
{
    public TElNameConstraintsExtension nameConstraints;

    public X509ExtFrame() {}
}
