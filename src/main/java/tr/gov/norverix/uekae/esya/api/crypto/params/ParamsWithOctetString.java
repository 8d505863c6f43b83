/*
 * Wraps a text string and, on each call to getEncoded, DER-encodes it as an ASN.1 OCTET STRING and
 * returns the bytes. Asn1OctetStringNULL is a shared open type with empty content.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class ParamsWithOctetString implements AlgorithmParams {

   public static Asn1OpenType Asn1OctetStringNULL = new Asn1OpenType(new byte[0]);
    String text;
    
    public ParamsWithOctetString(String s)
    {
        text = s;        
    }

   public byte[] getEncoded() throws CryptoException {
      // A fresh buffer on each call keeps results from separate calls independent.
      Asn1DerEncodeBuffer derEncodeBuffer = new Asn1DerEncodeBuffer();
       
      Asn1OctetString oct = new Asn1OctetString(text);
       
      oct.encode(derEncodeBuffer);
      return derEncodeBuffer.getMsgCopy();
   }

}
