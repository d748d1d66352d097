/*
 * Checks that SummaryActivity lists the current user's installs filtered by status. Installs are
 * seeded with form posts, and the signed-in user is set by constructing Constants. The activity is
 * then built, and its RecyclerView rows are read back after each status button click.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SummaryTest extends AppTest {

    /**
     * Has the owner add an available app with a package unique through its nanoTime suffix. It
     * then takes app_id from the text after the last '{' in the owner's app list. Finally it
     * records that app as installed by user with the given status and a fixed install time, and
     * requires the answer yes.
     */
    private static void install(int owner, int user, String title, String status) throws Exception {
        post("ApplicationData.php", "action", "add", "user", "" + owner, "app_package", "sum." + System.nanoTime(),
                "app_title", title, "app_icon_url", Constants.adress_ip + "i.png", "app_cpi", "1", "app_available", "1");
        String own = post("OwnAppList.php", "package_valid", "" + owner);
        assertEquals("yes", post("InstallAppData.php", "app_id", field(own.substring(own.lastIndexOf('{')), "app_id"),
                "user_id", "" + user, "install_status", status, "install_time", "1767225600000"));
    }

    /** Waits for the app's queued tasks to come back and returns the listed titles as laid out. */
    private static String shown(RecyclerView list) throws Exception {
        settle();
        // Measuring and laying out into a 480 by 2000 box makes the RecyclerView bind its
        // children. The assertion after the loop requires one laid-out child per adapter item, so
        // a list taller than the box would fail rather than be cut short.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.texttitle_field)).getText());
        }
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        return titles.toString();
    }

    @Test
    public void listsTheUsersInstallsOfThePickedStatus() throws Exception {
        int owner = newUser(uniqueEmail(), "secret1", uniquePhone()), me = newUser(uniqueEmail(), "secret1", uniquePhone());
        install(owner, me, "Waiting One", "pending");
        install(owner, me, "Paid One", "approved");
        install(owner, me, "Waiting Two", "pending");
        new Constants(me);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class).setup().get();
        RecyclerView list = summary.findViewById(R.id.summary_list);
        // The screen opens on pending: both pending titles appear in the order they were
        // installed, and the approved one does not.
        assertEquals("Waiting One,Waiting Two", shown(list));
        click(summary, R.id.status_approved);
        assertEquals("Paid One", shown(list));
        click(summary, R.id.status_decline);
        // This user has no declined installs, so the list must become empty and the joined text is
        // "".
        assertEquals("", shown(list));
    }
}
