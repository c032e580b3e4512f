package ObnoRix.Base;

import java.io.FileNotFoundException;
import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * This class is a basic ancestor for all file system adapter classes. It provides some services used by descendants as
 * well as declares abstract methods that need to be reimplemented in descendants.
 */


/* TElCustomFileSystemAdapter = class(TSBBaseObject) */
public abstract class TElCustomFileSystemAdapter extends TSBBaseObject
{
	protected String FBasePath;

	protected boolean FCaseSensitive;

	protected ArrayList FOpenedFiles;
	protected TElSharedResource FFileListLocker;
	protected char FPathSeparator;
	protected char FPathSeparator2;

	protected String FOpenFileFailureMessage;

	protected boolean FIsWindows = false;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Splits at the last separator of either kind; SBStrUtils positions are 1-based. Example:
	 * "a/b/c.txt" gives DirName "a/b" and FileName "c.txt". A separator at position 1 is handled
	 * like none at all, so "/c.txt" gives DirName "" and the whole path as FileName.
	 */
	protected void splitPath(String Path, TElVFSSplitPath Split)
	{
		int I = 0;
		int SepPos = 0;

		SepPos = 1;
		for (I = ((Path == null) ? 0 : Path.length()); 1 <= I; I--)
		{
			if ((Path.charAt(I - 1) == FPathSeparator) || ((FPathSeparator2 != '\0') && (Path.charAt(I - 1) == FPathSeparator2)))
			{
				SepPos = I;
				break;
			}
		}
		if (SepPos != 1)
		{
			Split.DirName = SBStrUtils.stringSubstring(Path, 1, SepPos - 1);
			Split.FileName = SBStrUtils.stringSubstring(Path, SepPos + 1);
		}
		else
		{
			Split.DirName = "";
			Split.FileName = Path;
		}
	}

	protected abstract int doOpenFile(String path, int openMode, TSBFileShareMode shareMode, TElVFSOutputFileHandle fileHandle)
		throws FileNotFoundException;

	protected abstract void doCloseFile(TObject fileHandle);

	protected abstract boolean collectDirectoryEntries(String realPath, String relativePath, String regexValue,
		TElStringList maskList, boolean recursive, ArrayList entryInfos);

	protected void releaseHandle(TObject FileHandle)
	{
		int Idx = 0;

		if (FileHandle != null)
		{
			FFileListLocker.waitToWrite();
			try
			{
				Idx = FOpenedFiles.indexOf(FileHandle);
				if (Idx >= 0)
					FOpenedFiles.removeAt(Idx);
			}
			finally
			{
				FFileListLocker.done();
			}
		}
	}

	/**
	 * Absolute means a leading separator, or on Windows a drive prefix of three characters such as
	 * "c:\"; a bare "C:" is not absolute.
	 */
	protected boolean isAbsolutePath(String Path)
	{
		String Tmp = "";
		boolean result = false;
		if (((Path == null) ? 0 : Path.length()) != 0)
		{
			result = true;
			if ((Path.charAt(0) == FPathSeparator) || ((FPathSeparator2 != '\0') && (Path.charAt(0) == FPathSeparator2)))
					return result;
			Tmp = SBStrUtils.stringToUpper(SBStrUtils.stringSubstring(Path, 1, 3));
			// drive-letter paths such as "C:\" are absolute on Windows
			if (FIsWindows)
			{
				if ((((Tmp == null) ? 0 : Tmp.length()) == 3) && ((int)Tmp.charAt(0) >= (int)'A') && ((int)Tmp.charAt(0) <= (int)'Z') && (Tmp.charAt(1) == ':'))
					if ((Tmp.charAt(2) == FPathSeparator) || ((FPathSeparator2 != '\0') && (Tmp.charAt(2) == FPathSeparator2)))					
						return result;

			}

			result = false;
		}
		else
			result = false;

		return result;
	}

