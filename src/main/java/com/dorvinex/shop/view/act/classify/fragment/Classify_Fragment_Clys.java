/*
 * Shows one category's products as a two-column grid and loads them page by page from
 * /api/xgoods/xlist. The grid has five full-width leading rows and a full-width footer. loadData
 * fires a random-items request and then like(), which draws the cached first page from preferences
 * at once and replaces it when the server returns a different, parseable response. Later pages
 * come from jiazai, triggered through the adapter's shuaxin hook. The page and isfood fields are
 * shared by that hook, jjgd_data, jjgd_flass, swipe refresh and onDestroyView, and together decide
 * which page comes next and whether paging has stopped.
 */
package com.dorvinex.shop.view.act.classify.fragment;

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

public class Classify_Fragment_Clys extends BaseFragment {


    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    /**
     * Filled by tantan() with the data array of the random-items response; a response that fails
     * to parse leaves the previous value in place.
     */
    private JSONArray data;
    private String cid;

    protected RecyclerView newFenRecycler;
    protected SwipeRefreshLayout shuaxin;


    protected FloatingActionButton fab;
    /**
     * Next page number jiazai will request. It starts at 2 because like() always fetches page 1;
     * the adapter hook increments it after each request and jjgd_flass takes it back on failure,
     * so a failed page is asked for again.
     */
    private int page = 2;
    /**
     * Set once a page returns fewer than 12 items or none; while it is true, neither the adapter
     * hook nor the scroll listener asks for more. Swipe refresh and onDestroyView clear it.
     */
    private boolean isfood = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to end the refresh
     * spinner after a delay.
     */
    Handler handler = new Handler();
    /**
     * True when the last jsonset() call parsed its response.
     */
    private boolean jsonok;


    /**
     * Shared by the span lookup, the item-click header/footer test and both scroll-to-top actions.
     */
    private MyGridLayoutManager myGridLayoutManager;


    private DemoMidAdapter demoAdapter;
    /**
     * Products backing the grid, rebuilt by jsonset and appended to by jjgd_data; list index i
     * sits at adapter position i + 5.
     */
    private ArrayList<fenlei_sp> fenlei_data;


