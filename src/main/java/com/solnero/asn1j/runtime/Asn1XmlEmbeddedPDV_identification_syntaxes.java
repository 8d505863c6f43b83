package com.solnero.asn1j.runtime;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds the two object identifiers of an EMBEDDED PDV identification "syntaxes" choice, with BER,
 * PER and XML encode and decode.
 */
public class Asn1XmlEmbeddedPDV_identification_syntaxes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Context-specific constructed tag [0], used as the outer tag when encoding or decoding
     * explicitly.
     */
    public  static final Asn1Tag TAG = new Asn1Tag ((short) 128, (short) 32, 0);

    /**
     * Default constructor.
     */
    public Asn1XmlEmbeddedPDV_identification_syntaxes() {

        // Both fields start null; encoders throw until they are set.
        init();
    }

       /**
        * Convenience constructor that accepts initial values for the two
        * components of a <code>Asn1XmlEmbeddedPDV_identification_syntaxes</code> object.
        * @param abstract_ The initial identification.abstract_ value.
        * @param transfer The initial identification.transfer value.
        */
    public Asn1XmlEmbeddedPDV_identification_syntaxes(Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer){

        this.abstract_ = abstract_; this.transfer = transfer;
    }

       /**
        * Convenience constructor that accepts initial values for the two
        * components of a <code>Asn1XmlEmbeddedPDV_identification_syntaxes</code> object.
        * @param abstract_Arcs The OID arcs for the initial identification.abstract_ value.
        * @param transferArcs The OID arcs for the initial identification.transfer value.
        */
    public Asn1XmlEmbeddedPDV_identification_syntaxes(int[] abstract_Arcs, int[] transferArcs){

        this.abstract_ = new Asn1ObjectIdentifier(abstract_Arcs); this.transfer = new Asn1ObjectIdentifier(transferArcs);
    }





    /**
     * A null rootTag falls back to the default element name. The XML element is named "abstract"
     * while the event name is "abstract_".
     */
    public void encode (Asn1XmlEncoder xmlEncoder, String rootTag, String namespace)
            throws Asn1Exception, java.io.IOException{

        if(rootTag == null) {
            rootTag = "embeddedPDV_identification_syntaxes";
        }
        xmlEncoder.encodeStartElement(rootTag, namespace, true);
        xmlEncoder.incrLevel();
        xmlEncoder.getContext().eventDispatcher.startElement("abstract_", -1);
        abstract_.encode(xmlEncoder, "abstract", namespace);
        xmlEncoder.getContext().eventDispatcher.endElement("abstract_", -1);
        xmlEncoder.getContext().eventDispatcher.startElement("transfer", -1);
        transfer.encode(xmlEncoder, "transfer", namespace);
        xmlEncoder.getContext().eventDispatcher.endElement("transfer", -1);
        xmlEncoder.decrLevel();
        xmlEncoder.encodeEndElement(rootTag, namespace);
    }


    /**
     * The reader is passed as Object and cast to a SAX XMLReader; SAX errors are rethrown as
     * Asn1Exception with the message text.
     */
    private void parseDocument(Object xmlReader, InputSource in)
            throws Asn1Exception, java.io.IOException {
        Asn1XerSaxHandler saxHandler;
        try {
            saxHandler = getSaxHandler();
            // The root element name is cleared so the handler accepts whatever name the document's
            // root element has.
            saxHandler.setXMLElemName(null);
            ((XMLReader)xmlReader).setContentHandler(saxHandler);
            ((XMLReader)xmlReader).setErrorHandler(saxHandler);
            ((XMLReader)xmlReader).parse(in);
        }
        catch (SAXException e) {
            throw new Asn1Exception(e.toString());
        }
    }




    /**
     * Decodes this message using the given SAX XMLReader.
     * @param xmlReader The SAX XMLReader to use for parsing.
     * @param urlStr The system identifier (URI) of the document to parse.
     */
    public void decode(java.lang.Object xmlReader, String urlStr) throws Asn1Exception, java.io.IOException{

        parseDocument(xmlReader, new InputSource(urlStr));
    }




    /**
     * Decodes this message using the given SAX XMLReader.
     * @param xmlReader The SAX XMLReader to use for parsing.
     * @param in The input stream to parse.
     */
    public void decode(java.lang.Object xmlReader, java.io.InputStream in) throws Asn1Exception, java.io.IOException{

        parseDocument(xmlReader, new InputSource(in));
    }

    /**
     * Encodes this ASN.1 type and writes it to a BER output stream.
     * @param outputStream The stream to which the encoding is written.
     * @param tagged Encode the outer tag with indefinite length if equal to
     *               <code>true</code>; no outer tag if equal to <code>false</code>.
     *
     * @exception Asn1Exception The encoder encountered invalid data.
     * @exception java.io.IOException An I/O error occurred while writing to the output stream.
     */
    public void encode (Asn1BerOutputStream outputStream, boolean tagged)
            throws Asn1Exception, java.io.IOException{

        // Untagged output writes only the two tagged components; tagged output wraps them in an
        // indefinite-length constructed value closed by an end-of-contents marker.
        if (tagged)
            outputStream.encodeTagAndIndefLen(TAG);
        outputStream.getContext().eventDispatcher.startElement("abstract_", -1);
        // Only the context tag is written here; the identifier then writes its own length and
        // content, because it is encoded with tagging off.
        outputStream.encodeTag ((short) 128, (short) 0, 0);
        abstract_.encode(outputStream, false);
        outputStream.getContext().eventDispatcher.endElement("abstract_", -1);
        outputStream.getContext().eventDispatcher.startElement("transfer", -1);
        outputStream.encodeTag ((short) 128, (short) 0, 1);
        transfer.encode(outputStream, false);
        outputStream.getContext().eventDispatcher.endElement("transfer", -1);
        if (tagged)
            outputStream.encodeEOC();
    }




    /**
     * Decodes this ASN.1 type.
     * @param buf The input stream buffer from which to read the ASN.1 data.
     * @param explicit Decode explicit tag if <code>true</code>, decode
     *   implicit tag if <code>false</code>.
     * @param expLength BER encoded length from stream.
     *
     * @exception Asn1Exception Invalid data encountered.
     * @exception java.io.IOException An I/O error occurred while reading from the input stream.
     */
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int expLength)
            throws Asn1Exception, java.io.IOException {
        int llen, llen2, llen3;

        // With an explicit tag the outer length comes from the stream; otherwise the caller's
        // expLength is used.
        if (explicit) expLength = matchTag(buf, TAG);
        // Clears both fields first, so a failed decode never leaves values from an earlier decode
        // alongside new ones.
        init();
        Asn1BerDecodeContext decodeCtx = new Asn1BerDecodeContext(buf, expLength);
        IntHolder seqLen = new IntHolder();
        // Components are implicitly tagged [0] and [1]; both are required, so a missing tag fails
        // instead of leaving the field null.
        if (decodeCtx.matchElemTag((short) 128, (short) 0, 0, seqLen, true) == false)
            throw new Asn1MissingRequiredException (buf, "abstract_");
        buf.getContext().eventDispatcher.startElement("abstract_", -1);
        llen = buf.getByteCount();
        abstract_ = new Asn1ObjectIdentifier();
        abstract_.decode(buf, false, seqLen.value);
        buf.getContext().eventDispatcher.endElement("abstract_", -1);
        llen2 = buf.getByteCount();
        // -9999 marks an indefinite length
        if ((llen2 - llen != seqLen.value) && (seqLen.value != -9999))
            throw new Asn1InvalidLengthException ();
        if (decodeCtx.matchElemTag((short) 128, (short) 0, 1, seqLen, true) == false)
            throw new Asn1MissingRequiredException (buf, "transfer");
        buf.getContext().eventDispatcher.startElement("transfer", -1);
        llen2 = buf.getByteCount();
        transfer = new Asn1ObjectIdentifier();
        transfer.decode(buf, false, seqLen.value);
        buf.getContext().eventDispatcher.endElement("transfer", -1);
        llen3 = buf.getByteCount();
        if ((llen3 - llen2 != seqLen.value) && (seqLen.value != -9999))
            throw new Asn1InvalidLengthException ();
        // If bytes remain in the constructed value and the next tag is [0] or [1], a component
        // came out of order or twice, which counts as a sequence-order error rather than extra
        // data.
        if (!decodeCtx.expired()) {
            Asn1Tag tmpTag = buf.peekTag();
            if (tmpTag.equals((short) 128, (short) 0, 0) ||
                tmpTag.equals((short) 128, (short) 0, 1))
                throw new Asn1SeqOrderException ();
        }
        // An indefinite outer length (-9999) leaves an end-of-contents marker after the
        // components; it is consumed only when this call matched the outer tag itself.
        if (explicit && expLength == -9999) {
            matchTag(buf, Asn1Tag.EOC);
        }
    }

    /**
     * Encodes this ASN.1 type and writes it to a PER encoded output buffer.
     * @param buf The output buffer to which the message will be written.
     *
     * @exception Asn1Exception The encoder encountered invalid data.
     * @exception java.io.IOException An I/O error occurred while writing to the
     *                                 output stream.
     */
    public void encode (Asn1PerEncodeBuffer buf) throws Asn1Exception, java.io.IOException {

        // PER has no tags, so the two identifiers are written back to back in declared order, and
        // either one being null stops encoding.
        if (abstract_ != null) {
            buf.getContext().eventDispatcher.startElement("abstract_", -1);
            abstract_.encode(buf);
            buf.getContext().eventDispatcher.endElement("abstract_", -1);
        } else {
            throw new Asn1MissingRequiredException("abstract_");
        }
        if (transfer != null) {
            buf.getContext().eventDispatcher.startElement("transfer", -1);
            transfer.encode(buf);
            buf.getContext().eventDispatcher.endElement("transfer", -1);
        } else {
            throw new Asn1MissingRequiredException("transfer");
        }
    }


    /**
     * Encodes this ASN.1 type and writes it to a BER encoded output buffer.
     * @param buf The output buffer to which the message will be written.
     * @param explicit encode explicit tag if <code>true</code>, encode implicit
     *  tag if <code>false</code>.
     * @return The number of bytes of data encoded.
     *
     * @exception Asn1Exception The encoder encountered invalid data.
     */
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // BER encode buffers fill from the end backwards, so transfer is written before abstract_
        // to make abstract_ come first in the output.
        int len, totalLen, _len;

        totalLen = 0;
        if (transfer != null) {
            buf.getContext().eventDispatcher.startElement("transfer", -1);
            len = transfer.encode(buf, false);
            totalLen = len;
            // Each component's own length is known before its context tag [1] is prefixed, so the
            // tag and length go in after the content bytes.
            totalLen += buf.encodeTagAndLength((short) 128, (short) 0, 1, len);
            buf.getContext().eventDispatcher.endElement("transfer", -1);
        } else {
            throw new Asn1MissingRequiredException("transfer");
        }
        if (abstract_ != null) {
            buf.getContext().eventDispatcher.startElement("abstract_", -1);
            len = abstract_.encode(buf, false);
            totalLen += len;
            totalLen += buf.encodeTagAndLength((short) 128, (short) 0, 0, len);
            buf.getContext().eventDispatcher.endElement("abstract_", -1);
        } else {
            throw new Asn1MissingRequiredException("abstract_");
        }
        if (explicit) {
            _len = totalLen;
            totalLen += buf.encodeTagAndLength(TAG, _len);
        }
        return (totalLen);
    }



    /**
     * Decodes this ASN.1 type from a PER encoded input buffer.
     * @param buf The input buffer from which to read the message.
     *
     * @exception Asn1Exception Invalid data encountered.
     * @exception java.io.IOException An I/O error occurred while reading from the
     *                                input buffer.
     */
    public void decode (Asn1PerDecodeBuffer buf) throws Asn1Exception, java.io.IOException {

        // PER decoding reads both identifiers in the same fixed order that encoding writes them.
        init();
        abstract_ = new Asn1ObjectIdentifier();
        abstract_.decode(buf);
        transfer = new Asn1ObjectIdentifier();
        transfer.decode(buf);

    }

    /**
     * Transient, so a deserialized object builds a new handler on first use.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Stores the SAX handler used by the given object; called by the handler itself.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XmlEmbeddedPDV_identification_syntaxes object,
            Asn1XerSaxHandler handler) {
        object.saxHandler = handler;
        return handler;
    }

    /**
     * The handler is created once per object and kept, but init(0) resets it on every call so each
     * parse starts fresh.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) {
            saxHandler = new
                    XmlEmbeddedPdvSyntaxesSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }



    
    /**
     * Prints the value to an output stream.
     * @param outputStream The output stream.
     * @param varName The name of the variable to use in the printout.
     * @param level The level of indentation to use when printing.
     */
    public void print (java.io.PrintStream outputStream, String varName, int level) {

        indent (outputStream, level);
        outputStream.println (varName + " {");
        // Null components are left out of the printout rather than causing an error.
        if (abstract_ != null) {
            abstract_.print (outputStream, "abstract_", level+1);
            }
        if (transfer != null) {
            transfer.print (outputStream, "transfer", level+1);
            }
        indent (outputStream, level);
        outputStream.println ("}");
    }



    public Asn1ObjectIdentifier abstract_;

    public Asn1ObjectIdentifier transfer;


    /**
     * Two null fields count as equal. A non-null field uses the identifier's equals.
     */
    public boolean equals (Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof Asn1XmlEmbeddedPDV_identification_syntaxes)) {
            return false;
        }
        Asn1XmlEmbeddedPDV_identification_syntaxes other = (Asn1XmlEmbeddedPDV_identification_syntaxes) obj;
        if(abstract_ == null) {
            if(other.abstract_ != null) {
                return false;
            }
        } 
        else if(!abstract_.equals(other.abstract_)) {
            return false;
        }
        if(transfer == null) {
            if(other.transfer != null) {
                return false;
            }
        } 
        else if(!transfer.equals(other.transfer)) {
            return false;
        }
        return true;
    }


    /**
     * Null fields are skipped rather than hashed as zero, so a null abstract_ with transfer T
     * hashes to 31 + T.hashCode().
     */
    public int hashCode () {
       int _result = 1;
        if (abstract_ != null) {
            _result = 31 * _result + abstract_.hashCode();
        }
        if (transfer != null) {
            _result = 31 * _result + transfer.hashCode();
        }
        return _result;
    }


    /**
     * Sets all data fields in this class back to their default
     * values assigned by the ASN.1 language or not initialized
     * if there are no known default values.
     */
    public void init()
    {
        abstract_ = null;
        transfer = null;
    }

}
