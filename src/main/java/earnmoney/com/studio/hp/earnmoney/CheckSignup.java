/*
 * Completes a phone-number signup by verifying an SMS code with Firebase phone auth and then
 * handing the account details to the registration request. onCreate reads the email, password,
 * referral code and phone number from the launching intent, asks Firebase to send a code, and
 * starts an SMS listener. A code arrives either from a caught SMS or from the entry field and
 * button. Both paths build a credential from the stored verification id and sign in. A successful
 * sign-in fetches the current network time, and with a referral also the server's referral record,
 * before EnterValues is started with the chosen registration action. One progress or error dialog,
 * sweetAlertDialog, is shared by both paths and replaced on each attempt.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;
import com.tuo.customview.VerificationCodeView;

import earnmoney.com.studio.hp.earnmoney.conn.EnterValues;
import earnmoney.com.studio.hp.earnmoney.conn.findTime;
import earnmoney.com.studio.hp.earnmoney.model.Model_Refral_Days;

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
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckSignup extends AppCompatActivity implements View.OnClickListener {
    public static final String tag = "tag3";
    VerificationCodeView codefield;
    Button buttonsignup;
    SmsVerifyCatcher smsVerifyCatcher;
    String mobilenumber = null;
    FirebaseAuth firebaseAuth;
    /**
     * Verification id from the latest onCodeSent, kept static so every instance of this activity
     * shares it; it stays null until Firebase reports the code as sent, and both verify paths
     * refuse to build a credential before then.
     */
    static String codesent;
    /**
     * Filled from the intent extras in init and passed unchanged into every EnterValues
     * registration call; refral_taken is null when no referral code was supplied.
     */
    String email, pasword, refral_taken;
    SweetAlertDialog sweetAlertDialog;
    String READ_SMS_PERMISSION = Manifest.permission.READ_SMS;
    String RECIVE_SMS_PERMISSION = Manifest.permission.RECEIVE_SMS;

    // Token kept so the verification code can be resent
    PhoneAuthProvider.ForceResendingToken resendingToken;
    /**
     * Field-initialiser callbacks; pushrequest swaps them for the set from
     * setupverficationcallbacks before the phone number is submitted.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {

        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            codesent = s;
        }
    };
    /**
     * Order matters: init must fill mobilenumber and firebaseAuth before pushrequest submits the
     * number, and smsVerifyCatcher must exist before onStart, onStop or a permission result reach
     * it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_signup);
        init();
        pushrequest();
        setautoverificationsms();

    }

    /**
     * Auto-verification path, which mirrors checkverification but takes the code from an incoming
     * SMS instead of the entry field.
     */
    private void setautoverificationsms() {
        smsVerifyCatcher=new SmsVerifyCatcher(CheckSignup.this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                sweetAlertDialog = new SweetAlertDialog(CheckSignup.this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitle("Verifying Your Code");
                sweetAlertDialog.show();
                sweetAlertDialog.setCancelable(true);
                String code=parseCode(message);
                // An SMS without a six-digit code, or one arriving before onCodeSent has stored a
                // verification id, only closes the progress dialog and leaves the user to type the
                // code.
                if (code.isEmpty() || codesent == null) {
                    sweetAlertDialog.dismiss();
                    return;
                }
                PhoneAuthCredential phoneAuthCredential=PhoneAuthProvider.getCredential(codesent,code);

                firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            String user_uid = task.getResult().getUser().getUid();

                            createuser(user_uid);

                        } else {
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                if (sweetAlertDialog != null) {
                                    sweetAlertDialog.dismiss();

                                    sweetAlertDialog = new SweetAlertDialog(CheckSignup.this, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitle("Enter Valid Code");

                                    sweetAlertDialog.show();
                                }
                            }
                        }
                    }

                    // Without a referral the code becomes "123" and status "no", so
                    // TimegetCheckSignup registers straight away; with one, status "yes" routes
                    // through the server's referral-day check first.
                    public void createuser(String uid) {
                        if (refral_taken != null) {

                            new TimegetCheckSignup("yes", uid, refral_taken).execute("");

                        } else if (refral_taken == null) {

                            refral_taken = "123";

                            new TimegetCheckSignup("no", uid, refral_taken).execute("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for RECEIVE_SMS first (request 1012) and asks for READ_SMS (request 1013) only once
     * RECEIVE_SMS is already granted, so both permissions are gained over two rounds.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkpermissisons() {

        if (ContextCompat.checkSelfPermission(this, RECIVE_SMS_PERMISSION)==PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(this, READ_SMS_PERMISSION)!=PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{READ_SMS_PERMISSION}, 1013);

            }

        } else {

            requestPermissions(new String[]{RECIVE_SMS_PERMISSION}, 1012);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The SMS catcher is handed the permission result so it can act on the grant it asked for.
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // The SMS listener is active only between onStart and onStop, so codes that arrive while
        // the activity is stopped are not caught.
        smsVerifyCatcher.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

        smsVerifyCatcher.onStop();
    }

    /**
     * Installs the callbacks that also keep the resend token, then asks Firebase to send a code to
     * the intent's phone number with a 60-second auto-retrieval timeout, bound to this activity's
     * lifecycle.
     */
    private void pushrequest() {
        setupverficationcallbacks();

        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobilenumber,
                60, TimeUnit.SECONDS,
                CheckSignup.this, callbacks);

    }

    /**
     * Replaces the callbacks field; onCodeSent stores the verification id in codesent and the
     * resend token, and a failure only shows a toast for invalid credentials or too many requests,
     * with other failures passing silently.
     */
    private void setupverficationcallbacks() {
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(CheckSignup.this, "Exception credetional" + e.getMessage(), Toast.LENGTH_SHORT).show();

                } else if (e instanceof FirebaseTooManyRequestsException) {

                    Toast.makeText(CheckSignup.this, "Too many requests", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {


                super.onCodeSent(s, forceResendingToken);
                codesent = s;
                resendingToken = forceResendingToken;
            }

        };
    }

    /**
     * Returns the last standalone six-digit run in the message, or "" if none; for "Use 482913 to
     * sign in" the result is "482913", and for "111111 or 222222" it is "222222". Longer digit
     * runs do not match because of the word boundaries.
     */
    private String parseCode(String message) {
        Pattern pattern=Pattern.compile("\\b\\d{6}\\b");
        Matcher matcher=pattern.matcher(message);
        String value="";
        while (matcher.find()) {
            value=matcher.group(0);
        }
        return value;
    }

    /**
     * Binds the views and Firebase instance and reads the signup values that the previous screen
     * put into the intent; an extra that is missing leaves its field null.
     */
    private void init() {
        buttonsignup=findViewById(R.id.btn_signup);
        buttonsignup.setOnClickListener(this);

        codefield=findViewById(R.id.id_entertedcode_singup);
        firebaseAuth=FirebaseAuth.getInstance();

        email=getIntent().getStringExtra("Emaill");
        pasword=getIntent().getStringExtra("Paswordd");
        refral_taken=getIntent().getStringExtra("RefralCodee");
        mobilenumber=getIntent().getStringExtra("MobileNumberr");
        Log.i("dataget", "init: "+email+refral_taken+(mobilenumber));


    }



    /**
     * The progress dialog is shown before validation and dismissed at once if the typed code fails
     * checkfields.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signup:
                sweetAlertDialog = new SweetAlertDialog(CheckSignup.this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitle("Verifying Your Code");
                sweetAlertDialog.show();
                sweetAlertDialog.setCancelable(true);
                if(checkfields())
                {
                    checkverification();
                }
                else
                {
                    sweetAlertDialog.dismiss();
                }
                break;
        }
    }
    /**
     * Manual path: builds the credential from the stored verification id and the typed code, so a
     * code typed before onCodeSent shows an error instead of signing in.
     */
    private void checkverification() {
        String customcode=codefield.getInputContent().trim();
        if (CheckSignup.codesent == null) {
            showerror("Code not sent yet, Try again");
            return;
        }
        PhoneAuthCredential phoneAuthCredential=PhoneAuthProvider.getCredential(CheckSignup.codesent,customcode);
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String user_uid = task.getResult().getUser().getUid();
                    createuser(user_uid);

                } else {

                    // Only an invalid-credentials failure replaces the progress dialog with an
                    // error; other sign-in failures leave the progress dialog showing.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismiss();
                            sweetAlertDialog = new SweetAlertDialog(CheckSignup.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitle("Enter Valid Code");
                            sweetAlertDialog.show();

                        }


                    }

                }
            }

            // Same routing as the SMS path: a missing referral is replaced by "123" and sent with
            // status "no", skipping the referral check.
            public void createuser(String uid) {
                if (refral_taken != null) {
                    new TimegetCheckSignup("yes", uid, refral_taken).execute("");
                }
                else if (refral_taken == null) {
                    refral_taken = "123";
                    new TimegetCheckSignup("no", uid, refral_taken).execute("");
                }
            }
        });
    }
    /**
     * Closes whatever dialog is current, progress or error, before showing the new error, so only
     * one dialog is referenced at a time.
     */
    private void showerror(String title) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = new SweetAlertDialog(CheckSignup.this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitle(title);
        sweetAlertDialog.show();
    }

    /**
     * Accepts any code of six or more characters after trimming; "12345" gives a warning and
     * false, while "123456" returns true.
     */
    private boolean checkfields() {
        String passwordcheck=codefield.getInputContent().trim();
        if(passwordcheck.length()==0||passwordcheck.length()<=5)
        {
            FancyToast.makeText(this,"Please input 6 digits",FancyToast.LENGTH_LONG,FancyToast.WARNING,false).show();
            codefield.setFocusable(true);
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * Looks up the referral code's last recorded time and daily count on the server, then picks
     * which registration action EnterValues runs, or shows a network error.
     */
    public class CheckTimeGet extends AsyncTask<String, String, ArrayList<Model_Refral_Days>> {
        String refral_taken, status, uid;
        Long current_datee;

        public CheckTimeGet(String status, String uid, Long current_datee, String refral_taken) {
            this.status = status;
            this.uid = uid;
            this.current_datee = current_datee;
            this.refral_taken = refral_taken;
        }

        @Override
        protected ArrayList<Model_Refral_Days> doInBackground(String... values) {
            ArrayList<Model_Refral_Days> get_arry = new ArrayList<>();
            try {
                String get_time = Constants.adress_ip + "currentdatabasetime.php";

                URL url = new URL(get_time);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Sends one form-encoded field, refral_check, holding the referral code.
                String send_Str_Refral = URLEncoder.encode("refral_check", "UTF-8") + "=" + URLEncoder.encode(refral_taken, "UTF-8");
                bufferedWriter.write(send_Str_Refral);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String allString = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    allString += line;
                }
                // The response must be a JSON array whose objects carry time_current and
                // today_count; any IO or JSON failure falls through to return null.
                JSONArray jsonArray = new JSONArray(allString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Model_Refral_Days model = new Model_Refral_Days(jsonObject.getString("time_current"), jsonObject.getString("today_count"));
                    get_arry.add(model);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return get_arry;
            } catch (MalformedURLException e) {
                Log.i("MalformedURLException: ", "" + e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("IOException: ", "" + e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Model_Refral_Days> model_refral_days) {
            // Continues only when the first record has a time_current longer than three
            // characters. A null list shows a network error, while an empty list or a short time
            // starts no registration and shows nothing.
            if (model_refral_days != null && !model_refral_days.isEmpty() && model_refral_days.get(0).getTime_current() != null && model_refral_days.get(0).getTime_current().length() > 3) {
                String get_count = model_refral_days.get(0).getToday_count();
                // An empty count is registered with "updatetimecount", the same action used when
                // more than one day has passed.
                if (get_count.isEmpty()) {
                    new EnterValues(CheckSignup.this, "create_user", "").execute("registration", Constants.web_singup, email, pasword, refral_taken, mobilenumber, status, uid, String.valueOf(current_datee), "updatetimecount");
                } else {
                    Long get_time = new Long(model_refral_days.get(0).getTime_current());
                    // Days between the server's stored time and the network time fetched earlier,
                    // both as millisecond longs from findTime.findDaysDiff.
                    int diff = findTime.findDaysDiff(get_time, current_datee);
                    // A gap above one day uses "updatetimecount"; otherwise a count of 5 or more,
                    // e.g. "5", registers with status "no" and no action argument, and a lower
                    // count, e.g. "3", uses "updatecount".
                    if (diff > 1) {
                        new EnterValues(CheckSignup.this, "create_user", "").execute("registration", Constants.web_singup, email, pasword, refral_taken, mobilenumber, status, uid, String.valueOf(current_datee), "updatetimecount");
                    }
                    else if (Integer.valueOf(model_refral_days.get(0).getToday_count()) >= 5)
                    {
                        // Daily referral limit reached: register without referral bonus
                        new EnterValues(CheckSignup.this, "create_user", "").execute("registration", Constants.web_singup, email, pasword, refral_taken, mobilenumber, "no", uid, String.valueOf(current_datee));
                    }
                    else
                    {
                        new EnterValues(CheckSignup.this, "create_user", "").execute("registration", Constants.web_singup, email, pasword, refral_taken, mobilenumber, status, uid, String.valueOf(current_datee), "updatecount");
                    }
                }
            } else if (model_refral_days == null) {
                showerror("Network error, Try again later");
            }

        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Fetches the current time from the network clock, then registers directly when status is "no"
     * or runs CheckTimeGet when it is "yes".
     */
    public class TimegetCheckSignup extends AsyncTask<String, String, Long> {
        String status, uid, refral_taken;

        public TimegetCheckSignup(String status, String uid, String refral_taken) {
            this.status = status;
            this.uid = uid;
            this.refral_taken = refral_taken;
        }

        // Reads the current time from the HTTP "Date" header of a public site
        @Override
        protected Long doInBackground(String... params) {
            try {
                URLConnection urlConnection = new URL(Constants.web_clock).openConnection();
                urlConnection.setUseCaches(false);
                // Both timeouts are 14 seconds, so a slow clock server ends in the catch and a
                // network error rather than waiting indefinitely.
                urlConnection.setConnectTimeout(14000);
                urlConnection.setReadTimeout(14000);
                String time = urlConnection.getHeaderField("Date");
                Log.i("nettime", "get time from network succeed: " + time);
                // Parses the leading part of a Date header such as "Tue, 04 Mar 2025 10:15:00 GMT"
                // in UK locale and GMT; trailing text after the seconds is left unread by parse.
                SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.UK);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Log.i("nettime", "gmt timestamp: " + dateFormat.parse(time).getTime());
                // Returns epoch milliseconds; a missing header or a failed parse goes to the catch
                // and yields null.
                return dateFormat.parse(time).getTime();
            } catch (Exception exception) {
                Log.e("nettime", "get time from network error: " + exception);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Long timee) {
            // A null time shows a network error; any status other than "no" or "yes" does nothing.
            if (timee == null) {
                showerror("Network error, Try again later");
            } else if (status.equals("no")) {
                new EnterValues(CheckSignup.this, "create_user", "").execute("registration", Constants.web_singup, email, pasword, refral_taken, mobilenumber, status, uid, String.valueOf(timee));

            } else if (status.equals("yes")) {
                new CheckTimeGet(status, uid, timee, refral_taken).execute("");

            }
        }

        @Override
        protected void onPreExecute() {

        }
    }
}
