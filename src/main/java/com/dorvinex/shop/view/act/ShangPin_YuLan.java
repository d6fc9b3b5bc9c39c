/*
 * Shows a paged product list fetched by POST from /api/xgoods/xlist, in a two-column grid or a
 * single column, with sort tabs, a sort popup, a tag popup, an attribute filter dialog and a
 * navigation popup. onCreate reads the intent extras, binds views in initView and calls recydata,
 * which replaces data and builds a new Home_Yulan_Adapter; the sort and tag handlers also replace
 * data but reuse that adapter, while the "yulan_shangla" broadcast appends further pages. These
 * paths share data, page, isfood, flg and the shaixuan_key/shaixuan_valu pair, and their requests
 * carry the KEY and KEY1 parameter pairs plus shop_id and shop_type from AppPreferences. The two
 * broadcast receivers are registered in onResume and unregistered in onPause. A ten-second timer
 * started by showLoading switches to a retry view unless hideLoading runs first.
 */
package com.dorvinex.shop.view.act;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.shouye_yulan_info;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.adapter.Home_Yulan_Adapter;
import com.dorvinex.shop.view.adapter.myadapter.GDAttrPopAdapter;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.LoadingView;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.dorvinex.shop.view.listener.fab.FloatingActionButton;
import com.dorvinex.shop.view.listener.fab.ScrollDirectionListener;
import com.dorvinex.shop.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener for the tabs, search bar and back button bound in initView, and
 * LoadingView through showLoading and hideLoading; recydata's callbacks call hideLoading, and in
 * this class showLoading is called only from the timeout retry button.
 */
public class ShangPin_YuLan extends BassActivity implements View.OnClickListener, LoadingView {
    private String url;
    private RecyclerView shangpin_yulan_recy;
    /**
     * True while the two-column manager is in use, and then the adapter gets mode 2; false means
     * the single-column gridLayoutManager with mode 1. BuJu_QieHuan toggles it, and every setDatas
     * call and the fab's scroll-to-top read it.
     */
    private boolean flg = true;
    private LinearLayout linearlayout;
    private Home_Yulan_Adapter home_yulan_adapter;
    /**
     * The list the adapter shows and the item click handlers index by position. recydata,
     * popu_XiaoLiang, popu_All_1 and popu_All_2 replace it with the parsed page; the load-more
     * receiver appends to it.
     */
    private List<shouye_yulan_info.DataBean.ListBean> data;
    /**
     * Last parsed response. showPopDialog hands its getData() to the filter adapter, so opening
     * the dialog before any response has arrived throws, and the try in onClick absorbs that.
     */
    private shouye_yulan_info shouye_huodong_info;

    private BaseHttpUtil baseHttpUtil;
    /**
     * Page last requested. recydata and popu_XiaoLiang set it to 1; the load-more receiver raises
     * it before each request and lowers it again when the request fails or its response cannot be
     * parsed, so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * key/value and key1/value1 come from the KEY, VALUE, KEY1 and VALUE1 extras and are put into
     * the request maps as two parameter pairs.
     */
    private String key;
    private String value;
    private String key1;
    private String value1;

    private SwipeRefreshLayout shuaxin;

    /**
     * Lets the timeout task post its message. hideLoading clears it so a pending task posts
     * nothing; the timeout handler sets it back to true.
     */
    private boolean isDialog = true;
    private Timer timer;
    private TimerTask task;

    /**
     * Button in the retry layout; its listener is replaced each time the retry layout is shown.
     */
    private Button buton;
    //筛选开始
    private TextView poputab_text1, poputab_text2;
    private LinearLayout poputab_onClick1, poputab_onClick2, shaixuan, buju_qiehuan;
    private TextView editText;
    private FrameLayout home_back;
    private LinearLayout lineLaySearch;
    private PopupWindow popupWindow;
    private View popupWindowContentView;
    private ImageView shouye, sousuo, car, me;

    private TextView popu1_text1, popu1_text3, popu1_text2, popu1_text4, popu1_text5;
    private View popupWindowContentView2;
    private TextView popu2_text1, popu2_text3, popu2_text2, popu2_text4, popu2_text5;
    //筛选结束
    private FloatingActionButton fab;
    /**
     * True once the list has reached its end: a page with no items or fewer than 10 sets it. While
     * true, the load-more receiver sends nothing and the scroll listener leaves the adapter's load
     * state alone. recydata, pull-to-refresh and the layout toggle reset it to false.
     */
    private boolean isfood = false;
    /**
     * Arrow on the price tab, set to icon_top, icon_btt or icon_no by the tab handlers.
     */
    private ImageView popu_img2;
    /**
     * The current sort key and order, sent as "sort" and "order" by recydata and the load-more
     * receiver. Both empty means the default order.
     */
    private String shaixuan_key = "volume";
    private String shaixuan_valu = "1";

    /**
     * Which sort tab was pressed last, for getdata to repeat on pull-to-refresh: 0 the "volume"
     * tab, 1 the price tab, 2 the "click" tab.
     */
    private int cache_num = 0;
    /**
     * Price tab state: 0 not yet pressed, 1 sends order "0" with icon_top, 2 sends order "1" with
     * icon_btt.
     */
    private int isNum = 0;
    private LinearLayout gl_ll_num;
    /**
     * gl_txt_num shows the page being loaded, gl_txt_num_btt the total count from the last full
     * reload.
     */
    private TextView gl_txt_num, gl_txt_num_btt;
    /**
     * Single-column manager, created on the first switch away from the grid; the fab scrolls with
     * it while flg is false.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Two-column manager set in initView and set again each time the grid layout comes back.
     */
    private MyGridLayoutManager manager;

