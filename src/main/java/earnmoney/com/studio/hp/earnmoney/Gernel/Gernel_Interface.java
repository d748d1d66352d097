/*
 * Callback contract for receiving the current time and date, local or GMT; the GMT date arrives as
 * a Long.
 */
package earnmoney.com.studio.hp.earnmoney.Gernel;

public interface Gernel_Interface {
    public void CurrentTime_LOCAL(String date);
    public void CurrentTime_GMT(String date);
    public void CurrentDate_LOCAL(String date);
    public void CurrentDate_GMT(Long date);
}
