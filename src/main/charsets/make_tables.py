#!/usr/bin/env python3
"""Builds the conversion tables of the table charsets (TPlTableCharset) as the resources
Charsets/<first alias or @>.<class>.bin that TPlTableCharset.makeConversionTableFromStream reads.
Run from the project root: python3 src/main/charsets/make_tables.py src/main/resources/ObnoRix/Base/Charsets
(needs the Debian packages locales, perl and recode; its output is kept in the tree, so builds
do not run it).

Sources, all published mapping tables from Debian packages: glibc's charmaps (package locales,
/usr/share/i18n/charmaps), Perl's Encode tables (package perl) and GNU recode (package recode).

Binary layout (little-endian): byte 1; int MaxDirectMapped; int PagesCount; int 0; then per page:
int n, n x uint16 Chars; int m, m x byte HiBytes (m is 0 or n); byte prefix flag; 32 bytes
prefix bit set (bit i = byte i leads to another page; LSB first) when the flag is 1; bytes
CharsLoIndex, CharsHiIndex, PriorPageIndex, PriorPageChar. A prefix entry's Chars value is the
index of the page it leads to; an unmapped entry is 0xFFFD.
"""
import gzip, os, re, struct, subprocess, sys

CHARMAPS = '/usr/share/i18n/charmaps'
OUT = sys.argv[1] if len(sys.argv) > 1 else 'src/main/resources/ObnoRix/Base/Charsets'


def charmap(name, irreversible=False):
    """byte sequence -> code point, in file order (the first line for a sequence wins); with
    irreversible, also the %IRREVERSIBLE% (decode-only) lines, whose code points have another code
    that the page order must put first."""
    m = {}
    with gzip.open(os.path.join(CHARMAPS, name + '.gz'), 'rt', encoding='latin-1') as f:
        for line in f:
            r = re.match(r'(%IRREVERSIBLE%)?<U([0-9A-Fa-f]{4,8})>\s+((?:/x[0-9a-fA-F]{2})+)\s', line)
            if not r or (r.group(1) and not irreversible):
                continue
            seq = bytes(int(x, 16) for x in r.group(3).split('/x')[1:])
            m.setdefault(seq, int(r.group(2), 16))
    return m


def perl_map(enc, seqs):
    """byte sequence -> code point for the sequences that Perl's Encode decodes to one character."""
    script = r'''
use Encode;
binmode STDIN; binmode STDOUT;
while (my $l = <STDIN>) { chomp $l; my $b = pack("H*", $l); my $s = eval { decode($ARGV[0], $b, Encode::FB_CROAK) };
  print "$l ", (defined $s && length($s) == 1) ? sprintf("%X", ord($s)) : "-", "\n"; }
'''
    inp = ''.join(s.hex() + '\n' for s in seqs)
    out = subprocess.run(['perl', '-e', script, enc], input=inp.encode(), capture_output=True, check=True).stdout.decode()
    m = {}
    for line in out.splitlines():
        h, c = line.split()
        if c != '-':
            m[bytes.fromhex(h)] = int(c, 16)
    return m


def recode_map(enc, seqs):
    m = {}
    for s in seqs:
        r = subprocess.run(['recode', '-f', enc + '..UTF-8'], input=s, capture_output=True)
        t = r.stdout.decode('utf-8', 'replace')
        if r.returncode == 0 and len(t) == 1 and t != '\ufffd':
            m[s] = ord(t)
    return m


SINGLE = [bytes([b]) for b in range(256)]
DOUBLE = [bytes([a, b]) for a in range(0x81, 0xFF) for b in range(0x40, 0xFF)]
GL = [bytes([a, b]) for a in range(0x21, 0x7F) for b in range(0x21, 0x7F)]


