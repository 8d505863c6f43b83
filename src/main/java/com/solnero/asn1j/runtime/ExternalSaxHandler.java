/*
 * Decodes the XML form of an EXTERNAL value from SAX events into the object given to the
 * constructor. Three optional children are decoded from their text into direct_reference,
 * indirect_reference and data_value_descriptor when they close. For the required encoding child, a
 * fresh Asn1XerExternal_encoding supplies a nested handler, and start tags, text and end tags
 * inside it are forwarded to that handler until it reports completion, after which it is dropped.
 * init resets the fields and the nested handler, and endGroup throws if encoding was never
 * started.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Provides methods to facilitate SAX decoding of an
 * <code>Asn1XerExternal</code> value.
 */
class ExternalSaxHandler
extends Asn1XerSaxHandler
{
   private static final byte ELEM_DIRECT_REFERENCE = 1;
   private static final byte ELEM_INDIRECT_REFERENCE = 2;
   private static final byte ELEM_DATA_VALUE_DESCRIPTOR = 3;
   private static final byte ELEM_ENCODING = 4;
   private static final String[] ELEMENT_NAMES;
  private final Asn1XerExternal external;

   /**
    * Nested handler for the encoding child; it is non-null only while that child is being decoded.
    */
   Asn1XerSaxHandler encodingHandler = null;

   StringBuffer textBuffer = new StringBuffer();

   private int lastElementIndex = -1;


  public void characters(char[] ch, int start, int length) throws SAXException {
    if ( (mCurrState == 1
         || mCurrState == 2)
         && mLevel >= 2
       ) {

      // Forwarded text skips this handler's textBuffer and state.
      if (encodingHandler != null)  {
        encodingHandler.characters(ch, start, length);
        return;
      }
      
      mCurrState = 2; // text read
      textBuffer.append (ch, start, length);
    }
  }

  public void startElement
    (String namespaceURI,
     String localName,
     String qname,
     Attributes atts)
    throws SAXException
  {

    if ( mLevel == 0 ) {

      if ( !matchXMLElemName (localName) ) {
        throw new Asn1XmlSaxUnexpElemExc (localName);
      }

    }
      else 
      {
      // A start tag goes to the nested handler first; it is treated as a new child of this value
      // only when there is no such handler, it has completed, or it declines the tag.
      if ( encodingHandler == null 
                   || encodingHandler.isComplete()
         || !encodingHandler.consumeStartElement(namespaceURI, localName, qname, atts ) )
        {
        /* assume the previous handler is done. set the old one to null */
        encodingHandler = null;
      if ( mLevel == 1 ) {

        int elemID = getElementID (namespaceURI, localName, qname);
        if ( elemID == -1 ) {
          if (isDecodingAsGroup())
            mConsumedStartElement = false;
          else
            throw new Asn1XmlSaxUnexpElemExc (localName);

          return;
        }
        else
          mCurrElemID = elemID;

      if ( mCurrElemID == ELEM_ENCODING ) {
        external.encoding = new Asn1XerExternal_encoding();
        encodingHandler =  external.encoding.getSaxHandler();
        // init(0) resets the new handler before it gets any events.
        encodingHandler.init(0);
      }

      }

      // Non-null here only right after the handler was created above, so the encoding element's
      // own start tag becomes the nested handler's outer element.
      if (encodingHandler != null)  {
         encodingHandler.startElement(namespaceURI, localName, qname, atts);
      }

    }

      textBuffer.setLength (0);
    }

    mCurrState = 1; // element started

    mLevel++;
  }



  public void endElement
    (String nsurl,
     String lname,
     String qname)
    throws SAXException
  {

    // The outer end tag is also passed to a still-active nested handler so it can finish.
    if ( --mLevel == 0 ) {
      if (encodingHandler != null)  {
      encodingHandler.endElement(nsurl, lname, qname);
        if(encodingHandler.isComplete()) encodingHandler = null;
      }      

      setComplete();
      mCurrState = 3;
      return; /* we are all done */
    }

    if ( mLevel == 1 ) {
      try {

        switch (mCurrElemID) {

          case ELEM_DIRECT_REFERENCE: 
          if ( mCurrState == 1
            || mCurrState == 2
            ) {

            external.direct_reference = 
              new Asn1ObjectIdentifier ();
            external.direct_reference.decodeXER (textBuffer.toString(), null);

          }
          break;

          case ELEM_INDIRECT_REFERENCE: 
          if ( mCurrState == 1
            || mCurrState == 2
            ) {

            external.indirect_reference = 
              new Asn1Integer ();
            external.indirect_reference.decodeXER (textBuffer.toString(), null);

          }
          break;

          case ELEM_DATA_VALUE_DESCRIPTOR: 
          if ( mCurrState == 1
            || mCurrState == 2
            ) {

            external.data_value_descriptor = 
              new Asn1ObjectDescriptor ();
            external.data_value_descriptor.decodeXER (textBuffer.toString(), null);

          }
        }

      }
      catch (Asn1Exception e) {
        throw new SAXException (e.getMessage());
      }
      // With no nested handler, the closed child was one of the three leaves and nothing is left
      // to do. Otherwise this is the encoding element's end tag, which the nested handler must see
      // as its own outer end; if that does not complete it, the handler is kept.
      if (encodingHandler == null) {
          mCurrState = 3;
          return;
      }      
      encodingHandler.endElement(nsurl, lname, qname);
      if(encodingHandler.isComplete()) encodingHandler = null;
      else { 
          mCurrState = 3;
          return;
      }      

    }

    // End tags deeper inside the encoding child belong to the nested handler.
    if (mLevel >= 2 && encodingHandler != null) {
      encodingHandler.endElement(nsurl, lname, qname);
      if(encodingHandler.isComplete()) encodingHandler = null;
    }      

    mCurrState = 3; // element ended
  }


  protected int getElementID (String namespaceURI,
                              String localName,
                              String qname)
   throws SAXException
  {
      // The first three entries are optional, so a scan skips them when unmatched. Example: with
      // lastElementIndex at -1, an encoding child skips entries 0 to 2 and matches entry 3,
      // returning ELEM_ENCODING and setting lastElementIndex to 3. An indirect reference arriving
      // after that starts the scan at 4 and gets -1.
      Asn1XerElemInfo[] xerInfo =
      {
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [2]},
                               true, ELEM_DIRECT_REFERENCE),
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [3]},
                               true, ELEM_INDIRECT_REFERENCE),
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [1]},
                               true, ELEM_DATA_VALUE_DESCRIPTOR),
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [0]},
                               false, ELEM_ENCODING)
      };
      int elemID =((-1));

      for (int i = (lastElementIndex + 1);
           i < xerInfo.length; i++) {


         if (xerInfo[i].matches(localName) ) 
         {
         elemID = xerInfo[i].getID();
         lastElementIndex = i;
         break;
         }
         
         if(!xerInfo[i].isOptional()) break;
      }
      return elemID;

   }

  public void init
    (int numRequiredElems)
  {
    super.init (numRequiredElems);

    // Dropping the nested handler keeps events from an earlier decode from being forwarded.
    encodingHandler = null;
    external.direct_reference = null;
    external.indirect_reference = null;
    external.data_value_descriptor = null;
    external.encoding = null;
  }


  public void endGroup()
    throws SAXException
  {
    // Only encoding is checked because the other three children are optional.
    if ((external.encoding == null))
       throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES [0]);


    Asn1XerExternal.setSaxHandler
      (external, null);
  }


  /**
   * 
   * Constructor for the SAX event handler object.
   */
public ExternalSaxHandler (Asn1XerExternal external)
  {
    super();

    this.external = external;
  }

    static {
      String[] tmp0 = {"", "", "", ""};
      int[] key1 = {124, 111, 108, 120, 119};
      int[] key2 = {16, 81, 125, 47, 117};
      for (int n = 0; n < tmp0.length; n++) {
        // each name is unmasked in two XOR passes
        char[] tmp1 = tmp0[n].toCharArray();
        int i = 0;
        do {
          tmp1[i] = (char) (tmp1[i] ^ key1[i % 5]);
          i++;
        } while (i < tmp1.length);
        tmp1 = new String(tmp1).intern().toCharArray();
        i = 0;
        do {
          tmp1[i] = (char) (tmp1[i] ^ key2[i % 5]);
          i++;
        } while (i < tmp1.length);
        tmp0[n] = new String(tmp1).intern();
      }
      // Filled once at class load; getElementID and endGroup pick element names from it by index.
      ELEMENT_NAMES = tmp0;
    }
}
