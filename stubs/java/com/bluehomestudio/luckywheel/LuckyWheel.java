// Stand-in for the LuckyWheel library (com.bluehomestudio.luckywheel): a drawn pie wheel that spins to a sector.
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {

    private static final long SPIN_DURATION_MS = 3000;
    private static final int FULL_TURNS = 5;

    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF iconRect = new RectF();
    private OnLuckyWheelReachTheTarget listener;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    // Sector i starts at the top (the pointer) and the sectors go clockwise.
    public void rotateWheelTo(int number) {
        if (items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        float offset = 360f - ((number - 1) + 0.5f) * sweep;
        float start = getRotation();
        float target = start - (start % 360f) + FULL_TURNS * 360f + offset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", start, target);
        animator.setDuration(SPIN_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onReachTarget();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        float iconHalf = radius / 8f;
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            float startAngle = -90f + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, startAngle, sweep, true, paint);

            double middle = Math.toRadians(startAngle + sweep / 2f);
            float ix = cx + (float) (Math.cos(middle) * radius * 0.75f);
            float iy = cy + (float) (Math.sin(middle) * radius * 0.75f);
            iconRect.set(ix - iconHalf, iy - iconHalf, ix + iconHalf, iy + iconHalf);
            canvas.drawBitmap(item.bitmap, null, iconRect, null);
        }
    }
}
