package com.MeldeNex.utility;

/**
 * Turns an epoch-millisecond timestamp into a short age label measured against the device clock.
 */
public class TimeUtils {
    public static String getRelativeTime(long timestamp) {
        long now = System.currentTimeMillis();
        long difference = now - timestamp;

        // A future timestamp gives a negative difference and lands here too, so it reads as
        // "Just".
        if (difference < 60L * 1000) { // Less than a minute
            return "Just";
        } else if (difference < 60L * 60 * 1000) { // Less than an hour
            // Integer division rounds down, e.g. 119,999 ms gives "1 min".
            return (difference / (60L * 1000)) + " min";
        } else if (difference < 24L * 60 * 60 * 1000) { // Less than a day
            return (difference / (60L * 60 * 1000)) + " hours";
        } else if (difference < 7L * 24 * 60 * 60 * 1000) { // Less than a week
            return (difference / (24L * 60 * 60 * 1000)) + " days";
        } else if (difference < 52L * 7 * 24 * 60 * 60 * 1000) { // Less than 52 weeks
            return (difference / (7L * 24 * 60 * 60 * 1000)) + " weeks";
        } else { // 52 weeks or more
            // A year counts as 52 weeks (364 days), e.g. 728 days gives "2 years".
            return (difference / (52L * 7 * 24 * 60 * 60 * 1000)) + " years";
        }
    }
}
