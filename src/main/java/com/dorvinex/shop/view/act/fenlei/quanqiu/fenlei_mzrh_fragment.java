/*
 * Shows one product category as a two-column grid: a block of category items from
 * /api/category/random, then goods from /api/xgoods/xlist that load page by page as the user
 * scrolls. The grid is driven by one shared DemoAdapter. tantan() and like() fill it when the view
 * is created and again on pull-to-refresh. SL_more() appends later pages when the adapter's
 * shuaxin() hook fires, and isfood blocks further loads once a short page arrives. A popup grid of
 * category names opens other category screens through tiaozhuan().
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
 * 美妆日化
 */

public class fenlei_mzrh_fragment extends Fragment implements View.OnClickListener{
    private FloatingActionButton fab;
    /**
     * Pull-to-refresh container. Its listener resets the paging state and reloads both the
     * category block and the first goods page.
     */
    private SwipeRefreshLayout shuaxin;
    protected LinearLayout fanhui;
    protected TextView titleName;
    protected LinearLayout fenleiPopoOnc;
    protected LinearLayout sousuo;
    protected TextView yifu;

    private final static String EXTRA_CONTENT = "content";

    //设置二级分类的app接口id
    private String cid = "18670";

    /**
     * Main-thread handler, used only to stop the refresh spinner after a fixed delay.
     */
    Handler handler = new Handler();
    /**
     * The single adapter that both loaders write into. It is created in initView before any
     * request is sent, because the network callbacks call it without a null check.
     */
    private DemoAdapter demoAdapter;
    /**
     * The number of the last goods page requested. like() always sends page 1 regardless of this
     * field.
     */
    private int page = 1;
    private MyGridLayoutManager myGridLayoutManager;
    /**
     * Goods currently in the grid. likedata() replaces the whole list, and SL_more() appends to
     * it. Goods start at adapter position 10, so goods index = adapter position - 10.
     */
    private ArrayList<fenlei_sp> fenlei_data;
    private ArrayList<fenlei_title_info> fenlei_title_infos = new ArrayList<>();
    //二级分类的图片
    private String img = "";


    private RecyclerView newFenRecycler;
    private Dialog mLoadingDialog;
    private boolean isDialog = true;
    /**
     * End-of-list flag: true once a goods page with fewer than 10 entries arrives. While it is
     * true, scrolling and the adapter's shuaxin() hook request nothing more. Pull-to-refresh
     * clears it.
     */
    private boolean isfood = false;
    private Timer timer;
    private TimerTask task;
    private title_data fen_data1;
    private ArrayList<String> img_list;
    //折叠内容
    protected LinearLayout gyg_hei;
    protected RecyclerView yulan_re1;

