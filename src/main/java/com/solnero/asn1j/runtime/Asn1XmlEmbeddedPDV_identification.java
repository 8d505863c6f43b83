package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Class for the embeddedPDV identification choice.
 */
public class Asn1XmlEmbeddedPDV_identification extends Asn1Choice {
	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ID of the syntaxes alternative.
	 */
	public static final byte _SYNTAXES = 1;

	/**
	 * Choice ID of the syntax alternative.
	 */
	public static final byte _SYNTAX = 2;

	/**
	 * Choice ID of the presentation_context_id alternative.
	 */
	public static final byte _PRESENTATION_CONTEXT_ID = 3;

	/**
	 * Choice ID of the context_negotiation alternative.
	 */
	public static final byte _CONTEXT_NEGOTIATION = 4;

	/**
	 * Choice ID of the transfer_syntax alternative.
	 */
	public static final byte _TRANSFER_SYNTAX = 5;

	/**
	 * Choice ID of the fixed alternative.
	 */
	public static final byte _FIXED = 6;

	/**
	 * Tag used for the explicit encoding.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

	/**
	 * SAX handler used for XML decoding, created on first use.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	public Asn1XmlEmbeddedPDV_identification() {
	}

	/**
	 * Constructor which sets the chosen element.
	 * 
	 * @param choiceId the ID of the chosen element
	 *            {@link Asn1XmlEmbeddedPDV_identification#_SYNTAXES}
	 *            {@link Asn1XmlEmbeddedPDV_identification#_SYNTAX}
	 *            {@link Asn1XmlEmbeddedPDV_identification#_PRESENTATION_CONTEXT_ID}
	 *            {@link Asn1XmlEmbeddedPDV_identification#_CONTEXT_NEGOTIATION}
	 *            {@link Asn1XmlEmbeddedPDV_identification#_TRANSFER_SYNTAX}
	 *            {@link Asn1XmlEmbeddedPDV_identification#_FIXED}
	 * @param arg the chosen element.
	 */
	public Asn1XmlEmbeddedPDV_identification(byte choiceId, Asn1Type arg) {
		// The choice ID must match the runtime type of arg; the encoders cast the element
		// according to choiceID and would throw ClassCastException on a mismatch.
		setElement(choiceId, arg);
	}

