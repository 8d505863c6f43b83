/*
 * Wraps an array of GeneralString values as a BER SEQUENCE OF, decoding elements one after another
 * until the contents length is used up and encoding them back with an optional SEQUENCE header.
 * Each method first reads AlgorithmIdentifier.getFlags() and, when it returns null, stops its loop
 * after the first element. equals and hashCode work element by element over the public elements
 * array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfKerberosString
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null until set or decoded; encode and getLength dereference it without a check, while equals,
   * hashCode and print accept null.
   */
  public Asn1GeneralString[] elements;

  public _SeqOfKerberosString()
  {
    this.elements = null;
  }

  public _SeqOfKerberosString(int size) {
    this.elements = new Asn1GeneralString[size];
  }

  public _SeqOfKerberosString(Asn1GeneralString[] elements) {
    this.elements = elements;
  }
  /**
   * Returns its argument unchanged, so throw rethrow(e) rethrows the same exception.
   */
  private static Asn1Exception rethrow(Asn1Exception e) { return  e; }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    if (explicit) {
      try {
        // With explicit true the SEQUENCE tag is read here and its length replaces the caller's;
        // otherwise the length passed in is taken as the contents length.
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw rethrow(e);
      }
    }

    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    // The context tracks how much of length has been read; zero-length contents skip the loop and
    // leave elements as an empty array, not null.
    while (!context.expired()) {
      Asn1GeneralString element = new Asn1GeneralString();
      element.decode(buffer, true, 0);
      list.add(element);
      if (flags == null) break;
    }
    this.elements = new Asn1GeneralString[list.size()];
    list.toArray(this.elements);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    int i = 0;
    // Elements are written last to first and the header after them, so the buffer builds the
    // encoding back to front; two 5-byte elements give i = 10, and the SEQUENCE tag plus a
    // one-byte length raise the return to 12.
    for (int j = this.elements.length - 1; j >= 0; j--) {
      i += this.elements[j].encode(buffer, true);
      if (flags == null) break;
    }
    if (explicit) {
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

    if (!(obj instanceof _SeqOfKerberosString)) {
      return false;
    }

    Asn1GeneralString[] otherElements = ((_SeqOfKerberosString)obj).elements;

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

    for (int i = 0; i < this.elements.length; i++) {
      if ((this.elements[i] == null) && (otherElements[i] != null)) {
        return false;
      }

      if ((otherElements[i] == null) && (this.elements[i] != null)) {
        return false;
      }
      // Reached with both entries non-null only, since the one-null cases returned above and two
      // nulls fail this test.
      if ((otherElements[i] != null) || (this.elements[i] != null)) {
        if (!this.elements[i].equals(otherElements[i])) {
          return false;
        }
      }
      if (flags == null) break;
    }
    return true;
  }

  public int getLength() {
    return this.elements.length;
  }

  public int hashCode()
  {
    String[] flags = AlgorithmIdentifier.getFlags();
    int i = 1;
    if (this.elements != null) {
      for (int j = 0; j < this.elements.length; j++) {
        Asn1GeneralString element = this.elements[j];
        if (element != null) {
          // Null elements leave the hash unchanged, so a null array, an empty one and an all-null
          // one all hash to 1.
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
    setKey(KerberosKeys.key);
  }
}
