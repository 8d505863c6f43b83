/*
 * Encodes and decodes a date-time value kept as a character string. BER passes the string with the
 * universal tag 33, while PER hands it to Asn1PerTime with the fixed argument 0x3780 in both
 * directions.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1DateTime extends Asn18BitCharString {
  public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 33);
  
  public Asn1DateTime() {
    super((short)33);
  }

  public Asn1DateTime(String value) {
    super(value, (short)33);
  }

	public void encode(Asn1BerOutputStream os, boolean explicitTagging)
     throws Asn1Exception, IOException {
		os.encodeCharString (value, explicitTagging, TAG);
	}

	public void decode(Asn1BerDecodeBuffer b, boolean explicitTagging, int implicitLen)
     throws Asn1Exception, IOException {
		decode (b, explicitTagging, implicitLen, TAG);
	}

	public int encode(Asn1BerEncodeBuffer b, boolean explicitTagging)
	  throws Asn1Exception { 
		return encode (b, explicitTagging, TAG);
	}
	public void encode(Asn1PerOutputStream os)
     throws Asn1Exception, IOException
  {
     // Encodes into the stream's own PER buffer first, so this call must come before flushBuffer.
     encode (os.encodeBuffer);
     os.flushBuffer(false);
   }

	public void encode(Asn1PerEncodeBuffer b)
     throws Asn1Exception, IOException {
     Asn1PerTime.encodeDateTime(b, this.value, 0x3780);
	}

	public void decode(Asn1PerDecodeBuffer b)
     throws Asn1Exception, IOException {
     // Overwrites value with the decoded string, passing the same 0x3780 argument that the PER
     // encode uses.
     value = Asn1PerTime.decodeDateTime(b, 0x3780);
	}

}
