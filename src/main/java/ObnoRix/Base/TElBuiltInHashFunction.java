/*
 * Computes message digests, keyed two-pass digests and MAC tags in-process, choosing the behaviour
 * by an integer algorithm id held in FAlgorithm. A constructor checks the id, decides whether the
 * inner/outer pad scheme applies, and calls initializeDigest. update passes bytes through
 * updateDigest into whichever context that id selects, and finish calls finalizeDigest and hands
 * back a copy of FDigest. One object holds a context for every supported family, but each id
 * touches only the contexts its switch cases name; SHA-224 and SHA-256 share FCtxSHA256, and
 * SHA-384 and SHA-512 share FCtxSHA512. For pad-scheme ids, initializeDigest and finalizeDigest
 * both read FKeyMaterial's value, so the key must stay the same between them; reset starts the
 * same id over, and clone copies the running state into a new object.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInHashFunction extends TObject {
    /**
     * Algorithm id set by a constructor. Every switch in the class dispatches on it, and an id
     * with no case there raises EElHashFunctionUnsupportedError. The no-argument constructor
     * leaves it at 0, which no case handles.
     */
    int FAlgorithm = 0;
    TMD2Context FCtxMD2 = new TMD2Context();
    TMD5Context FCtxMD5 = new TMD5Context();
    TSHA1Context FCtxSHA1 = new TSHA1Context();
    /**
     * Shared by the SHA-256 and SHA-224 ids. Both initialize and feed this one context, so its
     * state belongs to whichever of the two FAlgorithm holds.
     */
    TSHA256Context FCtxSHA256 = new TSHA256Context();
    /**
     * Shared by the SHA-512 and SHA-384 ids in the same way that FCtxSHA256 is shared by SHA-256
     * and SHA-224.
     */
    TSHA512Context FCtxSHA512 = new TSHA512Context();
    /**
     * Initialized with an output length of 28, 32, 48 or 64, depending on the id. clone reads
     * HashLength back from this context.
     */
    TSHA3Context FCtxSHA3 = new TSHA3Context();
    TBlake2SContext FCtxBlake2S = new TBlake2SContext();
    TBlake2BContext FCtxBlake2B = new TBlake2BContext();
    TRMD160Context FCtxRMD160 = new TRMD160Context();
    TWhirlpoolContext FCtxWhirlpool = new TWhirlpoolContext();
    /**
     * Running CRC-32 for id 28938. initializeDigest starts it at 0, and each SBCRC.crc32 call
     * receives it as the previous value and returns the next one.
     */
    int FCRC32 = 0;
    /**
     * Result of the last finalizeDigest. finish returns a copy of it, and Destroy releases it.
     */
    byte[] FDigest;
    /**
     * Key for keyed ids. For pad-scheme ids, initializeDigest may replace its value with a hashed,
     * shorter key, and finalizeDigest reads that value again to build the outer pad.
     */
    TElCustomCryptoKey FKeyMaterial;
    /**
     * True for MAC ids other than the four that build a TElUMAC. It decides whether
     * initializeDigest builds an inner pad and whether finalizeDigest builds an outer one.
     */
    boolean FUseHMAC = false;
    /**
     * Pad length in bytes. It is set in initializeDigest only when FUseHMAC is true, and
     * finalizeDigest reuses it for the outer pad.
     */
    int FHMACBlockSize = 0;
    /**
     * Built anew by initializeDigest for each UMAC id, from the key value and a size argument of
     * 4, 8, 12 or 16. Any earlier object is freed first.
     */
    TElUMAC FCtxUMAC;
    /**
     * Holds a TElGOSTMD for id 28940 or a TElGOST for id 29460. It is created lazily in
     * initializeDigest and kept, not rebuilt, across resets.
     */
    TElGOSTBase FCtxGOST;
    /**
     * The Poly1305 message so far: the tag is made over all of it at finish.
     */
    java.io.ByteArrayOutputStream FPoly1305Data = new java.io.ByteArrayOutputStream();
    
    // Initializes the digest context.
    final void initializeDigest(TElCPParameters Parameters) {
        // Holders for the long-key hashing below. Each hash result is deep-copied into the
        // matching holder and then turned into a byte array.
        TMessageDigest128 M128 = new TMessageDigest128();
        TMessageDigest160 M160 = new TMessageDigest160();
        TMessageDigest224 M224 = new TMessageDigest224();
        TMessageDigest256 M256 = new TMessageDigest256();
        TMessageDigest384 M384 = new TMessageDigest384();
        TMessageDigest512 M512 = new TMessageDigest512();
        // Buf becomes the inner pad block and KeyBuf the key bytes. The finally block hands both
        // to releaseArray on every path.
        byte[] Buf = new byte[0];
        byte[] KeyBuf = new byte[0];
        
        try { // finally
            int i = 0;
            
            // Without the pad scheme there is no key to prepare. The second switch below still
            // runs for every id.
            if (!FUseHMAC) {
                KeyBuf = SBUtils.emptyArray();
            } else {
                // Pad width for each id. 29444 and 29445 run on the SHA-384/512 context, and 29471
                // to 29474 on BLAKE2b, and use 128 bytes. The SHA-3 ids use 200 bytes of state minus
                // twice the output length: 200 - 2*28 = 144, 200 - 2*32 = 136, 200 - 2*48 = 104 and
                // 200 - 2*64 = 72. Every other id gets 64.
                switch (FAlgorithm) {
                    case 29444:
                    case 29445:
                    case 29471:
                    case 29472:
                    case 29473:
                    case 29474:
                        FHMACBlockSize = 128;
                        break;
                    case 29463:
                        FHMACBlockSize = 144;
                        break;
                    case 29464:
                        FHMACBlockSize = 136;
                        break;
                    case 29465:
                        FHMACBlockSize = 104;
                        break;
                    case 29466:
                        FHMACBlockSize = 72;
                        break;
                        
                    default:
                        FHMACBlockSize = 64;
                        break;
                }
                
                // keys longer than the block size are hashed beforehand
                if (!((FKeyMaterial instanceof TElBuiltInMACKey))) {
                    // The pad scheme accepts only a TElBuiltInMACKey. Any other key type, or null,
                    // stops here before any context is touched.
                    throw new EElHashFunctionError(88070, "Invalid key material");
                }
                
                // A null key value counts as length 0. Example: a 100-byte key with id 29443
                // exceeds the 64-byte block and is replaced by its 32-byte SHA-256 digest, while a
                // 40-byte key is used as it is.
                if ((FKeyMaterial.getValue()!=null?FKeyMaterial.getValue().length:0) > FHMACBlockSize) {
                    KeyBuf = SBUtils.cloneArray(FKeyMaterial.getValue());
                    
                    // Only the ids listed here can shorten a long key. A key longer than the block
                    // under any other pad-scheme id, the BLAKE2 ids included, raises the
                    // unsupported error.
                    switch (FAlgorithm) {
                        case 29441:
                            SBSHA.hashSHA1(KeyBuf, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M160);
                            KeyBuf = SBUtils.digestToByteArray160(M160);
                            break;
                        case 29442:
                            SBSHA2.hashSHA224(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M224);
                            KeyBuf = SBUtils.digestToByteArray224(M224);
                            break;
                        case 29443:
                            SBSHA2.hashSHA256(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M256);
                            KeyBuf = SBUtils.digestToByteArray256(M256);
                            break;
                        case 29444:
                            SBSHA2.hashSHA384(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M384);
                            KeyBuf = SBUtils.digestToByteArray384(M384);
                            break;
                        case 29445:
                            SBSHA2.hashSHA512(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M512);
                            KeyBuf = SBUtils.digestToByteArray512(M512);
                            break;
                        case 29446:
                            SBMD.hashMD5(KeyBuf, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M128);
                            KeyBuf = SBUtils.digestToByteArray128(M128);
                            break;
                        case 29447:
                            SBRIPEMD.hashRMD160(KeyBuf, (KeyBuf!=null?KeyBuf.length:0)).fpcDeepCopy(M160);
                            KeyBuf = SBUtils.digestToByteArray160(M160);
                            break;
                        case 29463:
                            KeyBuf = SBSHA3.hashSHA3(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0), 28);
                            break;
                        case 29464:
                            KeyBuf = SBSHA3.hashSHA3(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0), 32);
                            break;
                        case 29465:
                            KeyBuf = SBSHA3.hashSHA3(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0), 48);
                            break;
                        case 29466:
                            KeyBuf = SBSHA3.hashSHA3(KeyBuf, 0, (KeyBuf!=null?KeyBuf.length:0), 64);
                            break;
                        default:
                            throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", getAlgorithm());
                    }
                    
                    // Writing the shortened key back lets finalizeDigest XOR the same key into the
                    // outer pad. Without it, the outer loop would index past the end of the
                    // block-sized Buf. It also means a later reset finds the key already within
                    // the block and does not hash it a second time.
                    FKeyMaterial.setValue(SBUtils.cloneArray(KeyBuf));
                } else {
                    // A key that fits the block is copied unchanged. An empty or null key leaves
                    // the pad as all 0x36 bytes.
                    KeyBuf = SBUtils.cloneArray(FKeyMaterial.getValue());
                }
                
                // xor key with ipad
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FHMACBlockSize], false, true);
                system.fillchar(Buf, FHMACBlockSize, (byte)0x36);
                
                for (i = 0; i <= ((KeyBuf!=null?KeyBuf.length:0) - 1); i++) {
                    Buf[i] = (byte)((Buf[i] & 0xFF)  ^ KeyBuf[i]);
                }
            }
            
            // Starts the context for the id. Plain digest ids only initialize. Pad-scheme ids
            // initialize and then absorb the whole inner pad block, so data given to update
            // continues the same stream right after the pad.
            switch (FAlgorithm) {
                case 28929:
                    SBSHA.initializeSHA1(FCtxSHA1);
                    break;
                case 28930:
                    SBMD.initializeMD5(FCtxMD5);
                    break;
                case 28931:
                    SBMD.initializeMD2(FCtxMD2);
                    break;
                case 28932:
                    SBSHA2.initializeSHA256(FCtxSHA256);
                    break;
                case 28933:
                    SBSHA2.initializeSHA384(FCtxSHA512);
                    break;
                case 28934:
                    SBSHA2.initializeSHA512(FCtxSHA512);
                    break;
                case 28935:
                    SBSHA2.initializeSHA224(FCtxSHA256);
                    break;
                case 28937:
                    SBRIPEMD.initializeRMD160(FCtxRMD160);
                    break;
                case 28938:
                    // The CRC restarts from 0 here, which is what reset relies on for this id.
                    FCRC32 = 0;
                    break;
                case 28939:
                    // This id runs SHA-1 and MD5 side by side over the same data, and
                    // finalizeDigest joins the two results.
                    SBSHA.initializeSHA1(FCtxSHA1);
                    SBMD.initializeMD5(FCtxMD5);
                    break;
                case 28940:
                    // The GOST hash object is created only when none exists yet and is reset on
                    // each call. The same object therefore survives reset and clone setup.
                    if (FCtxGOST == null) {
                        FCtxGOST = new TElGOSTMD();
                    }
                    FCtxGOST.reset();
                    break;
                case 28941:
                    SBWhirlpool.initializeWhirlpool(FCtxWhirlpool);
                    break;
                case 28943:
                    SBSHA3.initializeSHA3(FCtxSHA3, 28);
                    break;
                case 28944:
                    SBSHA3.initializeSHA3(FCtxSHA3, 48);
                    break;
                case 28945:
                    SBSHA3.initializeSHA3(FCtxSHA3, 64);
                    break;
                case 28946:
                    SBSHA3.initializeSHA3(FCtxSHA3, 32);
                    break;
                case 28947:
                    // The BLAKE2s ids differ only in the length argument passed here. Each starts
                    // with an empty key, and the BLAKE2b ids below follow the same pattern.
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, SBUtils.emptyArray());
                    break;
                case 28948:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, SBUtils.emptyArray());
                    break;
                case 28949:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, SBUtils.emptyArray());
                    break;
                case 28950:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, SBUtils.emptyArray());
                    break;
                case 28951:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, SBUtils.emptyArray());
                    break;
                case 28952:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, SBUtils.emptyArray());
                    break;
                case 28953:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, SBUtils.emptyArray());
                    break;
                case 28954:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, SBUtils.emptyArray());
                    break;
                // keyed digests start with the inner padded key
                case 29441:
                    SBSHA.initializeSHA1(FCtxSHA1);
                    SBSHA.hashSHA1(FCtxSHA1, Buf, FHMACBlockSize);
                    break;
                case 29442:
                    SBSHA2.initializeSHA224(FCtxSHA256);
                    SBSHA2.hashSHA224(FCtxSHA256, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29443:
                    SBSHA2.initializeSHA256(FCtxSHA256);
                    SBSHA2.hashSHA256(FCtxSHA256, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29444:
                    SBSHA2.initializeSHA384(FCtxSHA512);
                    SBSHA2.hashSHA384(FCtxSHA512, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29445:
                    SBSHA2.initializeSHA512(FCtxSHA512);
                    SBSHA2.hashSHA512(FCtxSHA512, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29446:
                    SBMD.initializeMD5(FCtxMD5);
                    SBMD.hashMD5(FCtxMD5, Buf, FHMACBlockSize);
                    break;
                case 29447:
                    SBRIPEMD.initializeRMD160(FCtxRMD160);
                    SBRIPEMD.hashRMD160(FCtxRMD160, Buf, FHMACBlockSize);
                    break;
                case 29456:
                    // Any UMAC object from an earlier initialization is freed before a new one is
                    // built from the key value, so reset starts the MAC afresh. The same step
                    // repeats for the 8, 12 and 16 variants below.
                    if (FCtxUMAC != null) {
                        Object[] objRef = new Object[1];
                        objRef[0] = FCtxUMAC;
                        SBUtils.freeAndNil(objRef);
                        FCtxUMAC = (TElUMAC)objRef[0];
                    }
                    FCtxUMAC = new TElUMAC(FKeyMaterial.getValue(), 4);
                    break;
                case 29457:
                    if (FCtxUMAC != null) {
                        Object[] objRef = new Object[1];
                        objRef[0] = FCtxUMAC;
                        SBUtils.freeAndNil(objRef);
                        FCtxUMAC = (TElUMAC)objRef[0];
                    }
                    FCtxUMAC = new TElUMAC(FKeyMaterial.getValue(), 8);
                    break;
                case 29458:
                    if (FCtxUMAC != null) {
                        Object[] objRef = new Object[1];
                        objRef[0] = FCtxUMAC;
                        SBUtils.freeAndNil(objRef);
                        FCtxUMAC = (TElUMAC)objRef[0];
                    }
                    FCtxUMAC = new TElUMAC(FKeyMaterial.getValue(), 12);
                    break;
                case 29459:
                    if (FCtxUMAC != null) {
                        Object[] objRef = new Object[1];
                        objRef[0] = FCtxUMAC;
                        SBUtils.freeAndNil(objRef);
                        FCtxUMAC = (TElUMAC)objRef[0];
                    }
                    FCtxUMAC = new TElUMAC(FKeyMaterial.getValue(), 16);
                    break;
                case 29460:
                    // The GOST MAC object, reused if it already exists, takes both the IV and the
                    // key from FKeyMaterial and is then reset.
                    if (FCtxGOST == null) {
                        FCtxGOST = new TElGOST();
                    }
                    
                    ((TElGOST)FCtxGOST).setIV(FKeyMaterial.getIV());
                    ((TElGOST)FCtxGOST).setKey(FKeyMaterial.getValue());
                    FCtxGOST.reset();
                    break;
                case 29462:
                    // Poly1305 keeps no running context here, so clearing the collected bytes is
                    // the whole restart.
                    FPoly1305Data.reset();
                    break;
                case 29463:
                    // SHA-3 pad-scheme ids pair output lengths 28, 32, 48 and 64 with the 144,
                    // 136, 104 and 72 byte pads set in the first switch.
                    SBSHA3.initializeSHA3(FCtxSHA3, 28);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29464:
                    SBSHA3.initializeSHA3(FCtxSHA3, 32);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29465:
                    SBSHA3.initializeSHA3(FCtxSHA3, 48);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29466:
                    SBSHA3.initializeSHA3(FCtxSHA3, 64);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29467:
                    // HMAC over BLAKE2: the inner pass is the unkeyed digest of the XORed inner pad
                    // block and the data, as the outer pass in finalizeDigest is.
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29468:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29469:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29470:
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29471:
                    // BLAKE2b pad-scheme ids use the 128-byte pad from the first switch. The
                    // BLAKE2s ones above use the default 64.
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29472:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29473:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    break;
                case 29474:
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    break;
                default:
                    throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", getAlgorithm());
            }
        } catch (Throwable e) {
            // Errors pass through unchanged. rethrow only lets checked exceptions leave without a
            // throws clause.
            throw rethrow(e);
        } finally {
            // The one-element arrays let releaseArray replace the local references. This block
            // runs even when a switch throws, so the pad and key copies are handed back on every
            // path.
            byte[][] bufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(bufRef, 0);
            bufRef[0] = Buf;
            SBUtils.releaseArray(bufRef);
            Buf = bufRef[0];
            byte[][] keyBufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(keyBufRef, 0);
            keyBufRef[0] = KeyBuf;
            SBUtils.releaseArray(keyBufRef);
            KeyBuf = keyBufRef[0];
        }
    }
    
    // Updates the digest with the given buffer.
    final void updateDigest(byte[] Buffer, int StartIndex, int Count) {
        // Holds a copy of the requested range for the contexts whose hash call takes only a buffer
        // and a count. It is released in the finally block.
        byte[] TmpBuf = new byte[0];
        
        try { // finally
            switch (FAlgorithm) {
                case 28929:
                    // This hashSHA1 call has no start index, so the range is copied to the front
                    // of TmpBuf and Count bytes are hashed from there. The MD5 and RIPEMD-160
                    // cases work the same way.
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBSHA.hashSHA1(FCtxSHA1, TmpBuf, Count);
                    break;
                case 28930:
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBMD.hashMD5(FCtxMD5, TmpBuf, Count);
                    break;
                case 28931:
                    // These calls take the start index directly, so no copy is needed.
                    SBMD.hashMD2(FCtxMD2, Buffer, StartIndex, Count);
                    break;
                case 28932:
                    SBSHA2.hashSHA256(FCtxSHA256, Buffer, StartIndex, Count);
                    break;
                case 28933:
                    SBSHA2.hashSHA384(FCtxSHA512, Buffer, StartIndex, Count);
                    break;
                case 28934:
                    SBSHA2.hashSHA512(FCtxSHA512, Buffer, StartIndex, Count);
                    break;
                case 28935:
                    SBSHA2.hashSHA224(FCtxSHA256, Buffer, StartIndex, Count);
                    break;
                case 28937:
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBRIPEMD.hashRMD160(FCtxRMD160, TmpBuf, Count);
                    break;
                case 28938:
                    // The returned CRC is stored and fed back in on the next call. Data split
                    // across several updates therefore gives the same value as one update over all
                    // of it.
                    FCRC32 = SBCRC.crc32(Buffer, StartIndex, Count, FCRC32);
                    break;
                case 28939:
                    // Each of the two hashes gets its own copy of the range.
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBSHA.hashSHA1(FCtxSHA1, TmpBuf, Count);
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBMD.hashMD5(FCtxMD5, TmpBuf, Count);
                    break;
                case 28940:
                    ((TElGOSTMD)FCtxGOST).update(Buffer, StartIndex, Count);
                    break;
                case 28941:
                    SBWhirlpool.hashWhirlpool(FCtxWhirlpool, Buffer, StartIndex, Count);
                    break;
                case 28943:
                case 28944:
                case 28945:
                case 28946:
                    SBSHA3.hashSHA3(FCtxSHA3, Buffer, StartIndex, Count);
                    break;
                case 28947:
                case 28948:
                case 28949:
                case 28950:
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buffer, StartIndex, Count);
                    break;
                case 28951:
                case 28952:
                case 28953:
                case 28954:
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buffer, StartIndex, Count);
                    break;
                // For pad-scheme ids, message data continues the inner pass that initializeDigest
                // began with the pad block.
                case 29441:
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBSHA.hashSHA1(FCtxSHA1, TmpBuf, Count);
                    break;
                case 29442:
                    SBSHA2.hashSHA224(FCtxSHA256, Buffer, StartIndex, Count);
                    break;
                case 29443:
                    SBSHA2.hashSHA256(FCtxSHA256, Buffer, StartIndex, Count);
                    break;
                case 29444:
                    SBSHA2.hashSHA384(FCtxSHA512, Buffer, StartIndex, Count);
                    break;
                case 29445:
                    SBSHA2.hashSHA512(FCtxSHA512, Buffer, StartIndex, Count);
                    break;
                case 29446:
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBMD.hashMD5(FCtxMD5, TmpBuf, Count);
                    break;
                case 29447:
                    TmpBuf = SBUtils.cloneArray(Buffer, StartIndex, Count);
                    
                    SBRIPEMD.hashRMD160(FCtxRMD160, TmpBuf, Count);
                    break;
                case 29456:
                case 29457:
                case 29458:
                case 29459:
                    // FCtxUMAC exists only after initializeDigest has run for one of these ids.
                    FCtxUMAC.update(Buffer, StartIndex, Count);
                    break;
                case 29460:
                    ((TElGOST)FCtxGOST).mac_Block(Buffer, StartIndex, Count);
                    break;
                case 29462:
                    // Poly1305 runs once over the whole message, so each call's range is kept and
                    // the tag is made in finalizeDigest.
                    FPoly1305Data.write(Buffer, StartIndex, Count);
                    break;
                case 29463:
                case 29464:
                case 29465:
                case 29466:
                    SBSHA3.hashSHA3(FCtxSHA3, Buffer, StartIndex, Count);
                    break;
                case 29467:
                case 29468:
                case 29469:
                case 29470:
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buffer, StartIndex, Count);
                    break;
                case 29471:
                case 29472:
                case 29473:
                case 29474:
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buffer, StartIndex, Count);
                    break;
                default:
                    // Reached for id 0 after the no-argument constructor, or for any id without a
                    // case.
                    throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", FAlgorithm);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        } finally {
            // Releases the copy made for the SHA-1, MD5 or RIPEMD-160 paths. For other ids TmpBuf
            // is still the empty array.
            byte[][] tmpBufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpBufRef, 0);
            tmpBufRef[0] = TmpBuf;
            SBUtils.releaseArray(tmpBufRef);
            TmpBuf = tmpBufRef[0];
        }
    }
    
    // Completes digest calculation and retrieves the digest.
    final void finalizeDigest() {
        // Holders for finalize results, deep-copied before being converted to byte arrays.
        TMessageDigest128 M128 = new TMessageDigest128();
        TMessageDigest160 M160 = new TMessageDigest160();
        TMessageDigest224 M224 = new TMessageDigest224();
        TMessageDigest256 M256 = new TMessageDigest256();
        TMessageDigest384 M384 = new TMessageDigest384();
        TMessageDigest512 M512 = new TMessageDigest512();
        // Buf holds the outer pad for pad-scheme ids, or the raw GOST and UMAC output before it is
        // copied into FDigest.
        byte[] Buf = new byte[0];
        
        try { // finally
            int i = 0;
            
            // The outer pad uses FKeyMaterial's current value, which initializeDigest has already
            // shortened if it was longer than the block, so it fits in Buf.
            if (FUseHMAC) {
                // xor key with opad
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FHMACBlockSize], false, true);
                // The pad is filled with the opad byte 0x5C and XORed with the key, mirroring the
                // inner pad built with 0x36.
                system.fillchar(Buf, FHMACBlockSize, (byte)0x5C);
                
                for (i = 0; i <= ((FKeyMaterial.getValue()!=null?FKeyMaterial.getValue().length:0) - 1); i++) {
                    Buf[i] = (byte)((FKeyMaterial.getValue()[i] & 0xFF)  ^ Buf[i]);
                }
            }
            
            // Plain ids finalize once into FDigest. Pad-scheme ids finalize the inner pass, then
            // hash the outer pad followed by that inner digest in a freshly initialized context,
            // and the second result is the output.
            switch (FAlgorithm) {
                case 28929:
                    SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    break;
                case 28930:
                    SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                    FDigest = SBUtils.digestToByteArray128(M128);
                    break;
                case 28931:
                    SBMD.finalizeMD2(FCtxMD2).fpcDeepCopy(M128);
                    FDigest = SBUtils.digestToByteArray128(M128);
                    break;
                case 28932:
                    SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                    FDigest = SBUtils.digestToByteArray256(M256);
                    break;
                case 28933:
                    SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);
                    FDigest = SBUtils.digestToByteArray384(M384);
                    break;
                case 28934:
                    SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                    FDigest = SBUtils.digestToByteArray512(M512);
                    break;
                case 28935:
                    SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                    FDigest = SBUtils.digestToByteArray224(M224);
                    break;
                case 28937:
                    SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    break;
                case 28938:
                    // The CRC is written low byte first. Example: FCRC32 = 0x11223344 gives digest
                    // bytes 44 33 22 11.
                    FDigest = (byte[])system.fpc_setlength_dynarr_generic(FDigest, new byte[4], false, true);
                    FDigest[0] = (byte)(FCRC32 & 0xFF);
                    FDigest[1] = (byte)((FCRC32 >>> 8) & 0xFF);
                    FDigest[2] = (byte)((FCRC32 >>> 16) & 0xFF);
                    FDigest[3] = (byte)((FCRC32 >>> 24) & 0xFF);
                    break;
                case 28939:
                    // The MD5 output comes first and the SHA-1 output is appended, giving 16 + 20
                    // = 36 bytes.
                    SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                    FDigest = SBUtils.digestToByteArray128(M128);
                    SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                    FDigest = SBUtils.sbConcatArrays(FDigest, SBUtils.digestToByteArray160(M160));
                    break;
                case 28940: {
                    byte[][] outRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(outRef, 0);
                    ((TElGOSTMD)FCtxGOST).final__2(outRef);
                    Buf = outRef[0];
                    FDigest = SBUtils.cloneArray(Buf);
                    break;
                }
                case 28941:
                    SBWhirlpool.finalizeWhirlpool(FCtxWhirlpool).fpcDeepCopy(M512);
                    FDigest = SBUtils.digestToByteArray512(M512);
                    break;
                case 28943:
                case 28944:
                case 28945:
                case 28946:
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    break;
                case 28947:
                case 28948:
                case 28949:
                case 28950:
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    break;
                case 28951:
                case 28952:
                case 28953:
                case 28954:
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    break;
                // Worked path for SHA-1: the inner digest is 20 bytes, so the outer pass hashes 64
                // + 20 = 84 bytes. The context is reused for that outer pass, so another message
                // needs reset, which rebuilds the inner pass.
                case 29441:
                    SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    // this digest will be hashed one more time - preparing it now.
                    SBSHA.initializeSHA1(FCtxSHA1);
                    SBSHA.hashSHA1(FCtxSHA1, Buf, FHMACBlockSize);
                    SBSHA.hashSHA1(FCtxSHA1, FDigest, (FDigest!=null?FDigest.length:0));
                    SBSHA.finalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    break;
                case 29442:
                    // Same two-pass shape as SHA-1, with a 28-byte inner digest after the 64-byte
                    // pad.
                    SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                    FDigest = SBUtils.digestToByteArray224(M224);
                    // this digest will be hashed one more time - preparing it now.
                    SBSHA2.initializeSHA224(FCtxSHA256);
                    SBSHA2.hashSHA224(FCtxSHA256, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA2.hashSHA224(FCtxSHA256, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    SBSHA2.finalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                    FDigest = SBUtils.digestToByteArray224(M224);
                    break;
                case 29443:
                    SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                    FDigest = SBUtils.digestToByteArray256(M256);
                    // this digest will be hashed one more time - preparing it now.
                    SBSHA2.initializeSHA256(FCtxSHA256);
                    SBSHA2.hashSHA256(FCtxSHA256, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA2.hashSHA256(FCtxSHA256, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    SBSHA2.finalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                    FDigest = SBUtils.digestToByteArray256(M256);
                    break;
                case 29444:
                    // SHA-384 uses the 128-byte pad, so the outer pass hashes 128 + 48 = 176
                    // bytes.
                    SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);
                    FDigest = SBUtils.digestToByteArray384(M384);
                    // this digest will be hashed one more time - preparing it now.
                    SBSHA2.initializeSHA384(FCtxSHA512);
                    SBSHA2.hashSHA384(FCtxSHA512, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA2.hashSHA384(FCtxSHA512, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    SBSHA2.finalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);
                    FDigest = SBUtils.digestToByteArray384(M384);
                    break;
                case 29445:
                    // SHA-512 uses the 128-byte pad, so the outer pass hashes 128 + 64 = 192
                    // bytes.
                    SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                    FDigest = SBUtils.digestToByteArray512(M512);
                    // this digest will be hashed one more time - preparing it now.
                    SBSHA2.initializeSHA512(FCtxSHA512);
                    SBSHA2.hashSHA512(FCtxSHA512, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA2.hashSHA512(FCtxSHA512, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    SBSHA2.finalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                    FDigest = SBUtils.digestToByteArray512(M512);
                    break;
                case 29446:
                    SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                    FDigest = SBUtils.digestToByteArray128(M128);
                    // this digest will be hashed one more time - preparing it now.
                    SBMD.initializeMD5(FCtxMD5);
                    SBMD.hashMD5(FCtxMD5, Buf, FHMACBlockSize);
                    SBMD.hashMD5(FCtxMD5, FDigest, (FDigest!=null?FDigest.length:0));
                    SBMD.finalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                    FDigest = SBUtils.digestToByteArray128(M128);
                    break;
                case 29447:
                    SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    // this digest will be hashed one more time - preparing it now.
                    SBRIPEMD.initializeRMD160(FCtxRMD160);
                    SBRIPEMD.hashRMD160(FCtxRMD160, Buf, FHMACBlockSize);
                    SBRIPEMD.hashRMD160(FCtxRMD160, FDigest, (FDigest!=null?FDigest.length:0));
                    SBRIPEMD.finalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                    FDigest = SBUtils.digestToByteArray160(M160);
                    break;
                case 29456:
                case 29457:
                case 29458:
                case 29459: {
                    byte[][] outRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(outRef, 0);
                    // The UMAC tag is made with FKeyMaterial's IV. Buf receives the output and
                    // FDigest gets a copy.
                    FCtxUMAC.final_(FKeyMaterial.getIV(), outRef);
                    Buf = outRef[0];
                    FDigest = SBUtils.cloneArray(Buf);
                    break;
                }
                case 29460: {
                    // The tag length passed to mac_Finalize is the digest size in bits that
                    // getDigestSizeBits reports for this id.
                    int digestSizeBits = getDigestSizeBits(getClass(), FAlgorithm);
                    byte[][] outRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(outRef, 0);
                    ((TElGOST)FCtxGOST).mac_Finalize(digestSizeBits, outRef);
                    Buf = outRef[0];
                    FDigest = SBUtils.cloneArray(Buf);
                    break;
                }
                case 29462:
                    // The Poly1305 tag is computed once over every byte collected since the last
                    // initializeDigest, using the key value.
                    FDigest = SBPoly1305.generatePoly1305(FKeyMaterial.getValue(), FPoly1305Data.toByteArray());
                    break;
                case 29463:
                    // SHA-3 outer pass: the context is reinitialized with the same length, and the
                    // pad block and then the inner digest are fed in. Example for 29464: 136 + 32
                    // = 168 bytes go into the outer pass.
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    SBSHA3.initializeSHA3(FCtxSHA3, 28);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    break;
                case 29464:
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    SBSHA3.initializeSHA3(FCtxSHA3, 32);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    break;
                case 29465:
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    SBSHA3.initializeSHA3(FCtxSHA3, 48);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    break;
                case 29466:
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    SBSHA3.initializeSHA3(FCtxSHA3, 64);
                    SBSHA3.hashSHA3(FCtxSHA3, Buf, 0, (0 + FHMACBlockSize));
                    SBSHA3.hashSHA3(FCtxSHA3, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBSHA3.finalizeSHA3(FCtxSHA3);
                    break;
                case 29467:
                    // BLAKE2s outer pass: a fresh unkeyed context of the same length hashes the
                    // 64-byte pad, then the inner digest. Example for 29470: 64 + 32 = 96 bytes.
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 16, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    break;
                case 29468:
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 20, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    break;
                case 29469:
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 28, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    break;
                case 29470:
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    SBBLAKE2.initializeBlake2S(FCtxBlake2S, 32, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2S(FCtxBlake2S, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2S(FCtxBlake2S);
                    break;
                case 29471:
                    // BLAKE2b outer pass, with the 128-byte pad. Example for 29474: 128 + 64 = 192
                    // bytes.
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 20, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    break;
                case 29472:
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 32, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    break;
                case 29473:
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 48, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    break;
                case 29474:
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    SBBLAKE2.initializeBlake2B(FCtxBlake2B, 64, SBUtils.emptyArray());
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, Buf, 0, (0 + FHMACBlockSize));
                    SBBLAKE2.hashBlake2B(FCtxBlake2B, FDigest, 0, (FDigest!=null?FDigest.length:0));
                    FDigest = SBBLAKE2.finalizeBlake2B(FCtxBlake2B);
                    break;
                default:
                    throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", FAlgorithm);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        } finally {
            // Releases the outer pad or the GOST and UMAC output buffer. FDigest already holds its
            // own copy.
            byte[][] bufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(bufRef, 0);
            bufRef[0] = Buf;
            SBUtils.releaseArray(bufRef);
            Buf = bufRef[0];
        }
    }
    
    // Creates and initializes a new instance of the TElBuiltInHashFunction class with a given <i>Algorithm</i>.
    public TElBuiltInHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoKey Key) {
        super();
        try {
            // The support check runs before any field is set. An id with no known digest size ends
            // construction here.
            if (!isAlgorithmSupported(getClass(), Algorithm)) {
                throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", Algorithm);
            }
            
            FAlgorithm = Algorithm;
            // The pad scheme applies to MAC ids except the four UMAC ids, which build their own
            // TElUMAC in initializeDigest.
            FUseHMAC = (SBConstants.isMACAlgorithm(FAlgorithm)) && 
                    !((FAlgorithm == 29456)
                    || (FAlgorithm == 29457)
                    || (FAlgorithm == 29458)
                    || (FAlgorithm == 29459));
            
            // The key must be stored before initializeDigest runs, because that method reads it
            // for every keyed id.
            FKeyMaterial = Key;
            // explicit initialization
            FCtxGOST = null;
            FCtxUMAC = null;
            
            // Leaves the object ready for update: contexts are started and, for pad-scheme ids,
            // the inner pad is already absorbed.
            initializeDigest(Parameters);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    public TElBuiltInHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoKey Key) {
        super();
        try {
            // Same steps as the id constructor, with the id first looked up from the OID. The
            // looked-up id goes through the same support check.
            int Alg = SBConstants.getHashAlgorithmByOID(OID);
            
            if (!isAlgorithmSupported(getClass(), Alg)) {
                throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", Alg);
            }
            
            FAlgorithm = Alg;
            FUseHMAC = (SBConstants.isMACAlgorithm(FAlgorithm)) && 
                    !((FAlgorithm == 29456)
                    || (FAlgorithm == 29457)
                    || (FAlgorithm == 29458)
                    || (FAlgorithm == 29459));
            
            FKeyMaterial = Key;
            // explicit initialization
            FCtxGOST = null;
            FCtxUMAC = null;
            initializeDigest(Parameters);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    /**
     * Leaves FAlgorithm at 0 and starts no context, so update and finish raise the unsupported
     * error.
     */
    public TElBuiltInHashFunction() {
        super();
    }
    
    // Sets a hash function property.
    public final void setHashFunctionProp(byte[] PropID, byte[] Value) {
        try {
            // Only the GOST hash id reacts. For any other id, or an unrecognised PropID under this
            // id, the call returns without effect.
            if (FAlgorithm == 28940) {
                // A parameter-set OID selects one of two named substitution tables. Any other
                // value raises the invalid-value error.
                if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET))) {
                    if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST))) {
                        FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_TestParamSet));
                    } else if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP))) {
                        FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
                    } else {
                        throw new EElHashFunctionError(88077, "Invalid property value");
                    }
                } else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMETERS))) {
                    // A raw table must be exactly 128 bytes. It is turned into a string of bytes
                    // and then into a substitution block.
                    if ((Value!=null?Value.length:0) != 128) {
                        throw new EElHashFunctionError(88077, "Invalid property value");
                    }
                    
                    FCtxGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBUtils.stringOfBytes(Value)));
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    // Retrieves a hash function property.
    public final byte[] getHashFunctionProp(byte[] PropID, byte[] Default) {
        // PropID is not consulted, and the given default is always returned.
        byte[] result = new byte[0];
        result = Default;
        return result;
    }
    
    @Override
    public void Destroy() {
        // Frees the helper objects created by initializeDigest, releases the last digest and drops
        // the key reference. The key object itself is not freed here.
        if (FCtxUMAC != null) {
            Object[] objRef = new Object[1];
            objRef[0] = FCtxUMAC;
            SBUtils.freeAndNil(objRef);
            FCtxUMAC = (TElUMAC)objRef[0];
        }
        if (FCtxGOST != null) {
            Object[] objRef = new Object[1];
            objRef[0] = FCtxGOST;
            SBUtils.freeAndNil(objRef);
            FCtxGOST = (TElGOSTBase)objRef[0];
        }
        byte[][] digestRef = new byte[1][];
        system.fpc_initialize_array_dynarr(digestRef, 0);
        digestRef[0] = FDigest;
        SBUtils.releaseArray(digestRef);
        FDigest = digestRef[0];
        FKeyMaterial = null;
        super.Destroy();
    }
    
    // Resets the digest to its initial state.
    public final void reset() {
        // Re-runs the whole initialization for the current id and key: contexts restart, the UMAC
        // object is rebuilt, the Poly1305 bytes are cleared and the inner pad is absorbed again.
        initializeDigest(null);
    }
    
    // Adds a specified block to the currently calculated digest.
    public final void update(byte[] Buffer, int StartIndex, int Count) {
        // The range from StartIndex for Count bytes goes straight to updateDigest, with no bounds
        // check here.
        updateDigest(Buffer, StartIndex, Count);
    }
    
    // Adds a specified stream to the currently calculated digest.
    public final void update(InputStream Stream, long Count) throws IOException {
        byte[] Buf = new byte[0];
        int Read = 0;
        
        // Reads go through a 32768-byte buffer, so memory use does not grow with the stream
        // length.
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
        // a zero count means reading up to the end of the stream
        if (Count == 0) {
            Count = Long.MAX_VALUE;
        }
        // Loops until Count bytes have been fed or read returns -1. Example: a Count of 40000
        // reads at most 32768 bytes, then at most 7232. A read of 0 feeds nothing, and the loop
        // asks again.
        for (Read = 0; ((Count > 0) && (Read != -1)); ) {
            Read = Stream.read(Buf, 0, ((int)(SBUtils.min(Count, (Buf!=null?Buf.length:0)))));
            
            if (Read <= 0) {
                continue;
            }
            
            // Only the Read bytes just filled are hashed, and Count drops by the same amount.
            updateDigest(SBUtils.jByteArrayToByteArray(Buf), 0, Read);
            Count -= Read;
        }
    }
    
    // Finalizes digest calculation and returns a resultant digest.
    public final byte[] finish() {
        byte[] result = new byte[0];
        // All per-id work, including the outer pass for pad-scheme ids, happens in finalizeDigest.
        finalizeDigest();
        // Returning a copy keeps the caller's array separate from FDigest.
        result = SBUtils.cloneArray(FDigest);
        return result;
    }
    
    @Override
    public Object clone() {
        Object result = null;
        TElBuiltInHashFunction Res = null;
        int i = 0;
        // The id constructor runs initializeDigest, which sets up fresh UMAC, GOST and Poly1305
        // state for Res. The steps below then replace or fill that state.
        Res = new TElBuiltInHashFunction(FAlgorithm, null, FKeyMaterial);
        Res.FAlgorithm = FAlgorithm;
        Res.FUseHMAC = FUseHMAC;
        Res.FHMACBlockSize = FHMACBlockSize;
        Res.FCRC32 = FCRC32;
        
        // Every context is initialized whatever the id, and each one then receives the source's
        // fields, so the copy does not depend on which context is active. For the shared SHA-2
        // contexts the later init call wins, and the field copy then overwrites it.
        SBMD.initializeMD2(Res.FCtxMD2);
        SBMD.initializeMD5(Res.FCtxMD5);
        SBSHA.initializeSHA1(Res.FCtxSHA1);
        SBSHA2.initializeSHA224(Res.FCtxSHA256);
        SBSHA2.initializeSHA256(Res.FCtxSHA256);
        SBSHA2.initializeSHA512(Res.FCtxSHA512);
        SBSHA2.initializeSHA384(Res.FCtxSHA512);
        // SHA-3 and both BLAKE2 contexts start with the source's own hash length before their
        // state is copied.
        SBSHA3.initializeSHA3(Res.FCtxSHA3, FCtxSHA3.HashLength);
        SBBLAKE2.initializeBlake2S(Res.FCtxBlake2S, FCtxBlake2S.HashLength, SBUtils.emptyArray());
        SBBLAKE2.initializeBlake2B(Res.FCtxBlake2B, FCtxBlake2B.HashLength, SBUtils.emptyArray());
        SBRIPEMD.initializeRMD160(Res.FCtxRMD160);
        
        // The MD2 buffer, checksum and state are copied 16 bytes each into Res's own arrays.
        Res.FCtxMD2.Size = FCtxMD2.Size;
        SBUtils.sbMove(FCtxMD2.Buffer, 0, Res.FCtxMD2.Buffer, 0, 16);
        Res.FCtxMD2.BufSize = FCtxMD2.BufSize;
        SBUtils.sbMove(FCtxMD2.Checksum, 0, Res.FCtxMD2.Checksum, 0, 16);
        SBUtils.sbMove(FCtxMD2.State, 0, Res.FCtxMD2.State, 0, 16);
        
        Res.FCtxMD5.Size = FCtxMD5.Size;
        SBUtils.sbMove(FCtxMD5.Buffer, 0, Res.FCtxMD5.Buffer, 0, 64);
        Res.FCtxMD5.BufSize = FCtxMD5.BufSize;
        Res.FCtxMD5.A = FCtxMD5.A;
        Res.FCtxMD5.B = FCtxMD5.B;
        Res.FCtxMD5.C = FCtxMD5.C;
        Res.FCtxMD5.D = FCtxMD5.D;
        
        Res.FCtxSHA1.Size = FCtxSHA1.Size;
        SBUtils.sbMove(FCtxSHA1.Buffer, 0, Res.FCtxSHA1.Buffer, 0, 64);
        Res.FCtxSHA1.BufSize = FCtxSHA1.BufSize;
        Res.FCtxSHA1.A = FCtxSHA1.A;
        Res.FCtxSHA1.B = FCtxSHA1.B;
        Res.FCtxSHA1.C = FCtxSHA1.C;
        Res.FCtxSHA1.D = FCtxSHA1.D;
        Res.FCtxSHA1.E = FCtxSHA1.E;
        
        // Buffers are copied only when the source has one. An empty source buffer leaves the
        // freshly initialized buffer in place, while sizes and registers are always copied.
        if ((FCtxRMD160.Buffer!=null?FCtxRMD160.Buffer.length:0) != 0) {
            SBUtils.sbMove(FCtxRMD160.Buffer, 0, Res.FCtxRMD160.Buffer, 0, 64);
        }
        
        Res.FCtxRMD160.BufSize = FCtxRMD160.BufSize;
        Res.FCtxRMD160.MessageSizeLo = FCtxRMD160.MessageSizeLo;
        Res.FCtxRMD160.MessageSizeHi = FCtxRMD160.MessageSizeHi;
        Res.FCtxRMD160.h1 = FCtxRMD160.h1;
        Res.FCtxRMD160.h2 = FCtxRMD160.h2;
        Res.FCtxRMD160.h3 = FCtxRMD160.h3;
        Res.FCtxRMD160.h4 = FCtxRMD160.h4;
        Res.FCtxRMD160.h5 = FCtxRMD160.h5;
        
        if ((FCtxSHA256.Buffer!=null?FCtxSHA256.Buffer.length:0) != 0) {
            SBUtils.sbMove(FCtxSHA256.Buffer, 0, Res.FCtxSHA256.Buffer, 0, 64);
        }
        
        Res.FCtxSHA256.Size = FCtxSHA256.Size;
        Res.FCtxSHA256.BufSize = FCtxSHA256.BufSize;
        Res.FCtxSHA256.A = FCtxSHA256.A;
        Res.FCtxSHA256.B = FCtxSHA256.B;
        Res.FCtxSHA256.C = FCtxSHA256.C;
        Res.FCtxSHA256.D = FCtxSHA256.D;
        Res.FCtxSHA256.E = FCtxSHA256.E;
        Res.FCtxSHA256.F = FCtxSHA256.F;
        Res.FCtxSHA256.G = FCtxSHA256.G;
        Res.FCtxSHA256.H = FCtxSHA256.H;
        
        if ((FCtxSHA512.Buffer!=null?FCtxSHA512.Buffer.length:0) != 0) {
            SBUtils.sbMove(FCtxSHA512.Buffer, 0, Res.FCtxSHA512.Buffer, 0, 128);
        }
        
        Res.FCtxSHA512.Size = FCtxSHA512.Size;
        Res.FCtxSHA512.BufSize = FCtxSHA512.BufSize;
        Res.FCtxSHA512.A = FCtxSHA512.A;
        Res.FCtxSHA512.B = FCtxSHA512.B;
        Res.FCtxSHA512.C = FCtxSHA512.C;
        Res.FCtxSHA512.D = FCtxSHA512.D;
        Res.FCtxSHA512.E = FCtxSHA512.E;
        Res.FCtxSHA512.F = FCtxSHA512.F;
        Res.FCtxSHA512.G = FCtxSHA512.G;
        Res.FCtxSHA512.H = FCtxSHA512.H;
        
        if ((FCtxSHA3.Buffer!=null?FCtxSHA3.Buffer.length:0) != 0) {
            // Only the first BlockLen bytes of the SHA-3 buffer are copied.
            SBUtils.sbMove(FCtxSHA3.Buffer, 0, Res.FCtxSHA3.Buffer, 0, FCtxSHA3.BlockLen);
        }
        
        Res.FCtxSHA3.Size = FCtxSHA3.Size;
        Res.FCtxSHA3.BufSize = FCtxSHA3.BufSize;
        
        // The state arrays are copied element by element into Res's own arrays, so the two objects
        // share none of them.
        for (i = 0; i <= ((FCtxSHA3.A!=null?FCtxSHA3.A.length:0) - 1); i++) {
            Res.FCtxSHA3.A[i] = FCtxSHA3.A[i];
        }
        
        for (i = 0; i <= ((FCtxSHA3.B!=null?FCtxSHA3.B.length:0) - 1); i++) {
            Res.FCtxSHA3.B[i] = FCtxSHA3.B[i];
        }
        
        for (i = 0; i <= ((FCtxSHA3.C!=null?FCtxSHA3.C.length:0) - 1); i++) {
            Res.FCtxSHA3.C[i] = FCtxSHA3.C[i];
        }
        
        for (i = 0; i <= ((FCtxSHA3.D!=null?FCtxSHA3.D.length:0) - 1); i++) {
            Res.FCtxSHA3.D[i] = FCtxSHA3.D[i];
        }
        
        if ((FCtxBlake2S.Buffer!=null?FCtxBlake2S.Buffer.length:0) != 0) {
            SBUtils.sbMove(FCtxBlake2S.Buffer, 0, Res.FCtxBlake2S.Buffer, 0, FCtxBlake2S.BlockLen);
        }
        
        for (i = 0; i <= ((FCtxBlake2S.H!=null?FCtxBlake2S.H.length:0) - 1); i++) {
            Res.FCtxBlake2S.H[i] = FCtxBlake2S.H[i];
        }
        
        for (i = 0; i <= ((FCtxBlake2S.T!=null?FCtxBlake2S.T.length:0) - 1); i++) {
            Res.FCtxBlake2S.T[i] = FCtxBlake2S.T[i];
        }
        
        Res.FCtxBlake2S.BufSize = FCtxBlake2S.BufSize;
        Res.FCtxBlake2S.HashLength = FCtxBlake2S.HashLength;
        
        if ((FCtxBlake2B.Buffer!=null?FCtxBlake2B.Buffer.length:0) != 0) {
            SBUtils.sbMove(FCtxBlake2B.Buffer, 0, Res.FCtxBlake2B.Buffer, 0, FCtxBlake2B.BlockLen);
        }
        
        for (i = 0; i <= ((FCtxBlake2B.H!=null?FCtxBlake2B.H.length:0) - 1); i++) {
            Res.FCtxBlake2B.H[i] = FCtxBlake2B.H[i];
        }
        
        for (i = 0; i <= ((FCtxBlake2B.T!=null?FCtxBlake2B.T.length:0) - 1); i++) {
            Res.FCtxBlake2B.T[i] = FCtxBlake2B.T[i];
        }
        
        Res.FCtxBlake2B.BufSize = FCtxBlake2B.BufSize;
        Res.FCtxBlake2B.HashLength = FCtxBlake2B.HashLength;
        
        // Whirlpool is initialized first, so Res has a valid context even when the source buffer
        // is empty.
        SBWhirlpool.initializeWhirlpool(Res.FCtxWhirlpool);
        
        // Counters, buffer and state are copied only when the source buffer exists. The state
        // length passed is the element count shifted left by 3, that is eight bytes per element.
        if ((FCtxWhirlpool.Buffer!=null?FCtxWhirlpool.Buffer.length:0) != 0) {
            // the number of bits hashed so far
            SBUtils.sbMove(FCtxWhirlpool.BitsHashed, 0, Res.FCtxWhirlpool.BitsHashed, 0, (FCtxWhirlpool.BitsHashed!=null?FCtxWhirlpool.BitsHashed.length:0));
            // the buffer of data to hash
            SBUtils.sbMove(FCtxWhirlpool.Buffer, 0, Res.FCtxWhirlpool.Buffer, 0, (FCtxWhirlpool.Buffer!=null?FCtxWhirlpool.Buffer.length:0));
            // the interim hash value
            SBUtils.sbMove(FCtxWhirlpool.State, 0, Res.FCtxWhirlpool.State, 0, (FCtxWhirlpool.State!=null?FCtxWhirlpool.State.length:0) << 3);
        }
        
        Res.FCtxWhirlpool.BufferSize = FCtxWhirlpool.BufferSize;
        // Res's constructor cleared its Poly1305 bytes, so appending the source's bytes reproduces
        // the message collected so far.
        Res.FPoly1305Data.write(FPoly1305Data.toByteArray(), 0, FPoly1305Data.size());
        
        // The UMAC object built by Res's constructor is freed and replaced by a clone of the
        // source's object, carrying its running state.
        if (FCtxUMAC != null) {
            if (Res.FCtxUMAC != null) {
                Object[] objRef = new Object[1];
                objRef[0] = Res.FCtxUMAC;
                SBUtils.freeAndNil(objRef);
                Res.FCtxUMAC = (TElUMAC)objRef[0];
            }
            
            Res.FCtxUMAC = (TElUMAC)FCtxUMAC.clone();
        }
        
        if (FCtxGOST != null) {
            if (Res.FCtxGOST != null) {
                Object[] objRef = new Object[1];
                objRef[0] = Res.FCtxGOST;
                SBUtils.freeAndNil(objRef);
                Res.FCtxGOST = (TElGOSTBase)objRef[0];
            }
            
            // A new object of the source's GOST class is made, then takes the source's state
            // through clone(FCtxGOST).
            if (!(FCtxGOST instanceof TElGOSTMD)) {
                Res.FCtxGOST = new TElGOST();
            } else {
                Res.FCtxGOST = new TElGOSTMD();
            }
            
            Res.FCtxGOST.clone(FCtxGOST);
        }
        
        result = Res;
        return result;
    }
    
    // An identifier of the hash function algorithm.
    public int getAlgorithm() {
        int result = 0;
        result = FAlgorithm;
        return result;
    }
    
    // The key material used by keyed algorithms.
    public TElCustomCryptoKey getKeyMaterial() {
        TElCustomCryptoKey result = null;
        result = FKeyMaterial;
        return result;
    }
    
    public void setKeyMaterial(TElCustomCryptoKey value) {
        // For pad-scheme ids, changing the key between initializeDigest and finalizeDigest makes
        // the outer pad differ from the inner one. A new key takes full effect after reset.
        FKeyMaterial = value;
    }
    
    // Checks to see if the specified algorithm is supported.
    public static boolean isAlgorithmSupported(Class<? extends TElBuiltInHashFunction> c, int Algorithm) {
        boolean result = false;
        // getDigestSizeBits throws for a negative size, so this returns false only for a size of 0
        // and true for any positive size.
        if (getDigestSizeBits(c, Algorithm) <= 0) {
            result = false;
        } else {
            result = true;
        }
        
        return result;
    }
    
    public static boolean isAlgorithmSupported(Class<? extends TElBuiltInHashFunction> c, byte[] OID) {
        boolean result = false;
        // The OID is mapped to an id and checked the same way.
        int Alg = SBConstants.getHashAlgorithmByOID(OID);
        
        result = isAlgorithmSupported(c, Alg);
        return result;
    }
    
    // Retrieves the size (in bits) of the digests returned by the specified algorithm.
    public static int getDigestSizeBits(Class<? extends TElBuiltInHashFunction> c, int Algorithm) {
        try {
            int result = SBUtils.getDigestSizeBits(Algorithm);
            // Any size of zero or more is returned as it is. A negative size becomes the
            // unsupported error.
            if (result >= 0) {
                return result;
            } else {
                throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%d)", Algorithm);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    public static int getDigestSizeBits(Class<? extends TElBuiltInHashFunction> c, byte[] OID) {
        try {
            int result = 0;
            int Alg = SBConstants.getHashAlgorithmByOID(OID);
            // The id 32767 from the OID lookup is rejected here, with the OID in text form in the
            // message.
            if (Alg == 32767) {
                throw new EElHashFunctionUnsupportedError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
            }
            
            result = getDigestSizeBits(c, Alg);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable leaves unchanged.
        // Callers write throw rethrow(e) so the compiler sees the branch end, and no value is ever
        // returned.
        throw (T) thrown;
    }
}
