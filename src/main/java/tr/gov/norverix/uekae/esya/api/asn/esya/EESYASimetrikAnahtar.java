/*
 * Pairs an algorithm identifier with a byte array in an ESYASimetrikAnahtar, created from those
 * two values or from encoded bytes, and reads both back.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimetrikAnahtar;

public class EESYASimetrikAnahtar 
	extends BaseASNWrapper<ESYASimetrikAnahtar> 
{
	public EESYASimetrikAnahtar(EAlgorithmIdentifier aAlgorithm, byte[] aSimetrikAnahtar) 
	{
		super(new ESYASimetrikAnahtar(aAlgorithm.getObject(), aSimetrikAnahtar));
	}

	public EESYASimetrikAnahtar(byte[] aBytes) 
		throws ESYAException
	{
		super(aBytes, new ESYASimetrikAnahtar());
	}

	
	/**
	 * Each call wraps the stored algorithm in a new EAlgorithmIdentifier rather than returning one
	 * held by this object.
	 */
	public EAlgorithmIdentifier getAlgorithm()
	{
		return new EAlgorithmIdentifier(mObject.algorithm);
	}
	
	public byte[] getSimetrikAnahtar()
	{
		return mObject.simetrikAnahtar.value;
	}

}
