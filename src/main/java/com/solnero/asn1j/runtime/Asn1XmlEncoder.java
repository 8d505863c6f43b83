package com.solnero.asn1j.runtime;

import java.io.IOException;

/** 
 * 	XML-SPECIFIC
 * 	Includes encoding methods specific to XML.
 */

public interface Asn1XmlEncoder extends Asn1XmlXerEncoder {
	/**
	 * These are states for the helper field xmlState: XMLEND after an end tag makes the next end
	 * tag indent, and XMLDATA stops that indent.
	 */
	public int XMLINIT = 0;
	public int XMLSTART = 1;
	public int XMLDATA = 2;
	public int XMLEND = 3;	
	/**
	 * This has the same value as XMLEND.
	 */
	public int XMLINDENT = 3;	

	/**
	 * For internal use only.
	 */
   	public void encodeXSIAttrs () throws Asn1Exception, IOException;


	/**
   	 * For internal use only.
   	 *
   	 * @param value Value text
   	 * @param elemName Element name
   	 * @param str Namespace prefix
   	 */
	public void encodeNamedValue (String value, String elemName, String nsPrefix)
   		throws IOException, Asn1Exception;
   

	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 * @param close Whether to close the start tag
   	 */
	public void encodeStartElement (String elemName, String nsPrefix, boolean close) 
   		throws IOException, Asn1Exception;

	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 */
	public void encodeEndElement (String elemName, String nsPrefix) 
   		throws IOException, Asn1Exception;

	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 */
	public void encodeEmptyElement (String elemName, String nsPrefix) 
   		throws IOException, Asn1Exception;

	/**
   	 * For internal use only.
   	 *
   	 * @param xsiAttrs XSI attributes
   	 */
	public void setXSIAttrs (Asn1XmlXSIAttrs xsiAttrs);

	/**
  	 * For internal use only.
   	 *
   	 * @param dval Double value
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 */
	void encodeDoubleValue (double dval, String elemName, String nsPrefix) 
   		throws IOException, Asn1Exception;

	/**
  	 * For internal use only.
   	 *
   	 * @return the encode helper
   	 */
	Asn1XmlEncodeHelper	getHelper ();

	/**
  	 * For internal use only.
   	 *
   	 * @param ind Indent size
   	 */
	public void setIndent (int ind);
	
	/**
  	 * For internal use only.
   	 *
   	 * @param attr Attribute name
   	 * @param value Attribute value
   	 */
	public void encodeAttr (String attr, String value)
		throws IOException, Asn1Exception;

}
