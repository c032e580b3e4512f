from cryptography.hazmat.primitives import serialization, hashes
from cryptography.hazmat.primitives.asymmetric import padding
from cryptography import x509
def L(n):
    if n<128: return bytes([n])
    b=n.to_bytes((n.bit_length()+7)//8,'big'); return bytes([0x80|len(b)])+b
def T(tag,c): return bytes([tag])+L(len(c))+c
def SEQ(*a): return T(0x30,b''.join(a))
def SET(*a): return T(0x31,b''.join(a))
def OID(s):
    p=[int(x) for x in s.split('.')]; out=[40*p[0]+p[1]]
    for v in p[2:]:
        enc=[v&0x7f]; v>>=7
        while v: enc.insert(0,(v&0x7f)|0x80); v>>=7
        out+=enc
    return T(6,bytes(out))
def INT(n): return T(2,n.to_bytes((n.bit_length()+8)//8,'big'))
ca=x509.load_pem_x509_certificate(open('ca.pem','rb').read())
leaf=x509.load_pem_x509_certificate(open('leaf.pem','rb').read())
key=serialization.load_pem_private_key(open('ca.key','rb').read(),None)
ca_name=ca.subject.public_bytes()   # DER SEQUENCE
dirname=T(0xA4,ca_name)
gn_ca=SEQ(dirname)
holder=SEQ(T(0xA0, gn_ca[2 if gn_ca[1]<128 else 2+ (gn_ca[1]&0x7f):] if False else b'')) if False else None
# Holder ::= SEQUENCE { baseCertificateID [0] IssuerSerial } ; IssuerSerial implicit -> [0] { GeneralNames, serial }
issuer_serial_content=gn_ca+INT(leaf.serial_number)
holder=SEQ(T(0xA0,issuer_serial_content))
issuer=T(0xA0, gn_ca)   # v2Form [0] { issuerName GeneralNames }
sigalg=SEQ(OID('1.2.840.113549.1.1.11'),T(5,b''))
validity=SEQ(T(0x18,b'20250101000000Z'),T(0x18,b'20351231235959Z'))
role=SEQ(OID('2.5.4.72'),SET(SEQ(T(0xA1,b'urn:role:admin'[0:0]+T(0x86,b'urn:role:admin')[2:]) if False else T(0xA1,T(0x86,b'urn:role:admin')))))
group=SEQ(OID('1.3.6.1.5.5.7.10.4'),SET(SEQ(SEQ(T(0x0C,b'engineering'),T(0x0C,b'pki')))))
attrs=SEQ(role,group)
exts=SEQ(SEQ(OID('1.3.6.1.5.5.7.1.4'),T(1,b'\xff'),T(4,T(4,b'audit-1234'))), SEQ(OID('2.5.29.56'),T(4,T(5,b''))))
info=SEQ(INT(1),holder,issuer,sigalg,INT(0x4242),validity,attrs,exts)
sig=key.sign(info,padding.PKCS1v15(),hashes.SHA256())
ac=SEQ(info,sigalg,T(3,b'\x00'+sig))
open('ac.der','wb').write(ac)
print(len(ac))
