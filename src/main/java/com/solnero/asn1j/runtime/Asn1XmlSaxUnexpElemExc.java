/*
 * Signals an unexpected XML element, naming it in the message.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

public class Asn1XmlSaxUnexpElemExc extends SAXException
{
  public Asn1XmlSaxUnexpElemExc(String s)
  {
     super("unexpected XML element: " +  s);
  }
}
