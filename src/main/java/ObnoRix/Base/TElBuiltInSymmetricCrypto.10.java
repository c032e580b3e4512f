package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected boolean FAssociatedData;
    protected TSBGCMContext FGCMCtx;
    protected byte[] FAEADY;
    protected byte[] FAEADCtr0;
    protected long FAEADASize;
    protected long FAEADPSize;
    protected long FAssociatedDataSize;
    protected long FPayloadSize;
    protected int FTagSize;
    protected TSBBuiltInSymmetricCryptoOperation FOperation;
    protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
    protected int FBlockSize;
    protected TSBBuiltInSymmetricCipherPadding FPadding;
    protected byte[] FTail;

    /*
        Finish encryption: pad the last block or append the authentication tag.
    
        With an empty output buffer or a zero output size only the needed size is returned.
    */
    public void finalizeEncryption(byte[][] outBuffer, int outIndex, int[] outSize)
    {
        try
        {
            byte[] padbytes = new byte[0];
            byte[] tmpBuf = new byte[0];
            byte[] aBuf = new byte[0];
            int i = 0, estSize = 0, sz=0;
            int v0=0, v1=0, v2=0, v3=0;
        
            try
            {
                padbytes = SBUtils.emptyArray();
                if (getIsStreamCipher())
                {
                    outSize[0] = 0;
                }
                else
                    if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
                    {
                        // Ordinals 3 and 4 drop any held tail and produce no final output.
                        FTail = new byte[0];
                        outSize[0] = 0;
                    }
                else
                    if ((FMode.fpcOrdinal() != 5) && (FMode.fpcOrdinal() != 6))
                    {
                        // Padding ordinals 1 and 2 append padding to the held tail and encrypt it;
                        // any other padding needs the input to have ended on a block boundary.
                        if ((FPadding.fpcOrdinal() == 1) || (FPadding.fpcOrdinal() == 2))
                        {
                            if ((outBuffer[0] != null ? outBuffer[0].length : 0) != 0 && outSize[0] != 0)
                            {
                                padbytes = addPadding(FTail, 0, (FTail != null ? FTail.length : 0));
                                FTail = new byte[0];
                                encryptUpdate(padbytes, 0, (padbytes != null ? padbytes.length : 0), outBuffer, outIndex, outSize);
                                FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                            }
                            else
                                outSize[0] = getBlockSize();
                        }
                        else
                        {
                            if ((FTail != null ? FTail.length : 0) != 0)
                                throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                            outSize[0] = 0;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                    }
                    else 
                        if (FMode.fpcOrdinal() == 5)
                    {
                        // In mode 5 the associated data and payload fed so far must match the
                        // sizes set beforehand, or no tag is produced.
                        if (FAssociatedDataSize != FAEADASize || FPayloadSize != FAEADPSize)
                            throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");
                        if (((outBuffer[0] != null ? outBuffer[0].length : 0) != 0) && (outSize[0] != 0))
                        {
                            if ((FTail != null ? FTail.length : 0) > 0)
                            {
                                sz = (FTail != null ? FTail.length : 0);
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
                                tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                                // The tail is zero-filled up to FBlockSize before encryption, and
                                // only its first sz bytes go to the output.
                                for (i = sz; i <= FBlockSize - 1; i++)
                                    FTail[i] = 0;
                                byte[][] tmpRef = new byte[][]{tmpBuf};
                                FInternalEncryptFunction.invoke(FTail, 0, tmpRef, 0, FBlockSize);
                                tmpBuf = tmpRef[0];
                                // While still in the associated-data phase, the tail is not
                                // payload and gives no output bytes, so sz is reset and the tag is
                                // written at outIndex.
                                if (!FAssociatedData)
                                    SBUtils.sbMove(tmpBuf, 0, outBuffer[0], outIndex, sz);
                                else
                                    sz = 0;
                            }
                            tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                            byte[][] ctrRef = new byte[][]{tmpBuf};
                            encryptBlockArr(FAEADCtr0, ctrRef);
                            tmpBuf = ctrRef[0];
                            
                            // The tag is the encrypted Ctr0 block XORed into the running value
                            // FAEADY.
                            for (i = 0; i <= 15; i++)
                                FAEADY[i] = (byte)((tmpBuf[i] & 0xff) ^ (FAEADY[i] & 0xff));
                            SBUtils.sbMove(FAEADY, 0, outBuffer[0], outIndex + sz, FTagSize);
                            outSize[0] = sz + FTagSize;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                        else
                        {
                            // Size query: the tag plus the held tail when the tail is payload. A
                            // zero estimate is reported as 1, because a zero outSize on the next
                            // call would be taken as another query.
                            estSize = FTagSize;
                            if (!FAssociatedData)
                                estSize += (FTail != null ? FTail.length : 0);
                            if (estSize != 0)
                                outSize[0] = estSize;
                            else
                                outSize[0] = 1;
                        }
                    }
                    else 
                    {
                        if (((outBuffer[0] != null ? outBuffer[0].length : 0) != 0) && (outSize[0] != 0))
                        {
                            if ((FTail != null ? FTail.length : 0) > 0)
                            {
                                sz = (FTail != null ? FTail.length : 0);
                                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
                                tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                                for (i = sz; i <= 15; i++)
                                    FTail[i] = 0;
                                // The hash always takes the zero-padded ciphertext of the last
                                // partial block, so the plaintext is XORed with the key stream
                                // before ghashUpdate.
                                if (!FAssociatedData)
                                {
                                    // encrypt the current counter block to get the key stream for the last partial block
                                    v0 = FGCMCtx.IV0;
                                    v1 = FGCMCtx.IV1;
                                    v2 = FGCMCtx.IV2;
                                    v3 = FGCMCtx.IV3;
                                    int[] r0 = new int[]{v0};
                                    int[] r1 = new int[]{v1};
                                    int[] r2 = new int[]{v2};
                                    int[] r3 = new int[]{v3};
                                    encryptBlock16(r0, r1, r2, r3);
                                    v0 = r0[0];
                                    v1 = r1[0];
                                    v2 = r2[0];
                                    v3 = r3[0];
                                    uIntsToBlock16(v0, v1, v2, v3, tmpBuf);
                                    for (i = 0; i <= sz-1; i++)
                                        FTail[i] = (byte)((FTail[i] & 0xff) ^ (tmpBuf[i] & 0xff));
                                    SBUtils.sbMove(FTail, 0, outBuffer[0], outIndex, sz);
                                    for (i = sz; i <= 15; i++)
                                        FTail[i] = 0;
                                    ghashUpdate(FTail);
                                }
                                else
                                {
                                    // A partial block still in the associated-data phase is only
                                    // hashed, zero-padded; nothing is output, so the tag starts at
                                    // outIndex.
                                    ghashUpdate(FTail);
                                    sz = 0;
                                }
                            }
                            tmpBuf = (byte[])system.fpc_setlength_dynarr_generic(tmpBuf, new byte[16], false, true);
                            aBuf = (byte[])system.fpc_setlength_dynarr_generic(aBuf, new byte[16], false, true);
                            // lengths go into the hash in bits
                            FGCMCtx.ASize <<= 3;
                            FGCMCtx.PSize <<= 3;
                            // The length block is the 64-bit big-endian associated-data length
                            // followed by the 64-bit big-endian payload length, and it is hashed
                            // last.
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, tmpBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, tmpBuf, 8);
                            ghashUpdate(tmpBuf);
                            // Ctr0 and Ctr1 form the initial counter block; its encryption XORed
                            // with the hash value Y0 and Y1 gives the full 16-byte tag.
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, aBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, aBuf, 8);
                            byte[][] tagRef = new byte[][]{tmpBuf};
                            encryptBlockArr(aBuf, tagRef);
                            tmpBuf = tagRef[0];
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, aBuf, 0);
                            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, aBuf, 8);
                            for (i = 0; i <= 15; i++)
                                aBuf[i] = (byte)((aBuf[i] & 0xff) ^ (tmpBuf[i] & 0xff));
                            // Only the first FTagSize bytes of the tag are written, right after
                            // any partial block, so a 5-byte tail and a 16-byte tag give 21 bytes.
                            SBUtils.sbMove(aBuf, 0, outBuffer[0], outIndex + sz, FTagSize);
                            outSize[0] = sz + FTagSize;
                            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
                        }
                        else
                        {
                            estSize = FTagSize;
                            if (!FAssociatedData)
                                estSize += (FTail != null ? FTail.length : 0);
                            if (estSize != 0)
                                outSize[0] = estSize;
                            else
                                outSize[0] = 1;
                        }
                    }
        
            }
            finally
            {
                // The temporary buffers are released even when an exception is thrown.
                SBUtils.releaseArray(new byte[][]{tmpBuf});
                SBUtils.releaseArray(new byte[][]{aBuf});
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /*
        Decrypt the data in one call.
    
        With an empty output buffer or a zero output size only the needed size is returned,
        otherwise outSize - how much was really written
    */
    public final void decrypt(byte[] inBuffer, int inIndex, int inSize, byte[][] outBuffer, int outIndex, int[] outSize)
    {
        try
        {
            int i = 0, count = 0;
        
            if (!getIsStreamCipher() && (inSize % FBlockSize != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                throw new EElSymmetricCryptoError(88100, "Invalid input block size");
        
            // A zero estimate is reported as 1 so that the following real call does not look like
            // a size query.
            i = estimatedOutputSize(inSize, false);
            if (((outBuffer[0] != null ? outBuffer[0].length : 0) == 0) || (outSize[0] == 0))
            {
                if (i != 0)
                    outSize[0] = i;
                else
                    outSize[0] = 1;
            }
            else
                if (outSize[0] < i)
                    throw new EElSymmetricCryptoError(88080, "Buffer too small");
                else
                {
                    initializeDecryption();
                    // decryptUpdate writes count bytes; finalization gets only the remaining
                    // capacity at the following offset, and the two sizes are summed. With outSize
                    // 64 and 48 bytes from the update, finalization gets 16.
                    count = outSize[0];
                    int[] countRef = new int[]{count};
                    decryptUpdate(inBuffer, inIndex, inSize, outBuffer, outIndex, countRef);
                    count = countRef[0];
                    outSize[0] -= count;
                    finalizeDecryption(outBuffer, outIndex + count, outSize);
                    outSize[0] += count;
                }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /*
        Decrypt data from input stream to output stream.
    */
    public final void decrypt(InputStream inStream, OutputStream outStream, int inCount)
    {
        try
        {
            int i = 0, size = 0;
            byte[] buffer = new byte[0];
            byte[] outBuffer = new byte[0];
            byte[] tmp = new byte[0];
            int currentProgress = 0;
            int bytesLeft = 0;
        
            try
            {
                // An inCount of zero means read until the stream ends, with 0x7FFFFFFF as the
                // upper bound.
                if (inCount != 0)
                    bytesLeft = inCount;
                else
                    bytesLeft = 0x7FFFFFFF;
        
                if (!getIsStreamCipher() && (bytesLeft % FBlockSize != 0) && 
                    ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
                    throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
        
                currentProgress = 0;
                buffer = (byte[])system.fpc_setlength_dynarr_generic(buffer, new byte[16384], false, true);
                outBuffer = (byte[])system.fpc_setlength_dynarr_generic(outBuffer, new byte[16384], false, true);
                tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[16384], false, true);
        
                initializeDecryption();
                if (!doProgress(bytesLeft + currentProgress, currentProgress))
                    throw new EElSymmetricCryptoError(88101, "Interrupted by user");
        
                while (bytesLeft > 0)
                {
                    size = (int)SBUtils.min(16384L, bytesLeft);
                    i = inStream.read(tmp, 0, size);
                    SBUtils.sbMove(tmp, 0, buffer, 0, i, false);
            		// A read of zero or fewer bytes ends the loop, even if fewer than inCount
            		// bytes arrived.
            		if (i <= 0) break;
                    bytesLeft -= i;
                    // Each chunk gets the full 16384-byte output capacity, the same size as the
                    // largest input chunk.
                    size = 16384;
                    byte[][] outRef = new byte[][]{outBuffer};
                    int[] sizeRef = new int[]{size};
                    decryptUpdate(buffer, 0, i, outRef, 0, sizeRef);
                    outBuffer = outRef[0];
                    size = sizeRef[0];
                    outStream.write(SBUtils.byteArrayToJByteArray(outBuffer), 0, size);
                    // The reported total stays at inCount while reading, since bytesLeft shrinks
                    // by what currentProgress grows.
                    currentProgress += i;
                    if (!doProgress(bytesLeft + currentProgress, currentProgress))
                        throw new EElSymmetricCryptoError(88101, "Interrupted by user");
                }
        
                // Finalization gets a fresh 16384-byte capacity for whatever the decryptor still
                // holds.
                size = 16384;
                byte[][] outRef = new byte[][]{outBuffer};
                int[] sizeRef = new int[]{size};
                finalizeDecryption(outRef, 0, sizeRef);
                outBuffer = outRef[0];
                size = sizeRef[0];
                if (size > 0)
                    outStream.write(SBUtils.byteArrayToJByteArray(outBuffer), 0, size);
        
                // The last progress call reports total and done as equal.
                if (!doProgress(currentProgress, currentProgress))
                    throw new EElSymmetricCryptoError(88101, "Interrupted by user");
            }
            finally
            {
                SBUtils.releaseArray(new byte[][]{buffer});
                SBUtils.releaseArray(new byte[][]{outBuffer});
                tmp = new byte[0];
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }
}
