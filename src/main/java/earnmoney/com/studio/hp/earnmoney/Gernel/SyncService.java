/*
 * Background service that, once started, runs a worker thread which wakes every 40 seconds and
 * launches a NotifyMe task. NotifyMe sends an empty POST to time.php under Constants.adress_ip and
 * joins the reply into one string. When that string is exactly "yes", it posts a high-importance
 * notification that opens the Login activity. The volatile check flag is shared between onDestroy
 * and the polling loop, and clearing it ends the loop. START_STICKY asks the system to recreate
 * the service after it is killed.
 */
package earnmoney.com.studio.hp.earnmoney.Gernel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import earnmoney.com.studio.hp.earnmoney.Constants;
import earnmoney.com.studio.hp.earnmoney.Login;
import earnmoney.com.studio.hp.earnmoney.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SyncService extends Service {
    public static String servicesdemo = "SERVICESDEMO";
    /**
     * Volatile so that the false written by onDestroy on the main thread is seen by the worker
     * thread running syncData.
     */
    volatile boolean check = true;

    @Override
    public void onDestroy() {
        // The loop reads this flag only after its current 40-second sleep and task launch, so one
        // more request can still fire after the service is destroyed.
        this.check = false;
        super.onDestroy();
        Log.i(servicesdemo, "onDestroy: " + Thread.currentThread().getId());
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(servicesdemo, "onStartCommand: thread id " + Thread.currentThread().getId());
        // The polling loop sleeps and blocks, so it runs on its own thread rather than the thread
        // that calls onStartCommand.
        new Thread(new Runnable() {
            public void run() {
                syncData();
            }
        }).start();
        return START_STICKY;
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    // Polls the server every 40 seconds until the service is destroyed
    private synchronized void syncData() {
        // Each pass sleeps first and then requests, so the first check happens 40 seconds after
        // start. Because syncData is synchronized on the service, a thread from a later start
        // waits on the lock until an earlier loop exits.
        while (this.check) {
            try {
                Thread.sleep(40000);
                new NotifyMe().execute("");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    private class NotifyMe extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        protected void onPostExecute(String result) {
            NotificationChannel notificationChannel = null;
            // Only the exact text "yes" raises a notification; a null from a failed request or any
            // other reply is just logged.
            if (result != null && result.equals("yes")) {
                Log.i(servicesdemo, "onPostExecute: result " + result);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This channel id must match the one passed to setChannelId below, or the
                    // notification has no channel to post to on Android 8 and later.
                    notificationChannel = new NotificationChannel("my_channel_01", "notification", NotificationManager.IMPORTANCE_HIGH);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setAutoCancel(true);
                builder.setContentTitle("Earn luck wheel Money");
                builder.setContentText("Rotate the lucky wheel and earn money");
                builder.setTicker("Earn Money : lucky wheel available");
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lucky_wheel_drawable));
                builder.setChannelId("my_channel_01");
                builder.setSmallIcon(R.drawable.lucky_wheel_drawable);
                Intent intent = new Intent(getApplicationContext(), Login.class);
                intent.putExtra("set", "value");
                // Clearing the task means tapping the notification starts Login in a fresh task,
                // dropping any activities already open in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // With request code 0 and FLAG_UPDATE_CURRENT, later notifications reuse the same
                // PendingIntent and overwrite its extras.
                builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Notification notification = builder.build();
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel is created on every notification; re-creating a channel with the
                    // same values has no effect.
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 123 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(123, notification);
            }
            Log.i(servicesdemo, "onPostExecute: " + result);
        }

        /**
         * The params passed to execute are not used; the request depends only on
         * Constants.adress_ip.
         */
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(Constants.adress_ip + "time.php");
                Log.i("CheckNotificationLog", "doInBackground: url" + Constants.adress_ip + "time.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // Closing the output stream without writing anything sends the POST with an empty
                // body.
                httpURLConnection.getOutputStream().close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuffer stringBuffer = new StringBuffer();
                String readLine;
                // Lines are joined without separators, so a reply of "yes\n" becomes "yes" and
                // still passes the equals check in onPostExecute.
                while ((readLine = bufferedReader.readLine()) != null) {
                    stringBuffer.append(readLine);
                }
                Log.i("CheckNotificationLog", "doInBackground: string get" + stringBuffer.toString());
                inputStream.close();
                return stringBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.i("CheckNotificationLog", "doInBackground: Exception ...." + e);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("CheckNotificationLog", "doInBackground: Exception ...." + e);
                return null;
            }
        }
    }
}
