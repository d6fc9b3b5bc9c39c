/*
 * Drives a login screen in three steps. Typing an 11-digit phone number triggers a shop lookup,
 * which chooses the shop id stored as userid12, either at once or from a list. The login button
 * then posts the phone number, password and that id. A successful response is written into
 * AppPreferences and followed by a second request to the shop's own domain for its configuration,
 * which stores more shop details and opens Tomain. The flg flag, together with showLoading and
 * hideLoading and their 8-second Timer, keeps one login attempt in flight at a time and ends it on
 * timeout.
 */
package com.dorvinex.shop.view.frag.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.login_info;
import com.dorvinex.shop.model.shop_name;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.UUID;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.YunCangZhuCe;
import com.dorvinex.shop.view.act.ZhuCe;
import com.dorvinex.shop.view.act.aboutlogin.PhoneLoginActivity;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.adapter.JiaoSe_Adapter;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.dorvinex.shop.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener for every view registered in initView, and the
 * LoadingView whose showLoading and hideLoading wrap the login request.
 */
public class login extends Fragment implements View.OnClickListener , LoadingView {
    private FragmentTransaction fragmentTransaction;
    private View rootView;
    private ImageView login_img;
    protected  LinearLayout jueseGv;
    protected ImageView fanhui,shopFanhui,jiaoseImg;
    protected LinearLayout denglu,zhaohuimami, zhuce, yuncang;
    protected EditText phone, mima;
    protected RecyclerView juese;
    protected ImageView hahahah;
    private TextView login_txt_forget;
    /**
     * Kept in a field so the timeout handler can call closeHttp on the request started by the
     * latest login call.
     */
    private BaseHttpUtil log_HttpUtil;
    /**
     * Non-null only while the loading dialog is showing; hideLoading dismisses and clears it, so
     * showLoading never creates a second one on top.
     */
    private  Dialog mLoadingDialog;
    /**
     * Set to false when the login tap starts a request, and set back to true by hideLoading, by
     * failures, by the timeout and at the end of a successful configuration load.
     */
    boolean flg = true;//防止多次点击跳转
    /**
     * Tells the timeout task whether the load is still pending; hideLoading sets it to false so a
     * task that fires late posts nothing.
     */
    private boolean isDialog = true;
    /**
     * Each showLoading call makes a new timer and task, after cancelling the previous timer.
     */
    private TimerTask task;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // initView must run before the view is returned, because it binds every field the click
        // and text listeners read.
        initView(rootView);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        return rootView;
    }

    @Override
    public void onClick(View view) {
            // Dispatches on the view id; each branch matches one of the views that initView gives
            // this listener.
            if(view.getId()==R.id.denglu){
                // A second tap while a request runs does nothing, because flg stays false until
                // the attempt ends.
                if(flg) {
                    flg=false;
                    //获得软件盘管理器
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    //收回虚拟键盘
                    if(isOpen) {
                        //隐藏软件盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                   // userid12 is the shop id written by the phone lookup in initView. When none is
                   // stored, the default "0" is read. Either way the value is passed to login as
                   // shopid.
                   String userid12 = AppPreferences.getString(getContext(),"userid12","0");
                    if (userid12.equals("0")){
                        login(phone.getText().toString(), mima.getText().toString(),userid12);
                    }else {
                        login(phone.getText().toString(), mima.getText().toString(),userid12);
                    }

                }


            }else   if(view.getId()==R.id.zhaohuimami){
                Intent intent = new Intent(getContext(), PhoneLoginActivity.class);
                startActivity(intent);
            }else  if(view.getId()==R.id.fanhui){
                // The cast requires the fragment to be hosted by Tomain; any other host activity
                // throws ClassCastException here.
                Tomain activity = (Tomain) getActivity();
                activity.goshouye();

            }else if(view.getId()==R.id.zhuce){
                Intent intent = new Intent(getContext(), ZhuCe.class);
                startActivity(intent);

            }else if (view.getId() == R.id.yuncang) {
                Intent intent = new Intent(getContext(), YunCangZhuCe.class);
                startActivity(intent);

            } else if (view.getId() == R.id.login_txt_forget) {
                Intent intent = new Intent(getContext(), home_basewebview.class);
                String urlPath = "http://www.shop.example/safe2";

                // The web page address is handed to home_basewebview under the "url" key.
                intent.putExtra("url", urlPath);
                startActivity(intent);
            }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Sends the login form, with shopid set to whatever userid12 held. The loading dialog and its
     * timeout start first, so a stalled request is ended after 8 seconds.
     */
    public void login(String zhang_hu, String mi_ma,String shopid) {
        showLoading();
        // The registration id defaults to "0" and is added to the form only when
        // StringUtils.isEmpty reports it as not empty.
        String register_id = AppPreferences.getString(getContext(), "registrationId", "0");
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", zhang_hu);
        map.put("password", mi_ma);
        map.put("shopid", shopid);
        if (!StringUtils.isEmpty(register_id)) {
            map.put("register_id", register_id);
        }
        // Each attempt gets a new BaseHttpUtil, stored so the timeout handler closes this one and
        // not an older one.
        log_HttpUtil = new BaseHttpUtil();
        log_HttpUtil.doPost_login(Constants.Http_logn, map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // hideLoading runs first, and it also cancels the timeout and resets flg, so every
                // branch below starts with the dialog gone and the button re-enabled.
                hideLoading();
                String s = result.toString();
                try {
                    JSONObject jsObj = new JSONObject(s);
                    String status = jsObj.optString("status");
                    // Only "true" and "false" are handled; any other status closes the dialog and
                    // shows no message.
                    if (status.equals("true")) {
                        Gson gson = new Gson();
                        // Gson parses the same text again into login_info. A missing data object
                        // makes the getters below throw, which lands in the catch.
                        login_info login_info = gson.fromJson(s, login_info.class);
                        login_info.DataBean data = login_info.getData();
                        String type = data.getType() + "";//身份
                        AppPreferences.putString(BaseApp.getContext(), "zh_type12", type);
                        String shopname = data.getShopname();//商店名称
                        AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                        String shenfen = data.getShenfen();
                        // The typed phone number is saved only when shenfen is "1"; a null shenfen
                        // throws and reaches the catch.
                        if (shenfen.equals("1")){
                            AppPreferences.putString(BaseApp.getContext(), "phone", phone.getText().toString());
                        }
                        String domain = data.getDomain();//域名
                        // domain12 is what shopname() reads next to build the configuration
                        // address, so it must be stored before that call.
                        AppPreferences.putString(BaseApp.getContext(), "domain12", domain);
                        String apptoken = data.getApptoken();
                        AppPreferences.putString(BaseApp.getContext(), "apptoken12", apptoken);
                        // Stored with the "ECS_ID=" prefix already applied, so a cookie value abc
                        // is saved as "ECS_ID=abc".
                        String cookie = "ECS_ID=" + data.getCookie();
                        // The MD5 value is only logged here.
                        String md5OfToken = UUID.getMD5OfUUID();
                        LogUtil.e("UUUUUUUUUUUUUUUUUUU" + md5OfToken);
                        AppPreferences.putString(BaseApp.getContext(), "cookie12", cookie);
                        AppPreferences.putString(BaseApp.getContext(), "qidong1", "0");
                        String userid = data.getUserid();
                        AppPreferences.putString(BaseApp.getContext(), "userid", userid);
                        AppPreferences.putString(BaseApp.getContext(), "logintext12", "退出");//是否退出
                        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");//刷新分类商品的标志
                        AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");

                        // Starts the second request. is_login is set and Tomain started only when
                        // that configuration request succeeds.
                        shopname();
                    } else if (status.equals("false")) {
                        hideLoading();
                        flg = true;
                        ToastUtils.show(getContext(), jsObj.getString("msg"));
                    }
                } catch (Exception e) {
                    hideLoading();
                    ToastUtils.show(getContext(), "登录失败,账号或密码输入有误！");
                    flg = true;
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                flg = true;
                ToastUtils.show(getContext(), "登录失败,账号或密码输入有误！");

            }
        });
    }

    /**
     * Loads the configuration of the shop at the domain saved by login and stores its details. Any
     * exception thrown while building or sending the request is swallowed, which leaves the user
     * on this screen.
     */
    private void shopname() {
        try {
            String domain12 = AppPreferences.getString(getContext(), "domain12");
            LogUtil.e(domain12);
            // A null domain falls back to Constants.Http_BaseOne. That fallback is also written
            // back, so later readers of domain12 see the same value.
            if (domain12 == null) {
                AppPreferences.putString(getContext(), "domain12", Constants.Http_BaseOne);
                domain12 = Constants.Http_BaseOne;
            }
            HashMap<Object, Object> objectObjectHashMap = new HashMap<>();
            BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
            baseHttpUtil.doPost("http://" + domain12 + Constants.Http_BaseTwo + "/api/index/getconfig",
                    objectObjectHashMap, new HttpPostCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                String s1 = result.toString();
                                JSONObject object = new JSONObject(s1);
                                if (object.getString("status").equals("true")) {
                                    LogUtil.e(s1);
                                    Gson gson = new Gson();
                                    shop_name shop_name1 = gson.fromJson(s1, shop_name.class);
                                    String shenfen = shop_name1.getData().getShopType();//商店身份
                                    // The raw shop type is kept as banner_shenfen before it is
                                    // remapped.
                                    AppPreferences.putString(BaseApp.getContext(), "banner_shenfen", shenfen);
                                    // Type "0" is stored as "4" in shenfen12; any other value is
                                    // stored unchanged, so "2" stays "2".
                                    if (shenfen.equals("0")) {
                                        shenfen = "4";
                                    }
                                    AppPreferences.putString(BaseApp.getContext(), "shenfen12", shenfen);
                                    LogUtil.e(shenfen);
                                    String shopname = shop_name1.getData().getShopname();
                                    AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                                    //得到商店id/**商店id*/
                                    String shopId = shop_name1.getData().getShopId();
                                    // Read before userid12 is overwritten below, so it still holds
                                    // the previous login's shop id or the one chosen by the phone
                                    // lookup.
                                    String userid12 = AppPreferences.getString(getContext(), "userid12", "");
                                    LogUtil.e(userid12 + "@@" + shopId);
                                    //比较前后两次登录的id，是否为同一个
                                    if (!userid12.equals(shopId)) {
                                        AppPreferences.putString(getContext(), "fenleijiazai1", "true");//刷新分类商品的标志
                                        AppPreferences.putString(getContext(), "fenleijiazai12", "true");
                                    }
                                    AppPreferences.putString(getContext(), "userid12", shopId);

                                    String theme_name = shop_name1.getData().getTheme_name();
                                    // bujua is true only when theme_name equals "jd2013"; a null
                                    // theme name throws and is caught below.
                                    boolean jd2013 = theme_name.equals("jd2013") ? true : false;
                                    AppPreferences.putBoolean(getContext(), "bujua", jd2013);

                                    //得到商店头像/**商店头像*/
                                    String shop_loge = shop_name1.getData().getShop_logo() + "";
                                    AppPreferences.putString(BaseApp.getContext(), "shop_loge12", shop_loge);
                                    //得到商店qq码/**商店qq码*/
                                    String qq = shop_name1.getData().getQq();
                                    AppPreferences.putString(getContext(), "qq", qq);
                                    //得到商店微信号/**商店微信号*/
                                    String weixin = shop_name1.getData().getWeixin();
                                    AppPreferences.putString(getContext(), "weixin", weixin);
                                    //得到商店手机号/**商店手机号*/
                                    String telphone = shop_name1.getData().getTel();
                                    AppPreferences.putString(getContext(), "telphone", telphone);
                                    String wximg = shop_name1.getData().getShop_wxcode();
                                    AppPreferences.putString(getContext(), "wximg", wximg);
                                    //登录的标示
                                    AppPreferences.putString(BaseApp.getContext(), "is_login", "1");
                                    ToastUtils.show(getContext(), "登陆成功！");
                                    Intent intent = new Intent(getContext(), Tomain.class);

                                    // Tomain is started with the extra id set to "home1".
                                    intent.putExtra("id", "home1");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                    // EventBus subscribers that accept a String receive
                                    // "changeloginstate".
                                    EventBus.getDefault().post("changeloginstate");

                                    // The button is re-enabled only after the whole chain has
                                    // succeeded.
                                    flg = true;


                                } else {
                                    // A false status shows its message only through debugShow; flg
                                    // keeps the value hideLoading gave it.
                                    ToastUtils.debugShow(getContext(), object.getString("msg"));
                                }
                            } catch (Exception e) {
                                flg = true;
                                ToastUtils.show(BaseApp.getContext(), "登录失败，请重试！");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed configuration request shows its message only through
                            // debugShow.
                            ToastUtils.debugShow(getContext(), msg);
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Binds the views, registers this fragment as their click listener, sizes the login button and
     * installs the text watchers that drive the shop lookup and the button background.
     */
    private void initView(View rootView) {

        login_img = (ImageView) rootView.findViewById(R.id.login_img);


        phone = (EditText) rootView.findViewById(R.id.phone);

        mima = (EditText) rootView.findViewById(R.id.mima);

        denglu = (LinearLayout) rootView.findViewById(R.id.denglu);
        denglu.setOnClickListener(this);

        zhaohuimami = (LinearLayout) rootView.findViewById(R.id.zhaohuimami);
        zhaohuimami.setOnClickListener(this);

        fanhui= (ImageView) rootView.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);

        zhuce= (LinearLayout) rootView.findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);

        login_txt_forget= (TextView) rootView.findViewById(R.id.login_txt_forget);
        login_txt_forget.setOnClickListener(this);

        int windowHeight = DisplayUtil.getWindowHeight(getActivity());
        // The login button height is one fifteenth of the window height in pixels; a 1920-pixel
        // window gives 128.
        int hei = windowHeight/15;
        ViewGroup.LayoutParams lp2 = denglu.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = hei;
        denglu.setLayoutParams(lp2);

        hahahah = (ImageView)rootView.findViewById(R.id.hahahah);
        yuncang= (LinearLayout) rootView.findViewById(R.id.yuncang);
        yuncang.setOnClickListener(this);
        juese =  (RecyclerView) rootView.findViewById(R.id.juese);
        // A vertical list for choosing a shop when one phone number maps to more than one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        juese.setLayoutManager(linearLayoutManager);
        jueseGv= (LinearLayout) rootView.findViewById(R.id.juese_gv);
        jiaoseImg= (ImageView) rootView.findViewById(R.id.jiaose_img);

        mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The login button background switches between the normal and checked drawables
                // depending on whether the password is empty.
                if (phone.getText().toString()!=null) {
                    if (StringUtils.isEmpty(charSequence.toString())) {
                        denglu.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_normal));
                    } else {
                        denglu.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_check));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Pattern.matches requires the whole text to be exactly 11 digits, so 10 or 12
                // digits, or any other character, fall to the else branch. A new lookup is posted
                // on every change that leaves exactly 11 digits.
                if (Pattern.matches("^[0-9]{11}", charSequence)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", charSequence.toString());
                    BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
                    baseHttpUtil.doPost("/api/index/getshop", map, new HttpPostCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            String s = result.toString();
                            LogUtil.e(""+s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                final JSONArray data = jsonObject.getJSONArray("data");
                                if (data!=null) {
                                    // With exactly one shop it is chosen at once: its type is
                                    // saved as mao_kou, its shopid as userid12, and the list is
                                    // hidden.
                                    if (data.length() == 1) {
                                        String type = data.getJSONObject(0).optString("type");//用户的商店身份
                                        AppPreferences.putString(getContext(), "mao_kou", type);
                                        String shopid = data.getJSONObject(0).optString("shopid");//用户的 (商店id)
                                        AppPreferences.putString(BaseApp.getContext(), "userid12", shopid);
                                        jueseGv.setVisibility(View.GONE);
                                        jiaoseImg.setVisibility(View.VISIBLE);
                                    } else {
                                        // Several shops show the list and an empty array hides it.
                                        // In both cases a new adapter built on this response
                                        // replaces the old one.
                                        if (data.length() > 0) {
                                            jueseGv.setVisibility(View.VISIBLE);
                                        } else {
                                            jueseGv.setVisibility(View.GONE);
                                        }
                                        JiaoSe_Adapter jiaoSe_adapter = new JiaoSe_Adapter(data);
                                        juese.setAdapter(jiaoSe_adapter);
                                        // Tapping a row stores that row's type and shopid as in
                                        // the single-shop case and hides the list. The captured
                                        // array is this response's, so positions match the rows
                                        // shown.
                                        jiaoSe_adapter.setOnItemClickListener(new MyItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int postion) {
                                                try {
                                                    String shopid = data.getJSONObject(postion).optString("shopid");//用户的 (商店id)
                                                    String type = data.getJSONObject(postion).optString("type");//用户的商店身份
                                                    AppPreferences.putString(getContext(), "mao_kou", type);
                                                    LogUtil.e(shopid);
                                                    AppPreferences.putString(BaseApp.getContext(), "userid12", shopid);
                                                    jueseGv.setVisibility(View.GONE);
                                                    jiaoseImg.setVisibility(View.VISIBLE);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });

                                    }

                                }else {
                                    // userid12 is cleared so a shop id left from an earlier number
                                    // is not sent with this one.
                                    AppPreferences.putString(BaseApp.getContext(), "userid12",null);
                                    ToastUtils.show(BaseApp.getContext(), "请核对手机号");
                                    jiaoseImg.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // A malformed response or one without a data array is treated like
                                // an unknown number.
                                AppPreferences.putString(BaseApp.getContext(), "userid12",null);
                                ToastUtils.show(BaseApp.getContext(), "请核对手机号");
                                jiaoseImg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed request also clears the chosen shop and hides the
                            // selected-role image.
                            AppPreferences.putString(BaseApp.getContext(), "userid12",null);
                            ToastUtils.show(BaseApp.getContext(), "请核对手机号");
                            jiaoseImg.setVisibility(View.GONE);
                        }
                    });
                }else {
                    // Any text that is not exactly 11 digits clears the chosen shop and hides both
                    // role views, so editing the number forces a new lookup.
                    AppPreferences.putString(BaseApp.getContext(), "userid12",null);
                    jueseGv.setVisibility(View.GONE);
                    jiaoseImg.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Shows the dialog if none is showing and restarts the 8-second timeout. Exceptions are
     * swallowed so a dialog that fails to show does not stop the request.
     */
    @Override
    public void showLoading() {
        try {
            if (mLoadingDialog == null) {
                try {
                    mLoadingDialog = LoadingDialog.createLoadingDialog(getContext(), "");
                    mLoadingDialog.show();
                } catch (Exception e) {
                }
            }
            // Cancelling the previous timer drops its pending task, so only the latest call can
            // time out.
            if (timer != null) {
                timer.cancel();
            }
            isDialog = true;
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own background thread, so it only posts
                    // message 1 and leaves the UI work to handler.
                    if (isDialog) {//超时后通知handler
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            // A single run, 8000 ms after this call.
            timer.schedule(task, 8000);
        } catch (Exception e) {
        }
    }
    @Override
    public void hideLoading() {
        try {
            // isDialog is cleared first, so a task that is already running posts nothing.
            isDialog = false;
            flg = true;
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }
        // The timer and task are cancelled and cleared outside the try, so they stop even if
        // dismiss throws.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the fragment, normally the main thread, where views and toasts may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On timeout it closes the dialog, re-enables the button and aborts the login
                // request through closeHttp. log_HttpUtil is set in login, the only caller of
                // showLoading in this class.
                case 1:              //请求网络超时
                    hideLoading();
                    // After hideLoading has cleared isDialog, it is set back to true, the same
                    // value showLoading gives it.
                    isDialog = true;
                    flg = true;
                    log_HttpUtil.closeHttp();
                    ToastUtils.show(BaseApp.getContext(), "网络超时，请重试！");
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
