/*
 * Lets the user request a withdrawal of the balance passed in by the launching screen, using one
 * of four payout methods. onCreate reads the amount and the views, decides from the amount whether
 * the four submit buttons can be used, and only then wires their clicks. A click validates that
 * method's form fields, copies them into member fields and starts Timeget, which fetches the
 * server's clock time on a background thread. Its onPostExecute sends the stored fields plus that
 * timestamp through PayRequestSend. The reply arrives in requstresultget, which returns the user
 * to DashBoard when it is ok.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import earnmoney.com.studio.hp.earnmoney.conn.PayRequestSend;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityPay extends AppCompatActivity implements View.OnClickListener , PayRequestSend.RequestResult{
    /**
     * Share of the 30 threshold reached, in percent; for example, an amount of 15 gives 50.0.
     */
    float current_percentage;
    /**
     * True only when the amount is above 30; refresh_state sets it and setbuttons reads it.
     */
    boolean isable=false;
    ProgressBar progressBar;
    Button btn_submit_paypal,btn_submit_easypaisa,btn_submit_westrenunion,btn_submit_wiretransfer;
    /**
     * Balance parsed from the launching intent; it drives both the threshold check and the
     * progress bar.
     */
    float amount_value;

    // paypal
    String paypal_email,paypal_mobilenumber;
    // easypaisa
    String easypaisa_cnic,easypaisa_mobilenumber;
    // westreunion
    String westrenunion_name,westrenunion_email,westrenunion_address,westrenunion_city,westrenunion_province,westrenunion_country;
    // wiretransfer
    String wiretransfer_name,wiretransfer_email,wiretransfer_address,wiretransfer_city,wiretransfer_bankname,wiretransfer_iban,wiretransfer_swiftcode,wiretransfer_mobilenumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // The order matters: view_insilize sets amount_value and progressBar, refresh_state needs
        // both to compute isable, and setbuttons needs isable and the button references.
        view_insilize();
        refresh_state();
        setbuttons();

    }

    /**
     * Disables all four submit buttons when the amount is at or below the threshold. Listeners are
     * attached only in the enabled branch, so below the threshold clicks never reach onClick.
     */
    private void setbuttons() {
        if(!isable){
            btn_submit_wiretransfer.setEnabled(false);
            btn_submit_westrenunion.setEnabled(false);
            btn_submit_easypaisa.setEnabled(false);
            btn_submit_paypal.setEnabled(false);
        }
        else if(isable){
            btn_submit_wiretransfer.setEnabled(true);
            btn_submit_westrenunion.setEnabled(true);
            btn_submit_easypaisa.setEnabled(true);
            btn_submit_paypal.setEnabled(true);



            btn_submit_paypal.setOnClickListener(this);
            btn_submit_easypaisa.setOnClickListener(this);
            btn_submit_westrenunion.setOnClickListener(this);
            btn_submit_wiretransfer.setOnClickListener(this);

        }
    }

    private void view_insilize() {
        btn_submit_easypaisa=findViewById(R.id.submiteasypaisa);
        btn_submit_paypal=findViewById(R.id.submitpaypal);
        btn_submit_westrenunion=findViewById(R.id.submitwestrenunion);
        btn_submit_wiretransfer=findViewById(R.id.submitwiretransfer);

        // The extra must hold a numeric string: Float.parseFloat throws NullPointerException for
        // null and NumberFormatException for non-numeric text.
        amount_value= Float.parseFloat(getIntent().getStringExtra(menu_fragment.currentamount));
        findViewById(R.id.back_from_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityPay.this,DashBoard.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing DashBoard in
                // the task, including this one, instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        ((TextView) findViewById(R.id.amount_text_enter)).setText("$"+amount_value);
        progressBar=findViewById(R.id.progressBar2);
    }

    /**
     * Derives isable and the progress bar from amount_value, using 30 as the threshold.
     */
    private void refresh_state() {
        // The comparison is strict, so an amount of exactly 30 leaves the buttons disabled even
        // though the bar reaches 100.
        if(amount_value>30){
            isable=true;
        }
        else {
            isable =false;
        }
        // A zero or negative amount leaves the bar at its layout default.
        if(amount_value>0)
        {
            // Example: an amount of 12 gives (12/30)*100 = 40.0. The int cast on the next line
            // truncates, so 12.5 gives 41.67 and the bar is set to 41.
            current_percentage=((amount_value/30)*100);

            int i=(int)(current_percentage);
            progressBar.setProgress(i);
        }

    }

    @Override
    public void onClick(View v) {
        // Maps each button id to a method number shared by checkfields, viewget and Timeget: 1
        // easypaisa, 2 paypal, 3 westrenunion, 4 wiretransfer. A failed check returns with the
        // error already shown on the offending field.
        switch (v.getId()){
            case R.id.submiteasypaisa:
                if(checkfields(1))
                {
                    // metthod for value get & action
                    viewget(1);
                }
                else
                {
                    return;
                }
                break;
            case R.id.submitpaypal:
                if(checkfields(2)){
                    viewget(2);
                }
                else
                {
                    return;
                }
                break;

            case R.id.submitwestrenunion:
                if(checkfields(3)){
                    viewget(3);
                }
                else
                {
                    return;
                }
                break;

            case R.id.submitwiretransfer:
                if(checkfields(4)){
                    viewget(4);
                }
                else
                {
                    return;
                }
                break;

        }
    }

    /**
     * Validates the trimmed fields of method i in screen order and stops at the first failure,
     * putting an error on that EditText and returning false. Every check is either a length
     * minimum or a Patterns.EMAIL_ADDRESS match, and any i outside 1 to 4 passes. Example: a
     * 9-character mobile number fails the 10-character minimum.
     */
    private boolean checkfields(int i) {

        if(i==1){
            String cnic=((EditText) findViewById(R.id.field_easypaisa_cnic)).getText().toString().trim();
            String mobilenum=((EditText) findViewById(R.id.field_easypaisa_mobilenumber)).getText().toString().trim();

            // Length is counted after trim, so leading and trailing spaces don't count towards the
            // 10-character minimum.
            if(cnic.length()<10){
                ((EditText) findViewById(R.id.field_easypaisa_cnic)).setFocusable(true);
                ((EditText) findViewById(R.id.field_easypaisa_cnic)).setError("Enter Valid Cnic");
                return false;
            }
            if(mobilenum.length()<10){
                ((EditText) findViewById(R.id.field_easypaisa_mobilenumber)).setFocusable(true);
                ((EditText) findViewById(R.id.field_easypaisa_mobilenumber)).setError("Enter Valid Mobile Number");
                return false;
            }

        }
        else
        if(i==2){
            String email=((EditText) findViewById(R.id.field_paypal_email)).getText().toString().trim();
            String number=((EditText) findViewById(R.id.field_paypal_mobilenumber)).getText().toString().trim();

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ((EditText) findViewById(R.id.field_paypal_email)).setFocusable(true);
                ((EditText) findViewById(R.id.field_paypal_email)).setError("Enter Valid Email");
                return false;
            }
            if(number.length()<10){
                ((EditText) findViewById(R.id.field_paypal_mobilenumber)).setFocusable(true);
                ((EditText) findViewById(R.id.field_paypal_mobilenumber)).setError("Enter Valid Mobile Number");
                return false;
            }
        }
        else if( i==3 ){
            String name=((EditText) findViewById(R.id.field_westrenunion_name)).getText().toString().trim();
            String email=((EditText) findViewById(R.id.field_westrenunion_email)).getText().toString().trim();
            String address=((EditText) findViewById(R.id.field_westrenunion_address)).getText().toString().trim();
            String city=((EditText) findViewById(R.id.field_westrenunion_city)).getText().toString().trim();
            String province=((EditText) findViewById(R.id.field_westrenunion_province)).getText().toString().trim();
            String country=((EditText) findViewById(R.id.field_westrenunion_country)).getText().toString().trim();

            // Minimums for this method are name 2, address 10, city 4, province 5 and country 4,
            // and the email must match Patterns.EMAIL_ADDRESS.
            if(name.length()<2){
                ((EditText) findViewById(R.id.field_westrenunion_name)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_name)).setError("Enter Name");
                return false;
            }
            if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                ((EditText) findViewById(R.id.field_westrenunion_email)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_email)).setError("Enter Valid Email");
                return false;
            }
            if(address.length()<10){
                ((EditText) findViewById(R.id.field_westrenunion_address)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_address)).setError("Enter Valid Address");
                return false;
            }
            if(city.length()<4){
                ((EditText) findViewById(R.id.field_westrenunion_city)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_city)).setError("Enter City");
                return false;
            }
            if(province.length()<5){
                ((EditText) findViewById(R.id.field_westrenunion_province)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_province)).setError("Enter Province");
                return false;
            }
            if(country.length()<4){
                ((EditText) findViewById(R.id.field_westrenunion_country)).setFocusable(true);
                ((EditText) findViewById(R.id.field_westrenunion_country)).setError("Enter Country");
                return false;
            }

        }
        else if(i==4){
            String name=((EditText) findViewById(R.id.field_wiretransfer_name)).getText().toString().trim();
            String email=((EditText) findViewById(R.id.field_wiretransfer_email)).getText().toString().trim();
            String address=((EditText) findViewById(R.id.field_wiretransfer_address)).getText().toString().trim();
            String city=((EditText) findViewById(R.id.field_wiretransfer_city)).getText().toString().trim();
            String bankname=((EditText) findViewById(R.id.field_wiretransfer_bankname)).getText().toString().trim();
            String iban=((EditText) findViewById(R.id.field_wiretransfer_iban)).getText().toString().trim();
            String swiftcode=((EditText) findViewById(R.id.field_wiretransfer_swiftcode)).getText().toString().trim();
            String mobilenumber=((EditText) findViewById(R.id.field_wiretransfer_mobilenumber)).getText().toString().trim();

            // Wire transfer adds minimums for bank name (5), IBAN (15) and swift code (5), and its
            // mobile number needs 10 characters.
            if(name.length()<2){
                ((EditText) findViewById(R.id.field_wiretransfer_name)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_name)).setError("Enter Name");
                return false;
            }
            if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                ((EditText) findViewById(R.id.field_wiretransfer_email)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_email)).setError("Enter Valid Email");
                return false;
            }
            if(address.length()<10){
                ((EditText) findViewById(R.id.field_wiretransfer_address)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_address)).setError("Enter Valid Address");
                return false;
            }
            if(city.length()<4){
                ((EditText) findViewById(R.id.field_wiretransfer_city)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_city)).setError("Enter City");
                return false;
            }
            if(bankname.length()<5){
                ((EditText) findViewById(R.id.field_wiretransfer_bankname)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_bankname)).setError("Enter Bank Name");
                return false;
            }
            if(iban.length()<15){
                ((EditText) findViewById(R.id.field_wiretransfer_iban)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_iban)).setError("Enter IBAN");
                return false;
            }
            if(swiftcode.length()<5){
                ((EditText) findViewById(R.id.field_wiretransfer_swiftcode)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_swiftcode)).setError("Enter swift code");
                return false;
            }
            if(mobilenumber.length()<10){
                ((EditText) findViewById(R.id.field_wiretransfer_mobilenumber)).setFocusable(true);
                ((EditText) findViewById(R.id.field_wiretransfer_mobilenumber)).setError("Enter valid mobile number");
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the validated fields of method i into member fields before starting Timeget.
     * Timeget.onPostExecute runs later and reads these fields, not the views. Each click starts a
     * new task.
     */
    private void viewget(int i) {
        switch (i){
            case 1:
                easypaisa_cnic=((EditText) findViewById(R.id.field_easypaisa_cnic)).getText().toString().trim();
                easypaisa_mobilenumber=((EditText) findViewById(R.id.field_easypaisa_mobilenumber)).getText().toString().trim();

                // doInBackground ignores the string argument to execute; the method number reaches
                // the task through the constructor.
                new  Timeget(1).execute("");
                break;

            case 2:
                paypal_email=((EditText) findViewById(R.id.field_paypal_email)).getText().toString().trim();
                paypal_mobilenumber=((EditText) findViewById(R.id.field_paypal_mobilenumber)).getText().toString().trim();

                new  Timeget(2).execute("");

                break;

            case 3:
                westrenunion_name=((EditText) findViewById(R.id.field_westrenunion_name)).getText().toString().trim();
                westrenunion_email=((EditText) findViewById(R.id.field_westrenunion_email)).getText().toString().trim();
                westrenunion_address=((EditText) findViewById(R.id.field_westrenunion_address)).getText().toString().trim();
                westrenunion_city=((EditText) findViewById(R.id.field_westrenunion_city)).getText().toString().trim();
                westrenunion_province=((EditText) findViewById(R.id.field_westrenunion_province)).getText().toString().trim();
                westrenunion_country=((EditText) findViewById(R.id.field_westrenunion_country)).getText().toString().trim();

                new  Timeget(3).execute("");
                break;
            case 4:
                wiretransfer_name=((EditText) findViewById(R.id.field_wiretransfer_name)).getText().toString().trim();
                wiretransfer_email=((EditText) findViewById(R.id.field_wiretransfer_email)).getText().toString().trim();
                wiretransfer_address=((EditText) findViewById(R.id.field_wiretransfer_address)).getText().toString().trim();
                wiretransfer_city=((EditText) findViewById(R.id.field_wiretransfer_city)).getText().toString().trim();
                wiretransfer_bankname=((EditText) findViewById(R.id.field_wiretransfer_bankname)).getText().toString().trim();
                wiretransfer_iban=((EditText) findViewById(R.id.field_wiretransfer_iban)).getText().toString().trim();
                wiretransfer_swiftcode=((EditText) findViewById(R.id.field_wiretransfer_swiftcode)).getText().toString().trim();
                wiretransfer_mobilenumber=((EditText) findViewById(R.id.field_wiretransfer_mobilenumber)).getText().toString().trim();

                new  Timeget(4).execute("");
                break;

        }
    }

    /**
     * Receives PayRequestSend's reply. The text is always shown as a toast, and only the exact
     * string ok returns to DashBoard, clearing this screen from the stack.
     */
    @Override
    public void requstresultget(String answer) {
        Toast.makeText(this,answer,Toast.LENGTH_LONG).show();
        if(answer.equals("ok")){
            Intent intent=new Intent(this,DashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Fetches the current time from Constants.web_clock off the main thread, then on the main
     * thread sends the withdrawal request for method ivalue with that time attached.
     */
    public class Timeget extends AsyncTask<String, String, Long> {
        /**
         * Method number 1 to 4 chosen in onClick; it selects which request onPostExecute builds.
         */
        int ivalue;
        public Timeget(int i){
            ivalue=i;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Long aLong) {
            //we should check null because
            //at parse time may be something went wrong if we could not access network date
            if (aLong != null) {
                // Every request passes Constants.web_withdraw_request followed by twelve strings
                // in one fixed slot order: email, mobile number, CNIC, name, address, city,
                // province, country, bank name, IBAN, swift code, then the timestamp in
                // milliseconds. Slots a method doesn't use get empty strings.
                switch (ivalue){
                    case 1:
                        // Easypaisa fills only the mobile number and CNIC slots.
                        new PayRequestSend(ActivityPay.this,"easypaisa").execute( Constants.web_withdraw_request,
                                "",easypaisa_mobilenumber,easypaisa_cnic,"","","","","","","","",String.valueOf(aLong));

                        break;
                    case 2:
                        new PayRequestSend(ActivityPay.this,"paypal").execute( Constants.web_withdraw_request,
                                paypal_email,paypal_mobilenumber,"","","","","","","","","",String.valueOf(aLong));

                        break;

                    case 3:
                        // This method leaves the mobile number and CNIC slots empty and fills
                        // name, address, city, province and country.
                        new PayRequestSend(ActivityPay.this,"westrenunion").execute( Constants.web_withdraw_request,
                                westrenunion_email,"","",westrenunion_name,westrenunion_address,westrenunion_city,westrenunion_province,westrenunion_country,"","","",String.valueOf(aLong));

                        break;

                    case 4:
                        // This method leaves CNIC, province and country empty but fills the bank
                        // name, IBAN and swift code slots.
                        new PayRequestSend(ActivityPay.this,"wiretransfer").execute( Constants.web_withdraw_request,
                                wiretransfer_email,wiretransfer_mobilenumber,"",wiretransfer_name,wiretransfer_address,wiretransfer_city,"","",wiretransfer_bankname,wiretransfer_iban,wiretransfer_swiftcode,String.valueOf(aLong));

                        break;

                    default:break;
                }
            } else {
                // A null result means the time fetch failed, so no request is sent.
                Toast.makeText(ActivityPay.this,"Network error, Try again later",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Long doInBackground(String... strings) {
            // Returns the server's Date header as epoch milliseconds, or null on any exception.
            try {
                //create url
                URL url = new URL(Constants.web_clock);
                //open connection
                URLConnection uc = url.openConnection();

                //it may be cached so I disabled cache
                uc.setUseCaches(false);

                //set connection timeout to 14 seconds
                //otherwise we will wait for response for long time if cannot access network
                uc.setConnectTimeout(14 * 1000);
                // Both timeouts are set before getHeaderField, which is the call that actually
                // connects, so they apply to it.
                uc.setReadTimeout(14 * 1000);

                //we will take date from this header
                //Server date format will be the same in all cases
                String date = uc.getHeaderField("Date");

                Log.i("netdate", "get time from network succeed: " + date);

                //server date is in gmt date
                SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.UK);
                // SimpleDateFormat.parse(String) stops once the pattern is matched, so trailing
                // zone text in the header needn't match, and the GMT time zone set here is used
                // instead. Locale.UK keeps day and month names in English whatever the device
                // locale.
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Log.i("netdate", "gmt timestamp: " + format.parse(date).getTime());
                // A missing header gives a null date, and parsing null throws; the catch turns
                // that into the null result.
                return format.parse(date).getTime();

            } catch (Exception e) {
                Log.e("netdate", "get time from network error: " + e);
                // onPostExecute checks for this null to show the network error toast.
                return null;
            }
        }

    }

}
