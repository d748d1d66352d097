/*
 * Posts the current user as package_valid to the URL given as the first execute argument, parses
 * the JSON array reply into ApplicationModel objects, and on the UI thread binds them to the
 * supplied RecyclerView through Adapter_ownApplist. A null result, produced by any caught network
 * or JSON failure, shows a toast instead. An empty list leaves the RecyclerView as it was and
 * shows nothing. Each run builds a new adapter and layout manager, replacing whatever the view
 * held before.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.adapter.Adapter_ownApplist;
import earnmoney.com.studio.hp.earnmoney.model.ApplicationModel;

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

public class connOk extends AsyncTask<String, String, List<ApplicationModel>> {
    /**
     * Target list; it only receives an adapter when at least one row was parsed.
     */
    RecyclerView viewRecycler;
    ProgressDialog progressDialog;
    Context context;
    public connOk(Context context, RecyclerView viewRecycler) {
        this.context = context;
        this.viewRecycler = viewRecycler;

    }

    @Override
    protected void onPreExecute() {
        Log.i("connOk", "onPreExecute: ");
    }

    @Override
    protected void onPostExecute(List<ApplicationModel> applicationModels) {
        // Only a non-empty list replaces the adapter, so an empty reply keeps the previous
        // contents on screen.
        if (applicationModels != null && applicationModels.size() != 0) {
            Log.i("connOk", "onPreExecute: ");
            // call the constructor of CustomAdapter to send the reference and data to Adapter
            Adapter_ownApplist customAdapter = new Adapter_ownApplist(context, applicationModels);
            viewRecycler.setAdapter(customAdapter); // set the Adapter to RecyclerView
            // A default LinearLayoutManager lays the rows out in a single vertical column.
            viewRecycler.setLayoutManager(new LinearLayoutManager(context));
            viewRecycler.hasFixedSize();
        } else if (applicationModels == null) {
            // Null means doInBackground hit an exception, so the toast shows only for failures,
            // not for empty replies.
            Toast.makeText(context, "Network error, Try again later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected List<ApplicationModel> doInBackground(String... params) {
        List<ApplicationModel> dataShow = new ArrayList<>();
        dataShow.clear();

        URL url = null;
        try {
            // execute must be given at least one argument, the endpoint URL; with no argument
            // params[0] throws, and that exception is not one of the three caught below.
            url = new URL(params[0]);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();


            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            OutputStream outputStreamer = httpURLConnection.getOutputStream();
            // The body is a single pair, for example "package_valid=42" for user 42.
            String encodeUser = URLEncoder.encode("package_valid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Constants.user), "UTF-8");
            Log.i("Valueuser", "doInBackground: "+Constants.user);
            // No charset is given here, but the body is URL-encoded and so contains only ASCII
            // characters.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStreamer));
            bufferedWriter.write(encodeUser);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStreamer.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            // The reply is read as ISO-8859-1 and its lines are joined with no separator into one
            // JSON array string.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            String line = " ";
            StringBuffer sb = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            ApplicationModel om;
            JSONArray jsonArray = new JSONArray(sb.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // All nine keys must be present in every element; one missing key throws
                // JSONException and discards the whole list, which then shows the network-error
                // toast.
                om = new ApplicationModel( jsonObject.getString("app_id"),jsonObject.getString("app_package"),jsonObject.getString("app_title"),jsonObject.getString("app_icon_url"),jsonObject.getString("app_cpi"),jsonObject.getString("app_added_user"),jsonObject.getString("app_approved_install"),jsonObject.getString("app_available"),jsonObject.getString("app_temp_install"));

                Log.i("connOk", "onPreExecute: " + sb.toString());
                dataShow.add(om);

            }
            return dataShow;

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return null;
    }
}
