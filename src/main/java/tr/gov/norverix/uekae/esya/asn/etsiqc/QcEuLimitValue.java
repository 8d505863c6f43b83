/*
 * Gives MonetaryValue a distinct type name and adds no fields or behaviour of its own. Every
 * constructor and both codec methods pass their arguments unchanged to MonetaryValue, so the
 * encoded layout and the values it accepts are whatever MonetaryValue defines. Loading the class
 * registers the package key bytes once through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;

public class QcEuLimitValue extends MonetaryValue
{


	private static final long serialVersionUID = 55L;

	/**
	 * Runs once at class load, before any instance can encode or decode.
	 */
	static 
	{
		setKey(CodecKeys.keyBytes);
	}

	public QcEuLimitValue()
	{
		super();
	}

	public QcEuLimitValue(Iso4217CurrencyCode _currency, long _amount, long _exponent)
	{
		super(_currency, _amount, _exponent);
	}

	public QcEuLimitValue(Iso4217CurrencyCode _currency, Asn1Integer _amount, Asn1Integer _exponent)
	{
		super(_currency, _amount, _exponent);
	}

	/**
	 * BER decoding is left entirely to MonetaryValue.
	 */
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		super.decode(_aBuf, explicit, implicitLen);
	}

	/**
	 * The returned byte count is MonetaryValue's own.
	 */
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
		throws Asn1Exception
	{
		return super.encode(_aBuf, explicit);
	}
}
