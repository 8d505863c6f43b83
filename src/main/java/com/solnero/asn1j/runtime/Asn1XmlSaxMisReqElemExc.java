/*
 * Signals a missing required element, naming that element in the SAX message.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

public class Asn1XmlSaxMisReqElemExc extends SAXException
{
  public Asn1XmlSaxMisReqElemExc(String s)
  {
    super("required element '" + s + "' not present");
  }
}
