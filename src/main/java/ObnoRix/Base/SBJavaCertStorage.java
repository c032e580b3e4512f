/*
 * Names of the SunMSCAPI provider and its Windows key stores, plus error text; class
 * initialization loads the provider class reflectively.
 */
package ObnoRix.Base;

public final class SBJavaCertStorage
{

    static final String SUN_STR = "sun.security.mscapi.SunMSCAPI";
    static final String MY_STR  = "Windows-MY";
    static final String ROOT_STR = "Windows-ROOT";

    static final String SUnknownStoreName = "Unknown system store name";
    static String SReadOnly = "Cannot modify - storage is in ReadOnly mode";

    static final byte IntReadOnly = (byte)1;
    static Class SunCls;


    static{
        try{
            // Any load failure is rethrown unwrapped, so initialization of this class fails.
            SunCls = Class.forName(SUN_STR);
        }catch(Throwable t){
            throw rethrow(t);
        }
    }

    // Throws any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
