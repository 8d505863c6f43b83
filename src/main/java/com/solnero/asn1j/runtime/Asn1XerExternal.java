/*
 * Holds an ASN.1 EXTERNAL value as three optional components (an object identifier, an integer and
 * an object descriptor) plus a required encoding choice, and converts it to and from XER, PER and
 * BER. The encoders, the PER decoder and the BER decoder all handle the components in the same
 * order, except the BER buffer encoder, which writes them last to first. Around each component the
 * encoders and the BER decoder raise start and end events, named with underscores, on the
 * context's event dispatcher. XML decoding drives a SAX reader with a handler that is bound to
 * this object and cached in a transient field.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Asn1XerExternal class represents the ASN.1 EXTERNAL type
 */
public class Asn1XerExternal extends Asn1Type {
    private static final long serialVersionUID = 55L;

    // static constants
    public static final Asn1Tag TAG =
	new Asn1Tag((short) 0, (short) 32, 8);

    // instance memebers
    public Asn1ObjectIdentifier direct_reference;
    /**
     * A null in this field, in direct_reference or in data_value_descriptor marks that component
     * as absent: the encoders skip it, PER writes a 0 presence bit for it, and equals treats two
     * nulls as a match.
     */
    public Asn1Integer indirect_reference;
    public Asn1ObjectDescriptor data_value_descriptor;
    /**
     * This is the one required component; the PER encoder and the BER buffer encoder throw
     * Asn1MissingRequiredException when it is null.
     */
    public Asn1XerExternal_encoding encoding;

    /**
     * Being transient, the handler is not serialized; it is built on the first getSaxHandler call
     * and reused after that, so a deserialized object builds a new one.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Default constructor
     */
    public Asn1XerExternal() {
        // Leaves all four components null, so the required encoding must be set before any encoder
        // is called.
        init();
    }

    /**
     * The optional components keep their default null, so the value encodes with only the encoding
     * present.
     */
    public Asn1XerExternal(Asn1XerExternal_encoding ecn) {
 	encoding = ecn;
    }

    public Asn1XerExternal(Asn1ObjectIdentifier dct, Asn1Integer indrct, 
	    Asn1ObjectDescriptor dvd, Asn1XerExternal_encoding ecn) {
 	this.direct_reference = dct;
 	this.indirect_reference = indrct;
 	this.data_value_descriptor = dvd;
 	this.encoding = ecn;
    }

    /**
     * Wraps each raw value in its ASN.1 type, so all three optional components are present.
     */
    public Asn1XerExternal(int[] oid, long intVal, String dvdStr, 
	    Asn1XerExternal_encoding ecn) {
 	direct_reference = new Asn1ObjectIdentifier(oid);
 	indirect_reference = new Asn1Integer(intVal);
 	data_value_descriptor = new Asn1ObjectDescriptor(dvdStr);
 	encoding = ecn;
    }

    /**
     * Decoders call this first, so no component from an earlier decode survives into the new
     * value.
     */
    public void init() {
 	direct_reference = null;
 	indirect_reference = null;
 	data_value_descriptor = null;
 	encoding = null;
    }

    /**
     * This method prints all fields in the constructed type.
     * @param level The indentation level to use while printing.
     */
    public void print (java.io.PrintStream out, String varName, int level) {
        // Nested components print at level + 1, between the opening and closing brace lines
        // printed at this level.
        indent(out, level);
	out.println (varName + " {");

	if (direct_reference != null)
	    direct_reference.print (out, "direct_reference", level + 1);

	if (indirect_reference != null)
	    indirect_reference.print (out, "indirect_reference", level + 1);

	if (data_value_descriptor != null)
	    data_value_descriptor.print (out, "data_value_descriptor", level + 1);

	if (encoding != null) {
	    encoding.print (out, "encoding", level + 1);
	}

        indent(out, level);
	out.println ("}");
    }

