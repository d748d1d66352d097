package earnmoney.com.studio.hp.earnmoney.Gernel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
    volatile boolean check = true;

    @Override
    public void onDestroy() {
        this.check = false;
        super.onDestroy();
        Log.i(servicesdemo, "onDestroy: " + Thread.currentThread().getId());
    }

    public int onStartCommand(Intent intent, int i, int i2) {
        Log.i(servicesdemo, "onStartCommand: thread id " + Thread.currentThread().getId());
        new Thread(new Runnable() {
            public void run() {
                SyncService.this.syncData();
            }
        }).start();
        return 1;
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    // Polls the server every 40 seconds until the service is destroyed
    private synchronized void syncData() {
        while (this.check) {
            try {
                Thread.sleep(40000);
                new NotifyMe().execute(new String[]{""});
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class NotifyMe extends AsyncTask<String, String, String> {
        private NotifyMe() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = 26)
        protected void onPostExecute(String str) {
            NotificationChannel notificationChannel = null;
            if (str != null && str.equals("yes")) {
                Log.i(SyncService.servicesdemo, "onPostExecute: result " + str);
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationChannel = new NotificationChannel("my_channel_01", "notification", 4);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(SyncService.this.getApplicationContext());
                builder.setAutoCancel(true);
                builder.setContentTitle("Earn luck wheel Money");
                builder.setContentText("Rotate the lucky wheel and earn money");
                builder.setTicker("Earn Money : lucky wheel available");
                builder.setLargeIcon(BitmapFactory.decodeResource(SyncService.this.getResources(), R.drawable.lucky_wheel_drawable));
                builder.setChannelId("my_channel_01");
                builder.setSmallIcon(R.drawable.lucky_wheel_drawable);
                Intent intent = new Intent(SyncService.this.getApplicationContext(), Login.class);
                intent.putExtra("set", "value");
                intent.setFlags(268468224);
                builder.setContentIntent(PendingIntent.getActivity(SyncService.this.getApplicationContext(), 0, intent, 134217728));
                Notification build = builder.build();
                NotificationManager notificationManager = (NotificationManager) SyncService.this.getApplicationContext().getSystemService("notification");
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(123, build);
            }
            Log.i(SyncService.servicesdemo, "onPostExecute: " + str);
        }

        protected String doInBackground(String... strArr) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(Constants.adress_ip);
                sb.append("time.php");
                URL url = new URL(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("doInBackground: url");
                sb2.append(Constants.adress_ip);
                sb2.append("time.php");
                Log.i("CheckNotificationLog", sb2.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.getOutputStream().close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                Log.i("CheckNotificationLog", "doInBackground: string get" + stringBuffer.toString());
                inputStream.close();
                return stringBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                StringBuilder sb3 = new StringBuilder();
                sb3.append("doInBackground: Exception ....");
                sb3.append(e);
                Log.i("CheckNotificationLog", sb3.toString());
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                StringBuilder sb4 = new StringBuilder();
                sb4.append("doInBackground: Exception ....");
                sb4.append(e2);
                Log.i("CheckNotificationLog", sb4.toString());
                return null;
            }
        }
    }
}
