/*
 * Holds one of three alternatives (an open type, an octet string or a bit string) and converts it
 * to and from PER, BER through a buffer or a stream, and XER, with a SAX-driven XML decoder and a
 * text printer. choiceID records the chosen alternative using the three byte constants, and every
 * encoder switches on it and throws for any other value. Each BER, stream and XER path brackets
 * the element's own coding with startElement/endElement events on the context's dispatcher, named
 * after the alternative. PER maps choiceID 1..3 to index 0..2 and back by subtracting or adding
 * one.
 */
package com.solnero.asn1j.runtime;

public class Asn1XerExternal_encoding extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _SINGLE_ASN1_TYPE = 1;
    public static final byte _OCTET_ALIGNED = 2;
    public static final byte _ARBITRARY = 3;

    /**
     * Created lazily by getSaxHandler and then reused; it is transient, so it is not serialized.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    public void decode (Asn1PerDecodeBuffer buffer) throws Asn1Exception, java.io.IOException {
	// Reads the alternative index as a constrained whole number; only 0..2 are handled below, and
	// any other value throws.
	int index = (int)buffer.decodeConsWholeNumber
	    (3, "index");
	// Example: index 0 gives choiceID 1 (_SINGLE_ASN1_TYPE) and index 2 gives 3 (_ARBITRARY);
	// choiceID is set before the switch, so an invalid index still leaves index + 1 stored when
	// the exception is thrown.
	choiceID = index + 1;
	switch (index) {
	case 0:
	    {
		Asn1OpenType element = new Asn1OpenType ();
		element.decode (buffer);
		this.element = element;
	    }
	    break;
	case 1:
	    {
		Asn1OctetString element = new Asn1OctetString ();
		element.decode (buffer);
		this.element = element;
	    }
	    break;
	case 2:
	    {
		Asn1BitString element = new Asn1BitString ();
		element.decode (buffer);
		this.element = element;
	    }
	    break;
	default:
	    throw new Asn1InvalidChoiceOptionException (buffer, index);
	} // switch
    } // decode

    public void decode
    (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, java.io.IOException {
	// Get tag, body length and check tag.
	Asn1Tag tag_ = new Asn1Tag ();
	buffer.mark (8);
	int len_, actualTaglen_;
	int elemStart_;
	len_ = buffer.decodeTagAndLength (tag_);

	// Taken after the tag and length are read, so the later difference counts only content bytes
	// and can be compared with len_.
	elemStart_ = buffer.getByteCount ();

// Context class (128) with the constructed form (32) and number 0: the open type is decoded with
// explicit true because this tag wraps a complete inner encoding.
if (tag_.equals ((short)128, (short)32, 0)) { buffer.getContext().eventDispatcher.startElement("single_ASN1_type", -1);

                {
		Asn1OpenType element_ = new Asn1OpenType ();
		element_.decode 
		    (buffer, true, len_);
buffer.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
		setElement (_SINGLE_ASN1_TYPE, element_);
	    }
		// Verify EOC (-9999 marks an indefinite length)
	    if (len_ == -9999) {
		// Consumes the end-of-contents octets that close an indefinite-length [0].
		matchTag (buffer, Asn1Tag.EOC);
	    }
}
 
else 

if (tag_.equals ((short)128, (short)0, 1)) { buffer.getContext().eventDispatcher.startElement("octet_aligned", -1);

                {
		Asn1OctetString element_ = new Asn1OctetString ();
		// The [1] tag replaces the octet string's own tag, so it is decoded with explicit false
		// and len_ as its content length; the [2] bit string below works the same way.
		element_.decode 
		    (buffer, false, len_);
buffer.getContext().eventDispatcher.endElement("octet_aligned", -1);
		setElement (_OCTET_ALIGNED, element_);
	    }
}
 
else 

if (tag_.equals ((short)128, (short)0, 2)) { buffer.getContext().eventDispatcher.startElement("arbitrary", -1);

                {
		Asn1BitString element_ = new Asn1BitString ();
		element_.decode 
		    (buffer, false, len_);
buffer.getContext().eventDispatcher.endElement("arbitrary", -1);
		setElement (_ARBITRARY, element_);
	    }
}
 
else 
                throw new Asn1InvalidChoiceOptionException (buffer, tag_);

	actualTaglen_ = buffer.getByteCount () - elemStart_;

	// Check that the decoded length is correct.
	if (len_ != -9999 && len_ != actualTaglen_) {
	    // Example: a header claiming 5 content bytes where the element consumed only 4 is
	    // rejected; indefinite lengths skip this check.
	    throw new Asn1InvalidLengthException ();
	}
    } // decode

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
	int totlen_ = 0;
	  switch (choiceID) {
	  case _SINGLE_ASN1_TYPE:
    {
		Asn1OpenType element_ = (Asn1OpenType)getElement();
		int len_;

buffer.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
		// The content is encoded before its tag and length because the length prefix needs len_;
		// the return is the sum, e.g. 3 content bytes plus a 1-byte tag and a 1-byte length gives
		// 5.
		len_ = element_.encode (buffer, true);
		totlen_ += len_;
		totlen_ +=
		    buffer.encodeTagAndLength 
			((short)128, (short)32, 
			 0, len_);
buffer.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
	    }
	    break;
	  case _OCTET_ALIGNED:
    {
		Asn1OctetString element_ = (Asn1OctetString)getElement();
		int len_;

buffer.getContext().eventDispatcher.startElement("octet_aligned", -1);
		len_ = element_.encode (buffer, false);
		totlen_ += len_;
		totlen_ +=
		    buffer.encodeTagAndLength 
			((short)128, (short)0, 
			 1, len_);
buffer.getContext().eventDispatcher.endElement("octet_aligned", -1);
	    }
	    break;
	  case _ARBITRARY:
    {
		Asn1BitString element_ = (Asn1BitString)getElement();
		int len_;

buffer.getContext().eventDispatcher.startElement("arbitrary", -1);
		len_ = element_.encode (buffer, false);
		totlen_ += len_;
		totlen_ +=
		    buffer.encodeTagAndLength 
			((short)128, (short)0, 
			 2, len_);
buffer.getContext().eventDispatcher.endElement("arbitrary", -1);
	    }
	    break;
	  default:
	    throw new Asn1InvalidChoiceOptionException ();
	  } // switch

	return totlen_;
    } // encode

    /**
     *  Returns an instance of class <code>ExternalEncodingSaxHandler</code>
     *  to be used as a SAX 2.0 parser handler when the
     *  PDU is encoded using XML Encoding Rules.
     *
     *  @return an instance of class <code>Asn1XerSaxHandler</code>
     */
    public Asn1XerSaxHandler getSaxHandler () {
	if (saxHandler == null) saxHandler = new ExternalEncodingSaxHandler (this);
	// init(0) runs on every call, so a reused handler starts each parse from a reset state.
	saxHandler.init (0);
	return saxHandler;
    }

    public void print (java.io.PrintStream strm, String varName, int level) {

	indent (strm, level);
	strm.println (varName + " {");

	if (element != null)
	    element.print (strm, getElemName(), level + 1);

	indent (strm, level);
	strm.println ("}");
    }

    /**
     * Sets the alternative directly; the encoders throw unless ctag is one of the three constants.
     */
    public Asn1XerExternal_encoding (byte ctag, Asn1Type celem) {
	setElement (ctag, celem);
    }

    /**
     * Underscore names used for dispatcher events and printing; the XER element names use hyphens
     * instead.
     */
    public String getElemName () {
	switch (choiceID) {
	case _SINGLE_ASN1_TYPE: return "single_ASN1_type";
	case _OCTET_ALIGNED: return "octet_aligned";
	case _ARBITRARY: return "arbitrary";
	default: return "UNDEFINED";
	}
    }

    public void encode (Asn1BerOutputStream strm, boolean explicit)
    throws Asn1Exception, java.io.IOException {
	  switch (choiceID) {
	  case _SINGLE_ASN1_TYPE:
    {
		Asn1OpenType element_ = (Asn1OpenType)getElement();

strm.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
		// A stream writes forward without knowing content lengths ahead of time, so [0] uses an
		// indefinite length closed by the EOC written after the element.
		strm.encodeTagAndIndefLen 
		    ((short)128, (short)32, 0);
		element_.encode (strm, true);
		strm.encodeEOC();
strm.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
	    }
	    break;
	  case _OCTET_ALIGNED:
    {
		Asn1OctetString element_ = (Asn1OctetString)getElement();

strm.getContext().eventDispatcher.startElement("octet_aligned", -1);
		// Only the [1] tag is written here; the element, called with explicit false, writes its
		// own length and content.
		strm.encodeTag ((short)128, (short)0, 1);
		element_.encode (strm, false);
strm.getContext().eventDispatcher.endElement("octet_aligned", -1);
	    }
	    break;
	  case _ARBITRARY:
    {
		Asn1BitString element_ = (Asn1BitString)getElement();

strm.getContext().eventDispatcher.startElement("arbitrary", -1);
		strm.encodeTag ((short)128, (short)0, 2);
		element_.encode (strm, false);
strm.getContext().eventDispatcher.endElement("arbitrary", -1);
	    }
	    break;
	  default:
	    throw new Asn1InvalidChoiceOptionException ();
	  } // switch
    }

    public void encode (Asn1XerEncoder encoder, String elemName)
    throws Asn1Exception, java.io.IOException {
	// A null name falls back to "CHOICE", and an empty name suppresses the wrapping element and
	// the level change on both ends.
	if (elemName == null) elemName = "CHOICE";
	if (elemName.length () > 0) {
	    encoder.encodeStartElement (elemName);
	    encoder.incrLevel ();
	}

	  switch (choiceID) {
	  case _SINGLE_ASN1_TYPE:
	    {
		Asn1OpenType element_ = (Asn1OpenType)getElement();
encoder.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
		element_.encode (encoder, 
                  "single-ASN1-type");
encoder.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
	    }
	    break;
	  case _OCTET_ALIGNED:
	    {
		Asn1OctetString element_ = (Asn1OctetString)getElement();
encoder.getContext().eventDispatcher.startElement("octet_aligned", -1);
		element_.encode (encoder, 
                  "octet-aligned");
encoder.getContext().eventDispatcher.endElement("octet_aligned", -1);
	    }
	    break;
	  case _ARBITRARY:
	    {
		Asn1BitString element_ = (Asn1BitString)getElement();
encoder.getContext().eventDispatcher.startElement("arbitrary", -1);
		element_.encode (encoder, 
                  "arbitrary");
encoder.getContext().eventDispatcher.endElement("arbitrary", -1);
	    }
	    break;
	  default:
	    throw new Asn1InvalidChoiceOptionException ();
	  } // switch

	if (elemName.length () > 0) {
	    encoder.decrLevel ();
	    encoder.encodeEndElement (elemName);
	}
    } // encode

