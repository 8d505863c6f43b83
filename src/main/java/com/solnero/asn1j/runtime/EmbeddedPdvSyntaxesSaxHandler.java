/*
 * Decodes the XML form of an embedded-PDV syntaxes value from SAX events, filling the abstract_
 * and transfer fields of the object given to the constructor. startElement tracks nesting in
 * mLevel and, at depth one, maps each child to an ID through getElementID; characters gathers text
 * into textBuffer while a child is open; endElement, when a depth-one child closes, decodes that
 * text as an object identifier into the matching field. init clears both fields before a decode,
 * and endGroup throws if either is still null.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Provides methods to facilitate SAX decoding of an
 * <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> value.
 */
class EmbeddedPdvSyntaxesSaxHandler
extends Asn1XerSaxHandler
{
   private static final byte ELEM_ABSTRACT = 1;
   private static final byte ELEM_TRANSFER = 2;
   private static final String[] ELEMENT_NAMES;
  private final Asn1XerEmbeddedPDV_identification_syntaxes syntaxes;

   StringBuffer textBuffer = new StringBuffer();

   /**
    * Position in getElementID's list of the last child matched; each scan resumes just after it,
    * so children are accepted only in list order, and -1 means none matched yet.
    */
   private int lastElementIndex = -1;


  public void startElement
    (String namespaceURI,
     String localName,
     String qname,
     Attributes atts)
    throws SAXException
  {

    // At depth zero the tag is the outer element itself, so it is checked by name only.
    if ( mLevel == 0 ) {

      if ( !matchXMLElemName (localName) ) {
        throw new Asn1XmlSaxUnexpElemExc (localName);
      }

    }
      else 
    if ( mLevel == 1 ) {

      int elemID = getElementID (namespaceURI, localName, qname);
      if ( elemID == -1 ) {
        // In group decoding an unknown child is marked as not consumed instead of being rejected,
        // and mLevel is left unchanged.
        if (isDecodingAsGroup())
          mConsumedStartElement = false;
        else
          throw new Asn1XmlSaxUnexpElemExc (localName);

        return;
      }
      else
        mCurrElemID = elemID;

      textBuffer.setLength (0);

    }
       else 

      textBuffer.setLength (0);

    // States are 1 started, 2 text read and 3 ended; characters and endElement test them.
    mCurrState = 1; // element started

    mLevel++;
  }



  public void endElement
    (String nsurl,
     String lname,
     String qname)
    throws SAXException
  {

    // Depth drops first, so 0 here means the outer element closed and 1 below means a direct child
    // closed.
    if ( --mLevel == 0 ) {

      setComplete();

    }

    if ( mLevel == 1 ) {
      try {

        switch (mCurrElemID) {

          case ELEM_ABSTRACT: 
          // State 1 or 2 means no nested end tag came in between; an empty child (state 1) decodes
          // empty text.
          if ( mCurrState == 1
            || mCurrState == 2
            ) {

            syntaxes.abstract_ = 
              new Asn1ObjectIdentifier ();
            syntaxes.abstract_.decodeXER (textBuffer.toString(), null);

          }
          break;

          case ELEM_TRANSFER: 
          if ( mCurrState == 1
            || mCurrState == 2
            ) {

            syntaxes.transfer = 
              new Asn1ObjectIdentifier ();
            syntaxes.transfer.decodeXER (textBuffer.toString(), null);

          }
        }

      }
      catch (Asn1Exception e) {
        // Wrapping the decode error lets it travel back through the SAX parser.
        throw new SAXException (e.getMessage());
      }

    }

    mCurrState = 3; // element ended
  }


  protected int getElementID (String namespaceURI,
                              String localName,
                              String qname)
   throws SAXException
  {
      // Both entries are required (false), so a scan stops at the first entry after
      // lastElementIndex when it does not match. Example: with lastElementIndex at -1, a transfer
      // child arriving first fails entry 0, which is not optional, so the loop breaks and -1 is
      // returned.
      Asn1XerElemInfo[] xerInfo =
      {
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [2]},
                               false, ELEM_ABSTRACT),
         new Asn1XerElemInfo (new String[] {ELEMENT_NAMES [0]},
                               false, ELEM_TRANSFER)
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

    // Cleared so that endGroup can tell which children this decode supplied.
    syntaxes.abstract_ = null;
    syntaxes.transfer = null;
  }


  public void endGroup()
    throws SAXException
  {
    if ((syntaxes.abstract_ == null))
       throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES [1]);

    if ((syntaxes.transfer == null))
       throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES [0]);


    Asn1XerEmbeddedPDV_identification_syntaxes.setSaxHandler
      (syntaxes, null);
  }


  /**
   * 
   * Constructor for the SAX event handler object.
   */
public EmbeddedPdvSyntaxesSaxHandler (Asn1XerEmbeddedPDV_identification_syntaxes syntaxes)
  {
    super();

    this.syntaxes =  syntaxes;
  }



  /**
   * This method is called by the parser to report text content nested within an
   * element
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    // mLevel was raised past the child's start tag, so mLevel >= 2 keeps only text inside a child,
    // and state 3 drops text after an end tag.
    if ( (mCurrState == 1
         || mCurrState == 2)
         && mLevel >= 2
       ) {
      mCurrState = 2; // text read
      textBuffer.append (ch, start, length);
    }
  }

    static {
      String[] tmp0 = {"", "", ""};
      int[] key1 = {38, 67, 76, 24, 70};
      int[] key2 = {106, 46, 72, 7, 83};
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
      ELEMENT_NAMES = tmp0;
    }
}
