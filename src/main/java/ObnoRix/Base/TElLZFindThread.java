package ObnoRix.Base;

/**
 * A worker thread of the multi-threaded LZMA match finder (one for hashing, one for the binary
 * tree, see SBLzmaEnc). A daemon, so that an encoder that is never destroyed does not keep the
 * program alive. It extends java.lang.Thread, which runs the body it is given; the package's own
 * Thread runs only its TThreadMethod.
 */
public class TElLZFindThread extends java.lang.Thread
{
  public TElLZFindThread(Runnable body)
  {
    super(body, "LZMA match finder");
    setDaemon(true);
  }
}
