/*
 * Shows a category's goods in a two-column grid with paged loading. loadData calls tantan, which
 * stores a random-category array in data, and like(), which first renders any cached page-1
 * response from preferences and then fetches page 1, re-rendering and re-caching only when the
 * reply changed. jsonset parses a response into fenlei_data and either shows the placeholder or
 * builds the adapter in setdata. The adapter's shuaxin hook calls jiazai for the next page;
 * jjgd_data appends its results and jjgd_flass rolls back a failed request. page and isfood are
 * shared paging state, reset on pull-to-refresh and in onDestroyView.
 */
package com.dorvinex.shop.view.act.classify.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.classifymid.DemoMidAdapter;
import com.dorvinex.shop.view.frag.BaseFragment;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.fab.FloatingActionButton;
import com.dorvinex.shop.view.listener.fab.ScrollDirectionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Classify_Fragment_Rybh extends BaseFragment {

    protected RecyclerView newFenRecycler;
    /**
     * Used only to stop the pull-to-refresh spinner after a fixed delay.
     */
    Handler handler = new Handler();
    /**
     * True when the last jsonset() call parsed its response.
     */
    private boolean jsonok;
    /**
     * Goods currently listed: jsonset replaces it and jjgd_data appends to it. Adapter positions
     * run five ahead of its indices.
     */
    private ArrayList<fenlei_sp> fenlei_data;
    private String cid;
    /**
     * Holds the array from /api/category/random set by tantan. like() declares a local with the
     * same name, so it does not read this field.
     */
    private JSONArray data;
    /**
     * Next page jiazai will request. It starts at 2 because like() always loads page 1, rises
     * right after each request and is lowered again when that request fails.
     */
    private int page = 2;
    private MyGridLayoutManager myGridLayoutManager;
    private DemoMidAdapter demoAdapter;
    /**
     * Set once a page returns fewer than 12 items or none. While true, neither shuaxin nor
     * onLoadMore asks for more.
     */
    private boolean isfood = false;
    protected FloatingActionButton fab;
    protected SwipeRefreshLayout shuaxin;
    /**
     * Placeholder that shows either the zanwu image when nothing could be listed or the jiazai
     * image as a tap-to-reload prompt.
     */
    protected LinearLayout zanwu;

    protected ImageView zanwuImg;

    /**
     * Sends the same request as like() but for the given page and parses each list item into a
     * fenlei_sp. Any parse error, such as a missing "data", "list" or "daili", drops the whole
     * batch and goes to jjgd_flass, as a transport failure does. The cid parameter shadows the
     * field.
     */
    @Override
    public void jiazai(String cid, String page) {
        final ArrayList<fenlei_sp> feilei_hd_ths = new ArrayList<>();
        // When nothing is stored, "0" and "1" are sent as shop_type and shop_id.
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try {
            map.put("VALUE", cid);
        } catch (Exception e) {
        }
        map.put("page", "" + page);
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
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
                        // A missing goods_img leaves the image list empty instead of dropping the
                        // item.
                        try {

                            strings.add(jsonObject.getString("goods_img"));
                        } catch (Exception e) {
                        }

                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                        feilei_hd_ths.add(fenlei_sp);
                    }
                    jjgd_data(feilei_hd_ths);

                } catch (Exception e) {
                    jjgd_flass();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                jjgd_flass();
            }
        });
    }

    /**
     * Loads page 1, showing the cached copy at once so the grid is filled before the network
     * replies.
     */
    private void like() {

        // The cache key is fixed and not built from cid.
        String data = AppPreferences.getString(getContext(), "homerybhdata", null);
        if (data != null) {
            jsonset(data);
        }
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try {
            map.put("VALUE", cid);
        } catch (Exception e) {
        }
        map.put("page", "" + 1);
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Runs on both outcomes, closing the loading state that chongxin opens.
                hideLoading();
                String s=result.toString();
                // Re-renders only when the response differs from the cached one, and re-caches
                // only when it parses. With no cache, data is null and the first response is
                // always shown.
                if (!s.equals(data)) {

                    jsonset(s);
                    if (jsonok) {
                        AppPreferences.putString(getContext(), "homerybhdata", s);
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
            }
        });

    }

    /**
     * Rebuilds fenlei_data from scratch, so the cached render and the fresh render never stack up.
     */
    private void jsonset(String s) {
        try {
            fenlei_data = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            JSONObject dataa = object.getJSONObject("data");
            JSONArray jsonArray = dataa.getJSONArray("list");
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goods_id = jsonObject.optString("goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String market_price = jsonObject.optString("market_price");
                // getJSONObject throws when "daili" is missing, which aborts the whole parse. The
                // catch below then shows the empty-state placeholder.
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
                fenlei_data.add(fenlei_sp);
            }
            if ((fenlei_data != null ? fenlei_data.size() : 0) == 0) {
                zanwu.setVisibility(View.VISIBLE);

                zanwuImg.setImageResource(R.mipmap.zanwu);
            } else {
                zanwu.setVisibility(View.GONE);
                // Each successful render builds a new adapter through setdata.
                setdata();
            }

            // Also reached when the list is empty, so an empty but well-formed response is still
            // cached by like().
            jsonok = true;
        } catch (Exception e) {
            jsonok = false;
            zanwu.setVisibility(View.VISIBLE);
            zanwuImg.setImageResource(R.mipmap.zanwu);
        }
    }


    /**
     * The scroll and adapter reset is wrapped so that a null manager or recycler does not stop the
     * later steps. The paging state is reset so that a recreated view starts from page 2 again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            myGridLayoutManager.scrollToPositionWithOffset(0, 0);
            newFenRecycler.setAdapter(null);
            newFenRecycler = null;
        } catch (Exception e) {
        }
        huifu();
        isfood = false;
        page = 2;
    }

    private void setdata() {
        setSpanSizeLoke();
        // shuaxin raises page right after starting the async request. With page 2, it requests "2"
        // and sets page to 3, and if that request fails jjgd_flass sets page back to 2 so the same
        // page is asked for next time.
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                if (!isfood) {
                    jiazai(cid, "" + page);
                    page++;
                }
            }
        };
        newFenRecycler.setAdapter(demoAdapter);
        // Twelve items is treated as a full page. Fewer than 12 on page 1 means there is nothing
        // more to fetch, so paging stops here.
        if (fenlei_data.size() < 12) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            demoAdapter.setLoadState(2);
        }
        demoAdapter.notifyDataSetChanged();

        demoAdapter.setOnItemClickListener(new DemoMidAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                // Positions 0–4 and the last row are not goods and are ignored. Position 5 opens
                // fenlei_data.get(0). An index that misses fenlei_data falls into the catch and
                // shows a wait toast instead.
                if (position != myGridLayoutManager.getItemCount() - 1 && position > 4) {
                    try {
                        String goods_id = fenlei_data.get(position - 5).getGid();
                        Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                        intent.putExtra("gid", goods_id);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(getContext(), "请稍候！");
                    }
                }
            }
        });
    }


    /**
     * In the 2-column grid, a span of 2 fills a whole row. With an item count of 18, positions 0–4
     * and 17 each take a full row, and positions 5–16 sit two per row.
     */
    private void setSpanSizeLoke() {

        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //前五个和最后一个占两个单元格，其余占一个单元格

                return i + 1 != myGridLayoutManager.getItemCount() && i >= 5 ? 1 : 2;
            }
        });


    }

    /**
     * Turns the placeholder into a reload button. A tap runs the same steps as loadData plus
     * showLoading and hides the placeholder right away.
     */
    @Override
    protected void chongxin() {
        zanwu.setVisibility(View.VISIBLE);
        zanwuImg.setImageResource(R.mipmap.jiazai);
        zanwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                tantan();
                like();
                zanwu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void jjgd_data(XlistBean xlistBean) {

    }

    /**
     * An empty batch ends paging. Otherwise the batch is appended, and a batch under 12 also ends
     * paging. For example, 12 existing items plus a batch of 12 reports 12 rows inserted at
     * adapter position 17.
     */
    protected void jjgd_data(ArrayList<fenlei_sp> fenlei) {
        if (fenlei.size() == 0) {

            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            fenlei_data.addAll(fenlei);
            if (fenlei.size() < 12) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else {
                demoAdapter.setLoadState(2);
            }
            // Reports the appended rows as inserted. The five header rows offset adapter positions
            // from fenlei_data indices.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }
    }

    /**
     * Undoes the page++ done in shuaxin, so a failed page is requested again on the next load.
     */
    @Override
    protected void jjgd_flass() {
        page--;
    }


    /**
     * zanwu and zanwuImg are looked up here, and jsonset and chongxin use them. This must run
     * before those methods.
     */
    private void initView(View rootView) {
        newFenRecycler = rootView.findViewById(R.id.new_fen_recycler);
        WeakReference<Context> weakReference = new WeakReference<>(getContext());
        myGridLayoutManager = new MyGridLayoutManager(weakReference.get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) rootView.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        // Refresh resets paging before reloading. The spinner is stopped by a 1600 ms timer, not
        // by the responses arriving.
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isfood = false;
                page = 2;
                loadData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });
        //更新流程
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            // Only changes the adapter's load state, and only while more pages may exist. Pages
            // are fetched through the adapter's shuaxin override, not from here.
            @Override
            public void onLoadMore() {

                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }
        });


        // The button starts hidden and appears only after scrolling.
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
                }
        , new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();

                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            // The button is shown only once the first visible position is past the
                            // five header rows, and only when the layout manager is a
                            // LinearLayoutManager.
                            if (linearManager.findFirstVisibleItemPosition() > 5) {
                                fab.show();
                            } else {
                                fab.hide();
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
        );
        // Jumps back to the first row and hides the button again.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });
        zanwu = (LinearLayout) rootView.findViewById(R.id.zanwu);
        zanwuImg = rootView.findViewById(R.id.zanwu_img);
    }
    /**
     * tantan and like() run independently. Neither waits for the other's response.
     */
    @Override
    protected void loadData() {
        tantan();
        like();
    }

    /**
     * Asks for 10 random items of this category. A reply that fails to parse leaves the previous
     * array in data, and a failed request is ignored.
     */
    private void tantan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("tag", "1");
        map.put("num", "10");
        new BaseHttpUtil().doPost1("/api/category/random", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    data = new JSONObject(result.toString()).getJSONArray("data");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
