/*
 * Holds one of six alternatives, selected by choiceID from 1 to 6, and converts it to and from BER
 * (a forward-writing stream and a buffer that returns the byte count), PER and XML, with SAX
 * event-driven decoding and a printed dump. Encoders branch on choiceID, cast the stored element
 * to that alternative's type and delegate to the element's own method for the same encoding, so
 * element and choiceID must agree. Decoders pick the alternative from the BER tag or the PER
 * index, build the element, decode into it and store it. Around each alternative the
 * eventDispatcher of the buffer's or encoder's context receives paired startElement and endElement
 * calls. Both SAX decode overloads go through parseSource, which installs the handler from
 * getSaxHandler on the supplied parser.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * CHOICE type whose choiceID, element, setElement, getElement, matchTag and indent come from
 * Asn1Choice; the methods below read and write that inherited state.
 */
public class Asn1XerCHARACTER_STRING_identification
    extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
      /**
       * Outer tag matched or written only when explicitTags is true, in BER decode and both BER
       * encodes. It has the same class, form and number that BER decode tests for the syntaxes
       * alternative.
       */
      public static final Asn1Tag         TAG = new Asn1Tag ((short) 128,
                                                (short) 32, 0);
    /**
     * choiceID values, one per alternative. PER writes choiceID minus one as its index, so the
     * numbering from 1 to 6 without gaps must be kept.
     */
    public static final byte _SYNTAXES = 1;
    public static final byte _SYNTAX = 2;
    public static final byte _PRESENTATION_CONTEXT_ID = 3;
    public static final byte _CONTEXT_NEGOTIATION = 4;
    public static final byte _TRANSFER_SYNTAX = 5;
    public static final byte _FIXED = 6;

    /**
     * SAX Handler object used for XML Event Driven decoding support
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Default constructor.
     */
    public Asn1XerCHARACTER_STRING_identification ()
    {
    }

    /**
     * Decode a Choice type using the Basic Encoding Rules.
     *
     * @param   buffer  The buffer containing the encoded ASN.1 BER data.
     * @param   explicitTags  Whether explicit or implicit tags are needed.
     * @param   explicitLength  Length of explicit encoding (if applicable)
     *
     * @exception   Asn1Exception
     *  Decoding exception.
     */
    @Override
    public void  decode
    (Asn1BerDecodeBuffer  buffer, boolean  explicitTags, int  explicitLength)
        throws Asn1Exception, IOException
    {

        // matchTag's result replaces explicitLength, which is tested for -9999 at the end to
        // decide whether an EOC marker follows the contents.
        if (explicitTags)    /* decode optional explicit containing tag */
            explicitLength = matchTag (buffer, TAG);
        int len;
        Asn1Tag tag = new Asn1Tag ();

        // Marks the position before the alternative's tag so the branches for syntaxes and
        // context_negotiation can rewind over the tag and length read next.
        buffer.mark (8);
        // len is the content length from the alternative's header. It must equal the bytes
        // consumed below unless it is -9999.
        len = buffer.decodeTagAndLength (tag);
        // Byte count after the header, the base for the length check at the end.
        int startBytes = buffer.getByteCount ();


        // Tags are tested in turn against context numbers 0 to 5. Only the two with form 32
        // rewind, so the nested type reads its own tag again with explicitTags true and gets len
        // as its explicit length.
        if( tag.equals ((short) 128, (short) 32, 0) )
        {
            // Without this rewind the nested decode would look for its tag past the header already
            // read.
            buffer.reset ();
            buffer.getContext ().eventDispatcher.startElement ("syntaxes", -1);
            Asn1XerCHARACTER_STRING_identification_syntaxes ts0 = new Asn1XerCHARACTER_STRING_identification_syntaxes ();
             ts0.decode (buffer, true, len);
            buffer.getContext ().eventDispatcher.endElement ("syntaxes", -1);
            setElement (_SYNTAXES, ts0);

            
        }

        
        else if( tag.equals ((short) 128, (short) 0, 1) )
        {
            buffer.getContext ().eventDispatcher.startElement ("syntax", -1);
            Asn1ObjectIdentifier ts1 = new Asn1ObjectIdentifier ();
             // Primitive alternatives decode only their contents, with implicit tags and len as
             // the content length, because their header was consumed above.
             ts1.decode (buffer, false, len);
            buffer.getContext ().eventDispatcher.endElement ("syntax", -1);
            setElement (_SYNTAX, ts1);

            
        }

        
        else if( tag.equals ((short) 128, (short) 0, 2) )
        {
            buffer.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
            Asn1Integer ts2 = new Asn1Integer ();
             // Same pattern as syntax: no rewind, contents only, length taken from len.
             ts2.decode (buffer, false, len);
            buffer.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);
            setElement (_PRESENTATION_CONTEXT_ID, ts2);

            
        }

        
        else if( tag.equals ((short) 128, (short) 32, 3) )
        {
            buffer.reset ();
            buffer.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
            Asn1XerCHARACTER_STRING_identification_context_negotiation ts3 = new Asn1XerCHARACTER_STRING_identification_context_negotiation ();
             // Like syntaxes, the nested type re-reads its tag after the rewind, so it is decoded
             // with explicitTags true.
             ts3.decode (buffer, true, len);
            buffer.getContext ().eventDispatcher.endElement ("context_negotiation", -1);
            setElement (_CONTEXT_NEGOTIATION, ts3);

            
        }

        
        else if( tag.equals ((short) 128, (short) 0, 4) )
        {
            buffer.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
            Asn1ObjectIdentifier ts4 = new Asn1ObjectIdentifier ();
             ts4.decode (buffer, false, len);
            buffer.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);
            setElement (_TRANSFER_SYNTAX, ts4);

            
        }

        
        else if( tag.equals ((short) 128, (short) 0, 5) )
        {
            buffer.getContext ().eventDispatcher.startElement ("fixed", -1);
            Asn1Null ts5 = new Asn1Null ();
             // The fixed alternative still goes through Asn1Null's decode with len, so its
             // contents are checked there rather than skipped.
             ts5.decode (buffer, false, len);
            buffer.getContext ().eventDispatcher.endElement ("fixed", -1);
            setElement (_FIXED, ts5);

            
        }

        else
            throw new Asn1InvalidChoiceOptionException( buffer, tag);


        // actualLen counts bytes read since startBytes. For example, len 3 with 3 bytes read
        // passes, while 4 bytes read throws Asn1InvalidLengthException.
        int endBytes = buffer.getByteCount ();
        int actualLen = endBytes - startBytes;
        if( (len != -9999) && (len != actualLen) )
        {
            throw new Asn1InvalidLengthException ();
        }

        // When matchTag returned -9999 for the outer tag, the encoding ends with an EOC marker,
        // which is consumed here.
        if (explicitTags && (explicitLength == -9999))
            matchTag (buffer, Asn1Tag.EOC);    /* decode optional explicit EOC */


    } /* decode */

    /**
     * Encode a Choice type using the Basic Encoding Rules.
     *
     * @param   buffer  The buffer to contain the encoded ASN.1 BER data.
     * @param   explicitTags  Whether explicit or implicit tags are needed.
     *
     * @exception   Asn1Exception
     *  Encoding exception.
     */
    @Override
    public void  encode (Asn1BerOutputStream  buffer, boolean  explicitTags)
        throws Asn1Exception, IOException
    {


        // The outer tag goes out with indefinite length and is closed by encodeEOC at the end, so
        // the total length never has to be known in advance.
        if (explicitTags) {
            buffer.encodeTagAndIndefLen (TAG);
        }

        // Any choiceID outside 1 to 6 reaches default and throws Asn1InvalidChoiceOptionException.
        switch (choiceID) {

            case _SYNTAXES: 

                Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = 
                ( Asn1XerCHARACTER_STRING_identification_syntaxes)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("syntaxes", -1);
                // Nested alternatives encode with explicitTags true, so they write their own tag.
                syntaxes.encode (buffer, true);
                buffer.getContext ().eventDispatcher.endElement ("syntaxes", -1);

                break;

            case _SYNTAX: 

                Asn1ObjectIdentifier syntax = 
                ( Asn1ObjectIdentifier)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("syntax", -1);
                // For primitive alternatives the context tag is written here, and the element is
                // encoded with implicit tags, so it writes no tag of its own.
                buffer.encodeTag ((short) 128, (short) 0, 1);
                syntax.encode (buffer, false);
                buffer.getContext ().eventDispatcher.endElement ("syntax", -1);

                break;

            case _PRESENTATION_CONTEXT_ID: 

                Asn1Integer presentation_context_id = 
                ( Asn1Integer)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
                buffer.encodeTag ((short) 128, (short) 0, 2);
                presentation_context_id.encode (buffer, false);
                buffer.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);

                break;

            case _CONTEXT_NEGOTIATION: 

                Asn1XerCHARACTER_STRING_identification_context_negotiation context_negotiation = 
                ( Asn1XerCHARACTER_STRING_identification_context_negotiation)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
                // Like syntaxes, encoded with explicitTags true so the nested type supplies its
                // own tag.
                context_negotiation.encode (buffer, true);
                buffer.getContext ().eventDispatcher.endElement ("context_negotiation", -1);

                break;

            case _TRANSFER_SYNTAX: 

                Asn1ObjectIdentifier transfer_syntax = 
                ( Asn1ObjectIdentifier)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
                buffer.encodeTag ((short) 128, (short) 0, 4);
                // Same as syntax but with context number 4; the tag numbers must match those
                // tested in BER decode.
                transfer_syntax.encode (buffer, false);
                buffer.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);

                break;

            case _FIXED: 

                Asn1Null fixedWithField = 
                ( Asn1Null)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("fixed", -1);
                // Context number 5 is the one BER decode maps back to the fixed alternative.
                buffer.encodeTag ((short) 128, (short) 0, 5);
                fixedWithField.encode (buffer, false);
                buffer.getContext ().eventDispatcher.endElement ("fixed", -1);

                break;

            default:
                throw new Asn1InvalidChoiceOptionException ();
        }

        if (explicitTags) {
            buffer.encodeEOC ();
        }
    }

    /**
     * Encode a Choice type into the preallocated buffer using the
     * Basic Encoding Rules.
     *
     * @param   buffer  The preallocated output buffer where the encoded
     *          ASN.1 BER data will be stored.
     * @param   explicitTags  Whether explicit or implicit tags are needed.
     *
     * @return  The actual number of bytes encoded in the buffer.
     *
     * @exception   Asn1Exception
     *  Encoding exception.
     */
    @Override
    public int  encode
    (Asn1BerEncodeBuffer  buffer, boolean  explicitTags)
        throws Asn1Exception
    {
        // Bytes encoded so far; each case returns it as the size of the whole encoding.
        int  totalLength = 0;    /* length of the encoding */ 
        // Holds the byte count returned by an element's encode, which becomes the length field of
        // that alternative's context tag.
        int lengthLength;


        // Each case encodes the contents before their tag and length, so this buffer fills from
        // the end backwards and every header lands in front of what it measures.
        switch (choiceID) {

            case _SYNTAXES: 

                Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = 
                ( Asn1XerCHARACTER_STRING_identification_syntaxes)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("syntaxes", -1);
                 // The nested type writes its own tag and length, so its return value already
                 // includes them.
                 totalLength += syntaxes.encode (buffer, true);
                buffer.getContext ().eventDispatcher.endElement ("syntaxes", -1);

                if (explicitTags) {
                    // The outer length covers everything already encoded, which is why the outer
                    // tag is written last.
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            case _SYNTAX: 

                Asn1ObjectIdentifier syntax = 
                ( Asn1ObjectIdentifier)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("syntax", -1);
                 lengthLength = syntax.encode (buffer, false);
                // If the OID contents take 3 bytes and the header adds 2 (one tag byte, one length
                // byte), totalLength becomes 5; with explicitTags an outer header over those 5
                // bytes adds 2 more, returning 7.
                totalLength += lengthLength +
                                 buffer.encodeTagAndLength ((short) 128,
                               (short) 0, 1, lengthLength);
                buffer.getContext ().eventDispatcher.endElement ("syntax", -1);

                if (explicitTags) {
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            case _PRESENTATION_CONTEXT_ID: 

                Asn1Integer presentation_context_id = 
                ( Asn1Integer)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
                 lengthLength = presentation_context_id.encode (buffer, false);
                totalLength += lengthLength +
                                 buffer.encodeTagAndLength ((short) 128,
                               (short) 0, 2, lengthLength);
                buffer.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);

                if (explicitTags) {
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            case _CONTEXT_NEGOTIATION: 

                Asn1XerCHARACTER_STRING_identification_context_negotiation context_negotiation = 
                ( Asn1XerCHARACTER_STRING_identification_context_negotiation)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
                 // Returned size already includes the nested type's own tag and length, as for
                 // syntaxes.
                 totalLength += context_negotiation.encode (buffer, true);
                buffer.getContext ().eventDispatcher.endElement ("context_negotiation", -1);

                if (explicitTags) {
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            case _TRANSFER_SYNTAX: 

                Asn1ObjectIdentifier transfer_syntax = 
                ( Asn1ObjectIdentifier)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
                 lengthLength = transfer_syntax.encode (buffer, false);
                totalLength += lengthLength +
                                 buffer.encodeTagAndLength ((short) 128,
                               (short) 0, 4, lengthLength);
                buffer.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);

                if (explicitTags) {
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            case _FIXED: 

                Asn1Null fixedWithField = 
                ( Asn1Null)getElement ();
                buffer.getContext ().eventDispatcher.startElement ("fixed", -1);
                 // Content bytes from Asn1Null become the length written in the context tag with
                 // number 5.
                 lengthLength = fixedWithField.encode (buffer, false);
                totalLength += lengthLength +
                                 buffer.encodeTagAndLength ((short) 128,
                               (short) 0, 5, lengthLength);
                buffer.getContext ().eventDispatcher.endElement ("fixed", -1);

                if (explicitTags) {
                    totalLength += buffer.encodeTagAndLength (TAG, totalLength);
                }

                return totalLength;


            default:
                // Reached for any choiceID outside 1 to 6.
                throw new Asn1InvalidChoiceOptionException ();
        }

        }

    /**
     * Decode the Choice type from the input stream, using the
     * Packed Encoding Rules.
     *
     * @param   buffer  The buffer containing the encoded ASN.1 PER data.
     *
     * @exception   Asn1Exception
     *  Decoding exception.
     */
    @Override
    public void  decode (Asn1PerDecodeBuffer  buffer)
        throws Asn1Exception, IOException
    {

        // Reads a constrained whole number with 6 possible values, 0 to 5.
        int index = (int)buffer.decodeConsWholeNumber (6L, "index");
        // The PER index starts at 0 while choiceID starts at 1: index 3 gives choiceID 4,
        // _CONTEXT_NEGOTIATION.
        choiceID = index + 1;

        switch (index) {


            case 0:
                Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes();
                // A new element is created for each decode, so the previously stored element is
                // replaced, not reused.
                syntaxes.decode (buffer);
                // element is assigned directly rather than through setElement because choiceID was
                // already set above.
                element = syntaxes;
                return;

            case 1:
                Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
                syntax.decode (buffer);
                element = syntax;
                return;

            case 2:
                Asn1Integer presentation_context_id = new Asn1Integer();
                presentation_context_id.decode (buffer);
                element = presentation_context_id;
                return;

            case 3:
                Asn1XerCHARACTER_STRING_identification_context_negotiation context_negotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation();
                context_negotiation.decode (buffer);
                element = context_negotiation;
                return;

            case 4:
                Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
                transfer_syntax.decode (buffer);
                element = transfer_syntax;
                return;

            case 5:
                // The fixed alternative reuses the shared Asn1Null.NULL_VALUE instance instead of
                // creating one, the same instance set_fixed stores.
                Asn1Null fixedWithField = Asn1Null.NULL_VALUE;
                fixedWithField.decode (buffer);
                element = fixedWithField;
                return;

            default:
                // Any index outside 0 to 5 throws here.
                throw new Asn1InvalidChoiceOptionException (buffer, index);


        }

    }

    /**
     * Encodes the Choice value into the output stream using the
     * Basic XML Encoding Rules (BXER).
     * See the {@link Asn1XerEncoder} javadoc for more details.
     * 
     * @param encoder an instance of the Basic XML encoder
     * @param elemName Allows the caller to specify the element name.
     * 
     * @throws Asn1Exception if no valid choice is selected
     * @throws IOException if a problem to write in the stream occur
     */
    @Override
    public void encode (Asn1XerEncoder encoder, String elemName)
        throws Asn1Exception, IOException
    {
        
        // A null name falls back to CHOICE. An empty name means no wrapping element and no level
        // change, so the alternative's element is written at the caller's level.
        if (elemName == null)
        {
            elemName = "CHOICE";
        }
        if (elemName.length() > 0)
        {        
            encoder.encodeStartElement( elemName );    
            encoder.incrLevel();
        }
        // Events use the underscore names from getElemName, while the XML element names use
        // hyphens for multi-word alternatives, as in presentation-context-id.
        switch (choiceID) {

            case _SYNTAXES: 

                Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = 
               (Asn1XerCHARACTER_STRING_identification_syntaxes)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("syntaxes", -1);
                // The alternative's own element name is passed in, so the nested encode wraps its
                // content in that element.
                syntaxes.encode (encoder, "syntaxes");
                encoder.getContext ().eventDispatcher.endElement ("syntaxes", -1);

                break;

            case _SYNTAX: 

                Asn1ObjectIdentifier syntax = 
               (Asn1ObjectIdentifier)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("syntax", -1);
                syntax.encode (encoder, "syntax");
                encoder.getContext ().eventDispatcher.endElement ("syntax", -1);

                break;

            case _PRESENTATION_CONTEXT_ID: 

                Asn1Integer presentation_context_id = 
               (Asn1Integer)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);
                presentation_context_id.encode (encoder, "presentation-context-id");
                encoder.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);

                break;

            case _CONTEXT_NEGOTIATION: 

                Asn1XerCHARACTER_STRING_identification_context_negotiation context_negotiation = 
               (Asn1XerCHARACTER_STRING_identification_context_negotiation)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("context_negotiation", -1);
                context_negotiation.encode (encoder, "context-negotiation");
                encoder.getContext ().eventDispatcher.endElement ("context_negotiation", -1);

                break;

            case _TRANSFER_SYNTAX: 

                Asn1ObjectIdentifier transfer_syntax = 
               (Asn1ObjectIdentifier)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);
                transfer_syntax.encode (encoder, "transfer-syntax");
                encoder.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);

                break;

            case _FIXED: 

                Asn1Null fixed = 
               (Asn1Null)getElement ();                
                encoder.getContext ().eventDispatcher.startElement ("fixed", -1);
                fixed.encode (encoder, "fixed");
                encoder.getContext ().eventDispatcher.endElement ("fixed", -1);

                break;

            default:
                throw new Asn1InvalidChoiceOptionException ();
        }
        // Mirrors the opening test so start and end elements, and incrLevel and decrLevel, stay
        // paired.
        if (elemName.length() > 0)
        {
            encoder.decrLevel();
            encoder.encodeEndElement( elemName );    
        }
    }

    /**
     * Encode the Choice type using the Packed Encoding Rules.
     *
     * @param   buffer  The buffer to contain the encoded ASN.1 PER data.
     *
     * @exception   Asn1Exception
     *  Encoding exception.
     */
    @Override
    public void  encode (Asn1PerEncodeBuffer  buffer)
        throws Asn1Exception, IOException
    {

        // Writes choiceID minus one as a 6-valued constrained number, the inverse of PER decode:
        // _TRANSFER_SYNTAX (5) is written as 4.
        buffer.encodeConsWholeNumber ( (long)(choiceID -1), 6L, "index");
        buffer.getContext ().eventDispatcher.startElement ("getElemName()", -1);
        // Each case casts element to its alternative's type, encodes it with PER and closes the
        // event opened above before returning.
        switch (choiceID) {

            case _SYNTAXES: 

                ((Asn1XerCHARACTER_STRING_identification_syntaxes)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            case _SYNTAX: 

                ((Asn1ObjectIdentifier)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            case _PRESENTATION_CONTEXT_ID: 

                ((Asn1Integer)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            case _CONTEXT_NEGOTIATION: 

                ((Asn1XerCHARACTER_STRING_identification_context_negotiation)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            case _TRANSFER_SYNTAX: 

                ((Asn1ObjectIdentifier)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            case _FIXED: 

                ((Asn1Null)element).encode (buffer);
                buffer.getContext ().eventDispatcher.endElement ("getElemName()", -1);

                return;
            default:
                throw new Asn1InvalidChoiceOptionException ();
        }
    }

    /**
     * Prints out the value of this ASN.1 type in a pseudo-ASN.1 format.
     *
     * @param   strm  The PrintStream to print the output to (e.g. System.out).
     * @param   varName  A variable name used to identify the output.
     * @param   indent  The number of spaces to use to indent the
     *          output.
     */
    @Override
    public void  print
    (PrintStream  strm, String  varName, int  indent)
    {

        // Prints varName with an opening brace, then the element labelled by getElemName one
        // indent level deeper, then the closing brace at the original level.
        indent (strm, indent);
        strm.println(varName + " {");
        // With no element stored, only the two brace lines are printed.
        if (element != null) {
            element.print (strm, getElemName(), indent + 1);
        }
        indent (strm, indent);
        strm.println("}");
    }

    /**
     * For internal use.
     *
     * @param   reader
     *  an XMLReader
     *
     * @param   inputSource
     *  an InputSource
     *
     * @exception   Asn1Exception
     *  Parsing exception.
     *
     * @exception   IOException
     *
     */
     private void parseSource(Object reader, InputSource inputSource)
        throws Asn1Exception, IOException
    {
        // The reader must be an XMLReader; any other object makes this cast throw
        // ClassCastException.
        XMLReader parser = (XMLReader)reader;
        try
        {
            // getSaxHandler calls init(0) on the handler before returning it; the XML element name
            // is then set to null before parsing.
            Asn1XerSaxHandler handler = getSaxHandler();
            handler.setXMLElemName(null);
    
            // The same handler receives both the content callbacks and the error callbacks for
            // this parse.
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);
            parser.parse(inputSource);
        }
        catch (SAXException e)
        {
            // SAX failures become Asn1Exception carrying the exception's text, while an
            // IOException from parse passes through unchanged.
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * Decode a CHOICE type from an InputStream containing a document.
     * This is the main entry point for event-driven decoding.
     *
     * @param   reader
     *  A Java XMLreader (SAX 2.0-compliant parser).
     *
     * @param   inputStream
     *  An InputStream containing a document that code the CHOICE.
     *
     * @exception   Asn1Exception
     *  Parsing exception.
     *
     * @exception   IOException
     */
    @Override
    public void decode(Object reader, InputStream inputStream) 
        throws Asn1Exception, IOException
    {
        // Wraps the stream in an InputSource so the same parseSource path serves streams and URIs.
        parseSource(reader, new InputSource(inputStream));
    }

    /**
     * Decode a CHOICE type from a URI with a SAX compliant XMLReader.
     * This is the main entry point for event-driven decoding.
     *
     * @param   reader
     *  A Java XMLreader (SAX 2.0-compliant parser).
     *
     * @param   uri
     *  A URI that identifies a document that code the CHOICE.
     *
     * @exception   Asn1Exception
     *  Parsing exception.
     *
     * @exception   IOException
     */
     @Override
     public void decode(Object reader, String uri)
        throws Asn1Exception, IOException
    {
        // The String becomes the InputSource system identifier, so the parser resolves and reads
        // it as a URI instead of taking it as XML text.
        parseSource(reader, new InputSource(uri));
    }

    /**
     * Returns the XML element name corresponding to the Choice selected
     */
    @Override
    public String getElemName ()
    {
        // The underscore names match the event names used in the BER and XML paths. Any choiceID
        // other than 1 to 6 yields UNDEFINED.
        switch (choiceID)
        {
          case  _SYNTAXES:
            return "syntaxes";
          case _SYNTAX:
            return "syntax";
          case _PRESENTATION_CONTEXT_ID:
            return "presentation_context_id";
          case _CONTEXT_NEGOTIATION:
            return "context_negotiation";
          case _TRANSFER_SYNTAX:
            return "transfer_syntax";
          case _FIXED:
            return "fixed";
          default:
            return "UNDEFINED";
        }
    }

    /**
     * Returns the SAX handler used for event-driven XML decoding,
     * creating it on first use and reinitializing it on every call.
     *
     * @return the Object of type (or derived from) Asn1XerSaxHandler
     */
    public Asn1XerSaxHandler getSaxHandler() {
        // Created on first use. Being transient, the field is null again after deserialization and
        // is recreated here.
        if (saxHandler == null)
            saxHandler = new CharacterStringIdentificationSaxHandler(this);
        // init(0) runs on every call, including when the handler already exists.
        saxHandler.init(0);
        return saxHandler;
    }

	public void set_syntaxes(Asn1XerCHARACTER_STRING_identification_syntaxes v)
	{
		// Sets choiceID and element together so the encoders' casts match the stored value.
		setElement(_SYNTAXES, v);
	}

	public void set_syntax(Asn1ObjectIdentifier v)
	{
		setElement(_SYNTAX, v);
	}

	public void set_presentation_context_id(Asn1Integer v)
	{
		setElement(_PRESENTATION_CONTEXT_ID, v);
	}

	public void set_context_negotiation(Asn1XerCHARACTER_STRING_identification_context_negotiation v)
	{
		setElement(_CONTEXT_NEGOTIATION, v);
	}

	public void set_transfer_syntax(Asn1ObjectIdentifier v)
	{
		setElement(_TRANSFER_SYNTAX, v);
	}

	public void set_fixed()
	{
		// The fixed alternative carries no value, so the shared Asn1Null.NULL_VALUE is stored.
		setElement(_FIXED, Asn1Null.NULL_VALUE);
	}

	/**
	 * arcNumber becomes the choiceID and must be one of the constants above, with an element of
	 * the matching type; encoders cast element by choiceID, and a mismatch throws
	 * ClassCastException.
	 */
	public Asn1XerCHARACTER_STRING_identification(byte arcNumber, Asn1Type element)
	{
		setElement(arcNumber, element);
	}


}
