/*
 * Converts between ISO 8601 timestamp strings and Date objects through one SimpleDateFormat per
 * thread, because that formatter keeps mutable state between calls.
 */
package com.box.boxjavalibv2.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.StringUtils;

/**
 * Util class to parse ISO8601 dates.
 */
public class ISO8601DateParser {
    private static final ThreadLocal<DateFormat> mThreadLocalSimpleDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        }
    };

    public static Date parse(String date) throws ParseException {
        // The offset is rewritten for the z pattern: a trailing Z becomes GMT-00:00; otherwise the
        // last six characters are taken as the offset, so 2013-05-01T10:00:00-07:00 becomes
        // 2013-05-01T10:00:00GMT-07:00.
        return mThreadLocalSimpleDateFormat.get().parse((date.endsWith("Z")) ?
                date.substring(0, date.length() - 1) + "GMT-00:00" :
                date.substring(0, date.length() - 6) + "GMT" + date.substring(date.length() - 6, date.length()));
    }

    /**
     * Returns null for null or empty input and when parsing throws a ParseException.
     */
    public static Date parseSilently(final String date) {
        Date result = null;
        try {
            if (!StringUtils.isEmpty(date)) {
                result = parse(date);
            }
        } catch (ParseException ex) {
        }
        return result;
    }

    public static String toString(final Date date) {
        DateFormat formatter = mThreadLocalSimpleDateFormat.get();
        // The UTC zone stays set on this thread's formatter after the call.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date).replaceAll("UTC", "+00:00");
    }
}
