package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCryptoFactory extends TObject
{
  protected ArrayList FRegisteredClasses = new ArrayList();

  /**
   * Lookups scan in this order and stop at the first class that supports the algorithm, so for an
   * algorithm several classes accept, the one listed earlier here wins.
   */
  protected void registerDefaultClasses()
  {
    registerClass(TElBuiltInAESSymmetricCrypto.class);
    registerClass(TElBuiltInIdentitySymmetricCrypto.class);
    registerClass(TElBuiltInBlowfishSymmetricCrypto.class);
    registerClass(TElBuiltInTwofishSymmetricCrypto.class);
    registerClass(TElBuiltInCAST128SymmetricCrypto.class);
    registerClass(TElBuiltInRC2SymmetricCrypto.class);
    registerClass(TElBuiltInRC4SymmetricCrypto.class);
    registerClass(TElBuiltInSEEDSymmetricCrypto.class);
    registerClass(TElBuiltInRabbitSymmetricCrypto.class);
    registerClass(TElBuiltInDESSymmetricCrypto.class);
    registerClass(TElBuiltIn3DESSymmetricCrypto.class);
    registerClass(TElBuiltInCamelliaSymmetricCrypto.class);
    registerClass(TElBuiltInSerpentSymmetricCrypto.class);
    registerClass(TElBuiltInChaCha20SymmetricCrypto.class);
    registerClass(TElBuiltInAEADChaCha20Poly1305SymmetricCrypto.class);
    registerClass(TElBuiltInGOST28147SymmetricCrypto.class);
  }

  /**
   <p>Retrieves one of the registered cryptos by index.</p>
   
   @param Index [in] index of the class.
   
   @return the class.
   */
  protected final Class getRegisteredClass(int Index)
  {
    Class result;
    result = null;
    result = (Class) FRegisteredClasses.getItem(Index);
    return result;
  }

  public final int getRegisteredClassCount()
  {
    int result;
    result = 0;
    result = FRegisteredClasses.getCount();
    return result;
  }

  /**
   * A new factory already holds the 16 default classes, so getRegisteredClassCount starts at 16.
   */
  public TElBuiltInSymmetricCryptoFactory()
  {
    super();
    registerDefaultClasses();
  }

  /**
   * The one-element array lets freeAndNil replace the list reference, and the field then takes
   * whatever freeAndNil leaves in os[0].
   */
  public void Destroy()
  {
    Object[] os = new Object[1];
    os[0] = FRegisteredClasses;
    SBUtils.freeAndNil(os);
    FRegisteredClasses = (ArrayList) os[0];
    super.Destroy();
  }

  /**
   <p>Adds a new symmetric crypto component class.</p>
   <p>Components can <b>not</b> be unregistered once registered.</p>
   
   @param Cls [in] class of the component.
   */
  public final void registerClass(Class<? extends TElBuiltInSymmetricCrypto> Cls)
  {
    // Appends with no duplicate check, so registering a class twice raises the count but never
    // changes a lookup. A class added here is reached only if no earlier entry, defaults included,
    // supports the same algorithm.
    FRegisteredClasses.add_2(Cls);
  }

  /**
   <p>Creates an instance symmetric crypto component with the given OID.</p>
   
   @param OID [in] OID of the algorithm.
   @param Mode [in] mode of operation.
   
   @return the instance created or null if no class suitable found.
   */
  public final TElBuiltInSymmetricCrypto createInstance(byte[] OID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
  {
    TElBuiltInSymmetricCrypto result;
    int i;
    Class Cls;
    result = null;
    i = 0;
    // With no registered classes the loop never runs and null is returned.
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      Cls = (Class) FRegisteredClasses.getItem(i);
      // The first supporting class is used even if a later one also supports the OID.
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported(Cls, OID)) {
        result = TElBuiltInSymmetricCrypto.create(Cls, OID, Mode);
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Creates an instance symmetric crypto component with the given algorithm.</p>
   
   @param Alg [in] algorithm identification.
   @param Mode [in] mode of operation.
   
   @return the instance created or null if no class suitable found.
   */
  public final TElBuiltInSymmetricCrypto createInstance(int Alg, TSBBuiltInSymmetricCryptoMode Mode)
  {
    TElBuiltInSymmetricCrypto result;
    int i;
    Class Cls;
    result = null;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      Cls = (Class) FRegisteredClasses.getItem(i);
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported(Cls, Alg)) {
        result = TElBuiltInSymmetricCrypto.create(Cls, Alg, Mode);
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Creates an instance symmetric crypto component with the given algorithm.</p>
   
   @param Alg [in] algorithm identification.
   @param MacAlg [in] MAC algorithm the component must support.
   @param Mode [in] mode of operation.
   
   @return the instance created or null if no class suitable found.
   */
  public final TElBuiltInSymmetricCrypto createInstance(int Alg, int MacAlg, TSBBuiltInSymmetricCryptoMode Mode)
  {
    TElBuiltInSymmetricCrypto result;
    int i;
    Class Cls;
    result = null;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      Cls = (Class) FRegisteredClasses.getItem(i);
      // MacAlg only narrows which class is chosen; the instance is built from Alg and Mode alone.
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported(Cls, Alg, MacAlg)) {
        result = TElBuiltInSymmetricCrypto.create(Cls, Alg, Mode);
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Checks if the OID provided is supported by any of the registered components.</p>
   
   @return true if supported.
   */
  public final boolean isAlgorithmSupported(byte[] OID) throws ClassNotFoundException
  {
    boolean result;
    int i;
    result = false;
    i = 0;
    // With no registered classes this returns false.
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported((Class) FRegisteredClasses.getItem(i), OID)) {
        result = true;
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Checks if the algorithm provided is supported by any of the registered components.</p>
   
   @param Alg [in] algorithm identification.
   
   @return true if supported.
   */
  public final boolean isAlgorithmSupported(int Alg)
  {
    boolean result;
    int i;
    result = false;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported((Class) FRegisteredClasses.getItem(i), Alg)) {
        result = true;
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Checks if the algorithm provided is supported by any of the registered components.</p>
   
   @param Alg [in] algorithm identification.
   @param MacAlg [in] MAC algorithm the component must support.
   
   @return true if supported.
   */
  public final boolean isAlgorithmSupported(int Alg, int MacAlg)
  {
    boolean result;
    int i;
    result = false;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported((Class) FRegisteredClasses.getItem(i), Alg, MacAlg)) {
        result = true;
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Retrieves the default lengths of key and block for the given algorithm.</p>
   
   @param Alg [in] algorithm ID to test.
   @param KeyLen [in, out] reference to the variable to receive key length.
   @param BlockLen [in, out] reference to the variable to receive block length.
   
   @return true if algorithm is suppported by any of the registered components.
   */
  public final boolean getDefaultKeyAndBlockLengths(int Alg, int[] KeyLen, int[] BlockLen)
  {
    boolean result;
    int i;
    result = false;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported((Class) FRegisteredClasses.getItem(i), Alg)) {
        // The lengths come from the first class that supports Alg, matching the class
        // createInstance(Alg, Mode) would pick.
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths((Class) FRegisteredClasses.getItem(i), Alg, KeyLen, BlockLen);
        result = true;
        break;
      }

      i++;
    }

    return result;
  }

  /**
   <p>Retrieves the default lengths of key and block for the given algorithm.</p>
   
   @param OID [in] OID of the algorithm to test.
   @param KeyLen [in, out] reference to the variable to receive key length.
   @param BlockLen [in, out] reference to the variable to receive block length.
   
   @return true if algorithm is suppported by any of the registered components.
   */
  public final boolean getDefaultKeyAndBlockLengths(byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
  {
    boolean result;
    int i;
    result = false;
    i = 0;
    while ((i <= (FRegisteredClasses.getCount() - 1))) {
      if (TElBuiltInSymmetricCrypto.isAlgorithmSupported((Class) FRegisteredClasses.getItem(i), OID)) {
        // The lengths come from the first class that supports the OID, matching the class
        // createInstance(OID, Mode) would pick.
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths((Class) FRegisteredClasses.getItem(i), OID, KeyLen, BlockLen);
        result = true;
        break;
      }

      i++;
    }

    return result;
  }

  /**
   * Public access to the protected getRegisteredClass; valid indexes run from 0 to
   * getRegisteredClassCount() - 1.
   */
  public final Class getRegisteredClasses(int Index)
  {
    Class result = null;
    result = getRegisteredClass(Index);
    return result;
  }

static {
	fpc_init_typed_consts_helper();
}

  public static void fpc_init_typed_consts_helper()
  {
  }
}
