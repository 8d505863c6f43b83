/*
 * Wraps an ASN.1 SEQUENCE OF ESYAParametre and reads, writes and prints it through the asn1j
 * runtime. The public elements array is the only state: constructors set it, decode replaces it
 * and encode and print read it. Flags from _esyaValues decide whether each loop handles every
 * element or stops after the first one it visits.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ESYAParametreleri extends Asn1Type {

  private static final long serialVersionUID = 55L;
  static {
    setKey(SequenceKeys.DepoKeys);
  }

  public ESYAParametreleri () {
    super();
    elements = null;
  }

  public ESYAParametreleri (int numElements) {
    super();
    elements = new ESYAParametre[numElements];
  }

  public ESYAParametreleri (ESYAParametre[] elements) {
    super();
    this.elements = elements;
  }

  /**
   * Returns its argument unchanged, so the catch below rethrows the same exception from matchTag.
   */
  private static Asn1Exception passThrough (Asn1Exception ex) { return ex; }

  @Override
  public void decode (Asn1BerDecodeBuffer istream, boolean explicit, int implicitLen)
       throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext context;
    int sizeConstrained = _esyaValues.decodeFlag();
    int len;

    if (explicit)
    {
      try {
        // With an explicit tag, the SEQUENCE tag is matched first and the length that follows it
        // bounds the content; otherwise the caller supplies that length.
        len = matchTag (istream, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception exp) {
        throw passThrough (exp);
      }
    }
    else
      len = implicitLen;

    LinkedList elemList = new LinkedList();
    // The context limits the loop to len bytes of content, so empty content gives no elements.
    context = new Asn1BerDecodeContext (istream, len);
    while (!context.expired()) {
      ESYAParametre element = new ESYAParametre ();
      element.decode (istream, true, 0);
      elemList.add (element);
      // a non-zero flag stops after the first element
      if (sizeConstrained != 0)
        break;
    }
    
    len = elemList.size();
    // The list is copied into a new array that replaces any earlier elements; empty content leaves
    // a zero-length array.
    elements = new ESYAParametre[len];
    elemList.toArray (elements);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer ostream, boolean explicit)
      throws Asn1Exception
  {
    int _dataLen = 0;
    int dataLen;
    int sizeConstrained = _esyaValues.iterationFlag();


    // The loop runs from last to first, so with a zero flag and three elements only elements[2] is
    // encoded.
    for (int i = elements.length -1; i >= 0; i--)
    {
      dataLen = elements[i].encode (ostream, true);
      _dataLen += dataLen;
      // a zero flag stops after the first element
      if (sizeConstrained == 0)
        break;
    }
    // The result is the number of bytes written: content length plus the tag-and-length header
    // when explicit.
    if (explicit) return _dataLen + ostream.encodeTagAndLength (Asn1Tag.SEQUENCE, _dataLen);
    return _dataLen;
  }

  @Override
  public int getLength()
  {
    // Counts elements, not encoded bytes.
    return elements.length;
  }

  @Override
  public void print (PrintStream ps, String varName, int numSpaces)
  {
    int i;
    int sizeConstrained = _esyaValues.iterationFlag();


    // A null array prints nothing.
    if (elements != null)
      for (i = 0; i < elements.length; i++)
      {
        String _varName = varName + "[" + i + "]";
        elements[i].print (ps, _varName, numSpaces);
        // a zero flag stops after the first element
        if (sizeConstrained == 0)
          break;
      }
    return;
  }

  public ESYAParametre elements[];
}
