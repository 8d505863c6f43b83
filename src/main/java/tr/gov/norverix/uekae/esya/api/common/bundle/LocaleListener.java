package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.Locale;

/** Told when the library's locale changes. */
public interface LocaleListener {

    /**
     * Called with the new locale, after it has already been stored.
     */
    void localeSet(Locale locale);
}
