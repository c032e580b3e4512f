package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * One asynchronous public-key computation of a TElPublicKeyAsyncCalculator: a begin call sets its
 * inputs, resume starts its worker thread, which does the slow part (prime and key generation,
 * the random exponentiations of Elgamal and DSA) and leaves the results in the token's fields;
 * the calculator's end call waits for it and finishes the job. While the worker runs FThread is
 * set; it is cleared when the worker stops, with FThreadFinished telling a finished computation
 * from a canceled or failed one.
 *
 * Results by type: Elgamal encryption FElgP, FElgA = G^k, FElgT1 = Y^k; Elgamal signing FElgP,
 * FElgT2 = P-1, FElgA = G^k, FElgKInv = k^-1 mod P-1; DSA signing FDSAP, FDSAQ, FDSAG, FDSAK = k,
 * FDSAR = (G^k mod P) mod Q; prime generation FPrime; RSA generation the FRSA values and the
 * PKCS#1 key blob FKeyBlob; DSA generation FDSAP, FDSAQ, FDSAG, FDSAY, FDSAX and the DSA key blob;
 * Elgamal generation P in FElgP and G, X, Y in FElgT1, FElgT2, FElgT3.
 */
public class TElPublicKeyComputationToken extends TObject
{
    /** The public exponent of generated RSA keys. */
    private static final int RSA_PUBLIC_EXPONENT = 65537;

    TSBPublicKeyComputationTokenType FTokenType;
    TElPublicKeyAsyncCalculator FOwner;
    volatile TElThread FThread;
    volatile boolean FThreadFinished;
    int FBits;
    byte[] FKeyBlob = new byte[0];

    TLInt FElgP;
    TLInt FElgG;
    TLInt FElgY;
    TLInt FElgA;
    TLInt FElgT1;
    TLInt FElgT2;
    TLInt FElgT3;
    TLInt FElgKInv;

    TLInt FDSAP;
    TLInt FDSAQ;
    TLInt FDSAG;
    TLInt FDSAK;
    TLInt FDSAR;
    TLInt FDSAT1;
    TLInt FDSAX;
    TLInt FDSAY;

    TLInt FPrime;

    TLInt FRSAM;
    TLInt FRSAPrivExp;
    TLInt FRSAPubExp;
    TLInt FRSAPrime1;
    TLInt FRSAPrime2;
    TLInt FRSAExp1;
    TLInt FRSAExp2;
    TLInt FRSACoeff;

    /** The worker: runs the token's computation and clears FThread when it stops. */
    private static final class TWorker extends TElThread
    {
        private final TElPublicKeyComputationToken FToken;

        TWorker(TElPublicKeyComputationToken Token)
        {
            super(true);
            FToken = Token;
        }

        @Override
        protected void execute()
        {
            try
            {
                FToken.compute(this);
                FToken.FThreadFinished = !getTerminated();
            }
            catch (Throwable e)
            {
                FToken.FThreadFinished = false;
            }
            finally
            {
                FToken.FThread = null;
            }
        }
    }

    public TElPublicKeyComputationToken(TSBPublicKeyComputationTokenType TokenType, TElPublicKeyAsyncCalculator Owner)
    {
        super();
        FTokenType = TokenType;
        FOwner = Owner;
        FThread = new TWorker(this);
        FThread.setPriority(Owner.getPriority());
        FElgP = create();
        FElgG = create();
        FElgY = create();
        FElgA = create();
        FElgT1 = create();
        FElgT2 = create();
        FElgT3 = create();
        FElgKInv = create();
        FDSAP = create();
        FDSAQ = create();
        FDSAG = create();
        FDSAK = create();
        FDSAR = create();
        FDSAT1 = create();
        FDSAX = create();
        FDSAY = create();
        FPrime = create();
        FRSAM = create();
        FRSAPrivExp = create();
        FRSAPubExp = create();
        FRSAPrime1 = create();
        FRSAPrime2 = create();
        FRSAExp1 = create();
        FRSAExp2 = create();
        FRSACoeff = create();
        Owner.addTokenToList(this);
    }

