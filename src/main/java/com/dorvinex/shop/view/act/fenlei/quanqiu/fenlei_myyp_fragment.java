/*
 * Shows one product category, chosen by a fixed category id, as a two-column grid in which the
 * first ten adapter positions are non-product rows and product rows start at position 10. like()
 * first draws any page-one JSON cached in preferences, then fetches page one and redraws and
 * re-caches only when the reply differs. tantan() separately fetches a random-category array that
 * the adapter receives through setData. Later pages load when DemoAdapter calls its shuaxin hook:
 * page is incremented, SL_more appends the batch, and isfood stops further requests once a batch
 * has fewer than ten items or none. Pull-to-refresh resets page and isfood and reruns both
 * requests, and a full-screen popup offers category shortcuts that open other category screens.
 */
package com.dorvinex.shop.view.act.fenlei.quanqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.model.fenlei_title_info;
import com.dorvinex.shop.model.home_recy_info;
import com.dorvinex.shop.model.title_data;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.fenlei.putong.Adapter.fenleiPopu_Adapter;
import com.dorvinex.shop.view.act.fenlei.putong.newFenLei;
import com.dorvinex.shop.view.act.fenlei.quanqiu.adapter.DemoAdapter;
import com.dorvinex.shop.view.act.fenlei.tehui.fenlei_tehui;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.dorvinex.shop.view.listener.fab.FloatingActionButton;
import com.dorvinex.shop.view.listener.fab.ScrollDirectionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the back, popup and search views share the single
 * onClick switch below.
 */
public class fenlei_myyp_fragment extends Fragment implements View.OnClickListener {

    private RecyclerView newFenRecycler;
    protected LinearLayout fanhui;
    protected TextView titleName;
    protected LinearLayout fenleiPopoOnc;
    protected LinearLayout sousuo;
    protected TextView yifu;
    private PopupWindow popupWindow;
    protected LinearLayout gyg_hei;
    protected RecyclerView yulan_re1;
    /**
     * Sent as the category id with every request and appended to the preferences key
     * "homemyypdata", so each category keeps its own cached page one.
     */
    private String cid = "18671";
    private Timer timer;
    private TimerTask task;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    private DemoAdapter demoAdapter;
    Handler handler = new Handler();
    private MyGridLayoutManager myGridLayoutManager;
    private SwipeRefreshLayout shuaxin;
    /**
     * One-based page index for SL_more. The shuaxin hook increments it before each request,
     * SL_more decrements it when the request fails or its reply cannot be parsed so the same page
     * is asked for again, and refresh resets it to 1.
     */
    private int page = 1;
    private ArrayList<fenlei_title_info> fenlei_title_infos = new ArrayList<>();
    private String img = "";
    private ArrayList<String> img_list;
    private title_data fen_data1;
    private ArrayList<fenlei_sp> fenlei_data;
    /**
     * Holds the array from the random-category reply so that SL_more can pass the same array back
     * to the adapter through setData after appending products.
     */
    private JSONArray data;
    private static final String EXTRA_CONTENT = "content";
    private FloatingActionButton fab;
    private boolean isDialog = true;
    /**
     * True once no more pages should be requested. It is set when a batch has fewer than ten items
     * or is empty, and cleared on refresh and on any non-empty later batch. While it is true,
     * neither onLoadMore nor shuaxin starts a request.
     */
    private boolean isfood = false;
    private Dialog mLoadingDialog;


