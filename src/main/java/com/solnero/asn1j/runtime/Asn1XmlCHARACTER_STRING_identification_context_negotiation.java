/*
 * Maps a two-part ASN.1 sequence to Java and converts it to and from BER, PER and XML: an integer
 * presentation context id followed by an object identifier transfer syntax. The decoders call init
 * first, so both fields start null, and then fill them in declaration order. The buffer-based BER
 * encoder and the PER encoder throw Asn1MissingRequiredException when either field is null. The
 * BER codecs, the PER encoder and the XML encoder wrap each component in startElement and
 * endElement calls on the context's event dispatcher. XML decoding goes through parseInput, which
 * gives a cached SAX handler to the caller's XMLReader.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

//-----------------------------------------------------------------------------
// This class contains Java mappings for the ASN.1 type:
// <UL>
// <LI> -type: context-negotiation
// </UL>
//-----------------------------------------------------------------------------

public class Asn1XmlCHARACTER_STRING_identification_context_negotiation extends Asn1Type {
	private static final long serialVersionUID = 0x37L;
//-----------------------------------------------------------------------------
// Type identifier/tag for this ASN.1 type.
//-----------------------------------------------------------------------------
	public static final Asn1Tag TAG = new Asn1Tag(
		(short)0x0080, (short)0x0020, 0x03);
	/**
	 * Created lazily by getSaxHandler and kept for reuse. It is transient, so it is not
	 * serialized, and a deserialized object builds a new handler on its first call.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	/**
	 * Null means the component is not set, which is the state init leaves it in. The BER buffer
	 * encoder and the PER encoder both require it to be present.
	 */
	public Asn1Integer presentation_context_id;
	public Asn1ObjectIdentifier transfer_syntax;

//-----------------------------------------------------------------------------
// Constructor
//-----------------------------------------------------------------------------
	public Asn1XmlCHARACTER_STRING_identification_context_negotiation(
			long presentation_context_id,
			int[] transfer_syntax) {
		// Wraps the raw values. The int array is the arc list of the transfer syntax object
		// identifier.
		this.presentation_context_id = new Asn1Integer(presentation_context_id);
		this.transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax);
	}

	public Asn1XmlCHARACTER_STRING_identification_context_negotiation(
			Asn1Integer presentation_context_id,
			Asn1ObjectIdentifier transfer_syntax) {
		// Keeps the given objects themselves, so later changes to them show through this instance.
		this.presentation_context_id = presentation_context_id;
		this.transfer_syntax = transfer_syntax;
	}

//-----------------------------------------------------------------------------
// Default constructor
//-----------------------------------------------------------------------------
	public Asn1XmlCHARACTER_STRING_identification_context_negotiation() {
		// Both components stay null until they are assigned or decoded.
		init();
	}

