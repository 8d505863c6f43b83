package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Encoding operations a PER encode buffer provides. The traced overloads take a field name for
 * tracing and otherwise match the plain ones.
 */
public interface Asn1PerEncoder  	
{

  /**
   * Encodes a "small" whole number.  A small whole number is a non-negative
   * whole number less than 64.
   * 
   * @param value The value to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeSmallNonNegWholeNumber (int value) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an octet-aligned octet string.
   * 
   * @param value The octet string to encode.
   * @param valueOffset The offset into *value* to start at.
   * @param numOctets The number of octets to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeOctetString (byte[] value, int valueOffset, int numOctets) throws IOException, Asn1Exception;

  /**
   * Encodes a constrained whole number.
   * 
   * @param value The value to encode.
   * @param rangeValue The number of legal whole numbers in the bounded range.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeConsWholeNumber (long value, long rangeValue) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an integer.
   * 
   * @param value The value to encode.
   * @param signed Is the value signed?
   * @param constraints Should the number of bits to encode be calculated from
   *   the value's range (true) or to be used as the actual number of bits to encode
   *   (false)
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeInt (long value, boolean signed, boolean constraints) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an integer using the given number of bits.
   * 
   * @param value The value to encode.
   * @param numBits The number of bits to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeInt (long value, int numBits) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes a bit field from a byte array.
   * 
   * @param value The value to encode.
   * @param valueOffset The offset into *value* to start at.
   * @param numBits The number of bits to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeBits (byte[] value, int valueOffset, int numBits) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes a length.
   * 
   * @param length The length to encode.
   * @return The number of octets encoded.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  long encodeLength (long length) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an open type field from a byte array.
   * 
   * @param value The encoded open type data.
   * @param valueOffset The offset into *value* to start at.
   * @param numOctets The number of octets to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeOpenType (byte[] value, int valueOffset, int numOctets) throws IOException, Asn1Exception;

  /**
   * Encodes a constrained length determinant.
   * 
   * @param length The value to encode.
   * @param lowerBound Range lower bound.
   * @param upperBound Range upper bound.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeLength (long length, long lowerBound, long upperBound) throws IOException, Asn1Exception;

  /**
   * Encodes the end-of-message length for the given number of items.
   * 
   * @param numItems Number of items to encode the end of list for.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeLengthEOM (long numItems) throws IOException, Asn1Exception;

  /**
   * Encode a "small" length determinant (one from 0 to 63).
   * 
   * @param value The value to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeSmallLength (int value) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes a number of bits taken from a single byte.
   * 
   * @param octBits integer containing the bits to fill into the
   * octet buffer.  Incoming bits must be right justified
   * @param numBits number of bits to encode from octBits.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeBits (byte octBits, int numBits) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes a single bit.
   * 
   * @param val The value to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeBit (boolean val) throws IOException, Asn1Exception;

  /**
   * Encodes a character string.
   * 
   * @param value The value to encode.
   * @param valueOffset Start offset to use when encoding the value.
   * @param numOctets The number of octets to encode.
   * @param effectBits The number of bits to actually encode.
   * @param charBits The number of bits to encode for each character.
   * @param charset The character set to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeCharString (String value, int valueOffset, int numOctets,
                         int effectBits, int charBits, Asn1CharSet charset) throws IOException, Asn1Exception;

  /**
   * Encodes the length and value of an OID into the buffer.
   * 
   * @param value The OID value to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeOIDLengthAndValue (int[] value) throws IOException, Asn1Exception;

  /**
   * Encodes the length and value of a Relative OID into the buffer.
   * 
   * @param value The Relative OID value to encode.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeRelOIDLengthAndValue (int[] value) throws IOException, Asn1Exception;

  /**
   * Encodes a single bit with tracing.
   * 
   * @param val The value to use.
   * @param fieldName The fieldname to use for tracing.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeBit (boolean val,
                  String fieldName) throws IOException, Asn1Exception;

  /**
   * Encodes a bit field from a byte array with tracing.
   * 
   * @param value The value to use.
   * @param valueOffset The offset into *value* to start at.
   * @param numBits The number of bits to encode.
   * @param fieldName The fieldname to use for tracing.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeBits (byte[] value, int valueOffset, int numBits, String fieldName) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an integer with tracing.
   * 
   * @param value The value to use.
   * @param signed Is this value signed.
   * @param constraints Are there constraints for this value.
   * @param fieldName The fieldname to use for tracing.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeInt (long value, boolean signed, boolean constraints, String fieldName) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes an integer using the given number of bits with tracing.
   * 
   * @param value The value to use.
   * @param numBits The number of bits to encode.
   * @param fieldName The fieldname to use for tracing.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeInt (long value, int numBits, String fieldName) throws IOException, Asn1InvalidArgException;

  /**
   * Encodes a constrained whole number with tracing.
   * 
   * @param value The value to use.
   * @param offset The number of legal whole numbers in the bounded range.
   * @param fieldName The fieldname to use for tracing.
   * @exception Asn1Exception Thrown on all errors. 
   * @exception IOException Thrown if an error occurs.
   */
  void encodeConsWholeNumber (long value, long offset, String fieldName) throws IOException, Asn1InvalidArgException;

}
