package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Constants and error helpers of the file system adapters.
 */
final public class SBCustomFSAdapter {

	/** File opening modes **/

	/** Open file for reading **/
	public static final byte fileOpenRead = 0x01;

	/** Open file for writing **/
	public static final byte fileOpenWrite = 0x02;

	/** Open file for creation **/
	public static final byte fileOpenCreate = 0x04;

	/** Open file for appending to its end **/
	public static final byte fileOpenAppend = 0x08;

	/** Truncate file to zero length, if possible **/
	public static final byte fileOpenTruncate = 0x10;

	/** File attributes **/

	/** Readonly file **/
	public static final byte fileAttributeReadonly = 0x01;

	/** Hidden file **/
	public static final byte fileAttributeHidden = 0x02;

	/** System file **/
	public static final byte fileAttributeSystem = 0x04;

	/** Archive file **/
	public static final byte fileAttributeArchive = 0x20;

	/** Symlink. This attributes doesn't have equivalent in DOS or Windows FS's **/
	public static final byte fileAttributeSymlink = 0x40;

	/** Valid content flags for the TVFSEntryInfo record **/

	/** Validattributes field in the TVFSEntryInfo record **/
	public static final byte entryInfoAttributes = 0x01;

	/** ModifyDate field in the TVFSEntryInfo record **/
	public static final byte entryInfoModifyDate = 0x02;

	/** CreateDate field in the TVFSEntryInfo record **/
	public static final byte entryInfoCreateDate = 0x04;

	/** AccessDate field in the TVFSEntryInfo record **/
	public static final byte entryInfoAccessDate = 0x08;

	/** Aggregate value **/
	public static final byte entryInfoAllFileDate = 0x0E;

	/**
	 * File system error codes reporting base. This base value is used by all
	 * implementations to report errors, regardless of these error initial origin
	 * 
	 * (could be either platform-reported or synthesized).
	 * 
	 */
	public static final int ERROR_FACILITY_VFS = 0x19000;

	/**
	 * The file system module is used to report errors
	 * 
	 * (#define ERROR_VFS_ERROR_FLAG 0x400).
	 * 
	 */
	public static final short ERROR_VFS_ERROR_FLAG = 0x400;

	/** Custom error flag (#define ERROR_VFS_CUSTOM_ERROR_FLAG 0x800). **/
	public static final short ERROR_VFS_CUSTOM_ERROR_FLAG = 0x800;

	/** No error **/
	public static final byte SB_VFS_ERROR_NO_ERROR = 0x00;

	/**
	 * The system cannot find the file specified.
	 * 
	 */
	public static final int SB_VFS_ERROR_FILE_NOT_FOUND = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 2;

	/** The system cannot find the path specified. **/
	public static final int SB_VFS_ERROR_PATH_NOT_FOUND = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 3;

	/** The requested access violation. **/
	public static final int SB_VFS_ERROR_ACCESS_DENIED = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 5;

	/** The media is write protected. **/
	public static final int SB_VFS_ERROR_WRITE_PROTECT = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 19;

	/** Data error (cyclic redundancy check). **/
	public static final int SB_VFS_ERROR_ERROR_CRC = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 23;

	/** The system cannot read from the specified device. **/
	public static final int SB_VFS_ERROR_READ_FAILED = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 30;

	/** The system cannot write to the specified device. **/
	public static final int SB_VFS_ERROR_WRITE_FAILED = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 31;

	/** The system quota was exceeded. **/
	public static final int SB_VFS_ERROR_WRITE_QUOTA_EXCEEDED = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 32;

	/** This operation is not supported by the network. **/
	public static final int SB_VFS_ERROR_NOT_SUPPORTED = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 50;

	/** A parameter is incorrect. **/
	public static final int SB_VFS_ERROR_INVALID_PARAMETER = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 87;

	/** There is no media in the drive. **/
	public static final int SB_VFS_ERROR_NO_MEDIA = ERROR_FACILITY_VFS | ERROR_VFS_ERROR_FLAG | 1112;

	/** There is an unspecified error. **/
	public static final int SB_VFS_UNSPECIFIED_ERROR = ERROR_FACILITY_VFS | ERROR_VFS_CUSTOM_ERROR_FLAG;

	public final static String SFileSystemOperationFailed = "File system operation failed with error. " + "Requested path is ";

	public final static void raiseVFSAdapterError(int ErrorCode, String FileName) {
		String[] pMessage = {""};
		system.fpc_unicodestr_concat((pMessage),SFileSystemOperationFailed,FileName);
		throw rethrow(new EElVFSAdapterError(pMessage[0], ErrorCode));
	}

	public final static void raiseVFSAdapterErrorEx(TElCustomFileSystemAdapter Adapter, int ErrorCode, String FileName) {
		if (Adapter != null && !SBStrUtils.stringIsEmpty(Adapter.getOpenFileFailureMessage())) {
			String[] pMessage = {""};
			String[] Parts = {SFileSystemOperationFailed, FileName, "\r\n", "Original error message: ", Adapter.getOpenFileFailureMessage() };
			system.fpc_unicodestr_concat_multi((pMessage),Parts);
			throw rethrow(new EElVFSAdapterError(pMessage[0], ErrorCode));
		} else {
			String[] pMessage = {""};
			system.fpc_unicodestr_concat((pMessage),SFileSystemOperationFailed,FileName);
			throw rethrow(new EElVFSAdapterError(pMessage[0], ErrorCode));
		}
	}

	// throws the exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
