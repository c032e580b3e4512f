package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Splits a source string at any of the delimiter characters. A delimiter between double quotes
 * does not split. Tokens may have their surrounding spaces trimmed, and a token wholly enclosed
 * in double quotes may lose the quotes; empty tokens are skipped unless ReturnEmptyTokens is set.
 * "a..b" with delimiter "." gives a, b (or a, "", b with empty tokens); "a." gives a (or a, "").
 */
public class TElStringTokenizer extends TObject
{
  protected String FSourceString = "";
  protected String FDelimiters = " ";
  protected boolean FReturnEmptyTokens = false;
  protected boolean FTrimSpaces = true;
  protected boolean FTrimQuotes = false;
  protected int FPosition = 0;

  public final void setSourceString(String Value)
  {
    FSourceString = Value == null ? "" : Value;
    FPosition = 0;
  }

  public final void setDelimiters(String Value)
  {
    FDelimiters = Value == null ? "" : Value;
  }

  public final void setReturnEmptyTokens(boolean Value)
  {
    FReturnEmptyTokens = Value;
  }

  public final void setTrimSpaces(boolean Value)
  {
    FTrimSpaces = Value;
  }

  public final void setTrimQuotes(boolean Value)
  {
    FTrimQuotes = Value;
  }

  private String polish(String Token)
  {
    if (FTrimSpaces)
      Token = Token.trim();
    if (FTrimQuotes && Token.length() >= 2 && Token.charAt(0) == '"' && Token.charAt(Token.length() - 1) == '"')
      Token = Token.substring(1, Token.length() - 1);
    return Token;
  }

  /** Hands the next token out through Token[0]; false once the source is used up. */
  public final boolean getNext(String[] Token)
  {
    int Len = FSourceString.length();
    while (Len > 0 && FPosition <= Len)
    {
      int End = FPosition;
      boolean Quoted = false;
      while (End < Len)
      {
        char C = FSourceString.charAt(End);
        if (C == '"')
          Quoted = !Quoted;
        else if (!Quoted && FDelimiters.indexOf(C) >= 0)
          break;
        End++;
      }
      String Result = polish(FSourceString.substring(FPosition, End));
      FPosition = End + 1;
      if (FReturnEmptyTokens || Result.length() > 0)
      {
        Token[0] = Result;
        return true;
      }
    }
    return false;
  }

  /** Hands out the rest of the source, delimiters included, through Rest[0]. */
  public final boolean getRest(String[] Rest)
  {
    int Len = FSourceString.length();
    if (Len == 0 || FPosition > Len)
      return false;
    String Result = polish(FSourceString.substring(FPosition));
    FPosition = Len + 1;
    if (!FReturnEmptyTokens && Result.length() == 0)
      return false;
    Rest[0] = Result;
    return true;
  }

  /** Adds the remaining tokens to List. */
  public final void getAll(TElStringList List)
  {
    String[] Token = new String[1];
    while (getNext(Token))
      List.add(Token[0]);
  }

  public final TElStringList getAll()
  {
    TElStringList result = new TElStringList();
    getAll(result);
    return result;
  }
}
