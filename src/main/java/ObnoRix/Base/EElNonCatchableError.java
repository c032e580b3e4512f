package ObnoRix.Base;

/** An error that the standard exception handler always passes on to the caller. */
public class EElNonCatchableError extends EObnoRixError
{
}
