/*
 * Shows a user-center screen built from one UserBean. Each time the activity resumes, getData
 * first renders a cached JSON copy (saved preferences, else a bundled string), then posts to the
 * server and re-renders and saves the reply when it differs from the saved copy. setView fills
 * every section in its own try block, so a missing or malformed part only skips or hides that
 * section. The activity also listens on EventBus for string messages that open a support dialog or
 * switch the account identity. The identity switch rewrites the stored login values and reopens
 * the main screen.
 */
package com.dorvinex.shop.view.act.user_center.activity;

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
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.util.UUID;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheStringMyCenter;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter2;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter3;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter4;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter0Adapter6;
import com.dorvinex.shop.view.act.user_center.bean.UserBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyCenter extends AppCompatActivity {
    /**
     * Set to this activity only after initView runs. The click listeners read it when clicked, not
     * when created, so they see the assigned value.
     */
    private Context context;
    private Button set_bt;//设置
    private ImageView user_head;//头像
    private TextView user_name;//用户名
    private TextView user_level;//用户等级
    private TextView level_left;//等级刻度左
    private TextView level_right;//等级刻度右
    private TextView level_progress;//等级刻度提示中间
    private ProgressBar user_progress;//等级刻度进度
    /**
     * Generation counter shared by setView and its animation threads. Each setView increments it,
     * and a thread keeps stepping and posting progress only while its captured generation still
     * equals this value. It is volatile so a worker thread sees an increment made on another
     * thread.
     */
    private volatile int progressGen;
    private ImageView level_img;//等级图标
    private RecyclerView user_center0_layout1_rcv;//龙舟赛，我的店铺
    private RecyclerView user_center0_layout1_rcv2;//我的钱包，佣金提现，优惠券，我的积分
    private RecyclerView user_center0_layout2_rcv;//我的订单部分可左右滑动
    private LinearLayout dingdan_ll;//我的订单
    private TextView fensi_tv;//粉丝数
    private TextView fensi2_tv;//个人粉丝
    private ImageView fensi_img;//团长
    private ImageView share_img;//分享得赚钱
    private RecyclerView user_center0_layout3_rcv;//领券中心，等
    private RecyclerView user_center0_bootom_rcv;//bootom

    /**
     * Latest parsed user-center response. getData replaces it with the cached copy and again with
     * the network reply, and setView reads it each time.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_center);
        //注册分发器
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The views are bound before context is assigned, which works because nothing in initView
        // uses context until a click happens.
        initView();//控件初始化,绑定等
        context = this;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Binds every view field and turns off nested scrolling on the five RecyclerViews, so their
     * scrolling is not passed to a nested-scrolling parent. No data is shown here; setView fills
     * the views later.
     */
    private void initView() {
        //绑定控件
        set_bt = (Button) findViewById(R.id.set_bt);
        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        user_level = (TextView) findViewById(R.id.user_level);
        level_left = (TextView) findViewById(R.id.level_left);
        level_progress = (TextView) findViewById(R.id.level_progress);
        level_right = (TextView) findViewById(R.id.level_right);
        user_progress = (ProgressBar) findViewById(R.id.user_progress);
        level_img = (ImageView) findViewById(R.id.level_img);
        user_center0_layout1_rcv = (RecyclerView) findViewById(R.id.user_center0_layout1_rcv);
        user_center0_layout1_rcv2 = (RecyclerView) findViewById(R.id.user_center0_layout1_rcv2);
        user_center0_layout2_rcv = (RecyclerView) findViewById(R.id.user_center0_layout2_rcv);
        dingdan_ll = (LinearLayout) findViewById(R.id.dingdan_ll);
        fensi_tv = (TextView) findViewById(R.id.fensi_tv);
        fensi2_tv = (TextView) findViewById(R.id.fensi2_tv);
        fensi_img = (ImageView) findViewById(R.id.fensi_img);
        share_img = (ImageView) findViewById(R.id.share_img);
        user_center0_layout3_rcv = (RecyclerView) findViewById(R.id.user_center0_layout3_rcv);
        user_center0_bootom_rcv = (RecyclerView) findViewById(R.id.user_center0_bootom_rcv);
        //关闭嵌套滑动
        user_center0_layout1_rcv.setNestedScrollingEnabled(false);
        user_center0_layout1_rcv2.setNestedScrollingEnabled(false);
        user_center0_layout2_rcv.setNestedScrollingEnabled(false);
        user_center0_layout3_rcv.setNestedScrollingEnabled(false);
        user_center0_bootom_rcv.setNestedScrollingEnabled(false);
        //跳转个人设置
        set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web-view activity, passing a site-relative path in the "url"
                // extra; most click targets in this screen follow the same pattern.
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userSafe");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Data is reloaded on every resume, not just on creation, so coming back from a web page or
     * another screen shows fresh values.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Back does more than close the screen: after the default handling it opens Tomain with id
     * "home" and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, Tomain.class);
        intent.putExtra("id", "home");
        startActivity(intent);
        finish();
    }

    //消息接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        // Only String events are handled and any other posted object is ignored. Of the strings,
        // only the two checked below have an effect.
        if (event instanceof String) {
            //是否弹出客服入口
            if (((String) event).equals("MyCenterShowKefuDlg"))
                new MyDlg(context).ShowKefu();
            //转换身份
            else if (((String) event).equals("tozhuanhuanshenfen")) {
                // The identity-switch request is posted with an empty parameter map.
                HashMap<String, String> map = new HashMap<>();
                new BaseHttpUtil().doPost("/api/users/zhuanhuan", map, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String s = result.toString();
                        try {
                            JSONObject jsObj = new JSONObject(s);
                            String status = jsObj.optString("status");
                            // Only an explicit status of "true" applies the switch and "false"
                            // shows a failure toast. Any other status, including a missing one,
                            // does nothing.
                            if (status.equals("true")) {
                                Gson gson = new Gson();
                                // The reply is parsed twice: JSONObject reads the status, then
                                // Gson maps the whole string into login_info. A null data block or
                                // a parse error falls into the catch below and shows the same
                                // failure toast.
                                login_info.DataBean data = gson.fromJson(s, login_info.class).getData();
                                //身份
                                String type = "" + data.getType();
                                // Each login value goes under its own preference key, so other
                                // screens can read the new identity. The type is turned into a
                                // string by concatenating it with "".
                                AppPreferences.putString(BaseApp.getContext(), "zh_type12", type);
                                String shopname = data.getShopname();
                                AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                                String domain = data.getDomain();
                                AppPreferences.putString(BaseApp.getContext(), "domain12", domain);
                                String apptoken = data.getApptoken();
                                //token
                                AppPreferences.putString(BaseApp.getContext(), "apptoken12", apptoken);
                                // The cookie is stored with its prefix already attached, e.g. a
                                // cookie value abc is saved as ECS_ID=abc.
                                String cookie = "ECS_ID=" + data.getCookie();
                                String md5OfToken = UUID.getMD5OfUUID();
                                LogUtil.e("UUUUUUUUUUUUUUUUUUU" + md5OfToken);
                                AppPreferences.putString(BaseApp.getContext(), "cookie12", cookie);
                                AppPreferences.putString(BaseApp.getContext(), "qidong1", "0");
                                String userid = data.getUserid();
                                //userid
                                AppPreferences.putString(BaseApp.getContext(), "userid", userid);
                                AppPreferences.putString(BaseApp.getContext(), "logintext12", "退出");

                                //是否重新加载分类，true加载
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");
                                //跳转
                                Intent intent = new Intent(context, Tomain.class);
                                intent.putExtra("id", "users");
                                startActivity(intent);
                                // Posted after starting Tomain so other subscribers can update
                                // their login state. This activity's own handler ignores it
                                // because it matches neither recognised string.
                                EventBus.getDefault().post("changeloginstate");
                            } else if (status.equals("false")) {
                                ToastUtils.show(context, "转换失败");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(context, "转换失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(msg);
                    }
                });

            }
        }
    }

    //获取数据并设置，先显示缓存，再从网络刷新
    private void getData() {
        AppPreferences.getString(context, "zh_type12", "0");
        // The saved copy is the raw JSON string. The same local is compared in the callback to
        // skip re-rendering an identical reply.
        String data = AppPreferences.getString(context, "mycenter0data", null);
        if (data != null) {
            try {
                Gson gson = new Gson();
                userBean = gson.fromJson(data, UserBean.class);
                if (userBean != null)
                    setView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Gson gson = new Gson();
                // With no saved copy, a bundled default JSON is shown so the screen is filled
                // before the network answers. A bad parse is only logged and leaves the views
                // empty.
                userBean = gson.fromJson(new CaCheStringMyCenter().getMycenter(), UserBean.class);
                if (userBean != null)
                    setView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        new BaseHttpUtil().doPost("/api/users/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                Gson gson = new Gson();
                userBean = gson.fromJson(s, UserBean.class);
                // Raw strings are compared: an identical reply leaves the screen and cache
                // untouched, and any difference re-renders and overwrites the cache. On first
                // launch data is null, so s.equals(null) is false and the reply is rendered and
                // saved.
                if (userBean != null && !s.equals(data)) {
                    setView();
                    AppPreferences.putString(context, "mycenter0data", s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.debugShow(context, msg);
            }
        });
    }

    //设置数据
    private void setView() {
        // Every section sits in its own try so one null field in the bean cannot stop the rest of
        // the screen from rendering.
        try {
            //头像
            new BassImageUtil().ImageInitCircular(context, userBean.getData().getProfile().getHead_photo(), user_head);
            user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/users/userProfile.html");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //等级图标
            level_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/leveldesc/consumer.html");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //用户名
            user_name.setText(userBean.getData().getProfile().getTrue_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //用户等级
            user_level.setText(userBean.getData().getProfile().getLevel().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //等级刻度左
            level_left.setText(userBean.getData().getProfile().getLevel().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the current level_num over fenzhi, e.g. level_num 120 and fenzhi 500 show
        // "(120/500)". The same fenzhi becomes the bar's maximum below.
        try {
            //等级刻度提示中间
            level_progress.setText("(" + userBean.getData().getProfile().getLevel_num() + "/" + userBean.getData().getProfile().getLevel().getFenzhi() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //等级刻度右
            level_right.setText(userBean.getData().getProfile().getLevel().getNextname());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //等级进度
            user_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/leveldesc/consumer.html");
                    context.startActivity(intent);
                }
            });
            // Integer.valueOf throws for a non-numeric or null value. The catch then skips the
            // whole animation block, leaving the bar as it was.
            user_progress.setMax(Integer.valueOf(userBean.getData().getProfile().getLevel().getFenzhi()));
            //逐步推进进度条的动画
            // A newer setView stops the older animation, so the bar keeps the latest value.
            final int pro = Integer.valueOf(userBean.getData().getProfile().getLevel_num());
            // Example: the cached render takes generation 1 and the network render then takes 2.
            // Thread 1 leaves its loop at the next check, and its already queued updates are
            // dropped by the check on the UI thread.
            final int gen = ++progressGen;
            // Steps from 0 up to pro inclusive, sleeping 1 ms per step, so a level_num of 300
            // takes at least about 300 ms. Each step is posted to the UI thread because views may
            // only be changed there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <= pro && gen == progressGen; i++) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        final int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because an update queued before a
                                // newer setView can still run after it.
                                if (gen == progressGen) {
                                    user_progress.setProgress(finalI);
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //龙舟赛，我的店铺
            GridLayoutManager layoutManage = new GridLayoutManager(context, userBean.getData().getList().getMy().size());
            user_center0_layout1_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter adapter = new UserCenter0Adapter(context, R.layout.user_center0_mybean_item, userBean.getData().getList().getMy());
            user_center0_layout1_rcv.setAdapter(adapter);
            user_center0_layout1_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center0_layout1_rcv.setVisibility(View.GONE);
        }
        try {
            //我的钱包
            GridLayoutManager layoutManage = new GridLayoutManager(context, 4);
            user_center0_layout1_rcv2.setLayoutManager(layoutManage);
            UserCenter0Adapter2 adapter = new UserCenter0Adapter2(context, R.layout.user_center0_moneybean_item, userBean.getData().getList().getMoney());
            user_center0_layout1_rcv2.setAdapter(adapter);
            user_center0_layout1_rcv2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center0_layout1_rcv2.setVisibility(View.GONE);
        }
        try {
            //我的订单
            dingdan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/order");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //我的订单部分可左右滑动
            GridLayoutManager layoutManage = new GridLayoutManager(context, 5);
            user_center0_layout2_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter3 adapter = new UserCenter0Adapter3(context, R.layout.user_center0_dingdanbean_item, userBean.getData().getList().getOrder());
            user_center0_layout2_rcv.setAdapter(adapter);
            user_center0_layout2_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center0_layout2_rcv.setVisibility(View.GONE);
        }
        try {
            // The fans list is read by position: index 0 fills the two count texts, 1 the
            // fensi_img and 2 the share_img. Entries past index 2 are ignored, and a shorter list
            // leaves the later views as they were.
            for (int i = 0; i < userBean.getData().getList().getFans().size(); i++) {
                switch (i) {
                    //粉丝数
                    case 0:
                        try {
                            fensi_tv.setText(userBean.getData().getList().getFans().get(i).getNum());
                            // The name gets a "(个)" suffix, e.g. a name Fans shows as Fans(个).
                            fensi2_tv.setText((userBean.getData().getList().getFans().get(i).getName()) + "(个)");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    //团长
                    case 1:
                        try {
                            new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), fensi_img);
                            // The url is taken when the listener is set, so a later refresh
                            // does not change what this click opens.
                            final String fensiUrl = userBean.getData().getList().getFans().get(i).getUrl();
                            fensi_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, home_basewebview.class);
                                    intent.putExtra("url", fensiUrl);
                                    context.startActivity(intent);
                                }
                            });
                            fensi_img.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // Any failure loading this entry hides the image, so it cannot keep a
                            // listener from older data.
                            fensi_img.setVisibility(View.GONE);
                        }
                        break;
                    //分享得赚钱
                    case 2:
                        try {
                            new BassImageUtil().ImageInitNet(context, userBean.getData().getList().getFans().get(i).getImg(), share_img);
                            // Captured into a final local for the same reason as fensiUrl, so each
                            // click opens the url from the render that set it.
                            final String shareUrl = userBean.getData().getList().getFans().get(i).getUrl();
                            share_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, home_basewebview.class);
                                    intent.putExtra("url", shareUrl);
                                    context.startActivity(intent);
                                }
                            });
                            share_img.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            share_img.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //领券中心，等
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            user_center0_layout3_rcv.setLayoutManager(layoutManager);
            UserCenter0Adapter4 adapter = new UserCenter0Adapter4(context, R.layout.user_center0_layout4, userBean.getData().getList().getNav());
            user_center0_layout3_rcv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //bootom
            GridLayoutManager layoutManage = new GridLayoutManager(context, userBean.getData().getList().getFoot().size());
            user_center0_bootom_rcv.setLayoutManager(layoutManage);
            UserCenter0Adapter6 bootomadapter = new UserCenter0Adapter6(context, R.layout.user_center0_footbean_item, userBean.getData().getList().getFoot());
            user_center0_bootom_rcv.setAdapter(bootomadapter);
            user_center0_bootom_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center0_bootom_rcv.setVisibility(View.GONE);
        }
    }
}
