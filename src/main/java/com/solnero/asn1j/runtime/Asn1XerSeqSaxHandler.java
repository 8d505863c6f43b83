package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of a SEQUENCE or CHOICE whose components are XML child elements. Subclasses name
 * the components and store each decoded one in their owner; a constructed component is decoded
 * by its own handler (startComponent).
 */
abstract class Asn1XerSeqSaxHandler extends Asn1XerSaxHandler {

    /** component element names, in SEQUENCE order */
    private final String[] names;

    /** optional components of a SEQUENCE; null for a CHOICE */
    private final boolean[] optional;

    /**
     * Stays -1 until a component matches. For a SEQUENCE it holds the index of the last matched
     * component, and the next search starts after it.
     */
    private int matchedIndex = -1;
    private Asn1XerSaxHandler childHandler;
    private final StringBuffer text = new StringBuffer();

    Asn1XerSeqSaxHandler(String[] names, boolean[] optional) {
        this.names = names;
        this.optional = optional;
    }

    /** Clears the owner's components. */
    abstract void clear();

    /** Component id has started: returns the handler of a constructed component, else null. */
    Asn1XerSaxHandler startComponent(int id) throws Asn1Exception {
        return null;
    }

    /** Component id (not constructed) has ended with the given text content. */
    abstract void endComponent(int id, String content) throws Asn1Exception;

    /** Name of a required component that was not decoded, or null. */
    abstract String missing();

    /** Drops the owner's cached handler, once decoding is complete. */
    void release() {
    }

    String name(int id) {
        return names[id];
    }

    @Override
    public void init(int level) {
        super.init(level);
        matchedIndex = -1;
        childHandler = null;
        text.setLength(0);
        clear();
    }

    private int getElementID(String name) {
        // In a CHOICE only one alternative is taken; after the first match every further name
        // gives -1.
        if (optional == null) {
            if (matchedIndex >= 0)
                return -1;
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(name))
                    return matchedIndex = i;
            return -1;
        }
        // The search runs forwards only and stops at the first required component that does not
        // match, so order is enforced, a required component cannot be skipped and a repeat is
        // rejected. For example, with names {a, b optional, c}, after a the name "c" matches index
        // 2, while "a" again gives -1.
        for (int i = matchedIndex + 1; i < names.length; i++) {
            if (names[i].equals(name))
                return matchedIndex = i;
            if (!optional[i])
                break;
        }
        return -1;
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attrs)
        throws SAXException {
        // At level 0 this is the handler's own outer element: only its name is checked.
        if (mLevel == 0) {
            if (!matchXMLElemName(name))
                throw new Asn1XmlSaxUnexpElemExc(name);
        }
        else {
            // A constructed component's handler gets the first offer of nested start tags. If it
            // refuses, the element is matched here as this handler's own next component.
            if (childHandler != null && !childHandler.isComplete()
                && childHandler.consumeStartElement(uri, name, qName, attrs)) {
                // taken by the component's handler
            }
            else {
                childHandler = null;
                if (mLevel == 1) {
                    int id = getElementID(name);
                    if (id < 0) {
                        // When decoding as a group, an unknown element ends the group and is left
                        // to the enclosing handler. mLevel and the state stay unchanged.
                        if (!isDecodingAsGroup())
                            throw new Asn1XmlSaxUnexpElemExc(name);
                        mConsumedStartElement = false;
                        return;
                    }
                    mCurrElemID = id;
                    try {
                        childHandler = startComponent(id);
                    }
                    catch (Asn1Exception e) {
                        throw new SAXException(e.getMessage());
                    }
                    if (childHandler != null) {
                        // The child starts at level 0 and receives this same start tag, so it
                        // checks the element name and enters it as its own outer element.
                        childHandler.init(0);
                        childHandler.startElement(uri, name, qName, attrs);
                    }
                }
            }
            text.setLength(0);
        }
        mCurrState = 1;
        mLevel++;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is kept only inside a component element and only after a start tag or earlier text.
        // Whitespace between components, which follows an end tag, is dropped.
        if ((mCurrState == 1 || mCurrState == 2) && mLevel >= 2) {
            if (childHandler != null) {
                childHandler.characters(ch, start, length);
            }
            else {
                mCurrState = 2;
                text.append(ch, start, length);
            }
        }
    }

    @Override
    public void endElement(String uri, String name, String qName) throws SAXException {
        // Decremented first, so mLevel 1 below means a component element has just closed.
        mLevel--;
        // While active, the child receives every end tag. It is dropped once complete, so the next
        // start tag goes through component matching again.
        if (childHandler != null) {
            childHandler.endElement(uri, name, qName);
            if (childHandler.isComplete())
                childHandler = null;
        }
        else if (mLevel == 1 && (mCurrState == 1 || mCurrState == 2)) {
            try {
                endComponent(mCurrElemID, text.toString());
            }
            catch (Asn1Exception e) {
                throw new SAXException(e.getMessage());
            }
        }
        // Level 0 means the outer element has closed; setComplete runs the required-component
        // check.
        if (mLevel == 0)
            setComplete();
        mCurrState = 3;
    }

    @Override
    public void endGroup() throws SAXException {
        String m = missing();
        if (m != null)
            throw new Asn1XmlSaxMisReqElemExc(m);
        // The cached handler is released only after the required-component check has passed.
        release();
    }
}
