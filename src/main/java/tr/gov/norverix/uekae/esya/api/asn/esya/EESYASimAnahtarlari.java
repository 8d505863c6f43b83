/*
 * Holds a list of ESYASimAnahtari entries, built from encoded bytes or from wrapper objects.
 * getEsyaSimAnahtarlari hands the entries back as fresh EESYASimAnahtari wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtarlari;

public class EESYASimAnahtarlari 
	extends BaseASNWrapper<ESYASimAnahtarlari>
{
	public EESYASimAnahtarlari(byte[] aBytes)
		throws ESYAException 
	{
		super(aBytes, new ESYASimAnahtarlari());
	}

	public EESYASimAnahtarlari(EESYASimAnahtari[] aESYASimAnahtars) 
	{
		super(new ESYASimAnahtarlari());
		mObject.elements = unwrapArray(aESYASimAnahtars);
	}

	public EESYASimAnahtari[] getEsyaSimAnahtarlari()
	{
		EESYASimAnahtari[] _simAnahArr = new EESYASimAnahtari[mObject.elements.length];
		int i = 0;
		// Each stored entry gets a new wrapper at the same index, so an empty list yields an empty
		// array.
		for (ESYASimAnahtari _ESA : mObject.elements ) {
			_simAnahArr[i++] = new EESYASimAnahtari(_ESA);
		}
		return _simAnahArr;
	}
}
