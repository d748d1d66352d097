package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.EarnMoneyBackend;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.PicassoProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the backend replacement once (unless -Dearnmoney.server names one), points the app at it, and holds the tests' shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final AtomicInteger NEXT = new AtomicInteger();

    static {
        if (System.getProperty("earnmoney.server") == null) {
            // the wheel is open in the first quarter of every hour of the backend's clock
            EarnMoneyBackend backend = new EarnMoneyBackend(0, Clock.fixed(Instant.parse("2026-01-01T10:05:00Z"), ZoneOffset.UTC));
            backend.start();
            System.setProperty("earnmoney.server", "http://127.0.0.1:" + backend.port() + "/earnmoney/");
            System.setProperty("earnmoney.clock", "http://127.0.0.1:" + backend.port() + "/");
        }
    }

    static final ProxySelector NETWORK = ProxySelector.getDefault();
    static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void resetAppState() {
        Robolectric.setupContentProvider(PicassoProvider.class); // as the device does at the app's start
        Constants.user = 0;
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi")); // a device at GMT+5, where the app's users are
    }

    @After
    public void online() {
        ProxySelector.setDefault(NETWORK);
        TimeZone.setDefault(ZONE);
    }

    /** Until the test ends, the app's requests to the addresses that match fail as when the network is down. */
    static void offline(Predicate<String> address) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return address.test(uri.toString()) ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : NETWORK.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress at, IOException e) {
            }
        });
    }

    /** Asserts that the time the app logged under the tag, read from the network clock, is now. */
    static void loggedNow(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        String last = logs.get(logs.size() - 1).msg;
        assertNow(Long.parseLong(last.substring(last.indexOf(": ") + 2)));
    }

    static void assertNow(long millis) {
        assertTrue(millis + " is not now", Math.abs(System.currentTimeMillis() - millis) < 60000);
    }

    /** Posts form fields straight to a backend endpoint, as the app does, and returns its answer. */
    static String post(String php, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.adress_ip + php).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return answer.toString(StandardCharsets.ISO_8859_1.name());
    }

    static String uniqueEmail() {
        return "user" + NEXT.incrementAndGet() + "_" + System.nanoTime() % 100000 + "@gmail.com";
    }

    static String uniquePhone() {
        return "+92300" + (1000000 + NEXT.incrementAndGet() * 7919 + System.nanoTime() % 1000);
    }

    /** Registers a user on the backend and returns its id. */
    static int newUser(String email, String password, String phone) throws Exception {
        assertEquals("yes", post("config_reg.php", "email", email, "password", password, "refral_taken", "123",
                "mobile", phone, "status", "no", "uid", "uid-" + phone, "time", String.valueOf(System.currentTimeMillis())));
        return Integer.parseInt(post("config_login.php", "email", email, "password", password));
    }

    static String field(String json, String key) {
        int at = json.indexOf("\"" + key + "\":\"") + key.length() + 4;
        return json.substring(at, json.indexOf('"', at));
    }

    /** Runs the main looper until the background work of the app's tasks has come back and the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Waits until the tasks the app has queued so far have run and handed their results to the main thread. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on that Login screen and returns the dashboard it opens. */
    static DashBoard logIn(Login login, String email, String password) throws InterruptedException {
        type(login, R.id.id_email_enter_login, email);
        type(login, R.id.id_password_enter_login, password);
        click(login, R.id.id_login_button);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, DashBoard.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The code the sign-in stand-in last sent by SMS to that phone. */
    static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            if (item.msg.startsWith("SMS to " + phone + ": ")) {
                code = item.msg.substring(phone.length() + 9, phone.length() + 15);
            }
        }
        return code;
    }

    /** Taps the button of a screen whose field holds a mistake: the field shows the error and nothing is started. */
    static void mistake(Activity activity, int button, int field, String error) {
        click(activity, button);
        assertEquals(error, String.valueOf(((TextView) activity.findViewById(field)).getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static String alertTitle() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Finds the view in a tree that shows the given text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
