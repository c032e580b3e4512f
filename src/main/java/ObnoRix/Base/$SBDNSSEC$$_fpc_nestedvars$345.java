package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of TElDNSResolver.verifyNonExistenceOfName shared with its nested findCoveringNSEC: the
 * zone name taken from the SOA record of the answer.
 */
final class $SBDNSSEC$$_fpc_nestedvars$345 extends FpcBaseRecordType
{
    public String ZoneName;
    /**
     * Separate storage; writing ZoneName leaves it unchanged.
     */
    public String $hiddenZoneName;

    public $SBDNSSEC$$_fpc_nestedvars$345() {}
}
