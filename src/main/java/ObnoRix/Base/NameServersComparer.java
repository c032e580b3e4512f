/*
 * Comparator over "name=address" strings that ranks entries only by whether the address part
 * contains a colon. The address is the text after the '=' that stringIndexOf finds; an entry
 * without one counts as empty. An address with a colon is treated as IPv6, and everything else,
 * including an empty address, counts as IPv4. A mixed pair yields -1 or 1, and any other pair
 * compares equal, so a stable sort keeps the original order within each group. Both arguments must
 * be Strings or the casts throw ClassCastException.
 */
package ObnoRix.Base;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

// orders "name=address" entries so that IPv4 addresses come before IPv6 ones
class NameServersComparer  extends TObject implements Comparator
{
  public final int compare(Object X, Object Y)
  {
    String S1;
    String S2;
    int result;
    int I;
    boolean IPv6inS1;
    boolean IPv6inS2;

    // This starting value is overwritten on every path below.
    result = -1;

    S1 = (String)X;
    I = SBStrUtils.stringIndexOf(S1,'=');
    if(I >= 1)
      S1 = SBStrUtils.stringSubstring(S1,I + 1);
    else
      S1 = SBStrUtils.EmptyString;

     S2 = (String)Y;
     I = SBStrUtils.stringIndexOf(S2,'=');
     if(I >= 1)
       S2 = SBStrUtils.stringSubstring(S2,I + 1);
     else
       S2 = SBStrUtils.EmptyString;


     // Two empty addresses compare equal. If only one is empty it has no colon, so it ranks with
     // the IPv4 entries.
     if((S1 == null || S1.length() == 0) && (S2 == null || S2.length() == 0))
       result = 0;
     else
     {
       if(SBStrUtils.stringIndexOf(S1,':')>=1)
         IPv6inS1 = true;
       else
         IPv6inS1 = false;
       if(SBStrUtils.stringIndexOf(S2,':')>=1)
         IPv6inS2 = true;
       else
         IPv6inS2 = false;

       if(IPv6inS2 != IPv6inS1)
       {
         if(IPv6inS1 == false)
           result = -1;
         else
           result = 1;
       }
       else
         result = 0;
     }

     // The strings are released only after the result is fixed, so this does not affect the
     // comparison.
     String[] S1Ref = new String[] { S1 };
     SBUtils.releaseString(S1Ref);
     S1 = S1Ref[0];
     String[] S2Ref = new String[] { S2 };
     SBUtils.releaseString(S2Ref);
     S2 = S2Ref[0];
     return result;
   }

  public NameServersComparer()
  {
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
