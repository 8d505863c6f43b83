/*
 * Pairs a number with a byte payload in an ESYAVTVeri, built from both values or from encoded
 * bytes; getAnahtarNo and getVeri read them back from the wrapped object.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAVTVeri;

public class EESYAVTVeri 
	extends BaseASNWrapper<ESYAVTVeri>
{
	public EESYAVTVeri(long aAnaNo, byte[] aVeri)
	{
		super(new ESYAVTVeri(aAnaNo, aVeri));
	}

	public EESYAVTVeri(byte[] aBytes)
		throws ESYAException
	{
		super(aBytes, new ESYAVTVeri());
	}

	public long getAnahtarNo()
	{
		return mObject.anahNo.value;
	}

	public byte[] getVeri()
	{
		return mObject.veri.value;
	}

}
