/*
 * Decodes an XER CHARACTER STRING value from SAX events into the fields of an
 * Asn1XerCHARACTER_STRING. The mLevel depth counter drives each event: depth 0 is the outer
 * element, and depth 1 picks a component in fixed order through getElementID. The identification
 * component is passed to a child handler, while text for the other two components is buffered and
 * decoded when the component closes. Call init before reuse so earlier results are cleared, and
 * endGroup checks that the required components were seen.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringSaxHandler extends Asn1XerSaxHandler {

	/**
	 * Handler for the identification component; it is set to null once it reports completion or
	 * declines a start element.
	 */
	Asn1XerSaxHandler childHandler = null;

	/**
	 * Cleared at every nested start, so endElement decodes only the text of the latest element.
	 */
	StringBuffer    textBuffer = new StringBuffer ();

	private final Asn1XerCHARACTER_STRING characterString;

	/**
	 * Index into the component table of the last match; getElementID only searches after it, so
	 * components must arrive in table order.
	 */
	private int
		currentElementIndex = -1;

	private static final byte
		STATE_STARTED     = 1,
		STATE_CHARACTERS  = 2,
		STATE_ENDED       = 3;

	private static final String[] elementNames = {
		unscramble (""),
		unscramble (""),
		unscramble (""),
		unscramble ("")
	};

	/* Reverses the two XOR passes applied to the element name literals. */
	private static String unscramble (String masked) {

		char[] firstKey = {99, 54, 61, 112, 61};
		char[] secondKey = {126, 27, 66, 53, 64};

		char[] chars = masked.toCharArray ();

		// Position k uses key entry k % 5, so position 7 uses firstKey[2].
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ firstKey[k % 5]);
		}

		chars = new String (chars).intern ().toCharArray ();

		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ secondKey[k % 5]);
		}

		return new String (chars).intern ();

	}

	public CharacterStringSaxHandler (Asn1XerCHARACTER_STRING charString) {

		characterString = charString;

	}

	/**
	 * Scans the component table from one past the last match. An optional entry that does not
	 * match is skipped unless altFlow is set; a required one ends the search with -1. Example:
	 * after index 0 matches, an element matching index 2 fails at optional index 1, continues, and
	 * returns 3.
	 */
	protected int getElementID (String uri, String localName, String qName)
		throws SAXException {

		boolean	altFlow = Asn1Exception.altControlFlow;

		/* element IDs: 1 = identification, 2 = data-value-descriptor,
		   3 = string-value */
		Asn1XerElemInfo[] infos = {
			new Asn1XerElemInfo (new String[] {elementNames[1]},
								 false,
								 1),
			new Asn1XerElemInfo (new String[] {elementNames[3]},
								 true,
								 2),
			new Asn1XerElemInfo (new String[] {elementNames[2]},
								 false,
								 3)
		};

		for (int i = currentElementIndex + 1; i < infos.length; i++) {

			if (infos[i].matches (localName)) {
				currentElementIndex = i;
				return infos[i].getID ();
			}
			if (infos[i].isOptional () && !altFlow) {
				continue;
			}
			else break;

		}

		return -1;

	}

	public void init (int level) {

		super.init (level);

		childHandler = null;

		characterString.identification = null;
		characterString.data_value_descriptor = null;
		characterString.string_value = null;

	}

	public void startElement (String uri, String localName, 
					String qName, Attributes attributes) throws SAXException {

		if (mLevel == 0) {

			if (!matchXMLElemName (localName)) {

				throw new Asn1XmlSaxUnexpElemExc (localName);

			}

		}
		else {

			// An active child handler gets the nested start first; component selection runs only
			// if it is absent, finished, or declines.
			if (childHandler == null || childHandler.isComplete () ||
				 !childHandler.consumeStartElement (uri, localName,
											   qName, attributes)) {

				childHandler = null;

				if (mLevel == 1) {

					int id = getElementID (uri, localName, qName);

					if (id == -1) {

						if (!isDecodingAsGroup ()) {

							throw new Asn1XmlSaxUnexpElemExc (localName);

						}
						else {

							// Returns before mLevel++, leaving the element unconsumed for the
							// enclosing group handler.
							mConsumedStartElement = false;

							return;

						}

					}

					mCurrElemID = id;

					if (mCurrElemID == 1) {

						characterString.identification =
							new Asn1XerCHARACTER_STRING_identification ();

						childHandler =
							characterString.identification.getSaxHandler ();

						// The child starts at its own depth 0 and then receives this same start
						// element below, so it sees its own outer element.
						childHandler.init (0);

					}

				}

				if (childHandler != null) {

					childHandler.startElement (uri, localName, qName, attributes);

				}

			}

			textBuffer.setLength (0);

		}

		mCurrState = STATE_STARTED;

		mLevel++;

	}

	public void endElement (String uri, String localName,
											String qName) throws SAXException {

		boolean	altFlow = Asn1Exception.altControlFlow;

		// Decrements first, so 0 means the outer element closed, 1 a component, and 2 or more
		// something inside a component.
		mLevel--;

		if (mLevel == 0) {

			if (childHandler != null) {

				childHandler.endElement (uri, localName, qName);

				if (childHandler.isComplete ()) {

					childHandler = null;

				}

			}

			setComplete ();

			if (!altFlow) {

				mCurrState = STATE_ENDED;

				return;

			}

		}

		if (mLevel == 1) {

			try {

				switch (mCurrElemID) {

					case 2:

						// True only in the started or characters state, so an empty element still
						// decodes the empty buffer.
						if (!((mCurrState != STATE_STARTED) &&
											(mCurrState != STATE_CHARACTERS))) {

							characterString.data_value_descriptor =
								new Asn1ObjectDescriptor ();

							characterString.data_value_descriptor.
								decodeXER (textBuffer.toString (), null);

							if (!altFlow) {

								break;

							}

						}
						else {

							break;

						}

					case 3:

						if ((mCurrState == STATE_STARTED) ||
							(mCurrState == STATE_CHARACTERS)) {

							characterString.string_value =
								new Asn1OctetString ();

							characterString.string_value.
								decodeXER (textBuffer.toString (), null, false);

						}

						break;

				}

			}
			catch (Asn1Exception asn1_e) {

				// Only the message of the ASN.1 error is carried into the SAXException.
				throw new SAXException (asn1_e.getMessage ());

			}

			if (childHandler != null) {

				childHandler.endElement (uri, localName, qName);

				if (childHandler.isComplete ()) {

					childHandler = null;

				}

			}

			mCurrState = STATE_ENDED;

		}

		if (mLevel >= 2) {

			if (childHandler != null) {

				childHandler.endElement (uri, localName, qName);

				if (childHandler.isComplete ()) {

					childHandler = null;

				}

			}

		}

		mCurrState = STATE_ENDED;

	}

	/**
	 * Rejects the value if identification or string_value was never decoded; the descriptor is
	 * optional.
	 */
	public void endGroup () throws SAXException {

		if (characterString.identification == null) {

			throw new Asn1XmlSaxMisReqElemExc (elementNames[1]);

		}

		if (characterString.string_value == null) {

			throw new Asn1XmlSaxMisReqElemExc (elementNames[0]);

		}

		Asn1XerCHARACTER_STRING.setSaxHandler (characterString, null);

	}

	public void characters(char[] chars,
											int start, int len) throws SAXException {

		boolean	altFlow = Asn1Exception.altControlFlow;

		if ((mCurrState == STATE_STARTED) ||
			(mCurrState == STATE_CHARACTERS)) {

			// After a component start, mLevel is 2, so this buffers text inside components only.
			if (mLevel >= 2) {

				if (childHandler != null) {

					childHandler.characters (chars, start, len);

					// With altFlow unset, text given to the child is not also buffered here.
					if (!altFlow) {

						return;

					}

				}

				mCurrState = STATE_CHARACTERS;

				textBuffer.append (chars, start, len);

			}

		}

	}

}
