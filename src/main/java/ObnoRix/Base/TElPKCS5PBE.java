package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS5PBE extends TObject
{
  int FAlgorithm;
  int FKeyLength;
  int FIterationCount;
  byte[] FSalt;
  int FKeyDerivationFunction;
  int FPseudoRandomFunction;
  int FPseudoRandomFunctionSize;
  int FHashFunction;
  int FIndex;
  byte[] FIV;
  byte[] FEncryptionAlgorithm;
  byte[] FEncryptionAlgorithmParams;
  byte[] FSymmetricAlgorithm;
  TSBPKCS5Version FVersion;
  
  static {
    fpc_init_typed_consts_helper();
  }
  
  public final void decrypt(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      SBUtils.checkLicenseKey();
      
      if (OutCount[0] != 0)
      {
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex])
        {
          case 29249: 
            decryptPBES1(InBuffer, InStartIndex, InCount, OutBuffer, OutStartIndex, OutCount, Password);
            break;
          case 29250: 
            decryptPBES2(InBuffer, InStartIndex, InCount, OutBuffer, OutStartIndex, OutCount, Password);
            break;
          default: 
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]) }));
        }
      }
      else {
        OutCount[0] = InCount;
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  public final void encrypt(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      SBUtils.checkLicenseKey();
      
      if (OutCount[0] != 0)
      {
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex])
        {
          case 29249: 
            encryptPBES1(InBuffer, InStartIndex, InCount, OutBuffer, OutStartIndex, OutCount, Password);
            break;
          case 29250: 
            encryptPBES2(InBuffer, InStartIndex, InCount, OutBuffer, OutStartIndex, OutCount, Password);
            break;
          default: 
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]) }));
        }
      }
      else {
        OutCount[0] = (InCount + 32);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  public final byte[] deriveKey(String Password, int Bits) {
    byte[] result = new byte[0];
    
    int Size = 0;
    Size = (Bits - 1 >>> 3) + 1;
    
    if (FKeyDerivationFunction == 29266)
    {
      byte[] ActualPassword = SBStrUtils.strToUTF8(Password);
      byte[][] tempArr = { result };
      deriveKeyKDF2(ActualPassword, Size, tempArr);result = tempArr[0];
    }
    else
    {
      byte[] ActualPassword = SBStrUtils.strToUTF8(Password);
      byte[][] tempArr = { result };
      deriveKeyKDF1(ActualPassword, Size, tempArr);result = tempArr[0];
    }
    return result;
  }
  
  public final void setSalt(byte[] V) {
    FSalt = SBUtils.cloneArray(V);
    if (FVersion != null)
      FEncryptionAlgorithmParams = writeESParams();
  }
  
  public final boolean isPRFSupported(int Alg)
  {
    boolean result = false;
    
    for (int I1 = 0; I1 <= 16; I1++) {
      if (SBPKCS5.SB_PKCS5_PR_FUNCTIONS[I1] == Alg) {
        result = true;
        return result;
      }
    }
    return result;
  }
  
  final void deriveKeyKDF1(byte[] Password, int Size, byte[][] Key)
  {
    try
    {
      byte[] Data = new byte[0];
      int DigestSize = 0;
      TElHashFunction HashFunc = null;
      int I = 0;


      try
      {
        // keeps the catch clause below legal for the compiler
        if (false)
          throw (ObnoRix.Base.EElHashFunctionUnsupportedError)null;
        DigestSize = TElHashFunction.getDigestSizeBits(TElHashFunction.class, FHashFunction, null);
      }
      catch (ObnoRix.Base.EElHashFunctionUnsupportedError ee)
      {
        throw new EElPKCS5UnsupportedError(ee.getMessage());
      }
      if (DigestSize >>> 3 < Size)
        throw new EElPKCS5InternalError("Digest too short");
      if (((FSalt != null) ? FSalt.length : 0) != 8 || FIterationCount <= 0)
        throw new EElPKCS5InvalidParameterError("Invalid salt or iteration count");
      try
      {
        if (false)
          throw (ObnoRix.Base.EElHashFunctionUnsupportedError)null;
        HashFunc = new TElHashFunction(FHashFunction, (TElCustomCryptoProvider)null);
      }
      catch (ObnoRix.Base.EElHashFunctionUnsupportedError ee)
      {
        throw new EElPKCS5UnsupportedError(ee.getMessage());
      }
      try
      {
        try
        {
          Data = SBUtils.sbConcatArrays(Password, FSalt);
          
          for (I = 0; I <= FIterationCount - 1; I++)
          {
            HashFunc.reset();
            HashFunc.update(Data, 0, (Data != null) ? Data.length : 0);
            Data = HashFunc.finish();
          }
        }
        finally {
          Object[] os = { HashFunc };
          SBUtils.freeAndNil(os);
          HashFunc = (TElHashFunction)os[0];
        }
      }
      catch (Exception e)
      {
        if (!SBUtils.defaultExceptionHandler(e))
          throw new EElPKCS5InternalError("Internal error");
        throw e;
      }
      
      Data = (byte[])system.fpc_setlength_dynarr_generic(Data, new byte[Size], false, true);
      Key[0] = Data;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void deriveKeyKDF2(byte[] Password, int Size, byte[][] Key) {
    try
    {
      byte[] U = new byte[0];
      byte[] Chunk = new byte[0];
      byte[] Tmp = new byte[0];
      int DigestSize = 0;
      int Count = 0;
      int I = 0; int K = 0; int J = 0;
      try
      {
        try
        {
          if (false)
            throw (ObnoRix.Base.EElHashFunctionUnsupportedError)null;
          DigestSize = FPseudoRandomFunctionSize;
          Count = (Size - 1) / DigestSize + 1;
        }
        catch (ObnoRix.Base.EElHashFunctionUnsupportedError ee)
        {
          throw new EElPKCS5UnsupportedError(ee.getMessage());
        }
        Key[0] = new byte[0];
        
        for (I = 1; I <= Count; I++)
        {
          Chunk = (byte[])system.fpc_setlength_dynarr_generic(Chunk, new byte[DigestSize], false, true);
          SBUtils.fillChar(Chunk, DigestSize, (byte)0, 0);
          Tmp = SBUtils.getBytes32(I);
          U = SBUtils.sbConcatArrays(FSalt, Tmp);
          
          byte[][] tempArr = { Tmp };SBUtils.releaseArray(tempArr);Tmp = tempArr[0];
          
          for (K = 0; K <= FIterationCount - 1; K++)
          {
            U = prf(SBUtils.stringOfBytes(Password), U);
            
            int J1 = ((U != null) ? U.length : 0) - 1;
            for (J = 0; J <= J1; J++) {
              Chunk[J] = ((byte)((U[J] & 0xFF) ^ Chunk[J] & 0xFF));
            }
          }
          
          Key[0] = SBUtils.sbConcatArrays(Key[0], Chunk);
        }
        
        Key[0] = ((byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[Size], false, true));
      }
      finally
      {
        byte[][] tempArr = { U };byte[][] tempArr1 = { Chunk };SBUtils.releaseArrays(tempArr, tempArr1);U = tempArr[0];Chunk = tempArr1[0];
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final int findAlgIndexByOID(byte[] OID) {
    int result = -1;
    
    for (int I = 0; I <= 6; I++) {
      if (SBUtils.compareContent(TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[I]), OID)) {
        result = I;
        return result;
      }
    }
    return result;
  }
  
  final void processPBES1Params(byte[] Params)
  {
    try
    {
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        if (!Tag.loadFromBuffer(Params, 0, (Params != null) ? Params.length : 0))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)48, true)) || (((TElASN1ConstrainedTag)Tag.getField(0)).getCount() != 2) || (!((TElASN1ConstrainedTag)Tag.getField(0)).getField(0).checkType((byte)4, false)) || (!((TElASN1ConstrainedTag)Tag.getField(0)).getField(1).checkType((byte)2, false)))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        FSalt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(0)).getContent();
        FIterationCount = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(1));
        
        if ((((FSalt != null) ? FSalt.length : 0) != 8) || (FIterationCount <= 0))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        FHashFunction = SBPKCS5.SB_PKCS5_HASH_FUNCTIONS[FIndex];
        FAlgorithm = SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex];
      }
      finally {
        Object[] os = { Tag };
        SBUtils.freeAndNil(os);
        Tag = (TElASN1ConstrainedTag)os[0];
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void processPBES2Params(byte[] Params)
  {
    try
    {
      byte[] KDFOID = new byte[0];
      byte[] KDFParams = new byte[0];
      byte[] ESOID = new byte[0];
      byte[] ESParams = new byte[0];
      TElASN1ConstrainedTag AlgIDTag = null;
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        if (!Tag.loadFromBuffer(Params, 0, (Params != null) ? Params.length : 0))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)48, true)) || (((TElASN1ConstrainedTag)Tag.getField(0)).getCount() != 2) || (!((TElASN1ConstrainedTag)Tag.getField(0)).getField(0).checkType((byte)48, true)) || (!((TElASN1ConstrainedTag)Tag.getField(0)).getField(1).checkType((byte)48, true)))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        AlgIDTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(0);
        
        byte[][] tempArr = { KDFOID };byte[][] tempArr1 = { KDFParams };
        int kdfResult = SBPKCS7Utils.processAlgorithmIdentifier(AlgIDTag, tempArr, tempArr1, false);
        KDFOID = tempArr[0];KDFParams = tempArr1[0];
        if (kdfResult != 0)
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        AlgIDTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.getField(0)).getField(1);
        
        byte[][] tempArr2 = { ESOID };byte[][] tempArr3 = { ESParams };
        int esResult = SBPKCS7Utils.processAlgorithmIdentifier(AlgIDTag, tempArr2, tempArr3, false);
        ESOID = tempArr2[0];ESParams = tempArr3[0];
        if (esResult != 0)
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        
        processKDFParams(KDFOID, KDFParams);
        processESParams(ESOID, ESParams);
      }
      finally {
        Object[] os = { Tag };
        SBUtils.freeAndNil(os);
        Tag = (TElASN1ConstrainedTag)os[0];
        byte[][] tempArr4 = { KDFOID };byte[][] tempArr5 = { KDFParams };byte[][] tempArr6 = { ESOID };byte[][] tempArr7 = { ESParams };SBUtils.releaseArrays(tempArr4, tempArr5, tempArr6, tempArr7);KDFOID = tempArr4[0];KDFParams = tempArr5[0];ESOID = tempArr6[0];ESParams = tempArr7[0];
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void decryptPBES1(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      byte[] ActualPassword = SBUtils.bytesOfString(Password);
      

      byte[] Key = new byte[0];
      byte[] SCKey = new byte[0];
      byte[] SCIV = new byte[0];
      TElSymmetricCrypto SymCrypto = null;
      byte[][] tempArr = { Key };deriveKeyKDF1(ActualPassword, 16, tempArr);Key = tempArr[0];
      TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
      TElSymmetricKeyMaterial SymKey = new TElSymmetricKeyMaterial(null);
      try
      {
        SCKey = (byte[])system.fpc_setlength_dynarr_generic(SCKey, new byte[8], false, true);
        SCIV = (byte[])system.fpc_setlength_dynarr_generic(SCIV, new byte[8], false, true);
        SBUtils.sbMove(Key, 0, SCKey, 0, 8);
        SBUtils.sbMove(Key, 8, SCIV, 0, 8);
        
        SymCrypto = Factory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
        if (SymCrypto == null)
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex]) }));
        SymKey.setKey(SCKey);
        SymKey.setIV(SCIV);
        try {
          SymCrypto.setKeyMaterial(SymKey);
          byte[][] tmpOutBuffer = { OutBuffer };
          int decrypted = SymCrypto.decrypt(InBuffer, InStartIndex, InCount, tmpOutBuffer, OutStartIndex, OutCount[0]);
          OutBuffer = tmpOutBuffer[0];
          OutCount[0] = decrypted;
        }
        finally {
          Object[] os = { SymCrypto };
          SBUtils.freeAndNil(os);
          SymCrypto = (TElSymmetricCrypto)os[0];
        }
      }
      finally {
        Object[] os = { Factory };
        SBUtils.freeAndNil(os);
        Factory = (TElSymmetricCryptoFactory)os[0];
        Object[] os1 = { SymKey };
        SBUtils.freeAndNil(os1);
        SymKey = (TElSymmetricKeyMaterial)os1[0];
        byte[][] tempArr1 = { Key };byte[][] tempArr2 = { SCKey };byte[][] tempArr3 = { SCIV };SBUtils.releaseArrays(tempArr1, tempArr2, tempArr3);Key = tempArr1[0];SCKey = tempArr2[0];SCIV = tempArr3[0];
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void decryptPBES2(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      byte[] Key = new byte[0];
      TElSymmetricCrypto SymCrypto = null;
      TElSymmetricKeyMaterial SymKey = null;
      TElSymmetricCryptoFactory Factory = null;
      try
      {
        if (FKeyDerivationFunction != 29266)
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(FKeyDerivationFunction) }));
        byte[][] tempArr = { Key };deriveKeyKDF2(SBUtils.bytesOfString(Password), FKeyLength, tempArr);Key = tempArr[0];
        Factory = new TElSymmetricCryptoFactory();
        SymKey = new TElSymmetricKeyMaterial(null);
        try {
          SymCrypto = Factory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
          if (SymCrypto == null)
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex]) }));
          SymKey.setKey(Key);
          SymKey.setIV(FIV);
          SymCrypto.setKeyMaterial(SymKey);
          try {
            byte[][] tmpOutBuffer = { OutBuffer };
            int decrypted = SymCrypto.decrypt(InBuffer, InStartIndex, InCount, tmpOutBuffer, OutStartIndex, OutCount[0]);
            OutBuffer = tmpOutBuffer[0];
            OutCount[0] = decrypted;
          }
          finally {
            Object[] os = { SymCrypto };
            SBUtils.freeAndNil(os);
            SymCrypto = (TElSymmetricCrypto)os[0];
          }
        }
        finally
        {
          Object[] os = { SymKey };
          SBUtils.freeAndNil(os);
          SymKey = (TElSymmetricKeyMaterial)os[0];
          Object[] os1 = { Factory };
          SBUtils.freeAndNil(os1);
          Factory = (TElSymmetricCryptoFactory)os1[0];
        }
      }
      finally {
        byte[][] tempArr1 = { Key };SBUtils.releaseArray(tempArr1);Key = tempArr1[0]; }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void encryptPBES1(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      byte[] Key = new byte[0];
      byte[] SCKey = new byte[0];
      byte[] SCIV = new byte[0];
      TElSymmetricCrypto SymCrypto = null;
      TElSymmetricKeyMaterial SymKey = null;
      TElSymmetricCryptoFactory Factory = null;
      try
      {
        byte[][] tempArr = { Key };deriveKeyKDF1(SBUtils.bytesOfString(Password), 16, tempArr);Key = tempArr[0];
        Factory = new TElSymmetricCryptoFactory();
        SymKey = new TElSymmetricKeyMaterial(null);
        try {
          SCKey = (byte[])system.fpc_setlength_dynarr_generic(SCKey, new byte[8], false, true);
          SCIV = (byte[])system.fpc_setlength_dynarr_generic(SCIV, new byte[8], false, true);
          SBUtils.sbMove(Key, 0, SCKey, 0, 8);
          SBUtils.sbMove(Key, 8, SCIV, 0, 8);
          
          SymCrypto = Factory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
          if (SymCrypto == null)
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex]) }));
          SymKey.setKey(SCKey);
          SymKey.setIV(SCIV);
          try {
            SymCrypto.setKeyMaterial(SymKey);
            byte[][] tmpOutBuffer = { OutBuffer };
            int encrypted = SymCrypto.encrypt(InBuffer, InStartIndex, InCount, tmpOutBuffer, OutStartIndex, OutCount[0]);
            OutBuffer = tmpOutBuffer[0];
            OutCount[0] = encrypted;
          }
          finally {
            Object[] os = { SymCrypto };
            SBUtils.freeAndNil(os);
            SymCrypto = (TElSymmetricCrypto)os[0];
          }
        }
        finally
        {
          Object[] os = { SymKey };
          SBUtils.freeAndNil(os);
          SymKey = (TElSymmetricKeyMaterial)os[0];
          Object[] os1 = { Factory };
          SBUtils.freeAndNil(os1);
          Factory = (TElSymmetricCryptoFactory)os1[0];
        }
      }
      finally {
        byte[][] tempArr1 = { Key };SBUtils.releaseArray(tempArr1);Key = tempArr1[0]; }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void encryptPBES2(byte[] InBuffer, int InStartIndex, int InCount, byte[] OutBuffer, int OutStartIndex, int[] OutCount, String Password)
  {
    try
    {
      byte[] Key = new byte[0];
      TElSymmetricCrypto SymCrypto = null;
      TElSymmetricKeyMaterial SymKey = null;
      TElSymmetricCryptoFactory Factory = null;
      try
      {
        if (FKeyDerivationFunction != 29266)
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(FKeyDerivationFunction) }));
        byte[][] tempArr = { Key };deriveKeyKDF2(SBUtils.bytesOfString(Password), FKeyLength, tempArr);Key = tempArr[0];
        Factory = new TElSymmetricCryptoFactory();
        SymKey = new TElSymmetricKeyMaterial(null);
        try {
          SymCrypto = Factory.createInstance(FAlgorithm, TSBSymmetricCryptoMode.cmDefault);
          if (SymCrypto == null)
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(SBPKCS5.SB_PKCS5_BLOCK_FUNCTIONS[FIndex]) }));
          SymKey.setKey(Key);
          SymKey.setIV(FIV);
          SymCrypto.setKeyMaterial(SymKey);
          try {
            byte[][] tmpOutBuffer = { OutBuffer };
            int encrypted = SymCrypto.encrypt(InBuffer, InStartIndex, InCount, tmpOutBuffer, OutStartIndex, OutCount[0]);
            OutBuffer = tmpOutBuffer[0];
            OutCount[0] = encrypted;
          }
          finally {
            Object[] os = { SymCrypto };
            SBUtils.freeAndNil(os);
            SymCrypto = (TElSymmetricCrypto)os[0];
          }
        }
        finally
        {
          Object[] os = { SymKey };
          SBUtils.freeAndNil(os);
          SymKey = (TElSymmetricKeyMaterial)os[0];
          Object[] os1 = { Factory };
          SBUtils.freeAndNil(os1);
          Factory = (TElSymmetricCryptoFactory)os1[0];
        }
      }
      finally {
        byte[][] tempArr1 = { Key };SBUtils.releaseArray(tempArr1);Key = tempArr1[0]; }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void processKDFParams(byte[] OID, byte[] Params)
  {
    try
    {
      if (SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2), OID))
        processPBKDF2Params(Params);
      else
        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.oidToStr(OID) }));
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void processPBKDF2Params(byte[] Params) {
    try
    {
      byte[] PRFOID = new byte[0];
      byte[] PRFParams = new byte[0];
      TElASN1ConstrainedTag SeqTag = null;
      int Index = 0;
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        if (!Tag.loadFromBuffer(Params, 0, (Params != null) ? Params.length : 0))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)48, true)))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        SeqTag = (TElASN1ConstrainedTag)Tag.getField(0);
        Index = 0;
        if ((SeqTag.getCount() <= Index) || (!SeqTag.getField(Index).checkType((byte)4, false)))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        FSalt = ((TElASN1SimpleTag)SeqTag.getField(Index)).getContent();
        Index++;
        if ((SeqTag.getCount() <= Index) || (!SeqTag.getField(Index).checkType((byte)2, false)))
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        FIterationCount = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)SeqTag.getField(Index));
        if (FIterationCount <= 0)
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        Index++;
        if ((SeqTag.getCount() > Index) && (SeqTag.getField(Index).checkType((byte)2, false)))
        {
          FKeyLength = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)SeqTag.getField(Index));
          if (FKeyLength <= 0)
            throw new EElPKCS5InvalidParameterError("Invalid parameters");
          Index++;
        }
        
        if ((SeqTag.getCount() > Index) && (SeqTag.getField(Index).checkType((byte)48, true)))
        {
          TElASN1CustomTag field = SeqTag.getField(Index);
          byte[][] tempArr = { PRFOID };byte[][] tempArr1 = { PRFParams };
          int prfResult = SBPKCS7Utils.processAlgorithmIdentifier(field, tempArr, tempArr1, false);
          PRFOID = tempArr[0];PRFParams = tempArr1[0];
          if (prfResult != 0)
            throw new EElPKCS5InvalidParameterError("Invalid parameters");
          if (!isPRFSupported(SBConstants.getHashAlgorithmByOID(PRFOID)))
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.oidToStr(PRFOID) }));
          Index++;
        }
        else if (SeqTag.getCount() <= Index) {
          PRFOID = TByteArrayConst.assign(SBConstants.SB_OID_RSA_HMACSHA1);
          PRFParams = SBUtils.bytesOfString("\u0005\0");
        }
        if (SeqTag.getCount() > Index)
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        setPseudoRandomFunction(SBConstants.getHashAlgorithmByOID(PRFOID));
      }
      finally {
        Object[] os = { Tag };
        SBUtils.freeAndNil(os);
        Tag = (TElASN1ConstrainedTag)os[0];
        byte[][] tempArr2 = { PRFOID };byte[][] tempArr3 = { PRFParams };SBUtils.releaseArrays(tempArr2, tempArr3);PRFOID = tempArr2[0];PRFParams = tempArr3[0]; }
      FKeyDerivationFunction = 29266;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final void processESParams(byte[] OID, byte[] Params) {
    try
    {
      byte[] IV = new byte[0];
      int KeySize = 0;
      TElASN1ConstrainedTag Tag = null;
      int Alg = SBConstants.getAlgorithmByOID(OID, false);
      if (Alg == 32767)
        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.oidToStr(OID) }));
      if (Alg == 28676)
      {
        byte[][] tempArr = { IV };int[] tmpKeySize = { KeySize };
        boolean parsed = SBRC2.parseASN1Params(Params, tempArr, tmpKeySize);
        IV = tempArr[0];
        KeySize = tmpKeySize[0];
        if (!parsed)
          throw new EElPKCS5InvalidParameterError("Invalid parameters");
        KeySize >>>= 3;
      }
      else
      {
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
          if (!Tag.loadFromBuffer(Params, 0, (Params != null) ? Params.length : 0))
            throw new EElPKCS5UnsupportedError("Invalid parameters");
          if ((Tag.getCount() != 1) || (!Tag.getField(0).checkType((byte)4, false)))
            throw new EElPKCS5UnsupportedError("Invalid parameters");
          IV = SBUtils.cloneArray(((TElASN1SimpleTag)Tag.getField(0)).getContent());
        }
        finally {
          Object[] os = { Tag };
          SBUtils.freeAndNil(os);
          Tag = (TElASN1ConstrainedTag)os[0];
        }
        
        switch (Alg)
        {
        case 28674: 
          KeySize = 8;
          break;
        case 28675: 
          KeySize = 24;
          break;
        case 28677: 
          KeySize = 16;
          break;
        case 28678: 
          KeySize = 24;
          break;
        case 28679: 
          KeySize = 32;
          break;
        default: 
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.oidToStr(OID) }));
        }
      }
      
      FKeyLength = KeySize;
      FIV = IV;
      FSymmetricAlgorithm = OID;
      FAlgorithm = Alg;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final byte[] writeESParams()
  {
    byte[] result = new byte[0];
    
    if (FVersion.fpcOrdinal() != 0)
      result = writeES2Params();
    else
      result = writeES1Params();
    return result;
  }
  
  final byte[] writeES1Params()
  {
    byte[] result = new byte[0];
    

    int Size = 0;
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      Tag.setTagId((byte)48);
      
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setTagId((byte)4);
      STag.setContent(FSalt);
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setTagId((byte)2);
      SBASN1Tree.asn1WriteInteger(STag, FIterationCount);
      
      Size = 0;
      int[] tmpSize = { Size };
      byte[][] tempArr = { result };Tag.saveToBuffer(tempArr, tmpSize);result = tempArr[0];Size = tmpSize[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      byte[][] tempArr2 = { result };Tag.saveToBuffer(tempArr2, tmpSize);result = tempArr2[0];Size = tmpSize[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
    }
    finally {
      Object[] os = { Tag };
      SBUtils.freeAndNil(os);
      Tag = (TElASN1ConstrainedTag)os[0];
    }
    
    return result;
  }
  
  final byte[] writeES2Params() {
    try
    {
      byte[] result = new byte[0];
      byte[] Params = new byte[0];
      byte[] Buf = new byte[0];
      int Size = 0;
      TElASN1ConstrainedTag CTag = null;
      TElASN1ConstrainedTag ParamTag = null;
      TElASN1ConstrainedTag AlgIDTag = null;
      TElASN1SimpleTag STag = null;
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        Tag.setTagId((byte)48);
        
        if (FKeyDerivationFunction != 29266)
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(FKeyDerivationFunction) }));
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        ParamTag = TElASN1ConstrainedTag.createInstance();
        try
        {
          ParamTag.setTagId((byte)48);
          
          STag = (TElASN1SimpleTag)ParamTag.getField(ParamTag.addField(false));
          STag.setTagId((byte)4);
          STag.setContent(FSalt);
          STag = (TElASN1SimpleTag)ParamTag.getField(ParamTag.addField(false));
          STag.setTagId((byte)2);
          SBASN1Tree.asn1WriteInteger(STag, FIterationCount);
          
          AlgIDTag = (TElASN1ConstrainedTag)ParamTag.getField(ParamTag.addField(true));
          SBPKCS7Utils.saveAlgorithmIdentifier(AlgIDTag, SBConstants.getOIDByHashAlgorithm(FPseudoRandomFunction), SBUtils.bytesOfString(""), (byte)0, true);
          Size = 0;
          int[] tmpSize = { Size };
          byte[][] tempArr = { Buf };ParamTag.saveToBuffer(tempArr, tmpSize);Buf = tempArr[0];Size = tmpSize[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
          byte[][] tempArr2 = { Buf };ParamTag.saveToBuffer(tempArr2, tmpSize);Buf = tempArr2[0];Size = tmpSize[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
        }
        finally {
          Object[] os = { ParamTag };
          SBUtils.freeAndNil(os);
          ParamTag = (TElASN1ConstrainedTag)os[0];
        }
        SBPKCS7Utils.saveAlgorithmIdentifier(CTag, TByteArrayConst.assign(SBConstants.SB_OID_PBKDF2), Buf, (byte)0, true);
        
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        if (FAlgorithm != 28676)
        {
          byte[] IV = FIV;
          Params = SBUtils.sbConcatArrays((byte)4, (byte)((((IV != null) ? IV.length : 0) & 0xFF)), FIV);
        }
        else {
          byte[] Buffer = FIV;
          int Bits = FKeyLength << 3;
          byte[][] tempArr3 = { Params };SBRC2.writeASN1Params(Buffer, Bits, tempArr3);Params = tempArr3[0];
        }
        SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FSymmetricAlgorithm, Params, (byte)0, true);
        
        Size = 0;
        int[] tmpSize = { Size };
        byte[][] tempArr4 = { result };Tag.saveToBuffer(tempArr4, tmpSize);result = tempArr4[0];Size = tmpSize[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
        byte[][] tempArr5 = { result };Tag.saveToBuffer(tempArr5, tmpSize);result = tempArr5[0];Size = tmpSize[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
      }
      finally {
        Object[] os = { Tag };
        SBUtils.freeAndNil(os);
        Tag = (TElASN1ConstrainedTag)os[0];
        byte[][] tempArr6 = { Buf };SBUtils.releaseArray(tempArr6);Buf = tempArr6[0];
      }
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final byte[] prf(String Password, byte[] Salt) {
    try
    {
      byte[] result = new byte[0];
      
      if (!isPRFSupported(FPseudoRandomFunction))
        throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(FPseudoRandomFunction) }));
      if (SBConstants.isMACAlgorithm(FPseudoRandomFunction))
        result = prfhmac(Password, Salt, FPseudoRandomFunction);
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  final byte[] prfhmac(String Password, byte[] Salt, int Algorithm)
  {
    byte[] result = new byte[0];
    
    TElHMACKeyMaterial KM = new TElHMACKeyMaterial(null);
    KM.setKey(SBUtils.bytesOfString(Password));
    TElHashFunction HashFunction = new TElHashFunction(Algorithm, KM);
    HashFunction.update(Salt, 0, (Salt != null) ? Salt.length : 0);
    result = HashFunction.finish();
    Object[] os = { HashFunction };
    SBUtils.freeAndNil(os);
    HashFunction = (TElHashFunction)os[0];
    Object[] os1 = { KM };
    SBUtils.freeAndNil(os1);
    KM = (TElHMACKeyMaterial)os1[0];
    return result;
  }
  
  public static boolean isAlgorithmSupported(Class<? extends TElPKCS5PBE> cls, int Alg)
  {
    boolean result = false;
    
    for (int I1 = 0; I1 <= 6; I1++) {
      if (SBPKCS5.SB_PKCS5_SUPPORTED_ALGs[I1] == Alg) {
        result = true;
        return result;
      }
    }
    return result;
  }
  
  public static boolean isAlgorithmSupported(Class<? extends TElPKCS5PBE> cls, byte[] OID)
  {
    boolean result = false;
    
    for (int I = 0; I <= 6; I++) {
      if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[I]))) {
        result = true;
        return result;
      }
    }
    return result;
  }
  
  public static int getAlgorithmByOID(Class<? extends TElPKCS5PBE> cls, byte[] OID)
  {
    int result = 32767;
    
    for (int I1 = 0; I1 <= 6; I1++) {
      if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[I1]))) {
        result = SBPKCS5.SB_PKCS5_SUPPORTED_ALGs[I1];
        return result;
      }
    }
    return result;
  }
  
  public int getAlgorithm()
  {
    int result = 0;
    result = FAlgorithm;return result;
  }
  
  @Override
  public void Destroy()
  {
    byte[][] tempArr = { FSalt };byte[][] tempArr1 = { FIV };byte[][] tempArr2 = { FEncryptionAlgorithm };byte[][] tempArr3 = { FEncryptionAlgorithmParams };byte[][] tempArr4 = { FSymmetricAlgorithm };SBUtils.releaseArrays(tempArr, tempArr1, tempArr2, tempArr3, tempArr4);FSalt = tempArr[0];FIV = tempArr1[0];FEncryptionAlgorithm = tempArr2[0];FEncryptionAlgorithmParams = tempArr3[0];FSymmetricAlgorithm = tempArr4[0];
    super.Destroy();
  }
  
  public TSBPKCS5Version getVersion() {
    TSBPKCS5Version result = TSBPKCS5Version.sbP5v1;
    result = FVersion;return result;
  }
  
  public byte[] getEncryptionAlgorithmOID() {
    byte[] result = new byte[0];
    result = FEncryptionAlgorithm;return result;
  }
  
  public byte[] getEncryptionAlgorithmParams() {
    byte[] result = new byte[0];
    result = FEncryptionAlgorithmParams;return result;
  }
  
  public byte[] getSalt() {
    byte[] result = new byte[0];
    result = FSalt;return result;
  }
  
  public int getIterationCount() {
    int result = 0;
    result = FIterationCount;return result;
  }
  
  public void setIterationCount(int __fpc_newval__)
  {
    FIterationCount = __fpc_newval__;
    if (FVersion != null)
      FEncryptionAlgorithmParams = writeESParams();
  }
  
  public int getPseudoRandomFunction() {
    int result = 0;
    result = FPseudoRandomFunction;return result;
  }
  
  public final void setPseudoRandomFunction(int Value)
  {
    try
    {
      if (FPseudoRandomFunction != Value)
      {
        if (!isPRFSupported(Value))
          throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported pseudorandom function: %s", new Object[] { SBStrUtils.intToStr(Value) }));
        FPseudoRandomFunction = Value;
        if (SBConstants.isMACAlgorithm(FPseudoRandomFunction))
          FPseudoRandomFunctionSize = (TElHashFunction.getDigestSizeBits(TElHashFunction.class, Value, null) / 8);
        if (FVersion != null)
          FEncryptionAlgorithmParams = writeESParams();
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  public TElPKCS5PBE(byte[] OID, byte[] Params) {
    try
    {
      FIndex = findAlgIndexByOID(OID);
      if (FIndex >= 0)
      {
        FEncryptionAlgorithm = OID;
        FEncryptionAlgorithmParams = Params;
        switch (SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex])
        {
          case 29249: 
            processPBES1Params(Params);
            FVersion = TSBPKCS5Version.sbP5v1;
            break;
          case 29250: 
            processPBES2Params(Params);
            FVersion = TSBPKCS5Version.sbP5v2;
            break;
          default: 
            throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %d", SBPKCS5.SB_PKCS5_PBES_FUNCTIONS[FIndex]);
        }
        
      }
      else throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %s", SBStrUtils.oidToStr(OID));
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  public TElPKCS5PBE(int StreamAlg, int HashAlg, boolean UseNewVersion)
  {
    try
    {
      TElASN1ConstrainedTag Tag = null;
      if (!UseNewVersion)
      {
        switch (StreamAlg)
        {
          case 28674: 
            FKeyLength = 8;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_CBC);
            FAlgorithm = 28674;
            FIndex = 2;
            break;
          case 28676: 
            FKeyLength = 16;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RC2_CBC);
            FAlgorithm = 28676;
            FIndex = 5;
            break;
          default: 
            throw new EElPKCS5UnsupportedError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] { SBStrUtils.intToStr(StreamAlg) }));
        }
        
        FKeyDerivationFunction = 29265;
        FHashFunction = 28929;
        FVersion = TSBPKCS5Version.sbP5v1;
      }
      else
      {
        FIndex = 6;
        switch (StreamAlg)
        {
          case 28674: 
            FKeyLength = 8;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_CBC);
            FAlgorithm = 28674;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[8], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 8);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          case 28675: 
            FKeyLength = 24;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC);
            FAlgorithm = 28675;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[8], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 8);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          case 28676: 
            FKeyLength = 16;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RC2_CBC);
            FAlgorithm = 28676;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[8], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 8);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          case 28677: 
            FKeyLength = 16;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES128_CBC);
            FAlgorithm = 28677;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[16], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 16);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          case 28678: 
            FKeyLength = 24;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES192_CBC);
            FAlgorithm = 28678;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[16], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 16);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          case 28679: 
            FKeyLength = 32;
            FSymmetricAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_AES256_CBC);
            FAlgorithm = 28679;
            FKeyDerivationFunction = 29266;
            FPseudoRandomFunction = 29441;
            FPseudoRandomFunctionSize = 20;
            FHashFunction = 28929;
            FIV = ((byte[])system.fpc_setlength_dynarr_generic(FIV, new byte[16], false, true));
            SBRandom.sbRndGenerate(FIV, 0, 16);
            FVersion = TSBPKCS5Version.sbP5v2;
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
              Tag.setTagId((byte)48);
            }
            finally
            {
              Object[] os = { Tag };
              SBUtils.freeAndNil(os);
              Tag = (TElASN1ConstrainedTag)os[0];
            }
            break;
          
          default: 
            throw new EElPKCS5UnsupportedError(7169, "Unsupported algorithm: %d", StreamAlg);
        }
        
      }
      FEncryptionAlgorithm = TByteArrayConst.assign(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[FIndex]);
      FIterationCount = 2048;
      FSalt = ((byte[])system.fpc_setlength_dynarr_generic(FSalt, new byte[8], false, true));
      SBRandom.sbRndGenerate(FSalt, 0, 8);
      FEncryptionAlgorithmParams = writeESParams();
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  public TElPKCS5PBE() {}
  
  public static void fpc_init_typed_consts_helper() {}
  
  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
