package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tar archives through the header classes (TElBaseTarHeader, TElUStarTarHeader) and SBTar's
 * field conversions, checked against GNU tar (Debian's tar package).
 */
class TElTarHeaderTest
{
  static final String LONG_DIR = "a_directory_whose_name_is_long_enough/and_another_level_below_it/and_a_third_one";
  static final String LONG_NAME = LONG_DIR + "/with_a_file_name_that_takes_the_path_past_one_hundred_bytes.txt";

  static byte[] ascii(String s)
  {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  // One 512-byte ustar header: the 257 bytes of the base header, the 243 of the UStar part
  // (magic "ustar", version "00", with the prefix for a name over 100 bytes), then padding.
  static byte[] headerBlock(String path, long size)
  {
    String prefix = "";
    String name = path;
    if (path.length() > 100)
    {
      int cut = path.lastIndexOf('/', 155);
      prefix = path.substring(0, cut);
      name = path.substring(cut + 1);
    }
    TElBaseTarHeader base = new TElBaseTarHeader();
    base.setName(ascii(name));
    base.setMode(ascii(SBTar.dec2Oct(0644, 7) + "\0"));
    base.setUID(ascii(SBTar.dec2Oct(1000, 7) + "\0"));
    base.setGID(ascii(SBTar.dec2Oct(1000, 7) + "\0"));
    base.setSize(ascii(SBTar.dec2Oct(size, 11) + "\0"));
    base.setMTime(ascii(SBTar.dec2Oct(1700000000L, 11) + "\0"));
    base.setCheckSum(ascii("        "));
    TElUStarTarHeader ustar = new TElUStarTarHeader();
    ustar.setMagic(ascii("ustar\u000000"));
    ustar.setUName(ascii("builder"));
    ustar.setGName(ascii("builder"));
    ustar.setPrefix(ascii(prefix));
    byte[] block = new byte[512];
    System.arraycopy(base.saveToBuffer(), 0, block, 0, SBTar.BaseSize);
    System.arraycopy(ustar.saveToBuffer(), 0, block, SBTar.BaseSize, 243);
    long sum = 0;
    for (byte b : block)
      sum += b & 0xFF;
    base.setCheckSum(ascii(SBTar.dec2Oct(sum, 6) + "\0 "));
    System.arraycopy(base.saveToBuffer(), 0, block, 0, SBTar.BaseSize);
    return block;
  }

  static byte[] archive(Map<String, byte[]> files)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (Map.Entry<String, byte[]> f : files.entrySet())
    {
      byte[] data = f.getValue();
      out.writeBytes(headerBlock(f.getKey(), data.length));
      out.writeBytes(data);
      out.writeBytes(new byte[(512 - data.length % 512) % 512]);
    }
    out.writeBytes(new byte[1024]);
    return out.toByteArray();
  }

  // Reads an archive with SBTar's low-level record: name (with the UStar prefix), size, content.
  static Map<String, byte[]> read(byte[] tar)
  {
    Map<String, byte[]> files = new LinkedHashMap<>();
    int pos = 0;
    while (pos + 512 <= tar.length)
    {
      byte[] block = Arrays.copyOfRange(tar, pos, pos + 512);
      if (Arrays.equals(block, new byte[512]))
        break;
      TElTarEntryLow item = new TElTarEntryLow();
      SBTar.fillItem(item);
      SBTar.byteToBaseHeader(block, item.Base);
      SBTar.byteToUStarHeader(Arrays.copyOfRange(block, SBTar.BaseSize, 512), item.UStar);
      TElUStarTarHeader ustar = new TElUStarTarHeader();
      ustar.loadFromBuffer(Arrays.copyOfRange(block, SBTar.BaseSize, 512));
      String prefix = new String(SBTar.truncArray(ustar.getPrefix()), StandardCharsets.ISO_8859_1);
      String name = new String(SBTar.truncArray(item.Base.Name), StandardCharsets.ISO_8859_1);
      long size = SBTar.oct2Dec(new String(item.Base.Size, StandardCharsets.ISO_8859_1));
      assertEquals("ustar", new String(SBTar.truncArray(Arrays.copyOf(item.UStar.Magic, 6)), StandardCharsets.ISO_8859_1));
      pos += 512;
      files.put(prefix.isEmpty() ? name : prefix + "/" + name, Arrays.copyOfRange(tar, pos, pos + (int)size));
      pos += (int)((size + 511) / 512 * 512);
    }
    return files;
  }

  static Map<String, byte[]> sampleFiles()
  {
    Map<String, byte[]> files = new LinkedHashMap<>();
    files.put("readme.txt", ascii("A short file.\n"));
    byte[] big = new byte[70000];
    for (int i = 0; i < big.length; i++)
      big[i] = (byte)(i * 31 + i / 256);
    files.put("data/block.bin", big);
    files.put(LONG_NAME, ascii("the name needs the ustar prefix\n"));
    return files;
  }

  static void gnuTar(Path dir, String... args) throws Exception
  {
    String[] cmd = new String[args.length + 1];
    cmd[0] = "tar";
    System.arraycopy(args, 0, cmd, 1, args.length);
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
    String output = new String(p.getInputStream().readAllBytes());
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue(), String.join(" ", cmd) + ": " + output);
  }

  @Test
  void archiveOfTheHeaderClassesIsExtractedByGnuTarAndBack(@TempDir Path dir) throws Exception
  {
    Map<String, byte[]> files = sampleFiles();
    Files.write(dir.resolve("ours.tar"), archive(files));
    Path out = Files.createDirectory(dir.resolve("out"));
    gnuTar(dir, "-xf", "ours.tar", "-C", "out");
    for (Map.Entry<String, byte[]> f : files.entrySet())
      assertArrayEquals(f.getValue(), Files.readAllBytes(out.resolve(f.getKey())), f.getKey());

    // GNU tar's ustar archive of the same files, read back through SBTar
    gnuTar(dir, "--format=ustar", "-cf", "gnu.tar", "-C", "out", "readme.txt", "data/block.bin", LONG_NAME);
    Map<String, byte[]> back = read(Files.readAllBytes(dir.resolve("gnu.tar")));
    assertEquals(files.keySet(), back.keySet());
    for (Map.Entry<String, byte[]> f : files.entrySet())
      assertArrayEquals(f.getValue(), back.get(f.getKey()), f.getKey());
  }

  @Test
  void octalFieldsReadBlanksAndStopAtNul()
  {
    assertEquals("    644", SBTar.dec2Oct(0644, 7));
    assertEquals(0644L, SBTar.oct2Dec("    644"));
    assertEquals(0644L, SBTar.oct2Dec("0000644\0"));
    assertEquals(8L, SBTar.oct2Dec("10\0" + "99"));
  }

  @Test
  void damagedHeaderFieldRaisesTheTarError()
  {
    byte[] block = headerBlock("readme.txt", 14);
    block[130] = 'x';
    TElTarEntryLow item = new TElTarEntryLow();
    SBTar.fillItem(item);
    SBTar.byteToBaseHeader(block, item.Base);
    EElTarErrorLow e = assertThrows(EElTarErrorLow.class, () -> SBTar.oct2Dec(new String(item.Base.Size, StandardCharsets.ISO_8859_1)));
    assertEquals(SBTar.SErrorCorrupted, e.getMessage());
  }
}
