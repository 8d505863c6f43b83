package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 *  An object of the class is used to hold attributes pertained to XSI.
 */
public class Asn1XmlXSIAttrs {
    String xsiType;
    String schemaLocation;
    String noNSSchemaLoc;
    final static String xsiNamespace       = "http://www.w3.org/2001/XMLSchema-instance";
/**
 *  Returns xsi:noNamespaceSchemaLocation attribute value of an element
 *  @return The current attribute value.
 */
    public String getNoNSSchemaLoc() {
        return noNSSchemaLoc;
    }
/**
 *  Sets xsi:noNamespaceSchemaLocation attribute value of an element
 * @param noNSSchemaLoc The string that is used as attribute value
 */
    public void setNoNSSchemaLoc(String noNSSchemaLoc) {
        this.noNSSchemaLoc = noNSSchemaLoc;
    }
/**
 *  Returns xsi:schemaLocation attribute value of an element
 *  @return The current attribute value.
 */
    public String getSchemaLocation() {
        return schemaLocation;
    }
/**
 *  Sets xsi:schemaLocation attribute value of an element
 * @param schemaLocation The string that is used as attribute value
 */
    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }
/**
 *  Returns xsi:type attribute value of an element
 *  @return The current attribute value.
 */
    public String getXSIType() {
        return xsiType;
    }
/**
 *  Sets xsi:type attribute value of an element
 * @param xsiType The string that is used as attribute value
 */
    public void setXSIType(String xsiType) {
        this.xsiType = xsiType;
    }
    
    // Writes the XSI namespace declaration followed by the non-empty attributes
    public void encode(Asn1XmlEncoder ctrl) throws Asn1Exception, IOException
    {
        ctrl.copy("");
        ctrl.copy(xsiNamespace);
        ctrl.copy("\"");
        if(schemaLocation != null && schemaLocation.length() > 0) {
            ctrl.encodeAttr("xsi:schemaLocation", schemaLocation);
        }
        if(noNSSchemaLoc != null && noNSSchemaLoc.length() > 0) {
            ctrl.encodeAttr("xsi:noNamespaceSchemaLocation", noNSSchemaLoc);
        }
        if(xsiType != null && xsiType.length() > 0) {
            ctrl.encodeAttr("", xsiType);
        }
    }
}
