/*
 * Stand-in for com.sdsmdg:tastytoast (no registry here serves it): makeText gives a plain Toast
 * with the message; the type constant is accepted but not drawn.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int SUCCESS = 1;

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
