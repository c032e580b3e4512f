# Makes the 06b test data (x509store): a root, an intermediate and leaf certificates with fixed
# dates, a CRL of the intermediate with extensions, PKCS#12, PKCS#8 and PEM keys.
import datetime as dt
from cryptography import x509
from cryptography.x509.oid import NameOID, AuthorityInformationAccessOID
from cryptography.hazmat.primitives import hashes, serialization
from cryptography.hazmat.primitives.asymmetric import rsa
from cryptography.hazmat.primitives.serialization import pkcs12

def key(n):
    try:
        return serialization.load_pem_private_key(open(n+'.key','rb').read(), None)
    except FileNotFoundError:
        k = rsa.generate_private_key(public_exponent=65537, key_size=1024)
        open(n+'.key','wb').write(k.private_bytes(serialization.Encoding.PEM, serialization.PrivateFormat.TraditionalOpenSSL, serialization.NoEncryption()))
        return k
def name(cn): return x509.Name([x509.NameAttribute(NameOID.COUNTRY_NAME,'US'), x509.NameAttribute(NameOID.ORGANIZATION_NAME,'Store Test'), x509.NameAttribute(NameOID.COMMON_NAME,cn)])
D=lambda y,m=1,d=1: dt.datetime(y,m,d,tzinfo=dt.timezone.utc)
rk, ik, lk = key('root'), key('inter'), key('leaf')
def cert(subj, skey, issuer, ikey, serial, nb, na, ca, extra=()):
    b = (x509.CertificateBuilder().subject_name(name(subj)).issuer_name(name(issuer)).public_key(skey.public_key())
         .serial_number(serial).not_valid_before(nb).not_valid_after(na)
         .add_extension(x509.BasicConstraints(ca=ca, path_length=None), critical=True)
         .add_extension(x509.SubjectKeyIdentifier.from_public_key(skey.public_key()), critical=False)
         .add_extension(x509.AuthorityKeyIdentifier.from_issuer_public_key(ikey.public_key()), critical=False))
    for e in extra: b = b.add_extension(e, critical=False)
    return b.sign(ikey, hashes.SHA256())
root = cert('Store Test Root', rk, 'Store Test Root', rk, 1, D(2020), D(2045), True)
inter = cert('Store Test CA', ik, 'Store Test Root', rk, 2, D(2020), D(2044), True)
cdp = x509.CRLDistributionPoints([
    x509.DistributionPoint([x509.UniformResourceIdentifier('http://127.0.0.1/inter.crl')], None, None, None),
    x509.DistributionPoint([x509.UniformResourceIdentifier('ldap://127.0.0.1/cn=Store%20Test%20CA')],
        None, frozenset([x509.ReasonFlags.key_compromise, x509.ReasonFlags.ca_compromise]), [x509.DirectoryName(name('Store Test Root'))])])
aia = x509.AuthorityInformationAccess([x509.AccessDescription(AuthorityInformationAccessOID.CA_ISSUERS, x509.UniformResourceIdentifier('http://127.0.0.1/inter.cer'))])
leaf = cert('leaf.store.test', lk, 'Store Test CA', ik, 0x1001, D(2021), D(2041), False, (cdp, aia))
expired = cert('expired.store.test', lk, 'Store Test CA', ik, 0x1002, D(2010), D(2011), False)
revoked = cert('revoked.store.test', lk, 'Store Test CA', ik, 0x1003, D(2021), D(2041), False, (cdp,))
selfs = cert('self.store.test', lk, 'self.store.test', lk, 0x77, D(2021), D(2041), False)
for n,c in [('root',root),('inter',inter),('leaf',leaf),('expired',expired),('revoked',revoked),('self',selfs)]:
    open(n+'.der','wb').write(c.public_bytes(serialization.Encoding.DER))
crl = (x509.CertificateRevocationListBuilder().issuer_name(name('Store Test CA')).last_update(D(2024)).next_update(D(2044))
   .add_extension(x509.CRLNumber(5), critical=False)
   .add_extension(x509.AuthorityKeyIdentifier.from_issuer_public_key(ik.public_key()), critical=False)
   .add_extension(x509.IssuingDistributionPoint(full_name=[x509.UniformResourceIdentifier('http://127.0.0.1/inter.crl')], relative_name=None,
        only_contains_user_certs=True, only_contains_ca_certs=False, only_some_reasons=None, indirect_crl=False, only_contains_attribute_certs=False), critical=True)
   .add_revoked_certificate(x509.RevokedCertificateBuilder().serial_number(0x1003).revocation_date(D(2023,6,1))
        .add_extension(x509.CRLReason(x509.ReasonFlags.key_compromise), critical=False)
        .add_extension(x509.InvalidityDate(dt.datetime(2023,5,30)), critical=False).build())
   .add_revoked_certificate(x509.RevokedCertificateBuilder().serial_number(0x2002).revocation_date(D(2023,7,1))
        .add_extension(x509.CRLReason(x509.ReasonFlags.certificate_hold), critical=False)
        .add_extension(x509.UnrecognizedExtension(x509.ObjectIdentifier('2.5.29.23'), bytes.fromhex('06072a8648ce380202')), critical=False).build())
   .sign(ik, hashes.SHA256()))
der = crl.public_bytes(serialization.Encoding.DER)
open('inter.crl','wb').write(der)
open('inter.crl.pem','wb').write(crl.public_bytes(serialization.Encoding.PEM))
enc = (serialization.PrivateFormat.PKCS12.encryption_builder().kdf_rounds(2048)
       .key_cert_algorithm(pkcs12.PBES.PBESv1SHA1And3KeyTripleDESCBC).hmac_hash(hashes.SHA1()).build(b'p12pass'))
open('leaf.p12','wb').write(pkcs12.serialize_key_and_certificates(b'leaf', lk, leaf, [inter], enc))
open('leaf.pk8','wb').write(lk.private_bytes(serialization.Encoding.DER, serialization.PrivateFormat.PKCS8, serialization.NoEncryption()))
