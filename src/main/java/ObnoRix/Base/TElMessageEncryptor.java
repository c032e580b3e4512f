package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageEncryptor extends TElMessageProcessor
{
    TElCustomCertStorage FCertStorage;
    int FAlgorithm;
    int FBitsInKey;
    TElRandom FRandom = new TElRandom();
    boolean FUseUndefSize;
    boolean FUseImplicitContentEncoding;
    short FEncryptionOptions;
    TElCustomCertStorage FOriginatorCertificates;
    TElCustomCRLStorage FOriginatorCRLs;
    TElPKCS7Attributes FUnprotectedAttributes;
    protected final void generateContentKey(byte[][] KeyBuffer, byte[][] IVBuffer)
    {
        
        FRandom.generate( KeyBuffer[0],  KeyBuffer[0] != null ? KeyBuffer[0].length : 0);
        FRandom.generate( IVBuffer[0],  IVBuffer[0] != null ? IVBuffer[0].length : 0);
        if ( FAlgorithm == 28674 ||  FAlgorithm == 28675)
        {
            // set the parity bit of each key byte
            int keyLen = KeyBuffer[0] != null ? KeyBuffer[0].length : 0;
            for ( int i = 0; i <= keyLen - 1; i++)
            {
                boolean parity = false;
                for ( int j = 0; j <= 7; j++)
                {
                    if (( (KeyBuffer[0][i] & 0xFF) & (1 << j)) > 0)
                    {
                        if (!parity)
                          parity = true;
                        else
                          parity = false;
                    }
                }
                if (!parity)
                  KeyBuffer[0][i] = (byte)((((int)(KeyBuffer[0][i]) & 0xFF) ^ 1) & 0xFF);
            }
        }

    }

    protected final boolean encryptContent(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize, 
            byte[] Key, byte[] IV)
    {
        boolean result = false;
        TElSymmetricCryptoFactory factory = null;
        TElSymmetricCrypto crypto = null;
        TElSymmetricKeyMaterial keyMaterial = null;
        TSBSymmetricCryptoMode vMode = TSBSymmetricCryptoMode.cmDefault;

        result = true;
        try
        {
            factory = new TElSymmetricCryptoFactory();
            try
            {
                factory.setCryptoProviderManager( FCryptoProviderManager);
                if ( FAlgorithm == 28673)
                  vMode = TSBSymmetricCryptoMode.cmDefault;
                else
                  vMode = TSBSymmetricCryptoMode.cmCBC;
                crypto =  factory.createInstance( FAlgorithm, vMode);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[] {factory});
            }
            
            if (crypto == null)
              result = false;
            else
            {
                try
                {
                    keyMaterial = new TElSymmetricKeyMaterial(null);
                    try
                    {
                        keyMaterial.setKey(Key);
                        keyMaterial.setIV(IV);
                        crypto.setKeyMaterial(keyMaterial);
                        crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
                        crypto.setOnProgress(new TSBProgressEvent(this, "handleProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class}));
                        byte[][] outRef = new byte[][] {OutBuffer};
                        OutSize.value = crypto.encrypt(InBuffer, 0, (InBuffer != null) ? InBuffer.length : 0, outRef, 0, TSBInteger.assign(OutSize));
                        OutBuffer = outRef[0];
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[] {keyMaterial});
                    }
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {crypto});
                }
            }
        }
        catch (java.lang.Exception e_)
        {
           if (SBUtils.defaultExceptionHandler(e_))
                throw e_;
           else
                result = false;
        }
        return result;
    }

    protected final byte[] fillRC2Params(int KeyLen, byte[] IV)
    {
        byte[] result = new byte[0];
        if (KeyLen != 4)
        {
            result = SBUtils.bytesOfString("\u0002\u0002\u0000");

            result = SBUtils.sbConcatArrays( result, (byte)(SBMessages.RC2KeyLength2Identifiers[ KeyLen << 3] &0xFF));
            //IV
            result = SBUtils.sbConcatArrays( result, SBUtils.bytesOfString("\u0004\b"), IV);
            // Nest in sequence
            result = SBUtils.sbConcatArrays( SBUtils.getByteArrayFromByte((byte)(0x30)), SBUtils.getByteArrayFromByte((byte)(( result != null ? result.length : 0) &0xFF)), result);
        }
        else
          result = SBUtils.sbConcatArrays( SBUtils.bytesOfString("\u0004\b"), IV);

        return result;
    }

    protected final int getAppropriateEnvDataVersion()
    {
        int result = 0;
        if ((FOriginatorCertificates != null && FOriginatorCertificates.getCount() != 0) || (FOriginatorCRLs != null && FOriginatorCRLs.getCount() != 0) || FUnprotectedAttributes.getCount() != 0)
          result = 2;
        else
          result = 0;
        return result;
    }

    protected final int chooseEncryptionAlgorithm(TSBUInt32Pair[][] Algs, int[] Bits)
    {
        int result = 0;
        result = 28675;
        Bits[0] = 192;
        return result;
    }

    protected final boolean adjustKeyAndIVLengths(byte[][] Key, byte[][] IV)
    {
        boolean result = false;

        TElSymmetricCryptoFactory fac = null;
        TElSymmetricKeyAndBlockLengths lengths = null;
        boolean fixedLenAlg = false;
        int minSize = 0;
        int maxSize = 0;
        int actualKeyLen = 0;
        try
        {
            result = false;
            fixedLenAlg = false;
            if (FAlgorithm < 28673)
              {
                  fixedLenAlg = true;
                  minSize = 8;
                  maxSize = 512;
              }
              else
                switch (FAlgorithm)
                {
                    case 28673:
                        minSize = 40;
                        maxSize = 256;
                        break;
                    case 28676:
                        minSize = 40;
                        maxSize = 240;
                        break;
                    case 28688:
                        minSize = 32;
                        maxSize = 448;
                        break;
                    case 28689:
                        minSize = 128;
                        maxSize = 256;
                        break;
                    case 28690:
                    case 28693:
                        minSize = 128;
                        maxSize = 256;
                        break;
                    default:
                        fixedLenAlg = true;
                        minSize = 8;
                        maxSize = 512;
                        break;
                }
            
            fac = new TElSymmetricCryptoFactory();
            try
            {
                fac.setCryptoProviderManager( FCryptoProviderManager);
                lengths = new TElSymmetricKeyAndBlockLengths();
                result = fac.getDefaultKeyAndBlockLengths( FAlgorithm, lengths);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[] {fac});
            }
            
            if (!fixedLenAlg)
            {
                if (( FBitsInKey & 7) != 0)
                  FBitsInKey = (int)((long) (long) (FBitsInKey >>> 3) << 3);
                if ( FBitsInKey < minSize || FBitsInKey > maxSize)
                  throw new EElMessageError(8202, FBitsInKey, "Invalid key length: %d", FBitsInKey);
                actualKeyLen = FBitsInKey >>> 3;
            }
            else
              actualKeyLen = lengths.KeyLen;
            Key[0] = (byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[actualKeyLen - 1 + 1], false, true);
            IV[0] = (byte[])system.fpc_setlength_dynarr_generic(IV[0], new byte[lengths.BlockLen - 1 + 1], false, true);
            
        }
        catch (Throwable e_)
        {
            // library exceptions are raised without being declared
            throw rethrowUnchecked(e_);
        }
        return result;
    }

    protected final int calculateEstimatedSize(int InSize)
    {
        int result = 0;

        TSBUInt32Pair[][] supportedAlgs = new TSBUInt32Pair[0][];
        int i = 0;
        int j = 0;
        int[] count2 = new int[1];
        int bits = 0;
        int alg = 0;
        byte[] tmpBuf = new byte[0];
        int L = 0;
        result = 0;
        supportedAlgs = new TSBUInt32Pair[0][];
         
        //calculating encrypted key sizes for appropriate public key algorithms
        for ( i = 0; i <=  FCertStorage.getCount() - 1; i++)
        {
            if ( FCertStorage.getCertificate( i).getKeyMaterial() instanceof TElRSAKeyMaterial)
            {
                result +=  ((TElRSAKeyMaterial) FCertStorage.getCertificate( i).getKeyMaterial()).getBits() >>> 3;
                for (j = 0; j <=  FCertStorage.getCertificate( i).getIssuerRDN().getCount() - 1; j++)
                {
                    byte[] serialNumber = FCertStorage.getCertificate( i).getSerialNumber();
                    byte[] value = FCertStorage.getCertificate( i).getIssuerRDN().getValue( j);
                    byte[] oid = FCertStorage.getCertificate( i).getIssuerRDN().getOID( j);
                    result += (oid != null ? oid.length : 0) + (value != null ? value.length : 0) + (serialNumber != null ? serialNumber.length : 0);
                }
                result +=  FCertStorage.getCertificate( i).getIssuerRDN().getCount() * 20;
            }
            else
              if ( FCertStorage.getCertificate( i).getKeyMaterial() instanceof TElGOST2001KeyMaterial)
                result += 320;
        }
        if (( getEncryptionOptions() & 1) == 0)
        {
            int[] bitsRef = new int[] {bits};
            alg = chooseEncryptionAlgorithm( supportedAlgs, bitsRef);
            bits = bitsRef[0];
            FBitsInKey = bits;
            FAlgorithm = alg;
        }
        if ( FOriginatorCertificates != null)
        {
            for ( i = 0; i <=  FOriginatorCertificates.getCount() - 1; i++)
            {
                result +=  FOriginatorCertificates.getCertificate( i).getCertificateSize();
                result += 32;
            }
        }
        if ( FOriginatorCRLs != null)
        {
            for ( i = 0; i <=  FOriginatorCRLs.getCount() - 1; i++)
            {
                L = 0;
                count2[0] = L;
                ( FOriginatorCRLs.getCRL( i)).saveToBuffer( tmpBuf, count2);
                L = count2[0];
                result += L;
                result += 32;
            }
        }
        for ( i = 0; i <=  FUnprotectedAttributes.getCount() - 1; i++)
        {
            byte[] attribute = FUnprotectedAttributes.getAttribute( i);
            result += attribute != null ? attribute.length : 0;
            for ( j = 0; j <=  FUnprotectedAttributes.getValue( i).getCount() - 1; j++)
            {
                byte[] item = FUnprotectedAttributes.getValue( i).getItem( j);
                result += ( (item != null ? item.length : 0) + 16);
            }
            result += 16;
        }
        result += InSize;
        //approximate overhead for the message headers
        result += 512;
        return result;
    }

    protected final void setupAlgorithmParams(TElPKCS7EnvelopedData EnvData, byte[] Key, 
            byte[] IV)
    {
        byte[] buf = new byte[0];
        TElASN1ConstrainedTag tag = null;
        TElASN1SimpleTag sTag = null;
        int size = 0;
        switch (FAlgorithm)
        {
            case 28676:
                EnvData.getEncryptedContent().setContentEncryptionAlgorithmParams(fillRC2Params( (Key != null) ? Key.length : 0, IV));
                break;
            case 28673:
                EnvData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.bytesOfString("\u0005\u0000"));
                break;
            case 28707:
                tag = TElASN1ConstrainedTag.createInstance();
                try
                {
                    tag.setTagId((byte)(0x30));
                    sTag = ((TElASN1SimpleTag)(tag.getField(tag.addField(false))));
                    sTag.setTagId((byte)(0x04));
                    sTag.setContent(IV);
                    sTag = ((TElASN1SimpleTag)(tag.getField(tag.addField(false))));
                    sTag.setTagId((byte)(0x06));
                    sTag.setContent(this.FGOSTParamSet);
                    size = 0;
                    byte[][] bufRef = new byte[][] {buf};
                    int[] sizeRef = new int[] {size};
                    tag.saveToBuffer(bufRef, 0, sizeRef);
                    buf = bufRef[0];
                    size = sizeRef[0];
                    buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[size - 1 + 1], false, true);
                    bufRef = new byte[][] {buf};
                    sizeRef = new int[] {size};
                    tag.saveToBuffer(bufRef, 0, sizeRef);
                    buf = bufRef[0];
                    size = sizeRef[0];
                    buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[size - 1 + 1], false, true);
                    EnvData.getEncryptedContent().setContentEncryptionAlgorithmParams(buf);
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {tag});
                }
                
                break;
            default:
                EnvData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.sbConcatArrays( (byte)(0x04), (byte)(( IV != null ? IV.length : 0) &0xFF), IV));
                break;
        }
    }

    protected final TElStream createEncryptingStream(TElStream Source, long SourceCount, 
            byte[] Key, byte[] IV)
    {
        TElStream result = null;
        if (( FAlgorithm == 28707) && ((this.FGOSTParamSet != null ? this.FGOSTParamSet.length : 0) > 0))
          result = new TElChunkedEncryptingStream(Source, FAlgorithm, Key, IV, this.FGOSTParamSet, 0, FCryptoProviderManager);
        else
          result = new TElChunkedEncryptingStream(Source, FAlgorithm, Key, IV, (int)SourceCount, FCryptoProviderManager);
        ((TElChunkedEncryptingStream)result).setOnProgress(new TSBProgressEvent(this, "onEncStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class}));
        return result;
    }

    protected final void onEncStreamProgress(TObject Sender, long Total, long Current, 
            TSBBoolean Cancel)
    {
        TSBBoolean.assign(false).fpcDeepCopy(Cancel);
        
        if (((TSBProgressEvent) FOnProgress).method.code != null)
          ((TSBProgressEvent) FOnProgress).invoke(this, Total, Current, Cancel);
    }

    public final void setCertStorage(TElCustomCertStorage Value)
    {
        FCertStorage = Value;
    }

    public final void setOriginatorCertificates(TElCustomCertStorage Value)
    {
        FOriginatorCertificates = Value;
    }

    public final void setOriginatorCRLs(TElCustomCRLStorage Value)
    {
        FOriginatorCRLs = Value;
    }

    public TElMessageEncryptor(TObject AOwner)
    {
        super();
        byte[] S = new byte[0];
        int C = 0;
        long D = 0;
        S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[12 - 1 + 1], false, true);
        C = (int)SBUtils.getTickCount();
        D = SBUtils.now().getTime();
        SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(C), 0, S, 0, 4);
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(D), 0, S, 4, 8);
        FRandom.randomize(S);
        setAlgorithm(28675);
        FUseUndefSize = true;
        FUseOAEP = false;
        FUseImplicitContentEncoding = false;
        FErrorInfo = "";
        FEncryptionOptions = 1;
        FOriginatorCertificates = null;
        FOriginatorCRLs = null;
        FUnprotectedAttributes = new TElPKCS7Attributes();
    }

    public TElMessageEncryptor()
    {
        super();
        byte[] S = new byte[0];
        int C = 0;
        long D = 0;
        S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[12 - 1 + 1], false, true);
        C = (int)SBUtils.getTickCount();
        D = SBUtils.now().getTime();
        SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(C), 0, S, 0, 4);
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(D), 0, S, 4, 8);
        FRandom.randomize(S);
        setAlgorithm(28675);
        FUseUndefSize = true;
        FUseOAEP = false;
        FUseImplicitContentEncoding = false;
        FAlignEncryptedKey = false;
        FErrorInfo = "";
        FEncryptionOptions = 1;
        FOriginatorCertificates = null;
        FOriginatorCRLs = null;
        FUnprotectedAttributes = new TElPKCS7Attributes();
    }

    @Override
    public void Destroy()
    {
        Object[] attributesRef = new Object[] {FUnprotectedAttributes};
        SBUtils.freeAndNil(attributesRef);
        FUnprotectedAttributes = (TElPKCS7Attributes) attributesRef[0];
        Object[] randomRef = new Object[] {FRandom};
        SBUtils.freeAndNil(randomRef);
        FRandom = (TElRandom) randomRef[0];
        FCertStorage = null;
        FOriginatorCertificates = null;
        FOriginatorCRLs = null;
        super.Destroy();
    }

    public final int encrypt(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
    {
        int result = 0;
        TElPKCS7Message message = null;
        TElPKCS7EnvelopedData envData = null;
        TElPKCS7Recipient recipient = null;
        int i = 0;
        int recipI = 0;
        byte[] key = new byte[0];
        byte[] iv = new byte[0];
        int estimated = 0;
        byte[] cnt = new byte[0];
        TSBInteger sz = new TSBInteger();
        int paddingLen = 0;
        SBUtils.checkLicenseKey();
        if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
          SBMessages.tickCounter();
        FErrorInfo = "";
        if (FCertStorage != null && FCertStorage.getCount() > 0)
        {
            try
            {
                estimated = calculateEstimatedSize( InBuffer != null ? InBuffer.length : 0);
            }
            catch (java.lang.Exception e_)
            {
               if (SBUtils.defaultExceptionHandler(e_))
                    throw e_;
               else
                {
                    OutSize.value = 0;
                    result = 8201;
                    return result;
                }
            }
            if (TSBInteger.greater( TSBInteger.assign(estimated), OutSize))
            {
                result = 8196;
                OutSize.value = estimated;
                return result;
            }
            message = new TElPKCS7Message();
            message.setUseUndefSize(FUseUndefSize);
            message.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
            envData = message.getEnvelopedData();
            //checking is this envlopedData version 2 content
            envData.setVersion(getAppropriateEnvDataVersion());
            //establishing content parameters
            byte[][] keyRef = new byte[][] {key};
            byte[][] ivRef = new byte[][] {iv};
            boolean adjusted = adjustKeyAndIVLengths( keyRef, ivRef);
            key = keyRef[0];
            iv = ivRef[0];
            if ( !adjusted)
            {
                result = 8200;
                SBUtils.freeAndNil(new Object[] {message});
                message = null;
                return result;
            }
            
            generateContentKey( keyRef, ivRef);
            key = keyRef[0];
            iv = ivRef[0];
            
            for ( i = 0; i <=  FCertStorage.getCount() - 1; i++)
            {
                recipI = envData.addRecipient();
                recipient = envData.getRecipient( recipI);
                if (!fillRecipient( recipient,  FCertStorage.getCertificate( i), key))
                  envData.removeRecipient( recipI);
            }
            if (envData.getRecipientCount() == 0)
            {
                SBUtils.freeAndNil(new Object[] {message});
                message = null;
                return 8199;
            }
            envData.setContentEncryptionAlgorithm( FAlgorithm);
            envData.getEncryptedContent().setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
            envData.getEncryptedContent().setContentEncryptionAlgorithm( SBConstants.getOIDByAlgorithm( FAlgorithm));
            envData.getEncryptedContent().setUseImplicitContentEncoding( getUseImplicitContentEncoding());
            setupAlgorithmParams( envData, key, iv);
            paddingLen = 2*(iv!=null?iv.length:0);
            sz.value = (InBuffer != null ? InBuffer.length : 0) + paddingLen;
            cnt = (byte[])system.fpc_setlength_dynarr_generic(cnt, new byte[TSBInteger.assign(sz) - 1 + 1], false, true);
            if (!encryptContent( InBuffer, cnt, sz, key, iv))
            {
                SBUtils.freeAndNil(new Object[] {message});
                message = null;
                return 8201;
            }
            cnt = (byte[])system.fpc_setlength_dynarr_generic(cnt, new byte[TSBInteger.assign(sz) - 1 + 1], false, true);
            envData.getEncryptedContent().setEncryptedContent(cnt);
            if ( FOriginatorCertificates != null)
            {
                for ( i = 0; i <=  FOriginatorCertificates.getCount() - 1; i++)
                  envData.getOriginatorCertificates().add( FOriginatorCertificates.getCertificate( i), false);
            }
            if ( FOriginatorCRLs != null)
            {
                for ( i = 0; i <=  FOriginatorCRLs.getCount() - 1; i++)
                  envData.getOriginatorCRLs().add( FOriginatorCRLs.getCRL( i));
            }
            FUnprotectedAttributes.copy(envData.getUnprotectedAttributes());
            result = 0;
            if (( getEncryptionOptions() & 2) != 0)
            {
                if (!message.getEnvelopedData().saveToBuffer( OutBuffer, 0, OutSize))
                  result = 8196;
            }
            else
            {
                
                if (!message.saveToBuffer( OutBuffer, OutSize))
                  result = 8196;
            }
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
        }
        else
          result = 8199;
        return result;
    }

    public final int encrypt(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize, byte[] Key)
    {
        int result = 0;
        TElPKCS7Message message = null;
        TElPKCS7EncryptedData encData = null;
        byte[] keyStr = new byte[0];
        byte[] iv = new byte[0];
        int estimated = 0;
        byte[] cnt = new byte[0];
        TSBInteger sz = new TSBInteger();
        int keySize = 0;
        SBUtils.checkLicenseKey();
        if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
          SBMessages.tickCounter();
        keySize = (Key != null) ? Key.length : 0;
        FErrorInfo = "";
        estimated = 0;
        estimated += (InBuffer != null ? InBuffer.length : 0) + 400;
        if (TSBInteger.greater( TSBInteger.assign(estimated), OutSize))
        {
            result = 8196;
            OutSize.value = estimated;
            return result;
        }
        message = new TElPKCS7Message();
        message.setUseUndefSize(FUseUndefSize);
        message.setContentType(TSBPKCS7ContentType.ctEncryptedData);
        encData = message.getEncryptedData();
        encData.setVersion(0);
        //establishing content parameters
        byte[][] keyRef = new byte[][] {keyStr};
        byte[][] ivRef = new byte[][] {iv};
        boolean adjusted = adjustKeyAndIVLengths( keyRef, ivRef);
        keyStr = keyRef[0];
        iv = ivRef[0];
        if ( !adjusted)
        {
            result = 8200;
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
            return result;
        }
        else
          if (( keyStr != null ? keyStr.length : 0) != keySize)
        {
            result = 8202;
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
            return result;
        }
        
        generateContentKey( keyRef, ivRef);
        keyStr = keyRef[0];
        iv = ivRef[0];
        
        SBUtils.sbMove( Key, 0, keyStr, 0, keyStr != null ? keyStr.length : 0);
        encData.getEncryptedContent().setContentType( TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        encData.getEncryptedContent().setContentEncryptionAlgorithm( SBConstants.getOIDByAlgorithm( FAlgorithm));
        switch ( FAlgorithm)
        {
            case 28676:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(fillRC2Params( keyStr != null ? keyStr.length : 0, iv));
                break;
            case 28673:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.bytesOfString("\u0005\u0000"));
                break;
            default:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.sbConcatArrays( (byte)(0x04), (byte)(( iv != null ? iv.length : 0) &0xFF), iv));
                break;
        }
        sz.value = (InBuffer != null ? InBuffer.length : 0) + ( 2 * (iv!=null?iv.length:0));
        cnt = (byte[])system.fpc_setlength_dynarr_generic(cnt, new byte[TSBInteger.assign(sz) - 1 + 1], false, true);
        if (!encryptContent( InBuffer, cnt, sz, keyStr, iv))
        {
            result = 8201;
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
            return result;
        }
        cnt = (byte[])system.fpc_setlength_dynarr_generic(cnt, new byte[TSBInteger.assign(sz) - 1 + 1], false, true);
        encData.getEncryptedContent().setEncryptedContent(cnt);
        result = 0;
        if (!message.saveToBuffer( OutBuffer, OutSize))
          result = 8196;
        SBUtils.freeAndNil(new Object[] {message});
        message = null;
        return result;
    }

    public final int encrypt(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer
            , int OutStartIndex, TSBInteger OutSize)
    {
        int result = 0;
        byte[] tmpBufIn = new byte[0];
        byte[] tmpBufOut = new byte[0];
        tmpBufIn = SBUtils.cloneArray( InBuffer, InStartIndex, InSize);
        try
        {
            tmpBufOut = (byte[])system.fpc_setlength_dynarr_generic(tmpBufOut, new byte[TSBInteger.assign(OutSize) - 1 + 1], false, true);
            result = encrypt( tmpBufIn, tmpBufOut, OutSize);
            if (result == 0)
            {
                    SBUtils.sbMove( tmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
            }
        }
        finally
        {
            SBUtils.releaseArrays(new byte[][] {tmpBufIn}, new byte[][] {tmpBufOut});
        }
        return result;
    }

    public final int encrypt(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer
            , int OutStartIndex, TSBInteger OutSize, byte[] Key)
    {
        int result = 0;
        byte[] tmpBufIn = new byte[0];
        byte[] tmpBufOut = new byte[0];
        tmpBufIn = SBUtils.cloneArray( InBuffer, InStartIndex, InSize);
        try
        {
            tmpBufOut = (byte[])system.fpc_setlength_dynarr_generic(tmpBufOut, new byte[TSBInteger.assign(OutSize) - 1 + 1], false, true);
            result = encrypt( tmpBufIn, tmpBufOut, OutSize, Key);
            if (result == 0)
            {
                    SBUtils.sbMove( tmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
            }
        }
        finally
        {
            SBUtils.releaseArrays(new byte[][] {tmpBufIn}, new byte[][] {tmpBufOut});
        }
        return result;
    }

    public final int encrypt(TElStream InStream, TElStream OutStream, long InCount)
    {
        int result = 0;
        TElPKCS7Message message = null;
        TElPKCS7EnvelopedData envData = null;
        TElPKCS7Recipient recipient = null;
        int i = 0;
        int recipI = 0;
        byte[] key = new byte[0];
        byte[] iv = new byte[0];
        TElStream encStream = null;
        SBUtils.checkLicenseKey();
        if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
          SBMessages.tickCounter();
        FErrorInfo = "";
        if (FCertStorage != null && FCertStorage.getCount() > 0)
        {
            try
            {
                calculateEstimatedSize(0);
            }
            catch (java.lang.Exception e_)
            {
               if (SBUtils.defaultExceptionHandler(e_))
                    throw e_;
               else
                {
                    result = 8201;
                    return result;
                }
            }
            message = new TElPKCS7Message();
            message.setUseUndefSize(FUseUndefSize);
            message.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
            envData = message.getEnvelopedData();
            //checking is this envlopedData version 2 content
            envData.setVersion(getAppropriateEnvDataVersion());
            //establishing content parameters
            byte[][] keyRef = new byte[][] {key};
            byte[][] ivRef = new byte[][] {iv};
            boolean adjusted = adjustKeyAndIVLengths( keyRef, ivRef);
            key = keyRef[0];
            iv = ivRef[0];
            if ( !adjusted)
            {
                result = 8200;
                SBUtils.freeAndNil(new Object[] {message});
                message = null;
                return result;
            }
            
            generateContentKey( keyRef, ivRef);
            key = keyRef[0];
            iv = ivRef[0];
            
            for ( i = 0; i <=  FCertStorage.getCount() - 1; i++)
            {
                recipI = envData.addRecipient();
                recipient = envData.getRecipient( recipI);
                if (!fillRecipient( recipient,  FCertStorage.getCertificate( i), key))
                  envData.removeRecipient( recipI);
            }
            if (envData.getRecipientCount() == 0)
            {
                SBUtils.freeAndNil(new Object[] {message});
                message = null;
                return 8199;
            }
            envData.setContentEncryptionAlgorithm( FAlgorithm);
            envData.getEncryptedContent().setContentType( TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
            envData.getEncryptedContent().setContentEncryptionAlgorithm( SBConstants.getOIDByAlgorithm( FAlgorithm));
            envData.getEncryptedContent().setUseImplicitContentEncoding( getUseImplicitContentEncoding());
            setupAlgorithmParams( envData, key, iv);
            if ( FOriginatorCertificates != null)
            {
                for ( i = 0; i <=  FOriginatorCertificates.getCount() - 1; i++)
                  envData.getOriginatorCertificates().add( FOriginatorCertificates.getCertificate( i), false);
            }
            if ( FOriginatorCRLs != null)
            {
                for ( i = 0; i <=  FOriginatorCRLs.getCount() - 1; i++)
                  envData.getOriginatorCRLs().add( FOriginatorCRLs.getCRL( i));
            }
            FUnprotectedAttributes.copy(envData.getUnprotectedAttributes());
            try
            {
                encStream =  createEncryptingStream( InStream, InCount, key, iv);
                if (encStream == null)
                  result = 8200;
                else
                {
                    try
                    {
                        envData.getEncryptedContent().getDataSource().init(encStream, 0L, encStream.getLength());
                        try
                        {
                            message.saveToStream( OutStream);
                            result = 0;
                        }
                        catch (java.lang.Exception e_)
                        {
                           if (SBUtils.defaultExceptionHandler(e_))
                                throw e_;
                           else
                                result = 8213;
                        }
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[] {encStream});
                    }
                }
            }
            catch (java.lang.Exception e_)
            {
               if (SBUtils.defaultExceptionHandler(e_))
                    throw e_;
               else
                    result = 8200;
            }
            
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
        }
        else
          result = 8199;
        return result;
    }

    public final int encrypt(TElStream InStream, TElStream OutStream, byte[] Key, long InCount)
    {
        int result = 0;
        TElPKCS7Message message = null;
        TElPKCS7EncryptedData encData = null;
        byte[] keyStr = new byte[0];
        byte[] iv = new byte[0];
        TElStream encStream = null;
        int keySize = 0;
        SBUtils.checkLicenseKey();
        if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
          SBMessages.tickCounter();
        keySize = (Key != null) ? Key.length : 0;
        FErrorInfo = "";
        message = new TElPKCS7Message();
        message.setUseUndefSize(FUseUndefSize);
        message.setContentType(TSBPKCS7ContentType.ctEncryptedData);
        encData = message.getEncryptedData();
        encData.setVersion(0);
        //establishing content parameters
        byte[][] keyRef = new byte[][] {keyStr};
        byte[][] ivRef = new byte[][] {iv};
        boolean adjusted = adjustKeyAndIVLengths( keyRef, ivRef);
        keyStr = keyRef[0];
        iv = ivRef[0];
        if ( !adjusted)
        {
            result = 8200;
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
            return result;
        }
        else
          if (( keyStr != null ? keyStr.length : 0) != keySize)
        {
            result = 8202;
            SBUtils.freeAndNil(new Object[] {message});
            message = null;
            return result;
        }
        
        generateContentKey( keyRef, ivRef);
        keyStr = keyRef[0];
        iv = ivRef[0];
        
        SBUtils.sbMove( Key, 0, keyStr, 0, keyStr != null ? keyStr.length : 0);
        encData.getEncryptedContent().setContentType( TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        encData.getEncryptedContent().setContentEncryptionAlgorithm( SBConstants.getOIDByAlgorithm( FAlgorithm));
        switch ( FAlgorithm)
        {
            case 28676:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(fillRC2Params( keyStr != null ? keyStr.length : 0, iv));
                break;
            case 28673:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.bytesOfString("\u0005\u0000"));
                break;
            default:
                encData.getEncryptedContent().setContentEncryptionAlgorithmParams(SBUtils.sbConcatArrays( (byte)(0x04), (byte)(( iv != null ? iv.length : 0) &0xFF), iv));
                break;
        }
        try
        {
            encStream =  createEncryptingStream( InStream, InCount, keyStr, iv);
            if (encStream == null)
              result = 8200;
            else
            {
                try
                {
                    encData.getEncryptedContent().getDataSource().init(encStream, 0L, encStream.getLength());
                    try
                    {
                        message.saveToStream( OutStream);
                        result = 0;
                    }
                    catch (java.lang.Exception e_)
                    {
                       if (SBUtils.defaultExceptionHandler(e_))
                            throw e_;
                       else
                            result = 8213;
                    }
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {encStream});
                }
            }
        }
        catch (java.lang.Exception e_)
        {
           if (SBUtils.defaultExceptionHandler(e_))
                throw e_;
           else
                result = 8200;
        }
        
        SBUtils.freeAndNil(new Object[] {message});
        message = null;
        return result;
    }

    public byte[] getGOSTParamSet()
    {
        byte[] result = new byte[0];
        result = this.FGOSTParamSet;
        return result;
    }

    @Override
    public void setGOSTParamSet(byte[] V)
    {
        super.setGOSTParamSet(V);
    }

    public TElCustomCertStorage getCertStorage()
    {
        TElCustomCertStorage result = null;
        result = FCertStorage;
        return result;
    }

    public int getAlgorithm()
    {
        int result = 0;
        result = FAlgorithm;
        return result;
    }

    public void setAlgorithm(int __fpc_newval__)
    {
        FAlgorithm = __fpc_newval__;
    }

    public int getBitsInKey()
    {
        int result = 0;
        result = FBitsInKey;
        return result;
    }

    public void setBitsInKey(int __fpc_newval__)
    {
        FBitsInKey = __fpc_newval__;
    }

    public boolean getUseUndefSize()
    {
        boolean result = false;
        result = FUseUndefSize;
        return result;
    }

    public void setUseUndefSize(boolean __fpc_newval__)
    {
        FUseUndefSize = __fpc_newval__;
    }

    public boolean getUseOAEP()
    {
        boolean result = false;
        result = FUseOAEP;
        return result;
    }

    public void setUseOAEP(boolean __fpc_newval__)
    {
        FUseOAEP = __fpc_newval__;
    }

    public short getEncryptionOptions()
    {
        short result = 0;
        result = FEncryptionOptions;
        return result;
    }

    public void setEncryptionOptions(short __fpc_newval__)
    {
        FEncryptionOptions = __fpc_newval__;
    }

    public boolean getUseImplicitContentEncoding()
    {
        boolean result = false;
        result = FUseImplicitContentEncoding;
        return result;
    }

    public void setUseImplicitContentEncoding(boolean __fpc_newval__)
    {
        FUseImplicitContentEncoding = __fpc_newval__;
    }

    public TElCustomCertStorage getOriginatorCertificates()
    {
        TElCustomCertStorage result = null;
        result = FOriginatorCertificates;
        return result;
    }

    public TElCustomCRLStorage getOriginatorCRLs()
    {
        TElCustomCRLStorage result = null;
        result = FOriginatorCRLs;
        return result;
    }

    public TElPKCS7Attributes getUnprotectedAttributes()
    {
        TElPKCS7Attributes result = null;
        result = FUnprotectedAttributes;
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

}
