// Stand-in for the CountryCodePicker library (com.hbb20): a plain Spinner of regions and calling codes.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's picker, which shows flags and a search dialog, this stub is a plain Spinner
 * listing the regions libphonenumber supports.
 */
public class CountryCodePicker extends Spinner {

    private final List<String> regions = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        regions.addAll(util.getSupportedRegions());
        Collections.sort(regions);
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            int code = util.getCountryCodeForRegion(region);
            codes.add(code);
            labels.add(region + " +" + code);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        int index = regions.indexOf(Locale.getDefault().getCountry());
        if (index < 0) {
            index = regions.indexOf("US");
        }
        setSelection(index, false);
        final int initial = index;

        setOnItemSelectedListener(new OnItemSelectedListener() {
            private int last = initial;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != last) {
                    last = position;
                    if (listener != null) {
                        listener.onCountrySelected();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public String getSelectedCountryCode() {
        return String.valueOf(codes.get(getSelectedItemPosition()));
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountryChangeListener {

        void onCountrySelected();
    }
}
