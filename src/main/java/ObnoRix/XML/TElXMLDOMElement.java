package ObnoRix.XML;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An element: a named node with attributes and content. */
public class TElXMLDOMElement extends TElXMLDOMNode
{
  TElXMLDOMElement(Node Node)
  {
    super(Node);
  }

  /** The attribute's value, or the empty string when the element has no such attribute. */
  public String getAttribute(String Name)
  {
    return ((Element) FNode).getAttribute(Name);
  }

  public void setAttribute(String Name, String Value)
  {
    ((Element) FNode).setAttribute(Name, Value);
  }

  /** The text of this element and all its descendants. */
  public String getTextContent()
  {
    return FNode.getTextContent();
  }

  /** Replaces all children by one text node holding Value. */
  public void setTextContent(String Value)
  {
    FNode.setTextContent(Value);
  }
}
