/*
 * Keeps the list of algorithms one Windows crypto provider supports and answers lookups against
 * it. For a CryptoAPI provider, acquireProvider opens a verify-context handle.
 * refreshSupportedAlgorithms then enumerates the provider's algorithms through that handle and
 * keeps only those found in the static tables, building a TElWin32AlgorithmInfo for each. For a
 * CNG provider it adds three fixed entries instead. getAlgorithmInfo and isAlgorithmSupported
 * search that list by algorithm, operation, key size and FIPS need. A non-CNG refresh needs the
 * handle acquired first, which init and the four-argument constructor do when AutoRefresh is set,
 * and Destroy frees the list and releases an owned handle.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

class TElWin32ProviderInfo extends TSBBaseObject
{
    /**
     * When true, acquireProvider throws and refresh adds the fixed CNG entries instead of
     * enumerating.
     */
    protected boolean FCNGProviderInfo;
    protected int FProviderType;
    protected String FProviderName;
    /**
     * Handle from cryptAcquireContext, where 0 means none is held; releaseProvider always resets
     * it to 0.
     */
    protected long FProvHandle;
    /**
     * Holds TElWin32AlgorithmInfo items, rebuilt by each refresh and searched in order, so the
     * first matching entry wins.
     */
    protected ArrayList FSupportedAlgorithms;
    /**
     * Whether this object owns FProvHandle; cryptReleaseContext is called only when this is set.
     */
    protected boolean FReleaseProvHandle;
    protected boolean FFIPSCompliant;
    protected boolean FSecCriticalDisposed;
    /**
     * Parallel tables: the same index in all six arrays describes one algorithm, with algsWin32
     * holding the provider ID matched during enumeration and algsSbb the ID stored as FAlgorithm.
     */
    static int [] algsWin32 = new int [50];
    static int [] algsSbb = new int [50];
    /**
     * Bit flags per entry: 1 generate, 2 encrypt, 4 sign, 8 digest, 16 key exchange.
     */
    static int [] algCapabs = new int [50];
    static int [] algKeySizes = new int [50];
    static int [] algBlockSizes = new int [50];
    static boolean [] algFipsCompliancies = new boolean [50];

    protected final void refreshSupportedAlgorithms()
    {
        try
        {
            $SBCryptoProvWin32$$_fpc_nestedvars$305 nestedVars = new $SBCryptoProvWin32$$_fpc_nestedvars$305();
            JNI.PROV_ENUMALGS ProvAlgs = null;
            JNI.Pointer P = null;
            int Len = 0;

            nestedVars.$self = this;
            // Old entries are dropped first, so a refresh replaces the list rather than appending
            // to it.
            nestedVars.$self.clearSupportedAlgorithms();
            if (!nestedVars.$self.FCNGProviderInfo)
            {
                Len = 0;
                // PP_ENUMALGS (1): the first call with CRYPT_FIRST (1), the following ones without flags
                int[] lenRef = new int[] {Len};
                // The call with a null buffer writes the size one entry needs into lenRef; a false
                // result means there is nothing to enumerate and the list stays empty.
                boolean hasAlgorithms = SBWinCrypt.cryptGetProvParam(nestedVars.$self.FProvHandle, 1, JNI.Pointer.getNull(), lenRef, 1);
                Len = lenRef[0];
                if (hasAlgorithms)
                {
                    P = JNI.Pointer.getInstance(Len);
                    try
                    {
                        lenRef[0] = Len;
                        // One buffer is reused for every entry, and after each call it is
                        // deserialized into the same ProvAlgs object.
                        SBWinCrypt.cryptGetProvParam(nestedVars.$self.FProvHandle, 1, P, lenRef, 1);
                        Len = lenRef[0];
                        ProvAlgs = new JNI.PROV_ENUMALGS();
                        ProvAlgs.deserialize(P);
                        $refreshSupportedAlgorithms$1208$processAlgorithm(nestedVars, ProvAlgs);
                        while (true)
                        {
                            // The length is set again before each call because the call writes
                            // back through lenRef.
                            lenRef[0] = Len;
                            boolean hasNext = SBWinCrypt.cryptGetProvParam(nestedVars.$self.FProvHandle, 1, P, lenRef, 0);
                            Len = lenRef[0];
                            // A false return ends enumeration, both at the end of the list and on
                            // any error.
                            if (!hasNext)
                                break;
                            ProvAlgs.deserialize(P);
                            $refreshSupportedAlgorithms$1208$processAlgorithm(nestedVars, ProvAlgs);
                        }
                    }
                    finally
                    {
                        // Freed in finally, so the native buffer is released even if deserializing
                        // or processing throws.
                        P.free();
                    }
                }
            }
            else
            {
                // CNG entries are fixed, not enumerated: two can sign and one can do key exchange,
                // all with zero default key and block sizes.
                $refreshSupportedAlgorithms$1208$addSupportedAlgorithm(nestedVars, 29702, 8707, true, false, true, false, false, 0, 0, false, "");
                $refreshSupportedAlgorithms$1208$addSupportedAlgorithm(nestedVars, 29701, 8707, true, false, true, false, false, 0, 0, false, "");
                $refreshSupportedAlgorithms$1208$addSupportedAlgorithm(nestedVars, 29705, 43525, true, false, false, false, true, 0, 0, false, "");
            }
        }
        catch (Throwable thrown)
        {
            // rethrow lets checked exceptions pass through unchanged, without declaring or
            // wrapping them.
            throw rethrow(thrown);
        }
    }

    /**
     * Scans algsWin32 for Alg.aiAlgid. On the first match it builds one entry from the same index
     * of every table and returns, so an ID absent from the table adds nothing.
     */
    public static final void $refreshSupportedAlgorithms$1208$processAlgorithm($SBCryptoProvWin32$$_fpc_nestedvars$305 nestedVars, JNI.PROV_ENUMALGS Alg)
    {

        byte [] name = new byte [0];
        int index = 0;
        TElWin32AlgorithmInfo Info = null;

        index = 0;
        // Starts at -1 because the loop increments before reading, so the first comparison is at
        // index 0 and the last at length - 1.
        --index;
        do
        {
            ++index;
            if (Alg.aiAlgid == algsWin32[index])
            {
                Info = new TElWin32AlgorithmInfo();
                Info.FAlgorithm = algsSbb[index];
                Info.FWin32Algorithm = algsWin32[index];
                // Two IDs get a fixed bit count, and every other one takes the provider-reported
                // dwBitLen; getAlgorithmInfo later compares requested key sizes against this
                // value.
                switch (Alg.aiAlgid)
                {
                    case 26113:
                        Info.FBits = 64;
                        break;
                    case 26115:
                        Info.FBits = 192;
                        break;
                    default:
                        Info.FBits = Alg.dwBitLen;
                        break;
                
                }
                // Example: a capability value of 6 sets FCanEncrypt and FCanSign and leaves the
                // other three false.
                Info.FCanGenerate = (algCapabs[index] & 1) == 1;
                Info.FCanEncrypt = (algCapabs[index] & 2) == 2;
                Info.FCanSign = (algCapabs[index] & 4) == 4;
                Info.FCanDigest = (algCapabs[index] & 8) == 8;
                Info.FCanKex = (algCapabs[index] & 16) == 16;
                Info.FDefaultKeySize = algKeySizes[index];
                Info.FDefaultBlockSize = algBlockSizes[index];
                Info.FFIPSCompliant = algFipsCompliancies[index];
                // Resizes name to dwNameLen bytes and copies that many from szName, so the stored
                // name is cut at the reported length.
                name = (byte [])system.fpc_setlength_dynarr_generic(name, new byte [Alg.dwNameLen], false, true);
                SBUtils.sbMove(SBUtils.jByteArrayToByteArray(Alg.szName), 0, name, 0, name !=  null ?  name.length : 0);
                Info.FName = SBUtils.stringOfBytes(name);
                nestedVars.$self.FSupportedAlgorithms.add_2(Info);
                return;            
            }        
        } while(index < (algsWin32 != null ? algsWin32.length : 0) - 1);

    }

    /**
     * Builds an entry straight from its arguments with no table lookup; FBits is not set here.
     */
    public static final void $refreshSupportedAlgorithms$1208$addSupportedAlgorithm($SBCryptoProvWin32$$_fpc_nestedvars$305 nestedVars, int SbbAlg, int Win32Alg, boolean CanGenerate, boolean CanEncrypt, boolean CanSign, boolean CanDigest, boolean CanKex, int DefaultKeySize, int DefaultBlockSize, boolean FIPSCompliant, String Name)
    {

        Object obj = null;
        TElWin32AlgorithmInfo Info = null;

        Info = new TElWin32AlgorithmInfo();
        Info.FAlgorithm = SbbAlg;
        Info.FWin32Algorithm = Win32Alg;
        Info.FCanGenerate = CanGenerate;
        Info.FCanEncrypt = CanEncrypt;
        Info.FCanSign = CanSign;
        Info.FCanDigest = CanDigest;
        Info.FCanKex = CanKex;
        Info.FDefaultKeySize = DefaultKeySize;
        Info.FDefaultBlockSize = DefaultBlockSize;
        Info.FFIPSCompliant = FIPSCompliant;
        Info.FName = Name;
        nestedVars.$self.FSupportedAlgorithms.add_2(Info);

    }

    protected final void clearSupportedAlgorithms()
    {
        FSupportedAlgorithms.clear();    

    }

    /**
     * On failure it returns the false from cryptAcquireContext rather than throwing. In CNG mode
     * it always throws, because no handle is used there.
     */
    protected final boolean acquireProvider()
    {
        try
        {
            boolean result = false;

            if (!FCNGProviderInfo)
            {
                // An owned handle is released first so that reacquiring does not leave the
                // previous one open.
                if ((FProvHandle != 0L) && FReleaseProvHandle)               
                    releaseProvider();

                // The wrapper returns the new handle through this one-element array, which is then
                // copied back to FProvHandle.
                long[] handleRef = new long[] {FProvHandle};
                // 0xF0000000 is CRYPT_VERIFYCONTEXT
                result = SBWinCrypt.cryptAcquireContext(handleRef, "", FProviderName, FProviderType, 0xF0000000);
                FProvHandle = handleRef[0];
            }
            else
                throw new EElWin32CryptoProviderError(88067, "");            

            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }

    }

    protected final void releaseProvider()
    {
        if ((FProvHandle != 0L) && FReleaseProvHandle)
            SBWinCrypt.cryptReleaseContext(FProvHandle, 0);
        // Cleared even when the handle was not owned, so afterwards the object no longer refers to
        // it.
        FProvHandle = 0L;

    }

    protected final boolean isAlgorithmSupported(int Alg, int Mode, int Operation, boolean FIPSCompliancyNeeded)
    {
        boolean result = false;

        // KeySize 0 is passed, so the key-size check is skipped.
        result = getAlgorithmInfo(Alg, Mode, Operation, FIPSCompliancyNeeded, 0) !=  null;

        return result;

    }

    /**
     * Returns the first entry matching Alg that passes the operation, key-size and FIPS checks, or
     * null when none does.
     */
    protected final TElWin32AlgorithmInfo getAlgorithmInfo(int Alg, int Mode, int Operation, boolean FIPSCompliancyNeeded, int KeySize)
    {
        TElWin32AlgorithmInfo result = null;
        int index = 0;
        TElWin32AlgorithmInfo Info = null;
        boolean found = false;

        result = null;
        Info = null;
        // MAC requests first need an entry whose Win32 ID is 32777, FIPS-compliant when required,
        // and without one the result is null. Alg 29448 returns that entry itself; any other MAC
        // ID is mapped to its hash algorithm and searched for below.
        if (SBConstants.isMACAlgorithm(Alg))
        {
            found = false;
            index = 0;
            if (FSupportedAlgorithms.getCount() - 1 >= index)
            {
                // Same -1 start as the scan below: the do-while increments before reading, and the
                // guard above skips the loop on an empty list.
                index--;
                do
                {
                    index++;                
                    Info = (TElWin32AlgorithmInfo)FSupportedAlgorithms.getItem(index);
                    if ((Info.FWin32Algorithm == 32777) && ((!FIPSCompliancyNeeded) || Info.FFIPSCompliant))
                    {
                        found = true;
                        break;                    
                    }                
                } while(index < FSupportedAlgorithms.getCount() - 1);
            }
            if (!found)
                return result;
            if (Alg == 29448)
            {
                result = Info;
                return result;            
            }
            Alg = SBConstants.getHashAlgorithmByHMACAlgorithm(Alg);
        
        }
        index = 0;
        if (FSupportedAlgorithms.getCount() - 1 >= index)
        {
            index--;
            do
            {
                index++;
                Info = (TElWin32AlgorithmInfo)FSupportedAlgorithms.getItem(index);
                if (Info.FAlgorithm == Alg)
                {
                    // break only leaves the switch and goes on to the later checks, while continue
                    // jumps to the loop condition and so to the next entry. Operations 0, 10 and
                    // 11 pass with no capability check; 1, 2 and 9 need encrypt or key exchange, 4
                    // and 6 need sign, 7 digest and 8 generate, and any other value never matches.
                    switch (Operation)
                    {
                        case 0:
                        case 11:
                            break;
                        default:
                            if (((Operation == 1) || (Operation == 2) || (Operation == 9))
                            && (Info.FCanEncrypt || Info.FCanKex) || (((Operation == 4) || (Operation == 6)) && Info.FCanSign) || ((Operation == 7) && Info.FCanDigest) || ((Operation == 8) && Info.FCanGenerate) || (Operation == 10))
                                break;
                            continue;                        
                    }
                    if (SBConstants.isSymmetricKeyAlgorithm(Alg))                       
                    {
                        // A zero on either side skips the check. Example: KeySize 256 against
                        // FBits 192 moves on to the next entry, while KeySize 128 is accepted.
                        if ((KeySize != 0) && (Info.FBits != 0))                            
                        {
                            if (KeySize > Info.FBits)
                                continue;                        
                        }                    
                    }
                    // An entry that fails only the FIPS test does not end the search, so a later
                    // entry with the same algorithm may still match.
                    if (!(FIPSCompliancyNeeded) || Info.FFIPSCompliant)
                    {
                        result = Info;
                        return result;                    
                    }                
                }            
            } while(index < FSupportedAlgorithms.getCount() - 1);
        }

        return result;

    }

    /**
     * Creates an info with no provider named, not in CNG mode, with no handle, and set to own any
     * handle acquired later.
     */
    public TElWin32ProviderInfo()
    {
        FProviderType = 0;
        FProviderName = "";
        FSupportedAlgorithms = new ArrayList();
        FReleaseProvHandle = true;
        FProvHandle = 0L;
        FFIPSCompliant = false;
        FSecCriticalDisposed = false;
        FCNGProviderInfo = false;

    }

    /**
     * With AutoRefresh it acquires the handle and enumerates at once, throwing an error carrying
     * the type and name if acquisition fails. Without it the list stays empty until refresh.
     */
    public TElWin32ProviderInfo(int ProvType, String ProvName, boolean AutoRefresh, boolean FIPSCompliant)
    {
        try
        {

            FProviderType = ProvType;
            FProviderName = ProvName;
            FReleaseProvHandle = true;
            FSupportedAlgorithms = new ArrayList();
            FFIPSCompliant = FIPSCompliant;
            FSecCriticalDisposed = false;
            FCNGProviderInfo = false;
            if (AutoRefresh)            
            {
                if (!acquireProvider())
                    throw new EElWin32CryptoProviderError(88266, "", FProviderType, FProviderName);                
                refresh();
            
            }

        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }

    }

    /**
     * Unlike the constructor, this reports a failed acquisition by returning false. With
     * AutoRefresh false it returns true and leaves the handle and the list as they are.
     */
    public final boolean init(int ProvType, String ProvName, boolean AutoRefresh, boolean FIPSCompliant)
    {
        boolean result = false;

        FCNGProviderInfo = false;
        FProviderType = ProvType;
        FProviderName = ProvName;
        FReleaseProvHandle = true;
        FFIPSCompliant = FIPSCompliant;
        if (!AutoRefresh)        
            result = true;
        else
        {
            result = acquireProvider();
            if (result)
                refresh();
        
        }
        return result;

    }

    /**
     * Needs no handle, because a CNG refresh only adds the fixed entries, so this always returns
     * true.
     */
    public final boolean initCNG(boolean AutoRefresh, boolean FIPSCompliant)
    {
        boolean result = false;

        FCNGProviderInfo = true;
        FProviderType = 0;
        FProviderName = "";
        FReleaseProvHandle = true;
        FFIPSCompliant = FIPSCompliant;
        if (AutoRefresh)        
            refresh();
        result = true;
        return result;

    }

    @Override
    public void Destroy()
    {
        clearSupportedAlgorithms();
        // freeAndNil takes a one-element array so it can replace the reference, which is then
        // written back to the field.
        Object[] listRef = new Object[] {FSupportedAlgorithms};
        SBUtils.freeAndNil(listRef);
        FSupportedAlgorithms = (ArrayList) listRef[0];
        // The handle is released after the list is freed, and releaseProvider repeats the same
        // ownership check.
        if (FReleaseProvHandle && (FProvHandle != 0L))
            releaseProvider();
        super.Destroy();    

    }

    public final void refresh()
    {
        refreshSupportedAlgorithms();

    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    static
    {
        // The tables are filled once at class load, before any instance can match enumerated
        // algorithms against them.
        system.fpc_tcon_longint_array_from_string("", algsWin32, 0, 50);
        system.fpc_tcon_longint_array_from_string("", algsSbb, 0, 50);
        system.fpc_tcon_longint_array_from_string("", algCapabs, 0, 50);
        system.fpc_tcon_longint_array_from_string("", algKeySizes, 0, 50);
        system.fpc_tcon_longint_array_from_string("", algBlockSizes, 0, 50);
        algFipsCompliancies = new boolean[] {false, false, false, true, true, false, true, true, false, true, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, true, true, true, true, true, true, true, false, false, false, false, false, false};
        fpc_init_typed_consts_helper();    

    }

}
