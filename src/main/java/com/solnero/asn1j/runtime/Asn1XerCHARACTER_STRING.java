/*
 * Holds the three components of a CHARACTER STRING value (identification, an optional data-value
 * descriptor and an octet string) and encodes and decodes them in PER, BER (buffer and stream) and
 * XER, with XML decoding driven by a SAX handler. Each encode or decode wraps every component it
 * handles in startElement/endElement calls on the context's event dispatcher. The PER and BER
 * buffer decoders call init() first so nothing from an earlier decode survives, then build each
 * component as a new object. In BER the components carry context tags [0] constructed, [1] and
 * [2], while PER writes a presence bit for the descriptor ahead of the components.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class for implementing X.680 ASN.1 "CHARACTER STRING" universal type.
 **/

public class Asn1XerCHARACTER_STRING extends Asn1Type {
    private static final long serialVersionUID = 55;

    /**
     * Universal tag 29, constructed; written or matched only when explicit_tag is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 29);

    /**
     * Transient, so it is not serialized; getSaxHandler creates it on first use.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * SubType: identification member
     **/
    public Asn1XerCHARACTER_STRING_identification identification;

    /**
     * OPTIONAL member
     **/
    public Asn1ObjectDescriptor data_value_descriptor;

    /**
     * Unrestricted Type
     **/
    public Asn1OctetString string_value;

    /**
     * PER Encode buffer.
     **/
    public void encode(Asn1PerEncodeBuffer per_encode_buffer) throws Asn1Exception, IOException {
        boolean strict = Asn1Exception.strict;

        // The presence bit must come before any component, because PER decode reads it first to
        // know whether a descriptor follows.
        per_encode_buffer.encodeBit((data_value_descriptor != null) ? true : false, null);

        if (identification != null) {
            per_encode_buffer.getContext().eventDispatcher.startElement("identification", -1);
            identification.encode(per_encode_buffer);
            per_encode_buffer.getContext().eventDispatcher.endElement("identification", -1);
        } else {
            // When this throws, the presence bit has already been written to the buffer.
            throw new Asn1MissingRequiredException("identification");
        }

        if (strict) {
            throw new Asn1MissingRequiredException("identification");
        }


        // Written only when the earlier presence bit was set, so the bit and the contents stay in
        // step.
        if (data_value_descriptor != null) {
            per_encode_buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            data_value_descriptor.encode(per_encode_buffer);
            per_encode_buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }

        if (string_value != null) {
            per_encode_buffer.getContext().eventDispatcher.startElement("string_value", -1);
            string_value.encode(per_encode_buffer);
            per_encode_buffer.getContext().eventDispatcher.endElement("string_value", -1);
        } else {
            throw new Asn1MissingRequiredException("string_value");
        }

    }

    /**
     * BER Encode buffer
     **/
    public int encode(Asn1BerEncodeBuffer ber_encode_buffer, boolean explicit_tag) throws Asn1Exception {
        boolean strict = Asn1Exception.strict;

        int encoded_octets = 0;

        // Components are encoded in the reverse of their decode order (string_value, then
        // descriptor, then identification), each one's contents before its tag and length, so
        // every length is known when its header is produced.
        if (string_value != null) {
            ber_encode_buffer.getContext().eventDispatcher.startElement("string_value", -1);
            encoded_octets += string_value.encode(ber_encode_buffer, false);
            // Context tag [2], primitive, wraps string_value; since it is the first component
            // encoded, encoded_octets at this point equals string_value's length alone.
            encoded_octets += ber_encode_buffer.encodeTagAndLength((short) 128, (short) 0, 2, encoded_octets);
            ber_encode_buffer.getContext().eventDispatcher.endElement("string_value", -1);
        } else {
            throw new Asn1MissingRequiredException("string_value");
        }

        if (strict) {
            throw new Asn1MissingRequiredException("string_value");
        }


        if (data_value_descriptor != null) {
            ber_encode_buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            // The descriptor's length is kept apart so its [1] header gets only the descriptor's
            // size, not the running total.
            int descriptor_octets = data_value_descriptor.encode(ber_encode_buffer, false);
            encoded_octets += descriptor_octets + ber_encode_buffer.encodeTagAndLength((short) 128, (short) 0, 1, descriptor_octets);
            ber_encode_buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }

        if (identification != null) {
            ber_encode_buffer.getContext().eventDispatcher.startElement("identification", -1);
            // Identification is encoded with explicit_tag true, so its encoder writes its own
            // header rather than this method adding one.
            encoded_octets += identification.encode(ber_encode_buffer, true);
            ber_encode_buffer.getContext().eventDispatcher.endElement("identification", -1);
        } else {
            throw new Asn1MissingRequiredException("identification");
        }


        if (explicit_tag) {
            // The outer header wraps the total of all components: if they sum to 20 octets, TAG is
            // encoded with length 20 and its own size added to the return value.
            encoded_octets += ber_encode_buffer.encodeTagAndLength(TAG, encoded_octets);
        }

        return encoded_octets;


    }

