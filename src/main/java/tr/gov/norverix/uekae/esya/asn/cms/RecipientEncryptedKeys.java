/*
 * Holds an ASN.1 SEQUENCE OF RecipientEncryptedKey values as an array and converts it to and from
 * BER. Decoding collects elements until the content length is used up, then stores them in the
 * array. Encoding writes the elements last to first and then the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class RecipientEncryptedKeys extends Asn1Type{

	private static final long serialVersionUID = 55L;
	/**
	 * Null after the no-argument constructor, and encode and getLength read its length, so it must
	 * be set before either is called.
	 */
	public RecipientEncryptedKey[] elements;

	static {
	    setKey(SequenceKeys.DepoKeys);
	}
	public RecipientEncryptedKeys() {
		elements = null;
	}

  public RecipientEncryptedKeys(int size) {
    elements = new RecipientEncryptedKey[size];
  }

  public RecipientEncryptedKeys(RecipientEncryptedKey[] elements) {
    this.elements = elements;
  }

  private static Asn1Exception rethrow(Asn1Exception e) {
    return e;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicitTagging, int implicitLength) throws Asn1Exception, java.io.IOException
    {
        // matchTag consumes the SEQUENCE tag and returns the content length, which replaces the
        // caller's implicitLength.
        if(true == explicitTagging) {
          try { implicitLength = matchTag( buf, Asn1Tag.SEQUENCE ); }
          catch ( Asn1Exception e ) { throw rethrow(e); }
        }

        java.util.LinkedList list = new java.util.LinkedList();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (buf, implicitLength);

        // Each element reads its own tag, and the loop ends once the context reports the content
        // length consumed.
        while (!ctxt.expired ()) {
            RecipientEncryptedKey element = new RecipientEncryptedKey ();
            element.decode (buf, true, 0);
            list.add (element);
        }

        elements = new RecipientEncryptedKey[list.size()]; list.toArray (elements);
        try  {
          // indefinite length form: consume the end-of-contents marker
          if ( explicitTagging && implicitLength == -9999 ) matchTag( buf, Asn1Tag.EOC );
        } catch ( Asn1Exception e ) { throw rethrow(e); }
    }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int size = 0;

        // Size sums the bytes written by each element.
        for ( int i = elements.length - 1 ; i >= 0  ; i-- ) {
          size += elements[i].encode ( buf, true );
        }

        if (explicitTagging) {
            // The header needs the content size, so it comes after the elements. Two elements of
            // 10 and 12 bytes give 22, plus a two-byte header, for 24.
            size += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

  @Override
  public int getLength() { return elements.length; }

  @Override
  public void print ( java.io.PrintStream ps, String indent, int inheritedHint ) {
    if (elements != null) {
        for (int i = 0; i < elements.length; i++) {
            // Labels each element by its index, so element 1 under indent "  " prints with "
            // [1]".
            String _indent = indent + "[" + i + "]";
            elements[i].print ( ps, _indent, inheritedHint );
        }
    }
  }
}
