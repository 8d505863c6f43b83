/*
 * Holds one of three alternatives (an open type, an octet string or a bit string) and converts it
 * to and from XML, aligned PER and BER. The choice id stored by setElement drives each encoder
 * through a switch. Each decoder sets that id from the input: PER reads a zero-based index, BER
 * reads a context tag, and XML is parsed by a SAX handler created on demand. Most encode and
 * decode paths wrap the chosen component in start and end events on the context's event
 * dispatcher, so listeners see the alternative's name around its content.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlExternal_encoding extends Asn1Choice {

  /**
   * Fixes the serialized form's version; the SAX handler field below is transient and is left out
   * of that form.
   */
  private static final long serialVersionUID = 55L;

  public void set_single_ASN1_type (Asn1OpenType element)
  {
   setElement (_SINGLE_ASN1_TYPE, element);
  }

  public void set_octet_aligned (Asn1OctetString element)
  {
   setElement (_OCTET_ALIGNED, element);
  }

  public void set_arbitrary (Asn1BitString element)
  {
   setElement (_ARBITRARY, element);
  }

  /**
   * Choice ids start at 1. PER codes them as the id minus 1, in the range 0 to 2, and BER maps
   * them to context tags [0], [1] and [2].
   */
  public static final byte _SINGLE_ASN1_TYPE = 1;
  public static final byte _OCTET_ALIGNED = 2;
  public static final byte _ARBITRARY = 3;

  public Asn1XmlExternal_encoding ()
  {
    super();
  }

  /**
   * The encoders cast the element to the type tied to choiceId, so a mismatched pair is accepted
   * here but fails with a ClassCastException at encode time.
   */
  public Asn1XmlExternal_encoding
    (byte choiceId, Asn1Type elem)
  {
    setElement (choiceId, elem);
  }

  /**
   * Writes a brace-delimited block named elemName, with the chosen element printed one level
   * deeper under its alternative name; an unset element leaves the braces empty.
   */
  public void print (PrintStream s, String elemName, int level)
  {
    indent (s, level);
    s.println (elemName + " {");
    if (element != null)
      element.print(s, getElemName(), level+1);
    indent (s, level);
  s.println ("}");
  }

  /**
   * A null tagname falls back to external_encoding. An empty one writes no wrapper element and
   * leaves the indent level unchanged, so the alternative's element appears directly.
   */
  public void encode (Asn1XmlEncoder encoder, String tagname, String nsURI)
    throws Asn1Exception, IOException
  {
    if (tagname == null)
      tagname = "external_encoding";

    if (tagname.length() > 0)
    {
      encoder.encodeStartElement (tagname, nsURI, true);
      encoder.incrLevel();
    }

    // XML element names use hyphens, such as single-ASN1-type, while the dispatcher events use the
    // underscore names that getElemName returns.
    switch (choiceID)
    {
      case Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE: {
        Asn1OpenType element = (Asn1OpenType)getElement();
        {
        encoder.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
        element.encode (encoder, "single-ASN1-type", nsURI);
        encoder.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
};
        break;
      }
      case Asn1XmlExternal_encoding._OCTET_ALIGNED: {
        Asn1OctetString element = (Asn1OctetString)getElement();
        {
        encoder.getContext().eventDispatcher.startElement("octet_aligned", -1);
        element.encode (encoder, "octet-aligned", nsURI);
        encoder.getContext().eventDispatcher.endElement("octet_aligned", -1);
};
        break;
      }
      case Asn1XmlExternal_encoding._ARBITRARY: {
        Asn1BitString element = (Asn1BitString)getElement();
        {
        encoder.getContext().eventDispatcher.startElement("arbitrary", -1);
        element.encode (encoder, "arbitrary", nsURI);
        encoder.getContext().eventDispatcher.endElement("arbitrary", -1);
};
        break;
      }
      // Reached when choiceID holds no valid id, for example before any alternative has been set.
      default:
        throw new Asn1InvalidChoiceOptionException();
    }

    // Uses the same test as the opening so that the decrLevel balances the incrLevel above.
    if (tagname.length() > 0)
    {
      encoder.decrLevel();
      encoder.encodeEndElement (tagname, nsURI);
    }
  }

  public void encode (Asn1PerEncodeBuffer buf)
    throws Asn1Exception, IOException
  {
    // Writes the zero-based index constrained to 0..2; for example, _ARBITRARY (3) is written as
    // 2, and decode adds the 1 back.
    buf.encodeConsWholeNumber(choiceID - 1, 3L, "index");
    buf.getContext().eventDispatcher.startElement("getElemName()", -1);

    switch (choiceID)
    {
      case Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE: {
        ((Asn1OpenType)element).encode (buf);
        break;
}
      case Asn1XmlExternal_encoding._OCTET_ALIGNED: {
        ((Asn1OctetString)element).encode (buf);
        break;
}
      case Asn1XmlExternal_encoding._ARBITRARY: {
        ((Asn1BitString)element).encode (buf);
        break;
}
      default:
        throw new Asn1InvalidChoiceOptionException();
    }

    buf.getContext().eventDispatcher.endElement("getElemName()", -1);
  }

  /**
   * Reads the index first, sets choiceID from it, and then decodes a fresh component of the
   * matching type; unlike the other paths, this one raises no dispatcher events.
   */
  public void decode (Asn1PerDecodeBuffer buf)
    throws Asn1Exception, IOException
  {
    int index = (int) buf.decodeConsWholeNumber(3L, "index");
    choiceID = index + 1;
    // the decoded index is zero-based, choice ids start at 1
    switch (index)
    {
      case 0: {
        Asn1OpenType element = new Asn1OpenType();
        element.decode (buf);
        this.element = element;
        break;
      }
      case 1: {
        Asn1OctetString element = new Asn1OctetString();
        element.decode (buf);
        this.element = element;
        break;
      }
      case 2: {
        Asn1BitString element = new Asn1BitString();
        element.decode (buf);
        this.element = element;
        break;
      }
      default:
        // Thrown with the buffer and the index whenever the decoded index falls outside 0..2.
        throw new Asn1InvalidChoiceOptionException(buf, index);
    }

  }

  /**
   * Returns the underscore alternative name used for events and print output, or UNDEFINED when
   * choiceID holds no valid id.
   */
  public String getElemName()
  {
    switch (choiceID)
    {
      case _ARBITRARY:
        return "arbitrary";
      case _SINGLE_ASN1_TYPE: {
        return "single_ASN1_type";
      }
      case _OCTET_ALIGNED:
        return "octet_aligned";
      default:
        return "UNDEFINED";
    }
  }

  /**
   * Transient, so it is not serialized; getSaxHandler recreates it lazily whenever it is null.
   */
  private transient Asn1XerSaxHandler saxHandler = null;

  /**
   * Keeps one handler per instance, built around this object, and resets it to level 0 on every
   * call so that each parse starts from level zero.
   */
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (saxHandler == null) {
      saxHandler = new Asn1XmlExternalSaxHandler (this);
    }
    saxHandler.init(0);
    return saxHandler;
  }

  /**
   * parser must be an org.xml.sax.XMLReader or the cast fails. The handler serves as both content
   * and error handler, and any SAXException is rethrown as an Asn1Exception carrying its text.
   */
  private void parseXml (Object parser, InputSource source) throws Asn1Exception, IOException
  {
    XMLReader reader = (XMLReader) parser;
    try {
      Asn1XerSaxHandler handler = getSaxHandler();
      handler.setXMLElemName(null);
      reader.setContentHandler(handler);
      reader.setErrorHandler(handler);
      reader.parse(source);
    } catch (SAXException e) {
      throw new Asn1Exception(e.toString());
    }
  }

  /**
   * A SAX InputSource built from a String treats that string as a system identifier (a URI), not
   * as the XML text itself.
   */
  public void decode (Object parser, String source)
      throws Asn1Exception, IOException
  {
    parseXml (parser, new InputSource (source));
  }

  public void decode (Object parser, InputStream source)
      throws Asn1Exception, IOException
  {
    parseXml (parser, new InputSource (source));
  }

  /**
   * The open type is wrapped in an explicit constructed [0] with indefinite length and closed by
   * an end-of-contents marker. The octet and bit strings are implicitly tagged [1] and [2] in
   * primitive form. The explicit argument is not consulted.
   */
  public void  encode (Asn1BerOutputStream bos, boolean explicit)
    throws Asn1Exception, IOException
  {
    switch (choiceID) {
      case _SINGLE_ASN1_TYPE: {
        Asn1OpenType element = (Asn1OpenType)getElement();
        {
        bos.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
        bos.encodeTagAndIndefLen((short) 128, (short) 32, 0);
        element.encode(bos, true);
        bos.encodeEOC();
        bos.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
};
        break;
      }
      case _OCTET_ALIGNED: {
        Asn1OctetString element = (Asn1OctetString)getElement();
        {
        bos.getContext().eventDispatcher.startElement("octet_aligned", -1);
        bos.encodeTag((short) 128, (short) 0, 1);
        element.encode(bos, false);
        bos.getContext().eventDispatcher.endElement("octet_aligned", -1);
};
        break;
      }
      case _ARBITRARY: {
        Asn1BitString element = (Asn1BitString)getElement();
        {
        bos.getContext().eventDispatcher.startElement("arbitrary", -1);
        bos.encodeTag((short) 128, (short) 0, 2);
        element.encode(bos, false);
        bos.getContext().eventDispatcher.endElement("arbitrary", -1);
};
        break;
      }
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
  {
    // Each component is encoded before its tag and length because that header needs the
    // component's length; for example, a 5-byte octet string plus a 2-byte tag and length returns
    // 7.
    int numElementBytes = 0;
    switch (choiceID) {
      case _SINGLE_ASN1_TYPE: {
        Asn1OpenType element = (Asn1OpenType)getElement();
        {
        buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
        int componentLength = element.encode(buf, true);
        numElementBytes += componentLength
                   + buf.encodeTagAndLength ((short) 128, (short) 32,
                                          0, componentLength);
        buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
};
        break;
      }
      case _OCTET_ALIGNED: {
        Asn1OctetString element = (Asn1OctetString)getElement();
        {
        buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
        int componentLength = element.encode(buf, false);
        numElementBytes += componentLength
                   + buf.encodeTagAndLength ((short) 128, (short) 0,
                                          1, componentLength);
        buf.getContext().eventDispatcher.endElement("octet_aligned", -1);
};
        break;
      }
      case _ARBITRARY: {
        Asn1BitString element = (Asn1BitString)getElement();
        {
        buf.getContext().eventDispatcher.startElement("arbitrary", -1);
        int componentLength = element.encode(buf, false);
        numElementBytes += componentLength
                   + buf.encodeTagAndLength ((short) 128, (short) 0,
                                          2, componentLength);
        buf.getContext().eventDispatcher.endElement("arbitrary", -1);
};
        break;
      }
      default:
        throw new Asn1InvalidChoiceOptionException();
    }

    return numElementBytes;
  }

  /**
   * Picks the alternative from the tag read next; neither explicit nor implicitLen is used.
   */
  public  void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    Asn1Tag dtmpTag = new Asn1Tag();
    int dtmpLen;
    int dStartByteCount;
    int dcompLen;

    // read the tag that selects the choice alternative
    buf.mark(8);
    // dtmpLen is the declared content length, or -9999 for indefinite length, and the byte count
    // taken next starts after the tag and length.
    dtmpLen = buf.decodeTagAndLength (dtmpTag);
    dStartByteCount = buf.getByteCount();

    // Context-specific constructed [0] is the explicit wrapper around the open type, which is
    // decoded with explicit set to true.
    if (dtmpTag.equals((short) 128, (short) 32, 0)) {
      buf.getContext().eventDispatcher.startElement("single_ASN1_type", -1);
      Asn1OpenType element = new Asn1OpenType();
      {
    element.decode (buf, true, dtmpLen);
}
      buf.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
      setElement(_SINGLE_ASN1_TYPE, element);
      // With indefinite length the wrapper ends with an end-of-contents marker, which must be
      // consumed here before the choice is finished.
      if (dtmpLen == -9999)
        matchTag(buf, Asn1Tag.EOC);
    } else if (dtmpTag.equals((short) 128, (short) 0, 1)) {
      buf.getContext().eventDispatcher.startElement("octet_aligned", -1);
      Asn1OctetString element = new Asn1OctetString();
      element.decode (buf, false, dtmpLen);
      buf.getContext().eventDispatcher.endElement("octet_aligned", -1);
      setElement(_OCTET_ALIGNED, element);
    } else if (dtmpTag.equals((short) 128, (short) 0, 2)) {
      buf.getContext().eventDispatcher.startElement("arbitrary", -1);
      Asn1BitString element = new Asn1BitString();
      element.decode (buf, false, dtmpLen);
      buf.getContext().eventDispatcher.endElement("arbitrary", -1);
      setElement(_ARBITRARY, element);
    } else {
      throw new Asn1InvalidChoiceOptionException(buf, dtmpTag);
    }

    // Counts the bytes consumed since the tag and length for the check below; for example, a
    // declared length of 5 with only 4 bytes consumed raises Asn1InvalidLengthException.
    dcompLen = buf.getByteCount() - dStartByteCount;

    // decoding complete, verify bytecount if definite-length enc.
    if ((dtmpLen != -9999) && (dtmpLen != dcompLen)) {
			throw new Asn1InvalidLengthException();
    }
}
}
