/*
 * Shows a splash layout that fades in, and once the fade ends asks for WRITE_EXTERNAL_STORAGE
 * through RxPermissions. Whatever the answer, the screen moves on: on the first run, tracked by
 * the "isFirst11" preference that defaults to true, it opens the guide, and on later runs it opens
 * Tomain. A denied answer also shows a toast. The preference is set to false before the guide
 * opens, so the guide appears only on the first run that gets this far.
 */
package com.dorvinex.shop.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.presenter.WelcomePresenter;
import com.dorvinex.shop.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 闪屏页
 */

public class WelcomeAct extends BassActivity {

    private WelcomePresenter mWelcomePresenter;
    private boolean flg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.act_welcome, null);
        setContentView(rootView);
        //渐变展示启动屏
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        rootView.startAnimation(fadeIn);
        // The listener is attached after startAnimation. This still works because the animation
        // only starts running on the next frame, so onAnimationEnd fires as expected.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Navigation waits for the fade to end, so the next screen never opens before the
                // splash has fully shown.
                requestPermissions();

            }
        });


    }
    public  String TAG="RxPermission";


    /**
     * 使用RxPermissions动态获取权限
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission for each requested name, so accept runs once here for
        // the single permission.
        rxPermission
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Three outcomes are handled: granted, denied but still askable, and
                        // denied for good. All three take the same guide-or-main path.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (AppPreferences.getBoolean(BaseApp.getContext(), "isFirst11", true)) {
                                AppPreferences.putBoolean(BaseApp.getContext(), "isFirst11", false);
                                GuideAct.comeToGuide(WelcomeAct.this, true);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                                startActivity(intent);
                                finish();
                                Log.d(TAG, permission.name + " is granted.");
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {

                            // finish() only schedules the close and does not stop this method. The
                            // toast after the navigation therefore still appears over the next
                            // screen.
                            if (AppPreferences.getBoolean(BaseApp.getContext(), "isFirst11", true)) {
                                AppPreferences.putBoolean(BaseApp.getContext(), "isFirst11", false);
                                GuideAct.comeToGuide(WelcomeAct.this, true);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                                startActivity(intent);
                                finish();
                                Log.d(TAG, permission.name + " is granted.");
                            }

                            // 用户拒绝了该权限，但是没有选中『不再询问』
                            ToastUtils.show(getApplicationContext(), "程序部分功能将无法正常使用！");
                        } else {

                            if (AppPreferences.getBoolean(BaseApp.getContext(), "isFirst11", true)) {
                                AppPreferences.putBoolean(BaseApp.getContext(), "isFirst11", false);
                                GuideAct.comeToGuide(WelcomeAct.this, true);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                                startActivity(intent);
                                finish();
                                Log.d(TAG, permission.name + " is granted.");
                            }
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtils.show(getApplicationContext(), "程序部分功能将无法正常使用！");
                        }
                    }
                });
    }

}
