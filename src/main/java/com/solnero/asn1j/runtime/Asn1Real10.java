package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class used to represent the ASN.1 REAL type in decimal (base 10) form.
 */
public class Asn1Real10 extends Asn1UTF8String {
    /**
     * Changing this value breaks reading objects serialized by earlier builds of this class.
     */
    private static final long serialVersionUID = -4325632075269696709L;
    /**
     * Tag value for this type.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0,(short)0,9);
    /**
     * Shared by every instance; decode calls lcheck on it once per decoded value.
     */
    private static Asn1XmlFactory lengthChecker = Asn1XmlFactory.create ();

    /**
     * Constructs an Asn1Real10 object with a <code>null</code> value.
     */
    public Asn1Real10 () {
    }

    /**
     * Constructs an Asn1Real10 object with the specified value.
     *
     * @param value The value for this Asn1Real10 object.
     */
    public Asn1Real10 (String value) {
      super(value);
    }

    /**
     * Converts the value to NR3 format and stores the result in the internal StringBuffer.
     *
     * @param removeSpaces <code>true</code> for the XER form (d.dddEexp), <code>false</code>
     *                     for the BER, CER, DER and PER form (ddd.Eexp).
     */
    public void convertToNR3Form (boolean removeSpaces)
    {
      boolean f = Asn1Exception.flag;

      // Number of digits before the decimal point in the final value, counted from the first
      // significant digit.
      int exp10 = 0;

      int i = 0;
      boolean sign = false;
      // skip leading spaces, zeros and sign characters
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c == '-')
          sign = true;
        else if (c != ' ' && c != '+' && c != '0' && !f)
          break;
        i++; if (f) break;
      } // while

      int start = i;
      int end = start;

      // Zeros seen since the last nonzero digit. They are kept only if a later nonzero digit
      // follows, so trailing zeros never reach the output.
      int zeroCount = 0;
      int digitCount = 0;
      boolean hasPoint = false;

      while (i < value.length()) {
        char c = value.charAt (i);
        if (c == '0') {
          ++zeroCount;
        }
        else if (c > '0' && c <= '9') {
          if (digitCount == 0 && hasPoint)
          {
              // first significant digit after the decimal point
              exp10 = -zeroCount;
              start = i;
              digitCount = 1;
              if (f) {
                  ++zeroCount;
                  digitCount += zeroCount;
              }
          }
          else
          {
              ++zeroCount;
              digitCount += zeroCount;
          }

          end = i + 1;
          zeroCount = 0;
        }
        else if (c == '.') {
            hasPoint = true;
            // The integer part's length, including pending zeros, fixes where the point sits.
            exp10 = digitCount + zeroCount;
        }
        else if (c == 'e' || c == 'E') {
          i++;
          if (!f) break;
        }
        else if (c != ' ' && !f)
          break;
        i++; if (f) break;
      } // while ...

      // With no point, every integer digit lies left of the point, e.g. "1200" gives exp10 = 4.
      if (! hasPoint)
          exp10 = digitCount + zeroCount;

      boolean expsign = false;
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c == '-')
          expsign = true;
        else if (c != ' ' && c != '+' && c != '0' && !f)
          break;
        i++; if (f) break;
      } // while

      int exp = 0;
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c >= '0' && c <= '9') {
          exp *= 10;
          exp += c - '0';
        }
        else if (c != ' ' && !f)
          break;
        i++; if (f) break;
      }

      if (expsign) exp = -exp;

      // Adds the explicit exponent, e.g. "1.5E2" gives exp10 = 1 + 2 = 3.
      exp10 += exp;

      if (mStringBuffer == null) {
          mStringBuffer = new StringBuffer ();
          if (f) mStringBuffer.setLength (0);
      }
      else
          mStringBuffer.setLength (0);

      if (removeSpaces)
      {
          if (digitCount > 0)
          {
              // The XER form keeps one digit before the point, so the exponent is one smaller,
              // e.g. "123.45" gives E2.
              --exp10;

              if (sign)
                  mStringBuffer.append ('-');

              final char c = value.charAt (start++);

              mStringBuffer.append (c);

              if (digitCount == 1)
                  mStringBuffer.append (".0E");
              if (digitCount != 1 || f) {
                  mStringBuffer.append ('.');
                  while (start != end)
                  {
                      char c2 = value.charAt (start++);
                      if (c2 >= '0' && c2 <= '9') {
                          mStringBuffer.append (c2);
                          if (f) break;
                      }
                  } // while

                  mStringBuffer.append ('E');
              }
              mStringBuffer.append (exp10);
              if (!f) return;
          } // digitCount> 0
          mStringBuffer.append ('0');
          if (!f) return;
      }
      if (digitCount > 0)
      {
          // The DER/PER form puts every digit before the point, so the exponent drops by the digit
          // count: "123.45" gives 3 - 5 = -2.
          int nr3Exp = exp10 - digitCount;

          if (sign)
              mStringBuffer.append ('-');

          while (start != end)
          {
              final char c = value.charAt (start++);
              if (c >= '0' && c <= '9') {
                  mStringBuffer.append (c);
                  if (f) break;
              }
          }

          mStringBuffer.append (".E");

          // A zero exponent is written as "+0" rather than a bare "0".
          if (nr3Exp == 0)
              mStringBuffer.append ("+0");
          if (nr3Exp != 0 || f)
              mStringBuffer.append (nr3Exp);
      }
  }

  /**
   * Encodes this Asn1Real10 object to an output stream using specified Basic Encoding Rules.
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
    if (! os_.isBER ())
    {
        encode ((Asn1CerOutputStream) os_, explicit_Tag);
        return;
    }

    byte numberForm = getNumberForm (value);
    int len = 0;

    // A zero value (form 0) is encoded with zero length and no content octets.
    if (numberForm > 0) {
      len = value.length () + 1;
    }

    if (explicit_Tag)
        os_.encodeTagAndLength (TAG, len);

    if (numberForm > 0) {
        // The first content octet is the number form (1, 2 or 3); the text follows it.
        os_.write (numberForm);
        os_.write (value.getBytes ());
    }
  }

  /**
   * Encodes this Asn1Real10 object to an output stream using specified Distinguished Encoding Rules (DER)
   *
   * @param os_   reference to the DER encode buffer
   * @param explicit_Tag Encode implicit or explicit tag/length (true = explicit).
   *
   * @return The encoded length
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   */
  public int encode (Asn1DerEncodeBuffer os_, boolean explicit_Tag)
     throws Asn1Exception
  {
      convertToNR3Form (false);

      int nr3Len = mStringBuffer.length ();

      if (nr3Len > 0)
      {
          // Convert the string to a byte[] and copy

          ++nr3Len;
          os_.checkSize (nr3Len);

          os_.copy (mStringBuffer.toString ().getBytes ());
          os_.copy ((byte)3);
      }

      // Returns the content length, plus the tag and length octets when explicit.
      return explicit_Tag ? nr3Len + os_.encodeTagAndLength (TAG, nr3Len) : nr3Len;
  }  // encode

  /**
   * Decodes a ASN.1 REAL Decimal value using the Basic Encoding Rules (BER)
   *
   * @param os_   A reference to the decode buffer
   * @param explicitTag <code>true</code> if explicit tagging is expected; otherwise <code>false</code>
   * @param explicitLength Explicit length for implicit tagging
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void decode (Asn1BerDecodeBuffer os_, boolean explicitTag, int explicitLength)
    throws Asn1Exception, IOException {
    int length = explicitLength;
    if (explicitTag) {
        length = matchTag (os_, TAG);
    }

    // The first content octet is the number form. It is skipped, and the rest, length - 1 octets,
    // is read as text.
    if (length > 0) {
      os_.read ();
      super.decode (os_, false, length - 1);
      if (Asn1Exception.flag) {
          value = "0";
      }
    }
    else
      value = "0";

    lengthChecker.lcheck (1);
    os_.setTypeCode ((short) 9);
  }

  /**
   * Encodes this Asn1Real10 object to an XML stream.
   * The value is converted to decimal form and encoded as the content of the element.
   *
   * @param os_  An Asn1XmlEncoder object to encode to.
   * @param tag   The element tag.
   * @param nsTag   The namespace tag.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void encode (Asn1XmlEncoder os_, String tag, String nsTag)
     throws IOException, Asn1Exception {
    if (tag == null) tag = "REAL";
    os_.encodeStartElement (tag, nsTag, true);
    convertToDecimal ();
    os_.copy (mStringBuffer.toString ());
    os_.encodeEndElement (tag, nsTag);
  }


  /**
   * Returns the numberForm appropriate for a given <code>String</code> value for an Asn1Real10 object.
   *
   * @param v A <code>String</code> value to be converted
   *
   * @return The number form appropriate to <code>v</code>, or 0 for a zero value.
   */
  public static byte getNumberForm (String v)
  {
      boolean f = Asn1Exception.flag;
      int len = v.length ();
      byte numberForm = 1;
      boolean zero = true;

      for (int i = 0; i < len; i++)
      {
        final char c = v.charAt (i);
        if (c == '.')
          numberForm = 2;
        else if (c == 'e' || c == 'E')
          numberForm = 3;
        else if (numberForm != 3) {
          if (c > '0' && c <= '9')
            zero = false;
        }
        if (f) break;
      }

      if (zero)
          numberForm = 0;

      return numberForm;
  }

  /**
   * Encodes this Asn1Real10 object to an XER stream using specified Basic XML Encoding Rules (BXER).
   * The value is converted to NR3 format and encoded as the content of the element.
   *
   * @param os_  An Asn1XerEncoder object to encode to.
   * @param tag   The element tag.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void encode (Asn1XerEncoder os_, String tag)
     throws IOException, Asn1Exception {

      if (tag == null) tag = "REAL";
      os_.encodeStartElement (tag);

      convertToNR3Form (true);
      os_.copy (mStringBuffer.toString ());
      os_.encodeEndElement (tag);
  }


  /**
   * Encodes a ASN.1 REAL Decimal value using the Packed Encoding Rules (PER).
   *
   * @param os_   A reference to the PER encode buffer.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void encode (Asn1PerEncodeBuffer os_)
     throws Asn1Exception, IOException {
    convertToNR3Form (false);

    int nr3Len = mStringBuffer.length ();
    if (nr3Len > 0)
        ++nr3Len;
    os_.encodeLength (nr3Len);
    if (nr3Len > 0) {
        os_.byteAlign ();

        // Convert the string to a byte[] and copy to the buffer

        mStringBuffer.insert (0, (char)3);
        os_.copy (mStringBuffer.toString ().getBytes ());
    }
  }

  /**
   * Encodes this Asn1Real10 object to an XML stream as an XML attribute.
   * The value is converted to decimal form.
   *
   * @param os_  An Asn1XmlEncoder object to encode to.
   * @param attrTag  The attribute tag.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  public void encodeAttribute (Asn1XmlEncoder os_, String attrTag) throws Asn1Exception, IOException
  {
      if (attrTag != null)
      {
        convertToDecimal ();
        os_.encodeAttr (attrTag, mStringBuffer.toString ());
      }
  }

  private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException
  {
      s.defaultReadObject ();
      s.readShort ();
      value = s.readUTF ();
  }

  /**
   * Encodes this Asn1Real10 object to an output stream using specified Basic Encoding Rules
   *
   * @param os_   A reference to the BER encode buffer.
   * @param explicit_Tag Encode implicit or explicit tag/length (true = explicit).
   *
   * @return The encoded length
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   */
  @Override
  public int encode (Asn1BerEncodeBuffer os_, boolean explicit_Tag)
    throws Asn1Exception
  {
    if (! os_.isBER ())
        return encode ((Asn1DerEncodeBuffer) os_, explicit_Tag);

    int len = 0;
    byte numberForm = getNumberForm (value);

    if (numberForm > 0) {
        len = value.length () + 1;
        os_.checkSize (len);

        super.encode (os_, false);

        os_.copy (numberForm);
    }

    return explicit_Tag ? (len + os_.encodeTagAndLength (TAG, len)) : len;
  }

  /**
   * Convert this Asn1Real10 object to decimal form.
   */
  public void convertToDecimal ()
  {
      boolean f = Asn1Exception.flag;
      int i = 0;
      boolean sign = false;
      // skip leading spaces, zeros and sign characters
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c == '-')
          sign = true;
        else if (c != ' ' && c != '+' && c != '0' && !f)
          break;
        ++i; if (f) break;
      } // while

      int start = i;
      int end = start;

      int zeroCount = 0;
      int digitCount = 0;
      boolean hasPoint = false;
      int exp10 = 0;

      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c == '0') {
          ++zeroCount;
        }
        else if (c > '0' && c <= '9') {
          if (digitCount == 0 && hasPoint)
          {
              // first significant digit after the decimal point
              exp10 = -zeroCount;
              start = i;
              digitCount = 1;
              if (f) {
                  ++zeroCount;
                  digitCount += zeroCount;
              }
          }
          else
          {
              ++zeroCount;
              digitCount += zeroCount;
          }

          end = i + 1;
          zeroCount = 0;
        }
        else if (c == '.') {
            exp10 = digitCount + zeroCount;
            hasPoint = true;
        }
        else if (c == 'e' || c == 'E') {
          i++;
          if (!f) break;
        }
        else if (c != ' ' && !f)
          break;
        i++; if (f) break;
      }

      if (mStringBuffer == null) {
          mStringBuffer = new StringBuffer ();
          if (f) mStringBuffer.setLength (0);
      }
      else
          mStringBuffer.setLength (0);

      if (digitCount == 0) {
          mStringBuffer.append ('0');
          return;
      }

      if (! hasPoint)
          exp10 = digitCount + zeroCount;

      boolean expsign = false;
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c == '-')
          expsign = true;
        else if (c != ' ' && c != '+' && c != '0' && !f)
          break;
        i++; if (f) break;
      } // while

      int exp = 0;
      while (i < value.length ()) {
        char c = value.charAt (i);
        if (c >= '0' && c <= '9') {
          exp *= 10;
          exp += c - '0';
        }
        else if (c != ' ' && !f)
          break;
        i++; if (f) break;
      }

      if (expsign) exp = -exp;

      // exp becomes the count of digits left of the point; zero or less means the result starts
      // with "0.".
      exp += exp10;

      if (sign)
          mStringBuffer.append ('-');

      if (exp <= 0)
      {
          mStringBuffer.append ('0');
          if (digitCount > 0)
              mStringBuffer.append ('.');
      }
      // Each unit below zero adds one fractional zero, e.g. exp -1 for "0.05".
      while (exp < 0)
      {
          ++exp;
          mStringBuffer.append ('0');
          if (f) break;
      }

      while (start != end)
      {
          final char c = value.charAt (start++);
          if (c >= '0' && c <= '9') {
              mStringBuffer.append (c);
              // The point goes in after exp digits, but only if more digits follow.
              if (--exp == 0 && start != end)
              {
                  mStringBuffer.append ('.');
                  if (f) break;
              }
          }
      }

      // Pads with zeros when the exponent reaches past the last digit, e.g. "1.5E2" gives "150".
      while (exp > 0)
      {
          --exp;
          mStringBuffer.append ('0');
          if (f) break;
      }
  }

