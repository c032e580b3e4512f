package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of TElDNSResolver.verifyKeys shared with its nested addKeysToCache: the resolver, the
 * owner name whose DNSKEY set is verified and that set.
 */
final class $SBDNSSEC$$_fpc_nestedvars$341 extends FpcBaseRecordType
{
    public TElDNSResolver $self;
    public String Criteria;
    public TElDNSResourceRecordSet RRset;

    public $SBDNSSEC$$_fpc_nestedvars$341() {}
}