    /**
     * 页面加载显示
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_pin__yu_lan);
        // "back1" is set to "1" while this screen is open; onKeyDown sets it to null when back is
        // pressed.
        AppPreferences.putString(getApplicationContext(), "back1", "1");
        key = getIntent().getStringExtra("KEY");
        value = getIntent().getStringExtra("VALUE");
        key1 = getIntent().getStringExtra("KEY1");
        value1 = getIntent().getStringExtra("VALUE1");
        LogUtil.e("value:::" + value);
        LogUtil.e("key:::" + key);
        // Optional list that recydata writes into the first item of the first page; without it
        // isnet is false and the response is shown unchanged.
        info = getIntent().getStringArrayListExtra("info");
        if (info == null) {
            isnet = false;
        }
        // Endpoint for recydata and the load-more receiver; popu_XiaoLiang, popu_All_1 and
        // popu_All_2 post to the same path written out literally.
        url = "/api/xgoods/xlist";
        baseHttpUtil = new BaseHttpUtil();

        // yl_gid is sent as the "gid" parameter by recydata, the load-more receiver and
        // popu_XiaoLiang.
        try {
            yl_gid = getIntent().getStringExtra("yl_gid");
        } catch (Exception e) {
            yl_gid = "";
        }

        initView();
        // Clears the stored attribute filter before the first load, so recydata sends no "attr"
        // stored before this screen opened.
        AppPreferences.putString(ShangPin_YuLan.this, "search_info", "");
        recydata();
    }

    /**
     * Created anew in each onResume and unregistered in onPause.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver1;

    /**
     * A fresh pair of receivers is registered on each resume and both are unregistered in onPause,
     * so they only run while the screen is between those two calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象
        intentFilter.addAction("yulan_recy");//把你的广播的Action保存起来
        // A "yulan_recy" broadcast triggers a full reload from page 1 with the current sort and
        // filter.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recydata();
            }
        };
        registerReceiver(receiver, intentFilter);


        IntentFilter intentFilter1 = new IntentFilter();//创建IntentFilter对象
        intentFilter1.addAction("yulan_shangla");//把你的广播的Action保存起来
        // Loads the next page and appends it to data, but only while isfood is false. The request
        // uses the current shaixuan_key and shaixuan_valu, so it follows the sort picked last, and
        // sends gid and attr as recydata does, so it goes on from the same list.
        receiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("自动刷新走了");
                // page is raised before the request so gl_txt_num shows the page being fetched;
                // after the first page it becomes 2.
                if (!isfood) {
                    page++;
                    gl_txt_num.setText(page + "");
                    String shop_type = AppPreferences.getString(getApplicationContext(), "shenfen12", "0");
                    String shop_id = AppPreferences.getString(getApplicationContext(), "userid12", "1");
                    HashMap<String, String> map = new HashMap<>();
                    map.put(key, value);
                    try {
                        map.put(key1, value1);
                    } catch (Exception e) {

                    }
                    // Same rule as recydata: sort and order are sent unless both are empty, which
                    // the sort popup's first entry sets.
                    if (!shaixuan_key.equals("") || !shaixuan_valu.equals("")) {
                        map.put("order", shaixuan_valu);
                        map.put("sort", shaixuan_key);
                    }
                    map.put("gid", yl_gid);
                    String shop_attr = AppPreferences.getString(getApplicationContext(), "search_info", "");
                    if (!StringUtils.isEmpty(shop_attr)) {
                        map.put("attr", shop_attr);
                    }
                    map.put("page", page + "");
                    map.put("shop_id", shop_id);
                    map.put("shop_type", shop_type);
                    new BaseHttpUtil().doPost(url, map, new HttpPostCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                String s = result.toString();
                                Gson gson = new Gson();
                                shouye_huodong_info = gson.fromJson(s, shouye_yulan_info.class);
                                List<shouye_yulan_info.DataBean.ListBean> data2 = shouye_huodong_info.getData().getList();
                                LogUtil.e(data2.size() + "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
                                // An empty page marks the end: no further load-more requests go
                                // out until a reload, refresh or layout switch resets isfood. page
                                // keeps the raised value.
                                if (data2.size() == 0) {
                                    isfood = true;
                                    home_yulan_adapter.setLoadState(3);
                                    ToastUtils.show(getApplicationContext(), "没有更多数据哦！");

                                } else {
                                    isfood = false;
                                    // New items are appended and the whole list is handed back to
                                    // the adapter in the mode that matches the current layout.
                                    data.addAll(data2);
                                    if (!flg) {
                                        home_yulan_adapter.setDatas(data, 1);
                                    } else {
                                        home_yulan_adapter.setDatas(data, 2);
                                    }

                                    // A page shorter than 10 is taken as the last one: 7 items set
                                    // isfood and load state 3, while 10 items set load state 2 and
                                    // allow another request.
                                    if (data2.size() < 10) {
                                        isfood = true;
                                        home_yulan_adapter.setLoadState(3);
                                    } else {
                                        home_yulan_adapter.setLoadState(2);
                                    }
                                    // Refreshes from the first new item offset by two; with 10 old
                                    // and 10 new items the start is 20 - 10 + 2 = 12 and the count
                                    // passed is 20.
                                    home_yulan_adapter.notifyItemRangeChanged(data.size() - data2.size() + 2, data.size());

                                }
                            } catch (Exception e) {

                                // Parse errors roll page back so the next trigger asks for the
                                // same page again.
                                page--;

                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            // A failed request rolls page back the same way.
                            page--;

                        }
                    });
                }

            }
        };
        registerReceiver(receiver1, intentFilter1);
    }

    /**
     * Full reload: resets page to 1, replaces data with the first page and builds a new adapter.
     * It sends the current sort and order as load-more does, and gid and the attr filter from
     * search_info.
     */
    private void recydata() {

        String shop_type = AppPreferences.getString(getApplicationContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getApplicationContext(), "userid12", "1");
        String shop_attr = AppPreferences.getString(getApplicationContext(), "search_info", "");

        // Resetting page and isfood before the request lets the load-more receiver continue with
        // page 2 of the new result.
        page = 1;
        isfood = false;
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        if (!shaixuan_key.equals("") || !shaixuan_valu.equals("")) {
            map.put("order", shaixuan_valu);
            map.put("sort", shaixuan_key);
        }
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        try {
            map.put(key1, value1);
        } catch (Exception e) {

        }

        try {
            map.put("gid", yl_gid);
        } catch (Exception e) {

        }

        LogUtil.e("yl_gid : " + yl_gid);

        try {
            if (!StringUtils.isEmpty(shop_attr)) {
                map.put("attr", shop_attr);
            }
        } catch (Exception e) {

        }

        LogUtil.e("shop_id: " + shop_id);
        LogUtil.e("shop_type: " + shop_type);
        LogUtil.e("key: " + key);
        LogUtil.e("value: " + value);
        LogUtil.e("url: " + url);


        new BaseHttpUtil().doPost(url, map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {

                try {
                    // On a response the list is shown, the retry layout hidden and the loading
                    // dialog and timeout cancelled before parsing starts, so a parse failure still
                    // leaves the retry view hidden.
                    shangpin_yulan_recy.setVisibility(View.VISIBLE);
                    linearlayout.setVisibility(View.GONE);
                    hideLoading();

                    String s = result.toString();
                    Gson gson = new Gson();
                    shouye_huodong_info = gson.fromJson(s, shouye_yulan_info.class);

                    // gl_txt_num_btt shows the total count from the response.
                    gl_txt_num_btt.setText(shouye_huodong_info.getData().getTotal());

                    data = shouye_huodong_info.getData().getList();

                    // With the info extra present, entries 0 to 5 replace the first item's goods
                    // id, name, image, shop name, daili price and dailinum. Any exception, from a
                    // short info list or an empty page, stops the override at that point and is
                    // ignored.
                    if (isnet) {
                        try {
                            data.get(0).setGoods_id(info.get(0));
                            data.get(0).setGoods_name(info.get(1));
                            data.get(0).setGoods_img(info.get(2));
                            data.get(0).setShopname(info.get(3));

                            data.get(0).getDaili().setPrice(info.get(4));
                            data.get(0).getDaili().setDailinum(info.get(5));
                        } catch (Exception e) {

                        }
                    }

                    // An empty page disables the four tab controls and only shows a toast; no new
                    // adapter is set, so an adapter attached before keeps its old contents.
                    if (data.isEmpty()) {
                        poputab_onClick1.setClickable(false);
                        poputab_onClick2.setClickable(false);
                        shaixuan.setClickable(false);
                        buju_qiehuan.setClickable(false);
                        ToastUtils.show(BaseApp.getContext(), "没有想要的数据哦！");
                    } else {
                        // A non-empty page gets a new adapter, so the click listener below is
                        // attached again on each full reload.
                        home_yulan_adapter = new Home_Yulan_Adapter();

                        if (!flg) {
                            home_yulan_adapter.setDatas(data, 1);
                        } else {
                            home_yulan_adapter.setDatas(data, 2);
                        }

                        shangpin_yulan_recy.setAdapter(home_yulan_adapter);
                        // The same 10-item rule as load-more decides whether more pages may
                        // follow.
                        if (data.size() < 10) {
                            isfood = true;
                            home_yulan_adapter.setLoadState(3);
                        } else {
                            home_yulan_adapter.setLoadState(2);
                        }

                        home_yulan_adapter.notifyDataSetChanged();
                        home_yulan_adapter.setOnItemClickListener(new MyItemClickListener() {

                            @Override
                            public void onItemClick(View view, int postion) {
                                // The position indexes the current data list; it is also saved as
                                // "pos1" in AppPreferences before the detail screen opens with
                                // "gid".
                                String goods_id = data.get(postion).getGoods_id() + "";

                                if (goods_id != null && !goods_id.equals("")) {
                                    Intent intent = new Intent(BaseApp.getContext(), ShangPin_XiangQing.class);
                                    intent.putExtra("gid", goods_id);
                                    AppPreferences.putString(BaseApp.getContext(), "pos1", postion + "");
                                    startActivity(intent);
                                }

                            }
                        });


                    }
                } catch (Exception E) {

                    // Any exception in parsing or updating the views is handled like an empty
                    // result: tabs disabled and the same toast.
                    LogUtil.e("eeee : " + E.getMessage());

                    poputab_onClick1.setClickable(false);
                    poputab_onClick2.setClickable(false);
                    shaixuan.setClickable(false);
                    buju_qiehuan.setClickable(false);
                    ToastUtils.show(BaseApp.getContext(), "没有想要的数据哦！");

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only code 11 switches to the retry layout; for other codes this callback does
                // nothing.
                if (code == 11) {

                    hideLoading();
                    shangpin_yulan_recy.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.VISIBLE);
                    poputab_onClick1.setClickable(false);
                    poputab_onClick2.setClickable(false);
                    shaixuan.setClickable(false);
                    buju_qiehuan.setClickable(false);
                    ToastUtils.show(getApplicationContext(), "网络异常，请重新加载！");
                    // The retry button calls recydata again with the current sort and filter.
                    buton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            recydata();

                        }
                    });

                }
            }
        });

    }

    /**
     * Repeats the last sort tab for pull-to-refresh, chosen by cache_num. For 0 it calls both
     * popu_XiaoLiang and recydata, so two requests go out; for 1 and 2 only popu_XiaoLiang runs,
     * which replaces the list but keeps the adapter. On the price tab isNum 2 gives order "1",
     * isNum 0 or 1 order "0", and isNum itself is left unchanged.
     */
    private void getdata() {
        if (cache_num == 0) {
            shaixuan_key = "volume";
            shaixuan_valu = "1";

            popu_XiaoLiang("volume ", "1", 1);
            recydata();
        } else if (cache_num == 1) {
            if (isNum == 0) {
                popu_XiaoLiang("price", "0", 0);
                shaixuan_key = "price";
                shaixuan_valu = "0";
            } else if (isNum == 2) {
                shaixuan_key = "price";
                shaixuan_valu = "1";
                popu_XiaoLiang("price  ", "1", 0);
            } else if (isNum == 1) {
                popu_XiaoLiang("price", "0", 0);
                shaixuan_key = "price";
                shaixuan_valu = "0";
            }
        } else if (cache_num == 2) {

            shaixuan_key = "click";
            shaixuan_valu = "1";
            popu_XiaoLiang("click", "1", 1);
        }
    }

    /**
     * Binds views and listeners once from onCreate; it has to run before recydata, whose callbacks
     * touch the list, the retry layout, the tab controls and gl_txt_num_btt.
     */
    private void initView() {
        linearlayout = (LinearLayout) findViewById(R.id.chongxin);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        buton = (Button) findViewById(R.id.button);
        poputab_text1 = (TextView) findViewById(R.id.popu_text1);
        poputab_onClick1 = (LinearLayout) findViewById(R.id.popu_onClick1);
        poputab_onClick1.setOnClickListener(this);

        poputab_text2 = (TextView) findViewById(R.id.popu_text2);
        poputab_onClick2 = (LinearLayout) findViewById(R.id.popu_onClick2);
        poputab_onClick2.setOnClickListener(this);

        shaixuan = (LinearLayout) findViewById(R.id.ShaiXuan);
        shaixuan.setOnClickListener(this);

        buju_qiehuan = (LinearLayout) findViewById(R.id.BuJu_QieHuan);
        buju_qiehuan.setOnClickListener(this);

        editText = (TextView) findViewById(R.id.edit);
        editText.setOnClickListener(this);
        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        lineLaySearch.setOnClickListener(this);

        home_back = (FrameLayout) findViewById(R.id.home_back);
        home_back.setOnClickListener(this);

        // Both popup menus are inflated once here, so the popu1_ and popu2_ text views exist for
        // popudata, popucolor and their tag-menu counterparts even before a popup is shown.
        popupWindowContentView = getPopupWindowContentView();
        popupWindowContentView2 = getPopupWindowContentView2();

        shangpin_yulan_recy = (RecyclerView) findViewById(R.id.shangpin_recy);

        shuaxin = (SwipeRefreshLayout) findViewById(R.id.shuaxin);
        popu_img2 = (ImageView) findViewById(R.id.popu_img2);

        gl_ll_num = (LinearLayout) findViewById(R.id.gl_ll_num);
        gl_txt_num = (TextView) findViewById(R.id.gl_txt_num);
        gl_txt_num_btt = (TextView) findViewById(R.id.gl_txt_num_btt);

        // The screen starts in the two-column layout, matching flg's initial true.
        manager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        shangpin_yulan_recy.setLayoutManager(manager);

        shuaxin.setColorSchemeResources(R.color.colorAccent);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs after 1200 ms; the spinner is stopped as soon as getdata has
                // sent its requests, not when they answer.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //更新数据
                        isfood = false;
                        getdata();
                        shuaxin.setRefreshing(false);//刷新动画结束
                    }
                }, 1200);
            }
        });


        // Reaching the end only puts the adapter into load state 1; the next page itself is
        // fetched by receiver1 when a "yulan_shangla" broadcast arrives.
        shangpin_yulan_recy.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isfood) {
                    home_yulan_adapter.setLoadState(1);
                }
            }
        });
        // The fab starts hidden; scrolling up shows it and scrolling down hides it.
        fab.hide(false);
        fab.attachToRecyclerView(
                shangpin_yulan_recy,
                new ScrollDirectionListener() {
                    @Override
                    public void onScrollDown() {
                        fab.hide();


                    }

                    @Override
                    public void onScrollUp() {
                        fab.show();
                    }
                },
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = shangpin_yulan_recy.getLayoutManager();

                        // GridLayoutManager extends LinearLayoutManager, so this branch covers the
                        // single-column manager; the fab is shown while the first visible position
                        // is past 5, e.g. 6, and hidden at 5 or less.
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                            if (linearManager.findFirstVisibleItemPosition() > 5) {
                                fab.show();
                            } else {
                                fab.hide();
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
        );

        // Scrolls to the top with whichever manager is active, as chosen by flg, then hides the
        // fab.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flg) {
                    manager.scrollToPositionWithOffset(0, 0);
                } else {
                    gridLayoutManager.scrollToPositionWithOffset(0, 0);
                }

                fab.hide();
            }
        });

        // This bar opens the attribute filter dialog.
        glist_ll_select = (LinearLayout) findViewById(R.id.glist_ll_select);
        glist_ll_select.setOnClickListener(this);
        if (StringUtils.isEmpty(key1)) {
        }
    }

    private ArrayList<String> info;
    /**
     * False when no info extra was passed; then recydata leaves the first item as the server sent
     * it.
     */
    private boolean isnet = true;
    /**
     * Goods id from the "yl_gid" extra, sent as "gid".
     */
    private String yl_gid;

    @Override
    public void onClick(View view) {
        // Leaving by the back button also clears the stored filter.
        if (view.getId() == R.id.home_back) {
            AppPreferences.putString(ShangPin_YuLan.this, "search_info", "");
            finish();
        } else if (view.getId() == R.id.edit) {
            // Opening search finishes this screen, so it is not left on the back stack.
            Intent intent = new Intent(BaseApp.getContext(), SouSuo.class);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.lineLaySearch) {
            // The navigation popup is 30 px wider than the search bar; a 600 px bar gives a 630 px
            // popup.
            int width = lineLaySearch.getWidth();

            showPopUsousuo(lineLaySearch, width + 30);
        } else if (view.getId() == R.id.popu_onClick1) {
            // The volume tab runs a full reload with sort "volume" and order "1" and resets the
            // price arrow icon.
            shaixuan_key = "volume"; shaixuan_valu = "1"; cache_num = 0;
            recydata();

            popu_img2.setImageResource(R.mipmap.icon_no);
        } else if (view.getId() == R.id.popu_onClick2) {

            // The price tab moves isNum from 0 to 1, then alternates between 2 and 1, so after the
            // first press it switches between order "0" with the up icon and order "1" with the
            // down icon. popu_XiaoLiang gets sort and order as arguments, so its request does not
            // depend on the field assignments next to it.
            cache_num = 1;

            if (isNum == 0) {
                isNum = 1;                //正序
                popu_XiaoLiang("price", "0", 0);
                shaixuan_key = "price";
                shaixuan_valu = "0";

                popu_img2.setImageResource(R.mipmap.icon_top);
            } else if (isNum == 1) {
                shaixuan_key = "price";
                shaixuan_valu = "1";
                isNum = 2;                //倒序
                popu_XiaoLiang("price  ", "1", 0);


                popu_img2.setImageResource(R.mipmap.icon_btt);
            } else if (isNum == 2) {
                popu_XiaoLiang("price", "0", 0);
                shaixuan_key = "price";
                shaixuan_valu = "0";
                isNum = 1;

                popu_img2.setImageResource(R.mipmap.icon_top);
            }

        } else if (view.getId() == R.id.ShaiXuan) {
            // The click tab requests sort "click" with order "1" through popu_XiaoLiang.
            cache_num = 2;

            shaixuan_key = "click";
            shaixuan_valu = "1";
            popu_XiaoLiang("click", "1", 1);

            popu_img2.setImageResource(R.mipmap.icon_no);
        } else if (view.getId() == R.id.BuJu_QieHuan) {
            // Switching layout keeps the same adapter and data and only changes the manager and
            // adapter mode; the listener set here does not store "pos1".
            isfood = false;

            if (flg) {
                flg = false;

                // A span count of 1 gives one item per row.
                gridLayoutManager = new GridLayoutManager(this, 1);
                shangpin_yulan_recy.setLayoutManager(gridLayoutManager);


                home_yulan_adapter.setDatas(data, 1);
                shangpin_yulan_recy.setAdapter(home_yulan_adapter);

                home_yulan_adapter.setOnItemClickListener(new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        String goods_id = data.get(postion).getGoods_id();

                        Intent intent = new Intent(BaseApp.getContext(), ShangPin_XiangQing.class);
                        intent.putExtra("gid", goods_id);
                        startActivity(intent);
                    }
                });

                home_yulan_adapter.notifyDataSetChanged();
            } else {

                // Returns to the two-column manager created in initView.
                shangpin_yulan_recy.setLayoutManager(manager);

                home_yulan_adapter.setDatas(data, 2);
                shangpin_yulan_recy.setAdapter(home_yulan_adapter);

                home_yulan_adapter.setOnItemClickListener(new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        String goods_id = data.get(postion).getGoods_id();

                        Intent intent = new Intent(BaseApp.getContext(), ShangPin_XiangQing.class);
                        intent.putExtra("gid", goods_id);
                        startActivity(intent);
                    }
                });

                home_yulan_adapter.notifyDataSetChanged();
                flg = true;
            }


        } else if (view.getId() == R.id.glist_ll_select) {
            // The stored filter is cleared each time the dialog opens, so selections start from
            // empty; an exception while building the dialog is swallowed.
            try {
                AppPreferences.putString(ShangPin_YuLan.this, "search_info", "");
                showPopDialog();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Creates a new popup each time, b pixels wide and wrapping its height, shown below v.
     * Focusable plus outside-touchable with a background drawable lets a tap outside close it.
     */
    private void showPopUsousuo(View v, int b) {
        View popupWindowContentView = getPopupWindowContentsousuoView();
        popupWindow = new PopupWindow(popupWindowContentView, b, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Navigation popup: the four icons open the main screen with "home", "cart" or "users" as its
     * "id" extra, or the search screen, and each of them also finishes this one.
     */
    private View getPopupWindowContentsousuoView() {
        // 加载要弹出的窗口界面
        int layoutId = R.layout.popup_content_layout3;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.home) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "home");
                    startActivity(intent);
                    finish();
                } else if (view.getId() == R.id.sousuo) {
                    Intent intent = new Intent(BaseApp.getContext(), SouSuo.class);
                    startActivity(intent);
                    finish();
                } else if (view.getId() == R.id.car) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    finish();
                } else if (view.getId() == R.id.me) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                    finish();
                }
                // The popup is dismissed after every click, including ids matched by none of the
                // branches above.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };


        shouye = (ImageView) contentView.findViewById(R.id.home);
        shouye.setOnClickListener(menuItemOnClickListener);

        sousuo = (ImageView) contentView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(menuItemOnClickListener);

        car = (ImageView) contentView.findViewById(R.id.car);
        car.setOnClickListener(menuItemOnClickListener);

        me = (ImageView) contentView.findViewById(R.id.me);
        me.setOnClickListener(menuItemOnClickListener);

        return contentView;
    }

    /**
     * Same as showPopUsousuo but with the sort menu inflated in initView, so one content view is
     * reused across shows.
     */
    private void showPopUp(View v, int b) {
        popupWindow = new PopupWindow(popupWindowContentView, b, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Sort menu: each entry is matched by its label text, so a label set through popudata that
     * matches none of these strings only changes the tab text and colours.
     */
    private View getPopupWindowContentView() {
        // 加载要弹出的窗口界面
        int layoutId = R.layout.popup_content_layout;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);

        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a sort resets the tag tab label to its default text and grey colour.
                poputab_text2.setTextColor(Color.parseColor("#646464"));
                poputab_text2.setText("全部");
                page = 1;
                String string = (String) ((TextView) view).getText();
                // The first entry clears both sort fields and reloads with recydata, which then
                // sends neither sort nor order; the other entries load through popu_XiaoLiang.
                if (string.equals("综合排序")) {
                    shaixuan_key = "";
                    shaixuan_valu = "";
                    recydata();
                } else if (string.equals("销量从高到低")) {
                    shaixuan_key = "volume";
                    shaixuan_valu = "1";
                    popu_XiaoLiang("volume ", "1", 1);
                } else if (string.equals("价格从低到高")) {
                    shaixuan_key = "price";
                    shaixuan_valu = "0";
                    popu_XiaoLiang("price  ", "0", 1);
                } else if (string.equals("价格从高到低")) {
                    shaixuan_key = "price";
                    shaixuan_valu = "1";
                    popu_XiaoLiang("price  ", "1", 1);
                } else if (string.equals("点击从高到低")) {
                    shaixuan_key = "click";
                    shaixuan_valu = "1";
                    popu_XiaoLiang("click", "1", 1);
                }


                poputab_text1.setText(((TextView) view).getText());
                poputab_text1.setTextColor(Color.parseColor("#F3304B"));
                // popucolor greys all five entries before the chosen one is coloured, so only one
                // stays highlighted.
                popucolor();
                ((TextView) view).setTextColor(Color.parseColor("#F3304B"));

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        };
        // The five entries are looked up by the ids home, sousuo, car, me and textView5 in this
        // layout.
        popu1_text1 = (TextView) contentView.findViewById(R.id.home);
        popu1_text1.setOnClickListener(menuItemOnClickListener);


        popu1_text2 = (TextView) contentView.findViewById(R.id.sousuo);
        popu1_text2.setOnClickListener(menuItemOnClickListener);

        popu1_text3 = (TextView) contentView.findViewById(R.id.car);
        popu1_text3.setOnClickListener(menuItemOnClickListener);

        popu1_text4 = (TextView) contentView.findViewById(R.id.me);
        popu1_text4.setOnClickListener(menuItemOnClickListener);

        popu1_text5 = (TextView) contentView.findViewById(R.id.textView5);
        popu1_text5.setOnClickListener(menuItemOnClickListener);
        return contentView;
    }


    /**
     * Requests one page with the given sort and replaces data and the adapter's contents. The page
     * parameter hides the field; load-more goes on from page 1 of the new order. gid and attr are
     * sent as recydata sends them; the load state is left as it is, and failures are ignored. If no adapter exists yet, the exception is swallowed and nothing
     * changes.
     */
    private void popu_XiaoLiang(String sort, String order, int page) {
        String shop_type = AppPreferences.getString(getApplicationContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getApplicationContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        try {
            map.put(key1, value1);
        } catch (Exception e) {

        }
        map.put("gid", yl_gid);
        String shop_attr = AppPreferences.getString(getApplicationContext(), "search_info", "");
        if (!StringUtils.isEmpty(shop_attr)) {
            map.put("attr", shop_attr);
        }
        // sort and order come from the arguments, not from shaixuan_key and shaixuan_valu.
        map.put("order", order);
        map.put("sort", sort);
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = result.toString();
                    Gson gson = new Gson();
                    shouye_huodong_info = gson.fromJson(s, shouye_yulan_info.class);
                    data = shouye_huodong_info.getData().getList();
                    ShangPin_YuLan.this.page = 1;
                    // isfood follows the 10-item rule; a first page of 8 stops load-more, one of
                    // 10 allows it.
                    isfood = data.size() < 10;

                    if (!flg) {
                        home_yulan_adapter.setDatas(data, 1);
                    } else {
                        home_yulan_adapter.setDatas(data, 2);
                    }
                    shangpin_yulan_recy.setAdapter(home_yulan_adapter);
                    home_yulan_adapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }


    /**
     * Replaces the five sort menu labels with entries 0 to 4 of the list; a null list is ignored
     * and a shorter one throws. The labels must still match the strings the menu listener
     * compares.
     */
    public void popudata(List data) {

        if (data != null) {
            String o = (String) data.get(0);
            String o1 = (String) data.get(1);
            String o2 = (String) data.get(2);
            String o3 = (String) data.get(3);
            String o4 = (String) data.get(4);
            popu1_text1.setText(o);
            popu1_text2.setText(o1);
            popu1_text3.setText(o2);
            popu1_text4.setText(o3);
            popu1_text5.setText(o4);
        }
    }

    /**
     * Sets all five sort menu entries back to grey #646464.
     */
    public void popucolor() {
        popu1_text1.setTextColor(Color.parseColor("#646464"));
        popu1_text2.setTextColor(Color.parseColor("#646464"));
        popu1_text3.setTextColor(Color.parseColor("#646464"));
        popu1_text4.setTextColor(Color.parseColor("#646464"));
        popu1_text5.setTextColor(Color.parseColor("#646464"));
    }

    /**
     * Shows the tag menu under v, built the same way as showPopUp.
     */
    private void showPopUp2(View v, int b) {
        popupWindow = new PopupWindow(popupWindowContentView2, b, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 触摸popupwindow外部，popup消失

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Tag menu: the five labels map to tag values "0" to "4" in order. When the KEY extra is
     * "tag", popu_All_1 sends the value in place of VALUE; otherwise popu_All_2 keeps KEY/VALUE
     * and adds a separate "tag" parameter. page is set to 1 and passed on as the page argument.
     */
    private View getPopupWindowContentView2() {
        int layoutId = R.layout.popup_content2_layout;
        View popu2_contentView = LayoutInflater.from(this).inflate(layoutId, null);

        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Choosing a tag resets the sort tab label and colour.
                poputab_text1.setTextColor(Color.parseColor("#646464"));
                poputab_text1.setText("综合排序");
                page = 1;
                String string = (String) ((TextView) view).getText();
                if (string.equals("全部")) {
                    if (key.equals("tag")) {
                        popu_All_1("0", "" + page);
                    } else {
                        popu_All_2("0", page);
                    }
                } else if (string.equals("新品")) {
                    if (key.equals("tag")) {
                        popu_All_1("1", "" + page);
                    } else {
                        popu_All_2("1", page);
                    }
                } else if (string.equals("精品")) {
                    if (key.equals("tag")) {
                        popu_All_1("2", "" + page);
                    } else {
                        popu_All_2("2", page);
                    }
                } else if (string.equals("热销")) {
                    if (key.equals("tag")) {
                        popu_All_1("3", "" + page);
                    } else {
                        popu_All_2("3", page);
                    }
                } else if (string.equals("推荐")) {
                    if (key.equals("tag")) {
                        popu_All_1("4", "" + page);
                    } else {
                        popu_All_2("4", page);
                    }
                }

                poputab_text2.setText(((TextView) view).getText());
                poputab_text2.setTextColor(Color.parseColor("#F3304B"));
                popucolor2();
                ((TextView) view).setTextColor(Color.parseColor("#F3304B"));

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        };
        popu2_text1 = (TextView) popu2_contentView.findViewById(R.id.popu2_textView);
        popu2_text1.setOnClickListener(menuItemOnClickListener);

        popu2_text2 = (TextView) popu2_contentView.findViewById(R.id.popu2_textView2);
        popu2_text2.setOnClickListener(menuItemOnClickListener);

        popu2_text3 = (TextView) popu2_contentView.findViewById(R.id.popu2_textView3);
        popu2_text3.setOnClickListener(menuItemOnClickListener);

        popu2_text4 = (TextView) popu2_contentView.findViewById(R.id.popu2_textView4);
        popu2_text4.setOnClickListener(menuItemOnClickListener);

        popu2_text5 = (TextView) popu2_contentView.findViewById(R.id.popu2_textView5);
        popu2_text5.setOnClickListener(menuItemOnClickListener);
        return popu2_contentView;
    }


    /**
     * Loads the given page with valu as the KEY parameter's value plus KEY1/VALUE1, without sort,
     * gid or attr. It replaces data and the adapter contents in the current mode but leaves the
     * page field, isfood and the load state as they were; failures and parse errors change
     * nothing.
     */
    private void popu_All_1(String valu, String page) {
        String shop_type = AppPreferences.getString(getApplicationContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getApplicationContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put(key, valu);
        try {
            map.put(key1, value1);
        } catch (Exception e) {

        }
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = result.toString();
                    Gson gson = new Gson();
                    shouye_huodong_info = gson.fromJson(s, shouye_yulan_info.class);
                    data = shouye_huodong_info.getData().getList();
                    home_yulan_adapter.setDatas(data, flg ? 2 : 1);

                    home_yulan_adapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Like popu_All_1, but keeps KEY/VALUE and passes num as a separate "tag" parameter.
     */
    private void popu_All_2(String num, int page) {
        String shop_type = AppPreferences.getString(getApplicationContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getApplicationContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        map.put("tag", num);
        try {
            map.put(key1, value1);
        } catch (Exception e) {

        }
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);

        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = result.toString();
                    Gson gson = new Gson();
                    shouye_huodong_info = gson.fromJson(s, shouye_yulan_info.class);
                    data = shouye_huodong_info.getData().getList();

                    home_yulan_adapter.setDatas(data, flg ? 2 : 1);

                    home_yulan_adapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Same as popudata for the tag menu; its labels must still match the strings its listener
     * compares.
     */
    public void popudata2(List data) {

        if (data != null) {
            String o = (String) data.get(0);
            String o1 = (String) data.get(1);
            String o2 = (String) data.get(2);
            String o3 = (String) data.get(3);
            String o4 = (String) data.get(4);
            popu2_text1.setText(o);
            popu2_text2.setText(o1);
            popu2_text3.setText(o2);
            popu2_text4.setText(o3);
            popu2_text5.setText(o4);
        }
    }

    /**
     * Sets all five tag menu entries back to grey #646464.
     */
    public void popucolor2() {
        popu2_text1.setTextColor(Color.parseColor("#646464"));
        popu2_text2.setTextColor(Color.parseColor("#646464"));
        popu2_text3.setTextColor(Color.parseColor("#646464"));
        popu2_text4.setTextColor(Color.parseColor("#646464"));
        popu2_text5.setTextColor(Color.parseColor("#646464"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears "back1" and closes the screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppPreferences.putString(getApplicationContext(), "back1", null);
            finish();
        }
        // Returning true for back consumes the key, so super.onKeyDown only runs for other keys.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the loading dialog unless one is open, then schedules a one-shot task 10 s (10 * 1000
     * ms) later that posts message 1 to handler while isDialog is still true. Timer runs the task
     * on its own thread, so the view changes are handed to handler.
     */
    @Override
    public void showLoading() {
        try {
            if (mLoadingDialog == null) {
                try {
                    mLoadingDialog = LoadingDialog.createLoadingDialog(this, "请稍候！  ");
                    mLoadingDialog.show();
                } catch (Exception E) {

                }

            }
            //实例化定时器
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (isDialog) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                }
            };
            timer.schedule(task, 10 * 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Clears isDialog first so a task already running posts nothing, then dismisses the dialog and
     * cancels the timer and task, nulling them so showLoading creates new ones. Called when
     * nothing is showing, it only clears isDialog.
     */
    @Override
    public void hideLoading() {
        try {
            isDialog = false;

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception E) {

        }


        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {

        }


    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread and may touch
     * views. Message 1 is the loading timeout.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 加载超时：显示重新加载界面
                    hideLoading();
                    // isDialog goes back to true so the timer started by the retry button can fire
                    // again.
                    isDialog = true;
                    shangpin_yulan_recy.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.VISIBLE);
                    poputab_onClick1.setClickable(false);
                    poputab_onClick2.setClickable(false);
                    shaixuan.setClickable(false);
                    buju_qiehuan.setClickable(false);
                    ToastUtils.show(BaseApp.getContext(), "请求超时，请重新加载！");
                    buton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Retry restarts the 10 s timeout, makes the tabs clickable again and
                            // reloads.
                            showLoading();
                            poputab_onClick1.setClickable(true);
                            poputab_onClick2.setClickable(true);
                            shaixuan.setClickable(true);
                            buju_qiehuan.setClickable(true);
                            recydata();

                        }
                    });
                    break;
                case 0:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Unregisters the two receivers registered in onResume and cancels OkGo requests tagged with
     * this activity.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        unregisterReceiver(receiver1);
        OkGo.getInstance().cancelTag(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping a queued timeout keeps the handler from touching views
        // after the list is released below.
        hideLoading();
        handler.removeMessages(1);
        try {

            shangpin_yulan_recy.setAdapter(null);
            shangpin_yulan_recy = null;
            popupWindow = null;
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    /**
     * Deletes files under filePath depth first; a directory is removed only when deleteThisPath is
     * true and it is empty by then. With a directory a holding file b and true, b is deleted
     * first, then a; with false, b goes and a stays. Empty paths are ignored and exceptions are
     * printed.
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果是目录下的子目录，则递归处理该目录下的所有文件
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            //如果文件总数为0，说明是空目录，则直接删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private LinearLayout glist_ll_select;
    private Dialog dialog4;
    private View inflate4;
    private ImageView dialog_gdpop_big;
    private ListView goods_lv;
    private TextView goods_txt_reset;
    private TextView goods_txt_agree;
    private ImageView dialog_gdpop_big_cancel;

    /**
     * Builds the attribute filter dialog on the right edge, full height and as wide as its
     * content, listing attributes from the last response's data. Reset clears the stored filter
     * and redraws the list; the confirm button trims the filter, reloads through recydata and
     * closes the dialog.
     */
    private void showPopDialog() {


        dialog4 = new Dialog(this, R.style.dialogdialog);
        inflate4 = LayoutInflater.from(this).inflate(R.layout.pop_goods_select, null);
        dialog4.setContentView(inflate4);
        dialog4.setCancelable(true);
        Window dialogWindow = dialog4.getWindow();
        dialogWindow.setGravity(Gravity.RIGHT);
        // The layout params are filled here but applied only just before the dialog is shown.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        goods_lv = (ListView) dialog4.findViewById(R.id.goods_lv);
        goods_txt_reset = (TextView) dialog4.findViewById(R.id.goods_txt_reset);
        goods_txt_agree = (TextView) dialog4.findViewById(R.id.goods_txt_agree);

        final GDAttrPopAdapter attrAdapter = new GDAttrPopAdapter(this, shouye_huodong_info.getData());
        goods_lv.setAdapter(attrAdapter);

        attrAdapter.notifyDataSetChanged();

        goods_txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset empties search_info and redraws the attribute list; the product list is
                // not reloaded until confirm.
                AppPreferences.putString(ShangPin_YuLan.this, "search_info", "");

                attrAdapter.notifyDataSetChanged();
            }
        });

        goods_txt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String info = AppPreferences.getString(ShangPin_YuLan.this, "search_info", "");

                // Strips one leading and one trailing ";" from the stored filter before reloading,
                // e.g. ";a;b;" becomes "a;b". Only one is removed per side, so ";;a" becomes ";a".
                // An empty filter is kept as it is and reloads the unfiltered list.
                try {
                    // 去掉首尾多余的分号
                    if (info.isEmpty() || !info.substring(0, 1).equals(";") && !info.substring(info.length() - 1, info.length()).equals(";")) {
                        AppPreferences.putString(ShangPin_YuLan.this, "search_info", info);
                    } else {
                        int index = 0;

                        int last = info.length();

                        if (info.substring(0, 1).equals(";")) {
                            index = 1;
                        }

                        if (info.substring(info.length() - 1, info.length()).equals(";")) {
                            last = info.length() - 1;
                        }

                        AppPreferences.putString(ShangPin_YuLan.this, "search_info", info.substring(index, last));
                    }

                    // The reload reads the trimmed filter from search_info and sends it as "attr";
                    // any exception still closes the dialog.
                    recydata();

                    attrAdapter.notifyDataSetChanged();
                    dialog4.dismiss();
                } catch (Exception e) {
                    dialog4.dismiss();
                }
            }
        });

        dialogWindow.setAttributes(lp);
        dialog4.show();


    }

}
