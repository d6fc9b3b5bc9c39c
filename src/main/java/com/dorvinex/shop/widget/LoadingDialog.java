/*
 * Builds, without showing, a title-less dialog from the loading layout with the given message.
 * Touching outside does not close it, though the back button can still cancel it.
 */
package com.dorvinex.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dorvinex.shop.R;

public class LoadingDialog {
    /** A spinner with msg below it; the caller shows and dismisses it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.loading_dialog_msg)).setText(msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
