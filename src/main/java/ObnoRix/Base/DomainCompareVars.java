package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of SBDNSSECUtils.compareDomainNames handed to its nested getNextLabel; declares no fields
 * of its own.
 */
final class DomainCompareVars extends FpcBaseRecordType
{
    public DomainCompareVars() {}
}
