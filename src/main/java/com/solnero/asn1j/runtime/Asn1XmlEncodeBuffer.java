package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Buffer that receives XML-encoded output.  The generated code for
 * sequences, sets, and choices writes elements, attributes and values
 * into this buffer.
 */
public class Asn1XmlEncodeBuffer extends Asn1EncodeBuffer
								implements Asn1XmlEncoder
{
	/**
	 * The license check is run after each bit string encoding; the shared instance serves every
	 * buffer.
	 */
	private static LicenseChecker checker = LicenseChecker.getInstance ();
   	Asn1XmlEncodeHelper helper;
   	Asn1XmlXSIAttrs xsiAttrs;
   	int level;
   	int indentSize;
   	String newline;

   	public void encodeNamedValue (String value, String elemName, String nsPrefix)
   		throws Asn1Exception, IOException
   		{
      		// The third argument is true, so the start tag is closed with '>' at once and the
      		// value text follows it directly; a null value element name writes no tags at all.
      		encodeStartElement (elemName, nsPrefix, true);
      		encodeNamedValueElement (value);
      		encodeEndElement (elemName, nsPrefix);
   		}

	public Asn1XmlEncodeBuffer ()
	{
		// With level 0 and indent size 3, a child at nesting level 2 starts on a new line after 6
		// spaces.
		this.level = 0;
		this.indentSize = 3;
		this.newline = "\n";
		this.helper = new Asn1XmlEncodeHelper (this);
	}

	public Asn1XmlEncodeBuffer (int initSize)
	{
		super (initSize);
		this.level = 0;
		this.indentSize = 3;
		this.newline = "\n";
		this.helper = new Asn1XmlEncodeHelper (this);
	}

	/**
	 * Dump encoded data in hexadecimal to the standard output.
	 *
	 * @param stream PrintStream
	 * @param prefix String
	 */
	public void binDump (PrintStream stream, String prefix)
	{
		// Both arguments are ignored; output always goes to the hexDump of the base buffer.
		this.hexDump ();
	}

	/**
	 * Copies data from a Java byte array to the output buffer.
	 *
	 * @param byteArray Byte array
	 * @param offset Offset of data within byte array
	 * @param length Number of bytes to copy
	 * @exception Asn1Exception Indicates runtime exception
	 */
	public void copy (byte byteArray[], int offset, int length)
		throws IOException,Asn1Exception
	{
		this.checkSize (length);
		System.arraycopy (byteArray, offset, mData, mByteIndex, length);
		mByteIndex += length;
	}

	/**
	 * Returns a stream for reading the encoded data.
	 *
	 * @return the InputStream for the encoded data
	 */
	public InputStream getInputStream ()
	{
		return (new ByteArrayInputStream (mData, 0, mByteIndex));
	}

	/**
	 * Copies byte array to output buffer.
	 *
	 * @param byteArray Java byte array to copy.
	 * @exception Asn1Exception Indicates runtime exception
	 */
	public void copy (byte byteArray[]) throws Asn1Exception
	{
		this.checkSize (byteArray.length);
		System.arraycopy (byteArray, 0, mData, mByteIndex, byteArray.length);
		mByteIndex += byteArray.length;
	}

	/**
	 * Returns a copy of the encoded message.
	 *
	 * @return a copy of the encoded message in a byte array
	 */
	public byte [] getMsgCopy ()
	{
		byte b[] = new byte [mByteIndex];
		System.arraycopy (mData, 0, b, 0, mByteIndex);
		return b;
	}

	/**
	 * Encodes a byte array as a string of hexadecimal digits.
	 *
	 * @param value Bytes to encode.
	 * @exception IOException Indicates I/O error
	 * @exception Asn1Exception Indicates runtime exception
	 */
	public void encodeHexStrValue (byte value[])
		throws IOException,Asn1Exception
	{
		// Each byte becomes two hex digits, so 3 input bytes reserve 6 output bytes.
		this.checkSize (2 * value.length);
		for (int i = 0; i < value.length; i++)
		{
			helper.encodeByte (value[i]);
		}
	}

	/**
	 * Encodes a binary value string.
	 *
	 * @param value Byte array containing bit string value.
	 * @param numBits Number of bits to encode.
	 * @exception Asn1Exception Indicates ASN encoding or decoding error
	 */
	public void encodeBinStrValue
	  (byte value[], int numBits)
		throws IOException,Asn1Exception
	{
		int i, mask;

		// One output character per bit: numBits 10 reserves 10 bytes and writes e.g. "1011000011".
		this.checkSize (numBits);

		// The mask walks from the high bit down and wraps to 0x80 every 8 bits, so bit i is read
		// from byte i / 8, most significant bit first.
		for (i = 0, mask = 0x80; i < numBits; i++)
		{
			mData[mByteIndex++] = (byte)
				((value[i / 8] & mask) != 0 ? '1' : '0');
	
			if ((mask >>>= 1) == 0) mask = 0x80;
		}

		checker.lcheck (4);
	}

   	/**
   	 * Copy <code>byte</code> to buffer.
   	 *
   	 * @param value <code>Byte</code> to copy.
   	 */
   	public void copy (byte value)
   	{
      	// This checkSize call declares no exception, unlike the other copy methods.
      	this.checkSize (1);
      	mData[mByteIndex++] = value;
   	}

   	/**
   	 * Reset method.
   	 */
   	public void reset () {
      	// Only the write position is reset; level, indent, state in the helper and XSI attributes
      	// keep their values.
      	mByteIndex = 0;
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 */
   	public void encodeEndElement (String elemName, String nsPrefix) throws IOException, Asn1Exception {
      	helper.encodeEndElement (elemName, nsPrefix);
   	}

   	/**
   	 * For internal use only.
   	 */
   	public void encodeXSIAttrs () throws Asn1Exception, IOException {
      	if (xsiAttrs != null) {
         	xsiAttrs.encode (this);
      	}
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param termStart Whether a start tag is still open
   	 */
   	public void setTermStart (boolean termStart) {
      	helper.setTermStart (termStart);
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 */
   	public void encodeEmptyElement (String elemName, String nsPrefix) throws IOException, Asn1Exception {
      	helper.encodeEmptyElement (elemName, nsPrefix);
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param stream Output stream
   	 */
   	public void write (OutputStream stream)
   		throws IOException
   	{
      	// Writes only the bytes encoded so far, not the whole capacity of the backing array.
      	stream.write (this.mData, 0, this.mByteIndex);
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param elemName Element name
   	 * @param nsPrefix Namespace prefix
   	 * @param close Whether to close the start tag
   	 */
   	public void encodeStartElement (String elemName, String nsPrefix, boolean close) throws Asn1Exception, IOException {
      	// A null element name writes nothing, so callers can pass null to encode content without a
      	// wrapping tag.
      	if (elemName != null)  helper.encodeStartElement (elemName, nsPrefix, close);
	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param ismixed Whether the content is mixed
   	 */
   	public void setMixedContent (boolean ismixed) {
      	helper.setMixedContent (ismixed);
   	}

   	/**
   	 * For internal use only.
   	 *
   	 * @param value String value
   	 */
   	public void encodeNamedValueElement (String value) throws Asn1Exception, IOException {
      	// The text is copied raw, without the XML escaping that encodeData applies.
      	this.copy (value);
      	// Marks data as last written, so the following end tag goes on the same line.
      	helper.setXMLState (Asn1XmlEncoder.XMLDATA);
   	}

	/**
	 * Encode double value
	 *
	 * @param dval Input double value
	 * @param elemName Element name
	 * @param nsPrefix Namespace prefix
	 */
	public void encodeDoubleValue
		(double dval, String elemName, String nsPrefix)
		throws IOException,Asn1Exception
	{
		Asn1XmlUtil.encodeDouble
			(this, dval, elemName, nsPrefix);
	}

   	/**
   	 * For internal use only.
   	 *
   	 * @return the encode helper
   	 */
   	public Asn1XmlEncodeHelper getHelper () {
      	return helper;
   	}

   	public byte[] getBuffer () {
      	// Returns the live backing array, which may be longer than the message; use getMsgLength
      	// for the valid part.
      	return mData;
   	}

   	/**
   	 * Get message length method.
   	 *
   	 * @return message length.
   	 */
   	public int getMsgLength () {
      	return mByteIndex;
   	}

   	/**
   	 * Decrement method.
   	 */
   	public void decrLevel () {
      	level--;
   	}

   	public void encodeStartDocument () throws IOException, Asn1Exception {
      	// The declaration names UTF-8, which matches copy(String), since every string is encoded
      	// as UTF-8.
      	this.copy ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
   	}

   	public void encodeData (String str) throws IOException, Asn1Exception {
      	this.copy (Asn1XmlUtil.getXMLString (str));
      	helper.setXMLState (Asn1XmlEncoder.XMLDATA);
   	}

   	public void encodeEndDocument () throws IOException, Asn1Exception {
   	}

   	/**
   	 * Increment method.
   	 */
   	public void incrLevel () {
      	level++;
   	}

   	/**
   	 * Set XSI attributes method.
   	 *
   	 * @param attrs Input XSI attributes
   	 */
   	public void setXSIAttrs (Asn1XmlXSIAttrs attrs) {
      	xsiAttrs = attrs;
   	}

   	/**
   	 * Set indent method.
   	 *
   	 * @param ind Input indent value
   	 */
   	public void setIndent (int ind) {
      	indentSize = ind;
   	}

   	/**
   	 * Encode attributes method.
   	 *
   	 * @param attr Input attribute name
   	 * @param value Input attribute value
   	 */
   	public void encodeAttr (String attr, String value) throws IOException, Asn1Exception {
      	// The value is not escaped; a value containing a double quote would end the attribute
      	// early.
      	StringBuffer strbuffer = new StringBuffer (100);
      	strbuffer.append (" ");
      	strbuffer.append (attr);
      	strbuffer.append ("=\"");
      	strbuffer.append (value);
      	strbuffer.append ("\"");
      	this.copy (strbuffer.toString ());
   	}

   	/**
   	 * Indent method.
   	 */
   	public void indent () throws Asn1Exception, IOException {
      	// An indent size of zero or less turns off both the newline and the spaces, giving
      	// single-line output.
      	if (indentSize > 0) {
         	this.copy (newline);
         	// Level 3 with indent size 3 gives 9 spaces after the newline.
         	int num = level * indentSize;
         	this.checkSize (num);
         	for (int i = 0; i < num; i++) {
            	mData[mByteIndex++] = 0x020;
         	}
      	}
   	}

   	public void copy (String str) throws IOException, Asn1Exception {
      	try {
         	// An encoding failure is printed and swallowed, so nothing is written and no exception
         	// reaches the caller.
         	this.copy (str.getBytes ("UTF8"));
      	}
      	catch (UnsupportedEncodingException e) {
         	System.out.println ("This JVM does not support UTF-8 encoding");
         	e.printStackTrace ();
      	}
   	}
}
