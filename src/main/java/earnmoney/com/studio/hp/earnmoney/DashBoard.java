/*
 * Hosts the logged-in dashboard. A bottom navigation bar swaps a wheel, menu or settings fragment
 * into one container, and logout or back press leads to Login after a confirmation. Each resume
 * fetches the user's pending installs, reads the server clock from a Date header and checks every
 * pending package against the apps installed on the device, reporting approved or declined, before
 * asking classFrom for the counts that rebuild the menu fragment. classFrom replies arrive in the
 * count and refral callbacks, and the static gernel field tells them which fragment the request
 * was for. The selected tab is kept in shared preferences so onPause and later callbacks can
 * restore the settings fragment after a resume.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import earnmoney.com.studio.hp.earnmoney.conn.ConnStatus;
import earnmoney.com.studio.hp.earnmoney.conn.classFrom;
import earnmoney.com.studio.hp.earnmoney.conn.findTime;
import earnmoney.com.studio.hp.earnmoney.model.RefralModel;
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
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface methods count() and refral() receive the lists produced by the classFrom tasks
 * started here, whose mode strings "count" and "refral" match those method names.
 */
public class DashBoard extends AppCompatActivity implements classFrom.GetDataS {
    BottomNavigationView bottomNavigationView;
    FrameLayout frameLayout;
    Fragment fragment;
    /**
     * This is the preference key, not a value: under it the last selected tab is stored as
     * "retalio", "main" or "setting".
     */
    static   String fragmentname = "valuefragment";
    /**
     * Name of the private preferences file shared by the tab listener, onPause, count() and
     * refral().
     */
    static   String sharedprefrencesname = "prefs";
    SweetAlertDialog sweetAlertDialog;
    /**
     * Static, so it outlives the activity instance. Tab selection sets it to "mainmenu" or
     * "setting", and count() and refral() read it to decide whether to build a fragment. The
     * initial "defaultvalue" lets the first count() after launch still build the menu fragment.
     */
    static String gernel = "defaultvalue";
    static boolean check ;
    /**
     * Server time in milliseconds, set by checkpackages and read by mangepackages when comparing
     * install dates.
     */
    Long longtime = null;
    /**
     * Last dollars value from a count reply. A failed reply leaves it unchanged, so the menu
     * fragment then receives the previous value or "default".
     */
    static String main = "default";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        inisit();
        // Registered after inisit(), so the setSelectedItemId calls made there and in
        // setfragment() do not run this listener and start no extra requests.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.luckywheel:

                     // The wheel tab needs no network data, so its fragment is shown at once with
                     // aval "default". The menu and settings tabs wait for a classFrom reply
                     // instead.
                     SharedPreferences sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString(fragmentname, "retalio");
                        edit.commit();
                        Log.i("ValuesChecks", "DashBoard Activity: navigation item click function .. set arguments ..default");
                        Bundle bundle = new Bundle();
                        bundle.putString("aval", "default");
                        fragment = new wheel_fragment();
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                        break;


                    // Only records the choice and starts a count request; the menu fragment is
                    // built later in count(), guided by gernel.
                    case R.id.mainmenu:
                         sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString(fragmentname, "main");
                        editor.commit();
                        gernel = "mainmenu";
                        new classFrom(DashBoard.this, "count").execute("");
                        break;

                    // Same pattern for settings: the fragment appears only when refral() receives
                    // the reply while gernel is still "setting".
                    case R.id.seeting:



