/*
 * Holds the String.format patterns used for amounts; "%,d" groups digits, so 12345 prints as
 * 12,345.
 */
package com.torletro.scratchfun_xmas.scratchlib.util;

/**
 * String.format patterns for amounts.
 */
public abstract class FormatUtil {
    public static final String formatDicimalPattern = "%,d";
    public static final String formatMoneyPattern = "$%,d";
}
