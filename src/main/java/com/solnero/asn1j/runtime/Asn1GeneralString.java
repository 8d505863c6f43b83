package com.solnero.asn1j.runtime;

import java.io.IOException;

//
// ************************************************************************
//
// Class: public class Asn1GeneralString extends Asn1VarWidthCharString
//
// Description: Class for the ASN.1 type GeneralString, a subclass of 
//              Asn1VarWidthCharString.  All of the methods and variables of 
//              Asn1VarWidthCharString are inherited by this class, but the 
//              tag associated with the CharString is set to GENERALSTRING.
//
// ************************************************************************
//

public class Asn1GeneralString extends Asn1VarWidthCharString {
    /**
     * Tag for GeneralString. 27 is the ASN.1 universal tag number for this type. The constructors
     * below pass the same number.
     */
    public static final Asn1Tag TAG = new Asn1Tag 
        ((short) 0, (short) 0, 27);

// ======================================================================
    public Asn1GeneralString ()  
    {
        super ((short) 27);
    }

// ======================================================================
    public Asn1GeneralString (String str)  
    {
        super (str, (short) 27);
    }

// ======================================================================
    @Override
    public void decode (Asn1BerDecodeBuffer buffer, 
        boolean explicitTagging, 
        int implTag)
        throws Asn1Exception, IOException
    {
        // Decodes using this type's universal tag. If explicitTagging is false, implTag is passed
        // on in its place.
        decode(buffer, explicitTagging, implTag, TAG);
    }

// ======================================================================
    /**
     * Encode an ASN.1 GeneralString type in the accepted BER format. 
     *
     * @param buffer Buffer to encode into.
     * @param explicitTagging If true, the unique tag for this type is encoded.
     * @return The number of bytes encoded.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer buffer, 
        boolean explicitTagging)
        throws Asn1Exception
    {
        // Encodes using this type's universal tag. The return value is the byte count from the
        // inherited three-argument encode.
        return (encode (buffer, explicitTagging, TAG));
    }

// ======================================================================
    /**
     * Encode an ASN.1 GeneralString type in the accepted BER format. 
     *
     * @param buffer Buffer to write encoding to.
     * @param explicitTagging If true, the unique tag for this type is encoded.
     */
    @Override
    public void encode (Asn1BerOutputStream buffer, 
        boolean explicitTagging)
        throws Asn1Exception, IOException
    {
        // The stream form writes value, inherited from the base class, under the same universal
        // tag as the buffer form.
        buffer.encodeCharString (value, explicitTagging, TAG);
    }
    
}
