/*
 * Loads and pages the article grid for one category id. initViewsAndEvents builds a two-column
 * staggered grid, a tap handler that opens ArticleDetails with the article id, and a scroll
 * listener. The first time the page becomes visible, getData(1) fills the grid, and reaching the
 * last item asks for the next page. The page and loading fields are shared by the scroll listener,
 * the EventBus handler and the network callback, which replaces the list on page 1 and appends to
 * it otherwise.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.adapter.FoundCNXHAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FoundCNXHBean;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Article feed of one found category (tabs after the first): /api/myfound/indexapi {page, cid},
 * paged on scrolling to the end, reloaded by the EventBus string "foundfgpage"+cid.
 */
public class FoundChildTwo extends BaseLazyFragment {
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CID = "cid";
    /**
     * Set in newInstance and read again from the arguments in initViewsAndEvents, so it is still
     * set when the system re-creates the fragment from its arguments.
     */
    private String cid;
    /**
     * Last page that loaded successfully; it moves forward only in onSuccess, so a failed request
     * is retried with the same number on the next scroll to the end.
     */
    private int page = 1;
    /**
     * True while a request is in flight; it stops the scroll listener from sending a second
     * request for the same page.
     */
    private boolean loading;
    private FoundCNXHAdapter adapter;

    public static FoundChildTwo newInstance(String content, String cid) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putString(EXTRA_CID, cid);
        FoundChildTwo fragment = new FoundChildTwo();
        fragment.cid = cid;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_found_child_one;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getArguments() != null) {
            cid = getArguments().getString(EXTRA_CID);
        }
        RecyclerView rcv = view.findViewById(R.id.found_child_cnxh_rcv);
        adapter = new FoundCNXHAdapter(getContext());
        adapter.setHeadviewres(R.layout.found_child_two_headview);
        adapter.setCnxhLinsenter(bean -> {
            Intent intent = new Intent(getContext(), ArticleDetails.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcv.setLayoutManager(manager);
        rcv.setAdapter(adapter);
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int last = -1;
                // The staggered grid reports one last-visible position per column, and the highest
                // is the last item shown. Example: with 20 items, columns reporting 18 and 19 give
                // last 19, which equals 20 - 1, so page + 1 is requested.
                for (int p : manager.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, p);
                }
                if (!loading && last == manager.getItemCount() - 1) {
                    getData(page + 1);
                }
            }
        });
        // Guards against registering a second time when the views are rebuilt while still
        // registered, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        getData(1);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void destroyViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every posted object reaches this handler on the main thread; only the exact string
     * foundfgpage followed by this fragment's cid reloads, so each category tab answers only its
     * own refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (("foundfgpage" + cid).equals(event)) {
            // Reset before the request so the field already reflects the reload, even if the
            // request then fails.
            page = 1;
            getData(1);
        }
    }

    /**
     * The parameter shadows the page field; the field is written only after the reply has been
     * parsed.
     */
    private void getData(final int page) {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("cid", cid);
        new BaseHttpUtil().doPost("/api/myfound/indexapi", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                try {
                    // Expects a JSON object holding a list array; a reply without one throws, is
                    // only logged, and leaves the current list as it was.
                    JSONArray jsonArray = new JSONObject(result.toString()).getJSONArray("list");
                    List<FoundCNXHBean> list = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(gson.fromJson(jsonArray.getString(i), FoundCNXHBean.class));
                    }
                    // Page 1 replaces the adapter's list and any other page appends to it, so a
                    // refresh through EventBus starts from a fresh list.
                    if (page == 1) {
                        adapter.setCnxhBeenlist(list);
                    } else {
                        adapter.setCnxhBeenlistMore(list);
                    }
                    adapter.notifyDataSetChanged();
                    FoundChildTwo.this.page = page;
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
            }
        });
    }
}
