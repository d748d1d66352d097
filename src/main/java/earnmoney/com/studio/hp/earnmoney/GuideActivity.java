/*
 * Shows the help screen: a vertical stepper filled by MainStepperAdapter, a banner ad, and two
 * ways back to DashBoard. The back icon and the system back key both start DashBoard with
 * FLAG_ACTIVITY_CLEAR_TOP. If a DashBoard already exists in the task, the activities above it,
 * including this one, are cleared.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.liefery.android.vertical_stepper_view.VerticalStepperView;

public class GuideActivity extends AppCompatActivity {
    AdView adView_banner_guide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        VerticalStepperView verticalStepperView = findViewById(R.id.stepper_list);
        verticalStepperView.setStepperAdapter(new MainStepperAdapter(this));

        init();
    }

    private void init(){

        ImageView back_btn=findViewById(R.id.back_from_guide);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuideActivity.this,DashBoard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        adView_banner_guide = findViewById(R.id.id_adviewbanner_guide);
        // The ad request uses default settings and is loaded once, when the screen is set up.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView_banner_guide.loadAd(adRequest);
        adView_banner_guide.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adView_banner_guide.isShown()){

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent l_Intent=new Intent(GuideActivity.this,DashBoard.class);
        l_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(l_Intent);
    }

}
