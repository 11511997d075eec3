/*
 * Converts strings to numbers, and date strings to epoch milliseconds, returning a caller-given
 * default or zero instead of throwing. Each numeric overload pair shares one path. The
 * one-argument form delegates with a zero default. The two-argument form returns the default for
 * null or empty input and for any exception raised while parsing.
 */
package com.brivatia.sunlogin.manager.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFormatUtils {
    /**
     * Out-of-range text also falls back, because Byte.parseByte throws for it: string2Byte("128",
     * (byte) 5) returns 5.
     */
    public static byte string2Byte(String data, byte defaultVal) {
        byte result = defaultVal;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = Byte.parseByte(data);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static byte string2Byte(String data) {
        return string2Byte(data, (byte) 0);
    }

    public static int string2Int(String data, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = Integer.parseInt(data);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static int string2Int(String data) {
        return string2Int(data, 0);
    }

    public static long string2Long(String data, long defaultValue) {
        long result = defaultValue;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = Long.parseLong(data);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static long string2Long(String data) {
        return string2Long(data, 0L);
    }

    /**
     * Parses with the fixed pattern yyyy-MM-dd in the default locale and time zone, and returns
     * epoch milliseconds, not seconds. Empty or unparseable text returns 0. A new formatter is
     * created on each call, so no formatter state is shared between threads.
     */
    public static long dataTransSecond(String data) {
        long time = 0;
        if (!TextUtils.isEmpty(data)) {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                time = sdf.parse(data).getTime();
            } catch (ParseException e) {
            }
        }
        return time;
    }

    /**
     * Works like the one-argument form but takes the pattern from the caller; DateFormat.parse
     * ignores any text left over after the pattern matches.
     */
    public static long dataTransSecond(String data, String format) {
        long time = 0;
        if (!TextUtils.isEmpty(data)) {
            DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            try {
                time = sdf.parse(data).getTime();
            } catch (ParseException e) {
            }
        }
        return time;
    }

    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }

    public static float string2Float(String data, float aFloat) {
        float result = aFloat;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = Float.parseFloat(data);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
