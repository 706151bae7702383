/*
 * Wraps one AppConfig key as a typed value. Reads parse the stored text into an Integer, a Boolean
 * or a String. Writes store String.valueOf of the value, and AppConfig's change event fires only
 * when the stored text really changes.
 */
package com.brabeza.preview;

/**
 * One value of the settings file: an AppConfig key, read and stored as text.
 */
public class Setting<T> {
    private final String key;
    private final Class<T> type;
    private final boolean encoded;

    Setting(String key, Class<T> type, boolean encoded) {
        this.key = key;
        this.type = type;
        this.encoded = encoded;
    }

    public T getValue() {
        return parse(AppConfig.getSetting(key));
    }

    /**
     * An encoded setting stores the Base64 form of the text, and parse decodes it again on read.
     */
    public void setValue(T value) {
        store(encoded ? ValueEncoder.encode(String.valueOf(value)) : String.valueOf(value));
    }

    public void reset() {
        store(AppConfig.defaultValue(key));
    }

    public boolean isDefault() {
        return AppConfig.getSetting(key).equals(AppConfig.defaultValue(key));
    }

    public T getDefaultValue() {
        return parse(AppConfig.defaultValue(key));
    }

    public void addChangeListener(ChangeListener listener) {
        AppConfig.addListener(key, listener);
    }

    private void store(String text) {
        String old = AppConfig.getSetting(key);
        AppConfig.setSetting(key, text);
        // Equal text fires nothing. Storing the value that is already there, or resetting a
        // setting that is at its default, notifies no listener.
        if (!old.equals(text)) {
            AppConfig.fireChange(this, key, old, text);
        }
    }

    /**
     * Integer and Boolean text is trimmed first. Integer.valueOf throws NumberFormatException on
     * text such as "abc", while Boolean.valueOf gives false for anything but "true" in any letter
     * case.
     */
    private T parse(String text) {
        if (type == Integer.class) {
            return type.cast(Integer.valueOf(text.trim()));
        }
        if (type == Boolean.class) {
            return type.cast(Boolean.valueOf(text.trim()));
        }
        return type.cast(encoded ? ValueEncoder.decode(text) : text);
    }
}
