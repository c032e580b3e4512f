/*
 * Holds five boolean settings for the built-in crypto provider on top of the base options. init
 * sets their defaults and assign copies them from another options object.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoProviderOptions extends TElCustomCryptoProviderOptions
{
    /**
     * Defaults to false in init. The four flags below default to true.
     */
    protected boolean FUsePlatformKeyGeneration;
    protected boolean FRollbackToBuiltInKeyGeneration;
    protected boolean FUseTimingAttackProtection;
    protected boolean FAutoVerifyCreatedSignatures;
    protected boolean FAlignEncryptedDataToKeyLength;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    protected void init() 
    {
        // Base defaults are set first, then these five flags.
        super.init();

        FUsePlatformKeyGeneration = false;
        FRollbackToBuiltInKeyGeneration = true;
        FUseTimingAttackProtection = true;
        FAutoVerifyCreatedSignatures = true;
        FAlignEncryptedDataToKeyLength = true;
    }
    
    /**
     * Copies the base settings through super.assign, then the five flags only when aValue is a
     * TElBuiltInCryptoProviderOptions. From any other options type, these flags keep their current
     * values.
     */
    public void assign(TElCustomCryptoProviderOptions aValue) 
    {
        super.assign(aValue);

        if (aValue instanceof TElBuiltInCryptoProviderOptions)
        {
            FUsePlatformKeyGeneration = ((TElBuiltInCryptoProviderOptions)aValue).FUsePlatformKeyGeneration;
            FUseTimingAttackProtection = ((TElBuiltInCryptoProviderOptions)aValue).FUseTimingAttackProtection;
            FRollbackToBuiltInKeyGeneration = ((TElBuiltInCryptoProviderOptions)aValue).FRollbackToBuiltInKeyGeneration;
            FAutoVerifyCreatedSignatures = ((TElBuiltInCryptoProviderOptions)aValue).FAutoVerifyCreatedSignatures;
            FAlignEncryptedDataToKeyLength = ((TElBuiltInCryptoProviderOptions)aValue).FAlignEncryptedDataToKeyLength;
        }
    }
    
    /**
     * Each getter below returns its field, and each setter writes it with no validation or other
     * effect.
     */
    public boolean getUsePlatformKeyGeneration() 
    {
        boolean result = false;

        result = FUsePlatformKeyGeneration;
        return result;
    }
    
    public void setUsePlatformKeyGeneration(boolean newval)
    {
        FUsePlatformKeyGeneration = newval;
    }
    
    public boolean getRollbackToBuiltInKeyGeneration() 
    {
        boolean result = false;

        result = FRollbackToBuiltInKeyGeneration;
        return result;
    }
    
    public void setRollbackToBuiltInKeyGeneration(boolean newval)
    {
        FRollbackToBuiltInKeyGeneration = newval;
    }
    
    public boolean getUseTimingAttackProtection() 
    {
        boolean result = false;

        result = FUseTimingAttackProtection;
        return result;
    }
    
    public void setUseTimingAttackProtection(boolean newval)
    {
        FUseTimingAttackProtection = newval;
    }
	
    
    public boolean getAutoVerifyCreatedSignatures() 
    {
        boolean result = false;

        result = FAutoVerifyCreatedSignatures;
        return result;
    }

    public void setAutoVerifyCreatedSignatures(boolean newval)
    {
        FAutoVerifyCreatedSignatures = newval;
    }
	
    public boolean getAlignEncryptedDataToKeyLength() 
    {
        boolean result = false;

        result = FAlignEncryptedDataToKeyLength;
        return result;
    }

    public void setAlignEncryptedDataToKeyLength(boolean newval)
    {
        FAlignEncryptedDataToKeyLength = newval;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }

}
