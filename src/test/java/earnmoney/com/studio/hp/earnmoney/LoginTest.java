/*
 * Logs in through the Login screen: a right password sets Constants.user to the account's id, and
 * a wrong one brings up the "Wrong Email or Password" alert. The second test follows the
 * lucky-wheel path. Login starts SyncService, the service posts a notification, and the
 * notification's intent reopens Login. After login, DashBoard shows the wheel, and its spin
 * credits one point on the server.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import earnmoney.com.studio.hp.earnmoney.Gernel.SyncService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheDashboardOfThatUser() throws Exception {
        String email = uniqueEmail();
        int id = newUser(email, "secret1", uniquePhone());

        logIn(Robolectric.buildActivity(Login.class).setup().get(), email, "secret1");
        assertEquals(id, Constants.user);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.id_email_enter_login, email);
        type(login, R.id.id_password_enter_login, "wrong-pass");
        click(login, R.id.id_login_button);
        waitUntil(() -> "Wrong Email or Password".equals(alertTitle()));
    }

    @Test
    public void luckyWheelNotificationLeadsToACreditedSpin() throws Exception {
        String email = uniqueEmail();
        int id = newUser(email, "secret1", uniquePhone());
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        // Opening Login must have queued a start of SyncService; that intent is reused to run the
        // service by hand.
        Intent service = shadowOf(first).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());

        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 600 times, 100 ms apart (about a minute), idling the main looper each round
        // so work posted there runs; if nothing arrives, get(0) below fails the test.
        for (int i = 0; i < 600 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        sync.destroy();
        // The pending intent's saved intent becomes the intent Login is relaunched with.
        Intent fromNotification = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        DashBoard dashBoard = logIn(Robolectric.buildActivity(Login.class, fromNotification).setup().get(), email, "secret1");
        // Reached this way, DashBoard carries the CheckSignup tag in its "sys" extra and shows the
        // wheel fragment.
        assertEquals(CheckSignup.tag, dashBoard.getIntent().getStringExtra("sys"));
        Fragment shown = dashBoard.getSupportFragmentManager().findFragmentById(R.id.fragment_containor_main);
        assertEquals(wheel_fragment.class, shown.getClass());
        click(dashBoard, R.id.rotate_rotalao);
        // Advances the main looper's clock by 4 seconds so the spin's delayed steps finish before
        // the result alert is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil(() -> "You earned 1 points".equals(alertTitle()));
        // The server's points_cl for this user must now read 1.
        assertEquals("1", field(post("from.php", "custom", String.valueOf(id), "checkit", "count"), "points_cl"));
    }
}
