/*
 * Holds one user's SRP record: user name, group prime and generator, salt, and password verifier.
 * The generate methods pick or copy a group, set the name, and derive a verifier from the password
 * using a new 20-byte random salt. The load methods restore the same fields from a tab-separated
 * Base64 string or from arrays, and reject salts shorter than 20 bytes and primes or verifiers
 * shorter than 128 bytes. save writes the five fields in the order that load(String) reads them.
 * Destroy releases the byte arrays before the base teardown.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

//
//  SRP credential: user name, group parameters, salt and verifier
//
public class TElSRPCredential extends TSBBaseObject
{
  protected String FUsername = "";
  protected byte[] FPrime = SBUtils.emptyArray();
  protected byte[] FGenerator = SBUtils.emptyArray();
  protected byte[] FSalt = SBUtils.emptyArray();
  protected byte[] FVerifier = SBUtils.emptyArray();
  /**
   * Character code 9 is a tab, the field separator that both load(String) and save use.
   */
  static char loadTab = 9;
  static char saveTab = 9;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Relies on FPrime and FGenerator already being set, so each generate method assigns them before
   * calling it. Every call replaces FSalt with fresh random bytes, so calling it twice gives
   * different verifiers.
   */
  protected final void generateVerifier( String Username, String Password ) 
  {
    FSalt = (byte[]) (system.fpc_setlength_dynarr_generic(FSalt, new byte[20], false, true));
    SBRandom.sbRndGenerate(FSalt, 0, (int) ((FSalt != null) ? FSalt.length : 0));
    FVerifier = SBSRP.srpGenerateVerifier(Username, Password, FPrime, FGenerator, FSalt);
  }
  
  @Override
  public void Destroy() 
  {
    {byte[][] primeBox = new byte[1][]; system.fpc_initialize_array_dynarr(primeBox,0); byte[][] primeCell = primeBox; primeCell[0] = FPrime; SBUtils.releaseArray(primeCell); FPrime = primeCell[0];}
    {byte[][] generatorBox = new byte[1][]; system.fpc_initialize_array_dynarr(generatorBox,0); byte[][] generatorCell = generatorBox; generatorCell[0] = FGenerator; SBUtils.releaseArray(generatorCell); FGenerator = generatorCell[0];}
    {byte[][] saltBox = new byte[1][]; system.fpc_initialize_array_dynarr(saltBox,0); byte[][] saltCell = saltBox; saltCell[0] = FSalt; SBUtils.releaseArray(saltCell); FSalt = saltCell[0];}
    {byte[][] verifierBox = new byte[1][]; system.fpc_initialize_array_dynarr(verifierBox,0); byte[][] verifierCell = verifierBox; verifierCell[0] = FVerifier; SBUtils.releaseArray(verifierCell); FVerifier = verifierCell[0];}
    super.Destroy();
  }
  
  public final void generate( String Username, String Password, TSBSRPCredentialPrimeLen PrimeLen ) 
  {
    // Ordinals 0 to 6 select primes of 128 to 1024 bytes, that is 1024 to 8192 bits, each with its
    // own generator. Any other ordinal leaves the previous prime and generator in place.
    switch (PrimeLen.fpcOrdinal())
    {
	    case 0:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_1024, 0, 128);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) (int) SBSRP.TSRPPrimesGen_1024 );
	      break;
	    case 1:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_1536, 0, 192);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 2 );
	      break;
	    case 2:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_2048, 0, 256);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 2 );
	      break;
	    case 3:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_3072, 0, 384);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 5 );
	      break;
	    case 4:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_4096, 0, 512);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 5 );
	      break;
	    case 5:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_6144, 0, 768);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 5 );
	      break;
	    case 6:
	      FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_8192, 0, 1024);
	      FGenerator = SBUtils.getByteArrayFromByte( (byte) 19 );
	      break;
    }
    FUsername = Username;
    generateVerifier(Username, Password);
  }
  
  public final void generate( String Username, String Password, byte[] Prime, byte[] Generator ) 
  {
    FUsername = Username;
    // The prime and generator are cloned, so later changes to the caller's arrays do not reach
    // this credential.
    FPrime = SBUtils.cloneArray(Prime);
    FGenerator = SBUtils.cloneArray(Generator);
    generateVerifier(Username, Password);
  }
  
  public final void load( String Data ) 
  {
    try
    {
      String [] Entries = new String[0];
      system.fpc_initialize_array_unicodestring(Entries,0);
      // The expected fields are name, salt, prime, generator and verifier. Entries after the fifth
      // are ignored.
      Entries = SBStrUtils.stringSplit(Data, loadTab);
      if ((int) ((Entries != null) ? Entries.length : 0) >= 5)
      {
        FSalt = SBEncoding.base64DecodeArray(Entries[ 1 ]);
        FPrime = SBEncoding.base64DecodeArray(Entries[ 2 ]);
        FGenerator = SBEncoding.base64DecodeArray(Entries[ 3 ]);
        FVerifier = SBEncoding.base64DecodeArray(Entries[ 4 ]);
        // The length checks run after the four arrays are assigned, so a rejected input still
        // replaces them. FUsername changes only when the checks pass.
        if (!(((int) ((FSalt != null) ? FSalt.length : 0) >= 20) && ((int) ((FVerifier != null) ? FVerifier.length : 0) >= 128) && ((int) ((FPrime != null) ? FPrime.length : 0) >= 128)))
          throw new EObnoRixError( "SRP verifier is too short" );
        FUsername = Entries[ 0 ];
      }
      else
        throw new EObnoRixError( "Invalid SRP verifier" );
    }
    catch (Throwable thrown)
    {
      // Rethrows the original exception unwrapped, so callers see the EObnoRixError itself.
      throw sneakyRethrow(thrown);
    }
  }
  
  public final void load( String Username, byte[] Salt, byte[] Prime, byte[] Generator, byte[] Verifier ) 
  {
    try
    {
      FSalt = SBUtils.cloneArray(Salt);
      FPrime = SBUtils.cloneArray(Prime);
      FGenerator = SBUtils.cloneArray(Generator);
      FVerifier = SBUtils.cloneArray(Verifier);
      // Enforces the same minimum lengths as load(String): salt of at least 20 bytes, prime and
      // verifier of at least 128 bytes each.
      if (!(((int) ((FSalt != null) ? FSalt.length : 0) >= 20) && ((int) ((FVerifier != null) ? FVerifier.length : 0) >= 128) && ((int) ((FPrime != null) ? FPrime.length : 0) >= 128)))
        throw new EObnoRixError( "SRP verifier is too short" );
      FUsername = Username;
    }
    catch (Throwable thrown)
    {
      throw sneakyRethrow(thrown);
    }
  }
  
  public final String save() 
  {
    String result = "";
    String [] resultCell = new String[1];
    system.fpc_initialize_array_unicodestring(resultCell,0);
    resultCell[ 0 ] = result;
    // Alternates the five fields with four tabs, giving exactly the layout that load(String)
    // splits. For example, user, salt, prime, generator and verifier become
    // "user<TAB>salt<TAB>prime<TAB>generator<TAB>verifier", each array Base64-encoded.
    String [] parts = new String[9];
    system.fpc_initialize_array_unicodestring(parts,0);
    parts[ 0 ] = FUsername;
    parts[ 1 ] = system.fpc_uchar_to_unicodestr(saveTab);
    parts[ 2 ] = SBEncoding.base64EncodeArray(FSalt, false);
    parts[ 3 ] = system.fpc_uchar_to_unicodestr(saveTab);
    parts[ 4 ] = SBEncoding.base64EncodeArray(FPrime, false);
    parts[ 5 ] = system.fpc_uchar_to_unicodestr(saveTab);
    parts[ 6 ] = SBEncoding.base64EncodeArray(FGenerator, false);
    parts[ 7 ] = system.fpc_uchar_to_unicodestr(saveTab);
    parts[ 8 ] = SBEncoding.base64EncodeArray(FVerifier, false);
    system.fpc_unicodestr_concat_multi(resultCell, parts);
    result = resultCell[ 0 ];
    return result;
  }
  
  public String getUsername()
  {
    String result = "";
    result = FUsername;
    return result;
  }
  
  public byte[] getPrime()
  {
    byte[] result = new byte[0];
    // Returns the field's own array reference, so writes to the result change the credential.
    result = FPrime;
    return result;
  }
  
  public byte[] getGenerator()
  {
    byte[] result = new byte[0];
    result = FGenerator;
    return result;
  }
  
  public void setGenerator( byte[] value )
  {
    // Stores the caller's array by reference, with no length check and no recomputation of the
    // verifier.
    FGenerator = value;
  }
  
  public byte[] getSalt()
  {
    byte[] result = new byte[0];
    result = FSalt;
    return result;
  }
  
  public byte[] getVerifier()
  {
    byte[] result = new byte[0];
    result = FVerifier;
    return result;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow( Throwable thrown ) throws T
  {
    // The unchecked cast to T lets any checked exception escape without a throws clause. The
    // method never returns normally, so the caller's throw statement only satisfies the compiler.
    throw (T) thrown;
  }
}
