/*
 * Supplies the five help steps for the stepper in GuideActivity: fixed titles, no summaries, and a
 * content view inflated from one layout per step. getCount fixes the range at positions 0 to 4.
 * The Continue and Back buttons built for each step call the base class's next and previous.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.liefery.android.vertical_stepper_view.VerticalStepperAdapter;

public class MainStepperAdapter extends VerticalStepperAdapter {

  public MainStepperAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public CharSequence getTitle(int position) {
    if (position == 0){
      return "How to Earn Money?";
    }else if (position == 1){
      return "Rules To Follow:";
    }
    else if (position == 2){
      return "How can i promote my apps?";
    }
    else if (position == 3){
      return "When I can withdraw my Earnings?";
    }
    else if (position == 4){
      return "How can I withdraw my payments?";
    }
    // Positions outside 0 to 4 fall back to "Step " plus the number, for example "Step 5"; this
    // branch and the final return give the same text.
    if (position == 5){
      return "Step " + position;
    }
    return "Step " + position;
  }

  @Nullable
  @Override
  public CharSequence getSummary(int position) {
    return null;
  }

  @NonNull
  @Override
  public View onCreateContentView(Context context, int position) {
    MainItemView mainItemView;
    switch (position) {
      case 0:
        mainItemView = new MainItemView(context,R.layout.item);
        break;
      case 1:
        mainItemView = new MainItemView(context,R.layout.item2);
        break;
      case 2:
        mainItemView = new MainItemView(context,R.layout.item3);
        break;
      case 3:
        mainItemView = new MainItemView(context,R.layout.item4);
        break;
      case 4:
        mainItemView = new MainItemView(context,R.layout.item5);
        break;
      // Any position without its own case reuses the first step's layout.
      default:
        mainItemView = new MainItemView(context,R.layout.item);
        break;
    }


    Button continueButton = mainItemView.findViewById(R.id.action_continue);
    // With getCount at 5, Continue is enabled for positions 0 to 3 and disabled on the last step,
    // position 4.
    continueButton
        .setEnabled(position<getCount()-1);
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        next();
      }
    });

    Button backButton = mainItemView.findViewById(R.id.action_back);
    // Back is disabled only on the first step.
    backButton.setEnabled(position > 0);
    // findViewById on a view returns that view itself when the id matches, so this listener is set
    // on backButton.
    backButton.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        previous();
      }
    });
    return mainItemView;
  }

  @Override
  public int getCount() {
    return 5;
  }

  @Override
  public boolean isEditable(int position) {
    // Only the second step is editable.
    return position == 1;
  }

  /**
   * Steps carry no data, so every position returns null.
   */
  @Override
  public Void getItem(int position) {
    return null;
  }
}
