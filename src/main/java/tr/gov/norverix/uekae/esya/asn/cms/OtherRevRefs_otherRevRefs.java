/*
 * Holds a sequence of open-type values and converts it to and from BER. decode collects elements
 * in a list until the length context expires, then copies them into the array. encode writes the
 * elements in reverse and adds a SEQUENCE header when explicit. Flags read from CMSVersion decide
 * whether each loop stops after one element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class OtherRevRefs_otherRevRefs extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1OpenType[] elements;
    
    static
    {
        setKey(CmsKeyProvider.KEY);
    }


public OtherRevRefs_otherRevRefs () {
    elements = null;
}

public OtherRevRefs_otherRevRefs(int n) {
    elements = new Asn1OpenType[n];
}

public OtherRevRefs_otherRevRefs(Asn1OpenType[] elements) {
    this.elements = elements;
}

@Override
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {

  int decGuardFlag = CMSVersion.getDecodeFlag();

  if (explicit) {
    // With explicit tagging, the SEQUENCE tag is consumed here and its length becomes the bound
    // for the element loop.
    implicitLength = matchTag (buffer, Asn1Tag.SEQUENCE);
  }

  LinkedList tmp_vector = new LinkedList();
  Asn1BerDecodeContext elmntContext = new Asn1BerDecodeContext (buffer, implicitLength);

  while (!(elmntContext.expired ())) {
    Asn1OpenType element = new Asn1OpenType ();
    element.decode(buffer, true, 0);
    tmp_vector.add(element);
  // A flag of 0 ends decoding after the first element; any other value reads until the length is
  // used up.
  if (decGuardFlag == 0) {
    break;
  }
 }

  elements = new Asn1OpenType[tmp_vector.size()];
  tmp_vector.toArray(elements);

}

@Override
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  throws Asn1Exception {

  int encGuardFlag = CMSVersion.getDecodeFlag();
  int size = 0;
  int i;

  for (i = elements.length - 1; i >= 0; i--) {
    // Each call returns the bytes it wrote, and their sum becomes the content length for the
    // SEQUENCE header.
    size += elements[i].encode(buffer, true);
  if (encGuardFlag == 0) {
    break;
  }
  }

  if (explicit)
  size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

  return size;
}

@Override
public int getLength() {
    // Returns the number of elements, not the encoded byte length.
    return elements.length;
}

@Override
public void print(PrintStream _ps, String _fn, int _level) {

  int i;
  String _efn;
  int prntGuardFlag = CMSVersion.getPrintFlag();


  if (elements != null)
  for (i = 0; i < elements.length; i++) {
    _efn = _fn+"[" + i + "]";
    elements[i].print(_ps, _efn, _level);
  // A non-zero print flag stops after printing the first element.
  if (prntGuardFlag != 0) {
    break;
  }
  }
}

}
