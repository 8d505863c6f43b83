/*
 * Builds an Asn1XmlEmbeddedPDV from the SAX events of its XML encoding. startElement, characters
 * and endElement track nesting depth in mLevel. Depth 0 is the wrapper element and depth 1 holds
 * the member elements. Events inside the identification member go to a child handler built for it.
 * getElementID resolves member names in declared order, resuming from matchIndex. Text of the
 * other members collects in textBuffer and is decoded when the member closes; init resets the
 * state before each value, and endGroup checks that the required members arrived.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * Sax handler for embedded PDV type.
 */
class XmlEmbeddedPdvSaxHandler extends Asn1XerSaxHandler {
    /**
     * These IDs are what getElementID returns and what is stored in mCurrElemID; -1 means no
     * member matched.
     */
    private final static byte identificationId = 1;
    private final static byte dataValueDescriptorId = 2;
    private final static byte dataValueId = 3;

    /**
     * Element names used to match members and to report missing ones; entry 1 appears only in the
     * error raised by endGroup.
     */
    private static final String[] stringTable;
    static {
        String[] strings = new String[4];
        strings[0] = decode("8d5.98f9#,%i?.");
        strings[1] = decode("5a$!\u0012'a<5(");
        strings[2] = decode("5a$!`'a<5(|d53.#i 4\"#");
        strings[3] = decode("5a$!`'a<5(");
        stringTable = strings;
    }

