/*
 * Formats doubles through a DecimalFormat built from a pattern, with the given decimal and
 * grouping separators in place of the default locale's.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats numbers with a pattern and fixed separators.
 */
class NumberFormatter {
    private final DecimalFormat format;

    NumberFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
        // Symbols other than the two separators, such as the minus sign, come from the default
        // locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        // An invalid pattern throws IllegalArgumentException here.
        format = new DecimalFormat(pattern, symbols);
    }

    String format(double value) {
        return format.format(value);
    }
}
