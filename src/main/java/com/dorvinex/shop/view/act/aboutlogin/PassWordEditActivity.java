/*
 * Runs a phone-number login that checks a verification code. getCode posts the phone to the
 * message endpoint. When the status is "1" it stores the returned code in the code field and in
 * preferences, and starts a countdown on the get-code button. The login button compares the typed
 * code with that stored code. On a match, login_phone posts the phone and a derived MD5 token, and
 * opens Tomain when the status is "true". code, timer and recLen are shared between the network
 * callbacks, the timer task and onDestroy.
 */
package com.dorvinex.shop.view.act.aboutlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MD5;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.listener.LoadingView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PassWordEditActivity extends BassActivity implements View.OnClickListener, LoadingView {


    ImageView phoneTxtBack;
    TextView phoneTxtGetcode;
    EditText phoneEditPhone, phoneEditCode;
    LinearLayout phoneLlLogin;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login_phone);
        initView();
    }

    private void initView() {
        phoneTxtBack = findViewById(R.id.phone_txt_back);
        phoneTxtGetcode = findViewById(R.id.phone_txt_getcode);
        phoneEditPhone = findViewById(R.id.phone_edit_phone);
        phoneEditCode = findViewById(R.id.phone_edit_code);
        phoneLlLogin = findViewById(R.id.phone_ll_login);

        phoneTxtBack.setOnClickListener(this);
        phoneTxtGetcode.setOnClickListener(this);
        phoneLlLogin.setOnClickListener(this);


        // Switches the login button between its normal and highlighted background based only on
        // whether the code field is empty.
        phoneEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phoneEditPhone.getText().toString() != null) {
                    if (StringUtils.isEmpty(charSequence.toString())) {
                        phoneLlLogin.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_normal));

                    } else {
                        phoneLlLogin.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_check));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so the timer thread stops posting UI updates to a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_txt_back:
                finish();
                break;
            case R.id.phone_txt_getcode:
                // An empty account field shows a toast and sends no request.
                if (StringUtils.isEmpty(phoneEditPhone.getText().toString())) {
                    ToastUtils.show(this, "请输入账号");
                } else {
                    getCode(phoneEditPhone.getText().toString());
                }
                break;
            case R.id.phone_ll_login:
                try {
                    // code stays null until a getCode request succeeds, so pressing login before
                    // that shows the wrong-code toast.
                    if (code != null && code.equals(phoneEditCode.getText().toString())) {
                        login_phone(phoneEditPhone.getText().toString());
                    } else {
                        ToastUtils.show(this, "验证码错误");
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    //登陆
    public void login_phone(String phone) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            // The token is the MD5 digest of the phone number with a fixed suffix appended;
            // PhoneBindPwActivity derives it the same way.
            map.put("code", MD5.md5(phone + "SALT_PLACEHOLDER"));
            new BaseHttpUtil().doPost("/api/public/phonelogin", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    LogUtil.e(s);
                    try {
                        // optString returns "" when status is missing and turns a boolean true
                        // into "true", so only a true status goes on to open Tomain.
                        if (!"true".equals(new JSONObject(s).optString("status"))) {
                            ToastUtils.show(PassWordEditActivity.this, "登录失败,账号或密码输入有误！");
                            return;
                        }
                        Intent in = new Intent(PassWordEditActivity.this, Tomain.class);
                        in.putExtra("","");
                        startActivity(in);
                    }catch (Exception e){
                        ToastUtils.show(PassWordEditActivity.this, "登录失败,账号或密码输入有误！");
                    }


                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } catch (Exception e) {

        }


    }


    //获取验证码
    public void getCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        new BaseHttpUtil().doPost("/api/index/msg", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsObj = new JSONObject(s);
                    // getString throws if status is missing; the catch below then shows the retry
                    // toast. This endpoint reports success as "1", unlike the "true" checked at
                    // login.
                    if (jsObj.getString("status").equals("1")) {

                        // Cancels any running countdown first, so two tasks never decrement recLen
                        // at the same time.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // First tick after one second, then one every second.
                        timer.schedule(new RequestTimerTask(), 1000, 1000);

                        String data = jsObj.optString("data");
                        // data holds a nested JSON object, which is parsed again to reach code.
                        JSONObject jsObj2 = new JSONObject(data);
                        code = jsObj2.optString("code");
                        AppPreferences.putString(getApplicationContext(), "yanzhengma", code);
                    } else {
                        ToastUtils.show(getApplicationContext(), "获取验证码失败，请在1分钟后重试！");
                        flg1 = true;
                        recLen = 60;
                        phoneTxtGetcode.setText("获取验证码");
                        phoneTxtGetcode.setClickable(true);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(getApplicationContext(), "获取验证码失败，请在1分钟后重试！");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(PassWordEditActivity.this, "登录失败,账号或密码输入有误！");
            }
        });

    }

    /**
     * Seconds left on the countdown; it is reset to 60 whenever the countdown ends or a request
     * fails.
     */
    private int recLen = 60;
    private Timer timer;
    boolean flg1 = true;

    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs its task on a background thread. Posting to the UI thread lets the views
            // be updated and keeps every change to recLen on one thread.
            runOnUiThread(new Runnable() {// UI thread
                @Override
                public void run() {
                    recLen--;
                    phoneTxtGetcode.setText(recLen + "s");// 显示在UI线程
                    phoneTxtGetcode.setClickable(false);
                    // Starting from 60, the 60th tick brings recLen to 0, which restores the
                    // button text, makes it clickable and cancels the timer.
                    if (recLen <= 0) {// 当倒计时结束时, 重新将TextView初始化为原始显示
                        flg1 = true;
                        recLen = 60;
                        phoneTxtGetcode.setText("获取验证码");
                        phoneTxtGetcode.setClickable(true);
                        timer.cancel();// 取消定时器
                    }
                }
            });
        }
    }

}
