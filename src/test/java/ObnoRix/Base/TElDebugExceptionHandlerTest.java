package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TElDebugExceptionHandlerTest
{
  @Test
  void debugHandlerReportsEachExceptionAndDecidesAsTheStandardOne()
  {
    PrintStream old = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setErr(new PrintStream(out, true));
    try
    {
      TElDebugExceptionHandler h = new TElDebugExceptionHandler();
      assertFalse(h.handleException(new IOException("disk full")));
      assertTrue(h.handleException(new NullPointerException("nil")));
    }
    finally
    {
      System.setErr(old);
    }
    String text = out.toString();
    assertTrue(text.contains("Handled exception of type java.io.IOException: disk full"));
    assertTrue(text.contains("Re-throwable exception of type java.lang.NullPointerException: nil"));
    assertTrue(text.contains("Stack: "));
  }
}
