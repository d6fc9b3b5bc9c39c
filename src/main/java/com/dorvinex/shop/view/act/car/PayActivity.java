/*
 * Runs the checkout page for one or more cart orders. It loads the payment data from the server
 * using the "ids" and "md5" intent extras, then fills in a countdown, an order summary, balance
 * and rebate inputs, and a list of external pay methods. Text watchers keep the unpaid remainder
 * (paymoney = total - balance - rebate, rounded to cents) up to date, and show the password row
 * while either amount is checked. The pay button either settles the order fully from balance and
 * rebate, or starts an Alipay or WeChat payment. Every successful outcome opens PayResultActivity,
 * finishes this page and posts "refreshcar".
 */
package com.dorvinex.shop.view.act.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.alipay.PayResult;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.car.bean.PayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity. It is used for dialogs and toasts, and as the EventBus subscriber that
     * is registered and unregistered.
     */
    private Context context;
    private AlertDialog loaddlg;
    private FrameLayout home_back;

    private TextView top_money,hour_tv,minute_tv,second_tv,paysn_tv,sns_tv,canusemoney_tv,canusedou_tv,
            yfname,yf_zmoney,zmoney_tv,zmname,goods_zmoney,shengyu_tv;
    private LinearLayout pay_mima_ll,dou_ll,dingdan_ll,dingdan_bootom_ll;
    private ImageView yue_img,dou_img,jiantou_img;
    private EditText yue_et,dou_et,mima_et;
    private Button pay_bt;
    private RecyclerView wx_ali_rcv;

    /**
     * Sent unchanged to /api/pay/index. The pay requests use the paysn and md5 carried in payBean
     * instead.
     */
    private String ids,md5;
    /**
     * Null until the first successful load; the click handlers and watchers read it without
     * checking.
     */
    private PayBean payBean;
    private boolean isdingdanallshow=false;
    /**
     * These mirror the check icons next to the balance and rebate inputs. While either is true the
     * password row stays visible.
     */
    private boolean yuecheck,doucheck;
    /**
     * yue_money and dou_money hold the amounts typed into the balance and rebate fields; paymoney
     * is what is left for an external channel.
     */
    private double yue_money=0.00,dou_money=0.00,paymoney;
    /**
     * -1 until a pay method row is tapped, then 0 for the Alipay route or 1 for WeChat.
     */
    private int paytype=-1;
    /**
     * Kept equal to the text of mima_et by its watcher, so it becomes empty when stPayMimaLayout
     * clears the field.
     */
    private String password="";
    private IWXAPI api;

    /**
     * The what-code of the message the Alipay worker thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The real payment state is asked from the server
                    getPayResult();
                    break;
                }

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Both extras must be present, or getExtras() or the lookup fails here.
        ids = this.getIntent().getExtras().getString("ids");
        md5 = this.getIntent().getExtras().getString("md5");
        context = this;
        initView();
        // initView must run first, because the getData callbacks write into the views it looks up.
        getData();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posting "refreshcar" lets subscribers reload the cart. The same string is posted on
        // every path that leaves this page.
        EventBus.getDefault().post("refreshcar");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Interrupting makes the countdown's sleep throw, which returns from its loop. The
            // catch covers the case where no data ever loaded and the thread was never created.
            thread.interrupt();
        }catch (Exception e){e.printStackTrace();}
        // Registration happens only after a WeChat payment has been launched, hence the
        // isRegistered check.
        if(EventBus.getDefault().isRegistered(context)){
            EventBus.getDefault().unregister(context);
        }
    }

    private void initView(){
        home_back = (FrameLayout) findViewById(R.id.home_back);
        home_back.setOnClickListener(this);
        top_money = (TextView) findViewById(R.id.top_money);
        hour_tv = (TextView) findViewById(R.id.hour_tv);
        minute_tv = (TextView) findViewById(R.id.minute_tv);
        second_tv = (TextView) findViewById(R.id.second_tv);
        paysn_tv = (TextView) findViewById(R.id.paysn_tv);
        sns_tv = (TextView) findViewById(R.id.sns_tv);
        canusemoney_tv = (TextView) findViewById(R.id.canusemoney_tv);
        canusedou_tv = (TextView) findViewById(R.id.canusedou_tv);
        yue_img = (ImageView) findViewById(R.id.yue_img);
        dou_img = (ImageView) findViewById(R.id.dou_img);
        pay_mima_ll = (LinearLayout) findViewById(R.id.pay_mima_ll);
        yue_et = (EditText) findViewById(R.id.yue_et);
        dou_et = (EditText) findViewById(R.id.dou_et);
        mima_et = (EditText) findViewById(R.id.mima_et);
        yfname = (TextView) findViewById(R.id.yfname);
        yf_zmoney = (TextView) findViewById(R.id.yf_zmoney);
        shengyu_tv = (TextView) findViewById(R.id.shengyu_tv);
        zmoney_tv = (TextView) findViewById(R.id.zmoney_tv);
        zmname = (TextView) findViewById(R.id.zmname);
        goods_zmoney = (TextView) findViewById(R.id.goods_zmoney);
        wx_ali_rcv = (RecyclerView) findViewById(R.id.wx_ali_rcv);
        dou_ll = (LinearLayout) findViewById(R.id.dou_ll);
        dingdan_ll = (LinearLayout) findViewById(R.id.dingdan_ll);
        dingdan_bootom_ll = (LinearLayout) findViewById(R.id.dingdan_bootom_ll);
        jiantou_img = (ImageView) findViewById(R.id.jiantou_img);
        pay_bt = (Button) findViewById(R.id.pay_bt);
        // The checks run in a fixed order: password, then whether anything is left to pay, then
        // the chosen channel.
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A password is demanded as soon as any balance or rebate amount is above zero,
                // even when an external channel will pay the rest.
                if((yue_money>0||dou_money>0)&&password.length()<1){
                    ToastUtils.debugShow(context,"请输入支付密码");
                }else{
                    //使用了余额或者抵扣券
                    if(paymoney<=0) {
                        getAllmoneyPay();
                    }else{
                        //使用微信或者支付宝
                        if(paytype==-1){
                            ToastUtils.debugShow(context,"请先选择一个支付方式");
                        }else{
                            if(paytype==0){
                                getAliPay();
                            }else{
                                getWXPay();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads or reloads the page data. Besides onCreate, it is called from the retry dialog, from a
     * failed WeChat result and from an unpaid Alipay result. Each call shows a new loading dialog.
     */
    private void getData(){
        Map<String,Object> params1 = new HashMap<String,Object>();
        params1.put("ids",ids);
        params1.put("md5",md5);
        loaddlg = new MyDlg(context).loading();
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/pay/index", params1, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try{
                    // The dismissal is wrapped so that an error there cannot stop the response
                    // from being parsed.
                    if(loaddlg.isShowing()){
                        loaddlg.dismiss();
                    }
                }catch (Exception e){e.printStackTrace();}
                String result = obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status is checked twice. A raw status other than "true" toasts msg and
                    // closes the page; a bean status of false shows a retry alert instead. Parse
                    // errors only toast.
                    if(jsonObject.getString("status").equals("true")) {
                        Gson gson = new Gson();
                        payBean = gson.fromJson(result,PayBean.class);
                        if(payBean.isStatus()) {
                            // Each section is filled inside its own try, so a missing field in one
                            // part still lets the others show.
                            try {
                                setTimeclock();
                            }catch (Exception e){e.printStackTrace();}

                            try {
                                setpaysn();
                            }catch (Exception e){e.printStackTrace();}

                            try {
                                setYueDou();
                            }catch (Exception e){e.printStackTrace();}

                            try {
                                setPayType();
                            }catch (Exception e){e.printStackTrace();}
                        }
                        else{
                            new MyDlg(context).alert(payBean.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retrying re-posts the same ids and md5.
                                    getData();
                                }
                            });
                        }
                    }else{
                        ToastUtils.debugShow(context,jsonObject.getString("msg"));
                        finish();
                    }
                }catch (Exception e){
                    ToastUtils.debugShow(context,"数据解析失败");
                }


            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.debugShow(context,errorInfo);
                try{
                    if(loaddlg.isShowing()){
                        loaddlg.dismiss();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }) ;
    }

    /**
     * The countdown worker. It is created once, so later getData calls do not restart or reset the
     * timer.
     */
    Thread thread;
    private void setTimeclock(){
        //顶部显示金额
        try {
            // The top amount is always shown with two decimals, e.g. 37.5 becomes "37.50元".
            DecimalFormat df = new DecimalFormat("0.00");
            top_money.setText(df.format(payBean.getData().getZprice())+"元");
            if(thread==null) {
                //计算时间差
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // expiration_time is treated as the milliseconds remaining. Example:
                        // 3,725,000 gives hours 1, minutes 2 and seconds 5, shown as 01:02:05.
                        // Hours are taken modulo one day, so a span over 24 hours wraps.
                        long mss = payBean.getData().getExpiration_time();
                        // One tick per second for mss/1000 ticks. The counter is advanced by hand
                        // after the sleep; an interrupted sleep ends the countdown.
                        for(long i=0;i<mss;){
                            final long hours = (mss - i) % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                            final long minutes = (mss - i) % (1000 * 60 * 60) / (1000 * 60);
                            final long seconds = (mss - i) % (1000 * 60) / 1000;
                            // View updates are posted to the main thread, because this loop runs
                            // on the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Values below 10 get a leading zero, so 5 shows as "05".
                                    hour_tv.setText(hours < 10 ? ("0" + hours) : ("" + hours));
                                    minute_tv.setText(minutes < 10 ? ("0" + minutes) : ("" + minutes));
                                    second_tv.setText(seconds < 10 ? ("0" + seconds) : ("" + seconds));
                                }
                            });
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            i=i+1000;
                        }
                    }
                });
                thread.start();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void setpaysn(){
        paysn_tv.setText(payBean.getData().getPaysn());
        sns_tv.setText("");
        // A comma is appended only before the second and later entries, so ["A","B","C"] becomes
        // "A,B,C" with no trailing comma.
        for (int i=0;i<payBean.getData().getSns().size();i++){
            if(i>0){
                sns_tv.append(",");
            }
            sns_tv.append(payBean.getData().getSns().get(i));
        }
        zmoney_tv.setText(payBean.getData().getZprice()+"元");
        // Toggles the order detail panel. The arrow icon is swapped only on API 16 and above,
        // where View.setBackground exists, but the panel toggles on every version.
        dingdan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isdingdanallshow){
                    isdingdanallshow = false;
                    if (Build.VERSION.SDK_INT >= 16) {
                        jiantou_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.jiantou_dow));
                    }
                    dingdan_bootom_ll.setVisibility(View.GONE);
                }else{
                    isdingdanallshow = true;
                    if (Build.VERSION.SDK_INT >= 16) {
                        jiantou_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.jiantou_up));
                    }
                    dingdan_bootom_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        zmname.setText("商品总额:");
        goods_zmoney.setText("+¥"+payBean.getData().getPrice());
        yfname.setText("运费:");
        yf_zmoney.setText("+¥"+payBean.getData().getYf());
    }

    private void setYueDou(){
        //用余额和抵扣券支付
        paymoney = payBean.getData().getZprice();
        shengyu_tv.setText(paymoney+"元");

        try {
            // The rebate row is hidden when the shop rebate amount is zero or less, or when it
            // cannot be parsed (the catch branch).
            if(Double.valueOf(payBean.getData().getSelf_rebate_money())<=0){
                dou_ll.setVisibility(View.GONE);
                canusedou_tv.setVisibility(View.GONE);
            }else{
                dou_ll.setVisibility(View.VISIBLE);
                canusedou_tv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            dou_ll.setVisibility(View.GONE);
            canusedou_tv.setVisibility(View.GONE);
        }

        canusemoney_tv.setText("可用余额:"+payBean.getData().getUsers().getUser_money()+"元");
        canusedou_tv.setText("可用通豆:"+payBean.getData().getSelf_rebate_money()+"元(共有"+payBean.getData().getUsers().getRebate_money()+")");

        yue_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking writes "0.00" and then "" so that the watcher runs and ends in its
                // empty-text branch, which zeroes yue_money and restores the remainder. Checking
                // only sets the flag; the amount stays 0 until something is typed.
                if(yuecheck){
                    yuecheck = false;
                    yue_et.setText("0.00");
                    yue_et.setText("");
                    if (Build.VERSION.SDK_INT >= 16) {
                        yue_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uncheck));
                    }
                    stPayMimaLayout();
                }else{
                    yuecheck = true;
                    if (Build.VERSION.SDK_INT >= 16) {
                        yue_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_checked));
                    }
                    stPayMimaLayout();
                }
            }
        });

        yue_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    if(charSequence.toString().equals("")){
                        // An empty field means no balance is used
                        yue_money = 0;
                        // Rounds to cents: total 100 with balance 33.333 gives 66.667, times 100
                        // is 6666.7, rounded to 6667, so 66.67.
                        paymoney = Math.round((payBean.getData().getZprice()-yue_money-dou_money)*100)/100.0;
                        shengyu_tv.setText(new DecimalFormat("0.00").format(paymoney)+"元");
                        if(yuecheck) {
                            yuecheck = false;
                            if (Build.VERSION.SDK_INT >= 16) {
                                yue_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uncheck));
                            }
                            stPayMimaLayout();
                        }
                    }else{
                        yue_money = Double.valueOf(charSequence.toString());
                        // The cap is the user's available balance, parsed from the string the
                        // server sent.
                        if(yue_money>Double.valueOf(payBean.getData().getUsers().getUser_money())){
                            yue_et.setText(payBean.getData().getUsers().getUser_money());
                        }
                        else if(yue_money>payBean.getData().getZprice()){
                            yue_et.setText(""+payBean.getData().getZprice());
                        }
                        else{
                            paymoney = Math.round((payBean.getData().getZprice()-yue_money-dou_money)*100)/100.0;
                            // A negative remainder means the rebate already covers part of the
                            // total. Example: total 50, rebate 20, typing 40 gives -10, so the
                            // text is rewritten to 30.0 and the next pass shows 0.00.
                            if(paymoney<0){
                                yue_et.setText(""+(yue_money+paymoney));
                            }else{
                                DecimalFormat df = new DecimalFormat("0.00");
                                shengyu_tv.setText(df.format(paymoney)+"元");
                                // The check icon follows the amount, so typing a positive value
                                // checks the box and typing 0 unchecks it, each time refreshing
                                // the password row.
                                if(yue_money>0){
                                    if(!yuecheck) {
                                        yuecheck = true;
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            yue_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_checked));
                                        }
                                        stPayMimaLayout();
                                    }
                                }else{
                                    if(yuecheck) {
                                        yuecheck = false;
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            yue_img.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uncheck));
                                        }
                                        stPayMimaLayout();
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number, such as ".", sets yue_money to 0 here.
                    yue_money = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Does the same as the balance toggle, but sets the icon by resource ID without a version
        // check.
        dou_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(doucheck){
                    doucheck = false;
                    dou_et.setText("0.00");
                    dou_et.setText("");
                    dou_img.setBackgroundResource(R.mipmap.ic_uncheck);
                    stPayMimaLayout();
                }else{
                    doucheck = true;dou_img.setBackgroundResource(R.mipmap.ic_checked);
                    stPayMimaLayout();
                }
            }
        });

        dou_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    if(charSequence.toString().equals("")){
                        // An empty field means no rebate is used
                        dou_money = 0;
                        paymoney = Math.round((payBean.getData().getZprice() - yue_money - dou_money) * 100) / 100.0;
                        shengyu_tv.setText("" + paymoney);
                        if(doucheck) {
                            doucheck = false;
                            dou_img.setBackgroundResource(R.mipmap.ic_uncheck);
                            stPayMimaLayout();
                        }
                    }else {
                        dou_money = Double.valueOf(charSequence.toString());
                        if (dou_money > Double.valueOf(payBean.getData().getSelf_rebate_money())) {
                            dou_et.setText(payBean.getData().getSelf_rebate_money());
                        } else if (dou_money > payBean.getData().getZprice()) {
                            dou_et.setText("" + payBean.getData().getZprice());
                        } else {
                            paymoney = Math.round((payBean.getData().getZprice() - yue_money - dou_money) * 100) / 100.0;
                            if (paymoney < 0) {
                                // Example: total 50 with balance 40 already entered, typing a
                                // rebate of 20 gives -10, so the rebate is rewritten to 10.0.
                                dou_et.setText("" + (dou_money + paymoney));
                            } else {
                                shengyu_tv.setText("" + paymoney);
                                if (dou_money > 0) {
                                    if(!doucheck) {
                                        doucheck = true;
                                        dou_img.setBackgroundResource(R.mipmap.ic_checked);
                                        stPayMimaLayout();
                                    }
                                } else {
                                    if(doucheck) {
                                        doucheck = false;
                                        dou_img.setBackgroundResource(R.mipmap.ic_uncheck);
                                        stPayMimaLayout();
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // Text that is not a number sets dou_money to 0 here.
                    dou_money = 0;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mima_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updated on every keystroke. The value is sent as pay_pass by all three pay
                // requests.
                password = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Shows the password row while either amount is checked. Hiding it clears the field, which
     * through the mima_et watcher also empties password.
     */
    private void stPayMimaLayout(){
        if(yuecheck||doucheck){
            pay_mima_ll.setVisibility(View.VISIBLE);
        }else{
            pay_mima_ll.setVisibility(View.GONE);
            mima_et.setText("");
        }
    }
    private PayTypeAdapter payTypeAdapter;
    /**
     * Builds the pay method list from payurl. A row whose name contains the WeChat label selects
     * 1; any other name selects 0, the Alipay route.
     */
    private void setPayType(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wx_ali_rcv.setLayoutManager(mLayoutManager);
        payTypeAdapter = new PayTypeAdapter(payBean.getData().getPayurl());
        wx_ali_rcv.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter.getItem(position) instanceof PayBean.DataBean.PayurlBean){
                    PayBean.DataBean.PayurlBean bean = (PayBean.DataBean.PayurlBean) adapter.getItem(position);
                    if(bean.getName().contains("微信")){
                        paytype = 1;
                    }else{
                        paytype=0;
                    }
                }
                // Rebinding every row after storing the position means only the tapped row shows
                // the checked icon.
                payTypeAdapter.setChoseP(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * choseP starts at -1, so no row is checked until one is tapped. convert compares each row's
     * layout position to it.
     */
    private class PayTypeAdapter extends BaseQuickAdapter<PayBean.DataBean.PayurlBean, BaseViewHolder>{
        public PayTypeAdapter(@Nullable List<PayBean.DataBean.PayurlBean> data) {
            super(R.layout.pay_page_type_item,data);
        }
        private int choseP=-1;
        public void setChoseP(int p){
            choseP=p;
        }

        @Override
        protected void convert(BaseViewHolder helper, PayBean.DataBean.PayurlBean item) {
            TextView tv1 = (TextView) helper.getView(R.id.tv1);
            TextView tv2 = (TextView) helper.getView(R.id.tv2);
            tv1.setText(item.getName());
            tv2.setText(item.getName1());
            BassImageUtil ImageUtils = new BassImageUtil();
            // The row icon is loaded from the URL in the item each time the row is bound.
            ImageUtils.ImageInitNet(mContext,item.getImg(),(ImageView) helper.getView(R.id.img1));
            if(choseP==helper.getLayoutPosition()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    helper.getView(R.id.img2).setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_checked));
                }
            }else{
                if (Build.VERSION.SDK_INT >= 16) {
                    helper.getView(R.id.img2).setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_uncheck));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.home_back:
                this.finish();
                EventBus.getDefault().post("refreshcar");
                break;
        }
    }

    //去支付的ID只在用余额或抵扣券的时候支付
    private void getAllmoneyPay(){
        // Sends the full total as payprice, with the balance and rebate split and the password. If
        // payBean or its data is missing, the catch toasts and returns before any request is made.
        Map<String,Object> p = new HashMap<String,Object>();
        try {
            p.put("paysn", payBean.getData().getPaysn());
            p.put("md5", payBean.getData().getMd5());
            p.put("user_money", "" + yue_money);
            p.put("payprice", "" + payBean.getData().getZprice());
            p.put("pay_pass", password);
            p.put("rebate_money", "" + dou_money);
        }catch (Exception e){ToastUtils.debugShow(context,"未获取到订单参数信息");return;}
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/pay/moneyPaypost", p, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    // On success the server has settled the order, so the result page opens with
                    // the paysn. A false status only toasts msg and leaves the page open.
                    if (status) {
                        Intent intent = new Intent(context ,PayResultActivity.class);
                        intent.putExtra("paysns",payBean.getData().getPaysn());
                        startActivity(intent);
                        finish();
                        EventBus.getDefault().post("refreshcar");
                    } else {
                        ToastUtils.debugShow(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "接口信息错误");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.debugShow(context, errorInfo);
            }
        });
    }


    private void getWXPay(){
        // The shop id comes from preferences and is null if the key was never stored.
        String shopid = AppPreferences.getString(context, "userid12", null);
        Map<String,Object> p = new HashMap<String,Object>();
        p.put("paysn",payBean.getData().getPaysn());
        p.put("md5",payBean.getData().getMd5());
        p.put("user_money",""+yue_money);
        p.put("payprice",""+payBean.getData().getZprice());
        p.put("pay_pass",password);
        p.put("rebate_money",""+dou_money);
        p.put("shopid",shopid);
        // Type 6 selects the WeChat route. The fields match the balance request, plus shopid.
        p.put("type","6");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/pay/autopayPost/type-6", p, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String arr = result.toString();
                    JSONObject jsonObject = new JSONObject(arr);
                    try {
                        // The data object carries the signed WeChat request fields. They are
                        // copied into PayReq one by one; if any is missing, the inner catch toasts
                        // the server's msg instead.
                        JSONObject obj = jsonObject.getJSONObject("data");
                        PayReq req = new PayReq();
                        // The API is created and registered with an app ID before sendReq, as the
                        // WeChat SDK requires.
                        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                        api.registerApp("YOUR_WX_APP_ID");
                        req.appId = obj.getString("appid");
                        req.partnerId = obj.getString("partnerid");
                        req.prepayId = obj.getString("prepayid");
                        req.packageValue = obj.getString("package");
                        req.nonceStr = obj.getString("noncestr");
                        req.timeStamp = obj.getString("timestamp");
                        req.sign = obj.getString("sign");
                        ToastUtils.show(getApplicationContext(), "正在调起支付，请勿返回...");
                        api.sendReq(req);
                        // Subscribing only after the launch means onMessageEvent receives the
                        // result strings posted later. onDestroy removes the subscription.
                        if(!EventBus.getDefault().isRegistered(context)) {
                            EventBus.getDefault().register(context);
                        }
                    } catch (Exception e) {
                        ToastUtils.debugShow(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "支付信息解析失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.debugShow(context, errorInfo);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if(event instanceof String){
            if(((String) event).equals("carwxpaysuccessresult")){
                Intent intent = new Intent(context ,PayResultActivity.class);
                intent.putExtra("paysns",payBean.getData().getPaysn());
                startActivity(intent);
                finish();
                EventBus.getDefault().post("refreshcar");
            }else if(((String) event).equals("carwxpayfiledresult")){
                getData();
            }
        }
    }


    private void getAliPay(){
        String shopid = AppPreferences.getString(context, "userid12", null);
        Map<String,Object> p = new HashMap<String,Object>();
        p.put("paysn",payBean.getData().getPaysn());
        p.put("md5",payBean.getData().getMd5());
        p.put("user_money",""+yue_money);
        p.put("payprice",""+payBean.getData().getZprice());
        p.put("pay_pass",password);
        p.put("rebate_money",""+dou_money);
        p.put("shopid",shopid);
        // Type 5 selects the Alipay route, with the same fields as the WeChat request.
        p.put("type","5");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/pay/autopayPost/type-5", p, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String arr = result.toString();
                    JSONObject jsonObject = new JSONObject(arr);
                    try{
                        // The data string is the order string handed unchanged to PayTask.payV2.
                        // If it is absent, the inner catch toasts msg.
                        final String data = jsonObject.getString("data");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread. Passing true lets the SDK show its own loading UI.
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(data, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result map is sent to mHandler, which asks the server for
                                // the real state instead of trusting the map.
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }catch (Exception e){
                        ToastUtils.debugShow(context,jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.debugShow(context, "支付信息解析失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.debugShow(context,errorInfo);
            }
        });
    }


    /**
     * Asks the server for the payment state of this paysn. An is_paid of "1" opens the result
     * page; any other value toasts and reloads the page data so the user can pay again.
     */
    private void getPayResult(){
        Map<String,Object> p = new HashMap<String,Object>();
        p.put("paysn",payBean.getData().getPaysn());
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/pay/getpaystate", p, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        String isPaid = jsonObject.getJSONObject("data").getString("is_paid");
                        if(isPaid.equals("1")){
                            Intent intent = new Intent(context ,PayResultActivity.class);
                            intent.putExtra("paysns",payBean.getData().getPaysn());
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post("refreshcar");
                        }else{
                            ToastUtils.debugShow(context, "未支付");
                            getData();
                        }
                    } else {
                        ToastUtils.debugShow(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.debugShow(context, "接口信息错误");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.debugShow(context, errorInfo);
            }
        });
    }

}
