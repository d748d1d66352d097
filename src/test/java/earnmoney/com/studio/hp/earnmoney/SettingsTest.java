/*
 * Tests DashBoard's settings fragment. dashBoardOf logs a user in, waits for the menu fragment,
 * then picks the settings tab. settingsAfter waits for a settings fragment instance other than a
 * given one, because collecting referrals and pausing then resuming replace it. refer registers
 * referred accounts directly through the registration script, so referral counts are set up
 * without screens. The tests cover the code and count display, copying, the ten-referral collect
 * rule, recreation after pause, the share, contact and rate intents, and logout followed by
 * another user's login.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private static Fragment shown(DashBoard dash) {
        return dash.getSupportFragmentManager().findFragmentById(R.id.fragment_containor_main);
    }

    private static Fragment settingsAfter(DashBoard dash, Fragment old) throws Exception {
        // Passing null accepts the first settings fragment that has a view; passing the current
        // one waits for its replacement, whose view must exist before fields are read.
        waitUntil(() -> shown(dash) instanceof setting_fragment && shown(dash) != old && shown(dash).getView() != null);
        return shown(dash);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static DashBoard dashBoardOf(String email) throws Exception {
        DashBoard dash = logIn(Robolectric.buildActivity(Login.class).setup().get(), email, "secret1");
        // The menu fragment is the screen shown right after login, so the tab switch is made only
        // once it is in place.
        waitUntil(() -> shown(dash) instanceof menu_fragment);
        ((BottomNavigationView) dash.findViewById(R.id.dash_bottom_toolbar)).setSelectedItemId(R.id.seeting);
        return dash;
    }

    private static void refer(String code, int referees) throws Exception {
        for (int i = 0; i < referees; i++) {
            String phone = uniquePhone();
            // Each referee gets its own email, phone and phone-based uid, so the registration is
            // not refused as an existing account and must answer "yes".
            assertEquals("yes", post("config_reg.php", "email", uniqueEmail(), "password", "secret1", "refral_taken", code,
                    "mobile", phone, "status", "yes", "uid", "uid-" + phone, "time", "1700000000000", "update", "updatecount"));
        }
    }

    @Test
    public void settingsShowTheReferralsAndCollectPaysFiveDollarsForTen() throws Exception {
        String email = uniqueEmail();
        int user = newUser(email, "secret1", uniquePhone());
        // The user's referral code is read from the server so that the referees can cite it.
        String code = field(post("from.php", "custom", String.valueOf(user), "checkit", "refral"), "RefralCode");
        refer(code, 9);
        DashBoard dash = dashBoardOf(email);
        Fragment settings = settingsAfter(dash, null);
        assertEquals(code, text(settings, R.id.text_show_refral_code));
        assertEquals("9", text(settings, R.id.text_show_refral_added));
        // Copying places the code as the first clipboard item.
        settings.getView().findViewById(R.id.copyrefferal).performClick();
        ClipboardManager clipboard = (ClipboardManager) dash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With 9 of the needed 10, collect refuses, yet the fragment is still rebuilt, so
        // settingsAfter is given the old instance.
        settings.getView().findViewById(R.id.btn_collect_refral).performClick();
        settings = settingsAfter(dash, settings);
        assertEquals("Need 10 Referrals to collect!", ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(settings, R.id.text_show_refral_added));

        refer(code, 1);
        settings.getView().findViewById(R.id.btn_collect_refral).performClick();
        settings = settingsAfter(dash, settings);
        assertEquals("Referrals collected Successfully!", ShadowToast.getTextOfLatestToast());
        // Collecting resets the shown count to 0 and credits 5.0 dollars for ten referrals.
        assertEquals("0", text(settings, R.id.text_show_refral_added));
        assertEquals("5.0", field(post("from.php", "custom", String.valueOf(user), "checkit", "count"), "dollars_cl"));
    }

    @Test
    public void pausedOnTheSettingsTheDashBoardComesBackWithOneSettingsScreen() throws Exception {
        String email = uniqueEmail();
        newUser(email, "secret1", uniquePhone());
        DashBoard dash = dashBoardOf(email);
        Fragment settings = settingsAfter(dash, null);
        // Pausing and resuming recreates the settings fragment; the final check is that exactly
        // one fragment is left in the manager, not a stacked duplicate.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dash);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dash);
        settingsAfter(dash, settings);
        settle();
        assertEquals(1, dash.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void shareContactAndRateStartTheirIntents() throws Exception {
        String email = uniqueEmail();
        newUser(email, "secret1", uniquePhone());
        DashBoard dash = dashBoardOf(email);
        Fragment settings = settingsAfter(dash, null);
        String code = text(settings, R.id.text_show_refral_code);
        settings.getView().findViewById(R.id.sharerefferal).performClick();
        Intent share = shadowOf(dash).getNextStartedActivity();
        // Share goes through a chooser whose wrapped send intent ends its text with the referral
        // code.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));

        settings.getView().findViewById(R.id.contactus_layout).performClick();
        // Contact also goes through a chooser; its wrapped send intent carries the support
        // address.
        Intent contact = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, contact.getAction());
        assertEquals("support@mail.example", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        settings.getView().findViewById(R.id.ratethisapplication_layout).performClick();
        // Rate opens the app's store page with ACTION_VIEW, without a chooser.
        Intent rate = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=earnmoney.com.studio.hp.earnmoney", rate.getDataString());
    }

    @Test
    public void logoutConfirmsToLoginWhereTheNextLoginShowsTheMenu() throws Exception {
        String first = uniqueEmail(), second = uniqueEmail();
        newUser(first, "secret1", uniquePhone());
        // The second user gets one point through the rotation script, so its dashboard can be told
        // apart from the first user's.
        assertEquals("1", post("rotation.php", "user", "" + newUser(second, "secret1", uniquePhone())));
        DashBoard dash = dashBoardOf(first);
        settingsAfter(dash, null).getView().findViewById(R.id.logout_layout).performClick();
        assertEquals("Are You sure you want to Logout?", alertTitle());
        // Pressing the dialog's "Logout!" button starts Login, which next() then takes up.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Logout!").performClick();

        DashBoard again = logIn(next(dash, Login.class), second, "secret1");
        waitUntil(() -> again.findViewById(R.id.creadit) != null);
        // The dashboard shows the second user's 0.0 credit and 1 point, not the first user's
        // figures.
        assertEquals("0.0", text(again, R.id.creadit));
        assertEquals("1", text(again, R.id.id_points));
    }
}
