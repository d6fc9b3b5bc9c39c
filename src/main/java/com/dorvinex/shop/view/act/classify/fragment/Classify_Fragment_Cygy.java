/*
 * Shows one category's goods as a two-column grid with paging and pull-to-refresh. loadData starts
 * two requests: tantan, which stores a JSON array in data, and like, which fetches page 1 into
 * fenlei_data and builds the adapter through setdata. When the user scrolls near the end, the
 * footer switches to its loading state. The adapter's shuaxin hook then calls jiazai for the
 * current page and increments page. Its reply goes to jjgd_data, which appends the items, or to
 * jjgd_flass, which rolls page back. The shared state is page, isfood and fenlei_data. The grid
 * puts five full-width rows before the goods and a full-width footer after them.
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

public class Classify_Fragment_Cygy extends BaseFragment {

    protected RecyclerView newFenRecycler;
    private MyGridLayoutManager myGridLayoutManager;
    private DemoMidAdapter demoAdapter;
    private String cid;
    /**
     * Replaced with the "data" array of each successful tantan reply.
     */
    private JSONArray data;
    /**
     * The goods behind the grid. Grid position p maps to index p - 5. like replaces this list and
     * jjgd_data appends to it.
     */
    private ArrayList<fenlei_sp> fenlei_data;
    /**
     * The next page to request for load-more. It starts at 2 because like always fetches page 1.
     * It is incremented after each jiazai call and decremented when that call fails.
     */
    private int page = 2;
    /**
     * True once a page has come back with fewer than 12 items, or with none. While true, the
     * footer is not switched to loading and shuaxin skips jiazai.
     */
    private boolean isfood = false;
    protected FloatingActionButton fab;
    protected SwipeRefreshLayout shuaxin;
    /**
     * Created on the thread that constructs the fragment. It delays hiding the refresh indicator.
     */
    Handler handler = new Handler();
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;

    //获取精彩 数据

    private void like() {
        // A fresh list is made before the request, so a pull-to-refresh starts over instead of
        // appending to the old results.
        fenlei_data = new ArrayList<>();
        //数据请求
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        // Asks for the list filtered by key "cid" with value cid. The page is fixed at 1 here,
        // while later pages go through jiazai.
        map.put("KEY", "cid");
        map.put("cid", cid);
       try {
           map.put("VALUE", cid);
       }catch (Exception e){

       }
        map.put("page", "" +1);
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map,
                new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // Called on both outcomes, so the spinner started by the retry
                        // placeholder's showLoading is always cleared.
                        hideLoading();
                        String s = result.toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject dataa = object.getJSONObject("data");

                            JSONArray jsonArray = dataa.getJSONArray("list");
                            // getJSONArray throws rather than returning null, so a missing "list"
                            // ends up in the catch below rather than in this null check.
                            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //key gid
                                String goods_id = jsonObject.optString("goods_id");
                                String goods_name = jsonObject.optString("goods_name");
                                String market_price = jsonObject.optString("market_price");
                                // getJSONObject throws when "daili" is missing, so one such item
                                // aborts the whole page. In like() the catch shows the retry
                                // placeholder.
                                JSONObject daili = jsonObject.getJSONObject("daili");
                                String price = daili.optString("price");
                                String dailinum = daili.optString("dailinum");
                                String anname = daili.optString("anname");
                                String is_word = jsonObject.optString("is_word");
                                ArrayList<String> strings = new ArrayList<>();
                                try {
                                    // The image is optional. Without "goods_img" the item is still
                                    // added, with an empty image list.
                                    strings.add(jsonObject.getString("goods_img"));
                                } catch (Exception e) {
                                }
                                fenlei_sp fenlei_sp = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                                fenlei_data.add(fenlei_sp);
                            }
                            // An empty first page shows the placeholder with the no-data image and
                            // builds no adapter. Otherwise the adapter is built from fenlei_data.
                            int size = fenlei_data == null ? 0 : fenlei_data.size();
                            if (size == 0) {
                                zanwu.setVisibility(View.VISIBLE);
                                zanwuImg.setImageResource(R.mipmap.zanwu);
                            } else {
                                zanwu.setVisibility(View.GONE);
                                setdata();
                            }
                        } catch (Exception e) {
                            // Any parse error on the first page replaces the content with the
                            // tap-to-retry placeholder.
                            chongxin();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed request only hides the spinner and shows no placeholder, so the
                        // screen keeps what it showed before.
                        hideLoading();
                        }

                });


    }

    @Override
    public void jiazai(String cid, String page) {
        ArrayList<fenlei_sp> feilei_hd_ths = new ArrayList<>();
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
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map,
                new HttpPostCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String s = result.toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject dataa = object.getJSONObject("data");
                            JSONArray jsonArray = dataa.getJSONArray("list");
                            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //key gid
                                String goods_id = jsonObject.optString("goods_id");
                                String goods_name = jsonObject.optString("goods_name");
                                String market_price = jsonObject.optString("market_price");
                                // A missing "daili" here drops the whole page through the catch,
                                // which calls jjgd_flass so the same page is requested again.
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
                            // page was already incremented by the caller. Example: requesting page
                            // 3 leaves page at 4, and a failure sets it back to 3.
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


    //清除adapter
    @Override
    public void onDestroyView() {
        // Exceptions in the cleanup are swallowed. Paging state is reset afterwards, so a
        // recreated view starts again from page 2 with load-more enabled.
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
     * Runs on every successful first-page load and builds a new adapter each time. The span lookup
     * is installed first, so the first layout already uses full-width header and footer rows.
     */
    private void setdata() {
        setSpanSizeLoke();
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                // The load-more hook. page++ runs right after jiazai returns, so page always names
                // the page after the one just requested.
                if (!isfood) {
                    jiazai(cid, "" + page);
                    page++;
                }

            }

        };
        newFenRecycler.setAdapter(demoAdapter);
        //数据大于12时 加载更多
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
                // Clicks on the last position (the footer) and on positions 0 to 4 are ignored.
                // Position 5 opens fenlei_data[0], position 6 opens fenlei_data[1], and so on. Any
                // exception in the lookup or launch shows a wait toast.
                if (position != myGridLayoutManager.getItemCount() - 1) {
                    if (position > 4) {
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


            }
        });

    }


    //设置单行两列
    private void setSpanSizeLoke() {
        // The grid has 2 spans, so returning 2 makes a row full width. Positions 0 to 4 and the
        // last position take both columns, and every goods row between them takes one, giving two
        // items per row.
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position + 1 == myGridLayoutManager.getItemCount() || position < 5) {
                    return 2;
                }
                return 1;
            }
        });
    }


    //重新加载
    @Override
    protected void chongxin() {
        // Shows the retry placeholder. Tapping it re-runs both requests with a loading spinner and
        // hides the placeholder. The listener is replaced on each call, so one tap triggers one
        // reload.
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
     * An empty page marks the end without touching the list. A non-empty page is appended, and if
     * it has fewer than 12 items it is also treated as the last one.
     */
    protected void jjgd_data(ArrayList<fenlei_sp> fenlei) {
        if (fenlei.size() == 0) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            fenlei_data.addAll(fenlei);
            //数据小于12 暂无更多数据
            if (fenlei.size() < 12) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else {
                demoAdapter.setLoadState(2);
            }
            // The start is the old list size plus the five header rows, and the count is the new
            // page size. With 12 items already loaded and 12 new ones, this gives start 17 and count 12.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }

    }

    @Override
    protected void jjgd_flass() {
        // Undoes the page++ done after jiazai, so the next load-more asks for the same page again.
        page--;
    }


    private void initView(View rootView) {
        newFenRecycler = (RecyclerView) rootView.findViewById(R.id.new_fen_recycler);
        // The weak reference is dereferenced at once, so the layout manager receives the context
        // itself. The grid has 2 spans.
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<Context>(getContext()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) rootView.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before reloading, so the next load-more after a refresh asks for
                // page 2 again.
                isfood = false;
                page = 2;
                loadData();
                // The indicator is hidden after 1600 ms whether or not the requests have finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);

            }

        });

        // Near the end of the list, this only switches the footer to loading (state 1), unless the
        // end was reached. The request itself comes from the adapter's shuaxin hook.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }

            }
        });
        // The button starts hidden and is shown only through the scroll callbacks below.
        fab.hide(false);
        // The direction listener shows the button on upward scrolls and hides it on downward ones.
        // The position check below also runs on each scroll, when the layout manager is a
        // LinearLayoutManager.
        fab.attachToRecyclerView(newFenRecycler, new ScrollDirectionListener() {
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
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        super.onScrolled(rv, dx, dy);
                        final RecyclerView.LayoutManager layoutManager = newFenRecycler.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            // The button is shown only once the first visible position is past 5,
                            // that is, below the five header rows.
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
                // Jumps straight to the top without animation and hides the button.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();

            }
        });
        zanwu = (LinearLayout) rootView.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) rootView.findViewById(R.id.zanwu_img);
    }
    @Override
    protected void loadData() {
        tantan();
        like();
    }

    /**
     * Posts cid with tag "1" and num "10" through doPost1. A reply that fails to parse, or a
     * failed request, leaves data unchanged.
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
