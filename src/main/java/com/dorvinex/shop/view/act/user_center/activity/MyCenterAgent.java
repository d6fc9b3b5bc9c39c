/*
 * Shows an agent-type user center screen. On each resume it first draws from a JSON copy cached in
 * preferences, then posts to "/api/users/index" with type 4, and redraws and recaches only when
 * the reply text differs from that copy. setView fills the profile header, animates the level
 * progress bar from a background thread, and builds four grids; each grid is hidden when its part
 * of the data fails to bind. From onCreate to onDestroy the activity listens on the default
 * EventBus. A "tozhuanhuanshenfen" string there calls a switch endpoint, whose reply overwrites
 * the stored login preferences and opens the main screen on its users tab.
 */
package com.dorvinex.shop.view.act.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter4Adapter;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter4Adapter1;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter4Adapter2;
import com.dorvinex.shop.view.act.user_center.adapter.mycenteradapter.UserCenter4Adapter3;
import com.dorvinex.shop.view.act.user_center.bean.UserAgentBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyCenterAgent extends AppCompatActivity {

    private Context context;
    private ImageView user_head;
    private TextView user_name;
    private TextView user_level;
    private TextView level_left;
    private TextView level_progress;
    private TextView level_right;
    private ProgressBar user_progress;
    /**
     * Generation counter for the progress animation. setView bumps it on the main thread, and each
     * worker loop and queued UI update checks its captured value against it. It is volatile so the
     * background thread sees the newest value.
     */
    private volatile int progressGen;
    private ImageView level_img;

    private RecyclerView user_center4_layout1_rcv1;
    private RecyclerView user_center4_bootom_rcv;
    private RecyclerView user_center4_allcyz_rcv;
    private TextView xieyi_tv;
    private RecyclerView user_center4_layout3_rcv;
    private TextView dingdan_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_agent);
        // Kept as a field so the anonymous HTTP callbacks and click listeners below can start
        // activities and show toasts.
        context = this;

        // The isRegistered guard matters because EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        dingdan_tv = (TextView) findViewById(R.id.dingdan_tv);

        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        user_level = (TextView) findViewById(R.id.user_level);
        level_left = (TextView) findViewById(R.id.level_left);
        level_progress = (TextView) findViewById(R.id.level_progress);
        level_right = (TextView) findViewById(R.id.level_right);

        user_progress = (ProgressBar) findViewById(R.id.user_progress);

        level_img = (ImageView) findViewById(R.id.level_img);

        user_center4_layout1_rcv1 = (RecyclerView) findViewById(R.id.user_center4_layout1_rcv1);
        user_center4_bootom_rcv = (RecyclerView) findViewById(R.id.user_center4_bootom_rcv);
        user_center4_allcyz_rcv = (RecyclerView) findViewById(R.id.user_center4_allcyz_rcv);
        user_center4_layout3_rcv = (RecyclerView) findViewById(R.id.user_center4_layout3_rcv);
        // Nested scrolling is turned off on all four grids so none of them takes part in nested
        // scroll handling.
        user_center4_layout1_rcv1.setNestedScrollingEnabled(false);
        user_center4_allcyz_rcv.setNestedScrollingEnabled(false);
        user_center4_bootom_rcv.setNestedScrollingEnabled(false);
        user_center4_layout3_rcv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen opens Tomain with id "home", so back lands on the main screen's home
        // tab.
        Intent intent = new Intent(context, Tomain.class);
        intent.putExtra("id", "home");
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume, not onCreate, refreshes the data each time the user returns from a
        // page opened here.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard mirrors the one in onCreate, so unregistering runs only when registration
        // actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every object posted to the default bus arrives here on the main thread. Only the exact
     * string "tozhuanhuanshenfen" acts; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof String) {
            String text = (String) event;
            if (text.equals("tozhuanhuanshenfen")) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The empty map means the switch request carries no parameters of its own.
                new BaseHttpUtil().doPost("/api/users/zhuanhuan", map, new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String s = result.toString();
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(s);
                            String status = jsObj.optString("status");
                            // status is compared as text. optString gives "" when the key is
                            // absent, so a reply without status takes neither branch and shows
                            // nothing.
                            if (status.equals("true")) {
                                Gson gson = new Gson();
                                // The same reply text is parsed a second time into login_info. Its
                                // data block supplies every stored value below.
                                login_info.DataBean data = gson.fromJson(s, login_info.class).getData();
                                String type = data.getType() + "";
                                AppPreferences.putString(BaseApp.getContext(), "zh_type12", type);
                                String shopname = data.getShopname();
                                AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                                String domain = data.getDomain();
                                AppPreferences.putString(BaseApp.getContext(), "domain12", domain);
                                String apptoken = data.getApptoken();
                                AppPreferences.putString(BaseApp.getContext(), "apptoken12", apptoken);
                                // The cookie is stored with the "ECS_ID=" prefix already attached.
                                String cookie = "ECS_ID=" + data.getCookie();
                                UUID.getMD5OfUUID();
                                AppPreferences.putString(BaseApp.getContext(), "cookie12", cookie);
                                AppPreferences.putString(BaseApp.getContext(), "qidong1", "0");
                                String userid = data.getUserid();
                                AppPreferences.putString(BaseApp.getContext(), "userid", userid);
                                AppPreferences.putString(BaseApp.getContext(), "logintext12", "退出");

                                // Both loading flags are set to "true" alongside the new login
                                // values.
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai1", "true");
                                AppPreferences.putString(BaseApp.getContext(), "fenleijiazai12", "true");

                                // Tomain opens on its "users" tab. This activity stays on the back
                                // stack.
                                Intent intent = new Intent(context, Tomain.class);
                                intent.putExtra("id", "users");
                                startActivity(intent);

                                // Other subscribers are told the login state changed. This class
                                // ignores the string, since it is not "tozhuanhuanshenfen".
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
                        // A transport failure is only logged; the user gets no message.
                        LogUtil.d(msg);
                    }
                });
            }
        }
    }

    /**
     * Both the cached and the network path replace this field, and setView always reads from it,
     * so the last successful parse is what gets drawn.
     */
    private UserAgentBean agentBean;

    private void getData() {
        AppPreferences.getString(context, "zh_type12", "0");
        // The cache holds the last raw reply text that was drawn. It is null before the first
        // successful load.
        final String data = AppPreferences.getString(context, "mycenter4data", null);
        if (data != null) {
            try {
                Gson gson = new Gson();
                // A corrupt cache is only printed. The network request below still runs.
                agentBean = gson.fromJson(data, UserAgentBean.class);

                if (agentBean != null) {
                    setView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // type "4" selects the data set this screen's bean expects.
        map.put("type", "4");
        new BaseHttpUtil().doPost("/api/users/index", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    Gson gson = new Gson();
                    agentBean = gson.fromJson(s, UserAgentBean.class);
                    // Only refresh and cache when the response differs from the cached copy
                    if (agentBean != null) {
                        // On first launch data is null, so s.equals(null) is false: the reply is
                        // drawn and cached. When the reply matches the cache, nothing is redrawn,
                        // but agentBean still holds the fresh parse.
                        if (!s.equals(data)) {
                            setView();
                            AppPreferences.putString(context, "mycenter4data", s);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }

    private void setView() {

        try {
            // This line has its own try, so a missing profile only leaves the agreement number
            // text unchanged.
            xieyi_tv.setText("协议编号 : " + agentBean.getData().getProfile().getIsbn_number() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The head photo is loaded as a circular image into user_head.
        new BassImageUtil().ImageInitCircular(context, agentBean.getData().getProfile().getHead_photo(), user_head);
        // Relative page paths are passed to home_basewebview under "url". The head opens the
        // profile page, and the level image and progress bar open the level description.
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/users/userProfile.html");
                context.startActivity(intent);
            }
        });
        level_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, home_basewebview.class);
                intent.putExtra("url", "/leveldesc/consumer.html");
                context.startActivity(intent);
            }
        });

        user_name.setText(agentBean.getData().getProfile().getTrue_name());
        user_level.setText(agentBean.getData().getProfile().getLevel().getName());
        level_left.setText(agentBean.getData().getProfile().getLevel().getName());
        // The numbers are shown as current/target. Example: level_num 35 and fenzhi 100 show
        // "(35/100)".
        level_progress.setText("(" + agentBean.getData().getProfile().getLevel_num() + "/" + agentBean.getData().getProfile().getLevel().getFenzhi() + ")");
        level_right.setText(agentBean.getData().getProfile().getLevel().getNextname());

        try {
            user_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, home_basewebview.class);
                    intent.putExtra("url", "/leveldesc/consumer.html");
                    context.startActivity(intent);
                }
            });
            // fenzhi goes through Integer.valueOf, so non-numeric text throws
            // NumberFormatException. The catch below then skips the animation; the click listener
            // is already set by then.
            user_progress.setMax(Integer.valueOf(agentBean.getData().getProfile().getLevel().getFenzhi()));
            // Step the progress bar up to the current level number. A newer setView stops the
            // older animation, so the bar keeps the latest value.
            final int pro = Integer.valueOf(agentBean.getData().getProfile().getLevel_num());
            // Bumping the counter before the thread starts makes any older animation fail its
            // check on its next step.
            final int gen = ++progressGen;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bar steps from 0 to pro inclusive with a 1 ms pause per step. Example:
                    // pro 35 posts 36 updates, 0 through 35, over about 36 ms.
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
                                // A queued update can run after a newer setView bumped the
                                // counter, so it checks again before touching the bar.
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
            int maxSpanCount = 4;
            // The column count is the item count capped at 4. Example: 6 items give 4 columns, 3
            // items give 3. An empty list gives 0 columns, which GridLayoutManager rejects, so the
            // catch hides the grid.
            GridLayoutManager layoutManage = new GridLayoutManager(context, agentBean.getData().getList().getMoney().size() < maxSpanCount ? agentBean.getData().getList().getMoney().size() : maxSpanCount);
            user_center4_layout1_rcv1.setLayoutManager(layoutManage);
            UserCenter4Adapter adapter = new UserCenter4Adapter(context, R.layout.user_center0_moneybean_item, agentBean.getData().getList().getMoney());
            user_center4_layout1_rcv1.setAdapter(adapter);
            user_center4_layout1_rcv1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A later successful draw sets the grid back to VISIBLE.
            user_center4_layout1_rcv1.setVisibility(View.GONE);
        }
        try {
            // One column per item puts every entry on a single row. An empty or null list throws
            // and the grid is hidden.
            GridLayoutManager layoutManage = new GridLayoutManager(context, agentBean.getData().getList().getCyz().size());
            user_center4_allcyz_rcv.setLayoutManager(layoutManage);
            UserCenter4Adapter2 adapter = new UserCenter4Adapter2(context, R.layout.user_center4_allcyz_item, agentBean.getData().getList().getCyz());
            user_center4_allcyz_rcv.setAdapter(adapter);
            user_center4_allcyz_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center4_allcyz_rcv.setVisibility(View.GONE);
        }
        try {
            // Only the first nav entry is used: its name heads the section and its values fill a
            // fixed 4-column grid. An empty nav list throws on get(0), which leaves dingdan_tv as
            // it was and hides the grid.
            dingdan_tv.setText(agentBean.getData().getList().getNav().get(0).getName());
            GridLayoutManager layoutManage = new GridLayoutManager(context, 4);
            user_center4_layout3_rcv.setLayoutManager(layoutManage);
            UserCenter4Adapter3 adapter = new UserCenter4Adapter3(context, R.layout.user_center0_navvaluebean_item, agentBean.getData().getList().getNav().get(0).getValue());
            user_center4_layout3_rcv.setAdapter(adapter);
            user_center4_layout3_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center4_layout3_rcv.setVisibility(View.GONE);
        }
        try {
            // As with the cyz grid, one column per footer item puts the whole footer on one row.
            // An empty or null list hides it.
            GridLayoutManager layoutManage = new GridLayoutManager(context, agentBean.getData().getList().getFoot().size());
            user_center4_bootom_rcv.setLayoutManager(layoutManage);
            UserCenter4Adapter1 bootomadapter = new UserCenter4Adapter1(context, R.layout.user_center0_footbean_item, agentBean.getData().getList().getFoot());
            user_center4_bootom_rcv.setAdapter(bootomadapter);
            user_center4_bootom_rcv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            user_center4_bootom_rcv.setVisibility(View.GONE);
        }
    }
}
