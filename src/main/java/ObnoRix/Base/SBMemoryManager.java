/*
 * Holds size-bucket key constants, a timeout value and the byte-array Class object, which is
 * resolved once when the class loads.
 */
package ObnoRix.Base;

public final class SBMemoryManager {
  
  static final short POOL_CLEANUP_TIMEOUT = 10000;
  
  static final byte Key_0_0 = 0;
  static final byte Key_1_128 = 1;
  static final byte Key_129_256 = 2;
  static final byte Key_257_512 = 3;
  static final byte Key_513_1024 = 4;
  static final byte Key_1025_2048 = 5;
  static final byte Key_2049_4096 = 6;
  static final byte Key_4097_10240 = 7;
  static final byte Key_10241_30720 = 8;
  static final byte Key_30721_92160 = 9;
  
  static Class /*byte[]*/ Arr1JByteClass;
  
  static {
    try {
      // The JVM descriptor "[B" names byte[]; any failure here is rethrown unchecked, because a
      // static initializer cannot declare checked exceptions.
      Arr1JByteClass = Class.forName("[B");
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }
  
  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
} // SBMemoryManager
