/*
 * Stand-in for com.goodiebag:pinview (no registry here serves it): a row of one-digit boxes,
 * inflated from XML. Only the XML constructor is used by the app.
 */
package com.goodiebag.pinview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always makes four boxes and ignores attrs. The library instead reads pinLength
        // and other XML attributes, with four as its default.
        for (int i = 0; i < 4; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setEms(2);
            addView(box);
        }
    }
}