    /**
     * Encodes this value as an XER element. The element name defaults
     * to "External" when none is given.
     */
    public void encode(Asn1XerEncoder enc, String elemName) 
	    throws Asn1Exception, IOException {

	// A null name falls back to the default element name, so callers can pass null for a top-level
	// value.
	if (elemName == null)
	    elemName = "External";
		
	enc.encodeStartElement(elemName);

	// Raises the nesting level for the child elements; decrLevel below must run before the end
	// element is written, to restore it.
	enc.incrLevel();

        // The XER child elements use hyphenated names, while the dispatcher events keep the
        // underscore field names.
        if (direct_reference != null) {
	    enc.getContext().eventDispatcher.startElement ("direct_reference", -1);
	    direct_reference.encode(enc, "direct-reference");
	    enc.getContext().eventDispatcher.endElement ("direct_reference", -1);
	}

        if (indirect_reference != null) {
	    enc.getContext().eventDispatcher.startElement ("indirect_reference", -1);
	    indirect_reference.encode(enc, "indirect-reference");
	    enc.getContext().eventDispatcher.endElement ("indirect_reference", -1);
	}

        if (data_value_descriptor != null) {
	    enc.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
	    data_value_descriptor.encode(enc, "data-value-descriptor");
	    enc.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
	}

	// Unlike the optional fields, encoding has no null check here.
	enc.getContext().eventDispatcher.startElement ("encoding", -1);
	encoding.encode (enc, "encoding");
	enc.getContext().eventDispatcher.endElement ("encoding", -1);

	enc.decrLevel();

	enc.encodeEndElement(elemName);
    }

  /**
   * Each call resets the cached handler with init(0), so a reused handler starts a new parse with
   * fresh state.
   */
  public Asn1XerSaxHandler getSaxHandler() {
    if (saxHandler == null) {
      saxHandler = new ExternalSaxHandler(this);
    }
    saxHandler.init(0);
    return saxHandler;
  }

  /**
   * The xml argument must be an org.xml.sax.XMLReader, or the cast throws ClassCastException; a
   * SAXException from parsing comes back as an Asn1Exception that carries its text.
   */
  private void parseXml(Object xml, InputSource src)
  throws Asn1Exception, IOException {
    org.xml.sax.XMLReader parser =
    (org.xml.sax.XMLReader) xml;
    try {
      Asn1XerSaxHandler handler = getSaxHandler();
      handler.setXMLElemName (null);
      // The same handler receives both content events and parse errors.
      parser.setContentHandler (handler);
      parser.setErrorHandler (handler);
      parser.parse (src);
    } catch (SAXException ex) {
      throw new Asn1Exception (ex.toString());
    }
  }

    // methods inherited from Asn1Type
    public void encode(Asn1PerEncodeBuffer enc) throws Asn1Exception, IOException {
	// The three presence bits precede all component data, in the order the PER decoder reads them;
	// for example, with only indirect_reference set the output is bits 0, 1, 0, then the integer,
	// then the encoding.
	enc.encodeBit(direct_reference != null, null);

	enc.encodeBit(indirect_reference != null, null);

	enc.encodeBit(data_value_descriptor != null, null);

        if (direct_reference != null) {
          enc.getContext().eventDispatcher.startElement ("direct_reference", -1);
	  direct_reference.encode(enc);
          enc.getContext().eventDispatcher.endElement ("direct_reference", -1);
        }

        if (indirect_reference != null) {
          enc.getContext().eventDispatcher.startElement ("indirect_reference", -1);
	  indirect_reference.encode(enc);
          enc.getContext().eventDispatcher.endElement ("indirect_reference", -1);
        }

        if (data_value_descriptor != null) {
          enc.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
	  data_value_descriptor.encode(enc);
          enc.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }

        if (encoding == null) {
  	    throw new Asn1MissingRequiredException ("encoding");
	} else {
          enc.getContext().eventDispatcher.startElement ("encoding", -1);
	  encoding.encode(enc);
          enc.getContext().eventDispatcher.endElement ("encoding", -1);
	}
    }

    public int encode(Asn1BerEncodeBuffer enc, boolean explicitTagging)
    throws Asn1Exception {
        // Sums the bytes each component writes; with explicit tagging, the size of the tag and
        // length header is added as well.
        int encodedLength = 0;

        // Components are encoded in reverse order into the buffer
        if (encoding == null) {
            throw new Asn1MissingRequiredException ("encoding");
        } else {
            enc.getContext().eventDispatcher.startElement ("encoding", -1);
            // Each component is written with its own tag (true), so the BER decoder can tell them
            // apart by tag.
            encodedLength += encoding.encode(enc, true);
            enc.getContext().eventDispatcher.endElement ("encoding", -1);
        }

        if (data_value_descriptor != null) {
            enc.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
            encodedLength += data_value_descriptor.encode(enc, true);
            enc.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }

        if (indirect_reference != null) {
            enc.getContext().eventDispatcher.startElement ("indirect_reference", -1);
            encodedLength += indirect_reference.encode(enc, true);
            enc.getContext().eventDispatcher.endElement ("indirect_reference", -1);
        }

        if (direct_reference != null) {
            enc.getContext().eventDispatcher.startElement ("direct_reference", -1);
            encodedLength += direct_reference.encode(enc, true);
            enc.getContext().eventDispatcher.endElement ("direct_reference", -1);
        }

        // The header can be written only after the content, because its length field needs the
        // total known by then; for example, 17 content bytes give 17 plus the header size.
        if (explicitTagging) {
            return (encodedLength + enc.encodeTagAndLength(
                   TAG, encodedLength));
        }
        return (encodedLength);
    }

