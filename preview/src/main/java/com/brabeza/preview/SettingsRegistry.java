/*
 * Holds each program setting as a static Setting bound to its AppConfig key, handed out through
 * static getters, along with a few fixed values and instance methods for the last path and the
 * name check. Only the password setting is built with encoding on, so only its text is stored
 * Base64-encoded. Because the settings are static, every caller shares them, and getPreferences
 * and getInstance return the same single instance.
 */
package com.brabeza.preview;

import java.awt.print.PageFormat;

/**
 * The program's settings: one Setting per AppConfig key.
 */
public class SettingsRegistry {
    /**
     * The one instance that both accessors return; its methods read the static settings, so it
     * carries no state of its own.
     */
    private static final SettingsRegistry instance = new SettingsRegistry();

    private static final Setting<String> mode = new Setting<String>("mode", String.class, false);
    private static final Setting<Integer> count = new Setting<Integer>("count", Integer.class, false);
    /**
     * Accessor names differ from the keys here: dayCount reads "primaryCount" and weekCount reads
     * "secondaryCount".
     */
    private static final Setting<Integer> dayCount = new Setting<Integer>("primaryCount", Integer.class, false);
    private static final Setting<Integer> weekCount = new Setting<Integer>("secondaryCount", Integer.class, false);
    private static final Setting<String> fontStyle = new Setting<String>("styleName", String.class, false);
    /**
     * The four flag settings map to the keys flagA to flagD in this order, so keep each key with
     * its field when renaming.
     */
    private static final Setting<Boolean> showSummaryTasks = new Setting<Boolean>("flagA", Boolean.class, false);
    private static final Setting<Boolean> expandAllTasks = new Setting<Boolean>("flagB", Boolean.class, false);
    private static final Setting<Boolean> standardStyle = new Setting<Boolean>("flagC", Boolean.class, false);
    private static final Setting<Boolean> showGridLines = new Setting<Boolean>("flagD", Boolean.class, false);
    private static final Setting<String> displayStyle = new Setting<String>("styleKey", String.class, false);
    private static final Setting<Boolean> useProjectDateFormat = new Setting<Boolean>("projectDateFormat", Boolean.class, false);
    private static final Setting<String> dateFormat = new Setting<String>("dateFormat", String.class, false);
    private static final Setting<String> dateSeparator = new Setting<String>("dateSeparator", String.class, false);
    private static final Setting<String> dateOrder = new Setting<String>("dateOrder", String.class, false);
    private static final Setting<String> name = new Setting<String>("name", String.class, false);
    private static final Setting<String> value = new Setting<String>("value", String.class, false);
    private static final Setting<Integer> number = new Setting<Integer>("number", Integer.class, false);
    /**
     * The only encoded setting: setValue stores the Base64 of the text, and getValue decodes it.
     */
    private static final Setting<String> password = new Setting<String>("password", String.class, true);
    private static final Setting<String> lastPath = new Setting<String>("lastPath", String.class, false);

    public static Setting<String> modeSetting() {
        return mode;
    }

    public static Setting<Integer> countSetting() {
        return count;
    }

    public static Setting<Integer> dayCountSetting() {
        return dayCount;
    }

    public static Setting<Integer> weekCountSetting() {
        return weekCount;
    }

    public static Setting<String> fontStyleSetting() {
        return fontStyle;
    }

    public static Setting<Boolean> showSummaryTasksSetting() {
        return showSummaryTasks;
    }

    public static Setting<Boolean> expandAllTasksSetting() {
        return expandAllTasks;
    }

    public static Setting<Boolean> standardStyleSetting() {
        return standardStyle;
    }

    public static Setting<Boolean> showGridLinesSetting() {
        return showGridLines;
    }

    public static Setting<String> displayStyleSetting() {
        return displayStyle;
    }

    public static Setting<Boolean> useProjectDateFormatSetting() {
        return useProjectDateFormat;
    }

    public static Setting<String> dateFormatSetting() {
        return dateFormat;
    }

    public static Setting<String> dateSeparatorSetting() {
        return dateSeparator;
    }

    public static Setting<String> dateOrderSetting() {
        return dateOrder;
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

    /**
     * Returns the same object as dateOrderSetting, so both names read and write the one key.
     */
    public static Setting<String> getDateOrder() {
        return dateOrder;
    }

    /**
     * Returns the same object as dateSeparatorSetting.
     */
    public static Setting<String> getSeparator() {
        return dateSeparator;
    }

    /**
     * Builds a new PageFormat on each call, so changing one caller's format leaves the others
     * untouched.
     */
    public static PageFormat defaultPageFormat() {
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

    /**
     * Goes through Setting.setValue, so a changed path fires the change event for "lastPath".
     */
    public void setLastPath(String path) {
        lastPath.setValue(path);
    }

    public String getFileSeparator() {
        return AppConfig.fileSeparator;
    }

    /**
     * True when the name still has its default text, or the name is under six characters, or the
     * value is under three. For example, name "abcdefg" with value "xy" counts as incomplete.
     */
    public boolean isIncomplete() {
        return name.isDefault() || name.getValue().length() < 6 || value.getValue().length() < 3;
    }

    public String getName() {
        return name.getValue();
    }
}
