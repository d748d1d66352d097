/*
 * Plays TaskShownActivity through from start to finish. Another user promotes two apps. The screen
 * must show the first one, send the user to its store page, notice the package once it is
 * installed, and record a pending install when Play is pressed. After a resume it must move on to
 * the second app, and skipping that one must leave nothing to show. Each screen change is awaited
 * with waitUntil, as the activity updates after its requests return.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTest {

    /** The owner adds an available app; returns its id. */
    private static int addApp(int owner, String pkg, String title) throws Exception {
        // The add must answer yes. The returned id is then read from the text after the last '{'
        // in the owner's app list.
        assertEquals("yes", post("ApplicationData.php", "action", "add", "user", "" + owner, "app_package", pkg,
                "app_title", title, "app_icon_url", Constants.adress_ip + "i.png", "app_cpi", "2.5", "app_available", "1"));
        String own = post("OwnAppList.php", "package_valid", "" + owner);
        return Integer.parseInt(field(own.substring(own.lastIndexOf('{')), "app_id"));
    }

    /**
     * Rethrows the checked exception as an AssertionError, so this call can be used inside the
     * waitUntil lambdas below.
     */
    private static String pending(int user) {
        try {
            return post("ApplicationStatus.php", "selection_comond", "gstatus", "user_identification", "" + user,
                    "user_data_specification", "pending");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void installedTaskIsPlayedAndRecordedThenSkipsRunOutOfApps() throws Exception {
        int owner = newUser(uniqueEmail(), "secret1", uniquePhone()), me = newUser(uniqueEmail(), "secret1", uniquePhone());
        String pkg = "task.first" + System.nanoTime();
        int first = addApp(owner, pkg, "First Task");
        addApp(owner, "task.second" + System.nanoTime(), "Second Task");
        // the apps other tests added before are already done by this user
        for (int id = 1; id < first; id++) {
            post("InstallAppData.php", "app_id", "" + id, "user_id", "" + me, "install_status", "decline");
        }
        new Constants(me);
        ActivityController<TaskShownActivity> controller = Robolectric.buildActivity(TaskShownActivity.class).setup();
        TaskShownActivity tasks = controller.get();
        waitUntil(() -> text(tasks, R.id.app_name).equals("First Task"));
        assertEquals(pkg, text(tasks, R.id.app_package));
        // The price line repeats the cpi of 2.5 that addApp posts.
        assertEquals("You will get $2.5 to install and play!", text(tasks, R.id.app_price_text));

        click(tasks, R.id.btn_install);
        Intent store = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Marks the package as installed in the shadow PackageManager, then pauses and resumes the
        // activity. The Play row is expected to show after that.
        shadowOf(tasks.getPackageManager()).installPackage(info);
        controller.pause().resume();
        waitUntil(() -> tasks.findViewById(R.id.layout_btn_play).getVisibility() == View.VISIBLE);

        click(tasks, R.id.btn_Play_app);
        waitUntil(() -> "Task Added".equals(ShadowToast.getTextOfLatestToast()));
        // The pending list is matched as raw JSON text on the package field. Its install_app_date
        // is then parsed as milliseconds and passed to assertNow.
        waitUntil(() -> pending(me).contains("\"app_package\":\"" + pkg + "\""));
        assertNow(Long.parseLong(field(pending(me), "install_app_date")));

        // A second pause and resume after the task is recorded must bring up Second Task. That
        // package was never installed, so its Play row stays gone.
        controller.pause().resume();
        waitUntil(() -> text(tasks, R.id.app_name).equals("Second Task"));
        assertEquals(View.GONE, tasks.findViewById(R.id.layout_btn_play).getVisibility());
        // Skipping the only remaining app must reveal the no-application layout.
        click(tasks, R.id.btn_skip);
        waitUntil(() -> tasks.findViewById(R.id.noapplicationlayout).getVisibility() == View.VISIBLE);
    }
}
