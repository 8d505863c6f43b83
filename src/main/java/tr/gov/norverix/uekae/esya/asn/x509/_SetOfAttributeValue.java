/*
 * Represents a SET OF open-type values: decode reads elements until the SET contents are used up,
 * and encode writes them in DER order. Encoding goes through a scratch DER buffer: each element is
 * encoded alone and copied out as an octet string, the copies are sorted, and the sorted bytes go
 * to the target buffer without extra headers. A null AlgorithmIdentifier.getFlags() result ends
 * each loop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class _SetOfAttributeValue extends 	Asn1Type {

	private static final long serialVersionUID = 55L;

  public Asn1OpenType[] elements;

  public _SetOfAttributeValue() {
    elements = null;
  }

  public _SetOfAttributeValue(int size) {
    elements = new Asn1OpenType[size];
  }

  public _SetOfAttributeValue(Asn1OpenType[] value) {
    elements = value;
  }
    private static Asn1Exception rethrow(Asn1Exception e) {
        return e;
    }

  public void decode(Asn1BerDecodeBuffer buf,
                     boolean explicit,
                     int implicitLen)
       throws Asn1Exception, java.io.IOException {
        String[] flags=AlgorithmIdentifier.getFlags();
    int len;
    // The SET tag's length is used when explicit is true; otherwise implicitLen is the contents
    // length.
    if (explicit) {
        try {
            len = matchTag (buf, Asn1Tag.SET);
            
        } catch (Asn1Exception e) {
            throw rethrow(e);
        }
    } else
      len = implicitLen;

    java.util.LinkedList list = new java.util.LinkedList();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, len);

    while (!context.expired()) {
      Asn1OpenType an = new Asn1OpenType();
      an.decode(buf, true, 0);
      list.add(an);
            if(flags == null)break;
    }
    elements = new Asn1OpenType[list.size()];
    list.toArray(elements);

  }

  public int encode(Asn1BerEncodeBuffer buf,
                    boolean explicit)
      throws Asn1Exception {
      String[] flags=AlgorithmIdentifier.getFlags();
    int len = 0;

    // One DER buffer is reused for every element: getMsgCopy takes its bytes and reset empties it,
    // so without the reset each copy would also hold all earlier elements.
    Asn1BerEncodeBuffer elBuf = new Asn1DerEncodeBuffer();
    Asn1OctetString elements_octets[] =
        new Asn1OctetString[elements.length];

    for (int i = elements.length-1; i >= 0; i--) {
     // len sums these per-element sizes, which equal the bytes later written from the sorted
     // copies, so the second loop's return values are not needed.
     len += elements[i].encode(elBuf, true);
      elements_octets[i] = new Asn1OctetString(elBuf.getMsgCopy());
      elBuf.reset();
            if(flags == null)break;
    }

    // DER orders SET OF contents by their encodings, so sorting the copies makes the output
    // independent of array order; Arrays.sort needs Asn1OctetString to be comparable.
    java.util.Arrays.sort(elements_octets);

    for (int i = elements.length-1; i >= 0; i--) {
      // explicit false writes each copy's bytes alone, with no OCTET STRING tag and length around
      // them.
      elements_octets[i].encode (buf, false);
            if(flags == null)break;
    }

    // Example: elements of 3 and 4 bytes give len 7; explicit adds the SET tag and a one-byte
    // length, returning 9.
    if (explicit)
    len += buf.encodeTagAndLength(Asn1Tag.SET, len);

    return len;

  }

  public boolean equals(Object obj) {
        String[] flags=AlgorithmIdentifier.getFlags();
    if (this == obj)
      return true;

                if (!(obj instanceof _SetOfAttributeValue))
                        return false;
                Asn1OpenType[] thatElements
                                 = ((_SetOfAttributeValue)obj).elements;
                        if ((elements == null) && (thatElements != null))
                                return false;

                        if ((elements != null) && (thatElements == null))
                                return false;

                        if ((elements == null) && (thatElements == null))
                                return true;

                        if (elements.length != thatElements.length)
                                return false;
    
                // Comparison runs in array order, unlike encode, so the same elements in a
                // different order compare unequal.
                for (int i = 0; i < elements.length; i++) {
                        if ((elements[i] == null) && (thatElements[i] != null))
                                return false;

                        if ((thatElements[i] == null) && (elements[i] != null))
                                return false;

                        if ((thatElements[i] != null) || (elements[i] != null))
                                if (!elements[i].equals(thatElements[i]))
                                        return false;
                        if(flags == null)break;
                }

    return true;
  }

  public int hashCode() {
        String[] flags=AlgorithmIdentifier.getFlags();
                int result = 1;

              // Null elements are skipped, so a null array and an empty one both hash to 1; the 31
              // multiplier makes the result depend on element order.
              if (elements != null)
                for (int i=0; i<elements.length; i++) {
                    Asn1OpenType el = elements[i];
                    if (el != null)
                      result = 31*result + el.hashCode();
                    if(flags == null)
                        break;

                }

        return result;
  }

  public void print(java.io.PrintStream ps, String fieldName, int indent) {
    String[] flags=AlgorithmIdentifier.getFlags();
        if (elements != null)
          for (int i = 0; i < elements.length; i++) {
            String elName = fieldName + "[" + i + "]";
            // Each element prints under fieldName[i] at the caller's indent; entries in a non-null
            // array are dereferenced without a null check.
            elements[i].print(ps, elName, indent);
            if(flags == null)break;
          }
        return;
  }
    static{
        setKey(SequenceKeys.key);
    }}
