/*
 * Wraps a provider-created symmetric key object (FKey) and exposes its value, IV, algorithm and
 * bit size. The constructors pick a provider (the one passed in, the key's own, or one from a
 * given or default manager) and then either create a key or adopt an existing one. The key can be
 * generated, derived from a password through a TElPKCS5PBE object, or serialized through the
 * byte-buffer load/save pair, which the stream overloads call. Destroy releases the two native
 * handles and then hands FKey back to its provider. Each static create overload dispatches through
 * a CreateProcVar wrapper to the create__fpcvirtualclassmethod__ factory with the same parameters,
 * and that factory calls the matching constructor.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElSymmetricKeyMaterial extends TElKeyMaterial {
    /**
     * A nonzero value in either handle field means reset still has something to release, and zero
     * means nothing is held. Every constructor starts both fields at 0.
     */
    long FWin32Handle;
    long FWin32Prov;

    /**
     * Provider chosen at construction and cleared by Destroy. Destroy releases FKey through
     * FKey.getCryptoProvider(), not through this field.
     */
    TElCustomCryptoProvider FProvider;

    /**
     * Stores a copy made by cloneArray, so later writes to the caller's array do not reach the
     * key.
     */
    public final void setKey(byte[] Value) {
        FKey.setValue(SBUtils.cloneArray(Value));
    }

    public final void setIV(byte[] Value) {
        FKey.setIV(SBUtils.cloneArray(Value));
    }

    /**
     * The empty array is only a placeholder. The result is whatever FKey.getValue returns.
     */
    public final byte[] getKey_2() {
        byte[] result = new byte[0];
        result = FKey.getValue();
        return result;
    }

    public final byte[] getIV() {
        byte[] result = new byte[0];
        result = FKey.getIV();
        return result;
    }

    /**
     * Each handle is released only when it is nonzero and is then set back to 0, so a second reset
     * does nothing. The key handle is destroyed before the context is released.
     */
    protected final void reset() {
        if (FWin32Handle != 0) {
            SBWinCrypt.cryptDestroyKey(FWin32Handle);
            FWin32Handle = 0;
        }

        if (FWin32Prov != 0) {
            SBWinCrypt.cryptReleaseContext(FWin32Prov, 0);
            FWin32Prov = 0;
        }
    }

    public int getBits() {
        int unused = 0;
        int result = FKey.getBits();
        return result;
    }

    public int getAlgorithm() {
        int unused = 0;
        int result = FKey.getAlgorithm();
        return result;
    }

    public boolean getValid() {
        boolean result = false;
        result = true;
        return result;
    }

    /**
     * Changes the algorithm of the existing FKey through changeAlgorithm instead of creating a new
     * key object.
     */
    public final void setAlgorithm(int Value) {
        FKey.changeAlgorithm(Value);
    }

    /**
     * When Prov is null, the provider comes from the default manager, looked up with the same
     * constant that is then passed to createKey. The new key therefore belongs to the provider
     * that is stored.
     */
    public TElSymmetricKeyMaterial(TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null)
            Prov = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(28706, 0);
        FKey = Prov.createKey(28706, 0, null);
        FProvider = Prov;
    }

    /**
     * Adopts Key without creating one. A null Prov falls back to the key's own provider, so Key
     * must be non-null in that case.
     */
    public TElSymmetricKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null)
            Prov = Key.getCryptoProvider();
        FKey = Key;
        FProvider = Prov;
    }

    /**
     * Manager is consulted only when Prov is null, and a null Manager falls back to the default
     * manager.
     */
    public TElSymmetricKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null) {
            if (Manager == null)
                Manager = SBCryptoProvManager.defaultCryptoProviderManager();
            Prov = Manager.getSuitableProvider(28706, 0);
        }
        FKey = Prov.createKey(28706, 0, null);
        FProvider = Prov;
    }

    /**
     * Uses the same fallback as the two-argument key constructor: a null Prov is taken from Key,
     * and no provider is looked up through Manager.
     */
    public TElSymmetricKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null)
            Prov = Key.getCryptoProvider();
        FKey = Key;
        FProvider = Prov;
    }

    /**
     * Algorithm is used only for createKey. The provider lookup still passes the fixed constant.
     */
    public TElSymmetricKeyMaterial(int Algorithm, TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null)
            Prov = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(28706, 0);
        FKey = Prov.createKey(Algorithm, 0, null);
        FProvider = Prov;
    }

    public TElSymmetricKeyMaterial(int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        FWin32Handle = 0;
        FWin32Prov = 0;
        if (Prov == null) {
            if (Manager == null)
                Manager = SBCryptoProvManager.defaultCryptoProviderManager();
            Prov = Manager.getSuitableProvider(28706, 0);
        }
        FKey = Prov.createKey(Algorithm, 0, null);
        FProvider = Prov;
    }

    /**
     * Native handles are released first through reset. FKey then goes back to its owning provider
     * inside a one-element array, so releaseKey can replace the reference, and FKey takes whatever
     * is left in that slot. super.Destroy runs last.
     */
    public void Destroy() {
        this.reset();
        if (FKey != null) {
            TElCustomCryptoKey[] keys = new TElCustomCryptoKey[] { FKey };
            FKey.getCryptoProvider().releaseKey(keys);
            FKey = keys[0];
        }
        FProvider = null;
        super.Destroy();
    }

    /**
     * Delegates to the key with a fresh TSBProgressFunc and null for the other two arguments.
     */
    public void generate(int Bits) {
        FKey.generate(Bits, null, new TSBProgressFunc(), null);
    }

    /**
     * Bits must be a multiple of 8. For example, 128 produces 16 random bytes that become the IV
     * through setIV, while 100 throws before any bytes are generated.
     */
    public void generateIV(int Bits) {
        try {
            byte[] Tmp = new byte[0];
            if ((Bits % 8) != 0)
                throw new EElSymmetricCryptoError("Invalid input block size");
            Tmp = new byte[Bits >>> 3];
            SBRandom.sbRndGenerate(Tmp, 0, Bits >>> 3);
            this.setIV(Tmp);
        } catch (Throwable e) {
            // Passes any failure on unchanged, including checked ones, through the rethrow helper.
            throw rethrow(e);
        }
    }

    /**
     * Uses an empty salt through the string-salt overload.
     */
    public final void deriveKey(int Bits, String Password) {
        this.deriveKey(Bits, Password, "");
    }

    /**
     * The salt string is converted to UTF-8 bytes before it reaches the PBE. setKey runs only if
     * deriveKey returns, so a failure leaves the current key value in place.
     */
    public final void deriveKey(int Bits, String Password, String Salt) {
        byte[] Key = new byte[0];
        TElPKCS5PBE PBE = null;
        PBE = new TElPKCS5PBE(28677, 28932, true);
        try {
            PBE.setSalt(SBStrUtils.strToUTF8(Salt));
            Key = PBE.deriveKey(Password, Bits);
            this.setKey(Key);
        }
        finally {
            // The finally block frees the PBE object even when derivation throws. The array lets
            // freeAndNil replace the reference.
            Object[] pbeRef = new Object[] { PBE };
            SBUtils.freeAndNil(pbeRef);
            PBE = (TElPKCS5PBE)pbeRef[0];
        }

    }

    /**
     * The salt bytes are passed as they are, and the iteration count stays at whatever the PBE
     * object uses by default.
     */
    public final void deriveKey(int Bits, String Password, byte[] Salt) {
        byte[] Key = new byte[0];
        TElPKCS5PBE PBE = null;
        PBE = new TElPKCS5PBE(28677, 28932, true);
        try {
            PBE.setSalt(Salt);
            Key = PBE.deriveKey(Password, Bits);
            this.setKey(Key);
        }
        finally {
            Object[] pbeRef = new Object[] { PBE };
            SBUtils.freeAndNil(pbeRef);
            PBE = (TElPKCS5PBE)pbeRef[0];
        }

    }

    /**
     * The only overload that sets the iteration count before deriving.
     */
    public final void deriveKey(int Bits, String Password, byte[] Salt, int Iterations) {
        byte[] Key = new byte[0];
        TElPKCS5PBE PBE = null;
        PBE = new TElPKCS5PBE(28677, 28932, true);
        try {
            PBE.setSalt(Salt);
            PBE.setIterationCount(Iterations);
            Key = PBE.deriveKey(Password, Bits);
            this.setKey(Key);
        }
        finally {
            Object[] pbeRef = new Object[] { PBE };
            SBUtils.freeAndNil(pbeRef);
            PBE = (TElPKCS5PBE)pbeRef[0];
        }

    }

    /**
     * Imports Size bytes starting at Index and returns Size, whatever importSecret actually
     * consumed.
     */
    public int load(byte[] Buffer, int Index, int Size) {
        int result = 0;
        result = Size;
        FKey.importSecret(Buffer, Index, result, null);
        return result;
    }

    /**
     * Size goes in by reference through sizeRef. The result is the value exportSecret writes back,
     * which lets a caller pass an empty buffer with size 0 first to learn the length needed.
     */
    public int save(byte[] Buffer, int Index, int Size) {
        int result = 0;
        result = Size;
        byte[][] bufferRef = new byte[][] { Buffer };
        int[] sizeRef = new int[] { result };
        FKey.exportSecret(bufferRef, Index, sizeRef, null);
        result = sizeRef[0];
        return result;
    }

    // Reads the length-prefixed key and IV fields, then imports the whole record
    public void load(InputStream Stream, int Count) {
        try {
            byte[] Buf = new byte[0];
            int Size = 0;
            int KeySize = 0;
            int IVSize = 0;
            // A Count of 0 means no length limit, because InSize then becomes Long.MAX_VALUE.
            long InSize = 0;
            if (Count != 0)
                InSize = (long)Count;
            else
                InSize = Long.MAX_VALUE;

            // 38 bytes is the smallest record: a 4-byte header, a 2-byte IV length and 32 trailing
            // bytes, with an empty key and IV. A full record is KeySize + 38 + IVSize bytes.
            if (InSize >= 38) {
                Buf = new byte[4];
                try {
                    // A short read at any of the three stages returns without loading anything and
                    // without an error.
                    if (Stream.readNBytes(Buf, 0, 4) < 4)
                        return;
                    // The key length is read big-endian from header bytes 2 and 3. For example,
                    // bytes 0x00 0x20 give 32. Bytes 0 and 1 are not examined here.
                    KeySize = ((Buf[2] & 0xFF) << 8) + (Buf[3] & 0xFF);
                    // Checks against the limit before reading further. For example, with Count 50
                    // and KeySize 16 the minimum is 54, so the record is rejected.
                    if ((KeySize + 38) > InSize)
                        throw new EElSymmetricCryptoError("Invalid key format");
                    // Grows Buf to hold the key and the two IV-length bytes after the header. The
                    // read at offset 4 relies on the first four bytes being kept.
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[KeySize + 6], false, true);
                    if (Stream.readNBytes(Buf, 4, KeySize + 2) < KeySize + 2)
                        return;
                    // The IV length is read big-endian from the two bytes that follow the key.
                    // With KeySize 16 these are bytes 20 and 21.
                    IVSize = ((Buf[KeySize + 4] & 0xFF) << 8) + (Buf[KeySize + 5] & 0xFF);
                    if ((KeySize + 38 + IVSize) > InSize)
                        throw new EElSymmetricCryptoError("Invalid key format");
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[KeySize + 38 + IVSize], false, true);
                    // Reads the IV followed by the 32 trailing bytes, starting right after the
                    // IV-length field.
                    if (Stream.readNBytes(Buf, KeySize + 6, IVSize + 32) < IVSize + 32)
                        return;
                    // For example, KeySize 16 and IVSize 16 give Size 70, which is the whole
                    // record, header included.
                    Size = KeySize + 38 + IVSize;
                    // The complete raw record goes to the buffer overload, so importSecret
                    // receives the header and length fields as well as the key data.
                    this.load(SBUtils.jByteArrayToByteArray(Buf), 0, Size);
                }
                finally {
                    // Runs on every exit path, including the early returns after a short read.
                    byte[][] bufRef = new byte[][] { Buf };
                    SBUtils.releaseArray(bufRef, 0);
                    Buf = bufRef[0];
                }
            }
            else
                throw new EElSymmetricCryptoError("Invalid key format");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Works in two passes. The first save, with an empty buffer and size 0, learns the required
     * length. The buffer is then allocated and filled by the second save before Size bytes are
     * written to the stream.
     */
    public void save(OutputStream Stream) throws IOException {
        byte[] Buf = new byte[0];
        int Size = 0;
        Size = 0;
        Size = this.save(Buf, 0, Size);
        Buf = new byte[Size];
        Size = this.save(Buf, 0, Size);

        Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, Size);

        byte[][] bufRef = new byte[][] { Buf };
        SBUtils.releaseArray(bufRef);
        Buf = bufRef[0];
    }

    public final boolean importEncryptedSymmetricKeyWin32(byte[] EncryptedKey, int SymAlgorithm, int PKAlgorithm, byte[] SymAlgParams, long hProv, long hUserKey) {
        boolean result = false;
        result = false;
        return result;
    }

    public void persistentiate() {
        FKey.persistentiate();
    }

    /**
     * Same as passing a null provider, so the provider comes from the default manager.
     */
    public TElSymmetricKeyMaterial() {
        this((TElCustomCryptoProvider) null);
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Always builds a plain TElSymmetricKeyMaterial through the provider constructor, whatever
     * class is passed as cls.
     */
    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Prov);
        return result;
    }

    /**
     * Builds a procedure variable from cls, the factory name and its parameter types (the leading
     * Class included) and deep-copies it into proc. It then invokes proc with the remaining
     * arguments and returns the result.
     */
    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar1 proc = new CreateProcVar1();
        new CreateProcVar1(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Prov);
        return result;
    }

    /**
     * Typed wrapper that passes the provider to invokeObjectFunc and casts the returned object to
     * TElSymmetricKeyMaterial.
     */
    private static final class CreateProcVar1 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Prov });
            return result;
        }

        public CreateProcVar1() {
        }

        public CreateProcVar1(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar1(TMethod method) {
            super(method);
        }
    }

    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Key, Prov);
        return result;
    }

    /**
     * Same dispatch as the provider-only create, here resolving the factory that takes a key and a
     * provider.
     */
    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar2 proc = new CreateProcVar2();
        new CreateProcVar2(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoKey.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Key, Prov);
        return result;
    }

    private static final class CreateProcVar2 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Key, Prov });
            return result;
        }

        public CreateProcVar2() {
        }

        public CreateProcVar2(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar2(TMethod method) {
            super(method);
        }
    }

    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Manager, Prov);
        return result;
    }

    /**
     * Dispatches to the manager-and-provider factory. The listed parameter types must match that
     * factory's signature.
     */
    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar3 proc = new CreateProcVar3();
        new CreateProcVar3(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Manager, Prov);
        return result;
    }

    private static final class CreateProcVar3 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Manager, Prov });
            return result;
        }

        public CreateProcVar3() {
        }

        public CreateProcVar3(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar3(TMethod method) {
            super(method);
        }
    }

    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Key, Manager, Prov);
        return result;
    }

    /**
     * Dispatches to the four-parameter factory, which calls the key, manager and provider
     * constructor.
     */
    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar4 proc = new CreateProcVar4();
        new CreateProcVar4(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoKey.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Key, Manager, Prov);
        return result;
    }

    private static final class CreateProcVar4 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Key, Manager, Prov });
            return result;
        }

        public CreateProcVar4() {
        }

        public CreateProcVar4(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar4(TMethod method) {
            super(method);
        }
    }

    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, int Algorithm, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Algorithm, Prov);
        return result;
    }

    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, int Algorithm, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar5 proc = new CreateProcVar5();
        // The parameter list names int.class for Algorithm, while CreateProcVar5.invoke boxes the
        // value with Integer.valueOf before the reflective call.
        new CreateProcVar5(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Algorithm, Prov);
        return result;
    }

    private static final class CreateProcVar5 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(int Algorithm, TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            // Algorithm is boxed because invokeObjectFunc takes an Object array.
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Integer.valueOf(Algorithm), Prov });
            return result;
        }

        public CreateProcVar5() {
        }

        public CreateProcVar5(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar5(TMethod method) {
            super(method);
        }
    }

    public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> cls, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result = null;
        result = new TElSymmetricKeyMaterial(Algorithm, Manager, Prov);
        return result;
    }

    /**
     * Dispatches to the algorithm, manager and provider factory, which creates the key with the
     * given algorithm.
     */
    public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> cls, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
        TElSymmetricKeyMaterial result;
        CreateProcVar6 proc = new CreateProcVar6();
        new CreateProcVar6(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(proc);
        result = proc.invoke(Algorithm, Manager, Prov);
        return result;
    }

    private static final class CreateProcVar6 extends FpcBaseProcVarType {
        public final TElSymmetricKeyMaterial invoke(int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
            TElSymmetricKeyMaterial result = null;
            // Boxes Algorithm and passes it with the manager and provider to invokeObjectFunc,
            // casting the result as the other wrappers do.
            result = (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Integer.valueOf(Algorithm), Manager, Prov });
            return result;
        }

        public CreateProcVar6() {
        }

        public CreateProcVar6(Object data, String methodName, Class[] args) {
            super(data, methodName, args);
        }

        public CreateProcVar6(TMethod method) {
            super(method);
        }
    }

}
