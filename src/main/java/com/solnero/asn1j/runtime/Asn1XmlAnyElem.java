/*
 * Holds an arbitrary XML element as plain text. Encoding either copies the stored markup straight
 * to the output after a shape check or wraps it in a named element. Decoding goes through a nested
 * SAX handler, which rebuilds the incoming element's markup in its own buffer as events arrive.
 * The handler counts open elements and writes the buffer's text into the owning value when the
 * outermost element closes.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import org.xml.sax.SAXException;

/**
 * Holds an arbitrary XML element (xsd:any) as text.
 */

public class Asn1XmlAnyElem extends Asn1UTF8String {
    /** Checks that the trimmed value looks like an XML element; appends the reason to err if not. */
    boolean validate(StringBuffer err)
    {
        // Only the length and the first and last characters of the trimmed text are checked:
        // "<x/>" (4 characters) passes and "<a>" (3) fails, and nothing between them is examined.
        String trimmed = value.trim();
        if (trimmed.length() < 4) {
            err.append("String is too short; minimum length is " +
                                     "4 (<x/>)\n");
            return false;
        }
        if (trimmed.charAt(0) != '<') {
            err.append("Invalid start character '"+trimmed.charAt(0) + 
                                     "'; expected '<'\n");
            return false;
        }
        if (trimmed.charAt(trimmed.length()-1) != '>') {
            err.append("Invalid end character '"+trimmed.charAt(trimmed.length()-1) + 
                                     "'; expected '>'\n");
            return false;
        }
        return true;
    }
    
  public Asn1XmlAnyElem(String value){
      super(value);
  }
  public Asn1XmlAnyElem(){}

  transient private Asn1XerSaxHandler saxHandler= null;
  /**
   * The handler is created on the first request and the same instance is returned on every later
   * call.
   */
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (saxHandler==null)
        saxHandler =new XsdAnySaxHandler(this);
    return saxHandler;
  }


    /**
     * With no name, the stored text is already a complete element, so it is copied as-is at the
     * current indent after the shape check; otherwise it is copied between start and end tags of
     * that name.
     */
    public void encode (Asn1XmlEncoder encoder, String elementName, String defNS)
            throws Asn1Exception, IOException {
        if(elementName==null || elementName.length()==0){
           StringBuffer err = new StringBuffer(200);
           if (!validate(err)) throw new Asn1NotWellFormedXMLException(err.toString());
           encoder.indent();
           encoder.copy(value);
           if (!Asn1Exception.flowFlag) return;
        }
        encoder.encodeStartElement(elementName, defNS, true);
        encoder.copy(value);
        encoder.encodeEndElement(elementName, defNS);
    }

static class XsdAnySaxHandler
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

      // The start tag is left open so that the attributes written below land inside it; the
      // closing '>' is copied by hand afterwards.
      buffer.encodeStartElement(qName, null, false);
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
    // endElement decrements this count and ends the capture when it gets back to zero.
    mLevel++;
    

  }
  

  
  /**
   * Turns a start tag that was the last thing written into a self-closing one. For a buffer
   * holding "<a><b>" and qName "b", the scan back from the final '>' finds '<' at index 3, the
   * text "b" matches, and the buffer becomes "<a><b/>". A tag with attributes such as <b x="1">
   * does not match and gets a normal end tag.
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
          buffer.encodeEndElement(qName, null);

        }
        mCurrState = 3;
        mLevel--;
        if (mLevel < 0)
        {
          throw new org.xml.sax.SAXException("XML state error");

        }
        else if (mLevel == 0)
        {
          setComplete();

          // When the outermost element closes, the whole captured buffer becomes the value's text.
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
      java.lang.String s = new java.lang.String(ch, start, length);
      // Text is escaped because the buffer takes raw markup, and an unescaped '<' or '&' would
      // change the structure of the stored element.
      buffer.copy(escapeText(s));
    }
    catch (Exception e) {
      throw new SAXException(e.getMessage());
    }
  }

  private static java.lang.String escapeText(java.lang.String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if (c == '&') sb.append("&amp;");
      else if (c == '<') sb.append("&lt;");
      else if (c == '>') sb.append("&gt;");
      else sb.append(c);
    }
    return sb.toString();
  }


  XsdAnySaxHandler(Asn1XmlAnyElem e)
  {
    super();
    this.element = e;
    this.buffer = new Asn1XmlEncodeBuffer();
    buffer.setIndent(0);
    buffer.setMixedContent(true);

  }
}
}
