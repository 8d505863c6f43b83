/*
 * Holds a sequence of SafeBag values and converts it to and from BER. Decoding reads bags until
 * the enclosing length is used up, collects them in a list and then copies them into the array.
 * Encoding writes the bags from last to first, then prefixes the SEQUENCE tag and the total
 * length.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SafeContents extends Asn1Type {
  public SafeBag[] elements;

  private  static final long serialVersionUID = 0x00000037L;

  public SafeContents () {
    this.elements = null;
  }

  public SafeContents (int size)
  {
        this.elements = new SafeBag[size];
  }

  public SafeContents (SafeBag[] elements)
  {
    this.elements = elements;
  }

  static {
    setKey (Asn1RuntimeKey.KEY);
  }

  private static Asn1Exception passThrough(
  Asn1Exception e)
  {
    return e;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer b, boolean explicit, int omittedTagSize)
    throws Asn1Exception, IOException {
    // without an explicit tag the implicit length comes in through omittedTagSize
    int explicitLen = omittedTagSize;
    LinkedList l;
    if (explicit) {
      try {
        // matchTag returns the content length, and -9999 marks the indefinite form, which must
        // later be closed by the EOC check below.
        explicitLen = matchTag (b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw passThrough (ex);
      }
    }

    try {
      l = new LinkedList();
      Asn1BerDecodeContext lcontext;
      lcontext = new Asn1BerDecodeContext (b, explicitLen);
      // The context stops the loop once explicitLen bytes are consumed, so empty content yields a
      // zero-length array rather than null.
      for (; !lcontext.expired(); ) {
        SafeBag new_elem = new SafeBag ();
        { new_elem.decode (b, true, 0); }
        l.add (new_elem);
      }
    } catch (Asn1Exception ex) {
      throw passThrough (ex);
    }

    elements = new SafeBag[l.size()];
    l.toArray (elements);

    try {
      if (explicit && explicitLen == -9999)
        matchTag (b, Asn1Tag.EOC);
    } catch (Asn1Exception ex) {
      throw passThrough (ex);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer b, boolean explicit)
    throws Asn1Exception {
    int size = 0;
    // Bags go last to first because the buffer is filled back to front, which leaves them in their
    // original order; size then counts only content bytes before the header is added.
    for (int elementsi = elements.length - 1; elementsi >= 0; elementsi--)
      size += elements[elementsi].encode (b, true);
    if (explicit) {
      size += b.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
    }
    return size;
  }

  @Override
  public int getLength()
  {
    // Gives the number of bags, not a byte count.
    return elements.length;
  }

  @Override
  public void print (PrintStream out, String varName, int indent) {
    if (null != elements)
      for (int elementsi = 0; elementsi < elements.length; elementsi++)
        elements[elementsi].print (out, varName + "[" + elementsi + "]", indent);
  }

}
