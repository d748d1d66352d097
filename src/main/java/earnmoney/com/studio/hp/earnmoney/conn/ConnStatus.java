/*
 * AsyncTask that POSTs a form-encoded command to a URL. For the listing command it parses the JSON
 * reply into StatusModel objects. params[0] is the URL and params[1] the command: "gstatus" takes
 * a data specification in params[2] and sends it with Constants.user, while "cstatus" takes an
 * install id in params[2] and a new status in params[3]. Only a gstatus reply yields a list; every
 * other outcome yields null and the registered listener is not called.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.model.StatusModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnStatus extends AsyncTask<String, String, List<StatusModel>> {
    /**
     * Set through statusdatalistner. It may stay null, in which case results are dropped.
     */
    StatusDataInterface statusDataInterface;
    Context context;

    public ConnStatus(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<StatusModel> s) {


        // Null is never forwarded, so the listener receives only successful gstatus lists, which
        // may be empty.
        if (s != null) {
            if (statusDataInterface != null)
                statusDataInterface.DataList(s);
        }
        super.onPostExecute(s);
    }

    /**
     * Must be called before the task finishes, since the listener is read only in onPostExecute.
     */
    public void statusdatalistner(StatusDataInterface statusDataInterface) {
        this.statusDataInterface = statusDataInterface;
    }


    @Override
    protected List<StatusModel> doInBackground(String... params) {
        // At least two params are required. For any command other than "gstatus" or "cstatus", all
        // three values stay null.
        String comondstatus = params[1];
        String spesifyWithData = null;
        String status = null;
        String id = null;
        if (comondstatus.equals("gstatus")) {
            spesifyWithData = params[2];
        } else if (comondstatus.equals("cstatus")) {
            id = params[2];
            status = params[3];
        }

        List<StatusModel> list = new ArrayList<>();
        try {
            URL url = new URL(params[0]);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            String post_Data = null;
            if (comondstatus.equals("gstatus")) {
                // For example, command "gstatus", user 7 and specification "all" give
                // selection_comond=gstatus&user_identification=7&user_data_specification=all.
                post_Data =
                        URLEncoder.encode("selection_comond", "UTF-8") + "=" + URLEncoder.encode(comondstatus, "UTF-8") + "&" +
                                URLEncoder.encode("user_identification", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Constants.user), "UTF-8") + "&" +
                                URLEncoder.encode("user_data_specification", "UTF-8") + "=" + URLEncoder.encode(spesifyWithData, "UTF-8");

            } else if (comondstatus.equals("cstatus")) {
                // For example, id "15" and status "done" give
                // selection_comond=cstatus&status_chang=done&status_install_id=15.
                post_Data =
                        URLEncoder.encode("selection_comond", "UTF-8") + "=" + URLEncoder.encode(comondstatus, "UTF-8") + "&" +
                                URLEncoder.encode("status_chang", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8") + "&" +
                                URLEncoder.encode("status_install_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
            }
            bufferedWriter.write(post_Data);
            bufferedWriter.flush();
            // Closing the writer completes the request body before the reply is read.
            bufferedWriter.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            StringBuffer stringBuffer = new StringBuffer();

            String reads;
            // Reply lines are joined without separators, so JSON split across lines is parsed as
            // one string.
            while ((reads = bufferedReader.readLine()) != null) {
                stringBuffer.append(reads);
            }

            if (comondstatus.equals("gstatus")) {
                // The reply must be a top-level JSON array whose elements each carry all five
                // keys. A missing key or a non-array reply throws JSONException and the task
                // yields null.
                JSONArray jsonArray = new JSONArray(stringBuffer.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // Constructor arguments go in the order date, title, icon URL, install id,
                    // package.
                    list.add(new StatusModel(jsonObject1.getString("install_app_date"), jsonObject1.getString("app_title"), jsonObject1.getString("app_icon_url"), jsonObject1.getString("install_id"), jsonObject1.getString("app_package")));
                }
                return list;
            }

            // A cstatus reply is read but not inspected, so that command always yields null.
            return null;
        } catch (MalformedURLException e) {
            Log.i("MalformedURLException", "" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("IOException", "" + e);
            e.printStackTrace();
        } catch (JSONException e) {
            Log.i("JSONException", "" + e);
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Callback that receives the parsed status list on the main thread from onPostExecute.
     */
    public interface StatusDataInterface {
        void DataList(List<StatusModel> list);
    }


}
