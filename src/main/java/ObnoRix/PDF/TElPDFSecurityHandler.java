package ObnoRix.PDF;

import org.freepascal.rtl.TObject;

/**
 * Base of the security handlers that a PDF document loads (encryption, signatures). The document
 * that loads a handler becomes its FDocument; a handler sets itself up in initialize(), which the
 * constructor runs, and releases what it holds in finalizeHandler(), which Destroy runs.
 */
public class TElPDFSecurityHandler extends TObject
{
  public TElPDFDocument FDocument;

  public TElPDFSecurityHandler()
  {
    super();
    initialize();
  }

  @Override
  public void Destroy()
  {
    finalizeHandler();
    super.Destroy();
  }

  protected void initialize()
  {
  }

  protected void finalizeHandler()
  {
  }

  /** Brings the handler back to its state after initialize(). */
  public void reset()
  {
  }

  /** The catalog (root dictionary) of the document's file. */
  public TElPDFDictionary getDocumentCatalog()
  {
    return FDocument.getPDFFile().getCatalog();
  }
}
