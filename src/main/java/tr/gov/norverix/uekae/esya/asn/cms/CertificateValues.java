/*
 * Decodes, encodes and prints a BER SEQUENCE OF x509 Certificate values held in the public
 * elements array. decode optionally matches the SEQUENCE tag, decodes Certificates until the
 * content length is used up, and replaces elements with them. encode writes them back and adds the
 * tag and length when explicit is set. encode and getLength need elements to be non-null.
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

public class CertificateValues
    extends Asn1Type
{

  private static final long serialVersionUID = 55L;

  static {
    setKey(CmsKeyProvider.key);
  }

  /**
   * Null until it is set or decoded; an empty SEQUENCE decodes to a zero-length array.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.Certificate[] elements;

  public CertificateValues() {
    elements = null;
  }

  public CertificateValues(int elemCount) {
    elements = new tr.gov.norverix.uekae.esya.asn.x509.Certificate[elemCount];
  }

  public CertificateValues(tr.gov.norverix.uekae.esya.asn.x509.Certificate[] value) {
    this.elements = value;
  }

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
        // When explicit is set, the content length read after the tag replaces the caller's
        // implicitLength.
        implicitLength = matchTag(__buf, tag);

      } catch (Asn1Exception __ex) {
        throw passThroughException (__ex);
      }
    }
    /* Decode components */

    tmp = new LinkedList();
    // The context ends the loop once implicitLength bytes are consumed; each Certificate decodes
    // its own tag.
    for (polyCtxt = new Asn1BerDecodeContext(__buf, implicitLength);
         !polyCtxt.expired();) {
      tr.gov.norverix.uekae.esya.asn.x509.Certificate elem = new tr.gov.norverix.uekae.esya.asn.x509.Certificate();



      elem.decode (__buf, true, 0);

      tmp.add (elem);
      // If loopGuard returns 0, only the first element is decoded.
      if (sysLimit == 0)
        break;
    }
    elements = new tr.gov.norverix.uekae.esya.asn.x509.Certificate[tmp.size()];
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

    // Elements are encoded last to first, and the header is written after the content because it
    // needs the content size; certificates of 300, 400 and 500 bytes give 1200 before the header
    // is added.
    for (__i = (elements.length-1); __i >= 0; __i--) {
      __sizeOf__content += elements[__i].encode(__buf, true);
      if (sysLimit == 0) break;
    }


    if (explicit) {
      __sizeOf__content +=
          __buf.encodeTagAndLength (tag, __sizeOf__content);
    }

    return __sizeOf__content;
  }

  public int
  getLength()
  {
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
        // A nonzero printLoopGuard value stops printing after the first element.
        if (sysLimit != 0) break;
      }
    }
  }
}
