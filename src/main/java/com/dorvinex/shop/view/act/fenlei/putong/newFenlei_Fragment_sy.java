/*
 * Shows the products of one category in a two-column grid with paged loading, pull-to-refresh, an
 * empty or retry view and a back-to-top button. The category id arrives through the fragment
 * arguments. loadData fires the random-category request and the first product page, and once page
 * one is parsed setdata builds the adapter, whose load-more hook calls jiazai for later pages.
 * page and isfood hold the paging state between requests and are shared by that hook, jjgd_data,
 * jjgd_flass, the refresh listener and onDestroyView.
 */
package com.dorvinex.shop.view.act.fenlei.putong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.model.fenlei_sp;
import com.dorvinex.shop.util.LogUtil;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 普通的gridView,展示
 */


public class newFenlei_Fragment_sy extends BaseFragment {

    protected View rootView;
    protected RecyclerView newFenRecycler;
    protected FloatingActionButton fab;
    /**
     * Filled by tantan from the "data" array of the random-category response, and left as it was
     * when that reply cannot be parsed.
     */
    private JSONArray data;
    private String cid;
    private String img;
    private String name;
    /**
     * Next page to request. It starts at 2 because like always loads page 1 itself, and both
     * refresh and onDestroyView set it back to 2.
     */
    private int page = 2;
    /**
     * Marks that the server has no more pages. An empty page or one with fewer than 12 items sets
     * it, and while it is true neither the adapter's load-more hook nor the scroll listener asks
     * for more.
     */
    private boolean isfood = false;
    /**
     * Holds every product loaded so far, page 1 first. Adapter positions from 5 on map to this
     * list at index position minus 5.
     */
    private ArrayList<fenlei_sp> fenlei_data;
    private List<fenlei_erji_info> fenlei_erji;
    private DemoMidAdapter demoAdapter;
    private MyGridLayoutManager myGridLayoutManager;
    protected SwipeRefreshLayout shuaxin;
    /**
     * Used only to end the pull-to-refresh spinner after a fixed delay.
     */
    Handler handler = new Handler();
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;


    public newFenlei_Fragment_sy() {
        // Required empty public constructor
    }

    /**
     * Packs the three values into the argument bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static newFenlei_Fragment_sy newInstance(String cid, String img, String name) {
        newFenlei_Fragment_sy newFenlei_Fragment = new newFenlei_Fragment_sy();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("img", img);
        bundle.putString("name", name);
        newFenlei_Fragment.setArguments(bundle);
        return newFenlei_Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, cid, img and name stay null, and the null cid is then put into the
        // request maps.
        if (arguments != null) {
            cid = arguments.getString("cid");
            img = arguments.getString("img");
            name = arguments.getString("name");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_fenlei_sy, container, false);
        initView(rootView);
        return rootView;

    }

    @Override
    protected void loadData() {
        // The loading view is hidden from like's callbacks or from setdata, never by tantan.
        showLoading();

        tantan();

        like();

    }

    /**
     * Asks the random-category endpoint for 10 entries of this category. On success the array is
     * kept in data; a failed request or a malformed reply is ignored, and like does not wait for
     * it.
     */
    private void tantan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("tag", "1");
        map.put("num", "10");
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost1("/api/category/random", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String data1 = result.toString();
                LogUtil.e(data1);
                try {
                    JSONObject object = new JSONObject(data1);

                    data = object.getJSONArray("data");
                } catch (Exception e) {

                }
            }


            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Loads page 1 for the category and rebuilds fenlei_data from scratch. Items are parsed at
     * once, then a runnable posted 2000 ms later either shows the empty view for zero items or
     * calls setdata. Any JSON error drops the whole page and shows the retry view through
     * chongxin.
     */
    private void like() {

        fenlei_data = new ArrayList<>();
        // Shop type and id come from preferences and default to "0" and "1" when unset; jiazai
        // sends the same pair.
        String shenfen12 = AppPreferences.getString(getContext(), "shenfen12", "0");
        String userid12 = AppPreferences.getString(getContext(), "userid12", "1");


        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);


        try {
            map.put("VALUE", cid);

        } catch (Exception e) {
        }
        map.put("page", "1");
        map.put("shop_id", userid12);
        map.put("shop_type", shenfen12);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String result1 = result.toString();

