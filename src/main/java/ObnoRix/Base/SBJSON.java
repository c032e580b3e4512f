/*
 * Helpers shared by a JSON reader and writer: escaping a string for output, decoding a quoted
 * string from input, classifying characters and converting numbers. The reading helpers address
 * text by 1-based position. The current position travels in a one-element int array that each
 * helper advances in place, and lastIndex is the inclusive last position that may be read. Results
 * are also returned through one-element arrays. Decoding failures raise EElJsonError with one of
 * the message templates below, filled by SBStrUtils.format, usually with the position of the
 * problem.
 */
package ObnoRix.Base;

public final class SBJSON
{
    public static String CJsonMimeType  = "application/json"; 

    /**
     * Fixed messages have no placeholders; the later ones take %s and %d arguments in the order
     * they appear and are filled through SBStrUtils.format.
     */
    static final String SEmptyValueName          = "Empty value name not allowed";
    static final String SUnknownEncoding         = "Unknown encoding detected";
    static final String SNilValue                = "Nil values not allowed";
    static final String SInvalidJsonTextFormat   = "Invalid JSON text format";
    static final String SInvalidValueType        = "Not expected type of the value";
    static final String SJsonObjectExpected      = "Not expected type of the value";
    static final String SInvalidBooleanValue     = "Invalid boolean value [%s]";

    static final String SInvalidArrayIndex       = "Array index out of bounds: %d";
    static final String SInvalidObjectIndex      = "Value index out of bounds: %d";
    static final String SNameNotFound            = "Name \"%s\" was not found";
    static final String SInvalidCharacter        = "Invalid character \"%s\" at position %d";
    static final String SInvalidRoot             = "Invalid class of JSON root element (%s)";
        
    static final String SUnexpectedChar          = "\"%s\" expected but \"%s\" found at position %d";
    static final String SInvalidJsonObjectFormat = "Invalid JSON object format at position %d";
    static final String SUnexpectedEndOfString   = "Unexpected end of quoted string at position %d";
    static final String SUnknownEscapeSequence   = "Unknown escape sequence at position %d";
    static final String SInvalidValueFormat      = "Invalid JSON value format at position %d";
    static final String SInvalidLiteralName      = "String \"%s\" is not a valid literal name at position %d";
    static final String SInvalidNumberValue      = "\"%s\" is not a valid number at position %d";
    static final String SUnsupportedEncoding     = "Unsupported encoding detected %s";

    static final String ValueNull   = "null";
    static final String ValueFalse  = "false";
    static final String ValueTrue   = "true";    
    static final String CRLF         = "\r\n";
    
    static final String numberToStr(double n){
        String result = "";
        // Whole numbers still get a fractional part: 5 gives "5.0", and 1e10 gives "1.0E10".
        result = Double.toString(n);    
        return result;
    }
    
    static final double strToNumber(String s){
        double d = 0;
        // Double.parseDouble throws NumberFormatException for text it cannot read and
        // NullPointerException for null; tryStrToNumber reports failure as false instead.
        d = Double.parseDouble(s);    
        return d;
    }

    static final boolean tryStrToNumber(String s, double[] n) {
        // n[0] is reset first, so it holds 0 whenever false is returned.
        n[0]=0;
        boolean result = false;
        try {
            n[0] = Double.parseDouble(s);
            result=true;
        } catch (Exception e) {
            // SBUtils.defaultExceptionHandler decides whether a caught exception is swallowed,
            // giving false, or rethrown.
            if(!SBUtils.defaultExceptionHandler(e)){ // Double.parseDouble() throws NumberFormatException and it is a runtime exception 
                result=false;
            }else{
                throw e;
            }
        }
        return result;
    }
    
    static final boolean tryStrToChar(String s, char[] chr){
        chr[0] = '\0';
        int code = 0;
        boolean result = false;
        int[] codeHolder = new int[1];
        // The text gets a '$' prefix before SBStrUtils.tryStrToInt reads it; chr[0] stays '\0' on
        // failure, and on success the int is narrowed to a char, keeping its low 16 bits.
        result = SBStrUtils.tryStrToInt("$"+s, codeHolder);
        code = codeHolder[0];
        if (result) {
            chr[0]=(char)code;
        }
        return result;
    }
    