	/**
	 * Builds one normalized path from Base and Relative: empty segments, "." and ".." are
	 * resolved, and elements are always joined with FPathSeparator, even if the input used
	 * FPathSeparator2.
	 */
	protected final String joinPaths(String Base, String Relative, boolean Lock)
	{
		$SBCustomFSAdapter$$_fpc_nestedvars$153 nestedVars = new $SBCustomFSAdapter$$_fpc_nestedvars$153();
		String result = "";
		TElStringTokenizer Tokenizer = null;
		int Kind = 0;
		int Next = 0, I = 0;
		int BaseCnt = 0;
		result = "";
		TElStringList List = new TElStringList();

		try
		{
			try
			{
				Tokenizer = new TElStringTokenizer();
				if (FPathSeparator2 == '\0')
					Tokenizer.setDelimiters(system.fpc_uchar_to_unicodestr(FPathSeparator));
				else
				{
					{
						String s = "";
						String[] tmpVar = new String[1];
					system.fpc_initialize_array_unicodestring(tmpVar, 0);
						tmpVar[0] = s;
										system.fpc_unicodestr_concat(tmpVar, system.fpc_uchar_to_unicodestr(FPathSeparator), system.fpc_uchar_to_unicodestr(FPathSeparator2));
						Tokenizer.setDelimiters(tmpVar[0]);
					}
				}
				// Empty tokens are skipped, so repeated separators such as "a//b" collapse into
				// one.
				Tokenizer.setReturnEmptyTokens(false);
				Tokenizer.setTrimQuotes(false);
				Tokenizer.setTrimSpaces(false);
				$joinPaths$560$split(nestedVars, Tokenizer, Base, List);
				// BaseCnt is the number of elements that came from Base; the ".." handling below
				// uses it as the floor when Lock is set.
				BaseCnt = List.getCount();
				$joinPaths$560$split(nestedVars, Tokenizer, Relative, List);
			}
			finally
			{
				{
					Object[] tmpVar = new Object[1];
					tmpVar[0] = Tokenizer;
					SBUtils.freeAndNil(tmpVar);
					Tokenizer = (TElStringTokenizer)tmpVar[0];
				}
			}
			// Without Lock every element may be consumed by "..", including those taken from Base.
			if (!Lock)
				BaseCnt = 0;
			// drop "." entries and resolve ".." entries against the preceding element
			do
			{
				{
					int[] tmpVar = new int[1];
					tmpVar[0] = Kind;
					I = $joinPaths$560$nextSpecialDir(nestedVars, List, tmpVar);
					Kind = tmpVar[0];
					Next = I;
				}
				if (Next >= 0)
				{
					List.removeAt(Next);
					// A ".." removes itself and the element before it, but never a drive element
					// such as "C:" and never an element below BaseCnt, so with Lock set a relative
					// part cannot climb above the base. Example: Base "/srv/data", Relative
					// "../x/./y" gives "/srv/data/x/y" with Lock and "/srv/x/y" without. A ".." at
					// index 0 is just dropped.
					if ((Kind == 1) && (Next - 1 >= 0) && !$joinPaths$560$isWindowsRoot(nestedVars,List.getString(Next - 1))
						&& (Next - 1 >= BaseCnt))					
						List.removeAt(Next - 1);

				}

			} while (!(Next < 0));
			// The result always starts with FPathSeparator, even for a relative Base, unless the
			// first element is a drive such as "C:"; if either input starts with two backslashes
			// it starts with "\\" instead.
			if (!$joinPaths$560$isUNCPath(nestedVars,Base) && !$joinPaths$560$isUNCPath(nestedVars,Relative))
			{
				if ((List.getCount() == 0) || !$joinPaths$560$isWindowsRoot(nestedVars, List.getString(0)))
					result = system.fpc_uchar_to_unicodestr(FPathSeparator);
			}
			else
				result = "\\\\";

			for (I = 0; I <= List.getCount() - 1; I++)
			{
				if (I < List.getCount() - 1)
				{
					String[] tmpVar = new String[1];
					system.fpc_initialize_array_unicodestring(tmpVar, 0);
					tmpVar[0] = result;
										system.fpc_unicodestr_concat_multi(tmpVar, new String[] {result, List.getString(I), system.fpc_uchar_to_unicodestr(FPathSeparator)});
					result = tmpVar[0];
				}
				else
				{
					String[] tmpVar = new String[1];
					system.fpc_initialize_array_unicodestring(tmpVar, 0);
					tmpVar[0] = result;
					system.fpc_unicodestr_concat(tmpVar, result, List.getString(I));
					result = tmpVar[0];
				}
			}
			// A bare drive such as "C:" gets a trailing separator, giving "C:\" on Windows, so it
			// names the drive root.
			if ($joinPaths$560$isWindowsRoot(nestedVars,result))
			{
					String[] tmpVar = new String[1];
					system.fpc_initialize_array_unicodestring(tmpVar, 0);
					tmpVar[0] = result;
										system.fpc_unicodestr_concat(tmpVar,result, system.fpc_uchar_to_unicodestr(FPathSeparator));
					result = tmpVar[0];
			}
		}
		finally
		{

			{
				Object[] tmpVar = new Object[1];
				tmpVar[0] = List;
				SBUtils.freeAndNil(tmpVar);
				List = (TElStringList)tmpVar[0];
			}
		}

		return result;
	}

