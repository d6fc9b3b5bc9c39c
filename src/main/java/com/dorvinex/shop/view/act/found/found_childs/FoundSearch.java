/*
 * Searches articles as the user types and shows the results in a two-column staggered grid backed
 * by beanList. Every text change resets page to 1 and calls toSearch, which captures the keyword
 * at the moment it sends. A reply is applied only if search still holds that keyword, so replies
 * to older keystrokes are dropped. The scroll listener and toSearch share page and loading to
 * fetch the next page once the last item is shown.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.view.act.found.adapter.FoundSearchAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FoundSearchbean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Article search of the found tab: each typed keyword asks /api/myfound/indexapi {keyword, page},
 * more pages load on scrolling to the end, and tapping a result opens ArticleDetails.
 */
public class FoundSearch extends AppCompatActivity {
    /**
     * Handed to the adapter once in onCreate; results are written into this list before the
     * adapter is notified, and the click handler reads ids from it.
     */
    private final List<FoundSearchbean> beanList = new ArrayList<>();
    private FoundSearchAdapter adapter;
    private RecyclerView rcv;
    /**
     * Starts empty, so the first toSearch in onCreate is sent with an empty keyword.
     */
    private String search = "";
    private int page = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_search);
        EditText search_et = findViewById(R.id.search_et);
        search_et.setHint("搜索文章");
        findViewById(R.id.search_bt).setOnClickListener(v -> finish());
        rcv = findViewById(R.id.foundsearch_rcv);
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcv.setLayoutManager(manager);
        adapter = new FoundSearchAdapter(this);
        adapter.setCnxhBeenlist(beanList);
        rcv.setAdapter(adapter);
        rcv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A listener is set on each row as it attaches; looking up the adapter position at
                // click time keeps the lookup correct after rows are recycled.
                view.setOnClickListener(v -> {
                    int p = rcv.getChildAdapterPosition(v);
                    // Position 0 is skipped and position p is read as beanList entry p - 1, so the
                    // first adapter row is not treated as a result. Example: tapping position 3
                    // opens the article with the id from beanList.get(2).
                    if (p > 0) {
                        startActivity(new Intent(FoundSearch.this, ArticleDetails.class).putExtra("id", beanList.get(p - 1).getId()));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int last = -1;
                // Takes the highest of the per-column last positions, since the staggered grid
                // reports one per column.
                for (int p : manager.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, p);
                }
                if (!loading && last == manager.getItemCount() - 1) {
                    toSearch(page + 1);
                }
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so adding a trailing space sends the same keyword again.
                search = s.toString().trim();
                page = 1;
                toSearch(1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toSearch(1);
    }

    private void toSearch(final int page) {
        // Captured so the callback can tell whether the user has typed something else since this
        // request was sent.
        final String keyword = search;
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page + "");
        loading = true;
        new BaseHttpUtil().doPost("/api/myfound/indexapi", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A reply for an older keyword is dropped without touching loading; the newer
                // request that changed search set loading itself, and its own callback clears it.
                if (!keyword.equals(search)) {
                    return;
                }
                loading = false;
                try {
                    JSONArray jsonArray = new JSONObject(result.toString()).getJSONArray("list");
                    // Page 1 clears before adding, so a new keyword replaces the old results; a
                    // reply that fails to parse throws before this point and leaves them in place.
                    if (page == 1) {
                        beanList.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        beanList.add(gson.fromJson(jsonArray.getString(i), FoundSearchbean.class));
                    }
                    // Recorded only after parsing, so the next scroll asks for the page after the
                    // last one that arrived.
                    FoundSearch.this.page = page;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.d(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (keyword.equals(search)) {
                    loading = false;
                }
            }
        });
    }
}
