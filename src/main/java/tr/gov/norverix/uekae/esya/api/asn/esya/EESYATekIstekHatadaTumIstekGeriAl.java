/*
 * Wraps a single ESYATekIstekHatadaTumIstekGeriAl value so it can be carried as an extension. The
 * value comes from a boolean, an existing object or encoded bytes, and toExtension packs the
 * wrapper under oid_cmpTekIstekHatadaTumIstekGeriAl.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1ValueParseException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYATekIstekHatadaTumIstekGeriAl;

public class EESYATekIstekHatadaTumIstekGeriAl 
	extends BaseASNWrapper<ESYATekIstekHatadaTumIstekGeriAl>
	implements ExtensionType
{
	public EESYATekIstekHatadaTumIstekGeriAl(ESYATekIstekHatadaTumIstekGeriAl aTekIstekHatadaTumIstekGeriAl) {
		super(aTekIstekHatadaTumIstekGeriAl);
	}

	
	public EESYATekIstekHatadaTumIstekGeriAl(boolean aValue) throws Asn1ValueParseException {
		super(new ESYATekIstekHatadaTumIstekGeriAl(aValue));
	}

	public EESYATekIstekHatadaTumIstekGeriAl(byte[] aBytes) 
		throws ESYAException
	{
		super(aBytes, new ESYATekIstekHatadaTumIstekGeriAl());
	}

	@Override
	public EExtension toExtension(boolean aCritical) 
		throws ESYAException
	{
		// The critical flag is passed through unchanged, and this wrapper itself becomes the
		// extension value.
		return new EExtension(EESYAOID.oid_cmpTekIstekHatadaTumIstekGeriAl, aCritical, this);
	}

}
