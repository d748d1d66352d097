/*
 * Drives Maincheck, the entry activity, through a Robolectric setup and checks which activity it
 * starts next. On the first launch it must go to onboarding and then to Login. A later launch in
 * the same test, after onboarding is finished, must pass through SplashScreen to Login. With an
 * emulator build fingerprint it must finish without starting anything.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

public class StartTest extends AppTest {

    @Test
    public void firstRunOnboardsThenLaterRunsShowTheSplashAndLogin() {
        Maincheck first = Robolectric.buildActivity(Maincheck.class).setup().get();
        Onboardingactivity onboarding = next(first, Onboardingactivity.class);
        View root = onboarding.getWindow().getDecorView();
        // Card runs from 1 to 3, so Next is clicked three times before the Finish button is
        // expected to be visible.
        for (int card = 1; card < 4; card++) {
            withText(root, "Next").performClick();
        }
        View finish = withText(root, "Finish");
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        next(onboarding, Login.class);

        Maincheck second = Robolectric.buildActivity(Maincheck.class).setup().get();
        SplashScreen splash = next(second, SplashScreen.class);
        // Advances the main looper by two seconds of fake time so the splash's delayed step can
        // run; the splash must then be finishing and must have started Login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        next(splash, Login.class);
    }

    @Test
    public void onAnEmulatorTheStartGoesNoFurther() {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AP3A/1:userdebug/dev-keys");
        Maincheck start = Robolectric.buildActivity(Maincheck.class).setup().get();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
