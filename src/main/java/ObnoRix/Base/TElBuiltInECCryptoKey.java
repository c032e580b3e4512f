package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * Elliptic-curve key of the built-in provider (ECDSA and ECDH). FDomainParameters holds the curve:
 * a named one (set by its OID or number) or one given value by value through the key properties,
 * over a prime field (P) or a binary field (degree M with reduction terms K1..K3, whose
 * polynomial becomes P). FQX and FQY are the public point, FD the secret. The public key travels
 * as the point's octet string (compressed or hybrid when asked), the secret key as an RFC 5915
 * ECPrivateKey.
 */
public class TElBuiltInECCryptoKey extends TElBuiltInCryptoKey
{
    boolean FPublicKey;
    boolean FSecretKey;
    byte[] FQX;
    byte[] FQY;
    byte[] FD;
    TElECDomainParameters FDomainParameters;
    byte[] FHashAlgorithm;
    boolean FCompressPoints;
    boolean FHybridPoints;
    int FM;
    int FK1;
    int FK2;
    int FK3;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElBuiltInECCryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
        FDomainParameters = new TElECDomainParameters();
        reset();
    }

    public TElBuiltInECCryptoKey()
    {
        super();
        FDomainParameters = new TElECDomainParameters();
        reset();
    }

    @Override
    public void Destroy()
    {
        Object[] Holder = {FDomainParameters};
        SBUtils.freeAndNil(Holder);
        FDomainParameters = (TElECDomainParameters) Holder[0];
        super.Destroy();
    }

    @Override
    public void reset()
    {
        super.reset();
        FPublicKey = false;
        FSecretKey = false;
        FQX = new byte[0];
        FQY = new byte[0];
        FD = new byte[0];
        FHashAlgorithm = new byte[0];
        FCompressPoints = false;
        FHybridPoints = false;
        FM = 0;
        FK1 = 0;
        FK2 = 0;
        FK3 = 0;
        FDomainParameters.reset();
    }

    public boolean getIsPublic()
    {
        return FPublicKey;
    }

    public boolean getIsSecret()
    {
        return FSecretKey;
    }

    public boolean getIsExportable()
    {
        return true;
    }

    public boolean getIsPersistent()
    {
        return false;
    }

    /** The curve checks out, and the key (what of it there is) fits it. */
    public boolean getIsValid()
    {
        if (!FPublicKey && !FSecretKey)
            return false;
        return SBECCommon.validateKey(FDomainParameters, FSecretKey ? FD : null, FPublicKey ? FQX : null, FPublicKey ? FQY : null);
    }

    /** The field size in bits (the degree M of a binary field). */
    public int getBits()
    {
        return fieldBits();
    }

    public int getAlgorithm()
    {
        return 29701;
    }

    public TElCustomCryptoKeyStorage getKeyStorage()
    {
        return null;
    }

    private boolean binary()
    {
        return FDomainParameters.getFieldType() == SBECCommon.SB_EC_FLD_TYPE_F2MP;
    }

    private int fieldBits()
    {
        if (binary())
            return SBECMath.f2mDegree(SBRSA.big(FDomainParameters.getP()));
        return FDomainParameters.getFieldBits();
    }

    private boolean hasCurve()
    {
        return (FDomainParameters.getP().length > 0) && (FDomainParameters.getN().length > 0) && (FDomainParameters.getX().length > 0);
    }

    /** A value set by the caller makes the curve a custom one. */
    private void custom()
    {
        FDomainParameters.FCurve = 0;
        if (FDomainParameters.FFieldType == 0)
            FDomainParameters.FFieldType = SBECCommon.SB_EC_FLD_TYPE_FP;
        if (FDomainParameters.FField == 0)
            FDomainParameters.FField = TElECDomainParameters.SB_EC_FLD_CUSTOM;
    }

    /** The reduction polynomial x^M + x^K3 + x^K2 + x^K1 + 1 of a binary field. */
    private void updatePolynomial()
    {
        if (FM <= 0)
            return;
        BigInteger f = BigInteger.ONE.shiftLeft(FM).setBit(0);
        for (int k : new int[] {FK1, FK2, FK3})
            if (k > 0)
                f = f.setBit(k);
        FDomainParameters.FP = SBRSA.unsigned(f);
    }

    /**
     * A new key pair on the key's curve (Params may set it first): D random in 1 .. N-1, Q = D G.
     * Bits is not used; the curve decides the size.
     */
    public void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            if (Params != null)
                for (int i = 0; i < Params.getCount(); i++)
                    setKeyProp(Params.getOID(i), Params.getValue(i));
            FPublicKey = false;
            FSecretKey = false;
            if (!hasCurve())
                throw new EElBuiltInCryptoProviderError(88077, "Invalid elliptic curve domain parameters");
            BigInteger n = SBRSA.big(FDomainParameters.getN());
            BigInteger d;
            BigInteger[] q;
            do
            {
                d = SBECDSA.randomBelow(n);
                q = SBECCommon.multiply(FDomainParameters, SBRSA.big(FDomainParameters.getX()), SBRSA.big(FDomainParameters.getY()), d);
            }
            while (q == null);
            int len = (fieldBits() + 7) >>> 3;
            FD = SBRSA.unsigned(d, SBRSA.byteLength(n));
            FQX = SBRSA.unsigned(q[0], len);
            FQY = SBRSA.unsigned(q[1], len);
            FPublicKey = true;
            FSecretKey = true;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Takes the public point from its octet string; the secret part is dropped. */
    public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            if (Params != null)
                for (int i = 0; i < Params.getCount(); i++)
                    setKeyProp(Params.getOID(i), Params.getValue(i));
            setQ(SBRSA.copy(Buffer, StartIndex, Size));
            FD = new byte[0];
            FSecretKey = false;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes an ECPrivateKey: the secret, the named curve when it names one, and the public point
     * (computed from the secret when the blob holds none).
     */
    public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            if (Params != null)
                for (int i = 0; i < Params.getCount(); i++)
                    setKeyProp(Params.getOID(i), Params.getValue(i));
            byte[] Blob = SBRSA.copy(Buffer, StartIndex, Size);
            byte[][] D = {new byte[0]};
            byte[][] X = {new byte[0]};
            byte[][] Y = {new byte[0]};
            int[] DS = {0};
            int[] XS = {0};
            int[] YS = {0};
            int[] Curve = {0};
            SBECDSA.decodePrivateKey(Blob, D, DS, X, XS, Y, YS, Curve);
            D[0] = new byte[DS[0]];
            X[0] = new byte[XS[0]];
            Y[0] = new byte[YS[0]];
            if ((DS[0] == 0) || !SBECDSA.decodePrivateKey(Blob, D, DS, X, XS, Y, YS, Curve))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid secret key");
            if (Curve[0] != 0)
                FDomainParameters.setCurve(Curve[0]);
            FD = SBRSA.trim(D[0]);
            FSecretKey = true;
            if (XS[0] > 0)
            {
                FQX = X[0];
                FQY = Y[0];
                FPublicKey = true;
            }
            else if (hasCurve())
            {
                BigInteger[] q = SBECCommon.multiply(FDomainParameters, SBRSA.big(FDomainParameters.getX()), SBRSA.big(FDomainParameters.getY()), SBRSA.big(FD));
                if (q != null)
                {
                    int len = (fieldBits() + 7) >>> 3;
                    FQX = SBRSA.unsigned(q[0], len);
                    FQY = SBRSA.unsigned(q[1], len);
                    FPublicKey = true;
                }
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static void putBlob(byte[] Blob, byte[][] Buffer, int StartIndex, int[] Size) throws EElBuiltInCryptoProviderError
    {
        if ((Buffer[0] == null) || (Buffer[0].length == 0))
        {
            Size[0] = Blob.length;
            return;
        }
        if (Size[0] < Blob.length)
            throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
        System.arraycopy(Blob, 0, Buffer[0], StartIndex, Blob.length);
        Size[0] = Blob.length;
    }

    /** The octet string of the public point; an empty Buffer[0] only asks for its size. */
    public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!FPublicKey)
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            putBlob(getQ(), Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** The ECPrivateKey; an empty Buffer[0] only asks for its size. */
    public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!FSecretKey)
                throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
            byte[][] Blob = {new byte[0]};
            int[] BlobSize = {0};
            SBECDSA.encodePrivateKey(FD, FQX, FQY, FDomainParameters.getCurve(), Blob, BlobSize);
            Blob[0] = new byte[BlobSize[0]];
            if (!SBECDSA.encodePrivateKey(FD, FQX, FQY, FDomainParameters.getCurve(), Blob, BlobSize))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid secret key");
            putBlob(SBRSA.copy(Blob[0], 0, BlobSize[0]), Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey clone(TElCPParameters Params)
    {
        TElBuiltInECCryptoKey Res = new TElBuiltInECCryptoKey(FCryptoProvider);
        Res.FDomainParameters.assign(FDomainParameters);
        Res.FPublicKey = FPublicKey;
        Res.FSecretKey = FSecretKey;
        Res.FQX = SBUtils.cloneArray(FQX);
        Res.FQY = SBUtils.cloneArray(FQY);
        Res.FD = SBUtils.cloneArray(FD);
        Res.FHashAlgorithm = SBUtils.cloneArray(FHashAlgorithm);
        Res.FCompressPoints = FCompressPoints;
        Res.FHybridPoints = FHybridPoints;
        Res.FM = FM;
        Res.FK1 = FK1;
        Res.FK2 = FK2;
        Res.FK3 = FK3;
        return Res;
    }

    public TElCustomCryptoKey clonePublic(TElCPParameters Params)
    {
        TElBuiltInECCryptoKey Res = (TElBuiltInECCryptoKey) clone(Params);
        Res.clearSecret();
        return Res;
    }

    /** Without its public part the key is nothing: everything is reset. */
    public void clearPublic()
    {
        reset();
    }

    public void clearSecret()
    {
        FD = new byte[0];
        FSecretKey = false;
    }

    /** Equal when both are EC keys on the same curve with the same point and, unless PublicOnly, the same secret. */
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        if (!(Source instanceof TElBuiltInECCryptoKey))
            return false;
        TElBuiltInECCryptoKey O = (TElBuiltInECCryptoKey) Source;
        TElECDomainParameters A = FDomainParameters;
        TElECDomainParameters B = O.FDomainParameters;
        boolean same = SBUtils.compareContent(A.getP(), B.getP()) && SBUtils.compareContent(A.getA(), B.getA())
            && SBUtils.compareContent(A.getB(), B.getB()) && SBUtils.compareContent(A.getN(), B.getN())
            && SBUtils.compareContent(A.getX(), B.getX()) && SBUtils.compareContent(A.getY(), B.getY())
            && SBRSA.big(FQX).equals(SBRSA.big(O.FQX)) && SBRSA.big(FQY).equals(SBRSA.big(O.FQY));
        return same && (PublicOnly || SBRSA.big(FD).equals(SBRSA.big(O.FD)));
    }

    private byte[] getQ()
    {
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        SBECCommon.pointToBuffer(FQX, FQY, FDomainParameters, Buf, Size, FCompressPoints, FHybridPoints);
        Buf[0] = new byte[Size[0]];
        if ((Size[0] == 0) || !SBECCommon.pointToBuffer(FQX, FQY, FDomainParameters, Buf, Size, FCompressPoints, FHybridPoints))
            return new byte[0];
        return Buf[0];
    }

    /** Sets the public point from its octet string; one that is off the curve raises EElCryptoKeyError. */
    private void setQ(byte[] Value) throws EElCryptoKeyError
    {
        byte[][] X = {new byte[0]};
        byte[][] Y = {new byte[0]};
        int[] XS = {0};
        int[] YS = {0};
        SBECCommon.bufferToPoint(Value, FDomainParameters, X, XS, Y, YS);
        X[0] = new byte[XS[0]];
        Y[0] = new byte[YS[0]];
        if ((XS[0] == 0) || !SBECCommon.bufferToPoint(Value, FDomainParameters, X, XS, Y, YS))
            throw new EElCryptoKeyError(88077, "Invalid property value");
        FQX = X[0];
        FQY = Y[0];
        FPublicKey = true;
    }

    private static boolean is(byte[] PropID, TByteArrayConst Prop)
    {
        return SBUtils.compareContent(PropID, TByteArrayConst.assign_2(Prop));
    }

    private static byte[] nonEmpty(byte[] V, byte[] Default)
    {
        return (V != null) && (V.length > 0) ? SBUtils.cloneArray(V) : Default;
    }

    public byte[] getKeyProp(byte[] PropID, byte[] Default)
    {
        TElECDomainParameters DP = FDomainParameters;
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_CURVE))
            return nonEmpty(SBECCommon.getOIDByCurve(DP.getCurve()), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))
            return SBCryptoProvUtils.getBufferFromInteger(DP.getCurve());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE))
            return binary() ? TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M) : TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_FP);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))
            return SBCryptoProvUtils.getBufferFromInteger(DP.getFieldType());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD))
            return DP.getField() == TElECDomainParameters.SB_EC_FLD_CUSTOM ? TByteArrayConst.assign(SBConstants.SB_OID_FLD_CUSTOM) : Default;
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))
            return SBCryptoProvUtils.getBufferFromInteger(DP.getField());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS))
            return SBCryptoProvUtils.getBufferFromInteger(fieldBits());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS))
            return SBCryptoProvUtils.getBufferFromInteger(DP.getSubgroupBits());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_P))
            return nonEmpty(DP.getP(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_M))
            return SBCryptoProvUtils.getBufferFromInteger(binary() ? fieldBits() : 0);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K1))
            return SBCryptoProvUtils.getBufferFromInteger(FK1);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K2))
            return SBCryptoProvUtils.getBufferFromInteger(FK2);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K3))
            return SBCryptoProvUtils.getBufferFromInteger(FK3);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_A))
            return nonEmpty(DP.getA(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_B))
            return nonEmpty(DP.getB(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_N))
            return nonEmpty(DP.getN(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_H))
            return SBCryptoProvUtils.getBufferFromInteger(DP.getH());
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_SEED))
            return nonEmpty(DP.getSeed(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_X))
            return nonEmpty(DP.getX(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_Y))
            return nonEmpty(DP.getY(), Default);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_BP))
        {
            byte[][] Buf = {new byte[1 + 2 * ((fieldBits() + 7) >>> 3)]};
            int[] Size = {Buf[0].length};
            if (!hasCurve() || !SBECCommon.pointToBuffer(DP.getX(), DP.getY(), DP, Buf, Size, false, false))
                return Default;
            return SBRSA.copy(Buf[0], 0, Size[0]);
        }
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_D))
            return SBUtils.cloneArray(FD);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_QX))
            return SBUtils.cloneArray(FQX);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_QY))
            return SBUtils.cloneArray(FQY);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_Q))
            return FPublicKey ? getQ() : Default;
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))
            return SBCryptoProvUtils.getBufferFromBool(FCompressPoints);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))
            return SBCryptoProvUtils.getBufferFromBool(FHybridPoints);
        if (is(PropID, SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))
            return nonEmpty(FHashAlgorithm, Default);
        return Default;
    }

    /**
     * Sets the curve (by OID or number), one of its values (which makes it a custom curve), the
     * point formats, the hash, the secret D or the public point (Q as its octet string, or QX and
     * QY, public once both are there). Unknown ids are ignored.
     */
    public void setKeyProp(byte[] PropID, byte[] Value)
    {
        try
        {
            TElECDomainParameters DP = FDomainParameters;
            if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_CURVE))
                DP.setCurveOID(Value);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))
                DP.setCurve(SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0));
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))
            {
                custom();
                DP.FFieldType = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, SBECCommon.SB_EC_FLD_TYPE_FP);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))
                DP.FField = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, TElECDomainParameters.SB_EC_FLD_CUSTOM);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_P))
            {
                custom();
                DP.FP = SBRSA.trim(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_M))
            {
                custom();
                FM = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0);
                updatePolynomial();
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K1))
            {
                FK1 = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0);
                updatePolynomial();
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K2))
            {
                FK2 = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0);
                updatePolynomial();
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_K3))
            {
                FK3 = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 0);
                updatePolynomial();
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_A))
            {
                custom();
                DP.FA = SBUtils.cloneArray(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_B))
            {
                custom();
                DP.FB = SBUtils.cloneArray(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_N))
            {
                custom();
                DP.FN = SBRSA.trim(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_H))
            {
                custom();
                DP.FH = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 1);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_SEED))
                DP.FSeed = SBUtils.cloneArray(Value);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_X))
            {
                custom();
                DP.FX = SBUtils.cloneArray(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_Y))
            {
                custom();
                DP.FY = SBUtils.cloneArray(Value);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_BP))
            {
                // the base point's octet string: 04 X Y
                if ((Value == null) || (Value.length < 3) || (Value[0] != 4) || ((Value.length - 1) % 2 != 0))
                    throw new EElCryptoKeyError(88077, "Invalid property value");
                custom();
                int len = (Value.length - 1) / 2;
                DP.FX = SBRSA.copy(Value, 1, len);
                DP.FY = SBRSA.copy(Value, 1 + len, len);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_D))
            {
                FD = SBUtils.cloneArray(Value);
                FSecretKey = (FD != null) && (FD.length > 0);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_QX))
            {
                FQX = SBUtils.cloneArray(Value);
                FPublicKey = (FQX.length > 0) && (FQY.length > 0);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_QY))
            {
                FQY = SBUtils.cloneArray(Value);
                FPublicKey = (FQX.length > 0) && (FQY.length > 0);
            }
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_Q))
                setQ(Value);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))
                FCompressPoints = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))
                FHybridPoints = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
            else if (is(PropID, SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))
                FHashAlgorithm = SBUtils.cloneArray(Value);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public static TElBuiltInECCryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> Self, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElBuiltInECCryptoKey(CryptoProvider);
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
