package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Boolean;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.IssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * Issuing Distribution Point implementasyonu
 * <p>
 * Bu sınıfı kullanarak Issuing Distribution Point objesi oluşturulabilir.
 * Oluşturmak için belirtilen constructor fonksiyonu kullanılabilir.
 */
public class EIssuingDistributionPoint extends BaseASNWrapper<IssuingDistributionPoint> {
  public EIssuingDistributionPoint() {
    super(new IssuingDistributionPoint());
  }

  public EIssuingDistributionPoint(EDistributionPointName distributionPoint, boolean onlyContainsUserCerts, boolean onlyContainsCACerts,
                                   EReasonFlags onlySomeReasons, boolean indirectCRL, boolean onlyContainsAttributeCerts) {
    // Both distributionPoint and onlySomeReasons are dereferenced here, so neither may be null.
    super(new IssuingDistributionPoint(distributionPoint.getObject(), onlyContainsUserCerts, onlyContainsCACerts,
            onlySomeReasons.getObject(), indirectCRL, onlyContainsAttributeCerts));
  }

  public EIssuingDistributionPoint(IssuingDistributionPoint object) {
    super(object);
  }

  /**
   * Verilen encodedPoint dizisini kullanarak yeni bir IDP objesi oluşturur
   *
   * @param encodedPoint Kullanılacak encoded dizi
   * @throws ESYAException Encoded dizi işlenirken hata oluşursa
   */
  public EIssuingDistributionPoint(byte[] encodedPoint) throws ESYAException {
    // Decodes the bytes into a new IssuingDistributionPoint. If decoding fails, an ESYAException
    // is thrown.
    super(encodedPoint, new IssuingDistributionPoint());
  }

  /**
   * Nesne içerisindeki DistributionPoint değerini döndürür
   *
   * @return Nesne içerisindeki DistributionPoint değeri
   */
  public EDistributionPointName getDistributionPoint() {
    if (mObject.distributionPoint == null)
      return null;

    return new EDistributionPointName(mObject.distributionPoint);
  }

  /**
   * Nesne içerisindeki OnlySomeReasons değerlerini döndürür
   *
   * @return Nesne içerisindeki OnlySomeReasons değerleri
   */
  public ReasonFlags getOnlySomeReasons() {
    // Returns the underlying ReasonFlags object as it is, not wrapped.
    return mObject.onlySomeReasons;
  }

  /**
   * Nesne içerisindeki IndirectCRL durumunu döndürür
   *
   * @return Nesne içerisindeki IndirectCRL durumu
   */
  public boolean isIndirectCRL() {
    // indirectCRL is read without a null check, so the field must be set before calling this.
    return mObject.indirectCRL.value;
  }

  /**
   * Nesne içerisindeki OnlyContainsAttributeCerts durumunu döndürür
   *
   * @return Nesne içerisindeki OnlyContainsAttributeCerts durumu
   */
  public boolean isOnlyContainsAttributeCerts() {
    // Only this flag is null-checked, and an absent onlyContainsAttributeCerts reads as false.
    return (mObject.onlyContainsAttributeCerts != null) && (mObject.onlyContainsAttributeCerts.value);
  }

  /**
   * Nesne içerisindeki OnlyContainsCACerts durumunu döndürür
   *
   * @return Nesne içerisindeki OnlyContainsCACerts durumu
   */
  public boolean isOnlyContainsCACerts() {
    // The field is read without a null check and must be set first.
    return mObject.onlyContainsCACerts.value;
  }

  /**
   * Nesne içerisindeki OnlyContainsUserCerts durumunu döndürür
   *
   * @return Nesne içerisindeki OnlyContainsUserCerts durumu
   */
  public boolean isOnlyContainsUserCerts() {
    // The field is read without a null check and must be set first.
    return mObject.onlyContainsUserCerts.value;
  }

  /**
   * Nesne içerisindeki DistributionPoint değerini değiştirir
   *
   * @param distributionPoint Atanacak DistributionPoint değeri
   */
  public void setDistributionPoint(EDistributionPointName distributionPoint) {
    // The argument is dereferenced, so null is not accepted here.
    mObject.distributionPoint = distributionPoint.getObject();
  }

  /**
   * Nesne içerisindeki IndirectCRL durumunu değiştirir
   *
   * @param indirectCRL Atanacak IndirectCRL durumu
   */
  public void setIndirectCRL(boolean indirectCRL) {
    // Replaces the field with a new Asn1Boolean each time, rather than changing the old one.
    mObject.indirectCRL = new Asn1Boolean(indirectCRL);
  }

  /**
   * Nesne içerisindeki OnlyContainsAttributeCerts durumunu değiştirir
   *
   * @param onlyContainsAttributeCerts Atanacak OnlyContainsAttributeCerts durumu
   */
  public void setOnlyContainsAttributeCerts(boolean onlyContainsAttributeCerts) {
    mObject.onlyContainsAttributeCerts = new Asn1Boolean(onlyContainsAttributeCerts);
  }

  /**
   * Nesne içerisindeki OnlyContainsCACerts durumunu değiştirir
   *
   * @param onlyContainsCACerts Atanacak OnlyContainsCACerts durumu
   */
  public void setOnlyContainsCACerts(boolean onlyContainsCACerts) {
    mObject.onlyContainsCACerts = new Asn1Boolean(onlyContainsCACerts);
  }

  /**
   * Nesne içerisindeki OnlyContainsUserCerts durumunu değiştirir
   *
   * @param onlyContainsUserCerts Atanacak OnlyContainsUserCerts durumu
   */
  public void setOnlyContainsUserCerts(boolean onlyContainsUserCerts) {
    mObject.onlyContainsUserCerts = new Asn1Boolean(onlyContainsUserCerts);
  }

  /**
   * Nesne içerisindeki OnlySomeReasons değerini değiştirir.
   *
   * @param onlySomeReasons Atanacak OnlySomeReasons değerleri.
   */
  public void setOnlySomeReasons(EReasonFlags onlySomeReasons) {
    // The argument is dereferenced, so null is not accepted here.
    mObject.onlySomeReasons = onlySomeReasons.getObject();
  }
}
