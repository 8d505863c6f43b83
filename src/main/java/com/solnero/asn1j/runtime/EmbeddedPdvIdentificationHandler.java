/*
 * Decodes the XER form of an EmbeddedPDV identification choice from SAX events into
 * pdvIdentification. The outer element is checked at level 0, and its first child at level 1 picks
 * the alternative through getElementID. The ID_IDENTIFICATION and ID_CONTEXT_NEGOTIATION
 * alternatives get a nested handler, which is fed the later start, end and character events until
 * it reports complete. The other alternatives collect character data in text and decode it when
 * their element closes. mLevel tracks nesting depth, and mCurrState moves through 1 (started), 2
 * (characters seen) and 3 (element closed).
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class EmbeddedPdvIdentificationHandler extends Asn1XerSaxHandler {

    private final Asn1XerEmbeddedPDV_identification pdvIdentification;

    /**
     * Handler for the current structured alternative. It is null while a simple alternative is
     * decoded here, and it is dropped once it reports complete.
     */
    Asn1XerSaxHandler subHandler = null;

    // XOR masks that restore the stored element names, applied in this order
    private static final int[] FIRST_MASK = {64, 64, 71, 89, 8};
    private static final int[] SECOND_MASK = {16, 74, 13, 84, 13};

    // Element names
    private static final String[] elementNames = {
            unmask(unmask("6c2ha", FIRST_MASK), SECOND_MASK),
            unmask(unmask("3e$y`(~gc`7e>dd$c%c", FIRST_MASK), SECOND_MASK),
            unmask(unmask("#s$yd(", FIRST_MASK), SECOND_MASK),
            unmask(unmask("$x+cv6o8 v)d>l}", FIRST_MASK), SECOND_MASK),
            unmask(unmask(" x/~`>~+yl?dgnj>~/uq}c.", FIRST_MASK), SECOND_MASK),
            unmask(unmask("#s$yd(o9", FIRST_MASK), SECOND_MASK)
    };

    /**
     * IDs start at 1, so getElementID can use mCurrElemID > 0 to mean an alternative has already
     * been chosen.
     */
    private static final byte ID_IDENTIFICATION = 1;
    private static final byte ID_SYNTAX = 2;
    private static final byte ID_PRESENTATION_CONTEXT_ID = 3;
    private static final byte ID_CONTEXT_NEGOTIATION = 4;
    private static final byte ID_TRANSFER_SYNTAX = 5;
    private static final byte ID_FIXED = 6;

    /**
     * Holds the character data of the current simple alternative. It is cleared at every nested
     * start element, so only the innermost element's text is decoded.
     */
    StringBuffer text = new StringBuffer();

    public EmbeddedPdvIdentificationHandler(Asn1XerEmbeddedPDV_identification pdvIdentification) {
        super();
        this.pdvIdentification = pdvIdentification;
    }

    /**
     * Each char is XORed with mask[i % mask.length], so the five-entry mask repeats; for example,
     * the char at i = 7 uses mask[2]. The result is interned.
     */
    private static String unmask(String masked, int[] mask) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public void init(int level) {
        super.init(level);
        // Clears any nested handler left from an earlier decode, so a reused handler does not
        // forward events to it.
        subHandler = null;
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes attrs)
            throws SAXException {
        // Level 0 is this handler's own element, so its name must match or decoding stops.
        if (mLevel == 0) {
            if (!matchXMLElemName(name))
                throw new Asn1XmlSaxUnexpElemExc(name);
        } else {
            // An active, unfinished nested handler gets the first chance at the element through
            // consumeStartElement. The element is handled here only if that handler declines it.
            if (subHandler != null && !subHandler.isComplete() &&
                    subHandler.consumeStartElement(uri, name, qName, attrs)) {
                // Subhandler consumed this start element, do not process it here
            } else {
                subHandler = null;

                if (mLevel == 1) {
                    // Only direct children of the outer element select an alternative.
                    int elementID = getElementID(uri, name, qName);
                    if (elementID == -1) {
                        // Found unexpected tag
                        if (!isDecodingAsGroup())
                            throw new Asn1XmlSaxUnexpElemExc(name);

                        // Ignore and return back to parent
                        mConsumedStartElement = false;
                        return;
                    }
                    mCurrElemID = elementID;

                    // Each structured value is created and attached to pdvIdentification first.
                    // init(0) then makes its handler treat the next element as its own outer
                    // element.
                    switch (mCurrElemID) {
                        case ID_IDENTIFICATION:
                            Asn1XerEmbeddedPDV_identification_syntaxes identification = new Asn1XerEmbeddedPDV_identification_syntaxes();
                            pdvIdentification.set_syntaxes(identification);
                            subHandler = identification.getSaxHandler();
                            subHandler.init(0);
                            break;

                        case ID_CONTEXT_NEGOTIATION:
                            Asn1XerEmbeddedPDV_identification_context_negotiation negotiation = new Asn1XerEmbeddedPDV_identification_context_negotiation();
                            pdvIdentification.set_context_negotiation(negotiation);
                            subHandler = negotiation.getSaxHandler();
                            subHandler.init(0);
                            break;
                    }
                }

                if (subHandler != null) {
                    // The same start element is forwarded so the nested handler's level-0 name
                    // check sees the alternative's element.
                    subHandler.startElement(uri, name, qName, attrs);
                }
            }

            text.setLength(0);
        }

        // 1: element started
        mCurrState = 1;
        mLevel++;
    }

    @Override
    public void endGroup() throws SAXException {
        subHandler = null;
    }

    @Override
    public void endElement(String uri, String name, String qName)
            throws SAXException {
        // The decrement comes first, so a result of 0 means the outer element is closing and the
        // choice is done.
        mLevel--;

        if (mLevel == 0) {
            if (subHandler != null) {
                subHandler.endElement(uri, name, qName);

                if (subHandler.isComplete())
                    subHandler = null;
            }

            setComplete();
        } else if (mLevel == 1) {
            Asn1ObjectIdentifier oid;

            try {
                switch (mCurrElemID) {
                    case ID_SYNTAX:
                        // State 1 or 2 means no inner element closed since this one started. An
                        // empty element stays in state 1 and decodes an empty string.
                        if (mCurrState == 1 || mCurrState == 2) {
                            oid = new Asn1ObjectIdentifier();

                            // The value is attached before decodeXER, so it stays set even when
                            // decoding throws.
                            pdvIdentification.set_syntax(oid);
                            oid.decodeXER(text.toString(), null);
                        }
                        break;

                    case ID_PRESENTATION_CONTEXT_ID:
                        if (mCurrState == 1 || mCurrState == 2) {
                            Asn1Integer intgr = new Asn1Integer();

                            pdvIdentification.set_presentation_context_id(intgr);
                            intgr.decodeXER(text.toString(), null);
                        }
                        break;

                    case ID_TRANSFER_SYNTAX:
                        if (mCurrState == 1 || mCurrState == 2) {
                            oid = new Asn1ObjectIdentifier();

                            pdvIdentification.set_transfer_syntax(oid);
                            oid.decodeXER(text.toString(), null);
                        }
                        break;

                    case ID_FIXED:
                        if (mCurrState == 1 || mCurrState == 2) {
                            new Asn1Null();

                            // The fixed alternative carries no content, so set_fixed only records
                            // the choice.
                            pdvIdentification.set_fixed();
                        }
                        break;
                }
            } catch (Asn1Exception ex) {
                // Only the message of the Asn1Exception is carried into the SAXException the
                // parser sees.
                throw new SAXException(ex.getMessage());
            }

            // When the child element closes, the nested handler gets its own outer end tag,
            // reaches level 0, and normally completes and is released here.
            if (subHandler != null) {
                subHandler.endElement(uri, name, qName);

                if (subHandler.isComplete())
                    subHandler = null;
            }
        } else if (mLevel >= 2) {
            // Pass end element notification on to sub-handler
            if (subHandler != null) {
                // Deeper end tags belong entirely to the nested handler.
                subHandler.endElement(uri, name, qName);

                if (subHandler.isComplete())
                    subHandler = null;
            }
        }

        // 3: element completed
        mCurrState = 3;
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        // Character data counts only inside a child element and before any inner element has
        // closed. Whitespace between children at level 1 is ignored.
        if (mCurrState == 1 || mCurrState == 2) {
            if (mLevel >= 2) {
                if (subHandler != null) {
                    // Pass characters on to sub-handler
                    subHandler.characters(ch, start, length);
                } else {
                    // 2: character data received
                    mCurrState = 2;
                    // Text is appended, not replaced, because the parser may split one text node
                    // across several characters calls.
                    text.append(ch, start, length);
                }
            }
        }
    }

    protected int getElementID(String namespace, String name, String rawName)
            throws SAXException {
        // Any entry whose name matches is returned, so the order of this table does not affect
        // which ID is chosen.
        Asn1XerElemInfo[] elemInfo = {
                new Asn1XerElemInfo(new String[]{elementNames[5]}, false, ID_IDENTIFICATION),
                new Asn1XerElemInfo(new String[]{elementNames[2]}, false, ID_SYNTAX),
                new Asn1XerElemInfo(new String[]{elementNames[4]}, false, ID_PRESENTATION_CONTEXT_ID),
                new Asn1XerElemInfo(new String[]{elementNames[1]}, false, ID_CONTEXT_NEGOTIATION),
                new Asn1XerElemInfo(new String[]{elementNames[3]}, false, ID_TRANSFER_SYNTAX),
                new Asn1XerElemInfo(new String[]{elementNames[0]}, false, ID_FIXED)
        };

        // Is the member already decoded?
        if (mCurrElemID > 0)
            return -1;

        // Search element info to see if this element is part of Choice
        for (int i = 0; i < elemInfo.length; i++) {
            // After the first chosen alternative, mCurrElemID blocks every later child, because a
            // choice holds one member. For example, a second child after syntax (ID 2) returns -1.
            if (elemInfo[i].matches(name))
                return elemInfo[i].getID();

        }

        // -1 makes startElement throw, or hand the element back to the parent when decoding as a
        // group.
        return -1;
    }

}