    /**
     * Creates the fragment and stores content in its arguments bundle under the "content" key.
     */
    public static fenlei_myyp_fragment newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        fenlei_myyp_fragment fragment = new fenlei_myyp_fragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must run first, because it creates demoAdapter and finds the
        // placeholder views that the callbacks of tantan() and likedata() use.
        View view = inflater.inflate(R.layout.activity_fenlei_quanqiu_fragment, container, false);
        initView(view);
        tantan();
        like();
        return view;
    }

    /**
     * Posts fixed parameters to the random-category endpoint. On success the reply's "data" array
     * is stored and handed to the adapter. A parse error or a failed request is ignored, so the
     * adapter keeps whatever array it had before.
     */
    private void tantan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("tag", "1");
        map.put("num", "10");
        map.put("key", "2");
        map.put("word", "1");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost1("/api/category/random", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    data = jsonObject.getJSONArray("data");
                    demoAdapter.setData(data);
                    demoAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void like() {
        // The cached page-one reply for this category, if any, is drawn at once so the grid
        // appears before the network answers.
        final String data = AppPreferences.getString(getContext(), "homemyypdata" + cid, null);
        if (data != null) {
            likedata(data);
        }
        final String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        // Falls back to "0" for the shop type and "1" for the shop id when preferences hold no
        // value.
        final String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // Always requests page 1 and leaves the page counter untouched, so a refresh followed by
        // paging continues from page 2.
        map.put("page", "1");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                // When nothing was cached, data is null and the comparison is false, so the first
                // reply is always drawn and stored. An identical reply skips both the redraw and
                // the write.
                if (!s.equals(data)) {
                    likedata(s);
                    AppPreferences.putString(getContext(), "homemyypdata" + cid, s);

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Rebuilds fenlei_data from scratch out of data.list. Every item must carry a "daili" object,
     * because getJSONObject throws when it is absent. The outer catch then swallows that
     * exception, which leaves fenlei_data with only the items parsed so far and does not touch the
     * views.
     */
    private void likedata(String s) {
        try {
            fenlei_data = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            JSONObject data = object.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("list");
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goods_id = jsonObject.optString("goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String market_price = jsonObject.optString("market_price");
                JSONObject daili = jsonObject.getJSONObject("daili");
                String price = daili.optString("price");
                String dailinum = daili.optString("dailinum");
                String anname = daili.optString("anname");
                String is_word = jsonObject.optString("is_word");
                ArrayList<String> strings = new ArrayList<>();
                // A missing goods_img gives the item an empty image list instead of dropping the
                // item.
                try {
                    strings.add(jsonObject.getString("goods_img"));
                } catch (Exception e) {
                }
                fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                fenlei_data.add(fenlei_sp);
            }
            // An empty list shows the "zanwu" placeholder. Otherwise the placeholder is hidden and
            // the grid is filled by setdata().
            if ((fenlei_data != null ? fenlei_data.size() : 0) == 0) {
                zanwu.setVisibility(View.VISIBLE);
                zanwuImg.setImageResource(R.mipmap.zanwu);
            } else {
                zanwu.setVisibility(View.GONE);
                setdata();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The grid has two spans. Positions 0 to 9 and the last position take the full width, and
     * every product in between takes one column. For example, with 25 items, positions 0 to 9 and
     * 24 span 2 while position 15 spans 1.
     */
    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) == myGridLayoutManager.getItemCount() || position < 10) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Runs after every successful likedata(). It reuses the adapter made in initView when one
     * exists and gives it the complete product list through addList.
     */
    private void setdata() {
        setSpanSizeLoke();
        if (demoAdapter == null) {
            this.demoAdapter = new DemoAdapter(getActivity()) {
                @Override
                protected void shuaxin() {
                    if (!isfood) {
                        page++;
                        SL_more();
                    }
                }
            };
        }
        demoAdapter.addList(img, cid, fenlei_data, fenlei_title_infos, "母婴用品");
        newFenRecycler.setAdapter(demoAdapter);
        demoAdapter.notifyDataSetChanged();
        // A first page with fewer than ten products means there is nothing more to load: isfood is
        // set and load state 3 is used. Otherwise the load state is 2.
        if (fenlei_data.size() < 10) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            demoAdapter.setLoadState(2);

        }

        demoAdapter.notifyDataSetChanged();

        // Installed again on every setdata() call.
        demoAdapter.setOnItemClickListener(new DemoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                // The last position and positions 0 to 9 are not products and are ignored. Any
                // other position maps to product index position - 10, so position 12 opens
                // fenlei_data[2]. An out-of-range index falls into the catch and shows a wait
                // toast.
                if (position != (myGridLayoutManager.getItemCount() - 1)) {
                    if (position > 9) {
                        try {
                            String goods_id = fenlei_data.get(position - 10).getGid();
                            Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", goods_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(getActivity(), "请稍候！");
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches page `page` into a local list, using the same per-item parsing as likedata(). Only a
     * non-empty batch changes fenlei_data.
     */
    private void SL_more() {
        final ArrayList<fenlei_sp> fenlei = new ArrayList<>();
        final String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        final String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {

            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s + "hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
                try {

                    JSONObject object = new JSONObject(s);
                    JSONObject dataa = object.getJSONObject("data");
                    JSONArray jsonArray = dataa.getJSONArray("list");
                    for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String goods_id = jsonObject.optString("goods_id");
                        String goods_name = jsonObject.optString("goods_name");
                        String market_price = jsonObject.optString("market_price");
                        JSONObject daili = jsonObject.getJSONObject("daili");
                        String price = daili.optString("price");
                        String dailinum = daili.optString("dailinum");
                        String anname = daili.optString("anname");
                        String is_word = jsonObject.optString("is_word");
                        ArrayList<String> strings = new ArrayList<>();
                        try {
                            strings.add(jsonObject.getString("goods_img"));
                        } catch (Exception e) {
                        }
                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                        fenlei.add(fenlei_sp);
                    }
                    // A non-empty batch is appended; fewer than 10 items ends paging with load
                    // state 3. An empty batch also ends paging with load state 3.
                    if (fenlei.size() != 0) {
                        isfood = false;
                        fenlei_data.addAll(fenlei);
                        // Passes back the array kept from tantan() so that the adapter's
                        // random-category data stays the same when the list is reset by addList.
                        demoAdapter.setData(data);
                        demoAdapter.addList(img, cid, fenlei_data, fenlei_title_infos, "母婴用品");
                        if (fenlei.size() < 10) {
                            isfood = true;
                            demoAdapter.setLoadState(3);
                        } else {
                            demoAdapter.setLoadState(2);
                        }
                        // Start = total - batch + 10. For example, after a second batch of 10 this
                        // is 20 - 10 + 10 = 20.
                        demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 10, fenlei.size());
                    } else {
                        isfood = true;
                        demoAdapter.setLoadState(3);
                    }
                } catch (Exception e) {
                    // Undoes the page++ done in shuaxin, so the next load request fetches the same
                    // page again.
                    page--;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request likewise restores the page number. isfood is left unchanged, so
                // paging can be retried.
                page--;
            }
        });

    }

    private void initView(View rootView) {
        newFenRecycler = (RecyclerView) rootView.findViewById(R.id.new_fen_recycler);
        // Two columns. Span widths come from the lookup installed in setSpanSizeLoke(), which runs
        // only once data arrives.
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<>(getActivity()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) rootView.findViewById(R.id.shuaxin);
        fanhui = (LinearLayout) rootView.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        titleName = (TextView) rootView.findViewById(R.id.title_name);
        fenleiPopoOnc = (LinearLayout) rootView.findViewById(R.id.fenlei_popo_onc);
        fenleiPopoOnc.setOnClickListener(this);
        sousuo = (LinearLayout) rootView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);
        yifu = (TextView) rootView.findViewById(R.id.yifu);
        // The adapter is created here, before any request is made, so that the callback of
        // tantan() never finds demoAdapter null. setdata() then reuses this instance instead of
        // building another one.
        try {
            if (demoAdapter == null) {
                this.demoAdapter = new DemoAdapter(getActivity()) {
                    @Override
                    protected void shuaxin() {
                        if (!isfood) {
                            page++;
                            SL_more();
                        }
                    }
                };
                newFenRecycler.setAdapter(demoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shuaxin.setColorSchemeResources(R.color.color_red);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before both requests run again. The spinner is hidden after a
                // fixed 1600 ms, whether or not the replies have arrived.
                isfood = false;
                page = 1;
                tantan();
                like();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);

                    }
                }, 1600);
            }
        });
        // Only switches the adapter to load state 1. The request itself starts when the adapter
        // calls shuaxin, which again checks isfood.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }

        });
        // The scroll-to-top button starts hidden. Direction callbacks show it on upward scrolls
        // and hide it on downward ones.
        fab.hide(false);
        fab.attachToRecyclerView(newFenRecycler, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                fab.hide();
            }

            @Override
            public void onScrollUp() {
                fab.show();
            }
        }, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();
                // Applies only when the layout manager is a LinearLayoutManager; GridLayoutManager
                // is one of its subclasses. The button is then shown once the first visible
                // position passes 5 and hidden otherwise.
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
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to position 0 with no offset, then hides the button because the
                // top is now visible.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });
        zanwu = (LinearLayout) rootView.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) rootView.findViewById(R.id.zanwu_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui: //返回
                break;
            case R.id.fenlei_popo_onc://弹出小窗口
                // Anchors the popup on the category-name text view yifu.
                showPopUsousuo(yifu);
                break;
            case R.id.sousuo://搜索
                // Any exception while starting the search screen is swallowed, so the tap simply
                // does nothing.
                try {
                    Intent intent = new Intent(getActivity(), SouSuo.class);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Shows a full-screen popup that is focusable and dismissed by outside touches. Below API 24
     * it is dropped below the anchor; from API 24 on, it is placed at x 0 and at the anchor's
     * bottom edge on screen. For example, an anchor whose top is at y 200 with a height of 48
     * places the popup at y 248.
     */
    private void showPopUsousuo(View v) {
        // 获取自定义布局文件popu_fenlei.xml的视图
        View popupWindow_view = getPopupWindowContentsousuoView();
        // 创建全屏大小的PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(v);
        } else {
            // 获取控件的位置信息，在其下方显示
            int[] location = new int[2];
            // Fills location with the anchor's on-screen x and y. Only the y value is used.
            v.getLocationOnScreen(location);
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,0 , location[1] + v.getHeight());
            popupWindow.update();
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Inflates the popup layout and wires its parts. Tapping the "out" area dismisses the popup. A
     * four-column grid shows one entry per label. Tapping an entry dismisses the popup and passes
     * that entry's label to tiaozhuan().
     */
    private View getPopupWindowContentsousuoView() {
        // 以下拉式 PopupWindow 为例
        // 获取自定义布局文件 popu_fenlei.xml 的视图
        int layoutId = R.layout.popu_fenlei;
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);


        LinearLayout out = (LinearLayout) popupWindow_view
                .findViewById(R.id.out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        gyg_hei = (LinearLayout) popupWindow_view.findViewById(R.id.gyg_hei);
        yulan_re1 = (RecyclerView) popupWindow_view.findViewById(R.id.yulan_re1);
        // Four category entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        yulan_re1.setLayoutManager(gridLayoutManager);
        final String[] name = {};
        String[] img = {};
        final ArrayList<home_recy_info> home_recy_infos = new ArrayList<>();
        // img is indexed with the bounds of name, so both arrays must have the same length and
        // order.
        for (int i = 0; i < (name != null ? name.length : 0); i++) {
            home_recy_info shop = new home_recy_info();
            shop.setName(name[i]);
            shop.setImg(img[i]);
            home_recy_infos.add(shop);
        }
        final fenleiPopu_Adapter fenleiPopu_adapter = new fenleiPopu_Adapter(home_recy_infos);
        yulan_re1.setAdapter(fenleiPopu_adapter);
        fenleiPopu_adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The label is looked up by adapter position in the same name array that built
                    // the list, so position and label stay aligned.
                    tiaozhuan(name[postion]);
                } catch (Exception e) {

                }
            }
        });
        return popupWindow_view;
    }

    /**
     * Chooses the target screen by the entry's label: "活动特惠" opens fenlei_tehui, the three listed
     * labels open this class, and any other label opens newFenLei. Any exception while building or
     * starting the intent shows a retry toast.
     */
    private void tiaozhuan(String postion) {
        try {
            Intent intent;
            if (postion.equals("活动特惠")) {
                intent = new Intent(getActivity(), fenlei_tehui.class);
            } else if (postion.equals("全球精品") || postion.equals("美妆日化") || postion.equals("母婴用品")) {
                intent = new Intent(getActivity(), fenlei_myyp_fragment.class);
            } else {
                intent = new Intent(getActivity(), newFenLei.class);
            }
            Bundle bundleObject = new Bundle();
            title_data data = new title_data();
            // Copies only the title date into a new title_data, which travels in the extras bundle
            // as "fen_data".
            data.setTitle_date(fen_data1.getTitle_date());
            bundleObject.putSerializable("fen_data", data);
            intent.putExtras(bundleObject);
            // The chosen label is sent as "pos" along with the image list kept in img_list.
            intent.putExtra("pos", postion);
            intent.putStringArrayListExtra("img_list", img_list);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "请重试！");
        }

    }


}
