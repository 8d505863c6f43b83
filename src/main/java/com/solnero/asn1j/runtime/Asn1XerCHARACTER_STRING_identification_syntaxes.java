/*
 * Holds a SEQUENCE of two object identifiers, abstract_ and transfer, and converts it to and from
 * BER (buffer or stream), PER and XML. Each field's own encode or decode call is wrapped in
 * startElement/endElement events on the context's eventDispatcher. The BER and PER decoders clear
 * both fields through init() and then build new Asn1ObjectIdentifier objects in the order
 * abstract_, transfer, the same order the PER, stream and XML encoders write. XML input is parsed
 * by a caller-supplied SAX reader using a lazily created handler tied to this object.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XerCHARACTER_STRING_identification_syntaxes extends Asn1Type
   {
   private static final long serialVersionUID = 55L;
   

    /**
     * Outer tag for explicit BER encoding and decoding; the fields use inline tags, (128, 0, 0)
     * for abstract_ and (128, 0, 1) for transfer.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

       /**
        * Transient: not serialized, and null again after deserialization, in which case
        * getSaxHandler builds a fresh handler.
        */
       private transient com.solnero.asn1j.runtime.Asn1XerSaxHandler saxHandler = null;

   public Asn1ObjectIdentifier abstract_;
   public Asn1ObjectIdentifier transfer;

    /**
     * Starts with both fields null; the BER buffer and PER encoders throw
     * Asn1MissingRequiredException until both are assigned.
     */
    public Asn1XerCHARACTER_STRING_identification_syntaxes()
    {
        init();
    }
    /**
     * Builds new Asn1ObjectIdentifier objects from the arc arrays.
     */
    public Asn1XerCHARACTER_STRING_identification_syntaxes(int[] abstract_, int[] transfer)
    {
        this.abstract_ = new Asn1ObjectIdentifier(abstract_);
        this.transfer = new Asn1ObjectIdentifier(transfer);
    }
    /**
     * Keeps the given objects by reference rather than building new ones.
     */
    public Asn1XerCHARACTER_STRING_identification_syntaxes(Asn1ObjectIdentifier abstract_, Asn1ObjectIdentifier transfer)
    {
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

    /**
     * Installs a handler in place of the one getSaxHandler would create and returns it;
     * getSaxHandler still calls init(0) on it before each parse.
     */
    static com.solnero.asn1j.runtime.Asn1XerSaxHandler setSaxHandler(com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_syntaxes cip, com.solnero.asn1j.runtime.Asn1XerSaxHandler handler) {
        cip.saxHandler = handler;
        return handler;
    }

    /**
     * Adds transfer before abstract_, the reverse of the other encoders and of decode; each
     * content is encoded before its header so the header gets the measured _len. A missing
     * transfer throws before abstract_ is touched. The returned count covers both fields and, when
     * _explicit, the outer TAG header.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
               _IS_NULL_LOOP: do {
                  int _totallen = 0;
                  if (transfer != null) {
                     _b.getContext().eventDispatcher.startElement(
                        "transfer",
                        -1);
                     int _len = transfer.encode(_b, false);
                     _totallen += _len +
                        _b.encodeTagAndLength((short) 128, (short) 0, 1,
                           _len);
                     _b.getContext().eventDispatcher.endElement(
                        "transfer",
                        -1);
                  } else {
                     throw new Asn1MissingRequiredException("transfer");
                  }
                  if (abstract_ != null) {
                     _b.getContext().eventDispatcher.startElement(
                        "abstract_",
                        -1);
                     int _len = abstract_.encode(_b, false);
                     _totallen += _len +
                        _b.encodeTagAndLength((short) 128, (short) 0, 0,
                           _len);
                     _b.getContext().eventDispatcher.endElement(
                        "abstract_",
                        -1);
                  } else {
                     throw new Asn1MissingRequiredException("abstract_");
                  }
                  if (_explicit) {
                     _totallen += (_b.encodeTagAndLength(TAG, _totallen));
                  }
                  return _totallen;
               } while (false);
            }
   /**
    * Writes abstract_ then transfer with no tags or lengths around them;
    * decode(Asn1PerDecodeBuffer) relies on this exact order.
    */
   public void encode(Asn1PerEncodeBuffer _b) throws Asn1Exception, IOException
    {
        {

          if (abstract_ != null) {
             _b.getContext().eventDispatcher.startElement("abstract_", -1);
             abstract_.encode(_b);
             _b.getContext().eventDispatcher.endElement("abstract_", -1);
          } else {
             throw new Asn1MissingRequiredException("abstract_");
          }
        }

        {

          if (transfer != null) {
             _b.getContext().eventDispatcher.startElement("transfer", -1);
             transfer.encode(_b);
             _b.getContext().eventDispatcher.endElement("transfer", -1);
          } else {
             throw new Asn1MissingRequiredException("transfer");
          }
        }

    }
    /**
     * Neither field is checked for null here, so both must be set first. In explicit form the
     * outer TAG gets an indefinite length that encodeEOC closes after the second field.
     */
    public void encode(Asn1BerOutputStream b, boolean explicit) throws Asn1Exception, IOException
    {
               if (explicit) {
                  b.encodeTagAndIndefLen(TAG);
               }
               b.getContext().eventDispatcher.startElement("abstract_", -1);
               b.encodeTag((short) 128, (short) 0, 0);
               abstract_.encode(b, false);
               b.getContext().eventDispatcher.endElement("abstract_", -1);
               b.getContext().eventDispatcher.startElement("transfer", -1);
               b.encodeTag((short) 128, (short) 0, 1);
               transfer.encode(b, false);
               b.getContext().eventDispatcher.endElement("transfer", -1);
               if (explicit) {
                  b.encodeEOC();
               }
            }
    /**
     * A null elemName becomes "SEQUENCE". The first child's XML element is named "abstract",
     * without the trailing underscore that the field and event names carry; "transfer" is the same
     * in both.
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
                     "abstract_", -1);
                  abstract_.encode(xe, "abstract");
                  xe.getContext().eventDispatcher.endElement(
                     "abstract_", -1);
                  xe.getContext().eventDispatcher.startElement("transfer",
                     -1);
                  transfer.encode(xe, "transfer");
                  xe.getContext().eventDispatcher.endElement("transfer", -1);
                  xe.decrLevel();
                  xe.encodeEndElement(elemName);
               } while(false);
            }
   /**
    * When _explicit, the outer TAG is matched and its content length replaces _implLen; the decode
    * context is bounded by that length. Fields are cleared by init() before reading, so an
    * exception leaves unread fields null.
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
                  if (_context.matchElemTag((short) 128, (short) 0, 0,
                        _cxlen, true)) {
                     int _expected = _b.getByteCount();
                     _b.getContext().eventDispatcher.startElement(
                        "abstract_", -1);
                     abstract_ = new Asn1ObjectIdentifier();
                     abstract_.decode(_b, false, _cxlen.value);
                     _b.getContext().eventDispatcher.endElement(
                        "abstract_", -1);
                     // The bytes read must equal the declared field length unless that length is
                     // -9999: declared 5 and read 5 passes, declared 5 and read 4 throws
                     // Asn1InvalidLengthException.
                     if (!(_b.getByteCount() - _expected == _cxlen.value ||
                              _cxlen.value == -9999)) {
                        throw new Asn1InvalidLengthException();
                     }
                  } else {
                     throw new Asn1MissingRequiredException(_b,
                        "abstract_");
                  }
                  if (_context.matchElemTag((short) 128, (short) 0, 1,
                        _cxlen, true)) {
                     int _expected = _b.getByteCount();
                     _b.getContext().eventDispatcher.startElement(
                        "transfer", -1);
                     transfer = new Asn1ObjectIdentifier();
                     transfer.decode(_b, false, _cxlen.value);
                     _b.getContext().eventDispatcher.endElement(
                        "transfer", -1);
                     if (!(_b.getByteCount() - _expected == _cxlen.value ||
                              _cxlen.value == -9999)) {
                        throw new Asn1InvalidLengthException();
                     }
                  } else {
                     throw new Asn1MissingRequiredException(_b,
                        "transfer");
                  }
                  // A further abstract_ or transfer tag inside this SEQUENCE means a repeated or
                  // out-of-order field and throws Asn1SeqOrderException; other tags stay unread.
                  if (!_context.expired()) {
                     com.solnero.asn1j.runtime.Asn1Tag _tag = _b.peekTag();
                     if (
                        _tag.equals((short) 128, (short) 0, 0)
                            || _tag.equals((short) 128, (short) 0, 1)
                     ) {
                        throw new Asn1SeqOrderException();
                     }
                  }
         
                  // Only for an explicit outer tag whose length came back as -9999: the closing
                  // end-of-contents tag is matched and consumed here.
                  if (_explicit && _implLen == -9999) {
                     matchTag(_b, Asn1Tag.EOC);
                  }
               } while(false);
            }
        
    /**
     * Mirrors the PER encoder's order, abstract_ then transfer, with no presence checks.
     */
    public void decode(Asn1PerDecodeBuffer _b) throws Asn1Exception, IOException
    {
        init();
        abstract_ = new Asn1ObjectIdentifier();
        abstract_.decode(_b);
        transfer = new Asn1ObjectIdentifier();
        transfer.decode(_b);
    }
    /**
     * Clears both fields; used by the no-argument constructor and both binary decoders.
     */
    public void init()
    {
        abstract_ = null;
        transfer = null;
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
     * The parser is cast to org.xml.sax.XMLReader, so any other object fails with
     * ClassCastException. The shared handler has its element name cleared and serves as both
     * content and error handler; a SAXException becomes an Asn1Exception with the exception's
     * text.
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
     * Builds a CharacterStringIdentificationHandler for this object on first use and reuses it
     * later, calling init(0) before every return.
     */
    public com.solnero.asn1j.runtime.Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) {
          saxHandler = new com.solnero.asn1j.runtime.CharacterStringIdentificationHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }
    /**
     * Null fields are omitted; set fields print one indent level deeper than the braces.
     */
    public void print(java.io.PrintStream ps, String name, int level)
    {
       indent(ps, level); ps.println(name + " {");
       if ( abstract_ != null )
          abstract_.print(ps, "abstract_", level + 1);
       if ( transfer != null )
          transfer.print(ps, "transfer", level + 1);
       indent(ps, level); ps.println("}");
    }
    /**
     * Each non-null field folds in as 31 * result + hash: with abstract_ hash a and transfer hash
     * t the result is 31 * (31 + a) + t, that is 961 + 31a + t; a null field leaves result
     * unchanged.
     */
    public int hashCode() {
               final int prime = 31;
               int result = 1;
               if (abstract_ != null) {
                  result=prime*result+abstract_.hashCode();
               }
               if (transfer != null) {
                  result=prime*result+transfer.hashCode();
               }
               return result;
            }
    /**
     * instanceof admits subclasses; each field must be null on both sides or equal by its own
     * equals.
     */
    public boolean equals(Object obj) {
               if (this == obj) {
                  return true;
               }
               if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_syntaxes)) {
                  return false;
               }
               com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_syntaxes other
                  = (com.solnero.asn1j.runtime.Asn1XerCHARACTER_STRING_identification_syntaxes)
                  obj;
               if (abstract_ == null) {
                  if (other.abstract_ != null) {
                       return false;
                     }
               }
               else if (!abstract_.equals(other.abstract_)) {
                  return false;
               }
               if (transfer == null) {
                  if (other.transfer != null) {
                       return false;
                     }
               }
               else if (!transfer.equals(other.transfer)) {
                  return false;
               }
               return true;
            }
   }
