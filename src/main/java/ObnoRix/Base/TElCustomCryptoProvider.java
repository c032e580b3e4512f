/*
 * Defines the shared base for a cryptographic provider. Subclasses supply the primitives: init,
 * update and final steps for encrypt, decrypt, sign, verify and hash, plus key, key storage and
 * random generation. This class builds one-shot operations from those steps, and each one-shot
 * operation releases its context through releaseCryptoContext in a finally block. Both
 * constructors create the options through createOptions, mark the provider enabled, fill a 16-byte
 * random unique ID and then call the init hook; Destroy runs deinit before freeing the options.
 * ownsObject compares the unique ID with a key's owner ID. The static create and setAsDefault
 * entry points dispatch by name to the matching __fpcvirtualclassmethod__ methods through small
 * procedure-variable wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Most properties and queries in this base answer "unsupported": the support checks return false,
 * and the property calls and instance factories throw EElCryptoProviderError. Concrete providers
 * must implement every abstract primitive, and the one-shot helpers here call those primitives in
 * a fixed init, update, final, release order.
 */
public abstract class TElCustomCryptoProvider extends TSBBaseObject
{
    /**
     * Held only for the getter and setter below; nothing else in this class reads it.
     */
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    /**
     * Sixteen random bytes per instance, filled in the constructors. ownsObject compares them byte
     * by byte with a key's FOwnerUniqueID.
     */
    protected byte[] FUniqueID;
    protected TSBMathProgressFunc FOnProgress = new TSBMathProgressFunc();
    /**
     * Fired by doCreateObject only when a handler's code is assigned. The accessors move handlers
     * in and out with fpcDeepCopy instead of replacing this field object.
     */
    protected TSBCryptoProviderObjectEvent FOnCreateObject = new TSBCryptoProviderObjectEvent();
    protected TSBCryptoProviderObjectEvent FOnDestroyObject = new TSBCryptoProviderObjectEvent();
    /**
     * Created by createOptions in both constructors and freed in Destroy; getOptions hands out
     * this same object.
     */
    protected TElCustomCryptoProviderOptions FOptions;
    /**
     * Set to true by both constructors; only getEnabled and setEnabled touch it here.
     */
    protected boolean FEnabled;

    static
    {
        // Runs when the class loads; the helper is empty in this class.
        fpc_init_typed_consts_helper();
    }

    /**
     * Passes this provider as the sender and Obj as the subject. Without an assigned handler the
     * call does nothing, so it is safe to call unconditionally. It is final, so subclasses cannot
     * change when the event fires.
     */
    protected final void doCreateObject(TObject Obj)
    {
        if (this.FOnCreateObject.method.code != null) ((TSBCryptoProviderObjectEvent) FOnCreateObject).invoke(this, Obj);
    }

    /**
     * The destroy counterpart of doCreateObject, with the same no-handler short cut.
     */
    protected final void doDestroyObject(TObject Obj)
    {
        if (this.FOnDestroyObject.method.code != null) ((TSBCryptoProviderObjectEvent) FOnDestroyObject).invoke(this, Obj);
    }
    /**
     * Ignores c and records Value as the default provider type through SBCryptoProvDefault.
     */
    protected static void doSetAsDefault(Class<? extends TElCustomCryptoProvider> c, Class<? extends TElCustomCryptoProvider> Value)
    {
        SBCryptoProvDefault.setDefaultCryptoProviderType(Value);
    }

    /**
     * Factory hook that both constructors call before anything else is set up. An override may
     * return a richer options type. Because it runs inside the base constructor, an override
     * executes before the subclass's own field initializers.
     */
    protected TElCustomCryptoProviderOptions createOptions()
    {
        TElCustomCryptoProviderOptions result = null;
        result = new TElCustomCryptoProviderOptions();
        return result;
    }

