/*
 * Runs GOST R 34.10-2001 signing, verification, encryption and decryption by handing each step to
 * a crypto provider context held in FContext. Every operation follows the same order: an Init
 * method checks the key material, builds a parameter set through adjustContextProps, picks a
 * provider and opens FContext; zero or more Update calls append provider output to the shared
 * FSpool buffer; the Final call appends the last output, writes or checks it, and releases
 * FContext. The UKM, ephemeral key and CEK MAC fields are sent to the provider before Init, and
 * after encryption they are read back from the context. Static create methods build instances by
 * looking up a class method by name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElGOST2001PublicKeyCrypto extends TElPublicKeyCrypto 
{

	  /**
	   * Output collected across one operation; each Init resets it to an empty array and each
	   * Update and Final appends to it, so signFinal, encryptFinal and decryptFinal emit the
	   * output of every earlier Update together with their own.
	   */
	  protected byte[]  FSpool;
	  /**
	   * Sent to the provider as the UKM context property only when non-empty; reset clears it to
	   * an empty array, and encryptFinal overwrites it with the value the context holds at the
	   * end.
	   */
	  protected byte[]  FUKM;
	  /**
	   * Handled the same way as FUKM, under the ephemeral-key context property.
	   */
	  protected byte[]  FEphemeralKey;
	  /**
	   * Handled the same way as FUKM, under the CEK MAC context property.
	   */
	  protected byte[]  FCEKMAC;
	  
	  @Override
	  protected void adjustContextProps(TElCPParameters Params)
	  {
		// The base properties go in first, then the GOST ones.
		super.adjustContextProps(Params);
	  
		// The hash algorithm OID is added on every call, whatever the state of the three optional
		// arrays below.
		Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte) 0);
	  
		// A null array counts as length 0, so both null and the empty arrays set by reset leave
		// this property out of Params.
		if ((FUKM!= null ?  FUKM.length : 0) > 0)
		{
		  Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM), FUKM, (byte) 0);
		}
	  
		if ((FEphemeralKey!= null ?  FEphemeralKey.length : 0) > 0)
		{
		  Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY), FEphemeralKey, (byte) 0);
		}
	  
		if ((FCEKMAC!= null ?  FCEKMAC.length : 0) > 0)
		{
		  Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), FCEKMAC, (byte) 0);
		}
	  }
	  @Override
	  protected void saveContextProps()
	  {
		super.saveContextProps();
	  
		// Reads the three values back from the live context, so this must run before the context
		// is released. It stores what SBUtils.cloneArray returns rather than the array the context
		// handed back.
		FUKM = SBUtils.cloneArray(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM), null));
		FEphemeralKey = SBUtils.cloneArray(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY), null));
		FCEKMAC = SBUtils.cloneArray(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), null));
	  }
	  @Override
	  protected void signInit(boolean Detached)
	  {
		try
		{
		// pkoEncrypt is only a starting value; both branches below replace it before it is used to
		// choose the provider.
		TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;
		TElCPParameters Params = null;
	  
		// A null key fails with the same "Bad key material" error as a key without a secret part.
		if (FKeyMaterial!= null)
		{
		  if (!(FKeyMaterial.getSecretKey()))
		  {
			throw new EElPublicKeyCryptoError("Bad key material");
		  }
	  
		  // Clears output left over from an earlier operation, so the spool holds only this
		  // signature's bytes.
		  FSpool = new byte[0];
	  
		  Params  = new TElCPParameters();
		  try
		  {
		   // Params is filled before provider selection because the same set is passed both to
		   // getSuitableCryptoProvider and to the provider's signInit.
		   adjustContextProps(Params);
		   if (!Detached)
		   {
		     Op = TSBPublicKeyOperation.pkoSign;
		   }
		   else
		   {
		     Op= TSBPublicKeyOperation.pkoSignDetached;
		   }
	   
		   // The provider chosen for the operation, algorithm id and parameters opens the context
		   // that every later signUpdate and signFinal call reads through FContext.
		   FContext = getSuitableCryptoProvider(Op, 29706, Params).signInit(29706, 
		     ((TElKeyMaterial) FKeyMaterial).FKey, Detached, Params, ((TSBProgressFunc)(new TSBProgressFunc())), null);   
		  }
		  finally
		  {
		   // freeAndNil takes its target through a one-slot array, and whatever it leaves in the
		   // slot is copied back into Params. Because this is a finally block, Params is released
		   // even when provider selection or signInit throws.
		   Object[] ParamsRef = new Object[] { Params };
		   SBUtils.freeAndNil(ParamsRef);
		   Params = (TElCPParameters) ParamsRef[0];
		  }
		}
		else
		{
		  throw new EElPublicKeyCryptoError("Bad key material");
		}
		}
		catch (Throwable e)
		{
		  // Every exception, checked ones included, leaves unchanged through rethrow$.
		  throw rethrow$(e);
		}
	  }
	  @Override
	  protected void signUpdate(byte[] Buffer, int Index, int Size)
	  {
		byte[] TmpBuf = new byte[0];
		int OldLen = 0;
		int OutSize = 0;
		TElCustomCryptoProvider Prov = null;
	  
		// FContext must have been set by signInit; without it this line fails with a
		// NullPointerException.
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		// first call only queries the required output size
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		Prov.signUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
		// FSpool may be null if no Init has run, so a missing spool counts as length 0.
		OldLen = (FSpool!= null ?  FSpool.length : 0);
		// Grows the spool to make room for the size the provider reported, keeping the bytes
		// already there. For example, a 10-byte spool and a reported size of 32 give a 42-byte
		// buffer, and the provider writes from offset 10.
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		// The second call writes into the spool at OldLen and reports through OutSizeRef how many
		// bytes it wrote.
		Prov.signUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
		// Trims the spool to what was written. In the example above, if the provider wrote 30
		// bytes, the spool goes from 42 bytes to 40.
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  }
	  
	  @Override
	  protected void signFinal()
	  {
		byte[] TmpBuf = new byte[0];
		int OldLen = 0;
		int OutSize = 0;
		TElCustomCryptoProvider Prov = null;
	  
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		// Asks only for the size of the final output, the same two-call pattern used by
		// signUpdate.
		Prov.signFinal(FContext, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
	  
		OldLen = (FSpool!= null ?  FSpool.length : 0);
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		// The final output is appended after everything signUpdate collected.
		Prov.signFinal(FContext, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  
		// Writes the whole spool, so a signature produced across several Update calls reaches the
		// output only at this point.
		writeToOutput(FSpool, 0, (FSpool!= null ?  FSpool.length : 0));
	  
		TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
		// The context is released only after the output is written. FContext takes whatever value
		// the provider leaves in the slot, so another signInit is needed before signing again.
		FContext.getCryptoProvider().releaseCryptoContext(ContextRef);
		FContext = ContextRef[0];
	  }
	  
	  @Override
	  protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	  {
		try
		{
		TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;
		TElCPParameters Params = null;
	  
		if (FKeyMaterial!= null)
		{
		  // Verification needs the public part of the key, while signInit needs the secret part.
		  if (!(FKeyMaterial.getPublicKey()))
		  {
			throw new EElPublicKeyCryptoError("Bad key material");
		  }
	  
		  // Resets the spool so output from a previous operation does not mix with this one.
		  FSpool = new byte[0];
	  
		  Params  = new TElCPParameters();
		  try
		  {
		   adjustContextProps(Params);
	   
		   if (!Detached)
		   {
		     Op = TSBPublicKeyOperation.pkoVerify;
		   }
		   else
		   {
		     Op = TSBPublicKeyOperation.pkoVerifyDetached;
		   }
	   
		   // The signature bytes from Index to Index+SigSize go to the provider here, before any
		   // data passes through verifyUpdate.
		   FContext = getSuitableCryptoProvider(Op, 29706, Params).verifyInit(29706, ((TElKeyMaterial) FKeyMaterial).FKey, 
		     Signature, Index, SigSize, Params, (TSBProgressFunc)(new TSBProgressFunc()), null);
		  }
		  finally
		  {
		   // Frees Params even when provider selection or verifyInit throws.
		   Object[] ParamsRef = new Object[] { Params };
		   SBUtils.freeAndNil(ParamsRef);
		   Params = (TElCPParameters) ParamsRef[0];
		  }
	  
		}
		else
		{
		  throw new EElPublicKeyCryptoError("Bad key material");
		}
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  @Override
	  protected void verifyUpdate(byte[] Buffer, int Index, int Size)
	  {
		byte[] TmpBuf = new byte[0];
		int OldLen = 0;
		int OutSize = 0;
		TElCustomCryptoProvider Prov = null;
	  
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		// Same two-call pattern as signUpdate: first ask for the size, then grow the spool, write
		// at its old end and trim to the reported length.
		Prov.verifyUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
		OldLen = (FSpool!= null ?  FSpool.length : 0);
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		Prov.verifyUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  }
	  
	  @Override
	  protected TSBPublicKeyVerificationResult verifyFinal()
	  {
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
		byte[] TmpBuf = new byte[0];
		int OutSize = 0;
		int Ret = 0;
		int OldLen = 0;
		TElCustomCryptoProvider Prov = null;
	  
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		// Size query only; its return value is not used.
		Prov.verifyFinal(FContext, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
	  
		OldLen = (FSpool!= null ?  FSpool.length : 0);
	  
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		// Only this second call's return code decides the verification result.
		Ret = Prov.verifyFinal(FContext, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  
		// The provider's return code becomes a result value: 0 gives success, 1 an invalid
		// signature, 2 key not found, and any other code, negative ones included, gives
		// pkvrFailure.
		switch (Ret)
		{
		  case 0:
		  {
		   result = TSBPublicKeyVerificationResult.pkvrSuccess;
		   break;
		  }
		  case 1:
		  {
		   result =  TSBPublicKeyVerificationResult.pkvrInvalidSignature;
		   break;
		  }
		  case 2:
		  {
		   result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
		   break;
		  }
		  default:
		  {
		   result = TSBPublicKeyVerificationResult.pkvrFailure;
		   break;
		  }
		}
		TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
		// The context is released on every result, including failures, before the result is
		// returned.
		FContext.getCryptoProvider().releaseCryptoContext(ContextRef);
		FContext = ContextRef[0];
		return result;
	  }
	  
	  @Override
	  protected void encryptInit()
	  {
		try
		{
		TElCPParameters Params = null;
	  
		// Unlike signInit, the type of the key material is checked here as well; a null key also
		// fails this instanceof test.
		if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
		{
		  throw new EElPublicKeyCryptoError("Bad key material");
		}
	  
		if (!(FKeyMaterial.getSecretKey()))
		{
		  throw new EElPublicKeyCryptoError("Bad key material");
		}
	  
		FSpool = new byte[0];
	  
		Params  = new TElCPParameters();
		try
		{
		 adjustContextProps(Params);
	  
		 // The 0 argument and the GOST key go to encryptInit on the provider picked for
		 // pkoEncrypt.
		 FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29706, Params).encryptInit(29706, 0, ((TElKeyMaterial) FKeyMaterial).FKey, 
		   Params, (TSBProgressFunc)(new TSBProgressFunc()), null);
		}
		finally
		{
		 // Params is released whether or not the provider call succeeds.
		 Object[] ParamsRef = new Object[] { Params };
		 SBUtils.freeAndNil(ParamsRef);
		 Params = (TElCPParameters) ParamsRef[0];
		}
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  @Override
	  protected void encryptUpdate(byte[] Buffer, int Index, int Size)
	  {
		byte[] TmpBuf = new byte[0];
		int OutSize = 0;
		int OldLen = 0;
		TElCustomCryptoProvider Prov = null;
	  
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		// Same size query, grow, write and trim sequence as the other Update methods, with the
		// encrypted bytes appended to the spool.
		Prov.encryptUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
		OldLen = (FSpool!= null ?  FSpool.length : 0);	  
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);	  
	  
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		Prov.encryptUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);	  
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);	  
	  }
	  
	  @Override
	  protected void encryptFinal()
	  {
	   TSBProgressFunc ProgressFunc = new TSBProgressFunc();
	   byte[] TmpBuf = new byte[0];
	   int OutSize = 0;
	   int OldLen = 0;
	   TElCustomCryptoProvider Prov = null;
	  
	   if (FWorkingThread == null)
	   {
	     ((TSBProgressFunc)(new TSBProgressFunc())).fpcDeepCopy(ProgressFunc);
	   }
	   else
	   {
	     TElPublicKeyCryptoWorkingThread Thread = (TElPublicKeyCryptoWorkingThread) FWorkingThread;
	     ((TSBProgressFunc)(new TSBProgressFunc(Thread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class}))).fpcDeepCopy(ProgressFunc);
	   }
	  
	   Prov = FContext.getCryptoProvider();
	  
	   OutSize = 0;
	   byte[][] TmpBufRef = new byte[][] { TmpBuf };
	   int[] OutSizeRef = new int[] { OutSize };
	   // Size query for the final block; TmpBuf is passed only to take that query.
	   Prov.encryptFinal(FContext, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
	   TmpBuf = TmpBufRef[0];
	   OutSize = OutSizeRef[0];
	   OldLen = (FSpool!= null ?  FSpool.length : 0);
	   // Grows the spool to hold the final block after all the encryptUpdate output.
	   FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	   byte[][] SpoolRef = new byte[][] { FSpool };
	   OutSizeRef = new int[] { OutSize };
	   Prov.encryptFinal(FContext, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
	   FSpool = SpoolRef[0];
	   OutSize = OutSizeRef[0];
	   FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  
	   // After the trim, OldLen + OutSize equals the spool length, so the whole accumulated
	   // ciphertext is written.
	   writeToOutput(FSpool, 0, OldLen + OutSize);
	  
	   // Captures the UKM, ephemeral key and CEK MAC from the context while it is still open.
	   // After this, getUKM, getEphemeralKey and getCEKMAC return the values the encryption
	   // actually used.
	   saveContextProps();
	   TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	   FContext.getCryptoProvider().releaseCryptoContext(ContextRef);
	   // FContext is set to whatever the provider leaves after release, so encryptInit must run
	   // again before the next encryption.
	   FContext = ContextRef[0];
	  }
	  
	  @Override
	  protected void decryptInit()
	  {
		try
		{
		TElCPParameters Params = null;
	  
		// Decryption also accepts only GOST 2001 key material that includes the secret part.
		if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}  
		if (!(FKeyMaterial.getSecretKey()))
		{
		  throw new EElPublicKeyCryptoError("Bad key material");
		}  
		FSpool = new byte[0];  
		Params  = new TElCPParameters();
		try
		{
		 adjustContextProps(Params);  
		 // The parameters set earlier on the instance, such as UKM and ephemeral key, reach the
		 // provider through Params here.
		 FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29706, Params).decryptInit(29706, 0, 
		   ((TElKeyMaterial) FKeyMaterial).FKey, Params, ((TSBProgressFunc)(new TSBProgressFunc())), null); 
		}
		finally
		{
		 Object[] ParamsRef = new Object[] { Params };
		 SBUtils.freeAndNil(ParamsRef);
		 Params = (TElCPParameters) ParamsRef[0];
		}
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  @Override
	  protected void decryptUpdate(byte[] Buffer, int Index, int Size)
	  {
		byte[] TmpBuf = new byte [0];
	  
		int OutSize = 0;
		int OldLen = 0;
		TElCustomCryptoProvider Prov = null;
	  
		Prov = FContext.getCryptoProvider();
	  
		OutSize = 0;
		byte[][] TmpBufRef = new byte[][] { TmpBuf };
		int[] OutSizeRef = new int[] { OutSize };
		// Same size query, grow, write and trim sequence as encryptUpdate, this time appending
		// plaintext.
		Prov.decryptUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeRef[0];
	  
		OldLen = (FSpool!= null ?  FSpool.length : 0);
	  
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  
		byte[][] SpoolRef = new byte[][] { FSpool };
		OutSizeRef = new int[] { OutSize };
		Prov.decryptUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeRef[0];
	  
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  }
	  
	  @Override
	  protected void decryptFinal()
	  {
	   TSBProgressFunc ProgressFunc = new TSBProgressFunc();
	   byte[] TmpBuf = new byte[0];
	   int OutSize = 0;
	   int OldLen = 0;
	   TElCustomCryptoProvider Prov = null;
	  
	   if (FWorkingThread == null)
	   {
	     ((TSBProgressFunc)(new TSBProgressFunc())).fpcDeepCopy(ProgressFunc);
	   }
	   else
	   {
	     TElPublicKeyCryptoWorkingThread Thread = (TElPublicKeyCryptoWorkingThread) FWorkingThread;
	     ((TSBProgressFunc)(new TSBProgressFunc(Thread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class}))).fpcDeepCopy(ProgressFunc);
	   }
	  
	   Prov = FContext.getCryptoProvider();	  
	   OutSize = 0;
	   byte[][] TmpBufRef = new byte[][] { TmpBuf };
	   int[] OutSizeRef = new int[] { OutSize };
	   Prov.decryptFinal(FContext, TmpBufRef, 0, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
	   TmpBuf = TmpBufRef[0];
	   OutSize = OutSizeRef[0];
	  
	   OldLen = (FSpool!= null ?  FSpool.length : 0);
	   FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	   byte[][] SpoolRef = new byte[][] { FSpool };
	   OutSizeRef = new int[] { OutSize };
	   // The final plaintext is written after all the bytes collected by decryptUpdate.
	   Prov.decryptFinal(FContext, SpoolRef, OldLen, OutSizeRef, null, ((TSBProgressFunc)(new TSBProgressFunc())), null);
	   FSpool = SpoolRef[0];
	   OutSize = OutSizeRef[0];
	  
	   FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	  
	   // Writes the whole decrypted spool. Unlike encryptFinal, decryption does not read the
	   // context properties back.
	   writeToOutput(FSpool, 0, OldLen + OutSize);
	  
	   TElCustomCryptoContext[] ContextRef = new TElCustomCryptoContext[] { FContext };
	   FContext.getCryptoProvider().releaseCryptoContext(ContextRef);
	   FContext = ContextRef[0];
	  }
	  
	  @Override
	  protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
	  {
		try
		{
			int result = 0;
			// The key type is checked before the operation, so wrong key material fails even for
			// an operation that would otherwise be unsupported.
			if (!(getKeyMaterial() instanceof TElGOST2001KeyMaterial ))
			{
			  throw new EElPublicKeyCryptoError("Bad key material");
			}
		  
			// The size depends only on the operation's ordinal, never on the input: ordinal 3
			// gives 64, ordinal 4 gives 0, ordinals 0 and 1 give 32, and any other ordinal throws
			// "Unsupported operation".
			switch (Operation.fpcOrdinal())
			{
			  case 3:
			  {
			   result = 64;
			   break;
			  }
			  case 4:
			  {
			   result = 0;
			   break;
			  }
			  case 0:
			  {
			   result = 32;
			   break;
			  }
			  case 1:
			  {
			   result = 32;
			   break;
			  }
			  default:
			  {
			   throw new EElPublicKeyCryptoError("Unsupported operation");
			  }
			}
			return result;
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
	  {
	   boolean result = false;
	   // Exactly three algorithm ids, 26, 24 and 29706, are accepted; every other id gives false.
	   switch (Alg)
	   {
	     case 26:
	     case 24:
	     case 29706:
	     {
	       result = true;
	       break;
	     }
	     default:
	     {
	       result = false;
	       break;
	     }
	   }
	  
	   return result;
	  }
	  
	  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	  {
	   // The OID is first turned into an algorithm id and then checked against the same id list
	   // through the class-based dispatcher.
	   return isAlgorithmSupported(c, SBConstants.getAlgorithmByOID(OID, false));
	  }
	  
	  protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	  {
	   String result = "";
	   result = "GOST R 34.10-2001";
	   return result;
	  }
	  
	  protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	  {
	   String result = "";
	   result = "Implements GOST 34.10-2001 digital signature and key derivation operations.";
	   return result;
	  }
	  
	  @Override
	  protected void reset()
	  {
		// Restores the defaults: input is treated as a hash, both encodings are binary, and the
		// hash algorithm id is fixed.
		FInputIsHash = true;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FHashAlg = 28940;
		// Empty rather than null arrays, so adjustContextProps sends none of the three optional
		// properties until a setter or encryptFinal fills them.
		FUKM = new byte[0];
		FEphemeralKey = new byte[0];
		FCEKMAC = new byte[0];
	  }
	  @Override
	  protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	  {
		try
		{
		// The base class is set up first, and only then is the algorithm checked against the
		// runtime class, so a subclass's own list of supported algorithms applies.
		super.initialize(CryptoProvider);
	  
		if (!(isAlgorithmSupported((Class) this.getClass(), OID)))
		{
		  // An unsupported OID makes construction fail, so no instance is returned.
		  throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
	  
		// Every initialize overload that checks the algorithm ends with the same fixed hash
		// algorithm id.
		FHashAlg = 28940;
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  @Override
	  protected void  initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
	  {
		try
		{
		super.initialize(CryptoProvider);
	  
		if (!(isAlgorithmSupported((Class) this.getClass(), Alg)))
		{
		  throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
	  
		FHashAlg = 28940;
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  @Override
	  protected void initialize(TElCustomCryptoProvider CryptoProvider)
	  {
		// With no algorithm given, the default id 29706 goes through the same support check as an
		// explicit one.
		initialize(29706, CryptoProvider);
	  }
	  
	  @Override
	  protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
		try
		{
		// Same sequence as the OID overload without a manager, with the manager passed to the base
		// setup.
		super.initialize(Manager, CryptoProvider);
		  
		if (!(isAlgorithmSupported((Class) this.getClass(), OID)))
		{
		  throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
	  
		FHashAlg = 28940;
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  @Override
	  protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
		try
		{
		super.initialize(Manager, CryptoProvider);
	  
		if (!(isAlgorithmSupported((Class) this.getClass(), Alg)))
		{
		  throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
		}
	  
		FHashAlg = 28940;
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }
	  
	  @Override
	  protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
		// Uses the same default algorithm id as the provider-only overload.
		initialize(29706, Manager, CryptoProvider);
	  }
	  @Override
	  public boolean getSupportsEncryption()
	  {
	   boolean result = false;
	   // Always true for this class.
	   result = true;
	   return result;
	  }
	  
	  @Override
	  public boolean getSupportsSigning()
	  {
	   boolean result = false;
	   // Always true for this class.
	   result = true;
	   return result;
	  }
	  
	  @Override
	  public void setKeyMaterial(TElPublicKeyMaterial Material)
	  {
		try
		{
		// While FBusy is true the call does nothing, neither changing the key nor throwing.
		if (!(FBusy))
		{
		  // Only GOST 2001 key material is accepted; any other type, null included, throws.
		  if (Material instanceof TElGOST2001KeyMaterial )
		  {
		   FKeyMaterial = Material;
		  }
		  else
		  {
		   throw new EElPublicKeyCryptoError("Invalid key material type");
		  }
		}
		}
		catch (Throwable e)
		{
		  throw rethrow$(e);
		}
	  }

    public final void setUKM(byte[] V)
    {
        // Stores what SBUtils.cloneArray returns for V rather than V itself. A non-empty value is
        // sent to the provider by the next Init through adjustContextProps.
        FUKM = SBUtils.cloneArray(V);
    }


    public final void setEphemeralKey(byte[] V)
    {
        // Stored the same way as setUKM; it is replaced by the context's value after encryptFinal.
        FEphemeralKey = SBUtils.cloneArray(V);
    }


    public final void setCEKMAC(byte[] V)
    {
        // Stored the same way as setUKM; it is replaced by the context's value after encryptFinal.
        FCEKMAC = SBUtils.cloneArray(V);
    }
	  
	  public TElGOST2001PublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   // Initialization runs inside the constructor, so an unsupported OID makes the constructor
	   // throw.
	   initialize(OID, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   initialize(Alg, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   // Calls the int overload with the default id directly instead of going through
	   // initialize(CryptoProvider).
	   initialize(29706, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   initialize(OID, Manager, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   initialize(Alg, Manager, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	  {
	   super();
	   initialize(29706, Manager, CryptoProvider);
	  }
	  
	  public TElGOST2001PublicKeyCrypto()
	  {
	   super();

	   TElCustomCryptoProvider Prov = null;
	  
	   Prov = null;
	   // A null provider goes down the provider-only path, which uses the default algorithm id.
	   initialize(Prov);
	  }
	  
	  @Override
	  public void Destroy ()
	  {
	   // Adds nothing of its own; cleanup is left entirely to the base class.
	   super.Destroy();
	  }
	  
	  public byte[] getUKM()
	  {
	   byte[] result = new byte[0];
	   // Returns the field itself, so changes made to the returned array change the stored UKM.
	   result = FUKM;
	   return result;
	  }
	  
	  public byte[] getCEKMAC()
	  {
	   byte[] result = new byte[0];
	   // Returns the stored array, which after encryptFinal holds the value read from the context.
	   result = FCEKMAC;
	   return result;
	  }
	  
	  public byte[] getEphemeralKey()
	  {
	   byte[] result = new byte[0]; 
	   // Returns the stored array itself, not a new one.
	   result = FEphemeralKey;
	   return result;
	  }

	  protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
	  {
	   // Forwards to the base class's static method with the class argument, which is how the int
	   // check is routed by class.
	   boolean result = TElPublicKeyCrypto.isAlgorithmSupported(c, Alg);
	   return result;
	  }

	  protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	  {
	   // Forwards the OID form to the base class in the same way.
	   boolean result = TElPublicKeyCrypto.isAlgorithmSupported(c, OID);
	   return result;
	  }

	  protected static String getName(Class<? extends TElPublicKeyCrypto> c)
	  {
	   String result = "";
	   // Name lookup goes through the base class with c, not straight to the fixed name string in
	   // this class.
	   result = TElPublicKeyCrypto.getName(c);
	   return result;
	  }

	  protected static String getDescription(Class<? extends TElPublicKeyCrypto> c)
	  {
	   String result = "";
	   // Description lookup goes through the base class with c, like getName.
	   result = TElPublicKeyCrypto.getDescription(c);
	   return result;
	  }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID,
                                                                           TElCustomCryptoProvider CryptoProvider) {
        TElGOST2001PublicKeyCrypto result = null;
        // Builds the instance through the OID constructor, so an unsupported OID throws here.
        result =  new TElGOST2001PublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg,
                                                                           TElCustomCryptoProvider CryptoProvider) {
        TElGOST2001PublicKeyCrypto result = null;
        // Goes through the algorithm-id constructor and its support check.
        result =  new TElGOST2001PublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider) {
         TElGOST2001PublicKeyCrypto result = null;
         // Uses the provider-only constructor, which applies the default algorithm id.
         result =  new TElGOST2001PublicKeyCrypto(CryptoProvider);
         return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager,
                                                                           TElCustomCryptoProvider CryptoProvider) {
        TElGOST2001PublicKeyCrypto result = null;
        // Goes through the OID and manager constructor.
        result =  new TElGOST2001PublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager,
                                                                           TElCustomCryptoProvider CryptoProvider) {
        TElGOST2001PublicKeyCrypto result = null;
        // Goes through the algorithm-id and manager constructor.
        result =  new TElGOST2001PublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager,
                                                                           TElCustomCryptoProvider CryptoProvider) {
        TElGOST2001PublicKeyCrypto result = null;
        // Uses the manager constructor with the default algorithm id.
        result =  new TElGOST2001PublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c) {
        TElGOST2001PublicKeyCrypto result = null;
        // Uses the no-argument constructor, which passes a null provider.
        result =  new TElGOST2001PublicKeyCrypto();
        return result;
    }


    /**
     * Wraps a by-name method reference so that a factory can be called through FpcBaseProcVarType
     * and its result cast back to this class.
     */
    private static final class CreateByOidProcVar extends FpcBaseProcVarType
   {
    public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByOidProcVar(TMethod meth){
      super(meth);
    }
    public CreateByOidProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
     TElGOST2001PublicKeyCrypto result = null;
     // The arguments are packed into an Object array in declaration order, and the returned object
     // is cast to this class.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{OID, CryptoProvider}));
     return result;
    }
   }

   /**
    * Calls create__fpcvirtualclassmethod__ by name on class c with the argument types (Class,
    * byte[], provider).
    */
   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByOidProcVar proc = new CreateByOidProcVar();
    {
      // Binds to the method named create__fpcvirtualclassmethod__ on c, matched by the given
      // parameter types.
      proc = new CreateByOidProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(OID, CryptoProvider);
    return result;
   }

   private static final class CreateByAlgProcVar extends FpcBaseProcVarType
   {
    public CreateByAlgProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByAlgProcVar(TMethod meth){
      super(meth);
    }
    public CreateByAlgProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
     TElGOST2001PublicKeyCrypto result = null;
     // The int is boxed, since the call takes its arguments as an Object array.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{Integer.valueOf(Alg), CryptoProvider}));
        return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByAlgProcVar proc = new CreateByAlgProcVar();
    {
      // Integer.TYPE in the signature selects the overload with a primitive int parameter rather
      // than Integer.
      proc = new CreateByAlgProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(Alg, CryptoProvider);
    return result;
   }

   private static final class CreateByProviderProcVar extends FpcBaseProcVarType
   {
    public CreateByProviderProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByProviderProcVar(TMethod meth){
      super(meth);
    }
    public CreateByProviderProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
    {
     TElGOST2001PublicKeyCrypto result = null;
     // Only the provider is passed as an argument.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{CryptoProvider}));
     return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByProviderProcVar proc = new CreateByProviderProcVar();
    {
      // Looks up the overload whose parameters are a Class and a provider.
      proc = new CreateByProviderProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(CryptoProvider);
    return result;
   }

   private static final class CreateByOidManagerProcVar extends FpcBaseProcVarType
   {
    public CreateByOidManagerProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByOidManagerProcVar(TMethod meth){
      super(meth);
    }
    public CreateByOidManagerProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
     TElGOST2001PublicKeyCrypto result = null;
     // The manager comes before the provider in the argument array, matching the parameter types
     // given at binding.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{OID, Manager, CryptoProvider}));
     return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByOidManagerProcVar proc = new CreateByOidManagerProcVar();
    {
      // The four parameter types select the OID, manager and provider factory.
      proc = new CreateByOidManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(OID, Manager, CryptoProvider);
    return result;
   }

   private static final class CreateByAlgManagerProcVar extends FpcBaseProcVarType
   {
    public CreateByAlgManagerProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByAlgManagerProcVar(TMethod meth){
      super(meth);
    }
    public CreateByAlgManagerProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
     TElGOST2001PublicKeyCrypto result = null;
     // Alg is boxed automatically here, just as Integer.valueOf does in the algorithm-id wrapper.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{Alg, Manager, CryptoProvider}));
     return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByAlgManagerProcVar proc = new CreateByAlgManagerProcVar();
    {
      // Integer.TYPE again selects the overload with a primitive int.
      proc = new CreateByAlgManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(Alg, Manager, CryptoProvider);
    return result;
   }

   private static final class CreateByManagerProcVar extends FpcBaseProcVarType
   {
    public CreateByManagerProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateByManagerProcVar(TMethod meth){
      super(meth);
    }
    public CreateByManagerProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
     TElGOST2001PublicKeyCrypto result = null;
     // Passes the manager and provider in the order declared at binding.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{Manager, CryptoProvider}));
     return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
   {
    TElGOST2001PublicKeyCrypto result = null;
    CreateByManagerProcVar proc = new CreateByManagerProcVar();
    {
      // The signature lists Class, manager and provider, in that order.
      proc = new CreateByManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
    }
    result = proc.invoke(Manager, CryptoProvider);
    return result;
   }
   private static final class CreateNoArgProcVar extends FpcBaseProcVarType
   {
    public CreateNoArgProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateNoArgProcVar(TMethod meth){
      super(meth);
    }
    public CreateNoArgProcVar(){

    }
    public final TElGOST2001PublicKeyCrypto invoke()
    {
     TElGOST2001PublicKeyCrypto result = null;
     // Invoked with an empty argument array.
     result = (TElGOST2001PublicKeyCrypto)(this.invokeObjectFunc(new Object[]{}));
     return result;
    }
   }

   public static TElGOST2001PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c)
   {
	TElGOST2001PublicKeyCrypto result = null;
	CreateNoArgProcVar proc = new CreateNoArgProcVar();
	{
	  // Binds to the overload that takes only a Class parameter.
	  proc = new CreateNoArgProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
	}
	result = proc.invoke();
	return result;
   }

	static{
		// Runs the typed-constant setup once, when the class loads.
		fpc_init_typed_consts_helper();
	};
	/**
	 * Has an empty body, so loading the class sets up nothing here.
	 */
	public static void fpc_init_typed_consts_helper(){

	}

	// lets checked exceptions pass through methods that do not declare them
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
