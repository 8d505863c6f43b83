package com.solnero.asn1j.runtime;

public class Asn1XerOpenType extends Asn1OpenType {

    private static final long serialVersionUID = 1L;

    public Asn1XerOpenType (byte[] buffer)
    {
	super (buffer);
	// data encoding kind used for XER open types
	dataEncoding = 3;
    }

    public Asn1XerOpenType (byte[] buffer, int bytePos, int msgIndex)
    {
	super (buffer, bytePos, msgIndex);
	// data encoding kind used for XER open types
	dataEncoding = 3;
    }

    public Asn1XerOpenType ()
    {
	super ();
	// data encoding kind used for XER open types
	dataEncoding = 3;
    }

    public Asn1XerOpenType (Asn1EncodeBuffer ebuf)
    {
	// This constructor leaves dataEncoding at the value set by the superclass.
	super (ebuf);
    }
}
