/*
 * Checks that Login rejects a too-short email, an email without a full domain, and a 4-character
 * password for a registered account, each time with the error on the right field, and that none of
 * the attempts opens a dialog or starts an activity.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginRulesTest extends AppTest {

    @Test
    public void shortOrInvalidEmailAndShortPasswordShowTheirErrorsAndStartNothing() throws Exception {
        String email = uniqueEmail();
        // The account really uses "abcd", so the third case is refused for the password's length,
        // not because it is wrong.
        newUser(email, "abcd", uniquePhone());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText emailField = login.findViewById(R.id.id_email_enter_login);
        EditText passwordField = login.findViewById(R.id.id_password_enter_login);
        String[][] cases = {{"a", "abcd", "Required Email"}, {"user@gmail", "abcd", "Enter Valid Email"},
                {email, "abcd", "Enter Valid Password"}};
        for (String[] c : cases) {
            emailField.setText(c[0]);
            passwordField.setText(c[1]);
            click(login, R.id.id_login_button);
            // Messages ending in "Password" belong to the password field; the others belong to the
            // email field.
            EditText wrong = c[2].endsWith("Password") ? passwordField : emailField;
            assertEquals(c[2], String.valueOf(wrong.getError()));
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
