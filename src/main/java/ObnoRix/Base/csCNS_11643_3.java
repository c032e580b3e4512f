/*
 * Declares an empty final class that has no fields or methods.
 */
package ObnoRix.Base;

final public class csCNS_11643_3
{
}
