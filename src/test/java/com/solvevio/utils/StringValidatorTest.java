/*
 * Checks the StringValidator singleton on edge input such as null, blank, the text "null",
 * non-numeric and non-date strings. For each helper the test shows whether bad input becomes a
 * fallback ("" or "0") or passes through unchanged.
 */
package com.solvevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The string rules the whole app leans on: what counts as a value, and the display forms of
 * prices, dates and product links.
 */
public class StringValidatorTest {
    private final StringValidator v = StringValidator.getInstance();

    @Test
    public void nullBlankAndTheTextNullAreNoValue() {
        // Null, empty, blank and "null" in any case and with padding all count as no value; "0"
        // and padded text do count.
        assertFalse(v.isValidString(null));
        assertFalse(v.isValidString(""));
        assertFalse(v.isValidString("   "));
        assertFalse(v.isValidString("null"));
        assertFalse(v.isValidString(" NULL "));
        assertTrue(v.isValidString("0"));
        assertTrue(v.isValidString(" a "));
    }

    @Test
    public void pricesAreGroupedByThousands() {
        // The second argument true keeps two decimals, so 1234.5 becomes 1,234.50.
        assertEquals("1,234,567", v.setConvertComma("1234567", false));
        assertEquals("1,234.50", v.setConvertComma("1234.5", true));
        assertEquals("12,000", v.setConvertComma(12000L, false));
        // Null gives "0", while non-numeric text comes back unchanged.
        assertEquals("0", v.setConvertComma((String) null, false));
        assertEquals("free", v.setConvertComma("free", false));
    }

    @Test
    public void serverDatesAreReformattedAndOtherTextLeftAlone() {
        // Parses with the first pattern and formats with the second; text that does not parse is
        // returned as is, and null becomes empty.
        assertEquals("2024.01.05", v.convertDatePattern("20240105093000", "yyyyMMddHHmmss", "yyyy.MM.dd"));
        assertEquals("soon", v.convertDatePattern("soon", "yyyyMMddHHmmss", "yyyy.MM.dd"));
        assertEquals("", v.convertDatePattern(null, "yyyyMMdd", "yyyy.MM.dd"));
    }

    @Test
    public void productLinksSplitAtTheLastSlashAndTheFirstEqualsSign() {
        // splitBySlash keeps what follows the last slash; splitByEqual keeps what follows the
        // equals sign and returns text without one unchanged.
        assertEquals("123.shade=01", v.splitBySlash("/shop/pr/productView/123.shade=01"));
        assertEquals("01", v.splitByEqual("shade=01"));
        assertEquals("plain", v.splitByEqual("plain"));
    }

    @Test
    public void onlyWholeNumbersCountAsIntegers() {
        // Surrounding spaces are accepted; decimals, words and null are not integers.
        assertTrue(v.isIntegerFromStr(" 5 "));
        assertFalse(v.isIntegerFromStr("4.5"));
        assertFalse(v.isIntegerFromStr("five"));
        assertFalse(v.isIntegerFromStr(null));
    }

    @Test
    public void trimTurnsNullIntoEmpty() {
        assertEquals("", v.getTrimString(null));
        assertEquals("20261201", v.getTrimString(" 20261201 "));
    }
}
