/*
 * Shows the result of the payment whose serial number arrives as the "paysns" extra. onCreate
 * wires the back and finish buttons to close the screen, looks up the text views, and then posts
 * the serial to "/api/pay/getpaystate". A true "status" fills in the trade number, time, payment
 * method and a per-source amount breakdown. A false status shows the server's "msg" through
 * ToastUtils.debugShow, and a response that cannot be parsed shows a generic message instead.
 */
package com.dorvinex.shop.view.act.car;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.time.TimeFormatUtl;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows the receipt for the payment whose serial number arrives as the "paysns" extra.
 */
public class PayResultActivity extends AppCompatActivity {
    private Context context;
    private FrameLayout home_back;
    private Button pay_finish_bt;
    private TextView danhao, time, type, money_count;
    /**
     * Stays "" when the extras bundle is missing, because that failure is caught below.
     */
    private String sns = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // A missing extras bundle throws inside this try, so the request is still sent, with an
        // empty serial.
        try {
            Bundle bundle = getIntent().getExtras();
            sns = bundle.getString("paysns");
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = this;
        pay_finish_bt = findViewById(R.id.pay_finish_bt);
        home_back = findViewById(R.id.home_back);
        home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pay_finish_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        danhao = findViewById(R.id.danhao);
        time = findViewById(R.id.time);
        type = findViewById(R.id.type);
        money_count = findViewById(R.id.money_count);
        // Called only after every text view is assigned, because the callback writes to them.
        getPayResult();
    }

    private void getPayResult() {
        HashMap hashMaps = new HashMap();
        hashMaps.put("paysn", sns);
        new BaseHttpUtil().doPost("/api/pay/getpaystate", hashMaps, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String json = result.toString();
                JSONObject body;
                try {
                    body = new JSONObject(json);
                    // A missing or non-boolean "status" throws, which the outer catch reports as a
                    // message.
                    boolean status = body.getBoolean("status");
                    if (status) {
                        try {
                            JSONObject data = body.getJSONObject("data");
                            danhao.setText(data.getString("trade_sn"));
                            try {
                                // A separate try means a bad "time" value leaves only the time
                                // blank while the other fields still fill in.
                                time.setText(TimeFormatUtl.getFormatedDateTime(data.getString("time")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            type.setText(data.getString("payment_name"));
                            // Minus signs are stripped so every amount is shown as positive; a
                            // non-numeric value makes Double.valueOf throw, and the inner catch
                            // stops the breakdown there.
                            String ztmoney = data.getString("trade_amount").replace("-", "");
                            String yemoney = data.getString("user_money").replace("-", "");
                            String ttmoney = data.getString("rebate_money").replace("-", "");
                            boolean st = Double.valueOf(ztmoney) > 0;
                            boolean sy = Double.valueOf(yemoney) > 0;
                            boolean sd = Double.valueOf(ttmoney) > 0;
                            // Cleared first because the lines below append to it.
                            money_count.setText("");
                            if (st) {
                                // A newline is added only when a later line follows. Example:
                                // amounts 10, 0 and 2 produce two lines, cash 10 then rebate 2,
                                // with no blank line between them.
                                money_count.append("现金支付 " + ztmoney + "元" + (sy || sd ? "\n" : ""));
                            }
                            if (sy) {
                                money_count.append("余额支付 " + yemoney + "元" + (sd ? "\n" : ""));
                            }
                            if (sd) {
                                money_count.append("通豆支付 " + ttmoney + "元");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = body.getString("msg");
                        ToastUtils.debugShow(context, msg);
                    }
                } catch (Exception e) {
                    // Any JSON error in the outer block ends here.
                    ToastUtils.debugShow(context, "接口信息错误");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Transport or server failures show the error message passed to onFailure.
                ToastUtils.debugShow(context, errorMessage);
            }
        });
    }
}
