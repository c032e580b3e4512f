package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * Blinding values of an RSA secret key, against timing attacks: a random r, Vi = r^E mod M and
 * Vf = r^-1 mod M. SBRSA multiplies the input of a secret-key operation by Vi and its output by
 * Vf, then squares both for the next operation. init sets them up for a key, reset forgets them.
 */
public class TElRSAAntiTimingParams extends TObject
{
    private BigInteger FModulus;
    private BigInteger FVI;
    private BigInteger FVF;
    private boolean FInitialized;

    public TElRSAAntiTimingParams()
    {
        super();
        reset();
    }

    /** Picks a new r for the modulus M and public exponent E (big-endian numbers). */
    public synchronized void init(byte[] M, byte[] E)
    {
        reset();
        BigInteger m = new BigInteger(1, M == null ? new byte[0] : M);
        BigInteger e = new BigInteger(1, E == null ? new byte[0] : E);
        if ((m.bitLength() < 2) || (e.signum() == 0))
            return;
        byte[] buf = new byte[(m.bitLength() + 7) / 8 + 8];
        BigInteger r;
        do
        {
            SBRandom.sbRndGenerate(buf, 0, buf.length);
            r = new BigInteger(1, buf).mod(m);
        }
        while ((r.compareTo(BigInteger.ONE) <= 0) || !r.gcd(m).equals(BigInteger.ONE));
        FModulus = m;
        FVI = r.modPow(e, m);
        FVF = r.modInverse(m);
        FInitialized = true;
    }

    public synchronized void reset()
    {
        FModulus = null;
        FVI = null;
        FVF = null;
        FInitialized = false;
    }

    public boolean getInitialized()
    {
        return FInitialized;
    }

    /**
     * The pair (Vi, Vf) for one operation with the modulus M, after which both are squared; null
     * when the values were set up for another modulus or not at all.
     */
    synchronized BigInteger[] take(BigInteger M)
    {
        if (!FInitialized || !FModulus.equals(M))
            return null;
        BigInteger[] res = {FVI, FVF};
        FVI = FVI.multiply(FVI).mod(FModulus);
        FVF = FVF.multiply(FVF).mod(FModulus);
        return res;
    }

    @Override
    public void Destroy()
    {
        reset();
        super.Destroy();
    }
}
