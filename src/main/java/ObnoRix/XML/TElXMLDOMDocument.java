package ObnoRix.XML;

import ObnoRix.Base.TElStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML document, parsed and written by the JDK (javax.xml). Its top level may hold several
 * elements (the OTP user storage writes one USER element per user), so the top-level nodes are
 * kept under a hidden holder element, read as an external parsed entity and written one after the
 * other behind one XML declaration.
 */
public class TElXMLDOMDocument extends TElXMLDOMNode
{
  private static final String CONTENT_ID = "obnorix:document-content";

  private final Element FTop;

  public TElXMLDOMDocument()
  {
    super(newDocument());
    FTop = ((Document) FNode).createElement("top");
    FNode.appendChild(FTop);
  }

  private static final DefaultHandler STRICT = new DefaultHandler()
  {
    @Override
    public void error(SAXParseException e) throws SAXException
    {
      throw e;
    }
  };

  private static DocumentBuilder newBuilder(boolean NoDoctype)
  {
    try
    {
      DocumentBuilderFactory Factory = DocumentBuilderFactory.newInstance();
      if (NoDoctype)
        Factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder Builder = Factory.newDocumentBuilder();
      Builder.setErrorHandler(STRICT);
      return Builder;
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static Document newDocument()
  {
    return newBuilder(false).newDocument();
  }

  @Override
  Node childHolder()
  {
    return FTop;
  }

  @Override
  public String getNodeName()
  {
    return "#document";
  }

  @Override
  public TElXMLDOMDocument getOwnerDocument()
  {
    return null;
  }

  public TElXMLDOMElement createElement(String TagName)
  {
    return (TElXMLDOMElement) wrap(((Document) FNode).createElement(TagName));
  }

  /**
   * Replaces the content by the XML read from the rest of Stream. Whitespace between top-level
   * nodes is dropped; malformed XML and a DOCTYPE raise an IllegalArgumentException. Content with
   * several top-level elements is read as an entity: its declaration, if any, names the version
   * and the encoding and no standalone flag.
   */
  public void loadFromStream(TElStream Stream)
  {
    ByteArrayOutputStream Data = new ByteArrayOutputStream();
    byte[] Buf = new byte[8192];
    int Read;
    while ((Read = Stream.read(Buf, 0, Buf.length)) > 0)
      Data.write(Buf, 0, Read);
    final byte[] Content = Data.toByteArray();
    Node Top;
    try
    {
      // one top-level element: a plain document, without DOCTYPE
      DocumentBuilder Builder = newBuilder(true);
      Top = Builder.parse(new ByteArrayInputStream(Content));
    }
    catch (SAXException | IOException e)
    {
      // several top-level elements: the content read as an entity of a holder document
      DocumentBuilder Builder = newBuilder(false);
      // only the content is read as an entity; nothing outside is fetched
      Builder.setEntityResolver((publicId, systemId) ->
        new InputSource(CONTENT_ID.equals(systemId) ? new ByteArrayInputStream(Content) : new ByteArrayInputStream(new byte[0])));
      try
      {
        Top = Builder.parse(new InputSource(new StringReader(
          "<!DOCTYPE top [<!ENTITY content SYSTEM \"" + CONTENT_ID + "\">]><top>&content;</top>"))).getDocumentElement();
      }
      catch (SAXException | IOException e2)
      {
        throw new IllegalArgumentException("Malformed XML document: " + e2.getMessage(), e2);
      }
    }
    while (FTop.getFirstChild() != null)
      FTop.removeChild(FTop.getFirstChild());
    for (Node Child = Top.getFirstChild(); Child != null; Child = Child.getNextSibling())
      if (Child.getNodeType() != Node.TEXT_NODE || !Child.getNodeValue().trim().isEmpty())
        FTop.appendChild(((Document) FNode).importNode(Child, true));
  }

  /** Writes an XML declaration (UTF-8) and then each top-level node. */
  public void saveToStream(TElStream Stream)
  {
    ByteArrayOutputStream Out = new ByteArrayOutputStream();
    try
    {
      Out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes(StandardCharsets.UTF_8));
      Transformer T = TransformerFactory.newInstance().newTransformer();
      T.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      T.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      for (Node Child = FTop.getFirstChild(); Child != null; Child = Child.getNextSibling())
        T.transform(new DOMSource(Child), new StreamResult(Out));
    }
    catch (IOException | TransformerException e)
    {
      throw new IllegalStateException(e);
    }
    byte[] Data = Out.toByteArray();
    Stream.write(Data, 0, Data.length);
  }
}
