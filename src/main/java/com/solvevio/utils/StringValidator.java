package com.solvevio.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvevio.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks and display formatting shared by the whole app (numbers with thousands commas,
 * server dates, keyword highlights).
 */
public class StringValidator {

    /**
     * Holds no state. DecimalFormat and SimpleDateFormat are not thread-safe, so each method
     * creates its own.
     */
    private static final StringValidator instance = new StringValidator();

    public static StringValidator getInstance() {
        return instance;
    }

    /**
     * A string is valid when it is not null, not blank and not the text "null" (servers and
     * String.valueOf turn a missing value into that text).
     */
    public boolean isValidString(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        // Thanks to trim and equalsIgnoreCase, "NULL" and " null " are invalid too.
        return trimmed.length() > 0 && !"null".equalsIgnoreCase(trimmed);
    }

    /**
     * Null gives "", anything else is trimmed.
     */
    public String getTrimString(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Groups the integer part with commas, for example 1234567 gives "1,234,567" and "4.5" stays
     * "4.5". With withDecimals two decimals are always shown ("1,234.50"). Text that is not a
     * number is returned unchanged, null gives "0".
     */
    public String setConvertComma(String value, boolean withDecimals) {
        if (!isValidString(value)) {
            // Blank text and "null" also give "0", not only a null value.
            return "0";
        }
        try {
            // Commas are removed first, so already formatted text can be formatted again ("1,234"
            // gives "1,234"). BigDecimal also accepts "1e3", which gives "1,000".
            BigDecimal number = new BigDecimal(value.trim().replace(",", ""));
            // DecimalFormat rounds half-even: "2.345" with decimals gives "2.34", and "4.567"
            // without gives "4.57".
            return new DecimalFormat(withDecimals ? "#,##0.00" : "#,##0.##").format(number);
        } catch (NumberFormatException e) {
            // Text that is not a number is returned as given, untrimmed, so the result may still
            // contain commas.
            return value;
        }
    }

    public String setConvertComma(long value, boolean withDecimals) {
        // Unlike the other overloads, a long has no fraction: 1234 gives "1,234", or "1,234.00"
        // with decimals.
        return new DecimalFormat(withDecimals ? "#,##0.00" : "#,##0").format(value);
    }

    public String setConvertComma(double value, boolean withDecimals) {
        // At most two decimals without withDecimals: 1234.5 gives "1,234.5", and 0.1 + 0.2 gives
        // "0.3".
        return new DecimalFormat(withDecimals ? "#,##0.00" : "#,##0.##").format(value);
    }

    /**
     * Re-formats a date string, for example ("20240105093000", "yyyyMMddHHmmss", "yyyy.MM.dd")
     * gives "2024.01.05". A value that does not match fromPattern is returned unchanged.
     */
    public String convertDatePattern(String date, String fromPattern, String toPattern) {
        if (!isValidString(date)) {
            // Invalid input gives "", but unparsable input gives the input back.
            return "";
        }
        try {
            // The fixed locale keeps month names and digits off the device locale. Parsing is
            // lenient and ignores trailing text: "20241301" with "yyyyMMdd" becomes 2025-01-01,
            // and "20240105xyz" still parses.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.KOREA).parse(date.trim());
            return new SimpleDateFormat(toPattern, Locale.KOREA).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * The server's flag form of a boolean: "Y" or "N".
     */
    public String convertToString(boolean value) {
        return value ? "Y" : "N";
    }

    /**
     * Removes every blank, for example from a URL typed with spaces.
     */
    public String setRemoveBlank(String value) {
        // \s covers space, tab, newline, vertical tab, form feed and carriage return, not the
        // non-breaking space.
        return value == null ? "" : value.replaceAll("\\s", "");
    }

    /**
     * The part after the last "/", for example "/shop/pr/productView/123.shade=01" gives
     * "123.shade=01". Null gives "".
     */
    public String splitBySlash(String value) {
        if (value == null) {
            return "";
        }
        // Without a slash lastIndexOf gives -1, so the whole value is returned; a trailing slash
        // gives "".
        return value.substring(value.lastIndexOf('/') + 1);
    }

    /**
     * The part after the first "=", for example "shade=01" gives "01". Without "=" the value is
     * returned as it is.
     */
    public String splitByEqual(String value) {
        if (value == null) {
            return "";
        }
        int index = value.indexOf('=');
        // Only the first "=" splits: "a=b=c" gives "b=c".
        return index < 0 ? value : value.substring(index + 1);
    }

    /**
     * True for a whole number such as "5"; "4.5" or text gives false.
     */
    public boolean isIntegerFromStr(String value) {
        if (!isValidString(value)) {
            return false;
        }
        try {
            // parseInt accepts "+5" and "-5" but rejects "1,000" and anything beyond 2147483647.
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Turns the HTML entity "&amp;amp;" back into "&amp;".
     */
    public String decodeToAmp(String value) {
        // One pass only: "&amp;amp;" becomes "&amp;", not "&".
        return value == null ? null : value.replace("&amp;", "&");
    }

    /**
     * Draws or removes a line through the text (an original price next to a discounted one).
     */
    public void setCancelLine(TextView textView, boolean mark) {
        if (mark) {
            // The flag is OR'd in or masked out, so other paint flags such as anti-aliasing are
            // kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Shows text with every occurrence of keyword (ignoring case) in the given colour.
     */
    public void setKeywordColor(TextView textView, String text, String keyword, int color) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (isValidString(keyword)) {
            // Spans use indexes found in the lowered text. These match the original only while
            // lowering keeps each character's length, as it does for ASCII and Hangul.
            String lowerText = text.toLowerCase(Locale.ROOT);
            String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
            int start = lowerText.indexOf(lowerKeyword);
            while (start >= 0) {
                int end = start + lowerKeyword.length();
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so matches never overlap: "aaa"
                // with keyword "aa" marks only the first two letters.
                start = lowerText.indexOf(lowerKeyword, end);
            }
        }
        textView.setText(spannable);
    }

    /**
     * The auto-complete form of setKeywordColor, in the app's highlight colour.
     */
    public void setAutoKeywordColor(Context context, TextView textView, String text, String keyword) {
        setKeywordColor(textView, text, keyword, ContextCompat.getColor(context, R.color.color_ee2d7a));
    }

    /**
     * Shows "text boldText" with boldText in bold; a null part is left out.
     */
    public void setBoldText(TextView textView, String text, String boldText) {
        String plain = text == null ? "" : text;
        String bold = boldText == null ? "" : boldText;
        // The space is added only when both parts are present: ("Price", "1,000") gives "Price
        // 1,000", with the bold span from 6 to 11.
        String joined = plain.length() > 0 && bold.length() > 0 ? plain + " " + bold : plain + bold;
        SpannableString spannable = new SpannableString(joined);
        if (bold.length() > 0) {
            // The bold part is always at the end, so the span is measured back from the joined
            // length.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), joined.length() - bold.length(), joined.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