/* encode an Asn1Choice */

    public void encode (Asn1PerEncodeBuffer buffer) 
    throws Asn1Exception, java.io.IOException {

	  // encode index
	  buffer.encodeConsWholeNumber
	    (choiceID - 1, 3, "index");

// Events are emitted after the index, so they bracket only the alternative's own encoding.
buffer.getContext().eventDispatcher.startElement(getElemName(), -1);

	  switch (choiceID) {
	  case _SINGLE_ASN1_TYPE:
	    {
		// Reads the element field directly with a cast; a mismatch between choiceID and the
		// element's class raises ClassCastException.
		Asn1OpenType choicePart = (Asn1OpenType)element;
		choicePart.encode (buffer);
	    }
	    break;
	  case _OCTET_ALIGNED:
	    {
		Asn1OctetString choicePart = (Asn1OctetString)element;
		choicePart.encode (buffer);
	    }
	    break;
	  case _ARBITRARY:
	    {
		Asn1BitString choicePart = (Asn1BitString)element;
		choicePart.encode (buffer);
	    }
	    break;
	  default:
	    throw new Asn1InvalidChoiceOptionException ();
	  }

buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
    }

    /**
     * Default constructor for the
     * <code>Asn1XerExternal_encoding</code> class.
     */
    public Asn1XerExternal_encoding () {
    } // constructor

    /**
     * The parser must be an org.xml.sax.XMLReader, or the cast fails; the same handler receives
     * both content and error callbacks.
     */
    private void parseXml (Object parser, org.xml.sax.InputSource in_)
	throws Asn1Exception, java.io.IOException  {
	org.xml.sax.XMLReader parserObj_ = (org.xml.sax.XMLReader)parser;

	try {
	    Asn1XerSaxHandler saxHandler_ = getSaxHandler ();

	    // A null element name is passed, so the handler does not expect a particular enclosing
	    // element name.
	    saxHandler_.setXMLElemName (null);
	    parserObj_.setContentHandler (saxHandler_);
	    parserObj_.setErrorHandler (saxHandler_);
	    parserObj_.parse (in_);
	}
	catch (org.xml.sax.SAXException saxEx_) {
	    // SAX failures are rethrown as Asn1Exception, carrying only the SAXException's text.
	    throw new Asn1Exception (saxEx_.toString ());
	}
    }

    public void decode (Object parser, java.io.InputStream instr)
    throws Asn1Exception, java.io.IOException {
	parseXml (parser, new org.xml.sax.InputSource (instr));
    }

    public void decode (Object parser, String uri)
    throws Asn1Exception, java.io.IOException {
	// The string is taken as an InputSource system identifier, a URI to read from, not as XML
	// content.
	parseXml (parser, new org.xml.sax.InputSource (uri));
    }

    public void set_octet_aligned (Asn1OctetString val) {
	// Each setter replaces both the current element and choiceID.
	setElement (_OCTET_ALIGNED, val);
    } 
    public void set_arbitrary (Asn1BitString val) {
	setElement (_ARBITRARY, val);
    } 
    public void set_single_ASN1_type (Asn1OpenType val) {
	setElement (_SINGLE_ASN1_TYPE, val);
    } 
}
