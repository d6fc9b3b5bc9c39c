/*
 * Shows the goods of one category as a two-column grid with pull-to-refresh, load-more and a
 * back-to-top button. When the view is created it requests a random-items JSON array into data,
 * then shows page 1 at once from a per-category preferences cache or a built-in string, and
 * requests page 1 again from "/api/xgoods/xlist". Later pages come from the adapter's shuaxin
 * hook, which calls jiazai. jiazai posts the next xlist page and a "userclick" request, and
 * appends both results. The shared fields page and isfood track the last requested page and
 * whether load-more is blocked.
 */
package com.dorvinex.shop.view.act.classify.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.classify.bean.XlistBean;
import com.dorvinex.shop.view.act.fenlei.putong.classifymid.DemoMidAdapter;
import com.dorvinex.shop.view.act.fenlei.quanqiu.CaCheString;
import com.dorvinex.shop.view.listener.EndlessRecyclerOnScrollListener;
import com.dorvinex.shop.view.listener.MyGridLayoutManager;
import com.dorvinex.shop.view.listener.fab.FloatingActionButton;
import com.dorvinex.shop.view.listener.fab.ScrollDirectionListener;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Classify_Fragment_Common extends Fragment {

    private String cid;
    private String img;
    private String name;
    private List<fenlei_erji_info> fenlei_erji;
    protected RecyclerView newFenRecycler;
    private DemoMidAdapter demoAdapter;
    protected FloatingActionButton fab;
    private MyGridLayoutManager myGridLayoutManager;

    protected SwipeRefreshLayout shuaxin;
    /**
     * Filled only by a successful tantan response and handed to the adapter in setdata. Both
     * requests are started in the same call sequence, so setdata may still receive null or an
     * older array if this response has not arrived yet.
     */
    private JSONArray data;
    protected LinearLayout zanwu;
    protected ImageView zanwuImg;

    /**
     * The last page requested through jiazai; 1 means only the first page is on screen.
     */
    private int page = 1;
    /**
     * True once no further page is expected. onLoadMore and the adapter's shuaxin hook both check
     * it before asking for more.
     */
    private boolean isfood = false;

    public Classify_Fragment_Common() {
        // Required empty public constructor
    }

    /**
     * The arguments go into the fragment's Bundle so they are restored when the system recreates
     * it. onCreate reads them back under the same three keys.
     */
    public static Classify_Fragment_Common newInstance(String cid, String img, String cname) {
        Classify_Fragment_Common newFenlei_Fragment = new Classify_Fragment_Common();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("img", img);
        bundle.putString("name", cname);
        newFenlei_Fragment.setArguments(bundle);
        return newFenlei_Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, cid stays null. It is then sent as a null request value and the cache
        // key becomes "homeclassifydatanull".
        if (bundle != null) {
            cid = bundle.getString("cid");
            img = bundle.getString("img");
            name = bundle.getString("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_fenlei_common, container, false);
        // initView must run first: like() can call setdata before returning, and setdata uses
        // newFenRecycler and myGridLayoutManager.
        initView(rootView);
        tantan();
        like();
        return rootView;
    }

    /**
     * Used by pull-to-refresh, which resets page and isfood before calling it.
     */
    protected void loadData() {
        tantan();
        like();
    }

    /**
     * Asks for 10 random items of this category with tag "1". A parse error or a failure is
     * ignored and leaves the previous data in place.
     */
    private void tantan() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("cid", cid);
        requestParams.put("tag", "1");
        requestParams.put("num", "10");
        new BaseHttpUtil().doPost1("/api/category/random", requestParams, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                LogUtil.e(result);
                try {
                    JSONObject j = new JSONObject(result);
                    data = j.getJSONArray("data");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    private void like() {


        // The cached value is the whole raw body of an earlier page-1 response for this cid.
        final String homeclassifydata = AppPreferences.getString(getContext(), "homeclassifydata" + cid, null);
        if (homeclassifydata != null){
            jsonset(homeclassifydata);
        } else {
            // On first use of a category there is no cache, so the list is built from a built-in
            // string.
            jsonset(CaCheString.getXlistString(cid));
        }

        // When no identity is stored, the request falls back to shop_type "0" and shop_id "1".
        final String shenfen = AppPreferences.getString(getContext(), "shenfen12", "0");
        final String userid = AppPreferences.getString(getContext(), "userid12", "1");
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);
        try{
            map.put("VALUE", cid);
        } catch (Exception e){

        }

        map.put("page", "1");
        map.put("shop_id", userid);
        map.put("shop_type", shenfen);
        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String a = response.toString();
                // The cached copy is already on screen, so the list is rebuilt and re-cached only
                // when the fresh page 1 differs as a string. With no cache, any response counts as
                // different. Only a body that parses as a list is cached.
                if (!a.equals(homeclassifydata)) {
                    // jsonset goes through setdata, which installs a new adapter. Any pages
                    // appended before this response are therefore dropped.
                    jsonset(a);
                    if (isXlist(a)) {
                        AppPreferences.putString(getContext(), "homeclassifydata" + cid, a);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });

    }

    /**
     * Returns true only when the body parses into an XlistBean with non-null data and list. A
     * malformed body returns false instead of throwing, so it never reaches the cache.
     */
    private boolean isXlist(String a) {
        try {
            XlistBean xlistBean = new Gson().fromJson(a, XlistBean.class);
            return xlistBean != null && xlistBean.getData() != null && xlistBean.getData().getList() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception from parsing or from setdata is swallowed; the caller gets no signal that
     * nothing new was shown.
     */
    private void jsonset(String a) {
        try {
            Gson gson = new Gson();
            XlistBean xlistBean = gson.fromJson(a, XlistBean.class);
            setdata(xlistBean);
        } catch (Exception e) {

        }
    }

    /**
     * The caller has already incremented page, so the value passed here is the page to fetch.
     */
    public void jiazai(String cid, final int page) {
        final String shenfen = AppPreferences.getString(getContext(), "shenfen12", "0");
        final String shop_id = AppPreferences.getString(getContext(), "userid12", "1");

        HashMap<String, String> map = new HashMap<>();
        map.put("KEY", "cid");
        map.put("cid", cid);

        try {
            map.put("VALUE", cid);
        } catch (Exception e) {
        }

        map.put("page", page + "");
        map.put("shop_id", shop_id);
        map.put("shop_type", shenfen);


        new BaseHttpUtil().doPost("/api/xgoods/xlist", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                try {
                    Gson gson = new Gson();
                    XlistBean xlistBean = gson.fromJson(result, XlistBean.class);
                    // A body without data or list throws inside jjgd_data. The catch treats that
                    // like a failed request.
                    jjgd_data(xlistBean);
                } catch (Exception e) {
                    // jjgd_flass steps page back, so the next load-more asks for the same page
                    // again.
                    jjgd_flass();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                jjgd_flass();
            }
        });

        // Unlike the xlist request, a missing user id is sent as null here rather than "1".
        String userid = AppPreferences.getString(getContext(), "userid12", null);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("user_id", userid);
        parameters.put("cid", cid);
        // Asks for one page behind the xlist request: page 2 sends 1, page 3 sends 2, and page 1
        // sends 1.
        parameters.put("page", (page > 1 ? page - 1 : page) + "");
        new BaseHttpUtil().doPost("/api/xgoods/userclick", parameters, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    XlistBean xlistBean = new XlistBean();
                    // Only the "data" object is parsed, then wrapped in a new XlistBean so
                    // addListMore receives the same shape as an xlist result.
                    XlistBean.DataBean dataBean = gson.fromJson(data1.toString(), XlistBean.DataBean.class);
                    xlistBean.setData(dataBean);
                    try{
                        // An empty list appends nothing. Neither this path nor its errors touch
                        // page or isfood.
                        if (xlistBean.getData().getList().size() > 0){
                            demoAdapter.addListMore(xlistBean);
                            // The whole list is refreshed after the items are appended.
                            demoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    LogUtil.e("EEEEE ajaxlikegoods : " + e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The try covers a view that was never set up. After this, newFenRecycler is null
            // until onCreateView runs again.
            myGridLayoutManager.scrollToPositionWithOffset(0, 0);
            newFenRecycler.setAdapter(null);
            newFenRecycler = null;
        } catch (Exception e) {

        }
        // Clears the end-of-list block so the recreated view can load more.
        isfood = false;
        // The recreated view shows page 1 again, so the first load-more asks for page 2.
        page = 1;
    }

    /**
     * Every call builds a fresh adapter. Whatever the previous adapter held, including appended
     * pages, is discarded.
     */
    private void setdata(XlistBean xlistBean) {
        // The span rule is set before the adapter is attached, so the first layout already uses
        // it.
        setSpanSizeLoke();

        demoAdapter = new DemoMidAdapter(getContext()) {
            @Override
            protected void shuaxin() {
                // page is incremented before the request. With page = 1 (also after a refresh),
                // the first load-more asks for page 2.
                if (!isfood) {
                    page++;
                    jiazai(cid, page);
                }
            }
        };
        demoAdapter.addList(img, cid, xlistBean, data, false);
        newFenRecycler.setAdapter(demoAdapter);

        // A first page with fewer than 10 items is treated as the last page. isfood then blocks
        // any further load-more; a full page (the server's after the built-in one) clears it.
        if (xlistBean.getData().getList().size() < 10) {
            isfood = true;
            // State 3 always goes with isfood true, and state 2 with more pages expected;
            // jjgd_data keeps the same pairing.
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            demoAdapter.setLoadState(2);
        }

        demoAdapter.notifyDataSetChanged();
        demoAdapter.setOnItemClickListener(new DemoMidAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                // The last position never opens anything. Positions 0 to 4, which the span rule
                // gives full width, are ignored as well.
                if (position != myGridLayoutManager.getItemCount() - 1) {
                    if (position > 4){
                        try {
                            // Opens the detail screen with the clicked item's string as "gid". If
                            // starting it throws, a wait toast is shown instead.
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", data);
                            startActivity(intent);
                        } catch (Exception e){
                            ToastUtils.show(getContext(), "请稍候！");
                        }
                    }
                }
            }
        });
    }

    private void setSpanSizeLoke() {
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has 2 spans. The last item and positions 0 to 4 take both columns, and
                // the rest take one each. With 12 items, positions 5 to 10 form three rows of two
                // and position 11 is full width.
                if (position + 1 == myGridLayoutManager.getItemCount()) {
                    return 2;
                } else if (position >= 5) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
    }

    /**
     * Shows the empty view with the loading image. Tapping it reissues both page-1 requests and
     * hides the view again.
     */
    protected void chongxin() {
        zanwu.setVisibility(View.VISIBLE);
        zanwuImg.setImageResource(R.mipmap.jiazai);
        zanwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tantan();
                like();
                zanwu.setVisibility(View.GONE);
            }
        });
    }

    protected void jjgd_data(XlistBean xlistBean) {
        // An empty page stops loading. A page of 1 to 9 items is appended and then stops loading;
        // a page of 10 or more is appended and keeps loading open. For example, 7 items are added
        // and isfood becomes true.
        if (xlistBean.getData().getList().size() == 0) {
            isfood = true;
            demoAdapter.setLoadState(3);
        } else {
            isfood = false;
            demoAdapter.addListMore(xlistBean);
            if (xlistBean.getData().getList().size() < 10) {
                isfood = true;
                demoAdapter.setLoadState(3);
            } else{
                demoAdapter.setLoadState(2);
            }
            // The whole list is refreshed after the batch is appended.
            demoAdapter.notifyDataSetChanged();

        }
    }

    protected void jjgd_flass() {
        // Undoes the increment made in the adapter's shuaxin hook before the failed request.
        page--;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to end the
     * refresh spinner.
     */
    Handler handler = new Handler();

    private void initView(View rootView) {
        newFenRecycler = (RecyclerView) rootView.findViewById(R.id.new_fen_recycler);
        // The WeakReference is read back at once, so the manager receives an ordinary context
        // reference. The 2 is the span count the span rule relies on.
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
                // Reset before reloading so load-more starts again from page 2.
                isfood = false;
                page = 1;
                loadData();
                // The spinner stops after a fixed 1600 ms, whether or not the requests have
                // finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shuaxin.setRefreshing(false);
                    }
                }, 1600);
            }
        });

        // This only switches the adapter to state 1. The page request itself goes out through the
        // shuaxin override installed in setdata.
        newFenRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isfood) {
                    demoAdapter.setLoadState(1);
                }
            }

        });

        //悬浮按钮
        fab.hide(false);
        // Besides the direction callbacks, the extra scroll listener shows the button once the
        // first visible item is past position 5 and hides it nearer the top.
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
                // GridLayoutManager extends LinearLayoutManager, so a grid manager passes this
                // check.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int itemPosition = linearManager.findFirstVisibleItemPosition();
                    if (itemPosition > 5) {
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
                // Jumps straight to the first item and hides the button, since it is no longer
                // needed at the top.
                myGridLayoutManager.scrollToPositionWithOffset(0, 0);
                fab.hide();

            }
        });
        // chongxin uses these two views as the retry placeholder.
        zanwu = (LinearLayout) rootView.findViewById(R.id.zanwu);
        zanwuImg = (ImageView) rootView.findViewById(R.id.zanwu_img);
    }

}
