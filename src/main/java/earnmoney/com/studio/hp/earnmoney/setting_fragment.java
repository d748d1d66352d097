/*
 * Runs the settings screen: it shows the referral code and count passed in the fragment arguments,
 * and routes taps on six views through one onClick switch to email support, open the store
 * listing, confirm logout, copy or share the referral code, or collect referrals. Collecting
 * starts refralcollect, which POSTs Constants.user to Constants.web_refral on a worker thread and
 * hands the joined response body to onPostExecute on the UI thread. A body of "yes" gives a
 * success toast, any other body gives an error toast, and null gives a network-error toast. On
 * both non-null outcomes it sets DashBoard.gernel to "setting" and runs classFrom with "refral".
 * The arguments must hold "refralcode" before onCreateView runs.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import carbon.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.shashank.sony.fancytoastlib.FancyToast;

import earnmoney.com.studio.hp.earnmoney.conn.classFrom;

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

public class setting_fragment extends Fragment implements View.OnClickListener {
    Button copy, share, collectnow;
    RelativeLayout contactus, rate, logout;
    TextView textrefralcode, textaddedpeople;
    public static String string;
    public ImageView copyrefferal;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_fragment, container, false);
        inisilize(view);
        return view;
    }



    /**
     * Finds the views, points every clickable one at this fragment's onClick, and fills the
     * referral fields from the arguments.
     */
    private void inisilize(View view) {
        contactus = view.findViewById(R.id.contactus_layout);
        rate = view.findViewById(R.id.ratethisapplication_layout);
        logout = view.findViewById(R.id.logout_layout);
        collectnow=view.findViewById(R.id.btn_collect_refral);
        copy = view.findViewById(R.id.copyrefferal);
        share = view.findViewById(R.id.sharerefferal);
        textrefralcode = view.findViewById(R.id.text_show_refral_code);
        textaddedpeople = view.findViewById(R.id.text_show_refral_added);
        contactus.setOnClickListener(this);
        rate.setOnClickListener(this);
        logout.setOnClickListener(this);
        copy.setOnClickListener(this);
        share.setOnClickListener(this);
        collectnow.setOnClickListener(this);
        // Needs non-null arguments with a "refralcode" string, or the equals call throws a
        // NullPointerException. With "default", both TextViews keep the text set in the layout.
        if (!getArguments().getString("refralcode").equals("default")) {
            textrefralcode.setText(getArguments().getString("refralcode"));
            textaddedpeople.setText(getArguments().getString("refralcount"));

        } else if (getArguments().getString("refralcode").equals("default")) {

        }
    }

    @Override
    public void onClick(View v) {

        // Each case matches one of the six view ids registered in inisilize.
        switch (v.getId()) {

            case R.id.contactus_layout:

                // ACTION_SEND wrapped in a chooser lets the user pick which app sends the
                // prefilled feedback mail.
                String[] TO = {"support@mail.example"};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback regarding Earn Money");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear Team,");
                startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                break;

            case R.id.ratethisapplication_layout:

                // ACTION_VIEW on the store URL opens the listing in whichever app handles it.
                Intent intent11 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=earnmoney.com.studio.hp.earnmoney"));
                startActivity(intent11);
                break;

            case R.id.logout_layout:
                // Logout happens only through the confirm button of this dialog. Cancel only
                // dismisses it.
                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitle("Are You sure you want to Logout?");
                pDialog.setCancelText("Cancel");
                pDialog.setConfirmText("Logout!");
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        Intent intent = new Intent(getActivity(), Login.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Login
                        // instance in the task, so Back does not return to the dashboard.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    }
                });
                pDialog.show();
                break;

            case R.id.copyrefferal:
                Toast.makeText(getActivity(), "referral copied", Toast.LENGTH_SHORT).show();

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the TextView shows at tap time, which is the layout's initial
                // text when the argument was "default".
                ClipData clip = ClipData.newPlainText("", textrefralcode.getText().toString());
                clipboard.setPrimaryClip(clip);
                break;
            case  R.id.btn_collect_refral:

                // The string passed to execute is ignored by doInBackground. Only the Activity
                // context is needed, for the toasts in onPostExecute.
                new refralcollect(getActivity()).execute("");


                break;
            case R.id.sharerefferal:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The referral code is appended from the TextView, so the shared text matches what
                // the user sees on screen.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this app to Earn money without investment. \n Use my referral code and get $2 bonus. \nhttps://play.google.com/store/apps/details?id=earnmoney.com.studio.hp.earnmoney" + "\nMy referral code is:\n " + textrefralcode.getText().toString());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(shareIntent, "Using these"));
                break;

        }


    }
    /**
     * doInBackground runs the HTTP call off the main thread. onPostExecute runs on the main
     * thread, where the toasts and the follow-up classFrom task can be started.
     */
    public class refralcollect extends AsyncTask<String,String,String>{
        Context context;

        public refralcollect(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // Null comes only from doInBackground catching a MalformedURLException or IOException.
            if(result!=null){

                // Only an exact "yes" counts as success. Because readLine strips line breaks, a
                // body of "yes\n" still becomes "yes".
                if(result.equals("yes")){


                    FancyToast.makeText(context,"Referrals collected Successfully!",FancyToast.LENGTH_LONG,FancyToast.SUCCESS,false).show();
                    // The shared DashBoard field is set before classFrom runs, in both branches.
                    DashBoard.gernel="setting";

                    // Uses the fragment's getActivity() rather than the stored context, so it
                    // needs the fragment to still be attached when the result arrives.
                    classFrom classFrom = new classFrom(getActivity(), "refral");
                    classFrom.execute("");
                }else{

                    FancyToast.makeText(context,"Need 10 Referrals to collect!",FancyToast.LENGTH_LONG,FancyToast.ERROR,false).show();
                    DashBoard.gernel="setting";

                    classFrom classFrom = new classFrom(getActivity(), "refral");
                    classFrom.execute("");
                }
            }else{
                FancyToast.makeText(context,"Network error, Try again later",FancyToast.LENGTH_LONG,FancyToast.ERROR,false).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                URL uri = new URL(Constants.web_refral);
                HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is a single form-encoded field, e.g. a user of 42 gives "identify=42".
                String postdata = URLEncoder.encode("identify", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Constants.user), "UTF-8");
                writer.write(postdata);
                writer.flush();
                // The request body is written and closed before getInputStream sends the request
                // and waits for the reply.
                writer.close();
                os.close();
                InputStream is = connection.getInputStream();
                // The request is encoded as UTF-8, but the response is decoded as ISO-8859-1.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                String line = "";
                StringBuffer buffer = new StringBuffer();

                // Lines are appended with no separator, so "ye" followed by "s" on the next line
                // becomes "yes".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);

                }
                // An HTTP error status makes getInputStream throw an IOException, which ends in
                // the null return below.
                return buffer.toString();
            } catch (MalformedURLException e) {
                Log.i("MalformedURLException", "" + e);
                e.printStackTrace();
            } catch (IOException e) {

                Log.i("IOException", "" + e);
                e.printStackTrace();
            }



            // Reached only after one of the caught exceptions.
            return null;
        }
    }

}
