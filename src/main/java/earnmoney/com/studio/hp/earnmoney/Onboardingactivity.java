/*
 * Builds a four-card first-run tour and hands it to the AhoyOnboarder base class, which shows the
 * pages and a Finish button. Each card gets the same title size, icon layout and black_transparent
 * background. A loop then sets the same title and description colours on every card. Pressing
 * Finish opens Login and closes the tour, so pressing back on Login does not return here.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.Bundle;

import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;
import java.util.List;

public class Onboardingactivity extends AhoyOnboarderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AhoyOnboarderCard ahoyOnboarderCard1 = new AhoyOnboarderCard("Earn Upto $500","Simply earn by completing tasks and by Refferals.",R.drawable.earnmore);
        // dpToPixels turns 7 dp into pixels for this device, so the title size follows screen
        // density.
        ahoyOnboarderCard1.setTitleTextSize(dpToPixels(7,this));
        ahoyOnboarderCard1.setIconLayoutParams(500,1000,50,0,0,0);
        AhoyOnboarderCard ahoyOnboarderCard2 = new AhoyOnboarderCard("Promote Your Apps","Get boost your android applications to the top of GooglePlay.",R.drawable.promoteme);
        ahoyOnboarderCard2.setTitleTextSize(dpToPixels(7,this));
        ahoyOnboarderCard2.setIconLayoutParams(500,1000,50,0,0,0);
        AhoyOnboarderCard ahoyOnboarderCard3 = new AhoyOnboarderCard("Send Invitations","Get $5 when Ten persons will join through your referral code. ",R.drawable.refferals);
        ahoyOnboarderCard3.setTitleTextSize(dpToPixels(7,this));
        ahoyOnboarderCard3.setIconLayoutParams(500,1000,50,0,0,0);
        AhoyOnboarderCard ahoyOnboarderCard4 = new AhoyOnboarderCard("Minimum Payout", "You can withdraw your earnings when it reaches to $30",R.drawable.minimumwithdraw);
        ahoyOnboarderCard4.setTitleTextSize(dpToPixels(7,this));
        ahoyOnboarderCard4.setIconLayoutParams(500,1000,50,0,0,0);
        ahoyOnboarderCard1.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard2.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard3.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard4.setBackgroundColor(R.color.black_transparent);

        List<AhoyOnboarderCard> pages = new ArrayList<>();

        pages.add(ahoyOnboarderCard1);
        pages.add(ahoyOnboarderCard2);
        pages.add(ahoyOnboarderCard3);
        pages.add(ahoyOnboarderCard4);

        // The colours are applied after all four cards are in the list, so one loop covers every
        // page.
        for (AhoyOnboarderCard page : pages) {
            page.setTitleColor(R.color.white);
            page.setDescriptionColor(R.color.grey_200);
        }
        // The Finish label, navigation controls and background are set before setOnboardPages
        // passes in the pages.
        setFinishButtonTitle("Finish");
        showNavigationControls(true);
        setGradientBackground();
        setOnboardPages(pages);
    }

    @Override
    public void onFinishButtonPressed() {
        // finish() removes the tour from the back stack once Login has been started.
        Intent intent=new Intent(this,Login.class);
        startActivity(intent);
        finish();

    }
}
