/*
 * Shows an agreement page in a WebView. With no "yczc_xy" extra it loads Constants.Http_Login_XY,
 * otherwise Http_Company_XY, and the screen closes itself as soon as it is paused.
 */
package com.dorvinex.shop.view.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.util.StringUtils;

public class XieYi extends BassActivity {

    protected TextView text;
    private WebView xy_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_xie_yi);
        initView();
    }

    private void initView() {
        text = (TextView) findViewById(R.id.text);
        xy_web = (WebView) findViewById(R.id.xy_web);

        String yczc_xy = getIntent().getStringExtra("yczc_xy");
        // The extra's value only chooses which of the two URLs loads. Its content is not used.
        if (StringUtils.isEmpty(yczc_xy)) {
            xy_web.loadUrl(Constants.Http_Login_XY);
        } else {
            xy_web.loadUrl(Constants.Http_Company_XY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving this screen for any reason, even switching apps,
        // closes it for good.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
