/*
 * Checks findTime.findDaysDiff, which the assertions show counts calendar-date boundaries between
 * two instants rather than whole 24-hour spans, returning a negative count when the second instant
 * is earlier. Instants are built in March 2026 in the default time zone, and one test swaps that
 * zone to cross a spring clock change.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;

import earnmoney.com.studio.hp.earnmoney.conn.findTime;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class FindTimeTest {

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so only day, hour and minute vary; Calendar's
        // leniency turns day 32 into 1 April.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void countsCalendarDaysBetweenTwoTimes() {
        assertEquals(0, findTime.findDaysDiff(at(10, 0, 1), at(10, 23, 59)));
        assertEquals(1, findTime.findDaysDiff(at(10, 23, 59), at(11, 0, 1)));
        // Only 51 hours apart, yet 3, because three midnights are crossed.
        assertEquals(3, findTime.findDaysDiff(at(10, 22, 0), at(13, 1, 0)));
        assertEquals(31, findTime.findDaysDiff(at(1, 12, 0), at(32, 12, 0)));
        assertEquals(-2, findTime.findDaysDiff(at(12, 8, 0), at(10, 20, 0)));
    }

    @Test
    public void daysAcrossASpringClockChangeAreWholeDays() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks go forward on 8 March 2026
        try {
            // at() reads the default zone when called, so it must run after setDefault; 7 to 10
            // March spans only 71 hours here but still counts 3.
            assertEquals(3, findTime.findDaysDiff(at(7, 12, 0), at(10, 12, 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
