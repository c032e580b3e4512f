package ObnoRix.Base;

/**
 * Helpers of the OAuth 2.0 client: header lines ("Name: value") in a string list, the parts of
 * a URL, and the parameters of a query or fragment ("a=1&b=2", values left encoded).
 */
public final class SBOAuth2
{
  private SBOAuth2()
  {
  }

  private static int headerIndex(TElStringList Header, String Name)
  {
    if (Header == null)
      return -1;
    for (int I = 0; I < Header.getCount(); I++)
    {
      String S = Header.getString(I);
      int P = S.indexOf(':');
      if (P > 0 && S.substring(0, P).trim().equalsIgnoreCase(Name))
        return I;
    }
    return -1;
  }

  /**
   * Value of the first header line of that name (case ignored), trimmed; empty when absent.
   */
  public static String getHeaderByName(TElStringList Header, String Name)
  {
    int I = headerIndex(Header, Name);
    if (I < 0)
      return "";
    String S = Header.getString(I);
    return S.substring(S.indexOf(':') + 1).trim();
  }

  /**
   * Replaces the header line of that name, or adds one.
   */
  public static void setHeaderByName(TElStringList Header, String Name, String Value)
  {
    int I = headerIndex(Header, Name);
    if (I < 0)
      Header.add(Name + ": " + Value);
    else
      Header.setString(I, Name + ": " + Value);
  }

  /**
   * For an empty Name, the main value of a header (before the first ';'); otherwise the value
   * of the ';'-separated parameter of that name, unquoted; empty when absent.
   */
  public static String getHeaderParam(String HeaderValue, String Name)
  {
    String[] Parts = (HeaderValue == null ? "" : HeaderValue).split(";");
    if (SBStrUtils.stringIsEmpty(Name))
      return Parts.length > 0 ? Parts[0].trim() : "";
    for (int I = 1; I < Parts.length; I++)
    {
      int P = Parts[I].indexOf('=');
      if (P > 0 && Parts[I].substring(0, P).trim().equalsIgnoreCase(Name))
      {
        String V = Parts[I].substring(P + 1).trim();
        if (V.length() >= 2 && V.charAt(0) == '"' && V.charAt(V.length() - 1) == '"')
          V = V.substring(1, V.length() - 1);
        return V;
      }
    }
    return "";
  }

  /**
   * The query of a URL with its leading '?' and without any fragment; empty when it has none.
   */
  public static String getQueryFromURL(String URL)
  {
    String S = URL == null ? "" : URL;
    int H = S.indexOf('#');
    if (H >= 0)
      S = S.substring(0, H);
    int Q = S.indexOf('?');
    return Q < 0 ? "" : S.substring(Q);
  }

  /**
   * The fragment of a URL with its leading '#'; empty when it has none.
   */
  public static String getFragmentFromURL(String URL)
  {
    String S = URL == null ? "" : URL;
    int H = S.indexOf('#');
    return H < 0 ? "" : S.substring(H);
  }

  /**
   * Value of the first parameter of that name in "a=1&b=2", as it stands (still URL-encoded);
   * empty when absent.
   */
  public static String getQueryParam(String Params, String Name)
  {
    if (Params == null)
      return "";
    for (String Part : Params.split("&"))
    {
      int P = Part.indexOf('=');
      String N = P < 0 ? Part : Part.substring(0, P);
      if (N.equals(Name))
        return P < 0 ? "" : Part.substring(P + 1);
    }
    return "";
  }

  /**
   * The text as it stands after a round trip through UTF-8 (characters UTF-8 cannot carry, such
   * as lone surrogates, are replaced); SBEncoding.urlEncode then writes its UTF-8 bytes.
   */
  public static String utf8Encode(String S)
  {
    return SBStrUtils.utf8ToStr(SBStrUtils.strToUTF8(S == null ? "" : S));
  }
}