def write_table(name, mapping, max_direct, page_order=None):
    """mapping: byte sequence (1 or 2 bytes, or 3 with a plane byte) -> code point."""
    # byte sequences up to max_direct stand for themselves and are not stored
    mapping = {s: c for s, c in mapping.items() if not (len(s) == 1 and s[0] <= max_direct)}
    pages = [{}]            # page: byte -> ('c', code point) or ('p', page index)
    prior = [(0, 0)]
    leads = sorted({s[:-1] for s in mapping if len(s) > 1})
    if page_order:
        leads.sort(key=page_order)
    index = {b'': 0}
    for lead in sorted(leads, key=len) if not page_order else leads:
        for k in range(1, len(lead) + 1):
            pre = lead[:k]
            if pre not in index:
                index[pre] = len(pages)
                pages.append({})
                prior.append((index[pre[:-1]], pre[-1]))
                pages[index[pre[:-1]]][pre[-1]] = ('p', index[pre])
    for s, c in mapping.items():
        pages[index[s[:-1]]].setdefault(s[-1], ('c', c))
    assert len(pages) <= 256, (name, len(pages))
    out = bytearray([1])
    out += struct.pack('<iii', max_direct, len(pages) if mapping else 0, 0)
    if mapping:
        for p, page in enumerate(pages):
            lo, hi = min(page), max(page)
            chars = []
            hib = []
            for b in range(lo, hi + 1):
                kind, v = page.get(b, ('c', 0xFFFD))
                chars.append(v & 0xFFFF)
                hib.append(v >> 16 if kind == 'c' else 0)
            out += struct.pack('<i', len(chars)) + b''.join(struct.pack('<H', c) for c in chars)
            if any(hib):
                out += struct.pack('<i', len(hib)) + bytes(hib)
            else:
                out += struct.pack('<i', 0)
            pre = [b for b, (kind, _) in page.items() if kind == 'p']
            if pre:
                bits = bytearray(32)
                for b in pre:
                    bits[b >> 3] |= 1 << (b & 7)
                out += b'\x01' + bits
            else:
                out += b'\x00'
            out += bytes([lo, hi, prior[p][0], prior[p][1]])
    with open(os.path.join(OUT, name + '.bin'), 'wb') as f:
        f.write(out)
    return len(mapping)


def single(mapping):
    return {s: c for s, c in mapping.items() if len(s) == 1}


def direct_limit(mapping):
    m = -1
    while m < 0x7F and mapping.get(bytes([m + 1])) == m + 1:
        m += 1
    return max(m, 0)


def gl(mapping, prefix=b''):
    """the two-byte GR part of an EUC table, taken down to GL (0x21..0x7E)."""
    return {bytes([s[-2] - 0x80, s[-1] - 0x80]): c for s, c in mapping.items()
            if len(s) == len(prefix) + 2 and s.startswith(prefix) and s[-2] >= 0xA1 and s[-1] >= 0xA1}


