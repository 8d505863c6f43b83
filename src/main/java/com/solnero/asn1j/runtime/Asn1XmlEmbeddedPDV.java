/*
 * Holds an EMBEDDED PDV as three public fields and moves it between BER, XER text and print
 * output. BER encode writes the components back to front, data-value first, so each context tag
 * can carry the length already written; decode reads them in order and requires identification and
 * data-value. XML decoding goes through a cached SAX handler that getSaxHandler resets before each
 * parse, and the handler can drop that cache through setSaxHandler.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * The ASN.1 EMBEDDED PDV type with XML (XER) encoding support:
 * [UNIVERSAL 11] SEQUENCE { identification [0] CHOICE, data-value-descriptor [1] ObjectDescriptor
 * OPTIONAL, data-value [2] OCTET STRING }.
 */
public class Asn1XmlEmbeddedPDV extends Asn1Type {
    private static final long serialVersionUID = 1L;

    /**
     * Universal class, constructed form (0x20), number 11.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 11);

    public Asn1XmlEmbeddedPDV_identification identification;
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1OctetString data_value;

    private transient Asn1XerSaxHandler saxHandler = null;

    public Asn1XmlEmbeddedPDV() {
        init();
    }

    /**
     * Leaves data_value_descriptor null as a field default, so the optional descriptor is absent.
     */
    public Asn1XmlEmbeddedPDV(Asn1XmlEmbeddedPDV_identification identification, Asn1OctetString data_value) {
        this.identification = identification;
        this.data_value = data_value;
    }

    public void init() {
        identification = null;
        data_value_descriptor = null;
        data_value = null;
    }

    /** Sets the cached SAX handler (null drops it); returns the handler. */
    static Asn1XerSaxHandler setSaxHandler(Asn1XmlEmbeddedPDV pdv, Asn1XerSaxHandler handler) {
        pdv.saxHandler = handler;
        return handler;
    }

    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null)
            saxHandler = new XmlEmbeddedPdvSaxHandler(this);
        // Reset on every call so that a reused handler starts outside the outer element, at level
        // 0.
        saxHandler.init(0);
        return saxHandler;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        if (identification == null)
            throw new Asn1MissingRequiredException("identification");
        if (data_value == null)
            throw new Asn1MissingRequiredException("data_value");
        // Contents are written without their own tag, then wrapped in primitive context tag [2]
        // with that length.
        int len = data_value.encode(buf, false);
        len += buf.encodeTagAndLength((short) 128, (short) 0, 2, len);
        if (data_value_descriptor != null) {
            int dlen = data_value_descriptor.encode(buf, false);
            // dlen is kept apart so the [1] header gets the descriptor's length alone, not the
            // running total.
            len += dlen + buf.encodeTagAndLength((short) 128, (short) 0, 1, dlen);
        }
        // Identification writes its own tag, unlike the two implicitly tagged components.
        len += identification.encode(buf, true);
        if (explicit)
            len += buf.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len)
        throws Asn1Exception, IOException {
        if (explicit)
            len = matchTag(buf, TAG);
        // Cleared first so an optional descriptor from an earlier decode cannot survive.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder elemLen = new IntHolder();
        // Identification must come first, as constructed context tag [0]; no other order is
        // accepted.
        if (!context.matchElemTag((short) 128, (short) 32, 0, elemLen, false))
            throw new Asn1MissingRequiredException(buf, "identification");
        identification = new Asn1XmlEmbeddedPDV_identification();
        identification.decode(buf, true, elemLen.value);
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(buf, false, elemLen.value);
        }
        if (!context.matchElemTag((short) 128, (short) 0, 2, elemLen, true))
            throw new Asn1MissingRequiredException(buf, "data_value");
        int start = buf.getByteCount();
        data_value = new Asn1OctetString();
        data_value.decode(buf, false, elemLen.value);
        // The data-value's octets must fill exactly its definite length; with the indefinite form
        // (-9999) the check is skipped.
        if (buf.getByteCount() - start != elemLen.value && elemLen.value != -9999)
            throw new Asn1InvalidLengthException();
        // An outer indefinite length ends with an end-of-contents marker, consumed here only when
        // this type read its own tag.
        if (explicit && len == -9999)
            matchTag(buf, Asn1Tag.EOC);
    }

    @Override
    public void encode(Asn1XmlEncoder enc, String name, String nsPrefix)
        throws Asn1Exception, IOException {
        if (name == null)
            name = "EMBEDDED-PDV";
        enc.encodeStartElement(name, nsPrefix, true);
        // Children are written one level deeper than the outer element.
        enc.incrLevel();
        identification.encode(enc, "identification", nsPrefix);
        if (data_value_descriptor != null)
            data_value_descriptor.encode(enc, "data-value-descriptor", nsPrefix);
        data_value.encode(enc, "data-value", nsPrefix);
        enc.decrLevel();
        enc.encodeEndElement(name, nsPrefix);
    }

    /**
     * Each parse starts from a reset handler and fills this object's fields.
     */
    public void decode(Object parser, InputStream in) throws Asn1Exception, IOException {
        getSaxHandler().parse(parser, new InputSource(in));
    }

    public void decode(Object parser, String systemId) throws Asn1Exception, IOException {
        getSaxHandler().parse(parser, new InputSource(systemId));
    }

    @Override
    public void print(java.io.PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (identification != null)
            identification.print(out, "identification", level + 1);
        if (data_value_descriptor != null)
            data_value_descriptor.print(out, "data_value_descriptor", level + 1);
        if (data_value != null)
            data_value.print(out, "data_value", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1XmlEmbeddedPDV))
            return false;
        Asn1XmlEmbeddedPDV o = (Asn1XmlEmbeddedPDV) obj;
        // Compares the same three fields that hashCode hashes, so equal values hash alike.
        return java.util.Objects.equals(identification, o.identification)
            && java.util.Objects.equals(data_value_descriptor, o.data_value_descriptor)
            && java.util.Objects.equals(data_value, o.data_value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(identification, data_value_descriptor, data_value);
    }
}