	public static final void $joinPaths$560$split($SBCustomFSAdapter$$_fpc_nestedvars$153 parentFrame, TElStringTokenizer Tokenizer, String Path, TElStringList List)
	{
		Tokenizer.setSourceString(Path);
		Tokenizer.getAll(List);
	}

	public static final int $joinPaths$560$nextSpecialDir($SBCustomFSAdapter$$_fpc_nestedvars$153 parentFrame, TElStringList List, int[] Kind)
	{
		// Kind is reset on every call; only the first "." or ".." in list order is reported, and
		// -1 means none is left.
		Kind[0] = 0;
		int result = 0, I = 0;

		result = -1;
		for (I = 0; I <= List.getCount() - 1; I++)
			if (system.fpc_unicodestr_compare_equal(List.getString(I),".") == 0)
			{
				Kind[0] = 0;
				result = I;
				return result;
			}
			else
				if (system.fpc_unicodestr_compare_equal(List.getString(I),"..") == 0)
				{
					Kind[0] = 1;
					result = I;
					return result;
				}

		return result;
	}

	public static final boolean $joinPaths$560$isWindowsRoot($SBCustomFSAdapter$$_fpc_nestedvars$153 parentFrame, String S)
	{
		boolean result = false;
		// True only for exactly two characters, a letter in either case followed by a colon: "c:"
		// is true, "C:\" is false.
		if (((S == null) ? 0 : S.length()) != 2 || system.upCase(S.charAt(0)) < 'A' || system.upCase(S.charAt(0)) > 'Z' || S.charAt(1) != ':')
			result = false;
		else
			result = true;
		return result;
	}

	public static final boolean $joinPaths$560$isUNCPath($SBCustomFSAdapter$$_fpc_nestedvars$153 parentFrame, String S)
	{
		boolean result = false;
		// Requires at least three characters starting with two backslashes, so "\\" alone is not
		// treated as a UNC path.
		if (((S == null) ? 0 : S.length()) <= 2 || S.charAt(0) != '\\' || S.charAt(1) != '\\')
			result = false;
		else
			result = true;
		return result;
	}

	protected String adjustPath(String Path)
	{
			String result = "";
			// Lock is on only when a base path is set, so an empty base lets ".." remove any
			// element.
			result = joinPaths(getBasePath(), Path, (((getBasePath() == null) ? 0 : getBasePath().length()) > 0));
		return result;
	}

	/**
	 * Contains the base portion of a path for this file system adapter (typically created by component user).
	 */
	public String getBasePath()
	{
			String result = "";
			result = FBasePath;
		return result;
	}

	/**
	 * Contains the value of the path separator character
	 */
	public char getPathSeparator()
	{
			char result = (char) 0;
			result = FPathSeparator;
		return result;
	}

	/**
	 * Contains the value of the path separator character
	 */
	public void setPathSeparator(char Value)
	{
			FPathSeparator = Value;
	}

	/**
	 * Contains the value of the secondary (alternative) path separator character
	 */
	public char getPathSeparator2()
	{
			char result = (char) 0;
			result = FPathSeparator2;
		return result;
	}

	/**
	 * Contains the value of the secondary (alternative) path separator character
	 */
	public void setPathSeparator2(char Value)
	{
			FPathSeparator2 = Value;
	}

	/**
	 * Returns information about the last error reported while opening a file
	 */
	protected String getOpenFileFailureMessage()
	{
			String result = "";
			result = FOpenFileFailureMessage;
		return result;
	}

