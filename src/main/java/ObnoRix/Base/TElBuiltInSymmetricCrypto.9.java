package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{
    protected TElCustomCryptoKey FKeyMaterial;
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected boolean FAssociatedData;
    protected byte[] FNonce;
    protected TSBGCMContext FGCMCtx;
    protected byte[] FGCMH;
    protected byte[] FAEADY;
    protected byte[] FAEADCtr0;
    protected long FAEADASize;
    protected long FAEADPSize;
    protected int FTagSize;
    protected TSBBuiltInSymmetricCryptoOperation FOperation;
    protected boolean FCTRLittleEndian;
    protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
    protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
    protected int FKeySize;
    protected int FBlockSize;
    protected TSBBuiltInSymmetricCipherPadding FPadding;
    protected byte[] FVector;
    protected int FBytesLeft;
    protected byte[] FTail;
    protected byte[] FPadBytes;
    protected byte[] FOID;
    protected TSBProgressEvent FOnProgress;
    // size of the chunks the buffer-based encrypt hands to encryptUpdate
    static int encrypt$$166$CHUNK_SIZE = 65536;

    public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super();
        this.FGCMCtx = new TSBGCMContext();
        this.FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
        this.FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
        this.FOnProgress = new TSBProgressEvent();
        // A stream cipher ignores the requested mode and works byte by byte. A block cipher leaves
        // FBlockSize at 0, and the modulo in encrypt and encryptUpdate divides by it, so it must
        // be set non-zero before those run.
        if (!getIsStreamCipher())
        {
            // the default mode of a block cipher is CBC
            if (Mode.fpcOrdinal() == 0)
            {
                Mode = TSBBuiltInSymmetricCryptoMode.cmCBC;
            }
            this.FMode = Mode;
            this.FBlockSize = 0;
        }
        else
        {
            this.FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
            this.FBlockSize = 1;
        }
        this.FAssociatedData = false;
        // Taken from FBlockSize as it stands here: 1 for stream ciphers, 0 for block ciphers.
        this.FTagSize = this.FBlockSize;
        this.FKeyMaterial = null;
        this.FOID = SBUtils.emptyArray();
        this.FKeySize = 0;
        this.FCTRLittleEndian = false;
        this.FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
    }

    @Override
    public void Destroy()
    {
        byte[][] arrayRef = new byte[1][];
        arrayRef[0] = FNonce;
        SBUtils.releaseArray(arrayRef);
        FNonce = arrayRef[0];
        arrayRef[0] = FGCMH;
        SBUtils.releaseArray(arrayRef);
        FGCMH = arrayRef[0];
        arrayRef[0] = FAEADY;
        SBUtils.releaseArray(arrayRef);
        FAEADY = arrayRef[0];
        arrayRef[0] = FAEADCtr0;
        SBUtils.releaseArray(arrayRef);
        FAEADCtr0 = arrayRef[0];
        arrayRef[0] = FVector;
        SBUtils.releaseArray(arrayRef);
        FVector = arrayRef[0];
        arrayRef[0] = FTail;
        SBUtils.releaseArray(arrayRef);
        FTail = arrayRef[0];
        arrayRef[0] = FPadBytes;
        SBUtils.releaseArray(arrayRef);
        FPadBytes = arrayRef[0];
        arrayRef[0] = FOID;
        SBUtils.releaseArray(arrayRef);
        FOID = arrayRef[0];
        // Only the reference is dropped; the key object is not destroyed here.
        FKeyMaterial = null;
        super.Destroy();
    }

    public void initializeEncryption()
    {
        byte[] iv = FKeyMaterial.getIV();
        // FVector takes the IV length; an empty IV leaves it empty and nothing is copied.
        FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[iv != null? iv.length : 0], false, true);
        if ((FVector != null? FVector.length : 0) > 0)
        {
            SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector != null? FVector.length : 0);
        }
        FTail = new byte[0];
        // Only modes 3 and 4 reset FBytesLeft; other modes leave it as it was.
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
            FBytesLeft = FBlockSize;
        }
        expandKeyForEncryption();
        // The key is expanded before the mode-specific init. FOperation is set last, so it changes
        // only if both succeed.
        internalEncryptInit();
        FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
    }

    public void initializeDecryption()
    {
        byte[] iv = FKeyMaterial.getIV();
        FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[iv != null? iv.length : 0], false, true);
        if ((FVector != null? FVector.length : 0) > 0)
        {
            SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector != null? FVector.length : 0);
        }
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
            FBytesLeft = FBlockSize;
        }
        FTail = new byte[0];
        FPadBytes = new byte[0];
        // only modes 1 and 2 run the cipher backwards; the others decrypt with the encryption key
        if (FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1)
        {
            expandKeyForDecryption();
        }
        else
        {
            expandKeyForEncryption();
        }
        // Padding state is cleared above before the decrypt init runs.
        internalDecryptInit();
        FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
    }

    public final void encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
    {
        try 
        {
            int EstimatedSize;
            // With padding 0 in modes 1 or 2, input must be a whole number of blocks. Stream
            // ciphers skip this check.
            if (!getIsStreamCipher() && (InSize % FBlockSize != 0))
            {
                if ((FPadding.fpcOrdinal() == 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                {
                    throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                }
            }
            // Decide output size
            EstimatedSize = estimatedOutputSize(InSize, true);
            // A call counts as real work only when both the array and OutSize are non-empty;
            // otherwise it is a size query.
            if (((OutBuffer[0] != null? OutBuffer[0].length : 0) != 0) && (OutSize[0] != 0))
            {
                // user has decided to provide the buffer, chek the bounds
                if (OutSize[0] < EstimatedSize)
                {
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                }
                else
                {
                    // everything is fine. Continue
                    initializeEncryption();
                    int PtrIn;
                    int PtrOut;
                    PtrIn = InIndex;
                    PtrOut = OutIndex;
                    int Cnt;
                    int _Count;
                    int _TotalIn;
                    _TotalIn = InSize;
                    while (InSize > 0)
                    {
                        // Input is fed in chunks of at most CHUNK_SIZE, with progress reported
                        // after each one. For example, 150000 bytes go as 65536, 65536 and 18928.
                        Cnt = (int)SBUtils.min((long)encrypt$$166$CHUNK_SIZE, (long)InSize);
                        // encryptUpdate is given the remaining capacity, which shrinks by each
                        // chunk's output.
                        _Count = OutSize[0];
                        int[] countRef = new int[]{_Count};
                        encryptUpdate(InBuffer, PtrIn, Cnt, OutBuffer, PtrOut, countRef);
                        _Count = countRef[0];
                        PtrIn = PtrIn + Cnt;
                        PtrOut = PtrOut + _Count;
                        InSize = InSize - Cnt;
                        OutSize[0] = OutSize[0] - _Count;
                        if (!doProgress(_TotalIn, _TotalIn - InSize))
                        {
                            throw new EElSymmetricCryptoError(88101, "Interrupted by user");
                        }
                    }
                    finalizeEncryption(OutBuffer, PtrOut, OutSize);
                    PtrOut = PtrOut + OutSize[0];
                    // OutSize ends as the total written from OutIndex, including the finalize
                    // output.
                    OutSize[0] = PtrOut - OutIndex;
                }
            }
            else
            {
                // no buffer given. Just return the required size
                if (EstimatedSize != 0)
                {
                    OutSize[0] = EstimatedSize;
                }
                else
                {
                    // An output size of 0 would make the next call a query again, so at least 1 is
                    // reported.
                    OutSize[0] = 1;
                }
            }
        }
        catch (Throwable undeclared$)
        {
            // Any Throwable, checked stream exceptions included, leaves through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public final void encrypt(InputStream InStream, OutputStream OutStream)
    {
        try 
        {
            byte[] Buffer;
            byte[] OutBuffer;
            byte[] Tmp;
            int BytesLeft;
            int Size;
            int OutSize_ = 0;
            Buffer = new byte[0];
            OutBuffer = new byte[0];
            Tmp = new byte[0];
            BytesLeft = 0;
            Size = 0;
            try 
            {
                BytesLeft = Integer.MAX_VALUE;
                if (!getIsStreamCipher() && (BytesLeft % FBlockSize != 0))
                {
                    if ((FPadding.fpcOrdinal() == 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                    {
                        throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                    }
                }
                // Data is read into Tmp and then copied into Buffer, which is what encryptUpdate
                // receives.
                Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
                OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
                Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
                initializeEncryption();
                while (BytesLeft > 0)
                {
                    Size = InStream.read(Tmp, 0, (int)SBUtils.min(16384L, (long)BytesLeft));
                    SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
                    // A read of 0 or fewer bytes ends the loop and goes on to finalization.
                    if (Size > 0)
                    {
                        BytesLeft = BytesLeft - Size;
                        // encryptUpdate overwrites OutSize_ with the bytes produced. It is reset
                        // to the buffer capacity before every call, because a 0 would turn the
                        // call into a size query.
                        OutSize_ = 16384;
                        byte[][] outBufferRef = new byte[][]{OutBuffer};
                        int[] outSizeRef = new int[]{OutSize_};
                        encryptUpdate(Buffer, 0, Size, outBufferRef, 0, outSizeRef);
                        OutBuffer = outBufferRef[0];
                        OutSize_ = outSizeRef[0];
                        OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize_);
                    }
                    else
                    {
                        break;
                    }
                }
                OutSize_ = 16384;
                byte[][] outBufferRef = new byte[][]{OutBuffer};
                int[] outSizeRef = new int[]{OutSize_};
                finalizeEncryption(outBufferRef, 0, outSizeRef);
                OutBuffer = outBufferRef[0];
                OutSize_ = outSizeRef[0];
                if (OutSize_ > 0)
                {
                    OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize_);
                }
            }
            finally
            {
                // Work buffers are released even when encryption throws.
                byte[][] arrayRef = new byte[1][];
                arrayRef[0] = Buffer;
                SBUtils.releaseArray(arrayRef);
                Buffer = arrayRef[0];
                arrayRef[0] = OutBuffer;
                SBUtils.releaseArray(arrayRef);
                OutBuffer = arrayRef[0];
                Tmp = new byte[0];
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public final void encryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
    {
        try 
        {
            int EstimatedSize = 0;
            int OldSize = 0;
            int Count = 0;
            int Size = 0;
            int InBufPtr = 0;
            int OutBufPtr = 0;
            // Empty input returns size 0 and leaves all state untouched, unlike the size query,
            // which reports at least 1.
            if (InSize == 0)
            {
                OutSize[0] = 0;
                return;
            }
            // Modes 3 and 4, and stream ciphers, emit exactly as many bytes as they receive. Modes
            // 5 and 6 emit nothing while associated data is fed. Every other mode emits whole
            // blocks of held tail plus input: with block 16, tail 5 and InSize 30, Count is 35,
            // the estimate is 32 and 3 bytes stay in FTail.
            if (getIsStreamCipher() || FMode.fpcOrdinal() == 4 || FMode.fpcOrdinal() == 3)
                EstimatedSize = InSize;
            else if (((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)) && FAssociatedData)
                EstimatedSize = 0;
            else
            {
                Count = InSize + (FTail != null? FTail.length : 0);
                EstimatedSize = Count - Count % FBlockSize;
            }
            if (((OutBuffer[0] != null? OutBuffer[0].length : 0) != 0) && (OutSize[0] != 0))
            {
                // user has decided to provide the buffer, chek the bounds
                if (OutSize[0] < EstimatedSize)
                {
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                }
                else
                {
                    // Lengths are counted before encrypting, split by FAssociatedData into
                    // associated and payload totals. Mode 6 keeps them in FGCMCtx, mode 5 in
                    // FAEADASize and FAEADPSize.
                    if (FMode.fpcOrdinal() == 6)
                    {
                        if (!FAssociatedData)
                            FGCMCtx.PSize = FGCMCtx.PSize + (long)InSize;
                        else
                            FGCMCtx.ASize = FGCMCtx.ASize + (long)InSize;
                    }
                    else if (FMode.fpcOrdinal() == 5)
                    {
                        if (!FAssociatedData)
                            FAEADPSize = FAEADPSize + (long)InSize;
                        else
                            FAEADASize = FAEADASize + (long)InSize;
                    }
                    if (!getIsStreamCipher())
                    {
                        if (FMode.fpcOrdinal() != 4 && FMode.fpcOrdinal() != 3)
                        {
                            // whole blocks are processed now, the remainder is kept in FTail
                            InBufPtr = InIndex;
                            OutBufPtr = OutIndex;
                            OldSize = FTail != null? FTail.length : 0;
                            if (InSize + OldSize >= FBlockSize)
                            {
                                if (OldSize > 0)
                                {
                                    // The held tail is topped up to one full block from the input
                                    // and encrypted first. With tail 5 and block 16, 11 input
                                    // bytes are used, then (InSize - 11) / 16 whole blocks follow,
                                    // and the remainder after them becomes the new tail.
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                                    Size = FBlockSize - OldSize;
                                    SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, Size);
                                    FInternalEncryptFunction.invoke(FTail, 0, OutBuffer, OutBufPtr, FBlockSize);
                                    InBufPtr = InBufPtr + Size;
                                    OutBufPtr = OutBufPtr + FBlockSize;
                                    Count = (InSize - Size) / FBlockSize;
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize], false, true);
                                    if ((FTail != null? FTail.length : 0) > 0)
                                    {
                                        SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null? FTail.length : 0);
                                    }
                                }
                                else
                                {
                                    // With associated data EstimatedSize is 0, so the block count
                                    // comes from InSize. Those blocks still go through the encrypt
                                    // function into OutBuffer, but OutSize reports 0.
                                    if (!FAssociatedData)
                                        Count = EstimatedSize / FBlockSize;
                                    else
                                        Count = InSize / FBlockSize;
                                    FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
                                    if ((FTail != null? FTail.length : 0) > 0)
                                    {
                                        SBUtils.sbMove(InBuffer, InBufPtr + Count * FBlockSize, FTail, 0, FTail != null? FTail.length : 0);
                                    }
                                }
                            }
                            else
                            {
                                // Less than one block in total: everything is appended to FTail
                                // and no output is produced.
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
                                SBUtils.sbMove(InBuffer, InBufPtr, FTail, OldSize, InSize);
                                Count = 0;
                            }
                            if (Count > 0)
                            {
                                FInternalEncryptFunction.invoke(InBuffer, InBufPtr, OutBuffer, OutBufPtr, Count * FBlockSize);
                            }
                        }
                        else
                        {
                            FInternalEncryptFunction.invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
                        }
                    }
                    else
                    {
                        encryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
                    }
                    // Reports the estimate computed above, not a count returned by the encrypt
                    // function.
                    OutSize[0] = EstimatedSize;
                }
            }
            else
            {
                // no buffer given. Just return the required size
                if (EstimatedSize != 0)
                {
                    OutSize[0] = EstimatedSize;
                }
                else
                {
                    OutSize[0] = 1;
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
