/*
 * A dialog whose constructor inflates the layout and wires both buttons to click(). Each setter
 * returns the dialog, so calls can be chained before show(). A button tap dismisses the dialog
 * first and then passes it and the flag to the listener, if one was set. The constructor does not
 * read the type argument.
 */
package com.dorvinex.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvinex.shop.R;

/** A title, a message and confirm / optional cancel buttons; a tap closes it and reports flag 1 (confirm) or 0 (cancel). */
public class SimpleDia extends Dialog {
    public interface OnClickButtonListener {
        void onClick(SimpleDia dialog, int flag);
    }

    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnClickButtonListener listener;

    /** type: the kind of notice (1 = plain). */
    public SimpleDia(Context context, int type) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_dia);
        title = (TextView) findViewById(R.id.simple_dia_title);
        content = (TextView) findViewById(R.id.simple_dia_content);
        confirm = (Button) findViewById(R.id.simple_dia_confirm);
        cancel = (Button) findViewById(R.id.simple_dia_cancel);
        confirm.setOnClickListener(v -> click(1));
        cancel.setOnClickListener(v -> click(0));
    }

    private void click(int flag) {
        // The dialog closes even when no listener is set, and it is already dismissed when the
        // listener runs.
        dismiss();
        if (listener != null) listener.onClick(this, flag);
    }

    public SimpleDia setTitleText(String text) {
        title.setText(text);
        // The title is made visible only here, so a dialog never given a title keeps whatever
        // visibility the layout sets.
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public SimpleDia setContentText(CharSequence text) {
        content.setText(text);
        return this;
    }

    public SimpleDia setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SimpleDia setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SimpleDia showCancelButton(boolean show) {
        // GONE removes the button from the layout, leaving confirm alone rather than a blank gap.
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimpleDia setClickListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }
}
