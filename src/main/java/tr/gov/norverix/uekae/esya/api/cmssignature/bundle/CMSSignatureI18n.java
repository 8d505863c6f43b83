/*
 * Looks up localized message text for E_KEYS constants. The static initializer builds the bundle
 * name, loads the ResourceBundle for the locale from I18nSettings and registers a
 * LocaleSetListener. getMsg then fills the chosen pattern with the given parameters.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

public class CMSSignatureI18n {

	static String bundleName;
	static ResourceBundle bundle;

	static {
		// the bundle name is stored XOR-encoded with a 7-value repeating key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0: key = 103; break;
				case 1: key = 96; break;
				case 2: key = 83; break;
				case 3: key = 76; break;
				case 4: key = 43; break;
				case 5: key = 13; break;
				default: key = 26; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		bundleName = new String(chars).intern();
		// This runs once, when the class is initialized, so a bundle that cannot be found makes
		// class initialization fail.
		bundle = ResourceBundle.getBundle(bundleName, I18nSettings.getLocale());
		I18nSettings.addLocaleSetListener(new LocaleSetListener());
	}

    /**
     * The enum constant's name is the bundle key, and each params entry fills the placeholder with
     * its index, so {0} gets params[0].
     */
    public static  String getMsg(Enum<E_KEYS> key, String ...params) {
		MessageFormat formatter = new MessageFormat(bundle.getString(key.name()));
		return formatter.format(params);
	}
}
