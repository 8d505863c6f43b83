/*
 * Maps an ASN.1 sequence of two object identifiers, an abstract syntax and a transfer syntax, to
 * Java and converts it to and from BER, PER and XML. The decoders call init so both fields start
 * null, and then fill abstract_ before transfer. The BER buffer encoder writes them in the
 * opposite order, each content before its header. The BER codecs, the PER encoder and the XML
 * encoder announce each component through the context's event dispatcher. XML input goes through
 * parseInput with a cached SAX handler that is reset every time it is fetched.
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
// <LI> -type: syntaxes
// </UL>
//-----------------------------------------------------------------------------

public class Asn1XmlCHARACTER_STRING_identification_syntaxes extends Asn1Type {
	private static final long serialVersionUID = 0x37L;
//-----------------------------------------------------------------------------
// Type identifier/tag for this ASN.1 type.
//-----------------------------------------------------------------------------
	public static final Asn1Tag TAG = new Asn1Tag(
		(short)0x0080, (short)0x0020, 0x00);
	/**
	 * Built lazily and reused. It is transient, so after deserialization it is null until
	 * getSaxHandler creates a new one.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	/**
	 * In XML this component's element is named abstract, while the dispatcher events and print use
	 * abstract_.
	 */
	public Asn1ObjectIdentifier abstract_;
	public Asn1ObjectIdentifier transfer;

//-----------------------------------------------------------------------------
// Constructor
//-----------------------------------------------------------------------------
	public Asn1XmlCHARACTER_STRING_identification_syntaxes(
			int[] abstract_,
			int[] transfer) {
		// Each int array is the arc list of one object identifier.
		this.abstract_ = new Asn1ObjectIdentifier(abstract_);
		this.transfer = new Asn1ObjectIdentifier(transfer);
	}

	public Asn1XmlCHARACTER_STRING_identification_syntaxes(
			Asn1ObjectIdentifier abstract_,
			Asn1ObjectIdentifier transfer) {
		// Stores the given objects by reference, without wrapping or copying them.
		this.abstract_ = abstract_;
		this.transfer = transfer;
	}

//-----------------------------------------------------------------------------
// Default constructor
//-----------------------------------------------------------------------------
	public Asn1XmlCHARACTER_STRING_identification_syntaxes() {
		// Leaves both identifiers null until they are set or decoded.
		init();
	}

