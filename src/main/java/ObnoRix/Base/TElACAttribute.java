/*
 * Models one attribute-certificate attribute as a type OID plus raw value encodings. loadFromTag
 * parses a SEQUENCE (tag 48) of an OID (tag 6) and a non-empty SET (tag 49), and saveToTag
 * rebuilds that shape from FType and FValues. extractOID applies the same outer checks to read
 * just the OID, which createInstance can map to one of six subclasses or to this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACAttribute extends TSBBaseObject 
{
protected byte[] FType;
/**
 * Each entry is one value's complete encoding as saveToBuffer produced it; the list is owned and
 * freed in Destroy.
 */
protected TElByteArrayList FValues;
static  {
fpc_init_typed_consts_helper(); // init typed constants
}


@Override
public void Destroy()
{
    // The one-element holder lets freeAndNil clear the field, and whatever it leaves there is
    // copied back.
    Object[] lFValues_T = new Object[1];
    lFValues_T[0] = FValues;
    SBUtils.freeAndNil(lFValues_T);
    FValues = (TElByteArrayList) lFValues_T[0];
    byte[][] lFType_T = new byte[1][];
    lFType_T[0] = FType;
    SBUtils.releaseArray(lFType_T);
    FType = lFType_T[0];
    super.Destroy();
}

public static byte[] extractOID(TElASN1ConstrainedTag Tag) 
{
byte[] result;
TElASN1SimpleTag SubS = null;

try 
  {
  SubS = null;
  result = SBUtils.emptyArray();

  if (!Tag.checkType((byte)(48), true)) 
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  // Exactly two children are required; only the first, the OID, is checked here.
  if (Tag.getCount() == 2 ) 
	{
      SubS = ((TElASN1SimpleTag)Tag.getField(0));

      if (!SubS.checkType((byte)(6), false))    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

      result = SubS.getContent();
	  return result;
  } else {
    
  throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
  }
  }
catch (Throwable undeclared$)
{
  throw rethrow$(undeclared$);
}
}


/**
 * Compares OID byte by byte against six known OIDs; any other value yields a plain TElACAttribute
 * whose FType is still empty.
 */
public static TElACAttribute createInstance(byte[] OID) 
{
TElACAttribute result;

result = null;

if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2( SBAttrCert.SB_OID_AC_AUTHENTICATION_INFO)))
{
    if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_ACCESS_IDENTITY)))
	{
        if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_CHARGING_IDENTITY)))
		 {
            if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_GROUP)))
			{
                if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_AT_ROLE)))
				{
                    if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBAttrCert.SB_OID_AC_AT_CLEARANCE)))
                      result = new TElACAttribute();
                    else
                      result = new TElACClearanceAttribute();
				} else 
                  result = new TElACRoleAttribute();
			} else 
              result = new TElACGroupAttribute();
		 } else 
           result = new TElACChargingIdentityAttribute();
	} else 
      result = new TElACAccessIndentityAttribute();
} else
  	result = new TElACAuthenticationInfoAttribute();

return result;
}


public void loadFromTag(TElASN1ConstrainedTag Tag) 
{
byte []Buf;
TElASN1ConstrainedTag SubC;
TElASN1SimpleTag SubS;
int i, size;

try 
  {
  Buf = SBUtils.emptyArray();
  SubC = null;
  SubS = null;
  i = 0;
  size = 0;

  if (!Tag.checkType((byte)(48), true)) throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  if ( Tag.getCount() == 2) 
	{
    SubS = ((TElASN1SimpleTag)Tag.getField(0));

    if (!SubS.checkType((byte)(6), false)) throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

    // FType is set before the SET is checked, so a later failure leaves the new OID in place.
    FType = SubS.getContent();
    SubC = ((TElASN1ConstrainedTag)Tag.getField(1));

    // An empty SET is rejected, matching saveToTag, which refuses to write one; values are
    // appended after any already in FValues.
    if (!(((int)((byte)(SubC.getTagId()))) == (49)) || SubC.getCount() == 0) throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

    for ( i = 0; i<= SubC.getCount() - 1;i++)
	{
		// a value may be constructed (RoleSyntax, IetfAttrSyntax), so it is saved as a custom tag
		TElASN1CustomTag SubV = SubC.getField(i);
        size = 0;
        byte[][] lBuf_T = new byte[1][];
        int[] lSize_T = new int[1];

        // first call only reports the required size
        lBuf_T[0] = Buf;
        lSize_T[0] = size;
        // With size 0 this call fills lSize_T with the needed length; the second call writes into
        // the resized buffer and reports the length used, which the last resize trims to.
        SubV.saveToBuffer(lBuf_T, 0, lSize_T);
        Buf = lBuf_T[0];
        size = lSize_T[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);
        
        lBuf_T[0] = Buf;
        lSize_T[0] = size;
        SubV.saveToBuffer(lBuf_T, 0, lSize_T);
        Buf = lBuf_T[0];
        size = lSize_T[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);

		FValues.add(Buf);
	}

	} else 
      throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
  }
catch (Throwable undeclared$)
{
  throw rethrow$(undeclared$);
}
}


public void saveToTag(TElASN1ConstrainedTag Tag) 
{
TElASN1ConstrainedTag SubC;
TElASN1SimpleTag SubS;
int i;

try 
  {
  SubC = null;
  SubS = null;
  i = 0;

  if (FValues.getCount() == 0) 
    throw new EElAttrCertificateError("Mandatory certificate field is missing", 37378);

  // Children are appended to whatever Tag already holds.
  Tag.setTagId((byte)(48));
  SubS = ((TElASN1SimpleTag)Tag.getField(Tag.addField(false)));
  SubS.setTagId((byte)(6));
  SubS.setContent(FType);
  SubC = ((TElASN1ConstrainedTag)Tag.getField(Tag.addField(true)));
  SubC.setTagId((byte)(49));
  for ( i = 0; i<= FValues.getCount() - 1;i++)
	{
      SubS = ((TElASN1SimpleTag)SubC.getField(SubC.addField(false)));
      // Each stored value already carries its own header, so it is emitted as is rather than
      // wrapped again.
      SubS.setWriteHeader(false);
      SubS.setContent(FValues.getItem(i));
	}
	
  }
catch (Throwable undeclared$)
{
  throw rethrow$(undeclared$);
}
}


public byte[] getAType () 
{
byte []result;

result = SBUtils.emptyArray();

// The array itself is returned, so changes through it alter FType.
result = FType;
return result;
}

public void setAType ( byte[] Value )  
{
FType = Value;
}

public TElByteArrayList getValues() 
{
TElByteArrayList result;

result = null;

// The live list is returned; edits change what saveToTag writes.
result = FValues;
return result;
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACAttribute()
{             
super();
FType = SBUtils.emptyArray();
FValues = new TElByteArrayList();
}

// rethrows checked exceptions without declaring them
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T 
{
throw (T) thrown;
}
}
