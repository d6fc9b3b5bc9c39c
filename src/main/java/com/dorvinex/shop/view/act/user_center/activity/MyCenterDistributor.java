/*
 * Shows a user center screen built from one JSON payload. On every resume it first renders the
 * copy cached under "mycenter3data", or a built-in default string when nothing is cached. It then
 * posts to /api/users/index, and re-renders and re-caches only when the returned text differs from
 * the cached text. Both paths parse with Gson into userBean, rebuild the nav list by hand from the
 * raw JSON, and hand off to setView, which fills the header, the indexed money slots, up to three
 * fans slots and two RecyclerViews, and wires clicks to open URLs in home_basewebview. Separately,
 * a string event on EventBus triggers an account switch request whose reply is stored in
 * AppPreferences before Tomain is started.
 */
package com.dorvinex.shop.view.act.user_center.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.login_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.UUID;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheStringMyCenter;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter3Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter3Adapter2;
import com.dorvinex.shop.view.act.user_center.bean.UserDistributorBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds view references bound once in initView and reused by every render, so each setView call
 * overwrites texts, visibilities and listeners on the same views rather than creating new ones;
 * userBean is the shared state that most click listeners read at click time.
 */
public class MyCenterDistributor extends AppCompatActivity {

    /**
     * Set to this in onCreate, after initView; used as the Context for preferences, toasts, image
     * loads and intents, including from network and EventBus callbacks that arrive later.
     */
    private Context context;

    private ImageView user_head;
    private ImageView shop_keeper_img;
    private ImageView shouyi_img;
    private Button set_bt;

    private Button copy_isbn_bt;

    //用户数据
    private UserDistributorBean userBean;

    private TextView user_name;
    private TextView user_level;
    private TextView isbn_number_tv;
    private TextView month_money_title;


//    应用默认的货币个人数据
    private TextView month_money;
    private TextView last_money;
    private TextView xinyu;
    private TextView xinyu_num;
    private LinearLayout xinyu_ll;

    private TextView level_left;
    private TextView level_right;
    private ProgressBar user_progress;
    /**
     * Bumped on the UI thread by each setView; volatile so the animation thread sees a new value
     * when it compares it with its captured generation on each step.
     */
    private volatile int progressGen;
    private LinearLayout progress_ll;

    private TextView dou_num;
    private TextView dou;
    private LinearLayout dou_ll;

    private TextView shouyi_num;
    private TextView shouyi;
    private LinearLayout shouyi_ll;

    private TextView jiangjin_num;
    private TextView jiangjin;
    private LinearLayout jiangjin_ll;

    private TextView yue_num;
    private TextView yue;
    private LinearLayout yue_ll;

    private TextView dairuzhang_num;
    private TextView dairuzhang;
    private LinearLayout dairuzhang_ll;

    private LinearLayout fensi_ll;
    private TextView fensi_tv;
    private TextView fensi2_tv;
    private ImageView fensi_img;
    private ImageView share_img;

    //个人中心订单
    private RecyclerView user_center0_layout3_rcv;
    //个人中心第四列表
    private RecyclerView user_center0_bootom_rcv;

    /**
     * Cached payload read in getData; the network reply is compared against it as raw text with
     * equals, so any textual difference, even whitespace, counts as a change and triggers a
     * re-render.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_distributor);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before any render: setView and the first render in onResume dereference the
        // view fields this fills.
        initView();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, or keeping a reference to, this
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Looks up every view once by id in activity_my_center_distributor; an id missing from the
     * layout leaves its field null, and the failure only shows at first use.
     */
    private void initView() {
        user_head = (ImageView) findViewById(R.id.user_head);

        shop_keeper_img = (ImageView) findViewById(R.id.shop_keeper_img);
        shouyi_img = (ImageView) findViewById(R.id.shouyi_img);

        set_bt = (Button) findViewById(R.id.set_bt);


        copy_isbn_bt = (Button) findViewById(R.id.copy_isbn_bt);

        user_name = (TextView) findViewById(R.id.user_name);
        user_level = (TextView) findViewById(R.id.user_level);
        isbn_number_tv = (TextView) findViewById(R.id.isbn_number_tv);
        month_money_title = (TextView) findViewById(R.id.month_money_title);

        month_money = (TextView) findViewById(R.id.month_money);
        last_money = (TextView) findViewById(R.id.last_money);
        xinyu = (TextView) findViewById(R.id.xinyu);
        xinyu_num = (TextView) findViewById(R.id.xinyu_num);
        xinyu_ll = (LinearLayout) findViewById(R.id.xinyu_ll);


        level_left = (TextView) findViewById(R.id.level_left);
        level_right = (TextView) findViewById(R.id.level_right);
        user_progress = (ProgressBar) findViewById(R.id.user_progress);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);


