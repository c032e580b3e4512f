/*
 * Holds a built-in key's mode, IV and value, copying arrays with SBUtils.cloneArray on set and
 * returning the stored arrays on get. Operations it cannot perform throw provider errors: changing
 * the algorithm, preparing for encryption or signing, and comparing keys. reset, cancelPreparation
 * and persistentiate do nothing. Destroy releases both arrays before the base teardown.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public abstract class TElBuiltInCryptoKey extends TElCustomCryptoKey {
    protected int FMode;
    protected byte[] FIV;
    protected byte[] FValue;

    @Override
    public int getMode() {
        int result = 0;
        result = FMode;
        return result;
    }

    @Override
    public void setMode(int Value) {
        FMode = Value;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through the returned reference
     * reach the key; the empty array first assigned is always replaced.
     */
    @Override
    public byte[] getIV() {
        byte[] result = new byte[0];
        result = FIV;
        return result;
    }

    /**
     * Stores a copy, so later changes to the caller's Value do not affect the key.
     */
    @Override
    public void setIV(byte[] Value) {
        FIV = SBUtils.cloneArray(Value);
    }

    /**
     * Like getIV, returns the stored array without copying.
     */
    @Override
    public byte[] getValue() {
        byte[] result = new byte[0];
        result = FValue;
        return result;
    }

    @Override
    public void setValue(byte[] Value) {
        FValue = SBUtils.cloneArray(Value);
    }

    /**
     * Passes each array through a one-element holder so releaseArray can replace the reference,
     * stores whatever it leaves back in the field, and calls super.Destroy only after both are
     * released.
     */
    @Override
    public void Destroy() {
        byte[][] ivHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(ivHolder, 0);
        byte[][] ivHolderCopy = ivHolder;
        ivHolderCopy[0] = FIV;
        SBUtils.releaseArray(ivHolderCopy);
        FIV = ivHolderCopy[0];
        byte[][] valueHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(valueHolder, 0);
        byte[][] valueHolderCopy = valueHolder;
        valueHolderCopy[0] = FValue;
        SBUtils.releaseArray(valueHolderCopy);
        FValue = valueHolderCopy[0];
        super.Destroy();
    }

    @Override
    public void reset() {
    }

    /**
     * Always throws EElCryptoProviderError 88089; the catch passes it to rethrow, so it leaves
     * undeclared and unchanged.
     */
    @Override
    public void changeAlgorithm(int Algorithm) {
        try {
            throw new EElCryptoProviderError(88089, "The algorithm cannot be changed");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws EElBuiltInCryptoProviderError 88067 on every call, whatever MultiUse is.
     */
    @Override
    public void prepareForEncryption(boolean MultiUse) {
        try {
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void prepareForSigning(boolean MultiUse) {
        try {
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void cancelPreparation() throws InterruptedException {
    }

    /**
     * Always false; nothing in this class runs asynchronously.
     */
    @Override
    public boolean asyncOperationFinished() {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Never compares: every call throws EElBuiltInCryptoProviderError 88068, and result is never
     * returned.
     */
    @Override
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params) {
        try {
            boolean result = false;
            throw new EElBuiltInCryptoProviderError(88068, "Method not implemented");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void persistentiate() {
    }

    public TElBuiltInCryptoKey(TElCustomCryptoProvider CryptoProvider) {
        super(CryptoProvider);
    }

    public TElBuiltInCryptoKey() {
    }

    /**
     * Returns null regardless of c and CryptoProvider, so create yields null when it reaches this
     * method.
     */
    public static TElBuiltInCryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider) {
        TElBuiltInCryptoKey result = null;
        return result;
    }

    // Dispatches by reflection to the create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInCryptoKey create(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider) {
        TElBuiltInCryptoKey result = null;
        CreateProcVarProvider pv = new CreateProcVarProvider();
        Object unused = null;
        Class[] argTypes = new Class[2];
        Class[] argTypesCopy = argTypes;
        argTypesCopy[0] = Class.class;
        argTypesCopy[1] = TElCustomCryptoProvider.class;
        ((CreateProcVarProvider) new CreateProcVarProvider(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        result = ((CreateProcVarProvider) pv).invoke(CryptoProvider);
        return result;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Binding whose invoke puts CryptoProvider in a one-element array and casts the result of
     * invokeObjectFunc to TElBuiltInCryptoKey.
     */
    private static final class CreateProcVarProvider extends FpcBaseProcVarType {
        public CreateProcVarProvider(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public final TElBuiltInCryptoKey invoke(TElCustomCryptoProvider CryptoProvider) {
            TElBuiltInCryptoKey result = null;
            Object[] args = new Object[1];
            args[0] = CryptoProvider;
            result = (TElBuiltInCryptoKey) invokeObjectFunc(args);
            return result;
        }

        public CreateProcVarProvider(TMethod meth) {
            super(meth);
        }

        public CreateProcVarProvider() {
        }
    }

    /**
     * Empty; the static block below still calls it once when the class is initialized.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
