/*
 * Holds an EXTERNAL value as four public fields and converts it to and from BER, XER text and
 * print output. The three leading components are optional and the encoding choice is required. BER
 * encode writes them in reverse order so each length is known before the outer header, while
 * decode reads them forward, taking each optional component only when its universal tag comes
 * next. XML decoding uses a SAX handler cached on the object, reset by getSaxHandler before each
 * parse and settable through parseXml.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * The ASN.1 EXTERNAL type with XML (XER) encoding support (X.690 8.18):
 * [UNIVERSAL 8] SEQUENCE { direct-reference OBJECT IDENTIFIER OPTIONAL, indirect-reference
 * INTEGER OPTIONAL, data-value-descriptor ObjectDescriptor OPTIONAL, encoding CHOICE }.
 */
public class Asn1XmlExternal extends Asn1Type {
    private static final long serialVersionUID = 1L;

    /**
     * Universal class, constructed form (0x20), number 8.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 8);

    public Asn1ObjectIdentifier direct_reference;
    public Asn1Integer indirect_reference;
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1XmlExternal_encoding encoding;

    private transient Asn1XerSaxHandler saxHandler = null;

    public Asn1XmlExternal() {
        init();
    }

    /**
     * The other components stay null, so only the required encoding is present.
     */
    public Asn1XmlExternal(Asn1XmlExternal_encoding encoding) {
        this.encoding = encoding;
    }

    public void init() {
        direct_reference = null;
        indirect_reference = null;
        data_value_descriptor = null;
        encoding = null;
    }

    /** Sets the cached SAX handler (null drops it); returns the handler. */
    static Asn1XerSaxHandler parseXml(Asn1XmlExternal external, Asn1XerSaxHandler handler) {
        external.saxHandler = handler;
        return handler;
    }

    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null)
            saxHandler = new XmlExternalSaxHandler(this);
        // Reset on every call so that a reused handler starts at level 0, outside the outer
        // element.
        saxHandler.init(0);
        return saxHandler;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        if (encoding == null)
            throw new Asn1MissingRequiredException("encoding");
        // Encoding is written first because the buffer fills from the back; the optional
        // components then go in front of it, ending with direct-reference.
        int len = encoding.encode(buf, true);
        if (data_value_descriptor != null)
            len += data_value_descriptor.encode(buf, true);
        if (indirect_reference != null)
            len += indirect_reference.encode(buf, true);
        if (direct_reference != null)
            len += direct_reference.encode(buf, true);
        if (explicit)
            len += buf.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len)
        throws Asn1Exception, IOException {
        if (explicit)
            len = matchTag(buf, TAG);
        // Cleared before decoding so an optional component absent from this input cannot keep a
        // value from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder elemLen = new IntHolder();
        // Optional components are tried in their order by universal tag: 6 object identifier, 2
        // integer, 7 object descriptor.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            direct_reference = new Asn1ObjectIdentifier();
            // Decoded with explicit true, so under the decode contract the component reads its own
            // tag and the length argument is not used.
            direct_reference.decode(buf, true, 0);
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            indirect_reference = new Asn1Integer();
            indirect_reference.decode(buf, true, 0);
        }
        if (context.matchElemTag((short) 0, (short) 0, 7, elemLen, false)) {
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(buf, true, 0);
        }
        // When the contents are used up here, the required encoding is missing.
        if (context.expired())
            throw new Asn1MissingRequiredException(buf, "encoding");
        encoding = new Asn1XmlExternal_encoding();
        encoding.decode(buf, true, 0);
        // An outer indefinite length (-9999) ends with an end-of-contents marker, read here only
        // when this type read its own tag.
        if (explicit && len == -9999)
            matchTag(buf, Asn1Tag.EOC);
    }

    @Override
    public void encode(Asn1XmlEncoder enc, String name, String nsPrefix)
        throws Asn1Exception, IOException {
        if (name == null)
            name = "EXTERNAL";
        enc.encodeStartElement(name, nsPrefix, true);
        enc.incrLevel();
        // Only present optional components get an element; encoding is always written last,
        // matching the SEQUENCE order.
        if (direct_reference != null)
            direct_reference.encode(enc, "direct-reference", nsPrefix);
        if (indirect_reference != null)
            indirect_reference.encode(enc, "indirect-reference", nsPrefix);
        if (data_value_descriptor != null)
            data_value_descriptor.encode(enc, "data-value-descriptor", nsPrefix);
        encoding.encode(enc, "encoding", nsPrefix);
        enc.decrLevel();
        enc.encodeEndElement(name, nsPrefix);
    }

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
        if (direct_reference != null)
            direct_reference.print(out, "direct_reference", level + 1);
        if (indirect_reference != null)
            indirect_reference.print(out, "indirect_reference", level + 1);
        if (data_value_descriptor != null)
            data_value_descriptor.print(out, "data_value_descriptor", level + 1);
        if (encoding != null)
            encoding.print(out, "encoding", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1XmlExternal))
            return false;
        Asn1XmlExternal o = (Asn1XmlExternal) obj;
        return java.util.Objects.equals(direct_reference, o.direct_reference)
            && java.util.Objects.equals(indirect_reference, o.indirect_reference)
            && java.util.Objects.equals(data_value_descriptor, o.data_value_descriptor)
            && java.util.Objects.equals(encoding, o.encoding);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal values hash alike.
        return java.util.Objects.hash(direct_reference, indirect_reference, data_value_descriptor, encoding);
    }
}