                      sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
                        SharedPreferences.Editor edit1 = sharedPreferences.edit();
                        edit1.putString(fragmentname, "setting");
                        edit1.commit();
                        gernel = "setting";
                        new classFrom(DashBoard.this, "refral").execute("");
                        break;
                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        // Every resume restarts the pending-install check. Its chain ends in a count request whose
        // reply dismisses the progress dialog shown by getpendingdata.
        super.onResume();
        Log.i("checkreume", "onResume: ");
        new getpendingdata().execute("");
         check = false;


    }
    @Override
    protected void onPause() {
        super.onPause();
        check = false;
        // Leaving the screen while the settings tab is active sets booleanvalue. After the next
        // resume, count() reads this flag to request the referral data again and rebuild the
        // settings fragment.
        SharedPreferences sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
        String sharedpreve1 = sharedPreferences.getString(fragmentname, "default");
        if (sharedpreve1.equals("setting")) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("booleanvalue", true);
            edit.commit();

        }
    }
    /**
     * Looks up the views and marks the menu tab as selected. setfragment() may then switch the
     * selection to the wheel tab, and the logout icon is wired to a confirmation dialog.
     */
    private void inisit() {
        frameLayout = findViewById(R.id.fragment_containor_main);
        bottomNavigationView = findViewById(R.id.dash_bottom_toolbar);
        bottomNavigationView.getMenu().findItem(R.id.mainmenu).setChecked(true);
        bottomNavigationView.setSelectedItemId(R.id.mainmenu);
        bottomNavigationView.setSelected(true);
        ImageView logout = findViewById(R.id.logout);
        setfragment();
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sweetAlertDialog = new SweetAlertDialog(DashBoard.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitle("Are You sure you want to Logout?");
                sweetAlertDialog.setCancelText("Cancel");
                sweetAlertDialog.setConfirmText("Logout!");
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
                // Confirm switches the dialog to its success look and opens Login.
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing Login in the
                // task.
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        Intent intent = new Intent(DashBoard.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.show();
                }
            }
        });
    }

    /**
     * When the launching intent carries "sys" equal to CheckSignup.tag, the wheel tab is selected
     * and a wheel fragment with aval "push" is shown. Any other intent leaves the container for
     * count() to fill.
     */
    private void setfragment() {
        Log.i("ValuesChecks", "DashBoard Activity: setfragment function .." + getIntent().getStringExtra("sys"));
        // The null check comes first because calling equals on a missing extra would throw.
        if (getIntent().getStringExtra("sys") != null)
            if (getIntent().getStringExtra("sys").equals(CheckSignup.tag)) {
            Log.i("ValuesChecks", "DashBoard Activity: setfragment function .. set arguments ..push");
            Bundle bundle = new Bundle();
            bundle.putString("aval", "push");
                bottomNavigationView.setSelectedItemId(R.id.luckywheel);
                bottomNavigationView.setSelected(true);
            fragment = new wheel_fragment();
            fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
        }
    }




    /**
     * Back never closes the dashboard directly because super is not called. It only shows the same
     * logout confirmation, and confirming opens Login.
     */
    @Override
    public void onBackPressed() {
        // Overwrites the shared sweetAlertDialog field, which count() and the pending-data tasks
        // also dismiss.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitle("Are You sure you want to Logout?");
        sweetAlertDialog.setCancelText("Cancel");
        sweetAlertDialog.setConfirmText("Logout!");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                Intent intent = new Intent(DashBoard.this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        sweetAlertDialog.show();
    }

    /**
     * Callback for a count request. It first dismisses the current dialog, which is how the
     * loading dialog from getpendingdata gets closed. The menu fragment is rebuilt only when the
     * activity was opened without a "sys" extra, so a wheel fragment chosen in setfragment() is
     * not replaced.
     */
    @Override
    public void count(ArrayList<RefralModel> list) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        if (getIntent().getStringExtra("sys") == null) {
            if (list != null) {

                // Only the first list element is read. It supplies the dollars value passed as
                // valuecount and the points shown both in the fragment and in the id_points text.
                RefralModel model = list.get(0);
                 main = model.getDollars_cl();
                // The "mainmenu" and "defaultvalue" branches are identical. When gernel is
                // "setting", neither runs and the settings fragment stays in place.
                if (gernel.equals("mainmenu") ) {
                    fragment = new menu_fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("valuecount", main);
                    bundle.putString("points", model.getPoints_cl());
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                    TextView points = findViewById(R.id.id_points);
                    points.setText(model.getPoints_cl());
                }
                if (gernel.equals("defaultvalue")) {
                    fragment = new menu_fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("valuecount", main);
                    bundle.putString("points", model.getPoints_cl());
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                    TextView points = findViewById(R.id.id_points);
                    points.setText(model.getPoints_cl());
                }

            } else if (list == null) {
                // A null list means the request failed. The fragment still appears, with points
                // "default" and the last known main value, and a Network error toast is shown;
                // id_points is left unchanged.
                if (gernel.equals("mainmenu") ) {
                    fragment = new menu_fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("valuecount", main);
                    bundle.putString("points", "default");
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                }if (gernel.equals("defaultvalue")) {
                    fragment = new menu_fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("valuecount", main);
                    bundle.putString("points", "default");
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                }

            }

        }
        // Runs even when a "sys" extra is present. Example: the user was on settings and paused,
        // so onPause stored booleanvalue true. After resume this branch sets gernel to "setting"
        // and starts a refral request, and refral() then shows the settings fragment and clears
        // the flag.
        SharedPreferences sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
        String sharedpreve1 = sharedPreferences.getString(fragmentname, "default");
        boolean booleanvalue = sharedPreferences.getBoolean("booleanvalue", false);
        if (sharedpreve1.equals("setting"))
        {
            if (booleanvalue== true) {

                gernel = "setting";
                new classFrom(this, "refral").execute("");

            }
        }
        if (sharedpreve1.equals("retalio"))
    {


    }

        if (sharedpreve1.equals("main")) {



        }
    }

    /**
     * Callback for a refral request; builds setting_fragment with the referral code and count from
     * the first list element.
     */
    @Override
    public void refral(ArrayList<RefralModel> list) {
        if (list != null) {
            RefralModel model = list.get(0);
            // A reply that arrives after the user has switched to another tab is ignored, because
            // both gernel and the stored tab must still be "setting".
            if (gernel.equals("setting")) {
                Bundle bundle = new Bundle();
                fragment = new setting_fragment();
                bundle.putString("refralcode", model.getRefralCode());
                bundle.putString("refralcount", model.getRefralCount());
                fragment.setArguments(bundle);
                SharedPreferences sharedPreferences = getSharedPreferences(sharedprefrencesname, MODE_PRIVATE);
                String sharedpreve = sharedPreferences.getString(fragmentname, "default");
                boolean booleanvalue = sharedPreferences.getBoolean("booleanvalue", false);
                if (sharedpreve.equals("setting")) {
                    // Both branches show the same fragment. The true branch also clears the flag
                    // set in onPause, so later count() replies do not request referral data again.
                    if (booleanvalue== true) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putBoolean("booleanvalue", false);
                        edit.commit();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();


                    }
                    else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
                    }
                }
            }

        }
        else  if (list==null)
        {
            // On failure the settings fragment is still shown with "default" placeholders, and the
            // stored tab is not checked.
            if (gernel.equals("setting")) {
                Bundle bundle = new Bundle();
                fragment = new setting_fragment();
                bundle.putString("refralcode","default");
                bundle.putString("refralcount", "default");
                fragment.setArguments(bundle);
                 getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containor_main, fragment).commit();
            }
        }


    }

    /**
     * Stores the server time in longtime before starting mangepackages, which reads that field
     * rather than its own timecurrent copy.
     */
    private void checkpackages(Long timecurrent, ArrayList<StatusModel> list) {
        longtime = timecurrent;
        Log.i("TagPackgesCheck", "checkpackages:  time" + longtime);
        new mangepackages(list, timecurrent).execute("");

    }

    /**
     * Background task that decides approval for each pending install. It compares the day
     * difference from findTime.findDaysDiff against three and searches the device's installed
     * applications for the install's package name.
     */
    class mangepackages extends AsyncTask<String, String, String> {
        Long timecurrent;
        ArrayList<StatusModel> list;

        public mangepackages(ArrayList<StatusModel> list, Long timecurrent) {
            this.list = list;
            this.timecurrent = timecurrent;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each StatusModel is handled on its own: its install date string is parsed as a long
            // and compared with longtime.
            for (StatusModel statusModel : list) {
                Long install_app_date = new Long(statusModel.getInstall_app_date());
                statusModel.getInstall_id();
                Log.i("TagPackgesCheck", "checkpackages: for each loop install app date..." + install_app_date + " time ...." + statusModel.getInstall_id());
                // Within three days, a package missing from the device is reported as declined. A
                // package that is present gets no report yet.
                if (findTime.findDaysDiff(install_app_date, longtime) <= 3) {
                    Log.i("TagPackgesCheck", "checkpackages: condition less than 3 days ..." + install_app_date + " time ...." + statusModel.getInstall_id());
                    final PackageManager pm = getPackageManager();
                    //get a list of installed apps.
                    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                    Iterator<ApplicationInfo> input = packages.iterator();
                    // counter tracks the position in the installed list so the last element can be
                    // recognised. Example: with five installed apps and no match, counter reaches
                    // 4 on the fifth app, equal to size minus one, and one decline is sent. A
                    // match on the third app breaks out first and sends nothing. An empty
                    // installed list sends nothing.
                    int counter = 0;
                    while (input.hasNext()) {
                        ApplicationInfo packageInfo = input.next();
                        if (statusModel.getApppackage().equals(packageInfo.packageName)) {
                            Log.i("TagPackgesCheck", "checkpackages: condition less than 3 days  package match break..." + install_app_date + " time ...." + statusModel.getInstall_id());
                            break;
                        }
                        // reached the last installed app without a match
                        if (counter == packages.size() - 1) {
                            Log.i("TagPackgesCheck", "checkpackages: condition less than 3 days  package not match send request..." + install_app_date + " time ...." + statusModel.getInstall_id());
                            new ConnStatus(DashBoard.this).execute(Constants.web_status, "cstatus", statusModel.getInstall_id(), "decline");
                        }

                        counter++;
                    }

                } else if (findTime.findDaysDiff(install_app_date, longtime) > 3) {
                    Log.i("TagPackgesCheck", "checkpackages: condition greater than 3 days ..." + install_app_date + " time ...." + statusModel.getInstall_id());
                    Log.i("TagPackgesCheck", "checkpackages: condition greater than 3 days time..." + install_app_date + " time ...." + findTime.findDaysDiff(install_app_date, longtime));
                    // After three days the roles flip: a package found on the device is reported
                    // as approved, and a missing one gets no report.
                    int x = 0;
                    Log.i("TagPackgesCheck", "" + "counter value" + x);
                    final PackageManager pm = getPackageManager();
                    //get a list of installed apps.
                    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                    for (ApplicationInfo packageInfo : packages) {
                        Log.i("TagPackgesCheck", "in loop application info length ..." + packages.size());
                        Log.i("TagPackgesCheck", "loop repeat " + x);
                        x++;

                        if ((statusModel.getApppackage().equals(packageInfo.packageName))) {
                            Log.i("TagPackgesCheck", "conter added" + x);
                            Log.i("TagPackgesCheck", "conter in condition" + x);
                            Log.i("TagPackgesCheck", "checkpackages: match send approved..." + install_app_date + " time ...." + statusModel.getInstall_id());
                            // break stops the search at the first match, so this branch sends at
                            // most one approval per install.
                            new ConnStatus(DashBoard.this).execute(Constants.web_status, "cstatus", statusModel.getInstall_id(), "approved");
                            break;
                        }


                    }

                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // After all installs are checked, a count request refreshes the menu data, and its
            // reply in count() closes the loading dialog. The ConnStatus tasks started above run
            // on their own and are not awaited.
            new classFrom(DashBoard.this, "count").execute("");
            super.onPostExecute(s);

        }
    }
/**
 * First step of the resume chain. It shows a progress dialog, posts a form request for the user's
 * pending installs to Constants.web_status, and passes the parsed list on to timeGet.
 */
class getpendingdata extends AsyncTask<String,String,ArrayList<StatusModel>>
{
    @Override
    protected void onPreExecute() {
        sweetAlertDialog= new SweetAlertDialog(DashBoard.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitle("Loading Your Data");
        sweetAlertDialog.setContentText("Please Wait...");
        sweetAlertDialog.show();
        // Not cancelable, so the dialog stays until count(), the Time error path or the no-data
        // path dismisses it.
        sweetAlertDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<StatusModel> doInBackground(String... strings) {
        ArrayList<StatusModel> statusModels = new ArrayList<>();
        try {


            URL url = new URL(Constants.web_status);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");

            OutputStream outputStream = con.getOutputStream();

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // Form-encoded body with selection_comond=gstatus, the user id from Constants.user and
            // user_data_specification=pending. Every name and value goes through URLEncoder.
            String pdata = URLEncoder.encode("selection_comond", "UTF-8") + "=" +
                    URLEncoder.encode("gstatus", "UTF-8")
                    + "&"
                    + URLEncoder.encode("user_identification", "UTF-8") + "=" +
                    URLEncoder.encode(String.valueOf(Constants.user), "UTF-8")+"&"
                    + URLEncoder.encode("user_data_specification", "UTF-8") + "=" +
                    URLEncoder.encode("pending", "UTF-8");


            bufferedWriter.write(pdata);
            bufferedWriter.flush();
            bufferedWriter.close();
            InputStream inputStream = con.getInputStream();
            // The reply is decoded as ISO-8859-1, and its lines are joined without separators
            // before JSON parsing.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));

            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            Log.i("TagPackgesCheck", "do in background string buffer values : ..." + stringBuffer.toString());
            // A body of the literal text null means no pending installs; it yields an empty list
            // rather than an error.
            if (!stringBuffer.toString().equals("null")) {

                // Each array element must hold all five string fields. A missing one throws
                // JSONException, and the whole result becomes null.
                JSONArray jsonArray = new JSONArray(stringBuffer.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    statusModels.add(new StatusModel(jsonObject.getString("install_app_date"),
                            jsonObject.getString("app_title"),
                            jsonObject.getString("app_icon_url"),
                            jsonObject.getString("install_id"),
                            jsonObject.getString("app_package")));


                }
            }
            Log.i("TagPackgesCheck", "do in background success: ...");
            return statusModels;


        } catch (MalformedURLException e) {
            Log.i("tMalformedURLException", "" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("tIOException", "" + e);
            e.printStackTrace();
        } catch (JSONException e) {
            Log.i("tJSONException", "" + e);
            e.printStackTrace();
        }
        Log.i("TagPackgesCheck", "do in background exception: ...");
        // Reached only after a caught exception. The null return makes onPostExecute show "no data
        // exist" and close the dialog.
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<StatusModel> statusModels) {
        Log.i("TagPackgesCheck", "getpackages list gernel: ..." + statusModels);
        if (statusModels==null) {
            Log.i("TagPackgesCheck", "getpackages list null: ..." + statusModels);
            Toast.makeText(DashBoard.this, "no data exist", Toast.LENGTH_SHORT).show();

            sweetAlertDialog.dismiss();
            return;
        }
        // Empty and non-empty lists both go through timeGet, so the server clock must be reachable
        // even when nothing is pending. The two checks are mutually exclusive.
        if (statusModels.isEmpty()) {

            Log.i("TagPackgesCheck", "getpackages list empty: ..." + statusModels);
            new timeGet(statusModels,"listempty").execute();
        }
        if (statusModels.size() > 0) {
            Log.i("TagPackgesCheck", "getpackages list: ... size grater" + statusModels);
            new timeGet(statusModels,"listnotempty").execute();
        }

        super.onPostExecute(statusModels);
    }
 }
    /**
     * Reads the current time from the Date header of a response from Constants.web_clock. It then
     * either starts the count request directly or runs the package checks.
     */
    class timeGet extends AsyncTask<String,String,Long>
{
    ArrayList<StatusModel>   list;
    String liststatus;

    public timeGet(ArrayList<StatusModel> list, String liststatus) {
        this.list = list;
        this.liststatus = liststatus;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Long aLong) {
        // A null time means the clock request failed. The chain stops with a Time error toast and
        // the loading dialog is closed, so no package check or count request happens.
        if (aLong!=null) {

            if (liststatus.equals("listempty")) {
                new classFrom(DashBoard.this, "count").execute("");

            }

                if (liststatus.equals("listnotempty")) {
                checkpackages(aLong,list);
                }

        }
        else
        {
            Toast.makeText(DashBoard.this, "Time error", Toast.LENGTH_SHORT).show();
            sweetAlertDialog.dismiss();

        }
        super.onPostExecute(aLong);
    }

    @Override
    protected Long doInBackground(String... strings) {
        URLConnection uc;
        try {
            URL url = new URL(Constants.web_clock);
            uc = url.openConnection();
            uc.setUseCaches(false);
            // Connect and read timeouts are 14 seconds each, given as 14 * 1000 milliseconds.
            uc.setConnectTimeout(14 * 1000);
            uc.setReadTimeout(14 * 1000);

            // getHeaderField opens the connection implicitly, and only the response headers are
            // used.
            String date = uc.getHeaderField("Date");
            Log.i("jsmith", "get time from network succeed: " + date);
            // The pattern covers the day name, date and time of the HTTP Date header. Parsing
            // stops before the trailing zone text, so the zone comes from setTimeZone(GMT), and
            // Locale.UK keeps day and month names in English. A missing header or a format
            // mismatch throws, is caught below and returns null.
            SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.UK);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            long timestamp = sdf.parse(date).getTime();
            Log.i("jsmith", "gmt timestamp: " + timestamp);
           // Parses the header a second time; the returned value equals timestamp, in milliseconds
           // since the epoch in UTC.
           return ( sdf.parse(date).getTime());
        } catch (Exception e) {
            Log.e("jsmith", "get time from network error: " + e);
            return null;

        }
    }
}


}
