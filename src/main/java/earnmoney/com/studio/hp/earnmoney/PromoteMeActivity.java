/*
 * Lets the user list an app of their own for others to install, or edit one already listed.
 * onCreate passes the list view and the own-app data address to connOk. The adapter's Datapass
 * callback, listnerdata, fills the form and replaces the shared action value. Submitting runs
 * checkfields, then appsave posts the six form values with the current user id. A "yes" answer
 * puts the form back in add mode and reloads the list.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import earnmoney.com.studio.hp.earnmoney.adapter.Adapter_ownApplist;
import earnmoney.com.studio.hp.earnmoney.conn.EnterValues;
import earnmoney.com.studio.hp.earnmoney.conn.connOk;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

public class PromoteMeActivity extends AppCompatActivity implements View.OnClickListener, Adapter_ownApplist.Datapass {
    RecyclerView ownapplist;
    EditText field_package, field_title, field_icon_url, field_cpi;
    CheckBox check_available;
    Button submitbtn;
    /**
     * Sent as the first form value: "add" until listnerdata replaces it with the adapter's tag,
     * and set back to "add" after a successful save.
     */
    String action = "add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_me);

        // The points extra may be absent, in which case the header reads "Points: 0".
        String points = getIntent().getStringExtra("points");
        ((TextView) findViewById(R.id.text_points)).setText("Points: " + (points != null ? points : "0"));
        findViewById(R.id.back_from_promote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PromoteMeActivity.this, DashBoard.class);
                // CLEAR_TOP returns to a DashBoard already in the task and closes the screens
                // above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        ownapplist = findViewById(R.id.own_app_list);
        field_package = findViewById(R.id.field_app_package);
        field_title = findViewById(R.id.field_app_title);
        field_icon_url = findViewById(R.id.field_app_icon_url);
        field_cpi = findViewById(R.id.field_app_cpi);
        check_available = findViewById(R.id.check_app_available);
        submitbtn = findViewById(R.id.btn_submit_app);
        submitbtn.setOnClickListener(this);

        new connOk(this, ownapplist).execute(Constants.web_own_app_data);
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every field passes, and the values go in the order doInBackground
        // pairs with its names array.
        if (v.getId() == R.id.btn_submit_app && checkfields()) {
            new appsave().execute(action, field_package.getText().toString().trim(), field_title.getText().toString().trim(),
                    field_icon_url.getText().toString().trim(), field_cpi.getText().toString().trim(), check_available.isChecked() ? "1" : "0");
        }
    }

    private boolean checkfields() {
        // A package needs at least two dot-separated segments, each starting with a letter:
        // "com.example" passes, while "example" and "com.1app" fail.
        if (!field_package.getText().toString().trim().matches("[A-Za-z][\\w]*(\\.[A-Za-z][\\w]*)+")) {
            field_package.setError("Enter Valid Package Name");
            field_package.setFocusable(true);
            return false;
        }
        if (field_title.getText().toString().trim().length() < 2) {
            field_title.setError("Enter Title");
            field_title.setFocusable(true);
            return false;
        }
        if (!Patterns.WEB_URL.matcher(field_icon_url.getText().toString().trim()).matches()) {
            field_icon_url.setError("Enter Valid Icon URL");
            field_icon_url.setFocusable(true);
            return false;
        }
        // CPI must be a plain non-negative decimal: "5" and "2.5" pass, while ".5", "5." and "-1"
        // fail.
        if (!field_cpi.getText().toString().trim().matches("\\d+(\\.\\d+)?")) {
            field_cpi.setError("Enter Valid CPI");
            field_cpi.setFocusable(true);
            return false;
        }
        return true;
    }

    @Override
    public void listnerdata(String tag, Context context, String url, String title, boolean check, String cpi, String app_package) {
        // From here on, the next submit sends this tag as the action, and the package field is
        // disabled so it can't be changed while editing.
        action = tag;
        field_package.setText(app_package);
        field_package.setEnabled(false);
        field_title.setText(title);
        field_icon_url.setText(url);
        field_cpi.setText(cpi);
        check_available.setChecked(check);
        submitbtn.setText("Update App");
    }

    private class appsave extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... str) {
            // str must hold six values in this order, because str[i] is paired with names[i].
            String[] names = {"action", "app_package", "app_title", "app_icon_url", "app_cpi", "app_available"};
            try {
                StringBuilder post = new StringBuilder();
                for (int i = 0; i < names.length; i++) {
                    // Each pair ends with "&" because the user pair is always appended after the
                    // loop, e.g. action=add&app_package=com.a.b&...&user=42.
                    post.append(URLEncoder.encode(names[i], "UTF-8")).append("=").append(URLEncoder.encode(str[i], "UTF-8")).append("&");
                }
                post.append(URLEncoder.encode("user", "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(Constants.user), "UTF-8"));
                return EnterValues.post(Constants.web_insert, post.toString());
            } catch (IOException e) {
                Log.d("IOException", "IOException: " + e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // EnterValues.post returns null when the connection fails, and only the exact answer
            // "yes" counts as saved; any other text is shown as it is.
            if (s == null) {
                Toast.makeText(PromoteMeActivity.this, "some error exist, Try agian later", Toast.LENGTH_SHORT).show();
            } else if (s.equals("yes")) {
                Toast.makeText(PromoteMeActivity.this, "Application Saved", Toast.LENGTH_SHORT).show();
                // Restores add mode and re-enables the package field, but the form keeps its text.
                action = "add";
                field_package.setEnabled(true);
                submitbtn.setText("Add App");
                new connOk(PromoteMeActivity.this, ownapplist).execute(Constants.web_own_app_data);
            } else {
                Toast.makeText(PromoteMeActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
