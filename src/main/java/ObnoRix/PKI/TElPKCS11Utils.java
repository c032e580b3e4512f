/*
 * Reads and writes single PKCS#11 object attributes through the module's library handle, and maps
 * PKCS#11 key type codes to another set of integer codes. getObjectAttribute asks
 * c_GetAttributeValue for a value's length, then for the value itself. The buffer, boolean,
 * unsigned-long and date getters wrap it, decode the bytes, and return a caller default when
 * SBUtils.defaultExceptionHandler does not rethrow. setObjectAttribute pins a byte array for
 * c_SetAttributeValue, and the boolean and ulong setters encode their value into bytes before
 * calling it. Each call takes the module, a session handle and an object handle that belongs to
 * that session.
 */
package ObnoRix.PKI;

import ObnoRix.Base.JNI$CK_ATTRIBUTE;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.JNI$Structure;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS11Utils extends TObject 
{
  /**
   * Makes two calls with one CK_ATTRIBUTE. The first has pValue 0, so the library reports only
   * ulValueLen. The second passes a buffer of that length. A reported length of 0 returns an empty
   * array without the second call.
   */
  public static byte[] getObjectAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject, long Attribute)
  {
    byte[] result = new byte[0];
    long CKRes = 0;
    JNI$Pointer pAttribs;
    Object pin;
    JNI$Pointer ResultPin;
    JNI$CK_ATTRIBUTE Attribs;
    
    pAttribs = null;
    pin = null;
    ResultPin = null;
    Attribs = new JNI$CK_ATTRIBUTE();

    Attribs._type = Attribute;
    Attribs.ulValueLen = 0;
    Attribs.pValue = 0;

    /// get the length of attribute
    pAttribs = Attribs.getPointer();
    try 
    {
      // deserialize copies the native struct back into Attribs, so ulValueLen holds the length the
      // library reported.
      CKRes = SBPKCS11Base.c_GetAttributeValue(Module.getHLib(), hSession, hObject, pAttribs, 1);
      ((JNI$Structure)Attribs).deserialize(pAttribs);
    } 
    finally 
    {
      // Freeing in finally releases the native struct even when the call or deserialize throws.
      pAttribs.free();
    }
    
    // A nonzero result from the length query goes to pkcs11CheckError; if that returns, the method
    // returns the empty array.
    if (CKRes != 0) 
      SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 24, CKRes);
    else 
    {
      // A reported length of 8 gives a zero-filled 8-byte array, so the second call is skipped
      // only when the length is 0.
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(int)Attribs.ulValueLen], false, true);
      if ((result != null ? result.length : 0) > 0) 
      {
        /// get value
        ResultPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(result));
        // pValue gets the address of the pinned buffer, so the second query has somewhere to write
        // the value.
        Attribs.pValue = ResultPin.getValue();
        try 
        {
          pAttribs = Attribs.getPointer();
          try 
          {
            CKRes = SBPKCS11Base.c_GetAttributeValue(Module.getHLib(), hSession, hObject, pAttribs, 1);
            // The second call's result is checked before deserialize, so an error is reported
            // before the struct is read back.
            SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 24, CKRes);
            ((JNI$Structure)Attribs).deserialize(pAttribs);
          } 
          finally 
          {
            pAttribs.free();
          }
        } 
        finally 
        {
          // The pinned buffer is freed in the outer finally, after the struct pointer, whether or
          // not the query succeeded.
          ResultPin.free();
        }
      }
    }
    
    return result;
  }

  public static byte[] getBufferTypeAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, byte[] Def)
  {
    byte[] result = new byte[0];

	try
	{
      // Any exception goes to defaultExceptionHandler; if it returns true the exception is
      // rethrown, otherwise Def is returned.
      result = getObjectAttribute(curClass, Module, hSession, hObject, Attribute);
    } 
    catch (Exception e) 
	{
      if (SBUtils.defaultExceptionHandler(e)) 
	    throw e;
	  else
        result = Def;
    }
    
    return result;
  }

  public static boolean getBooleanAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, boolean Def)
  {
    byte[] Val = new byte[0];
    boolean result = false;

	try
	{
		try
		{
      Val = getObjectAttribute(curClass, Module, hSession, hObject, Attribute);
      // Only a first byte of exactly 1 yields true, so a byte of 0 or 2 both give false.
      if ((int)Val[0] != 1)
        result = false;
      else
        result = true;
    } 
    catch (Exception e) 
	{
      if (SBUtils.defaultExceptionHandler(e))
	    throw e;
	  else
        result = Def;
    }
    }
	finally 
	{
	  // releaseArray receives Val inside a one-element holder so it can replace the reference, and
	  // Val is read back from the holder afterwards.
	  byte[][] res_arr = new byte[1][];
      system.fpc_initialize_array_dynarr(res_arr, 0);
	  res_arr[0] = Val;
      SBUtils.releaseArray(res_arr);
      Val = res_arr[0];
	}
    
    return result;
  }

  public static long getULongAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, long Def)
  {
    byte[] Val = new byte[0];
    long result = 0;

	try
	{

    try
	{
	  Val = getObjectAttribute(curClass, Module, hSession, hObject, Attribute);
        long sz = (Val != null ? Val.length : 0);
        // Four bytes are read as an unsigned little-endian 32-bit value; any other length is read
        // as eight little-endian bytes.
        if (sz != 4) 
		{
          result = (Val[0] & 0xffL) | ((Val[1] & 0xffL) << 8) | ((Val[2] & 0xffL) << 16) | ((Val[3] & 0xffL) << 24) | ((Val[4] & 0xffL) << 32) | ((Val[5] & 0xffL) << 40) | ((Val[6] & 0xffL) << 48) | ((Val[7] & 0xffL) << 56);
        } 
		else 
		{
          // The final mask keeps the value unsigned: bytes 03 02 00 00 give 515, and FF FF FF FF
          // give 4294967295 rather than -1.
          result = (int)((Val[0] & 0xff) | ((Val[1] & 0xff) << 8) | ((Val[2] & 0xff) << 16) | ((Val[3] & 0xff) << 24)) & 0xffffffffL;
        }
      } 
	  catch (Exception e) 
	  {
        if (SBUtils.defaultExceptionHandler(e)) 
		  throw e;
		else
          result = Def;
      }
    }
	finally 
	{
	  byte[][] res_arr = new byte[1][];
      system.fpc_initialize_array_dynarr(res_arr, 0);
	  res_arr[0] = Val;
      SBUtils.releaseArray(res_arr);
      Val = res_arr[0];
	}

	return result;
  }

  public static Date getDateAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, Date Def)
  {
    byte[] Val = new byte[0];
    Date result = null;
    int Y = 0;
    int M = 0;
    int D = 0;

	try
	{
      // result starts as Def, so a wrong length, a parse failure or a swallowed exception all
      // return Def.
      result = Def;
    try 
	{
        Val = getObjectAttribute(curClass, Module, hSession, hObject, Attribute);
        // value is stored as "YYYYMMDD" characters
        if ((Val != null ? Val.length : 0) == 8) 
		{
		  try
		  {
		  // Bytes 0-3 are the year, 4-5 the month and 6-7 the day. java.util.Date counts years
		  // from 1900 and months from 0, so month digits "01" become month index 0.
		  Y = SBStrUtils.strToInt(SBUtils.stringOfBytes(SBUtils.cloneArray(Val, 0, 4)));
          M = SBStrUtils.strToInt(SBUtils.stringOfBytes(SBUtils.cloneArray(Val, 4, 2)));
          D = SBStrUtils.strToInt(SBUtils.stringOfBytes(SBUtils.cloneArray(Val, 6, 2)));
          result = new Date(Y-1900, M-1, D);
		}
          catch (Exception e) 
		  {
            // A parse error caught here leaves result at Def unless the handler rethrows it.
            if (SBUtils.defaultExceptionHandler(e))
		      throw e;
          }
        } 
      } 
      catch (Exception e) 
	  {
        if (SBUtils.defaultExceptionHandler(e)) 
		  throw e;
      }
    }
    
	finally 
	{
	  byte[][] res_arr = new byte[1][];
      system.fpc_initialize_array_dynarr(res_arr, 0);
	  res_arr[0] = Val;
      SBUtils.releaseArray(res_arr);
      Val = res_arr[0];
	}

    return result;
  }
  
  public static void setObjectAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, byte[] Value)
  {
    long CKRes = 0;
    Object pin;
    JNI$Pointer pAttribs;
    JNI$Pointer Pin;
    JNI$CK_ATTRIBUTE Attribs;
    
    pin = null;
    pAttribs = null;
    Pin = null;
    Attribs = new JNI$CK_ATTRIBUTE();

    Attribs._type = Attribute;
    
    // The value is pinned so pValue can point at it. A null Value gives ulValueLen 0.
    Pin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(Value));
    Attribs.pValue = Pin.getValue();
    
    Attribs.ulValueLen = (long)(Value != null ? Value.length : 0);

    pAttribs = Attribs.getPointer();
    try 
    {
      CKRes = SBPKCS11Base.c_SetAttributeValue(Module.getHLib(), hSession, hObject, pAttribs, 1);
      ((JNI$Structure)Attribs).deserialize(pAttribs);
    } 
    finally 
    {
      pAttribs.free();
      Pin.free();
    }

    // The result is checked only after both native buffers are freed, so an error still leaves no
    // pinned memory.
    SBPKCS11Base.pkcs11CheckError(Module.getHLib(), 25, CKRes);
  }

  public static void setBufferTypeAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, byte[] Value)
  {
    setObjectAttribute(curClass, Module, hSession, hObject, Attribute, Value);
  }

  public static void setBooleanAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, boolean Value)
  {
    byte[] Ch = new byte[0];
    
    // Encodes the flag as a single byte: 1 for true, 0 for false.
    Ch = (byte[])system.fpc_setlength_dynarr_generic(Ch, new byte[1], false, true);
    if (!Value) 
      Ch[0] = 0;
    else 
      Ch[0] = 1;

    setObjectAttribute(curClass, Module, hSession, hObject, Attribute, Ch);

	Ch = new byte[0];
  }

  public static void setULongAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, long Value)
  {
    byte[] S = new byte[0];
    
    S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[4], false, true);

    // little-endian, low 32 bits only
    S[0] = (byte)( (int)Value & 0xff);
    // The unsigned shift moves each next byte into the low eight bits. Only four bytes are
    // written, so for 0x100000203 the bytes sent are 03 02 00 00 and bit 32 is dropped.
    Value = Value >>> (int)8;
    S[1] = (byte)( (int)Value & 0xff);
    Value = Value >>> (int)8;
    S[2] = (byte)( (int)Value & 0xff);
    Value = Value >>> (int)8;
    S[3] = (byte)( (int)Value & 0xff);

    setObjectAttribute(curClass, Module, hSession, hObject, Attribute, S);

    // Releases S through a one-element holder, in the same way the getters release their buffers.
    byte[][] res_arr = new byte[1][];
    system.fpc_initialize_array_dynarr(res_arr, 0);
    res_arr[0] = S;
    SBUtils.releaseArray(res_arr);
    S = res_arr[0];
  }
  
  public static void setDateAttribute(Class<? extends TElPKCS11Utils> curClass, TElPKCS11Module Module, long hSession, long hObject,
      long Attribute, Date Value)
  {
  }
  
  /**
   * Each listed PKCS#11 key type code maps to a fixed code, and any other input gives 32767. Codes
   * 2 and 4 map to the same result, 29703.
   */
  public static int convertPKCS11KeyTypeToSBBKeyType(Class<? extends TElPKCS11Utils> curClass, int KeyType)
  {
    int result = 0;
    switch(KeyType)
    {
      case 0:
        result = 29697;
        break;

      case 1:
        result = 29698;
        break;
        
      case 2:
        result = 29703;
        break;
        
      case 3:
        result = 29702;
        break;
        
      case 4:
        result = 29703;
        break;
        
      case 16:
        result = 28706;
        break;
        
      case 17:
        result = 28676;
        break;
        
      case 18:
        result = 28673;
        break;
        
      case 19:
        result = 28674;
        break;
        
      case 21:
        result = 28675;
        break;
        
      case 24:
        result = 28691;
        break;
        
      case 26:
        result = 28692;
        break;
        
      case 31:
        result = 28677;
        break;
        
      case 32:
        result = 28688;
        break;
        
      case 33:
        result = 28689;
        break;

      default:
        result = 32767;
    }
    return result;
  }
  
  static {
	  // Calls the typed-constant helper once when the class loads; the helper's body is empty, so
	  // loading does nothing more.
	  fpc_init_typed_consts_helper();
  }
  public static void fpc_init_typed_consts_helper() {
  }

}
