/*
 * Shared Locale constants built from language and country codes for Austria, Singapore and Hong
 * Kong.
 */
package com.brabeza.preview;

import java.util.Locale;

public class LocaleIds
{
    public static final Locale GERMAN_AUSTRIA = new Locale("de", "AT");
    public static final Locale CHINESE_SINGAPORE = new Locale("zh", "SG");
    public static final Locale CHINESE_HONG_KONG = new Locale("zh", "HK");
}
