/*
 * Shows a two-column product grid for one category id. loadData starts two independent POSTs:
 * tantan stores a random item array in the field data, and like draws the cached first page and
 * then fetches page 1, which jsonset parses into fenlei_data before setdata builds a fresh
 * DemoMidAdapter. Later pages are requested through the adapter's shuaxin override via jiazai; the
 * results are appended by jjgd_data, or jjgd_flass rolls the page counter back on failure. The
 * fields page, isfood and fenlei_data are shared by all of these paths. jsonset, setdata and
 * chongxin rely on the views and layout manager assigned in initView.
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

public class Classify_Fragment_Jxms extends BaseFragment {
    private MyGridLayoutManager myGridLayoutManager;
    protected RecyclerView newFenRecycler;
    private ArrayList<fenlei_sp> fenlei_data;
    private DemoMidAdapter demoAdapter;
    protected FloatingActionButton fab;
    protected SwipeRefreshLayout shuaxin;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    /**
     * Next page number to request. It starts at 2 because like always fetches page 1 itself, and
     * it is reset to 2 on refresh and in onDestroyView.
     */
    private int page = 2;
    /**
     * Set once a page returns fewer than 12 items or none; while true, the adapter's shuaxin
     * override sends no further page requests.
     */
    private boolean isfood = false;
    Handler handler = new Handler();
    /**
     * True when the last jsonset() call parsed its response.
     */
    private boolean jsonok;
    /**
     * Category id sent both as "cid" and as "VALUE" (under "KEY" = "cid") in jiazai and like, and
     * as "cid" in tantan.
     */
    private String cid;
    /**
     * Overwritten by each successful tantan response; a parse failure there keeps the previous
     * array.
     */
    private JSONArray data;

    /**
     * The cached response under "homejxmsdata" is drawn first so the grid is not empty while page
     * 1 is fetched. The network result redraws the grid only when its text differs from the
     * cached text, and overwrites the cache only when it parses.
     */
    private void like() {
        // This local shadows the field data; it keeps the cached text so onSuccess can compare the
        // fresh response against it.
        String data = AppPreferences.getString(getContext(), "homejxmsdata", null);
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
        map.put("page", "1");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                String s = result.toString();
                // A response identical to the cache is not parsed or drawn again. With no cache,
                // data is null and equals returns false, so the response is always parsed.
                if (!s.equals(data)) {
                    jsonset(s);
                    // jsonset runs synchronously just above, so jsonok reflects this response and
                    // not the cached one.
                    if (jsonok) {
                        AppPreferences.putString(getContext(), "homejxmsdata", s);
                    }
                }
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                // On failure, whatever the cache drew (if anything) stays on screen.
                hideLoading();
            }
        });
    }


    /**
     * Rebuilds fenlei_data from scratch. A list entry without a "daili" object throws, and the
     * rest of the response is dropped and the empty-state placeholder shown. A missing goods_img
     * only leaves that item's image list empty.
     */
    private void jsonset(String s) {
        try {
            // The list is replaced before parsing, so a failure part-way leaves only the entries
            // parsed before the failing one.
            fenlei_data = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            JSONObject dataa = object.getJSONObject("data");
            JSONArray jsonArray = dataa.getJSONArray("list");
            // org.json's getJSONArray throws rather than returning null, so a missing "list" lands
            // in the catch.
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goods_id = jsonObject.optString("goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String market_price = jsonObject.optString("market_price");
                // getJSONObject throws when "daili" is absent, ending the whole parse.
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
                // strings holds zero or one image URL.
                fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                fenlei_data.add(fenlei_sp);
            }
            // An empty list still leaves jsonok true, so like caches an empty response.
            if ((fenlei_data != null ? fenlei_data.size() : 0)==0){
                zanwu.setVisibility(View.VISIBLE);
                zanwuImg.setImageResource(R.mipmap.zanwu);
            }else {
                zanwu.setVisibility(View.GONE);
                setdata();
            }
            jsonok = true;
        } catch (Exception e) {
            jsonok = false;
            zanwu.setVisibility(View.VISIBLE);
            zanwuImg.setImageResource(R.mipmap.zanwu);
        }
    }

    @Override
    public void jiazai(String cid, String page) {
        // A new list per request, filled only inside the callback and handed to jjgd_data.
        final ArrayList<fenlei_sp> feilei_hd_ths = new ArrayList<>();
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
                        try {
                            strings.add(jsonObject.getString("goods_img"));
                        } catch (Exception e) {
                        }
                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                        feilei_hd_ths.add(fenlei_sp);
                    }
                    // Only a fully parsed page is appended; any exception above skips the append
                    // and rolls the page back instead.
                    jjgd_data(feilei_hd_ths);
                } catch (Exception e) {
                    // Both a parse failure and a network failure decrement page, so the same page
                    // number is requested again next time.
                    jjgd_flass();
                }
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                jjgd_flass();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A null manager or recycler throws here and is caught, so huifu and the paging resets
            // below still run.
            myGridLayoutManager.scrollToPositionWithOffset(0, 0);
            newFenRecycler.setAdapter(null);
            newFenRecycler = null;
        } catch (Exception e) {
        }
        huifu();
        // Reset so a recreated view starts paging again from page 2 with loading allowed.
        isfood = false;
        page = 2;
    }
    private void setdata() {
        // The span lookup is installed before the adapter so the first layout already uses the
        // header and footer widths.
        setSpanSizeLoke();
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                // Example: page is 2, so page 2 is requested and page becomes 3; if that request
                // fails, jjgd_flass returns it to 2.
                if (!isfood) {
                    jiazai(cid, "" + page);
                    page++;
                }
            }
        };
        newFenRecycler.setAdapter(demoAdapter);

        // 12 is the full-page size here: a first page shorter than that is treated as the last,
        // and further loading is stopped at once.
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
                // The last position is the footer and positions 0–4 are header rows, so neither
                // opens a product. Position p maps to fenlei_data[p − 5]; for example, position 7
                // opens item 2.
                if (position != myGridLayoutManager.getItemCount() - 1) {
                    if (position > 4) {
                        try {
                            String goods_id = fenlei_data.get(position - 5).getGid();
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", goods_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            // An index outside fenlei_data, such as a row tapped before its data
                            // exists, shows a "please wait" toast instead of crashing.
                            ToastUtils.show(getContext(), "请稍候！");

                        }
                    }
                }
            }
        });
    }


    //管理宫格化布局
    private void setSpanSizeLoke() {

        // Header positions 0–4 and the last (footer) position span both columns; every other
        // position takes one, giving two products per row.
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1 == myGridLayoutManager.getItemCount()) || position < 5) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    protected void chongxin() {
        // Shows the reload image; tapping it reruns both requests and hides the placeholder.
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

    protected void jjgd_data(ArrayList<fenlei_sp> fenlei) {
        // An empty page ends paging without touching the list or notifying the adapter.
        if (fenlei.size() == 0) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            fenlei_data.addAll(fenlei);
            // As in setdata, a page shorter than 12 marks the end.
            if (fenlei.size() < 12) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else {
                demoAdapter.setLoadState(2);
            }
            // With 12 items already loaded and 12 appended, this inserts 12 positions starting at
            // position 17.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }

    }

    @Override
    protected void jjgd_flass() {
        // Undoes the page++ made after the failed request was sent.
        page--;
    }


    private void initView(View view) {
        newFenRecycler = (RecyclerView) view.findViewById(R.id.new_fen_recycler);
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(getContext());
        Context context = contextWeakReference.get();


        // Two spans, matching the 2 and 1 returned by setSpanSizeLookup.
        myGridLayoutManager = new MyGridLayoutManager(context, 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);

        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging and reruns both requests. The spinner is cleared after a
                // fixed 1600 ms, whether or not the requests have finished.
                isfood = false;
                page = 2;
                loadData();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });
        //页面滚动监听
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // This only switches the adapter's load state; the page request itself is made
                // from the adapter's shuaxin override.
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }
        });

        // The button starts hidden and is shown by scrolling up or by passing position 5.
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
        }, new RecyclerView.OnScrollListener() { // Apply scroll listener to hide / show FAB
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();
                // The check passes for any LinearLayoutManager, which includes GridLayoutManager
                // subclasses.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                    // Scrolling back into the five header rows hides the button again, overriding
                    // the scroll-direction rule.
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
                // Jumps straight to the top without animation.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });


        // jsonset and chongxin use these two views, so they must be assigned before any response
        // is handled.
        zanwu = (LinearLayout) view.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) view.findViewById(R.id.zanwu_img);

    }

    @Override
    protected void loadData() {
        // The two requests are independent, and neither waits for the other.
        tantan();
        like();
    }

    private void tantan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // Asks for 10 random items with tag "1"; the result is only stored in the field data.
        map.put("tag", "1");
        map.put("num", "10");
        new BaseHttpUtil().doPost1("/api/category/random", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // A response without a "data" array is ignored, and the earlier array stays in
                    // place.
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
