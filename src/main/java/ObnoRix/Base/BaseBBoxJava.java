/*
 * Empty final class with no declared members at all.
 */
package ObnoRix.Base;

public final class BaseBBoxJava
{
}
