/*
 * Posts the current user and a mode string ("refral" or "count") to the server's from.php
 * endpoint, parses the JSON array reply into RefralModel objects, and hands the list to the
 * hosting context through the GetDataS callbacks. The mode set at construction decides which JSON
 * keys are read for each element and which callback gets the list. On success the other callback
 * is called with null. When the request or parsing fails, doInBackground returns null and only the
 * current mode's callback receives null.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.model.RefralModel;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class classFrom extends AsyncTask<String,String,ArrayList<RefralModel>> {

    /**
     * Kept so the callback target can be cast from it in the constructor.
     */
    Context context;
    GetDataS getDataS;
    /**
     * Mode string; it is both sent to the server as checkit and used to choose parsing and
     * callbacks.
     */
    String check;

    public classFrom(Context context, String check){
        this.context=context;
        this.check=check;
        // The context must implement GetDataS, otherwise this cast throws ClassCastException
        // before the task starts.
        getDataS=(GetDataS)context;
        Log.i(Constants.tag, "classFrom Constructur: ... call");

    }

    @Override
    protected void onPreExecute() {
        Log.i(Constants.tag, "classFrom PreExecute: ... call");
    }

    @Override
    protected void onPostExecute(ArrayList<RefralModel> sr) {
        Log.i(Constants.tag, "classFrom PostExecute: ... call result...."+sr);

        if(sr!=null){

            // For a referral result the list goes to refral and count then receives null, so both
            // callbacks fire once per successful run.
            if(check=="refral"){
                Log.i(Constants.tag, "classFrom PostExecute: refrel method set ... call result if refral...."+sr);
                getDataS.refral(sr);
                getDataS.count(null);
            }


            // For a count result the order is reversed: count gets the list, then refral gets
            // null.
            if(check=="count"){
                Log.i(Constants.tag, "classFrom PostExecute:  count method set... call result if count...."+sr);
                getDataS.count(sr);
                getDataS.refral(null);
            }
        }else if(check=="refral"){
            getDataS.refral(null);
        }else if(check=="count"){
            getDataS.count(null);
        }
    }

    @Override
    protected ArrayList<RefralModel> doInBackground(String... params) {

        ArrayList<RefralModel> dataShow = new ArrayList<>();
        dataShow.clear();


        try {
            Log.i(Constants.tag, "classFrom doInBackground: ... call....");

            // The endpoint is built by appending from.php to the configured base address, so that
            // address must end with a path separator.
            URL url=new URL(Constants.adress_ip+"from.php");
            HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");

            OutputStream outputStream =httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // The body is form-encoded as custom=<user>&checkit=<mode>; for user 42 in count mode
            // it becomes "custom=42&checkit=count".
            String post_data= URLEncoder.encode("custom","UTF-8")+"="+URLEncoder.encode(String.valueOf(Constants.user),"UTF-8")+"&"
                    +URLEncoder.encode("checkit","UTF-8")+"="+URLEncoder.encode(check,"UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            // Closing the writer finishes the request body before getInputStream sends it and
            // waits for the reply.
            bufferedWriter.close();
            outputStream.close();


            InputStream inputStream=httpURLConnection.getInputStream();
            // The reply is decoded as ISO-8859-1 and its lines are joined with no separator before
            // being parsed as one JSON array.
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
            StringBuffer stringBuffer=new StringBuffer();
            String line;
            while ((line=bufferedReader.readLine())!=null){
                stringBuffer.append(line);
            }

            Log.i(Constants.tag, "classFrom do Inbackground: ... BufferReader read result...."+stringBuffer.toString());


            if(check=="refral"){

                JSONArray jsonArray=new JSONArray(stringBuffer.toString());

                for( int i=0; i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // Each element must carry RefralCode and RefralCount; a missing key throws
                    // JSONException and the whole result becomes null. The id slot always gets the
                    // literal "id".
                    RefralModel rlm=new RefralModel(jsonObject.getString("RefralCode"),jsonObject.getString("RefralCount"),"id");
                    dataShow.add(rlm);
                }
                Log.i(Constants.tag, "classFrom do Inbackground: ...refrel return list....");
                return dataShow;
            }

            if(check=="count"){

                JSONArray jr=new JSONArray(stringBuffer.toString());
                for (int i=0;i<jr.length();i++){
                    JSONObject jo=jr.getJSONObject(i);
                    // Count rows use the two-argument constructor, so only dollars_cl and
                    // points_cl are filled and the referral fields stay null.
                    RefralModel rlm=new RefralModel(jo.getString("dollars_cl"),jo.getString("points_cl"));
                    dataShow.add(rlm);
                }
                Log.i(Constants.tag, "classFrom do Inbackground: ...refrel return list....");
                return dataShow;
            }




        }catch (MalformedURLException e){
            e.printStackTrace();
            Log.i(Constants.tag, "classFrom do Inbackground: ...MalformedURLException...."+e);

        }catch (IOException e){
            e.printStackTrace();
            Log.i(Constants.tag, "classFrom do Inbackground: ...IOException...."+e);

        }catch (JSONException e){
            e.printStackTrace();
            Log.i(Constants.tag, "classFrom do Inbackground: ...JSONException...."+e);

        }

        // Reached after any caught exception, or when the mode is neither "refral" nor "count".
        return null;
    }

    //interface
    public interface GetDataS{

        public void refral(ArrayList<RefralModel> ref);
        public void count(ArrayList<RefralModel> count);
    }
}
