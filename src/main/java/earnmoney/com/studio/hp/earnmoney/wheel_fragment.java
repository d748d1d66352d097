/*
 * Builds a ten-slice lucky wheel with alternating colours and number images, and arms its rotate
 * button only when the "aval" argument is "push". A tap sets Constants.value to false, spins the
 * wheel to target 9 if the view's rotation is 0, and replaces the reach-target listener. The new
 * listener shows a toast and runs EnterValues with "checkRotailo". The counter field limits this
 * to one spin per created view, and onCreateView resets it to zero.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;

import earnmoney.com.studio.hp.earnmoney.conn.EnterValues;

import java.util.ArrayList;
import java.util.List;

public class wheel_fragment extends Fragment {

    LuckyWheel wheelView;
    Button btn_rotate;
    /**
     * Spins started since this view was created. After the first spin it stays at 1, and
     * onCreateView sets it back to 0.
     */
    int counter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wheel_fragment, container, false);
        // Resetting here means a recreated view allows another spin.
        counter = 0;
        wheelView = view.findViewById(R.id.lwv);
        btn_rotate = view.findViewById(R.id.rotate_rotalao);

        // read the arguments passed to this fragment
        findvalue();



        List<WheelItem> wheelItems = new ArrayList<>();
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor1), BitmapFactory.decodeResource(getResources(), R.drawable.three)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor2), BitmapFactory.decodeResource(getResources(), R.drawable.four)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor1), BitmapFactory.decodeResource(getResources(), R.drawable.five)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor2), BitmapFactory.decodeResource(getResources(), R.drawable.six)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor1), BitmapFactory.decodeResource(getResources(), R.drawable.seven)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor2), BitmapFactory.decodeResource(getResources(), R.drawable.eight)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor1), BitmapFactory.decodeResource(getResources(), R.drawable.nine)));
        // This slice alone uses wheelyellowcolor. The others alternate between colours 1 and 2.
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor), BitmapFactory.decodeResource(getResources(), R.drawable.ten)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor1), BitmapFactory.decodeResource(getResources(), R.drawable.one)));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheelyellowcolor2), BitmapFactory.decodeResource(getResources(), R.drawable.two)));



        wheelView.addWheelItems(wheelItems);
        // This first listener shows an empty toast. A tap on the armed button replaces it.
        wheelView.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            @Override
            public void onReachTarget() {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        });


        return view;

    }

    private void findvalue() {

        if (counter > 0) {
            btn_rotate.setEnabled(false);
        }
        // Needs non-null arguments. A missing "aval" gives null, and then no click listener is
        // attached.
        String getdata=getArguments().getString("aval");
        if (getdata!=null) {

            Log.i("ValuesChecks","Wheel Fragment :  .. get arguments .."+getdata);

            // Any value other than "push" leaves the button with no click handler, so tapping it
            // does nothing.
            if(getdata.equals("push")){

                btn_rotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ValuesChecks","Counter value :  .."+counter);

                        // only one spin is allowed per view
                        while (counter < 1) {

                            // The flag is cleared before the spin starts, on every armed tap that
                            // passes the counter check.
                            Constants.value = false;
                            Log.i("ValuesChecks","Counter value in condition:  .."+counter);

                            // Compares the View's rotation property with 0. When it is not 0, no
                            // spin is started, but the counter is still used up.
                            if (wheelView.getRotation() == 0) {
                                wheelView.rotateWheelTo(9);
                            }

                            // The server call is deferred to the end of the animation, so
                            // EnterValues runs only after the wheel reaches its target.
                            wheelView.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
                                @Override
                                public void onReachTarget()

                                {

                                    Toast.makeText(getActivity(), "TargetReach", Toast.LENGTH_LONG).show();


                                    EnterValues enterValues = new EnterValues(getActivity(), "checkRotailo", "");
                                    enterValues.execute("checkRotailo");



                                }

                            }

                            );
                            // With counter now 1, this loop runs once, and later taps skip its
                            // body entirely.
                            counter++;
                        }
                    }
                });

            }
        }

    }

}
