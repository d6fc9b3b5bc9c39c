/*
 * Sets RESULT_CANCELED at creation, so a caller waiting for a result gets no scan data, whether
 * the user taps back or leaves some other way.
 */
package com.dorvinex.shop.view.act;

import android.os.Bundle;

import com.dorvinex.shop.R;

/**
 * 扫一扫：这里没有可用的相机，只提示用户并不带结果返回。
 */
public class SaoYiSao extends BassActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_saoyisao);
        setResult(RESULT_CANCELED);
        findViewById(R.id.saoyisao_back).setOnClickListener(v -> finish());
    }
}
