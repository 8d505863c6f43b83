/*
 * Holds an ASN.1 EMBEDDED PDV value and converts it to and from BER, PER and XER (XML). The value
 * has a required identification, an optional object descriptor and a required octet-string data
 * value. The encoders and the BER decoder each take the three components in a fixed order and wrap
 * each one in startElement/endElement calls on the context's event dispatcher. BER has a streaming
 * encoder that uses indefinite length and a buffer encoder that writes components last to first.
 * XML decoding runs through a SAX handler that is cached on the instance and bound to it.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerEmbeddedPDV extends Asn1Type {
    /**
     * Outer tag, with class 0, form 32 and number 11. Both BER encoders write it and the BER
     * decoder matches it, but only when the explicit flag is set.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 11);
    /**
     * Transient, so it is not serialized; getSaxHandler recreates it on first use after
     * deserialization.
     */
    private transient Asn1XerSaxHandler saxHandler = null;
    private static final long serialVersionUID = 55L;
    public Asn1XerEmbeddedPDV_identification identification;
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1OctetString data_value;

    /**
     * Creates the handler for this object only once. It resets the handler with init(0) on every
     * call, so a handler left over from an earlier parse starts clean.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (this.saxHandler == null) {
            this.saxHandler = new EmbeddedPdvSaxHandler(this);
        }
        this.saxHandler.init(0);
        return this.saxHandler;
    }

    /**
     * Lets a handler built elsewhere replace the cached one for the given object, so later
     * getSaxHandler calls reuse it. Returns the same handler so the call can be chained.
     */
    static Asn1XerSaxHandler attachSaxHandler(Asn1XerEmbeddedPDV parrent, Asn1XerSaxHandler sax) {
        parrent.saxHandler = sax;
        return sax;
    }

    /**
     * Compares all three components, treating two null fields as equal. A null field never equals
     * a non-null one, and non-null fields are compared with their own equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Asn1XerEmbeddedPDV)) {
            return false;
        }
        Asn1XerEmbeddedPDV other = (Asn1XerEmbeddedPDV) o;
        if (this.identification == null) {
            if (other.identification != null) {
                return false;
            }
        } else if (!this.identification.equals(other.identification)) {
            return false;
        }
        if (this.data_value_descriptor == null) {
            if (other.data_value_descriptor != null) {
                return false;
            }
        } else if (!this.data_value_descriptor.equals(other.data_value_descriptor)) {
            return false;
        }
        // Handles the last component: if this side is null, the result is true only when the other
        // side is also null; otherwise the field's equals decides.
        if (this.data_value == null) {
            if (other.data_value == null) {
                equal = true;
            }
            return equal;
        } else if (!this.data_value.equals(other.data_value)) {
            return equal;
        } else {
            return true;
        }
    }

    @Override
    public void encode(Asn1BerOutputStream _bos, boolean explicit) throws Asn1Exception, IOException {
        if (explicit) {
            _bos.encodeTagAndIndefLen(TAG);
        }
        _bos.getContext().eventDispatcher.startElement("identification", -1);
        this.identification.encode(_bos, true);
        _bos.getContext().eventDispatcher.endElement("identification", -1);
        if (this.data_value_descriptor != null) {
            _bos.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            _bos.encodeTag((short) 128, (short) 0, 1);
            this.data_value_descriptor.encode(_bos, false);
            _bos.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        _bos.getContext().eventDispatcher.startElement("data_value", -1);
        _bos.encodeTag((short) 128, (short) 0, 2);
        this.data_value.encode(_bos, false);
        _bos.getContext().eventDispatcher.endElement("data_value", -1);
        if (explicit) {
            _bos.encodeEOC();
        }
    }

    @Override
    public void encode(Asn1PerEncodeBuffer _b) throws Asn1Exception, IOException {
        // The presence bit for the optional descriptor comes before any component, matching the
        // order in which the PER decoder reads it back.
        _b.encodeBit(this.data_value_descriptor != null, null);
        if (this.identification == null) {
            throw new Asn1MissingRequiredException("identification");
        }
        _b.getContext().eventDispatcher.startElement("identification", -1);
        this.identification.encode(_b);
        _b.getContext().eventDispatcher.endElement("identification", -1);
        // If the Asn1Exception.z flag is set after a component is encoded, the missing-required
        // exception is thrown for that component.
        if (Asn1Exception.z) {
            throw new Asn1MissingRequiredException("identification");
        }
        if (this.data_value_descriptor != null) {
            _b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor.encode(_b);
            _b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        if (this.data_value == null) {
            throw new Asn1MissingRequiredException("data_value");
        }
        _b.getContext().eventDispatcher.startElement("data_value", -1);
        this.data_value.encode(_b);
        _b.getContext().eventDispatcher.endElement("data_value", -1);
        if (Asn1Exception.z) {
            throw new Asn1MissingRequiredException("data_value");
        }
    }

    @Override
    public void encode(Asn1XerEncoder _xer, String _name) throws Asn1Exception, IOException {
        if (_name == null) {
            _name = "EmbeddedPDV";
        }
        _xer.encodeStartElement(_name);
        _xer.incrLevel();
        _xer.getContext().eventDispatcher.startElement("identification", -1);
        this.identification.encode(_xer, "identification");
        _xer.getContext().eventDispatcher.endElement("identification", -1);
        if (this.data_value_descriptor != null) {
            _xer.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor.encode(_xer, "data-value-descriptor");
            _xer.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        _xer.getContext().eventDispatcher.startElement("data_value", -1);
        this.data_value.encode(_xer, "data-value");
        _xer.getContext().eventDispatcher.endElement("data_value", -1);
        _xer.decrLevel();
        _xer.encodeEndElement(_name);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implTaglen) throws Asn1Exception, IOException {
        int length;
        if (explicit) {
            length = matchTag(_b, TAG);
        } else {
            length = implTaglen;
        }
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, length);
        IntHolder elemLen = new IntHolder();
        // The identification must come first with constructed context tag [0]; any other first
        // element counts as a missing required component.
        if (!_context.matchElemTag((short) 128, (short) 32, 0, elemLen, false)) {
            throw new Asn1MissingRequiredException(_b, "identification");
        }
        _b.getContext().eventDispatcher.startElement("identification", -1);
        this.identification = new Asn1XerEmbeddedPDV_identification();
        this.identification.decode(_b, true, elemLen.value);
        _b.getContext().eventDispatcher.endElement("identification", -1);
        if (Asn1Exception.z) {
            throw new Asn1MissingRequiredException(_b, "identification");
        }
        if (_context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            int oldPos2 = _b.getByteCount();
            _b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            this.data_value_descriptor = new Asn1ObjectDescriptor();
            this.data_value_descriptor.decode(_b, false, elemLen.value);
            _b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
            // The bytes consumed must equal the declared element length, unless that length is
            // -9999.
            if (!(_b.getByteCount() - oldPos2 == elemLen.value || elemLen.value == -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (!_context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            throw new Asn1MissingRequiredException(_b, "data_value");
        }
        int oldPos3 = _b.getByteCount();
        _b.getContext().eventDispatcher.startElement("data_value", -1);
        this.data_value = new Asn1OctetString();
        this.data_value.decode(_b, false, elemLen.value);
        _b.getContext().eventDispatcher.endElement("data_value", -1);
        if (_b.getByteCount() - oldPos3 != elemLen.value && elemLen.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (Asn1Exception.z) {
            throw new Asn1MissingRequiredException(_b, "data_value");
        }
        // If content remains and the next tag is one of the three component tags, a component is
        // repeated or out of order, so a sequence-order error is raised rather than leaving it
        // unread.
        if (!_context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && length == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public void print(PrintStream _ps, String _name, int level) {
        indent(_ps, level);
        _ps.println(_name + " {");
        if (this.identification != null) {
            this.identification.print(_ps, "identification", level + 1);
        }
        if (this.data_value_descriptor != null) {
            this.data_value_descriptor.print(_ps, "data_value_descriptor", level + 1);
        }
        if (this.data_value != null) {
            this.data_value.print(_ps, "data_value", level + 1);
        }
        indent(_ps, level);
        _ps.println("}");
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
        if (this.data_value == null) {
            throw new Asn1MissingRequiredException("data_value");
        }
        _bb.getContext().eventDispatcher.startElement("data_value", -1);
        int vlen = this.data_value.encode(_bb, false);
        int _length = 0 + vlen + _bb.encodeTagAndLength((short) 128, (short) 0, 2, vlen);
        _bb.getContext().eventDispatcher.endElement("data_value", -1);
        if (Asn1Exception.z) {
            throw new Asn1MissingRequiredException("data_value");
        }
        if (this.data_value_descriptor != null) {
            _bb.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
            int vlen2 = this.data_value_descriptor.encode(_bb, false);
            _length += vlen2 + _bb.encodeTagAndLength((short) 128, (short) 0, 1, vlen2);
            _bb.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        }
        // A null identification, or the Asn1Exception.z flag set after encoding it, falls through
        // to the missing-required exception.
        if (this.identification != null) {
            _bb.getContext().eventDispatcher.startElement("identification", -1);
            int vlen3 = this.identification.encode(_bb, true);
            _length += vlen3;
            _bb.getContext().eventDispatcher.endElement("identification", -1);
            if (!Asn1Exception.z) {
                return explicit ? _length + _bb.encodeTagAndLength(TAG, _length) : _length;
            }
        }
        throw new Asn1MissingRequiredException("identification");
    }

    /**
     * Wraps the string and bytes in new component objects, so the descriptor is always non-null
     * here.
     */
    public Asn1XerEmbeddedPDV(Asn1XerEmbeddedPDV_identification identification, String data_value_descriptor, byte[] data_value) {
        this.identification = identification;
        this.data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptor);
        this.data_value = new Asn1OctetString(data_value);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer _b) throws Asn1Exception, IOException {
        init();
        boolean isContained = _b.decodeBit("data_value_descriptorPresent");
        this.identification = new Asn1XerEmbeddedPDV_identification();
        this.identification.decode(_b);
        if (isContained) {
            this.data_value_descriptor = new Asn1ObjectDescriptor();
            this.data_value_descriptor.decode(_b);
            // If the Asn1Exception.z flag is set after the descriptor is decoded, the descriptor
            // is dropped back to null.
            if (Asn1Exception.z) {
                this.data_value_descriptor = null;
            }
        } else {
            this.data_value_descriptor = null;
        }
        this.data_value = new Asn1OctetString();
        this.data_value.decode(_b);
    }

    public Asn1XerEmbeddedPDV(Asn1XerEmbeddedPDV_identification identification, Asn1ObjectDescriptor data_value_descriptor, Asn1OctetString data_value) {
        this.identification = identification;
        this.data_value_descriptor = data_value_descriptor;
        this.data_value = data_value;
    }

    @Override
    public int hashCode() {
        int result = 1;
        if (this.identification != null) {
            result = 31 + this.identification.hashCode();
        }
        if (this.data_value_descriptor != null) {
            result = (result * 31) + this.data_value_descriptor.hashCode();
        }
        if (this.data_value != null) {
            return (result * 31) + this.data_value.hashCode();
        }
        return result;
    }

    public Asn1XerEmbeddedPDV() {
        init();
    }

    /**
     * The parser object must be an XMLReader, or the cast fails. The cached handler receives both
     * content and error callbacks, and any SAXException is rethrown as an Asn1Exception carrying
     * its text.
     */
    private void parseXml(Object parser, InputSource source) throws Asn1Exception, IOException {
        XMLReader xmlReader = (XMLReader) parser;
        try {
            Asn1XerSaxHandler sh = getSaxHandler();
            sh.setXMLElemName(null);
            xmlReader.setContentHandler(sh);
            xmlReader.setErrorHandler(sh);
            xmlReader.parse(source);
        } catch (SAXException ex) {
            throw new Asn1Exception(ex.toString());
        }
    }

    /**
     * Clears all components; both the no-argument constructor and each decoder call it before
     * filling fields.
     */
    public void init() {
        this.identification = null;
        this.data_value_descriptor = null;
        this.data_value = null;
    }

    @Override
    public void decode(Object parser, String fileName) throws Asn1Exception, IOException {
        // The string is passed as the InputSource system identifier, which SAX resolves as a URI
        // or file name.
        parseXml(parser, new InputSource(fileName));
    }

    @Override
    public void decode(Object parser, InputStream is) throws Asn1Exception, IOException {
        parseXml(parser, new InputSource(is));
    }

    /**
     * Leaves the optional descriptor null, so encoders omit it and the PER presence bit is false.
     */
    public Asn1XerEmbeddedPDV(Asn1XerEmbeddedPDV_identification identification, byte[] data_value) {
        this.identification = identification;
        this.data_value = new Asn1OctetString(data_value);
    }

    public Asn1XerEmbeddedPDV(Asn1XerEmbeddedPDV_identification identification, Asn1OctetString data_value) {
        this.identification = identification;
        this.data_value = data_value;
    }
}