//-----------------------------------------------------------------------------
// This method encodes this type using the Basic Encoding Rules (BER).
//-----------------------------------------------------------------------------
	@Override
	public void encode(Asn1BerOutputStream bes, boolean explicit)
		throws Asn1Exception, IOException
	{
		// Explicit tagging opens the [0] constructed tag with an indefinite length, which the EOC
		// written at the end closes.
		if (explicit) {
			bes.encodeTagAndIndefLen(TAG);
		}
		bes.getContext().eventDispatcher.startElement("abstract_", -1);
		// abstract_ goes under context tag [0] and transfer under [1]. Both are primitive, and
		// neither carries its own universal tag.
		bes.encodeTag((short)0x0080, (short)0x0000, 0x00);
		abstract_.encode(bes, false);
		bes.getContext().eventDispatcher.endElement("abstract_", -1);
		bes.getContext().eventDispatcher.startElement("transfer", -1);
		bes.encodeTag((short)0x0080, (short)0x0000, 0x01);
		transfer.encode(bes, false);
		bes.getContext().eventDispatcher.endElement("transfer", -1);
		if (explicit) {
			bes.encodeEOC();
		}
	}

	/**
	 * Writes from the back of the buffer, so transfer is encoded first and each header follows its
	 * content. For example, 5 transfer content bytes plus a 2-byte header give 7, 4 abstract_
	 * bytes plus 2 give 13, and an explicit outer header of 2 returns 15.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer bes, boolean explicit)
		throws Asn1Exception
	{
		boolean lenn = Asn1Exception.failFlag;
		int cnt = 0;
		int llen;
		if (transfer != null) {
			bes.getContext().eventDispatcher.startElement("transfer", -1);
			llen = transfer.encode(bes, false);
			cnt += llen + bes.encodeTagAndLength(
				(short)0x0080, (short)0x0000, 0x01, llen);
			bes.getContext().eventDispatcher.endElement("transfer", -1);
			if (!lenn) {
				if (abstract_ != null) {
					bes.getContext().eventDispatcher.startElement("abstract_", -1);
					llen = abstract_.encode(bes, false);
					cnt += llen + bes.encodeTagAndLength(
						(short)0x0080, (short)0x0000, 0x00, llen);
					bes.getContext().eventDispatcher.endElement("abstract_", -1);
					if (!lenn) {
						if (explicit) {
							// cnt here is the full contents length that the outer header declares.
							cnt += bes.encodeTagAndLength(TAG, cnt);
						}
						return cnt;
					}
				}
				// Reached when abstract_ is null. The transfer bytes already in the buffer are
				// left there.
				throw new Asn1MissingRequiredException("abstract_");
			}
		}
		throw new Asn1MissingRequiredException("transfer");
	}

//-----------------------------------------------------------------------------
// This method decodes this type using the Basic Encoding Rules (BER).
//-----------------------------------------------------------------------------
	@Override
	public void decode(
		Asn1BerDecodeBuffer bds, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
		boolean failFlag = Asn1Exception.failFlag;

		// Matches the outer tag and takes its length, which is -9999 when the length is
		// indefinite.
		if (explicit) {
			implLen = matchTag (bds, TAG);
		}

		// Resets both fields, so a decode that throws leaves any component it did not reach null.
		init();
		Asn1BerDecodeContext bc = new Asn1BerDecodeContext(bds, implLen);
		IntHolder elemLenOut = new IntHolder();
		if (bc.matchElemTag(
			(short)0x0080, (short)0x0000, 0x00, elemLenOut, true)) {
			// Marks where abstract_ starts. If the bytes consumed differ from the declared
			// definite length, Asn1InvalidLengthException is thrown.
			int encodedStart = bds.getByteCount();
			bds.getContext().eventDispatcher.startElement("abstract_", -1);
			abstract_ = new Asn1ObjectIdentifier();
			abstract_.decode(
				bds, false, elemLenOut.value);
			bds.getContext().eventDispatcher.endElement("abstract_", -1);
			// -9999 marks an indefinite length
			if (bds.getByteCount() - encodedStart != elemLenOut.value &&
				elemLenOut.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
			if (!failFlag) {
				if (bc.matchElemTag(
					(short)0x0080, (short)0x0000, 0x01, elemLenOut, true)) {
					int encodedStart2 = bds.getByteCount();
					bds.getContext().eventDispatcher.startElement("transfer", -1);
					transfer = new Asn1ObjectIdentifier();
					transfer.decode(
						bds, false, elemLenOut.value);
					bds.getContext().eventDispatcher.endElement("transfer", -1);
					if (bds.getByteCount() - encodedStart2 != elemLenOut.value &&
						elemLenOut.value != -9999)
					{
						throw new Asn1InvalidLengthException();
					}
					if (!failFlag) {
						// Remaining contents that start with [0] or [1] again mean a repeated or
						// misplaced component. Any other tag is left unread.
						if (!bc.expired()) {
							Asn1Tag nextTag = bds.peekTag();
							if (nextTag.equals((short)0x0080, (short)0x0000, 0x00) ||
								nextTag.equals((short)0x0080, (short)0x0000, 0x01))
							{
								throw new Asn1SeqOrderException();
							}
						}
						// An end-of-contents marker exists only when the outer length was
						// indefinite.
						if (explicit && implLen == -9999) {
							matchTag(bds, Asn1Tag.EOC);
						}
						return;
					}
				}
				// Thrown when the element after abstract_ is not tagged [1].
				throw new Asn1MissingRequiredException(bds, "transfer");
			}
		}
		// Thrown when the contents do not begin with a [0] element.
		throw new Asn1MissingRequiredException(bds, "abstract_");
	}

//-----------------------------------------------------------------------------
// This method decodes this type using the Packed Encoding Rules (PER).
//-----------------------------------------------------------------------------
	@Override
	public void decode(Asn1PerDecodeBuffer bds)
		throws Asn1Exception, IOException
	{
		// There are no optional parts, so the two identifiers are read back to back in declaration
		// order.
		init();
		abstract_ = new Asn1ObjectIdentifier();
		abstract_.decode(bds);
		transfer = new Asn1ObjectIdentifier();
		transfer.decode(bds);
	}

//-----------------------------------------------------------------------------
// This method encodes this type using the Packed Encoding Rules (PER).
//-----------------------------------------------------------------------------
	@Override
	public void encode(Asn1PerEncodeBuffer bes)
		throws Asn1Exception, IOException
	{
		boolean failFlag = Asn1Exception.failFlag;
		// Writes abstract_ and then transfer, matching the PER decoder. A null transfer throws
		// only after abstract_ has been written.
		if (abstract_ != null) {
			bes.getContext().eventDispatcher.startElement("abstract_", -1);
			abstract_.encode(bes);
			bes.getContext().eventDispatcher.endElement("abstract_", -1);
			if (!failFlag) {
				if (transfer != null) {
					bes.getContext().eventDispatcher.startElement("transfer", -1);
					transfer.encode(bes);
					bes.getContext().eventDispatcher.endElement("transfer", -1);
					return;
				}
				throw new Asn1MissingRequiredException("transfer");
			}
		}
		throw new Asn1MissingRequiredException("abstract_");
	}

	@Override
	public void decode(Object parser, String systemId) throws Asn1Exception, IOException {
		// The systemId URI is resolved and read by the parser.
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
		// Without an element name, the type's default name is used for both the start and end
		// tags.
		if (elemName == null)
		{
			lName = "cHARACTER_STRING_identification_syntaxes";
		}
		else
		{
			lName = elemName;
		}
		encoder.encodeStartElement(lName, nsPrefix, true);
		encoder.incrLevel();
		encoder.getContext().eventDispatcher.startElement("abstract_", -1);
		// Child element names here differ from the dispatcher event names for abstract_.
		abstract_.encode(encoder, "abstract", nsPrefix);
		encoder.getContext().eventDispatcher.endElement("abstract_", -1);
		encoder.getContext().eventDispatcher.startElement("transfer", -1);
		transfer.encode(encoder, "transfer", nsPrefix);
		encoder.getContext().eventDispatcher.endElement("transfer", -1);
		encoder.decrLevel();
		encoder.encodeEndElement(lName, nsPrefix);
	}

	private void parseInput(Object parser, InputSource src) throws Asn1Exception, IOException {
		// The parser argument must be an XMLReader, or the cast fails with ClassCastException.
		XMLReader reader = (XMLReader)parser;

		try {
			// The same cached handler, reset on each fetch, takes both content and error
			// callbacks.
			Asn1XerSaxHandler handler = getSaxHandler();
			handler.setXMLElemName(null);
			reader.setContentHandler(handler);
			reader.setErrorHandler(handler);
			reader.parse(src);
		} catch (SAXException e) {
			// Any SAXException is rethrown as Asn1Exception with the exception's text as its
			// message.
			throw new Asn1Exception(e.toString());
		}
	}

//-----------------------------------------------------------------------------
// This method initializes all components of this object.
//-----------------------------------------------------------------------------
	public void init() {
		 // Runs from the default constructor and before each BER or PER decode.
		 abstract_ = null;
		 transfer = null;
	}

//-----------------------------------------------------------------------------
// This method checks to see if two ASN.1 values are equal.
//-----------------------------------------------------------------------------
	@Override
	public boolean equals(Object obj) {
		// Null-aware comparison of each field; two instances with both fields null are equal.
		if (this == obj) {
			return true;
		}
		if (obj instanceof Asn1XmlCHARACTER_STRING_identification_syntaxes == false) {
			return false;
		}
		Asn1XmlCHARACTER_STRING_identification_syntaxes other =
			(Asn1XmlCHARACTER_STRING_identification_syntaxes)obj;
		if (abstract_ == null) {
			if (other.abstract_ != null) {
				return false;
			}
		} else if (abstract_.equals(other.abstract_) == false) {
			return false;
		}
				if (transfer == null) {
			if (other.transfer != null) {
				return false;
			}
		} else if (transfer.equals(other.transfer) == false) {
			return false;
		}
				return true;
	}

//-----------------------------------------------------------------------------
// This method returns a hash code value for the object.
//-----------------------------------------------------------------------------
	@Override
	public int hashCode() {
		// Null fields are skipped, consistent with equals. Both null gives 1; only transfer with
		// hash 5 gives 36; abstract_ hash 2 and transfer hash 5 give 31*33 + 5 = 1028.
		int hash = 1;
		if (abstract_ != null) {
			hash = 31 * hash + abstract_.hashCode();
		}
		if (transfer != null) {
			hash = 31 * hash + transfer.hashCode();
		}
		return hash;
	}

//-----------------------------------------------------------------------------
// Prints the value of this object in a readable format
//-----------------------------------------------------------------------------
	@Override
	public void print(PrintStream ps, String elemName, int indent) {
		// Prints the name and an opening brace, then each non-null identifier one level deeper,
		// then the closing brace.
		indent(ps, indent);
		ps.println(elemName + " {");
		if (abstract_ != null) {
			abstract_.print(ps, "abstract_", indent + 1);
		}
		if (transfer != null) {
			transfer.print(ps, "transfer", indent + 1);
		}
		indent(ps, indent);
		ps.println("}");
	}
	public Asn1XerSaxHandler getSaxHandler() {
		// The handler is created once, bound to this object, and reused by later parses.
		if (saxHandler == null) {
			saxHandler = new SyntaxesSaxHandler(this);
		}

//-----------------------------------------------------------------------------
// This should be called everytime to parse multiple XML files
//-----------------------------------------------------------------------------
		saxHandler.init(0);
		return saxHandler;
	}
	/**
	 * Package-level hook that replaces the cached handler. The next getSaxHandler call resets it
	 * and returns it.
	 */
	static Asn1XerSaxHandler setSaxHandler(Asn1XmlCHARACTER_STRING_identification_syntaxes obj, Asn1XerSaxHandler handler) {
		obj.saxHandler = handler;
		return handler;
	}
}
