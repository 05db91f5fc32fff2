package com.selvirel.util.widget;

import android.content.Context;
import android.widget.Toast;

public class MsgUtilsWrapper {

    /**
     * Tells the user that something went well, as a short toast.
     */
    public static void showSuccess(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
