package com.solnero.asn1j.runtime;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds the SAX input source for XER decoding.
 */
public class Asn1XerDecodeBuffer {
	/**
	 * Shared by all instances because it is static.
	 */
	private static DefaultSaxHandler defaultHandler = DefaultSaxHandler.create();

	protected InputSource mInputSource;

	public InputSource getInputSource()
	{
		return mInputSource;
	}

	/** 
 * Creates a decode buffer whose XML input is read from the given
 * system identifier.
 *
 * @param inputFileName system identifier of the XML input
 */
	public Asn1XerDecodeBuffer(String inputFileName)
		throws IOException, SAXException
	{
		// Stores the system identifier only; nothing is opened or read here.
		mInputSource = new InputSource(inputFileName);
	}
}