    private static TLInt create()
    {
        TLInt[] r = {null};
        SBMath.lCreate(r);
        return r[0];
    }

    private static void copy(TLInt Dst, TLInt Src)
    {
        TLInt[] r = {Dst};
        SBMath.lCopy(r, Src);
    }

    private static void set(TLInt Dst, BigInteger V)
    {
        SBMath.fromBig(V, Dst);
    }

    private static BigInteger big(TLInt V)
    {
        return SBMath.toBig(V);
    }

    public TSBPublicKeyComputationTokenType getTokenType()
    {
        return FTokenType;
    }

    /** Whether the worker has stopped (finished, canceled or failed). */
    public boolean getFinished()
    {
        return FThread == null;
    }

    public void beginElgamalEncryption(TLInt P, TLInt G, TLInt Y)
    {
        copy(FElgP, P);
        copy(FElgG, G);
        copy(FElgY, Y);
    }

    public void beginElgamalSigning(TLInt P, TLInt G)
    {
        copy(FElgP, P);
        copy(FElgG, G);
    }

    public void beginPrimeGeneration(int Bits)
    {
        FBits = Bits;
    }

    public void beginDSASigning(TLInt P, TLInt Q, TLInt G)
    {
        copy(FDSAP, P);
        copy(FDSAQ, Q);
        copy(FDSAG, G);
    }

    public void beginRSAGeneration(int Bits)
    {
        FBits = Bits;
    }

    public void beginDSAGeneration(int Bits)
    {
        FBits = Bits;
    }

    public void beginElgamalGeneration(int Bits)
    {
        FBits = Bits;
    }

    /** Starts the worker. */
    public void resume()
    {
        TElThread t = FThread;
        if (t != null)
            t.resume();
    }

    /** Asks the worker to stop; the computation ends at its next progress check. */
    public void cancel()
    {
        TElThread t = FThread;
        if (t != null)
            t.terminate();
    }

    /** Waits until the worker has stopped. */
    public void waitFor()
    {
        TElThread t = FThread;
        if (t != null)
            t.waitFor();
    }

    /** A random number in 1 .. N-1 that is coprime to N. */
    private static BigInteger randomCoprime(BigInteger N)
    {
        BigInteger k;
        do
            k = SBECDSA.randomBelow(N);
        while (!k.gcd(N).equals(BigInteger.ONE));
        return k;
    }

    /** The computation of the token's type, run by the worker; Worker's terminate flag cancels it. */
    void compute(final TElThread Worker) throws Exception
    {
        TSBMathProgressFunc progress = new TSBMathProgressFunc(new TSBMathProgressFunc.Callback()
        {
            public boolean tsbMathProgressFuncCallback(TObject Data)
            {
                return !Worker.getTerminated();
            }
        });
        switch (FTokenType)
        {
            case ttElgamalEncrypt:
            {
                BigInteger p = big(FElgP);
                BigInteger k = randomCoprime(p.subtract(BigInteger.ONE));
                set(FElgA, big(FElgG).modPow(k, p));
                set(FElgT1, big(FElgY).modPow(k, p));
                break;
            }
            case ttElgamalSign:
            {
                BigInteger p = big(FElgP);
                BigInteger p1 = p.subtract(BigInteger.ONE);
                BigInteger k = randomCoprime(p1);
                set(FElgT2, p1);
                set(FElgKInv, k.modInverse(p1));
                set(FElgA, big(FElgG).modPow(k, p));
                break;
            }
            case ttPrimeGeneration:
                SBMath.lGenPrimeEx(FPrime, FBits, false, progress, null, true);
                break;
            case ttDSASign:
            {
                BigInteger q = big(FDSAQ);
                BigInteger k = SBECDSA.randomBelow(q);
                set(FDSAK, k);
                set(FDSAR, big(FDSAG).modPow(k, big(FDSAP)).mod(q));
                break;
            }
            case ttRSAGeneration:
                generateRSA(progress);
                break;
            case ttDSAGeneration:
                generateDSA(progress);
                break;
            case ttElgamalGeneration:
                if (!SBElgamal.generate(FBits, FElgP, FElgT1, FElgT2, FElgT3, progress, null))
                    throw new EElPublicKeyAsyncCalculatorError("Key generation failed");
                break;
        }
    }

