/*
 * Holds one of six alternatives, chosen by choiceID (1 to 6) with its value in element, and
 * converts it to and from PER, BER (output stream and length-returning encode buffer) and XML,
 * with XML decoding done through a SAX handler. Each encoder switches on choiceID, casts element
 * to that alternative's type and brackets the work with startElement/endElement on the context's
 * eventDispatcher. An unknown choiceID makes the encoders throw Asn1InvalidChoiceOptionException.
 * For BER, the syntax, presentation-context-id, transfer-syntax and fixed alternatives get
 * implicit context tags 1, 2, 4 and 5 written here, while syntaxes and context-negotiation are
 * encoded with explicit set and so write their own tags. Decoders pick the alternative from the
 * BER tag or the PER index and store the new value as element.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class represents the identification CHOICE of the ASN.1 CHARACTER
 * STRING type
 */
public class Asn1XmlCHARACTER_STRING_identification extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Context-specific class, constructed form, tag number 0; written around the choice only when
	 * a BER encoder is called with explicit set. These are the same tag values the BER decoder
	 * tests for the syntaxes alternative.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);
	/**
	 * Choice IDs are 1-based, while the PER index is choiceID - 1, so these six constants map to
	 * PER indexes 0 to 5.
	 */
	public static final byte _SYNTAXES = 1;
	public static final byte _SYNTAX = 2;
	public static final byte _PRESENTATION_CONTEXT_ID = 3;
	public static final byte _CONTEXT_NEGOTIATION = 4;
	public static final byte _TRANSFER_SYNTAX = 5;
	public static final byte _FIXED = 6;
	/**
	 * Encode this choice to a PER encode buffer
	 */
	@Override
	public void encode(Asn1PerEncodeBuffer p_buffer) throws Asn1Exception,
			IOException {

		// Writes the zero-based index, so _CONTEXT_NEGOTIATION (4) goes out as 3; the 6 passed
		// here must match the 6 given to decodeConsWholeNumber in the PER decoder.
		p_buffer.encodeConsWholeNumber(choiceID - 1, 6, "index");
		// The event is named by getElemName, which uses the underscore spelling of the selected
		// alternative.
		p_buffer.getContext().eventDispatcher.startElement(
				this.getElemName(), -1);
		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value2 = (Asn1XmlCHARACTER_STRING_identification_syntaxes) element;
			p_value2.encode(p_buffer);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier p_value = (Asn1ObjectIdentifier) element;
			p_value.encode(p_buffer);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer p_value3 = (Asn1Integer) element;
			p_value3.encode(p_buffer);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = (Asn1XmlCHARACTER_STRING_identification_context_negotiation) element;
			p_value4.encode(p_buffer);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier p_value5 = (Asn1ObjectIdentifier) element;
			p_value5.encode(p_buffer);
			break;
		case _FIXED:
			Asn1Null p_value6 = (Asn1Null) element;
			p_value6.encode(p_buffer);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		p_buffer.getContext().eventDispatcher.endElement(
				this.getElemName(), -1);
	}

	/**
	 * Encode this choice with an Asn1XmlEncoder in XML format
	 */
	public void encode(Asn1XmlEncoder p_xo, String p_elemName, String p_namespace)
			throws Asn1Exception, IOException {

		// A null name selects the default element name, while an empty string suppresses the
		// wrapper element so only the alternative's own element is written.
		if (p_elemName == null)
			p_elemName = "cHARACTER_STRING_identification";

		// incrLevel here and decrLevel below must stay paired under the same condition so the
		// nesting level is restored.
		if (p_elemName.length() > 0) {
			p_xo.encodeStartElement(p_elemName, p_namespace, true);
			p_xo.incrLevel();
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value2 = (Asn1XmlCHARACTER_STRING_identification_syntaxes) getElement();
			p_xo.getContext().eventDispatcher.startElement("syntaxes", -1);
			p_value2.encode(p_xo, "syntaxes", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier p_value = (Asn1ObjectIdentifier) getElement();
			p_xo.getContext().eventDispatcher.startElement("syntax", -1);
			p_value.encode(p_xo, "syntax", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer p_value3 = (Asn1Integer) getElement();
			p_xo.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			// The XML element name uses the hyphenated ASN.1 spelling, while the event uses the
			// underscore spelling.
			p_value3.encode(p_xo, "presentation-context-id", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = (Asn1XmlCHARACTER_STRING_identification_context_negotiation) getElement();
			p_xo.getContext().eventDispatcher.startElement("context_negotiation", -1);
			p_value4.encode(p_xo, "context-negotiation", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier p_value5 = (Asn1ObjectIdentifier) getElement();
			p_xo.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			p_value5.encode(p_xo, "transfer-syntax", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		case _FIXED:
			Asn1Null p_value6 = (Asn1Null) getElement();
			p_xo.getContext().eventDispatcher.startElement("fixed", -1);
			p_value6.encode(p_xo, "fixed", p_namespace);
			p_xo.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		if (p_elemName.length() > 0) {
			p_xo.decrLevel();
			p_xo.encodeEndElement(p_elemName, p_namespace);
		}
	}

	/**
	 * Encode this choice to an Asn1BerOutputStream
	 */
	@Override
	public void encode(Asn1BerOutputStream p_buffer, boolean explicit)
			throws Asn1Exception, IOException {

		if (explicit) {
			// An explicit wrapper uses indefinite length, so nothing has to be measured up front;
			// the matching EOC is written at the end.
			p_buffer.encodeTagAndIndefLen(TAG);
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value2 = (Asn1XmlCHARACTER_STRING_identification_syntaxes) getElement();
			p_buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
			// Constructed alternatives encode with explicit set, so they write their own tag.
			p_value2.encode(p_buffer, true);
			p_buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier p_value = (Asn1ObjectIdentifier) getElement();
			p_buffer.getContext().eventDispatcher.startElement("syntax", -1);
			// The implicit context tag 1 replaces the OBJECT IDENTIFIER's own tag, which is why
			// the value is encoded with explicit false; tags 2, 4 and 5 below follow the same
			// pattern.
			p_buffer.encodeTag((short) 128, (short) 0, 1);
			p_value.encode(p_buffer, false);
			p_buffer.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer p_value3 = (Asn1Integer) getElement();
			p_buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			p_buffer.encodeTag((short) 128, (short) 0, 2);
			p_value3.encode(p_buffer, false);
			p_buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = (Asn1XmlCHARACTER_STRING_identification_context_negotiation) getElement();
			p_buffer.getContext().eventDispatcher.startElement("context_negotiation", -1);
			p_value4.encode(p_buffer, true);
			p_buffer.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier p_value5 = (Asn1ObjectIdentifier) getElement();
			p_buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			p_buffer.encodeTag((short) 128, (short) 0, 4);
			p_value5.encode(p_buffer, false);
			p_buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		case _FIXED:
			Asn1Null p_value6 = (Asn1Null) getElement();
			p_buffer.getContext().eventDispatcher.startElement("fixed", -1);
			p_buffer.encodeTag((short) 128, (short) 0, 5);
			p_value6.encode(p_buffer, false);
			p_buffer.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit) {
			p_buffer.encodeEOC();
		}
	}

	/**
	 * Determine which choice is present and decode it from a BER decode
	 * buffer
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer p_buffer, boolean explicit, int tlen)
			throws Asn1Exception, IOException {

		int length;
		int msgLength;

		// When implicit, the caller has already read the outer tag and passes its length in tlen.
		if (explicit)
			msgLength = matchTag(p_buffer, TAG);
		else
			msgLength = tlen;

		Asn1Tag tag = new Asn1Tag();
		// Marks the stream before reading the alternative's tag, so the constructed alternatives
		// can reset and let their own decode match that tag again.
		p_buffer.mark(8);
		length = p_buffer.decodeTagAndLength(tag);
		// The position after the alternative's tag and length, used later to count the bytes its
		// decode consumed.
		int initialPos = p_buffer.getByteCount();

		// The do/while(false) acts as a block: the first matching tag decodes and breaks out, and
		// if no tag matches, control reaches the throw.
		do {
			if (tag.equals((short) 128, (short) 32, 0)) {
				// Rewinds to the mark because the nested decode is called with explicit true and
				// reads the tag itself.
				p_buffer.reset();
				p_buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
				Asn1XmlCHARACTER_STRING_identification_syntaxes p_value = new Asn1XmlCHARACTER_STRING_identification_syntaxes();
				p_value.decode(p_buffer, true, length);
				p_buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
				setElement(_SYNTAXES, p_value);
				break;
			}

			// Primitive alternatives have their tag already consumed, so their contents are
			// decoded with explicit false and the length just read.
			if (tag.equals((short) 128, (short) 0, 1)) {
				p_buffer.getContext().eventDispatcher.startElement("syntax", -1);
				Asn1ObjectIdentifier p_value2 = new Asn1ObjectIdentifier();
				p_value2.decode(p_buffer, false, length);
				p_buffer.getContext().eventDispatcher.endElement("syntax", -1);
				setElement(_SYNTAX, p_value2);
				break;
			}

			if (tag.equals((short) 128, (short) 0, 2)) {
				p_buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1);
				Asn1Integer p_value3 = new Asn1Integer();
				p_value3.decode(p_buffer, false, length);
				p_buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1);
				setElement(_PRESENTATION_CONTEXT_ID, p_value3);
				break;
			}

			if (tag.equals((short) 128, (short) 32, 3)) {
				p_buffer.reset();
				p_buffer.getContext().eventDispatcher.startElement("context_negotiation", -1);
				Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
				p_value4.decode(p_buffer, true, length);
				p_buffer.getContext().eventDispatcher.endElement("context_negotiation", -1);
				setElement(_CONTEXT_NEGOTIATION, p_value4);
				break;
			}

			if (tag.equals((short) 128, (short) 0, 4)) {
				p_buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
				Asn1ObjectIdentifier p_value5 = new Asn1ObjectIdentifier();
				p_value5.decode(p_buffer, false, length);
				p_buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
				setElement(_TRANSFER_SYNTAX, p_value5);
				break;
			}

			if (tag.equals((short) 128, (short) 0, 5)) {
				p_buffer.getContext().eventDispatcher.startElement("fixed", -1);
				Asn1Null p_value6 = new Asn1Null();
				p_value6.decode(p_buffer, false, length);
				p_buffer.getContext().eventDispatcher.endElement("fixed", -1);
				setElement(_FIXED, p_value6);
				break;
			}

			throw new Asn1InvalidChoiceOptionException(p_buffer, tag);
		} while (false);

		// -9999 marks an indefinite length
		int encodedLength = p_buffer.getByteCount() - initialPos;
		// For a definite length the consumed bytes must equal it; for example tag 2 with length 2
		// passes only if the integer decode reads exactly 2 bytes.
		if (length != -9999
				&& length != encodedLength) {
			throw new Asn1InvalidLengthException();
		}

		// An EOC needs consuming only when the explicit outer tag used indefinite length; a
		// definite outer length has no terminator.
		if (explicit) {
			if (msgLength == -9999) {
				matchTag(p_buffer, Asn1Tag.EOC);
			}
		}
	}

	/**
	 * Encode this choice to a BER encode buffer and return the length
	 * 
	 * @return Number of bytes encoded
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer p_buffer, boolean explicit)
			throws Asn1Exception {

		// Each branch encodes the content first and only then adds tag and length, because the
		// length is known only once the content has been encoded.
		int enc_len = 0;

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value2 = (Asn1XmlCHARACTER_STRING_identification_syntaxes) getElement();
			p_buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
			enc_len += p_value2.encode(p_buffer, true);
			p_buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
			if (explicit) {
				// With explicit set, the outer tag wraps everything encoded so far and the total
				// including that header is returned at once.
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		case _SYNTAX:
			Asn1ObjectIdentifier p_value = (Asn1ObjectIdentifier) getElement();
			p_buffer.getContext().eventDispatcher.startElement("syntax", -1);
			// tmpLen is the content length alone; for example, 3 bytes of object identifier
			// content plus a 2-byte tag-1 header gives enc_len 5, and an explicit TAG with length
			// 5 adds its header on top.
			int tmpLen;
			tmpLen = p_value.encode(p_buffer, false);
			enc_len += tmpLen
					+ p_buffer.encodeTagAndLength((short) 128, (short) 0, 1,
							tmpLen);
			p_buffer.getContext().eventDispatcher.endElement("syntax", -1);
			if (explicit) {
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer p_value3 = (Asn1Integer) getElement();
			p_buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			int tmpLen3;
			tmpLen3 = p_value3.encode(p_buffer, false);
			enc_len += tmpLen3
					+ p_buffer.encodeTagAndLength((short) 128, (short) 0, 2,
							tmpLen3);
			p_buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			if (explicit) {
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		case _CONTEXT_NEGOTIATION:
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = (Asn1XmlCHARACTER_STRING_identification_context_negotiation) getElement();
			p_buffer.getContext().eventDispatcher.startElement("context_negotiation", -1);
			enc_len += p_value4.encode(p_buffer, true);
			p_buffer.getContext().eventDispatcher.endElement("context_negotiation", -1);
			if (explicit) {
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier p_value5 = (Asn1ObjectIdentifier) getElement();
			p_buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			int tmpLen5;
			tmpLen5 = p_value5.encode(p_buffer, false);
			enc_len += tmpLen5
					+ p_buffer.encodeTagAndLength((short) 128, (short) 0, 4,
							tmpLen5);
			p_buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			if (explicit) {
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		case _FIXED:
			Asn1Null p_value6 = (Asn1Null) getElement();
			p_buffer.getContext().eventDispatcher.startElement("fixed", -1);
			int tmpLen6;
			tmpLen6 = p_value6.encode(p_buffer, false);
			enc_len += tmpLen6
					+ p_buffer.encodeTagAndLength((short) 128, (short) 0, 5,
							tmpLen6);
			p_buffer.getContext().eventDispatcher.endElement("fixed", -1);
			if (explicit) {
				enc_len += p_buffer.encodeTagAndLength(TAG, enc_len);
				return enc_len;
			}
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return enc_len;
	}

	/**
	 * The constructor.
	 */
	public Asn1XmlCHARACTER_STRING_identification() {
	}

	/**
	 * Constructs the choice with the given choice ID and value.
	 */
	public Asn1XmlCHARACTER_STRING_identification(byte choice_ID,
			Asn1Type value) {
		// Delegates to setElement, so choice_ID and value must agree with the casts the encoders
		// perform for that ID.
		setElement(choice_ID, value);
	}

	/**
	 * Transient and built lazily, so after deserialization it is recreated on first use.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	public Asn1XerSaxHandler getSaxHandler() {
		if (saxHandler == null)
			saxHandler = new CharacterStringIdentificationSaxHandler(this);
		// init(0) runs on every call, so the reused handler starts each parse from the same state.
		saxHandler.init(0);
		return saxHandler;
	}

	/**
	 * Parse the given URI source with a SAX parser and decode this object
	 * from it.
	 * 
	 * @param parser
	 *            - XMLReader object
	 * @param uri
	 *            - string containing the URI of the source
	 * @exception Asn1Exception
	 *                if a parsing or decoding error occurs
	 */
	@Override
	public void decode(Object parser, String uri) throws Asn1Exception,
			IOException {
		// The parser argument must be an XMLReader; parse casts it, and the cast throws otherwise.
		parse(parser, new InputSource(uri));
	}

	/**
	 * Parse the given stream with a SAX parser and decode this object from
	 * it.
	 * 
	 * @param parser
	 *            - XMLReader object
	 * @param is
	 *            - InputStream source
	 * @exception Asn1Exception
	 *                if a parsing or decoding error occurs
	 */
	@Override
	public void decode(Object parser, InputStream is) throws Asn1Exception,
			IOException {
		parse(parser, new InputSource(is));
	}

	private void parse(Object parser, InputSource source) throws Asn1Exception, IOException {
		XMLReader parse;
		parse = (XMLReader) parser;
		try {
			Asn1XerSaxHandler handler = getSaxHandler();
			// The handler is both content and error handler, so SAX errors reach it during parse.
			handler.setXMLElemName(null);
			parse.setContentHandler(handler);
			parse.setErrorHandler(handler);
			parse.parse(source);
		} catch (SAXException se) {
			// SAXException is turned into Asn1Exception using only its text, while IOException
			// from parse passes through unchanged.
			throw new Asn1Exception(se.toString());
		}
	}

	/**
	 * Prints the name and a brace at the given indent, then the selected element one level deeper
	 * under its getElemName label; an unset element prints only the braces.
	 */
	@Override
	public void print(PrintStream ps, String name, int indent) {
		indent(ps, indent);
		ps.println(name + " {");

		// print the selected element
		if (element != null)
			element.print(ps, getElemName(), indent + 1);

		indent(ps, indent);
		ps.println("}");
	}

	/**
	 * Set "syntaxes" value
	 */
	public void set_syntaxes(
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value) {
		setElement(_SYNTAXES, p_value);
	}

	/**
	 * Set "syntax" value
	 */
	public void set_syntax(Asn1ObjectIdentifier p_value) {
		setElement(_SYNTAX, p_value);
	}

	/**
	 * Set "presentation-context-id" value
	 */
	public void set_presentation_context_id(Asn1Integer p_value) {
		setElement(_PRESENTATION_CONTEXT_ID, p_value);
	}

	/**
	 * Set "context-negotiation" value
	 */
	public void set_context_negotiation(
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value) {
		setElement(_CONTEXT_NEGOTIATION, p_value);
	}

	/**
	 * Set "transfer-syntax" value
	 */
	public void set_transfer_syntax(Asn1ObjectIdentifier p_value) {
		setElement(_TRANSFER_SYNTAX, p_value);
	}

	/**
	 * Set "fixed" value
	 */
	public void set_fixed() {
		// Uses the shared Asn1Null.NULL_VALUE instance rather than a new object.
		setElement(_FIXED, Asn1Null.NULL_VALUE);
	}

	/**
	 * Decode this choice from a PER decode buffer
	 */
	@Override
	public void decode(Asn1PerDecodeBuffer p_buffer) throws Asn1Exception,
			IOException {

		// The decoded index is zero-based, so index 3 gives choiceID 4, the context-negotiation
		// alternative.
		int index = (int) p_buffer.decodeConsWholeNumber(6, "index");
		choiceID = index + 1;

		switch (index) {
		case 0:
			Asn1XmlCHARACTER_STRING_identification_syntaxes p_value2 = new Asn1XmlCHARACTER_STRING_identification_syntaxes();
			p_value2.decode(p_buffer);
			// PER decoding assigns element directly, not through setElement, after choiceID has
			// already been set above.
			element = p_value2;
			break;
		case 1:
			Asn1ObjectIdentifier p_value = new Asn1ObjectIdentifier();
			p_value.decode(p_buffer);
			element = p_value;
			break;
		case 2:
			Asn1Integer p_value3 = new Asn1Integer();
			p_value3.decode(p_buffer);
			element = p_value3;
			break;
		case 3:
			Asn1XmlCHARACTER_STRING_identification_context_negotiation p_value4 = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
			p_value4.decode(p_buffer);
			element = p_value4;
			break;
		case 4:
			Asn1ObjectIdentifier p_value5 = new Asn1ObjectIdentifier();
			p_value5.decode(p_buffer);
			element = p_value5;
			break;
		case 5:
			// Decodes into and stores the shared NULL_VALUE instance instead of creating a new
			// Asn1Null.
			Asn1Null p_value6 = Asn1Null.NULL_VALUE;
			p_value6.decode(p_buffer);
			element = p_value6;
			break;
		default:
			throw new Asn1InvalidChoiceOptionException(p_buffer, index);
		}

		return;
	}

	/**
	 * Returns the underscore name used by the event dispatcher, or "UNDEFINED" when choiceID is
	 * unset (0) or outside 1 to 6.
	 */
	@Override
	public String getElemName() {
		String name;
		switch (choiceID) {
		case _SYNTAXES:
			name = "syntaxes";
			break;
		case _SYNTAX:
			name = "syntax";
			break;
		case _PRESENTATION_CONTEXT_ID:
			name = "presentation_context_id";
			break;
		case _CONTEXT_NEGOTIATION:
			name = "context_negotiation";
			break;
		case _TRANSFER_SYNTAX:
			name = "transfer_syntax";
			break;
		case _FIXED:
			name = "fixed";
			break;
		default:
			name = "UNDEFINED";
		}

		return name;
	}
}
