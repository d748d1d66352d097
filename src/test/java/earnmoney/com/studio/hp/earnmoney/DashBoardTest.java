/*
 * Tests the dashboard end to end against the backend the shared setup points the app at. The
 * helpers add apps and install records straight through the backend's PHP endpoints and mark
 * chosen packages as installed on the emulated device. Each test then logs in through the real
 * Login screen and checks what was settled and shown. Install times are set to local noon a given
 * number of days back, in the device zone the setup chooses, so the day counts don't depend on the
 * hour the tests run.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashBoardTest extends AppTest {

    /** The other user adds an app, the user's install of it is recorded; returns its package. */
    private static String install(int owner, int user, String title, String cpi, String status, int daysAgo) throws Exception {
        // System.nanoTime keeps packages distinct across tests that share one backend, and spaces
        // become dots, e.g. "Kept App" gives dash.Kept.App followed by digits.
        String pkg = "dash." + title.replace(' ', '.') + System.nanoTime();
        post("ApplicationData.php", "action", "add", "user", "" + owner, "app_package", pkg, "app_title", title,
                "app_icon_url", Constants.adress_ip + "i.png", "app_cpi", cpi, "app_available", "1");
        String own = post("OwnAppList.php", "package_valid", "" + owner);
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        Calendar noon = Calendar.getInstance();
        // clear() drops the current time and milliseconds, leaving only the date and the 12:00 set
        // next; Calendar months count from zero, hence getMonthValue() - 1.
        noon.clear();
        noon.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth(), 12, 0);
        // Reads app_id from the last object in the owner's list, relying on the app just added
        // being listed last.
        assertEquals("yes", post("InstallAppData.php", "app_id", field(own.substring(own.lastIndexOf('{')), "app_id"),
                "user_id", "" + user, "install_status", status, "install_time", "" + noon.getTimeInMillis()));
        return pkg;
    }

    /**
     * Joins the titles of the user's installs with that status in the order returned, e.g. "3
     * Kept,4 Gone", or gives "" when there are none.
     */
    private static String titles(int user, String status) throws Exception {
        Matcher m = Pattern.compile("\"app_title\":\"([^\"]*)\"").matcher(post("ApplicationStatus.php",
                "selection_comond", "gstatus", "user_identification", "" + user, "user_data_specification", status));
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            b.append(b.length() == 0 ? "" : ",").append(m.group(1));
        }
        return b.toString();
    }

    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with Robolectric's package manager so the app finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static int user(String email) throws Exception {
        // Every user gets "secret1", the password dashboard logs in with.
        return newUser(email, "secret1", uniquePhone());
    }

    private static DashBoard dashboard(String email) throws Exception {
        DashBoard dash = logIn(Robolectric.buildActivity(Login.class).setup().get(), email, "secret1");
        // The dashboard is returned only once its credit view can be found.
        waitUntil(() -> dash.findViewById(R.id.creadit) != null);
        return dash;
    }

    @Test
    public void resumingSettlesPendingInstallsAndShowsTheEarnings() throws Exception {
        String mine = uniqueEmail();
        int owner = user(uniqueEmail()), me = user(mine);
        // A ten-day-old pending install whose package stays installed, and a one-day-old one whose
        // package is absent.
        installed(install(owner, me, "Kept App", "2.5", "pending", 10));
        install(owner, me, "Removed App", "7", "pending", 1);
        // One spin, answered "1", is the point total the dashboard is expected to show.
        assertEquals("1", post("rotation.php", "user", "" + me));
        DashBoard dash = dashboard(mine);
        assertEquals("Kept App", titles(me, "approved"));
        assertEquals("Removed App", titles(me, "decline"));
        assertEquals("", titles(me, "pending"));
        // Only the approved install counts, so the credit is the kept app's 2.5 and the declined
        // app's 7 adds nothing.
        assertEquals("2.5", text(dash, R.id.creadit));
        assertEquals("Not Eligible to Withdraw", text(dash, R.id.eligbleornottext));
        assertEquals("1", text(dash, R.id.id_points));
    }

    @Test
    public void whenTheClockCannotBeReadTheLoadingEndsWithItsMessage() throws Exception {
        String mine = uniqueEmail();
        user(mine);
        // Only the clock address fails, so the login request still goes through and the clock read
        // is what breaks.
        offline(Constants.web_clock::equals);
        logIn(Robolectric.buildActivity(Login.class).setup().get(), mine, "secret1");
        waitUntil(() -> "Time error".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close even though the clock could not be read.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installsAreSettledOnlyAfterThreeCalendarDays() throws Exception {
        String mine = uniqueEmail();
        int owner = user(uniqueEmail()), me = user(mine);
        // Four installs are added in this order: three days old and absent, three days old and
        // present, four days old and present, four days old and absent.
        install(owner, me, "3 Gone", "1", "pending", 3);
        installed(install(owner, me, "3 Kept", "1", "pending", 3));
        installed(install(owner, me, "4 Kept", "1", "pending", 4));
        install(owner, me, "4 Gone", "1", "pending", 4);
        dashboard(mine);
        // The test expects the absent three-day install declined, the present four-day one
        // approved, and the other two still pending.
        assertEquals("3 Gone", titles(me, "decline"));
        assertEquals("4 Kept", titles(me, "approved"));
        assertEquals("3 Kept,4 Gone", titles(me, "pending"));
    }

    @Test
    public void menuShowsEligibilityAndOpensItsScreens() throws Exception {
        String mine = uniqueEmail();
        int owner = user(uniqueEmail()), me = user(mine);
        install(owner, me, "Big App", "30", "approved", 5);
        DashBoard dash = dashboard(mine);
        // A CPI posted as "30" is expected to show as "30.0", enough to be eligible.
        assertEquals("30.0", text(dash, R.id.creadit));
        assertEquals("Eligible to Withdraw", text(dash, R.id.eligbleornottext));
        // entries[i] must open screens[i], so both arrays keep the same order.
        int[] entries = {R.id.task_layout, R.id.summery_layout, R.id.guide_layout, R.id.promote_layout, R.id.btn_pay_now};
        Class<?>[] screens = {TaskShownActivity.class, SummaryActivity.class, GuideActivity.class, PromoteMeActivity.class, ActivityPay.class};
        Intent[] started = new Intent[5];
        for (int i = 0; i < 5; i++) {
            click(dash, entries[i]);
            started[i] = shadowOf(dash).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // This user never spun the wheel, so PromoteMeActivity is expected to get "0" points, and
        // ActivityPay gets the credit as "currentamount".
        assertEquals("0", started[3].getStringExtra("points"));
        assertEquals("30.0", started[4].getStringExtra("currentamount"));
    }

    @Test
    public void logoutIconAndBackConfirmBeforeGoingToLogin() throws Exception {
        String mine = uniqueEmail();
        user(mine);
        DashBoard dash = dashboard(mine);
        click(dash, R.id.logout);
        assertEquals("Are You sure you want to Logout?", alertTitle());
        // The confirm button is found by its "Logout!" text in the dialog's view tree.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Logout!").performClick();
        next(dash, Login.class);
        // Back on the dashboard asks the same question instead of leaving directly.
        dash.onBackPressed();
        assertEquals("Are You sure you want to Logout?", alertTitle());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Logout!").performClick();
        next(dash, Login.class);
    }
}
