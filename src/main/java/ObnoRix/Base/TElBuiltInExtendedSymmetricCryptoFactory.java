/*
 * Adds the IDEA cipher class to the symmetric factory's default classes, but only when
 * SBIDEA.IdeaEnabled is true.
 */
package ObnoRix.Base;

public class TElBuiltInExtendedSymmetricCryptoFactory extends TElBuiltInSymmetricCryptoFactory
{
    static
    {
    	fpc_init_typed_consts_helper();
    }

    @Override
    protected void registerDefaultClasses()
    {
	    super.registerDefaultClasses();
	    if (SBIDEA.IdeaEnabled)
		    registerClass(TElBuiltInIDEASymmetricCrypto.class);
    }

	public static void fpc_init_typed_consts_helper() { }
}
