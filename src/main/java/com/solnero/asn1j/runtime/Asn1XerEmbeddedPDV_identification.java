/*
 * Maps a six-way ASN.1 CHOICE onto BER, PER and XER encodings, plus SAX-based XML decoding and an
 * indented text dump. The selected alternative lives in the inherited choiceID and element state:
 * the setters and every decode path store it there, and every encode path reads it back. choiceID
 * runs from 1 to 6, and each codec picks its branch from that value. BER wraps primitive
 * alternatives in a context tag written here, while the two structured alternatives write their
 * own tags. XML input is handed to a lazily built SAX handler bound to this object.
 */
package com.solnero.asn1j.runtime;

public class Asn1XerEmbeddedPDV_identification extends com.solnero.asn1j.runtime.Asn1Choice {
  private static final long serialVersionUID = 55L;

  // Alternative IDs
  public static final byte _SYNTAXES = 1;
  public static final byte _SYNTAX = 2;
  public static final byte _PRESENTATION_CONTEXT_ID = 3;
  public static final byte _CONTEXT_NEGOTIATION = 4;
  public static final byte _TRANSFER_SYNTAX = 5;
  public static final byte _FIXED = 6;


  public Asn1XerEmbeddedPDV_identification () 
  {
  }

  /**
   * alternativeID is expected to be one of the constants above, with an element of the matching
   * type, because the encoders cast the element according to that number.
   */
  public Asn1XerEmbeddedPDV_identification (byte alternativeID, Asn1Type element)
  {
    setElement (alternativeID, element);
  }

  public void set_syntaxes (Asn1XerEmbeddedPDV_identification_syntaxes element)
  {
     // The literal 1 equals _SYNTAXES; each setter here passes the number of its constant, so a
     // renumbering has to change both places.
     setElement (1, element);
  }

  public void set_syntax (Asn1ObjectIdentifier element)
  {
     setElement (2, element);
  }

  public void set_presentation_context_id (Asn1Integer element)
  {
     setElement (3, element);
  }

  public void set_context_negotiation (Asn1XerEmbeddedPDV_identification_context_negotiation element)
  {
     setElement (4, element);
  }

  public void set_transfer_syntax (Asn1ObjectIdentifier element)
  {
     setElement (5, element);
  }

  public void set_fixed ()
  {
     // The fixed alternative carries no value, so the shared Asn1Null.NULL_VALUE instance is
     // stored instead of a caller-supplied one.
     setElement (6, Asn1Null.NULL_VALUE);
  }


  /**
   * Streams the choice with indefinite-length framing when explicit, so no length has to be known
   * before the content is written; the matching end-of-contents marker is written after the
   * switch.
   */
  public void encode (Asn1BerOutputStream out, boolean explicit)
    throws Asn1Exception, java.io.IOException
  {
    if (explicit)
      out.encodeTagAndIndefLen (TAG);

    switch (choiceID) {
      case _SYNTAXES :
        Asn1XerEmbeddedPDV_identification_syntaxes syn
          = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement ();
        out.getContext ().eventDispatcher.startElement ("syntaxes", -1);
        // Structured alternatives are encoded with explicit set to true, so they emit their own
        // tag; the primitive cases below write a context-specific primitive tag first and then
        // encode the value implicitly.
        syn.encode (out, true);
        out.getContext ().eventDispatcher.endElement ("syntaxes", -1);
        break;

      case _SYNTAX :
        Asn1ObjectIdentifier syn1 = (Asn1ObjectIdentifier)getElement ();
        out.getContext ().eventDispatcher.startElement ("syntax", -1);
        out.encodeTag ((short)0x80, (short)0, 0x01);
        syn1.encode (out, false);
        out.getContext ().eventDispatcher.endElement ("syntax", -1);
        break;

      case _PRESENTATION_CONTEXT_ID :
        Asn1Integer syn2 = (Asn1Integer)getElement ();
        out.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
        out.encodeTag ((short)0x80, (short)0, 0x02);
        syn2.encode (out, false);
        out.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);
        break;

      case _CONTEXT_NEGOTIATION :
        Asn1XerEmbeddedPDV_identification_context_negotiation syn3
          = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement ();
        out.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
        syn3.encode (out, true);
        out.getContext ().eventDispatcher.endElement ("context_negotiation", -1);
        break;

      case _TRANSFER_SYNTAX :
        Asn1ObjectIdentifier syn4 = (Asn1ObjectIdentifier)getElement ();
        out.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
        out.encodeTag ((short)0x80, (short)0, 0x04);
        syn4.encode (out, false);
        out.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);
        break;