    private void generateRSA(TSBMathProgressFunc Progress) throws Exception
    {
        BigInteger e = BigInteger.valueOf(RSA_PUBLIC_EXPONENT);
        BigInteger p;
        BigInteger q;
        BigInteger n;
        do
        {
            SBMath.lGenPrimeEx(FRSAPrime1, FBits - FBits / 2, false, Progress, null, true);
            SBMath.lGenPrimeEx(FRSAPrime2, FBits / 2, false, Progress, null, true);
            p = big(FRSAPrime1);
            q = big(FRSAPrime2);
            n = p.multiply(q);
        }
        while (p.equals(q) || (n.bitLength() != FBits) || !p.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE)
            || !q.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE));
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        set(FRSAM, n);
        set(FRSAPubExp, e);
        set(FRSAPrivExp, d);
        set(FRSAExp1, d.mod(p.subtract(BigInteger.ONE)));
        set(FRSAExp2, d.mod(q.subtract(BigInteger.ONE)));
        set(FRSACoeff, q.modInverse(p));
        byte[][] v = {SBRSA.unsigned(n), SBRSA.unsigned(e), SBRSA.unsigned(d), SBRSA.unsigned(p), SBRSA.unsigned(q),
            SBRSA.unsigned(big(FRSAExp1)), SBRSA.unsigned(big(FRSAExp2)), SBRSA.unsigned(big(FRSACoeff))};
        byte[][] blob = {new byte[0]};
        int[] size = {0};
        SBRSA.encodePrivateKey(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], blob, size);
        blob[0] = new byte[size[0]];
        if (!SBRSA.encodePrivateKey(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], blob, size))
            throw new EElPublicKeyAsyncCalculatorError("Key generation failed");
        FKeyBlob = blob[0];
    }

    private void generateDSA(TSBMathProgressFunc Progress) throws Exception
    {
        int qBits = FBits <= 1024 ? 160 : 256;
        byte[][][] v = new byte[5][][];
        int[][] s = new int[5][];
        for (int i = 0; i < 5; i++)
        {
            v[i] = new byte[][] {new byte[0]};
            s[i] = new int[] {0};
        }
        SBDSA.generateEx(FBits, qBits, v[0], s[0], v[1], s[1], v[2], s[2], v[3], s[3], v[4], s[4], Progress, null);
        for (int i = 0; i < 5; i++)
            v[i][0] = new byte[s[i][0]];
        if (!SBDSA.generateEx(FBits, qBits, v[0], s[0], v[1], s[1], v[2], s[2], v[3], s[3], v[4], s[4], Progress, null))
            throw new EElPublicKeyAsyncCalculatorError("Key generation failed");
        TLInt[] targets = {FDSAP, FDSAQ, FDSAG, FDSAY, FDSAX};
        for (int i = 0; i < 5; i++)
            set(targets[i], SBRSA.big(v[i][0], 0, s[i][0]));
        byte[][] blob = {new byte[0]};
        int[] size = {0};
        byte[][] t = new byte[5][];
        for (int i = 0; i < 5; i++)
            t[i] = SBRSA.copy(v[i][0], 0, s[i][0]);
        SBDSA.encodePrivateKey(t[0], t[1], t[2], t[3], t[4], blob, size);
        blob[0] = new byte[size[0]];
        if (!SBDSA.encodePrivateKey(t[0], t[1], t[2], t[3], t[4], blob, size))
            throw new EElPublicKeyAsyncCalculatorError("Key generation failed");
        FKeyBlob = blob[0];
    }

    /** Stops an unfinished worker and leaves the calculator's list. */
    @Override
    public void Destroy()
    {
        FOwner.release(this);
        super.Destroy();
    }
}
