package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class Asn1Xml__ABSTRACT_SYNTAX_property_default_Type is the runtime
 * implementation of ABSTRACT-SYNTAX-property-default named bit string.
 *
 */
public class Asn1Xml__ABSTRACT_SYNTAX_property_default_Type
    extends Asn1BitString
{
    /**
     * Identifier "handles-invalid-encodings" in the named bit string  
     * has the following integer value.
     */
    public static final int handles_invalid_encodings = 0;
	
    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object
     * from the specified boolean array.
     * @param val Boolean array.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(boolean[] val) {
	super (val);
	trimZeroBits = true;
    }

    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object
     * from the specified string.
     * @param val String containing named bit string.
     * @throws com.solnero.asn1j.runtime.Asn1ValueParseException Cannot parse encoded value.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(String val)
	throws Asn1ValueParseException {
	super (val);
	trimZeroBits = true;
    }

    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object
     * from the specified byte array.
     * @param val Byte array.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(byte[] val) {
	this ((val.length * 8), val);
    }

    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object
     * from the specified bit set.
     * @param val Bit set.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(BitSet val) {
	super (val);
	trimZeroBits = true;
    }

    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object
     * from the specified bit number and byte array.
     * @param nbits Number of bits specified by the byte array (starting at
     *              byte offset 0).
     * @param bdata Byte array containing binary data.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(int nbits, byte[] bdata) {
	super (nbits, bdata);
	trimZeroBits = true;
    }

    /**
     * Constructs an Asn1Xml__ABSTRACT_SYNTAX_property_default_Type object.
     */
    public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type() {
	trimZeroBits = true;
    }

    /**
     * Decodes the contents of this object from the specified XML value.
     * @param value Value of the XML node.
     * @param tag   Passed on to the base class when the value is not a
     *              named bit string.
     *
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot decode specified value.
     */
    public void decodeXML (String value, String tag) throws Asn1Exception
	
    {
	if (isNamedBitStr (value)) {
	    String[] ids = value.split("");
	    for (int i = 0; i < ids.length; i++) {
		if (ids[i].equals ("handles-invalid-encodings"))
		    set (handles_invalid_encodings, true);
		else throw new Asn1Exception 
			 ("Invalid identifier in named BIT STRING: " + ids[i]);
	    }
	}
	else super.decodeXML (value, tag);
    }
    /**
     *  Creates an XER parser of a specialized Asn1 type.
     *  @return parser object.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) saxHandler = new Asn1XmlSaxSimpleType(this);
        saxHandler.init(0);
        return saxHandler;
    }
    /**
     *  Parses the input XML data.
     *  @param xr XML reader
     *  @param is an InputSource containing the XML data.
     *  @throws com.solnero.asn1j.runtime.Asn1Exception Invalid XML data.
     *  @throws java.io.IOException 
     */
    private void parseWith(Object xr, org.xml.sax.InputSource is)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

        XMLReader reader = (XMLReader) xr;    
        try {
            Asn1XerSaxHandler saxHandler = getSaxHandler();
            saxHandler.setXMLElemName(null);
            reader.setContentHandler(saxHandler);
            reader.setErrorHandler(saxHandler);
            reader.parse(is);
        } catch (org.xml.sax.SAXException e) {
            throw new com.solnero.asn1j.runtime.Asn1Exception(e.toString());
        }
    }
    /** Decodes the contents of this object from the specified XML parser.
     *    This is the main decode XML method.  It takes as a parameter an object
     *    that implements a XML parser (such as Xerces).
     *
     *    @param saxParser - a saxParser object which
     *                       "knows how" to parse XML.  It must implement
     *                       the XMLReader interface.
     *    @param   systemId - the system identifier (URI) of the XML document.
     *    @throws  Asn1Exception
     *    @throws  IOException
     */
    public void decode(Object saxParser, String systemId)
	throws Asn1Exception, java.io.IOException {
	org.xml.sax.InputSource is = new org.xml.sax.InputSource(systemId);
	parseWith(saxParser, is);
    }
    /** Decodes the contents of this object from the specified XML parser.
     *    This is the main decode XML method.  It takes as a parameter an object
     *    that implements a XML parser (such as Xerces).
     *
     *    @param saxParser - a saxParser object which
     *                       "knows how" to parse XML.  It must implement
     *                       the XMLReader interface.
     *    @param   inStream - an InputStream containing a complete XML document.
     *    @throws  Asn1Exception
     *    @throws  IOException
     */
    public void decode(Object saxParser, InputStream inStream)
        throws Asn1Exception, java.io.IOException {
    org.xml.sax.InputSource is = new org.xml.sax.InputSource(inStream);
                parseWith(saxParser, is);
        return;
    }
    /**
     * Encodes the contents of this object to the specified XML buffer.
     * An open type value is encoded as an element only; otherwise a complete
     * document with namespace declarations is written.
     * @param ctrl Encoder control object.
     *
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot encode the value 
     *                                                of this object.
     */
    public void encode (Asn1XmlEncodeBuffer ctrl)
	throws Asn1Exception, java.io.IOException {
	
	if (! isOpenType()) {
	    Asn1XmlNamespace nsp1 = new Asn1XmlNamespace 
		("", "");
	    ctrl.getHelper().encodeNamespace(nsp1); 

	    Asn1XmlNamespace nsp2 = new Asn1XmlNamespace 
		("RtClass", "");
	    ctrl.getHelper().encodeNamespace(nsp2);    

	    ctrl.encodeStartDocument();
	    encode (ctrl, "__ABSTRACT_SYNTAX_property_default_Type", "RtClass");
	    ctrl.encodeEndDocument();
	}
	else encode (ctrl, "__ABSTRACT_SYNTAX_property_default_Type", null);
    }
    /**
     * Encodes the contents of this object to the specified XML buffer.
     * @param ctrl Encoder control object.
     * @param elemName - name of the XML element to use for the encoded value.  
     *                   This can be null.  In that case the type name is used.
     * @param nspUri - namespace of the element.
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot encode the value 
     *                                                of this object.
     * @throws java.io.IOException 
     * @see Asn1XmlEncodeBuffer
     */
    public void encode (Asn1XmlEncoder ctrl, String elemName, String nspUri)
	throws Asn1Exception, java.io.IOException {
	elemName = (elemName == null) ? "__ABSTRACT_SYNTAX_property_default_Type" : elemName;
	super.encode (ctrl, elemName, nspUri, optionNames, optionValues);
    }
    
    /** Decodes the contents of this object from the specified BER buffer.
     *
     *    @param   buf     - BER buffer to decode from.
     *    @param   explicit - Identifies a tag.
     *    @param   len      - The expected length of the value.  This can be
     *                        set to -9999 if the length is unknown.
     *    @throws  Asn1Exception
     *    @throws  java.io.IOException
     *
     *    @see Asn1BerDecodeBuffer
     */
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int len)
	throws Asn1Exception, java.io.IOException
    {
	super.decode (buf, explicit, len);
    }
    
    /** Encodes the contents of this object in BER (Basic Encoding Rules)
     *  format and returns the size of the encoded data.
     *
     *  @param   buffer - Encode buffer to encode to.
     *  @param   explicit - Identifies a tag.
     *  @return  The encoded length.
     *  @throws  Asn1Exception
     *
     *  @see Asn1BerEncodeBuffer
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
    { 
	return super.encode (buffer, explicit); 
    }   

    private static final long serialVersionUID = 55L;
    static final String[] optionNames = 
    { "handles-invalid-encodings" }; 
    static final int[] optionValues = 
    { 
    0 
    }; 
    private transient Asn1XerSaxHandler saxHandler = null;
}
