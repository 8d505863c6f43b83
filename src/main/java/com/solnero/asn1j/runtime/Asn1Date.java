package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * The Asn1Date class performs BER and PER encoding and decoding on DATE 
 * values.  
 * 
 */
public class Asn1Date extends Asn18BitCharString {

  /**
   * Universal class, primitive form, tag number 31, matching the number passed to the superclass
   * constructors.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 31);
  
  /**
   * Creates an Asn1Date object with the universal DATE tag.
   */ 
  public Asn1Date() {
    super((short)31);
  }

  /**
   * Creates an Asn1Date object from a Java String with the universal DATE tag.
   * @param value Date value
   */ 
  public Asn1Date(String value) {
    super(value, (short)31);
  }

  /**
   * Encodes the Asn1Date value in BER format using the Asn1Date.TAG tag.
   * 
   * @param os the Asn1BerOutputStream instance that the Asn1Date value will be encoded into.
   * @param explicitTagging if true, explicit tagging of the Asn1Date is performed.
   * @exception Asn1Exception if encoding error occurs.
   **/
	public void encode(Asn1BerOutputStream os, boolean explicitTagging)
     throws Asn1Exception, IOException {
		os.encodeCharString(value, explicitTagging, TAG);
	}

  /**
   * Decodes the Asn1Date value from BER format using the Asn1Date.TAG tag.
   * 
   * @param b the Asn1BerDecodeBuffer instance that the Asn1Date value will be decoded from.
   * @param explicitTagging if true, explicit tagging of the Asn1Date is performed.
   * @param implicitLen length of the implicitly tagged Asn1Date. Set to 0 for explicit tagging. 
   * @exception Asn1Exception if decoding error occurs.
   **/
	public void decode(Asn1BerDecodeBuffer b, boolean explicitTagging, int implicitLen)
     throws Asn1Exception, IOException {
		decode(b, explicitTagging, implicitLen, TAG);
	}

  /**
   * Encodes the Asn1Date value in BER format using the Asn1Date.TAG tag.
   * 
   * @param b the Asn1BerEncodeBuffer instance that the Asn1Date value will be encoded into.
   * @param explicitTagging if true, explicit tagging of the Asn1Date is performed.
   * @return number of bytes encoded.
   * @exception Asn1Exception if encoding error occurs.
   **/
	public int encode(Asn1BerEncodeBuffer b, boolean explicitTagging)
	  throws Asn1Exception {
		return encode(b, explicitTagging, TAG);
	}

  /**
   * Encodes the Asn1Date value in PER format.
   * 
   * @param os the Asn1PerOutputStream instance that the Asn1Date value will be encoded into.
   * @exception Asn1Exception if encoding error occurs.
   **/
	public void encode(Asn1PerOutputStream os)
     throws Asn1Exception, IOException {
     // The value goes into the stream's own encode buffer first; flushBuffer(false) then writes
     // out what was buffered.
     encode (os.encodeBuffer);
     os.flushBuffer(false);
   }

  /**
   * Encodes the Asn1Date value in PER format.
   * 
   * @param b the Asn1PerEncodeBuffer instance that the Asn1Date value will be encoded into.
   * @exception Asn1Exception if encoding error occurs.
   **/
	public void encode(Asn1PerEncodeBuffer b)
     throws Asn1Exception, IOException {
     // 0x3400 is passed as the settings word for date encoding; decode must pass the same value or
     // the fields will be read with a different layout.
     Asn1PerTime.encodeDate(b, this.value, 0x3400);
	}

  /**
   * Decodes the Asn1Date value in PER format.
   * 
   * @param b the Asn1PerDecodeBuffer instance that the Asn1Date value will be decoded from.
   * @exception Asn1Exception if decoding error occurs.
   **/
	public void decode(Asn1PerDecodeBuffer b)
     throws Asn1Exception, IOException {
     // Uses the same 0x3400 settings word as encode so a value encoded here decodes back to the
     // same form.
     value = Asn1PerTime.decodeDate(b, 0x3400);
	}

}