    static final boolean allowedChar(char ch){
        boolean result = false;

        // Allowed are codes 32 to 123 except 34 (the double quote) and 92 (the backslash), plus
        // every char above 123; codes below 32 are rejected. E.g. 'A' (65) passes, a newline (10)
        // does not, and '~' (126) passes through the default branch.
        switch (ch) {
          case (char)32:
          case (char)33:
          case (char)35:
          case (char)36:
          case (char)37:
          case (char)38:
          case (char)39:
          case (char)40:
          case (char)41:
          case (char)42:
          case (char)43:
          case (char)44:
          case (char)45:
          case (char)46:
          case (char)47:
          case (char)48:
          case (char)49:
          case (char)50:
          case (char)51:
          case (char)52:
          case (char)53:
          case (char)54:
          case (char)55:
          case (char)56:
          case (char)57:
          case (char)58:
          case (char)59:
          case (char)60:
          case (char)61:
          case (char)62:
          case (char)63:
          case (char)64:
          case (char)65:
          case (char)66:
          case (char)67:
          case (char)68:
          case (char)69:
          case (char)70:
          case (char)71:
          case (char)72:
          case (char)73:
          case (char)74:
          case (char)75:
          case (char)76:
          case (char)77:
          case (char)78:
          case (char)79:
          case (char)80:
          case (char)81:
          case (char)82:
          case (char)83:
          case (char)84:
          case (char)85:
          case (char)86:
          case (char)87:
          case (char)88:
          case (char)89:
          case (char)90:
          case (char)91:

          case (char)93:
          case (char)94:
          case (char)95:
          case (char)96:
          case (char)97:
          case (char)98:
          case (char)99:
          case (char)100:
          case (char)101:
          case (char)102:
          case (char)103:
          case (char)104:
          case (char)105:
          case (char)106:
          case (char)107:
          case (char)108:
          case (char)109:
          case (char)110:
          case (char)111:
          case (char)112:
          case (char)113:
          case (char)114:
          case (char)115:
          case (char)116:
          case (char)117:
          case (char)118:
          case (char)119:
          case (char)120:
          case (char)121:
          case (char)122:
          case (char)123:
          result = true;
          break; 
          // every character above 123 is allowed as well
          default: result = ch > (char)123; 
        }
        return result;
    }
    
    static final String quoteString(String s){
        String result = "";
        
        int i = 0;
 
        StringBuilder sb = new StringBuilder("\""); 
        
        // A null or empty s yields just a pair of quotes.
        for (i = 1; i <= (s == null ? 0 : s.length()); i++) {
            if (allowedChar(s.charAt(i - 1))) {
                sb.append(s.charAt(i - 1));
            } else {
                
                // Only characters that allowedChar rejects reach here: the quote, the backslash
                // and codes below 32. Those with a short escape get it, e.g. a newline becomes
                // backslash-n; any other, such as code 1, becomes backslash-u plus
                // SBUtils.intToHex of the code with width 4.
                switch (s.charAt(i - 1)) {
                    case '\b':{ sb.append("\\"); sb.append("b"); break; }
                    case '\t':{ sb.append("\\"); sb.append("t"); break; }
                    case '\n':{ sb.append("\\"); sb.append("n"); break; }
                    case '\f':{ sb.append("\\"); sb.append("f"); break; }
                    case '\r':{ sb.append("\\"); sb.append("r"); break; }
                    case '"' :{ sb.append("\\"); sb.append("\""); break; } 
                    case '/' :{ sb.append("\\"); sb.append("/"); break; }
                    case '\\':{ sb.append("\\"); sb.append("\\"); break; }
                    default  : { 
                                 sb.append("\\"); sb.append("u"); sb.append(SBUtils.intToHex(s.charAt(i-1), 4)); 
                               }       
                }
            }
        }
        sb.append('\"');
            
        result=sb.toString();
        return result;
    }  

