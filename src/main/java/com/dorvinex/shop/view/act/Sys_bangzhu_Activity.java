/*
 * Shows a help image at the full window width, with its height set to 100/66 of that width, and
 * closes the screen when the sys_fanhui text is tapped.
 */
package com.dorvinex.shop.view.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.util.DisplayUtil;

public class Sys_bangzhu_Activity extends BassActivity implements View.OnClickListener {

    protected ImageView img;
    protected TextView sysFanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sys_bangzhu_);
        initView();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        int windowWidth = DisplayUtil.getWindowWidth(this);
        // Multiplication runs first, so the height keeps the 66:100 ratio to the width;
        // e.g. 1080*100 = 108000, divided by 66 gives 1636.
        int windowHeigh = windowWidth*100/66;
        // The image's existing layout params are changed and set back, which asks for a new layout
        // at the fixed size.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = windowWidth;
        lp.height = windowHeigh;
        img.setLayoutParams(lp);
        sysFanhui = (TextView) findViewById(R.id.sys_fanhui);
        sysFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sys_fanhui) {
            finish();
        }

    }

}
