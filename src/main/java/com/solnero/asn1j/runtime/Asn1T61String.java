package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * A class used to represent the ASN.1 T61String type.
 */
public class Asn1T61String extends Asn1VarWidthCharString {
    /**
     * Tag value for this type.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0,(short)0,20);

    /**
     * Constructs an Asn1T61String object with a <code>null</code> value.
     */
    public Asn1T61String () {
      super ((short) 20);
    }

    /**
     * Constructs an Asn1T61String object with the specified value.
     *
     * @param value The value for this Asn1T61String object.
     */
    public Asn1T61String (String value) {
      super (value, (short) 20);
    }

  /**
   * Encodes this Asn1T61String object to an output stream using specified Basic Encoding Rules.
   *
   * @param os_   A Asn1BerOutputStream object to encode to.
   * @param explicit_Tag Encode implicit or explicit tag/length (true = explicit).
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void encode (Asn1BerOutputStream os_, boolean explicit_Tag)
    throws Asn1Exception, IOException
  {
    os_.encodeCharString (value, explicit_Tag, TAG);
  } // encode

  /**
   * Encodes this Asn1T61String object to an output stream using specified Basic Encoding Rules
   *
   * @param os_   A reference to the BER encode buffer.
   * @param explicit_Tag Encode implicit or explicit tag/length (true = explicit).
   *
   * @return The encoded length.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   */
  @Override
  public int encode (Asn1BerEncodeBuffer os_, boolean explicit_Tag)
    throws Asn1Exception {
      return encode (os_, explicit_Tag, TAG);
  }

  /**
   * Decodes a T61 string value using the Basic Encoding Rules (BER)
   *
   * @param os_   A reference to the decode buffer.
   * @param explicitTag    <code>true</code> for explicit tagging, <code>false</code> otherwise.
   * @param explicitLength Explicit length for implicit tagging.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void decode (Asn1BerDecodeBuffer os_, boolean explicitTag, int explicitLength)
    throws Asn1Exception, IOException {
      decode (os_, explicitTag, explicitLength, TAG);
  }

}
