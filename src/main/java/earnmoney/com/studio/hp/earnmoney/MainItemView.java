/*
 * Each constructor takes a layout id and inflates that layout straight into this vertical
 * LinearLayout with attachToRoot true. The layout's views become children of this view, so callers
 * such as MainStepperAdapter can find its buttons through findViewById on it.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A VerticalStepper list item view that inflates the given layout resource into itself.
 */
public class MainItemView extends LinearLayout {

  public MainItemView(Context context,int layoutId) {
    super(context);
    initialize(context,layoutId);
  }

  public MainItemView(Context context, @Nullable AttributeSet attrs,int layoutId) {
    super(context, attrs);
    initialize(context,layoutId);
  }

  public MainItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,int layoutId) {
    super(context, attrs, defStyleAttr);
    initialize(context,layoutId);
  }

  private void initialize(Context context,int layoutId) {
    // Children are clipped to this view's bounds.
    setClipChildren(true);

    setOrientation(LinearLayout.VERTICAL);

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(layoutId, this, true);
  }

  @Nullable
  @Override
  protected Parcelable onSaveInstanceState() {
    // Logs at wtf level on every save and restore, then leaves the work to the default
    // LinearLayout behaviour.
    Log.wtf("WTF", "Saving MainItemView state");
    return super.onSaveInstanceState();
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Log.wtf("WTF", "Restoring MainItemView state");
    super.onRestoreInstanceState(state);
  }
}
