package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Holds an arbitrary XML element (xsd:any) as text.
 */

public class Asn1XmlAnyElem extends Asn1UTF8String {
    /** Checks that the trimmed value looks like an XML element; appends the reason to err if not. */
    boolean validate(StringBuffer err)
    {
        // Surrounding whitespace is ignored. The shortest accepted value is the 4 characters
        // "<x/>", and only the first and last characters are checked.
        String trimmed = value.trim();
        if (trimmed.length() < 4) {
            err.append("String is too short; minimum length is " +
                                     "4 (<x/>)\n");
            return false;
        }
        if (trimmed.charAt(0) != '<') {
            err.append("Invalid start character '"+trimmed.charAt(0) + 
                                     "'; expected '<'\n");
            return false;
        }
        if (trimmed.charAt(trimmed.length()-1) != '>') {
            err.append("Invalid end character '"+trimmed.charAt(trimmed.length()-1) + 
                                     "'; expected '>'\n");
            return false;
        }
        return true;
    }
    
  public Asn1XmlAnyElem(String value){
      super(value);
  }
  public Asn1XmlAnyElem(){}

  transient private Asn1XerSaxHandler saxHandler= null;
  public Asn1XerSaxHandler getSaxHandler()
  {
    if (saxHandler==null)
        saxHandler =new Asn1XmlAnyElem$XsdAnySaxHandler(this);
    return saxHandler;
  }


    public void encode (Asn1XmlEncoder encoder, String elementName, String defNS)
            throws Asn1Exception, IOException {
        // With no element name, the value is written as-is, so it must itself be an element and is
        // validated first. With a name, it is copied between start and end tags without
        // validation.
        if(elementName==null || elementName.length()==0){
           StringBuffer err = new StringBuffer(200);
           if (!validate(err)) throw new Asn1NotWellFormedXMLException(err.toString());
           encoder.indent();
           encoder.copy(value);
           if (!Asn1Exception.flowFlag) return;
        }
        encoder.encodeStartElement(elementName, defNS, true);
        encoder.copy(value);
        encoder.encodeEndElement(elementName, defNS);
    }
}
