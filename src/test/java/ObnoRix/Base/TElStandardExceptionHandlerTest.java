package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class TElStandardExceptionHandlerTest
{
  @Test
  void standardHandlerPassesOnOnlyTheNonCatchableKinds()
  {
    TElStandardExceptionHandler h = new TElStandardExceptionHandler();
    assertTrue(h.handleException(new NullPointerException()));
    assertTrue(h.handleException(new ArrayIndexOutOfBoundsException()));
    assertTrue(h.handleException(new ArithmeticException()));
    assertTrue(h.handleException(new SecurityException()));
    assertTrue(h.handleException(new EElNonCatchableError()));
    assertTrue(h.handleException(new EElLicenseError("no key")));
    assertFalse(h.handleException(new IOException("disk")));
    assertFalse(h.handleException(new EElDictionaryError("Invalid parameter")));
    assertFalse(h.handleException(null));
  }
}
