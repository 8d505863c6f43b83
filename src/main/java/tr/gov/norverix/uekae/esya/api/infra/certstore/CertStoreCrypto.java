/*
 * Encrypts and decrypts the certificate store bytes with password-based AES-256, keyed from the
 * password and a 16-byte salt with 2000 iterations, plus a 16-byte IV. Encrypted output is framed
 * as IV, then salt, then ciphertext. The three-argument constructor splits that same frame back
 * apart, so decrypt needs an object built that way. The two-argument constructor draws a fresh
 * random IV and salt for encrypt.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

class CertStoreCrypto
{
	final CertStore certStore;
	private byte[] encryptedData;
	private byte[] iv;
	private byte[] salt;
    private String password;

	CertStoreCrypto(CertStore certStore, String password) {
		
		this.certStore = certStore;
		this.encryptedData = null;
		this.iv = new byte[16];
		this.salt = new byte[16];
        this.password = password;
		RandomUtil.generateRandom(iv);
		RandomUtil.generateRandom(salt);
			
	}
	
	CertStoreCrypto(CertStore certStore, String password,byte[] encryptedDataWithIVandSALT) {
		
		this.certStore = certStore;
		this.password = null;
		this.encryptedData = null;
		this.iv = new byte[16];
		this.salt = new byte[16];
        // The input must hold at least the 32 header bytes, because a shorter array makes this
        // length negative and the allocation throws. For a 100-byte input, bytes 0–15 become the
        // IV, bytes 16–31 the salt and the remaining 68 the ciphertext.
        encryptedData = new byte[encryptedDataWithIVandSALT.length - 32];
        this.password = password;
        System.arraycopy(encryptedDataWithIVandSALT, 0,  iv, 0, 16);
        System.arraycopy(encryptedDataWithIVandSALT, 16, salt, 0, 16);
        System.arraycopy(encryptedDataWithIVandSALT,32,encryptedData, 0, encryptedData.length);

		
	}
	
	private PBEKeySpec createKeySpec() throws ESYAException {
		
		// Salt and iteration count must match those used at encryption, which is why the salt
		// travels inside the framed output.
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(),salt,2000);
        Asn1OctetString asn1IV = new Asn1OctetString(iv);
        Asn1DerEncodeBuffer encBuffer = new Asn1DerEncodeBuffer();
        asn1IV.encode(encBuffer);
        Asn1OpenType t = new Asn1OpenType(encBuffer.getMsgCopy());
        AlgorithmIdentifier pbeAlg = new AlgorithmIdentifier(CipherAlg.AES256_CBC.getOID(),t);
        
        return keySpec;
	}

	byte[] decrypt() throws ESYAException {
		
        PBEKeySpec keySpec = createKeySpec();
        return CipherUtil.decrypt(PBEAlg.PBE_AES256_SHA256, new ParamsWithIV(iv), keySpec, encryptedData);
	}
	
	byte[] encrypt(byte[] data) throws Exception {
		
		PBEKeySpec keySpec = createKeySpec();
        byte[] res = CipherUtil.encrypt(PBEAlg.PBE_AES256_SHA256, new ParamsWithIV(iv), keySpec,data);
        
        // Prefixing the IV and salt lets the three-argument constructor rebuild them. One instance
        // reuses the same IV and salt on every encrypt call.
        byte[] encryptedDataIvandSalt = new byte[res.length + 32];
        System.arraycopy(iv, 0, encryptedDataIvandSalt, 0, 16);
        System.arraycopy(salt, 0, encryptedDataIvandSalt, 16, 16);
        System.arraycopy(res,0,encryptedDataIvandSalt,32,res.length);
        
        return encryptedDataIvandSalt;
	}
	
}
