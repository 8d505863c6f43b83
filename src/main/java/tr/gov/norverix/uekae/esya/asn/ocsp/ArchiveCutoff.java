/*
 * Gives Asn1GeneralizedTime a distinct type name for use in the ocsp package. Every constructor
 * and both codec methods pass their arguments unchanged to the parent, so the parent class alone
 * fixes the time format and its encoding. Loading the class registers the package key bytes
 * through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;

import java.io.IOException;

public class ArchiveCutoff extends Asn1GeneralizedTime
{

	private static final long serialVersionUID = 55L;

	static
	{
		setKey(OcspCodecKeys.keyBytes);
	}

	/**
	 * Passes true, so it builds the same object as ArchiveCutoff(true).
	 */
	public ArchiveCutoff()
	{
		super(true);
	}

	public ArchiveCutoff(String _aStr)
	{
		super(_aStr);
	}

	public ArchiveCutoff(String _aStr, boolean _aUser)
	{
		super(_aStr, _aUser);
	}

	public ArchiveCutoff(boolean _aUser)
	{
		super(_aUser);
	}

	/**
	 * BER decoding is left entirely to Asn1GeneralizedTime.
	 */
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		super.decode(_aBuf, explicit, implicitLen);
	}

	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
		throws Asn1Exception
	{
		return super.encode(_aBuf, explicit);
	}
}