        dou_num = (TextView) findViewById(R.id.dou_num);
        dou = (TextView) findViewById(R.id.dou);
        dou_ll = (LinearLayout) findViewById(R.id.dou_ll);

        jiangjin = (TextView) findViewById(R.id.jiangjin);
        jiangjin_num = (TextView) findViewById(R.id.jiangjin_num);
        jiangjin_ll = (LinearLayout) findViewById(R.id.jiangjin_ll);

        shouyi_num = (TextView) findViewById(R.id.shouyi_num);
        shouyi = (TextView) findViewById(R.id.shouyi);
        shouyi_ll = (LinearLayout) findViewById(R.id.shouyi_ll);

        yue_num = (TextView) findViewById(R.id.yue_num);
        yue = (TextView) findViewById(R.id.yue);
        yue_ll = (LinearLayout) findViewById(R.id.yue_ll);

        dairuzhang_num = (TextView) findViewById(R.id.dairuzhang_num);
        dairuzhang = (TextView) findViewById(R.id.dairuzhang);
        dairuzhang_ll = (LinearLayout) findViewById(R.id.dairuzhang_ll);

        fensi_ll = (LinearLayout) findViewById(R.id.fensi_ll);
        fensi_tv = (TextView) findViewById(R.id.fensi_tv);
        fensi2_tv = (TextView) findViewById(R.id.fensi2_tv);
        fensi_img = (ImageView) findViewById(R.id.fensi_img);
        share_img = (ImageView) findViewById(R.id.share_img);



        //个人中心订单
        user_center0_layout3_rcv = (RecyclerView) findViewById(R.id.user_center0_layout3_rcv);
        //个人中心第四列表
        user_center0_bootom_rcv = (RecyclerView) findViewById(R.id.user_center0_bootom_rcv);