    public void encode(Asn1BerOutputStream enc, boolean explicitTagging)
    throws Asn1Exception, IOException {
	// The stream form uses an indefinite length, so no total is computed beforehand; the EOC
	// written at the end closes it.
	if (explicitTagging) {
	    enc.encodeTagAndIndefLen(TAG);
	}

        if (direct_reference != null) {
          enc.getContext().eventDispatcher.startElement ("direct_reference", -1);
	  direct_reference.encode(enc, true);
          enc.getContext().eventDispatcher.endElement ("direct_reference", -1);
        }

        if (indirect_reference != null) {
          enc.getContext().eventDispatcher.startElement ("indirect_reference", -1);
	  indirect_reference.encode(enc, true);
          enc.getContext().eventDispatcher.endElement ("indirect_reference", -1);
        }

        if (data_value_descriptor != null) {
          enc.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
	  data_value_descriptor.encode(enc, true);
          enc.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }

        enc.getContext().eventDispatcher.startElement ("encoding", -1);
	encoding.encode(enc, true);
        enc.getContext().eventDispatcher.endElement ("encoding", -1);

	if (explicitTagging) {
	    enc.encodeEOC();
	}
    }

    public void decode(Asn1PerDecodeBuffer dec)
	    throws Asn1Exception, IOException {
	// Clearing first means any component whose presence bit is 0 stays null.
	init();

	boolean direct_referencePresent = dec.decodeBit("direct_referencePresent");

	boolean indirect_referencePresent = dec.decodeBit("indirect_referencePresent");

	boolean data_value_descriptorPresent = dec.decodeBit("data_value_descriptorPresent");

	if (direct_referencePresent) { 
	    direct_reference = new Asn1ObjectIdentifier();
	    direct_reference.decode(dec);
	} else {
	    direct_reference = null;
	}

	if (indirect_referencePresent) { 
	    indirect_reference = new Asn1Integer();
	    indirect_reference.decode(dec);
	} else {
	    indirect_reference = null;
	}

	if (data_value_descriptorPresent) { 
	    data_value_descriptor = new Asn1ObjectDescriptor();
	    data_value_descriptor.decode(dec);
	} else {
	    data_value_descriptor = null;
	}

	// Read without a presence bit, because the encoder always writes it.
	encoding = new Asn1XerExternal_encoding();
	encoding.decode(dec);
    }