    // Two XOR passes, each with a five-character rolling key
    private static String decode (String encoded)
    {
        // Each character is XORed with a key picked by its position modulo 5, and the second loop
        // repeats this with a different key set.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 103; break;
                case 1: key = 85; break;
                case 2: key = 23; break;
                case 3: key = 110; break;
                default: key = 72; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        chars = new String(chars).intern().toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 54; break;
                case 1: key = 85; break;
                case 2: key = 71; break;
                case 3: key = 46; break;
                default: key = 5; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Value being filled; init clears its three member fields.
     */
    private final Asn1XmlEmbeddedPDV embeddedPdv;
    /**
     * Set only while identification events are forwarded; null for the text members.
     */
    Asn1XerSaxHandler childHandler = null;
    /**
     * Holds the text of the current simple member; it is cleared on every start tag below the
     * wrapper.
     */
    StringBuffer textBuffer = new StringBuffer();

    /**
     * Index into the elemInfo table of the last matched member, so a later search never goes back
     * to an earlier member.
     */
    private int matchIndex = -1;


    public XmlEmbeddedPdvSaxHandler (Asn1XmlEmbeddedPDV embeddedPdvObj)
    {
        embeddedPdv = embeddedPdvObj;
    }

    protected int getElementID (String parmURI, String parmLocalName,
        String parmQName) throws SAXException
    {

        // Entries follow member order, and the boolean marks the optional descriptor member.
        Asn1XerElemInfo[] elemInfo = new Asn1XerElemInfo[3];
        elemInfo[0] = new Asn1XerElemInfo(new String[]{stringTable[0]},
                                      false,
                                      identificationId);

        elemInfo[1] = new Asn1XerElemInfo(new String[]{stringTable[2]},
                                     true,
                                     dataValueDescriptorId);

        elemInfo[2] = new Asn1XerElemInfo(new String[]{stringTable[3]},
                                     false,
                                     dataValueId);

        // Example: after identification matched (matchIndex 0), a data value name fails at i=1,
        // which is optional, then matches at i=2, so matchIndex becomes 2 and 3 is returned.
        for (int i = matchIndex + 1; i <= 2; i++)
        {
            if (elemInfo[i].matches(parmLocalName))
            {
                matchIndex = i;
                return (elemInfo[i].getID());
            }
            else
            {
                // A mismatch on an optional entry moves on to the next one while Asn1Exception.z
                // is false; a required entry stops the search.
                if ( !Asn1Exception.z && elemInfo[i].isOptional())
                {
                    continue;
                }
                else
                {
                    break;
                }
            }
        }

        return (-1);
    }

    // mCurrState: 1 after a start tag, 2 after character data, 3 after an end tag
    @Override
    public void startElement(java.lang.String parmURI,
                             java.lang.String parmLocalName,
                             java.lang.String parmQName,
                             org.xml.sax.Attributes attr)
        throws org.xml.sax.SAXException
    {
        // At depth 0 the wrapper element's own name must match, or decoding fails.
        if (mLevel == 0)
        {
            if (matchXMLElemName(parmLocalName))
            {
                /* Everything OK */
            }
            else
            {
                 throw new Asn1XmlSaxUnexpElemExc(parmLocalName);
            }
        }
        else
        {
            // The active child gets the first chance at a nested tag; if it declines, it is
            // dropped.
            if (childHandler != null && !childHandler.isComplete() &&
                childHandler.consumeStartElement(parmURI, parmLocalName,
                                                 parmQName, attr))
            {
                // handled by child handler
            }
            else
            {
                childHandler = null;

                if (mLevel == 1)
                {
                    int elemID = getElementID(parmURI, parmLocalName, parmQName);
                    if (elemID == -1)
                    {
                        // When decoding as part of a group, an unknown member is left for the
                        // enclosing handler, and returning early leaves mLevel and mCurrState
                        // unchanged.
                        if (isDecodingAsGroup())
                        {
                            mConsumedStartElement = false;
                            return;
                        }
                        else
                        {
                            throw new Asn1XmlSaxUnexpElemExc(parmLocalName);
                        }
                    }
                    mCurrElemID = elemID;

                    if (mCurrElemID == identificationId)
                    {
                        embeddedPdv.identification =
                                new Asn1XmlEmbeddedPDV_identification();
                        childHandler = embeddedPdv.identification.getSaxHandler();
                        // The child starts at level 0 so that the member tag forwarded just below
                        // becomes its own wrapper element.
                        childHandler.init(0);
                    }
                }

                if (childHandler != null)
                {
                    childHandler.startElement(parmURI,
                                          parmLocalName,
                                          parmQName,
                                          attr);
                }
            }

            textBuffer.setLength(0);
        }

        mCurrState = 1;
        mLevel++;
    }

    @Override
    public void characters(char[] parmChars, int parmStart, int parmLen)
        throws org.xml.sax.SAXException
    {
        // Text counts only inside a member, before any nested end tag, so whitespace between
        // members is ignored.
        if ((mCurrState == 1 ||
            mCurrState == 2)
            && mLevel >= 2)
        {
            if (childHandler != null)
            {
                childHandler.characters(parmChars, parmStart, parmLen);
                // Text given to the child is not also buffered here while Asn1Exception.z is
                // false.
                if (!Asn1Exception.z)
                    return;
            }

            mCurrState = 2;
            textBuffer.append(parmChars, parmStart, parmLen);
        }
    }

    @Override
    public void endElement(String parmURI, String parmLocalName,
        String parmQName) throws SAXException
    {
        // After the decrement, 0 means the wrapper closed and 1 means a member element closed.
        if (--mLevel == 0)
        {
            if (childHandler != null)
            {
                childHandler.endElement(parmURI, parmLocalName, parmQName);
                if (childHandler.isComplete())
                    childHandler = null;
            }
            setComplete();
        }

        if (mLevel == 1)
        {
            try {
                // A state of 1 or 2 means the member held only text, with no nested end tag since
                // its start.
                if (mCurrElemID == dataValueDescriptorId &&
                    (mCurrState == 1 ||
                     mCurrState == 2))
                {
                   embeddedPdv.data_value_descriptor =
                       new Asn1ObjectDescriptor();
                   embeddedPdv.data_value_descriptor.decodeXML
                            (textBuffer.toString(), null);
                }

                if ((mCurrElemID == dataValueId ||
                     (mCurrElemID == dataValueDescriptorId && Asn1Exception.z)) &&
                    (mCurrState == 1 ||
                        mCurrState == 2))
                {
                    embeddedPdv.data_value = new Asn1OctetString();
                    embeddedPdv.data_value.decodeXML(textBuffer.toString(),
                                                        null);
                }
            }
            catch (Asn1Exception ae)
            {
                // Decoding errors surface as SAXException carrying only the message.
                throw new SAXException (ae.getMessage());
            }

            // Text members end here, because they never get a child handler.
            if (childHandler == null)
            {
                mCurrState = 3;
                return;
            }
            // The identification member's closing tag goes to the child, and an unfinished child
            // keeps receiving later events.
            childHandler.endElement(parmURI, parmLocalName, parmQName);
            if (childHandler.isComplete())
                childHandler = null;
            else
            {
              mCurrState = 3;
              return;
            }
        }
        if (mLevel >= 2)
        {
            if (childHandler != null)
            {
                childHandler.endElement(parmURI, parmLocalName, parmQName);
                if (childHandler.isComplete())
                    childHandler = null;
            }
        }

        mCurrState = 3;
    }

    @Override
    public void init(int level)
    {
        // Clearing every field and matchIndex lets one handler decode several values in turn.
        super.init(level);
        embeddedPdv.identification = null;
        embeddedPdv.data_value_descriptor = null;
        embeddedPdv.data_value = null;
        childHandler = null;
        matchIndex = -1;
    }

    @Override
    public void endGroup() throws SAXException
    {
        // Identification and data value are required, while the descriptor may be absent.
        if (embeddedPdv.identification == null)
        {
            throw new Asn1XmlSaxMisReqElemExc(stringTable[0]);
        }
        if (embeddedPdv.data_value == null)
        {
            throw new Asn1XmlSaxMisReqElemExc(stringTable[1]);
        }
        // The handler is detached only after both checks pass.
        Asn1XmlEmbeddedPDV.setSaxHandler(embeddedPdv, null);
    }
}
