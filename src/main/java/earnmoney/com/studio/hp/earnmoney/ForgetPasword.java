/*
 * Collects a registered email and phone number, checks them locally, and posts them to the address
 * in Constants.web_pass_chek on a background AsyncTask. onClick runs checkfields first and starts
 * checkstate only when it passes. checkstate's doInBackground returns the response body, or null
 * when a network exception is caught, and onPostExecute branches on that text on the main thread.
 * A "yes" reply opens Check with the email and number as extras, "no" shows a toast, and null
 * shows an error toast.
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
import android.widget.Toast;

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

public class ForgetPasword extends AppCompatActivity implements View.OnClickListener {
    EditText forget_email,forget_num;
    Button next_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pasword);
        init();

    }

    private void init(){

        forget_email=findViewById(R.id.id_forget_email);
        forget_num=findViewById(R.id.id_forget_phone_number);
        next_btn=findViewById(R.id.id_next);
        next_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_next:
                if (checkfields()){
                    String email= forget_email.getText().toString().trim();
                    String num=forget_num.getText().toString().trim();
                    // doInBackground reads its arguments by position, so the URL must come first,
                    // then the email, then the number.
                    new checkstate().execute(Constants.web_pass_chek,email,num);
                }

                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error on that field and
     * moves focus to it. For example "ab" fails the length test, and a four-digit number such as
     * "1234" fails the last test.
     */
    private boolean checkfields() {

        String email= forget_email.getText().toString().trim();
        String num=forget_num.getText().toString().trim();

        if (email.length()<3){
            forget_email.setError("Enter Registered Email");
            forget_email.requestFocus();
            return false;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            forget_email.setError("Enter Registered Email");
            forget_email.requestFocus();
            return false;
        }
        else if (num.length()<5){
            forget_num.setError("Enter Registered number");
            forget_num.requestFocus();
            return false;
        }

            return true;

    }

    private class checkstate extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {

            // Replies are compared exactly, so any other non-null body, such as an empty one,
            // matches neither branch and gives no feedback.
            if (s!=null){
                if (s.equals("yes")){

                    Intent intent=new Intent(ForgetPasword.this,Check.class);
                    // The fields are read again here, so the extras hold their text when the reply
                    // arrives, not when Next was pressed.
                    intent.putExtra("Emailchek",forget_email.getText().toString().trim());
                    intent.putExtra("Mobilenumbercheck",forget_num.getText().toString().trim());

                    Log.i("tagvalues", "forget password activity onPostExecute: "+forget_email.getText().toString().trim()+ forget_num.getText().toString().trim());

                    startActivity(intent);

                }
                if (s.equals("no")){
                    Toast.makeText(ForgetPasword.this, "Enter valid data", Toast.LENGTH_SHORT).show();
                }

            }else if (s==null){
                Toast.makeText(ForgetPasword.this, "some error exist, Try agian later", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... str) {

            String url=str[0];
            String email=str[1];
            String mobile=str[2];

            try {
                URL loginurl=new URL(url);
                HttpURLConnection httpURLConnection=(HttpURLConnection)loginurl.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");

                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String post;

                post= URLEncoder.encode("send_email","UTF-8") +"="+ URLEncoder.encode(email,"UTF-8")+"&" +
                        URLEncoder.encode("send_mobile_number","UTF-8") +"="+ URLEncoder.encode(mobile,"UTF-8");

                bufferedWriter.write(post);
                // The body is flushed and the writer closed before getInputStream, so the whole
                // request is sent before the response is read.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream=httpURLConnection.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                StringBuffer stringBuffer=new StringBuffer("");
                String line;

                // readLine drops line breaks, so a reply of "yes" followed by a newline still
                // equals "yes" after joining.
                while ((line=bufferedReader.readLine()) !=null){
                    stringBuffer.append(line);
                }
                return stringBuffer.toString();

            } catch (MalformedURLException e) {
                Log.d("MalformedURLException","MalformedURLException: "+e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("IOException","IOException: "+e);
                e.printStackTrace();
            }

            // Reached only after a caught exception; the null makes onPostExecute show the error
            // toast.
            return null;
        }
    }
}
