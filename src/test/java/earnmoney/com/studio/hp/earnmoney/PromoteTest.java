/*
 * Exercises PromoteMeActivity, where a user enters an app's package, title, icon URL and CPI to
 * promote it. open() registers a fresh user, opens the screen with 7 points and fills every field
 * with a valid value. own() reads the saved apps from the server. One test saves an app, sees it
 * listed, taps it to load it for editing and updates it; the other checks the validation of each
 * field.
 */
package earnmoney.com.studio.hp.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PromoteTest extends AppTest {
    /**
     * A valid icon URL, used both to fill the form and as the good value restored after a bad one.
     */
    static final String ICON = Constants.web_clock + "icon.png";

    private static PromoteMeActivity open(String pkg) throws Exception {
        // A fresh account per open() means each test starts with no saved apps, which the "[]"
        // check relies on.
        new Constants(newUser(uniqueEmail(), "secret1", uniquePhone()));
        PromoteMeActivity promote = Robolectric.buildActivity(PromoteMeActivity.class,
                new Intent().putExtra("points", "7")).setup().get();
        type(promote, R.id.field_app_package, pkg);
        type(promote, R.id.field_app_title, "Promo Game");
        type(promote, R.id.field_app_icon_url, ICON);
        type(promote, R.id.field_app_cpi, "0.5");
        ((CheckBox) promote.findViewById(R.id.check_app_available)).setChecked(true);
        return promote;
    }

    private static String own() {
        try {
            // Checked exceptions are rethrown unchecked so own() can be used inside lambda
            // conditions.
            return post("OwnAppList.php", "package_valid", String.valueOf(Constants.user));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void addedAppIsListedAndTappingItLoadsItForAnUpdate() throws Exception {
        // The counter keeps package names distinct across tests.
        String pkg = "com.promo.game" + NEXT.incrementAndGet();
        PromoteMeActivity promote = open(pkg);
        assertEquals("Points: 7", text(promote, R.id.text_points));
        click(promote, R.id.btn_submit_app);
        RecyclerView list = promote.findViewById(R.id.own_app_list);
        // Saving completes asynchronously; the list gains its single item only once the server
        // reply arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Application Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(pkg, field(own(), "app_package"));
        assertEquals("Promo Game", field(own(), "app_title"));

        int exactly = View.MeasureSpec.EXACTLY;
        // RecyclerView creates item views only during layout, so without measuring and laying it
        // out getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        list.layout(0, 0, 480, 800);
        // Blanking the title first proves that the tap reloads it from the saved item.
        type(promote, R.id.field_app_title, "");
        list.getChildAt(0).performClick();
        assertEquals("Promo Game", text(promote, R.id.field_app_title));
        // In edit mode the button reads "Update App" and the package field, which identifies the
        // app, is locked.
        assertEquals("Update App", text(promote, R.id.btn_submit_app));
        assertFalse(promote.findViewById(R.id.field_app_package).isEnabled());

        type(promote, R.id.field_app_title, "Promo Game Plus");
        type(promote, R.id.field_app_cpi, "0.8");
        click(promote, R.id.btn_submit_app);
        // The update is also asynchronous, so the test waits for the server copy to show the new
        // title.
        waitUntil(() -> own().contains("Promo Game Plus"));
        assertEquals("0.8", field(own(), "app_cpi"));
    }

    @Test
    public void badPackageUrlOrCpiShowsTheFieldErrorAndPostsNothing() throws Exception {
        PromoteMeActivity promote = open("com.promo.fine");
        int[] ids = {R.id.field_app_package, R.id.field_app_icon_url, R.id.field_app_cpi};
        String[] bad = {"1bad", "not a url", "five"}, good = {"com.promo.fine", ICON, "1"};
        String[] errors = {"Enter Valid Package Name", "Enter Valid Icon URL", "Enter Valid CPI"};
        for (int i = 0; i < ids.length; i++) {
            EditText field = promote.findViewById(ids[i]);
            field.setText(bad[i]);
            click(promote, R.id.btn_submit_app);
            assertEquals(errors[i], String.valueOf(field.getError()));
            // Restores the good value so only one field is bad per click.
            field.setText(good[i]);
        }
        settle();
        assertNull(ShadowToast.getLatestToast());
        // No toast and an empty server list show that nothing was saved.
        assertEquals("[]", own());
    }
}
