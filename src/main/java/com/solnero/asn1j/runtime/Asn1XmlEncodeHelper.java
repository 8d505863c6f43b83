/*
 * Writes XML markup through an encoder: start, empty and end tags with an optional namespace
 * prefix, namespace declarations, and bytes as hex digits. termStart records that a start tag
 * still lacks its ">", so the next start or empty element closes it first unless mixed content is
 * set. xmlState records whether a start tag, data or an end tag was written last, and end tags are
 * indented only after another end tag. Nesting depth lives in the encoder through incrLevel and
 * decrLevel, which its indent uses. Namespaces queued by encodeNamespace are written onto the next
 * start tag and then dropped.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Asn1XmlEncodeHelper {
   	/**
   	 * All output goes through this encoder's copy, indent and level methods.
   	 */
   	Asn1XmlEncoder encoder;
   	Asn1XmlNamespaceCtxt namespaceCtxt;
   	/**
   	 * Asn1XmlNamespace entries queued by encodeNamespace, written and cleared by the next start
   	 * tag.
   	 */
   	private List pendingNamespaces;
   	int xmlState;
   	/**
   	 * True while "<name" has been written but its closing ">" has not.
   	 */
   	boolean termStart;   	
   	boolean mixedContent;      	
   	
   	public void encodeStartElement (String elemName, String nsPrefix, boolean close) throws Asn1Exception, IOException {
      	if ((elemName != null) && (elemName.length () > 0)) {
       		logDebug("encodeStartElement: " + elemName);
       		logDebug("mbTermStart: " + termStart);
         	// A name of ">" opens no tag; with close set, it only ends a start tag left open.
         	if (!elemName.equals (">")) {
         		if (termStart && !mixedContent) {
               		logDebug("copy terminator (>) to encode buffer (1)..");
               		encoder.copy (">"); 
         		}

            	encoder.indent ();
            	encoder.copy ("<");            	            
            	termStart = true;
            	              
            	if (nsPrefix != null && nsPrefix.length () > 0) {
               		encoder.copy (nsPrefix);
               		encoder.copy (":");
            	}
            	encoder.copy (elemName);
            	// Declarations must be written inside the tag before ">" is added; clearing the
            	// list afterwards keeps them from repeating on later elements.
            	encodePendingNamespaces ();
            	pendingNamespaces.clear ();
                encoder.incrLevel ();            	
         	}

         	// With close false the tag stays open, so attributes such as those from encodeAttr can
         	// still be added before a later call closes it.
         	if (close && termStart) {
         		logDebug("copy terminator (>) to encode buffer (2)..");
            	encoder.copy (">");
            	
            	termStart = false;
         	}
      	}
      	
      	// Set even when the name is null or empty.
      	xmlState = Asn1XmlEncoder.XMLSTART;
   	}

   	public void encodeEmptyElement (String elemName, String nsPrefix) throws IOException, Asn1Exception {
        if ((elemName != null) && (elemName.length () > 0)) {
            // Written without indent, after closing a start tag left open; the level is left
            // unchanged.
            if (termStart && !mixedContent) {
                encoder.copy (">");
            }
            termStart = false;
            encoder.copy ("<");
            if (nsPrefix != null && nsPrefix.length () > 0) {
                encoder.copy (nsPrefix);
                encoder.copy (":");
            }
            encoder.copy (elemName);
            encoder.copy ("/>");
            xmlState = Asn1XmlEncoder.XMLEND;
         }
   	}

   	public void encodeEndElement (String elemName, String nsPrefix) throws IOException, Asn1Exception {
        if ((elemName != null) && (elemName.length () > 0)) {
         	if (!elemName.equals (">")) {
             	encoder.decrLevel ();
            	// After "<a>" and data "5" the state is XMLDATA, giving "<a>5</a>" on one line;
            	// after a nested "</b>" the state is XMLEND, so "</a>" starts a new indented line.
            	if (xmlState == Asn1XmlEncoder.XMLEND) {
               		encoder.indent ();
            	}
            	encoder.copy ("</");
            	if (nsPrefix != null && nsPrefix.length () > 0) {
               		encoder.copy (nsPrefix);
               		encoder.copy (":");
            	}
            	encoder.copy (elemName);
            	encoder.copy (">");
            	xmlState = Asn1XmlEncoder.XMLEND;
         	}
      	}
   	}

   	public void encodeNSAttrs () throws Asn1Exception, IOException {
       	if (namespaceCtxt == null) return;

       	Iterator iter = namespaceCtxt.prefixes ().iterator ();
       	while (iter.hasNext ()) {
       		String prefix = (String) iter.next ();
            	String nsstr = namespaceCtxt.getNamespaceURI (prefix);
            	// Prefixes whose URI is empty produce no declaration.
            	if (nsstr.length () > 0) {
               		if (prefix == "") {
                		encoder.copy (" xmlns=\"");
               		}
               		else {
                  		encoder.copy (" xmlns:");
                  		encoder.copy (prefix);
                  		encoder.copy ("=\"");
               		}
            		encoder.copy (nsstr);
            		encoder.copy ("\"");
            	}
         }
   	}

	// Writes the namespace declarations pending for the current element.
	
	private void encodePendingNamespaces () throws Asn1Exception, IOException {
    	Iterator iter = pendingNamespaces.iterator ();
  		while (iter.hasNext ()) {
   			Asn1XmlNamespace ns = (Asn1XmlNamespace)iter.next();    			
   			String prefix = ns.getPrefix ();    			
   			String uri = ns.getURI ();
   			if (prefix == "") {
    			encoder.copy (" xmlns=\"");
    			encoder.copy (uri);
    			encoder.copy ("\"");
   			}
   			else {
    			encoder.copy (" xmlns:");
    			encoder.copy (prefix);
    			encoder.copy ("=\"");
    			encoder.copy (uri);
    			encoder.copy ("\"");
   			}
    	}
   	}

	public void encodeByte (byte value) throws IOException {
   		// Masking with 0x0ff before the shift avoids sign extension: byte 0xAF (-81) becomes 175,
   		// and 175 >>> 4 = 10 gives 'A'; the low nibble 0xF gives 'F', so the output is "AF".
   		byte nibble = (byte) ((value & 0x0ff) >>> 4);   		
   		if (nibble >= 0 && nibble <= 9) encoder.copy ((byte)('0' + nibble));
   		else encoder.copy ((byte)('A' + (nibble - 10))); 

   		nibble = (byte)(value & 0xf);
   		if (nibble >= 0 && nibble <= 9) encoder.copy ((byte)('0' + nibble));
   		else encoder.copy ((byte)('A' + (nibble - 10))); 
	}
	
	public Asn1XmlEncodeHelper (Asn1XmlEncoder encoder) {
   		this.pendingNamespaces = new ArrayList ();
   		this.encoder = encoder;
   		xmlState = Asn1XmlEncoder.XMLINIT;
   		termStart = false;
	}

    public void setTermStart (boolean termStart) {
    	this.termStart = termStart;
    }
    
	public void setNamespaceCtxt (Asn1XmlNamespaceCtxt nsctxt, boolean clear) {
    	// The first context is always kept; a later one replaces it only when clear is true.
    	if ((namespaceCtxt == null) || clear) {
       		namespaceCtxt = nsctxt;
    	}
	}
   
	public Asn1XmlNamespaceCtxt getNamespaceCtxt () {
    	return namespaceCtxt;
	}

	private void logDebug (String msg)
	{
		Diag.instance ().println (msg);
	}

	public void encodeNamespace (Asn1XmlNamespace ns) {
		pendingNamespaces.add (ns);
	}

	public void setXMLState (int state) {
		xmlState = state;
	}

	public void setMixedContent (boolean ismixed) {
		mixedContent = ismixed;
	}
}
