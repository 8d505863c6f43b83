/*
 * Models a BER SEQUENCE OF x509 Attribute and stores the decoded attributes in the public elements
 * array. decode collects Attributes into a list until the SEQUENCE content is consumed, then
 * copies them into a fresh array. encode returns the total number of bytes written, including the
 * header when explicit is set. print labels each entry as name[index].
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ClaimedAttributes
    extends Asn1Type
{

  private static final long serialVersionUID = 55L;

  static {
    setKey(CmsKeyProvider.key);
  }

  public Attribute[] elements;

  public ClaimedAttributes() {
    elements = null;
  }

  public ClaimedAttributes(int elemCount) {
    elements = new Attribute[elemCount];
  }

  public ClaimedAttributes(Attribute[] value) {
    this.elements = value;
  }

  /**
   * Hands the caught exception back as is, so the tag-matching failure reaches the caller
   * unchanged.
   */
  private static Asn1Exception
  passThroughException(Asn1Exception ex)
  {

    return ex;
  }

  public void decode(Asn1BerDecodeBuffer
                         __buf, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
  {
    int           sysLimit      = CMSVersion.loopGuard();
    Asn1Tag       tag           = Asn1Tag.SEQUENCE;
    LinkedList    tmp;
    Asn1BerDecodeContext  polyCtxt;


    if (explicit) {
      try {
        // A wrong tag throws here; without explicit, implicitLength must already hold the content
        // length.
        implicitLength = matchTag(__buf, tag);

      } catch (Asn1Exception __ex) {
        throw passThroughException (__ex);
      }
    }
    /* Decode components */

    tmp = new LinkedList();
    for (polyCtxt = new Asn1BerDecodeContext(__buf, implicitLength);
         !polyCtxt.expired();) {
      // A new Attribute is created on each pass and decoded with its own tag and length (explicit
      // true, implicit length 0).
      Attribute elem = new Attribute();



      elem.decode (__buf, true, 0);

      tmp.add (elem);
      // A loopGuard value of 0 limits decoding to one Attribute.
      if (sysLimit == 0)
        break;
    }
    // Empty content yields a zero-length array, not null.
    elements = new Attribute[tmp.size()];
    tmp.toArray (elements);



  }

  public int encode(Asn1BerEncodeBuffer __buf,
                    boolean explicit)
      throws Asn1Exception
  {
    int           sysLimit      = CMSVersion.loopGuard();
    int           __i = 0;
    Asn1Tag       tag           = Asn1Tag.SEQUENCE;

    int __sizeOf__content     = 0;

    for (__i = (elements.length-1); __i >= 0; __i--) {
      __sizeOf__content += elements[__i].encode(__buf, true);
      if (sysLimit == 0) break;
    }


    // For two attributes of 20 and 30 bytes the content is 50, and a 2-byte SEQUENCE header makes
    // the return value 52.
    if (explicit) {
      __sizeOf__content +=
          __buf.encodeTagAndLength (tag, __sizeOf__content);
    }

    return __sizeOf__content;
  }

  public int
  getLength()
  {
    // Counts the elements; a null array throws NullPointerException.
    return elements.length;
  }

  public void print(java.io.PrintStream
                        ps, String varName,
                    int level)
  {
    int           __i;
    int           sysLimit    = CMSVersion.printLoopGuard();
    String        newName;

    if (elements != null) {
      for (__i = 0; __i < elements.length; __i++) {
        newName = varName + "[" + __i + "]";
        elements[__i].print(ps, newName, level);
        if (sysLimit != 0) break;
      }
    }
  }
}
