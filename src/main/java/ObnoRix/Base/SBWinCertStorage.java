/*
 * Holds the message texts for Windows certificate store failures: duplicate certificates, missing
 * or invalid private keys, stores that fail to open, certificates that cannot be added or deleted,
 * out-of-range indexes, unsupported algorithms and missing permissions. The fields are
 * package-private, so only classes in this package can read them.
 */
package ObnoRix.Base;

public final class SBWinCertStorage
{
	static final String SCertificateAlreadyExists = "Certificate already exists";
	static final String SFailedToGetPrivateKey = "Failed to retrieve certificate private key";
	static final String SWin32Error = "Win32 error";
	static final String SInvalidPrivateKey  = "Invalid private key";
	/**
	 * The text ends in "due to error " with a trailing space, so the error detail placed after it
	 * reads as a separate word.
	 */
	static final String SFailedToAddCertificate = "Failed to add certificate to Windows storage due to error ";
	static final String SIndexOutOfBounds = "Index out of bounds";
	static final String SUnableToDeleteCertificate="Unable to delete certificate";
	static final String SFailedToOpenStore="Failed to open storage";
	static final String SNoStoresSpecified="No system store names specified in SystemStores property";
	static final String SUnsupportedAlgorithm="Unsupported algorithm";
	static final String SMatchingPrivKeyNotFound="Matching private key not found";
	static final String SComponentRequiresElevatedPermissions="The component requires elevated permissions";
}
