package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.util.Locale;
import java.util.ResourceBundle;
import tr.gov.norverix.uekae.esya.api.common.bundle.LocaleListener;

/** Reloads the CMS signature messages when the locale changes. */
public class LocaleSetListener implements LocaleListener {

    public void localeSet(Locale locale) {
        // Replaces the shared bundle, so messages read after this call use the new locale.
        CMSSignatureI18n.bundle = ResourceBundle.getBundle(CMSSignatureI18n.bundleName, locale);
    }
}
