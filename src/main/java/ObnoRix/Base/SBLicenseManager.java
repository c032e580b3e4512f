/*
 * Holds only the message text for a failed license-key read.
 */
package ObnoRix.Base;

public final class SBLicenseManager
{
    static final String SFailedToReadLicenseKey = "Failed to read license key";

    
}
