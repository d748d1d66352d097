/*
 * Covers the password-reset chain ForgetPasword, Check, SetNew and back to Login, along with the
 * refusals of each screen. Each step finishes asynchronously, so the tests wait for the next
 * started activity before moving on with next(). smsCode(phone) supplies the code sent to that
 * number. The server's login script is queried directly to prove which password is in force
 * afterwards.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PasswordResetTest extends AppTest {

    @Test
    public void aForgottenPasswordIsReplacedAfterThePhoneCode() throws Exception {
        String email = uniqueEmail(), phone = uniquePhone();
        int id = newUser(email, "oldpass1", phone);
        ForgetPasword forget = Robolectric.buildActivity(ForgetPasword.class).setup().get();
        type(forget, R.id.id_forget_email, email);
        type(forget, R.id.id_forget_phone_number, phone);
        click(forget, R.id.id_next);
        // peek leaves the start queued, so next() can still take it.
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Check check = next(forget, Check.class);
        type(check, R.id.id_entertedcode, smsCode(phone));
        click(check, R.id.btn_next_reset);
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        SetNew setNew = next(check, SetNew.class);
        type(setNew, R.id.id_new_password, "newpass2");
        type(setNew, R.id.id_confirm_password, "newpass2");
        click(setNew, R.id.btn_set_password);
        waitUntil(() -> shadowOf(setNew).peekNextStartedActivity() != null);
        next(setNew, Login.class);
        assertEquals("Password changed, Login Now", ShadowToast.getTextOfLatestToast());
        // The login script answers the account id for a good password and "no" for a bad one, so
        // the old password must stop working.
        assertEquals(String.valueOf(id), post("config_login.php", "email", email, "password", "newpass2"));
        assertEquals("no", post("config_login.php", "email", email, "password", "oldpass1"));
    }

    @Test
    public void forgetPasswordRefusesAShortOrUnknownNumber() throws Exception {
        String email = uniqueEmail();
        newUser(email, "oldpass1", uniquePhone());
        ForgetPasword forget = Robolectric.buildActivity(ForgetPasword.class).setup().get();
        type(forget, R.id.id_forget_email, email);
        // "3001" is too short and is refused with a field error.
        type(forget, R.id.id_forget_phone_number, "3001");
        mistake(forget, R.id.id_next, R.id.id_forget_phone_number, "Enter Registered number");
        // A number of valid length that belongs to no account is refused only after a reply
        // arrives, hence the wait for the toast.
        type(forget, R.id.id_forget_phone_number, uniquePhone());
        click(forget, R.id.id_next);
        waitUntil(() -> "Enter valid data".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void checkRefusesAShortOrWrongCode() throws Exception {
        String phone = uniquePhone();
        // Check is opened directly with email and number extras, so no account is needed for its
        // refusals.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Check.class)
                .putExtra("Emailchek", uniqueEmail()).putExtra("Mobilenumbercheck", phone);
        Check check = Robolectric.buildActivity(Check.class, intent).setup().get();
        // Five digits are rejected at once with a toast, without waiting.
        type(check, R.id.id_entertedcode, "12345");
        click(check, R.id.btn_next_reset);
        assertEquals("Enter Verification Code", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that is sure to differ from the real one.
        type(check, R.id.id_entertedcode, smsCode(phone).equals("000000") ? "111111" : "000000");
        click(check, R.id.btn_next_reset);
        waitUntil(() -> "Failed , Enter Valid Code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void setNewRefusesAShortOrUnmatchedPassword() throws Exception {
        String email = uniqueEmail();
        int id = newUser(email, "oldpass1", uniquePhone());
        SetNew setNew = Robolectric.buildActivity(SetNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SetNew.class).putExtra("Email", email)).setup().get();
        // Both fields match, but "12345" is too weak, so the error lands on the new-password
        // field; then a strong new password paired with the old "12345" confirmation fails as a
        // mismatch.
        type(setNew, R.id.id_new_password, "12345");
        type(setNew, R.id.id_confirm_password, "12345");
        mistake(setNew, R.id.btn_set_password, R.id.id_new_password, "Enter Strong Password");
        type(setNew, R.id.id_new_password, "newpass2");
        mistake(setNew, R.id.btn_set_password, R.id.id_confirm_password, "Passwords do not match");
        // The old password still logs in, so neither refusal changed it.
        assertEquals(String.valueOf(id), post("config_login.php", "email", email, "password", "oldpass1"));
    }
}
