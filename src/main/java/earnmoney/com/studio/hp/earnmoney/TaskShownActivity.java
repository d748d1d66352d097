/*
 * Runs one install-and-play task at a time. Task_load posts an action to the server and gets back
 * one application. Task_Check scans the installed packages so apps already on the device are
 * skipped, and setTaskview shows the first one that isn't installed, with Install and Skip
 * buttons. Tapping Install opens the store and sets install_check, so the next onResume runs
 * Task_Check_Play to confirm the install and switch to the Play view; after Play, the next
 * onResume asks the server for the following task. Banner, interstitial and rewarded video ads
 * load alongside, and the single sweetAlertDialog field is shared by the skip handler and all
 * three tasks.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;

import earnmoney.com.studio.hp.earnmoney.Gernel.Gernel_Interface;
import earnmoney.com.studio.hp.earnmoney.conn.ConnInsert;
import earnmoney.com.studio.hp.earnmoney.conn.connTime;
import earnmoney.com.studio.hp.earnmoney.model.AppInFoModel;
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

public class TaskShownActivity extends AppCompatActivity implements View.OnClickListener, Gernel_Interface,RewardedVideoAdListener {
    // Data declaration here
    boolean install_check=false,play_check=false,skip_check=false,video_addcheck=false;
    /**
     * Static, so the last app id seen for an already-installed app survives across instances of
     * this activity within the same process; Task_Check compares each new installed app's id
     * against it.
     */
    static int checkid;
    /**
     * The task on screen. It is set only by Task_Check when the app is not installed, and it is
     * read by the install, skip and play handlers and by onResume.
     */
    ApplicationModel avl_obj;
    SweetAlertDialog sweetAlertDialog;
    ArrayList<AppInFoModel> listapps;
    ImageView icon_app;
    LinearLayout playlayout,layoutbtns;
    TextView text_app_name,text_app_package;
    Button skip_btn,install_btn,btn_play;
    TextView text_app_price;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private AdView mAdView_banner_taskshown;
    private  void  loadrewardedvideoAd(){
        // A new rewarded video is requested only when none is loaded, so the repeated calls from
        // insilView and both close callbacks never replace an ad that is ready.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad),
                    new AdRequest.Builder().build());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_shown);
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        // Tasks are fetched only when Constants reports a network; otherwise the screen stays
        // empty apart from ads.
        if (Constants.getNetworkInfo(this)) {
            listapps = new ArrayList<>();
            // This runs before insilView. That is fine because onPostExecute is posted to the main
            // thread and cannot run until onCreate has returned, by which time the views are
            // bound. "refresh" with application id "0" asks for a first task.
            new Task_load().execute("refresh", Constants.web_app_data, "0", String.valueOf(Constants.user));
        }
        insilView();
        // Must follow insilView, because that is where rewardedVideoAd is assigned.
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the store: check whether the app is now installed before offering Play.
        if (install_check == true) {
            new Task_Check_Play().execute(avl_obj);
        }
        // Coming back from the launched app: redraw the play view, then post "skip" with the
        // current id to move to the next task, or "refresh" when there is no current task.
        if (play_check == true) {
            setTaskview_Play(avl_obj);
            if (avl_obj != null) {
                new Task_load().execute("skip", Constants.web_app_data, avl_obj.getApp_id(), String.valueOf(Constants.user));
                // Reset so that a later resume does not request yet another task.
                play_check = false;
            }
            if (avl_obj == null) {
                new Task_load().execute("refresh", Constants.web_app_data, "0", String.valueOf(Constants.user));
            }
        }
        if (skip_check == true) {
            if (avl_obj == null) {
                new Task_load().execute("refresh", Constants.web_app_data, "0", String.valueOf(Constants.user));
            }
        }

        if (play_check == true || install_check == true || video_addcheck==true) {
        }
    }

    /**
     * Binds the views, wires the buttons and starts loading all three ad types; every view and ad
     * field used elsewhere is assigned here.
     */
    private void insilView() {
        // initialization here
        icon_app = findViewById(R.id.app_icon);
        text_app_name = findViewById(R.id.app_name);
        text_app_package = findViewById(R.id.app_package);
        skip_btn = findViewById(R.id.btn_skip);
        install_btn = findViewById(R.id.btn_install);
        text_app_price = findViewById(R.id.app_price_text);
        playlayout = findViewById(R.id.layout_btn_play);
        layoutbtns = findViewById(R.id.layout_btns);
        btn_play = findViewById(R.id.btn_Play_app);
        // click here
        skip_btn.setOnClickListener(this);
        install_btn.setOnClickListener(this);
        //back pressed here
        ImageView backImage = findViewById(R.id.back_from_taskshown);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskShownActivity.this, DashBoard.class);
                // CLEAR_TOP returns to a DashBoard already in the task by closing the activities
                // above it, including this one, instead of stacking a second dashboard on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        //Banner Ad View Here
        mAdView_banner_taskshown =  findViewById(R.id.id_adviewbanner_taskshown);
        AdRequest adRequest_banner = new AdRequest.Builder().build();
        mAdView_banner_taskshown.loadAd(adRequest_banner);
        mAdView_banner_taskshown.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView_banner_taskshown.isShown();

            }
        });
        //Intrested Ad View Here
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_taskshown));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Once an interstitial closes, both the interstitial and the rewarded video are reloaded,
        // so the next skip has an ad ready.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
                loadrewardedvideoAd();
            }
        });
        //Video ad View here
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadrewardedvideoAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_install:
                // Ignored until a task has been loaded into avl_obj.
                if(avl_obj!=null) {
                    // Tells onResume to verify the install when the user returns.
                    install_check = true;
                    Uri uri = Uri.parse("market://details?id=" + avl_obj.getApp_package());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it as a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + avl_obj.getApp_package())));
                    }
                }
                break;
            case R.id.btn_skip:
                // Clears any pending install check, so onResume won't verify a task the user has
                // abandoned.
                install_check = false;
                // This dialog becomes the shared sweetAlertDialog. Because the field is now
                // non-null, the tasks' onPreExecute will not build or show another one.
                sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                FancyToast.makeText(this, "You Skip this Task", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                sweetAlertDialog.show();
                if (avl_obj != null) {
                new Task_load().execute("skip", Constants.web_app_data, avl_obj.getApp_id(), String.valueOf(Constants.user));
                 }
                // A loaded rewarded video is preferred, then a loaded interstitial; if neither is
                // ready, no ad appears.
                if(rewardedVideoAd.isLoaded()){
                    rewardedVideoAd.show();
                }else if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                // Dismissed within the same click, before the asynchronous skip request finishes.
                sweetAlertDialog.dismissWithAnimation();
                break;
        }
    }
    /**
     * Filters out apps the device already has. The background step replaces the package name of an
     * installed app with "match", and onPostExecute then either shows the task or asks the server
     * to skip past it.
     */
    class Task_Check extends AsyncTask<ApplicationModel, String, ApplicationModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is built only while the field is null. After that, every run reuses the
            // existing object without showing it again.
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(TaskShownActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitle("Processing");
                sweetAlertDialog.setContentText("Creating Tasks for you");
                sweetAlertDialog.show();
                sweetAlertDialog.setCancelable(false);
            }
        }

        @Override
        protected void onPostExecute(ApplicationModel app_in) {
            super.onPostExecute(app_in);
            if (app_in != null) {
                // Not installed: this app becomes the current task and is drawn in install mode.
                if (app_in.getApp_package() != "match") {
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    avl_obj = app_in;
                    setTaskview(avl_obj);
                } else {
                    // Already installed: the app id is compared with checkid to decide whether to
                    // keep skipping or to give up.
                    int app_id = Integer.valueOf(app_in.getApp_id());
                    // Example: with checkid 5 and installed app 7, checkid becomes 7 and another
                    // skip is posted. If the server then returns installed app 3, 7 > 3, so the
                    // no-application layout shows and checkid resets to 0.
                    if (checkid > app_id) {
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismiss();
                        }
                        RelativeLayout noapplicationlayout = findViewById(R.id.noapplicationlayout);
                        noapplicationlayout.setVisibility(View.VISIBLE);
                        checkid = 0;
                    } else {
                        checkid = app_id;
                        new Task_load().execute("skip", Constants.web_app_data, app_in.getApp_id(), String.valueOf(Constants.user));
                    }
                }
            } else {
                // A null result here comes from an empty package list or an exception in the scan.
                Toast.makeText(TaskShownActivity.this, "data not found", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected ApplicationModel doInBackground(ApplicationModel... objs) {
            // Walks the installed packages. On a match, the model is marked and returned; if the
            // last package is reached without a match, the model is returned unchanged. An empty
            // list or any exception gives null.
            try {
                List<PackageInfo> pack = getPackageManager().getInstalledPackages(0);
                int i = 0;
                for (PackageInfo packInfo : pack) {
                    i++;
                    Log.d("TAG", "packageName " + packInfo.packageName);
                    if (objs[0].getApp_package().equals(packInfo.packageName)) {
                        objs[0].setApp_package("match");
                        return objs[0];
                    } else {
                        // Example: with 3 packages and no match, i reaches 3 on the third pass and
                        // the model comes back as it was.
                        if (i == pack.size()) {
                            return objs[0];
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }


    /**
     * Posts an action ("refresh" or "skip"), an application id and the user id to the URL given as
     * the second argument, and turns the reply into at most one ApplicationModel.
     */
    class Task_load extends AsyncTask<String, String, ApplicationModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(TaskShownActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitle("Processing..");
                sweetAlertDialog.setContentText("Creating Tasks for you");
                sweetAlertDialog.show();
                sweetAlertDialog.setCancelable(false);
            }
        }

        @Override
        protected void onPostExecute(ApplicationModel app_in) {
            super.onPostExecute(app_in);
            // A task came back, so it goes through the installed-package filter before being
            // shown, and the no-application layout is hidden.
            if (app_in != null) {
                new Task_Check().execute(app_in);
                RelativeLayout noapplicationlayout = findViewById(R.id.noapplicationlayout);
                noapplicationlayout.setVisibility(View.GONE);
            } else {
                // onPreExecute always leaves the field set and nothing in this class clears it, so
                // this branch runs on every empty or failed reply.
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                    RelativeLayout noapplicationlayout = findViewById(R.id.noapplicationlayout);
                    noapplicationlayout.setVisibility(View.VISIBLE);
                    RelativeLayout belowrelativelayout = findViewById(R.id.belowrelativelayout);
                    belowrelativelayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected ApplicationModel doInBackground(String... strings) {
            URL url;
            String Connection_act = strings[0];
            String connection_name = strings[1];
            String apps_id = strings[2];
            String redeem_user_id = strings[3];
            try {
                url = new URL(connection_name);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestMethod("POST");
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The body looks like action_perform=skip&application_id=12&user_id=34, with each
                // key and value URL-encoded as UTF-8.
                String post_data = URLEncoder.encode("action_perform", "UTF-8") + "=" + URLEncoder.encode(Connection_act, "UTF-8") + "&"
                        + URLEncoder.encode("application_id", "UTF-8") + "=" + URLEncoder.encode(apps_id, "UTF-8") + "&"
                        + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(redeem_user_id, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, while the request was written as UTF-8.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                StringBuffer stringBuffer = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                // The reply must be a JSON array. Each element overwrites application_obj, so only
                // the last one is kept; an empty array gives null, and a missing key throws
                // JSONException, which also ends in null.
                JSONArray jsonArray = new JSONArray(stringBuffer.toString());
                ApplicationModel application_obj = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    application_obj = new ApplicationModel(
                            jsonObject.getString("app_id"),
                            jsonObject.getString("app_package"),
                            jsonObject.getString("app_title"),
                            jsonObject.getString("app_icon_url"),
                            jsonObject.getString("app_cpi"),
                            jsonObject.getString("app_added_user")
                    );
                }
                inputStream.close();
                return application_obj;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.i("MalformedURLException", "" + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("IOException", "" + e);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("JSONException", "" + e);
            }
            return null;
        }
    }

    /**
     * Install mode: hides the play layout, shows the Install and Skip buttons and fills the card.
     * For example, cpi "0.05" gives "You will get $0.05 to install and play!".
     */
    private void setTaskview(ApplicationModel app) {
        if (playlayout.getVisibility() != View.GONE) {
            playlayout.setVisibility(View.GONE);
        }
        if (layoutbtns.getVisibility() == View.GONE) {
            layoutbtns.setVisibility(View.VISIBLE);
        }
        Picasso.get().load(app.getApp_icon_url()).into(icon_app);
        text_app_name.setText(app.getApp_title());
        text_app_package.setText(app.getApp_package());
        text_app_price.setText("You will get $" + app.getApp_cpi() + " to install and play!");
    }

    /**
     * Play mode, the mirror of setTaskview: the buttons are hidden, the play layout is shown, and
     * the play listener is set again on each call, replacing the previous one.
     */
    private void setTaskview_Play(ApplicationModel app) {
        if (playlayout.getVisibility() == View.GONE) {
            playlayout.setVisibility(View.VISIBLE);
        }
        if (layoutbtns.getVisibility() == View.VISIBLE) {
            layoutbtns.setVisibility(View.GONE);
        }
        Picasso.get().load(app.getApp_icon_url()).into(icon_app);
        text_app_name.setText(app.getApp_title());
        text_app_package.setText(app.getApp_package());
        text_app_price.setText("You will get $" + app.getApp_cpi() + " to install and play!");
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before launching, so the next onResume moves on to the next task; connTime
                // is started with this activity as its argument.
                play_check = true;
                try {
                    Toast.makeText(TaskShownActivity.this, " Play it for 1 minute ", Toast.LENGTH_SHORT).show();
                    new connTime(TaskShownActivity.this).execute("");
                    // If the package has no launch intent, or launching fails for any other
                    // reason, the catch shows a toast instead.
                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage(avl_obj.getApp_package());
                    startActivity(LaunchIntent);
                } catch (Exception e) {
                    Toast.makeText(TaskShownActivity.this, " exception on play ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void CurrentDate_GMT(Long aLong) {
        // A non-null GMT timestamp records the current task as "pending" through ConnInsert,
        // together with the app id, the timestamp and the user id.
        if (aLong != null) {
            FancyToast.makeText(TaskShownActivity.this, "Task Added", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
            new ConnInsert(TaskShownActivity.this).execute(Constants.web_install_app, avl_obj.getApp_id(), String.valueOf(aLong), "pending", String.valueOf(Constants.user));
        } else {
            // Only reached for null, so the message ends with the text "null".
            Toast.makeText(this, "This Task not count now try again later"+aLong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void CurrentTime_GMT(String s) {
    }
    @Override
    public void CurrentDate_LOCAL(String s) {

    }
    @Override
    public void CurrentTime_LOCAL(String s) {

    }
    //back pressed
    @Override
    public void onBackPressed() {
        // Same navigation as the back image: return to the existing DashBoard through CLEAR_TOP.
        Intent intent = new Intent(TaskShownActivity.this, DashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    // Rewarded video ad callbacks
    @Override
    public void onRewardedVideoAdLoaded() {

    }
    @Override
    public void onRewardedVideoAdOpened() {

    }
    @Override
    public void onRewardedVideoStarted() {

    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads both ad types once the rewarded video closes, matching the interstitial's close
        // handler, and clears video_addcheck.
        loadrewardedvideoAd();
        interstitialAd.loadAd(new AdRequest.Builder().build());
        video_addcheck=false;
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Confirms the install after the user returns from the store. It uses the same package scan as
     * Task_Check, but it marks the model through app_available instead of renaming the package, so
     * avl_obj (the object passed in) keeps its real package name for launching.
     */
    class Task_Check_Play extends AsyncTask<ApplicationModel, String, ApplicationModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(TaskShownActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitle("Processing");
                sweetAlertDialog.setContentText("Creating Tasks for you");
                sweetAlertDialog.show();
                sweetAlertDialog.setCancelable(false);
            }
        }

        @Override
        protected void onPostExecute(ApplicationModel app_in) {
            super.onPostExecute(app_in);
            if (app_in != null) {
                // Installed: the flags switch from install to play and the play view is drawn. A
                // non-null result without the marker changes nothing here.
                if (app_in.getApp_available() == "match") {
                    install_check = false;
                    play_check = true;
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    setTaskview_Play(avl_obj);
                }
            } else {
               // A null result (empty package list or exception) redraws the install view for the
               // current task.
               if(sweetAlertDialog!=null){
                   sweetAlertDialog.dismiss();
               }
               setTaskview(avl_obj);
            }
        }

        @Override
        protected ApplicationModel doInBackground(ApplicationModel... objs) {
            List<PackageInfo> pack = getPackageManager().getInstalledPackages(0);
            try {
                int i = 0;
                for (PackageInfo packInfo : pack) {
                    // Same counter check as in Task_Check: reaching the last package without a
                    // match returns the model unmarked.
                    i++;
                    if (objs[0].getApp_package().equals(packInfo.packageName)) {
                        objs[0].setApp_available("match");
                        return objs[0];
                    } else {
                        if (i == pack.size()) {
                            return objs[0];
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }
}
