/* Stand-in for CardDatePickerDialog (com.loper7.date_time_picker), written from this app's callers: formats a millisecond time with a date pattern. */
package com.loper7.date_time_picker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static String conversionTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
