package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtree;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * GeneralSubtree implementasyonu
 * <p>
 * Bu sınıfı kullanarak temel bir GeneralSubtree objesi oluşturulabilir.
 * Oluşturmak için belirtilen constructor fonksiyonları kullanılabilir.
 */
public class EGeneralSubtree extends BaseASNWrapper<GeneralSubtree> {
  /**
   * Verilen GeneralName base ile yeni bir GeneralSubtree objesi oluşturur
   *
   * @param base GeneralName temelli base değişkeni
   */
  public EGeneralSubtree(EGeneralName base) {
    super(new GeneralSubtree(base.getObject()));
  }

  /**
   * Verilen GeneralName base, minumum ve maximum minumum değişkenler ile yeni bir GeneralSubtree objesi oluşturur
   *
   * @param base GeneralName temelli base değişkeni
   * @param min  Minumum minumum değişkeni
   * @param max  Minumum maximum değişkeni
   */
  public EGeneralSubtree(EGeneralName base, long min, long max) {
    super(new GeneralSubtree(base.getObject(), min, max));
  }

  public EGeneralSubtree(GeneralSubtree object) {
    super(object);
  }

  /**
   * Parametre olarak verilen GeneralSubtree objelerinin kesişimini oluşturur
   *
   * @param s1 Kesişimi alınacak birinci liste
   * @param s2 Kesişimi alınacak ikinci liste
   * @return Parametre olarak verilen listelerin kesişimini döndürür
   */
  public static List<EGeneralSubtree> intersect(List<EGeneralSubtree> s1, List<EGeneralSubtree> s2) {
    // LF comes from EExtension.getControlFlag(). When LF is non-zero, every pair of subtrees with
    // the same base type is compared. When LF is zero, only the first element of each list is
    // looked at, and the cases fall through.
    int LF = EExtension.getControlFlag();
    List<EGeneralSubtree> _retval = new ArrayList<EGeneralSubtree>();
    // Result order: pair results for each s1 entry come first, then s1 entries with no same-type
    // partner, then s2 entries whose type never appears in s1.
    for (EGeneralSubtree subtree1 : s1) {
      boolean added = false;
      for (EGeneralSubtree subtree2 : s2) {
        // While LF is non-zero, pairs of different types are skipped, so each pair result joins
        // two names of one kind.
        if ((subtree1.getBase().getType() != subtree2.getBase().getType() && LF != 0))
          continue;
        // While LF is zero each case falls through into the next one
        switch (subtree1.getBase().getType()) {
          // The narrower directory name wins: subtree1 if it lies within subtree2, else subtree2
          // if it lies within subtree1.
          case GeneralName._DIRECTORYNAME: {
            if (subtree1.getBase().getDirectoryName().isSubNameOf(subtree2.getBase().getDirectoryName())) {
              _retval.add(subtree1);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            if (subtree2.getBase().getDirectoryName().isSubNameOf(subtree1.getBase().getDirectoryName())) {
              _retval.add(subtree2);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            // Neither directory name contains the other, so a subtree whose directory name is a
            // new empty Name is added in place of the pair.
            GeneralSubtree gs = new GeneralSubtree();
            gs.base = new GeneralName();
            gs.base.set_directoryName(new Name());
            _retval.add(new EGeneralSubtree(gs));
            if (LF != 0) {
              added = true;
              break;
            }
          }
          case GeneralName._RFC822NAME: {
            // "@" is passed as the separator for RFC 822 names, unlike the DNS and URI checks
            // below.
            if (EName.isSubNameOf(subtree1.getBase().getRfc822Name(), subtree2.getBase().getRfc822Name(), "@")) {
              _retval.add(subtree1);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubNameOf(subtree2.getBase().getRfc822Name(), subtree1.getBase().getRfc822Name(), "@")) {
              _retval.add(subtree2);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            // Neither mailbox contains the other; a subtree with an empty rfc822Name is added in
            // place of the pair.
            GeneralSubtree gs = new GeneralSubtree();
            gs.base = new GeneralName();
            gs.base.set_rfc822Name(new Asn1IA5String(""));
            _retval.add(new EGeneralSubtree(gs));
            if (LF != 0) {
              added = true;
              break;
            }
          }
          case GeneralName._DNSNAME: {
            if (EName.isSubNameOf(subtree1.getBase().getDNSName(), subtree2.getBase().getDNSName())) {
              _retval.add(subtree1);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubNameOf(subtree2.getBase().getDNSName(), subtree1.getBase().getDNSName())) {
              _retval.add(subtree2);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            // Neither DNS name contains the other; a subtree with an empty dNSName is added in
            // place of the pair.
            GeneralSubtree gs = new GeneralSubtree();
            gs.base = new GeneralName();
            gs.base.set_dNSName(new Asn1IA5String(""));
            _retval.add(new EGeneralSubtree(gs));
            if (LF != 0) {
              added = true;
              break;
            }
          }
          case GeneralName._UNIFORMRESOURCEIDENTIFIER: {
            if (EName.isSubURINameOf(subtree1.getBase().getUniformResourceIdentifier(), subtree2.getBase().getUniformResourceIdentifier())) {
              _retval.add(subtree1);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubURINameOf(subtree2.getBase().getUniformResourceIdentifier(), subtree1.getBase().getUniformResourceIdentifier())) {
              _retval.add(subtree2);
              if (LF != 0) {
                added = true;
                break;
              }
            }
            // Neither URI contains the other; a subtree with an empty URI is added in place of the
            // pair.
            GeneralSubtree gs = new GeneralSubtree();
            gs.base = new GeneralName();
            gs.base.set_uniformResourceIdentifier(new Asn1IA5String(""));
            _retval.add(new EGeneralSubtree(gs));
            if (LF != 0) {
              added = true;
              break;
            }
          }
        }
        // Base types other than 2, 3, 5 and 7 add nothing to the result, but still count as
        // matched. So such an s1 entry is dropped once any same-type partner exists.
        added = true;
        if (LF == 0) {
          break;
        }
      }
      // An s1 entry with no same-type entry in s2 is kept unchanged. For example, a DNS subtree
      // against an s2 holding only directory names.
      if (!added) {
        _retval.add(subtree1);
      }
      if (LF == 0) {
        break;
      }
    }
    // Adds each s2 entry whose base type appears nowhere in s1. While LF is zero, only the first
    // s2 entry is checked, and it is added only when s1 is empty.
    for (EGeneralSubtree subtree : s2) {
      boolean added = false;
      for (EGeneralSubtree subtree2 : s1) {
        if (subtree2.getBase().getType() == subtree.getBase().getType() || LF == 0) {
          added = true;
          if (LF == 0) {
            break;
          }
        }
      }
      if (!added) {
        _retval.add(subtree);
      }
      if (LF == 0) {
        break;
      }
    }
    return _retval;
  }

  /**
   * Parametre olarak verilen GeneralSubtree objelerinin birleşimini oluşturur
   *
   * @param s1 Birleşimi alınacak birinci liste
   * @param s2 Birleşimi alınacak ikinci liste
   * @return Parametre olarak verilen listelerin birleşimini döndürür
   */
  public static List<EGeneralSubtree> unite(List<EGeneralSubtree> s1, List<EGeneralSubtree> s2) {
    // LF comes from EExtension.getBranchFlag(). Here the test is inverted compared with intersect:
    // pairwise comparison runs when LF is zero.
    int LF = EExtension.getBranchFlag();
    List<EGeneralSubtree> _retval = new ArrayList<EGeneralSubtree>();
    for (EGeneralSubtree subtree1 : s1) {
      boolean added = false;
      for (EGeneralSubtree subtree2 : s2) {
        if (subtree1.getBase().getType() != subtree2.getBase().getType() && LF == 0) {
          continue;
        }
        // While LF is non-zero each case falls through into the next one
        switch (subtree1.getBase().getType()) {
          case GeneralName._DIRECTORYNAME:
            // The wider name wins: subtree2 if subtree1 lies within it, else subtree1 if subtree2
            // lies within it.
            if (subtree1.getBase().getDirectoryName().isSubNameOf(subtree2.getBase().getDirectoryName())) {
              _retval.add(subtree2);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            if (subtree2.getBase().getDirectoryName().isSubNameOf(subtree1.getBase().getDirectoryName())) {
              _retval.add(subtree1);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            // Neither name contains the other, so both are kept, subtree2 before subtree1. The
            // same pattern repeats for the other name types below.
            _retval.add(subtree2);
            _retval.add(subtree1);
            if (LF == 0) {
              added = true;
              break;
            }
          case GeneralName._RFC822NAME:
            if (EName.isSubNameOf(subtree1.getBase().getRfc822Name(), subtree2.getBase().getRfc822Name(), "@")) {
              _retval.add(subtree2);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubNameOf(subtree2.getBase().getRfc822Name(), subtree1.getBase().getRfc822Name(), "@")) {
              _retval.add(subtree1);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            _retval.add(subtree2);
            _retval.add(subtree1);
            if (LF == 0) {
              added = true;
              break;
            }
          case GeneralName._DNSNAME:
            if (EName.isSubNameOf(subtree1.getBase().getDNSName(), subtree2.getBase().getDNSName())) {
              _retval.add(subtree2);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubNameOf(subtree2.getBase().getDNSName(), subtree1.getBase().getDNSName())) {
              _retval.add(subtree1);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            _retval.add(subtree2);
            _retval.add(subtree1);
            if (LF == 0) {
              added = true;
              break;
            }
          case GeneralName._UNIFORMRESOURCEIDENTIFIER:
            if (EName.isSubURINameOf(subtree1.getBase().getUniformResourceIdentifier(), subtree2.getBase().getUniformResourceIdentifier())) {
              _retval.add(subtree2);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            if (EName.isSubURINameOf(subtree2.getBase().getUniformResourceIdentifier(), subtree1.getBase().getUniformResourceIdentifier())) {
              _retval.add(subtree1);
              if (LF == 0) {
                added = true;
                break;
              }
            }
            _retval.add(subtree2);
            _retval.add(subtree1);
            if (LF == 0) {
              added = true;
              break;
            }
        }
        // As in intersect, unhandled base types add nothing but mark the s1 entry as matched.
        added = true;
        if (LF != 0) {
          break;
        }
      }
      if (!added) {
        _retval.add(subtree1);
      }
      if (LF != 0) {
        break;
      }
    }
    // Same tail step as intersect: s2 entries of a type absent from s1 are added unchanged.
    for (EGeneralSubtree subtree : s2) {
      boolean added = false;
      for (EGeneralSubtree subtree2 : s1) {
        if (subtree2.getBase().getType() == subtree.getBase().getType() || LF != 0) {
          added = true;
          if (LF != 0) {
            break;
          }
        }
      }
      if (!added) {
        _retval.add(subtree);
      }
      if (LF != 0) {
        break;
      }
    }
    return _retval;
  }

  /**
   * Verilen EName girdisinin kısıtlamasının dışında olup, olmadığını kontrol eder
   *
   * @param name Kısıtlama alanı dışında kalıp, kalmadığı kontrol edilecek EName objesi
   * @return Eğer girdi ile kısıtlama aynı türden değil ise false; eğer kısıtlamanın dışında değil ise false; dışında kalıyor ise true
   */
  public boolean excludes(EName name) {
    // Only directory-name subtrees can exclude an EName. For any other base type, nothing is
    // excluded.
    if (mObject.base.getChoiceID() != GeneralName._DIRECTORYNAME) // Directory Name
    {
      return false;
    }

    // Excluded exactly when the name lies inside this subtree's directory name.
    return name.isSubNameOf((Name) mObject.base.getElement());
  }

  /**
   * Verilen GeneralName girdisinin kısıtlamasının dışında olup, olmadığını kontrol eder
   *
   * @param name Kısıtlama alanı dışında kalıp, kalmadığı kontrol edilecek GeneralName objesi
   * @return Eğer girdi ile kısıtlama aynı türden değil ise false; eğer kısıtlamanın dışında değil ise false; dışında kalıyor ise true
   */
  public boolean excludes(GeneralName name) {
    // A constraint of a different GeneralName type does not apply, so the name is not excluded.
    if (mObject.base.getChoiceID() != name.getChoiceID()) // Farklı türlerde
    {
      return false;
    }

    switch (mObject.base.getChoiceID()) {
      case 0:
        break;
      case GeneralName._OTHERNAME:
        break;
      case GeneralName._RFC822NAME: // RFC 822 Name
        // Excluded when the mailbox lies within the base, split at "@".
        return EName.isSubNameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value, "@");
      case GeneralName._DNSNAME: // DNS Name
        return EName.isSubNameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value);
      case GeneralName._X400ADDRESS:
        break;
      case GeneralName._DIRECTORYNAME: // Directory Name
        // For directory names, the answer is the same as permits on the Name.
        return permits((Name) name.getElement());
      case GeneralName._EDIPARTYNAME:
        break;
      case GeneralName._UNIFORMRESOURCEIDENTIFIER: // URI Name
        return EName.isSubURINameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value);
      case GeneralName._IPADDRESS:
        break;
    }

    // Explicit olarak dahil edilmediği için false dönüyoruz
    return false;
  }

  /**
   * Değişken içindeki base değerini döndürür
   *
   * @return Değişken içindeki base değeri
   */
  public EGeneralName getBase() {
    // Each call returns a new wrapper around the same base object.
    return new EGeneralName(mObject.base);
  }

  /**
   * Değişken içindeki maximum değerini döndürür
   *
   * @return Değişken içindeki maximum değeri
   */
  public Long getMaximum() {
    // The maximum is optional and yields null when it is absent.
    if (mObject.maximum == null) {
      return null;
    }
    return mObject.maximum.value;
  }

  /**
   * Değişken içindeki minimum değerini döndürür
   *
   * @return Değişken içindeki minimum değeri
   */
  public long getMinimum() {
    // Unlike getMaximum, this has no presence check, so the minimum field must be set.
    return mObject.minimum.value;
  }

  /**
   * Verilen EName girdisinin kısıtlamanın içinde olup, olmadığını kontrol eder
   *
   * @param name Kısıtlama alanının içinde olup kalmadığı kontrol edilecek EName objesi
   * @return Eğer girdi ile kısıtlama aynı türde değil ise true; eğer kısıtlamanın içerisinde değil ise false; içerisinde kalıyor ise true
   */
  public boolean permits(EName name) {
    // Subtrees that are not directory names place no limit on an EName.
    if (mObject.base.getChoiceID() != GeneralName._DIRECTORYNAME) // Directory Name
    {
      return true;
    }

    return name.isSubNameOf((Name) mObject.base.getElement());
  }

  /**
   * Verilen GeneralName girdisinin kısıtlamanın içinde olup, olmadığını kontrol eder
   *
   * @param name Kısıtlama alanının içinde olup kalmadığı kontrol edilecek GeneralName objesi
   * @return Eğer girdi ile kısıtlama aynı türde değil ise true; eğer kısıtlamanın içerisinde değil ise false; içerisinde kalıyor ise true
   */
  public boolean permits(GeneralName name) {
    // A constraint of another GeneralName type does not apply, so the name passes.
    if (mObject.base.getChoiceID() != name.getChoiceID()) // Farklı türlerde
    {
      return true;
    }

    switch (mObject.base.getChoiceID()) {
      case 0:
        break;
      case GeneralName._OTHERNAME:
        break;
      case GeneralName._RFC822NAME: // RFC 822 Name
        return EName.isSubNameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value, "@");
      case GeneralName._DNSNAME: // DNS Name
        return EName.isSubNameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value);
      case GeneralName._X400ADDRESS:
        break;
      case GeneralName._DIRECTORYNAME: // Directory Name
        return permits((Name) name.getElement());
      case GeneralName._EDIPARTYNAME:
        break;
      case GeneralName._UNIFORMRESOURCEIDENTIFIER: // URI Name
        return EName.isSubURINameOf(((Asn1IA5String) name.getElement()).value, ((Asn1IA5String) mObject.base.getElement()).value);
      case GeneralName._IPADDRESS:
        break;
    }

    // Explicit olarak dahil edilmediği için true dönüyoruz
    return true;
  }

  /**
   * Verilen Name girdisinin kısıtlamanın içinde olup, olmadığını kontrol eder
   *
   * @param name Kısıtlama alanının içinde olup kalmadığı kontrol edilecek Name objesi
   * @return Eğer girdi ile kısıtlama aynı türde değil ise true; eğer kısıtlamanın içerisinde değil ise false; içerisinde kalıyor ise true
   */
  public boolean permits(Name name) {
    // Wraps the Name and delegates, so the directory-name-only rule of permits(EName) applies.
    return permits(new EName(name));
  }
}
