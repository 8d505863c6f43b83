/*
 * Exposes elliptic-curve Diffie-Hellman key agreement through the KeyAgreement interface. The
 * constructor accepts only ECCDH or ECDH, obtains the matching base agreement and derivation
 * function from GnuAlgorithmMapper, and wraps them in an ECKeyAgreement; init and generateKey pass
 * straight to that object.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;
import gnu.crypto.sig.ecdsa.ECKeyAgreement;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUKeyAgreement implements KeyAgreement 
{
	private static final String errorMessage = "".intern();
	
	/**
	 * Set once in the constructor and receives every later call.
	 */
	private KeyAgreement delegate;

	public GNUKeyAgreement(KeyAgreementAlg alg) throws CryptoException 
	{
		if (alg == null)
			throw new ArgErrorException(errorMessage);
		
		// Unsupported agreements are rejected here, before GnuAlgorithmMapper is consulted.
		if(alg.getAgreementAlg() != AgreementAlg.ECCDH &&
				alg.getAgreementAlg() != AgreementAlg.ECDH)
			throw new UnknownElement(GenelDil.AGREEMENTALG_BILINMIYOR);
	
		BaseAgreement agreemet = GnuAlgorithmMapper.getBaseAgreement(alg.getAgreementAlg());
		// The derivation function comes from the algorithm's own derivation setting, so one
		// agreement can pair with different functions.
		DerivationFunction df = GnuAlgorithmMapper.getDerivationFunction(alg.getDerivationFunctionAlg());		
		
		if (alg.getAgreementAlg() == AgreementAlg.ECCDH ||
				alg.getAgreementAlg() == AgreementAlg.ECDH)
		{
			delegate = new ECKeyAgreement(agreemet, df);
		}				
	}

	@Override
	public SecretKey generateKey(Key publicKey, Algorithm alg)
			throws CryptoException {
	
		// Key derivation is left to the ECKeyAgreement built in the constructor.
		return this.delegate.generateKey(publicKey, alg);
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		
		this.delegate.init(key, params);		
	}

}
