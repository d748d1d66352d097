// Stand-in for the AhoyOnboarder library (com.codemybrainsout.onboarder): shows onboarding cards one at a time.
package com.codemybrainsout.onboarder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which pages cards in a swipeable pager, this stub refills one card and moves
 * between pages only by the Previous and Next buttons.
 */
public abstract class AhoyOnboarderActivity extends AppCompatActivity {

    private LinearLayout root;
    private LinearLayout card;
    private ImageView icon;
    private TextView title;
    private TextView description;
    private Button previousButton;
    private Button nextButton;
    private Button finishButton;

    private final List<AhoyOnboarderCard> pages = new ArrayList<>();
    private int current;
    private boolean navigationControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(this);
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setGravity(Gravity.CENTER);
        card.addView(icon);
        card.addView(title);
        card.addView(description);
        root.addView(card, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        previousButton = new Button(this);
        previousButton.setText("Previous");
        nextButton = new Button(this);
        nextButton.setText("Next");
        finishButton = new Button(this);
        finishButton.setText("Finish");
        buttons.addView(previousButton);
        buttons.addView(nextButton);
        buttons.addView(finishButton);
        root.addView(buttons);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0) {
                    current--;
                    showCurrent();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < pages.size() - 1) {
                    current++;
                    showCurrent();
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishButtonPressed();
            }
        });

        setContentView(root);
        showCurrent();
    }

    public abstract void onFinishButtonPressed();

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        current = 0;
        showCurrent();
    }

    public void setFinishButtonTitle(CharSequence title) {
        finishButton.setText(title);
    }

    public void showNavigationControls(boolean show) {
        navigationControls = show;
        showCurrent();
    }

    public void setGradientBackground() {
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xFF263238, 0xFF1A237E}));
    }

    public float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void showCurrent() {
        boolean last = current >= pages.size() - 1;
        previousButton.setVisibility(navigationControls && current > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(navigationControls && !last ? View.VISIBLE : View.GONE);
        finishButton.setVisibility(last ? View.VISIBLE : View.GONE);
        if (pages.isEmpty()) {
            return;
        }
        AhoyOnboarderCard page = pages.get(current);
        icon.setImageResource(page.iconResId);
        if (page.hasIconLayoutParams) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(page.iconWidth, page.iconHeight);
            params.setMargins(page.iconMarginLeft, page.iconMarginTop,
                    page.iconMarginRight, page.iconMarginBottom);
            icon.setLayoutParams(params);
        }
        title.setText(page.title);
        if (page.titleTextSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, page.titleTextSize);
        }
        description.setText(page.description);
        if (page.backgroundColorResId != 0) {
            card.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColorResId));
        }
        if (page.titleColorResId != 0) {
            title.setTextColor(ContextCompat.getColor(this, page.titleColorResId));
        }
        if (page.descriptionColorResId != 0) {
            description.setTextColor(ContextCompat.getColor(this, page.descriptionColorResId));
        }
    }
}