//-----------------------------------------------------------------------------
// This method encodes this type using the Basic Encoding Rules (BER).
//-----------------------------------------------------------------------------
	@Override
	public void encode(Asn1BerOutputStream bes, boolean explicit)
		throws Asn1Exception, IOException
	{
		// Explicit tagging writes the [3] constructed tag with an indefinite length. The EOC
		// written at the end closes it, so no total length is needed in advance.
		if (explicit) {
			bes.encodeTagAndIndefLen(TAG);
		}
		bes.getContext().eventDispatcher.startElement("presentation_context_id", -1);
		// Context tag [0] in primitive form, followed by the integer content without its own
		// universal tag (explicit is false).
		bes.encodeTag((short)0x0080, (short)0x0000, 0x00);
		presentation_context_id.encode(bes, false);
		bes.getContext().eventDispatcher.endElement("presentation_context_id", -1);
		bes.getContext().eventDispatcher.startElement("transfer_syntax", -1);
		bes.encodeTag((short)0x0080, (short)0x0000, 0x01);
		transfer_syntax.encode(bes, false);
		bes.getContext().eventDispatcher.endElement("transfer_syntax", -1);
		if (explicit) {
			bes.encodeEOC();
		}
	}

	/**
	 * Fills the buffer from the end. Each content is encoded before its tag and length so that
	 * llen is known, which is why transfer_syntax is handled before presentation_context_id. The
	 * return value is the total byte count. For example, 3 content bytes plus a 2-byte header give
	 * cnt 5; 1 more plus 2 gives 8; an explicit outer header of 2 gives 10.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer bes, boolean explicit)
		throws Asn1Exception
	{
		boolean failFlag = Asn1Exception.failFlag;
		int cnt = 0;
		int llen;
		if (transfer_syntax != null) {
			bes.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			llen = transfer_syntax.encode(bes, false);
			cnt += llen + bes.encodeTagAndLength(
				(short)0x0080, (short)0x0000, 0x01, llen);
			bes.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			if (!failFlag) {
				if (presentation_context_id != null) {
					bes.getContext().eventDispatcher.startElement("presentation_context_id", -1);
					llen = presentation_context_id.encode(bes, false);
					cnt += llen + bes.encodeTagAndLength(
						(short)0x0080, (short)0x0000, 0x00, llen);
					bes.getContext().eventDispatcher.endElement("presentation_context_id", -1);
					if (!failFlag) {
						if (explicit) {
							// The outer [3] header declares a length covering both components
							// counted so far.
							cnt += bes.encodeTagAndLength(TAG, cnt);
						}
						return cnt;
					}
				}
				// Reached when presentation_context_id is null. The transfer_syntax bytes already
				// placed in the buffer are not taken back.
				throw new Asn1MissingRequiredException("presentation_context_id");
			}
		}
		throw new Asn1MissingRequiredException("transfer_syntax");
	}

//-----------------------------------------------------------------------------
// This method decodes this type using the Basic Encoding Rules (BER).
//-----------------------------------------------------------------------------
	@Override
	public void decode(
		Asn1BerDecodeBuffer bds, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
		boolean loopA = Asn1Exception.failFlag;

		// With explicit tagging the outer [3] tag is matched here, and its length replaces
		// implLen. That length can be -9999 for an indefinite-length encoding.
		if (explicit) {
			implLen = matchTag (bds, TAG);
		}

		// Clears old values, so a decode that throws leaves any component it did not reach null.
		init();
		// Limits tag matching to the contents bounded by implLen.
		Asn1BerDecodeContext bc = new Asn1BerDecodeContext(bds, implLen);
		IntHolder elemLenOut = new IntHolder();
		if (bc.matchElemTag(
			(short)0x0080, (short)0x0000, 0x00, elemLenOut, true)) {
			// Records the start so the check below can confirm that the integer used exactly its
			// declared length. For example, a declared 2 with 3 bytes consumed throws
			// Asn1InvalidLengthException.
			int encodedStart = bds.getByteCount();
			bds.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			presentation_context_id = new Asn1Integer();
			presentation_context_id.decode(
				bds, false, elemLenOut.value);
			bds.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			// -9999 marks an indefinite length
			if (bds.getByteCount() - encodedStart != elemLenOut.value &&
				elemLenOut.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
			if (!loopA) {
				if (bc.matchElemTag(
					(short)0x0080, (short)0x0000, 0x01, elemLenOut, true)) {
					int encodedStart2 = bds.getByteCount();
					bds.getContext().eventDispatcher.startElement("transfer_syntax", -1);
					transfer_syntax = new Asn1ObjectIdentifier();
					transfer_syntax.decode(
						bds, false, elemLenOut.value);
					bds.getContext().eventDispatcher.endElement("transfer_syntax", -1);
					if (bds.getByteCount() - encodedStart2 != elemLenOut.value &&
						elemLenOut.value != -9999)
					{
						throw new Asn1InvalidLengthException();
					}
					if (!loopA) {
						// If contents remain and the next tag is [0] or [1] again, a component is
						// repeated or out of order. Any other tag is left unread.
						if (!bc.expired()) {
							Asn1Tag nextTag = bds.peekTag();
							if (nextTag.equals((short)0x0080, (short)0x0000, 0x00) ||
								nextTag.equals((short)0x0080, (short)0x0000, 0x01))
							{
								throw new Asn1SeqOrderException();
							}
						}
						// Only an indefinite-length outer encoding ends with an end-of-contents
						// marker, and that marker must be consumed here.
						if (explicit && implLen == -9999) {
							matchTag(bds, Asn1Tag.EOC);
						}
						return;
					}
				}
				// Thrown when [1] does not follow the [0] component.
				throw new Asn1MissingRequiredException(bds, "transfer_syntax");
			}
		}
		// Thrown when the contents do not start with [0].
		throw new Asn1MissingRequiredException(bds, "presentation_context_id");
	}

//-----------------------------------------------------------------------------
// This method decodes this type using the Packed Encoding Rules (PER).
//-----------------------------------------------------------------------------
	@Override
	public void decode(Asn1PerDecodeBuffer bds)
		throws Asn1Exception, IOException
	{
		// Both components are required, so no presence bits precede them. Each is read straight
		// from the bit stream in declaration order.
		init();
		presentation_context_id = new Asn1Integer();
		presentation_context_id.decode(bds);
		transfer_syntax = new Asn1ObjectIdentifier();
		transfer_syntax.decode(bds);
	}

//-----------------------------------------------------------------------------
// This method encodes this type using the Packed Encoding Rules (PER).
//-----------------------------------------------------------------------------
	@Override
	public void encode(Asn1PerEncodeBuffer bes)
		throws Asn1Exception, IOException
	{
		boolean loopA = Asn1Exception.failFlag;
		// Writes the components in the same order the PER decoder reads them. If transfer_syntax
		// is null the exception comes after presentation_context_id has already been written.
		if (presentation_context_id != null) {
			bes.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			presentation_context_id.encode(bes);
			bes.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			if (!loopA) {
				if (transfer_syntax != null) {
					bes.getContext().eventDispatcher.startElement("transfer_syntax", -1);
					transfer_syntax.encode(bes);
					bes.getContext().eventDispatcher.endElement("transfer_syntax", -1);
					return;
				}
				throw new Asn1MissingRequiredException("transfer_syntax");
			}
		}
		throw new Asn1MissingRequiredException("presentation_context_id");
	}

	@Override
	public void decode(Object parser, String systemId) throws Asn1Exception, IOException {
		// The parser resolves and reads the systemId URI itself.
		InputSource inp = new InputSource(systemId);
		parseInput(parser, inp);
	}

	@Override
	public void decode(Object parser, InputStream in) throws Asn1Exception, IOException {
		InputSource inp = new InputSource(in);
		parseInput(parser, inp);
	}

	public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix)
					   throws Asn1Exception, IOException {
		String lName;
		// A null elemName falls back to this type's default element name.
		if (elemName == null)
		{
			lName = "cHARACTER_STRING_identification_context_negotiation";
		}
		else
		{
			lName = elemName;
		}
		encoder.encodeStartElement(lName, nsPrefix, true);
		// incrLevel and decrLevel bracket the child elements. The end tag reuses the same lName
		// and prefix as the start tag.
		encoder.incrLevel();
		encoder.getContext().eventDispatcher.startElement("presentation_context_id", -1);
		// XML child elements use the hyphenated names, while the dispatcher events keep the
		// underscore field names.
		presentation_context_id.encode(encoder, "presentation-context-id", nsPrefix);
		encoder.getContext().eventDispatcher.endElement("presentation_context_id", -1);
		encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1);
		transfer_syntax.encode(encoder, "transfer-syntax", nsPrefix);
		encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1);
		encoder.decrLevel();
		encoder.encodeEndElement(lName, nsPrefix);
	}

	private void parseInput(Object parser, InputSource src) throws Asn1Exception, IOException {
		// parser must be a SAX XMLReader; anything else fails the cast with ClassCastException.
		XMLReader reader = (XMLReader)parser;

		try {
			// getSaxHandler resets the cached handler, so one object can parse several documents
			// in turn. The same handler receives both content and error callbacks.
			Asn1XerSaxHandler handler = getSaxHandler();
			handler.setXMLElemName(null);
			reader.setContentHandler(handler);
			reader.setErrorHandler(handler);
			reader.parse(src);
		} catch (SAXException e) {
			// SAX failures become Asn1Exception carrying the exception's text as the message.
			throw new Asn1Exception(e.toString());
		}
	}

//-----------------------------------------------------------------------------
// This method initializes all components of this object.
//-----------------------------------------------------------------------------
	public void init() {
		 // Called by the default constructor and at the start of the BER and PER decoders.
		 presentation_context_id = null;
		 transfer_syntax = null;
	}

//-----------------------------------------------------------------------------
// This method checks to see if two ASN.1 values are equal.
//-----------------------------------------------------------------------------
	@Override
	public boolean equals(Object obj) {
		// Compares field by field, and a null field equals only a null field. The instanceof test
		// also lets subclass instances match.
		if (this == obj) {
			return true;
		}
		if (obj instanceof Asn1XmlCHARACTER_STRING_identification_context_negotiation == false) {
			return false;
		}
		Asn1XmlCHARACTER_STRING_identification_context_negotiation other =
			(Asn1XmlCHARACTER_STRING_identification_context_negotiation)obj;
		if (presentation_context_id == null) {
			if (other.presentation_context_id != null) {
				return false;
			}
		} else if (presentation_context_id.equals(other.presentation_context_id) == false) {
			return false;
		}
				if (transfer_syntax == null) {
			if (other.transfer_syntax != null) {
				return false;
			}
		} else if (transfer_syntax.equals(other.transfer_syntax) == false) {
			return false;
		}
				return true;
	}

//-----------------------------------------------------------------------------
// This method returns a hash code value for the object.
//-----------------------------------------------------------------------------
	@Override
	public int hashCode() {
		// Skips null fields, as equals treats them. Both null gives 1; only
		// presentation_context_id with hash h gives 31 + h; both give 961 + 31*h1 + h2.
		int hash = 1;
		if (presentation_context_id != null) {
			hash = 31 * hash + presentation_context_id.hashCode();
		}
		if (transfer_syntax != null) {
			hash = 31 * hash + transfer_syntax.hashCode();
		}
		return hash;
	}

//-----------------------------------------------------------------------------
// Prints the value of this object in a readable format
//-----------------------------------------------------------------------------
	@Override
	public void print(PrintStream ps, String elemName, int indent) {
		// Null components are left out, and the children print one indent level deeper inside the
		// braces.
		indent(ps, indent);
		ps.println(elemName + " {");
		if (presentation_context_id != null) {
			presentation_context_id.print(ps, "presentation_context_id", indent + 1);
		}
		if (transfer_syntax != null) {
			transfer_syntax.print(ps, "transfer_syntax", indent + 1);
		}
		indent(ps, indent);
		ps.println("}");
	}
	public Asn1XerSaxHandler getSaxHandler() {
		// Built on the first call, bound to this object.
		if (saxHandler == null) {
			saxHandler = new XmlCharacterStringContextNegotiationSaxHandler(this);
		}

//-----------------------------------------------------------------------------
// This should be called everytime to parse multiple XML files
//-----------------------------------------------------------------------------
		saxHandler.init(0);
		return saxHandler;
	}
	/**
	 * Lets code in the package install a different handler in the cache. Later getSaxHandler calls
	 * reset that handler and return it.
	 */
	static Asn1XerSaxHandler setSaxHandler(Asn1XmlCHARACTER_STRING_identification_context_negotiation obj, Asn1XerSaxHandler handler) {
		obj.saxHandler = handler;
		return handler;
	}
}