                try {
                    JSONObject object = new JSONObject(result1);

                    JSONObject dataa = object.getJSONObject("data");
                    JSONArray jsonArray = dataa.getJSONArray("list");
                    int size = jsonArray == null ? 0 : jsonArray.length();

                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String goods_id = jsonObject.optString("goods_id");
                        String goods_name = jsonObject.optString("goods_name");
                        String market_price = jsonObject.optString("market_price");

                        // getJSONObject throws when daili is missing, which ends the loop and
                        // jumps to the outer catch. By contrast, optString gives an empty string
                        // for an absent field.
                        JSONObject daili = jsonObject.getJSONObject("daili");
                        String price = daili.optString("price");
                        String dailinum = daili.optString("dailinum");
                        String anname = daili.optString("anname");

                        String is_word = jsonObject.optString("is_word");
                        ArrayList<String> strings = new ArrayList<>();

                        // A missing image only leaves the image list empty; the item is still
                        // kept.
                        try {
                            String goods_img = jsonObject.getString("goods_img");
                            strings.add(goods_img);
                        } catch (Exception e) {

                        }

                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name,
                                goods_id,
                                price,
                                market_price,
                                strings, dailinum, anname, is_word);

                        fenlei_data.add(fenlei_sp);

                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be gone when the delay ends. onDestroyView nulls the
                            // recycler, so this check keeps the runnable from touching a destroyed
                            // view.
                            if (newFenRecycler == null) {
                                return;
                            }
                            int size1 = fenlei_data == null ? 0 : fenlei_data.size();
                            if (size1 == 0) {
                                hideLoading();
                                zanwu.setVisibility(View.VISIBLE);
                                zanwuImg.setImageResource(R.mipmap.zanwu);
                            } else {
                                zanwu.setVisibility(View.GONE);
                                setdata();
                            }
                        }
                    }, 2000);
                } catch (Exception e) {
                    hideLoading();
                    chongxin();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
            }
        });

    }


    /**
     * Fetches one later page with the same request as like, but collects the items into a fresh
     * list and hands it to jjgd_data. A parse error or failed request goes to jjgd_flass, which
     * rolls the page counter back. The adapter's hook calls this with the current page before
     * advancing it.
     */
    @Override
    public void jiazai(String cid, String page) {

        ArrayList<fenlei_sp> feilei_hd_ths = new ArrayList<>();

        String shenfen12 = AppPreferences.getString(getContext(), "shenfen12", "0");
        String userid12 = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);


        try {
            map.put("VALUE", cid);

        } catch (Exception e) {
        }
        // page arrives as text, e.g. "2" on the first load-more and "3" on the second.
        map.put("page", page + "");
        map.put("shop_id", userid12);
        map.put("shop_type", shenfen12);
        BaseHttpUtil baseHttpUtil = new BaseHttpUtil();
        baseHttpUtil.doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String result1 = result.toString();

                try {
                    JSONObject object = new JSONObject(result1);

                    JSONObject dataa = object.getJSONObject("data");
                    JSONArray jsonArray = dataa.getJSONArray("list");
                    int size = jsonArray == null ? 0 : jsonArray.length();

                    for (int i = 0; i < size; i++) {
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
                            String goods_img = jsonObject.getString("goods_img");
                            strings.add(goods_img);
                        } catch (Exception e) {

                        }

                        fenlei_sp fenlei_sp = new fenlei_sp(goods_name,
                                goods_id,
                                price,
                                market_price,
                                strings, dailinum, anname, is_word);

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
     * Scrolls back to the top and detaches the adapter before dropping the recycler reference,
     * then resets paging so a re-created view starts again from page 2. Any exception in the try
     * block, such as a null layout manager, is swallowed so that the reset below still runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            myGridLayoutManager.scrollToPositionWithOffset(0, 0);  ///设置初始页面停留的位置
            newFenRecycler.setAdapter(null);
            newFenRecycler = null;
        } catch (Exception e) {
        }

        huifu();
        isfood = false;
        page = 2;

    }

    /**
     * Builds a new adapter each time page 1 arrives, so a refresh replaces the old one. Its
     * shuaxin override is the load-more hook: it requests the current page and advances page at
     * once, before the reply comes. jjgd_flass undoes that advance on failure.
     */
    private void setdata() {
        hideLoading();
        setSpanSizeLoke();  //item——item各个所占的比例
        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                if (!isfood) {
                    jiazai(cid, page + "");
                    page++;
                }
            }

        };

        newFenRecycler.setAdapter(demoAdapter);
        // Fewer than 12 items on page 1 means there is no page 2, so paging closes right away with
        // load state 3. Otherwise state 2 leaves load-more open.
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
                // Taps on the last adapter position and on positions 0 to 4 open nothing; product
                // taps start at position 5. For example, position 7 opens fenlei_data index 2. An
                // index out of range shows a wait toast instead of crashing.
                if (position != myGridLayoutManager.getItemCount() - 1) {
                    if (position > 4) {
                        try {
                            String gid = fenlei_data.get(position - 5).getGid();
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", gid);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(getContext(), "请稍候！");
                        }
                    }

                }
            }
        });
    }

    /**
     * Gives full width (both spans) to positions 0 to 4 and to the last position, and one span to
     * every other position, so products sit two per row. Example: with 20 adapter items, positions
     * 0 to 4 and 19 each fill a row, and positions 5 to 18 pair up.
     */
    private void setSpanSizeLoke() {

        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position + 1 == myGridLayoutManager.getItemCount() ?
                        2 : position < 5 ? 2 : 1;  //最后一个item和前5个item各占两个，其余2个为一行
            }
        });
    }

    @Override
    protected void chongxin() {
        zanwu.setVisibility(View.VISIBLE);
        zanwuImg.setImageResource(R.mipmap.jiazai);
        zanwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();   //加载数据   第一步

                tantan();

                like();      //第二步
                zanwu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The XlistBean overload does nothing here; pages arrive through the list overload below.
     */
    @Override
    protected void jjgd_data(XlistBean xlistBean) {

    }

    /**
     * Appends one later page and tells the adapter where the items went. An empty page, or one
     * with fewer than 12 items, closes paging (isfood true, state 3). A full page keeps paging
     * open with state 2.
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
            // The insert starts after the old items plus the 5 leading positions. Example: 12
            // items held and 12 more arriving gives size 24, so the start is 24 - 12 + 5 = 17 and
            // the count is 12, covering positions 17 to 28.
            demoAdapter.notifyItemRangeInserted(fenlei_data.size() - fenlei.size() + 5, fenlei.size());
        }

    }

    /**
     * Undoes the advance made in the load-more hook, so the failed page is requested again next
     * time. Example: page 2 is requested, page becomes 3, the request fails, and page returns to
     * 2.
     */
    @Override
    protected void jjgd_flass() {

        page = page - 1;

    }

    /**
     * Looks up the views and wires refresh, load-more and the back-to-top button. It also creates
     * the layout manager that setSpanSizeLoke, the click handler and onDestroyView depend on.
     */
    private void initView(View rootView) {
        newFenRecycler = (RecyclerView) rootView.findViewById(R.id.new_fen_recycler);
        // Two spans per row; the span lookup set in setdata decides how many spans each item
        // takes.
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<>(getContext()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);    //定义为gridview的样式，2个、3个..个
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        shuaxin = (SwipeRefreshLayout) rootView.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {     //刷新数据
                // Refresh resets paging before rerunning loadData. The spinner is stopped after
                // 1600 ms whether or not data has arrived.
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
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The scroll listener sends no request itself; it only sets load state 1 on the
                // adapter while more pages may exist.
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }

        });



        // The button starts hidden and appears only through the listeners below.
        fab.hide(false); //隐藏！

        // Besides the direction callbacks, the extra scroll listener shows the button only once
        // the first visible position passes 5, and hides it otherwise.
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
                // GridLayoutManager extends LinearLayoutManager, so a grid manager also passes
                // this check.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPos = linearManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPos > 5) {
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
                // Jumps to position 0 with no offset and hides the button.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();
            }
        });
        // The empty view shows either the no-data image or the retry image; like and chongxin
        // toggle it.
        zanwu = (LinearLayout) rootView.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) rootView.findViewById(R.id.zanwu_img);
    }
}
