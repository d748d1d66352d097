/*
 * Stands in for the app's PHP backend (the original server and its source can't be had).
 * A small in-memory HTTP server written from the app's own requests: every endpoint is
 * POST /earnmoney/<name>.php with a form-urlencoded body and answers text/plain (ASCII).
 * Any other path answers 200 with a short body; every response carries the HTTP "Date"
 * header, which the app reads as its network clock.
 *
 * Start:   java stubs/backend/EarnMoneyBackend.java [port]      (default 8080, binds 127.0.0.1)
 * Point the app at it with
 *          -Dearnmoney.server=http://127.0.0.1:8080/earnmoney/ -Dearnmoney.clock=http://127.0.0.1:8080/
 * Tests may run it in-process: new EarnMoneyBackend(0, clock).start(), then port(), stop().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class EarnMoneyBackend {
    private static final String CONTEXT = "/earnmoney/";
    private static final Set<String> STATUSES = Set.of("pending", "approved", "decline");
    private static final Set<String> METHODS = Set.of("easypaisa", "paypal", "westrenunion", "wiretransfer");
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final class User {
        int id, refralCount, points;
        String email, password, phone, uid, code, referralTaken, timeCurrent, todayCount = "";
        double dollars;
    }

    private static final class App {
        int id, available, addedUser, approvedInstall, tempInstall;
        String pkg, title, iconUrl;
        double cpi;
    }

    private static final class Install {
        int id, appId, user;
        String time, status;
    }

    private record Spin(int user, long window) {}

    private record Withdraw(int user, String method, Map<String, String> fields, String time, double amount) {}

    /** Thrown by an endpoint to answer "no". */
    private static final class No extends RuntimeException {
        private static final long serialVersionUID = 1L;

        No() { super(null, null, false, false); }
    }

    /** The decoded form fields of one request. */
    private record Form(Map<String, String> fields) {
        String s(String key) { return fields.getOrDefault(key, ""); }

        int n(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                throw new No();
            }
        }

        static Form parse(String body) {
            Map<String, String> m = new HashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
            return new Form(m);
        }
    }

    private final Clock clock;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Form, String>> endpoints = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<App> apps = new ArrayList<>();
    private final List<Install> installs = new ArrayList<>();
    private final Set<Spin> spins = new HashSet<>();
    private final List<Withdraw> withdrawals = new ArrayList<>();

    public EarnMoneyBackend(int port, Clock clock) {
        this.clock = clock;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        endpoints.put("config_login.php", this::login);
        endpoints.put("mailchecker.php", this::mailChecker);
        endpoints.put("config_reg.php", this::register);
        endpoints.put("currentdatabasetime.php", this::referrerTime);
        endpoints.put("config_checkpass.php", this::checkPass);
        endpoints.put("config_setpass.php", this::setPass);
        endpoints.put("from.php", this::from);
        endpoints.put("checkcollect.php", this::collect);
        endpoints.put("ApplicationStatus.php", this::applicationStatus);
        endpoints.put("ListShow.php", this::listShow);
        endpoints.put("InstallAppData.php", this::installApp);
        endpoints.put("OwnAppList.php", this::ownApps);
        endpoints.put("ApplicationData.php", this::applicationData);
        endpoints.put("time.php", f -> wheelOpen() ? "yes" : "no");
        endpoints.put("rotation.php", this::rotation);
        endpoints.put("withdraw_request.php", this::withdraw);
    }

    public EarnMoneyBackend(int port) {
        this(port, Clock.systemUTC());
    }

    public void start() { server.start(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    public static void main(String[] args) {
        EarnMoneyBackend backend = new EarnMoneyBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("EarnMoney backend on http://127.0.0.1:" + backend.port() + CONTEXT);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Function<Form, String> endpoint = path.startsWith(CONTEXT) ? endpoints.get(path.substring(CONTEXT.length())) : null;
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            byte[] out = (endpoint == null ? "EarnMoney backend" : call(endpoint, body)).getBytes(ISO_8859_1);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=iso-8859-1");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized String call(Function<Form, String> endpoint, String body) {
        try {
            return endpoint.apply(Form.parse(body));
        } catch (No | IllegalArgumentException e) { // missing/bad numbers, malformed %-escapes
            return "no";
        }
    }

    // ---- JSON (every value written as a string, non-ASCII escaped) ----

    private static String obj(Object... keyValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) b.append(',');
            quote(b, keyValues[i]).append(':');
            quote(b, keyValues[i + 1]);
        }
        return b.append('}').toString();
    }

    private static StringBuilder quote(StringBuilder b, Object value) {
        b.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"');
    }

    private static String arr(List<String> objects) { return "[" + String.join(",", objects) + "]"; }

    // ---- lookups ----

    private static <T> T byId(List<T> list, int id) { return id >= 1 && id <= list.size() ? list.get(id - 1) : null; }

    private User user(int id) { return byId(users, id); }

    private User userByCode(String code) {
        return users.stream().filter(u -> u.code.equals(code)).findFirst().orElse(null);
    }

    private boolean taken(String email, String phone) {
        return users.stream().anyMatch(u -> u.email.equals(email) || u.phone.equals(phone));
    }

    private String newCode() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 10; i++) b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            if (userByCode(b.toString()) == null) return b.toString();
        }
    }

    private static boolean isMillis(String s) { return s.matches("\\d{1,19}"); }

    private static double plus(double a, double b) { return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue(); }

    private long window() { return Math.floorDiv(clock.millis(), 3_600_000L); }

    private boolean wheelOpen() { return Instant.now(clock).atZone(ZoneOffset.UTC).getMinute() < 15; }

    // ---- accounts ----

    private String login(Form f) {
        return users.stream().filter(u -> u.email.equals(f.s("email")) && u.password.equals(f.s("password")))
                .findFirst().map(u -> String.valueOf(u.id)).orElse("no");
    }

    private String mailChecker(Form f) { return taken(f.s("mail_url"), f.s("num")) ? "yes" : "no"; }

    private String register(Form f) {
        String email = f.s("email"), password = f.s("password"), mobile = f.s("mobile");
        if (email.isEmpty() || password.isEmpty() || mobile.isEmpty()) return "no";
        if (taken(email, mobile)) return "Email or phone number already exists";
        String time = isMillis(f.s("time")) ? f.s("time") : String.valueOf(clock.millis());
        User referrer = f.s("refral_taken").isEmpty() ? null : userByCode(f.s("refral_taken"));
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.password = password;
        u.phone = mobile;
        u.uid = f.s("uid");
        u.code = newCode();
        u.referralTaken = f.s("refral_taken");
        u.timeCurrent = time;
        users.add(u);
        if ("yes".equals(f.s("status")) && referrer != null) {
            referrer.refralCount++;
            if (f.s("update").equals("updatetimecount")) {
                referrer.timeCurrent = time;
                referrer.todayCount = "1";
            } else if (f.s("update").equals("updatecount")) {
                int today = referrer.todayCount.matches("\\d{1,9}") ? Integer.parseInt(referrer.todayCount) : 0;
                referrer.todayCount = String.valueOf(today + 1);
            }
        }
        return "yes";
    }

    private String referrerTime(Form f) {
        User u = f.s("refral_check").isEmpty() ? null : userByCode(f.s("refral_check"));
        return u == null ? "[]" : arr(List.of(obj("time_current", u.timeCurrent, "today_count", u.todayCount)));
    }

    private String checkPass(Form f) {
        return users.stream().anyMatch(u -> u.email.equals(f.s("send_email")) && u.phone.equals(f.s("send_mobile_number")))
                ? "yes" : "no";
    }

    private String setPass(Form f) {
        User u = users.stream().filter(x -> x.email.equals(f.s("email"))).findFirst().orElse(null);
        if (u == null || f.s("new_password").length() < 6) return "no";
        u.password = f.s("new_password");
        return "yes";
    }

    private String from(Form f) {
        User u = user(f.n("custom"));
        return switch (f.s("checkit")) {
            case "refral" -> u == null ? "[]" : arr(List.of(obj("RefralCode", u.code, "RefralCount", u.refralCount)));
            case "count" -> u == null ? "[]" : arr(List.of(obj("dollars_cl", u.dollars, "points_cl", u.points)));
            default -> "no";
        };
    }

    private String collect(Form f) {
        User u = user(f.n("identify"));
        if (u == null || u.refralCount < 10) return "no";
        u.refralCount -= 10;
        u.dollars = plus(u.dollars, 5);
        return "yes";
    }

    // ---- promoted apps and installs ----

    private static String appJson(App a, boolean own) {
        return own
                ? obj("app_id", a.id, "app_package", a.pkg, "app_title", a.title, "app_icon_url", a.iconUrl,
                      "app_cpi", a.cpi, "app_added_user", a.addedUser, "app_approved_install", a.approvedInstall,
                      "app_available", a.available, "app_temp_install", a.tempInstall)
                : obj("app_id", a.id, "app_package", a.pkg, "app_title", a.title, "app_icon_url", a.iconUrl,
                      "app_cpi", a.cpi, "app_added_user", a.addedUser);
    }

    private String applicationStatus(Form f) {
        switch (f.s("selection_comond")) {
            case "gstatus": {
                int user = f.n("user_identification");
                List<String> rows = new ArrayList<>();
                for (Install i : installs) {
                    if (i.user != user || !i.status.equals(f.s("user_data_specification"))) continue;
                    App a = byId(apps, i.appId);
                    rows.add(obj("install_app_date", i.time, "app_title", a.title, "app_icon_url", a.iconUrl,
                            "install_id", i.id, "app_package", a.pkg));
                }
                return rows.isEmpty() ? "null" : arr(rows);
            }
            case "cstatus": {
                Install i = byId(installs, f.n("status_install_id"));
                if (i == null || !STATUSES.contains(f.s("status_chang"))) return "no";
                setStatus(i, f.s("status_chang"));
                return "yes";
            }
            default:
                return "no";
        }
    }

    /** Changes an install's status; becoming approved pays the installer the app's cpi. */
    private void setStatus(Install i, String status) {
        if (status.equals("approved") && !"approved".equals(i.status)) {
            App a = byId(apps, i.appId);
            User u = user(i.user);
            u.dollars = plus(u.dollars, a.cpi);
            a.approvedInstall++;
        }
        i.status = status;
    }

    private String listShow(Form f) {
        int after = f.n("application_id"), user = f.n("user_id");
        for (App a : apps) {
            if (a.id <= after || a.available != 1 || a.addedUser == user) continue;
            if (installs.stream().noneMatch(i -> i.user == user && i.appId == a.id)) return arr(List.of(appJson(a, false)));
        }
        return "[]";
    }

    private String installApp(Form f) {
        App a = byId(apps, f.n("app_id"));
        User u = user(f.n("user_id"));
        String status = f.s("install_status").isEmpty() ? "pending" : f.s("install_status");
        if (a == null || u == null || !STATUSES.contains(status)) return "no";
        if (installs.stream().anyMatch(i -> i.user == u.id && i.appId == a.id)) return "no";
        Install i = new Install();
        i.id = installs.size() + 1;
        i.appId = a.id;
        i.user = u.id;
        i.time = isMillis(f.s("install_time")) ? f.s("install_time") : String.valueOf(clock.millis());
        installs.add(i);
        a.tempInstall++;
        setStatus(i, status);
        return "yes";
    }

    private String ownApps(Form f) {
        int user = f.n("package_valid");
        return arr(apps.stream().filter(a -> a.addedUser == user).map(a -> appJson(a, true)).toList());
    }

    private String applicationData(Form f) {
        User u = user(f.n("user"));
        String pkg = f.s("app_package"), title = f.s("app_title"), available = f.s("app_available");
        double cpi;
        try {
            cpi = Double.parseDouble(f.s("app_cpi").trim());
        } catch (NumberFormatException e) {
            return "no";
        }
        if (u == null || pkg.isEmpty() || title.isEmpty() || !Double.isFinite(cpi) || cpi < 0) return "no";
        if (!available.isEmpty() && !available.equals("0") && !available.equals("1")) return "no";
        App a;
        switch (f.s("action")) {
            case "add":
                if (apps.stream().anyMatch(x -> x.pkg.equals(pkg))) return "Application already exists";
                a = new App();
                a.id = apps.size() + 1;
                a.pkg = pkg;
                a.addedUser = u.id;
                apps.add(a);
                break;
            case "update":
                a = apps.stream().filter(x -> x.addedUser == u.id && x.pkg.equals(pkg)).findFirst().orElse(null);
                if (a == null) return "no";
                break;
            default:
                return "no";
        }
        a.title = title;
        a.iconUrl = f.s("app_icon_url");
        a.cpi = cpi;
        a.available = available.equals("0") ? 0 : 1;
        return "yes";
    }

    // ---- lucky wheel and withdrawals ----

    private String rotation(Form f) {
        User u = user(f.n("user"));
        if (u == null || !wheelOpen() || !spins.add(new Spin(u.id, window()))) return "no";
        u.points += 1;
        return "1";
    }

    private String withdraw(Form f) {
        User u = user(f.n("user"));
        if (u == null || !METHODS.contains(f.s("method"))) return "no";
        if (u.dollars < 30) return "Minimum withdraw is $30";
        Map<String, String> fields = new HashMap<>();
        for (String k : List.of("email", "mobile", "cnic", "name", "address", "city", "province", "country",
                "bankname", "iban", "swiftcode")) fields.put(k, f.s(k));
        withdrawals.add(new Withdraw(u.id, f.s("method"), fields, f.s("time"), u.dollars));
        u.dollars = 0;
        return "ok";
    }
}
