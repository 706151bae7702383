/*
 * Produces a DecimalFormat for the money values of an MPXJ ProjectFile. formatFor first tries
 * buildFormat, which joins the header's currency symbol with the fixed "#,##0.00" shape and
 * installs the header's grouping and decimal separators. If that throws IllegalArgumentException,
 * formatFor takes defaultFormat instead, a "$#,##0.00" format with standard symbols. Either way,
 * applyCurrency then sets a Currency taken from Locale.ENGLISH. Failures are not reported to the
 * caller; they are stored as messages in the two static error fields, which later failures
 * overwrite and successes leave unchanged.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

import net.sf.mpxj.ProjectFile;

public class CurrencyFormats {
    private static String lastFormatError;
    private static String lastCurrencyError;
    /**
     * Shared pattern pieces: the integer digits after the grouping comma, and exactly two fraction
     * digits.
     */
    private static final String[] lookupStrings = { "##0", "00" };

    // Reverses the XOR masking of the embedded string constants.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static DecimalFormat formatFor(ProjectFile mppFile) {
        DecimalFormat priceFormat;
        try {
            priceFormat = buildFormat(mppFile);
        } catch (IllegalArgumentException e) {
            priceFormat = defaultFormat();
        }

        applyCurrency(priceFormat);
        return priceFormat;
    }

    private static DecimalFormat buildFormat(ProjectFile mppFile) {
        DecimalFormat priceFormat = null;
        String currencyName = mppFile.getProjectHeader().getCurrencySymbol();
        char thousandsDelim = mppFile.getProjectHeader().getThousandsSeparator();
        char decimalSeparator = mppFile.getProjectHeader().getDecimalSeparator();
        StringBuilder pat = new StringBuilder();
        // With the symbol "€" the pattern is "€#,##0.00"; a symbol that contains pattern syntax
        // can make the DecimalFormat constructor throw IllegalArgumentException.
        final String pattern = pat.append(currencyName).append('#').append(',').append(lookupStrings[0]).append('.').append(lookupStrings[1]).toString();

        try {
            priceFormat = new DecimalFormat(pattern);
            // the project's separators are symbols, the pattern always uses ',' and '.'
            DecimalFormatSymbols symbols = priceFormat.getDecimalFormatSymbols();
            // With '.' as the grouping separator and ',' as the decimal separator, 1234.5 then
            // prints as "€1.234,50".
            symbols.setGroupingSeparator(thousandsDelim);
            symbols.setDecimalSeparator(decimalSeparator);
            priceFormat.setDecimalFormatSymbols(symbols);
        } catch (IllegalArgumentException e) {
            lastFormatError = e.getMessage();
            // Rethrown after recording, so that formatFor switches to defaultFormat.
            throw e;
        }

        return priceFormat;
    }

    private static DecimalFormat defaultFormat() {
        DecimalFormat priceFormat = null;
        StringBuilder pat = new StringBuilder();
        final String pattern = pat.append('$').append("#").append(',').append(lookupStrings[0]).append('.').append(lookupStrings[1]).toString();

        try {
            priceFormat = new DecimalFormat(pattern);
        } catch (IllegalArgumentException e) {
            lastFormatError = e.getMessage();
        }

        return priceFormat;
    }

    private static void applyCurrency(DecimalFormat priceFormat) {
        Locale defaultLocale = Locale.ENGLISH;

        try {
            // A failed Currency lookup is only recorded, and the format keeps whatever currency it
            // already had.
            priceFormat.setCurrency(Currency.getInstance(defaultLocale));
        } catch (IllegalArgumentException e) {
            lastCurrencyError = e.getMessage();
        }

    }
}
