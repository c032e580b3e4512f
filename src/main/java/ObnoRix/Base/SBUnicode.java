/*
 * initialize replaces the global string converter; createUnicodeStringConverter returns a new
 * TElUnicodeConverter on each call.
 */
package ObnoRix.Base;

public final class SBUnicode
{
  public static final void initialize() {
    SBStrUtils.setGlobalStringConverter(new TElUnicodeConverter());
  }

  public static final TElStringConverter createUnicodeStringConverter() {
    TElStringConverter result = new TElUnicodeConverter();
    return result;
  }
}
