/*
 * Shows a shopkeeper-style user center screen: profile, growth progress, money figures, fan and
 * promo images, and two lists of navigation links. Most links open home_basewebview with a path
 * taken from the data. On every resume, getData first draws the JSON last saved under
 * "mycenter2data", or a bundled default string. It then posts to /api/users/index and redraws and
 * re-saves only when the reply has status "true", parses, and differs from that cache. Both paths
 * parse the JSON twice: once with Gson into the shared userBean, and once by hand to rebuild its
 * nav list before setView binds the views. A main-thread EventBus handler separately runs a switch
 * request, stores the returned login fields and reopens the main screen.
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
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter2Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter2Adapter2;
import com.dorvinex.shop.view.act.user_center.bean.UserShopKeeperBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the screen's view references and the userBean that every draw reads from.
 * Click listeners set in setView stay attached until a later setView replaces them.
 */
public class MyCenterShopKeeper extends AppCompatActivity {

    /**
     * Assigned in onCreate after initView, and used by getData, setView and every listener. The
     * lifecycle runs onCreate before onResume, so it is set before getData first needs it.
     */
    private Context context;

    private RecyclerView user_center0_layout3_rcv, user_center0_bootom_rcv;
    /**
     * Raw JSON text read from the "mycenter2data" preference at the start of each getData. The
     * network reply is drawn and stored only when its text differs from this, so an unchanged
     * reply causes no second draw.
     */
    private String data;
    private ImageView shouyi_img,shop_keeper_img,share_img,fensi_img;
    private TextView isbn_number_tv, month_money_title, month_money, last_money;
    private Button set_bt,copy_isbn_bt;
    private TextView user_name,user_level,fensi_tv,fensi2_tv;
    private ProgressBar user_progress;
    /**
     * Generation counter for the progress animation. setView increments it on the main thread and
     * each worker thread keeps its own copy. Being volatile lets a running worker loop see the
     * newer value and stop.
     */
    private volatile int progressGen;
    private LinearLayout progress_ll;
    private ImageView user_head;
    /**
     * Shared bean that setView draws from. The money-row and fans-row listeners read it again at
     * click time, so they follow whichever bean was assigned last. That includes one assigned in
     * getData whose manual nav parse then failed and was never drawn.
     */
    private UserShopKeeperBean userBean;
    private TextView level_left, level_right;
    private TextView shouyi_num, shouyi;
    private LinearLayout shouyi_ll;
    private LinearLayout fensi_ll;
    private LinearLayout xinyu_ll,dou_ll,jiangjin_ll,yue_ll,dairuzhang_ll;
    private TextView xinyu_num,dou_num,jiangjin_num,yue_num,dairuzhang_num;
    private TextView xinyu,dou,jiangjin,yue,dairuzhang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_shop_keeper);
        // Guarded because EventBus throws when the same subscriber registers twice. The unregister
        // in onDestroy pairs with this, so the handler stops receiving events once the activity is
        // gone.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);//注册eventBus
        }
        // initView only looks up views and needs no context, so assigning context on the next line
        // is still early enough for onResume.
        initView();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);//取消注册eventBus
        }
    }

    /**
     * Binds every view field once. setView dereferences these without null checks, so each id used
     * here must exist in activity_my_center_shop_keeper.
     */
    private void initView() {
        user_head = (ImageView) findViewById(R.id.user_head);
        shop_keeper_img = (ImageView) findViewById(R.id.shop_keeper_img);

        shouyi_img = (ImageView) findViewById(R.id.shouyi_img);
        set_bt = (Button) findViewById(R.id.set_bt);
        copy_isbn_bt= (Button) findViewById(R.id.copy_isbn_bt);
        user_name = (TextView) findViewById(R.id.user_name);
        user_level = (TextView) findViewById(R.id.user_level);
        isbn_number_tv = (TextView) findViewById(R.id.isbn_number_tv);
        month_money_title = (TextView) findViewById(R.id.month_money_title);
        month_money = (TextView) findViewById(R.id.month_money);
        last_money = (TextView) findViewById(R.id.last_money);

        xinyu= (TextView) findViewById(R.id.xinyu);
        xinyu_num= (TextView) findViewById(R.id.xinyu_num);
        xinyu_ll= (LinearLayout) findViewById(R.id.xinyu_ll);

        level_left = (TextView) findViewById(R.id.level_left);
        level_right = (TextView) findViewById(R.id.level_right);
        user_progress = (ProgressBar) findViewById(R.id.user_progress);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);

        dou_num= (TextView) findViewById(R.id.dou_num);
        dou= (TextView) findViewById(R.id.dou);
        dou_ll= (LinearLayout) findViewById(R.id.dou_ll);

        jiangjin=(TextView) findViewById(R.id.jiangjin);
        jiangjin_num=(TextView) findViewById(R.id.jiangjin_num);
        jiangjin_ll=(LinearLayout) findViewById(R.id.jiangjin_ll);

        shouyi_num= (TextView)findViewById(R.id.shouyi_num);
        shouyi = (TextView)findViewById(R.id.shouyi);
        shouyi_ll=(LinearLayout) findViewById(R.id.shouyi_ll);

        yue_num= (TextView)findViewById(R.id.yue_num);
        yue = (TextView)findViewById(R.id.yue);
        yue_ll=(LinearLayout) findViewById(R.id.yue_ll);

        dairuzhang_num= (TextView) findViewById(R.id.dairuzhang_num);
        dairuzhang = (TextView) findViewById(R.id.dairuzhang);
        dairuzhang_ll=(LinearLayout) findViewById(R.id.dairuzhang_ll);


        fensi_ll= (LinearLayout) findViewById(R.id.fensi_ll);
        fensi_tv = (TextView) findViewById(R.id.fensi_tv);
        fensi2_tv= (TextView) findViewById(R.id.fensi2_tv);
        fensi_img= (ImageView) findViewById(R.id.fensi_img);
        share_img= (ImageView)findViewById(R.id.share_img);

        user_center0_layout3_rcv = (RecyclerView) findViewById(R.id.user_center0_layout3_rcv);
        user_center0_bootom_rcv = (RecyclerView) findViewById(R.id.user_center0_bootom_rcv);

        // Nested scrolling is switched off on both lists here, once, rather than on each redraw in
        // setView.
        user_center0_layout3_rcv.setNestedScrollingEnabled(false);// 关闭嵌套滑动
        user_center0_bootom_rcv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the main screen Tomain is opened with the id extra
        // "home" and this activity is finished.
        super.onBackPressed();
        Intent intent = new Intent(context, Tomain.class);
        intent.putExtra("id", "home");
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Returning from any web page opened here
        // therefore redraws from cache and fetches fresh data again.
        getData();
    }

    /**
     * The parameter type is Object, so every event posted to the default bus is delivered here.
     * Only the exact string "tozhuanhuanshenfen" triggers work. The handler itself runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof String) {
            if (((String) event).equals("tozhuanhuanshenfen")) {//转换后返回
                HashMap<String,String> map=new HashMap<>();
                // Sends an empty parameter map. The reply is acted on only when status is the text
                // "true" or "false"; any other status value, or a missing one, which optString
                // gives as "", does nothing.
                new BaseHttpUtil().doPost("/api/users/zhuanhuan", map, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String s=result.toString();
                        try {
                            JSONObject jsObj = new JSONObject(s);
                            String status = jsObj.optString("status");
                            if(status.equals("true")){
                                Gson gson=new Gson();
                                // Gson maps the whole reply into login_info and takes its data
                                // part. If that part is missing, the getters below throw, and the
                                // catch turns this into the failure toast.
                                login_info.DataBean  loginbean = gson.fromJson(s, login_info.class).getData();
                                // The type is stored as text, so a type of 2 is saved as "2",
                                // because every value here goes through putString.
                                String type =loginbean.getType()+"";
                                AppPreferences.putString(BaseApp.getContext(), "zh_type12",type);
                                String shopname=loginbean.getShopname();AppPreferences.putString(BaseApp.getContext(), "shopname12",shopname);
                                String domain=loginbean.getDomain();AppPreferences.putString(BaseApp.getContext(), "domain12",domain);
                                String apptoken = loginbean.getApptoken();AppPreferences.putString(BaseApp.getContext(), "apptoken12",apptoken);
                                // The stored cookie value is the server value prefixed with
                                // "ECS_ID=", so a server value abc is saved as "ECS_ID=abc".
                                String cookie="ECS_ID="+loginbean.getCookie();
                                String uuid= UUID.getMD5OfUUID();LogUtil.e("UUUUUUUUUUUUUUUUUUU"+uuid);
                                AppPreferences.putString(BaseApp.getContext(), "cookie12",cookie);
                                AppPreferences.putString(BaseApp.getContext(), "qidong1","0");
                                String userid=loginbean.getUserid();
                                AppPreferences.putString(BaseApp.getContext(), "userid",userid);
                                AppPreferences.putString(BaseApp.getContext(), "logintext12","退出");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1","true");AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12","true");
                                // All preferences are written before the main screen opens and
                                // before "changeloginstate" is posted. Anything reacting to either
                                // one therefore reads the new values.
                                Intent intent = new Intent(context, Tomain.class);
                                intent.putExtra("id", "users");
                                startActivity(intent);

                                // Posted on the same default bus. This class ignores it, since it
                                // only acts on "tozhuanhuanshenfen".
                                EventBus.getDefault().post("changeloginstate");
                            }else if(status.equals("false")){
                                ToastUtils.show(context,"转换失败");
                            }
                        } catch(Exception e){
                            // Any parsing or missing-field error shows the same failure toast as a
                            // "false" status, so the user sees one message for both cases.
                            ToastUtils.show(context,"转换失败");
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A network failure is only logged: no toast is shown and the screen stays
                        // as it is.
                        LogUtil.d(msg);

                    }
                });
            }
        }
    }

    /**
     * Two-stage load. Cached or bundled JSON is drawn immediately, then a server refresh arrives
     * through the callback and may redraw.
     */
    private void getData() {

        AppPreferences.getString(context, "zh_type12", "0");
        // The null default tells "never saved" apart from any stored text.
        data = AppPreferences.getString(context, "mycenter2data", null);

        if (data != null) {
            // The cached string is the raw reply saved after an earlier successful fetch, so it
            // goes through the same parsing as a fresh reply.
            setOtherJSONObject(data);//先用缓存数据显示
        }else
            {setOtherJSONObject(new CaCheStringMyCenter().getMycenterShopKeeper());}

        HashMap<String,String> map=new HashMap<>();
        // type=2 is the only parameter sent with the user index request.
        map.put("type","2");
        new BaseHttpUtil().doPost("/api/users/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s=result.toString();
                try {
                    Gson gson=new Gson();
                    try {
                        // A Gson failure does not stop the handler. An empty bean replaces
                        // userBean, and the status check and nav parsing still run against the
                        // same reply text.
                        userBean = gson.fromJson(s, UserShopKeeperBean.class);
                    }catch (Exception e){userBean=new UserShopKeeperBean();}
                    JSONObject object=new JSONObject(s);
                    // getString throws when status is absent. The outer catch swallows that,
                    // leaving the cached view on screen.
                    if(object.getString("status").equals("true")){
                        JSONObject object1 = object.getJSONObject("data");
                        JSONObject object2 = object1.getJSONObject("list");
                        // The nav array is rebuilt by hand with org.json rather than taken from
                        // Gson. Each NavBean gets the loop index i through its constructor, and
                        // setNav at the end overwrites whatever list Gson produced.
                        JSONArray jsonArray = object2.getJSONArray("nav");
                        List<UserShopKeeperBean.DataBean.ListBean.NavBean> navBeanList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserShopKeeperBean.DataBean.ListBean.NavBean navBean = new UserShopKeeperBean.DataBean.ListBean.NavBean(i);
                            JSONObject object3 = jsonArray.getJSONObject(i);
                            // name, nameright, urlright, namek and value are required. getString
                            // and getJSONArray throw JSONException on a missing key, and that
                            // abandons the whole reply without drawing it.
                            navBean.setName(object3.getString("name"));
                            navBean.setNameright(object3.getString("nameright"));
                            navBean.setUrlright(object3.getString("urlright"));

                            navBean.setNamek(object3.getString("namek"));

                            JSONArray jsonArray1 = object3.getJSONArray("value");
                            List<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean> valueBeanList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean valueBean = new UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean();
                                JSONObject object4 = jsonArray1.getJSONObject(j);
                                valueBean.setName(object4.getString("name"));
                                // name2 is the only optional item field. An item
                                // {"name":"A","url":"u","img":"i"} gets name2 "" instead of
                                // failing.
                                try {
                                    valueBean.setName2(object4.getString("name2"));
                                } catch (JSONException e) {
                                    valueBean.setName2("");
                                }
                                valueBean.setUrl(object4.getString("url"));
                                valueBean.setImg(object4.getString("img"));
                                valueBeanList.add(valueBean);
                            }
                            navBean.setValue(valueBeanList);
                            navBeanList.add(navBean);
                        }
                        userBean.getData().getList().setNav(navBeanList);

                        // The comparison is on raw text, so a reply with the same data in a
                        // different key order still counts as changed and is redrawn and saved.
                        if (userBean != null && (!s.equals(data))) {

                            setView();

                            // Saving comes after setView. A reply that makes setView throw is
                            // therefore never stored, and the next resume draws the older cache
                            // again.
                            AppPreferences.putString(context, "mycenter2data", s);//把数据保存在sp中

                        }
                    }else {
                        // A non-"true" status only shows the server msg through
                        // ToastUtils.debugShow; the cached drawing stays.
                        ToastUtils.debugShow(context,object.getString("msg"));
                    }
                }catch (Exception e){}

            }

            @Override
            public void onFailure(int code, String msg) {
                // Request failures also go only to debugShow, leaving the cached drawing in place.
                ToastUtils.debugShow(context,msg);
            }
        });


    }

    /**
     * Draws from a stored or bundled JSON string without checking status. It repeats the nav
     * parsing of getData, so a change to the nav format must be made in both places.
     */
    private void setOtherJSONObject(String s) {
        try {
            Gson gson=new Gson();
            // Any exception here, in the nav parse or inside setView is printed and ignored. The
            // views then keep their layout defaults or the previous draw.
            userBean = gson.fromJson(s, UserShopKeeperBean.class);
            JSONObject object=new JSONObject(s);
            JSONObject object1 = object.getJSONObject("data");
            JSONObject object2 = object1.getJSONObject("list");
            JSONArray jsonArray = object2.getJSONArray("nav");
            List<UserShopKeeperBean.DataBean.ListBean.NavBean> navBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UserShopKeeperBean.DataBean.ListBean.NavBean navBean = new UserShopKeeperBean.DataBean.ListBean.NavBean(i);
                JSONObject object3 = jsonArray.getJSONObject(i);
                navBean.setName(object3.getString("name"));
                navBean.setNameright(object3.getString("nameright"));
                navBean.setUrlright(object3.getString("urlright"));

               navBean.setNamek(object3.getString("namek"));

                JSONArray jsonArray1 = object3.getJSONArray("value");
                List<UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean> valueBeanList = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean valueBean = new UserShopKeeperBean.DataBean.ListBean.NavBean.ValueBean();
                    JSONObject object4 = jsonArray1.getJSONObject(j);
                    valueBean.setName(object4.getString("name"));
                    try {
                        // As in getData, a missing name2 becomes "" while every other missing key
                        // abandons this draw.
                        valueBean.setName2(object4.getString("name2"));
                    }catch (JSONException e){
                        valueBean.setName2("");
                    }
                    valueBean.setUrl(object4.getString("url"));
                    valueBean.setImg(object4.getString("img"));
                    valueBeanList.add(valueBean);
                }
                navBean.setValue(valueBeanList);
                navBeanList.add(navBean);
            }
            // Replaces the Gson nav list with the hand-built one before drawing, so the adapter in
            // setView always sees NavBeans built with their index.
            userBean.getData().getList().setNav(navBeanList);

          if (userBean!=null){
            setView();}

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds userBean into the views. Money entries are read by fixed position: 0 gives the month
     * title and amount, 1 the image, 2 last month, and 3 to 8 the six stat rows. A missing entry
     * throws IndexOutOfBoundsException, which is caught per block and blanks the text or hides the
     * row. A later draw that has the entry sets the row back to VISIBLE.
     */
    private void setView() {
        // Profile fields are read without a guard. If the profile is missing, the exception leaves
        // setView here, the caller's catch swallows it, and nothing below is redrawn.
        new BassImageUtil().ImageInitCircular(context, userBean.getData().getProfile().getHead_photo(), user_head);

        //====用户头像
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths such as "/users/userProfile.html" are passed as the "url" extra to
                // home_basewebview.
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userProfile.html");
                context.startActivity(intent);
            }
        });

        // Same pattern written as a lambda: the settings button opens "/users/userSafe".
        set_bt.setOnClickListener(v -> context.startActivity(new Intent(context, home_basewebview.class).putExtra("url", "/users/userSafe")));
        //成长之路
        progress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                // The same level page is opened from progress_ll here and from user_progress
                // itself further down.
                intent.putExtra("url", "/leveldesc/consumer.html");
                context.startActivity(intent);
            }
        });
        shop_keeper_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                // The path carries its own query string, index=1, inside the "url" extra.
                intent.putExtra("url", "/users/gix.html?index=1");
                context.startActivity(intent);
            }
        });


        //复制用户名
        copy_isbn_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // The whole copy step sits in a try, so a missing profile or name only shows
                    // the second toast. The copied text is user_name, the same value shown below
                    // as the invite code.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(userBean.getData().getProfile().getUser_name());
                    ToastUtils.debugShow(context, "邀请码已复制到剪切板");}
                catch (Exception e){
                    ToastUtils.debugShow(context, "邀请码复制失败");}
            }
        });


        // user_name doubles as the invite-code text, matching what the copy button puts on the
        // clipboard.
        isbn_number_tv.setText("我的邀请码 : " + userBean.getData().getProfile().getUser_name());
        // This outer try covers the two level labels and the inner progress block. If a label
        // fails, the progress bar is not set up at all on this draw.
        try {level_left.setText("成长值 : "+userBean.getData().getProfile().getShoplevel().getShoplevelnum());
            level_right.setText(userBean.getData().getProfile().getShoplevel().getFenzhi()+"");

        try{user_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/leveldesc/consumer.html");
                    context.startActivity(intent);
                }
            });
            // 设置ProgressBar的最大值
            user_progress.setMax(Integer.valueOf(userBean.getData().getProfile().getShoplevel().getFenzhi()));

            // Each step sleeps 1 ms and posts one runnable. For example, shoplevelnum 300 gives
            // 301 posts and at least about 0.3 s of animation. Every setView call starts its own
            // thread, and a newer call stops the older animation so the latest value is kept.
            final int pro= Integer.valueOf(userBean.getData().getProfile().getShoplevel().getShoplevelnum());
            // For example, the cached draw takes generation 1 and the server redraw takes 2.
            // Thread 1 then fails its loop check on the next pass and exits.
            final int gen = ++progressGen;
            new Thread(new Runnable() {
                @Override
                public void run() {// 开启一个新线程逐步推进进度条
                    // The bound includes pro itself, so the last posted value equals shoplevelnum.
                    // With pro 0 there is one post of 0; a negative pro posts nothing.
                    for (int i = 0; i <= pro && gen == progressGen; i++) {
                        try {
                            Thread.sleep(1L);// 让子线程休眠1毫秒
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only printed; the loop goes on to post the
                            // next value.
                            e.printStackTrace();
                        }
                        final int finalI = i;
                        // View updates are posted to the main thread, and each post carries its
                        // own copy of i in finalI.
                        runOnUiThread(new Runnable() {// 在UI线程更新
                            @Override
                            public void run() {
                                // This recheck drops updates that an older thread had already
                                // queued. If generation 1 queued 150 just before generation 2
                                // started, that runnable sees 2 and does nothing, so the bar
                                // cannot jump back to an older value.
                                if (gen == progressGen) {
                                    user_progress.setProgress(finalI);// 更新ProgressBar组件的进度值
                                }
                            }
                        });
                    }
                }
            }).start();
            }catch (Exception e){
            e.printStackTrace();
        }
        }catch (Exception e1){
        e1.printStackTrace();}

        try {
            // Entry 0 supplies both this title and the amount at the month_money step. A shorter
            // list blanks the text instead of hiding it.
            month_money_title.setText(userBean.getData().getList().getMoney().get(0).getName());

            }catch (Exception e1){
            month_money_title.setText("");
         }

        try{
            // Unlike money rows 2 to 8, this click url is captured now, so the tap keeps the url
            // from this draw.
            new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getMoney().get(1).getImg(), shouyi_img);
            final String shouyiImgUrl = userBean.getData().getList().getMoney().get(1).getUrl();
            shouyi_img.setVisibility(View.VISIBLE);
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

        try{ //金额
            // The amount is the num of entry 0, the same entry whose name titles it.
            month_money.setText(userBean.getData().getList().getMoney().get(0).getNum());//本月收益

           }catch (Exception e1){
            month_money.setText("");
         }

        try {  //========上月
            // Entry 2 shows only its name, with no number. Its click handler re-reads entry 2 from
            // userBean at tap time.
            last_money.setText(userBean.getData().getList().getMoney().get(2).getName());
            last_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty url, or any failure reading it such as a null url or a shorter
                        // list, makes the tap do nothing. Rows 3 to 8 repeat the same guard.
                        if (userBean.getData().getList().getMoney().get(2).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){return;}
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(2).getUrl());
                    context.startActivity(intent);
                }
            });
           }catch (Exception e1){
            last_money.setText("");
          }

        try{//========信誉值
            // Rows 3 to 8 each take name and num from one entry and show the row only after both
            // succeed. A row whose entry fails is hidden even if its name was already set.
            xinyu.setText(userBean.getData().getList().getMoney().get(3).getName());
            xinyu_num.setText(userBean.getData().getList().getMoney().get(3).getNum());
            xinyu_ll.setVisibility(View.VISIBLE);
            xinyu_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(3).getUrl().equals("")){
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

        try{  //豆
            // Entry 4 fills the dou row; its tap re-reads entry 4 at click time.
            dou.setText(userBean.getData().getList().getMoney().get(4).getName());
            dou_num.setText(userBean.getData().getList().getMoney().get(4).getNum());
            dou_ll.setVisibility(View.VISIBLE);
            dou_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(4).getUrl().equals("")){
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", userBean.getData().getList().getMoney().get(4).getUrl());
                    context.startActivity(intent);
                }
            });
       }catch (Exception e1){
           dou_ll.setVisibility(View.GONE);
     }

        try{    //奖金
            // Entry 5 fills the jiangjin row in the same way.
            jiangjin.setText(userBean.getData().getList().getMoney().get(5).getName());
            jiangjin_num.setText(userBean.getData().getList().getMoney().get(5).getNum());
            jiangjin_ll.setVisibility(View.VISIBLE);
            jiangjin_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(5).getUrl().equals("")){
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
       }catch (Exception e1){  jiangjin_ll.setVisibility(View.GONE); }

        try { //收益
            // Entry 6 fills the shouyi row, which is separate from shouyi_img, driven by entry 1.
            shouyi.setText(userBean.getData().getList().getMoney().get(6).getName());
            shouyi_num.setText(userBean.getData().getList().getMoney().get(6).getNum());
            shouyi_ll.setVisibility(View.VISIBLE);
            shouyi_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(6).getUrl().equals("")){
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
         }catch (Exception e1){shouyi_ll.setVisibility(View.GONE);}

        try{   //余额
            // Entry 7 fills the yue row.
            yue.setText(userBean.getData().getList().getMoney().get(7).getName());
            yue_num.setText(userBean.getData().getList().getMoney().get(7).getNum());
            yue_ll.setVisibility(View.VISIBLE);
            yue_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(7).getUrl().equals("")){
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
         }catch (Exception e1){yue_ll.setVisibility(View.GONE);}

        try{   //代入帐
            // Entry 8 is the last position read. Any entries past it are ignored by this screen.
            dairuzhang.setText(userBean.getData().getList().getMoney().get(8).getName());
            dairuzhang_num.setText(userBean.getData().getList().getMoney().get(8).getNum());
            dairuzhang_ll.setVisibility(View.VISIBLE);
            dairuzhang_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userBean.getData().getList().getMoney().get(8).getUrl().equals("")){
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
        }catch (Exception e1){dairuzhang_ll.setVisibility(View.GONE);}


        // Name and level are read without a guard. A missing level object ends setView here, so
        // the fans section and both lists are not redrawn on that pass.
        user_name.setText(userBean.getData().getProfile().getTrue_name());
        user_level.setText(userBean.getData().getProfile().getLevel().getName());

        /*============================================粉丝*/
        for (int i = 0; i < userBean.getData().getList().getFans().size(); i++) {
            final int finalI2 = i;
            final int finalI = i;
            final int finalI1 = i;
            // Only the first three fans entries are used: 0 for the count row, 1 and 2 for the two
            // images; later ones fall to default. Slots with no entry are not touched and keep
            // their previous state. For example, a two-entry list leaves share_img as the earlier
            // draw or the layout left it.
            switch (i) {

                case 0://粉丝
                {   try{
                    // This listener reads the url from userBean at tap time by index, unlike the
                    // two image slots.
                    fensi_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(userBean.getData().getList().getFans().get(finalI2).getUrl().equals("")){
                                    return;
                                }
                            }catch (Exception e){return;}
                            Intent intent = new Intent(context, home_basewebview.class);
                            intent.putExtra("url", userBean.getData().getList().getFans().get(finalI2).getUrl());
                            context.startActivity(intent);
                        }
                    });
                     // num is joined with "" to form the text, so a value of 12 shows "12".
                     fensi_tv.setText(userBean.getData().getList().getFans().get(i).getNum()+"");
                     fensi2_tv.setText(userBean.getData().getList().getFans().get(i).getName());
                     fensi_ll.setVisibility(View.VISIBLE);
                   }catch (Exception e1){
                       fensi_ll.setVisibility(View.GONE);
                   }
                }
                break;
                case 1://第二个广告
                {
                    try {
                       // The image load comes first; if reading this entry throws, the image view
                       // is hidden.
                       new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), fensi_img);
                        // The url is taken when the listener is set, so a later refresh does not
                        // change what this click opens.
                        final String fensiImgUrl = userBean.getData().getList().getFans().get(finalI).getUrl();
                        fensi_img.setVisibility(View.VISIBLE);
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
                }
                break;
                case 2://第三个广告
                {try {

                      new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), share_img);
                    final String shareImgUrl = userBean.getData().getList().getFans().get(finalI1).getUrl();
                    // Shown only after its image and url were read without error; otherwise the
                    // catch hides it.
                    share_img.setVisibility(View.VISIBLE);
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
                }
                break;

                default:
                break;
            }
        }


        // Each draw builds a new layout manager and adapter, so the list always reflects the
        // current userBean rather than an updated old adapter.
        try {
            //列表
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            user_center0_layout3_rcv.setLayoutManager(layoutManager);

            // The adapter receives the hand-built nav list, whose NavBeans carry the index given
            // at construction.
            UserCenter2Adapter adapter = new UserCenter2Adapter(context, userBean.getData().getList().getNav());

            user_center0_layout3_rcv.setAdapter(adapter);
            user_center0_layout3_rcv.setVisibility(View.VISIBLE);

        }catch (Exception e1){ user_center0_layout3_rcv.setVisibility(View.GONE);}

        // Footer grid with 5 columns. Its foot entries come straight from Gson, unlike nav. For
        // example, 12 entries lay out as rows of 5, 5 and 2.
        try {GridLayoutManager layoutManage = new GridLayoutManager(context, 5);
            user_center0_bootom_rcv.setLayoutManager(layoutManage);

            UserCenter2Adapter2 bootomadapter = new UserCenter2Adapter2(context, R.layout.user_center0_footbean_item, userBean.getData().getList().getFoot());
            user_center0_bootom_rcv.setAdapter(bootomadapter);
            user_center0_bootom_rcv.setVisibility(View.VISIBLE);

        }catch (Exception e1){ user_center0_bootom_rcv.setVisibility(View.GONE);}

    }
}