    private PopupWindow popupWindow;
    /**
     * Category array from the last tantan() response. SL_more() hands it to the adapter again each
     * time it appends a page.
     */
    private JSONArray data;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before tantan() and like(): their callbacks use demoAdapter, zanwu and
        // zanwuImg, which initView creates or looks up.
        View view = inflater.inflate(R.layout.activity_fenlei_quanqiu_fragment, container, false);
        initView(view);
        tantan();
        like();
        return view;
    }


    /**
     * Builds the fragment with the given content string stored in its arguments under
     * EXTRA_CONTENT.
     */
    public static fenlei_mzrh_fragment newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        fenlei_mzrh_fragment fl = new fenlei_mzrh_fragment();
        fl.setArguments(arguments);
        return fl;
    }


    /**
     * Requests a random set of category entries for cid, with fixed tag, num, key and word
     * parameters. On success the response's data array is stored in the field and pushed into the
     * adapter. A failure or a response without a data array leaves the grid unchanged, because
     * both paths are swallowed.
     */
    private void tantan() {
        HashMap params = new HashMap<>();
        params.put("cid",cid);
        params.put("tag","1");
        params.put("num","10");
        params.put("key","2");
        params.put("word","1");
        new BaseHttpUtil().doPost1("/api/category/random", params, new HttpPostCallBack() {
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

    /**
     * Shows page 1 of the goods list. It renders a cached response first, if one is stored, then
     * fetches a fresh copy. It always sends page "1" and never reads or changes the page field.
     */
    private void like() {
        // The cache key includes cid, so each category keeps its own cached first page.
        String data = AppPreferences.getString(getContext(), "homemzrhdata"+cid, null);
        if (data != null) {
            likedata(data);
        }
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("page","1");
        map.put("shop_id",shop_id);
        map.put("shop_type",shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                // data here is the local cached string, which hides the JSONArray field. When the
                // fresh response equals the cache, nothing is redrawn. When there was no cache,
                // data is null and equals() returns false, so the response is always rendered and
                // stored.
                if (!s.equals(data)) {
                    likedata(s);
                    AppPreferences.putString(getContext(),"homemzrhdata"+cid,s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Parses a goods-list response ({"data":{"list":[...]}}) into a new fenlei_data and then
     * either shows the empty placeholder or rebuilds the grid. Any parse error aborts the whole
     * call silently. The previous list is then already discarded, and neither the placeholder nor
     * the grid is updated.
     */
    private void likedata(String s) {
        try {
            fenlei_data = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            JSONObject data = object.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("list");
            // Each entry becomes one fenlei_sp. The price, agent count and agent name come from
            // the nested daili object, not from the entry itself.
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goods_id = jsonObject.optString("goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String market_price = jsonObject.optString("market_price");

                // getJSONObject throws when daili is missing. One entry without it therefore ends
                // parsing for the whole response.
                JSONObject daili = jsonObject.getJSONObject("daili");
                String price = daili.optString("price");
                String dailinum = daili.optString("dailinum");
                String anname = daili.optString("anname");

                String is_word = jsonObject.optString("is_word");
                ArrayList<String> strings = new ArrayList<>();
                // goods_img is optional: without it the item gets an empty image list instead of
                // failing the entry.
                try {
                    strings.add(jsonObject.getString("goods_img"));
                } catch (Exception x) {}
                fenlei_sp fenlei_sp = new fenlei_sp(goods_name,goods_id,price,market_price,strings,dailinum,anname,is_word);
                fenlei_data.add(fenlei_sp);
            }
            // An empty list shows the zanwu placeholder. setdata() is reached only when at least
            // one item was parsed.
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
     * Lays out the grid. Adapter positions 0–9 and the last position (the footer) take both
     * columns, and every goods item between them takes one column.
     */
    private void setSpanSizeLoke() {
        //不同item占的单元格个数
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with 14 items, positions 0–9 span 2, positions 10–12 span 1, and
                // position 13 is last, so it spans 2.
                return position + 1 == myGridLayoutManager.getItemCount() ? 2 : position<10 ? 2 : 1;
            }
        });
    }

    private void setdata() {
        setSpanSizeLoke();

        // initView has normally created the adapter already, so this branch is skipped. The
        // shuaxin() override that applies is then the one from initView, which increments page
        // before calling SL_more().
        if (demoAdapter == null) {
            demoAdapter = new DemoAdapter(getActivity()) {
                @Override
                protected void shuaxin() {
                    if (!isfood) {
                        page += 1;
                        SL_more();
                    }
                }
            };
        }
        demoAdapter.addList(img, cid, fenlei_data, fenlei_title_infos,"美妆日化");
        newFenRecycler.setAdapter(demoAdapter);
        demoAdapter.notifyDataSetChanged();

        // A first page with fewer than 10 goods is treated as the whole list. The footer goes to
        // state 3 and no further pages are requested. Otherwise the footer goes to state 2 and
        // more can load.
        if (fenlei_data.size() < 10) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            demoAdapter.setLoadState(2);
        }
        demoAdapter.notifyDataSetChanged();
        demoAdapter.setOnItemClickListener(new DemoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                // Only goods positions open the detail screen: the first ten header positions and
                // the last footer position are ignored. Example: a tap on position 12 opens
                // fenlei_data.get(2). An index that is out of range shows the wait toast instead.
                if(position != myGridLayoutManager.getItemCount() -1 && position > 9 ){
                    try {
                        String goods_id = fenlei_data.get(position - 10).getGid();

                        Intent intent = new Intent(getActivity(), ShangPin_XiangQing.class);
                        intent.putExtra("gid",goods_id);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(),"请稍候！");
                    }
                }
            }
        });
    }

    /**
     * Fetches the goods page numbered by the page field, which the shuaxin() hook has already
     * incremented, and appends it to fenlei_data. The same response shape and daili/goods_img
     * rules as likedata() apply.
     */
    private void SL_more() {
        final ArrayList<fenlei_sp> fenlei = new ArrayList<>();

        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("cid",cid);
        // This is the only request that sends the page field; like() always asks for page 1.
        map.put("page",""+page);
        map.put("shop_id",shop_id);
        map.put("shop_type",shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                LogUtil.e(s+"hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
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
                        } catch (Exception x) {}
                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name,goods_id,price,market_price,strings,dailinum,anname,is_word);
                        fenlei.add(fenlei_sp);
                    }
                    // Any non-empty page is appended. A page shorter than 10 goods, or an empty
                    // page, is treated as the end of the list: isfood is set and the footer goes
                    // to state 3.
                    if (fenlei.size() != 0) {
                        isfood = false;
                        fenlei_data.addAll(fenlei);
                        // The adapter receives the category array and the full goods list again
                        // before the range insert is announced, so its data matches the inserted
                        // positions.
                        demoAdapter.setData(data);
                        demoAdapter.addList(img, cid, fenlei_data, fenlei_title_infos,"美妆日化");
                        if(fenlei.size()<10){
                            isfood = true;
                            demoAdapter.setLoadState(3);
                        }
                        else{
                            demoAdapter.setLoadState(2);
                        }
                        // Example: with 10 goods before and 10 fetched, fenlei_data holds 20, so
                        // the inserted range starts at 20 - 10 + 10 = 20 with a count of 10.
                        demoAdapter.notifyItemRangeInserted(
                                (fenlei_data.size() - fenlei.size() + 10),fenlei.size());
                    }else{
                        isfood = true;
                        demoAdapter.setLoadState(3);
                    }
                } catch (Exception e) {
                    // A parse error rolls page back, so the next load-more requests the same page
                    // again instead of skipping it.
                    page--;
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // On a network failure, page is rolled back the same way, and isfood is left
                // unchanged so the load can be retried.
                page --;
            }

        });
    }

    private void initView(View rootView) {
        newFenRecycler = (RecyclerView) rootView.findViewById(R.id.new_fen_recycler);
        // The grid has two columns. setSpanSizeLoke() decides which positions take both columns.
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<>(getActivity()).get(), 2) ;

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

        yifu = (TextView)rootView.findViewById(R.id.yifu);
        try {
            // Created here, before any request, with a shuaxin() hook that moves to the next page
            // only while isfood is false. A later setdata() reuses this instance instead of
            // building its own.
            if (demoAdapter == null) {
                demoAdapter = new DemoAdapter(getActivity()) {
                    @Override
                    protected void shuaxin() {
                        if (!isfood) {
                            page += 1;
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
        // Refresh resets paging to page 1 and clears the end-of-list flag before reloading the
        // category block and the first goods page.
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override    //刷新数据
            public void onRefresh() {
                isfood = false;
                page = 1;

                tantan();
                like();
                // The spinner stops after 1600 ms whether or not either request has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });

        // Near the end of the list, the footer is switched to state 1 unless isfood says every
        // page has been loaded.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if(!isfood){
                    demoAdapter.setLoadState(1);
                }
            }
        });
        // The scroll-to-top button starts hidden. Direction changes and the position check below
        // then show or hide it.
        fab.hide(false);
        fab.attachToRecyclerView(newFenRecycler, new ScrollDirectionListener() {
            // 底下隐藏
            @Override
            public void onScrollDown() {
                fab.hide();
            }

            // 底下显示
            @Override
            public void onScrollUp() {
                fab.show();
            }
        }, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the check passes for a grid
                // too. The button shows once the first visible item is past position 5.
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
            public void onClick(View v) {
                // Jumps straight to the top without animation and hides the button.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });

        zanwu = (LinearLayout)rootView.findViewById(R.id.zanwu);
        zanwuImg = (ImageView)rootView.findViewById(R.id.zanwu_img);
    }
    /**
     * Dispatches the header clicks: the category selector opens the popup under the yifu view, and
     * the search bar opens the search screen. Failures to start the screen are swallowed.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.fanhui){
        }else if(view.getId() == R.id.fenlei_popo_onc){
            showPopUsousuo(yifu);
        }else if(view.getId() == R.id.sousuo){
            try {
                Intent intent = new Intent(getActivity(),SouSuo.class);
                startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    //实现显示PopupWindow
    private void showPopUsousuo(View v) {
        // Shows the category popup at full size. It is focusable and closes on an outside touch.
        View popupWindowContentView = getPopupWindowContentsousuoView();
        popupWindow = new PopupWindow(popupWindowContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Below API 24 the popup uses showAsDropDown. From API 24 on, it is placed at an explicit
        // y just under the anchor. Example: an anchor with top 200 px and height 48 px puts the
        // popup at y = 248.
        if (Build.VERSION.SDK_INT < 24){
            popupWindow.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            popupWindow.showAtLocation (v, Gravity.NO_GRAVITY, 0, location[1]+v.getHeight());
            popupWindow.update();
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup body: a tap on the out area closes the popup, and a four-column grid lists
     * the ten category names.
     */
    private View getPopupWindowContentsousuoView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popu_fenlei, null);
        LinearLayout out = (LinearLayout) contentView.findViewById(R.id.out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        gyg_hei = (LinearLayout)contentView.findViewById(R.id.gyg_hei);

        yulan_re1 = (RecyclerView)contentView.findViewById(R.id.yulan_re1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        yulan_re1.setLayoutManager(gridLayoutManager);

        // This array gives both the display order and the key that tiaozhuan() routes on, so
        // renaming an entry changes where it leads.
        String[] name = new String[]{"活动特惠","全球精品","母婴用品","美妆日化",
                "潮流衣饰","精选美食","家居家饰","日用百货","户外运动","创意工艺"};
        int[] is = new int[]{R.mipmap.fenlei_huodong,R.mipmap.fenlei_quanqiu,
                R.mipmap.fenlei_yi,R.mipmap.fenlei_yong,
                R.mipmap.fenlei_yi,R.mipmap.fenlei_shi,
                R.mipmap.fenlei_zhu,R.mipmap.fenlei_yong,
                R.mipmap.fenlei_yundong,R.mipmap.fenlei_gongyi};
        ArrayList<home_recy_info> home_recy_infos = new ArrayList<>();
        // Every grid item gets only a name; the image is left as an empty string.
        for(int i = 0 ; i<(name != null ? name.length:0) ; i++){
            home_recy_info shop = new home_recy_info();
            shop.setName(name[i]);
            shop.setImg("");
            home_recy_infos.add(shop);
        }

        fenleiPopu_Adapter fenleiPopu_adapter = new fenleiPopu_Adapter(home_recy_infos);
        yulan_re1.setAdapter(fenleiPopu_adapter);
        // The popup is dismissed before navigation. Any exception, including an out-of-range
        // position, is swallowed and nothing opens.
        fenleiPopu_adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    tiaozhuan(name[postion]);
                } catch (Exception e) {
                }
            }
        });
        return contentView;
    }

    /**
     * Opens the screen for a chosen category name. It passes a serialized title_data under
     * fen_data, the name itself under pos, and img_list. Any failure shows a retry toast.
     */
    private void tiaozhuan(String postion) {
        try {
            Intent intent;
            // "活动特惠" opens the special-offer screen. "全球精品", "美妆日化" and "母婴用品" target this class.
            // Every other name opens newFenLei.
            if(postion.equals("活动特惠")){
                intent = new Intent(getActivity(), fenlei_tehui.class);
            }else if(postion.equals("全球精品")||
                    postion.equals("美妆日化")||postion.equals("母婴用品")){
                intent = new Intent(getActivity(), fenlei_mzrh_fragment.class);
            }else{
                intent = new Intent(getActivity(), newFenLei.class);
            }
            Bundle bundleObject = new Bundle();
            //进行数据的传递   //序列化
            title_data data = new title_data();
            // A title_data is always sent. Its title is copied only when fen_data1 has been set,
            // and otherwise it stays empty.
            if (fen_data1 != null) {
                data.setTitle_date(fen_data1.getTitle_date());
            }
            bundleObject.putSerializable("fen_data", data);
            intent.putExtras(bundleObject);
            intent.putExtra("pos", postion);
            intent.putStringArrayListExtra("img_list",img_list);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getActivity(),"请重试！");
        }
    }

}
