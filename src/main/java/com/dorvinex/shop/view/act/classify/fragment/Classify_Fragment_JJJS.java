/*
 * Shows a two-column grid of goods for one category id (cid), fed by paged POST requests to
 * "/api/xgoods/xlist", with a pull-to-refresh spinner, a scroll-to-top button and an empty-state
 * placeholder. loadData() starts two independent requests: tantan() stores a random category array
 * in the data field, and like() draws the cached first page and then replaces it with page 1 from
 * the server through jsonset(). jsonset() rebuilds fenlei_data and calls setdata(), which installs
 * the span lookup and a fresh adapter. The adapter's shuaxin() hook then pulls later pages through
 * jiazai(), and their results go to jjgd_data() or jjgd_flass(). The fields page, isfood and
 * fenlei_data carry the paging state between these calls, and jsonset() touches views bound in
 * initView(), so initView() has to run before any load.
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

public class Classify_Fragment_JJJS extends BaseFragment {

    protected RecyclerView newFenRecycler;
    protected FloatingActionButton fab;
    protected SwipeRefreshLayout shuaxin;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    private MyGridLayoutManager myGridLayoutManager;
    private DemoMidAdapter demoAdapter;

    private ArrayList<fenlei_sp> fenlei_data;
    private String cid;
    private JSONArray data;
    /**
     * Next page number to request; it starts at 2 because like() always asks for page 1 itself.
     */
    private int page = 2;
    /**
     * Set once a page comes back short or empty; while true, neither shuaxin() nor onLoadMore()
     * starts another page.
     */
    private boolean isfood = false;
    Handler handler = new Handler();
    /**
     * True when the last jsonset() call parsed its response.
     */
    private boolean jsonok;


    /**
     * Parses the stored "homejjjsdata" string first, if any, so the grid appears before the
     * network replies. The local named data here is that cached string, not the data field filled
     * by tantan().
     */
    private void like() {
        // Show the cached first page right away, then refresh it from the server
        String data = AppPreferences.getString(getContext(), "homejjjsdata", null);
        if (data != null) {
            jsonset(data);
        }
        // shop_type and shop_id fall back to "0" and "1" when nothing is stored, so the request
        // always carries both keys.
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
                // The loading indicator is hidden on both success and failure. On failure the
                // cached grid, if any, stays on screen.
                hideLoading();
                String s = result.toString();
                // The grid is rebuilt only when the server response differs from the cached one,
                // and the cache is rewritten only when that response parses.
                if (!s.equals(data)) {
                    jsonset(s);
                    if (jsonok) {
                        AppPreferences.putString(getContext(), "homejjjsdata", s);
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
     * Each call replaces fenlei_data with a new list, so the server response parsed after the
     * cache fully overwrites it rather than appending. Any exception during parsing sets jsonok to
     * false and shows the placeholder, even when the cache had already filled the grid.
     */
    private void jsonset(String s) {
        try {
            fenlei_data = new ArrayList<fenlei_sp>();
            JSONObject object = new JSONObject(s);
            JSONObject dataa = object.getJSONObject("data");
            JSONArray jsonArray = dataa.getJSONArray("list");
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goods_id = jsonObject.optString("goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String market_price = jsonObject.optString("market_price");
                // getJSONObject throws when "daili" is absent. The outer catch then drops the
                // whole response and shows the empty-state placeholder.
                JSONObject daili = jsonObject.getJSONObject("daili");
                String price = daili.optString("price");
                String dailinum = daili.optString("dailinum");
                String anname = daili.optString("anname");
                String is_word = jsonObject.optString("is_word");
                ArrayList<String> strings = new ArrayList<>();
                // A missing "goods_img" only leaves the item's image list empty; the item is still
                // added.
                try {
                    strings.add(jsonObject.getString("goods_img"));
                } catch (Exception e) {

                }


                fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                fenlei_data.add(fenlei_sp);

            }
            // A well-formed response with an empty "list" still counts as parsed, so jsonok
            // becomes true and the empty result can be cached.
            if ((fenlei_data != null ? fenlei_data.size() : 0) == 0) {


                zanwu.setVisibility(View.VISIBLE);
                zanwuImg.setImageResource(R.mipmap.zanwu);
            } else {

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


    /**
     * Runs from the adapter's shuaxin() hook, whose page++ happens before this async reply
     * arrives. If any item lacks "daili", or the JSON is otherwise malformed, the whole page is
     * dropped and jjgd_flass() restores the page number.
     */
    @Override
    public void jiazai(String cid, String page) {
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
                    // Handing over a separate list lets jjgd_data() tell how many rows are new.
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
     * The try block absorbs the exception thrown when the manager or recycler was never set.
     * Resetting isfood and page lets a recreated view start paging again from page 2.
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

    /**
     * The span lookup is installed before the adapter is attached, so the first layout already
     * gives full width to the headers and footer. A new adapter is built on every jsonset()
     * success, which also resets its load state.
     */
    private void setdata() {
        setSpanSizeLoke();
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                // When a page is requested, shuaxin() advances page, so consecutive triggers ask
                // for 2, 3, 4 and so on until a short page sets isfood.
                if (!isfood) {
                    jiazai(cid, "" + page);
                    page++;
                }

            }
        };
        newFenRecycler.setAdapter(demoAdapter);
        // Twelve is treated as a full page: a first page of, say, 9 goods means there is nothing
        // more to fetch, so paging stops at once with load state 3.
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

                // The first five items are headers and the last one is the footer
                if(position !=myGridLayoutManager.getItemCount()-1&&position>4){
                try {
                    // Adapter position 7 maps to fenlei_data index 2. If the index falls outside
                    // the list, the exception is caught and a toast is shown instead.
                    String goods_id = fenlei_data.get(position - 5).getGid();
                    Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                    intent.putExtra("gid", goods_id);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getContext(), "请稍候！");

                }}
            }
        });

    }

    /**
     * With two columns, positions 0 to 4 and the last position take both spans, and each goods row
     * takes one. For example, position 5 gets 1, while the final footer position gets 2.
     */
    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position + 1 == myGridLayoutManager.getItemCount() || position < 5) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Turns the placeholder into a retry button showing the loading image. A tap fires both
     * requests again and hides the placeholder straight away, before any reply arrives.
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
    protected void jjgd_data(XlistBean fenlei) {


    }

    /**
     * An empty page and a short page both end paging with load state 3. Only a full page of 12 or
     * more keeps isfood false and sets load state 2.
     */
    protected void jjgd_data(ArrayList<fenlei_sp> fenlei) {
        if (fenlei.size() == 0) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            // New goods are appended to the list that the click handler indexes with position - 5,
            // so taps on new rows resolve to the right goods.
            fenlei_data.addAll(fenlei);
            if (fenlei.size() < 12) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else {
                demoAdapter.setLoadState(2);
            }
            // With 12 goods held and 12 new ones, this inserts 12 rows starting at adapter position
            // 17 (24 - 12 + 5), where the first new item sits.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }
    }

    /**
     * Undoes the page++ made when the request was sent. For example, page 3 is requested, page
     * becomes 4, a failure sets it back to 3, and the next trigger retries page 3.
     */
    @Override
    protected void jjgd_flass() {
        page--;
    }

    private void initView(View view) {
        newFenRecycler = (RecyclerView) view.findViewById(R.id.new_fen_recycler);
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<Context>(getContext()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isfood = false;
                // page is set to 2 before loadData(), which reloads page 1. The spinner stops after
                // 1600 ms whatever the outcome of the request.
                page = 2;
                loadData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1500 + 100);

            }
        });

        // This listener only switches the adapter to load state 1. The request itself is sent
        // through the adapter's shuaxin() hook.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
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
        }, new RecyclerView.OnScrollListener() {
            // Besides the direction callbacks, this listener shows the button once the first
            // visible position is past 5, which is beyond the five header rows, and hides it
            // otherwise. When the layout manager is not a LinearLayoutManager, this check is
            // skipped.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();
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
                // Jumps straight back to position 0 without animating, the same reset that
                // onDestroyView() performs.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });
        zanwu = (LinearLayout) view.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) view.findViewById(R.id.zanwu_img);
    }
    /**
     * tantan() and like() send their requests without waiting on each other, so their replies can
     * arrive in either order.
     */
    @Override
    protected void loadData() {
        tantan();
        like();
    }

    /**
     * Asks "/api/category/random" for num=10 entries with tag=1 for this cid, using doPost1 rather
     * than doPost. A failure or a reply that does not parse leaves the data field unchanged.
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
