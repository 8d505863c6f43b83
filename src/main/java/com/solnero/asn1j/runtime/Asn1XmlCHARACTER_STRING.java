/*
 * Models a CHARACTER STRING value as a required identification, an optional data-value-descriptor
 * and a required octet string, and converts it to and from PER, BER (a buffer and a stream form)
 * and XML. Every encoder reports each component to the context's event dispatcher by bracketing it
 * with startElement and endElement calls. The PER and BER-buffer decoders first clear all three
 * fields through init and then read the components in a fixed order. XML decoding passes SAX
 * events to a handler bound to this object.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 CHARACTER STRING ASN.1 builtin type class
 */

public class Asn1XmlCHARACTER_STRING 
    extends Asn1Type 
    
{
	private static final long serialVersionUID = 55L;
  /**
   * Required in every encoding; the buffer encoders throw Asn1MissingRequiredException when it is
   * null.
   */
  public Asn1XmlCHARACTER_STRING_identification identification;

  /**
   * Optional component: it is the only field whose absence is signalled by a PER presence bit and
   * whose BER tag may be missing on decode.
   */
  public Asn1ObjectDescriptor data_value_descriptor;

  public Asn1OctetString string_value;


  /** Default constructor. */
  public Asn1XmlCHARACTER_STRING() {
      init();
      }

  public Asn1XmlCHARACTER_STRING
    (Asn1XmlCHARACTER_STRING_identification _identification,
     Asn1OctetString _string_value) {
      identification=_identification;
      string_value=_string_value;
      }


  public Asn1XmlCHARACTER_STRING
    (Asn1XmlCHARACTER_STRING_identification _identification,
     Asn1ObjectDescriptor _data_value_descriptor,
     Asn1OctetString _string_value) {
      identification=_identification;
      data_value_descriptor=_data_value_descriptor;
      string_value=_string_value;
      }

  
  public Asn1XmlCHARACTER_STRING
    (Asn1XmlCHARACTER_STRING_identification _identification,
     byte[] _string_data) {
      identification=_identification;
      string_value = new Asn1OctetString(_string_data);
      }

  public Asn1XmlCHARACTER_STRING
    (Asn1XmlCHARACTER_STRING_identification _identification,
     java.lang.String _data_value_descriptor,
     byte[] _string_data) {
      identification=_identification;
      data_value_descriptor = new Asn1ObjectDescriptor(_data_value_descriptor);
      string_value = new Asn1OctetString(_string_data);
      }



  


  /**
   * Universal class, constructed form, tag number 29, which is the universal tag for CHARACTER
   * STRING in ASN.1.
   */
  static final public Asn1Tag TAG = new Asn1Tag (
    (short)0, (short)32, 29);



  public void encode (Asn1PerEncodeBuffer emsg)
    throws Asn1Exception,java.io.IOException
  {

    
    // The PER presence bit for the optional descriptor comes before any component, and decode
    // reads it first in the same way.
    emsg.encodeBit(data_value_descriptor != null, null);
    if (identification != null) {
    emsg.getContext().eventDispatcher.startElement("identification", -1);
    identification.encode(emsg);
    emsg.getContext().eventDispatcher.endElement("identification", -1);
    }
    else {
      throw new Asn1MissingRequiredException
          ("identification");
        }
    if (Asn1Exception.flowFlag)
      throw new Asn1MissingRequiredException
          ("identification");
    if (data_value_descriptor != null) {
    emsg.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
    data_value_descriptor.encode(emsg);
    emsg.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
    if (string_value != null) {
    emsg.getContext().eventDispatcher.startElement("string_value", -1);
    string_value.encode(emsg);
    emsg.getContext().eventDispatcher.endElement("string_value", -1);
    }
    else {
      throw new Asn1MissingRequiredException
          ("string_value");
        }
    if (Asn1Exception.flowFlag)
      throw new Asn1MissingRequiredException
          ("string_value");

    
  }


  public void decode (Asn1PerDecodeBuffer emsg)
    throws Asn1Exception, java.io.IOException
  {
    
    this.init ();
    boolean data_value_descriptor_p = emsg.decodeBit("data_value_descriptorPresent");
    identification = new Asn1XmlCHARACTER_STRING_identification();
    identification.decode(emsg);
    // The descriptor is read only when its presence bit was set; otherwise it stays null.
    if (data_value_descriptor_p) {
    data_value_descriptor = new Asn1ObjectDescriptor();
    data_value_descriptor.decode(emsg);
    if (Asn1Exception.flowFlag)
      data_value_descriptor = null;

    }
    else {
      data_value_descriptor = null;
      }
    string_value = new Asn1OctetString();
    string_value.decode(emsg);
  }
  
  /**
   * The calls run in the reverse of the decode order, and each tag and length is written after its
   * contents, which matches a buffer that fills from the end. For a 3-byte string_value, the
   * contents give 3 and the one-byte [2] tag plus one-byte length add 2, so _llen is 5.
   */
  public int encode (Asn1BerEncodeBuffer emsg,boolean explicit)
    throws Asn1Exception
  {
    
int _llen = 0;
    if (string_value != null) {
    emsg.getContext().eventDispatcher.startElement("string_value", -1);
    _llen += string_value.encode(emsg,false);
    _llen += emsg.encodeTagAndLength(
      (short)128, (short)0, 2, _llen);
    emsg.getContext().eventDispatcher.endElement("string_value", -1);
    }
    else {
      throw new Asn1MissingRequiredException
          ("string_value");
        }
    if (Asn1Exception.flowFlag)
      throw new Asn1MissingRequiredException
          ("string_value");
    if (data_value_descriptor != null) {
    emsg.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
    int _dlen = data_value_descriptor.encode(emsg,false);
    // _dlen is kept apart from _llen because the descriptor's length field must count only its own
    // bytes, not the running total.
    _llen += _dlen + emsg.encodeTagAndLength(
      (short)128, (short)0, 1, _dlen);
    emsg.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
    if (identification != null) {
    emsg.getContext().eventDispatcher.startElement("identification", -1);
    _llen += identification.encode(emsg,true);
    emsg.getContext().eventDispatcher.endElement("identification", -1);
    }
    else {
      throw new Asn1MissingRequiredException
          ("identification");
        }
    if (Asn1Exception.flowFlag)
      throw new Asn1MissingRequiredException
          ("identification");

    
    // Only an explicit encoding adds the outer universal tag; the return value always counts every
    // byte written.
    if (explicit)  {
        return _llen += emsg.encodeTagAndLength(TAG,_llen);
      }
    return _llen;
  }
  public void decode (Asn1BerDecodeBuffer emsg,boolean explicit,int len)
    throws Asn1Exception, java.io.IOException
  {
    
   // When explicit, the outer tag is consumed and len becomes the length of the contents, which
   // bounds the decode context below.
   if (explicit)
     len = matchTag(emsg, TAG);


    this.init();
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(emsg,len);

    IntHolder elemLen = new IntHolder();
    // tags are context-specific (128), constructed (32) or primitive (0)
    if (_context.matchElemTag ((short)128 ,
                                 (short)32,
                                 0,
                                 elemLen,
                                 false))
           {
              emsg.getContext().eventDispatcher.startElement("identification", -1);
              identification = new Asn1XmlCHARACTER_STRING_identification();
    identification.decode (emsg,true,elemLen.value);
              emsg.getContext().eventDispatcher.endElement("identification", -1);
            }
            else
                throw new Asn1MissingRequiredException
                            (emsg,"identification");
    if (Asn1Exception.flowFlag)
        throw new Asn1MissingRequiredException
                    (emsg,"identification");

    if (_context.matchElemTag((short)128,
                             (short)0,
                             1,
                             elemLen, 
                             true))
            {
                // The bytes consumed by decoding must equal the length in the tag, unless that
                // length is -9999.
                int dataElemLen = emsg.getByteCount();
              emsg.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
              data_value_descriptor = new Asn1ObjectDescriptor();
    data_value_descriptor.decode (emsg,false,elemLen.value);
              emsg.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
                if (((emsg.getByteCount() - dataElemLen) != elemLen.value) &&
                        (elemLen.value != -9999))
                {
                    throw new Asn1InvalidLengthException();
                }
            }

    if (_context.matchElemTag((short)128,
                             (short)0,
                             2,
                             elemLen, 
                             true))
            {
                int dataElemLen = emsg.getByteCount();
              emsg.getContext().eventDispatcher.startElement("string_value", -1);
              string_value = new Asn1OctetString();
    string_value.decode (emsg,false,elemLen.value);
              emsg.getContext().eventDispatcher.endElement("string_value", -1);
                if (((emsg.getByteCount() - dataElemLen) != elemLen.value) &&
                        (elemLen.value != -9999))
                {
                    throw new Asn1InvalidLengthException();
                }
            }
            else
                throw new Asn1MissingRequiredException
                            (emsg,"string_value");
    if (Asn1Exception.flowFlag)
        throw new Asn1MissingRequiredException
                    (emsg,"string_value");

    {
        // If contents remain after string_value and the next tag is one of the three component
        // tags, a component is repeated or out of order, so the sequence is rejected.
        if (!_context.expired())
        {
            Asn1Tag tag = emsg.peekTag();
            if (tag.equals ((short)128,
                            (short)32,
                            0) ||
                tag.equals ((short)128,
                            (short)0,
                            1) ||
                tag.equals ((short)128,
                            (short)0,
                            2))
            {
                throw new Asn1SeqOrderException();
            }
        }
        // With an explicit tag and len equal to -9999, the contents end with an end-of-contents
        // marker, which is consumed here.
        if (explicit  && (len == -9999))
        matchTag (emsg, Asn1Tag.EOC);
    }
  }
  public void encode (Asn1BerOutputStream emsg, boolean explicit)
    throws Asn1Exception,java.io.IOException

{
  // Streaming writes components forward, so an explicit encoding uses an indefinite length closed
  // by the end-of-contents marker at the end. No missing-component check is made, so
  // identification and string_value must be set before the call.
  if (explicit) {
    emsg.encodeTagAndIndefLen(TAG ); 
  }
                      emsg.getContext().eventDispatcher.startElement("identification", -1);
    identification.encode(emsg,true);
                      emsg.getContext().eventDispatcher.endElement("identification", -1);
    if (data_value_descriptor != null) {
              emsg.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      emsg.encodeTag((short)128, (short)0, 1);
      data_value_descriptor.encode (emsg,false);
              emsg.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
                      emsg.getContext().eventDispatcher.startElement("string_value", -1);
    emsg.encodeTag((short)128, (short)0, 2);
    string_value.encode (emsg,false);
                      emsg.getContext().eventDispatcher.endElement("string_value", -1);
if (explicit)
  emsg.encodeEOC();
}
/**
 * An open type is written as a bare element. Otherwise the two namespaces are registered before
 * the document starts so that they go on the root element, and the local prefix is passed as the
 * namespace argument.
 */
public void encode (Asn1XmlEncodeBuffer emsg)
    throws Asn1Exception, java.io.IOException {

        if (isOpenType()) {
            encode(emsg, "cHARACTER-STRING", null);
            if (!Asn1Exception.flowFlag)
                return;
        }

        // If not an open type, add the namespaces to the root element
        // before starting the document.
        Asn1XmlNamespace ns;
        ns = new Asn1XmlNamespace("asn1",
                                  "http://www.asn1-runtime.example/v1.0/XMLSchema/asn1.xsd");
        emsg.getHelper().encodeNamespace(ns);

        // Add namespace for local schema
        String scPrefix = "Asn1CharacterString";
        String scUri = "http://www.asn1-runtime.example/Asn1CharacterString";
        ns = new Asn1XmlNamespace(scPrefix, scUri);
        emsg.getHelper().encodeNamespace(ns);
        emsg.encodeStartDocument();
        encode(emsg, 
                "cHARACTER-STRING", 
                scPrefix);
        emsg.encodeEndDocument();
    }
    
/**
 * XML element names are the hyphenated forms of the field names, and the level is raised around
 * the components so that they nest one step deeper than the wrapper.
 */
public void encode (Asn1XmlEncoder emsg, java.lang.String name, java.lang.String nsUri)
    throws Asn1Exception, java.io.IOException
  {
    if (name == null) name = "cHARACTER-STRING";
    emsg.encodeStartElement(name,nsUri, true);
    emsg.incrLevel();
    emsg.getContext().eventDispatcher.startElement("identification", -1);
    identification.encode(emsg, "identification",nsUri);
    emsg.getContext().eventDispatcher.endElement("identification", -1);
    if (data_value_descriptor != null) {
      emsg.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
    data_value_descriptor.encode(emsg, "data-value-descriptor",nsUri);
    emsg.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
    emsg.getContext().eventDispatcher.startElement("string_value", -1);
    string_value.encode(emsg, "string-value",nsUri);
    emsg.getContext().eventDispatcher.endElement("string_value", -1);
    emsg.decrLevel();
    emsg.encodeEndElement(name,nsUri);
  }

  /**
   * Fields are compared pairwise, and two null fields count as equal.
   */
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof Asn1XmlCHARACTER_STRING)) return false;
    Asn1XmlCHARACTER_STRING other = (Asn1XmlCHARACTER_STRING) obj;
    if (identification == null) {
      if (other.identification != null) return false;
    }
    else if (!identification.equals(other.identification)) return false;
    if (data_value_descriptor == null) {
      if (other.data_value_descriptor != null) return false;
    }
    else if (!data_value_descriptor.equals(other.data_value_descriptor)) return false;
    if (string_value == null) {
      if (other.string_value != null) return false;
    }
    else if (!string_value.equals(other.string_value)) return false;
    return true;
  }

  /**
   * Each non-null field folds in with a factor of 31, and null fields add nothing. An
   * identification hash of 2, a null descriptor and a string hash of 5 give 31 + 2 = 33, then 33 *
   * 31 + 5 = 1028.
   */
  public int hashCode()
  {
    int result = (identification != null) ? 31 + identification.hashCode() : 1;
    if (data_value_descriptor != null)
      result = result * 31 + data_value_descriptor.hashCode();
    if (string_value != null)
      result = result * 31 + string_value.hashCode();
    return result;
  }

  /**
   * Both the PER and the BER-buffer decoders call this first, so that fields left over from an
   * earlier value do not survive a decode that skips them.
   */
  public void init()
  {
    identification = null;
    data_value_descriptor = null;
    string_value = null;
  }

  transient private Asn1XerSaxHandler saxHandler= null;
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (this.saxHandler==null)
        this.saxHandler=new Asn1XmlCharacterStringSaxHandler(this);
    this.saxHandler.init(0);
    return this.saxHandler;

  }

  /**
   * The parser object must be an XMLReader. The handler is installed both to receive content and
   * to handle parse errors, and any SAXException is rethrown as an Asn1Exception carrying its
   * text.
   */
  private void parseSource(Object parser, InputSource xmlSrc) throws Asn1Exception,java.io.IOException{
    XMLReader reader = (XMLReader)parser;
    try {
      Asn1XerSaxHandler h = getSaxHandler();
      h.setXMLElemName(null);
      reader.setContentHandler(h);
      reader.setErrorHandler(h);
      reader.parse(xmlSrc);
    } catch (SAXException ex){
      throw new Asn1Exception(ex.toString());
    }
  }

    public void decode(Object parser, InputStream istream ) throws Asn1Exception, IOException {
	org.xml.sax.InputSource xmlSrc = new org.xml.sax.InputSource(istream);
	parseSource(parser, xmlSrc);	
    }

    /**
     * A SAX InputSource built from a String treats that string as a system identifier to resolve,
     * not as the XML text itself.
     */
    public void decode(Object parser, String string) 
            throws Asn1Exception, IOException {
        org.xml.sax.InputSource  xmlSrc =
            new org.xml.sax.InputSource( string );
        parseSource(parser, xmlSrc);
    }

  /**
   * Prints a braced block whose fields are indented one level deeper; null fields are left out.
   */
  public void print (PrintStream _pstr, String _label, int  _level)
  {
    indent(_pstr, _level);
    _pstr.println(_label+" {");
    if (identification != null)
      identification.print(_pstr, "identification" , _level+1);
    if (data_value_descriptor != null)
      data_value_descriptor.print(_pstr, "data_value_descriptor" , _level+1);
    if (string_value != null)
      string_value.print(_pstr, "string_value" , _level+1);
    indent(_pstr, _level);
    _pstr.println("}");
  }

}