        // Both lists opt out of nested scrolling, so they don't dispatch nested scroll events to a
        // scrolling parent.
        user_center0_layout3_rcv.setNestedScrollingEnabled(false);
        user_center0_bootom_rcv.setNestedScrollingEnabled(false);

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this always starts Tomain with id "home" and finishes,
        // so back lands on Tomain with the home id.
        super.onBackPressed();
        Intent intent = new Intent(context, Tomain.class);
        intent.putExtra("id", "home");
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a home_basewebview page opened by this screen
        // reloads and, if changed, re-renders the data.
        getData();
    }

    /**
     * Delivered on the main thread. Because the parameter type is Object, every EventBus post
     * reaches this method, and only the matching string is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof String){
            String event1 = (String) event;
            // Any other string is ignored, including "changeloginstate", which this handler posts
            // itself on success.
            if(event1.equals("tozhuanhuanshenfen")){
                HashMap<String, String> map = new HashMap<>();
                BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
                // Sends the switch request with an empty parameter map; the reply's status field
                // decides which branch runs.
                baseHttpUtil.doPost("/api/users/zhuanhuan", map, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is parsed through its toString form, whatever its runtime
                        // type.
                        String json = result.toString();

                        try {
                            JSONObject jsObj = new JSONObject(json);
                            // optString yields an empty string when status is absent, so a missing
                            // status matches neither branch and the user sees nothing.
                            String status = jsObj.optString("status");
                            if(status.equals("true")){
                                Gson gson = new Gson();
                                // Reparses the full text with Gson into login_info; a null data
                                // block throws on the next line and lands in the catch with the
                                // failure toast.
                                login_info.DataBean data =gson.fromJson(json, login_info.class).getData();
                                // Concatenating with an empty string stores the type as text, e.g.
                                // a type of 2 becomes "2".
                                String type = "" + data.getType();

                                // All login values are written before Tomain is started below, so
                                // they are in place by the time it starts.
                                AppPreferences.putString(BaseApp.getContext(),"zh_type12", type);
                                //取出店铺名
                                String shopname = data.getShopname();
                                AppPreferences.putString(BaseApp.getContext(),"shopname12", shopname);
                                //取出店铺域名
                                String domain = data.getDomain();
                                AppPreferences.putString(BaseApp.getContext(),"domain12", domain);
                                //取出token
                                String apptoken = data.getApptoken();
                                AppPreferences.putString(BaseApp.getContext(),"apptoken12", apptoken);


                                // The stored cookie is the returned value with "ECS_ID=" in front,
                                // e.g. abc is stored as ECS_ID=abc.
                                String cookie = "ECS_ID="+data.getCookie();
                                String md5OfToken = UUID.getMD5OfUUID();
                                LogUtil.e("UUUUUUUUUUUUUUUUUUU"+md5OfToken);

                                AppPreferences.putString(BaseApp.getContext(),"cookie12", cookie);
                                AppPreferences.putString(BaseApp.getContext(),"qidong1", "0");




                                String userid = data.getUserid();
                                AppPreferences.putString(BaseApp.getContext(),"userid", userid);
                                AppPreferences.putString(BaseApp.getContext(),"logintext12", "退出");
                                // Both fenleijiazai flags are stored as the string "true", not as
                                // booleans.
                                AppPreferences.putString(BaseApp.getContext(),"fenleijiazai1", "true");
                                AppPreferences.putString(BaseApp.getContext(),"fenleijiazai12", "true");

                                //跳转到主页
                                Intent intent = new Intent(context, Tomain.class);
                                // Tomain is started with id "users"; unlike onBackPressed, this
                                // path does not finish the current activity.
                                intent.putExtra("id", "users");
                                startActivity(intent);

                                //转换状态
                                EventBus.getDefault().post("changeloginstate");

                            }else if(status.equals("false")){
                                //转换失败
                                ToastUtils.show(context,"转换失败");
                            }
                        }catch (Exception e){
                            // Any exception from parsing or from the preference writes shows the
                            // same toast as a false status.
                            ToastUtils.show(context,"转换失败");
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        // A transport failure is only logged: no toast appears and no preference
                        // is changed.
                        LogUtil.d(msg);
                    }
                });
            }
        }

    }

    /**
     * In the common case this renders twice: once right away from cache or default, then again
     * when the network reply differs from that cache.
     */
    private void getData() {
        AppPreferences.getString(context,"zh_type12","0");
        // The null default tells a first run with no cached payload apart from a cached one.
        data = AppPreferences.getString(context,"mycenter3data",null);
        if(data!=null){
            setOtherJSONObject(data);
        }else{
            // Without a cache, the default string is rendered so the screen has content while the
            // request runs; that default is never written to the cache.
            setOtherJSONObject(new CaCheStringMyCenter().getMycenterShopKeeper());
        }

        HashMap<String, String> map = new HashMap<>();
        // Requests the payload with type "3"; the reply has the same shape that setOtherJSONObject
        // parses.
        map.put("type","3");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/users/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String json = result.toString();
                try {
                    Gson gson = new Gson();
                    // userBean is replaced right away, before the manual nav rebuild; if that
                    // rebuild throws, userBean keeps the Gson result but setView is not called and
                    // the cache is not updated.
                    userBean = gson.fromJson(json,UserDistributorBean.class);

                    JSONObject rootObj = new JSONObject(json);
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    JSONObject listObj = dataObj.getJSONObject("list");
                    // Every nav entry must carry name, nameright, urlright, namek and value, and
                    // every value entry must carry name, url and img; one missing key makes
                    // getString throw and abandons the whole reply.
                    JSONArray jsonArray = listObj.getJSONArray("nav");
                    List<UserDistributorBean.DataBean.ListBean.NavBean> navBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each NavBean is built with its array index, e.g. the third nav entry
                        // gets 2.
                        UserDistributorBean.DataBean.ListBean.NavBean navBean = new UserDistributorBean.DataBean.ListBean.NavBean(i);
                        JSONObject navObj = jsonArray.getJSONObject(i);
                        navBean.setName(navObj.getString("name"));
                        navBean.setNameright(navObj.getString("nameright"));
                        navBean.setUrlright(navObj.getString("urlright"));
                        navBean.setNamek(navObj.getString("namek"));
                        JSONArray valueArray = navObj.getJSONArray("value");
                        List<UserDistributorBean.DataBean.ListBean.NavBean.ValueBean> valueBeanList = new ArrayList<>();
                        for (int j = 0; j < valueArray.length(); j++) {
                            UserDistributorBean.DataBean.ListBean.NavBean.ValueBean valueBean = new UserDistributorBean.DataBean.ListBean.NavBean.ValueBean();
                            JSONObject valueObj = valueArray.getJSONObject(j);
                            valueBean.setName(valueObj.getString("name"));
                            // name2 alone is optional: when it is missing, the value gets an empty
                            // string instead of failing the parse.
                            try {
                                valueBean.setName2(valueObj.getString("name2"));
                            } catch (Exception e) {
                                valueBean.setName2("");
                            }
                            valueBean.setUrl(valueObj.getString("url"));
                            valueBean.setImg(valueObj.getString("img"));
                            valueBeanList.add(valueBean);
                        }
                        navBean.setValue(valueBeanList);
                        navBeanList.add(navBean);
                    }
                    // The hand-built list replaces whatever Gson put into nav.
                    userBean.getData().getList().setNav(navBeanList);



                    if (userBean != null) {
                        // On a first run data is null, so equals is false and the reply is always
                        // rendered and cached; a reply identical to the cache skips both steps.
                        if(!json.equals(data)){
                            // setView runs before the cache write, so if it throws, the new
                            // payload is not stored and the next resume renders the old cache
                            // again.
                            setView();
                            AppPreferences.putString(context,"mycenter3data",json);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from setView ends here with a debug toast.
                    ToastUtils.debugShow(context, "解析错误,请尝试重新登陆");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A network failure leaves the screen as rendered from the cache or default.
                ToastUtils.debugShow(context, msg);
            }
        });


    }

    /**
     * Same parse as the network path, applied to the cached or default string. On success it
     * always calls setView and never writes the cache; any failure is only printed, so a broken
     * cache renders nothing until the network reply arrives.
     */
    private void setOtherJSONObject(String json) {
        try {
            Gson gson = new Gson();
            userBean = gson.fromJson(json, UserDistributorBean.class);

            JSONObject rootObj = new JSONObject(json);
            JSONObject dataObj = rootObj.getJSONObject("data");
            JSONObject listObj = dataObj.getJSONObject("list");
            JSONArray jsonArray = listObj.getJSONArray("nav");
            List<UserDistributorBean.DataBean.ListBean.NavBean> navBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UserDistributorBean.DataBean.ListBean.NavBean navBean = new UserDistributorBean.DataBean.ListBean.NavBean(i);
                JSONObject navObj = jsonArray.getJSONObject(i);
                navBean.setName(navObj.getString("name"));
                navBean.setNameright(navObj.getString("nameright"));
                navBean.setUrlright(navObj.getString("urlright"));
                navBean.setNamek(navObj.getString("namek"));
                JSONArray valueArray = navObj.getJSONArray("value");
                List<UserDistributorBean.DataBean.ListBean.NavBean.ValueBean> valueBeanList = new ArrayList<>();
                for (int j = 0; j < valueArray.length(); j++) {
                    UserDistributorBean.DataBean.ListBean.NavBean.ValueBean valueBean = new UserDistributorBean.DataBean.ListBean.NavBean.ValueBean();
                    JSONObject valueObj = valueArray.getJSONObject(j);
                    valueBean.setName(valueObj.getString("name"));
                    try {
                        valueBean.setName2(valueObj.getString("name2"));
                    } catch (Exception e) {
                        valueBean.setName2("");
                    }
                    valueBean.setUrl(valueObj.getString("url"));
                    valueBean.setImg(valueObj.getString("img"));
                    valueBeanList.add(valueBean);
                }
                navBean.setValue(valueBeanList);
                navBeanList.add(navBean);
            }
            userBean.getData().getList().setNav(navBeanList);



            if (userBean != null) {
                setView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every view from userBean, so callers must set userBean first. Profile reads outside
     * try blocks throw to the caller and stop the rest of the render. Each money, fans and list
     * block instead catches its own exception and hides or blanks only its own view.
     */
    private void setView() {

        //个人资料
        new BassImageUtil().ImageInitCircular(context, userBean.getData().getProfile().getHead_photo(), user_head);
        // Listeners are set again on each render; setOnClickListener replaces the previous
        // listener, so repeated renders don't stack clicks.
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header click passes a relative path as the url extra to home_basewebview.
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userProfile.html");
                context.startActivity(intent);
            }
        });
        // Fixed path, no data from userBean.
        set_bt.setOnClickListener(v -> context.startActivity(new Intent(context, home_basewebview.class).putExtra("url", "/users/userSafe")));
        progress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/leveldesc/consumer.html");
                context.startActivity(intent);
            }
        });
        shop_keeper_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/gix.html?index=1");
                context.startActivity(intent);
            }
        });
        // This click reads userBean when tapped, so it copies the user_name from the latest
        // render.
        copy_isbn_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                    // The text copied is the same user_name shown in isbn_number_tv; any null link
                    // in the bean chain falls into the catch.
                    cm.setText(userBean.getData().getProfile().getUser_name());
                    ToastUtils.debugShow(context,"邀请码已复制到剪切板");
                } catch (Exception e) {
                    ToastUtils.debugShow(context,"邀请码复制失败");
                }


            }
        });

        // Not guarded: a null profile throws out of setView here, after the click handlers above
        // are already set.
        isbn_number_tv.setText("我的邀请码 : " + userBean.getData().getProfile().getUser_name());

        //分值
        try {
            // If level is null, the next line throws and skips the whole progress setup, animation
            // included.
            level_left.setText("成长值 : "+userBean.getData().getProfile().getLevel_num());
            level_right.setText(""+userBean.getData().getProfile().getLevel().getFenzhi());
            try {
                user_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, home_basewebview.class);
                        intent.putExtra("url", "/leveldesc/consumer.html");
                        context.startActivity(intent);
                    }
                });
                // The max is fenzhi parsed as an int. A non-numeric fenzhi throws
                // NumberFormatException, caught below, so no animation starts and the old max
                // stays. With fenzhi "500" and level_num 300, the bar ends 60% full.
                user_progress.setMax(Integer.valueOf(userBean.getData().getProfile().getLevel().getFenzhi()));
                // This animates the bar from 0 up to level_num on a background thread, sleeping 1
                // ms per step and posting each value to the UI thread. For level_num 300 that is
                // 301 posts ending at 300, taking at least 300 ms. A newer setView stops the older
                // animation, so the bar keeps the latest value.
                final int gen = ++progressGen;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int pro = 0;
                        try {
                            // A non-numeric level_num leaves pro at 0, so the loop runs once and
                            // sets progress 0.
                            pro = Integer.valueOf(userBean.getData().getProfile().getLevel_num());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        final int Pro = pro;
                        for(int i=0;i<=Pro && gen == progressGen;i++){
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final int step = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the UI thread, because a step posted before
                                    // a newer setView can still run after it.
                                    if (gen == progressGen) {
                                        user_progress.setProgress(step);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Money slot 0 supplies both this title and month_money; when slot 0 is missing, these
            // texts are blanked rather than hidden.
            month_money_title.setText(userBean.getData().getList().getMoney().get(0).getName());
        }catch (Exception e1){
            month_money_title.setText("");
        }



        try {
            // Made visible first, so a render whose list now has slot 1 shows the image again
            // after an earlier render hid it.
            shouyi_img.setVisibility(View.VISIBLE);
            new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getMoney().get(1).getImg(), shouyi_img);
            // Slot 1 gives only an image and a URL. The URL is captured now, so the click keeps
            // this render's URL.
            final String shouyiImgUrl = userBean.getData().getList().getMoney().get(1).getUrl();
            shouyi_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", shouyiImgUrl);
                    context.startActivity(intent);
                }
            });

        }catch (Exception e1){
            shouyi_img.setVisibility(View.GONE);
        }

        try {
            month_money.setText(userBean.getData().getList().getMoney().get(0).getNum());
        }catch (Exception e1){
            month_money.setText("");
        }

        try {
            // Slot 2's click reads its URL at click time and does nothing when that URL is empty
            // or the lookup throws.
            last_money.setText(userBean.getData().getList().getMoney().get(2).getName());
            last_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(2).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }


                    // The URL is read from userBean again for the intent.
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(2).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            last_money.setText("");
        }

        try {
            // Slots 3 to 8 follow one pattern: show the container, fill name and num, and attach a
            // click that opens the slot URL unless it is empty. An index past the end of the list
            // throws and hides the container. E.g. a money list of 6 entries (0 to 5) shows xinyu,
            // dou and jiangjin and hides shouyi, yue and dairuzhang.
            xinyu_ll.setVisibility(View.VISIBLE);
            xinyu.setText(userBean.getData().getList().getMoney().get(3).getName());
            xinyu_num.setText(userBean.getData().getList().getMoney().get(3).getNum());
            xinyu_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(3).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(3).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            xinyu_ll.setVisibility(View.GONE);
        }
        try {
            dou_ll.setVisibility(View.VISIBLE);
            dou.setText(userBean.getData().getList().getMoney().get(4).getName());
            dou_num.setText(userBean.getData().getList().getMoney().get(4).getNum());
            dou_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(4).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }
                    // As in the other slots, the URL comes from userBean at click time, so a later
                    // render changes where this click goes.
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(4).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            dou_ll.setVisibility(View.GONE);
        }

        try {
            //奖金
            jiangjin_ll.setVisibility(View.VISIBLE);
            jiangjin.setText(userBean.getData().getList().getMoney().get(5).getName());
            jiangjin_num.setText(userBean.getData().getList().getMoney().get(5).getNum());
            jiangjin_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(5).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(5).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            jiangjin_ll.setVisibility(View.GONE);
        }

        try {
            //收益
            shouyi_ll.setVisibility(View.VISIBLE);
            // Slot 6 fills the shouyi row; slot 1 separately feeds shouyi_img.
            shouyi.setText(userBean.getData().getList().getMoney().get(6).getName());
            shouyi_num.setText(userBean.getData().getList().getMoney().get(6).getNum());
            shouyi_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(6).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(6).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            shouyi_ll.setVisibility(View.GONE);
        }

        try {
            //余额
            yue_ll.setVisibility(View.VISIBLE);
            yue.setText(userBean.getData().getList().getMoney().get(7).getName());
            yue_num.setText(userBean.getData().getList().getMoney().get(7).getNum());
            yue_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(7).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(7).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            yue_ll.setVisibility(View.GONE);
        }

        try {
            //待入账
            dairuzhang_ll.setVisibility(View.VISIBLE);
            // Slot 8 is the last money index read; any entries after it are ignored.
            dairuzhang.setText(userBean.getData().getList().getMoney().get(8).getName());
            dairuzhang_num.setText(userBean.getData().getList().getMoney().get(8).getNum());
            dairuzhang_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //没有地址时不跳转
                        if(userBean.getData().getList().getMoney().get(8).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(8).getUrl());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e1){
            dairuzhang_ll.setVisibility(View.GONE);
        }


        // Not guarded: a null profile or level throws to the caller here, after all money slots
        // are already filled.
        user_name.setText(userBean.getData().getProfile().getTrue_name());
        user_level.setText(userBean.getData().getProfile().getLevel().getName());
        // Only indices 0 to 2 have a case, so fans entries past the third are ignored. With fewer
        // entries, the views of the missing slots keep whatever an earlier render left. A null
        // fans list throws to the caller and skips both RecyclerViews.
        for (int i = 0; i < userBean.getData().getList().getFans().size(); i++) {
            switch (i) {
                case 0:
                    // Copied to a final local so the listener can use it; in this case it is
                    // always 0.
                    final int fensiLlIndex = i;
                    try {
                        fensi_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    //没有地址时不跳转
                                    if(userBean.getData().getList().getFans().get(fensiLlIndex).getUrl().equals("")){
                                        return;
                                    }
                                }catch (Exception e){
                                    return;
                                }

                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", userBean.getData().getList().getFans().get(fensiLlIndex).getUrl());
                                context.startActivity(intent);
                            }
                        });
                        fensi_ll.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns num into text whatever its
                        // type, e.g. 12 becomes "12".
                        fensi_tv.setText(userBean.getData().getList().getFans().get(i).getNum() + "");
                        fensi2_tv.setText(userBean.getData().getList().getFans().get(i).getName());
                    }catch (Exception e1){
                        fensi_ll.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    try {
                        fensi_img.setVisibility(View.VISIBLE);
                        new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), fensi_img);
                        // The url is taken when the listener is set, so a later refresh does not
                        // change what this click opens.
                        final String fensiImgUrl = userBean.getData().getList().getFans().get(i).getUrl();
                        fensi_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", fensiImgUrl);
                                context.startActivity(intent);
                            }
                        });
                    }catch (Exception e1){
                        fensi_img.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    try {
                        // Slot 2 works like slot 1: show the view, load the image, and capture the
                        // URL for the click.
                        share_img.setVisibility(View.VISIBLE);
                        new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), share_img);
                        final String shareImgUrl = userBean.getData().getList().getFans().get(i).getUrl();
                        share_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, home_basewebview.class);
                                intent.putExtra("url", shareImgUrl);
                                context.startActivity(intent);
                            }
                        });
                    }catch (Exception e1){
                        share_img.setVisibility(View.GONE);
                    }

                    break;
            }

        }






