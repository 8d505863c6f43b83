package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

/**
 * SEQUENCE of two required fields, context tags [0] and [1], with codecs for BER, XER and PER.
 * Both fields must be non-null before any encode.
 */
public  class Asn1XerEmbeddedPDV_identification_context_negotiation extends Asn1Type
{

    static private final long serialVersionUID = 55L;

    /**
     * The tag for this ASN.1 type.
     */
    static public final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 3);

    /**
     * This handler will be needed when parsing starts
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Context tag [0]; the first element in BER and PER order.
     */
    public Asn1Integer presentation_context_id;

    /**
     * Context tag [1]; must follow presentation_context_id in every encoding.
     */
    public Asn1ObjectIdentifier transfer_syntax;

    /**
     * Constructs a new <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> object
     * from the supplied initial values.
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(Asn1Integer presentation_context_id, Asn1ObjectIdentifier transfer_syntax) {
        this.presentation_context_id = presentation_context_id;
        this.transfer_syntax = transfer_syntax;
    }

    /**
     * Decodes a <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> from the supplied BER 
     * encoded buffer.
     * @param binbuf a reference to the buffer holding the encoded bytes to decode.
     * @param explicitTag a boolean value indicating whether the tag and
     * length of this type are to be matched before its contents are decoded.
     * @param len the number of bytes that encode the value of 
     * the type to decode.
     * @exception Asn1Exception an ASN.1 runtime exception if an invalid
     * encoding is detected.
     * @exception java.io.IOException an I/O exception occurred during decoding.
     */


    public void decode(Asn1BerDecodeBuffer binbuf, boolean explicitTag, int len) throws Asn1Exception, java.io.IOException
    {
        IntHolder elemLen;
        int lenTaken = 0;

        int length_ = len;
        int startLen;
        if (explicitTag) {
          // With an outer tag, the length read here replaces len, and may be -9999, which later
          // triggers the EOC match.
          length_ = matchTag(binbuf, TAG);
        }
        // Clears both fields first so a failed decode never leaves values from an earlier decode.
        init();
        Asn1BerDecodeContext context_ = new Asn1BerDecodeContext(binbuf, length_);
        elemLen = new IntHolder();
          
        /********************
          Decode presentation_context_id 
        ********************/

        if (context_.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {

          startLen = binbuf.getByteCount();
          binbuf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
          presentation_context_id = new Asn1Integer() ;
          presentation_context_id.decode (binbuf, false, elemLen.value);
          binbuf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
          // The byte count actually consumed must equal the declared element length, except for
          // the -9999 length, which has no fixed size to check against.
          lenTaken = binbuf.getByteCount() - startLen;
          if (lenTaken != elemLen.value && elemLen.value != -9999) {
              throw new Asn1InvalidLengthException();
          }

        }
    else {
        throw new Asn1MissingRequiredException(binbuf, "presentation_context_id");
    }


        // The static error flag may be set by the nested decode without an exception; it is
        // treated as a missing-field failure.
        if (Asn1Exception.errorFlag)
            throw new Asn1MissingRequiredException(binbuf, "presentation_context_id");
        else {
          /********************
            Decode transfer_syntax 
          ********************/
  
          if (context_.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
  
            startLen = binbuf.getByteCount();
            binbuf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
            transfer_syntax = new Asn1ObjectIdentifier() ;
            transfer_syntax.decode (binbuf, false, elemLen.value);
            binbuf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
            lenTaken = binbuf.getByteCount() - startLen;
            if (lenTaken != elemLen.value && elemLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
  
          }
else {
    throw new Asn1MissingRequiredException(binbuf, "transfer_syntax");
}


        if (Asn1Exception.errorFlag)
            throw new Asn1MissingRequiredException(binbuf, "transfer_syntax");
        else {
          // Any bytes left in this SEQUENCE that start with [0] or [1] mean a repeated or
          // reordered field, which is rejected rather than ignored.
          if (!context_.expired()) {
            Asn1Tag nextTag = binbuf.peekTag();
            if (nextTag.equals ((short) 128, (short) 0, 0) ||
                nextTag.equals ((short) 128, (short) 0, 1)){
              throw new Asn1SeqOrderException();
            }
          }
        }


        // Only an outer -9999 length is closed by an EOC marker; a definite length needs no
        // terminator.
        if (explicitTag && length_ == -9999) {
          matchTag(binbuf, Asn1Tag.EOC);
        }
        } // end transfer_syntax else
    }

    /**
     * Creates a new Asn1XerEmbeddedPDV_identification_context_negotiation from user supplied arguments.
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(long presentation_context_id, int[] transfer_syntax) {
        // Convenience form; the long and int[] are wrapped in new runtime objects, so a null array
        // reaches the Asn1ObjectIdentifier constructor as is.
        this.presentation_context_id = new Asn1Integer(presentation_context_id);
        this.transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax);
    }


    /**
     * Encodes a <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> in XER format into the 
     * supplied buffer.
     * @param xerbuf a reference to the user supplied buffer to encode.
     * @param elemName the name of the enclosing element to put a start
     *        and end tag around the encoded value in XER.  If the elemName
     *        parameter is null, "SEQUENCE" is used.
     * @exception Asn1Exception an ASN.1 runtime exception if an invalid
     * encoding is detected.
     * @exception java.io.IOException an I/O exception occurred during encoding.
     */


    public void encode(com.solnero.asn1j.runtime.Asn1XerEncoder xerbuf, String elemName) throws Asn1Exception, java.io.IOException {
        // XER element names use hyphens, like "presentation-context-id", while event names keep
        // the Java field names with underscores.
        if (elemName == null)
            elemName = "SEQUENCE";

        xerbuf.encodeStartElement(elemName);
        xerbuf.incrLevel();

      /********************
         Encode presentation-context-id 
      ********************/

      xerbuf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
      presentation_context_id.encode (xerbuf, "presentation-context-id");
      xerbuf.getContext().eventDispatcher.endElement("presentation_context_id", -1);

      /********************
         Encode transfer-syntax 
      ********************/

      xerbuf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
      transfer_syntax.encode (xerbuf, "transfer-syntax");
      xerbuf.getContext().eventDispatcher.endElement("transfer_syntax", -1);

        xerbuf.decrLevel();
        xerbuf.encodeEndElement (elemName);
    }

    /**********************************************************************
     * Decodes the XER encoded content read from <code>xerReader</code>.
     * @exception com.solnero.asn1j.runtime.Asn1Exception Invalid encoding found.
     * @exception java.io.IOException An I/O exception occurred.
     */

     public void decode(Object xerReader, String systemId) throws Asn1Exception, 
       java.io.IOException
   {
     // xerReader must be an org.xml.sax.XMLReader; the cast in parseXml fails otherwise.
     parseXml(xerReader, new org.xml.sax.InputSource(systemId));
   }


/**********************************************************************
 * BER encode this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code>
 * @param berbuf the buffer to encode into
 * @param explicitTag boolean specifying whether or not this type 
 * was part of an enclosing sequence or choice - true means
 * tag and length values should be generated for &apos;this&apos; object.
 * @return the number of bytes encoded.
 */
public  int encode (Asn1BerEncodeBuffer berbuf, boolean explicitTag) throws Asn1Exception {
  // The length of each field is known only after its contents are written, so tag and length
  // follow the contents and the buffer fills back to front. Fields are therefore encoded in
  // reverse, transfer_syntax first, so they read [0] then [1].
  int totlen = 0;
  int len = 0;

  /********************
    Encode transfer_syntax 
  ********************/
  
   if (transfer_syntax != null) {
     len = 0;
     berbuf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
     len += transfer_syntax.encode (berbuf, false);
     // Prefixes the [1] tag with a length covering only this field's contents, e.g. 5 content
     // bytes plus 2 tag and length bytes give len 7.
     len += berbuf.encodeTagAndLength ((short) 128, (short) 0, 1, len);
     totlen += len;
     berbuf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
   }
 else {
         throw new Asn1MissingRequiredException("transfer_syntax");
    }

  if (Asn1Exception.errorFlag)
         throw new Asn1MissingRequiredException("transfer_syntax");

  else {
  /********************
    Encode presentation_context_id 
  ********************/
  
   if (presentation_context_id != null) {
     len = 0;
     berbuf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
     len += presentation_context_id.encode (berbuf, false);
     len += berbuf.encodeTagAndLength ((short) 128, (short) 0, 0,  len);
     totlen += len;
     berbuf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
   }
 else {
         throw new Asn1MissingRequiredException("presentation_context_id");
    }

  if (Asn1Exception.errorFlag)
         throw new Asn1MissingRequiredException("presentation_context_id");

  }

  if (explicitTag) {
    // The outer length is the sum of both field totals, so it must be added after both fields are
    // in place.
    totlen += berbuf.encodeTagAndLength (TAG, totlen);
  }
  return totlen;
}


/**********************************************************************
 * BER encode this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code>
 * @param outputStream output stream to encode into
 * @param explicitTag boolean specifying whether or not this type 
 * was part of an enclosing sequence or choice - true means
 * tag and length values should be generated for &apos;this&apos; object.
 */

  public  void encode(com.solnero.asn1j.runtime.Asn1BerOutputStream outputStream, boolean explicitTag) throws Asn1Exception, java.io.IOException
    {

  // A stream cannot seek back to patch a length, so the outer tag uses the indefinite form and is
  // closed by the EOC below.
  if (explicitTag) {
    outputStream.encodeTagAndIndefLen (TAG);
  }


  /********************
    Encode presentation_context_id 
  ********************/
  
   outputStream.getContext().eventDispatcher.startElement("presentation_context_id", -1);
   // Unlike the buffer encoder, this path checks no null field, and writes fields in forward
   // order.
   outputStream.encodeTag ((short) 128, (short) 0, 0);
   presentation_context_id.encode (outputStream, false);
   outputStream.getContext().eventDispatcher.endElement("presentation_context_id", -1);
  /********************
    Encode transfer_syntax 
  ********************/
  
   outputStream.getContext().eventDispatcher.startElement("transfer_syntax", -1);
   outputStream.encodeTag ((short) 128, (short) 0, 1);
   transfer_syntax.encode (outputStream, false);
   outputStream.getContext().eventDispatcher.endElement("transfer_syntax", -1);
  if (explicitTag) {
    outputStream.encodeEOC();
  }

    }

    public boolean equals(Object obj) {

        // Fields are compared with null-safe equality; hashCode below uses the same fields so
        // equal objects hash alike.
        if (this == obj)
            return true;
        if (!(obj instanceof Asn1XerEmbeddedPDV_identification_context_negotiation))
            return false;
        Asn1XerEmbeddedPDV_identification_context_negotiation rhs = (Asn1XerEmbeddedPDV_identification_context_negotiation) obj;
            if (presentation_context_id == null) {
                if (rhs.presentation_context_id != null ) 
                    return false;
            } else if (!presentation_context_id.equals(rhs.presentation_context_id))
                return false;

            if (transfer_syntax == null) {
                if (rhs.transfer_syntax != null )
                    return false;
            } else if (!transfer_syntax.equals(rhs.transfer_syntax))
                return false;

        return true;
    }

    /*****************************************************************
     * PER encode this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> 
     * into the supplied <code>Asn1PerEncodeBuffer</code>.
     * @param perbuf the encode buffer to encode into
     * @exception com.solnero.asn1j.runtime.Asn1Exception if encoding
     * error occurs
     * @exception java.io.IOException in case of I/O error
     */
    public void encode(Asn1PerEncodeBuffer perbuf) throws Asn1Exception, 
        java.io.IOException
    {




        // PER has no tags, so field order alone identifies the fields and must match the PER
        // decode below.
        if (presentation_context_id != null ) {
          perbuf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
          presentation_context_id.encode(perbuf);
          perbuf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
        }
        else 
            throw new Asn1MissingRequiredException("presentation_context_id");


      if (Asn1Exception.errorFlag)
          throw new Asn1MissingRequiredException("presentation_context_id");

      else {

          if (transfer_syntax != null ) {
            perbuf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
            transfer_syntax.encode(perbuf);
            perbuf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
          }
          else 
              throw new Asn1MissingRequiredException("transfer_syntax");

          if (Asn1Exception.errorFlag)
              throw new Asn1MissingRequiredException("transfer_syntax");


      } // end transfer_syntax else

  }


    /*****************************************************************
     * Parses XML content from the given input source with the supplied
     * SAX XMLReader, using this object's SAX handler.
     */
    private void parseXml(Object xerReader, org.xml.sax.InputSource inputSource)
                        throws Asn1Exception, IOException{

    // Throws ClassCastException if xerReader is not a SAX XMLReader.
    org.xml.sax.XMLReader reader = (org.xml.sax.XMLReader)xerReader;

    try {
      Asn1XerSaxHandler asn1SaxHandler = this.getSaxHandler();
      // Clears any element name left from an earlier parse on the reused handler.
      asn1SaxHandler.setXMLElemName(null);

      reader.setContentHandler(asn1SaxHandler);
      reader.setErrorHandler(asn1SaxHandler);

      reader.parse(inputSource);
    }

    catch (org.xml.sax.SAXException exception) {
        // SAX errors are rethrown as Asn1Exception carrying only the message text.
        throw new Asn1Exception(exception.toString());
    }
  }



    /****************************************************************************
     * Constructs a new <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> object.
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation() {
        init();
    }

    /****************************************************************************
     * Prints the structure of this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code>
     * to an output stream.
     * @param strm the output stream to print to.
     * @param elemName the element name to print in the output stream.
     * @param indentLevel the level to indent this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code>
     */


    public void print(java.io.PrintStream strm, String elemName, int indentLevel) {

        indent(strm, indentLevel);
        strm.println(elemName + " {");


        if (presentation_context_id != null) {
            presentation_context_id.print(strm, "presentation_context_id", indentLevel + 1);
        }


        if (transfer_syntax != null) {
            transfer_syntax.print(strm, "transfer_syntax", indentLevel + 1);
        }

        indent(strm, indentLevel);
        strm.println("}");
    }

    /**
     * Initializes all the fields of this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code>.
     */
    public void init() {
        presentation_context_id = null;

        transfer_syntax = null;

    }

    /********************************************************************
     * PER decodes this <code>Asn1XerEmbeddedPDV_identification_context_negotiation</code> from the 
     * supplied <code>Asn1PerDecodeBuffer</code>.
     * @param perbuf the decode buffer to decode from.
     * @exception Asn1Exception if decode error occurs
     * @exception java.io.IOException in case of I/O error
     */
    public void decode(Asn1PerDecodeBuffer perbuf) throws Asn1Exception, java.io.IOException
    {


        // PER decodes both fields unconditionally, in the same order the PER encoder writes them.
        init();

      presentation_context_id = new Asn1Integer() ;
      presentation_context_id.decode(perbuf);

      transfer_syntax = new Asn1ObjectIdentifier() ;
      transfer_syntax.decode(perbuf);

        return;
    }


    /**
     * Returns the SAX2 event callback handler
     */
    public Asn1XerSaxHandler getSaxHandler() {

        // The handler is created lazily and reused; init(0) resets its state on every call so
        // parses start fresh. It is transient, so a deserialized object rebuilds it here.
        if (saxHandler == null) {
            saxHandler = new ContextNegotiationSaxHandler(this);
        }
        saxHandler.init(0);

        return saxHandler;

    }

    public void decode(Object xerReader, InputStream buffer)
        throws Asn1Exception, java.io.IOException
    {
        parseXml(xerReader, new org.xml.sax.InputSource(buffer));
    }

    /**
     * Starts at 1 and skips null fields, so an object with both fields null hashes to 1.
     */
    public int hashCode() {
        int hash = 1;

            if (presentation_context_id != null)
                hash = (hash * 31) + presentation_context_id.hashCode();

            if (transfer_syntax != null)
                hash = (hash * 31) + transfer_syntax.hashCode();

        return hash;
    }

    /**
     * Stores the given SAX handler in the supplied object and returns it.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_context_negotiation owner,
            Asn1XerSaxHandler handler) {
        // Lets a handler class install itself without a public setter on the field.
        owner.saxHandler = handler;
        return handler;
    }



} // end of class Asn1XerEmbeddedPDV_identification_context_negotiation
