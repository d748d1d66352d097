/*
 * Counts whole calendar days between two epoch-millisecond instants by moving both to midnight in
 * the device's default time zone and comparing them.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import java.util.Calendar;

public class findTime {

    public static int findDaysDiff(long startDate, long endDate) {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(startDate);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(endDate);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        long diff= calendar2.getTimeInMillis()-calendar1.getTimeInMillis();

        // Rounding absorbs days that are 23 or 25 hours long; a 23-hour gap gives 0.958 and rounds
        // to 1. The result is negative when endDate is earlier.
        return (int)Math.round(diff/86400000.0);
    }

}
