package ObnoRix.XML;

import org.freepascal.rtl.TObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A node of an XML document. The tree itself is the JDK's DOM (org.w3c.dom); each node carries
 * its one wrapper, so a node reached twice gives the same object.
 */
public class TElXMLDOMNode extends TObject
{
  private static final String WRAPPER_KEY = "ObnoRix.XML.wrapper";

  final Node FNode;

  TElXMLDOMNode(Node Node)
  {
    super();
    FNode = Node;
    Node.setUserData(WRAPPER_KEY, this, null);
  }

  /** The wrapper of a JDK node: an element gives a TElXMLDOMElement. */
  static TElXMLDOMNode wrap(Node Node)
  {
    if (Node == null)
      return null;
    Object w = Node.getUserData(WRAPPER_KEY);
    if (w != null)
      return (TElXMLDOMNode) w;
    if (Node.getNodeType() == Node.ELEMENT_NODE)
      return new TElXMLDOMElement(Node);
    return new TElXMLDOMNode(Node);
  }

  /** The node that holds this node's children (the document keeps its top-level nodes apart). */
  Node childHolder()
  {
    return FNode;
  }

  public String getNodeName()
  {
    return FNode.getNodeName();
  }

  public boolean hasChildNodes()
  {
    return childHolder().hasChildNodes();
  }

  public TElXMLDOMNodeList getChildNodes()
  {
    return new TElXMLDOMNodeList(childHolder().getChildNodes());
  }

  public TElXMLDOMDocument getOwnerDocument()
  {
    Document Doc = FNode.getOwnerDocument();
    return Doc == null ? null : (TElXMLDOMDocument) wrap(Doc);
  }

  /** Appends NewChild as the last child and returns it. */
  public TElXMLDOMNode appendChild(TElXMLDOMNode NewChild)
  {
    childHolder().appendChild(NewChild.FNode);
    return NewChild;
  }
}
