/*
 * The constructor casts the context to RequestResult, so the context must implement that interface
 * or a ClassCastException is thrown there. execute takes the address followed by twelve values in
 * the order of the names array, and doInBackground adds the method and the current user id around
 * them. The callback always receives a string: a fixed network-error message replaces a null
 * answer.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import earnmoney.com.studio.hp.earnmoney.Constants;

import java.io.IOException;
import java.net.URLEncoder;

// Sends a withdraw request of the chosen method and hands the backend's answer back
public class PayRequestSend extends AsyncTask<String, String, String> {
    Context context;
    String method;
    RequestResult requestResult;

    public PayRequestSend(Context context, String method) {
        this.context = context;
        this.method = method;
        requestResult = (RequestResult) context;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[i + 1] is paired with names[i], so params holds the address and then these twelve
        // values, time last.
        String[] names = {"email", "mobile", "cnic", "name", "address", "city", "province", "country", "bankname", "iban", "swiftcode", "time"};
        try {
            StringBuilder post_data = new StringBuilder();
            post_data.append(URLEncoder.encode("method", "UTF-8")).append("=").append(URLEncoder.encode(method, "UTF-8"));
            for (int i = 0; i < names.length; i++) {
                post_data.append("&").append(URLEncoder.encode(names[i], "UTF-8")).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            post_data.append("&").append(URLEncoder.encode("user", "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(Constants.user), "UTF-8"));
            return EnterValues.post(params[0], post_data.toString());
        } catch (IOException e) {
            Log.i("IOException", "" + e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String answer) {
        // Null from a failed post becomes a readable message, so requstresultget never receives
        // null.
        requestResult.requstresultget(answer != null ? answer : "Network error, Try again later");
    }

    public interface RequestResult {
        void requstresultget(String answer);
    }
}
