/*
 * An update prompt whose forceUp flag hides the later button and blocks cancelling, leaving update
 * as the only way out. Either tap dismisses the dialog and then calls the listener with 1 or 0.
 */
package com.dorvinex.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dorvinex.shop.R;

/** Offers a new app version: flag 1 = update now, 0 = later. A forced update can't be declined. */
public class SimpleDia_upapp extends Dialog {
    public interface OnClickButtonListener {
        void onClick(SimpleDia_upapp dialog, int flag);
    }

    private OnClickButtonListener listener;

    public SimpleDia_upapp(Context context, boolean forceUp) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_dia_upapp);
        // With forceUp, neither the back button nor a tap outside can dismiss the dialog.
        setCancelable(!forceUp);
        View later = findViewById(R.id.simple_dia_upapp_later);
        later.setVisibility(forceUp ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> click(0));
        findViewById(R.id.simple_dia_upapp_update).setOnClickListener(v -> click(1));
    }

    private void click(int flag) {
        dismiss();
        if (listener != null) listener.onClick(this, flag);
    }

    public SimpleDia_upapp setClickListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }
}
