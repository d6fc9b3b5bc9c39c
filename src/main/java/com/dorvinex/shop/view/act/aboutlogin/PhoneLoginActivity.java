/*
 * Runs the phone-number login screen. The user enters a number and taps get-code, which posts it
 * to the server. On success the server's "code" is stored, and the button is locked behind a
 * 60-second countdown run by a Timer. Tapping login compares the typed code with that stored value
 * before posting the login request. A successful login copies the returned user data into
 * AppPreferences and opens PhoneBindPwActivity. The fetched code, the timer with its remaining
 * seconds, and one loading dialog are shared across these steps.
 */
package com.dorvinex.shop.view.act.aboutlogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.login_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MD5;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.UUID;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.listener.LoadingView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneLoginActivity extends BassActivity implements View.OnClickListener, LoadingView {


    ImageView phoneTxtBack;
    TextView phoneTxtGetcode;
    EditText phoneEditPhone;
    EditText phoneEditCode;
    LinearLayout phoneLlLogin;


    /**
     * Holds at most one live countdown; getCode cancels the previous one before replacing it, and
     * onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Seconds left on the get-code button; decremented once per tick and reset to 60 whenever a
     * countdown ends or restarts.
     */
    private int recLen = 60;    // 时间，60秒
    /**
     * Stays null until a get-code request succeeds, which makes the login tap fall into its catch
     * branch.
     */
    private String code;
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login_phone);

        // Must run after setContentView, because initView looks up its views in that layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, which would otherwise keep posting text updates to this screen's
        // views after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        phoneTxtBack = (ImageView) findViewById(R.id.phone_txt_back);
        phoneTxtGetcode = (TextView) findViewById(R.id.phone_txt_getcode);
        phoneEditPhone = (EditText) findViewById(R.id.phone_edit_phone);
        phoneEditCode = (EditText) findViewById(R.id.phone_edit_code);
        phoneLlLogin = (LinearLayout) findViewById(R.id.phone_ll_login);

        phoneTxtBack.setOnClickListener(this);
        phoneTxtGetcode.setOnClickListener(this);
        phoneLlLogin.setOnClickListener(this);

        // Only the code field is watched: the login button uses the "check" background while that
        // field has text and the "normal" one while it is empty.
        phoneEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phoneEditPhone.getText().toString() != null) {
                    if (StringUtils.isEmpty(charSequence.toString())) {
                        phoneLlLogin.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_normal));
                    } else if (!StringUtils.isEmpty(charSequence.toString())) {
                        phoneLlLogin.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_check));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Both LoadingView callbacks have empty bodies, so the hideLoading calls in the login
     * callbacks change nothing; the get-code flow shows progress through the dialog field instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.phone_txt_back:
                finish();
                break;
            case R.id.phone_txt_getcode:

                // Only emptiness is checked here; any non-empty text is sent as the phone number.
                if (StringUtils.isEmpty(phoneEditPhone.getText().toString())) {
                    ToastUtils.show(this, "请输入账号");
                } else {
                    getCode(phoneEditPhone.getText().toString());
                }

                break;
            case R.id.phone_ll_login:
                try {
                    // The typed code is matched against the value the server returned to getCode.
                    // If no code has been fetched yet, code is null, equals throws, and the catch
                    // asks the user to fetch a new code.
                    if (code.equals(phoneEditCode.getText().toString())) {
                        login_phone(phoneEditPhone.getText().toString());
                    } else {
                        ToastUtils.show(this, "验证码错误");
                    }
                } catch (Exception e) {
                    ToastUtils.show(this, "验证码错误,请重新获取");
                }
                break;
        }
    }


    /**
     * Posts the phone number with an MD5 "code" field. On status "true" it saves the session
     * fields and opens the password-binding screen. On "false", or if the response cannot be
     * parsed, it shows a failure toast. Any other status shows nothing.
     */
    public void login_phone(final String phone) {

        try {

            // The "code" field is not the SMS code but an MD5 of the phone number joined to a
            // fixed suffix.
            String md5_info = MD5.md5(phone + "LOGIN_SALT_PLACEHOLDER");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            map.put("code", md5_info);
            new BaseHttpUtil().doPost("/api/public/phonelogin", map, new HttpPostCallBack() {

                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    try {
                        JSONObject jsObj = new JSONObject(s);
                        String status = jsObj.optString("status");
                        if (status.equals("true")) {

                            Gson gson = new Gson();
                            login_info.DataBean data = gson.fromJson(s, login_info.class).getData();
                            String type_zh = "" + data.getType();
                            AppPreferences.putString(BaseApp.getContext(), "zh_type12", type_zh);
                            String shopname = data.getShopname();
                            AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                            String shenfen = data.getShenfen();
                            // The phone number is saved only when shenfen equals "1". It is read
                            // from the input field, not from the phone parameter.
                            if (shenfen.equals("1")) {
                                AppPreferences.putString(BaseApp.getContext(), "phone", phoneEditPhone.getText().toString());
                            }
                            String domain = data.getDomain();
                            AppPreferences.putString(BaseApp.getContext(), "domain12", domain);
                            String apptoken = data.getApptoken();
                            AppPreferences.putString(BaseApp.getContext(), "apptoken12", apptoken);

                            // The session cookie is stored with the "ECS_ID=" name already
                            // prefixed.
                            String cookie = "ECS_ID=" + data.getCookie();
                            // This MD5 of a UUID is only logged; nothing in this method stores or
                            // sends it.
                            String md5OfToken = UUID.getMD5OfUUID();
                            LogUtil.e("UUUUUUUUUUUUUUUUUUU" + md5OfToken);
                            AppPreferences.putString(BaseApp.getContext(), "cookie12", cookie);

                            AppPreferences.putString(BaseApp.getContext(), "qidong1", "0");
                            AppPreferences.putString(BaseApp.getContext(), "logintext12", "退出");
                            AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
                            AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");
                            AppPreferences.putString(BaseApp.getContext(), "is_login", "1");
                            hideLoading();

                            // This screen is not finished, so pressing back from
                            // PhoneBindPwActivity returns here.
                            Intent in = new Intent(PhoneLoginActivity.this, PhoneBindPwActivity.class);
                            in.putExtra("phone", phone);
                            startActivity(in);
                        } else if (status.equals("false")) {
                            ToastUtils.show(PhoneLoginActivity.this, "登录失败,账号或密码输入有误！");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(PhoneLoginActivity.this, "登录失败,账号或密码输入有误！");
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    hideLoading();
                    ToastUtils.show(PhoneLoginActivity.this, "登录失败," + s);
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Shows the loading dialog and posts the number to the SMS endpoint. Both callbacks dismiss
     * the dialog. On status "1" the countdown starts and the returned code is kept. Unlike login,
     * this endpoint reports success with "1" rather than "true".
     */
    public void getCode(String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        try {
            // The first call builds the dialog through MyDlg.loading(). Later calls show that same
            // instance again.
            if (dialog == null) {
                MyDlg myDlg = new MyDlg(this);
                dialog = myDlg.loading();
            } else {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        new BaseHttpUtil().doPost("/api/index/msg", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String s = result.toString();
                try {
                    JSONObject jsObj = new JSONObject(s);
                    if (jsObj.getString("status").equals("1")) {
                        // Without cancelling first, a second request would leave two timers
                        // decrementing recLen, so the countdown would drop two seconds per second.
                        if (timer != null) {
                            timer.cancel();
                        }
                        recLen = 60;
                        timer = new Timer();
                        // For example, the first tick after 1 s shows "59s". The sixtieth tick
                        // takes recLen to 0, so the label returns to "获取验证码" about 60 s after the
                        // request.
                        timer.schedule(new RequestTimerTask(), 1000, 1000);//首次延迟1000ms执行，之后每隔1000ms执行一次
                        String data = jsObj.optString("data");
                        // The data value is read as a string and parsed again as its own JSON
                        // object to reach its code field.
                        JSONObject jsObj2 = new JSONObject(data);
                        code = jsObj2.optString("code");
                        AppPreferences.putString(getApplicationContext(), "yanzhengma", code);

                    } else {
                        // On a non-"1" status the server's errormsg is shown and the button is
                        // restored. Any parse error in either branch is caught and ignored without
                        // a toast.
                        ToastUtils.show(getApplicationContext(), "获取验证码失败" + jsObj.getJSONObject("data").getString("errormsg"));
                        flg1 = true;
                        recLen = 60;
                        phoneTxtGetcode.setText("获取验证码");
                        phoneTxtGetcode.setClickable(true);
                        timer.cancel();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int i, String s) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The failure text from the HTTP layer is shown as is, with no prefix.
                ToastUtils.show(PhoneLoginActivity.this, s);

            }
        });
    }

    boolean flg1 = true;

    // 倒计时：每秒刷新按钮文字，结束后恢复可点击
    class RequestTimerTask extends TimerTask {

        /**
         * Timer runs this on its own background thread, so the body is posted to the UI thread.
         * recLen is therefore changed only on the UI thread, the same thread as getCode's
         * callbacks.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    recLen--;
                    phoneTxtGetcode.setText(recLen + "s");
                    phoneTxtGetcode.setClickable(false);
                    // Reset happens inside the tick, so the timer cancels itself once the count
                    // reaches zero.
                    if (recLen <= 0) {
                        flg1 = true;
                        recLen = 60;
                        phoneTxtGetcode.setText("获取验证码");
                        phoneTxtGetcode.setClickable(true);
                        timer.cancel();
                    }
                }
            });

        }
    }
}
