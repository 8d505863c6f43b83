/*
 * Wraps an ESYAYeniSertifikaDurumu holding one durum choice so it can be emitted as an extension.
 * It is built from a flag, an existing object or encoded bytes, and toExtension places it under
 * oid_cmpYeniSertifikaDurumu.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1ValueParseException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum;

public class EESYAYeniSertifikaDurumu 
	extends BaseASNWrapper<ESYAYeniSertifikaDurumu>
	implements ExtensionType
{
	public EESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu aSertifikaDurumu) {
		super(aSertifikaDurumu);
	}

	
	/**
	 * The flag selects the durum: true gives askida(), false gives gecerli(), and no other durum
	 * value can be made through this constructor.
	 */
	public EESYAYeniSertifikaDurumu(boolean aGecersiz) throws Asn1ValueParseException {
		super(new ESYAYeniSertifikaDurumu(aGecersiz ? ESYAYeniSertifikaDurumu_durum.askida() : ESYAYeniSertifikaDurumu_durum.gecerli()));
	}

	public EESYAYeniSertifikaDurumu(byte[] aBytes) 
		throws ESYAException
	{
		super(aBytes, new ESYAYeniSertifikaDurumu());
	}

	@Override
	public EExtension toExtension(boolean aCritical) 
		throws ESYAException
	{
		return new EExtension(EESYAOID.oid_cmpYeniSertifikaDurumu, aCritical, this);
	}

}
