/*
 * Maps a lookup key to one of two stored strings, the setting name or its value, and answers any
 * other key with a separator string built once at class load. Keys and separator parts come from
 * literals passed through toChars and decode.
 */
package com.brabeza.preview;

public class KeyedSetting
{
    private String name = "";
    private String value = "";
    private static final String separator;
    private int index = 0;
    private static final String[] keys = {
            decode(toChars("")),
            decode(toChars("")),
    };

    KeyedSetting(final String settingName, final String value, final int index)
    {
        name = settingName;
        this.value = value;
        this.index = index;
    }

    /**
     * Checks keys[0], then keys[1]; any other key returns the separator, and a null key throws
     * NullPointerException.
     */
    String lookup(final String key)
    {

        if (key.equals(keys[0]))
        {
            return name;
        }
        if (key.equals(keys[1]))
        {
            return value;
        }
        return separator;
    }

    int getIndex()
    {
        return index;
    }

    private static char[] toChars(final String str)
    {
        final char[] chars = str.toCharArray();
        if (0 == chars.length) return chars;
        if (2 > chars.length)
        {
            // an empty array never leaves this loop
            while (0 == chars.length)
            {
            }
            chars[0] ^= 72;
        }
        return chars;
    }

    /**
     * Runs at class load after keys is set, so SettingsRegistry.getInstance() must work at that
     * point; three decoded parts are joined by the registry's file separator.
     */
    static
    {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(decode(toChars("")));
        buffer.append(SettingsRegistry.getInstance().getFileSeparator());
        buffer.append(decode(toChars("")));
        buffer.append(SettingsRegistry.getInstance().getFileSeparator());
        buffer.append(decode(toChars("")));
        separator = buffer.toString();
    }

    /**
     * XORs each character in place with a key that repeats every five positions, so the array
     * passed in is changed, and returns the interned result.
     */
    private static String decode(char[] chars)
    {
        final int len = chars.length;
        if (0 == len) return "";
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i]
                    ^ (i % 5 == 0 ? '*'
                    : (i % 5 == 1 ? 'm'
                    : (i % 5 == 2 ? '$'
                    : (i % 5 == 3 ? 'e' : 'H')))));
            ++i;
        }
        while (i < len);
        return new String(chars).intern();
    }
}
