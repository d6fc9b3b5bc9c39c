/*
 * Shows a category's goods in a two-span grid with pull-to-refresh, paged loading and a
 * scroll-to-top button. loadData runs tantan and like. like fetches page 1 of /api/xgoods/xlist
 * into fenlei_data and then builds the adapter through setdata. Later pages come from jiazai
 * whenever the adapter's shuaxin hook fires. The fields page and isfood hold the shared paging
 * state, so every reset path (refresh, onDestroyView) must restore both together. A failed parse
 * of the first page shows a tap-to-retry panel through chongxin, while a failed later page rolls
 * page back through jjgd_flass.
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

public class Classify_Fragment_Ydhw extends BaseFragment {

    /**
     * Every goods item loaded so far, in display order. Adapter position p maps to index p - 5
     * here, because the first five positions are header rows.
     */
    private ArrayList<fenlei_sp> fenlei_data;
    private MyGridLayoutManager myGridLayoutManager;
    private String cid;
    private JSONArray data;
    protected FloatingActionButton fab;
    protected RecyclerView newFenRecycler;
    protected SwipeRefreshLayout shuaxin;
    /**
     * Next page number to request. It starts at 2 because like always asks for page 1 itself.
     */
    private int page = 2;
    /**
     * Set to true once the last page has arrived (an empty batch or fewer than 12 items). While it
     * is true, neither shuaxin nor onLoadMore asks for more.
     */
    private boolean isfood = false;
    private DemoMidAdapter demoAdapter;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;


    /**
     * Loads the first page from scratch. It replaces fenlei_data, so results of any earlier load
     * are dropped before the response arrives.
     */
    private void like() {
        fenlei_data = new ArrayList<>();

        // Shop type and shop id come from stored preferences, falling back to "0" and "1" when
        // they are absent.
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
                // The loading indicator is hidden before parsing, so it also disappears when
                // parsing then fails.
                hideLoading();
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

                        // getJSONObject throws if an item lacks "daili", and the outer catch then
                        // drops the whole page and shows the retry panel.
                        JSONObject daili = jsonObject.getJSONObject("daili");

                        String price = daili.optString("price");

                        String dailinum = daili.optString("dailinum");

                        String anname = daili.optString("anname");
                        String is_word=jsonObject.optString("is_word");



                        ArrayList<String> strings = new ArrayList<>();
                        // A missing goods_img only leaves the image list empty. It does not abort
                        // the item.
                        try {
                            strings.add(jsonObject.getString("goods_img"));
                        } catch (Exception e) {
                        }
                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price,
                                strings, dailinum, anname,is_word);

                        fenlei_data.add(fenlei_sp);
                    }

                    // An empty first page shows the empty-state image. A non-empty one hides the
                    // panel and builds the adapter.
                    if ((fenlei_data != null ? fenlei_data.size() : 0) == 0) {
                        zanwu.setVisibility(View.VISIBLE);
                        zanwuImg.setImageResource(R.mipmap.zanwu);

                    } else {
                        zanwu.setVisibility(View.GONE);

                        setdata();
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing "data" or "list", switches to the retry
                    // panel instead of leaving a blank list.
                    chongxin();
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                // A network failure only hides the loading indicator and does not show the retry
                // panel.
                hideLoading();
            }

        });


    }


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
        map.put("page", page + "");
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

                        String is_word=jsonObject.optString("is_word");



                        ArrayList<String> strings = new ArrayList<>();
                        try {
                            strings.add(jsonObject.getString("goods_img"));
                        } catch (Exception e) {
                        }
                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price,
                                strings, dailinum, anname,is_word);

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



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls run inside a try, so a recycler or layout manager that was never set up does
        // not stop the state reset below.
        try {
            myGridLayoutManager.scrollToPositionWithOffset(0, 0);
            newFenRecycler.setAdapter(null);
            newFenRecycler = null;
        } catch (Exception e) {
        }

        huifu();
        // Resetting isfood and page here keeps paging consistent with the page-1 reload that like
        // performs when the view is rebuilt.
        isfood = false;
        page = 2;

    }

    /**
     * Builds a new adapter for the first page and wires its load-more hook and item clicks. It
     * expects myGridLayoutManager and newFenRecycler from initView.
     */
    private void setdata() {
        setSpanSizeLoke();

        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                // page is incremented after the request is sent. If the request fails, jjgd_flass
                // decrements it again. For example, requesting page 2 moves page to 3, and a
                // failure brings it back to 2.
                if (!isfood) {
                    jiazai(cid, (page + ""));
                    page++;
                }

            }
        };


        newFenRecycler.setAdapter(demoAdapter);
        // load states: 1 loading, 2 complete, 3 end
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
                // Clicks on the last position are ignored, and positions 0–4 (the headers) are
                // skipped by the inner check. Position 5 opens fenlei_data[0], position 6 opens
                // fenlei_data[1], and so on.
                if (position != myGridLayoutManager.getItemCount() - 1) {
                    if (position > 4) {
                        try {
                            String goods_id = fenlei_data.get(position - 5).getGid();
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", goods_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            // An index outside fenlei_data lands here and shows a wait toast
                            // instead of crashing.
                            ToastUtils.show(getContext(), "请稍候！");
                        }
                    }

                }

            }
        });
    }

    /**
     * The grid has 2 spans. The five header positions and the last position each take the full
     * width, and goods items take one span, so two share a row.
     */
    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with 5 headers, 12 goods and a footer the count is 18. Positions
                // 0–4 and 17 get 2 spans, and positions 5–16 get 1.
                return (((position + 1) != myGridLayoutManager.getItemCount()) && (position >= 5)) ? 1 : 2;
            }
        });
    }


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
     * Appends one later page. An empty batch only marks the end. A batch shorter than 12 is
     * appended and also marks the end. A full batch sets the footer back to the complete state
     * (2).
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

            // The insert starts after the five header rows. With 12 existing items and 12 new
            // ones, fenlei_data holds 24, so the range starts at 24 - 12 + 5 = 17 and covers 12
            // positions.
            demoAdapter.notifyItemRangeInserted((fenlei_data.size() - fenlei.size() + 5), fenlei.size());
        }
    }

    @Override
    protected void jjgd_flass() {
        // Undoes the increment made in shuaxin, so the next load-more asks for the page that
        // failed.
        page--;
    }

    /**
     * Posts the delayed stop of the refresh spinner.
     */
    Handler handler = new Handler();

    private void initView(View view) {
        newFenRecycler = (RecyclerView) view.findViewById(R.id.new_fen_recycler);
        // Two spans match the 1-or-2 widths returned by setSpanSizeLoke.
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

                // A pull resets paging and reloads page 1 through loadData, which builds a new
                // adapter.
                isfood = false;
                page = 2;
                loadData();
                // The spinner is stopped after a fixed 1600 ms, whether or not the reload has
                // finished.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //取消头部刷新
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Switches the footer to the loading state (1) unless the last page has already
                // arrived.
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }
        });

        // The button starts hidden. Scrolling down hides it and scrolling up shows it.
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
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // The button is also shown only once the first visible position is past 5,
                    // meaning the headers have scrolled away, and hidden otherwise.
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
                // Jumps straight back to position 0 and hides the button.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });


        zanwu = (LinearLayout) view.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) view.findViewById(R.id.zanwu_img);


    }
    @Override
    protected void loadData() {
        // tantan and like run as independent requests, so their responses may arrive in either
        // order.
        tantan();
        like();
    }

    /**
     * Requests 10 entries for the category with tag 1 from /api/category/random and keeps the
     * "data" array in the field data. A parse error or a failed request leaves data unchanged.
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
