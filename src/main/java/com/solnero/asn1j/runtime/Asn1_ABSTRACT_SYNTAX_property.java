package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.BitSet;

public class Asn1_ABSTRACT_SYNTAX_property
    extends Asn1BitString
{

    public static final int handles_invalid_encodings = 0;
    
    public Asn1_ABSTRACT_SYNTAX_property(boolean[] val) {
	super (val);
	trimZeroBits = true;
    }   
    
    public Asn1_ABSTRACT_SYNTAX_property(String val1)
	throws Asn1ValueParseException {
	super (val1);
	trimZeroBits = true;
    }   
    
    public Asn1_ABSTRACT_SYNTAX_property(byte[] val) {
	this ((val.length * 8), val);
    }   
    
    public Asn1_ABSTRACT_SYNTAX_property(BitSet val) {
	super (val);
	trimZeroBits = true;
    }   
    
    public Asn1_ABSTRACT_SYNTAX_property(int nbits, byte[] bdata) {
	super (nbits, bdata);
	trimZeroBits = true;
    }   
    
    public Asn1_ABSTRACT_SYNTAX_property() {
	trimZeroBits = true;
    }

    /**
     * Decodes the contents of this object from the specified PER buffer.
     *
     * @param src Input PER buffer.
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot decode specified data.
     * @throws java.io.IOException
     */
    public void decode (Asn1PerDecodeBuffer src)
	throws Asn1Exception, java.io.IOException
    {
        super.decode (src);

	src.invokeCharacters (toString());
    }

    /** 
     * Decodes the contents of this object from the specified BER buffer.
     * 
     * @param buf Input BER buffer.
     * @param explicit Identifies a tag.
     * @param len The expected length of the value. This can be
     *                        set to -9999 if the length is unknown.
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot decode specified buffer.
     * @throws java.io.IOException
     * @see Asn1BerDecodeBuffer
     */
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int len)
	throws Asn1Exception, java.io.IOException
    {
        super.decode (buf, explicit, len);

	buf.invokeCharacters (toString());
    }

    private static final long serialVersionUID = 55L;

}
