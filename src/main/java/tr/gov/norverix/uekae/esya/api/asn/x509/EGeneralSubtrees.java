package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtree;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtrees;

/**
 * GeneralSubtrees implementasyonu.
 * <p/>
 * Bu sınıfı kullanarak GeneralSubtrees objesi oluşturulabilir.
 * Oluşturmak için belirtilen constructor fonksiyonu kullanılabilir.
 */
public class EGeneralSubtrees extends BaseASNWrapper<GeneralSubtrees> {

  public EGeneralSubtrees(GeneralSubtrees object) {
    super(object);
  }

  /**
   * Parametre olarak gelen EGeneralSubtree listesini kullanarak yeni bir GeneralSubtrees objesi oluşturur
   *
   * @param subtrees Kullanılacak EGeneralSubtree listesi
   */
  public EGeneralSubtrees(EGeneralSubtree[] subtrees) {
    // The wrapper array is unwrapped into the underlying GeneralSubtree objects, keeping their
    // order.
    super(new GeneralSubtrees((GeneralSubtree[]) unwrapArray(subtrees)));
  }

  /**
   * GeneralSubtrees objesi içerisindeki EGeneralSubtree listesini döndürür
   *
   * @return EGeneralSubtree listesi
   */
  public EGeneralSubtree[] getElements() {
    // Each element is wrapped in a new EGeneralSubtree, so the array returned is new on every
    // call.
    return wrapArray(mObject.elements, EGeneralSubtree.class);
  }
}
