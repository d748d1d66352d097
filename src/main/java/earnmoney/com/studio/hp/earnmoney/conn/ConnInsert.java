/*
 * Builds the form from the execute arguments in a fixed order: address, app id, install time,
 * install status and user id. It warns with a toast whenever the answer is anything but "yes".
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

// Records on the backend that the user installed an application of a task
public class ConnInsert extends AsyncTask<String, String, String> {
    Context context;

    public ConnInsert(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params[1] to params[4] fill the four fields in order, so the caller must pass five
            // values.
            String post_data = URLEncoder.encode("app_id", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8") + "&"
                    + URLEncoder.encode("install_time", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8") + "&"
                    + URLEncoder.encode("install_status", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8") + "&"
                    + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(params[4], "UTF-8");
            return EnterValues.post(params[0], post_data);
        } catch (IOException e) {
            Log.i("IOException", "" + e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Comparing from the literal's side also treats a null result, from a failed connection,
        // as not recorded, without a NullPointerException.
        if (!"yes".equals(result)) {
            Toast.makeText(context, "This Task not count now try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
