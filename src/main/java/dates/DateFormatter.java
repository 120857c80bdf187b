package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates with one pattern and locale. formatter gives the day headers.
 */
public class DateFormatter {
    public static final DateFormatter formatter = new DateFormatter("EEEE, MMMM dd, yyyy", Locale.getDefault());

    private final SimpleDateFormat format;

    private DateFormatter(String pattern, Locale locale) {
        format = new SimpleDateFormat(pattern, locale);
    }

    public static DateFormatter getInstance(String pattern, Locale locale) {
        return new DateFormatter(pattern, locale);
    }

    public synchronized String format(Date date) {
        return format.format(date);
    }

    public synchronized Date parse(String text) throws ParseException {
        return format.parse(text);
    }

    /** The time of a day header's text, or 0 when it does not parse. */
    public static long parseTimestamp(String dateString) {
        try {
            return formatter.parse(dateString).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
