/*
 * Wraps one object held by a PKCS#11 session and caches its attributes as fields. loadProperties
 * first asks the library for the object's size, then reads the ID and the label through the typed
 * read helpers. Each helper fetches raw bytes via the owner's getObjectAttribute and decodes them.
 * An invalid-attribute error (code 18) is treated as "attribute absent": the helper keeps its
 * default and returns false. Any other PKCS#11 error propagates. Subclasses extend loadProperties
 * by calling it first and then reading their own attributes.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBBoolean;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElPKCS11ManagerObject extends TObject 
{
	/**
	 * Supplies the module library handle, the session and the attribute fetch used by every read
	 * below, so it must be non-null before loadProperties runs.
	 */
	protected TElPKCS11Manager FOwner;
	protected long FHandle;
	/**
	 * Holds the size reported by c_GetObjectSize, or -1 when that query or its error check failed.
	 */
	protected long FHwSize;

	/*
	* The ID as read from ( CKA_ID )
	*/
	protected byte [] FID;

	/*
	* The label string as read from ( CKA_LABEL )
	*/
	protected String FLabel_;

	/*
	* Tells whether an object can be modified ( CKA_MODIFIABLE )
	*/
	protected boolean FModifiable;

	/*
	* Tells whether an object is a private object ( CKA_PRIVATE )
	*/
	protected boolean FPrivate_;

	/*
	* Tells whether an object is an object stored on token ( CKA_TOKEN )
	*/
	protected boolean FToken;

	/**
	 * The size query is attempted first; only an invalid-handle error aborts loading, so the ID
	 * and label are still read when just the size is unavailable.
	 */
	protected void loadProperties()
	{
		try 
		{
			long [] sizeRef = new long [] { FHwSize };
			long res = SBPKCS11Base.c_GetObjectSize(
				FOwner.FModule.getHLib(),
				FOwner.FSession.getHandle(), FHandle, sizeRef);
			// Copied before the error check, so on failure the catch block overwrites it with -1.
			FHwSize = sizeRef[0];
			SBPKCS11Base.pkcs11CheckError(
				FOwner.FModule.getHLib(),
				23,
				res
			);
		}
		catch(EElPKCS11Error e)
		{
			FHwSize = -1;
			// 130 = CKR_OBJECT_HANDLE_INVALID
			if (e.getErrorCode() == 130)
				throw e;
		}

		byte [][] idRef = new byte [][] { FID };
		// A missing CKA_ID leaves FID as an empty array rather than null.
		readBinaryAttribute(
			SBPKCS11Base.CKA_ID,
			idRef
		);
		FID = idRef[0];

		String [] labelRef = new String [] { FLabel_ };
		readStringAttribute(
			SBPKCS11Base.CKA_LABEL,
			"",
			labelRef
		);
		FLabel_ = labelRef[0];
	}

	/**
	 * Stores DefValue in Value[0] first, so callers get the default whenever the attribute is
	 * absent.
	 */
	protected final boolean
	readStringAttribute(
		long AttributeType, String DefValue, String [] Value)
	{
		Value[0] = null;
		byte [] pBuf = new byte [0];
		boolean result = false;
		result = false;
		Value[0] = DefValue;

		try
		{
			pBuf = FOwner.getObjectAttribute(
				FOwner.FSession.getHandle(),
				FHandle,
				AttributeType
			);
			Value[0] = SBUtils.getStringUTF8(pBuf, 0,
				pBuf != null ? pBuf.length : 0);
			result = true;
		}
		catch(EElPKCS11Error e)
		{
			// 18 = CKR_ATTRIBUTE_TYPE_INVALID
			if(e.getErrorCode() != 18)
				throw e;
		}

		// The decoded string no longer needs the raw buffer, so it is released here on the success
		// and absent-attribute paths.
		byte [][] ref = new byte[][] { pBuf };
		SBUtils.releaseArray(ref);
		pBuf = ref[0];
		return result;
	}

	/**
	 * Unlike the other readers, this one does not release the fetched buffer, because that array
	 * itself becomes the caller's value.
	 */
	protected final boolean
	readBinaryAttribute(
		long AttributeType, byte [][] Value)
	{
		Value[0] = null;
		boolean result = false;
		result = false;
		Value[0] = SBUtils.emptyArray();
		try
		{
			Value[0] = FOwner.getObjectAttribute(
				FOwner.FSession.getHandle(),
				FHandle,
				AttributeType
			);
			result = true;
		}
		catch(EElPKCS11Error e)
		{
			if(e.getErrorCode() != 18)
				throw e;
		}
		return result;
	}

	protected final boolean
	readIntAttribute(
		long AttributeType,
		long DefValue,
		long [] Value)
	{
		byte [] pBuf = new byte [0];
		Value[0] = 0;
		boolean result = false;
		try
		{
			result = false;
			Value[0] = DefValue;
			try
			{
				pBuf = FOwner.getObjectAttribute(
					FOwner.FSession.getHandle(), FHandle, AttributeType);
				// Only a 4-byte value is decoded; any other length keeps DefValue and returns
				// false.
				if ((pBuf != null ? pBuf.length : 0) == 4)
				{
					// Little-endian, read as unsigned 32-bit: bytes {0x01,0x00,0x00,0x80} give int
					// -2147483647, which the mask turns into 2147483649.
					Value[0] = (long)(
						pBuf[0] & 0xFF |
						(pBuf[1] & 0xFF) << 8 |
						(pBuf[2] & 0xFF) << 16 |
						(pBuf[3] & 0xFF) << 24
					) & 0xFFFFFFFFL;
					result = true;
				}
			}
			catch(EElPKCS11Error e)
			{
				if (e.getErrorCode() != 18)
					throw e;
			}
			return result;
		}
		finally
		{
			byte [][] ref = new byte [][] { pBuf };
			SBUtils.releaseArray(ref);
			pBuf = ref[0];
		}
	}

	protected final boolean
	readBoolAttribute(
		long AttributeType,
		boolean DefValue,
		TSBBoolean Value)
	{
		byte [] pBuf = new byte [0];
		boolean result = false;
		try
		{
			result = false;
			// Writes into the caller's object in place, so Value must be an allocated TSBBoolean.
			TSBBoolean.assign(DefValue).fpcDeepCopy(Value);
			try
			{
				pBuf = FOwner.getObjectAttribute(
					FOwner.FSession.getHandle(), FHandle, AttributeType);
				// Accepts exactly one byte; any nonzero byte reads as true.
				if((pBuf != null ? pBuf.length : 0) == 1)
				{
					TSBBoolean.assign(
						(pBuf[0] & 0xFF) == 0 ? false : true)
						.fpcDeepCopy(Value);
					result = true;
				}
			}
			catch (EElPKCS11Error e)
			{
				if (e.getErrorCode() != 18)
					throw e;
			}
			return result;
		}
		finally
		{
			byte [][] ref = new byte [][] { pBuf };
			SBUtils.releaseArray(ref);
			pBuf = ref[0];
		}
	}

	/**
	 * Value defaults to the OLE-automation zero date and is replaced only when an 8-byte value
	 * arrives.
	 */
	protected final boolean
	readDateAttribute(long AttributeType, Date [] Value)
	{
		byte [] pBuf = new byte [0];
		Value[0] = null;

		boolean result = false;
		int AYear = 0;
		int AMon = 0;
		int ADay = 0;

		try
		{
			result = false;
			Value[0] = SBUtils.dateTimeFromOADate(0);
			try
			{
				pBuf = FOwner.getObjectAttribute(
					FOwner.FSession.getHandle(), FHandle, AttributeType);
				if((pBuf != null ? pBuf.length : 0) == 8)
				{
					// Decodes the layout as a 4-byte little-endian year, then a 2-byte month and a
					// 2-byte day, each little-endian.
					AYear = 
					(
						pBuf[0] & 0xFF |
						(pBuf[1] & 0xFF) << 8 |
						(pBuf[2] & 0xFF) << 16 |
						(pBuf[3] & 0xFF) << 24
					);

					AMon =
					(
						pBuf[4] & 0xFF |
						(pBuf[5] & 0xFF) << 8 
					) & 0xFFFF;
					
					ADay =
					(
						pBuf[6] & 0xFF |
						(pBuf[7] & 0xFF) << 8 
					) & 0xFFFF;
					
					try
					{
						// The legacy Date constructor counts years from 1900 and months from zero,
						// hence both offsets.
						Value[0] = new Date(AYear - 1900, AMon - 1, ADay);
					}
					catch (Exception e) 
					{
						if(SBUtils.defaultExceptionHandler(e))
							throw e;
					}
					// Still reports success when the Date constructor failed and the handler
					// swallowed the error, leaving the default date in place.
					result = true;
				}
			}
			catch (EElPKCS11Error e)
			{
				if (e.getErrorCode() != 18)
					throw e;
			}
			return result;
		}
		finally
		{
			byte [][] ref = new byte [][] { pBuf };
			SBUtils.releaseArray(ref);
			pBuf = ref[0];
		}
	}

	/**
	 * Rejects a null owner, because every attribute read goes through it.
	 */
	public TElPKCS11ManagerObject(TElPKCS11Manager Owner) 
	{
		super();
		if ( Owner == null)
			throw new EElPKCS11Error( "An owning ElPKCS11Manager for the object must be specified" );

		FOwner = Owner;
	}

	public void Destroy() 
	{
		byte [][] ref = new byte[][] {FID};
		SBUtils.releaseArray(ref);
		FID = ref[0];
		
		super.Destroy();
	}

	public long getHandle() 
	{
		long result = 0;
		result = FHandle;
		return result;
	}

	public long getHWSize() 
	{
		long result = 0;
		result = FHwSize;
		return result;
	}

	/**
	 * Returns the cached array itself, so changes made by the caller affect this object.
	 */
	public byte [] getID() 
	{
		byte [] result = new byte [0];
		result = FID;
		return result;
	}

	public String getLabel_() 
	{
		String result = "";
		result = FLabel_;
		return result;
	}

	public void setLabel_(String value) 
	{
		FLabel_ = value;
	}

	public boolean getModifiable() 
	{
		boolean result = false;
		result = FModifiable;
		return result;
	}

	public void setModifiable(boolean value) 
	{
		FModifiable = value;
	}

	public boolean getPrivate_() 
	{
		boolean result = false;
		result = FPrivate_;
		return result;
	}

	public void setPrivate_(boolean value) 
	{
		FPrivate_ = value;
	}

	public boolean getToken() 
	{
		boolean result = false;
		result = FToken;
		return result;
	}

	public void setToken(boolean value) 
	{
		FToken = value;
	}

    /**
     * Leaves FOwner null, so loadProperties cannot run on an instance built this way.
     */
    public TElPKCS11ManagerObject() {}
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {
    }
}
