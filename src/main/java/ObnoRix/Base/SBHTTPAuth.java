/*
 * Builds an HTTP Authorization or Proxy-Authorization header line from a server challenge.
 * addAuthorizationHeader resets the AUTH_SEQ state with authInit when NeedMoreData is false, turns
 * AuthData into bytes and passes them to authConverse. authConverse answers only the Digest
 * scheme, compared case-insensitively, through a TElSASLDigestMD5Client, and returns false for any
 * other scheme. Only when it succeeds is the header text formed and written into Str[0].
 * validateSecPacks separately cuts a list of scheme names down to the three recognised here, and
 * the static initializer sets the string constants before calling initAuthLib.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBHTTPAuth {

  
  public static  String cAuth;
  public static String cAuth2;

  

  static   {
    // The fields declared further down keep these values because their declarations have no
    // initializer; adding one would overwrite what is assigned here.
    cAuth= "Authorization: "; //$NON-NLS-1$
    cAuth2= "authorization: "; //$NON-NLS-1$
    cPAuth= "Proxy-Authorization: "; //$NON-NLS-1$
    cPAuth2= "proxy-authorization: "; //$NON-NLS-1$
    cBasic= "basic"; //$NON-NLS-1$
    cNTLM= "NTLM"; //$NON-NLS-1$
    cDigest= "Digest"; //$NON-NLS-1$
    TOKEN_SOURCE_NAME= "InetSvcs"; //$NON-NLS-1$
    initAuthLib();
  }

  public static String cPAuth;
  public static String cPAuth2;
  public static String cBasic;
  public static String cNTLM;
  public static String cDigest;

  
  public static boolean secInit;

  
public static final byte SEC_WINNT_AUTH_IDENTITY_ANSI = 1;
public static final byte SEC_WINNT_AUTH_IDENTITY_UNICODE = 2;
public static final byte SECPKG_CRED_OUTBOUND = 2;
public static final byte SECBUFFER_TOKEN = 2;
  
public static String TOKEN_SOURCE_NAME;

public static final byte SECURITY_NATIVE_DREP = 16;

public static final int SEC_I_CONTINUE_NEEDED = 590610;
public static final int SEC_I_COMPLETE_NEEDED = 590611;
public static final int SEC_I_COMPLETE_AND_CONTINUE = 590612;



  /**
   * Starts a fresh exchange; addAuthorizationHeader calls it only when NeedMoreData is false.
   */
  public static final void authInit(AUTH_SEQ pAS)
  {
              pAS.UUEncodeData  = true;
            pAS.cNonce  = ""; //$NON-NLS-1$
            pAS.cNonceCount  = 0;
            pAS.sNonce  = ""; //$NON-NLS-1$
  }
  
  public static final void authTerm(AUTH_SEQ pAS)
  {
  }
  
  /**
   * Unlike authInit, only UUEncodeData is touched here; the nonce fields keep their values.
   */
  public static final void clearAuthSeq(AUTH_SEQ Rec)
  {
            Rec.UUEncodeData  = false;
  }

  
/**
 * BuffIn carries the challenge bytes and BuffOut[0] receives the response. Only the Digest package
 * returns true; for any other name BuffOut[0] stays null and NeedMoreData is left as passed.
 */
