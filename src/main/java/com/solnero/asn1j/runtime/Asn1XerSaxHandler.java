package com.solnero.asn1j.runtime;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that decode XER/XML into a type. A handler starts at level 0 outside
 * its own element; init(level) with level > 0 makes it decode its components as a group, with no
 * element of its own around them.
 */
public class Asn1XerSaxHandler extends DefaultHandler {

    /** 0 nothing yet, 1 after a start tag, 2 after character data, 3 after an end tag */
    protected int mCurrState;

    /** element nesting depth */
    protected int mLevel;

    /** id of the component being decoded */
    protected int mCurrElemID;

    /** cleared by startElement when a group handler does not take the element */
    protected boolean mConsumedStartElement;

    private int mGroupLevel;
    private boolean mComplete;
    private String mXMLElemName;

    public Asn1XerSaxHandler() {
        mConsumedStartElement = true;
    }

    public void init(int level) {
        mLevel = level;
        // mLevel changes as elements nest. mGroupLevel keeps the starting level, so only it tells
        // whether the handler decodes a group.
        mGroupLevel = level;
        mCurrState = 0;
        mCurrElemID = 0;
        mComplete = false;
        mConsumedStartElement = true;
    }

    /** Sets the name the outer element must have; null accepts any name. */
    public void setXMLElemName(String name) {
        mXMLElemName = name;
    }

    public boolean matchXMLElemName(String name) {
        return mXMLElemName == null || mXMLElemName.equals(name);
    }

    public boolean isDecodingAsGroup() {
        return mGroupLevel > 0;
    }

    public boolean isComplete() {
        return mComplete;
    }

    /** Marks the handler complete and checks its group (endGroup). */
    public void setComplete() throws SAXException {
        mComplete = true;
        endGroup();
    }

    /** Called once the components are decoded; checks required ones. */
    public void endGroup() throws SAXException {
    }

    /**
     * Offers a start tag to this handler.
     *
     * @return false when the handler, decoding a group, does not take the element; the group is
     *         then complete
     */
    public boolean consumeStartElement(String uri, String localName, String qName,
                                       Attributes attrs) throws SAXException {
        // Reset before each offer, so only a refusal in this call can turn it false.
        mConsumedStartElement = true;
        startElement(uri, localName, qName, attrs);
        // A refused element ends the group. setComplete runs endGroup's required-component check,
        // which may throw.
        if (!mConsumedStartElement)
            setComplete();
        return mConsumedStartElement;
    }

    /**
     * Parses the XML document of source with parser (an org.xml.sax.XMLReader) into this handler's
     * type, from its outer element on.
     */
    void parse(Object parser, InputSource source) throws Asn1Exception, IOException {
        org.xml.sax.XMLReader reader = (org.xml.sax.XMLReader) parser;
        // Null lets the outer element carry any name.
        setXMLElemName(null);
        reader.setContentHandler(this);
        reader.setErrorHandler(this);
        try {
            reader.parse(source);
        }
        catch (SAXException e) {
            // SAX failures surface as Asn1Exception carrying the SAX text. An IOException from the
            // reader passes through unchanged.
            throw new Asn1Exception(e.toString());
        }
    }
}
