package com.brabeza.preview;

import java.awt.print.PageFormat;

/**
 * The program's settings: one Setting per AppConfig key.
 */
public class SettingsRegistry {
    private static final SettingsRegistry instance = new SettingsRegistry();

    private static final Setting<String> mode = new Setting<String>("mode", String.class, false);
    private static final Setting<Integer> count = new Setting<Integer>("count", Integer.class, false);
    private static final Setting<Integer> primaryCount = new Setting<Integer>("primaryCount", Integer.class, false);
    private static final Setting<Integer> secondaryCount = new Setting<Integer>("secondaryCount", Integer.class, false);
    private static final Setting<String> styleName = new Setting<String>("styleName", String.class, false);
    private static final Setting<Boolean> flagA = new Setting<Boolean>("flagA", Boolean.class, false);
    private static final Setting<Boolean> flagB = new Setting<Boolean>("flagB", Boolean.class, false);
    private static final Setting<Boolean> flagC = new Setting<Boolean>("flagC", Boolean.class, false);
    private static final Setting<Boolean> flagD = new Setting<Boolean>("flagD", Boolean.class, false);
    private static final Setting<String> styleKey = new Setting<String>("styleKey", String.class, false);
    private static final Setting<Boolean> enabled = new Setting<Boolean>("projectDateFormat", Boolean.class, false);
    private static final Setting<String> format = new Setting<String>("dateFormat", String.class, false);
    private static final Setting<String> dateSeparator = new Setting<String>("dateSeparator", String.class, false);
    private static final Setting<String> dateKey = new Setting<String>("dateOrder", String.class, false);
    private static final Setting<String> name = new Setting<String>("name", String.class, false);
    private static final Setting<String> value = new Setting<String>("value", String.class, false);
    private static final Setting<Integer> number = new Setting<Integer>("number", Integer.class, false);
    private static final Setting<String> password = new Setting<String>("password", String.class, true);
    private static final Setting<String> lastPath = new Setting<String>("lastPath", String.class, false);

    public static Setting<String> modeSetting() {
        return mode;
    }

    public static Setting<Integer> countSetting() {
        return count;
    }

    public static Setting<Integer> primaryCountSetting() {
        return primaryCount;
    }

    public static Setting<Integer> secondaryCountSetting() {
        return secondaryCount;
    }

    public static Setting<String> styleNameSetting() {
        return styleName;
    }

    public static Setting<Boolean> flagASetting() {
        return flagA;
    }

    public static Setting<Boolean> flagBSetting() {
        return flagB;
    }

    public static Setting<Boolean> flagCSetting() {
        return flagC;
    }

    public static Setting<Boolean> flagDSetting() {
        return flagD;
    }

    public static Setting<String> styleKeySetting() {
        return styleKey;
    }

    public static Setting<Boolean> enabledSetting() {
        return enabled;
    }

    public static Setting<String> formatSetting() {
        return format;
    }

    public static Setting<String> dateSeparatorSetting() {
        return dateSeparator;
    }

    public static Setting<String> dateKeySetting() {
        return dateKey;
    }

    public static Setting<String> nameSetting() {
        return name;
    }

    public static Setting<String> valueSetting() {
        return value;
    }

    public static Setting<Integer> numberSetting() {
        return number;
    }

    public static Setting<String> passwordSetting() {
        return password;
    }

    public static Setting<String> getDateOrder() {
        return dateKey;
    }

    public static Setting<String> getSeparator() {
        return dateSeparator;
    }

    public static PageFormat getDefault() {
        return new PageFormat();
    }

    public static SettingsRegistry getPreferences() {
        return instance;
    }

    public static SettingsRegistry getInstance() {
        return instance;
    }

    public static String getVendorName() {
        return "Brabeza";
    }

    public static String getProductName() {
        return "Project Viewer";
    }

    public String getLastPath() {
        return lastPath.getValue();
    }

    public void setLastPath(String path) {
        lastPath.setValue(path);
    }

    public String getDelimiter() {
        return AppConfig.separator;
    }

    public boolean isIncomplete() {
        return name.isDefault() || name.getValue().length() < 6 || value.getValue().length() < 3;
    }

    public String getName() {
        return name.getValue();
    }
}
