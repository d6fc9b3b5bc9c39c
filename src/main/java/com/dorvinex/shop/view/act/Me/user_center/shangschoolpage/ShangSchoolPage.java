/*
 * Shows a paged vertical list of items for one category id, loaded from the server, and opens an
 * article screen when a row is tapped. The first time the fragment becomes visible it resets page
 * to 1 and calls getData. After that, each time scrolling stops on the last row, page is advanced
 * and getData runs again, while the loading flag keeps requests from overlapping. getData posts
 * the type and page and parses the list with Gson. On the first success it builds the layout
 * manager and adapter; on later successes it replaces or appends rows depending on page. A failed
 * or empty response steps page back, so the same page is asked for again next time.
 */
package com.dorvinex.shop.view.act.Me.user_center.shangschoolpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.view.act.Me.user_center.bean.ShangSchoolItemBean;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShangSchoolPage extends BaseLazyFragment {

    /**
     * Holds only the items of the most recent response; each success replaces it, and its contents
     * then reach the adapter as initial data, new data or appended rows.
     */
    private List<ShangSchoolItemBean> beanList;
    private RecyclerView rcv;
    private Adapter adapter;
    /**
     * 1-based page number sent to the server; onFirstUserVisible resets it, the scroll listener
     * raises it and the callbacks roll it back, and the decrement never takes it below 1.
     */
    private int page = 1;
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CID = "cid";
    /**
     * True from the moment getData starts until either callback runs; the scroll listener reads it
     * so that only one request is in flight at a time.
     */
    private boolean loading;
    /**
     * Category id sent as "type"; when the fragment is created without newInstance it is null, and
     * getData reads it back from the arguments.
     */
    private String cid;
    private MyDlg myDlg;
    private AlertDialog alertDialog;
    /**
     * The id goes into the cid field and into the arguments Bundle under "cid". param1 is
     * stored under "content".
     */
    public static ShangSchoolPage newInstance(String param1,String id) {
        ShangSchoolPage fragment = new ShangSchoolPage();
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, param1);
        args.putString(EXTRA_CID, id);
        fragment.cid = id;
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void onFirstUserVisible() {
        // Starting from 1 makes the first response build the adapter and puts the page counter in
        // step with it.
        page=1;
        getData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.shangschool_layout;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        initView(view);
    }

    @Override
    protected void destroyViewAndThing() {

    }

    private void initView(View view) {
        rcv = view.findViewById(R.id.rcv);
        myDlg = new MyDlg(getContext());

        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With an empty list, findLastVisibleItemPosition also returns -1, which equals 0
                // - 1, so an idle scroll on an empty list also asks for the next page.
                int lastPosition = -1;
                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is a subclass of LinearLayoutManager, so it is tested
                    // first; both branches call the same method.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // One slot per span, each holding that span's last visible position; the
                        // largest is the true last item, for example spans [7, 8] give 8.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 && !loading) {

                        // The page number is advanced before the request is sent, and a failed or
                        // empty response rolls it back.
                        page++;
                        getData();
                    }
                }
            }

        });

    }

    /**
     * Expects at least one element, which holds because a staggered grid has at least one span;
     * for example [5, 9, 7] returns 9.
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


    private void getData() {
        if (cid == null && getArguments() != null) {
            cid = getArguments().getString(EXTRA_CID);
        }
        // Set before the post so that a scroll stop during the request does not start a second
        // one.
        loading = true;
        HashMap<String,String> map = new HashMap<>();
        map.put("type",cid);
        map.put("page",""+page);
        new BaseHttpUtil().doPost("/api/myfound/commer_ajax", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                loading = false;
                // Stays false unless status is 1, parsing succeeds and the list has at least one
                // item; the rollback below depends on it.
                boolean loaded = false;
                String result = o.toString();
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getInt("status") ==1){
                        JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                        beanList = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            Gson gson = new Gson();
                            ShangSchoolItemBean bean = gson.fromJson(ja.getString(i), ShangSchoolItemBean.class);
                            beanList.add(bean);
                        }
                        // The first successful response, whatever its page, becomes the adapter's
                        // starting data, and the layout manager is attached at this point as well.
                        if (adapter==null){
                            LinearLayoutManager linearManager=new LinearLayoutManager(getContext());
                            linearManager.setOrientation(RecyclerView.VERTICAL);
                            rcv.setLayoutManager(linearManager);
                            adapter = new Adapter(R.layout.shangschool_layout_item,beanList);
                            rcv.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The "id" extra is added only when the row is a
                                    // ShangSchoolItemBean; any exception while starting the screen
                                    // is printed instead of thrown.
                                    try {
                                        Intent intent = new Intent(getContext(), ShangSchoolArticle.class);
                                        if (adapter.getData().get(position) instanceof ShangSchoolItemBean){
                                            intent.putExtra("id",((ShangSchoolItemBean) adapter.getData().get(position)).getId());
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            // Page 1 replaces every row (for example after the first-visible
                            // reset); later pages append below the existing ones.
                            if (page<=1){
                                adapter.setNewData(beanList);
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter.addData(beanList);
                                adapter.notifyItemChanged(adapter.getItemCount()-1);
                            }
                        }
                        loaded = !beanList.isEmpty();
                    }
                } catch (Exception e) {
                    // A parse error is only logged; loaded stays false, so the page is rolled back
                    // below.
                    LogUtil.d(e.getLocalizedMessage());
                }
                // Example: page went 2 to 3 on scroll and page 3 came back empty, so page returns
                // to 2 and the next scroll to the bottom asks for 3 again.
                if (!loaded && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailure(int i, String s) {
                loading = false;
                // Same rollback as an empty success, so a failed page is retried on the next
                // scroll to the bottom.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Binds each item's image, title, creation time and category name into the row layout given to
     * the constructor.
     */
    class Adapter extends BaseQuickAdapter<ShangSchoolItemBean, BaseViewHolder> {
        public Adapter(@LayoutRes int layoutResId, @Nullable List<ShangSchoolItemBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ShangSchoolItemBean item) {
            // The image is loaded from the item's image address into the row's img view by
            // BassImageUtil.
            new BassImageUtil().ImageInitNet(getContext(),item.getImg(),(ImageView)helper.getView(R.id.img));
            TextView title = helper.getView(R.id.title);
            TextView date = helper.getView(R.id.date);
            TextView type = helper.getView(R.id.type);
            title.setText(item.getTitle());
            date.setText(item.getCreated_at());
            type.setText(item.getCate_name());
        }

    }
}
