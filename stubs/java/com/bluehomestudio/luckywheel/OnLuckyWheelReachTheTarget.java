// Stand-in for the LuckyWheel library (com.bluehomestudio.luckywheel): called when the wheel stops.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {

    void onReachTarget();
}
