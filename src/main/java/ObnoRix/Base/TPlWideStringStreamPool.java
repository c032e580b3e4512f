/*
 * Specialises the string stream pool for wide-character streams: the base pool builds its streams
 * through createUnderlyingStream, and acquireStream and releaseStream wrap the generic calls with
 * the wide type.
 */
package ObnoRix.Base;

public class TPlWideStringStreamPool extends TPlCustomStringStreamPool 
{


  @Override
  protected TPlCustomStringStream createUnderlyingStream() {
    TPlCustomStringStream result = null;
    result = new TPlWideStringStream();
    return result;
  }

  public final TPlWideStringStream acquireStream() {
    TPlWideStringStream result = null;
    // The cast relies on pooled streams having been built by createUnderlyingStream above.
    result = (TPlWideStringStream) internalAcquireStream();
    return result;
  }

  public final void releaseStream(TPlWideStringStream Stream) {
    internalReleaseStream(Stream);
  }


  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }
	  
}