    /**
     * The cached response stored under homeclysdata is drawn first, so the grid appears without
     * waiting for the network. The local data string shadows the JSONArray field, and it is what
     * the fresh response is compared against below.
     */
    private void like() {
       String data= AppPreferences.getString(getContext(),"homeclysdata",null);
       if (data!=null){
           jsonset(data);
       }




            // shop_type falls back to "0" and shop_id to "1" when preferences hold no value.
            String shop_type=AppPreferences.getString(getContext(),"shenfen12","0");
            String shop_id= AppPreferences.getString(getContext(),"userid12","1");

            HashMap<String, String> map = new HashMap<>();
            map.put("KEY", "cid");
            map.put("cid", cid);
            try {
                        map.put("VALUE", cid);
            } catch (Exception e) {
            }

            // Always page 1 here; later pages go through jiazai with the page field.
            map.put("page", "1");
            map.put("shop_id", shop_id);
            map.put("shop_type", shop_type);

            BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
            baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                  String s=result.toString();
                    // Runs before the comparison, so the loading indicator ends even when the
                    // response matches the cache.
                    hideLoading();
                    // An identical response skips both re-rendering and rewriting the cache; a
                    // different one replaces the cache entry if it parses.
                    if (!s.equals(data)){
                        jsonset(s);
                        if (jsonok) {
                            AppPreferences.putString(getContext(),"homeclysdata",s);
                        }
                    }


                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure, whatever the cache drew stays on screen and nothing is retried.
                    hideLoading();
                }
            });
       }

    /**
     * Rebuilds fenlei_data from a full page response and recreates the adapter. Any parse error,
     * such as an item without a daili object, abandons the whole page and shows the empty-state
     * placeholder.
     */
    private void jsonset(String s) {
        try {
            // A new list replaces the old one before parsing, so an error midway leaves
            // fenlei_data holding only the items read before it.
            fenlei_data = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            // getJSONObject and getJSONArray throw when data or list is absent, which sends
            // control to the catch branch.
            JSONObject data = object.getJSONObject("data");

            //List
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
                // goods_img is optional: when it is missing, the image list stays empty and the
                // item is still kept.
                try {
                    strings.add(jsonObject.getString("goods_img"));
                } catch (Exception e) {
                }
                fenlei_sp fenlei_sp1 = new fenlei_sp(goods_name, goods_id, price, market_price, strings, dailinum, anname, is_word);
                fenlei_data.add(fenlei_sp1);
            }
            // An empty list only shows the placeholder and leaves the current adapter in place; a
            // non-empty one rebuilds the adapter.
            if ((fenlei_data != null ? fenlei_data.size() : 0) == 0) {
                zanwu.setVisibility(View.VISIBLE);
                zanwuImg.setImageResource(R.mipmap.zanwu);
            } else {
                zanwu.setVisibility(View.GONE);
                setdata();

            }
            // Reached only after every item was read and the grid updated; like() checks this flag
            // before caching the response.
            jsonok = true;
        } catch (Exception e) {
            jsonok = false;
            zanwu.setVisibility(View.VISIBLE);
            zanwuImg.setImageResource(R.mipmap.zanwu);
        }
    }

    /**
     * Fetches a further page with the same parameters as like() but the given page number, and
     * parses items exactly as jsonset does. The batch goes to jjgd_data, while a parse error or a
     * request failure calls jjgd_flass to roll the page number back. A single bad item here drops
     * the whole batch and leaves the current grid untouched.
     */
    @Override
    public void jiazai(String cid, String page) {
        ArrayList<fenlei_sp> feilei_hd_ths = new ArrayList<>();

            String shop_type=AppPreferences.getString(getContext(),"shenfen12","0");
            String shop_id= AppPreferences.getString(getContext(),"userid12","1");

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

            BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
            baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = result.toString();
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject data = object.getJSONObject("data");

                        //List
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
                            try {
                                strings.add(jsonObject.getString("goods_img"));
                            } catch (Exception e) {
                            }
                            fenlei_sp fenlei_sp1 = new fenlei_sp(goods_name, goods_id, price, market_price, strings,dailinum,anname,is_word);
                            feilei_hd_ths.add(fenlei_sp1);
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
                 * Resets paging so a recreated view starts at page 2 with paging on. Errors during
                 * the teardown inside the try are swallowed, so the reset below still runs.
                 */
                @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{

            myGridLayoutManager.scrollToPositionWithOffset(0,0);
            newFenRecycler.setAdapter(null);
            newFenRecycler=null;
        }catch(Exception e){

        }

        huifu();
        isfood = false;
        page = 2;


    }

    /**
     * Creates a new adapter for the freshly parsed list. Its shuaxin hook is the only path that
     * requests later pages: it asks for the current page and then advances the counter.
     */
    private void setdata() {
        setSpanSizeLoke();
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                if (!isfood) {
                    jiazai(cid, "" + page);
                    // Incremented right after jiazai starts its asynchronous request, so the
                    // page-- in jjgd_flass on failure comes after this and restores the same
                    // number.
                    page++;
                }
            }
        };
        newFenRecycler.setAdapter(demoAdapter);
        // A first page under 12 items means paging stops at once: with 8 items, isfood becomes
        // true and load state 3 is set. With 12 or more, state 2 is set and paging stays on.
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
                // the first five items are headers and the last one is the footer
                if (position != (myGridLayoutManager.getItemCount() - 1) && position > 4) {
                    try {
                        // position - 5 maps the adapter position to a list index, so position 5 is
                        // fenlei_data[0]; an index outside the list ends in the toast instead of
                        // opening the details screen.
                        String goods_id = fenlei_data.get(position - 5).getGid();
                        Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                        intent.putExtra("gid",goods_id);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(getContext(), "请稍候！");
                    }
                }
            }
        });
    }








    /**
     * Positions 0 to 4 and the last one span both columns, and all others take one. With 18 items,
     * positions 3 and 17 get 2 spans and position 5 gets 1.
     */
    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position + 1 != myGridLayoutManager.getItemCount() && position >=5 ? 1 : 2;
            }
        });
    }

    /**
     * Shows the loading image in the placeholder and turns it into a retry button. A tap repeats
     * loadData's two requests and hides the placeholder.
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
     * Appends a page fetched by jiazai. An empty page stops paging; a page under 12 items is
     * appended and then stops paging; 12 or more are appended and keep paging on.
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
            // With 12 items shown and 12 arriving, the list grows to 24 and the range starts at 24
            // - 12 + 5 = 17.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }



    }

    /**
     * Runs when a further page fails, undoing the increment made after jiazai started so the same
     * page is requested next time.
     */
    @Override
    protected void jjgd_flass() {
        page--;
    }


    private void initView(View inflate) {

        newFenRecycler = (RecyclerView) inflate.findViewById(R.id.new_fen_recycler);

        // Two spans per row, which the span lookup splits into full-width and half-width items.
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<>(getContext()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);

        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();

        fab= (FloatingActionButton) inflate.findViewById(R.id.fab);


        shuaxin = (SwipeRefreshLayout) inflate.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        // Resets paging and repeats both requests. The spinner is stopped after a fixed 1600 ms,
        // whether or not the responses have arrived.
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override

            public void onRefresh() {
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


        // At the end of the list, this listener only sets load state 1 when paging is still on; no
        // request is sent from here.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }
        });

        // Starts hidden without animation, then shows on upward scrolls and hides on downward
        // ones.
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
                // Runs only when the layout manager is a LinearLayoutManager. The button is shown
                // while the first visible position, held in last, is past 5, and hidden otherwise.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int last = linearManager.findFirstVisibleItemPosition();
                    if (last > 5) {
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
                // Scrolls the grid back to its first item and hides the button.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });

        zanwu = (LinearLayout) inflate.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) inflate.findViewById(R.id.zanwu_img);


    }
    /**
     * Fires the random-items request and the page-1 request together; neither waits for the other.
     */
    @Override
    protected void loadData() {
        tantan();
        like();
    }

    /**
     * Asks /api/category/random through doPost1 for 10 items of this category with tag 1 and keeps
     * the data array in the data field. Failures and unparseable responses are silently ignored.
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
