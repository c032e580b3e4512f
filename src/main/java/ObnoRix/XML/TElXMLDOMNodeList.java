package ObnoRix.XML;

import org.freepascal.rtl.TObject;
import org.w3c.dom.NodeList;

/** The children of a node, in document order (live: it follows later changes of the node). */
public class TElXMLDOMNodeList extends TObject
{
  private final NodeList FList;

  TElXMLDOMNodeList(NodeList List)
  {
    super();
    FList = List;
  }

  public int getLength()
  {
    return FList.getLength();
  }

  /** The node at Index, or null when Index is out of range. */
  public TElXMLDOMNode getItem(int Index)
  {
    return TElXMLDOMNode.wrap(FList.item(Index));
  }
}
