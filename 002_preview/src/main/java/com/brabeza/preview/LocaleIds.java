package com.brabeza.preview;

import java.util.Locale;

public class LocaleIds
{
    public static final Locale LOCALE_FILE_DEFAULT = Locale.US;
    public static final Locale HELP_ONE_MAIN = Locale.GERMANY;
    public static final Locale HELP_ONE_BASE = Locale.GERMAN;
    public static final Locale HELP_ONE_REGION = new Locale("de", "AT");
    public static final Locale HELP_TWO_MAIN = Locale.FRANCE;
    public static final Locale HELP_TWO_REGION = Locale.CANADA_FRENCH;
    public static final Locale HELP_THREE_MAIN = Locale.JAPAN;
    public static final Locale FONT_ONE_MAIN = Locale.JAPAN;
    public static final Locale FONT_ONE_REGION = Locale.JAPANESE;
    public static final Locale FONT_TWO_MAIN = Locale.CHINA;
    public static final Locale FONT_TWO_BASE = Locale.CHINESE;
    public static final Locale FONT_TWO_REGION = new Locale("zh", "SG");
    public static final Locale FONT_THREE_MAIN = Locale.TAIWAN;
    public static final Locale FONT_THREE_REGION = new Locale("zh", "HK");
    public static final Locale FONT_FOUR_MAIN = Locale.KOREA;
    public static final Locale FONT_FOUR_REGION = Locale.KOREAN;
}
