package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TElStandardGlobalLoggerTest
{
  private static void logAllLevels(TElCustomGlobalLogger logger)
  {
    logger.logEntry(TSBGlobalLoggerLevel.glmError, "TLS", "handshake failed");
    logger.logEntry(TSBGlobalLoggerLevel.glmWarning, "TLS", "weak cipher");
    logger.logEntry(TSBGlobalLoggerLevel.glmInfo, "TLS", "connected");
    logger.logEntry(TSBGlobalLoggerLevel.glmDebug, "TLS", "record 42");
    logger.logEntry(TSBGlobalLoggerLevel.glmNone, "TLS", "no level");
  }

  private static String await(Supplier<String> text, String last) throws InterruptedException
  {
    for (int i = 0; i < 200 && !text.get().contains(last); i++)
      Thread.sleep(25);
    return text.get();
  }

  @Test
  void entriesUpToTheLevelReachTheFile(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("trace.log");
    TElStandardGlobalLogger logger = new TElStandardGlobalLogger();
    logger.setDestination(TSBTraceDestination.tdFile);
    logger.setFilename(file.toString());
    logger.setLogLevel(TSBGlobalLoggerLevel.glmWarning);
    logger.setUpdateTime(20);
    logger.setEnabled(true);
    logAllLevels(logger);
    String text = await(() -> {
      try
      {
        return Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : "";
      }
      catch (Exception e)
      {
        return "";
      }
    }, "weak cipher");
    logger.setEnabled(false);
    String[] lines = text.split("\r\n");
    assertEquals(2, lines.length, text);
    assertTrue(lines[0].matches("\\[\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\] \\[\\d{10}\\] \\[[0-9A-F]{8}\\] \\[TLS\\] \\(error\\) handshake failed"), lines[0]);
    assertTrue(lines[1].endsWith("[TLS] (warning) weak cipher"), lines[1]);
    assertTrue(text.endsWith("\r\n"));
  }

  @Test
  void entriesReachTheStandardOutputUntilTheLoggerIsDisabled() throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try
    {
      TElStandardGlobalLogger logger = new TElStandardGlobalLogger();
      logger.setDestination(TSBTraceDestination.tdStdOut);
      logger.setLogLevel(TSBGlobalLoggerLevel.glmDebug);
      logger.setUpdateTime(20);
      logger.logEntry(TSBGlobalLoggerLevel.glmError, "X", "before enabling");
      logger.setEnabled(true);
      logAllLevels(logger);
      // entries still queued when the logger stops are written by the ending thread
      logger.setEnabled(false);
      logger.logEntry(TSBGlobalLoggerLevel.glmError, "X", "after disabling");
      String text = await(() -> out.toString(StandardCharsets.UTF_8), "record 42");
      Thread.sleep(100);
      text = out.toString(StandardCharsets.UTF_8);
      assertTrue(text.contains("(error) handshake failed"));
      assertTrue(text.contains("(warning) weak cipher"));
      assertTrue(text.contains("(info) connected"));
      assertTrue(text.contains("(debug) record 42"));
      assertFalse(text.contains("no level"));
      assertFalse(text.contains("before enabling"));
      assertFalse(text.contains("after disabling"));
    }
    finally
    {
      System.setOut(old);
    }
  }

  @Test
  void levelThresholdDropsTheLowerLevels()
  {
    TSBGlobalLoggerLevel[] levels = TSBGlobalLoggerLevel.values();
    for (TSBGlobalLoggerLevel threshold : levels)
      for (TSBGlobalLoggerLevel entry : levels)
        assertEquals(entry != TSBGlobalLoggerLevel.glmNone && entry.ordinal() <= threshold.ordinal(),
            TElStandardGlobalLoggerThread.entryLogLevelFallsIn(entry, threshold), entry + " under " + threshold);
  }
}