public static final boolean authConverse(AUTH_SEQ pAS, byte[] BuffIn, byte[][] BuffOut, TSBBoolean NeedMoreData, String Package, String User, String Password)
{
  boolean result = false;
  BuffOut[0] = null;
  result = false;
  long Lifetime = 0L;
  int ContextAttributes = 0;

    
    TElSASLDigestMD5Client Sasl  = null;

    result  = false;
    if ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Package),
          SBStrUtils.lowerCase(cDigest)) == 0 )
    {
      // A new client is created on each call, and the finally block frees it whether or not
      // processChallenge throws.
      Sasl  = new TElSASLDigestMD5Client();
      try
      {
                    Sasl.setUserName(User);
                Sasl.setPassword(Password);
                Sasl.setRequestURI(pAS.RequestURI);
                Sasl.setRequestMethod(pAS.RequestMethod);
                Sasl.setCustomRequestMethod(pAS.cRequest);
                byte[][] challengeBox = new byte[1][];
                system.fpc_initialize_array_dynarr(challengeBox, 0);
                byte[][] challengeOut = challengeBox;
                Sasl.processChallenge(BuffIn, challengeOut);
                BuffOut[0] = challengeOut[0];
                // NeedMoreData ends up true while getComplete() returns false. The next
                // addAuthorizationHeader call reads it to decide whether to reset aSeq.
                TSBBoolean.assign(!Sasl.getComplete()).fpcDeepCopy(NeedMoreData);
        result  = true;

      }
      finally
      {
        Object[] holder = new Object[1];
        holder[0] = Sasl;
        SBUtils.freeAndNil( holder ); Sasl  = (TElSASLDigestMD5Client) holder[0];
      }
    }
            return result;
}

  /**
   * Returns true and writes into Str[0] only when authConverse succeeds; otherwise Str[0] is not
   * assigned.
   */
  public static final boolean addAuthorizationHeader(String[] Str, String Scheme, String AuthData, String UserName, String Password, TSBBoolean NeedMoreData, boolean ForProxy, AUTH_SEQ aSeq)
  {
    boolean result = false;
    byte[] Auth;
    Auth=new byte[0];
    byte[] hs;
    hs=new byte[0];
    result = false;
    // A false NeedMoreData marks the first step of an exchange, so the nonce state in aSeq is
    // reset; on later steps it is kept.
    if ( TSBBoolean.not(NeedMoreData) )
    {
                      SBHTTPAuth.authInit(aSeq);
    }
    if ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Scheme),
          SBStrUtils.lowerCase(cDigest)) == 0 )
    {
                        // This must come after authInit, which sets UUEncodeData back to true.
                        aSeq.UUEncodeData  = false;
    }
    Auth  = (SBUtils.bytesOfString(AuthData));
    hs  = new byte[0];
    byte[][] outBox = new byte[1][];
    system.fpc_initialize_array_dynarr(outBox, 0);
    byte[][] outArr = outBox;
    // hs is used only when this returns true; for other schemes outArr[0] is null.
    boolean authConverse=SBHTTPAuth.authConverse(aSeq, Auth, outArr, NeedMoreData, Scheme, UserName, Password);
    hs=outArr[0];
    if( authConverse )
    {
      // Example: Scheme "Digest" and response text R give "Authorization: Digest R", or
      // "Proxy-Authorization: Digest R" when ForProxy is true. No line terminator is added.
      if ( !ForProxy )
      {
        String[] strBox = new String[1];
        system.fpc_initialize_array_unicodestring(strBox, 0);
        String[] strOut = strBox;
        strOut[0] = Str[0];
        String[] partsBox = new String[4];
        system.fpc_initialize_array_unicodestring(partsBox, 0);
        String[] partsArr = partsBox;
        String[] parts = partsArr;
        parts[0] = cAuth;
        parts[1] = Scheme;
        parts[2] = " ";
        parts[3] = SBUtils.stringOfBytes(hs);
        system.fpc_unicodestr_concat_multi(strOut, partsArr);
        Str[0] = strOut[0];
      }
      else
      {
        String[] strBox = new String[1];
        system.fpc_initialize_array_unicodestring(strBox, 0);
        String[] strOut = strBox;
        strOut[0] = Str[0];
        String[] partsBox = new String[4];
        system.fpc_initialize_array_unicodestring(partsBox, 0);
        String[] partsArr = partsBox;
        String[] parts = partsArr;
        parts[0] = cPAuth;
        parts[1] = Scheme;
        parts[2] = " ";
        parts[3] = SBUtils.stringOfBytes(hs);
        system.fpc_unicodestr_concat_multi(strOut, partsArr);
        Str[0] = strOut[0];
      }
      byte[][] authBox = new byte[1][];
      system.fpc_initialize_array_dynarr(authBox, 0);
      byte[][] authArr = authBox;
      authArr[0]=(Auth);
      byte[][] hsBox = new byte[1][];
      system.fpc_initialize_array_dynarr(hsBox, 0);
      byte[][] hsArr = hsBox;
      hsArr[0]=(hs);
      // hs must already be turned into header text before its buffer is released, so this step
      // stays after both branches.
      SBUtils.releaseArrays(authArr, hsArr);
      Auth=authArr[0];
      hs=hsArr[0];
      result = true;
    }
    return result;
  }

  /**
   * Removes every entry that is not basic, NTLM or Digest, ignoring case. Walking from the last
   * index down keeps removeAt from shifting entries not yet visited. An empty list is left
   * unchanged.
   */
  public static final void validateSecPacks(TElStringList ls)
  {
    for (int idx=ls.getCount();(idx>0); --idx)
    {
      if ( ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(ls.getString(idx - 1)),
              SBStrUtils.lowerCase(cBasic)) != 0 ) && ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(ls.getString(idx - 1)),
              SBStrUtils.lowerCase(cNTLM)) != 0 ) && ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(ls.getString(idx - 1)),
              SBStrUtils.lowerCase(cDigest)) != 0 ) )
      {
                        ls.removeAt(idx - 1);
      }
    }
  }

public static final void initAuthLib()
{
    secInit=true;
}

static final void termAuthLib()
{
    ;

}

private static final void finalizeHttpAuth()
{
    termAuthLib();
}

  

}
