// Stand-in for the SmsVerifyCatcher library (com.stfalcon.smsverifycatcher): hands received SMS text to the app.
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {

    void onSmsCatch(T message);
}
