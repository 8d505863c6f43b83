package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * Rebuilds the raw text of an arbitrary XML element from SAX events. The text collects in buffer
 * and is stored in element.value when the outermost element closes.
 */
public class Asn1XmlAnyElem$XsdAnySaxHandler
  extends Asn1XerSaxHandler {
  private final Asn1XmlAnyElem  element;
  Asn1XmlEncodeBuffer buffer;



  
  public void
  startElement(java.lang.String namespaceURI,
               java.lang.String localName,
               java.lang.String qName,
               org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    
    try {
      int i = 0;

      // The start tag is left open and ">" is appended by hand after the attributes. This lets
      // closeIfEmptyElement later rewrite a tag with no content as "<x/>".
      buffer.encodeStartElement(qName,((String) (null)),false);
      if (atts != null)
      {
        if (atts.getLength() > 0)
        {
          do
          {
            if (i >= atts.getLength())
              break;

            buffer.encodeAttr(atts.getQName(i),atts.getValue(i));
            i++;
          }
          while (!Asn1Exception.flowFlag);
        }
      }
      buffer.copy(">");
    }
    catch (Exception e) {
      throw new SAXException(e.getMessage());
    }
    // mLevel counts open elements and is only raised after the whole start tag has been written.
    mLevel++;
    

  }
  

  
  /**
   * If the buffer ends with "<qName>" (no attributes, no content since), the final '>' becomes '/'
   * and a new '>' is appended. For example, "<a>" becomes "<a/>". A start tag with attributes does
   * not match, so it gets a normal end tag. A buffer of 0 or 1 bytes never matches.
   */
  private boolean closeIfEmptyElement(java.lang.String qName)
  {
    
    int i = 0;
    byte buff[] = buffer.getBuffer();

    int len = buffer.getMsgLength() - 1;

    if (len <= 0)
    {
      return false;

    }
    

    if (buff[len] == 62)  // 62 == ord('>')
    {

      for (i = len - 1; i >= 0; i--) {
        if (buff[i] == 60)
          break;

        if (Asn1Exception.flowFlag)
        {
          i--;
          break;
        }

      }

      if (qName.equals(new java.lang.String(buff,i + 1,len - (i + 1))))
      {
        buff[len] = 47;  // 47 == ord('/')
        buffer.copy((byte)62);  // 62 == ord('>')
        return true;
      }
      return false;

    }

    return false;

  }
  

  
  public void
  endElement(java.lang.String namespaceURI,
             java.lang.String localName,
             java.lang.String qName)
    throws org.xml.sax.SAXException
  {
    
    try
    {
      if (!isComplete())
      {

        if (!closeIfEmptyElement(qName))
        {
          buffer.encodeEndElement(qName,((String) (null)));

        }
        // Dropping below zero means more end tags than start tags. At zero the element is
        // finished, the captured bytes become element.value, and later events are ignored.
        mCurrState = 3;
        mLevel--;
        if (mLevel < 0)
        {
          throw new org.xml.sax.SAXException("XML state error");

        }
        else if (mLevel == 0)
        {
          setComplete();

          this.element.value = new java.lang.String(buffer.getMsgCopy());
        }
      }
    } catch (Exception e)
    {
      throw new org.xml.sax.SAXException(e.getMessage());

    }


  }
  


  public void characters(char[] ch, int start, int length) throws SAXException {
    try {
      // SAX may split one text run across several calls. Appending each piece keeps the original
      // order.
      java.lang.String s = new java.lang.String(ch, start, length);
      buffer.copy(s);
    }
    catch (Exception e) {
      throw new SAXException(e.getMessage());
    }
  }


  Asn1XmlAnyElem$XsdAnySaxHandler(Asn1XmlAnyElem e)
  {
    super();
    this.element = e;
    // One buffer per handler, collecting text across all events until the outermost end tag.
    this.buffer = new Asn1XmlEncodeBuffer();
    buffer.setIndent(0);
    buffer.setMixedContent(true);

  }
}