	/**
	 * Encode method for BER buffers.
	 *
	 * @param  buffer  the buffer to encode
	 * @param  explicit  true if the tag and length are to be encoded, false otherwise
	 *
	 * @exception  Asn1Exception   invalid choice or encoding error
	 * @return the total length in bytes of the encoding
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int totalBytes = 0;
		int numBytes = 0;

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlEmbeddedPDV_identification_syntaxes _Asn1XmlEmbeddedPDV_identification_syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
			// The constructed alternatives [0] and [3] encode their own tag by being called with
			// explicit=true, so no tag is added here.
			numBytes = _Asn1XmlEmbeddedPDV_identification_syntaxes.encode(buffer, true);
			totalBytes += numBytes;
			buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier = (Asn1ObjectIdentifier)getElement();
			buffer.getContext().eventDispatcher.startElement("syntax", -1);
			// The content is encoded first and the implicit tag [1] is added after it, because the
			// tag's length field needs the content size. The returned total counts both the
			// content and the tag.
			numBytes = _Asn1ObjectIdentifier.encode(buffer, false);
			totalBytes += numBytes;
			totalBytes += buffer.encodeTagAndLength((short) 128, (short) 0, 1, numBytes);
			buffer.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer _Asn1Integer = (Asn1Integer)getElement();
			buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			numBytes = _Asn1Integer.encode(buffer, false);
			totalBytes += numBytes;
			totalBytes += buffer.encodeTagAndLength((short) 128, (short) 0, 2, numBytes);
			buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlEmbeddedPDV_identification_context_negotiation _Asn1XmlEmbeddedPDV_identification_context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
			buffer.getContext().eventDispatcher.startElement("context_negotiation", -1);
			numBytes = _Asn1XmlEmbeddedPDV_identification_context_negotiation.encode(buffer, true);
			totalBytes += numBytes;
			buffer.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier1 = (Asn1ObjectIdentifier)getElement();
			buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			numBytes = _Asn1ObjectIdentifier1.encode(buffer, false);
			totalBytes += numBytes;
			totalBytes += buffer.encodeTagAndLength((short) 128, (short) 0, 4, numBytes);
			buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		case _FIXED:
			Asn1Null _Asn1Null = (Asn1Null)getElement();
			buffer.getContext().eventDispatcher.startElement("fixed", -1);
			numBytes = _Asn1Null.encode(buffer, false);
			totalBytes += numBytes;
			totalBytes += buffer.encodeTagAndLength((short) 128, (short) 0, 5, numBytes);
			buffer.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		default:
			// An unset or unknown choice ID cannot be encoded, so it fails here before any outer
			// tag is written.
			throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit) {
			// The outer tag wraps everything written above, so it must come last and use the
			// accumulated total. For example, a 3-byte content plus a 2-byte [1] header gives a
			// total of 5, which becomes the outer length.
			totalBytes += buffer.encodeTagAndLength(TAG, totalBytes);
		}

		return totalBytes;
	}

	/**
	 * Encode method for XER buffers.
	 * @param  encoder  the encoder doing the encoding
	 * @param  name  the element name to use; if <i>null</i> the default name is used,
	 *    if empty no enclosing element is written
     * @param  namespace  the namespace name of the encoding (can be set to <i>null</i> to get the 
     *    encoding without namespace)
	 * @see  Asn1Type#encode(Asn1XmlEncoder, String, String)
	 *
	 * @exception  Asn1Exception   invalid choice or encoding error
     * @exception  java.io.IOException   IO error while encoding
	 */
	public void encode(Asn1XmlEncoder encoder, String name, String namespace)
			throws Asn1Exception, IOException {
		// A null name falls back to the default element name. An empty string is kept as it is and
		// means no wrapper element is written.
		if (name == null) {
			name = "embeddedPDV_identification";
		}
		// An empty name suppresses the enclosing element. The same test guards the closing tag, so
		// the start and end elements and incrLevel/decrLevel always stay paired.
		if (name.length() > 0) {
			encoder.encodeStartElement(name, namespace, true);
			encoder.incrLevel();
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlEmbeddedPDV_identification_syntaxes _Asn1XmlEmbeddedPDV_identification_syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			encoder.getContext().eventDispatcher.startElement("syntaxes", -1);
			_Asn1XmlEmbeddedPDV_identification_syntaxes.encode(encoder, "syntaxes", namespace);
			encoder.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier = (Asn1ObjectIdentifier)getElement();
			encoder.getContext().eventDispatcher.startElement("syntax", -1);
			_Asn1ObjectIdentifier.encode(encoder, "syntax", namespace);
			encoder.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer _Asn1Integer = (Asn1Integer)getElement();
			encoder.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			// XML element names use hyphens while the event dispatcher names use underscores. Both
			// spellings must stay as they are for their own consumers.
			_Asn1Integer.encode(encoder, "presentation-context-id", namespace);
			encoder.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlEmbeddedPDV_identification_context_negotiation _Asn1XmlEmbeddedPDV_identification_context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
			encoder.getContext().eventDispatcher.startElement("context_negotiation", -1);
			_Asn1XmlEmbeddedPDV_identification_context_negotiation.encode(encoder, "context-negotiation", namespace);
			encoder.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier1 = (Asn1ObjectIdentifier)getElement();
			encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			_Asn1ObjectIdentifier1.encode(encoder, "transfer-syntax", namespace);
			encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		case _FIXED:
			Asn1Null _Asn1Null = (Asn1Null)getElement();
			encoder.getContext().eventDispatcher.startElement("fixed", -1);
			_Asn1Null.encode(encoder, "fixed", namespace);
			encoder.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		if (name.length() > 0) {
			encoder.decrLevel();
			encoder.encodeEndElement(name, namespace);
		}
	}

	/**
	 * Encode method for PER buffers.
	 *
	 * @param  buffer   the buffer to encode
	 *
	 * @exception  Asn1Exception   invalid choice or encoding error
     * @exception  java.io.IOException   IO error while encoding
	 */
	@Override
	public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception,
			IOException {
		// The index is encoded as a constrained whole number over six values, so alternatives 1..6
		// become 0..5; for example, _FIXED (6) is written as 5. Adding or reordering alternatives
		// changes this count and every index on the wire.
		buffer.encodeConsWholeNumber(choiceID - 1, 6, "index");
		buffer.getContext().eventDispatcher.startElement("getElemName()", -1);

		switch (choiceID) {
		case _SYNTAXES:
			((Asn1XmlEmbeddedPDV_identification_syntaxes)element).encode(buffer);
			break;
		case _SYNTAX:
			((Asn1ObjectIdentifier)element).encode(buffer);
			break;
		case _PRESENTATION_CONTEXT_ID:
			((Asn1Integer)element).encode(buffer);
			break;
		case _CONTEXT_NEGOTIATION:
			((Asn1XmlEmbeddedPDV_identification_context_negotiation)element).encode(buffer);
			break;
		case _TRANSFER_SYNTAX:
			((Asn1ObjectIdentifier)element).encode(buffer);
			break;
		case _FIXED:
			((Asn1Null)element).encode(buffer);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		buffer.getContext().eventDispatcher.endElement("getElemName()", -1);
	}

	/**
	 * Decode method for BER buffers.
	 *
	 * @param  buffer   the buffer to decode
	 * @param  explicit  true if the tag and length are to be decoded, false otherwise
	 * @param  numBytes  size of the encoding
	 *
	 * @exception  Asn1Exception   invalid choice or decoding error
     * @exception  java.io.IOException   IO error while decoding
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int numBytes) throws Asn1Exception, IOException {
		int explicitLen = 0;
		int len = 0;

		if (explicit) {
			explicitLen = matchTag(buffer, TAG);
		} else {
			explicitLen = numBytes;
		}

		Asn1Tag _localTag = new Asn1Tag();
		// Marking the position lets the constructed alternatives below rewind to the start of
		// their tag. Their decoders are called with explicit=true and read that tag again
		// themselves.
		buffer.mark(8);
		len = buffer.decodeTagAndLength(_localTag);
		int inputStart = buffer.getByteCount();

		// Class 128 is context-specific and form 32 is constructed. Only tags [0] and [3] are
		// constructed here, so only those branches call reset().
		if (_localTag.equals((short) 128, (short) 32, 0)) {
			buffer.reset();
			buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
			Asn1XmlEmbeddedPDV_identification_syntaxes _Asn1XmlEmbeddedPDV_identification_syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
			_Asn1XmlEmbeddedPDV_identification_syntaxes.decode(buffer, true, len);
			buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
			setElement(_SYNTAXES, _Asn1XmlEmbeddedPDV_identification_syntaxes);
		} else if (_localTag.equals((short) 128, (short) 0, 1)) {
			// Primitive alternatives are implicitly tagged. The tag just read is consumed here,
			// and the content is decoded with explicit=false using the length from that tag.
			buffer.getContext().eventDispatcher.startElement("syntax", -1);
			Asn1ObjectIdentifier _Asn1ObjectIdentifier = new Asn1ObjectIdentifier();
			_Asn1ObjectIdentifier.decode(buffer, false, len);
			buffer.getContext().eventDispatcher.endElement("syntax", -1);
			setElement(_SYNTAX, _Asn1ObjectIdentifier);
		} else if (_localTag.equals((short) 128, (short) 0, 2)) {
			buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			Asn1Integer _Asn1Integer = new Asn1Integer();
			_Asn1Integer.decode(buffer, false, len);
			buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			setElement(_PRESENTATION_CONTEXT_ID, _Asn1Integer);
		} else if (_localTag.equals((short) 128, (short) 32, 3)) {
			buffer.reset();
			buffer.getContext().eventDispatcher.startElement("context_negotiation", -1);
			Asn1XmlEmbeddedPDV_identification_context_negotiation _Asn1XmlEmbeddedPDV_identification_context_negotiation = new Asn1XmlEmbeddedPDV_identification_context_negotiation();
			_Asn1XmlEmbeddedPDV_identification_context_negotiation.decode(buffer, true, len);
			buffer.getContext().eventDispatcher.endElement("context_negotiation", -1);
			setElement(_CONTEXT_NEGOTIATION, _Asn1XmlEmbeddedPDV_identification_context_negotiation);
		} else if (_localTag.equals((short) 128, (short) 0, 4)) {
			buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			Asn1ObjectIdentifier _Asn1ObjectIdentifier1 = new Asn1ObjectIdentifier();
			_Asn1ObjectIdentifier1.decode(buffer, false, len);
			buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			setElement(_TRANSFER_SYNTAX, _Asn1ObjectIdentifier1);
		} else if (_localTag.equals((short) 128, (short) 0, 5)) {
			buffer.getContext().eventDispatcher.startElement("fixed", -1);
			Asn1Null _Asn1Null = new Asn1Null();
			_Asn1Null.decode(buffer, false, len);
			buffer.getContext().eventDispatcher.endElement("fixed", -1);
			setElement(_FIXED, _Asn1Null);
		} else {
			// Any tag other than [0] through [5] with the expected form is rejected, and the
			// offending tag is reported.
			throw new Asn1InvalidChoiceOptionException(buffer, _localTag);
		}

		// This counts only the bytes consumed after the alternative's tag and length. It is
		// compared with the declared length so that a child decoder cannot read too few or too
		// many bytes without being noticed.
		int actualBytes = buffer.getByteCount() - inputStart;

		// -9999 marks an indefinite length
		if (len != -9999 && len != actualBytes) {
			throw new Asn1InvalidLengthException();
		}

		// When the outer explicit tag used an indefinite length, its end-of-contents marker must
		// still be consumed. Without this, the next field would start reading at the EOC octets.
		if (explicit && explicitLen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}

		return;
	}

	/**
	 * Decode method for PER buffers.
	 *
	 * @param  buffer   the buffer to decode
	 *
	 * @exception  Asn1Exception   invalid choice or decoding error
     * @exception  java.io.IOException   IO error while decoding
	 */
	@Override
	public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception,
			IOException {
		int _index = (int) buffer.decodeConsWholeNumber(6, "index");
		// Choice IDs start at 1 while PER indexes start at 0, so the decoded index is shifted back
		// by one. This mirrors the subtraction in the PER encoder.
		choiceID = _index + 1;

		switch (_index) {
		case (_SYNTAXES - 1):
			Asn1XmlEmbeddedPDV_identification_syntaxes _Asn1XmlEmbeddedPDV_identification_syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
			_Asn1XmlEmbeddedPDV_identification_syntaxes.decode(buffer);
			element = _Asn1XmlEmbeddedPDV_identification_syntaxes;
			break;
		case (_SYNTAX - 1):
			Asn1ObjectIdentifier _Asn1ObjectIdentifier = new Asn1ObjectIdentifier();
			_Asn1ObjectIdentifier.decode(buffer);
			element = _Asn1ObjectIdentifier;
			break;
		case (_PRESENTATION_CONTEXT_ID - 1):
			Asn1Integer _Asn1Integer = new Asn1Integer();
			_Asn1Integer.decode(buffer);
			element = _Asn1Integer;
			break;
		case (_CONTEXT_NEGOTIATION - 1):
			Asn1XmlEmbeddedPDV_identification_context_negotiation _Asn1XmlEmbeddedPDV_identification_context_negotiation = new Asn1XmlEmbeddedPDV_identification_context_negotiation();
			_Asn1XmlEmbeddedPDV_identification_context_negotiation.decode(buffer);
			element = _Asn1XmlEmbeddedPDV_identification_context_negotiation;
			break;
		case (_TRANSFER_SYNTAX - 1):
			Asn1ObjectIdentifier _Asn1ObjectIdentifier1 = new Asn1ObjectIdentifier();
			_Asn1ObjectIdentifier1.decode(buffer);
			element = _Asn1ObjectIdentifier1;
			break;
		case (_FIXED - 1):
			Asn1Null _Asn1Null = Asn1Null.NULL_VALUE;
			_Asn1Null.decode(buffer);
			element = _Asn1Null;
			break;
		default:
			throw new Asn1InvalidChoiceOptionException(buffer, _index);
		}

		return;
	}

	/**
	 * Parses XML with a SAX parser into this object.
	 * @param  parser  the XML parser used, an {@link org.xml.sax.XMLReader}
	 * @param  inputSource  the InputSource to read from
	 *
	 * @exception  Asn1Exception   parse error
     * @exception  java.io.IOException   IO error while decoding
	 */
	private void parseXml(Object parser, org.xml.sax.InputSource inputSource)
			throws Asn1Exception, IOException {
		org.xml.sax.XMLReader parser2 = (org.xml.sax.XMLReader) parser;

		try {
			Asn1XerSaxHandler handler = getSaxHandler();
			// Clearing the element name lets the handler accept the root element under whatever
			// name it has.
			handler.setXMLElemName(null);
			parser2.setContentHandler(handler);
			parser2.setErrorHandler(handler);
			parser2.parse(inputSource);
		} catch (org.xml.sax.SAXException e) {
			throw new Asn1Exception(e.toString());
		}
	}

	/**
	 * Decode method for XER input.
	 * @param  parser  the parser used
	 * @param  inputStream  the stream to read from
	 *
	 * @exception  Asn1Exception   parse error
     * @exception  java.io.IOException   IO error while decoding
	 */
	@Override
	public void decode(Object parser, java.io.InputStream inputStream)
			throws Asn1Exception, IOException {
		parseXml(parser, new org.xml.sax.InputSource(inputStream));
	}

	/**
	 * Decode method for XER input.
	 * @param  parser the parser to  use
	 * @param  inputString  the system identifier of the input to read from
	 *
	 * @exception  Asn1Exception   parse error
     * @exception  java.io.IOException   IO error while decoding
	 */
	@Override
	public void decode(Object parser, String systemId)
			throws Asn1Exception, IOException {
		parseXml(parser, new org.xml.sax.InputSource(systemId));
	}

	/**
	 * Prints the object to a PrintStream.
	 * @param  strm  the stream to print to
	 * @param  name  the name to print for this object
	 * @param level  the level in the structure
	 * @see  Asn1Type#print
	 */
	@Override
	public void print(java.io.PrintStream strm, String name, int level) {
		indent(strm, level);
		strm.println(name + " {");

		// A choice with no element set prints only the empty braces instead of failing.
		if (element != null) {
			element.print(strm, getElemName(), level + 1);
		}

		indent(strm, level);
		strm.println("}");
	}

	/**
	 * Gets the SAX handler, creating it on first use, and resets it.
	 * @return the SAX handler
	 */
	public Asn1XerSaxHandler getSaxHandler() {
		// The handler field is transient, so it is null again after deserialization and is
		// recreated here on demand.
		if (saxHandler == null) {
			saxHandler = new EmbeddedPdvIdentificationSaxHandler(this);
		}

		// The handler is reinitialized on every call, so repeated parses into the same object
		// start from a clean handler state.
		saxHandler.init(0);

		return saxHandler;
	}

	/**
	 * Gets the name of the chosen alternative.
	 * @return the name of the chosen alternative
	 */
	@Override
	public String getElemName() {
		switch (choiceID) {
		case _SYNTAXES:
			return "syntaxes";
		case _SYNTAX:
			return "syntax";
		case _PRESENTATION_CONTEXT_ID:
			return "presentation_context_id";
		case _CONTEXT_NEGOTIATION:
			return "context_negotiation";
		case _TRANSFER_SYNTAX:
			return "transfer_syntax";
		case _FIXED:
			return "fixed";
		default:
			// Any choice ID outside 1..6, including the unset value, is reported as UNDEFINED
			// rather than raising an exception.
			return "UNDEFINED";
		}
	}

	/**
	 * Sets the chosen alternative {@link Asn1XmlEmbeddedPDV_identification_syntaxes} of type
	 * {@link Asn1XmlEmbeddedPDV_identification_syntaxes}.
	 * @param _arg_ the chosen alternative of type {@link Asn1XmlEmbeddedPDV_identification_syntaxes} to set
	 */
	public void set_syntaxes(Asn1XmlEmbeddedPDV_identification_syntaxes _arg_) {
		setElement(_SYNTAXES, _arg_);
	}

	/**
	 * Sets the chosen alternative syntax of type
	 * {@link Asn1ObjectIdentifier}.
	 * @param _arg_ the chosen alternative of type {@link Asn1ObjectIdentifier} to set
	 */
	public void set_syntax(Asn1ObjectIdentifier _arg_) {
		setElement(_SYNTAX, _arg_);
	}

	/**
	 * Sets the chosen alternative presentation_context_id of type
	 * {@link Asn1Integer}.
	 * @param _arg_ the chosen alternative of type {@link Asn1Integer} to set
	 */
	public void set_presentation_context_id(Asn1Integer _arg_) {
		setElement(_PRESENTATION_CONTEXT_ID, _arg_);
	}

	/**
	 * Sets the chosen alternative {@link Asn1XmlEmbeddedPDV_identification_context_negotiation} of type
	 * {@link Asn1XmlEmbeddedPDV_identification_context_negotiation}.
	 * @param _arg_ the chosen alternative of type {@link Asn1XmlEmbeddedPDV_identification_context_negotiation} to set
	 */
	public void set_context_negotiation(Asn1XmlEmbeddedPDV_identification_context_negotiation _arg_) {
		setElement(_CONTEXT_NEGOTIATION, _arg_);
	}

	/**
	 * Sets the chosen alternative transfer_syntax of type
	 * {@link Asn1ObjectIdentifier}.
	 * @param _arg_ the chosen alternative of type {@link Asn1ObjectIdentifier} to set
	 */
	public void set_transfer_syntax(Asn1ObjectIdentifier _arg_) {
		setElement(_TRANSFER_SYNTAX, _arg_);
	}

	/**
	 * Method to set the alternative fixed of type
	 * {@link Asn1Null}.
	 */
	public void set_fixed() {
		// The fixed alternative carries no value, so the shared NULL_VALUE instance is stored
		// instead of a new object.
		setElement(_FIXED, Asn1Null.NULL_VALUE);
	}

	/**
	 * Encode method for BER output streams.
	 *
     * @param  os  Output stream to write the BER encoding to
	 * @param explicit  true if the tag is to be encoded with an indefinite length, false otherwise
	 *
	 * @exception  Asn1Exception   invalid choice or encoding error
     * @exception  java.io.IOException   IO error while encoding
	 */
	@Override
	public void encode(Asn1BerOutputStream os, boolean explicit)
			throws Asn1Exception, IOException {
		if (explicit) {
			// The stream encoder cannot know the content length in advance, so it opens the outer
			// tag with an indefinite length. The encodeEOC call at the end must be kept whenever
			// this branch runs.
			os.encodeTagAndIndefLen(TAG);
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlEmbeddedPDV_identification_syntaxes _Asn1XmlEmbeddedPDV_identification_syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			os.getContext().eventDispatcher.startElement("syntaxes", -1);
			_Asn1XmlEmbeddedPDV_identification_syntaxes.encode(os, true);
			os.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier = (Asn1ObjectIdentifier)getElement();
			os.getContext().eventDispatcher.startElement("syntax", -1);
			// Here the implicit tag is written before the content, the reverse of the BER buffer
			// encoder, because a stream is written front to back.
			os.encodeTag((short) 128, (short) 0, 1);
			_Asn1ObjectIdentifier.encode(os, false);
			os.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer _Asn1Integer = (Asn1Integer)getElement();
			os.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			os.encodeTag((short) 128, (short) 0, 2);
			_Asn1Integer.encode(os, false);
			os.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlEmbeddedPDV_identification_context_negotiation _Asn1XmlEmbeddedPDV_identification_context_negotiation = (Asn1XmlEmbeddedPDV_identification_context_negotiation)getElement();
			os.getContext().eventDispatcher.startElement("context_negotiation", -1);
			_Asn1XmlEmbeddedPDV_identification_context_negotiation.encode(os, true);
			os.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier _Asn1ObjectIdentifier1 = (Asn1ObjectIdentifier)getElement();
			os.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			os.encodeTag((short) 128, (short) 0, 4);
			_Asn1ObjectIdentifier1.encode(os, false);
			os.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		case _FIXED:
			Asn1Null _Asn1Null = (Asn1Null)getElement();
			os.getContext().eventDispatcher.startElement("fixed", -1);
			os.encodeTag((short) 128, (short) 0, 5);
			_Asn1Null.encode(os, false);
			os.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit) {
			os.encodeEOC();
		}

		return;
	}
}
