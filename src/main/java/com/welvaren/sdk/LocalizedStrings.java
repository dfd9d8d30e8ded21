package com.welvaren.sdk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

/**
 * The SDK's texts are written as their own keys; a table welvaren/strings_LANG.properties on the
 * classpath gives them in the device's language.
 */
public class LocalizedStrings {

    private static String language;
    private static Properties table;

    public static synchronized String get(String key) {
        String lang = Locale.getDefault().getLanguage();
        if (!lang.equals(language)) {
            language = lang;
            table = null;
            InputStream in = LocalizedStrings.class.getResourceAsStream("/welvaren/strings_" + lang + ".properties");
            if (in != null) {
                try {
                    table = new Properties();
                    table.load(new InputStreamReader(in, "UTF-8"));
                    in.close();
                } catch (Exception e) {
                    table = null;
                }
            }
        }
        return table == null ? key : table.getProperty(key, key);
    }
}
