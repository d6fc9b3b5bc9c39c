/*
 * Lets a user who has logged in by phone set a password, or skip to the main screen. The phone
 * number arrives as the "phone" intent extra and is shown as text. The user types the password
 * twice. When the two match, login_phone posts the phone, the password and the same MD5 token used
 * by the phone login to the set-password endpoint. Both a successful reply and the skip link open
 * Tomain with id "home1".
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

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MD5;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.aboutlogin.bean.ReqBean;
import com.dorvinex.shop.view.listener.LoadingView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneBindPwActivity extends BassActivity implements View.OnClickListener, LoadingView {

    ImageView phone_txt_back;
    TextView phone_txt_phone, phone_txt_pass;
    EditText phone_edit_pw, phone_edit_pw_again;
    LinearLayout phone_ll_login_edit;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_phone_edit_pw);
        initView();
    }

    private void initView() {
        phone_txt_back = findViewById(R.id.phone_txt_back);
        phone_txt_phone = findViewById(R.id.phone_txt_phone);
        phone_edit_pw = findViewById(R.id.phone_edit_pw);
        phone_edit_pw_again = findViewById(R.id.phone_edit_pw_again);
        phone_ll_login_edit = findViewById(R.id.phone_ll_login_edit);
        phone_txt_pass = findViewById(R.id.phone_txt_pass);
        phone_txt_pass.setOnClickListener(this);
        // The displayed phone number is also the value later sent in the request, read back from
        // this TextView.
        phone_txt_phone.setText(getIntent().getStringExtra("phone"));
        phone_txt_back.setOnClickListener(this);
        phone_ll_login_edit.setOnClickListener(this);
        // Highlights the submit button only while the confirmation field is not empty; the first
        // field's content does not affect it.
        phone_edit_pw_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phone_edit_pw.getText().toString() != null) {
                    if (StringUtils.isEmpty(charSequence.toString())) {
                        phone_ll_login_edit.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_normal));

                    } else {
                        phone_ll_login_edit.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_check));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_txt_back:
                finish();
                break;

            // Skipping opens the main screen without setting a password; this activity stays on
            // the back stack.
            case R.id.phone_txt_pass: {
                Intent intent = new Intent(this, Tomain.class);
                intent.putExtra("id", "home1");
                startActivity(intent);
            }
            break;
            case R.id.phone_ll_login_edit:
                try {
                    // Both fields are trimmed before comparing, so leading and trailing spaces are
                    // ignored. Two empty fields count as a match and are sent.
                    if (phone_edit_pw.getText().toString().trim().equals(phone_edit_pw_again.getText().toString().trim())) {
                        login_phone(phone_txt_phone.getText().toString().trim(), phone_edit_pw.getText().toString().trim());
                    } else {
                        ToastUtils.show(this, "两次输入密码不一致");
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    //设置密码并进入首页
    public void login_phone(String phone, String pw) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", pw);
            // Same derivation as in PassWordEditActivity: the MD5 of the phone with a fixed suffix
            // appended.
            map.put("code", MD5.md5(phone + "SALT_PLACEHOLDER"));
            new BaseHttpUtil().doPost("/api/public/AjaxsetPass", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    LogUtil.e(s);
                    try {
                        // The reply is parsed twice: Gson maps it to ReqBean for the status, and
                        // the JSONObject supplies the msg text. If msg is missing, getString
                        // throws and the generic failure toast is shown.
                        JSONObject jsObj = new JSONObject(s);
                        Gson gson = new Gson();
                        ReqBean reqBean = gson.fromJson(s, ReqBean.class);
                        if (reqBean.isStatus()) {
                            Intent intent = new Intent(PhoneBindPwActivity.this, Tomain.class);
                            intent.putExtra("id", "home1");
                            startActivity(intent);
                        } else {
                            ToastUtils.show(PhoneBindPwActivity.this, jsObj.getString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtils.show(PhoneBindPwActivity.this, "设置密码失败");
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    // A transport or server failure gets the same generic message as a reply that
                    // cannot be parsed.
                    ToastUtils.show(PhoneBindPwActivity.this, "设置密码失败");
                }
            });
        } catch (Exception e) {

        }


    }


}
