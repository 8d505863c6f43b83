/*
 * Defines ObjectDescriptor as a variable-width character string. Its BER buffer and stream methods
 * pass its own TAG to the shared string code, and XER decoding takes the text as the value
 * unchanged.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * The ASN.1 type ObjectDescriptor: [UNIVERSAL 7] IMPLICIT GraphicString.
 */
public class Asn1ObjectDescriptor extends Asn1VarWidthCharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 7);

    public Asn1ObjectDescriptor() {
        super((short) 7);
    }

    public Asn1ObjectDescriptor(String str) {
        super(str, (short) 7);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implLen)
        throws Asn1Exception, IOException {
        // The four-argument base decode checks against this type's TAG rather than the base's own
        // tag.
        decode(buffer, explicitTagging, implLen, TAG);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception {
        return encode(buffer, explicitTagging, TAG);
    }

    @Override
    public void encode(Asn1BerOutputStream buffer, boolean explicitTagging)
        throws Asn1Exception, IOException {
        // The streaming form writes the value, and its header when explicit, through the stream's
        // character-string encoder.
        buffer.encodeCharString(value, explicitTagging, TAG);
    }

    /** Takes the XER text content of the element as the value. */
    public void decodeXER(String text, String encoding) {
        // The text is kept as given, with no trimming or white-space handling.
        value = text;
    }
}
