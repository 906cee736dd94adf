/*
 * Turns HLS playlist lines into timed metadata events on a new thread and hands the finished list
 * back on the main looper. parseTags walks the lines once with a running position that starts at
 * the caller's offset and grows by each #EXTINF duration. Each date-range or program-date-time
 * line becomes an event stamped with that position. getSegmentEnd looks ahead for the next #EXTINF
 * to give each event's end, while parseDateRange and parseDate read the attributes and timestamps.
 */
package com.longtailvideo.jwplayer.metadata2;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.DateRangeEvent;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;
import com.jwplayer.pub.api.events.ProgramDateTimeEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsMetadataParser
{
    /**
     * Captures the number after #EXTINF:, so "#EXTINF:6.006," yields 6.006; a line without a match
     * counts as zero seconds.
     */
    private static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    private static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    /**
     * Keeps only the first three fractional-second digits and accepts '.' or ',' as the separator,
     * so "00:00:05,123456" becomes "00:00:05.123" before the millisecond patterns read it.
     */
    private static String fractionPattern = "[.,]([\\d]{3})[\\d]*";
    private static String zuluSuffixPattern = "Z$";
    private static String zeroOffset = "+0000";
    private static String offsetPattern = "([-+][\\d]{2}):([\\d]{2})";

    public static void parseTags (final List<String> tags, final JWPlayer player, final double offset, final ResultCallback<List<InPlaylistTimedMetadataEvent>> resultCallback)
	{
        new Thread(new Runnable()
		{
            @Override
            public final void run ()
			{
                // Running start time, for example offset 10.0 followed by #EXTINF:4.0 and
                // #EXTINF:6.0 gives 20.0 for any tag on later lines.
                double d = offset;
                List<InPlaylistTimedMetadataEvent> events = new ArrayList<>();

                for (int i = 0; i < tags.size(); ++i)
				{
                    String tag = tags.get(i);

                    if (tag.startsWith("#EXTINF"))
					{
                        Matcher matcher = HlsMetadataParser.extInfPattern.matcher(tag);
                        d += matcher.find() ? Double.parseDouble(matcher.group(1)) : 0.0;
                    }

                    if (tag.startsWith("#EXT-X-DATERANGE"))
					{
                        events.add(HlsMetadataParser.parseDateRange(tag, tags, i, d, player));
                    }

                    if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME"))
					{
                        // Falls back to the current time both when the tag carries no value and
                        // when no date pattern accepts it.
                        Date date = new Date();
                        Matcher matcher2 = HlsMetadataParser.programDateTimePattern.matcher(tag);

                        if (matcher2.find())
						{
                            date = HlsMetadataParser.parseDate(matcher2.group(1));

                            if (date == null)
							{
                                date = new Date();
                            }
                        }

                        events.add(new ProgramDateTimeEvent(player, tag, d, HlsMetadataParser.getSegmentEnd(tags, i, d), date));
                    }
                }

                UiHandlerProvider.getMainHandler().post(new Runnable()
				{
                    @Override
                    public final void run ()
					{
                        resultCallback.onResult(events);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the attribute list of one #EXT-X-DATERANGE line into a map; absent attributes leave id
     * empty, startDate at the current time and plannedDuration at -1.
     */
    private static DateRangeEvent parseDateRange (String tag, List<String> tags, int idx, double start, JWPlayer player)
	{
        Date startDate = new Date();
        Map<String, String> attrs = new HashMap<>();
        String id = "";
        double plannedDuration = -1.0;
        Matcher matcher = dateRangePattern.matcher(tag);

        if (matcher.find())
		{
            // Splits only on commas followed by an even number of quotes, that is, commas outside
            // quoted values: ID="a",X-NOTE="b,c" gives two entries, not three.
            String[] tagLines = matcher.group(1).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

            for (String tagLine : tagLines)
			{
                // Uses the same quote rule for '='; an entry with no '=' maps its key to an empty
                // value, and a repeated key keeps its last value.
                String[] pair = tagLine.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                String value = "";
                String key = pair[0];

                if (pair.length > 1)
				{
                    value = pair[1].replaceAll("^\"", "").replaceAll("\"$", "");
                }

                attrs.put(key, value);

                if (key.equals("ID"))
				{
                    id = value;
                }

                if (key.equals("START-DATE"))
				{
                    startDate = parseDate(value);
                }

                if (key.equals("PLANNED-DURATION"))
				{
                    try
					{
                        plannedDuration = Double.parseDouble(value);
                    }
					catch (NumberFormatException ignored)
					{
                        // An unreadable duration is treated as absent and stays -1.
                    }
                }
            }
        }

        return new DateRangeEvent(player, attrs, tag, start, getSegmentEnd(tags, idx, start), id, startDate, plannedDuration);
    }

    /**
     * Returns segmentStart plus the duration of the first #EXTINF at or after index start, e.g.
     * 20.0 and a following #EXTINF:6.0 give 26.0; with no #EXTINF left it returns segmentStart +
     * 1.
     */
    private static double getSegmentEnd (List<String> tags, int start, double segmentStart)
	{
        double d = 1.0D + segmentStart;

        for (int i = start; i < tags.size(); ++i)
		{
            String line = tags.get(i);

            if (line.startsWith("#EXTINF"))
			{
                Matcher matcher = extInfPattern.matcher(line);
                d = segmentStart + (matcher.find() ? Double.parseDouble(matcher.group(1)) : 0.0);
                break;
            }
        }

        return d;
    }

    /**
     * Tries the patterns in order, all in UTC, and returns the first successful parse, or null if
     * none accepts the text; the last pattern reads no zone, so text reaching it is taken as UTC.
     */
    private static java.util.Date parseDate (String tag)
	{
        String adjustedTag = tag.replaceAll(HlsMetadataParser.fractionPattern, ".$1");
        List<DateFormat> formats = new ArrayList<DateFormat>();
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        for (DateFormat format : formats)
		{
            format.setTimeZone(utcZone);
        }

        for (DateFormat format : formats)
		{
            try
			{
                return format.parse(adjustedTag);
            }
			catch (ParseException ignored)
			{

            }
        }

        return null;
    }

    public interface ResultCallback<T>
	{
        void onResult(T t);
    }
}