    public TElCustomCryptoProvider()
    {
        super();
        // The options must exist before init runs, so that init can read them.
        FOptions = this.createOptions();
        this.FEnabled = true;
        // Sizes the ID array to 16 bytes before it is filled.
        FUniqueID = (byte[]) system.fpc_setlength_dynarr_generic(FUniqueID, new byte[16], false, true);
        // Fills the whole array. The length guard turns a null array into a zero-length request.
        SBRandom.sbRndGenerate(this.FUniqueID, 0, (this.FUniqueID != null ? this.FUniqueID.length : 0));
        // Called last, after the options, the enabled flag and the ID are all in place.
        this.init();
    }

    public TElCustomCryptoProvider(TElCustomCryptoProviderOptions Options)
    {
        super();
        // The provider keeps its own options object from createOptions and loads the caller's
        // values into it with assign; it does not store the caller's reference.
        FOptions = this.createOptions();
        this.FOptions.assign(Options);
        this.FEnabled = true;
        FUniqueID = (byte[]) system.fpc_setlength_dynarr_generic(FUniqueID, new byte[16], false, true);
        SBRandom.sbRndGenerate(this.FUniqueID, 0, (this.FUniqueID != null ? this.FUniqueID.length : 0));
        this.init();
    }

    /**
     * Runs deinit first, while the options still exist, then frees the options and finally runs
     * the base destructor.
     */
    public void Destroy()
    {
        this.deinit();
        // freeAndNil takes a one-element array so that it can write back the reference, which is
        // then copied into FOptions.
        Object[] __caTmp = {FOptions};
        SBUtils.freeAndNil(__caTmp);
        FOptions = (TElCustomCryptoProviderOptions) __caTmp[0];
        super.Destroy();
    }

    /**
     * Empty hook that the constructors call last. Subclasses override it for setup that needs the
     * options and the unique ID.
     */
    public void init()
    {

    }

    /**
     * Empty hook that Destroy calls before the options are freed.
     */
    public void deinit()
    {

    }

