/*
 * Keeps one library-wide locale and tells every registered listener, in order of registration,
 * each time setLocale sets it.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The locale of the library's messages. */
public class I18nSettings {

    private static Locale locale = Locale.getDefault();
    /**
     * A copy-on-write list lets a listener be added while setLocale is iterating without an
     * exception; that iteration sees the earlier snapshot.
     */
    private static final List<LocaleListener> listeners = new CopyOnWriteArrayList<LocaleListener>();

    public static Locale getLocale() {
        return locale;
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        for (LocaleListener l : listeners)
            l.localeSet(newLocale);
    }

    public static void addLocaleSetListener(LocaleListener listener) {
        listeners.add(listener);
    }
}
