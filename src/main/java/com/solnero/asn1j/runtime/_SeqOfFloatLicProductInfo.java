package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * SEQUENCE OF FloatLicProductInfo of a floating licence (FloatLicInfo.products). Each element
 * is kept as its complete encoding.
 */
public class _SeqOfFloatLicProductInfo extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public Asn1OpenType[] elements;

    public _SeqOfFloatLicProductInfo() {
        elements = new Asn1OpenType[0];
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len)
        throws Asn1Exception, IOException {
        // matchTag returns the content length; -9999 marks indefinite length, which is closed by
        // the EOC below.
        if (explicit)
            len = matchTag(buf, Asn1Tag.SEQUENCE);
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        java.util.List<Asn1OpenType> list = new java.util.ArrayList<Asn1OpenType>();
        // Each element is read whole, tag included, until the content length is used up.
        while (!context.expired()) {
            Asn1OpenType element = new Asn1OpenType();
            element.decode(buf, true, 0);
            list.add(element);
        }
        // An empty SEQUENCE OF yields an empty array, never null.
        elements = list.toArray(new Asn1OpenType[0]);
        if (explicit && len == -9999)
            matchTag(buf, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The encode buffer fills from the end, so elements go in reverse order and the outer tag
        // and length last.
        for (int i = elements.length - 1; i >= 0; i--)
            len += elements[i].encode(buf, true);
        if (explicit)
            len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        for (int i = 0; i < elements.length; i++)
            elements[i].print(out, "element" + i, level + 1);
        indent(out, level);
        out.println("}");
    }
}
