/*
 * Builds a plain dialog whose content is the alert_dialog_location layout, set once in the
 * constructor.
 */
package com.calverix.digisales;

import android.app.Dialog;
import android.content.Context;

import com.calverix.tej.R;

/**
 * A dialog showing the alert_dialog_location layout.
 */
public class CustomDialogLocation extends Dialog {
    public CustomDialogLocation(Context context) {
        super(context);
        setContentView(R.layout.alert_dialog_location);
    }
}
