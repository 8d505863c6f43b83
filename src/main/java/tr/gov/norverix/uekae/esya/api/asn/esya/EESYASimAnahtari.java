/*
 * Wraps an ESYASimAnahtari ASN.1 object, built from a number, two algorithm identifiers and a byte
 * array, from an existing object, or from encoded bytes. Its getters read fields of the wrapped
 * mObject.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

public class EESYASimAnahtari 
	extends BaseASNWrapper<ESYASimAnahtari> 
{
	/**
	 * Each EAlgorithmIdentifier is unwrapped with getObject(), so a null argument fails with
	 * NullPointerException before anything is built.
	 */
	public EESYASimAnahtari(long aAnaNo, EAlgorithmIdentifier aSimetrikAlgorithm, EAlgorithmIdentifier aSimetrikAlg, byte[] aAnaBytes)
	{
		this(new ESYASimAnahtari(aAnaNo, aSimetrikAlgorithm.getObject(), aSimetrikAlg.getObject(),
				aAnaBytes));
	}

	public EESYASimAnahtari(ESYASimAnahtari aSimAnahtari)
	{
		super(aSimAnahtari);
	}

	public EESYASimAnahtari(byte[] aBytes)
		throws ESYAException
	{
		super(aBytes, new ESYASimAnahtari());
	}

	public EAlgorithmIdentifier getAlgorithmIdentifier()
	{
		return new EAlgorithmIdentifier(mObject.simetrikAlg);
	}

	public byte[] getAnahtarBytes()
	{
		return mObject.anahtarBytes.value;
	}

	public long getAnahtarNo()
	{
		return mObject.anahNo.value;
	}

}
