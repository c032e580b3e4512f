/*
 * Extends the key object with public-key attributes. After the inherited properties are loaded, it
 * reads the encrypt, trusted, verify, verify-recover and wrap flags plus the subject, defaulting
 * absent flags to false. Flag fields are allocated in both constructors and only ever copied into
 * or out of, never reassigned.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBBoolean;

public class TElPKCS11ManagerPublicKeyObject 
extends TElPKCS11ManagerKeyObject 
{

	/**
	 * These TSBBoolean holders are filled in place by readBoolAttribute, so they must be allocated
	 * before loadProperties.
	 */
	protected TSBBoolean FEncrypt;
	protected byte [] FSubject;
	protected TSBBoolean FTrusted;
	protected TSBBoolean FVerify;
	protected TSBBoolean FVerifyRecover;
	protected TSBBoolean FWrap;

	/**
	 * Parent properties load first; the flags then follow in a fixed order.
	 */
	protected void loadProperties() 
	{
		super.loadProperties();

		readBoolAttribute(SBPKCS11Base.CKA_ENCRYPT, false, FEncrypt);
		byte [][] subjectRef = new byte [][] { FSubject };
		readBinaryAttribute(SBPKCS11Base.CKA_SUBJECT, subjectRef);
		FSubject = subjectRef[0];
		readBoolAttribute(SBPKCS11Base.CKA_TRUSTED, false, FTrusted);
		readBoolAttribute(SBPKCS11Base.CKA_VERIFY, false, FVerify);
		readBoolAttribute(SBPKCS11Base.CKA_VERIFY_RECOVER, false, FVerifyRecover);
		readBoolAttribute(SBPKCS11Base.CKA_WRAP, false, FWrap);
	}

	/**
	 * Keeps a private clone of the caller's bytes.
	 */
	public final void setSubject(byte [] value) 
	{
		FSubject = SBUtils.cloneArray(value);
	}

	/**
	 * Frees the subject buffer, then lets the parent free the ID.
	 */
	public void Destroy() 
	{
		byte [][] ref = new byte[][] {FSubject};
		SBUtils.releaseArray(ref);
		FSubject = ref[0];
		super.Destroy();
	}

	/**
	 * Getters hand out a new TSBBoolean copy rather than the field itself.
	 */
	public TSBBoolean getEncrypt() 
	{
		TSBBoolean result = new TSBBoolean();
		FEncrypt.fpcDeepCopy(result);
		return result;
	}

	public void setEncrypt(TSBBoolean value) 
	{
		value.fpcDeepCopy(FEncrypt);
	}

	/**
	 * Returns the stored array directly, so callers share it with this object.
	 */
	public byte [] getSubject() 
	{
		byte [] result = new byte [0];
		result = FSubject;
		return result;
	}

	public TSBBoolean getTrusted() 
	{
		TSBBoolean result = new TSBBoolean();
		FTrusted.fpcDeepCopy(result);
		return result;
	}

	public void setTrusted(TSBBoolean value) 
	{
		value.fpcDeepCopy(FTrusted);
	}

	public TSBBoolean getVerify() 
	{
		TSBBoolean result = new TSBBoolean();
		FVerify.fpcDeepCopy(result);
		return result;
	}

	public void setVerify(TSBBoolean value) 
	{
		value.fpcDeepCopy(FVerify);
	}

	public TSBBoolean getVerifyRecover() 
	{
		TSBBoolean result = new TSBBoolean();
		FVerifyRecover.fpcDeepCopy(result);
		return result;
	}

	public void setVerifyRecover(TSBBoolean value) 
	{
		value.fpcDeepCopy(FVerifyRecover);
	}

	public TSBBoolean getWrap() 
	{
		TSBBoolean result = new TSBBoolean();
		FWrap.fpcDeepCopy(result);
		return result;
	}

	public void setWrap(TSBBoolean value) 
	{
		value.fpcDeepCopy(FWrap);
	}

	public TElPKCS11ManagerPublicKeyObject(TElPKCS11Manager Owner) 
	{
		super(Owner);
		FEncrypt = new TSBBoolean();
		FTrusted = new TSBBoolean();
		FVerify = new TSBBoolean();
		FVerifyRecover = new TSBBoolean();
		FWrap = new TSBBoolean();
	}

    /**
     * Allocates the flag holders even though no owner is set.
     */
    public TElPKCS11ManagerPublicKeyObject() 
    {
        FEncrypt = new TSBBoolean();
        FTrusted = new TSBBoolean();
        FVerify = new TSBBoolean();
        FVerifyRecover = new TSBBoolean();
        FWrap = new TSBBoolean();
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {
    }

}
