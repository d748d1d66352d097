/*
 * Sets a new password for the account whose email comes in the "Email" extra. A tap on the save
 * button runs checkfields, then the setpassword task posts the email and the new password to
 * Constants.web_pass_set. A "yes" answer opens Login and closes this screen. Any other answer, or
 * a failed connection, leaves the user here with a toast.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import earnmoney.com.studio.hp.earnmoney.conn.EnterValues;

import java.io.IOException;
import java.net.URLEncoder;

public class SetNew extends AppCompatActivity implements View.OnClickListener {
    EditText newpasword, confirmpasword;
    Button savebtn;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new);

        // Null if the intent has no "Email" extra; String.valueOf in doInBackground then sends the
        // text "null".
        email = getIntent().getStringExtra("Email");
        newpasword = findViewById(R.id.id_new_password);
        confirmpasword = findViewById(R.id.id_confirm_password);
        savebtn = findViewById(R.id.btn_set_password);
        savebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_password && checkfields()) {
            // The three values become str[0], str[1] and str[2] in doInBackground: the address,
            // the email and the password.
            new setpassword().execute(Constants.web_pass_set, email, newpasword.getText().toString().trim());
        }
    }

    private boolean checkfields() {
        String password = newpasword.getText().toString().trim();
        // Empty and short passwords get separate messages: "" gives "Enter Password", and the
        // five-character "abc12" gives "Enter Strong Password".
        if (password.length() == 0) {
            newpasword.setError("Enter Password");
            newpasword.setFocusable(true);
            return false;
        }
        if (password.length() < 6) {
            newpasword.setError("Enter Strong Password");
            newpasword.setFocusable(true);
            return false;
        }
        // Both entries are compared after trimming, so "secret1 " matches "secret1".
        if (!password.equals(confirmpasword.getText().toString().trim())) {
            confirmpasword.setError("Passwords do not match");
            confirmpasword.setFocusable(true);
            return false;
        }
        return true;
    }

    private class setpassword extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... str) {
            try {
                String post = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(str[1]), "UTF-8") + "&"
                        + URLEncoder.encode("new_password", "UTF-8") + "=" + URLEncoder.encode(str[2], "UTF-8");
                return EnterValues.post(str[0], post);
            } catch (IOException e) {
                Log.d("IOException", "IOException: " + e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                Toast.makeText(SetNew.this, "some error exist, Try agian later", Toast.LENGTH_SHORT).show();
            } else if (s.equals("yes")) {
                Toast.makeText(SetNew.this, "Password changed, Login Now", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SetNew.this, Login.class);
                // CLEAR_TOP reuses a Login already in the task and drops the screens above it, and
                // finish() closes this screen in either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(SetNew.this, "Password not changed, Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
