/*
 * Login screen that checks the email and password and passes them to EnterValues, which makes the
 * login request. Setting up the screen also starts SyncService and resets shared state in
 * DashBoard's preferences and static fields. It then sets Constants.value from whether the
 * launching intent carries a "set" extra. Clicks lead to ForgetPasword, to Signup, or to the login
 * request.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import earnmoney.com.studio.hp.earnmoney.Gernel.SyncService;
import earnmoney.com.studio.hp.earnmoney.conn.EnterValues;

public class Login extends AppCompatActivity implements View.OnClickListener {

    EditText paswordfield, emailfield;
    TextView forgetpasword, movesignupscreen;
    Button loginbtn;
    Intent intentservices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
        // Called on every onCreate; if SyncService is already running, Android delivers another
        // start command to it instead of creating a second instance.
        intentservices = new Intent(this, SyncService.class);
        startService(intentservices);
    }

    private void initview() {
        emailfield = findViewById(R.id.id_email_enter_login);
        paswordfield = findViewById(R.id.id_password_enter_login);
        forgetpasword = findViewById(R.id.id_forgetpasword_login);
        loginbtn = findViewById(R.id.id_login_button);
        movesignupscreen = findViewById(R.id.id_signup_button_login);

        loginbtn.setOnClickListener(this);
        movesignupscreen.setOnClickListener(this);
        forgetpasword.setOnClickListener(this);

        // Cleared here and set again by valuefield at the end of initview, so its final value
        // depends only on the current intent.
        Constants.value=false;

        // finish() only schedules closing, so the preference reset below still runs on an
        // emulator.
        if (Constants.isEmulator()) {
            finish();
        }

        // commit writes synchronously, so the reset fragment name and flag are stored before this
        // method returns.
        SharedPreferences.Editor editor=getSharedPreferences(DashBoard.sharedprefrencesname,MODE_PRIVATE).edit();
        editor.putString(DashBoard.fragmentname,"default");
        editor.putBoolean("booleanvalue",false);
        editor.commit();
        DashBoard.gernel="defaultvalue";
        valuefield();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_forgetpasword_login:
                Intent intenttoforgetpasword = new Intent(this, ForgetPasword.class);
                startActivity(intenttoforgetpasword);
                break;
            case R.id.id_login_button:
                loginftn();
                break;
            case R.id.id_signup_button_login:
                Intent intent = new Intent(this, Signup.class);
                startActivity(intent);
                break;
        }
    }

    private void loginftn() {
        if (checkfields()) {
            // The "set" extra is passed on unchanged and is null when the intent has no such
            // extra.
            String set= getIntent().getStringExtra("set");
            new EnterValues(this, "login",set).execute("login", Constants.web_login
                    , emailfield.getText().toString().trim(), paswordfield.getText().toString().trim());
        }
    }

    /**
     * Checks stop at the first failure. An empty or one-letter email fails the length test, a
     * malformed email fails the pattern, and a password under five characters, such as "abcd",
     * fails the last test.
     */
    private boolean checkfields() {
        String email = emailfield.getText().toString().trim();
        String paswod = paswordfield.getText().toString().trim();

        if (email.length() < 2) {
            emailfield.setError("Required Email");
            emailfield.setFocusable(true);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailfield.setError("Enter Valid Email");
            emailfield.setFocusable(true);
            return false;
        } else if (paswod.length() < 5) {
            paswordfield.setError("Enter Valid Password");
            paswordfield.setFocusable(true);
            return false;
        } else {
            return true;
        }
    }

    private void valuefield(){
        String set=getIntent().getStringExtra("set");
        // Only the presence of the extra matters; any value, even an empty string, sets the flag.
        if (set!=null){
            Constants.value=true;
        }
    }
}
