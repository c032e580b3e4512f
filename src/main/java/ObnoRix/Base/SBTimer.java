/*
 * Empty holder class that declares no members.
 */
package ObnoRix.Base;

public final class SBTimer
{
}
