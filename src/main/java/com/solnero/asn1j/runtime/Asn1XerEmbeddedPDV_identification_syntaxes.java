package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

/**
 * SEQUENCE of two required object identifiers, context tags [0] and [1], with codecs for BER, XER
 * and PER.
 */
public  class Asn1XerEmbeddedPDV_identification_syntaxes extends Asn1Type
{

    static private final long serialVersionUID = 55L;

    /**
     * The tag for this ASN.1 type.
     */
    static public final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

    /**
     * This handler will be needed when parsing starts
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * The trailing underscore avoids the Java keyword; the XER element is still named "abstract".
     */
    public Asn1ObjectIdentifier abstract_;

    public Asn1ObjectIdentifier transfer ;

    /**
     * Constructs a new <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> object
     * from the supplied initial values.
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer) {
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

    /**
     * Decodes a <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> from the supplied BER 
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
        // Clears both fields so a failed decode leaves no stale identifiers.
        init();
        Asn1BerDecodeContext context_ = new Asn1BerDecodeContext(binbuf, length_);
        elemLen = new IntHolder();
          
        /********************
          Decode abstract 
        ********************/

        if (context_.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {

          startLen = binbuf.getByteCount();
          binbuf.getContext().eventDispatcher.startElement("abstract_", -1);
          abstract_ = new Asn1ObjectIdentifier() ;
          abstract_.decode (binbuf, false, elemLen.value);
          binbuf.getContext().eventDispatcher.endElement("abstract_", -1);
          // The byte count consumed must equal the declared length unless it is -9999, the
          // open-ended form.
          lenTaken = binbuf.getByteCount() - startLen;
          if (lenTaken != elemLen.value && elemLen.value != -9999) {
              throw new Asn1InvalidLengthException();
          }

        }
    else {
        throw new Asn1MissingRequiredException(binbuf, "abstract_");
    }


        if (Asn1Exception.errorFlag)
            throw new Asn1MissingRequiredException(binbuf, "abstract_");
        else {
          /********************
            Decode transfer 
          ********************/
  
          if (context_.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
  
            startLen = binbuf.getByteCount();
            binbuf.getContext().eventDispatcher.startElement("transfer", -1);
            transfer = new Asn1ObjectIdentifier() ;
          transfer.decode (binbuf, false, elemLen.value);
          binbuf.getContext().eventDispatcher.endElement("transfer", -1);
          lenTaken = binbuf.getByteCount() - startLen;
          if (lenTaken != elemLen.value && elemLen.value != -9999) {
              throw new Asn1InvalidLengthException();
          }
  
          }
else {
    throw new Asn1MissingRequiredException(binbuf, "transfer");
}


        // A leftover [0] or [1] within this SEQUENCE is a duplicate or out-of-order field and is
        // rejected.
        if (Asn1Exception.errorFlag)
            throw new Asn1MissingRequiredException(binbuf, "transfer");
        else {
          if (!context_.expired()) {
            Asn1Tag nextTag = binbuf.peekTag();
            if (nextTag.equals ((short) 128, (short) 0, 0) ||
                nextTag.equals ((short) 128, (short) 0, 1)){
              throw new Asn1SeqOrderException();
            }
          }
        }


        // Only an outer -9999 length needs its closing EOC consumed.
        if (explicitTag && length_ == -9999) {
          matchTag(binbuf, Asn1Tag.EOC);
        }
        } // end transfer else
    }

    /**
     * Creates a new Asn1XerEmbeddedPDV_identification_syntaxes from user supplied arguments.
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(int[] abstract_, int[] transfer) {
        // Each int[] is wrapped in a new Asn1ObjectIdentifier.
        this.abstract_ = new Asn1ObjectIdentifier(abstract_);
        this.transfer = new Asn1ObjectIdentifier(transfer);
    }


    /**
     * Encodes a <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> in XER format into the 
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
        if (elemName == null)
            elemName = "SEQUENCE";

        xerbuf.encodeStartElement(elemName);
        xerbuf.incrLevel();

      /********************
         Encode abstract 
      ********************/

      xerbuf.getContext().eventDispatcher.startElement("abstract_", -1);
      // Writes the XER element name "abstract", not the Java field name.
      abstract_.encode (xerbuf, "abstract");
      xerbuf.getContext().eventDispatcher.endElement("abstract_", -1);

      /********************
         Encode transfer 
      ********************/

