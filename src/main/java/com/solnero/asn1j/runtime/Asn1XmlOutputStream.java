/*
 * Writes XML text to a byte stream, buffered unless a buffer size of zero is given. Element tags
 * go through a shared Asn1XmlEncodeHelper, which also tracks the XML state. Indentation depends on
 * a depth counter that callers raise and lower with incrLevel and decrLevel around nested content.
 * Strings are written as UTF-8 bytes, matching the declaration that encodeStartDocument writes.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Asn1XmlOutputStream extends Asn1OutputStream implements Asn1XmlEncoder {

    private static CodecFactory factory = CodecFactory.getInstance();
    /**
     * Nesting level used by indent; each incrLevel must be paired with a decrLevel, or later lines
     * are indented too deep or too shallow.
     */
    int depth = 0;
    /**
     * Spaces per level; a value of zero or less turns off both the newline and the padding in
     * indent.
     */
    int indentSize = 3;
    String newline = "\n";
    Asn1XmlEncodeHelper helper = new Asn1XmlEncodeHelper(this);
    /**
     * Optional; encodeXSIAttrs writes nothing while it is null.
     */
    Asn1XmlXSIAttrs xsiAttrs;

    @Override
    public void encodeNamedValue(String value, String tag, String nsPrefix)
            throws Asn1Exception, IOException {
        encodeStartElement(tag, nsPrefix, true);
        encodeNamedValueElement(value);
        encodeEndElement(tag, nsPrefix);
    }

    public void encodeEmptyElement(String tag, String nsPrefix)
            throws Asn1Exception, IOException {
        helper.encodeEmptyElement(tag, nsPrefix);
    }

    public Asn1XmlOutputStream(OutputStream os) {
        super(new BufferedOutputStream(os));
    }

    /**
     * A bufSize of 0 writes straight to os without wrapping it in a BufferedOutputStream.
     */
    public Asn1XmlOutputStream(OutputStream os, int bufSize) {
        super((bufSize == 0) ? os :
              new BufferedOutputStream(os, bufSize));
    }

    public void  setIndent (int i) { indentSize = i;}

    public void incrLevel() { depth++; }
    public void decrLevel() { depth--; }

    /** Encode XML Header data for the beginning of a document */
    public void encodeStartDocument()
        throws java.io.IOException, Asn1Exception
    {
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        write(header);
    }

    /** Nothing is written at the end of a document */
    public void encodeEndDocument()
        throws java.io.IOException, Asn1Exception
    {
    }

    /**
     * Writes a single byte.
     * @see java.io.OutputStream#write(int)
     */
    public void copy(byte c)
        throws
        java.io.IOException
    {
        write(c);
    }

    public void encodeStartElement(String name, String nsPrefix,
                                   boolean close)
        throws Asn1Exception, IOException
    {
        if (name != null)
        {
            helper.encodeStartElement(name, nsPrefix, close);
        }
    }

    /**
     * Writes value as given, without the Asn1XmlUtil.getXMLString pass that encodeData applies,
     * then marks data as written in the helper.
     */
    public void encodeNamedValueElement(String value)
        throws Asn1Exception, IOException
    {
        write(value);
        helper.setXMLState(Asn1XmlEncoder.XMLDATA);
    }

    public void encodeEndElement(String tagname, String nsPrefix)
        throws java.io.IOException, Asn1Exception
    {
        helper.encodeEndElement(tagname, nsPrefix);
    }

    /** For encoding the value portion of an element */
    public void encodeData(String value)
        throws java.io.IOException, Asn1Exception
    {
        copy(Asn1XmlUtil.getXMLString(value));
        helper.setXMLState(Asn1XmlEncoder.XMLDATA);
    }

    /**
     * Writes a leading space and key="value"; the key is written as is, while the value goes
     * through encodeData, which also sets the data state.
     */
    public void encodeAttr(String key, String value)
        throws java.io.IOException, Asn1Exception
    {
        copy(" ");
        copy(key);
        copy("=\"");
        encodeData(value);
        copy("\"");
    }

    public void encodeBinStrValue(byte [] buffer, int nbits)
        throws java.io.IOException, Asn1Exception
    {
        // Bits are read most significant first: bit i sits in byte i>>3, and the mask walks from
        // 0x80 down to 0x01 and then wraps. For nbits 10, all of byte 0 and the top two bits of
        // byte 1 are written, so buffer must hold at least (nbits+7)/8 bytes.
        int mask = 0x0080;
        for (int i = 0; i < nbits; i++) {
            byte c = (byte)(((buffer[i>>3] & mask) != 0) ? '1' : '0');
            write(c);
            if ((mask >>>= 1) == 0) {
                mask = 0x0080;
            }
        }
    }

    public void encodeHexStrValue(byte [] buffer)
        throws java.io.IOException, Asn1Exception
    {
        for (int i = 0; i < buffer.length; i++) {
            helper.encodeByte(buffer[i]);
        }
    }

    public void encodeDoubleValue(double doubleValue, String tagname, String nsPrefix)
        throws java.io.IOException, Asn1Exception
    {
        Asn1XmlUtil.encodeDouble(this, doubleValue,
                                 tagname, nsPrefix);
    }

    public void indent()
        throws java.io.IOException, Asn1Exception
    {
        // For depth 2 and indentSize 3, this writes a newline followed by 6 spaces.
        if (indentSize > 0) {
            write(newline);
            for (int i = 0; i < depth*indentSize; i++)
                write(' ');
        }
    }

    public void setMixedContent(boolean mixedContent)
    {
        helper.setMixedContent(mixedContent);
    }

    public void setTermStart(boolean termStart)
    {
        helper.setTermStart(termStart);
    }

    public Asn1XmlEncodeHelper getHelper()
    {
        return helper;
    }

    public void encodeXSIAttrs () throws Asn1Exception, IOException {
        if (xsiAttrs != null) {
            xsiAttrs.encode(this);
        }
    }

    public void setXSIAttrs (
        Asn1XmlXSIAttrs value)
    {
        xsiAttrs = value;
    }

    public void write (String s) throws IOException, Asn1Exception {
        try {
            // Converts to UTF-8 bytes, matching the encoding named in the document header.
            write(s.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            System.out.println("This JVM does not support UTF-8 encoding");
            e.printStackTrace();
        }
    }

    public void copy(byte[] data)
        throws java.io.IOException, Asn1Exception
    {
        write(data);
    }

    public void copy(byte[] b, int off, int len)
        throws java.io.IOException, Asn1Exception
    {
        write(b, off, len);
    }

    public void copy(String s)
        throws java.io.IOException, Asn1Exception
    {
        write(s);
    }
}
