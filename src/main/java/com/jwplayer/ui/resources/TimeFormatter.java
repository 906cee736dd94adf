/*
 * Formats time values as clock strings and as spoken-style descriptions made from localized unit
 * words.
 */
package com.jwplayer.ui.resources;

import com.longtailvideo.jwplayer.captions.i18n.Localization;

import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    /**
     * The argument is truncated to a whole number and split as a count of seconds; for example,
     * 3725 gives hours 1, then 125 remaining, then minutes 2 and seconds 5, so "01:02:05". A value
     * of 59 gives "00:59", because the hours field is left out when it is zero.
     */
    public static String formatTime(double milliSeconds) {
        long secondsInMilli = 1000L;
        long minutesInMilli  = 60000L;
        long hoursInMilli    = 3600000L;

        long seconds = (long) milliSeconds;

        long hours = TimeUnit.SECONDS.toHours(seconds);
        seconds -= hours * hoursInMilli / secondsInMilli;

        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        seconds -= minutes * minutesInMilli / secondsInMilli;

        return hours == 0?
                String.format("%02d:%02d", minutes, seconds) :
                String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Reuses formatTime and parses its fields back into numbers; for example, 65 gives "01:05",
     * which is two parts, so hours 0, minutes 1 and seconds 5.
     */
    public static String formatDescription(int timeInMillis, String timeStampsText, Localization localization) {
        String[] timeDurationComponents = formatTime(timeInMillis).split(":");
        // three components mean the time includes an hours part
        boolean withoutHours = timeDurationComponents.length == 3;
        int hours;
        if (withoutHours) hours = Integer.parseInt(timeDurationComponents[0]) ; else hours= 0;
        int minutes = Integer.parseInt(withoutHours ? timeDurationComponents[1] : timeDurationComponents[0]);
        int seconds = Integer.parseInt(withoutHours ? timeDurationComponents[2] : timeDurationComponents[1]);
        StringBuilder timeDurationDescription = new StringBuilder();
        // Zero parts are skipped, and each part carries a space on both sides, so neighbouring
        // parts are separated by two spaces; a count of 1 takes the singular word.
        if (hours > 0) {
            String hourWord = hours == 1 ? localization.getHourText() : localization.getHoursText();
            timeDurationDescription.append(String.format(" %1$d %2$s ", hours, hourWord));
        }

        if (minutes > 0) {
            String minuteWord = minutes == 1 ? localization.getMinuteText() : localization.getMinutesText();
            timeDurationDescription.append(String. format(" %1$d %2$s ", minutes, minuteWord));
        }

        if (seconds > 0) {
            String secondWord = seconds == 1 ? localization.getSecondText() : localization.getSecondsText();
            timeDurationDescription.append( String.format(" %1$d %2$s ", seconds, secondWord));
        }

        // The timestamp text always comes last after one more space; an input of 0 yields just a
        // space followed by that text.
        timeDurationDescription.append(" ").append(timeStampsText);
        return timeDurationDescription.toString();
    }
}
