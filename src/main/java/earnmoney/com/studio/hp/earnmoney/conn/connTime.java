/*
 * Reads the current time from the Date header of an HTTP response from Constants.web_clock, parses
 * it as GMT, and passes the epoch milliseconds to the context through
 * Gernel_Interface.CurrentDate_GMT. The context must implement that interface. On any failure the
 * callback receives null, so the receiver has to handle a missing time.
 */
package earnmoney.com.studio.hp.earnmoney.conn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.Gernel.Gernel_Interface;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class connTime extends AsyncTask<String,String,Long> {
    Context context;
    Gernel_Interface gernel_interface;


    public connTime(Context context){
        this.context=context;
        // Throws ClassCastException if the context does not implement Gernel_Interface.
        gernel_interface=(Gernel_Interface) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Long aLong) {

        gernel_interface.CurrentDate_GMT(aLong);

    }

    @Override
    protected Long doInBackground(String... params) {

        try{
            URL url = new URL(Constants.web_clock);//取得资源对象
            URLConnection urlConnection = url.openConnection();//生成连接对象

            // Caching is turned off so the header comes from a fresh response; connecting and
            // reading each wait up to 14 seconds.
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(14000);
            urlConnection.setReadTimeout(14000);
            String queryDate = urlConnection.getHeaderField("Date");

            Log.i("netclock", "get time from network succeed: " + queryDate);

            // Locale.UK supplies English day and month names. Parsing stops after the seconds
            // field, so the trailing zone text of the header is ignored and the zone comes from
            // setTimeZone.
            SimpleDateFormat simpleDate = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.UK);
            simpleDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            Log.i("netclock", "gmt timestamp: " + simpleDate.parse(queryDate).getTime());

            return simpleDate.parse(queryDate).getTime();

        }catch (Exception ex){
            Log.e("netclock", "get time from network error: " + ex);
        }
        return null;
    }



}
