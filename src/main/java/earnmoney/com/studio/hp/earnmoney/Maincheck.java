/*
 * Entry router that chooses between onboarding and the splash screen, then finishes so it does not
 * stay in the back stack. A missing "firstRun" flag in the "prefs" file counts as false. The first
 * launch sets the flag and opens Onboardingactivity; later launches open SplashScreen.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Maincheck extends AppCompatActivity {

    public static boolean activity=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincheck);

        // On an emulator the activity closes without opening any screen.
        if (Constants.isEmulator()) {
            finish();
            return;
        }

        SharedPreferences preferences=getSharedPreferences("prefs",MODE_PRIVATE);
        if (!preferences.getBoolean("firstRun",false)) {
            SharedPreferences.Editor editor=preferences.edit();
            editor.putBoolean("firstRun",true);
            // commit stores the flag synchronously before leaving, so a restart right after this
            // still sees it.
            editor.commit();

            Intent intent=new Intent(getApplicationContext(),Onboardingactivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent=new Intent(getApplicationContext(),SplashScreen.class);
            startActivity(intent);
            finish();
        }

    }
}