      xerbuf.getContext().eventDispatcher.startElement("transfer", -1);
      transfer.encode (xerbuf, "transfer");
      xerbuf.getContext().eventDispatcher.endElement("transfer", -1);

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
     parseXml(xerReader, new org.xml.sax.InputSource(systemId));
   }


/**********************************************************************
 * BER encode this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code>
 * @param berbuf the buffer to encode into
 * @param explicitTag boolean specifying whether or not this type 
 * was part of an enclosing sequence or choice - true means
 * tag and length values should be generated for &apos;this&apos; object.
 * @return the number of bytes encoded.
 */
public  int encode (Asn1BerEncodeBuffer berbuf, boolean explicitTag) throws Asn1Exception {
  // Tag and length follow each field's contents, so the buffer fills back to front. transfer is
  // encoded first so the output reads abstract [0] then transfer [1].
  int totlen = 0;
  int len = 0;

  /********************
    Encode transfer 
  ********************/
  
   if (transfer != null) {
     len = 0;
     berbuf.getContext().eventDispatcher.startElement("transfer", -1);
     len += transfer.encode (berbuf, false);
     len += berbuf.encodeTagAndLength ((short) 128, (short) 0, 1, len);
     totlen += len;
     berbuf.getContext().eventDispatcher.endElement("transfer", -1);
   }
 else {
         throw new Asn1MissingRequiredException("transfer");
    }

  if (Asn1Exception.errorFlag)
         throw new Asn1MissingRequiredException("transfer");

  else {
  /********************
    Encode abstract 
  ********************/
  
   if (abstract_ != null) {
     len = 0;
     berbuf.getContext().eventDispatcher.startElement("abstract_", -1);
     len += abstract_.encode (berbuf, false);
     len += berbuf.encodeTagAndLength ((short) 128, (short) 0, 0,  len);
     totlen += len;
     berbuf.getContext().eventDispatcher.endElement("abstract_", -1);
   }
 else {
         throw new Asn1MissingRequiredException("abstract_");
    }

  if (Asn1Exception.errorFlag)
         throw new Asn1MissingRequiredException("abstract_");

  }

  if (explicitTag) {
    // The outer tag covers both fields, so it is added only after both are encoded.
    totlen += berbuf.encodeTagAndLength (TAG, totlen);
  }
  return totlen;
}