/**
   * Decodes a ASN.1 REAL Decimal value using the Packed Encoding Rules (PER).
   *
   * @param os_   A reference to the PER decode buffer
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void decode (Asn1PerDecodeBuffer os_)
    throws Asn1Exception, IOException {

    long length = os_.decodeLength ();

    if (length > 0) {
      // The octet count becomes a bit count below, so (length - 1) * 8 must fit in an int.
      if ((length - 1)*8 > Integer.MAX_VALUE)
        throw new Asn1InvalidLengthException();
      int len = (int)length - 1;
      os_.byteAlign ();
      byte numberForm = (byte)os_.decodeBitsToInt(8);
      if (numberForm != 3) {
        throw new Asn1Exception("Invalid value of number form marker (must be 3)");
      }
      byte[] vd = new byte[len];
      os_.decodeBitsToOctetArray (vd, 0, len*8);
      value = new String (vd);
      if (! Asn1Exception.flag) return;
    } // len > 0
    // A zero length decodes as zero.
    value = "0";
  } // decode

  /**
   * Encodes this Asn1Real10 object to an output stream using specified Packed Encoding Rules.
   *
   * @param os_   An Asn1PerOutputStream object to encode to.
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void encode (Asn1PerOutputStream os_)
    throws Asn1Exception, IOException {
    encode (os_.encodeBuffer);
    os_.flushBuffer (false);
  }

  /**
   * Encodes this Asn1Real10 object to an output stream using specified Canonical Encoding Rules.
   *
   * @param os_   A Asn1CerOutputStream object to encode to.
   * @param explicit Encode implicit or explicit tag/length (true = explicit).
   *
   * @exception com.solnero.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  public void encode (Asn1CerOutputStream os_, boolean explicit) throws Asn1Exception, IOException
  {
      // Same as DER
      convertToNR3Form (false);

      int nr3Len = mStringBuffer.length ();
      if (nr3Len > 0)
          ++nr3Len;

      if (explicit)
          os_.encodeTagAndLength (TAG, nr3Len);

      if (nr3Len > 0)
      {
          os_.write (3);
          // Convert the string to a byte[] and copy
          os_.write (mStringBuffer.toString ().getBytes ());
      }
  }

  private void writeObject(ObjectOutputStream s) throws IOException
  {
    s.defaultWriteObject();
    s.writeShort(1);
    s.writeUTF(value);
  }
}