    public void decode(Asn1BerDecodeBuffer dec, boolean explicitTagging,
			int expTagLen)
	    throws Asn1Exception, IOException {
	// Without explicit tagging, the caller has already matched the tag and passes the content
	// length in as expTagLen.
	int decodedLength = expTagLen;

	if (explicitTagging) {
	    decodedLength = matchTag(dec, TAG);
	}
	init();

	// Limits tag matching to this EXTERNAL's content, as given by decodedLength.
	Asn1BerDecodeContext subContx =
		new Asn1BerDecodeContext(dec, decodedLength);

	IntHolder taglen = new IntHolder();

	// Universal tags 6, 2 and 7 are the standard OBJECT IDENTIFIER, INTEGER and ObjectDescriptor
	// tags; a tag that does not match leaves its field null, from init.
	if (subContx.matchElemTag((short) 0, (short) 0,
					 6, taglen, false)) { 
	    direct_reference = new Asn1ObjectIdentifier();
          dec.getContext().eventDispatcher.startElement ("direct_reference", -1);
	    direct_reference.decode(dec, true, taglen.value);
          dec.getContext().eventDispatcher.endElement ("direct_reference", -1);
	}

	if (subContx.matchElemTag((short) 0, (short) 0,
					 2, taglen, false)) { 
	    indirect_reference = new Asn1Integer();
          dec.getContext().eventDispatcher.startElement ("indirect_reference", -1);
	    indirect_reference.decode(dec, true, taglen.value);
          dec.getContext().eventDispatcher.endElement ("indirect_reference", -1);
	}

	if (subContx.matchElemTag((short) 0, (short) 0,
					 7, taglen, false)) { 
	    data_value_descriptor = new Asn1ObjectDescriptor();
          dec.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
	    data_value_descriptor.decode(dec, true, taglen.value);
          dec.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
	}

	// Running out of content before the encoding is reached means the required component is
	// absent.
	if (subContx.expired()) {
	    throw new Asn1MissingRequiredException(dec, "encoding");
	}
	// The encoding choice accepts context tag [0] in constructed form or tags [1] and [2] in
	// primitive form; any other tag here is treated as a missing encoding.
	Asn1Tag tag = dec.peekTag();
	if (tag.equals((short) 128, (short) 32, 0) ||
	    tag.equals((short) 128, (short) 0, 1) ||
	    tag.equals((short) 128, (short) 0, 2)) {
	    encoding = new Asn1XerExternal_encoding();
          dec.getContext().eventDispatcher.startElement ("encoding", -1);
	    encoding.decode(dec, true, taglen.value);
          dec.getContext().eventDispatcher.endElement ("encoding", -1);
	} else { throw new Asn1MissingRequiredException(dec, "encoding"); }

	// An optional component tag found after the encoding means the components came out of order.
	if (!subContx.expired()) {
	    Asn1Tag nextTag = dec.peekTag();
	    if (nextTag.equals((short) 0, (short) 0, 6) ||
	        nextTag.equals((short) 0, (short) 0, 2) ||
	        nextTag.equals((short) 0, (short) 0, 7)) {
                throw new Asn1SeqOrderException();
	    }
	}

	// -9999 marks an indefinite length
	if (explicitTagging && decodedLength == -9999) matchTag(dec, Asn1Tag.EOC);

	return;
    }

    public void decode(Object xml, String systemId)
	    throws Asn1Exception, IOException {
	// Both XML overloads differ only in how the InputSource is built: here from a system
	// identifier, below from a byte stream.
	parseXml(xml, new org.xml.sax.InputSource(systemId));
    }

    public void decode(Object xml, InputStream sourceStream)
	    throws Asn1Exception, IOException {
	parseXml(xml, new org.xml.sax.InputSource(sourceStream));
    }

    /**
     * Compares component by component, where two nulls match and a null never matches a non-null.
     */
    public boolean equals(Object obj) {
	if (this == obj) return true;
	if ((obj == null) || !(obj instanceof Asn1XerExternal)) return false;

	Asn1XerExternal tmp = (Asn1XerExternal)obj;
	if (direct_reference == null) {
	    if (tmp.direct_reference != null) {
		return false;
	    }
	} else if (!direct_reference.equals(tmp.direct_reference)) {
	    return false;
	}

	if (indirect_reference == null) {
	    if (tmp.indirect_reference != null) {
		return false;
	    }
	} else if (!indirect_reference.equals(tmp.indirect_reference)) {
	    return false;
	}

	if (data_value_descriptor == null) {
	    if (tmp.data_value_descriptor != null) {
		return false;
	    }
	} else if (!data_value_descriptor.equals(tmp.data_value_descriptor)) {
	    return false;
	}

	if (encoding == null) {
	    if (tmp.encoding != null) {
		return false;
	    }
	} else if (!encoding.equals(tmp.encoding)) {
	    return false;
	}

	return true;
    }

    public int hashCode() {
	// Absent components are left out, which keeps the hash consistent with equals; for example,
	// with only encoding present and hashing to h, the result is 31 + h.
	int result = 1;

	// absent components do not contribute to the hash
	if (direct_reference != null)
	    result = 31 * result + direct_reference.hashCode();

	if (indirect_reference != null)
	    result = 31 * result + indirect_reference.hashCode();

	if (data_value_descriptor != null)
	    result = 31 * result + data_value_descriptor.hashCode();

	if (encoding != null)
	    result = 31 * result + encoding.hashCode();

	return result;
    }

    /**
     * Replaces the cached handler, which getSaxHandler then reuses after resetting it; the handler
     * is also returned, so the call can be chained.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerExternal external,
	    Asn1XerSaxHandler handler) {
	external.saxHandler = handler;
	return handler;
    }
}
