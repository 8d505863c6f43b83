package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** BIT STRING type whose trailing zero bits are trimmed. */
public class Asn1Xer__ABSTRACT_SYNTAX_property_default_Type extends Asn1BitString {
	private static final long serialVersionUID = 55L;

        public static final int handles_invalid_encodings = 0;

  /** 
   * Constructor that takes an array of bits.
   */
  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type (boolean[] value) {
      super (value);
      // Every constructor sets trimZeroBits after calling super, so a value gets the same
      // trailing-zero trimming however it was built.
      trimZeroBits=true;
  }

  /** Default constructor. */
  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type (){
      super();
      trimZeroBits=true;
  }
 
  transient private Asn1XerSaxHandler saxHandler= null;
  public Asn1XerSaxHandler getSaxHandler()
  {
    // The handler is created once per instance and reused. init(0) resets it on every call, so
    // each parse starts from a clean state.
    if (this.saxHandler == null) this.saxHandler=new Asn1XmlSaxSimpleType(this);
    this.saxHandler.init(0);
    return this.saxHandler;

  }

  /**
   * The parser must be an XMLReader, otherwise the cast fails. The handler receives both content
   * and error events, and any SAXException is rethrown as an Asn1Exception carrying its text.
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

    public void decode(Object parser, InputStream istream) 
            throws Asn1Exception, IOException {
        org.xml.sax.InputSource  xmlSrc =
            new org.xml.sax.InputSource( istream );
        parseSource(parser, xmlSrc);
    }

    public void decode(Object parser, String string) 
            throws Asn1Exception, IOException {
        org.xml.sax.InputSource  xmlSrc =
            new org.xml.sax.InputSource( string );
        parseSource(parser, xmlSrc);
    }

  /** Constructor that takes a <code>BitSet</code>.
   * @param value	the <code>java.util.BitSet</code> value
   * @see BitSet
   */
  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(BitSet value) {
      super (value);
      trimZeroBits=true;
  }

  /** Constructor that sets the contents to the specified
   * bit string represented as a string of bits.
   *
   * @param	str a string representation of a bit string
   * @exception Asn1ValueParseException error parsing the specified string
   */
  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type (String str) throws Asn1ValueParseException {
      super (str);
      trimZeroBits=true;
  }


  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type (int nBitsUsed, byte[] value){
      super (nBitsUsed, value);
      trimZeroBits=true;
  }



  /**
   * Every bit of every byte counts as used, so 3 bytes give 24 bits.
   */
  public Asn1Xer__ABSTRACT_SYNTAX_property_default_Type(byte[] value)
  {
    this(value.length*8, value);
  }

    public int encode (Asn1BerEncodeBuffer emsg, boolean explicit) 
        throws Asn1Exception {
        return super.encode(emsg, explicit);
    }

    public void decode
        (Asn1BerDecodeBuffer emsg, boolean explicit, int len) 
        throws Asn1Exception, IOException {
        super.decode(emsg, explicit, len);
    }



    public void encode (Asn1XerEncoder encoder, String elementName)
        throws Asn1Exception, IOException {
        // A null element name falls back to "BIT_STRING".
        if(elementName==null){
            elementName="BIT_STRING";
        }
        super.encode(encoder, elementName);
    }

}
