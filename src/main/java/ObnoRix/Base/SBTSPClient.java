/*
 * Option bit flags (1, 2, 4) that can be OR-combined, plus two format codes.
 */
package ObnoRix.Base;

public final class SBTSPClient
{
  public static int tsoIncludeReqPolicy = 1;
  public static int tsoIgnoreBadSignature = 2;
  public static int tsoIgnoreBadNonce = 4;
  public static int tsfRFC3161 = 1;
  public static int tsfCMS = 2;
}