/**********************************************************************
 * BER encode this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code>
 * @param outputStream output stream to encode into
 * @param explicitTag boolean specifying whether or not this type 
 * was part of an enclosing sequence or choice - true means
 * tag and length values should be generated for &apos;this&apos; object.
 */

  public  void encode(com.solnero.asn1j.runtime.Asn1BerOutputStream outputStream, boolean explicitTag) throws Asn1Exception, java.io.IOException
    {

  // Indefinite outer length because a stream cannot patch lengths later; encodeEOC closes it.
  if (explicitTag) {
    outputStream.encodeTagAndIndefLen (TAG);
  }


  /********************
    Encode abstract 
  ********************/
  
   outputStream.getContext().eventDispatcher.startElement("abstract_", -1);
   // No null checks here: a null field fails inside the call instead of raising
   // Asn1MissingRequiredException.
   outputStream.encodeTag ((short) 128, (short) 0, 0);
   abstract_.encode (outputStream, false);
   outputStream.getContext().eventDispatcher.endElement("abstract_", -1);
  /********************
    Encode transfer 
  ********************/
  
   outputStream.getContext().eventDispatcher.startElement("transfer", -1);
   outputStream.encodeTag ((short) 128, (short) 0, 1);
   transfer.encode (outputStream, false);
   outputStream.getContext().eventDispatcher.endElement("transfer", -1);
  if (explicitTag) {
    outputStream.encodeEOC();
  }

    }

    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (!(obj instanceof Asn1XerEmbeddedPDV_identification_syntaxes))
            return false;
        Asn1XerEmbeddedPDV_identification_syntaxes rhs = (Asn1XerEmbeddedPDV_identification_syntaxes) obj;
            if (abstract_ == null) {
                if (rhs.abstract_ != null ) 
                    return false;
            } else if (!abstract_.equals(rhs.abstract_))
                return false;

            if (transfer == null) {
                if (rhs.transfer != null )
                    return false;
            } else if (!transfer.equals(rhs.transfer))
                return false;

        return true;
    }

    /*****************************************************************
     * PER encode this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> 
     * into the supplied <code>Asn1PerEncodeBuffer</code>.
     * @param perbuf the encode buffer to encode into
     * @exception com.solnero.asn1j.runtime.Asn1Exception if encoding
     * error occurs
     * @exception java.io.IOException in case of I/O error
     */
    public void encode(Asn1PerEncodeBuffer perbuf) throws Asn1Exception, 
        java.io.IOException
    {


        // PER order abstract_ then transfer must match decode(Asn1PerDecodeBuffer).
        if (abstract_ != null ) {
          perbuf.getContext().eventDispatcher.startElement("abstract_", -1);
          abstract_.encode(perbuf);
          perbuf.getContext().eventDispatcher.endElement("abstract_", -1);
        }
        else 
            throw new Asn1MissingRequiredException("abstract_");


      if (Asn1Exception.errorFlag)
          throw new Asn1MissingRequiredException("abstract_");

      else {

          if (transfer != null ) {
            perbuf.getContext().eventDispatcher.startElement("transfer", -1);
            transfer.encode(perbuf);
            perbuf.getContext().eventDispatcher.endElement("transfer", -1);
          }
          else 
              throw new Asn1MissingRequiredException("transfer");

          if (Asn1Exception.errorFlag)
              throw new Asn1MissingRequiredException("transfer");


      } // end transfer else

  }


    /*****************************************************************
     * Parses XML content from the given input source with the supplied
     * SAX XMLReader, using this object's SAX handler.
     */
    private void parseXml(Object xerReader, org.xml.sax.InputSource inputSource)
                        throws Asn1Exception, IOException{

    org.xml.sax.XMLReader reader = (org.xml.sax.XMLReader)xerReader;

    try {
      Asn1XerSaxHandler asn1SaxHandler = this.getSaxHandler();
      // Resets the element name kept on the reused handler.
      asn1SaxHandler.setXMLElemName(null);

      reader.setContentHandler(asn1SaxHandler);
      reader.setErrorHandler(asn1SaxHandler);

      reader.parse(inputSource);
    }

    catch (org.xml.sax.SAXException exception) {
        throw new Asn1Exception(exception.toString());
    }
  }



    /****************************************************************************
     * Constructs a new <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> object.
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes() {
        init();
    }

    /****************************************************************************
     * Prints the structure of this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code>
     * to an output stream.
     * @param strm the output stream to print to.
     * @param elemName the element name to print in the output stream.
     * @param indentLevel the level to indent this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code>
     */


    public void print(java.io.PrintStream strm, String elemName, int indentLevel) {

        indent(strm, indentLevel);
        strm.println(elemName + " {");


        if (abstract_ != null) {
            abstract_.print(strm, "abstract_", indentLevel + 1);
        }


        if (transfer != null) {
            transfer.print(strm, "transfer", indentLevel + 1);
        }

        indent(strm, indentLevel);
        strm.println("}");
    }

    /**
     * Initializes all the fields of this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code>.
     */
    public void init() {
        abstract_ = null;

        transfer = null;

    }

    /********************************************************************
     * PER decodes this <code>Asn1XerEmbeddedPDV_identification_syntaxes</code> from the 
     * supplied <code>Asn1PerDecodeBuffer</code>.
     * @param perbuf the decode buffer to decode from.
     * @exception Asn1Exception if decode error occurs
     * @exception java.io.IOException in case of I/O error
     */
    public void decode(Asn1PerDecodeBuffer perbuf) throws Asn1Exception, java.io.IOException
    {


        // Both fields are always created and decoded; PER carries no presence bits for them.
        init();

      abstract_ = new Asn1ObjectIdentifier() ;
      abstract_.decode(perbuf);

      transfer = new Asn1ObjectIdentifier() ;
      transfer.decode(perbuf);

        return;
    }


    /**
     * Returns the SAX2 event callback handler
     */
    public Asn1XerSaxHandler getSaxHandler() {

        // The handler is lazy, transient and reused; init(0) resets it for each parse.
        if (saxHandler == null) {
            saxHandler = new EmbeddedPdvSyntaxesSaxHandler(this);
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
     * Null fields are skipped, so hashing agrees with the null-tolerant equals.
     */
    public int hashCode() {
        int hash = 1;

            if (abstract_ != null)
                hash = (hash * 31) + abstract_.hashCode();

            if (transfer != null)
                hash = (hash * 31) + transfer.hashCode();

        return hash;
    }

    /**
     * Stores the given SAX handler in the supplied object and returns it.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_syntaxes owner,
            Asn1XerSaxHandler handler) {
        owner.saxHandler = handler;
        return handler;
    }



} // end of class Asn1XerEmbeddedPDV_identification_syntaxes