def main():
    os.makedirs(OUT, exist_ok=True)
    made = {}

    def sb(res, m):
        m = single(m)
        made[res] = write_table(res, m, direct_limit(m))

    made['us-ascii.TPlASCII'] = write_table('us-ascii.TPlASCII', {}, 0x7F)
    made['iso-8859-1.TPlISO_8859_1'] = write_table('iso-8859-1.TPlISO_8859_1', {}, 0xFF)
    for res, cm in [('iso-8859-8.TPlISO_8859_8', 'ISO-8859-8'), ('iso-8859-8-i.TPlISO_8859_8i', 'ISO-8859-8'),
                    ('iso-8859-9.TPlISO_8859_9', 'ISO-8859-9'), ('iso-8859-10.TPlISO_8859_10', 'ISO-8859-10'),
                    ('iso-8859-11.TPlISO_8859_11', 'ISO-8859-11'), ('iso-8859-13.TPlISO_8859_13', 'ISO-8859-13'),
                    ('iso-8859-14.TPlISO_8859_14', 'ISO-8859-14'),
                    ('windows-1250.TPlCP1250', 'CP1250'), ('windows-1251.TPlCP1251', 'CP1251'),
                    ('windows-1252.TPlCP1252', 'CP1252'), ('windows-1258.TPlCP1258', 'CP1258'),
                    ('ibm437.TPlCP437', 'IBM437'), ('ibm737.TPlCP737', 'CP737'), ('ibm775.TPlCP775', 'CP775'),
                    ('ibm850.TPlCP850', 'IBM850'), ('ibm852.TPlCP852', 'IBM852'),
                    ('ibm037.TPlCP037', 'IBM037'), ('ibm500.TPlCP500', 'IBM500'),
                    ('x-ebcdic-hebrew.TPlCP424', 'IBM424'), ('ibm-1133.TPlCP1133', 'IBM1133'),
                    ('koi8-r.TPlKOI8R', 'KOI8-R'), ('koi8-ru.TPlKOI8RU', 'KOI8-RU'), ('koi8-t.TPlKOI8T', 'KOI8-T'),
                    ('koi8-u.TPlKOI8U', 'KOI8-U'), ('armscii-8.TPlARMSCII_8', 'ARMSCII-8'),
                    ('georgian-academy.TPlGeorgianAcademy', 'GEORGIAN-ACADEMY'),
                    ('georgian-ps.TPlGeorgianPS', 'GEORGIAN-PS'), ('hp-roman8.TPlHPRoman8', 'HP-ROMAN8'),
                    ('x-mac-ce.TPlMacCentralEuropean', 'MAC-CENTRALEUROPE'),
                    ('x-mac-cyrillic.TPlMacCyrillic', 'MAC-CYRILLIC'), ('viscii.TPlVISCII', 'VISCII')]:
        sb(res, charmap(cm))
    for res, enc in [('x-ibm-1006.TPlCP1006', 'cp1006'), ('x-mac-croatian.TPlMacCroatian', 'MacCroatian'),
                     ('x-mac-greek.TPlMacGreek', 'MacGreek'), ('x-mac-hebrew.TPlMacHebrew', 'MacHebrew')]:
        m = perl_map(enc, SINGLE)
        for b in range(0x80):  # Perl gives the bidi-context forms of MacHebrew's ASCII half no single character
            m.setdefault(bytes([b]), b)
        sb(res, m)
    sb('atarist.TPlAtariST', recode_map('AtariST', SINGLE))

    # two-byte charsets: ASCII below 0x80, lead bytes from 0x81
    def mb(res, m, order=None):
        made[res] = write_table(res, m, 0x7F, order)

    # Shift-JIS (Windows-31J): the JIS X 0208 lead bytes first, then NEC row 13, the IBM
    # extensions and last the NEC-selected IBM extensions, so that a character with several codes
    # gets Microsoft's preferred one (the first page that holds it wins)
    def sjis_order(lead):
        b = lead[0]
        return (3 if b in (0xED, 0xEE) else 2 if b >= 0xFA else 1 if b == 0x87 else 0, b)
    mb('@.TPlShiftJISData', charmap('WINDOWS-31J', True), sjis_order)
    # CP950 gives some characters two codes; Microsoft's encoder takes the one outside lead byte 0xA2
    mb('@.TPlCP950Data', perl_map('cp950', SINGLE[0x80:] + DOUBLE), lambda lead: (lead[0] == 0xA2, lead[0]))
    # Big5 reads A2CC and A2CE as U+5341 and U+5345 too, but writes them A451 and A4CA: page 0xA4 first
    mb('big5.TPlBigFive', charmap('BIG5', True), lambda lead: (0xA4 if lead[0] == 0xA2 else lead[0], lead[0] == 0xA2))
    mb('@.TPlHKSCSData', charmap('BIG5-HKSCS'))
    mb('@.TPlUHC', charmap('CP949'))
    mb('@.TPlGB_18030Data', {s: c for s, c in charmap('GB18030').items() if len(s) <= 2})

    # 94 x 94 sets, GL-coded (0x21..0x7E), nothing direct but NUL
    def gls(res, m):
        made[res] = write_table(res, m, 0)
    gls('@.TPlJIS_0208', gl(charmap('EUC-JP')))
    gls('@.TPlKS_X_1001', gl(charmap('EUC-KR')))
    gls('@.TPlGB_2312', gl(charmap('GB2312')))
    gls('@.TPlISO_IR_165Data', perl_map('iso-ir-165', GL))
    tw = charmap('EUC-TW')
    gls('@.TPlCNS_11643_1', gl(tw))
    for plane, cls in [(2, '2'), (3, '3'), (4, '4'), (5, '5'), (6, '6'), (7, '7'), (15, 'F')]:
        gls('@.TPlCNS_11643_' + cls, gl(tw, bytes([0x8E, 0xA0 + plane])))
    for k, v in sorted(made.items()):
        print('%-40s %6d' % (k, v))


main()
