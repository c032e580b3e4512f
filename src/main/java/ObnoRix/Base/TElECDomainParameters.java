package ObnoRix.Base;

import java.math.BigInteger;

/**
 * The domain parameters of an elliptic curve over a prime field: the prime P, the coefficients A
 * and B of y^2 = x^3 + Ax + B, the base point (X, Y), its order N, the cofactor H and the seed.
 * setCurve and setCurveOID load a named curve (the NIST/SEC 2 prime curves P-192 to P-521 and the
 * GOST R 34.10-2001 CryptoPro curves of RFC 4357), whose number and OID SBECCommon maps onto each
 * other. Values are big-endian numbers; A, B, X and Y have the byte length of P.
 */
public class TElECDomainParameters extends TSBBaseObject
{
    /** Field type of a prime field (a binary field would be 24578). */
    static final int SB_EC_FLD_TYPE_FP = 24577;
    /** Field number of a prime field computed with the generic arithmetic. */
    static final int SB_EC_FLD_CUSTOM = 0x6100;

    /** OID contents, P, A, B, N, H, X, Y, seed, in hexadecimal. */
    private static final String[][] CURVES = {
        // secp192r1 (1.2.840.10045.3.1.1)
        {"2A8648CE3D030101",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC", "64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1",
         "FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831", "1", "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012", "7192B95FFC8DA78631011ED6B24CDD573F977A11E794811", "3045AE6FC8422F64ED579528D38120EAE12196D5"},
        // secp224r1 (1.3.132.0.33)
        {"2B81040021",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF000000000000000000000001", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFE", "B4050A850C04B3ABF54132565044B0B7D7BFD8BA270B39432355FFB4",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFF16A2E0B8F03E13DD29455C5C2A3D", "1", "B70E0CBD6BB4BF7F321390B94A03C1D356C21122343280D6115C1D21", "BD376388B5F723FB4C22DFE6CD4375A05A07476444D5819985007E34", "BD71344799D5C7FCDC45B59FA3B9AB8F6A948BC5"},
        // secp256r1 (1.2.840.10045.3.1.7)
        {"2A8648CE3D030107",
         "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC", "5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B",
         "FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", "1", "6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296", "4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5", "C49D360886E704936A6678E1139D26B7819F7E90"},
        // secp384r1 (1.3.132.0.34)
        {"2B81040022",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFC", "B3312FA7E23EE7E4988E056BE3F82D19181D9C6EFE8141120314088F5013875AC656398D8A2ED19D2A85C8EDD3EC2AEF",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC7634D81F4372DDF581A0DB248B0A77AECEC196ACCC52973", "1", "AA87CA22BE8B05378EB1C71EF320AD746E1D3B628BA79B9859F741E082542A385502F25DBF55296C3A545E3872760AB7", "3617DE4A96262C6F5D9E98BF9292DC29F8F41DBD289A147CE9DA3113B5F0B8C00A60B1CE1D7E819D7A431D7C90EA0E5F", "A335926AA319A27A1D00896A6773A4827ACDAC73"},
        // secp521r1 (1.3.132.0.35)
        {"2B81040023",
         "1FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", "1FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC", "51953EB9618E1C9A1F929A21A0B68540EEA2DA725B99B315F3B8B489918EF109E156193951EC7E937B1652C0BD3BB1BF073573DF883D2C34F1EF451FD46B503F00",
         "1FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFA51868783BF2F966B7FCC0148F709A5D03BB5C9B8899C47AEBB6FB71E91386409", "1", "C6858E06B70404E9CD9E3ECB662395B4429C648139053FB521F828AF606B4D3DBAA14B5E77EFE75928FE1DC127A2FFA8DE3348B3C1856A429BF97E7E31C2E5BD66", "11839296A789A3BC0045C8A5FB42C7D1BD998F54449579B446817AFBD17273E662C97EE72995EF42640C550B9013FAD0761353C7086A272C24088BE94769FD16650", "D09E8800291CB85396CC6717393284AAA0DA64BA"},
        // GostR3410-2001-CryptoPro-Test (1.2.643.2.2.35.0)
        {"2A850302022300",
         "8000000000000000000000000000000000000000000000000000000000000431", "7", "5FBFF498AA938CE739B8E022FBAFEF40563F6E6A3472FC2A514C0CE9DAE23B7E",
         "8000000000000000000000000000000150FE8A1892976154C59CFC193ACCF5B3", "1", "2", "8E2A8A0E65147D4BD6316030E16D19C85C97F0A9CA267122B96ABBCEA7E8FC8", ""},
        // GostR3410-2001-CryptoPro-A (1.2.643.2.2.35.1)
        {"2A850302022301",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFD97", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFD94", "A6",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF6C611070995AD10045841B09B761B893", "1", "1", "8D91E471E0989CDA27DF505A453F2B7635294F2DDF23E3B122ACC99C9E9F1E14", ""},
        // GostR3410-2001-CryptoPro-B (1.2.643.2.2.35.2)
        {"2A850302022302",
         "8000000000000000000000000000000000000000000000000000000000000C99", "8000000000000000000000000000000000000000000000000000000000000C96", "3E1AF419A269A5F866A7D3C25C3DF80AE979259373FF2B182F49D4CE7E1BBC8B",
         "800000000000000000000000000000015F700CFFF1A624E5E497161BCC8A198F", "1", "1", "3FA8124359F96680B83D1C3EB2C070E5C545C9858D03ECFB744BF8D717717EFC", ""},
        // GostR3410-2001-CryptoPro-C (1.2.643.2.2.35.3)
        {"2A850302022303",
         "9B9F605F5A858107AB1EC85E6B41C8AACF846E86789051D37998F7B9022D759B", "9B9F605F5A858107AB1EC85E6B41C8AACF846E86789051D37998F7B9022D7598", "805A",
         "9B9F605F5A858107AB1EC85E6B41C8AA582CA3511EDDFB74F02F3A6598980BB9", "1", "0", "41ECE55743711A8C3CBF3783CD08C0EE4D4DC440D4641A8F366E550DFDB3BB67", ""},
        // GostR3410-2001-CryptoPro-XchA (1.2.643.2.2.36.0)
        {"2A850302022400",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFD97", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFD94", "A6",
         "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF6C611070995AD10045841B09B761B893", "1", "1", "8D91E471E0989CDA27DF505A453F2B7635294F2DDF23E3B122ACC99C9E9F1E14", ""},
        // GostR3410-2001-CryptoPro-XchB (1.2.643.2.2.36.1)
        {"2A850302022401",
         "9B9F605F5A858107AB1EC85E6B41C8AACF846E86789051D37998F7B9022D759B", "9B9F605F5A858107AB1EC85E6B41C8AACF846E86789051D37998F7B9022D7598", "805A",
         "9B9F605F5A858107AB1EC85E6B41C8AA582CA3511EDDFB74F02F3A6598980BB9", "1", "0", "41ECE55743711A8C3CBF3783CD08C0EE4D4DC440D4641A8F366E550DFDB3BB67", ""},
    };

    protected int FCurve;
    protected byte[] FP;
    protected byte[] FA;
    protected byte[] FB;
    protected byte[] FN;
    protected int FH;
    protected byte[] FX;
    protected byte[] FY;
    protected byte[] FSeed;
    protected int FFieldType;
    protected int FField;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElECDomainParameters()
    {
        super();
        reset();
    }

    /** Forgets the curve: every value empty or 0. */
    public void reset()
    {
        FCurve = 0;
        FP = new byte[0];
        FA = new byte[0];
        FB = new byte[0];
        FN = new byte[0];
        FH = 0;
        FX = new byte[0];
        FY = new byte[0];
        FSeed = new byte[0];
        FFieldType = 0;
        FField = 0;
    }

    public void assign(TElECDomainParameters Source)
    {
        FCurve = Source.FCurve;
        FP = SBUtils.cloneArray(Source.FP);
        FA = SBUtils.cloneArray(Source.FA);
        FB = SBUtils.cloneArray(Source.FB);
        FN = SBUtils.cloneArray(Source.FN);
        FH = Source.FH;
        FX = SBUtils.cloneArray(Source.FX);
        FY = SBUtils.cloneArray(Source.FY);
        FSeed = SBUtils.cloneArray(Source.FSeed);
        FFieldType = Source.FFieldType;
        FField = Source.FField;
    }

    private static byte[] hex(String Hex, int Length)
    {
        byte[] v = SBCryptoProvBuiltInPKI.trimParam(new BigInteger(Hex.isEmpty() ? "0" : Hex, 16).toByteArray());
        if (Hex.isEmpty())
            return new byte[0];
        if (v.length >= Length)
            return v;
        byte[] r = new byte[Length];
        System.arraycopy(v, 0, r, Length - v.length, v.length);
        return r;
    }

    /** Loads the named curve with this OID; an unknown OID raises EElCryptoKeyError. */
    private void load(byte[] OID)
    {
        try
        {
            for (String[] c : CURVES)
                if (SBUtils.compareContent(OID, hex(c[0], 0)))
                {
                    int len = (new BigInteger(c[1], 16).bitLength() + 7) >>> 3;
                    FP = hex(c[1], 0);
                    FA = hex(c[2], len);
                    FB = hex(c[3], len);
                    FN = hex(c[4], 0);
                    FH = Integer.parseInt(c[5], 16);
                    FX = hex(c[6], len);
                    FY = hex(c[7], len);
                    FSeed = hex(c[8], 0);
                    FFieldType = SB_EC_FLD_TYPE_FP;
                    FField = SB_EC_FLD_CUSTOM;
                    return;
                }
            throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_PROP_VALUE, "Unknown curve (%s)", SBStrUtils.oidToStr(OID));
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void setCurve(int Value)
    {
        load(SBECCommon.getOIDByCurve(Value));
        FCurve = Value;
    }

    public void setCurveOID(byte[] Value)
    {
        load(Value);
        FCurve = SBECCommon.getCurveByOID(Value);
    }

    public int getCurve()
    {
        return FCurve;
    }

    public byte[] getP()
    {
        return FP;
    }

    public byte[] getA()
    {
        return FA;
    }

    public byte[] getB()
    {
        return FB;
    }

    public byte[] getN()
    {
        return FN;
    }

    public int getH()
    {
        return FH;
    }

    public byte[] getX()
    {
        return FX;
    }

    public byte[] getY()
    {
        return FY;
    }

    public byte[] getSeed()
    {
        return FSeed;
    }

    public int getFieldType()
    {
        return FFieldType;
    }

    public int getField()
    {
        return FField;
    }

    /** The bit length of P. */
    public int getFieldBits()
    {
        return new BigInteger(1, FP).bitLength();
    }

    /** The bit length of the base point's order N. */
    public int getSubgroupBits()
    {
        return new BigInteger(1, FN).bitLength();
    }

    /** The degree and reduction terms of a binary field: 0 for these prime-field curves. */
    public int getM()
    {
        return 0;
    }

    public int getK1()
    {
        return 0;
    }

    public int getK2()
    {
        return 0;
    }

    public int getK3()
    {
        return 0;
    }

    /**
     * Whether the parameters make a usable curve: P and N (probable) primes, 4A^3 + 27B^2 not 0
     * mod P, the base point on the curve and of order N.
     */
    public boolean check()
    {
        if ((FP.length == 0) || (FN.length == 0) || (FFieldType != SB_EC_FLD_TYPE_FP))
            return false;
        BigInteger p = new BigInteger(1, FP);
        BigInteger a = new BigInteger(1, FA);
        BigInteger b = new BigInteger(1, FB);
        BigInteger n = new BigInteger(1, FN);
        BigInteger x = new BigInteger(1, FX);
        BigInteger y = new BigInteger(1, FY);
        if (!p.isProbablePrime(40) || !n.isProbablePrime(40))
            return false;
        if (a.pow(3).shiftLeft(2).add(b.pow(2).multiply(BigInteger.valueOf(27))).mod(p).signum() == 0)
            return false;
        if (!y.pow(2).subtract(x.pow(3)).subtract(a.multiply(x)).subtract(b).mod(p).equals(BigInteger.ZERO))
            return false;
        // (N-1)G must be -G, so that NG is the point at infinity.
        BigInteger[] m = multiply(x, y, n.subtract(BigInteger.ONE), a, p);
        return (m != null) && m[0].equals(x) && m[1].equals(p.subtract(y).mod(p));
    }

    /** k (x, y) in affine coordinates, or null for the point at infinity. */
    private static BigInteger[] multiply(BigInteger x, BigInteger y, BigInteger k, BigInteger a, BigInteger p)
    {
        BigInteger[] r = null;
        BigInteger[] q = {x, y};
        for (int i = k.bitLength() - 1; i >= 0; i--)
        {
            r = add(r, r, a, p);
            if (k.testBit(i))
                r = add(r, q, a, p);
        }
        return r;
    }

    private static BigInteger[] add(BigInteger[] u, BigInteger[] v, BigInteger a, BigInteger p)
    {
        if (u == null)
            return v;
        if (v == null)
            return u;
        BigInteger l;
        if (u[0].equals(v[0]))
        {
            if (!u[1].equals(v[1]) || (u[1].signum() == 0))
                return null;
            l = u[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(u[1].shiftLeft(1).modInverse(p)).mod(p);
        }
        else
            l = v[1].subtract(u[1]).multiply(v[0].subtract(u[0]).modInverse(p)).mod(p);
        BigInteger x = l.pow(2).subtract(u[0]).subtract(v[0]).mod(p);
        return new BigInteger[] {x, l.multiply(u[0].subtract(x)).subtract(u[1]).mod(p)};
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
