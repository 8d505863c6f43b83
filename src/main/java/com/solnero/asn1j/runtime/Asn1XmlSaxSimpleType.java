package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for simple types.  These types are always represented in an XML
 * document by a single element and they do not nest.
 */
public class Asn1XmlSaxSimpleType extends Asn1XerSaxHandler
{
  public Asn1XmlSaxSimpleType(Asn1Type type)
  {
    this.type = type;
    text = new StringBuffer();
  }

  public void init(int level)
  {
    super.init(level);
    text.setLength(0);
  }

  public void startElement(String uri, String name, String qname,
                           Attributes attrs)
    throws SAXException
  {
    // Only one top-level element is accepted; any nested start tag fails.
    if (mLevel == 0) {
      if (!matchXMLElemName(name))
        throw new SAXException("unexpected tag: " + name);
      mCurrState = 1;
    } else
      throw new SAXException("simple type may only have one XML tag");
    mLevel++;
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    // Text is collected only directly inside the element, and split character chunks are appended
    // together.
    if ((mCurrState == 1 || mCurrState == 2) &&
         mLevel == 1) {
      mCurrState = 2;
      text.append(ch, start, length);
    }
  }

  public void endElement(String uri, String name, String qname)
    throws SAXException
  {
    mLevel--;
    if (mLevel != 0)
      throw new SAXException("Invalid state");
    // The element is marked complete before decoding, so it stays complete even if decodeXML
    // fails.
    setComplete();
    if (type != null) {
      try {
        //The text holds the residual content between the start- and close-tag of
        //the element that was found within the XML.
        type.decodeXML(text.toString(), null);
      } catch (Asn1Exception e) {
        throw new SAXException(e.getMessage());
      }
    }
    return;
  }

  public String getText()
  {
    return text.toString();
  }

  StringBuffer text;
  Asn1Type type;
}
