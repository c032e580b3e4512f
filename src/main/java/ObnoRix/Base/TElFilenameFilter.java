/*
 * Filters file names for directory listings: a name passes when it fully matches either a
 * shell-style mask or a separate regular expression. The constructor converts the mask with
 * globToRegex and compiles both patterns once. accept then only runs the two matchers and never
 * looks at the directory argument.
 */
package ObnoRix.Base;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TElFilenameFilter extends TObject implements FilenameFilter
{
    protected Pattern FMaskPattern;
    protected Pattern FRegexPattern;

    // Converts a shell-style file mask into a regular expression.
    protected final String globToRegex(String line)
    {
        String result = "";
        char[] c = new char[0];
        int i = 0;
        int iMax = 0;
        int arrayCount = 0;
        boolean arrayEscaped = false;
        line = SBStrUtils.stringTrim(line);
        // The mask is translated only when the comparison with "*.*" reports a difference;
        // otherwise the result is ".*", so that mask also matches names without a dot.
        if (system.fpc_unicodestr_compare_equal(line, "*.*") != 0)
        {
            iMax = line == null ? 0 : line.length();
            StringBuilder sb = new StringBuilder(iMax);
            arrayEscaped = false;
            arrayCount = 0;
            c = line.toCharArray();
            for (int index = 0, last = (c!= null ? c.length : 0) - 1;index <= last;index++)
            {
                i = index;
                {
                    // Characters below code 36, such as space, '!' or '#', are copied unchanged
                    // and clear any pending escape.
                    if ((c[i] >= 36))
                    {
                        switch (c[i])
                        {
                            // Wildcards map as '?' to '.' and '*' to '.*'; after a backslash they
                            // are emitted as the literals \? and \*.
                            case '?': if (!arrayEscaped)
                            	sb.append('.');
                            else
                            	sb.append("\\?");
                            arrayEscaped = false;
                            break;
                            case '*': if (!arrayEscaped)
                            sb.append(".*");
                            else
                            sb.append("\\*");
                            arrayEscaped = false;
                            break;
                            // '{' opens a counted regex group, and inside it commas become '|', so
                            // "{a,b}.log" becomes "(a|b)\.log".
                            case '{': if (!arrayEscaped)
                            {
                                sb.append('(');
                                arrayCount = arrayCount + 1;
                            }
                            else
                            sb.append("\\{");
                            arrayEscaped = false;
                            break;
                            // A '}' with no open group stays a plain '}'.
                            case '}': if ((arrayCount > 0)&& !arrayEscaped)
                            {
                                sb.append(')');
                                arrayCount = arrayCount - 1;
                            }
                            else if (!arrayEscaped)
                            sb.append('}');
                            else
                            sb.append("\\}");
                            arrayEscaped = false;
                            break;
                            // Commas become '|' only inside an open group; elsewhere they stay
                            // literal.
                            case ',': if ((arrayCount > 0)&& !arrayEscaped)
                            sb.append('|');
                            else if (!arrayEscaped)
                            sb.append(',');
                            else
                            sb.append("\\,");
                            arrayEscaped = false;
                            break;
                            // These metacharacters are always escaped whatever the pending
                            // backslash, so "*.txt" becomes ".*\.txt".
                            case '.': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '(': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case ')': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '+': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '^': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            // A backslash emits nothing itself but escapes the next wildcard,
                            // brace or comma; two in a row produce one literal backslash in the
                            // pattern.
                            case '\\': if (!arrayEscaped)
                            arrayEscaped = true;
                            else
                            {
                                sb.append("\\\\");
                                arrayEscaped = false;
                            }
                            break;
                            case '$': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '%': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '@': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            case '|': sb.append('\\');
                                sb.append(c[i]);
                            arrayEscaped = false;
                            break;
                            // Other characters, letters and digits included, pass through
                            // unchanged.
                            default:
                            arrayEscaped = false;
                            sb.append(c[i]);
                            break;
                        }
                        
                    }
                    else
                    {
                        arrayEscaped = false;
                        sb.append(c[i]);
                    }
                    
                }
            }
            
            result = sb.toString();
        }
        else
        {
            result = ".*";
        }
        
        return result;
    }
    
    public TElFilenameFilter(String mask, String regex)
    {
        super();
        // Both patterns compile here, so a bad pattern throws PatternSyntaxException at
        // construction. An unclosed brace such as "{a,b" yields "(a|b" and fails.
        FMaskPattern = Pattern.compile(globToRegex(mask));
        FRegexPattern = Pattern.compile(regex);
    }
    
    public final boolean accept(File dir, String name)
    {
        boolean result = false;
        // matches() requires the whole name to match, not a substring; the regex is tried only
        // when the mask fails.
        result = FMaskPattern.matcher(name).matches() || FRegexPattern.matcher(name).matches();
        return result;
    }
    
    
    /**
     * Leaves both patterns null, so accept works only on filters built with the two-argument
     * constructor.
     */
    public TElFilenameFilter()
    {
        super();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
