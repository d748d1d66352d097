// Stand-in for the VerificationCodeView library (com.tuo.customview): a plain numeric EditText for the code.
package com.tuo.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeView extends EditText {

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        setSingleLine(true);
    }

    public String getInputContent() {
        return getText().toString();
    }
}
