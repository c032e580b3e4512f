/*
 * Declares an empty interface, so a class implements it without adding any methods.
 */
package ObnoRix.Base;

public interface TElICachableObject
{
}
