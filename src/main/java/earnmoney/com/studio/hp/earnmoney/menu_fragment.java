/*
 * The dashboard menu. Each tile opens an activity (tasks, summary, guide, promote, pay). The
 * "valuecount" argument drives both the credit text and the withdrawal-eligibility label, and it
 * decides whether the "points" argument is passed on to PromoteMeActivity.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class menu_fragment extends Fragment implements View.OnClickListener {
    RelativeLayout task,summary,guide,promote;
    TextView viewpay;
    String s;
    Button btn_pay;
    /**
     * Intent extra key under which the displayed credit is passed to ActivityPay.
     */
    static String currentamount="currentamount";
    public menu_fragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_fragment, container, false);
        inisit(view);
        return view;
    }

    private void inisit(View view) {
        task = view.findViewById(R.id.task_layout);
        task.setOnClickListener(this);
        summary = view.findViewById(R.id.summery_layout);
        summary.setOnClickListener(this);
        promote = view.findViewById(R.id.promote_layout);
        promote.setOnClickListener(this);
        guide = view.findViewById(R.id.guide_layout);
        guide.setOnClickListener(this);
        btn_pay = view.findViewById(R.id.btn_pay_now);
        btn_pay.setOnClickListener(this);
        viewpay=view.findViewById(R.id.creadit);
        // Requires arguments holding a "valuecount" string. The value "default" means no credit is
        // known, so the credit text and the label keep whatever the layout gave them.
        String values=getArguments().getString("valuecount");
        if(!values.equals("default")){
            viewpay.setText(getArguments().getString("valuecount"));
            Float current_amount=Float.valueOf(getArguments().getString("valuecount"));
           // The threshold is 30: "42.5" gives Eligible and "12" gives Not Eligible. "NaN" parses
           // but fails both comparisons, so the label stays as it was.
           if(current_amount>=30){
               TextView view1=view.findViewById(R.id.eligbleornottext);
               view1.setText("Eligible to Withdraw");
           }else if(current_amount<30){
               TextView view1=view.findViewById(R.id.eligbleornottext);
               view1.setText("Not Eligible to Withdraw");
           }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.task_layout:
                startActivity(new Intent(getContext(), TaskShownActivity.class));
                break;
            case R.id.summery_layout:
                startActivity(new Intent(getContext(), SummaryActivity.class));
                break;
            case R.id.guide_layout:
                startActivity(new Intent(getContext(), GuideActivity.class));
                break;
            case R.id.promote_layout:
                String points=null;
                String valuesnow=getArguments().getString("valuecount");
                // "points" is forwarded only when a real credit value is present; with "default",
                // the extra is null.
                if(!valuesnow.equals("default")){
                    points=getArguments().getString("points");
                    }else{
                    points=null;
                }
                Intent promoteme=new Intent(getContext(), PromoteMeActivity.class);
                promoteme.putExtra("points",points);
                getContext().startActivity(promoteme);
                break;
            case R.id.btn_pay_now:
                Intent intent = new Intent(getContext(), ActivityPay.class);
                // Sends the trimmed text currently shown, so with "default" ActivityPay receives
                // the layout's own text.
                intent.putExtra(currentamount,viewpay.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }
}
