package ObnoRix.Base;

/**
 * A worker thread of the multi-threaded LZMA match finder (one for hashing, one for the binary
 * tree, see SBLzmaEnc). A daemon, so that an encoder that is never destroyed does not keep the
 * program alive.
 */
public class TElLZFindThread extends Thread
{
  public TElLZFindThread(Runnable body)
  {
    super(body, "LZMA match finder");
    setDaemon(true);
  }
}
