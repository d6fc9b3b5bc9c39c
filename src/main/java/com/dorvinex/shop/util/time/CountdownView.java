package com.dorvinex.shop.util.time;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The countdown slot of the home hot row; the app only looks it up and never starts a countdown. */
public class CountdownView extends AppCompatTextView {
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
