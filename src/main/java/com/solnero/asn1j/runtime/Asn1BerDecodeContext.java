package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the contents of one constructed element while its components are decoded: where they
 * end (definite length) or that an end-of-contents follows (indefinite length), and for a SET
 * which components have been seen.
 */
public class Asn1BerDecodeContext {
    private final Asn1BerDecodeBuffer buffer;
    private final int start;
    private final int length;
    /**
     * The set is created on the first addTag; null means no SET component has been recorded yet.
     */
    private Set<Asn1Tag> decodedTags;

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length) {
        this.buffer = buffer;
        // The start is taken at construction, so the context must be created right after the
        // header and before any contents are read.
        this.start = buffer.getByteCount();
        this.length = length;
    }

    /**
     * True when the contents are used up. An end-of-contents after indefinite contents is seen but
     * not taken: whoever read the indefinite header takes it.
     */
    public boolean expired() {
        if (length == Asn1BerDecodeBuffer.INDEFINITE_LENGTH) return buffer.isEOC();
        // Using >= means reading past the end also counts as expired.
        return buffer.getByteCount() >= start + length;
    }

    /**
     * True if the next component has the given tag. With advance, its tag and length are read and
     * the length put in len; otherwise nothing is read (the component reads its own tag) and len
     * gets the length it will find.
     */
    public boolean matchElemTag(short tagClass, short form, int idCode, IntHolder len, boolean advance)
            throws IOException {
        if (expired()) return false;
        // The tag is peeked first, so a mismatch leaves the buffer position untouched.
        Asn1Tag tag = buffer.peekTag();
        if (!tag.equals(tagClass, form, idCode)) return false;
        if (advance) {
            len.value = buffer.decodeTagAndLength(tag);
        } else {
            int pos = buffer.getByteCount();
            buffer.decodeTag(tag);
            len.value = buffer.decodeLength();
            // The position is set back directly, leaving the tag and length for the component's
            // own decoder.
            buffer.mByteIndex = pos;
        }
        return true;
    }

    public boolean matchElemTag(Asn1Tag tag, IntHolder len, boolean advance) throws IOException {
        return matchElemTag(tag.mClass, tag.mForm, tag.mIDCode, len, advance);
    }

    /** True if a SET component with this tag has already been decoded. */
    public boolean hasDecoded(Asn1Tag tag) {
        return decodedTags != null && decodedTags.contains(tag);
    }

    /** Records a decoded SET component. */
    public void addTag(Asn1Tag tag) {
        if (decodedTags == null) decodedTags = new HashSet<Asn1Tag>();
        // A copy is stored, so reusing the caller's Asn1Tag later does not alter the set.
        // Membership goes by Asn1Tag's equals and hashCode.
        decodedTags.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }
}