//个人中心订单
        try {
            // A new LayoutManager and adapter are built on every render, over the nav list rebuilt
            // by hand during parsing.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            user_center0_layout3_rcv.setLayoutManager(layoutManager);
            UserCenter3Adapter adapter = new UserCenter3Adapter(context, userBean.getData().getList().getNav());
            user_center0_layout3_rcv.setAdapter(adapter);
            user_center0_layout3_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e1){
            user_center0_layout3_rcv.setVisibility(View.GONE);
        }

        //第四列表
        try {
            // The span count equals the number of foot entries, so all of them share one row. An
            // empty list gives span 0, which GridLayoutManager rejects with an exception, so the
            // list is hidden, as it is for a null foot.
            GridLayoutManager layoutManage = new GridLayoutManager(context, userBean.getData().getList().getFoot().size());
            user_center0_bootom_rcv.setLayoutManager(layoutManage);
            // The adapter receives the user_center0_footbean_item layout id along with the foot
            // list.
            UserCenter3Adapter2 bootomadapter = new UserCenter3Adapter2(context, R.layout.user_center0_footbean_item, userBean.getData().getList().getFoot());
            user_center0_bootom_rcv.setAdapter(bootomadapter);
            user_center0_bootom_rcv.setVisibility(View.VISIBLE);
        }catch (Exception e1){
            user_center0_bootom_rcv.setVisibility(View.GONE);
        }








    }




}
