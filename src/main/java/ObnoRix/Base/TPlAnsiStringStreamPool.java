/*
 * A pool of ANSI string streams that narrows the generic acquire and release calls of its base
 * pool to TPlAnsiStringStream.
 */
package ObnoRix.Base;

public class TPlAnsiStringStreamPool extends TPlCustomStringStreamPool
{
  public final TPlAnsiStringStream acquireStream()
  {
    TPlAnsiStringStream result = null;
    // The cast holds only for streams of that type; createUnderlyingStream below is what makes new
    // pooled streams TPlAnsiStringStream.
    result = (TPlAnsiStringStream)internalAcquireStream();
    return result;
  }

  public final void releaseStream(final TPlAnsiStringStream Stream)
  {
    internalReleaseStream(Stream);
  }

  @Override
  protected TPlCustomStringStream createUnderlyingStream()
  {
    TPlCustomStringStream result = null;
    result = new TPlAnsiStringStream();
    return result;
  }

  public static void fpc_init_typed_consts_helper()
  {
  };

  static 
  {
    fpc_init_typed_consts_helper();
  }
}
