package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class XmlExternalSaxHandler extends Asn1XerSaxHandler {

    /**
     * This class is a SAX event handler for Asn1XmlExternal class.
     * @param external structure being decoded
     */
    public XmlExternalSaxHandler(Asn1XmlExternal external) {
        super();
        this.external = external;
    }

    @Override
    public void init(int handlerMode) {
        super.init(handlerMode);
        lastInfoIndex = -1;
        childHandler = null;
        this.external.direct_reference = null;
        this.external.indirect_reference = null;
        this.external.data_value_descriptor = null;
        this.external.encoding = null;
    }

    /**
     * Process beginning of SAX start element.
     *
     * @param uri               The element's Namespace URI
     * @param localName         The element's local name
     * @param qName             The element's qualified (prefixed) name
     * @param attrs             The specified or defaulted attributes
     * @throws SAXException for a variety of errors
     */
    @Override
    public void startElement (final String uri, final String localName,
	    final String qName, final Attributes attrs) throws SAXException {
	
        if (mLevel == 0) { // top level node
            if (matchXMLElemName(localName) == false) {
                throw new Asn1XmlSaxUnexpElemExc(localName);
            }
            mCurrState = STATE_READING;
            mLevel++;
            return;
        }
	if (childHandler != null && !childHandler.isComplete() && 
		childHandler.consumeStartElement(uri, localName, qName, attrs))
	{
            mCurrState = STATE_READING;
            text.setLength(0);
            mLevel++;
            return;
	}
	childHandler = null;
        if (mLevel == 1) {
            int elementID = getElementID(uri, localName, qName);
            if (elementID == -1) {
                if (isDecodingAsGroup()) {
                    mConsumedStartElement = false;
                    return;
                } else {
                    throw new Asn1XmlSaxUnexpElemExc(localName);
                }
            } else {
                mCurrElemID = elementID;
	    	if (mCurrElemID == 4) {
		    this.external.encoding = new Asn1XmlExternal_encoding();
		    childHandler = this.external.encoding.getSaxHandler();
		    childHandler.init(0);
		}
            }
        }
	if (childHandler != null) {
	    childHandler.startElement(uri, localName, qName, attrs);
	}
        mCurrState = STATE_READING;
        text.setLength(0);
        mLevel++;
    }

    /**
     * Process SAX end element.
     *
     * @param namespaceURI The element's Namespace URI
     * @param localName The element's local name
     * @param qName The element's qualified (prefixed) name
     * @throws SAXException for variety of errors
     */
    @Override
    public void endElement (final String namespaceURI, final String localName,
	    final String qName) throws SAXException 
    {
        this.mLevel--;
	if (this.mLevel == 0) { // top level node
	    if (childHandler != null) {
		childHandler.endElement(namespaceURI, localName, qName);
		if (childHandler.isComplete()) {
		    childHandler = null;
		}
	    }
	    setComplete(); // let the group know that this handler is completed
	    mCurrState = STATE_CHILD;
	    return;
	}

        if (mLevel == 1) {
            try {
                switch (mCurrElemID) {
                    case 1: // direct_reference
                        if (mCurrState == STATE_READING ||
	                        mCurrState == STATE_TEXT) {
	                    this.external.direct_reference = new Asn1ObjectIdentifier();
	                    this.external.direct_reference.decodeXML(text.toString(), null);
                        }
                        break;
                    case 2: // indirect_reference
                        if (mCurrState == STATE_READING ||
	                        mCurrState == STATE_TEXT) {
	                    this.external.indirect_reference = new Asn1Integer();
	                    this.external.indirect_reference.decodeXML(text.toString(), null);
                        }
                        break;
                    case 3: // data_value_descriptor
                        if (mCurrState == STATE_READING ||
	                        mCurrState == STATE_TEXT) {
	                    this.external.data_value_descriptor = new Asn1ObjectDescriptor();
	                    this.external.data_value_descriptor.decodeXML(text.toString(), null);
                        }
                        break;
		}
            } catch (Asn1Exception e) {
                throw new SAXException(e.getMessage());
            }
        }
	if (childHandler == null) {
	    mCurrState = STATE_CHILD;
	    return;
	}

	childHandler.endElement(namespaceURI, localName, qName);
        if (!childHandler.isComplete()) {
            mCurrState = STATE_CHILD;
            return;
        }

        childHandler = null;
        mCurrState = STATE_CHILD;
    }

    /**
     * Checks that the required element was decoded when the group ends.
     *
     * @throws SAXException for variety of errors
     */
    @Override
    public void endGroup() throws SAXException 
    {
	if (this.external.encoding == null)
	    throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
	Asn1XmlExternal.parseXml(this.external, null);
    }

    /**
     * Process chunk of text content within SAX end element.
     *
     * @param ch    Array of characters
     * @param start Index of first character to process
     * @param length Number of characters
     * @throws SAXException for variety of errors
     */
    @Override
    public void characters (final char[] ch, 
            final int start, final int length) 
            throws SAXException 
    {
        if ((mCurrState == STATE_READING || mCurrState == STATE_TEXT) 
                && mLevel >= 2) {
	    if (childHandler != null) {
		childHandler.characters(ch, start, length);
		return;
	    }
	    mCurrState = STATE_TEXT;
	    text.append(ch, start, length);
	}
    }

    private final Asn1XmlExternal external;
    StringBuffer text = new StringBuffer();

    private static final byte STATE_TEXT = 2;
    private static final byte STATE_READING = 1;
    private static final byte STATE_CHILD = 3;
    private static final byte STATE_END = 4;

    private int lastInfoIndex = -1;
    Asn1XerSaxHandler childHandler = null;

    private final static String[] elementNames;
    static { 
	// element names are stored masked and unmasked in two XOR passes
	String[] names = new String[4];
	names[0] = unmask(unmask("", 25, 31, 44, 76, 30), 30, 17, 18, 1, 91);
	names[1] = unmask(unmask("", 25, 31, 44, 76, 30), 30, 17, 18, 1, 91);
	names[2] = unmask(unmask("", 25, 31, 44, 76, 30), 30, 17, 18, 1, 91);
	names[3] = unmask(unmask("", 25, 31, 44, 76, 30), 30, 17, 18, 1, 91);
	elementNames = names;
    }

    private static String unmask(String s, int k0, int k1, int k2, int k3, int k4) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int pos = i % 5;
	    chars[i] = (char) (chars[i] ^ (pos == 0 ? k0 : pos == 1 ? k1 : pos == 2 ? k2 : pos == 3 ? k3 : k4));
	}
	return new String(chars).intern();
    }

    /**
     * Determines if given element is a child element of this element 
     *   and returns its ID, or -1 if it is not expected here.
     */
    protected int getElementID (final String namespaceURI, 
	    final String lName, final String qName) throws SAXException 
    {
	Asn1XerElemInfo[] tags = new Asn1XerElemInfo[4];
	int i;

	tags[0] = new Asn1XerElemInfo(new String[]{ elementNames[3] },
	    true,	1);
	tags[1] = new Asn1XerElemInfo(new String[]{ elementNames[1] },
	    true,	2);
	tags[2] = new Asn1XerElemInfo(new String[]{ elementNames[2] },
	    true,	3);
	tags[3] = new Asn1XerElemInfo(new String[]{ elementNames[0] },
	    false,	4);

	for ( i = lastInfoIndex + 1; i < tags.length; i++) {
	    if (tags[i].matches(lName)) {
		lastInfoIndex = i;
		return tags[i].getID();
	    }
	    if (tags[i].isOptional() == false)
		break;
	}
	return -1;
    }
}
