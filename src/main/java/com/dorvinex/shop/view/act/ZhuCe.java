/*
 * Runs registration on one screen in two steps. First getCode posts the phone to /api/index/msg,
 * keeps the code the server returns and starts a 60-second countdown on the label. Then submit
 * checks the typed code and the two password fields locally before register posts to
 * registerUrl(). Subclasses change the flow through the three hooks, and withShopName also picks
 * the agreement XieYi shows.
 */
package com.dorvinex.shop.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.MD5;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册账号：手机号 + 短信验证码 + 密码，成功后回到登录页。
 */
public class ZhuCe extends BassActivity implements View.OnClickListener {

    EditText zhuceEditPhone;
    EditText zhuceEditCode;
    EditText zhuceEditPw;
    EditText zhuceEditPwAgain;
    EditText zhuceEditShopname;
    TextView zhuceTxtGetcode;

    /**
     * Holds the code from the last successful getCode; it is null until then, so every submit
     * fails the code check.
     */
    private String code;
    private Timer timer;
    /**
     * Seconds left on the countdown; RequestTimerTask lowers it and sets it back to 60 when it
     * reaches 0.
     */
    private int recLen = 60;

    /**
     * Hooks for subclasses: the title shown, the endpoint posted to, and whether the shop-name
     * field is shown and sent.
     */
    protected String title() {
        return "注册";
    }

    protected String registerUrl() {
        return "/api/public/register";
    }

    protected boolean withShopName() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhuce);
        ((TextView) findViewById(R.id.zhuce_txt_title)).setText(title());
        zhuceEditPhone = (EditText) findViewById(R.id.zhuce_edit_phone);
        zhuceEditCode = (EditText) findViewById(R.id.zhuce_edit_code);
        zhuceEditPw = (EditText) findViewById(R.id.zhuce_edit_pw);
        zhuceEditPwAgain = (EditText) findViewById(R.id.zhuce_edit_pw_again);
        zhuceEditShopname = (EditText) findViewById(R.id.zhuce_edit_shopname);
        zhuceTxtGetcode = (TextView) findViewById(R.id.zhuce_txt_getcode);
        // While hidden, the shop name is never read, because register adds it only under the same
        // withShopName check.
        zhuceEditShopname.setVisibility(withShopName() ? View.VISIBLE : View.GONE);
        findViewById(R.id.zhuce_txt_back).setOnClickListener(this);
        findViewById(R.id.zhuce_ll_submit).setOnClickListener(this);
        zhuceTxtGetcode.setOnClickListener(this);
        findViewById(R.id.zhuce_txt_xy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phone = zhuceEditPhone.getText().toString().trim();
        if (view.getId() == R.id.zhuce_txt_back) {
            finish();
        } else if (view.getId() == R.id.zhuce_txt_xy) {
            // 云仓开店看开店协议，注册账号看用户协议
            Intent intent = new Intent(this, XieYi.class);
            if (withShopName()) {
                intent.putExtra("yczc_xy", "1");
            }
            startActivity(intent);
        } else if (view.getId() == R.id.zhuce_txt_getcode) {
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(this, "请输入手机号");
            } else {
                getCode(phone);
            }
        } else if (view.getId() == R.id.zhuce_ll_submit) {
            String pw = zhuceEditPw.getText().toString().trim();
            // The trimmed code must equal the kept one exactly; a new getCode replaces the kept
            // code.
            if (code == null || !code.equals(zhuceEditCode.getText().toString().trim())) {
                ToastUtils.show(this, "验证码错误");
            } else if (!pw.equals(zhuceEditPwAgain.getText().toString().trim())) {
                ToastUtils.show(this, "两次输入密码不一致");
            } else {
                register(phone, pw);
            }
        }
    }

    public void register(String phone, String pw) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pw);
        // The code field sent here is an MD5 digest of the phone joined with a fixed string, not
        // the typed code, which onClick has already checked.
        map.put("code", MD5.md5(phone + "SALT_PLACEHOLDER"));
        if (withShopName()) {
            map.put("shopname", zhuceEditShopname.getText().toString().trim());
        }
        new BaseHttpUtil().doPost(registerUrl(), map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsObj = new JSONObject(result.toString());
                    // optString turns a JSON boolean true into the text "true", so both a boolean
                    // and a string status pass; getCode expects "1" instead.
                    if (jsObj.optString("status").equals("true")) {
                        ToastUtils.show(ZhuCe.this, "注册成功，请登录");
                        Intent intent = new Intent(ZhuCe.this, Tomain.class);
                        intent.putExtra("id", "loginnotuse");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(ZhuCe.this, jsObj.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(ZhuCe.this, "注册失败，请重试！");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.show(ZhuCe.this, s);
            }
        });
    }

    public void getCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The label is disabled before the request so repeated taps can't send a second one; every
        // failure path, parse errors included, enables it again.
        zhuceTxtGetcode.setClickable(false);
        new BaseHttpUtil().doPost("/api/index/msg", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsObj = new JSONObject(result.toString());
                    if (jsObj.getString("status").equals("1")) {
                        code = jsObj.getJSONObject("data").optString("code");
                        timer = new Timer();
                        // Ticks run every second, starting one second after success; the 60th tick
                        // takes recLen to 0 and restores the label at once.
                        timer.schedule(new RequestTimerTask(), 1000, 1000);
                    } else {
                        zhuceTxtGetcode.setClickable(true);
                        // A status other than "1" that has no data.errormsg throws here and falls
                        // through to the generic message below.
                        ToastUtils.show(ZhuCe.this, "获取验证码失败" + jsObj.getJSONObject("data").getString("errormsg"));
                    }
                } catch (Exception e) {
                    zhuceTxtGetcode.setClickable(true);
                    ToastUtils.show(ZhuCe.this, "获取验证码失败");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                zhuceTxtGetcode.setClickable(true);
                ToastUtils.show(ZhuCe.this, s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep touching the label after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    // 倒计时：每秒刷新按钮文字，结束后恢复可点击
    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs on its own thread, so the count and the label are changed on the UI
            // thread.
            runOnUiThread(() -> {
                recLen--;
                zhuceTxtGetcode.setText(recLen + "s");
                if (recLen <= 0) {
                    recLen = 60;
                    zhuceTxtGetcode.setText("获取验证码");
                    zhuceTxtGetcode.setClickable(true);
                    // Cancelling from inside the task stops further runs; the next getCode builds
                    // a new Timer, since a cancelled one can't be scheduled again.
                    timer.cancel();
                }
            });
        }
    }
}
