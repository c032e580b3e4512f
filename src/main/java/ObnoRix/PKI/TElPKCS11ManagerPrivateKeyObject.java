/*
 * Extends the key object with the private-key attributes. After the inherited properties are
 * loaded, it reads six usage flags, the subject and the unwrap flag, defaulting each flag to false
 * when the token lacks it. The TSBBoolean fields are allocated once in both constructors and are
 * never replaced. readBoolAttribute, the setters and the getters all copy values into or out of
 * those instances rather than swapping references.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBBoolean;

public class TElPKCS11ManagerPrivateKeyObject
extends 
TElPKCS11ManagerKeyObject 
{

	/**
	 * Each TSBBoolean field must exist before loadProperties, since readBoolAttribute writes into
	 * it in place.
	 */
	protected TSBBoolean FAlwaysAuthenticate;
	protected TSBBoolean FDecrypt;
	protected TSBBoolean FExtractable;
	protected TSBBoolean FSensitive;
	protected TSBBoolean FSign;
	protected TSBBoolean FSignRecover;
	/**
	 * Empty when the token reports no CKA_SUBJECT.
	 */
	protected byte [] FSubject;
	protected TSBBoolean FUnwrap;

	/**
	 * Calls the parent first so the handle-based ID and label are loaded before the key-specific
	 * attributes.
	 */
	protected void loadProperties() 
	{
		super.loadProperties();

		readBoolAttribute(SBPKCS11Base.CKA_ALWAYS_AUTHENTICATE, false, FAlwaysAuthenticate);
		readBoolAttribute(SBPKCS11Base.CKA_DECRYPT, false, FDecrypt);
		readBoolAttribute(SBPKCS11Base.CKA_EXTRACTABLE, false, FExtractable);
		readBoolAttribute(SBPKCS11Base.CKA_SENSITIVE, false, FSensitive);
		readBoolAttribute(SBPKCS11Base.CKA_SIGN, false, FSign);
		readBoolAttribute(SBPKCS11Base.CKA_SIGN_RECOVER, false, FSignRecover);
		byte [][] subjectRef = new byte [][] { FSubject };
		readBinaryAttribute(SBPKCS11Base.CKA_SUBJECT, subjectRef);
		FSubject = subjectRef[0];
		readBoolAttribute(SBPKCS11Base.CKA_UNWRAP, false, FUnwrap);
	}

	/**
	 * Stores a clone, so later changes to the caller's array do not leak in.
	 */
	public final void setSubject(byte [] value) 
	{
		FSubject = SBUtils.cloneArray(value);
	}

	/**
	 * Releases the subject buffer before the parent releases the ID.
	 */
	public void Destroy() 
	{
		byte [][] ref = new byte [][] {FSubject};
		SBUtils.releaseArray(ref);
		FSubject = ref[0];
		super.Destroy();
	}

	/**
	 * Returns a fresh copy, so mutating the result leaves the cached flag unchanged.
	 */
	public TSBBoolean getAlwaysAuthenticate() 
	{
		TSBBoolean result = new TSBBoolean();
		FAlwaysAuthenticate.fpcDeepCopy(result);
		return result;
	}

	/**
	 * Copies into the existing field; a null value would fail here.
	 */
	public void setAlwaysAuthenticate(TSBBoolean value) 
	{
		value.fpcDeepCopy(FAlwaysAuthenticate);
	}

	public TSBBoolean getDecrypt() 
	{
		TSBBoolean result = new TSBBoolean();
		FDecrypt.fpcDeepCopy(result);
		return result;
	}

	public void setDecrypt(TSBBoolean value) 
	{
		value.fpcDeepCopy(FDecrypt);
	}

	public TSBBoolean getExtractable() 
	{
		TSBBoolean result = new TSBBoolean();
		FExtractable.fpcDeepCopy(result);
		return result;
	}

	public void setExtractable(TSBBoolean value) 
	{
		value.fpcDeepCopy(FExtractable);
	}

	public TSBBoolean getSensitive() 
	{
		TSBBoolean result = new TSBBoolean();
		FSensitive.fpcDeepCopy(result);
		return result;
	}

	public void setSensitive(TSBBoolean value) 
	{
		value.fpcDeepCopy(FSensitive);
	}

	public TSBBoolean getSign() 
	{
		TSBBoolean result = new TSBBoolean();
		FSign.fpcDeepCopy(result);
		return result;
	}

	public void setSign(TSBBoolean value) 
	{
		value.fpcDeepCopy(FSign);
	}

	public TSBBoolean getSignRecover() 
	{
		TSBBoolean result = new TSBBoolean();
		FSignRecover.fpcDeepCopy(result);
		return result;
	}

	public void setSignRecover(TSBBoolean value) 
	{
		value.fpcDeepCopy(FSignRecover);
	}

	/**
	 * Returns the stored array, not a clone, unlike setSubject.
	 */
	public byte [] getSubject() 
	{
		byte [] result = new byte [0];
		result = FSubject;
		return result;
	}

	public TSBBoolean getUnwrap() 
	{
		TSBBoolean result = new TSBBoolean();
		FUnwrap.fpcDeepCopy(result);
		return result;
	}

	public void setUnwrap(TSBBoolean value) 
	{
		value.fpcDeepCopy(FUnwrap);
	}

	public TElPKCS11ManagerPrivateKeyObject(TElPKCS11Manager Owner) 
	{
		super(Owner);
		FAlwaysAuthenticate = new TSBBoolean();
		FDecrypt = new TSBBoolean();
		FExtractable = new TSBBoolean();
		FSensitive = new TSBBoolean();
		FSign = new TSBBoolean();
		FSignRecover = new TSBBoolean();
		FUnwrap = new TSBBoolean();
	}

    /**
     * Allocates the flag holders too, so flag access works even without an owner.
     */
    public TElPKCS11ManagerPrivateKeyObject() 
    {
        FAlwaysAuthenticate = new TSBBoolean();
        FDecrypt = new TSBBoolean();
        FExtractable = new TSBBoolean();
        FSensitive = new TSBBoolean();
        FSign = new TSBBoolean();
        FSignRecover = new TSBBoolean();
        FUnwrap = new TSBBoolean();
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {
    }
}
