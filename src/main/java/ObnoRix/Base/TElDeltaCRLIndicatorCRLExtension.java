/*
 * Keeps the base CRL number of a delta CRL indicator as unsigned big-endian bytes in
 * FBinaryNumber. setValue parses an encoded value made of the DER INTEGER tag 0x02, a one-byte
 * length and the content bytes, and getValue builds that encoding again. getNumber and setNumber
 * convert between the stored bytes and an int. The OID is fixed, and setOID discards what it is
 * given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * This class is a wrapper around CRL Delta Indicator extension. One should
 * use this extension when creating CRL Delta.
 */

public class TElDeltaCRLIndicatorCRLExtension extends TElCustomExtension 
{

    static { 
    	fpc_init_typed_consts_helper();
    }

    byte[] FBinaryNumber;

    @Override
    protected void clear() 
	{
		FBinaryNumber = SBUtils.emptyArray();

	}

    @Override
    public byte[] getOID()
		{
			byte[] result = new byte[0];
			result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_DELTACRLINDICATOR);
			return result;
		}

    @Override
    public void setOID(byte[] value) {}

    @Override
    public void setValue(byte[] value) {
   // The base class receives the raw value first; parsing then updates only FBinaryNumber.
   super.setValue(value);
   
   byte[] tmpValue = new byte[0];
   int len = 0;
   
   // Anything shorter than two bytes or not starting with 0x02 leaves FBinaryNumber as it was. For
   // 02 01 05, len is 1 and the stored number is 05.
   if ((value != null) && (value.length >= 2) && ((value[0] &0xFF) == 0x02 ))
   {
      len = value[1] & 0xFF;
      // A length running past the end is rejected, while extra bytes after len are ignored.
      if (len > value.length - 2)
         throw rethrowUnchecked(new EElCRLError("Invalid delta CRL indicator value"));
      
      tmpValue = (byte[]) system.fpc_setlength_dynarr_generic(tmpValue,new byte[len] ,false, true);
      SBUtils.sbMove(value, 2, tmpValue, 0, len);
      FBinaryNumber = tmpValue;
   }

}

    /**
	 * Retrieves extension's value.
	 */
    @Override
    public byte[] getValue()
	{
		byte[] result = new byte[0];
		
		if ((FBinaryNumber!= null ?FBinaryNumber.length :0) != 0)
		{
		  // encode
	      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(FBinaryNumber != null ? FBinaryNumber.length : 0) + 2], false, true);
		  // Non-empty bytes are written as 0x02, the length byte, then the bytes unchanged.
		  result[0] =(byte) 0x02;
		  result[1] =(byte)  ((FBinaryNumber != null ? FBinaryNumber.length : 0)  & 0xFF)  ;
		  SBUtils.sbMove(FBinaryNumber, 0, result, 2, ((FBinaryNumber != null ? FBinaryNumber.length : 0)));
		}
		else
		{
			// encode 0
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[3], false, true);
			// An empty number is encoded as the integer zero: 02 01 00.
			result[0] =(byte) 0x02;
		      result[1] =(byte) 1;
		      result[2] =(byte) 0;
		}
      return result;
	}

    public final int getNumber()
	{
     try
     {
      int result = 0;
         
	  int I = 0;
	  int K = 0;
	  
      if ((FBinaryNumber!= null ?FBinaryNumber.length :0) != 0)
      {
	      if ((FBinaryNumber!= null ?FBinaryNumber.length :0) >= 5)
		  {
		  //can't handle yet :(
		  throw new EElCRLError("Number is too long to fit into 32 bit integer");
		  }
	      else
	      {
	    	  result = 0;
	    	  K = 0;
	    	  // Walks from the last byte, shifting each earlier byte 8 bits further left. For 01
	    	  // 02 this gives 0x02 | (0x01 << 8) = 258. Four bytes with the top bit set give a
	    	  // negative int.
	    	  for (I = (FBinaryNumber!= null ?FBinaryNumber.length :0);I >= 1; I--)
	    	  {
	    			 result  =  result  |  ((FBinaryNumber[I-1] & 0xFF)  <<  K) ;
	    			 K += 8;
	    	  }
	      }
      }
      else
		  result = 0;
         
      return result;
     }
     catch (Throwable thrown)
     {
      // Checked exceptions are passed on unchanged through rethrowUnchecked.
      throw rethrowUnchecked(thrown);
     }
}

	public final void setNumber(int value)
	{
		byte[] V = new byte[0];
		int Idx = 0;
		
	  if (value != 0)
	  {
		     V = SBUtils.getBytes32(value);
		     // Skips leading zero bytes of V. For V = 00 00 01 02, Idx stops at 2 and
		     // FBinaryNumber becomes 01 02.
		     for (Idx = 0;Idx <= 3;Idx++)
		      if ((V[Idx] & 0xFF) != 0)
		          break;
		     FBinaryNumber = (byte[]) system.fpc_setlength_dynarr_generic(FBinaryNumber,new byte[ 4 - Idx] ,false, true);
		     SBUtils.sbMove(V, Idx, FBinaryNumber, 0, (FBinaryNumber != null ? FBinaryNumber.length : 0));
		  // V is released through a one-element holder after its bytes have been copied.
		  byte[][] holder = new byte[1][];
		  system.fpc_initialize_array_dynarr(holder, 0);
		  holder[0] = V;
		  SBUtils.releaseArray(holder);
		  V = holder[0];
	  }
	  else
	  {
		  // Zero is stored as an empty array, which getValue encodes as 02 01 00.
		  FBinaryNumber = new byte[0]; 
	  }

}

	   
		 
	/**
	 * Contains unsigned integer in network-byte order used to store the base CRL number.
	 */
	public final void setBinaryNumber(byte[] value)
	{
		FBinaryNumber = SBUtils.cloneArray(value );
	}

	
	/**
	 * Returns the field itself; setBinaryNumber instead stores a clone of its argument.
	 */
	public byte[] getBinaryNumber(){ return this.FBinaryNumber; }

    
    public static void fpc_init_typed_consts_helper() {};

    // lets checked exceptions pass without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T hides the checked type, so any Throwable propagates; the declared return
        // type lets callers write throw.
        throw (T) thrown;
    }

}
