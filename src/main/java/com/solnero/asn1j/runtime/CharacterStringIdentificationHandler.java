package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringIdentificationHandler extends Asn1XerSaxHandler {

    private final Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes;

    // XOR masks that restore the stored element names, applied in this order
    private static final int[] FIRST_MASK = {69, 9, 111, 86, 81};
    private static final int[] SECOND_MASK = {26, 1, 65, 58, 46};

    // Element names
    private static final String[] elementNames = {
            unmask(unmask("+zO\u0002\f9m\\", FIRST_MASK), SECOND_MASK),
            unmask(unmask(">j]\u0018\r>kZ", FIRST_MASK), SECOND_MASK),
            unmask(unmask(">j]\u0018\r>kZ3", FIRST_MASK), SECOND_MASK)
    };

    private static final byte ID_ABSTRACT = 1;
    private static final byte ID_TRANSFER = 2;

    private int matchedIndex = -1;
    StringBuffer text = new StringBuffer();

    public CharacterStringIdentificationHandler(Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes) {
        super();
        this.syntaxes = syntaxes;
    }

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

        syntaxes.abstract_ = null;
        syntaxes.transfer = null;
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes attrs)
            throws SAXException {
        if (mLevel == 0) {
            if (!matchXMLElemName(name))
                throw new Asn1XmlSaxUnexpElemExc(name);
        } else {
            if (mLevel == 1) {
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
            }

            text.setLength(0);
        }

        // 1: element started
        mCurrState = 1;
        mLevel++;
    }

    @Override
    public void endGroup() throws SAXException {
        if (syntaxes.abstract_ == null)
            throw new Asn1XmlSaxMisReqElemExc(elementNames[2]);
        if (syntaxes.transfer == null)
            throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);

        Asn1XerCHARACTER_STRING_identification_syntaxes.setSaxHandler(syntaxes, null);
    }

    @Override
    public void endElement(String uri, String name, String qName)
            throws SAXException {
        mLevel--;

        if (mLevel == 0) {
            setComplete();
        } else {
            if (mLevel == 1) {
                try {
                    switch (mCurrElemID) {
                        case ID_ABSTRACT:
                            if (mCurrState == 1 || mCurrState == 2) {
                                syntaxes.abstract_ = new Asn1ObjectIdentifier();
                                syntaxes.abstract_.decodeXER(text.toString(), null);
                            }
                            break;

                        case ID_TRANSFER:
                            if (mCurrState == 1 || mCurrState == 2) {
                                syntaxes.transfer = new Asn1ObjectIdentifier();
                                syntaxes.transfer.decodeXER(text.toString(), null);
                            }
                            break;
                    }
                } catch (Asn1Exception ex) {
                    throw new SAXException(ex.getMessage());
                }
            }
        }

        // 3: element completed
        mCurrState = 3;
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        if (mCurrState == 1 || mCurrState == 2) {
            if (mLevel >= 2) {
                // 2: character data received
                mCurrState = 2;
                text.append(ch, start, length);
            }
        }
    }

    protected int getElementID(String namespace, String name, String rawName)
            throws SAXException {
        Asn1XerElemInfo[] elemInfo = {
                new Asn1XerElemInfo(new String[]{elementNames[1]}, false, ID_ABSTRACT),
                new Asn1XerElemInfo(new String[]{elementNames[0]}, false, ID_TRANSFER)
        };

        for (int i = matchedIndex + 1; i < elemInfo.length; i++) {
            if (elemInfo[i].matches(name)) {
                matchedIndex = i;
                return elemInfo[i].getID();
            } else if (!elemInfo[i].isOptional()) {
                // Missed a mandatory element
                break;
            }
        }

        return -1;
    }

}
