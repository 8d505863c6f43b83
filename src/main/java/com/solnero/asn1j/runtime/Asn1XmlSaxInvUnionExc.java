/*
 * Signals SAX content that fits no union alternative, with a fixed message prefix.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

public class Asn1XmlSaxInvUnionExc extends SAXException
{
  public Asn1XmlSaxInvUnionExc(String s)
  {
     super("content does not match any union alternative: " + s);
  }
}
