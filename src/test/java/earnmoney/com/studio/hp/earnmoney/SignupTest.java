/*
 * Covers creating an account. The Signup screen checks the fields and sends a code to the phone.
 * CheckSignup takes that code, either typed or caught from an incoming SMS, creates the account
 * and starts Login. Later tests follow referral counting on the server, where state() reads
 * RefralCount (a user's total) and today_count (referrals counted for the current day) as
 * "total/today". offline() simulates network failure to check that each step shows an error and
 * counts nothing.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    @Before
    public void grantSms() {
        // Granted before every test so that CheckSignup can receive and read SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    @Test
    public void signingUpOnTheScreensCreatesAnAccountThatCanLogIn() throws Exception {
        String email = uniqueEmail(), phone = uniquePhone();
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        CountryCodePicker ccp = signup.findViewById(R.id.ccp);
        int pk = 0;
        // Linear search for the "PK +92" entry; the loop assumes the entry exists.
        while (!"PK +92".equals(ccp.getItemAtPosition(pk))) {
            pk++;
        }
        ccp.setSelection(pk);
        // Idling lets the picker's selection change be handled before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(signup, R.id.newemailfield, email);
        type(signup, R.id.newpasswordfield, "secret1");
        // The first three characters are dropped; smsCode is later looked up with the full number,
        // so the screen must rebuild that number from the picker and the field.
        type(signup, R.id.mobilenumbfield, phone.substring(3));
        click(signup, R.id.signup_next_button);
        waitUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        enterCode(next(signup, CheckSignup.class), smsCode(phone));
        assertEquals("Account Created, Login Now", ShadowToast.getTextOfLatestToast());
        // The login script returns a numeric id for a created account.
        assertTrue(post("config_login.php", "email", email, "password", "secret1").matches("\\d+"));
    }

    @Test
    public void theSmsCatcherCreatesTheAccountWithoutTyping() throws Exception {
        String email = uniqueEmail(), phone = uniquePhone();
        CheckSignup check = checkSignup(email, phone, null);
        // A single-PDU SMS_RECEIVED broadcast in 3gpp format whose text starts with the real code;
        // CheckSignup must pick out the code and finish without typing.
        check.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {deliverPdu(smsCode(phone) + " is your verification code")}));
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        next(check, Login.class);
        assertTrue(post("config_login.php", "email", email, "password", "secret1").matches("\\d+"));
    }

    @Test
    public void signupFieldMistakesShowTheirErrorAndStartNothing() throws Exception {
        Signup s = Robolectric.buildActivity(Signup.class).setup().get();
        type(s, R.id.newpasswordfield, "secret1");
        type(s, R.id.mobilenumbfield, "3001234567");
        type(s, R.id.newemailfield, "someone@outlook.com");
        // This address gets the email error, with the other fields valid.
        mistake(s, R.id.signup_next_button, R.id.newemailfield, "Enter Valid Email");
        type(s, R.id.newemailfield, uniqueEmail());
        type(s, R.id.newpasswordfield, "12345");
        mistake(s, R.id.signup_next_button, R.id.newpasswordfield, "Enter Strong Password");
        type(s, R.id.newpasswordfield, "secret1");
        // id_want shows the referral field, so its code is validated; id_nowant later turns it
        // off, so the bad code stops blocking.
        click(s, R.id.id_want);
        type(s, R.id.id_referal_code_field, "ABCDE1234");
        mistake(s, R.id.signup_next_button, R.id.id_referal_code_field, "Enter Valid Referral Code");
        click(s, R.id.id_nowant);
        // Eight digits are too few for the phone field.
        type(s, R.id.mobilenumbfield, "30012345");
        mistake(s, R.id.signup_next_button, R.id.mobilenumbfield, "Enter Registered Phone Number");
        // All four mistakes were caught without any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        String taken = uniqueEmail();
        newUser(taken, "secret1", uniquePhone());
        type(s, R.id.newemailfield, taken);
        type(s, R.id.mobilenumbfield, "3001234567");
        // Only the already registered email gets this far, and it draws the "already exist" alert.
        click(s, R.id.signup_next_button);
        waitUntil(() -> "Email/Phone number already exist, Try another".equals(alertTitle()));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void checkSignupRefusesShortAndWrongCodes() throws Exception {
        String email = uniqueEmail(), phone = uniquePhone();
        CheckSignup check = checkSignup(email, phone, null);
        // Five digits fail at once with a toast; a wrong six-digit code is refused by an alert
        // after a wait.
        type(check, R.id.id_entertedcode_singup, "12345");
        click(check, R.id.btn_signup);
        assertEquals("Please input 6 digits", ShadowToast.getTextOfLatestToast());
        type(check, R.id.id_entertedcode_singup, smsCode(phone).equals("000000") ? "111111" : "000000");
        click(check, R.id.btn_signup);
        waitUntil(() -> "Enter Valid Code".equals(alertTitle()));
        assertNull(shadowOf(check).getNextStartedActivity());
        // mailchecker.php must still answer "no" for this email and number once the wrong code has
        // been refused.
        assertEquals("no", post("mailchecker.php", "mail_url", email, "num", phone));
    }

    @Test
    public void referralsCountOncePerSignupUntilFiveADay() throws Exception {
        int id = newUser(uniqueEmail(), "secret1", uniquePhone());
        // One signup with the code gives 1/1, and the server's time_current must be close to now.
        // Three direct updatecount registrations raise this to 4/4, the next signup to 5/5, and
        // another signup leaves it at 5/5, so at most five count per day.
        String code = code(id);
        signUpWith(code);
        assertEquals("1/1", state(id, code));
        assertNow(Long.parseLong(field(post("currentdatabasetime.php", "refral_check", code), "time_current")));
        for (int i = 0; i < 3; i++) {
            referee(code, System.currentTimeMillis(), "updatecount");
        }
        signUpWith(code);
        assertEquals("5/5", state(id, code));
        signUpWith(code);
        assertEquals("5/5", state(id, code));
    }

    @Test
    public void aReferralAfterADayStartsANewDailyCount() throws Exception {
        int id = newUser(uniqueEmail(), "secret1", uniquePhone());
        String code = code(id);
        // Three days earlier, at 86400000 ms per day.
        long old = System.currentTimeMillis() - 3 * 86400000L;
        referee(code, old, "updatetimecount");
        for (int i = 0; i < 4; i++) {
            referee(code, old, "updatecount");
        }
        assertEquals("5/5", state(id, code));
        signUpWith(code);
        // A signup today raises the total to 6 but restarts today's count at 1.
        assertEquals("6/1", state(id, code));
    }

    @Test
    public void aNetworkFailureAtEachSignupStepShowsAnError() throws Exception {
        int id = newUser(uniqueEmail(), "secret1", uniquePhone());
        String code = code(id);
        // A first successful signup sets the state to 1/1 for the final check.
        signUpWith(code);
        // Blocking every address that starts with Constants.adress_ip makes the Signup step fail
        // with the network alert.
        offline(address -> address.startsWith(Constants.adress_ip));
        Signup s = Robolectric.buildActivity(Signup.class).setup().get();
        type(s, R.id.newemailfield, uniqueEmail());
        type(s, R.id.newpasswordfield, "secret1");
        type(s, R.id.mobilenumbfield, "3001234567");
        click(s, R.id.signup_next_button);
        waitUntil(() -> "Network error, Try again later".equals(alertTitle()));
        assertNull(shadowOf(s).getNextStartedActivity());
        codeFindsNoNetwork(code);
        // Then only Constants.web_clock is blocked, and the code step still reports a network
        // error.
        offline(Constants.web_clock::equals);
        codeFindsNoNetwork(code);
        online();
        // Still 1/1: none of the failed attempts counted a referral.
        assertEquals("1/1", state(id, code));
    }

    /**
     * Runs CheckSignup with the correct SMS code and a referral code, and expects the network
     * alert and no next screen.
     */
    private static void codeFindsNoNetwork(String code) throws InterruptedException {
        String phone = uniquePhone();
        CheckSignup check = checkSignup(uniqueEmail(), phone, code);
        type(check, R.id.id_entertedcode_singup, smsCode(phone));
        click(check, R.id.btn_signup);
        waitUntil(() -> "Network error, Try again later".equals(alertTitle()));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    private static String code(int id) throws Exception {
        return field(post("from.php", "custom", String.valueOf(id), "checkit", "refral"), "RefralCode");
    }

    /**
     * Builds "total/today" from two requests, e.g. "5/5" after five same-day referrals.
     */
    private static String state(int id, String code) throws Exception {
        return field(post("from.php", "custom", String.valueOf(id), "checkit", "refral"), "RefralCount") + "/"
                + field(post("currentdatabasetime.php", "refral_check", code), "today_count");
    }

    /**
     * Registers a referee directly, without screens; time is the signup instant in milliseconds,
     * and update takes updatecount or updatetimecount as the referral tests use them.
     */
    private static void referee(String code, long time, String update) throws Exception {
        assertEquals("yes", post("config_reg.php", "email", uniqueEmail(), "password", "secret1", "refral_taken", code,
                "mobile", uniquePhone(), "status", "yes", "uid", "u", "time", String.valueOf(time), "update", update));
    }

    /**
     * Completes a signup with a referral code through CheckSignup, then proves the new account
     * logs in.
     */
    private static void signUpWith(String code) throws Exception {
        String email = uniqueEmail(), phone = uniquePhone();
        enterCode(checkSignup(email, phone, code), smsCode(phone));
        assertTrue(post("config_login.php", "email", email, "password", "secret1").matches("\\d+"));
    }

    private static CheckSignup checkSignup(String email, String phone, String code) {
        // code may be null, as the tests without a referral pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckSignup.class).putExtra("Emaill", email)
                .putExtra("Paswordd", "secret1").putExtra("RefralCodee", code).putExtra("MobileNumberr", phone);
        return Robolectric.buildActivity(CheckSignup.class, intent).setup().get();
    }

    private static void enterCode(CheckSignup check, String code) throws InterruptedException {
        type(check, R.id.id_entertedcode_singup, code);
        click(check, R.id.btn_signup);
        // The start happens asynchronously, so the test waits for it, then expects Login.
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        next(check, Login.class);
    }

    /** A 3gpp SMS-DELIVER PDU from "1234" holding the text in GSM 7-bit. */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Fixed header bytes come ahead of the text, ending with a byte that holds the character
        // count.
        pdu.writeBytes(new byte[] {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x62, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length()});
        // Seven bits per character, rounded up to whole bytes: 32 characters take (224+7)/8 = 28
        // bytes. Digits, letters and spaces share their ASCII values in the GSM 7-bit default
        // alphabet, so chars are packed as they are.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < text.length(); i++, bit += 7) {
            // Character i starts at bit 7i; its low bits are ORed into byte bit/8, shifted left by
            // bit%8, and the byte cast drops whatever spills past 8 bits.
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // When bit%8 is 0 or 1 the 7 bits fit in the current byte; otherwise the top bit%8-1
            // bits go into the next byte, e.g. for i=1, bit=7, one bit stays in byte 0 and six
            // move to byte 1 via >>1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        pdu.writeBytes(packed);
        return pdu.toByteArray();
    }
}
