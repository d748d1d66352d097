// Stand-in for the VerticalStepperView library (com.liefery.android.vertical_stepper_view): a simple list of steps.
package com.liefery.android.vertical_stepper_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepperView extends LinearLayout {

    private VerticalStepperAdapter adapter;
    private final List<View> contents = new ArrayList<>();

    public VerticalStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStepperAdapter(VerticalStepperAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        contents.clear();
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(context);
            // Steps appear as plain numbered text with no tap handling, so this stub never calls
            // isEditable.
            title.setText((i + 1) + ". " + adapter.getTitle(i));
            addView(title);
            CharSequence summary = adapter.getSummary(i);
            if (summary != null) {
                TextView summaryView = new TextView(context);
                summaryView.setText(summary);
                addView(summaryView);
            }
            View content = adapter.onCreateContentView(context, i);
            contents.add(content);
            addView(content);
        }
        refresh();
    }

    void refresh() {
        int current = adapter.getCurrentStep();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}