    /**
     * Precondition: index[0] is the 1-based position of the opening quote, or an error is thrown.
     * The string is decoded up to the closing quote, index[0] is left just past it, and the text
     * is returned without quotes. E.g. s = "ab" (four characters with both quotes), index 1,
     * lastIndex 4: a and b are appended at positions 2 and 3, and the quote at 4 returns ab with
     * index[0] = 5. Text that ends before a closing quote, or right after a backslash, throws
     * SUnexpectedEndOfString.
     */
    static final String extractQuotedString(String s, int[] index, int lastIndex) throws Exception{
        String result = "";
        char hex = '\0';
        StringBuilder sb = new StringBuilder(); 
        
        if(s.charAt(index[0]-1)!='\"'){
            throw new EElJsonError(SBStrUtils.format(SUnexpectedChar, new Object[] {new Character('\"'), new Character(s.charAt(index[0]-1)), new Integer(index[0])}));
        }
        index[0]++;
        slback:{
         while (index[0] <= lastIndex) {
            switch (s.charAt(index[0]-1)) {
                // escapes
                case '\\': {
                    // Steps onto the escape letter; if that passes lastIndex, the labelled break
                    // leaves the loop for the end-of-string error.
                    index[0]++;
                    if (index[0] <= lastIndex) {
                        switch (s.charAt(index[0]-1)) {
                            case '\"': { 
                                sb.append('\"'); 
                                break ;
                            }
                            case '/': { 
                                sb.append('/'); 
                                break ;
                            }
                            case '\\': { 
                                sb.append('\\'); 
                                break ;
                            }
                            case 'b':  { 
                                sb.append('\b'); 
                                break ;
                            }
                            case 'f':  { 
                                sb.append('\f'); 
                                break ;
                            }
                            case 'n':  { 
                                sb.append('\n'); 
                                break ;
                            }
                            case 'r': {
                                sb.append('\r'); 
                                break ;
                            }
                            case 't': { 
                                sb.append('\t'); 
                                break ;
                            }
                            case 'u': {
                                // Requires four characters after the u within lastIndex; they are
                                // read through SBStrUtils.stringSubstring from index[0]+1, and
                                // index[0] is moved onto the last of them so the shared increment
                                // below steps past the escape.
                                if ((lastIndex - index[0]) >= 4) {
                                    char[] hexHolder = new char[1];
                                    boolean converted = tryStrToChar(SBStrUtils.stringSubstring(s, index[0] + 1, 4), hexHolder);
                                    hex = hexHolder[0];
                                    if (converted) {
                                        sb.append(hex);
                                        index[0] += 4; 
                                    } else {
                                        // The reported position, index[0] - 1, is that of the
                                        // backslash.
                                        throw new EElJsonError(SBStrUtils.format(SUnknownEscapeSequence, new Object[] {new Integer(index[0] - 1)}));
                                    }
                                } else {
                                    throw new EElJsonError(SBStrUtils.format(SUnknownEscapeSequence, new Object[] {new Integer(index[0] - 1)}));
                                }
                                break;
                            }
                            default:{
                                // Any other escape letter, such as x, is rejected.
                                throw new EElJsonError(SBStrUtils.format(SUnknownEscapeSequence, new Object[] {new Integer(index[0] - 1)}));
                            } 
                        }
                        // Leaves the outer switch so the shared index increment runs, rather than
                        // falling into the quote case.
                        break;
                    } else {
                        break slback;
                    }
                }
                case '\"': {
                    index[0]++;
                    result = sb.toString();
                    return result;
                }
                default:{
                    sb.append(s.charAt(index[0]-1));
                } 
            }
        // Every path that stays in the loop advances by one here; the u escape has already added
        // its four extra characters.
        index[0]++;  
        
        }
        // Reached when the loop runs out before a closing quote; index[0] is then lastIndex + 1.
        throw new EElJsonError(SBStrUtils.format(SUnexpectedEndOfString, new Object[] {new Integer(index[0])}));
        }
        throw new EElJsonError(SBStrUtils.format(SUnexpectedEndOfString, new Object[] {new Integer(index[0])}));
        
    }
    
    static final boolean isWhitespace(char ch){
        boolean result = false;

        // Only space, tab, LF and CR count; form feed and other Unicode spaces do not.
        switch (ch) {
            case ' ':
            case '\t': 
            case '\n': 
            case '\r': result = true; break;
            default: result = false; 
        }
        return result;
    }

    static final boolean skipWhitespaces(String text, int[] index, int lastIndex){
        boolean result = false;
        
        // Leaves index[0] on the first non-whitespace character; returns false when only
        // whitespace remained or index[0] was already past lastIndex.
        while (index[0] <= lastIndex && isWhitespace(text.charAt(index[0]-1))) {
            index[0]++;
        } 
                            
        if (index[0] > lastIndex) { 
            result = false; 
        } else {
              result = true; 
        }
        return result;
    }    
    
    static final boolean isEndChar(char ch){
        boolean result = false;
        // Form feed is not whitespace here, so it is not an end character either.
        switch (ch) {
            case ',': 
            case ']': 
            case '}': result = true; break;
            default: 
            if (isWhitespace(ch)) { result = true; } else { result = false; }
        }
        return result;
    }
}
