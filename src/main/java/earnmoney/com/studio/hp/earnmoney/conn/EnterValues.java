/*
 * The first execute argument picks what is sent: "login" sends email and password, "registration"
 * sends up to eight named fields, and anything else sends the current user id to the wheel
 * address. The constructor's what picks how onPostExecute reads the answer, separately from that
 * argument, so the caller sets both to match. A progress dialog shown in onPreExecute stays up
 * until onPostExecute dismisses it. The static post helper is shared by the other request tasks.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import earnmoney.com.studio.hp.earnmoney.CheckSignup;
import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.DashBoard;
import earnmoney.com.studio.hp.earnmoney.Login;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Posts a login, a new account or a lucky wheel spin to the backend and shows its answer
public class EnterValues extends AsyncTask<String, String, String> {
    Context context;
    /**
     * what selects how onPostExecute handles the answer; set, when not null, adds the "sys" extra
     * on a successful login.
     */
    String what, set;
    SweetAlertDialog sweetAlertDialog;

    public EnterValues(Context context, String what, String set) {
        this.context = context;
        this.what = what;
        this.set = set;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitle("Please Wait...");
        sweetAlertDialog.show();
        // Not cancelable, so the user can't dismiss it before the answer arrives.
        sweetAlertDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url, post_data;
            // For login and registration, params[1] is the address and the form values start at
            // params[2].
            if (params[0].equals("login")) {
                url = params[1];
                post_data = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8") + "&"
                        + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8");
            } else if (params[0].equals("registration")) {
                url = params[1];
                String[] names = {"email", "password", "refral_taken", "mobile", "status", "uid", "time", "update"};
                StringBuilder builder = new StringBuilder();
                // Stops at whichever runs out first: with the kind, the address and five values,
                // only email through status are sent.
                for (int i = 0; i < names.length && i + 2 < params.length; i++) {
                    // The separator goes before every pair but the first, so the body has no
                    // trailing "&".
                    if (i > 0) {
                        builder.append("&");
                    }
                    // String.valueOf sends a null value as the text "null" instead of failing.
                    builder.append(URLEncoder.encode(names[i], "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(params[i + 2]), "UTF-8"));
                }
                post_data = builder.toString();
            } else {
                // Any other kind ignores params[1] and always posts Constants.user to
                // Constants.web_rotation.
                url = Constants.web_rotation;
                post_data = URLEncoder.encode("user", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Constants.user), "UTF-8");
            }
            return post(url, post_data);
        } catch (IOException e) {
            Log.i("IOException", "" + e);
            e.printStackTrace();
        }
        return null;
    }

    // Posts the form data to the url and returns the answer, or null when the backend can't be reached
    public static String post(String url, String post_data) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // A request body can only be written with output enabled.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            // Closing the writer sends the body before the answer is read. getInputStream then
            // throws IOException on HTTP error codes, which ends in null.
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            // The body is written as UTF-8 but the answer is read as ISO-8859-1, one char per
            // byte.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them, and
            // trim lets callers compare with "yes" exactly, e.g. "yes\n" becomes "yes".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
            return stringBuffer.toString().trim();
        } catch (IOException e) {
            Log.i("IOException", "" + e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The progress dialog is closed first on every path; a what value not matched below shows
        // nothing further.
        sweetAlertDialog.dismiss();
        if (result == null) {
            message(SweetAlertDialog.ERROR_TYPE, "Network error, Try again later");
        } else if (what.equals("login")) {
            // A login answer made only of digits, e.g. "42", is the user id and goes to a new
            // Constants before the dashboard opens; any other text counts as wrong credentials.
            if (result.matches("\\d+")) {
                new Constants(Integer.parseInt(result));
                Intent intent = new Intent(context, DashBoard.class);
                if (set != null) {
                    intent.putExtra("sys", CheckSignup.tag);
                }
                context.startActivity(intent);
            } else {
                message(SweetAlertDialog.ERROR_TYPE, "Wrong Email or Password");
            }
        } else if (what.equals("create_user")) {
            if (result.equals("yes")) {
                Toast.makeText(context, "Account Created, Login Now", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // A failed account creation shows the backend's own text as the error title.
                message(SweetAlertDialog.ERROR_TYPE, result);
            }
        } else if (what.equals("checkRotailo")) {
            // A spin answer made only of digits is the points won; any other text, including an
            // empty answer, means the wheel is unavailable.
            if (result.matches("\\d+")) {
                message(SweetAlertDialog.SUCCESS_TYPE, "You earned " + result + " points");
            } else {
                message(SweetAlertDialog.ERROR_TYPE, "Lucky wheel is not available now");
            }
        }
    }

    private void message(int type, String title) {
        // Puts the result dialog in the field that held the progress dialog, which was dismissed
        // just before.
        sweetAlertDialog = new SweetAlertDialog(context, type);
        sweetAlertDialog.setTitle(title);
        sweetAlertDialog.show();
    }
}
