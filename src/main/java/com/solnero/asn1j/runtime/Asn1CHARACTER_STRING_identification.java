/*
 * Holds exactly one of six alternatives: two nested types, two object identifiers, an integer and
 * a null. It converts the held value to and from BER, using a decode buffer, an encode buffer or
 * an output stream, and PER, and can print it. The inherited choiceID and element are the shared
 * state: choiceID holds one of the index constants below and picks the branch in every codec.
 * getElemName turns choiceID into the name reported to the context's event dispatcher around the
 * alternative. An alternative must be chosen, by constructor, setter or decode, before encoding,
 * since each encoder's switch rejects any choiceID outside 1 to 6.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Every encoder casts element to the type that matches choiceID without checking it first, so a
 * value stored under the wrong index fails at that cast.
 */
public class Asn1CHARACTER_STRING_identification extends Asn1Choice 
{
    private static final long serialVersionUID = 55L;

    /**
     * Outer tag triple, written or matched only when explicit is true. The BER decoder also
     * compares the inner tag with this same triple to select the syntaxes alternative.
     */
    static public final Asn1Tag TAG = 
        new Asn1Tag ((short) 128, (short) 32, 0);

    //***********************************************************************
    //                              INDEXES
    //***********************************************************************

    static public final byte _SYNTAXES = 1;
    /**
     * These index constants, from _SYNTAXES at 1 up to _FIXED at 6, are the choiceID values the
     * switches test. PER carries each one minus one, and the BER tag of each alternative ends in
     * the same index minus one.
     */
    static public final byte _SYNTAX = 2;
    static public final byte _PRESENTATION_CONTEXT_ID = 3;
    static public final byte _CONTEXT_NEGOTIATION = 4;
    static public final byte _TRANSFER_SYNTAX = 5;
    static public final byte _FIXED = 6;
  
    //***********************************************************************


    /**
     * Print an ASN.1 value.
     *
     * @param ps PrintStream to output to
     * @param varName Name of variable
     * @param level Indentation level
    */
    public void print (PrintStream ps, String varName, int level)
    {
        indent (ps, level);
        ps.println (varName + " {");
    
        // With no element only the empty braces are printed. Otherwise the chosen value is printed
        // one level deeper, under the name getElemName gives for the current choiceID.
        if (element != null) {
            element.print (ps, getElemName(), level+1);
        }
    
        indent (ps, level);
        ps.println ("}");
    }