	public TElCustomFileSystemAdapter()
	{
		super();
		String OS = "";

		// here we determine the platform, on which the adapter will be used,
		// in order to properly initialize PathSeparator and PathSeparator2
		FIsWindows = true;

		try
		{
			OS = SBStrUtils.lowerCase(System.getProperty("os.name"));
			// The OS name is lower-cased and the index is 1-based, so "win" anywhere in the name
			// selects backslash as the primary separator and '/' as the alternative.
			FIsWindows = SBStrUtils.stringIndexOf(OS, "win") >= 1;
			if (!FIsWindows)
			{
				setPathSeparator('/');
				setPathSeparator2('\0');
			}
			else
			{
				setPathSeparator('\\');
				setPathSeparator2('/');
			}
		}
		catch (Exception E)
		{
			if (SBUtils.defaultExceptionHandler(E))
				throw E;
		}

		FBasePath = "";
		FOpenedFiles = new ArrayList();
		FFileListLocker = new TElSharedResource();
	}

	@Override
	public void Destroy()
	{
		// Open handles are closed from last to first before the list and its lock are freed, since
		// fileClose needs both.
		while (FOpenedFiles.getCount() > 0)
			fileClose((TObject)FOpenedFiles.getItem(FOpenedFiles.getCount() - 1));
		{
			Object[] tmpVar = new Object[1];
			tmpVar[0] = FOpenedFiles;
			SBUtils.freeAndNil(tmpVar);
			FOpenedFiles = (ArrayList)tmpVar[0];
		}
		{
			Object[] tmpVar = new Object[1];
			tmpVar[0] = FFileListLocker;
			SBUtils.freeAndNil(tmpVar);
			FFileListLocker = (TElSharedResource)tmpVar[0];
		}
		super.Destroy();
	}

	@Override
	public Object clone()
			throws CloneNotSupportedException
	{
		Object result = null;
		result = (TElCustomFileSystemAdapter)super.clone();
		return result;
	}

	public boolean nameMatchesMask(String Path, String Mask)
	{
		boolean result = false;
		{
			// Comparison follows the CaseSensitive property at the time of the call.
			result = SBStrUtils.filenameMatchesMask(Path, Mask, getCaseSensitive());
		}

		return result;
	}

	/**
	 * Whether case sensitivity should be taken into account upon file names comparison.
	 */
	public boolean getCaseSensitive()
	{
			boolean result = false;
			result = FCaseSensitive;
		return result;
	}

	/**
	 * Whether case sensitivity should be taken into account upon file names comparison.
	 */
	public void setCaseSensitive(boolean Value)
	{
			FCaseSensitive = Value;
	}

	/**
	 * Returns true, if the adapter is accessible and the resources it represents are available.
	 */
	public boolean isAccessible()
	{
			boolean result = false;
			result = true;
		return result;
	}

	/**
	 * Contains the base portion of a path for this file system adapter (typically created by component user).
	 */
	public final void setBasePath(String Value)
	{
			if (((Value == null) ? 0 : Value.length()) != 0)
			{
				// Strips a single trailing separator of either kind: "/srv/data/" becomes
				// "/srv/data", "/" becomes "" and "a//" becomes "a/".
				if (Value.charAt((((Value == null) ? 0 : Value.length()) - 1) + 1 - 1) == FPathSeparator)
					FBasePath = SBStrUtils.stringSubstring(Value, 1, ((Value == null) ? 0 : Value.length()) - 1);
				else
					if ((FPathSeparator2 != '\0') && (Value.charAt((((Value == null) ? 0 : Value.length()) - 1) + 1 - 1) == FPathSeparator2))
						FBasePath = SBStrUtils.stringSubstring(Value, 1, ((Value == null) ? 0 : Value.length()) - 1);
					else
						FBasePath = Value;

			}
			else
				FBasePath = "";
	}

	/**
	 * Creates (or opens) a stream for a given file name.
	 * 
	 * @param Path File name for which the stream should be created.
	 * @param OpenMode Open mode - see the
	 *   documentation on the <see cref="SBVirtualFileStream"/> constructor
	 *   for mode details.
	 * @param ShareMode Share mode - see the documentation on the <see cref="SBVirtualFileStream"/>
	 *   constructor for details.
	 * @param FileStream A output variable to store the created file stream in.
	 */
	public abstract int getFileStream(String path, int openMode, TSBFileShareMode shareMode, TElVFSOutputFileStream fileStream)
		throws FileNotFoundException;

