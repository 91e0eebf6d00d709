/*
 * Holds the active message bundle for the GUI and keeps the stored locale preference in step with
 * the bundle actually loaded. initLocale or setLocale must run before getString, which reads the
 * static bundle. getStringLanguage looks up a single key in another locale without touching that
 * bundle.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.util.UtilSpy;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UtilLocale {

    private static final String BUNDLE_NAME = "com.ralvinix.oamp.txt.messages";
    private static ResourceBundle resourceBundle;

    public static class Languages {
        private String strLanguage;
        private Locale locale;

        public Languages (String strLanguage, Locale locale) {
            this.strLanguage = strLanguage;
            this.locale = locale;
        }

        public String getStrLanguage() {
            return strLanguage;
        }

        public Locale getLocale() {
            return locale;
        }
    }

    public enum LanguageType {
        en,
        de,
        fr,
        es
    }

    public enum RegionType {
        US,
        DE,
        FR,
        ES
    }

    /**
     * These indexes match the order of the languages array. For example, German is 1, and
     * languages[1] is Deutsch with locale de_DE.
     */
    public static int English = 0;
    public static int German = 1;
    public static int French = 2;
    public static int Spain = 3;

    public static Languages[] languages =
            {
                    new Languages("English", new Locale("en", "US")),
                    new Languages("Deutsch", new Locale("de", "DE")),
                    new Languages("Fran\u00e7ais", new Locale("fr", "FR")),
                    new Languages("Espa\u00f1ol", new Locale("es", "ES")),
            };

    public static void initLocale() {
        Locale locale = UtilPreferences.getLocale();
        resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);

        Locale resourceBundleLocale = resourceBundle.getLocale();

        // Compared by value. When the bundle's locale differs, for example after falling back
        // to the base bundle, the preference is overwritten.
        if (locale.equals(resourceBundleLocale)) {

            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilLocale.class,"Locale initialized to '" + resourceBundleLocale.toString() + "'");
        }
        else {

            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilLocale.class,"Locale '" + locale.toString() + "' not found and set to '" +resourceBundleLocale.toString() + "'");
            UtilPreferences.setLocale(resourceBundleLocale);
        }
    }


    /**
     * Both branches store the bundle's own locale, not the requested one, so the preference always
     * names a locale that actually loaded. The branches differ only in what they log.
     */
    public static void setLocale(Locale locale) {

        resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
        Locale resourceBundleLocale = resourceBundle.getLocale();

        if (resourceBundleLocale.equals(locale)) {

            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, UtilLocale.class, "Locale set to '" + resourceBundleLocale.toString() + "'");
            UtilPreferences.setLocale(resourceBundleLocale);
        }
        else {

            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, UtilLocale.class, "Locale not found and set to '" + resourceBundleLocale.toString() + "'");
            UtilPreferences.setLocale(resourceBundleLocale);
        }
    }

    public static String getString(String key) {
        try {
            String s = resourceBundle.getString(key);
            // A value that starts with '!' and is longer than one character loses that first
            // character, e.g. "!Tasks" gives "Tasks", while "!" alone is returned as is.
            if (s.length() > 1 && s.charAt(0) == '!') {
                return s.substring(1);
            } else {
                return s;
            }
        } catch (MissingResourceException e) {
            // A missing key yields the key wrapped in '!', e.g. "!TXT_FOO!", so the gap shows up
            // as text instead of an exception.
            return '!' + key + '!';
        }
    }

    public static String getStringLanguage(String key, Locale locale) {

        // Loads a separate bundle for this one lookup. The active bundle and the stored preference
        // are left unchanged.
        ResourceBundle resourceBundle_buf = ResourceBundle.getBundle(BUNDLE_NAME, locale);

        if (resourceBundle_buf != null) {
            try {
                String s = resourceBundle_buf.getString(key);
                resourceBundle_buf = null;
                // Applies the same '!' stripping and missing-key text as getString.
                if (s.length() > 1 && s.charAt(0) == '!') {
                    return s.substring(1);
                } else {
                    return s;
                }
            } catch (MissingResourceException e) {
                return '!' + key + '!';
            }
        } else {
            return '!' + key + '!';
        }
    }
}
