/*
 * Holds a BER SEQUENCE OF TBSCertList_revokedCertificates_element values, decoding entries one
 * after another until the contents length runs out and encoding them back with an optional
 * SEQUENCE header. AlgorithmIdentifier.getFlags() is read at the top of each method, and a null
 * result ends every loop after one element. Decoding replaces elements with a fresh array; equals
 * compares arrays position by position.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfTBSCertList_revokedCertificates_element
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Public so callers can fill it directly; a null array is accepted by equals, hashCode and print
   * but not by encode or getLength.
   */
  public TBSCertList_revokedCertificates_element[] elements;

  public _SeqOfTBSCertList_revokedCertificates_element()
  {
    this.elements = null;
  }

  /**
   * Leaves size null entries, which encode and print dereference, so all must be set first.
   */
  public _SeqOfTBSCertList_revokedCertificates_element(int size) {
    this.elements = new TBSCertList_revokedCertificates_element[size];
  }

  public _SeqOfTBSCertList_revokedCertificates_element(TBSCertList_revokedCertificates_element[] elements) {
    this.elements = elements;
  }
  private static Asn1Exception rethrow(Asn1Exception e) { return  e; }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    if (explicit) {
      try {
        // The matched tag's length overrides the length argument, which is used as-is only for
        // implicit decoding.
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw rethrow(e);
      }
    }

    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    while (!context.expired()) {
      TBSCertList_revokedCertificates_element element = new TBSCertList_revokedCertificates_element();
      // Each entry reads its own tag and length from the shared buffer, advancing it so the
      // context moves toward expiry.
      element.decode(buffer, true, 0);
      list.add(element);
      if (flags == null) break;
    }
    // A list collects entries because their count is known only after the loop; array order is
    // wire order.
    this.elements = new TBSCertList_revokedCertificates_element[list.size()];
    list.toArray(this.elements);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    int i = 0;
    // Runs from the last entry back to entry 0 so that entry 0 comes first in the back-to-front
    // buffer; i sums the bytes each entry wrote.
    for (int j = this.elements.length - 1; j >= 0; j--) {
      i += this.elements[j].encode(buffer, true);
      if (flags == null) break;
    }
    if (explicit) {
      // The header's bytes count in the returned total only when explicit is true.
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }

  public boolean equals(Object obj)
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof _SeqOfTBSCertList_revokedCertificates_element)) {
      return false;
    }

    TBSCertList_revokedCertificates_element[] otherElements = ((_SeqOfTBSCertList_revokedCertificates_element)obj).elements;

    if ((this.elements == null) && (otherElements != null)) {
      return false;
    }
    if ((this.elements != null) && (otherElements == null)) {
      return false;
    }
    if ((this.elements == null) && (otherElements == null)) {
      return true;
    }

    if (this.elements.length != otherElements.length) {
      return false;
    }

    // Null entries at the same index match; other entries are compared with their own equals.
    for (int i = 0; i < this.elements.length; i++) {
      if ((this.elements[i] == null) && (otherElements[i] != null)) {
        return false;
      }

      if ((otherElements[i] == null) && (this.elements[i] != null)) {
        return false;
      }
      if ((otherElements[i] != null) || (this.elements[i] != null)) {
        if (!this.elements[i].equals(otherElements[i])) {
          return false;
        }
      }
      if (flags == null) break;
    }
    return true;
  }

  /**
   * Returns the entry count, not an encoded byte length.
   */
  public int getLength() {
    return this.elements.length;
  }

  /**
   * Starts at 1 and folds in each non-null entry as 31 * result + hash, so entry order changes the
   * result.
   */
  public int hashCode()
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    int i = 1;
    if (this.elements != null) {
      for (int j = 0; j < this.elements.length; j++) {
        TBSCertList_revokedCertificates_element element = this.elements[j];
        if (element != null) {
          i = 31 * i + element.hashCode();
        }
        if (flags == null) break;
      }
    }
    return i;
  }

  public void print(PrintStream stream, String fieldName, int indent) {
    String[] flags = AlgorithmIdentifier.getFlags();
    if (this.elements != null) {
      for (int i = 0; i < this.elements.length; i++) {
        String elementName = fieldName + "[" + i + "]";
        this.elements[i].print(stream, elementName, indent);
        if (flags == null)
          break;
      }
    }
  }

  static
  {
    setKey(SequenceKeys.key);
  }
}