    /**
     * In this class the call registers TElCustomCryptoProvider itself as the default type,
     * whatever c is.
     */
    public static void setAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c)
    {
        doSetAsDefault(c, TElCustomCryptoProvider.class);
    }

    /**
     * In this class the call always throws EElCryptoProviderError with code 88086. The catch block
     * passes the exception through rethrow unchanged, so the null result is never returned.
     */
    public TElCustomCryptoProvider getDefaultInstance()
    {
        try
        {
            TElCustomCryptoProvider result = null;
            result = null;
            throw new EElCryptoProviderError(88086, "Failed to instantiate the type");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Like getDefaultInstance, this always throws error 88086 in this class.
     */
    public TElCustomCryptoProvider clone_2()
    {
        try
        {
            TElCustomCryptoProvider result = null;
            result = null;
            throw new EElCryptoProviderError(88086, "Failed to instantiate the type");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns false for every algorithm and mode in this base class.
     */
    public boolean isAlgorithmSupported(int Algorithm, int Mode)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * The OID form of the support check also returns false for every input here.
     */
    public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Operation support is false for every combination in this base class, whatever the key and
     * parameters.
     */
    public boolean isOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * The OID variant of the operation check also answers false.
     */
    public boolean isOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Always throws error 88081, with the numeric algorithm formatted through %d; PropID and Mode
     * are not consulted.
     */
    public byte[] getAlgorithmProperty(int Algorithm, int Mode, byte[] PropID)
    {
        try
        {
            byte[] result = new byte[0];
            throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", Algorithm);
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws error 88081 with the OID rendered as text by SBStrUtils.oidToStr.
     */
    public byte[] getAlgorithmProperty(byte[] AlgOID, byte[] AlgParams, int Mode, byte[] PropID)
    {
        try
        {
            byte[] result = new byte[0];
            throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public abstract int getAlgorithmClass(int Algorithm);

    public abstract int getAlgorithmClass(byte[] AlgOID, byte[] AlgParams);

    /**
     * Always throws error 88082, with PropID rendered by SBUtils.binaryToString. Default is never
     * returned.
     */
    public byte[] getProviderProp(byte[] PropID, byte[] Default)
    {
        try
        {
            byte[] result = new byte[0];
            throw new EElCryptoProviderError(88082, "Unsupported property (%s)", SBUtils.binaryToString(PropID));
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rejects every property with error 88082; Value is not stored.
     */
    public void setProviderProp(byte[] PropID, byte[] Value)
    {
        try
        {
            throw new EElCryptoProviderError(88082, "Unsupported property (%s)", SBUtils.binaryToString(PropID));
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public abstract TElCustomCryptoKey createKey(int Algorithm, int Mode, TElCPParameters Params);

    public abstract TElCustomCryptoKey createKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params);

    /**
     * Produces a separate key object for the given key.
     */
    public abstract TElCustomCryptoKey cloneKey(TElCustomCryptoKey Key);

    /**
     * Takes a one-element array, following the same pattern as releaseCryptoContext, so that the
     * implementation can write back the caller's reference.
     */
    public abstract void releaseKey(TElCustomCryptoKey[] Key);

    public abstract void deleteKey(TElCustomCryptoKey[] Key);

    public abstract TElCustomCryptoKey decryptKey(byte[] Buffer, int StartIndex, int Size, byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] Password, byte[] Salt, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * Temporary and Params are passed through to the implementation.
     */
    public abstract TElCustomCryptoKeyStorage createKeyStorage(boolean Temporary, TElCPParameters Params);

    public abstract void releaseKeyStorage(TElCustomCryptoKeyStorage[] Storage);

    public abstract void deleteKeyStorage(TElCustomCryptoKeyStorage[] Storage);

    /**
     * The one-shot encrypt methods call this before their try block, so a failure here leaves no
     * context to release.
     */
    public abstract TElCustomCryptoContext encryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext encryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext decryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext decryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext signInit(int HashAlgorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext signInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext verifyInit(int HashAlgorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext verifyInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * OutBuffer and OutSize are one-element in/out holders. In encrypt, OutSize[0] carries in the
     * capacity available from OutStartIndex and carries out the number of bytes written.
     */
    public abstract void encryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void decryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void signUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void verifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * Writes any trailing output at OutStartIndex and reports the count in OutSize[0]. encrypt
     * adds this count to the count from the update step.
     */
    public abstract void encryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void decryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void signFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * Unlike the other final steps, this one returns an int result code, which verify and
     * verifyDetachedData pass back to their callers.
     */
    public abstract int verifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * One-shot encryption over a single input range. With an empty or null OutBuffer[0] it only
     * reports a size estimate. Otherwise it runs encryptUpdate, then encryptFinal into the same
     * buffer, and returns the combined byte count in OutSize[0].
     */
    public void encrypt(int Algorithm, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        // The context is created outside the try block; only a context that was created
        // successfully reaches the release in finally.
        Context = this.encryptInit(Algorithm, Mode, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            // A null or zero-length OutBuffer[0] makes this a sizing call: OutSize[0] gets
            // Context.estimateOutputSize(InSize), and neither the update nor the final step runs.
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                // ChunkSize enters encryptUpdate as the full capacity and comes back as the bytes
                // actually written.
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.encryptUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                // Moves the write position past the update output and shrinks the remaining
                // capacity. For example, with OutStartIndex 0 and OutSize 32, an update that
                // writes 16 bytes leaves Ptr at 16 and 16 bytes free for the final step.
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                // The final step writes at Ptr with only the remaining capacity, so its output
                // cannot overlap the update output.
                this.encryptFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                // Reports the total count. Continuing the example, 16 update bytes plus 16 final
                // bytes gives OutSize[0] = 32.
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            // Runs on success and on exception. The implementation may write back a replacement
            // reference, which is copied into Context.
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * Follows the same sizing-or-update-then-final sequence as the algorithm-number encrypt, with
     * the context coming from the OID form of encryptInit.
     */
    public void encrypt(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.encryptInit(AlgOID, AlgParams, Mode, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.encryptUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                this.encryptFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * The decryption counterpart of encrypt. A null or empty OutBuffer[0] only yields the
     * estimate; otherwise OutSize[0] returns the sum of the decryptUpdate and decryptFinal counts.
     */
    public void decrypt(int Algorithm, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.decryptInit(Algorithm, Mode, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                // Same bookkeeping as in encrypt: the final step writes at OutStartIndex plus the
                // update count, using only the capacity that is left.
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.decryptUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                this.decryptFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * The OID form of decrypt; the steps and size accounting match the algorithm-number overload.
     */
    public void decrypt(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.decryptInit(AlgOID, AlgParams, Mode, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.decryptUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                this.decryptFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * One-shot signing. Detached reaches only signInit. Output from signUpdate and signFinal is
     * laid out back to back from OutStartIndex, and their counts are summed in OutSize[0].
     */
    public void sign(int HashAlgorithm, TElCustomCryptoKey Key, boolean Detached, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.signInit(HashAlgorithm, Key, Detached, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            // With no output buffer, only the estimate for InSize is reported and no signing step
            // runs.
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.signUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                this.signFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * The OID form of sign, taking the hash algorithm as an OID plus parameters; the flow is
     * otherwise identical.
     */
    public void sign(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, boolean Detached, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.signInit(HashAlgOID, HashAlgParams, Key, Detached, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.signUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                this.signFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
    }

    /**
     * One-shot verification. The signature is not supplied separately: verifyInit receives a null
     * signature of size 0, so the signature data must travel with the input. The result comes from
     * verifyFinal.
     */
    public int verify(int HashAlgorithm, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        int result = 0;
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        // A null signature buffer with start 0 and size 0 distinguishes this call from
        // verifyDetached, which passes the signature in here.
        Context = this.verifyInit(HashAlgorithm, Key, null, 0, 0, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.verifyUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                // verifyFinal is called only on this path, and its return value becomes the
                // method's result.
                result = this.verifyFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
            {
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
                // The sizing-only path runs no verification and returns the fixed code 3.
                result = 3;
            }
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
        return result;
    }

    /**
     * The OID form of verify. It has the same null-signature init, the same sizing path returning
     * 3, and the same summed output count.
     */
    public int verify(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        int result = 0;
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        int Ptr = 0;
        int ChunkSize = 0;
        Context = this.verifyInit(HashAlgOID, HashAlgParams, Key, null, 0, 0, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0)
            {
                Ptr = OutStartIndex;
                ChunkSize = OutSize[0];
                byte[][] __caTmp1 = {OutBuffer[0]};
                int[] __caTmp2 = {ChunkSize};
                this.verifyUpdate(Context, InBuffer, InStartIndex, InSize, __caTmp1, Ptr, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp1[0];
                ChunkSize = __caTmp2[0];
                Ptr += ChunkSize;
                OutSize[0] -= ChunkSize;
                byte[][] __caTmp3 = {OutBuffer[0]};
                int[] __caTmp4 = {OutSize[0]};
                result = this.verifyFinal(Context, __caTmp3, Ptr, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
                OutBuffer[0] = __caTmp3[0];
                OutSize[0] = __caTmp4[0];
                OutSize[0] = ChunkSize + OutSize[0];
            }
            else
            {
                OutSize[0] = (int) Context.estimateOutputSize(InSize);
                result = 3;
            }
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp5 = {Context};
            this.releaseCryptoContext(__caTmp5);
            Context = __caTmp5[0];
        }
        return result;
    }

    /**
     * The signature goes to verifyInit, and the data range is then fed in by verifyDetachedData,
     * which also releases the context. verifyInit runs before that helper's try block, so if it
     * throws there is nothing to release.
     */
    public int verifyDetached(int HashAlgorithm, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        return verifyDetachedData(this.verifyInit(HashAlgorithm, Key, SigBuffer, SigStartIndex, SigSize, Params, (TSBProgressFunc)new TSBProgressFunc(), null), Buffer, StartIndex, Size, Params);
    }

    /**
     * This overload follows the same steps as the integer hash-algorithm verifyDetached: each
     * verify step first reports its length, then runs again with that capacity. The result comes
     * from the last final call.
     */
    public int verifyDetached(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        // As in the integer overload, the context is created while the arguments are evaluated and
        // is released inside verifyDetachedData.
        return verifyDetachedData(this.verifyInit(HashAlgOID, HashAlgParams, Key, SigBuffer, SigStartIndex, SigSize, Params, (TSBProgressFunc)new TSBProgressFunc(), null), Buffer, StartIndex, Size, Params);
    }

    /**
     * Feeds Buffer to a context made by verifyInit and finishes it, then releases the context. Each
     * verify step first reports its length, then runs again with that capacity; the result comes
     * from the last verifyFinal.
     */
    private int verifyDetachedData(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        int result = 0;
        byte[] TmpBuf = new byte[0];
        int OutSize = 0;
        try
        {
            // The first verifyUpdate call gets an empty buffer and zero capacity. Implementations
            // must treat that as a size query and only report the needed length in OutSize.
            OutSize = 0;
            byte[][] __caTmp1 = {TmpBuf};
            int[] __caTmp2 = {OutSize};
            this.verifyUpdate(Context, Buffer, StartIndex, Size, __caTmp1, 0, __caTmp2, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            TmpBuf = __caTmp1[0];
            OutSize = __caTmp2[0];
            // Grows the scratch buffer to the reported length so that the second call has room.
            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[OutSize], false, true);
            byte[][] __caTmp3 = {TmpBuf};
            int[] __caTmp4 = {OutSize};
            // Feeds the same Buffer range again, now with real capacity. This assumes the
            // zero-capacity call consumed no input.
            this.verifyUpdate(Context, Buffer, StartIndex, Size, __caTmp3, 0, __caTmp4, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            TmpBuf = __caTmp3[0];
            OutSize = __caTmp4[0];
            // Resets the capacity to 0 so that the first verifyFinal call is also only a size
            // query.
            OutSize = 0;
            byte[][] __caTmp5 = {TmpBuf};
            int[] __caTmp6 = {OutSize};
            // The return value of this sizing call is discarded; only the second verifyFinal
            // result counts.
            this.verifyFinal(Context, __caTmp5, 0, __caTmp6, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            TmpBuf = __caTmp5[0];
            OutSize = __caTmp6[0];
            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[OutSize], false, true);
            byte[][] __caTmp7 = {TmpBuf};
            int[] __caTmp8 = {OutSize};
            // The scratch output in TmpBuf is not returned to the caller; only this result code
            // is.
            result = this.verifyFinal(Context, __caTmp7, 0, __caTmp8, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            TmpBuf = __caTmp7[0];
            OutSize = __caTmp8[0];
        }
        finally
        {
            // Releases the context that verifyInit created in the caller, on success or on
            // exception.
            TElCustomCryptoContext[] __caTmp9 = {Context};
            this.releaseCryptoContext(__caTmp9);
            Context = __caTmp9[0];
        }
        return result;
    }

    public abstract TElCustomCryptoContext hashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract TElCustomCryptoContext hashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * Returns the digest directly as a byte array, unlike the other final steps, which write into
     * caller buffers.
     */
    public abstract byte[] hashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    public abstract void hashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

    /**
     * Hashes one range in a single pass: init, one hashUpdate over StartIndex..StartIndex+Size,
     * then final. The context is released in finally, and the digest is returned through
     * SBUtils.cloneArray.
     */
    public byte[] hash(int Algorithm, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        byte[] result = new byte[0];
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        Context = this.hashInit(Algorithm, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            this.hashUpdate(Context, Buffer, StartIndex, Size, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            // If hashFinal throws, result keeps its initial empty array, but the exception
            // propagates, so that array is never returned.
            result = SBUtils.cloneArray(this.hashFinal(Context, Params, (TSBProgressFunc)new TSBProgressFunc(), null));
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp1 = {Context};
            this.releaseCryptoContext(__caTmp1);
            Context = __caTmp1[0];
        }
        return result;
    }

    /**
     * The OID form of hash, with the same init, update, final and release sequence.
     */
    public byte[] hash(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        byte[] result = new byte[0];
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        TElCustomCryptoContext Context = null;
        Context = this.hashInit(AlgOID, AlgParams, Key, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
        try
        {
            this.hashUpdate(Context, Buffer, StartIndex, Size, Params, (TSBProgressFunc)new TSBProgressFunc(), null);
            result = SBUtils.cloneArray(this.hashFinal(Context, Params, (TSBProgressFunc)new TSBProgressFunc(), null));
        }
        finally
        {
            TElCustomCryptoContext[] __caTmp1 = {Context};
            this.releaseCryptoContext(__caTmp1);
            Context = __caTmp1[0];
        }
        return result;
    }

    /**
     * Every one-shot helper here calls this in a finally block and copies back whatever reference
     * the implementation leaves in the array slot.
     */
    public abstract void releaseCryptoContext(TElCustomCryptoContext[] Context);

    public abstract void randomInit(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

    public abstract void randomSeed(byte[] Buffer, int StartIndex, int Size);

    /**
     * Buffer is a one-element holder so that the implementation can replace the caller's array.
     */
    public abstract void randomGenerate(byte[][] Buffer, int StartIndex, int Size);

    public abstract int randomGenerate(int Size);

    public boolean getEnabled()
    {
        boolean result = false;
        result = this.FEnabled;
        return result;
    }

    /**
     * Only stores the flag; nothing in this class changes behaviour based on it.
     */
    public void setEnabled(boolean value)
    {
        this.FEnabled = value;
    }

    /**
     * True only for a TElCustomCryptoKey whose FOwnerUniqueID compares equal (result 0) to this
     * provider's 16-byte ID. A null Obj fails the instanceof test and yields false, as does any
     * key created by a provider with a different ID.
     */
    public boolean ownsObject(TObject Obj)
    {
        boolean result = false;
        if (!(Obj instanceof TElCustomCryptoKey) || SBUtils.compareArrays(((TElCustomCryptoKey) Obj).FOwnerUniqueID, this.FUniqueID) != 0)
            result = false;
        else
        {
            result = true;
        }
        return result;
    }

    /**
     * Returns the provider's live options object, so changes made through it affect this provider.
     */
    public TElCustomCryptoProviderOptions getOptions()
    {
        TElCustomCryptoProviderOptions result = null;
        result = this.FOptions;
        return result;
    }

    public TElCustomCryptoProviderManager getCryptoProviderManager()
    {
        TElCustomCryptoProviderManager result = null;
        result = this.FCryptoProviderManager;
        return result;
    }

    public void setCryptoProviderManager(TElCustomCryptoProviderManager value)
    {
        FCryptoProviderManager = value;
    }

    /**
     * Returns a fresh event object with the current handler deep-copied into it.
     */
    public TSBCryptoProviderObjectEvent getOnCreateObject()
    {
        TSBCryptoProviderObjectEvent result = new TSBCryptoProviderObjectEvent();
        ((TSBCryptoProviderObjectEvent) FOnCreateObject).fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies value's handler into the existing field object, so a null value raises
     * NullPointerException at the call.
     */
    public void setOnCreateObject(TSBCryptoProviderObjectEvent value)
    {
        value.fpcDeepCopy(((TSBCryptoProviderObjectEvent) FOnCreateObject));
    }

    public TSBCryptoProviderObjectEvent getOnDestroyObject()
    {
        TSBCryptoProviderObjectEvent result = new TSBCryptoProviderObjectEvent();
        ((TSBCryptoProviderObjectEvent) FOnDestroyObject).fpcDeepCopy(result);
        return result;
    }

    /**
     * Like setOnCreateObject, this copies into the field object in place instead of replacing it.
     */
    public void setOnDestroyObject(TSBCryptoProviderObjectEvent value)
    {
        value.fpcDeepCopy(((TSBCryptoProviderObjectEvent) FOnDestroyObject));
    }

    /**
     * Returns null in this class; create dispatches to this name by reflection on c.
     */
    public static TElCustomCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c)
    {
        TElCustomCryptoProvider result = null;
        result = null;
        return result;
    }

    /**
     * Builds a CreateProcVar bound to c, the method name create__fpcvirtualclassmethod__ and a
     * Class parameter type, copies it into pv, then invokes it and casts the result to the
     * provider type.
     */
    public static TElCustomCryptoProvider create(Class<? extends TElCustomCryptoProvider> c)
    {
        CreateProcVar pv = new CreateProcVar();
        ((CreateProcVar) new CreateProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(pv);
        TElCustomCryptoProvider result = ((CreateProcVar) pv).invoke();
        return result;
    }

    /**
     * The options-taking factory also returns null in this base class.
     */
    public static TElCustomCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c, TElCustomCryptoProviderOptions Options)
    {
        TElCustomCryptoProvider result = null;
        result = null;
        return result;
    }

    /**
     * Same dispatch as the parameterless create, but the wrapper is bound to the two-parameter
     * signature and forwards Options as its single argument.
     */
    public static TElCustomCryptoProvider create(Class<? extends TElCustomCryptoProvider> c, TElCustomCryptoProviderOptions Options)
    {
        CreateOptionsProcVar pv = new CreateOptionsProcVar();
        ((CreateOptionsProcVar) new CreateOptionsProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderOptions.class})).fpcDeepCopy(pv);
        TElCustomCryptoProvider result = ((CreateOptionsProcVar) pv).invoke(Options);
        return result;
    }

    /**
     * Looks up setAsDefault__fpcvirtualclassmethod__ on c through SetAsDefaultProcVar and invokes
     * it without using any result.
     */
    public static void setAsDefault(Class<? extends TElCustomCryptoProvider> c)
    {
        SetAsDefaultProcVar pv = new SetAsDefaultProcVar();
        ((SetAsDefaultProcVar) new SetAsDefaultProcVar(c, "setAsDefault__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(pv);
        ((SetAsDefaultProcVar) pv).invoke();
    }

    /**
     * Empty here; the static initializer calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper()
    {

    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast lets the original throwable propagate unchanged. The RuntimeException
        // return type lets callers write throw rethrow(...) so that the compiler sees the method
        // end.
        throw (T) thrown;
    }

    /**
     * Wraps a named method of a target as a callable whose result is a provider; create uses it
     * for the parameterless factory.
     */
    private final static class CreateProcVar extends FpcBaseProcVarType
    {
        public CreateProcVar(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateProcVar(TMethod meth)
        {
            super(meth);
        }

        public CreateProcVar()
        {
            super();
        }

        /**
         * Calls the bound method with an empty argument array and casts what it returns.
         */
        public final TElCustomCryptoProvider invoke()
        {
            TElCustomCryptoProvider result = null;
            Object[] args = new Object[0];
            result = (TElCustomCryptoProvider) this.invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * The procedure-variable wrapper for the options-taking factory.
     */
    private final static class CreateOptionsProcVar extends FpcBaseProcVarType
    {
        public CreateOptionsProcVar(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateOptionsProcVar(TMethod meth)
        {
            super(meth);
        }

        public CreateOptionsProcVar()
        {
            super();
        }

        /**
         * Packs Options as the only argument before the call.
         */
        public final TElCustomCryptoProvider invoke(TElCustomCryptoProviderOptions Options)
        {
            TElCustomCryptoProvider result = null;
            Object[] args = new Object[1];
            args[0] = Options;
            result = (TElCustomCryptoProvider) this.invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Wraps a named method with no result; setAsDefault uses it.
     */
    private final static class SetAsDefaultProcVar extends FpcBaseProcVarType
    {
        public SetAsDefaultProcVar(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public SetAsDefaultProcVar(TMethod meth)
        {
            super(meth);
        }

        public SetAsDefaultProcVar()
        {
            super();
        }

        /**
         * Calls the bound method with no arguments and ignores the object that invokeObjectFunc
         * returns.
         */
        public final void invoke()
        {
            Object[] args = new Object[0];
            this.invokeObjectFunc(args);
        }
    }

}
