package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * Diffie-Hellman key of the built-in provider: the group (prime P, generator G), the own secret X
 * with its public value Y = G^X mod P, and the peer's public value that a key agreement uses.
 * The values are big-endian numbers read and written through the SB_KEYPROP_DH_ properties;
 * importPublic/exportPublic carry Y and importSecret/exportSecret X, as plain big-endian numbers.
 */
public class TElBuiltInDHCryptoKey extends TElBuiltInCryptoKey
{
    byte[] FP;
    byte[] FG;
    byte[] FX;
    byte[] FY;
    byte[] FPeerY;
    /** Whether generate keeps a group set beforehand instead of making a new one. */
    boolean FPreserveGroupParams;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElBuiltInDHCryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
        reset();
    }

    public TElBuiltInDHCryptoKey()
    {
        super();
        reset();
    }

    private static boolean has(byte[] V)
    {
        return (V != null) && (V.length > 0);
    }

    public boolean getIsPublic()
    {
        return has(FP) && has(FG) && has(FY);
    }

    public boolean getIsSecret()
    {
        return has(FP) && has(FG) && has(FX);
    }

    public boolean getIsExportable()
    {
        return true;
    }

    public boolean getIsPersistent()
    {
        return false;
    }

    /** Valid when 1 < G < P, 1 < Y < P and, with a secret, Y = G^X mod P. */
    public boolean getIsValid()
    {
        if (!getIsPublic())
            return false;
        BigInteger p = new BigInteger(1, FP);
        BigInteger g = new BigInteger(1, FG);
        BigInteger y = new BigInteger(1, FY);
        if ((g.compareTo(BigInteger.ONE) <= 0) || (g.compareTo(p) >= 0) || (y.compareTo(BigInteger.ONE) <= 0) || (y.compareTo(p) >= 0))
            return false;
        return !has(FX) || g.modPow(new BigInteger(1, FX), p).equals(y);
    }

    /** The bit length of the prime. */
    public int getBits()
    {
        return new BigInteger(1, FP).bitLength();
    }

    public int getAlgorithm()
    {
        return 29703;
    }

    public TElCustomCryptoKeyStorage getKeyStorage()
    {
        return null;
    }

    public void reset()
    {
        super.reset();
        FP = new byte[0];
        FG = new byte[0];
        FX = new byte[0];
        FY = new byte[0];
        FPeerY = new byte[0];
        FPreserveGroupParams = false;
    }

    private static byte[] unsigned(BigInteger V)
    {
        return SBCryptoProvBuiltInPKI.trimParam(V.toByteArray());
    }

    /**
     * Makes a new secret X and its Y. The group is kept when P and G were set (in Params, or
     * before with SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS on); otherwise a new Bits-bit prime P with
     * generator 2 is made.
     */
    public void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0)
                && (FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits))
                throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
            boolean keepGroup = FPreserveGroupParams;
            if (Params != null)
                for (int i = 0; i < Params.getCount(); i++)
                {
                    setKeyProp(Params.getOID(i), Params.getValue(i));
                    if (SBUtils.compareContent(Params.getOID(i), TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_P)))
                        keepGroup = true;
                }
            java.security.SecureRandom Rnd = new java.security.SecureRandom();
            if (!keepGroup || !has(FP) || !has(FG))
            {
                if (Bits < 64)
                    throw new EElBuiltInCryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_SIZE, "Invalid key size");
                FP = unsigned(BigInteger.probablePrime(Bits, Rnd));
                FG = new byte[] {2};
            }
            BigInteger p = new BigInteger(1, FP);
            BigInteger x;
            do
                x = new BigInteger(p.bitLength() - 1, Rnd);
            while (x.compareTo(BigInteger.ONE) <= 0);
            FX = unsigned(x);
            FY = unsigned(new BigInteger(1, FG).modPow(x, p));
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        FY = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(Buffer, StartIndex, Size));
    }

    public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        FX = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(Buffer, StartIndex, Size));
        if (has(FP) && has(FG) && has(FX))
            FY = unsigned(new BigInteger(1, FG).modPow(new BigInteger(1, FX), new BigInteger(1, FP)));
    }

    private static void putValue(byte[] Value, byte[][] Buffer, int StartIndex, int[] Size) throws EElBuiltInCryptoProviderError
    {
        if ((Buffer[0] == null) || (Buffer[0].length == 0))
        {
            Size[0] = Value.length;
            return;
        }
        if (Size[0] < Value.length)
            throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
        SBUtils.sbMove(Value, 0, Buffer[0], StartIndex, Value.length);
        Size[0] = Value.length;
    }

    public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!getIsPublic())
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            putValue(FY, Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!getIsSecret())
                throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
            putValue(FX, Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey clone(TElCPParameters Params)
    {
        TElBuiltInDHCryptoKey Res = new TElBuiltInDHCryptoKey(FCryptoProvider);
        Res.FMode = FMode;
        Res.FIV = SBUtils.cloneArray(FIV);
        Res.FValue = SBUtils.cloneArray(FValue);
        Res.FP = SBUtils.cloneArray(FP);
        Res.FG = SBUtils.cloneArray(FG);
        Res.FX = SBUtils.cloneArray(FX);
        Res.FY = SBUtils.cloneArray(FY);
        Res.FPeerY = SBUtils.cloneArray(FPeerY);
        Res.FPreserveGroupParams = FPreserveGroupParams;
        return Res;
    }

    public TElCustomCryptoKey clonePublic(TElCPParameters Params)
    {
        TElBuiltInDHCryptoKey Res = (TElBuiltInDHCryptoKey) clone(Params);
        Res.FX = new byte[0];
        return Res;
    }

    public void clearPublic()
    {
        reset();
    }

    public void clearSecret()
    {
        FX = new byte[0];
    }

    public byte[] getKeyProp(byte[] PropID, byte[] Default)
    {
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_P)))
            return SBUtils.cloneArray(FP);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_G)))
            return SBUtils.cloneArray(FG);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_X)))
            return SBUtils.cloneArray(FX);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_Y)))
            return SBUtils.cloneArray(FY);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PEER_Y)))
            return SBUtils.cloneArray(FPeerY);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS)))
            return SBCryptoProvUtils.getBufferFromBool(FPreserveGroupParams);
        return Default;
    }

    /** Sets one value; unknown ids are ignored. */
    public void setKeyProp(byte[] PropID, byte[] Value)
    {
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_P)))
            FP = SBCryptoProvBuiltInPKI.trimParam(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_G)))
            FG = SBCryptoProvBuiltInPKI.trimParam(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_X)))
            FX = SBCryptoProvBuiltInPKI.trimParam(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_Y)))
            FY = SBCryptoProvBuiltInPKI.trimParam(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PEER_Y)))
            FPeerY = SBCryptoProvBuiltInPKI.trimParam(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS)))
            FPreserveGroupParams = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
    }

    /** Equal when the group and Y match and, unless PublicOnly, X too. */
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        if (!(Source instanceof TElBuiltInDHCryptoKey))
            return false;
        TElBuiltInDHCryptoKey Other = (TElBuiltInDHCryptoKey) Source;
        if (!SBUtils.compareContent(FP, Other.FP) || !SBUtils.compareContent(FG, Other.FG) || !SBUtils.compareContent(FY, Other.FY))
            return false;
        return PublicOnly || SBUtils.compareContent(FX, Other.FX);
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
