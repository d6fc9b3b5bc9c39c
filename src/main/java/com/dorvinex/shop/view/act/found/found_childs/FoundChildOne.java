/*
 * Shows one category of the found feed as a two-column staggered list: a hot article plus products
 * at the top, then a paged list fetched by category id. The lists load the first time the page
 * becomes visible, again when an EventBus string naming this category arrives, and one page
 * further each time scrolling stops at the last item. The field loadingPage stores the page of the
 * list request in flight, so stale or duplicate responses are dropped. The field page advances
 * only after a page has loaded.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.OnItemClickLinsenter;
import com.dorvinex.shop.view.act.found.adapter.FoundChildOneAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FoundCNXHBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundChildOneHotBean;
import com.dorvinex.shop.view.act.found.found_bean.FoundChildOneProBean;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FoundChildOne extends BaseLazyFragment{
    private static final String EXTRA_CONTENT = "content";
    /**
     * Products parsed from the hot response, replaced as a whole on each successful hot request.
     */
    private List<FoundChildOneProBean> proBeen;
    /**
     * Only the page most recently parsed, not the whole list; the adapter does the accumulating.
     */
    private List<FoundCNXHBean> cnxhBeenlist;
    private LinearLayout tjjp_ll;
    private RecyclerView found_child_cnxh_rcv;
    private FoundChildOneAdapter cnxhAdapter;
    private int found_guding_indicator_y;
    private int lastdy;
    private int lastlastdy;
    private boolean ismove=false;
    /**
     * Last page that loaded and was handed to the adapter; the next scroll load asks for page + 1.
     */
    private int page=1;
    /**
     * Page number of the list request in flight, or 0 when none is pending; a non-zero value
     * blocks scroll-triggered loads.
     */
    private int loadingPage=0;
    private static final String EXTRA_CID = "cid";
    private String cid;
    /**
     * content and cid go into the arguments Bundle. cid is also assigned straight to the field.
     */
    public static FoundChildOne newInstance(String content, String cid) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putString(EXTRA_CID, cid);
        FoundChildOne fragment = new FoundChildOne();
        fragment.cid=cid;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // The two requests are independent and each updates the adapter when it returns. Either one
        // may finish first, so each must tolerate the other's list still being null.
        getData();
        getDataCNXH(1);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * 返回根布局XML文件
     *
     * @return layout XML 文件
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_found_child_one;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getArguments() != null) {
            // A fragment rebuilt by the system keeps only its arguments, so cid must be read back
            // here rather than relying on the field set in newInstance.
            cid = getArguments().getString(EXTRA_CID);
        }
        initView(rootView);
        // EventBus throws if the same subscriber registers twice, and this method can run again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void destroyViewAndThing() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event){
        if (event instanceof String) {
            if (((String) event).startsWith("foundfgpage")) {
                String p = ((String) event).replace("foundfgpage","");
                if (p.equals(cid)) {
                    // getDataCNXH(1) then sets loadingPage to 1, so any next-page response still
                    // in flight is ignored when it returns.
                    page=1;
                    getData();
                    getDataCNXH(1);
                }
            }
        }
    }

    private  void initView(View rootView){
        tjjp_ll=rootView.findViewById(R.id.tjjp_ll);
        found_child_cnxh_rcv=rootView.findViewById(R.id.found_child_cnxh_rcv);
        cnxhAdapter = new FoundChildOneAdapter(getContext());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        found_child_cnxh_rcv.setLayoutManager(staggeredGridLayoutManager);
        found_child_cnxh_rcv.setAdapter(cnxhAdapter);
        found_child_cnxh_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // -1 is kept when the layout manager matches none of the branches, which never
                // equals itemCount - 1 unless the list is empty.
                int lastVisibleItemPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // 通过LayoutManager找到当前显示的最后的item的position
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        // 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager)
                                .getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager)
                                .findLastVisibleItemPositions(lastPositions);
                        // With spans ending at positions [18, 19], the last visible position is
                        // 19.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // 时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    // 如果相等则说明已经滑动到最后了
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager()
                            .getItemCount() - 1 && loadingPage == 0) {
                        // With 20 items, a last visible position of 19 and page 2 loaded, this
                        // requests page 3.
                        getDataCNXH(page + 1);
                    }
                }
            }
        });
        // All three item kinds open ArticleDetails, passing the clicked item's id as the "id"
        // extra.
        cnxhAdapter.setHotLinsenter(new OnItemClickLinsenter<FoundChildOneHotBean>() {
            @Override
            public void click(FoundChildOneHotBean hotBean) {
                Intent intent=new Intent(getContext(), ArticleDetails.class);
                intent.putExtra("id",hotBean.getId());
                startActivity(intent);
            }
        });
        cnxhAdapter.setProLinsenter(new OnItemClickLinsenter<FoundChildOneProBean>() {
            @Override
            public void click(FoundChildOneProBean proBean) {
                Intent intent=new Intent(getContext(), ArticleDetails.class);
                intent.putExtra("id",proBean.getId());
                startActivity(intent);
            }
        });
        cnxhAdapter.setCnxhLinsenter(new OnItemClickLinsenter<FoundCNXHBean>() {
            @Override
            public void click(FoundCNXHBean foundCNXHBean) {
                Intent intent=new Intent(getContext(), ArticleDetails.class);
                intent.putExtra("id",foundCNXHBean.getId());
                startActivity(intent);
            }
        });
    }
    /**
     * Returns the largest position across the spans.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void getData(){
        HashMap<String, String> map = new HashMap<String, String>();
        // Posts with no parameters; the response holds a "hot" object string and a "pro" array.
        new BaseHttpUtil().doPost("/api/myfound/hot", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String hotobject=jsonObject.getString("hot");
                    JSONArray jsonArray=jsonObject.getJSONArray("pro");
                    Gson gson = new Gson();
                    FoundChildOneHotBean hotBean=gson.fromJson(hotobject,FoundChildOneHotBean.class);
                    // If "hot" parses to null, the "pro" array is skipped too and the adapter
                    // keeps its previous data.
                    if (hotBean != null) {
                        cnxhAdapter.setHotBean(hotBean);
                        proBeen=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            FoundChildOneProBean oneProBean=gson.fromJson(jsonArray.getString(i),FoundChildOneProBean.class);
                            proBeen.add(oneProBean);
                        }
                        cnxhAdapter.setProBeen(proBeen);
                        cnxhAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A malformed response is only logged; the adapter is not touched.
                    LogUtil.d(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Requests one page of the list for this cid; page 1 replaces the adapter's list and any later
     * page is appended.
     */
    private void getDataCNXH(final int page){
        // Set before the request so the scroll listener will not start a second load while this
        // one is pending.
        loadingPage=page;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page+"");
        map.put("cid", cid);
        new BaseHttpUtil().doPost("/api/myfound/indexapi", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A response whose page is no longer the pending one is discarded; for example, a
                // page 3 reply arriving after a reload has started page 1.
                if (page != loadingPage) {
                    return;
                }
                // Cleared before parsing, so a malformed reply still unblocks later scroll loads.
                loadingPage=0;
                String s = result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    JSONArray jsonArray=jsonObject.getJSONArray("list");
                    Gson gson = new Gson();
                    cnxhBeenlist=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        FoundCNXHBean oneProBean=gson.fromJson(jsonArray.getString(i),FoundCNXHBean.class);
                        cnxhBeenlist.add(oneProBean);
                    }
                    // Must be assigned before setData, which reads page to choose between
                    // replacing and appending.
                    FoundChildOne.this.page=page;
                    setData();
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the pending request may clear the flag; a failed stale request must not
                // unblock a newer one.
                if (page == loadingPage) {
                    loadingPage=0;
                }
            }
        });
    }

    /**
     * Called by the list callback, so proBeen may still be null here if the hot request has not
     * returned yet.
     */
    private void setData(){
        cnxhAdapter.setProBeen(proBeen);
        // Page 1 replaces the adapter's list; any other page is appended to it.
        if (page==1) {
            cnxhAdapter.setCnxhBeenlist(cnxhBeenlist);
        }else {
            cnxhAdapter.setCnxhBeenlistMore(cnxhBeenlist);
        }
        cnxhAdapter.notifyDataSetChanged();
    }

}
