package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * İmzalanmış veriyi bulursunuz
 */
public interface SignatureMerger {
    /**
     * İmzalanmış veriyi bulursunuz.
     *
     * @param kriptografikImza       hesaplanmış kriptografik imza
     * @param imzalanmisVeri         veri
     * @param zamanDamgasi           tarihin yapıştırılacağı anın değeri
     * @param imzaSertifikasi        imzalama sertifikası
     * @param certValidationPolicies sertifika doğrulama politikası
     *
     * @return kodlanmış imzalı veri
     */
    byte[] mergeCryptographicSignatureAndSignedData(byte[] kriptografikImza,
                                                           byte[] imzalanmisVeri, long zamanDamgasi,
                                                           ECertificate imzaSertifikasi,
                                                           CertValidationPolicies certValidationPolicies)
            throws Exception;
}
