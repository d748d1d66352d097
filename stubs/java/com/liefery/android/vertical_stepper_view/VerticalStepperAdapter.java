// Stand-in for the VerticalStepperView library (com.liefery.android.vertical_stepper_view): a simple list of steps.
package com.liefery.android.vertical_stepper_view;

import android.content.Context;
import android.view.View;

public abstract class VerticalStepperAdapter {

    private int current;
    private VerticalStepperView view;

    public VerticalStepperAdapter(Context context) {
    }

    public abstract CharSequence getTitle(int position);

    public abstract CharSequence getSummary(int position);

    public abstract View onCreateContentView(Context context, int position);

    public abstract int getCount();

    public abstract boolean isEditable(int position);

    public abstract Object getItem(int position);

    public void next() {
        moveTo(current + 1);
    }

    public void previous() {
        moveTo(current - 1);
    }

    private void moveTo(int step) {
        current = Math.max(0, Math.min(step, getCount() - 1));
        if (view != null) {
            view.refresh();
        }
    }

    int getCurrentStep() {
        return current;
    }

    void attach(VerticalStepperView view) {
        this.view = view;
    }
}
