/*
 * Shows one category's goods in a two-column grid with pull-to-refresh and paged loading. like()
 * renders the cached first page for cid, or CaCheString's string when nothing is cached, then
 * posts for page 1 and re-renders and re-caches only when the text changed; setdata binds the
 * result to a DemoMidAdapter. When the adapter calls its shuaxin() hook, page is bumped and jiazai
 * fetches that xlist page plus a userclick page, and both are appended. isfood records that no
 * more pages exist and blocks further loads; refresh and onDestroyView reset page and isfood.
 */
package com.dorvinex.shop.view.act.fenlei.putong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.dorvinex.shop.util.view.MyFloatingActionView;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.classifymid.DemoMidAdapter;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheString;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class newFenlei_Fragment extends Fragment {
    protected View rootView;
    private MyFloatingActionView top_view;

    protected RecyclerView newFenRecycler;
    protected SwipeRefreshLayout shuaxin;
    private JSONArray data;
    private List<fenlei_erji_info> fenlei_erji;
    private MyGridLayoutManager myGridLayoutManager;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;
    /**
     * Page 1 comes from like(). Each load-more increments it before requesting that xlist page,
     * and sends the page before it to userclick.
     */
    private int page = 1;
    private String cid;
    private String img;
    /**
     * Set once a page returns fewer than 10 items or none; while true, neither the scroll listener
     * nor shuaxin() asks for more.
     */
    private boolean isfood = false;
    private ArrayList<fenlei_sp> fenlei_data;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to hide the
     * refresh spinner after a delay.
     */
    Handler handler = new Handler();

    /**
     * The id and image are stored as arguments so a re-created fragment gets them back, read in
     * onCreate and again in onCreateView.
     */
    public static newFenlei_Fragment newInstance(String cid, String img) {
        newFenlei_Fragment fragment = new newFenlei_Fragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("img", img);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString("cid");
            img = args.getString("img");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_fenlei_, container, false);
        initView(view);
        // The adapter outlives view re-creation: only the first onCreateView builds it, and
        // setdata builds the same subclass if it is still missing.
        if (demoAdapter==null){
            demoAdapter = new DemoMidAdapter(getContext()) {
                @Override
                protected void shuaxin() {
                    if (!isfood) {
                        // page grows before the request so jiazai fetches the next page; a failed
                        // or unparsable response undoes this in jjgd_flass.
                        page++;
                        jiazai(cid, page);
                    }
                }
            };
        }
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString("cid");
            img = args.getString("img");
        }
        LogUtil.d("newFenlei_Fragment 0");
        loadData();
        return view;
    }
    /**
     * Resets paging so a recreated view loads page 2 next, and detaches the adapter from the old
     * recycler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
         try {
            myGridLayoutManager.scrollToPositionWithOffset(0,0);
             newFenRecycler.setAdapter(null);
             newFenRecycler = null;
        }catch (Exception e){}
        isfood = false;
        page = 1;
    }

    protected void loadData() {
        LogUtil.d("新分类 4");
        like();
    }
    private void like() {
        // The cache is keyed per cid; cached text, or CaCheString's string for this cid, is
        // rendered before the network answers.
        final String data = AppPreferences.getString(getContext(), "newfenleifg" + cid, null);
        if (data != null)
            jsonset(data);
        else
            jsonset(CaCheString.getXlistString(cid));
        // Stored values, or the defaults given here, go into every xlist request.
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try{
            map.put("VALUE", cid);
        }catch (Exception e){}
        // The first page is always requested here; later pages go through jiazai.
        map.put("page", 1 + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object str) {

                String s = str.toString();
                // Re-render and re-cache only when the text differs from what was shown; with no
                // cache, data is null and any response is rendered.
                if (!s.equals(data)) {
                    jsonset(s);
                    AppPreferences.putString(getContext(), "newfenleifg" + cid, s);
                }

            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }

        });
    }
    /**
     * Any exception, from parsing or from setdata, is swallowed and the call just returns.
     */
    private void jsonset(String s) {
        try {
            Gson gson = new Gson();
            XlistBean xlistBean = gson.fromJson(s, XlistBean.class);
            setdata(xlistBean);
        } catch (Exception e) {

        }
    }
    /**
     * Fetches xlist page page for cid and appends it through jjgd_data, or rolls page back through
     * jjgd_flass on a parse error or failed request. It also posts a userclick request and appends
     * any items that response returns after those already in the adapter.
     */
    public void jiazai(final String cid, int page) {
        String shop_type = AppPreferences.getString(getContext(), "shenfen12", "0");
        String shop_id = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try{
            map.put("VALUE", cid);
        }catch (Exception e){}
        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shop_type);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object str) {
                String s = str.toString();
                try {
                    Gson gson = new Gson();
                    XlistBean xlistBean = gson.fromJson(s, XlistBean.class);
                    jjgd_data(xlistBean);

                } catch (Exception e) {
                    jjgd_flass();
                }

            }

            @Override
            public void onFailure(int code, String errorMessage) {
                jjgd_flass();
            }

        });
        String user_id = AppPreferences.getString(getContext(), "userid12", null);
        HashMap<String, String> history = new HashMap<>();
        history.put("user_id", user_id);
        history.put("cid", cid);
        // Sends the page before the current one, with page 1 kept as 1: page 3 sends 2, page 1
        // sends 1.
        history.put("page", "" + (page > 1 ? page - 1 : page));
        new BaseHttpUtil().doPost("/api/xgoods/userclick", history, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object str) {
                String s = str.toString();
                JSONObject data;
                Gson gson = new Gson();
                try {
                    // Only the data object is parsed and wrapped in a new XlistBean, so
                    // addListMore gets the same shape as an xlist response.
                    data = new JSONObject(s).getJSONObject("data");
                    XlistBean xlistBean = new XlistBean();
                    XlistBean.DataBean dataBean = gson.fromJson(data.toString(), XlistBean.DataBean.class);
                    xlistBean.setData(dataBean);
                    try {
                        if (xlistBean.getData().getList().size() > 0) {
                            int start = demoAdapter.getItemCount() - 1;
                            demoAdapter.addListMore(xlistBean);
                            // New items are inserted before the load-state footer; the count is
                            // the number of new items.
                            demoAdapter.notifyItemRangeInserted(start, xlistBean.getData().getList().size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    LogUtil.e("EEEEE ajaxlikegoods : " + e.getMessage().toString());
                }

            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }

        });
    }

    private DemoMidAdapter demoAdapter;
    /**
     * Loads a first page into the adapter with img and cid, attaches the adapter and sets the
     * footer state: fewer than 10 items means no further pages, e.g. 7 items sets state 3 and
     * isfood, while 10 items sets state 2.
     */
    private void setdata(final XlistBean xlistBean) {
        // The span lookup is installed before the adapter is attached, so the first layout already
        // uses it.
        setSpanSizeLoke();
        if (demoAdapter==null){
            demoAdapter = new DemoMidAdapter(getContext()) {
                @Override
                protected void shuaxin() {
                    if (!isfood) {
                        page++;
                        jiazai(cid, page);
                    }
                }
            };
        }

        demoAdapter.addList(img,cid, xlistBean,data,true);
        // Setting the adapter here also attaches it to a recycler that onCreateView has just
        // re-created.
        newFenRecycler.setAdapter(demoAdapter);


        // load states: 1 loading, 2 more available, 3 no more data
        isfood = false;
        if (xlistBean.getData().getList().size() < 10) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else
            demoAdapter.setLoadState(2);
        demoAdapter.notifyDataSetChanged();

        // Taps on the last position and on positions 0 to 4, which the span lookup also makes full
        // width, do nothing; from position 5 on, cat_id is sent as gid to the goods detail screen.
        demoAdapter.setOnItemClickListener(new DemoMidAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String cat_id, int postion) {
                if (postion != myGridLayoutManager.getItemCount() - 1) {
                    if (postion > 4) {
                        try {
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", cat_id);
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
     * Positions 0 to 4 and the last position span both columns, and every other item takes one, so
     * goods sit two per row; with 12 items, positions 0–4 and 11 are full width and 5–10 fill
     * three rows.
     */
    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position + 1 == myGridLayoutManager.getItemCount() || position < 5) {//最后一个item占几个span
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }


    /**
     * 加载更多的数据
     *
     * @param xlistBean
     */
    protected void jjgd_data(XlistBean xlistBean) {
        // An empty page ends paging without touching the list; a page under 10 items is appended
        // and also ends paging; a full page is appended and leaves paging open.
        if (xlistBean.getData().getList().size() == 0) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            // Taken before addListMore changes the count, since the insertion starts at the old
            // footer position.
            int start = demoAdapter.getItemCount() - 1;
            demoAdapter.addListMore(xlistBean);
            if (xlistBean.getData().getList().size() < 10) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else {
                demoAdapter.setLoadState(2);
            }
            demoAdapter.notifyItemRangeInserted(start, xlistBean.getData().getList().size());
        }
    }

    /**
     * 加载更多请求失败时
     */
    protected void jjgd_flass() {
        // Undoes the increment made before the request, so the next attempt asks for the same
        // page.
        page--;
    }




    private void initView(View view) {
        newFenRecycler = (RecyclerView) view.findViewById(R.id.new_fen_recycler);
        top_view = (MyFloatingActionView) view.findViewById(R.id.top_view);
        top_view.bindView(newFenRecycler);
        top_view.setShowText(false);
        myGridLayoutManager = new MyGridLayoutManager(new WeakReference<Context>(getContext()).get(), 2);
        newFenRecycler.setLayoutManager(myGridLayoutManager);
        newFenRecycler.setFocusableInTouchMode(false);
        newFenRecycler.requestFocus();
        shuaxin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        shuaxin.setColorSchemeResources(R.color.color_red);
        // Refresh shows page 1 again and hides the spinner after 1.6 s; the next load-more requests
        // page 2.
        shuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                isfood = false;
                page = 1;
                like();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });
        // This listener only switches the footer to loading state 1 and requests nothing itself;
        // page requests go through shuaxin().
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }
        });
        zanwu = (LinearLayout) view.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) view.findViewById(R.id.zanwu_img);
    }
}
