/*
 * Holds a two-field SEQUENCE value, an Asn1Integer presentation_context_id and an
 * Asn1ObjectIdentifier transfer_syntax, and converts it to and from BER (through a
 * length-returning buffer or a stream), PER and XML. Each encoder and decoder wraps every field's
 * own encode or decode call in startElement/endElement events on the context's eventDispatcher.
 * The BER and PER decoders first call init() to clear both fields, then build each field as a new
 * object in a fixed order. The BER buffer encoder, the PER encoder and the BER decoder throw
 * Asn1MissingRequiredException when a field is absent. XML decoding runs a caller-supplied SAX
 * reader whose content and error handler is a lazily created handler bound to this object.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XerCHARACTER_STRING_identification_context_negotiation extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   

    /**
     * Outer tag, written only when encoding explicitly and matched by the BER decoder when
     * _explicit is true; the two fields use their own tags built inline from (128, 0, 0) and (128,
     * 0, 1).
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 3);

    
   public Asn1Integer presentation_context_id;
   public Asn1ObjectIdentifier transfer_syntax;
   
      /**
       * Transient, so it is not serialized and comes back null after deserialization;
       * getSaxHandler then creates a new one on demand.
       */
      private transient com.solnero.asn1j.runtime.Asn1XerSaxHandler saxHandler = null;

    /**
     * Leaves both fields null through init(); the encoders that check for null reject such an
     * object until both fields are set.
     */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation()
    {
        init();
    }
    /**
     * Wraps the raw values in new runtime objects.
     */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation(long presentation_context_id, int[] transfer_syntax)
    {
        this.presentation_context_id = new Asn1Integer(presentation_context_id);
        this.transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax);
    }
    /**
     * Stores the given objects by reference, so later changes to them show in this value.
     */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation(Asn1Integer presentation_context_id, Asn1ObjectIdentifier transfer_syntax)
    {
        this.presentation_context_id = presentation_context_id;
        this.transfer_syntax = transfer_syntax;
    }

    /**
     * Replaces the handler that getSaxHandler would otherwise create and returns it; getSaxHandler
     * still calls init(0) on it before each parse.
     */
    static com.solnero.asn1j.runtime.Asn1XerSaxHandler setSaxHandler(com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_context_negotiation cip, com.solnero.asn1j.runtime.Asn1XerSaxHandler handler) {
        cip.saxHandler = handler;
        return handler;
    }

    /**
     * Returns the bytes written for both fields, plus the outer tag and length when _explicit.
     * Fields are added in reverse order (transfer_syntax, then presentation_context_id), unlike
     * every other encoder and decoder here; each field's content is encoded before its tag and
     * length, so the measured _len is available for that header.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
               _IS_NULL_LOOP: do {
                  int _totallen = 0;
                  if (transfer_syntax != null) {
                     _b.getContext().eventDispatcher.startElement(
                        "transfer_syntax", -1);
                     int _len = transfer_syntax.encode(_b, false);
                     _totallen += _len +
                        _b.encodeTagAndLength((short) 128, (short) 0, 1,
                           _len);
                     _b.getContext().eventDispatcher.endElement(
                        "transfer_syntax", -1);
                  } else {
                     throw new Asn1MissingRequiredException("transfer_syntax");
                  }
                  if (presentation_context_id != null) {
                     _b.getContext().eventDispatcher.startElement(
                        "presentation_context_id", -1);
                     int _len =
                        presentation_context_id.encode(_b, false);
                     _totallen += _len +
                        _b.encodeTagAndLength((short) 128, (short) 0, 0,
                           _len);
                     _b.getContext().eventDispatcher.endElement(
                        "presentation_context_id", -1);
                  } else {
                     throw new Asn1MissingRequiredException(
                        "presentation_context_id");
                  }
                  if (_explicit) {
                     // The outer header's length covers both fields, and the header's own size is
                     // then added, so the result is the full encoded size.
                     _totallen += (_b.encodeTagAndLength(TAG, _totallen));
                  }
                  return _totallen;
               } while (false);
    }
        
    /**
     * Writes presentation_context_id then transfer_syntax with no tags, lengths or presence bits,
     * so the PER decoder must read them back in exactly this order.
     */
    public void encode(Asn1PerEncodeBuffer _b) throws Asn1Exception, IOException
    {
        {

          if (presentation_context_id != null) {
             _b.getContext().eventDispatcher
                .startElement("presentation_context_id", -1);
             presentation_context_id.encode(_b);
             _b.getContext().eventDispatcher.endElement(
                "presentation_context_id", -1);
          } else {
             throw new Asn1MissingRequiredException(
                "presentation_context_id");
          }
        }

        {

          if (transfer_syntax != null) {
             _b.getContext().eventDispatcher.startElement("transfer_syntax",
                -1);
             transfer_syntax.encode(_b);
             _b.getContext().eventDispatcher.endElement("transfer_syntax",
                -1);
          } else {
             throw new Asn1MissingRequiredException("transfer_syntax");
          }
        }

    }
        
    /**
     * Unlike the buffer encoders, this one checks neither field for null, so both must be set or
     * the field's encode call fails with a NullPointerException. When explicit, the outer TAG is
     * opened with an indefinite length and closed by encodeEOC, so no total length has to be known
     * in advance.
     */
    public void encode(Asn1BerOutputStream b, boolean explicit) throws Asn1Exception, IOException
    {
               if (explicit) {
                  b.encodeTagAndIndefLen(TAG);
               }
               b.getContext().eventDispatcher.startElement("presentation_context_id", -1);
               b.encodeTag((short) 128, (short) 0, 0);
               presentation_context_id.encode(b, false);
               b.getContext().eventDispatcher.endElement("presentation_context_id", -1);
               b.getContext().eventDispatcher.startElement("transfer_syntax", -1);
               b.encodeTag((short) 128, (short) 0, 1);
               transfer_syntax.encode(b, false);
               b.getContext().eventDispatcher.endElement("transfer_syntax", -1);
               if (explicit) {
                  b.encodeEOC();
               }
            }
    /**
     * A null elemName falls back to "SEQUENCE". The XML element names use hyphens
     * (presentation-context-id, transfer-syntax) while the event names keep underscores; incrLevel
     * and decrLevel bracket the children so they nest one level under elemName.
     */
    public void encode(Asn1XerEncoder xe, String elemName)
               throws Asn1Exception, IOException {
            _encode:
               do {
                  if (elemName == null) {
                     elemName = "SEQUENCE";
                  }
                  xe.encodeStartElement(elemName);
                  xe.incrLevel();
                  xe.getContext().eventDispatcher.startElement(
                     "presentation_context_id", -1);
                  presentation_context_id.encode(xe, "presentation-context-id");
                  xe.getContext().eventDispatcher.endElement(
                     "presentation_context_id", -1);
                  xe.getContext().eventDispatcher.startElement(
                     "transfer_syntax", -1);
                  transfer_syntax.encode(xe, "transfer-syntax");
                  xe.getContext().eventDispatcher.endElement(
                     "transfer_syntax", -1);
                  xe.decrLevel();
                  xe.encodeEndElement(elemName);
               } while(false);
            }
   /**
    * _implLen is the content length of this SEQUENCE; when _explicit it is replaced by the length
    * that matchTag finds after TAG. init() clears both fields first, so a decode that throws
    * partway leaves the fields not yet reached null.
    */
   public void decode(
               com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, 
               boolean _explicit,
               int _implLen)
               throws Asn1Exception,
                     IOException {
               _decode:
               do {
                  if (_explicit) {
                     _implLen = matchTag(_b, TAG);
                  }
                  init();
                  Asn1BerDecodeContext _context =
                     new Asn1BerDecodeContext(_b, _implLen);
                  com.solnero.asn1j.runtime.IntHolder _cxlen =
                     new com.solnero.asn1j.runtime.IntHolder();
                  // matchElemTag stores the field's length in _cxlen; the byte count is sampled
                  // after the match, so the later difference measures only the field's contents.
                  if (_context.matchElemTag((short) 128, (short) 0, 0,
                        _cxlen, true)) {
                     int _expected = _b.getByteCount();
                     _b.getContext().eventDispatcher.startElement(
                        "presentation_context_id", -1);
                     presentation_context_id =
                        new Asn1Integer();
                     presentation_context_id.decode(_b, false,
                        _cxlen.value);
                     _b.getContext().eventDispatcher.endElement(
                        "presentation_context_id", -1);
                     // The field must consume exactly its declared length unless _cxlen is -9999:
                     // with a declared length of 3, reading 3 bytes passes and reading 2 throws
                     // Asn1InvalidLengthException.
                     if (!(_b.getByteCount() - _expected == _cxlen.value ||
                              _cxlen.value == -9999)) {
                        throw new Asn1InvalidLengthException();
                     }
                  } else {
                     throw new Asn1MissingRequiredException(_b,
                        "presentation_context_id");
                  }
                  if (_context.matchElemTag((short) 128, (short) 0, 1,
                        _cxlen, true)) {
                     int _expected = _b.getByteCount();
                     _b.getContext().eventDispatcher.startElement(
                        "transfer_syntax", -1);
                     transfer_syntax = new Asn1ObjectIdentifier();
                     transfer_syntax.decode(_b, false, _cxlen.value);
                     _b.getContext().eventDispatcher.endElement(
                        "transfer_syntax", -1);
                     if (!(_b.getByteCount() - _expected == _cxlen.value ||
                              _cxlen.value == -9999)) {
                        throw new Asn1InvalidLengthException();
                     }
                  } else {
                     throw new Asn1MissingRequiredException(_b,
                        "transfer_syntax");
                  }
                  // If bytes remain in this SEQUENCE and the next tag is again one of the two
                  // field tags, the input repeats or reorders a field and Asn1SeqOrderException is
                  // thrown; any other tag is left unread.
                  if (!_context.expired()) {
                     com.solnero.asn1j.runtime.Asn1Tag _tag = _b.peekTag();
                     if (
                        _tag.equals((short) 128, (short) 0, 0)
                            || _tag.equals((short) 128, (short) 0, 1)
                     ) {
                        throw new Asn1SeqOrderException();
                     }
                  }
         
                  // An explicit outer tag whose length came back as -9999 must be followed by an
                  // end-of-contents tag, which is consumed here.
                  if (_explicit && _implLen == -9999) {
                     matchTag(_b, Asn1Tag.EOC);
                  }
               } while(false);
            }
        
    /**
     * Reads the fields in the order the PER encoder writes them, without any presence checks.
     */
    public void decode(Asn1PerDecodeBuffer _b) throws Asn1Exception, IOException
    {
        init();
        presentation_context_id = new Asn1Integer();
        presentation_context_id.decode(_b);
        transfer_syntax = new Asn1ObjectIdentifier();
        transfer_syntax.decode(_b);
    }
    /**
     * Called by the no-argument constructor and by both binary decoders before they fill the
     * fields.
     */
    public void init()
    {
        presentation_context_id = null;
        transfer_syntax = null;

    }

    public void decode(Object parser, java.io.InputStream ins) throws Asn1Exception, IOException
    {
        parse(parser, new org.xml.sax.InputSource(ins));
    }
    public void decode(Object parser, String systemId) throws Asn1Exception, IOException
    {
        parse(parser, new org.xml.sax.InputSource(systemId));
    }
    /**
     * parser must be an org.xml.sax.XMLReader, or the cast throws ClassCastException. The
     * handler's element name is reset to null before each parse; a SAXException is rethrown as an
     * Asn1Exception carrying its text, while IOException passes through unchanged.
     */
    private void parse(Object parser, org.xml.sax.InputSource input) throws Asn1Exception, IOException
    {
        org.xml.sax.XMLReader parserReader = (org.xml.sax.XMLReader)parser;
        try {
          com.solnero.asn1j.runtime.Asn1XerSaxHandler handler = getSaxHandler();
          handler.setXMLElemName(null);
          parserReader.setContentHandler(handler);
          parserReader.setErrorHandler(handler);
          parserReader.parse(input);
        }
        catch (org.xml.sax.SAXException e) {
          throw new Asn1Exception(e.toString());
        }
    }
    /**
     * Creates a CharacterStringContextNegotiationSaxHandler bound to this object once and reuses
     * it afterwards, calling init(0) on every request, the first one included.
     */
    public com.solnero.asn1j.runtime.Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) {
          saxHandler = new com.solnero.asn1j.runtime.CharacterStringContextNegotiationSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * Prints "name {", each non-null field one level deeper, then "}"; null fields are left out.
     */
    public void print(java.io.PrintStream ps, String name, int level)
    {
       indent(ps, level); ps.println(name + " {");
       if ( presentation_context_id != null )
          presentation_context_id.print(ps, "presentation_context_id", level + 1);
       if ( transfer_syntax != null )
          transfer_syntax.print(ps, "transfer_syntax", level + 1);
       indent(ps, level); ps.println("}");
    }
    /**
     * Null fields are skipped rather than counted as 0: with both null the result is 1, and with
     * only presentation_context_id set, hash h, it is 31 + h.
     */
    public int hashCode() {
               final int prime = 31;
               int result = 1;
               if (presentation_context_id != null) {
                  result=prime*result+presentation_context_id.hashCode();
               }
               if (transfer_syntax != null) {
                  result=prime*result+transfer_syntax.hashCode();
               }
               return result;
            }
    /**
     * Any instance of this type or of a subclass can compare equal; fields are compared with
     * equals, and two nulls count as equal.
     */
    public boolean equals(Object obj) {
               if (this == obj) {
                  return true;
               }
               if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_context_negotiation)) {
                  return false;
               }
               com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_context_negotiation other
                  = (com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_context_negotiation)
                  obj;
               if (presentation_context_id == null) {
                  if (other.presentation_context_id != null) {
                       return false;
                     }
               }
               else if (!presentation_context_id.equals(other.presentation_context_id)) {
                  return false;
               }
               if (transfer_syntax == null) {
                  if (other.transfer_syntax != null) {
                       return false;
                     }
               }
               else if (!transfer_syntax.equals(other.transfer_syntax)) {
                  return false;
               }
               return true;
            }
}
