/*
 * Exercises ActivityPay, the withdrawal screen, which receives the user's balance as an Intent
 * extra. One test gives a fresh user a $35 balance by approving their install of an app with a cpi
 * of 35. It then submits a PayPal request and expects an ok toast, a netdate log entry, a start of
 * DashBoard and a balance of 0.0 afterwards. The other test checks that all four submit buttons
 * are disabled at $30. It also checks that each form, filled with an invalid last field, shows
 * that field's error and sends nothing.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WithdrawTest extends AppTest {
    /**
     * Kept in the same order as the forms and errors arrays of the second test, so index f links a
     * form to its button and message.
     */
    static final int[] SUBMITS = {R.id.submiteasypaisa, R.id.submitpaypal, R.id.submitwestrenunion, R.id.submitwiretransfer};

    /**
     * Builds and sets up ActivityPay with the balance passed as a decimal string, such as "35.0",
     * in the menu_fragment.currentamount extra.
     */
    private static ActivityPay pay(String amount) {
        return Robolectric.buildActivity(ActivityPay.class,
                new Intent().putExtra(menu_fragment.currentamount, amount)).setup().get();
    }

    @Test
    public void payPalRequestOfAUserHolding35IsSentAndLeadsToDashBoard() throws Exception {
        String owner = String.valueOf(newUser(uniqueEmail(), "secret1", uniquePhone()));
        int user = newUser(uniqueEmail(), "secret1", uniquePhone());
        String u = String.valueOf(user);
        String pkg = "com.withdraw.app" + NEXT.incrementAndGet();
        assertEquals("yes", post("ApplicationData.php", "action", "add", "app_package", pkg, "app_title", "Paying App",
                "app_icon_url", "", "app_cpi", "35", "app_available", "1", "user", owner));
        // The owner is new and has just one app, so the app_id found in the list is the app added
        // above.
        String app = field(post("OwnAppList.php", "package_valid", owner), "app_id");
        // No install_status is sent, and the lookup just below relies on the install being listed
        // as pending.
        assertEquals("yes", post("InstallAppData.php", "app_id", app, "user_id", u));
        String install = field(post("ApplicationStatus.php", "selection_comond", "gstatus",
                "user_identification", u, "user_data_specification", "pending"), "install_id");
        // The test relies on this approval to give the user the $35 balance that the request
        // withdraws.
        assertEquals("yes", post("ApplicationStatus.php", "selection_comond", "cstatus",
                "status_chang", "approved", "status_install_id", install));
        new Constants(user);

        ActivityPay pay = pay("35.0");
        assertEquals("$35.0", ((TextView) pay.findViewById(R.id.amount_text_enter)).getText().toString());
        // At 35 the progress bar must read 100 and every submit button must be enabled.
        assertEquals(100, ((ProgressBar) pay.findViewById(R.id.progressBar2)).getProgress());
        for (int id : SUBMITS) {
            assertTrue(pay.findViewById(id).isEnabled());
        }
        type(pay, R.id.field_paypal_email, "payee@gmail.com");
        type(pay, R.id.field_paypal_mobilenumber, "03001234567");
        click(pay, R.id.submitpaypal);
        waitUntil(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        loggedNow("netdate");
        assertEquals(DashBoard.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // After the request, the balance reported for the user must be 0.0, meaning the whole 35
        // was taken.
        assertEquals("0.0", field(post("from.php", "custom", u, "checkit", "count"), "dollars_cl"));
    }

    @Test
    public void formsOpenOnlyAbove30AndEachFormsMistakeShowsItsErrorAndSendsNothing() throws Exception {
        // At exactly 30 every submit button must stay disabled, so the forms open only above 30.
        ActivityPay at30 = pay("30.0");
        for (int id : SUBMITS) {
            assertFalse(at30.findViewById(id).isEnabled());
        }
        ActivityPay pay = pay("35.0");
        // Each row lists field id names and their values in pairs, resolved to views through
        // getIdentifier. The last pair in each row is the invalid entry whose error is expected.
        String[][] forms = {
                {"field_easypaisa_mobilenumber", "03001234567", "field_easypaisa_cnic", "12345"},
                {"field_paypal_mobilenumber", "03001234567", "field_paypal_email", "payee@"},
                {"field_westrenunion_name", "Ali Khan", "field_westrenunion_email", "ali@gmail.com",
                        "field_westrenunion_address", "Street 1"},
                {"field_wiretransfer_name", "Ali Khan", "field_wiretransfer_email", "ali@gmail.com",
                        "field_wiretransfer_address", "House 12, Street 4", "field_wiretransfer_city", "Lahore",
                        "field_wiretransfer_bankname", "Meezan Bank", "field_wiretransfer_iban", "PK36SCBL0000"}};
        String[] errors = {"Enter Valid Cnic", "Enter Valid Email", "Enter Valid Address", "Enter IBAN"};
        EditText last = null;
        for (int f = 0; f < forms.length; f++) {
            for (int i = 0; i < forms[f].length; i += 2) {
                last = pay.findViewById(pay.getResources().getIdentifier(forms[f][i], "id", pay.getPackageName()));
                last.setText(forms[f][i + 1]);
            }
            click(pay, SUBMITS[f]);
            // The error is read from the last field filled, which is the one each row makes
            // invalid.
            assertEquals(errors[f], String.valueOf(last.getError()));
        }
        // Settling twice gives any queued work time to run. With no toast and no started activity
        // afterwards, no invalid form was sent or moved the screen on.
        settle();
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
