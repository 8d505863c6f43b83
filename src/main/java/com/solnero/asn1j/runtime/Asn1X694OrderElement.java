/*
 * Holds one int and converts it to and from PER and BER encodings for the X.694 order-element
 * type, and carries it through Java serialization. The PER pair stores the value as an offset from
 * a caller-given lower bound within [wlb, wub], and writes nothing when that range holds a single
 * value. The BER pair uses universal tag 10 with integer contents. Both decoders record type code
 * 10 on their buffer after reading. Because value is transient, writeObject and readObject move it
 * by hand after the default fields.
 */
package com.solnero.asn1j.runtime;

// ------------------------------------------------------------------------------
// Asn1X694OrderElement
//
// Implements encoding/decoding rules for X.694 Order-Element data
// type.
// ------------------------------------------------------------------------------
public class Asn1X694OrderElement extends Asn1Type {


  private static final long serialVersionUID = 977086821174128117L;


  // --------------------------------------------------------------------------
  // Asn1X694OrderElement -- TAG
  // --------------------------------------------------------------------------
  public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 10);

  // Shared codec instance.
  private static CodecFactory codec = CodecFactory.create();

  /**
   * Any int is accepted here; it is range-checked only by PER encode, and by PER decode in strict
   * mode, against the bounds passed to those calls.
   */
  public transient int value;

  // ------------------------------------------------------------------------------
  // Asn1X694OrderElement -- equals
  // ------------------------------------------------------------------------------
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Asn1X694OrderElement)) {
      return false;
    }

    Asn1X694OrderElement operand = (Asn1X694OrderElement)obj;

    // Equality rests on value alone, which keeps it consistent with hashCode, also derived only
    // from value.
    return value == operand.value;
  }

  public void encode(Asn1PerEncodeBuffer per_encode_buffer, long wlb, long wub) throws Asn1Exception, java.io.IOException {
        // The bounds are checked before anything reaches the buffer, so a rejected value leaves it
        // untouched; with wlb 3 and wub 10, a value of 11 throws here.
        if (value < wlb || value > wub) {
            throw new Asn1ConsVioException("X.694 order element.value", value);
        }

        // Worked case: wlb 3, wub 10, value 7 gives wval 4 and range 8, so 4 is written as a
        // constrained whole number over 8 possible values.
        long wval = value - wlb;
        long range = wub - wlb + 1;

        // When the range holds one value, nothing is written; the PER decoder mirrors this by
        // setting value to wlb without reading.
        if (wlb != wub) {
            per_encode_buffer.encodeConsWholeNumber(wval, range);
        }

    }

  public void encode(Asn1BerOutputStream out_stream, boolean explicit_tag) throws Asn1Exception, java.io.IOException {
        if (explicit_tag) {
            out_stream.encodeTag(TAG);
        }

        out_stream.encodeIntValue(value, true);

    }

  public int encode(Asn1BerEncodeBuffer ber_encode_buffer, boolean explicit_tag) throws Asn1Exception {
        // Contents are encoded before the header so the content length handed to
        // encodeTagAndLength is already known; the return value counts both contents and header.
        int encoded_length = ber_encode_buffer.encodeIntValue(value);

        if (explicit_tag) {
            encoded_length += ber_encode_buffer.encodeTagAndLength(TAG, encoded_length);
        }

        return encoded_length;

    }

  // ------------------------------------------------------------------------------
  // Asn1X694OrderElement -- (int value_p) constructor
  // ------------------------------------------------------------------------------
  public Asn1X694OrderElement(int value_p) {

    value = value_p;
  }

  public void decode(Asn1PerDecodeBuffer per_decode_buffer, int wlb, int wub) throws Asn1Exception, java.io.IOException {
        // The decoder must be given the same bounds the encoder used, or the offset read back maps
        // to a different value.
        long range = wub - wlb + 1;

        if (wlb != wub) {
            long wval = per_decode_buffer.decodeConsWholeNumber(range);

            // Adds the lower bound back to the offset: wval 4 with wlb 3 restores 7.
            value = (int) (wval + wlb);

            // Only strict mode rejects a decoded value outside the bounds; otherwise it is kept as
            // decoded.
            if (Asn1Exception.strict && (value < wlb || value > wub)) {
                throw new Asn1ConsVioException("X.694 order element.value", value);
            }
        } else {
            value = wlb;
        }

        per_decode_buffer.setTypeCode((short) 10);

    }

  public int hashCode() {

    // Zero hashes to 1 and every other value hashes to itself, so 0 and 1 share a hash code.
    return (value == 0) ? 1 : value;
  }

  public void decode(Asn1BerDecodeBuffer in_buf, boolean explicit_tag, int tag_length) throws Asn1Exception, java.io.IOException {
        // With an explicit tag, the length comes from the matched tag; otherwise the caller's
        // tag_length is taken as the content length.
        int len = (explicit_tag) ? matchTag(in_buf, TAG) : tag_length;

        value = (int) CodecFactory.decodeInt(in_buf, len, true);

        in_buf.setTypeCode((short) 10);

    }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // Serialization support
  //
  ////////////////////////////////////////////////////////////////////////////////

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    out.defaultWriteObject();
    // A version short is written ahead of value, and readObject must read both in this same order.
    out.writeShort(1);

    out.writeInt(value);
  }

  private void readObject(java.io.ObjectInputStream in)
     throws java.io.IOException, ClassNotFoundException {

    in.defaultReadObject();
    short version_num = in.readShort();

    value = in.readInt();
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Asn1X694OrderElement -- default (empty) constructor
  ////////////////////////////////////////////////////////////////////////////////
  public Asn1X694OrderElement() {
  }

  // ------------------------------------------------------------------------------
  // Asn1X694OrderElement -- toString
  // ------------------------------------------------------------------------------
  public String toString() {

    // Widens the int to long before formatting, so the text is the same decimal digits as the int.
    return Long.toString(value);
  }

  public void encode(Asn1PerOutputStream out_stream) throws Asn1Exception, java.io.IOException {
    }
}