	public final int fileOpen(String Path, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileHandle FileHandle)
		throws FileNotFoundException
	{
		int result = 0;
		if (!isAccessible())			
			result = 104536;
		else		
			if (((OpenMode & 4) != 4) && !fileExists(Path))
				result = 103426;
			else
			{
				// Cleared first so that a value left over from an earlier call is never registered
				// as an open handle.
				FileHandle.Handle = null;
				result = doOpenFile(Path, OpenMode, ShareMode, FileHandle);
				// Success is decided by the returned handle, not by the return code: any non-null
				// handle is tracked and the result is forced to 0.
				if (FileHandle.Handle != null)
				{
					FFileListLocker.waitToWrite();
					try
					{
						FOpenedFiles.add_2(FileHandle.Handle);
					}
					finally
					{
						FFileListLocker.done();
					}
					result = 0;
				}
			}

		return result;
	}

	public final void fileClose(TObject FileHandle)
	{
		// The handle leaves FOpenedFiles before doCloseFile runs, so the list never holds a handle
		// that is already closed.
		releaseHandle(FileHandle);
		doCloseFile(FileHandle);
	}

	public final void closeAllFiles()
	{
		// This loop ends only because fileClose removes the last item on each pass through
		// releaseHandle.
		while (FOpenedFiles.getCount() > 0)
			fileClose((TObject)FOpenedFiles.getItem(FOpenedFiles.getCount() - 1));
	}

	public abstract boolean fileExists(String path);

	public abstract boolean directoryExists(String path);

	/**
	 * Reads data from a file.
	 * 
	 * @param FileHandle, opened by <see cref="TElVirtualFileSystemOperations.FileOpen">fileOpen</see>
	 *   method.
	 * @param Buffer Buffer to which the data should be read.
	 * @param Offset Offset from the beginning of the buffer the reading result should be placed to.
	 * @param Count Number of bytes to read, starting from the current file position.
	 * @param ErrCode A output variable to store the error code in, if an error occurs while reading.
	 * @return The actual number of bytes read
	 */
	public abstract int fileRead(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger errCode);

	/**
	 * Writes data to a file.
	 * 
	 * @param FileHandle, opened by <see cref="TElVirtualFileSystemOperations.FileOpen">fileOpen</see>
	 *   method and opened for writing.
	 * @param Buffer Buffer with the data to write.
	 * @param Offset Offset from the beginning of the buffer the data to write starts at.
	 * @param Count Number of bytes to write, starting from the current file position.
	 * @param ErrCode A output variable to store the error code in, if an error occurs while writing.
	 * @return The actual number of bytes written
	 */
	public abstract int fileWrite(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger errCode);

	/**
	 * Returns size of a file.
	 * 
	 * @param FileHandle is a pointer to a file handle.
	 */
	public abstract long fileGetSize(TObject fileHandle);

	/**
	 * Sets size of a file.
	 * 
	 * @param FileHandle, opened by <see cref="TElVirtualFileSystemOperations.FileOpen">fileOpen</see>
	 *   method and opened for writing.
	 * @param Size New size of file.
	 */
	public abstract void fileSetSize(TObject fileHandle, long size);

	/**
	 * Returns current file position.
	 * 
	 * @param FileHandle, opened by <see cref="TElVirtualFileSystemOperations.FileOpen">fileOpen</see>
	 *   method.
	 */
	public abstract long fileGetPosition(TObject fileHandle);

	/**
	 * Moves current file position to a different location.
	 * 
	 * @param FileHandle, opened by <see cref="TElVirtualFileSystemOperations.FileOpen">fileOpen</see>
	 *   method.
	 * @param Offset New offset value. Whether it is absolute or relative, depends on the Origin parameter.
	 * @param Origin Whether the offset is absolute or relative, and if relative - then to what does it relate.
	 * @return Offset from the beginning of file to the new file position.
	 */
	public abstract long fileSeek(TObject fileHandle, long offset, TSBFileSeekOrigin origin);

	public int fileGetTimes(String Path, TElVFSFileTimes Times)
	{
		int result = 0;
		TElVFSEntryInformation EntryInfo = new TElVFSEntryInformation();
		{
			try
			{
				// The base getEntryInformation returns 0 without filling EntryInfo, so unless a
				// descendant overrides it the dates copied here are those of a fresh
				// TElVFSEntryInformation.
				result = getEntryInformation(Path, EntryInfo);
				if (result == 0)
				{
					Times.CreationTime = EntryInfo.getDateCreated();
					Times.ModificationTime = EntryInfo.getDateModified();
					Times.LastAccessTime = EntryInfo.getDateAccessed();
				}
			}
			finally
			{
				{
					Object[] tmpVar = new Object[1];
					tmpVar[0] = EntryInfo;
					SBUtils.freeAndNil(tmpVar);
					EntryInfo = (TElVFSEntryInformation)tmpVar[0];
				}
			}
		}

		return result;
	}

