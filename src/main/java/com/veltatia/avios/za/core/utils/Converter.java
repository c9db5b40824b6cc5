package com.veltatia.avios.za.core.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This is a convertor class so there is no need to instantiate it
 * 
 */
public class Converter {

    private static final String EMPTY = "";
    private static final String COMMA = ",";

    private Converter() {

    }

    /**
     * Converts string to int.
     * 
     * @param number
     *            - string value
     * @return - int value
     */
    public static int stringToInt(String number) {
        // Strips every comma, so "1,234,567" gives 1234567. A null argument throws
        // NullPointerException. Other separators or values beyond int range throw
        // NumberFormatException.
        return Integer.parseInt(number.replace(COMMA, EMPTY));
    }

    /**
     * One instance shared by all calls. NumberFormat is not synchronized, so concurrent callers
     * must synchronize.
     */
    private static final NumberFormat format = NumberFormat.getInstance(Locale.US);

    /**
     * Converts int to formated number based on USA locale
     * 
     * @param number
     *            - int value
     * @return - string value
     */
    public static String formatUsaNumber(int number) {
        // For example, 1234567 gives "1,234,567".
        return format.format(number);
    }

    /**
     * Converts string to formated number based on USA locale
     * 
     * @param number
     *            - string value
     * @return - string value
     */
    public static String formatUsaString(String number) {
        // Normalises grouping: "1234567" and "1,234,567" both give "1,234,567".
        return formatUsaNumber(stringToInt(number));
    }
}
