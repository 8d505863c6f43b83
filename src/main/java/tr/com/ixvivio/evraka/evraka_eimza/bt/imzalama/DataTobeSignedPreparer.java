package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * İmzalanacak veriyi hesaplar.
 * İstemcide, sunucuda imza atılcak olan veriyi hesaplamak için kullanılır
 */
public interface DataTobeSignedPreparer {
    /**
     * İmzalanacak veriyi verir.
     *
     * @param zamanDamgasi            imza zamanı (milisaniye)
     * @param imzalanmisVeri          imzalanacak veri
     * @param imzaSertifikasi         imzalamak için kullanılacak sertifika
     * @param certValidationPolicies sertifika doğrulama politikası
     *
     * @return imzalanacak veri
     */
    byte[] calculateDataToBeSigned(long zamanDamgasi,
                                          byte[] imzalanmisVeri, ECertificate imzaSertifikasi,
                                          CertValidationPolicies certValidationPolicies) throws Exception ;

}
