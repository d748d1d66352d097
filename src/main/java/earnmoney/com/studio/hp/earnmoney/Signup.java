/*
 * Runs a signup screen that collects an email, password, optional referral code and a phone number
 * with a country dial code, and checks them locally before a network step. When the checks pass, a
 * background task posts the email and full number to the server, which reports whether they are
 * already registered. On "no", the entered values travel as intent extras to CheckSignup; "yes"
 * shows an already-exists dialog, and any other reply shows a network error. The country picker
 * listener, the radio clicks, checkfields and the task's callbacks communicate through the
 * activity's fields.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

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

public class Signup extends AppCompatActivity implements View.OnClickListener{

    CountryCodePicker ccp;
    Button nextgo;
    RadioButton firstone,secondone;
    MaterialEditText emailfield,paswordfield,refrencefield,numberfield;
    /**
     * Holds the checked radio id from the referral group; it stays 0 until the user taps one of
     * the two radio buttons, and in that case the referral checks in checkfields are skipped.
     */
    int selectedid=0;
    /**
     * refralcodestring is filled by checkfields and later read in onPostExecute to become the
     * RefralCodee extra; countrycode carries a leading "+" such as "+44".
     */
    String refralcodestring=null,countrycode;
    private RadioGroup selectionrefrel;
    /**
     * Shared between onPreExecute and onPostExecute so the progress dialog can be dismissed and
     * replaced by a result dialog.
     */
    SweetAlertDialog sweetAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();
    }
    private void init(){
        ccp=findViewById(R.id.ccp);

        nextgo=findViewById(R.id.signup_next_button);

        // Seeds the dial code from the picker's default country, so a user who never changes the
        // country still gets a prefix.
        countrycode="+"+ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countrycode="+"+ccp.getSelectedCountryCode();
            }
        });
        //editfields
        selectionrefrel=findViewById(R.id.id_group_radio);
        emailfield=findViewById(R.id.newemailfield);
        paswordfield=findViewById(R.id.newpasswordfield);
        numberfield=findViewById(R.id.mobilenumbfield);
        firstone=findViewById(R.id.id_want);
        refrencefield=findViewById(R.id.id_referal_code_field);
        secondone=findViewById(R.id.id_nowant);


        //click
        firstone.setOnClickListener(this);
        secondone.setOnClickListener(this);
        nextgo.setOnClickListener(this);

        TextView loginscreen=findViewById(R.id.id_go_loginScreen);
        loginscreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_want:
                // Reads the group's checked id rather than the view id, so selectedid matches
                // whichever button the group reports as checked after the tap.
                selectedid=selectionrefrel.getCheckedRadioButtonId();
                refrencefield.setEnabled(true);
                break;
            case R.id.id_nowant:
                selectedid=selectionrefrel.getCheckedRadioButtonId();
                refrencefield.setEnabled(false);
                break;
            case R.id.id_go_loginScreen:
                Intent intent=new Intent(this,Login.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing Login in
                // the task, so returning does not pile up another Login.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.signup_next_button:
                if (checkfields()){
                    // The number sent is the dial code joined to the typed digits, e.g. "+44" and
                    // "7700900123" give "+447700900123"; the same concatenation is repeated for
                    // the MobileNumberr extra.
                    new mailcheck().execute(emailfield.getText().toString().trim(),countrycode+numberfield.getText().toString().trim());
                }
                break;
        }
    }
    /**
     * Checks fields in a fixed order (email, password, referral, phone), marks the first failing
     * field with an error and returns false, so only one error is shown per tap.
     */
    private boolean checkfields(){
        String email=emailfield.getText().toString().trim();
        String password=paswordfield.getText().toString().trim();
        String mobilenumber=numberfield.getText().toString().trim();
        if (email.length()==0){
            emailfield.setError("Enter YOur Email");
            emailfield.setFocusable(true);
            return false;
        }
        if (email.length()<6){
            emailfield.setError("Enter Valid Email");
            emailfield.setFocusable(true);
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            emailfield.setError("Enter Valid Email");
            emailfield.setFocusable(true);
            return false;
        }
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            String stringcheck=email.substring(email.indexOf("@")+1,email.lastIndexOf("."));
            // Only the four listed names pass; every other provider falls to default and fails
            // validation.
            switch (stringcheck){
                case "gmail":
                    break;
                case "hotmail":
                    break;
                case "ymail":
                    break;
                case "yahoo":
                    break;
                    default:
                        emailfield.setError("Enter Valid Email");
                        emailfield.setFocusable(true);
                        return false;
            }
        }
        if (password.length()==0){
            paswordfield.setError("Enter Password");
            paswordfield.setFocusable(true);
            return false;
        }
        if (password.length()<6){
            paswordfield.setError("Enter Strong Password");
            paswordfield.setFocusable(true);
            return false;
        }
        // Copies the referral text only when the yes option is checked, and clears it when the no
        // option is checked, so a code typed earlier is dropped after switching to no.
        if (selectedid!=0&&selectedid==R.id.id_want){
         refralcodestring=refrencefield.getText().toString().trim();
        }
        if (selectedid!=0&&selectedid==R.id.id_nowant){
            refralcodestring=null;
        }
       if (selectedid==R.id.id_want&&refralcodestring==null){
            refrencefield.setError("Enter Valid Referral Code");
            refrencefield.setFocusable(true);
            return false;
        }
        // Any referral value set here must have at least 10 characters; an empty field under the
        // yes option fails because its length is 0.
        if (refralcodestring!=null&&refralcodestring.length()<10){
          refrencefield.setError("Enter Valid Referral Code");
          refrencefield.setFocusable(true);
            return false;
        }


        if(mobilenumber.length()==0){
          numberfield.setError("Enter Phone Number");
          numberfield.setFocusable(true);
          return false;
      }
      // Counts only the typed digits, before the dial code is added, so at least nine characters
      // are required.
      if (mobilenumber.length()<9){
          numberfield.setError("Enter Registered Phone Number");
          numberfield.setFocusable(true);
          return false;
      }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it always launches Login with CLEAR_TOP instead of simply
        // finishing this screen.
        Intent intent=new Intent(this,Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs the existence check off the main thread; params[0] is the trimmed email and params[1]
     * the full number with dial code.
     */
    private class mailcheck extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sweetAlertDialog = new SweetAlertDialog(Signup.this,SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.setTitle("Singing Up");
            sweetAlertDialog.show();
            // The progress dialog cannot be cancelled by the user, so it stays until onPostExecute
            // dismisses it.
            sweetAlertDialog.setCancelable(false);
        }



        @Override
        protected String doInBackground(String... params) {
            String email=params[0];
            String number=params[1];
            String data="";
            try {
                URL url=new URL(Constants.web_mailfind);

                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                Log.i("numbercheck", "doInBackground: number check");
                // Builds a form-encoded body with keys mail_url and num, each key and value
                // URL-encoded as UTF-8.
                data=URLEncoder.encode("mail_url","UTF-8")+"="+URLEncoder.encode(email,"UTF-8")+"&"+URLEncoder.encode("num","UTF-8")+"="+URLEncoder.encode(number,"UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputstream=httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are joined without separators,
                // so a body of "yes" plus a newline compares equal to "yes".
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputstream,"iso-8859-1"));
                String line="";
                StringBuffer stringBuffer=new StringBuffer("");
                while ((line=bufferedReader.readLine())!=null){
                    stringBuffer.append(line);
                }
                data=stringBuffer.toString();
                return data;
            } catch (MalformedURLException e) {
                Log.i("MalformedURLException", ""+e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("IOException", ""+e);
                e.printStackTrace();
            }

            // Returning null after a caught exception is what onPostExecute treats as a network
            // error.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The server reply is expected to be exactly "yes" (already registered) or "no" (free
            // to use); comparison is case-sensitive.
            if (s!=null){
                if (s.equals("yes")){
                    if (sweetAlertDialog!=null){
                        sweetAlertDialog.dismiss();
                        sweetAlertDialog=new SweetAlertDialog(Signup.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitle("Email/Phone number already exist, Try another");
                        sweetAlertDialog.show();
                        sweetAlertDialog.setCancelable(false);

                    }

                }
                else if (s.equals("no")){
                    if (sweetAlertDialog!=null){
                        sweetAlertDialog.dismiss();

                    }

                    // Passes the trimmed fields and the referral value, which may be null, to
                    // CheckSignup, reading the edit texts again rather than values captured at
                    // submit time.
                    Intent intent=new Intent(Signup.this,CheckSignup.class);
                    intent.putExtra("Emaill",emailfield.getText().toString().trim());
                    intent.putExtra("Paswordd",paswordfield.getText().toString().trim());
                    intent.putExtra("RefralCodee",refralcodestring);
                    intent.putExtra("MobileNumberr",countrycode+numberfield.getText().toString().trim());
                    startActivity(intent);



                }




            }
            // Parsed as s==null OR (neither "yes" nor "no"), so null replies and unexpected text
            // both land here, while the two known replies skip it.
            if (s==null||!s.equals("yes")&&!s.equals("no")){
                sweetAlertDialog.dismiss();
                sweetAlertDialog=new SweetAlertDialog(Signup.this,SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitle("Network error, Try again later");
                sweetAlertDialog.show();
            }


        }
    }
}