    /**
     * BER Decode buffer.
     **/
    public void decode(Asn1BerDecodeBuffer ber_decode_buffer, boolean explicit_tag, int decode_length) throws Asn1Exception, java.io.IOException {
        boolean strict = Asn1Exception.strict;

        // len is the content length of the whole value, taken from the matched outer tag or
        // supplied by the caller.
        int len = (explicit_tag) ? matchTag(ber_decode_buffer, TAG) : decode_length;


        init();

        // The context is bounded by len and tracks when this value's components are used up, which
        // the trailing order check relies on.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(ber_decode_buffer, len);
        IntHolder content_len = new IntHolder();

        // Identification must come first, with tag [0] constructed; anything else ends the decode
        // with a missing-required error.
        if (context.matchElemTag((short) 128, (short) 32, 0, content_len, false)) {
            ber_decode_buffer.getContext().eventDispatcher.startElement("identification", -1);
            identification = new Asn1XerCHARACTER_STRING_identification();
            identification.decode(ber_decode_buffer, true, content_len.value);
            ber_decode_buffer.getContext().eventDispatcher.endElement("identification", -1);
        } else {
            throw new Asn1MissingRequiredException(ber_decode_buffer, "identification");
        }

        if (strict) {
            throw new Asn1MissingRequiredException(ber_decode_buffer, "identification");
        }


        // Decode any OPTIONAL elements



        if (context.matchElemTag((short) 128, (short) 0, 1, content_len, true)) {

            // Reached only when tag [1] matched; byte counts before and after let the consumed
            // size be checked against the header's length.
            int pos1 = ber_decode_buffer.getByteCount();

            ber_decode_buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(ber_decode_buffer, false, content_len.value);
            ber_decode_buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);

            int pos2 = ber_decode_buffer.getByteCount();

            // If the header said 6 octets but decoding used 5, the lengths disagree and this
            // throws; a length of -9999 skips the check, as that is the case closed by an EOC at
            // the end.
            if (((pos2 - pos1) != content_len.value) && (content_len.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // String_value must follow with tag [2]; without it the value is rejected.
        if (context.matchElemTag((short) 128, (short) 0, 2, content_len, true)) {

            int pos1 = ber_decode_buffer.getByteCount();

            ber_decode_buffer.getContext().eventDispatcher.startElement("string_value", -1);
            string_value = new Asn1OctetString();
            string_value.decode(ber_decode_buffer, false, content_len.value);
            ber_decode_buffer.getContext().eventDispatcher.endElement("string_value", -1);

            int pos2 = ber_decode_buffer.getByteCount();

            if (((pos2 - pos1) != content_len.value) && (content_len.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            throw new Asn1MissingRequiredException(ber_decode_buffer, "string_value");
        }


        // If data remains and the next tag is one of the three component tags, a component has
        // been repeated or placed out of order; other tags are not rejected here.
        if (!context.expired()) {
            // check to see that encoded component is not out of order

            Asn1Tag tag = ber_decode_buffer.peekTag();

            if (tag.equals((short) 128, (short) 32, 0) ||
               tag.equals((short) 128, (short) 0, 1) ||
               tag.equals((short) 128, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }

        // With an explicit outer tag and a -9999 length, the closing EOC is consumed so the buffer
        // ends past this value.
        if (explicit_tag && (len == -9999)) {
            matchTag(ber_decode_buffer, Asn1Tag.EOC);
        }

    }

    /**
     * equals operator
     **/
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Asn1XerCHARACTER_STRING)) {
            return false;
        }

        Asn1XerCHARACTER_STRING o = (Asn1XerCHARACTER_STRING)obj;

        // Each member is compared null-safely: two nulls match, and null never matches a set
        // value.
        if (identification == null) {
            if (o.identification != null) {
                return false;
            }
        } else if (!identification.equals(o.identification)) {
            return false;
        }

        if (data_value_descriptor == null) {
            if (o.data_value_descriptor != null) {
                return false;
            }
        } else if (!data_value_descriptor.equals(o.data_value_descriptor)) {
            return false;
        }

 
        if (string_value == null) {
            if (o.string_value != null) {
                return false;
            }
        } else if (!string_value.equals(o.string_value)) {
            return false;
        }

        return true;
    }

    /**
     * Encode using XER.
     **/
    public void encode(Asn1XerEncoder xer_encode_buffer, String elemName) throws Asn1Exception, IOException {

        // Null selects the default outer element name; child elements use the hyphenated names
        // below.
        if (elemName == null) {
            elemName = "CHARACTER-STRING";
        }

        xer_encode_buffer.encodeStartElement(elemName);

        // The level is raised around the children and lowered before the end element, so nesting
        // depth stays balanced across calls.
        xer_encode_buffer.incrLevel();

        xer_encode_buffer.getContext().eventDispatcher.startElement("identification", -1);
        // Identification and string_value are used here without a null check, so both must be set
        // before XER encoding.
        identification.encode(xer_encode_buffer, "identification");
        xer_encode_buffer.getContext().eventDispatcher.endElement("identification", -1);

        if (data_value_descriptor != null) {
            xer_encode_buffer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            data_value_descriptor.encode(xer_encode_buffer, "data-value-descriptor");
            xer_encode_buffer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }

 
        xer_encode_buffer.getContext().eventDispatcher.startElement("string_value", -1);
        string_value.encode(xer_encode_buffer, "string-value");
        xer_encode_buffer.getContext().eventDispatcher.endElement("string_value", -1);

        xer_encode_buffer.decrLevel();

        xer_encode_buffer.encodeEndElement(elemName);


    }

    /**
     * BER encode to output stream.
     **/
    public void encode(Asn1BerOutputStream out_stream, boolean explicit_tag) throws Asn1Exception, java.io.IOException {
        if (explicit_tag) {
            // Indefinite length lets the stream write components without knowing the total size;
            // the matching EOC is written at the end.
            out_stream.encodeTagAndIndefLen(TAG);
        }

        out_stream.getContext().eventDispatcher.startElement("identification", -1);
        identification.encode(out_stream, true);
        out_stream.getContext().eventDispatcher.endElement("identification", -1);

        if (data_value_descriptor != null) {
            out_stream.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            // This method writes the context tag [1] itself and passes explicit_tag false, so the
            // descriptor's encoder does not add its own tag.
            out_stream.encodeTag((short) 128, (short) 0, 1);
            data_value_descriptor.encode(out_stream, false);
            out_stream.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }

        out_stream.getContext().eventDispatcher.startElement("string_value", -1);
        out_stream.encodeTag((short) 128, (short) 0, 2);
        string_value.encode(out_stream, false);
        out_stream.getContext().eventDispatcher.endElement("string_value", -1);

        if (explicit_tag) {
            out_stream.encodeEOC();
        }

    }

    /**
     * PER Decode buffer.
     **/
    public void decode(Asn1PerDecodeBuffer per_decode_buffer) throws Asn1Exception, java.io.IOException {
        init();

        // The presence bit is read before any component, matching the order PER encode writes them
        // in.
        boolean data_value_descriptorPresent = per_decode_buffer.decodeBit("data_value_descriptorPresent");

        identification = new Asn1XerCHARACTER_STRING_identification();
        identification.decode(per_decode_buffer);


        if (data_value_descriptorPresent) {
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(per_decode_buffer);
            if (Asn1Exception.strict) {
                data_value_descriptor = null;
            }
        } else {
            // Set to null explicitly when the bit is clear, so an absent descriptor never holds a
            // value.
            data_value_descriptor = null;
        }

        string_value = new Asn1OctetString();
        string_value.decode(per_decode_buffer);


    }

    /**
     * hashCode operator
     **/
    public int hashCode() {
        // Each non-null member folds in as 31 * hcode + member hash, and null members are skipped;
        // with only identification set, whose hash is h, the result is 31 + h.
        int hcode = 1;

        if (identification != null) {
            hcode = 31 * hcode + identification.hashCode();
        }

        if (data_value_descriptor != null) {
            hcode = 31 * hcode + data_value_descriptor.hashCode();
        }

        if (string_value != null) {
            hcode = 31 * hcode + string_value.hashCode();
        }

        return hcode;
    }

    /**
     * Print operator.
     **/
    public void print(java.io.PrintStream out, String varName, int indent) {
        // Members print nested one indent level deeper inside braces, and null members are left
        // out.
        indent(out, indent);
        out.println(varName + " {");

        if (identification != null) {
            identification.print(out, "identification", indent + 1);
        }

        if (data_value_descriptor != null) {
            data_value_descriptor.print(out, "data_value_descriptor", indent + 1);
        }

        if (string_value != null) {
            string_value.print(out, "string_value", indent + 1);
        }

        indent(out, indent);
        out.println("}");
    }

    private void parseXml(Object parser, InputSource xmlInput) throws Asn1Exception, IOException {
        // The parser argument must be an XMLReader, since it is cast here without a check.
        XMLReader xmlReader = (XMLReader) parser;
        try {
            Asn1XerSaxHandler saxHandler = getSaxHandler();
            // The handler's element name is cleared and the handler is installed as both content
            // and error handler before each parse.
            saxHandler.setXMLElemName(null);
            xmlReader.setContentHandler(saxHandler);
            xmlReader.setErrorHandler(saxHandler);
            xmlReader.parse(xmlInput);
        } catch (SAXException e) {
            // SAX errors are rethrown as Asn1Exception carrying the exception's text, while
            // IOExceptions pass through unchanged.
            throw new Asn1Exception(e.toString());
        }
    }

    public void decode(Object parser, String systemId) throws Asn1Exception, IOException {
        // InputSource treats this string as a system identifier (a URI) that the reader opens
        // itself.
        InputSource xmlInput = new InputSource(systemId);
        parseXml(parser, xmlInput);
    }

    public void decode(Object parser, java.io.InputStream data) throws Asn1Exception, IOException {
        InputSource xmlInput = new InputSource(data);
        parseXml(parser, xmlInput);
    }

    /**
     * Asn1XerCHARACTER_STRING - parameterized constructor
     **/
    public Asn1XerCHARACTER_STRING(Asn1XerCHARACTER_STRING_identification identification, 
                                    Asn1OctetString string_value) {
        this.identification = identification;
        this.string_value = string_value;
    }

    /**
     * Replaces the parent's handler with the given one and returns it, so a handler can hand
     * parsing control to another.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerCHARACTER_STRING parent, Asn1XerSaxHandler child) {
        parent.saxHandler = child;
        return child;
    }

    /**
     * Asn1XerCHARACTER_STRING - parameterized constructor
     **/
    public Asn1XerCHARACTER_STRING(Asn1XerCHARACTER_STRING_identification identification, 
                                    String data_value_descriptor, 
                                    byte[] string_value) {
        this.identification = identification;
        // The String and byte array are wrapped in new descriptor and octet-string objects rather
        // than stored directly.
        this.data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptor);
        this.string_value = new Asn1OctetString(string_value);
    }

    /**
     * Asn1XerCHARACTER_STRING - parameterized constructor
     **/
    public Asn1XerCHARACTER_STRING(Asn1XerCHARACTER_STRING_identification identification, 
                                    byte[] string_value) {
        this.identification = identification;
        this.string_value = new Asn1OctetString(string_value);
    }

    /**
     * Asn1XerCHARACTER_STRING - parameterized constructor
     **/
    public Asn1XerCHARACTER_STRING(Asn1XerCHARACTER_STRING_identification identification, 
                                    Asn1ObjectDescriptor data_value_descriptor, 
                                    Asn1OctetString string_value) {
        this.identification = identification;
        this.data_value_descriptor = data_value_descriptor;
        this.string_value = string_value;
    }

    /**
     * Constructor - empty
     **/
    public Asn1XerCHARACTER_STRING() {
        init();
    }

    /**
     * getSaxHandler - internal call
     **/
    public com.solnero.asn1j.runtime.Asn1XerSaxHandler getSaxHandler() {
        // Created once and reused; init(0) runs on every call so a reused handler starts from a
        // reset state.
        if (saxHandler == null) {

            saxHandler = new CharacterStringSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * Reset members to initial values.
     **/
    public void init() {
        // Both buffer decoders rely on this reset so a member absent from the input is null rather
        // than left from a prior decode.
        identification = null;
        data_value_descriptor = null;
        string_value = null;
    }

}