      case _FIXED :
        Asn1Null syn5 = (Asn1Null)getElement ();
        out.getContext ().eventDispatcher.startElement ("fixed", -1);
        out.encodeTag ((short)0x80, (short)0, 0x05);
        syn5.encode (out, false);
        out.getContext ().eventDispatcher.endElement ("fixed", -1);
        break;

      default :
        // An unset or unknown choiceID fails here before anything is written for the content,
        // though an explicit outer tag may already have gone out.
        throw new Asn1InvalidChoiceOptionException ();
    }

    if (explicit)
      out.encodeEOC ();
  }
  
  /**
   * Reads one alternative, choosing it from the next tag in the buffer: [0] and [3] in constructed
   * form select the structured alternatives, and [1], [2], [4] and [5] in primitive form select
   * the rest.
   */
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
    throws Asn1Exception, java.io.IOException
  {
    // -9999 serves as a sentinel: if it is still the value after matchTag, the code expects an
    // end-of-contents tag at the end.
    int explicitLen = -9999;

    if (explicit)
      explicitLen = matchTag (buffer, TAG);

    int len = 0;

    Asn1Tag tag = new Asn1Tag ();
    // The mark lets the structured branches rewind so the child decoder can read the same tag and
    // length itself with explicit set to true.
    buffer.mark (8);
    int elemLen = buffer.decodeTagAndLength (tag);
    int startPos = buffer.getByteCount ();

    if (tag.equals ((short)0x80, (short)0x20, 0)) {
      buffer.reset ();
      buffer.getContext ().eventDispatcher.startElement ("syntaxes", -1);
      Asn1XerEmbeddedPDV_identification_syntaxes syn = new Asn1XerEmbeddedPDV_identification_syntaxes ();
      syn.decode (buffer, true, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("syntaxes", -1);
      setElement (_SYNTAXES, syn);
    }
    else if (tag.equals ((short)0x80, (short)0, 1)) {
      buffer.getContext ().eventDispatcher.startElement ("syntax", -1);
      Asn1ObjectIdentifier syn1 = new Asn1ObjectIdentifier ();
      // The primitive branches keep the tag already consumed and decode only the value, using
      // elemLen as the implicit length.
      syn1.decode (buffer, false, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("syntax", -1);
      setElement (_SYNTAX, syn1);
    }
    else if (tag.equals ((short)0x80, (short)0, 2)) {
      buffer.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
      Asn1Integer syn2 = new Asn1Integer ();
      syn2.decode (buffer, false, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);
      setElement (_PRESENTATION_CONTEXT_ID, syn2);
    }
    else if (tag.equals ((short)0x80, (short)0x20, 3)) {
      buffer.reset ();
      buffer.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
      Asn1XerEmbeddedPDV_identification_context_negotiation syn3
        = new Asn1XerEmbeddedPDV_identification_context_negotiation ();
      syn3.decode (buffer, true, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("context_negotiation", -1);
      setElement (_CONTEXT_NEGOTIATION, syn3);
    }
    else if (tag.equals ((short)0x80, (short)0, 4)) {
      buffer.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
      Asn1ObjectIdentifier syn4 = new Asn1ObjectIdentifier ();
      syn4.decode (buffer, false, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);
      setElement (_TRANSFER_SYNTAX, syn4);
    }
    else if (tag.equals ((short)0x80, (short)0, 5)) {
      buffer.getContext ().eventDispatcher.startElement ("fixed", -1);
      Asn1Null syn5 = new Asn1Null ();
      syn5.decode (buffer, false, elemLen);
      buffer.getContext ().eventDispatcher.endElement ("fixed", -1);
      setElement (_FIXED, syn5);
    }
    else {
      // Any other tag, including a primitive [0] or [3] or a constructed [1], is rejected as an
      // unknown alternative.
      throw new Asn1InvalidChoiceOptionException (buffer, tag);
    }

    // Bytes consumed since the header must equal the declared element length; the check is skipped
    // when elemLen holds the -9999 sentinel.
    len = buffer.getByteCount () - startPos;

    if (elemLen != -9999 && elemLen != len)
      throw new Asn1InvalidLengthException ();

    if (explicit && explicitLen == -9999)
      matchTag (buffer, Asn1Tag.EOC);
  }



  /**
   * Returns the number of bytes produced. The content is encoded before its tag and length because
   * the length passed to encodeTagAndLength is the content size just returned. For example, a
   * 3-byte OID value plus a 2-byte [1] header gives len 5, and an explicit outer TAG then adds its
   * own header bytes on top.
   */
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int len = 0;

    switch (choiceID) {
      case _SYNTAXES :
        Asn1XerEmbeddedPDV_identification_syntaxes syn
          = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("syntaxes", -1);
        // The structured child adds its own tag and length, so its returned count already includes
        // its header.
        len += syn.encode (buffer, true);
        buffer.getContext ().eventDispatcher.endElement ("syntaxes", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      case _SYNTAX :
        Asn1ObjectIdentifier syn1 = (Asn1ObjectIdentifier)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("syntax", -1);
        int len1 = syn1.encode (buffer, false);
        len += len1 + buffer.encodeTagAndLength ((short)0x80, (short)0, 1, len1);
        buffer.getContext ().eventDispatcher.endElement ("syntax", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      case _PRESENTATION_CONTEXT_ID :
        Asn1Integer syn2 = (Asn1Integer)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
        int len2 = syn2.encode (buffer, false);
        len += len2 + buffer.encodeTagAndLength ((short)0x80, (short)0, 2, len2);
        buffer.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      case _CONTEXT_NEGOTIATION :
        Asn1XerEmbeddedPDV_identification_context_negotiation syn3
          = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
        len += syn3.encode (buffer, true);
        buffer.getContext ().eventDispatcher.endElement ("context_negotiation", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      case _TRANSFER_SYNTAX :
        Asn1ObjectIdentifier syn4 = (Asn1ObjectIdentifier)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
        int len4 = syn4.encode (buffer, false);
        len += len4 + buffer.encodeTagAndLength ((short)0x80, (short)0, 4, len4);
        buffer.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      case _FIXED :
        Asn1Null syn5 = (Asn1Null)getElement ();
        buffer.getContext ().eventDispatcher.startElement ("fixed", -1);
        int len5 = syn5.encode (buffer, false);
        len += len5 + buffer.encodeTagAndLength ((short)0x80, (short)0, 5, len5);
        buffer.getContext ().eventDispatcher.endElement ("fixed", -1);
        if (explicit)
          return len + buffer.encodeTagAndLength (TAG, len);
        else
          return len;

      default :
        // Unlike the streaming encoder, nothing has been written when this throws.
        throw new Asn1InvalidChoiceOptionException ();
    }
  }
  
  /**
   * PER selects the alternative with a constrained whole number over six values, so the index read
   * is expected to be 0..5 and choiceID becomes index + 1.
   */
  public void decode (Asn1PerDecodeBuffer buffer) 
    throws Asn1Exception, java.io.IOException
  {
    int index = (int)buffer.decodeConsWholeNumber (6L, "index");
    // choiceID is assigned before the index is validated, so an out-of-range index leaves it
    // changed when the exception below is thrown.
    choiceID = index + 1;

    switch (index) {
      case 0 :
        Asn1XerEmbeddedPDV_identification_syntaxes syn = new Asn1XerEmbeddedPDV_identification_syntaxes ();
        syn.decode (buffer);
        element = syn;
        break;
      case 1 :
        Asn1ObjectIdentifier syn1 = new Asn1ObjectIdentifier ();
        syn1.decode (buffer);
        element = syn1;
        break;
      case 2 :
        Asn1Integer syn2 = new Asn1Integer ();
        syn2.decode (buffer);
        element = syn2;
        break;
      case 3 :
        Asn1XerEmbeddedPDV_identification_context_negotiation syn3 = new Asn1XerEmbeddedPDV_identification_context_negotiation ();
        syn3.decode (buffer);
        element = syn3;
        break;
      case 4 :
        Asn1ObjectIdentifier syn4 = new Asn1ObjectIdentifier ();
        syn4.decode (buffer);
        element = syn4;
        break;
      case 5 :
        // This decodes into the shared Asn1Null.NULL_VALUE instance instead of a new object,
        // matching set_fixed.
        Asn1Null syn5 = Asn1Null.NULL_VALUE;
        syn5.decode (buffer);
        element = syn5;
        break;
      default :
        throw new Asn1InvalidChoiceOptionException (buffer, index);
    }
  }

  /**
   * Names follow choiceID; any value outside 1..6, including an unset choice, yields "UNDEFINED".
   */
  public String getElemName ()
  {
    switch (choiceID) {
      case 1 :
        return "syntaxes";
      case 2 :
        return "syntax";
      case 3 :
        return "presentation_context_id";
      case 4 :
        return "context_negotiation";
      case 5 :
        return "transfer_syntax";
      case 6 :
        return "fixed";
    }

    // The PER encoder calls this for both start and end events, so an invalid choice reports
    // "UNDEFINED" there before it throws.
    return "UNDEFINED";
  }

  public void encode (Asn1PerEncodeBuffer buffer) 
    throws Asn1Exception, java.io.IOException
  {
    // Writes the zero-based index 0..5 for choiceID 1..6; this must mirror the index + 1 done in
    // the PER decoder.
    buffer.encodeConsWholeNumber (choiceID - 1, 6, "index");
    buffer.getContext ().eventDispatcher.startElement (getElemName (), -1);

    switch (choiceID) {
      case 1 :
        ((Asn1XerEmbeddedPDV_identification_syntaxes)element).encode (buffer);
        break;
      case 2 :
        ((Asn1ObjectIdentifier)element).encode (buffer);
        break;
      case 3 :
        ((Asn1Integer)element).encode (buffer);
        break;
      case 4 :
        ((Asn1XerEmbeddedPDV_identification_context_negotiation)element).encode (buffer);
        break;
      case 5 :
        ((Asn1ObjectIdentifier)element).encode (buffer);
        break;
      case 6 :
        ((Asn1Null)element).encode (buffer);
        break;
      default :
        throw new Asn1InvalidChoiceOptionException ();
    }

    buffer.getContext ().eventDispatcher.endElement (getElemName (), -1);
  }


  /**
   * A null elemName becomes "CHOICE", and an empty string writes no wrapper element, so only the
   * chosen alternative's element appears.
   */
  public void encode (Asn1XerEncoder enc, String elemName)
    throws Asn1Exception, java.io.IOException
  {
    if (elemName == null) elemName = "CHOICE";
    
    if (elemName.length()  > 0) {    
      enc.encodeStartElement (elemName);
      enc.incrLevel();
    }
    switch (choiceID) {
      case _SYNTAXES :
        Asn1XerEmbeddedPDV_identification_syntaxes syn
          = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement ();
        enc.getContext ().eventDispatcher.startElement ("syntaxes", -1);
        syn.encode (enc, "syntaxes");
        enc.getContext ().eventDispatcher.endElement ("syntaxes", -1);
        break;

      case _SYNTAX :
        Asn1ObjectIdentifier syn1 = (Asn1ObjectIdentifier)getElement ();
        enc.getContext ().eventDispatcher.startElement ("syntax", -1);
        syn1.encode (enc, "syntax");
        enc.getContext ().eventDispatcher.endElement ("syntax", -1);
        break;

      case _PRESENTATION_CONTEXT_ID :
        Asn1Integer syn2 = (Asn1Integer)getElement ();
        enc.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
        // The XML element names use hyphens, while the event dispatcher keeps the underscore names
        // used by the other codecs.
        syn2.encode (enc, "presentation-context-id");
        enc.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);
        break;

      case _CONTEXT_NEGOTIATION :
        Asn1XerEmbeddedPDV_identification_context_negotiation syn3
          = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement ();
        enc.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
        syn3.encode (enc, "context-negotiation");
        enc.getContext ().eventDispatcher.endElement ("context_negotiation", -1);
        break;

      case _TRANSFER_SYNTAX :
        Asn1ObjectIdentifier syn4 = (Asn1ObjectIdentifier)getElement ();
        enc.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
        syn4.encode (enc, "transfer-syntax");
        enc.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);
        break;

      case _FIXED :
        Asn1Null syn5 = (Asn1Null)getElement ();
        enc.getContext ().eventDispatcher.startElement ("fixed", -1);
        syn5.encode (enc, "fixed");
        enc.getContext ().eventDispatcher.endElement ("fixed", -1);
        break;

      default :
        throw new Asn1InvalidChoiceOptionException ();
    }

    // The level is decremented before the closing tag, mirroring the increment after the opening
    // tag.
    if (elemName.length() > 0 ) {
      enc.decrLevel();
      enc.encodeEndElement (elemName);
    }
  }
  
  /**
   * The stream is wrapped in a SAX InputSource as a byte stream.
   */
  public void decode (Object parser, java.io.InputStream datasrc)
    throws Asn1Exception, java.io.IOException
  {
    parseXml (parser, new org.xml.sax.InputSource (datasrc));
  }

  /**
   * With a String, SAX InputSource treats it as a system identifier (a URI to fetch), not as the
   * XML text itself.
   */
  public void decode (Object parser, String datasrc)
    throws Asn1Exception, java.io.IOException
  {
    parseXml (parser, new org.xml.sax.InputSource (datasrc));
  }

  /**
   * Transient, so it is not serialized; after deserialization it is null and getSaxHandler builds
   * it again.
   */
  private transient Asn1XerSaxHandler saxHandler = null;

  /**
   * Builds the handler once per instance, bound to this choice, and calls init(0) on every request
   * so each parse starts from a reset handler.
   */
  public Asn1XerSaxHandler getSaxHandler ()
  {
    if (saxHandler == null)
      saxHandler = new EmbeddedPdvIdentificationHandler (this);

    saxHandler.init (0);
    return saxHandler;
  }


  private void parseXml (Object parser, org.xml.sax.InputSource src)
    throws Asn1Exception, java.io.IOException
  {
    // The parser must be an org.xml.sax.XMLReader; any other object fails here with a
    // ClassCastException.
    org.xml.sax.XMLReader xmlParser = (org.xml.sax.XMLReader)parser;
 
    try {
      Asn1XerSaxHandler xmlHandler = getSaxHandler ();
      // Clearing the element name before parsing lets the handler take the root element without a
      // fixed name.
      xmlHandler.setXMLElemName (null);
      xmlParser.setContentHandler (xmlHandler);
      xmlParser.setErrorHandler (xmlHandler);
      xmlParser.parse (src);
    }
    catch (org.xml.sax.SAXException e) {
      // SAX errors surface only as their string form inside an Asn1Exception; the original
      // exception is not attached.
      throw new Asn1Exception (e.toString ());
    }
  }

  /**
   * Prints the title, the chosen element labelled with its alternative name one level deeper, then
   * the closing brace; for an unset choice the braces are empty.
   */
  public void print(java.io.PrintStream out, String title, int indent)
  {
    indent (out, indent);
    out.println (title + " {");
    if (element != null)
      element.print (out, getElemName (), indent + 1);
    indent (out, indent);
    out.println( "}");
  }

  /**
   * Context-specific ([0x80]), constructed ([0x20]) tag number 0, used only when the choice is
   * encoded or decoded explicitly; it has the same bytes as the tag that selects the syntaxes
   * alternative.
   */
  public static final Asn1Tag TAG = new Asn1Tag ((short)0x80, (short)0x20, 0);

}
