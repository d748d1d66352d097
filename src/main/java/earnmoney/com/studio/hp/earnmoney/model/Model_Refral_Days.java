/*
 * Holds a time value and a daily count as two mutable strings, set by the constructor and
 * changeable through setters.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class Model_Refral_Days {
    String time_current;
    String today_count;

    public Model_Refral_Days(String time_current, String today_count) {
        this.time_current = time_current;
        this.today_count = today_count;
    }

    public String getTime_current() {
        return time_current;
    }

    public void setTime_current(String time_current) {
        this.time_current = time_current;
    }

    public String getToday_count() {
        return today_count;
    }

    public void setToday_count(String today_count) {
        this.today_count = today_count;
    }
}
