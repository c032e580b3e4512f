package ObnoRix.PKI;

/** Frame of SBPKCS11CertStorage.getContextByCertificate for its nested extractData (it shares nothing). */
final class $SBPKCS11CertStorage$$_fpc_nestedvars$188
{
}
