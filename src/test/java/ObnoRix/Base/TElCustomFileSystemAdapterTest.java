package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TElCustomFileSystemAdapterTest
{
  /**
   * Test fixture: the first commit holds only the abstract adapter, so this subclass puts its
   * abstract primitives on java.io over a temporary folder; the tests exercise the base class.
   */
  static final class DiskAdapter extends TElCustomFileSystemAdapter
  {
    static final class Handle extends TObject
    {
      RandomAccessFile file;
    }

    final List<String> opened = new ArrayList<>();
    int closed;
    boolean accessible = true;

    @Override
    public boolean isAccessible()
    {
      return accessible;
    }

    File real(String path)
    {
      return new File(adjustPath(path));
    }

    @Override
    protected int doOpenFile(String path, int openMode, TSBFileShareMode shareMode, TElVFSOutputFileHandle fileHandle)
    {
      opened.add(path + ":" + openMode);
      try
      {
        Handle h = new Handle();
        boolean write = (openMode & (SBCustomFSAdapter.fileOpenWrite | SBCustomFSAdapter.fileOpenCreate | SBCustomFSAdapter.fileOpenAppend)) != 0;
        h.file = new RandomAccessFile(real(path), write ? "rw" : "r");
        if ((openMode & (SBCustomFSAdapter.fileOpenCreate | SBCustomFSAdapter.fileOpenTruncate)) != 0)
          h.file.setLength(0);
        fileHandle.Handle = h;
        return 0;
      }
      catch (IOException e)
      {
        return SBCustomFSAdapter.SB_VFS_ERROR_ACCESS_DENIED;
      }
    }

    @Override
    protected void doCloseFile(TObject fileHandle)
    {
      closed++;
      try
      {
        ((Handle) fileHandle).file.close();
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }

    // lists a folder as the local-disk adapter would: the file-name filter per mask, the
    // folder filter for the recursion
    @Override
    protected boolean collectDirectoryEntries(String realPath, String relativePath, String regexValue, TElStringList maskList,
        boolean recursive, ObnoRix.Base.ArrayList entryInfos)
    {
      File folder = new File(realPath);
      if (!folder.isDirectory())
        return false;
      java.util.TreeSet<File> hits = new java.util.TreeSet<>();
      if (maskList == null) // an "expr:" mask: every entry, the expression filters them
        hits.addAll(java.util.Arrays.asList(folder.listFiles()));
      for (int i = 0; maskList != null && i < maskList.getCount(); i++)
        hits.addAll(java.util.Arrays.asList(folder.listFiles(new TElFilenameFilter(maskList.getString(i), regexValue))));
      for (File f : hits)
      {
        TElVFSEntryInformation info = new TElVFSEntryInformation();
        info.setName(relativePath.isEmpty() ? f.getName() : relativePath + "/" + f.getName());
        info.setFullName(f.getPath());
        info.setSize(f.length());
        info.setFileType(f.isDirectory() ? TSBFileType.sftDirectory : TSBFileType.sftFile);
        info.setDateCreated(new Date(f.lastModified()));
        info.setDateModified(new Date(f.lastModified()));
        entryInfos.add_2(info);
      }
      if (recursive)
        for (File sub : new java.util.TreeSet<>(java.util.Arrays.asList(folder.listFiles(new TElFileFilter()))))
          collectDirectoryEntries(sub.getPath(), relativePath.isEmpty() ? sub.getName() : relativePath + "/" + sub.getName(), regexValue, maskList, true, entryInfos);
      return true;
    }

    @Override
    public int getFileStream(String path, int openMode, TSBFileShareMode shareMode, TElVFSOutputFileStream fileStream)
    {
      return SBCustomFSAdapter.SB_VFS_ERROR_NOT_SUPPORTED;
    }

    @Override
    public boolean fileExists(String path)
    {
      return real(path).isFile();
    }

    @Override
    public boolean directoryExists(String path)
    {
      return real(path).isDirectory();
    }

    @Override
    public int fileRead(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger errCode)
    {
      try
      {
        return Math.max(0, ((Handle) fileHandle).file.read(buffer, offset, count));
      }
      catch (IOException e)
      {
        errCode.value = SBCustomFSAdapter.SB_VFS_ERROR_READ_FAILED;
        return 0;
      }
    }

    @Override
    public int fileWrite(TObject fileHandle, byte[] buffer, int offset, int count, TSBInteger errCode)
    {
      try
      {
        ((Handle) fileHandle).file.write(buffer, offset, count);
        return count;
      }
      catch (IOException e)
      {
        errCode.value = SBCustomFSAdapter.SB_VFS_ERROR_WRITE_FAILED;
        return 0;
      }
    }

    @Override
    public long fileGetSize(TObject fileHandle)
    {
      try
      {
        return ((Handle) fileHandle).file.length();
      }
      catch (IOException e)
      {
        return -1;
      }
    }

    @Override
    public void fileSetSize(TObject fileHandle, long size)
    {
    }

    @Override
    public long fileGetPosition(TObject fileHandle)
    {
      return 0;
    }

    @Override
    public long fileSeek(TObject fileHandle, long offset, TSBFileSeekOrigin origin)
    {
      return 0;
    }

    @Override
    public int fileDelete(String path)
    {
      return real(path).delete() ? 0 : SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND;
    }

    @Override
    public int fileMove(String fromPath, String toPath)
    {
      return real(fromPath).renameTo(real(toPath)) ? 0 : SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND;
    }

    @Override
    public TSBInteger writeFileTag(String path, String tagName, String tagValue)
    {
      return TSBInteger.assign(SBCustomFSAdapter.SB_VFS_ERROR_NOT_SUPPORTED);
    }

    @Override
    public TSBInteger readFileTag(String path, String tagName, TSBString tagValue)
    {
      return TSBInteger.assign(SBCustomFSAdapter.SB_VFS_ERROR_NOT_SUPPORTED);
    }

    @Override
    public TSBInteger deleteFileTag(String path, String tagName)
    {
      return TSBInteger.assign(SBCustomFSAdapter.SB_VFS_ERROR_NOT_SUPPORTED);
    }

    @Override
    public int directoryMake(String path)
    {
      return real(path).mkdir() ? 0 : SBCustomFSAdapter.SB_VFS_ERROR_ACCESS_DENIED;
    }

    @Override
    public int directoryRemove(String path)
    {
      return real(path).delete() ? 0 : SBCustomFSAdapter.SB_VFS_ERROR_ACCESS_DENIED;
    }

    @Override
    public int getEntryInformation(String path, TElVFSEntryInformation info)
    {
      try
      {
        BasicFileAttributes a = Files.readAttributes(real(path).toPath(), BasicFileAttributes.class);
        info.setDateCreated(new Date(a.creationTime().toMillis()));
        info.setDateModified(new Date(a.lastModifiedTime().toMillis()));
        info.setDateAccessed(new Date(a.lastAccessTime().toMillis()));
        return 0;
      }
      catch (IOException e)
      {
        return SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND;
      }
    }

    int lastInfoFlags;

    @Override
    public int setEntryInformation(String path, TElVFSEntryInformation info, int infoFlags)
    {
      lastInfoFlags = infoFlags;
      try
      {
        Files.setLastModifiedTime(real(path).toPath(), FileTime.fromMillis(info.getDateModified().getTime()));
        return 0;
      }
      catch (IOException e)
      {
        return SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND;
      }
    }
  }

  @TempDir
  Path dir;

  DiskAdapter fs;

  @BeforeEach
  void setUp()
  {
    fs = new DiskAdapter();
    fs.setPathSeparator('/');
    fs.setPathSeparator2('\0');
    fs.setBasePath(dir.toString() + "/");
  }

  private String write(String name, String text) throws IOException
  {
    Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8);
    return name;
  }

  private static List<String> names(TElVFSEntryInformationList list)
  {
    List<String> result = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++)
      result.add(list.getItem(i).getName());
    return result;
  }

  @Test
  void copiesAFileThroughOpenReadWriteAndClose() throws Exception
  {
    write("source.txt", "certificate chain\n".repeat(1000));
    assertEquals(0, fs.fileCopy("source.txt", "/sub/../copy.txt"));
    assertEquals(Files.readString(dir.resolve("source.txt")), Files.readString(dir.resolve("copy.txt")));
    assertEquals(List.of("source.txt:1", "/sub/../copy.txt:4"), fs.opened);
    // both handles are closed and none stays in the adapter's list
    assertEquals(2, fs.closed);
    fs.closeAllFiles();
    assertEquals(2, fs.closed);
  }

  @Test
  void fileOpenChecksExistenceUnlessCreatingAndTracksTheHandle() throws Exception
  {
    TElVFSOutputFileHandle h = new TElVFSOutputFileHandle();
    assertEquals(SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND, fs.fileOpen("none.txt", SBCustomFSAdapter.fileOpenRead, TSBFileShareMode.ssmDenyNone, h));
    assertTrue(fs.opened.isEmpty());

    assertEquals(0, fs.fileOpen("new.txt", SBCustomFSAdapter.fileOpenCreate, TSBFileShareMode.ssmDenyAll, h));
    TSBInteger err = new TSBInteger();
    byte[] data = "abc".getBytes(StandardCharsets.US_ASCII);
    assertEquals(3, fs.fileWrite(h.Handle, data, 0, 3, err));
    assertEquals(3, fs.fileGetSize(h.Handle));
    TElVFSOutputFileHandle h2 = new TElVFSOutputFileHandle();
    assertEquals(0, fs.fileOpen("new.txt", SBCustomFSAdapter.fileOpenRead, TSBFileShareMode.ssmDenyNone, h2));
    // closeAllFiles closes every handle still open
    fs.closeAllFiles();
    assertEquals(2, fs.closed);
    assertEquals("abc", Files.readString(dir.resolve("new.txt")));
  }

  @Test
  void closeAllFilesEndsWhenTheAdapterIsNoLongerAccessible() throws Exception
  {
    TElVFSOutputFileHandle h = new TElVFSOutputFileHandle();
    assertEquals(0, fs.fileOpen(write("a.txt", "1"), SBCustomFSAdapter.fileOpenRead, TSBFileShareMode.ssmDenyNone, h));
    fs.accessible = false;
    assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), fs::closeAllFiles);
    assertEquals(1, fs.closed);
  }

  @Test
  void listsEntriesByMasksAndRecursion() throws Exception
  {
    write("a.txt", "1");
    write("b.log", "22");
    write("c.bin", "333");
    Files.createDirectories(dir.resolve("sub/deeper"));
    write("sub/d.txt", "4444");
    write("sub/deeper/e.txt", "55555");

    TElVFSEntryInformationList list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/", "*.txt|*.log", false, list));
    assertEquals(List.of("a.txt", "b.log"), names(list));

    list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/", "*.txt", true, list));
    assertEquals(List.of("a.txt", "sub/d.txt", "sub/deeper/e.txt"), names(list));
    assertEquals(4, list.getItem(1).getSize());
    assertEquals(TSBFileType.sftFile, list.getItem(1).getFileType());

    list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/sub", "*", false, list));
    assertEquals(List.of("d.txt", "deeper"), names(list));
    assertEquals(TSBFileType.sftDirectory, list.getItem(1).getFileType());

    list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/", "expr:FileSize > 1 and FileSize < 4", false, list));
    assertEquals(List.of("b.log", "c.bin"), names(list));
  }

  @Test
  void expressionMaskComparesSizesForEquality() throws Exception
  {
    write("a.txt", "1");
    write("b.log", "22");
    write("c.bin", "333");
    TElVFSEntryInformationList list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/", "expr:FileSize = 2 or FileSize <> 1", false, list));
    assertEquals(List.of("b.log", "c.bin"), names(list));
  }

  @Test
  void expressionMaskTakesSizesOf2GiBAndMore() throws Exception
  {
    try (RandomAccessFile f = new RandomAccessFile(dir.resolve("big.bin").toFile(), "rw"))
    {
      f.setLength(1L << 31);
    }
    write("small.txt", "1");
    TElVFSEntryInformationList list = new TElVFSEntryInformationList();
    assertEquals(0, fs.enumDirectoryEntries("/", "expr:FileSize > 1000", false, list));
    assertEquals(List.of("big.bin"), names(list));
  }

  @Test
  void fileNameMasks()
  {
    TElFilenameFilter f = new TElFilenameFilter("report-??.{txt,log}", "");
    assertTrue(f.accept(null, "report-01.txt"));
    assertTrue(f.accept(null, "report-ab.log"));
    assertFalse(f.accept(null, "report-1.txt"));
    assertFalse(f.accept(null, "report-01.txt.bak"));
    assertFalse(f.accept(null, "report-01xtxt"));
    assertTrue(new TElFilenameFilter("*.*", "").accept(null, "README"));
    assertTrue(new TElFilenameFilter("a\\*b", "").accept(null, "a*b"));
    assertFalse(new TElFilenameFilter("a\\*b", "").accept(null, "axxb"));
    assertTrue(new TElFilenameFilter("a\\,*", "").accept(null, "a,bc"));
    assertTrue(new TElFilenameFilter("x", "cert[0-9]+\\.pem").accept(null, "cert12.pem"));

    assertTrue(fs.nameMatchesMask("D.TXT", "*.txt"));
    fs.setCaseSensitive(true);
    assertFalse(fs.nameMatchesMask("D.TXT", "*.txt"));
  }

  @Test
  void folderFilterTakesOnlyFolders(@TempDir Path other) throws Exception
  {
    Files.createDirectory(other.resolve("sub"));
    Files.writeString(other.resolve("f.txt"), "x");
    assertEquals(List.of(other.resolve("sub").toFile()), List.of(other.toFile().listFiles(new TElFileFilter())));
  }

  @Test
  void listingErrors()
  {
    TElVFSEntryInformationList list = new TElVFSEntryInformationList();
    assertEquals(SBCustomFSAdapter.SB_VFS_ERROR_INVALID_PARAMETER, fs.enumDirectoryEntries("/", "", false, list));
    assertEquals(SBCustomFSAdapter.SB_VFS_ERROR_PATH_NOT_FOUND, fs.enumDirectoryEntries("/missing", "*", false, list));
    assertThrows(EElVFSAdapterError.class, () -> fs.enumDirectoryEntries("/", "regex:.*", false, list));
    assertEquals(0, list.getCount());
  }

  @Test
  void fileTimesPassThroughTheEntryInformation() throws Exception
  {
    write("t.txt", "x");
    Date when = new Date(1_600_000_000_000L);
    assertEquals(0, fs.fileSetTimes("t.txt", when, when, when));
    assertEquals(SBCustomFSAdapter.entryInfoAllFileDate, fs.lastInfoFlags);
    TElVFSFileTimes times = new TElVFSFileTimes();
    assertEquals(0, fs.fileGetTimes("t.txt", times));
    assertEquals(when, times.ModificationTime);
    assertNotNull(times.CreationTime);
    assertEquals(SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND, fs.fileGetTimes("none.txt", times));
  }

  @Test
  void relativePathsStayBelowTheBasePath()
  {
    String base = dir.toString();
    assertEquals(base + "/x/y", fs.adjustPath("../x/./y"));
    assertEquals(base + "/x/y", fs.adjustPath("/x//y/z/.."));
    fs.setBasePath("");
    assertEquals("/srv/x", fs.adjustPath("/srv/data/../x"));
    assertEquals("/", fs.adjustPath(".."));
  }

  @Test
  void windowsPathsKeepTheDriveAndUNCPrefix()
  {
    fs.setPathSeparator('\\');
    fs.setPathSeparator2('/');
    fs.setBasePath("C:\\data\\");
    assertEquals("C:\\data", fs.getBasePath());
    assertEquals("C:\\data\\x\\y.txt", fs.adjustPath("sub/../x\\y.txt"));
    fs.setBasePath("");
    assertEquals("C:\\", fs.adjustPath("C:\\dir\\.."));
    assertEquals("\\\\server\\share\\f", fs.adjustPath("\\\\server\\share\\f"));
  }

  @Test
  void splitsAndClassifiesPaths()
  {
    TElVFSSplitPath split = new TElVFSSplitPath();
    fs.splitPath("a/b/c.txt", split);
    assertEquals("a/b", split.DirName);
    assertEquals("c.txt", split.FileName);
    fs.splitPath("c.txt", split);
    assertEquals("", split.DirName);
    assertEquals("c.txt", split.FileName);

    assertTrue(fs.isAbsolutePath("/etc"));
    assertFalse(fs.isAbsolutePath("etc/x"));
    assertFalse(fs.isAbsolutePath(""));
    fs.FIsWindows = true;
    fs.setPathSeparator('\\');
    fs.setPathSeparator2('/');
    assertTrue(fs.isAbsolutePath("c:\\x"));
    assertTrue(fs.isAbsolutePath("C:/x"));
    assertFalse(fs.isAbsolutePath("C:"));
  }

  @Test
  void adapterErrorsNameThePathAndCode()
  {
    EElVFSAdapterError e = assertThrows(EElVFSAdapterError.class,
        () -> SBCustomFSAdapter.raiseVFSAdapterError(SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND, "/x.txt"));
    assertEquals(SBCustomFSAdapter.SB_VFS_ERROR_FILE_NOT_FOUND, e.getErrorCode());
    assertTrue(e.getMessage().startsWith("File system operation failed with error. Requested path is /x.txt"));
    fs.FOpenFileFailureMessage = "locked by another process";
    e = assertThrows(EElVFSAdapterError.class,
        () -> SBCustomFSAdapter.raiseVFSAdapterErrorEx(fs, SBCustomFSAdapter.SB_VFS_ERROR_ACCESS_DENIED, "/y"));
    assertTrue(e.getMessage().contains("/y\r\nOriginal error message: locked by another process"));
    // the system's codes carry the file-system flag and not the custom-error one
    int flags = SBCustomFSAdapter.ERROR_VFS_ERROR_FLAG | SBCustomFSAdapter.ERROR_VFS_CUSTOM_ERROR_FLAG;
    assertEquals(SBCustomFSAdapter.ERROR_VFS_ERROR_FLAG, SBCustomFSAdapter.SB_VFS_ERROR_NO_MEDIA & flags);
  }
}