    /**
     * Decode data from buffer using BER rules
     *
     * @param buf Decode buffer
     * @param explicit Whether the outer tag is present in the data
     * @param implTag Length of data when no outer tag is matched
     *
     * @exception Asn1Exception Decoded data did not conform to ASN.1 schema.
     * @exception IOException I/O error occurred while reading from buffer.
    */
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implTag) 
    throws Asn1Exception, IOException
    {
        int elemLen, len, byteCount;

        // With explicit, matchTag consumes the outer TAG and gives its length; otherwise implTag
        // stands in for that length. len is used only for the end-of-contents check at the end.
        len = explicit ? matchTag (buf, TAG) : implTag;

        Asn1Tag decTag = new Asn1Tag();

	// The mark lets the two constructed alternatives rewind to the start of their own tag, so
	// their decode can read that tag again with explicit true. Primitive alternatives carry on
	// from the position after the tag and length.
	buf.mark (8);
        elemLen = buf.decodeTagAndLength (decTag);
        // byteCount is read after the inner tag and length, so the difference taken after the
        // branches measures what the alternative's decode read from this point.
        byteCount = buf.getByteCount();

        // The alternative is chosen by the inner tag. Its last number runs from 0 to 5 in index
        // order, and only syntaxes and context_negotiation use 32 as the middle value, which is
        // why only those two branches call reset.
        if (decTag.equals ((short) 128, (short) 32, 0)) {
            Asn1CHARACTER_STRING_identification_syntaxes lsyntaxes = 
                new Asn1CHARACTER_STRING_identification_syntaxes();

            buf.reset();

            buf.getContext().eventDispatcher.startElement
                ("syntaxes", -1);
            lsyntaxes.decode(buf, true, elemLen);
            buf.getContext().eventDispatcher.endElement
                ("syntaxes", -1);

            setElement(_SYNTAXES, lsyntaxes);
        }
        else if (decTag.equals ((short) 128, (short) 0, 1)) {
            // Primitive alternatives decode with explicit false and take elemLen as their contents
            // length. They then pass the value's text to invokeCharacters between the start and
            // end events.
            Asn1ObjectIdentifier lsyntax = new Asn1ObjectIdentifier();

            buf.getContext().eventDispatcher.startElement
                ("syntax", -1);
            lsyntax.decode(buf, false, elemLen);
            buf.invokeCharacters(lsyntax.toString());
            buf.getContext().eventDispatcher.endElement
                ("syntax", -1);

            setElement(_SYNTAX, lsyntax);
        }
        else if (decTag.equals ((short) 128, (short) 0, 2)) {
            Asn1Integer lpresentation_context_id = new Asn1Integer();

            buf.getContext().eventDispatcher.startElement
		("presentation_context_id", 
		 -1);
            lpresentation_context_id.decode(buf, false, elemLen);
            buf.invokeCharacters(lpresentation_context_id.toString());
            buf.getContext().eventDispatcher.endElement
                ("presentation_context_id",
		 -1);

            setElement(_PRESENTATION_CONTEXT_ID, lpresentation_context_id);
        }
        else if (decTag.equals ((short) 128, (short) 32, 3)) {
            Asn1CHARACTER_STRING_identification_context_negotiation lcontext_negotiation = 
                new Asn1CHARACTER_STRING_identification_context_negotiation();

            buf.reset();

            buf.getContext().eventDispatcher.startElement
                ("context_negotiation", -1);
            lcontext_negotiation.decode(buf, true, elemLen);
            buf.getContext().eventDispatcher.endElement
                ("context_negotiation", -1);

            setElement(_CONTEXT_NEGOTIATION, lcontext_negotiation);
        }
        else if (decTag.equals ((short) 128, (short) 0, 4)) {
            Asn1ObjectIdentifier ltransfer_syntax = new Asn1ObjectIdentifier();

            buf.getContext().eventDispatcher.startElement
                ("transfer_syntax", -1);
            ltransfer_syntax.decode(buf, false, elemLen);
            buf.invokeCharacters(ltransfer_syntax.toString());
            buf.getContext().eventDispatcher.endElement
                ("transfer_syntax", -1);

            setElement(_TRANSFER_SYNTAX, ltransfer_syntax);
        }
        else if (decTag.equals ((short) 128, (short) 0, 5)) {
            Asn1Null lfixed = new Asn1Null();

            buf.getContext().eventDispatcher.startElement
                ("fixed", -1);
            lfixed.decode(buf, false, elemLen);
            buf.invokeCharacters(lfixed.toString());
            buf.getContext().eventDispatcher.endElement
                ("fixed", -1);

            setElement(_FIXED, lfixed);
        }
        else {
            // An inner tag that matches none of the six triples throws before any element is set.
            throw new Asn1InvalidChoiceOptionException (buf, decTag);
        }
    
        int consumed = buf.getByteCount() - byteCount;
    
        // When decodeTagAndLength returned -9999 this check is skipped. Otherwise the alternative
        // must have read exactly elemLen bytes: for example, elemLen 3 with only 2 bytes consumed
        // throws Asn1InvalidLengthException.
        if (elemLen != -9999 && elemLen != consumed)
            throw new Asn1InvalidLengthException();

        // indefinite-length outer tag is closed by an end-of-contents marker
        if (explicit && len == -9999)
            matchTag (buf, Asn1Tag.EOC);

        return;
    }

    /**
     * Decode data from buffer using PER rules
     *
     * @param buf Decode buffer
     *
     * @exception Asn1Exception Decoded data did not conform to ASN.1 schema.
     * @exception IOException An I/O error occurred.
    */
    public void decode (Asn1PerDecodeBuffer buf) 
    throws Asn1Exception, IOException
    {
        // Reads the alternative index as a constrained whole number bounded by 6. choiceID is set
        // to the index plus one before the start event, because getElemName reads choiceID to name
        // that event.
        int ncs = (int)buf.decodeConsWholeNumber (6L, "index");
        choiceID = ncs+1;

        buf.getContext().eventDispatcher.startElement(getElemName(), -1);
        switch (ncs) {
            case 0: {
	        Asn1CHARACTER_STRING_identification_syntaxes lsyntaxes = 
		    new Asn1CHARACTER_STRING_identification_syntaxes();
	        lsyntaxes.decode (buf);
		// The PER branches assign element directly instead of calling setElement, since choiceID
		// has already been set from the index.
		element = lsyntaxes;
		break;
	    }

            case 1: {
	        Asn1ObjectIdentifier lsyntax = new Asn1ObjectIdentifier();
	        lsyntax.decode (buf);
                buf.invokeCharacters(lsyntax.toString());
		element = lsyntax;
		break;
	    }

            case 2: {
	        Asn1Integer lpresentation_context_id = new Asn1Integer();
	        lpresentation_context_id.decode (buf);
                buf.invokeCharacters(lpresentation_context_id.toString());
		element = lpresentation_context_id;
		break;
	    }

            case 3: {
	        Asn1CHARACTER_STRING_identification_context_negotiation lcontext_negotiation = 
		    new Asn1CHARACTER_STRING_identification_context_negotiation();
	        lcontext_negotiation.decode (buf);
		element = lcontext_negotiation;
		break;
	    }

            case 4: {
	        Asn1ObjectIdentifier ltransfer_syntax = new Asn1ObjectIdentifier();
	        ltransfer_syntax.decode (buf);
                buf.invokeCharacters(ltransfer_syntax.toString());
		element = ltransfer_syntax;
		break;
	    }

            case 5: {
	        // The fixed alternative reuses the shared NULL_VALUE, the same object set_fixed
	        // stores, instead of creating a new Asn1Null.
	        Asn1Null lfixed = Asn1Null.NULL_VALUE;
	        lfixed.decode (buf);
                buf.invokeCharacters(lfixed.toString());
		element = lfixed;
		break;
	    }

            // Any index other than 0 to 5 throws here, after the start event has already been
            // sent.
            default: throw new Asn1InvalidChoiceOptionException (buf, ncs);
        }
        buf.getContext().eventDispatcher.endElement(getElemName(), -1);

        return;
    }

    /**
     * Encode data to buffer using BER rules
     *
     * @param buf Encode buffer
     * @param explicit Whether to add the outer tag
     * 
     * @exception Asn1Exception Error occurred encoding data.
     * @return Length of encoded data
    */
    public int encode (Asn1BerEncodeBuffer buf,  boolean explicit) 
    throws Asn1Exception
    {
        int encodeLength = 0;
    
        // Each case returns its own total, so control falls past the switch only for a choiceID
        // outside 1 to 6.
        switch (choiceID) {
            case 1: {
                Asn1CHARACTER_STRING_identification_syntaxes lsyntaxes = 
                    (Asn1CHARACTER_STRING_identification_syntaxes) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("syntaxes", -1);
                // The nested types encode with explicit true and write their own tag and length,
                // so no extra tag is added for them here.
                encodeLength += lsyntaxes.encode (buf, true);
                buf.getContext().eventDispatcher.endElement
                    ("syntaxes", -1);
                // With explicit, the outer TAG and a length covering the alternative are added to
                // the total. For example, a 5-byte alternative plus a 2-byte outer header returns
                // 7.
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
            case 2: {
                Asn1ObjectIdentifier lsyntax = 
                    (Asn1ObjectIdentifier) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("syntax", -1);
                {
                    // The contents are encoded first, and their length is then passed to
                    // encodeTagAndLength, whose returned header size is added to the total. For
                    // example, 3 content bytes with a 2-byte header add 5.
                    int elemLen = lsyntax.encode (buf, false);
                    encodeLength += elemLen + 
                    buf.encodeTagAndLength ((short) 128, (short) 0, 1, elemLen);
                }
                buf.getContext().eventDispatcher.endElement
                    ("syntax", -1);
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
            case 3: {
                Asn1Integer lpresentation_context_id = 
                    (Asn1Integer) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("presentation_context_id", -1);
                {
                    int elemLen = lpresentation_context_id.encode (buf, false);
                    encodeLength += elemLen + 
                    buf.encodeTagAndLength ((short) 128, (short) 0, 2, elemLen);
                }
                buf.getContext().eventDispatcher.endElement
                    ("presentation_context_id", -1);
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
            case 4: {
                Asn1CHARACTER_STRING_identification_context_negotiation lcontext_negotiation = 
                    (Asn1CHARACTER_STRING_identification_context_negotiation) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("context_negotiation", -1);
                encodeLength += lcontext_negotiation.encode (buf, true);
                buf.getContext().eventDispatcher.endElement
                    ("context_negotiation", -1);
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
            case 5: {
                Asn1ObjectIdentifier ltransfer_syntax = 
                    (Asn1ObjectIdentifier) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("transfer_syntax", -1);
                {
                    int elemLen = ltransfer_syntax.encode (buf, false);
                    encodeLength += elemLen + 
                    buf.encodeTagAndLength ((short) 128, (short) 0, 4, elemLen);
                }
                buf.getContext().eventDispatcher.endElement
                    ("transfer_syntax", -1);
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
            case 6: {
                Asn1Null lfixed = 
                    (Asn1Null) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("fixed", -1);
                {
                    int elemLen = lfixed.encode (buf, false);
                    encodeLength += elemLen + 
                    buf.encodeTagAndLength ((short) 128, (short) 0, 5, elemLen);
                }
                buf.getContext().eventDispatcher.endElement
                    ("fixed", -1);
                return(explicit ? (encodeLength +
                        buf.encodeTagAndLength(TAG, encodeLength)) : encodeLength);
            }
        }
        // Reached only when choiceID matched none of the cases, for example when no alternative
        // was chosen.
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Encode data to buffer using BER rules
     *
     * @param buf Encode buffer
     * @param explicit Whether to add the outer tag
     * 
     * @exception Asn1Exception Error occurred encoding data.
     * @exception IOException An I/O error occurred.
    */
    public void encode (Asn1BerOutputStream buf,  boolean explicit) 
    throws Asn1Exception, IOException
    {
        // The explicit outer tag is written with indefinite length, so no total length is needed
        // before the alternative is written. The encodeEOC call at the end closes it.
        if (explicit)
            buf.encodeTagAndIndefLen (TAG);
    
        switch (choiceID) {
            case 1: {
                Asn1CHARACTER_STRING_identification_syntaxes lsyntaxes = 
                    (Asn1CHARACTER_STRING_identification_syntaxes) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("syntaxes", -1);
                lsyntaxes.encode (buf, true);
                buf.getContext().eventDispatcher.endElement
                    ("syntaxes", -1);
                break;
            }
            case 2: {
                Asn1ObjectIdentifier lsyntax = 
                    (Asn1ObjectIdentifier) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("syntax", -1);
                // Only the alternative's tag is written here. The encode call with explicit false
                // must follow directly, so that what it writes belongs to this tag.
                buf.encodeTag ((short) 128, (short) 0, 1);
                lsyntax.encode (buf, false);
                buf.getContext().eventDispatcher.endElement
                    ("syntax", -1);
                break;
            }
            case 3: {
                Asn1Integer lpresentation_context_id = 
                    (Asn1Integer) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("presentation_context_id", -1);
                buf.encodeTag ((short) 128, (short) 0, 2);
                lpresentation_context_id.encode (buf, false);
                buf.getContext().eventDispatcher.endElement
                    ("presentation_context_id", -1);
                break;
            }
            case 4: {
                Asn1CHARACTER_STRING_identification_context_negotiation lcontext_negotiation = 
                    (Asn1CHARACTER_STRING_identification_context_negotiation) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("context_negotiation", -1);
                lcontext_negotiation.encode (buf, true);
                buf.getContext().eventDispatcher.endElement
                    ("context_negotiation", -1);
                break;
            }
            case 5: {
                Asn1ObjectIdentifier ltransfer_syntax = 
                    (Asn1ObjectIdentifier) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("transfer_syntax", -1);
                buf.encodeTag ((short) 128, (short) 0, 4);
                ltransfer_syntax.encode (buf, false);
                buf.getContext().eventDispatcher.endElement
                    ("transfer_syntax", -1);
                break;
            }
            case 6: {
                Asn1Null lfixed = 
                    (Asn1Null) getElement();
                buf.getContext().eventDispatcher.startElement
                    ("fixed", -1);
                buf.encodeTag ((short) 128, (short) 0, 5);
                lfixed.encode (buf, false);
                buf.getContext().eventDispatcher.endElement
                    ("fixed", -1);
                break;
            }
            default: throw new Asn1InvalidChoiceOptionException();
        }
    
        // This end-of-contents marker pairs with the indefinite-length tag written at the start.
        // Both are guarded by the same explicit flag, so they appear together or not at all.
        if (explicit)
            buf.encodeEOC ();

        return;
    }

    /**
     * Encode data to buffer using PER rules
     *
     * @param buf Encode buffer
     * 
     * @exception Asn1Exception Error occurred encoding data.
     * @exception IOException An I/O error occurred.
    */
    public void encode (Asn1PerEncodeBuffer buf) 
        throws Asn1Exception, IOException
    {
        // Writes choiceID minus one as the index, the reverse of the PER decoder's plus one. For
        // example, syntax at 2 goes out as 1.
        buf.encodeConsWholeNumber (choiceID - 1, 6L, "index");

        buf.getContext().eventDispatcher.startElement(getElemName(), -1);
        // The cast in each case relies on element holding the type that belongs to choiceID.
        switch (choiceID) {
            case 1: {
                ((Asn1CHARACTER_STRING_identification_syntaxes)element).encode (buf);
                break;
            }
            case 2: {
                ((Asn1ObjectIdentifier)element).encode (buf);
                break;
            }
            case 3: {
                ((Asn1Integer)element).encode (buf);
                break;
            }
            case 4: {
                ((Asn1CHARACTER_STRING_identification_context_negotiation)element).encode (buf);
                break;
            }
            case 5: {
                ((Asn1ObjectIdentifier)element).encode (buf);
                break;
            }
            case 6: {
                ((Asn1Null)element).encode (buf);
                break;
            }
            default: throw new Asn1InvalidChoiceOptionException();
        }
        buf.getContext().eventDispatcher.endElement(getElemName(), -1);

        return;
    }
    

/**
 * Constructor
 */
public Asn1CHARACTER_STRING_identification () {}


/**
 * Constructor
 *
 * @param ind index of the chosen alternative
 * @param the_element element to set
 */
public Asn1CHARACTER_STRING_identification (byte ind, Asn1Type the_element)
{
    // ind is expected to be one of the index constants paired with a matching value, for example
    // _SYNTAX with an Asn1ObjectIdentifier, because the encoders cast element according to
    // choiceID.
    setElement(ind, the_element);
}


/**
 * Each setter passes its own index constant to setElement, tying the value to the alternative that
 * the codecs switch on.
 */
public void set_syntaxes (Asn1CHARACTER_STRING_identification_syntaxes the_element)
{
    setElement(_SYNTAXES, the_element);
}


public void set_syntax (Asn1ObjectIdentifier the_element)
{
    setElement(_SYNTAX, the_element);
}


public void set_presentation_context_id (Asn1Integer the_element)
{
    setElement(_PRESENTATION_CONTEXT_ID, the_element);
}


public void set_context_negotiation (Asn1CHARACTER_STRING_identification_context_negotiation the_element)
{
    setElement(_CONTEXT_NEGOTIATION, the_element);
}


public void set_transfer_syntax (Asn1ObjectIdentifier the_element)
{
    setElement(_TRANSFER_SYNTAX, the_element);
}


/**
 * The null alternative carries no value, so no argument is taken and the shared NULL_VALUE is
 * stored.
 */
public void set_fixed ()
{
    setElement(_FIXED, Asn1Null.NULL_VALUE);
}


/**
 * The names returned here label the dispatcher events in the PER codecs and the nested line in
 * print. Any choiceID outside 1 to 6 yields UNDEFINED.
 */
public String getElemName()
{
    {switch (choiceID) {
        case 1: return "syntaxes";
        case 2: return "syntax";
        case 3: return "presentation_context_id";
        case 4: return "context_negotiation";
        case 5: return "transfer_syntax";
        case 6: return "fixed";
        default: return "UNDEFINED";
    }
    }
}


}
