/*
 * Manages crypto providers and admits only a TElWin32CryptoProvider whose options are in FIPS
 * mode. init creates and registers such a provider only when JNI is initialized. That provider is
 * enabled for public-key, symmetric, hashing and non-private operations. deinit clears the default
 * provider, unregisters the FIPS provider and frees it before the base teardown runs.
 * isProviderAllowed applies the same FIPS check to any provider offered.
 */
package ObnoRix.Base;

public class TElFIPSCompliantCryptoProviderManager extends TElCustomCryptoProviderManager
{
   protected TElCustomCryptoProvider FFIPSCompliantCryptoProvider;

   public void init()
   {
      Object Prov = null;
      super.init();
      // Without JNI no provider is created, and FFIPSCompliantCryptoProvider stays null for
      // deinit.
      if (( JNI.isInitialized() ))
      {
         Prov  = new TElWin32CryptoProvider();
         (( TElCustomCryptoProvider )  Prov ).setEnabled(true);
         (( TElWin32CryptoProviderOptions )
            (( TElCustomCryptoProvider )  Prov ).getOptions()).
            setFIPSMode(true);
         (( TElWin32CryptoProviderOptions )
            (( TElCustomCryptoProvider )  Prov ).getOptions()).
            setUseForPublicKeyOperations(true);
         (( TElWin32CryptoProviderOptions )
            (( TElCustomCryptoProvider )  Prov ).getOptions()).
            setUseForSymmetricKeyOperations(true);
         (( TElWin32CryptoProviderOptions )
            (( TElCustomCryptoProvider )  Prov ).getOptions()).
            setUseForHashingOperations(true);
         (( TElWin32CryptoProviderOptions )
            (( TElCustomCryptoProvider )  Prov ).getOptions()).
            setUseForNonPrivateOperations(true);
         FFIPSCompliantCryptoProvider = (( TElCustomCryptoProvider )  Prov );
         registerCryptoProvider(FFIPSCompliantCryptoProvider);
      }
   }

   public void deinit()
   {
      // Clearing the default first means it cannot still point at the provider freed below.
      FDefaultProvider = (TElCustomCryptoProvider)null;
      unregisterCryptoProvider(FFIPSCompliantCryptoProvider);
      Object[] holder = new Object[ 1 ];
      holder[ 0 ] = FFIPSCompliantCryptoProvider;
      // freeAndNil works through a one-element holder, and the field is read back from it
      // afterwards, as with a by-reference argument.
      SBUtils.freeAndNil(holder);
      FFIPSCompliantCryptoProvider = (( TElCustomCryptoProvider )  holder[ 0 ] );
      super.deinit();
   }

   public boolean isProviderAllowed(TElCustomCryptoProvider Prov)
   {
      boolean result;
      result = false;
      result = true;
      // Only a TElWin32CryptoProvider running in FIPS mode is allowed
      if (!(Prov instanceof TElWin32CryptoProvider) || !((TElWin32CryptoProviderOptions)
         Prov.getOptions()).getFIPSMode())
         result = false;
      else result = true;
      return result;
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }
}