	public int fileSetTimes(String Path, Date CreationTime, Date ModificationTime, Date LastAccessTime)
	{
		int result = 0;
		TElVFSEntryInformation EntryInfo = new TElVFSEntryInformation();
		{
			try
			{
				EntryInfo.setDateCreated(CreationTime);
				EntryInfo.setDateModified(ModificationTime);
				EntryInfo.setDateAccessed(LastAccessTime);
				// Flags 2 | 4 | 8 go with the three dates set just above.
				result = setEntryInformation(Path, EntryInfo, 2 | 4 | 8);
			}
			finally
			{
				{
					Object[] tmpVar = new Object[1];
					tmpVar[0] = EntryInfo;
					SBUtils.freeAndNil(tmpVar);
					EntryInfo = (TElVFSEntryInformation)tmpVar[0];
				}
			}
		}

		return result;
	}

	public abstract int fileDelete(String path);

	public abstract int fileMove(String fromPath, String toPath);

	public int fileCopy(String FromName, String ToName)
		throws FileNotFoundException
	{
		TElVFSOutputFileHandle SourceHandle = null, DestHandle = null;
		TSBInteger ErrCode = new TSBInteger();
		byte[] Buffer = new byte[0];
		int BufLen = 0, Read = 0, Written = 0;
		int result = 0;
		SourceHandle = new TElVFSOutputFileHandle();
		// The source is opened with mode 1 and the destination with mode 4, which is exempt from
		// the existence check in fileOpen.
		result = fileOpen(FromName, 1, TSBFileShareMode.ssmDenyWrite, SourceHandle);
		if (result == 0)
			try
			{
				DestHandle = new TElVFSOutputFileHandle();
				result = fileOpen(ToName, 4, TSBFileShareMode.ssmDenyWrite, DestHandle);
				if (result == 0)
					try
					{
						// A 1 MiB buffer (1048576 bytes) is reused for every chunk.
						BufLen = 1024 * 1024;
						{
							Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[BufLen], false, true);
						}
						while (true)
						{
							Read = fileRead(SourceHandle.Handle, Buffer, 0, BufLen, ErrCode);
							if (TSBInteger.not_equal(ErrCode, 0))
							{
								result = TSBInteger.assign(ErrCode);								
								break;
							}
							// A read error stops the copy with its code. Otherwise the loop ends
							// at a zero-length read (result 0) or at a short write, which returns
							// the write error code or 104448 if none was set.
							if (Read <= 0)							
								Written = 0;
							else							
								Written = fileWrite(DestHandle.Handle, Buffer, 0, Read, ErrCode);
																					
							// stop at end of file or when the chunk was not written completely
							if ((Read == 0) || (Read > Written))												
							{
								if (TSBInteger.not_equal(ErrCode, 0))
								{
									result = TSBInteger.assign(ErrCode);									
								}
								else
								{									
									if (Read > Written)									
										result = 104448;
									else
										result = 0;
								}
								break;
							}
						}
					}
					finally
					{						
						{
							byte[][] tmpVar = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar, 0);
					tmpVar[0] = Buffer;
							SBUtils.releaseArray(tmpVar);
							Buffer = tmpVar[0];
						}
						// Runs inside the outer try, so the destination is closed before the
						// source.
						fileClose(DestHandle.Handle);
					}
			}
			finally
			{								
				fileClose(SourceHandle.Handle);
			}

		return result;
	}

	public abstract TSBInteger writeFileTag(String path, String tagName, String tagValue);

	public abstract TSBInteger readFileTag(String path, String tagName, TSBString tagValue);

	public abstract TSBInteger deleteFileTag(String path, String tagName);

	public abstract int directoryMake(String path);

	public abstract int directoryRemove(String path);

	public int enumDirectoryEntries(String Path, String Mask, boolean Recursive, TElVFSEntryInformationList EntryInfos)
	{
		try
		{
		int result = 0;
		String RealPath = "", RegexValue = "", ExprValue = "";
		TElStringList MaskList = null;
		TElStringTokenizer Tokenizer = null;
		TElBuiltinExpressionEvaluator Evaluator = null;
		int Idx = 0;
		boolean Match = false;
		TElVFSEntryInformation CurItem = null;
		if (!isAccessible())		
			result = 104536;
		else
			if (((Mask == null) ? 0 : Mask.length()) == 0)			
				result = 103511;
			else
				{
					Evaluator = null;
					if (!directoryExists(Path))					
						result = 103427;
					else
					{
						{
							RealPath = adjustPath(Path);
						}
						if (SBStrUtils.stringStartsWith(Mask, "expr:", true))
						{
							// Drops the five-character "expr:" prefix: "expr:FileSize > 0" (17
							// characters) gives 12 characters from position 6, "FileSize > 0".
							ExprValue = SBStrUtils.stringSubstring(Mask, 6, ((Mask == null) ? 0 : Mask.length()) - 5);
							Evaluator = new TElBuiltinExpressionEvaluator();
							Evaluator.setExpression(ExprValue);
						}
						else
							if (SBStrUtils.stringStartsWith(Mask, "regex:", true))
							{
								{
									throw new EElVFSAdapterError("Regular expressions in masks are not supported in this version of compiler / platform");
								}
							}
							else
							{
								RegexValue = "";
								Tokenizer = new TElStringTokenizer();
								Tokenizer.setDelimiters("|");
								Tokenizer.setSourceString(Mask);
								// Plain masks are split on "|", so "*.txt|*.log" becomes two masks
								// for collectDirectoryEntries.
								MaskList = Tokenizer.getAll();
							}

						if (!collectDirectoryEntries(RealPath, "", RegexValue, MaskList, Recursive, EntryInfos.FList))						
							result = 103426;
						else
						{
							if (Evaluator != null)
								for (Idx = 0; Idx <= EntryInfos.getCount() - 1;)
								{
									CurItem = EntryInfos.getItem(Idx);
									// Variables are cleared for each entry so that no value from
									// the previous entry is seen; file times are passed in UTC to
									// match CurrentTime.
									Evaluator.getVariables().clear();
									Evaluator.getVariables().add("CurrentTime", SBUtils.utcNow());
									Evaluator.getVariables().add("FileName", CurItem.getName());
									Evaluator.getVariables().add("FileSize", Long.valueOf(CurItem.getSize()));
									Evaluator.getVariables().add("FileCTime", SBUtils.localTimeToUTCTime(CurItem.getDateCreated()));
									Evaluator.getVariables().add("FileMTime", SBUtils.localTimeToUTCTime(CurItem.getDateModified()));
									// The expression must yield a Boolean, since its result is
									// cast directly.
									Match = (Boolean)Evaluator.getResultValue();
									if (!Match)									
										EntryInfos.remove(Idx);
									else									
										Idx++;							
								}
							result = 0;
						}
					}
					{
						if (MaskList != null)
						{
							Object[] tmpVar = new Object[1];
							tmpVar[0] = MaskList;
							SBUtils.freeAndNil(tmpVar);
							MaskList = (TElStringList)tmpVar[0];
						}
					}
					{
						Object[] tmpVar = new Object[1];
						tmpVar[0] = Evaluator;
						SBUtils.freeAndNil(tmpVar);
						Evaluator = (TElBuiltinExpressionEvaluator)tmpVar[0];
					}
					{
						String[] tmpVar = new String[1];
						system.fpc_initialize_array_unicodestring(tmpVar, 0);
						tmpVar[0] = ExprValue;
						SBUtils.releaseString(tmpVar);
						ExprValue = tmpVar[0];
					}
					{
						String[] tmpVar = new String[1];
						system.fpc_initialize_array_unicodestring(tmpVar, 0);
						tmpVar[0] = RegexValue;
						SBUtils.releaseString(tmpVar);
						RegexValue = tmpVar[0];
					}
				}

		return result;
		}
		catch (Throwable E)
		{
			// Any throwable, checked ones included, reaches the caller unchanged.
			throw rethrow(E);
		}
	}

	public int getEntryInformation(String Path, TElVFSEntryInformation EntryInfo)
	{
		int result = 0;
		result = 0;
		return result;
	}

	public int setEntryInformation(String Path, TElVFSEntryInformation EntryInfo, int InfoFlags)
	{
		int result = 0;
		result = 0;
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable, including checked ones, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
