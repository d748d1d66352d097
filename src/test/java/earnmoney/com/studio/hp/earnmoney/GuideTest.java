/*
 * Drives the guide screen: it checks the five step titles in the stepper list, checks that
 * Continue and Back change which step body is visible, and checks that the back arrow starts
 * DashBoard.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTest {

    @Test
    public void stepperListsTheStepsContinueAndBackMoveAndTheArrowLeadsToDashBoard() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup stepper = guide.findViewById(R.id.stepper_list);
        String[] titles = {"1. How to Earn Money?", "2. Rules To Follow:", "3. How can i promote my apps?",
                "4. When I can withdraw my Earnings?", "5. How can I withdraw my payments?"};
        for (int i = 0; i < titles.length; i++) {
            // Titles sit at even child indexes and each step's body follows at the next odd index,
            // so the title of step i is child 2i and its body is child 2i+1.
            assertEquals(titles[i], ((TextView) stepper.getChildAt(2 * i)).getText().toString());
        }
        View first = stepper.getChildAt(1), second = stepper.getChildAt(3);
        // Only the first body starts visible; Continue on it hides it and shows the second, and
        // Back on the second reverses that.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        first.findViewById(R.id.action_continue).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        second.findViewById(R.id.action_back).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        click(guide, R.id.back_from_guide);
        assertEquals(DashBoard.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
